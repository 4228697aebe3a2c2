/*
 * Runs the home screen for a sales user. It asks the server for the user's shifts, picks the one
 * that applies now, shows its store and its planned and actual times, and uses it to gate the
 * check-in, leave and per-store buttons. Every DataRequestTask started here replies through
 * inflateContentViews under its action name. Several replies start the next request, so that
 * switching to offline mode downloads task, order, survey, sales-report and asset data one after
 * another into ACache, under keys ending in the store id. When the offline field is false, the
 * store buttons read that cache back through the showOffline methods instead of calling the
 * server. A Baidu location fix, together with the store's coordinates, decides whether a check-in
 * request is sent.
 */
package com.ixvolio.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvolio.app.AppContext;
import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.bean.SGWKMSBean;
import com.ixvolio.app.cache.ACache;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.PubDict;
import com.ixvolio.app.db.entities.SyncData;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CurSgwkmsResult;
import com.ixvolio.app.result.CustTaskListResult;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.EquMsgResult;
import com.ixvolio.app.result.LocalDBResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.SaleRptProdResult;
import com.ixvolio.app.result.SaveSGCheckinResult;
import com.ixvolio.app.result.StochckByCustidResult;
import com.ixvolio.app.result.SyncDataResult;
import com.ixvolio.app.service.UploadTaskService;
import com.ixvolio.app.widget.CustomDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 销售人员的首页
 */
public class Sales extends BaseActivity {

	private RelativeLayout cmmtlayout;
	private RelativeLayout zhixing, jingpin, tongji, zichan,gonggao;
	private ImageView worktime;
	private TextView todaytimetv, weektime;
	private ImageView chidaopic, zaotuipic;
	private Button shujuzxiazai, wechatimg;
	private TextView notice;
	private TextView tv1, vivfdb,noticepoint;



	private List<SGWKMSBean> datalist = new ArrayList<>();			// 门店排班

	/**
	 * Formats the planned and actual times as hours and minutes. df1 only feeds the debug print in
	 * the shift-selection loop.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat df = new SimpleDateFormat("d");
	private SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Holds the shift chosen by the last successful findCurSgwkms reply. An empty shift list
	 * leaves it as it was.
	 */
	private SGWKMSBean sgwkbean = null;
	
	private long swid = 0;      	// 业务员排班主键
	private Date planck = null;		// 预计上班时间
	private Date lidiandate = null; // 预计离店时间
	private Date actshangban = null;  // 实际上班时间
	private double mlon = 0;        //经度
	private double mlat = 0;        //纬度
	private long custid = 0;		// 门店标识
	private int wkflg = 3; 			// 0:通班 1:早班 2:中班 3:无排班 其他:晚班
	private String custnam; 		// 门店名称
	private String othcod; 			// 终端编号
	private int custstep = 50;		// 门店签到步骤
	private boolean chckinflg = false;   // 是否提交上班
	/**
	 * Stored as the property offflg. When it is false, the store buttons open cached data and
	 * onResume stops reloading the shift.
	 */
	private boolean offline = true; // true 为在线模式
	UpdateUIBroadcastReceiver broadcastReceiver;          //广播注册
	/**
	 * Holds the last count from an action.updateNOTICE broadcast. It is only stored.
	 */
	private int agmpush = 0;
	NoticeBroadcastReceiver broadcastReceiver1;          //广播注册
	private CustomDialog dialog;
	/**
	 * Holds the last non-zero count from an action.updateYDSHENHE broadcast.
	 */
	private int shenhepush;
	SHENHEBroadcastReceiver shenheBroadcastReceiver;          //广播注册
	private ACache mCache;
	
	/** 上次按返回键的时间 */
	private long exitTime = 0;

	private LocationClient mLocationClient;
	/**
	 * Holds the device position from the last location fix. It stays 0 until the first fix
	 * arrives, so any distance computed before then uses 0, 0.
	 */
	private double mLatitude;
	private double mLongitude;

	/**
	 * These fields are filled by Sales$$ViewBinder during ButterKnife.bind, and initView assigns
	 * them again with findViewById using the same ids.
	 */
	@BindView(R.id.imageView5)
	ImageView imageView5;
	@BindView(R.id.realworkday)
	TextView realworkday;
	@BindView(R.id.tibao)
	RelativeLayout tibao;
	@BindView(R.id.imageView6)
	ImageView imageView6;
	@BindView(R.id.textView8)
	TextView textView8;
	@BindView(R.id.moonwork)
	TextView moonwork;
	@BindView(R.id.workday)
	TextView workday;
	@BindView(R.id.work)
	TextView work;

