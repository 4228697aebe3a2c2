/*
 * Butter Knife binder for HuanhuoUI. bind looks up each required view by resource id in the
 * source, casts it to the field's declared widget type and stores it on the target. It then
 * returns an unbinder holding that target, which later nulls the same twenty-one fields. Binding
 * must happen before HuanhuoUI touches any of these fields, and each bind allows one unbind.
 */
package com.ixvolio.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;
import com.ixvolio.app.widget.EditableListView;
import com.loopj.android.image.SmartImageView;

public class HuanhuoUI$$ViewBinder<T extends HuanhuoUI> implements ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this) in HuanhuoUI.onCreate after setContentView, so source
   * is the activity with the huanhuo layout already inflated.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but returned only after every lookup succeeds, so
    // a failed lookup ends binding without handing one out.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One scratch reference is reused for every lookup; the typed result lives only in the target
    // field.
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that error, so a layout missing any of these ids stops binding at the first one missing.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView checks the found view against the field type, so a tv_title that is not a TextView
    // fails here instead of at first use.
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.title_list, "field 'titleList'");
    target.titleList = (Button) finder.castView(view, R.id.title_list, "field 'titleList'");
    view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn'");
    target.titleLeftBtn = (Button) finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
    view = finder.findRequiredView(source, R.id.main_id, "field 'mainId'");
    target.mainId = (RelativeLayout) finder.castView(view, R.id.main_id, "field 'mainId'");
    view = finder.findRequiredView(source, R.id.imageView8, "field 'imageView8'");
    target.imageView8 = (ImageView) finder.castView(view, R.id.imageView8, "field 'imageView8'");
    view = finder.findRequiredView(source, R.id.linearLayout11, "field 'linearLayout11'");
    target.linearLayout11 = (LinearLayout) finder.castView(view, R.id.linearLayout11, "field 'linearLayout11'");
    view = finder.findRequiredView(source, R.id.imageView9, "field 'imageView9'");
    target.imageView9 = (ImageView) finder.castView(view, R.id.imageView9, "field 'imageView9'");
    view = finder.findRequiredView(source, R.id.linearLayout111, "field 'linearLayout111'");
    target.linearLayout111 = (LinearLayout) finder.castView(view, R.id.linearLayout111, "field 'linearLayout111'");
    view = finder.findRequiredView(source, R.id.imageView10, "field 'imageView10'");
    target.imageView10 = (ImageView) finder.castView(view, R.id.imageView10, "field 'imageView10'");
    view = finder.findRequiredView(source, R.id.date1, "field 'date1'");
    target.date1 = (TextView) finder.castView(view, R.id.date1, "field 'date1'");
    view = finder.findRequiredView(source, R.id.tibao1, "field 'tibao1'");
    target.tibao1 = (TextView) finder.castView(view, R.id.tibao1, "field 'tibao1'");
    view = finder.findRequiredView(source, R.id.date2, "field 'date2'");
    target.date2 = (TextView) finder.castView(view, R.id.date2, "field 'date2'");
    view = finder.findRequiredView(source, R.id.tibao2, "field 'tibao2'");
    target.tibao2 = (TextView) finder.castView(view, R.id.tibao2, "field 'tibao2'");
    view = finder.findRequiredView(source, R.id.date3, "field 'date3'");
    target.date3 = (TextView) finder.castView(view, R.id.date3, "field 'date3'");
    view = finder.findRequiredView(source, R.id.tibao3, "field 'tibao3'");
    target.tibao3 = (TextView) finder.castView(view, R.id.tibao3, "field 'tibao3'");
    view = finder.findRequiredView(source, R.id.relativeLayout2, "field 'relativeLayout2'");
    target.relativeLayout2 = (RelativeLayout) finder.castView(view, R.id.relativeLayout2, "field 'relativeLayout2'");
    view = finder.findRequiredView(source, R.id.prodlst, "field 'prodlst'");
    // The layout must declare prodlst as an EditableListView, or a subclass of it, for this cast
    // to pass.
    target.prodlst = (EditableListView) finder.castView(view, R.id.prodlst, "field 'prodlst'");
    view = finder.findRequiredView(source, R.id.method, "field 'method'");
    target.method = (EditText) finder.castView(view, R.id.method, "field 'method'");
    view = finder.findRequiredView(source, R.id.exec_img, "field 'execImg'");
    // execImg must be a loopj SmartImageView, the same widget HuanhuoUI creates for each picture
    // thumbnail.
    target.execImg = (SmartImageView) finder.castView(view, R.id.exec_img, "field 'execImg'");
    view = finder.findRequiredView(source, R.id.vivtableRow, "field 'vivtableRow'");
    target.vivtableRow = (TableRow) finder.castView(view, R.id.vivtableRow, "field 'vivtableRow'");
    view = finder.findRequiredView(source, R.id.vivtablelayout, "field 'vivtablelayout'");
    target.vivtablelayout = (TableLayout) finder.castView(view, R.id.vivtablelayout, "field 'vivtablelayout'");
    // At this point every field is non-null, which HuanhuoUI.initView relies on when it registers
    // listeners without checks.
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply its own InnerUnbinder that also clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity until unbind. Being static, it keeps no reference to the binder that
   * created it.
   */
  protected static class InnerUnbinder<T extends HuanhuoUI> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the once-only guard below cannot be skipped; subclasses change behaviour by
     * overriding unbind(T) instead.
     */
    @Override public final void unbind() {
      // After a first unbind the target is null, so a second call throws instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference after clearing lets the activity be collected even if the unbinder
      // object is kept.
      target = null;
    }

    /**
     * Clears exactly the fields bind assigns, in the same order; a field added to bind needs a
     * matching line here.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      target.titleList = null;
      target.titleLeftBtn = null;
      target.mainId = null;
      target.imageView8 = null;
      target.linearLayout11 = null;
      target.imageView9 = null;
      target.linearLayout111 = null;
      target.imageView10 = null;
      target.date1 = null;
      target.tibao1 = null;
      target.date2 = null;
      target.tibao2 = null;
      target.date3 = null;
      target.tibao3 = null;
      target.relativeLayout2 = null;
      target.prodlst = null;
      target.method = null;
      target.execImg = null;
      target.vivtableRow = null;
      target.vivtablelayout = null;
    }
  }
}
