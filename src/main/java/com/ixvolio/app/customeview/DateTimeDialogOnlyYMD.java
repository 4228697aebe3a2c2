package com.ixvolio.app.customeview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog picking a date (year, month, day). A field the caller does not show is taken as its
 * first value (January, day 1). OK reports the date to the listener; hideOrShow toggles it.
 */
public class DateTimeDialogOnlyYMD extends AlertDialog implements DialogInterface.OnClickListener {

	public interface MyOnDateSetListener {
		public void onDateSet(Date date);
	}

	private final DatePicker mDatePicker;
	private final MyOnDateSetListener mListener;
	private final boolean mShowMonth;
	private final boolean mShowDay;

	public DateTimeDialogOnlyYMD(Context context, MyOnDateSetListener listener,
			boolean isShowYear, boolean isShowMonth, boolean isShowDay) {
		super(context);
		mListener = listener;
		mShowMonth = isShowMonth;
		mShowDay = isShowDay;
		mDatePicker = new DatePicker(context);
		setView(mDatePicker);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	public void hideOrShow() {
		if (isShowing()) {
			dismiss();
		} else {
			show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE && mListener != null) {
			Calendar c = Calendar.getInstance();
			// Clearing sets the time to local midnight. For example, a day of 15 with the month
			// hidden gives January 15 of the chosen year.
			c.clear();
			c.set(mDatePicker.getYear(), mShowMonth ? mDatePicker.getMonth() : 0,
					mShowDay ? mDatePicker.getDayOfMonth() : 1);
			mListener.onDateSet(c.getTime());
		}
		dismiss();
	}
}
