/*
 * Opens the app's screens. Each method builds an explicit Intent for one activity class, adds the
 * extras that screen reads, and hands it to start. custIntent (custid and custnam) and dataIntent
 * (a Serializable under "data") keep extra names the same across launchers, so renaming an extra
 * here also means changing the screen that reads it. Every launch goes through start, so callers
 * may pass any Context, not only an Activity.
 */
package com.ixvolio.app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixvolio.app.bean.Chckhist;
import com.ixvolio.app.bean.DeliOrder;
import com.ixvolio.app.bean.PosItm;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.result.CustdtResult;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.EquMsgResult;
import com.ixvolio.app.result.ProdLstResult;
import com.ixvolio.app.result.SalePmtResult;
import com.ixvolio.app.result.SaleRptProdResult;
import com.ixvolio.app.result.StochckByCustidResult;
import com.ixvolio.app.ui.AddProd2Order;
import com.ixvolio.app.ui.ApprCustTaskExtUI;
import com.ixvolio.app.ui.ApprCustTaskUI;
import com.ixvolio.app.ui.AuditAgmRespActivity;
import com.ixvolio.app.ui.AuditCoopAgmActivity;
import com.ixvolio.app.ui.CalendarActivity;
import com.ixvolio.app.ui.ChangePwdUI;
import com.ixvolio.app.ui.CheckMarket;
import com.ixvolio.app.ui.ChooseGroupActivity;
import com.ixvolio.app.ui.CommentUI;
import com.ixvolio.app.ui.CooperAgmActivity;
import com.ixvolio.app.ui.CrossChckUI;
import com.ixvolio.app.ui.CurVisitSumUI;
import com.ixvolio.app.ui.CustTaskExtUI;
import com.ixvolio.app.ui.CustTaskUI;
import com.ixvolio.app.ui.DeliHaddleUI;
import com.ixvolio.app.ui.DeliOrdUI;
import com.ixvolio.app.ui.DelivFilter;
import com.ixvolio.app.ui.DeliveryMap;
import com.ixvolio.app.ui.DeliverySign;
import com.ixvolio.app.ui.DirTeamUI;
import com.ixvolio.app.ui.EquManageUI;
import com.ixvolio.app.ui.EquWeihuUI;
import com.ixvolio.app.ui.FlowTmpUI;
import com.ixvolio.app.ui.GnTmpUI;
import com.ixvolio.app.ui.HuanhuoUI;
import com.ixvolio.app.ui.KAOrderMsgUI;
import com.ixvolio.app.ui.LeaveAppUI;
import com.ixvolio.app.ui.Login;
import com.ixvolio.app.ui.LookFlwActivity;
import com.ixvolio.app.ui.LookGnFormActivity;
import com.ixvolio.app.ui.Main;
import com.ixvolio.app.ui.MngTeamUI;
import com.ixvolio.app.ui.NewEquUI;
import com.ixvolio.app.ui.NewKpiAcivity;
import com.ixvolio.app.ui.NewStoreUI;
import com.ixvolio.app.ui.NoticeWebUI;
import com.ixvolio.app.ui.OfflineMapUI;
import com.ixvolio.app.ui.OrderMsgUI;
import com.ixvolio.app.ui.PublishNotice;
import com.ixvolio.app.ui.ReportSalesUI;
import com.ixvolio.app.ui.SGStore;
import com.ixvolio.app.ui.SalePmt;
import com.ixvolio.app.ui.Sales;
import com.ixvolio.app.ui.Settings;
import com.ixvolio.app.ui.ShowPics;
import com.ixvolio.app.ui.ShowVivPos;
import com.ixvolio.app.ui.StoreDetailUI;
import com.ixvolio.app.ui.StoreMap;
import com.ixvolio.app.ui.StoreOrder;
import com.ixvolio.app.ui.SyncDataUI;
import com.ixvolio.app.ui.SyncMgrUI;
import com.ixvolio.app.ui.TeamMap;
import com.ixvolio.app.ui.VIVTmplUI;
import com.ixvolio.app.ui.VVAgmAppUI;
import com.ixvolio.app.ui.VVAgmUI;
import com.ixvolio.app.ui.VVApprAgmAppUI;
import com.ixvolio.app.ui.VVApprCoopAgmUI;
import com.ixvolio.app.ui.VVCooperAgmActivity;
import com.ixvolio.app.ui.VisitFollow;
import com.ixvolio.app.ui.VivAppGuidUI;
import com.ixvolio.app.ui.VivPosExecUI;
import com.ixvolio.app.ui.YdKpiAcitivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens with the Intent extras each screen reads, and the phone dialer.
 */