	/**
	 * The order of steps matters. The views must be bound before initView touches them, and mCache
	 * must exist before any reply handler writes to it. Both the location callback and the shift
	 * reply end in initBtnSta, which needs imageView5 to be bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales);
		ButterKnife.bind(this);
		// 初始化缓存
		mCache 	= ACache.get(Sales.this);
		initView();
		initDict();
		initLocation();
		// onResume follows right after onCreate, so in online mode the first start requests the
		// shift twice.
		initdata();

	}

	@Override
	public void initView() {
		cmmtlayout = (RelativeLayout) findViewById(R.id.cmmtlayout);
		tv1 = (TextView) findViewById(R.id.storenam);
		zhixing = (RelativeLayout) findViewById(R.id.zhixing);
		jingpin = (RelativeLayout) findViewById(R.id.jingpin);
		tongji = (RelativeLayout) findViewById(R.id.tongji);
		zichan = (RelativeLayout) findViewById(R.id.zichan);
		worktime = (ImageView) findViewById(R.id.worktime);
		todaytimetv = (TextView) findViewById(R.id.todaytimetv);
		chidaopic = (ImageView) findViewById(R.id.chidao);
		zaotuipic = (ImageView) findViewById(R.id.zaotui);
		shujuzxiazai = (Button) findViewById(R.id.shujuxiazai);
		wechatimg = (Button) findViewById(R.id.wechatimg);
		notice = (TextView) findViewById(R.id.rednotice);
		realworkday = (TextView) findViewById(R.id.realworkday);
		chidaopic.setVisibility(View.VISIBLE);
		zaotuipic.setVisibility(View.VISIBLE);
		realworkday = (TextView) findViewById(R.id.realworkday);
		
		textView8 = (TextView) findViewById(R.id.textView8);
		workday = (TextView) findViewById(R.id.workday);
		work = (TextView) findViewById(R.id.work);
		moonwork = (TextView) findViewById(R.id.moonwork);
		
		// The date and weekday are computed once here, in UTC+8, so the header does not change
		// while the activity stays open past midnight.
		todaytimetv.setText(Sales.StringData());
		weektime =(TextView) findViewById(R.id.week);
		imageView5 =(ImageView) findViewById(R.id.imageView5);
		imageView6 =(ImageView) findViewById(R.id.imageView6);
		textView8 =(TextView) findViewById(R.id.textView8);
		vivfdb = (TextView) findViewById(R.id.vivfdbnotice);
		weektime.setText(Sales.StringWeek());
		worktime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showCalender(Sales.this);
			}
		});




		// The actual start and end times stay hidden until showSalesinfo finds them in a shift.
		realworkday.setVisibility(View.INVISIBLE);

		textView8.setVisibility(View.GONE);

		// 获取离线标识
		String offline = mAppctx.getProperty("offflg");
		// If no offflg is stored, the field keeps its default of true and the button keeps the
		// background from the layout.
		if(offline != null) {
			if(offline.equals("false")) {
				this.offline = false;
				shujuzxiazai.setBackgroundResource(R.drawable.offline);
			} else {
				this.offline = true;
				shujuzxiazai.setBackgroundResource(R.drawable.online);
			}
		}
		// Sends the leave request. Before the planned end time (lidiandate) the user must confirm
		// it in a dialog; otherwise it is sent at once with the shift key swid.
		imageView6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without a loaded shift lidiandate is null, and the leave goes straight to the
				// server, which refuses it.
				if(lidiandate != null && lidiandate.after(getcurrenttime())){
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(Sales.this);
					customBuilder.setTitle("温馨提示：").setMessage("  还未到下班时间确定打卡下班吗？").setNegativeButton("哦不，再想想", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("我要下班", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The reply comes back as saveCGSignStepLeave in inflateContentViews,
							// which then reloads the shift.
							new DataRequestTask(Sales.this, "saveCGSignStepLeave", true).execute(swid);
							dialog.dismiss();
						}
					});
					dialog = customBuilder.create();
					dialog.show();
				}else{
					new DataRequestTask(Sales.this, "saveCGSignStepLeave", true).execute(swid);
				}

			}
		});
	}



	@Override
	protected void onResume() {
		super.onResume();

		// The shift is reloaded on every resume only in online mode. In offline mode the fields
		// from the last reply stay in use.
		if(this.offline)
			initdata();

		// Each resume registers a new receiver object for both broadcasts in place of the earlier
		// ones, and onDestroy unregisters them.
		showNotice();
		showShenhe();
		// Restores the review badge from the stored VIVFDBNUMBER count, which cmmtuiclick resets
		// to 0.
		RefreshNotice(vivfdb, SharedPrefsStrListUtil.getIntValue(this,"VIVFDBNUMBER",0));

	}

	// 主页面两秒内连按两次返回键退出程序
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
				event.getAction() == KeyEvent.ACTION_DOWN &&
				event.getRepeatCount() == 0) {
			// Example: a first press at 10000 ms stores exitTime. A second press at 11500 ms falls
			// within 2000 ms and exits, while one at 12500 ms only shows the toast again and
			// starts a new window. exitTime starts at 0, so the first press after launch shows the
			// toast.
			if((System.currentTimeMillis() - this.exitTime) > 2000){
				Toast.makeText(getApplicationContext(), "再按一次退出程序！", Toast.LENGTH_SHORT).show();
				this.exitTime = System.currentTimeMillis();
			} else {
				this.finish();
				// System.exit ends the whole process, not only this activity.
				System.exit(0);
			}
		} else {
			// Every other key, and any repeat or release of back, is dispatched the normal way.
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	// 初始化数据
	public void initdata() {
		// Sends the login account as the request argument. inflateContentViews handles the reply
		// under findCurSgwkms.
		new DataRequestTask(this, "findCurSgwkms", true).execute(getCurLoginAcct());
	}
	
	/**
	 * Clears the review badge on screen and in stored preferences, then opens the comment screen
	 * for the current store. custid may still be 0 at this point.
	 */
	public void cmmtuiclick(View v) {
		RefreshNotice(vivfdb, 0);
		SharedPrefsStrListUtil.putIntValue(this,"VIVFDBNUMBER",0);
		UIHelper.showDGComment(this, 0L, custid, custnam);
	}

