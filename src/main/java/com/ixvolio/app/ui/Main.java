/*
 * Hosts the bottom tab bar shown after login, choosing four tab screens (three for role "128")
 * from the current user's mobile role, and keeps each tab's highlight and red dot in step with
 * broadcasts, push messages and saved counters. onCreate adds tabs and indicators in the same
 * order, so indicatorList position i always matches tab index i, which the badge helpers rely on.
 * onResume registers five broadcast receivers and the push listener and restores dots from shared
 * preferences; onStop unregisters those receivers. On start, if the local dictionary table is
 * empty, a background thread downloads dictionary and organization data and hands it through a
 * Handler so it is stored on the main thread.
 */
package com.ixvolio.app.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.AppException;
import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.common.DateUtil;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UpdateManager;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.PubDict;
import com.ixvolio.app.db.entities.PushMsg;
import com.ixvolio.app.service.GeTuiIntentService;
import com.ixvolio.app.result.LocalDBResult;

import java.util.ArrayList;
import java.util.List;

public class Main extends TabActivity implements TabHost.OnTabChangeListener, GeTuiIntentService.onNewPushMsgListener {

    /**
     * Public so other components can send it; the receiver registered in showNotice reads several
     * badge counts from its extras at once.
     */
    public final static String ACTION_UPDATEUI = "action.updateUI";
    /**
     * Static flag shared across instances; this class only ever sets it to false, when onResume
     * redirects to Login.
     */
    public static boolean isSholdFinish = false;
    private static final String TAG = "MainTabhost";
    private static final String VISIT_TAG = "visit";
    private static final String SETTINGS_TAG = "settings";
    private static final String ORDER_TAG = "order";
    private static final String STORE_TAG = "store";
    private static final String TEAM_GUID_TAG = "mng_follow";
    private static final String VISIT_GUID_TAG = "mng_visit";
    private static final String TEAM_TAG = "team";
    private static final String TEAM_MNG_TAG = "mgrvisit";
    private static final String MGRORD_TAG = "mgr_dir_ord";
    private static final String VISTFOLLOW_TAG = "visit－follow";
    private static final String CHAT_TAG = "chat";
    private static final String DELIVERYLST_TAG = "delivery-list";
    private static final String DELIVERYMGR_TAG = "delivery-manager";
    private TabHost tabHost;
    private AppContext app = null;
    /**
     * One indicator per tab, appended in the order tabs are added, so list position equals tab
     * index; showTabIndicator and the getTab, getAgm, getVisit and getSetting helpers index into
     * it directly.
     */
    private List<TabIndicator> indicatorList = new ArrayList<TabIndicator>();
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always falls outside the two-second window.
     */
    private long exitTime = 0;
    private int num;
    /**
     * Created while the activity is constructed on the main thread, so messages sent from the
     * dictionary download thread in initDict are handled on the UI thread, where initLocalData can
     * show a Toast.
     */
    private Handler dicthandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            // The key "result" matches the one initDict uses; the value may be null, which
            // initLocalData tolerates.
            LocalDBResult result = (LocalDBResult) data
                    .getSerializable("result");
            initLocalData(result);
        }
    };
    /**
     * Read from AppContext in onCreate; the broadcast receivers compare it to decide which tab's
     * dot to update.
     */
    private String role;
    /**
     * New receiver instances are created and registered on every onResume and unregistered in
     * onStop; both UpdateUI fields share one class but listen for different actions.
     */
    UpdateUIBroadcastReceiver broadcastReceiver;
    UpdateUIBroadcastReceiver routeBroadcastReceiver;
    SHENHEBroadcastReceiver shenheBroadcastReceiver;
    FollowBroadcastReceiver followBroadcastReceiver;
    NoticeBroadcastReceiver receivenotice;
    /**
     * Builds a tab keyed by tag, with a custom indicator view as its label and an activity Intent
     * as its content.
     */
    private TabHost.TabSpec buildTabSpec(String tag, View res, Intent content) {
        return tabHost.newTabSpec(tag).setIndicator(res).setContent(content);
    }

    /**
     * Runs on every onResume but asks UpdateManager to check only while it reports that no check
     * has been done, so repeated resumes do not start repeated checks.
     */
    private void checkNewVersion() {
        LogUtil.d(TAG, "----checkNewVersion----START");
        if (!UpdateManager.getInstance().isCheckedUpdate()) {
            UpdateManager.getInstance().checkAppUpdate(Main.this, true);
        }
        LogUtil.d(TAG, "----checkNewVersion----END");
    }

    private void checkUploadPic() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        info.getState();
    }

    private void iniService() {
        LogUtil.d(TAG, "----iniService----START");
        LogUtil.d(TAG, "----iniService----END");
    }

    /**
     * 同一天内只提示一次更新
     *
     * @return boolean
     */
    private boolean isShowUpdate() {
        // Defaults to true, so a missing stored day always allows the prompt.
        boolean bool = true;
        String lasttime = app
                .getSharedPreferencesValue("UPDATE_LAST_TIME");
        if (lasttime != null) {
            // Both sides are formatted by DateUtil.timestampToYMDay, so the comparison is by
            // calendar day: a value saved earlier today matches and suppresses the prompt, while
            // one saved on any other day does not.
            String cTime = DateUtil.timestampToYMDay(System.currentTimeMillis());

            if (lasttime.equals(cTime)) {
                bool = false;
            }

        }
        return bool;
    }

    private void saveUpdateTime(long time) {
        // Stores only the day form of the timestamp, which is the format isShowUpdate compares
        // against.
        String l = DateUtil.timestampToYMDay(time);
        app.saveValueToSharedPreferences("UPDATE_LAST_TIME", l);
    }

    private void setRedMsgDot() {
        LogUtil.d(TAG, "----setRedMsgDot----START");
    }

    /**
     * Each branch adds a TabIndicator to indicatorList just before its tab, keeping list positions
     * equal to tab indices. Roles "2", "8" and "4" get the same manager screens, "128" gets
     * delivery tabs, and "64" and any other value, including "0" when no user is logged in, get
     * field-sales tabs.
     */
    private void initTabView(String role) {
        tabHost = getTabHost();

        if ("1".equals(role)) {
            TabIndicator indicator = new TabIndicator(Main.this, R.drawable.menu_f, "团队管理");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(TEAM_TAG, indicator.getIndicatorView(), new Intent(this, TeamUI.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_c, "路线辅导");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(VISTFOLLOW_TAG,
                    indicator.getIndicatorView(), new Intent(this,
                            RouteGuid.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_a, "市场走访");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(MGRORD_TAG,
                    indicator.getIndicatorView(),
                    new Intent(this, RespDirOrder.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_z, "团队沟通");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(CHAT_TAG,
                    indicator.getIndicatorView(),
                    new Intent(this, ConversationUI.class)));
        } else if ("2".equals(role)) {
            TabIndicator indicator = new TabIndicator(Main.this, R.drawable.menu_f, "团队管理");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(TEAM_MNG_TAG, indicator.getIndicatorView(), new Intent(this, MngTeamUI.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_c, "路线辅导");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(TEAM_GUID_TAG, indicator.getIndicatorView(), new Intent(this, MngRouteGuid.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_a, "市场走访");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(VISIT_GUID_TAG,
                    indicator.getIndicatorView(), new Intent(this, MngRespDirOrder.class)));
            indicator = new TabIndicator(Main.this, R.drawable.menu_z, "团队沟通");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(CHAT_TAG, indicator
                            .getIndicatorView(),
                    new Intent(this, ConversationUI.class)));
        } else if ("8".equals(role)) {
            TabIndicator indicator = new TabIndicator(this, R.drawable.menu_f, "团队管理");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(TEAM_MNG_TAG, indicator.getIndicatorView(), new Intent(this, MngTeamUI.class)));

            indicator = new TabIndicator(this, R.drawable.menu_c, "路线辅导");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(TEAM_GUID_TAG, indicator.getIndicatorView(), new Intent(this, MngRouteGuid.class)));

            // 市场走访
            indicator = new TabIndicator(this, R.drawable.menu_a, "市场走访");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(VISIT_GUID_TAG, indicator.getIndicatorView(), new Intent(this, MngRespDirOrder.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_z, "团队沟通");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(CHAT_TAG, indicator.getIndicatorView(),
                    new Intent(this, ConversationUI.class)));
        } else if ("4".equals(role)) {
            TabIndicator indicator = new TabIndicator(Main.this, R.drawable.menu_f, "团队管理");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(TEAM_MNG_TAG, indicator.getIndicatorView(), new Intent(this, MngTeamUI.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_c, "路线辅导");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(TEAM_GUID_TAG, indicator.getIndicatorView(), new Intent(this, MngRouteGuid.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_a, "市场走访");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(VISIT_GUID_TAG, indicator.getIndicatorView(), new Intent(this, MngRespDirOrder.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_z, "团队沟通");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(CHAT_TAG, indicator.getIndicatorView(),
                    new Intent(this, ConversationUI.class)));
        } else if ("128".equals(role)) {
            TabIndicator indicator = new TabIndicator(Main.this, R.drawable.nodelive, "待配送");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(DELIVERYLST_TAG, indicator.getIndicatorView(), new Intent(this, DeliveryUI.class)));

            indicator = new TabIndicator(Main.this, R.drawable.delivery, "已配送");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(DELIVERYMGR_TAG,
                    indicator.getIndicatorView(),
                    new Intent(this, DeliveryMgr.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_e, "我的");
            // Only this last tab of the role "128" layout hides its separator line.
            indicator.hideLine();
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(SETTINGS_TAG,
                    indicator.getIndicatorView(),
                    new Intent(this, SJSetting.class)));

        } else if ("64".equals(role)) {
            TabIndicator indicator = new TabIndicator(this, R.drawable.menu_a, "客户拜访");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(STORE_TAG, indicator.getIndicatorView(), new Intent(this, Store.class)));

            indicator = new TabIndicator(this, R.drawable.maichang, "卖场管理");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(ORDER_TAG, indicator.getIndicatorView(), new Intent(this, KAStoreUI.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_c, "拜访管理");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(VISIT_TAG, indicator.getIndicatorView(), new Intent(this, Visit.class)));

            indicator = new TabIndicator(this, R.drawable.menu_z, "团队沟通");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(CHAT_TAG, indicator.getIndicatorView(),
                    new Intent(this, ConversationUI.class)));
        } else {
            TabIndicator indicator = new TabIndicator(Main.this, R.drawable.menu_a, "客户拜访");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(STORE_TAG, indicator.getIndicatorView(), new Intent(this, Store.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_b, "订单管理");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(ORDER_TAG, indicator.getIndicatorView(), new Intent(this, Order.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_c, "拜访管理");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(VISIT_TAG, indicator.getIndicatorView(), new Intent(this, Visit.class)));

            indicator = new TabIndicator(Main.this, R.drawable.menu_z, "团队沟通");
            indicatorList.add(indicator);
            tabHost.addTab(buildTabSpec(CHAT_TAG, indicator.getIndicatorView(),
                    new Intent(this, ConversationUI.class)));
        }
        // The listener is attached only after all tabs are added, so any tab selection made while
        // adding them is not reported to onTabChanged.
        tabHost.setOnTabChangedListener(this);
        tabHost.setCurrentTab(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            AppContext mAppctx = (AppContext) getApplication();
            // The role field is set here so the receivers registered later in onResume can read
            // it.
            role = mAppctx.getCurMobileRole();

            LogUtil.d(TAG, "----onCreate");
            setContentView(R.layout.main_tabhost);
            app = (AppContext) getApplication();
            app.setTabHostAlive(true);
            // With no current user the tab role falls back to "0", which lands in the default
            // branch of initTabView.
            String tabRole = app.getCurUser() == null ? "0" : app.getCurUser().getMobilerole();
            String empLvl = app.getCurUser() == null ? null : app.getCurUser().getEmplvl();

            initTabView(tabRole);
            setRedMsgDot();
            iniService();
            initDict();
            Intent intent = getIntent();
            if (intent != null) {
                // Carries the tab index to open when launched from a notification; without the
                // extra it is 0, the first tab.
                int fromNotify = intent.getIntExtra("JUMP_FROM_NOTIFY", 0);
                //根据不同的通知，跳转到不同的TAB
                tabHost.setCurrentTab(fromNotify);
            }
            // Applied directly because onTabChanged fires only on an actual switch, and the
            // requested tab may already be the current one.
            showTabIndicator(tabHost.getCurrentTab());
            LogUtil.d(TAG, "----onCreate----END");
            checkUploadPic();

        } catch (Exception ex) {
            // Any exception during setup is caught and logged here rather than propagated.
            LogUtil.d(TAG, "----onCreate----Exception:" + ex.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the app-wide flag set in onCreate and removes this activity from the push
        // listener list it joined in onResume.
        LogUtil.i("TabhostActivity", "onDestroy--->");
        ((AppContext) this.getApplication()).setTabHostAlive(false);

        super.onDestroy();
        GeTuiIntentService.msgListeners.remove(this);
        LogUtil.d(TAG, "----onDestroy----END");
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "----onResume----START");
        // Without a logged-in user the activity opens Login and finishes itself; finish only
        // schedules the close, so the rest of onResume still runs.
        if (app.getCurUser() == null) {
            startActivity(new Intent(this, Login.class));
            isSholdFinish = false;
            finish();
        }
        super.onResume();
        LogUtil.d(TAG, "----onResume----END");

        checkNewVersion();
        // Joins the push listener list so onNewPushMsg can set the first tab's dot.
        GeTuiIntentService.msgListeners.add(this);
        // Each show call below registers a new receiver; onStop unregisters all five, so these
        // calls and that method must stay paired.
        showNotice();
        showFollow();
        showRoute();
        showShenhe();
        showSetting();
        // Restores the second tab's dot for role "1" from saved counters: SHENHENUMBER 0 plus
        // FOLLOWNUMBER 2 gives 2 and shows it, while 0 plus 0 hides it.
        if ("1".equals(app.getCurMobileRole())) {
            getAgm(SharedPrefsStrListUtil.getIntValue(this, "SHENHENUMBER", 0) + SharedPrefsStrListUtil.getIntValue(this, "FOLLOWNUMBER", 0));
        }
        // For role "0" the third tab uses VIVFDBNUMBER plus VIVSAVNUMBER under the same zero-hides
        // rule.
        if ("0".equals(app.getCurMobileRole())) {
            getVisit(SharedPrefsStrListUtil.getIntValue(this, "VIVFDBNUMBER", 0) + SharedPrefsStrListUtil.getIntValue(this, "VIVSAVNUMBER", 0));
        }
        // Role "128" builds only three indicators, so the fourth-position notice dot is skipped
        // for it.
        if (!"128".equals(app.getCurMobileRole())) {
            getSetting(SharedPrefsStrListUtil.getIntValue(this, "NTERPBNUMBER", 0));
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Ignores tabId and re-highlights by current index, which equals the indicator's list
        // position.
        LogUtil.d(TAG, "----onTabChanged----START----" + tabHost.getCurrentTab());
        showTabIndicator(tabHost.getCurrentTab());
        LogUtil.d(TAG, "----onTabChanged----END");
    }

    /**
     * 显示TabIndicator
     *
     * @param curTab Int
     */
    private void showTabIndicator(int curTab) {
        // Exactly the indicator at curTab is marked selected; an index outside the list leaves all
        // of them unselected.
        for (int i = 0; i < indicatorList.size(); i++) {
            TabIndicator indicator = indicatorList.get(i);
            if (i == curTab) {
                indicator.setTabSelected(true);
            } else {
                indicator.setTabSelected(false);
            }
        }
    }

    /**
     * Shows or hides the dot on the fourth indicator; getSetting drives the same badge view, so
     * whichever is called last decides it. Only zero versus non-zero matters; the count itself is
     * never displayed.
     */
    public void getTab(int unRead) {
        TabIndicator indicator = indicatorList.get(3);
        indicator.showBadge(unRead);
    }

    /**
     * Second indicator's dot; any non-zero count shows it.
     */
    public void getAgm(int num) {
        TabIndicator indicator = indicatorList.get(1);
        indicator.showAgm(num);
    }

    /**
     * Third indicator's dot; any non-zero count shows it.
     */
    public void getVisit(int num) {
        TabIndicator indicator = indicatorList.get(2);
        indicator.showVisit(num);
    }

    public void getSetting(int num) {
        TabIndicator indicator = indicatorList.get(3);
        indicator.showSetting(num);
    }

    public int LoadData() {
        // Reads the saved unread count from the "unReadnum" preferences file, defaulting to 0, and
        // caches it in num.
        SharedPreferences sp = this.getSharedPreferences("unReadnum", MODE_PRIVATE);
        num = sp.getInt("num", 0);
        return num;
    }

    /**
     * 两秒内连按两次返回键退出程序，菜单键和搜索键被忽略
     *
     * @param event KeyEvent
     * @return boolean
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Starts true, so menu and search keys, which only break, are consumed and never reach the
        // default dispatch.
        boolean ret = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                break;
            case KeyEvent.KEYCODE_BACK:
                // Only the first ACTION_DOWN of a back press is handled here; key-up and
                // auto-repeat events go to the default dispatch.
                if (action == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    // More than 2000 ms since the last toast counts as a first press: with a toast
                    // at 10000 ms, a press at 11500 ms gives 1500 and exits, while a press at
                    // 12500 ms gives 2500 and shows the toast again, restarting the window.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        Toast.makeText(getApplicationContext(), "再按一次退出程序",
                                Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else {
                        AppManager.getAppManager().AppExit(
                                this);

                        this.finish();


                    }

                    return ret;
                } else {

                    ret = super.dispatchKeyEvent(event);
                }
                break;
            default:
                ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    //初始化字典
    private void initDict() {
        // The "customers.payway" dictionary is the marker: if it is null or empty, the whole local
        // dictionary is fetched again.
        DBHelper db = DBHelper.getInstance(this);
        List<PubDict> lstDict = db.getDictLst("customers.payway");
        if (lstDict == null || lstDict.size() == 0) {
            // The network call runs off the main thread and hands its result back through
            // dicthandler. An AppException is only printed, so no message is sent and the table
            // stays empty until the next onCreate.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        AppContext ac = (AppContext) getApplicationContext();
                        LocalDBResult result = ApiClient
                                .findLocalDB(ac);

                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putSerializable("result", result);
                        msg.setData(data);

                        dicthandler.sendMessage(msg);// 向Handler发送消息,更新UI
                    } catch (AppException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public void initLocalData(LocalDBResult result) {
        // A null result or an empty dictionary list changes nothing, so a failed download keeps
        // existing data; otherwise clearDB runs first so the saved lists replace old rows instead
        // of adding to them.
        if (result != null && result.getDictLst().size() != 0) {
            DBHelper mDbHelper = DBHelper.getInstance(this);
            mDbHelper.clearDB();

            if (result.getDictLst().size() > 0)
                mDbHelper.saveAllDict(result.getDictLst());
            // Organizations are saved only inside the non-empty dictionary case; an organization
            // list on its own never triggers a save.
            if (result.getOrgLst().size() > 0)
                mDbHelper.saveAllOrg(result.getOrgLst());
            Toast.makeText(this, "字典更新成功！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNewPushMsg(PushMsg message) {
        String trg = message.trg;
        String act = message.act;
        AppContext mAppctx = (AppContext) getApplication();
        String role = mAppctx.getCurMobileRole();
        // Only role "1" reacts, and only to an OFL/CRE message; every other role or trg/act pair
        // is ignored.
        if ("0".equals(role)) {
            // 不处理
        } else if ("1".equals(role)) {
            if ("OFL".equals(trg) && "CRE".equals(act)) {
                // {"trg":"OFL","act":"CRE"}
                // 在第一个Tab上显示红点
                TabIndicator tab = indicatorList.get(0);
                // Records trg and act on the indicator so that hiding the dot later deletes this
                // message as read.
                tab.showBadge(trg, act);
            }
        }
    }

    @Override
    protected void onStop() {
        LogUtil.d(TAG, this.getClass().getSimpleName()
                + " onStop() invoked!!");
        // Undoes the five registrations made in onResume; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so onResume must have run first.
        super.onStop();
        //解注册广播接收者
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(routeBroadcastReceiver);
        unregisterReceiver(receivenotice);
        unregisterReceiver(shenheBroadcastReceiver);
        unregisterReceiver(followBroadcastReceiver);
    }

    //在当前activity上注册一个广播接受者
    private void showNotice() {
        IntentFilter filter = new IntentFilter();
        // ACTION_UPDATEUI broadcasts carry counts for several badges at once.
        filter.addAction(ACTION_UPDATEUI);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter);
    }

    private void showRoute() {
        IntentFilter filter = new IntentFilter();
        // Same receiver class as showNotice, so an action.updateAGM broadcast is read with the
        // same extras and rules.
        filter.addAction("action.updateAGM");
        routeBroadcastReceiver = new UpdateUIBroadcastReceiver();
        registerReceiver(routeBroadcastReceiver, filter);
    }

    private void showShenhe() {
        IntentFilter filter = new IntentFilter();
        // action.updateYDSHENHE broadcasts update a single badge from VIVFDBNUMBER.
        filter.addAction("action.updateYDSHENHE");
        shenheBroadcastReceiver = new SHENHEBroadcastReceiver();
        registerReceiver(shenheBroadcastReceiver, filter);
    }

    private void showFollow() {
        IntentFilter filter = new IntentFilter();
        // action.updateYDFollow broadcasts update a single badge from VIVSAVNUMBER.
        filter.addAction("action.updateYDFollow");
        followBroadcastReceiver = new FollowBroadcastReceiver();
        registerReceiver(followBroadcastReceiver, filter);
    }

    private void showSetting() {
        IntentFilter filter = new IntentFilter();
        // action.updateNOTICE broadcasts carry NTERPBNUMBER for the fourth indicator.
        filter.addAction("action.updateNOTICE");
        receivenotice = new NoticeBroadcastReceiver();
        registerReceiver(receivenotice, filter);
    }

    private class NoticeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as 0 and hides the dot; role "128" is skipped because it has
            // no fourth indicator.
            int noticenum = intent.getIntExtra("NTERPBNUMBER", 0);
            if ("128".equals(role)) {
            } else {
                getSetting(noticenum);
            }
        }
    }

    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each missing extra defaults to 0.
            int number = intent.getIntExtra("data", 0);
            int shenhe = intent.getIntExtra("SHENHENUMBER", 0);
            int follow = intent.getIntExtra("FOLLOWNUMBER", 0);
            int ydfllow = intent.getIntExtra("VIVSAVNUMBER", 0);
            int visitagm = intent.getIntExtra("AGMADTNUMBER", 0);
            int fankuinum = intent.getIntExtra("VIVFDBNUMBER", 0);
            int noticenum = intent.getIntExtra("NTERPBNUMBER", 0);
            // Second-tab total for roles "1" and "2": SHENHENUMBER 2 plus FOLLOWNUMBER 1 gives 3
            // and shows the dot. A zero total skips the call, leaving any existing dot as it is.
            int agmHeji = shenhe + follow;
            // Third-tab total for roles "0" and "64", summing VIVSAVNUMBER, AGMADTNUMBER and
            // VIVFDBNUMBER, with the same rule that zero leaves the dot unchanged.
            int heji = ydfllow + visitagm + fankuinum;
            if (("1".equals(role)) && agmHeji != 0) {
                getAgm(agmHeji);
            } else if (("2".equals(role)) && agmHeji != 0) {
                getAgm(agmHeji);
            }
            if ((("0".equals(role)) || ("64".equals(role))) && heji != 0) {
                getVisit(heji);
            }
            // Unlike the totals above, "data" is applied even when zero, so a zero value hides the
            // fourth indicator's dot.
            if ("128".equals(role)) {
            } else {
                getTab(number);
            }
        }

    }

    private class SHENHEBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int fankuinum = intent.getIntExtra("VIVFDBNUMBER", 0);
            // Roles "0" and "64" show the count on the third tab; every other role shows it on the
            // second. Here zero is applied too and hides the dot.
            if (("0".equals(role)) || ("64".equals(role))) {
                System.out.println("这里有没有执行------");
                getVisit(fankuinum);
            } else {
                getAgm(fankuinum);
            }
        }

    }


    private class FollowBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int follow = intent.getIntExtra("VIVSAVNUMBER", 0);
            // Same routing and zero rule as SHENHEBroadcastReceiver, using VIVSAVNUMBER.
            if (("0".equals(role)) || ("64".equals(role))) {
                getVisit(follow);
            } else {
                getAgm(follow);
            }
        }

    }

    /**
     * TabWidget中的TabIndicator，包含图标、标题、红点和分隔线
     */
    class TabIndicator implements View.OnClickListener {
        private ImageView tabIcon = null;

        private TextView tabTitleView = null;

        private String tabTitle;

        private int tabRes;

        RelativeLayout indicatorView;
        TextView badgeView;
        ImageView seperLineView;

        /**
         * Trigger and action of the push message behind the visible dot; empty strings mean there
         * is no message to mark as read.
         */
        private String push_trg = "";
        private String push_act = "";

        public TabIndicator(Main activity, int iconRes, String title) {
            // Inflated with no parent; setIndicator attaches it to the tab later.
            indicatorView = (RelativeLayout) LayoutInflater.from(activity).inflate(
                    R.layout.tab_widget_indicator, null);
            badgeView = (TextView) indicatorView.findViewById(R.id.badge_view);

            seperLineView = (ImageView) indicatorView
                    .findViewById(R.id.seperation_line_view);

            tabIcon = (ImageView) indicatorView.findViewById(R.id.image_tab_icon);
            tabIcon.setImageResource(iconRes);

            tabTitleView = (TextView) indicatorView.findViewById(R.id.txt_tab_title);
            tabTitleView.setText(title);

            tabTitle = title;
            tabRes = iconRes;

            // The push fields are still empty at this point, so this call only hides the dot and
            // deletes nothing.
            hideBadge();
        }

        public RelativeLayout getIndicatorView() {
            return indicatorView;
        }

        public void hideBadge() {
            badgeView.setVisibility(View.GONE);

            // 每次隐藏红点，都将已读的消息从数据库删除
            if (!StringUtils.isEmpty(push_act)
                    && !StringUtils.isEmpty(push_trg)) {
                GeTuiIntentService.readDelPushMsg(Main.this, push_trg, push_act);
                push_act = "";
                push_trg = "";
            }
        }

        public void hideLine() {
            seperLineView.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View arg0) {

        }

        public void setTabSelected(boolean selected) {
            // Selection swaps both the background drawable and the title color resource.
            if (selected) {
                indicatorView.setBackgroundResource(R.drawable.bottom_home_selector_reser);
                tabTitleView.setTextColor(PubUtil.getColorByResId(Main.this,
                        R.color.tab_high_title));
            } else {
                indicatorView.setBackgroundResource(R.drawable.bottom_home_selector);
                tabTitleView.setTextColor(PubUtil.getColorByResId(Main.this,
                        R.color.tab_normal_title));
            }
        }

        public void showBadge(int unRead) {
            int visibility = View.VISIBLE;
            int id = R.drawable.redcircle;

            // Only 0 hides the dot; any other value, including a negative one, shows it. The
            // background is reset on every call, shown or hidden.
            if (unRead == 0) {
                visibility = View.GONE;
            }
            badgeView.setVisibility(visibility);
            badgeView.setBackgroundResource(id);
        }

        public void showAgm(int unRead) {
            int visibility = View.VISIBLE;
            int id = R.drawable.redcircle;

            // Same zero-hides rule as showBadge(int).
            if (unRead == 0) {
                visibility = View.GONE;
            }
            badgeView.setVisibility(visibility);
            badgeView.setBackgroundResource(id);
        }

        public void showVisit(int unRead) {
            int visibility = View.VISIBLE;
            int id = R.drawable.redcircle;

            // Same zero-hides rule as showBadge(int).
            if (unRead == 0) {
                visibility = View.GONE;
            }
            badgeView.setVisibility(visibility);
            badgeView.setBackgroundResource(id);
        }


        public void showSetting(int unRead) {
            int visibility = View.VISIBLE;
            int id = R.drawable.redcircle;
            // Same zero-hides rule as showBadge(int).
            if (unRead == 0) {
                visibility = View.GONE;
            }
            badgeView.setVisibility(visibility);
            badgeView.setBackgroundResource(id);
        }

        public void showBadge(String push_trg, String push_act) {

            int visibility = View.VISIBLE;

            // Shows the dot unconditionally and records trg and act, replacing any pair stored
            // before, so only the latest message is deleted when hideBadge runs.
            badgeView.setVisibility(visibility);

            this.push_trg = push_trg;
            this.push_act = push_act;
        }

    }
}
