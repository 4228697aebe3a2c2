/*
 * Holds process-wide state for the app. onCreate stores the instance for the static getContext and
 * starts the foreground tracker and the push client. Login data comes in through saveLoginInfo,
 * which keeps the user in memory, writes it as a serialized file in the app's files directory and
 * stores the company config as JSON text in preferences. getCurUser reloads that file when memory
 * is empty, so the uid, role and per-store check-in calls that go through getLoginUid still work
 * after a process restart. Member choice lists, the data slot and the sync counters live only in
 * memory and are lost with the process.
 */
package com.ixvolio.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.igexin.sdk.PushManager;
import com.ixvolio.app.bean.MemberBean;
import com.ixvolio.app.bean.User;
import com.ixvolio.app.bean.Yd;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.CheckInMsg;
import com.ixvolio.app.presenter.Foreground;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.service.GeTuiIntentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局应用程序类：保存登录信息、当前用户与角色、配置属性、离线模式与同步状态
 */
public class AppContext extends Application {

	/**
	 * Preference file behind getProperty and setProperty, including the cpyconfig and device_id
	 * keys.
	 */
	private static final String PREFS_PROPERTY = "app_config";
	/**
	 * Separate preference file used only by getSharedPreferencesValue and
	 * saveValueToSharedPreferences, so its keys never collide with the property file.
	 */
	private static final String PREFS_VALUE = "app_values";
	/**
	 * Java-serialized User written by saveLoginInfo and read back by getCurUser.
	 */
	private static final String USER_FILE = "login_user.dat";

	/**
	 * Set in onCreate; getContext returns null before the Application has been created.
	 */
	private static AppContext instance;

	/** 拍照模式属性的键："system" 系统相机，"usr" 自定义相机 */
	public final String photomodel = "photomodel";

	/**
	 * Cached logged-in user; null until login, or until getCurUser loads it from the file.
	 */
	private User curUser;
	private List<Yd> yds = new ArrayList<Yd>();
	private Object data;
	private boolean tabHostAlive;

	private List<MemberBean> mChoiceMemberLst = new ArrayList<MemberBean>();
	private List<MemberBean> mApprChoiceLst = new ArrayList<MemberBean>();
	private List<MemberBean> mLeadChoiceLst = new ArrayList<MemberBean>();
	private List<MemberBean> mQunzuChoiceLst = new ArrayList<MemberBean>();

