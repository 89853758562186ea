package com.dorberia.ghostcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GhostActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String photo(int width, int height) throws Exception {
		File file = folder.newFile();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	@Test
	public void showsTheNormalPhotoWithTheGhostOverItAtTheChosenAlphaAndBackReturns()
			throws Exception {
		Global.setImg1(photo(30, 20));
		Global.setImg2(photo(10, 40));
		Global.setSeekvalue(120);
		ghost_activity activity = Robolectric.buildActivity(ghost_activity.class).setup().get();

		ImageView normal = (ImageView) activity.findViewById(R.id.img_normal);
		ImageView ghost = (ImageView) activity.findViewById(R.id.img_ghost);
		assertEquals(40, ((BitmapDrawable) normal.getDrawable()).getBitmap().getHeight());
		assertEquals(30, ((BitmapDrawable) ghost.getDrawable()).getBitmap().getWidth());
		assertEquals(120, ghost.getImageAlpha());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
