/*
 * Drives an expandable list in which each MarketInfoGroup header shows its stytxt and each
 * MkInfoBean child shows a label and three editable fields. A child bind copies the bean's fldstr1
 * to fldstr3 into the fields and stores references from the bean to those EditTexts, so entered
 * values can be read back through the bean. When a view is recycled, its tag names the bean it
 * last served. That bean's typed text is saved into it first, and its field references are
 * replaced with the result of CheckMarketAdapter.detach before the fields are rebound.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.MkInfoBean;
import com.ixvolio.app.bean.group.MarketInfoGroup;

import java.text.DecimalFormat;
import java.util.List;

public class MarketInfoAdapter extends BaseExpandableListAdapter{
	
	private DecimalFormat df = new DecimalFormat("#,###"); 
	private DecimalFormat ndf = new DecimalFormat("0.0"); 
	
	private int grpResId;
	private int childResId;
	private List<MarketInfoGroup> list;
	private LayoutInflater mInflater;
	
	public MarketInfoAdapter(Context context, List<MarketInfoGroup> list, int resource, int childResId){
		super();
		this.grpResId = resource;
		this.childResId = childResId;
		this.list = list;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getGroupCount() {
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list gives 0; otherwise each group's getLst() must be non-null.
		return this.list == null ? 0 : this.list.get(groupPosition).getLst().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.list == null ? null : (MarketInfoGroup)this.list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.list == null ? null : (MkInfoBean)this.list.get(groupPosition).getLst().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child reports id 0, consistent with hasStableIds returning false.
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
		
		View view = null;  

		// Reuses a recycled header view when given, and inflates only when none is supplied.
		if (convertView == null) {  
			view = mInflater.inflate(this.grpResId, null);
		} else {  
			view = convertView;  
		}   
		
		MarketInfoGroup obj = this.list.get(groupPosition);
		
		TextView kpitv = (TextView)view.findViewById(R.id.title_tv);
		kpitv.setText(obj.stytxt); 

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		View view = null;  

		if (convertView == null) {  
			view = mInflater.inflate(this.childResId, null);
		} else {  
			view = convertView;  
		}   
		
		MarketInfoGroup grpobj = this.list.get(groupPosition); 
		MkInfoBean item = (MkInfoBean)grpobj.getLst().get(childPosition);
		TextView kpitv = (TextView)view.findViewById(R.id.title1_tv);
		EditText mntv = (EditText)view.findViewById(R.id.mntv);
		EditText yltv = (EditText)view.findViewById(R.id.yltv);
		EditText qttv = (EditText)view.findViewById(R.id.qttv);
		// Hand the recycled fields' text back to the bean they were bound to, in detached copies.
		Object tag = view.getTag();
		// A freshly inflated view has no tag, so nothing is saved; this must run before the
		// setText calls below, which would overwrite the previous bean's typed text.
		if (tag instanceof MkInfoBean) {
			MkInfoBean prev = (MkInfoBean)tag;
			// Saves only when the bean still points at this exact EditText object; the bean then
			// points at the object detach returns instead of the shared field.
			if (prev.fldstr1edt == mntv) { prev.fldstr1 = mntv.getText().toString(); prev.fldstr1edt = CheckMarketAdapter.detach(mntv); }
			if (prev.fldstr2edt == yltv) { prev.fldstr2 = yltv.getText().toString(); prev.fldstr2edt = CheckMarketAdapter.detach(yltv); }
			if (prev.fldstr3edt == qttv) { prev.fldstr3 = qttv.getText().toString(); prev.fldstr3edt = CheckMarketAdapter.detach(qttv); }
		}
		// Records which bean this view now serves, for the next recycle.
		view.setTag(item);
		 
		kpitv.setText("      -" + item.fldnam);  
		mntv.setHint(item.fldtip1);
		yltv.setHint(item.fldtip2);
		qttv.setHint(item.fldtip3); 
		//设置限定输入内容
		if("string".equals(item.fldsty))
		{
			// fldsty "string" allows text and "date" or "time" allows date and time input; any
			// other value, including null, falls to numeric input.
			mntv.setInputType(InputType.TYPE_CLASS_TEXT);
			yltv.setInputType(InputType.TYPE_CLASS_TEXT); 
			qttv.setInputType(InputType.TYPE_CLASS_TEXT);   
		}
		else if("date".equals(item.fldsty) || "time".equals(item.fldsty))
		{
			mntv.setInputType(InputType.TYPE_CLASS_DATETIME);
			yltv.setInputType(InputType.TYPE_CLASS_DATETIME); 
			qttv.setInputType(InputType.TYPE_CLASS_DATETIME);  
		}
		else
		{
			mntv.setInputType(InputType.TYPE_CLASS_NUMBER);
			yltv.setInputType(InputType.TYPE_CLASS_NUMBER); 
			qttv.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// Text is set after the input type, so it is shown under the new input type.
		mntv.setText(item.fldstr1);
		yltv.setText(item.fldstr2);
		qttv.setText(item.fldstr3);
		//设置对控件对象连接
		item.fldstr1edt = mntv;
		// These links are what a later recycle of this view compares against.
		item.fldstr2edt = yltv;
		item.fldstr3edt = qttv;

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows never register as selectable list items.
		return false;
	}
}
