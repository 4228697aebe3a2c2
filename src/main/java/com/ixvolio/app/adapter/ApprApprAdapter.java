/*
 * Binds a list of ApprLstByAppr records to list rows built from one layout resource, reusing
 * recycled rows. For each record getView fills the title, creation time, applicant and note,
 * builds a colored status label, and shows the customer and validity-date rows only for AGM0 and
 * AGM1 flows. Clicking an AGM0 or AGM1 row that has an order number calls showAgm on the hosting
 * ApprLstActivity; any other row opens the flow through UIHelper.ShowLookFlw with the tag "appr".
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.ApprLstByAppr;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.ApprLstActivity;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 审批(你审批过的流程，不一定是你发起的)适配器
 * 
 */
public class ApprApprAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private int itemViewResource;
	private List<ApprLstByAppr> mLst;
	private ApprLstActivity mActivity;

	/**
	 * Month, day, hour and minute only, with no year; the status label's date comparison below
	 * works at this precision too.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

	public ApprApprAdapter(Context context, int textViewResourceId,
			List<ApprLstByAppr> lst) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		itemViewResource = textViewResourceId;
		mLst = lst;

		// mActivity is set only when the adapter is created from an ApprLstActivity; the AGM click
		// branches use it.
		if (context instanceof ApprLstActivity) {
			mActivity = (ApprLstActivity) context;
		}

	}

	@Override
	public int getCount() {
		return mLst.size();
	}

	@Override
	public Object getItem(int position) {
		return mLst.get(position);

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps whatever the last record put in it, so every view below is written
		// on each call, including clearing or hiding the ones this record doesn't use.
		if (convertView == null) {
			convertView = mInflater.inflate(itemViewResource, null);
		}

		final ApprLstByAppr data = mLst.get(position);
		TextView agmnam = (TextView) convertView.findViewById(R.id.titletv);
		TextView msgtv = (TextView) convertView.findViewById(R.id.titledatetv);
		TextView datetv = (TextView) convertView.findViewById(R.id.creuser);
		TextView staimg = (TextView) convertView.findViewById(R.id.cremsg);
		TextView apprsta = (TextView) convertView
				.findViewById(R.id.apprsta);
		
		RelativeLayout custnamerl = (RelativeLayout) convertView
				.findViewById(R.id.custnamrl);
		TextView custnametv = (TextView) convertView.findViewById(R.id.custnamtv);
		RelativeLayout agmdaterl = (RelativeLayout) convertView
				.findViewById(R.id.agmdaterl);
		TextView agmdatetv = (TextView) convertView.findViewById(R.id.agmdatetv);

		// 流程标题

		agmnam.setText(data.flwnam);
		msgtv.setText(sdf.format(data.credat));

		datetv.setText("申请人: "+data.creusrnam);

		if (!StringUtils.isEmpty(data.absmsg)) {
			staimg.setText("申请说明: "+data.absmsg);
		} else {
			staimg.setText("");
		}
		String sta = "";
		// Status codes M, R and E map to in-progress, rejected and approved labels with orange,
		// orange-red and green text; any other code leaves the label empty and sets no color.
		if ("M".equals(data.flwsta)) {
			sta = "审批中";
			apprsta.setTextColor(Color.rgb(255, 165, 0));
		} else if ("R".equals(data.flwsta)) {
			apprsta.setTextColor(Color.rgb(255, 69, 0));
			sta = "已拒";
		} else if ("E".equals(data.flwsta)) {
			apprsta.setTextColor(Color.rgb(50, 205, 50));
			sta = "审批通过";
		}
		
		// The update time is appended only when it prints differently from the creation time:
		// credat 03-05 09:10 and upddat 03-05 14:30 give "审批中@03-05 14:30", while both at 09:10
		// give just "审批中".
		if (data.upddat != null) {
			
			//判断创建日期和更新日期是否一致, 时间显示方式: MM-dd HH:mm
			if (!sdf.format(data.upddat).equals(sdf.format(data.credat))){
				
				apprsta.setText(sta + "@"
						+ sdf.format(data.upddat));
				
			}else{
				apprsta.setText(sta);
			}
			
		} else {
			apprsta.setText(sta);
		}

		if ("AGM0".equals(data.flwno) || "AGM1".equals(data.flwno)) {
			custnamerl.setVisibility(View.VISIBLE);
			agmdaterl.setVisibility(View.VISIBLE);
			custnametv.setText("客户名称: "+data.custnam);
			agmdatetv.setText("有效日期: "+data.datemsg);
		} else {
			custnamerl.setVisibility(View.GONE);
			agmdaterl.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("AGM0".equals(data.flwno)) {
					if (!StringUtils.isEmpty(data.ordno)) {
						// ordno must be a decimal number here, since Long.parseLong throws on
						// anything else; an empty ordno makes the click do nothing.
						long vid = Long.parseLong(data.ordno);
						mActivity.showAgm(vid, data.custid, data.custnam,
								data.flwnam);

					}
				} else if ("AGM1".equals(data.flwno)) {
					if (!StringUtils.isEmpty(data.ordno)) {

						long vid = Long.parseLong(data.ordno);
						mActivity.showAgm(vid, data.custid, data.custnam,
								data.flwnam);
					}
				} 
				else {
					UIHelper.ShowLookFlw(context, data.ordno,
							"appr");
				}
			}

		});

		return convertView;
	}

}