	private boolean syncData;
	private Date syncStartDate;
	/**
	 * Size of the current sync run and its processed counts; setSyncRecSize resets them together.
	 */
	private int syncDataSize, syncDataDec, syncDataInc;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any caller uses getContext.
		instance = this;
		Foreground.get();
		// The push client is initialised before its intent service is registered.
		PushManager.getInstance().initialize(this);
		PushManager.getInstance().registerPushIntentService(this, GeTuiIntentService.class);
	}

	public static Context getContext() {
		return instance;
	}

	/*----------------- 登录信息 -----------------*/

	/** 保存登录信息：当前用户、所辖业代、公司配置 */
	public void saveLoginInfo(User user, List<Yd> ydlst, JSONObject cpyconfig, boolean rememberMe) {
		curUser = user;
		// A null list becomes empty, so callers can iterate yds without a null check.
		yds = ydlst == null ? new ArrayList<Yd>() : ydlst;
		// Stored as JSON text; a missing config is saved as an empty object, so getCpyConfig still
		// parses it and returns empty values.
		setProperty("cpyconfig", cpyconfig == null ? "{}" : cpyconfig.toString());
		// The password is blanked only for the file write and restored afterwards, so the
		// in-memory user keeps it either way; with rememberMe false, the user reloaded after a
		// restart has an empty password.
		String pwd = user.getPwd();
		if (!rememberMe) {
			user.setPwd("");
		}
		// Write failures are only printed; the in-memory login stays valid, but the file may then
		// be missing or stale.
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(userFile()));
			out.writeObject(user);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		user.setPwd(pwd);
	}

	/** 保存即时通讯配置 */
	public void saveImInfo(JSONObject im) {
		ApiConst.sdkappid = JSONUtil.getString(im, "sdkappid");
		ApiConst.accttyp = JSONUtil.getString(im, "accttyp");
		ApiConst.usrsig = JSONUtil.getString(im, "usrsig");
		ApiConst.pubcpygrpid = JSONUtil.getString(im, "pubcpygrpid");
	}

	/** 当前登录用户；应用重启后从上次保存的登录信息读取 */
	public User getCurUser() {
		// Reads from disk only when nothing is cached; a failed read or cast leaves curUser null
		// and returns null.
		if (curUser == null && userFile().exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(userFile()));
				curUser = (User) in.readObject();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return curUser;
	}

	public long getLoginUid() {
		User user = getCurUser();
		// 0 stands for no logged-in user and is passed on as the operator id by the check-in calls
		// below.
		return user == null ? 0 : user.getUid();
	}

	/** 当前用户的移动端角色 */
	public String getCurMobileRole() {
		User user = getCurUser();
		return user == null ? null : user.getMobilerole();
	}

	/** 公司配置项，未配置时为"" */
	public String getCpyConfig(String key) {
		try {
			// Parses the stored JSON on every call; a malformed value yields "" instead of an
			// exception.
			return JSONUtil.getString(new JSONObject(getProperty("cpyconfig", "{}")), key);
		} catch (JSONException e) {
			return "";
		}
	}

	private File userFile() {
		return new File(getFilesDir(), USER_FILE);
	}

	/** 设备标识，作为登录的 token */
	public String getDeviceId_2() {
		// Falls back to a random UUID saved under device_id when ANDROID_ID is null or empty, so
		// later calls return the same value.
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			id = getProperty("device_id");
			if (id == null) {
				id = UUID.randomUUID().toString();
				setProperty("device_id", id);
			}
		}
		return id;
	}

	/** 推送客户端标识 */
	public String getPushcid() {
		return PushManager.getInstance().getClientid(this);
	}

	/*----------------- 配置属性 -----------------*/

	public String getProperty(String key) {
		return getSharedPreferences(PREFS_PROPERTY, MODE_PRIVATE).getString(key, null);
	}

	public String getProperty(String key, String defValue) {
		return getSharedPreferences(PREFS_PROPERTY, MODE_PRIVATE).getString(key, defValue);
	}

	public void setProperty(String key, String value) {
		// commit writes synchronously, so the value is on disk when this returns.
		getSharedPreferences(PREFS_PROPERTY, MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** 按日保存的属性（值为保存当日的日号） */
	public String getPropertyDate(String key, String defValue) {
		// Stored under key + "_date". For example, key "sign" uses the property "sign_date", so it
		// never overwrites the plain property of the same key.
		return getProperty(key + "_date", defValue);
	}

	public void setPropertyDate(String key, String value) {
		setProperty(key + "_date", value);
	}

	public String getPhotomodel() {
		// Returns the key name "photomodel", not a stored value.
		return photomodel;
	}

	public String getSharedPreferencesValue(String key) {
		// A missing key reads as "" here, unlike getProperty, which returns null.
		return getSharedPreferences(PREFS_VALUE, MODE_PRIVATE).getString(key, "");
	}

	public void saveValueToSharedPreferences(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences(PREFS_VALUE, MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/*----------------- 页面间数据 -----------------*/

	public Object getData() {
		// One shared slot for handing an object between screens; a later setData replaces it.
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setTabHostAlive(boolean alive) {
		tabHostAlive = alive;
	}

	/**
	 * The getters return the live lists, so a caller's changes are seen by every other reader
	 * until a setter swaps the list.
	 */
	public List<MemberBean> getmChoiceMemberLst() {
		return mChoiceMemberLst;
	}

	public void setmChoiceMemberLst(List<MemberBean> lst) {
		mChoiceMemberLst = lst;
	}

	public List<MemberBean> getmApprChoiceLst() {
		return mApprChoiceLst;
	}

	public void setmApprChoiceLst(List<MemberBean> lst) {
		mApprChoiceLst = lst;
	}

	public List<MemberBean> getmLeadChoiceLst() {
		return mLeadChoiceLst;
	}

	public void setmLeadChoiceLst(List<MemberBean> lst) {
		mLeadChoiceLst = lst;
	}

	public List<MemberBean> getmQunzuChoiceLst() {
		return mQunzuChoiceLst;
	}

	public void setmQunzuChoiceLst(List<MemberBean> lst) {
		mQunzuChoiceLst = lst;
	}

	/*----------------- 网络与离线 -----------------*/

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and having no active network both count as not connected.
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * 设置门店的在线/离线模式。flag 与 Sales 的 offline 字段同义：true 为在线，false 为离线；
	 * 保存在当日该门店的拜访记录上
	 */
	public void setOffline(long custid, boolean flag) {
		// Looks up the record by store and current user. When no record exists, one is created
		// with the date and mode; otherwise only its online flag is updated.
		DBHelper db = DBHelper.getInstance(this);
		CheckInMsg chck = db.getCurChckinMsg(custid, getLoginUid());
		if (chck == null) {
			chck = new CheckInMsg();
			chck.custid = custid;
			chck.optusr = getLoginUid();
			chck.optdat = PubUtil.formatDate(new Date());
			chck.online = flag;
			db.save(chck);
		} else {
			chck.online = flag;
			db.updateChckinOnline(chck);
		}
	}

	/** 该门店是否处于离线模式 */
	public boolean isOffLineMode(long custid) {
		return DBHelper.getInstance(this).isOfflineModel(custid, getLoginUid());
	}

	/** 离店：当日拜访记录的步骤置为99 */
	public void saveChckinLeave(long custid) {
		DBHelper.getInstance(this).updateChckinStep(custid, getLoginUid(), 99);
	}

	public void updateChckinNextStep(long custid) {
		DBHelper.getInstance(this).updateChckinNextStep(custid, getLoginUid());
	}

	/*----------------- 离线数据同步 -----------------*/

	public boolean isSyncData() {
		return syncData;
	}

	public void startSyncData() {
		// Records the start time of each run. stopSyncData clears only the flag, so
		// getSyncStartDate still returns the last start.
		syncData = true;
		syncStartDate = new Date();
	}

	public void stopSyncData() {
		syncData = false;
	}

	/** 本次同步的记录数，已处理数清零 */
	public void setSyncRecSize(int size) {
		// Call this before a run's records are processed. It sets the total and clears both
		// processed counts; for example, size 20 followed by three decSyncRec calls gives 20 and
		// 3.
		syncDataSize = size;
		syncDataDec = 0;
		syncDataInc = 0;
	}

	/** 处理完一条记录 */
	public void decSyncRec() {
		syncDataDec++;
	}

	public int getSyncDataSize() {
		return syncDataSize;
	}

	public int getSyncDataDec() {
		return syncDataDec;
	}

	public int getSyncDataInc() {
		return syncDataInc;
	}

	public Date getSyncStartDate() {
		return syncStartDate;
	}
}
