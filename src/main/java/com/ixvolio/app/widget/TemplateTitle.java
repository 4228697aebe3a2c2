/*
 * Builds a horizontal title bar in code: a back text on the left, a weighted title in the middle
 * and an image button on the right. The image starts INVISIBLE, so it keeps the space of its
 * padding in the row until setMoreImg sets an image and shows it. setMoreImgAction wires the
 * image's click.
 */
package com.ixvolio.app.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: a back button that closes the screen, the title, and an optional image button at
 * the right (hidden until setMoreImg).
 */
public class TemplateTitle extends LinearLayout {

	private TextView mBack;
	private TextView mTitle;
	private ImageView mMore;

	public TemplateTitle(Context context) {
		super(context);
		init(context);
	}

	public TemplateTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mBack = new TextView(context);
		mBack.setText("返回");
		// This padding is in raw pixels.
		mBack.setPadding(20, 20, 20, 20);
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back closes the screen only when the view's context is an Activity; with any
				// other context the press does nothing.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
		addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mTitle = new TextView(context);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// Zero width and weight 1 let the title take all the space the two side views leave.
		addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		mMore = new ImageView(context);
		mMore.setPadding(20, 20, 20, 20);
		mMore.setVisibility(View.INVISIBLE);
		addView(mMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitleText(String text) {
		mTitle.setText(text);
	}

	public void setMoreImg(int resId) {
		mMore.setImageResource(resId);
		mMore.setVisibility(View.VISIBLE);
	}

	public void setMoreImgAction(View.OnClickListener listener) {
		mMore.setOnClickListener(listener);
	}
}
