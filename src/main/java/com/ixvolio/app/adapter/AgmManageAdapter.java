/*
 * Lists agreement applications, one row each, with item name, applicant, creation date as
 * yyyy-MM-dd and a readable approval status. A clicked row's vid and item name go to
 * AgmManageUI.showAgm. Status codes C, E, N and B map to fixed labels; any other code is shown as
 * it is, and null is shown as empty.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.ui.AgmManageUI;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 协议管理：协议名称、申请人、申请日期、审批状态；点击打开协议。
 */
public class AgmManageAdapter extends BaseAdapter {

	private List<VivAgmApp> list;
	private int resource;
	private LayoutInflater mInflater;
	private AgmManageUI ui;
	/**
	 * One formatter per adapter, reused for every row.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public AgmManageAdapter(AgmManageUI context, int resource, List<VivAgmApp> list) {
		this.ui = context;
		this.resource = resource;
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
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

	/** Status codes as the agreements hold them: C submitted, E passed, N refused, B returned. */
	private String getStaText(String apprsta) {
		if ("C".equals(apprsta)) {
			return "待审批";
		} else if ("E".equals(apprsta)) {
			return "已通过";
		} else if ("N".equals(apprsta)) {
			return "未通过";
		} else if ("B".equals(apprsta)) {
			return "退回";
		}
		// Unknown codes pass through unchanged, so "X" is shown as "X"; null becomes empty text.
		return apprsta == null ? "" : apprsta;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(resource, null);
		}
		VivAgmApp obj = list.get(position);
		TextView titletv = (TextView) convertView.findViewById(R.id.titletv);
		TextView creusrtv = (TextView) convertView.findViewById(R.id.creusrtv);
		TextView datetv = (TextView) convertView.findViewById(R.id.datetv);
		TextView apprstatv = (TextView) convertView.findViewById(R.id.apprstatv);

		titletv.setText(obj.itmnam);
		creusrtv.setText(obj.creusrnam);
		// A null creation date leaves the cell empty instead of failing in format.
		datetv.setText(obj.credat == null ? "" : sdf.format(obj.credat));
		apprstatv.setText(getStaText(obj.apprsta));

		// Tagging the row with its item makes the listener read the item shown now, not the one
		// the view was first bound to.
		convertView.setTag(obj);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				VivAgmApp agm = (VivAgmApp) v.getTag();
				ui.showAgm(agm.vid, agm.itmnam);
			}
		});
		return convertView;
	}
}