public class UIHelper {

	/**
	 * Android rejects a launch from a non-Activity Context that lacks FLAG_ACTIVITY_NEW_TASK, so
	 * the flag is added for those contexts. An Activity context keeps the new screen in its own
	 * task.
	 */
	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * For screens that need no extras.
	 */
	private static void show(Context context, Class<?> cls) {
		start(context, new Intent(context, cls));
	}

	// ---- account, home and settings ----

	public static void showLoginDialog(Activity context) {
		show(context, Login.class);
		// The caller is finished after login is started, so pressing Back on the login screen does
		// not return to it.
		context.finish();
	}

	public static void showHome(Context context) {
		Intent intent = new Intent(context, Main.class);
		// CLEAR_TOP closes any activities above an existing Main in the task and brings Main back
		// to the top, instead of stacking a second home screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		start(context, intent);
	}

	public static void showSales(Context context) {
		show(context, Sales.class);
	}

	public static void showsetting(Context context) {
		show(context, Settings.class);
	}

	public static void showChangePwdUI(Context context) {
		show(context, ChangePwdUI.class);
	}

	public static void showSyncMgrUI(Context context) {
		show(context, SyncMgrUI.class);
	}

	public static void showSyncDataUI(Context context) {
		show(context, SyncDataUI.class);
	}

	public static void showOfflineMapMgr(Context context) {
		show(context, OfflineMapUI.class);
	}

