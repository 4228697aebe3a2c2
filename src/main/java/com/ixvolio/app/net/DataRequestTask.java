/*
 * Runs one server request per task away from the main thread and hands the result back to the
 * calling activity. The constructor fixes the action name and whether a loading dialog shows;
 * onPreExecute resets the error state and shows or dismisses that dialog. doInBackground then
 * finds the branch whose literal equals the action, unpacks the positional params array into typed
 * arguments and returns the matching ApiClient call's result unchanged. onPostExecute passes that
 * result with the action name to inflateContentViews, or shows an alert with mErrorMsg. mErrorCod
 * and mErrorMsg carry state between the worker step and the main-thread step, and each action
 * expects a fixed order and boxed type for its params.
 */
package com.ixvolio.app.net;

import android.os.AsyncTask;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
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
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.ui.BaseActivity;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The params type is Object so one task class can carry any argument list, and the result type is
 * Object because each branch returns whatever its ApiClient call returns; inflateContentViews must
 * therefore cast the result according to the action name it receives alongside it.
 */
public class DataRequestTask extends AsyncTask<Object, Void, Object> {

    /**
     * Log tag passed to LogUtil.d when an AppException is caught in doInBackground.
     */
    private static String TAG = "DataRequestTask";

    /** 正常的请求 */
    public static final int NO_ERROR = 0;
    /** 网络IO错误 */
    public static final int ERROR_CODE_IO = 1;
    /** Json Http body无法解析错误 */
    public static final int ERROR_CODE_JSON = 2;
    /** Http错误 */
    public static final int ERROR_CODE_NET = 3;
    /** 错误的请求指令 */
    public static final int ERROR_CODE_COMMAND = 4;
    /** 其他错误 */
    public static final int ERROR_CODE_OTHER = 5;
    /** 错误的网络传输协议 */
    public static final int ERROR_CODE_PROTOCOL = 6;
    /** 错误的服务器地址 */
    public static final int ERROR_CODE_SERVER = 7;
    /** 没有查询到数据 */
    public static final int ERROR_CODE_NOMESSAGE = 8;

    /** 包含错误信息的key */
    private static final String KEY_ERROR = "error";
    /** 文本信息的key */
    private static final String KEY_TEXT = "text";
    /** 返回数据的key */
    private static final String KEY_RESPONSE = "response";
    /** 包含错误信息的value */
    private static final String VALUE_ERROR = "error";

    /** 当前的调用的Activity */
    protected BaseActivity mActivity = null;

    /** 请求的Action */
    protected String mAction = null;

    /** 执行task时是否显示加载对话框，默认显示 */
    protected boolean mShowing = true;

    /** task执行的错误码 */
    protected String mErrorCod = "0";
    /** task执行的错误消息 */
    protected String mErrorMsg = "";

    /**
     * 构造函数
     * 
     * @param activity Activity
     * @param act String
     */
    public DataRequestTask(final BaseActivity activity, final String act) {
        // Two-argument form: the loading dialog always shows. The activity must be non-null
        // because onPreExecute, doInBackground and onPostExecute all call it without a check.
        mActivity = activity;
        mAction = act;
        mShowing = true;
    }

    /**
     * 构造函数
     * 
     * @param activity Activity
     * @param act String
     * @param isShowLoading boolean
     */
    public DataRequestTask(final BaseActivity activity, final String act,
            final boolean isShowLoading) {
        // With isShowLoading false, onPreExecute dismisses any loading dialog instead of showing
        // one, so the request runs with no dialog on screen.
        mActivity = activity;
        mAction = act;
        mShowing = isShowLoading;
    }

    /**
     * AsyncTask calls this on the main thread before doInBackground, so the dialog calls below are
     * made from the UI thread.
     */
    @Override
    protected void onPreExecute() {

        // "0" is the only code onPostExecute accepts as success; an AppException in doInBackground
        // is the only thing that changes it. The success message set on the next line is what the
        // alert shows if the result comes back null without an exception.
        this.mErrorCod = "0";
        this.mErrorMsg = "处理成功";
        if (this.mShowing) {
            // The prompt text comes from the loading_prompt string resource of the calling
            // activity.
            this.mActivity.showLoadingDialog(this.mActivity
                    .getString(R.string.loading_prompt));
        } else {
            // A quiet request still clears the dialog, so one left open on the activity does not
            // stay up while this task runs.
            this.mActivity.dismissLoadingDialog();
        }
    }

