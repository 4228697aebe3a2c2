/*
 * Shows the current user's Leave records in a pull-to-refresh list and lets the user submit a new
 * entry for the current day. onCreate inflates the layout, then initView wires the list, footer,
 * listeners and adapter and reads the login id, and only then does search request
 * "findLeaveAppmsgByUid" with that id. The response arrives in inflateContentViews, which hands a
 * successful result to showResult. showResult refills the shared datalist, puts a placeholder row
 * first when no record falls on today, and redraws. Tapping the icon of a row whose appid is 0
 * opens an input dialog; its text is sent as "saveLeaveApp", and a successful save reloads the
 * list.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.base.CommonAdapter;
import com.ixvolio.app.adapter.base.ViewHolder;
import com.ixvolio.app.bean.Leave;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.LeaveAppmsgResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeaveAppUI extends CommonBaseActivity {

	private PullToRefreshListView listview;
	/**
	 * Owned by this activity and handed to the adapter by reference, so it is refilled in place
	 * rather than replaced.
	 */
	private List<Leave> datalist = new ArrayList<Leave>();
	/**
	 * Stays 0 until initView reads the logged-in id, which is why onCreate calls initView before
	 * search.
	 */
	private long uid = 0;
	private String usrnam;
	private BaseAdapter adapter = null;
	private View footer;
	private TextView foot_more;
	private ProgressBar foot_progress;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Formats only the time of day shown on each row, for example a record made at 09:30 shows
	 * "09:30".
	 */
	private SimpleDateFormat df = new SimpleDateFormat("HH:mm");
	/**
	 * Day-only pattern, so two instants compare equal when they fall on the same calendar day,
	 * whatever their times.
	 */
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.leaveappui);
		initView();
		search();
	}

	@Override
	public void initView() {
		this.setTitle("离线申请");
		this.setRightInfo(0);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		foot_more = (TextView) footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) footer
				.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter is called, which older ListView versions require.
		listview.addFooterView(footer);
		listview.setOnRefreshListener(new RefreshListener());
		listview.setOnScrollListener(new ScrollListener());
		uid = getCurLogiUId();
		usrnam = getCurLoginUsrNam();
		adapter = new CommonAdapter<Leave>(this, datalist,
				R.layout.leaveappui_item) {

			@Override
			public void convert(int position, ViewHolder helper, Leave item) {
				TextView datetv = (TextView) helper.getView(R.id.datetv);
				TextView monthtv = (TextView) helper.getView(R.id.monthtv);
				TextView apptimtv = (TextView) helper.getView(R.id.apptimtv);
				TextView apprtimtv = (TextView) helper.getView(R.id.apprtimtv);
				TextView appmsgtv = (TextView) helper.getView(R.id.appmsgtv);
				TextView apprmsgtv = (TextView) helper.getView(R.id.apprmsgtv);
				ImageView img = (ImageView) helper.getView(R.id.img_follow);

				// Rows with no credat fall back to the current moment for the day and month
				// badges.
				java.util.Date optdat = new java.util.Date();
				if (item.credat != null) {
					optdat = item.credat;
				}

				// Date.getDate gives the day of the month and getMonth counts from 0, so a credat
				// in March on the 5th shows "5" and "3月".
				datetv.setText(String.valueOf(optdat.getDate()));
				monthtv.setText(String.valueOf(optdat.getMonth() + 1) + "月");

				// The creusr block is shown only for a nonzero creusr; a null info prints as an
				// empty text after the colon, e.g. "name:".
				if (item.creusr != 0) {
					apptimtv.setText(item.credat == null ? "" : df
							.format(item.credat));
					appmsgtv.setText(item.creusrnam
							+ ":"
							+ (item.info == null ? "" : item.info));
					helper.getConvertView().findViewById(R.id.layout_app)
							.setVisibility(View.VISIBLE);
				} else {
					helper.getConvertView().findViewById(R.id.layout_app)
							.setVisibility(View.GONE);
				}

				// The apprusr block is hidden when apprusr is 0 and otherwise shows apprdat as
				// HH:mm next to "apprusrnam:apprmsg".
				if (item.apprusr != 0) {
					helper.getConvertView().findViewById(R.id.layout_appr)
							.setVisibility(View.VISIBLE);
					apprtimtv.setText(item.apprdat == null ? "" : df
							.format(item.apprdat));
					apprmsgtv.setText(item.apprusrnam + ":" + item.apprmsg);
				} else {
					helper.getConvertView().findViewById(R.id.layout_appr)
							.setVisibility(View.GONE);
				}

				// Each apprsta value "C", "Y" or "N" selects its own icon drawable.
				if ("C".equals(item.apprsta)) {
					img.setBackgroundResource(R.drawable.leave_normal);
				}
				if ("Y".equals(item.apprsta)) {
					img.setBackgroundResource(R.drawable.leave_green);
				}
				if ("N".equals(item.apprsta)) {
					img.setBackgroundResource(R.drawable.leave_red);
				}

				// The appid stored as the tag is what the click handler tests, so the handler
				// needs no reference to the row's position.
				img.setTag(item.appid);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// A nonzero appid only shows a toast; the dialog opens only for appid 0,
						// which includes the placeholder row built in showResult.
						if ((Long) v.getTag() != 0) {
							showLongToast("今天已经进行了离线申请了!");
						} else {
							final EditText inputServer = new EditText(
									LeaveAppUI.this);
							inputServer.setFocusable(true);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									LeaveAppUI.this);
							builder.setTitle("离线申请").setView(inputServer)
									.setNegativeButton("关闭", null);
							builder.setPositiveButton("提交",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											String info = inputServer.getText()
													.toString();
											// The typed text is sent as-is, empty text included;
											// the reply is handled under "saveLeaveApp" in
											// inflateContentViews.
											new DataRequestTask(LeaveAppUI.this,
													"saveLeaveApp")
													.execute(info);
										}
									});
							builder.show();
						}
					}
				});

			}
		};
		listview.setAdapter(adapter);
	}

	@Override
	protected void handleRight() {

	}

	public void search() {

		new DataRequestTask(this, "findLeaveAppmsgByUid").execute(uid);
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		if ("findLeaveAppmsgByUid".equals(act)) {
			if (rspData instanceof LeaveAppmsgResult) {
				LeaveAppmsgResult result = (LeaveAppmsgResult) rspData;
				if (result.isSuccessful()) {
					showResult(result);
					// showResult ends the refresh and hides the footer progress itself, so the
					// code below runs only on failure or an unexpected response type.
					return;
				} else {
					showLongToast(result.getMsg());
				}
			}
			listview.onRefreshComplete(getString(R.string.pull_to_refresh_update)
					+ new Date().toLocaleString());
			foot_progress.setVisibility(View.GONE);
		} else if ("saveLeaveApp".equals(act)) {
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					showLongToast("提交离线申请成功");
					// After a successful save the list is fetched again so the new entry replaces
					// the placeholder row.
					new DataRequestTask(this, "findLeaveAppmsgByUid", false)
							.execute(uid);
				} else {
					showLongToast(result.getMsg());
				}
			}
		}

	}

	public void showResult(LeaveAppmsgResult result) {
		datalist.clear();
		datalist.addAll(result.getLeavelst());

		// 检查列表里有没有自身的离线申请记录，如果没有手动补加一条
		boolean hasToday = false;
		// Today's date string, e.g. a credat from earlier today at 08:15 formats to the same
		// string and sets hasToday.
		String d = sdf2.format(new Date());
		for (Leave dto : datalist) {
			if (dto.credat != null && d.equals(sdf2.format(dto.credat))) {
				hasToday = true;
				break;
			}
		}
		if (!hasToday) {
			Leave dto = new Leave();
			dto.appid = 0;
			dto.credat = new Date();
			dto.creusr = uid;
			dto.creusrnam = usrnam;
			// Inserted at index 0 with appid 0 so the top row always offers the tap-to-apply
			// dialog when no record exists for today.
			datalist.add(0, dto);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update)
				+ new Date().toLocaleString());

		if (datalist.size() > 0) {
			foot_more.setText("");
		} else {
			foot_more.setText("无记录，到户外多刷新几次试一下！");
		}
		foot_progress.setVisibility(View.GONE);

	}

	class RefreshListener implements PullToRefreshListView.OnRefreshListener {
		@Override
		public void onRefresh() {
			search();
		}
	}

	class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The pull-to-refresh list needs the scroll state forwarded to track its header.
			listview.onScrollStateChanged(view, scrollState);
			if (datalist.size() == 0) {
				return;
			}
		}
	}

}
