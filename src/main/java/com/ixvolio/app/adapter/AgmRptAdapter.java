/*
 * Shows one agreement write-off report per row: month, reporter with time, quantity and unit, fee,
 * message, status text and approval history. The history text is built from the bean's approval
 * list, one log per line, in list order.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.AgmRptBean;
import com.ixvolio.app.bean.ApprLogBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 协议核销记录：月份、提报人与日期、数量、费用、说明、审批状态和审批记录。
 */
public class AgmRptAdapter extends BaseAdapter {

	private List<AgmRptBean> list;
	private int resource;
	private LayoutInflater mInflater;
	/**
	 * Shared by report times and log times, both shown to the minute.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public AgmRptAdapter(Context context, int resource, List<AgmRptBean> list) {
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
		AgmRptBean obj = list.get(position);
		TextView ymtv = (TextView) convertView.findViewById(R.id.ymtv);
		TextView rptusrtv = (TextView) convertView.findViewById(R.id.rptusrtv);
		TextView qtytv = (TextView) convertView.findViewById(R.id.qtytv);
		TextView feetv = (TextView) convertView.findViewById(R.id.feetv);
		TextView msgtv = (TextView) convertView.findViewById(R.id.msgtv);
		TextView apprstatv = (TextView) convertView.findViewById(R.id.apprstatv);
		TextView apprlogtv = (TextView) convertView.findViewById(R.id.apprlogtv);

		ymtv.setText(obj.ym);
		// A null report date leaves only the name followed by a space.
		rptusrtv.setText(obj.rptusrnam + " " + (obj.rptdat == null ? "" : sdf.format(obj.rptdat)));
		// A null unit shows the bare quantity; for example, quantity 5 with unit "kg" gives "5kg",
		// and with null gives "5".
		qtytv.setText(obj.rptqty + (obj.rptunit == null ? "" : obj.rptunit));
		feetv.setText(obj.rptfee + "元");
		msgtv.setText(obj.rptmsg);
		apprstatv.setText(obj.apprstatxt);
		StringBuilder sb = new StringBuilder();
		// Each log becomes "date user status info", joined by newlines with none before the first;
		// a null date or info becomes empty. getmApprLst must return a list, since the loop reads
		// it directly.
		for (ApprLogBean log : obj.getmApprLst()) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(log.dat == null ? "" : sdf.format(log.dat)).append(" ").append(log.usrnam)
					.append(" ").append(log.apprstatxt).append(" ")
					.append(log.info == null ? "" : log.info);
		}
		// Set on every bind, so a reused row with no logs shows empty text rather than the
		// previous row's history.
		apprlogtv.setText(sb.toString());
		return convertView;
	}
}
