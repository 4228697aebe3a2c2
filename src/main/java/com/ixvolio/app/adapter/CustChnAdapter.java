/*
 * Feeds an expandable list of OrgMsgGroup groups, each labelled with its grpnam, whose OrgMsg
 * children show their orgnam. Tapping a child passes that OrgMsg to closeDlg on the hosting
 * CustChnDlg; when the context is of any other type, taps do nothing.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.group.OrgMsgGroup;
import com.ixvolio.app.db.entities.OrgMsg;
import com.ixvolio.app.ui.CustChnDlg;
import com.loopj.android.image.SmartImageView;

import java.util.List;

/**
 * 客户渠道
 * 
 */
public class CustChnAdapter extends BaseExpandableListAdapter{

	private List<OrgMsgGroup> list;
	private int grpResId;
	private int childResId;
	private LayoutInflater mInflater;
    /**
     * Set only when the adapter is built with a CustChnDlg as its context.
     */
    private CustChnDlg dlg;
	public CustChnAdapter(Context context,
			List<OrgMsgGroup> list, int grpResId, int childResId) {
		this.grpResId = grpResId;
		this.childResId = childResId;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(context instanceof CustChnDlg){
			dlg = (CustChnDlg)context;
		}
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only the outer list is checked for null; each group's getLst() is used as returned.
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

	/**
	 * All group and child ids are 0 and hasStableIds is false, so the list cannot use ids to tell
	 * rows apart.
	 */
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
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(grpResId, null);
		}

		// 设置控件集

		OrgMsgGroup obj = list.get(groupPosition);
		SmartImageView view = (SmartImageView) convertView
				.findViewById(R.id.ctgimg);
		TextView grpnamtv = (TextView) convertView
				.findViewById(R.id.tv_grouptitle);

		grpnamtv.setText(obj.grpnam);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent){
		
		if (convertView == null) {
			convertView = mInflater.inflate(childResId, null);
			
		}
		
		OrgMsgGroup grpobj = list.get(groupPosition);
		final OrgMsg obj = grpobj.getLst().get(childPosition);
		
		// The row's OrgMsg is stored as the view's tag on every bind, so the click handler reads
		// the row now shown rather than the one the view was first built for; a null child is
		// stored the same way.
		convertView.setTag(obj);
		// 设置控件集
		if (obj != null) {
			TextView itmnamtv = (TextView) convertView
					.findViewById(R.id.tv_itemnam);

			itmnamtv.setText(obj.orgnam);
		}

		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				OrgMsg obj = (OrgMsg)v.getTag();
				if(dlg != null){
					dlg.closeDlg(obj);
				}
			}
		});
		return convertView;
	}

	/**
	 * Children report as not selectable, so taps are handled by the click listener set on each
	 * child view.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
