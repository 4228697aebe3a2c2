/*
 * Shows one store and drives the visit to it. onCreate takes the store, the open visits and the
 * starting position from the intent, chooses the visit id by mode, and starts a location client;
 * each fix replaces the position and redraws the distance and check-in state. callid is the shared
 * state: a value above 0 means checked in, and it sets which of the check-in and leave buttons is
 * enabled and, through checkedIn, gates most store jobs. Requests go through DataRequestTask and
 * return in inflateContentViews. On check-in and leave it updates callid and the local visit
 * record; for other replies it opens the screen that reply feeds. The door photo path survives
 * recreation through the saved state, so the camera's result can still be uploaded.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.ixvolio.app.R;
import com.ixvolio.app.base.MTLocationClient;
import com.ixvolio.app.bean.CallMsg;
import com.ixvolio.app.bean.VCust;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.CheckInMsg;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CheckInResult;
import com.ixvolio.app.result.CustTaskListResult;
import com.ixvolio.app.result.CustdtResult;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.PosExecResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.UpdDoorImgResult;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A store's detail and the visit at it (门店详情): check in within ApiConst.STORECHECKINRADIUS of
 * the store, leave it, and open the store's jobs (order, display, agreements, market info,
 * returns, cross-region checks, equipment, forms, door photo, location). Extras: data
 * (CustdtResult: the store and the stores where the user is checked in and has not left), flg,
 * lng and lat (the opener's position: the user's, or the store's from StoreInMap; the user's own
 * fix replaces it as soon as it comes), mode ("mgr": a supervisor's or manager's market visit,
 * act saveMgrCheckin; "car": the KA salesman's variant; none: a salesman's visit).
 */
public class StoreDetailUI extends BaseActivity {

    private static final int REQ_DOOR_PHOTO = 1;

