/*
 * Shows a DatePicker above a 24-hour TimePicker inside a ScrollView, both set from the given date
 * or from the current time when it is null. OK reads both pickers into one Date for the listener,
 * and either button closes the dialog.
 */
package com.ixvolio.app.customeview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog picking a date and a time, opened on the given date (now when null). OK reports the
 * chosen moment to the listener; hideOrShow toggles the dialog.
 */
public class DateTimeDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface MyOnDateSetListener {
		public void onDateSet(Date date);
	}

	private final DatePicker mDatePicker;
	private final TimePicker mTimePicker;
	private final MyOnDateSetListener mListener;

	public DateTimeDialog(Context context, Date date, MyOnDateSetListener listener) {
		super(context);
		mListener = listener;
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		mDatePicker = new DatePicker(context);
		// Calendar and DatePicker both count months from 0, so the month passes through unchanged.
		mDatePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		mTimePicker = new TimePicker(context);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setMinute(c.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mDatePicker);
		layout.addView(mTimePicker);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(layout);
		setView(scroll);
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);
	}

	/**
	 * Shows the dialog if hidden and hides it if shown; the pickers keep their values between
	 * showings.
	 */
	public void hideOrShow() {
		if (isShowing()) {
			dismiss();
		} else {
			show();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no listener, OK just closes the dialog as Cancel does.
		if (which == BUTTON_POSITIVE && mListener != null) {
			Calendar c = Calendar.getInstance();
			// clear() zeroes every field first, so the result has 0 seconds and 0 milliseconds
			// rather than those of the current time.
			c.clear();
			c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
					mTimePicker.getHour(), mTimePicker.getMinute(), 0);
			mListener.onDateSet(c.getTime());
		}
		dismiss();
	}
}
