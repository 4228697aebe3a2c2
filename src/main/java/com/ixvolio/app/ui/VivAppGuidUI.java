/*
 * Shows a signing-guide screen whose body is the HTML text passed in the "data" intent extra. The
 * title-bar right button and the options menu are set up to do nothing.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.widget.TextView;

import com.ixvolio.app.R;

/**
 * 电子协议服务指引页面
 */

public class VivAppGuidUI extends CommonBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.viv_app_guid);
		initView();
	}

	@Override 
	public void initView() {
		setTitle("签约指引");
		setRightInfo(0);
		// Without the "data" extra, the text view keeps its layout content.
		if(hasExtra("data")){
			String info = getIntent().getStringExtra("data");
			TextView tv = (TextView) findViewById(R.id.info_tv);
			tv.setText(Html.fromHtml(info));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu items.
		return true;
	}
	@Override
	protected void handleRight() {
		//隐藏
	}

}
