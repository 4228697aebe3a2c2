/*
 * Binds contacts, already ordered by sort letters, to rows, with a section header above the first
 * contact of each letter. getPositionForSection finds where a letter's section starts, and
 * updateListView swaps in a new list such as search results. When selection is enabled, each row
 * shows a check box. The box is ticked for selected or locked contacts and disabled for locked
 * ones.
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
import com.ixvolio.app.bean.SortModel;

import java.util.List;

/**
 * 联系人列表，按拼音首字母分段：每段第一行显示字母；可选时带选择框（已锁定的联系人显示为
 * 选中且不可改）。
 */
public class SortAdapter extends BaseAdapter {

	private List<SortModel> list;
	private LayoutInflater mInflater;
	private boolean showSelect;

	public SortAdapter(Context context, List<SortModel> list, boolean showSelect) {
		this.list = list;
		this.showSelect = showSelect;
		mInflater = LayoutInflater.from(context);
	}

	/** Shows a new list, e.g. the filtered one. */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
		return position;
	}

	/** Position of the first contact in the section of the given letter, or -1. */
	public int getPositionForSection(char section) {
		// Scans from the top and compares only the upper-cased first character, so sort letters
		// "a" and "A" both match section 'A'. An empty list or no match returns -1.
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && letters.length() > 0
					&& Character.toUpperCase(letters.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_sort, null);
		}
		SortModel model = list.get(position);
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView jobtitle = (TextView) convertView.findViewById(R.id.jobtitle);
		CheckBox selectcb = (CheckBox) convertView.findViewById(R.id.select_cb);

		String letters = model.getSortLetters();
		// The header shows on the first row, on rows whose letters are null, and wherever the
		// letters differ from the previous row's. This relies on contacts being grouped by
		// letters; otherwise a letter's header repeats.
		boolean first = position == 0 || letters == null
				|| !letters.equals(list.get(position - 1).getSortLetters());
		catalog.setVisibility(first ? View.VISIBLE : View.GONE);
		catalog.setText(letters);
		title.setText(model.getName());
		jobtitle.setText(model.getJobtitle());
		selectcb.setVisibility(showSelect ? View.VISIBLE : View.GONE);
		// A locked contact always shows ticked, whatever isSelected holds.
		selectcb.setChecked(model.isSelected || model.unableSelect);
		selectcb.setEnabled(!model.unableSelect);
		return convertView;
	}
}
