/*
 * Builds an expandable list inside a scroll view by turning every group and child of an
 * ExpandableListAdapter into plain nested LinearLayouts, with no row recycling. fillLinearLayout
 * rebuilds the whole tree whenever the adapter is set or reports a change. It records each group's
 * detail container in grplst at that group's index. Expand, collapse and switch calls then only
 * toggle that container's visibility, swap the indicator image held as the title layout's second
 * child, and notify the optional listeners. selectpos remembers the last group opened through
 * expandGroup so that a rebuild reopens it.
 */
package com.ixvolio.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixvolio.app.R;

import java.util.ArrayList;
import java.util.List;

public class EditableExpandListView extends ScrollView{
	private Context context;
	private LinearLayout mainLayout;
	/**
	 * Detail (children) container of each group, indexed by group position; its visibility is the
	 * group's expanded state, and every expand, collapse and status call reads it.
	 */
	private List<View >  grplst = new ArrayList<View>();
	private ExpandableListAdapter mAdapter;
	public interface OnGroupCollapseListener {
	    void onGroupCollapse(int position);
	}
	public interface OnGroupExpandListener {
	    void onGroupExpand(int position);
	}
	private OnGroupCollapseListener mOnGroupCollapseListener;
	private OnGroupExpandListener mOnGroupExpandListener;
	//收起时候的图标
	private int mIndicatorLeft_collapse_icon = R.drawable.expander_right;
	//展开时候的图标
	private int mIndicatorLeft_expand_icon = R.drawable.expander_down;	
	/**
	 * Indicator drawable picked from isExpanded for the group currently being built in
	 * fillLinearLayout.
	 */
	private int mIndicatorLeft;
	/**
	 * Initial state applied to every group on each rebuild and passed to getGroupView, so a change
	 * takes effect only at the next fillLinearLayout.
	 */
	private boolean isExpanded = false;
	//只许展开一个节点
	private boolean expandOnlyOneGroup = false;
	//是否显示节点前面的图标
	private boolean hasIndicator = true;

	/**
	 * Last position passed to expandGroup, or -1 if none; fillLinearLayout re-expands it after
	 * rebuilding, and collapseGroup does not reset it.
	 */
	private int selectpos = -1;
	public EditableExpandListView(Context context) {
		super(context);
		this.context=context;
		initContainerLayout();
	}
	public EditableExpandListView (Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initContainerLayout();
	}
	
	public boolean isExpandOnlyOneGroup() {
		return expandOnlyOneGroup;
	}
	public boolean isHasIndicator() {
		return hasIndicator;
	}
	public void setHasIndicator(boolean hasIndicator) {
		this.hasIndicator = hasIndicator;
	}
	
