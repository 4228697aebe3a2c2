/*
 * Shows a delivery summary in a two-page ViewPager: page 0 lists per-customer order sums and page
 * 1 an expandable per-product list. onCreate builds both pages, then search() starts the customer
 * request at once and the product request 3000 ms later. inflateContentViews receives each
 * response with its request-type string, copies the rows into the page's backing list and rewrites
 * the shared header totals. Switching page sets cur_index, which decides what the refresh button
 * reloads and which cached list repaints the header.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.DeliSumProdAdapter;
import com.ixvolio.app.adapter.HADDeliAdapter;
import com.ixvolio.app.bean.DelOrderSum;
import com.ixvolio.app.bean.DeliProd;
import com.ixvolio.app.bean.group.DeliProdGroup;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DeliProdResult;
import com.ixvolio.app.result.HadDeliverySumResult;
import com.ixvolio.app.result.OrderResult;
import com.ixvolio.app.widget.EditableExpandListView;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/** 配送管理
 */
public class DeliveryMgr extends BaseActivity{
	private static final String TAG = "DeliveryMgr";
	private Button refreshbtn = null;
	private EditableListView custlistView;
	private EditableExpandListView prodlistView;
	private TextView custmsgtv = null,prodmsgtv = null;
	private TextView ncnttv,nqtytv,namttv,dcnttv,dqtytv,damttv;

	/**
	 * Index of the visible page, 0 for customers and 1 for products; it starts at 0 to match the
	 * pager's first page.
	 */
	private int cur_index = 0;
	private ViewPager viewPager;
	
	/**
	 * Page roots in pager order: customer page at index 0, product page at index 1. MyAdapter
	 * serves them by position, so this order must match the cur_index checks.
	 */
	private List<View> viewlist = new ArrayList<View>();
	private List<DelOrderSum> listitms = new ArrayList<DelOrderSum>();//顾客维度配送管理listview
	private List<DeliProdGroup> prodlistitms = new ArrayList<DeliProdGroup>();//商品维度配送管理listview
	private HADDeliAdapter adapter = null;
	private DeliSumProdAdapter prodadapter = null;
	/**
	 * cpycod is the current user's company code, set in initView and sent as the first argument of
	 * every summary request.
	 */
	private String rtelst = "",cpycod = "";
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Formatted once when the activity is built, so every request, including later refreshes, uses
	 * the creation day as yyyy-MM-dd.
	 */
	private String optdat = sdf.format(new Date());
	
	/**
	 * One dot per child of ind_layout, recoloured in onPageSelected to mark the selected page.
	 */
	private ImageView[] indimgs;
	private RelativeLayout nlayout;//新增接单布局
	

