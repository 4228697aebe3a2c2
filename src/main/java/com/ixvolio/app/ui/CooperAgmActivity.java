/*
 * Screen for filling in and submitting one agreement application for a customer: start and end
 * dates, fee, quantity, a set of server-defined detail fields, and photos. onCreate binds the
 * views, initView wires the title buttons and date pickers, initData reads the intent extras and
 * requests the customer's existing agreements, and reset builds the form from custVivApp. Camera
 * results come back through onActivityResult into addPictuer, which adds to custVivApp's picture
 * list and redraws it with refreshPics. saveApp validates the inputs, reads each dynamic row
 * listed in dtlst and sends one save request. Its reply arrives in inflateContentViews. The fields
 * itmedt and timeType are shared between a clicked row and the dialog it opens, and they tell the
 * dialog's callback where to write and in what format.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.BaseAgm;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.bean.VivAgmDt;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.customeview.DateTimeDialogOnlyTime;
import com.ixvolio.app.customeview.DateTimeDialogOnlyYMD;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.PubDict;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustAgmAppResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.widget.DatePickerExtDialog;
import com.ixvolio.app.widget.MarqueeTextView;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 生动化执行
 */
public class CooperAgmActivity extends BaseActivity implements DateTimeDialogOnlyYMD.MyOnDateSetListener, DateTimeDialogOnlyTime.MyOnDateSetListener {

    /* 初始化数据 */
    private VivAgmApp custVivApp = null;
    /**
     * Taken from the intent's data object and passed to the guide screen when the right title
     * button is tapped.
     */
    public String gdinfo = "";
    // 该变量用来判断生动化类型
    private long pitmid = 0l;
    /**
     * Defaults to 0 when the intent carries no custid extra, and is sent in both requests.
     */
    private long custid = 0l;
    private String custnam = "";
    private String flg;//是否是查看申请 N表示新增申请
    /**
     * Placeholder put in both date fields. The pickers and saveApp treat this text the same as an
     * empty field.
     */
    private final String DATEHINT = "选择日期";
    /**
     * One pattern, yyyy-MM-dd, is used to show dates, to parse the date fields back and to format
     * the dates sent to the server.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /* 截图变量 */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    /**
     * Set just before a camera is launched. onActivityResult reads picFile, so both must still
     * hold the same path when the result returns.
     */
    private File tempFile = null;
    private String picFile = null;
    private Bitmap curSelBitmap = null;
    /**
     * Rebuilt from the current picture list each time a thumbnail is tapped.
     */
    private String[] picurls = null;
    /**
     * Every dynamic row, in the order it was added. saveApp reads each row's tag and edit field
     * from here. reset clears it before rebuilding, so no row is collected twice.
     */
    private List<View> dtlst = new ArrayList<View>();
    /* 时间空间 */
    private DateTimeDialogOnlyYMD dateTimeDialogOnlyYMD;
    private DateTimeDialogOnlyTime dateTimeDialogOnlyTimeHMS;

