/*
 * Shows three pages in a ViewPager: a route list filtered by channel and representative choices
 * plus a keyword, and two task lists that are both filled from one "getRouteGuide" response.
 * onCreate builds the views, requests data for the current page, groups channels from the local
 * database, starts the representative lookup and registers two broadcast receivers that update
 * badge counts. Each DataRequestTask carries an action name, and its result comes back to
 * inflateContentViews under the same name, where the matching list is refilled and its adapter
 * notified. The filter state in chnflgs, agmflgs and keyword lives in fields and is reused by
 * later route searches.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.LGuidAdapter;
import com.ixvolio.app.adapter.LongRouteGuidAdapter;
import com.ixvolio.app.adapter.PopAdapter;
import com.ixvolio.app.adapter.PopRAdapter;
import com.ixvolio.app.bean.AgmBean;
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.bean.MgrRouteGuid;
import com.ixvolio.app.bean.VivTmpl;
import com.ixvolio.app.bean.group.OrgMsgGroup;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.OrgMsg;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.AgmResult;
import com.ixvolio.app.result.CustTaskListResult;
import com.ixvolio.app.result.MgrRouteGuidResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.RouteGuideResult;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理者查看路线引导Activity
 */
public class MngRouteGuid extends BaseActivity {

	private LinearLayout longrouteind;
	private LinearLayout apprind;
	private LinearLayout followind;
	private FrameLayout shenheLayoutF;
	private FrameLayout followLayoutF;
	private RelativeLayout taba;
	private RelativeLayout tabb;
	private TextView tvLeft;
	private TextView tvRight;
	private RelativeLayout longroutlayout;
	private RelativeLayout flwlayout;
	private RelativeLayout apprlayout;
	private TextView shenhepoint;
	private TextView followpoint;
	private ImageView[] indimgs;
	
	private EditableListView routelistView;
	private EditableListView apprlistView;
	private EditableListView flwlistView;
	private Button storesearch;
	private EditText storesearchkeyword;
	private TextView longroutmsgtv;
	private TextView apprmsgtv;
	private TextView flwmsgtv;
	private PullToRefreshScrollView mApprPullToRefresh;
	private PullToRefreshScrollView mFlwPullToRefresh;
	
	private PullToRefreshScrollView longroutePullToRefresh;
	/**
	 * Each adapter is created on the first successful response for its list and is only notified
	 * after that.
	 */
	private LongRouteGuidAdapter lrgadapter=null;
	private LGuidAdapter appradapter=null;
	private LGuidAdapter flwadapter=null;

	/**
	 * 渠道组列表
	 */
	private List<OrgMsgGroup> orgrplst = new ArrayList<OrgMsgGroup>();

	/**
	 * 界面渲染视图列表
	 */
	private List<View> viewlist = new ArrayList<View>();
	
	private List<VivTmpl> vtlst = new ArrayList<VivTmpl>();
	
	/**
	 * The same list instance is handed to lrgadapter, so showMgrResult refills it in place instead
	 * of replacing it.
	 */
	private List<MgrRouteGuid> routelst = new ArrayList<MgrRouteGuid>();
	
	/**
	 * Backing list for appradapter, refilled in place from getShList.
	 */
	private List<CustTaskExec> apprlist = new ArrayList<CustTaskExec>();
	
	/**
	 * Backing list for flwadapter, refilled in place from getGzList.
	 */
	private List<CustTaskExec> flwlist = new ArrayList<CustTaskExec>();

	/**
	 * 当前页面索引，用于刷新对应页面的数据
	 */
	private int cur_index = 0;
	/**
	 * 渠道全选复选框
	 */
	private CheckBox rbally;
	/**
	 * 代表全选复选框
	 */
	private CheckBox rbblly;
	/**
	 * 弹出框查询按钮
	 */
	private Button search;
	/**
	 * 渠道菜单项
	 */
	private ListView menulistLeft;
	/**
	 * 代表菜单项
	 */
	private ListView menulistRight;
	/**
	 * 渠道弹出框
	 */
	private PopupWindow popLeft;
	/**
	 * 代表弹出框
	 */
	private PopupWindow popRight;
	/**
	 * 弹出框布局视图
	 */
	private View layoutLeft;
	/**
	 * 弹出框布局视图
	 */
	private View layoutRight;
	/**
	 * 渠道标签适配器
	 */
	PopAdapter listAdapter;
	/**
	 * 代表标签适配器
	 */
	PopRAdapter listRAdapter;
	/**
	 * 顶部条
	 */
	private LinearLayout rlTopBar;