	private PullToRefreshScrollView mCustPullToRefresh;
	private PullToRefreshScrollView mProdPullToRefresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before search(), because the response handling uses the list views and
		// pull-to-refresh widgets created there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliverymgr);
		initView();
		search();
	}

	@Override
	public void initView() {
		// With no current user the company code becomes an empty string rather than null.
		cpycod=mAppctx.getCurUser()==null?"":mAppctx.getCurUser().getCpycod();
		ncnttv = getTextView(R.id.ncnttv);
		nqtytv = getTextView(R.id.nqtytv);
		namttv = getTextView(R.id.namttv);
		dcnttv = getTextView(R.id.dcnttv);
		dqtytv = getTextView(R.id.dqtytv);
		damttv = getTextView(R.id.damttv);
		nlayout = (RelativeLayout) findViewById(R.id.nlayout);
		refreshbtn = (Button) findViewById(R.id.title_refresh_btn);
		refreshbtn.setVisibility(View.VISIBLE);
		// Zero placeholders stay until the first response rewrites the header.
		ncnttv.setText("0家");
		nqtytv.setText("0箱");
		namttv.setText("0元");
		
		dcnttv.setText("0家");
		dqtytv.setText("0箱");
		damttv.setText("0元");
		
		viewPager = (ViewPager)findViewById(R.id.viewPager);

		// Inflated with no parent; MyAdapter attaches the view to the pager when the page is
		// instantiated.
		View v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		custlistView = (EditableListView) v.findViewById(R.id.listView);
		custmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);

		mCustPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);

		v = getLayoutInflater().inflate(R.layout.expandlistviewlayout, null);
		prodlistView = (EditableExpandListView) v.findViewById(R.id.listView);
		prodmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		viewlist.add(v);

		mProdPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);

		LinearLayout ll = (LinearLayout)findViewById(R.id.ind_layout);
		// The dot count follows the layout's child count, not the number of pages.
		indimgs = new ImageView[ll.getChildCount()];
		for (int i = 0; i < indimgs.length; i++) {
			indimgs[i] = (ImageView)ll.getChildAt(i);
		}

		getTextView(R.id.tv_title).setText("配送管理");
		refreshbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//刷新
				if(cur_index==0){
					new DataRequestTask(DeliveryMgr.this, "findhaddeliverysum").execute(cpycod,getCurLogiUId(),optdat);
				}
				if(cur_index==1){
					new DataRequestTask(DeliveryMgr.this, "finddeliveryprodsum").execute(cpycod,getCurLogiUId(),optdat);
				}
			}
		});
		// This local pager adapter is separate from the adapter field, which holds the customer
		// list adapter.
		MyAdapter adapter = new MyAdapter();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(adapter);
		
		// A pull on the customer page reloads only the customer summary; inflateContentViews ends
		// the spinner with onRefreshComplete.
		mCustPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new DataRequestTask(DeliveryMgr.this, "findhaddeliverysum").execute(cpycod,getCurLogiUId(),optdat);
			}
		});
		mProdPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new DataRequestTask(DeliveryMgr.this, "finddeliveryprodsum").execute(cpycod,getCurLogiUId(),optdat);
			}
		});
	}

	public void search(){
		new DataRequestTask(DeliveryMgr.this, "findhaddeliverysum").execute(cpycod,getCurLogiUId(),optdat);
		// The product request is posted 3000 ms after the customer one on a Handler created here
		// in onCreate's path.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new DataRequestTask(DeliveryMgr.this, "finddeliveryprodsum").execute(cpycod,getCurLogiUId(),optdat);
			}
		}, 3000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.order, menu);
		return true;
	}