	public static void dial(Context context, String tel) {
		// ACTION_DIAL only puts the number into the dialer, and the user still places the call.
		// tel is joined as it is, so a null tel gives "tel:null".
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	// ---- notices, forms, approvals, KPI ----

	public static void showPublishNotice(Context context) {
		show(context, PublishNotice.class);
	}

	public static void showNoticeWebUI(Context context, long nid, String title) {
		Intent intent = new Intent(context, NoticeWebUI.class);
		// nid is stored as a long, so the screen must read it with getLongExtra. Reading a long
		// extra as an int returns the default instead.
		intent.putExtra("nid", nid);
		intent.putExtra("title", title);
		start(context, intent);
	}

	public static void showKuquNotice(Context context) {
		show(context, CrossChckUI.class);
	}

	public static void ShowGnTmpUI(Context context) {
		show(context, GnTmpUI.class);
	}

	public static void ShowGnCustTmpUI(Context context, long custid) {
		Intent intent = new Intent(context, GnTmpUI.class);
		// The only difference from ShowGnTmpUI is this custid extra.
		intent.putExtra("custid", custid);
		start(context, intent);
	}

	public static void ShowLookGnForm(Context context, String id, String tblid, String tblnam) {
		Intent intent = new Intent(context, LookGnFormActivity.class);
		// The three identifiers are passed through as strings, unlike most ids in this class,
		// which are longs.
		intent.putExtra("id", id);
		intent.putExtra("tblid", tblid);
		intent.putExtra("tblnam", tblnam);
		start(context, intent);
	}

	public static void ShowFlowTmp(Context context) {
		show(context, FlowTmpUI.class);
	}

	public static void ShowLookFlw(Context context, String ordno, String apprsta) {
		Intent intent = new Intent(context, LookFlwActivity.class);
		// ordno and apprsta are both strings here, including the approval status.
		intent.putExtra("ordno", ordno);
		intent.putExtra("apprsta", apprsta);
		start(context, intent);
	}

	public static void ShowKPiActivity(Context context) {
		show(context, NewKpiAcivity.class);
	}

	public static void ShowYdKpiAcivity(Context context) {
		show(context, YdKpiAcitivity.class);
	}

	public static void ShowGroupActivity(Context context) {
		show(context, ChooseGroupActivity.class);
	}

	public static void showLeaveAppUI(Context context) {
		show(context, LeaveAppUI.class);
	}

	public static void ShowPics(Context context, String[] urls, String title) {
		Intent intent = new Intent(context, ShowPics.class);
		// This screen uses upper-case extra keys, unlike the rest of this class. urls travels as a
		// String array.
		intent.putExtra("SHOWIMAGES", urls);
		intent.putExtra("MANAGE_TASK_TITLE", title);
		// This launcher always opens the viewer with ISCHANGEABLE false.
		intent.putExtra("ISCHANGEABLE", false);
		start(context, intent);
	}

	// ---- stores ----

	public static void showStoreMap(Context context) {
		show(context, StoreMap.class);
	}

	public static void ShowNewStore(Context context) {
		show(context, NewStoreUI.class);
	}

	/**
	 * The one builder behind the four public store-detail launchers. When mode is null the extra
	 * is left out, so the plain variants differ from "car" and "mgr" only by that missing extra.
	 */
	private static void showStoreDetail(Context context, CustdtResult result, String flg,
			double lng, double lat, String mode) {
		Intent intent = new Intent(context, StoreDetailUI.class);
		intent.putExtra("data", result);
		intent.putExtra("flg", flg);
		// lng and lat are doubles, so the screen must read them with getDoubleExtra.
		intent.putExtra("lng", lng);
		intent.putExtra("lat", lat);
		if (mode != null) {
			intent.putExtra("mode", mode);
		}
		start(context, intent);
	}

	public static void showStoreDetail(Context context, CustdtResult result, String flg,
			double lng, double lat) {
		// showStoreDetail and showStoreDetail2 build identical intents.
		showStoreDetail(context, result, flg, lng, lat, null);
	}

	public static void showStoreDetail2(Context context, CustdtResult result, String flg,
			double lng, double lat) {
		showStoreDetail(context, result, flg, lng, lat, null);
	}

	public static void showCarStoreDetail2(Context context, CustdtResult result, String flg,
			double lng, double lat) {
		showStoreDetail(context, result, flg, lng, lat, "car");
	}

	public static void showMgrStore2(Context context, CustdtResult result, String flg,
			double lng, double lat) {
		showStoreDetail(context, result, flg, lng, lat, "mgr");
	}

	/**
	 * Puts custid as a long and custnam as a String, the pair that many customer screens here
	 * receive.
	 */
	private static Intent custIntent(Context context, Class<?> cls, long custid, String custnam) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("custid", custid);
		intent.putExtra("custnam", custnam);
		return intent;
	}

	public static void showVivPosExec(Context context, long custid, String custnam) {
		start(context, custIntent(context, VivPosExecUI.class, custid, custnam));
	}

	public static void showVivPosExecjl(Context context, long custid, String custnam, boolean jl) {
		// VivPosExecUI opens in three ways. It is told apart only by which boolean, "jl" or
		// "addflg", is present, or by neither in showVivPosExec.
		Intent intent = custIntent(context, VivPosExecUI.class, custid, custnam);
		intent.putExtra("jl", jl);
		start(context, intent);
	}

	public static void showVivPosExecVisit(Context context, long custid, String custnam,
			boolean addflg) {
		Intent intent = custIntent(context, VivPosExecUI.class, custid, custnam);
		intent.putExtra("addflg", addflg);
		start(context, intent);
	}

	public static void showVivpos(Context context, PosItm positm) {
		Intent intent = new Intent(context, ShowVivPos.class);
		intent.putExtra("data", positm);
		start(context, intent);
	}

