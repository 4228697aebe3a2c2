/*
 * Lists the custom-form templates and opens the chosen one in GnFormActivity. With no custid
 * extra, or 0, it asks for the logged-in account's templates. With a store id it asks for that
 * store's templates instead, and either reply fills the same rows through addRow. fids and rows
 * grow together, so a tapped position finds its form id, and the store id is passed on, 0
 * included.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.GnCustTmpBean;
import com.ixvolio.app.bean.GnTMPBean;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.GnCustTmpResult;
import com.ixvolio.app.result.GnTmpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The custom-form templates the user may fill (日志/报表 publish, act findGnformByAcct), or, with
 * extra custid, those for one store (竞品, act findGnformByCustid). A tap opens GnFormActivity.
 */
public class GnTmpUI extends BaseActivity {

    /**
     * 0 means no store; this value picks both the request sent and the title shown.
     */
    private long custid = 0;
    private final List<String> fids = new ArrayList<String>();
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmpl_list);
        // An absent extra reads as 0, which is the account-wide case.
        custid = getIntent().getLongExtra("custid", 0);
        initView();
        if (custid == 0) {
            new DataRequestTask(this, "findGnformByAcct").execute(getCpycod(), getCurLoginAcct());
        } else {
            new DataRequestTask(this, "findGnformByCustid").execute(getCpycod(), getCurLoginAcct(), custid);
        }
    }

    @Override
    public void initView() {
        getTextView(R.id.tmpl_title_tv).setText(custid == 0 ? "选择表单" : "门店表单");
        findViewById(R.id.tmpl_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.tmpl_list);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"title", "ctg"}, new int[] {android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GnTmpUI.this, GnFormActivity.class);
                // fids runs parallel to rows, so the position gives the form id of the tapped row.
                intent.putExtra("fid", fids.get(position));
                intent.putExtra("custid", custid);
                startActivity(intent);
            }
        });
    }

    /**
     * Keeps fids and rows in step; every row must be added through here for the click lookup to
     * stay correct.
     */
    private void addRow(String fid, String title, String ctg) {
        Map<String, String> row = new HashMap<String, String>();
        row.put("title", title);
        row.put("ctg", ctg);
        fids.add(fid);
        rows.add(row);
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        // Both lists are cleared for any reply, even one of another type, before the rows are
        // rebuilt.
        fids.clear();
        rows.clear();
        if (rspData instanceof GnTmpResult) {
            GnTmpResult result = (GnTmpResult) rspData;
            // A failed reply still has its list walked, so any entries it carries are shown
            // alongside the message.
            if (!result.isSuccessful()) {
                showLongToast(result.getMsg());
            }
            for (GnTMPBean bean : result.getLst()) {
                // The row title is the form's tblmsg and the subtitle its category text.
                addRow(bean.fid, bean.tblmsg, bean.tblctgtxt);
            }
        } else if (rspData instanceof GnCustTmpResult) {
            GnCustTmpResult result = (GnCustTmpResult) rspData;
            if (!result.isSuccessful()) {
                showLongToast(result.getMsg());
            }
            for (GnCustTmpBean bean : result.getLst()) {
                addRow(bean.fid, bean.tblmsg, bean.tblctgtxt);
            }
        }
        // The empty-state text shows when no row was added, whether the list came back empty or
        // the reply type was not recognised.
        findViewById(R.id.tmpl_empty_tv).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
