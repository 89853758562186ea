package com.dorberia.ghostcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

	private camera_splash launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.dorberia.ghostcam");
		return Robolectric.buildActivity(camera_splash.class, launcher).setup().get();
	}

	@Test
	public void appStartsOnSplashAndHidesTheBannerThatFailedToLoad() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Global);
		assertEquals(View.GONE, launch().findViewById(R.id.adview).getVisibility());
	}

	@Test
	public void cameraButtonOpensCameraActivity() {
		camera_splash activity = launch();
		activity.findViewById(R.id.camera).performClick();
		assertEquals(CameraActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachImageOpensItsOwnStoreAddress() {
		camera_splash activity = launch();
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
		camera_splash activity = launch();
		pressBack(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		pressBack(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	private static void pressBack(camera_splash activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
