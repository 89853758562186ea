/*
 * Robolectric tests of the launcher screen camera_splash. They check that it is the package's
 * entry point, that its banner hides after a failed load, that its buttons open the camera screen
 * or store pages, and that back asks before closing.
 */
package com.dorberia.ghostcam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraSplashTest {

	private final Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
			.getLaunchIntentForPackage("com.dorberia.ghostcam");
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh activity started from
	 * the launcher intent.
	 */
	private final camera_splash activity = Robolectric.buildActivity(camera_splash.class, launcher)
			.setup().get();

	@Test
	public void appStartsHereAndHidesTheBannerThatFailedToLoad() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
		assertEquals(camera_splash.class.getName(), launcher.getComponent().getClassName());
		// The AdView stub fails every load, so this checks how the screen reacts to a failed
		// banner.
		assertEquals(View.GONE, activity.findViewById(R.id.adview).getVisibility());
	}

	@Test
	public void cameraButtonOpensCameraActivity() {
		activity.findViewById(R.id.camera).performClick();
		assertEquals(CameraActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachImageOpensItsOwnStoreAddress() {
		int[] ids = { R.id.mono1, R.id.mono2, R.id.splash, R.id.Leak };
		String[] apps = { "monogram.maker", "newmonogram", "splasheffector", "ghostinphoto" };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("https://play.google.com/store/apps/details?id=com.example." + apps[i]
					+ "&hl=en", intent.getDataString());
		}
	}

	@Test
	public void backAsksBeforeExitNoKeepsTheScreenYesClosesIt() {
		pressBack();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// No closes the dialog and keeps the activity; the second back then confirms with yes.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		pressBack();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	private void pressBack() {
		// Sends a full press, down then up, as a real back key does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
