/*
 * Manager-side activity that shows three pages in a ViewPager: a route list fetched by the
 * "searchCurCallOnMgr" request, and approval and follow lists that are both filled from one
 * "getRouteGuide" response. Requests go out through DataRequestTask, and responses come back
 * through inflateContentViews, which branches on the action name and refills the lists that back
 * the adapters. Channel and customer filter popups plus a keyword box set agmflgs, chnflgs and
 * keyword, which every route request sends along with usrflgs. Tab badge counts are read from
 * SharedPreferences at startup and updated by broadcast receivers that are registered in onResume
 * and unregistered in onDestroy. onCreate has to run initView before initData and initParam,
 * because those rely on the views and tabs that initView assigns.
 */
package com.ixvolio.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.LongRouteGuidAdapter;
import com.ixvolio.app.adapter.PopAdapter;
import com.ixvolio.app.adapter.PopRAdapter;
import com.ixvolio.app.adapter.RouteGuidAdapter;
import com.ixvolio.app.bean.AgmBean;
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.bean.MgrRouteGuid;
import com.ixvolio.app.bean.group.OrgMsgGroup;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.OrgMsg;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustTaskListResult;
import com.ixvolio.app.result.MgrRouteGuidResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.RouteGuideResult;
import com.ixvolio.app.result.VivAgmResult;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访导航（上级管理者）
 */
public class RouteGuid extends CommonBaseActivity 
{
	/**
	 * Indicator strips under the three tabs; onPageSelected paints the one for the selected page
	 * white and the other two with the activation color.
	 */
	private LinearLayout agmind;
	private LinearLayout apprind;
	private LinearLayout followind;
	
	/**
	 * Tab headers; clicking one switches the pager to its page and clears that tab's badge.
	 */
	private RelativeLayout agmlayout;
	private RelativeLayout flwlayout;
	private RelativeLayout apprlayout;

	/**
	 * Frames that hold the badge counters; RefreshLayout hides a frame whenever its count is zero
	 * or negative.
	 */
	private FrameLayout agmlayoutF;
	private FrameLayout shenheLayoutF;
	private FrameLayout followLayoutF;

	private TextView agmpoint;
	private TextView shenhepoint;
	private TextView followpoint;
	
	private Button refreshbtn = null;

	/**
	 * Backing lists handed to the adapters; they are cleared and refilled in place, so the adapter
	 * keeps the same reference and notifyDataSetChanged is enough to redraw.
	 */
	private List<MgrRouteGuid> routelst = new ArrayList<MgrRouteGuid>();
	private List<CustTaskExec> apprlist = new ArrayList<CustTaskExec>();
	private List<CustTaskExec> flwlist = new ArrayList<CustTaskExec>();

	private ViewPager viewPager;
	/**
	 * Index of the last selected page; initData() turns it into the flag "0", "1" or "2".
	 */
	private int cur_index = 0;

	/**
	 * The three pre-inflated pages in the order route, approval, follow; the positions match
	 * setCurrentItem 0/1/2 and the initData flags.
	 */
	private List<View> viewlist = new ArrayList<View>();
	
	private LongRouteGuidAdapter lrgadapter = null;
	private RouteGuidAdapter appradapter = null;
	private RouteGuidAdapter  flwadapter = null;

	private TextView apprmsgtv;
	private TextView  flwmsgtv;
	private PullToRefreshScrollView mApprPullToRefresh;
	private PullToRefreshScrollView mFlwPullToRefresh;
	private PullToRefreshScrollView  longroutePullToRefresh;
	private EditableListView   apprlistView;
	private EditableListView  flwlistView;
	
