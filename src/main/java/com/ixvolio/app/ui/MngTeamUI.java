/*
 * Shows a team dashboard with three swipeable pages: visit summaries, order summaries and product
 * summaries for one user in the sales hierarchy. search picks the starting user, then calls the
 * three loaders. Each loader records the user in cur_uid, cur_nam and cur_emplvl, updates the
 * userlist breadcrumb shown in up to three tappable labels, and starts a DataRequestTask whose
 * action name depends on the level string. Responses come back through inflateContentViews. It
 * routes on the action name, refills the matching backing list, recomputes the header through
 * showHead and re-sorts through ordderBy. The shared fields cur_index and daymonth choose which
 * page's totals fill the header and whether rows rank by day or by month figures.
 */
package com.ixvolio.app.ui;

import android.graphics.Color;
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
import com.ixvolio.app.adapter.DirOrderProdAdapter;
import com.ixvolio.app.adapter.MgrOrderProdAdapter;
import com.ixvolio.app.adapter.MgrOrderRoutAdapter;
import com.ixvolio.app.adapter.MgrVistSumAdapter;
import com.ixvolio.app.adapter.OrderProdAdapter;
import com.ixvolio.app.bean.MgrOrdProd;
import com.ixvolio.app.bean.MgrOrdSum;
import com.ixvolio.app.bean.MgrVisitSum;
import com.ixvolio.app.bean.OrdSumMgr;
import com.ixvolio.app.bean.User;
import com.ixvolio.app.bean.VistSum;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.MgrOrdProdResult;
import com.ixvolio.app.result.MgrOrdSumResult;
import com.ixvolio.app.result.MgrVistSumResult;
import com.ixvolio.app.result.OrdSumMgrResult;
import com.ixvolio.app.result.OrdSumProdMgrResult;
import com.ixvolio.app.result.OrdSumProdResult;
import com.ixvolio.app.result.VistSumResult;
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

public class MngTeamUI extends BaseActivity {

