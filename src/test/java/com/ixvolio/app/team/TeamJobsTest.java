/*
 * Robolectric tests that sign in as a salesman, a supervisor, a manager or a director and drive
 * their team, route-coaching, market-walk and KPI screens against the data StubServer serves. Most
 * tests first create data as the salesman (orders, records, visits) and then check that it shows
 * on the supervisor's and the manager's pages. The screens' private lists and adapters are read
 * through Team.field, and Flow.until keeps checking a condition until those lists have filled. The
 * static helpers scan such lists for a row by id and return null or -1 while it has not loaded,
 * which is the case the waits test for.
 */
package com.ixvolio.app.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.bean.Chckhist;
import com.ixvolio.app.bean.MgrOrdProd;
import com.ixvolio.app.bean.MgrOrdSum;
import com.ixvolio.app.bean.OrdSumProd;
import com.ixvolio.app.bean.group.OrdSumProdGroup;
import com.ixvolio.app.order.Rows;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.OrdSumMgr;
import com.ixvolio.app.bean.VistSum;
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.bean.MgrRouteGuid;
import com.ixvolio.app.ui.ApprLeaveAppUI;
import com.ixvolio.app.ui.MngRouteGuid;
import com.ixvolio.app.bean.Cust;
import com.ixvolio.app.ui.MngRespDirOrder;
import com.ixvolio.app.bean.MgrVisitSum;
import com.ixvolio.app.ui.MngTeamUI;
import com.ixvolio.app.bean.group.KPIMsgGroup;
import com.ixvolio.app.bean.MgrKPIMsg;
import com.ixvolio.app.ui.NewKpiAcivity;
import com.ixvolio.app.ui.OrderMsgUI;
import com.ixvolio.app.ui.YdKpiAcitivity;
import com.ixvolio.app.ui.RespDirOrder;
import com.ixvolio.app.ui.RespStoreFilterUI;
import com.ixvolio.app.ui.RouteGuid;
import com.ixvolio.app.ui.StoreDetailUI;
import com.ixvolio.app.ui.VivPosExecUI;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;
import com.ixvolio.app.ui.TeamMap;
import com.ixvolio.app.ui.TeamUI;
import com.ixvolio.app.ui.VisitFollow;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs of the supervisor and the managers: the team, route coaching, market walk, the organisation, KPI. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    /**
     * Linear scan that returns the first row of member ydid, or null while the list has not loaded
     * him yet.
     */
    static VistSum visitRow(List<VistSum> rows, long ydid) {
        for (VistSum v : rows)
            if (v.ydid == ydid)
                return v;
        return null;
    }

    /** Whether a product page (the supervisor's rows or the manager's) shows at least qty boxes of the product today. */
    static boolean ordered(List<OrdSumProdGroup> groups, long prodid, int qty) {
        // Each group is checked in both of its lists, so the same helper serves TeamUI and
        // MngTeamUI; qty is a lower bound, so earlier orders of the product today still pass.
        for (OrdSumProdGroup g : groups) {
            for (OrdSumProd p : g.getLst())
                if (p.prodid == prodid && p.dqty >= qty)
                    return true;
            for (MgrOrdProd p : g.getMlst())
                if (p.prodid == prodid && p.dqty >= qty)
                    return true;
        }
        // False also when groups is empty, which the callers' waits rule out first.
        return false;
    }

    @Test
    public void supervisorFollowsHisTeamsVisitsAndOrders() throws Exception {
        // Two orders for store 107: 4 × 36.0 + 2 × 45.0 = 144 + 90 = 234.0 in 6 boxes, the
        // minimums asserted below for member 5.
        Activity salesman = Flow.login("yd01", "yd123");
        Rows.place(salesman, 107, 1001, 4, 36.0);
        Rows.place(salesman, 107, 1002, 2, 45.0);
        final TeamUI team = (TeamUI) Team.tab(Flow.login("resp01", "resp123"), "team");
        // A live reference to the screen's own list, so the lambdas below see each reload without
        // fetching it again.
        final List<VistSum> visits = Team.field(team, "visitlistitms");
        Flow.until(() -> visitRow(visits, 5) != null);
        // Kept so the refresh below must raise member 5's count by exactly one.
        final int before = visitRow(visits, 5).dqty;
        // Adds one visit of member 5 at store 101; the screen only shows it after the refresh
        // click.
        Team.visit(5, 101);
        Flow.click(team, R.id.title_refresh_btn);
        Flow.until(() -> visitRow(visits, 5).dqty == before + 1);
        // The header shows the sum of every row's dqty followed by the unit 家, e.g. rows of 3 and
        // 2 give "5家".
        int sum = 0;
        for (VistSum v : visits)
            sum += v.dqty;
        assertEquals(sum + "家", ((TextView) team.findViewById(R.id.curqtytv)).getText().toString());

        // the orders come 5 s later, the products 10 s; a member's row opens his orders, his face dials him
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        final List<OrdSumMgr> orders = Team.field(team, "ordlistitms");
        final List<OrdSumProdGroup> prods = Team.field(team, "prodlistitms");
        Flow.until(() -> !orders.isEmpty() && !prods.isEmpty());
        OrdSumMgr yd = null;
        for (OrdSumMgr o : orders)
            if (o.ydid == 5)
                yd = o;
        // yd stays null if member 5 has no order row, and then this line throws instead of
        // asserting.
        assertTrue(yd.dao >= 2 && yd.damt >= 234.0 && yd.dqty >= 6);
        assertTrue(ordered(prods, 1001, 4) && ordered(prods, 1002, 2));
        BaseAdapter ordAdapter = Team.field(team, "ordadapter");
        int i = orders.indexOf(yd);
        // A fresh view is built for row i with a throwaway parent; clicking it opens that member's
        // orders with his ydid as an extra.
        ordAdapter.getView(i, null, new FrameLayout(team)).performClick();
        Activity msg = Flow.next(team);
        assertTrue(msg instanceof OrderMsgUI);
        assertEquals(5L, msg.getIntent().getLongExtra("ydid", 0));

        BaseAdapter visitAdapter = Team.field(team, "visitadapter");
        int j = visits.indexOf(visitRow(visits, 5));
        // Only the face area inside the row dials; the intent is taken from the shadow's queue of
        // started activities, not through Flow.next.
        visitAdapter.getView(j, null, new FrameLayout(team)).findViewById(R.id.img_layout).performClick();
        Intent dial = Shadows.shadowOf(team).getNextStartedActivity();
        assertEquals("tel:13800000005", dial.getDataString());
        // Another fresh view, clicked as a whole row, which opens VisitFollow instead of dialing.
        visitAdapter.getView(j, null, new FrameLayout(team)).performClick();
        Activity follow = Flow.next(team);
        assertTrue(follow instanceof VisitFollow);

        // the map shows where the members who visited today are; a member's marker opens his visits
        Flow.click(team, R.id.title_map);
        final TeamMap map = (TeamMap) Flow.next(team);
        final BaiduMap bmap = ((MapView) map.findViewById(R.id.bmapsView)).getMap();
        // Markers arrive after the map loads, so the first overlay is only taken once one exists.
        Flow.until(() -> !bmap.getOverlays().isEmpty());
        bmap.performMarkerClick((Marker) bmap.getOverlays().get(0));
        assertTrue(Flow.next(map) instanceof VisitFollow);

        // the manager's order and product pages count them under the supervisor
        MngTeamUI mgr = (MngTeamUI) Team.tab(Flow.login("mgr01", "mgr123"), "mgrvisit");
        // mgr01 sees his supervisors as rows: id 4 is resp01, the same id that the market-walk
        // test finds as optusr.
        final List<MgrOrdSum> mgrOrders = Team.field(mgr, "ordlistitms");
        final List<OrdSumProdGroup> mgrProds = Team.field(mgr, "prodlistitms");
        Flow.until(() -> !mgrOrders.isEmpty() && !mgrProds.isEmpty());
        assertTrue(mgrOrders.get(0).id == 4 && mgrOrders.get(0).damt >= 234.0 && mgrOrders.get(0).dqty >= 6);
        assertTrue(ordered(mgrProds, 1001, 4) && ordered(mgrProds, 1002, 2));
    }

    /**
     * Reads ckid reflectively so that both MgrRouteGuid and CustTaskExec rows can be searched; the
     * cast to Long requires the field to hold a non-null value.
     */
    static int indexOfCkid(List<?> rows, long ckid) {
        for (int i = 0; i < rows.size(); i++)
            if (ckid == (Long) Team.field(rows.get(i), "ckid"))
                return i;
        return -1;
    }

    @Test
    public void supervisorCoachesTheRoutesOfHisTeam() throws Exception {
        // The salesman records a visit at store 109 and gets back its ckid, which every later
        // lookup keys on.
        final long ckid = Team.record(Flow.login("yd01", "yd123"), 109, "冷柜已补满");
        final RouteGuid guid = (RouteGuid) Team.tab(Flow.login("resp01", "resp123"), "visit－follow");
        final List<MgrRouteGuid> visits = Team.field(guid, "routelst");
        Flow.until(() -> indexOfCkid(visits, ckid) >= 0);
        // The record has one picture attached.
        assertEquals(1, visits.get(indexOfCkid(visits, ckid)).getPiclst().size());
        BaseAdapter adapter = Team.field(guid, "lrgadapter");
        View row = adapter.getView(indexOfCkid(visits, ckid), null, new FrameLayout(guid));
        assertEquals("冷柜已补满", ((TextView) row.findViewById(R.id.titletv)).getText().toString());

        // the row opens, shares and comments its own record
        row.performClick();
        // The row starts its activity later, so the test waits for it in the queue before taking
        // it.
        Flow.until(() -> Shadows.shadowOf(guid).peekNextStartedActivity() != null);
        assertEquals(ckid, ((Chckhist) Flow.next(guid).getIntent().getSerializableExtra("data")).ckid);
        row.findViewById(R.id.fenxiang).performClick();
        // The shared record is stored as JSON in the custtask property; the trailing comma keeps
        // ckid 12 from matching a record with ckid 123.
        assertTrue(((AppContext) guid.getApplication()).getProperty("custtask").contains("\"ckid\":" + ckid + ","));
        // Takes the share's started activity out of the queue, so the next Flow.next gets the
        // comment screen.
        Flow.next(guid);
        row.findViewById(R.id.fankui).performClick();
        Activity cmmt = Flow.next(guid);
        assertEquals(ckid, cmmt.getIntent().getLongExtra("execid", 0));
        // an instruction given on the opened record shows on the list once he is back on it
        Flow.type(cmmt, R.id.cmmt_edt, "端架补满");
        Flow.click(cmmt, R.id.btn_cmd);
        Flow.until(() -> "发布指令成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Resuming the list makes it load again, which is when the instruction given on the opened
        // record appears in its comment list.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(guid);
        Flow.until(() -> visits.get(indexOfCkid(visits, ckid)).getCmmtlst().size() == 1);
        row.findViewById(R.id.guanzhu).performClick();
        Flow.until(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));

        // the followed store's visits show on the follow page
        Flow.click(guid, R.id.follow_layout);
        ((PullToRefreshBase<?>) Team.field(guid, "mFlwPullToRefresh")).setRefreshing();
        // The follow page's list fills only after the pull-to-refresh above, and must then contain
        // the same record.
        final List<CustTaskExec> followed = Team.field(guid, "flwlist");
        Flow.until(() -> indexOfCkid(followed, ckid) >= 0);

        // The store area of the row opens VivPosExecUI for store 109.
        row.findViewById(R.id.layout_cust).performClick();
        Activity exec = Flow.next(guid);
        assertTrue(exec instanceof VivPosExecUI);
        assertEquals(109L, exec.getIntent().getLongExtra("custid", 0));

        // the manager sees the same visit in his route coaching
        MngRouteGuid mgr = (MngRouteGuid) Team.tab(Flow.login("mgr01", "mgr123"), "mng_follow");
        final List<MgrRouteGuid> mgrVisits = Team.field(mgr, "routelst");
        // The manager's list holds the same ckid, as he is above resp01.
        Flow.until(() -> indexOfCkid(mgrVisits, ckid) >= 0);
    }

    /**
     * True when any row has that custid.
     */
    static boolean hasStore(List<Cust> stores, long custid) {
        for (Cust c : stores)
            if (c.custid == custid)
                return true;
        return false;
    }

    @Test
    public void supervisorWalksTheMarketByChannel() throws Exception {
        final RespDirOrder walk = (RespDirOrder) Team.tab(Flow.login("resp01", "resp123"), "mgr_dir_ord");
        final List<Cust> stores = Team.field(walk, "custlist");
        // Both stores show before any filter, so their later presence or absence is due to the
        // filter.
        Flow.until(() -> hasStore(stores, 101) && hasStore(stores, 106));

        // the filter counts the team's stores by channel; keeping only the traditional channel
        Flow.click(walk, R.id.title_list);
        final RespStoreFilterUI filter = (RespStoreFilterUI) Flow.next(walk);
        final LinearLayout chns = (LinearLayout) filter.findViewById(R.id.layout_chns);
        // Two channel rows are expected; index 1 must carry the traditional channel's label
        // checked next.
        Flow.until(() -> chns.getChildCount() == 2);
        View traditional = chns.getChildAt(1);
        assertEquals("传统通路", ((TextView) traditional.findViewById(R.id.tv_paramnam)).getText().toString());
        traditional.performClick();
        // submitClick(null) applies the chosen channel; after the refresh store 101 drops out
        // while 106 stays.
        filter.submitClick(null);
        Flow.click(walk, R.id.title_refresh_btn);
        Flow.until(() -> !hasStore(stores, 101));
        assertTrue(hasStore(stores, 106));
        ((CheckBox) traditional.findViewById(R.id.rb_param)).performClick();

        // the manager walks the stores of his whole organisation
        MngRespDirOrder mgr = (MngRespDirOrder) Team.tab(Flow.login("mgr01", "mgr123"), "mng_visit");
        final List<Cust> mgrStores = Team.field(mgr, "custlist");
        // Store 105 is not in the supervisor's walk above but does show for the manager.
        Flow.until(() -> hasStore(mgrStores, 101) && hasStore(mgrStores, 105));
    }

    @Test
    public void aSupervisorsMarketWalkInspectsTheStore() throws Exception {
        final RespDirOrder walk = (RespDirOrder) Team.tab(Flow.login("resp01", "resp123"), "mgr_dir_ord");
        final List<Cust> stores = Team.field(walk, "custlist");
        Flow.until(() -> hasStore(stores, 101));
        // The ListView position is the custlist index plus one.
        for (int i = 0; i < stores.size(); i++)
            if (stores.get(i).custid == 101)
                ((ListView) walk.findViewById(R.id.main_store_list_view)).performItemClick(null, i + 1, 0);
        Flow.until(() -> Shadows.shadowOf(walk).peekNextStartedActivity() != null);
        final StoreDetailUI store = (StoreDetailUI) Flow.next(walk);
        // On the supervisor's store page the comment button shows and the order button is hidden.
        assertEquals(View.VISIBLE, store.findViewById(R.id.sd_cmmt_btn).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.sd_order_btn).getVisibility());
        // Check-in and leave toggle the state text between the two values the waits compare.
        Flow.click(store, R.id.sd_checkin_btn);
        Flow.until(() -> "已签到".equals(((TextView) store.findViewById(R.id.sd_state_tv)).getText().toString()));
        Flow.click(store, R.id.sd_leave_btn);
        Flow.until(() -> "未签到".equals(((TextView) store.findViewById(R.id.sd_state_tv)).getText().toString()));
        // Reads the server's visits for store 101 by user 4 (resp01); the last one must carry
        // mgrflg 1.
        List<JSONObject> visits = StubServer.start().db.where("visits", v -> v.optLong("custid") == 101 && v.optLong("optusr") == 4);
        assertEquals(1, visits.get(visits.size() - 1).optInt("mgrflg"));
    }

    /**
     * Index of the row with that id, -1 while it is absent.
     */
    static int indexOfId(List<MgrVisitSum> rows, long id) {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).id == id)
                return i;
        return -1;
    }

    /** Clicks the visit row of this member and waits for the next level's rows to hold next. */
    static void drill(MngTeamUI team, List<MgrVisitSum> rows, long id, long next) {
        // rows is the screen's own list, whose contents change to the clicked member's level, so
        // the wait ends once next appears there.
        BaseAdapter adapter = Team.field(team, "mgrvisitadapter");
        adapter.getView(indexOfId(rows, id), null, new FrameLayout(team)).performClick();
        Flow.until(() -> indexOfId(rows, next) >= 0);
    }

    @Test
    public void directorDrillsDownHisOrganisationToASalesman() throws Exception {
        // Ensures member 5 has at least one visit today, at store 102.
        Team.visit(5, 102);
        final MngTeamUI team = (MngTeamUI) Team.tab(Flow.login("dir01", "dir123"), "mgrvisit");
        final List<MgrVisitSum> rows = Team.field(team, "mgrvisitlistitms");
        Flow.until(() -> indexOfId(rows, 3) >= 0);
        assertTrue(rows.get(indexOfId(rows, 3)).dqty >= 1);
        // dir01's rows go 3, then 4, then 5: each click opens one level further down.
        drill(team, rows, 3, 4);
        drill(team, rows, 4, 5);
        int dqty = rows.get(indexOfId(rows, 5)).dqty;
        // dqty is at least the visit added above and never above mqty.
        assertTrue(dqty >= 1 && dqty <= rows.get(indexOfId(rows, 5)).mqty);
        BaseAdapter adapter = Team.field(team, "mgrvisitadapter");
        adapter.getView(indexOfId(rows, 5), null, new FrameLayout(team)).performClick();
        Activity follow = Flow.next(team);
        assertTrue(follow instanceof VisitFollow);
        // The follow page is opened for user 5, passed as the uid extra.
        assertEquals(5L, follow.getIntent().getLongExtra("uid", 0));
    }

    @Test
    public void aManagerOpensTheOfflineDayOfASalesmanFromHisTeam() throws Exception {
        final MngTeamUI team = (MngTeamUI) Team.tab(Flow.login("mgr01", "mgr123"), "mgrvisit");
        final List<MgrVisitSum> rows = Team.field(team, "mgrvisitlistitms");
        // mgr01 starts one level below the director, at supervisor 4.
        Flow.until(() -> indexOfId(rows, 4) >= 0);
        drill(team, rows, 4, 5);
        ((BaseAdapter) Team.field(team, "mgrvisitadapter")).getView(indexOfId(rows, 5), null, new FrameLayout(team)).performClick();
        Activity follow = Flow.next(team);
        final ListView visits = (ListView) follow.findViewById(R.id.listview);
        // The follow list loads later; leaveRow stays null until an offline-day row shows.
        Flow.until(() -> leaveRow(visits) != null);
        leaveRow(visits).performClick();
        final Activity appr = Flow.next(follow);
        assertTrue(appr instanceof ApprLeaveAppUI);
        // The approval screen fills in the applicant's name once its data has loaded.
        Flow.until(() -> "李业代".equals(((TextView) appr.findViewById(R.id.creusr_tv)).getText().toString()));
    }

    /** The row of a visit list that shows an offline day (ckid -appid), null until it shows. */
    static View leaveRow(ListView list) {
        // The null check on the adapter sits in the loop condition, so an unset adapter ends the
        // scan with null rather than throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof CustTaskExec && ((CustTaskExec) list.getAdapter().getItem(i)).ckid < 0)
                return list.getAdapter().getView(i, null, list);
        return null;
    }

    /**
     * The row of that item for subordinate sub, or null until it has loaded.
     */
    static MgrKPIMsg item(List<MgrKPIMsg> rows, String itmnam, long sub) {
        for (MgrKPIMsg k : rows)
            if (k.itmnam.equals(itmnam) && k.suborghead == sub)
                return k;
        return null;
    }

    /** From the home's chat tab to the report page of the logs and reports. */
    static Activity kpi(Activity home) {
        // Opens the logs screen from the chat tab, then uses two clicks to reach the report page,
        // which is returned as the newly started activity.
        Activity log = Team.fromChat(home, R.id.conversation_log_btn);
        Flow.click(log, R.id.titleimg);
        Flow.click(log, R.id.allrtlt);
        return Flow.next(log);
    }

    @Test
    public void kpiShowsTheMonthsAimAndReach() throws Exception {
        Activity home = Flow.login("yd01", "yd123");
        // Three more boxes of product 1002, so the month's reach for member 5 is at least 3.
        Rows.place(home, 107, 1002, 3, 45.0);
        YdKpiAcitivity yd = (YdKpiAcitivity) kpi(home);
        final List<MgrKPIMsg> own = Team.field(yd, "klst");
        Flow.until(() -> item(own, "销量", 5) != null);
        // Member 5's monthly aim for the item is 300.0.
        assertEquals(300.0, item(own, "销量", 5).aim, 0);
        double reach = item(own, "销量", 5).reach;
        assertTrue(reach >= 3);

        // the supervisor's KPI: his team's aim and reach, and each salesman's beside it
        NewKpiAcivity resp = (NewKpiAcivity) kpi(Flow.login("resp01", "resp123"));
        final List<KPIMsgGroup> groups = Team.field(resp, "grplst");
        Flow.until(() -> !groups.isEmpty());
        List<MgrKPIMsg> sales = groups.get(0).getMlst();
        assertEquals("销量", groups.get(0).itmnam);
        // The team's aim of 500.0 is the sum of its members' aims: 300.0 for member 5 plus 200.0
        // for member 6.
        assertEquals(500.0, sales.get(0).aim, 0);
        assertEquals(300.0, item(sales, "销量", 5).subaim, 0);
        // The supervisor shows exactly the reach the salesman saw for himself.
        assertEquals(reach, item(sales, "销量", 5).subreach, 0);
        assertEquals(200.0, item(sales, "销量", 6).subaim, 0);
    }

    @Test
    public void marketSearchNeedsAKeywordAndFindsOnlyMatchingStores() throws Exception {
        final RespDirOrder walk = (RespDirOrder) Team.tab(Flow.login("resp01", "resp123"), "mgr_dir_ord");
        final List<Cust> stores = Team.field(walk, "custlist");
        Flow.until(() -> hasStore(stores, 101));
        // Searching with an empty box shows an alert asking for a keyword instead of running a
        // search.
        Flow.click(walk, R.id.btn_store_search);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请输入搜索内容", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        Flow.type(walk, R.id.main_store_search_et, "家乐福");
        Flow.click(walk, R.id.btn_store_search);
        // With the keyword entered, the list shrinks to the single matching store, 104.
        Flow.until(() -> stores.size() == 1 && stores.get(0).custid == 104);
    }
}
