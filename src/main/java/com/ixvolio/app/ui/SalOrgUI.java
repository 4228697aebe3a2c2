/*
 * Lets the user pick members from an organisation tree one level at a time and hands the picks
 * back through the app context. onCreate reads the flg extra, which selects one of three shared
 * choice lists on mAppctx, and initView seeds mChoiceLst from that list. initData requests a
 * level's rows; they arrive in inflateContentViews and ShowView displays them with earlier picks
 * ticked. setChoiceMember rebuilds the picks from ticked rows plus remembered ones, returntv steps
 * back a level using lastcodlst, and show stores mChoiceLst into the list flg selected before
 * finishing with RESULT_OK.
 */
package com.ixvolio.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.SalOrgAdapter;
import com.ixvolio.app.bean.MemberBean;
import com.ixvolio.app.bean.SalOrgBean;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.SalOrgResult;
import com.ixvolio.app.widget.EditableListView;

import java.util.ArrayList;
import java.util.List;

public class SalOrgUI extends BaseActivity {

    @BindView(R.id.title_left_btn)
    Button titleLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.listview)
    EditableListView listview;
    @BindView(R.id.returntv)
    TextView returntv;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.show)
    Button show;
    private SalOrgAdapter mAdapter = null;
    /**
     * Rows of the level now shown; the adapter is built on this same list, so it is cleared and
     * refilled rather than replaced.
     */
    private List<SalOrgBean> mLst = new ArrayList<SalOrgBean>();
    /**
     * The running selection, matched against rows and earlier picks by acct.
     */
    private List<MemberBean> mChoiceLst = new ArrayList<MemberBean>();
    private MemberBean mSelectUser = null;
    /**
     * The picks made before the current level was shown. After initView it is the list held by
     * mAppctx; each level's ShowView replaces it with a copy of mChoiceLst, so removals in
     * setChoiceMember leave the shared list alone until sendToGn.
     */
    private List<MemberBean> mSizeLst = new ArrayList<MemberBean>();
    /**
     * Stack of org codes visited, starting with the company code pushed in onCreate; the last
     * entry is the level shown.
     */
    public List<String> lastcodlst = new ArrayList<String>();
    private String lastcod = "";
    private String flg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salorglayout);
        ButterKnife.bind(this);
        // If flg is null or not one of the three values tested below, no choice list is loaded and
        // sendToGn stores nothing.
        flg = getIntent().getStringExtra("flg");
        initView();
        initData(getCpycod());
        // Seeds the navigation stack with the top level, which returntv never pops because it only
        // removes when more than one entry exists.
        lastcodlst.add(getCpycod());
    }

    @Override
    public void initView() {
        super.initView();
        titleLeftBtn.setVisibility(View.VISIBLE);
        if ("member".equals(flg)) {
            mSizeLst = mAppctx.getmChoiceMemberLst();
            mChoiceLst.addAll(mSizeLst);
        }
        if ("appr".equals(flg)) {
            mSizeLst = mAppctx.getmApprChoiceLst();
            mChoiceLst.addAll(mSizeLst);
        }
        if ("lead".equals(flg)) {
            mSizeLst = mAppctx.getmLeadChoiceLst();
            mChoiceLst.addAll(mSizeLst);
        }
    }

    public void initData(String parentorg) {
        new DataRequestTask(this, "findsalOrgmsg").execute(parentorg);
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        super.inflateContentViews(rspData, act);
        if ("findsalOrgmsg".equals(act)) {
            if (rspData instanceof SalOrgResult) {
                SalOrgResult result = (SalOrgResult) rspData;
                if (result.isSuccessful()) {
                    ShowView(result.getLst());
                } else {
                    showLongToast(result.getMsg());
                }
            }
        }
    }

    private void ShowView(List<SalOrgBean> lst) {
        mLst.clear();
        mLst.addAll(lst);
        // Ticks each row whose cod equals the acct of a chosen member; for example, a pick with
        // acct A ticks the row with cod A on any level where that row appears.
        for (int i = 0; i < mChoiceLst.size(); i++) {
            for (int j = 0; j < mLst.size(); j++) {
                if (mChoiceLst.get(i).acct.equals(mLst.get(j).cod)) {
                    mLst.get(j).isselect = true;
                }
            }
        }
        // Snapshot of the picks as this level opens; setChoiceMember trims and merges this copy
        // without touching the list taken from mAppctx.
        mSizeLst = new ArrayList<MemberBean>(mChoiceLst);
        number.setText("已选择:" + mChoiceLst.size() + "人");
        // The adapter is made once; later levels reuse it because mLst is updated in place.
        if (mAdapter == null) {
            mAdapter = new SalOrgAdapter(SalOrgUI.this, R.layout.salorg_item, mLst);
            listview.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Rebuilds the chosen list from rows ticked on the current level, then appends the earlier
     * picks left in mSizeLst after dropping delcod, each one not already added from its row.
     */
    public void setChoiceMember(List<SalOrgBean> mOrgLst, String delcod) {
        // Ticked rows of the current level come first, each turned into a new user MemberBean from
        // the row's nam and cod.
        mChoiceLst.clear();
        for (int i = 0; i < mOrgLst.size(); i++) {
            if (mOrgLst.get(i).isselect == true) {
                mSelectUser = new MemberBean();
                mSelectUser.name = mOrgLst.get(i).nam;
                mSelectUser.acct = mOrgLst.get(i).cod;
                mSelectUser.type = "user";
                mChoiceLst.add(mSelectUser);
            }
        }
        // Drops entries whose acct equals delcod from the snapshot, so a pick removed on this
        // level is not added back below.
        for (int i = 0; i < mSizeLst.size(); i++) {
            if (mSizeLst.get(i).acct.equals(delcod)) {
                mSizeLst.remove(i);
            }
        }
        // Earlier picks from other levels survive: with rows X and Y ticked and a snapshot of [Y,
        // Z], the result is [X, Y, Z], since Y is already present.
        for (MemberBean earlier : mSizeLst) {
            boolean ticked = false;
            for (MemberBean m : mChoiceLst) {
                ticked |= m.acct.equals(earlier.acct);
            }
            if (!ticked) {
                mChoiceLst.add(earlier);
            }
        }
        number.setText("已选择:" + mChoiceLst.size() + "人");
        // Needs ShowView to have run first, since mAdapter is only created there.
        mAdapter.notifyDataSetChanged();
    }

    private void sendToGn() {
        // Only the list matching flg is replaced; the other two stay as they were.
        if ("member".equals(flg)) {
            mAppctx.setmChoiceMemberLst(mChoiceLst);
        }
        if ("appr".equals(flg)) {
            mAppctx.setmApprChoiceLst(mChoiceLst);
        }
        if ("lead".equals(flg)) {
            mAppctx.setmLeadChoiceLst(mChoiceLst);
        }
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        AppManager.getAppManager().finishActivity(this);
    }


    @OnClick({R.id.title_left_btn, R.id.show, R.id.returntv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.show:
                sendToGn();
                break;
            case R.id.returntv:
                // Pops the current level unless only the top one remains: [A, B, C] becomes [A, B]
                // and B is reloaded, while [A] stays and A is reloaded.
                if (lastcodlst.size() > 1) {
                    int i = lastcodlst.size();
                    if (i > 0) {
                        lastcodlst.remove(i - 1);
                    }
                }
                // Leaves lastcod set to the final entry, which is the level below the one just
                // popped.
                for (int i = 0; i < lastcodlst.size(); i++) {
                    lastcod = lastcodlst.get(i);
                }
                initData(lastcod);
                break;
        }
    }
}
