/*
 * Shows a manager's team statistics for today and for the month on three swipeable pages: visits,
 * order summaries and product summaries. onCreate reads the target ids from the intent, and
 * initView builds the pages. search then fires three DataRequestTask calls staggered in time, and
 * each result comes back through inflateContentViews, which fills the list for its page. The
 * shared cur_index field decides which page's totals the header shows; showHead recomputes them
 * whenever data arrives or the page changes. Tapping the today or month header re-sorts the
 * current page's list in place.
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
import com.ixvolio.app.adapter.DirOrderProdAdapter;
import com.ixvolio.app.adapter.DirOrderRouteAdapter;
import com.ixvolio.app.adapter.DirVistSumAdapter;
import com.ixvolio.app.bean.MgrOrdProd;
import com.ixvolio.app.bean.MgrOrdSum;
import com.ixvolio.app.bean.MgrVisitSum;
import com.ixvolio.app.bean.User;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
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
 * 团队今日真记和本月真记
 */
public class DirTeamUI extends BaseActivity {
	/**
	 * Log tag used by the page change listener.
	 */
	private String TAG = "DirTeamUI";

	/**
	 * Created while the activity is constructed on the main thread, so the delayed requests posted
	 * in search run on the main thread.
	 */
	private Handler mHandler = new Handler();
	private TextView ordmsgtv = null;
	private TextView prodmsgtv = null;
	private TextView visitmsgtv = null;
	private ViewPager viewPager;
	private LinearLayout todayind;
	private LinearLayout monthind;
	private RelativeLayout todaylayout;
	private RelativeLayout monthlayout;
	/**
	 * Index of the visible page: 0 visits, 1 orders, 2 products; it picks both the header totals
	 * and the list that the today and month taps sort.
	 */
	private int cur_index = 0;
	private SmartImageView usrimg;
	/**
	 * Holds the three inflated page views in page order; MyAdapter serves pages from this list by
	 * position.
	 */
	private List<View> viewlist = new ArrayList<View>();

	private List<MgrVisitSum> mgrvisitlistitms = new ArrayList<MgrVisitSum>();// 拜访汇总信息
	private List<MgrOrdSum> ordlistitms = new ArrayList<MgrOrdSum>();// 订单汇总信息
	private List<OrdSumProdGroup> prodlistitms = new ArrayList<OrdSumProdGroup>();// 产品汇总信息

	private EditableListView mgrvisitlistView;
	private EditableListView ordlistView;
	private EditableExpandListView prodlistView;
	private DirVistSumAdapter mgrvisitadapter = null;
	private DirOrderRouteAdapter ordadapter = null;
	private DirOrderProdAdapter prodadapter = null;

	private TextView dqratetv;
	private TextView dqtytv;
	private TextView dgqtytv;
	private TextView mqratetv;
	private TextView mqtytv;
	private TextView mgqtytv;
	private TextView zjtv;

	private PullToRefreshScrollView mVistPullToRefresh;
	private PullToRefreshScrollView mOrdPullToRefresh;
	private PullToRefreshScrollView mProdPullToRefresh;
	/**
	 * Customer id is kept here but is not read anywhere in this class.
	 */
	private long cur_custid = 0;// 当前访问的客户id

	private String zjname = "";
	/**
	 * Id from the "dirid" extra; it is used only when no "diruid" extra was passed, and -1 means
	 * absent.
	 */
	private long dirid = -1;
	/**
	 * Takes precedence over dirid when choosing whose data to load; -1 means absent, and then the
	 * current login user is used if dirid is also absent.
	 */
	private long mDiruid;// 传递过来的diruid

	private TextView zhgtv;
	private TextView mngtv;

