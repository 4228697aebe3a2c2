/*
 * Binds organisation entries to rows for picking people: department rows drill down, and person
 * rows toggle a selection. Person rows are told apart only by a tblnam equal to TBL_USER. The
 * check box is inert and just mirrors isselect. Clicks go to the whole row, which flips the flag
 * on the bean and asks SalOrgUI to recompute the chosen members from this list.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.SalOrgBean;
import com.ixvolio.app.ui.SalOrgUI;

import java.util.List;

/**
 * 组织架构选人：部门行点击进入下一级；人员行（tblnam 为 "users"）带选择框，勾选或取消后
 * 交给界面重算已选人员。
 */
public class SalOrgAdapter extends BaseAdapter {

	public static final String TBL_USER = "users";

	private List<SalOrgBean> list;
	private int resource;
	private LayoutInflater mInflater;
	private SalOrgUI ui;

	public SalOrgAdapter(SalOrgUI context, int resource, List<SalOrgBean> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(resource, null);
		}
		SalOrgBean obj = list.get(position);
		TextView namtv = (TextView) convertView.findViewById(R.id.namtv);
		TextView othvaltv = (TextView) convertView.findViewById(R.id.othvaltv);
		CheckBox selectcb = (CheckBox) convertView.findViewById(R.id.select_cb);
		namtv.setText(obj.nam);
		othvaltv.setText(obj.othval);
		boolean isUser = TBL_USER.equals(obj.tblnam);
		selectcb.setVisibility(isUser ? View.VISIBLE : View.GONE);
		// The box is neither clickable nor focusable, so touches reach the row listener and the
		// box only reflects isselect.
		selectcb.setClickable(false);
		selectcb.setFocusable(false);
		selectcb.setChecked(obj.isselect);

		convertView.setTag(obj);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SalOrgBean org = (SalOrgBean) v.getTag();
				if (TBL_USER.equals(org.tblnam)) {
					// The flag is flipped on the shared bean first, so setChoiceMember sees the
					// new state when it walks the list.
					org.isselect = !org.isselect;
					// An unticked person is also dropped from the earlier picks.
					ui.setChoiceMember(list, org.isselect ? "" : org.cod);
				} else {
					// The department code is pushed onto the screen's lastcodlst before initData
					// loads that level.
					ui.lastcodlst.add(org.cod);
					ui.initData(org.cod);
				}
			}
		});
		return convertView;
	}
}