	private TextView tvLeft;				//显示渠道名称
	private TextView tvRight;              //显示客户名称
	private Button search ; 				//筛选搜索
	private Button storesearch ;            //门店搜索
	private CheckBox rbally; 				//渠道全部选择
	private CheckBox  rbblly; 				//客户全部选择
	private ListView menulistLeft ; 		//左渠道menulist
	private ListView  menulistRight ; 		//右客户menulist
	private RelativeLayout taba; 			//tab_a 表示渠道
	private RelativeLayout tabb; 			//tab_b 表示客户
	private EditableListView routelistView;
	private EditText storesearchkeyword;
	private LinearLayout rlTopBar; //tab筛选栏的位置
	private PopupWindow popLeft, popRight; // tab筛选栏的弹出窗体
	private View layoutLeft; // 筛选view
	private View layoutRight; // 筛选view
	PopAdapter listAdapter; // menulist adapter
	PopRAdapter listRAdapter; // menulist adapter
    /**
     * Checkboxes for the open filter popup; cleared whenever either filter tab is clicked, then
     * read by the select-all box and the search button.
     */
    private List<CheckBox> ckblst = new ArrayList<CheckBox>();
    private List<CheckBox> ckcom = new ArrayList<CheckBox>();
    /**
     * Scratch lists of checked tags that are copied into chnflgs (channels) and agmflgs
     * (customers).
     */
    private List<String> flgs = new ArrayList<String>();
    private List<String> aflgs = new ArrayList<String>();
    /**
     * Channel groups built in initParam, one per distinct parentcod; they are the data of the left
     * popup's adapter.
     */
    private List<OrgMsgGroup> orgrplstp = new ArrayList<OrgMsgGroup>(); 
    private List<OrgMsg> orgrplst = new ArrayList<OrgMsg>(); 
  