/**
 * Serves the two prebuilt views. instantiateItem adds the view and returns that same view as the
 * page key, so the identity check in isViewFromObject matches it. destroyItem removes it, and the
 * view can be re-added later without being inflated again.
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
        public void destroyItem(ViewGroup container, int position,  
                Object object) {  
            container.removeView(viewlist.get(position));  
        }  
  
        @Override  
        public Object instantiateItem(ViewGroup container, final int position) {  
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
		Log.d(TAG, "onPageSelected:index,"+index);
		// The header is repainted from the cached list of the new page, so switching pages needs
		// no network call.
		cur_index = index;
		if(cur_index==0){
			showSumHead(listitms);
		}else{
			showProdSumHead(prodlistitms);
		}
		
		// The dot whose index equals the selected page turns yellow; all others turn dark.
		for(int i =0;indimgs!=null&&i<indimgs.length;i++){
			if(index == i){
				indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.yellow_dot));
			}else{
				indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.dark_dot));
			}
		}
		// nlayout is shown only on the product page, the only page whose header fills the pending
		// totals.
		nlayout.setVisibility(index==1?View.VISIBLE:View.GONE);
	}

}

	@Override
	public void inflateContentViews(Object rspData, String reqtyp) {
		if("findhaddeliverysum".equals(reqtyp)){
			if (rspData instanceof HadDeliverySumResult) {
				mCustPullToRefresh.onRefreshComplete();
				HadDeliverySumResult result = (HadDeliverySumResult) rspData;
				if (result.isSuccessful()){
					showResult(result.getList());
				} else {
					showLongToast(result.getMsg());
				}
			}
		}else if("finddeliveryprodsum".equals(reqtyp)){
			if (rspData instanceof DeliProdResult) {
				mProdPullToRefresh.onRefreshComplete();
				DeliProdResult result = (DeliProdResult) rspData;
				if (result.isSuccessful()){
					showProdResult(result.getLst());
				} else {
					showAlertDialog(result.getMsg());
				}
			}
		}else if("findorddt".equals(reqtyp)){
			if (rspData instanceof OrderResult) {
				OrderResult result = (OrderResult) rspData;
				if (result.isSuccessful()){
					UIHelper.showHaddledeliv(this,result.getOrder().ordno);
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
	}

	public void showResult(List<DelOrderSum> list) {
		// The incoming rows are copied into listitms, the same list the adapter holds, so
		// notifyDataSetChanged shows them. The adapter is created only on the first call.
		listitms.clear();
		listitms.addAll(list);
		showSumHead(list);
		if (adapter == null) {
			adapter = new HADDeliAdapter(this, R.layout.deliverymgr_item,
					listitms);
			custlistView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		// An empty result hides the list and shows the message view instead.
		custlistView.setVisibility(list!=null&&list.size()!=0?View.VISIBLE:View.GONE);
		custmsgtv.setVisibility(list==null||list.size()==0?View.VISIBLE:View.GONE);
	}
	
	public void showProdResult(List<DeliProdGroup> list) {
		prodlistitms.clear();
		prodlistitms.addAll(list);
		showProdSumHead(list);
		if (prodadapter == null) {
			// Expansion options, including allowing only one open group, are set once, when the
			// adapter is first created.
			prodadapter = new DeliSumProdAdapter(this,prodlistitms,R.layout.deliverymgr_prod_group,R.layout.deliverymgr_prod_item);
			prodlistView.setExpanded(false);
			prodlistView.setHasIndicator(false);
			prodlistView.setExpandOnlyOneGroup(true);
			prodlistView.setAdapter(prodadapter);
		}else{
			prodadapter.notifyDataSetChanged();
		}
		prodlistView.setVisibility(list!=null&&list.size()!=0?View.VISIBLE:View.GONE);
		prodmsgtv.setVisibility(list==null||list.size()==0?View.VISIBLE:View.GONE);
	}
	
	/**按接单配送显示表头信息**/
	public void showSumHead(List<DelOrderSum> list){
		// Always two decimals, so a total of 12.5 prints as 12.50元.
		DecimalFormat df = new DecimalFormat("0.00");
		int dqty = 0,dbqty = 0,dcnt = 0;
		double damt = 0;
		HashMap<String,String> ht = new HashMap<String,String>();
		// The customer count is the number of distinct custid keys. For example, rows with custid
		// 5, 5 and 7 give 2家, while qty, bqty and amt are summed over all three rows.
		for(DelOrderSum ord:list){
			String key = String.valueOf(ord.custid);
			if(!ht.containsKey(key)){
				ht.put(key,key);
			}
			
			dqty += ord.qty;
			dbqty += ord.bqty;
			damt += ord.amt;
		}
		dcnt = ht.size();
		dcnttv.setText(dcnt+"家");
		// Whole and loose quantities are summed separately and then combined by
		// PubUtil.getProdQty.
		dqtytv.setText(PubUtil.getProdQty(dqty, dbqty)+"箱");
		damttv.setText(df.format(damt)+"元");
		// The pending fields are blanked, because the customer view has no pending totals.
		ncnttv.setText("");
		nqtytv.setText("");
		namttv.setText("");
	}

	//按商品配送显示表头信息
	public void showProdSumHead(List<DeliProdGroup> list){
		DecimalFormat df = new DecimalFormat("0.00");
		int dqty = 0,dbqty = 0,dcnt = 0;
		double damt = 0;
		// The pending totals are accumulated here alongside the delivered totals, and both are
		// written to the header.
		int nqty = 0,nbqty = 0,ncnt = 0;
		double namt = 0;
		for(DeliProdGroup grp:list){
			// Quantities and amounts are summed over every product row of every group.
			for(DeliProd ord:grp.getLst()){
				dqty += ord.dqty;
				nqty += ord.nqty;
				dbqty += ord.dbqty;
				nbqty += ord.nbqty;
				damt += ord.damt;
				namt += ord.namt;
				
				// Customer counts are not summed: each row overwrites them, so the last row
				// visited sets both. An empty list leaves them at 0家.
				dcnt = ord.dcnt;
				ncnt = ord.ncnt;
			}
		}

		dcnttv.setText(dcnt+"家");
		dqtytv.setText(PubUtil.getProdQty(dqty, dbqty)+"箱");
		damttv.setText(df.format(damt)+"元");
		ncnttv.setText(ncnt+"家");
		nqtytv.setText(PubUtil.getProdQty(nqty, nbqty)+"箱");
		namttv.setText(df.format(namt)+"元");
	}
	/**获取单据信息**/
	public void showOrderInfo(String ordno) {
		new DataRequestTask(this,"findorddt").execute(ordno);
	}

}
