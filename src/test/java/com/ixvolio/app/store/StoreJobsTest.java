package com.ixvolio.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.Cust;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.ui.LeaveAppUI;
import com.ixvolio.app.ui.Main;
import com.ixvolio.app.ui.NewStoreUI;
import com.ixvolio.app.ui.Store;
import com.ixvolio.app.ui.StoreAddr;
import com.ixvolio.app.ui.StoreDetailUI;
import com.ixvolio.app.ui.StoreFilterUI;
import com.ixvolio.app.ui.StoreInMap;
import com.ixvolio.app.ui.StoreMap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.StubServer;

/** The salesman's store jobs on tab 0: stores near me, filter, map, visit, new store, location, offline day. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Test
    public void storesNearMeComeNearestFirst() throws Exception {
        Store store = storeTab("yd01", "yd123");
        ListView list = (ListView) store.findViewById(R.id.main_store_list_view);
        ((com.ixvolio.app.widget.PullToRefreshListView) list).setRefreshing();
        Flow.until(() -> !((com.ixvolio.app.widget.PullToRefreshListView) list).isRefreshing());
        List<Cust> l = stores(store);
        for (int i = 1; i < l.size(); i++) {
            assertTrue(l.get(i - 1).dist <= l.get(i).dist);
        }
        assertTrue(ids(l).contains(107L) && ids(l).contains(109L) && !ids(l).contains(104L));
        assertTrue(l.get(0).dist > 0 && l.get(0).dist <= 125);
        Flow.until(() -> text(store, R.id.stk_title).matches("\\d+/\\d+ +\\d+/\\d+"));
    }

    @Test
    public void filterKeepsStoresWithinTheDistance() throws Exception {
        Store store = storeTab("yd01", "yd123");
        Flow.click(store, R.id.title_list);
        StoreFilterUI filter = (StoreFilterUI) Flow.next(store);
        Flow.until(() -> text(filter, R.id.tv_locqty).endsWith("家"));
        ((SeekBar) filter.findViewById(R.id.dist_skb)).setProgress(300);
        Flow.click(filter, R.id.layout_loc);
        int[] days = {R.id.rb_wk1, R.id.rb_wk2, R.id.rb_wk3, R.id.rb_wk4, R.id.rb_wk5, R.id.rb_wk6, R.id.rb_wk7};
        for (int id : days) {
            if (!((CheckBox) filter.findViewById(id)).isChecked()) {
                ((View) filter.findViewById(id).getParent()).performClick();
            }
        }
        filter.submitClick(null);
        ShadowActivity s = Shadows.shadowOf(filter);
        Shadows.shadowOf(store).receiveResult(filter.getIntent(), s.getResultCode(),
                s.getResultIntent());
        Flow.until(() -> ids(stores(store)).contains(107L) && !ids(stores(store)).contains(109L));
        for (Cust c : stores(store)) {
            assertTrue(c.dist <= 300);
        }
        assertTrue(new JSONObject(((com.ixvolio.app.AppContext) store.getApplication())
                .getProperty("key_store_filter", "{}")).optInt("distance") == 300);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The salesman's store tab (Main's tab 0) once its first list has come. */
    static Store storeTab(String acct, String pwd) throws Exception {
        Main main = (Main) Flow.login(acct, pwd);
        Intent tab = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag("store")).getContentAsIntent();
        Store store = Flow.start(Store.class, tab);
        Flow.until(() -> ((ListView) store.findViewById(R.id.main_store_list_view)).getCount() > 2);
        return store;
    }

    static List<Cust> stores(Store store) {
        ListView list = (ListView) store.findViewById(R.id.main_store_list_view);
        List<Cust> l = new ArrayList<Cust>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Cust) {
                l.add((Cust) list.getItemAtPosition(i));
            }
        }
        return l;
    }

    static List<Long> ids(List<Cust> l) {
        List<Long> ids = new ArrayList<Long>();
        for (Cust c : l) {
            ids.add(c.custid);
        }
        return ids;
    }
}
