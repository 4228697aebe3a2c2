/*
 * Static client that turns each app action into one HTTP POST and wraps the reply in a typed
 * Result subclass. Lookups name the server-side query in "objId" and go to ApiConst.READ_URL.
 * Writes, and some searches, name a "funcId" and go to ApiConst.WRITE_URL. Plain requests are JSON
 * bodies sent through post(String, JSONObject), which stamps client_os; requests with photos go as
 * string params plus files through ApacheHttpClient.doPost, and the local files are deleted once
 * the server reports success. Most methods catch every Exception, log it and return a fresh result
 * with code "5444" and the exception message, so callers check the result code rather than
 * catching. For customers that AppContext.isOffLineMode reports as offline, several save methods
 * store the payload locally through saveSyncData, and the sync* methods bundle prefetches into a
 * keyed SyncDataResult map.
 */
package com.ixvolio.app.api;

import android.graphics.Bitmap;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.BaseAgm;
import com.ixvolio.app.bean.BaseCheck;
import com.ixvolio.app.bean.BaseComment;
import com.ixvolio.app.bean.BaseToPic;
import com.ixvolio.app.bean.CrossChckBean;
import com.ixvolio.app.bean.DateWorkBean;
import com.ixvolio.app.bean.DefProd;
import com.ixvolio.app.bean.EquMsgDto;
import com.ixvolio.app.bean.MkInfoBean;
import com.ixvolio.app.bean.ReturnOrdMsgBean;
import com.ixvolio.app.bean.SaveSales;
import com.ixvolio.app.bean.Saveformbean;
import com.ixvolio.app.bean.StochckBC;
import com.ixvolio.app.bean.VivTmpl;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.Prod;
import com.ixvolio.app.db.entities.SyncData;
import com.ixvolio.app.http.ApacheHttpClient;
import com.ixvolio.app.http.HttpClientException;
import com.ixvolio.app.result.AgmClsRptResult;
import com.ixvolio.app.result.AgmLstResult;
import com.ixvolio.app.result.AgmResult;
import com.ixvolio.app.result.ApprLstByApprResult;
import com.ixvolio.app.result.ApprLstByAssResult;
import com.ixvolio.app.result.ApprLstByCreResult;
import com.ixvolio.app.result.AudiFlwResult;
import com.ixvolio.app.result.AuditAgmResult;
import com.ixvolio.app.result.CallonSumResult;
import com.ixvolio.app.result.ChangProdResult;
import com.ixvolio.app.result.CheckInResult;
import com.ixvolio.app.result.CommentResult;
import com.ixvolio.app.result.CurSgwkmsResult;
import com.ixvolio.app.result.CurVistSumResult;
import com.ixvolio.app.result.CustAgmAppResult;
import com.ixvolio.app.result.CustByLocResult;
import com.ixvolio.app.result.CustCalcResult;
import com.ixvolio.app.result.CustChckResult;
import com.ixvolio.app.result.CustFilterSumResult;
import com.ixvolio.app.result.CustTaskListResult;
import com.ixvolio.app.result.CustchnResult;
import com.ixvolio.app.result.CustdtResult;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.DelOrdResult;
import com.ixvolio.app.result.DeliProdResult;
import com.ixvolio.app.result.DeliverySumResult;
import com.ixvolio.app.result.EcweihuResult;
import com.ixvolio.app.result.EquMsgResult;
import com.ixvolio.app.result.FindCrossNoticeResult;
import com.ixvolio.app.result.FindCurProdBatResult;
import com.ixvolio.app.result.FindImUerResult;
import com.ixvolio.app.result.FindSGWorkTimeResult;
import com.ixvolio.app.result.FlowDtResult;
import com.ixvolio.app.result.FlowResult;
import com.ixvolio.app.result.GetGnFormResult;
import com.ixvolio.app.result.GnCustTmpResult;
import com.ixvolio.app.result.GnFormResult;
import com.ixvolio.app.result.GnTmpResult;
import com.ixvolio.app.result.HadDeliverySumResult;
import com.ixvolio.app.result.KAYDManagerDGResult;
import com.ixvolio.app.result.KPILstResult;
import com.ixvolio.app.result.LeaveAppmsgResult;
import com.ixvolio.app.result.LocalDBResult;
import com.ixvolio.app.result.LogResult;
import com.ixvolio.app.result.LoginResult;
import com.ixvolio.app.result.LookFlwResult;
import com.ixvolio.app.result.MarketInfoResult;
import com.ixvolio.app.result.MgrCustFilterSumResult;
import com.ixvolio.app.result.MgrKPILstResult;
import com.ixvolio.app.result.MgrOrdProdResult;
import com.ixvolio.app.result.MgrOrdSumResult;
import com.ixvolio.app.result.MgrRouteGuidResult;
import com.ixvolio.app.result.MgrVistSumResult;
import com.ixvolio.app.result.MsgSumResult;
import com.ixvolio.app.result.NotDeliveryResult;
import com.ixvolio.app.result.NoticeLstResult;
import com.ixvolio.app.result.OrdSumMgrResult;
import com.ixvolio.app.result.OrdSumProdMgrResult;
import com.ixvolio.app.result.OrdSumProdResult;
import com.ixvolio.app.result.OrdSumResult;
import com.ixvolio.app.result.OrderByCustResult;
import com.ixvolio.app.result.OrderResult;
import com.ixvolio.app.result.PosExecResult;
import com.ixvolio.app.result.ProdBatMsgResult;
import com.ixvolio.app.result.ProdLstResult;
import com.ixvolio.app.result.RepsByDrvResult;
import com.ixvolio.app.result.ResetDGResult;
import com.ixvolio.app.result.RespCustFilterSumResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.ReturnOrdMsgResult;
import com.ixvolio.app.result.RouteGuideResult;
import com.ixvolio.app.result.SGCustResult;
import com.ixvolio.app.result.SalOrgResult;
import com.ixvolio.app.result.SalePmtResult;
import com.ixvolio.app.result.SaleRptProdResult;
import com.ixvolio.app.result.SaveCrossResult;
import com.ixvolio.app.result.SaveEquAppResult;
import com.ixvolio.app.result.SaveEquChckRepMsgResult;
import com.ixvolio.app.result.SaveFlowApprResult;
import com.ixvolio.app.result.SaveFormDataResult;
import com.ixvolio.app.result.SaveMarketInfoResult;
import com.ixvolio.app.result.SaveOrderResult;
import com.ixvolio.app.result.SavePosChckResult;
import com.ixvolio.app.result.SaveSGCheckinResult;
import com.ixvolio.app.result.SaveSGWKPlnMsgResult;
import com.ixvolio.app.result.SaveSalesResult;
import com.ixvolio.app.result.SaveStoreChckResult;
import com.ixvolio.app.result.StochckByCustidResult;
import com.ixvolio.app.result.SyncDataResult;
import com.ixvolio.app.result.ThordByCutidResult;
import com.ixvolio.app.result.TeamLocResult;
import com.ixvolio.app.result.UpdDefProdResult;
import com.ixvolio.app.result.UpdDoorImgResult;
import com.ixvolio.app.result.UpdECImgResult;
import com.ixvolio.app.result.UpdVerResult;
import com.ixvolio.app.result.VisitByLocResult;
import com.ixvolio.app.result.VisitMgrResult;
import com.ixvolio.app.result.VistSumResult;
import com.ixvolio.app.result.VivAgmResult;
import com.ixvolio.app.result.VivPosTmplResult;
import com.ixvolio.app.result.VivTmplDtResult;
import com.ixvolio.app.result.VivTmplResult;
import com.ixvolio.app.result.WarehouseResult;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类：处理RPC通信
 *
 */
public class ApiClient {
	
	/**
	 * Log tag passed to LogUtil.d by the catch blocks that log failures.
	 */
	private static String TAG = "ApiClient";
	
	/**
	 * Number of download attempts getNetBitmap makes. The third consecutive HttpClientException is
	 * rethrown; earlier ones lead to a one-second pause and another try.
	 */
	private static final int RETRY_TIME = 3;

	/**
	 * Formats coordinates with exactly six decimals for saveApprCustInfo. For example, 31.2
	 * becomes "31.200000" and 121.4737019 is rounded to "121.473702".
	 */
	private static DecimalFormat ndf=new DecimalFormat("0.000000");
	/**
	 * Day-only pattern shared by all calls. It keys offline records by day in saveSyncData and
	 * formats ivtdat and start/end dates in the request bodies.
	 */
	private static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Timestamp pattern with seconds. It is used only for the modification lines appended to an
	 * existing offline record's synclog.
	 */
	private static SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


	/**
	 * Marks a request body with __ZIP=1, and a null object is ignored. Only login calls this, so
	 * only the login request carries the flag.
	 */
	private static void setZipParam(JSONObject json) throws JSONException {
		if(json!=null){
			json.put("__ZIP", 1);
		}
	}

	/**
	 * Posts an already serialised JSON string unchanged. Unlike the JSONObject overload it adds no
	 * client_os field, and an HttpClientException propagates to the caller.
	 */
	public static String post(String url, String jsonStr) throws HttpClientException {
		return ApacheHttpClient.doPostByJson(url, jsonStr);
	}
	
