/*
 * Draws the 27 LETTERS stacked top to bottom in equal slots and maps a touch's y to a slot index.
 * mChoose holds the touched index, or -1 when none. Drawing uses it to highlight that letter, and
 * touch handling uses it to report each change of slot once to the listener and to mirror the
 * letter in the optional TextView. Lifting or cancelling clears the choice and hides the TextView.
 */
package com.ixvolio.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index (A-Z, #) beside a contact list. Touching a letter reports it to the
 * listener and shows it in the given TextView while the finger is down.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	private int mChoose = -1;
	private final Paint mPaint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textDialog) {
		this.mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 30 dp of width and 14 dp per letter; for example, 27 letters at density 2 give
		// 756 px, which resolveSize may cut to the parent's limit.
		setMeasuredDimension(resolveSize((int) (30 * density), widthMeasureSpec),
				resolveSize((int) (LETTERS.length * 14 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer slot height; for example, height 540 gives 20 px per letter, and any remainder
		// stays blank at the bottom.
		int single = height / LETTERS.length;
		mPaint.setAntiAlias(true);
		// The text is 70% of a slot, but at least 1 px so a zero-height view still gets a valid
		// size.
		mPaint.setTextSize(Math.max(single * 0.7f, 1f));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.BLUE : Color.DKGRAY);
			float x = width / 2f - mPaint.measureText(LETTERS[i]) / 2f;
			// The y value is the text baseline, placed at the bottom edge of slot i.
			canvas.drawText(LETTERS[i], x, single * (i + 1), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y in proportion to an index; for example, y 300 of 540 gives 15, which is P.
		// Indexes outside 0 to 26 are ignored below.
		int c = getHeight() <= 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != mChoose && c >= 0 && c < LETTERS.length) {
			mChoose = c;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(LETTERS[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
