/*
 * Today's summary screen, with two swipeable pages. Page 0 lists results of "findChckByCurCmmt"
 * and page 1 results of "findChckByCurFlw", both requested for uid. Replies, including those of
 * follow, comment, task and agreement actions, arrive in inflateContentViews and are dispatched by
 * action name. Each tab carries a badge count kept in shared preferences under VIVFDBNUMBER or
 * VIVSAVNUMBER. Opening a tab resets its count to zero, and broadcasts received while the activity
 * is resumed update it. Receivers are registered in onResume and unregistered in onPause, so these
 * two calls must stay paired.
 */
package com.ixvolio.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.CurVisitSumAdapter;
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CurVistSumResult;
import com.ixvolio.app.result.CustTaskListResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.VivAgmResult;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class CurVisitSumUI extends CommonBaseActivity {
	private PullToRefreshScrollView mApprPullToRefresh;
	private PullToRefreshScrollView mFlwPullToRefresh;
	private Button refreshbtn=null;
	/**
	 * Both lists are refilled in place because each adapter keeps a reference to its list after
	 * creation.
	 */
	private List<CustTaskExec> apprlist=new ArrayList<CustTaskExec>();
	private List<CustTaskExec> flwlist=new ArrayList<CustTaskExec>();
	private EditableListView apprlistView;
	private TextView apprmsgtv;
	private EditableListView flwlistView;
	private TextView flwmsgtv;
	private TextView agmmsgtv;
	private LinearLayout apprind;
	private RelativeLayout apprlayout;
	private LinearLayout followind;
	private RelativeLayout flwlayout;
	
	/**
	 * Index of the visible page, set in onPageSelected; initData() turns it into a request flag.
	 */
	private int cur_index=0;
	private ViewPager viewPager;
	private List<View> viewlist=new ArrayList<View>();
	private CurVisitSumAdapter appradapter=null;
	private CurVisitSumAdapter flwadapter=null;
	
	/**
	 * Id sent with both list requests; chosen in initView from the "uid" extra or the logged-in
	 * user.
	 */
	private long uid=0;
	/**
	 * Stored by showAgmApprById so the "findVivAgmById" reply can pass it to the agreement screen.
	 */
	private String custname="";
	private TextView fankuipoint;
	private TextView followpoint;

	/**
	 * One dot per child of ind_layout; the selected page's dot is drawn yellow, the others dark.
	 */
	private ImageView[] indimgs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.curvisitsum);
		initView();
		// "ALL" sends both list requests on first start.
		initData("ALL");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// New receivers are created on every resume, replacing the ones onPause unregistered.
		showShenhe();
		showFollow();
	}

	public void initView(){
		setTitle("今天汇总信息");
		setRightInfo(0);
		apprind=(LinearLayout)findViewById(R.id.appr_ind);		
		followind=(LinearLayout)findViewById(R.id.follow_ind);
		flwlayout = (RelativeLayout)findViewById(R.id.follow_layout);
		apprlayout = (RelativeLayout)findViewById(R.id.appr_layout);
		refreshbtn=(Button)findViewById(R.id.btn_commontitle_refresh);
		refreshbtn.setVisibility(View.VISIBLE);
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
 		// Both pages inflate the same layout, so each one's list, empty-message view and refresh
 		// container are found inside its own inflated view before it is added to viewlist. The
 		// order of adding makes appr page 0 and follow page 1.
 		View v=getLayoutInflater().inflate(R.layout.listviewlayout, null);
 		apprlistView=(EditableListView)v.findViewById(R.id.listView);
 		apprmsgtv=(TextView)v.findViewById(R.id.lvmsgtv);
 		mApprPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
 		viewlist.add(v);
 		v=getLayoutInflater().inflate(R.layout.listviewlayout, null);
 		flwlistView=(EditableListView)v.findViewById(R.id.listView);
 		flwmsgtv=(TextView)v.findViewById(R.id.lvmsgtv);
 		mFlwPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
 		viewlist.add(v);

		fankuipoint=getTextView(R.id.zhilingpoint);
		followpoint=getTextView(R.id.followpoint);
 		
 		LinearLayout ll=(LinearLayout)findViewById(R.id.ind_layout);
 		// Every child of ind_layout is cast to ImageView, so that layout must hold only image
 		// views.
 		indimgs=new ImageView[ll.getChildCount()];
 		for(int i=0;i<indimgs.length;i++){
 			indimgs[i]=(ImageView)ll.getChildAt(i);
 		}
		
		refreshbtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Reloads only the visible page, e.g. page 1 sends "2" and so only
				// "findChckByCurFlw".
				initData(); 
			}
		});

		apprlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
                RefreshText(fankuipoint,0);
				// Clearing the stored count keeps the badge hidden when initView reads it again
				// later.
				SharedPrefsStrListUtil.putIntValue(CurVisitSumUI.this, "VIVFDBNUMBER",0);

			}
		});
		flwlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
                RefreshText(followpoint,0);
				SharedPrefsStrListUtil.putIntValue(CurVisitSumUI.this, "VIVSAVNUMBER",0);
			}
		});

 		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setAdapter(new MyAdapter());
        // Each page's pull reloads only its own list: "1" for page 0, "2" for page 1.
        mApprPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
    		
    		@Override
    		public void onRefresh(PullToRefreshBase refreshView) {
    			initData("1");
    		}
    	});
 		
        mFlwPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
    		
    		@Override
    		public void onRefresh(PullToRefreshBase refreshView) {
    			initData("2");
    		}
    	});
 		
 		
 		if(hasExtra("uid")){
 			uid=getIntent().getLongExtra("uid", 0);
 		}else{
 			uid=getCurLogiUId();
 		}
 		
 		// 设置当前标记值
 		RefreshText(fankuipoint,SharedPrefsStrListUtil.getIntValue(this, "VIVFDBNUMBER", 0));
 		RefreshText(followpoint,SharedPrefsStrListUtil.getIntValue(this, "VIVSAVNUMBER", 0));

	}
	
	public void initData(String flg){
		// "ALL" sends both requests, "1" or "2" one of them; any other flag sends nothing.
		if("ALL".equals(flg) || "1".equals(flg)){
			new DataRequestTask(CurVisitSumUI.this,"findChckByCurCmmt",false).execute(uid);
		}
		if("ALL".equals(flg) || "2".equals(flg)){
			new DataRequestTask(CurVisitSumUI.this,"findChckByCurFlw",false).execute(uid);
		}
	}
	
	// 页面下标从0开始，请求标志从"1"开始
	public void initData(){
		initData(String.valueOf(cur_index + 1));
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.route_guid, menu);
		return true;
	}

	@Override
	protected void handleRight() {
		
	}

	@Override
	public void inflateContentViews(Object rspData,String act) {
		// Refresh indicators are stopped before the success check, so a failed reply still ends
		// the pull animation and shows the server message instead.
		if("findChckByCurCmmt".equals(act)){
			if(rspData instanceof CurVistSumResult){
				mApprPullToRefresh.onRefreshComplete();  
				CurVistSumResult result=(CurVistSumResult)rspData;
				if(result.isSuccessful()){
					showCMMTResult(result);
				}else{
					showLongToast(result.getMsg());
				}
			}
		}else if("findChckByCurFlw".equals(act)){
			if(rspData instanceof CurVistSumResult){
				mFlwPullToRefresh.onRefreshComplete();  
				CurVistSumResult result=(CurVistSumResult)rspData;
				if(result.isSuccessful()){
					showFLWResult(result);
				}else{
					showLongToast(result.getMsg());
				}
			}
		}else if("addComment".equals(act)){
			if(rspData instanceof Result){
				Result result=(Result)rspData;
				if(result.isSuccessful()){
					showLongToast("发表反馈内容成功！");
				    // Successful comment, follow or cancel actions reload only the visible page.
				    initData();
				}else{
					showLongToast(result.getMsg());
				}
			}
		}else if("addFollow".equals(act)){
			if(rspData instanceof Result){
				Result result=(Result)rspData;
				if(result.isSuccessful()){
					showLongToast("关注成功！");
				    initData();
				}else{
					showLongToast(result.getMsg());
				}
			}
		}else if("cancelFollow".equals(act)){
			if(rspData instanceof Result){
				Result result=(Result)rspData;
				if(result.isSuccessful()){
					showLongToast("取消关注成功！");
				    initData();
				}else{
					showLongToast(result.getMsg());
				}
			}
		}else if("findCustTaskByCkid".equals(act)){
			if(rspData instanceof CustTaskListResult){
				CustTaskListResult result=(CustTaskListResult)rspData;
				if(result.isSuccessful()){
					// A chckflg of "0" opens the approval task screen; any other value opens the
					// extended one.
					if("0".equals(result.getChckhist().chckflg)){
						UIHelper.showApprCustTask(this, result.getChckhist());
					}else{
						UIHelper.showApprCustTaskExt(this, result.getChckhist());
					}
				}else{
					showLongToast(result.getMsg());
				}
			}
		}else if("findVivAgmById".equals(act)){
			if(rspData instanceof VivAgmResult){
				VivAgmResult result=(VivAgmResult)rspData;
				if(result.isSuccessful()){
					if(result.agmapp!=null){
						// The current mobile role picks the screen: "1" opens the approval screen,
						// "0" or "64" opens the agreement screen with custname and "N", and any
						// other role gets a no-permission message. A successful reply with no
						// agmapp does nothing.
						if("1".equals(this.mAppctx.getCurMobileRole())){
							UIHelper.showApprVVAgmAppUI(this,result.agmapp.custid,result.agmapp);
						}else if("0".equals(this.mAppctx.getCurMobileRole()) ||
								"64".equals(this.mAppctx.getCurMobileRole())){
							UIHelper.showVVAgmAppUI(this,result.agmapp.custid,custname,result.agmapp,"N");
						}else{
							showLongToast("没有权限审批协议！");
						}
					}
				}
				
			}
		}
		
	}

	public void showCMMTResult(CurVistSumResult result){
		// The first successful reply creates the adapter; later ones only notify it. The
		// empty-message view is shown only when the reply has no rows.
		apprlist.clear();
		apprlist.addAll(result.getLst());
		if(appradapter==null){
			appradapter=new CurVisitSumAdapter(this,R.layout.curvisitsum_item,apprlist);
			apprlistView.setAdapter(appradapter);
		}else{
			appradapter.notifyDataSetChanged();
		}
		apprmsgtv.setVisibility(apprlist.size()==0?View.VISIBLE:View.GONE);
	}
	
	public void showFLWResult(CurVistSumResult result){
		flwlist.clear();
		flwlist.addAll(result.getLst());
		if(flwadapter==null){
			flwadapter=new CurVisitSumAdapter(this,R.layout.curvisitsum_item,flwlist);
			flwlistView.setAdapter(flwadapter);
		}else{
			flwadapter.notifyDataSetChanged();
		}
		flwmsgtv.setVisibility(flwlist.size()==0?View.VISIBLE:View.GONE);
	}
	public void setProperty(String keyStoreFiter,String value){
		this.mAppctx.setProperty(keyStoreFiter, value);
	}
	
	public void showCustTaskByCkid(long ckid,String chckflg){
		// The chckflg argument is not sent; the branch is chosen from the flag in the reply.
		new DataRequestTask(this,"findCustTaskByCkid").execute(ckid);
	}
	public void showAgmApprById(long vid,String custnam){
		new DataRequestTask(this,"findVivAgmById").execute(vid);
		custname=custnam;
	}

	// 定义一个动态广播
	private void showShenhe() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.updateYDSHENHE");
		broadcastReceiver1 = new SHENHEBroadcastReceiver();
		registerReceiver(broadcastReceiver1, filter);
	}
	// 定义另一个动态广播
	private void showFollow() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.updateYDFollow");
		broadcastReceiver2 = new FollowBroadcastReceiver();
		registerReceiver(broadcastReceiver2, filter);
	}
	
	SHENHEBroadcastReceiver broadcastReceiver1;
	FollowBroadcastReceiver broadcastReceiver2;
	private int followpush;
	private int shenhepush;

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(broadcastReceiver1);  
		unregisterReceiver(broadcastReceiver2);
	}

	/**
	 * Badge rule: 1 to 9 uses the small background and the number, 10 to 99 the wider one, above
	 * 99 shows "99+" (150 becomes "99+"), and 0 or below hides the badge.
	 */
	private void RefreshText(TextView text, int number) {
		if (number > 0 && number < 10) {
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point1);
			text.setText("" + number);
		} else if (number >= 10 && number <= 99) {
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point2);
			text.setText("" + number);
		} else if (number > 99) {
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point2);
			text.setText("99+");
		} else
			text.setVisibility(View.GONE);

	}

	// 设置界面红点显示
	private class SHENHEBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context contxt, Intent intent) {

			// A count of 0 or a missing extra leaves the badge as it is, so broadcasts can raise
			// the count but never hide it.
			shenhepush = intent.getIntExtra("VIVFDBNUMBER", 0);
			System.out.println("VIVFDBNUMBER"+shenhepush);
			if (shenhepush != 0) {
				RefreshText(fankuipoint, shenhepush);
			}
		}

	}
	// 设置界面红点显示
	private class FollowBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context contxt, Intent intent) {
			followpush = intent.getIntExtra("VIVSAVNUMBER", 0);
			System.out.println("VIVSAVNUMBER"+followpush);
			if (followpush != 0) {
				RefreshText(followpoint, followpush);
			}
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        //滑动结束状态
        public void onPageScrollStateChanged(int state) {
    
        }

        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
        	
        }

        //选择事件
        public void onPageSelected(int index) {
            // cur_index drives initData(), so it must be updated before the refresh button is
            // used.
            Log.d("CommonBaseActivity", "onPageSelected:index,"+index );
            cur_index=index;
            
			for(int i=0;indimgs!=null && i<indimgs.length;i++){
				if(index==i){
					indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.yellow_dot));
				}else{
					indimgs[i].setImageDrawable(getDrawableByResId(R.drawable.dark_dot));
				}
			}
			// The tab bar background marks the selected page as well as the dots.
			apprind.setBackgroundColor(getColorByResId(cur_index==0?R.color.activation_color:R.color.white_gary));
			followind.setBackgroundColor(getColorByResId(cur_index==1?R.color.activation_color:R.color.white_gary));
        }
    }
	
	public class MyAdapter extends PagerAdapter {

	    @Override
	    public int getCount() {
	        // Two pages, in the order initView added them.
	        return viewlist.size();
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        return view==object;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position,Object object) {
	        // Pages are kept in viewlist and only detached here, so their lists and adapters
	        // survive swiping.
	        container.removeView(viewlist.get(position));
	    }

	    @Override
	    public Object instantiateItem(ViewGroup container, int position) {
	        // The page view itself is the key returned to the pager, which is why isViewFromObject
	        // compares identity.
	        container.addView(viewlist.get(position),0);
	        return viewlist.get(position);
	    }

	}
	
}
