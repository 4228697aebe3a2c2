package com.ixvolio.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout holding a header and the refreshable view below it. Pulling down while the
 * refreshable view is at its top past the threshold, or calling setRefreshing(), shows the
 * loading header and calls the OnRefreshListener; the caller ends it with onRefreshComplete().
 * Children given in a layout file go into the refreshable view's content container.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float FRICTION = 2.0f;

	private TextView mHeader;
	private T mRefreshableView;
	private OnRefreshListener<T> mOnRefreshListener;
	private boolean mRefreshing = false;
	private boolean mBeingDragged = false;
	/**
	 * False while the constructor adds the header and refreshable view to this layout. After that,
	 * added children go to the content container.
	 */
	private boolean mInited = false;
	private float mDownY;
	private int mTouchSlop;
	private int mThreshold;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(View.GONE);
		super.addView(mHeader, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Called from this constructor, before subclass field initializers run. Subclasses must
		// not depend on their own initialized fields here.
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		mInited = true;
	}

	/** Creates the view that scrolls and gets refreshed. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its top, so a pull down means refresh. */
	protected abstract boolean isReadyForPull();

	/** Where children added after construction (from a layout file) go. */
	protected abstract ViewGroup getContentContainer();

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children from a layout file are added after construction, so they land in the content
		// container.
		if (!mInited) {
			super.addView(child, index, params);
		} else {
			getContentContainer().addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** Shows the loading header and calls the listener, as a completed pull does. */
	public void setRefreshing() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		mHeader.setPadding(0, 0, 0, 0);
		mHeader.setText("正在刷新...");
		mHeader.setVisibility(View.VISIBLE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	/** Ends a refresh: hides the header. */
	public void onRefreshComplete() {
		mRefreshing = false;
		mBeingDragged = false;
		mHeader.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, every touch goes to the refreshable view.
		if (mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Intercepts only a downward drag longer than the touch slop while at the top. Upward
			// and short moves stay with the scrolling child.
			if (event.getY() - mDownY > mTouchSlop && isReadyForPull()) {
				mBeingDragged = true;
			}
			break;
		default:
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return false;
		}
		// Finger travel is halved. A 200 px drag is a pull of 100.
		int pull = (int) ((event.getY() - mDownY) / FRICTION);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mBeingDragged = false;
			// Claims the gesture only at the top, so it receives the following moves.
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (!mBeingDragged && event.getY() - mDownY > mTouchSlop && isReadyForPull()) {
				mBeingDragged = true;
			}
			if (mBeingDragged) {
				mHeader.setVisibility(View.VISIBLE);
				// Top padding grows only once the pull exceeds the header's height, moving the
				// text down with the finger.
				mHeader.setPadding(0, Math.max(0, pull - mHeader.getHeight()), 0, 0);
				mHeader.setText(pull >= mThreshold ? "松开刷新" : "下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A release below the threshold, or without a drag, hides the header through
			// onRefreshComplete and does not refresh.
			if (mBeingDragged && pull >= mThreshold) {
				mBeingDragged = false;
				setRefreshing();
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture hides the header and never refreshes.
			onRefreshComplete();
			return true;
		default:
			return true;
		}
	}
}
