/*
 * Holds the client's shared settings as static fields: role codes, broadcast action names,
 * preference keys, server method names, endpoint URLs, and tunables for maps, check-in and version
 * updates. The final String constants never change. The URL and tunable fields are plain static
 * fields that class initialization overwrites. During class initialization the field initializers
 * run top to bottom, then the static block calls loadBalanceService. That method picks one of six
 * configured base URLs from the current time, rebuilds the URLs derived from it and reads the
 * tunables from Config; NOTICE_URL's own initializer runs last.
 */
package com.ixvolio.app.cfg;

/**
 * Every member is static. Reading a field that is not a compile-time constant triggers class
 * initialization, and with it the static block and its Config lookups; reading a final literal
 * constant does not.
 */
public class ApiConst {

	// 当前角色
	public static final String MOBLE_ROLE_YD = "0";
	/**
	 * Apart from "0", each role code is a distinct power of two written as decimal text ("1", "2",
	 * "4", "8", "32", "64", "128"). Being Strings, they are compared as text with equals, not by
	 * numeric value.
	 */
	public static final String MOBLE_ROLE_RESP = "1";
	public static final String MOBLE_ROLE_MGR = "2";
	public static final String MOBLE_ROLE_DIR = "4";
	public static final String MOBLE_ROLE_CPY = "8";
	public static final String MOBLE_ROLE_KAYD = "64";
	public static final String MOBLE_ROLE_DRV = "128";
	public static String MOBLE_ROLE_DaoGo = "32";

	// 业代通知消息
	public static final String ACTION_INTENT_PUSH = "com.ixvolio.app.push.";
	/**
	 * ACTION_INTENT_PUSH above ends with a period and these values start with "action.", so
	 * concatenating the two would give a single dotted name such as
	 * "com.ixvolio.app.push.action.updateFollow".
	 */
	public static final String ACTION_FOLLOW = "action.updateFollow";
	public static final String ACTION_SHENHE = "action.updateSHENHE";
	public static final String ACTION_NOTICE = "action.updateNOTICE";
	public static final String ACTION_FLWAPPR = "action.updateFLWAPPR";

	/**
	 * This value lacks the "action.update" prefix its neighbours share, and ACTION_FLWNTF's text
	 * reads FLWFNTF. Each string must therefore be matched exactly as written here.
	 */
	public static final String ACTION_CUSTTASK = "custtask";
	public static final String ACTION_FRMCRE = "action.updateFRMCRE";
	public static final String ACTION_FLWNTF = "action.updateFLWFNTF";
	public static final String ACTION_FLWAPRY = "action.updateFLWAPRY";
	public static final String ACTION_FLWAPRYE = "action.updateFLWAPRYE";
	public static final String ACTION_FWAPRN = "action.updateFLWAPRN";

	public static final String ACTION_AGM = "action.updateAGM";
	// 大区通知消息
	public static final String ACTION_YDFOLLOW = "action.updateYDFollow";
	public static final String ACTION_YDSHENHE = "action.updateYDSHENHE";
	public static final String ACTION_YDAGM = "action.updateYDAGM";

	// 联系人
	public static final String ACTION_MKINFO = "findCustMkinfoByCustid";
	public static final String ACTION_SAVEMKINFO = "saveCustMkInfo";

