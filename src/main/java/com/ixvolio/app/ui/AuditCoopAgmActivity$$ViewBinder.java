/*
 * Binds the views of an AuditCoopAgmActivity layout to that activity's fields and wires its two
 * clickable views, then returns an unbinder that clears those bindings later. bind looks up each
 * required view by id, casts it to the field's type and assigns it to the target. For the back
 * button and the add-image view, it also records the view on the unbinder and attaches a listener
 * that forwards to onViewClicked. The unbinder keeps those two views so unbind can detach their
 * listeners before nulling every field; a second unbind throws.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;
import com.loopj.android.image.SmartImageView;

/**
 * The type parameter lets the same binder serve subclasses of the activity, because every field is
 * reached through the target.
 */
public class AuditCoopAgmActivity$$ViewBinder<T extends AuditCoopAgmActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    // ButterKnife's findRequiredView throws if the id is absent from the source, using this
    // description in its message, so a missing layout element fails at bind time rather than
    // later.
    view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    // castView checks the view against the field's declared type and throws with this description
    // on a mismatch.
    target.titleLeftBtn = finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
    // The view is kept on the unbinder because unbind has to reach it again to remove the click
    // listener.
    unbinder.titleLeftBtnView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap triggers
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.title_ok_btn, "field 'titleOkBtn'");
    target.titleOkBtn = finder.castView(view, R.id.title_ok_btn, "field 'titleOkBtn'");
    view = finder.findRequiredView(source, R.id.add_img, "field 'addImg' and method 'onViewClicked'");
    target.addImg = finder.castView(view, R.id.add_img, "field 'addImg'");
    unbinder.addImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.startdattv, "field 'startdattv'");
    target.startdattv = finder.castView(view, R.id.startdattv, "field 'startdattv'");
    view = finder.findRequiredView(source, R.id.dayedt, "field 'dayedt'");
    target.dayedt = finder.castView(view, R.id.dayedt, "field 'dayedt'");
    view = finder.findRequiredView(source, R.id.contentlayout, "field 'contentlayout'");
    target.contentlayout = finder.castView(view, R.id.contentlayout, "field 'contentlayout'");
    view = finder.findRequiredView(source, R.id.pic_layout, "field 'picLayout'");
    target.picLayout = finder.castView(view, R.id.pic_layout, "field 'picLayout'");
    view = finder.findRequiredView(source, R.id.title_next, "field 'titleNext'");
    target.titleNext = finder.castView(view, R.id.title_next, "field 'titleNext'");
    view = finder.findRequiredView(source, R.id.title_finish, "field 'titleFinish'");
    target.titleFinish = finder.castView(view, R.id.title_finish, "field 'titleFinish'");
    view = finder.findRequiredView(source, R.id.title_agmback, "field 'titleagmback'");
    target.titleagmback = finder.castView(view, R.id.title_agmback, "field 'titleagmback'");
    view = finder.findRequiredView(source, R.id.method, "field 'method'");
    target.method = finder.castView(view, R.id.method, "field 'method'");
    view = finder.findRequiredView(source, R.id.shuomingtv, "field 'shuomingtv'");
    target.shuomingtv = finder.castView(view, R.id.shuomingtv, "field 'shuomingtv'");
    view = finder.findRequiredView(source, R.id.shuominglayout, "field 'shuominglayout'");
    target.shuominglayout = finder.castView(view, R.id.shuominglayout, "field 'shuominglayout'");
    view = finder.findRequiredView(source, R.id.lineshuoming, "field 'lineshuoming'");
    target.lineshuoming = finder.castView(view, R.id.lineshuoming, "field 'lineshuoming'");
    // The layout id and the field name differ here, so renaming the id means updating the
    // activity's BindView annotation too.
    view = finder.findRequiredView(source, R.id.imageView1, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.imageView1, "field 'arrow'");
    view = finder.findRequiredView(source, R.id.xledt, "field 'xlEdt'");
    target.xlEdt = finder.castView(view, R.id.xledt, "field 'xlEdt'");
    view = finder.findRequiredView(source, R.id.feeedt, "field 'feeEdt'");
    target.feeEdt = finder.castView(view, R.id.feeedt, "field 'feeEdt'");
    view = finder.findRequiredView(source, R.id.xltv, "field 'xlTv'");
    target.xlTv = finder.castView(view, R.id.xltv, "field 'xlTv'");
    view = finder.findRequiredView(source, R.id.feetv, "field 'feeTv'");
    target.feeTv = finder.castView(view, R.id.feetv, "field 'feeTv'");
    view = finder.findRequiredView(source, R.id.methodtv, "field 'methodTv'");
    target.methodTv = finder.castView(view, R.id.methodtv, "field 'methodTv'");

    // The caller must keep this unbinder and call unbind once to release the listeners and view
    // references.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AuditCoopAgmActivity> implements Unbinder {
    /**
     * Non-null until the first unbind; the null value then marks the bindings as cleared.
     */
    private T target;

    /**
     * The same view as target.titleLeftBtn, stored so its listener can be removed even if the
     * activity field is later changed.
     */
    View titleLeftBtnView;

    View addImgView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind, which would otherwise dereference the views after they
      // were cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the activity be collected and makes any later unbind call
      // throw.
      target = null;
    }

    /**
     * Listeners are cleared first so no pending click reaches an activity whose fields are already
     * null.
     */
    protected void unbind(T target) {
      titleLeftBtnView.setOnClickListener(null);
      target.titleLeftBtn = null;
      target.tvTitle = null;
      target.titleOkBtn = null;
      addImgView.setOnClickListener(null);
      target.addImg = null;
      target.startdattv = null;
      target.dayedt = null;
      target.contentlayout = null;
      target.picLayout = null;
      target.titleNext = null;
      target.titleFinish = null;
      target.titleagmback = null;
      target.method = null;
      target.shuomingtv = null;
      target.shuominglayout = null;
      target.lineshuoming = null;
      target.arrow = null;
      target.xlEdt = null;
      target.feeEdt = null;
      target.xlTv = null;
      target.feeTv = null;
      target.methodTv = null;
    }
  }
}
