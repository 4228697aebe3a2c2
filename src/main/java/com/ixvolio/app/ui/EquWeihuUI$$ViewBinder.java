/*
 * Connects an EquWeihuUI instance to its inflated layout. bind looks up each required view by
 * resource id, casts it to the type of the matching field and stores it there, and wires the two
 * combo-box rows to the target's onClick. The returned InnerUnbinder keeps those two clickable
 * views so that unbind can detach their listeners and then null every bound field. bind must run
 * after the layout exists, since every lookup is required, and unbind may run only once per
 * binding.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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

public class EquWeihuUI$$ViewBinder<T extends EquWeihuUI> implements ViewBinder<T> {
  /**
   * Each lookup throws if the id is absent, and each cast throws if the view has another type; the
   * quoted text names the field in that error. Fields are filled one by one before the unbinder is
   * returned, so a failure part way through leaves the earlier fields set.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so the click views can be recorded on it while binding proceeds; a subclass
    // may supply its own through createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.equmod_tv, "field 'equmodTv'");
    target.equmodTv = finder.castView(view, R.id.equmod_tv, "field 'equmodTv'");
    view = finder.findRequiredView(source, R.id.equmod_txt, "field 'equmodTxt'");
    target.equmodTxt = finder.castView(view, R.id.equmod_txt, "field 'equmodTxt'");
    view = finder.findRequiredView(source, R.id.ind_tv, "field 'indTv'");
    target.indTv = finder.castView(view, R.id.ind_tv, "field 'indTv'");
    view = finder.findRequiredView(source, R.id.equnum_tv, "field 'equnumTv'");
    target.equnumTv = finder.castView(view, R.id.equnum_tv, "field 'equnumTv'");
    view = finder.findRequiredView(source, R.id.equnum_txt, "field 'equnumTxt'");
    target.equnumTxt = finder.castView(view, R.id.equnum_txt, "field 'equnumTxt'");
    view = finder.findRequiredView(source, R.id.equamt_tv, "field 'equamtTv'");
    target.equamtTv = finder.castView(view, R.id.equamt_tv, "field 'equamtTv'");
    view = finder.findRequiredView(source, R.id.equamt_txt, "field 'equamtTxt'");
    target.equamtTxt = finder.castView(view, R.id.equamt_txt, "field 'equamtTxt'");
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.add_img, "field 'addImg'");
    target.addImg = finder.castView(view, R.id.add_img, "field 'addImg'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.img_01, "field 'img01'");
    target.img01 = finder.castView(view, R.id.img_01, "field 'img01'");
    view = finder.findRequiredView(source, R.id.pic_layout, "field 'picLayout'");
    target.picLayout = finder.castView(view, R.id.pic_layout, "field 'picLayout'");
    view = finder.findRequiredView(source, R.id.hsv, "field 'hsv'");
    target.hsv = finder.castView(view, R.id.hsv, "field 'hsv'");
    view = finder.findRequiredView(source, R.id.layout_img, "field 'layoutImg'");
    target.layoutImg = finder.castView(view, R.id.layout_img, "field 'layoutImg'");
    view = finder.findRequiredView(source, R.id.l1, "field 'l1'");
    target.l1 = finder.castView(view, R.id.l1, "field 'l1'");
    view = finder.findRequiredView(source, R.id.equtype, "field 'equtype'");
    target.equtype = finder.castView(view, R.id.equtype, "field 'equtype'");
    view = finder.findRequiredView(source, R.id.equdate, "field 'equdate'");
    target.equdate = finder.castView(view, R.id.equdate, "field 'equdate'");
    view = finder.findRequiredView(source, R.id.arrowright1, "field 'arrowright1'");
    target.arrowright1 = finder.castView(view, R.id.arrowright1, "field 'arrowright1'");
    view = finder.findRequiredView(source, R.id.equshuoming, "field 'equshuoming'");
    target.equshuoming = finder.castView(view, R.id.equshuoming, "field 'equshuoming'");
    view = finder.findRequiredView(source, R.id.l2, "field 'l2'");
    target.l2 = finder.castView(view, R.id.l2, "field 'l2'");
    view = finder.findRequiredView(source, R.id.equerrow, "field 'equerrow'");
    target.equerrow = finder.castView(view, R.id.equerrow, "field 'equerrow'");
    view = finder.findRequiredView(source, R.id.errownam, "field 'errownam'");
    target.errownam = finder.castView(view, R.id.errownam, "field 'errownam'");
    view = finder.findRequiredView(source, R.id.arrowright2, "field 'arrowright2'");
    target.arrowright2 = finder.castView(view, R.id.arrowright2, "field 'arrowright2'");
    view = finder.findRequiredView(source, R.id.errowshuoming, "field 'errowshuoming'");
    target.errowshuoming = finder.castView(view, R.id.errowshuoming, "field 'errowshuoming'");
    // This view is both a field and a click source. It is kept on the unbinder so its listener can
    // be removed later. Clicks go through a debouncing listener that drops rapid repeats before
    // calling target.onClick.
    view = finder.findRequiredView(source, R.id.layout_combox_corect, "field 'crtlayout' and method 'onClick'");
    target.crtlayout = finder.castView(view, R.id.layout_combox_corect, "field 'crtlayout'");
    unbinder.layoutComboxCorectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Same pattern for the repair-type row; target.onClick tells the two rows apart by view id.
    view = finder.findRequiredView(source, R.id.layout_combox_rep, "field 'replayout' and method 'onClick'");
    target.replayout = finder.castView(view, R.id.layout_combox_rep, "field 'replayout'");
    unbinder.layoutComboxRepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Hook that lets a subclass binder return an InnerUnbinder subtype that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind, plus the two views whose click listeners must be cleared.
   */
  protected static class InnerUnbinder<T extends EquWeihuUI> implements Unbinder {
    private T target;

    View layoutComboxCorectView;

    View layoutComboxRepView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the once-only guard cannot be bypassed: a second call finds target null and throws
     * IllegalStateException. The overridable unbind(T) does the clearing, then the reference is
     * dropped so the activity is no longer held here.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls fields in the same order bind set them. The two click views have their listeners
     * removed before the matching fields are cleared, so the listener objects, which reference the
     * target, are detached from the views.
     */
    protected void unbind(T target) {
      target.equmodTv = null;
      target.equmodTxt = null;
      target.indTv = null;
      target.equnumTv = null;
      target.equnumTxt = null;
      target.equamtTv = null;
      target.equamtTxt = null;
      target.layoutContent = null;
      target.addImg = null;
      target.imageView1 = null;
      target.img01 = null;
      target.picLayout = null;
      target.hsv = null;
      target.layoutImg = null;
      target.l1 = null;
      target.equtype = null;
      target.equdate = null;
      target.arrowright1 = null;
      target.equshuoming = null;
      target.l2 = null;
      target.equerrow = null;
      target.errownam = null;
      target.arrowright2 = null;
      target.errowshuoming = null;
      layoutComboxCorectView.setOnClickListener(null);
      target.crtlayout = null;
      layoutComboxRepView.setOnClickListener(null);
      target.replayout = null;
    }
  }
}
