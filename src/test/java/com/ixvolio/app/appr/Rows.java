package com.ixvolio.app.appr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.concurrent.Callable;

/** The rows of a list screen, whether a ListView or the app's EditableListView (a scroll view of rows). */
final class Rows {

    private Rows() {
    }

    /**
     * Rows without header and footer views. This is -1 while a ListView has no adapter. Any other
     * view is taken as a container whose first child holds the rows.
     */
    static int count(Activity a, int id) {
        View v = a.findViewById(id);
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
        }
        return ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildCount();
    }

    /** Row i as the list shows it (a ListView's row is made by its adapter). */
    static View row(Activity a, int id, int i) {
        View v = a.findViewById(id);
        if (v instanceof ListView) {
            ListView l = (ListView) v;
            // Headers come first in the adapter, so row i sits at i plus the header count. The
            // view is freshly made, not the one on screen.
            return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
        }
        return ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(i);
    }

    /** True once the list holds at least n rows. */
    static Callable<Boolean> atLeast(final Activity a, final int id, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return count(a, id) >= n;
            }
        };
    }

    /**
     * Used as the wait after a send: the screen finishes only once the reply has arrived.
     */
    static Callable<Boolean> finished(final Activity a) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        };
    }
}