    /**
     * Data for the right (customer) popup adapter.
     */
    private  List<AgmBean> agmlst = new ArrayList<AgmBean>(); 
	//推送通告的数量
	private int agmpush ; //拜访
	/**
	 * Latest badge counts taken from the update broadcasts.
	 */
	private int shenhepush ; //审核
	private int followpush ; //跟进	
	/**
	 * Filter arguments passed in this order, together with keyword, to every searchCurCallOnMgr
	 * request.
	 */
	private String[] usrflgs;
	private String[] agmflgs = null;
	private String[] chnflgs = null;
	private String keyword = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_guid);
		// initView has to come first, since initData's responses and initParam's tab listeners use
		// the views it finds.
		initView();	
		initData("0");
		initParam();
	}
	
  /**
   * Returns the live list rather than a copy, so any checkbox a caller adds to it is affected by
   * select-all and read by search.
   */
  public List<CheckBox> getCheckLst() 
  {
		return ckblst;

	}
	
  	private void initParam()
	{
  		// Asks for the template data for the current company code as soon as the screen opens.
  		new DataRequestTask(this,"findVivtmpl",false).execute(getCpycod());
  		rlTopBar = (LinearLayout)findViewById(R.id.tab_layout);
  		// Groups channel orgs by parent code with a linear search over existing groups, and orgs
  		// with an empty parentcod are skipped. Example: A(parent P1), B(P1), C(P2) gives two
  		// groups, P1 holding A and B, and P2 holding C.
  		List<OrgMsg> chnlst = DBHelper.getInstance(this).getOrgLst("custchn");
  		for(OrgMsg org : chnlst)
  		{
  			if(!StringUtils.isEmpty(org.parentcod))
  			{
  				OrgMsgGroup grp = null;
  				for(OrgMsgGroup grpobj : orgrplstp)
  				{
  					if(grpobj.grpcod.equals(org.parentcod))
					{
  						grp = grpobj;
					}
  				}
  				if(grp ==null)
  				{
  					grp = new OrgMsgGroup();
  					grp.grpcod = org.parentcod;
  					grp.grpnam = org.parentnam;
  					orgrplstp.add(grp);
  					
  				}
  				grp.getLst().add(org);
  			}
  		}
  		
	
	// Channel filter tab: if the popup is showing, a tap closes it; otherwise the tap builds the
	// popup contents and shows it under the label.
	taba.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			
			// Reset so that checkboxes from an earlier popup are not carried into this selection.
			ckblst.clear();
			if(popLeft != null && popLeft.isShowing() == true){
				popLeft.dismiss();
			}else{
				// popWindow:ListView、SearchBox、Button_search
				layoutLeft = getLayoutInflater().inflate(R.layout.pop_menulist,
						null);
				rbally = (CheckBox) layoutLeft.findViewById(R.id.rb_ally);
				search = (Button) layoutLeft.findViewById(R.id.btn_search);
				menulistLeft = (ListView) layoutLeft.findViewById(R.id.menulist);
                if (listAdapter == null) 
                {
					listAdapter = new PopAdapter(RouteGuid.this,
							R.layout.pop_menuitem, orgrplstp);
					menulistLeft.setAdapter(listAdapter);
				
				}else{
					listAdapter.notifyDataSetChanged();
				}
				menulistLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) 
					{
						for(int i = 0 ; i < chnlst.size(); i++)
						{
						}
					}

				});
				// Select-all mirrors its new state onto every checkbox currently in ckblst.
				rbally.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) 
						{
							System.out.println("是否选中"+arg1);
							if(arg1==true){
								
								//list复选框全部选中
								for(CheckBox ck:ckblst){
									ck.setChecked(true);
								}
							}else if(arg1==false){
								for(CheckBox ck:ckblst){
									ck.setChecked(false);
								}
							}
							
						}
						
					});
				
				//搜索功能
				search.setOnClickListener(new  View.OnClickListener(){
					
					@Override
					public void onClick(View arg0) 
					{
						// Cleared first so that only the current checks count. Example: boxes
						// tagged "a" and "b" checked gives chnflgs of length 2, and the label
						// turns orange (255,140,26); with none checked it goes back to black.
						flgs.clear();
						System.out.println("ckb长度-"+ckblst.size());
						for(CheckBox ck:ckblst)
						{
							if(ck.isChecked()==true)
							{
								flgs.add((String)ck.getTag());
								System.out.print("ckckck++++++++"+ck.getTag());
								
							}
							
						}
						
						chnflgs =  new String[flgs.size()];
						
			    		flgs.toArray(chnflgs);
			    		
			    		//调整字体颜色
			    		if(chnflgs.length>0)
			    		{
			    			tvLeft.setTextColor(Color.rgb(255, 140, 26));
			    		}else
			    		{
			    			tvLeft.setTextColor(Color.rgb(0, 0, 0));
			    		}
			    		// Only the route page is reloaded with the new channel filter, then the
			    		// popup closes.
			    		initData("0");
						popLeft.dismiss();
						
					}
					});
				
				// The popup is built only once and sized to the top bar width; ColorDrawable(-1)
				// is opaque white, and a background is needed for outside touches to reach the
				// window.
				if(popLeft == null){
					popLeft = new PopupWindow(layoutLeft,
							rlTopBar.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
					ColorDrawable cd = new ColorDrawable(-1);
					popLeft.setBackgroundDrawable(cd);
					popLeft.update();
					popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					popLeft.setTouchable(true);
					popLeft.setOutsideTouchable(true);
					popLeft.setFocusable(true);
				}
				// Vertical offset under the label is half the gap between the top bar bottom and
				// the label height. Example: bottom 120 and label 40 give an offset of 40.
				int topBarHeight = rlTopBar.getBottom();
				popLeft.showAsDropDown(tvLeft, 0, (topBarHeight-tvLeft.getHeight())/2);
				// Consumes touches outside the popup and dismisses it.
				popLeft.setTouchInterceptor(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
								popLeft.dismiss();
								return true;
							}
							return false;
						}
					});
			}
		}
	});
	
	// Customer filter tab: same toggle and popup flow as the channel tab, backed by agmlst and
	// PopRAdapter.
	tabb.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			
			ckblst.clear();
			if(popRight != null && popRight.isShowing() == true){
				popRight.dismiss();
			}else{
				// popWindow:ListView、SearchBox、Button_search
				layoutRight = getLayoutInflater().inflate(R.layout.pop_menulist,
						null);
				rbblly = (CheckBox) layoutRight.findViewById(R.id.rb_ally);
				search = (Button) layoutRight.findViewById(R.id.btn_search);
				menulistRight = (ListView) layoutRight.findViewById(R.id.menulist);
                if (listRAdapter == null) 
                {
					listRAdapter = new PopRAdapter(RouteGuid.this,
							R.layout.pop_menuitem,agmlst);
					menulistRight.setAdapter(listRAdapter);
				
				}else{
					listRAdapter.notifyDataSetChanged();
				}
				menulistRight.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) 
					{
						for(int i = 0 ; i < chnlst.size(); i++)
						{
						}
					}

				});
				rbblly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
						@Override
						public void onCheckedChanged(CompoundButton arg0,
								boolean arg1) 
						{
							System.out.println("是否选中"+arg1);
							if(arg1==true){
								
								//list复选框全部选中
								for(CheckBox ck:ckblst){
									ck.setChecked(true);
								}
							}else if(arg1==false){
								for(CheckBox ck:ckblst){
									ck.setChecked(false);
								}
							}
							
						}
						
					});
				
				//搜索功能
				search.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{
						// Checked tags are added to aflgs, which is cleared only after the request
						// is sent, so the next search starts with an empty list.
						for(CheckBox ck:ckblst)
						{
							if(ck.isChecked()==true)
							{
								aflgs.add((String)ck.getTag());
								System.out.print("ckckck++++++++"+ck.getTag());
							}
						}
						// Example: three customers checked gives agmflgs of length 3 and an orange
						// label; none checked gives length 0 and a black label.
						agmflgs =  new String[aflgs.size()];
			    		aflgs.toArray(agmflgs);
			    		System.out.println("agmflgs的长度"+agmflgs.length);
			    		
			    		//调整字体颜色
			    		if(agmflgs.length>0)
			    		{
			    			tvRight.setTextColor(Color.rgb(255, 140, 26));
			    		}else
			    		{
			    			tvRight.setTextColor(Color.rgb(0, 0, 0));
			    		}
			    		initData("0");
			    		aflgs.clear();
						popRight.dismiss();
						
					}
					});
				
				if(popRight == null){
					popRight = new PopupWindow(layoutRight,
							rlTopBar.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
					ColorDrawable cd = new ColorDrawable(-1);
					popRight.setBackgroundDrawable(cd);
					popRight.update();
					popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					popRight.setTouchable(true);
					popRight.setOutsideTouchable(true);
					popRight.setFocusable(true);
				}
				int topBarHeight = rlTopBar.getBottom();
				popRight.showAsDropDown(tvLeft, 0, (topBarHeight-tvLeft.getHeight())/2);
				popRight.setTouchInterceptor(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
								popRight.dismiss();
								return true;
							}
							return false;
						}
					});
			}
		}
	});
	}
	/**
	 * Inflates the route page and two list pages, wires tab clicks, pull-to-refresh and keyword
	 * search, and then sets the starting badges.
	 */
	@Override
	public void initView() 
	{
        
		agmind = (LinearLayout) this.findViewById(R.id.agm_ind);
		apprind = (LinearLayout) this.findViewById(R.id.appr_ind);
		followind = (LinearLayout) this.findViewById(R.id.follow_ind);
		agmlayout = (RelativeLayout) this.findViewById(R.id.agm_layout);
		flwlayout = (RelativeLayout) this.findViewById(R.id.follow_layout);
		apprlayout = (RelativeLayout) this.findViewById(R.id.appr_layout);
		agmlayoutF=(FrameLayout) this.findViewById(R.id.frameagm);
		shenheLayoutF=(FrameLayout) this.findViewById(R.id.frameshenhe);
		followLayoutF=(FrameLayout) this.findViewById(R.id.framefollow);
		agmpoint=(TextView) this.findViewById(R.id.agmpoint);
		shenhepoint=(TextView) this.findViewById(R.id.shenhepoint);
		followpoint=(TextView)this.findViewById(R.id.followpoint);
		
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);

		View v = null;
		// The route page holds the filter tabs, the store search box and the route list, so those
		// widgets are looked up in this inflated view and not in the activity layout.
		v = this.getLayoutInflater().inflate(R.layout.mgr_roteguid, null);
		taba = (RelativeLayout) v.findViewById(R.id.tab_a);
		tabb = (RelativeLayout) v.findViewById(R.id.tab_b);
		tvLeft = (TextView) v.findViewById(R.id.t1);
		tvRight = (TextView) v.findViewById(R.id.t2);
		storesearch = (Button)v.findViewById(R.id.btn_store_search);
		storesearchkeyword = (EditText)v.findViewById(R.id.main_store_search_et);
		routelistView = (EditableListView) v.findViewById(R.id.listView);
		longroutePullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
		

		viewlist.add(v);

		// Approval and follow pages share one layout, and each instance gets its own list,
		// empty-message view and refresh view.
		v = this.getLayoutInflater().inflate(R.layout.listviewlayout, null);
		apprlistView = (EditableListView) v.findViewById(R.id.listView);
		apprmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		mApprPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);

		viewlist.add(v);

		v = this.getLayoutInflater().inflate(R.layout.listviewlayout, null);
		flwlistView = (EditableListView) v.findViewById(R.id.listView);
		flwmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		mFlwPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
		viewlist.add(v);
		


		// Shows the route page, hides its badge by passing 0, and stores 0 so the badge stays
		// hidden on the next start.
		agmlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				RefreshLayout(agmlayoutF, agmpoint, 0);
				SharedPrefsStrListUtil.putIntValue(RouteGuid.this,"AGMNUMBER" , 0);
			}
		});

		apprlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				RefreshLayout(shenheLayoutF,shenhepoint,0);
				SharedPrefsStrListUtil.putIntValue(RouteGuid.this,"SHENHENUMBER" , 0);
			}
		});

		flwlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
				RefreshLayout(followLayoutF,followpoint,0);
				SharedPrefsStrListUtil.putIntValue(RouteGuid.this,"FOLLOWNUMBER" , 0);
			}
		});
				

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The adapter is set after the page listener, and viewlist is already complete at this
		// point, so getCount returns the three pages.
		viewPager.setAdapter(new MyAdapter());
		
		// Pull on the route page re-sends the route request with the current filters.
		longroutePullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() 
		{
			@Override
			public void onRefresh(PullToRefreshBase refreshView) 
			{
				initData("0");
			}

		});
		// Pulling either list page sends getRouteGuide, because one response fills both the
		// approval and follow lists.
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
		
		storesearchkeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				
				boolean handled = false;
				// 3 is EditorInfo.IME_ACTION_SEARCH; other editor actions are left unhandled and
				// return false.
				if (actionId == 3) 
				{

					// Hides the soft keyboard using the window token of the focused view before
					// the search is sent.
					InputMethodManager imm = (InputMethodManager) storesearchkeyword.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							RouteGuid.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// 发送查询请求
					keyword = storesearchkeyword.getText().toString().trim();
    				
					// Keyword search keeps the current channel and customer filters.
					new DataRequestTask(RouteGuid.this,"searchCurCallOnMgr",true).execute(usrflgs, agmflgs, chnflgs, keyword);
					handled = true;
				}
				return handled;
			}
		});
		storesearch.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				keyword = storesearchkeyword.getText().toString().trim();
				new DataRequestTask(RouteGuid.this,"searchCurCallOnMgr",true).execute(usrflgs, agmflgs, chnflgs, keyword);
			}
		});
		// Starting badges come from stored counts; a stored 0 (the default) leaves the badge
		// hidden.
		RefreshLayout(agmlayoutF, agmpoint, SharedPrefsStrListUtil.getIntValue(this, "AGMNUMBER", 0));
		RefreshLayout(shenheLayoutF, shenhepoint, SharedPrefsStrListUtil.getIntValue(this, "SHENHENUMBER", 0));
		RefreshLayout(followLayoutF, followpoint, SharedPrefsStrListUtil.getIntValue(this, "VIVSAVNUMBER", 0));
	}
	
	/**
	 * The flag picks what is reloaded: "0" sends the route request, "1" or "2" sends
	 * getRouteGuide, "ALL" sends both, and any other value sends nothing.
	 */
	public void initData(String flg) 
	{
		mAppctx.getLoginUid();
	    if("ALL".equals(flg)||"0".equals(flg))
		{
	      new DataRequestTask(this,"searchCurCallOnMgr",true).execute(usrflgs, agmflgs, chnflgs, keyword);
		}
	    if ("ALL".equals(flg)||"1".equals(flg)||"2".equals(flg)) 
		{
			new DataRequestTask(this,"getRouteGuide",false).execute();
		}
		
	}
	/**
	 * Reloads the page the user is on. Example: cur_index 2 gives "2", which sends getRouteGuide.
	 */
	public void initData() 
	{
		initData(String.valueOf(cur_index));
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	 {
		getMenuInflater().inflate(R.menu.route_guid, menu);
		return true;
	 }
	@Override
	protected void handleRight() {}
	
	
	/**
	 * Handles responses by action name; each branch checks the result type before casting, so a
	 * response of an unexpected type is ignored.
	 */
	@Override
	public void inflateContentViews(Object rspData, String act) 
	{
		if ("getRouteGuide".equals(act)) 
		{
			if (rspData instanceof RouteGuideResult) 
			{
				// Both list pages finish refreshing here, since either one may have started the
				// shared request.
				mApprPullToRefresh.onRefreshComplete();
				mFlwPullToRefresh.onRefreshComplete();
				RouteGuideResult result = (RouteGuideResult) rspData;
				if (result.isSuccessful()) 
				{
					showResult(result);
				} else 
				{
					showLongToast(result.getMsg());
				}
			}
		}else if("searchCurCallOnMgr".equals(act)) 
		{
			if (rspData instanceof MgrRouteGuidResult) 
			{
				// Only the route page's refresh indicator is stopped, and this happens before the
				// success check, so it also stops on failure.
				longroutePullToRefresh.onRefreshComplete();
				MgrRouteGuidResult result = (MgrRouteGuidResult) rspData;
				if (result.isSuccessful()) 
				{
					showMgrResult(result);
				}
				else
				{
					showLongToast(result.getMsg());
				}
			}
		}
		
		else if ("addComment".equals(act)) 
		{
			if (rspData instanceof Result) 
			{
				Result result = (Result) rspData;
				if (result.isSuccessful()) 
				{
					showLongToast("发表反馈内容成功！");
					// After a successful comment, follow or unfollow, the page in view is reloaded
					// so it shows the change.
					initData();
				} else 
				{
					showLongToast(result.getMsg());
				}
			}
		} else if ("addFollow".equals(act)) 
		{
			if (rspData instanceof Result) 
			{
				Result result = (Result) rspData;
				if (result.isSuccessful()) 
				{
					showLongToast("关注成功！");
					initData();
				} else 
				{
					showLongToast(result.getMsg());
				}
			}
		} else if ("cancelFollow".equals(act)) 
		{
			if (rspData instanceof Result) 
			{
				Result result = (Result) rspData;
				if (result.isSuccessful()) 
				{
					showLongToast("取消关注成功！");
					initData();
				} else 
				{
					showLongToast(result.getMsg());
				}
			}
		} else if ("findCustTaskByCkid".equals(act)) 
		{
			if (rspData instanceof CustTaskListResult) 
			{
				CustTaskListResult result = (CustTaskListResult) rspData;
				if (result.isSuccessful()) 
				{
					// chckflg "0" opens the plain approval screen; any other value opens the
					// extended one.
					if ("0".equals(result.getChckhist().chckflg)) 
					{
						UIHelper.showApprCustTask(RouteGuid.this, result.getChckhist());
					} else 
					{
						UIHelper.showApprCustTaskExt(RouteGuid.this,
								result.getChckhist());
					}
				} else 
				{
					showLongToast(result.getMsg());
				}
			}
		} else if ("findVivAgmById".equals(act)) 
		{
			if (rspData instanceof VivAgmResult) 
			{
				VivAgmResult result = (VivAgmResult) rspData;
				// A failed result or a missing agmapp gives the "no agreement" message; a present
				// agreement still needs mobile role "1" before it can be approved.
				if (result.isSuccessful() && result.agmapp != null) 
				{
					if ("1".equals(mAppctx.getCurMobileRole())) 
					{
						UIHelper.showApprVVAgmAppUI(RouteGuid.this,result.agmapp.custid,result.agmapp);
					} 
					else
					{
						showLongToast("没有权限审批协议！");
					}
				} 
				else 
				{
					showLongToast("没有协议！");
				}
			}
		}
	}
	/**
	 * Replaces the route list contents; the adapter is created on the first response and only
	 * notified after that.
	 */
	public void showMgrResult(MgrRouteGuidResult result)
	{
		routelst.clear();
		routelst.addAll(result.getMList());
		if (lrgadapter == null) 
		{
			lrgadapter = new LongRouteGuidAdapter(this,R.layout.route_guid_item, routelst);
			routelistView.setAdapter(lrgadapter);
		} else
		{
			lrgadapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * shList fills the approval page and gzList fills the follow page; each page shows its
	 * empty-message view when its list is empty.
	 */
	public void showResult(RouteGuideResult result)
	{
		apprlist.clear();
		apprlist.addAll(result.getShList());
		if (appradapter == null) 
		{
			appradapter = new RouteGuidAdapter(this,R.layout.route_guid_item, apprlist);
			apprlistView.setAdapter(appradapter);
		} else
		{
			appradapter.notifyDataSetChanged();
		}
		apprmsgtv.setVisibility(apprlist.size() == 0 ? View.VISIBLE : View.GONE);

		flwlist.clear();
		flwlist.addAll(result.getGzList());
		if (flwadapter  == null) {
			flwadapter = new RouteGuidAdapter(this,R.layout.route_guid_item, flwlist);
			flwlistView.setAdapter(flwadapter);
		} else {
			flwadapter.notifyDataSetChanged();
		}
		flwmsgtv.setVisibility(flwlist.size() == 0 ? View.VISIBLE : View.GONE);
		
	}

	public void setProperty(String keyStoreFiter, String value) 
	{
		mAppctx.setProperty(keyStoreFiter, value);
	}

	public void showCustTaskByCkid(long ckid, String chckflg) 
	{

		new DataRequestTask(this,"findCustTaskByCkid").execute(ckid);
		// Marks data as stale so the next onResume, after returning from the opened screen,
		// reloads the current page.
		setRefreshData(true);
	}

	public void showAgmApprById(long vid) 
	{
		// Loads the agreement by id; the response is handled in the findVivAgmById branch.
		new DataRequestTask(this,"findVivAgmById").execute(vid);
		setRefreshData(true);
	}
	
	/**
	 * Each resume registers new instances of the three notice receivers in place of the earlier
	 * ones; onDestroy unregisters them.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when a detail screen was opened, and clears the flag first so the reload
		// happens once.
		if (isRefreshData())
		{
			setRefreshData(false);
			initData();
		}
		showNotice();
		showShenhe();
		showFollow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the three receivers that the last onResume registered.
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(broadcastReceiver1);
		unregisterReceiver(broadcastReceiver2);
	}
	
	
	/**
	 * Picks the badge style from the count. Example: 5 shows " 5 " on point1, 42 shows " 42 " on
	 * point2, 150 shows "99+", and 0 or below hides the frame.
	 */
	private void RefreshLayout(FrameLayout layout,TextView text,int number)
	{
		if(number>0&&number<10)
		{
			layout.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point1);
			text.setText(" "+number+" ");
		}else if(number>=10&&number<=99)
		{
			layout.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point2);
			text.setText(" "+number+" ");
		}else if(number>99)
		{
			layout.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point2);
			text.setText("99"+ "+");
		}else
		{
			layout.setVisibility(View.GONE);	
		}
		
	}
	private void showNotice() //拜访推送通告
	{


		IntentFilter filter = new IntentFilter();
		filter.addAction("action.updateAGM");
		// Unregisters the previous instance before registering, so each action has only one
		// receiver from this activity.
		if (broadcastReceiver != null)
			unregisterReceiver(broadcastReceiver);
		broadcastReceiver = new AGMBroadcastReceiver();
		registerReceiver(broadcastReceiver, filter);
	}
	private void showShenhe() //审核推送通告
	{


		IntentFilter filter = new IntentFilter();
		filter.addAction("action.updateSHENHE");
		if (broadcastReceiver1 != null)
			unregisterReceiver(broadcastReceiver1);
		broadcastReceiver1 = new SHENHEBroadcastReceiver();
		registerReceiver(broadcastReceiver1, filter);
	}
	private void showFollow() //跟进推送通告
	{


		IntentFilter filter = new IntentFilter();
		filter.addAction("action.updateYDFollow");
		if (broadcastReceiver2 != null)
			unregisterReceiver(broadcastReceiver2);
		broadcastReceiver2 = new FollowBroadcastReceiver();
		registerReceiver(broadcastReceiver2, filter);
	}
	
	private void resetpush(){
		agmpush = 0;
	}
	private class AGMBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) 
        {
                // A missing or zero count is ignored, so a broadcast cannot hide a badge that is
                // already shown.
                agmpush = intent.getIntExtra("AGMNUMBER", 0);
                System.out.println("AGMNUMBER" + agmpush);
                if(agmpush!=0)
                {
                	RefreshLayout(agmlayoutF,agmpoint,agmpush);
                }
        }
	}
	private class SHENHEBroadcastReceiver extends BroadcastReceiver 
	{

        @Override
        public void onReceive(Context context, Intent intent) 
        {
                // Same handling for the approval badge, read from the "SHENHENUMBER" extra.
                shenhepush = intent.getIntExtra("SHENHENUMBER", 0);
                if(shenhepush!=0)
                {
                	RefreshLayout(shenheLayoutF,shenhepoint,shenhepush);
                }
        }
	}
	private class FollowBroadcastReceiver extends BroadcastReceiver 
	{

        @Override
        public void onReceive(Context context, Intent intent) 
        {
                // Follow badge count comes from the "VIVSAVNUMBER" extra, the same key used to
                // read its stored count at startup.
                followpush = intent.getIntExtra("VIVSAVNUMBER", 0);
                System.out.println("VIVSAVNUMBER"+followpush);
                if(followpush!=0)
                {
                	RefreshLayout(followLayoutF,followpoint,followpush);
                }
        }
	}
	AGMBroadcastReceiver broadcastReceiver;
	SHENHEBroadcastReceiver broadcastReceiver1;
	FollowBroadcastReceiver broadcastReceiver2;
	/**
	 * Records the selected page and updates the tab indicators; the scroll callbacks are not used.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int current_index) {
			Log.d("CommonBaseActivity", "onPageSelected:index," + current_index);

			// Stored so that initData() and the post-action reloads target this page.
			cur_index = current_index;
			
			agmind.setBackgroundColor(getColorByResId((RouteGuid.this.cur_index == 0) ? R.color.white : R.color.activation_color));
			apprind.setBackgroundColor(getColorByResId((RouteGuid.this.cur_index == 1) ? R.color.white : R.color.activation_color));
			followind.setBackgroundColor(getColorByResId((RouteGuid.this.cur_index == 2) ? R.color.white : R.color.activation_color));
		}
	}

	/**
	 * Serves the pre-inflated pages from viewlist; each page object is its own view, so
	 * isViewFromObject compares by identity.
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
			// Removes the view but keeps it in viewlist, so the same instance is added back when
			// the page returns.
			container.removeView(viewlist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}
}