	/**
	 * 经品
	 */
	public void jingpin(View v) {
		if(custid == 0) {
			showLongToast("当前没有班次信息，请先排班");
		} else {
			// This branch is only reached when custid is not 0, so the screen opens only when the
			// offline field is true; otherwise the tap does nothing.
			if(custid == 0 || offline) {
				UIHelper.ShowGnCustTmpUI(this, custid);
			}
		}
	}
	
	// 订货
	public void tongji(View v) {
		// The warning needs both custid 0 and custnam null. In offline mode with a store and a
		// name, the cached order is used. Every other case, including custid 0 with a name, asks
		// the server through getDefProdByCustId.
		if (custid == 0 && custnam == null) {
			showLongToast("当前没有班次信息，请先排班！");
		} else {
			if(custid != 0 && custnam != null && !offline) {
				showOfflineOrderProd();
			} else {
				new DataRequestTask(this, "getDefProdByCustId").execute(custid, custnam);
			}
		}
	}

	// 设备管理
	public void zichan(View v) {
		if (custid == 0) {
			showLongToast("没有班次信息，请先排班！");
		} else {
			// In offline mode this opens the cached asset data. In online mode it opens the live
			// screen with the terminal code othcod.
			if(custid != 0 && !offline) {
				showOfflineEqu();
			} else {
				UIHelper.showEqumanageUI(this, custid, othcod);
			}
		}
	}

	public void tibao(View v) {
		if (custid == 0) {
			showLongToast("没有班次信息，请先排班！");
		} else {
			// The sales report is split the same way: the cache in offline mode, the live screen
			// otherwise, and both receive the shift type wkflg.
			if(custid != 0 && !offline) {
				showOfflineReport();
			} else {
				UIHelper.ShowSalesReport(this, custid, wkflg);
			}
		}
	}

	public void wechat(View v) {
		Intent intent = new Intent(Sales.this, ConversationUI.class);
		startActivity(intent);
	}

	// 品牌陈列
	public void custtask(View v) {
		// Besides a store, this needs a recorded actual start (actshangban), which appears only
		// after a check-in that the server has accepted.
		if (custid == 0 || custnam == null || actshangban == null) {
			showLongToast("请先签到！");
		} else {
			if(custid != 0 && actshangban != null && !offline) {
				showOfflineCustTask();
			} else {
				UIHelper.showVivPosExec(v.getContext(), custid, custnam);
			}
		}
	}

	// 切换在线/离线模式
	public void xiazai(View v) {
		if (custid == 0 || custnam == null || actshangban == null) {
			showLongToast("请先签到！");
		} else {
			// Without a network the toggle is refused, because both directions start network work:
			// going online opens the sync screen, and going offline starts downloading store data.
			if (!mAppctx.isNetworkConnected()) {
				showShortToast("没有网络！无法切换模式！");
			} else {
				// 切换模式
				this.offline = !this.offline;
				// Saved as the string true or false, which initView reads back from offflg.
				mAppctx.setProperty("offflg", "" + this.offline);
				// 获取业务员
				long uid = getCurLogiUId();
				String mobilerole = mAppctx.getCurMobileRole();
				if(offline) {
					// 切换在线模式
					shujuzxiazai.setBackgroundResource(R.drawable.online);
					mAppctx.setOffline(custid, offline);

					UIHelper.showSyncMgrUI(this);
				} else {
					mAppctx.setOffline(custid, offline);
					// 切换到离线模式
					shujuzxiazai.setBackgroundResource(R.drawable.offline);
					// Starts the download chain. syncCustTaskData leads to syncCustOrderData, then
					// syncfindStochckByCustid, syncgetSGSaleRptProdByCustId and
					// syncfindEqumsgByCustid, each started from the previous step's reply handler.
					new DataRequestTask(this, "syncCustTaskData").execute(uid, custid, mobilerole);
				}
			}
		}
	}

	public void head(View v) {
		UIHelper.showsetting(this);
	}

