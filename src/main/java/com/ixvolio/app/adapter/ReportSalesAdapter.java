/*
 * Shows a two-level sales report in which each group row totals its products' month and current
 * figures, and each child row shows one product's month quantity next to two editable
 * current-quantity fields. Typing in a child field parses the value into the product's tv2 or tv3,
 * sums that field over the group, and writes the total into the group's TextView held on the
 * XiaoliangGroup. That text change then fires TextChange or TextChange2, which add every group's
 * dangban or bdangban to every product's soon_sale or soon_bsale and show the result in the
 * activity's total view. Child watchers depend on grptext and grptext2, which only getGroupView
 * sets. Each watcher is stored in a view tag so the next bind of a recycled view can remove it
 * first.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.SaleRptProdBean;
import com.ixvolio.app.bean.XiaoliangGroup;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.ui.ReportSalesUI;

import java.text.DecimalFormat;
import java.util.List;

public class ReportSalesAdapter extends BaseExpandableListAdapter{
	/**
	 * Stays null unless the constructor's context is a ReportSalesUI; getGroupView writes the
	 * report totals into views looked up through it.
	 */
	private ReportSalesUI activity;
	private List<XiaoliangGroup> list;
	private LayoutInflater mInflater;
	private int grpResId,childResId;
	/**
	 * Formats with grouping separators and no decimals, so 1203.0 becomes "1,203"; TextChange
	 * strips the commas before parsing that text back.
	 */
	private DecimalFormat df = new DecimalFormat("#,###");
	private DecimalFormat ndf = new DecimalFormat("0.00");
	public ReportSalesAdapter(Context context, List<XiaoliangGroup> list,int grpResId,int childResId) {
		this.grpResId=grpResId;
		this.childResId=childResId;
		this.list = list;
		if(context instanceof ReportSalesUI){
			activity=(ReportSalesUI)context;
		}
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getGroupCount() {
		return list == null?0:list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list == null?0:list.get(groupPosition).getLst().size() ; 
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list == null?null:(XiaoliangGroup)list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list == null?null:(SaleRptProdBean)list.get(groupPosition).getLst().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is 0 and hasStableIds returns false, so the list cannot tell rows apart by id.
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
		// cout and cout2 total this group only, while month1 to day2 total every group; month1 to
		// day2 cast each product to int before adding, so msale values 1.6 and 2.7 give month1 3,
		// while cout for the same group gives (int)4.3 = 4.
		double cout = 0;
		double cout2 = 0;
		int month1 = 0;
		int day1 = 0;
		int month2 = 0;
		int day2 = 0;
		for (XiaoliangGroup grp : list){
			for(SaleRptProdBean ord : grp.getLst()){
			 month1 += ((int)ord.msale);
			 month2 += ((int)ord.mbsale);
			 day1 += ((int)ord.soon_sale);
			 day2 += ((int)ord.soon_bsale);
			}
		}
		
		XiaoliangGroup obj = list.get(groupPosition);
		for(int i=0;i<obj.getLst().size();i++){
			cout = cout + obj.getLst().get(i).msale;
			cout2 = cout2 + obj.getLst().get(i).mbsale;
		}
		TextView kpitv = (TextView) convertView.findViewById(R.id.title_tv);
		TextView month = (TextView) convertView.findViewById(R.id.monthsales);
		TextView tv1 = (TextView) convertView.findViewById(R.id.todaysales);
		TextView months = (TextView) convertView.findViewById(R.id.monthbsales);
		TextView tv2 = (TextView) convertView.findViewById(R.id.todaybsales);
		// The bulk-total view is hidden, but its text is still set and watched, so grptext2 stays
		// current.
		tv2.setVisibility(View.GONE);
		// TextWa and TextWa1 write the group sums into these views, so a child edit only reaches a
		// group that has been bound at least once.
		obj.grptext = tv1;
		obj.grptext2 = tv2;
		double q=0,x=0;
		for(int i=0;i<obj.getLst().size();i++){
			q = q + obj.getLst().get(i).soon_sale;
			x = x + obj.getLst().get(i).soon_bsale;
		}
		
		// The watchers from an earlier bind are taken off first, so setting this text fires none.
		dropWatcher(tv1, R.id.todaysales);
		dropWatcher(tv2, R.id.todaybsales);
		tv1.setText(""+(int)q);
		tv2.setText(""+(int)x);
		kpitv.setText(obj.ctgnam);
		month.setText(""+(int)cout);
		months.setText(""+(int)cout2);
		activity.getTextView(R.id.todaysale).setText("当班：");
		activity.getTextView(R.id.todayzsale).setText(""+day1);
		activity.getTextView(R.id.todaybsale).setText(""+day2);
		activity.getTextView(R.id.todaysale).setVisibility(View.VISIBLE);
		activity.getTextView(R.id.todayzsale).setVisibility(View.VISIBLE);
		activity.getTextView(R.id.todaybsale).setVisibility(View.GONE);
		activity.getTextView(R.id.xiang1).setVisibility(View.GONE);
		// Every group points at the same two activity views, so any group's watcher overwrites the
		// one grand total.
		obj.todaysale = activity.getTextView(R.id.todayzsale);
		obj.todaybsale = activity.getTextView(R.id.todaybsale);
		activity.getTextView(R.id.monthsale).setText("月累："+month1);
		activity.getTextView(R.id.monthsale).setVisibility(View.VISIBLE);
		// Added after the text is set, so these watchers fire only when a child watcher later
		// rewrites tv1 or tv2.
		putWatcher(tv1, R.id.todaysales, new TextChange(obj));
		putWatcher(tv2, R.id.todaybsales, new TextChange2(obj));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {      
			convertView = mInflater.inflate(childResId, null);      
		} 
		final XiaoliangGroup grpobj = list.get(groupPosition);
		final SaleRptProdBean item = (SaleRptProdBean)grpobj.getLst().get(childPosition);
		TextView kpitv = (TextView) convertView.findViewById(R.id.title1_tv);
		final EditText yltv = (EditText) convertView.findViewById(R.id.yltv);
		final EditText qttv = (EditText) convertView.findViewById(R.id.qttv);
		final EditText bqtv = (EditText) convertView.findViewById(R.id.bqttv);
		yltv.setHint("整装");
		bqtv.setHint("散装");
		kpitv.setText("      -"+item.prodnam + item.spec);
		// A null key listener stops keyboard input, so the month figure is display-only.
		qttv.setText(""+(int)(item.msale));
		qttv.setKeyListener(null); 
		dropWatcher(yltv, R.id.yltv);
		dropWatcher(bqtv, R.id.bqttv);
		// The watchers are detached at this point, so binding shows soon_sale without writing it
		// into tv2 or recomputing the group total.
		yltv.setText((int)item.soon_sale+"");
		bqtv.setText((int)item.soon_bsale+"");
		item.edttv = yltv;
		item.bedttv = bqtv;
		yltv.setTag(item);
		bqtv.setTag(item);
		// The watchers from the previous bind were removed above, so a recycled EditText runs
		// only the watcher for its current item.
		putWatcher(yltv, R.id.yltv, new TextWa(grpobj,item));
		putWatcher(bqtv, R.id.bqttv, new TextWa1(grpobj,item));
		// Clearing on focus runs the attached TextWa with empty text, which sets item.tv2 to 0 and
		// lowers the group total at once.
		yltv.setOnFocusChangeListener(new View.OnFocusChangeListener() {  
			@Override  
			public void onFocusChange(View v, boolean hasFocus) {  
				if (hasFocus){
					yltv.setText("");
				}
			}  
		});
		bqtv.setOnFocusChangeListener(new View.OnFocusChangeListener() {  
			@Override  
			public void onFocusChange(View v, boolean hasFocus) {  
				if (hasFocus){
					bqtv.setText("");
				}
			}  
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	/**
	 * Removes the watcher stored under key and clears the tag; on a first bind the tag is null and
	 * nothing is removed.
	 */
	private void dropWatcher(TextView v, int key) {
		Object old = v.getTag(key);
		if (old instanceof TextWatcher) {
			v.removeTextChangedListener((TextWatcher) old);
		}
		v.setTag(key, null);
	}
	/**
	 * The key is the view's own id resource, reused as a tag key so dropWatcher can find this
	 * exact watcher later.
	 */
	private void putWatcher(TextView v, int key, TextWatcher w) {
		v.addTextChangedListener(w);
		v.setTag(key, w);
	}
	/**
	 * Parses the whole-unit field into item.tv2, with empty text counting as 0, then sums tv2 over
	 * the group; tv2 values 3 and 1200 show "1,203" in grptext. Text that is not a number makes
	 * parseDouble throw NumberFormatException.
	 */
	public class TextWa implements TextWatcher {
		private XiaoliangGroup obj;
		private SaleRptProdBean item;
		public TextWa(XiaoliangGroup grp,SaleRptProdBean item) {
			obj = grp;
			this.item = item;
		}



		@Override
		public void afterTextChanged(Editable s) {
			if(StringUtils.isEmpty(s.toString())){
				item.tv2 = 0;
			}else{
				item.tv2 = Double.parseDouble(s.toString());
			}
			double r = 0;
			for(SaleRptProdBean srbean : obj.getLst()){
				r += srbean.tv2;
			}
			obj.grptext.setText(df.format(r));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * Works like TextWa but on tv3 and the hidden grptext2.
	 */
	public class TextWa1 implements TextWatcher {
		private XiaoliangGroup obj;
		private SaleRptProdBean item;
		public TextWa1(XiaoliangGroup grp,SaleRptProdBean item) {
			obj = grp;
			this.item = item;
		}


		@Override
		public void afterTextChanged(Editable s) {
			if(StringUtils.isEmpty(s.toString())){
				item.tv3 = 0;
			}else{
				item.tv3 = Double.parseDouble(s.toString());
			}
			double r = 0;
			for(SaleRptProdBean srbean : obj.getLst()){
				r += srbean.tv3;
			}
			obj.grptext2.setText(df.format(r));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}
	/**
	 * Runs when a group's grptext changes; "1,203" becomes 1203 in dangban, and with product
	 * soon_sale totals of 50 the activity shows "1,253". The "#,###" pattern emits no fraction
	 * digits, so parseInt receives a whole number.
	 */
	public class TextChange implements TextWatcher {
		private XiaoliangGroup obj;
		public TextChange(XiaoliangGroup grp) {
			obj = grp;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(!StringUtils.isEmpty(s.toString()) && s!=null){
				String str = s.toString().replace(",", "");
				obj.dangban = Integer.parseInt(str);
			}else{
				obj.dangban=0;
			}
			double r = 0,x = 0;
			for(XiaoliangGroup srbean : list){
				r += srbean.dangban;
				for(SaleRptProdBean ord : srbean.getLst()){
					x = x+ord.soon_sale;
				}
			}
			obj.todaysale.setText(df.format(r+x));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
	/**
	 * Works like TextChange but on bdangban and soon_bsale, writing into todaybsale.
	 */
	public class TextChange2 implements TextWatcher {
		private XiaoliangGroup obj;
		public TextChange2(XiaoliangGroup grp) {
			obj = grp;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(!StringUtils.isEmpty(s.toString()) && s!=null){
				String str = s.toString().replace(",", "");
				obj.bdangban = Integer.parseInt(str);
			}else{
				obj.bdangban=0;
			}
			double r = 0,x = 0;
			for(XiaoliangGroup srbean : list){
				r += srbean.bdangban;
				for(SaleRptProdBean ord : srbean.getLst()){
					x = x+ord.soon_bsale;
				}
			}
			obj.todaybsale.setText(df.format(r+x));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}
}