	private ViewPager viewPager;
	
	/**
	 * Checkboxes of the popup currently being opened. Each tab click clears this list, and the
	 * select-all box and the search button then read it; getCheckLst exposes the live list.
	 */
	private List<CheckBox> ckblst = new ArrayList<CheckBox>();
	
	private List<CheckBox> ckcom = new ArrayList<CheckBox>();
	/**
	 * 渠道标识集
	 */
	private List<String> flgs = new ArrayList<String>();
	/**
	 * 代表代码集
	 */
	private List<String> aflgs = new ArrayList<String>();
	/**
	 * 客户渠道列表
	 */
	private List<OrgMsg> mgrchnlst = new ArrayList<OrgMsg>();
	/**
	 * 代表
	 */
	private List<AgmBean> agmlst = new ArrayList<AgmBean>();
	/**
	 * 代表代码数组
	 */
	private String[] agmflgs = null;
	/**
	 * 渠道标识数组
	 */
	private String[] chnflgs = null;
	private String[] usrflgs;
	/**
	 * 需要查询的超市或客户关键字
	 */
	private String keyword = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mgr_follow);

		// initView must run first, because initParam attaches listeners to taba and tabb, and
		// responses are drawn into list views that initView creates.
		initView();
		// cur_index is 0 here, so only the route search runs; the two task lists stay empty until
		// a later initData call passes "1", "2" or "ALL".
		initData();
		initParam();
		// Registers the receivers that onDestroy unregisters, so each create pairs with one
		// destroy.
		showFollow();
		showShenhe();
	}

	/**
	 * Returns the live list rather than a copy, so boxes added by a caller are the ones that
	 * select-all and search act on.
	 */
	public List<CheckBox> getCheckLst() {
		return ckblst;
	}

	/**
	 * Starts the representative lookup, whose AgmResult is appended to agmlst in
	 * inflateContentViews, then builds the channel groups and wires both popup tabs.
	 */
	private void initParam() {
		
		new DataRequestTask(MngRouteGuid.this, "findVivtmpl", false)
				.execute(getCpycod());

		rlTopBar = (LinearLayout) findViewById(R.id.tab_layout);

		// Channels without a parentcod are skipped. For example, orgs A(p1), B(p2) and C(p1) give
		// two groups: p1 holding A and C, and p2 holding B.
		List<OrgMsg> chnlst = DBHelper.getInstance(this).getOrgLst("custchn");
		for (OrgMsg org : chnlst) {
			if (!StringUtils.isEmpty(org.parentcod)) {
				OrgMsgGroup grp = null;
				// A group is created the first time its code is seen, so there is at most one
				// group per code and this scan finds at most one match.
				for (OrgMsgGroup grpobj : orgrplst) {
					if (grpobj.grpcod.equals(org.parentcod)) {
						grp = grpobj;
					}
				}
				if (grp == null) {
					grp = new OrgMsgGroup();
					grp.grpcod = org.parentcod;
					grp.grpnam = org.parentnam;

					orgrplst.add(grp);
				}
				grp.getLst().add(org);
			}
		}

		// 渠道项点击响应
		taba.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cleared before a new menu is built, so select-all and search never act on boxes
				// from an earlier menu.
				ckblst.clear();

				if (popLeft != null && popLeft.isShowing()) {
					popLeft.dismiss();
				} else {
					layoutLeft = getLayoutInflater().inflate(
							R.layout.pop_menulist, null);
					rbally = (CheckBox) layoutLeft.findViewById(R.id.rb_ally);
					search = (Button) layoutLeft.findViewById(R.id.btn_search);
					menulistLeft = (ListView) layoutLeft
							.findViewById(R.id.menulist);

					// The adapter over orgrplst is created once; later opens only notify it.
					if (listAdapter == null) {
						listAdapter = new PopAdapter(MngRouteGuid.this,
								R.layout.pop_menuitem, orgrplst);
						menulistLeft.setAdapter(listAdapter);
					} else {
						listAdapter.notifyDataSetChanged();
					}

					System.out.print("orglst+++++" + orgrplst.size());

					menulistLeft
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									for (int i = 0; i < chnlst.size(); i++) {
										
									}
								}

							});

					// Puts every box in ckblst into the same state as the select-all box, so
					// unchecking it clears every box as well.
					rbally.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							System.out.println("是否选中" + isChecked);
							if (isChecked) {
								for (CheckBox box : ckblst) {
									box.setChecked(true);
								}
							} else {
								for (CheckBox box : ckblst) {
									box.setChecked(false);
								}
							}
						}
					});

					// Rebuilds chnflgs from the checked boxes and colours the tab label orange
					// when at least one channel is chosen, black otherwise. It then reloads the
					// route list and both task lists with "ALL". Example: two of five boxes
					// checked gives chnflgs length 2 and an orange label.
					search.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							flgs.clear();
							System.out.println("ckb长度-" + ckblst.size());
							for (CheckBox ck : ckblst) {
								if (ck.isChecked()) {
									flgs.add((String) ck.getTag());
									System.out.print("ckckck++++++++"
											+ ck.getTag());
								}

							}
							// The array is sized to the current selection. With nothing checked it
							// is empty, not null.
							chnflgs = new String[flgs.size()];
							flgs.toArray(chnflgs);

							if (chnflgs.length > 0) {
								tvLeft.setTextColor(Color.rgb(255, 140, 26));
							} else {
								tvLeft.setTextColor(Color.rgb(0, 0, 0));
							}
							
							initData("ALL");
							
							popLeft.dismiss();
						}
					});

					// The PopupWindow is created only on the first open and sized to the top bar's
					// width.
					if (popLeft == null) {
						popLeft = new PopupWindow(layoutLeft,
								rlTopBar.getWidth(),
								ViewGroup.LayoutParams.WRAP_CONTENT);

						ColorDrawable cd = new ColorDrawable(); // 创建一个颜色
						// A background drawable is set together with outside-touchable so that
						// touches outside the popup and the back key can dismiss it.
						popLeft.setBackgroundDrawable(cd); // 作用：设置这个弹出框背景
						popLeft.update();

						popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
						popLeft.setTouchable(true); // 设置手指能否接触到弹出框
						/**
						 * 作用1：你点击 popupwindow 之外的区域就可以取消弹出框
						 * 作用2：可以设置返回键有效
						 */
						popLeft.setOutsideTouchable(true);
						popLeft.setFocusable(true); // 当前你的touch事件有效
					}

					// The y offset is half the gap between the bar's bottom and the label's
					// height. Example: bottom 120 and label 40 give an offset of 40 pixels.
					int topBarHeight = (int) rlTopBar.getBottom();

					popLeft.showAsDropDown(tvLeft, 0,
							(topBarHeight - tvLeft.getHeight()) / 2);
					// Touches outside the popup dismiss it and are consumed, so they do not reach
					// the views underneath.
					popLeft.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								popLeft.dismiss();
								return true;
							}
							return false;
						}
					});
				}

			}
		});
		// 代表项点击响应
		tabb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ckblst.clear();

				if (popRight != null && popRight.isShowing()) {
					popRight.dismiss();
				} else {
					layoutRight = getLayoutInflater().inflate(
							R.layout.pop_menulist, null);
					rbblly = (CheckBox) layoutRight.findViewById(R.id.rb_ally);
					search = (Button) layoutRight.findViewById(R.id.btn_search);
					menulistRight = (ListView) layoutRight
							.findViewById(R.id.menulist);

					// Created once over agmlst. Representatives that arrive after the adapter
					// exists appear once notifyDataSetChanged runs on a later open.
					if (listRAdapter == null) {
						listRAdapter = new PopRAdapter(MngRouteGuid.this,
								R.layout.pop_menuitem, agmlst);
						menulistRight.setAdapter(listRAdapter);
					} else {
						listRAdapter.notifyDataSetChanged();
					}

					menulistRight
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									for (int i = 0; i < chnlst.size(); i++) {
									}
								}
							});

					rbblly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							System.out.println("是否选中" + isChecked);
							if (isChecked) {
								for (CheckBox box : ckblst) {
									box.setChecked(true);
								}
							} else {
								for (CheckBox box : ckblst) {
									box.setChecked(false);
								}
							}
						}
					});

					// The checked tags are collected into aflgs and then copied to agmflgs; the
					// tab label turns orange when the array is non-empty.
					search.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							for (CheckBox ck : ckblst) {
								if (ck.isChecked()) {
									aflgs.add((String) ck.getTag());
									System.out.print("ckckck++++++++"
											+ ck.getTag());
								}
							}
							agmflgs = new String[aflgs.size()];
							aflgs.toArray(agmflgs);
							System.out.println("agmflgs的长度"
											+ agmflgs.length);
							
							if (agmflgs.length > 0) {
								tvRight.setTextColor(Color.rgb(255, 140, 26));
							} else {
								tvRight.setTextColor(Color.rgb(0, 0, 0));
							}

							initData("ALL");
							
							// The list is cleared only after toArray has copied it, so agmflgs
							// keeps the selection and the next search starts from an empty list.
							aflgs.clear();
							
							popRight.dismiss();
						}
					});

					if (popRight == null) {
						popRight = new PopupWindow(layoutRight,
								rlTopBar.getWidth(),
								ViewGroup.LayoutParams.WRAP_CONTENT);

						// A colour of 0 gives a fully transparent background; it is still needed
						// for outside touches to dismiss the popup.
						ColorDrawable cd = new ColorDrawable(0); // 创建一个颜色
						popRight.setBackgroundDrawable(cd); // 作用：设置这个弹出框背景
						popRight.update();

						popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
						popRight.setTouchable(true); // 设置手指能否接触到弹出框
						/**
						 * 作用1：你点击 popupwindow 之外的区域就可以取消弹出框
						 * 作用2：可以设置返回键有效
						 */
						popRight.setOutsideTouchable(true);
						popRight.setFocusable(true); // 当前你的touch事件有效
					}

					int topBarHeight = (int) rlTopBar.getBottom();

					popRight.showAsDropDown(tvLeft, 0,
							(topBarHeight - tvLeft.getHeight()) / 2);
					popRight.setTouchInterceptor(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {

							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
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
	 * 初始化组件
	 */
	@Override
	public void initView() {
		longrouteind = (LinearLayout) findViewById(R.id.agm_ind);
		apprind = (LinearLayout) findViewById(R.id.appr_ind);
		followind = (LinearLayout) findViewById(R.id.follow_ind);
		longroutlayout = (RelativeLayout) findViewById(R.id.agm_layout);
		flwlayout = (RelativeLayout) findViewById(R.id.follow_layout);
		apprlayout = (RelativeLayout) findViewById(R.id.appr_layout);
		shenheLayoutF = (FrameLayout) findViewById(R.id.frameshenhe);
		followLayoutF = (FrameLayout) findViewById(R.id.framefollow);
		shenhepoint = (TextView) findViewById(R.id.shenhepoint);
		followpoint = (TextView) findViewById(R.id.followpoint);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Inflated without a parent; MyAdapter adds each page to the pager when it is
		// instantiated.
		View v = getLayoutInflater().inflate(R.layout.mgr_roteguid, null);
		taba = (RelativeLayout) v.findViewById(R.id.tab_a);
		tabb = (RelativeLayout) v.findViewById(R.id.tab_b);
		tvLeft = (TextView) v.findViewById(R.id.t1);
		tvRight = (TextView) v.findViewById(R.id.t2);
		storesearch = (Button) v.findViewById(R.id.btn_store_search);
		storesearchkeyword = (EditText) v.findViewById(R.id.main_store_search_et);
		routelistView = (EditableListView) v.findViewById(R.id.listView);
		longroutmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		longroutePullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
		viewlist.add(v);

		v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		apprlistView = (EditableListView) v.findViewById(R.id.listView);
		apprmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		mApprPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
		viewlist.add(v);

		v = getLayoutInflater().inflate(R.layout.listviewlayout, null);
		flwlistView = (EditableListView) v.findViewById(R.id.listView);
		flwmsgtv = (TextView) v.findViewById(R.id.lvmsgtv);
		mFlwPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
		viewlist.add(v);

		// The adapter serves the prebuilt views in viewlist, so pages keep their widgets and
		// adapters when they are removed and added again.
		MyAdapter adapter = new MyAdapter();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(adapter);
		
		// The keyboard's search action hides the keyboard and runs the same route search as the
		// search button, using the trimmed keyword.
		storesearchkeyword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
	            @Override
	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
	                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
	                	InputMethodManager imm = (InputMethodManager) storesearchkeyword.getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(getCurrentFocus()  
                                        .getWindowToken(),  
                                 InputMethodManager.HIDE_NOT_ALWAYS);

	                    keyword = storesearchkeyword.getText().toString().trim();
		                new DataRequestTask(MngRouteGuid.this, "searchCurCallOnMgr", true).execute(
		                		usrflgs, agmflgs, chnflgs, keyword);
	                    return true;  
	                }
	                return false;  
	            }  
	        });

		findViewById(R.id.longroute_layout).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						viewPager.setCurrentItem(0);
					}
				});

		// Switching to the second page hides its badge (a count of 0 gives GONE) and stores 0, so
		// the badge stays hidden the next time the activity is created.
		findViewById(R.id.appr_layout).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						viewPager.setCurrentItem(1);
						RefreshLayout(shenheLayoutF,shenhepoint,0);
						SharedPrefsStrListUtil.putIntValue(MngRouteGuid.this, "SHENHENUMBER", 0);
					}
				});

		// Same as above for the third page and its "VIVSAVNUMBER" count.
		findViewById(R.id.follow_layout).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						viewPager.setCurrentItem(2);
						RefreshLayout(followLayoutF,followpoint,0);
						SharedPrefsStrListUtil.putIntValue(MngRouteGuid.this, "VIVSAVNUMBER", 0);
					}
				});
		
		// Uses the text field's current content directly and leaves keyword unchanged.
		longroutePullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
				@Override
				public void onRefresh(PullToRefreshBase refreshView) {
				    new DataRequestTask(MngRouteGuid.this, "searchCurCallOnMgr", true).execute(
	                		usrflgs, agmflgs, chnflgs, storesearchkeyword.getText().toString().trim());
				}
			});
		
		// Either task page's refresh issues getRouteGuide, which refills both task lists at once.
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

		storesearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				keyword = storesearchkeyword.getText().toString().trim();
				new DataRequestTask(MngRouteGuid.this, "searchCurCallOnMgr", true).execute(
                		usrflgs, agmflgs, chnflgs, keyword);
			}
		});

		// Badge counts saved in preferences are restored here; a missing value defaults to 0,
		// which keeps the badge hidden.
		RefreshLayout(shenheLayoutF,shenhepoint,SharedPrefsStrListUtil.getIntValue(this,"SHENHENUMBER", 0));
		RefreshLayout(followLayoutF,followpoint,SharedPrefsStrListUtil.getIntValue(this,"VIVSAVNUMBER", 0));
	}

	/**
	 * 初始化数据
	 */
	public void initData(String flg) {

		mAppctx.getLoginUid();
		
		if ("ALL".equals(flg) || "0".equals(flg)) {
			new DataRequestTask(MngRouteGuid.this, "searchCurCallOnMgr", true).execute(
	        		usrflgs, agmflgs, chnflgs, keyword);
		}
		
		if ("ALL".equals(flg) || "1".equals(flg) || "2".equals(flg)) {
			new DataRequestTask(MngRouteGuid.this, "getRouteGuide", true).execute();
		}
	}

	/**
	 * Refreshes only the page that is visible, because cur_index follows onPageSelected.
	 */
	public void initData() {
		initData(String.valueOf(cur_index));
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {

		if ("getRouteGuide".equals(act)) {
			if (rspData instanceof RouteGuideResult) {
				
				// Both refresh views are completed because one getRouteGuide response fills both
				// task pages.
				mApprPullToRefresh.onRefreshComplete();
				mFlwPullToRefresh.onRefreshComplete();
				
				RouteGuideResult result = (RouteGuideResult) rspData;

				if (result.isSuccessful()) {
					showResult(result);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("searchCurCallOnMgr".equals(act)) {
			
			if (rspData instanceof MgrRouteGuidResult) {
				
				longroutePullToRefresh.onRefreshComplete();
				
				MgrRouteGuidResult result = (MgrRouteGuidResult) rspData;
	
				// On success the route list is refilled; on failure the server message is shown
				// and the old rows stay.
				if (result.isSuccessful()) {
					showMgrResult(result);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("addComment".equals(act)) {
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					// After a successful comment, follow or unfollow, the visible page is reloaded
					// to show the change.
					showLongToast("发表反馈内容成功！");
					initData();
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("addFollow".equals(act)) {
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					showLongToast("关注成功！");
					initData();
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("cancelFollow".equals(act)) {
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					showLongToast("取消关注成功！");
					initData();
				} else {
					showLongToast(result.getMsg());
				}
			}
		}  else if ("findVivtmpl".equals(act)) {
			if (rspData instanceof AgmResult) {
				AgmResult result = (AgmResult) rspData;
				if (result.isSuccessful()) {
					// Appends rather than replaces; initParam issues this lookup once per create.
					agmlst.addAll(result.getLst());
				} else {
					showLongToast(result.getMsg());
				}
			}
			
		} else if ("findCustTaskByCkid".equals(act)) {
			if (rspData instanceof CustTaskListResult) {
				CustTaskListResult result = (CustTaskListResult) rspData;
				if (result.isSuccessful()) {
					// A chckflg of "0" opens the plain task view; any other value opens the
					// extended one.
					if ("0".equals(result.getChckhist().chckflg)) {
						UIHelper.showApprCustTask(this, result.getChckhist());
					} else {
						UIHelper.showApprCustTaskExt(this, result.getChckhist());
					}
				} else {
					showLongToast(result.getMsg());
				}
			}
		} 
	}

	/**
	 * 渲染新增数据界面
	 * 
	 * @param result
	 */
	public void showMgrResult(MgrRouteGuidResult result) {
		
		// Clearing and refilling keeps the list instance the adapter holds, so
		// notifyDataSetChanged is enough after the first response.
		routelst.clear();
		routelst.addAll(result.getMList());

		if (lrgadapter == null) {
			lrgadapter = new LongRouteGuidAdapter(this,
					R.layout.route_guid_item, routelst);
			routelistView.setAdapter(lrgadapter);
		}

		else {
			lrgadapter.notifyDataSetChanged();
		}
	}
	

	/**
	 * 渲染新增数据界面
	 * 
	 * @param result
	 */
	public void showResult(RouteGuideResult result) {
		
		// The getShList part of the response feeds the second page and the getGzList part feeds
		// the third.
		apprlist.clear();
		apprlist.addAll(result.getShList());
		
		if (appradapter == null) {
			appradapter = new LGuidAdapter(this,
					R.layout.route_guid_item, apprlist);
			apprlistView.setAdapter(appradapter);

		}

		else {
			appradapter.notifyDataSetChanged();
		}
		// The empty-list message shows only when the list has no rows.
		apprmsgtv.setVisibility(apprlist.size() == 0 ? View.VISIBLE : View.GONE);
		
		flwlist.clear();
		flwlist.addAll(result.getGzList());
		
		if (flwadapter == null) {
			flwadapter = new LGuidAdapter(this,
					R.layout.route_guid_item, flwlist);
			flwlistView.setAdapter(flwadapter);

		}

		else {
			flwadapter.notifyDataSetChanged();
		}
		flwmsgtv.setVisibility(flwlist.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/** 保存应用属性 */
	public void setProperty(String keyStoreFiter, String value) {
		mAppctx.setProperty(keyStoreFiter, value);
	}
	
	/**
	 * Requests the task record for ckid and marks data for refresh, so onResume reloads the
	 * visible page after the opened screen returns.
	 */
	public void showCustTaskByCkid(long ckid, String chckflg) {
		new DataRequestTask(MngRouteGuid.this, "findCustTaskByCkid").execute(ckid);
		setRefreshData(true);
	}
	
	SHENHEBroadcastReceiver broadcastReceiver1;
	FollowBroadcastReceiver broadcastReceiver2;
	private int shenhepush;
	private int followpush;
	
	/**
	 * Registers for "action.updateSHENHE"; the receiver updates the second page's badge.
	 */
	private void showShenhe() {
		IntentFilter filter =new IntentFilter(); 
		filter.addAction("action.updateSHENHE"); 
		broadcastReceiver1 = new SHENHEBroadcastReceiver(); 
		registerReceiver(broadcastReceiver1, filter); 
	}
	
	/**
	 * Registers for "action.updateYDFollow"; the receiver updates the third page's badge.
	 */
	private void showFollow() {
		IntentFilter filter =new IntentFilter(); 
		filter.addAction("action.updateYDFollow"); 
		broadcastReceiver2 = new FollowBroadcastReceiver(); 
		registerReceiver(broadcastReceiver2, filter); 
	}
	

	/**
	 * 1 to 9 uses the point1 background with the number padded by spaces, 10 to 99 uses point2,
	 * above 99 shows "99+", and zero or negative hides the badge. Example: 7 gives " 7 " and 150
	 * gives "99+".
	 */
	private void RefreshLayout(FrameLayout layout, TextView text, int number) {
		if (number > 0 && number < 10) {
			layout.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point1);
			text.setText(" " + number + " ");
		} else if (number >= 10 && number <= 99) {
			layout.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point2);
			text.setText(" " + number + " ");
		} else if (number > 99) {
			layout.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point2);
			text.setText("99+");
		} else {
			layout.setVisibility(View.GONE);
		}
	}
	
	private class SHENHEBroadcastReceiver extends BroadcastReceiver{
		@Override
    	public void onReceive(Context context,Intent intent){
			// A missing extra reads as 0, and zero is ignored, so such a broadcast leaves the
			// current badge as it is.
			shenhepush=intent.getIntExtra("SHENHENUMBER", 0);
			if(shenhepush!=0){
				RefreshLayout(shenheLayoutF,shenhepoint,shenhepush);
				}
			}

	}
	private class FollowBroadcastReceiver extends BroadcastReceiver{
		@Override
    	public void onReceive(Context context,Intent intent){
			// Same handling as the other receiver, but for the third page's badge and the
			// "VIVSAVNUMBER" extra.
			followpush=intent.getIntExtra("VIVSAVNUMBER", 0);
		      System.out.println("VIVSAVNUMBER"+followpush);
			if(followpush!=0){
				RefreshLayout(followLayoutF,followpoint,followpush);
				}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset before reloading so the reload runs once per refresh request.
		if (isRefreshData()) {
			setRefreshData(false);
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in onCreate, so both are non-null here.
		unregisterReceiver(broadcastReceiver1);
		unregisterReceiver(broadcastReceiver2);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		/**
		 * Stores the index that initData() uses for the page to reload and paints the selected
		 * tab's indicator white and the others yellow.
		 */
		public void onPageSelected(int index) {
			Log.d("BaseActivity", "onPageSelected:index," + index);

			cur_index = index;

			findViewById(R.id.longroute_ind).setBackgroundColor(getColorByResId(index == 0 ? R.color.white : R.color.title_bg_yellow));
			findViewById(R.id.appr_ind).setBackgroundColor(getColorByResId(index == 1 ? R.color.white : R.color.title_bg_yellow));
			findViewById(R.id.follow_ind).setBackgroundColor(getColorByResId(index == 2 ? R.color.white : R.color.title_bg_yellow));
		}
	}

	/**
	 * Serves the three prebuilt pages. instantiateItem adds the stored view and returns it as its
	 * key, isViewFromObject compares by identity, and destroyItem removes the same view.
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
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}
}