	// SP
	public static final String KEY_STORE_FITER = "key_store_filter";
	/**
	 * These strings are keys for stored preference entries. Renaming one leaves values saved under
	 * the old key unreachable.
	 */
	public static final String KEY_DELIEVE_FITER = "key_delieve_filter";
	public static final String KEY_DATE = "key_date";
	public static final String KEY_DELIEVESTA_FITER = "key_delievesta_filter";
	public static final String ACTION_INTENT_SYNCDATA_INC = "com.ixvolio.app.service.SyncData_INC";
	public static final String ACTION_INTENT_SYNCDATA_DEC = "com.ixvolio.app.service.UploadTaskService_DEC";
	/**
	 * BASE_URL ends in "method=", so each suffix appended below becomes that query value, e.g.
	 * LOGIN_URL is ".../service.do?method=login.do". These initializer values last only until the
	 * static block replaces BASE_URL and rebuilds the URLs derived from it.
	 */
	public static String BASE_URL = "http://203.0.113.10:8080/o2ointerface/mobile/service.do?method=";
	public static String LOGIN_URL = BASE_URL + "login.do"; // 登录API URL
	public static String LOGOUT_URL = BASE_URL + "logout.do"; // 登出API URL
	public static String CHGPWD_URL = BASE_URL + "changepass.do"; // 修改密码API URL
	public static String WRITE_URL = BASE_URL + "function.do"; // 数据写入API URL
	public static String READ_URL = BASE_URL + "query.do"; // 数据读取API URL
	public static String CHCKVER_URL = BASE_URL + "checkVersion.do"; // 版本检查URL
	/**
	 * Replaced during class initialization by the PIC_BASE_URL config key, whose default is this
	 * same text.
	 */
	public static String PIC_BASE_URL = "http://dev.mall.example";

	// 模板是否可以判定通过 0 可通过 1 不可通过
	public static int agmtpflg = 0;

	public static String APP_DIR = "mba";

	// 任务类型
	public static final String TASK_ACTION_LOGIN = "login";
	/**
	 * Final String fields with literal values are compile-time constants, so other classes compile
	 * the text in directly; changing one means recompiling every class that uses it.
	 */
	public static final String TASK_ACTION_CHGPWD = "changepassword";
	public static final String TASK_ACTION_UPDDEFPROD = "updateDefProd";
	public static final String TASK_ACTION_UPDDOORIMG = "updateDoorImg";
	public static final String TASK_ACTION_UPDECIMG = "updateECImg";
	public static final String TASK_ACTION_UPDUSRIMG = "updateUserImg";
	public static final String TASK_ACTION_UPDUSRINFO = "updateUserInfo";

	public static final String TASK_ACTION_FINDSALORGMSG = "findsalOrgmsg";

	// 业代
	public static final String TASK_ACTION_SAVESTORECHCK = "saveStoreChck";
	public static final String TASK_ACTION_RESETDG = "saveSGRest";
	public static final String TASK_ACTION_SAVESGCHECKIN = "saveSGCheckin"; // 业代门店的签到
	public static final String TASK_ACTION_CHECKIN = "saveCheckin";
	public static final String TASK_ACTION_DELORD = "deleteOrderMsg";
	public static final String TASK_ACTION_SAVEANDSIGNORDER = "saveAndSignOrderMsg";
	public static final String TASK_ACTION_SAVEORDER = "saveOrderMsg";
	public static final String TASK_ACTION_FINDNOTICE = "findNoticeLst";
	public static final String TASK_ACTION_FINDCMMT = "findComments";
	public static final String TASK_ACTION_AUDITAGM = "auditVivAgmAppMsg";

	public static final String TASK_ACTION_FINDVIVSTMPLLST = "findVivTmplLstByCustid";
	public static final String TASK_ACTION_FINDVIVSTMPLDT = "findVivTmplDtById";
	public static final String TASK_ACTION_SAVECGSIGNSTEPLEAVE = "saveCGSignStepLeave";
	public static final String TASK_ACTION_SAVESIGNLEAVE = "saveSignStepLeave";

	public static final String TASK_ACTION_UPLOADSKUCHCKPIC = "uploadSkuChckPic";

	public static final String TASK_ACTION_SAVEPOSCHCK = "savePosChck";
	public static final String TASK_ACTION_SAVECROSSCHCK = "saveCrossChck";
	public static final String TASK_ACTION_FINDCROSSCHCKLST = "findcrosschcklst";
	public static final String TASK_ACTION_DEFPRODBYCUSTID = "getDefProdByCustId";
	public static final String TASK_ACTION_FINDPRODBATCHMSG = "findProdbatchmsg";
	public static final String TASK_ATCION_FINDVIVAGMCLSRPTLOGBYVID = "findVivagmClsRptLogByVid";
	public static final String TASK_ACTION_AGMAPPBYCUSTID = "findAgmAppLstByCustid";
	public static final String TASK_ACTION_FINDLASTAGMAPPLSTBYCUSTID = "findlastAgmAppLstByCustid";
	public static final String TASK_ACTION_FINDAGMLSTBYYD = "findCurAgmLstByYdid";

