/*
 * Binds a list of AgmApp records to list rows showing customer name and address, creation date and
 * time, a title, the creator's name and a grid of thumbnail photos. The Context must be a
 * RouteGuid: the constructor casts it, and a tap on the photo grid calls back into it with the
 * record's vid. A tap on the customer block opens that customer's screen.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.AgmApp;
import com.ixvolio.app.bean.CustTaskExec;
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

public class RouteGuidAgmAdapter extends BaseAdapter {
	private SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	private Context context=null;
	private List<AgmApp> list;
	private int resource;
	private LayoutInflater mInflater;
	private RouteGuid guid;
	/**
	 * Photos per grid row, used by the i % PICCNT test in getView: 5 photos give rows of 3 and 2.
	 */
	private int PICCNT=3;
	private TitlePopup titlePopup=null;
	public RouteGuidAgmAdapter(Context context, int resource, List<AgmApp> list){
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
		// A null list gives zero rows.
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
		final AgmApp rowdata=list.get(position);
		// A reused view keeps its old children, which is why the photo table is emptied before it
		// is refilled.
		if (convertView == null){
			convertView =mInflater.inflate(resource, null);
		}
		
		DecimalFormat df = new DecimalFormat("0.00");
		TextView custnamtv=(TextView) convertView.findViewById(R.id.custnamtv);
		TextView addrtv=(TextView) convertView.findViewById(R.id.addrtv);
		TextView datetv=(TextView) convertView.findViewById(R.id.datetv);
		TextView titletv=(TextView) convertView.findViewById(R.id.titletv);
		TextView timtv=(TextView) convertView.findViewById(R.id.timtv);
		TextView ydtv=(TextView) convertView.findViewById(R.id.ydtv);
		

		
		String custnam=rowdata.custnam;
		// Over 30 characters, names and addresses become "..." plus their last 8 characters; both
		// must be non-null, since length() is called without a check.
		if(custnam.length()>30){
			custnam="..."+custnam.substring(custnam.length()-8);
		}
		custnamtv.setText(custnam);
		
		String addr=rowdata.address;
		if(addr.length()>30){
			addr="..."+addr.substring(addr.length()-8);
		}
		addrtv.setText(addr);
		
		// Date and time both come from credat, so a null credat leaves both fields blank.
		datetv.setText(rowdata.credat==null?"":sdf.format(rowdata.credat));
		timtv.setText(rowdata.credat==null?"":sdf2.format(rowdata.credat));
		// Shows pitmnam, or info when pitmnam is empty as judged by StringUtils.isEmpty.
		titletv.setText(StringUtils.isEmpty(rowdata.pitmnam)?rowdata.info:rowdata.pitmnam);
		ydtv.setText(rowdata.creusrnam);
		

		
		
		TableLayout tblayout = (TableLayout) convertView.findViewById(R.id.vivtablelayout);
		
		tblayout.removeAllViews();
    	TableRow row = null;
    	TableRow.LayoutParams layoutparam=new TableRow.LayoutParams(PubUtil.dp2Pixs(context, 75), PubUtil.dp2Pixs(context, 75));
    	for (int i = 0; i < rowdata.getPiclst().size(); i++) {
    		VVPEPic picobj=rowdata.getPiclst().get(i);
	      	// New rows start at indexes 0, 3, 6 and so on; the first photo always creates one, so
	      	// row is set before addView.
	      	if(i%PICCNT==0){
	      		row=new TableRow(context);
	      		tblayout.addView(row);
	      	}
	    	
	      	SmartImageView execimg=new SmartImageView(context);
	    	execimg.setPadding(2,2,2,2);
	    	execimg.setLayoutParams(layoutparam);
	    	execimg.setScaleType(ImageView.ScaleType.FIT_XY);
	    	// Loads the reduced-size URL from getMinImageHttpUrl, with the fail and loading
	    	// drawables as placeholders.
	    	execimg.setImageUrl(ImageUtils.getMinImageHttpUrl(picobj.picurl),R.drawable.photo100_fail,R.drawable.photo100_loading);
	    	row.addView(execimg);
    	}
		
		
		View v1=(View)convertView.findViewById(R.id.layout_cust);
		v1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UIHelper.showVivPosExec(context, rowdata.custid, rowdata.custnam);
			}
		});
		
		// This is the same table as tblayout; tapping it asks the host to show the approval record
		// with this row's vid.
		View vivtable=convertView.findViewById(R.id.vivtablelayout);
		vivtable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				guid.showAgmApprById(rowdata.vid);
			}
		});
		
		return convertView;
	}

	/**
	 * Builds a 150 by 36 dp popup whose item handler treats the tag as a CustTaskExec. By title it
	 * picks addFollow, cancelFollow or the comment screen; other titles do nothing.
	 */
	private void initPoPup(Context context){
		titlePopup = new TitlePopup(context, PubUtil.dp2Pixs(context, 150), PubUtil.dp2Pixs(context, 36));
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position, Object tag) {
				CustTaskExec rowdata=(CustTaskExec) tag;
				if("关注".equals(item.mTitle.toString())){
		    		(new DataRequestTask((BaseActivity)RouteGuidAgmAdapter.this.context,"addFollow")).execute(rowdata.custid);
		    	}else if("取消".equals(item.mTitle.toString())){
		    		(new DataRequestTask((BaseActivity)RouteGuidAgmAdapter.this.context,"cancelFollow")).execute(rowdata.custid);
		    	}else if("反馈".equals(item.mTitle.toString())){
		    		UIHelper.showComment(RouteGuidAgmAdapter.this.context,rowdata.ckid,rowdata.custid,rowdata.custnam,rowdata.getPiclst());
		    	}
			}
		});
	}
	
	
}