	/**
	 * Every JSONObject request in this class goes through here. It adds client_os=android to the
	 * caller's object, which mutates it, before serialising. A JSONException from that put is only
	 * printed and the request is still sent.
	 */
	private static String post(String url,JSONObject json) throws HttpClientException {
		try {
			json.put("client_os", "android");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ApacheHttpClient.doPostByJson(url, json.toString());
	}

	/**
	 * 用户登录
	 * 
	 * @param account
	 *            用户名
	 * @param pwd
	 *            密码
	 * @return
	 * @throws AppException
	 */
	public static LoginResult login(AppContext appContext, String account,
			String pwd, String version) throws AppException {
		// Builds the login body from the account, the password and AppContext.getDeviceId_2() as
		// token. Version, platform and pushcid are added only when version is non-empty, so a null
		// or empty version sends just the three credential fields. Any failure returns a
		// LoginResult with code "5444" instead of throwing.
		LoginResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("username", account);
			json.put("password", pwd);
			json.put("token", appContext.getDeviceId_2());
			if(!StringUtils.isEmpty(version)){
				json.put("version", version);
				json.put("platform", "android");
				json.put("pushcid", appContext.getPushcid());
			}
			setZipParam(json);
			// loadBalanceService runs before ApiConst.LOGIN_URL is read on the next line, so any
			// change it makes to ApiConst is already in place for this request.
			ApiConst.loadBalanceService();
			result = LoginResult.parse(post(ApiConst.LOGIN_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			// Every failure in building the JSON, posting or parsing ends here. Code "5444" and
			// the exception message stand in for a parsed reply, and the same shape repeats in the
			// request methods below.
			result = new LoginResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends the current version code with platform android to CHCKVER_URL and parses the reply
	 * into UpdVerResult. It sets no __ZIP flag and no token, unlike login.
	 */
	public static UpdVerResult checkVersion(AppContext appContext,
			String currVersionCode) throws AppException {
		UpdVerResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("version", currVersionCode);
			json.put("platform", "android");
			result = UpdVerResult.parse(post(ApiConst.CHCKVER_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new UpdVerResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Posts only the account to LOGOUT_URL. The Result created before the try is replaced by the
	 * parsed reply or, on failure, by one carrying code "5444".
	 */
	public static Result logout(AppContext appContext,
			String acct) throws AppException {
		Result result = new Result();
		try {
			JSONObject json = new JSONObject();
			json.put("acct", acct);
			result = Result.parse(post(ApiConst.LOGOUT_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new UpdVerResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends account, old password and new password to CHGPWD_URL. The outcome is read from the
	 * parsed Result's code.
	 */
	public static Result changepassword(AppContext appContext,String acct, String oldpwd, String newpwd)
			throws AppException {
		Result result = new Result();
		try {
			JSONObject json = new JSONObject();
			json.put("acct", acct);
			json.put("oldpwd", oldpwd);
			json.put("newpwd", newpwd);
			result = Result.parse(post(ApiConst.CHGPWD_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new UpdVerResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Downloads an image with up to RETRY_TIME attempts. The first failure sets time to 1 and the
	 * second to 2, and each is followed by a one-second sleep and a retry. The third failure sets
	 * time to 3, which is not below RETRY_TIME, so the exception is printed and rethrown as
	 * AppException.http. A successful attempt returns at once.
	 */
	public static Bitmap getNetBitmap(String url) throws AppException{
		Bitmap bitmap = null;
		int time=0;
		while (true) {
			try {
				bitmap=ApacheHttpClient.downloadBitmap(url);
			} catch (HttpClientException e) {
				if(++time>=RETRY_TIME){
					e.printStackTrace();
					throw AppException.http(e);
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					// wait interrupted, retry right away
				}
				if(time<RETRY_TIME){
					continue;
				}
			}
			// Reached only after downloadBitmap returned without an exception. Whatever it
			// returned, null included, is passed on as is.
			return bitmap;
		}
	}

	/**
	 * 登陆后修改密码
	 * @param appContext
	 * @param acct
	 * @param oldpwd
	 * @param newpwd
	 * @return
	 * @throws AppException
	 */
	public static Result changePass(AppContext appContext,String acct, String oldpwd, String newpwd)
			throws AppException {
		// Sends the same three fields to the same CHGPWD_URL endpoint as changepassword, so both
		// produce the same request for the same arguments.
		Result result = new Result();
		try {
			JSONObject json = new JSONObject();
			json.put("acct", acct);
			json.put("oldpwd", oldpwd);
			json.put("newpwd", newpwd);
			result = Result.parse(post(ApiConst.CHGPWD_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new UpdVerResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 客户定位查询
	 *
	 * @param appContext
	 * @param cpycod
	 * @param lng
	 * @param lat
	 * @param keyword
	 * @param distance
	 * @param calldaywks
	 * @param ymordflg
	 * @param callflg
	 * @return
	 * @throws AppException
	 */
	public static CustByLocResult getCustByLoc(AppContext appContext,
			String cpycod, String lng, String lat, String keyword, String searchflg,
			int distance, String[] cycles, String[] calldaywks, int ymordflg, String callflg)
			throws AppException {
		// Searches customers around a point through the getCustByLoc function on WRITE_URL, with
		// the coordinates passed as strings unchanged. Distance is sent only when positive. cycles
		// and calldaywks are each joined into a string, but in different shapes, as traced below.
		// ymordflg and callflg are put in every request, and parse is used here while the Resp,
		// Mgr and ChnMgr variants have their own parse methods on the same result type.
		CustByLocResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getCustByLoc");
			json.put("cpycod", cpycod);
			json.put("lng", lng);
			json.put("lat", lat);
			json.put("keyword", keyword);
			json.put("searchflg", searchflg);
			// A distance of zero or less leaves the key out rather than sending 0.
			if (distance > 0) {
				json.put("distance", distance);
			}
			json.put("searchflg", searchflg);
			if(cycles!=null && cycles.length>0){
				// Cycles become a parenthesised list. The buffer starts with a -99 sentinel so the
				// first real entry can take a leading comma like the rest. For example, {"1", "",
				// "3"} builds "(-99,1,3", with the empty entry skipped.
				StringBuffer sb=new StringBuffer("(-99");
				for (String c : cycles) {
					if(!StringUtils.isEmpty(c))
						sb.append(",").append(c);
				}

				// If nothing was appended, the buffer still equals the sentinel and no cycles key
				// is sent. Otherwise ")" is added and the "-99," prefix removed, so "(-99,1,3" is
				// sent as "(1,3)".
				if(!"(-99".equals(sb.toString())){
					json.put("cycles", sb.append(")").toString().replace("-99,", ""));
				}
			}
			if(calldaywks!=null && calldaywks.length>0){
				// Call weekdays are joined with a leading comma and no brackets, so {"1", "5"}
				// gives ",1,5". An array holding only empty strings gives "", and then the key is
				// omitted.
				StringBuffer sb=new StringBuffer("");
				for (String c : calldaywks) {
					if(!StringUtils.isEmpty(c))
						sb.append(",").append(c);
				}

				if(!"".equals(sb.toString())){
					json.put("calldaywks", sb.toString());
				}
			}
			json.put("ymordflg", ymordflg);
			json.put("callflg", callflg);
			result = CustByLocResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustByLocResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	/**
	 * Location search variant that adds chckflg, agmflg, flwflg, callflg and a channel list. The
	 * reply goes through CustByLocResult.parseResp. A null String value passed to JSONObject.put
	 * removes that key, so null filters are simply absent from the body.
	 */
	public static CustByLocResult getCustByLocResp(AppContext appContext,
												   String cpycod, String lng, String lat, String keyword, String searchflg,
												   int distance, String chckflg, String agmflg, String flwflg,String[] chnflgs,String callflg)
			throws AppException {
		CustByLocResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getCustByLocResp");
			json.put("cpycod", cpycod);
			json.put("lng", lng);
			json.put("lat", lat);
			json.put("keyword", keyword);
			json.put("searchflg", searchflg);
			if (distance > 0) {
				json.put("distance", distance);
			}
			json.put("searchflg", searchflg);
			json.put("chckflg", chckflg);
			json.put("agmflg", agmflg);
			json.put("flwflg", flwflg);
			json.put("callflg", callflg);
			// Channel flags are joined with a trailing comma, so {"A", "", "B"} gives "A,B,". A
			// non-null array with only empty entries sends an empty string, while a null array
			// sends no key.
			if(chnflgs!=null){
				StringBuffer sb=new StringBuffer();
				for(String str:chnflgs) {
					if (!StringUtils.isEmpty(str))
						sb.append(str).append(",");
				}
				json.put("chnflgs", sb.toString());
			}
			result = CustByLocResult.parseResp(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustByLocResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	/**
	 * Same filters as getCustByLocResp but without a company code, under funcId getCustByLocMgr.
	 * The reply goes through parseMgr.
	 */
	public static CustByLocResult getCustByLocMgr(AppContext appContext,
												  String lng, String lat, String keyword, String searchflg,
												  int distance, String chckflg, String agmflg, String flwflg,String[] chnflgs,String callflg)
			throws AppException {
		CustByLocResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getCustByLocMgr");
			json.put("lng", lng);
			json.put("lat", lat);
			json.put("keyword", keyword);
			json.put("searchflg", searchflg);
			if (distance > 0) {
				json.put("distance", distance);
			}
			json.put("searchflg", searchflg);
			json.put("chckflg", chckflg);
			json.put("agmflg", agmflg);
			json.put("flwflg", flwflg);
			json.put("callflg", callflg);
			// Joined the same way as in getCustByLocResp, with a trailing comma after each
			// non-empty flag.
			if(chnflgs!=null){
				StringBuffer sb=new StringBuffer();
				for(String str:chnflgs) {
					if (!StringUtils.isEmpty(str))
						sb.append(str).append(",");
				}
				json.put("chnflgs", sb.toString());
			}
			result = CustByLocResult.parseMgr(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustByLocResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	/**
	 * Location search limited to channels. Channel codes are quoted and wrapped with the same -99
	 * sentinel used for cycles in getCustByLoc: {"A", "B"} builds "(-99,'A','B'" and is sent as
	 * "('A','B')". If there are no non-empty codes, no chns key is sent.
	 */
	public static CustByLocResult getCustByLocChnMgr(AppContext appContext,
												  String cpycod, String lng, String lat, String keyword, String searchflg,
												  int distance, String[] chns)
			throws AppException {
		CustByLocResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getCustByLocChnMgr");
			json.put("cpycod", cpycod);
			json.put("lng", lng);
			json.put("lat", lat);
			json.put("keyword", keyword);
			json.put("searchflg", searchflg);
			if (distance > 0) {
				json.put("distance", distance);
			}
			json.put("searchflg", searchflg);
			if(chns!=null && chns.length>0){
				StringBuffer sb=new StringBuffer("(-99");
				for (String c : chns) {
					if(!StringUtils.isEmpty(c))
						sb.append(",'").append(c).append("'");
				}

				if(!"(-99".equals(sb.toString())){
					json.put("chns", sb.append(")").toString().replace("-99,", ""));
				}
			}
			result = CustByLocResult.parseChnMgr(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustByLocResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Fetches the per-user customer figures through the findCustCalcByUid lookup. uid is written
	 * onto the result after the try, so both a parsed result and a failure result carry the uid
	 * that was asked for.
	 */
	public static CustCalcResult findCustCalcByUid(AppContext appContext, long uid) throws AppException {
		CustCalcResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findCustCalcByUid");
			json.put("uid", uid);
			result = CustCalcResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustCalcResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		result.uid=uid;
		return result;
	}

	/**
	 * Asks for two lookups, findCustdt and findCallingCust, in one request by listing both in
	 * objId separated by a comma. CustdtResult.parse reads the combined reply, and no custid is
	 * stamped on the result.
	 */
	public static CustdtResult findCustDtByCustid(AppContext appContext, long custid) throws AppException {
		CustdtResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findCustdt,findCallingCust");
			json.put("custid", custid);
			result = CustdtResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustdtResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	/**
	 * Fetches a customer's agreement applications. custid is stamped after the try, so a failure
	 * result still names the customer it was for.
	 */
	public static CustAgmAppResult findAgmAppLstByCustid(AppContext appContext, long custid) throws AppException {
		CustAgmAppResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findAgmAppLstByCustid");
			json.put("custid", custid);
			result = CustAgmAppResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustAgmAppResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		result.custid=custid;
		return result;
	}

	/**
	 * Same request shape as findAgmAppLstByCustid with a different lookup and result type. custid
	 * is likewise set on both the parsed and the failure result.
	 */
	public static CustChckResult findChckByCustid(AppContext appContext, long custid) throws AppException {
		CustChckResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findChckByCustid");
			json.put("custid", custid);
			result = CustChckResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustChckResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		result.custid=custid;
		return result;
	}

	/**
	 * 提交陈列申请信息
	 * @param appContext
	 * @param vid
	 * @param pitmid
	 * @param custid
	 * @param itmnam
	 * @param startdat
	 * @param enddat
	 * @param fee
	 * @param feeunit
	 * @param qty
	 * @param qtyunit
	 * @param location
	 * @param info
	 * @param apprsta
	 * @param apprmsg
	 * @param picids
	 * @param dts
	 * @param picFiles
	 * @return
	 * @throws AppException
	 */
	public static Result saveVivAgmAppMsg(AppContext appContext, long vid,
			long pitmid, long custid, String itmnam, String startdat,
			String enddat, String fee, String feeunit, String qty,
			String qtyunit, String location, String info, String apprsta,
			String apprmsg, String picids, List<BaseAgm> dts, Map<String, File> picFiles, String custnam, String agmsty)
			throws AppException {
		// Submits an agreement application with photos as a multipart request. Scalar fields go in
		// as strings (ids by concatenation, so vid 12 becomes "12"), and the detail rows are
		// serialised into one JSON array string under dtlst. In offline mode nothing is sent:
		// params and files go to the map overload of saveSyncData and the files stay on disk.
		// Online, the files are deleted only when the parsed reply is successful.
		Result result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "saveVivAgmAppMsg");
			params.put("uploadflg", "1");
			params.put("pitmid", pitmid + "");
			params.put("custid", custid + "");
			params.put("vid", vid + "");
			params.put("itmnam", itmnam);
			params.put("startdat", startdat);
			params.put("enddat", enddat);
			params.put("fee", fee);
			params.put("feeunit", feeunit);
			params.put("qty", qty);
			params.put("qtyunit", qtyunit);
			params.put("location", location);
			params.put("info", info);
			params.put("apprsta", apprsta);
			params.put("apprmsg", apprmsg);
			params.put("picids", picids);
			params.put("agmsty", "0");

			// Each BaseAgm becomes {fldid, fldstr, pstycod, ord}. A null or empty list still sends
			// dtlst as "[]".
			JSONArray dtarray = new JSONArray();
			for (int i = 0; dts != null && i < dts.size(); i++) {
				JSONObject jsondata = new JSONObject();
				BaseAgm obj = dts.get(i);
				jsondata.put("fldid", obj.fldid);
				jsondata.put("fldstr", obj.fldstr);
				jsondata.put("pstycod", obj.pstycod);
				jsondata.put("ord", obj.ord);
				dtarray.put(jsondata);
			}
			params.put("dtlst", dtarray.toString());
			
			// The act label names the offline record. If DBHelper.findNeedSyncData returns a
			// pending record for this customer, act and day, saveSyncData overwrites its payload
			// instead of adding a second one.
			if(appContext.isOffLineMode(custid)){
				String act = "协议";
				result = saveSyncData(appContext, custid, custnam, act, params, picFiles);
			}else{
				result = Result.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
				if (result.isSuccessful()) {
					deleteFiles(picFiles);
				}
			}

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	/**
	 * Loads a customer's default products. custid and custnam are set only after a successful
	 * parse, so a failure result leaves them unset. syncCustOrderData uses this call for its first
	 * map entry.
	 */
	public static DefProdResult getDefProdByCustId(AppContext appContext, long custid,String custnam)
			throws AppException {
		DefProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getDefProdByCustId");
			json.put("custid", custid);
			result = DefProdResult.parse(post(ApiConst.WRITE_URL, json));
			result.custid=custid;
			result.custnam=custnam;

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new DefProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends act and the product id array for one customer under updateDefProd. The Long[] is
	 * handed to JSONObject.put as is.
	 */
	public static UpdDefProdResult updateDefProd(AppContext appContext,
			long custid, String act, Long[] prodids) throws AppException {

		UpdDefProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "updateDefProd");
			json.put("custid", custid);
			json.put("act", act);
			json.put("prodids", prodids);
			result = UpdDefProdResult.parse(post(ApiConst.WRITE_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new UpdDefProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	
	/**
	 * Builds an order body with fixed sta "C", the ordsty label and one detail object per DefProd.
	 * Online it is posted and parsed as SaveOrderResult. Offline it is stored through the JSON
	 * overload of saveSyncData, and only the code and message of that Result are copied into a new
	 * SaveOrderResult, so order-specific fields keep their defaults.
	 */
	public static SaveOrderResult saveOrderMsg(AppContext appContext, String ordno,
			long custid,String srcno,String msg, List<DefProd> dtlst, String custnam) throws AppException {
		SaveOrderResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveOrderMsg");
			json.put("sta", "C");
			json.put("ordsty", "手机订单");
			json.put("custid", custid);
			json.put("ordno", ordno);
			json.put("srcno", srcno);
			json.put("msg", msg);
			JSONArray jsonarray = new JSONArray();
			// Each line carries price, qty and bqty with pkgcod, k from getK(), the g-prefixed
			// trio of the same shape, and the stock fields. A null or empty list sends an empty
			// dtlst array.
			for (int i = 0; dtlst != null && i < dtlst.size(); i++) {
				JSONObject prodjson = new JSONObject();
				DefProd prod=dtlst.get(i);
				prodjson.put("prodId", prod.prodid);
				prodjson.put("pri", prod.pri);
				prodjson.put("qty", prod.qty);
				prodjson.put("bqty", prod.bqty);
				prodjson.put("pkgcod", prod.pkgcod);
				prodjson.put("k", prod.getK());
				
				prodjson.put("gqty", prod.gqty);
				prodjson.put("gbqty", prod.gbqty);
				prodjson.put("gpkgcod", prod.gpkgcod);
				
				// ivtdat is formatted as yyyy-MM-dd only when present, so a null date leaves the
				// key out. ivtqty is put for every line.
				if(prod.ivtdat!=null)
					prodjson.put("ivtdat", sdf.format(prod.ivtdat));  
				prodjson.put("ivtqty", prod.ivtqty);
				jsonarray.put(prodjson);
			}
			json.put("dtlst", jsonarray);
			if(appContext.isOffLineMode(custid)){
				String act = "订单";
				Result r = saveSyncData(appContext, custid, custnam, act, json);
				result = new SaveOrderResult();
				result.setResultCod(r.getResultCod());
				result.setMsg(r.getMsg());
			}else{
				result = SaveOrderResult.parse(post(ApiConst.WRITE_URL, json));
			}


		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SaveOrderResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	
	/**
	 * Same order body as saveOrderMsg but under funcId saveAndSignOrderMsg, with no ivtdat or
	 * ivtqty per line and no offline branch. The reply goes through SaveOrderResult.parseSign.
	 */
	public static SaveOrderResult saveAndSignOrderMsg(AppContext appContext, String ordno,
			long custid,String srcno,String msg, List<DefProd> dtlst) throws AppException {
		SaveOrderResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveAndSignOrderMsg");
			json.put("sta", "C");
			json.put("ordsty", "手机订单");
			json.put("custid", custid);
			json.put("ordno", ordno);
			json.put("srcno", srcno);
			json.put("msg", msg);
			JSONArray jsonarray = new JSONArray();
			for (int i = 0; dtlst != null && i < dtlst.size(); i++) {
				JSONObject prodjson = new JSONObject();
				DefProd prod=dtlst.get(i);
				prodjson.put("prodId", prod.prodid);
				prodjson.put("pri", prod.pri);
				prodjson.put("qty", prod.qty);
				prodjson.put("bqty", prod.bqty);
				prodjson.put("pkgcod", prod.pkgcod);
				prodjson.put("k", prod.getK());

				prodjson.put("gqty", prod.gqty);
				prodjson.put("gbqty", prod.gbqty);
				prodjson.put("gpkgcod", prod.gpkgcod);

				jsonarray.put(prodjson);
			}
			json.put("dtlst", jsonarray);
			result = SaveOrderResult.parseSign(post(ApiConst.WRITE_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SaveOrderResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Fetches the findsalepmt lookup with no parameters. syncCustOrderData requests the same
	 * lookup combined with the product query in a single request.
	 */
	public static SalePmtResult findsalepmt(AppContext appContext) throws AppException {
		SalePmtResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findsalepmt");
			result = SalePmtResult.parse(post(ApiConst.READ_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SalePmtResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	/**
	 * Picks the product source. When appContext is non-null and the customer is in offline mode,
	 * it reads the local Prod table; otherwise it queries the server. A null appContext therefore
	 * takes the network path. On that path custid is stamped only after a successful parse.
	 */
	public static ProdLstResult findProdByCustId(AppContext appContext, long custid,String keyword) throws AppException {
		ProdLstResult result;
		if(appContext!=null&& appContext.isOffLineMode(custid)){
			result = findDBProdByCustId(appContext, custid,keyword);
		}else{
			try {
				JSONObject json = new JSONObject();
				json.put("objId", "findProdByCustId");
				json.put("custid", custid);
				json.put("keyword", keyword);
				result = ProdLstResult.parse(post(ApiConst.READ_URL, json));
				result.custid=custid;
	
			} catch (Exception e) {
				LogUtil.d(TAG, e.toString());
				result = new ProdLstResult();
				result.setResultCod("5444");
				result.setMsg(e.getMessage());
			}
		}
		return result;
	}
	/**
	 * Reads cached products through DBHelper, the rows that syncCustOrderData writes. A null list
	 * gives RESULTCODE_ERROR. Any list, even an empty one, gives RESULTCODE_SUCCESS with its rows
	 * appended to getLst(). An exception gives "5444".
	 */
	public static ProdLstResult findDBProdByCustId(AppContext appContext, long custid,String keyword) throws AppException {
		ProdLstResult result = new ProdLstResult();
		try {
			List<Prod> rs = DBHelper.getInstance(appContext).findProdByCustId(custid,keyword);
			// custid is set only once the query has returned, so an exception thrown by DBHelper
			// leaves it unset on the failure result.
			result.custid=custid;
			if (rs == null) {
				result.setResultCod(Result.RESULTCODE_ERROR);
				result.setMsg("查询失败！");
			} else {
				result.setResultCod(Result.RESULTCODE_SUCCESS);
				result.getLst().addAll(rs);
				result.setMsg("查询成功！");
			}
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询订单信息
	 * @param appContext
	 * @param uid
	 * @return
	 */
	public static OrdSumResult findOrdSumByUid(AppContext appContext, long uid) throws AppException {
		// Order summary for one user by uid. No id is stamped on the result.
		OrdSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByUid");
			json.put("uid", uid);
			result = OrdSumResult.parse(post(ApiConst.READ_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new OrdSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Same uid parameter as findOrdSumByUid, but it requests the findOrdSumByProd lookup and
	 * parses into OrdSumProdResult.
	 */
	public static OrdSumProdResult findOrdSumByProd(AppContext appContext, long uid) throws AppException {
		OrdSumProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByProd");
			json.put("uid", uid);
			result = OrdSumProdResult.parse(post(ApiConst.READ_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new OrdSumProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Looks up an order by its number alone and parses it with OrderResult.parse. findorddetail
	 * and finddeliveryorder also send custid and read the reply with DefProdResult.parseDelivery.
	 */
	public static OrderResult findorddt(AppContext appContext,
			String ordno) throws AppException {
		OrderResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findorddt");
			json.put("ordno", ordno);
			result = OrderResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new OrderResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Deletes an order by number through the write endpoint. The outcome is reported only through
	 * the DelOrdResult code and message.
	 */
	public static DelOrdResult deleteOrderMsg(AppContext appContext,
			String ordno) throws AppException {
		DelOrdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "deleteOrderMsg");
			json.put("ordno", ordno);
			result = DelOrdResult.parse(post(ApiConst.WRITE_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new DelOrdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Reads the comments attached to one execution record, identified by execid.
	 */
	public static CommentResult findComments(AppContext appContext, long execid) throws AppException {
		
		CommentResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findComments");
			json.put("execid", execid);
			result = CommentResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CommentResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Reads comments by customer id. The reply is read with CommentResult.parseCust instead of
	 * parse.
	 */
	public static CommentResult findCommentByCustId(AppContext appContext, long custid) throws AppException {
		
		CommentResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findCommentByCustId");
			json.put("custid", custid);
			result = CommentResult.parseCust(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CommentResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Posts a comment with execid, custid, replyuid, flg and msg. setFunc(flg) runs after the try,
	 * so both the parsed result and the failure result carry flg as their func value.
	 */
	public static Result addComment(AppContext appContext, long execid, long custid,String flg,String msg, long replyuid) throws AppException {
		
		Result result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "addComment");
			json.put("execid", execid);
			json.put("custid", custid);
			json.put("replyuid", replyuid);
			json.put("flg", flg);
			json.put("msg", msg);
			result = Result.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		result.setFunc(flg);
		return result;
	}
	/**
	 * Uploads images for a customer under updateDoorImg as multipart. The files are deleted only
	 * if the reply is successful, so a failed upload leaves them on disk.
	 */
	public static UpdDoorImgResult updateDoorImg(AppContext appContext,
			long custid, Map<String, File> picFiles) throws AppException {

		UpdDoorImgResult result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "updateDoorImg");
			params.put("uploadflg", "1");
			params.put("custid", custid + "");
			result = UpdDoorImgResult.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
			if(result.isSuccessful())
				deleteFiles(picFiles);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new UpdDoorImgResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Records a check-in for a customer, with the coordinates passed as the given strings. There
	 * is no offline branch, so it needs a working connection.
	 */
	public static CheckInResult saveCheckin(AppContext appContext,
			long custid, String lng, String lat)
			throws AppException {
		CheckInResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveCheckin");
			json.put("custid", custid);
			json.put("lng", lng);
			json.put("lat", lat);
			result = CheckInResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CheckInResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Same payload as saveCheckin under funcId saveMgrCheckin, parsed with CheckInResult.parseMgr.
	 */
	public static CheckInResult saveMgrCheckin(AppContext appContext,
											   long custid, String lng, String lat)
			throws AppException {
		CheckInResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveMgrCheckin");
			json.put("custid", custid);
			json.put("lng", lng);
			json.put("lat", lat);
			result = CheckInResult.parseMgr(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CheckInResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Requests the call-on summary and the user's leave applications in one request, with both
	 * lookup names in objId. optdat is sent only when non-empty; otherwise the key is absent.
	 */
	public static CallonSumResult findcallonsum(AppContext appContext, long uid,
			String optdat) throws AppException {
		CallonSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findcallonsum,findLeaveAppmsgByUid");
			json.put("uid", uid);
			if(!StringUtils.isEmpty(optdat))
			json.put("optdat", optdat);
			result = CallonSumResult.parse(post(ApiConst.READ_URL, json));
			// Post-processes the object just parsed. It runs only when parse did not throw, so
			// failure results skip it.
			CallonSumResult.procLeaveResult(result);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CallonSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	public static PosExecResult findposexec(AppContext appContext,
			long custid) throws AppException {
		PosExecResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findposexec");
			json.put("custid", custid);
			result = PosExecResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new PosExecResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		// custid is stamped after the try, so the failure result also carries it.
		result.custid=custid;
		return result;
	}

	/**
	 * Sends custid and sta unchanged under saveApprCuststa and returns the parsed Result.
	 */
	public static Result saveApprCuststa(AppContext appContext,
			long custid, String sta)
			throws AppException {
		Result result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveApprCuststa");
			json.put("custid", custid);
			json.put("sta", sta);
			result = Result.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Parameterless lookup findcustchns, parsed into CustchnResult.
	 */
	public static CustchnResult findcustchns(AppContext appContext) throws AppException {
		CustchnResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findcustchns");
			result = CustchnResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustchnResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Parameterless lookup findwarehouses, parsed into WarehouseResult.
	 */
	public static WarehouseResult findwarehouses(AppContext appContext) throws AppException {
		WarehouseResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findwarehouses");
			result = WarehouseResult.parse(post(ApiConst.READ_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new WarehouseResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Submits customer master data with photos as multipart. Optional text fields that arrive null
	 * are sent as "", so their keys are always present. custnam, address, linkman, telphone and
	 * deliaddr are passed as given. Numbers are turned into strings by concatenation, and lat/lng
	 * go through ndf. There is no offline branch, and files are deleted only on success.
	 */
	public static Result saveApprCustInfo(AppContext appContext,String apprsty,
			String custtyp, long custid, String othcod, String custnam,
			String chncod, String parent,
			String parentnam, String address, String linkman,
			String telphone, String whcod, String deliaddr,
			String payway, String prichn,
			String county, double lat, double lng,
			int callcycle, String callday, String firstcall, String impdeg,int callflg,Map<String, File> picFiles)
			throws AppException {
		Result result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "saveApprCustInfo");
			params.put("uploadflg", "1");
			params.put("apprsty", apprsty==null?"":apprsty);
			params.put("custtyp", custtyp==null?"":custtyp);
		    params.put("custid", custid + "");
		    params.put("custnam", custnam);
		    params.put("chncod", chncod==null?"":chncod);
		    params.put("parent", parent==null?"":parent);
		    params.put("parentnam", parentnam==null?"":parentnam);
		    params.put("othcod", othcod==null?"":othcod);
		    params.put("address", address);
		    params.put("linkman", linkman);
		    params.put("telphone", telphone);
		    params.put("whcod", whcod==null?"":whcod);
		    params.put("deliaddr", deliaddr);
		    params.put("payway", payway==null?"":payway);
		    params.put("prichn", prichn==null?"":prichn);
		    params.put("county", county==null?"":county);
		    params.put("callflg", callflg+"");
		    // ndf keeps six decimals, so a latitude of 31.2 is sent as "31.200000".
		    params.put("lat", ndf.format(lat));
		    params.put("lng", ndf.format(lng));
		    params.put("callcycle", callcycle + "");
		    params.put("callday", callday==null?"":callday);
		    params.put("firstcall", firstcall==null?"":firstcall);
		    params.put("impdeg", impdeg==null?"":impdeg);
			result = Result.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
			if(result.isSuccessful())
				deleteFiles(picFiles);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result= new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Visit summary for one responsible person by respid, parsed with VistSumResult.parse.
	 */
	public static VistSumResult findVistSumByResp(AppContext appContext,
			long respid) throws AppException {
		VistSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findVistSumByResp");
			json.put("respid", respid);
			result = VistSumResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new VistSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Visit summary aggregated under a manager id, parsed into MgrVistSumResult.
	 */
	public static MgrVistSumResult findVistSumByMgr(AppContext appContext,
			long mgrid) throws AppException {
		MgrVistSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findVistSumByMgr");
			json.put("mgrid", mgrid);
			result = MgrVistSumResult.parse(post(ApiConst.READ_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrVistSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Same result type as findVistSumByMgr, keyed by dirid and read with parsedir.
	 */
	public static MgrVistSumResult findVistSumByDir(AppContext appContext,
			long dirid) throws AppException {
		MgrVistSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findVistSumByDir");
			json.put("dirid", dirid);
			result = MgrVistSumResult.parsedir(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrVistSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Company-level visit summary. cpycod is a long here and the lookup is spelt findVistSumByCpy.
	 * The reply is read with parsecpy.
	 */
	public static MgrVistSumResult findVistSumBycpy(AppContext appContext,
			long cpycod) throws AppException {
		MgrVistSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findVistSumByCpy");
			json.put("cpycod", cpycod);
			result = MgrVistSumResult.parsecpy(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrVistSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Order summary under a manager id, parsed with MgrOrdSumResult.parse.
	 */
	public static MgrOrdSumResult findOrdSumByMgr(AppContext appContext,
			long mgrid) throws AppException {
		MgrOrdSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByMgr");
			json.put("mgrid", mgrid);
			result = MgrOrdSumResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrOrdSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Company-level order summary keyed by a numeric cpycod and read with parsecpy.
	 */
	public static MgrOrdSumResult findOrdSumByCpy(AppContext appContext,
			long cpycod) throws AppException {
		MgrOrdSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByCpy");
			json.put("cpycod", cpycod);
			result = MgrOrdSumResult.parsecpy(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrOrdSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Order summary keyed by dirid and read with parsedir into the same MgrOrdSumResult type.
	 */
	public static MgrOrdSumResult findOrdSumByDir(AppContext appContext,
			long dirid) throws AppException {
		MgrOrdSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByDir");
			json.put("dirid", dirid);
			result = MgrOrdSumResult.parsedir(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrOrdSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Order summary for a responsible person, parsed into OrdSumMgrResult.
	 */
	public static OrdSumMgrResult findOrdSumByResp(AppContext appContext,
			long respid) throws AppException {
		OrdSumMgrResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByResp");
			json.put("respid", respid);
			result = OrdSumMgrResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new OrdSumMgrResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Per-product order summary for a responsible person, parsed into OrdSumProdMgrResult.
	 */
	public static OrdSumProdMgrResult findOrdSumByProdResp(AppContext appContext,
			long respid) throws AppException {
		OrdSumProdMgrResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByProdResp");
			json.put("respid", respid);
			result = OrdSumProdMgrResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new OrdSumProdMgrResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Per-product order summary under a manager, parsed with MgrOrdProdResult.parse.
	 */
	public static MgrOrdProdResult findOrdSumByProdMgr(AppContext appContext,
			long mgrid) throws AppException {
		MgrOrdProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByProdMgr");
			json.put("mgrid", mgrid);
			result = MgrOrdProdResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrOrdProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends the same objId and respid as findOrdSumByProdResp but reads the reply with
	 * MgrOrdProdResult.parseresp. That yields the result type shared with the manager, company and
	 * dir product summaries.
	 */
	public static MgrOrdProdResult findOrdSumByProdResp1(AppContext appContext,
			long respid) throws AppException {
		MgrOrdProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByProdResp");
			json.put("respid", respid);
			result = MgrOrdProdResult.parseresp(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrOrdProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Company-level per-product order summary, read with parsecpy.
	 */
	public static MgrOrdProdResult findOrdSumByProdCpy(AppContext appContext,
			long cpycod) throws AppException {
		MgrOrdProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByProdCpy");
			json.put("cpycod", cpycod);
			result = MgrOrdProdResult.parsecpy(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrOrdProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Per-product order summary keyed by dirid, read with parsedir.
	 */
	public static MgrOrdProdResult findOrdSumByProdDir(AppContext appContext,
			long dirid) throws AppException {
		MgrOrdProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByProdDir");
			json.put("dirid", dirid);
			result = MgrOrdProdResult.parsedir(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrOrdProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Visit search by location through WRITE_URL. Unlike getCustByLoc it has no distance, cycle or
	 * weekday filters.
	 */
	public static VisitByLocResult getVisitByLoc(AppContext appContext,
			String cpycod, String lng, String lat, String keyword, String searchflg)
			throws AppException {
		VisitByLocResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getVisitByLoc");
			json.put("cpycod", cpycod);
			json.put("lng", lng);
			json.put("lat", lat);
			json.put("keyword", keyword);
			json.put("searchflg", searchflg);
			result = VisitByLocResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new VisitByLocResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * mgrid 0 is sent as an empty string and any other value as its decimal text, so 15 becomes
	 * "15". cpycod and keyword are put as given.
	 */
	public static VisitMgrResult findVisitBymgr(AppContext appContext,
			String cpycod, long mgrid, String keyword) throws AppException {
		VisitMgrResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findVisitBymgr");
			json.put("cpycod", cpycod);
			json.put("mgrid", mgrid==0?"":mgrid+"");
			json.put("keyword", keyword);
			result = VisitMgrResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new VisitMgrResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Route search under funcId searchCurCallOnMgr. Each of the three flag arrays, when non-null,
	 * is joined with a trailing comma, so {"1", "2"} becomes "1,2,", and empty entries are
	 * skipped. This method declares no checked exception.
	 */
	public static MgrRouteGuidResult getMgrRouteGuide(AppContext appContext,
			String[] usrflgs,String[] agmflgs,String[] chnflgs, String keyword) {
		MgrRouteGuidResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "searchCurCallOnMgr");
			json.put("keyword", keyword);
			if(usrflgs!=null){
				StringBuffer sb=new StringBuffer();
				for (String str : usrflgs) {
					if(!StringUtils.isEmpty(str))
						sb.append(str).append(",");
				}
				json.put("usrflgs", sb.toString());
			}
			if(agmflgs!=null){
				StringBuffer sb=new StringBuffer();
				for (String str : agmflgs) {
					if(!StringUtils.isEmpty(str))
						sb.append(str).append(",");
				}
				json.put("agmflgs", sb.toString());
			}
			if(chnflgs!=null){
				StringBuffer sb=new StringBuffer();
				for (String str : chnflgs) {
					if(!StringUtils.isEmpty(str))
						sb.append(str).append(",");
				}
				json.put("chnflgs", sb.toString());
			}
			result = MgrRouteGuidResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrRouteGuidResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends only funcId getRouteGuide; the body carries no user-specific field.
	 */
	public static RouteGuideResult getRouteGuide(AppContext appContext) throws AppException {
		RouteGuideResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getRouteGuide");
			result = RouteGuideResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new RouteGuideResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Team members and their locations for one respid, parsed into TeamLocResult.
	 */
	public static TeamLocResult findmyteam(AppContext appContext, long respid) throws AppException {
		TeamLocResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findmyteam");
			json.put("respid", respid);
			result = TeamLocResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new TeamLocResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	/**
	 * Needs an order number or a non-zero driver id. With neither, it returns a "5444" result with
	 * an invalid-parameter message and sends no request. drvid and ordno are each sent only when
	 * set, so either filter can be used alone, while cpycod and rtelst are put in every request.
	 */
	public static NotDeliveryResult findnotdelivery(AppContext appContext,
			String cpycod, long drvid, String ordno, String rtelst)
			throws AppException {
		NotDeliveryResult result;
		if(StringUtils.isEmpty(ordno)&&drvid==0){
			result = new NotDeliveryResult();
			result.setResultCod("5444");
			result.setMsg("无效参数");
		}else{
			try {
				JSONObject json = new JSONObject();
				json.put("objId", "findnotdelivery");
				json.put("cpycod", cpycod);
				if(drvid!=0)
					json.put("drvid", drvid);
				if(!StringUtils.isEmpty(ordno))
					json.put("ordno", ordno);
				json.put("rtelst", rtelst);
				result = NotDeliveryResult.parse(post(ApiConst.READ_URL, json));
	
			} catch (Exception e) {
				LogUtil.d(TAG, e.toString());
				result = new NotDeliveryResult();
				result.setResultCod("5444");
				result.setMsg(e.getMessage());
			}
		}
		return result;
	}
	/**
	 * Undelivered orders keyed by ydid. There is no guard here, so a ydid of 0 is sent as is.
	 */
	public static NotDeliveryResult findnotdeliveryByYd(AppContext appContext,
			String cpycod, long ydid)
			throws AppException {
		NotDeliveryResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findnotdeliveryByyd");
			json.put("cpycod", cpycod);
			json.put("ydid", ydid);
			result = NotDeliveryResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new NotDeliveryResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * A driver id is required. drvid 0 returns the invalid-parameter result without a request, so
	 * inside the else branch drvid is always sent.
	 */
	public static DeliProdResult findnotdeliveryprod(AppContext appContext,
			String cpycod, long drvid,String rtelst) throws AppException {
		DeliProdResult result;
		if(drvid==0){
			result = new DeliProdResult();
			result.setResultCod("5444");
			result.setMsg("无效参数");
		}else{
			try {
				JSONObject json = new JSONObject();
				json.put("objId", "findnotdeliveryprod");
				json.put("cpycod", cpycod);
				if(drvid!=0)
					json.put("drvid", drvid);
				json.put("rtelst", rtelst);
				result = DeliProdResult.parse(post(ApiConst.READ_URL, json));
	
			} catch (Exception e) {
				LogUtil.d(TAG, e.toString());
				result = new DeliProdResult();
				result.setResultCod("5444");
				result.setMsg(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * drvid is sent even when 0. optdat is added only when non-empty.
	 */
	public static HadDeliverySumResult findhaddeliverysum(AppContext appContext,
			String cpycod, long drvid,String optdat) throws AppException {
		HadDeliverySumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findhaddeliverysum");
			json.put("cpycod", cpycod);
			json.put("drvid", drvid);
			if(!StringUtils.isEmpty(optdat))
				json.put("optdat", optdat);

			result = HadDeliverySumResult.parse(post(ApiConst.READ_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new HadDeliverySumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	/**
	 * Delivery summary for a driver with the company code, parsed with DeliverySumResult.parse.
	 */
	public static DeliverySumResult finddeliverysum(AppContext appContext,
			String cpycod, long drvid) throws AppException {
		DeliverySumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "finddeliverysum");
			json.put("cpycod", cpycod);
			json.put("drvid", drvid);
			
			result = DeliverySumResult.parse(post(ApiConst.READ_URL, json));
			
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new DeliverySumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Order lines for delivery. ordno and custid are copied onto the result only after a
	 * successful parseDelivery, so a failure result lacks them.
	 */
	public static DefProdResult finddeliveryorder(AppContext appContext,
			String ordno, long custid) throws AppException {
		DefProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "finddeliveryorder");
			json.put("ordno", ordno);
			json.put("custid", custid);
			
			result = DefProdResult.parseDelivery(post(ApiConst.READ_URL, json));
			result.ordno=ordno;result.custid=custid;
			
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new DefProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Delivery orders for one customer, parsed into OrderByCustResult.
	 */
	public static OrderByCustResult finddeliorderbycustid(AppContext appContext,long custid) throws AppException {
		OrderByCustResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "finddeliorderbycustid");
			json.put("custid", custid);
			
			result = OrderByCustResult.parse(post(ApiConst.READ_URL, json));
			
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new OrderByCustResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Delivered-product summary read with DeliProdResult.parseDelivery, whereas
	 * findnotdeliveryprod uses parse. optdat is optional.
	 */
	public static DeliProdResult finddeliveryprodsum(AppContext appContext,
			String cpycod, long drvid,String optdat) throws AppException {
		DeliProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "finddeliveryprodsum");
			json.put("cpycod", cpycod);
			json.put("drvid", drvid);
			if(!StringUtils.isEmpty(optdat))
				json.put("optdat", optdat);
			result = DeliProdResult.parseDelivery(post(ApiConst.READ_URL, json));
			
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new DeliProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Route for a driver, parsed into RepsByDrvResult.
	 */
	public static RepsByDrvResult findroutebydrv(AppContext appContext, long drvid) throws AppException {
		RepsByDrvResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findroutebydrv");
			json.put("drvid", drvid);
			result = RepsByDrvResult.parse(post(ApiConst.READ_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new RepsByDrvResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	/**
	 * Posts photo ids and scores as two JSON arrays in the order given. A null array, or a null
	 * element during unboxing, throws inside the try and ends as a "5444" result.
	 */
	public static SavePosChckResult savePosChck(AppContext appContext,
			Long[] picids, Integer[] scores
			) throws AppException {
		SavePosChckResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "savePosChck");
			JSONArray picarray = new JSONArray();
            for (long id:picids) {
                picarray.put(id);
			}
			json.put("picids", picarray);
			JSONArray scorearray = new JSONArray();
			for (int id:scores) {
				scorearray.put(id);
			}
			json.put("scores", scorearray);
			result = SavePosChckResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SavePosChckResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Filter counts around a point. dist is sent even when 0, unlike the distance guard in
	 * getCustByLoc.
	 */
	public static CustFilterSumResult getCustFilterSum(AppContext appContext,int dist, String lat, String lng) throws AppException {
		CustFilterSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getCustFilterSum");
			json.put("dist", dist);
			json.put("lng", lng);
			json.put("lat", lat);
			result = CustFilterSumResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustFilterSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Same payload as getCustFilterSum under getRespCustFilterSum, parsed into
	 * RespCustFilterSumResult.
	 */
	public static RespCustFilterSumResult getRespCustFilterSum(AppContext appContext,int dist, String lat, String lng) throws AppException {
		RespCustFilterSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getRespCustFilterSum");
			json.put("dist", dist);
			json.put("lng", lng);
			json.put("lat", lat);
			result = RespCustFilterSumResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new RespCustFilterSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Same payload again under getMgrCustFilterSum, parsed into MgrCustFilterSumResult.
	 */
	public static MgrCustFilterSumResult getMgrCustFilterSum(AppContext appContext,int dist, String lat, String lng) throws AppException {
		MgrCustFilterSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getMgrCustFilterSum");
			json.put("dist", dist);
			json.put("lng", lng);
			json.put("lat", lat);
			result = MgrCustFilterSumResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrCustFilterSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Submits a position application with photos as multipart. startdat and enddat are Date
	 * objects formatted as yyyy-MM-dd through the shared sdf. A null date makes format throw,
	 * which ends as a "5444" result with nothing sent.
	 */
	public static Result saveVivPosAppMsg(AppContext appContext, long vid, long custid, String pstycod, long pitmid, String itmnam,
										  Date startdat, Date enddat, String location, String qty, String qtyunit, String fee, String feeunit,
										  String info, Map<String, File> picFiles) throws AppException {
		Result result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "saveVivPosAppMsg");
			params.put("uploadflg", "1");
			params.put("vid", vid + "");
			params.put("custid", custid + "");
			params.put("pitmid", pitmid + "");
			params.put("itmnam", itmnam );
			params.put("startdat", sdf.format(startdat) );
			params.put("enddat", sdf.format(enddat) );
			params.put("pstycod", pstycod );
			params.put("fee", fee );
			params.put("feeunit", feeunit  );
			params.put("qty", qty );
			params.put("qtyunit", qtyunit  );
			params.put("location", location);
			params.put("info", info);
			params.put("location", location);
			result = Result.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
			if(result.isSuccessful())
				deleteFiles(picFiles);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Uploads images for a user id under updateUserImg. The files are deleted only when the reply
	 * reports success.
	 */
	public static Result updateUserImg(AppContext appContext, long uid, Map<String, File> picFiles) throws AppException {

		Result result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "updateUserImg");
			params.put("uploadflg", "1");
			params.put("uid", uid + "");
			result = Result.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
			if(result.isSuccessful())
				deleteFiles(picFiles);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new UpdDoorImgResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Updates one user field by name and value, both sent as strings under updateUserInfo.
	 */
	public static Result updateUserInfo(AppContext appContext, long uid, String fldnam, String fldval) throws AppException {
		Result result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "updateUserInfo");
			json.put("uid", uid);
			json.put("fldnam", fldnam);
			json.put("fldval", fldval);
			result = CustFilterSumResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustFilterSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends flg with custid and callid under saveSignStepLeave. There is no offline branch.
	 */
	public static Result saveSignStepLeave(AppContext appContext, String flg,
			long custid, long callid) throws AppException {
		Result result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveSignStepLeave");
			json.put("custid", custid);
			json.put("callid", callid);
			json.put("flg", flg);
			result = Result.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Parameterless lookup findNoticeLst, parsed into NoticeLstResult.
	 */
	public static NoticeLstResult findNoticeLst(AppContext appContext) throws AppException {
		NoticeLstResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findNoticeLst");
			result = NoticeLstResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new NoticeLstResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * KPI list for one uid, parsed into KPILstResult.
	 */
	public static KPILstResult findKPILst(AppContext appContext,long uid) throws AppException {
		KPILstResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findKPILst");
			json.put("uid", uid);
			result = KPILstResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new KPILstResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Same uid parameter under findOrgKPILst, parsed into MgrKPILstResult.
	 */
	public static MgrKPILstResult findOrgKPILst(AppContext appContext,long uid) throws AppException {
		MgrKPILstResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrgKPILst");
			json.put("uid", uid);
			result = MgrKPILstResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MgrKPILstResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Pulls two lookups, findAllPubDict and findAllOrgmsg, in one request. LocalDBResult.parse
	 * reads both from the single reply.
	 */
	public static LocalDBResult findLocalDB(AppContext appContext) throws AppException {
		LocalDBResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findAllPubDict,findAllOrgmsg");
			result = LocalDBResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new LocalDBResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询设备信息
	 * @param appContext
	 * @param custid
	 * @return
	 */
	public static EquMsgResult findEqumsgByCustid(AppContext appContext,
			long custid) throws AppException {
		// Equipment records for a customer. syncfindEqumsgByCustid also calls this to fill its
		// map.
		EquMsgResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findEqumsgByCustid");
			json.put("custid", custid);
			result = EquMsgResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new EquMsgResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 保存设备维护信息
	 * @param appContext
	 * @return
	 */
	public static Result saveEqumgrMsg(AppContext appContext,List<EquMsgDto> datas,
			String custcod,String newequnum, String newmodtxt,
			String info, Map<String, File> picFiles) throws AppException {
		// Multipart save in which each EquMsgDto becomes one object in a JSON array string under
		// lst. A null list sends "[]". There is no offline branch, unlike saverepec.
		Result result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "saveEqumgrMsg");
			params.put("uploadflg", "1");
			params.put("newequnum", newequnum);
			params.put("newmodtxt", newmodtxt);
			params.put("info", info);
			params.put("custcod", custcod);

			JSONArray jsonarray = new JSONArray();
			for (int i = 0; datas != null && i < datas.size(); i++) {
				EquMsgDto data = datas.get(i);
				JSONObject ecjson = new JSONObject();
				ecjson.put("ecid", data.ecid);
				ecjson.put("equnum", data.equnum);
				ecjson.put("modcod", data.modcod);
				ecjson.put("crtcod", data.crtcod);
				ecjson.put("crtmsg", data.crtmsg);
				ecjson.put("repcod", data.repcod);
				
				ecjson.put("repmsg", data.repmsg);
				jsonarray.put(ecjson);
			}
			params.put("lst", jsonarray.toString());
			result = Result.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
			if(result.isSuccessful())
				deleteFiles(picFiles);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends funcId "updateEcImg", spelt differently from the method name, with equnum and the
	 * image files. The files are deleted only on success.
	 */
	public static UpdECImgResult updateECImg(AppContext appContext,
			String equnum, Map<String, File> picFiles) throws AppException {

		UpdECImgResult result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "updateEcImg");
			params.put("uploadflg", "1");
			params.put("equnum", equnum);
			result = UpdECImgResult.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
			if(result.isSuccessful())
				deleteFiles(picFiles);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new UpdECImgResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询陈列需求信息
	 * @param appContext
	 * @param vid
	 * @return
	 */
	public static VivAgmResult findVivAgmById(AppContext appContext,
			long vid) throws AppException {
		// Fetches one agreement by vid, parsed into VivAgmResult.
		VivAgmResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findVivAgmById");
			json.put("vid", vid);
			result = VivAgmResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new VivAgmResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询待执行陈列需求信息
	 * @param appContext
	 * @param custid
	 * @return
	 */
	public static VivPosTmplResult findVivPosTmplByCustid(AppContext appContext,
			long custid) throws AppException {
		// Position templates for a customer, parsed into VivPosTmplResult.
		VivPosTmplResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findVivPosTmplByCustid");
			json.put("custid", custid);
			result = VivPosTmplResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new VivPosTmplResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Submits a task checklist as multipart. Three lists become JSON array strings: trackchck,
	 * comments and v2pic. Offline mode stores params and files through saveSyncData under its act
	 * label. Online, the files are deleted only when the parsed reply is successful.
	 */
	public static Result saveCustTasklst(AppContext appContext, long ckid,
               long custid, String msg, String picids, String chckflg, List<BaseCheck> trackchck, List<BaseComment> cmmtlst, List<BaseToPic> v2pic, Map<String, File> picFiles, String custnam) throws AppException {
		Result result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "saveCustTasklst");
			params.put("uploadflg", "1");
			params.put("ckid", ckid+"");
			params.put("custid", custid+"");
			params.put("msg", msg);
			params.put("picids", picids);
			params.put("chckflg", chckflg);

			JSONArray trackjsonarray = new JSONArray();
			for (int i = 0; trackchck != null && i < trackchck.size(); i++) {
				JSONObject jsondata = new JSONObject();
				BaseCheck obj = trackchck.get(i);
				// The check's id goes out under the key tid.
				jsondata.put("tid", obj.id);
				jsondata.put("execval", obj.execval);
				jsondata.put("tblnam", obj.tblnam);
				jsondata.put("pstycod", obj.pstycod);
				// subcmmts is added only when the check has at least one sub-comment.
				// getSubcmmts() is dereferenced here, so it has to return a list. Each string is
				// sent as {msg: text}.
				if(obj.getSubcmmts().size()>0) {
					JSONArray cmmtjsonarray = new JSONArray();
					for (String cmmtmsg : obj.getSubcmmts()) {
						JSONObject cmmtdat = new JSONObject();
						cmmtdat.put("msg", cmmtmsg);
						cmmtjsonarray.put(cmmtdat);
					}
					jsondata.put("subcmmts", cmmtjsonarray);
				}
				trackjsonarray.put(jsondata);
			}
			params.put("trackchck", trackjsonarray.toString());
			JSONArray cmmtjsonarray = new JSONArray();
			for (int i = 0; cmmtlst != null && i < cmmtlst.size(); i++) {
				JSONObject jsondata = new JSONObject();
				BaseComment obj = cmmtlst.get(i);
				// Comment text is sent under cmmmsg, next to flg.
				jsondata.put("flg", obj.flg);
				jsondata.put("cmmmsg", obj.msg);
				cmmtjsonarray.put(jsondata);
			}
			params.put("comments", cmmtjsonarray.toString());

			JSONArray v2picjsonarray = new JSONArray();
			// Each BaseToPic pairs a pstycod with a file name. A null or empty list gives "[]".
			for (int i = 0; v2pic != null && i < v2pic.size(); i++) {
				JSONObject jsondata = new JSONObject();
				BaseToPic obj = v2pic.get(i);
				jsondata.put("pstycod", obj.pstycod);
				jsondata.put("filename", obj.filename);
				v2picjsonarray.put(jsondata);
			}
			params.put("v2pic", v2picjsonarray.toString());
			if(appContext.isOffLineMode(custid)){
				String act = "任务清单";
				result = saveSyncData(appContext, custid, custnam, act, params, picFiles);
			}else{
				result = Result.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
				if (result.isSuccessful()) {
					deleteFiles(picFiles);
				}
			}
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends custid under addFollow and returns the parsed Result.
	 */
	public static Result addFollow(AppContext appContext, long custid)
			throws AppException {

		Result result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "addFollow");
			json.put("custid", custid);
			result = Result.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Counterpart of addFollow with funcId cancelFollow and the same single custid field.
	 */
	public static Result cancelFollow(AppContext appContext, long custid)
			throws AppException {

		Result result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "cancelFollow");
			json.put("custid", custid);
			result = Result.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Coordinates and address are sent as the given strings, unlike saveApprCustInfo, which
	 * formats doubles through ndf.
	 */
	public static Result updateCustLatLng(AppContext appContext, long custid, String lat, String lng, String addr)
			throws AppException {

		Result result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "updateCustLatLng");
			json.put("custid", custid);
			json.put("lng", lng);
			json.put("lat", lat);
			json.put("addr", addr);
			result = Result.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询陈列需求信息
	 * @param appContext
	 * @param custid
	 * @return
	 */
	public static VivTmplResult findVivTmplLstByCustid(AppContext appContext,
			long custid) throws AppException {
		// Template list for a customer. syncVivTemplData calls this first, then requests the
		// details of each returned template.
		VivTmplResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findVivTmplLstByCustid");
			json.put("custid", custid);
			result = VivTmplResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new VivTmplResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询本次执行任务信息
	 * @param appContext
	 * @param uid
	 * @param custid
	 * @return
	 */
	public static CustTaskListResult findCustCurTasklst(AppContext appContext,
			long uid, long custid) throws AppException {
		// Uses the lookup name findCustCurTasklstext with uid and custid. syncCustTaskData stores
		// this result in its map.
		CustTaskListResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findCustCurTasklstext");
			json.put("uid", uid);
			json.put("custid", custid);
			result = CustTaskListResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustTaskListResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询本次执行任务信息
	 * @param appContext
	 * @param ckid
	 * @return
	 */
	public static CustTaskListResult findCustTaskByCkid(AppContext appContext,
			long ckid) throws AppException {
		// Task list by ckid, read with CustTaskListResult.parseByCkid.
		CustTaskListResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findCustTaskextByCkid");
			json.put("ckid", ckid);
			result = CustTaskListResult.parseByCkid(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustTaskListResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Template details by pitmid. syncVivTemplData calls it once per template.
	 */
	public static VivTmplDtResult findVivTmplDtById(AppContext appContext,
			long pitmid) throws AppException {
		VivTmplDtResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findVivTmplDtById");
			json.put("pitmid", pitmid);
			result = VivTmplDtResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new VivTmplDtResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Leave applications for a user. findcallonsum also requests this lookup together with the
	 * visit summary.
	 */
	public static LeaveAppmsgResult findLeaveAppmsgByUid(AppContext appContext,
			long uid) throws AppException {
		LeaveAppmsgResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findLeaveAppmsgByUid");
			json.put("uid", uid);
			result = LeaveAppmsgResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new LeaveAppmsgResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * One leave application by appid, read with LeaveAppmsgResult.parseLeave.
	 */
	public static LeaveAppmsgResult findLeaveAppmsgByAppid(AppContext appContext, long appid) throws AppException {
		LeaveAppmsgResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findLeaveAppmsgByAppid");
			json.put("appid", appid);
			result = LeaveAppmsgResult.parseLeave(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new LeaveAppmsgResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Posts the info string as the only field under saveLeaveApp.
	 */
	public static Result saveLeaveApp(AppContext appContext, String info) throws AppException {

		Result result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveLeaveApp");
			json.put("info", info);
			result = Result.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	
	/**
	 * Sends appid with apprsta and apprmsg under auditLeaveApp.
	 */
	public static Result auditLeaveApp(AppContext appContext, long appid,String apprsta,String apprmsg) throws AppException {

		Result result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "auditLeaveApp");
			json.put("appid", appid);
			json.put("apprsta", apprsta);
			json.put("apprmsg", apprmsg);
			result = Result.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 进店时预加载信息
	 * @throws AppException 
	 * 
	 */
	public static SyncDataResult syncCustOrderData(AppContext appContext, long custid,String custnam) throws AppException{
	
		// Prefetches a customer's order data. It stores the default-product result under
		// getDefProdByCustId_<custid> and the payment setup under findsalepmt_<custid>, so custid
		// 42 gives getDefProdByCustId_42. It also replaces that customer's cached Prod rows in the
		// local database. getDefProdByCustId catches its own errors, so its failure lands in the
		// map while the overall code can still be success.
		SyncDataResult sysnResult = new SyncDataResult();
		sysnResult.setFunc("syncCustOrderData");
		Map<String,Result> resultmap = sysnResult.getDatas();
		try {
            
			DefProdResult prodresult = getDefProdByCustId(appContext, custid, custnam);
			
			String key = "getDefProdByCustId_"+custid;
			resultmap.put(key, prodresult);
			
            JSONObject json = new JSONObject() ;
            json.put("objId", "findProdByCustId,findsalepmt");
            json.put("custid", custid);
            json.put("keyword", "");
            
            // One request carries both lookups, and the same reply string is parsed twice below:
            // once as a product list and once as payment setup.
            String resultstr = post(ApiConst.READ_URL, json);
            // The old rows are removed only after the post has returned, so a network failure
            // keeps the previous cache. A parse or save failure after this line leaves the cache
            // empty or partial.
            DBHelper.getInstance(appContext).deleteProdByCustid(custid);
            ProdLstResult r = ProdLstResult.parse(resultstr);
            for (Prod p : r.getLst()) {
            	// Each row is tagged with custid before saving, so it is stored under this
            	// customer.
            	p.custid=custid;
            	DBHelper.getInstance(appContext).save(p);
            }
			
			String key1 = "findsalepmt_"+custid;
			resultmap.put(key1, SalePmtResult.parse(resultstr));
			

 			sysnResult.setResultCod(Result.RESULTCODE_SUCCESS);
			sysnResult.setMsg("处理成功！");
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			Result result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
			resultmap.put("syncCustOrderData_"+custid, result);
		}
		return sysnResult;
	}
	
	/**
	 * 进店时预加载信息数据
	 * @throws AppException 
	 * 
	 */
	public static SyncDataResult syncCustTaskData(AppContext appContext,  long uid,long custid,String mobilerole) throws AppException{
		// Wraps findCustCurTasklst in a SyncDataResult. The map key joins uid, custid and
		// mobilerole, so 7, 42 and "R" give findCustCurTasklst_7_42_R. mobilerole only shapes the
		// key and is not sent to the server.
		SyncDataResult sysnResult = new SyncDataResult();
		Map<String,Result> resultmap = sysnResult.getDatas();
		Result result;
		sysnResult.setFunc("syncCustTaskData");
		try {
	
			result = findCustCurTasklst(appContext, uid,custid);
			String key = "findCustCurTasklst_"+uid+"_"+custid+"_"+mobilerole;
			resultmap.put(key, result);
			
 			sysnResult.setResultCod(Result.RESULTCODE_SUCCESS);
			sysnResult.setMsg("处理成功！");
		} catch (Exception e) {
			// An exception is recorded both in the map under syncCustTaskData_<custid> and on the
			// wrapper's own code and message.
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
			resultmap.put("syncCustTaskData_"+custid, result);
			sysnResult.setResultCod(result.getResultCod());
			sysnResult.setMsg(result.getMsg());
		}
		return sysnResult;
	}
	/**
	 * 离线数据备份时同步陈列模版画面
	 * @throws AppException 
	 */
	public static SyncDataResult syncVivTemplData(AppContext appContext, long custid) throws AppException{
		// Fetches a customer's template list, then one detail request per template, each stored
		// under findVivTmplDtById_<pitmid>. The requests run one after another, so n templates
		// cost n + 1 round trips. func is set to the string "SyncDataResult" rather than the
		// method name.
		SyncDataResult sysnResult = new SyncDataResult();
		Map<String,Result> resultmap = sysnResult.getDatas();
		sysnResult.setFunc("SyncDataResult");
		try {
	
			VivTmplResult result = findVivTmplLstByCustid(appContext, custid);
			String key = "findVivTmplLstByCustid_"+custid;
			resultmap.put(key, result);
			
			if(result!=null){
				for (VivTmpl tmpl : result.getLst()) {
					VivTmplDtResult v = findVivTmplDtById(appContext, tmpl.pitmid);
					key = "findVivTmplDtById_"+tmpl.pitmid;
					resultmap.put(key, v);
				}
			}
 			sysnResult.setResultCod(Result.RESULTCODE_SUCCESS);
			sysnResult.setMsg("处理成功！");
		} catch (Exception e) {
			// An exception here records a "5444" entry under syncVivTemplData_<custid> and copies
			// that code onto the wrapper.
			LogUtil.d(TAG, e.toString());
			Result result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
			resultmap.put("syncVivTemplData_"+custid, result);
			sysnResult.setResultCod(result.getResultCod());
			sysnResult.setMsg(result.getMsg());
		}
		return sysnResult;
	}
	/**
	 * 查询当前批次信息
	 * @param appcontext
	 * @return
	 */
	public static FindCurProdBatResult findcurprod(AppContext appcontext) {
		// Parameterless lookup findCurProdbatchmsg, parsed into FindCurProdBatResult.
		FindCurProdBatResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findCurProdbatchmsg");
			result = FindCurProdBatResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new FindCurProdBatResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 保存异常待同步数据
	 * @param ctx
	 * @param custid
	 * @param custnam
	 * @param act
	 * @param jsonparam
	 * @return
	 */
	private static Result saveSyncData(AppContext ctx,long custid, String custnam, String act,
			JSONObject jsonparam) {
		// Stores a JSON request for later upload. The day string from sdf, the act label and
		// custid select a pending record through DBHelper.findNeedSyncData. If none is returned, a
		// new record is created with syncflg "N", syncqty 1 and paramtype "0". Otherwise the found
		// record keeps its creation data and gets a timestamped line appended to synclog. In both
		// cases jsonparam is replaced by this request and jsonfiles is cleared.
		Result result = new Result();
		String optdat=sdf.format(new Date());
		SyncData data = DBHelper.getInstance(ctx).findNeedSyncData(custid,act,optdat);
		if(data == null) {
			data = new SyncData();
			data.act=act;
			data.custid=custid;
			data.custnam=custnam;
			data.credat = new Date();
			data.optdat = optdat;
			// A missing current user records an empty optusr instead of failing.
			data.optusr=ctx.getCurUser()==null?"":ctx.getCurUser().getUsrnam();
			data.syncflg="N";
			data.synclog="第一次创建！";
			data.syncqty=1;
			data.paramtype = "0";//参数类型 0:json  1:map;
			data.syncDate=data.credat;
		} else {
			data.synclog+="\n "+sdf2.format(new Date())+"修改.";
		}
		data.jsonparam=jsonparam.toString();
		data.jsonfiles="";
		// The save's boolean chooses between RESULTCODE_SUCCESS and RESULTCODE_ERROR. Exceptions
		// are not caught here but in the calling save method.
		boolean ret = DBHelper.getInstance(ctx).save(data);
		result.setFunc("saveSyncData");
		if(ret){
			result.setResultCod(Result.RESULTCODE_SUCCESS);
			result.setMsg("离线保存成功!");
		}else{
			result.setResultCod(Result.RESULTCODE_ERROR);
			result.setMsg("离线保存失败!");
		}
		return result;
	}
	/**
	 * Multipart counterpart with the same lookup and update rules, but paramtype "1". params are
	 * serialised with PubUtil.map2JsonStr and the file map with PubUtil.fileMap2JsonStr. Nothing
	 * here deletes the files.
	 */
	private static Result saveSyncData(AppContext ctx, long custid, String custnam, String act,
			Map<String, String> params, Map<String, File> picFiles) {
		String optdat=sdf.format(new Date());
		Result result = new Result();
		SyncData data = DBHelper.getInstance(ctx).findNeedSyncData(custid,act,optdat);
		if(data == null) {
			data = new SyncData();
			data.act=act;
			data.custid=custid;
			data.custnam=custnam;
			data.credat = new Date();
			data.optdat = optdat;
			data.optusr=ctx.getCurUser()==null?"":ctx.getCurUser().getUsrnam();
			data.syncflg="N";
			data.synclog="第一次创建！";
			data.syncqty=1;
			data.paramtype = "1";//参数类型 0:json  1:map;
			data.syncDate=data.credat;
		} else {
			data.synclog+="\n "+sdf2.format(new Date())+"修改.";
		}
		data.jsonparam=PubUtil.map2JsonStr(params);
		data.jsonfiles=PubUtil.fileMap2JsonStr(picFiles);
		boolean ret = DBHelper.getInstance(ctx).save(data);
		result.setFunc("saveSyncData");
		if(ret){
			result.setResultCod(Result.RESULTCODE_SUCCESS);
			result.setMsg("离线保存成功!");
		}else{
			result.setResultCod(Result.RESULTCODE_ERROR);
			result.setMsg("离线保存失败!");
		}
		return result;
	}
	/**
	 * Publishes a note with title, message and images as multipart. The files are deleted only on
	 * success.
	 */
	public static Result publishNote(AppContext appContext, String title, String msg, Map<String, File> picFiles) throws AppException {
		Result result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "publishNote");
			params.put("uploadflg", "1");
			params.put("title", title);
			params.put("msg", msg);
			result= Result.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
			if(result.isSuccessful())
				deleteFiles(picFiles);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Current message summary for one ydid, parsed into MsgSumResult.
	 */
	public static MsgSumResult findCurMsgSumByYdid(AppContext appContext,
			long ydid) throws AppException {
		MsgSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findCurMsgSumByYdid");
			json.put("ydid", ydid);
			result = MsgSumResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MsgSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Agreement list for a responsible person, parsed with AgmLstResult.parse.
	 */
	public static AgmLstResult findAgmLstByRespid(AppContext appContext,
			long respid) throws AppException {
		AgmLstResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findAgmLstByRespid");
			json.put("respid", respid);
			result = AgmLstResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new AgmLstResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Agreement list keyed by ydid, read by the same AgmLstResult.parse as findAgmLstByRespid.
	 */
	public static AgmLstResult findCurAgmLstByYdid(AppContext appContext,
			long ydid) throws AppException {
		AgmLstResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findCurAgmLstByYdid");
			json.put("ydid", ydid);
			result = AgmLstResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new AgmLstResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Report log for one agreement vid, parsed into AgmClsRptResult.
	 */
	public static AgmClsRptResult findVivagmClsRptLogByVid(AppContext appContext,
			long vid) throws AppException {
		AgmClsRptResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findVivagmClsRptLogByVid");
			json.put("vid", vid);
			result = AgmClsRptResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new AgmClsRptResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Check records keyed by ydid, parsed with CurVistSumResult.parse. findChckByCurCmmt uses the
	 * same type and parse method.
	 */
	public static CurVistSumResult findChckByCurFlw(AppContext appContext,
			long ydid) throws AppException {
		CurVistSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findChckByCurFlw");
			json.put("ydid", ydid);
			result = CurVistSumResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CurVistSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Store checks for a customer. syncfindStochckByCustid also calls this to fill its map.
	 */
	public static StochckByCustidResult findStochckByCustid(AppContext appContext,
			long custid) throws AppException {
		StochckByCustidResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findStochckByCustid");
			json.put("custid", custid);
			result = StochckByCustidResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new StochckByCustidResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 协议模版
	 * @param appContext
	 * @param cpycod
	 * @return
	 * @throws AppException
	 */
	public static AgmResult findVivtmpl(AppContext appContext,
			String cpycod) throws AppException {
		// Agreement templates for a company code, parsed into AgmResult.
		AgmResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findVivtmpl");
			json.put("cpycod", cpycod);
			result = AgmResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new AgmResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Same ydid parameter and result type as findChckByCurFlw, under the findChckByCurCmmt lookup.
	 */
	public static CurVistSumResult findChckByCurCmmt(AppContext appContext,
			long ydid) throws AppException {
		CurVistSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findChckByCurCmmt");
			json.put("ydid", ydid);
			result = CurVistSumResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CurVistSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Builds the store check from StochckBC rows whose fldstr1 to fldstr3 are text widgets,
	 * reading their current text when called. fldstr1 is also printed to standard output. A null
	 * or empty list sends an empty dts array.
	 */
	public static SaveStoreChckResult SaveStoreChck(AppContext appContext,
											 long sid, long tpid, long custid,
											 String msg, List<StochckBC> dt) throws AppException {
		SaveStoreChckResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveStoreChck");
			json.put("sid", sid);
			json.put("tpid", tpid);
			json.put("custid", custid);
			json.put("msg", msg);
			JSONArray jsonarray = new JSONArray();
			for (int i = 0; dt != null && i < dt.size(); i++) {
				JSONObject prodjson = new JSONObject();
				StochckBC checkbc = dt.get(i);
				prodjson.put("fldid", checkbc.fldid);
				prodjson.put("stycod", checkbc.stycod);
				prodjson.put("fldstr1", checkbc.fldstr1.getText().toString());
				System.out.println(checkbc.fldstr1.getText().toString());
				prodjson.put("fldstr2", checkbc.fldstr2.getText().toString());
				prodjson.put("fldstr3", checkbc.fldstr3.getText().toString());
				jsonarray.put(prodjson);
			}
			json.put("dts", jsonarray);
			result = SaveStoreChckResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SaveStoreChckResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询批次信息
	 * @param appcontext
	 * @param batchno
	 * @return
	 */
	public static ProdBatMsgResult findbatmsg(AppContext appcontext, String batchno ) {
		// Batch details for one batch number, parsed into ProdBatMsgResult.
		ProdBatMsgResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findProdbatchmsg");
			json.put("batchno", batchno);
			result = ProdBatMsgResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new ProdBatMsgResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Cross-check save as multipart. Each row's qty is the current text of its eqty widget, sent
	 * as a string inside the dtlst JSON array string. The files are deleted only on success.
	 */
	public static SaveCrossResult savecross(AppContext appContext,
			long custid, String title, String ckmsg,
             List<CrossChckBean> dtlst, Map<String, File> picFiles) throws AppException {
		
		SaveCrossResult result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "saveCrossChck");
			params.put("uploadflg", "1");
		    params.put("custid", custid + "");
		    params.put("title", title);
		    params.put("ckmsg", ckmsg);
			JSONArray dtarray = new JSONArray();
			for (int i = 0; dtlst != null && i < dtlst.size(); i++) {
				JSONObject jsondata = new JSONObject();
				CrossChckBean obj = dtlst.get(i);
                jsondata.put("prodcod", obj.prodcod);
				jsondata.put("prodnam", obj.prodnam);
				jsondata.put("batchno", obj.batchno);
				jsondata.put("stycod", obj.stycod);
				jsondata.put("qty", obj.eqty.getText().toString());
				dtarray.put(jsondata);
			}
			params.put("dtlst", dtarray.toString());
			result = SaveCrossResult.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
			if(result.isSuccessful())
				deleteFiles(picFiles);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result= new SaveCrossResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Equipment application with stycod fixed to "N". Offline, the stored record's custnam is
	 * String.valueOf(custid), so 42 becomes "42", and the files stay on disk. Online, they are
	 * deleted only on success.
	 */
	public static Result saveequapp(AppContext appContext,
			String equnum, String modtxt, String equamt, String info,
			String custcod, long custid, Map<String, File> picFiles) throws AppException {
		
		Result result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "saveEquAppMsg");
			params.put("uploadflg", "1");
			params.put("stycod", "N");
		    params.put("equnum", equnum);
		    params.put("modtxt", modtxt);
		    params.put("equamt", equamt);
		    params.put("info", info);
		    params.put("custcod", custcod);
		    
		    if(appContext.isOffLineMode(custid)){
				String act = "发现新设备";
				result = saveSyncData(appContext, custid, String.valueOf(custid), act, params, picFiles);
			}else{
				result = SaveEquAppResult.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
				if(result.isSuccessful())
					deleteFiles(picFiles);
			}
		    
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result= new SaveEquAppResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Equipment record by ecid under the findEqumsgById lookup, parsed into EcweihuResult.
	 */
	public static EcweihuResult getec(AppContext appContext,
			long ecid) throws AppException {
		EcweihuResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findEqumsgById");
			json.put("ecid", ecid);
			result = EcweihuResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new EcweihuResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Equipment check and repair record as multipart. Offline it is stored with the customer id as
	 * text in place of a name. Online, the files are deleted only on success.
	 */
	public static Result saverepec(AppContext appContext,
			String custcod, long ecid, String crtcod, String crtmsg,
			String repcod, String repmsg,
			long  custid, Map<String, File> picFiles) throws AppException {
		
		Result result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "saveEquChckRepMsg");
			params.put("uploadflg", "1");
		    params.put("custcod", custcod);
		    params.put("ecid", ecid+"");
		    params.put("crtcod", crtcod);
		    params.put("crtmsg", crtmsg);
		    
		    params.put("repcod", repcod);
		    params.put("repmsg", repmsg);

		    if(appContext.isOffLineMode(custid)){
				String act = "资产维护";
				result = saveSyncData(appContext, custid, String.valueOf(custid), act, params, picFiles);
			}else{
				result = Result.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
				if(result.isSuccessful())
					deleteFiles(picFiles);
			}
		    
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result= new SaveEquChckRepMsgResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询当前退换货信息
	 * @param appcontext
	 * @param custid
	 * @return
	 */
	public static ChangProdResult findchangeprod(AppContext appcontext, long custid) {
		// Requests the findCurReturnOrdmsg lookup for a customer, parsed into ChangProdResult.
		ChangProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findCurReturnOrdmsg");
			json.put("custid", custid);
			result = ChangProdResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new ChangProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 提交退货订单信息
	 * @param appContext
	 * @param ordsty
	 * @param srcno
	 * @param custid
	 * @param ordno
	 * @param msg
	 * @param dtlst
	 * @param picFiles
	 * @return
	 * @throws AppException
	 */
	public static ReturnOrdMsgResult returnoder(AppContext appContext, String ordsty,
			 String srcno,long custid, String ordno,
			String msg,List<ReturnOrdMsgBean> dtlst, Map<String, File> picFiles) throws AppException {

		// Return order as multipart with sta fixed to "C" and ordflg to "1". Each row's count and
		// price are read from text widgets. An empty count sends qty and bqty as 0; otherwise
		// PubUtil.getintprod and getintprodback derive them from the text. An empty price sends 0;
		// otherwise it is parsed as a double, and unparsable text throws and ends as "5444".
		ReturnOrdMsgResult result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "returnOrderMsg");
			params.put("uploadflg", "1");
			params.put("sta", "C");
			params.put("ordsty", ordsty);
			params.put("ordflg", "1");
			params.put("srcno", srcno);
			params.put("custid", custid + "");
			params.put("ordno", ordno);
			params.put("msg", msg);
			JSONArray dtarray = new JSONArray();
			for (int i = 0; dtlst != null && i < dtlst.size(); i++) {
				JSONObject jsondata = new JSONObject();
				ReturnOrdMsgBean obj = dtlst.get(i);
				String count=obj.count.getText().toString();
				String pri=obj.price.getText().toString();
				if(count!=null&&!count.equals("")){
				jsondata.put("qty",PubUtil.getintprod(count));
				jsondata.put("bqty",PubUtil.getintprodback(count));
				}
				else{
					jsondata.put("qty",0);
					jsondata.put("bqty",0);
				}
				jsondata.put("prodId", obj.prodId);
				jsondata.put("pkgcod", obj.pkgcod);
				jsondata.put("k", obj.k);
				if(pri!=null&&!pri.equals(""))
				jsondata.put("pri",Double.parseDouble(pri));
				else
					jsondata.put("pri",0);
				// ivtdat is formatted as yyyy-MM-dd for every row. A null date throws, failing the
				// whole submit with "5444".
				jsondata.put("ivtdat", sdf.format(obj.ivtdat));
				dtarray.put(jsondata);
			}
			params.put("dtlst", dtarray.toString());
			result = ReturnOrdMsgResult.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, picFiles));
			if (result.isSuccessful())
				deleteFiles(picFiles);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new ReturnOrdMsgResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends swid under funcId saveCGSignStepLeave and reads the reply with
	 * SaveSGCheckinResult.parselidian.
	 */
	public static SaveSGCheckinResult savelidian(AppContext appcontext, long swid) {
		SaveSGCheckinResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveCGSignStepLeave");
			json.put("swid", swid);
			result = SaveSGCheckinResult.parselidian(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SaveSGCheckinResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends optdat under saveSGRest, parsed into ResetDGResult.
	 */
	public static ResetDGResult saveSG(AppContext ctx, String optdat) throws AppException {
		ResetDGResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveSGRest");
			json.put("optdat", optdat);
			result = ResetDGResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new ResetDGResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Posts a work plan for one account and day. Each DateWorkBean becomes an object with custid,
	 * wkflg, plnbdat, plnedat and plnmsg in plnlst.
	 */
	public static SaveSGWKPlnMsgResult savedgwork(AppContext appContext, String dgacct, String optdate,List<DateWorkBean> plnlst) throws AppException {
		SaveSGWKPlnMsgResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveSGWKPlnMsg");
			json.put("dgacct",dgacct);
			json.put("optdat", optdate);
			JSONArray jsonarray = new JSONArray();
			for (int i = 0; plnlst != null && i < plnlst.size(); i++) {
				JSONObject prodjson = new JSONObject();
				DateWorkBean checkbc = plnlst.get(i);
				prodjson.put("custid", checkbc.custid);
				prodjson.put("wkflg", checkbc.wkflg);
				prodjson.put("plnbdat", checkbc.plnbdat);
				prodjson.put("plnedat", checkbc.plnedat);
				prodjson.put("plnmsg", checkbc.plnmsg);
				jsonarray.put(prodjson);
			}
			json.put("plnlst", jsonarray);
			result = SaveSGWKPlnMsgResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SaveSGWKPlnMsgResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;}
	/**
	 * Work records for an account and month string ym, under the findSgwkmsByMon lookup.
	 */
	public static FindSGWorkTimeResult findsgwkm(AppContext appcontext, String acct, String ym) {
		FindSGWorkTimeResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findSgwkmsByMon");
			json.put("acct", acct);
			json.put("ym", ym);
			result = FindSGWorkTimeResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new FindSGWorkTimeResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Customer search by keyword through WRITE_URL under getSGCustByKeyword.
	 */
	public static SGCustResult getsgcust(AppContext appcontext, String keyword) {
		SGCustResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getSGCustByKeyword");
			json.put("keyword", keyword);
			result = SGCustResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SGCustResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Current work records for an account, parsed into CurSgwkmsResult.
	 */
	public static CurSgwkmsResult findcursgwkms(AppContext appcontext, String acct) {
		CurSgwkmsResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findCurSgwkms");
			json.put("acct", acct);
			result = CurSgwkmsResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CurSgwkmsResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Same swid body as savelidian but under funcId saveSGCheckin and read with plain parse.
	 */
	public static SaveSGCheckinResult savesgcheckin(AppContext appcontext, long swid) {
		SaveSGCheckinResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveSGCheckin");
			json.put("swid", swid);
			result = SaveSGCheckinResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SaveSGCheckinResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 同步门店检查数据
	 * @param appContext
	 * @param custid
	 * @return
	 * @throws AppException
	 */
	public static SyncDataResult syncfindStochckByCustid(AppContext appContext, long custid) throws AppException {
		// Wraps findStochckByCustid, storing its result under syncfindStochckByCustid_<custid>. A
		// failure goes under SyncStocheckData_<custid> and is copied onto the wrapper.
		SyncDataResult sysnResult = new SyncDataResult();
		Map<String,Result> resultmap = sysnResult.getDatas();
		Result result;
		sysnResult.setFunc("syncfindStochckByCustid");
		try {

			result = findStochckByCustid(appContext, custid);
			String key = "syncfindStochckByCustid_"+custid;
			resultmap.put(key, result);

			sysnResult.setResultCod(Result.RESULTCODE_SUCCESS);
			sysnResult.setMsg("处理成功！");
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
			resultmap.put("SyncStocheckData_"+custid, result);
			sysnResult.setResultCod(result.getResultCod());
			sysnResult.setMsg(result.getMsg());
		}
		return sysnResult;
	}
	/**
	 * Wraps report, storing its result under getSGSaleRptProdByCustId_<custid>. A failure is put
	 * only in the map under syncreport_<custid>, without setting the wrapper's code.
	 */
	public static SyncDataResult syncreport(AppContext appContext,long custid) throws AppException {
		SyncDataResult sysnResult = new SyncDataResult();
		Map<String,Result> resultmap = sysnResult.getDatas();
		sysnResult.setFunc("syncreport");
		try {
			SaleRptProdResult salerptresult = report(appContext,custid);
			String key1 = "getSGSaleRptProdByCustId_"+custid;
			resultmap.put(key1, salerptresult);
			sysnResult.setResultCod(Result.RESULTCODE_SUCCESS);
			sysnResult.setMsg("处理成功！");
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			Result result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
			resultmap.put("syncreport_"+custid, result);
		}
		return sysnResult;
	}
	/**
	 * Sales report products for a customer through WRITE_URL under getSGSaleRptProdByCustId.
	 */
	public static SaleRptProdResult report(AppContext appcontext, long custid) {
		SaleRptProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getSGSaleRptProdByCustId");
			json.put("custid", custid);
			result = SaleRptProdResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SaleRptProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 进店预加载数据
	 * @param appContext
	 * @param custid
	 * @return
	 * @throws AppException
	 */
	public static SyncDataResult syncfindEqumsgByCustid(AppContext appContext,
			long custid) throws AppException {
		// Wraps findEqumsgByCustid, storing its result under syncfindEqumsgByCustid_<custid>. A
		// failure goes under SyncEquData_<custid> and is copied onto the wrapper.
		SyncDataResult sysnResult = new SyncDataResult();
		Map<String,Result> resultmap = sysnResult.getDatas();
		sysnResult.setFunc("syncfindEqumsgByCustid");
		Result result;
		try {
			result = findEqumsgByCustid(appContext, custid);
			String key = "syncfindEqumsgByCustid_"+custid;
			resultmap.put(key, result);
			
			sysnResult.setResultCod(Result.RESULTCODE_SUCCESS);
			sysnResult.setMsg("处理成功！");
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new Result();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
			resultmap.put("SyncEquData_"+custid, result);
			sysnResult.setResultCod(result.getResultCod());
			sysnResult.setMsg(result.getMsg());
		}
		return sysnResult;
	}
	/**
	 * Sales report with one row per SaveSales, where sale and bsale are the current text of that
	 * row's widgets. Offline, the JSON body is stored through saveSyncData with the customer id as
	 * text, and only its code and message are copied into a new SaveSalesResult.
	 */
	public static SaveSalesResult upsales(AppContext appContext,
											 long custid, int wkflg, String msg,
											 List<SaveSales> dt) throws AppException {
		SaveSalesResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveSGSaleRpt");
			json.put("custid", custid);
			json.put("wkflg", wkflg);
			json.put("msg", msg);
			JSONArray jsonarray = new JSONArray();
			for (int i = 0; dt != null && i < dt.size(); i++) {
				JSONObject prodjson = new JSONObject();
				SaveSales checkbc = dt.get(i);
				prodjson.put("prodcod", checkbc.prodcod);
				prodjson.put("pkgcod", checkbc.pkgcod);
				prodjson.put("sale", checkbc.sale.getText().toString());
				prodjson.put("bsale", checkbc.bsale.getText().toString());
				jsonarray.put(prodjson);
			}
			json.put("dtlst", jsonarray);

			if(appContext.isOffLineMode(custid)){
				String act = "销量提报";
				Result r = saveSyncData(appContext, custid, String.valueOf(custid), act, json);
				result = new SaveSalesResult();
				result.setResultCod(r.getResultCod());
				result.setMsg(r.getMsg());
			}else{
				result = SaveSalesResult.parse(post(ApiConst.WRITE_URL, json));
			}

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SaveSalesResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}public static KAYDManagerDGResult kaydmanagedg(AppContext appcontext, String acct) {
		// Requests the findSgwkmsgByYd lookup for an account, parsed into KAYDManagerDGResult.
		KAYDManagerDGResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findSgwkmsgByYd");
			json.put("acct", acct);

			result = KAYDManagerDGResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new KAYDManagerDGResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	/**
	 * Requests the findTHOrdByCustid lookup with custid and ordno, parsed into ThordByCutidResult.
	 */
	public static ThordByCutidResult findTHOrdByCustid(AppContext appContext, long custid, String ordno) {
		ThordByCutidResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findTHOrdByCustid");
			json.put("custid", custid);
			json.put("ordno", ordno);
			result = ThordByCutidResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new ThordByCutidResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}

	/**
	 * Same uid parameter as findOrdSumByUid but under the findOrdSumByKa lookup, read with
	 * OrdSumResult.parseka.
	 */
	public static OrdSumResult findOrdSumByKA(AppContext appContext, long uid) throws AppException {
		OrdSumResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findOrdSumByKa");
			json.put("uid", uid);
			result = OrdSumResult.parseka(post(ApiConst.READ_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new OrdSumResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 获取市场信息
	 * @param appContext
	 * @param custid
	 * @return
	 */
	public static MarketInfoResult findMarket(AppContext appContext, long custid) throws AppException {
		// Requests the findCustMkinfoByCustid lookup for a customer, parsed into MarketInfoResult.
		MarketInfoResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findCustMkinfoByCustid");
			json.put("custid", custid);
			result = MarketInfoResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new MarketInfoResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Same row-from-widgets pattern as SaveStoreChck, without stycod, under saveCustMkInfo. Each
	 * MkInfoBean contributes fldid and the text of its three edit fields.
	 */
	public static SaveMarketInfoResult saveMarketInfo(AppContext ctx,
                                              long sid, long tpid, long custid,
                                              String msg, List<MkInfoBean> dt) {
		SaveMarketInfoResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "saveCustMkInfo");
			json.put("sid", sid);
			json.put("tpid", tpid);
			json.put("custid", custid);
			json.put("msg", msg);
			JSONArray jsonarray = new JSONArray();
			for (int i = 0; dt != null && i < dt.size(); i++) {
				JSONObject prodjson = new JSONObject();
				MkInfoBean checkbc = dt.get(i);
				prodjson.put("fldid", checkbc.fldid);
				prodjson.put("fldstr1", checkbc.fldstr1edt.getText().toString());
				prodjson.put("fldstr2", checkbc.fldstr2edt.getText().toString());
				prodjson.put("fldstr3", checkbc.fldstr3edt.getText().toString());
				jsonarray.put(prodjson);
			}
			json.put("dts", jsonarray);
			result = SaveMarketInfoResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SaveMarketInfoResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Order lines by number and customer under the findorderdetail lookup. ordno and custid are
	 * stamped only after a successful parseDelivery.
	 */
	public static DefProdResult findorddetail(AppContext appContext,
									   String ordno, long custid) throws AppException {
		DefProdResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findorderdetail");
			json.put("ordno", ordno);
			json.put("custid", custid);

			result = DefProdResult.parseDelivery(post(ApiConst.READ_URL, json));
			result.ordno=ordno;
			result.custid=custid;

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new DefProdResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询员工信息
	 * @param appContext
	 * @return
	 */
	public static FindImUerResult findimuser(AppContext appContext,String kw) throws AppException {
		// Searches users by the kw text, parsed into FindImUerResult.
		FindImUerResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findimusers");
			json.put("kw", kw);
			result = FindImUerResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new FindImUerResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Form details by fid under the findGnformdtById lookup.
	 */
	public static GnFormResult findgnform(AppContext ctx,String fid){
		GnFormResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findGnformdtById");
			json.put("fid", fid);
			result = GnFormResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new GnFormResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 提交自定义表单信息
	 * @param ctx
	 * @param formdata
	 * @param assusrs
	 * @param leaders
	 * @param apprusrs
	 * @param custid
	 * @param fld2pic
	 * @param files
	 * @return
	 */
	public static SaveFormDataResult saveformdata(AppContext ctx, String formdata
			,String[] assusrs,String[] leaders,String[] apprusrs,long custid,List<Saveformbean> fld2pic , Map<String, File> files ){
		// Submits a custom form as multipart. assusrs and leaders are joined with a leading comma,
		// so {"a", "b"} becomes ",a,b". apprusrs drops that first comma through substring, giving
		// "a,b". Each key is omitted when no entry is non-empty. custid 0 is not sent. Files are
		// deleted only on success.
		SaveFormDataResult result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "saveGNFormData");
			params.put("uploadflg", "1");
			params.put("formdata", formdata);
			if(assusrs!=null && assusrs.length>0){
				StringBuffer sb=new StringBuffer("");
				for (String c : assusrs) {
					if(!StringUtils.isEmpty(c))
						sb.append(",").append(c);
				}
				if(!"".equals(sb.toString())){
					params.put("assusrs", sb.toString());
				}
			}
			if(leaders!=null && leaders.length>0){
				StringBuffer sb=new StringBuffer("");
				for (String c : leaders) {
					if(!StringUtils.isEmpty(c))
						sb.append(",").append(c);
				}

				if(!"".equals(sb.toString())){
					params.put("leaders", sb.toString());
				}
			}
			if(apprusrs!=null && apprusrs.length>0){
				StringBuffer sb=new StringBuffer("");
				for (String c : apprusrs) {
					if(!StringUtils.isEmpty(c))
						sb.append(",").append(c);
				}

				if(!"".equals(sb.toString())){
					// The buffer holds ",a,b" here, so the substring from index 1 to its length is
					// "a,b".
					params.put("apprusrs", sb.toString().substring(1,sb.length()));
				}
			}
			if(custid!=0){
				params.put("custid", custid + "");
			}
			JSONArray dtarray = new JSONArray();
			// Each Saveformbean pairs a field name with its picture's file name, sent under fldnam
			// and filename.
			for (int i = 0; fld2pic != null && i < fld2pic.size(); i++) {
				JSONObject jsondata = new JSONObject();
				Saveformbean obj = fld2pic.get(i);
				jsondata.put("fldnam", obj.fldnam);
				jsondata.put("filename", obj.picnam);
				dtarray.put(jsondata);
			}
			params.put("fld2pic", dtarray.toString());
			result = SaveFormDataResult.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, files));
			if(result.isSuccessful())
				deleteFiles(files);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result= new SaveFormDataResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 保存自定义签呈
	 * @param ctx
	 * @param formdata
	 * @param flwno
	 * @param absmsg
	 * @param assusrs
	 * @param apprusrs
	 * @param custid
	 * @param fld2pic
	 * @param files
	 * @return
	 */
	public static SaveFlowApprResult saveflowdata(AppContext ctx, String formdata,String flwno,String absmsg
			,String[] assusrs,String[] apprusrs,long custid,List<Saveformbean> fld2pic , Map<String, File> files){
		// Same user-list rules as saveformdata for assusrs and apprusrs, plus flwno and absmsg,
		// and with no leaders list. custid 0 is omitted, and files are deleted only on success.
		SaveFlowApprResult result;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("funcId", "saveFlowApply");
			params.put("uploadflg", "1");
			params.put("formdata", formdata);
			params.put("flwno", flwno);
			params.put("absmsg",absmsg);
			if(assusrs!=null&&assusrs.length>0){
				StringBuffer sb = new StringBuffer("");
				for (String c : assusrs) {
					if (!StringUtils.isEmpty(c))
						sb.append(",").append(c);
				}
				if (!"".equals(sb.toString())) {
					params.put("assusrs", sb.toString());
				}
			}
			if(apprusrs!=null && apprusrs.length>0){
				StringBuffer sb=new StringBuffer("");
				for (String c : apprusrs) {
					if(!StringUtils.isEmpty(c))
						sb.append(",").append(c);
				}

				if(!"".equals(sb.toString())){
					params.put("apprusrs", sb.toString().substring(1,sb.length()));
				}
			}
			if(custid!=0){
				params.put("custid", custid + "");
			}
			JSONArray dtarray = new JSONArray();
			for (int i = 0; fld2pic != null && i < fld2pic.size(); i++) {
				JSONObject jsondata = new JSONObject();
				Saveformbean obj = fld2pic.get(i);
				jsondata.put("fldnam", obj.fldnam);
				jsondata.put("filename", obj.picnam);
				dtarray.put(jsondata);
			}
			params.put("fld2pic", dtarray.toString());
			result = SaveFlowApprResult.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, params, files));
			if(result.isSuccessful())
				deleteFiles(files);
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result= new SaveFlowApprResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 日志
	 * @param ctx
	 * @param cpycod
	 * @param acct
	 * @param custid
	 * @return
	 */
	public static LogResult findlog(AppContext ctx , String cpycod,String acct,long custid,String ctgcod){
		// Form records for a company, account and category. custid 0 is not sent, so that filter
		// applies only for a real id.
		LogResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findGnformInfoList");
			json.put("cpycod", cpycod);
			json.put("acct", acct);
			if(0!=custid)
				json.put("custid", custid);
			json.put("ctgcod", ctgcod);
			result = LogResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new LogResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 获取自由表单模版
	 * @param ctx
	 * @param cpycod
	 * @param acct
	 * @return
	 */
	public static GnTmpResult findGntmp(AppContext ctx,String cpycod,String acct){
		// Form templates for a company and account under the findGnformByAcct lookup.
		GnTmpResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findGnformByAcct");
			json.put("cpycod", cpycod);
			json.put("acct", acct);
			result = GnTmpResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new GnTmpResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 获取组织结构
	 * @param ctx
	 * @param parentorg
	 * @return
	 */
	public static SalOrgResult findSalorg(AppContext ctx,String parentorg){
		// Child sales organisations under parentorg, parsed into SalOrgResult.
		SalOrgResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findsalOrgmsg");
			json.put("parentorg", parentorg);
			result = SalOrgResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new SalOrgResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 自定义表单界面
	 * @param ctx
	 * @param id
	 * @param tblid
	 * @param tblnam
	 * @return
	 */
	public static GetGnFormResult getgnform(AppContext ctx,String id,String tblid,String tblnam){
		// Form content through WRITE_URL under getGNFormInfo, with id, tblid and tblnam passed as
		// given.
		GetGnFormResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getGNFormInfo");
			json.put("id", id);
			json.put("tblid", tblid);
			json.put("tblnam", tblnam);
			result = GetGnFormResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new GetGnFormResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询申请单
	 * @param ctx
	 * @param acct
	 * @param flwno
	 * @param flwsta
	 * @param endflg
	 * @return
	 */
	public static ApprLstByCreResult findapprlstbycre(AppContext ctx,String acct,String flwno,String flwsta,int endflg){
		// Applications created by an account. flwno and flwsta are sent only when non-empty.
		// endflg is left out when it is 99 and otherwise sent as text, so 1 becomes "1".
		ApprLstByCreResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findALLApplyLstByCreusr");
			json.put("acct", acct);
			if(!StringUtils.isEmpty(flwno))
			json.put("flwno", flwno);
			if(!StringUtils.isEmpty(flwsta))
				json.put("flwsta", flwsta);
			if(endflg!=99)
				json.put("endflg", endflg+"");
			result = ApprLstByCreResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new ApprLstByCreResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Same filters as findapprlstbycre under the findFlowApplyLstByAssusr lookup, parsed into
	 * ApprLstByAssResult.
	 */
	public static ApprLstByAssResult findapprlstbyass(AppContext ctx,String acct,String flwno,String flwsta,int endflg){
		ApprLstByAssResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findFlowApplyLstByAssusr");
			json.put("acct", acct);
			if(!StringUtils.isEmpty(flwno))
			json.put("flwno", flwno);
			if(!StringUtils.isEmpty(flwsta))
				json.put("flwsta", flwsta);
			if(endflg!=99)
				json.put("endflg", endflg+"");
			result = ApprLstByAssResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new ApprLstByAssResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Like the other application lists but with no flwsta filter. endflg 99 is again omitted.
	 */
	public static ApprLstByApprResult findapprlstbyappr(AppContext ctx,String acct,String flwno,int endflg){
		ApprLstByApprResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findALLCApplyLstByApprusr");
			json.put("acct", acct);
			if(!StringUtils.isEmpty(flwno))
			json.put("flwno", flwno);
			if(endflg!=99)
				json.put("endflg", endflg+"");
			result = ApprLstByApprResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new ApprLstByApprResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Parameterless lookup findFlowLst, parsed into FlowResult.
	 */
	public static FlowResult findfltmp(AppContext ctx){
		FlowResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findFlowLst");
			result = FlowResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new FlowResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Flow details by flwno under the findFlowdtByNo lookup.
	 */
	public static FlowDtResult findflowdt(AppContext ctx,String flwno){
		FlowDtResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findFlowdtByNo");
			json.put("flwno", flwno);
			result = FlowDtResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new FlowDtResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Application details by ordno through WRITE_URL under getFlowApplyInfo.
	 */
	public static LookFlwResult getflw (AppContext ctx,String ordno){
		LookFlwResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "getFlowApplyInfo");
			json.put("ordno", ordno);
			result = LookFlwResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new LookFlwResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends an audit decision for an application: ordno, apprsta and apprmsg under auditFlowApply.
	 */
	public static AudiFlwResult saveAudi(AppContext ctx,String ordno,String apprsta,String apprmsg){
		AudiFlwResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "auditFlowApply");
			json.put("ordno", ordno);
			json.put("apprsta", apprsta);
			json.put("apprmsg", apprmsg);
			result = AudiFlwResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new AudiFlwResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * Form templates for a customer. custid is sent as text, so 42 becomes "42", unlike the
	 * numeric custid in most requests here.
	 */
	public static GnCustTmpResult findGnCustTmp(AppContext ctx,String cpycod,String acct,long custid){
		GnCustTmpResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findGnformByCustid");
			json.put("cpycod", cpycod);
			json.put("acct", acct);
			json.put("custid", custid+"");
			result = GnCustTmpResult.parse(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new GnCustTmpResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 查询协议列表
	 * @param appContext
	 * @param custid
	 * @param tpid
	 * @return
	 * @throws AppException
	 */
	public static CustAgmAppResult findAllAgmAppLstByCustid(
			AppContext appContext, long custid, long tpid) throws AppException {
		// Agreement applications for a customer, read with CustAgmAppResult.parseAll. tpid -1
		// leaves that key out. custid is stamped after the try, so the failure result also carries
		// it.
		CustAgmAppResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findNSAgmAppLstByCustid");
			json.put("custid", custid);
			if(tpid!=-1)
			json.put("tpid", tpid);
			result = CustAgmAppResult.parseAll(post(ApiConst.READ_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new CustAgmAppResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		result.custid=custid;
		return result;
	}
	/**
	 * Sends an audit decision for agreement vid with apprsta and apprmsg under auditVivAgmAppMsg.
	 */
	public static AuditAgmResult auditagm(AppContext ctx,long vid,String apprsta,String apprmsg){
		AuditAgmResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("funcId", "auditVivAgmAppMsg");
			json.put("vid", vid);
			json.put("apprsta", apprsta);
			json.put("apprmsg", apprmsg);
			result = AuditAgmResult.parse(post(ApiConst.WRITE_URL, json));
		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new AuditAgmResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
	/**
	 * 提交成功后删除相关文件
	 * @param picFiles
	 */
	private static void deleteFiles(Map<String, File> picFiles) {
		// Deletes each uploaded file still on disk. A null map, null entries and files that are
		// already gone are skipped, and the boolean returned by File.delete is ignored.
		if(picFiles!=null){
			for (File file : picFiles.values()) {
				if(file!=null && file.exists())
					file.delete();
			}
		}
	}
	/**
	 * 查询交叉质检
	 */
	public static FindCrossNoticeResult findcrossnotice(AppContext appContext) throws AppException {
		// Parameterless lookup findcrosschcklst, parsed into FindCrossNoticeResult.
		FindCrossNoticeResult result;
		try {
			JSONObject json = new JSONObject();
			json.put("objId", "findcrosschcklst");
			result = FindCrossNoticeResult.parse(post(ApiConst.READ_URL, json));

		} catch (Exception e) {
			LogUtil.d(TAG, e.toString());
			result = new FindCrossNoticeResult();
			result.setResultCod("5444");
			result.setMsg(e.getMessage());
		}
		return result;
	}
}
