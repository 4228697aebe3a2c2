package com.ixvolio.app.order;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.bean.DefProd;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.ui.Main;
import com.ixvolio.app.ui.StoreOrder;
import com.ixvolio.app.widget.EditableExpandListView;
import com.ixvolio.app.widget.EditableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** What the order and delivery tests do on the screens: open a tab, pick a list row, fill the product dialog. */
public final class Rows {

    private Rows() {
    }

    /** Starts the screen of the home's tab as the tab host would. */
    static Activity tab(Activity home, String tag) {
        TabHost.TabSpec spec = Shadows.shadowOf(((Main) home).getTabHost()).getSpecByTag(tag);
        return start(Shadows.shadowOf(spec).getContentAsIntent());
    }

    /** Waits until the screen shows text, then returns the list row (EditableListView's or a group's) that shows it. */
    static View rowWith(final Activity a, final String text) {
        try {
            Flow.until(new Callable<Boolean>() {
                public Boolean call() {
                    return texts(a.getWindow().getDecorView()).contains(text);
                }
            });
        } catch (AssertionError e) {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            throw new AssertionError("no " + text + " in " + texts(a.getWindow().getDecorView()) + " / toast "
                    + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " / dialog "
                    + (d == null ? null : texts(d.getWindow().getDecorView())));
        }
        View row = find(a.getWindow().getDecorView(), text);
        if (row == null)
            throw new AssertionError("no row with " + text);
        return row;
    }

    static View find(View v, String text) {
        if (!(v instanceof ViewGroup))
            return null;
        ViewGroup g = (ViewGroup) v;
        ViewGroup p = g.getParent() instanceof ViewGroup ? (ViewGroup) g.getParent() : null;
        boolean rows = p instanceof EditableListView || p != null && p.indexOfChild(g) == 1
                && p.getParent() != null && p.getParent().getParent() instanceof EditableExpandListView;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (rows && texts(c).contains(text))
                return c;
            View r = find(c, text);
            if (r != null)
                return r;
        }
        return null;
    }

    /** Waits until the screen has opened another (its request done) and returns that intent. */
    static Intent opened(final Activity a) {
        final Intent[] next = new Intent[1];
        Flow.until(new Callable<Boolean>() {
            public Boolean call() {
                return (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null;
            }
        });
        return next[0];
    }

    /** Waits until the screen has opened another, and starts it. */
    static Activity open(Activity a) {
        return start(opened(a));
    }

    /** The salesman's order screen of this store, opened from his order tab. */
    static StoreOrder storeOrder(String store) throws Exception {
        Activity order = tab(Flow.login("yd01", "yd123"), "order");
        rowWith(order, store).performClick();
        return (StoreOrder) open(order);
    }

    static Activity start(Intent intent) {
        try {
            return Flow.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text a view shows, joined. */
    static String texts(View v) {
        if (v instanceof TextView)
            return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Saves an order of qty boxes (unit X) of one product for the store, as StoreOrder sends it. */
    public static void place(Activity a, long custid, long prodid, int qty, double pri) throws Exception {
        DefProd line = new DefProd();
        line.prodid = prodid;
        line.qty = qty;
        line.pri = pri;
        line.pkgcod = "X";
        Result r = ApiClient.saveOrderMsg((AppContext) a.getApplication(), "", custid, "", "", Arrays.asList(line), "");
        assertTrue(r.getMsg(), r.isSuccessful());
    }

    /** Clicks the view of the screen that shows exactly this text. */
    static void clickText(Activity a, String text) {
        rowWith(a, text);
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Types the ordered (or delivered) quantity into the open product dialog and confirms it. */
    static void quantity(String qty, String price) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.prod_count_edt)).setText(qty);
        if (price != null)
            ((EditText) d.findViewById(R.id.prod_price_edt)).setText(price);
        d.findViewById(R.id.goods_dialog_ok_btn).performClick();
    }
}
