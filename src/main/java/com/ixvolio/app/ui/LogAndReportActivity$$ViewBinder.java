/*
 * Connects a LogAndReportActivity's annotated fields to views found by id in the given source, and
 * routes clicks on the left title button, the title image and the publish image to the activity's
 * onViewClicked. bind fills the fields and records the three clickable views in an InnerUnbinder,
 * which it returns. Calling unbind on that object clears every bound field and removes the three
 * click listeners; it can run only once.
 */
package com.ixvolio.app.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;

public class LogAndReportActivity$$ViewBinder<T extends LogAndReportActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.framelayout, "field 'framelayout'");
    target.framelayout = finder.castView(view, R.id.framelayout, "field 'framelayout'");
    view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
    // Kept so unbind can detach this listener later.
    unbinder.titleLeftBtnView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.titleimg, "field 'titleimg' and method 'onViewClicked'");
    target.titleimg = finder.castView(view, R.id.titleimg, "field 'titleimg'");
    unbinder.titleimgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.publish_img, "field 'publishImg' and method 'onViewClicked'");
    target.publishImg = finder.castView(view, R.id.publish_img, "field 'publishImg'");
    unbinder.publishImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LogAndReportActivity> implements Unbinder {
    private T target;

    View titleLeftBtnView;
    View titleimgView;
    View publishImgView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass binder can extend the clearing step.
     */
    protected void unbind(T target) {
      target.layout = null;
      target.viewPager = null;
      target.framelayout = null;
      // Removing the listener drops the view's reference to the activity along with the field.
      titleLeftBtnView.setOnClickListener(null);
      target.titleLeftBtn = null;
      titleimgView.setOnClickListener(null);
      target.titleimg = null;
      publishImgView.setOnClickListener(null);
      target.publishImg = null;
    }
  }
}
