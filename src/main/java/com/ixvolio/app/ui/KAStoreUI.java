/*
 * Activity showing three swipeable list pages (guide plans, order summaries per customer and order
 * summaries per product), each with pull-to-refresh, above a shared header with a today column and
 * a month column. Loading runs through DataRequestTask with a string action key. The response
 * comes back to inflateContentViews under the same key, which refills the matching list, then
 * calls showHead to rebuild the header for the selected page. The field cur_index is set by the
 * page listener and decides which request the refresh actions send and which summary the header
 * shows. The field daymonth keeps the today/month choice, so each reload is sorted the same way
 * again.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.KADGAdapter;
import com.ixvolio.app.adapter.OrderAdapter;
import com.ixvolio.app.adapter.OrderProdAdapter;
import com.ixvolio.app.bean.DeliOrder;
import com.ixvolio.app.bean.KAYDManagerDG;
import com.ixvolio.app.bean.OrdSum;
import com.ixvolio.app.bean.OrdSumProd;
import com.ixvolio.app.bean.ThordByCutidBean;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.KAYDManagerDGResult;
import com.ixvolio.app.result.OrdSumProdResult;
import com.ixvolio.app.result.OrdSumResult;
import com.ixvolio.app.result.ThordByCutidResult;
import com.ixvolio.app.widget.EditableExpandListView;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Gets getTextView, mAppctx, the loading dialogs and the response callback inflateContentViews
 * from BaseActivity. DataRequestTask delivers its results back into that callback.
 */
public class KAStoreUI extends BaseActivity {

	/**
	 * The header text views change meaning with the page. On the customer page they show sales,
	 * purchases and stock. On the product page they show quantity, amount and SKU counts. The
	 * guide page writes only the month column.
	 */
	private TextView curqtytv, curamttv, curaotv;// 今日
	private RelativeLayout todaylayout, monthlayout;
	private LinearLayout monthind, todayind;
	private TextView monthqtytv, monthamttv, monthaotv;// 月
	private Button refreshbtn = null;
	/**
	 * Holds one dot per child of ind_layout. onPageSelected highlights the dot at the same index
	 * as the selected page.
	 */
	private ImageView[] indimgs;// 底部图标引导页。
	private TextView custmsgtv = null,prodmsgtv = null,delimsgtv=null;	 

	private PullToRefreshScrollView mPullToRefresh, mProdPullToRefresh,mDeliPullToRefresh;
	private ViewPager viewPager; // android-support-v4中的滑动组件

	/**
	 * Page index: 0 is guide, 1 is customer, 2 is product, matching the order of viewlist.add in
	 * initView. Only onPageSelected changes it.
	 */
	private int cur_index = 0;// 当前页码
	private List<View> viewlist = new ArrayList<View>();// Tab页面列表
	/**
	 * The adapters are built over these same list objects. The show methods therefore clear and
	 * refill them in place and then notify, instead of replacing the list.
	 */
	private List<OrdSum> listitms = new ArrayList<OrdSum>();/* 客户维度订单 */
	private List<KAYDManagerDG> delilistitms = new ArrayList<KAYDManagerDG>();/* 需导购订单 */
	private List<OrdSumProdGroup> prodlistitms = new ArrayList<OrdSumProdGroup>(); /* 产品维度订单 */

	private OrderAdapter adapter = null;
	private OrderProdAdapter prodadapter = null;
	private KADGAdapter delidapter = null;

	private EditableListView custlistView;
	private EditableExpandListView prodlistView;
	private EditableListView delilistView;

	/**
	 * Set by showOrder before the getDefProdByCustId request. The response handler copies it into
	 * the result, because the response itself does not carry which customer was asked for.
	 */
	private long cur_custid = 0;
	private String cpycod=""; 
	/**
	 * 0 means today and 1 means month. It is set by the two header clicks and reused by
	 * inflateContentViews when it sorts after each reload.
	 */
	private int daymonth = 0;
	private String ordno="";
	private long custid=-1L;

