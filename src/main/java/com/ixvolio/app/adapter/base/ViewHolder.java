package com.ixvolio.app.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one row's view and caches the child views looked up by id. Reused through the row's tag.
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		// Inflated against parent for its layout params but not attached; the list view attaches
		// the returned row.
		this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get() finds this holder again through the tag when the row is recycled.
		mConvertView.setTag(this);
	}

	/**
	 * The holder of convertView, or a new row inflated from layoutId when there is none. A row's
	 * own tag may be replaced by the caller, so a row whose tag is not a holder is inflated anew.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A recycled row now stands for another position.
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	/**
	 * The cast is unchecked, so a wrong expected type fails with ClassCastException where the
	 * result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// The first lookup of an id is cached; an id not in the row gives null and is searched
		// again on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
}
