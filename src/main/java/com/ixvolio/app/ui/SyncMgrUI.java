/*
 * Starts and follows the background upload of stored records. On opening, if no upload is running
 * and network is available and records are waiting, it starts UploadTaskService with the records.
 * The progress of a running upload (size, start time and counters) is read from mAppctx, not from
 * the service. Two receivers redraw through showTaskMsg when their actions are broadcast. They are
 * registered in onCreate after initView, which may already have started the service.
 */
package com.ixvolio.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.SyncData;
import com.ixvolio.app.service.UploadTaskService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: SyncMgrUI
 * @Description: 任务数据同步
 */
public class SyncMgrUI extends CommonBaseActivity {

    private static final String TAG = "SyncMgrUI";
    private TextView recqtytv, timetv, syncmsgtv, newqtytv,handletv;

    /**
     * Receivers are created with the activity, registered in onCreate and unregistered in
     * onDestroy.
     */
    private SyncDataDecBroadcastReceiver mDecReceiver =new SyncDataDecBroadcastReceiver();
    private SyncDataIncBroadcastReceiver mIncReceiver =new SyncDataIncBroadcastReceiver() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.syncmgr);
        this.initView();
        this.registerBoradcastReceiver();
    }

    @Override
    public void initView() {
        this.setTitle("上传数据");
        this.setRightInfo(R.drawable.refresh);
        recqtytv = (TextView) findViewById(R.id.recqty_tv);
        timetv = (TextView) findViewById(R.id.time_tv);
        syncmsgtv = (TextView) findViewById(R.id.syncmsg_tv);
        newqtytv = (TextView) findViewById(R.id.new_qty_tv);
        handletv = (TextView) findViewById(R.id.handletv);

        // While an upload runs, its size comes from the app context; otherwise the waiting records
        // are counted and, when there are some and network is up, the upload starts at once.
        if(mAppctx.isSyncData()){
            recqtytv.setText(String.valueOf(mAppctx.getSyncDataSize()));
        }else{
            // 查询缓存中要上传的数据
            DBHelper db = DBHelper.getInstance(SyncMgrUI.this);
            List<SyncData> datas = db.findNeedSyncData();
            if(datas!= null && datas.size()>0){
                recqtytv.setText("" + datas.size());
                if (mAppctx.isNetworkConnected()){
                    this.startSyncTask();
                }
            }else{
                recqtytv.setText("0");
            }
        }
        // Starts at zero; showTaskMsg later fills it from the app's increment counter.
        newqtytv.setText("0");

        // The progress panel is shown only while an upload is running.
        findViewById(R.id.layout_task).setVisibility(
                (mAppctx.isSyncData() ? View.VISIBLE : View.GONE));
        findViewById(R.id.start_img).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // showTaskMsg runs right after the start request and shows whatever
                        // counters mAppctx holds at that moment.
                        startSyncTask();
                        showTaskMsg();
                    }
                });
        findViewById(R.id.list_img).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While an upload runs, the record list cannot be opened; otherwise
                        // SyncDataUI is shown.
                        if(mAppctx.isSyncData()){
                            showShortToast("离线数据处理任务正在运行,不能查看离线数据！");
                        }else
                            UIHelper.showSyncDataUI(v.getContext());
                    }
                });
    }

    /**
     * Progress reads processed/total, e.g. 3 processed of 10 shows "3/10"; the panel is hidden
     * when the size is 0. The finished text is set once the two counters are equal, including when
     * both are 0, and this method does not clear it.
     */
    public void showTaskMsg() {
        findViewById(R.id.layout_task).setVisibility(View.VISIBLE);
        recqtytv.setText(String.valueOf(mAppctx.getSyncDataSize()));
        Date d = mAppctx.getSyncStartDate();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        timetv.setText(d == null ? "" : sdf.format(d));
        newqtytv.setText("" + mAppctx.getSyncDataInc());
        syncmsgtv.setText(mAppctx.getSyncDataDec() + "/" + mAppctx.getSyncDataSize());
        findViewById(R.id.layout_task).setVisibility(mAppctx.getSyncDataSize() > 0 ? View.VISIBLE : View.GONE);

        if(mAppctx.getSyncDataDec() == mAppctx.getSyncDataSize())
            handletv.setText("处理完毕");
    }

    /**
     * If an upload is running it only shows a toast. With no network it also only shows a toast.
     * Otherwise it sends the waiting records to the service as the "data" extra; the Serializable
     * cast needs the list returned by findNeedSyncData to be serializable at runtime.
     */
    private void startSyncTask(){
        if(mAppctx.isSyncData()){
            showShortToast("任务正在运行！");
            return;
        }
        if (!mAppctx.isNetworkConnected()) {
            showShortToast("没有网络！请启动网络试一下！");
        } else {
            // 查询缓存中要上传的数据
            DBHelper db = DBHelper.getInstance(SyncMgrUI.this);
            List<SyncData> datas = db.findNeedSyncData();
            if(datas!= null && datas.size()>0){
                recqtytv.setText(String.valueOf(datas.size()));
                Intent intent = new Intent(SyncMgrUI.this, UploadTaskService.class);
                intent.putExtra("data", (Serializable) datas);
                System.out.println("-------------------------startSyncTask--------------03- datas.size:"+datas.size());
                startService(intent);
                showShortToast("上传数据任务启动成功！");
            }else{
                showShortToast("没有上传数据！");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver from onCreate; both receivers are removed so the
        // destroyed activity gets no further updates.
        unregisterReceiver(mDecReceiver);
        unregisterReceiver(mIncReceiver);
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Only intents with exactly these action strings reach the receivers.
        myIntentFilter.addAction("com.ixvolio.app.service.UploadTaskService_DEC");
        registerReceiver(mDecReceiver, myIntentFilter);

        IntentFilter syncntFilter = new IntentFilter();
        syncntFilter.addAction("com.ixvolio.app.service.SyncData_INC");
        registerReceiver(mIncReceiver, syncntFilter);

    }

    /**
     * Ignores the intent's contents and redraws from the counters in mAppctx; a receiver
     * registered this way runs on the main thread, so it can update the views.
     */
    public class SyncDataDecBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTaskMsg();
        }

    }

    /**
     * Like the decrement receiver, it only redraws from mAppctx.
     */
    public class SyncDataIncBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTaskMsg();
        }

    }


    @Override
    protected void handleRight() {
        // The refresh button only redraws from the app's counters; it neither queries the database
        // nor starts an upload.
        this.showTaskMsg();
    }
}
