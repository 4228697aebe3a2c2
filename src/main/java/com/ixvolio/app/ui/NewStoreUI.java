/*
 * Collects a new store's details and sends them for approval. onCreate lays out the screen, starts
 * the location client whose fixes fill mLongitude and mLatitude, and requests the channels. The
 * channel reply then requests the warehouses, so the two spinners fill in that order. The store
 * type, the map point with its county, and the door photo come back through onActivityResult and
 * are held in fields until save runs. save checks the name, the address, both spinner picks and
 * that a position exists, then sends everything in one saveApprCustInfo call; success closes the
 * screen, and onDestroy stops the location client.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.Custchn;
import com.ixvolio.app.bean.Warehouse;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustchnResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.WarehouseResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Registers a new store (新建门店) for approval: name, code, address, contact, channel (act
 * findcustchns), warehouse (act findwarehouses), store type (SelectStoreTypeActivity) and the
 * position where the salesman stands, and its door photo; sent with act saveApprCustInfo (custid
 * 0). The store is visited weekly from today.
 */
public class NewStoreUI extends BaseActivity {

    /**
     * These request codes are how onActivityResult tells the three returns apart.
     */
    private static final int REQ_TYPE = 1;
    private static final int REQ_ADDR = 2;
    private static final int REQ_PHOTO = 3;

    /**
     * Parallel to the channel spinner's names, so the selected position indexes this list; whs
     * does the same for the warehouse spinner.
     */
    private final List<Custchn> chns = new ArrayList<Custchn>();
    private final List<Warehouse> whs = new ArrayList<Warehouse>();
    /**
     * Stays empty until a type is picked, and is sent empty otherwise.
     */
    private String custtyp = "";
    /**
     * Set only from the map picker's reply, so it stays empty unless the address was picked on the
     * map.
     */
    private String county = "";
    /**
     * When both are 0, no position is known yet, and save refuses to send.
     */
    private double mLongitude, mLatitude;
    private LocationClient mLocationClient;
    /**
     * This is the file takePhoto created. It stays null until the photo button is tapped, and
     * holds content only if the camera wrote to it.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_store);
        initView();
        initLocation();
        new DataRequestTask(this, "findcustchns").execute();
    }

    @Override
    public void initView() {
        findViewById(R.id.ns_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ns_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.ns_loc_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAddr();
            }
        });
        findViewById(R.id.ns_photo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is kept now because the camera writes to that file, and
                // onActivityResult only checks its length.
                photo = StoreDetailUI.takePhoto(NewStoreUI.this, REQ_PHOTO);
            }
        });
        findViewById(R.id.ns_type_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewStoreUI.this, SelectStoreTypeActivity.class);
                // 1: pick one type, handed back as extra "type".
                intent.putExtra("SELECT_STORETYPE", 1);
                startActivityForResult(intent, REQ_TYPE);
            }
        });
    }

    /** StoreAddr picks the store's point on the map (custid 0: nothing to update yet) and gives its county. */
    private void pickAddr() {
        Intent intent = new Intent(this, StoreAddr.class);
        // Passing store id 0 together with the current address and point lets the picker start
        // from what is already known.
        intent.putExtra("custid", 0L);
        intent.putExtra("addr", text(R.id.ns_address_edt));
        intent.putExtra("lat", mLatitude);
        intent.putExtra("lng", mLongitude);
        startActivityForResult(intent, REQ_ADDR);
    }

