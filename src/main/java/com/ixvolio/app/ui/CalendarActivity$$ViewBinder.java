/*
 * Binds the calendar screen's views to fields of a CalendarActivity and wires its click handlers,
 * using Butter Knife's Finder and ViewBinder types. bind looks up each view by resource id in a
 * fixed order, casts it into the matching target field, and attaches debounced click listeners to
 * eight of them. The views that carry listeners are also kept in an InnerUnbinder, which bind
 * returns. Calling unbind on it later removes those listeners and nulls every bound field. It may
 * be called only once per bind.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;

/**
 * Works for CalendarActivity or any subclass, since every binding goes through the target's fields
 * and its onClick methods.
 */
public class CalendarActivity$$ViewBinder<T extends CalendarActivity> implements ViewBinder<T> {
  /**
   * source is the object that Finder searches for views. Any required id that is missing, or whose
   * view has the wrong type, stops binding with an exception, so the fields bound before that
   * point stay set and no Unbinder is returned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each listener-bearing view can be recorded
    // on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // A single local is reused for every lookup; only the fields and the unbinder keep a lasting
    // reference to each view.
    View view;
    // findRequiredView fails with an error that names this description if the id is not present in
    // source. The description mentions both the field and the onClick method because this view is
    // used for both.
    view = finder.findRequiredView(source, R.id.left_img, "field 'leftImg' and method 'onClick'");
    // castView converts the found view to the field's declared type and reports the same kind of
    // description if the cast fails.
    target.leftImg = finder.castView(view, R.id.left_img, "field 'leftImg'");
    // Kept so that unbind can later clear this view's listener even after target.leftImg has been
    // set to null.
    unbinder.leftImgView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on, so the one onClick(View) on the target must tell the
        // buttons apart by the view it receives.
        target.onClick(p0);
      }
    });
    // The previous-month and next-month buttons are bound only as fields. Any click handling for
    // them has to be set on the target itself.
    view = finder.findRequiredView(source, R.id.btn_prev_month, "field 'btnPrevMonth'");
    target.btnPrevMonth = finder.castView(view, R.id.btn_prev_month, "field 'btnPrevMonth'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.right_img, "field 'rightImg' and method 'onClick'");
    target.rightImg = finder.castView(view, R.id.right_img, "field 'rightImg'");
    unbinder.rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_month, "field 'btnNextMonth'");
    target.btnNextMonth = finder.castView(view, R.id.btn_next_month, "field 'btnNextMonth'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
    // This button and the four that follow share the same pattern as leftImg: field, recorded
    // view, and a listener that calls onClick(View).
    view = finder.findRequiredView(source, R.id.zaoban, "field 'zaoban' and method 'onClick'");
    target.zaoban = finder.castView(view, R.id.zaoban, "field 'zaoban'");
    unbinder.zaobanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zhongban, "field 'zhongban' and method 'onClick'");
    target.zhongban = finder.castView(view, R.id.zhongban, "field 'zhongban'");
    unbinder.zhongbanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wanban, "field 'wanban' and method 'onClick'");
    target.wanban = finder.castView(view, R.id.wanban, "field 'wanban'");
    unbinder.wanbanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tongban, "field 'tongban' and method 'onClick'");
    target.tongban = finder.castView(view, R.id.tongban, "field 'tongban'");
    unbinder.tongbanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xiuxi, "field 'xiuxi' and method 'onClick'");
    target.xiuxi = finder.castView(view, R.id.xiuxi, "field 'xiuxi'");
    unbinder.xiuxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yesterdaylaout, "field 'yesterdaylaout'");
    target.yesterdaylaout = finder.castView(view, R.id.yesterdaylaout, "field 'yesterdaylaout'");
    // storenam is the only view here whose listener calls the no-argument onClick overload, so the
    // target needs both overloads.
    view = finder.findRequiredView(source, R.id.storenam, "field 'storenam' and method 'onClick'");
    target.storenam = finder.castView(view, R.id.storenam, "field 'storenam'");
    unbinder.storenamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    // From here on, every view is bound to a field only, with no listener. That is why none of
    // them are recorded on the unbinder.
    view = finder.findRequiredView(source, R.id.dianming, "field 'dianming'");
    target.dianming = finder.castView(view, R.id.dianming, "field 'dianming'");
    view = finder.findRequiredView(source, R.id.shangbanlayout, "field 'shangbanlayout'");
    target.shangbanlayout = finder.castView(view, R.id.shangbanlayout, "field 'shangbanlayout'");
    view = finder.findRequiredView(source, R.id.wzaoban, "field 'wzaoban'");
    target.wzaoban = finder.castView(view, R.id.wzaoban, "field 'wzaoban'");
    view = finder.findRequiredView(source, R.id.wtongban, "field 'wtongban'");
    target.wtongban = finder.castView(view, R.id.wtongban, "field 'wtongban'");
    view = finder.findRequiredView(source, R.id.wzhongban, "field 'wzhongban'");
    target.wzhongban = finder.castView(view, R.id.wzhongban, "field 'wzhongban'");
    view = finder.findRequiredView(source, R.id.plandat, "field 'plandat'");
    target.plandat = finder.castView(view, R.id.plandat, "field 'plandat'");
    view = finder.findRequiredView(source, R.id.actdat, "field 'actdat'");
    target.actdat = finder.castView(view, R.id.actdat, "field 'actdat'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
    view = finder.findRequiredView(source, R.id.planedat, "field 'planedat'");
    target.planedat = finder.castView(view, R.id.planedat, "field 'planedat'");
    view = finder.findRequiredView(source, R.id.wwanban, "field 'wwanban'");
    target.wwanban = finder.castView(view, R.id.wwanban, "field 'wwanban'");
    view = finder.findRequiredView(source, R.id.actedat, "field 'actedat'");
    target.actedat = finder.castView(view, R.id.actedat, "field 'actedat'");
    view = finder.findRequiredView(source, R.id.layout_shangban, "field 'layoutShangban'");
    target.layoutShangban = finder.castView(view, R.id.layout_shangban, "field 'layoutShangban'");
    view = finder.findRequiredView(source, R.id.zaobanline, "field 'zaobanline'");
    target.zaobanline = finder.castView(view, R.id.zaobanline, "field 'zaobanline'");
    view = finder.findRequiredView(source, R.id.zhongbanline, "field 'zhongbanline'");
    target.zhongbanline = finder.castView(view, R.id.zhongbanline, "field 'zhongbanline'");
    view = finder.findRequiredView(source, R.id.wanbanline, "field 'wanbanline'");
    target.wanbanline = finder.castView(view, R.id.wanbanline, "field 'wanbanline'");
    view = finder.findRequiredView(source, R.id.tongbanline, "field 'tongbanline'");
    target.tongbanline = finder.castView(view, R.id.tongbanline, "field 'tongbanline'");
    view = finder.findRequiredView(source, R.id.paizaoban, "field 'paizaoban'");
    target.paizaoban = finder.castView(view, R.id.paizaoban, "field 'paizaoban'");
    view = finder.findRequiredView(source, R.id.paizhongban, "field 'paizhongban'");
    target.paizhongban = finder.castView(view, R.id.paizhongban, "field 'paizhongban'");
    view = finder.findRequiredView(source, R.id.paiwanban, "field 'paiwanban'");
    target.paiwanban = finder.castView(view, R.id.paiwanban, "field 'paiwanban'");
    view = finder.findRequiredView(source, R.id.paitongban, "field 'paitongban'");
    target.paitongban = finder.castView(view, R.id.paitongban, "field 'paitongban'");
    view = finder.findRequiredView(source, R.id.chidao, "field 'chidao'");
    target.chidao = finder.castView(view, R.id.chidao, "field 'chidao'");
    view = finder.findRequiredView(source, R.id.zaotui, "field 'zaotui'");
    target.zaotui = finder.castView(view, R.id.zaotui, "field 'zaotui'");
    view = finder.findRequiredView(source, R.id.chushihua, "field 'chushihua'");
    target.chushihua = finder.castView(view, R.id.chushihua, "field 'chushihua'");
    view = finder.findRequiredView(source, R.id.paixiuxi, "field 'paixiuxi'");
    target.paixiuxi = finder.castView(view, R.id.paixiuxi, "field 'paixiuxi'");
    view = finder.findRequiredView(source, R.id.add_1, "field 'add1'");
    target.add1 = finder.castView(view, R.id.add_1, "field 'add1'");
    view = finder.findRequiredView(source, R.id.starthour, "field 'starthour'");
    target.starthour = finder.castView(view, R.id.starthour, "field 'starthour'");
    view = finder.findRequiredView(source, R.id.jian_1, "field 'jian1'");
    target.jian1 = finder.castView(view, R.id.jian_1, "field 'jian1'");
    view = finder.findRequiredView(source, R.id.hourrll, "field 'hourrll'");
    target.hourrll = finder.castView(view, R.id.hourrll, "field 'hourrll'");
    view = finder.findRequiredView(source, R.id.add_2, "field 'add2'");
    target.add2 = finder.castView(view, R.id.add_2, "field 'add2'");
    view = finder.findRequiredView(source, R.id.startminut, "field 'startminut'");
    target.startminut = finder.castView(view, R.id.startminut, "field 'startminut'");
    view = finder.findRequiredView(source, R.id.jian_2, "field 'jian2'");
    target.jian2 = finder.castView(view, R.id.jian_2, "field 'jian2'");
    view = finder.findRequiredView(source, R.id.endadd, "field 'endadd'");
    target.endadd = finder.castView(view, R.id.endadd, "field 'endadd'");
    view = finder.findRequiredView(source, R.id.endhour, "field 'endhour'");
    target.endhour = finder.castView(view, R.id.endhour, "field 'endhour'");
    view = finder.findRequiredView(source, R.id.endjian, "field 'endjian'");
    target.endjian = finder.castView(view, R.id.endjian, "field 'endjian'");
    view = finder.findRequiredView(source, R.id.endrll, "field 'endrll'");
    target.endrll = finder.castView(view, R.id.endrll, "field 'endrll'");
    view = finder.findRequiredView(source, R.id.endadd2, "field 'endadd2'");
    target.endadd2 = finder.castView(view, R.id.endadd2, "field 'endadd2'");
    view = finder.findRequiredView(source, R.id.endminut, "field 'endminut'");
    target.endminut = finder.castView(view, R.id.endminut, "field 'endminut'");
    view = finder.findRequiredView(source, R.id.endjian2, "field 'endjian2'");
    target.endjian2 = finder.castView(view, R.id.endjian2, "field 'endjian2'");
    view = finder.findRequiredView(source, R.id.layout_paiban, "field 'layoutPaiban'");
    target.layoutPaiban = finder.castView(view, R.id.layout_paiban, "field 'layoutPaiban'");
    // The caller must hold on to this Unbinder in order to release the bindings later, for example
    // when the activity is torn down.
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder subclass that clears
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus the eight views that received click listeners, which are exactly the
   * views unbind has to detach.
   */
  protected static class InnerUnbinder<T extends com.ixvolio.app.ui.CalendarActivity> implements Unbinder {
    /**
     * Package-private so that bind can fill these in directly as each view is found.
     */
    View leftImgView;
    View rightImgView;
    View zaobanView;
    View zhongbanView;
    View wanbanView;
    View tongbanView;
    View xiuxiView;
    View storenamView;
    /**
     * Set to null once unbind has run, and used as the marker that the bindings are gone.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * final keeps the once-only check from being skipped; subclasses extend unbind(T) instead.
     */
    @Override public final void unbind() {
      // A second call fails here rather than touching fields of an activity that was already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared through the target first. Only then is the reference dropped, so
      // that the unbinder no longer keeps the activity alive.
      unbind(target);
      target = null;
    }

