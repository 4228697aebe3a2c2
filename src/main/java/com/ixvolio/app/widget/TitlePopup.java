/*
 * Popup with two text options, shown to the right of an anchor view and vertically centred on it.
 * The two ActionItems created in the constructor back the two text views. show copies their titles
 * into the views and stores a caller tag. A click dismisses the popup and then passes the matching
 * item, its index and that tag to the listener, so setItemOnClickListener must be called before
 * any option is clicked.
 */
package com.ixvolio.app.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.widget.bean.ActionItem;

import java.util.ArrayList;

public class TitlePopup extends PopupWindow {
	//动作监听 
	public interface OnItemOnClickListener{
		public void onItemClick(ActionItem item, int position, Object data); 
	}	

	/**
	 * Tag from the latest show call, handed to the listener with the clicked item.
	 */
	private Object data=null;
	
	/** Layout间距 **/
	protected final int LIST_PADDING = 10;
	
	private Context mContext;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Anchor's screen x and y, filled by getLocationOnScreen in show.
	 */
	private final int[] mLocation = new int[2];
    private int popupGravity = 0;

    
	private OnItemOnClickListener mItemOnClickListener;
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private TextView priase ;
	private TextView comment;
	
	public TitlePopup(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * 构造
	 * @param context
	 * @param width
	 * @param height
	 */
	public TitlePopup(Context context, int width, int height) {
		this.mContext = context;

		//添加文字
		mActionItems.add(new ActionItem("关注"));
		mActionItems.add(new ActionItem("反馈"));
		//设置view大小和样式
		setFocusable(true);
		setTouchable(true);
	    setOutsideTouchable(true);
		setWidth(width);
		setHeight(height);
		// A background drawable together with outside touch lets a touch outside the popup dismiss
		// it.
		setBackgroundDrawable(new BitmapDrawable());
		//加载布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.comment_popu, null);
		setContentView(view);
		priase = (TextView)view.findViewById(R.id.popu_praise);
		comment = (TextView)view.findViewById(R.id.popu_comment);
		priase.setOnClickListener(onclick);
		comment.setOnClickListener(onclick);
	}
	
	/**
	 * 显示 , 显示文字也改变
	 * @param c
	 */
	public void show(View c, String title_left ,String tiele_right, Object tag){
		// Overwrites the titles of items 0 and 1, so the new texts also persist for later show(c,
		// tag) calls.
		ActionItem mActionItem=null;
		mActionItem = mActionItems.get(0);
		mActionItem.mTitle=title_left;
		mActionItem = mActionItems.get(1);
		mActionItem.mTitle=tiele_right;
		show(c,tag);
	}
	
	/**
	 * 显示弹窗
	 * @param c
	 */
	public void show(View c, Object tag){
		c.getLocationOnScreen(mLocation);
		priase.setText(mActionItems.get(0).mTitle);
		comment.setText(mActionItems.get(1).mTitle);
		// x places the popup LIST_PADDING pixels right of the anchor, and y centres it. For
		// example, a popup height of 60 and an anchor height of 40 give y = anchorY - 10.
		showAtLocation(c, Gravity.NO_GRAVITY, mLocation[0] +c.getWidth()  + LIST_PADDING, mLocation[1] -(this.getHeight()-c.getHeight())/2 );
		data=tag;
	}
	/**
	 * 监听点击选择
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dismisses before calling back, so the listener runs with the popup already closed.
			dismiss();
			switch (v.getId()) {
			case R.id.popu_praise:
				// The praise view maps to item 0 and the comment view to item 1, matching the
				// texts set in show.
				mItemOnClickListener.onItemClick(mActionItems.get(0),0, data);
				break; 
			case R.id.popu_comment:
				mItemOnClickListener.onItemClick(mActionItems.get(1),1, data);
				break;

			default:
				break;
			}
			
		}
	};
	/**
	 * 添加明细
	 * @param action
	 */
	private void addAction(ActionItem action) {
		if(action != null) {
			mActionItems.add(action);
		}
	}
	
	/**
	 * 清理明细
	 */
	public void cleanAction() {
		if(mActionItems.isEmpty()) {
			mActionItems.clear();
		}
	}
	
	/**
	 * 从index位置得到action
	 * @param index
	 * @return
	 */
	public ActionItem getAction(int index){
		// An out-of-range index returns null instead of throwing.
		if(index < 0 || index >= mActionItems.size()) return null;
		return mActionItems.get(index);
	}
	
	/**
	 * 设置点击选项的监听
	 */
    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
    	this.mItemOnClickListener = onItemOnClickListener;
	}	
}