	public static final String TASK_ACTION_FINDCURMSGSUMBYYD = "findCurMsgSumByYdid";
	public static final String TASK_ACTION_FINDCURPRODBATCHMSG = "findCurProdbatchmsg";
	public static final String TASK_ACTION_FINDCURSGWKMS = "findCurSgwkms";
	public static final String TASK_ACTION_FINDCURRETRRNORDMSG = "findCurReturnOrdmsg";/** 增加的退货标记 */
	public static final String TASK_ACTION_FINDAGMBYCOP = "findVivtmpl";
	public static final String TASK_ACTION_DELIVERYORDER="finddeliveryorder";
	public static final String TASK_ACTION_FINDMGRKPI= "findOrgKPILst";/*查询经理端KPI*/

	// 工具域
	public static final String TASK_ACTION_FINDIMUSERS = "findimusers";

	// 拜访
	public static final String TASK_ACTION_SAVECUSTTASKLST = "saveCustTasklst";
	public static final String TASK_ACTION_CUSTTASKLSTBYCKID = "findCustTaskByCkid";
	public static final String TASK_ACTION_CUSTCHCKLST = "findChckByCustid";
	public static final String TASK_ACTION_FINDSTOCHCKBYID = "findStochckByCustid";
	public static final String TASK_ACTION_CUSTCHN = "findcustchns";
	public static final String TASK_ACTION_ORDDT = "findorddt";
	public static final String TASK_ACTION_PRODBYCUSTID = "findProdByCustId";
	public static final String TASK_ACTION_CUSTCURTASKLST = "findCustCurTasklst";
	public static final String TASK_ACTION_FINDCURCHCKBYCURFLW = "findChckByCurFlw";
	public static final String TASK_ACTION_FINDCURCHCKBYCURCMMT = "findChckByCurCmmt";
	public static final String TASK_ACTION_FINDCMMTBYCUSTID = "findCommentByCustId";
	public static final String TASK_ACTION_FINDGNFORMBYCUSTID = "findGnformByCustid";
	public static final String TASK_ACTION_FINDGNFORMDTBYID = "findGnformdtById";
	public static final String TASK_ACTION_SAVEGNFORMDATA = "saveGNFormData";
	public static final String TASK_ACTION_FINDGNFORMINFOLIST = "findGnformInfoList";
	public static final String TASK_ACTION_SAVEEQUCHCKREPMSG = "saveEquChckRepMsg";
	public static final String TASK_ACTION_GETGNFORMINFO = "getGNFormInfo";
	public static final String TASK_ACTION_FINDGNFORMINFBYACCT = "findGnformByAcct";
	public static final String TASK_ACTION_FINDEQUMSGBYID = "findEqumsgById";
	/**
	 * syncfindEqumsgById differs from findEqumsgById only by its sync prefix. The two are separate
	 * names, as are the other sync-prefixed pairs such as syncfindEqumsgByCustid.
	 */
	public static final String TASK_ACTION_SYNC_FINDEQUMSGBYID = "syncfindEqumsgById";
	public static final String TASK_ACTION_FINDEQUMSG = "findEqumsgByCustid";
	public static final String TASK_ACTION_FINDFLOWLST = "findFlowLst";
	public static final String TASK_ACTION_GETFLOWAPPLYINFO = "getFlowApplyInfo";
	public static final String TASK_ACTION_FINDFLOWDTBYNO = "findFlowdtByNo";
	public static final String TASK_ACTION_AUDITFLOWAPPLY = "auditFlowApply";
	public static final String TASK_ACTION_SAVECUSTINFOAPPR = "saveApprCustInfo";
	public static final String TASK_ACTION_SYNC_CUSTORDERDATA = "syncCustOrderData";
	public static final String TASK_ACTION_SYNC_CUSTTASKDATA = "syncCustTaskData";
	public static final String TASK_ACTION_SYNC_VIVTEMPLDATA = "syncVivTemplData";

