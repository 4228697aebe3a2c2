/*
 * Binds a list of ApprLstByAssBean records to list rows built from one layout resource, reusing
 * recycled rows. getView fills the title, creation time, applicant, note and a colored status
 * label for each record. Every row click opens the flow through UIHelper.ShowLookFlw with the
 * record's order number and the tag "ass".
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.ApprLstByAssBean;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 审批(你是流程接收人的流程) 的适配器
 * 
 */
public class ApprAssAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private int itemViewResource;
	private List<ApprLstByAssBean> mLst;

	/**
	 * No year in the pattern, so the status label compares creation and update times by month,
	 * day, hour and minute only.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

	public ApprAssAdapter(Context context, int textViewResourceId,
			List<ApprLstByAssBean> lst) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		itemViewResource = textViewResourceId;
		mLst = lst;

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
		// Recycled rows arrive with the previous record's text, which is why the note is cleared
		// rather than skipped when empty.
		if (convertView == null) {
			convertView = mInflater.inflate(itemViewResource, null);
		}

		final ApprLstByAssBean data = mLst.get(position);
		TextView agmnam = (TextView) convertView.findViewById(R.id.titletv);
		TextView msgtv = (TextView) convertView.findViewById(R.id.titledatetv);
		TextView datetv = (TextView) convertView.findViewById(R.id.creuser);
		TextView staimg = (TextView) convertView.findViewById(R.id.cremsg);
		TextView apprsta = (TextView) convertView
				.findViewById(R.id.apprsta);
		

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
		// Only M, R and E are mapped; any other code gives an empty status text without changing
		// the text color.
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
		
		// A null update time, or one equal to the creation time at minute precision, shows the
		// bare status; otherwise the label reads like "已拒@03-06 08:15".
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

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.ShowLookFlw(context, data.ordno,
							"ass");
			}

		});

		return convertView;
	}

}
