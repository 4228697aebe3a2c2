/*
 * Shows a delivery driver's outstanding deliveries as two swipeable pages: a per-customer order
 * list and a per-product grouped list. Each list is loaded by a background DataRequestTask, and
 * the result returns through inflateContentViews, which routes it by action name to showResult or
 * showProdResult. A Baidu location client keeps the device's longitude and latitude current, and
 * showSumHead uses them to fill each order's distance for distance sorting. The route filter
 * (rtelst) is read from app properties at start and updated by the route dialog. Every reload
 * request sends that filter, and cur_index picks which page's request is sent.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.DeliProdAdapter;
import com.ixvolio.app.adapter.NotDeliAdapter;
import com.ixvolio.app.bean.DeliOrder;
import com.ixvolio.app.bean.RepsInfo;
import com.ixvolio.app.bean.group.DeliProdGroup;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.DeliProdResult;
import com.ixvolio.app.result.NotDeliveryResult;
import com.ixvolio.app.result.RepsByDrvResult;
import com.ixvolio.app.widget.EditableExpandListView;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Activity for the delivery list; its lifecycle callbacks start and stop location updates
 * alongside the page data loads.
 */
public class DeliveryUI extends BaseActivity {

	private static final String TAG = "DeliveryUI";

	/**
	 * Header text views for total amount, total quantity and customer count, filled by
	 * showSumHead.
	 */
	private TextView namttv;
	private TextView nqtytv;
	private TextView ncnttv;

	private Button filterbtn = null;
	private Button ordbtn = null;
	private Button mapbtn = null;
	private Button refreshbtn = null;

	private TextView custmsgtv = null; // 消息提示
	private TextView prodmsgtv = null; // 消息提示

	/**
	 * Page indicator dots taken from the children of ind_layout; the dot whose index equals the
	 * selected page is drawn yellow.
	 */
	private ImageView[] indimgs; // 显示的点序列。
	/**
	 * Index of the visible page, 0 for customers and 1 for products; the refresh, sort and route
	 * handlers use it to decide which request or sort applies.
	 */
	private int cur_index = 0; // 当前页索引
	private ViewPager viewPager; // 用来放置界面切换
	/**
	 * Holds the two pre-inflated page views; MyAdapter serves pages straight from this list, so
	 * its order fixes page 0 as customers and page 1 as products.
	 */
	private List<View> viewlist = new ArrayList<View>(); // 界面列表
	
	private EditableListView custlistView;
	private EditableExpandListView prodlistView;
	
	/**
	 * Backing list shared with NotDeliAdapter; it is cleared and refilled in place so the adapter
	 * keeps the same reference.
	 */
	private List<DeliOrder> listitms = new ArrayList<DeliOrder>();
	private List<DeliProdGroup> prodlistitms = new ArrayList<DeliProdGroup>();
	
	private NotDeliAdapter adapter = null;
	private DeliProdAdapter prodadapter = null;
	
    private PullToRefreshScrollView mCustPullToRefresh;
    private PullToRefreshScrollView mProdPullToRefresh;

	private long cur_custid = 0;

	/**
	 * Comma-separated route codes sent with each list request; loaded from the
	 * "key_delieve_filter" property and rebuilt by the route dialog.
	 */
	private String rtelst = "";
	private String cpycod = "";

	private LocationClient mLocationClient;
	
	private boolean isFirstLoc = true; // 是否首次定位
	
	/** 地图当前位置经度 */
	private double mLongitude;
	/** 地图当前位置纬度 */
	private double mLatitude;
    
	// 0 按时间排序  1 按距离排序
	private int ordflg = 0; //下次点击排序按钮时使用的排序方式
	/**
	 * Sort mode reapplied by inflateContentViews after a customer-list reload, so a reload keeps
	 * the order last chosen with the sort button.
	 */
	private int flg= 0;	 //刷新数据后使用的排序方式
	
	/**
	 * Routes returned by "findroutebydrv"; ydlstState is a parallel checked-state array whose
	 * length must match this list, because the route dialog indexes both with the same position.
	 */
	private List<RepsInfo> ydlst = new ArrayList<RepsInfo>();

