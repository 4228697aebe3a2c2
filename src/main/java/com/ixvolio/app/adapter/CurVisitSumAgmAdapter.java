/*
 * Fills each row of a list of AgmApp records with the customer name and address, the creation date
 * and time, a title, the creator, the approval state with its icon and note, and a three-column
 * grid of picture thumbnails. Tapping the customer area opens that customer's visit screen.
 * Tapping the picture grid asks the hosting CurVisitSumUI to show the record by vid. The
 * constructor also builds a TitlePopup whose item handler sends follow requests or opens a comment
 * screen for the row in the item's tag.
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
import com.ixvolio.app.ui.CurVisitSumUI;
import com.ixvolio.app.widget.TitlePopup;
import com.ixvolio.app.widget.bean.ActionItem;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 考核
 * 
 */
public class CurVisitSumAgmAdapter extends BaseAdapter{

	/**
	 * Rows shown by the adapter; getCount treats a null list as empty, while getItem and getView
	 * index it directly.
	 */
	private List<AgmApp> list;
	private int resource;
	private LayoutInflater mInflater;

	/**
	 * Two-digit-year date part and hour-minute part of one timestamp, used for both the creation
	 * time and the approval note.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	private Context context = null;
	/**
	 * Thumbnails per table row; with 3, seven pictures lay out as rows of 3, 3 and 1.
	 */
	private int PICCNT = 3;
	private TitlePopup titlePopup = null;
	/**
	 * Stays null unless the context is a CurVisitSumUI, and in that case a tap on the picture grid
	 * does nothing.
	 */
	private CurVisitSumUI ui;

	public CurVisitSumAgmAdapter(Context context,int resid, List<AgmApp> data) {
		this.resource = resid;
		this.list = data;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		if(context instanceof CurVisitSumUI){
			ui = (CurVisitSumUI)context;
		}
		
		initPoPup(context);
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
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
		final AgmApp rowdata = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(resource, null);
		}

		DecimalFormat df = new DecimalFormat("0.00");
		// 设置控件集
		TextView custnamtv = (TextView) convertView
				.findViewById(R.id.custnamtv);
		TextView addrtv = (TextView) convertView
				.findViewById(R.id.addrtv);
		TextView datetv = (TextView) convertView
				.findViewById(R.id.datetv);
		TextView titletv = (TextView) convertView
				.findViewById(R.id.titletv);
		TextView timtv = (TextView) convertView
				.findViewById(R.id.timtv);
		TextView ydtv = (TextView) convertView.findViewById(R.id.ydtv);
		TextView apprusrtv = (TextView) convertView.findViewById(R.id.optusr_tv);
		TextView apprmsgtv = (TextView) convertView.findViewById(R.id.msg1_tv);
		ImageView appbiaoshi = (ImageView)convertView.findViewById(R.id.agree); 
		
		String custnam = rowdata.custnam;
		// Long values keep only their tail, so a 40-character name shows as three dots followed by
		// its last 8 characters; values of up to 30 characters are shown whole.
		if(custnam.length()>30){
			custnam = "..."+custnam.substring(custnam.length()-8);
		}
		custnamtv.setText(custnam);
		
		String addr = rowdata.address;
		if(addr.length()>30){
			addr = "..."+addr.substring(addr.length()-8);
		}
		addrtv.setText(addr);
		
