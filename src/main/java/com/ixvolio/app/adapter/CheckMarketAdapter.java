/*
 * Presents market-check items in an expandable list, with a header per StochckGroup and a row per
 * StochckBC holding three text fields. Each item holds the EditTexts that currently show it.
 * getChildView moves a reused row's text into detached EditTexts for the item the row showed
 * before, copies the new item's text into the row, then points the item at the row's fields.
 * detach is package-visible and ChangeProdAdapter uses it for the same hand-off.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.StochckBC;
import com.ixvolio.app.bean.group.StochckGroup;

import java.util.List;

/**
 * 市场调查：按类别分组的检查项，每项三个输入框（提示为 fldtip1..3）。输入框写回检查项
 * （fldstr1..3），界面保存时从中读取。
 */
public class CheckMarketAdapter extends BaseExpandableListAdapter {

	private List<StochckGroup> list;
	private int grpResId;
	private int childResId;
	private LayoutInflater mInflater;

	public CheckMarketAdapter(Context context, List<StochckGroup> list, int grpResId,
			int childResId) {
		this.list = list;
		this.grpResId = grpResId;
		this.childResId = childResId;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list == null ? 0 : list.get(groupPosition).getLst().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list == null ? null : list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list == null ? null : list.get(groupPosition).getLst().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are always 0 and not stable, so the list cannot match rows by id across data
		// changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(grpResId, null);
		}
		TextView kpitv = (TextView) convertView.findViewById(R.id.title_tv);
		kpitv.setText(list.get(groupPosition).stytxt);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(childResId, null);
		}
		StochckBC item = list.get(groupPosition).getLst().get(childPosition);
		TextView kpitv = (TextView) convertView.findViewById(R.id.title1_tv);
		EditText mntv = (EditText) convertView.findViewById(R.id.mntv);
		EditText yltv = (EditText) convertView.findViewById(R.id.yltv);
		EditText qttv = (EditText) convertView.findViewById(R.id.qttv);

		// Leading spaces and a dash indent the item under its group header.
		kpitv.setText("      -" + item.fldnam);
		mntv.setHint(item.fldtip1);
		yltv.setHint(item.fldtip2);
		qttv.setHint(item.fldtip3);
		int inputType;
		// fldsty picks the keyboard for all three fields: "string" gives text, "date" or "time"
		// gives date/time, and any other value, including null, gives numbers.
		if ("string".equals(item.fldsty)) {
			inputType = InputType.TYPE_CLASS_TEXT;
		} else if ("date".equals(item.fldsty) || "time".equals(item.fldsty)) {
			inputType = InputType.TYPE_CLASS_DATETIME;
		} else {
			inputType = InputType.TYPE_CLASS_NUMBER;
		}
		mntv.setInputType(inputType);
		yltv.setInputType(inputType);
		qttv.setInputType(inputType);
		Object prevTag = convertView.getTag();
		// Runs only when the row showed a different item; identity checks as in ChangeProdAdapter
		// let an item that already holds detached fields keep them.
		if (prevTag instanceof StochckBC && prevTag != item) {
			StochckBC prev = (StochckBC) prevTag;
			if (prev.fldstr1 == mntv) prev.fldstr1 = detach(mntv);
			if (prev.fldstr2 == yltv) prev.fldstr2 = detach(yltv);
			if (prev.fldstr3 == qttv) prev.fldstr3 = detach(qttv);
		}
		convertView.setTag(item);
		// A row shows what was typed for its own item.
		mntv.setText(item.fldstr1 == null ? "" : item.fldstr1.getText().toString());
		yltv.setText(item.fldstr2 == null ? "" : item.fldstr2.getText().toString());
		qttv.setText(item.fldstr3 == null ? "" : item.fldstr3.getText().toString());
		// From here on, the item's fields are this row's, so text typed later is read through the
		// item.
		item.fldstr1 = mntv;
		item.fldstr2 = yltv;
		item.fldstr3 = qttv;
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; input goes through the EditTexts.
		return false;
	}

	/**
	 * Copies only the text into a new EditText built with the same Context. The copy is not added
	 * to any layout, and hint and input type are not carried over.
	 */
	static EditText detach(EditText field) {
		EditText copy = new EditText(field.getContext());
		copy.setText(field.getText().toString());
		return copy;
	}
}
