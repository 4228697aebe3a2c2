/*
 * Binds the views of a GnFormActivity layout to its fields, wires its two title buttons to
 * onViewClicked, and hands back an unbinder that undoes all of it. bind finds each required view
 * by id in source and casts it into the matching target field. It also keeps the two clickable
 * views on the unbinder so their listeners can be removed later. The unbinder holds the target
 * until unbind runs, which removes the listeners, nulls every bound field and then drops the
 * target.
 */
package com.ixvolio.app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;

public class GnFormActivity$$ViewBinder<T extends GnFormActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so it can record each clickable view as soon as that view is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description text is passed to the finder so that a failed lookup or cast can name the
    // binding involved.
    view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn' and method 'onViewClicked'");
    target.titleLeftBtn = finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
    unbinder.titleLeftBtnView = view;
    // The debouncing listener merges rapid repeat taps on this button into one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler are not kept on the unbinder; unbinding only nulls their
    // fields.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.title_ok_btn, "field 'titleOkBtn' and method 'onViewClicked'");
    target.titleOkBtn = finder.castView(view, R.id.title_ok_btn, "field 'titleOkBtn'");
    unbinder.titleOkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.info_tv, "field 'infoTv'");
    target.infoTv = finder.castView(view, R.id.info_tv, "field 'infoTv'");
    view = finder.findRequiredView(source, R.id.locrl, "field 'locrl'");
    target.locrl = finder.castView(view, R.id.locrl, "field 'locrl'");
    view = finder.findRequiredView(source, R.id.xiangguanll, "field 'xiangguanll'");
    target.xiangguanll = finder.castView(view, R.id.xiangguanll, "field 'xiangguanll'");
    view = finder.findRequiredView(source, R.id.id_recyclerview_horizontal, "field 'recylview'");
    target.recylview = finder.castView(view, R.id.id_recyclerview_horizontal, "field 'recylview'");
    view = finder.findRequiredView(source, R.id.qunzu_view, "field 'qunzuview'");
    target.qunzuview = finder.castView(view, R.id.qunzu_view, "field 'qunzuview'");
    view = finder.findRequiredView(source, R.id.shenpirecyleview, "field 'mApprrecylview'");
    target.mApprrecylview = finder.castView(view, R.id.shenpirecyleview, "field 'mApprrecylview'");
    view = finder.findRequiredView(source, R.id.shenpill, "field 'shenpill'");
    target.shenpill = finder.castView(view, R.id.shenpill, "field 'shenpill'");
    view = finder.findRequiredView(source, R.id.leadll, "field 'leadll'");
    target.leadll = finder.castView(view, R.id.leadll, "field 'leadll'");
    view = finder.findRequiredView(source, R.id.loc_tv, "field 'loctv'");
    target.loctv = finder.castView(view, R.id.loc_tv, "field 'loctv'");
    view = finder.findRequiredView(source, R.id.leadrecyleview, "field 'mLeadrecyleview'");
    target.mLeadrecyleview = finder.castView(view, R.id.leadrecyleview, "field 'mLeadrecyleview'");
    view = finder.findRequiredView(source, R.id.descrill, "field 'mDesRll'");
    target.mDesRll = finder.castView(view, R.id.descrill, "field 'mDesRll'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends GnFormActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so that unbind can remove the click listener from this view.
     */
    View titleLeftBtnView;

    View titleOkBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call reaches this throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed here so that no click can reach the activity after its fields are
      // nulled.
      titleLeftBtnView.setOnClickListener(null);
      target.titleLeftBtn = null;
      target.tvTitle = null;
      titleOkBtnView.setOnClickListener(null);
      target.titleOkBtn = null;
      target.layoutContent = null;
      target.infoTv = null;
      target.locrl = null;
      target.xiangguanll = null;
      target.recylview = null;
      target.qunzuview = null;
      target.mApprrecylview = null;
      target.shenpill = null;
      target.leadll = null;
      target.loctv = null;
      target.mLeadrecyleview = null;
      target.mDesRll = null;
    }
  }
}
