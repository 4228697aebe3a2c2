/*
 * Looks up eight views by id in the given source, casts each one to its field's type and stores it
 * in the matching field of a Sales target, then returns an unbinder that clears those same fields.
 * Each lookup and cast gets a description such as "field 'workday'", which the Finder uses in its
 * error text when a view is missing or has the wrong type. The unbinder holds the target until its
 * first unbind call. A second call throws, because the target has already been cleared.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;

public class Sales$$ViewBinder<T extends Sales> implements ViewBinder<T> {
  /**
   * Each pair of calls first fetches the view as a plain View and then casts it. Every pair writes
   * a different field, so the pairs do not depend on one another.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.workday, "field 'workday'");
    target.workday = (TextView) finder.castView(view, R.id.workday, "field 'workday'");
    view = (View) finder.findRequiredView(source, R.id.moonwork, "field 'moonwork'");
    target.moonwork = (TextView) finder.castView(view, R.id.moonwork, "field 'moonwork'");
    view = (View) finder.findRequiredView(source, R.id.work, "field 'work'");
    target.work = (TextView) finder.castView(view, R.id.work, "field 'work'");
    view = (View) finder.findRequiredView(source, R.id.imageView5, "field 'imageView5'");
    target.imageView5 = (ImageView) finder.castView(view, R.id.imageView5, "field 'imageView5'");
    view = (View) finder.findRequiredView(source, R.id.realworkday, "field 'realworkday'");
    target.realworkday = (TextView) finder.castView(view, R.id.realworkday, "field 'realworkday'");
    view = (View) finder.findRequiredView(source, R.id.tibao, "field 'tibao'");
    target.tibao = (RelativeLayout) finder.castView(view, R.id.tibao, "field 'tibao'");
    view = (View) finder.findRequiredView(source, R.id.imageView6, "field 'imageView6'");
    target.imageView6 = (ImageView) finder.castView(view, R.id.imageView6, "field 'imageView6'");
    view = (View) finder.findRequiredView(source, R.id.textView8, "field 'textView8'");
    target.textView8 = (TextView) finder.castView(view, R.id.textView8, "field 'textView8'");
    return unbinder;
  }

  /**
   * This method is protected, so a subclass binder can override it and return an InnerUnbinder
   * subclass whose unbind(T) clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends Sales> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is set to null after the first unbind, this check fires on any later call,
      // so the fields are cleared at most once per binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets back to null the eight fields that bind assigned, which drops the target's references
     * to the views.
     */
    protected void unbind(T target) {
      target.workday = null;
      target.moonwork = null;
      target.work = null;
      target.imageView5 = null;
      target.realworkday = null;
      target.tibao = null;
      target.imageView6 = null;
      target.textView8 = null;
    }
  }
}