	// Sales预计订单
	public static String TASK_ACTION_SAVESGWKPLNMSG = "saveSGWKPlnMsg";
	public static final String TASK_ACTION_FINDSGWKMSGBYYD = "findSgwkmsgByYd";
	public static final String TASK_ACTION_FIONDSGWKMSBYMON = "findSgwkmsByMon";

	// 来自pc
	public static final String TASK_ACTION_WAREHOUSE = "findwarehouses"; // 仓库查询
	public static final String TASK_ACTION_NOTDELIVERY = "findnotdelivery"; // 未发货查询
	public static final String TASK_ACTION_NOTDELIVERYBYYD = "findnotdeliveryByyd";
	public static final String TASK_ACTION_NOTDELIVERYPROD = "findnotdeliveryprod"; // 未配送查询
	public static final String TASK_ACTION_DELIVERYPRODSUM = "finddeliveryprodsum"; // 订单配送明细查询
	
	public static final String TASK_ACTION_DELIVERYORDERBYCUST = "finddeliorderbycustid"; // 订单配送明细查询
	
	
	public static final String TASK_ACTION_DELIVERYSUM = "finddeliverysum"; // 待发货统计
	public static final String TASK_ACTION_HADDELIVERYSUM = "findhaddeliverysum"; // 已发货统计
	public static final String TASK_ACTION_MYTEAM = "findmyteam"; // 我的团队查询
	public static final String TASK_ACTION_SALEPMT = "findsalepmt"; // 促销员工作时间查询
	public static final String TASK_ACTION_ROUTEBYDRV = "findroutebydrv"; // 路线查询
	public static final String TASK_ACTION_ROUTEGUIDE = "getRouteGuide";
	public static final String TASK_ACTION_POSEXEC = "findposexec"; // 陈列执行查询

	// 获取所有模板
	public static String TASK_ACTION_FINDALLAGM = "findNSAgmAppLstByCustid";
	public static final String TASK_ACTION_SYNC_GETSGSALERPTPRODBYCUSTID = "syncgetSGSaleRptProdByCustId";
	public static final String TASK_ACTION_FINDORDERDETAIL = "findorderdetail";

	public static final String TASK_ACTION_XIAOLIANGTIJIAO = "saveSGSaleRpt";// 业代销量提交
	public static final String TASK_ACTION_XIAOLIANGTIBAO = "getSGSaleRptProdByCustId";// 业代销量填报
	public static final String TASK_ACTION_GETSGCUSTBYKEYWORD = "getSGCustByKeyword";// 签到模糊查询

	/*
	 * 一体化大区
	 */
	public static final String TASK_ACTION_ORDSUMKA = "findOrdSumByKa";
	public static final String TASK_ACTION_ORDSUMRESP = "findOrdSumByResp";
	public static final String TASK_ACTION_ORDSUMDir = "findOrdSumByDir";
	public static final String TASK_ACTION_ORDSUMMGR = "findOrdSumByMgr";
	public static final String TASK_ACTION_ORDSUMCPY = "findOrdSumByCpy";
	public static final String TASK_ACTION_ORDPRODSUM = "findOrdSumByProd";
	public static final String TASK_ACTION_ORDPRODSUMRESP = "findOrdSumByProdResp";
	public static final String TASK_ACTION_ORDPRODSUMDir = "findOrdSumByProdDir";
	public static final String TASK_ACTION_ORDPRODSUMMGR = "findOrdSumByProdMgr";
	public static final String TASK_ACTION_ORDSUM = "findOrdSumByUid";
	public static final String TASK_ACTION_ORDPRODSUMCPY = "findOrdSumByProdCpy";
	public static final String TASK_ACTION_VISITSUMRESP = "findVistSumByResp";
	public static final String TASK_ACTION_VISITSUMDir = "findVistSumByDir";
	public static final String TASK_ACTION_VISITSUMMGR = "findVistSumByMgr";
	public static final String TASK_ACTION_VISITSUMCPY = "findVistSumByCpy";
	public static final String TASK_ACTION_FINDTHORDBYCUSTID = "findTHOrdByCustid";

