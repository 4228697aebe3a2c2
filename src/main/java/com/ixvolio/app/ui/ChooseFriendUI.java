/*
 * Contact picker. onCreate reads account ids already chosen from the "selected" extra, then
 * initData requests the user list, and a successful "findimusers" response reaches showName.
 * showName copies the users into parallel arrays and locks the accounts that were chosen before.
 * initViews then builds a pinyin-sorted list with a letter side bar and a search filter. Tapping
 * an unlocked row toggles it in selectuser, whose size the counter shows, and the confirm button
 * returns every selected account under "select". initViews runs only after data arrives and uses
 * views already looked up by initView.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.SortAdapter;
import com.ixvolio.app.bean.IMSelectBean;
import com.ixvolio.app.bean.IMuserbean;
import com.ixvolio.app.bean.SortModel;
import com.ixvolio.app.common.CharacterParser;
import com.ixvolio.app.common.PinyinComparator;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.presenter.FriendProfile;
import com.ixvolio.app.result.FindImUerResult;
import com.ixvolio.app.widget.ClearEditText;
import com.ixvolio.app.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人选择
 */
public class ChooseFriendUI extends BaseActivity {


    private ListView sortListView;
    private ClearEditText mClearEditText;

    private Button back;
    private ImageView leftbtn;
    private TextView dialog;
    private TextView number;


    private CharacterParser characterParser;
    private List<SortModel> SourceDateList = new ArrayList<>();

    private PinyinComparator pinyinComparator;

    private SideBar sideBar;

    /**
     * Parallel arrays with one slot per fetched user, all in the same order. showName builds them
     * and filledData reads them by the same index.
     */
    private String[] nick;
    private String[] jobtitle;
    private String[] faceurl;
    private String[] acct;
    /**
     * A true entry marks a row that was already selected when the screen opened and cannot be
     * toggled.
     */
    private boolean[] isselect;


    private SortAdapter adapter;
    private List<View> viewlist = new ArrayList<>();

    private List<IMuserbean> mImUsers = new ArrayList<>();
    //已选择的人
    private List<IMSelectBean> selectuser = new ArrayList<>();

    /**
     * One bean per fetched user, in array order, used only to work out which rows are locked.
     */
    private List<IMSelectBean> selectbeans = new ArrayList<>();

    private IMSelectBean select = null;

    //选择的用户
    private List<FriendProfile> selectList = new ArrayList<>();

    private List<String> mAlreadySelect = new ArrayList<>();

    private List<FriendProfile> alreadySelectList = new ArrayList<>();