	public void setExpandOnlyOneGroup(boolean expandOnlyOneGroup) {
		this.expandOnlyOneGroup = expandOnlyOneGroup;
	}
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}
	/**
	 * A ScrollView takes a single direct child, so all group views go into this one vertical
	 * layout.
	 */
	private void initContainerLayout(){
		mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         addView(mainLayout);	
	}
	 /**
	  * One observer instance is kept so setAdapter can unregister it from the previous adapter
	  * before registering it on the new one.
	  */
	 private ListDataSetObserver mDataSetObserver = new ListDataSetObserver(this);
	 /**
	  * Passing null detaches from the old adapter but leaves the current views in place, since no
	  * rebuild runs.
	  */
	 public void setAdapter(ExpandableListAdapter adapter) {
		 if (mAdapter != null) {
			 mAdapter.unregisterDataSetObserver(mDataSetObserver);
		 }
		 mAdapter = adapter;
	     if (mAdapter != null) {
	            mAdapter.registerDataSetObserver(mDataSetObserver);
	            fillLinearLayout();
	        }
	 }
	 public ExpandableListAdapter getExpandableListAdapter(){
		 return mAdapter;
	 }
	 /**
	  * Discards and recreates every view on each call, and the adapter must already be set. Each
	  * group becomes a vertical layout holding a title RelativeLayout (group view first, optional
	  * indicator second) and a detail layout with all child views.
	  */
	 public void fillLinearLayout(){
		mainLayout.removeAllViews() ;
	    int grpcount = mAdapter.getGroupCount();
	    // Cleared together with the views so grplst indexes stay equal to group positions.
	    grplst.clear();
		for (int grppos = 0; grppos < grpcount; grppos++) { 
			LinearLayout grp_layout = getGroupLayout();
			mainLayout.addView(grp_layout,grppos);
			
			RelativeLayout grp_title_layout = getGroupTitleLayout(); 
			grp_layout.addView(grp_title_layout);
			
			// convertView is always null, so the adapter creates a fresh group view on every
			// rebuild.
			View v = mAdapter.getGroupView(grppos, isExpanded, null, grp_layout);
	    	// The group view spans the title's full width; the indicator added after it is drawn
	    	// on top at the left edge.
	    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    	params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    	grp_title_layout.addView(v, params);
    		if(hasIndicator==true){
    			if(isExpanded== true)
    				//默认展开时用展开图标
    				mIndicatorLeft = mIndicatorLeft_expand_icon;
    			else
    				//默认收起时用收起图标
    				mIndicatorLeft = mIndicatorLeft_collapse_icon;
    			//显示 图片
    			ImageView img = new ImageView(context);
    			img.setImageResource(mIndicatorLeft);
    			RelativeLayout.LayoutParams  imgparams = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
    			imgparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    			imgparams.addRule(RelativeLayout.CENTER_VERTICAL);
    			// Added as the title's child index 1, which the click handler and updateIndicator
    			// look up by index.
    			grp_title_layout.addView(img, imgparams);
    		}
	    	LinearLayout detail_layout = getGroupDetailLayout();
	    	// Added in group order, so grplst.get(grppos) is this group's detail layout.
	    	grplst.add(detail_layout);
	    	grp_layout.addView(detail_layout);
	    				
			int listcount = mAdapter.getChildrenCount(grppos);
			for(int i=0;i<listcount;i++) 
			{
				boolean isLastChild = false;
				// Only the final child gets isLastChild true; with 3 children, child 2 is marked
				// last.
				if(i == listcount-1 || listcount==0)
					isLastChild = true;
				
				View  childView = mAdapter.getChildView(grppos, i, isLastChild, null, detail_layout);				
				detail_layout.addView(childView);
			}
            if(isExpanded == true)
            	detail_layout.setVisibility(View.VISIBLE);
            else
            	detail_layout.setVisibility(View.GONE); 

            // The group position is stored as the tag so the click listener knows which group was
            // tapped.
            grp_title_layout.setTag(new Integer(grppos));
            grp_title_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {                                 
	                 if(v.getTag()!=null){
		                 int pos = (Integer)v.getTag();
		                 switchGroup(pos);
		                 if(v instanceof RelativeLayout  && hasIndicator==true){
			                  // After switchGroup has changed the state, the image at child index
			                  // 1 is set from the new visibility.
			                  ImageView img = (ImageView)((RelativeLayout)v).getChildAt(1);
			                  int grpstatus = getGroupStatus(pos);
			                  img.setImageResource((grpstatus== View.VISIBLE) ? mIndicatorLeft_expand_icon : mIndicatorLeft_collapse_icon);
		                  }
	                  }
				}
            });				            
		}
		// Reapplies the remembered group after a rebuild; with expandOnlyOneGroup this also
		// collapses the others.
		if(selectpos != -1)
			expandGroup(selectpos);     
	 }
	 /**
	  * Outer per-group layout, full width, with height wrapping the title plus details.
	  */
	 public LinearLayout getGroupLayout(){
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new FrameLayout.LayoutParams(
	                 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));			
		return layout;
	 }
	 public RelativeLayout getGroupTitleLayout(){
		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		return layout;
	 }
	 public LinearLayout getGroupDetailLayout(){
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new FrameLayout.LayoutParams(
                 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));		
		return layout;
	 }
	 
	 
	public void refresh(){
		fillLinearLayout();
	}

	/**
	 * Both change and invalidation rebuild the whole list, the same as refresh.
	 */
	public class ListDataSetObserver extends DataSetObserver {
		private EditableExpandListView lstview;
		public ListDataSetObserver(EditableExpandListView lstview) {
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

	/**
	 * Out-of-range positions and already collapsed groups are ignored, so the listener fires only
	 * on a real state change.
	 */
	public void collapseGroup(int position) {
	    if (position < 0 || position >= grplst.size())
	        return;
	    if (grplst.get(position).getVisibility() == View.VISIBLE) {
	    	grplst.get(position).setVisibility(View.GONE);
	    	updateIndicator(position);
	        if (mOnGroupCollapseListener != null)
	            mOnGroupCollapseListener.onGroupCollapse(position);
	    }
	}
	
	/**
	 * Changes visibility without touching selectpos or other groups; expandGroup builds on this.
	 */
	public void expandGroupEx(int position) {
	    if (position < 0 || position >= grplst.size())
	        return;
	    if (grplst.get(position).getVisibility() != View.VISIBLE) {
	    	grplst.get(position).setVisibility(View.VISIBLE);
	    	updateIndicator(position);
	        if (mOnGroupExpandListener != null)
	            mOnGroupExpandListener.onGroupExpand(position);
	    }
	}

	/**
	 * selectpos is set even for an out-of-range position, and a later rebuild then has no effect
	 * for it. With expandOnlyOneGroup, every other visible group is collapsed, each firing the
	 * collapse listener.
	 */
	public void expandGroup(int position) {
		expandGroupEx(position);
		selectpos = position;
        if (expandOnlyOneGroup && grplst!=null) {
    		//收起其余已展开的节点
    		for(int i=0;i<grplst.size();i++){
    			if(i!=position){
    				if(grplst.get(i).getVisibility()==View.VISIBLE)
    					collapseGroup(i);
    			}
    		}
        }
	}
	/**
	 * Toggles on the detail container's current visibility, so INVISIBLE counts as collapsed and
	 * gets expanded.
	 */
	public void switchGroup(int position) {
	    if (position < 0 || position >= grplst.size())
	        return;
	    int flg = grplst.get(position).getVisibility() ;
	    if (flg == View.VISIBLE) {
	    	collapseGroup(position);
	    }else {
	    	expandGroup(position);
	    }
	}

	/**
	 * Out-of-range positions report GONE, so callers see them as collapsed.
	 */
	public int getGroupStatus(int position) {
	    if (position < 0 || position >= grplst.size())
	        return View.GONE;
	    return grplst.get(position).getVisibility() ;
	}
	/**
	 * Finds the indicator through the layout structure: the detail's parent is the group layout,
	 * its child 0 is the title, and the title's child 1 is the image. Any mismatch leaves the
	 * image unchanged.
	 */
	private void updateIndicator(int position) {
		if (!hasIndicator)
			return;
		View detail = grplst.get(position);
		if (!(detail.getParent() instanceof ViewGroup))
			return;
		View title = ((ViewGroup) detail.getParent()).getChildAt(0);
		if (title instanceof RelativeLayout) {
			View img = ((RelativeLayout) title).getChildAt(1);
			if (img instanceof ImageView)
				((ImageView) img).setImageResource((detail.getVisibility() == View.VISIBLE) ? mIndicatorLeft_expand_icon : mIndicatorLeft_collapse_icon);
		}
	}
	public void setOnGroupCollapseListener(OnGroupCollapseListener onGroupCollapseListener) {
	    mOnGroupCollapseListener = onGroupCollapseListener;
	}
	public void setOnGroupExpandListener(OnGroupExpandListener onGroupExpandListener) {
	    mOnGroupExpandListener = onGroupExpandListener;
	}
	
}
