/*
 * Runs one android.hardware.Camera behind a portrait SurfaceView. onResume opens the camera of the
 * current facing and picks preview and picture sizes of the asked ratio. It starts the preview
 * once the camera is open and the surface exists. Taps move the FocusView and start autofocus, and
 * changeCamera and changeFlash report through the listener. An OrientationEventListener keeps the
 * device turn in quarter steps, which takePicture folds into the JPEG rotation before the bytes go
 * to DCIM/Camera. Set the listener before onResume, because its callbacks are made with no null
 * check.
 */
package com.dorberia.ghostcam.widget;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** The camera of a portrait screen: preview, tap to focus, switch, flash, shots in DCIM/Camera. */
public class CameraView implements SurfaceHolder.Callback, Camera.AutoFocusCallback,
		Camera.PictureCallback, View.OnTouchListener {

	public interface OnCameraSelectListener {
		void onShake(int orientation);
		void onTakePicture(boolean success, String filePath);
		void onChangeCameraPosition(int camera_position);
		void onChangeFlashMode(int flashMode);
	}

	private static final String[] FLASH_MODES = { Camera.Parameters.FLASH_MODE_OFF,
			Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO };

	private final OrientationEventListener orientationListener;
	private final Camera.CameraInfo info = new Camera.CameraInfo();
	private OnCameraSelectListener listener;
	private SurfaceView surfaceView;
	private FocusView focusView;
	private Camera camera;
	private boolean surfaceReady;
	private int ratio; // 43 is 4:3, long side first
	private int topDistance;
	private int picQuality;
	private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
	private int flashMode;
	private int orientation;

	public CameraView(Context context) {
		orientationListener = new OrientationEventListener(context) {
			@Override
			public void onOrientationChanged(int degrees) {
				// Rounds to the nearest quarter turn: 130 gives 175 / 90 = 1, so 90; 350 gives 395
				// / 90 = 4, so 360, which % 360 makes 0. Unknown (-1) also comes out as 0, hence
				// the separate check.
				int turned = (degrees + 45) / 90 * 90 % 360;
				if (degrees != ORIENTATION_UNKNOWN && turned != orientation) {
					orientation = turned;
					listener.onShake(orientation);
				}
			}
		};
	}

	public void setOnCameraSelectListener(OnCameraSelectListener listener) {
		this.listener = listener;
	}

	public void setFocusView(FocusView focusView) {
		this.focusView = focusView;
	}

	public void setCameraView(SurfaceView surfaceView, int ratio) {
		this.surfaceView = surfaceView;
		this.ratio = ratio;
		surfaceView.getHolder().addCallback(this);
		surfaceView.setOnTouchListener(this);
	}

	public void setTopDistance(int topDistance) {
		this.topDistance = topDistance;
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) surfaceView
				.getLayoutParams();
		params.topMargin = topDistance;
		surfaceView.setLayoutParams(params);
	}

	public void setPicQuality(int picQuality) {
		this.picQuality = picQuality;
	}

	/** Opens the camera facing the current way; an open camera stays. */
	public void onResume() {
		orientationListener.enable();
		int id = cameraId(facing);
		// id is -1 when no camera faces this way; camera then stays null and takePicture reports
		// failure.
		if (camera != null || id < 0) {
			return;
		}
		try {
			camera = Camera.open(id);
			Camera.getCameraInfo(id, info);
			Camera.Parameters params = camera.getParameters();
			Camera.Size preview = pickSize(params.getSupportedPreviewSizes());
			Camera.Size picture = pickSize(params.getSupportedPictureSizes());
			params.setPreviewSize(preview.width, preview.height);
			params.setPictureSize(picture.width, picture.height);
			params.setJpegQuality(picQuality);
			camera.setParameters(params);
			applyFlashMode();
			// The front preview is mirrored, so its mount angle counts the other way: a front
			// sensor at 270 gives (360 - 270) % 360 = 90, the same as a back sensor at 90.
			camera.setDisplayOrientation(isFront() ? (360 - info.orientation) % 360 : info.orientation);
			startPreview();
		} catch (RuntimeException e) { // in use by another app
			onPause();
		}
	}

	public void onPause() {
		orientationListener.disable();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void changeCamera() {
		// Facing constants are 0 and 1, so 1 - facing is the other side; with a single camera
		// nothing changes and the listener is not called.
		if (cameraId(1 - facing) >= 0) {
			onPause();
			facing = 1 - facing;
			onResume();
			listener.onChangeCameraPosition(facing);
		}
	}

	public void changeFlash() {
		// The index advances even for an unsupported mode; applyFlashMode then leaves the camera
		// as it is, but the listener still gets the new index.
		flashMode = (flashMode + 1) % FLASH_MODES.length;
		applyFlashMode();
		listener.onChangeFlashMode(flashMode);
	}

	/** No caller gives the flag a meaning, so every shot is taken the same way. */
	public void takePicture(boolean flag) {
		if (camera == null) {
			listener.onTakePicture(false, null);
			return;
		}
		try {
			Camera.Parameters params = camera.getParameters();
			// Adds the device turn to the sensor angle for the back camera and subtracts it for
			// the mirrored front one: turned 90, back at 90 gives 180, and front at 270 gives (270
			// - 90 + 360) % 360 = 180.
			params.setRotation(isFront() ? (info.orientation - orientation + 360) % 360
					: (info.orientation + orientation) % 360);
			camera.setParameters(params);
			camera.takePicture(null, null, this);
		} catch (RuntimeException e) { // the camera refused the shot
			listener.onTakePicture(false, null);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				"Camera");
		try {
			dir.mkdirs();
			// createTempFile picks a name not yet in the folder, so shots never overwrite each
			// other; a failed mkdirs shows up here as an IOException.
			File file = File.createTempFile("IMG_", ".jpg", dir);
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(data);
			}
			listener.onTakePicture(true, file.getPath());
		} catch (IOException e) {
			listener.onTakePicture(false, null);
		}
		// Taking a picture stops the preview, so it is restarted whether or not saving worked.
		camera.startPreview();
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		focusView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// startPreview needs both surfaceReady and an open camera, so the preview starts from
		// whichever of onResume and surfaceCreated comes second.
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		if (camera != null) {
			camera.stopPreview();
		}
	}

	private void startPreview() {
		if (camera != null && surfaceReady) {
			try {
				camera.setPreviewDisplay(surfaceView.getHolder());
				camera.startPreview();
			} catch (IOException e) {
				Log.e("CameraView", "preview not started", e);
			}
		}
	}

	/** A tap focuses the camera, and the FocusView marks the spot until focusing ends. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Other actions are still consumed, because returning true on ACTION_DOWN is what lets the
		// ACTION_UP arrive.
		if (camera == null || event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		// The tap is in surface coordinates and the surface sits topDistance lower: a tap at y 60
		// with topDistance 100 and an 80-pixel mark puts the mark's top at 120.
		focusView.setX(event.getX() - focusView.getWidth() / 2f);
		focusView.setY(event.getY() + topDistance - focusView.getHeight() / 2f);
		focusView.setVisibility(View.VISIBLE);
		camera.cancelAutoFocus();
		camera.autoFocus(this);
		return true;
	}

	private void applyFlashMode() {
		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			List<String> supported = params.getSupportedFlashModes();
			if (supported != null && supported.contains(FLASH_MODES[flashMode])) {
				params.setFlashMode(FLASH_MODES[flashMode]);
				camera.setParameters(params);
			}
		}
	}

	/** The largest size of the asked ratio, or the first size where none has it. */
	private Camera.Size pickSize(List<Camera.Size> sizes) {
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			// Ratio 43 gives 3 and 4, and 640 x 480 matches because 640 * 3 = 480 * 4 = 1920; of
			// all matches the widest wins. An empty list makes sizes.get(0) throw.
			if (size.width * (ratio % 10) == size.height * (ratio / 10)
					&& (best == null || size.width > best.width)) {
				best = size;
			}
		}
		return best != null ? best : sizes.get(0);
	}

	private boolean isFront() {
		return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	private static int cameraId(int facing) {
		// Uses its own CameraInfo so that the info field of the open camera is not overwritten.
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == facing) {
				return id;
			}
		}
		return -1;
	}
}
