package com.ixvolio.app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.AppException;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.result.UpdVerResult;

/**
 * Asks the server (checkVersion.do) whether a newer version of the app exists, and offers it.
 */
public class UpdateManager {

	private static UpdateManager instance;

	private boolean checkedUpdate = false;

	private UpdateManager() {
	}

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/** True once a check has been made in this run of the app. */
	public boolean isCheckedUpdate() {
		return checkedUpdate;
	}

	/**
	 * Checks the installed version against the server's. A newer version is offered in a dialog;
	 * with isShowMsg the user is also told when the app is current or the check failed.
	 */
	public void checkAppUpdate(final Context context, final boolean isShowMsg) {
		// Set before the request starts, so it is already true while the check is running or if it
		// fails.
		checkedUpdate = true;
		final AppContext app = (AppContext) context.getApplicationContext();
		String version = null;
		try {
			// If the lookup fails, version stays null and is still passed to checkVersion.
			version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogUtil.d("UpdateManager", e.toString());
		}
		new AsyncTask<String, Void, UpdVerResult>() {
			@Override
			protected UpdVerResult doInBackground(String... params) {
				try {
					return ApiClient.checkVersion(app, params[0]);
				} catch (AppException e) {
					// A failed request still yields a result carrying the exception's message, so
					// onPostExecute never receives null.
					UpdVerResult result = new UpdVerResult();
					result.setResultCod("5444");
					result.setMsg(e.getMessage());
					return result;
				}
			}

			@Override
			protected void onPostExecute(UpdVerResult result) {
				// A dialog or toast for an Activity that is closing would outlive its window, so
				// the result is dropped.
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				if (result.isSuccessful() && result.getIsUpdate() == 1) {
					showApkUpdateNoticeDialog(context, result);
				} else if (isShowMsg) {
					String msg = result.isSuccessful() ? "当前已是最新版本" : result.getMsg();
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				}
			}
		}.execute(version);
	}

	/**
	 * Offers the new version: "立即更新" opens its download address. When the company requires
	 * updates (MUSTUPDATEVERSION "Y") the dialog can't be put off.
	 */
	public void showApkUpdateNoticeDialog(final Context context, final UpdVerResult result) {
		// This is decided by the app-wide ApiConst setting, not by the server's reply.
		boolean must = "Y".equals(ApiConst.MUSTUPDATEVERSION);
		final DialogInterface.OnClickListener onUpdate = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.getUpdateUrl()));
						// Starting an Activity from a context that is not an Activity requires
						// FLAG_ACTIVITY_NEW_TASK.
						if (!(context instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						context.startActivity(intent);
					}
				};
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("发现新版本 " + (result.getNewVersion() == null ? "" : result.getNewVersion()))
				.setMessage(result.getUpdateMsg())
				.setCancelable(!must)
				.setPositiveButton("立即更新", onUpdate);
		if (!must) {
			builder.setNegativeButton("以后再说", null);
		}
		// getButton returns a button only once the dialog is shown, so the override comes after
		// show().
		final AlertDialog shown = builder.show();
		if (must) {
			// A plain AlertDialog button closes the dialog after its listener runs. Replacing the
			// view's click listener keeps a required update open after the tap.
			shown.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onUpdate.onClick(shown, DialogInterface.BUTTON_POSITIVE);
				}
			});
		}
	}
}