	/**
	 * The object travels in the Intent as a serialized copy, so changes the opened screen makes to
	 * it do not reach the caller's object.
	 */
	private static Intent dataIntent(Context context, Class<?> cls, java.io.Serializable data) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("data", data);
		return intent;
	}

	public static void showCustCurTaskLst(Context context, Chckhist chck) {
		start(context, dataIntent(context, CustTaskUI.class, chck));
	}

	public static void showCustTaskExtUI(Context context, Chckhist chck) {
		start(context, dataIntent(context, CustTaskExtUI.class, chck));
	}

	public static void showApprCustTask(Context context, Chckhist chck) {
		start(context, dataIntent(context, ApprCustTaskUI.class, chck));
	}

	public static void showApprCustTaskExt(Context context, Chckhist chck) {
		start(context, dataIntent(context, ApprCustTaskExtUI.class, chck));
	}

	public static void showComment(Context context, long execid, long custid, String custnam,
			List<VVPEPic> piclst) {
		// custnam is sent twice: once as "custnam" through custIntent and again as "cusnam" below.
		Intent intent = custIntent(context, CommentUI.class, custid, custnam);
		intent.putExtra("cusnam", custnam);
		intent.putExtra("execid", execid);
		if (piclst != null) {
			// piclst is copied into an ArrayList because putExtra needs a Serializable, and the
			// List type is not one. With null, the "picdata" extra is absent.
			intent.putExtra("picdata", new ArrayList<VVPEPic>(piclst));
		}
		start(context, intent);
	}

	public static void showDGComment(Context context, long execid, long custid, String custnam) {
		// The same screen and extras as showComment, without "picdata".
		showComment(context, execid, custid, custnam, null);
	}

	public static void showSysMarket(Context context, long custid, StochckByCustidResult result) {
		Intent intent = dataIntent(context, CheckMarket.class, result);
		// custid travels beside the stock-check result, which is sent under "data".
		intent.putExtra("custid", custid);
		start(context, intent);
	}

	public static void showEqumanageUI(Context context, long custid, String custcod) {
		Intent intent = new Intent(context, EquManageUI.class);
		intent.putExtra("custid", custid);
		intent.putExtra("custcod", custcod);
		start(context, intent);
	}

	public static void showOfflineEqu(Context context, long custid, String custcod,
			EquMsgResult result) {
		// Opens the same screen with the same custid and custcod as showEqumanageUI, and adds the
		// equipment result under "data".
		Intent intent = dataIntent(context, EquManageUI.class, result);
		intent.putExtra("custid", custid);
		intent.putExtra("custcod", custcod);
		start(context, intent);
	}

	public static void ShowNewEqu(Context context, String custcod, boolean online, long custid) {
		Intent intent = new Intent(context, NewEquUI.class);
		intent.putExtra("custcod", custcod);
		intent.putExtra("online", online);
		intent.putExtra("custid", custid);
		start(context, intent);
	}

	public static void ShowEcWeihu(Context context, long ecid, String custcod, int callstep,
			int position) {
		Intent intent = new Intent(context, EquWeihuUI.class);
		intent.putExtra("ecid", ecid);
		intent.putExtra("custcod", custcod);
		intent.putExtra("callstep", callstep);
		intent.putExtra("position", position);
		// online is always true from this launcher. ShowOfflineECWeihu opens the same screen with
		// online set by the caller, plus modtxt, equnum, amt and custid.
		intent.putExtra("online", true);
		start(context, intent);
	}

	public static void ShowOfflineECWeihu(Context context, long ecid, String custcod,
			String modtxt, String equnum, double amt, int callstep, int position, boolean online,
			long custid) {
		Intent intent = new Intent(context, EquWeihuUI.class);
		intent.putExtra("ecid", ecid);
		intent.putExtra("custcod", custcod);
		intent.putExtra("modtxt", modtxt);
		intent.putExtra("equnum", equnum);
		// amt is a double and must be read back with getDoubleExtra.
		intent.putExtra("amt", amt);
		intent.putExtra("callstep", callstep);
		intent.putExtra("position", position);
		intent.putExtra("online", online);
		intent.putExtra("custid", custid);
		start(context, intent);
	}

	// ---- agreements ----

	public static void showVIVTmplUI(Context context, long custid, String custnam,
			boolean chckinflg) {
		Intent intent = custIntent(context, VIVTmplUI.class, custid, custnam);
		// chckinflg is sent as a boolean beside the customer pair.
		intent.putExtra("chckinflg", chckinflg);
		start(context, intent);
	}

	public static void showCoopAgmAppUI(Context context, long custid, String custnam,
			VivAgmApp agmapp, String flg, String title) {
		Intent intent = custIntent(context, CooperAgmActivity.class, custid, custnam);
		// The agreement application goes under "data", and flg and title are plain strings. agmapp
		// may be null here because nothing reads it before sending.
		intent.putExtra("data", agmapp);
		intent.putExtra("flg", flg);
		intent.putExtra("title", title);
		start(context, intent);
	}

	public static void showVVAgmAppUI(Context context, long custid, String custnam,
			VivAgmApp agmapp, String flg) {
		Intent intent = custIntent(context, VVAgmAppUI.class, custid, custnam);
		intent.putExtra("data", agmapp);
		intent.putExtra("flg", flg);
		start(context, intent);
	}

	public static void ShowCoopVVAgmUI(Context context, long custid, VivAgmApp agmapp) {
		// Unlike the custIntent launchers, this sends custid but no custnam.
		Intent intent = dataIntent(context, VVCooperAgmActivity.class, agmapp);
		intent.putExtra("custid", custid);
		start(context, intent);
	}

	/** A submitted application ("C") is audited (N/Y/B); any other is revised and re-approved (Y/N). */
	public static void showApprCoopAgmAppUI(Context context, long custid, VivAgmApp agmapp) {
		// agmapp must not be null because its apprsta is read to choose the screen. A null apprsta
		// is not "C", so it opens VVApprCoopAgmUI.
		Intent intent = dataIntent(context, "C".equals(agmapp.apprsta) ? AuditCoopAgmActivity.class : VVApprCoopAgmUI.class, agmapp);
		intent.putExtra("custid", custid);
		start(context, intent);
	}

	public static void showApprVVAgmAppUI(Context context, long custid, VivAgmApp agmapp) {
		// Uses the same "C" test as the method above to choose between the response audit screen
		// and VVApprAgmAppUI.
		Intent intent = dataIntent(context, "C".equals(agmapp.apprsta) ? AuditAgmRespActivity.class : VVApprAgmAppUI.class, agmapp);
		intent.putExtra("custid", custid);
		start(context, intent);
	}

	public static void showVVAgmClsUI(Context context, VivAgmApp agmapp) {
		Intent intent = dataIntent(context, VVAgmUI.class, agmapp);
		// custid comes from the agreement itself, so agmapp must not be null.
		intent.putExtra("custid", agmapp.custid);
		start(context, intent);
	}

	public static void showVivAppGuidUI(Context context, String info) {
		Intent intent = new Intent(context, VivAppGuidUI.class);
		// info is a plain string sent under "data", where other launchers send a Serializable
		// object.
		intent.putExtra("data", info);
		start(context, intent);
	}

	// ---- orders and deliveries ----

	public static void showStoreOrder(Context context, DefProdResult result) {
		// The order result goes under "data".
		start(context, dataIntent(context, StoreOrder.class, result));
	}

	public static void showAddProd2Ord(Context context, ProdLstResult result, boolean isGroup) {
		Intent intent = dataIntent(context, AddProd2Order.class, result);
		// isGroup is sent as a boolean beside the product list in "data".
		intent.putExtra("isGroup", isGroup);
		start(context, intent);
	}

	public static void showSalePmt(Context context, SalePmtResult result) {
		start(context, dataIntent(context, SalePmt.class, result));
	}

	public static void ShowDeliOrdUI(Context context, DeliOrder order) {
		Intent intent = new Intent(context, DeliOrdUI.class);
		// The delivery order goes under "order", not "data".
		intent.putExtra("order", order);
		start(context, intent);
	}

	public static void ShowDeliveryMap(Context context) {
		show(context, DeliveryMap.class);
	}

	public static void showDeliverySign(Context context, DefProdResult result) {
		Intent intent = dataIntent(context, DeliverySign.class, result);
		// ordno and custid are read from result, so it must not be null. They travel again as
		// separate extras beside the serialized result.
		intent.putExtra("no", result.ordno);
		intent.putExtra("custid", result.custid);
		start(context, intent);
	}

	public static void showDelivFilter(Context context, long custid) {
		Intent intent = new Intent(context, DelivFilter.class);
		// Only the customer id is passed. There is no custnam, unlike the custIntent launchers.
		intent.putExtra("custid", custid);
		start(context, intent);
	}

	public static void showHaddledeliv(Context context, String ordno) {
		Intent intent = new Intent(context, DeliHaddleUI.class);
		intent.putExtra("ordno", ordno);
		start(context, intent);
	}

	public static void ShowHuanhuo(Context context, long custid, String ordno) {
		Intent intent = new Intent(context, HuanhuoUI.class);
		intent.putExtra("custid", custid);
		// custid and ordno together pick the customer and the order for the exchange screen.
		intent.putExtra("ordno", ordno);
		start(context, intent);
	}

	// ---- promoter ----

	public static void showCalender(Context context) {
		show(context, CalendarActivity.class);
	}

	public static void showSgStore(Context context) {
		show(context, SGStore.class);
	}

	public static void ShowSalesReport(Context context, long custid, int wkflg) {
		Intent intent = new Intent(context, ReportSalesUI.class);
		intent.putExtra("custid", custid);
		// wkflg is an int and must be read with getIntExtra.
		intent.putExtra("wkflg", wkflg);
		start(context, intent);
	}

	public static void ShowOffReport(Context context, long custid, int wkflg,
			SaleRptProdResult result) {
		// The same extras as ShowSalesReport, plus the product result under "data".
		Intent intent = dataIntent(context, ReportSalesUI.class, result);
		intent.putExtra("custid", custid);
		intent.putExtra("wkflg", wkflg);
		start(context, intent);
	}

	// ---- team and visits ----

	public static void showTeamMap(Context context) {
		show(context, TeamMap.class);
	}

	public static void showVisitFollow(Context context, long uid) {
		Intent intent = new Intent(context, VisitFollow.class);
		intent.putExtra("uid", uid);
		start(context, intent);
	}

	public static void showCurVisitSumUI(Context context, long uid) {
		Intent intent = new Intent(context, CurVisitSumUI.class);
		intent.putExtra("uid", uid);
		start(context, intent);
	}

	public static void showOrderMsg(Context context, String ydnam, long ydid) {
		Intent intent = new Intent(context, OrderMsgUI.class);
		intent.putExtra("ydnam", ydnam);
		intent.putExtra("ydid", ydid);
		start(context, intent);
	}

	public static void showMgrOrderMsg(Context context, String ydnam, long ydid) {
		// Opens the same screen with the same extras as showOrderMsg.
		showOrderMsg(context, ydnam, ydid);
	}

	public static void ShowKAYD(Context context, String acct, long uid) {
		Intent intent = new Intent(context, KAOrderMsgUI.class);
		intent.putExtra("acct", acct);
		// acct is a string and uid is a long.
		intent.putExtra("uid", uid);
		start(context, intent);
	}

	/** Opens a manager's team: uid and nam are the manager, dirid and zjnam the director. */
	public static void showMgrTeamUI(Context context, long uid, long dirid, String zjnam,
			String nam) {
		Intent intent = new Intent(context, MngTeamUI.class);
		intent.putExtra("uid", uid);
		intent.putExtra("dirid", dirid);
		intent.putExtra("zjnam", zjnam);
		intent.putExtra("nam", nam);
		start(context, intent);
	}

	/** Goes back up from a supervisor's team to the manager's. */
	public static void BackMgr(Context context, long dirid, long mgrid, String zjnam,
			String jlnam) {
		Intent intent = new Intent(context, MngTeamUI.class);
		// CLEAR_TOP goes back to a MngTeamUI already in the back stack and closes the screens
		// above it. mgrid travels as "uid" and jlnam as "nam", the same keys showMgrTeamUI uses,
		// so the screen reads both ways of opening alike.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("uid", mgrid);
		intent.putExtra("dirid", dirid);
		intent.putExtra("zjnam", zjnam);
		intent.putExtra("nam", jlnam);
		start(context, intent);
	}

	/** Goes back up to the director's team. */
	public static void BackDir(Context context, long dirid, String zjnam) {
		Intent intent = new Intent(context, DirTeamUI.class);
		// Returns to DirTeamUI with CLEAR_TOP in the same way. zjnam is sent as "nam".
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("dirid", dirid);
		intent.putExtra("nam", zjnam);
		start(context, intent);
	}
}
