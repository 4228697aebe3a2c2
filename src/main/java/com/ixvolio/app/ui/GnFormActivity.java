/*
 * Shows a form whose fields come from the server. The user fills it in with text boxes, date and
 * time pickers, dictionary choices and photos, picks related people and groups, and then stores a
 * local draft or submits the form. onCreate binds the views, builds the four people strips,
 * requests the form definition and restores the saved people. inflateContentViews receives the
 * definition, and ShowView merges the draft text and draft photos stored under fid keys before
 * building one row per visible field into layoutContent. Each row registers its input widget on
 * its GnformContentBean, and the save and submit paths read the values back through those widgets.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.GalleryAdapter;
import com.ixvolio.app.adapter.GalleryApprAdapter;
import com.ixvolio.app.adapter.GalleryLeadAdapter;
import com.ixvolio.app.adapter.QunzuAdapter;
import com.ixvolio.app.bean.BaseToPic;
import com.ixvolio.app.bean.GnFormExtBean;
import com.ixvolio.app.bean.GnformContentBean;
import com.ixvolio.app.bean.GnformTableBean;
import com.ixvolio.app.bean.MemberBean;
import com.ixvolio.app.bean.Saveformbean;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.LogUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.customeview.DateTimeDialog;
import com.ixvolio.app.customeview.DateTimeDialogOnlyTime;
import com.ixvolio.app.customeview.DateTimeDialogOnlyYMD;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.PubDict;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.GnFormResult;
import com.ixvolio.app.result.SaveFormDataResult;
import com.loopj.android.image.SmartImageView;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GnFormActivity extends BaseActivity implements DateTimeDialogOnlyYMD.MyOnDateSetListener, DateTimeDialogOnlyTime.MyOnDateSetListener,DateTimeDialog.MyOnDateSetListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * which list or photo the returned result updates.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int MEMBER = 2003;   //参与人
    private static final int QUNZU = 2004;     //群组
    private static final int APPRMEMBER = 2005; //审批人
    private static final int LEADMEMBER = 2006;  //抄送人

    /**
     * Form id from the intent and the prefix of every stored key: fid alone holds the field text,
     * "savepic"+fid and "pic"+fid hold the photos, and "ass", "app", "lea" and "qun" plus fid hold
     * the people.
     */
    private String fid = "";
    private DateTimeDialog dateTimeDialog;
    private DateTimeDialogOnlyYMD dateTimeDialogOnlyYMD;
    private DateTimeDialogOnlyTime dateTimeDialogOnlyTimeHMS;
    private DBHelper helper;
    /**
     * The shown methods do not read or write this list.
     */
    private List<GnformTableBean> mLst = new ArrayList<GnformTableBean>();

    /**
     * Field definitions of the current form; once a row is built, each entry also holds that row's
     * input widget, which the save and submit methods read.
     */
    private List<GnformContentBean> mContenLst = new ArrayList<GnformContentBean>();  //内容list;
    /**
     * The image field whose add button was tapped last; addPictuer adds new photos to it and
     * DelPic removes them from it.
     */
    private GnformContentBean mContentBean = new GnformContentBean();
    /**
     * Every image field in row order, added by addViewImageView; photos are collected from these
     * on save, and on submit each one must hold exactly one photo.
     */
    private List<GnformContentBean> mSavePicLst = new ArrayList<GnformContentBean>();  //循环添加图片

    private List<Saveformbean> mSaveLst = new ArrayList<Saveformbean>();
    private Saveformbean mSaveBean = new Saveformbean();
    private String formtitle = "";

    /**
     * These values are copied from the first table entry of the form definition in
     * inflateContentViews.
     */
    private String geoloc = "";
    private String tblctg = "";
    /**
     * A value of 1 shows the related-people section (assoflg) or the lead section (leadflg), but
     * only for the matching tblctg category.
     */
    private int assoflg;
    private int leadflg;
    private String custflg = "";
    private String info = "";
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;

    /**
     * Path of the photo being taken; onActivityResult reads it back, so it must not change while
     * the camera is open.
     */
    private String picfile = "";
    private File cur_tempFile = null;
    private String tablenam = "";
    private String[] picurls = null;
    /**
     * fldnam of the image field being filled; each new photo is tagged with it.
     */
    private String cur_pstycod;
    /**
     * Starts true; with false the thumbnails would hide their delete buttons and a tap on them
     * would be ignored.
     */
    private boolean isDelete = true;
    private LinearLayout picLayout = null;
    private SmartImageView posimg = null;
    private TextView prodnam_tv = null;
    private ImageView delbtn = null;
    private View imgview = null;
    private SmartImageView addimga = null;
    private LayoutInflater mImageInflater;
    /**
     * The picker row that the next dialog result is written into; each picker row's click listener
     * sets it before opening its dialog.
     */
    private TextView edit;
    private List<PubDict> mSinglst = new ArrayList<PubDict>();
    private List<PubDict> mMixChoiceLst = new ArrayList<PubDict>();
    private ListView listview;

    private GalleryAdapter mRecylAdapter = null;
    private GalleryApprAdapter mApprAdapter = null;
    /**
     * Each strip list always ends with a single placeholder whose type is "add"; the adapters hold
     * these same list objects, so the lists are only changed in place.
     */
    private List<MemberBean> mDatas = new ArrayList<MemberBean>();
    private List<MemberBean> mApprDatas = new ArrayList<MemberBean>();
    private List<MemberBean> mQDatas = new ArrayList<MemberBean>();

    @BindView(R.id.id_recyclerview_horizontal)
    RecyclerView recylview;
    @BindView(R.id.qunzu_view)
    RecyclerView qunzuview;
    @BindView(R.id.info_tv)
    TextView infoTv;
    @BindView(R.id.descrill)
    LinearLayout mDesRll;

    private QunzuAdapter mQRecyleAdapter = null;

    private MemberBean mMember;
    private MemberBean mApprMember;
    private MemberBean mQMember;

    @BindView(R.id.xiangguanll)
    LinearLayout xiangguanll;

    @BindView(R.id.shenpirecyleview)
    RecyclerView mApprrecylview;

    @BindView(R.id.shenpill)
    LinearLayout shenpill;

    @BindView(R.id.loc_tv)
    TextView loctv;
    @BindView(R.id.locrl)
    RelativeLayout locrl;

    private LocationClient mLocationClient;
    /**
     * Last location fix; stays 0 until a location arrives.
     */
    private double mLongitude, mLatitude;
    private String address;
    /**
     * Six decimal places, so 116.4 is formatted as "116.400000".
     */
    private DecimalFormat df = new DecimalFormat("0.000000");

    @BindView(R.id.leadll)
    LinearLayout leadll;

    @BindView(R.id.leadrecyleview)
    RecyclerView mLeadrecyleview;

    private GalleryLeadAdapter mLeadadapter = null;
    private List<MemberBean> mLeadDatas = new ArrayList<MemberBean>();
    private MemberBean mLeadMember;
    /**
     * Date pattern that onDateSet uses; set by the click listener of the row that opened the
     * dialog.
     */
    private String timeType;
    /**
     * Customer id from the intent; it stays 0 when the extra is absent, and it is only sent when
     * custflg is "Y".
     */
    private long custid = 0;
    /**
     * Maps file name to file for the photos of the last save or submit; two photos with the same
     * name share one entry.
     */
    private Map<String, File> picFiles;

    @BindView(R.id.title_ok_btn)
    Button titleOkBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_left_btn)
    Button titleLeftBtn;

    /**
     * Called when the activity is first created.
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gnformactivity);
        ButterKnife.bind(this);
        mImageInflater = LayoutInflater.from(this);
        fid = getIntent().getStringExtra("fid");
        // Passing the current value as the default keeps 0 when the intent has no custid.
        custid = getIntent().getLongExtra("custid", custid);
        initView();
        // initData runs after initView because the strips it builds need the bound RecyclerViews.
        initData();
        // The helper is only used by the choice dialogs, which can only be opened from rows built
        // after the definition arrives.
        helper = DBHelper.getInstance(this);
        // This runs after initData, so the adapters already exist and restoring the saved people
        // only replaces their lists and notifies.
        initMySaveData();

    }

    public void initData() {
        // Each strip is first built with only its "add" placeholder so its adapter exists before
        // any data arrives.
        initRecyle(mDatas);
        initQRecyle(mQDatas);
        initApprRecyle(mApprDatas);
        initLeadRecyle(mLeadDatas);
        // The form definition for fid is requested here; the reply comes back in
        // inflateContentViews with act "findGnformdtById".
        DataRequestTask task1 = new DataRequestTask(this, "findGnformdtById", true);
        task1.execute(fid);
    }


    private void initMySaveData() {
        // Restores the four people lists from the JSON arrays that SavePeople wrote, reading name,
        // type and acct from each entry. If parsing fails partway, the entries read so far are
        // still shown.
        String assstr = mAppctx.getProperty("ass" + fid);
        List<MemberBean> mMLst = new ArrayList<MemberBean>();
        if (!StringUtils.isEmpty(assstr)) {
                try {
                    JSONArray array = new JSONArray(assstr);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        MemberBean mData = new MemberBean();
                        mData.name = JSONUtil.getString(obj, "name");
                        mData.type = JSONUtil.getString(obj, "type");
                        mData.acct = JSONUtil.getString(obj, "acct");
                        mMLst.add(mData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        // initRecyle appends the "add" placeholder after the restored people.
        initRecyle(mMLst);
       String appstr = mAppctx.getProperty("app"+fid);
        List<MemberBean> mALst = new ArrayList<MemberBean>();
        if (!StringUtils.isEmpty(appstr)) {
            try {
                JSONArray array = new JSONArray(appstr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    MemberBean mData = new MemberBean();
                    mData.name = JSONUtil.getString(obj, "name");
                    mData.type = JSONUtil.getString(obj, "type");
                    mData.acct = JSONUtil.getString(obj, "acct");
                    mALst.add(mData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initApprRecyle(mALst);
        String leastr = mAppctx.getProperty("lea"+fid);
        List<MemberBean> mLLst = new ArrayList<MemberBean>();
        if (!StringUtils.isEmpty(leastr)) {
            try {
                JSONArray array = new JSONArray(leastr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    MemberBean mData = new MemberBean();
                    mData.name = JSONUtil.getString(obj, "name");
                    mData.type = JSONUtil.getString(obj, "type");
                    mData.acct = JSONUtil.getString(obj, "acct");
                    mLLst.add(mData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initLeadRecyle(mLLst);
        String qunstr = mAppctx.getProperty("qun"+fid);
        List<MemberBean> mQLst = new ArrayList<MemberBean>();
        if (!StringUtils.isEmpty(qunstr)) {
            try {
                JSONArray array = new JSONArray(qunstr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    MemberBean mData = new MemberBean();
                    mData.name = JSONUtil.getString(obj, "name");
                    mData.type = JSONUtil.getString(obj, "type");
                    mData.acct = JSONUtil.getString(obj, "acct");
                    mQLst.add(mData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initQRecyle(mQLst);
        // Only the groups themselves are saved, not their members, so each restored group's member
        // accounts are fetched again into mQMeberLst.
        for (int i = 0; i < mQLst.size(); i++) {
            getQMember(mQLst.get(i).acct);
        }
    }


    @Override
    public void initView() {
        super.initView();
        titleLeftBtn.setVisibility(View.VISIBLE);
        titleOkBtn.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // formtitle is still empty here; the real title is set when the definition arrives.
        tvTitle.setText(formtitle);
        // The three dialogs are created once and reused; each reports its result back to this
        // activity through onDateSet.
        dateTimeDialogOnlyYMD = new DateTimeDialogOnlyYMD(this, this, true, true, true);
        dateTimeDialogOnlyTimeHMS = new DateTimeDialogOnlyTime(this, this, true, false, false);
        dateTimeDialog = new DateTimeDialog(this, null, this);
    }

    //初始化定位服务
    private void initLocation() {
        // The client is only created for forms with geoloc "Y". Tapping the location row starts
        // it, and onPause and onDestroy stop it.
        mLocationClient = new LocationClient(getApplication());
        LocationClientOption option = new LocationClientOption();
        option.setProdName("mba");
        option.setOpenGps(true);
        //设置返回经纬度坐标类型
        //bd09ll:百度经纬度坐标；
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(ApiConst.MAP_LOC_SCANSPAN);
        //需要返回地址信息
        option.setIsNeedAddress(true);
        //设置是是否需要返回设备正方向
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        // Every fix updates the coordinates. The address text is only replaced when the street or
        // the number is non-empty and not the literal "null"; for example, street "Main St" with
        // number "null" gives "Main St".
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null location is ignored, and the previous coordinates and address are kept.
                if (location != null) {
                    mLongitude = location.getLongitude();
                    mLatitude = location.getLatitude();
                    String addrstr = "";
                    if (location.getStreet() != null && !location.getStreet().trim().equals("") && !location.getStreet().trim().equals("null")) {
                        addrstr += location.getStreet();
                    }
                    if (location.getStreetNumber() != null && !location.getStreetNumber().trim().equals("") && !location.getStreetNumber().trim().equals("null")) {
                        addrstr += location.getStreetNumber();
                    }
                    if (!addrstr.equals("")) {
                        loctv.setText(addrstr);
                        address = addrstr;
                    }
                    LogUtil.d("BaseActivity", "经度:" + mLongitude + ",纬度:" + mLatitude);

                }

            }
        });

    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        super.inflateContentViews(rspData, act);
        if ("findGnformdtById".equals(act)) {
            if (rspData instanceof GnFormResult) {
                GnFormResult result = (GnFormResult) rspData;
                if (result.isSuccessful()) {
                    // Only the first table entry of the reply is used; any further entries are
                    // ignored.
                    if (result.getLst() != null && result.getLst().size() > 0) {
                        formtitle = ((GnformTableBean) result.getLst().get(0)).tblmsg;
                        tablenam = ((GnformTableBean) result.getLst().get(0)).tblnam;
                        info = ((GnformTableBean) result.getLst().get(0)).info;
                        geoloc = ((GnformTableBean) result.getLst().get(0)).geoloc;
                        tblctg = ((GnformTableBean) result.getLst().get(0)).tblctg;
                        assoflg = ((GnformTableBean) result.getLst().get(0)).assoflg;
                        leadflg = ((GnformTableBean) result.getLst().get(0)).leadflg;
                        custflg = ((GnformTableBean) result.getLst().get(0)).custflg;
                        // The rows are built before the title is set; ShowView also decides which
                        // sections are visible from the flags copied just above.
                        ShowView(((GnformTableBean) result.getLst().get(0)).getmContentBean());
                        tvTitle.setText(formtitle);
                        // The description row is shown only when info is non-empty; otherwise it
                        // keeps the layout's own visibility.
                        if (!StringUtils.isEmpty(info)) {
                            mDesRll.setVisibility(View.VISIBLE);
                            infoTv.setText(info);
                        }
                    }
                } else {
                    showLongToast(result.getMsg());
                }
            }
        } else if ("saveGNFormData".equals(act)) {
            if (rspData instanceof SaveFormDataResult) {
                SaveFormDataResult result = (SaveFormDataResult) rspData;
                if (result.isSuccessful()) {
                    // A successful save clears the text draft and the photo draft. The people
                    // lists stored under the ass, app, lea and qun keys stay stored.
                    mAppctx.setProperty(fid, "");
                    mAppctx.setProperty("savepic" + fid, "");
                    finish();
                } else {
                    showLongToast(result.getMsg());
                }
            }
        }
    }

    private void ShowView(List<GnformContentBean> lst) {
        // The definition list is copied into mContenLst, which the save and submit paths walk
        // later.
        mContenLst.clear();
        mContenLst.addAll(lst);
        //读取本机保存的表单内容
        String mysavestr = mAppctx.getProperty(fid);
        if (!StringUtils.isEmpty(mysavestr)) {
            JSONObject savejson=null;
            try {
                savejson = new JSONObject(mysavestr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each field takes its saved text by fldnam; the row builders below put mSaveTxt into
            // the widget.
            for (int i = 0; i < mContenLst.size(); i++) {   //恢复表格内容
                mContenLst.get(i).mSaveTxt = JSONUtil.getString(savejson,mContenLst.get(i).fldnam);
            }
        }
        // The photo draft is an array of objects holding fldnam, the picture name and the local
        // picurl.
        String picstr = mAppctx.getProperty("savepic" + fid);
        List<BaseToPic> mpiclst = new ArrayList<BaseToPic>();
        if (!StringUtils.isEmpty(picstr)) {
            try {
                JSONArray array = new JSONArray(picstr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    BaseToPic mbean = new BaseToPic();
                    mbean.fldnam = JSONUtil.getString(obj, "fldnam");
                    mbean.filename =  JSONUtil.getString(obj, "picnam");
                    mbean.picurl =  JSONUtil.getString(obj, "picurl");
                    mpiclst.add(mbean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each saved photo is attached to every field with the same fldnam, so the image rows show
        // the draft photos when refreshPics runs.
        for (int j = 0; j < mpiclst.size(); j++) {   //加图片
            for (int i = 0; i < mContenLst.size(); i++) {
                if (mContenLst.get(i).fldnam.equals(mpiclst.get(j).fldnam)) {
                    mContenLst.get(i).getPiclst().add(mpiclst.get(j));
                }
            }
        }


        for (int i = 0; i < mContenLst.size(); i++) {
            // The "id" field and hidden fields get no row, so their widgets stay null; SaveBills
            // fills hidden values from hiddenval instead. Rows are added in definition order, and
            // any uityp not matched here, such as tel, email, number or mobile, goes to
            // addTelOrOther.
            if ("id".equals(mContenLst.get(i).fldnam) || "Y".equals(mContenLst.get(i).hidden)) { //隐藏字段
            } else if ("text".equals(mContenLst.get(i).uityp)) {
                layoutContent.addView(addViewText(mContenLst.get(i)));
            } else if ("image".equals(mContenLst.get(i).uityp)) {
                layoutContent.addView(addViewImageView(mContenLst.get(i)));
            } else if ("textarea".equals(mContenLst.get(i).uityp)) {
                layoutContent.addView(addTextArea(mContenLst.get(i)));
            } else if ("date".equals(mContenLst.get(i).uityp)) {
                layoutContent.addView(addDate(mContenLst.get(i)));
            } else if ("time".equals(mContenLst.get(i).uityp)) {
                layoutContent.addView(addTime(mContenLst.get(i)));
            } else if ("datetime".equals(mContenLst.get(i).uityp)) {
                layoutContent.addView(addDateTimeView(mContenLst.get(i)));
            } else if ("radio".equals(mContenLst.get(i).uityp)) {
                layoutContent.addView(addRadio(mContenLst.get(i)));
            } else if ("checkbox".equals(mContenLst.get(i).uityp)) {
                layoutContent.addView(addCheckBox(mContenLst.get(i)));
            } else {
                layoutContent.addView(addTelOrOther(mContenLst.get(i), mContenLst.get(i).uityp));
            }
            // With geoloc "Y" the location row is shown. A tap starts the client if it is not
            // running and asks for a fix, which the listener set up in initLocation writes into
            // loctv.
            if ("Y".equals(geoloc)) {
                locrl.setVisibility(View.VISIBLE);
                locrl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLocationClient != null) {
                            if (!mLocationClient.isStarted())
                                mLocationClient.start();
                            mLocationClient.requestLocation();
                        }
                    }
                });
                initLocation();
            }

            // The first four characters of tblctg select the sections: "0002" shows the related
            // and approver sections, "0000" with assoflg 1 shows only the related section, and
            // "0001" with leadflg 1 shows the lead section. tblctg needs at least four characters
            // here, or substring throws.
            if ("0002".equals(tblctg.substring(0, 4))) {  //显示审批开关
                xiangguanll.setVisibility(View.VISIBLE);
                shenpill.setVisibility(View.VISIBLE);
            }
            if (("0000".equals(tblctg.substring(0, 4)) && assoflg == 1)) {  //相关开关显示
                xiangguanll.setVisibility(View.VISIBLE);
            }
            if (("0001".equals(tblctg.substring(0, 4)) && leadflg == 1)) {  //领导审阅
                leadll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDateSet(Date date) {  //时间控件接口回调
        // Formats the picked date with the pattern set by the row that opened the dialog; for
        // example, with "HH:mm" a time of five past two in the afternoon becomes "14:05".
        SimpleDateFormat mFormatter = new SimpleDateFormat(timeType);
        edit.setText("" + mFormatter.format(date));
        // Black text marks a chosen value.
        edit.setTextColor(Color.BLACK);
    }


    public void initRecyle(List<MemberBean> datas) {
        // Replaces the contents with datas plus a new "add" placeholder at the end. datas must not
        // be mDatas itself, because the clear would empty it before the copy; callers pass a
        // separate list.
        mDatas.clear();
        mDatas.addAll(datas);
        mMember = new MemberBean();
        mMember.type = "add";
        mDatas.add(mMember);
        // A new horizontal layout manager is set on each call.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recylview.setLayoutManager(linearLayoutManager);
        // The adapter is created once and holds mDatas itself, so later calls only need to notify
        // it.
        if (mRecylAdapter == null) {
            mRecylAdapter = new GalleryAdapter(this, mDatas);
            recylview.setAdapter(mRecylAdapter);
        } else {
            mRecylAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rules as initRecyle, for the lead strip: a new list, a trailing "add" placeholder, and
     * one adapter created once on mLeadDatas.
     */
    public void initLeadRecyle(List<MemberBean> datas) {
        mLeadDatas.clear();
        mLeadDatas.addAll(datas);
        mLeadMember = new MemberBean();
        mLeadMember.type = "add";
        mLeadDatas.add(mLeadMember);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLeadrecyleview.setLayoutManager(linearLayoutManager);
        if (mLeadadapter == null) {
            mLeadadapter = new GalleryLeadAdapter(this, mLeadDatas);
            mLeadrecyleview.setAdapter(mLeadadapter);
        } else {
            mLeadadapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rules as initRecyle, for the approver strip backed by mApprDatas.
     */
    public void initApprRecyle(List<MemberBean> datas) {
        mApprDatas.clear();
        mApprDatas.addAll(datas);
        mApprMember = new MemberBean();
        mApprMember.type = "add";
        mApprDatas.add(mApprMember);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mApprrecylview.setLayoutManager(linearLayoutManager);
        if (mApprAdapter == null) {
            mApprAdapter = new GalleryApprAdapter(this, mApprDatas);
            mApprrecylview.setAdapter(mApprAdapter);
        } else {
            mApprAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rules as initRecyle, for the group strip; entries hold the group id in acct, which
     * getQMember uses.
     */
    public void initQRecyle(List<MemberBean> datas) {
        mQDatas.clear();
        mQDatas.addAll(datas);
        mQMember = new MemberBean();
        mQMember.type = "add";
        mQDatas.add(mQMember);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        qunzuview.setLayoutManager(linearLayoutManager);
        if (mQRecyleAdapter == null) {
            mQRecyleAdapter = new QunzuAdapter(this, mQDatas);
            qunzuview.setAdapter(mQRecyleAdapter);
        } else {
            mQRecyleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Member accounts of the chosen groups, filled by getQMember callbacks as their replies
     * arrive; on submit they are added to the participants.
     */
    private List<MemberBean> mQMeberLst = new ArrayList<>();
    private MemberBean mQInMember;

    private void getQMember(String groupId) {
        // Asks the group manager for the members of groupId and appends one MemberBean per member,
        // holding only acct. An error is ignored, so that group adds no members.
        TIMValueCallBack<List<TIMGroupMemberInfo>> cb = new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> infoList) {
                for (TIMGroupMemberInfo info : infoList) {
                    mQInMember = new MemberBean();
                    mQInMember.acct = info.getUser();
                    mQMeberLst.add(mQInMember);
                }
            }
        };
        TIMGroupManager.getInstance().getGroupMembers(groupId, cb);

    }

    private void startTakePicture() {
        String state = Environment.getExternalStorageState();
        // When external storage is not mounted, only a toast is shown and the camera is not
        // started.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请检查存储卡是否正确安装", 1).show();
        } else {
            // The path has the form external storage/APP_DIR/picture/IMG_yyyyMMdd_HHmmss.jpg.
            picfile = Environment.getExternalStorageDirectory().toString() + "/" + ApiConst.APP_DIR + "/picture/"
                    + getPhotoFileName();
            cur_tempFile = new File(picfile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("autofocus", true);
            intent.putExtra("fullScreen", false);
            intent.putExtra("showActionIcons", false);   //不显示底部操作图标
            // The parent folders are created first so the camera can write to the file.
            if (!cur_tempFile.getParentFile().exists()) {
                cur_tempFile.getParentFile().mkdirs();
            }
            try {
                // The file starts empty; onActivityResult treats a length of 0 as meaning the
                // camera did not write to it.
                cur_tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // EXTRA_OUTPUT asks the camera app to write the full image to this file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cur_tempFile));
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        }
    }

    public void takePhote() {
        // The in-app camera screen gets the same kind of path and the same request code, so its
        // result is handled the same way; this path does not create the file first.
        Intent intent = new Intent(this, TakePhoteActivity.class);
        picfile = Environment.getExternalStorageDirectory().toString() + "/" + ApiConst.APP_DIR + "/picture/"
                + getPhotoFileName();
        cur_tempFile = new File(picfile);
        Uri uri = Uri.fromFile(cur_tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is a literal, so names have the form IMG_yyyyMMdd_HHmmss.jpg; two
        // photos taken within the same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public void refreshPics(final GnformContentBean data) {
        System.out.println("照片名字===============" + data.fldnam);
        // Rebuilds the thumbnail strip of one image field from its piclst. It is called when the
        // row is built, after a photo is added and after one is deleted.
        data.piclayout.removeAllViews();
        for (int i = 0; i < data.getPiclst().size(); i++) {
            final BaseToPic picObj = (BaseToPic) data.getPiclst().get(i);
            // The Delbean pairs the field with the photo and is stored as the delete button's tag,
            // so the handler knows what to remove.
            final Delbean mDelBean = new Delbean();
            mDelBean.mBean = data;
            mDelBean.mPic = picObj;

            View v = mImageInflater.inflate(R.layout.imagelayout_item, null);
            SmartImageView posimg = (SmartImageView) v.findViewById(R.id.posimg);
            ImageView delbtn = (ImageView) v.findViewById(R.id.delpic_img);
            delbtn.setTag(mDelBean);
            delbtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            posimg.setScaleType(ImageView.ScaleType.FIT_XY);
            // A photo with a picid above 0 is loaded from its small server image URL; a local
            // photo is decoded into a 45 by 45 thumbnail instead.
            if (picObj.picid > 0) {
                posimg.setImageUrl(ImageUtils.getMinImageHttpUrl(picObj.picurl), R.drawable.photo100_fail, R.drawable.photo100_loading);
            } else {
                Bitmap bitmap = ImageUtils.genThumbnail(picObj.picurl, 45, 45);
                posimg.setImageBitmap(bitmap);
            }
            delbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Delbean mDelbean = (Delbean) v.getTag();
                    if (isDelete) {
                        new AlertDialog.Builder(GnFormActivity.this).setTitle("温馨提示").setMessage("你真的要删除该图片吗?")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After the user confirms, the photo is removed from its
                                        // field's list and the strip is rebuilt from what is left.
                                        mDelbean.mBean.getPiclst().remove(mDelbean.mPic);
                                        refreshPics(mDelbean.mBean);
                                    }
                                }).setNegativeButton(android.R.string.cancel, null).show();
                    }
                }
            });
            data.piclayout.addView(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //当选择拍照时调用
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == RESULT_OK) {
                    File picFile = new File(picfile);
                    // If the camera left the file empty but returned a bitmap in "data", that
                    // bitmap is written as a JPEG at quality 100. With no bitmap the case breaks
                    // and no photo is added.
                    if (data != null && picFile.length() == 0) {
                        Bitmap bitmap = data.getParcelableExtra("data");
                        if (bitmap == null)
                            break;
                        try {
                            FileOutputStream fos = new FileOutputStream(picFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    // The photo is added to the field that was tapped, whether the camera wrote
                    // the file or the bitmap was saved above.
                    addPictuer(picfile);
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case MEMBER:  //成员
                if (resultCode == RESULT_OK) {
                    List<MemberBean> mCtxData = new ArrayList<MemberBean>();
                    // The picker screen leaves its choices in a list held by mAppctx, and the
                    // strip is rebuilt from a copy of that list.
                    mCtxData = mAppctx.getmChoiceMemberLst();
                    initRecyle(mCtxData);
                }
                break;
            case APPRMEMBER: //审批人
                if (resultCode == RESULT_OK) {
                    List<MemberBean> mCtxQData = new ArrayList<MemberBean>();
                    mCtxQData = mAppctx.getmApprChoiceLst();
                    initApprRecyle(mCtxQData);
                }
                break;
            case LEADMEMBER:   //抄送人
                if (resultCode == RESULT_OK) {
                    List<MemberBean> mCtxQData = new ArrayList<MemberBean>();
                    mCtxQData = mAppctx.getmLeadChoiceLst();
                    initLeadRecyle(mCtxQData);
                }
                break;
            case QUNZU:
                if (resultCode == RESULT_OK) {
                    List<MemberBean> mCtxQData = new ArrayList<MemberBean>();
                    mCtxQData = mAppctx.getmQunzuChoiceLst();
                    initQRecyle(mCtxQData);
                    // Members are requested for every chosen group.
                    for (int i = 0; i < mCtxQData.size(); i++) {
                        getQMember(mCtxQData.get(i).acct);
                    }
                }
                break;
        }
    }

    /**
     * Shrinks the photo so its longer side is at most 1000. A 1080x1920 screen gives w =
     * 1000*1080/1920 = 562 and h = 1000. A 1920x1080 screen fails the first test because h is not
     * above w, so it gives h = 1080*1000/1920 = 562 and w = 1000.
     */
    public void addPictuer(String picfile) {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            if (h > 1000 && h > w) {
                w = (int) (1000.0 * w / h);
                h = 1000;
            } else if (w > 1000) {
                h = (int) (h * 1000 / w);
                w = 1000;
            }
            try {
                ImageUtils.saveAsThumbnail(picfile, w, h);
            } catch (AppException e) {
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The new photo keeps its local path, so picid stays unset and refreshPics builds its
        // thumbnail from the file.
        BaseToPic picobj = new BaseToPic();
        picobj.picurl = picfile;
        picobj.fldnam = cur_pstycod;
        mContentBean.getPiclst().add(picobj);
        refreshPics(mContentBean);
    }

    /**
     * 将删除的图片从图片集合中剔除
     *
     * @param pstycod
     * @param filename
     */
    public void DelPic(String pstycod, String filename) {
        // Removes the photos of mContentBean whose field name and local path both match.
        for (int i = 0; i < mContentBean.getPiclst().size(); i++) {
            if (pstycod.equals(((BaseToPic) mContentBean.getPiclst().get(i)).fldnam)) {
                if (filename.equals(((BaseToPic) mContentBean.getPiclst().get(i)).picurl)) {
                    mContentBean.getPiclst().remove(i);
                }
            }
        }
    }

    public void ShowChoiceMember() {
        // Opens the org picker in "member" mode; the result comes back under MEMBER.
        Intent intent = new Intent(GnFormActivity.this, SalOrgUI.class);
        intent.putExtra("flg", "member");
        startActivityForResult(intent, MEMBER);
    }

    /**
     * 移除参与人成员
     * @param member
     */
    public void RemoveMember(MemberBean member) {
        // Entries with this member's acct are removed from the shared choice list so the next pick
        // does not bring the member back. The strip is then rebuilt from a filtered copy.
        List<MemberBean> mCtxData = new ArrayList<MemberBean>();
        mCtxData = mAppctx.getmChoiceMemberLst();
        for (int i = 0; i < mCtxData.size(); i++) {
            if (mCtxData.get(i).acct.equals(member.acct)) {
                mCtxData.remove(mCtxData.get(i));
            }
        }
        initRecyle(without(mDatas, member));
    }

    /** The members shown in lst, without its "add" entry and without member. */
    private List<MemberBean> without(List<MemberBean> lst, MemberBean member) {
        // A separate list is built because the init methods clear their own list before copying
        // from this one.
        List<MemberBean> left = new ArrayList<MemberBean>();
        for (MemberBean m : lst) {
            if (!"add".equals(m.type) && !member.acct.equals(m.acct)) {
                left.add(m);
            }
        }
        return left;
    }

    public void RemoveLeadMember(MemberBean member) {
        // Same steps as RemoveMember, for the lead choice list and the lead strip.
        List<MemberBean> mCtxData = new ArrayList<MemberBean>();
        mCtxData = mAppctx.getmLeadChoiceLst();
        for (int i = 0; i < mCtxData.size(); i++) {
            if (mCtxData.get(i).acct.equals(member.acct)) {
                mCtxData.remove(mCtxData.get(i));
            }
        }
        initLeadRecyle(without(mLeadDatas, member));
    }

    /**
     * 移除审批人成员
     * @param member
     */
    public void RemoveApprMember(MemberBean member) {
        // Same steps as RemoveMember, for the approver choice list and the approver strip.
        List<MemberBean> mCtxData = new ArrayList<MemberBean>();
        mCtxData = mAppctx.getmApprChoiceLst();
        for (int i = 0; i < mCtxData.size(); i++) {
            if (mCtxData.get(i).acct.equals(member.acct)) {
                mCtxData.remove(mCtxData.get(i));
            }
        }
        initApprRecyle(without(mApprDatas, member));
    }

    /**
     * 移除群组成员
     * @param member
     */
    public void RemoveQMember(MemberBean member) {
        List<MemberBean> mCtxData = new ArrayList<MemberBean>();
        // Same steps as RemoveMember, for the group choice list and the group strip.
        mCtxData = mAppctx.getmQunzuChoiceLst();
        for (int i = 0; i < mCtxData.size(); i++) {
            if (mCtxData.get(i).acct.equals(member.acct)) {
                mCtxData.remove(mCtxData.get(i));
            }
        }
        initQRecyle(without(mQDatas, member));
        // Every fetched group member is dropped, and the members of the groups that are still
        // selected are requested again.
        mQMeberLst.clear();
        for (int i = 0; i < mQDatas.size(); i++) {
            if (!"add".equals(mQDatas.get(i).type)) {
                getQMember(mQDatas.get(i).acct);
            }
        }
    }

    public void ShowApprMember() {
        // Opens the org picker in "appr" mode; the result comes back under APPRMEMBER.
        Intent intent = new Intent(GnFormActivity.this, SalOrgUI.class);
        intent.putExtra("flg", "appr");
        startActivityForResult(intent, APPRMEMBER);
    }

    public void ShowLeadMember() {
        // Opens the org picker in "lead" mode; the result comes back under LEADMEMBER.
        Intent intent = new Intent(GnFormActivity.this, SalOrgUI.class);
        intent.putExtra("flg", "lead");
        startActivityForResult(intent, LEADMEMBER);
    }

    public void ShowMyQunzu() {
        // Opens the group picker; the chosen groups come back under QUNZU through mAppctx.
        Intent intent = new Intent(GnFormActivity.this, ChoiceQunzuActivity.class);
        startActivityForResult(intent, QUNZU);
    }

    /**
     * 保存到我手机
     */
    public void SaveInMyPhone() {
        // Each field's value is keyed by fldnam. A text view is read first, then an edit text, and
        // fields with neither, such as image or hidden fields, store "". ShowView reads this
        // object back.
        JSONObject savejson = new JSONObject();
        for (int i = 0; i < mContenLst.size(); i++) {
            try {
                if (mContenLst.get(i).mContentTextview != null) {
                    savejson.put(mContenLst.get(i).fldnam, mContenLst.get(i).mContentTextview.getText().toString());
                } else if (mContenLst.get(i).mContentEditText != null) {
                    savejson.put(mContenLst.get(i).fldnam, mContenLst.get(i).mContentEditText.getText().toString());
                }else {
                    savejson.put(mContenLst.get(i).fldnam, "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String mSaveJsonstr = savejson.toString();
        mAppctx.setProperty(fid, mSaveJsonstr);

        // Collects every photo of every image field, in field order.
        picFiles = new HashMap<>();
        final List<Saveformbean> v2pic = new ArrayList<>();
        for (int i = 0; i < mSavePicLst.size(); i++) {
            for (int j = 0; j < mSavePicLst.get(i).getPiclst().size(); j++) {
                File file = new File(((BaseToPic) mSavePicLst.get(i).getPiclst().get(j)).picurl);
                picFiles.put(file.getName(), file);
                Saveformbean bpic = new Saveformbean();
                bpic.picnam = file.getName();
                bpic.fldnam = ((BaseToPic) mSavePicLst.get(i).getPiclst().get(j)).fldnam;
                bpic.picurl = ((BaseToPic) mSavePicLst.get(i).getPiclst().get(j)).picurl;
                v2pic.add(bpic);
            }
        }
        // Maps fldnam to path; a field with several photos keeps only its last path in this
        // object.
        JSONObject picobj = new JSONObject();
        for (int i = 0; v2pic != null && i < v2pic.size(); i++) {
            try {
                picobj.put(v2pic.get(i).fldnam, v2pic.get(i).picurl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mAppctx.setProperty("pic" + fid, picobj.toString());
        // Each photo is stored as fldnam, file name and local path under "savepic"+fid.
        JSONArray dtarray = new JSONArray();
        for (int i = 0; v2pic != null && i < v2pic.size(); i++) {
            JSONObject jsondata = new JSONObject();
            Saveformbean obj = v2pic.get(i);
            try {
                jsondata.put("fldnam", obj.fldnam);
                jsondata.put("filename", obj.picnam);
                jsondata.put("picurl", obj.picurl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dtarray.put(jsondata);
        }
        mAppctx.setProperty("savepic" + fid, dtarray.toString());
    }

    /**
     * 保存参与人，抄送人，群组，审批人
     */
    public void SavePeople() {
        // Each strip is stored as a JSON array of name, acct and type, leaving out the "add"
        // placeholder; initMySaveData reads these arrays back.
        JSONArray assarray = new JSONArray();
        for (int i = 0; mDatas != null && i < mDatas.size(); i++) {
            JSONObject jsondata = new JSONObject();
            MemberBean obj = mDatas.get(i);
            try {
                if (!"add".equals(obj.type)) {
                    jsondata.put("name", obj.name);
                    jsondata.put("acct", obj.acct);
                    jsondata.put("type", obj.type);
                    assarray.put(jsondata);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mAppctx.setProperty("ass"+fid,assarray.toString());
        JSONArray apprarray = new JSONArray();
        for (int i = 0; mApprDatas != null && i < mApprDatas.size(); i++) {
            JSONObject jsondata = new JSONObject();
            MemberBean obj = mApprDatas.get(i);
            try {
                if (!"add".equals(obj.type)) {
                    jsondata.put("name", obj.name);
                    jsondata.put("acct", obj.acct);
                    jsondata.put("type", obj.type);
                    apprarray.put(jsondata);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mAppctx.setProperty("app"+fid,apprarray.toString());

        JSONArray leadarray = new JSONArray();
        for (int i = 0; mLeadDatas != null && i < mLeadDatas.size(); i++) {
            JSONObject jsondata = new JSONObject();
            MemberBean obj = mLeadDatas.get(i);
            try {
                if (!"add".equals(obj.type)) {
                    jsondata.put("name", obj.name);
                    jsondata.put("acct", obj.acct);
                    jsondata.put("type", obj.type);
                    leadarray.put(jsondata);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mAppctx.setProperty("lea"+fid,leadarray.toString());

        JSONArray qunarray = new JSONArray();
        for (int i = 0; mQDatas != null && i < mQDatas.size(); i++) {
            JSONObject jsondata = new JSONObject();
            MemberBean obj = mQDatas.get(i);
            try {
                if (!"add".equals(obj.type)) {
                    jsondata.put("name", obj.name);
                    jsondata.put("acct", obj.acct);
                    jsondata.put("type", obj.type);
                    qunarray.put(jsondata);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mAppctx.setProperty("qun"+fid,qunarray.toString());

    }


    /**
     * 保存数据
     */
    public void SaveBills() {
        // Checks every field and builds the request body in one pass. The first failed check
        // breaks out with ischeck false, so later fields are neither checked nor added.
        JSONObject bodyjson = new JSONObject();
        boolean ischeck = true;   //校验数据
        for (int i = 0; i < mContenLst.size(); i++) {
            try {
                // fid and tablename are written again on every pass; the value is the same each
                // time.
                bodyjson.put("fid",fid);
                bodyjson.put("tablename", tablenam);
                // Format checks apply only to fields whose hidden value is "N". Email, tel and
                // mobile rows are checked with StringUtils, and those rows always have an edit
                // text.
                if ("N".equals(mContenLst.get(i).hidden)) {   //先校验数据
                    if ("email".equals(mContenLst.get(i).uityp)) {
                        if (!StringUtils.isEmail(mContenLst.get(i).mContentEditText.getText().toString())) {
                            ischeck = false;
                            break;
                        }
                    } else if ("tel".equals(mContenLst.get(i).uityp)) {
                        if (!StringUtils.isPhoneNumber(mContenLst.get(i).mContentEditText.getText().toString())) {
                            ischeck = false;
                            break;
                        }
                    } else if ("mobile".equals(mContenLst.get(i).uityp)) {
                        if (!StringUtils.isMobileNO(mContenLst.get(i).mContentEditText.getText().toString())) {
                            ischeck = false;
                            break;
                        }
                    }
                }
                // A required field fails when the text of its text view or edit text is empty.
                if ("Y".equals(mContenLst.get(i).required)) {
                    if (mContenLst.get(i).mContentTextview != null && StringUtils.isEmpty(mContenLst.get(i).mContentTextview.getText().toString())) {
                        ischeck = false;
                        break;
                    } else if (mContenLst.get(i).mContentEditText != null && StringUtils.isEmpty(mContenLst.get(i).mContentEditText.getText().toString())) {
                        ischeck = false;
                        break;
                    }
                }
                if (mContenLst.get(i).mContentTextview != null) {
                    bodyjson.put(mContenLst.get(i).fldnam, mContenLst.get(i).mContentTextview.getText().toString());
                } else if (mContenLst.get(i).mContentEditText != null) {
                    bodyjson.put(mContenLst.get(i).fldnam, mContenLst.get(i).mContentEditText.getText().toString());
                }
                // Hidden fields get their value from the placeholder in hiddenval: the login
                // account, the user name, custid, the longitude or latitude to six decimals, or
                // the address. An unknown placeholder leaves the field out of the body.
                if ("Y".equals(mContenLst.get(i).hidden)) {   //还要判断保存隐藏字段
                    if ("${SYS_LOGIN_ACCT}".equals(mContenLst.get(i).hiddenval)) {
                        bodyjson.put(mContenLst.get(i).fldnam, getCurLoginAcct());
                    } else if ("${SYS_LOGIN_USRNAM}".equals(mContenLst.get(i).hiddenval)) {
                        bodyjson.put(mContenLst.get(i).fldnam, getCurLoginUsrNam());
                    } else if ("${SYS_CUR_CUSTID}".equals(mContenLst.get(i).hiddenval)) {
                        bodyjson.put(mContenLst.get(i).fldnam, custid + "");
                    } else if ("${SYS_CUR_GEO_LNG}".equals(mContenLst.get(i).hiddenval)) {
                        bodyjson.put(mContenLst.get(i).fldnam, formatLatitude(mLongitude));
                    } else if ("${SYS_CUR_GEO_LAT}".equals(mContenLst.get(i).hiddenval)) {
                        bodyjson.put(mContenLst.get(i).fldnam, formatLatitude(mLatitude));
                    } else if ("${SYS_CUR_GEO_ADDR}".equals(mContenLst.get(i).hiddenval)) {
                        bodyjson.put(mContenLst.get(i).fldnam, address);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (ischeck) {   //验证通过，封装数据
            String formdata = bodyjson.toString();
            picFiles = new HashMap<>();
            final List<Saveformbean> v2pic = new ArrayList<>();
            // Photos are collected the same way as in SaveInMyPhone, but only the name and fldnam
            // go into each Saveformbean.
            for (int i = 0; i < mSavePicLst.size(); i++) {
                for (int j = 0; j < mSavePicLst.get(i).getPiclst().size(); j++) {
                    File file = new File(((BaseToPic) mSavePicLst.get(i).getPiclst().get(j)).picurl);
                    picFiles.put(file.getName(), file);
                    Saveformbean bpic = new Saveformbean();
                    bpic.picnam = file.getName();
                    bpic.fldnam = ((BaseToPic) mSavePicLst.get(i).getPiclst().get(j)).fldnam;
                    v2pic.add(bpic);
                }
            }
            // Each image field must hold exactly one photo; otherwise a toast is shown and nothing
            // is sent.
            for (int i = 0; i < mSavePicLst.size(); i++) {
                if (mSavePicLst.get(i).getPiclst().size() == 0) {
                    showShortToast("请拍照片");
                    return;
                } else if (mSavePicLst.get(i).getPiclst().size() > 1) {
                    showShortToast("每项最多一张照片");
                    return;
                }
            }

            // Every entry but the last is copied, relying on the "add" placeholder that initRecyle
            // always puts last; two chosen people plus the placeholder give size 3 and an array of
            // 2.
            String[] assusers = new String[mDatas.size() - 1];
            for (int i = 0; i < mDatas.size() - 1; i++) {
                assusers[i] = mDatas.get(i).acct;
            }

            // The loop runs backwards so that removing an entry does not shift the ones not yet
            // visited; it drops every entry for the current user.
            for (int i = mQMeberLst.size() - 1; i >= 0; i--) {  //把自己从群组中移除
                if (getCurLoginAcct().equals(mQMeberLst.get(i).acct)) {
                    mQMeberLst.remove(i);
                }
            }
            String[] qassusers = new String[mQMeberLst.size()];
            for (int i = 0; i < mQMeberLst.size(); i++) {
                qassusers[i] = mQMeberLst.get(i).acct;
            }
            // c holds the chosen participants followed by the group members; an account found in
            // both appears twice.
            String[] c = new String[assusers.length + qassusers.length];
            for (int i = 0; i < assusers.length; i++) {
                c[i] = assusers[i];
            }
            for (int j = 0; j < qassusers.length; j++) {
                c[assusers.length + j] = qassusers[j];
            }
            // The lead and approver arrays also leave out the trailing placeholder.
            String[] leaderusers = new String[mLeadDatas.size() - 1];
            for (int i = 0; i < mLeadDatas.size() - 1; i++) {
                leaderusers[i] = mLeadDatas.get(i).acct;
            }
            String[] apprusers = new String[mApprDatas.size() - 1];
            for (int i = 0; i < mApprDatas.size() - 1; i++) {
                apprusers[i] = mApprDatas.get(i).acct;
            }
            // This local value hides the field, so 0 is sent unless custflg is "Y".
            long custid = 0;
            if("Y".equals(custflg)){
                custid = this.custid;
            }
            submit(formdata, c, leaderusers, apprusers, custid, v2pic, picFiles);
        } else {
            // Any failed format or required check ends here with a single toast.
            showLongToast("检查填写项是否标准或遗漏。");
        }
    }

    /** Sends the checked form; FlowFormActivity sends it as a flow application instead. */
    protected void submit(String formdata, String[] c, String[] leaderusers, String[] apprusers,
            long custid, List<Saveformbean> v2pic, Map<String, File> picFiles) {
        // The reply comes back to inflateContentViews with act "saveGNFormData", which clears the
        // drafts and closes the screen on success.
        DataRequestTask task = new DataRequestTask(this, "saveGNFormData");
        task.execute(formdata, c, leaderusers, apprusers, custid, v2pic, picFiles);
    }

    @OnClick({R.id.title_left_btn, R.id.title_ok_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back saves the field draft and the people, then closes without any validation.
            case R.id.title_left_btn:
                SaveInMyPhone();
                SavePeople();
                finish();
                break;
            // OK saves the people before validating, so they stay stored even when SaveBills
            // rejects the form; the field text draft is not saved on this path.
            case R.id.title_ok_btn:
                SavePeople();
                SaveBills();
                break;
        }
    }

    /**
     * Used for both latitude and longitude.
     */
    private String formatLatitude(double lat) {
        return df.format(lat);
    }

    /**
     * Holds the widgets of one row while it is built; each row gets its own holder, and none is
     * reused.
     */
    class ViewHolder {
        TextView tvName;
        EditText tvedit;
        EditText methodedit;    //textarea
        TextView datechoice;
        SmartImageView addpic;
        LinearLayout piclayout;
        TextView textareaitem_name;

    }

    //文本型
    private View addViewText(GnformContentBean data) {
        // Each row fills the width of layoutContent and wraps its height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.edittext_item, null);
        holder.tvName = (TextView) view.findViewById(R.id.item_name);
        holder.tvedit = (EditText) view.findViewById(R.id.edit_et);
        holder.tvName.setText(data.fldtxt);
        holder.tvedit.setHint(data.hint);
        holder.tvedit.setText(data.mSaveTxt);
        // The widget is registered on the bean so the save and submit paths can read its text.
        data.mContentEditText = holder.tvedit;
        // A datatyp of "int" switches to the numeric keyboard.
        if ("int".equals(data.datatyp)) {  //int类型
            holder.tvedit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        view.setLayoutParams(lp);
        return view;
    }

    //图片型
    private View addViewImageView(GnformContentBean data) {
        // Builds an image row. Its add button carries the bean as its tag, which piclistener reads
        // to know which field gets the photo.
        View v = getLayoutInflater().inflate(R.layout.imageform_item, null);
        prodnam_tv = (TextView) v.findViewById(R.id.prodnam_tv);
        picLayout = (LinearLayout) v.findViewById(R.id.pic_layout);
        posimg = (SmartImageView) v.findViewById(R.id.img_01);
        posimg.setVisibility(View.VISIBLE);
        data.posimg = posimg;
        data.piclayout = picLayout;
        addimga = (SmartImageView) v.findViewById(R.id.add_img);
        addimga.setTag(data);
        addimga.setOnClickListener(piclistener);
        prodnam_tv.setText(data.fldtxt);
        // The field is registered here so SaveBills can require exactly one photo for it.
        mSavePicLst.add(data);
        // Shows any draft photos that ShowView attached before this row was built.
        refreshPics(data);
        return v;
    }

    //多行文本型
    private View addTextArea(GnformContentBean data) {
        // A multi-line text row; like the text row, it registers its edit text on the bean.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.textarea, null);
        holder.textareaitem_name = (TextView) view.findViewById(R.id.textareaitem_name);
        holder.methodedit = (EditText) view.findViewById(R.id.methodedit);
        holder.textareaitem_name.setText(data.fldtxt);
        holder.methodedit.setHint(data.hint);
        holder.methodedit.setText(data.mSaveTxt);
        data.mContentEditText = holder.methodedit;
        view.setLayoutParams(lp);
        return view;
    }

    //日期型
    private View addDate(GnformContentBean data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.date_item, null);
        holder.tvName = (TextView) view.findViewById(R.id.item_name);
        holder.datechoice = (TextView) view.findViewById(R.id.datetv);
        holder.tvName.setText(data.fldtxt);
        holder.datechoice.setHint(data.hint);
        holder.datechoice.setText(data.mSaveTxt);
        // Picker rows register a text view, so the save paths read the text shown in this view.
        data.mContentTextview = holder.datechoice;
        holder.datechoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's text view is recorded as edit and timeType is set before the user
                // confirms, so onDateSet writes here with "yyyy-MM-dd".
                edit = holder.datechoice;
                showYMD();
                timeType = "yyyy-MM-dd";
            }
        });
        view.setLayoutParams(lp);
        return view;
    }

    //时分型
    private View addTime(GnformContentBean data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.date_item, null);
        holder.tvName = (TextView) convertView.findViewById(R.id.item_name);
        holder.datechoice = (TextView) convertView.findViewById(R.id.datetv);
        holder.tvName.setText(data.fldtxt);
        holder.datechoice.setHint(data.hint);
        holder.datechoice.setText(data.mSaveTxt);
        data.mContentTextview = holder.datechoice;
        holder.datechoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the date row, but it opens the time dialog, and onDateSet formats with
                // "HH:mm".
                edit = holder.datechoice;
                showHourMinuteSecond();
                timeType = "HH:mm";
            }
        });
        convertView.setLayoutParams(lp);
        return convertView;
    }

    //日期时间型
    private View addDateTimeView(GnformContentBean data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.date_item, null);
        holder.tvName = (TextView) convertView.findViewById(R.id.item_name);
        holder.datechoice = (TextView) convertView.findViewById(R.id.datetv);
        holder.tvName.setText(data.fldtxt);
        holder.datechoice.setHint(data.hint);
        holder.datechoice.setText(data.mSaveTxt);
        data.mContentTextview = holder.datechoice;
        holder.datechoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the date row, but it opens the combined dialog, and onDateSet formats
                // with "yyyy-MM-dd HH:mm".
                edit = holder.datechoice;
                showAll();
                timeType = "yyyy-MM-dd HH:mm";
            }
        });
        convertView.setLayoutParams(lp);
        return convertView;
    }

    //单选
    private View addRadio(final GnformContentBean data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.date_item, null);
        holder.tvName = (TextView) convertView.findViewById(R.id.item_name);
        holder.datechoice = (TextView) convertView.findViewById(R.id.datetv);
        holder.tvName.setText(data.fldtxt);
        holder.datechoice.setHint(data.hint);
        holder.datechoice.setText(data.mSaveTxt);
        data.mContentTextview = holder.datechoice;
        holder.datechoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit = holder.datechoice;
                // The dictionary type comes from the first ext object of the field; its items are
                // read from the local database.
                ShowSingleChoice(((GnFormExtBean) data.getExtobj().get(0)).dict);
            }
        });
        convertView.setLayoutParams(lp);
        return convertView;
    }

    //多选型
    private View addCheckBox(final GnformContentBean data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.date_item, null);
        holder.tvName = (TextView) convertView.findViewById(R.id.item_name);
        holder.datechoice = (TextView) convertView.findViewById(R.id.datetv);
        holder.tvName.setText(data.fldtxt);
        holder.datechoice.setHint(data.hint);
        holder.datechoice.setText(data.mSaveTxt);
        data.mContentTextview = holder.datechoice;
        holder.datechoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit = holder.datechoice;
                // Same source of items as the radio row, but several can be chosen and are joined
                // with commas.
                showMultDlg(((GnFormExtBean) data.getExtobj().get(0)).dict);
            }
        });
        convertView.setLayoutParams(lp);
        return convertView;
    }

    //电话或其他
    private View addTelOrOther(GnformContentBean data, String mType) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.edittext_item, null);
        holder.tvName = (TextView) convertView.findViewById(R.id.item_name);
        holder.tvedit = (EditText) convertView.findViewById(R.id.edit_et);
        holder.tvName.setText(data.fldtxt);
        holder.tvedit.setHint(data.hint);
        holder.tvedit.setText(data.mSaveTxt);
        data.mContentEditText = holder.tvedit;
        // tel uses the phone keyboard, email the email text variation and number the numeric
        // keyboard; any other type keeps the layout's input type.
        if ("tel".equals(mType)) {
            holder.tvedit.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("email".equals(mType)) {
            holder.tvedit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if ("number".equals(mType)) {  //纯数字
            holder.tvedit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        convertView.setLayoutParams(lp);
        return convertView;
    }


    private void showYMD() {
        dateTimeDialogOnlyYMD.hideOrShow();
    }

    private void showAll() {
        dateTimeDialog.hideOrShow();
    }

    private void showHourMinuteSecond() {
        dateTimeDialogOnlyTimeHMS.hideOrShow();
    }

    class Delbean {
        /**
         * Tag on a thumbnail's delete button: the field and the photo to remove from its list.
         */
        GnformContentBean mBean;
        BaseToPic mPic;
    }

    /**
     * 点击添加图片监听器
     */
    public View.OnClickListener piclistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped field and its fldnam are recorded before the camera starts, because
            // addPictuer uses them when the result returns.
            mContentBean = (GnformContentBean) v.getTag();
            cur_pstycod = mContentBean.fldnam;
            // A photo mode of "usr" uses the in-app camera screen; "system" or any other value
            // uses the system camera.
            String model =mAppctx.getProperty(mAppctx.getPhotomodel());
            if("system".equals(model)){
                startTakePicture();
            }else if("usr".equals(model)){
                takePhote();
            }else {
                startTakePicture();
            }
        }
    };

    public void ShowSingleChoice(String type) {
        mSinglst.clear();
        // Items come from the local dictionary of the given type, and their fldtxt values are
        // shown in order.
        mSinglst.addAll(helper.getDictLst(type));
        String itms[] = new String[mSinglst.size()];
        PubDict dto;
        int pos = -1;
        for (int i = 0; i < mSinglst.size(); i++) {
            dto = mSinglst.get(i);
            itms[i] = dto.fldtxt;
            // The item whose fldkey equals the type string is preselected; with no such item, pos
            // stays -1 and nothing is checked.
            if (dto.fldkey.equals(type)) {
                pos = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(GnFormActivity.this).setTitle(
                "请选择").setSingleChoiceItems(itms, pos,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The chosen text goes into the row recorded in edit, and the dialog
                        // closes straight away.
                        edit.setText(mSinglst.get(which).fldtxt);
                        edit.setTextColor(Color.BLACK);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    public void showMultDlg(String type) {
        mMixChoiceLst.clear();
        mMixChoiceLst.addAll(helper.getDictLst(type));
        final String datas[] = new String[mMixChoiceLst.size()];
        // Every item starts unchecked, whatever the row already shows.
        boolean sel[] = new boolean[mMixChoiceLst.size()];
        PubDict dto;
        for (int i = 0; i < mMixChoiceLst.size(); i++) {
            dto = mMixChoiceLst.get(i);
            datas[i] = dto.fldtxt;
            sel[i] = false;
        }
        AlertDialog builder = new AlertDialog.Builder(GnFormActivity.this)
                .setTitle("请选择")
                .setMultiChoiceItems(datas, sel, null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each checked item is appended with a leading comma, and substring(1)
                        // drops the first one; checking "A" and "C" gives ",A,C", then "A,C".
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < datas.length; i++) {
                            if (listview.getCheckedItemPositions().get(i)) {
                                sb.append(",").append(datas[i]);
                            }
                        }
                        // When no checked positions are recorded, a toast is shown and the row
                        // keeps its text.
                        if (listview.getCheckedItemPositions().size() <= 0) {
                            Toast.makeText(GnFormActivity.this, "至少选择一项", Toast.LENGTH_SHORT).show();
                        } else {
                            if (sb.toString().length() > 0) {
                                String str = sb.toString().substring(1);
                                edit.setText(str);
                                edit.setTextColor(Color.BLACK);
                            }
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // The dialog's list view is kept so the OK handler can read which positions are checked.
        listview = builder.getListView();
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocationClient != null) {
            // Location updates stop while the screen is paused; the next tap on the location row
            // starts them again.
            mLocationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The member, approver and lead choice lists held by mAppctx are emptied so the next form
        // starts without them; the group choice list is left as it is.
        mAppctx.getmChoiceMemberLst().clear();
        mAppctx.getmApprChoiceLst().clear();
        mAppctx.getmLeadChoiceLst().clear();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

}
