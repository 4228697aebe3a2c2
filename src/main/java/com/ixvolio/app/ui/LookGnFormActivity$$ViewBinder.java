/*
 * Binds LookGnFormActivity's six view fields to views from its layout and returns an Unbinder that
 * clears them again. bind looks up each id in the source, casts the view to the field's declared
 * type and stores it on the target. The InnerUnbinder keeps the target until unbind nulls the same
 * six fields.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;

public class LookGnFormActivity$$ViewBinder<T extends LookGnFormActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and holds the target, so the caller gets one handle for
    // clearing every field assigned below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails on a missing id and puts the quoted field name in its message, so
    // every listed id must exist in the layout the activity has set.
    view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn'");
    target.titleLeftBtn = finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.title_ok_btn, "field 'titleOkBtn'");
    target.titleOkBtn = finder.castView(view, R.id.title_ok_btn, "field 'titleOkBtn'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.descrill, "field 'descrill'");
    target.descrill = finder.castView(view, R.id.descrill, "field 'descrill'");
    view = finder.findRequiredView(source, R.id.locrl, "field 'locrl'");
    target.locrl = finder.castView(view, R.id.locrl, "field 'locrl'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder that also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LookGnFormActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind may run only once: clearing target below makes a second call reach this check and
      // throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, so the unbinder holds no views after unbinding.
     */
    protected void unbind(T target) {
      target.titleLeftBtn = null;
      target.tvTitle = null;
      target.titleOkBtn = null;
      target.layoutContent = null;
      target.descrill = null;
      target.locrl = null;
    }
  }
}
