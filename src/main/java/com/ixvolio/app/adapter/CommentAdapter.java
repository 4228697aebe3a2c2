/*
 * Binds a list of Comment records to chat-style rows. getView reuses or inflates a row and then
 * picks one of three sub-layouts. A comment whose flg is "2" shows a share card. Any other comment
 * shows the "me" bubble when its replyuid equals the uid given to the constructor, and the "he"
 * bubble otherwise. Timestamps go through one shared formatter, and today's date prefix is removed
 * so that same-day entries show only the time. Tapping the share card opens a form built from the
 * comment's attached bean.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.Comment;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 评论Adapter
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private int itemViewResource;// 列表项布局文件id
	private LayoutInflater mInflater;
	private List<Comment> listItems;
	/**
	 * Id of the viewing user; rows whose replyuid matches it are drawn on the "me" side.
	 */
	private long uid = 0;
	/**
	 * Shared by every getView call; its pattern also sets the 11-character "yyyy-MM-dd " prefix
	 * that is stripped from today's timestamps.
	 */
	private SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public CommentAdapter(Context context, long uid,List<Comment> listItems, int resource) {
		this.context=context;
		this.itemViewResource = resource;
		this.mInflater = LayoutInflater.from(context);
		this.listItems = listItems;
		this.uid=uid;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// 处理列表项视图
		if (convertView == null)
			convertView = mInflater.inflate(itemViewResource, null);

		// The first 11 characters are the date plus its trailing space. Removing that prefix from
		// an addtime of today leaves just "HH:mm:ss", such as "09:15:30", while older entries keep
		// their full date.
		String curdat=df.format(new Date()).substring(0,11);
		final Comment rowdata = listItems.get(position);
		
		boolean isme=(uid==rowdata.replyuid);
		
		LinearLayout melayout=(LinearLayout)convertView.findViewById(R.id.layout_chatitem_me);
		LinearLayout helayout=(LinearLayout)convertView.findViewById(R.id.layout_chatitem_he);
		LinearLayout sharelayout=(LinearLayout)convertView.findViewById(R.id.layout_chatitem_share);
		if(isme){
			melayout.setVisibility(View.VISIBLE);
			helayout.setVisibility(View.GONE);
		}else{
			melayout.setVisibility(View.GONE);
			helayout.setVisibility(View.VISIBLE);
		}
		// This check runs after the me/he choice, so a flg "2" row hides both bubbles whatever
		// isme gave.
		if("2".equals(rowdata.flg)){
			sharelayout.setVisibility(View.VISIBLE);
			helayout.setVisibility(View.GONE);
			melayout.setVisibility(View.GONE);
		}else{
			sharelayout.setVisibility(View.GONE);
		}
		
		// The date, icon and message views are looked up on the side chosen by isme, so only the
		// visible bubble gets filled.
		TextView datetv=(TextView)convertView.findViewById(isme?R.id.messagedetail_chatme_date:R.id.messagedetail_chathe_date);
		
		TextView sharetv=(TextView)convertView.findViewById(R.id.sharemessagedetail_chatme_date);
		sharetv.setText(df.format(rowdata.addtime).replace(curdat, ""));
		TextView nametv=(TextView)convertView.findViewById(R.id.sharemessagedetail_chatme_name);
		SmartImageView facimg=(SmartImageView)convertView.findViewById(isme?R.id.messagegedetail_chatme_icon:R.id.messagegedetail_chathe_icon);
		
		TextView msgtv = (TextView)convertView.findViewById(isme?R.id.messagedetail_chatme_text:R.id.messagedetail_chathe_text);
		TextView sharemsgtv=(TextView)convertView.findViewById(R.id.messagedetail_chatshare_text);
		
		datetv.setText(df.format(rowdata.addtime).replace(curdat, ""));
		nametv.setText(rowdata.usrnam);
		
		// A flg of "1" gets the "指令 " prefix; any other value, null included, gets "反馈 ".
		msgtv.setText((("1".equals(rowdata.flg)?"指令 ":"反馈 ")+"丨 "+rowdata.msg));
		if("2".equals(rowdata.flg)){
			sharemsgtv.setText(rowdata.getDtbean().tblmsg);
		}
				
		// The listener is set on every row, but a non-share row keeps this layout GONE, so it
		// cannot be tapped there.
		sharelayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				UIHelper.ShowLookGnForm(context, rowdata.getDtbean().id, rowdata.getDtbean().fid, rowdata.getDtbean().tblnam); 
			}
			
		});
		facimg.setImageUrl(ImageUtils.getMinImageHttpUrl(rowdata.picurl), R.drawable.touxiang,R.drawable.photo100_loading);
		
		return convertView;
	}
}
