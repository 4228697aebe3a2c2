/*
 * Lists visit records, one row per CustTaskExec, with store name, address, visit date as MM-dd,
 * check time as HH:mm and operator. A click sends the record's ckid and chckflg to
 * Visit.showCustTask.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.ui.Visit;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 拜访记录：门店、地址、拜访日期与检查时间、执行人；点击打开该次任务执行结果。
 */
public class CallonSumAdapter extends BaseAdapter {

	private List<CustTaskExec> list;
	private int resource;
	private LayoutInflater mInflater;
	private Visit ui;
	/**
	 * Two formatters: one for the visit's day and one for the check's time.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

	public CallonSumAdapter(Visit context, int resource, List<CustTaskExec> list) {
		this.ui = context;
		this.resource = resource;
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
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
		CustTaskExec rowdata = list.get(position);
		TextView custnamtv = (TextView) convertView.findViewById(R.id.custnamtv);
		TextView addrtv = (TextView) convertView.findViewById(R.id.addrtv);
		TextView datetv = (TextView) convertView.findViewById(R.id.datetv);
		TextView timtv = (TextView) convertView.findViewById(R.id.timtv);
		TextView ydtv = (TextView) convertView.findViewById(R.id.ydtv);

		custnamtv.setText(rowdata.custnam);
		addrtv.setText(rowdata.address);
		// Null dates leave the cell empty rather than throwing from format.
		datetv.setText(rowdata.optdat == null ? "" : sdf.format(rowdata.optdat));
		timtv.setText(rowdata.chcktim == null ? "" : sdf2.format(rowdata.chcktim));
		ydtv.setText(rowdata.optusrnam);

		// The tag is replaced on each bind, so a reused view opens the record it currently shows.
		convertView.setTag(rowdata);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustTaskExec exec = (CustTaskExec) v.getTag();
				ui.showCustTask(exec.ckid, exec.chckflg);
			}
		});
		return convertView;
	}
}
