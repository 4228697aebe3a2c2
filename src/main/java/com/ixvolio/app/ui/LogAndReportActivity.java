/*
 * Shows two pages in a ViewPager: page 0 is a pull-to-refresh list of LogBean records loaded with
 * "findGnformInfoList", and page 1 is a report panel whose tap opens one of two KPI screens chosen
 * by the mobile role. onCreate must bind views before initView, because initView sets up the
 * already bound viewPager, then initData starts the first load. The response returns through
 * inflateContentViews to showResultInList, which refills mLst and builds the list adapter once.
 * Tapping a row marks it and appends its fid to the "reportfid" string list in shared preferences,
 * and rows whose fid is in that list are drawn with the marker. The title image and swipe gestures
 * share cur_index to switch pages.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.base.CommonAdapter;
import com.ixvolio.app.adapter.base.ViewHolder;
import com.ixvolio.app.bean.LogBean;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.LogResult;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LogAndReportActivity extends BaseActivity {

    @BindView(R.id.title_left_btn)
    Button titleLeftBtn;
    @BindView(R.id.titleimg)
    ImageView titleimg;
    @BindView(R.id.publish_img)
    ImageView publishImg;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    @BindView(R.id.layout)
    RelativeLayout layout;
    private RelativeLayout allrtlt;
    private List<LogBean> mLst = new ArrayList<LogBean>();
    private BaseAdapter nadapter = null;
    /**
     * Current page index, written by both the title image click and onPageSelected so the two stay
     * in step.
     */
    private int cur_index = 0;
    /**
     * Page views in page order: index 0 is the list page and index 1 is the report page.
     */
    private List<View> viewlist = new ArrayList<View>();
    private EditableListView noticelistView;
    private PullToRefreshScrollView noticePullToRefresh;
    /**
     * Row timestamp format; an optdat at 14:05 shows the date followed by "14:05".
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logandreport);
        // Binding has to come before initView, which uses viewPager and the other bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        View v = getLayoutInflater().inflate(R.layout.editablelistview, null);
        noticePullToRefresh = (PullToRefreshScrollView) v
                .findViewById(R.id.pulltorefresh);
        noticelistView = (EditableListView) v.findViewById(R.id.listView);
        // Adding the list page first makes it page 0; the report layout added next becomes page 1.
        viewlist.add(v);
        v = getLayoutInflater().inflate(R.layout.reportlayout, null);
        allrtlt = (RelativeLayout) v.findViewById(R.id.allrtlt);
        viewlist.add(v);

        MyAdapter adapter = new MyAdapter();
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setAdapter(adapter);
        noticePullToRefresh
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pulling down reruns the same request, so the list is simply reloaded.
                        initData();
                    }
                });
        allrtlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Roles are compared as strings; any role other than the three listed opens the
                // other KPI screen.
                if ("0".equals(getCurMobileRole()) || "64".equals(getCurMobileRole()) || ApiConst.MOBLE_ROLE_DaoGo.equals(getCurMobileRole())) {
                    UIHelper.ShowYdKpiAcivity(LogAndReportActivity.this);
                } else {
                    UIHelper.ShowKPiActivity(LogAndReportActivity.this);
                }
            }
        });
    }

    private void initData() {
        String cpycod = getCpycod();
        String acct = getCurLoginAcct();
        // Long.parseLong("0") passes a boxed 0L as the third argument, after the company code and
        // account, followed by an empty string.
        new DataRequestTask(this, "findGnformInfoList").execute(cpycod, acct,
                Long.parseLong("0"), "");
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        super.inflateContentViews(rspData, act);
        if ("findGnformInfoList".equals(act)) {
            if (rspData instanceof LogResult) {
                LogResult result = (LogResult) rspData;
                // The refresh indicator is stopped before the success check so a failed load also
                // ends it.
                noticePullToRefresh.onRefreshComplete();
                if (result.isSuccessful()) {
                    showResultInList(result.getLst());
                } else {
                    showLongToast(result.getMsg());
                }
            }
        }
    }

    private void showResultInList(List<LogBean> lst) {
        // Cleared and refilled in place because the adapter keeps a reference to this same list.
        mLst.clear();
        mLst.addAll(lst);
        // Seeded from the stored "reportfid" list; click listeners keep appending to this same
        // list, and each click stores the whole list under "reportfid".
        final List<String> nidlst = new ArrayList<String>(SharedPrefsStrListUtil
                .getStrListValue(LogAndReportActivity.this, "reportfid"));

        // The adapter is built only on the first result; later results just tell it the data
        // changed.
        if (nadapter == null) {
            nadapter = new CommonAdapter<LogBean>(this, mLst,
                    R.layout.notice_newitem) {
                @Override
                public void convert(int position, ViewHolder helper,
                                    LogBean item) {
                    // Each bound row is reset to full width and content height.
                    helper.getView(R.id.store_name_ll).setLayoutParams(
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                    helper.setText(R.id.date_tv, sdf2.format(item.optdat));
                    helper.setText(R.id.title_tv, item.tblmsg + " 丨 "
                            + item.custnam);
                    helper.setText(R.id.msg_tv, item.optusrnam);
                    // The bean is stored on the row view so the click handler reads the item the
                    // view currently shows, even after the view is reused for another row.
                    helper.getConvertView().setTag(item);
                    // Any row whose fid appears in the stored "reportfid" list gets the
                    // corner_notice marker when it is drawn.
                    if (SharedPrefsStrListUtil.getStrListValue(
                            LogAndReportActivity.this, "reportfid").size() > 0) {
                        for (int i = 0; i < SharedPrefsStrListUtil
                                .getStrListValue(LogAndReportActivity.this,
                                        "reportfid").size(); i++) {
                            if (item.fid.equals(SharedPrefsStrListUtil
                                    .getStrListValue(LogAndReportActivity.this,
                                            "reportfid").get(i))) {
                                helper.getView(R.id.noticebiaoji)
                                        .setBackgroundResource(
                                                R.drawable.corner_notice);
                            }
                        }
                    }
                    helper.getConvertView().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogBean lb = (LogBean) v.getTag();
                                    // The row is marked immediately, before the fid is saved and
                                    // the detail screen opens.
                                    v.setBackgroundResource(R.color.white_gary);
                                    v.findViewById(R.id.noticebiaoji)
                                            .setBackgroundResource(
                                                    R.drawable.corner_notice);
                                    // Plain list append, so tapping the same row twice stores its
                                    // fid twice.
                                    nidlst.add(lb.fid);
                                    SharedPrefsStrListUtil.putStrListValue(
                                            LogAndReportActivity.this,
                                            "reportfid", nidlst);
                                    // 跳转页面
                                    UIHelper.ShowLookGnForm(
                                            LogAndReportActivity.this, lb.id,
                                            lb.fid, lb.tblnam);
                                }
                            });
                }
            };
            noticelistView.setAdapter(nadapter);
        } else {
            nadapter.notifyDataSetChanged();
        }
        // The list is hidden when there are no records, e.g. a successful empty result.
        noticelistView.setVisibility((mLst == null || mLst.size() == 0) ? View.GONE
                : View.VISIBLE);
    }

    @OnClick({R.id.title_left_btn, R.id.titleimg, R.id.publish_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.titleimg:
                // Flips between pages 0 and 1; a page change also reaches onPageSelected, which
                // swaps the title icon.
                if (cur_index == 0) {
                    cur_index = 1;
                } else if (cur_index == 1) {
                    cur_index = 0;
                }
                viewPager.setCurrentItem(cur_index);
                break;
            case R.id.publish_img:
                UIHelper.ShowGnTmpUI(LogAndReportActivity.this);
                break;
            default:
                break;
        }
    }

    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in viewlist, so instantiateItem can
            // add it again.
            container.removeView(viewlist.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are fixed views taken from viewlist by position rather than created on each
            // call.
            container.addView(viewlist.get(position), 0);
            return viewlist.get(position);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            Log.d("BaseActivity", "onPageSelected:index," + index);
            // Keeps cur_index matched to swipes, so the next title-image tap toggles from the page
            // actually shown; page 0 shows the rizhi icon and page 1 the baobiao icon.
            cur_index = index;
            ((ImageView) findViewById(R.id.titleimg))
                    .setBackgroundResource(index == 0 ? R.drawable.rizhi
                            : R.drawable.baobiao);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
