/*
 * Binds the eleven views of LookFlwActivity that carry @BindView, finding each by id in the source
 * and casting it to the field's type. findRequiredView throws when an id is absent, naming the
 * field in its message. bind returns an InnerUnbinder that holds the activity. Its unbind sets the
 * same eleven fields back to null and then drops the activity, so calling it a second time throws
 * IllegalStateException.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;

public class LookFlwActivity$$ViewBinder<T extends com.ixvolio.app.ui.LookFlwActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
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
    view = finder.findRequiredView(source, R.id.apprlayout, "field 'apprlayout'");
    target.apprlayout = finder.castView(view, R.id.apprlayout, "field 'apprlayout'");
    // The field auditlayout is bound to the id auditLayout, and the two names differ only in case.
    view = finder.findRequiredView(source, R.id.auditLayout, "field 'auditlayout'");
    target.auditlayout = finder.castView(view, R.id.auditLayout, "field 'auditlayout'");
    view = finder.findRequiredView(source, R.id.audimsgtv, "field 'audimsgtv'");
    target.audimsgtv = finder.castView(view, R.id.audimsgtv, "field 'audimsgtv'");
    view = finder.findRequiredView(source, R.id.agreebtn, "field 'agreebtn'");
    target.agreebtn = finder.castView(view, R.id.agreebtn, "field 'agreebtn'");
    view = finder.findRequiredView(source, R.id.disagressbtn, "field 'disagreebtn'");
    target.disagreebtn = finder.castView(view, R.id.disagressbtn, "field 'disagreebtn'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return an unbinder of its own type from bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.ixvolio.app.ui.LookFlwActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target afterwards lets unbind run only once, because the next call finds null and
     * throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Every field assigned in bind must also be nulled here, or the activity keeps a reference to
     * that view after unbinding.
     */
    protected void unbind(T target) {
      target.titleLeftBtn = null;
      target.tvTitle = null;
      target.titleOkBtn = null;
      target.layoutContent = null;
      target.descrill = null;
      target.locrl = null;
      target.apprlayout = null;
      target.auditlayout = null;
      target.audimsgtv = null;
      target.agreebtn = null;
      target.disagreebtn = null;
    }
  }
}