	/*
	 * 一体化业代
	 */
	public static final String TASK_ACTION_FINDKPI = "findKPILst";
	public static final String TASK_ACTION_CUSTFILTERSUM = "getCustFilterSum";
	public static final String TASK_ACTION_RESPCUSTFILTERSUM = "getRespCustFilterSum";
	public static final String TASK_ACTION_MGRCUSTFILTERSUM = "getMgrCustFilterSum";
	public static final String TASK_ACTION_MGRCUSTCHNFILTERSUM = "getMgrCustChnFilterSum";
	public static final String TASK_ACTION_MGRCUSTVIVFILTERSUM = "getMgrCustVivFilterSum";

	public static final String TASK_ACTION_SAVECUSTAPPR = "saveApprCuststa";
	public static final String TASK_ACTION_SYNC_FINDEQUMSGBYCUSTID = "syncfindEqumsgByCustid";

	public static final String TASK_ACTION_VISITBYLOC = "getVisitByLoc";
	public static final String TASK_ACTION_VISITBYMGR = "findVisitBymgr";
	public static final String TASK_ACTION_FINDVIVAGMDT = "findVivAgmById";
	public static final String TASK_ACTION_SYNC_fINDSTOCHCKBYCUSTID = "syncfindStochckByCustid"; // 同步陈列与库存
	public static final String TASK_ACTION_LONGROUTEGUIDE = "searchCurCallOnMgr";
	public static final String TASK_ACTION_CALLONSUM = "findcallonsum";

	public static final String TASK_ACTION_ADDFOLLOW = "addFollow";
	public static final String TASK_ACTION_CANCELFOLLOW = "cancelFollow";
	public static final String TASK_ACTION_ADDCMMT = "addComment";

	public static final String TASK_ACTION_LOCALDATA = "findLocalDB";
	public static final String TASK_ACTION_CUSTCALCBYUID = "findCustCalcByUid";

	public static final String TASK_ACTION_UPDCUSTTLATLNG = "updateCustLatLng";
	public static final String TASK_ACTION_CUSTDTBYCUSTID = "findCustDtBycustid";
	public static final String TASK_ACTION_RETURNORDERMSG = "returnOrderMsg";

	public static final String TASK_ACTION_PUBLISHNOTE = "publishNote";
	public static final String TASK_ACTION_ALLAPPLYLSTBYAPPR= "findALLCApplyLstByApprusr";
	public static final String TASK_ACTION_ALLAPPLYLSTBYASS= "findFlowApplyLstByAssusr";
	public static final String TASK_ACTION_ALLAPPLYLSTBYCRE= "findALLApplyLstByCreusr";
	public static final String TASK_ACTION_MGRCHECKIN= "saveMgrCheckin";
	public static final String TASK_ACTION_AUDITLEAVE = "auditLeaveApp";
	public static final String TASK_ACTION_SAVELEAVE = "saveLeaveApp";
	// 保存干采请假申请
	public static final String TASK_ACTION_SAVEFLOWAPPLY = "saveFlowApply";

