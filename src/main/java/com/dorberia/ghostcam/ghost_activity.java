/*
 * Decodes the two photo paths held in Global into stacked image views, the normal photo below and
 * the ghost photo above, and fades the upper one so the lower one shows through it.
 */
package com.dorberia.ghostcam;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Result screen: the normal photo (Global img2) with the ghost photo (Global img1) over it at the
 * opacity chosen on the camera screen (Global seekvalue, 0 to 255).
 */
public class ghost_activity extends Activity {

	ImageView normal, ghost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ghost);

		normal = (ImageView) findViewById(R.id.img_normal);
		ghost = (ImageView) findViewById(R.id.img_ghost);

		normal.setImageBitmap(BitmapFactory.decodeFile(Global.getImg2()));
		ghost.setImageBitmap(BitmapFactory.decodeFile(Global.getImg1()));
		// The int setAlpha fades only the image and not the view, which is what getImageAlpha
		// reads back; at 120 of 255 the ghost is a little under half opaque.
		ghost.setAlpha(Global.getSeekvalue());
	}
}