    /**
     * The store itself; picurl is updated in place after a door photo is uploaded.
     */
    private VCust cust;
    /**
     * Visits still open for this user. It is replaced by the intent's list when that list exists,
     * and read by checkin.
     */
    private List<CallMsg> calling = new ArrayList<CallMsg>();
    /**
     * The user's position, seeded from the extras and overwritten by each fix, like lat below.
     */
    private double lng;
    private double lat;
    private boolean mgr;
    /**
     * The current visit id: a value above 0 means checked in. Check-in sets it and leaving clears
     * it.
     */
    private long callid;
    /**
     * Set before the camera opens and restored after recreation, so onActivityResult can find the
     * picture.
     */
    private File doorFile;
    private MTLocationClient locator;
    /**
     * Formats the coordinates sent on check-in to six decimals, e.g. 116.4 becomes 116.400000.
     */
    private final DecimalFormat df = new DecimalFormat("0.000000");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        CustdtResult result = (CustdtResult) getIntent().getSerializableExtra("data");
        cust = result.getCust();
        // The empty list is kept when the extra carries none, so checkin can loop without a null
        // check.
        if (result.getSignlst() != null) {
            calling = result.getSignlst();
        }
        lng = getIntent().getDoubleExtra("lng", 0);
        lat = getIntent().getDoubleExtra("lat", 0);
        mgr = "mgr".equals(getIntent().getStringExtra("mode"));
        // A manager's visit has its own id on the store, so the two modes track separate
        // check-ins.
        callid = mgr ? cust.mgrcallid : cust.callid;
        // After recreation the path comes back from what onSaveInstanceState stored.
        if (savedInstanceState != null && savedInstanceState.getString("doorFile") != null) {
            doorFile = new File(savedInstanceState.getString("doorFile"));
        }
        initView();
        locator = new MTLocationClient(this);
        locator.start(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message is taken as a new fix, so from here on the opener's position is
                // dropped.
                lng = locator.getLocation().getLongitude();
                lat = locator.getLocation().getLatitude();
                showState();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (doorFile != null) {
            outState.putString("doorFile", doorFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        locator.stop();
        super.onDestroy();
    }

    @Override
    public void initView() {
        getTextView(R.id.sd_name_tv).setText(cust.custnam);
        getTextView(R.id.sd_chn_tv).setText("渠道：" + text(cust.chnam));
        getTextView(R.id.sd_linkman_tv).setText("联系人：" + text(cust.linkman));
        getTextView(R.id.sd_tel_tv).setText("电话：" + text(cust.telphone));
        getTextView(R.id.sd_addr_tv).setText("地址：" + text(cust.address));
        showState();
        findViewById(R.id.sd_back_btn).setOnClickListener(click);
        int[] ids = {R.id.sd_checkin_btn, R.id.sd_leave_btn, R.id.sd_order_btn, R.id.sd_task_btn, R.id.sd_check_btn, R.id.sd_vivpos_btn,
                R.id.sd_posexec_btn, R.id.sd_agm_btn, R.id.sd_market_btn, R.id.sd_changeprod_btn,
                R.id.sd_kuqu_btn, R.id.sd_equ_btn, R.id.sd_form_btn, R.id.sd_cmmt_btn, R.id.sd_door_btn,
                R.id.sd_addr_btn, R.id.sd_map_btn, R.id.sd_tel_btn};
        for (int id : ids) {
            findViewById(id).setOnClickListener(click);
        }
        // A manager inspects the store; a salesman orders and maintains it.
        int salesOnly = mgr ? View.GONE : View.VISIBLE;
        for (int id : new int[] {R.id.sd_order_btn, R.id.sd_changeprod_btn, R.id.sd_kuqu_btn,
                R.id.sd_equ_btn, R.id.sd_door_btn, R.id.sd_addr_btn, R.id.sd_posexec_btn}) {
            findViewById(id).setVisibility(salesOnly);
        }
        // The comment job is the one button shown only in manager mode.
        findViewById(R.id.sd_cmmt_btn).setVisibility(mgr ? View.VISIBLE : View.GONE);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** Metres between the user and the store. */
    private double distance() {
        // A NaN distance reads as 0 m, so it displays as 0 and passes the radius test.
        double d = PubUtil.getDistInBaidu(lng, lat, cust.lng, cust.lat);
        return Double.isNaN(d) ? 0 : d;
    }

    private void showState() {
        // The cast truncates, e.g. 149.9 m shows as 149.
        getTextView(R.id.sd_dist_tv).setText("距离：" + (int) distance() + "米");
        getTextView(R.id.sd_state_tv).setText(callid > 0 ? "已签到" : "未签到");
        // Exactly one of check-in and leave is enabled at any time.
        findViewById(R.id.sd_checkin_btn).setEnabled(callid <= 0);
        findViewById(R.id.sd_leave_btn).setEnabled(callid > 0);
    }

    private boolean checkedIn() {
        // Guards the jobs that need an open visit; callers go ahead only when this returns true.
        if (callid <= 0) {
            showLongToast("请先签到！");
            return false;
        }
        return true;
    }

    private final View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.sd_back_btn) {
                finish();
            } else if (id == R.id.sd_checkin_btn) {
                checkin();
            } else if (id == R.id.sd_leave_btn) {
                // Sends 1 for a manager and 0 otherwise, with the store and visit ids. The local
                // record and callid change only once the reply succeeds.
                new DataRequestTask(StoreDetailUI.this, "saveSignStepLeave")
                        .execute(mgr ? "1" : "0", cust.custid, callid);
            } else if (id == R.id.sd_order_btn) {
                if (checkedIn()) {
                    // The order screen opens only after the store's default products arrive.
                    new DataRequestTask(StoreDetailUI.this, "getDefProdByCustId").execute(cust.custid, cust.custnam);
                }
            } else if (id == R.id.sd_task_btn) {
                if (checkedIn()) {
                    new DataRequestTask(StoreDetailUI.this, "findCustCurTasklst").execute(getCurLogiUId(), cust.custid);
                }
            } else if (id == R.id.sd_check_btn) {
                // Jobs not wrapped in checkedIn open whether or not the user is checked in.
                startActivity(intent(CheckMarket.class));
            } else if (id == R.id.sd_vivpos_btn) {
                Intent intent = intent(VivPosExecUI.class);
                intent.putExtra("custnam", cust.custnam);
                startActivity(intent);
            } else if (id == R.id.sd_posexec_btn) {
                if (checkedIn()) {
                    new DataRequestTask(StoreDetailUI.this, "findposexec").execute(cust.custid);
                }
            } else if (id == R.id.sd_agm_btn) {
                Intent intent = intent(AgmManageUI.class);
                intent.putExtra("custnam", cust.custnam);
                startActivity(intent);
            } else if (id == R.id.sd_market_btn) {
                startActivity(intent(MarketInfoUI.class));
            } else if (id == R.id.sd_changeprod_btn) {
                if (checkedIn()) {
                    startActivity(intent(Changeprod.class));
                }
            } else if (id == R.id.sd_kuqu_btn) {
                if (checkedIn()) {
                    startActivity(intent(KuQuSelectUI.class));
                }
            } else if (id == R.id.sd_equ_btn) {
                Intent intent = intent(EquManageUI.class);
                // The equipment screen also receives the store code and the current visit step,
                // besides custid.
                intent.putExtra("custcod", cust.othcod);
                intent.putExtra("callstep", cust.callstep);
                startActivity(intent);
            } else if (id == R.id.sd_form_btn) {
                // GnTmpUI receives custid, so it lists this store's forms.
                startActivity(intent(GnTmpUI.class));
            } else if (id == R.id.sd_cmmt_btn) {
                if (checkedIn()) {
                    startActivity(intent(CmmtCustTaskUI.class));
                }
            } else if (id == R.id.sd_door_btn) {
                if (checkedIn()) {
                    // The returned file is kept so the result handler can upload it.
                    doorFile = takePhoto(StoreDetailUI.this, REQ_DOOR_PHOTO);
                }
            } else if (id == R.id.sd_addr_btn) {
                Intent intent = intent(StoreAddr.class);
                intent.putExtra("addr", cust.address);
                intent.putExtra("lat", cust.lat);
                intent.putExtra("lng", cust.lng);
                startActivity(intent);
            } else if (id == R.id.sd_map_btn) {
                Intent intent = new Intent(StoreDetailUI.this, StoreInMap.class);
                intent.putExtra("cust", cust);
                startActivity(intent);
            } else if (id == R.id.sd_tel_btn) {
                // Dialling is skipped for a store with no phone number.
                if (!StringUtils.isEmpty(cust.telphone)) {
                    UIHelper.dial(StoreDetailUI.this, cust.telphone);
                }
            }
        }
    };

