/*
 * Wires the Butter Knife bindings for ChoiceQunzuActivity. bind looks up the back button, the
 * title text and the list in the source, stores them on the target, and routes back-button clicks
 * to onViewClicked. The returned unbinder keeps the clicked view so that unbind can detach its
 * listener and null the three fields, and it can be used only once.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;

public class ChoiceQunzuActivity$$ViewBinder<T extends ChoiceQunzuActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all three views.
    view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
    // Kept on the unbinder so that unbind can clear the listener without looking the view up
    // again.
    unbinder.view2131492967 = view;

    // The debouncing listener drops extra clicks that arrive in the same frame, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });

    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");

    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");

    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChoiceQunzuActivity> implements Unbinder {
    private T target;

    View view2131492967;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call lands here because the target was nulled by the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      view2131492967.setOnClickListener(null);
      target.titleLeftBtn = null;
      target.tvTitle = null;
      target.listView = null;
    }
  }
}
