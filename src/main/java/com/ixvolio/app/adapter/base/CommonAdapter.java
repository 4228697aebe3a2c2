/*
 * Base list adapter for rows that share one layout. getView gets a reused or newly inflated row
 * from ViewHolder, then passes the holder, the position and the item to the subclass's convert to
 * fill. The data list is held by reference, so a caller that changes it must notify the adapter
 * before the rows update.
 */
package com.ixvolio.app.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter for rows of one layout; the subclass fills a row in convert().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder records the current position, so convert can read it through
		// helper.getPosition().
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(position, holder, getItem(position));
		return holder.getConvertView();
	}

	/**
	 * Called for every row shown, whether new or reused, so an implementation must set every child
	 * it uses or stale values from a recycled row will remain.
	 */
	public abstract void convert(int position, ViewHolder helper, T item);
}
