/*
 * Shows a grid of execution photos for a StorePosExec screen: one cell for each VVPEPic in the
 * list, then an add cell at the end. A photo with picid 0 is decoded from the local file at
 * picurl, and any other photo is loaded from the image host through ImageUtils. Tapping the add
 * cell calls ui.startTakePicture(). The list is shared with the screen by reference, so a photo
 * added there appears only after the adapter is notified.
 */
package com.ixvolio.app.adapter;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.ui.StorePosExec;
import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * 生动化执行照片：已上传的照片（picid > 0）从服务器取，新拍的（picid 0）从本地文件显示；
 * 最后一格是拍照按钮。
 */
public class StorePosExecAdapter extends BaseAdapter {

	private List<VVPEPic> list;
	private int resource;
	private LayoutInflater mInflater;
	private StorePosExec ui;

	public StorePosExecAdapter(StorePosExec context, List<VVPEPic> list, int resource) {
		this.ui = context;
		this.list = list;
		this.resource = resource;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The add cell is counted on top of the photos, so a null list still gives one cell and 3
		// photos give 4.
		return (list == null ? 0 : list.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		// Any position at or past the end of the photos is the add cell, which has no item: with 3
		// photos, position 3 returns null.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row may last have shown a photo or the add cell, so both branches below
			// reset the image and the click listener.
			convertView = mInflater.inflate(resource, null);
		}
		SmartImageView posimg = (SmartImageView) convertView.findViewById(R.id.posimg);
		// The add cell uses only the indexes past the photos, so it always comes last in the grid.
		if (position >= list.size()) {
			posimg.setImageResource(R.drawable.photo70_add_a);
			posimg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ui.startTakePicture();
				}
			});
			return convertView;
		}
		VVPEPic pic = list.get(position);
		// Clears any listener left on a recycled add cell, so tapping a photo does not start the
		// camera.
		posimg.setOnClickListener(null);
		// A picid of 0 marks a photo that exists only as a local file. BitmapFactory decodes that
		// file at full size.
		if (pic.picid == 0) {
			posimg.setImageBitmap(BitmapFactory.decodeFile(pic.picurl));
		} else {
			// An uploaded photo is fetched by URL. photo70_add_a is the fallback when loading
			// fails, and photo100_loading shows while it loads.
			posimg.setImageUrl(ImageUtils.getMinImageHttpUrl(pic.picurl), R.drawable.photo70_add_a,
					R.drawable.photo100_loading);
		}
		return convertView;
	}
}
