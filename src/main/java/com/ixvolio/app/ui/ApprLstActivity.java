/*
 * Shows three approval lists as swipeable ViewPager pages, and opens an agreement screen chosen by
 * the agreement's status and the user's mobile role. initView inflates one pull-to-refresh list
 * per page into viewlist, and MyAdapter serves those views as pages. onResume and each page's pull
 * gesture send a named request through DataRequestTask, and inflateContentViews picks the handler
 * by that same name, ends the page's refresh and refills its list. The title image and
 * MyOnPageChangeListener share cur_index, so tapping the image steps through the pages and swiping
 * updates the image.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.ApprApprAdapter;
import com.ixvolio.app.adapter.ApprAssAdapter;
import com.ixvolio.app.adapter.ApprCreAdapter;
import com.ixvolio.app.bean.ApprLstByAppr;
import com.ixvolio.app.bean.ApprLstByAssBean;
import com.ixvolio.app.bean.ApprLstByCreBean;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.ApprLstByApprResult;
import com.ixvolio.app.result.ApprLstByAssResult;
import com.ixvolio.app.result.ApprLstByCreResult;
import com.ixvolio.app.result.VivAgmResult;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

//审批列表
public class ApprLstActivity extends BaseActivity {

    @BindView(R.id.title_left_btn)
    Button titleLeftBtn;

    @BindView(R.id.titleimg)
    ImageView titleimg;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.publish_img)
    ImageView publishImg;
    /**
     * There is one pull-to-refresh container per page: index 0 holds requests the user created, 1
     * holds those awaiting the user's approval, and 2 holds collaboration requests.
     */
    private PullToRefreshScrollView CrePullToRefresh, ApprPullToRefresh, AssPullToRefresh;
    /**
     * Each list is the same instance handed to its adapter, so refilling it in place and notifying
     * the adapter is enough to redraw the page.
     */
    private List<ApprLstByCreBean> mCreLst = new ArrayList<ApprLstByCreBean>();
    private List<ApprLstByAppr> mApprLst = new ArrayList<ApprLstByAppr>();
    private List<ApprLstByAssBean> mAssLst = new ArrayList<ApprLstByAssBean>();
    private EditableListView CrelistView, ApprlistView, AsslistView;
    /**
     * This is the index of the page shown; onPageSelected keeps it equal to the pager's position,
     * and a tap on the title image advances it.
     */
    private int cur_index = 0;
    private List<View> viewlist = new ArrayList<View>();
    private ApprCreAdapter mCreadapter = null;
    private ApprApprAdapter mAppradapter = null;
    private ApprAssAdapter mAssadapter = null;
    /**
     * These customer fields are set by showAgm and read when the findVivAgmById response opens an
     * agreement screen.
     */
    private long custid = 0;
    private String custnam = "";
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logandreport);
        // Binding must come before initView, which uses the bound title, image and pager fields.
        ButterKnife.bind(this);
        initView();
    }

    protected void onResume() {
        super.onResume();
        // All three lists are reloaded on every resume, so returning from another screen shows
        // fresh data.
        initData1();
        initData2();
        initData3();
    }

    public void initView() {
        super.initView();
        titleimg.setBackgroundResource(R.drawable.cr10);
        publishImg.setBackgroundResource(R.drawable.writeqing);
        // 后退按钮
        titleLeftBtn.setVisibility(View.VISIBLE);
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                finish();
            }
        });

        publishImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                UIHelper.ShowFlowTmp(ApprLstActivity.this);
            }
        });
        titleimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // The tap cycles 0 to 1 to 2 and back: with cur_index 2 it selects page 0, which
                // fires onPageSelected and resets the title image.
                if (cur_index == 2)
                    cur_index = 0;
                else
                    cur_index = cur_index + 1;
                viewPager.setCurrentItem(cur_index);
            }
        });
        // Every page inflates the same layout, so its refresh view and list are looked up inside
        // that page's root rather than in the activity.
        View v = getLayoutInflater().inflate(R.layout.editablelistview, null);
        CrePullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
        CrelistView = (EditableListView) v.findViewById(R.id.listView);
        viewlist.add(v);
        v = getLayoutInflater().inflate(R.layout.editablelistview, null);
        ApprPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
        ApprlistView = (EditableListView) v.findViewById(R.id.listView);
        viewlist.add(v);
        v = getLayoutInflater().inflate(R.layout.editablelistview, null);
        AssPullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
        AsslistView = (EditableListView) v.findViewById(R.id.listView);
        viewlist.add(v);
        // The adapter is set only after all three pages are in viewlist, because getCount reads
        // the size of viewlist.
        MyAdapter adapter = new MyAdapter();
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setAdapter(adapter);
        CrePullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData1();
            }
        });
        ApprPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData2();
            }
        });
        AssPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData3();
            }
        });
    }

    /**
     * The action name must match the branch in inflateContentViews that handles its response, and
     * the account from getCurLoginAcct is passed as the first argument.
     */
    private void initData1() {
        String acct = this.getCurLoginAcct();
        new DataRequestTask(this, "findALLApplyLstByCreusr").execute(acct, "", "", 99);
    }

    private void initData2() {
        String acct = this.getCurLoginAcct();
        new DataRequestTask(this, "findALLCApplyLstByApprusr").execute(acct, "", 99);
    }

    private void initData3() {
        String acct = this.getCurLoginAcct();
        new DataRequestTask(this, "findFlowApplyLstByAssusr").execute(acct, "", "", 99);
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        super.inflateContentViews(rspData, act);
        // Each branch ignores a response of an unexpected type. For a matching type it stops the
        // page's refresh indicator whether or not the request succeeded, then shows either the
        // list or the server message.
        if ("findALLApplyLstByCreusr".equals(act)) {//我发起的审批单
            if (rspData instanceof ApprLstByCreResult) {
                ApprLstByCreResult result = (ApprLstByCreResult) rspData;
                this.CrePullToRefresh.onRefreshComplete();
                if (result.isSuccessful()) {
                    this.showResultInList1(result.getLst());
                } else {
                    showLongToast(result.getMsg());
                }
            }
        } else if ("findALLCApplyLstByApprusr".equals(act)) {//待我审批的审批单
            if (rspData instanceof ApprLstByApprResult) {
                ApprLstByApprResult result = (ApprLstByApprResult) rspData;
                this.ApprPullToRefresh.onRefreshComplete();
                if (result.isSuccessful()) {
                    this.showResultInList2(result.getLst());
                } else {
                    showLongToast(result.getMsg());
                }
            }
        } else if ("findFlowApplyLstByAssusr".equals(act)) {//协作申请
            if (rspData instanceof ApprLstByAssResult) {
                ApprLstByAssResult result = (ApprLstByAssResult) rspData;
                this.AssPullToRefresh.onRefreshComplete();
                if (result.isSuccessful()) {
                    this.showResultInList3(result.getLst());
                } else {
                    showLongToast(result.getMsg());
                }
            }
        } else if ("findVivAgmById".equals(act)) {//获取协议
            if (rspData instanceof VivAgmResult) {
                VivAgmResult result = (VivAgmResult) rspData;
                // A failed call or a response with no agreement falls through to the toast below.
                if (result.isSuccessful() && result.agmapp != null) {
                    // 按协议状态和当前移动端角色选择打开的界面
                    if ("M".equals(result.agmapp.apprsta) && ("1".equals(mAppctx.getCurMobileRole()) || "2".equals(mAppctx.getCurMobileRole()) || "4".equals(mAppctx.getCurMobileRole()) || "8".equals(mAppctx.getCurMobileRole()))) {
                        UIHelper.showApprCoopAgmAppUI(this, custid, result.agmapp);
                    } else if ("E".equals(result.agmapp.apprsta) || "N".equals(result.agmapp.apprsta) || "M".equals(result.agmapp.apprsta) || "R".equals(result.agmapp.apprsta)) {
                        UIHelper.ShowCoopVVAgmUI(this, custid, result.agmapp);
                    } else if ("1".equals(mAppctx.getCurMobileRole()) || "2".equals(mAppctx.getCurMobileRole()) || "4".equals(mAppctx.getCurMobileRole()) || "8".equals(mAppctx.getCurMobileRole())) {
                        UIHelper.showApprCoopAgmAppUI(this, custid, result.agmapp);
                    } else if ("0".equals(mAppctx.getCurMobileRole()) || "64".equals(mAppctx.getCurMobileRole())) {
                        UIHelper.showCoopAgmAppUI(this, custid, custnam, result.agmapp, "N", title);
                    }
                } else {
                    this.showLongToast("没有协议！");
                }
            }
        }
    }

    private void showResultInList3(List<ApprLstByAssBean> lst) {
        // This clears and refills the list the adapter already holds. The adapter is created and
        // attached only on the first response, and later responses just notify it.
        mAssLst.clear();
        mAssLst.addAll(lst);
        if (mAssadapter == null) {
            mAssadapter = new ApprAssAdapter(this, R.layout.apprcre_item, mAssLst);
            AsslistView.setAdapter(mAssadapter);
        } else {
            mAssadapter.notifyDataSetChanged();
        }
    }

    private void showResultInList2(List<ApprLstByAppr> lst) {
        mApprLst.clear();
        mApprLst.addAll(lst);
        if (mAppradapter == null) {
            mAppradapter = new ApprApprAdapter(this, R.layout.apprcre_item, mApprLst);
            ApprlistView.setAdapter(mAppradapter);
        } else {
            mAppradapter.notifyDataSetChanged();
        }
    }

    private void showResultInList1(List<ApprLstByCreBean> lst) {
        mCreLst.clear();
        mCreLst.addAll(lst);
        if (mCreadapter == null) {
            mCreadapter = new ApprCreAdapter(this, R.layout.apprcre_item, mCreLst);
            CrelistView.setAdapter(mCreadapter);
        } else {
            mCreadapter.notifyDataSetChanged();
        }
    }

    /**
     * Only page selection matters here, so the scroll callbacks are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            Log.d("BaseActivity", "onPageSelected:index," + index);
            cur_index = index;
            // Each page index has its own title image, and an index outside 0 to 2 leaves the
            // image unchanged.
            if (index == 0)
                titleimg.setBackgroundResource(R.drawable.cr10);
            else if (index == 1)
                titleimg.setBackgroundResource(R.drawable.cr11);
            else if (index == 2)
                titleimg.setBackgroundResource(R.drawable.cr12);
        }

    }

    /**
     * The adapter serves the prebuilt views from viewlist instead of creating them, so each page
     * keeps its list and adapter while it is off screen.
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            return ApprLstActivity.this.viewlist.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the view from the pager; the view stays in viewlist and is
            // reattached when the page comes back.
            container.removeView(viewlist.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewlist.get(position), 0);
            return viewlist.get(position);
        }
    }

    /**
     * The customer fields are stored first because the response arrives later in
     * inflateContentViews, which passes them to the agreement screen it opens.
     */
    public void showAgm(long vid, long custid, String custnam, String title) {
        this.custid = custid;
        this.custnam = custnam;
        this.title = title;
        new DataRequestTask(this, "findVivAgmById").execute(vid);
    }
}
