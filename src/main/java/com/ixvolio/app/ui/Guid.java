/*
 * Activity that shows the guid layout and, half a second after creation, opens the login dialog
 * via UIHelper from a Handler bound to the main thread.
 */
package com.ixvolio.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.ixvolio.app.R;
import com.ixvolio.app.common.UIHelper;

public class Guid extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.guid);

			new Handler().postDelayed(new Runnable() {
				public void run() {
					UIHelper.showLoginDialog(Guid.this);
				}
			}, 500);
	}
}
