/*
 * Binds a list of MgrRouteGuid rows into list items and wires each item's buttons. Each item shows
 * the customer name, address, check time, operator, a grid of picture thumbnails and a list of
 * comments. The constructor keeps a typed reference to the hosting context when it is a
 * MngRouteGuid or a RouteGuid, so click handlers can call back into that screen; it also builds
 * one TitlePopup shared by all rows. getView clears and rebuilds the picture and comment rows on
 * every bind. Follow, cancel and feedback actions go through DataRequestTask or UIHelper using the
 * row's custid and ckid, and sharing hands a JSON "custtask" payload to the host screen.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.MgrRouteGuid;
import com.ixvolio.app.bean.VVPEComment;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.ui.BaseActivity;
import com.ixvolio.app.ui.MngRouteGuid;
import com.ixvolio.app.ui.RouteGuid;
import com.ixvolio.app.widget.TitlePopup;
import com.ixvolio.app.widget.bean.ActionItem;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LongRouteGuidAdapter extends BaseAdapter{
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
	/**
	 * Hours:minutes format, used for the row's check time and for each comment's add time.
	 */
	private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	/**
	 * Month-day format, used only for optdat in the share payload.
	 */
	private SimpleDateFormat sdf4 = new SimpleDateFormat("MM-dd");
	private Context context=null;
	private  int              		resource;
	private  List<MgrRouteGuid>     list;
	private  LayoutInflater       	mInflater;
	/**
	 * Thumbnails per table row; for example, 7 pictures give rows of 3, 3 and 1.
	 */
	private int PICCNT=3;
	/**
	 * A single popup serves every row: the clicked row is passed to show() and comes back as obj
	 * in onItemClick.
	 */
	private TitlePopup titlePopup=null;
	/**
	 * Null unless the context passed to the constructor is a MngRouteGuid; click handlers check it
	 * before use.
	 */
	private MngRouteGuid guid;
	/**
	 * Null unless the context is a RouteGuid; handled the same way as guid.
	 */
	private RouteGuid respguid;
	
	/**
	 * The follow actions cast context to BaseActivity, so this adapter assumes an activity
	 * context.
	 */
	public LongRouteGuidAdapter(Context context,int atyResId, List<MgrRouteGuid> list) {
		super();
		this.resource = atyResId;
		this.list = list;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		
		if(context instanceof MngRouteGuid){
        	guid = (MngRouteGuid)context;
        }
        if(context instanceof RouteGuid){
        	respguid = (RouteGuid)context;
        }
        // The popup's listener reads the context field when clicked, which is already assigned
        // above.
        initPoPup(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // Final so the anonymous listeners created below capture this row's data.
		 final MgrRouteGuid rowdata = list.get(position);		 
		 View view = null;  
		
		 // Reuse a recycled item when one is offered, and inflate only when none is given.
		 if (convertView == null) {  
			 view = mInflater.inflate(resource, null);
	        }else {  
	             view = convertView;  
	        }   
		 
		
		
		 DecimalFormat ndf = new DecimalFormat("0.00"); 
		TextView custnamtv = (TextView)view.findViewById(R.id.custnamtv);
		TextView addrtv = (TextView)view.findViewById(R.id.addrtv);
		TextView datetv = (TextView)view.findViewById(R.id.datetv);
		TextView titletv = (TextView)view.findViewById(R.id.titletv);	
		TextView timtv = (TextView)view.findViewById(R.id.timtv);	
		ImageView chatimg=(ImageView)view.findViewById(R.id.chatimg);
		TextView ydtv = (TextView)view.findViewById(R.id.ydtv);		
		ImageView followImg = (ImageView)view.findViewById(R.id.guanzhu);
		ImageView fankuiImg = (ImageView)view.findViewById(R.id.fankui);
		ImageView   fenxiang= (ImageView)view.findViewById(R.id.fenxiang);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.line2);
		
		String custnam = rowdata.custnam;
		// Names longer than 30 characters are cut to "..." plus their last 8 characters; for
		// example, a 40-character name shows "..." followed by characters 33 to 40.
		if(custnam.length()>30){
			custnam = "..." + custnam.substring(custnam.length()-8);
		}
		custnamtv.setText(custnam + "丨" + rowdata.chnam); 
		String addr = rowdata.address;
		// Same truncation rule as the customer name.
		if(addr.length()>30){
			 addr = "..." + addr.substring(addr.length()-8);
		}
		
		addrtv.setText(addr); 
		datetv.setVisibility(View.GONE);    
		titletv.setText(rowdata.msg);
		String chcktim = "";
		// A missing check time leaves the time text empty.
		if(rowdata.chcktim!=null){
			chcktim = sdf2.format(rowdata.chcktim);
		}
		
		timtv.setText(chcktim);
		ydtv.setText(rowdata.optusrnam);	
		//图片按每行PICCNT张排列
		TableLayout tblayout = (TableLayout) view.findViewById(R.id.vivtablelayout);
		// A recycled view still holds the previous row's thumbnails, so they are cleared before
		// adding this row's.
		tblayout.removeAllViews();
		TableRow row = null;
		// One 55dp square parameter object is shared by every thumbnail in this row.
		TableRow.LayoutParams layoutparam = new TableRow.LayoutParams(PubUtil.dp2Pixs(context, 55), PubUtil.dp2Pixs(context, 55));
		VVPEPic picobj;		
		    
		for(int i=0;i<rowdata.getPiclst().size();i++){
			picobj = (VVPEPic) rowdata.getPiclst().get(i);
			// A new table row starts at i = 0, 3, 6 and so on, so each row holds at most PICCNT
			// images.
			if(i%PICCNT==0){
				row = new TableRow(context);
				tblayout.addView(row);
			}
		    SmartImageView execimg = new SmartImageView(context);
		    execimg.setPadding(2, 2, 2, 2);
		    execimg.setLayoutParams(layoutparam);
		    execimg.setScaleType(ImageView.ScaleType.FIT_XY);
		    // Loads the reduced-size image URL, with drawables to show while loading and on
		    // failure.
		    execimg.setImageUrl(ImageUtils.getMinImageHttpUrl(picobj.picurl),R.drawable.photo100_fail,R.drawable.photo100_loading);
			row.addView(execimg);
		}
		
		 LinearLayout contentlayout = (LinearLayout) view.findViewById(R.id.content_layout);
		 // Cleared for the same reason as the picture table, because recycled views keep old
		 // comments.
		 contentlayout.removeAllViews();
		 
		  LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		  
		  VVPEComment cmmt = null;
		 
		  for(int i=0;i<rowdata.getCmmtlst().size();i++){
			  cmmt = (VVPEComment) rowdata.getCmmtlst().get(i);			
			  LinearLayout layout1 = new LinearLayout(context);
			  layout1.setOrientation(LinearLayout.HORIZONTAL);
			  layout1.setLayoutParams(llparam);
			
			  TextView optusrtv = new TextView(context);
			  optusrtv.setPadding(5,5,5,5);
			  optusrtv.setText(cmmt.replyusrnam);
			  optusrtv.setTextAppearance( context,R.style.style_11_2f2f2f);
			  layout1.addView(optusrtv);
			  
			  
			  TextView txttv = new TextView(context);
			  txttv.setLayoutParams(llparam);
			  
			  String msg = cmmt.msg;
			  // Comments with flg "0" or "1" get a different label prefix; any other flag value
			  // leaves the message as is.
			  if("0".equals(cmmt.flg)){
				  msg = "反馈："+ msg;
			  }
			  if("1".equals(cmmt.flg)){
				  msg = "指令："+ msg;
			  }
			  
			  // Appends the comment time as HH:mm, or nothing when addtime is null.
			  txttv.setText(msg+"  "+(cmmt.addtime==null?"":sdf2.format(cmmt.addtime)));
			  txttv.setTextAppearance( context,R.style.style_10_939393);
			  txttv.setPadding(5,5,5,5);
			  layout1.addView(txttv);
			  
			  contentlayout.addView(layout1);  
		  }
			
			
		  
		  // flwflg 0 means the customer is not followed; any other value shows the followed icon.
		  if(rowdata.flwflg==0){
			  followImg.setBackgroundResource(R.drawable.guanzhuimg);
		  }else{
			  followImg.setBackgroundResource(R.drawable.yiguanzhuimg);
		  }
		//分享
		fenxiang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Builds {"type":"custtask","body":{...},"router":""}, where body.pics is an
					// array of {"picurl":...} objects.
					JSONObject json = new JSONObject();
					JSONObject bodyjson = new JSONObject();
					
					JSONArray picsjson = new JSONArray();
					
					for(int i=0;rowdata.getPiclst()!=null && i<rowdata.getPiclst().size();i++){
						JSONObject jsondata = new JSONObject();
						try {
							jsondata.put("picurl", ((VVPEPic) rowdata.getPiclst().get(i)).picurl);
						} catch (JSONException e) {
						
							// If a put fails, the picture entry is still appended to the array.
							e.printStackTrace();
						}
						picsjson.put(jsondata);
						
					}
					
					
					try {
					
						bodyjson.put("custnam", rowdata.custnam);
						bodyjson.put("custpic", rowdata.custpic);
						bodyjson.put("address", rowdata.address);
						bodyjson.put("optdat", sdf4.format(rowdata.optdat));
						bodyjson.put("cktim", rowdata.chcktim==null?"":sdf2.format(rowdata.chcktim));
						bodyjson.put("ckid", rowdata.ckid);
						bodyjson.put("cknam", rowdata.optusrnam);
						bodyjson.put("msg", rowdata.msg);
						bodyjson.put("pics", picsjson);
						
						json.put("type", "custtask");
						json.put("body", bodyjson);
						json.put("router", "");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The payload is stored under "custtask" on whichever host screen type is set
					// before that screen's group activity is opened.
					if(guid!=null){
						guid.setProperty("custtask", json.toString());
						UIHelper.ShowGroupActivity(guid);
					}
					
					if(respguid!=null){
						respguid.setProperty("custtask", json.toString());
						UIHelper.ShowGroupActivity(respguid);
					}
					
				}
			});
			
			
			//关注
			followImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends addFollow or cancelFollow for the row's custid, depending on the
					// current follow state.
					if(rowdata.flwflg==0){//否时
						//关注操作
						new DataRequestTask((BaseActivity)context, "addFollow").execute(rowdata.custid);
					}else{
						//取消关注
						new DataRequestTask((BaseActivity)context, "cancelFollow").execute(rowdata.custid);
					}
				}
			});
			
			//反馈
			fankuiImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the comment screen with the row's check id, customer and pictures.
					UIHelper.showComment(context, rowdata.ckid,rowdata.custid,rowdata.custnam,rowdata.getPiclst());
				}
			});
			
			
			//对话
			chatimg.setTag(rowdata);
			int empLvl = 1;
			if(!StringUtils.isEmpty(rowdata.flwemplvl)){
				empLvl = Integer.parseInt(rowdata.flwemplvl);
				
			}
			chatimg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the row from the tag set during this bind.
					MgrRouteGuid rowdata = (MgrRouteGuid)v.getTag();
					if(rowdata.flwflg==0){//否时
						// These labels must match the strings compared in initPoPup exactly,
						// including the leading space, or the popup click does nothing.
						titlePopup.show(v," 关注"," 反馈",rowdata);
					}else{
						//取消关注
						titlePopup.show(v," 取消"," 反馈",rowdata);
					}
										
				}
			});
			
			
	        //客户拜访记录
			view.findViewById(R.id.layout_cust).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Visit records open only for rows with a positive ckid.
					if(rowdata.ckid>0){
						UIHelper.showVivPosExecjl(context, rowdata.custid,rowdata.custnam, false);
					}
				}
			});
			
			//拜访计划详情
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the whole item asks the host screen to show the task for this ckid
					// and check flag.
					if(guid!=null){
						guid.showCustTaskByCkid(rowdata.ckid,rowdata.chckflg);
					}
					if(respguid!=null){
						respguid.showCustTaskByCkid(rowdata.ckid,rowdata.chckflg);
					}
				}
			});
			
			
		return view;
			
	} 
	
private void initPoPup(Context ctx){
		// The popup is 150dp wide and 36dp tall.
		titlePopup = new TitlePopup(ctx, PubUtil.dp2Pixs(ctx, 150), PubUtil.dp2Pixs(ctx, 36));
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position,Object obj) {
				                                                 
				
				MgrRouteGuid rowdata = (MgrRouteGuid)obj;
				// Dispatches on the item title text, so the titles passed to show() in getView
				// decide which action runs.
				if(" 关注".equals(item.mTitle.toString())){
					new DataRequestTask((BaseActivity)context, "addFollow").execute(rowdata.custid);
				}else if(" 取消".equals(item.mTitle.toString())){
					//取消关注
					new DataRequestTask((BaseActivity)context, "cancelFollow").execute(rowdata.custid);
				}else if(" 反馈".equals(item.mTitle.toString())){
					UIHelper.showComment(context, rowdata.ckid,rowdata.custid,rowdata.custnam,rowdata.getPiclst());
				}
			}
		});
	}


}
