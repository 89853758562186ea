package com.dorberia.ghostcam.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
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
import java.util.Collections;
import java.util.List;

/**
 * Drives the device camera (android.hardware.Camera) for a portrait screen: preview on a SurfaceView
 * below the top bar, tap to focus, front/back switch, flash modes 0 off, 1 on, 2 auto, and JPEG
 * capture into DCIM/Camera. Results go to the OnCameraSelectListener.
 */
public class CameraView implements SurfaceHolder.Callback, Camera.AutoFocusCallback,
		Camera.PictureCallback {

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
	/** 43 is 4:3: the tens digit is the long side, the units digit the short side. */
	private int ratio;
	private int topDistance;
	private int picQuality = 100;
	private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
	private int flashMode;
	private int orientation;

	public CameraView(Context context) {
		orientationListener = new OrientationEventListener(context) {
			@Override
			public void onOrientationChanged(int degrees) {
				if (degrees == ORIENTATION_UNKNOWN || (degrees + 45) / 90 * 90 % 360 == orientation) {
					return;
				}
				orientation = (degrees + 45) / 90 * 90 % 360;
				listener.onShake(orientation);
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
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					focus(event.getX(), event.getY());
				}
				return true;
			}
		});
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

	/** Opens the camera facing the current way and starts its preview; an open camera stays. */
	public void onResume() {
		orientationListener.enable();
		int id = cameraId(facing);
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
			camera.setDisplayOrientation(facing == Camera.CameraInfo.CAMERA_FACING_FRONT
					? (360 - info.orientation) % 360 : info.orientation);
			startPreview();
		} catch (RuntimeException e) {
			Log.e("CameraView", "camera not opened", e);
			onPause();
		}
	}

	/** Stops the preview and releases the camera for other apps. */
	public void onPause() {
		orientationListener.disable();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void changeCamera() {
		int other = 1 - facing;
		if (cameraId(other) < 0) {
			return;
		}
		onPause();
		facing = other;
		onResume();
		listener.onChangeCameraPosition(facing);
	}

	public void changeFlash() {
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
		Camera.Parameters params = camera.getParameters();
		params.setRotation(facing == Camera.CameraInfo.CAMERA_FACING_FRONT
				? (info.orientation - orientation + 360) % 360
				: (info.orientation + orientation) % 360);
		camera.setParameters(params);
		try {
			camera.takePicture(null, null, this);
		} catch (RuntimeException e) {
			Log.e("CameraView", "picture not taken", e);
			listener.onTakePicture(false, null);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File dir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		try {
			dir.mkdirs();
			File file = File.createTempFile("IMG_", ".jpg", dir);
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			listener.onTakePicture(true, file.getAbsolutePath());
		} catch (IOException e) {
			Log.e("CameraView", "picture not saved", e);
			listener.onTakePicture(false, null);
		}
		camera.startPreview();
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		focusView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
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
		if (camera == null || !surfaceReady) {
			return;
		}
		try {
			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.startPreview();
		} catch (IOException e) {
			Log.e("CameraView", "preview not started", e);
		}
	}

	/** Focuses on the tapped point of the preview and shows the FocusView there until done. */
	private void focus(float x, float y) {
		if (camera == null) {
			return;
		}
		Camera.Parameters params = camera.getParameters();
		if (params.getMaxNumFocusAreas() > 0) {
			// From view pixels to the driver's -1000..1000 square, undoing rotation and mirroring.
			Matrix matrix = new Matrix();
			matrix.setScale(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
			matrix.postRotate(info.orientation);
			matrix.postScale(surfaceView.getWidth() / 2000f, surfaceView.getHeight() / 2000f);
			matrix.postTranslate(surfaceView.getWidth() / 2f, surfaceView.getHeight() / 2f);
			matrix.invert(matrix);
			float[] point = { x, y };
			matrix.mapPoints(point);
			int cx = Math.max(-900, Math.min(900, (int) point[0]));
			int cy = Math.max(-900, Math.min(900, (int) point[1]));
			params.setFocusAreas(Collections.singletonList(
					new Camera.Area(new Rect(cx - 100, cy - 100, cx + 100, cy + 100), 1000)));
			camera.setParameters(params);
		}
		focusView.setX(x - focusView.getWidth() / 2f);
		focusView.setY(y + topDistance - focusView.getHeight() / 2f);
		focusView.setVisibility(View.VISIBLE);
		camera.cancelAutoFocus();
		camera.autoFocus(this);
	}

	private void applyFlashMode() {
		if (camera == null) {
			return;
		}
		Camera.Parameters params = camera.getParameters();
		List<String> supported = params.getSupportedFlashModes();
		if (supported != null && supported.contains(FLASH_MODES[flashMode])) {
			params.setFlashMode(FLASH_MODES[flashMode]);
			camera.setParameters(params);
		}
	}

	/** The largest size of the preview's ratio, or the first size where none has it. */
	private Camera.Size pickSize(List<Camera.Size> sizes) {
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			if (size.width * (ratio % 10) == size.height * (ratio / 10)
					&& (best == null || size.width > best.width)) {
				best = size;
			}
		}
		return best != null ? best : sizes.get(0);
	}

	private static int cameraId(int facing) {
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
