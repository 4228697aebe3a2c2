/*
 * Shows one customer's check record, passed in the intent extra "data" as a Chckhist, as up to
 * four swipeable pages, one for each pstycod of "A" to "D" that appears in its rows or pictures.
 * Each page has a photo viewer with a strip of dots and groups of radio-button items built from
 * the record's TrackData rows, plus their sub-comments. Each item built is also stored in
 * trackchck, with its radio container attached. When the title's right button is pressed,
 * auditCustTask reads the selections back into those objects and sends them through a
 * DataRequestTask tagged "saveCustTasklst". inflateContentViews shows the reply and closes the
 * screen on success.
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
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ApprCustTaskUI extends CommonBaseActivity{
	private static final String TAG = "ApprCustTaskUI";

	
	private ViewPager viewPager;
	/**
	 * Pages in A, B, C, D order, holding only the codes present. The same list object is handed to
	 * MyAdapter, so its order fixes each page's position.
	 */
	private List<View> viewlist = new ArrayList<View>();
	
	private ImageView noimage;
	
	/**
	 * Set only when the "data" extra exists. The page builders, the comment button and
	 * auditCustTask all dereference it.
	 */
	private Chckhist chckdto;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * Role "0" makes every radio button unclickable, and handleRight then skips submission.
	 */
	private String mobileRole = "";
	
	private long custid = 0;
	
	/**
	 * One BaseCheck per TrackData row shown, across all pages, in build order. auditCustTask
	 * validates and submits in this order.
	 */
	private List<BaseCheck> trackchck = new ArrayList<BaseCheck>();
	
	
	private LayoutInflater mLayoutInflater = null;
	
	/**
	 * The defaults are overwritten with compacted positions for the codes present. With only B and
	 * D present, B becomes 0 and D becomes 1, while A keeps 0 and C keeps 2 because they are never
	 * reassigned.
	 */
	private int pvItmIndA = 0;
	private int pvItmIndB = 1;
	private int pvItmIndC = 2;
	private int pvItmIndD = 3;
	
	
	/**
	 * Makes the RadioButtons that share a LinearLayout parent act as one exclusive group: checking
	 * one unchecks its siblings. Every child of that parent is cast to RadioButton. The unchecks
	 * re-enter this listener with isChecked false and do nothing, so there is no recursion.
	 */
	private CompoundButton.OnCheckedChangeListener grplistener = new CompoundButton.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.apprcusttask);
		initView();
	}	
	
	@Override
	public void initView(){
		setTitle("任务清单");
		mobileRole = mAppctx.getCurMobileRole();
		// For these three roles, 0 is passed instead of an icon resource for the right title
		// button. Other roles get the confirm icon.
		if ("0".equals(mobileRole) || "64".equals(mobileRole) || ApiConst.MOBLE_ROLE_DaoGo.equals(mobileRole)) {
			setRightInfo(0);
		}else{
			setRightInfo(R.drawable.title_ok);
		}
		
		mLayoutInflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Asks ancestors not to intercept touches so horizontal swipes stay with the pager.
		// Returning false lets the pager still handle the event.
		viewPager.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		
		// Without the "data" extra these stay false, so all four tabs are hidden and the adapter
		// receives an empty list.
		boolean hasA = false;
		boolean hasB = false;
		boolean hasC = false;
		boolean hasD = false;
		if(hasExtra("data")){
			chckdto = (Chckhist)this.getIntent().getSerializableExtra("data");
			custid = chckdto.custid;
			setTitle(chckdto.custnam);
			
			// A code gets a page if either a data row or a picture carries it, so a page can have
			// photos but no items, or items but no photos.
			for (TrackData data :chckdto.getDatalst()) {
				if ("A".equals(data.pstycod)) hasA = true;
				if ("B".equals(data.pstycod)) hasB = true;
				if ("C".equals(data.pstycod)) hasC = true;
				if ("D".equals(data.pstycod)) hasD = true;
			}
			for (ChckPic data :chckdto.getChkpiclst()) {
				if ("A".equals(data.pstycod)) hasA = true;
				if ("B".equals(data.pstycod)) hasB = true;
				if ("C".equals(data.pstycod)) hasC = true;
				if ("D".equals(data.pstycod)) hasD = true;
			}
			
			// Pages are appended in fixed A to D order, and ind records each one's position for
			// the tab clicks and underline logic.
			int ind = 0;
			if (hasA) {
				viewlist.add(initListPageView("A"));
				pvItmIndA = ind;
				ind ++;
			}
			
			if (hasB) {
				viewlist.add(initListPageView("B"));
				pvItmIndB = ind;
				ind ++;
			}
			
			if (hasC) {
				viewlist.add(initListPageView("C"));
				pvItmIndC = ind;
				ind ++;
			}
			
			if (hasD) {
				viewlist.add(initListPageView("D"));
				pvItmIndD = ind;
				ind ++;
			}
		}
		
		// Each visible tab jumps the pager to its page's compacted position. Tabs for absent codes
		// are removed from the layout with GONE.
		if (hasA) {
			findViewById(R.id.tab_a).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(pvItmIndA);
				}
			});
			findViewById(R.id.tab_a).setVisibility(View.VISIBLE);
		}
		else findViewById(R.id.tab_a).setVisibility(View.GONE);
			
			
		if (hasB) {
			findViewById(R.id.tab_b).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(pvItmIndB);
				}
			});
			findViewById(R.id.tab_b).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.tab_b).setVisibility(View.GONE);
		}
		
		if (hasC) {
			findViewById(R.id.tab_c).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(pvItmIndC);
				}
			});
			findViewById(R.id.tab_c).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.tab_c).setVisibility(View.GONE);
		}
		
		if (hasD) {
			findViewById(R.id.tab_d).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(pvItmIndD);
				}
			});
			findViewById(R.id.tab_d).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.tab_d).setVisibility(View.GONE);
		}
			
		viewPager.setAdapter(new MyAdapter(viewlist));
	}
	
	

	/**
	 * Builds one page for a pstycod: a photo viewer with clickable dots for that code's pictures,
	 * a toggle for the input panel, the grouped check items and a comment button. It reads
	 * chckdto, so it must run after the record is loaded.
	 */
	public View initListPageView(String pstycod){

		View pageview = mLayoutInflater.inflate(R.layout.apprcusttask_page, null);
		
		// The placeholder stays visible unless at least one picture matches this page. The field
		// is overwritten by each page built.
		noimage = (ImageView) pageview.findViewById(R.id.noimage);
		noimage.setVisibility(View.VISIBLE);
		
		pageview.setTag(pstycod);
		
		final RelativeLayout inputlayout = (RelativeLayout) pageview.findViewById(R.id.layout_input);
		final ImageButton shwpnlbtn = (ImageButton) pageview.findViewById(R.id.shwpnlbtn);
		
		//pics
		int p_size = 0;
		// A first pass counts the matching pictures so the URL and dot arrays can be sized
		// exactly.
		for(ChckPic pic : chckdto.getChkpiclst()){
			if(pstycod.equals(pic.pstycod)) p_size++;
		}		
		final ImageView[] mIndexImages = new ImageView[p_size];
		

		ViewGroup mGroup = (ViewGroup) pageview.findViewById(R.id.picflg_layout);
		mGroup.removeAllViews();
		
		final String[] picurls = new String[p_size]; 		
		final SmartImageView posimg =(SmartImageView) pageview.findViewById(R.id.posimg);
				
		int p = 0;
		// p counts only the pictures matching this page, so it indexes the compact arrays. With
		// pictures coded A, B, A, the page for A maps list entries 0 and 2 to p 0 and 1.
		for(int i= 0;chckdto!=null && i< chckdto.getChkpiclst().size();i++){
			final ChckPic pic = chckdto.getChkpiclst().get(i);
			if(pstycod.equals(pic.pstycod)){
				ImageView img = new ImageView(this);
		         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PubUtil.dp2Pixs(this, 36),PubUtil.dp2Pixs(ApprCustTaskUI.this, 36));
		         img.setLayoutParams(lp);
		         img.setTag(p);
		         picurls[p] = pic.picurl;
		           
		         // The first matching picture is loaded at once and its dot starts in the pressed
		         // state.
		         if (p == 0){
		         	img.setBackgroundResource(R.drawable.picflg_press);
		         	noimage.setVisibility(View.GONE);
		         	posimg.setImageUrl(ImageUtils.getImageHttpUrl(pic.picurl), R.drawable.photo100_fail, R.drawable.photo100_loading);
		         }
		          else img.setBackgroundResource(R.drawable.picflg_normal);
		         mIndexImages[p] = img;
		         mGroup.addView(img);
		         img.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// The dot's tag holds its position in this page's arrays. The click
							// loads that URL and marks only that dot as pressed.
							int p= (Integer) v.getTag();							
							String picurl = picurls[p];
							posimg.setImageUrl(ImageUtils.getImageHttpUrl(picurl), R.drawable.photo100_fail, R.drawable.photo100_loading);
							for(int i= 0;i<mIndexImages.length;i++) mIndexImages[i].setBackgroundResource((p == i)?R.drawable.picflg_press :R.drawable.picflg_normal);
						}
			     });
		         p++;
			}
		}		
		// The dot strip is hidden when the page has zero or one picture, since there is nothing to
		// switch between.
		if(mGroup.getChildCount()<2) mGroup.setVisibility(View.GONE);
		else mGroup.setVisibility(View.VISIBLE);
         
		
		//展开/收起输入面板
		shwpnlbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageButton shwpnlbtn = (ImageButton) v;
				// The arrow icon is chosen from the visibility before the toggle: a hidden panel
				// gets the down arrow as it opens.
				shwpnlbtn.setImageResource((inputlayout.getVisibility() == View.GONE) ? R.drawable.icon_arrow_down_gray : R.drawable.icon_arrow_up_gray);	
				inputlayout.setVisibility(inputlayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});
		
		LinearLayout dts_layout = (LinearLayout) pageview.findViewById(R.id.layout_dt);
		// initListViewItem filters rows by pstycod itself. It returns null for an empty list and
		// an empty list when no row matches; both cases hide the item area.
		List<View> views = initListViewItem(chckdto.getDatalst(),pstycod);
		if(views != null && views.size()>0){
			for(View view:views){
				if (view != null) 	dts_layout.addView(view);
			}
		}else{
			dts_layout.setVisibility(View.GONE);
		}
		
		// The comment screen receives every picture of the record, not just this page's, converted
		// to VVPEPic id/url pairs.
		pageview.findViewById(R.id.bar_btn).setOnClickListener(new View.OnClickListener() {
					 		   
					@Override
					public void onClick(View v) {
									if(chckdto!=null){					
										List<VVPEPic> piclst = new ArrayList<VVPEPic>();
										for(ChckPic pic :chckdto.getChkpiclst()){
											VVPEPic p = new VVPEPic();
											p.picid = pic.picid;
											p.picurl = pic.picurl;
											piclst.add(p);
										}
										UIHelper.showComment(ApprCustTaskUI.this, chckdto.ckid,chckdto.custid,chckdto.custnam,piclst);
									}
								
					}
				  });		
		return pageview;
	}
	
	
	
	/**
	 * Turns the TrackData rows of one pstycod into group header views, each holding item rows. A
	 * new header starts whenever tblnam differs from the previous matching row, so rows with the
	 * same table that are not next to each other get separate headers. Each item's radio container
	 * is stored on its BaseCheck, which is also added to trackchck for auditCustTask.
	 */
	public List<View> initListViewItem(List lst,String pstycod) {
		List<View> lv = new ArrayList<View>();
		if(lst==null || lst.size()==0) lv = null;
		else{
			LinearLayout dts = null;
			View grpview = null;
			String tblnam ="";
			for (Object obj : lst) {
				BaseCheck chkdto = null;
				if (obj instanceof TrackData) {
					TrackData dto = (TrackData) obj;
					// Rows of other codes are skipped before anything is created, so they never
					// reach trackchck.
					if(!dto.pstycod.equals(pstycod)) continue;
					
					chkdto = new BaseCheck();
					chkdto.id = dto.tid;
					chkdto.tblnam = dto.tblnam;
					chkdto.itmnam = dto.itmnam;
					chkdto.pstycod = pstycod;
					chkdto.execval = dto.execval;
					chkdto.fldnam = dto.fldnam;
					
					//measures
					if("vivagmapp".equals(dto.tblnam) && !StringUtils.isEmpty(dto.fldval)){
						chkdto.fldnam += "： "+dto.fldval;
					}
					
					chkdto.srcexecval = dto.srcexecval;
					chkdto.srcdat = dto.srcdat;
					chkdto.srcusrnam = dto.srcusrnam;
					chkdto.chcksty = dto.chcksty;
					
					// The row's sub-comments are copied into the check so their radio groups can
					// be built below and read back at submit time.
					chkdto.getValidcmmts().addAll(dto.getSubcmmts());
					
					trackchck.add(chkdto);
				}
				
				// tblnam starts empty, so the first matching row always opens a group. Unknown
				// table names keep the default title.
				if(chkdto != null && !tblnam.equals(chkdto.tblnam)){
					String title ="指令";
					String subtitle ="";
					tblnam = chkdto.tblnam;
					if(tblnam.equals("positm")){
						title = "执行整改";
					}else if(tblnam.equals("vivagmapp")){
						title = "协议整改";
					}else if(tblnam.equals("track_data")){
						title = "指令整改";
					}
					grpview = getLayoutInflater().inflate(R.layout.apprcusttask_list_group, null);
					TextView title_tv = (TextView) grpview.findViewById(R.id.title_tv);
					title_tv.setText(title);
					TextView info_tv = (TextView) grpview.findViewById(R.id.info_tv);
					info_tv.setText(subtitle);
					
					dts = (LinearLayout) grpview.findViewById(R.id.layout_dts);
					lv.add(grpview);
				}
				
			
				//Yes No item
				View itmview =null;
				// The row layout depends on chcksty: "1" and "3" use two-choice layouts, and "2"
				// uses a three-choice layout.
				if("1".equals(chkdto.chcksty)){
					itmview= getLayoutInflater().inflate(R.layout.apprcusttask_list_item_ext, null);
				}
				if ("2".equals(chkdto.chcksty)) {
					itmview= getLayoutInflater().inflate(R.layout.apprcusttask_list_item_syp_ext, null);
				}
				if ("3".equals(chkdto.chcksty)) {
					itmview= getLayoutInflater().inflate(R.layout.apprcusttask_list_item_three, null);
				}
				itmview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
				
				((TextView) itmview.findViewById(R.id.title_tv)).setText(chkdto.fldnam);
				((TextView) itmview.findViewById(R.id.rstmsg_tv)).setText("");
				
				// The radio container is kept on the BaseCheck because auditCustTask later finds
				// the buttons through it.
				chkdto.grp = itmview.findViewById(R.id.rdgrp);
				if ("1".equals(chkdto.chcksty)) {
					RadioButton btn = (RadioButton) chkdto.grp.findViewById(R.id.rb_ally);
					btn.setOnCheckedChangeListener(grplistener);
					// Pre-checking from execval fires grplistener, which clears the siblings, so
					// at most one choice starts selected.
					if ("Y".equals(chkdto.execval)) btn.setChecked(true);
					RadioButton btn1 = (RadioButton) chkdto.grp.findViewById(R.id.rb_x);
					btn1.setOnCheckedChangeListener(grplistener);
					if ("N".equals(chkdto.execval)) btn1.setChecked(true);
					if ("0".equals(mobileRole)) {
						chkdto.grp.findViewById(R.id.rb_x).setClickable(false);
						chkdto.grp.findViewById(R.id.rb_ally).setClickable(false);
					}
				}
				if ("2".equals(chkdto.chcksty)) {
					RadioButton btn = (RadioButton) chkdto.grp.findViewById(R.id.rb_l);
					btn.setOnCheckedChangeListener(grplistener);
					if ("L".equals(chkdto.execval)) btn.setChecked(true);
					RadioButton btn1 = (RadioButton) chkdto.grp.findViewById(R.id.rb_d);
					btn1.setOnCheckedChangeListener(grplistener);
					if ("D".equals(chkdto.execval)) btn1.setChecked(true);
					RadioButton btn2 = (RadioButton) chkdto.grp.findViewById(R.id.rb_w);
					btn2.setOnCheckedChangeListener(grplistener);
					if ("W".equals(chkdto.execval)) btn2.setChecked(true);
					
					if ("0".equals(mobileRole)) {
						chkdto.grp.findViewById(R.id.rb_l).setClickable(false);
						chkdto.grp.findViewById(R.id.rb_d).setClickable(false);
						chkdto.grp.findViewById(R.id.rb_w).setClickable(false);
					}
				}
				
				if ("3".equals(chkdto.chcksty)) {
					System.out.println("有没有3"+chkdto.chcksty);
					System.out.println("++++++++++++"+chkdto.execval);
					RadioButton btn = (RadioButton) chkdto.grp.findViewById(R.id.rb_ally);
					btn.setOnCheckedChangeListener(grplistener);
					if ("Y".equals(chkdto.execval)) btn.setChecked(true);
					RadioButton btn1 = (RadioButton) chkdto.grp.findViewById(R.id.rb_x);
					btn1.setOnCheckedChangeListener(grplistener);
					if ("N".equals(chkdto.execval)) btn1.setChecked(true);
					if ("0".equals(mobileRole)) {
						chkdto.grp.findViewById(R.id.rb_x).setClickable(false);
						chkdto.grp.findViewById(R.id.rb_ally).setClickable(false);
					}
				}
				
				
				// Appended to the container of the most recently opened group header.
				dts.addView(itmview);
				//sub item
				LinearLayout subdts = (LinearLayout) itmview.findViewById(R.id.subdts_layout);
				for (SubCmmt subobj : chkdto.getValidcmmts()) {
					View subitmview = getLayoutInflater().inflate(R.layout.apprcusttask_list_subitem, null);
					subitmview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,PubUtil.dp2Pixs(ApprCustTaskUI.this, 25)));
					((TextView) subitmview.findViewById(R.id.title_tv)).setText(subobj.cmmtmsg);
					((TextView) subitmview.findViewById(R.id.rstmsg_tv)).setText("");

					View rdgrpview = subitmview.findViewById(R.id.rdgrp);
					// The SubCmmt is kept as the tag so auditCustTask can write the chosen value
					// back into it.
					rdgrpview.setTag(subobj);	
					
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
						rdgrpview.findViewById(R.id.rb_ally).setClickable(false);
					}
					
					chkdto.cmmtgrps.add(rdgrpview);
					subdts.addView(subitmview);
				}
				// Items without sub-comments hide the empty sub-list area.
				if (chkdto.getValidcmmts().size() == 0) subdts.setVisibility(View.GONE);
			}
		}
		return lv;
	}

	/**
	 * Role "0", or a screen opened without a record, makes the button do nothing.
	 */
	@Override
	protected void handleRight() {
		if(!"0".equals(mobileRole) && chckdto != null){
			 auditCustTask();
		}
			
	}
	
	
	/**
	 * Checks that every item and sub-comment in trackchck has a choice, in build order. The first
	 * unanswered one shows a dialog and returns without sending. Items checked before it may
	 * already have had execval overwritten. The list sent holds each item followed by its
	 * sub-comment checks. Inside the loop the local chckdto shadows the field; after the loop the
	 * field is used again.
	 */
	public void auditCustTask() {
		List<BaseCheck> chcklst = new ArrayList<BaseCheck>();
		for (BaseCheck chckdto : trackchck) {
			if ("1".equals(chckdto.chcksty)) {
				RadioButton btn_y = (RadioButton) chckdto.grp.findViewById(R.id.rb_ally);
				RadioButton btn_x = (RadioButton) chckdto.grp.findViewById(R.id.rb_x);
				if (!btn_y.isChecked() && !btn_x.isChecked()) {
					showAlertDialog("请先对任务确认!");
					return;
				}
				chckdto.execval = btn_y.isChecked() ? "Y" : "N";
			}
			if ("2".equals(chckdto.chcksty)) {
				RadioButton btn_l = (RadioButton) chckdto.grp.findViewById(R.id.rb_l);
				RadioButton btn_d = (RadioButton) chckdto.grp.findViewById(R.id.rb_d);
				RadioButton btn_w = (RadioButton) chckdto.grp.findViewById(R.id.rb_w);

				if (!btn_l.isChecked() && !btn_d.isChecked() && !btn_w.isChecked()) {
					showAlertDialog("请先对任务确认!");
					return;
				}

				// grplistener keeps at most one button checked, so only one of these assignments
				// takes effect.
				if (btn_l.isChecked()) chckdto.execval = "L";
				if (btn_d.isChecked()) chckdto.execval = "D";
				if (btn_w.isChecked()) chckdto.execval = "W";
			}
			
			
			if ("3".equals(chckdto.chcksty)) {
				RadioButton btn_y = (RadioButton) chckdto.grp.findViewById(R.id.rb_ally);
				RadioButton btn_x = (RadioButton) chckdto.grp.findViewById(R.id.rb_x);
				if (!btn_y.isChecked() && !btn_x.isChecked()) {
					showAlertDialog("请先对任务确认!");
					return;
				}
				chckdto.execval = btn_y.isChecked() ? "Y" : "N";
			}

			chcklst.add(chckdto);
			
			for (View v : chckdto.cmmtgrps) {
				SubCmmt subobj =(SubCmmt) v.getTag();
				RadioButton rb_y = (RadioButton) v.findViewById(R.id.rb_ally);
				RadioButton rb_x = (RadioButton) v.findViewById(R.id.rb_x);

				if (!rb_y.isChecked() && !rb_x.isChecked()) {
					showAlertDialog("请先对指令确认!");
					return;
				}
				subobj.execval = rb_y.isChecked() ? "Y" : "N";
				// Each sub-comment is sent as its own BaseCheck, carrying the parent item's
				// pstycod.
				BaseCheck cmmtchck = new BaseCheck();
				cmmtchck.id = subobj.tid;
				cmmtchck.tblnam = subobj.tblnam;
				cmmtchck.execval = subobj.execval;
				cmmtchck.pstycod = chckdto.pstycod;
				chcklst.add(cmmtchck);
			}
		}
	
	
		String apprmsg ="";
		StringBuffer picsb = new StringBuffer();
		// Picture ids greater than zero are joined with commas and the trailing comma is removed:
		// ids 5, 0, 9 give "5,9".
		for(ChckPic picobj : chckdto.getChkpiclst()){
			if(picobj.picid>0) picsb.append(picobj.picid).append(",");
		}
		String picids = picsb.toString();
		if(picids.length()>0) picids = picids.substring(0, picids.length() - 1);
		
		String msg = apprmsg;		
		String chckflg = "0";
		if(chckdto!=null)   chckflg = chckdto.chckflg;
		
		String custnam = "";
		DataRequestTask tsk = new DataRequestTask(this,"saveCustTasklst");
		// The message and customer name are sent as empty strings. The reply arrives in
		// inflateContentViews under the same action name.
		tsk.execute(chckdto.ckid,custid,msg,picids,chckflg,chcklst,null,null,null,custnam);
	}
	
	@Override
	public void inflateContentViews(Object rspData, String act) {
		
		// Either way the server message is shown; only a successful save closes the screen.
		if ("saveCustTasklst".equals(act) && rspData instanceof Result) {
			Result result = (Result) rspData;
			if (result.isSuccessful()) {
				showLongToast(result.getMsg());
				finish();
			}else{
				showLongToast(result.getMsg());
			}
		}
	}
	
	
	
	/**
	 * Maps L, D and W, in any case, to display characters. Any other value, null included, is
	 * returned unchanged.
	 */
	private String getExecTxt(String execval) {
		String ret = execval;
		if ("L".equalsIgnoreCase(ret)) ret = "输";
		if ("D".equalsIgnoreCase(ret)) ret = "平";
		if ("W".equalsIgnoreCase(ret)) ret = "赢";
		return ret;
	}
	
	
	
	/**
	 * Highlights the indicator image at the selected index and resets the rest. It tolerates a
	 * null array.
	 */
	public class SubOnPageChangeListener implements ViewPager.OnPageChangeListener{
		private ViewPager viewPager;
		private ImageView[] mIndexImages;

		public  SubOnPageChangeListener(ViewPager viewPager,ImageView[] mIndexImages){
			this.viewPager = viewPager;
			this.mIndexImages = mIndexImages;
		
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
	
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			//防止父类拦截事件，在viewpager正在滑动的时候需要让父类不拦截
            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}
		
		@Override
		public void onPageSelected(int index) {
			Log.d(TAG,"onPageSelected:index,"+index);
			for(int i= 0;mIndexImages!=null && i<mIndexImages.length ;i++){
				if(i==index)  mIndexImages[i].setBackgroundResource(R.drawable.page_now);
				else{
					mIndexImages[i].setBackgroundResource(R.drawable.page);
				}
			}
		}
	}
	
	/**
	 * Hides the given progress bar once a SmartImageTask completes.
	 */
	public class ImageTaskOnCompleteListener extends SmartImageTask.OnCompleteListener{
		private ProgressBar mProbar;
		public ImageTaskOnCompleteListener(ProgressBar mProbar){
			this.mProbar = mProbar;
		}
		@Override
		public void onComplete() {
				mProbar.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Serves the prebuilt pages without recreating them: instantiateItem attaches the stored view
	 * and returns it as the key, isViewFromObject compares by identity, and destroyItem only
	 * detaches the view.
	 */
	public class MyAdapter extends PagerAdapter{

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
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(viewlist.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);

		}

	}
	
	

	/**
	 * Keeps the tab underlines in step with the pager, and stops ancestors from intercepting
	 * touches while it scrolls.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			//防止父类拦截事件，在viewpager正在滑动的时候需要让父类不拦截
	            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}
		
		@Override
		public void onPageSelected(int index) {
			Log.d(TAG,"onPageSelected:index,"+index);
			// Each underline is lit when the selected position equals that code's stored position.
			// Because unused codes keep their default positions, an underline can match a code
			// that has no page.
			findViewById(R.id.ind_a).setBackgroundColor(getColorByResId(index==pvItmIndA ? R.color.activation_color : R.color.transparent));
			findViewById(R.id.ind_b).setBackgroundColor(getColorByResId(index==pvItmIndB ? R.color.activation_color : R.color.transparent));
			findViewById(R.id.ind_c).setBackgroundColor(getColorByResId(index==pvItmIndC ? R.color.activation_color : R.color.transparent));
			findViewById(R.id.ind_d).setBackgroundColor(getColorByResId(index==pvItmIndD ? R.color.activation_color : R.color.transparent));
		}
	}
}
