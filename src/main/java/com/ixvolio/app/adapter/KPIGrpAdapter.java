/*
 * Feeds an expandable list of KPI groups. Each group row shows the group's item name with figures
 * taken from the first MgrKPIMsg in that group, and each child row shows one MgrKPIMsg's
 * sub-organisation figures. Both kinds of row fill the same five text fields (name, target,
 * achieved, achievement rate and forecast) with one-decimal formatting and a 万 suffix for values
 * above 10000. A reach of -1 replaces the achieved value and the rate with '*'. IDs are constant
 * and not stable, and child rows cannot be selected.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.MgrKPIMsg;
import com.ixvolio.app.bean.group.KPIMsgGroup;

import java.text.DecimalFormat;
import java.util.List;

public class KPIGrpAdapter extends BaseExpandableListAdapter{
	
	private DecimalFormat df =new DecimalFormat("#,###");
	/**
	 * Formats every figure shown with one digit after the point, so 25 becomes 25.0.
	 */
	private DecimalFormat ndf=new DecimalFormat("0.0");
	private LayoutInflater mInflater; 
	private List<KPIMsgGroup> list;
	private int grpResId,childResId;

	public KPIGrpAdapter(Context context,List<KPIMsgGroup> list,int grpResId,int childResId){
		this.grpResId=grpResId;
		this.childResId=childResId;
		this.list=list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}
	
	@Override
	public int getGroupCount() {
		return list==null?0:list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's message list. Only a null outer list is
		// guarded, so each group must carry a non-null list.
		return list==null ? 0:list.get(groupPosition).getMlst().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list==null?null:list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list==null?null:list.get(groupPosition).getMlst().get(childPosition);
	}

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
			convertView = mInflater.inflate(grpResId,null);
		}
		KPIMsgGroup obj=list.get(groupPosition);
		TextView kpitv = (TextView)convertView.findViewById(R.id.kpi_tv);//名称
		TextView ratetv = (TextView)convertView.findViewById(R.id.rate_tv);//目标
		TextView reachtv = (TextView)convertView.findViewById(R.id.reach_tv);//达成
		TextView aimtv = (TextView)convertView.findViewById(R.id.aim_tv);//达成率
		TextView ndsale=(TextView)convertView.findViewById(R.id.nosign_tv);//预计
		
		// The header draws its figures from the group's first message, so each group's list must
		// hold at least one message. That same message also appears as child 0, showing its
		// sub-organisation fields.
		MgrKPIMsg item=obj.getMlst().get(0);
		kpitv.setText(obj.itmnam);
		
		if(item.reach==-1){//达成值为-1时显示*
			aimtv.setText("*");
			reachtv.setText("*");
		}else{
			// Rate is reach*100/aim, so a reach of 2500 against an aim of 10000 gives 25.0%. An
			// aim of 0 shows 0.0% instead of dividing.
			aimtv.setText(ndf.format(item.aim==0?0:item.reach*100/item.aim)+"%");
			// Values above 10000 are shown in units of ten thousand, so 30000 becomes 3.0万;
			// exactly 10000 stays 10000.0.
			if(item.reach>10000)
				reachtv.setText(ndf.format(item.reach/10000)+"万");
			else
				reachtv.setText(ndf.format(item.reach));
			
		}
		// Target and forecast are formatted even when reach is -1, so only the achieved value and
		// the rate become '*'.
		if(item.aim>10000)
			ratetv.setText(ndf.format(item.aim/10000)+"万");
		else
			ratetv.setText(ndf.format(item.aim));
		
		if(item.ndsale>10000)
			ndsale.setText(ndf.format(item.ndsale/10000)+"万");
		else 
			ndsale.setText(ndf.format(item.ndsale));
				
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(childResId,null);
		}
		KPIMsgGroup grpobj=list.get(groupPosition);
		MgrKPIMsg item=grpobj.getMlst().get(childPosition);
		
		
		TextView kpitv = (TextView)convertView.findViewById(R.id.kpi_tv);//名称
		TextView ratetv = (TextView)convertView.findViewById(R.id.rate_tv);//目标
		TextView reachtv = (TextView)convertView.findViewById(R.id.reach_tv);//达成
		TextView aimtv = (TextView)convertView.findViewById(R.id.aim_tv);//达成率
		TextView ndsale=(TextView)convertView.findViewById(R.id.nosign_tv);//预计
		
		kpitv.setText(item.suborgheader);
	
		// Child rows use the same sentinel and scaling rules as the header, applied to the sub*
		// fields of this child's message.
		if(item.subreach==-1){//达成值为-1时显示*
			aimtv.setText("*");
			reachtv.setText("*");
		}else{
			aimtv.setText(ndf.format(item.subaim==0?0:item.subreach*100/item.subaim)+"%");
			if(item.subreach>10000)
				reachtv.setText(ndf.format(item.subreach/10000)+"万");
			else
				reachtv.setText(ndf.format(item.subreach));
			
		}
		if(item.subaim>10000)
			ratetv.setText(ndf.format(item.subaim/10000)+"万");
		else 
			ratetv.setText(ndf.format(item.subaim));
		
		if(item.subndsale>10000)
			ndsale.setText(ndf.format(item.subndsale/10000)+"万");
		else 
			ndsale.setText(ndf.format(item.subndsale));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {		
		// Returning false means tapping a child row never selects it.
		return false;
	}

}
