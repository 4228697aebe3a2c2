/*
 * Shows a company team summary on three swipeable pages: store visits, orders by route, and orders
 * by product. onCreate builds the views, then search sends three DataRequestTask requests spaced
 * five seconds apart. inflateContentViews receives each response by its action name and refills
 * the matching item list and adapter. showHead rewrites the one shared header for whichever page
 * cur_index selects. Tapping the today or month header re-sorts the current page's list, and
 * pulling any page down requests only that page's data again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.CpyOrderProdAdapter;
import com.ixvolio.app.adapter.CpyOrderRouteAdapter;
import com.ixvolio.app.adapter.CpyVistSumAdapter;
import com.ixvolio.app.bean.MgrOrdProd;
import com.ixvolio.app.bean.MgrOrdSum;
import com.ixvolio.app.bean.MgrVisitSum;
import com.ixvolio.app.bean.User;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.MgrOrdProdResult;
import com.ixvolio.app.result.MgrOrdSumResult;
import com.ixvolio.app.result.MgrVistSumResult;
import com.ixvolio.app.widget.EditableExpandListView;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 团队的状态,分三页:
 * 
 * 1) 拜访汇总; 2) 订单线路汇总; 3) 订单产品汇总;
 * 
 */
public class CpyTeamUI extends BaseActivity {

	private String TAG = "CpyTeamUI";
	/**
	 * Runs the delayed order and product requests that search posts.
	 */
	private Handler mHandler = new Handler();

	// 1 拜访客户率：
	private TextView dqratetv; // 今天拜访率
	/**
	 * These header text views are shared by all three pages; each show*Head method writes its own
	 * units into them (家 for visits, 箱 for orders, sku and 元 for products), so their meaning
	 * depends on cur_index.
	 */
	private TextView dqtytv; // 今天有拜访的店数
	private TextView dgqtytv; // 今天拜访的店总数
	/**
	 * These three labels are hidden in initView and no code in this class shows them again.
	 */
	private TextView zjtv;
	private TextView mngtv;
	private TextView zhgtv;

	/**
	 * The background colors of todayind and monthind mark whether the list is sorted by today's or
	 * this month's figures; the selected one turns white.
	 */
	private LinearLayout todayind;
	private RelativeLayout todaylayout;

	private TextView mqratetv; // 月拜访率
	private TextView mqtytv; // 月有拜访的店数
	private TextView mgqtytv; // 月拜访的店总数

	private LinearLayout monthind;
	private RelativeLayout monthlayout;

	private PullToRefreshScrollView mVistPullToRefresh;
	private PullToRefreshScrollView mOrdPullToRefresh;
	private PullToRefreshScrollView mProdPullToRefresh;

	private EditableListView mgrvisitlistView;
	private TextView ordmsgtv = null;
	private TextView prodmsgtv = null;
	private TextView visitmsgtv = null;

	private EditableListView ordlistView;

	private EditableExpandListView prodlistView;

	// ////////各个tab的显示逻辑/////////////
	private int cur_index = 0;
	/**
	 * One dot per child of ind_layout; onPageSelected colors the dot at the selected index yellow
	 * and the rest dark.
	 */
	private ImageView[] indimgs;

	private ViewPager viewPager;
	private SmartImageView usrimg;
	private String nam = "";
	/**
	 * Holds the three page views in page order (0 visits, 1 routes, 2 products); MyAdapter serves
	 * them by position, and cur_index uses the same numbering.
	 */
	private List<View> viewlist = new ArrayList<View>();

	/**
	 * These lists are given to their adapters once, when each adapter is created; later results
	 * and sorts change the same list objects and then call notifyDataSetChanged.
	 */
	private List<MgrVisitSum> mgrvisitlistitms = new ArrayList<MgrVisitSum>();
	private List<MgrOrdSum> ordlistitms = new ArrayList<MgrOrdSum>();
	private List<OrdSumProdGroup> prodlistitms = new ArrayList<OrdSumProdGroup>();

	private CpyVistSumAdapter mgrvisitadapter = null;
	private CpyOrderRouteAdapter ordadapter = null;
	private CpyOrderProdAdapter prodadapter = null;