    /**
     * Bound fields are package-private because the generated binder assigns them directly.
     */
    @BindView(R.id.title_left_btn)
    Button titleLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_ok_btn)
    Button titleOkBtn;
    @BindView(R.id.add_img)
    SmartImageView addImg;
    @BindView(R.id.startdattv)
    TextView startdattv;
    @BindView(R.id.dayedt)
    EditText dayedt;
    @BindView(R.id.contentlayout)
    LinearLayout contentlayout;
    @BindView(R.id.pic_layout)
    LinearLayout picLayout;
    @BindView(R.id.method)
    EditText method;
    @BindView(R.id.shuominglayout)
    RelativeLayout shuominglayout;
    @BindView(R.id.lineshuoming)
    LinearLayout lineshuoming;
    @BindView(R.id.xledt)
    EditText xlEdt;
    @BindView(R.id.feeedt)
    EditText feeEdt;
    @BindView(R.id.xltv)
    TextView xlTv;
    @BindView(R.id.feetv)
    TextView feeTv;
    @BindView(R.id.title_filter_btn)
    Button opttxt_right;
    @BindView(R.id.lineappr)
    LinearLayout apprLine;
    @BindView(R.id.daolu)
    TextView daolu;
    /**
     * Read from the intent in onCreate before initView runs, because initView writes it into
     * daolu.
     */
    private String title;

    private LayoutInflater mInflater;
    /**
     * Date pattern set by the date or time row that was last tapped. onDateSet formats the chosen
     * value with it.
     */
    private String timeType;//时间类型
    private DBHelper helper;
    /**
     * The edit field that the next dialog result is written into. The date, time and list rows set
     * it when tapped. saveApp also reassigns it while reading rows, so afterwards it points at the
     * last row until another row is tapped.
     */
    private EditText itmedt;
    /**
     * Rebuilt on each save attempt and keyed by file name. Two files with the same name would keep
     * only the one added later.
     */
    private Map<String, File> picFiles;
    /**
     * Filled in inflateContentViews with only the returned agreements whose agmsty is "1". saveApp
     * turns their date ranges into strings.
     */
    private List<VivAgmApp> lastagmLst = new ArrayList<VivAgmApp>();//已经生效的申请表单列表


    /**
     * The order matters: the content view must exist before ButterKnife.bind looks up views, and
     * initData must fill custVivApp and flg before reset reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooperagm);
        this.title = getIntent().getStringExtra("title");
        ButterKnife.bind(this);
        initView();
        initData();
        reset();
    }

    @Override
    public void initView() {
        // Shows the title buttons and the daolu label while hiding tvTitle, and hides the
        // shuominglayout, lineshuoming and apprLine sections.
        super.initView();
        this.titleLeftBtn.setVisibility(View.VISIBLE);
        this.tvTitle.setVisibility(View.GONE);
        this.daolu.setVisibility(View.VISIBLE);
        this.titleOkBtn.setVisibility(View.VISIBLE);
        this.titleOkBtn.setBackgroundResource(R.drawable.tjsq);
        this.mInflater = LayoutInflater.from(CooperAgmActivity.this);
        this.daolu.setText(title);
        this.method.setHintTextColor(Color.rgb(220, 220, 220));
        // Tapping a date field opens a picker seeded from the field's current text, or from today
        // when the field holds the placeholder.
        startdattv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setStartDate(startdattv.getText().toString());
            }
        });
        shuominglayout.setVisibility(View.GONE);
        lineshuoming.setVisibility(View.GONE);
        apprLine.setVisibility(View.GONE);
        dayedt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setEndDate(dayedt.getText().toString());
            }
        });
        // Both dialogs report back through this activity's onDateSet. Which pattern is used
        // depends on timeType at that moment.
        dateTimeDialogOnlyYMD = new DateTimeDialogOnlyYMD(this, CooperAgmActivity.this, true, true, true);
        dateTimeDialogOnlyTimeHMS = new DateTimeDialogOnlyTime(this, this, true, false, false);
        this.opttxt_right.setBackgroundResource(R.drawable.qyzy);
        this.opttxt_right.setVisibility(View.VISIBLE);
        this.opttxt_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the guide screen with the gdinfo taken from the intent's data object, or
                // with an empty string if there was none.
                UIHelper.showVivAppGuidUI(v.getContext(), gdinfo);
            }
        });

    }

    /**
     * Pairs a row's title and edit field, so that row's listeners can reach its own edit field.
     */
    class ViewHolder {
        MarqueeTextView titletv;
        EditText tvedit;

    }

    /**
     * 显示选择年月日的Dialog
     */
    private void showYMD() {
        dateTimeDialogOnlyYMD.hideOrShow();
    }


    /**
     * 显示选择小时分钟的Dialog
     */
    private void showHourMinuteSecond() {
        dateTimeDialogOnlyTimeHMS.hideOrShow();
    }

    /**
     * Every extra is optional. When one is missing its default stays: custVivApp null, custid 0,
     * custnam empty, flg null. getLstAgm runs last so its request uses the custid and pitmid read
     * here.
     */
    public void initData() {
        this.helper = DBHelper.getInstance(this);
        if (this.hasExtra("data")) {
            this.custVivApp = (VivAgmApp) this.getIntent().getSerializableExtra("data");
            this.gdinfo = this.custVivApp.gdinfo;
            this.pitmid = this.custVivApp.pitmid;
        }
        if (this.hasExtra("custid")) {//辖区id  客户id
            this.custid = this.getIntent().getLongExtra("custid", 0);
        }
        if (this.hasExtra("custnam")) {
            this.custnam = this.getIntent().getStringExtra("custnam");
        }
        if (this.hasExtra("flg")) {
            this.flg = this.getIntent().getStringExtra("flg");
        }
        getLstAgm();

    }


    /**
     * Receives each request's reply, routed by its action name. A successful save shows the server
     * message and closes the screen. A failed save only shows the message, so the user can correct
     * the form and try again.
     */
    @Override
    public void inflateContentViews(Object rspData, String act) {
        super.inflateContentViews(rspData, act);
        if ("saveVivAgmAppMsg".equals(act)) {
            if (rspData instanceof Result) {
                Result result = (Result) rspData;
                if (result.isSuccessful()) {
                    showLongToast(result.getMsg());
                    finish();
                } else {
                    showLongToast(result.getMsg());
                }
            }
        } else if (ApiConst.TASK_ACTION_FINDALLAGM.equals(act)) {
            if (rspData instanceof CustAgmAppResult) {
                CustAgmAppResult result = (CustAgmAppResult) rspData;
                if (result.isSuccessful()) {
                    // The list is cleared before it is refilled, so a repeated reply does not pile
                    // up duplicate agreements.
                    this.lastagmLst.clear();
                    for (int i = 0; i < result.getList().size(); i++) {
                        if ("1".equals(result.getList().get(i).agmsty)) {
                            this.lastagmLst.add(result.getList().get(i));
                        }

                    }
                    if (this.lastagmLst.size() > 0) {
                        refreshView(this.lastagmLst);
                    }
                } else {
                    showLongToast(result.getMsg());
                }
            }

        }
    }

    private void refreshView(List<VivAgmApp> list) {
        long vid = 0;
        if (custVivApp != null) {
            vid = custVivApp.vid;
            if (!"N".equals(flg)) {
                for (int i = 0; i < list.size(); i++) {
                    if (vid != lastagmLst.get(i).vid) {
                        if ("B".equals(custVivApp.apprsta)) {
                            return;
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }

    // 增加日期函数

    public static String getSpecifiedDayAfter(Date specifiedDay) {
        Calendar c = Calendar.getInstance();
        c.setTime(specifiedDay);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day + 1);

        String dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayAfter;
    }

    /**
     * Asks for the customer's agreements. The reply comes back in inflateContentViews under
     * TASK_ACTION_FINDALLAGM. The -1L literal keeps the second argument a Long, the same type as
     * pitmid, instead of a boxed Integer.
     */
    private void getLstAgm() {
        if (ApiConst.agmtpflg == 0) {
            new DataRequestTask(this, ApiConst.TASK_ACTION_FINDALLAGM).execute(this.custid, this.pitmid);
        } else {
            new DataRequestTask(this, ApiConst.TASK_ACTION_FINDALLAGM).execute(this.custid, -1L);
        }
    }


    /**
     * The picker starts on the date in the field. It falls back to today when the text is empty,
     * is the placeholder, or fails to parse, because a failed parse leaves curdate at its initial
     * now. A picked date is written back as yyyy-MM-dd in black, replacing the grey placeholder
     * look.
     */
    public void setStartDate(String initdatestr) {
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date curdate = new Date();
        if (!StringUtils.isEmpty(initdatestr) && !"选择日期".equals(initdatestr))
            try {
                curdate = sdf.parse(initdatestr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        calendar.setTime(curdate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        new DatePickerExtDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // A new calendar is built from today and then given the picked year, month and
                // day. Only the date part is formatted, so the time of day it carries does not
                // matter.
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                startdattv
                        .setText(sdf.format(calendar.getTime()));
                startdattv.setTextColor(Color.BLACK);
            }
        }, year, month, day).getDialog().show();
    }

    /**
     * Same flow as setStartDate, but reads and writes dayedt, the end-date field.
     */
    public void setEndDate(String initdatestr) {
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date curdate = new Date();
        if (!StringUtils.isEmpty(initdatestr) && !"选择日期".equals(initdatestr))
            try {
                curdate = sdf.parse(initdatestr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        calendar.setTime(curdate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        new DatePickerExtDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
               dayedt
                        .setText(sdf.format(calendar.getTime()));
                dayedt.setTextColor(Color.BLACK);

            }
        }, year, month, day).getDialog().show();
    }

    /**
     * Reached from the listeners the generated binder attaches to these three IDs.
     */
    @OnClick({R.id.title_left_btn, R.id.title_ok_btn, R.id.add_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_ok_btn:
                saveApp();
                break;
            case R.id.add_img:
                // 拍照
                String model = this.mAppctx.getProperty(this.mAppctx.getPhotomodel());
                if ("system".equals(model)) {
                    this.startTakePicture();
                } else if ("usr".equals(model)) {
                    this.takePhote();
                } else {
                    // 默认
                    this.startTakePicture();
                }
                break;
        }
    }

    /**
     * 截图的文件名
     *
     * @return
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    // 照片保存到本地发布时在上传到服务器
    public void takePhote() {
        // The target path is passed as EXTRA_OUTPUT, and the result returns under
        // PHOTO_REQUEST_TAKEPHOTO like the system camera's.
        Intent intent = new Intent(CooperAgmActivity.this, TakePhoteActivity.class);
        this.picFile = Environment.getExternalStorageDirectory().toString() + "/" + ApiConst.APP_DIR
                + "/picture/" + getPhotoFileName();
        this.tempFile = new File(this.picFile);
        Uri uri = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * Stops with a message if external storage is not mounted. Otherwise it prepares the output
     * file and hands its Uri to the system camera.
     */
    private void startTakePicture() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
            return;
        }
        // 调用系统的拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 指定调用相机拍照后照片的储存路径
        this.picFile = Environment.getExternalStorageDirectory() + "/" + ApiConst.APP_DIR
                + "/picture/" + this.getPhotoFileName();
        this.tempFile = new File(this.picFile);
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 全屏
        intent.putExtra("showActionIcons", false);
        // The picture folder is created first so that createNewFile does not fail because a parent
        // directory is missing.
        if (!this.tempFile.getParentFile().exists()) {
            this.tempFile.getParentFile().mkdirs();
        }
        try {
            // This leaves an empty file in place. If the capture is cancelled, the file stays
            // zero-length and addPictuer rejects it. If creation fails, the error is only printed
            // and the camera is still launched.
            this.tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(this.tempFile));
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * resultCode is not checked. A cancelled or failed capture is filtered out by addPictuer's
     * existence and size check instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                this.addPictuer(this.picFile);
                break;
            default:
                break;
        }
    }

    // 刷新照片
    public void refreshPics(final boolean isDelete) {
        picLayout.removeAllViews();
        int count = 0;
        for (int i = 0; i < this.custVivApp.getPics().size(); i++) {
            count++;
            final VVPEPic obj = this.custVivApp.getPics().get(i);
            View v = this.mInflater.inflate(R.layout.coopagmpic, null);
            SmartImageView posimg = (SmartImageView) v
                    .findViewById(R.id.posimg);
            ImageView delbtn = (ImageView) v
                    .findViewById(R.id.delpic_img);
            // The list index is stored on the delete icon so its click handler knows which picture
            // to remove.
            delbtn.setTag(new Integer(i));
            // 来自url或者本地图片
            delbtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            if (obj.picid == 0L) {
                posimg.setImageBitmap(ImageUtils.genThumbnail(obj.picurl,
                        70, 70));
            } else {
                posimg.setImageUrl(
                        ImageUtils.getMinImageHttpUrl(obj.picurl),
                        R.drawable.photo100_fail,
                        R.drawable.photo100_loading);
            }
            posimg.setTag(obj);
            posimg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VVPEPic tag = (VVPEPic) v
                            .getTag();
                    picurls = new String[custVivApp.getPics()
                            .size()];
                    for (int i = 0; i < custVivApp.getPics()
                            .size(); i++) {
                        picurls[i] = ((VVPEPic) custVivApp
                                .getPics().get(i)).picurl;
                    }
                    UIHelper.ShowPics(CooperAgmActivity.this, picurls, "查看协议图片");
                }
            });
            delbtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    final int pos = (Integer) v.getTag();
                    if (isDelete) {
                        // 删除
                        new AlertDialog.Builder(CooperAgmActivity.this).setTitle("温馨提示")
                                .setMessage("你真的要删除该生动化执行的图片吗?")
                                /* listening on ok */
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // The index is checked again when the dialog is
                                                // confirmed, because the list may have shrunk since
                                                // the row was drawn.
                                                if (pos > -1 && pos < custVivApp.getPics().size()) {
                                                    custVivApp.getPics().remove(pos);
                                                }
                                                refreshPics(isDelete);
                                            }
                                        })
                                /* listening on cancel */
                                .setNegativeButton(android.R.string.cancel, null).show();
                    }

                }
            });
            // count is checked after each picture is added, so the add button stays visible for up
            // to three pictures and is hidden from the fourth onward.
            if (count > 3) {
                addImg.setVisibility(View.GONE);
            } else {
                addImg.setVisibility(View.VISIBLE);
            }
            picLayout.addView(v);
        }
    }

    // 初始化表单 按照不同的状态来设置页面
    public void reset() {
        this.contentlayout.removeAllViews();
        this.dtlst.clear();
        if (this.custVivApp == null) {// 申请新的生动化执行
            this.setTitle("协议申请");
            this.startdattv.setText(this.DATEHINT);
            dayedt.setText(this.DATEHINT);
        } else {// 查看历史频次 或者 申请未通过
            this.setTitle(this.custVivApp.itmnam);
            long startdate = System.currentTimeMillis();
            // When flg is "N" the dates are shown in black. Otherwise they are grey, the same look
            // this screen gives to prefilled values.
            if ("N".equals(flg)) {
                startdattv.setTextColor(Color.BLACK);
                dayedt.setTextColor(Color.BLACK);
            } else {
                startdattv.setTextColor(Color.rgb(220, 220, 220));
                dayedt.setTextColor(Color.rgb(220, 220, 220));
            }
            startdattv.setText(sdf.format(this.custVivApp.startdat));
            dayedt
                    .setText(this.custVivApp.enddat == null ? this.DATEHINT : sdf.format(this.custVivApp.enddat));
            xlTv.setText("销量/额(" + custVivApp.qtyunit + ")");
            xlEdt.setText(this.custVivApp.qty);
            xlEdt.setTextColor(Color.rgb(220, 220, 220));
            feeTv.setText("费用(" + custVivApp.feeunit + ")");
            feeEdt.setText(this.custVivApp.fee);
            feeEdt.setTextColor(Color.rgb(220, 220, 220));
            // Prefilled values start grey, and the first focus change turns the text black.
            xlEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    xlEdt.setTextColor(Color.BLACK);
                }
            });
            feeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    feeEdt.setTextColor(Color.BLACK);
                }
            });
        }

        for (VivAgmDt dt : this.custVivApp.getDts()) {
            // A fldsty such as list_x becomes a tap-to-choose row whose dictionary type is the
            // text after the first underscore. date and time get pickers, and any other value
            // becomes a text row that uses fldsty as its input type.
            if (dt.fldsty.startsWith("list")) {//以list单选按钮格式
                this.contentlayout.addView(this.addRadio(dt));
            } else if ("date".equals(dt.fldsty)) {//时间选择格式
                this.contentlayout.addView(this.addDate(dt));
            } else if ("time".equals(dt.fldsty)) {//小时分钟选择
                this.contentlayout.addView(this.addTime(dt));
            } else {
                this.contentlayout.addView(this.addText(dt, dt.fldsty));
            }
        }
        this.refreshPics(true);

    }

    // 新增照片
    public void addPictuer(String picfile) {
        try {
            File file = new File(picfile);
            if (!file.exists() || !file.isFile() || file.length() == 0) {
                return;
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            if (h > 1000 && h > w) {
                w = (int) (1000.0 * w / h);
                h = 1000;
            } else if (w > 1000) {
                // h is computed before w is overwritten, because the new height needs the original
                // width.
                h = h * 1000 / w;
                w = 1000;
            }
            try {
                ImageUtils.saveAsThumbnail(picfile, w, h);
            } catch (AppException e) {
                System.out.print("图片过大请调整照片大小重新拍照");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        VVPEPic picobj = new VVPEPic();
        picobj.picid = 0L;
        picobj.picurl = picfile;
        // Inserted at index 0 so the newest photo is drawn first.
        this.custVivApp.getPics().add(0, picobj);
        this.refreshPics(true);
    }

    @Override
    public void onDateSet(Date date) {
        // timeType comes from the row that opened the dialog: yyyy-MM-dd for date rows, HH:mm for
        // time rows.
        SimpleDateFormat mFormatter = new SimpleDateFormat(timeType);
        itmedt.setText(mFormatter.format(date) + "");
    }

    private List<PubDict> mSinglst = new ArrayList<PubDict>();

    /**
     * Loads the dictionary entries for type and shows their texts as a single-choice list. The
     * selected text goes into itmedt. pos stays -1, so nothing is pre-checked, unless an entry's
     * fldkey equals the type string itself.
     */
    public void ShowSingleChoice(String type) {
        this.mSinglst.clear();
        this.mSinglst.addAll(helper.getDictLst(type));
        final String[] itms = new String[mSinglst.size()];
        int pos = -1;
        for (int i = 0; i < mSinglst.size(); i++) {
            PubDict dto = mSinglst.get(i);
            itms[i] = dto.fldtxt;
            if (dto.fldkey.equals(type)) {
                pos = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请选择").
                setSingleChoiceItems(itms, pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes mSinglst, so this relies on mSinglst not being refilled
                        // while the dialog is open.
                        itmedt.setText(mSinglst.get(which).fldtxt);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }


    // itmtp类型为空或者其他
    private View addText(final VivAgmDt data, final String type) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(CooperAgmActivity.this);
        final ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        if (!StringUtils.isEmpty(data.fldstr)) {
            holder.tvedit.setText(data.fldstr);
            holder.tvedit.setTextColor(Color.rgb(220, 220, 220));
        }
        holder.tvedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                holder.tvedit.setTextColor(Color.BLACK);
            }
        });


        if ("int".equals(type)) {
            holder.tvedit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("float".equals(type)) {
            holder.tvedit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else if ("string".equals(type)) {
            holder.tvedit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        this.dtlst.add(convertView);
        return convertView;
    }


    // 选择单选按钮
    private View addRadio(final VivAgmDt data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);

        final ViewHolder holder = new ViewHolder();

        View convertView = inflater.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        holder.tvedit.setFocusable(false);
        holder.tvedit.setHint("请选择");
        if (!StringUtils.isEmpty(data.fldstr)) {
            holder.tvedit.setText(data.fldstr);
        }
        holder.tvedit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String type = data.fldsty;
                // The field is recorded before the dialog opens so the choice lands in this row.
                // For example, fldsty list_x asks for type x, and with no underscore indexOf gives
                // -1 and the whole string is used.
                itmedt = holder.tvedit;
                ShowSingleChoice(type.substring(type.indexOf("_") + 1, type.length()));
            }
        });

        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        this.dtlst.add(convertView);
        return convertView;
    }

    /**
     * A date row. It is not focusable, and a tap points itmedt at this row and opens the
     * year-month-day dialog.
     */
    private View addDate(final VivAgmDt data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);

        final ViewHolder holder = new ViewHolder();

        View convertView = inflater.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        holder.tvedit.setFocusable(false);
        holder.tvedit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                itmedt = holder.tvedit;
                showYMD();
                // Set after the dialog is shown, but still before the user can pick, so onDateSet
                // sees the right pattern.
                timeType = "yyyy-MM-dd";
            }
        });

        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        this.dtlst.add(convertView);
        return convertView;
    }

    /**
     * A time row. It works like addDate but opens the time dialog and formats the result as HH:mm.
     */
    private View addTime(final VivAgmDt data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this);

        final ViewHolder holder = new ViewHolder();

        View convertView = inflater.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        holder.tvedit.setFocusable(false);
        holder.tvedit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                itmedt = holder.tvedit;
                showHourMinuteSecond();
                timeType = "HH:mm";
            }
        });

        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        this.dtlst.add(convertView);
        return convertView;
    }


    // 检查
    public void saveApp() {
        Date startdat = null;
        String str = startdattv.getText().toString().trim();
        if (StringUtils.isEmpty(str) || DATEHINT.equals(str)) {
            this.showAlertDialog("温馨提示", "请选择日期！");
            startdattv.requestFocus();
            return;
        } else if (!StringUtils.isEmpty(str) && !DATEHINT.equals(str)) {//选了时间
            try {
                startdat = sdf.parse(str);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        //结束时间
        Date enddat = null;
        String endstr = dayedt.getText().toString().trim();
        if (StringUtils.isEmpty(endstr) || DATEHINT.equals(endstr)) {
            this.showAlertDialog("温馨提示", "请选择日期！");
            dayedt.requestFocus();
            return;
        } else if (!StringUtils.isEmpty(endstr) && !DATEHINT.equals(endstr)) {
            try {
                enddat = sdf.parse(endstr);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        long vid = 0;
        if (this.custVivApp != null) {
            vid = this.custVivApp.vid;
            pitmid = custVivApp.pitmid;

        }
        // 动态控件的值
        List<BaseAgm> dts = new ArrayList<BaseAgm>();
        // Each row's tag is the detail it was built from. Its current text is sent with that
        // detail's fldid, pstycod and ord.
        for (View v : this.dtlst) {
            VivAgmDt dt = (VivAgmDt) (v.getTag());
            BaseAgm agm = new BaseAgm();
            agm.fldid = dt.fldid;
            agm.pstycod = dt.pstycod;
            agm.ord = dt.ord;
            this.itmedt = (EditText) v.findViewById(R.id.itmedt);
            String fldstr = this.itmedt.getText().toString();
            agm.fldstr = fldstr;
            dts.add(agm);
        }
        // 拍照
        this.picFiles = new HashMap<String, File>();
        boolean picflg = false;
        StringBuffer picsb = new StringBuffer();
        // Pictures already on the server are sent as a list of their ids. Local pictures are
        // re-checked here, and a file that is now missing or empty is left out.
        for (VVPEPic picobj : this.custVivApp.getPics()) {
            if (picobj.picid > 0) {
                picsb.append(picobj.picid).append(",");
                picflg = true;
            }
            if (picobj.picid == 0 && !StringUtils.isEmpty(picobj.picurl)) {
                File file = new File(picobj.picurl);
                if (file.exists() && file.isFile() && file.length() > 0) {
                    picflg = true;
                    this.picFiles.put(file.getName(), file);
                }
            }
        }
        if (!picflg) {
            this.showAlertDialog("温馨提示", "请先拍照片!");
        } else {
            String picids = picsb.toString();
            if (picids.length() > 0) {
                // Drops the trailing comma, so pictures with ids 12 and 34 give "12,34".
                picids = picids.substring(0, picids.length() - 1);
            }

            String location = "";
            String apprsta = "C";
            String apprmsg = "";
            String info = method.getText().toString();
            String itmnam = this.custVivApp.itmnam;
            String xianshi = "";
            List<String> agmstartdate = new ArrayList<String>();
            List<String> agmenddate = new ArrayList<String>();
            if (lastagmLst.size() > 0) {
                for (int i = 0; i < lastagmLst.size(); i++) {
                    agmstartdate.add(sdf.format(lastagmLst.get(i).startdat));
                    agmenddate.add(sdf.format(lastagmLst.get(i).enddat));
                    xianshi += agmstartdate.get(i) + "到" + agmenddate.get(i) + "\n";

                }
            }
            if (lastagmLst.size() > 0) {
                for (int i = 0; i < lastagmLst.size(); i++) {
                    if (startdat.before(lastagmLst.get(i).enddat) || (sdf.format(startdat).equals(sdf.format(lastagmLst.get(i).enddat)) && enddat.after(lastagmLst.get(i).startdat) && vid != lastagmLst.get(i).vid)) {
                        break;
                    }
                }

            }
            // Because after() is strict, an end date equal to the start date is also rejected.
            if (!enddat.after(startdat)) {//比较时间是否选择得当
                this.showAlertDialog("温馨提示", "请检查协议时间！");
            } else {
                if ("B".equals(custVivApp.apprsta)) {
                }
                String fee = "0";
                str = CooperAgmActivity.this.feeEdt.getText().toString().trim();
                if (StringUtils.isEmpty(str)) {
                    this.showAlertDialog("温馨提示", "请输入费用！");
                    feeEdt.requestFocus();
                    return;
                } else if (!StringUtils.isEmpty(str)) {
                    fee = str;
                }
                String feeunit = custVivApp.feeunit;
                String qty = "0";
                str = CooperAgmActivity.this.xlEdt.getText().toString().trim();
                if (StringUtils.isEmpty(str)) {
                    this.showAlertDialog("温馨提示", "请输入数量！");
                    xlEdt.requestFocus();
                    return;
                } else if (!StringUtils.isEmpty(str)) {
                    qty = str;
                }
                String qtyunit = custVivApp.qtyunit;
                new DataRequestTask(CooperAgmActivity.this, "saveVivAgmAppMsg").execute(vid, pitmid, custid, itmnam, sdf.format(startdat), sdf.format(enddat), fee, feeunit, qty, qtyunit, location,
                        info, apprsta, apprmsg, picids, dts, this.picFiles, custnam, "0");
            }

        }
    }
}
