/*
 * Shows three swipeable list pages with a summary header above them, fed by remote requests.
 * search starts a DataRequestTask per page, each named by an action string. inflateContentViews
 * receives the responses and routes each action to showDeliResult, showResult or showProdResult.
 * Each of these refills a backing list and then calls showHead. cur_index is the shared state:
 * onPageSelected sets it, and it decides which page a pull or the refresh button reloads and which
 * summary fills the six header text views. initView must run before search, because the response
 * handlers write into views that initView looks up.
 */
package com.ixvolio.app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.KAYDManagerDGResult;
import com.ixvolio.app.result.OrdSumProdResult;
import com.ixvolio.app.result.OrdSumResult;
import com.ixvolio.app.widget.EditableExpandListView;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Page 0 holds the KAYDManagerDG list keyed by acct, page 1 the OrdSum list keyed by uid, and page
 * 2 the grouped OrdSumProdGroup list keyed by uid.
 */
@SuppressLint("ClickableViewAccessibility")
public class KAOrderMsgUI extends BaseActivity{ 

	private Button leftbtn;
	/**
	 * initView hides this button, but its click handler still reloads only the page at cur_index.
	 */
	private Button refreshbtn = null;

	/**
	 * Each list view lives in its own inflated page: delilistView on page 0, custlistView on page
	 * 1 and prodlistView on page 2.
	 */
	private EditableListView	custlistView;
	private EditableExpandListView  prodlistView;
	private EditableListView        delilistView;
	
	/**
	 * Pulling any of these calls search(""), which reloads only the current page;
	 * inflateContentViews ends the matching refresh animation when the response arrives.
	 */
	private PullToRefreshScrollView mProdPullToRefresh;
	private PullToRefreshScrollView mPullToRefresh;
	private PullToRefreshScrollView mDeliPullToRefresh;

	/**
	 * The today and month tabs only set daymonth and swap which indicator bar is visible.
	 */
	private RelativeLayout monthlayout;
	private RelativeLayout todaylayout;
	private LinearLayout todayind;
	private LinearLayout monthind;
	
	private ViewPager  viewPager;
	
	/**
	 * acct is sent with the page-0 request; uid is sent with the page-1 and page-2 requests.
	 */
	private String acct = "";
	private long   uid = 0;
	/**
	 * Each message view is shown in place of its list when a result is empty.
	 */
	private TextView custmsgtv=null;
	private TextView prodmsgtv=null;
	private TextView delimsgtv=null;
	/**
	 * There is one dot per child of ind_layout; onPageSelected highlights the dot whose index
	 * equals the selected page.
	 */
	private ImageView indimgs[];
	
	/**
	 * The meaning of these six header views depends on the page: each summary method overwrites
	 * them with its own figures and labels.
	 */
	private TextView curaotv,monthaotv;
	private TextView curqtytv,monthqtytv;
	private TextView curamttv,monthamttv;
	
	/**
	 * Starts at 0, which matches the pager's first page, until onPageSelected changes it.
	 */
	private int  cur_index = 0; 

	/**
	 * The order in which initView adds the pages fixes their indexes, and those indexes are the
	 * values that search and showHead test.
	 */
	private List<View> viewlist = new ArrayList<View>();
	/**
	 * These same list instances are given to the adapters when they are created, and each new
	 * result refills them in place with clear and addAll.
	 */
	private List<OrdSum> listitms = new ArrayList<OrdSum>();
	private List<KAYDManagerDG>    delilistitms = new ArrayList<KAYDManagerDG>();
	private List<OrdSumProdGroup> prodlistitms = new ArrayList<OrdSumProdGroup>();

	/**
	 * Adapters are created on the first result for their page; later results only call
	 * notifyDataSetChanged.
	 */
	private OrderAdapter adapter = null;
	private OrderProdAdapter prodadapter = null;
	private KADGAdapter delidapter = null;
	
	/**
	 * showOrder sets this before it sends the request, and the getDefProdByCustId branch copies it
	 * into the result when the response comes back.
	 */
	private     long cur_custid = 0;
	private     String cpycod = "";
	
