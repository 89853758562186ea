/*
 * Shows the launch screen: a banner ad that becomes visible only after it loads, a button that
 * opens CameraActivity, and four images that each open a fixed store-listing URL. Each image click
 * sets the shared url field and fires an ACTION_VIEW intent for it. Pressing Back asks for
 * confirmation before leaving.
 */
package com.dorberia.ghostcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class camera_splash extends Activity {

	private String url;

	String TEMP_FILENAME = "temp.jpg";

	ImageView ghost;
	ImageView splash;
	ImageView mono1, mono2;
	ImageButton play, quit;

	Uri mImageCaptureUri;
	int s;

	final static int PICK_FROM_CAMERA = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		AdView mAdView = (AdView) findViewById(R.id.adview);

		// The banner is made visible on a successful load and removed from the layout on failure,
		// so a failed load leaves no empty space.
		mAdView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				mAdView.setVisibility(View.VISIBLE);
				Log.d("Ad load", "Successful");
			}

			public void onAdFailedToLoad(int errorCode) {
				mAdView.setVisibility(View.GONE);
				Log.d("Ad load", "Failed");
			}
		});

		// A plain request with no test devices or targeting.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		play = (ImageButton) findViewById(R.id.camera);
		mono1 = (ImageView) findViewById(R.id.mono1);
		mono2 = (ImageView) findViewById(R.id.mono2);
		splash = (ImageView) findViewById(R.id.splash);
		ghost = (ImageView) findViewById(R.id.Leak);

		play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap starts a new CameraActivity on top of this screen.
				Intent myIntent = new Intent(camera_splash.this,
						CameraActivity.class);
				startActivity(myIntent);
			}
		});

		mono1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Both branches assign the same URL, so url always holds this listing when the
				// intent is built.
				try {
					url = "https://play.google.com/store/apps/details?id=com.example.monogram.maker&hl=en";

				} catch (Exception e) {
					url = "https://play.google.com/store/apps/details?id=com.example.monogram.maker&hl=en";
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// NEW_TASK opens the viewer in a task, and CLEAR_WHEN_TASK_RESET clears it from
				// that task when the task is reset from the launcher.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);

			}
		});

		mono2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					url = "https://play.google.com/store/apps/details?id=com.example.newmonogram&hl=en";

				} catch (Exception e) {
					url = "https://play.google.com/store/apps/details?id=com.example.newmonogram&hl=en";
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);

			}
		});

		splash.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					url = "https://play.google.com/store/apps/details?id=com.example.splasheffector&hl=en";

				} catch (Exception e) {
					url = "https://play.google.com/store/apps/details?id=com.example.splasheffector&hl=en";
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);

			}
		});

		ghost.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					url = "https://play.google.com/store/apps/details?id=com.example.ghostinphoto&hl=en";

				} catch (Exception e) {
					url = "https://play.google.com/store/apps/details?id=com.example.ghostinphoto&hl=en";
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens an exit confirmation. "Yes" goes through onBackPressed and "No" just closes
		// the dialog; Back is consumed here, and super.onKeyDown runs for every other key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setIcon(R.drawable.icon);
			alertbox.setTitle(getResources().getString(R.string.app_name));
			alertbox.setMessage("Do You Want To Exit From Application?");

			alertbox.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onBackPressed();

						}
					});

			alertbox.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}

					});

			alertbox.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * The Yes button in the exit dialog lands here, since the Back key itself is consumed in
	 * onKeyDown.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Ends this activity after the default Back handling has run.
		finish();
	}

}
