/*
 * Looks up four required views in the source by resource id, casts them and stores them in an
 * ApprLstActivity's fields. It then returns an unbinder that clears those same fields, and that
 * unbinder's unbind works only once.
 */
package com.ixvolio.app.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixvolio.app.R;

/**
 * ApprLstActivity 绑定器
 */
public class ApprLstActivity$$ViewBinder<T extends ApprLstActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups, but it is never returned if findRequiredView
        // throws for a missing view.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn'");
        target.titleLeftBtn = finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");


        view = finder.findRequiredView(source, R.id.titleimg, "field 'titleimg'");
        target.titleimg = finder.castView(view, R.id.titleimg, "field 'titleimg'");

        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");

        view = finder.findRequiredView(source, R.id.publish_img, "field 'publishImg'");
        target.publishImg = finder.castView(view, R.id.publish_img, "field 'publishImg'");

        return unbinder;
    }

    /**
     * This is an overridable hook, so a subclass binder can supply an unbinder that clears more
     * fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends ApprLstActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Because target is nulled after the first call, a second call fails here instead of
            // clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.titleLeftBtn = null;

            target.titleimg = null;

            target.viewPager = null;

            target.publishImg = null;
        }
    }
}