	private     int daymonth = 0; //0:今日 1:月累计 

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extras are read before initView and search, so the first requests carry them; uid
		// falls back to 0 when the extra is missing.
		acct   = getIntent().getStringExtra("acct");
		uid    = getIntent().getLongExtra("uid", 0);
	
		//初始化数据
		setContentView(R.layout.order);
		this.initView();		
		// "ALL" sends all three requests no matter what cur_index is, so every page gets data on
		// start.
		search("ALL");
	}
	
	/**
	 * Looks up and wires every view, builds the three pager pages and sets the header to zero;
	 * onCreate must call it before any request is made.
	 */
	public void initView(){

		findViewById(R.id.main_id).setVisibility(View.VISIBLE);
		leftbtn = (Button) findViewById(R.id.title_left_btn);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KAOrderMsgUI.this.finish();
			}
		});

		this.curqtytv = this.getTextView(R.id.curqtytv);
		this.curamttv = this.getTextView(R.id.curamttv);
		this.curaotv = this.getTextView(R.id.curaotv);
		this.todayind = (LinearLayout)findViewById(R.id.todayind);
		this.todaylayout = (RelativeLayout)findViewById(R.id.todaylayout);
		
		this.monthqtytv = this.getTextView(R.id.monthqtytv);
		this.monthamttv = this.getTextView(R.id.monthamttv);
		this.monthaotv  = this.getTextView(R.id.monthaotv);  
		this.monthind = (LinearLayout)findViewById(R.id.monthind);
        this.monthlayout = (RelativeLayout)findViewById(R.id.monthlayout);  

		refreshbtn = (Button) findViewById(R.id.title_refresh_btn);
		refreshbtn.setVisibility(View.GONE);

		// With no current user, cpycod stays an empty string.
		cpycod = (this.mAppctx.getCurUser() == null)?"":this.mAppctx.getCurUser().getCpycod();

		
		// The header shows zeros until the first summary method writes to it.
		this.curqtytv.setText("0");
		this.curaotv.setText("0");
		this.curamttv.setText("0");
		
		this.monthqtytv.setText("0");
		this.monthamttv.setText("0");
		this.monthaotv.setText("0");

		viewPager  = (ViewPager)findViewById(R.id.viewPager);
		  
        // Pages are inflated without a parent; MyAdapter attaches them to the pager when it
        // instantiates a page.
        View view =  getLayoutInflater().inflate(R.layout.listviewlayout, null);
        this.mDeliPullToRefresh = ((PullToRefreshScrollView)      view.findViewById(R.id.pulltorefresh));
        this.delilistView       = ((EditableListView)             view.findViewById(R.id.listView));
        this.delimsgtv          = ((TextView) 			          view.findViewById(R.id.lvmsgtv));
        this.viewlist.add(view); 

        view = getLayoutInflater().inflate(R.layout.listviewlayout, null);
        this.mPullToRefresh = ((PullToRefreshScrollView)      view.findViewById(R.id.pulltorefresh));
        this.custlistView   = ((EditableListView)             view.findViewById(R.id.listView));
        this.custmsgtv      = ((TextView) 			          view.findViewById(R.id.lvmsgtv));
        this.viewlist.add(view);
        
        view = getLayoutInflater().inflate(R.layout.expandlistviewlayout, null);
        this.mProdPullToRefresh = ((PullToRefreshScrollView)      view.findViewById(R.id.pulltorefresh));
        this.prodlistView   = ((EditableExpandListView)             view.findViewById(R.id.listView));
        this.prodmsgtv      = ((TextView) 			          view.findViewById(R.id.lvmsgtv));
        this.viewlist.add(view);
        
        
        
        LinearLayout ll = (LinearLayout)findViewById(R.id.ind_layout);
        // The array is sized from the layout, so adding a dot child in the XML needs no code
        // change here.
        indimgs = new ImageView[ll.getChildCount()];
        for(int i =0; i < indimgs.length; i++) {
        	indimgs[i] =(ImageView)ll.getChildAt(i);
        }
         
        getTextView(R.id.tv_title).setText("团队管理");
        
	    refreshbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
					//刷新
				    if(cur_index == 0){
						// Uses the same page-to-action mapping as search, but through the
						// two-argument DataRequestTask constructor.
						new DataRequestTask(KAOrderMsgUI.this, "findSgwkmsgByYd").execute(acct);
			 	    }
					if(cur_index == 1){
						new DataRequestTask(KAOrderMsgUI.this, "findOrdSumByKa") .execute(uid);
					}
					if(cur_index == 2){
						new DataRequestTask(KAOrderMsgUI.this, "findOrdSumByProd") .execute(uid); 	
					}
				
			}
        });
	    
	    todaylayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
  				daymonth = 0;
				todayind.setVisibility(View.VISIBLE);
				monthind.setVisibility(View.GONE);
			}//end onclick
        });
	    
		
	    monthlayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
 				daymonth = 1;
				todayind.setVisibility(View.GONE);
				monthind.setVisibility(View.VISIBLE);
			}//end onclick
       });
		
		
		// This local MyAdapter is separate from the OrderAdapter field of the same name.
		MyAdapter adapter = new MyAdapter();
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		viewPager.setAdapter(adapter);
		
	    // For example, a pull while cur_index is 1 sends only findOrdSumByKa with uid.
	    mPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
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

	/**
	 * Each test is separate, so "ALL" fires all three requests. Any other flag fires only the
	 * request for cur_index; for example, search("") with cur_index 2 sends findOrdSumByProd
	 * alone.
	 */
	public void search(String flg){
		if("ALL".equals(flg) || this.cur_index == 0)
		     new DataRequestTask(this, "findSgwkmsgByYd",false).execute(acct);
		if("ALL".equals(flg) || this.cur_index == 1)
		     new DataRequestTask(this,"findOrdSumByKa",false).execute(uid);
		if("ALL".equals(flg) || this.cur_index == 2)
		     new DataRequestTask(this,"findOrdSumByProd",false).execute(uid);
	}
 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.order, menu);
		return true;
	}

	/**
	 * Dispatches on the action name, and the instanceof check guards each cast. An unknown action,
	 * or a response of the wrong type, is ignored. On failure the list keeps its previous contents
	 * and only a toast or alert is shown.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void inflateContentViews(Object rspData, String act) {
        if("findOrdSumByKa".equals(act)){
        	if (rspData instanceof OrdSumResult) {
				OrdSumResult result = (OrdSumResult) rspData;
				// The refresh animation ends before the success test, so it stops on both
				// outcomes.
				mPullToRefresh.onRefreshComplete();
				if (result.isSuccessful()) { 
					showResult((List<OrdSum>) result.getLst());
				} else {
				    this.showLongToast(result.getMsg());
				}
			} 
        }else if("getDefProdByCustId".equals(act)){
	    	if (rspData instanceof DefProdResult) {
				DefProdResult result = (DefProdResult) rspData;
				// The message is toasted on every outcome; a failure also raises an alert with the
				// same text.
				this.showLongToast(result.getMsg());
				if (result.isSuccessful()) {
					result.custid = cur_custid;
					UIHelper.showStoreOrder(this, result);
				} else {
					this.showAlertDialog(result.getMsg());
				}
			}
        }else if("findOrdSumByProd".equals(act)){
	    	if (rspData instanceof OrdSumProdResult) {
	    		this.mProdPullToRefresh.onRefreshComplete();
				OrdSumProdResult result = (OrdSumProdResult) rspData;
				if (result.isSuccessful()) {
					showProdResult((List<OrdSumProdGroup>) result.getGrpLst());
				} else {
					this.showAlertDialog(result.getMsg());
				}
			}
        }else if("findSgwkmsgByYd".equals(act)){
	    	if (rspData instanceof KAYDManagerDGResult) {
	    		this.mDeliPullToRefresh.onRefreshComplete();
	    		KAYDManagerDGResult result = (KAYDManagerDGResult) rspData;
				if (result.isSuccessful()) {
					showDeliResult((List<KAYDManagerDG>)result.getDatalist());
				} else {
					this.showLongToast(result.getMsg());
				}
			}
        }
	}

	
	/**
	 * list must be non-null, because addAll runs before the visibility checks test for null.
	 * Exactly one of the list and its empty message ends up visible.
	 */
	public void showResult(List<OrdSum> list){
		
		this.listitms.clear();
		this.listitms.addAll(list);
		if (adapter == null) {
			adapter = new OrderAdapter(this, R.layout.order_item, this.listitms);
			custlistView.setAdapter(adapter);
		} else {
		    adapter.notifyDataSetChanged();
		}
		this.custlistView.setVisibility((list != null && list.size() != 0)?View.VISIBLE:View.GONE);
		this.custmsgtv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE:View.GONE);
		// showHead draws only the current page's summary, so a result for another page updates its
		// list but not the header until that page is selected.
		this.showHead();
	}
	
	/**
	 * More than one group starts collapsed, and a single group starts expanded. Only one group can
	 * be open at a time, and the group indicator is hidden.
	 */
	public void showProdResult(List<OrdSumProdGroup> list){

		this.prodlistitms.clear();
		this.prodlistitms.addAll(list);
		
		if(list.size() > 1){
		    prodlistView.setExpanded(false);
		}else{
			prodlistView.setExpanded(true);
		}
		prodlistView.setHasIndicator(false);
		prodlistView.setExpandOnlyOneGroup(true);
		
		if (prodadapter == null) {
			prodadapter = new OrderProdAdapter(this, this.prodlistitms, R.layout.order_prod_group, R.layout.order_prod_item);
			prodlistView.setAdapter(prodadapter);
		} else {
			prodadapter.notifyDataSetChanged();
		}
		this.prodlistView.setVisibility((list != null && list.size() != 0)?View.VISIBLE:View.GONE);
		this.prodmsgtv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE:View.GONE);
		this.showHead();
	}
	
	/**
	 * Follows the same refill, lazy-adapter and visibility steps as showResult, for page 0.
	 */
	public void showDeliResult(List<KAYDManagerDG> list){

		this.delilistitms.clear();
		this.delilistitms.addAll(list);
		
		if (delidapter == null) {
			delidapter = new KADGAdapter(this, R.layout.visitsum_item, this.delilistitms);
			delilistView.setAdapter(delidapter);
		} else {
		    delidapter.notifyDataSetChanged();
		}
		this.delilistView.setVisibility((list != null && list.size() != 0)?View.VISIBLE:View.GONE);
		this.delimsgtv.setVisibility((list == null || list.size() == 0) ? View.VISIBLE:View.GONE);
	    this.showHead(); 
	} 
	
    /**
     * Sums each field over all entries; an empty list gives all zeros. Of these totals, the stock,
     * soon-stock, quantity and sales figures are the ones written to the header.
     */
    public void showSumHead(List<OrdSum> list){  
    	int dqty  = 0;
    	int mqty  = 0;
    	int dbqty = 0;
    	int mbqty = 0;
    	
    	int ivtqty = 0,ivtbqty = 0;
    	int soon_ivtqty = 0,soon_ivtbqty = 0;
    	
    	double damt = 0,mamt = 0;
    	double dgsale = 0,mgsale = 0;
    	
    	int dsgsale = 0,msgsale = 0;
    	int dao = 0;
    	int mao = 0;
    	DecimalFormat  df = new DecimalFormat("0.00");
    	
    	String funit = mAppctx.getCpyConfig("funit");
    	String bunit = mAppctx.getCpyConfig("bunit");
    	
    	for(OrdSum ord:list){
        	dqty += ord.dqty;
        	mqty += ord.mqty;
        	dbqty += ord.dbqty;
        	mbqty += ord.mbqty;
        	damt += ord.damt;
        	mamt += ord.mamt;
        	if(ord.dqty > 0){
        		dao++;
        	}
        	// Because mao is incremented just after this test, dgsale and mgsale come from the
        	// first entry only.
        	if(mao == 0){
    		    dgsale = ord.dgsale;
    		    mgsale = ord.mgsale;
        	}
        	mao++;
        	ivtqty   += ord.ivtqty;
        	ivtbqty  += ord.ivtbqty;
        	soon_ivtqty  += ord.soon_ivtqty;
        	soon_ivtbqty  += ord.soon_ivtbqty;
        	dsgsale += ord.dsgsale;
        	msgsale += ord.msgsale;
    	}
    	
        // Pairs a funit count with a bunit count. If one count is zero, only the other is shown
        // with its own unit name. A count above 10000 is divided by 10000 and shown with two
        // decimals and 万. For example, 0 and 25000 gives "2.50万" + bunit + "存". When funit exceeds
        // 10000 the unit names are dropped: 12000 and 300 gives "1.20万300存".
        if(soon_ivtqty == 0){
   		    if(soon_ivtbqty > 10000){
   			    this.monthaotv.setText(df.format(soon_ivtbqty/10000.0) + "万" + bunit + "存");
   		    }else{
   			    this.monthaotv.setText(soon_ivtbqty + bunit + "存");
   		    }
         }else if(soon_ivtbqty == 0){
		    if(soon_ivtqty > 10000){
  			    this.monthaotv.setText(df.format(soon_ivtqty/10000.0) + "万" + funit + "存");
  		     }else{
  			    this.monthaotv.setText(soon_ivtqty + funit + "存");
  		     }
         }else if(soon_ivtqty > 10000){
		     if(soon_ivtbqty > 10000){
			    this.monthaotv.setText(df.format(soon_ivtqty/10000.0) + "万" + df.format(soon_ivtbqty/10000.0) + "万存");
		     }else{
			    this.monthaotv.setText(df.format(soon_ivtqty/10000.0) + "万" + soon_ivtbqty + "存");
		     }
         }else{
        	    // This last branch switches to a < 10000 test, so a bunit count of exactly 10000
        	    // is shown scaled: 5 and 10000 gives "5" + funit + "1.00万存".
        	    if(soon_ivtbqty < 10000){
        		    this.monthaotv.setText(soon_ivtqty + funit + soon_ivtbqty + "存");
     		    }else{
     			    this.monthaotv.setText(soon_ivtqty + funit + df.format(soon_ivtbqty/10000.0) + "万存");
     		    } 
         }
        
        // Uses the same pairing and scaling rules as the soon-stock text, applied to current
        // stock.
        if(ivtqty == 0){
	  		if(ivtbqty > 10000){
	  			this.curaotv.setText(df.format(ivtbqty/10000.0) + "万" + bunit + "存");
	  		}else{
	  			this.curaotv.setText(ivtbqty + bunit + "存");
	  		}
          }else if(ivtbqty == 0){
		    if(ivtqty > 10000){
			    this.curaotv.setText(df.format(ivtqty/10000.0) + "万" + funit + "存");
		    }else{
			    this.curaotv.setText(ivtqty + funit + "存");
		    }
          }else if(ivtqty > 10000){
	         if(ivtbqty > 10000){
	     	    this.curaotv.setText(df.format(ivtqty/10000.0) + "万" + df.format(ivtbqty/10000.0)+"万存");
	         }else{
	        	this.curaotv.setText(df.format(ivtqty/10000.0) + "万" + ivtbqty + "存");
	         }
          }else{
     	    if(ivtbqty < 10000){
     		     this.curaotv.setText(ivtqty + funit + ivtbqty + "存");
 		    }else{
 		    	 this.curaotv.setText(ivtqty + funit + df.format(ivtbqty/10000.0) + "万存");
 		    } 
          } 

      	// Uses the same rules for today's quantities, with the 进 suffix.
      	if(dqty == 0){
      		if(dbqty > 10000){
      			this.curamttv.setText(df.format(dbqty/10000.0) + "万" + bunit + "进");
      		}else{
      			this.curamttv.setText( dbqty + bunit + "进");
      		}
 		}else if(dbqty == 0){
 			if(dqty > 10000){
 			    this.curamttv.setText(df.format(dqty/10000.0) + "万" + funit + "进");
 		    }else{
 		        this.curamttv.setText(dqty + funit + "进");
 		    }
 		}else if(dqty > 10000){
 			if(dbqty > 10000){
 			    this.curamttv.setText(df.format(dqty/10000.0) + "万" + df.format(dbqty/10000.0) + "万进");
 		    }else{
 		    	this.curamttv.setText(df.format(dqty/10000.0) + "万" + dbqty + "进");
 		    }
 		}else{
 			if(dbqty < 10000){
 		      this.curamttv.setText(dqty + funit + dbqty + "进");
 		    }else{
 		      this.curamttv.setText(dqty + funit + df.format(dbqty/10000.0) + "万进");
 		    }
 		}
 
 		// Uses the same rules for the month quantities.
 		if(mqty == 0){
 			if(mbqty > 10000){
 				this.monthamttv.setText(df.format(mbqty/10000.0) + "万" + bunit + "进");
 			}else{
 				this.monthamttv.setText( mbqty + bunit + "进");
 			}
 	    }else if(mbqty == 0){
 			if(mqty > 10000){
 			    this.monthamttv.setText(df.format(mqty/10000.0) + "万" + funit + "进");
 		    }else{
 		        this.monthamttv.setText(mqty + funit + "进");
 		    }
 	    }else if(mqty > 10000){
 			if(mbqty > 10000){
 			    this.monthamttv.setText(df.format(mqty/10000.0) + "万" + df.format(mbqty/10000.0) + "万进");
 		    }else{
 		    	this.monthamttv.setText(df.format(mqty/10000.0) + "万" + mbqty + "进");
 		    }
 	    }else{
 			if(mbqty < 10000){
 		     this.monthamttv.setText(mqty + funit + mbqty + "进");
 		    }else{
 		     this.monthamttv.setText(mqty + funit + df.format(mbqty/10000.0) + "万进");
 		    }
 	    }
	 
		// Sales counts are always shown unscaled, with the bunit name.
		this.curqtytv.setText(dsgsale + bunit + "销");
	    this.monthqtytv.setText(msgsale + bunit + "销");
	    
    	// Shows the today column again, since showDeliSumHead hides it on page 0.
    	findViewById(R.id.todaylayout).setVisibility(View.VISIBLE);
        this.getTextView(R.id.monthtv).setText("月累");
     
    }

    /**
     * msku counts every product row across all groups, and dsku counts the rows with dqty above
     * zero. Unlike showSumHead, the scale threshold here is >= 10000, so 10000 gives "1.00万".
     */
    public void showProdSumHead(List<OrdSumProdGroup> list){  
    	int dqty  = 0;
    	int mqty  = 0;
    	int dbqty = 0;
    	int mbqty = 0;
    	double damt = 0,mamt = 0;
    	int dsku = 0;
    	int msku = 0;
    	
    	DecimalFormat  df = new DecimalFormat("0.00");
    	
    	String funit = mAppctx.getCpyConfig("funit");
    	String bunit = mAppctx.getCpyConfig("bunit");
    	
    	// Each group's getLst() is iterated directly, so every group must carry a non-null list.
    	for(OrdSumProdGroup grp:list){
    		for(OrdSumProd ord:grp.getLst()){
	        	dqty += ord.dqty;
	        	mqty += ord.mqty;
	        	dbqty += ord.dbqty;
	        	mbqty += ord.mbqty;
	        	damt += ord.damt;
	        	mamt += ord.mamt;
	        	msku++;
	        	if(ord.dqty > 0){
	        		dsku++;
	        	}
    		}
    	}
    	
        this.curaotv.setText(dsku + " SKU");
        this.monthaotv.setText(msku + " SKU");

    	if(dqty == 0){
			if(dbqty >= 10000){
		 	    this.curqtytv.setText(df.format(dbqty/10000.0) + "万" + bunit);
	        }else{
			    this.curqtytv.setText(dbqty +bunit);
			 } 
		}else if(dbqty == 0){
	 	    if(dqty >= 10000){
			    this.curqtytv.setText( df.format(dqty/10000.0) + "万" + funit);
	         }else{
			    this.curqtytv.setText(dqty + funit);
			 }
		}else if(dqty >= 10000){
 			if(dbqty >= 10000){
 			    this.curqtytv.setText(df.format(dqty/10000.0) + "万" + df.format(dbqty/10000.0) + "万");
 			}else{
 				this.curqtytv.setText(df.format(dqty/10000.0) + "万" + dbqty);
 		    }
 		}else{
 			if(dbqty < 10000){
 		      this.curqtytv.setText(dqty + funit + dbqty);
 		    }else{
 		      this.curqtytv.setText(dqty + funit + df.format(dbqty/10000.0) + "万");
 		    }
 		}
 
 		if(mqty == 0){
			if(mbqty >= 10000){
		 	    this.monthqtytv.setText( df.format(mbqty/10000.0) + "万" + bunit);
	        }else{
			    this.monthqtytv.setText(mbqty +bunit);
			 }
		}else if(mbqty == 0){
	 	    if(mqty >= 10000){
			    this.monthqtytv.setText(df.format(mqty/10000.0) + "万" + funit);
	         }else{
			    this.monthqtytv.setText(mqty + funit);
			 }
		}else if(mqty >= 10000){
 			if(mbqty >= 10000){
 			    this.monthqtytv.setText(df.format(mqty/10000.0) + "万" + df.format(mbqty/10000.0) + "万");
 			}else{
 				this.monthqtytv.setText(df.format(mqty/10000.0) + "万" + mbqty);
 		    }
 		}else{
 			if(mbqty < 10000){
 		      this.monthqtytv.setText(mqty + funit + mbqty);
 		    }else{
 		      this.monthqtytv.setText(mqty + funit + df.format(mbqty/10000.0) + "万");
 		    }
 		}
 	 
		// Amounts are formatted with exactly two decimals, so 1234.5 shows as "1234.50元".
		this.curamttv.setText(df.format(damt)+"元");
		this.monthamttv.setText(df.format(mamt)+"元");
	    
    	findViewById(R.id.todaylayout).setVisibility(View.VISIBLE);
        this.getTextView(R.id.monthtv).setText("月累");
     
    }
    
    /**
     * Counts every plan, the plans with a non-null actbdat, and the plans with a non-null actedat.
     * Only the month column is written; the today column is hidden instead.
     */
    public void showDeliSumHead(List<KAYDManagerDG> list){  
    	int nqty  = 0;    //总计
    	int nbqty = 0;    //已签
    	int namt  = 0;    //已退
    	
    	DecimalFormat  df = new DecimalFormat("0.##");
    	for(KAYDManagerDG ord:list){
        	nqty += 1;
        	if(ord.actbdat != null){
        	    nbqty += 1;
        	}
        	if(ord.actedat != null){
        		namt += 1;
        	}
    	}
    	
        this.monthaotv.setText(nbqty+"签到");
        this.monthqtytv.setText(namt+"签退");
        this.monthamttv.setText(nqty+"计划");
 	 
    	// showHead calls this method only when cur_index is 0, so on that path the column is
    	// always hidden.
    	if(this.cur_index == 0){
    		findViewById(R.id.todaylayout).setVisibility(View.GONE);
    	    this.getTextView(R.id.monthtv).setText("导购");
    	}
     
    }
    
      
	/**
	 * The response is handled by the getDefProdByCustId branch of inflateContentViews, which reads
	 * the stored cur_custid.
	 */
	public void showOrder( long custid,String custnam){
		cur_custid = custid;
		new DataRequestTask(this, "getDefProdByCustId").execute(custid, custnam);
	}
	
	/**
	 * Each summary method overwrites the same six header views, so whichever runs last sets what
	 * is shown. It reads the cached lists and makes no request.
	 */
	public void showHead(){
		if(this.cur_index == 0){
		   this.showDeliSumHead(delilistitms);
		}else if(this.cur_index == 1){
		   this.showSumHead(listitms);
		}else if(this.cur_index == 2){
		   this.showProdSumHead(prodlistitms);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * This overload takes a DeliOrder and opens its screen directly, without a request.
	 */
	public void showOrder(DeliOrder order) {
		UIHelper.ShowDeliOrdUI(this, order);
	}
	
	/**
	 * The pages are built once and kept in viewlist. instantiateItem attaches the stored view and
	 * returns it as the page key, so isViewFromObject can compare by identity. destroyItem only
	 * detaches the view, so its list state survives paging.
	 */
	public class MyAdapter extends PagerAdapter{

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
			container.removeView(viewlist.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewlist.get(position),0);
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
			Log.d("BaseActivity","onPageSelected:index,"+index);
			// cur_index must be updated before showHead, because showHead picks the summary from
			// it.
			cur_index = index;
			KAOrderMsgUI.this.showHead(); 
			// The null check allows a page change to arrive before indimgs is filled.
			for(int i = 0; indimgs != null && i < indimgs.length; i++) {
				if(index == i){
					indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.yellow_dot));
				}else{
					indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.dark_dot));
				}
			}
		}
	}
	
	/**
	 * Sorts OrdSum entries by mqty in descending order. For example, lhs 3 and rhs 7 gives a
	 * difference of 4 and returns 1, which puts lhs after rhs. The result is always -1, 0 or 1.
	 */
	@SuppressWarnings("rawtypes")
	public class MonthAmtComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			OrdSum lord = (OrdSum)lhs;
			OrdSum rord = (OrdSum)rhs;
			double flg = rord.mqty - lord.mqty;
			return (flg == 0)? 0: ((flg > 0)? 1:-1);
		}
		
	}
	
	
	/**
	 * Uses the same descending order and sign rule as MonthAmtComparator, keyed on dqty.
	 */
	@SuppressWarnings("rawtypes")
	public class CurAmtComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			OrdSum lord = (OrdSum)lhs;
			OrdSum rord = (OrdSum)rhs;
			double flg = rord.dqty - lord.dqty;
			return (flg == 0)? 0: ((flg > 0)? 1:-1);
		}
	}
	
	/**
	 * Sorts groups in descending order by the sum of mqty over each group's products. If either
	 * side is null, both sums stay 0 and the two compare as equal.
	 */
	@SuppressWarnings("rawtypes")
	public class MonthAmtProdComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			double mamt  = 0;
			double mamt1 = 0;
			OrdSumProdGroup  lord = (OrdSumProdGroup)lhs;
			OrdSumProdGroup  rord = (OrdSumProdGroup)rhs;
			
			if(lord != null && rord != null){
				for(OrdSumProd prod:lord.getLst()){
					mamt = mamt +prod.mqty;
				}
				for(OrdSumProd prod:rord.getLst()){
					mamt1 = mamt1 +prod.mqty;
				}
			}
			double flg = mamt1 - mamt;
		 	return (flg == 0)? 0: ((flg > 0)? 1:-1);
		}
		
	}
	
	
	/**
	 * Uses the same rules as MonthAmtProdComparator, keyed on summed dqty.
	 */
	@SuppressWarnings("rawtypes")
	public class CurAmtProdComparator implements Comparator{

		@Override
		public int compare(Object lhs, Object rhs) {
			double damt  = 0;
			double damt1 = 0;
			OrdSumProdGroup  lord = (OrdSumProdGroup)lhs;
			OrdSumProdGroup  rord = (OrdSumProdGroup)rhs;
			
			if(lord != null && rord != null){
				for(OrdSumProd prod:lord.getLst()){
					damt = damt +prod.dqty;
				}
				for(OrdSumProd prod:rord.getLst()){
					damt1 = damt1 +prod.dqty;
				}
			}
			double flg = damt1 - damt;
		 	return (flg == 0)? 0: ((flg > 0)? 1:-1);
		}
	}
	
}