	public static final String TASK_ACTION_LEAVEBYUID="findLeaveAppmsgByUid";
	public static final String TASK_ACTION_LEAVEBYAPPID="findLeaveAppmsgByAppid";
	public static final String TASK_ACTION_SAVEPOSAPPMSG="saveVivPosAppMsg";
	public static final String TASK_ACTION_FINDVIVPOSTMPL="findVivPosTmplByCustid";
	public static final String TASK_ACTION_FINDAGMLSTBYRESP = "findAgmLstByRespid";
	public static final String TASK_ACTION_SAVEEQUMSG="saveEqumgrMsg";
	public static final String TASK_ACTION_SAVEEQUAPPMSG="saveEquAppMsg";
	public static final String TASK_ACTION_SAVEVIVAGMAPP="saveVivAgmAppMsg";
	public static final String TASK_ACTION_CUSTBYLOCMGR = "getCustByLocMgr";
	public static final String TASK_ACTION_CUSTBYLOCRESP = "getCustByLocResp";
	public static final String TASK_ACTION_CUSTBYLOC = "getCustByLoc";

	/**
	 * loadBalanceService always replaces this with cfg.getProperty("MAP_SEARCH_RADIUS"). Unlike
	 * the other keys it reads, no default is passed there, so "5000" is not kept as a fallback.
	 */
	public static String MAP_SEARCH_RADIUS = "5000"; // 地图搜索半径
	/**
	 * Not touched by loadBalanceService, unlike STORECHECKINRADIUS below, so it stays 500.0 unless
	 * other code assigns it.
	 */
	public static double Storecheck = 500.0;
	/**
	 * Reloaded with Long.parseLong from key STORECHECKINRADIUS (default "300"). Non-numeric text
	 * throws NumberFormatException inside class initialization, which surfaces as
	 * ExceptionInInitializerError and leaves the class unusable.
	 */
	public static long STORECHECKINRADIUS = 300; // 门店可签到距离
	/**
	 * These four fields start empty and nothing in this class assigns them later.
	 */
	public static String pubcpygrpid = ""; // 公有企业号

	public static String usrsig = ""; // 用户签名

	public static String sdkappid = ""; // 腾讯IM sdkappid

	public static String accttyp = ""; // 腾讯IM accttyp

	/**
	 * Loaded from config key "ordadv" (default "3"), not from a key of its own name; non-integer
	 * text fails initialization as described for STORECHECKINRADIUS.
	 */
	public static int WILLGUOQIDAY = 3;

	public static String VIVPOSAPP_DEFPSTY = "0000";

	/**
	 * After initialization this holds "Y" only if config supplies it, because loadBalanceService
	 * reads it with default "N", overriding this "Y".
	 */
	public static String MUSTUPDATEVERSION = "Y";

	/**
	 * Reloaded with Float.parseFloat from key MAP_ZOOMLEVEL (default "15").
	 */
	public static float MAP_ZOOMLEVEL = 15; // 地图级别

	// 统计变量

	public static long currentTime = System.currentTimeMillis();

	public static int IVT_REQUIRE_FLG = 0; // 年陈列必填标志

	/**
	 * Evaluates to 20000 and is not reloaded from config.
	 */
	public static int MAP_LOC_SCANSPAN = 20 * 1000;
	/**
	 * Reloaded from key MGRSEARCHFLG with default "0".
	 */
	public static String MGRSEARCHFLG = "0"; // 0为非业代 1为业代

	/**
	 * Reloaded from key BUILD_VESION with default "GN".
	 */
	public static String BUILD_VESION = "GN";

	static {
		// Runs after every field initializer above it and before NOTICE_URL's at the end, so the
		// defaults are already set when they are overwritten. The result of this first getInstance
		// call is discarded; loadBalanceService fetches the instance again.
		Config.getInstance();
		loadBalanceService();
	}

