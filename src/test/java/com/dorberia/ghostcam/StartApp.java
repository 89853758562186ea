/*
 * Walks the content view tree of the launched camera_splash depth first, adding two spaces of
 * indent for each level.
 */
package com.dorberia.ghostcam;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start, not a test: opens the launcher screen and prints each view's id and state. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		print(Robolectric.setupActivity(camera_splash.class).findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " "
				+ (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "")
				+ (view.isShown() ? " shown" : " hidden") + (view.isClickable() ? " clickable" : ""));
		// The instanceof check sits in the loop condition, so a plain View prints no children.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
