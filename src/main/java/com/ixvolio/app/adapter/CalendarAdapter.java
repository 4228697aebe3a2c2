/*
 * Builds its 42 day labels once in the constructor from a Calendar set to the first day of the
 * shown month; getView then renders each cell as a new or reused TextView. Cell i shows day i -
 * dayOfWeek + 1 of the shown month when i lies in [dayOfWeek, dayOfWeek + daysOfMonth). Smaller
 * indices hold the last days of the previous month, and larger ones the first days of the next.
 * The screen sets the selection state through setters, and it takes effect only on the next
 * getView, so the grid must be refreshed after a change.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.bean.SgwkmsByMon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 排班日历：6 周 42 格，周日开头，前后补上月与下月的日子。显示的月份为当前年月加上
 * jumpYear 年、jumpMonth 月；今天加粗，当月有排班的日子标出班次（早、中、晚、通），点选的
 * 日子加底色（将来的日子为排班色，今天及以前为考勤色）。
 * getStartPositon and getEndPosition give the first and last cell of the shown month plus 7, as
 * the calendar screen compares them with position + 7.
 */
public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private float density;
	private int showYear;
	private int showMonth;
	private int daysOfMonth;
	/**
	 * Weekday of the 1st, counted from Sunday as 0; it is also the cell index of day 1.
	 */
	private int dayOfWeek;
	private String[] dayNumber = new String[42];
	/**
	 * Cell index of today, or -1 when today is not in the shown month.
	 */
	private int currentFlag = -1;
	/**
	 * Selected cell index, -1 for none; it is highlighted only while clicked is true.
	 */
	private int clickTemp = -1;
	private boolean clicked = false;
	private boolean future = false;
	/**
	 * Defaults to an empty list, so getShifts also works with the first constructor.
	 */
	private List<SgwkmsByMon> plans = new ArrayList<SgwkmsByMon>();

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c) {
		this.context = context;
		this.density = rs.getDisplayMetrics().density;
		Calendar c = Calendar.getInstance();
		// clear drops the current time fields, so only the date set below counts.
		c.clear();
		// Calendar normalises out-of-range months. For example, month_c 12 with jumpMonth 1 sets
		// month 12 (0-based), which rolls over to January of the next year; a negative month rolls
		// back the same way.
		c.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		// Steps back one month only to read that month's length for the leading cells.
		c.add(Calendar.MONTH, -1);
		int lastDaysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) {
				// For example, a month starting on Wednesday (dayOfWeek 3) after a 30-day month
				// gives cells 0 to 2 the days 28, 29 and 30.
				dayNumber[i] = String.valueOf(lastDaysOfMonth - dayOfWeek + 1 + i);
			} else if (i < dayOfWeek + daysOfMonth) {
				dayNumber[i] = String.valueOf(i - dayOfWeek + 1);
			} else {
				// Cells after the month restart at 1; with dayOfWeek 3 and 31 days, cell 34 shows
				// day 1.
				dayNumber[i] = String.valueOf(i - dayOfWeek - daysOfMonth + 1);
			}
		}
		if (showYear == year_c && showMonth == month_c) {
			// For example, day 15 of a month starting at dayOfWeek 3 is cell 17.
			currentFlag = dayOfWeek + day_c - 1;
		}
	}

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c, List<SgwkmsByMon> plans) {
		this(context, rs, jumpMonth, jumpYear, year_c, month_c, day_c);
		// The plans list is kept by reference, not copied.
		this.plans = plans;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	public int getStartPositon() {
		// For dayOfWeek 3 and 31 days, this returns 10 and getEndPosition returns 40.
		return dayOfWeek + 7;
	}

	public int getEndPosition() {
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	/** The day of month shown in the cell, e.g. "7". */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	/** Selects the cell of the given day (yyyy-MM-dd) when it lies in the shown month. */
	public void setDateToday(String date) {
		// Expects yyyy-MM-dd with numeric parts; other input throws from the index or parseInt. A
		// date outside the shown month leaves the selection unchanged.
		String[] ymd = date.split("-");
		if (Integer.parseInt(ymd[0]) == showYear && Integer.parseInt(ymd[1]) == showMonth) {
			clickTemp = dayOfWeek + Integer.parseInt(ymd[2]) - 1;
		}
	}

	/** Marks that a day has been clicked, so its cell is highlighted. */
	public void chushihua(boolean clicked) {
		this.clicked = clicked;
	}

	/** True when the clicked day is still to be scheduled, false when it is for attendance. */
	public void isshowtoday(boolean future) {
		this.future = future;
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Shift labels of the plans on the given day of the shown month. */
	private String getShifts(int day) {
		StringBuilder sb = new StringBuilder();
		Calendar c = Calendar.getInstance();
		for (SgwkmsByMon plan : plans) {
			if (plan.plnbdat == null) {
				continue;
			}
			c.setTime(plan.plnbdat);
			// Only plans dated on the given day of the shown year and month count; two plans on
			// one day show two labels, such as "早晚".
			if (c.get(Calendar.YEAR) != showYear || c.get(Calendar.MONTH) + 1 != showMonth
					|| c.get(Calendar.DAY_OF_MONTH) != day) {
				continue;
			}
			// Codes 0, 1, 2 and 4 map to shift labels; any other code, including 3, shows 休.
			switch (plan.wkflg) {
			case 0:
				sb.append("通");
				break;
			case 1:
				sb.append("早");
				break;
			case 2:
				sb.append("中");
				break;
			case 4:
				sb.append("晚");
				break;
			default:
				sb.append("休");
				break;
			}
		}
		return sb.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the view only when it is a TextView; every property used below is reset on each
		// call, so a reused cell keeps nothing from its old day.
		TextView cell = convertView instanceof TextView ? (TextView) convertView
				: new TextView(context);
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) (48 * density)));
		cell.setGravity(Gravity.CENTER);
		// Only cells of the shown month look up shifts, since the day numbers in the padding cells
		// belong to other months.
		boolean inMonth = position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
		String text = dayNumber[position];
		if (inMonth) {
			String shifts = getShifts(Integer.parseInt(dayNumber[position]));
			if (shifts.length() > 0) {
				text += "\n" + shifts;
			}
		}
		cell.setText(text);
		cell.setTextColor(!inMonth ? Color.LTGRAY
				: position == currentFlag ? Color.rgb(32, 120, 220) : Color.BLACK);
		cell.setTypeface(position == currentFlag ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		// The selected cell is coloured only after chushihua(true); future selects the scheduling
		// colour, and otherwise the attendance colour is used.
		if (clicked && position == clickTemp) {
			cell.setBackgroundColor(future ? Color.rgb(255, 200, 130) : Color.rgb(170, 210, 250));
		} else {
			cell.setBackgroundColor(Color.TRANSPARENT);
		}
		return cell;
	}
}
