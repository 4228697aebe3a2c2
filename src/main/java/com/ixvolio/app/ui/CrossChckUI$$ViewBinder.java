/*
 * Binds a CrossChckUI's list view and title text view from their layout ids and returns an
 * unbinder that clears those same two fields. A second unbind call throws, because the unbinder
 * drops its target after the first one.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;
import com.ixvolio.app.widget.PullToRefreshListView;

public class CrossChckUI$$ViewBinder<T extends CrossChckUI> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup, so it holds the target before the fields are filled.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent; castView then converts the found view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.kuaqutitle, "field 'kuaqutitle'");
    target.kuaqutitle = finder.castView(view, R.id.kuaqutitle, "field 'kuaqutitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CrossChckUI> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so repeat calls fail here instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.listview = null;
      target.kuaqutitle = null;
    }
  }
}
