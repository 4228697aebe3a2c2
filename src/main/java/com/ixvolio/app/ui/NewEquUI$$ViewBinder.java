/*
 * Butter Knife binder for NewEquUI. bind finds each of the activity's seventeen annotated views in
 * the source by resource id and stores it in the matching field of the target, cast to that
 * field's declared type. It then returns an unbinder that holds the target. Calling unbind on that
 * unbinder sets the same seventeen fields back to null and drops its reference to the target, so a
 * second call throws.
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
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;
import com.loopj.android.image.SmartImageView;

public class NewEquUI$$ViewBinder<T extends NewEquUI> implements ViewBinder<T> {

  /**
   * Each lookup is required: Butter Knife's findRequiredView throws when the id is absent from the
   * source, and uses the quoted field description in the message. A layout missing any of these
   * ids therefore fails at bind time rather than later through a null field. castView fails in the
   * same way on a view whose class does not match the field type.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first through the overridable hook, so a subclass binder can supply one
    // that also clears its own extra fields.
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
    view = finder.findRequiredView(source, R.id.equshuoming, "field 'equshuoming'");
    target.equshuoming = finder.castView(view, R.id.equshuoming, "field 'equshuoming'");
    return unbinder;
  }

  /**
   * Hook for subclass binders; returns an unbinder tied to this target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the bound target until unbind; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends NewEquUI> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the clear-once check cannot be skipped; after the first call the target is null,
     * and any later call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that nulls every field bind assigned, releasing the views; a field added to
     * bind needs a matching line here.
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
      target.equshuoming = null;
    }
  }
}
