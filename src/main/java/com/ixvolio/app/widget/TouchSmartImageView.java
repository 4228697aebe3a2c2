/*
 * Lets an image be pinch-zoomed between 1x and 4x and dragged with one finger while zoomed. mScale
 * and mMatrix are the shared state: the scale listener scales both, drags translate the matrix,
 * and applyMatrix applies it. At 1x, applyMatrix resets the matrix and goes back to FIT_CENTER.
 * While zoomed, the parent is told not to intercept touches, so it stops taking swipes.
 */
package com.ixvolio.app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.loopj.android.image.SmartImageView;

/**
 * SmartImageView for full-screen pictures that the user can zoom with two fingers (1x to 4x) and
 * drag while zoomed; at 1x the picture is centred and fitted and swipes go to the pager.
 */
public class TouchSmartImageView extends SmartImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	private float mScale = 1f;
	private float mLastX, mLastY;

	public TouchSmartImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchSmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// The requested scale is clamped, and the factor is then worked out from
						// the clamped value so the matrix and mScale agree. For example, at 3.5 a
						// factor of 1.5 asks for 5.25, which clamps to 4, so the applied factor is
						// about 1.14.
						float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
						factor = target / mScale;
						mScale = target;
						mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
	}

	private void applyMatrix() {
		// Back at 1x, any pan is dropped and the picture is fitted again.
		if (mScale <= 1f) {
			mScale = 1f;
			mMatrix.reset();
			setScaleType(ScaleType.FIT_CENTER);
		} else {
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(mMatrix);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// At 1x, a single-finger event other than the initial down goes to the default handling.
		// The down itself is still handled here, so its position is recorded.
		if (mScale <= 1f && event.getPointerCount() == 1
				&& event.getActionMasked() != MotionEvent.ACTION_DOWN) {
			return super.onTouchEvent(event);
		}
		if (mScale <= 1f && getDrawable() != null && getScaleType() != ScaleType.MATRIX) {
			// Start from the fitted picture's own matrix so zooming does not jump.
			mMatrix.set(getImageMatrix());
		}
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mScale > 1f && event.getPointerCount() == 1) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				applyMatrix();
			}
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, dragging continues from one still down: index 1 if index 0
			// lifted, otherwise index 0. This stops the picture from jumping.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(remaining);
			mLastY = event.getY(remaining);
			break;
		default:
			break;
		}
		// This runs again on every event handled here, so once the zoom is back at 1x the parent
		// may intercept again.
		getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
		// Consumes the event so the following moves of the gesture arrive here.
		return true;
	}
}
