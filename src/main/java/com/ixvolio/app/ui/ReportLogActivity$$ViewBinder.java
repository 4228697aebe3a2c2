/*
 * Binds ReportLogActivity's annotated view fields. For each id it finds the required view, casts
 * it and assigns it to the target, and the two title buttons get debouncing click listeners that
 * forward to onViewClicked. The returned InnerUnbinder keeps both clickable views so that unbind
 * can detach their listeners and null every bound field. Unbinding works once; a second call
 * throws.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;
import com.ixvolio.app.widget.EditableListView;

public class ReportLogActivity$$ViewBinder<T extends ReportLogActivity> implements ViewBinder<T> {
	@Override 
	public Unbinder bind(Finder finder, T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// findRequiredView fails if the id is missing from the layout; the description string
		// names the field and method for that error.
		view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
		target.titleLeftBtn = (Button) finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
		unbinder.titleLeftBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.title_ok_btn, "field 'titleOkBtn' and method 'onViewClicked'");
		target.titleOkBtn = (Button) finder.castView(view, R.id.title_ok_btn, "field 'titleOkBtn'");
		unbinder.titleOkBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
		target.listView = (EditableListView) finder.castView(view, R.id.listView, "field 'listView'");
		return unbinder;
	}

	/**
	 * Kept as a separate protected factory so a subclass can supply its own unbinder.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<T>(target);
	}

	protected static class InnerUnbinder<T extends ReportLogActivity> implements Unbinder {
		private T target;

		View titleLeftBtnView;

		View titleOkBtnView;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A null target marks bindings that have already been cleared, so repeat calls fail
			// fast instead of touching null fields.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		/**
		 * Listeners are removed from the stored views before the fields are nulled, so the views
		 * stop calling back into the activity.
		 */
		protected void unbind(T target) {
			titleLeftBtnView.setOnClickListener(null);
			target.titleLeftBtn = null;
			target.tvTitle = null;
			titleOkBtnView.setOnClickListener(null);
			target.titleOkBtn = null;
			target.listView = null;
		}
	}
}
