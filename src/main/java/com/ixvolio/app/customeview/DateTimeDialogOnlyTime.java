package com.ixvolio.app.customeview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog picking a time of day (hour and minute, today's date). OK reports it to the listener;
 * hideOrShow toggles the dialog.
 */
public class DateTimeDialogOnlyTime extends AlertDialog implements DialogInterface.OnClickListener {

	public interface MyOnDateSetListener {
		public void onDateSet(Date date);
	}

	private final TimePicker mTimePicker;
	private final MyOnDateSetListener mListener;

	/**
	 * @param is24HourView hours 0-23 rather than AM/PM
	 * @param isShowSecond and isShowDate are taken for the callers' form; the time picker has
	 *            neither, so seconds are 0 and the date is today
	 */
	public DateTimeDialogOnlyTime(Context context, MyOnDateSetListener listener,
			boolean is24HourView, boolean isShowSecond, boolean isShowDate) {
		super(context);
		mListener = listener;
		mTimePicker = new TimePicker(context);
		mTimePicker.setIs24HourView(is24HourView);
		setView(mTimePicker);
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
			// The Calendar keeps today's date; only the time fields are replaced.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
			c.set(Calendar.MINUTE, mTimePicker.getMinute());
			// Seconds and milliseconds are zeroed, so two picks of the same minute give equal
			// Dates.
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			mListener.onDateSet(c.getTime());
		}
		dismiss();
	}
}
