package com.dorberia.ghostcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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

import com.dorberia.ghostcam.widget.CameraView;

import java.io.File;
import java.lang.reflect.Field;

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

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	private ActivityController<CameraActivity> controller;
	private CameraActivity activity;

	@Before
	public void addBackAndFrontCameras() {
		for (int facing = 0; facing < 2; facing++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = facing;
			info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
			ShadowCamera.addCameraInfo(facing, info);
		}
		Global.setImg1(null);
		Global.setImg2(null);
	}

	/** Opens the screen as the app does, with its preview surface created and window focus. */
	private void open() {
		controller = Robolectric.buildActivity(CameraActivity.class).setup();
		activity = controller.get();
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.sf_camera);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		controller.windowFocusChanged(true);
	}

	private Camera camera() throws Exception {
		Field cameraView = CameraActivity.class.getDeclaredField("cameraView");
		cameraView.setAccessible(true);
		Field camera = CameraView.class.getDeclaredField("camera");
		camera.setAccessible(true);
		return (Camera) camera.get(cameraView.get(activity));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensBackCameraAndStartsPreviewOfTheAskedRatio() throws Exception {
		open();
		Camera camera = camera();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		Camera.Parameters params = camera.getParameters();
		assertEquals(640, params.getPreviewSize().width);
		assertEquals(800, params.getPictureSize().width);
		assertEquals(100, params.getJpegQuality());
	}

	@Test
	public void switchCameraGoesToFrontAndBack() throws Exception {
		open();
		Camera back = camera();
		click(R.id.ib_camera_change);
		assertTrue(shadowOf(back).isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera()).isPreviewing());
		assertEquals(90, shadowOf(camera()).getDisplayOrientation());
		click(R.id.ib_camera_change);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void flashCyclesOffOnAutoWithItsIcon() throws Exception {
		open();
		String[] modes = { "on", "auto", "off" };
		int[] icons = { R.drawable.camera_flash_on, R.drawable.camera_flash_auto,
				R.drawable.camera_flash_off };
		View flash = activity.findViewById(R.id.ib_camera_flash);
		for (int i = 0; i < modes.length; i++) {
			click(R.id.ib_camera_flash);
			assertEquals(modes[i], camera().getParameters().getFlashMode());
			assertEquals(icons[i], shadowOf(flash.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void tapFocusesThereAndShowsTheMarkUntilFocused() throws Exception {
		open();
		View surface = activity.findViewById(R.id.sf_camera);
		View mark = activity.findViewById(R.id.sf_focus);
		int top = activity.findViewById(R.id.rl_top).getHeight();
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 60, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 60, 0));
		Camera camera = camera();
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());
		assertEquals(1, camera.getParameters().getFocusAreas().size());
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(60 + top, mark.getY() + mark.getHeight() / 2f, 0.5f);
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		assertEquals(View.INVISIBLE, mark.getVisibility());
	}

	@Test
	public void deviceTurnIsThePictureRotationOfEitherCamera() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		open();
		// The accelerometer reads -g along x: the device is turned to orientation 90.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { -9.8f, 0, 0 }).build());
		click(R.id.ib_camera_take_picture);
		assertEquals(180, camera().getParameters().getInt("rotation"));
		click(R.id.ib_camera_change);
		click(R.id.ib_camera_take_picture);
		assertEquals(180, camera().getParameters().getInt("rotation"));
	}

	@Test
	public void gridButtonHidesAndShowsTheOverlay() {
		open();
		View overlay = activity.findViewById(R.id.img_grid);
		click(R.id.ib_camera_grid);
		assertEquals(View.GONE, overlay.getVisibility());
		click(R.id.ib_camera_grid);
		assertEquals(View.VISIBLE, overlay.getVisibility());
	}

	@Test
	public void firstShotIsSavedAndBecomesTheOverlayThatTheBarFades() {
		open();
		click(R.id.ib_camera_take_picture);
		File photo = new File(Global.getImg1());
		assertTrue(photo.exists());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM), "Camera"), photo.getParentFile());
		ImageView overlay = (ImageView) activity.findViewById(R.id.img_grid);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.opacitym);
		assertEquals(80, overlay.getImageAlpha());
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.setProgress(150);
		assertEquals(150, overlay.getImageAlpha());
	}

	@Test
	public void secondShotOpensTheResultAndTheScreenStillWorksAfter() {
		open();
		click(R.id.ib_camera_take_picture);
		((SeekBar) activity.findViewById(R.id.opacitym)).setProgress(120);
		click(R.id.ib_camera_take_picture);
		assertTrue(new File(Global.getImg2()).exists());
		assertNotSame(Global.getImg1(), Global.getImg2());
		assertEquals(Integer.valueOf(120), Global.getSeekvalue());
		assertEquals(ghost_activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		click(R.id.ib_camera_grid);
		((SeekBar) activity.findViewById(R.id.opacitym)).setProgress(90);
		assertEquals(90, ((ImageView) activity.findViewById(R.id.img_grid)).getImageAlpha());
	}

	@Test
	public void shotWithoutCameraSavesNothing() {
		ShadowCamera.clearCameraInfo();
		open();
		click(R.id.ib_camera_take_picture);
		assertNull(Global.getImg1());
		assertEquals(View.GONE, activity.findViewById(R.id.opacitym).getVisibility());
	}

	@Test
	public void leavingReleasesTheCameraAndComingBackOpensIt() throws Exception {
		open();
		Camera first = camera();
		controller.pause();
		assertTrue(shadowOf(first).isReleased());
		controller.resume();
		controller.windowFocusChanged(true);
		assertNotSame(first, camera());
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
		assertEquals(20, rotated.getWidth());
		assertEquals(40, rotated.getHeight());
		ImageView overlay = (ImageView) activity.findViewById(R.id.img_grid);
		assertSame(rotated, ((BitmapDrawable) overlay.getDrawable()).getBitmap());
	}
}