		datetv.setText(rowdata.credat==null?"":sdf.format(rowdata.credat));
		timtv.setText(rowdata.credat==null?"":sdf2.format(rowdata.credat));
		titletv.setText(StringUtils.isEmpty(rowdata.pitmnam)?rowdata.info:rowdata.pitmnam);
		ydtv.setText(rowdata.creusrnam);
		// The approver name and note are shown for every state except C, and for C they are
		// cleared so a recycled row does not keep the previous row's text.
		if(!"C".equals(rowdata.apprsta)){
			apprusrtv.setText(rowdata.apprusrnam);
			apprmsgtv.setText(rowdata.apprmsg+"@"+sdf.format(rowdata.apprdat)+" "+sdf2.format(rowdata.apprdat));
		}else{
			apprusrtv.setText("");
			apprmsgtv.setText("");
		}
		// Y and N pick the agree and disagree icons; any other state, C included, shows the
		// waiting icon.
		if("Y".equals(rowdata.apprsta)){
			appbiaoshi.setImageResource(R.drawable.agree);
		}else if("N".equals(rowdata.apprsta)){
			appbiaoshi.setImageResource(R.drawable.disagree);
		}else{
			appbiaoshi.setImageResource(R.drawable.waiting);
		}
		
		TableLayout tblayout = (TableLayout)convertView.findViewById(R.id.vivtablelayout);
		// The grid is rebuilt on every bind, because a recycled view still holds the thumbnails of
		// the row it showed before.
		tblayout.removeAllViews();
		TableRow row = null;
		int i=0;
		
		TableRow.LayoutParams layoutparam = new TableRow.LayoutParams(
				PubUtil.dp2Pixs(context, 75),
				PubUtil.dp2Pixs(context, 75));
		// Index i modulo PICCNT starts a new TableRow at 0, 3, 6 and so on. Each thumbnail goes
		// into the latest row as a 75 by 75 dp image scaled to fill. It loads from the small-image
		// URL and has failure and loading placeholders.
		for(i=0;i<rowdata.getPiclst().size();i++){
			VVPEPic picobj = rowdata.getPiclst().get(i);
			if(i%PICCNT==0){
				row = new TableRow(context);
				tblayout.addView(row);	
			}
			SmartImageView execimg = new SmartImageView(context);
			execimg.setPadding(2, 2, 2, 2);
			execimg.setLayoutParams(layoutparam);
			execimg.setScaleType(ImageView.ScaleType.FIT_XY);
			execimg.setImageUrl(ImageUtils.getMinImageHttpUrl(picobj.picurl), 
						R.drawable.photo100_fail, 
						R.drawable.photo100_loading);
	   
			row.addView(execimg);
		}
		
		// Both listeners are set again on each bind so that the captured rowdata matches the row
		// now shown.
		convertView.findViewById(R.id.layout_cust).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.showVivPosExecVisit(context, rowdata.custid, rowdata.custnam, false);
			}
		});
		//查看考核内容	
		convertView.findViewById(R.id.vivtablelayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ui!=null){
					ui.showAgmApprById(rowdata.vid,rowdata.custnam);
				}
			}
		});
		return convertView;
	}

	/**
	 * 弹出菜单初始化
	 * @param context
	 */
	private void initPoPup(Context context) {
		// The popup is 150 dp wide with 36 dp items; its handler expects the item tag to be a
		// CustTaskExec and the context to be a BaseActivity.
		titlePopup = new TitlePopup(
				context,
				PubUtil.dp2Pixs(context, 150),
				PubUtil.dp2Pixs(context, 36));
		
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position, Object tag) {
				CustTaskExec rowdata = (CustTaskExec)tag;
				// The tapped item is matched by its title text. The first two entries send
				// addFollow or cancelFollow requests with the customer id, and the third opens the
				// comment screen with that row's pictures.
				if(" \u5173\u6ce8".equals(item.mTitle.toString())){
					new DataRequestTask((BaseActivity)CurVisitSumAgmAdapter.this.context,"addFollow")
					.execute(rowdata.custid);
				}else if(" \u53d6\u6d88".equals(item.mTitle.toString())){
					new DataRequestTask((BaseActivity)CurVisitSumAgmAdapter.this.context,"cancelFollow")
					.execute(rowdata.custid);
				}else if(" \u53cd\u9988".equals(item.mTitle.toString())){
					UIHelper.showComment(CurVisitSumAgmAdapter.this.context, rowdata.ckid, rowdata.custid, rowdata.custnam,rowdata.getPiclst());
				}
				
			}
		});
	}
}