	/**
	 * Public, so it can run again after class load to pick a new base URL. Each call reassigns
	 * BASE_URL, rebuilds the derived URLs from it and re-reads every tunable from Config.
	 */
	public static void loadBalanceService() {
		// This local shadows the static currentTime field. That field keeps the timestamp taken at
		// class initialization and is not updated here.
		long currentTime = System.currentTimeMillis();
		Config cfg = Config.getInstance();

		// currentTime is non-negative, so the remainder is 0 to 5 and selects API_BASE_URL1 to
		// API_BASE_URL6; e.g. 1000 % 6 = 4 picks API_BASE_URL5. All six keys fall back to the same
		// address, so with none configured the choice makes no difference.
		if (currentTime % 6 == 0) {
			ApiConst.BASE_URL = cfg
					.getProperty("API_BASE_URL1",
							"http://203.0.113.10:8080/o2ointerface/mobile/service.do?method=");
		} else if (currentTime % 6 == 1) {
			ApiConst.BASE_URL = cfg
					.getProperty("API_BASE_URL2",
							"http://203.0.113.10:8080/o2ointerface/mobile/service.do?method=");
		} else if (currentTime % 6 == 2) {
			ApiConst.BASE_URL = cfg
					.getProperty("API_BASE_URL3",
							"http://203.0.113.10:8080/o2ointerface/mobile/service.do?method=");
		} else if (currentTime % 6 == 3) {
			ApiConst.BASE_URL = cfg
					.getProperty("API_BASE_URL4",
							"http://203.0.113.10:8080/o2ointerface/mobile/service.do?method=");
		} else if (currentTime % 6 == 4) {
			ApiConst.BASE_URL = cfg
					.getProperty("API_BASE_URL5",
							"http://203.0.113.10:8080/o2ointerface/mobile/service.do?method=");
		} else {
			// Reached only for remainder 5.
			ApiConst.BASE_URL = cfg
					.getProperty("API_BASE_URL6",
							"http://203.0.113.10:8080/o2ointerface/mobile/service.do?method=");
		}

		// Independent of the base URL choice; read from its own key on every call.
		ApiConst.PIC_BASE_URL = cfg.getProperty("PIC_BASE_URL",
				"http://dev.mall.example");

		// Must follow the BASE_URL selection. These fields were built from the default base at
		// field initialization and are rebuilt here so they use the chosen one.
		ApiConst.LOGIN_URL = ApiConst.BASE_URL + "login.do";
		ApiConst.LOGOUT_URL = ApiConst.BASE_URL + "logout.do";
		ApiConst.WRITE_URL = ApiConst.BASE_URL + "function.do";
		ApiConst.READ_URL = ApiConst.BASE_URL + "query.do";
		ApiConst.CHCKVER_URL = ApiConst.BASE_URL + "checkVersion.do";
		ApiConst.CHGPWD_URL = ApiConst.BASE_URL + "changepass.do";

		// No default is supplied here, so the result depends entirely on what Config returns for a
		// missing key.
		ApiConst.MAP_SEARCH_RADIUS = cfg.getProperty("MAP_SEARCH_RADIUS");
		ApiConst.MUSTUPDATEVERSION = cfg.getProperty("MUSTUPDATEVERSION", "N");
		// Parsing failure here or in the two parses below propagates out of the static block and
		// fails class initialization.
		ApiConst.STORECHECKINRADIUS = Long.parseLong(cfg.getProperty(
				"STORECHECKINRADIUS", "300"));
		ApiConst.WILLGUOQIDAY = Integer.parseInt(cfg.getProperty("ordadv", "3"));
		ApiConst.MAP_ZOOMLEVEL = Float.parseFloat(cfg.getProperty(
				"MAP_ZOOMLEVEL", "15"));
		ApiConst.MGRSEARCHFLG = cfg.getProperty("MGRSEARCHFLG", "0");
		ApiConst.BUILD_VESION = cfg.getProperty("BUILD_VESION", "GN");
		// During class load, NOTICE_URL's declaration further down runs after the static block and
		// reassigns it with the same expression. BASE_URL is already chosen by then, so both give
		// the chosen base plus "notice.do?nid=". On later calls only this line updates it.
		ApiConst.NOTICE_URL = ApiConst.BASE_URL + "notice.do?nid=";
	}

	/**
	 * Declared after the static block, so during class initialization this assignment runs last.
	 * Its result, built from the chosen BASE_URL, is the value other classes first read.
	 */
	public static String NOTICE_URL = BASE_URL + "notice.do?nid=";
}
