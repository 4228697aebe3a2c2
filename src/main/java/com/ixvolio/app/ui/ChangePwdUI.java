/*
 * Lets the logged-in user change their password. The title-bar right action validates three text
 * fields and, if they pass, sends a "changepassword" request. A successful Result closes the
 * screen; a failed one shows its message.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;

public class ChangePwdUI extends CommonBaseActivity {
	private TextView oldpwdtxt;
	private TextView newpwdtxt;
	private TextView newpwd2txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.changpwd);

		setTitle("修改密码");
		setRightInfo(R.drawable.title_ok);
		oldpwdtxt = getTextView(R.id.oldpwd_txt);
		newpwdtxt = getTextView(R.id.newpwd_txt);
		newpwd2txt = getTextView(R.id.newpwd2_txt);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.change_pwd_ui, menu);
		return true;
	}

	/**
	 * The checks run in order and stop at the first failure, showing an alert and focusing the
	 * offending field. The request is sent only when all three fields are non-empty and the two
	 * new entries match.
	 */
	@Override
	protected void handleRight() {

		String oldpwd = oldpwdtxt.getText().toString();
		String newpwd = newpwdtxt.getText().toString();
		String new2pwd = newpwd2txt.getText().toString();
		if (StringUtils.isEmpty(oldpwd)) {
			showAlertDialog("温馨提示", "请输入原密码!");
			oldpwdtxt.requestFocus();
		} else if (StringUtils.isEmpty(newpwd)) {
			showAlertDialog("温馨提示", "请输入新密码!");
			newpwdtxt.requestFocus();
		} else if (StringUtils.isEmpty(new2pwd)) {
			showAlertDialog("温馨提示", "请重新输入原密码!");
			newpwd2txt.requestFocus();
		} else if (!newpwd.equals(new2pwd)) {
			showAlertDialog("温馨提示", "新密码和确认密码不一致，请重新输入!");
			newpwd2txt.requestFocus();
		} else {
			String acct = getCurLoginAcct();
			// The arguments go in the order account, old password, new password.
			// inflateContentViews below handles the matching "changepassword" action.
			new DataRequestTask(this, "changepassword").execute(acct, oldpwd, newpwd);

		}

	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Responses for other actions, and data that is not a Result, are ignored.
		if ("changepassword".equals(act) && (rspData instanceof Result)) {
			Result result = (Result) rspData;
			if (result.isSuccessful()) {
				finish();
			} else {
				showLongToast(result.getMsg());
			}

		}

	}
}
