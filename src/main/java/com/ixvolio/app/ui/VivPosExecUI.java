/*
 * Shows one customer's display agreements as a row of image tiles above a list of execution
 * checks, and opens the related task, agreement and comment screens. On creation two requests go
 * out, one for the agreement list and one for the check list, and their responses return through
 * inflateContentViews keyed by the action string. Each response type fills its own view, so the
 * two can arrive in either order. Before opening another screen the code sets isFreshExec or
 * isFreshPos, and onResume then reloads only the affected part. Mobile role codes from mAppctx
 * decide which title buttons show and which agreement screen opens.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.VivPosExecAdapter;
import com.ixvolio.app.bean.ExecChck;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustAgmAppResult;
import com.ixvolio.app.result.CustChckResult;
import com.ixvolio.app.result.CustTaskListResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.VivAgmResult;
import com.ixvolio.app.result.VivPosTmplResult;
import com.loopj.android.image.SmartImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 陈列生动化及执行
 */
public class VivPosExecUI extends CommonBaseActivity {

	/**
	 * Read from the intent with a default of 0 and passed to every request this screen sends.
	 */
	private long custid; // 客户ID

	private String custnam = ""; // 客户名称

	/**
	 * Set in ShowPosView to each tile's shortened item name, so it ends up holding the last tile's
	 * name; it is passed only to showCoopAgmAppUI.
	 */
	private String title;

	/**
	 * Set before opening a screen that can change checks; onResume reloads the check list once and
	 * clears it.
	 */
	private boolean isFreshExec = false;

	/**
	 * Set before opening a screen that can change agreements; onResume reloads the tile row once
	 * and clears it.
	 */
	private boolean isFreshPos = false;

	/**
	 * Read from the intent (default true) and only handed on to VivPosExecAdapter, as is addflg.
	 */
	private boolean jl = true;

	private boolean addflg = true;

	private Button opttxt_right;

	private Button opttxt_right2;

	private ListView listview;

	private LayoutInflater mInflater;

	private TableRow postablerow;

