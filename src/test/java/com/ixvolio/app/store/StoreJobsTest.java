/*
 * Drives the salesman's store tab under Robolectric against the stub server: the nearby list and
 * its order, the distance filter, the map and a store's own map, check-in with a door photo,
 * registering a new store, correcting a location and applying for an offline day. Helpers at the
 * end log in and start the tab, read the listed Cust items, run the filter screen and hand its
 * result back, open a store's detail and answer the camera. Checks read the stub server's rows,
 * the local check-in record, toasts and shown text.
 */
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

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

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
        // Pull-to-refresh reloads the list; the checks wait until refreshing has ended.
        Flow.until(() -> !((com.ixvolio.app.widget.PullToRefreshListView) list).isRefreshing());
        List<Cust> l = stores(store);
        // Each store is no farther than the next, so the list is sorted by distance.
        for (int i = 1; i < l.size(); i++) {
            assertTrue(l.get(i - 1).dist <= l.get(i).dist);
        }
        assertTrue(ids(l).contains(107L) && ids(l).contains(109L) && !ids(l).contains(104L));
        // The nearest store has a measured distance above 0 and within 125.
        assertTrue(l.get(0).dist > 0 && l.get(0).dist <= 125);
        // The title fills in after a request, as two counts of the form a/b separated by spaces.
        Flow.until(() -> text(store, R.id.stk_title).matches("\\d+/\\d+ +\\d+/\\d+"));
    }

    @Test
    public void filterKeepsStoresWithinTheDistance() throws Exception {
        Store store = storeTab("yd01", "yd123");
        // The slider is set to 300 and every visit day is ticked, so the weekday hides no store
        // and only distance narrows the list.
        filter(store, filter -> {
            ((SeekBar) filter.findViewById(R.id.dist_skb)).setProgress(300);
            Flow.click(filter, R.id.layout_loc);
            everyDay(filter);
        });
        // Store 107 lies within 300 and 109 beyond it.
        Flow.until(() -> ids(stores(store)).contains(107L) && !ids(stores(store)).contains(109L));
        for (Cust c : stores(store)) {
            assertTrue(c.dist <= 300);
        }
        // The choices are kept in the app property key_store_filter as JSON with distance 300.
        assertTrue(new JSONObject(((com.ixvolio.app.AppContext) store.getApplication())
                .getProperty("key_store_filter", "{}")).optInt("distance") == 300);
    }

    @Test
    public void mapMarkerOpensTheStoreAndItsOwnMap() throws Exception {
        Store store = storeTab("yd01", "yd123");
        Flow.click(store, R.id.title_map);
        StoreMap m = (StoreMap) Flow.next(store);
        BaiduMap map = ((MapView) m.findViewById(R.id.bmapsView)).getMap();
        for (Overlay o : map.getOverlays()) {
            // Each overlay carries its Cust under cust; the marker of store 107 is clicked.
            if (((Cust) o.getExtraInfo().get("cust")).custid == 107) {
                map.performMarkerClick((Marker) o);
            }
        }
        Flow.until(() -> map.getInfoWindow() != null);
        // Clicking the info window opens the store's detail screen.
        map.performInfoWindowClick();
        Flow.until(() -> Shadows.shadowOf(m).peekNextStartedActivity() != null);
        StoreDetailUI d = (StoreDetailUI) Flow.next(m);
        assertEquals("可的便利人民大道店", text(d, R.id.sd_name_tv));
        Flow.click(d, R.id.sd_map_btn);
        StoreInMap one = (StoreInMap) Flow.next(d);
        BaiduMap own = ((MapView) one.findViewById(R.id.bmapsView)).getMap();
        List<Overlay> marks = own.getOverlays();
        // The store's own map shows just its one marker, at latitude 31.2314 within 0.001.
        assertEquals(1, marks.size());
        assertEquals(31.2314, ((Marker) marks.get(0)).getPosition().latitude, 1e-3);

        // from the store's own map, the store screen still measures from where the user stands
        own.performMarkerClick((Marker) marks.get(0));
        own.performInfoWindowClick();
        Flow.until(() -> Shadows.shadowOf(one).peekNextStartedActivity() != null);
        StoreDetailUI again = (StoreDetailUI) Flow.next(one);
        assertEquals(text(d, R.id.sd_dist_tv), text(again, R.id.sd_dist_tv));
        assertFalse("距离：0米".equals(text(again, R.id.sd_dist_tv)));
    }

    @Test
    public void checkInTakeTheDoorPhotoAndLeave() throws Exception {
        StoreDetailUI d = open(storeTab("yd01", "yd123"), 107);
        // Check-in finishes after a request; the state text changes once it is done.
        Flow.click(d, R.id.sd_checkin_btn);
        Flow.until(() -> "已签到".equals(text(d, R.id.sd_state_tv)));
        // The local check-in record for store 107 is at step 1 after checking in and at 99 after
        // leaving.
        assertEquals(1, DBHelper.getInstance(d).getCurChckinMsg(107, 5).step);
        Flow.click(d, R.id.sd_door_btn);
        // The door button starts the camera for a result; answerCamera writes the file and returns
        // RESULT_OK.
        answerCamera(d);
        Flow.until(() -> "门头照已上传".equals(ShadowToast.getTextOfLatestToast()));
        // The uploaded photo's URL is stored on the store's row.
        assertTrue(store(107).optString("picurl").contains("/pic/"));
        Flow.click(d, R.id.sd_leave_btn);
        Flow.until(() -> "未签到".equals(text(d, R.id.sd_state_tv)));
        assertEquals(99, DBHelper.getInstance(d).getCurChckinMsg(107, 5).step);
    }

    @Test
    public void newStoreIsRegisteredForApproval() throws Exception {
        Store store = storeTab("yd01", "yd123");
        Flow.click(store, R.id.new_store_ll);
        NewStoreUI form = (NewStoreUI) Flow.next(store);
        // The form is filled only after the warehouse spinner has loaded.
        Flow.until(() -> ((Spinner) form.findViewById(R.id.ns_wh_spn)).getCount() > 0);
        Flow.type(form, R.id.ns_custnam_edt, "新开便利成都北路店");
        Flow.type(form, R.id.ns_linkman_edt, "钟老板");
        Flow.click(form, R.id.ns_loc_tv);
        StoreAddr addr = (StoreAddr) Flow.next(form);
        // The address picker fills its name field from the location first; the test confirms what
        // it found.
        Flow.until(() -> text(addr, R.id.common_name_et).length() > 0);
        Flow.click(addr, R.id.btn_commontitle_right);
        Flow.until(addr::isFinishing);
        // Robolectric does not deliver results between activities, so the picker's result is
        // handed to the form by hand.
        Shadows.shadowOf(form).receiveResult(addr.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(addr).getResultIntent());
        Flow.click(form, R.id.ns_type_btn);
        // Flat position 1 of the type list is the type later saved as custtyp.
        Activity types = Flow.next(form);
        ((ExpandableListView) types.findViewById(R.id.list_selectstoretype_main)).performItemClick(null, 1, 0);
        Shadows.shadowOf(form).receiveResult(types.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(types).getResultIntent());
        Flow.click(form, R.id.ns_photo_btn);
        answerCamera(form);
        // the visit day and first call are today in GMT+8, also where the device's day is another
        Calendar gmt8 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        TimeZone zone = TimeZone.getDefault();
        // Below 19:00 in GMT+8, GMT-12 is 20 hours behind and still on the day before; from 19:00,
        // GMT+14 is 6 hours ahead and already on the next day, so the device's day always differs.
        TimeZone.setDefault(TimeZone.getTimeZone(gmt8.get(Calendar.HOUR_OF_DAY) < 19 ? "GMT-12:00" : "GMT+14:00"));
        try {
            Flow.click(form, R.id.ns_save_btn);
            Flow.until(form::isFinishing);
        } finally {
            // The default zone is restored even if saving fails, so later tests keep it.
            TimeZone.setDefault(zone);
        }
        JSONObject st = db().first("stores", "custnam", "新开便利成都北路店");
        // A new store is saved with sta 0, and its county and latitude come from the address
        // picker.
        assertEquals("0", st.optString("sta"));
        assertEquals("大卖场", st.optString("custtyp"));
        assertEquals("黄浦区", st.optString("county"));
        assertEquals(31.2304, st.optDouble("lat"), 1e-6);
        assertTrue(st.optString("picurl").contains("/pic/"));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; (d + 5) % 7 + 1 turns Monday 2
        // into 1 and Sunday 1 into 7.
        assertEquals("," + ((gmt8.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1) + ",", st.optString("callday"));
        // %tF formats the GMT+8 date as year-month-day.
        assertEquals(String.format("%tF", gmt8), st.optString("firstcall"));
    }

    @Test
    public void storeLocationIsCorrected() throws Exception {
        StoreDetailUI d = open(storeTab("yd01", "yd123"), 109);
        Flow.click(d, R.id.sd_addr_btn);
        StoreAddr addr = (StoreAddr) Flow.next(d);
        Flow.until(() -> text(addr, R.id.common_name_et).length() > 0);
        ((MapView) addr.findViewById(R.id.mapView)).getMap()
                .setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.2305, 121.4786)));
        // Moving the map to this point sets the store's new location; settle lets the map's change
        // be handled.
        Flow.settle();
        Flow.type(addr, R.id.common_name_et, "上海市黄浦区武胜路90号");
        Flow.click(addr, R.id.btn_commontitle_right);
        Flow.until(addr::isFinishing);
        JSONObject st = store(109);
        // The stub server's row now holds the new latitude and the typed address.
        assertEquals(31.2305, st.optDouble("lat"), 1e-6);
        assertEquals("上海市黄浦区武胜路90号", st.optString("address"));
    }

    @Test
    public void offlineDayIsApplied() throws Exception {
        Store store = storeTab("yd01", "yd123");
        // This tab's refresh button opens the offline-day screen.
        Flow.click(store, R.id.title_refresh_btn);
        LeaveAppUI leave = (LeaveAppUI) Flow.next(store);
        apply(leave, "门店盘点，全天离线");
        Flow.until(() -> "提交离线申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row's message text ends with the reason once the list has reloaded.
        Flow.until(() -> todayRow(leave).findViewById(R.id.appmsgtv) != null
                && ((TextView) todayRow(leave).findViewById(R.id.appmsgtv)).getText().toString().endsWith("门店盘点，全天离线"));
    }

    /** Answers the camera that the screen opened with a small picture in the file it named. */
    static void answerCamera(Activity a) throws Exception {
        // The camera intent names the output file in EXTRA_OUTPUT; the bytes are written there
        // before the result is returned.
        Intent camera = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // The result intent is empty: the screen reads the picture from the file it named.
        Shadows.shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The salesman's store tab (Main's tab 0) once its first list has come. */
    public static Store storeTab(String acct, String pwd) throws Exception {
        Main main = (Main) Flow.login(acct, pwd);
        // Starts the screen behind the store tab the way the tab host would.
        Intent tab = Shadows.shadowOf(Shadows.shadowOf(main.getTabHost()).getSpecByTag("store")).getContentAsIntent();
        Store store = Flow.start(Store.class, tab);
        // Waits until the list has more than two rows and daolu shows text.
        Flow.until(() -> ((ListView) store.findViewById(R.id.main_store_list_view)).getCount() > 2
                && text(store, R.id.daolu).length() > 0);
        return store;
    }

    static List<Cust> stores(Store store) {
        ListView list = (ListView) store.findViewById(R.id.main_store_list_view);
        List<Cust> l = new ArrayList<Cust>();
        for (int i = 0; i < list.getCount(); i++) {
            // Only Cust items are kept; other positions of the list are skipped.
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
    /** Opens the filter from the store list, makes the choices and applies them to the list. */
    static void filter(Store store, java.util.function.Consumer<StoreFilterUI> choices) throws Exception {
        Flow.click(store, R.id.title_list);
        // Waits until the located store count, ending in 家, has loaded before choosing.
        StoreFilterUI filter = (StoreFilterUI) Flow.next(store);
        Flow.until(() -> text(filter, R.id.tv_locqty).endsWith("家"));
        choices.accept(filter);
        // The filter result is passed back by hand, as the store screen would get it from
        // onActivityResult.
        filter.submitClick(null);
        ShadowActivity s = Shadows.shadowOf(filter);
        Shadows.shadowOf(store).receiveResult(filter.getIntent(), s.getResultCode(), s.getResultIntent());
    }

    /** Ticks every visit day in the filter. */
    static void everyDay(StoreFilterUI filter) {
        for (int id : new int[] {R.id.rb_wk1, R.id.rb_wk2, R.id.rb_wk3, R.id.rb_wk4, R.id.rb_wk5, R.id.rb_wk6, R.id.rb_wk7}) {
            // Only unchecked days are clicked, through the box's parent, since clicking a ticked
            // one would untick it.
            if (!((CheckBox) filter.findViewById(id)).isChecked()) {
                ((View) filter.findViewById(id).getParent()).performClick();
            }
        }
    }

    /** Opens the store from the list as the user taps it; a store that today's weekday leaves out is listed through the filter first. */
    public static StoreDetailUI open(Store store, long custid) throws Exception {
        if (!ids(stores(store)).contains(custid)) {
            filter(store, StoreJobsTest::everyDay);
            Flow.until(() -> ids(stores(store)).contains(custid));
        }
        ListView list = (ListView) store.findViewById(R.id.main_store_list_view);
        // Every position showing this custid is clicked; the store is expected once.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Cust && ((Cust) list.getItemAtPosition(i)).custid == custid) {
                list.performItemClick(null, i, 0);
            }
        }
        // The started detail screen is peeked first so the test waits for it without consuming it.
        Flow.until(() -> Shadows.shadowOf(store).peekNextStartedActivity() != null);
        return (StoreDetailUI) Flow.next(store);
    }

    static Db db() throws Exception {
        return StubServer.start().db;
    }

    static JSONObject store(long custid) throws Exception {
        return db().first("stores", "custid", custid);
    }

    static View todayRow(LeaveAppUI leave) {
        ListView list = (ListView) leave.findViewById(R.id.listview);
        // Position 1 of the adapter is taken as today's row; a fresh view is built from the
        // adapter on each call.
        return list.getAdapter().getView(1, null, list);
    }

    /** Taps today's row and sends the reason in the dialog it opens. */
    static void apply(LeaveAppUI leave, String info) {
        ListView list = (ListView) leave.findViewById(R.id.listview);
        // Waits for the list of days to load before taking its row.
        Flow.until(() -> list.getCount() > 2);
        todayRow(leave).findViewById(R.id.img_follow).performClick();
        // The latest alert is the reason dialog, and its custom view is the text field for the
        // reason.
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(dlg).getView()).setText(info);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
