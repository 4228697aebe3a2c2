/*
 * Shows order data on three swipeable pages inside a ViewPager: per-customer order summaries,
 * per-product grouped summaries and undelivered orders, each in its own pull-to-refresh list. Each
 * page is loaded by a DataRequestTask keyed by an action string. The reply comes back through
 * inflateContentViews, which dispatches on that string to a show*Result method. That method
 * refills the page's backing list, refreshes its adapter and rebuilds the header totals.
 * cur_index, set on page change, decides which request a refresh issues and which header summary
 * showHead draws, while daymonth keeps the last chosen today/month sort so reloaded data keeps
 * that order.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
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

public class Order extends BaseActivity {
	
	private final static String TAG = "Order";
	private Button refreshbtn=null;
	private EditableListView custlistView;
	private TextView custmsgtv=null;
	private TextView prodmsgtv=null;
	private TextView delimsgtv=null;
	private ViewPager viewPager;
	/**
	 * Index of the visible page: 0 customers, 1 products, 2 undelivered. It drives the refresh
	 * button, pull-down reloads, showHead and the sort target in the today/month handlers.
	 */
	private int cur_index = 0;
	/**
	 * Page roots in inflation order; MyAdapter serves them by position, so this order must match
	 * the meaning of cur_index.
	 */
	private List<View> viewlist = new ArrayList<View>();
	/**
	 * The backing lists are cleared and refilled in place rather than replaced, so the adapters
	 * built over them keep seeing current data.
	 */
	private List<OrdSum> listitms = new ArrayList<OrdSum>();
	private List<DeliOrder> delilistitms = new ArrayList<DeliOrder>();
	private List<OrdSumProdGroup> prodlistitms = new ArrayList<OrdSumProdGroup>();
	private OrderAdapter adapter =null;
	private OrderProdAdapter prodadapter=null;
	private NotDeliAdapter delidapter=null;
	/**
	 * One dot per child of ind_layout, recoloured in onPageSelected.
	 */
	private ImageView[] indimgs;
	private TextView curaotv,monthaotv,curqtytv,curamttv;
	private TextView monthqtytv,monthamttv;
	private RelativeLayout monthlayout,todaylayout;
	private LinearLayout todayind,monthind;
	private PullToRefreshScrollView mPullToRefresh,mProdPullToRefresh,mDeliPullToRefresh;
	/**
	 * Set by showOrder(long,String) before its request, then copied onto the getDefProdByCustId
	 * reply.
	 */
	private long cur_custid = 0l;
	/**
	 * Company code of the current user, or empty when no user is set; sent with every
	 * undelivered-orders query.
	 */
	private String  cpycod = "";
	private EditableExpandListView prodlistView;
	private EditableListView delilistView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		initView();
		// Runs after initView because the replies write into the list views it looks up; "ALL"
		// requests all three pages at once, whatever page is shown.
		search("ALL");
	}
	
	@Override
	public void initView(){
		findViewById(R.id.main_id).setVisibility(View.GONE);
		curqtytv = getTextView(R.id.curqtytv);
		curamttv = getTextView(R.id.curamttv);
		curaotv=getTextView(R.id.curaotv);
		
		todayind = (LinearLayout) findViewById(R.id.todayind);
		todaylayout = (RelativeLayout)findViewById(R.id.todaylayout);
		monthqtytv = getTextView(R.id.monthqtytv);
		monthamttv = getTextView(R.id.monthamttv);
		monthaotv=getTextView(R.id.monthaotv);
		monthind =(LinearLayout) findViewById(R.id.monthind);
		monthlayout = (RelativeLayout)findViewById(R.id.monthlayout);
		
		refreshbtn = (Button)findViewById(R.id.title_refresh_btn);
		refreshbtn.setVisibility(View.VISIBLE);
		cpycod = mAppctx.getCurUser()==null?"":mAppctx.getCurUser().getCpycod();
		
		// Header fields show zero until the first reply recomputes them.
		curqtytv.setText("0");
		curaotv.setText("0");
		curamttv.setText("0");
		monthqtytv.setText("0");
		monthamttv.setText("0");
		monthaotv.setText("0");
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	
		LayoutInflater mli = getLayoutInflater();
		View v = mli.inflate(R.layout.listviewlayout, null);
		mPullToRefresh = (PullToRefreshScrollView)v.findViewById(R.id.pulltorefresh);
		custlistView =(EditableListView)v.findViewById(R.id.listView);
		custmsgtv = (TextView)v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		
		// The product page uses an expandable list of groups; the other two pages use the flat
		// list layout.
		v = mli.inflate(R.layout.expandlistviewlayout, null);
		mProdPullToRefresh = (PullToRefreshScrollView)v.findViewById(R.id.pulltorefresh);
		prodlistView = (EditableExpandListView)v.findViewById(R.id.listView);
		prodmsgtv = (TextView)v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		
		// The same layout is inflated again for the undelivered page; each inflation is a separate
		// tree, so the ids are resolved within v and not on the activity.
		v = mli.inflate(R.layout.listviewlayout, null);
		mDeliPullToRefresh = (PullToRefreshScrollView)v.findViewById(R.id.pulltorefresh);
		delilistView =(EditableListView)v.findViewById(R.id.listView);
		delimsgtv = (TextView)v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		
		//圆点图片的列表
        LinearLayout layout = (LinearLayout) findViewById(R.id.ind_layout);
        // The indicator count follows the layout's children, not viewlist.size().
        indimgs = new ImageView[layout.getChildCount()];
    	for(int i=0;i<indimgs.length;i++) {
            indimgs[i] = (ImageView) layout.getChildAt(i);
        }

		getTextView(R.id.tv_title).setText("订单管理");
		refreshbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The refresh button reloads only the visible page.
				if(cur_index==0)
					new DataRequestTask(Order.this,"findOrdSumByUid").execute(getCurLogiUId());
				if(cur_index==1)
					new DataRequestTask(Order.this,"findOrdSumByProd").execute(getCurLogiUId());
				if(cur_index==2)
					new DataRequestTask(Order.this,"findnotdeliveryByyd").execute(cpycod,getCurLogiUId());
			}
		});
	
		todaylayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored so that later reloads in inflateContentViews re-sort the same way.
				daymonth = 0;
				// Any page other than 0, including page 2, is sorted as "prod".
				ordderBy((cur_index==0?"cust":"prod"), 0);
				todayind.setVisibility(View.VISIBLE);
				monthind.setVisibility(View.GONE);
			}
		});
		
		monthlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				daymonth = 1;
				ordderBy((cur_index==0?"cust":"prod"), 1);
				todayind.setVisibility(View.GONE);
				monthind.setVisibility(View.VISIBLE);
			}
		});
		
		
		//加载数据 
		MyAdapter adapter = new MyAdapter();
		// The listener is set before the adapter, so page changes are tracked from the start.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(adapter);
		
		mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// An empty flag reloads only the page at cur_index; the same holds for the two
				// listeners below.
				search("");
			}
		});
		
		mProdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				search("");
			}
		});
		
		mDeliPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				search("");
			}
		});
	}
	
	
	 public void search(String flg)
	  {
		// The three checks are independent, so "ALL" issues all three requests, while any other
		// flag issues just the one for cur_index.
		if("ALL".equals(flg)||cur_index==0)
		    new DataRequestTask(Order.this,"findOrdSumByUid",false).execute(getCurLogiUId());

		if("ALL".equals(flg)||cur_index==1)
		   new DataRequestTask(Order.this,"findOrdSumByProd",false).execute(getCurLogiUId());
		                                            
		if("ALL".equals(flg)||cur_index==2)
		   new DataRequestTask(Order.this,"findnotdeliveryByyd").execute(cpycod,getCurLogiUId());
	  }
	
	
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.order, menu);
    return true;
  }

   
  /**
   * Called with the reply object and the action name it was requested under. A reply that is null
   * or of an unexpected type falls through its branch without any change.
   */
  @Override
  public void inflateContentViews(Object rspData,String act){
    if("findOrdSumByUid".equals(act))
    {
      if(rspData !=null && rspData instanceof OrdSumResult)
      {
        OrdSumResult result = (OrdSumResult)rspData;
         
        // Refreshing is ended before the success check, so the pull indicator stops on failure
        // too.
        mPullToRefresh.onRefreshComplete();
        if(result.isSuccessful())
        {
           
        	showResult(result.getLst());
        	// Re-sorts by the last chosen today/month choice, because fresh data arrives in server
        	// order.
        	ordderBy("cust", daymonth);
        }
		else{
		      showLongToast(result.getMsg());
		    }
	      }
	    }else if("getDefProdByCustId".equals(act)){
	    	if(rspData !=null && rspData instanceof DefProdResult){
	    		DefProdResult result = (DefProdResult)rspData;
	    		// The server message is toasted on success too, before the store order screen
	    		// opens.
	    		showLongToast(result.getMsg());
	    		
	           if(result.isSuccessful()){
	        	   result.custid=cur_custid;
	        	   UIHelper.showStoreOrder(this, result);
			      }else{
			    	  showAlertDialog(result.getMsg());
			      }
			}
	    }else if("findOrdSumByProd".equals(act)){
	    	if(rspData !=null && rspData instanceof OrdSumProdResult)
		    {
	    		mProdPullToRefresh.onRefreshComplete();
		      OrdSumProdResult result = (OrdSumProdResult)rspData;
		       if(result.isSuccessful())
		      {
		    	   showProdResult(result.getGrpLst());
		    	   ordderBy("prod", daymonth);
		      }else{
		    	  showAlertDialog(result.getMsg());
		      }
	     }
	   }else if("findnotdeliveryByyd".equals(act)){
	 	  if(rspData !=null && rspData instanceof NotDeliveryResult)
	 	    {
	 		  mDeliPullToRefresh.onRefreshComplete();
	 	      NotDeliveryResult result = (NotDeliveryResult)rspData;
	 	       if(result.isSuccessful())
	 	      {
	     	   showDeliResult(result.getLst());
	 	      }else{
	 	    	  showLongToast(result.getMsg());
	 	      }
	      }
     }else if("finddeliveryorder".equals(act)){
    	 if(rspData !=null && rspData instanceof DefProdResult)
 	    {
    		DefProdResult result = (DefProdResult)rspData;
	 	    if(result.isSuccessful())
	 	    {
	 	    	// The signing screen opens only for an order that is not yet delivered and still
	 	    	// has items; otherwise the user is asked to refresh.
	 	    	if(!result.isdeliveryed&&result.getItems().size()!=0){
	 	    		UIHelper.showDeliverySign(this, result);
	 	    	}else{
	 	    		
	 	    		showLongToast("该订单可能已经签收了或者被删除了，请重新刷新一下!");
	 	    	}
	 	    }else{
	 	    	showLongToast(result.getMsg());
	 	    }
    	 }
     }
  }
  
  /**
   * lst must not be null, since addAll is called on it before the visibility checks. The adapter
   * is created on the first call and only notified on later ones.
   */
  public void showResult(List<OrdSum> lst){
	  
	  listitms.clear();
	  listitms.addAll(lst);
	   if(adapter==null){
	       adapter = new OrderAdapter(this,R.layout.order_item,listitms);
	       custlistView.setAdapter(adapter);
	    }else{
	       adapter.notifyDataSetChanged();
	    }
	  
	  // An empty result hides the list and shows the message view instead.
	  custlistView.setVisibility(lst==null||lst.size()==0?View.GONE:View.VISIBLE);
	   custmsgtv.setVisibility(lst==null||lst.size()==0?View.VISIBLE:View.GONE);
	  
	   // showHead draws only the visible page's header, so a reply for a hidden page leaves the
	   // header alone.
	   showHead();
  }
  
  public void showProdResult(List<OrdSumProdGroup> lst){
	  
	  prodlistitms.clear();
	  prodlistitms.addAll(lst);
	  prodlistView.setHasIndicator(false);
	  prodlistView.setExpandOnlyOneGroup(true);
	   if(prodadapter==null){
		   prodadapter = new OrderProdAdapter(this,prodlistitms,R.layout.order_prod_group,R.layout.order_prod_item);
		   prodlistView.setAdapter(prodadapter);
	    }else{
	    	prodadapter.notifyDataSetChanged();
	    }
	  
	    prodlistView.setVisibility(lst==null||lst.size()==0?View.GONE:View.VISIBLE);
	    prodmsgtv.setVisibility(lst==null||lst.size()==0?View.VISIBLE:View.GONE);
	    showHead();
  }
  
  public void showDeliResult(List<DeliOrder> lst){
	  
	  delilistitms.clear();
	  delilistitms.addAll(lst);
	  if(delidapter==null){
		  delidapter = new NotDeliAdapter(this,R.layout.delivery_item,delilistitms,false);
		  delilistView.setAdapter(delidapter);
	  }else{
		  delidapter.notifyDataSetChanged();
	  }
	  delilistView.setVisibility(lst==null||lst.size()==0?View.GONE:View.VISIBLE);
	  delimsgtv.setVisibility(lst==null||lst.size()==0?View.VISIBLE:View.GONE);
	  showHead();
}
  
  /**
   * Sums day and month quantities across customers. Targets are taken from the first record only,
   * and the rate is quantity over target times 100: dqty 30 with dgsale 120 gives "25.00%". A zero
   * target shows a blank rate instead of dividing.
   */
  public void showSumHead(List<OrdSum> lst){
	  
	  DecimalFormat df = new DecimalFormat("0.00");
	  int dqty=0,mqty=0;
	  int dbqty =0,mbqty = 0;
	  double damt = 0.0d,mamt = 0.0d,dgsale=0.0,mgsale=0.0;
	  int dao=0,mao=0;
	  //计算总共的销量，销售额；目标取第一条记录的值
	  for (OrdSum ord : lst)
	  {
	    dqty+=ord.dqty;mqty+=ord.mqty;
	    dbqty+=ord.dbqty;mbqty+=ord.mbqty;
	    damt+=ord.damt;mamt+=ord.mamt;
	    if(ord.dqty>0)   
	    	dao++;
	    // mao is still zero only on the first pass, which is why only the first record's targets
	    // are kept.
	    if(mao==0){
	    	dgsale= ord.dgsale;
	    	mgsale = ord.mgsale;
	    }
	    mao++;
	  }
	  
	  curaotv.setText(dgsale==0?"":df.format(dqty/dgsale*100)+"%");
	  // Case and unit quantities are combined by PubUtil.getProdQty into one text.
	  curqtytv.setText(PubUtil.getProdQty(dqty,dbqty)+"箱");
	  curamttv.setText(df.format(dgsale)+"箱");
	  monthqtytv.setText(PubUtil.getProdQty(mqty,mbqty)+"箱");
	  monthaotv.setText(mgsale==0?"":df.format(mqty/mgsale*100)+"%");
	  monthamttv.setText(df.format(mgsale)+"箱");
	   findViewById(R.id.todaylayout).setVisibility(View.VISIBLE);
	   getTextView(R.id.monthtv).setText("月累");
  }
  
  
  /**
   * Totals every product row in every group. A row adds to the day or month SKU count when that
   * quantity is positive.
   */
  public void showProdSumHead(List<OrdSumProdGroup> lst){
	  
	  DecimalFormat df = new DecimalFormat("0.00");
	  int dqty=0,mqty=0;
	  int dbqty =0,mbqty = 0;
	  //商品种类
	  int dsku=0,msku=0;
	  double damt = 0.0d,mamt = 0.0d;
	  for (OrdSumProdGroup grp : lst)
	  {
		for(OrdSumProd ord : grp.getLst()){
	     dqty+=ord.dqty;mqty+=ord.mqty;
	     dbqty+=ord.dbqty;mbqty+=ord.mbqty;
	     damt+=ord.damt;mamt+=ord.mamt;
	     if(ord.mqty>0)
	    	 msku++;
	     if(ord.dqty>0)
	    	 dsku++;
	    }
	  }
	  
	  curaotv.setText(dsku+" SKU");
	  monthaotv.setText(msku+" SKU");
	  curqtytv.setText(PubUtil.getProdQty(dqty,dbqty)+"箱");
	  // Amounts above 10000 are shown in ten-thousands: 25000 becomes "2.50万元", while 10000 itself
	  // stays "10000.00元".
	  if(damt>10000)
		  curamttv.setText(df.format(damt/10000)+"万元");
	  else
	      curamttv.setText(df.format(damt)+"元");
	  
	  monthqtytv.setText(PubUtil.getProdQty(mqty,mbqty)+"箱");
	 if(mamt>10000)
	     monthamttv.setText(df.format(mamt/10000)+"万元");
	 else
		monthamttv.setText(df.format(mamt)+"元");
	 findViewById(R.id.todaylayout).setVisibility(View.VISIBLE);
	 getTextView(R.id.monthtv).setText("月累");
  }
  
  public void showDeliSumHead(List<DeliOrder> lst){
	  
	  // "0.##" drops trailing zeros, so 12.50 prints as "12.5" and 12.00 as "12".
	  DecimalFormat df = new DecimalFormat("0.##");
	  int nqty=0;
	  int nbqty =0;
	  double namt=0.0f;
	  // Keys are customer ids, so ht.size() is the number of distinct customers with pending
	  // orders; repeated ids are stored once.
	  HashMap<String,String> ht = new HashMap<String,String>();
	  for(DeliOrder ord : lst){
		  String key = String.valueOf(ord.custid);
		  if(!ht.containsKey(key))
		  {
			  ht.put(key, key);
		  }
		  nqty+=ord.qty;
		  nbqty+=ord.bqty;
		  namt+=ord.amt;
	  }
	  
	  
	  monthaotv.setText(ht.size()+"家");
	  monthqtytv.setText(PubUtil.getProdQty(nqty,nbqty)+"箱");
	  monthamttv.setText(df.format(namt)+"元");
	  
	  // On the undelivered page the today block is hidden and the month label is relabelled, so
	  // only the month block carries these totals.
	  if(cur_index==2){
		  findViewById(R.id.todaylayout).setVisibility(View.GONE);
		  getTextView(R.id.monthtv).setText("待配送");
	  }
  }
  
  
  
  /**
   * ordflg 0 sorts by day quantity and 1 by month quantity, both largest first; any other value
   * keeps the order but still notifies the adapter. The loading dialog wraps the sort.
   */
  public void ordderBy(String flg,int ordflg){
	  
	  showLoadingDialog(getString(R.string.loading_prompt));
	  if("cust".equals(flg)){
		  if(listitms==null)return;
		   if(ordflg==0)
		    Collections.sort(listitms,new CurAmtComparator());
		   if(ordflg==1)
		    Collections.sort(listitms,new MonthAmtComparator());
		   if(adapter!=null)
		     adapter.notifyDataSetChanged();
	  }
	  
	  if("prod".equals(flg)){
		  if(ordflg==0)
			    Collections.sort(prodlistitms,new CurAmtProdComparator());
			   if(ordflg==1)
			    Collections.sort(prodlistitms,new MonthAmtProdComparator());
			   if(prodadapter!=null)
			     prodadapter.notifyDataSetChanged();
	  }
	  dismissLoadingDialog();
  }
  
  
  public class CurAmtComparator implements Comparator
  {
	  public int compare(Object o1,Object o2)
	  {
		OrdSum ord1=(OrdSum)o1;
		OrdSum ord2=(OrdSum)o2;

	    // Subtracting ord1 from ord2 gives descending order: dqty 5 against 8 gives 3, so 1 is
	    // returned and ord1 goes after ord2.
	    double flg = ord2.dqty - ord1.dqty;
	    return (flg ==0)?0:((flg>0)?1:-1);
	  }
  }
  
  public class MonthAmtComparator implements Comparator
  {
	  public int compare(Object o1,Object o2)
	  {
		OrdSum ord1=(OrdSum)o1;
		OrdSum ord2=(OrdSum)o2;

	    double flg = ord2.mqty - ord1.mqty;
	    return (flg ==0)?0:((flg>0)?1:-1);
	  }
  }
  
  

  
  public class CurAmtProdComparator implements Comparator
  {
	  public int compare(Object o1,Object o2)
	  {

		// A group's weight is the sum of its products' day quantities. If either group is null,
		// both totals stay 0 and the pair compares equal.
		OrdSumProdGroup lord=(OrdSumProdGroup)o1;
		OrdSumProdGroup rord=(OrdSumProdGroup)o2;
		double damt=0;
		double damt1=0;
		if(lord!=null && rord!=null){
			for(OrdSumProd prod : lord.getLst()){
				 damt+=prod.dqty;
		    }
			for(OrdSumProd prod : rord.getLst()){
				 damt1+=prod.dqty;
			}
		}
		double flg = damt1-damt;
		return (flg ==0)?0:((flg>0)?1:-1);
	  }
  }
  
  public class MonthAmtProdComparator implements Comparator
  {
	  public int compare(Object o1,Object o2)
	  {
		// Same as CurAmtProdComparator but over month quantities, also largest total first.
		OrdSumProdGroup lord=(OrdSumProdGroup)o1;
		OrdSumProdGroup rord=(OrdSumProdGroup)o2;
		double mamt=0;
		double mamt1=0;
		if(lord!=null && rord!=null){
			for(OrdSumProd prod : lord.getLst()){
				 mamt+=prod.mqty;
		    }
			for(OrdSumProd prod : rord.getLst()){
				 mamt1+=prod.mqty;
			}
		}
	    double flg = mamt1 - mamt;
	    return (flg ==0)?0:((flg>0)?1:-1);
	  }
  }
  
  
  /**
   * The id is saved before the request so the getDefProdByCustId branch can attach it to the
   * reply.
   */
  public void showOrder(long custid,String custnam){
		cur_custid=custid;
		new DataRequestTask(this,"getDefProdByCustId").execute(custid,custnam);
  }
  
  public void showHead(){
	  if(cur_index==0)
		  showSumHead(listitms);
	  if(cur_index==1)
		  showProdSumHead(prodlistitms);
	  if(cur_index==2)
		  showDeliSumHead(delilistitms);
  }
  
  @Override
  protected void onResume() {
  super.onResume();
  }
  
  /**
   * Opens the delivery order screen directly, without a request.
   */
  public void showOrder(DeliOrder order){
		
		UIHelper.ShowDeliOrdUI(this, order);
		
  }
  
 
  
  public void showOrderInfo(DeliOrder order){
      // The reply is handled in the finddeliveryorder branch of inflateContentViews.
      new DataRequestTask(this,"finddeliveryorder").execute(order.ordno,order.custid);
  }
  
  /**
   * 0 means today's sort and 1 the month's; it starts at today.
   */
  private int daymonth = 0;
  //点页切换监听器
  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
      public void onPageScrollStateChanged(int arg0) {
      }
 
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }
 
      public void onPageSelected(int index) {
    	  Log.d(TAG,"onPageSelected:index,"+index);
    	  // cur_index is updated before showHead so the header switches to the newly selected
    	  // page's summary.
    	  cur_index=index;
    	  showHead();
          //切换其他点的背景图
       	  for(int i=0;indimgs!=null && i<indimgs.length;i++) {
               // Only the dot at the selected index is highlighted; every other dot is reset.
               if(index==i) {
                   indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.yellow_dot));
               } else {
                   indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.dark_dot));
               }
          }
      }
  }
  
  /** 
   * 页卡视图管理器 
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
         // The page is added at position 0 of the container; the pager places children by itself,
         // so the insertion index does not set the page order.
         container.addView(viewlist.get(position), 0);
         return viewlist.get(position);
     }
 }
}