	/**
	 * Formats the approval stamp on each tile; ShowExecListView declares its own local sdf with a
	 * different pattern that hides this one.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.vivposexec);
		initView();
		initData();
	}

	@Override
	public void initView() {

		custid = getIntent().getLongExtra("custid", 0);
		custnam = getIntent().getStringExtra("custnam");
		jl = getIntent().getBooleanExtra("jl", true);
		addflg = getIntent().getBooleanExtra("addflg", true);
		// The null fallback must come before the length check; for example a 12-character name
		// keeps its first 10 characters.
		custnam = custnam == null ? "售点生动化" : custnam;
		custnam = (custnam.length() > 10) ? custnam.substring(0, 10) : custnam;
		setTitle(custnam);
		setRightInfo(0);

		opttxt_right = (Button) findViewById(R.id.btn_commontitle_refresh);
		opttxt_right.setVisibility(View.VISIBLE);

		opttxt_right2 = (Button) findViewById(R.id.btn_commontitle_right);
		// Roles 0 and 64 show the button here, and the later check hides it for any role other
		// than 0, 64 and DaoGo; for DaoGo neither step runs, so the layout's own visibility
		// stands.
		if ("0".equals(mAppctx.getCurMobileRole())
				|| "64".equals(mAppctx.getCurMobileRole())) {
			opttxt_right2.setVisibility(View.VISIBLE);
		}
		opttxt_right.setBackgroundResource(R.drawable.pos);
		opttxt_right2.setBackgroundResource(R.drawable.xysq);

		(findViewById(R.id.layout_commontitle_btnright))
				.setVisibility(View.VISIBLE);

		mInflater = LayoutInflater.from(this);
		postablerow = (TableRow) findViewById(R.id.tablerow_posheader_container);

		listview = (ListView) findViewById(R.id.listview);

		// Asks for the customer's POS template; the answer is handled in the
		// findVivPosTmplByCustid branch.
		opttxt_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new DataRequestTask(VivPosExecUI.this,
						"findVivPosTmplByCustid").execute(custid);
			}
		});

		opttxt_right2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Set before leaving so that returning to this screen refetches the tile row.
				isFreshPos = true;
				UIHelper.showVIVTmplUI(v.getContext(), custid, custnam, true);
			}
		});

		// 判断显示
		if (!"0".equals(mAppctx.getCurMobileRole())
				&& !"64".equals(mAppctx.getCurMobileRole())
				&& !ApiConst.MOBLE_ROLE_DaoGo
						.equals(mAppctx.getCurMobileRole())) {
			opttxt_right2.setVisibility(View.GONE);
		}
	}

	private void initData() {

		// Both requests run independently; the -1 is passed through to findAgmAppLstByCustid
		// unchanged.
		new DataRequestTask(this, "findAgmAppLstByCustid").execute(custid, -1);
		new DataRequestTask(this, "findChckByCustid").execute(custid);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it
		// is present.
		getMenuInflater().inflate(R.menu.viv_pos_exec, menu);
		return true;
	}

	/**
	 * Dispatches on the action name; each branch casts only after an instanceof check, so a
	 * response of another type is dropped without a message.
	 */
	@Override
	public void inflateContentViews(Object rspData, String act) {

		if ("findAgmAppLstByCustid".equals(act)) {
			if (rspData instanceof CustAgmAppResult) {
				CustAgmAppResult result = (CustAgmAppResult) rspData;

				if (result.isSuccessful()) {
					ShowPosView(result);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findChckByCustid".equals(act)) {
			if (rspData instanceof CustChckResult) { // 更新内容
				CustChckResult result = (CustChckResult) rspData;

				if (result.isSuccessful()) {
					ShowExecListView(result);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findCustCurTasklst".equals(act)) {
			if (rspData instanceof CustTaskListResult) { // 点击拜访 显示当日任务
															// 列表，选中某个客户提交
				CustTaskListResult result = (CustTaskListResult) rspData;
				if (result.isSuccessful()) {
					// Roles 0, 64 and DaoGo get the current task list, and every other role gets
					// the extended task screen; either way the checks reload on return.
					isFreshExec = true;
					if (isYd() || isKA() || isDG())
						UIHelper.showCustCurTaskLst(VivPosExecUI.this,
								result.getChckhist());
					else
						UIHelper.showCustTaskExtUI(VivPosExecUI.this,
								result.getChckhist());
				} else
					showLongToast(result.getMsg());
			}

		}

		else if ("findVivPosTmplByCustid".equals(act)) { // 查询售点模板
			if (rspData instanceof VivPosTmplResult) {
				VivPosTmplResult result = (VivPosTmplResult) rspData;
				if (result.isSuccessful()) {
					// A successful answer with no template item still ends in a toast instead of
					// opening the viewer.
					if (result.positm != null)
						UIHelper.showVivpos(this, result.positm);
					else
						showLongToast("没有成功图像！");
				} else
					showLongToast(result.getMsg());
			}
		} else if ("findVivAgmById".equals(act)) {
			if (rspData instanceof VivAgmResult) {
				VivAgmResult result = (VivAgmResult) rspData;
				if (result.isSuccessful() && result.agmapp != null) {
					// Branch order matters: status M with role 1, 2, 4 or 8 opens approval
					// editing; otherwise status E, N or M opens the agreement view, which includes
					// M for other roles; otherwise roles 1, 2, 4 and 8 approve; otherwise roles 0
					// and 64 open the editable form. For example, status Y with role 0 reaches the
					// last branch, and any remaining role opens nothing.
					if ("M".equals(result.agmapp.apprsta)
							&& ("1".equals(mAppctx.getCurMobileRole())
									|| "2".equals(mAppctx
											.getCurMobileRole())
									|| "4".equals(mAppctx
											.getCurMobileRole()) || "8"
										.equals(mAppctx
												.getCurMobileRole()))) {
						// 修改
						UIHelper.showApprCoopAgmAppUI(this, custid,
								result.agmapp);
					}
					// 提交的协议
					else if ("E".equals(result.agmapp.apprsta)
							|| "N".equals(result.agmapp.apprsta)
							|| "M".equals(result.agmapp.apprsta))
						UIHelper.ShowCoopVVAgmUI(this, custid,
								result.agmapp);
					else if ("1".equals(mAppctx.getCurMobileRole())
							|| "2".equals(mAppctx.getCurMobileRole())
							|| "4".equals(mAppctx.getCurMobileRole())
							|| "8".equals(mAppctx.getCurMobileRole())) {
						UIHelper.showApprCoopAgmAppUI(this, custid,
								result.agmapp);
					}

					else if ("0".equals(mAppctx.getCurMobileRole())
							|| "64".equals(mAppctx.getCurMobileRole())) {
						UIHelper.showCoopAgmAppUI(this, custid, custnam,
								result.agmapp, "N", title);
					}

				} else {
					showLongToast("没有协议！");
				}

			}
		} else if ("addFollow".equals(act)) { // 添加关注
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					showLongToast("关注成功！");
					// Following changes both the agreements and the checks shown, so both lists
					// are refetched.
					initData();
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("cancelFollow".equals(act)) { // 取消关注
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					showLongToast("取消关注成功！");
					initData();
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findCustTaskByCkid".equals(act)) {
			if (rspData instanceof CustTaskListResult) {
				CustTaskListResult result = (CustTaskListResult) rspData;
				// A chckflg of 0 or 16 opens the plain approval screen, and any other flag opens
				// the extended one.
				if (result.isSuccessful())
					if ("0".equals(result.getChckhist().chckflg)
							|| "16".equals(result.getChckhist().chckflg)) {
						UIHelper.showApprCustTask(this, result.getChckhist());
					} else
						UIHelper.showApprCustTaskExt(this,
								result.getChckhist());
				else
					showLongToast(result.getMsg());
			}
		}
	}

	/**
	 * Clears the row first so that a reload replaces the tiles instead of appending to them; a
	 * null result leaves the row empty.
	 */
	public void ShowPosView(CustAgmAppResult result) {

		postablerow.removeAllViews();
		if (result != null) {

			for (VivAgmApp obj : result.getList()) {

				View view = mInflater.inflate(R.layout.vivpos_item, null);
				TextView itmtv = (TextView) view.findViewById(R.id.datetv);

				String flg = "";
				// Status C is labelled as an application and Y as an agreement; an empty status
				// counts as PoS only when pitmid is positive, and any other status gets no label.
				if ("C".equals(obj.apprsta)) {
					flg = "[申请]";
				} else if ("Y".equals(obj.apprsta)) {
					flg = "[协议]";
				} else if ("".equals(obj.apprsta) && obj.pitmid > 0) {
					flg = "[PoS]";
				}

				String itmnam = obj.itmnam;
				// For example, a six-character name becomes its first four characters plus "...".
				if (itmnam != null && itmnam.length() > 4) {
					itmnam = itmnam.substring(0, 4) + "...";
				}

				itmtv.setText(itmnam + " " + flg);
				title = itmnam;
				SmartImageView img = (SmartImageView) view
						.findViewById(R.id.pos_img);
				// The agreement id rides on the view's tag, so the shared click handler reads it
				// back from whichever tile was tapped.
				img.setTag(new Long(obj.vid));

				if (StringUtils.isEmpty(obj.picurl)) {
					img.setImageResource(R.drawable.photo100_bg);
				} else {
					img.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl),
							R.drawable.photo100_fail,
							R.drawable.photo100_loading);
				}

				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						// Only role 1 reloads the tiles after returning from the agreement screen.
						if ("1".equals(mAppctx.getCurMobileRole())) {
							isFreshPos = true;
						}
						long vid = (Long) arg0.getTag();
						new DataRequestTask(VivPosExecUI.this, "findVivAgmById")
								.execute(vid);
					}
				});

				TextView chcktv = (TextView) view.findViewById(R.id.chcktv);
				String apprmsg = obj.apprusrnam;
				// The approver's name gets "@" plus the approval date in yyMMdd form, but only
				// when the name is non-empty and a date exists.
				if (!"".equals(apprmsg) && obj.apprdat != null)
					apprmsg += "@" + sdf.format(obj.apprdat);
				chcktv.setText(apprmsg);

				TextView picqtytv = (TextView) view
						.findViewById(R.id.piccnt_tv);
				picqtytv.setText(obj.piccnt + "");
				postablerow.addView(view);

			}
		}
	}

