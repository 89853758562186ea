/*
 * Robolectric tests of the camera screen through CameraActivity and CameraView. ShadowCamera
 * supplies a back camera and a front camera, and open() drives the activity to a running preview.
 * Each test clicks buttons or touches the surface, then checks the shadow camera, the views and
 * Global. The open Camera is reached through private fields by reflection. Global's paths are
 * static and outlive a test, so setup clears the ghost path.
 */
package com.dorberia.ghostcam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	private ActivityController<CameraActivity> controller;
	private CameraActivity activity;

	@Before
	public void addBackAndFrontCameras() {
		for (int facing = 0; facing < 2; facing++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facing;
			// The camera id equals its facing: id 0 is the back camera, mounted at 90, and id 1 is
			// the front camera, mounted at 270.
			info.orientation = 90 + 180 * facing;
			ShadowCamera.addCameraInfo(facing, info);
		}
		Global.setImg1(null);
	}

	/** Opens the screen as the app does: its preview surface is created, then it gets focus. */
	private void open() {
		controller = Robolectric.buildActivity(CameraActivity.class).setup();
		activity = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(
				(SurfaceView) activity.findViewById(R.id.sf_camera)).getFakeSurfaceHolder();
		// Calls each registered callback by hand, which sets CameraView's surfaceReady so that its
		// preview can start.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		controller.windowFocusChanged(true);
	}

	private Camera camera() {
		// Reads CameraActivity's cameraView and then CameraView's camera by name, so renaming
		// either field breaks every test that uses this.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraView"), "camera");
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Runs the work the click posted to the main looper before the test checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensTheBackCameraWithAPreviewOfTheAskedRatio() {
		open();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera()).isPreviewing());
		// These widths come from the sizes ShadowCamera reports and from pickSize's choice for the
		// ratio CameraActivity asks for.
		assertEquals(640, camera().getParameters().getPreviewSize().width);
		assertEquals(800, camera().getParameters().getPictureSize().width);
	}

	@Test
	public void switchCameraGoesToFrontAndBack() {
		open();
		Camera back = camera();
		click(R.id.ib_camera_change);
		assertTrue(shadowOf(back).isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera()).isPreviewing());
		click(R.id.ib_camera_change);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void flashCyclesOffOnAutoWithItsIcon() {
		open();
		// The flash starts at off, so the first click gives on; the icons follow the same order.
		String[] modes = { "on", "auto", "off" };
		int[] icons = { R.drawable.camera_flash_on, R.drawable.camera_flash_auto,
				R.drawable.camera_flash_off };
		for (int i = 0; i < modes.length; i++) {
			click(R.id.ib_camera_flash);
			assertEquals(modes[i], camera().getParameters().getFlashMode());
			assertEquals(icons[i], shadowOf(activity.findViewById(R.id.ib_camera_flash)
					.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void tapFocusesThereAndMarksItUntilFocused() {
		open();
		View surface = activity.findViewById(R.id.sf_camera);
		View mark = activity.findViewById(R.id.sf_focus);
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 60, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 60, 0));
		Camera camera = camera();
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		assertEquals(View.VISIBLE, mark.getVisibility());
		// rl_top's height stands for CameraView's topDistance, so the mark's centre is the tap's y
		// plus that height; the 0.5 allows for halving an odd size.
		assertEquals(60 + activity.findViewById(R.id.rl_top).getHeight(),
				mark.getY() + mark.getHeight() / 2f, 0.5f);
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		assertEquals(View.INVISIBLE, mark.getVisibility());
	}

	@Test
	public void deviceTurnIsThePictureRotationOfEitherCamera() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// OrientationEventListener reads the accelerometer, so one is added before open() enables
		// the listener.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		open();
		// -g along x: the device is turned to 90.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { -9.8f, 0, 0 }).build());
		click(R.id.ib_camera_take_picture);
		// Back: 90 + 90 = 180. After the switch, front: (270 - 90 + 360) % 360 = 180, so both
		// cameras give the same rotation.
		assertEquals(180, camera().getParameters().getInt("rotation"));
		click(R.id.ib_camera_change);
		click(R.id.ib_camera_take_picture);
		assertEquals(180, camera().getParameters().getInt("rotation"));
	}

	@Test
	public void shotsOverlayGridAndResult() {
		open();
		ImageView overlay = (ImageView) activity.findViewById(R.id.img_grid);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.opacitym);
		// The first shot becomes Global's img1, shown over the preview at alpha 80 with the
		// opacity bar; the second shot becomes img2 and opens the result screen.
		click(R.id.ib_camera_take_picture);
		File ghost = new File(Global.getImg1());
		assertTrue(ghost.exists());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "Camera"), ghost.getParentFile());
		assertEquals(80, overlay.getImageAlpha());
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.setProgress(120);
		assertEquals(120, overlay.getImageAlpha());

		click(R.id.ib_camera_take_picture);
		assertTrue(new File(Global.getImg2()).exists());
		assertNotEquals(Global.getImg1(), Global.getImg2());
		assertEquals(Integer.valueOf(120), Global.getSeekvalue());
		assertEquals(ghost_activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Back from the result, the grid button and the bar still work.
		click(R.id.ib_camera_grid);
		assertEquals(View.GONE, overlay.getVisibility());
		click(R.id.ib_camera_grid);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		bar.setProgress(90);
		assertEquals(90, overlay.getImageAlpha());
	}

	@Test
	public void shotWithoutCameraSavesNothing() {
		// With no cameras, cameraId returns -1 and no camera opens, so takePicture reports
		// failure: no path is stored and the bar stays hidden.
		ShadowCamera.clearCameraInfo();
		open();
		click(R.id.ib_camera_take_picture);
		assertNull(Global.getImg1());
		assertEquals(View.GONE, activity.findViewById(R.id.opacitym).getVisibility());
	}

	@Test
	public void leavingReleasesTheCameraAndComingBackOpensIt() {
		open();
		Camera first = camera();
		controller.pause();
		assertTrue(shadowOf(first).isReleased());
		// Nothing destroyed the surface, so the camera reopened by resume previews at once.
		controller.resume().windowFocusChanged(true);
		assertTrue(shadowOf(camera()).isPreviewing());
	}

	@Test
	public void backClosesTheScreen() {
		open();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotateImagePutsTheRotatedBitmapInTheOverlay() {
		open();
		Bitmap rotated = activity.rotateImage(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 90);
		// A 40 x 20 bitmap turned 90 degrees is 20 x 40.
		assertEquals(40, rotated.getHeight());
		assertSame(rotated, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_grid))
				.getDrawable()).getBitmap());
	}
}
