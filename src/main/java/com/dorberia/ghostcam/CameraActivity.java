/*
 * Runs a camera screen that takes two photos in turn: the first capture is decoded and laid over
 * the live preview as a see-through image, and the second capture sends both paths and the chosen
 * opacity to ghost_activity through Global's static fields. onCreate sets up the ad SDKs, the
 * image loader, the CameraView and the button and opacity-bar listeners. CameraView reports back
 * through the OnCameraSelectListener callbacks, of which onTakePicture and onChangeFlashMode do
 * real work. The camera is resumed when the window gains focus and paused in onPause. Interstitial
 * ads are requested on camera switch, flash change and the first shutter tap, and each one is
 * shown as soon as it loads.
 */
package com.dorberia.ghostcam;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorberia.ghostcam.widget.CameraView;
import com.dorberia.ghostcam.widget.FocusView;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;

public class CameraActivity extends Activity implements CameraView.OnCameraSelectListener {

	private StartAppAd startAppAd;
	Bitmap bit, bmp;
	SeekBar barOpacity;
	private ImageView imgGrid;
	private RelativeLayout rlTop;
	/**
	 * 相机预览控件
	 */
	private CameraView cameraView;
	/**
	 * 切换摄像头、拍照、网格和闪光灯按钮
	 */
	private ImageButton change, take, ib_camera_grid, flash;
	private ImageView ibCameraPhotos;
	private InterstitialAd interstitial;
	/**
	 * True until the first successful capture, and it decides whether a capture becomes the
	 * overlay or completes the pair. Nothing here sets it back to true, so every successful
	 * capture after the first starts ghost_activity again.
	 */
	boolean firstShot = true;
	/**
	 * Counts shutter taps, whether or not the capture succeeds.
	 */
	int shutterTaps = 0;
	boolean rotate = true;
	boolean rotate1 = true;
	Cursor cursor = null;
	AdRequest ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);

		startAppAd = new StartAppAd(this);
		// Shows an ad at once, then loads the next one.
		startAppAd.showAd(); // show the ad
		startAppAd.loadAd(); // load the next ad

		// Configures the ImageLoader singleton before the layout is inflated.
		initImageLoader();

		interstitial = new InterstitialAd(this);

		setContentView(R.layout.activity_camera);

		// Camera setup errors are only printed; if the constructor throws, cameraView stays null,
		// and onPause checks for that.
		try {

			cameraView = new CameraView(this);
			cameraView.setOnCameraSelectListener(CameraActivity.this);
			cameraView.setFocusView((FocusView) findViewById(R.id.sf_focus));
			cameraView.setCameraView((SurfaceView) findViewById(R.id.sf_camera),
					43);
			cameraView.setPicQuality(100);
		} catch (Exception e) {
			e.printStackTrace();

		}

		interstitial.setAdUnitId(getResources().getString(R.string.app_ID_google));

		// onAdLoaded shows the interstitial at once, so each loadAd call below ends in a visible
		// ad when the load succeeds; a failed load does nothing extra.
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
				super.onAdLoaded();
			}

			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});

		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// Every request built from ad marks the emulator and this device, identified by its
		// ANDROID_ID, as test devices.
		ad = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(android_id).build();

		rlTop = (RelativeLayout) findViewById(R.id.rl_top);
		change = (ImageButton) findViewById(R.id.ib_camera_change);
		flash = (ImageButton) findViewById(R.id.ib_camera_flash);
		ib_camera_grid = (ImageButton) findViewById(R.id.ib_camera_grid);
		take = (ImageButton) findViewById(R.id.ib_camera_take_picture);
		imgGrid = (ImageView) findViewById(R.id.img_grid);

		barOpacity = (SeekBar) findViewById(R.id.opacitym);

		change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cameraView.changeCamera();
				interstitial.loadAd(ad);
			}
		});

		flash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cameraView.changeFlash();
				interstitial.loadAd(ad);
			}
		});

		ib_camera_grid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The grid button toggles the same ImageView that later holds the first photo, so
				// hiding the grid also hides the overlay.
				if (imgGrid.getVisibility() == View.VISIBLE) {
					imgGrid.setVisibility(View.GONE);
					ib_camera_grid
							.setBackgroundResource(R.drawable.camera_grid_off);
				} else {
					ib_camera_grid
							.setBackgroundResource(R.drawable.camera_grid_normal);
					imgGrid.setVisibility(View.VISIBLE);
				}

			}
		});
		take.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shutterTaps++;
				// Only tap 1 requests an interstitial; every tap, including that one, fires the
				// shutter.
				if (shutterTaps == 1) {
					interstitial.loadAd(ad);
				}
				{
					cameraView.takePicture(false);

				}
			}
		});
		barOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// The bar's own progress equals the progress argument and is passed to
				// ImageView.setAlpha(int), where 0 is transparent and 255 opaque; for example, a
				// progress of 80 gives about 31% opacity.
				int alpha = barOpacity.getProgress();

				// Changing by seekbar value
				imgGrid.setAlpha(alpha);

				Log.d("showdcimimage", "<<<" + alpha);
				// Reset the rotation
				imgGrid.setRotation(0.0f);
			}
		});
		showDCIM();
	}

	/**
	 * Casts to whatever view type the caller assigns to, so callers skip an explicit cast; a
	 * mismatch fails with ClassCastException at the assignment.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T $(int resId) {
		return (T) super.findViewById(resId);
	}

	/**
	 * 初始化UIL的图片缓存管理器
	 */
	@SuppressWarnings("deprecation")
	private void initImageLoader() {
		// Sets a 30 * 1024 * 1024 = 31,457,280-byte LRU memory cache, 3 loader threads and a
		// 50-file disc cache, and keeps only one size of each image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.discCacheFileCount(50)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(30 * 1024 * 1024)
				// 图片内存缓存大小
				.memoryCache(new LRULimitedMemoryCache(30 * 1024 * 1024))
				.build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * 从最新的图片往前查找DCIM/Camera中的一张图片
	 */
	private void showDCIM() {
		Log.e("showdcimimage", "<<<");

		String[] projection = new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media.DISPLAY_NAME };

		// A null selection and sort order return all external images in the provider's default
		// order, and the walk below starts from the last row.
		cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);

		if (cursor != null) {

			boolean isOK = false;
			Log.e("cursorimage", "<<<");
			cursor.moveToLast();

			try {
				// Steps back until the first row whose DATA path contains DCIM/Camera, then moves
				// once more; the matched path is not kept. With an empty cursor or no match,
				// reading outside the rows throws, the catch ends the walk, and finally closes the
				// cursor.
				while (!isOK) {

					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					String filePath = cursor.getString(columnIndex);

					if (filePath.contains("DCIM/Camera")) {
						isOK = true;

					} else {
						isOK = false;
					}
					cursor.moveToPrevious();
				}

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				cursor.close();

			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// By the time the window gains focus the layout has been measured, so rlTop.getHeight()
		// gives the real top-bar height instead of 0.
		if (hasFocus) {
			cameraView.onResume();
			cameraView.setTopDistance(rlTop.getHeight());
		}
	}



	@Override
	protected void onPause() {
		super.onPause();
		if (cameraView != null) {
			cameraView.onPause();
		}
	}

	@Override
	public void onShake(int orientation) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onTakePicture(final boolean success, final String filePath) {

		// Posts the work to the UI thread so the toast, Global updates and view changes run there
		// whichever thread CameraView calls from.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (success) {

					Toast.makeText(CameraActivity.this, "image capture", Toast.LENGTH_SHORT)
							.show();

					if (firstShot) {

						Global.setImg1(filePath);
						firstShot = false;
						barOpacity.setVisibility(View.VISIBLE);
						File imgFile = new File(filePath);
						if (imgFile.exists()) {
							Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
									.getAbsolutePath());
							imgGrid.setImageBitmap(myBitmap);
							// Starts the overlay at 80 of 255 before the bar is first moved.
							imgGrid.setAlpha(80);
						}
					} else {

						// Whatever the bar shows at this capture, for example 120, is stored with
						// the second path; ghost_activity gets no extras and must read Global.
						int alpha = barOpacity.getProgress();
						Global.setSeekvalue(alpha);
						Global.setImg2(filePath);

						Intent i = new Intent(getApplicationContext(),
								ghost_activity.class);

						startActivity(i);

					}
				}
			}
		});

	}

	@Override
	public void onChangeCameraPosition(int camera_position) {
	}

	@Override
	public void onChangeFlashMode(int flashMode) {
		// Values other than 0, 1 and 2 leave the flash button's background unchanged.
		switch (flashMode) {
		case 2: // auto
			flash.setBackgroundResource(R.drawable.camera_flash_auto);
			break;
		case 1: // on
			flash.setBackgroundResource(R.drawable.camera_flash_on);
			break;
		case 0: // off
			flash.setBackgroundResource(R.drawable.camera_flash_off);
			break;
		}
	}

	public void displayInterstitial() {
		// Does nothing if no ad has finished loading yet.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Rotates by degrees with filtering into a new bitmap, puts that bitmap in imgGrid and
	 * returns it; bmp itself is left as it was.
	 */
	public Bitmap rotateImage(Bitmap bmp, float degrees) {

		Matrix matrix = new Matrix();

		// setting image rotation angle
		matrix.postRotate(degrees);

		// creating rotated bitmap
		Bitmap rotatedImg = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), matrix, true);

		// passing rotated image to setImageBitmap() method
		imgGrid.setImageBitmap(rotatedImg);

		// returning rotated image
		return rotatedImg;
	}

	@Override
	public void onBackPressed() {
		// Passes the press to startAppAd first, then runs the normal Back handling.
		startAppAd.onBackPressed();
		super.onBackPressed();
	}

}
