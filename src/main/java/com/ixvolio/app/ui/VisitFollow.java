package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;

public class VisitFollow extends Visit {
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to be set before super.onCreate(), because that calls initData() and runs the first
		// search straight away.
		isOnlyCurDate = true;
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_title)).setText("路线跟进");
		Button leftbtn = (Button) findViewById(R.id.title_left_btn);
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closed through AppManager, not finish().
				AppManager.getAppManager().finishActivity(VisitFollow.this);
			}
		});
	}
}