    private void initLocation() {
        mLocationClient = new LocationClient(getApplication());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Positions are requested in bd09ll coordinates, the form in which these fields are stored
        // and sent.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Each fix overwrites the point for as long as the client runs, including a point
                // chosen on the map earlier.
                if (location != null) {
                    mLongitude = location.getLongitude();
                    mLatitude = location.getLatitude();
                    getTextView(R.id.ns_loc_tv).setText("位置：" + mLongitude + "," + mLatitude);
                }
            }
        });
        mLocationClient.start();
    }

    private String text(int id) {
        // The text is trimmed, so a field containing only spaces counts as empty.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void save() {
        String custnam = text(R.id.ns_custnam_edt);
        String address = text(R.id.ns_address_edt);
        // A spinner with no adapter or no items returns -1, which the range check below rejects.
        int chn = ((Spinner) findViewById(R.id.ns_chn_spn)).getSelectedItemPosition();
        int wh = ((Spinner) findViewById(R.id.ns_wh_spn)).getSelectedItemPosition();
        if (StringUtils.isEmpty(custnam) || StringUtils.isEmpty(address)) {
            showAlertDialog("提示", "请填写门店名称和地址");
            return;
        }
        // This check also catches a spinner whose list has not arrived yet.
        if (chn < 0 || chn >= chns.size() || wh < 0 || wh >= whs.size()) {
            showAlertDialog("提示", "请选择渠道和配送仓库");
            return;
        }
        // An exact 0,0 is taken to mean no fix has arrived yet.
        if (mLongitude == 0 && mLatitude == 0) {
            showAlertDialog("提示", "还没有定位，请稍候");
            return;
        }
        String chncod = chns.get(chn).chncod;
        // Today and its weekday are taken in GMT+8, as the store list counts them (Store).
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String today = day.format(new Date());
        // Calendar counts Sunday as 1; the call day is 1 (Monday) to 7 (Sunday).
        int weekday = (Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        Map<String, File> files = new HashMap<String, File>();
        // The photo is attached only if the camera wrote to the file; otherwise the file map is
        // sent empty.
        if (photo != null && photo.length() > 0) {
            files.put(photo.getName(), photo);
        }
        // The address and chncod each go in twice. The trailing values set the weekly visit: the
        // weekday wrapped in commas, e.g. ",3," on a Wednesday, with today as the start date.
        new DataRequestTask(this, "saveApprCustInfo").execute("0", custtyp, 0L,
                text(R.id.ns_othcod_edt), custnam, chncod, "", "", address,
                text(R.id.ns_linkman_edt), text(R.id.ns_telphone_edt), whs.get(wh).whcod, address,
                "", chncod, county, mLatitude, mLongitude, 7, "," + weekday + ",", today, "", 0, files);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The type extra is required, so a cancelled or empty pick keeps the earlier type.
        if (requestCode == REQ_TYPE && resultCode == RESULT_OK && data != null && data.hasExtra("type")) {
            custtyp = data.getStringExtra("type");
            ((Button) findViewById(R.id.ns_type_btn)).setText("门店类型：" + custtyp);
        } else if (requestCode == REQ_ADDR && resultCode == RESULT_OK && data != null) {
            // The current point is kept as the fallback when the picker sends no coordinate.
            mLatitude = data.getDoubleExtra("lat", mLatitude);
            mLongitude = data.getDoubleExtra("lng", mLongitude);
            // county takes whatever the picker returns, null if it sends none, and the address
            // field takes the picker's text in place of what was typed.
            county = data.getStringExtra("countyaddr");
            ((EditText) findViewById(R.id.ns_address_edt)).setText(data.getStringExtra("addr"));
            getTextView(R.id.ns_loc_tv).setText("位置：" + mLongitude + "," + mLatitude);
        } else if (requestCode == REQ_PHOTO && resultCode == RESULT_OK && photo != null && photo.length() > 0) {
            ((Button) findViewById(R.id.ns_photo_btn)).setText("门头照：已拍");
        }
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        // Both the act and the reply type are checked, so a reply of an unexpected type is
        // ignored.
        if ("findcustchns".equals(act) && rspData instanceof CustchnResult) {
            CustchnResult result = (CustchnResult) rspData;
            List<String> names = new ArrayList<String>();
            for (Custchn c : result.getLst()) {
                chns.add(c);
                names.add(c.chnam);
            }
            ((Spinner) findViewById(R.id.ns_chn_spn)).setAdapter(
                    new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
            // Warehouses are requested only once the channel reply is in, so the two requests run
            // one after the other.
            new DataRequestTask(this, "findwarehouses").execute();
        } else if ("findwarehouses".equals(act) && rspData instanceof WarehouseResult) {
            WarehouseResult result = (WarehouseResult) rspData;
            List<String> names = new ArrayList<String>();
            for (Warehouse w : result.getLst()) {
                whs.add(w);
                names.add(w.whnam);
            }
            ((Spinner) findViewById(R.id.ns_wh_spn)).setAdapter(
                    new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
        } else if ("saveApprCustInfo".equals(act) && rspData instanceof Result) {
            Result result = (Result) rspData;
            // On failure the screen stays open with its entries kept, so the user can send again.
            if (result.isSuccessful()) {
                showShortToast("已提交，等待审批");
                finish();
            } else {
                showAlertDialog("提示", result.getMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the client ends the fixes, so the listener no longer updates this screen's
        // views.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
