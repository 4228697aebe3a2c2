/*
 * Adds a pull-to-refresh header as a non-selectable header row of the list. It is driven by
 * onTouchEvent and by the first visible position that the owner must feed in through onScroll,
 * because nothing in this class registers it as the scroll listener. A downward drag at the top
 * grows the header's top padding and switches its hint. Releasing past the threshold calls
 * setRefreshing, which blocks pull handling until onRefreshComplete clears mRefreshing.
 */
package com.ixvolio.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header as its first row (position 0, so item positions of the
 * data start at 1). The screen forwards its scroll callbacks to onScroll/onScrollStateChanged.
 * Pulling down from the top past the threshold, or setRefreshing(), calls the OnRefreshListener;
 * the screen ends it with onRefreshComplete(String) giving the last-update text.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Finger travel is divided by this, so the pull grows at half the finger's speed.
	 */
	private static final float FRICTION = 2.0f;

	private TextView mHeaderText;
	private OnRefreshListener mOnRefreshListener;
	private String mLastUpdated = "";
	private int mFirstVisibleItem = 0;
	private boolean mRefreshing = false;
	private boolean mPulling = false;
	private float mDownY;
	/**
	 * 60 dp in pixels; for example, density 2 gives 120 px, which is reached after 240 px of
	 * finger travel.
	 */
	private int mThreshold;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		LinearLayout header = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setVisibility(View.GONE);
		header.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added as not selectable, so the header row takes position 0 but cannot be clicked as an
		// item.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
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
		// Clears the pull padding so the loading text sits at its normal height.
		mHeaderText.setPadding(0, 0, 0, 0);
		mHeaderText.setText("正在刷新...");
		mHeaderText.setVisibility(View.VISIBLE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/** Ends a refresh; lastUpdated is shown under the pull hint next time. */
	public void onRefreshComplete(String lastUpdated) {
		// A null argument keeps the previous last-update text.
		if (lastUpdated != null) {
			mLastUpdated = lastUpdated;
		}
		mRefreshing = false;
		mPulling = false;
		mHeaderText.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only the first visible position is kept; a pull can start only while it is 0, the header
		// row.
		mFirstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling cancels a pull in progress and hides the header.
		if (scrollState == SCROLL_STATE_FLING && mPulling) {
			mPulling = false;
			mHeaderText.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mRefreshing) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = event.getY();
				mPulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// The distance since ACTION_DOWN, halved. It is negative when dragging up, which
				// starts no pull.
				int pull = (int) ((event.getY() - mDownY) / FRICTION);
				if (pull > 0 && mFirstVisibleItem == 0 && getChildCount() > 0
						&& getChildAt(0).getTop() >= getPaddingTop()) {
					mPulling = true;
					mHeaderText.setVisibility(View.VISIBLE);
					// The top padding is the pull minus the text's content height (its height less
					// its current top padding), clamped at zero. The text therefore appears first
					// and is then pushed down; for example, pull 100 with content height 40 gives
					// padding 60.
					mHeaderText.setPadding(0, Math.max(0, pull - (mHeaderText.getHeight() - mHeaderText.getPaddingTop())), 0, 0);
					mHeaderText.setText((pull >= mThreshold ? "松开刷新" : "下拉刷新")
							+ (mLastUpdated.length() > 0 ? "\n" + mLastUpdated : ""));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPulling) {
					mPulling = false;
					// Only a real ACTION_UP past the threshold starts a refresh; a CANCEL or a
					// short pull just hides the header.
					if (event.getAction() == MotionEvent.ACTION_UP
							&& (event.getY() - mDownY) / FRICTION >= mThreshold) {
						setRefreshing();
					} else {
						mHeaderText.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
		// Events always reach ListView, so the list keeps scrolling normally during a pull.
		return super.onTouchEvent(event);
	}
}
