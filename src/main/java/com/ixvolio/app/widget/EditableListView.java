/*
 * Shows every item of a BaseAdapter as a row in one vertical LinearLayout inside a scroll view,
 * with no view recycling. Setting an adapter, a registered data-set change, refresh and
 * notifyDataSetChanged all run fillLinearLayout. That method drops every row and asks the adapter
 * for each view again, so the shown rows always match the adapter's count at the last rebuild.
 */
package com.ixvolio.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class EditableListView extends ScrollView{
	private Context context;
	private LinearLayout mainLayout;
	private BaseAdapter mAdapter;

	public EditableListView(Context context) {
		super(context);
		this.context=context;
		initContainerLayout();
	}
	public EditableListView (Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initContainerLayout();
	}
	public EditableListView (Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context=context;
		initContainerLayout();
	}
	
	/**
	 * A ScrollView accepts one direct child, so all rows go into this layout.
	 */
	private void initContainerLayout(){
		mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         addView(mainLayout);	
	}
	 /**
	  * Kept so the same observer can be unregistered when the adapter is replaced.
	  */
	 private ListDataSetObserver mDataSetObserver = new ListDataSetObserver(this);
	 public void setAdapter(BaseAdapter adapter) {
		 if (mAdapter != null) {
			 mAdapter.unregisterDataSetObserver(mDataSetObserver);
		 }
		 mAdapter = adapter;
	     if (mAdapter != null) {
	            mAdapter.registerDataSetObserver(mDataSetObserver);          
	            fillLinearLayout();
	        }
	 }
	 /**
	  * Requires an adapter. getView gets a null convertView and a null parent, so every row is
	  * newly created and is inserted at index i in order.
	  */
	 public void fillLinearLayout(){
		mainLayout.removeAllViews() ;
	    int count = mAdapter.getCount();
		for(int i=0;i<count;i++) 
		{
			View  itemview = mAdapter.getView(i, null, null);
			mainLayout.addView(itemview,i);
		}	
	 }
	public void refresh(){
		fillLinearLayout();
	}

	public class ListDataSetObserver extends DataSetObserver {
		private EditableListView lstview;
		public ListDataSetObserver(EditableListView lstview) {
			this.lstview = lstview;
		}
		@Override
		public void onChanged() {
			super.onChanged();
			lstview.fillLinearLayout();
		}
		@Override
		public void onInvalidated() {
			super.onInvalidated();
			lstview.fillLinearLayout();
		}
	}
	public void notifyDataSetChanged (){ 
	    fillLinearLayout();
	}
}