    private Intent intent(Class<?> cls) {
        // Every job screen opened this way receives the store id under custid.
        Intent intent = new Intent(this, cls);
        intent.putExtra("custid", cust.custid);
        return intent;
    }

    private void checkin() {
        // Any open visit at another store blocks check-in, naming the first such store; an open
        // visit at this store does not.
        for (CallMsg c : calling) {
            if (c.custid != cust.custid) {
                showAlertDialog("提示", "请先在“" + c.custnam + "”离店后再签到");
                return;
            }
        }
        double dist = distance();
        // For example, with a radius of 200 and the user 250 m away, check-in is refused and 250
        // is shown.
        if (dist > ApiConst.STORECHECKINRADIUS) {
            showAlertDialog("提示", "您距离门店" + (int) dist + "米，超出" + ApiConst.STORECHECKINRADIUS + "米的签到范围");
            return;
        }
        // Manager mode uses its own act; both modes send the store id and the formatted position.
        new DataRequestTask(this, mgr ? "saveMgrCheckin" : "saveCheckin")
                .execute(cust.custid, df.format(lng), df.format(lat));
    }

    /** Opens the camera (the app's own or the system's, as set) on a new file, which it returns; NewStoreUI uses it too. */
    static File takePhoto(BaseActivity a, int requestCode) {
        // The file is named IMG_ followed by the date and the time to the second.
        File f = new File(Environment.getExternalStorageDirectory() + "/" + ApiConst.APP_DIR + "/picture/"
                + new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        // Creates the picture folder if it is missing, so the camera can write the file.
        f.getParentFile().mkdirs();
        // A stored photo-model setting of "usr" selects the app's own camera screen; any other
        // value uses the system camera.
        Intent intent = "usr".equals(a.mAppctx.getProperty(a.mAppctx.getPhotomodel()))
                ? new Intent(a, TakePhoteActivity.class) : new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Both cameras are given the file as their output target, and the caller reads it back by
        // path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        a.startActivityForResult(intent, requestCode);
        return f;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A zero-length file means nothing was written, so nothing is uploaded.
        if (requestCode == REQ_DOOR_PHOTO && resultCode == RESULT_OK && doorFile.length() > 0) {
            Map<String, File> files = new HashMap<String, File>();
            files.put(doorFile.getName(), doorFile);
            new DataRequestTask(this, "updateDoorImg").execute(cust.custid, files);
        }
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        // Every reply here is cast to Result. A failure shows its message and stops before any
        // act-specific handling.
        Result result = (Result) rspData;
        if (!result.isSuccessful()) {
            showAlertDialog("提示", result.getMsg());
            return;
        }
        if ("saveCheckin".equals(act) || "saveMgrCheckin".equals(act)) {
            // The server's new visit id makes callid positive, which flips the buttons in
            // showState.
            callid = ((CheckInResult) rspData).callid;
            // Today's visit row (made by an offline switch or an earlier visit) is reused.
            CheckInMsg msg = DBHelper.getInstance(this).getCurChckinMsg(cust.custid, getCurLogiUId());
            // Step 1 marks the visit as started in the local record.
            if (msg != null) {
                DBHelper.getInstance(this).updateChckinStep(cust.custid, getCurLogiUId(), 1);
            } else {
                msg = new CheckInMsg();
                msg.custid = cust.custid;
                msg.custNam = cust.custnam;
                msg.optusr = getCurLogiUId();
                msg.optdat = PubUtil.formatDate(new Date());
                msg.step = 1;
                DBHelper.getInstance(this).save(msg);
            }
            showShortToast("签到成功");
            showState();
        } else if ("saveSignStepLeave".equals(act)) {
            // Step 99 marks the local visit as left, and setting callid to 0 re-enables check-in.
            DBHelper.getInstance(this).updateChckinStep(cust.custid, getCurLogiUId(), 99);
            callid = 0;
            showShortToast("已离店");
            showState();
        } else if ("getDefProdByCustId".equals(act)) {
            DefProdResult order = (DefProdResult) rspData;
            // The store id is set on the reply before it is passed to the order screen.
            order.custid = cust.custid;
            Intent intent = new Intent(this, StoreOrder.class);
            intent.putExtra("data", order);
            startActivity(intent);
        } else if ("findCustCurTasklst".equals(act)) {
            // A manager sees the task history in the extended view; a salesman sees it in the
            // current-task list.
            if (mgr) {
                UIHelper.showCustTaskExtUI(this, ((CustTaskListResult) rspData).getChckhist());
            } else {
                UIHelper.showCustCurTaskLst(this, ((CustTaskListResult) rspData).getChckhist());
            }
        } else if ("findposexec".equals(act)) {
            Intent intent = new Intent(this, StorePosExec.class);
            intent.putExtra("data", (PosExecResult) rspData);
            startActivity(intent);
        } else if ("updateDoorImg".equals(act)) {
            // The store bean keeps the new picture URL for the rest of this screen's life.
            cust.picurl = ((UpdDoorImgResult) rspData).getPicurl();
            showShortToast("门头照已上传");
        }
    }
}
