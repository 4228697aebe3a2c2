/*
 * Shows one check-history record loaded by its ckid and lets the user answer its check items
 * before posting the answers back. initdata sends a "findCustTaskByCkid" request, and
 * inflateContentViews passes the response to ShowView. ShowView builds pager pages A to D with
 * initListPageView, which uses initListViewItem to turn the record's TrackData into BaseCheck rows
 * with radio buttons and collects them in trackchck. The right title button calls auditCustTask,
 * which reads the radios back into those BaseCheck objects and sends "saveCustTasklst". ShowView
 * must run before submitting: auditCustTask does nothing while chckdto is null.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.BaseCheck;
import com.ixvolio.app.bean.ChckPic;
import com.ixvolio.app.bean.Chckhist;
import com.ixvolio.app.bean.SubCmmt;
import com.ixvolio.app.bean.TrackData;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustTaskListResult;
import com.ixvolio.app.result.Result;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//只对情况盘点之指令清单检核,备注功能,批注功能
public class ShareApprCustTaskActivity extends CommonBaseActivity {
	/**
	 * Log tag shared by both page-change listeners.
	 */
	private static final String TAG = "ApprCustTaskUI";
	// ui
	private ViewPager viewPager;
	/**
	 * Reassigned for every page that is built, so after ShowView it refers to the last page's
	 * placeholder.
	 */
	private ImageView noimage;
	/**
	 * Pages in the order ShowView builds them. MyAdapter positions are indices into this list, and
	 * the pvItmInd fields record those indices.
	 */
	private List<View> viewlist = new ArrayList<View>();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Role from the app context. "0" means view only: no OK button in the title bar, radio buttons
	 * not clickable, and handleRight skips submitting.
	 */
	private String mobileRole = "";
	/**
	 * Record being shown. It stays null until the load response reaches ShowView.
	 */
	private Chckhist chckdto;
	/**
	 * Customer id copied from the record in ShowView and sent with the save request.
	 */
	private long custid = 0;
	/**
	 * Every BaseCheck built from TrackData, across all pages. Each one keeps its radio group view
	 * so auditCustTask can read the answer later.
	 */
	private List<BaseCheck> trackchck = new ArrayList<BaseCheck>();// 轨
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Pager positions of tabs A to D. The defaults 0 to 3 are replaced in ShowView by the index at
	 * which each page was added. Tab clicks and onPageSelected compare against these values.
	 */
	private int pvItmIndA = 0;
	private int pvItmIndB = 1;
	private int pvItmIndC = 2;
	private int pvItmIndD = 3;
	/**
	 * Record id from the intent extra, or 0 when the extra is absent.
	 */
	private long ckid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView runs before initdata so the pager and its listeners exist before the response
		// is rendered. ckid is read before initdata, which sends it.
		super.onCreate(savedInstanceState);
		setView(R.layout.apprcusttask);
		initView();
		ckid = getIntent().getLongExtra("ckid", 0);
		initdata();
	}

	@Override
	public void initView() {
		setTitle("任务清单");
		mobileRole = mAppctx.getCurMobileRole();
		// View-only users get no confirm icon, so handleRight is never offered to them.
		if ("0".equals(mobileRole)) {
			setRightInfo(0);
		} else {
			setRightInfo(R.drawable.title_ok);
		}
		mLayoutInflater = LayoutInflater.from(this);
		// 设置ViewPager页面切换的回调
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Asks the parent not to intercept touches so horizontal swipes reach the pager. Returning
		// false still lets the pager handle the event itself.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	/**
	 * Runs asynchronously. The result comes back through inflateContentViews with act
	 * "findCustTaskByCkid".
	 */
	public void initdata() {
		new DataRequestTask(this, "findCustTaskByCkid").execute(ckid);

	}

	/**
	 * Builds the page for one position code and tags the page with that code. Photos with the same
	 * pstycod become thumbnail indicators, and the first one is loaded into posimg. Items from
	 * initListViewItem fill the detail area.
	 */
	public View initListPageView(String pstycod) {
		View pageview = mLayoutInflater.inflate(R.layout.apprcusttask_page,null);
		// 向底下默认显示第一张
		// 初始化POG照片
		noimage = (ImageView) pageview.findViewById(R.id.noimage);
		noimage.setVisibility(View.VISIBLE);
		pageview.setTag(pstycod);
		final RelativeLayout inputlayout = (RelativeLayout) pageview.findViewById(R.id.layout_input);
		final ImageButton shwpnlbtn = (ImageButton) pageview.findViewById(R.id.shwpnlbtn);
		// A first pass counts this code's photos to size the arrays. For example, 5 photos of
		// which 2 have code "B" gives arrays of length 2 for page B.
		int p_size = 0;
		// 过滤掉其它的
		for (ChckPic pic : chckdto.getChkpiclst()) {
			if (pstycod.equals(pic.pstycod)) {
				p_size = p_size + 1;// 长度
			}
		}
		final ImageView[] mIndexImages = new ImageView[p_size];
		ViewGroup mGroup = (ViewGroup) pageview.findViewById(R.id.picflg_layout);
		mGroup.removeAllViews();// 先移除再进行添加
		final String[] picurls = new String[p_size];
		final SmartImageView posimg = (SmartImageView) pageview.findViewById(R.id.posimg);
		// Index among this code's photos only, separate from i over the full list. It tags each
		// thumbnail and indexes picurls and mIndexImages.
		int p = 0;// 当前类型下的图片序号
		for (int i = 0; chckdto != null && i < chckdto.getChkpiclst().size(); i++) {
			final ChckPic pic = chckdto.getChkpiclst().get(i);
			if (!pstycod.equals(pic.pstycod)) {
				continue;
			}
			ImageView img = new ImageView(ShareApprCustTaskActivity.this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					PubUtil.dp2Pixs(ShareApprCustTaskActivity.this, 36), PubUtil.dp2Pixs(ShareApprCustTaskActivity.this, 36));
			img.setLayoutParams(lp);
			img.setTag(p);
			picurls[p] = pic.picurl;
			// The first matching photo starts selected and loaded. noimage is hidden only here, so
			// a page with no photos keeps the placeholder.
			if (p == 0) {
				img.setBackgroundResource(R.drawable.picflg_press);
				noimage.setVisibility(View.GONE);
				posimg.setImageUrl(ImageUtils.getImageHttpUrl(pic.picurl), R.drawable.photo100_fail, R.drawable.photo100_loading);
			} else {
				img.setBackgroundResource(R.drawable.picflg_normal);
			}
			mIndexImages[p] = img;
			mGroup.addView(img);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 当前移动了那个
					int p = (Integer) v.getTag();
					final String picurl = picurls[p];
					posimg.setImageUrl(ImageUtils.getImageHttpUrl(picurl), R.drawable.photo100_fail,
							R.drawable.photo100_loading);
					// 判断是第几张
					for (int i = 0; i < mIndexImages.length; i++) {
						mIndexImages[i].setBackgroundResource(p == i ? R.drawable.picflg_press : R.drawable.picflg_normal);
					}
				}
			});
			p = p + 1;
		}
		// 当图片的大小小于2时,就隐藏
		mGroup.setVisibility(mGroup.getChildCount() < 2 ? View.GONE : View.VISIBLE);
		// The icon is chosen from the visibility before the toggle. A hidden panel gets the down
		// arrow and is then shown.
		shwpnlbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ImageButton) v).setImageResource(inputlayout.getVisibility() == View.GONE ? R.drawable.icon_arrow_down_gray
						: R.drawable.icon_arrow_up_gray);
				inputlayout.setVisibility(inputlayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});
		LinearLayout dts_layout = (LinearLayout) pageview.findViewById(R.id.layout_dt);
		// Null or an empty list hides the detail container.
		List<View> views = initListViewItem(chckdto.getDatalst(), pstycod);
		if (views != null && views.size() > 0) {
			for (View view : views) {
				if (view == null) {
					continue;
				}
				dts_layout.addView(view);
			}
		} else {
			dts_layout.setVisibility(View.GONE);
		}
		View bar_btn = pageview.findViewById(R.id.bar_btn);
		// Opens the comment screen with every photo of the record, whatever its page code, plus
		// the record's ckid, custid and custnam.
		bar_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chckdto != null) {
					List<VVPEPic> piclst = new ArrayList<VVPEPic>();
					for (ChckPic pic : chckdto.getChkpiclst()) {
						VVPEPic p = new VVPEPic();
						p.picid = pic.picid;
						p.picurl = pic.picurl;
						piclst.add(p);
					}
					UIHelper.showComment(ShareApprCustTaskActivity.this, chckdto.ckid, chckdto.custid, chckdto.custnam, piclst);
				}
			}
		});
		return pageview;
	}

	/**
	 * Returns null for a null or empty list. Matching TrackData entries become BaseCheck rows,
	 * each appended to trackchck. A new group header starts whenever tblnam differs from the
	 * previous row's, so groups follow runs: positm, positm, vivagmapp gives two groups; positm,
	 * vivagmapp, positm gives three.
	 */
	public List<View> initListViewItem(List lst, String pstycod) {
		List<View> lv = new ArrayList<View>();
		if (lst == null || lst.size() == 0) {
			lv = null;
		} else {
			String tblnam = "";
			LinearLayout dts = null;// 内项
			for (Object obj : lst) {
				BaseCheck chkdto = null;
				if (obj instanceof TrackData) {
					TrackData dto = (TrackData) obj;
					if (!dto.pstycod.equals(pstycod)) {
						continue;// 过滤掉岗位又不等的
					}
					chkdto = new BaseCheck();
					chkdto.id = dto.tid;
					chkdto.tblnam = dto.tblnam;
					chkdto.itmnam = dto.itmnam;
					chkdto.pstycod = pstycod;
					chkdto.execval = dto.execval;
					chkdto.fldnam = dto.fldnam;
					// For vivagmapp rows with a field value, the label gets the value appended
					// after a full-width colon.
					if ("vivagmapp".equals(dto.tblnam) && !StringUtils.isEmpty(dto.fldval)) {
						chkdto.fldnam += "： " + dto.fldval;
					}
					chkdto.srcexecval = dto.srcexecval;
					chkdto.srcdat = dto.srcdat;
					chkdto.srcusrnam = dto.srcusrnam;
					chkdto.chcksty = dto.chcksty;
					// Comments are copied in so each one gets a sub row under this item.
					chkdto.getValidcmmts().addAll(dto.getSubcmmts());
					trackchck.add(chkdto);// 执行整改
				}
				if (chkdto != null && !tblnam.equals(chkdto.tblnam)) {// 新增组
					// Table names not listed below keep the default title "指令"; the subtitle stays
					// empty.
					String title = "指令", subtitle = "";
					tblnam = chkdto.tblnam;
					if (tblnam.equals("positm")) {
						title = "执行整改";
					} else if (tblnam.equals("vivagmapp")) {
						title = "协议整改";
					} else if (tblnam.equals("track_data")) {
						title = "指令整改";
					}
					View grpview = getLayoutInflater().inflate(R.layout.apprcusttask_list_group, null);
					TextView title_tv = (TextView) grpview.findViewById(R.id.title_tv);
					title_tv.setText(title);
					TextView info_tv = (TextView) grpview.findViewById(R.id.info_tv);
					info_tv.setText(subtitle);
					// Later items are added to this group's container until the next header
					// replaces it.
					dts = (LinearLayout) grpview.findViewById(R.id.layout_dts);
					lv.add(grpview);
				}
				// 内部里项,加每个数据项内容
				View itmview = null;
				// The layout is chosen by chcksty: "1" and "3" are yes/no in different layouts,
				// and "2" is the three-way L/D/W choice.
				if ("1".equals(chkdto.chcksty)) {
					itmview = getLayoutInflater().inflate(R.layout.apprcusttask_list_item_ext, null);
				}
				if ("2".equals(chkdto.chcksty)) {
					itmview = getLayoutInflater().inflate(R.layout.apprcusttask_list_item_syp_ext, null);
				}
				if ("3".equals(chkdto.chcksty)) {
					itmview = getLayoutInflater().inflate(R.layout.apprcusttask_list_item_three, null);
				}
				itmview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
				((TextView) itmview.findViewById(R.id.title_tv)).setText(chkdto.fldnam);
				((TextView) itmview.findViewById(R.id.rstmsg_tv)).setText("");
				// Stored so auditCustTask can find these radio buttons at submit time.
				chkdto.grp = itmview.findViewById(R.id.rdgrp);
				if ("1".equals(chkdto.chcksty)) {// 是否达成
					RadioButton btn = (RadioButton) chkdto.grp.findViewById(R.id.rb_ally);// 是否正确标准
					// grplistener keeps the buttons mutually exclusive. Preselection follows
					// execval.
					btn.setOnCheckedChangeListener(grplistener);
					if ("Y".equals(chkdto.execval)) {
						btn.setChecked(true);
					}
					RadioButton btn1 = (RadioButton) chkdto.grp.findViewById(R.id.rb_x);// 是否错误的标准
					btn1.setOnCheckedChangeListener(grplistener);
					if ("N".equals(chkdto.execval)) {
						btn1.setChecked(true);
					}
					if ("0".equals(mobileRole)) {
						chkdto.grp.findViewById(R.id.rb_x).setClickable(false);
						chkdto.grp.findViewById(R.id.rb_ally).setClickable(false);
					}
				}
				if ("2".equals(chkdto.chcksty)) {// 输，平，赢
					RadioButton btn = (RadioButton) chkdto.grp.findViewById(R.id.rb_l);
					btn.setOnCheckedChangeListener(grplistener);
					if ("L".equals(chkdto.execval)) {
						btn.setChecked(true);
					}
					RadioButton btn1 = (RadioButton) chkdto.grp.findViewById(R.id.rb_d);
					btn1.setOnCheckedChangeListener(grplistener);
					if ("D".equals(chkdto.execval)) {
						btn1.setChecked(true);
					}
					RadioButton btn2 = (RadioButton) chkdto.grp.findViewById(R.id.rb_w);// 输，平，赢
					btn2.setOnCheckedChangeListener(grplistener);
					if ("W".equals(chkdto.execval)) {
						btn2.setChecked(true);
					}
					if ("0".equals(mobileRole)) {
						chkdto.grp.findViewById(R.id.rb_l).setClickable(false);
						chkdto.grp.findViewById(R.id.rb_d).setClickable(false);
						chkdto.grp.findViewById(R.id.rb_w).setClickable(false);
					}
				}
				if ("3".equals(chkdto.chcksty)) {
					System.out.println("有没有3" + chkdto.chcksty);
					System.out.println("++++++++++++" + chkdto.execval);
					RadioButton btn = (RadioButton) chkdto.grp.findViewById(R.id.rb_ally);
					btn.setOnCheckedChangeListener(grplistener);
					if ("Y".equals(chkdto.execval)) {
						btn.setChecked(true);
					}
					RadioButton btn1 = (RadioButton) chkdto.grp.findViewById(R.id.rb_x);
					btn1.setOnCheckedChangeListener(grplistener);
					if ("N".equals(chkdto.execval)) {
						btn1.setChecked(true);
					}
					if ("0".equals(mobileRole)) {
						chkdto.grp.findViewById(R.id.rb_x).setClickable(false);
						chkdto.grp.findViewById(R.id.rb_y).setClickable(false);
					}
				}
				dts.addView(itmview);
				// 显示备选项
				LinearLayout subdts = (LinearLayout) itmview.findViewById(R.id.subdts_layout);
				for (SubCmmt subobj : chkdto.getValidcmmts()) {
					View subitmview = getLayoutInflater().inflate(R.layout.apprcusttask_list_subitem, null);
					subitmview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							PubUtil.dp2Pixs(ShareApprCustTaskActivity.this, 25)));
					((TextView) subitmview.findViewById(R.id.title_tv)).setText(subobj.cmmtmsg);
					((TextView) subitmview.findViewById(R.id.rstmsg_tv)).setText("");
					View rdgrpview = subitmview.findViewById(R.id.rdgrp);
					rdgrpview.setTag(subobj);
					// Preselects the row from the comment's saved execval.
					if ("Y".equals(subobj.execval)) {
						RadioButton btn = (RadioButton) rdgrpview.findViewById(R.id.rb_ally);
						btn.setChecked(true);
					}
					if ("N".equals(subobj.execval)) {
						RadioButton btn = (RadioButton) rdgrpview.findViewById(R.id.rb_x);
						btn.setChecked(true);
					}
					if ("0".equals(mobileRole)) {
						rdgrpview.findViewById(R.id.rb_x).setClickable(false);
						rdgrpview.findViewById(R.id.rb_y).setClickable(false);
					}

					chkdto.cmmtgrps.add(rdgrpview);
					subdts.addView(subitmview);
				}
				if (chkdto.getValidcmmts().size() == 0) {
					subdts.setVisibility(View.GONE);
				}
			}
		}
		return lv;
	}

	/**
	 * When a button becomes checked, it unchecks every sibling in the same parent, giving a single
	 * choice without a RadioGroup. Each child is cast to RadioButton, so the parent must hold only
	 * radio buttons. The unchecks call back with isChecked false, which does nothing, so this
	 * never recurses.
	 */
	private CompoundButton.OnCheckedChangeListener grplistener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				LinearLayout layout = (LinearLayout) buttonView.getParent();
				for (int i = 0; i < layout.getChildCount(); i++) {
					RadioButton btn = ((RadioButton) layout.getChildAt(i));
					if (btn != buttonView) {
						btn.setChecked(false);
					}
				}
			}
		}
	};

	@Override
	protected void handleRight() {
		// 角色为"0"时只能查看，不提交
		if (!"0".equals(mobileRole)) {
			// Runs the submit only for roles other than "0".
			auditCustTask();
		}
	}

	/**
	 * Every check and every comment row must be answered; the first unanswered one shows an alert
	 * and aborts without sending. chcklst holds each BaseCheck followed by one entry per comment,
	 * so a check with two comments adds three entries.
	 */
	public void auditCustTask() {
		if (chckdto == null) {
			return;
		}
		// 校验是否都有填写整改内容
		List<BaseCheck> chcklst = new ArrayList<BaseCheck>();
		// The loop variable shadows the field chckdto. Inside the loop it is the item; after the
		// loop it is the record again.
		for (BaseCheck chckdto : trackchck) {
			if ("1".equals(chckdto.chcksty)) {
				RadioButton btn_y = (RadioButton) chckdto.grp.findViewById(R.id.rb_ally);
				RadioButton btn_x = (RadioButton) chckdto.grp.findViewById(R.id.rb_x);
				if (btn_y.isChecked() == false && btn_x.isChecked() == false) {
					showAlertDialog("请先对任务确认!");
					return;
				}
				// "Y" when yes is checked, otherwise "N". The check just above guarantees that one
				// of them is checked.
				chckdto.execval = btn_y.isChecked() ? "Y" : "N";
			}
			if ("2".equals(chckdto.chcksty)) {
				RadioButton btn_l = (RadioButton) chckdto.grp.findViewById(R.id.rb_l);
				RadioButton btn_d = (RadioButton) chckdto.grp.findViewById(R.id.rb_d);
				RadioButton btn_w = (RadioButton) chckdto.grp.findViewById(R.id.rb_w);
				if (btn_l.isChecked() == false && btn_d.isChecked() == false && btn_w.isChecked() == false) {
					showAlertDialog("请先对任务确认!");
					return;
				}
				// Tested in order, so if several were checked the last one found would win.
				// grplistener keeps only one checked.
				if (btn_l.isChecked()) {
					chckdto.execval = "L";
				}
				if (btn_d.isChecked()) {
					chckdto.execval = "D";
				}
				if (btn_w.isChecked()) {
					chckdto.execval = "W";
				}
			}
			if ("3".equals(chckdto.chcksty)) {
				RadioButton btn_y = (RadioButton) chckdto.grp.findViewById(R.id.rb_ally);
				RadioButton btn_x = (RadioButton) chckdto.grp.findViewById(R.id.rb_x);
				if (btn_y.isChecked() == false  && btn_x.isChecked() == false) {
					showAlertDialog("请先对任务确认!");
					return;
				}
				chckdto.execval = btn_y.isChecked() ? "Y" : "N";
			}
			chcklst.add(chckdto);
			for (View v : chckdto.cmmtgrps) {
				SubCmmt subobj = (SubCmmt) v.getTag();
				RadioButton rb_y = (RadioButton) v.findViewById(R.id.rb_ally);
				RadioButton rb_x = (RadioButton) v.findViewById(R.id.rb_x);
				if (rb_y.isChecked() == false && rb_x.isChecked() == false) {
					showAlertDialog("请先对指令确认!");
					return;
				}
				// The answer is also written back into the SubCmmt itself.
				subobj.execval = rb_y.isChecked() ? "Y" : "N";
				BaseCheck cmmtchck = new BaseCheck();
				cmmtchck.id = subobj.tid;
				cmmtchck.tblnam = subobj.tblnam;
				cmmtchck.execval = subobj.execval;
				cmmtchck.pstycod = chckdto.pstycod;
				chcklst.add(cmmtchck);
			}
		}
		// 问题可以为空
		// 拓展字段
		String apprmsg = "";
		// Joins picture ids with commas and skips ids of 0 or below. For example, ids 12, 0, 7
		// give "12,7," and the trim makes "12,7". No photos gives "".
		StringBuffer picsb = new StringBuffer();
		for (ChckPic picobj : chckdto.getChkpiclst()) {
			if (picobj.picid > 0) {
				picsb.append(picobj.picid).append(",");
			}
		}
		String picids = picsb.toString();
		if (picids.length() > 0) {
			picids = picids.substring(0, picids.length() - 1);
		}
		// chckdto is non-null here because of the early return at the top.
		String msg = apprmsg, chckflg = chckdto != null ? chckdto.chckflg : "0";
		String custnam = "";
		// Submission time on the device clock, formatted with a local formatter separate from the
		// field sdf.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = System.currentTimeMillis();// 获取系统当前的时间值
		Date d1 = new Date(time);
		String chcktim = sdf.format(d1);
		// Arguments are passed in the order the "saveCustTasklst" action receives them, including
		// the null, empty and zero values.
		new DataRequestTask(this, "saveCustTasklst").execute(chckdto.ckid, custid, msg, picids, chckflg, chcklst, null, null,
				null, custnam, 0, chcktim);
	}

	/**
	 * Dispatches on act. A successful save shows a toast and closes; a failed save shows the
	 * message and stays open for another try. A successful load calls ShowView. Responses of any
	 * other type are ignored.
	 */
	@Override
	public void inflateContentViews(Object rspData, String act) {
		if ("saveCustTasklst".equals(act)) {
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					showLongToast(result.getMsg());
					finish();
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findCustTaskByCkid".equals(act)) {
			if (rspData instanceof CustTaskListResult) {
				CustTaskListResult result = (CustTaskListResult) rspData;
				if (result.isSuccessful()) {
					ShowView(result.getChckhist());
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
	}

	/**
	 * Maps L, D and W, in either case, to their labels. Any other value, including null, is
	 * returned unchanged.
	 */
	private String getExecTxt(String execval) {
		String ret = execval;
		if ("L".equalsIgnoreCase(ret)) {
			ret = "输";
		}
		if ("D".equalsIgnoreCase(ret)) {
			ret = "平";
		}
		if ("W".equalsIgnoreCase(ret)) {
			ret = "赢";
		}
		return ret;
	}

	/**
	 * Stores the record, shows the customer name as the title, builds the pages, records their
	 * positions, wires the tabs and sets the adapter. Each flag starts true and the scans only set
	 * it true, so all four pages are built in the order A, B, C, D.
	 */
	private void ShowView(Chckhist chckhist) {
		// 绘制页面,一共四张页面，用于存放pager数据
		boolean hasA = true, hasB = true, hasC = true, hasD = true;
		this.chckdto = chckhist;
		custid = chckhist.custid;
		setTitle(chckhist.custnam);
		for (TrackData data : chckdto.getDatalst()) {
			if ("A".equals(data.pstycod)) {
				hasA = true;
			}
			if ("B".equals(data.pstycod)) {
				hasB = true;
			}
			if ("C".equals(data.pstycod)) {
				hasC = true;
			}
			if ("D".equals(data.pstycod)) {
				hasD = true;
			}
		}
		// 设置图片
		for (ChckPic data : chckhist.getChkpiclst()) {
			if ("A".equals(data.pstycod)) {
				hasA = true;
			}
			if ("B".equals(data.pstycod)) {
				hasB = true;
			}
			if ("C".equals(data.pstycod)) {
				hasC = true;
			}
			if ("D".equals(data.pstycod)) {
				hasD = true;
			}
		}
		// Counts pages as they are added, so each built page records the next pager position.
		int ind = 0;
		if (hasA) {
			viewlist.add(initListPageView("A"));
			pvItmIndA = ind;
			ind++;
		}
		if (hasB) {
			viewlist.add(initListPageView("B"));
			pvItmIndB = ind;
			ind++;
		}
		if (hasC) {
			viewlist.add(initListPageView("C"));
			pvItmIndC = ind;
			ind++;
		}
		if (hasD) {
			viewlist.add(initListPageView("D"));
			pvItmIndD = ind;
			ind++;
		}
		// 逐条处理显示
		if (hasA) {
			findViewById(R.id.tab_a).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(pvItmIndA);
				}
			});
			findViewById(R.id.tab_a).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tab_a).setVisibility(View.GONE);
		}
		if (hasB) {
			findViewById(R.id.tab_b).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(pvItmIndB);
				}
			});
			findViewById(R.id.tab_b).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tab_b).setVisibility(View.GONE);
		}
		if (hasC) {
			findViewById(R.id.tab_c).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(pvItmIndC);
				}
			});
			findViewById(R.id.tab_c).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tab_c).setVisibility(View.GONE);
		}
		if (hasD) {
			findViewById(R.id.tab_d).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(pvItmIndD);
				}
			});
			findViewById(R.id.tab_d).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tab_d).setVisibility(View.GONE);
		}
		// Set once viewlist is complete, so the adapter's count matches the pages from the start.
		MyAdapter myAdapter = new MyAdapter(viewlist);
		viewPager.setAdapter(myAdapter);
	}

	/**
	 * 页面切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Keeps the parent from stealing the gesture while the page scrolls.
			viewPager.getParent().requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public void onPageSelected(int index) {
			Log.d(TAG, "onPageSelected:index," + index);
			findViewById(R.id.ind_a).setBackgroundColor(getColorByResId(index == pvItmIndA ? R.color.activation_color : R.color.transparent));
			findViewById(R.id.ind_b).setBackgroundColor(getColorByResId(index == pvItmIndB ? R.color.activation_color : R.color.transparent));
			findViewById(R.id.ind_c).setBackgroundColor(getColorByResId(index == pvItmIndC ? R.color.activation_color : R.color.transparent));
			findViewById(R.id.ind_d).setBackgroundColor(getColorByResId(index == pvItmIndD ? R.color.activation_color : R.color.transparent));
		}
	}

	/**
	 * For a pager of dot images: the selected index gets page_now and every other dot gets page. A
	 * null array is tolerated.
	 */
	public class SubOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private ViewPager viewPager;
		private ImageView[] mIndexImages;

		public SubOnPageChangeListener(ViewPager viewPager, ImageView[] mIndexImages) {
			this.viewPager = viewPager;
			this.mIndexImages = mIndexImages;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			viewPager.getParent().requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public void onPageSelected(int index) {
			Log.d(TAG, "onPageSelected:index," + index);
			for (int i = 0; mIndexImages != null && i < mIndexImages.length; i++) {
				if (i == index) {
					mIndexImages[i].setBackgroundResource(R.drawable.page_now);
				} else {
					mIndexImages[i].setBackgroundResource(R.drawable.page);
				}
			}
		}
	}

	/**
	 * ViewPager适配器
	 */
	public class MyAdapter extends PagerAdapter {
		private List<View> viewlist = null;

		public MyAdapter(List<View> viewlist) {
			this.viewlist = viewlist;
		}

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
			// Removes the same view that instantiateItem added for this position.
			container.removeView(viewlist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the view at child index 0 and returns it as the key.
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}

	/**
	 * Hides the given progress bar once the image task reports completion.
	 */
	public class ImageTaskOnCompleteListener extends SmartImageTask.OnCompleteListener {
		private ProgressBar mProbar;

		public ImageTaskOnCompleteListener(ProgressBar mProbar) {
			super();
			this.mProbar = mProbar;
		}

		@Override
		public void onComplete() {
			mProbar.setVisibility(View.GONE);
		}
	}
}