	/**
	 * Copied into DefProdResult.custid before the store order screen opens.
	 */
	private long cur_custid = 0l;

	private DecimalFormat df = new DecimalFormat("0.0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mng_team);
		// initView must run before search, because the responses write into the views it looks up.
		this.initView();
		// The true flag goes only to the first (visit) request; the delayed requests pass false.
		this.search(true);
	}

	@Override
	public void initView() {
		dqratetv = this.getTextView(R.id.dqratetv); // 今天拜访率
		dqtytv = this.getTextView(R.id.dqtytv); // 今天总计拜访客户数
		dgqtytv = this.getTextView(R.id.dgqtytv); // 片区客户总数

		zjtv = this.getTextView(R.id.zjtv);
		mngtv = this.getTextView(R.id.mngtv);
		zhgtv = this.getTextView(R.id.zhgtv);

		// 今日的tab view
		todayind = (LinearLayout) findViewById(R.id.todayind);
		todaylayout = (RelativeLayout) findViewById(R.id.todaylayout);

		mqratetv = this.getTextView(R.id.mqratetv); // 月拜访率
		mqtytv = this.getTextView(R.id.mqtytv); // 月总计拜访客户数
		mgqtytv = this.getTextView(R.id.mgqtytv); // 片区客户总数

		monthind = (LinearLayout) findViewById(R.id.monthind);
		monthlayout = (RelativeLayout) findViewById(R.id.monthlayout);

		usrimg = (SmartImageView) findViewById(R.id.usr_img);
		usrimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showHome(CpyTeamUI.this);
			}
		});

		zjtv.setVisibility(View.GONE);
		zhgtv.setVisibility(View.GONE);
		mngtv.setVisibility(View.GONE);

		// Header counts show "0" until the first response fills them in.
		dqtytv.setText("0");
		dgqtytv.setText("0");
		mqtytv.setText("0");
		mgqtytv.setText("0");

		// ////////// 各个tab的显示逻辑////////////// //
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		// ///群组总体概览
		View v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		mgrvisitlistView = (EditableListView) v.findViewById(R.id.listView);
		visitmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);

		mVistPullToRefresh = (PullToRefreshScrollView) v
				.findViewById(R.id.pulltorefresh);

		// ///群组线路汇总
		v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		ordlistView = (EditableListView) v.findViewById(R.id.listView);
		ordmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);

		mOrdPullToRefresh = (PullToRefreshScrollView) v
				.findViewById(R.id.pulltorefresh);

		// 群组产品汇总
		v = getLayoutInflater().inflate(R.layout.expandlistviewlayout, null);
		prodlistView = (EditableExpandListView) v.findViewById(R.id.listView);
		prodmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);

		mProdPullToRefresh = (PullToRefreshScrollView) v
				.findViewById(R.id.pulltorefresh);

		// ///////////////////////////////
		LinearLayout ll = (LinearLayout) findViewById(R.id.ind_layout);
		// Every child of ind_layout must be an ImageView, or the cast in the loop throws.
		indimgs = new ImageView[ll.getChildCount()];
		for (int i = 0; i < indimgs.length; i++) {
			indimgs[i] = (ImageView) ll.getChildAt(i);
		}

		// getCurUser must return a user here; the small-image URL of its face image is loaded,
		// with a placeholder drawable and a loading drawable.
		User curuser = this.mAppctx.getCurUser();
		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(curuser.getFaceImg()),
				R.drawable.photo70_add_a, R.drawable.photo100_loading);
		todaylayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the current page to a sort key: 0 → visit, 1 → ordsum, 2 → prod; ordderBy
				// has no branch for prod, so on the product page the order stays as received.
				String flg = "visit";
				if (cur_index == 1) {
					flg = "ordsum";
				}
				if (cur_index == 2) {
					flg = "prod";
				}
				// ordflg 0 sorts by today's figures, then the indicator colors are swapped so the
				// today strip shows white.
				ordderBy(flg, 0);
				todayind.setBackgroundColor(CpyTeamUI.this
						.getColorByResId(R.color.white));
				monthind.setBackgroundColor(CpyTeamUI.this
						.getColorByResId(R.color.activation_color));
			}
		});

		monthlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String flg = "visit";
				if (cur_index == 1) {
					flg = "ordsum";
				}
				if (cur_index == 2) {
					flg = "prod";
				}

				ordderBy(flg, 1);

				// Only monthind is made visible here; todayind's visibility is not changed by
				// either click handler.
				monthind.setVisibility(View.VISIBLE);
				monthind.setBackgroundColor(CpyTeamUI.this
						.getColorByResId(R.color.white));
				todayind.setBackgroundColor(CpyTeamUI.this
						.getColorByResId(R.color.activation_color));

			}
		});

		// cur_index starts at 0 to match the first page the pager shows.
		MyAdapter adapter = new MyAdapter();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(adapter);

		// ////////////////////
		mVistPullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(
							final PullToRefreshBase refreshView) {
						// Each refresh asks only for its own page's data; the matching branch in
						// inflateContentViews then calls onRefreshComplete on that page's pull
						// view.
						new DataRequestTask(CpyTeamUI.this,
								"findVistSumByCpy", false)
								.execute(getCurLogiUId());
					}
				});

		mOrdPullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(
							final PullToRefreshBase refreshView) {
						new DataRequestTask(CpyTeamUI.this,
								"findOrdSumByCpy", false)
								.execute(getCurLogiUId());
					}
				});

		mProdPullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(
							final PullToRefreshBase refreshView) {
						new DataRequestTask(CpyTeamUI.this,
								"findOrdSumByProdCpy", false)
								.execute(getCurLogiUId());
					}
				});

	}

	/**
	 * Requests visit data at once, order data after 5 seconds and product data after 10 seconds,
	 * all for the current login user id; the delayed requests are posted on mHandler.
	 */
	public void search(boolean flg) {
		new DataRequestTask(this, "findVistSumByCpy", flg)
				.execute(getCurLogiUId());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new DataRequestTask(CpyTeamUI.this, "findOrdSumByCpy", false)
						.execute(getCurLogiUId());
			}
		}, 1000 * 5);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new DataRequestTask(CpyTeamUI.this, "findOrdSumByProdCpy",
						false).execute(getCurLogiUId());
			}
		}, 1000 * 10);
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		System.out.print("act---------" + act);
		if ("findVistSumByCpy".equals(act)) {
			// A response whose type does not match its action is ignored, and the pull view is not
			// completed in that case.
			if (rspData instanceof MgrVistSumResult) {
				this.mVistPullToRefresh.onRefreshComplete();
				MgrVistSumResult result = (MgrVistSumResult) rspData;
				// On failure the message is shown as a toast, and the list on screen keeps its
				// previous items.
				if (result.isSuccessful()) {
					this.showVisitResult(result.getLst());
				} else {
					this.showLongToast(result.getMsg());
				}
			}
		} else if ("getDefProdByCustId".equals(act)) {
			if (rspData instanceof DefProdResult) {
				DefProdResult result = (DefProdResult) rspData;
				// The message is always toasted; on failure it is also shown again in an alert
				// dialog.
				this.showLongToast(result.getMsg());
				if (result.isSuccessful()) {
					// The customer id is attached to the result before it is passed to the store
					// order screen.
					result.custid = cur_custid;
					UIHelper.showStoreOrder(this, result);
				} else {
					this.showAlertDialog(result.getMsg());
				}
			}
		} else if ("findOrdSumByCpy".equals(act)) {
			if (rspData instanceof MgrOrdSumResult) {
				this.mOrdPullToRefresh.onRefreshComplete();
				MgrOrdSumResult result = (MgrOrdSumResult) rspData;

				if (result.isSuccessful()) {
					this.showOrdResult(result.getLst());
				} else {
					this.showLongToast(result.getMsg());
				}
			}
		} else if ("findOrdSumByProdCpy".equals(act)) {
			if (rspData instanceof MgrOrdProdResult) {
				this.mProdPullToRefresh.onRefreshComplete();
				MgrOrdProdResult result = (MgrOrdProdResult) rspData;
				if (result.isSuccessful()) {
					this.showProdResult(result.getMlst());
				} else {
					this.showLongToast(result.getMsg());
				}

			}
		}
	}

	/**
	 * Refills the visit list and recomputes the header, creates the adapter on the first result
	 * and only notifies it after that, then shows the empty-message view in place of the list when
	 * the result is empty.
	 */
	public void showVisitResult(List<MgrVisitSum> list) {
		mgrvisitlistitms.clear();
		mgrvisitlistitms.addAll(list);
		// showHead writes the header for the page currently shown, not necessarily this one, so a
		// visit result that arrives while page 1 is open redraws the route header from
		// ordlistitms.
		this.showHead();
		if (mgrvisitadapter == null) {
			mgrvisitadapter = new CpyVistSumAdapter(this, R.layout.visitsum_item,
					mgrvisitlistitms);
			mgrvisitlistView.setAdapter(mgrvisitadapter);
		} else {
			mgrvisitadapter.notifyDataSetChanged();
		}
		mgrvisitlistView
				.setVisibility(list == null || list.size() == 0 ? View.GONE
						: View.VISIBLE);
		visitmsgtv
				.setVisibility(list == null || list.size() == 0 ? View.VISIBLE
						: View.GONE);

	}

	public void showOrdResult(List<MgrOrdSum> list) {
		ordlistitms.clear();
		ordlistitms.addAll(list);
		this.showHead();
		if (ordadapter == null) {
			ordadapter = new CpyOrderRouteAdapter(this, R.layout.ordydsum_item,
					ordlistitms);
			ordlistView.setAdapter(ordadapter);
		} else {
			ordadapter.notifyDataSetChanged();
		}
		ordlistView.setVisibility(list == null || list.size() == 0 ? View.GONE
				: View.VISIBLE);
		ordmsgtv.setVisibility(list == null || list.size() == 0 ? View.VISIBLE
				: View.GONE);
	}

	public void showProdResult(List<OrdSumProdGroup> list) {
		prodlistitms.clear();
		prodlistitms.addAll(list);
		this.showHead();
		// 产品的群组列表
		if (prodadapter == null) {
			prodadapter = new CpyOrderProdAdapter(this, prodlistitms,
					R.layout.order_prod_group, R.layout.order_prod_item);
			// These settings apply once, when the adapter is created: no group indicator, only one
			// group open at a time, and the list starts collapsed.
			prodlistView.setHasIndicator(false);
			prodlistView.setAdapter(prodadapter);
			prodlistView.setExpandOnlyOneGroup(true);
			prodlistView.setExpanded(false);

		} else {
			prodadapter.notifyDataSetChanged();
		}
		prodlistView.setVisibility(list == null || list.size() == 0 ? View.GONE
				: View.VISIBLE);
		prodmsgtv.setVisibility(list == null || list.size() == 0 ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Adds up today's and this month's visited store counts and store totals over all rows; each
	 * rate is visited × 100 / total, shown to two decimals, e.g. 3 of 8 stores gives 3 × 100.0 / 8
	 * = 37.5 → "37.50%". A zero total shows an empty rate, and the totals, summed as doubles, are
	 * cast to int for display.
	 */
	public void showVisitSumHead(List<MgrVisitSum> list) {
		DecimalFormat df = new DecimalFormat("0.00");
		int dqty = 0;
		int mqty = 0;
		double dgqty = 0;
		double mgqty = 0;

		for (MgrVisitSum ord : list) {
			dqty += ord.dqty;
			mqty += ord.mqty;
			dgqty += ord.dgqty;
			mgqty += ord.mgqty;
		}

		dqratetv.setText(dgqty != 0 ? df.format(dqty * 100.0 / dgqty) + "%" : "");
		mqratetv.setText(mgqty != 0 ? df.format(mqty * 100.0 / mgqty) + "%" : "");

		dqtytv.setText(String.valueOf(dqty) + "家");
		dgqtytv.setText(String.valueOf((int) dgqty) + "家");

		mqtytv.setText(String.valueOf(mqty) + "家");
		mgqtytv.setText(String.valueOf((int) mgqty) + "家");
	}

	/**
	 * Compares ordered quantity with distribution volume, e.g. dqty 12 and dgsale 40 give 12 × 100
	 * / 40 = 30 → "30.00%". A zero volume shows an empty rate, and because the sums are doubles,
	 * String.valueOf shows 12 as "12.0箱".
	 */
	public void showOrdSumHead(List<MgrOrdSum> list) {

		DecimalFormat df = new DecimalFormat("0.00");
		double dqty = 0;
		double mqty = 0;

		double damt = 0;
		double mamt = 0;

		double mgsale = 0; // 月配货量
		double dgsale = 0; // 日配货量

		for (MgrOrdSum ord : list) {
			dqty += ord.dqty;
			mqty += ord.mqty;

			damt += ord.damt;
			mamt += ord.mamt;

			dgsale += ord.dgsale; // 日配货量
			mgsale += ord.mgsale; // 月配货量
		}

		dqratetv.setText(dgsale != 0 ? df.format(dqty * 100 / dgsale) + "%"
				: "");
		dqtytv.setText(String.valueOf(dqty) + "箱");
		dgqtytv.setText(String.valueOf(dgsale) + "箱");

		// 月的订单量
		mqratetv.setText(mgsale != 0 ? df.format(mqty * 100 / mgsale) + "%" : "");
		mqtytv.setText(String.valueOf(mqty) + "箱");
		mgqtytv.setText(String.valueOf(mgsale) + "箱");

	}

	/**
	 * Counts across every group: dsku counts only rows with a positive dqty, while msku counts
	 * every row, e.g. rows with dqty 2 and 0 give dsku 1 and msku 2. Amounts are formatted to two
	 * decimals in 元.
	 */
	public void showProdSumHead(List<OrdSumProdGroup> grplist) {
		DecimalFormat df = new DecimalFormat("0.00");
		int dqty = 0;
		int mqty = 0;

		int dsku = 0;
		int msku = 0;

		double damt = 0;
		double mamt = 0;

		// 今日和本月的数量、金额及sku数
		for (OrdSumProdGroup grp : grplist) {
			for (MgrOrdProd ord : grp.getMlst()) {
				dqty += ord.dqty;
				mqty += ord.mqty;
				damt += ord.damt;
				mamt += ord.mamt;
				if (ord.dqty > 0) {
					dsku++;
				}
				msku++;
			}
		}

		dqratetv.setText(dsku + "sku");
		mqratetv.setText(msku + "sku");

		dqtytv.setText(dqty + "箱");
		dgqtytv.setText(df.format(damt) + "元");

		// 月销量
		mqtytv.setText(mqty + "箱");
		mgqtytv.setText(df.format(mamt) + "元");

	}

	/**
	 * 订单金额排序/月拜访排序
	 * 
	 * @param flg
	 */
	public void ordderBy(String flg, int ordflg) {
		// The sort runs synchronously in this call, so the loading dialog is dismissed at the end
		// of the same method.
		showLoadingDialog(this.getString(R.string.loading_prompt));
		if ("visit".equals(flg)) {
			// ordflg 0 sorts by today's figures and 1 by this month's; any other value leaves the
			// order unchanged.
			if (ordflg == 0) { // 当前的排序
				Collections.sort(mgrvisitlistitms, new CurVisitComparator());
			}
			if (ordflg == 1) { // 月的排序
				Collections.sort(mgrvisitlistitms, new MonthVisitComparator());
			}
			// The adapter is null until the first visit result arrives, so a sort before then only
			// reorders the list.
			if (this.mgrvisitadapter != null) {
				this.mgrvisitadapter.notifyDataSetChanged();
			}

		}

		if ("ordsum".equals(flg)) {
			if (ordflg == 0) {
				Collections.sort(ordlistitms, new CurOrdComparator());
			}
			if (ordflg == 1) {
				Collections.sort(ordlistitms, new MonthOrdComparator());
			}
			if (this.ordadapter != null) {
				this.ordadapter.notifyDataSetChanged();
			}
		}
		this.dismissLoadingDialog();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.team_ui, menu);
		return true;
	}

	/**
	 * ViewPager的一个适配器
	 * 
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Always 3: one entry per page inflated in initView.
			return viewlist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is removed from the pager but stays in viewlist, so instantiateItem can add
			// the same instance back later.
			container.removeView(viewlist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The cached page view itself serves as the page key, which is why isViewFromObject
			// compares by identity.
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			Log.d(TAG, "onPageSelected:index," + index);
			// cur_index is set before showHead, so the header is redrawn for the newly selected
			// page.
			cur_index = index;
			showHead();
			for (int i = 0; indimgs != null && i < indimgs.length; i++) {// 轮换底部的指示的变化
				if (index == i) {
					indimgs[i]
							.setImageDrawable(getDrawableByResId(R.drawable.yellow_dot));
				} else {
					indimgs[i]
							.setImageDrawable(getDrawableByResId(R.drawable.dark_dot));
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	public void showDirVisitFollow(long uidid, String nam) {
	}

	/**
	 * 对于每一个tab页面的标头信息的进行处理
	 */
	public void showHead() {
		// A cur_index outside 0..2 leaves the header unchanged.
		if (cur_index == 0) {
			showVisitSumHead(this.mgrvisitlistitms);
		} else if (cur_index == 1) {
			this.showOrdSumHead(this.ordlistitms);
		} else if (cur_index == 2) {
			this.showProdSumHead(this.prodlistitms);
		}
	}

	/**
	 * 当前拜访从高到低进行排序
	 */
	public class CurVisitComparator implements Comparator {
		/**
		 * Sorts by today's visit count from high to low: lhs 5 and rhs 3 give flg 2, which returns
		 * -1, so the larger count comes first.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			MgrVisitSum lord = (MgrVisitSum) lhs;
			MgrVisitSum rord = (MgrVisitSum) rhs;
			double flg = lord.dqty - rord.dqty;
			return flg == 0 ? 0 : flg < 0 ? 1 : -1;
		}
	}

	/**
	 * 月拜访从高到低进行排序
	 */
	public class MonthVisitComparator implements Comparator {
		/**
		 * Same descending rule as CurVisitComparator, applied to the monthly count mqty.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			MgrVisitSum lord = (MgrVisitSum) lhs;
			MgrVisitSum rord = (MgrVisitSum) rhs;
			double flg = lord.mqty - rord.mqty;
			return flg == 0 ? 0 : flg < 0 ? 1 : -1;
		}
	}

	/**
	 * 当前订单从高到低进行排序
	 */
	public class CurOrdComparator implements Comparator {
		/**
		 * Sorts by today's order amount damt from high to low; equal amounts return 0 and keep
		 * their relative order, because Collections.sort is stable.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			MgrOrdSum lord = (MgrOrdSum) lhs;
			MgrOrdSum rord = (MgrOrdSum) rhs;
			double flg = lord.damt - rord.damt;
			return flg == 0 ? 0 : flg < 0 ? 1 : -1;
		}
	}

	/**
	 * 月订单从高到低进行排序
	 */
	public class MonthOrdComparator implements Comparator {
		/**
		 * Same descending rule, applied to the monthly amount mamt.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			MgrOrdSum lord = (MgrOrdSum) lhs;
			MgrOrdSum rord = (MgrOrdSum) rhs;
			double flg = lord.mamt - rord.mamt;
			return flg == 0 ? 0 : flg < 0 ? 1 : -1;
		}
	}

	/**
	 * 当前产品金额从低到高进行排序
	 */
	public class CurAmtProdComparator implements Comparator {

		/**
		 * The signs are reversed compared with the other comparators: lhs 5 and rhs 3 give flg 2,
		 * which returns 1, so smaller amounts come first.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			MgrOrdProd lord = (MgrOrdProd) lhs;
			MgrOrdProd rord = (MgrOrdProd) rhs;
			double flg = lord.damt - rord.damt;
			return flg == 0 ? 0 : flg > 0 ? 1 : -1;
		}
	}

	/**
	 * 月产品金额从高到低进行排序
	 */
	public class MonthAmtProdComparator implements Comparator {

		/**
		 * Descending by monthly product amount: the larger mamt returns -1 and is placed first.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			MgrOrdProd lord = (MgrOrdProd) lhs;
			MgrOrdProd rord = (MgrOrdProd) rhs;
			double flg = lord.mamt - rord.mamt;
			return flg == 0 ? 0 : flg < 0 ? 1 : -1;
		}
	}
}