	/**
	 * This single callback serves every DataRequestTask started here. act is the name given when
	 * the task was created, and each branch skips a reply whose type does not match.
	 */
	@Override
	public void inflateContentViews(Object rspData, String act) {
		// 获取当前班次信息
		if ("findCurSgwkms".equals(act)) {
			if (rspData instanceof CurSgwkmsResult) {
				CurSgwkmsResult result = (CurSgwkmsResult) rspData;
				if (result.isSuccessful()) {
					// Collects the current time and every planned start and end into one list.
					// After sorting, the entry right after "now" is the next time point.
					List<Date> list = new ArrayList<Date>();
					int biaoji = 0;
					int i;

					Date dt1 = getcurrenttime(); // 获取系统当前时间
					Date dt2 = new Date();
					list.add(getcurrenttime()); // 将系统时间加入到时间集合中

					for (i = 0; i < result.getDatalist().size(); i++) {
						list.add(result.getDatalist().get(i).plnbdat); // 将班次表获取的预计上班时间加入到时间集合中
						list.add(result.getDatalist().get(i).plnedat); // 将班次表获取的预计下班时间加入到时间集合中
					}
					Collections.sort(list); // 将所有的时间（系统、预计上班、预计下班）进行排序

					// Finds now's index by equals, which compares milliseconds against dt1. biaoji
					// becomes the index after it, or now's own index when now is last. If no entry
					// matches, biaoji stays 0.
					for (i = 0; i < list.size(); i++) {
						if (list.get(i).equals(dt1) == false) {
							System.out.println("结束时间排序" + df1.format(list.get(i)));
						} else {
							if (list.size() == (i + 1)) {
								biaoji = i;
							} else {
								biaoji = i + 1;
							}
							break;
						}
					}
					// Walks the shifts in server order. A shift is taken and the loop stops if it
					// starts later than now and its start is the very Date object at the next time
					// point. A shift is also taken if now lies between its start and its end plus
					// 30 minutes. Example: with shifts 09:00–12:00 and 14:00–18:00, at 12:20 the
					// first shift is taken, since 12:20 is before 12:30. At 13:00 the first shift
					// fails both tests, and the second is taken because 14:00 is the next point.
					for (i = 0; i < result.getDatalist().size(); i++) {
						SGWKMSBean sgwkbean1 = result.getDatalist().get(i);
						Date kaishi = result.getDatalist().get(i).plnbdat;
						// 1800000 ms equals 30 minutes.
						long jieshushijian = (result.getDatalist().get(i).plnedat.getTime() + 1800000);// 将获取到的结束时间加上半小时的延长时间
						Date jieshu = new Date(jieshushijian);
						Date guding = list.get(biaoji);

						if (kaishi.after(dt1) == true && guding == kaishi) {
							sgwkbean = sgwkbean1;
							getCurData(sgwkbean);
							break;
						} else {
							if ((kaishi.before(dt1) == true) && (dt1.before(jieshu) == true)) {
								sgwkbean = sgwkbean1;
								getCurData(sgwkbean);
								break;
							}
							// A shift that fails both tests is still stored, so when none
							// qualifies the last shift in the list stays selected.
							sgwkbean = sgwkbean1;
							getCurData(sgwkbean);
						}

					}
					// initBtnSta rebinds the check-in listener using the distance to the store
					// that was just selected.
					showSalesinfo(sgwkbean);
					initBtnSta(refreshCustDistMsg());
					// With an empty list sgwkbean keeps its earlier value, so the empty shift resets
					// the store and times, and the null call resets the display after it.
					if (result.getDatalist().size() == 0) {
						getCurData(new SGWKMSBean());
						showSalesinfo(null);
					}
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if("saveSGCheckin".equals(act)) {
			if (rspData instanceof SaveSGCheckinResult) {
				SaveSGCheckinResult result = (SaveSGCheckinResult) rspData;
				if (result.isSuccessful()) { // 签到成功
					showLongToast("签到成功");
					// A successful check-in reloads the shift, so the actual start time and its
					// marker appear.
					new DataRequestTask(this, "findCurSgwkms", true).execute(getCurLoginAcct());
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("saveCGSignStepLeave".equals(act)) {
			if (rspData instanceof SaveSGCheckinResult) {
				SaveSGCheckinResult result = (SaveSGCheckinResult) rspData;
				if (result.isSuccessful()) { // 离店成功
					showLongToast("离店成功");
					// Records the leave for this store in the app context before the shift is
					// reloaded.
					mAppctx.saveChckinLeave(custid);
					new DataRequestTask(this, "findCurSgwkms", true).execute(getCurLoginAcct());
				} else {
					showLongToast(result.getMsg());
				}

			}
		} else if ("getDefProdByCustId".equals(act)) {
			if (rspData instanceof DefProdResult) {
				DefProdResult result = (DefProdResult) rspData;
				// The message is toasted whether or not the call succeeded; a failure also shows
				// it in a dialog.
				this.showLongToast(result.getMsg());
				if (result.isSuccessful()) {
					// The store id is copied from the current shift onto the result before the
					// order screen receives it.
					result.custid = this.custid;
					UIHelper.showStoreOrder(this, result);
				} else {
					showAlertDialog(result.getMsg());
				}
			}
		} else if ("syncCustTaskData".equals(act)) {
			if (rspData instanceof SyncDataResult) {
				Result result = (Result)rspData;
				// 缓存
				if(result.isSuccessful()) {
					showShortToast("下载任务清单数据成功!");
					// This step caches only successful results, and it moves on to the order data
					// either way. The chain stops here only if the reply is not a SyncDataResult.
					mCache.put("syncCustTaskData_"+ custid, result);
				}
				new DataRequestTask(this, "syncCustOrderData").execute(custid, custnam);
			}
		} else if ("syncfindStochckByCustid".equals(act)) {			// 调查模板
			if (rspData instanceof SyncDataResult) {
				Result result = (Result)rspData;
				// This step and the next one cache the result even when it failed, and they
				// continue the chain even when the reply is not a SyncDataResult.
				mCache.put("syncfindStochckByCustid_" + custid, result);
				if(result.isSuccessful())
					showShortToast("下载调查模板数据成功!");
			}
			new DataRequestTask(this, "syncgetSGSaleRptProdByCustId").execute(custid);
		} else if ("syncgetSGSaleRptProdByCustId".equals(act)) {		// 销量提报数据
			if (rspData instanceof SyncDataResult) {
				Result result = (Result)rspData;
				mCache.put("syncgetSGSaleRptProdByCustId_" + custid, result);
				if(result.isSuccessful())
					showShortToast("下载销量提报数据成功!");
			}
			new DataRequestTask(this, "syncfindEqumsgByCustid").execute(custid);
		} else if ("syncfindEqumsgByCustid".equals(act)) {			// 资产数据
			if (rspData instanceof SyncDataResult) {
				Result result = (Result)rspData;
				mCache.put("syncfindEqumsgByCustid_" + custid  , result);
				if(result.isSuccessful())
					showShortToast("下载资产数据成功!");
			}
		} else if ("syncCustOrderData".equals(act)) {               // 订货
			if (rspData instanceof SyncDataResult) {
				Result result = (Result)rspData;
				// Each result is cached, but the next step starts only when the reply is a
				// SyncDataResult.
				mCache.put("syncCustOrderData_" + custid , result);
				if(result.isSuccessful())
					showShortToast("下载订单数据成功!");
				new DataRequestTask(this, "syncfindStochckByCustid").execute(custid);
			}
		}
	}

	/**
	 * Copies a shift into the fields that the button handlers and showSalesinfo read. The
	 * selection loop calls it for each shift it passes over, so the last call decides the values.
	 */
	private void getCurData(SGWKMSBean bean) {
		this.swid = bean.swid;
		this.planck = bean.plnbdat;
		this.lidiandate = bean.plnedat;
		this.mlat = bean.lat;
		this.mlon = bean.lng;
		this.custid = bean.custid;
		this.wkflg = bean.wkflg;
		this.custnam = bean.custnam;
		this.othcod = bean.othcod;
		this.actshangban = bean.actbdat;
	}

	// 获取设备信息
	public void showOfflineEqu() {
		// The cache entry is a SyncDataResult whose map holds the real result. For assets, the
		// inner key is the same string as the cache key.
		Object obj = mCache.getAsObject("syncfindEqumsgByCustid_" + custid);
		if (obj != null && (obj instanceof SyncDataResult)) {
			SyncDataResult syncdata = (SyncDataResult) obj;
			String key = "syncfindEqumsgByCustid_" + custid;
			Result r = (Result) syncdata.getDatas().get(key);
			if (r != null && (r instanceof EquMsgResult)) {
				EquMsgResult result = (EquMsgResult) r;
				UIHelper.showOfflineEqu(this, custid, othcod, result);
			} else {
				showLongToast("请先同步数据！");
			}
		} else {
			showLongToast("请先同步数据！");
		}
	}

	// 获取订单信息
	public void showOfflineOrderProd() {
		Object obj = mCache.getAsObject("syncCustOrderData_" + custid);
		if (obj != null && (obj instanceof SyncDataResult)) {
			SyncDataResult syncdata = (SyncDataResult) obj;
			// The inner key starts with getDefProdByCustId_, while the cache key starts with
			// syncCustOrderData_. When there is no cache entry, nothing is shown.
			String key="getDefProdByCustId_"+custid;
			Result r = (Result) syncdata.getDatas().get(key);
			if (r != null && (r instanceof DefProdResult)) {
				DefProdResult result = (DefProdResult) r;
				if(result.isSuccessful()) {
					result.custid = custid;
					UIHelper.showStoreOrder(this, result);
				} else {
					showAlertDialog(result.getMsg());
				}
			} else {
				showLongToast("请先同步数据！");
			}
		}
	}

	/**
	 * With null, this clears the texts and disables the check-in and leave icons. Otherwise it
	 * fills the views from the bean, compares the actual times against planck and lidiandate
	 * (which getCurData set), and picks the shift label from the field wkflg.
	 */
	private void showSalesinfo(SGWKMSBean sgwkbean) {
		if (sgwkbean != null) {
			imageView5.setClickable(true);
			imageView6.setClickable(true);
			tv1.setText(sgwkbean.custnam == null ? "无排班门店" : sgwkbean.custnam);
			workday.setText(sgwkbean.plnbdat == null ? "" : sdf1.format(sgwkbean.plnbdat));
			moonwork.setText(sgwkbean.plnedat == null ? "" : sdf1.format(sgwkbean.plnedat));
			
			if (sgwkbean.actbdat != null) {
				realworkday.setVisibility(View.VISIBLE);
				realworkday.setText(StringHour(sgwkbean.actbdat));
				// compareDate counts an equal time as later. Example: an actual start of 09:05 or
				// 09:00 against a plan of 09:00 shows chidao, and 08:55 shows zhengchang.
				if (compareDate(sgwkbean.actbdat, planck) == true) {
					chidaopic.setVisibility(View.VISIBLE);
					chidaopic.setImageDrawable(this.getResources().getDrawable(
							R.drawable.chidao));
				} else {
					chidaopic.setVisibility(View.VISIBLE);
					chidaopic.setImageDrawable(this.getResources().getDrawable(
							R.drawable.zhengchang));
				}
			}
			if (sgwkbean.actedat != null) {
				textView8.setVisibility(View.VISIBLE);
				textView8.setText(StringDate(sgwkbean.actedat));
				// An actual end at or after the planned end shows zhengchang. Whenever the first
				// test is false, the reversed test is true, so chidao is shown otherwise.
				if (compareDate(sgwkbean.actedat, lidiandate) == true) {
					zaotuipic.setVisibility(View.VISIBLE);
					zaotuipic.setImageDrawable(this.getResources().getDrawable(
							R.drawable.zhengchang));
				} else if(compareDate(lidiandate, sgwkbean.actedat) == true) {
					zaotuipic.setVisibility(View.VISIBLE);
					zaotuipic.setImageDrawable(this.getResources().getDrawable(
							R.drawable.chidao));
				}
			}

			// Any value other than 0 to 3 shows the last label.
			switch (wkflg) {
				case 0:
					work.setText("通   班");
					break;
				case 1:
					work.setText("早   班");
					break;
				case 2:
					work.setText("中   班");
					break;
				case 3:
					work.setText("当前无排班信息");
					break;
				default:
					work.setText("晚   班");
					break;
			}
		} else {
			tv1.setText("无排班门店");
			workday.setText("");
			moonwork.setText("");
			work.setText("");
			realworkday.setText("");
			textView8.setText("");
			imageView5.setClickable(false);
			imageView6.setClickable(false);
			showLongToast("当前没有排班信息，请先去排班哦~");
		}
	}

	/**
	 * The comparison is inclusive: it returns true when d1 is equal to or later than d2, to the
	 * millisecond.
	 */
	public boolean compareDate(Date d1, Date d2) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(d1);
		c2.setTime(d2);
		int result = c1.compareTo(c2);
		return (result >= 0) ? true : false;
	}

	public String StringHour(Date date) {
		String str = sdf1.format(date);
		return str;
	}

	/**
	 * Both StringHour and StringDate format with sdf1, so they return the same HH:mm text.
	 */
	public String StringDate(Date date) {
		String str = sdf1.format(date);
		return str;
	}

	public static String StringWeek(){
		Calendar c = Calendar.getInstance(); // 使用默认的时区
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); // 设置为东八区
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Each value maps to the
		// day character placed after 星期, and the zone is fixed to UTC+8 whatever the device zone
		// is.
		String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(mWay)) {
			mWay = "天";
		} else if ("2".equals(mWay)) {
			mWay = "一";
		} else if ("3".equals(mWay)) {
			mWay = "二";
		} else if ("4".equals(mWay)) {
			mWay = "三";
		} else if ("5".equals(mWay)) {
			mWay = "四";
		} else if ("6".equals(mWay)) {
			mWay = "五";
		} else if ("7".equals(mWay)) {
			mWay = "六";
		}
		return "星期" + mWay;
	}

	public static String StringData(){
		Calendar c = Calendar.getInstance(); // 使用默认的时区
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00")); // 设置为东八区
        String mYear = String.valueOf(c.get(Calendar.YEAR));//获取年份
        // Calendar months start at 0, hence the +1: a MONTH value of 2 prints as 3.
        String mMonth = String.valueOf(c.get(Calendar.MONTH)+1);//获取月份
        String mDay=String.valueOf(c.get(Calendar.DATE));//获取日
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		return mYear + "年" + mMonth + "月" + mDay + "日" ;
	}

	public Date getcurrenttime() {
		Date curDate = new Date(System.currentTimeMillis());// 获取当前系统时间
		return curDate;
	}

	private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses the int extra data as the badge count, and 0 when that extra is missing.
			int number = intent.getIntExtra("data", 0);
			showBadge(number);
		}
	}

	private void initLocation(){
		//定位初始化
		mLocationClient = new LocationClient(getApplication());
		//通过LocationClientOption设置LocationClient相关参数
		LocationClientOption option = new LocationClientOption();
		option.setProdName("mba");
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(ApiConst.MAP_LOC_SCANSPAN);
		//可选，设置是否需要地址信息，默认不需要
		option.setIsNeedAddress(true);
		//可选，设置是否需要设备方向结果
		option.setNeedDeviceDirect(true);
		//设置locationClientOption
		mLocationClient.setLocOption(option);
		//注册LocationListener监听器
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			// 定位结果回调
			public void onReceiveLocation(BDLocation location) {
				// The client is stopped after the first non-null fix, so the periodic scan span
				// does not produce further updates unless the client is started again.
				if (location != null) {
					mLongitude = location.getLongitude();
					mLatitude = location.getLatitude();

					// Recomputes the distance to the current store and rebinds the check-in
					// listener, because the listener bound after the shift reply used the old
					// position.
					double dist = refreshCustDistMsg();
					initBtnSta(dist);

					LogUtil.d("BaseActivity", "经度:" + mLongitude + ",纬度:" + mLatitude);
					mLocationClient.stop();
				}
			}
		});

