package com.ixvolio.app.widget;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Date;

/**
 * Holds a DatePickerDialog opened on the given date; setMaxDate keeps later dates out of reach.
 * The caller shows it with getDialog().show().
 */
public class DatePickerExtDialog {

	private DatePickerDialog mDialog;

	public DatePickerExtDialog(Context context, DatePickerDialog.OnDateSetListener listener,
			int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, as in Calendar: January is 0.
		mDialog = new DatePickerDialog(context, listener, year, monthOfYear, dayOfMonth);
	}

	public void setMaxDate(Date maxDate) {
		// maxDate must not be null. The limit is its time in milliseconds.
		mDialog.getDatePicker().setMaxDate(maxDate.getTime());
	}

	public DatePickerDialog getDialog() {
		return mDialog;
	}
}