    /**
     * Uses the recorded views rather than target fields to remove listeners, since the fields are
     * being nulled in the same pass. This would throw if bind had not completed, because the
     * recorded views would still be null.
     */
    protected void unbind(T target) {
      // Removing the listener breaks the link from the view to the anonymous listener, which holds
      // the target.
      leftImgView.setOnClickListener(null);
      target.leftImg = null;
      target.btnPrevMonth = null;
      target.tvMonth = null;
      rightImgView.setOnClickListener(null);
      target.rightImg = null;
      target.btnNextMonth = null;
      target.gridview = null;
      target.button2 = null;
      zaobanView.setOnClickListener(null);
      target.zaoban = null;
      zhongbanView.setOnClickListener(null);
      target.zhongban = null;
      wanbanView.setOnClickListener(null);
      target.wanban = null;
      tongbanView.setOnClickListener(null);
      target.tongban = null;
      xiuxiView.setOnClickListener(null);
      target.xiuxi = null;
      // Plain field bindings need only nulling, since no listener was attached to them.
      target.yesterdaylaout = null;
      storenamView.setOnClickListener(null);
      target.storenam = null;
      target.dianming = null;
      target.shangbanlayout = null;
      target.wzaoban = null;
      target.wtongban = null;
      target.wzhongban = null;
      target.plandat = null;
      target.actdat = null;
      target.imageView = null;
      target.imageView2 = null;
      target.planedat = null;
      target.wwanban = null;
      target.actedat = null;
      target.layoutShangban = null;
      target.zaobanline = null;
      target.zhongbanline = null;
      target.wanbanline = null;
      target.tongbanline = null;
      target.paizaoban = null;
      target.paizhongban = null;
      target.paiwanban = null;
      target.paitongban = null;
      target.chidao = null;
      target.zaotui = null;
      target.chushihua = null;
      target.paixiuxi = null;
      target.add1 = null;
      target.starthour = null;
      target.jian1 = null;
      target.hourrll = null;
      target.add2 = null;
      target.startminut = null;
      target.jian2 = null;
      target.endadd = null;
      target.endhour = null;
      target.endjian = null;
      target.endrll = null;
      target.endadd2 = null;
      target.endminut = null;
      target.endjian2 = null;
      target.layoutPaiban = null;
    }
  }
}
