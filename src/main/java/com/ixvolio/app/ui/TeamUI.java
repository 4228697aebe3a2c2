/*
 * Shows a team management screen with three swipeable pages of summaries for visits, orders and
 * products, each with its own list, adapter and pull-to-refresh view. Requests go out through
 * DataRequestTask under an action name, and inflateContentViews dispatches replies by that same
 * name to showVisitResult, showOrdResult or showProdResult. Those methods refill the shared lists
 * and then re-sort them with ordderBy. Two shared fields steer the screen: cur_index picks which
 * page a refresh targets and which totals showHead writes into the single six-view header, while
 * daymonth picks whether sorting uses today's or the month's figures. initView runs before search
 * in onCreate, so the views exist before any reply arrives.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.OrderProdAdapter;
import com.ixvolio.app.adapter.OrderRouteAdapter;
import com.ixvolio.app.adapter.VistSumAdapter;
import com.ixvolio.app.bean.OrdSumMgr;
import com.ixvolio.app.bean.OrdSumProd;
import com.ixvolio.app.bean.VistSum;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.OrdSumMgrResult;
import com.ixvolio.app.result.OrdSumProdMgrResult;
import com.ixvolio.app.result.VistSumResult;
import com.ixvolio.app.widget.EditableExpandListView;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TeamUI extends BaseActivity {

	// 下拉列表控件
	private PullToRefreshScrollView mVistPullToRefresh, mProdPullToRefresh, mOrdPullToRefresh;
	// listview控件
	private EditableListView visitlistView,ordlistView;
	private EditableExpandListView prodlistView;
	// viewpage控件
	private ViewPager viewPager;

	/**
	 * Header text views shared by all three pages; showHead overwrites them with the totals of
	 * whichever page is selected.
	 */
	private TextView curqtytv, curamttv, curskutv, monthqtytv, monthamttv,
			monthskutv;

	/**
	 * One entry per child of ind_layout, each cast to ImageView; onPageSelected highlights the
	 * entry whose position matches the page.
	 */
	private ImageView[] indimgs;

	private String TAG = "TeamUI";
	/**
	 * Handler created on the activity's thread; search posts the delayed order and product
	 * requests through it.
	 */
	private Handler mHandler = new Handler();

	private RelativeLayout todaylayout, monthlayout;
	private Button refreshbtn = null, mapbtn=null;
	private LinearLayout todayind, monthind;
	// 1 按月份 0 按日
	private int daymonth = 0;
	private TextView ordmsgtv = null, prodmsgtv = null, visitmsgtv = null;

	/**
	 * Index of the selected ViewPager page: 0 visits, 1 orders, 2 products, matching the order in
	 * which views are added to viewlist. It decides which request the refresh button sends, which
	 * list a day or month tap sorts, and which totals showHead shows.
	 */
	private int cur_index = 0;
	private List<View> viewlist = new ArrayList<View>();
	
	/**
	 * Backing lists handed to the adapters when they are created; the show*Result methods clear
	 * and refill these same instances so the adapters see new rows after notifyDataSetChanged.
	 */
	private List<VistSum> visitlistitms = new ArrayList<VistSum>();
	private List<OrdSumMgr> ordlistitms = new ArrayList<OrdSumMgr>();
	private List<OrdSumProdGroup> prodlistitms = new ArrayList<OrdSumProdGroup>();

	/**
	 * Each adapter is created on the first successful reply for its page, which is why ordderBy
	 * checks it for null.
	 */
	private VistSumAdapter visitadapter = null;
	private OrderRouteAdapter ordadapter = null;
	private OrderProdAdapter prodadapter = null;

	// 当前点击门店,用来获取门店定义品项
	private long cur_custid = 0;

	private DecimalFormat df = new DecimalFormat("0.0");;
	
	/**
	 * Builds the views and then starts the staggered first load; only the first visit request gets
	 * flag true, and the delayed ones pass false.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team);
		// 初始化控件
		initView();
		search(true);
		return;
	}
	
	@Override
	public void initView() {
		curqtytv =getTextView(R.id.curqtytv);
		curamttv =  getTextView(R.id.curamttv);
		curskutv = getTextView(R.id.curskutv);
		todayind = (LinearLayout) findViewById(R.id.todayind);
		todaylayout = (RelativeLayout) findViewById(R.id.todaylayout);
		monthqtytv = getTextView(R.id.monthqtytv);
		monthamttv = getTextView(R.id.monthamttv);
		monthskutv = getTextView(R.id.monthskutv);
		monthind = (LinearLayout) findViewById(R.id.monthind);
		monthlayout = (RelativeLayout) findViewById(R.id.monthlayout);
		refreshbtn = (Button) findViewById(R.id.title_refresh_btn);
		refreshbtn.setVisibility(View.VISIBLE);
		mapbtn=(Button)findViewById(R.id.title_map);
		mapbtn.setVisibility(View.VISIBLE);
		curqtytv.setText("0");
		curamttv.setText("0");
		monthqtytv.setText("0");
		monthamttv.setText("0");
		// 设置视图页
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The three pages are inflated once here and kept in viewlist: visits and orders share
		// listviewlayout, products use the expandable layout. Each page's list, message and
		// pull-to-refresh views are looked up inside its own inflated root.
		View v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		visitlistView = (EditableListView) v.findViewById(R.id.listView);
		visitmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		mVistPullToRefresh = (PullToRefreshScrollView) v
				.findViewById(R.id.pulltorefresh);
		v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		ordlistView = (EditableListView) v.findViewById(R.id.listView);
		ordmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		mOrdPullToRefresh = (PullToRefreshScrollView) v
				.findViewById(R.id.pulltorefresh);

		v = getLayoutInflater().inflate(R.layout.expandlistviewlayout, null);
		prodlistView = (EditableExpandListView) v
				.findViewById(R.id.listView);
		prodmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		mProdPullToRefresh = (PullToRefreshScrollView) v
				.findViewById(R.id.pulltorefresh);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ind_layout);
		// The array has as many entries as ind_layout has children, independent of how many pages
		// viewlist holds.
		indimgs = new ImageView[ll.getChildCount()];
		for (int i = 0; i < indimgs.length; i++) {
			indimgs[i] = (ImageView) ll.getChildAt(i);
		}

		getTextView(R.id.tv_title).setText("团队管理");

		// 刷新按扭
		refreshbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the request for the current page and immediately re-sorts that page's
				// existing rows by today's figures (0), without changing daymonth or the indicator
				// bars; when the reply arrives, inflateContentViews sorts again using daymonth.
				if (cur_index == 0) {
					new DataRequestTask(TeamUI.this, "findVistSumByResp")
							.execute(getCurLogiUId());
					ordderBy("visit", 0);
				}
				if (cur_index == 1) {
					new DataRequestTask(TeamUI.this, "findOrdSumByResp")
							.execute(getCurLogiUId());
					ordderBy("ordsum", 0);
				}
				if (cur_index == 2) {
					new DataRequestTask(TeamUI.this, "findOrdSumByProdResp")
							.execute(getCurLogiUId());
					ordderBy("prod", 0);
				}
			}
		});
		
		//日点击
		todaylayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records day mode so later replies also sort by today's figures, maps the page
				// index to the ordderBy key (index 0 keeps "visit"), then moves the highlight bar
				// to today.
				daymonth = 0;
				String flg = "visit";
				if (cur_index == 1) {
					flg = "ordsum";
				}
				if (cur_index == 2) {
					flg = "prod";
				}
				ordderBy(flg, 0);
				todayind.setBackgroundColor(getColorByResId(R.color.activation_color));
				monthind.setBackgroundColor(getColorByResId(R.color.white_gary));
			}
		});
		
		//月点击
		monthlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String flg = "visit";
				// Same as the day tap but with mode 1, so the current page and later replies sort
				// by monthly figures.
				daymonth = 1;
				if (cur_index == 1) {
					flg = "ordsum";
				}
				if (cur_index == 2) {
					flg = "prod";
				}
				ordderBy(flg, 1);
				monthind.setBackgroundColor(getColorByResId(R.color.activation_color));
				todayind.setBackgroundColor(getColorByResId(R.color.white_gary));
			}
		});

		// 地图
		mapbtn.setOnClickListener(new View.OnClickListener() {
			  @Override
			public void onClick(View v) {
				  UIHelper.showTeamMap(v.getContext());
			}
		});
		
		// onPageSelected keeps cur_index, the header and the dots in step when the user swipes.
		MyAdapter adapter = new MyAdapter();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 填充视图
		viewPager.setAdapter(adapter);

		// 下拉刷新实现
		mVistPullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					// Pull-to-refresh re-fetches only this page; its spinner is stopped in
					// inflateContentViews when a reply of the matching result type arrives.
					@Override
					public void onRefresh(
							PullToRefreshBase refreshView) {
						new DataRequestTask(TeamUI.this, "findVistSumByResp",
								false).execute(getCurLogiUId());
					}
				});

		mOrdPullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(
							PullToRefreshBase refreshView) {
						new DataRequestTask(TeamUI.this, "findOrdSumByResp",
								false).execute(getCurLogiUId());
					}
				});

		mProdPullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(
							PullToRefreshBase refreshView) {
						new DataRequestTask(TeamUI.this,
								"findOrdSumByProdResp", false)
								.execute(getCurLogiUId());
					}
				});

	}

	// 小点及视图切换
	public class MyAdapter extends PagerAdapter {

		// 获取当前有多少个视图
		@Override
		public int getCount() {
			// The size of viewlist, which initView fills with three views.
			return viewlist.size();
		}

		// 判断一个view和一个object是否是一个对象

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		// 删除一个视图
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Only detaches the view from the pager; it stays in viewlist and is re-added by
			// instantiateItem, so its list and adapter survive.
			container.removeView(viewlist.get(position));

		}

		// 加载一个视图
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// Adds the pre-built view at index 0 of the container and returns it as the page key.
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// 界面切换后，修改导航点的图片
			Log.d(TAG, "onPageSelected:index," + index);
			// Setting cur_index before showHead switches the header to the new page's totals at
			// once, from whatever rows that page already holds.
			cur_index = index;
			showHead();
			for (int i = 0; indimgs != null && i < indimgs.length; i++) {
				if (index == i) {
					indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.yellow_dot));
				} else {
					indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.dark_dot));
				}
			}
		}

	}

	/**
	 * 检索：先查拜访汇总，再延时查订单汇总和产品汇总
	 */
	public void search(boolean flg) {
		// The visit request goes out now; the order and product requests are posted 5 and 10
		// seconds later, so the pages fill one after another and their replies reach
		// inflateContentViews separately.
		new DataRequestTask(this, "findVistSumByResp", flg).execute(getCurLogiUId());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new DataRequestTask(TeamUI.this, "findOrdSumByResp", false)
						.execute(getCurLogiUId());
			}
		}, 5000);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new DataRequestTask(TeamUI.this, "findOrdSumByProdResp", false)
						.execute(getCurLogiUId());
			}
		}, 10000);
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Dispatches on the action name given to DataRequestTask; a reply object of any other type
		// is ignored, and then the pull-to-refresh spinner is not stopped.
		if ("findVistSumByResp".equals(act)) {
			if (rspData instanceof VistSumResult) {
				mVistPullToRefresh.onRefreshComplete();
				VistSumResult result = (VistSumResult) rspData;
				// On success the rows are replaced and re-sorted with the current day or month
				// mode; on failure the old rows stay and only the message is shown.
				if (result.isSuccessful()) {
					showVisitResult(result.getLst());
					ordderBy("visit", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("getDefProdByCustId".equals(act)) {
			if (rspData instanceof DefProdResult) {
				DefProdResult result = (DefProdResult) rspData;
				showLongToast(result.getMsg());
				if (result.isSuccessful()) {
					// Stamps cur_custid onto the result before opening the store order screen with
					// it.
					result.custid = cur_custid;
					UIHelper.showStoreOrder(this, result);
				} else {
					showAlertDialog(result.getMsg());
				}
			}
		} else if ("findOrdSumByResp".equals(act)) {
			if (rspData instanceof OrdSumMgrResult) {
				mOrdPullToRefresh.onRefreshComplete();
				OrdSumMgrResult result = (OrdSumMgrResult) rspData;
				if (result.isSuccessful()) {
					showOrdResult(result.getLst());
					ordderBy("ordsum", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		}else if ("findOrdSumByProdResp".equals(act)) {
			if (rspData instanceof OrdSumProdMgrResult) {
				mProdPullToRefresh.onRefreshComplete();
				OrdSumProdMgrResult result = (OrdSumProdMgrResult) rspData;
				if (result.isSuccessful()) {
					showProdResult(result.getLst());
					ordderBy("prod", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
	}
	
	public void showVisitResult(List<VistSum> list) {
		// Refills visitlistitms in place because the adapter holds that list; showHead runs for
		// the current page, so visit totals appear only while page 0 is selected.
		visitlistitms.clear();
		visitlistitms.addAll(list);
		showHead();
		if (visitadapter == null) {
			visitadapter = new VistSumAdapter(
					TeamUI.this, R.layout.visitsum_item,
					visitlistitms);
			visitlistView.setAdapter(visitadapter);
		} else {
			visitadapter.notifyDataSetChanged();
		}
		// An empty list hides the list and shows the page's message view instead.
		visitlistView.setVisibility((list == null || list.size() == 0) ? View.GONE
				: View.VISIBLE);
		visitmsgtv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE
				: View.GONE);
	}
	
	public void showOrdResult(List<OrdSumMgr> list) {
		ordlistitms.clear();
		ordlistitms.addAll(list);
		showHead();
		if (ordadapter == null) {
			ordadapter = new OrderRouteAdapter(this,
					R.layout.ordydsum_item, ordlistitms);
			ordlistView.setAdapter(ordadapter);
		} else {
			ordadapter.notifyDataSetChanged();
		}
		ordlistView.setVisibility((list == null || list.size() == 0) ? View.GONE
				: View.VISIBLE);
		ordmsgtv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE
				: View.GONE);
	}
	
	public void showProdResult(List<OrdSumProdGroup> list) {
		prodlistitms.clear();
		prodlistitms.addAll(list);
		showHead();
		// 产品列表
		if (prodadapter == null) {
			prodadapter = new OrderProdAdapter(this,
					prodlistitms, R.layout.order_prod_group,
					R.layout.order_prod_item);

			// The expandable list is configured only when its adapter is first created; later
			// replies just notify the adapter.
			prodlistView.setHasIndicator(false);
			prodlistView.setAdapter(prodadapter);
			prodlistView.setExpandOnlyOneGroup(true);
			prodlistView.setExpanded(false);
		} else {
			prodadapter.notifyDataSetChanged();
		}

		prodlistView.setVisibility((list == null || list.size() == 0) ? View.GONE
				: View.VISIBLE);
		prodmsgtv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE
				: View.GONE);
	}
	
	// 显示头部信息
	public void showVisitSumHead(List<VistSum> list) {
		// Example: rows with dqty 3 and 5 and dgqty 4 and 6 total 8 of 10, so curskutv shows
		// 80.00% and the counts read 8家 and 10家. A zero total leaves the percentage blank instead
		// of dividing; dgqty and mgqty are cast to int for the count text, dropping any fraction.
		DecimalFormat df = new DecimalFormat("0.00");
		int dqty = 0;
		int mqty = 0;
		double dgqty=0;
		double mgqty=0;
		for (VistSum ord : list) {
			dqty += (ord.dqty);
			mqty += ord.mqty;
			dgqty+=ord.dgqty;
			mgqty+=ord.mgqty;
		}
		curskutv.setText((dgqty!=0?df.format(dqty * 100.0 / dgqty)+"%":""));
		monthskutv.setText((mgqty!=0?df.format(mqty * 100.0 / mgqty)+"%":""));
		curqtytv.setText(String.valueOf(dqty) + "家");
		curamttv.setText(String.valueOf((int)dgqty)+ "家");
		monthqtytv.setText(String.valueOf(mqty) + "家");
		monthamttv.setText(String.valueOf((int)mgqty)+ "家");
	}
	
	// 显示头部信息
	public void showOrdSumHead(List<OrdSumMgr> list) {
		DecimalFormat df = new DecimalFormat("0.00");
		int dqty = 0;
		int dbqty = 0;
		int mqty = 0;
		int mbqty = 0;
		double damt = 0.0;
		double mamt = 0.0;
		double mgsale = 0;
		double dgsale = 0;
		for (OrdSumMgr ord : list) {
			dqty += ord.dqty;
			dbqty += ord.dbqty;
			mqty += ord.mqty;
			mbqty += ord.mbqty;
			damt += ord.damt;
			mamt += ord.mamt;
			dgsale += ord.dgsale;
			mgsale += ord.mgsale;
		}
		// The percentage is set only when dgsale is non-zero, from dqty against dgsale.
		curskutv.setText((dgsale!=0?df.format(dqty * 100.0 / dgsale)+"%":""));
		double dgsalenum = dgsale / 10000;
		// Values of 10000 and above switch to the 万 unit with two decimals: dqty 15000 shows
		// 1.50万箱, while 9999 stays 9999箱. The dgsale and mgsale texts below are scaled the same
		// way.
		if (dqty < 10000) {
			curqtytv.setText(dqty + "箱");
		} else {
			curqtytv.setText(df.format(dqty / 10000.0) + "万箱");
		}

		if (dgsale < 10000) {
			curamttv.setText(df.format(dgsale) + "箱");
		} else  {
			curamttv.setText(df.format(dgsalenum) + "万箱");
		} 

		monthskutv.setText((mgsale!=0?df.format(mqty * 100.0 / mgsale)+"%":""));
		double mgsalenum = mgsale / 10000;
		if (mqty < 10000) {
			monthqtytv.setText(mqty + "箱");
		} else {
			monthqtytv.setText(df.format(mqty / 10000.0) + "万箱");
		}
		if (mgsale < 10000) {
			monthamttv.setText(df.format(mgsale) + "箱");
		} else {
			monthamttv.setText(df.format(mgsalenum) + "万箱");
		}
	}

	// 显示头部信息
	public void showProdSumHead(List<OrdSumProdGroup> grplist) {
		DecimalFormat df = new DecimalFormat("0.00");
		int dqty = 0;
		int mqty = 0;
		int dsku=0;
		int msku=0;
		double damt = 0.0;
		double mamt = 0.0;
		for (OrdSumProdGroup grp : grplist) {
			for (OrdSumProd ord : grp.getLst()) {
				dqty += ord.dqty;
				mqty += ord.mqty;
				damt += ord.damt;
				mamt += ord.mamt;
				// dsku counts only products with a positive daily quantity, while msku counts
				// every product in every group, whatever its monthly quantity.
				if(ord.dqty>0) dsku+=1;
				msku+=1;
			}
		}
		if (dqty < 10000) {
			curqtytv.setText(dqty + "箱");
		} else {
			curqtytv.setText(df.format(dqty / 10000.0) + "万箱");
		}

		double damtnum = damt / 10000;
		// Amounts use 元 below 10000 and 万元 from 10000 on: damt 25000 shows 2.50万元.
		if (damt < 10000) {
			curamttv.setText(df.format(damt) + "元");
		} else{
			curamttv.setText(df.format(damtnum) + "万元");
		} 

		if (mqty < 10000) {
			monthqtytv.setText(mqty + "箱");
		} else {
			monthqtytv.setText(df.format(mqty / 10000.0) + "万箱");
		}

		double mamtnum = mamt / 10000;
		if (mamt < 10000) {
			monthamttv.setText(df.format(mamt) + "元");
		} else{
			monthamttv.setText(df.format(mamtnum) + "万元");
		} 
		curskutv.setText(dsku+ "sku");
		monthskutv.setText(msku + "sku");

	}

	public void ordderBy(String flg, int ordflg) {
		// The loading dialog is shown and dismissed within this one call, around a sort done on
		// the calling thread.
		showLoadingDialog(getString(R.string.loading_prompt));
		// flg picks the list and ordflg the figures: 0 sorts by today's, 1 by the month's; any
		// other ordflg leaves the order as it is but still notifies the adapter.
		if ("visit".equals(flg)) {
			if (ordflg == 0) {
				Collections.sort(visitlistitms, new CurVisitComparator());
			}
			if (ordflg == 1) {
				Collections.sort(visitlistitms, new MonthVisitComparator());
			}
			// 数据未返回前适配器尚未创建
			if (visitadapter != null) {
				visitadapter.notifyDataSetChanged();
			}
		}
 
		if ("ordsum".equals(flg)) {
			if (ordflg == 0) {
				Collections.sort(ordlistitms, new CurOrdComparator());
			}
			if (ordflg == 1) {
				Collections.sort(ordlistitms, new MonthOrdComparator());
			}
			if (ordadapter != null) {
				ordadapter.notifyDataSetChanged();
			}
		}
 
		if ("prod".equals(flg)) {
			if (ordflg == 0) {
				// 排序配制物品
				Collections
						.sort(prodlistitms, new CurAmtProdComparator());
			}
			if (ordflg == 1) {
				// 排序配制物品
				Collections.sort(prodlistitms, new MonthAmtProdComparator());
			}
			if (prodadapter != null) {
				prodadapter.notifyDataSetChanged();
			}
		}
		dismissLoadingDialog();
	}
	
	/**
	 * Sorts visits by the rate dqty/dgqty, highest first: rates 80 and 50 give flg 30 and return
	 * -1, so the first row stays ahead. If either row has dgqty 0, the pair compares as equal.
	 */
	public class CurVisitComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			VistSum lord = (VistSum) lhs;
			VistSum rord = (VistSum) rhs;	
			double flg = 0;
			if(lord.dgqty!=0 && rord.dgqty!=0){
				flg = (lord.dqty * 100.0 / lord.dgqty - rord.dqty * 100.0 / rord.dgqty);
			}
			return (flg == 0) ? 0 : ((flg < 0) ? 1 : -1);
		}
	};
	
	/**
	 * Monthly counterpart of CurVisitComparator, using mqty/mgqty with the same zero rule.
	 */
	public class MonthVisitComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			VistSum lord = (VistSum) lhs;
			VistSum rord = (VistSum) rhs;	
			double flg = 0;
			if(lord.mgqty!=0 && rord.mgqty!=0){
				flg = (lord.mqty * 100.0 / lord.mgqty - rord.mqty * 100.0 / rord.mgqty);
			}
			return (flg == 0) ? 0 : ((flg < 0) ? 1 : -1);
		}
	};
	
	/**
	 * Orders highest damt/dgsale first. No zero guard: dgsale 0 yields Infinity or NaN, which
	 * Double.compare orders consistently.
	 */
	public class CurOrdComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			OrdSumMgr lord = (OrdSumMgr) lhs;
			OrdSumMgr rord = (OrdSumMgr) rhs;
			return Double.compare(rord.damt / rord.dgsale, lord.damt / lord.dgsale);
		}
	};

	/**
	 * Monthly counterpart of CurOrdComparator, ordering by mamt/mgsale, highest first.
	 */
	public class MonthOrdComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			OrdSumMgr lord = (OrdSumMgr) lhs;
			OrdSumMgr rord = (OrdSumMgr) rhs;
			return Double.compare(rord.mamt / rord.mgsale, lord.mamt / lord.mgsale);
		}
	};

	/**
	 * Orders product groups by the sum of their products' dqty, largest first: sums 4 and 10 give
	 * flg 6 and return 1, so the larger group moves ahead. A null group on either side leaves both
	 * sums 0 and the pair equal.
	 */
	public class CurAmtProdComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			OrdSumProdGroup lord = (OrdSumProdGroup) lhs;
			OrdSumProdGroup rord = (OrdSumProdGroup) rhs;
			double damt = 0, damt1 = 0;
			if (lord != null && rord != null) {
				List<OrdSumProd> brdlist = lord.getLst();
				for (OrdSumProd prod : brdlist) {
					damt += prod.dqty;
				}
				brdlist = rord.getLst();
				for (OrdSumProd prod : brdlist) {
					damt1 += prod.dqty;
				}
			}
			double flg = damt1 - damt;
			return (flg == 0) ? 0 : ((flg > 0) ? 1 : -1);
		}
	};

	/**
	 * Monthly counterpart summing mqty; it subtracts the other way round and flips the sign test,
	 * so the largest sum still comes first.
	 */
	public class MonthAmtProdComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			OrdSumProdGroup lord = (OrdSumProdGroup) lhs;
			OrdSumProdGroup rord = (OrdSumProdGroup) rhs;
			double mamt = 0, mamt1 = 0;
			if (lord != null && rord != null) {
				List<OrdSumProd> brdlist = lord.getLst();
				for (OrdSumProd prod : brdlist) {
					mamt += prod.mqty;
				}
				brdlist = rord.getLst();
				for (OrdSumProd prod : brdlist) {
					mamt1 += prod.mqty;
				}
			}
			double flg = mamt - mamt1;
			return (flg == 0) ? 0 : ((flg < 0) ? 1 : -1);
		}
	};

	/**
	 * Both methods open their screens through UIHelper, with this activity as the context.
	 */
	public void showVisit(long uidid) {
			UIHelper.showVisitFollow(this, uidid);
	}
	public void showOrderMsg(String ordno,long custid) {
			UIHelper.showOrderMsg(this, ordno,custid);
	}
	/**
	 * Writes the header for the selected page only; if cur_index is outside 0 to 2, the header is
	 * left as it is.
	 */
	public void showHead(){
		if (cur_index == 0) {
			showVisitSumHead(visitlistitms);
		}else if (cur_index == 1) {
			showOrdSumHead(ordlistitms);
		}else if (cur_index == 2){
			showProdSumHead(prodlistitms);
		}		
	}
	/**
	 * Returning true makes the inflated team_ui menu shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.team_ui, menu);
		return true;
	}

}
