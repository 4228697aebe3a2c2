/*
 * Shows the report log entries for the id passed in as "vid" and lets the user open the related
 * record. onCreate binds the views, reads the extras, sets up the title bar and requests
 * "findVivagmClsRptLogByVid". The reply goes through inflateContentViews into ShowView, which
 * fills mLst for the adapter. The title OK button requests "findVivAgmById", and a successful
 * reply with a non-null agmapp opens UIHelper.showVVAgmClsUI.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.AgmRptAdapter;
import com.ixvolio.app.bean.AgmRptBean;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.AgmClsRptResult;
import com.ixvolio.app.result.VivAgmResult;
import com.ixvolio.app.widget.EditableListView;

import java.util.ArrayList;
import java.util.List;

public class ReportLogActivity extends BaseActivity {
    private String title;
    private long vid;
    @BindView(R.id.title_left_btn)
    Button titleLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_ok_btn)
    Button titleOkBtn;
    @BindView(R.id.listView)
    EditableListView listView;

    private List<AgmRptBean> mLst = new ArrayList<AgmRptBean>();
    private AgmRptAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rptlog_layout);
        // Must run after setContentView so the annotated fields are found; initView relies on them
        // being set.
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent, and the request is still sent with that value.
        vid = getIntent().getLongExtra("vid", 0L);
        title = getIntent().getStringExtra("title");
        initView();
        initData();
    }

    private void initData() {
        new DataRequestTask(this, "findVivagmClsRptLogByVid", true).execute(vid);
    }


    @Override
    public void initView() {
        super.initView();
        tvTitle.setVisibility(View.VISIBLE);
        titleLeftBtn.setVisibility(View.VISIBLE);
        titleOkBtn.setVisibility(View.VISIBLE);
        titleOkBtn.setBackgroundResource(R.drawable.jatb);
        tvTitle.setText(title);
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        super.inflateContentViews(rspData, act);
        // Failed or mistyped replies are ignored without any message to the user.
        if ("findVivagmClsRptLogByVid".equals(act)) {
            if (rspData instanceof AgmClsRptResult) {
                AgmClsRptResult result = (AgmClsRptResult) rspData;
                if (result.isSuccessful()) {
                    ShowView(result.getLst());
                }
            }
        } else if ("findVivAgmById".equals(act) && rspData instanceof VivAgmResult) {
            VivAgmResult result = (VivAgmResult) rspData;
            if (result.isSuccessful()) {
                // A null agmapp in a successful reply opens nothing.
                if (result.agmapp != null)
                    UIHelper.showVVAgmClsUI(this, result.agmapp);
            }
        }
    }


    private void ShowView(List<AgmRptBean> lst) {
        // The adapter holds this same list object, so clearing and refilling it and then notifying
        // updates the rows without replacing the adapter.
        mLst.clear();
        mLst.addAll(lst);
        if (mAdapter == null) {
            mAdapter = new AgmRptAdapter(this, R.layout.rptlog_item, mLst);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The list is hidden when the reply holds no entries.
        listView.setVisibility(mLst == null || mLst.size() == 0 ? View.GONE
                : View.VISIBLE);
    }

    public void showCls(long  vid) {
        new DataRequestTask(this, "findVivAgmById").execute(vid);
    }

    @OnClick({R.id.title_left_btn, R.id.title_ok_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_ok_btn:
                // Uses the vid read in onCreate, so the record opened is the one whose logs are
                // shown.
                showCls(vid);
                break;
        }
    }
}