	private String TAG="MngTeamUI";
	private ViewPager viewPager;
	private SmartImageView usrimg;
	private Handler mHandler = new Handler();
	/**
	 * 0 ranks rows by day figures and 1 by month figures; the today and month tabs set it, and
	 * every later response re-sorts with the stored value.
	 */
	private int daymonth = 0;
	private RelativeLayout todaylayout;
	private RelativeLayout monthlayout;
	private LinearLayout todayind;
	private LinearLayout monthind;
	private TextView ordmsgtv = null;
	private TextView prodmsgtv = null;
	private TextView visitmsgtv = null;
	private ImageView[] indimgs;
	/**
	 * Last user passed to any loader; pull-to-refresh reloads a single page with cur_uid, cur_nam
	 * and cur_emplvl, and all three loaders write them identically.
	 */
	private long cur_uid=0;
	/**
	 * Index of the selected ViewPager page: 0 is visits, 1 is orders, 2 is products; it selects
	 * both the header totals and the list a tab click sorts.
	 */
	private int cur_index=0;
	/**
	 * Holds the three page views in visit, order, product order; MyAdapter serves them by
	 * position, so this order must match the cur_index meanings.
	 */
	private List<View> viewlist = new ArrayList<View>();
	/**
	 * These backing lists are handed to the adapters once; the show methods clear and refill them
	 * in place so the adapters keep seeing the same objects.
	 */
	private List<MgrVisitSum> mgrvisitlistitms = new ArrayList<MgrVisitSum>();
	private List<MgrOrdSum> ordlistitms = new ArrayList<MgrOrdSum>();
	private List<OrdSumProdGroup> prodlistitms = new ArrayList<OrdSumProdGroup>();
	private MgrVistSumAdapter mgrvisitadapter;
	private MgrOrderRoutAdapter ordadapter;
	private MgrOrderProdAdapter prodadapter;
	private CpyOrderProdAdapter cpyprodadapter;
	private DirOrderProdAdapter dirprodadapter;
	private OrderProdAdapter respprodadapter;
	private TextView dqratetv;
	private TextView dqtytv;
	private TextView dgqtytv;
	private TextView mqratetv;
	private TextView mqtytv;
	private TextView mgqtytv;
	private TextView zjtv;
	private TextView zhgtv;
	private TextView mngtv;
	private long cur_custid=0;
	private EditableExpandListView prodlistView;
	private EditableListView mgrvisitlistView;
	private EditableListView ordlistView;
	private String cur_nam="";
	private long mMgruid=-1;
	private PullToRefreshScrollView mVistPullToRefresh, mOrdPullToRefresh,mProdPullToRefresh;
	private String cur_emplvl;
	private String zjname="";
	private String jlname="";
	/**
	 * Breadcrumb of users drilled into below the logged-in user, in the order visited; index 0
	 * goes to zjtv, 1 to mngtv, 2 to zhgtv.
	 */
	private List<User> userlist=new ArrayList<User>();
	private DecimalFormat df = new DecimalFormat("0.0");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before search, because the loaders write to the breadcrumb labels and
		// the responses write to the lists it creates.
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mng_team);
		initView();
		search(true);
	}


	/**
	 * 查询当前登录用户的拜访、订单和产品汇总
	 */
	public void search(boolean flg){
		// All three loaders run for the same user. Each one updates cur_uid, cur_nam, cur_emplvl
		// and userlist, and repeating the same uid leaves userlist as it was after the first call.
		// Opened for a manager's team (UIHelper.showMgrTeamUI / BackMgr), it starts at that manager.
		boolean mgr = hasExtra("uid");
		long uid = mgr ? getIntent().getLongExtra("uid", 0) : getCurLogiUId();
		String nam = mgr ? getIntent().getStringExtra("nam") : getCurLoginUsrNam();
		// The level string "2" makes each loader pick its ...ByMgr action for the passed uid.
		String emplvl = mgr ? "2" : getCuremplvl();
		getVisitFollow(uid,nam,emplvl);
		getOrederFollow(uid,nam,emplvl);
		getProdFollow(uid,nam,emplvl);
	}

	/**
	 * 初始化组件绑定事件
	 */
	@Override
	public void initView() {
		// The day-side labels (dqratetv, dqtytv, dgqtytv) and the month-side labels set further
		// down show different figures per page, as filled by the show...Head methods.
		dqratetv = getTextView(R.id.dqratetv);
		dqtytv=getTextView(R.id.dqtytv);
		dgqtytv=getTextView(R.id.dgqtytv);
		todayind=(LinearLayout) findViewById(R.id.todayind);
		todaylayout=(RelativeLayout) findViewById(R.id.todaylayout);
		zjtv=getTextView(R.id.zjtv);
		mngtv=getTextView(R.id.mngtv);
		zhgtv=getTextView(R.id.zhgtv);
		// Each breadcrumb label's tag holds the User the loaders stored for it; tapping reloads
		// all three pages for that user, and the loaders then trim userlist back to that entry.
		zjtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User user=(User)v.getTag();
				getVisitFollow(user.getUid(),user.getUsrnam(),user.getEmplvl());
				getOrederFollow(user.getUid(),user.getUsrnam(),user.getEmplvl());
				getProdFollow(user.getUid(),user.getUsrnam(),user.getEmplvl());
			}
		});
		mngtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User user=(User)v.getTag();
				getVisitFollow(user.getUid(),user.getUsrnam(),user.getEmplvl());
				getOrederFollow(user.getUid(),user.getUsrnam(),user.getEmplvl());
				getProdFollow(user.getUid(),user.getUsrnam(),user.getEmplvl());
			}
		});
		zhgtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User user=(User)v.getTag();
				getVisitFollow(user.getUid(),user.getUsrnam(),user.getEmplvl());
				getOrederFollow(user.getUid(),user.getUsrnam(),user.getEmplvl());
				getProdFollow(user.getUid(),user.getUsrnam(),user.getEmplvl());
			}
		});
		// The third breadcrumb label stays hidden until userlist reaches three entries.
		zhgtv.setVisibility(View.GONE);
		mqratetv = getTextView(R.id.mqratetv);
		mqtytv=getTextView(R.id.mqtytv);
		mgqtytv=getTextView(R.id.mgqtytv);
		monthind=(LinearLayout) findViewById(R.id.monthind);
		monthlayout=(RelativeLayout) findViewById(R.id.monthlayout);
		usrimg = (SmartImageView) findViewById(R.id.usr_img);
		// Placeholder counts until the first response lets showHead fill the header.
		dqtytv.setText("0");
		dgqtytv.setText("0");
		mqtytv.setText("0");
		mgqtytv.setText("0");
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Each page is inflated separately and its children are found on that inflated view,
		// because the layouts reuse the same ids (listView, lvmsgtv, pulltorefresh).
		View v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		mgrvisitlistView=(EditableListView) v.findViewById(R.id.listView);
		visitmsgtv=(TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		mVistPullToRefresh=(PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);

		v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		ordlistView = (EditableListView) v.findViewById(R.id.listView);
		ordmsgtv=(TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		mOrdPullToRefresh=(PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
		v = getLayoutInflater().inflate(R.layout.expandlistviewlayout, null);
		prodlistView=(EditableExpandListView) v.findViewById(R.id.listView);
		prodmsgtv=(TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		mProdPullToRefresh=(PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
		// One indicator dot per child of ind_layout; onPageSelected matches dots to pages by
		// index.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ind_layout);
		indimgs = new ImageView[ll.getChildCount()];
		for (int i = 0; i < indimgs.length; i++) {
			indimgs[i] = (ImageView) ll.getChildAt(i);
		}
		User curuser=mAppctx.getCurUser();
		// Loads the logged-in user's photo from its small-image URL, with a default and a loading
		// drawable; tapping the photo goes to the home screen.
		usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(curuser.getFaceImg()),R.drawable.photo_teamdefault,R.drawable.photo100_loading);
		usrimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				UIHelper.showHome(MngTeamUI.this);
			}
		});
		todaylayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Maps the current page to a sort key: index 1 gives "ordsum", 2 gives "prod", and
				// anything else falls back to "visit".
				daymonth=0;
				String flg="visit";
				if(cur_index==1){
					flg="ordsum";
				}
				if(cur_index==2){
					flg="prod";
				}
				ordderBy(flg,daymonth);
				// The selected tab's bar turns white and the other tab's bar takes the activation
				// colour.
				todayind.setBackgroundColor(getColorByResId(R.color.white));
				monthind.setBackgroundColor(getColorByResId(R.color.activation_color));
			}
		});
		monthlayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Same mapping as the today tab, with daymonth 1 so rows rank by month figures; it
				// also makes the month bar visible before colouring it.
				daymonth=1;
				String flg="visit";
				if(cur_index==1){
					flg="ordsum";
				}
				if(cur_index==2){
					flg="prod";
				}
				ordderBy(flg,daymonth);
				monthind.setVisibility(View.VISIBLE);
				monthind.setBackgroundColor(getColorByResId(R.color.white));
				todayind.setBackgroundColor(getColorByResId(R.color.activation_color));
			}
		});
    	MyAdapter adapter = new MyAdapter();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(adapter);
		// Pull-to-refresh reloads only its own page for the current user; onRefreshComplete is
		// called when the matching response type arrives.
		mVistPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				getVisitFollow(cur_uid,cur_nam,cur_emplvl);
			}
		});
		mOrdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				getOrederFollow(cur_uid,cur_nam,cur_emplvl);
			}
		});
		mProdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				getProdFollow(cur_uid,cur_nam,cur_emplvl);
			}
		});
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Each branch checks the response type before casting, so an object of another type is
		// ignored, including the onRefreshComplete call. For visits and orders the adapter gets
		// the level one step below the requested one: 8 gives "4", 4 gives "2", 2 gives "1", and 1
		// gives "0".
		if("findVistSumByCpy".equals(act)){
			if (rspData instanceof MgrVistSumResult) {
				mVistPullToRefresh.onRefreshComplete();
				MgrVistSumResult result = (MgrVistSumResult) rspData;
				if (result.isSuccessful()) {
					showVisitResult(result.getLst(),"4");
					// Sorting runs after the list is refilled; the header totals computed inside
					// showVisitResult are sums, so they do not depend on row order.
					ordderBy("visit", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if("findVistSumByDir".equals(act)){
			if (rspData instanceof MgrVistSumResult) {
				mVistPullToRefresh.onRefreshComplete();
				MgrVistSumResult result = (MgrVistSumResult) rspData;
				if (result.isSuccessful()) {
					showVisitResult(result.getLst(),"2");
					ordderBy("visit", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if("findVistSumByMgr".equals(act)){
			if (rspData instanceof MgrVistSumResult) {
				mVistPullToRefresh.onRefreshComplete();
				MgrVistSumResult result = (MgrVistSumResult) rspData;
				if (result.isSuccessful()) {
					showVisitResult(result.getLst(),"1");
					ordderBy("visit", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		}  else if("findVistSumByResp".equals(act)){
			// Responses at the lowest level come back as VistSum rows. Each row is copied into a
			// MgrVisitSum, with the yd-prefixed fields mapped to id, nam, picurl, mobile and
			// title, so the same adapter and comparators apply.
			if (rspData instanceof VistSumResult) {
				mVistPullToRefresh.onRefreshComplete();
				VistSumResult result = (VistSumResult) rspData;
				if (result.isSuccessful()) {
					List<MgrVisitSum> beanlist=new ArrayList<MgrVisitSum>();
					for(VistSum vist:result.getLst()){
						MgrVisitSum mvs=new MgrVisitSum();
						mvs.id=vist.ydid;
						mvs.nam=vist.ydnam;
						mvs.mgqty=vist.mgqty;
						mvs.dgqty=vist.dgqty;
						mvs.picurl=vist.ydpic;
						mvs.dqty=vist.dqty;
						mvs.mqty=vist.mqty;
						mvs.mobile=vist.ydmobile;
						mvs.title=vist.ydtitle;
						mvs.edat=vist.edat;
						mvs.bdat=vist.bdat;
						beanlist.add(mvs);
					}
					showVisitResult(beanlist,"0");
					ordderBy("visit", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if("getDefProdByCustId".equals(act)){
			if (rspData instanceof DefProdResult) {
				DefProdResult result = (DefProdResult) rspData;
				// The message is toasted in both outcomes. On success the stored customer id is
				// stamped on the result before the store-order screen opens; on failure the same
				// message also appears in an alert.
				showLongToast(result.getMsg());
				if (result.isSuccessful()) {
					result.custid=cur_custid;
					UIHelper.showStoreOrder(MngTeamUI.this, result);
				} else {
					showAlertDialog(result.getMsg());
				}
			}
		} else if("findOrdSumByCpy".equals(act)){
			if (rspData instanceof MgrOrdSumResult) {
				mOrdPullToRefresh.onRefreshComplete();
				MgrOrdSumResult result = (MgrOrdSumResult) rspData;
				if (result.isSuccessful()) {
					showOrdResult(result.getLst(),"4");
					ordderBy("ordsum", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if("findOrdSumByDir".equals(act)){
			if (rspData instanceof MgrOrdSumResult) {
				mOrdPullToRefresh.onRefreshComplete();
				MgrOrdSumResult result = (MgrOrdSumResult) rspData;
				if (result.isSuccessful()) {
					showOrdResult(result.getLst(),"2");
					ordderBy("ordsum", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if("findOrdSumByMgr".equals(act)){
			if (rspData instanceof MgrOrdSumResult) {
				mOrdPullToRefresh.onRefreshComplete();
				MgrOrdSumResult result = (MgrOrdSumResult) rspData;
				if (result.isSuccessful()) {
					System.out.print("getLst--------"+result.getLst().size());
					showOrdResult(result.getLst(),"1");
					ordderBy("ordsum", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if("findOrdSumByResp".equals(act)){
			if (rspData instanceof OrdSumMgrResult) {
				mOrdPullToRefresh.onRefreshComplete();
				OrdSumMgrResult result = (OrdSumMgrResult) rspData;

				if (result.isSuccessful()) {
					System.out.print("respsize"+result.getLst().size());
					// Converts each OrdSumMgr row into a MgrOrdSum so the lowest level uses the
					// same adapter and order comparators as the higher levels.
					List<MgrOrdSum> oslst=new ArrayList<MgrOrdSum>();
					for(OrdSumMgr os:result.getLst()){
						MgrOrdSum mos=new MgrOrdSum();
						mos.id=os.ydid;
						mos.nam=os.ydnam;
						mos.picurl=os.ydpic;
						mos.mobile=os.ydmobile;
						mos.damt=os.damt;
						mos.mamt=os.mamt;
						mos.dqty=os.dqty;
						mos.mqty=os.mqty;
						mos.dao=os.dao;
						mos.mao=os.mao;
						mos.dgsale=os.dgsale;
						mos.mgsale=os.mgsale;
						mos.title=os.ydtitle;
						mos.ydmobilerole=os.ydmobilerole;
						mos.acct=os.ydacct;
						oslst.add(mos);
					}
					showOrdResult(oslst,"0");
					ordderBy("ordsum", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		}else if ("findOrdSumByProdCpy".equals(act)) {
			// For products the adapter gets the same level that was requested: 8 gives "8", 4
			// gives "4", 2 gives "2", 1 gives "1", and 0 gives "0".
			if (rspData instanceof MgrOrdProdResult) {
				mProdPullToRefresh.onRefreshComplete();
				MgrOrdProdResult result = (MgrOrdProdResult) rspData;
				if (result.isSuccessful()) {
					showProdResult(result.getMlst(),"8");
					ordderBy("prod", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		}else if ("findOrdSumByProdDir".equals(act)) {
			if (rspData instanceof MgrOrdProdResult) {
				mProdPullToRefresh.onRefreshComplete();
				MgrOrdProdResult result = (MgrOrdProdResult) rspData;
				System.out.println("解析result");
				if (result.isSuccessful()) {
					showProdResult(result.getMlst(),"4");
					ordderBy("prod", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findOrdSumByProdMgr".equals(act)) {
			if (rspData instanceof MgrOrdProdResult) {
				mProdPullToRefresh.onRefreshComplete();
				MgrOrdProdResult result = (MgrOrdProdResult) rspData;
				if (result.isSuccessful()) {
					showProdResult(result.getMlst(),"2");
					ordderBy("prod", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findOrdSumByProdResp".equals(act)) {
			if (rspData instanceof OrdSumProdMgrResult) {
				mProdPullToRefresh.onRefreshComplete();
				OrdSumProdMgrResult result = (OrdSumProdMgrResult) rspData;
				if (result.isSuccessful()) {
					showProdResult(result.getMlst(),"1");
					ordderBy("prod", daymonth);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findOrdSumByProd".equals(act)) {
			// The plain product action reads getGrpLst instead of getMlst, and a failure shows an
			// alert rather than a toast.
			if (rspData instanceof OrdSumProdResult) {
				mProdPullToRefresh.onRefreshComplete();
				OrdSumProdResult result = (OrdSumProdResult) rspData;
				if (result.isSuccessful()) {
					showProdResult(result.getGrpLst(),"0");
					ordderBy("prod", daymonth);
				} else {
					showAlertDialog(result.getMsg());
				}
			}
		}
	}




	/**
	 * 填充拜访汇总
	 * @param list
	 */
	public void showVisitResult(List<MgrVisitSum> list,String emplvl){
		// The list must be non-null, since addAll throws NullPointerException on null; an empty
		// list hides the ListView and shows the message view instead.
		mgrvisitlistitms.clear();
		mgrvisitlistitms.addAll(list);
		showHead();
		// The adapter is created once with the first level; later calls only switch its level and
		// notify it.
		if(mgrvisitadapter==null){
			mgrvisitadapter = new MgrVistSumAdapter(this,R.layout.visitsum_item, mgrvisitlistitms,emplvl);
			mgrvisitlistView.setAdapter(mgrvisitadapter);
		}else{
			mgrvisitadapter.setEmplvl(emplvl);
			mgrvisitadapter.notifyDataSetChanged();
		}
		mgrvisitlistView.setVisibility(list == null || list.size() == 0 ? View.GONE
				: View.VISIBLE);
		visitmsgtv.setVisibility(list == null || list.size() == 0 ? View.VISIBLE  : View.GONE);
	}

	/**
	 * 填充订单汇总
	 * @param list
	 */
	public void showOrdResult(List<MgrOrdSum> list,String emplvl){
		System.out.print("showemplvl------"+emplvl);
		// Refills the order list in place; notifyDataSetChanged runs after either branch, so a
		// level change on an existing adapter is redrawn.
		ordlistitms.clear();
		ordlistitms.addAll(list);
		showHead();
		if(ordadapter==null){
			ordadapter = new MgrOrderRoutAdapter(this,R.layout.ordydsum_item, ordlistitms,emplvl);
			ordlistView.setAdapter(ordadapter);
		}else{
			ordadapter.setEmplvl(emplvl);
		}
		ordadapter.notifyDataSetChanged();
		ordlistView.setVisibility(list == null || list.size() == 0 ? View.GONE
				: View.VISIBLE);
		ordmsgtv.setVisibility(list == null || list.size() == 0 ? View.VISIBLE  : View.GONE);
	}

	/**
	 * Product-page variants that attach a different adapter class to the same prodlistView. Each
	 * one refills prodlistitms and configures the list once, on first creation of its adapter.
	 */
	public void showrespprodResult(List<OrdSumProdGroup> list){
		prodlistitms.clear();
		prodlistitms.addAll(list);
		showHead();
		if(respprodadapter==null){
			respprodadapter = new OrderProdAdapter(this, prodlistitms, R.layout.order_prod_group,
					R.layout.order_prod_item);
			// The list has no group indicator, keeps at most one group open at a time and starts
			// collapsed.
			prodlistView.setHasIndicator(false);
			prodlistView.setAdapter(respprodadapter);
			prodlistView.setExpandOnlyOneGroup(true);
			prodlistView.setExpanded(false);
		}else{
			respprodadapter.notifyDataSetChanged();
		}

		prodlistView.setVisibility(list == null || list.size() == 0 ? View.GONE
				: View.VISIBLE);
		prodmsgtv.setVisibility(list == null || list.size() == 0 ? View.VISIBLE  : View.GONE);
	}

	public void showdirprodResult(List<OrdSumProdGroup> list){
		prodlistitms.clear();
		prodlistitms.addAll(list);
		showHead();
		if(dirprodadapter==null){
			dirprodadapter = new DirOrderProdAdapter(this, prodlistitms, R.layout.order_prod_group,
					R.layout.order_prod_item);
			prodlistView.setHasIndicator(false);
			prodlistView.setAdapter(dirprodadapter);
			prodlistView.setExpandOnlyOneGroup(true);
			prodlistView.setExpanded(false);
		}else{
			dirprodadapter.notifyDataSetChanged();
		}

		prodlistView.setVisibility(list == null || list.size() == 0 ? View.GONE
				: View.VISIBLE);
		prodmsgtv.setVisibility(list == null || list.size() == 0 ? View.VISIBLE  : View.GONE);
	}

	public void showcpyprodResult(List<OrdSumProdGroup> list){
		prodlistitms.clear();
		prodlistitms.addAll(list);
		showHead();
		if(cpyprodadapter==null){
			cpyprodadapter = new CpyOrderProdAdapter(this, prodlistitms, R.layout.order_prod_group,
					R.layout.order_prod_item);
			prodlistView.setHasIndicator(false);
			prodlistView.setAdapter(cpyprodadapter);
			prodlistView.setExpandOnlyOneGroup(true);
			prodlistView.setExpanded(false);
		}else{
			cpyprodadapter.notifyDataSetChanged();
		}

		prodlistView.setVisibility(list == null || list.size() == 0 ? View.GONE
				: View.VISIBLE);
		prodmsgtv.setVisibility(list == null || list.size() == 0 ? View.VISIBLE  : View.GONE);
	}

	/**
	 * 填充产品汇总
	 * @param list
	 */
	public void showProdResult(List<OrdSumProdGroup> list,String emplvl){
		prodlistitms.clear();
		prodlistitms.addAll(list);
		showHead();
		// The level given on the first call is fixed at construction; later calls pass it through
		// setEmplvl before the shared notify below.
		if(prodadapter==null){
			prodadapter = new MgrOrderProdAdapter(this, prodlistitms, R.layout.order_prod_group,
					R.layout.order_prod_item,emplvl);
			prodlistView.setHasIndicator(false);
			prodlistView.setAdapter(prodadapter);
			prodlistView.setExpandOnlyOneGroup(true);
			prodlistView.setExpanded(false);
		}else{
			prodadapter.setEmplvl(emplvl);
		}
		prodadapter.notifyDataSetChanged();
		prodlistView.setVisibility(list == null || list.size() == 0 ? View.GONE
				: View.VISIBLE);
		prodmsgtv.setVisibility(list == null || list.size() == 0 ? View.VISIBLE  : View.GONE);
	}

	public void showVisitSumHead(List<MgrVisitSum> list){
		// Sums visited counts (int) and targets (double) over all rows. Each rate is
		// count*100/target with one decimal, for example 3 and 8 give "37.5%", and it is left
		// blank when the target total is zero. Targets are shown truncated to int.
		DecimalFormat df = new DecimalFormat("0.0");
		int dqty=0;
		int mqty=0;
		double dgqty=0;
		double mgqty=0;
		for(MgrVisitSum ord:list){
			dqty+=ord.dqty;
			mqty+=ord.mqty;
			dgqty+=ord.dgqty;
			mgqty+=ord.mgqty;
		}
		dqratetv.setText((dgqty!=0?df.format(dqty*100.0/dgqty)+"%":""));
		mqratetv.setText((mgqty!=0?df.format(mqty*100.0/mgqty)+"%":""));
		dqtytv.setText(String.valueOf(dqty)+"家");
		dgqtytv.setText(String.valueOf((int)dgqty)+"家");
		mqtytv.setText(String.valueOf(mqty)+"家");
		mgqtytv.setText(String.valueOf((int)mgqty)+"家");
	}

	public void showOrdSumHead(List<MgrOrdSum> list){
		// Sums day and month quantity and target across rows. Rates use two decimals, for example
		// 45 over 60 gives "75.00%", and are blank when the target is zero. The summed damt and
		// mamt do not reach any label.
		DecimalFormat df = new DecimalFormat("0.00");
		double dqty=0;
		double mqty=0;
		double damt=0;
		double mamt=0;
		double mgsale=0;
		double dgsale=0;
		for(MgrOrdSum ord:list){
			dqty+=ord.dqty;
			mqty+=ord.mqty;
			damt+=ord.damt;
			mamt+=ord.mamt;
			dgsale+=ord.dgsale;
			mgsale+=ord.mgsale;
		}
		dqratetv.setText((dgsale!=0?df.format(dqty*100/dgsale)+"%":""));
        // Values strictly above 10000 are divided by 10000 and get the 万 suffix: 25000 gives
        // "2.50万箱", while exactly 10000 gives "10000.00箱".
        if(dqty>10000){
            dqtytv.setText(df.format(dqty/10000)+"万箱");
        }else{
            dqtytv.setText(df.format(dqty)+"箱");
        }
        if(dgsale>10000){
            dgqtytv.setText(df.format(dgsale/10000)+"万箱");
        }else{
            dgqtytv.setText(df.format(dgsale)+"箱");
        }
		mqratetv.setText((mgsale!=0?df.format(mqty*100/mgsale)+"%":""));
        if(mqty>10000){
            mqtytv.setText(df.format(mqty/10000)+"万箱");
        }else{
            // Below the threshold this branch prints the raw double through String.valueOf, so 12
            // shows as "12.0箱" instead of the two-decimal format.
            mqtytv.setText(String.valueOf(mqty)+"箱");
        }
        if(mgsale>10000){
            mgqtytv.setText(df.format(mgsale/10000)+"万箱");
        }else{
            mgqtytv.setText(df.format(mgsale)+"箱");
        }

	}
	public void showProdSumHead(List<OrdSumProdGroup> grplist){
		DecimalFormat df = new DecimalFormat("0.00");
		//单日箱量
		int dqty=0;
		//单月箱量
		int mqty=0;
		//单日SKU
		int dsku=0;
		//单月SKU
		int msku=0;
		//单日金额
		double damt=0;
		//单月金额
		double mamt=0;
		// The branch depends on cur_emplvl, the last requested level, not on the list's own level.
		// The four listed levels sum identically; any other level, including "0", adds nothing, so
		// every total stays 0.
		for(OrdSumProdGroup grp:grplist){
			if("8".equals(cur_emplvl)){
				for(MgrOrdProd ord:grp.getMlst()){
					dqty+=ord.dqty;
					mqty+=ord.mqty;
					damt+=ord.damt;
					mamt+=ord.mamt;
					if(ord.dqty>0){
						dsku++;
					}
					// msku counts every product row in every group, while dsku counts only rows
					// with a positive day quantity; a group with rows of day qty 5 and 0 gives
					// dsku 1 and msku 2.
					msku++;
				}
			} else if("4".equals(cur_emplvl)){
				for(MgrOrdProd ord:grp.getMlst()){
					dqty+=ord.dqty;
					mqty+=ord.mqty;
					damt+=ord.damt;
					mamt+=ord.mamt;
					if(ord.dqty>0){
						dsku++;
					}
					msku++;
				}
			}else if("2".equals(cur_emplvl)){
				for(MgrOrdProd ord:grp.getMlst()){
					dqty+=ord.dqty;
					mqty+=ord.mqty;
					damt+=ord.damt;
					mamt+=ord.mamt;
					if(ord.dqty>0){
						dsku++;
					}
					msku++;
				}
			}else if("1".equals(cur_emplvl)){
				for(MgrOrdProd ord:grp.getMlst()){
					dqty+=ord.dqty;
					mqty+=ord.mqty;
					damt+=ord.damt;
					mamt+=ord.mamt;
					if(ord.dqty>0){
						dsku++;
					}
					msku++;
				}
			}
		}
		// On the product page the rate labels show SKU counts and the target labels show amounts
		// in 元.
		dqratetv.setText(dsku+"sku");
		mqratetv.setText((msku+"sku"));
        if(dqty>10000){
            // Dividing by 10000.0 keeps the int quantity from being truncated by integer division:
            // 15000 gives "1.50万箱".
            dqtytv.setText(df.format(dqty/10000.0)+"万箱");
        }else{
            dqtytv.setText(dqty+"箱");
        }
        if(mqty>10000){
            mqtytv.setText(df.format(mqty/10000.0)+"万箱");
        }else{
            mqtytv.setText(mqty+"箱");
        }
        if(damt>10000){
            dgqtytv.setText(df.format(damt/10000)+"万元");
        }else{
            dgqtytv.setText(df.format(damt)+"元");
        }
        if(mamt>10000){
            mgqtytv.setText(df.format(mamt/10000)+"万元");
        }else{
            mgqtytv.setText(df.format(mamt)+"元");
        }
	}

	/**
	 * 按当前和月对当前数据排序
	 * @param flg
	 */
	public void ordderBy(String flg,int ordflg){
		// flg selects the backing list and ordflg the comparator: 0 sorts by day, 1 by month, and
		// any other value leaves the order unchanged but still notifies. The loading dialog opens
		// and closes within this synchronous call.
		showLoadingDialog(getString(R.string.loading_prompt));
		if("visit".equals(flg)){
			if(ordflg==0){
				Collections.sort(mgrvisitlistitms, new CurVisitComparator());
			}
            if(ordflg==1){
                Collections.sort(mgrvisitlistitms, new MonthVisitComparator());
            }
			if(mgrvisitadapter!=null){
				mgrvisitadapter.notifyDataSetChanged();
			}
		}
		if("ordsum".equals(flg)){
			if(ordflg==0){
				Collections.sort(ordlistitms, new CurOrdComparator());
			}
            if(ordflg==1){
                Collections.sort(ordlistitms, new MonthOrdComparator());
            }
			if(ordadapter!=null){
				ordadapter.notifyDataSetChanged();
			}
		}
		if("prod".equals(flg)){
			if(ordflg==0){
				Collections.sort(prodlistitms, new CurAmtProdComparator());
			}
            if(ordflg==1){
                Collections.sort(prodlistitms, new MonthAmtProdComparator());
            }
            // Only prodadapter, the one showProdResult attaches, is notified here.
            if(prodadapter!=null){
                prodadapter.notifyDataSetChanged();
            }
		}
		dismissLoadingDialog();
	}

	public void getProdFollow(long uid, String name, String emplvl){
		// The breadcrumb logic is repeated in all three loaders. Choosing the logged-in user
		// clears userlist. A new uid is appended. An existing uid drops every entry whose numeric
		// level is lower than the given one. For example, [lvl 4, lvl 2, lvl 1] with the level-4
		// user selected becomes [lvl 4].
		cur_uid=uid;
		cur_emplvl=emplvl;
		cur_nam=name;
		User user=new User();
		user.setUid(uid);
		user.setEmplvl(emplvl);
		user.setUsrnam(name);
		if(getCurLogiUId()!=uid){
			Boolean flg=false;
			for(int i=0;i<userlist.size();i++){
				if(uid==userlist.get(i).getUid()){
					flg=true;
					break;
				}
			}
			if(!flg){
				userlist.add(user);
			}else{
				for(int i=userlist.size()-1;i>=0;i--){
					// Integer.parseInt throws NumberFormatException if either level is null or not
					// numeric.
					if(Integer.parseInt(emplvl)>Integer.parseInt(userlist.get(i).getEmplvl())){
						userlist.remove(i);
					}
				}
			}
		}else{
			userlist.clear();
		}
		// Shows as many labels as userlist has entries, up to three; with more than three no
		// branch matches and the labels keep their previous state.
		if(userlist.size()==0){
			zjtv.setVisibility(View.GONE);
			zhgtv.setVisibility(View.GONE);
			mngtv.setVisibility(View.GONE);
		}else if(userlist.size()==1){
			zjtv.setVisibility(View.VISIBLE);
			// Only this loader colours the labels: the last entry is white and earlier entries are
			// black. Because search calls it last, its colours are the ones left on screen.
			zjtv.setTextColor(Color.rgb(255,255,255));
			zjtv.setText(userlist.get(0).getUsrnam());
			zjtv.setTag(userlist.get(0));
			zhgtv.setVisibility(View.GONE);
			mngtv.setVisibility(View.GONE);
		}else if(userlist.size()==2){
			zjtv.setVisibility(View.VISIBLE);
			zjtv.setTextColor(Color.rgb(0,0,0));
			zjtv.setText(userlist.get(0).getUsrnam());
			mngtv.setVisibility(View.VISIBLE);
			mngtv.setTextColor(Color.rgb(255,255,255));
			mngtv.setText(userlist.get(1).getUsrnam());
			zjtv.setTag(userlist.get(0));
			mngtv.setTag(userlist.get(1));
			zhgtv.setVisibility(View.GONE);
		}else if(userlist.size()==3){
			zjtv.setVisibility(View.VISIBLE);
			mngtv.setVisibility(View.VISIBLE);
			zjtv.setTextColor(Color.rgb(0,0,0));
			mngtv.setTextColor(Color.rgb(0,0,0));
			zhgtv.setVisibility(View.VISIBLE);
			zjtv.setText(userlist.get(0).getUsrnam());
			mngtv.setText(userlist.get(1).getUsrnam());
			zjtv.setTag(userlist.get(0));
			mngtv.setTag(userlist.get(1));
			zhgtv.setTag(userlist.get(2));
			zhgtv.setText(userlist.get(2).getUsrnam());
		}
		System.out.println("产品级别-----------"+emplvl);
		// Levels 8, 4, 2, 1 and 0 pick the Cpy, Dir, Mgr, Resp and plain product actions; any
		// other level sends no request, so the page keeps its old rows.
		if("8".equals(emplvl)) {
			new DataRequestTask(MngTeamUI.this, "findOrdSumByProdCpy", true).execute(uid);
		} else if("4".equals(emplvl)){
			System.out.println("产品的uid---"+uid);
			new DataRequestTask(MngTeamUI.this, "findOrdSumByProdDir", true).execute(uid);
		} else if("2".equals(emplvl)){
			new DataRequestTask(MngTeamUI.this, "findOrdSumByProdMgr", true).execute(uid);
		} else if("1".equals(emplvl)){
			new DataRequestTask(MngTeamUI.this, "findOrdSumByProdResp", true).execute(uid);
		} else if("0".equals(emplvl)){
			new DataRequestTask(MngTeamUI.this, "findOrdSumByProd", true).execute(uid);
		}
	}

	public void getOrederFollow(long uid,String name,String emplvl){
		cur_uid=uid;
		cur_emplvl=emplvl;
		cur_nam=name;
		User user=new User();
		user.setUid(uid);
		user.setEmplvl(emplvl);
		user.setUsrnam(name);
		if(getCurLogiUId()!=uid){
			Boolean flg=false;
			for(int i=0;i<userlist.size();i++){
				if(uid==userlist.get(i).getUid()){
					flg=true;
					break;
				}
			}
			if(!flg){
				userlist.add(user);
			}else{
				for(int i=userlist.size()-1;i>=0;i--){
					if(Integer.parseInt(emplvl)>Integer.parseInt(userlist.get(i).getEmplvl())){
						userlist.remove(i);
					}
				}
			}
		}else{
			userlist.clear();
		}
		if(userlist.size()==0){
			zjtv.setVisibility(View.GONE);
			zhgtv.setVisibility(View.GONE);
			mngtv.setVisibility(View.GONE);
		}else if(userlist.size()==1){
			zjtv.setVisibility(View.VISIBLE);
			zjtv.setText(userlist.get(0).getUsrnam());
			zjtv.setTag(userlist.get(0));
			zhgtv.setVisibility(View.GONE);
			mngtv.setVisibility(View.GONE);
		}else if(userlist.size()==2){
			zjtv.setVisibility(View.VISIBLE);
			zjtv.setText(userlist.get(0).getUsrnam());
			mngtv.setVisibility(View.VISIBLE);
			mngtv.setText(userlist.get(1).getUsrnam());
			zjtv.setTag(userlist.get(0));
			mngtv.setTag(userlist.get(1));
			zhgtv.setVisibility(View.GONE);
		}else if(userlist.size()==3){
			zjtv.setVisibility(View.VISIBLE);
			mngtv.setVisibility(View.VISIBLE);
			zhgtv.setVisibility(View.VISIBLE);
			zjtv.setText(userlist.get(0).getUsrnam());
			mngtv.setText(userlist.get(1).getUsrnam());
			zjtv.setTag(userlist.get(0));
			mngtv.setTag(userlist.get(1));
			zhgtv.setTag(userlist.get(2));
			zhgtv.setText(userlist.get(2).getUsrnam());
		}
		// Unlike the product loader there is no level-0 action here, so level 0 or any unknown
		// level leaves the order page unchanged.
		if("8".equals(emplvl)){
			new DataRequestTask(MngTeamUI.this, "findOrdSumByCpy", true).execute(uid);
		} else if("4".equals(emplvl)){
			System.out.println("order的uid----"+uid);
			new DataRequestTask(MngTeamUI.this, "findOrdSumByDir", true).execute(uid);
		} else if("2".equals(emplvl)){
			new DataRequestTask(MngTeamUI.this, "findOrdSumByMgr", true).execute(uid);
		} else if("1".equals(emplvl)){
			new DataRequestTask(MngTeamUI.this, "findOrdSumByResp", true).execute(uid);
		}
	}

	public void getVisitFollow(long uid,String name,String emplvl){
		cur_uid=uid;
		cur_emplvl=emplvl;
		cur_nam=name;
		User user=new User();
		user.setUid(uid);
		user.setEmplvl(emplvl);
		user.setUsrnam(name);
		if(getCurLogiUId()!=uid){
			Boolean flg=false;
			for(int i=0;i<userlist.size();i++){
				if(uid==userlist.get(i).getUid()){
					flg=true;
					break;
				}
			}
			if(!flg){
				userlist.add(user);
			}else{
				for(int i=userlist.size()-1;i>=0;i--){
					if(Integer.parseInt(emplvl)>Integer.parseInt(userlist.get(i).getEmplvl())){
						userlist.remove(i);
					}
				}
			}
		}else{
			userlist.clear();
		}
		if(userlist.size()==0){
			zjtv.setVisibility(View.GONE);
			zhgtv.setVisibility(View.GONE);
			mngtv.setVisibility(View.GONE);
		}else if(userlist.size()==1){
			zjtv.setVisibility(View.VISIBLE);
			zjtv.setText(userlist.get(0).getUsrnam());
			zjtv.setTag(userlist.get(0));
			zhgtv.setVisibility(View.GONE);
			mngtv.setVisibility(View.GONE);
		}else if(userlist.size()==2){
			zjtv.setVisibility(View.VISIBLE);
			zjtv.setText(userlist.get(0).getUsrnam());
			mngtv.setVisibility(View.VISIBLE);
			mngtv.setText(userlist.get(1).getUsrnam());
			zjtv.setTag(userlist.get(0));
			mngtv.setTag(userlist.get(1));
			zhgtv.setVisibility(View.GONE);
		}else if(userlist.size()==3){
			zjtv.setVisibility(View.VISIBLE);
			mngtv.setVisibility(View.VISIBLE);
			zhgtv.setVisibility(View.VISIBLE);
			zjtv.setText(userlist.get(0).getUsrnam());
			mngtv.setText(userlist.get(1).getUsrnam());
			zjtv.setTag(userlist.get(0));
			mngtv.setTag(userlist.get(1));
			zhgtv.setTag(userlist.get(2));
			zhgtv.setText(userlist.get(2).getUsrnam());
		}
		// Levels 8, 4, 2 and 1 choose the visit action; other levels request nothing.
		if("8".equals(emplvl)){
			new DataRequestTask(MngTeamUI.this, "findVistSumByCpy", true).execute(uid);
		} else if("4".equals(emplvl)){
			new DataRequestTask(MngTeamUI.this, "findVistSumByDir", true).execute(uid);
		} else if("2".equals(emplvl)){
			new DataRequestTask(MngTeamUI.this, "findVistSumByMgr", true).execute(uid);
		} else if("1".equals(emplvl)){
			new DataRequestTask(MngTeamUI.this, "findVistSumByResp", true).execute(uid);
		}
	}

	public void showHead(){
		// Every show method calls this, so a response for one page also recomputes the header from
		// the page currently selected; for example, a product response while on page 0 redraws the
		// visit totals. Indexes outside 0 to 2 leave the header as it is.
		if(cur_index==0){
			showVisitSumHead(mgrvisitlistitms);
		}else if(cur_index==1){
			showOrdSumHead(ordlistitms);
		}else if(cur_index==2){
			showProdSumHead(prodlistitms);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.team_ui, menu);
		return true;
	}

	/**
	 * The pages are prebuilt views kept in viewlist. instantiateItem returns the view itself as
	 * the page key, so isViewFromObject compares by identity, and destroyItem only detaches the
	 * view so it can be added again later.
	 */
	public class MyAdapter extends PagerAdapter{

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
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(final int index) {
			// Records the page, so later tab clicks and responses target it, then redraws the
			// header for that page. The page is not re-sorted here.
			Log.d(TAG, "onPageSelected:index,"+index);
			cur_index=index;
			showHead();
			for (int i = 0; indimgs != null && i < indimgs.length; i++) {
				if (index == i)
					indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.yellow_dot));
				else
					indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.dark_dot));
			}
		}
	}

	/**
	 * Ranks rows by day visit rate, highest first: 3 of 4 (75) against 1 of 2 (50) gives a
	 * positive difference, so it returns -1 and the first row goes ahead. If either target is 0
	 * the pair counts as equal.
	 */
	public class CurVisitComparator implements Comparator {

		public int compare(Object lhs, Object rhs) {
			MgrVisitSum lord = (MgrVisitSum) lhs;
			MgrVisitSum rord = (MgrVisitSum) rhs;
			double flg=0;
			if(lord.dgqty!=0&&rord.dgqty!=0){
				 flg = ((double) lord.dqty*100 / lord.dgqty) - ((double) rord.dqty*100 / rord.dgqty);
			}
			return flg==0?0:(flg<0?1:-1);
		}
	}
    /**
     * Same ranking as CurVisitComparator using month count over month target; a zero month target
     * on either side makes the pair equal.
     */
    public class MonthVisitComparator implements Comparator {

        public int compare(Object lhs, Object rhs) {
            MgrVisitSum lord = (MgrVisitSum) lhs;
            MgrVisitSum rord = (MgrVisitSum) rhs;
            double flg=0;
            if(lord.mgqty!=0&&rord.mgqty!=0){
				flg = ((double) lord.mqty*100 / lord.mgqty) - ((double) rord.mqty*100 / rord.mgqty);
			}
            return flg==0?0:(flg<0?1:-1);
        }
    }

	public class CurOrdComparator implements Comparator {

		public int compare(Object lhs, Object rhs) {
			MgrOrdSum lord = (MgrOrdSum) lhs;
			MgrOrdSum rord = (MgrOrdSum) rhs;
			// Sorts by day amount over day target, highest first. A zero dgsale gives Infinity or
			// NaN, which Double.compare ranks above every finite ratio, so those rows come first.
			return Double.compare((double) rord.damt / rord.dgsale, (double) lord.damt / lord.dgsale);
		}
	}
    /**
     * Month counterpart of CurOrdComparator: month amount over month target, highest first, with
     * the same Double.compare ordering for zero targets.
     */
    public class MonthOrdComparator implements Comparator {

        public int compare(Object lhs, Object rhs) {
            MgrOrdSum lord = (MgrOrdSum) lhs;
            MgrOrdSum rord = (MgrOrdSum) rhs;
            return Double.compare((double)rord.mamt / rord.mgsale, (double)lord.mamt / lord.mgsale);
        }
    }

	/**
	 * Ranks groups by the summed day quantity of their rows, highest first: left 5 against right 8
	 * gives a difference of 3 and returns 1, so the right group goes ahead. A null group makes
	 * both sums 0, so the pair counts as equal.
	 */
	public class CurAmtProdComparator implements Comparator {

		public int compare(Object lhs, Object rhs) {
			OrdSumProdGroup lord = (OrdSumProdGroup) lhs;
			OrdSumProdGroup rord = (OrdSumProdGroup) rhs;
			double damt = 0, damt1 = 0;
			if (lord != null && rord != null) {
				for (MgrOrdProd prod : lord.getMlst()) {
					damt += prod.dqty;
				}
				for (MgrOrdProd prod : rord.getMlst()) {
					damt1 += prod.dqty;
				}
			}
            double flg =  damt1 - damt;
            return flg==0?0:(flg>0?1:-1);
		}
	}
    public class MonthAmtProdComparator implements Comparator {

        public int compare(Object lhs, Object rhs) {
            OrdSumProdGroup lord = (OrdSumProdGroup) lhs;
            OrdSumProdGroup rord = (OrdSumProdGroup) rhs;
            // Ranks groups by summed month quantity, highest first: the difference is left minus
            // right, and a negative result returns 1, which moves the smaller left group after the
            // right one.
            double mamt = 0, mamt1 = 0;
            if (lord != null && rord != null) {
                for (MgrOrdProd prod : lord.getMlst()) {
                    mamt += prod.mqty;
                }
                for (MgrOrdProd prod : rord.getMlst()) {
                    mamt1 += prod.mqty;
                }
            }
            double flg =  mamt - mamt1;
            return flg==0?0:(flg<0?1:-1);
        }
    }
}
