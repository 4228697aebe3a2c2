/*
 * Wires the views of AgmManageUI at bind time. Each required view is looked up by id in the
 * source, cast, and stored in the target's field. The two title buttons also get debounced click
 * listeners that both call the target's onViewClicked. The returned unbinder keeps the two button
 * views so that unbind can detach their listeners and then null all five target fields. Bind must
 * come before unbind, and unbind may run only once.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;
import com.ixvolio.app.widget.PullToRefreshListView;

public class AgmManageUI$$ViewBinder<T extends com.ixvolio.app.ui.AgmManageUI> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws with the given description if the id is absent, so a layout missing
    // any of these five ids fails here at bind time rather than later on first use.
    view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
    // Kept in the unbinder because unbind clears this button's listener through this reference,
    // not through the target field it nulls.
    unbinder.titleLeftBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.title_ok_btn, "field 'titleOkBtn' and method 'onViewClicked'");
    target.titleOkBtn = finder.castView(view, R.id.title_ok_btn, "field 'titleOkBtn'");
    unbinder.titleOkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.noagmimg, "field 'noagmimg'");
    target.noagmimg = finder.castView(view, R.id.noagmimg, "field 'noagmimg'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.ixvolio.app.ui.AgmManageUI> implements Unbinder {
    private T target;

    View titleLeftBtnView;

    View titleOkBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call lands here, because target is set to null after the first unbind has cleared
      // the listeners and fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      titleLeftBtnView.setOnClickListener(null);
      target.titleLeftBtn = null;
      target.tvTitle = null;
      titleOkBtnView.setOnClickListener(null);
      target.titleOkBtn = null;
      target.listView = null;
      target.noagmimg = null;
    }
  }
}
