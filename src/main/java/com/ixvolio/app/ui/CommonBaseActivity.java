/*
 * Gives screens a shared title bar with a back button, a title and a right-hand slot that holds
 * either an image button or a text link. Subclasses call setView first, which inflates their
 * layout together with the title bar and binds these views; only after that can setTitle and
 * setRightInfo be used. Both right-hand forms call handleRight, and back finishes the activity
 * through AppManager.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.common.LogUtil;

public abstract class CommonBaseActivity extends BaseActivity {
	
	public static final String TAG = "CommonBaseActivity"; 
	
	private Button mBtnRight = null;
	
	private View mLayoutBtnRight = null;
		
	private View mLayoutTxtRight = null;
	
	private TextView mRight = null; 
	
	private TextView mTitle = null;
	
	/**
	 * Called when either the right-hand text or the right-hand button is tapped.
	 */
	protected abstract void handleRight();
	
	protected void handleLeftBack() {
		AppManager.getAppManager().finishActivity();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a screen left open after logout closes when the user returns to
		// it.
		if (getLoginUser() == null) {
			finish();
		}
	}
	
	/**
	 * Image form: always hides the text form, and resId 0 hides the button as well.
	 */
	protected void setRightInfo(int resId){
		mLayoutTxtRight.setVisibility(View.GONE);
		if(resId == 0){
			mLayoutBtnRight.setVisibility(View.GONE);
		}else {
			mLayoutBtnRight.setVisibility(View.VISIBLE);
			mBtnRight.setBackgroundResource(resId);
		}
	}
	
	/**
	 * Text form: always hides the button, and null or "" leaves the slot empty.
	 */
	protected void setRightInfo(String opttxt) {
		mLayoutBtnRight.setVisibility(View.GONE);
		if (opttxt != null && !opttxt.equals("")) {
			mLayoutTxtRight.setVisibility(View.VISIBLE);
			mRight.setText(opttxt);
		} else {
			mLayoutTxtRight.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both overloads write to the title bar view instead of the window title, and fail if called
	 * before setView has bound it.
	 */
	public void setTitle(int resId){
		mTitle.setText(resId);
	}
	
	public void setTitle(CharSequence title){
		mTitle.setText(title);
	}
	
	protected void setView(int mainResId){
		LogUtil.d(TAG, "setView");
		super.setView(mainResId, R.layout.title_common);
		mTitle = (TextView)findViewById(R.id.txt_commontitle_title);
		mLayoutTxtRight = findViewById(R.id.layout_commontitle_txtright);
		mRight =(TextView)findViewById(R.id.txt_commontitle_right);
		mRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleRight();
			}
		});
		findViewById(R.id.btn_commontitle_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleLeftBack();
			}
		});
		
		mLayoutBtnRight = findViewById(R.id.layout_commontitle_btnright);
		mBtnRight = (Button)findViewById(R.id.btn_commontitle_right);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleRight();
			}
		});
		// Both right-hand forms start hidden until setRightInfo is called.
		mLayoutTxtRight.setVisibility(View.GONE);
		mLayoutBtnRight.setVisibility(View.GONE);
	}
	
	public void hideBackButton() {
		findViewById(R.id.btn_commontitle_back).setVisibility(View.GONE);
	}
	
	public void showBackButton() {
		findViewById(R.id.btn_commontitle_back).setVisibility(View.VISIBLE);
	}
	
}
