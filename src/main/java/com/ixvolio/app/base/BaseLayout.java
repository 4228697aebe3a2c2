/*
 * Builds a RelativeLayout with an inflated title bar pinned to the top and an inflated content
 * layout filling the space below it; the one-argument constructor adds no children.
 */
package com.ixvolio.app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class BaseLayout extends RelativeLayout
{

	public BaseLayout(Context context)
	{
		super(context);
	}

	public BaseLayout(Context context,int contentView ,int titlebarView)
	{
		super(context);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		View titlebar = mInflater.inflate(titlebarView,null);
		addView(titlebar,topLayoutParams);
		
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		// The title bar's root view needs an id in its layout, since the content is placed below
		// titlebar.getId().
		mainLayoutParams.addRule(RelativeLayout.BELOW,titlebar.getId());
		addView(mInflater.inflate(contentView,null),mainLayoutParams);
	}
	

}