	boolean[] ydlstState = null;
	private ListView ydCheckListView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery);
		initView();
		initLocation();
		// initView runs before initData because the response handlers write into the lists,
		// adapters and text views that initView creates.
		initData();
	}

	@Override
	public void initView() {

		// Falls back to an empty company code when no user is logged in, so request arguments are
		// never null here.
		cpycod = mAppctx.getCurUser() == null ? "" : mAppctx.getCurUser().getCpycod();

		ncnttv = getTextView(R.id.ncnttv);
		nqtytv = getTextView(R.id.nqtytv);
		namttv = getTextView(R.id.namttv);
		
		filterbtn = (Button) findViewById(R.id.title_ok_btn);
		filterbtn.setBackgroundDrawable(getDrawableByResId(R.drawable.filter));
		// The filter and refresh title buttons are hidden, so their click listeners below fire
		// only if the buttons are made visible elsewhere.
		filterbtn.setVisibility(View.GONE);
		
		ordbtn = (Button) findViewById(R.id.title_more_btn);
		ordbtn.setBackgroundDrawable(getDrawableByResId(R.drawable.order));
		ordbtn.setVisibility(View.VISIBLE);
		
		mapbtn = (Button) findViewById(R.id.title_message_btn);
		mapbtn.setBackgroundDrawable(getDrawableByResId(R.drawable.bt_map));
		mapbtn.setVisibility(View.VISIBLE);
		
		refreshbtn = (Button) findViewById(R.id.title_refresh_btn);
		refreshbtn.setVisibility(View.GONE);
				
		ncnttv.setText("0家");
		nqtytv.setText("0箱");
		namttv.setText("0元");
		
		// 主界面
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		View v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		custlistView = (EditableListView)v.findViewById(R.id.listView);
		custmsgtv =(TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		mCustPullToRefresh = (PullToRefreshScrollView)v.findViewById(R.id.pulltorefresh);
		
		v = getLayoutInflater().inflate(R.layout.expandlistviewlayout, null);
		prodlistView = (EditableExpandListView)v.findViewById(R.id.listView);
		prodmsgtv =(TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);
		mProdPullToRefresh = (PullToRefreshScrollView)v.findViewById(R.id.pulltorefresh);
		
		// 引导点
		LinearLayout ll = (LinearLayout) findViewById(R.id.ind_layout);
		indimgs = new ImageView[ll.getChildCount()];
		// 取得布局中已有的指示点
		for (int i = 0; i < indimgs.length; i++) {
			indimgs[i] = (ImageView) ll.getChildAt(i);
		}
		
		TextView titletv = getTextView(R.id.daolu);
		titletv.setVisibility(View.VISIBLE);
		titletv.setText("配送清单");
		
		refreshbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads only the visible page; the customer request takes an extra empty
				// argument before the route list.
				if(cur_index==0){
					new DataRequestTask(DeliveryUI.this, "findnotdelivery").execute(cpycod,getCurLogiUId(),"",rtelst);
				}
				if(cur_index==1){
					new DataRequestTask(DeliveryUI.this, "findnotdeliveryprod").execute(cpycod,getCurLogiUId(),rtelst);
				}
			}
		});

		mapbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.ShowDeliveryMap(v.getContext());
			}
		});

		ordbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Alternates between the two sort modes. With ordflg 0 it sorts by date, then sets
				// ordflg to 1 and flg to 0, so later reloads stay sorted by date. The next tap
				// sorts by distance and sets flg to 1.
				if(cur_index==0){
					if(ordflg==0){
						ordderBy("cust",ordflg);
						ordflg=1;
						flg=0;
					}else if(1==ordflg){
						ordderBy("cust",ordflg);
						ordflg=0;
						flg=1;
					}
				}else{
					showLongToast("产品不能排序");
				}
			}
		});

		filterbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRouteMenu();
			}
		});

		// Local adapter for the pager; it is a different object from the adapter field, which
		// holds the customer list adapter.
		MyAdapter adapter = new MyAdapter();  
	    viewPager.setOnPageChangeListener(new MyOnPageChangeListener());  
	    viewPager.setAdapter(adapter);  
	    
		mCustPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Passes false as the third argument to DataRequestTask for pull-to-refresh,
				// unlike the button and initial loads. The response handler ends the pull
				// animation.
				new DataRequestTask(DeliveryUI.this, "findnotdelivery",false).execute(cpycod,getCurLogiUId(),"",rtelst);
			}
		});	    
	    
		mProdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new DataRequestTask(DeliveryUI.this, "findnotdeliveryprod",false).execute(cpycod, getCurLogiUId(),rtelst);
			}
		});
	}

	public void initData() {

		rtelst = mAppctx.getProperty("key_delieve_filter");
		
		// Sends the three startup requests 0, 2 and 4 seconds apart. Until the route list arrives,
		// ydlst stays empty and showRouteMenu shows nothing.
		new DataRequestTask(DeliveryUI.this, "findnotdelivery").execute(cpycod,getCurLogiUId(),"",rtelst);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new DataRequestTask(DeliveryUI.this, "findnotdeliveryprod").execute(cpycod,getCurLogiUId(),rtelst);
			}
		}, 2000L);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new DataRequestTask(DeliveryUI.this, "findroutebydrv").execute(getCurLogiUId());
			}
		}, 4000L);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.order, menu);
		return true;
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		if ("findnotdelivery".equals(act)) {
			// Ends the pull animation before the type check, so it stops even when the response is
			// not a NotDeliveryResult.
			mCustPullToRefresh.onRefreshComplete();
			if (rspData instanceof NotDeliveryResult) {
				NotDeliveryResult result = (NotDeliveryResult) rspData;
				if (result.isSuccessful()) {
					showResult(result.getLst());
					// Reapplies the last chosen sort mode (flg) to the freshly loaded orders.
					ordderBy("cust",flg);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("finddeliveryorder".equals(act)) {
			if (rspData instanceof DefProdResult) {
				DefProdResult result = (DefProdResult) rspData;
				if (result.isSuccessful() ) {
					// Opens the delivery screen for the customer only when the order is not yet
					// delivered and has items; otherwise the user is told to refresh.
					if(!result.isdeliveryed&&(result.getItems().size()!=0)){
						UIHelper.showDelivFilter(DeliveryUI.this, result.custid);
					}else{
						showLongToast("该订单可能已经签收了或者被删除了，请重新刷新一下!");
					}
				} else {
					showLongToast(result.getMsg());
				}
			}
		}else if ("findnotdeliveryprod".equals(act)) {
			if (rspData instanceof DeliProdResult) {
				mProdPullToRefresh.onRefreshComplete();
				DeliProdResult result = (DeliProdResult) rspData;
				if (result.isSuccessful()) {
					showProdResult(result.getLst());
				} else {
					showLongToast(result.getMsg());
				}
			}
		}else if ("findroutebydrv".equals(act)) {
			if (rspData instanceof RepsByDrvResult) {
				RepsByDrvResult result = (RepsByDrvResult) rspData;
				if (result.isSuccessful()) {
					  ydlst.clear();
		              ydlst.addAll(result.getLst());
		              // Rebuilds the checked-state array at the new route count with every entry
		              // false. Saved selections are reapplied when the dialog opens.
		              ydlstState = new boolean[ydlst.size()];
		              for(int i = 0; i < ydlstState.length; i++)
		            		  ydlstState[i] = false;
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
	}
	
	/**
	 * Copies the orders into the shared backing list, recomputes the header totals and distances,
	 * then creates the adapter on first use or notifies it. When the list is empty, the list view
	 * is hidden and the message text is shown instead.
	 */
	public void showResult(List<DeliOrder> list) {

		listitms.clear();
		listitms.addAll(list);
		showSumHead(list);
		
		if (adapter == null) {
			adapter = new NotDeliAdapter(this, R.layout.delivery_item, listitms);
			custlistView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		custlistView.setVisibility((list==null||list.size()==0)?View.GONE:View.VISIBLE);
		custmsgtv.setVisibility((list==null||list.size()==0)?View.VISIBLE:View.GONE);
	}

	/**
	 * Same flow as showResult for product groups. The expandable list is set up once, with groups
	 * collapsed, no indicator, and at most one group expanded at a time.
	 */
	public void showProdResult(List<DeliProdGroup> list) {

		prodlistitms.clear();
		prodlistitms.addAll(list);
		showProdSumHead(list);
		
		if (prodadapter == null) {
			prodadapter = new DeliProdAdapter(this, prodlistitms, R.layout.delivery_prod_group, R.layout.delivery_prod_item);
			prodlistView.setExpanded(false);
			prodlistView.setHasIndicator(false);
			prodlistView.setExpandOnlyOneGroup(true);
			prodlistView.setAdapter(prodadapter);
		} else {
			prodadapter.notifyDataSetChanged();
		}
		prodlistView.setVisibility((list==null||list.size()==0)?View.GONE:View.VISIBLE);
		prodmsgtv.setVisibility((list==null||list.size()==0)?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Computes the header totals in a single pass and fills in each order's distance from the last
	 * known location. Customers are counted once each by putting their ids into a map. For
	 * example, orders for customer ids 5, 5 and 7 give "2家".
	 */
	public void showSumHead(List<DeliOrder> list) {

        DecimalFormat df = new DecimalFormat("0.##");
        int nqty = 0;
        int nbqty = 0;
        double namt = 0;
        
        HashMap<String,String> ht = new HashMap<String,String>();
		
		for (DeliOrder ord : list) {
			String key = String.valueOf(ord.custid);
			if(!ht.containsKey(key))
				ht.put(key, key);
			nqty += ord.qty;
			nbqty += ord.bqty;
			namt += ord.amt;
			
			// Until the first location fix arrives, mLongitude and mLatitude are still 0, so
			// distances are measured from that point.
			ord.distance = PubUtil.getDistInBaidu(mLongitude, mLatitude, ord.lng, ord.lat);
		}

		ncnttv.setText(ht.size()+"家");
		nqtytv.setText(PubUtil.getProdQty(nqty,nbqty)+"箱");
		
		// Amounts above 10000 are shown in units of 10000 with up to two decimals. For example,
		// 25000 becomes "2.5万元", while exactly 10000 stays "10000元".
		if(namt > 10000.0)  // 万单位元
		    namttv.setText(df.format(namt/10000.0)+"万元");
		else
		    namttv.setText(df.format(namt)+"元");
	}
	
	public void showProdSumHead(List<DeliProdGroup> list) {
	}
	
	/**
	 * Sorts the customer list in place: 0 sorts by order date and 1 by distance, and other values
	 * leave it unsorted. Only the "cust" key does anything. The loading dialog is shown and
	 * dismissed around a synchronous sort.
	 */
	public void ordderBy(String flg,int ordflg){
		showLoadingDialog(getString(R.string.loading_prompt));
		if("cust".equals(flg)){
			if(ordflg==0){
				Collections.sort(listitms,new CustDateComparator());
			}
			if(ordflg==1){
				Collections.sort(listitms,new CustDistComparator());
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		dismissLoadingDialog();
	}
	
	/***
	 * 按距离排序
	 * **/
	  public class CustDistComparator implements Comparator {
		    /**
		     * Orders ascending by distance, using the sign of the difference rather than casting
		     * the double to int, so small fractional gaps still compare correctly.
		     */
		    public int compare(Object lhs, Object rhs) {
		    	DeliOrder lord = (DeliOrder)lhs;
		    	DeliOrder rord = (DeliOrder)rhs;
		    	double flg = lord.distance-rord.distance;
		    	return flg==0?0:(flg>0?1:-1);	      
		    }
		}
	  
	 /***
	 * 按订单日期排序
	 * **/
	  public class CustDateComparator implements Comparator {
		    public int compare(Object lhs, Object rhs) {
		    	DeliOrder lord = (DeliOrder)lhs;
		    	DeliOrder rord = (DeliOrder)rhs;
		    	// Compares packed day values, so two orders on the same calendar day compare equal
		    	// and keep their relative order, since Collections.sort is stable.
		    	double flg = getVal(lord.orddat)-getVal(rord.orddat);
		    	return flg==0?0:(flg>0?1:-1);	      
		    }
		    
		    @SuppressWarnings("deprecation")
			private  int getVal(Date dat){
		    	return dat==null?0:dat.getYear()*10000+dat.getMonth()*100+dat.getDate();
		    }
		}
	  
	private void initLocation() {
		// Configures Baidu location in bd09ll coordinates, the same system that
		// PubUtil.getDistInBaidu is called with. Updates repeat every ApiConst.MAP_LOC_SCANSPAN.
		mLocationClient = new LocationClient(getApplication());
		LocationClientOption option = new LocationClientOption();
		option.setProdName("mba");
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); //当前采用的是百度gis编码，国测局编码参数为gcj02
		option.setScanSpan(ApiConst.MAP_LOC_SCANSPAN); //设置发起定位请求的间隔时间 为0，则代表单次定位
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);  
		mLocationClient.setLocOption(option);

        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                //Receive Location 
                if (location != null) {
                    mLongitude = location.getLongitude();
                    mLatitude = location.getLatitude();
                    LogUtil.d(TAG, "经度:" + mLongitude + ",纬度:" + mLatitude);
                    
                    // On the first fix that arrives after the customer adapter exists, it
                    // refreshes the list once. Later fixes only update the coordinates.
                    if (isFirstLoc && adapter != null) {
                        isFirstLoc = false;
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }
	
    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        // Starts the client if onPause stopped it, then asks for a fresh fix each time the screen
        // returns.
        if (mLocationClient != null) {
            if (!mLocationClient.isStarted()) {
                mLocationClient.start();
            }
            mLocationClient.requestLocation();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mLocationClient != null) {
        	mLocationClient.stop();
        }
        super.onPause();
    }

    /**
     * Serves the two fixed page views. instantiateItem returns the view itself as the page key, so
     * isViewFromObject can compare by identity.
     */
    public class MyAdapter extends PagerAdapter {  
    	  
        public int getCount() {  
            return viewlist.size();  
        }  
  
        public boolean isViewFromObject(View view, Object object) {  
        	
            return view == object;  
        }  
  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            container.removeView(viewlist.get(position));  
        }  
  
        public Object instantiateItem(ViewGroup container, int position) {  
            // Inserts the page at child index 0 of the container.
            container.addView(viewlist .get(position),0);  
            return viewlist .get(position);  
        }  
    }  
    
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
    

        /**
         * Records the new page for the button handlers, recomputes that page's header, and
         * highlights the matching indicator dot.
         */
        public void onPageSelected(int index) {
        	Log.d(TAG, "onPageSelected:index,"+index);
        	cur_index =  index;
        	
        	if(cur_index==0){
        		showSumHead(listitms);
        	}else{
        		showProdSumHead(prodlistitms);
        	}
    		
    		for (int i = 0; indimgs != null && i < indimgs.length; i++) {
    			if (index == i) {
    				indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.yellow_dot));
    			} else {
    				indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.dark_dot));
    			}
    		}
        }  
  
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
              
        }  
  
        public void onPageScrollStateChanged(int arg0) {  
              
        }  
    }  
    
	public void showOrder(DeliOrder order) {
		UIHelper.ShowDeliOrdUI(this, order);
	}

	public void showOrderInfo(DeliOrder order) {
		// Looks up the order by number and customer. The "finddeliveryorder" response decides
		// whether the delivery screen opens.
		new DataRequestTask(DeliveryUI.this, "finddeliveryorder").execute(order.ordno, order.custid);
	}
	
	// 显示路线选择对话框
	public void showRouteMenu() {
		// Does nothing until the route list has loaded. Each dialog row shows the user name with
		// the route code in brackets.
		if (ydlst.size() != 0) {
			String[] itms = new String[ydlst.size()];
			
			String yds = mAppctx.getProperty("key_delieve_filter");
			
			for (int i = 0; i < ydlst.size(); i++) {
				RepsInfo yd = ydlst.get(i);
				itms[i] = yd.usrnam + "[" + yd.rtecod+"]";
			}
			
			if(!StringUtils.isEmpty(yds)){
				for(int i = 0; i < ydlst.size(); i++){
					// Marks a route as checked when its code appears anywhere in the saved filter
					// string. This is a substring test, not a split on commas.
					if(yds.indexOf(ydlst.get(i).rtecod)>=0){
						ydlstState[i] = true;
					}
				}
			}
				
			
			// Passes ydlstState as the dialog's initial checked states, and each toggle writes
			// back into the same array.
			AlertDialog dialog = new AlertDialog.Builder(DeliveryUI.this).setTitle("选择路线").setMultiChoiceItems(itms, ydlstState, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int whichButton, boolean isChecked) {
					ydlstState[whichButton] = isChecked;
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					rtelst="X";
					for (int i = 0; i < ydlstState.length; i++) {
						// Reads the final selection from the dialog's list view. ydCheckListView
						// is captured after create(), so it is set before this button can be
						// pressed.
						if (ydCheckListView.getCheckedItemPositions().get(i)) {
							ydlstState[i] = true;
							if ("".equals(rtelst)) {
								rtelst = ydlst.get(i).rtecod;
							}else{
								rtelst = rtelst + "," + ydlst.get(i).rtecod;
							}
						}else{
							ydlstState[i] = false; 
						}
						// The filter properties are written on each loop iteration, so the last
						// write holds the complete route list.
						mAppctx.setProperty("key_delieve_filter", rtelst);
						mAppctx.setProperty("key_delievesta_filter", String.valueOf(ydlstState));
					}
					
					// After saving the new route list, reloads only the visible page using it.
					if(cur_index==0){
						new DataRequestTask(DeliveryUI.this, "findnotdelivery").execute(cpycod,getCurLogiUId(),"",rtelst);
						System.out.println("rtelst--------dddd"+rtelst);
					}
					else if(cur_index==1){
						new DataRequestTask(DeliveryUI.this, "findnotdeliveryprod").execute(cpycod,getCurLogiUId(),rtelst);
					}
					dialog.dismiss();
				}
			}).setNegativeButton("取消", null).create();
			
			// Stores the dialog's list view so the positive button can read which positions are
			// checked.
			ydCheckListView = dialog.getListView();
			
			dialog.show();
		} 
	}	
}