    private Button show;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosefriend_layout);
        // The extra may be absent, in which case the selection starts empty.
        ArrayList<String> selected = getIntent().getStringArrayListExtra("selected");

        if (selected != null) {
            for (int i = 0; i < selected.size(); i++) {
                IMSelectBean ibm = new IMSelectBean();
                ibm.setAcct(selected.get(i));
                ibm.setIsSelected(true);
                selectuser.add(ibm);
            }
        }
        initView();
        initData();

    }

    @Override
    public void initView() {
        super.initView();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        number = (TextView) findViewById(R.id.number);
        show = (Button) findViewById(R.id.show);
        back = (Button) findViewById(R.id.title_left_btn);


        // The count includes the preselected accounts passed in.
        number.setText("已选择: " + selectuser.size() + " 人");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preselected accounts count toward this minimum, so passing any in is enough
                // to confirm without tapping.
                if (selectuser.size() == 0) {
                    Toast.makeText(ChooseFriendUI.this, "至少选择一个好友", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("select", getSelectIds());
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }


    /**
     * Must run only after showName has filled the arrays, because filledData reads them.
     */
    private void initViews() {

        characterParser = CharacterParser.getInstance();


        pinyinComparator = new PinyinComparator();

        sideBar.setTextView(dialog);


        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // getPositionForSection returns -1 when no row starts with the touched letter, and
                // the list then stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });


        SourceDateList = filledData(nick, jobtitle,isselect);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SortModel user = (SortModel) adapter.getItem(position);
                // Locked rows ignore taps, so preselected accounts can never be removed from
                // selectuser.
                if (user.unableSelect == false) {
                    user.isSelected = !user.isSelected;
                    if (user.isSelected == false) {
                        // Removes only the first entry whose account matches the row.
                        for (int i = 0; i < selectuser.size(); i++) {
                            if (selectuser.get(i).acct.equals(user.acct)) {
                                selectuser.remove(i);
                                break;
                            }
                        }

                    } else {
                        select = new IMSelectBean();
                        select.setAcct(user.getAcct());
                        select.setIsSelected(user.isSelected);
                        selectuser.add(select);
                    }

                    number.setText("已选择:"+selectuser.size()+"人");

                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Sorting before the adapter is built keeps each letter's rows together, which the side
        // bar jump depends on.
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList,true);
        sortListView.setAdapter(adapter);


        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * The loop length comes from the names array, so the other arrays must be at least as long.
     */
    private List<SortModel> filledData(String[] date, String[] jobtitle, boolean[] isselect) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            sortModel.setJobtitle(jobtitle[i]);
            sortModel.setFaceurl(faceurl[i]);
            sortModel.setAcct(acct[i]);
            sortModel.unableSelect = isselect[i];

            String pinyin = characterParser.getSelling(date[i]);
            // Takes the first pinyin letter as the section, e.g. "张" gives "Z"; anything outside
            // A-Z goes under "#", as does an empty pinyin string.
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

            // A first pinyin character such as "1" fails the A-Z match and also goes under "#".
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Rebuilds the visible list from SourceDateList on every keystroke and hands it to the
     * adapter.
     */
    private void filterData(String filterStr) {

        List<SortModel> filterDateList = new ArrayList<>();


        if (TextUtils.isEmpty(filterStr)) {

            // An empty query reuses SourceDateList itself rather than a copy, so the sort below
            // reorders the source list.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                String jobtitle = sortModel.getJobtitle();
                // A row matches when its name contains the text or its pinyin starts with it. For
                // example, "zh" matches a name whose pinyin begins with "zh". Failing that, the
                // self-signature held in jobtitle is tested the same way.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);

                } else if (jobtitle.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(jobtitle).startsWith(
                        filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }

        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);

    }


    /**
     * 请求数据
     */
    public void initData() {
        // inflateContentViews picks the response out by the same "findimusers" act string.
        DataRequestTask dataTask = new DataRequestTask(ChooseFriendUI.this, "findimusers", true);
        dataTask.execute("");

    }

    @Override
    public void inflateContentViews(Object rspData, String act) {

        if ("findimusers".equals(act)) {
            // Responses of any other type are ignored, and a failed result only shows its message.
            if (rspData instanceof FindImUerResult) {
                FindImUerResult result = (FindImUerResult) rspData;
                if (result.isSuccessful()) {
                    showName(result.getLst());
                } else {
                    showLongToast(result.getMsg());
                }
            }
        }
    }

    //拿到联系人后，将名字显示到列表中
    public void showName(List<IMuserbean> imuser) {

        // The user list is replaced, not merged, before the arrays are resized to match it.
        mImUsers.clear();
        mImUsers.addAll(imuser);

        nick = new String[mImUsers.size()];
        jobtitle = new String[mImUsers.size()];
        faceurl = new String[mImUsers.size()];
        acct = new String[mImUsers.size()];
        isselect = new boolean[mImUsers.size()];

        for (int i = 0; i < mImUsers.size(); i++) {
            // Every user starts unlocked, and the loop below locks those already chosen.
            IMSelectBean sb = new IMSelectBean();
            sb.setAcct(mImUsers.get(i).acct);
            sb.unableSelect = false;
            selectbeans.add(sb);

            nick[i] = mImUsers.get(i).nick;
            jobtitle[i] = mImUsers.get(i).selfsignature;
            faceurl[i] = mImUsers.get(i).faceurl;
            acct[i] = mImUsers.get(i).acct;

        }



        // Compares each preselected account with every fetched user. An id that matches no user is
        // still kept in selectuser and still returned.
        for (int i = 0; i < selectuser.size(); i++) {
            for (int j = 0; j < selectbeans.size(); j++) {
                if (selectbeans.get(j).acct.equals(selectuser.get(i).acct)) {
                    selectbeans.get(j).unableSelect = true;
                }
            }
        }

        // Copies the locks into isselect by the same index as the arrays.
        for (int i = 0; i < selectbeans.size(); i++) {
            isselect[i] = selectbeans.get(i).unableSelect;
        }

        initViews();

    }
    /**
     * Returns the accounts in selection order: the ones passed in first, then the ones tapped.
     */
    private ArrayList<String> getSelectIds() {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0;i<selectuser.size();i++) {
            result.add(selectuser.get(i).acct);
        }
        return result;
    }

}
