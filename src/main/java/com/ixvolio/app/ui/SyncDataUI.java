/*
 * Lists the records stored for upload by DBHelper.findNeedSyncData, lets the user delete one after
 * confirmation, and shows counts per type in the header. refreshData refills the list in place,
 * notifies the adapter and recounts. It runs from onCreate, from the refresh button and after each
 * delete. initView must run first because refreshData uses adapter and msgtv.
 */
package com.ixvolio.app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.base.CommonAdapter;
import com.ixvolio.app.adapter.base.ViewHolder;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.SyncData;
import com.ixvolio.app.widget.EditableListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SyncDataUI
 * @Description: 任务缓存清单
 */
public class SyncDataUI extends CommonBaseActivity {

    private EditableListView lstview;
    private TextView msgtv;
    /**
     * The adapter is built on this list instance, so refreshData clears and refills it rather than
     * replacing it.
     */
    private List<SyncData> lst = new ArrayList<SyncData>();
    private CommonAdapter<SyncData> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.syncdata);
        this.initView();
        refreshData();
    }

    @Override
    public void initView() {
        this.setTitle("离线数据");
        this.setRightInfo(R.drawable.refresh);
        msgtv = (TextView) findViewById(R.id.head_msg_tv);
        lstview = (EditableListView) this.findViewById(R.id.list_view);

        adapter = new CommonAdapter<SyncData>(this, lst, R.layout.syncdata_item) {
            // One formatter for the adapter, used for the row date and the delete prompt; it shows
            // month, day and time but no year.
            private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

            @Override
            public void convert(int position, ViewHolder helper, SyncData item) {
                helper.setText(R.id.custnam_tv, item.custnam);
                helper.setText(R.id.act_tv, item.act);
                helper.setText(R.id.date_tv, sdf.format(item.credat));
                // The bound item is kept as the tag, so the click handler deletes the record
                // currently shown on that view.
                helper.getView(R.id.del_tv).setTag(item);
                helper.getView(R.id.del_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final SyncData data = (SyncData) v.getTag();
                        String msg = "你真的要删除 " + data.custnam + " 在 " + sdf.format(data.credat) + "的" + data.act + "? " + "一旦删除,将无法恢复!";
                        // Deletion happens only on confirmation, by record id, and then the whole
                        // list and the counts are reloaded.
                        showAlertDialog("温馨提示", msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DBHelper db = DBHelper.getInstance(SyncDataUI.this);
                                db.deleteSyncData(data.getId());
                                refreshData();
                            }
                        });

                    }
                });
            }
        };
        lstview.setAdapter(adapter);
    }

    public void refreshData() {
        // 查询缓存中要上传的数据
        DBHelper db = DBHelper.getInstance(SyncDataUI.this);
        List<SyncData> datas = db.findNeedSyncData();
        lst.clear();
        lst.addAll(datas);
        adapter.notifyDataSetChanged();
        // Counts match the act text exactly; records with any other act are listed but counted in
        // none of the three totals, e.g. two tasks and one agreement give 2, 0 and 1.
        int qty1 = 0;
        int qty2 = 0;
        int qty3 = 0;
        for (SyncData d : lst) {
            if ("任务清单".equals(d.act)) qty1++;
            if ("订单".equals(d.act)) qty2++;
            if ("协议".equals(d.act)) qty3++;
        }
        msgtv.setText("任务清单:" + qty1 + "条  |  订单:" + qty2 + "条  |  协议:" + qty3 + "条");
    }

    @Override
    protected void handleRight() {
        // The refresh button reloads from the database.
        this.refreshData();
    }
}
