/*
 * Shows one agreement application, passed in through the intent, as read-only data and lets the
 * user send a return, reject or approve decision on it. onCreate calls initView, which binds the
 * views, reads the extras and wires the buttons, and then reset, which copies the application's
 * fields, detail rows and pictures onto the screen. A decision goes out through approve as a
 * DataRequestTask under the action name auditVivAgmAppMsg, and the reply comes back to
 * inflateContentViews under the same name. The application object is shared state: reset,
 * refreshPics and the picture delete dialog all read or change its picture list.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.bean.VivAgmDt;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.text.SimpleDateFormat;

public class AuditAgmRespActivity extends CommonBaseActivity 
{
	private LinearLayout piclayout = null;
	/**
	 * Placeholder shown in both date views when there is no application or when its date is null.
	 */
	private final String DATEHINT="选择日期";
	private VivAgmApp custVivApp = null;
	public String gdinfo ="";
	private TextView qtytxt,qtyunittxt,startdattxt,daytxt,feetxt,feeunittxt,infotxt;
	private ImageButton shwpnlbtn;
	private EditText apprmsgtv;
	private View inputview;
	private SmartImageView picview;
	private LinearLayout dtlayout;
	private LayoutInflater mInflater;

	private TextView opttxt_right0;
	private TextView opttxt_right;
	private TextView opttxt_right2;
	private SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
	private long custid=0;
	private boolean isPosImgChanged=false;
	/**
	 * shwpnlbtn flips this flag and sets the input panel's visibility and arrow icon from it.
	 */
	private boolean isShowInput=true;
	/**
	 * Id of the application sent with every decision; it stays 0 when no data extra was given.
	 */
	private long vid=0;
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// initView must run before reset, because reset writes into the views and reads the
		// application object that initView sets up.
		setView(R.layout.auditagmlayout);
		initView();
		reset();
	}
	
	public void initView()
	{
		mInflater = LayoutInflater.from(this);
		this.setTitle("协议申请");
		this.setRightInfo(0);
		piclayout = (LinearLayout)findViewById(R.id.pic_layout);
		opttxt_right0 = (TextView)findViewById(R.id.txt_commontitle_right0);
		opttxt_right = (TextView)findViewById(R.id.txt_commontitle_right);
		opttxt_right2 = (TextView)findViewById(R.id.txt_commontitle_right_2);
		opttxt_right0.setText("[退回]");
		opttxt_right.setText("[拒绝]");
		opttxt_right2.setText("[同意]");
		// Mobile roles 2, 4 and 8 get no approval buttons
		if((!"2".equals(mAppctx.getCurMobileRole()))&&(!"4".equals(mAppctx.getCurMobileRole()))&&(!"8".equals(mAppctx.getCurMobileRole())))
		{
			opttxt_right0.setVisibility(View.VISIBLE);
			opttxt_right.setVisibility(View.VISIBLE);
			opttxt_right2.setVisibility(View.VISIBLE);
		}
		else
		{
			opttxt_right0.setVisibility(View.GONE);
			opttxt_right.setVisibility(View.GONE);
			opttxt_right2.setVisibility(View.GONE);
		}
		findViewById(R.id.layout_commontitle_txtright).setVisibility(View.VISIBLE);
		apprmsgtv = (EditText)findViewById(R.id.apprmsgtv);
		qtytxt = (TextView)findViewById(R.id.qtyedt);
		// The quantity, day and fee fields are disabled so the application is shown read-only;
		// infotxt is disabled later in reset, and only when an application exists.
		qtytxt.setEnabled(false);
		qtyunittxt = (TextView)findViewById(R.id.qtyunitedt);
		qtyunittxt.setEnabled(false);
		startdattxt = this.getTextView(R.id.startdattv);
		daytxt = (TextView)findViewById(R.id.dayedt);
		daytxt.setEnabled(false);
		feetxt = (TextView)findViewById(R.id.feeedt);
		feetxt.setEnabled(false);
		feeunittxt = (TextView)findViewById(R.id.feeunitedt);
		feeunittxt.setEnabled(false);
		infotxt = (TextView)findViewById(R.id.infoedt);
		picview = (SmartImageView)findViewById(R.id.posimg);
		inputview = findViewById(R.id.layout_input);
		shwpnlbtn = (ImageButton)findViewById(R.id.shwpnlbtn);
		dtlayout = (LinearLayout)findViewById(R.id.dt_layout);
		dtlayout.removeAllViews();
		// Without a data extra custVivApp stays null, and reset then fills the placeholders
		// instead of real values.
		if(hasExtra("data"))
		{
			custVivApp =(VivAgmApp) getIntent().getSerializableExtra("data");
			gdinfo = custVivApp.gdinfo;
		}
		if(hasExtra("custid"))
		{
			custid = getIntent().getLongExtra("custid", 0);
		}
		if(custVivApp!=null)
		{
			vid = custVivApp.vid;
		}
		picview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
		     }
		});
		shwpnlbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				isShowInput=!isShowInput;
				shwpnlbtn.setImageResource(isShowInput?R.drawable.icon_arrow_up_gray:R.drawable.icon_arrow_down_gray);
				inputview.setVisibility(isShowInput?View.VISIBLE:View.GONE);
			}
		});
		 // Each title-bar text maps to one decision code: opttxt_right sends N, opttxt_right2
		 // sends Y and opttxt_right0 sends B.
		 opttxt_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					approve("N");
				}
			});
		 opttxt_right2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					approve("Y");
				}
			});
		 opttxt_right0.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					approve("B");
				}
			});
	}
	
	private void approve(String apprsta)
	{
		String apprmsg = apprmsgtv.getText().toString();
		// A comment is required for N and B but optional for Y. The check is an exact empty-string
		// test, so a comment of only spaces passes. For example, approve("N") with an empty box
		// shows a toast and sends nothing.
		if("".equals(apprmsg)&& (!"Y".equals(apprsta)))
		{
			showLongToast("请输入审批意见!");
		}
		else
		{
			// Sends the id, the code and the comment in that order; the result comes back to
			// inflateContentViews keyed by the same action name.
			DataRequestTask task = new DataRequestTask(this, "auditVivAgmAppMsg");
			task.execute(vid,apprsta,apprmsg);
		}
	}
	@Override
	protected void handleRight() 
	{
		
	}
	
	
	public void reset()
	{
		// Clears the detail rows first, so calling reset again does not stack duplicate rows.
		dtlayout.removeAllViews();
		 if(custVivApp==null)
		 {
			 this.setTitle("协议申请");
			 qtytxt.setText("0");
			 qtyunittxt.setText("箱");
			 startdattxt.setText(DATEHINT);
			 daytxt.setText(DATEHINT);
			 feetxt.setText("0");
			 feeunittxt.setText("元/月");
			 infotxt.setText("");
			 picview.setBackgroundColor(Color.parseColor("#ffffff"));
			 picview.setImageDrawable(null);
		 }
		 else
		 {
			 this.setTitle(custVivApp.itmnam);
			 qtytxt.setText(custVivApp.qty);
			 qtyunittxt.setText(custVivApp.qtyunit);
			 // Dates are formatted by sdf as yyyy-MM-dd; a null date falls back to DATEHINT.
			 startdattxt.setText(custVivApp.startdat==null?DATEHINT:sdf.format(custVivApp.startdat));
			 daytxt.setText(custVivApp.enddat==null?DATEHINT:sdf.format(custVivApp.enddat));
			 feetxt.setText(custVivApp.fee);
			 feeunittxt.setText(custVivApp.feeunit);
			 infotxt.setText(custVivApp.info);
			 infotxt.setEnabled(false);
			 // One inflated row per detail entry, with the field name as its title.
			 for(VivAgmDt dt: custVivApp.getDts())
			 {
				View v = mInflater.inflate(R.layout.vvagm_txt_item, null,false);
				TextView titletv = (TextView)v.findViewById(R.id.title_tv);
				titletv.setText(dt.fldnam);
				TextView itmedt = (TextView)v.findViewById(R.id.itmtv);
				// A row whose value is empty keeps whatever text the item layout defines.
				if(!StringUtils.isEmpty(dt.fldstr))
				{
					itmedt.setText(dt.fldstr);
				}
				dtlayout.addView(v);
			 }
			 // The first picture, if any, fills the large preview; otherwise the preview is
			 // cleared to a white background.
			 if(custVivApp.getPics().size()>0)
				 showPicture(custVivApp.getPics().get(0));
			 else
			 {
				 picview.setBackgroundColor(Color.parseColor("#ffffff"));
				 picview.setImageDrawable(null);
			 }
		 }
		 // isPosImgChanged becomes true only for an application with a zero picture count but a
		 // non-empty picurl.
		 if(custVivApp!=null&&custVivApp.piccnt==0&&(!StringUtils.isEmpty(custVivApp.picurl)))
		 {
			 isPosImgChanged = true;
		 }
		 else
		 {
			 this.isPosImgChanged=false;
		 }
		 // Thumbnails are built here with their delete icons hidden.
		 refreshPics(false);
	}
	
	@Override
	public void inflateContentViews(Object rspData, String act) 
	{
		// Only replies for the decision action are handled. The server message is shown either
		// way, and the screen closes only on success, so a failed decision can be sent again.
		if("auditVivAgmAppMsg".equals(act)&&rspData instanceof Result)
		{
			Result result = (Result)rspData;
			if(result.isSuccessful())
			{
				showLongToast(result.getMsg());
				finish();
			}
			else
			{
				showLongToast(result.getMsg());
			}
		}

		
	}
	public void showPicture(VVPEPic picObj)
	{
		// A picid of 0 marks a picture held as a local file path; any other id is loaded from the
		// server URL built by ImageUtils, with failure and loading drawables.
		if(picObj.picid==0)
		{
			picview.setImageURI(Uri.fromFile(new File(picObj.picurl)));
		}
		else
		{
			picview.setImageUrl(ImageUtils.getImageHttpUrl(picObj.picurl), R.drawable.photo100_fail, R.drawable.photo100_loading);
		}
	}
	
	/**
	 * Rebuilds the thumbnail strip from scratch out of the application's picture list. isDelete
	 * decides whether each delete icon is shown and whether tapping it does anything.
	 */
	public void refreshPics(boolean isDelete)
	 {
		piclayout.removeAllViews();
		if(custVivApp==null)
		{
			return;
		}
		VVPEPic obj = null;
		for(int i=0;i<custVivApp.getPics().size();i++)
		{
			obj = custVivApp.getPics().get(i);
			View v = mInflater.inflate(R.layout.vvagmapp_pic_item, null,false);
			SmartImageView posimg = (SmartImageView)v.findViewById(R.id.posimg);
			
			ImageView delbtn = (ImageView)v.findViewById(R.id.delpic_img);
			// The delete icon carries its list index and the thumbnail carries its picture object;
			// the click handlers read these back from the tags.
			delbtn.setTag(new Integer(i));
			delbtn.setVisibility(isDelete?View.VISIBLE:View.GONE);
			if(obj.picid==0)
			{
				// Local pictures get a 75 by 75 thumbnail made from the file, and server pictures
				// use the small-image URL.
				posimg.setImageBitmap(ImageUtils.genThumbnail(obj.picurl, 75, 75));
			}
			else
			{	
				posimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl), R.drawable.photo100_fail, R.drawable.photo100_loading);
				
			}
			posimg.setTag(obj);
			posimg.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					VVPEPic obj = (VVPEPic)v.getTag();
					showPicture(obj);
				}
			});
			delbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					final int pos = ((Integer)v.getTag()).intValue();
						if(isDelete) 
						{
							new AlertDialog.Builder(AuditAgmRespActivity.this)
					        .setTitle("温馨提示")
					        .setMessage("你真的要删除该生动化执行的图片吗?")
					        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					 
					            @Override
					            public void onClick(DialogInterface dialog, int which) 
					            {
					            	// The index is range-checked because it was captured when the
					            	// strip was built. After the removal the strip is rebuilt, so
					            	// every remaining icon gets its new index: deleting index 1 of
					            	// three pictures leaves the old index 2 tagged as 1.
					            	if(pos>-1 && pos<custVivApp.getPics().size())
					    			{
					    				custVivApp.getPics().remove(pos);
					    			
					    			}
					    			refreshPics(isDelete);
					            }
					        })
					        .setNegativeButton(android.R.string.cancel, null).show();
							
						}
				}
			});
			
			piclayout.addView(v);
		}
	 }
}
