/*
 * Binds a list of CustTaskExec records to list rows, each showing customer name and address, check
 * date and time, message, operator name, a grid of photos and a stack of comment lines. The host
 * Context must be a RouteGuid, because the constructor casts it and row taps call back into it.
 * Follow and unfollow requests go through DataRequestTask, which needs the Context as a
 * BaseActivity. One TitlePopup is built in the constructor and shared by all rows; each chat icon
 * passes its own row record as the popup tag, so the popup's handler knows which customer to act
 * on.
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
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.bean.VVPEComment;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.ui.BaseActivity;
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

public class RouteGuidAdapter extends BaseAdapter {
	/**
	 * Row date uses a two-digit year, month and day; sdf2 gives hours and minutes for the row time
	 * and the comment times.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	/**
	 * Month-day only, used just for optdat in the shared payload, so the shared date carries no
	 * year, unlike the row's date text.
	 */
	private SimpleDateFormat sdf4 = new SimpleDateFormat("MM-dd");
	private Context context=null;
	private List<CustTaskExec> list;
	private int resource;
	private LayoutInflater mInflater;
	private RouteGuid guid;
	/**
	 * Photos per grid row: getView starts a new TableRow whenever the photo index is a multiple of
	 * this, so 7 photos give rows of 3, 3 and 1.
	 */
	private int PICCNT=3;
	/**
	 * Single popup shared by every row; the record it acts on arrives as the tag of each show call
	 * rather than being stored here.
	 */
	private TitlePopup titlePopup=null;
	public RouteGuidAdapter(Context context, int resource, List<CustTaskExec> list){
		this.resource=resource;
		this.list=list;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		// Throws ClassCastException unless the Context is a RouteGuid.
		guid=(RouteGuid) context;
		initPoPup(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return list == null ? 0 : list.size();
	}

	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart by position only.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CustTaskExec rowdata=list.get(position);
		// An existing view is reused as it is, so every child changed below must be reset for the
		// new record; this is why the photo table and comment area are cleared before refilling.
		if (convertView == null){
			convertView =mInflater.inflate(resource, null);
		}
		
		DecimalFormat df = new DecimalFormat("0.00");
		TextView custnamtv=(TextView) convertView.findViewById(R.id.custnamtv);
		TextView addrtv=(TextView) convertView.findViewById(R.id.addrtv);
		TextView datetv=(TextView) convertView.findViewById(R.id.datetv);
		TextView titletv=(TextView) convertView.findViewById(R.id.titletv);
		TextView timtv=(TextView) convertView.findViewById(R.id.timtv);
		ImageView chatimg=(ImageView) convertView.findViewById(R.id.chatimg);
		TextView ydtv=(TextView) convertView.findViewById(R.id.ydtv);
		
		ImageView followImg=(ImageView)convertView.findViewById(R.id.guanzhu);
		ImageView fankuiImg=(ImageView)convertView.findViewById(R.id.fankui);
		ImageView fenxiang=(ImageView)convertView.findViewById(R.id.fenxiang);
		
		LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.line2);
	
		
		String custnam=rowdata.custnam;
		// Names longer than 30 characters become "..." plus their last 8 characters; a
		// 35-character name shows "..." and characters 28 to 35. custnam and address must be
		// non-null, since length() is called without a check.
		if(custnam.length()>30){
			custnam="..."+custnam.substring(custnam.length()-8);
		}
		custnamtv.setText(custnam);
		
		String addr=rowdata.address;
		if(addr.length()>30){
			addr="..."+addr.substring(addr.length()-8);
		}
		addrtv.setText(addr);
		
		// A null date or check time sets empty text, so a reused row does not keep the previous
		// record's value.
		datetv.setText(rowdata.optdat==null?"":sdf.format(rowdata.optdat));
		timtv.setText(rowdata.chcktim==null?"":sdf2.format(rowdata.chcktim));
		titletv.setText(rowdata.msg);
		ydtv.setText(rowdata.optusrnam);
		

		
		
		TableLayout tblayout = (TableLayout) convertView.findViewById(R.id.vivtablelayout);
		
		// Cleared first because a reused view still holds the previous record's photo rows.
		tblayout.removeAllViews();
    	TableRow row = null;
    	// One 75dp-square layout param object, converted to pixels for the screen density, is
    	// shared by every photo cell.
    	TableRow.LayoutParams layoutparam=new TableRow.LayoutParams(PubUtil.dp2Pixs(context, 75), PubUtil.dp2Pixs(context, 75));
    	for (int i = 0; i < rowdata.getPiclst().size(); i++) {
    		VVPEPic picobj=rowdata.getPiclst().get(i);
	      	// A new TableRow is added at indexes 0, 3, 6 and so on; the first photo always takes
	      	// this branch, so row is set before addView runs.
	      	if(i%PICCNT==0){
	      		row=new TableRow(context);
	      		tblayout.addView(row);
	      	}
	    	
	      	SmartImageView execimg=new SmartImageView(context);
	    	execimg.setPadding(2,2,2,2);
	    	execimg.setLayoutParams(layoutparam);
	    	execimg.setScaleType(ImageView.ScaleType.FIT_XY);
	    	// Loads the full-size image URL; photo100_fail shows if loading fails and
	    	// photo100_loading while it runs.
	    	execimg.setImageUrl(ImageUtils.getImageHttpUrl(picobj.picurl),R.drawable.photo100_fail,R.drawable.photo100_loading);
	    	row.addView(execimg);
    	}
		
		
		
		

		LinearLayout contentlayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
		// Also cleared for reuse; each comment then becomes one horizontal line with the replier's
		// name followed by the text.
		contentlayout.removeAllViews();
		LinearLayout.LayoutParams llparam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    	for (int i = 0; i < rowdata.getCmmtlst().size(); i++) {
    		VVPEComment cmmt=rowdata.getCmmtlst().get(i);
    		LinearLayout layout1=new LinearLayout(context);
    		layout1.setOrientation(LinearLayout.HORIZONTAL);
    		layout1.setLayoutParams(llparam);
    		
    		TextView optusrtv=new TextView(context);
    		optusrtv.setPadding(5, 5, 5, 5);
    		optusrtv.setText(cmmt.replyusrnam);
    		optusrtv.setTextAppearance(context,R.style.style_11_2f2f2f);
    		layout1.addView(optusrtv);
    		
    		TextView txttv=new TextView(context);
    		txttv.setLayoutParams(llparam);
    		String msg=cmmt.msg;
    		// flg "0" prefixes the text with 反馈 (feedback) and "1" with 指令 (instruction); any
    		// other flag leaves it bare. The add time is appended as HH:mm after two spaces.
    		if("0".equals(cmmt.flg)){
    			msg="反馈："+msg;
    		}
    		if("1".equals(cmmt.flg)){
    			msg="指令："+msg;
    		}
    		txttv.setText(msg+"  "+(cmmt.addtime==null?"":sdf2.format(cmmt.addtime)));
    		txttv.setTextAppearance(context,R.style.style_10_939393);
    		txttv.setPadding(5, 5, 5, 5);
    		layout1.addView(txttv);
    		
    		contentlayout.addView(layout1);
    		
	    	
    	}
    	
    	// Builds a "custtask" JSON payload, stores it on the host under "custtask" and opens the
    	// group screen. As in the row text, a null optdat or chcktim is sent as empty text.
    	fenxiang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				JSONObject json = new JSONObject();
				JSONObject bodyjson = new JSONObject();
				JSONArray picsjson = new JSONArray();
				// A null photo list yields an empty pics array instead of stopping the share.
				for (int i = 0; rowdata.getPiclst() != null && i < rowdata.getPiclst().size(); i++) {
					JSONObject jsondata = new JSONObject();
					try {
						jsondata.put("picurl", rowdata.getPiclst().get(i).picurl);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					picsjson.put(jsondata);
				}

				try {
					bodyjson.put("custnam", rowdata.custnam);
					bodyjson.put("custpic", rowdata.custpic);
					bodyjson.put("address", rowdata.address);
					bodyjson.put("optdat", rowdata.optdat==null?"":sdf4.format(rowdata.optdat));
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
				
				// The payload is stored on the host before the group screen is opened.
				if (guid != null) {
					guid.setProperty("custtask", json.toString());
					UIHelper.ShowGroupActivity(guid);
				}
			}
		});
    	
    	// flwflg 0 shows guanzhuimg, and a tap sends addFollow for the customer id; any other
    	// value shows yiguanzhuimg, and a tap sends cancelFollow. The icon is not changed here
    	// once the request is sent.
    	if(rowdata.flwflg==0)followImg.setBackgroundResource(R.drawable.guanzhuimg);
 		else followImg.setBackgroundResource(R.drawable.yiguanzhuimg);
    	
    	followImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(rowdata.flwflg==0){
		    		(new DataRequestTask((BaseActivity)context,"addFollow")).execute(rowdata.custid);
		    	}else{
		    		(new DataRequestTask((BaseActivity)context,"cancelFollow")).execute(rowdata.custid);
		    	}
			}
		});
    	fankuiImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the comment screen with this row's check id, customer id, name and photo
				// list.
				UIHelper.showComment(context,rowdata.ckid,rowdata.custid,rowdata.custnam,rowdata.getPiclst());
			}
		});
    	// The record rides on the view's tag, and the chat handler reads it back from the clicked
    	// view; the popup then passes it on to its item handler.
    	chatimg.setTag(rowdata);
    	if(!StringUtils.isEmpty(rowdata.flwemplvl)){
    		Integer.parseInt(rowdata.flwemplvl);
    	}
    	chatimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustTaskExec rowdata=(CustTaskExec) v.getTag();
		    	// Popup labels follow the follow state: 关注 (follow) or 取消 (cancel) first, then 反馈
		    	// (feedback). initPoPup matches these exact strings.
		    	if(rowdata.flwflg==0){
		 			titlePopup.show(v,"关注","反馈",rowdata);
		    	}else{
		    		titlePopup.show(v,"取消","反馈",rowdata);
		    	}
			}
		});
		
		// Tapping the customer block opens the visit screen for this customer, with false as the
		// last argument.
		View v1=(View)convertView.findViewById(R.id.layout_cust);
		v1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UIHelper.showVivPosExecVisit(context,rowdata.custid,rowdata.custnam,false);
			}
		});
		
		
		// Tapping the operator name opens the follow screen for that user's id.
		ydtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showVisitFollow(context, rowdata.optusr);
			}
		});
		
		// A tap elsewhere on the row hands the check id and its check flag back to the host.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				guid.showCustTaskByCkid(rowdata.ckid,rowdata.chckflg);
			}
		});
		
		
		return convertView;
	}

	/**
	 * Builds the shared 150 by 36 dp popup. The item handler chooses an action by comparing the
	 * item title with the labels set in the chat icon's handler, so the two sets of strings must
	 * match; a title that matches none does nothing.
	 */
	private void initPoPup(Context context){
		titlePopup = new TitlePopup(context, PubUtil.dp2Pixs(context, 150), PubUtil.dp2Pixs(context, 36));
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position, Object tag) {
				CustTaskExec rowdata=(CustTaskExec) tag;
				if("关注".equals(item.mTitle.toString())){
		    		(new DataRequestTask((BaseActivity)RouteGuidAdapter.this.context,"addFollow")).execute(rowdata.custid);
		    	}else if("取消".equals(item.mTitle.toString())){
		    		(new DataRequestTask((BaseActivity)RouteGuidAdapter.this.context,"cancelFollow")).execute(rowdata.custid);
		    	}else if("反馈".equals(item.mTitle.toString())){
		    		UIHelper.showComment(RouteGuidAdapter.this.context,rowdata.ckid,rowdata.custid,rowdata.custnam,rowdata.getPiclst());
		    	}
			}
		});
	}
	
	
}
