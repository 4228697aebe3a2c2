/*
 * Binds a CooperAgmActivity's views to its fields, wires clicks and returns an Unbinder that
 * undoes the work. bind looks up each required view by resource ID through the Finder and casts it
 * into the matching target field. The left title button, the OK button and the add-image view also
 * get a debouncing listener that forwards to onViewClicked, and each of these three views is
 * stored in the unbinder. unbind later clears those listeners and nulls every bound field. It can
 * run once: a second call finds the target already cleared and throws.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;
import com.loopj.android.image.SmartImageView;

public class CooperAgmActivity$$ViewBinder<T extends CooperAgmActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is a protected hook, so a subclass binder can return its own InnerUnbinder
    // subclass that holds more views.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // With a required lookup, a layout that lacks this ID fails at bind time with a message naming
    // the field and method, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
    // The view is kept in the unbinder because unbind must detach its listener after the target
    // field has been nulled.
    unbinder.titleLeftBtnView = view;
    // The debouncing listener drops a second click that arrives before the first has finished
    // dispatching, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are only cast and assigned, so the unbinder keeps no reference
    // to them.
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
    view = finder.findRequiredView(source, R.id.add_img, "field 'addImg' and method 'onViewClicked'");
    target.addImg = finder.castView(view, R.id.add_img, "field 'addImg'");
    unbinder.addImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
    view = finder.findRequiredView(source, R.id.method, "field 'method'");
    target.method = finder.castView(view, R.id.method, "field 'method'");
    view = finder.findRequiredView(source, R.id.shuominglayout, "field 'shuominglayout'");
    target.shuominglayout = finder.castView(view, R.id.shuominglayout, "field 'shuominglayout'");
    view = finder.findRequiredView(source, R.id.lineshuoming, "field 'lineshuoming'");
    target.lineshuoming = finder.castView(view, R.id.lineshuoming, "field 'lineshuoming'");
    view = finder.findRequiredView(source, R.id.xledt, "field 'xlEdt'");
    target.xlEdt = finder.castView(view, R.id.xledt, "field 'xlEdt'");
    view = finder.findRequiredView(source, R.id.feeedt, "field 'feeEdt'");
    target.feeEdt = finder.castView(view, R.id.feeedt, "field 'feeEdt'");
    view = finder.findRequiredView(source, R.id.xltv, "field 'xlTv'");
    target.xlTv = finder.castView(view, R.id.xltv, "field 'xlTv'");
    view = finder.findRequiredView(source, R.id.feetv, "field 'feeTv'");
    target.feeTv = finder.castView(view, R.id.feetv, "field 'feeTv'");
    // The field opttxt_right is bound to the title_filter_btn ID. Its click listener is set by the
    // activity itself in initView, not here.
    view = finder.findRequiredView(source, R.id.title_filter_btn, "field 'opttxt_right'");
    target.opttxt_right = finder.castView(view, R.id.title_filter_btn, "field 'opttxt_right'");
    view = finder.findRequiredView(source, R.id.lineappr, "field 'apprLine'");
    target.apprLine = finder.castView(view, R.id.lineappr, "field 'apprLine'");
    view = finder.findRequiredView(source, R.id.daolu, "field 'daolu'");
    target.daolu = finder.castView(view, R.id.daolu, "field 'daolu'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the three clickable views until unbind is called. Only the binder in this
   * file creates it, through createUnbinder.
   */
  protected static class InnerUnbinder<T extends CooperAgmActivity> implements Unbinder {
    private T target;

    View titleLeftBtnView;

    View titleOkBtnView;

    View addImgView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the once-only guard and the release of the target always wrap whatever unbind(T) a
     * subclass supplies.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are cleared through the saved views, not through the target's fields, so this
      // works however the fields are ordered or nulled.
      titleLeftBtnView.setOnClickListener(null);
      target.titleLeftBtn = null;
      target.tvTitle = null;
      titleOkBtnView.setOnClickListener(null);
      target.titleOkBtn = null;
      addImgView.setOnClickListener(null);
      target.addImg = null;
      target.startdattv = null;
      target.dayedt = null;
      target.contentlayout = null;
      target.picLayout = null;
      target.method = null;
      target.shuominglayout = null;
      target.lineshuoming = null;
      target.xlEdt = null;
      target.feeEdt = null;
      target.xlTv = null;
      target.feeTv = null;
      target.opttxt_right = null;
      target.apprLine = null;
      target.daolu = null;
    }
  }
}
