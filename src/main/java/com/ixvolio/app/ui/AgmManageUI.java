/*
 * Lists a customer's agreements and opens one on request. The customer id and name come from the
 * launching intent. Every onResume and every pull-to-refresh sends the find-all request, whose
 * result arrives in inflateContentViews; ShowPosView then refills the shared list and refreshes
 * the adapter. showAgm sends a by-id lookup, and its result is routed by the agreement's apprsta
 * and the current mobile role to one of three UIHelper screens.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.AgmManageAdapter;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustAgmAppResult;
import com.ixvolio.app.result.VivAgmResult;
import com.ixvolio.app.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AgmManageUI extends CommonBaseActivity implements AbsListView.OnScrollListener {

    @BindView(R.id.title_left_btn)
    Button titleLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_ok_btn)
    Button titleOkBtn;

    @BindView(R.id.list_view)
    PullToRefreshListView listView;

    @BindView(R.id.noagmimg)
    ImageView noagmimg;

    private long custid = 0;
    private String custnam = "";
    /**
     * The same list object is handed to the adapter when it is created, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private List<VivAgmApp> mAgmLst = new ArrayList<VivAgmApp>();
    private AgmManageAdapter mAdapter = null;

    private TextView foot_more;
    private ProgressBar foot_progress;
    private View footer;

    /**
     * Set by showAgm and read only when the lookup result opens the editable agreement screen.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agmmanagelayout);
        ButterKnife.bind(this);
        // getLongExtra falls back to 0 when no custid is passed, and getStringExtra on the next
        // line yields null if custnam is missing, replacing the empty-string default.
        custid = getIntent().getLongExtra("custid", 0);
        custnam = getIntent().getStringExtra("custnam");
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        titleLeftBtn.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // The right button is shown for every role except the codes 1, 2, 4 and 8. This includes a
        // null role, since the constant is the receiver of equals.
        if(!"1".equals(mAppctx.getCurMobileRole())
                &&!"2".equals(mAppctx.getCurMobileRole())
                &&!"4".equals(mAppctx.getCurMobileRole())
                &&!"8".equals(mAppctx.getCurMobileRole())){
            titleOkBtn.setBackgroundResource(R.drawable.xysq);
            titleOkBtn.setVisibility(View.VISIBLE);
        }else{
            titleOkBtn.setVisibility(View.GONE);
        }
        tvTitle.setText("协议管理");
        // A pull reloads through the same initData call that onResume uses.
        listView.setOnRefreshListener(new RefreshListener());
        footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        foot_more = (TextView) footer.findViewById(R.id.listview_foot_more);
        foot_progress = (ProgressBar) footer
                .findViewById(R.id.listview_foot_progress);
    }

    private void initData() {
        new DataRequestTask(AgmManageUI.this, ApiConst.TASK_ACTION_FINDALLAGM)
                .execute(custid, -1L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means the first load happens on the first resume,
        // and the list is fetched again each time the screen is resumed.
        initData();
    }

    class RefreshListener implements PullToRefreshListView.OnRefreshListener {
        @Override
        public void onRefresh() {
            initData();
        }
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        super.inflateContentViews(rspData, act);
        if (ApiConst.TASK_ACTION_FINDALLAGM.equals(act)) {
            if (rspData instanceof CustAgmAppResult) {
                CustAgmAppResult cagmRst = (CustAgmAppResult) rspData;
                if (cagmRst.isSuccessful()) {
                    ShowPosView(cagmRst.getList());
                } else {
                    // On failure the refresh state is still completed with the update label plus
                    // the current time, while the previously shown list is kept unchanged.
                    listView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
                    showLongToast(cagmRst.getMsg());
                }
            }
        }else if("findVivAgmById".equals(act)){
            if(rspData instanceof VivAgmResult){
                VivAgmResult result = (VivAgmResult) rspData;
                if(result.isSuccessful()&&result.agmapp!= null){
                    // Branch order matters here. Status M with role 1, 2, 4 or 8 opens the
                    // approval screen. Status M with any other role, or status E or N, opens the
                    // read view. Any other status opens approval for roles 1, 2, 4 and 8, and the
                    // editable screen with "N" and the stored title for roles 0 and 64. Other
                    // roles open nothing.
                    if("M".equals(result.agmapp.apprsta)
                            &&("1".equals(mAppctx.getCurMobileRole())
                            ||"2".equals(mAppctx.getCurMobileRole())
                            ||"4".equals(mAppctx.getCurMobileRole())
                            ||"8".equals(mAppctx.getCurMobileRole()))){
                        UIHelper.showApprCoopAgmAppUI(AgmManageUI.this,custid,result.agmapp);
                    }else if("E".equals(result.agmapp.apprsta)
                            ||"N".equals(result.agmapp.apprsta)
                            ||"M".equals(result.agmapp.apprsta)){
                        UIHelper.ShowCoopVVAgmUI(AgmManageUI.this,custid,result.agmapp);
                    }else if("1".equals(mAppctx.getCurMobileRole())
                            ||"2".equals(mAppctx.getCurMobileRole())
                            ||"4".equals(mAppctx.getCurMobileRole())
                            ||"8".equals(mAppctx.getCurMobileRole())){
                        UIHelper.showApprCoopAgmAppUI(AgmManageUI.this,custid,result.agmapp);
                    }else if("0".equals(mAppctx.getCurMobileRole())||"64".equals(mAppctx.getCurMobileRole())){
                        UIHelper.showCoopAgmAppUI(AgmManageUI.this, custid, custnam, result.agmapp, "N",title);
                    }
                }else{
                    // Reached when the lookup fails or succeeds without an agmapp.
                    showLongToast("没有协议！");
                }
            }
        }
    }

    private void ShowPosView(List<VivAgmApp> list) {
        mAgmLst.clear();
        mAgmLst.addAll(list);
        // The placeholder image is visible exactly when the result list is empty.
        if (mAgmLst.size() <= 0) {
            noagmimg.setVisibility(View.VISIBLE);
        } else {
            noagmimg.setVisibility(View.GONE);
        }
        // On the first load the adapter is created and bound. Hiding the footer progress only
        // happens on later loads.
        if (mAdapter == null) {
            mAdapter = new AgmManageAdapter(this, R.layout.agm_item, mAgmLst);
            listView.setAdapter(mAdapter);
            listView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
        } else {
            mAdapter.notifyDataSetChanged();
            listView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
            foot_progress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleRight() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwarded so the pull-to-refresh list can follow scroll state changes made on the list.
        listView.onScrollStateChanged(view, scrollState);
        if (mAgmLst.size() == 0) {

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @OnClick({R.id.title_left_btn, R.id.title_ok_btn})
    public void onViewClicked(View view) {
        // Both title buttons share this handler, dispatched by view id. The left button closes the
        // screen, and the right one opens the template screen for this customer with the flag
        // true.
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_ok_btn:
                UIHelper.showVIVTmplUI(AgmManageUI.this,custid,custnam,true);
                break;
        }
    }

    /**
     * The title is stored first because the reply arrives later through inflateContentViews, where
     * it is passed on for roles 0 and 64.
     */
    public void showAgm(long vid, String tiltle) {
        title = tiltle;
        new DataRequestTask(AgmManageUI.this,"findVivAgmById").execute(vid);
    }
}
