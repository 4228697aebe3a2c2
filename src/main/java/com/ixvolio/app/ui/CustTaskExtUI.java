/*
 * Shows one customer check record as four swipeable pages, categories A to D, each with a photo
 * strip, an add-photo button and grouped check items, and then submits the answers, comments and
 * new photos. onCreate runs initView, which reads the Chckhist from the "data" intent extra, then
 * initData, which builds the pages and fills trackchck, then refreshPics("ALL"). The record's
 * photo list is the shared state: camera results add to it through onActivityResult and
 * addPictuer, delete buttons remove from it, and refreshPics redraws from it. The title-bar button
 * calls saveCustTask, which validates and starts a "saveCustTasklst" request whose result comes
 * back through inflateContentViews.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.BaseCheck;
import com.ixvolio.app.bean.BaseToPic;
import com.ixvolio.app.bean.ChckPic;
import com.ixvolio.app.bean.Chckhist;
import com.ixvolio.app.bean.SubCmmt;
import com.ixvolio.app.bean.TrackData;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustTaskExtUI extends CommonBaseActivity {
	private static final String TAG = "CustTaskExtUI";

	private ViewPager viewPager; // viewpager
	private LayoutInflater mInflater; // 动态布局映射
	private List<View> viewlist = new ArrayList<View>(); // 各个页面
	/**
	 * Set by onPageSelected to the page now shown.
	 */
	private int cur_index;
	/**
	 * Formats the source check date in each group's subtitle.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Filled in initData and rebuilt from the whole photo list each time a thumbnail drawn by
	 * refreshPics is tapped.
	 */
	private String[] picurls = null;

	// 各图片序列,按{A:[A-1,A-2,A-3],[B-1,B-2,B-3],[C-1,C-2,C-3]}
	private List<String> piclstA = new ArrayList<String>();
	/**
	 * Like piclstA, these are filled only in initData from the photos already on the record, so
	 * photos added later do not appear in them.
	 */
	private List<String> piclstB = new ArrayList<String>();
	private List<String> piclstC = new ArrayList<String>();
	private List<String> piclstD = new ArrayList<String>();

	/**
	 * Each page's pic_layout, cleared and redrawn by refreshPics for its category.
	 */
	private LinearLayout picLayoutA = null; // 照片显示
	private LinearLayout picLayoutB = null; // 照片显示
	private LinearLayout picLayoutC = null; // 照片显示
	private LinearLayout picLayoutD = null; // 照片显示

	private Chckhist chckdto; // 可执行考核表
	/**
	 * One entry for each check row that initListViewItem keeps; saveCustTask reads the radio
	 * buttons through each entry's grp and writes execval and comments back into it.
	 */
	private List<BaseCheck> trackchck = new ArrayList<BaseCheck>(); // 子项
    private EditText msgedt;

	/**
	 * onActivityResult does not branch on these codes; every RESULT_OK is treated as a new photo
	 * at picfile.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/**
	 * Target path chosen before the camera starts and read back in onActivityResult.
	 */
	private String picfile; // 图片路径
	private File cur_tempFile = null; // 文件
	private Bitmap curSelBitmap = null; // 当前选择的图片
	/**
	 * Category of the add button last tapped; addPictuer files the new photo under it.
	 */
	private String cur_pstycod; // 当前拍照的分类代码
	private String cur_fn; // 照片编号
	private String mobileRole = ""; // 岗位角色
	/**
	 * Rebuilt on every save and keyed by file name, so two new photos with the same name keep only
	 * the last file.
	 */
	private Map<String, File> picFiles; // 待上传的图片
	private long custid = 0;
	private long ckid = 0;
	/**
	 * Never reassigned here, so the delete buttons drawn by refreshPics are always shown.
	 */
	private boolean isDelete = true;

	/**
	 * Add buttons for the four pages, hidden by refreshPics once their category reaches its photo
	 * limit.
	 */
	private SmartImageView addimga = null;
	private SmartImageView addimgb = null;
	private SmartImageView addimgc = null;
	private SmartImageView addimgd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setView(R.layout.cust_task);
		this.initView();
		this.initData();
		refreshPics("ALL");
	}

	/**
	 * 初始化View
	 */
	@Override
	public void initView() {
		// The title-bar right button leads to handleRight and therefore to saveCustTask.
		this.setTitle("任务清单");
		this.setRightInfo(R.drawable.title_ok);
		mobileRole = mAppctx.getCurMobileRole();
		msgedt = (EditText) this.findViewById(R.id.msg_edt);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mInflater = LayoutInflater.from(this);
		// initData reads chckdto without a null check, so the activity must be started with the
		// "data" extra.
		if (this.hasExtra("data")) {
			chckdto = (Chckhist) getIntent().getSerializableExtra("data");
			custid = chckdto.custid;
			ckid = chckdto.ckid;
		}

		// Tab indices 0 to 3 match the order in which initData adds pages A, B, C and D.
		findViewById(R.id.tab_a).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewPager.setCurrentItem(0);
			}
		});

		findViewById(R.id.tab_b).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewPager.setCurrentItem(1);
			}
		});

		findViewById(R.id.tab_c).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewPager.setCurrentItem(2);
			}
		});

		findViewById(R.id.tab_d).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				viewPager.setCurrentItem(3);
			}
		});

	}

	public void initData() {
		// Sorts the record's photo URLs into per-category lists; for example codes A, B, A give
		// two entries in piclstA and one in piclstB. Codes outside A to D end up only in picurls.
		picurls = new String[chckdto.getChkpiclst().size()];
		for (int i = 0; i < chckdto.getChkpiclst().size(); i++) {
			ChckPic pic = chckdto.getChkpiclst().get(i);
			picurls[i] = pic.picurl;
			if ("A".equals(pic.pstycod)) {
				this.piclstA.add(picurls[i]);
			} else if ("B".equals(pic.pstycod)) {
				this.piclstB.add(picurls[i]);
			} else if ("C".equals(pic.pstycod)) {
				this.piclstC.add(picurls[i]);
			} else if ("D".equals(pic.pstycod)) {
				this.piclstD.add(picurls[i]);
			}
		}

		// 添加第1页
		View v = getLayoutInflater().inflate(R.layout.cust_task_page, null);
		intListView(v, "A");
		picLayoutA = (LinearLayout) v.findViewById(R.id.pic_layout);
		addimga = (SmartImageView) v.findViewById(R.id.add_img);
		// The tag keeps the category with the page view.
		v.setTag("A");
		viewlist.add(v);

		// 添加第2页
		v = getLayoutInflater().inflate(R.layout.cust_task_page, null);
		intListView(v, "B");
		picLayoutB = (LinearLayout) v.findViewById(R.id.pic_layout);
		addimgb = (SmartImageView) v.findViewById(R.id.add_img);
		v.setTag("B");
		viewlist.add(v);

		// 添加第3页
		v = getLayoutInflater().inflate(R.layout.cust_task_page, null);
		intListView(v, "C");
		picLayoutC = (LinearLayout) v.findViewById(R.id.pic_layout);
		addimgc = (SmartImageView) v.findViewById(R.id.add_img);
		v.setTag("C");
		viewlist.add(v);

		// 添加第4页
		v = getLayoutInflater().inflate(R.layout.cust_task_page, null);
		intListView(v, "D");
		picLayoutD = (LinearLayout) v.findViewById(R.id.pic_layout);
		addimgd = (SmartImageView) v.findViewById(R.id.add_img);
		v.setTag("D");
		viewlist.add(v);
		// The adapter is set only after all four pages exist, because it serves views straight
		// from viewlist.
		viewPager.setAdapter(new MyAdapter());
	}

	/**
	 * Fills one inflated page for a category: thumbnails of its existing photos, the add button
	 * wired to piclistener, and the check-item groups from initListViewItem.
	 */
	public void intListView(View v, final String pstycod) {

		// 初换图片
		LinearLayout piclayout = (LinearLayout) v.findViewById(R.id.pic_layout);
		// These thumbnails are replaced soon after, when onCreate calls refreshPics("ALL") on the
		// same layout.
		piclayout.removeAllViews();

		for (ChckPic picObj : chckdto.getChkpiclst()) {
			if (pstycod.equals(picObj.pstycod)) {
				SmartImageView img = new SmartImageView(this);
				img.setLayoutParams(new LinearLayout.LayoutParams(PubUtil
						.dp2Pixs(this, 70), PubUtil.dp2Pixs(this, 70)));
				img.setImageUrl(
						ImageUtils.getMinImageHttpUrl(picObj.picurl),
						R.drawable.photo100_fail, R.drawable.photo100_loading);
				img.setTag(pstycod);
				// Tapping opens the viewer on that category's list, using the tag so the handler
				// does not depend on the loop variable.
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String[] pics = null;
						String pstycod = (String) v.getTag();
						if ("A".equals(pstycod)) {
							pics = piclstA.toArray(new String[0]);
						} else if ("B".equals(pstycod)) {
							pics = piclstB.toArray(new String[0]);
						} else if ("C".equals(pstycod)) {
							pics = piclstC.toArray(new String[0]);
						} else if ("D".equals(pstycod)) {
							pics = piclstD.toArray(new String[0]);
						}

						if (pics != null)
							UIHelper.ShowPics(CustTaskExtUI.this, pics, "客户检查图片");
					}
				});

				piclayout.addView(img);
			}
		}

		// 添加图片
		SmartImageView addimg = (SmartImageView) v.findViewById(R.id.add_img);
		// piclistener reads this tag to know which category the new photo belongs to.
		addimg.setTag(pstycod);
		addimg.setOnClickListener(piclistener);

		// 初换数据
		LinearLayout dts_layout = (LinearLayout) v.findViewById(R.id.layout_dt);
		// initListViewItem returns null for an empty list and may return null entries, hence the
		// checks below.
		if (chckdto.getDatalst().size() > 0) {
			List<View> views = this.initListViewItem(chckdto.getDatalst(),
					pstycod);
			if (views != null && views.size() > 0) {
				for (View view : views) {
					if (view != null)
						dts_layout.addView(view);
				}
			}
		}
	}

	/**
	 * 产生各分项目数据
	 */
	public List<View> initListViewItem(List lst, String pstycod) {
		// Builds one group view for each run of consecutive rows with the same tblnam, and puts a
		// subitem view for each kept row into the current group.
		List<View> lv = new ArrayList<View>();

		// An empty or null list returns null instead of an empty list.
		if (lst == null || lst.size() == 0)
			lv = null;
		else {
			String tblnam = "";
			LinearLayout dts = null;
			for (Object obj : lst) {
				BaseCheck chkdto = null;

				if (obj instanceof TrackData) {
					TrackData dto = (TrackData) obj;
					// Rows of other categories are skipped, so each page shows only its own rows.
					if (!dto.pstycod.equals(pstycod))
						continue;

					chkdto = new BaseCheck();
					chkdto.id = dto.tid;
					chkdto.tblnam = dto.tblnam;
					chkdto.itmnam = dto.itmnam;
					// track_data rows are kept only when the mobile role is "0". Skipped rows
					// never reach trackchck, so saveCustTask neither validates nor sends them.
					if ("track_data".equals(chkdto.tblnam)
							&& !"0".equals(mAppctx.getCurMobileRole()))
						continue;

					chkdto.pstycod = pstycod;
					// Falls back to the source answer when the row has no answer of its own yet,
					// so the radio buttons open preselected.
					chkdto.execval = StringUtils.isEmpty(dto.execval) ? dto.soon_execval
							: dto.execval;
					chkdto.fldnam = dto.fldnam;
					// For vivagmapp rows the field value is added to the label, giving "label：
					// value".
					if ("vivagmapp".equals(dto.tblnam)
							&& !StringUtils.isEmpty(dto.fldval))
						chkdto.fldnam = chkdto.fldnam + "： " + dto.fldval;

					chkdto.srcexecval = dto.soon_execval;
					chkdto.srcdat = dto.soon_chckdat;
					chkdto.srcusrnam = dto.soon_chckusrnam;
					chkdto.chcksty = dto.chcksty;

					// Existing comments are copied so they can be listed under the row.
					chkdto.getValidcmmts().addAll(dto.getSubcmmts());
					this.trackchck.add(chkdto);
				}

				// A header starts whenever tblnam differs from the last kept row's. Rows positm,
				// positm, vivagmapp, positm therefore give three groups, not two, so the data must
				// already be grouped by table.
				if (chkdto != null && !tblnam.equals(chkdto.tblnam)) {
					String title = "指令";// 分组标题
					String subtitle = "";// 分组副标题
					// The subtitle uses the source user and date of the first row in the group.
					if (chkdto.srcdat != null) {
						subtitle = chkdto.srcusrnam + "@"
								+ sdf.format(chkdto.srcdat);
					}

					tblnam = chkdto.tblnam;
					if (tblnam.equals("positm"))
						title = "执行检查";
					else if (tblnam.equals("vivagmapp"))
						title = "协议检查";
					else if (tblnam.equals("track_data"))
						title = "指令整改";

					View grpview = this.getLayoutInflater().inflate(
							R.layout.cust_task_list_group, null);
					TextView title_tv = (TextView) grpview
							.findViewById(R.id.title_tv);
					title_tv.setText(title);
					TextView info_tv = (TextView) grpview
							.findViewById(R.id.info_tv);
					info_tv.setText(subtitle);
					// Later rows are added to this group's container until the table changes.
					dts = (LinearLayout) grpview.findViewById(R.id.layout_dts);
					lv.add(grpview);
				}

				View subitmview = null;
				// chcksty "1" gives the yes/no layout and "2" the L/D/W layout. Rows of any other
				// style get no view but still stay in trackchck.
				if ("1".equals(chkdto.chcksty)) {
					subitmview = this.getLayoutInflater().inflate(
							R.layout.cust_task_ext_list_subitem, null);
				}
				if ("2".equals(chkdto.chcksty)) {
					subitmview = this.getLayoutInflater().inflate(
							R.layout.cust_task_ext_list_subitem_syp, null);
				}

				if (subitmview != null) {
					subitmview.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					((TextView) subitmview.findViewById(R.id.title_tv))
							.setText(chkdto.fldnam);
					((TextView) subitmview.findViewById(R.id.rstmsg_tv))
							.setText("");

					// Kept so saveCustTask can find the radio buttons again after the user
					// answers.
					chkdto.grp = subitmview.findViewById(R.id.rdgrp);

					// 意见
					chkdto.cmmtview = (LinearLayout) subitmview
							.findViewById(R.id.cmmt_layout);
					// The comment area lists earlier comments, then an input row whose cmmt1_edt
					// and cmmt2_edt fields saveCustTask reads, and starts hidden.
					chkdto.cmmtview.removeAllViews();
					for (SubCmmt subobj : chkdto.getValidcmmts()) {
						View cmmt = this.getLayoutInflater().inflate(
								R.layout.cust_task_ext_list_subitem_cmmt_txt,
								null);
						((TextView) cmmt.findViewById(R.id.cmmt_txt))
								.setText(subobj.cmmtmsg);
						chkdto.cmmtview.addView(cmmt);
					}

					View cmmt_input = this.getLayoutInflater().inflate(
							R.layout.cust_task_ext_list_subitem_cmmt, null);
					chkdto.cmmtview.addView(cmmt_input);
					chkdto.cmmtview.setVisibility(View.GONE);

					// The toggle view carries its own comment area as a tag, so one shared kind of
					// handler serves every row.
					View showimg = subitmview.findViewById(R.id.img_shw);
					showimg.setTag(chkdto.cmmtview);
					showimg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							View view = (View) v.getTag();
							view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE
									: View.VISIBLE);
						}
					});

					// Preselects Y or N from the current answer; any other value leaves both
					// unchecked and forces a choice before saving.
					if ("1".equals(chkdto.chcksty)) {
						if ("Y".equals(chkdto.execval)) {
							RadioButton btn = (RadioButton) chkdto.grp
									.findViewById(R.id.rb_ally);
							btn.setChecked(true);
						}
						if ("N".equals(chkdto.execval)) {
							RadioButton btn = (RadioButton) chkdto.grp
									.findViewById(R.id.rb_x);
							btn.setChecked(true);
						}
					}
					// These three buttons rely on grplistener for single choice. It is attached
					// before setChecked, so preselection also clears the siblings.
					if ("2".equals(chkdto.chcksty)) {
						RadioButton btn = (RadioButton) chkdto.grp
								.findViewById(R.id.rb_l);
						btn.setOnCheckedChangeListener(grplistener);
						if ("L".equals(chkdto.execval))
							btn.setChecked(true);
						RadioButton btn1 = (RadioButton) chkdto.grp
								.findViewById(R.id.rb_d);
						btn1.setOnCheckedChangeListener(grplistener);
						if ("D".equals(chkdto.execval))
							btn1.setChecked(true);
						RadioButton btn2 = (RadioButton) chkdto.grp
								.findViewById(R.id.rb_w);
						btn2.setOnCheckedChangeListener(grplistener);
						if ("W".equals(chkdto.execval))
							btn2.setChecked(true);
					}
					dts.addView(subitmview);
				}
			}
		}

		return lv;
	}

	/**
	 * 滑动页监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Highlights only the indicator that matches the selected page index.
			Log.d(TAG, "onPageSelected:index," + index);
			cur_index = index;
			findViewById(R.id.ind_a)
					.setBackgroundColor(
							getColorByResId(index == 0 ? R.color.activation_color
									: R.color.white_gary));
			findViewById(R.id.ind_b)
					.setBackgroundColor(
							getColorByResId(index == 1 ? R.color.activation_color
									: R.color.white_gary));
			findViewById(R.id.ind_c)
					.setBackgroundColor(
							getColorByResId(index == 2 ? R.color.activation_color
									: R.color.white_gary));
			findViewById(R.id.ind_d)
					.setBackgroundColor(
							getColorByResId(index == 3 ? R.color.activation_color
									: R.color.white_gary));
		}
	}

	/**
	 * viewPager适配器
	 * 
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Pages are built ahead of time, so the count is always the size of viewlist.
			return viewlist.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is enough to match a view
			// to its key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; viewlist keeps it, so it can be added back with its
			// state.
			container.removeView(viewlist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu has nothing in it.
		return true;
	}

	@Override
	protected void handleRight() { 
		this.saveCustTask();
	}

	private CompoundButton.OnCheckedChangeListener grplistener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only a check event acts. Unchecking the siblings fires this listener again with
			// isChecked false, which does nothing, so there is no recursion. Every child of the
			// parent is cast to RadioButton.
			if (isChecked) {
				LinearLayout layout = (LinearLayout)buttonView.getParent();
				for(int i=0;i<layout.getChildCount();i++){
					RadioButton btn = (RadioButton)layout.getChildAt(i);
					if(btn != buttonView)
						btn.setChecked(false);
				}
			}
		}
	};

	/**
	 * 保存客户检查信息
	 */
	public void saveCustTask() {
		// flgX notes that category X has at least one check row; picflgX notes that it has at
		// least one photo, old or new. A category with rows but no photo blocks the save.
		boolean flgA = false;
		boolean flgB = false;
		boolean flgC = false;
		boolean flgD = false;

		boolean picflgA = false;
		boolean picflgB = false;
		boolean picflgC = false;
		boolean picflgD = false;

		// Stops at the first unanswered row. execval values already written for earlier rows stay
		// changed.
		for (BaseCheck chckdto : trackchck) {
			if ("1".equals(chckdto.chcksty)) {
				RadioButton btn_y = (RadioButton) chckdto.grp
						.findViewById(R.id.rb_ally);
				RadioButton btn_x = (RadioButton) chckdto.grp
						.findViewById(R.id.rb_x);
				if (!btn_y.isChecked() && !btn_x.isChecked()) {
					showAlertDialog("请先对任务确认!");
					return;
				}
				chckdto.execval = btn_y.isChecked() ? "Y" : "N";
			}

			if ("2".equals(chckdto.chcksty)) {
				RadioButton btn_l = (RadioButton) chckdto.grp
						.findViewById(R.id.rb_l);
				RadioButton btn_d = (RadioButton) chckdto.grp
						.findViewById(R.id.rb_d);
				RadioButton btn_w = (RadioButton) chckdto.grp
						.findViewById(R.id.rb_w);
				if (!btn_l.isChecked() && !btn_d.isChecked() && !btn_w.isChecked()) {
					showAlertDialog("请先对任务确认!");
					return;
				}
				// If more than one button were checked, the last test wins, in the order L, D, W.
				if(btn_l.isChecked()) chckdto.execval = "L";
				if(btn_d.isChecked()) chckdto.execval = "D";
				if(btn_w.isChecked()) chckdto.execval = "W";
			}

			if ("A".equals(chckdto.pstycod)) {
				flgA = true;
			}
			if ("B".equals(chckdto.pstycod)) {
				flgB = true;
			}
			if ("C".equals(chckdto.pstycod)) {
				flgC = true;
			}
			if ("D".equals(chckdto.pstycod)) {
				flgD = true;
			}

			// Comments are rebuilt from the two input fields on each save, so empty fields add
			// nothing and earlier input is not piled up.
			chckdto.getSubcmmts().clear();
			if (chckdto.cmmtview != null) {
				EditText edt = (EditText) chckdto.cmmtview
						.findViewById(R.id.cmmt1_edt);
				if (edt != null && !StringUtils.isEmpty(edt.getText().toString()))
					chckdto.getSubcmmts().add(edt.getText().toString());

				EditText edt1 = (EditText) chckdto.cmmtview
						.findViewById(R.id.cmmt2_edt);
				if (edt1 != null && !StringUtils.isEmpty(edt1.getText().toString()))
					chckdto.getSubcmmts().add(edt1.getText().toString());
			}
		}

		String msg = msgedt.getText().toString();

		this.picFiles = new HashMap<String, File>();
		List<BaseToPic> v2pic = new ArrayList<BaseToPic>();
		boolean picflg = false;
		StringBuffer picsb = new StringBuffer();
		// Photos with picid > 0 are already stored and are sent as an id list. picid 0 with a path
		// marks a local photo to upload, listed in picFiles and v2pic with its category.
		for (ChckPic picobj : this.chckdto.getChkpiclst()) {
			if (picobj.picid > 0)
				picsb.append(picobj.picid).append(",");

			if (picobj.picid == 0 && !StringUtils.isEmpty(picobj.picurl)) {
				File file = new File(picobj.picurl);
				this.picFiles.put(file.getName(), file);

				BaseToPic bpic = new BaseToPic();
				bpic.filename = file.getName();
				bpic.pstycod = picobj.pstycod;
				v2pic.add(bpic);

				// A zero-length file means the capture did not write an image, and the whole save
				// stops.
				if (file.length() == 0) {
					this.showAlertDialog("温馨提示","请检查照片是否合格");
					return;
				}

				picflg = true;
			}

			if ("A".equals(picobj.pstycod)) {
				picflgA = true;
			}
			if ("B".equals(picobj.pstycod)) {
				picflgB = true;
			}
			if ("C".equals(picobj.pstycod)) {
				picflgC = true;
			}
			if ("D".equals(picobj.pstycod)) {
				picflgD = true;
			}
		}

		// At least one new photo is required, even if every category already has stored ones.
		if (!picflg) {
			showAlertDialog("温馨提示","请先拍照片!");
			return;
		}

		if (flgA && !picflgA) {
			showAlertDialog("温馨提示","请先对[品项|价格]拍照片!");
			return;
		}

		if (flgB && !picflgB) {
			showAlertDialog("温馨提示","请先对[陈列|促销]拍照片!");
			return;
		}

		if (flgC && !picflgC) {
			showAlertDialog("温馨提示","请先对[库存|货龄]拍照片!");
			return;
		}

		if (flgD && !picflgD) {
			showAlertDialog("温馨提示","请先对[指令|协议]拍照片!");
			return;
		}

		// Drops the trailing comma; for example "12,15," becomes "12,15". With no stored photos it
		// stays empty.
		String picids = picsb.toString();
		if (picids.length() > 0)
			picids = picids.substring(0, picids.length() - 1);

		// Always sends "1" here.
		String chckflg = "1";
		String s = this.chckdto == null ? "" : this.chckdto.custnam;

		// The argument order is ckid, custid, message, stored photo ids, flag, check rows, an
		// empty ChckPic list, new photo entries, files to upload and customer name; the reply
		// arrives in inflateContentViews under this act name.
		new DataRequestTask(this, "saveCustTasklst").execute(ckid, custid, msg,
				picids, chckflg, trackchck,new ArrayList<ChckPic>(), v2pic, picFiles, s);
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		// On success it shows the server message, moves the offline check-in flow on to its next
		// step for this customer when offline mode is on, and closes the screen. On failure it
		// shows the message and stays.
		if ("saveCustTasklst".equals(act)) {
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					this.showLongToast(result.getMsg());
					if(mAppctx.isOffLineMode(custid))
						mAppctx.updateChckinNextStep(custid);
					this.finish();
				} else {
					this.showLongToast(result.getMsg());
				}
			}
		}
	}

	// =========添加照片===================================
	private String getPhotoFileName() {
		// Gives "IMG_" plus the local date and time to the second and ".jpg", so two shots in the
		// same second share a name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void startAlbum() {
		// Picks an image from the shared media store with request code 2.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void takePhote() {
		// Starts the app's own camera screen writing to the new path. Unlike startTakePicture, it
		// does not check the storage state or create the folder or file first.
		Intent intent = new Intent(CustTaskExtUI.this, TakePhoteActivity.class);
		picfile = Environment.getExternalStorageDirectory().toString()+ "/" + ApiConst.APP_DIR + "/picture/"
				+ getPhotoFileName();
		cur_tempFile = new File(picfile);

		Uri uri = Uri.fromFile(cur_tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}

	private void startTakePicture() {
		// Without mounted external storage it only shows a toast, and no camera is started.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
		} else {
			picfile = Environment.getExternalStorageDirectory() + "/"+ ApiConst.APP_DIR + "/picture/" + getPhotoFileName();
			cur_tempFile = new File(picfile);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("autofocus", true);
			intent.putExtra("fullScreen", false);
			intent.putExtra("showActionIcons", false);
			// Creates the folder and an empty file first; the empty file lets onActivityResult
			// tell whether the camera wrote to it.
			if (!cur_tempFile.getParentFile().exists()) {
				cur_tempFile.getParentFile().mkdirs();
			}
			try {
				cur_tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(cur_tempFile));
			startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
		}
	}

	// 将拍好的照片保存并加入列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored and no photo is added.
		if (resultCode == RESULT_OK) {
			File picFile = new File(picfile);
			// If the camera left the file empty but returned a bitmap under "data", that bitmap is
			// written to the file as JPEG at quality 100.
			if (data != null && picFile.length() == 0) {
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");

				if (bitmap == null)
					return;
				try {
					FileOutputStream fos = new FileOutputStream(picFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// The path is added even when nothing was written, which saveCustTask then rejects as
			// a zero-length file.
			addPictuer(picfile);
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
	}

	private void startPhotoZoom(Uri uri, int size) {
		// Asks a crop activity for a square, size-by-size image returned in the result intent,
		// with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置要显示的值
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	public void addPictuer(String picfile) {
		cur_tempFile.getAbsolutePath();
		try {
			// Fits the screen size into 1000 pixels on the longer side before saving the
			// thumbnail. For 1080x1920, h > 1000 and h > w, so w = 1000*1080/1920 = 562 and h =
			// 1000; for 1920x1080, h = 1080*1000/1920 = 562 and w = 1000.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int w = dm.widthPixels;
			int h = dm.heightPixels;
			if(h > 1000 && h > w){
				w = (int)(1000.0*w/h);
				h = 1000;
			}else if(w > 1000){
				h = h*1000/w;
				w = 1000;
			}
			try {
				ImageUtils.saveAsThumbnail(picfile,w ,h);
			} catch (AppException e) { 
				// If saving the thumbnail fails, the message is only printed and the photo is
				// still added.
				System.out.print("图片过大请调整照片大小重新拍照");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// picid 0 marks the photo as local and not yet uploaded. Inserting at index 0 puts the
		// newest photo first, and only its category is redrawn.
		ChckPic picobj = new ChckPic();
		picobj.picid = 0;
		picobj.picurl = picfile;
		picobj.pstycod = cur_pstycod;
		this.chckdto.getChkpiclst().add(0, picobj);
		this.refreshPics(picobj.pstycod);
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 into the app picture folder under the given name,
	 * creating the folder when needed; a null bitmap writes nothing.
	 */
	public void saveToFile(Bitmap bitmap, String fn) {
		if (bitmap != null) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/" + ApiConst.APP_DIR + "/picture");
				if (!dir.exists())
					dir.mkdirs();

				File picFile = new File(dir, fn);
				FileOutputStream fos = new FileOutputStream(picFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void refreshPics(String pstycod) {
		// "ALL" redraws all four pages; a single code redraws only that page.
		if ("A".equals(pstycod) || "ALL".equals(pstycod))
			this.refreshPics(picLayoutA, "A");
		if ("B".equals(pstycod) || "ALL".equals(pstycod))
			this.refreshPics(picLayoutB, "B");
		if ("C".equals(pstycod) || "ALL".equals(pstycod))
			this.refreshPics(picLayoutC, "C");
		if ("D".equals(pstycod) || "ALL".equals(pstycod))
			this.refreshPics(picLayoutD, "D");
	}

	// 刷新照片
	public void refreshPics(LinearLayout piclayout, String pstycod) {
		// Counts photos of every category across the whole list while drawing only the matching
		// ones, so every add button can be updated at the end.
		piclayout.removeAllViews();

		int a=0,b=0,c=0,d=0;
		for (int i = 0; i < chckdto.getChkpiclst().size(); i++) {
			ChckPic picObj = chckdto.getChkpiclst().get(i);
			if("A".equals(picObj.pstycod)) a++;
			else if("B".equals(picObj.pstycod)) b++;
			else if("C".equals(picObj.pstycod)) c++;
			else if("D".equals(picObj.pstycod)) d++;
			
			if (pstycod.equals(picObj.pstycod)) {
				View v = mInflater.inflate(R.layout.vvagmapp_pic_item, null);
				SmartImageView posimg = (SmartImageView) v.findViewById(R.id.posimg);
				ImageView delbtn = (ImageView) v.findViewById(R.id.delpic_img);
				delbtn.setTag(picObj);
				delbtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
				posimg.setScaleType(ImageView.ScaleType.FIT_XY);
				// Stored photos load a small server image; local ones get a 75x75 thumbnail from
				// the file.
				if (picObj.picid > 0) {
					posimg.setImageUrl(
							ImageUtils.getMinImageHttpUrl(picObj.picurl),
							R.drawable.photo100_fail,
							R.drawable.photo100_loading);
				} else {
					posimg.setImageBitmap(ImageUtils.genThumbnail(picObj.picurl, 75, 75));
				}
				posimg.setTag(picObj);
				posimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping any thumbnail opens the viewer on the photos of all categories,
						// rebuilt from the current list.
						picurls = new String[chckdto.getChkpiclst().size()];
						for (int i = 0; i < chckdto.getChkpiclst().size(); i++) {
							picurls[i] = chckdto.getChkpiclst().get(i).picurl;
						}
						UIHelper.ShowPics(CustTaskExtUI.this, picurls, "客户检查图片");
					}
				});
				
				delbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag holds the ChckPic object itself, so removal works by identity
						// and still holds after the list order changes.
						final ChckPic pos = (ChckPic) v.getTag();
						if (isDelete) {
							new AlertDialog.Builder(CustTaskExtUI.this)
									.setTitle("温馨提示")
									.setMessage("你真的要删除该生动化执行的图片吗?")
									.setPositiveButton(
											android.R.string.ok,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// After removal only that category is redrawn, which
													// also shows its add button again when the count
													// falls below the limit.
													String s = (pos == null ? ""
															: pos.pstycod);
													CustTaskExtUI.this.chckdto
															.getChkpiclst()
															.remove(pos);
													refreshPics(s);
												}
											}).setNegativeButton(android.R.string.cancel,null).show();
						}
					}
				});

				piclayout.addView(v);
			}
		}
		
		// Categories A, B and C allow up to 4 photos and D up to 12, counting both stored and new
		// ones.
		addimga.setVisibility(a >= 4 ? View.GONE : View.VISIBLE);
		addimgb.setVisibility(b >= 4 ? View.GONE : View.VISIBLE);
		addimgc.setVisibility(c >= 4 ? View.GONE : View.VISIBLE);
		addimgd.setVisibility(d >= 12 ? View.GONE : View.VISIBLE);
	}

	/**
	 * 选择图片监听
	 */
	View.OnClickListener piclistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tapped add button's tag fixes the category for the next photo.
			cur_pstycod = (String) v.getTag();
			// The photo-mode setting picks the camera: "usr" opens the app's own camera screen,
			// and any other value opens the system camera.
			String model = mAppctx.getProperty(mAppctx.getPhotomodel());
			if ("system".equals(model)) {
				startTakePicture();
			} else if ("usr".equals(model)) {
				takePhote();
			} else {
				startTakePicture();// defualt start system
			}
		}
	};

}
