/*
 * Checks the result screen: it writes two blank PNGs of different sizes, stores their paths and an
 * alpha in Global, starts ghost_activity, and then identifies each view's bitmap by its size.
 */
package com.dorberia.ghostcam;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GhostActivityTest {

	/**
	 * Distinct sizes tell which file each view shows: 30 wide is the ghost, 40 high is the normal
	 * photo.
	 */
	private static String photo(int width, int height) throws Exception {
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void showsTheNormalPhotoUnderTheGhostAtTheChosenAlphaAndBackReturns() throws Exception {
		Global.setImg1(photo(30, 20));
		Global.setImg2(photo(10, 40));
		// Must reach the ghost view's image alpha unchanged.
		Global.setSeekvalue(120);
		ghost_activity activity = Robolectric.setupActivity(ghost_activity.class);

		assertEquals(40, shown((ImageView) activity.findViewById(R.id.img_normal)).getHeight());
		ImageView ghost = (ImageView) activity.findViewById(R.id.img_ghost);
		assertEquals(30, shown(ghost).getWidth());
		assertEquals(120, ghost.getImageAlpha());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
