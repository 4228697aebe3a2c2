/*
 * Builds a paged review screen for one customer's check history, which is passed in the Intent
 * under "data". Each position code A–D that appears in the history's track data or pictures gets
 * one page with a picture viewer and a list of check items, each with a radio-button group preset
 * from its stored execval. Every item shown is copied into a BaseCheck kept in trackchck, together
 * with references to its radio groups. auditCustTask later reads the user's choices from those
 * groups, requires every group to have a selection, and sends the results with the picture ids as
 * a "saveCustTasklst" request, whose reply arrives in inflateContentViews. Mobile role "0" gets no
 * confirm action, and some of its radio buttons cannot be clicked.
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
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ApprCustTaskExtUI extends CommonBaseActivity {

	private final static String TAG = "ApprCustTaskExtUI";
	/**
	 * History taken from the Intent extra "data"; when the extra is absent, no pages are built and
	 * every tab is hidden.
	 */
	private Chckhist chckdto;
	private ViewPager viewPager;
	/**
	 * Pages in tab order A, B, C, D, holding only the codes that are present; the same list is
	 * handed to MyAdapter.
	 */
	private List<View> viewlist = new ArrayList<View>();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Role "0" is treated as read-only here: no confirm icon, handleRight does nothing, and type 3
	 * and sub-comment radio buttons are made unclickable.
	 */
	private String mobileRole = "";
	private long custid = 0;
	/**
	 * One BaseCheck per TrackData rendered, added in initListViewItem; each carries its grp view
	 * and cmmtgrps, so auditCustTask can read the selections back.
	 */
	private List<BaseCheck> trackchck = new ArrayList<BaseCheck>();
	private LayoutInflater mLayoutInflater = null;

	/**
	 * Pager index of each code's page; initView overwrites these with compacted positions, e.g.
	 * only B and D present gives pvItmIndB = 0 and pvItmIndD = 1.
	 */
	private int pvItmIndA = 0;
	private int pvItmIndB = 1;
	private int pvItmIndC = 2;
	private int pvItmIndD = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because initView looks up the pager and tab
		// views in it.
		super.onCreate(savedInstanceState);
		setView(R.layout.apprcusttask);
		initView();
	}

	@Override
	public void initView() {
		// Placeholder title, replaced by the customer name when history data is present.
		setTitle("任务清单");
		mobileRole = mAppctx.getCurMobileRole();
		setRightInfo(0);
		if ("0".equals(mobileRole)) {
			setRightInfo(0);
		} else {
			setRightInfo(R.drawable.title_ok);
		}
		mLayoutInflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Asks the parent not to intercept touches, so horizontal swipes reach the pager inside a
		// scrolling parent; returning false lets the pager still handle the event.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// A code gets a page if it appears in either the track data list or the picture list.
		boolean hasA = false;
		boolean hasB = false;
		boolean hasC = false;
		boolean hasD = false;
		if (hasExtra("data")) {
			chckdto = (Chckhist) getIntent().getSerializableExtra("data");
			custid = chckdto.custid;
			setTitle(chckdto.custnam);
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

			for (ChckPic data : chckdto.getChkpiclst()) {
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
			// Pages are appended in fixed A–D order, so each present code's index is the number of
			// present codes before it.
			int ind = 0;
			if (hasA) {
				viewlist.add(initListPageView("A"));
				pvItmIndA = ind++;
			}
			if (hasB) {
				viewlist.add(initListPageView("B"));
				pvItmIndB = ind++;
			}
			if (hasC) {
				viewlist.add(initListPageView("C"));
				pvItmIndC = ind++;
			}
			if (hasD) {
				viewlist.add(initListPageView("D"));
				pvItmIndD = ind++;
			}
		}
		// Only present codes get a visible tab with a click listener that jumps to that code's
		// page; the others are hidden.
		if (hasA) {
			findViewById(R.id.tab_a).setOnClickListener(new View.OnClickListener() {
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
				public void onClick(View v) {
					viewPager.setCurrentItem(pvItmIndD);
				}
			});
			findViewById(R.id.tab_d).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tab_d).setVisibility(View.GONE);
		}
		// The adapter is set only after viewlist is complete, so getCount sees every page.
		viewPager.setAdapter(new MyAdapter(viewlist));
	}

	/**
	 * Inflates one page for a code and tags the page with that code. The page gets a thumbnail
	 * strip for the code's pictures, a large image showing the first picture, a toggle for the
	 * input panel, the check item list, and a button that opens the comment screen.
	 */
	public View initListPageView(final String pstycod) {
		View pageview = mLayoutInflater.inflate(R.layout.apprcusttask_page,
				null);
		pageview.setTag(pstycod);
		final RelativeLayout inputlayout = (RelativeLayout) pageview
				.findViewById(R.id.layout_input);
		ImageButton shwpnlbtn = (ImageButton) pageview
				.findViewById(R.id.shwpnlbtn);
		// Counts matching pictures first so the thumbnail and URL arrays can be sized before they
		// are filled.
		int p_size = 0;
		for (ChckPic pic : chckdto.getChkpiclst()) {
			if (pstycod.equals(pic.pstycod)) {
				p_size += 1;
			}
		}
		final ImageView[] mIndexImages = new ImageView[p_size];
		ViewGroup mGroup = (ViewGroup) pageview.findViewById(R.id.picflg_layout);
		mGroup.removeAllViews();
		final String[] picurls = new String[p_size];
		final SmartImageView posimg = (SmartImageView) pageview
				.findViewById(R.id.posimg);
		// i walks every picture while p counts only the pictures with this code, so p indexes
		// mIndexImages and picurls.
		for (int i = 0, p = 0; chckdto != null
				&& i < chckdto.getChkpiclst().size(); i++) {
			ChckPic pic = chckdto.getChkpiclst().get(i);
			if (pstycod.equals(pic.pstycod)) {
				ImageView img = new ImageView(ApprCustTaskExtUI.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						PubUtil.dp2Pixs(this, 36), PubUtil.dp2Pixs(this, 36));
				img.setLayoutParams(lp);
				// The tag holds the thumbnail's slot p; the click handler reads it back to choose
				// the URL and to mark only that thumbnail as pressed.
				img.setTag(p);
				picurls[p] = pic.picurl;
				if (p == 0) {
					img.setBackgroundResource(R.drawable.picflg_press);
					posimg.setImageUrl(ImageUtils.getImageHttpUrl(pic.picurl),
							R.drawable.photo100_fail,
							R.drawable.photo100_loading);
				} else {
					img.setBackgroundResource(R.drawable.picflg_normal);
				}
				mIndexImages[p] = img;
				mGroup.addView(img);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int p = (Integer) v.getTag();
						String picurl = picurls[p];
						posimg.setImageUrl(
								ImageUtils.getImageHttpUrl(picurl),
								R.drawable.photo100_fail,
								R.drawable.photo100_loading);
						for (int i = 0; i < mIndexImages.length; i++) {
							mIndexImages[i].setBackgroundResource((p == i) ? R.drawable.picflg_press
									: R.drawable.picflg_normal);
						}
					}
				});
				p++;
			}
		}
		// The strip is hidden when there are fewer than two thumbnails, since there is nothing to
		// choose between.
		mGroup.setVisibility(mGroup.getChildCount() < 2 ? View.GONE
				: View.VISIBLE);
		shwpnlbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageButton shwpnlbtn = (ImageButton) v;
				// The arrow is chosen from the state before the toggle: a hidden panel that is
				// about to show gets the down arrow.
				shwpnlbtn.setImageResource(inputlayout.getVisibility() == View.GONE ? R.drawable.icon_arrow_down_gray
						: R.drawable.icon_arrow_up_gray);
				inputlayout
						.setVisibility(inputlayout.getVisibility() == View.GONE ? View.VISIBLE
								: View.GONE);
			}
		});
		LinearLayout dts_layout = (LinearLayout) pageview
				.findViewById(R.id.layout_dt);
		// initListViewItem returns null for an empty data list; that case, like an empty result,
		// hides the item area.
		List<View> views = initListViewItem(chckdto.getDatalst(), pstycod);
		if (views != null && views.size() > 0) {
			for (View view : views) {
				if (view != null) {
					dts_layout.addView(view);
				}
			}
		} else {
			dts_layout.setVisibility(View.GONE);
		}
		pageview.findViewById(R.id.bar_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (chckdto != null) {
							// The comment screen receives every picture of the history, not just
							// this code's, along with ckid, custid and custnam.
							List<VVPEPic> piclst = new ArrayList<VVPEPic>();
							for (ChckPic pic : chckdto.getChkpiclst()) {
								VVPEPic p = new VVPEPic();
								p.picid = pic.picid;
								p.picurl = pic.picurl;
								piclst.add(p);
							}
							UIHelper.showComment(ApprCustTaskExtUI.this,
									chckdto.ckid, chckdto.custid,
									chckdto.custnam, piclst);
						}
					}
				});
		return pageview;
	}

	/**
	 * Builds the item views for one code and returns the group header views (null for a null or
	 * empty list). A new header starts whenever an item's tblnam differs from the previous item's,
	 * so tables positm, vivagmapp, positm in that order produce three headers. Rows are added to
	 * the latest header's container, and each matching TrackData is registered in trackchck.
	 */
	public List<View> initListViewItem(@SuppressWarnings("rawtypes") List lst,
			String pstycod) {
		List<View> lv = new ArrayList<View>();
		if (lst == null || lst.size() == 0) {
			lv = null;
		} else {
			String tblnam = "";
			LinearLayout dts = null;
			for (Object obj : lst) {
				BaseCheck chkdto = null;
				if (obj instanceof TrackData) {
					TrackData dto = (TrackData) obj;
					if (!dto.pstycod.equals(pstycod)) {
						continue;
					}
					chkdto = new BaseCheck();
					chkdto.id = dto.tid;
					chkdto.tblnam = dto.tblnam;
					chkdto.itmnam = dto.itmnam;
					chkdto.pstycod = pstycod;
					chkdto.execval = dto.execval;
					chkdto.fldnam = dto.fldnam;
					chkdto.srcexecval = dto.srcexecval;
					chkdto.srcdat = dto.srcdat;
					chkdto.srcusrnam = dto.srcusrnam;
					chkdto.flddesc = dto.flddesc;
					chkdto.chcksty = dto.chcksty;
					// Sub-comments are copied into validcmmts; each one gets its own yes/no row
					// below.
					chkdto.getValidcmmts().addAll(dto.getSubcmmts());
					trackchck.add(chkdto);

				}
				// tblnam starts empty, so the first matching item always opens a group.
				if (chkdto != null && !tblnam.equals(chkdto.tblnam)) {
					String title = "指令";
					String subtitle = "";
					tblnam = chkdto.tblnam;
					// Known table names map to fixed titles; any other name keeps the default
					// title.
					if (tblnam.equals("positm")) {
						title = "执行检查";
					} else if (tblnam.equals("vivagmapp")) {
						title = "协议检查";
					} else if (tblnam.equals("track_data")) {
						title = "指令整改";
					}
					View grpview = this.getLayoutInflater().inflate(
							R.layout.apprcusttask_list_group, null);
					TextView title_tv = (TextView) grpview
							.findViewById(R.id.title_tv);
					title_tv.setText(title);
					TextView info_tv = (TextView) grpview
							.findViewById(R.id.info_tv);
					info_tv.setText(subtitle);
					// dts stays pointed at the newest group's container until the next header
					// replaces it.
					dts = (LinearLayout) grpview.findViewById(R.id.layout_dts);
					lv.add(grpview);
				}
				View subitmview = null;
				// 按检核类型选择子项布局
				if ("1".equals(chkdto.chcksty)) {
					subitmview = this.getLayoutInflater().inflate(
							R.layout.cust_task_ext_list_subitem_txt, null);
				}
				if ("2".equals(chkdto.chcksty)) {
					subitmview = this.getLayoutInflater().inflate(
							R.layout.cust_task_ext_list_subitem_txt_syp, null);
				}
				if ("3".equals(chkdto.chcksty)) {
					subitmview = this.getLayoutInflater().inflate(
							R.layout.apprcusttask_list_item_three, null);
				}
				if (subitmview != null) {
					subitmview.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					((TextView) subitmview.findViewById(R.id.title_tv))
							.setText(chkdto.fldnam);
					((TextView) subitmview.findViewById(R.id.rstmsg_tv))
							.setText("");
					// 单选按钮组
					chkdto.grp = subitmview.findViewById(R.id.rdgrp);
					// check_ty1单选按钮
					if ("1".equals(chkdto.chcksty)) {
						// "是否执行":Y
						if ("Y".equals(chkdto.execval)) {
							RadioButton btn = ((RadioButton) chkdto.grp
									.findViewById(R.id.rb_ally));
							btn.setChecked(true);
						}
						// "是否执行":N
						if ("N".equals(chkdto.execval)) {
							RadioButton btn = ((RadioButton) chkdto.grp
									.findViewById(R.id.rb_x));
							btn.setChecked(true);
						}
					}
					// check_ty2输/平/赢按钮
					if ("2".equals(chkdto.chcksty)) {
						// The L/D/W buttons share grplistener, which unchecks siblings. It is
						// attached before the preset setChecked, so presetting one value also
						// clears the others.
						RadioButton btn = ((RadioButton) chkdto.grp
								.findViewById(R.id.rb_l));
						btn.setOnCheckedChangeListener(grplistener);
						if ("L".equals(chkdto.execval)) {
							btn.setChecked(true);
						}
						RadioButton btn1 = ((RadioButton) chkdto.grp
								.findViewById(R.id.rb_d));
						btn1.setOnCheckedChangeListener(grplistener);
						if ("D".equals(chkdto.execval)) {
							btn1.setChecked(true);
						}
						RadioButton btn2 = ((RadioButton) chkdto.grp
								.findViewById(R.id.rb_w));
						btn2.setOnCheckedChangeListener(grplistener);
						if ("W".equals(chkdto.execval)) {
							btn2.setChecked(true);
						}
					}
					// check_ty3单选按钮
					if ("3".equals(chkdto.chcksty)) {
						System.out.println("3---------------" + chkdto.chcksty);
						RadioButton btn = ((RadioButton) chkdto.grp
								.findViewById(R.id.rb_ally));
						btn.setOnCheckedChangeListener(grplistener);
						if ("Y".equals(chkdto.execval)) {
							System.out.println("是否执行----------");
							btn.setChecked(true);
						}
						RadioButton btn1 = ((RadioButton) chkdto.grp
								.findViewById(R.id.rb_x));
						btn1.setOnCheckedChangeListener(grplistener);
						if ("N".equals(chkdto.execval)) {
							btn1.setChecked(true);
						}
						// For role "0", only type 3 items lose clickability; type 1 and type 2
						// buttons keep their default state.
						if ("0".equals(mobileRole)) {
							chkdto.grp.findViewById(R.id.rb_x).setClickable(
									false);
							chkdto.grp.findViewById(R.id.rb_ally)
									.setClickable(false);
						}
					}
					dts.addView(subitmview);
					LinearLayout subdts = (LinearLayout) subitmview
							.findViewById(R.id.subdts_layout);
					System.out.println("指令+++++" + chkdto.getValidcmmts());
					for (SubCmmt subobj : chkdto.getValidcmmts()) {
						View subitmviewcmmt = this.getLayoutInflater()
								.inflate(R.layout.apprcusttask_list_subitem,
										null);
						subitmviewcmmt.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, PubUtil.dp2Pixs(
										this, 25)));
						((TextView) subitmviewcmmt.findViewById(R.id.title_tv))
								.setText(subobj.cmmtmsg);
						((TextView) subitmviewcmmt
								.findViewById(R.id.rstmsg_tv)).setText("");
						View rdgrpview = subitmviewcmmt
								.findViewById(R.id.rdgrp);
						// The SubCmmt is stored on the group view, so auditCustTask can write the
						// chosen execval back onto it.
						rdgrpview.setTag(subobj);
						// "是否执行":Y
						if ("Y".equals(subobj.execval)) {
							RadioButton btn = ((RadioButton) rdgrpview
									.findViewById(R.id.rb_ally));
							btn.setChecked(true);
						}
						// "是否执行":N
						if ("N".equals(subobj.execval)) {
							RadioButton btn = ((RadioButton) rdgrpview
									.findViewById(R.id.rb_x));
							btn.setChecked(true);
						}
						if ("0".equals(mobileRole)) {
							rdgrpview.findViewById(R.id.rb_x).setClickable(
									false);
							rdgrpview.findViewById(R.id.rb_ally).setClickable(
									false);
						}
						// cmmtgrps follows the order of validcmmts, and auditCustTask adds
						// sub-comment entries in that order.
						chkdto.cmmtgrps.add(rdgrpview);
						subdts.addView(subitmviewcmmt);
					}
					// The sub-comment container is hidden when an item has no comments.
					if (chkdto.getValidcmmts().size() == 0) {
						subdts.setVisibility(View.GONE);
					}
				}
			}
		}
		return lv;
	}

	@Override
	protected void handleRight() {
		// The right button acts only for non-"0" roles, matching the icon set in initView.
		if (!"0".equals(mobileRole)) {
			auditCustTask();
		}

	}

	// 点击确认保存整改结果
	public void auditCustTask() {
		List<BaseCheck> chcklst = new ArrayList<BaseCheck>();
		// Inside this loop chckdto is the loop variable, which shadows the field; after the loop
		// the name refers to the field again.
		for (BaseCheck chckdto : trackchck) {
			// check_ty1单选按钮
			if ("1".equals(chckdto.chcksty)) {
				RadioButton btn_y = ((RadioButton) chckdto.grp
						.findViewById(R.id.rb_ally));
				RadioButton btn_x = ((RadioButton) chckdto.grp
						.findViewById(R.id.rb_x));
				if (!(btn_y.isChecked() || btn_x.isChecked())) {
					this.showAlertDialog("请先对任务确认!");
					return;
				} else {
					chckdto.execval = btn_y.isChecked() ? "Y" : "N";
				}
			}
			// check_ty2输/平/赢按钮
			if ("2".equals(chckdto.chcksty)) {
				RadioButton btn_l = ((RadioButton) chckdto.grp
						.findViewById(R.id.rb_l));
				RadioButton btn_d = ((RadioButton) chckdto.grp
						.findViewById(R.id.rb_d));
				RadioButton btn_w = ((RadioButton) chckdto.grp
						.findViewById(R.id.rb_w));
				if (!(btn_l.isChecked() || btn_d.isChecked() || btn_w
						.isChecked())) {
					this.showAlertDialog("请先对任务确认!");
					return;
				} else {
					// The checks run in L, D, W order, so if more than one button were checked,
					// the last one checked in that order would win; grplistener normally keeps
					// only one checked.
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
			}
			// check_ty3单选按钮
			if ("3".equals(chckdto.chcksty)) {
				RadioButton btn_y = ((RadioButton) chckdto.grp
						.findViewById(R.id.rb_ally));
				RadioButton btn_x = ((RadioButton) chckdto.grp
						.findViewById(R.id.rb_x));
				if (!(btn_y.isChecked() || btn_x.isChecked())) {
					this.showAlertDialog("请先对任务确认!");
					return;
				} else {
					chckdto.execval = btn_y.isChecked() ? "Y" : "N";
				}
			}
			chcklst.add(chckdto);
			for (View v : chckdto.cmmtgrps) {
				SubCmmt subobj = (SubCmmt) v.getTag();
				RadioButton rb_y = (RadioButton) v.findViewById(R.id.rb_ally);
				RadioButton rb_x = (RadioButton) v.findViewById(R.id.rb_x);
				if (!(rb_y.isChecked() || rb_x.isChecked())) {
					this.showAlertDialog("请先对指令确认!");
					return;
				} else {
					subobj.execval = rb_y.isChecked() ? "Y" : "N";
					BaseCheck cmmtchck = new BaseCheck();
					cmmtchck.id = subobj.tid;
					cmmtchck.tblnam = subobj.tblnam;
					cmmtchck.execval = subobj.execval;
					cmmtchck.pstycod = chckdto.pstycod;
					chcklst.add(cmmtchck);
				}
			}

		}
		if (chckdto == null) {
			return;
		}
		String apprmsg = "";// 审核意见
		StringBuffer picsb = new StringBuffer();
		// Only positive picture ids are joined with commas and the trailing comma is cut, e.g. ids
		// 5, 0, 9 give "5,9".
		for (ChckPic picobj : chckdto.getChkpiclst()) {
			if (picobj.picid > 0) {
				picsb.append(picobj.picid).append(",");
			}
		}
		String picids = picsb.toString();
		if (picids.length() > 0) {
			picids = picids.substring(0, picids.length() - 1);
		}
		String msg = apprmsg;
		String chckflg = "0";
		if (chckdto != null) {
			chckflg = chckdto.chckflg;
		}
		String custnam = "";
		// The reply comes back to inflateContentViews with the handAction "saveCustTasklst"; the
		// name and comment arguments are sent as empty strings.
		new DataRequestTask(this, "saveCustTasklst").execute(chckdto.ckid,
				custid, msg, picids, chckflg, chcklst, null, null, null,
				custnam);
	}

	@Override
	public void inflateContentViews(Object rspData, String handAction) {
		// On success the message is shown and the screen closes; on failure only the message is
		// shown, and the user's selections stay on screen.
		if ("saveCustTasklst".equals(handAction) && rspData instanceof Result) {
			Result result = (Result) rspData;
			if (result.isSuccessful()) {
				showLongToast(result.getMsg());
				finish();
			} else {
				showLongToast(result.getMsg());
			}
		}
	}

	/**
	 * Keeps buttons that share a LinearLayout parent mutually exclusive by unchecking every other
	 * child when one is checked. Each child is cast to RadioButton. The unchecks re-enter this
	 * listener with isChecked false, which does nothing, so there is no loop.
	 */
	private CompoundButton.OnCheckedChangeListener grplistener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				LinearLayout layout = (LinearLayout) buttonView.getParent();
				for (int i = 0; i < layout.getChildCount(); i++) {
					RadioButton btn = (RadioButton) layout.getChildAt(i);
					if (btn != buttonView) {
						btn.setChecked(false);
					}
				}
			}
		}
	};

	/***
	 * 加载大图事件监听器 [ 描述：Function:加载大图事件监听器 ]
	 * 
	 */
	public class ImageTaskOnCompleteListener extends SmartImageTask.OnCompleteListener {

		private ProgressBar mProbar = null;

		public ImageTaskOnCompleteListener(ProgressBar progressBar) {
			mProbar = progressBar;
		}

		@Override
		public void onComplete() {
			mProbar.setVisibility(View.GONE);
		}
	}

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

	/***
	 * 适配器 [ 描述：Function:适配器 ]
	 * 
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
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view from the container lets instantiateItem add the same view again
			// when the page comes back.
			container.removeView(viewlist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view is added to the container and returned as the key for that position.
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}

	/**
	 * Colours the indicator whose code's page index equals the selected page and greys out the
	 * others.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Repeats the request for every scroll step, so the parent does not take over the
			// gesture in the middle of a swipe.
			viewPager.getParent().requestDisallowInterceptTouchEvent(true);

		}

		@Override
		public void onPageSelected(int index) {
			Log.d(TAG, "onPageSelected:index," + index);
			findViewById(R.id.ind_a).setBackgroundColor(
					getColorByResId((index == pvItmIndA) ? R.color.activation_color
							: R.color.white_gary));
			findViewById(R.id.ind_b).setBackgroundColor(
					getColorByResId((index == pvItmIndB) ? R.color.activation_color
							: R.color.white_gary));
			findViewById(R.id.ind_c).setBackgroundColor(
					getColorByResId((index == pvItmIndC) ? R.color.activation_color
							: R.color.white_gary));
			findViewById(R.id.ind_d).setBackgroundColor(
					getColorByResId((index == pvItmIndD) ? R.color.activation_color
							: R.color.white_gary));
		}

	}

	/***
	 * 指示器监听 [ 描述：Function: 指示器监听 ]
	 * 
	 */
	public class SubOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private ViewPager viewPager = null;
		private ImageView[] mIndexImages = null;

		public SubOnPageChangeListener(ViewPager viewPager, ImageView[] imags) {
			this.viewPager = viewPager;
			this.mIndexImages = imags;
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
}