	/**
	 * Looks for the first check whose date, compared as a yyyy-MM-dd string, is today; if none is
	 * found, a placeholder with ckid 0, empty text and today's midnight date is inserted at index
	 * 0, so the adapter always has a row for today.
	 */
	public void ShowExecListView(CustChckResult result) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat hh = new SimpleDateFormat("HH:mm:ss");
		String datestr = sdf.format(new Date());
		ExecChck curdayrow = null;

		for (ExecChck pos : result.getList()) {

			if (datestr.equals(sdf.format(pos.optdat))) {
				curdayrow = pos;
				break;
			}
		}

		if (curdayrow == null) {
			curdayrow = new ExecChck();
			curdayrow.custid = result.custid;
			curdayrow.ckid = 0;
			curdayrow.msg = "";
			curdayrow.optusrnam = "";
			try {
				// The parsed string was produced by the same formatter, so the parse is not
				// expected to fail.
				curdayrow.optdat = sdf.parse(datestr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			result.getList().add(0, curdayrow);
		}
		// The adapter also receives the follow list and the jl and addflg switches from the
		// intent.
		VivPosExecAdapter adapter = new VivPosExecAdapter(VivPosExecUI.this,
				custnam, result.getList(), result.getFlwlst(),
				R.layout.vivposexec_item, true, jl, addflg);
		listview.setAdapter(adapter);

	}

	@Override
	protected void handleRight() {

		// The title's right action reloads both the tiles and the checks.
		initData();

	}

	public void showTodayCustTask() {

		long uid = mAppctx.getLoginUid();
		// Sends the logged-in user id together with the customer; the answer opens a task screen
		// in the findCustCurTasklst branch.
		new DataRequestTask(this, "findCustCurTasklst").execute(uid, custid);

	}

	public void showDialog() {

		showLongToast("请从客户列表界面进行拜访。");

	}

	public void showCustTaskByCkid(long ckid, String chckflg) {

		// The choice of screen is made from the returned chckflg, and the checks reload after
		// returning.
		isFreshExec = true;
		new DataRequestTask(VivPosExecUI.this, "findCustTaskByCkid")
				.execute(ckid);

	}

	public void setFreshExec() {

		isFreshExec = true;

	}

	public void ShowImage(List<VVPEPic> pics) {

		// A null list passes a null array straight to ShowPics; otherwise the URLs are copied in
		// order.
		String[] picurls = null;
		if (pics != null) {
			picurls = new String[pics.size()];
			for (int i = 0; i < pics.size(); i++)
				picurls[i] = pics.get(i).picurl;
		}
		UIHelper.ShowPics(this, picurls, "生动化图片");

	}

	public void showComment(long execid, List<VVPEPic> piclst) {
		// Marks the checks for reload, since a comment can change the list.
		isFreshExec = true;
		UIHelper.showComment(this, execid, custid, custnam, piclst);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Each flag is cleared before its request is sent, so one return triggers one reload; on
		// first start both are false and only initData loads.
		if (isFreshExec) {
			isFreshExec = false;
			new DataRequestTask(this, "findChckByCustid").execute(custid);
		}
		if (isFreshPos) {
			isFreshPos = false;
			new DataRequestTask(this, "findAgmAppLstByCustid").execute(custid,
					-1);
		}

	}

	/**
	 * isYd, isKA and isDG each test the current role against a single code: 0, 64 and DaoGo.
	 */
	public boolean isYd() {
		return "0".equals(mAppctx.getCurMobileRole()) ? true : false;
	}

	public boolean isKA() {
		return "64".equals(mAppctx.getCurMobileRole()) ? true : false;
	}

	public boolean isDG() {
		return ApiConst.MOBLE_ROLE_DaoGo.equals(mAppctx.getCurMobileRole()) ? true
				: false;
	}

	/**
	 * Forwards a key and value to the application context's property store.
	 */
	public void setProperty(String keyStoreFiter, String s) {
		mAppctx.setProperty(keyStoreFiter, s);
	}

}
