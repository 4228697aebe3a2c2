/*
 * Shows the logged-in user's KPI daily report as a list. The first load and every pull-to-refresh
 * send the same request with the login uid. The response stops the refresh spinner and refills a
 * shared list behind an adapter that is created once. An empty result hides the list and shows a
 * message view instead.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.base.CommonAdapter;
import com.ixvolio.app.adapter.base.ViewHolder;
import com.ixvolio.app.bean.MgrKPIMsg;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.MgrKPILstResult;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YdKpiAcitivity extends BaseActivity {

    private PullToRefreshScrollView kpiPullToRefresh;
    private EditableListView kpilistView;
    private Button leftbtn;
    private TextView title;
    private TextView kpimsgtv;
    /**
     * Backing list that the adapter holds by reference, so ShowKPI refills it in place instead of
     * replacing it.
     */
    private List<MgrKPIMsg> klst = new ArrayList<>();
    private BaseAdapter kadapter = null;
    /**
     * ndf formats the achievement percentage with one decimal, and df formats whole amounts with
     * thousands grouping.
     */
    private DecimalFormat ndf = new DecimalFormat("0.0");
    private DecimalFormat df = new DecimalFormat("#,###");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpilist);
        initView();
        initData();
    }

    @Override
    public void initView() {

        super.initView();

        leftbtn = (Button) findViewById(R.id.title_left_btn);
        title = (TextView) findViewById(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        title.setText("KPI日报");
        leftbtn.setVisibility(View.VISIBLE);
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        kpiPullToRefresh = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        kpilistView = (EditableListView) findViewById(R.id.listView);
        kpimsgtv = (TextView) findViewById(R.id.lvmsgtv);
        kpiPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {

                // Same request as initData, so pulling simply reloads the whole list.
                new DataRequestTask(YdKpiAcitivity.this, "findOrgKPILst", false)
                        .execute(mAppctx.getLoginUid());
            }
        });
    }

    public void initData() {

        new DataRequestTask(YdKpiAcitivity.this, "findOrgKPILst", false)
                .execute(mAppctx.getLoginUid());
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {

        super.inflateContentViews(rspData, act);
        if("findOrgKPILst".equals(act)) {
            if(rspData instanceof MgrKPILstResult) {
                // Stopped before the success check, so the spinner also ends when the request
                // reports failure.
                kpiPullToRefresh.onRefreshComplete();
                MgrKPILstResult result = (MgrKPILstResult)rspData;
                if(result.isSuccessful()) {
                    ShowKPI(result.getLst());
                } else showLongToast(result.getMsg());
            }
        }
    }

    /**
     * Clears and refills klst; the first call builds and attaches the adapter, and later calls
     * only notify it of the change.
     */
    public void ShowKPI(List<MgrKPIMsg> datalst) {

        klst.clear();
        klst.addAll(datalst);
        if (kadapter == null) {
            kadapter = new CommonAdapter<MgrKPIMsg>(this, klst,
                    R.layout.kpilist_item) {
                @Override
                public void convert(int position, ViewHolder helper,
                                    MgrKPIMsg item) {

                    helper.setText(R.id.kpi_tv, item.itmnam);
                    // A reach of -1 shows "*" for the percentage and reach columns, while aim and
                    // ndsale are still shown.
                    if (item.reach == -1) {
                        helper.setText(R.id.aim_tv, "*");
                        helper.setText(R.id.reach_tv, "*");
                    } else {
                        // Percentage is reach*100/aim, and a zero aim gives 0; for example, reach
                        // 45 and aim 60 give "75.0%".
                        helper.setText(R.id.aim_tv, ndf.format(item.aim != 0 ? item.reach * 100 / item.aim
                                : 0) + "%");
                        helper.setText(R.id.reach_tv, df.format(item.reach));
                    }
                    // Aim goes to rate_tv with grouping; for example, 12345 shows as "12,345".
                    helper.setText(R.id.rate_tv, df.format(item.aim));
                    helper.setText(R.id.nosign_tv, df.format(item.ndsale));
                }
            };
            kpilistView.setAdapter(kadapter);
        } else {
            kadapter.notifyDataSetChanged();
        }
        // The list and the message view swap visibility: the message shows only when no KPI rows
        // came back.
        kpilistView.setVisibility(klst == null || klst.size() == 0 ? View.GONE
                : View.VISIBLE);
        kpimsgtv.setVisibility(klst == null || klst.size() == 0 ? View.VISIBLE
                : View.GONE);
    }
}
