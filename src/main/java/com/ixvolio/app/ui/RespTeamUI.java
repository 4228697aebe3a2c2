/*
 * Android activity that shows three swipeable pages for one responsible user: a visit summary, an
 * order summary and a product summary grouped by product group. Each page also has a header of
 * today/month totals above it. search starts one request per page, with the order and product
 * requests held back by delays, and each pull-to-refresh re-sends only its own page's action.
 * inflateContentViews dispatches on the same action names, refills the matching backing list and
 * calls showHead. showHead reads cur_index, which the page listener keeps in step with the pager,
 * so the header always describes the visible page. The today/month headers re-sort the visible
 * list by the day or month figure.
 */
package com.ixvolio.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.OrderProdAdapter;
import com.ixvolio.app.adapter.RespOrderRouteAdapter;
import com.ixvolio.app.adapter.RespVisiteAdapter;
import com.ixvolio.app.bean.OrdSumMgr;
import com.ixvolio.app.bean.OrdSumProd;
import com.ixvolio.app.bean.User;
import com.ixvolio.app.bean.VistSum;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.ImageUtils;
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
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RespTeamUI extends BaseActivity {

	private String TAG = "RespTeamUI";
	/**
	 * Created while the activity is constructed, so the delayed requests posted in search run on
	 * that thread's looper.
	 */
	private Handler mHandler = new Handler();
	private TextView dqratetv;
	private TextView dqtytv;
	private TextView dgqtytv;
	private LinearLayout todayind;
	private RelativeLayout todaylayout;
	private TextView ordmsgtv = null;
	private TextView prodmsgtv = null;
	private TextView visitmsgtv = null;

	private TextView mqratetv;
	private TextView mqtytv;
	private TextView mgqtytv;
	private PullToRefreshScrollView mOrdPullToRefresh;
	private PullToRefreshScrollView mProdPullToRefresh;
	private PullToRefreshScrollView mVistPullToRefresh;

	private TextView zjtv;
	private TextView mngtv;
	private TextView zhgtv;

	private LinearLayout monthind;
	private RelativeLayout monthlayout;

	/**
	 * One dot per child of ind_layout, in page order; onPageSelected highlights the dot whose
	 * index equals the selected page.
	 */
	private ImageView[] indimgs;
	/**
	 * Page index shared by showHead, the header click handlers and onPageSelected: 0 is visits, 1
	 * is orders, 2 is products, matching the order pages are added to viewlist in initView.
	 */
	private int cur_index = 0;
	private ViewPager viewPager;
	/**
	 * Holds the three page views built once in initView; MyAdapter only attaches and detaches
	 * these same instances and never inflates new ones.
	 */
	private List<View> viewlist = new ArrayList<View>();

	private EditableListView visitlistView;
	/**
	 * The adapter is built over this exact list, so results are loaded by clearing and refilling
	 * it rather than replacing the reference, which would leave the adapter showing the old list.
	 */
	private List<VistSum> visitlistitms = new ArrayList<VistSum>();

	private EditableListView ordlistView;
	private List<OrdSumMgr> ordlistitms = new ArrayList<OrdSumMgr>();

	private EditableExpandListView prodlistView;
	private List<OrdSumProdGroup> prodlistitms = new ArrayList<OrdSumProdGroup>();

	private RespVisiteAdapter visitadapter = null;
	private RespOrderRouteAdapter ordadapter = null;
	private OrderProdAdapter prodadapter = null;

	/**
	 * -1 when no "uid" extra was passed; then every request uses getCurLogiUId() instead.
	 */
	private long mrespuid = -1;
	private String zjname = "";
	private String jlname = "";
	private String zgname = "";
	private SmartImageView usrimg;

	private long cur_custid = 0;
	/**
	 * Passed unchanged to the UIHelper back-navigation calls from the name labels.
	 */
	private long dirid = -1;
	private long mgrid = -1;
	private DecimalFormat df = new DecimalFormat("0.0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mng_team);
		// Extras must be read before initView, which puts the three names on screen and picks the
		// uid for the refresh listeners.
		mrespuid = getIntent().getLongExtra("uid", -1);

		zjname = getIntent().getStringExtra("zjnam");
		jlname = getIntent().getStringExtra("jlnam");
		zgname = getIntent().getStringExtra("nam");
		dirid = getIntent().getLongExtra("dirid", -1);
		mgrid = getIntent().getLongExtra("mgrid", -1);
		System.out.print("RespMgrid--------------------------" + mgrid);

		// initView must run first: results handled in inflateContentViews touch the list views,
		// message views and pull-to-refresh views it looks up.
		initView();
		search(true);
	}

	@SuppressLint("InflateParams")
	@Override
	public void initView() {
		dqratetv = getTextView(R.id.dqratetv);
		dqtytv = getTextView(R.id.dqtytv);
		dgqtytv = getTextView(R.id.dgqtytv);
		todayind = (LinearLayout) findViewById(R.id.todayind);
		todaylayout = (RelativeLayout) findViewById(R.id.todaylayout);
		mqratetv = getTextView(R.id.mqratetv);
		mqtytv = getTextView(R.id.mqtytv);
		mgqtytv = getTextView(R.id.mgqtytv);

		zjtv = getTextView(R.id.zjtv);
		mngtv = getTextView(R.id.mngtv);
		zhgtv = getTextView(R.id.zhgtv);
		zjtv.setText(zjname);
		mngtv.setText(jlname);
		zhgtv.setText(zgname);

		zhgtv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mngtv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.BackMgr(RespTeamUI.this, dirid, mgrid, zjname, jlname);
			}
		});
		zjtv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.BackDir(RespTeamUI.this, dirid, zjname);
			}
		});
		monthind = (LinearLayout) findViewById(R.id.monthind);
		monthlayout = (RelativeLayout) findViewById(R.id.monthlayout);
		usrimg = (SmartImageView) findViewById(R.id.usr_img);

		dqtytv.setText("0");
		dgqtytv.setText("0");

		mqtytv.setText("0");
		mgqtytv.setText("0");

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		// Page 0 (visits); the inflated root is stored in viewlist and its list, empty-message
		// text and pull view are kept in fields.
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

		// Page 2 (products) uses the expandable layout because its rows are product groups with
		// child products.
		v = getLayoutInflater().inflate(R.layout.expandlistviewlayout, null);
		prodlistView = (EditableExpandListView) v.findViewById(R.id.listView);
		prodmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		mProdPullToRefresh = (PullToRefreshScrollView) v
				.findViewById(R.id.pulltorefresh);

		LinearLayout ll = (LinearLayout) findViewById(R.id.ind_layout);
		// Every child of ind_layout is cast to ImageView, so adding a non-ImageView child there
		// would throw a ClassCastException here.
		indimgs = new ImageView[ll.getChildCount()];
		for (int i = 0; i < indimgs.length; i++) {
			indimgs[i] = (ImageView) ll.getChildAt(i);
		}

		// The avatar shows the logged-in user from the app context even when the page describes
		// another uid; tapping it goes to the home screen.
		User curuser = mAppctx.getCurUser();

		usrimg.setImageUrl(
				ImageUtils.getMinImageHttpUrl(curuser.getFaceImg()),
				R.drawable.photo70_add_a, R.drawable.photo100_loading);
		usrimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showHome(RespTeamUI.this);
			}
		});

		// Picks the list from the current page and sorts it by the day figure (ordflg 0), then
		// marks today as the active header and month as inactive; the month handler below does the
		// same with ordflg 1.
		todaylayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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

		monthlayout.setOnClickListener(new OnClickListener() {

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

				monthind.setBackgroundColor(getColorByResId(R.color.activation_color));
				todayind.setBackgroundColor(getColorByResId(R.color.white_gary));
			}
		});

		MyAdapter adapter = new MyAdapter();

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		viewPager.setAdapter(adapter);

		// The uid is fixed into the refresh listeners here, once; each pull sends only its own
		// page's action, with a false flag, to the same actions search uses.
		if (mrespuid != -1) {
			mVistPullToRefresh
					.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							new DataRequestTask(RespTeamUI.this,
									"findVistSumByResp", false)
									.execute(mrespuid);
						}
					});
			mOrdPullToRefresh
					.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							new DataRequestTask(RespTeamUI.this,
									"findOrdSumByResp", false)
									.execute(mrespuid);
						}
					});
			mProdPullToRefresh
					.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							new DataRequestTask(RespTeamUI.this,
									"findOrdSumByProdResp", false)
									.execute(mrespuid);
						}
					});
		} else {
			mVistPullToRefresh
					.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							new DataRequestTask(RespTeamUI.this,
									"findVistSumByResp", false)
									.execute(getCurLogiUId());
						}

					});
			mOrdPullToRefresh
					.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							new DataRequestTask(RespTeamUI.this,
									"findOrdSumByResp", false)
									.execute(getCurLogiUId());
						}

					});
			mProdPullToRefresh
					.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ScrollView> refreshView) {
							new DataRequestTask(RespTeamUI.this,
									"findOrdSumByProdResp", false)
									.execute(getCurLogiUId());
						}

					});
		}

	}

	/**
	 * Sends the visit request at once with the caller's flag, then the order request after 5000 ms
	 * and the product request after 10000 ms, each with a false flag.
	 */
	public void search(boolean flg) {
		// The order and product summaries are requested with a delay after the visit summary
		if (mrespuid != -1) {
			// The initial load asks for the same "ByResp" actions that inflateContentViews handles
			// and pull-to-refresh sends.
			new DataRequestTask(RespTeamUI.this, "findVistSumByResp", flg)
					.execute(mrespuid);
			// The delays are measured from this call, so the order and product requests start
			// about 5 and 10 seconds after the visit request was sent, whether or not it has
			// answered.
			mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new DataRequestTask(RespTeamUI.this,
									"findOrdSumByResp", false)
									.execute(mrespuid);
						}
					}, 5000);
			mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new DataRequestTask(RespTeamUI.this,
									"findOrdSumByProdResp", false)
									.execute(mrespuid);
						}
					}, 10000);
		} else {
			// With no responsible uid this request, the delayed order and product requests and
			// every pull-to-refresh use getCurLogiUId().
			new DataRequestTask(RespTeamUI.this, "findVistSumByResp", flg)
					.execute(getCurLogiUId());
			mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new DataRequestTask(RespTeamUI.this,
									"findOrdSumByResp", false)
									.execute(getCurLogiUId());
						}
					}, 5000);
			mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							new DataRequestTask(RespTeamUI.this,
									"findOrdSumByProdResp", false)
									.execute(getCurLogiUId());
						}
					}, 10000);
		}

	}

	@Override
	public void inflateContentViews(Object rspData, String act) {

		// Each branch acts only when the payload has the expected result type; any other payload
		// for that action is ignored and the pull indicator is left running.
		if ("findVistSumByResp".equals(act)) {
			if (rspData instanceof VistSumResult) {
				// Completed before checking success, so the pull indicator stops on a failed
				// result too, where the message is shown as a toast.
				mVistPullToRefresh.onRefreshComplete();
				VistSumResult result = (VistSumResult) rspData;
				if (result.isSuccessful()) {
					showVisitResult(result.getLst());
				} else {
					showLongToast(result.getMsg());
				}

			}
		}

		else if ("getDefProdByCustId".equals(act)) {

			// Shows the result message as a toast in every case; on success the result is stamped
			// with cur_custid and the store order screen opens, and on failure the message is also
			// shown in an alert dialog.
			if (rspData instanceof DefProdResult) {

				DefProdResult result = (DefProdResult) rspData;

				showLongToast(result.getMsg());

				if (result.isSuccessful()) {
					result.custid = cur_custid;
					UIHelper.showStoreOrder(this, result);
				} else {
					showAlertDialog(result.getMsg());
				}
			}
		}

		else if ("findOrdSumByResp".equals(act)) {

			if (rspData instanceof OrdSumMgrResult) {

				mOrdPullToRefresh.onRefreshComplete();

				OrdSumMgrResult result = (OrdSumMgrResult) rspData;
				if (result.isSuccessful()) {

					showOrdResult(result.getLst());

				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findOrdSumByProdResp".equals(act)) {

			if (rspData instanceof OrdSumProdMgrResult) {

				mProdPullToRefresh.onRefreshComplete();

				OrdSumProdMgrResult result = (OrdSumProdMgrResult) rspData;
				if (result.isSuccessful()) {
					showProdResult(result.getLst());
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
	}

	/**
	 * Loads a visit result: refills the backing list, recomputes the header for whichever page is
	 * current, creates the adapter on the first result or notifies it on later ones, and then
	 * shows either the list or the empty message.
	 */
	public void showVisitResult(List<VistSum> list) {

		visitlistitms.clear();
		visitlistitms.addAll(list);

		// Called on every result, but it recomputes the header of the visible page, so an order
		// result arriving while the visit page is shown redraws the visit header from the
		// unchanged visit list.
		showHead();

		if (visitadapter == null) {

			visitadapter = new RespVisiteAdapter(this,
					R.layout.visitsum_item, visitlistitms);
			visitlistView.setAdapter(visitadapter);
		} else {

			visitadapter.notifyDataSetChanged();
		}

		// Exactly one of the list and the empty-message text is visible: a non-empty result shows
		// the list, an empty one shows the message.
		visitlistView.setVisibility((list != null && list.size() != 0) ? View.VISIBLE
				: View.GONE);
		visitmsgtv
				.setVisibility((list == null || list.size() == 0) ? View.VISIBLE
						: View.GONE);
	}

	public void showOrdResult(List<OrdSumMgr> list) {

		ordlistitms.clear();
		ordlistitms.addAll(list);
		showHead();
		if (ordadapter == null) {

			ordadapter = new RespOrderRouteAdapter(this,
					R.layout.ordydsum_item, ordlistitms);
			ordlistView.setAdapter(ordadapter);
		} else {

			ordadapter.notifyDataSetChanged();
		}

		ordlistView.setVisibility((list != null && list.size() != 0) ? View.VISIBLE
				: View.GONE);
		ordmsgtv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Same flow as showVisitResult; the expandable list is set up once, when the adapter is
	 * created, to have no group indicator, allow only one expanded group at a time and start
	 * collapsed.
	 */
	public void showProdResult(List<OrdSumProdGroup> list) {

		prodlistitms.clear();
		prodlistitms.addAll(list);
		showHead();
		if (prodadapter == null) {

			prodadapter = new OrderProdAdapter(this, prodlistitms,
					R.layout.order_prod_group, R.layout.order_prod_item);
			prodlistView.setHasIndicator(false);
			prodlistView.setAdapter(prodadapter);
			prodlistView.setExpandOnlyOneGroup(true);
			prodlistView.setExpanded(false);
		} else {

			prodadapter.notifyDataSetChanged();
		}

		prodlistView.setVisibility((list != null && list.size() != 0) ? View.VISIBLE
				: View.GONE);
		prodmsgtv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Sums the day and month counts and targets over all rows, then shows each count as a
	 * percentage of its target with two decimals, plus the raw counts with a unit suffix.
	 */
	public void showVisitSumHead(List<VistSum> list) {

		DecimalFormat df = new DecimalFormat("0.00");
		int dqty = 0;
		int mqty = 0;

		double dgqty = 0;
		double mgqty = 0;

		for (VistSum ord : list) {
			dqty = dqty + ord.dqty;
			mqty = mqty + ord.mqty;
			dgqty = dgqty + ord.dgqty;
			mgqty = mgqty + ord.mgqty;

		}

		// A zero target leaves the rate blank instead of dividing by zero; e.g. dqty 3 and dgqty 4
		// give 3 * 100.0 / 4 = "75.00%".
		dqratetv.setText(dgqty != 0 ? df.format(dqty * 100.0 / dgqty) + "%" : "");
		mqratetv.setText(mgqty != 0 ? df.format(mqty * 100.0 / mgqty) + "%" : "");
		dqtytv.setText(String.valueOf(dqty) + "家");
		dgqtytv.setText(String.valueOf((int)dgqty) + "家");
		mqtytv.setText(String.valueOf(mqty) + "家");
		mgqtytv.setText(String.valueOf((int)mgqty) + "家");

	}

	/**
	 * Same layout as the visit header, but the totals are order quantities against the
	 * dgsale/mgsale sale targets; damt and mamt are summed here but not shown.
	 */
	public void showOrdSumHead(List<OrdSumMgr> list) {
		DecimalFormat df = new DecimalFormat("0.00");
		int dqty = 0;
		int mqty = 0;
		double damt = 0;
		double mamt = 0;

		double mgsale = 0;
		double dgsale = 0;

		for (OrdSumMgr ord : list) {
			dqty = dqty + ord.dqty;
			mqty = mqty + ord.mqty;
			damt = damt + ord.damt;
			mamt = mamt + ord.mamt;

			dgsale = dgsale + ord.dgsale;
			mgsale = mgsale + ord.mgsale;

		}

		// Blank when the day target is zero; e.g. dqty 30 against dgsale 40.0 shows "75.00%".
		dqratetv.setText(dgsale != 0 ? df.format(dqty * 100.0 / dgsale) + "%" : "");
		dqtytv.setText(String.valueOf(dqty) + "箱");
		dgqtytv.setText(df.format(dgsale) + "箱");

		mqratetv.setText(mgsale != 0 ? df.format(mqty * 100.0 / mgsale) + "%" : "");
		mqtytv.setText(df.format(mqty) + "箱");
		mgqtytv.setText(df.format(mgsale) + "箱");

	}

	/**
	 * Walks every product in every group: the rate fields show SKU counts, the qty fields show
	 * boxes, and the target fields show amounts.
	 */
	public void showProdSumHead(List<OrdSumProdGroup> grplist) {

		DecimalFormat df = new DecimalFormat("0.00");
		int dqty = 0;
		int mqty = 0;
		int dsku = 0;
		int msku = 0;

		double damt = 0;
		double mamt = 0;

		for (OrdSumProdGroup grp : grplist) {
			for (OrdSumProd ord : grp.getLst()) {

				dqty = dqty + ord.dqty;
				mqty = mqty + ord.mqty;
				damt = damt + ord.damt;
				mamt = mamt + ord.mamt;

				// A product counts toward the day SKU total only if it sold today, while every
				// product counts toward the month total; e.g. products with dqty 2, 0 and 1 give
				// dsku 2 and msku 3.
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
		mqtytv.setText(mqty + "箱");
		mgqtytv.setText(df.format(mamt) + "元");

	}

	/**
	 * flg picks the list ("visit" or "ordsum") and ordflg picks the key (0 day, 1 month); the
	 * loading dialog is shown and dismissed around a sort that runs on the calling thread.
	 */
	public void ordderBy(String flg, int ordflg) {

		showLoadingDialog(getString(R.string.loading_prompt));
		if ("visit".equals(flg)) {

			if (ordflg == 0) {

				Collections.sort(visitlistitms, new CurVisitComparator());

			}

			if (ordflg == 1) {
				Collections.sort(visitlistitms, new MonthVisitComparator());

			}
			// Notifies the adapter only if a result has already created it; before that the sorted
			// list is simply used when the adapter is built.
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

		dismissLoadingDialog();

	}

	/**
	 * Orders OrdSumMgr rows by damt, largest first; elements of any other type throw a
	 * ClassCastException from the raw Comparator cast.
	 */
	public class CurOrdComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {

			OrdSumMgr lord = (OrdSumMgr) lhs;
			OrdSumMgr rord = (OrdSumMgr) rhs;

			double flg = lord.damt - rord.damt;

			// Sign is inverted so larger values sort first: lhs.damt 5 and rhs.damt 8 give flg -3,
			// which returns 1 and places lhs after rhs. Equal values return 0, and
			// Collections.sort is stable, so ties keep their previous order.
			return flg == 0 ? 0 : (flg < 0 ? 1 : -1);

		}

	}

	public class MonthOrdComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			OrdSumMgr lord = (OrdSumMgr) lhs;
			OrdSumMgr rord = (OrdSumMgr) rhs;

			double flg = lord.mamt - rord.mamt;

			return flg == 0 ? 0 : (flg < 0 ? 1 : -1);
		}

	}

	public class CurVisitComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {

			VistSum lord = (VistSum) lhs;
			VistSum rord = (VistSum) rhs;

			double flg = lord.dqty - rord.dqty;

			return flg == 0 ? 0 : (flg < 0 ? 1 : -1);

		}

	}

	public class MonthVisitComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			VistSum lord = (VistSum) lhs;
			VistSum rord = (VistSum) rhs;

			double flg = lord.mqty - rord.mqty;

			return flg == 0 ? 0 : (flg < 0 ? 1 : -1);
		}

	}

	/**
	 * Unlike the other comparators here, this one returns 1 when lhs.damt is larger, so it orders
	 * products by day amount from smallest to largest.
	 */
	public class CurAmtProdComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {

			OrdSumProd lord = (OrdSumProd) lhs;
			OrdSumProd rord = (OrdSumProd) rhs;

			double flg = lord.damt - rord.damt;

			return flg == 0 ? 0 : (flg > 0 ? 1 : -1);

		}

	}

	public class MonthAmtProdComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {

			OrdSumProd lord = (OrdSumProd) lhs;
			OrdSumProd rord = (OrdSumProd) rhs;

			double flg = lord.mamt - rord.mamt;

			return flg == 0 ? 0 : (flg < 0 ? 1 : -1);

		}

	}

	public void showVisit(long uidid) {
		UIHelper.showVisitFollow(this, uidid);
	}

	public void showOrderMsg(String ordno, long custid) {

		UIHelper.showOrderMsg(this, ordno, custid);
	}

	/**
	 * Pages outside 0..2 leave the header unchanged.
	 */
	public void showHead() {
		if (cur_index == 0) {
			showVisitSumHead(visitlistitms);
		} else if (cur_index == 1) {
			showOrdSumHead(ordlistitms);
		} else if (cur_index == 2) {
			showProdSumHead(prodlistitms);
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Stores the new index before calling showHead, since showHead reads cur_index to choose
		 * which list and totals to show.
		 */
		@Override
		public void onPageSelected(int arg0) {
			Log.d(TAG, "onPageSelected:index," + arg0);
			cur_index = arg0;
			showHead();

			// The selected page's dot gets the yellow drawable and every other dot the dark one;
			// the null check covers a selection before initView has filled the array.
			for (int i = 0; indimgs != null && i < indimgs.length; i++) {
				if (arg0 == i) {
					indimgs[i]
							.setImageDrawable(getDrawableByResId(R.drawable.yellow_dot));
				} else {
					indimgs[i]
							.setImageDrawable(getDrawableByResId(R.drawable.dark_dot));
				}
			}

		}
	}

	/**
	 * The prebuilt page view itself is the key object, so isViewFromObject is an identity check
	 * and destroyItem just detaches the view for later reuse.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewlist.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewlist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Inserted at child index 0 of the container; the returned object is the same view,
			// which isViewFromObject compares against.
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.team_ui, menu);
		// Returning true shows the inflated menu.
		return true;
	}

}