		//启动定位
		if(!mLocationClient.isStarted()){
			mLocationClient.start();
		}
		// 请求定位
		mLocationClient.requestLocation();

	}

	/**
	 * Measures the distance between the device (mLongitude, mLatitude) and the store (mlon, mlat).
	 * Any coordinate not yet known is 0.
	 */
	public double refreshCustDistMsg() {
		double dist = PubUtil.getDistInBaidu(mLongitude, mLatitude, mlon, mlat);

		return dist;
	}

	/**
	 * The distance and the allowed radius, built from ApiConst.Storecheck +
	 * ApiConst.STORECHECKINRADIUS, are captured at bind time, so each new distance needs a new
	 * call. When the company config updcustpt is N, check-in is sent only if dist is at most the
	 * radius. Example: with a radius of 200, a dist of 180 sends and 250 shows a toast. Any other
	 * config value sends regardless of distance.
	 */
	public void initBtnSta(double dist) {

		final BigDecimal data1 = new BigDecimal(dist);
		final BigDecimal data2 = new BigDecimal(ApiConst.Storecheck + ApiConst.STORECHECKINRADIUS);

		imageView5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("N".equals(mAppctx.getCpyConfig("updcustpt"))) {
					if (data1.compareTo(data2) <= 0) {
						new DataRequestTask(Sales.this, "saveSGCheckin", true).execute(swid);
					} else {
						showLongToast("请在有效范围内签到!");
					}
				} else {
					new DataRequestTask(Sales.this, "saveSGCheckin", true).execute(swid);
				}
			}
		});
	}

	/**
	 * 显示离线品牌陈列
	 */
	public void showOfflineCustTask() {
		long uid = getCurLogiUId();
		String mobilerole = mAppctx.getCurMobileRole();
		Object obj = mCache.getAsObject("syncCustTaskData_"+ custid);
		if (obj != null && (obj instanceof SyncDataResult)) {
			SyncDataResult syncdata = (SyncDataResult) obj;
	    	// The inner key combines user id, store id and mobile role, so data downloaded under
	    	// another user or role is not found. Only a guide role (isDG) opens the list.
	    	String key = "findCustCurTasklst_"+uid+"_"+custid+"_"+mobilerole;
			Result r = (Result) syncdata.getDatas().get(key);
			if (r != null && (r instanceof CustTaskListResult)) {
				CustTaskListResult result = (CustTaskListResult) r;

				if(isDG()) {
					UIHelper.showCustCurTaskLst(this, result.getChckhist());
				}
			} else {
				showLongToast("请先同步数据！");
			}
		} else {
			showLongToast("请先同步数据！");
		}
	}

	public void showOfflineReport() {
		Object obj = mCache.getAsObject("syncgetSGSaleRptProdByCustId_" + custid);
		if (obj != null && (obj instanceof SyncDataResult)) {
			SyncDataResult syncdata = (SyncDataResult) obj;
			// The inner key starts with getSGSaleRptProdByCustId_, while the cache key starts with
			// syncgetSGSaleRptProdByCustId_.
			String key="getSGSaleRptProdByCustId_"+custid;
			Result r = (Result) syncdata.getDatas().get(key);
			if (r != null && (r instanceof SaleRptProdResult)) {
				SaleRptProdResult result = (SaleRptProdResult) r;
                UIHelper.ShowOffReport(this, custid, wkflg, result);
			} else {
				showLongToast("请先同步数据！");
			}
		} else {
			showLongToast("请先同步数据！");
		}
	}


	// 获取离线调查模板数据
	public void showOfflineStockeck() {
		// The local store id is used for both keys, and here the inner key equals the cache key.
		long custid = this.custid;

		Object obj = mCache.getAsObject("syncfindStochckByCustid_"+ custid);
		if (obj != null && (obj instanceof SyncDataResult)) {
			SyncDataResult syncdata = (SyncDataResult) obj;
	    	String key = "syncfindStochckByCustid_"+custid;
			Result r = (Result) syncdata.getDatas().get(key);
			if (r != null && (r instanceof StochckByCustidResult)) {
				StochckByCustidResult result = (StochckByCustidResult) r;
				UIHelper.showSysMarket(this, custid, result);

			} else {
				showLongToast("请先同步数据！");
			}
		} else {
			showLongToast("请先同步数据！");
		}

	}

	// 是否导购
	public boolean isDG() {
		return ApiConst.MOBLE_ROLE_DaoGo.equals(mAppctx.getCurMobileRole());
	}

	/**
	 * 启动同步任务
	 */
	private void startSyncTask() {
		// Refuses to start while a sync is marked as running or when there is no network.
		// Otherwise it hands all rows needing sync to UploadTaskService as one serializable extra;
		// with no pending rows it only shows a toast.
		if (mAppctx.isSyncData()) {
			this.showShortToast("任务正在运行！");
		} else {
			if (!mAppctx.isNetworkConnected()){
				showShortToast("没有网络！请启动网络试一下！");
			} else {
				// 同步数据
				List<SyncData> datas = DBHelper.getInstance(this).findNeedSyncData();
				if(datas != null && datas.size() > 0) {
					Intent intent = new Intent(this, UploadTaskService.class);
            		intent.putExtra("data", (Serializable)datas);
            		startService(intent);
            		showShortToast("上传数据任务启动成功！");
				} else {
					showShortToast("上传中...");
				}
			}
		}
	}

	private void initDict() {
		// 加载字典
		List<PubDict> lst = DBHelper.getInstance(this).getDictLst(
				"customers.payway");
		// The local database is fetched only when no customers.payway dictionary exists. The fetch
		// runs on a background thread and posts its result to dicthandler, so the database writes
		// and the toast happen on the main thread. An AppException is only printed, so nothing is
		// posted or stored.
		if (lst == null || lst.size() == 0) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					AppContext ctx;
					try {
						ctx = (AppContext) getApplicationContext();
						LocalDBResult result = ApiClient.findLocalDB(ctx);
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putSerializable("result", result);
						msg.setData(data);
						dicthandler.sendMessage(msg);
					} catch (AppException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Created with the field initializer on the main thread, so handleMessage runs there.
	 */
	private Handler dicthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LocalDBResult result = (LocalDBResult) msg.getData()
					.getSerializable("result");
			initLocalData(result);
		}
	};

	/**
	 * 初始化加载数据本地化
	 */
	public void initLocalData(LocalDBResult result) {
		// Only when the result holds at least one dictionary entry is the whole local database
		// cleared and then refilled with dictionaries and organisations. A null result leaves it
		// unchanged.
		if (result != null && result.getDictLst().size() != 0) {
			DBHelper helper = DBHelper.getInstance(this);
			helper.clearDB();
			if (result.getDictLst().size() > 0) {
				helper.saveAllDict(result.getDictLst());
			}
			if (result.getOrgLst().size() > 0) {
				helper.saveAllOrg(result.getOrgLst());
			}
			Toast.makeText(this, "字典更新成功！", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Example: 5 shows "  5  " on rednotice1, 42 shows "42" on rednotice2, 150 shows "99+", and 0
	 * hides the view.
	 */
	public void showBadge(long unRead) {
		notice.setVisibility(unRead != 0 ? View.VISIBLE : View.GONE);
		if (unRead >= 10 && unRead <= 99) {
			notice.setText(unRead + "");
			notice.setBackgroundResource(R.drawable.rednotice2);
		} else if (unRead > 99) {
			notice.setText("99+");
			notice.setBackgroundResource(R.drawable.rednotice2);
		} else {
			notice.setText(unRead != 0 ? "  " + unRead + "  " : "0");
			notice.setBackgroundResource(R.drawable.rednotice1);
		}
	}

	/**
	 * Activity不在前台时调用
	 */
	@Override
	protected void onStop() {
		LogUtil.d("BaseActivity", this.getClass().getSimpleName() + " onStop() invoked!!");

		super.onStop();
	}

	/**
	 * Activity销毁时调用
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Unregisters the receivers that showNotice and showShenhe registered on resume.
		unregisterReceiver(broadcastReceiver1);
		unregisterReceiver(shenheBroadcastReceiver);
	}


	private void showNotice() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.updateNOTICE");
		// Any earlier receiver is unregistered first, so at most one NoticeBroadcastReceiver is
		// registered at a time.
		if (broadcastReceiver1 != null)
			unregisterReceiver(broadcastReceiver1);
		broadcastReceiver1 = new NoticeBroadcastReceiver();
		registerReceiver(broadcastReceiver1,filter);

	}

	private class NoticeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only stores the count; nothing on screen changes.
			agmpush = intent.getIntExtra("NTERPBNUMBER",0);
			if(agmpush != 0){
			}
		}
	}

	private void RefreshText(TextView text, int number) {

		// Example: 7 shows "7" on rednotice1, 42 shows "42" on rednotice2, 120 shows "99+", and 0
		// or a negative count hides the view.
		if(number >0 && number <10){
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.rednotice1);
			text.setText(""+number);

		}else if(number >=10  && number<=99){
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.rednotice2);
			text.setText(""+number);

		}else if (number >99){
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.rednotice2);
			text.setText("99+");
		}else{
			text.setVisibility(View.GONE);
		}

	}

	/**
	 * Only toggles visibility; the count is never written into the view.
	 */
	private void RefreshNotice(TextView text, int number) {
		if(number >0){
			text.setVisibility(View.VISIBLE);
		}else{
			text.setVisibility(View.GONE);

		}
	}
	private void showShenhe() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.updateYDSHENHE");
		// As in showNotice, the previous receiver is replaced so only one stays registered.
		if (shenheBroadcastReceiver != null)
			unregisterReceiver(shenheBroadcastReceiver);
		shenheBroadcastReceiver = new SHENHEBroadcastReceiver();
		registerReceiver(shenheBroadcastReceiver,filter);

	}
	private class SHENHEBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			shenhepush = intent.getIntExtra("VIVFDBNUMBER",0);
			// A zero count is ignored, so this broadcast can show the review badge but never hide
			// it.
			if(shenhepush != 0){
				RefreshNotice(vivfdb, shenhepush);
			}
		}
	}


}
