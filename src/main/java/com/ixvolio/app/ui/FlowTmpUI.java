/*
 * Lists the approval flows the server returns for act findFlowLst and opens the chosen one as a
 * FlowFormActivity. flows and rows are filled together in one loop, so a row's position indexes
 * its FlowBean, and the click handler depends on that. Each reply replaces both lists and toggles
 * the empty-state text.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.FlowBean;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.FlowResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The approval flows one may apply for (act findFlowLst); a tap opens FlowFormActivity.
 */
public class FlowTmpUI extends BaseActivity {

    /**
     * This list is kept parallel to rows: entry i is the flow shown at list position i.
     */
    private final List<FlowBean> flows = new ArrayList<FlowBean>();
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmpl_list);
        initView();
        new DataRequestTask(this, "findFlowLst").execute();
    }

    @Override
    public void initView() {
        getTextView(R.id.tmpl_title_tv).setText("发起审批");
        findViewById(R.id.tmpl_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.tmpl_list);
        // Each row map feeds title to the first text line and ctg to the second line of the
        // platform's two-line layout.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"title", "ctg"}, new int[] {android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This lookup is valid because flows and rows share order and length.
                FlowBean flow = flows.get(position);
                Intent intent = new Intent(FlowTmpUI.this, FlowFormActivity.class);
                // GnFormActivity keeps the draft under fid.
                intent.putExtra("fid", flow.flwno);
                // The flow number goes out twice: once as fid for the parent form screen, and once
                // as flwno for FlowFormActivity itself.
                intent.putExtra("flwno", flow.flwno);
                intent.putExtra("flwnam", flow.flwnam);
                startActivity(intent);
            }
        });
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        if (rspData instanceof FlowResult) {
            FlowResult result = (FlowResult) rspData;
            // Both lists are cleared before the outcome is checked, so a failed reply empties the
            // list and shows the empty text.
            flows.clear();
            rows.clear();
            if (result.isSuccessful()) {
                for (FlowBean flow : result.getLst()) {
                    Map<String, String> row = new HashMap<String, String>();
                    row.put("title", flow.flwnam);
                    row.put("ctg", flow.ctgnam);
                    flows.add(flow);
                    rows.add(row);
                }
            } else {
                showLongToast(result.getMsg());
            }
            findViewById(R.id.tmpl_empty_tv).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            // The adapter wraps rows directly, so changing rows and then notifying is enough to
            // redraw.
            adapter.notifyDataSetChanged();
        }
    }
}
