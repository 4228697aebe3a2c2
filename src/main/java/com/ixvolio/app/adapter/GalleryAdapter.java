/*
 * Binds member entries to avatar-and-name cells in a RecyclerView. An entry whose type is "add"
 * shows the add icon and label, and a tap asks the host activity to open member selection. Every
 * other entry shows its name, and a tap asks the host to remove that member. The constructor
 * resolves the host by checking whether the context is a GnFormActivity or a FlowFormActivity; if
 * it is neither, taps do nothing.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.MemberBean;
import com.ixvolio.app.ui.FlowFormActivity;
import com.ixvolio.app.ui.GnFormActivity;

import java.util.List;

/**
 * 添加人信息
 *
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{

	private LayoutInflater mInflater;
	private List<MemberBean> mDatas;
	private GnFormActivity mActiviy;
	private FlowFormActivity mFActivity;
	public GalleryAdapter(Context context, List<MemberBean> datats)
	{
		mInflater = LayoutInflater.from(context);
		mDatas = datats;
		// Both checks run independently, and the click handlers try the GnFormActivity reference
		// first.
		if(context instanceof GnFormActivity){
			mActiviy = (GnFormActivity)context;
		}
		if(context instanceof FlowFormActivity){
			mFActivity = (FlowFormActivity)context;
		}
	}

	@Override
	public int getItemCount()
	{
		return mDatas.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		ImageView mImg;
		TextView mTxt;
		public ViewHolder(View itemView)
		{
			super(itemView);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = mInflater.inflate(
				R.layout.headandnam, parent,
				false);
		ViewHolder viewHolder = new ViewHolder(view);

		// Views are looked up once here and kept in the holder, so binding needs no repeated
		// findViewById.
		viewHolder.mImg = (ImageView) view
				.findViewById(R.id.img_01);
		viewHolder.mTxt = (TextView) view
				.findViewById(R.id.leadname_tv);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position)
	{
		// "add".equals accepts a null type and treats that entry as a normal member.
		if("add".equals(mDatas.get(position).type)){
			holder.mImg.setImageResource(R.drawable.addtouxiang);
			holder.mTxt.setText("添加成员");
			holder.mImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mActiviy != null){
						mActiviy.ShowChoiceMember();
					} else if(mFActivity != null){
						mFActivity.ShowChoiceMember();
					}
				}
			});
		}else{
			holder.mImg.setImageResource(R.drawable.head_other);
			holder.mTxt.setText(mDatas.get(position).name);
			holder.mImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mActiviy != null){
						mActiviy.RemoveMember(mDatas.get(position));
					}else if(mFActivity != null){
						mFActivity.RemoveMember(mDatas.get(position));
					}
				}
			});
		}
	}
}