    /**
     * Runs on the AsyncTask worker thread. The action is compared against each string literal in
     * turn; the first equal one unpacks params by position and returns immediately, so at most one
     * ApiClient call is made per task. A long argument must be passed as a Long (for example 42L,
     * not 42, which autoboxes to Integer and fails the cast).
     */
    @Override
    protected Object doInBackground(Object... params) {

        // 取得上下文
        AppContext ctx = mActivity.getContext();

        // Only AppException is caught. A ClassCastException from a wrong argument type, a
        // NullPointerException from unboxing a null Long or Integer, or an
        // ArrayIndexOutOfBoundsException from too few params is not caught here and leaves
        // doInBackground.
        try {

            // 登录
            if ("login".equals(mAction)) {

                // login expects exactly three Strings in this order, e.g. execute(account,
                // password, version); index 2 is read, so fewer than three arguments throws.
                String account = (String) params[0];
                String pwd = (String) params[1];
                String version = (String) params[2];

                return ApiClient.login(ctx, account, pwd, version);
            }
            // 根据周边距离获取客户列表
            else if ("getCustByLoc".equals(mAction)) {
                System.out.println(params.length + "+++++++++");

                // getCustByLoc expects ten params: Strings at 0 to 4 and at 9, boxed Integers at 5
                // and 8, and String arrays at 6 and 7. Longitude comes before latitude here, the
                // reverse of getCustFilterSum.
                String cpycod = (String) params[0];
                String lng = (String) params[1];
                String lat = (String) params[2];
                String keyword = (String) params[3];
                String searchflg = (String) params[4];
                // The cast needs a boxed Integer; a Long or Double at index 5 throws
                // ClassCastException rather than being converted.
                int distance = (Integer) params[5];
                String[] cycls = (String[]) params[6];
                String[] calldaywks = (String[]) params[7];
                int ymordflg = (Integer) params[8];
                String callflg = (String) params[9];

                return ApiClient.getCustByLoc(ctx, cpycod, lng, lat, keyword,
                        searchflg, distance, cycls, calldaywks, ymordflg,
                        callflg);
            }
            // 根据用户id获取拜访数据
            else if ("findCustCalcByUid".equals(mAction)) {

                // One Long is unboxed into a primitive; execute(42L) works, while execute(42)
                // boxes to Integer and throws on this cast.
                long uid = (Long) params[0];

                return ApiClient.findCustCalcByUid(ctx, uid);
            }
            // 根据客户id查找该客户详情信息
            else if ("findCustDtBycustid".equals(mAction)) {

                // Same single-Long shape as the uid lookups above, with the customer id as the
                // only argument.
                long custid = (Long) params[0];

                return ApiClient.findCustDtByCustid(ctx, custid);
            }
            // 查找该客户的协议上传信息列表
            else if ("findAgmAppLstByCustid".equals(mAction)) {

                // Each of the next two lookups also reads only params[0] as a Long customer id.
                long custid = (Long) params[0];

                return ApiClient.findAgmAppLstByCustid(ctx, custid);
            }
            // 查找该客户的质量上传信息列表
            else if ("findChckByCustid".equals(mAction)) {

                long custid = (Long) params[0];

                return ApiClient.findChckByCustid(ctx, custid);
            }
            // 保存协议上传信息
            else if ("saveVivAgmAppMsg".equals(mAction)) {

                // saveVivAgmAppMsg takes nineteen params: Longs at 0 to 2, Strings at 3 to 14 (the
                // dates, fee and quantity are all text here), a List at 15, a Map at 16 and
                // Strings at 17 and 18.
                long vid = (Long) params[0];
                long pitmid = (Long) params[1];
                long custid = (Long) params[2];
                String itmnam = (String) params[3];
                String startdat = (String) params[4];
                String enddat = (String) params[5];
                String fee = (String) params[6];
                String feeunit = (String) params[7];
                String qty = (String) params[8];
                String qtyunit = (String) params[9];
                String location = (String) params[10];
                String info = (String) params[11];
                String apprsta = (String) params[12];
                String apprmsg = (String) params[13];
                String picids = (String) params[14];
                // The generic cast only checks that the object is a List; element types are not
                // checked here, so a list of the wrong bean type fails later, when its elements
                // are read as BaseAgm.
                List<BaseAgm> dts = (List<BaseAgm>) params[15];
                // Same unchecked cast for the Map of String to File; how its keys are used is up
                // to saveVivAgmAppMsg.
                Map<String, File> files = (Map<String, File>) params[16];
                String custnam = (String) params[17];
                String agmsty = (String) params[18];

                return ApiClient.saveVivAgmAppMsg(ctx, vid, pitmid, custid,
                        itmnam, startdat, enddat, fee, feeunit, qty, qtyunit,
                        location, info, apprsta, apprmsg, picids, dts, files,
                        custnam, agmsty);
            }
            // 获取该客户的默认产品列表
            else if ("getDefProdByCustId".equals(mAction)) {

                // Customer id as a Long first, then the customer name as a String.
                long custid = (Long) params[0];
                String custnam = (String) params[1];

                return ApiClient.getDefProdByCustId(ctx, custid, custnam);
            }
            // 更新该客户的产品列表
            else if ("updateDefProd".equals(mAction)) {

                long custid = (Long) params[0];
                // This local act is the second argument, a String distinct from the task's own
                // mAction.
                String act = (String) params[1];
                // The array must be a boxed Long[]; a primitive long[] cannot be cast to Long[]
                // and throws ClassCastException.
                Long[] prodids = (Long[]) params[2];

                return ApiClient.updateDefProd(ctx, custid, act, prodids);
            }
            // 保存订单信息
            else if ("saveOrderMsg".equals(mAction)) {
                // saveOrderMsg takes the order number first and the Long customer id second, then
                // source number, message, the DefProd list and the customer name.
                String ordno = (String) params[0];
                long custid = (Long) params[1];
                String srcno = (String) params[2];
                String msg = (String) params[3];
                List<DefProd> dtlst = (List<DefProd>) params[4];
                String custnam = (String) params[5];

                return ApiClient.saveOrderMsg(ctx, ordno, custid, srcno, msg,
                        dtlst, custnam);
            }
            // 查找当前行销活动信息
            else if ("findsalepmt".equals(mAction)) {
                // Reads no params, so execute() with no arguments is enough; any extra arguments
                // are ignored.
                return ApiClient.findsalepmt(ctx);
            }
            // 查找该客户的产品列表-请货
            else if ("findProdByCustId".equals(mAction)) {

                // Long customer id, then a keyword String.
                long custid = (Long) params[0];
                String keyword = (String) params[1];

                return ApiClient.findProdByCustId(ctx, custid, keyword);
            }
            // 查找营销够及订单信息
            else if ("findOrdSumByUid".equals(mAction)) {

                // Single Long user id, as in findCustCalcByUid.
                long uid = (Long) params[0];

                return ApiClient.findOrdSumByUid(ctx, uid);
            }
            // 根据订单号查询订单详细信息
            else if ("findorddt".equals(mAction)) {
                // Single String order number; the same shape is used by deleteOrderMsg just below.
                String ordno = (String) params[0];

                return ApiClient.findorddt(ctx, ordno);
            }
            // 删除订单
            else if ("deleteOrderMsg".equals(mAction)) {
                String ordno = (String) params[0];

                return ApiClient.deleteOrderMsg(ctx, ordno);
            }
            // 获取评论信息
            else if ("findComments".equals(mAction)) {
                // Single Long id, passed to ApiClient as execid.
                long execid = (Long) params[0];

                return ApiClient.findComments(ctx, execid);
            }
            // 添加评论
            else if ("addComment".equals(mAction)) {
                // addComment takes five params: Longs at 0, 1 and 4 and Strings at 2 and 3;
                // replyuid at index 4 must also be a Long.
                long execid = (Long) params[0];
                long custid = (Long) params[1];
                String flg = (String) params[2];
                String msg = (String) params[3];
                long replyuid = (Long) params[4];

                return ApiClient.addComment(ctx, execid, custid, flg, msg,
                        replyuid);
            }
            // 门口照上传
            else if ("updateDoorImg".equals(mAction)) {
                // Long customer id plus the Map of image files, the shape shared by the other
                // image-upload branches.
                long custid = (Long) params[0];
                Map<String, File> picFiles = (Map<String, File>) params[1];

                return ApiClient.updateDoorImg(ctx, custid, picFiles);
            }
            // 保存签到信息
            else if ("saveCheckin".equals(mAction)) {
                // Longitude before latitude, both as Strings, after the Long customer id.
                long custid = (Long) params[0];
                String lng = (String) params[1];
                String lat = (String) params[2];

                return ApiClient.saveCheckin(ctx, custid, lng, lat);
            }
            // 查询拜访统计信息
            else if ("findcallonsum".equals(mAction)) {
                // Long user id, then optdat as a String whose format is left to ApiClient.
                long uid = (Long) params[0];
                String optdat = (String) params[1];

                return ApiClient.findcallonsum(ctx, uid, optdat);
            }
            // 查找该客户的每月有效执行率
            else if ("findposexec".equals(mAction)) {
                long custid = (Long) params[0];

                return ApiClient.findposexec(ctx, custid);
            }
            // 审批该客户信息
            else if ("saveApprCuststa".equals(mAction)) {
                // Long customer id, then the status String passed through unchanged.
                long custid = (Long) params[0];
                String sta = (String) params[1];

                return ApiClient.saveApprCuststa(ctx, custid, sta);
            }
            // 获取客户渠道
            else if ("findcustchns".equals(mAction)) {

                // No params are read; the next branch follows the same pattern.
                return ApiClient.findcustchns(ctx);
            }
            // 获取配送仓库
            else if ("findwarehouses".equals(mAction)) {

                return ApiClient.findwarehouses(ctx);
            }

            // 更新客户信息并且审批客户
            else if ("saveApprCustInfo".equals(mAction)) {
                // saveApprCustInfo reads twenty-four params: Strings at 0, 1 and 3 to 15, a Long
                // at 2, Doubles at 16 and 17, Integers at 18 and 22, Strings at 19 to 21 and a Map
                // at 23.
                String apprsty = (String) params[0];
                String custtyp = (String) params[1];
                long custid = (Long) params[2];
                String othcod = (String) params[3];
                String custnam = (String) params[4];
                String chncod = (String) params[5];
                String parentcod = (String) params[6];
                String parentnam = (String) params[7];
                String address = (String) params[8];
                String linkman = (String) params[9];
                String telphone = (String) params[10];
                String whcod = (String) params[11];
                String deliaddr = (String) params[12];
                String payway = (String) params[13];
                String prichn = (String) params[14];
                String county = (String) params[15];
                // Coordinates are boxed Doubles here with latitude first, unlike the branches that
                // take them as Strings; passing "31.2" as a String at index 16 throws
                // ClassCastException.
                double lat = (Double) params[16];
                double lng = (Double) params[17];
                int callcycle = (Integer) params[18];
                String callday = (String) params[19];
                String firstcall = (String) params[20];
                String impdeg = (String) params[21];
                int callflg = (Integer) params[22];
                Map<String, File> picFiles = (Map<String, File>) params[23];

                return ApiClient.saveApprCustInfo(ctx, apprsty, custtyp, custid,
                        othcod, custnam, chncod, parentcod, parentnam, address,
                        linkman, telphone, whcod, deliaddr, payway, prichn,
                        county, lat, lng, callcycle, callday, firstcall,
                        impdeg, callflg, picFiles);
            }
            // 营养品营销数据-商家
            else if ("findOrdSumByProd".equals(mAction)) {

                // This and the next three branches each read one Long id for a different role
                // level and call the matching ApiClient method.
                long uid = (Long) params[0];

                return ApiClient.findOrdSumByProd(ctx, uid);
            }
            // 营养品营销数据-经理
            else if ("findOrdSumByProdResp".equals(mAction)) {

                long respid = (Long) params[0];

                return ApiClient.findOrdSumByProdResp(ctx, respid);
            }
            // 营养品营销数据-省区
            else if ("findOrdSumByProdMgr".equals(mAction)) {

                long mgrid = (Long) params[0];

                return ApiClient.findOrdSumByProdMgr(ctx, mgrid);
            }
            // 营养品营销数据-总监
            else if ("findOrdSumByProdDir".equals(mAction)) {

                long dirid = (Long) params[0];

                return ApiClient.findOrdSumByProdDir(ctx, dirid);
            }

            // 拜访统计-经理
            else if ("findVistSumByResp".equals(mAction)) {

                // Visit summaries follow the same single-Long pattern, keyed by manager id in this
                // branch.
                long respid = (Long) params[0];

                return ApiClient.findVistSumByResp(ctx, respid);
            }
            // 拜访统计-省区
            else if ("findVistSumByMgr".equals(mAction)) {

                long mgrid = (Long) params[0];

                return ApiClient.findVistSumByMgr(ctx, mgrid);
            }
            // 营养品营销-省区
            else if ("findOrdSumByMgr".equals(mAction)) {

                long mgrid = (Long) params[0];

                return ApiClient.findOrdSumByMgr(ctx, mgrid);
            }
            // 营养品营销-公司
            else if ("findOrdSumByCpy".equals(mAction)) {

                // cpycod is unboxed from a Long here, while getCustByLoc, getVisitByLoc and the
                // delivery branches read cpycod as a String; a String at index 0 throws
                // ClassCastException.
                long cpycod = (Long) params[0];

                return ApiClient.findOrdSumByCpy(ctx, cpycod);
            }
            // 营养品营销-总监
            else if ("findOrdSumByDir".equals(mAction)) {

                long dirid = (Long) params[0];

                return ApiClient.findOrdSumByDir(ctx, dirid);
            }
            // 营养品营销数据-公司
            else if ("findOrdSumByProdCpy".equals(mAction)) {

                long cpycod = (Long) params[0];

                return ApiClient.findOrdSumByProdCpy(ctx, cpycod);
            }

            // 拜访统计-总监
            else if ("findVistSumByDir".equals(mAction)) {

                long dirid = (Long) params[0];

                return ApiClient.findVistSumByDir(ctx, dirid);
            }

            // 拜访统计-公司
            else if ("findVistSumByCpy".equals(mAction)) {

                // The action name ends in Cpy while the ApiClient method it calls is
                // findVistSumBycpy.
                long cpycod = (Long) params[0];

                return ApiClient.findVistSumBycpy(ctx, cpycod);
            }
            // 营养品营销-经理
            else if ("findOrdSumByResp".equals(mAction)) {

                long respid = (Long) params[0];

                return ApiClient.findOrdSumByResp(ctx, respid);
            }
            // 获取所有在访客户信息-经理
            else if ("getVisitByLoc".equals(mAction)) {
                // Same first five Strings, in the same order, as getCustByLoc, without the
                // distance and filter arguments.
                String cpycod = (String) params[0];
                String lng = (String) params[1];
                String lat = (String) params[2];
                String keyword = (String) params[3];
                String searchflg = (String) params[4];

                return ApiClient.getVisitByLoc(ctx, cpycod, lng, lat, keyword,
                        searchflg);
            }
            // 获取该经理下职员所有在访客户信息-经理
            else if ("findVisitBymgr".equals(mAction)) {
                // String company code, Long manager id, String keyword.
                String cpycod = (String) params[0];
                long mgrid = (Long) params[1];
                String keyword = (String) params[2];

                return ApiClient.findVisitBymgr(ctx, cpycod, mgrid, keyword);
            }
            // 营销开发-营养推广导航
            else if ("getRouteGuide".equals(mAction)) {
                // No params are read.
                return ApiClient.getRouteGuide(ctx);
            }
            // 查询该营养品经理下各有效执行率以及样本涵盖信息
            else if ("searchCurCallOnMgr".equals(mAction)) {
                // Action searchCurCallOnMgr calls getMgrRouteGuide; three String arrays come
                // first, then a keyword String.
                String[] usrflgs = (String[]) params[0];
                String[] agmflgs = (String[]) params[1];
                String[] chnflgs = (String[]) params[2];
                String keyword = (String) params[3];

                return ApiClient.getMgrRouteGuide(ctx, usrflgs, agmflgs,
                        chnflgs, keyword);
            }

            // 查找该经理下团队信息
            else if ("findmyteam".equals(mAction)) {
                // Single Long id for the team lookup.
                long respid = (Long) params[0];

                return ApiClient.findmyteam(ctx, respid);
            }
            // 查找某路线下未配送的客户列表
            else if ("findnotdelivery".equals(mAction)) {
                // String, Long, String, String: company code, driver id, order number and route
                // list.
                String cpycod = (String) params[0];
                long drvid = (Long) params[1];
                String ordno = (String) params[2];
                String rtelst = (String) params[3];

                return ApiClient.findnotdelivery(ctx, cpycod, drvid, ordno,
                        rtelst);
            }
            // 查找该业代未配送的客户列表
            else if ("findnotdeliveryByyd".equals(mAction)) {
                // The action ends in Byyd while the method it calls is findnotdeliveryByYd;
                // company code String, then Long user id.
                String cpycod = (String) params[0];
                long uid = (Long) params[1];

                return ApiClient.findnotdeliveryByYd(ctx, cpycod, uid);
            }
            // 查找该路线可配送的货物
            else if ("findhaddeliverysum".equals(mAction)) {
                // Same first two as finddeliverysum below, with an extra optdat String at index 2.
                String cpycod = (String) params[0];
                long drvid = (Long) params[1];
                String optdat = (String) params[2];

                return ApiClient.findhaddeliverysum(ctx, cpycod, drvid, optdat);
            }
            // 查找当前配送邮箱中货物
            else if ("finddeliverysum".equals(mAction)) {
                // String company code, then Long driver id.
                String cpycod = (String) params[0];
                long drvid = (Long) params[1];

                return ApiClient.finddeliverysum(ctx, cpycod, drvid);
            }
            // 查找该批次下未配送的客户列表-商家
            else if ("findnotdeliveryprod".equals(mAction)) {
                // Company code String, driver id Long, route list String.
                String cpycod = (String) params[0];
                long drvid = (Long) params[1];
                String rtelst = (String) params[2];

                return ApiClient.findnotdeliveryprod(ctx, cpycod, drvid,
                        rtelst);
            }
            // 查询客户可签收/拒收的订单列表
            else if ("finddeliveryorder".equals(mAction)) {
                // The order number String comes before the Long customer id, the reverse of
                // saveOrderMsg.
                String ordno = (String) params[0];
                long custid = (Long) params[1];

                return ApiClient.finddeliveryorder(ctx, ordno, custid);
            }
            // 查询订单明细列表
            else if ("findorderdetail".equals(mAction)) {
                // Action findorderdetail calls findorddetail with the same String-then-Long order
                // as the branch above.
                String ordno = (String) params[0];
                long custid = (Long) params[1];

                return ApiClient.findorddetail(ctx, ordno, custid);
            }
            // 保存并签收订单
            else if ("saveAndSignOrderMsg".equals(mAction)) {
                // Same first five params as saveOrderMsg; there is no customer name at index 5.
                String ordno = (String) params[0];
                long custid = (Long) params[1];
                String srcno = (String) params[2];
                String msg = (String) params[3];
                List<DefProd> dtlst = (List<DefProd>) params[4];

                return ApiClient.saveAndSignOrderMsg(ctx, ordno, custid, srcno,
                        msg, dtlst);
            }
            // 查询客户当前可配送的订单列表
            else if ("finddeliorderbycustid".equals(mAction)) {
                // Single Long customer id.
                long custid = (Long) params[0];

                return ApiClient.finddeliorderbycustid(ctx, custid);
            }
            // 查询批次内可配送的货物
            else if ("finddeliveryprodsum".equals(mAction)) {
                // Same three params as findhaddeliverysum.
                String cpycod = (String) params[0];
                long drvid = (Long) params[1];
                String optdat = (String) params[2];

                return ApiClient.finddeliveryprodsum(ctx, cpycod, drvid, optdat);
            }
            // 查询当前路线编号
            else if ("findroutebydrv".equals(mAction)) {
                // Single Long driver id.
                long drvid = (Long) params[0];

                return ApiClient.findroutebydrv(ctx, drvid);
            }
            // 保存期中抽查结果
            else if ("savePosChck".equals(mAction)) {
                // Two boxed arrays, Long[] then Integer[]; primitive long[] or int[] arrays throw
                // on these casts.
                Long[] picids = (Long[]) params[0];
                Integer[] scores = (Integer[]) params[1];

                return ApiClient.savePosChck(ctx, picids, scores);
            }
            // 根据周边距离获取该客户地理位置经纬度-经理
            else if ("getCustFilterSum".equals(mAction)) {
                // An Integer distance first, then latitude before longitude as Strings, the
                // reverse of the lng-then-lat order in getCustByLoc.
                int dist = (Integer) params[0];
                String lat = (String) params[1];
                String lng = (String) params[2];

                return ApiClient.getCustFilterSum(ctx, dist, lat, lng);
            }
            // 保存陈列上传信息
            else if ("saveVivPosAppMsg".equals(mAction)) {

                // saveVivPosAppMsg reads fourteen params: Longs at 0, 1 and 3, Strings at 2, 4 and
                // 7 to 12, Dates at 5 and 6, and a Map at 13.
                long vid = (Long) params[0];
                long custid = (Long) params[1];
                String pstycod = (String) params[2];
                long pitmid = (Long) params[3];
                String itmnam = (String) params[4];
                // Start and end dates must be java.util.Date objects here, whereas
                // saveVivAgmAppMsg takes them as Strings.
                Date startdat = (Date) params[5];
                Date enddat = (Date) params[6];
                String location = (String) params[7];
                String qty = (String) params[8];
                String qtyunit = (String) params[9];
                String fee = (String) params[10];
                String feeunit = (String) params[11];
                String info = (String) params[12];
                Map<String, File> picFiles = (Map<String, File>) params[13];

                return ApiClient.saveVivPosAppMsg(ctx, vid, custid, pstycod,
                        pitmid, itmnam, startdat, enddat, location, qty,
                        qtyunit, fee, feeunit, info, picFiles);
            }
            // 修改头像信息
            else if ("updateUserImg".equals(mAction)) {
                // Long user id plus the Map of image files.
                long uid = (Long) params[0];
                Map<String, File> picFiles = (Map<String, File>) params[1];

                return ApiClient.updateUserImg(ctx, uid, picFiles);
            }
            // 修改某一行信息
            else if ("updateUserInfo".equals(mAction)) {
                // Long user id, then a field name and its new value, both Strings, so one branch
                // serves any single-field change.
                long uid = (Long) params[0];
                String fldnam = (String) params[1];
                String fldval = (String) params[2];

                return ApiClient.updateUserInfo(ctx, uid, fldnam, fldval);
            }
            // 修改密码
            else if ("changepassword".equals(mAction)) {
                // Three Strings: account, old password, new password.
                String acct = (String) params[0];
                String oldpwd = (String) params[1];
                String newpwd = (String) params[2];

                return ApiClient.changepassword(ctx, acct, oldpwd, newpwd);
            }
            // 根据周边距离获取客户列表-代表
            else if ("getCustByLocResp".equals(mAction)) {
                // getCustByLocResp reads eleven params: Strings at 0 to 4 and 6 to 8, an Integer
                // at 5, a String array at 9 and a String at 10.
                String cpycod = (String) params[0];
                String lng = (String) params[1];
                String lat = (String) params[2];
                String keyword = (String) params[3];
                String searchflg = (String) params[4];
                int distance = (Integer) params[5];
                String chckflg = (String) params[6];
                String agmflg = (String) params[7];
                String flwflg = (String) params[8];
                String[] chnflgs = (String[]) params[9];
                String callflg = (String) params[10];

                return ApiClient.getCustByLocResp(ctx, cpycod, lng, lat,
                        keyword, searchflg, distance, chckflg, agmflg, flwflg,
                        chnflgs, callflg);
            }
            // 根据周边距离获取客户列表-经理
            else if ("getCustByLocMgr".equals(mAction)) {
                // No company code, so each index is one lower than in getCustByLocResp: the
                // Integer distance sits at 4 and the String array at 8.
                String lng = (String) params[0];
                String lat = (String) params[1];
                String keyword = (String) params[2];
                String searchflg = (String) params[3];
                int distance = (Integer) params[4];
                String chckflg = (String) params[5];
                String agmflg = (String) params[6];
                String flwflg = (String) params[7];
                String[] chnflgs = (String[]) params[8];
                String callflg = (String) params[9];

                return ApiClient.getCustByLocMgr(ctx, lng, lat, keyword,
                        searchflg, distance, chckflg, agmflg, flwflg, chnflgs,
                        callflg);
            }
            // 获取该经理下所有本人以及下属的客户位置信息
            else if ("getRespCustFilterSum".equals(mAction)) {
                // Same Integer, lat, lng order as getCustFilterSum.
                int dist = (Integer) params[0];
                String lat = (String) params[1];
                String lng = (String) params[2];

                return ApiClient.getRespCustFilterSum(ctx, dist, lat, lng);
            }
            // 根据周边距离获取该客户地理位置经纬度-总监
            else if ("getMgrCustFilterSum".equals(mAction)) {
                // Same shape again, passed to the director-level method.
                int dist = (Integer) params[0];
                String lat = (String) params[1];
                String lng = (String) params[2];

                return ApiClient.getMgrCustFilterSum(ctx, dist, lat, lng);
            }
            // 根据批次号查询批次信息
            else if ("findProdbatchmsg".equals(mAction)) {
                // Action findProdbatchmsg calls findbatmsg with a single String batch number.
                String batchno = (String) params[0];

                return ApiClient.findbatmsg(ctx, batchno);
            }
            // 查询交叉陈列信息
            else if ("findcrosschcklst".equals(mAction)) {
                // No params; the action name and the ApiClient method name differ.
                return ApiClient.findcrossnotice(ctx);
            }
            // 获取该周期内的主打商品信息
            else if ("findCurProdbatchmsg".equals(mAction)) {
                // No params; calls findcurprod.
                return ApiClient.findcurprod(ctx);
            }
            // 保存交叉陈列信息
            else if ("saveCrossChck".equals(mAction)) {
                // Long customer id, two Strings, a CrossChckBean list and a Map of files; calls
                // savecross.
                long custid = (Long) params[0];
                String title = (String) params[1];
                String ckmsg = (String) params[2];
                List<CrossChckBean> dtlst = (List<CrossChckBean>) params[3];
                Map<String, File> files = (Map<String, File>) params[4];

                return ApiClient.savecross(ctx, custid, title, ckmsg, dtlst,
                        files);
            }
            // 经理签到
            else if ("saveMgrCheckin".equals(mAction)) {
                // Same Long, lng, lat order as saveCheckin.
                long custid = (Long) params[0];
                String lng = (String) params[1];
                String lat = (String) params[2];

                return ApiClient.saveMgrCheckin(ctx, custid, lng, lat);
            }
            // 保存签到离店信息
            else if ("saveSignStepLeave".equals(mAction)) {
                // The flag String comes first, then two Longs.
                String flg = (String) params[0];
                long custid = (Long) params[1];
                long callid = (Long) params[2];

                return ApiClient.saveSignStepLeave(ctx, flg, custid, callid);
            }
            // 查询公告
            else if ("findNoticeLst".equals(mAction)) {

                // No params are read.
                return ApiClient.findNoticeLst(ctx);
            }
            // 查询个人KPI
            else if ("findKPILst".equals(mAction)) {

                // Single Long user id; the team KPI branch below has the same shape.
                long uid = (Long) params[0];
                return ApiClient.findKPILst(ctx, uid);
            }
            // 查询团队KPI
            else if ("findOrgKPILst".equals(mAction)) {
                long uid = (Long) params[0];
                return ApiClient.findOrgKPILst(ctx, uid);
            }
            // 获取数据字典
            else if ("findLocalDB".equals(mAction)) {
                // No params are read.
                return ApiClient.findLocalDB(ctx);
            }
            // 获取EC列表
            else if ("findEqumsgByCustid".equals(mAction)) {
                // Single Long customer id.
                long custid = (Long) params[0];
                return ApiClient.findEqumsgByCustid(ctx, custid);
            }
            // 保存设备信息
            else if ("saveEqumgrMsg".equals(mAction)) {
                // The EquMsgDto list comes first, then four Strings and the Map of files.
                List<EquMsgDto> datas = (List<EquMsgDto>) params[0];
                String custcod = (String) params[1];
                String newequnum = (String) params[2];
                String newmodtxt = (String) params[3];
                String info = (String) params[4];
                Map<String, File> picFiles = (Map<String, File>) params[5];

                return ApiClient.saveEqumgrMsg(ctx, datas, custcod, newequnum,
                        newmodtxt, info, picFiles);
            }
            // EC维修图片更新
            else if ("updateECImg".equals(mAction)) {
                // Keyed by the String equipment number rather than a customer id.
                String equnum = (String) params[0];
                Map<String, File> picFiles = (Map<String, File>) params[1];

                return ApiClient.updateECImg(ctx, equnum, picFiles);
            }
            // 获取客户所有陈列模板列表
            else if ("findVivPosTmplByCustid".equals(mAction)) {
                // Single Long customer id; the next branch reads a single Long vid.
                long custid = (Long) params[0];

                return ApiClient.findVivPosTmplByCustid(ctx, custid);
            }
            // 获取陈列模板明细
            else if ("findVivAgmById".equals(mAction)) {
                long vid = (Long) params[0];

                return ApiClient.findVivAgmById(ctx, vid);
            }
            // 保存任务数据
            else if ("saveCustTasklst".equals(mAction)) {
                // saveCustTasklst reads ten params: Longs at 0 and 1, Strings at 2 to 4 and 9,
                // three unchecked Lists at 5 to 7 and a Map at 8.
                long ckid = (Long) params[0];
                long custid = (Long) params[1];
                String msg = (String) params[2];
                String picids = (String) params[3];
                String chckflg = (String) params[4];
                List<BaseCheck> trackchck = (List<BaseCheck>) params[5];
                List<BaseComment> cmmt = (List<BaseComment>) params[6];
                List<BaseToPic> v2pic = (List<BaseToPic>) params[7];
                Map<String, File> picFiles = (Map<String, File>) params[8];
                String custnam = (String) params[9];

                return ApiClient.saveCustTasklst(ctx, ckid, custid, msg,
                        picids, chckflg, trackchck, cmmt, v2pic, picFiles,
                        custnam);
            }
            // 关注客户
            else if ("addFollow".equals(mAction)) {
                // Follow and cancel each read only a Long customer id.
                long custid = (Long) params[0];

                return ApiClient.addFollow(ctx, custid);
            }
            // 取消关注客户
            else if ("cancelFollow".equals(mAction)) {
                long custid = (Long) params[0];

                return ApiClient.cancelFollow(ctx, custid);
            }
            // 更改客户地理位置信息
            else if ("updateCustLatLng".equals(mAction)) {
                // Latitude before longitude here, then an address String.
                long custid = (Long) params[0];
                String lat = (String) params[1];
                String lng = (String) params[2];
                String addr = (String) params[3];

                return ApiClient.updateCustLatLng(ctx, custid, lat, lng, addr);
            }
            // 获取某个客户的所有陈列信息
            else if ("findVivTmplLstByCustid".equals(mAction)) {
                // Single Long customer id.
                long custid = (Long) params[0];

                return ApiClient.findVivTmplLstByCustid(ctx, custid);
            }
            // 获取该客户当前需要执行的拜访任务列表
            else if ("findCustCurTasklst".equals(mAction)) {
                // User id before customer id, both Longs.
                long uid = (Long) params[0];
                long custid = (Long) params[1];

                return ApiClient.findCustCurTasklst(ctx, uid, custid);
            }
            // 根据拜访编号获取拜访任务执行信息
            else if ("findCustTaskByCkid".equals(mAction)) {
                // Single Long ckid; the two branches after it also take one Long each.
                long ckid = (Long) params[0];

                return ApiClient.findCustTaskByCkid(ctx, ckid);
            }
            // 根据陈列人员执行明细编号查询陈列任务执行信息
            else if ("findVivTmplDtById".equals(mAction)) {
                long pitmid = (Long) params[0];

                return ApiClient.findVivTmplDtById(ctx, pitmid);
            }
            // 根据用户编号获取自己申请过的请假信息列表
            else if ("findLeaveAppmsgByUid".equals(mAction)) {
                // Single Long user id.
                long uid = (Long) params[0];

                return ApiClient.findLeaveAppmsgByUid(ctx, uid);
            }
            // 根据请假编号获取请假信息
            else if ("findLeaveAppmsgByAppid".equals(mAction)) {
                // Single Long application id; auditLeaveApp below takes the same id with two
                // Strings.
                long appid = (Long) params[0];

                return ApiClient.findLeaveAppmsgByAppid(ctx, appid);
            }
            // 上传请假信息
            else if ("saveLeaveApp".equals(mAction)) {
                // The whole leave request is one String.
                String info = (String) params[0];

                return ApiClient.saveLeaveApp(ctx, info);
            }
            // 审核请假信息
            else if ("auditLeaveApp".equals(mAction)) {
                // Long application id, then status and message Strings.
                long appid = (Long) params[0];
                String apprsta = (String) params[1];
                String apprmsg = (String) params[2];

                return ApiClient.auditLeaveApp(ctx, appid, apprsta, apprmsg);
            }
            // 根据客户编号获取该客户的拜访评论
            else if ("findCommentByCustId".equals(mAction)) {

                // Single Long customer id.
                long custid = (Long) params[0];

                return ApiClient.findCommentByCustId(ctx, custid);
            }
            // 同步客户订货相关数据
            else if ("syncCustOrderData".equals(mAction)) {

                // Long customer id and customer name, as in getDefProdByCustId.
                long custid = (Long) params[0];
                String custnam = (String) params[1];

                return ApiClient.syncCustOrderData(ctx, custid, custnam);
            } // 同步客户拜访相关数据
            else if ("syncCustTaskData".equals(mAction)) {

                // Two Longs and a role String.
                long uid = (Long) params[0];
                long custid = (Long) params[1];
                String mobilerole = (String) params[2];

                return ApiClient.syncCustTaskData(ctx, uid, custid,
                        mobilerole);
            } // 同步客户陈列相关操作信息
            else if ("syncVivTemplData".equals(mAction)) {

                // Single Long customer id.
                long custid = (Long) params[0];

                return ApiClient.syncVivTemplData(ctx, custid);
            }
            // 发表业代动态
            else if ("publishNote".equals(mAction)) {
                // Title and message Strings, then the Map of image files.
                String title = (String) params[0];
                String msg = (String) params[1];
                Map<String, File> picFiles = (Map<String, File>) params[2];

                return ApiClient.publishNote(ctx, title, msg, picFiles);
            }
            // 根据业代获取拜访KPI统计
            else if ("findCurMsgSumByYdid".equals(mAction)) {
                // Single Long id; the next two branches follow the same pattern.
                long ydid = (Long) params[0];

                return ApiClient.findCurMsgSumByYdid(ctx, ydid);
            }
            // 根据经理获取陈列记录列表
            else if ("findAgmLstByRespid".equals(mAction)) {
                long respid = (Long) params[0];

                return ApiClient.findAgmLstByRespid(ctx, respid);
            }
            // 根据业代获取陈列记录列表
            else if ("findCurAgmLstByYdid".equals(mAction)) {
                long ydid = (Long) params[0];

                return ApiClient.findCurAgmLstByYdid(ctx, ydid);
            }
            else if ("findVivagmClsRptLogByVid".equals(mAction)) {
                // Inline cast with no local; params[0] still has to be a Long.
                return ApiClient.findVivagmClsRptLogByVid(ctx, (Long) params[0]);
            }
            // 根据需要跟进的事项进行统计
            else if ("findChckByCurFlw".equals(mAction)) {
                // Single Long id; findChckByCurCmmt below is the same.
                long ydid = (Long) params[0];

                return ApiClient.findChckByCurFlw(ctx, ydid);
            }
            // 根据评论的事项进行统计
            else if ("findChckByCurCmmt".equals(mAction)) {
                long ydid = (Long) params[0];

                return ApiClient.findChckByCurCmmt(ctx, ydid);
            }
            // 根据客户编号获取盘点信息
            else if ("findStochckByCustid".equals(mAction)) {
                // Single Long customer id.
                long custid = (Long) params[0];

                return ApiClient.findStochckByCustid(ctx, custid);
            }
            // 获取陈列列表
            else if ("findVivtmpl".equals(mAction)) {
                // Single String company code.
                String cpycod = (String) params[0];

                return ApiClient.findVivtmpl(ctx, cpycod);
            }
            // 保存盘点
            else if ("saveStoreChck".equals(mAction)) {
                // Three Longs, a message String and a StochckBC list; calls SaveStoreChck with a
                // capital S. saveCustMkInfo further down has the same shape.
                long sid = (Long) params[0];
                long tpid = (Long) params[1];
                long custid = (Long) params[2];
                String msg = (String) params[3];
                List<StochckBC> dt = (List<StochckBC>) params[4];
                return ApiClient.SaveStoreChck(ctx, sid, tpid, custid, msg, dt);
            }
            // 上传设备申请
            else if ("saveEquAppMsg".equals(mAction)) {
                // Five Strings, where the amount is text, then a Long customer id at 5 and the Map
                // of files at 6.
                String equnum = (String) params[0];
                String modtxt = (String) params[1];
                String equamt = (String) params[2];
                String info = (String) params[3];
                String custcod = (String) params[4];
                long custid = (Long) params[5];
                Map<String, File> files = (Map<String, File>) params[6];

                return ApiClient.saveequapp(ctx, equnum, modtxt, equamt, info,
                        custcod, custid, files);
            }
            // 根据设备编号获取EC设备信息
            else if ("findEqumsgById".equals(mAction)) {

                // Action findEqumsgById calls getec with a single Long.
                long ecid = (Long) params[0];

                return ApiClient.getec(ctx, ecid);
            }
            // 保存设备保修信息
            else if ("saveEquChckRepMsg".equals(mAction)) {

                // Eight params: a String, a Long at 1, four Strings, a Long customer id at 6 and
                // the Map of files at 7.
                String custcod = (String) params[0];
                long ecid = (Long) params[1];
                String crtcod = (String) params[2];
                String crtmsg = (String) params[3];
                String repcod = (String) params[4];
                String repmsg = (String) params[5];
                long custid = (Long) params[6];
                Map<String, File> files = (Map<String, File>) params[7];

                return ApiClient.saverepec(ctx, custcod, ecid, crtcod, crtmsg,
                        repcod, repmsg, custid, files);
            }
            // 获取换货产品的信息
            else if ("findCurReturnOrdmsg".equals(mAction)) {

                // Single Long customer id; calls findchangeprod.
                long custid = (Long) params[0];

                return ApiClient.findchangeprod(ctx, custid);
            }
            // 上传退货信息
            else if ("returnOrderMsg".equals(mAction)) {

                // Here the order number sits at index 3 after ordsty, srcno and the Long customer
                // id, unlike saveOrderMsg where it is first.
                String ordsty = (String) params[0];
                String srcno = (String) params[1];
                long custid = (Long) params[2];
                String ordno = (String) params[3];
                String msg = (String) params[4];
                List<ReturnOrdMsgBean> dtlst = (List<ReturnOrdMsgBean>) params[5];
                Map<String, File> files = (Map<String, File>) params[6];

                return ApiClient.returnoder(ctx, ordsty, srcno, custid, ordno,
                        msg, dtlst, files);
            }
            // 上传离店信息
            else if ("saveCGSignStepLeave".equals(mAction)) {

                // Single Long swid; calls savelidian.
                long swid = (Long) params[0];

                return ApiClient.savelidian(ctx, swid);
            }
            // 上传休息信息
            else if ("saveSGRest".equals(mAction)) {
                // Single String date; calls saveSG.
                String optdat = (String) params[0];
                return ApiClient.saveSG(ctx, optdat);
            } else if (ApiConst.TASK_ACTION_SAVESGWKPLNMSG.equals(mAction)) {
                // Account String, date String, then a DateWorkBean list.
                String dgacct = (String) params[0];
                String optdate = (String) params[1];
                List<DateWorkBean> plnlst = (List<DateWorkBean>) params[2];

                return ApiClient.savedgwork(ctx, dgacct, optdate, plnlst);
            } else if ("findSgwkmsByMon".equals(mAction)) {
                // Account String and a year-month String.
                String acct = (String) params[0];
                String ym = (String) params[1];

                return ApiClient.findsgwkm(ctx, acct, ym);
            } else if ("getSGCustByKeyword".equals(mAction)) {
                // Single keyword String.
                String keyword = (String) params[0];

                return ApiClient.getsgcust(ctx, keyword);
            } else if ("findCurSgwkms".equals(mAction)) {
                // Single account String.
                String acct = (String) params[0];
                return ApiClient.findcursgwkms(ctx, acct);
            } else if ("saveSGCheckin".equals(mAction)) {
                // Single Long swid.
                long swid = (Long) params[0];
                return ApiClient.savesgcheckin(ctx, swid);
            } else if ("syncfindStochckByCustid".equals(mAction)) {
                // Single Long customer id.
                long custid = (Long) params[0];
                return ApiClient.syncfindStochckByCustid(ctx, custid);
            } else if ("syncgetSGSaleRptProdByCustId".equals(mAction)) {
                // Local named cutid, read as a Long like the other customer-id branches.
                long cutid = (Long) params[0];
                return ApiClient.syncreport(ctx, cutid);
            } else if ("getSGSaleRptProdByCustId".equals(mAction)) {
                // Same single Long as the sync branch above, passed to report.
                long cutid = (Long) params[0];
                return ApiClient.report(ctx, cutid);
            } else if ("syncfindEqumsgByCustid".equals(mAction)) {
                // Single Long customer id.
                long custid = (Long) params[0];
                return ApiClient.syncfindEqumsgByCustid(ctx, custid);
            } else if ("saveSGSaleRpt".equals(mAction)) {
                // Long customer id, Integer week flag, message String and a SaveSales list.
                long custid = (Long) params[0];
                int wkflg = (Integer) params[1];
                String msg = (String) params[2];
                List<SaveSales> dtlst = (List<SaveSales>) params[3];

                return ApiClient.upsales(ctx, custid, wkflg, msg, dtlst);
            } else if ("findSgwkmsgByYd".equals(mAction)) {
                // Single account String; calls kaydmanagedg.
                String acct = (String) params[0];
                return ApiClient.kaydmanagedg(ctx, acct);

            }
            // 营养品营销数据-商家
            else if ("findOrdSumByKa".equals(mAction)) {

                // Action ends in Ka, the method in KA; single Long user id.
                long uid = (Long) params[0];
                return ApiClient.findOrdSumByKA(ctx, uid);
            } else if ("findTHOrdByCustid".equals(mAction)) {
                // Inline casts: a Long at 0 and a String at 1.
                return ApiClient.findTHOrdByCustid(ctx, (Long) params[0], (String) params[1]);
            } else if ("findCustMkinfoByCustid".equals(mAction)) {
                // Single Long customer id; calls findMarket.
                long custid = (Long) params[0];
                return ApiClient.findMarket(ctx, custid);
            } else if ("saveCustMkInfo".equals(mAction)) {
                // Same Long, Long, Long, String, list shape as saveStoreChck, with MkInfoBean
                // elements.
                long sid = (Long) params[0];
                long tpid = (Long) params[1];
                long custid = (Long) params[2];
                String msg = (String) params[3];
                List<MkInfoBean> dt = (List<MkInfoBean>) params[4];
                return ApiClient.saveMarketInfo(ctx, sid, tpid, custid, msg, dt);
            }
            // 搜索表单信息接收人
            else if ("findimusers".equals(mAction)) {

                // Single keyword String.
                String kw = (String) params[0];

                return ApiClient.findimuser(ctx, kw);
            }
            // 获取表单信息
            else if ("findGnformdtById".equals(mAction)) {

                // The form id is a String here, not a Long.
                String fid = (String) params[0];

                return ApiClient.findgnform(ctx, fid);
            }
            // 保存表单信息
            else if ("saveGNFormData".equals(mAction)) {

                // saveGNFormData reads seven params: a String, three String arrays, a Long
                // customer id at 4, a Saveformbean list and the Map of files.
                String formdata = (String) params[0];

                String[] assusrs = (String[]) params[1];

                String[] leaders = (String[]) params[2];

                String[] apprusrs = (String[]) params[3];

                long custid = (Long) params[4];

                List<Saveformbean> fld2pic = (List<Saveformbean>) params[5];

                Map<String, File> files = (Map<String, File>) params[6];

                return ApiClient.saveformdata(ctx, formdata, assusrs, leaders,
                        apprusrs, custid, fld2pic, files);
            }
            // 提交审核
            else if ("saveFlowApply".equals(mAction)) {

                // saveFlowApply reads eight params: three Strings, two String arrays with no
                // leaders array, the Long customer id at 5, the list and the Map.
                String formdata = (String) params[0];

                String flwno = (String) params[1];

                String absmsg = (String) params[2];

                String[] assusrs = (String[]) params[3];

                String[] apprusrs = (String[]) params[4];

                long custid = (Long) params[5];

                List<Saveformbean> fld2pic = (List<Saveformbean>) params[6];

                Map<String, File> files = (Map<String, File>) params[7];

                return ApiClient.saveflowdata(ctx, formdata, flwno, absmsg,
                        assusrs, apprusrs, custid, fld2pic, files);
            }
            // 获取表单信息列表
            else if ("findGnformInfoList".equals(mAction)) {
                // String, String, Long, String; calls findlog.
                String cpycod = (String) params[0];
                String acct = (String) params[1];
                long custid = (Long) params[2];
                String ctgcod = (String) params[3];

                return ApiClient.findlog(ctx, cpycod, acct, custid, ctgcod);

            }
            // 获取对应登录帐号对应权限下的模板列表
            else if ("findGnformByAcct".equals(mAction)) {
                // Company code and account, both Strings.
                String cpycod = (String) params[0];
                String acct = (String) params[1];

                return ApiClient.findGntmp(ctx, cpycod, acct);

            }
            // 获取对应客户ID对应权限下的模板列表
            else if ("findGnformByCustid".equals(mAction)) {
                // Same two Strings plus a Long customer id.
                String cpycod = (String) params[0];
                String acct = (String) params[1];
                long custid = (Long) params[2];

                return ApiClient.findGnCustTmp(ctx, cpycod, acct, custid);

            }
            // 获取某一经销商的下级信息
            else if ("findsalOrgmsg".equals(mAction)) {
                // Single String parent organisation code.
                String parentorg = (String) params[0];

                return ApiClient.findSalorg(ctx, parentorg);
            }
            else if ("getGNFormInfo".equals(mAction)) {

                // Three Strings: id, table id and table name.
                String id = (String) params[0];

                String tblid = (String) params[1];

                String tblnam = (String) params[2];

                return ApiClient.getgnform(ctx, id, tblid, tblnam);
            }
            // 查询我创建的审批单
            else if ("findALLApplyLstByCreusr".equals(mAction)) {

                // String, String, String, then an Integer endflg at 3.
                String acct = (String) params[0];

                String flwno = (String) params[1];

                String flwsta = (String) params[2];

                int endflg = (Integer) params[3];

                return ApiClient.findapprlstbycre(ctx, acct, flwno, flwsta,
                        endflg);
            }
            // 查询待我处理的审批单
            else if ("findFlowApplyLstByAssusr".equals(mAction)) {

                // Same four params as the branch above, for the assignee list.
                String acct = (String) params[0];

                String flwno = (String) params[1];

                String flwsta = (String) params[2];

                int endflg = (Integer) params[3];

                return ApiClient.findapprlstbyass(ctx, acct, flwno, flwsta,
                        endflg);
            }
            // 查询我审批的审批单
            else if ("findALLCApplyLstByApprusr".equals(mAction)) {

                // No status String here, so endflg moves to index 2.
                String acct = (String) params[0];

                String flwno = (String) params[1];

                int endflg = (Integer) params[2];

                return ApiClient.findapprlstbyappr(ctx, acct, flwno, endflg);
            }
            // 查询审核流
            else if ("findFlowLst".equals(mAction)) {

                // No params are read.
                return ApiClient.findfltmp(ctx);
            }
            // 获取审核流
            else if ("findFlowdtByNo".equals(mAction)) {

                // Single String flow number.
                String flono = (String) params[0];
                return ApiClient.findflowdt(ctx, flono);
            }
            // 根据申请单号获取申请信息-审批者
            else if ("getFlowApplyInfo".equals(mAction)) {

                 // Single String order number.
                 String ordno = (String) params[0];

                return ApiClient.getflw(ctx, ordno);
            }
            // 审核流申请
            else if ("auditFlowApply".equals(mAction)) {

                 // Order number, status and message Strings; calls saveAudi.
                 String ordno = (String) params[0];

                 String apprsta = (String) params[1];

                 String apprmsg = (String) params[2];

                return ApiClient.saveAudi(ctx, ordno, apprsta, apprmsg);
            }
            // 获取协议上传信息---查询所有
            else if (ApiConst.TASK_ACTION_FINDALLAGM.equals(mAction)) {

                 // Matched through an ApiConst constant, so it runs only when no earlier literal
                 // equals that constant; reads two Longs.
                 long custid = (Long) params[0];
                 long tpid = (Long) params[1];

                return ApiClient.findAllAgmAppLstByCustid(ctx, custid, tpid);
            }
            // 审核协议上传信息
            else if ("auditVivAgmAppMsg".equals(mAction)) {

                // Long vid, then status and message Strings; calls auditagm.
                long vid = (Long) params[0];
                String apprsta = (String) params[1];
                String apprmsg = (String) params[2];

                return ApiClient.auditagm(ctx, vid, apprsta, apprmsg);
            }
        } catch (AppException ex) {
            // Only AppException reaches here. The exception text is logged and becomes the alert
            // text, and setting any code other than "0" makes onPostExecute take the alert path
            // even if a result had been produced.
            LogUtil.d(TAG, ex.toString());
            mErrorMsg = ex.toString();
            mErrorCod = "5444";
        }

        // Reached after a caught AppException or when no branch matches the action. For an unknown
        // action, say "foo", the code stays "0" and the message stays the success text, but the
        // null result still sends onPostExecute to the alert.
        return null;

    }

    /**
     * AsyncTask calls this on the main thread with the value doInBackground returned.
     */
    @Override
    protected void onPostExecute(final Object result) {
        // Dismissed on every outcome, including requests that never showed the dialog.
        mActivity.dismissLoadingDialog();
        // All three must hold: with code "0" and a non-null result the content is inflated; a null
        // result, any other code or a cancelled task shows the alert instead.
        if ("0".equals(this.mErrorCod) && result != null && !isCancelled()) {
            // The action name lets one activity running several task types tell which request this
            // result belongs to.
            mActivity.inflateContentViews(result, mAction);
        } else {
            // Shows mErrorMsg, which is either the AppException text or the success text left from
            // onPreExecute.
            mActivity.showAlertDialog("提示", this.mErrorMsg);
            // The activity reference is cleared only on this alert path; the success path keeps
            // it.
            mActivity = null;
        }
    }

}
