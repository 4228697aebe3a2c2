/*
 * Shows the list of notices fetched from the server and tracks which ones the user has opened. The
 * first load and each pull-to-refresh both start a DataRequestTask with action "findNoticeLst".
 * Its reply comes back through inflateContentViews, which stops the refresh animation and passes
 * the list to ShowNotice. ShowNotice refills the shared nlst list, builds the row adapter on its
 * first call and only notifies it on later calls. Opened notice ids are kept as strings under the
 * shared-preferences key "listnid". They mark rows as read and are extended on each row click,
 * before the notice opens in a web page.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.base.CommonAdapter;
import com.ixvolio.app.adapter.base.ViewHolder;
import com.ixvolio.app.bean.Notice;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.NoticeLstResult;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NoticeUI extends BaseActivity {
    private Button leftbtn;
    private Button okbtn;
    private TextView titletv;
    private EditableListView noticelistView;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter sees
     * new data without being rebuilt.
     */
    private List<Notice> nlst = new ArrayList<Notice>();
    private BaseAdapter nadapter = null;
    private SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1 =new SimpleDateFormat("HH:mm");
    /**
     * Formats each row's creation time as a date followed by hours and minutes.
     */
    private SimpleDateFormat sdf2 =new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private PullToRefreshScrollView noticePullToRefresh;

    private TextView cckqty;
    private RelativeLayout allrtlt;
    private FrameLayout framelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salesnotice);
        initView();
        initData();
    }

    @Override
    public void initView() {

        leftbtn = (Button) findViewById(R.id.title_left_btn);
        leftbtn.setVisibility(View.VISIBLE);
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cckqty = (TextView) findViewById(R.id.ind_tv);
        noticePullToRefresh = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
        noticelistView = (EditableListView) findViewById(R.id.listView);
        allrtlt = (RelativeLayout) findViewById(R.id.allrtlt);
        // The banner holding cckqty stays hidden until ShowNotice sees a nonzero count.
        allrtlt.setVisibility(View.GONE);
        framelayout = (FrameLayout) findViewById(R.id.framelayout);
        noticePullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A refresh repeats the initial request, and the same action name routes the reply
                // to inflateContentViews.
                DataRequestTask dataRequestTask = new DataRequestTask(NoticeUI.this, "findNoticeLst", false);
                dataRequestTask.execute();
            }
        });
        //角色不是 0、导购、64 时显示发布入口
        if(!"0".equals(mAppctx.getCurMobileRole()) && !ApiConst.MOBLE_ROLE_DaoGo.equals(mAppctx.getCurMobileRole()) && !"64".equals(mAppctx.getCurMobileRole())){
            // The frame holding the publish button is made visible only for roles passing the
            // check above.
            framelayout.setVisibility(View.VISIBLE);
            findViewById(R.id.publish_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.showPublishNotice(v.getContext());
                }
            });
        }
        allrtlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showKuquNotice(v.getContext());
            }
        });
    }

    public void initData() {
        DataRequestTask dataRequestTask = new DataRequestTask(this, "findNoticeLst", false);
        dataRequestTask.execute();
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        // Replies for other actions, or of another type, are ignored, so the refresh indicator
        // stops only for a notice list reply.
        if ("findNoticeLst".equals(act) && rspData instanceof NoticeLstResult) {
            noticePullToRefresh.onRefreshComplete();
            NoticeLstResult result = (NoticeLstResult) rspData;
            if (result.isSuccessful()) {
                ShowNotice(result.getLst());
            } else {
                // On failure the displayed list is left as it was and only the server message is
                // shown.
                showLongToast(result.getMsg());
            }
        }

    }

    public void ShowNotice(List<Notice> datalst) {
        nlst.clear();
        nlst.addAll(datalst);
        // This list starts from the ids already saved under "listnid", so each click saves them
        // together with the newly clicked id.
        final List<String> nidlst = new ArrayList<String>(SharedPrefsStrListUtil.getStrListValue(NoticeUI.this, "listnid"));
        // The count is read from the first notice only. An empty list or a zero count hides the
        // banner.
        if (nlst.size() != 0 && nlst.get(0).cckqty != 0) {
            allrtlt.setVisibility(View.VISIBLE);
            cckqty.setText(nlst == null ? "0" : nlst.get(0).cckqty + "" );

        } else {
            allrtlt.setVisibility(View.GONE);
        }
        // The adapter wraps nlst itself, so later calls only refill nlst and notify.
        if (nadapter == null) {
            nadapter = new CommonAdapter<Notice>(NoticeUI.this, nlst, R.layout.notice_newitem) {
                @Override
                public void convert(int position, ViewHolder helper, final Notice item) {

                    // Forces each row's container to full width, with its height wrapping its
                    // content.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    helper.getView(R.id.store_name_ll).setLayoutParams(params);
                    helper.setText(R.id.date_tv, sdf2.format(item.credat));
                    helper.setText(R.id.title_tv, item.title);
                    helper.setText(R.id.msg_tv,item.creusrnam);
                    helper.getConvertView().setTag(new Long(item.nid));
                    // A row is drawn as read when its nid equals any stored id. Stored ids are
                    // parsed back from their decimal strings for the comparison.
                    if (SharedPrefsStrListUtil.getStrListValue(NoticeUI.this, "listnid").size() > 0) {
                            for (int i = 0; i < SharedPrefsStrListUtil.getStrListValue(NoticeUI.this, "listnid").size(); i++) {
                                //公告id为已读id
                                if(item.nid == Integer.parseInt(SharedPrefsStrListUtil.getStrListValue(NoticeUI.this, "listnid").get(i))){
                                    helper.getView(R.id.noticebiaoji).setBackgroundResource(R.drawable.corner_notice);
                                }
                            }
                    }
                    // The listener appends to the nidlst captured when this adapter was created,
                    // then writes the whole list back, so ids saved by earlier clicks are kept.
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The clicked view is the row itself, so this unboxes the Long tag
                            // that convert set to the row's nid.
                            long nid = (long) v.getTag();
                            // 点击后设置为已读
                            v.findViewById(R.id.noticebiaoji).setBackgroundResource(R.drawable.corner_notice);
                            //把点击后的nid存到本地
                            nidlst.add( nid + "" );
                            SharedPrefsStrListUtil.putStrListValue(NoticeUI.this, "listnid", nidlst);
                            UIHelper.showNoticeWebUI(NoticeUI.this, nid, item.title);
                        }
                    });
                }
            };
            noticelistView.setAdapter(nadapter);
        } else {
            nadapter.notifyDataSetChanged();
        }
        // The list is hidden when the reply held no notices.
        noticelistView.setVisibility(nlst == null || nlst.size() == 0 ? View.GONE : View.VISIBLE);
    }

}
