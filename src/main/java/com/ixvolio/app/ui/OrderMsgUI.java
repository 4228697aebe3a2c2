/*
 * Shows one user's order information on three swipeable pages: order sums per customer, order sums
 * per product (grouped for an expandable list), and undelivered orders. Each page's data comes
 * from a DataRequestTask keyed by an action string. The result returns through
 * inflateContentViews, which routes it by that action to a show*Result method that refills the
 * page's backing list and adapter. Those lists are shared state read by showHead, which rebuilds
 * the today/month summary header for whichever page cur_index names. search requests all three
 * pages on every onResume and pull-to-refresh; the refresh button reloads only the current page.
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
import com.ixvolio.app.adapter.NotDeliAdapter;
import com.ixvolio.app.adapter.OrderAdapter;
import com.ixvolio.app.adapter.OrderProdAdapter;
import com.ixvolio.app.bean.DeliOrder;
import com.ixvolio.app.bean.OrdSum;
import com.ixvolio.app.bean.OrdSumProd;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.NotDeliveryResult;
import com.ixvolio.app.result.OrdSumProdResult;
import com.ixvolio.app.result.OrdSumResult;
import com.ixvolio.app.widget.EditableExpandListView;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单
 */
public class OrderMsgUI extends BaseActivity {
	private static final String TAG="OrderMsgUI";
	private Button backbtn;
	private Button refreshbtn=null;//刷新
	
	private EditableListView custlistView;
	private EditableExpandListView prodlistView;
	private EditableListView delilistView;
	private TextView custmsgtv=null;
	private TextView prodmsgtv=null;
	private TextView delimsgtv=null;
	
	private ViewPager viewPager;
	
	private TextView curqtytv;
	private TextView curamttv;
	private TextView curaotv;
	private TextView titletv;
	
	private RelativeLayout todaylayout;
	private RelativeLayout monthlayout;
	private LinearLayout todayind;
	private LinearLayout monthind;
	private TextView monthqtytv;
	private TextView monthamttv;
	private TextView monthaotv;
	
	/**
	 * Index of the selected page: 0 customers, 1 products, 2 undelivered. It is set by
	 * onPageSelected and read by the refresh button, showHead and the today/month click handlers.
	 */
	private int cur_index=0;
	
	private ImageView[] indimgs;
	
	private PullToRefreshScrollView mPullToRefresh;
	private	PullToRefreshScrollView mProdPullToRefresh;
	private PullToRefreshScrollView mDeliPullToRefresh;
	
	/**
	 * The three inflated page views in page order. MyAdapter serves them by position, so this
	 * order must match the cur_index numbering.
	 */
	private List<View> viewlist = new ArrayList<View>();
	/**
	 * The adapters are built over these same list instances, so the show*Result methods clear and
	 * refill them in place instead of replacing them; notifyDataSetChanged then shows the new
	 * rows.
	 */
	private List<OrdSum> listitms = new ArrayList<OrdSum>();
	private List<DeliOrder> delilistitms = new ArrayList<DeliOrder>();
	
