/*
 * Binds SalOrgUI's layout views into its fields and wires three of them to its single click
 * handler, then returns an unbinder that undoes this. bind looks up each required view by id and
 * casts it into the target field. For title_left_btn, returntv and show it also keeps the view in
 * the unbinder and attaches a debouncing listener that forwards to onViewClicked. The unbinder may
 * run once: it clears those listeners and nulls every bound field.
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

public class SalOrgUI$$ViewBinder<T extends SalOrgUI> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded as it is bound; unbind
    // later needs these references to remove the listeners.
    SalOrgUI$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
    unbinder.titleLeftBtnView = view;
    // Butter Knife's debouncing listener ignores a repeat click that arrives before the previous
    // one has been handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.returntv, "field 'returntv' and method 'onViewClicked'");
    target.returntv = finder.castView(view, R.id.returntv, "field 'returntv'");
    unbinder.returntvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.show, "field 'show' and method 'onViewClicked'");
    target.show = finder.castView(view, R.id.show, "field 'show'");
    unbinder.showView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SalOrgUI> implements Unbinder {
    private T target;

    View titleLeftBtnView;

    View returntvView;

    View showView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails here because target is set to null only after the first unbind has
      // finished.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the views saved during bind, not through the target's fields,
     * so this works even if those fields were reassigned.
     */
    protected void unbind(T target) {
      titleLeftBtnView.setOnClickListener(null);
      target.titleLeftBtn = null;
      target.tvTitle = null;
      target.listview = null;
      returntvView.setOnClickListener(null);
      target.returntv = null;
      target.number = null;
      showView.setOnClickListener(null);
      target.show = null;
    }
  }
}