	public long getCustid() {
		return custid;
	}

	public void setCustid(long custid) {
		this.custid = custid;
	}

	public void setOrdno(String ordno) {
		this.ordno = ordno;
	}
	
	/**
	 * Stores the argument into ordno, exactly as setOrdno does, and returns nothing.
	 */
	public void getOrdno(String ordno){
		this.ordno=ordno;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);

		// initView must run first, because the response handlers use the pull-to-refresh views and
		// lists it creates. "ALL" requests all three pages whatever cur_index is.
		initView();
		search("ALL");
	}

	@Override
	public void initView() {
		findViewById(R.id.main_id).setVisibility(View.GONE);
		curqtytv = (TextView) getTextView(R.id.curqtytv);
		curamttv = (TextView) getTextView(R.id.curamttv);
		curaotv = (TextView) getTextView(R.id.curaotv);

		todayind = (LinearLayout) findViewById(R.id.todayind);
		todaylayout = (RelativeLayout) findViewById(R.id.todaylayout);

		monthqtytv = (TextView) getTextView(R.id.monthqtytv);
		monthamttv = (TextView) getTextView(R.id.monthamttv);
		monthaotv = (TextView) getTextView(R.id.monthaotv);
		monthind = (LinearLayout) findViewById(R.id.monthind);
		monthlayout = (RelativeLayout) findViewById(R.id.monthlayout);

		refreshbtn = (Button) findViewById(R.id.title_refresh_btn);
		refreshbtn.setVisibility(View.VISIBLE);

		// Falls back to an empty company code when no user is logged in.
		cpycod = mAppctx.getCurUser() == null ? "" : mAppctx.getCurUser().getCpycod();

		// The header shows zeros until the first response arrives.
		curqtytv.setText("0");
		curaotv.setText("0");
		curamttv.setText("0");
		monthqtytv.setText("0");
		monthamttv.setText("0");
		monthaotv.setText("0");
		/*
		 * 导购维度
		 */
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// All three pages reuse layouts with the same ids (pulltorefresh, listView, lvmsgtv).
		// Lookups therefore go through the inflated v, not the activity, so each page gets its own
		// widgets.
		View v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		// 下拉刷新组件
		mDeliPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
		delilistView = (EditableListView) v.findViewById(R.id.listView);
		delimsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		// The order of these adds fixes the page indices used by cur_index.
		viewlist.add(v);


		
		/*
		 * 客户订单维度
		 */
		v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		// 下拉刷新组件
		mPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
		custlistView = (EditableListView) v.findViewById(R.id.listView);
		custmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);

		/*
		 * 产品订单维度
		 */
		v = getLayoutInflater().inflate(R.layout.expandlistviewlayout, null);

		// 下拉刷新组件
		mProdPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
		prodlistView = (EditableExpandListView) v.findViewById(R.id.listView);
		prodmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);


		/*
		 * 增加底部指引图标
		 */
		LinearLayout ll = (LinearLayout) findViewById(R.id.ind_layout);
		indimgs = new ImageView[ll.getChildCount()];
		for (int i = 0; i < indimgs.length; i++) {
			indimgs[i] = (ImageView) ll.getChildAt(i);
		}
		/*
		 * 标题栏
		 */
		getTextView(R.id.tv_title).setText("订单管理");
		refreshbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Refreshes only the visible page. The guide page sends the login account and the
				// other two send the user id.
				if (cur_index == 0) {
					new DataRequestTask(KAStoreUI.this, "findSgwkmsgByYd").execute(getCurLoginAcct());
				}
				if (cur_index == 1) {
					new DataRequestTask(KAStoreUI.this, "findOrdSumByKa").execute(getCurLogiUId());
				}
				if (cur_index == 2) {
					new DataRequestTask(KAStoreUI.this, "findOrdSumByProd").execute(getCurLogiUId());
				}
			}
		});
		/*
		 * 今天、月累事件
		 */
		
		todaylayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only page 1 passes "cust". On pages 0 and 2 the product list is the one
				// resorted.
				daymonth = 0;
				ordderBy((cur_index == 1 ? "cust" : "prod"), 0);
				todayind.setVisibility(View.VISIBLE);
				monthind.setVisibility(View.GONE);
			}
		});
		monthlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				daymonth = 1;
				ordderBy((cur_index == 1 ? "cust" : "prod"), 1);
				todayind.setVisibility(View.GONE);
				monthind.setVisibility(View.VISIBLE);
			}
		});
		/*
		 * 注册 适配事件
		 */
		MyAdapter adapter = new MyAdapter();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(adapter);
		// An empty flag makes search reload only the page matching cur_index.
		mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						search("");
					}
				});
		mProdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						search("");
					}
				});

		mDeliPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						search("");
					}
				});


	}

	/*
	 * 从服务端 异步请求 参数： key: findSgwkmsgByYd findOrdSumByKa findOrdSumByProd
	 */
	public void search(String flg) {
		// Any flag other than "ALL" sends only one request. For example, flg "" with cur_index 2
		// sends only findOrdSumByProd.
		if("ALL".equals(flg)||cur_index == 0){
			new DataRequestTask(KAStoreUI.this, "findSgwkmsgByYd",false).execute(getCurLoginAcct());
		}
		if("ALL".equals(flg)||cur_index == 1){
			new DataRequestTask(KAStoreUI.this, "findOrdSumByKa",false).execute(getCurLogiUId());
		}
		if("ALL".equals(flg)||cur_index == 2 ){// 第三页当前选中时，获取数据
			new DataRequestTask(KAStoreUI.this, "findOrdSumByProd",false).execute(getCurLogiUId());
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.order, menu);
		return true;
	}

	/**
	 * view中更新
	 */
	@Override
	public void inflateContentViews(Object rspData, String act) {
		// act is the key given to DataRequestTask, and each branch also checks the result type.
		// onRefreshComplete runs before the success check, so the pull indicator stops on failure
		// too.
		if ("findOrdSumByKa".equals(act)) {
			if (rspData instanceof OrdSumResult) {
				OrdSumResult result = (OrdSumResult) rspData;
				mPullToRefresh.onRefreshComplete();
				if (result.isSuccessful()) {
					showResult(result.getLst());
					// Re-sorts the refilled list with the current daymonth, so the today/month
					// order survives a reload.
					ordderBy("cust", daymonth);
				} else {
					showLongToast(result.getMsg());
				}

			}
		} else if ("getDefProdByCustId".equals(act)) {
			if (rspData instanceof DefProdResult) {
				DefProdResult result = (DefProdResult) rspData;
				// The message is toasted whether or not the call succeeded. On success the saved
				// customer id is stamped onto the result before the store order screen opens.
				showLongToast(result.getMsg());
				if (result.isSuccessful()) {// 可导购订单
					result.custid=cur_custid;
					UIHelper.showStoreOrder(this, result);
				} else {
					showAlertDialog(result.getMsg());
				}
			}
		}

		else if ("findOrdSumByProd".equals(act)) {// 产品历史订单
			if (rspData instanceof OrdSumProdResult) {
				mProdPullToRefresh.onRefreshComplete();
				OrdSumProdResult result = (OrdSumProdResult) rspData;
				if (result.isSuccessful()) {
					showProdResult(result.getGrpLst());
					ordderBy("prod", daymonth);
				} else {
					showAlertDialog(result.getMsg());
				}

			}
		}
		else if ("findSgwkmsgByYd".equals(act)) {
			if (rspData instanceof KAYDManagerDGResult) {
				mDeliPullToRefresh.onRefreshComplete();
				KAYDManagerDGResult result = (KAYDManagerDGResult) rspData;

				if (result.isSuccessful()) {
					showDeliResult((List<KAYDManagerDG>) result.getDatalist());

				} else {
					showLongToast(result.getMsg());
				}

			}

		}else if ("findTHOrdByCustid".equals(act)){
			if (rspData instanceof ThordByCutidResult) {
				ThordByCutidResult result = (ThordByCutidResult) rspData;
				
				if (result.isSuccessful()) {
					// A null or empty list only toasts. Otherwise the first entry's ordno is used,
					// together with the custid field set through setCustid, not the id passed to
					// getOrdn.
					if(result.getLst() != null && result.getLst().size() != 0){
						setOrdno(((ThordByCutidBean) result.getLst().get(0)).ordno);//原单号
						UIHelper.ShowHuanhuo(this, getCustid(), ordno);
					}else{
						showLongToast("无退换货定单");
					}
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
		
	}

	public void showResult(List<OrdSum> list) {
		// The list must not be null, since addAll runs on it first.
		listitms.clear();
		listitms.addAll(list);
		if (adapter == null) {
			adapter = new OrderAdapter(this, R.layout.order_item, listitms);
			custlistView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// An empty list hides the list view and shows the page's lvmsgtv message instead.
		custlistView.setVisibility((list != null && list.size() != 0) ? View.VISIBLE
				: View.GONE);
		custmsgtv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE
				: View.GONE);
		showHead();
	}

	public void showProdResult(List<OrdSumProdGroup> list) {
		prodlistitms.clear();
		prodlistitms.addAll(list);
		// More than one group starts collapsed. A single group starts expanded, so its items show
		// at once.
		if (list.size() > 1) {
			prodlistView.setExpanded(false);
		} else {
			prodlistView.setExpanded(true);
		}
		prodlistView.setHasIndicator(false);
		prodlistView.setExpandOnlyOneGroup(true);
		if (prodadapter == null) {
			prodadapter = new OrderProdAdapter(KAStoreUI.this, prodlistitms,
					R.layout.order_prod_group, R.layout.order_prod_item);
			prodlistView.setAdapter(prodadapter);
		} else {
			prodadapter.notifyDataSetChanged();
		}
		prodlistView.setVisibility((list != null && list.size() != 0) ? View.VISIBLE
				: View.GONE);
		prodmsgtv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE
				: View.GONE);
		showHead();
	}
	public void showDeliResult(List<KAYDManagerDG> list) {
		delilistitms.clear();
		delilistitms.addAll(list);
		if (delidapter == null) {
			delidapter = new KADGAdapter(this, R.layout.visitsum_item, delilistitms);
			delilistView.setAdapter(delidapter);
		} else {
			delidapter.notifyDataSetChanged();
		}
		delilistView.setVisibility((list != null && list.size() != 0) ? View.VISIBLE
				: View.GONE);
		delimsgtv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE
				: View.GONE);
		showHead();
	}
	/**
	 * 客户订单，显示底部汇总信息。
	 * 
	 * @param list
	 */
	public void showSumHead(List<OrdSum> list) {
		// Sums each customer's day (d*) and month (m*) figures over the whole list. Units for the
		// two counts come from company config: funit goes with the plain counts and bunit with the
		// b counts.
		DecimalFormat df = new DecimalFormat("0.00");
		String funit= mAppctx.getCpyConfig("funit"),bunit= mAppctx.getCpyConfig("bunit");
		int dqty = 0, mqty = 0, dbqty = 0, mbqty = 0;
		double damt = 0, mamt = 0;
		int dao = 0, mao = 0;
		int dsgsale = 0, msgsale = 0;
		// 获取本期、本月保质期订单汇总
		int dayivtqty = 0, dayivtbqty = 0, moonthivtbqty = 0, moonthivtqty = 0;
		for (OrdSum ord : list) {
			dqty += ord.dqty;
			mqty += ord.mqty;
			dbqty += ord.dbqty;
			mbqty += ord.mbqty;
			damt += ord.damt;
			mamt += ord.mamt;
			if (ord.dqty > 0)
				dao++;
			if (mao == 0) {
				double dgsale = ord.dgsale;
				double mgsale = ord.mgsale;
			}
			mao++;
			dayivtqty += ord.ivtqty;
			dayivtbqty += ord.ivtbqty;
			moonthivtqty += ord.soon_ivtqty;
			moonthivtbqty += ord.soon_ivtbqty;
			dsgsale += ord.dsgsale;
			msgsale += ord.msgsale;
		}

		/*
		 * 本期、本月库存
		 */

		if (moonthivtqty == 0)
			if (moonthivtbqty > 10000)
				monthaotv.setText(df.format((double) moonthivtbqty / 10000) + "万" + bunit + "存");
			else
				monthaotv.setText(moonthivtbqty + bunit + "存");
		else if (moonthivtbqty == 0)
			if (moonthivtqty > 10000)
				monthaotv.setText(df.format((double) moonthivtqty / 10000) + "万" +funit + "存");
			else
				monthaotv.setText(moonthivtqty + funit + "存");
		else if (moonthivtqty > 10000)
			if (moonthivtbqty > 10000)
				monthaotv.setText(df.format((double) moonthivtqty / 10000) + "万" + df.format((double) moonthivtbqty / 10000) + "万存");
			else
				monthaotv.setText(df.format((double) moonthivtqty / 10000) + "万" + moonthivtbqty + "存");
		else if (moonthivtbqty < 10000)
			monthaotv.setText(moonthivtqty + funit + +moonthivtbqty + "存");
		else
			monthaotv.setText(moonthivtqty + funit + df.format((double) moonthivtbqty / 10000) + "万存");

		// Same ladder as the monthly stock text. If the plain count is 0, only the b count is
		// shown with bunit. If the b count is 0, only the plain count is shown with funit.
		// Otherwise both are shown. A count above 10000 is divided by 10000, formatted to two
		// decimals and given "万". For example, dayivtqty 0 and dayivtbqty 25000 give
		// "2.50万"+bunit+"存". In the last pair, a b count of exactly 10000 takes the scaled form
		// "1.00万".
		if (dayivtqty == 0)
			if (dayivtbqty > 10000)
				curaotv.setText(df.format((double) dayivtbqty / 10000) + "万" + bunit + "存");
			else
				curaotv.setText(dayivtbqty + bunit + "存");
		else if (dayivtbqty == 0)
			if (dayivtqty > 10000)
				curaotv.setText(df.format((double) dayivtqty/ 10000) + "万" + funit + "存");
			else
				curaotv.setText(dayivtqty + funit+  "存");
		else if (dayivtqty > 10000)
			if (dayivtbqty > 10000)
				curaotv.setText(df.format((double) dayivtqty / 10000) + "万"+df.format((double) dayivtbqty / 10000)+ "万存");
			else
				curaotv.setText(df.format((double) dayivtqty / 10000) + "万"+ dayivtbqty + "存");
		else if (dayivtbqty < 10000)
			curaotv.setText(dayivtqty + funit + dayivtbqty + "存");
		else
			curaotv.setText(dayivtqty + funit + df.format((double) dayivtbqty / 10000)+ "万存");

		/*
		 * 本期、本月进货
		 */

		if (dqty == 0)
			if (dbqty > 10000)
				curamttv.setText(df.format((double) dbqty / 10000) + "万" + bunit + "进");
			else
				curamttv.setText(dbqty + bunit + "进");
		else if (dbqty == 0)
			if (dqty > 10000)
				curamttv.setText(df.format((double) dqty / 10000) + "万" + funit + "进");
			else
				curamttv.setText(dqty + funit + "进");
		else if (dqty > 10000)
			if (dbqty > 10000)
				curamttv.setText(df.format((double) dqty / 10000) + "万" + df.format((double) dbqty / 10000) + "万进");
			else
				curamttv.setText(df.format((double) dqty / 10000) + "万"+ dbqty + "进");
		else if (dbqty < 10000)
			curamttv.setText(dqty + funit + dbqty + "进");
		else
			curamttv.setText(dqty + funit + df.format((double) dbqty / 10000)+ "万进");

		// Monthly purchases follow the same ladder. For example, mqty 12000 and mbqty 0 give
		// "1.20万"+funit+"进". mqty 3 and mbqty 5 give "3"+funit+"5进".
		if (mqty == 0)
			if (mbqty > 10000)
				monthamttv.setText(df.format((double) mbqty / 10000) + "万" + bunit + "进");
			else
				monthamttv.setText(mbqty + bunit + "进");
		else if (mbqty == 0)
			if (mqty > 10000)
				monthamttv.setText(df.format((double) mqty / 10000) + "万" + funit + "进");
			else
				monthamttv.setText(mqty + funit + "进");
		else if (mqty > 10000)
			if (mbqty > 10000)
				monthamttv.setText(df.format((double) mqty / 10000) + "万" + df.format((double) mbqty / 10000) + "万进");
			else
				monthamttv.setText(df.format((double) mqty / 10000) + "万"+ mbqty + "进");
		else if (mbqty < 10000)
			monthamttv.setText(mqty + funit + mbqty + "进");
		else
			monthamttv.setText(mqty + funit + df.format((double) mbqty / 10000)+ "万进");

		// Sales counts are always shown in bunit and never scaled.
		curqtytv.setText(dsgsale +bunit +"销");
		monthqtytv.setText(msgsale + bunit +"销");
		
		// Shows the today column again and restores the month label, because showDeliSumHead hides
		// and relabels them.
		findViewById(R.id.todaylayout).setVisibility(View.VISIBLE);
		((TextView) getTextView(R.id.monthtv)).setText("月累");
	}
	/**
	 * 产品订单，显示底部汇总信息。
	 * 
	 * @param list
	 */
	public void showProdSumHead(List<OrdSumProdGroup> list) {
		// Flattens every group's products. msku counts every product row, and dsku counts rows
		// with a today quantity above 0.
		DecimalFormat df = new DecimalFormat("0.00");
		String funit= mAppctx.getCpyConfig("funit"),bunit= mAppctx.getCpyConfig("bunit");
		int dqty = 0, mqty = 0, dsku = 0, msku = 0, dbqty = 0, mbqty = 0;
		double damt = 0, mamt = 0;
		for (OrdSumProdGroup grp : list) {
			for (OrdSumProd ord : grp.getLst()) {
				dqty += ord.dqty;
				mqty += ord.mqty;
				dbqty += ord.dbqty;
				mbqty += ord.mbqty;
				damt += ord.damt;
				mamt += ord.mamt;
				msku++;
				if (ord.dqty > 0)
					dsku++;
			}
		}

		curaotv.setText(dsku + " SKU"); // 产品每日SKU销售数量
		monthaotv.setText(msku + " SKU");// 产品本月SKU销售数量

		// Same choice of which count to show as the customer header, but the threshold here is
		// 10000 or more. For example, dqty 0 and dbqty 10000 give "1.00万"+bunit.
		if (dqty == 0)
			if (dbqty >= 10000)
				curqtytv.setText(df.format((double) dbqty / 10000) + "万"+ bunit);
			else
				curqtytv.setText(dbqty + bunit);
		else if (dbqty == 0)
			if (dqty >= 10000)
				curqtytv.setText(df.format((double) dqty / 10000) + "万" + funit);
			else
				curqtytv.setText(dqty + funit);
		else if (dqty >= 10000)
			if (dbqty >= 10000)
				curqtytv.setText(df.format((double) dqty / 10000) + "万"+ df.format((double) dbqty / 10000) + "万");
			else
				curqtytv.setText(df.format((double) dqty / 10000) + "万" + dbqty);
		else if (dbqty < 10000)
			curqtytv.setText(dqty + funit + dbqty);
		else
			curqtytv.setText(dqty + funit+ df.format((double) dbqty / 10000) + "万");

		if (mqty == 0)
			if (mbqty >= 10000)
				monthqtytv.setText(df.format((double) mbqty / 10000) + "万" + bunit);
			else
				monthqtytv.setText(mbqty + bunit);
		else if (mbqty == 0)
			if (mqty >= 10000)
				monthqtytv.setText(df.format((double) mqty / 10000) + "万" + funit);
			else
				monthqtytv.setText(mqty + funit);
		else if (mqty >= 10000)
			if (mbqty >= 10000)
				monthqtytv.setText(df.format((double) mqty / 10000) + "万"+ df.format((double) mbqty / 10000) + "万");
			else
				monthqtytv.setText(df.format((double) mqty / 10000) + "万" + mbqty);
		else if (mbqty < 10000)
			monthqtytv.setText(mqty + funit+ mbqty);
		else
			monthqtytv.setText(mqty + funit+ df.format((double) mbqty / 10000) + "万");

		// Day and month amounts are shown with two decimals and "元".
		curamttv.setText(df.format(damt) + "元");
		monthamttv.setText(df.format(mamt) + "元");

		findViewById(R.id.todaylayout).setVisibility(View.VISIBLE);
		((TextView) getTextView(R.id.monthtv)).setText("月累");
	}
	/**
	 * 导购计划，显示底部汇总信息。
	 * 
	 * @param list
	 */
	public void showDeliSumHead(List<KAYDManagerDG> list) {
		// nqty counts every plan, nbqty counts plans with actbdat set, and namt counts plans with
		// actedat set. Only the month column is written.
		DecimalFormat df = new DecimalFormat("0.##");
		int nqty = 0, nbqty = 0, namt = 0;
		for (KAYDManagerDG ord : list) {
			nqty++;
			if (ord.actbdat != null)
				nbqty++;
			if (ord.actedat != null)
				namt++;
		}
		monthaotv.setText(nbqty + "签到");
		monthqtytv.setText(namt + "签退");
		monthamttv.setText(nqty + "计划");
		// Hides the today column and relabels the month header only while the guide page is
		// selected.
		if (cur_index == 0) {
			findViewById(R.id.todaylayout).setVisibility(View.GONE);
			((TextView) getTextView(R.id.monthtv)).setText("导购");

		}

	}
	/*
	 * 底部汇总信息
	 */
	public void showHead() {
		// Picks the summary by the selected page, not by which data just arrived. For example, a
		// guide response on page 1 refills delilistitms but rebuilds the header from listitms.
		if (cur_index == 0) {
			showDeliSumHead(delilistitms);
		} else if (cur_index == 1) {
			showSumHead(listitms);
		} else if (cur_index == 2) {
			showProdSumHead(prodlistitms);
		}
	}

	/**
	 * 订单 排序功能
	 */
	public void ordderBy(String flg, int ordflg) {
		// Sorting is synchronous, so the dialog is shown and dismissed within this call. Both
		// comparator pairs sort in descending order.
		showLoadingDialog(getString(R.string.loading_prompt));
		if ("cust".equals(flg)) {
			if (listitms == null)
				return;
			if (ordflg == 0)
				Collections.sort(listitms, new CurAmtComparator());// 本期
			if (ordflg == 1)
				Collections.sort(listitms, new MonthAmtComparator());// 本月
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
		if ("prod".equals(flg)) {
			if (ordflg == 0)
				Collections.sort(prodlistitms, new CurAmtProdComparator());
			if (ordflg == 1)
				Collections.sort(prodlistitms, new MonthAmtProdComparator());
			if (prodadapter != null)
				prodadapter.notifyDataSetChanged();
		}
		dismissLoadingDialog();
	}
	/**
	 * 转到需导购门店，进行导购
	 */
	public void showOrder(long custid, String custnam) {
		// Saved so the getDefProdByCustId response can be tied back to this customer.
		cur_custid = custid;// 当前客户ID
		new DataRequestTask(this, "getDefProdByCustId").execute(custid, custnam);
	}

	/**
	 * 打开配送订单界面
	 * @param order
	 */
	public void showOrder(DeliOrder order) {
		UIHelper.ShowDeliOrdUI(this, order);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 查询客户的退换货订单
	 * @param custid
	 */
	public void getOrdn(long custid){
		// Sends the customer id with an empty second argument. The answer is handled under
		// "findTHOrdByCustid" in inflateContentViews.
		new DataRequestTask(this, "findTHOrdByCustid").execute(custid,"");
	}
	
	
	
	/**
	 * 分页适配器
	 * 
	 *
	 */
	public class MyAdapter extends PagerAdapter {

		// 获取当前工具数
		@Override
		public int getCount() {
			// The pages are the fixed views built in initView, so the count is always the number
			// added there.
			return viewlist.size();
		}

		// 判断是由对象生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}

		// 销毁position位置的界面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager but keeps it in viewlist, so it can be added back
			// later.
			container.removeView(viewlist.get(position));
		}

		// 初始化position位置的界面
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the prebuilt view instead of inflating a new one, so the page keeps its list
			// state.
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}

	}

	/**
	 * 页面切换监听，根据当前选择视图更新汇总信息
	 * 
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			Log.d(BaseActivity.class.getSimpleName(), "onPageSelected:index,"
					+ index);
			//切换tab，更新汇总信息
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
	/*
	 * 客户订单排序
	 */

	/**
	 * 按本期排序功能
	 *
	 *
	 */
	public class CurAmtComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			OrdSum lord = (OrdSum) lhs, rord = (OrdSum) rhs;
			// Descending by dqty. For example, lord.dqty 5 and rord.dqty 8 give flg 3, which
			// returns 1, so rord sorts first.
			double flg = rord.dqty - lord.dqty;// 按本期数量从大到小排序
			return flg == 0 ? 0 : ((flg > 0) ? 1 : -1);
		}
	}

	/**
	 * 按本月排序功能
	 *
	 *
	 */
	public class MonthAmtComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			OrdSum lord = (OrdSum) lhs, rord = (OrdSum) rhs;
			// Same descending order as CurAmtComparator, keyed on mqty.
			double flg = rord.mqty - lord.mqty;// 按本月数量从大到小排序
			return flg == 0 ? 0 : ((flg > 0) ? 1 : -1);
		}
	}
	/*
	 * 产品订单排序
	 */
	/**
	 * 按本期排序功能
	 *
	 *
	 */
	public class CurAmtProdComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			OrdSumProdGroup lord = (OrdSumProdGroup) lhs, rord = (OrdSumProdGroup) rhs;
			double damt = 0, damt1 = 0;
			// If either group is null, both sums stay 0 and the pair compares as equal.
			if (lord != null && rord != null) {
				for (OrdSumProd prod : lord.getLst()) {
					damt += prod.dqty;
				}
				for (OrdSumProd prod : rord.getLst()) {
					damt1 += prod.dqty;
				}
			}
			// Compares whole groups by their summed dqty. For example, a group with 2+3 against
			// one with 4 gives flg -1, so the first group sorts ahead.
			double flg = damt1 - damt;// 按本期数量从大到小排序
			return flg == 0 ? 0 : ((flg > 0) ? 1 : -1);
		}
	}

	/**
	 * 按本月排序功能
	 *
	 *
	 */
	public class MonthAmtProdComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			OrdSumProdGroup lord = (OrdSumProdGroup) lhs, rord = (OrdSumProdGroup) rhs;
			double mamt = 0, mamt1 = 0;
			if (lord != null && rord != null) {
				for (OrdSumProd prod : lord.getLst()) {
					mamt += prod.mqty;
				}
				for (OrdSumProd prod : rord.getLst()) {
					mamt1 += prod.mqty;
				}
			}
			// Same as CurAmtProdComparator but sums mqty, so groups are ordered by the month
			// total.
			double flg = mamt1 - mamt;// 按本月数量从大到小排序
			return flg == 0 ? 0 : ((flg > 0) ? 1 : -1);
		}
	}
}
