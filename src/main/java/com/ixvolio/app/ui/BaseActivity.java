package com.ixvolio.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.AppManager;
import com.ixvolio.app.bean.User;

/**
 * Base of the app's screens: holds the application, the logged-in user's data, the loading
 * dialog, alerts and toasts, and receives the results of DataRequestTask through
 * inflateContentViews.
 */
public class BaseActivity extends Activity {

	/** Set when data shown by one screen was changed by another, so it reloads on resume. */
	private static boolean refreshData = false;

	protected AppContext mAppctx;

	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppctx = (AppContext) getApplication();
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	/** Looks up the screen's views; subclasses call it once their layout is set. */
	public void initView() {
	}

	/** Receives the result of a DataRequestTask run for the action act. */
	public void inflateContentViews(Object rspData, String act) {
	}

	/** Shows the title layout above the main layout. */
	protected void setView(int mainResId, int titleResId) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		getLayoutInflater().inflate(titleResId, root, true);
		View main = getLayoutInflater().inflate(mainResId, root, false);
		root.addView(main, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	public AppContext getContext() {
		return mAppctx;
	}

	public User getLoginUser() {
		return mAppctx.getCurUser();
	}

	public long getCurLogiUId() {
		return getLoginUser().getUid();
	}

	public String getCurLoginAcct() {
		return getLoginUser().getAcct();
	}

	public String getCurLoginUsrNam() {
		return getLoginUser().getUsrnam();
	}

	public String getCpycod() {
		return getLoginUser().getCpycod();
	}

	public String getCuremplvl() {
		return getLoginUser().getEmplvl();
	}

	public String getCurMobileRole() {
		return mAppctx.getCurMobileRole();
	}

	public boolean hasExtra(String name) {
		return getIntent().hasExtra(name);
	}

	public TextView getTextView(int id) {
		return (TextView) findViewById(id);
	}

	public int getColorByResId(int resId) {
		return getResources().getColor(resId);
	}

	public Drawable getDrawableByResId(int resId) {
		return getResources().getDrawable(resId);
	}

	public static boolean isRefreshData() {
		return refreshData;
	}

	public static void setRefreshData(boolean refresh) {
		refreshData = refresh;
	}

	public void showLoadingDialog(String msg) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setCancelable(false);
		}
		mLoadingDialog.setMessage(msg);
		if (!isFinishing()) {
			mLoadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void showAlertDialog(String msg) {
		showAlertDialog("提示", msg);
	}

	public void showAlertDialog(String title, String msg) {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	public void showAlertDialog(String title, String msg, DialogInterface.OnClickListener okListener) {
		showAlertDialog(title, msg, okListener, null, null);
	}

	/** Asks for a confirmation: okListener runs on "确定", cancelListener on "取消". */
	public void showAlertDialog(String title, String msg, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener, DialogInterface.OnCancelListener onCancel) {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", okListener)
				.setNegativeButton("取消", cancelListener)
				.setOnCancelListener(onCancel).show();
	}

	public void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showSoftInputMethod(EditText edit) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideSoftInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
