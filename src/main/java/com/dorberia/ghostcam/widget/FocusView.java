/*
 * Draws a yellow square outline, 4 pixels wide, that fills the view's own bounds; CameraView
 * positions it, shows it and hides it.
 */
package com.dorberia.ghostcam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The focus mark: a square outline that CameraView moves to the tapped point while it focuses. */
public class FocusView extends View {

	private final Paint paint = new Paint();

	public FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.YELLOW);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by half the stroke width: a stroke is centred on the edge, so without the inset
		// half of it would be cut off.
		canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
	}
}
