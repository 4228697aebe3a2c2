package com.ixvolio.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.CalendarAdapter;
import com.ixvolio.app.adapter.ChangeProdAdapter;
import com.ixvolio.app.adapter.CheckMarketAdapter;
import com.ixvolio.app.bean.ChangeProdBean;
import com.ixvolio.app.bean.StochckBC;
import com.ixvolio.app.bean.group.StochckGroup;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Pull-to-refresh, the rows that hand their input views to the screens, and the calendar grid. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static MotionEvent event(int action, float y) {
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, 10, y, 0);
	}

	@Test
	public void pullDownPastThresholdRefreshesOnceUntilComplete() {
		PullToRefreshScrollView view = new PullToRefreshScrollView(activity);
		final int[] calls = { 0 };
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				calls[0]++;
			}
		});
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20));
		view.onTouchEvent(event(MotionEvent.ACTION_UP, 20));
		assertEquals("a short pull does not refresh", 0, calls[0]);

		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 600));
		view.onTouchEvent(event(MotionEvent.ACTION_UP, 600));
		assertEquals(1, calls[0]);
		view.setRefreshing();
		assertEquals("no second request while one runs", 1, calls[0]);
		view.onRefreshComplete();
		view.setRefreshing();
		assertEquals(2, calls[0]);
	}

	@Test
	public void layoutChildrenGoInsideTheScrollView() {
		LinearLayout root = new LinearLayout(activity);
		PullToRefreshScrollView view = new PullToRefreshScrollView(activity);
		TextView child = new TextView(activity);
		view.addView(child);
		root.addView(view);
		View content = (View) child.getParent();
		assertSame(view.getRefreshableView(), content.getParent());
	}

	@Test
	public void listHeaderIsRowZeroSoDataStartsAtOne() {
		PullToRefreshListView list = new PullToRefreshListView(activity);
		final int[] calls = { 0 };
		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				calls[0]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("a", list.getAdapter().getItem(1));
		list.setRefreshing();
		list.onRefreshComplete("更新于");
		assertEquals(1, calls[0]);
	}

	@Test
	public void returnRowsKeepWhatWasTypedWhenTheListRefills() {
		List<ChangeProdBean> lst = new ArrayList<ChangeProdBean>();
		ChangeProdBean bean = new ChangeProdBean();
		bean.prodnam = "可乐";
		bean.pri = 2.5;
		lst.add(bean);
		ChangeProdAdapter adapter = new ChangeProdAdapter(activity, R.layout.changeprod_item, lst);
		adapter.getView(0, null, null);
		assertEquals("2.5", bean.pricetv.getText().toString());
		bean.counttv.setText("2.3");
		bean.ischeck.setChecked(true);

		adapter.getView(0, null, null);
		assertEquals("2.3", bean.counttv.getText().toString());
		assertTrue(bean.ischeck.isChecked());
	}

	@Test
	public void marketCheckRowsKeepWhatWasTypedWhenTheListRefills() {
		List<StochckGroup> groups = new ArrayList<StochckGroup>();
		StochckGroup grp = new StochckGroup();
		StochckBC item = new StochckBC();
		item.fldnam = "价格";
		grp.getLst().add(item);
		groups.add(grp);
		CheckMarketAdapter adapter = new CheckMarketAdapter(activity, groups,
				R.layout.checkmarket_group, R.layout.checkmarket_item);
		adapter.getChildView(0, 0, true, null, null);
		item.fldstr1.setText("5");
		adapter.getChildView(0, 0, true, null, null);
		assertEquals("5", item.fldstr1.getText().toString());
		assertEquals("", item.fldstr2.getText().toString());
	}

	@Test
	public void calendarPositionsFollowTheFirstWeekday() {
		// 1 December 2026 is a Tuesday, so the month starts in cell 2.
		CalendarAdapter dec = new CalendarAdapter(activity, activity.getResources(), 0, 0, 2026,
				12, 13);
		assertEquals("1", dec.getDateByClickItem(2));
		assertEquals("30", dec.getDateByClickItem(1));
		assertEquals(2 + 7, dec.getStartPositon());
		assertEquals(2 + 31 + 7 - 1, dec.getEndPosition());
		CalendarAdapter next = new CalendarAdapter(activity, activity.getResources(), 1, 0, 2026,
				12, 13);
		assertEquals("2027", next.getShowYear());
		assertEquals("1", next.getShowMonth());
	}
}