	private List<OrdSumProdGroup> prodlistitms = new ArrayList<OrdSumProdGroup>();
	private OrderAdapter adapter = null;
	private OrderProdAdapter prodadapter = null;
	/**
	 * Company code of the logged-in user, or empty when there is none; only the undelivered-orders
	 * request sends it.
	 */
	private String cpycod="";
	/**
	 * Id of the user whose orders are shown; every request sends it.
	 */
	private long cur_uid=0;
	private String cur_usrnam="";
	private NotDeliAdapter delidapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ordermsg);   
		initView();
	}
	
	@Override
	public void initView() {
		// When the intent carries "ydid", that user's orders are shown and "ydnam" prefixes the
		// title; otherwise the logged-in user's id is used with an empty name.
		if(hasExtra("ydid")){
			cur_uid=getIntent().getLongExtra("ydid", 0);
			cur_usrnam=getIntent().getStringExtra("ydnam");
		} else {
			cur_uid=getCurLogiUId();
			cur_usrnam="";
		}
		cpycod=(mAppctx.getCurUser()==null?"":mAppctx.getCurUser().getCpycod());
		backbtn=(Button)findViewById(R.id.title_left_btn);
		backbtn.setVisibility(View.VISIBLE);
		titletv=getTextView(R.id.tv_title);
		titletv.setVisibility(View.VISIBLE);
		titletv.setText(cur_usrnam+"订单信息");
		
		curqtytv=getTextView(R.id.curqtytv);
		curamttv=getTextView(R.id.curamttv);
		curaotv=getTextView(R.id.curaotv);
		
		todayind=(LinearLayout)findViewById(R.id.todayind);
		todaylayout=(RelativeLayout)findViewById(R.id.todaylayout);
		
		monthqtytv=getTextView(R.id.monthqtytv);
		monthamttv=getTextView(R.id.monthamttv);
		monthaotv=getTextView(R.id.monthaotv);
		
		monthind=(LinearLayout)findViewById(R.id.monthind);
		monthlayout=(RelativeLayout)findViewById(R.id.monthlayout);
		
		refreshbtn=(Button)findViewById(R.id.title_refresh_btn);
		refreshbtn.setVisibility(View.VISIBLE);
		
		curqtytv.setText("0");
		curaotv.setText("0");
		curamttv.setText("0");
		
		monthqtytv.setText("0");
		monthamttv.setText("0");
		monthaotv.setText("0");
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		// Pages are inflated without a parent. Two of them use the same layout and therefore the
		// same child ids, so each child is looked up on its own page view rather than on the
		// activity.
		View v=getLayoutInflater().inflate(R.layout.listviewlayout, null);
		mPullToRefresh=(PullToRefreshScrollView)v.findViewById(R.id.pulltorefresh);
		custlistView=(EditableListView)v.findViewById(R.id.listView);
		custmsgtv=(TextView)v.findViewById(R.id.lvmsgtv);
		
		viewlist.add(v);
		
		v=getLayoutInflater().inflate(R.layout.expandlistviewlayout, null);
		mProdPullToRefresh=(PullToRefreshScrollView)v.findViewById(R.id.pulltorefresh);
		prodlistView=(EditableExpandListView)v.findViewById(R.id.listView);
		prodmsgtv=(TextView)v.findViewById(R.id.lvmsgtv);
		
		viewlist.add(v);
		
		v=getLayoutInflater().inflate(R.layout.listviewlayout, null);
		mDeliPullToRefresh=(PullToRefreshScrollView)v.findViewById(R.id.pulltorefresh);
		delilistView=(EditableListView)v.findViewById(R.id.listView);
		delimsgtv=(TextView)v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		
		
		// One indicator dot per child of ind_layout; onPageSelected highlights the dot whose
		// position equals the page index.
		LinearLayout ll=(LinearLayout) findViewById(R.id.ind_layout);
		indimgs=new ImageView[ll.getChildCount()];
		for(int i=0;i<indimgs.length;i++){
			indimgs[i]=(ImageView)ll.getChildAt(i);
		}
		// This text replaces the title set from cur_usrnam above.
		getTextView(R.id.tv_title).setText("订单管理");
		refreshbtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Only the current page is reloaded.
				if(cur_index==0){
					new DataRequestTask(OrderMsgUI.this, "findOrdSumByUid")
					.execute(cur_uid);	
				}
				if(cur_index==1){
					new DataRequestTask(OrderMsgUI.this, "findOrdSumByProd")
					.execute(cur_uid);
				}
				if(cur_index==2){
					// Unlike the other two requests, the undelivered one takes the company code as
					// well as the user id.
					new DataRequestTask(OrderMsgUI.this, "findnotdeliveryByyd")
					.execute(cpycod,cur_uid);
				}
			}
		});
		todaylayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The today box sorts by today's quantity and the month box by the month's. On any
				// page but 0 the flag is "prod", for which ordderBy sorts nothing, and only the
				// indicator under the box changes.
				ordderBy(cur_index==0?"cust":"prod",0);
				todayind.setVisibility(View.VISIBLE);
				monthind.setVisibility(View.GONE);
			}
		});
		monthlayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				ordderBy(cur_index==0?"cust":"prod",1);
				todayind.setVisibility(View.GONE);
				monthind.setVisibility(View.VISIBLE);
			}
		});
		// This local variable is the page adapter and hides the OrderAdapter field of the same
		// name inside this method.
		MyAdapter adapter = new MyAdapter();  
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());  
		viewPager.setAdapter(adapter);
		// Pulling any page reloads all three pages; each spinner stops only when its own response
		// reaches inflateContentViews.
		mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				search();
			}
		});
		mProdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				search();
			}
		});
		mDeliPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				search();
			}
		});
		backbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				OrderMsgUI.this.finish();				
			}
		});
	} 
	/**
	 * Starts three requests; their results arrive later through inflateContentViews in whatever
	 * order they finish. The first two pass false as an extra constructor argument.
	 */
	public void search(){
		new DataRequestTask(this, "findOrdSumByUid",false)
		.execute(cur_uid);	
		new DataRequestTask(this, "findOrdSumByProd",false)
		.execute(cur_uid);	
		new DataRequestTask(this, "findnotdeliveryByyd")
		.execute(cpycod,cur_uid);	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.order, menu);
		return true;
	}
	/** 
     * 实现ViewPager的适配器 
     *  
     */  
	 public class MyAdapter extends PagerAdapter {  
	  
	        //获取要滑动的页面数量
	        @Override  
	        public int  getCount() {  
	            return viewlist.size();  
	        }  
	  
	        //判断显示的是否是同一个页面，这里将两个参数相比较返回即可
	        @Override  
	        public boolean isViewFromObject(View arg0, Object arg1) {  
	            return arg0 == arg1;  
	        }  
	  
	        //页面超出缓存范围时调用，将页面移除
	        @Override  
	        public void destroyItem(ViewGroup container, int position, Object object) {  
	            container.removeView(viewlist.get(position  ));  
	        }  
	  
	        //初始化页面，将要显示的页面加入到ViewGroup中，然后作为返回值返回
	        @Override  
	        public Object instantiateItem(ViewGroup container, int position) {  
	            // Page views in viewlist are built once and reused: instantiateItem attaches the
	            // cached view and returns it as its key, isViewFromObject compares by identity,
	            // and destroyItem only detaches it.
	            container.addView(viewlist.get(position) , 0);  
	            return viewlist.get(position);  
	        }  
	    }  
	 @Override
	 public void inflateContentViews(Object rspData, String act) {
			// Responses are routed by the action string given to the DataRequestTask. A response
			// whose type does not match its action is ignored and leaves that page's refresh
			// spinner running.
			if("findOrdSumByUid".equals(act)){
				if (rspData instanceof OrdSumResult) {
					OrdSumResult result=(OrdSumResult)rspData;
					// The spinner is stopped before the success check so a failed load also ends
					// the refresh; product failures appear in a dialog, the others as toasts.
					mPullToRefresh.onRefreshComplete();
					if(result.isSuccessful()){
						showResult(result.getLst());
					}else
						showLongToast(result.getMsg());
				}
			} else if("findOrdSumByProd".equals(act)){
				if (rspData instanceof OrdSumProdResult) {
					mProdPullToRefresh.onRefreshComplete();
					OrdSumProdResult result=(OrdSumProdResult)rspData;
					if(result.isSuccessful()){
						showProdResult(result.getGrpLst());
					}else
						showAlertDialog(result.getMsg());
				}
			} else if("findnotdeliveryByyd".equals(act)){
				if(rspData instanceof NotDeliveryResult){
					mDeliPullToRefresh.onRefreshComplete();
					NotDeliveryResult result = (NotDeliveryResult) rspData;
					if(result.isSuccessful()){
						showDeliResult(result.getLst());
						}else{
						showLongToast(result.getMsg());
						}
					}
			}
			
		  };
	/**
	 * The first call creates the adapter over listitms and later calls only notify it. An empty
	 * list hides the list view and shows the message view. showHead then redraws the header for
	 * the current page, which may not be this one.
	 */
	public void showResult(List<OrdSum> list){
		listitms.clear();
		listitms.addAll(list);
		if (adapter == null) {
			adapter = new OrderAdapter(this, 
					R.layout.order_item, listitms);
			custlistView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		custlistView.setVisibility(list==null||list.size()==0?View.GONE:View.VISIBLE);
		custmsgtv.setVisibility(list==null||list.size()==0?View.VISIBLE:View.GONE);
		showHead();
		
	}
	public void showProdResult(List<OrdSumProdGroup> list){
		prodlistitms.clear();
		prodlistitms.addAll(list);
		// The group indicator is turned off and only one product group can be expanded at a time.
		prodlistView.setHasIndicator(false);
		prodlistView.setExpandOnlyOneGroup(true);
		if(prodadapter==null){
			prodadapter=new OrderProdAdapter(this, 
					prodlistitms, 
					R.layout.order_prod_group, 
					R.layout.order_prod_item);
			prodlistView.setAdapter(prodadapter);
		}else{
			prodadapter.notifyDataSetChanged();
		}
		
		prodlistView.setVisibility(list==null||list.size()==0?View.GONE:View.VISIBLE);
		prodmsgtv.setVisibility(list==null||list.size()==0?View.VISIBLE:View.GONE);
		showHead();
	}
	public void showDeliResult(List<DeliOrder> list){
		delilistitms.clear();
		delilistitms.addAll(list);
		if(delidapter==null){
			delidapter=new NotDeliAdapter(this, 
					R.layout.delivery_item, 
					delilistitms, false);
			delilistView.setAdapter(delidapter);
		}else{
			delidapter.notifyDataSetChanged();
		}
		delilistView.setVisibility(list==null||list.size()==0?View.GONE:View.VISIBLE);
		delimsgtv.setVisibility(list==null||list.size()==0?View.VISIBLE:View.GONE);
		showHead();
	}
	/**
	 * Totals per-customer sums for the header. Boxes print as whole count plus "." plus the broken
	 * count, e.g. dqty 12 and dbqty 3 give "12.3箱", and dbqty 0 gives "12箱".
	 */
	public void showSumHead(List<OrdSum> list){
		DecimalFormat df=new DecimalFormat("0.00");
		DecimalFormat intdf=new DecimalFormat("0");
		int dqty=0;
		int mqty=0;
		int dbqty=0;
		int mbqty=0;
		double damt=0;
		double mamt=0;
		int dao=0;
		int mao=0;
		double dgqty=0;
		double mgqty=0;
		for(OrdSum ord:list){
			dqty+=ord.dqty;
			mqty+=ord.mqty;
			dbqty+=ord.dbqty;
			mbqty+=ord.mbqty;
			// These are assigned, not added, so they hold the last item's dgsale and mgsale, or 0
			// for an empty list; the amount boxes print them with no decimals.
			dgqty=ord.dgsale;
			mgqty=ord.mgsale;
			damt+=ord.damt;
			mamt+=ord.mamt;
			// An item counts toward the day's AO when it has any whole or broken quantity that
			// day, e.g. dqty 0 and dbqty 2 still counts.
			if(ord.dqty>0||ord.dbqty>0){
				dao++;
			}
			if(ord.mqty>0||ord.mbqty>0){
				mao++;
			}
		}
		curaotv.setText(dao+" AO");
		curqtytv.setText(String.valueOf(dqty)+(dbqty>0?"."+dbqty:"")+"箱");
		curamttv.setText(intdf.format(dgqty)+"箱");
		
		monthqtytv.setText(String.valueOf(mqty)+(mbqty>0?"."+mbqty:"")+"箱");
		monthamttv.setText(intdf.format(mgqty)+"箱");
		monthaotv.setText(mao+" AO");
		// Shows the today box again, which showDeliSumHead hides on page 2, and restores the month
		// label.
		findViewById(R.id.todaylayout).setVisibility(View.VISIBLE);
		getTextView(R.id.monthtv).setText("月累");
	}
	/**
	 * Sums every product of every group; a product counts as one SKU for a period when it has any
	 * whole or broken quantity in it.
	 */
	public void showProdSumHead(List<OrdSumProdGroup> list){
		
		DecimalFormat df=new DecimalFormat("0.00"); 
		int dqty=0;
		int mqty=0;
		int dbqty=0;
		int mbqty=0;
		int dsku=0;
		int msku=0;
		double damt=0;
		double mamt=0;
		for(OrdSumProdGroup grp:list){
			for(OrdSumProd ord:grp.getLst()){
				dqty+=ord.dqty;
				mqty+=ord.mqty;
				dbqty+=ord.dbqty;
				mbqty+=ord.mbqty;
				damt+=ord.damt;
				mamt+=ord.mamt;
				if(ord.mqty>0||ord.mbqty>0){
					msku++;
				}
				if(ord.dqty>0||ord.dbqty>0){
					dsku++;
				}
			}
		}
		curaotv.setText(dsku+" SKU");
		monthaotv.setText(msku+" SKU");
		
		curqtytv.setText(String.valueOf(dqty)+(dbqty>0?"."+dbqty:"")+"箱");
		// Amounts of 10000 or more are shown in units of 万, e.g. 25300 gives "2.53万元", while 9800
		// gives "9800.00元".
		if(damt>=10000){
			curamttv.setText(df.format(damt/10000.0)+"万元");
		}else
			curamttv.setText(df.format(damt)+"元");
		monthqtytv.setText(String.valueOf(mqty)+(mbqty>0?"."+mbqty:"")+"箱");
		if(mamt>=10000){
			monthamttv.setText(df.format(mamt/10000.0)+"万元");
		}else
			monthamttv.setText(df.format(mamt)+"元");
		findViewById(R.id.todaylayout).setVisibility(View.VISIBLE);
		getTextView(R.id.monthtv).setText("月累");
	}
	/**
	 * Sorts listitms in place and notifies the adapter, with the loading dialog shown around the
	 * sort; flag 0 sorts by today's quantity, 1 by the month's, and other flags or values leave
	 * the list as it is.
	 */
	public void ordderBy(String flg,final int ordflg){
		showLoadingDialog(getString(R.string.loading_prompt));
		if("cust".equals(flg)){
			if(listitms==null){return;}
			if(ordflg==0){
				Collections.sort(listitms, new CurAmtComparator());
			}
			if(ordflg==1){
				Collections.sort(listitms, new MonthAmtComparator());
			}
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
		dismissLoadingDialog();
	}
	
	/**
	 * Orders OrdSum items by dqty, largest first. Elements are cast, so a list holding anything
	 * else throws ClassCastException.
	 */
	public class CurAmtComparator implements Comparator {
	    @Override
	    public int compare(Object lhs, Object rhs) {
	      OrdSum lord= (OrdSum)lhs;
	      OrdSum rord= (OrdSum)rhs;
	      // The right value minus the left gives descending order: left 3 and right 5 give 2, so
	      // compare returns 1 and 5 sorts first.
	      double flg= (rord.dqty-lord.dqty);
	      return (flg==0?0:(flg>0?1:-1));
	    }
	}
	public class MonthAmtComparator implements Comparator {
	    @Override
	    public int compare(Object lhs, Object rhs) {
	      OrdSum lord= (OrdSum)lhs;
	      OrdSum rord= (OrdSum)rhs;
	      double flg= (rord.mqty-lord.mqty);
	      return (flg==0?0:(flg>0?1:-1));
	    }
	}
	public class CurAmtProdComparator implements Comparator {
	    @Override
	    public int compare(Object lhs, Object rhs) {
	      OrdSumProd lord= (OrdSumProd)lhs;
	      OrdSumProd rord= (OrdSumProd)rhs;
	      double flg= (rord.dqty-lord.dqty);
	      return (flg==0?0:(flg>0?1:-1));
	    }
	}
	public class MonthAmtProdComparator implements Comparator {
	    @Override
	    public int compare(Object lhs, Object rhs) {
	      OrdSumProd lord= (OrdSumProd)lhs;
	      OrdSumProd rord= (OrdSumProd)rhs;
	      double flg= (rord.mqty-lord.mqty);
	      return (flg==0?0:(flg>0?1:-1));
	    }
	}
	/**
	 * Builds the header for the undelivered page: distinct customers, total boxes and total
	 * amount. The "0.##" pattern drops trailing zeros, so 120.50 prints "120.5元".
	 */
	public void showDeliSumHead(List<DeliOrder> list){
		DecimalFormat df = new DecimalFormat("0.##");
		int nqty=0;
		int nbqty=0;
		double namt=0;
		// Only the keys are used, as a set of distinct customer ids; a customer with several
		// orders counts once.
		HashMap<String,String> ht=new HashMap<String,String>();
		
		for(DeliOrder ord:list){
			String key=String.valueOf(ord.custid);
			if(!ht.containsKey(key)){
				ht.put(key, key);
			}
			// The whole and broken quantities are truncated to int for each order before summing,
			// and PubUtil.getProdQty combines the two totals into the box text.
			nqty+=(int)ord.qty;
			nbqty+=(int)ord.bqty;
			namt+=ord.amt;
		}
		
		monthaotv.setText(ht.size()+"家");
		monthqtytv.setText(PubUtil.getProdQty(nqty, nbqty)+"箱");
		
		monthamttv.setText(df.format(namt)+"元");
		// showHead calls this only when cur_index is 2, and in that case the today box is hidden
		// and the month box is relabelled.
		if(cur_index==2){
			findViewById(R.id.todaylayout).setVisibility(View.GONE);
			getTextView(R.id.monthtv).setText("待送");
		}
	}
	/**
	 * Picks the summary builder for the current page; every show*Result call and every page change
	 * goes through here.
	 */
	public void showHead(){
		if(cur_index==0){
			showSumHead(listitms);
		}else if(cur_index==1){
			showProdSumHead(prodlistitms);
		}else if(cur_index==2){
			showDeliSumHead(delilistitms);
		}
	}
	 //滑动页面监听  
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
		@Override
		public void onPageScrollStateChanged(int arg0) {
        	
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
        //当滑动的页面切换后，会调用此方法
		@Override
		public void onPageSelected(int index) {
			Log.d(TAG, "onPageSelected:index,"+index);
			// cur_index is updated before showHead so the header shows the new page's totals.
			cur_index=index;
			showHead();
			for(int i=0;indimgs!=null&&i<indimgs.length;i++){
				if(index==i){
					indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.yellow_dot));
				}else{
					indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.dark_dot));	
				}
			}
		}
    }
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads all three pages each time the activity comes to the foreground, including the
		// first start after onCreate.
		search();
	}
}
