/*
 * Draws the image clipped to the largest circle centred in the view. The path is rebuilt on each
 * draw, so size changes are picked up.
 */
package com.ixvolio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.loopj.android.image.SmartImageView;

/**
 * ImageView that shows its picture cut to a circle (a user's face picture).
 */
public class CircleImageView extends SmartImageView {

	private final Path mClip = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the shorter side; for example, 100x80 gives radius 40 centred at (50,
		// 40).
		float r = Math.min(getWidth(), getHeight()) / 2f;
		mClip.reset();
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
		// save and restore bracket the clip so it does not affect anything drawn after
		// super.onDraw.
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
