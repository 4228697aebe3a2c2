/*
 * Backs an expandable list of channel groups and their store types from two parallel arrays set
 * through the setters: group[i] is a channel and stores[i] holds its types. Every row, group or
 * child, is a bare CheckBox built in getRow from the entity's title and checked state. Children
 * differ from groups only by a wider left padding. The selection type decides whether the check
 * mark is drawn.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;

import com.ixvolio.app.base.SelectStoreEntity;

/**
 * 门店类型：渠道分组和其下的门店类型。多选（类型 0）时每项带勾选状态，单选（类型 1）只显示名称。
 * The rows are plain check boxes that leave the clicks to the list.
 */
public class SelectStoreTypeAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Both arrays start empty, so the list shows nothing until the setters run. After that, stores
	 * needs at least as many rows as group has entries.
	 */
	private SelectStoreEntity[] group = new SelectStoreEntity[0];
	private SelectStoreEntity[][] stores = new SelectStoreEntity[0][];
	/**
	 * 0 means multiple choice; any other value hides the check mark.
	 */
	private int selectType = 0;

	public SelectStoreTypeAdapter(Context context) {
		this.context = context;
	}

	public void setGroupStore(SelectStoreEntity[] group) {
		this.group = group;
	}

	public void setSelectStores(SelectStoreEntity[][] stores) {
		this.stores = stores;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	@Override
	public int getGroupCount() {
		return group.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return stores[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return stores[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	private View getRow(SelectStoreEntity entity, View convertView, int paddingLeft) {
		// A recycled view is reused only if it is a CheckBox; otherwise a new box is created, so
		// no layout resource is needed.
		CheckBox cb = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
		cb.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		cb.setPadding(paddingLeft, 20, 20, 20);
		// The box is neither clickable nor focusable, so taps go to the list's own group and child
		// handling.
		cb.setClickable(false);
		cb.setFocusable(false);
		cb.setText(entity.getTitle());
		// The checked state is read from the entity on each bind, so a change to an entity shows
		// only after the list redraws.
		cb.setChecked(entity.isChecked());
		// Single choice shows names only.
		if (selectType != 0) {
			cb.setButtonDrawable(null);
		}
		return cb;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Group rows are indented by 20 pixels and child rows by 60; this is the only visual
		// difference between the two levels.
		return getRow(group[groupPosition], convertView, 20);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		return getRow(stores[groupPosition][childPosition], convertView, 60);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