	/**
	 * Reads the ids and display name from the intent before initView, because initView picks its
	 * refresh targets from them and shows the name.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mng_team);
		this.mDiruid = getIntent().getLongExtra("diruid", -1);
		this.zjname = getIntent().getStringExtra("nam");
		this.dirid = getIntent().getLongExtra("dirid", -1);
		initView();
		// Passes true only to the first visit request; the delayed order and product requests
		// always pass false.
		search(true);
	}

	private DecimalFormat df = new DecimalFormat("0.0");
	/**
	 * Holds one entry per child of ind_layout, filled in initView and recolored on each page
	 * change.
	 */
	private ImageView[] indimgs;// 用于存放指引点的向量

	/**
	 * Finds the header views, builds the three pages, and wires the click, page and
	 * pull-to-refresh listeners; tapping the name runs it again together with a new search.
	 */
	@Override
	public void initView() {
		dqratetv = getTextView(R.id.dqratetv);
		dqtytv = getTextView(R.id.dqtytv);
		dgqtytv = getTextView(R.id.dgqtytv);
		zjtv = getTextView(R.id.zjtv);
		mngtv = getTextView(R.id.mngtv);
		zhgtv = getTextView(R.id.zhgtv);
		// The manager and supervisor labels of the shared mng_team layout are hidden on this
		// screen.
		mngtv.setVisibility(View.GONE);
		zhgtv.setVisibility(View.GONE);
		todayind = (LinearLayout) findViewById(R.id.todayind);
		todaylayout = (RelativeLayout) findViewById(R.id.todaylayout);

		mqratetv = getTextView(R.id.mqratetv);
		mqtytv = getTextView(R.id.mqtytv);
		mgqtytv = getTextView(R.id.mgqtytv);
		monthind = (LinearLayout) findViewById(R.id.monthind);
		monthlayout = (RelativeLayout) findViewById(R.id.monthlayout);
		usrimg = (SmartImageView) findViewById(R.id.usr_img);
		dqtytv.setText("0");
		dgqtytv.setText("0");
		mqtytv.setText("0");
		mgqtytv.setText("0");
		zjtv.setText(zjname);
		zjtv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initView();
				search(true);
			}
		});
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Clearing the lists and adapters lets a repeated call start fresh: the next results
		// create new adapters bound to the newly inflated list views instead of notifying the old
		// ones.
		viewlist.clear();
		mgrvisitadapter = null;
		ordadapter = null;
		prodadapter = null;

		// 拜访
		View v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		this.mgrvisitlistView = (EditableListView) v.findViewById(R.id.listView);
		this.visitmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		// The visit page is added first, so it sits at pager position 0 and matches cur_index 0.
		this.viewlist.add(v);
		mVistPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);

		// 订单
		v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		this.ordlistView = (EditableListView) v.findViewById(R.id.listView);
		this.ordmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		this.viewlist.add(v);
		mOrdPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);

		// 产品
		v = getLayoutInflater().inflate(R.layout.expandlistviewlayout, null);
		this.prodlistView = (EditableExpandListView) v.findViewById(R.id.listView);
		this.prodmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		this.viewlist.add(v);
		mProdPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);

		// Every child of ind_layout is cast to ImageView, so that layout must contain only image
		// views, one per page.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ind_layout);
		indimgs = new ImageView[ll.getChildCount()];
		for (int i = 0; i < indimgs.length; i++) {
			indimgs[i] = (ImageView) ll.getChildAt(i);
		}

		// The avatar shows the logged-in user's face image, even when another manager's team is
		// being viewed.
		User curuser = this.mAppctx.getCurUser();
		this.usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(curuser.getFaceImg()),
				R.drawable.photo70_add_a, R.drawable.photo100_loading);
		usrimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UIHelper.showHome(DirTeamUI.this);
			}
		});

		// Sorts the current page's list by today's figures (order flag 0) and highlights the today
		// indicator. On the product page, cur_index 2 gives "prod", which ordderBy does not sort.
		todaylayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String flg = "visit";
				if (cur_index == 1) {
					flg = "ordsum";
				}
				if (cur_index == 2) {
					flg = "prod";
				}
				ordderBy(flg, 0);
				todayind.setBackgroundColor(getColorByResId(R.color.white));
				monthind.setBackgroundColor(getColorByResId(R.color.activation_color));
			}
		});
		// Same as the today tap but sorts by month figures (order flag 1); it also makes the month
		// indicator visible before recoloring it.
		monthlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String flg = "visit";
				if (cur_index == 1) {
					flg = "ordsum";
				}
				if (cur_index == 2) {
					flg = "prod";
				}
				ordderBy(flg, 1);
				monthind.setVisibility(View.VISIBLE);
				monthind.setBackgroundColor(getColorByResId(R.color.white));
				todayind.setBackgroundColor(getColorByResId(R.color.activation_color));
			}
		});
		MyAdapter adapter = new MyAdapter();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(adapter);

		// Each pull-to-refresh reloads only its own page, using the same id precedence as search:
		// diruid first, then dirid, then the login user.
		if (mDiruid != -1) {
			mVistPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				public void onRefresh(PullToRefreshBase refreshView) {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findVistSumByDir", false);
					drtask.execute(mDiruid);
				}
			});
			mOrdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				public void onRefresh(PullToRefreshBase refreshView) {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByDir", false);
					drtask.execute(mDiruid);
				}
			});
			mProdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				public void onRefresh(PullToRefreshBase refreshView) {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByProdDir", false);
					drtask.execute(mDiruid);
				}
			});

		} else if (dirid != -1) {
			mVistPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				public void onRefresh(PullToRefreshBase refreshView) {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findVistSumByDir", false);
					drtask.execute(dirid);
				}
			});
			mOrdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				public void onRefresh(PullToRefreshBase refreshView) {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByDir", false);
					drtask.execute(dirid);
				}
			});
			mProdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				public void onRefresh(PullToRefreshBase refreshView) {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByProdDir", false);
					drtask.execute(dirid);
				}
			});

		} else {// 未传入id时使用当前登录用户
			mVistPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				public void onRefresh(PullToRefreshBase refreshView) {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findVistSumByDir", false);
					drtask.execute(getCurLogiUId());
				}
			});
			mOrdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				public void onRefresh(PullToRefreshBase refreshView) {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByDir", false);
					drtask.execute(getCurLogiUId());
				}
			});
			mProdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				public void onRefresh(PullToRefreshBase refreshView) {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByProdDir", false);
					drtask.execute(getCurLogiUId());
				}
			});
		}
	}

	/**
	 * Requests visits at once, order summaries after 5000 ms and product summaries after 10000 ms,
	 * so the three requests start in that order. The flag is passed only to the first task. The id
	 * comes from mDiruid when it is set, then dirid, else the current login user id.
	 */
	public void search(boolean flg) {
		if (mDiruid != -1) {
			DataRequestTask drtask = new DataRequestTask(this, "findVistSumByDir", flg);
			drtask.execute(mDiruid);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByDir", false);
					drtask.execute(mDiruid);
				}
			}, 5000);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByProdDir", false);
					drtask.execute(mDiruid);
				}
			}, 10000);
		} else if (dirid != -1) {
			DataRequestTask drtask = new DataRequestTask(this, "findVistSumByDir", flg);
			drtask.execute(dirid);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByDir", false);
					drtask.execute(dirid);
				}
			}, 5000);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByProdDir", false);
					drtask.execute(dirid);
				}
			}, 10000);
		} else {
			DataRequestTask drtask = new DataRequestTask(this, "findVistSumByDir", flg);
			drtask.execute(getCurLogiUId());

			mHandler.postDelayed(new Runnable() {
				public void run() {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByDir", false);
					drtask.execute(getCurLogiUId());
				}
			}, 5000);
			mHandler.postDelayed(new Runnable() {
				public void run() {
					DataRequestTask drtask = new DataRequestTask(DirTeamUI.this, "findOrdSumByProdDir", false);
					drtask.execute(getCurLogiUId());
				}
			}, 10000);
		}

	}

	/**
	 * Dispatches a finished request by its action name. A response of an unexpected type for that
	 * action is ignored, and then the page's refresh spinner is not stopped. On success the
	 * matching show method fills the list; otherwise the server message is shown as a long toast.
	 */
	@Override
	public void inflateContentViews(Object rspData, String act) {
		System.out.print("act---------" + act);
		if ("findVistSumByDir".equals(act)) {
			if (rspData instanceof MgrVistSumResult) {
				mVistPullToRefresh.onRefreshComplete();
				MgrVistSumResult result = (MgrVistSumResult) rspData;
				if (result.isSuccessful()) {
					showVisitResult(result.getLst());
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findOrdSumByDir".equals(act)) {
			if (rspData instanceof MgrOrdSumResult) {
				mOrdPullToRefresh.onRefreshComplete();
				MgrOrdSumResult result = (MgrOrdSumResult) rspData;
				if (result.isSuccessful()) {
					showOrdResult(result.getLst());
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findOrdSumByProdDir".equals(act)) {
			if (rspData instanceof MgrOrdProdResult) {
				mProdPullToRefresh.onRefreshComplete();
				MgrOrdProdResult result = (MgrOrdProdResult) rspData;
				if (result.isSuccessful()) {
					showProdResult(result.getMlst());
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
	}

	/**
	 * Copies the results into the list the adapter already holds, so notifyDataSetChanged is
	 * enough once the adapter exists. The header is recomputed only if the visit page is current,
	 * because showHead follows cur_index.
	 */
	public void showVisitResult(List<MgrVisitSum> list) {
		this.mgrvisitlistitms.clear();
		this.mgrvisitlistitms.addAll(list);
		showHead();
		if (this.mgrvisitadapter == null) {
			this.mgrvisitadapter = new DirVistSumAdapter(this, R.layout.visitsum_item, this.mgrvisitlistitms, zjname,
					mDiruid);
			mgrvisitlistView.setAdapter(this.mgrvisitadapter);
		} else {
			this.mgrvisitadapter.notifyDataSetChanged();
		}

		// An empty result hides the list and shows the page's message text instead.
		if (list == null || list.size() == 0) {
			mgrvisitlistView.setVisibility(View.GONE);
			visitmsgtv.setVisibility(View.VISIBLE);
		} else {
			mgrvisitlistView.setVisibility(View.VISIBLE);
			visitmsgtv.setVisibility(View.GONE);
		}
	}

	/**
	 * Same pattern as showVisitResult for the order summary page, at pager position 1.
	 */
	public void showOrdResult(List<MgrOrdSum> list) {
		this.ordlistitms.clear();
		this.ordlistitms.addAll(list);
		showHead();
		if (this.ordadapter == null) {
			this.ordadapter = new DirOrderRouteAdapter(this, R.layout.ordydsum_item, this.ordlistitms, zjname, mDiruid);
			ordlistView.setAdapter(this.ordadapter);
		} else {
			this.ordadapter.notifyDataSetChanged();
		}

		if (list == null || list.size() == 0) {
			ordlistView.setVisibility(View.GONE);
			ordmsgtv.setVisibility(View.VISIBLE);
		} else {
			ordlistView.setVisibility(View.VISIBLE);
			ordmsgtv.setVisibility(View.GONE);
		}
	}

	/**
	 * Same pattern for the expandable product page. On first creation it disables the group
	 * indicator, allows one open group at a time and sets the list as not expanded.
	 */
	public void showProdResult(List<OrdSumProdGroup> list) {
		this.prodlistitms.clear();
		this.prodlistitms.addAll(list);
		showHead();
		if (prodadapter == null) {
			prodadapter = new DirOrderProdAdapter(this, this.prodlistitms, R.layout.order_prod_group,
					R.layout.order_prod_item);
			prodlistView.setHasIndicator(false);
			prodlistView.setAdapter(prodadapter);
			prodlistView.setExpandOnlyOneGroup(true);
			prodlistView.setExpanded(false);

		} else {
			prodadapter.notifyDataSetChanged();
		}

		if (list == null || list.size() == 0) {
			prodlistView.setVisibility(View.GONE);
			prodmsgtv.setVisibility(View.VISIBLE);
		} else {
			prodlistView.setVisibility(View.VISIBLE);
			prodmsgtv.setVisibility(View.GONE);
		}

	}

	/**
	 * 拜访头信息拼装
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

		// The rate format uses two decimals, unlike the one-decimal df field.
		this.dqratetv.setText(dgqty != 0 ? df.format(((dqty * 100.0) / dgqty)) + "%" : "");

		this.mqratetv.setText(mgqty != 0 ? df.format(((mqty * 100.0) / mgqty)) + "%" : "");

		this.dqtytv.setText(dqty + "家");
		this.dgqtytv.setText((int) dgqty + "家");

		this.mqtytv.setText(mqty + "家");
		this.mgqtytv.setText((int) mgqty + "家");

	}

	/**
	 * 订单头信息拼装
	 */
	public void showOrdSumHead(List<MgrOrdSum> list) {

		DecimalFormat df = new DecimalFormat("0.00");

		double dqty = 0;
		double mqty = 0;
		double damt = 0;
		double mamt = 0;
		double mgsale = 0;
		double dgsale = 0;
		for (MgrOrdSum ord : list) {
			dqty += ord.dqty;
			mqty += ord.mqty;
			damt += ord.damt;
			mamt += ord.mamt;
			dgsale += ord.dgsale;
			mgsale += ord.mgsale;
		}

		// A zero sale target leaves the rate text empty.
		this.dqratetv.setText(dgsale != 0 ? df.format((100 * dqty) / dgsale) + "%" : "");
		this.dqtytv.setText(dqty + "箱");
		this.dgqtytv.setText(dgsale + "箱");

		this.mqratetv.setText(mgsale != 0 ? df.format((100 * mqty / mgsale)) + "%" : "");
		this.mqtytv.setText(mqty + "箱");
		this.mgqtytv.setText(mgsale + "箱");
	}

	/**
	 * 产品头信息显示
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
		this.dqratetv.setText(dsku + "sku");
		this.mqratetv.setText(msku + "sku");
		this.dqtytv.setText(dqty + "箱");
		this.dgqtytv.setText(df.format(damt) + "元");
		this.mqtytv.setText(mqty + "箱");
		this.mgqtytv.setText(df.format(mamt) + "元");
	}

	/**
	 * 排序
	 */
	public void ordderBy(String flg, final int ordflg) {
		// The dialog is shown and dismissed in the same call on the UI thread, around a
		// synchronous sort.
		this.showLoadingDialog(this.getString(R.string.loading_prompt));
		if ("visit".equals(flg)) {
			if (ordflg == 0) {
				Collections.sort(mgrvisitlistitms, new CurVisitComparator());
			}
			if (ordflg == 1) {
				Collections.sort(mgrvisitlistitms, new MonthVisitComparator());
			}
			if (mgrvisitadapter != null) {
				mgrvisitadapter.notifyDataSetChanged();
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

		this.dismissLoadingDialog();
	}

	/**
	 * 显示经理的团队信息
	 */
	public void showMgrVisitFollow(long uidid, long dirid, String zjname, String name) {
		UIHelper.showMgrTeamUI(this, uidid, dirid, zjname, name);

	}

	/**
	 * Opens an order's detail screen for the given order number and customer.
	 */
	public void showOrderMsg(String ordno, long custid) {
		UIHelper.showMgrOrderMsg(this, ordno, custid);
	}

	/**
	 * Recomputes the header from the list of the current page only; any other index leaves the
	 * header unchanged.
	 */
	public void showHead() {
		if (cur_index == 0) {
			showVisitSumHead(this.mgrvisitlistitms);
		} else if (cur_index == 1) {
			showOrdSumHead(this.ordlistitms);
		} else if (cur_index == 2) {
			showProdSumHead(this.prodlistitms);
		}
	}

	/**
	 * Serves the three prebuilt page views. Each view is its own key object, which is why
	 * isViewFromObject compares by identity.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewlist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view instance that instantiateItem added for this position.
			container.removeView(viewlist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}

	/**
	 * Keeps cur_index, the header totals and the page dots in step with the pager.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int index) {
			Log.d(TAG, "onPageSelected:index," + index);
			cur_index = index;
			showHead();
			// The selected page's dot turns yellow and every other dot turns dark. The null check
			// covers a call made before initView has filled the array.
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
	 * Sorts visits by today's count, largest first. For example, dqty 5 against 3 gives a
	 * difference of 2, so it returns -1 and the 5 comes first; equal counts return 0.
	 */
	public class CurVisitComparator implements Comparator {

		public int compare(Object lhs, Object rhs) {
			MgrVisitSum lord = (MgrVisitSum) lhs;
			MgrVisitSum rord = (MgrVisitSum) rhs;
			double flg = (lord.dqty - rord.dqty);
			if (flg == 0) {
				return 0;
			}
			return flg < 0 ? 1 : -1;
		}
	}

	/**
	 * Sorts visits by month count, largest first, with the same sign logic as the today
	 * comparator.
	 */
	public class MonthVisitComparator implements Comparator {

		public int compare(Object lhs, Object rhs) {
			MgrVisitSum lord = (MgrVisitSum) lhs;
			MgrVisitSum rord = (MgrVisitSum) rhs;
			double flg = (lord.mqty - rord.mqty);
			if (flg == 0) {
				return 0;
			}
			return flg < 0 ? 1 : -1;
		}
	}

	/**
	 * Sorts order summaries by today's amount, largest first.
	 */
	public class CurOrdComparator implements Comparator {

		public int compare(Object lhs, Object rhs) {
			MgrOrdSum lord = (MgrOrdSum) lhs;
			MgrOrdSum rord = (MgrOrdSum) rhs;
			double flg = (lord.damt - rord.damt);
			if (flg == 0) {
				return 0;
			}
			return flg < 0 ? 1 : -1;
		}
	}

	/**
	 * Sorts order summaries by month amount, largest first.
	 */
	public class MonthOrdComparator implements Comparator {

		public int compare(Object lhs, Object rhs) {
			MgrOrdSum lord = (MgrOrdSum) lhs;
			MgrOrdSum rord = (MgrOrdSum) rhs;
			double flg = (lord.mamt - rord.mamt);
			if (flg == 0) {
				return 0;
			}
			return flg < 0 ? 1 : -1;
		}
	}

	/**
	 * Returns 1 when the left amount is larger, so it sorts products by today's amount in
	 * ascending order, the reverse direction of the other comparators.
	 */
	public class CurAmtProdComparator implements Comparator {

		public int compare(Object lhs, Object rhs) {
			MgrOrdProd lord = (MgrOrdProd) lhs;
			MgrOrdProd rord = (MgrOrdProd) rhs;
			double flg = (lord.damt - rord.damt);
			if (flg == 0) {
				return 0;
			}
			return flg > 0 ? 1 : -1;
		}
	}

	/**
	 * Sorts products by month amount, largest first.
	 */
	public class MonthAmtProdComparator implements Comparator {

		public int compare(Object lhs, Object rhs) {
			MgrOrdProd lord = (MgrOrdProd) lhs;
			MgrOrdProd rord = (MgrOrdProd) rhs;
			double flg = (lord.mamt - rord.mamt);
			if (flg == 0) {
				return 0;
			}
			return flg < 0 ? 1 : -1;
		}
	}

	/**
	 * Returning true lets the inflated team_ui menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.team_ui, menu);
		return true;
	}

}
