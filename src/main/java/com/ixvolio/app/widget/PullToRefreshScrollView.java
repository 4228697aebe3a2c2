/*
 * Supplies PullToRefreshBase with a ScrollView whose only child is a vertical LinearLayout. That
 * layout is the content container, so children given to this view in a layout file land inside it
 * and scroll. A pull is allowed only when the ScrollView is scrolled to its very top.
 */
package com.ixvolio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh around a ScrollView. The children written inside it in a layout are stacked in
 * a vertical LinearLayout that the ScrollView scrolls.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	private LinearLayout mContent;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context);
		// Fill viewport stretches the content to the full height when it is shorter than the
		// ScrollView.
		scrollView.setFillViewport(true);
		// This is set during the superclass constructor, which calls createRefreshableView. The
		// field must stay without an initialiser, or that initialiser would overwrite this value
		// after super() returns.
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mContent, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return scrollView;
	}

	@Override
	protected boolean isReadyForPull() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected ViewGroup getContentContainer() {
		return mContent;
	}
}
