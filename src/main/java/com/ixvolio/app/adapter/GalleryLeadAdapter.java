/*
 * Binds leader entries to avatar-and-name cells in a RecyclerView. The entry with type "add" shows
 * the add icon, and a tap asks the host to open leader selection. The other entries show the
 * leader's name, and a tap asks the host to remove that leader. The constructor picks the host
 * from the context's type.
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
 * 添加领导信息
 *
 */
public class GalleryLeadAdapter extends RecyclerView.Adapter<GalleryLeadAdapter.ViewHolder>
{

	private LayoutInflater mInflater;
	private List<MemberBean> mDatas;
	private GnFormActivity mActiviy;
	private FlowFormActivity mFActivity;
	public GalleryLeadAdapter(Context context, List<MemberBean> datats)
	{
		mInflater = LayoutInflater.from(context);
		mDatas = datats;
		// Either host field may stay null when the context is not that activity type.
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

		// Views are found once per created holder and reused on each bind.
		viewHolder.mImg = (ImageView) view
				.findViewById(R.id.img_01);
		viewHolder.mTxt = (TextView) view
				.findViewById(R.id.leadname_tv);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position)
	{
		if("add".equals(mDatas.get(position).type)){
			holder.mImg.setImageResource(R.drawable.addtouxiang);
			holder.mTxt.setText("添加成员");
			holder.mImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On the add cell, only a GnFormActivity host reacts; with a FlowFormActivity
					// host the tap does nothing, while removal works with either host.
					if(mActiviy != null){
						mActiviy.ShowLeadMember();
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
						mActiviy.RemoveLeadMember(mDatas.get(position));
					}else if(mFActivity != null){
						mFActivity.RemoveLeadMember(mDatas.get(position));
					}

				}
			});
		}

	}
}
