/*
 * Copies the approval screen's views into VVApprCoopAgmUI fields by resource id and sends clicks
 * on the back button and on the add-photo image to its onViewClicked handler. bind looks up each
 * required view in the source, casts it to the field's type and stores it on the target. It then
 * returns an InnerUnbinder that keeps the two clickable views. Calling unbind on that object
 * removes both click listeners and nulls every bound field. A second call throws
 * IllegalStateException, so the screen must not reach its views after unbinding.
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

public class VVApprCoopAgmUI$$ViewBinder<T extends VVApprCoopAgmUI> implements ViewBinder<T> {
  /**
   * Fills the fields in a fixed order. findRequiredView fails if an id is missing from the layout,
   * and the description string names the field, plus the method where one is wired, for that error
   * message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
    // Keeps the raw view in the unbinder so unbind can still clear its listener after the target
    // field has been set to null.
    unbinder.titleLeftBtnView = view;
    // The debouncing listener ignores further taps until the current click has been dispatched, so
    // one burst of taps gives a single onViewClicked call.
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
    // add_img is the second view wired to onViewClicked; that handler tells the two apart by view
    // id.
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
    view = finder.findRequiredView(source, R.id.method, "field 'method'");
    target.method = finder.castView(view, R.id.method, "field 'method'");
    view = finder.findRequiredView(source, R.id.shuomingtv, "field 'shuomingtv'");
    target.shuomingtv = finder.castView(view, R.id.shuomingtv, "field 'shuomingtv'");
    view = finder.findRequiredView(source, R.id.shuominglayout, "field 'shuominglayout'");
    target.shuominglayout = finder.castView(view, R.id.shuominglayout, "field 'shuominglayout'");
    view = finder.findRequiredView(source, R.id.lineshuoming, "field 'lineshuoming'");
    target.lineshuoming = finder.castView(view, R.id.lineshuoming, "field 'lineshuoming'");
    view = finder.findRequiredView(source, R.id.methodtv, "field 'methodTv'");
    target.methodTv = finder.castView(view, R.id.methodtv, "field 'methodTv'");
    return unbinder;
  }

  /**
   * Factory for the unbinder, kept overridable so a subclass binder can return its own
   * InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbinding; a null target marks bindings that are already cleared.
   */
  protected static class InnerUnbinder<T extends VVApprCoopAgmUI> implements Unbinder {
    private T target;

    View titleLeftBtnView;

    View addImgView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears listeners through the views saved in bind, which are non-null only if bind ran to the
     * end, then nulls each field bound there.
     */
    protected void unbind(T target) {
      this.titleLeftBtnView.setOnClickListener(null);
      target.titleLeftBtn = null;
      target.tvTitle = null;
      target.titleOkBtn = null;
      this.addImgView.setOnClickListener(null);
      target.addImg = null;
      target.startdattv = null;
      target.dayedt = null;
      target.contentlayout = null;
      target.picLayout = null;
      target.titleNext = null;
      target.titleFinish = null;
      target.method = null;
      target.shuomingtv = null;
      target.shuominglayout = null;
      target.lineshuoming = null;
      target.methodTv = null;
    }
  }
}
