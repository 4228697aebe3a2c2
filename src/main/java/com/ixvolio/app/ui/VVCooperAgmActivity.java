/*
 * Shows one agreement application read-only: start and end dates, quantity and fee with their
 * units, one row per detail field, notes, the approval message and a strip of pictures. onCreate
 * binds the views. initView hides unused controls, creates the date dialogs and sends the
 * findAgmAppLstByCustid request. initData reads the agreement, customer id and customer name from
 * the intent, and reset fills the screen from the agreement. A stored setting decides between the
 * system camera and an in-app camera; the photo is shrunk, put first in the agreement's picture
 * list, and refreshPics rebuilds the strip.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements both dialog listener interfaces, so the date-only and time-only dialogs created in
 * initView both report back through the single onDateSet(Date).
 */
public class VVCooperAgmActivity extends BaseActivity implements DateTimeDialogOnlyYMD.MyOnDateSetListener, DateTimeDialogOnlyTime.MyOnDateSetListener{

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
    @BindView(R.id.imageView1)
    ImageView imageView1;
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
    @BindView(R.id.apprlayout)
    RelativeLayout apprRl;
    @BindView(R.id.lineappr)
    LinearLayout lineAppr;
    @BindView(R.id.apprtv)
    TextView apprTv;
    /**
     * Stays null unless the intent carries "data". reset() then shows only placeholders;
     * refreshPics() reads its lists without a null check.
     */
    private VivAgmApp custVivApp = null;
    /**
     * Copied from the agreement in initData when one is passed; otherwise it stays empty.
     */
    public String gdinfo = "";
    /**
     * Copied from the agreement in initData; getLstAgm sends it as the second request argument
     * only when ApiConst.agmtpflg is 0.
     */
    private long pitmid = 0;
    private long custid = 0;
    private String custnam = "";
    private Map<String,File> picFiles;
    /**
     * Request code shared by both camera paths; onActivityResult matches it to pass picFile to
     * addPictuer.
     */
    private final static int PHOTO_REQUEST_TAKEPHOTO = 1;
    private DateTimeDialogOnlyYMD dateTimeDialogOnlyYMD;
    private DateTimeDialogOnlyTime dateTimeDialogOnlyTimeHMS;
    /**
     * Value field that onDateSet and the single-choice dialog write their results into.
     */
    private EditText itmedt;
    private LayoutInflater mInflater;
    private DBHelper helper;
    /**
     * Pattern that onDateSet formats with; it must be a valid SimpleDateFormat pattern when a
     * dialog reports.
     */
    private String timeType;
    /**
     * Placeholder for the two date views; setStartDate and setEndDate treat it like an empty
     * string and open the picker at today.
     */
    private final String DATEHINT = "选择日期";
    /**
     * Shared yyyy-MM-dd format used both to parse and to show dates; SimpleDateFormat is not
     * thread-safe, so it should only be used on the UI thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private File tempFile = null;
    /**
     * Full path of the photo being taken; set just before a camera is launched and read back in
     * onActivityResult.
     */
    private String picFile = null;
    private Bitmap curSelBitmap = null;
    /**
     * Rebuilt on each thumbnail tap from the current picture list.
     */
    private String[] picurls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooperagm);
        // Views must be bound before initView touches them, and initData must set custVivApp
        // before reset reads it.
        ButterKnife.bind(this);
        initView();
        initData();
        reset();
    }

    @Override
    public void initView() {
        super.initView();
        this.titleLeftBtn.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        titleOkBtn.setVisibility(View.VISIBLE);
        mInflater = LayoutInflater.from(this);
        addImg.setVisibility(View.GONE);
        startdattv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });
        dayedt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });
        // Both dialogs are created once so showYMD and showHourMinuteSecond only toggle them; the
        // activity is passed twice because it serves as both a context and a MyOnDateSetListener.
        dateTimeDialogOnlyYMD = new DateTimeDialogOnlyYMD(this, this, true,
                true, true);
        dateTimeDialogOnlyTimeHMS = new DateTimeDialogOnlyTime(this, this, true,
                false, false);
        imageView1.setVisibility(View.GONE);
        shuominglayout.setVisibility(View.GONE);
        lineshuoming.setVisibility(View.GONE);
        // Sends the findAgmAppLstByCustid request using whatever custid and pitmid hold at this
        // point.
        getLstAgm();
    }

    private void showYMD() {
        // hideOrShow toggles the dialog created in initView.
        this.dateTimeDialogOnlyYMD.hideOrShow();
    }

    private void showHourMinuteSecond() {
        this.dateTimeDialogOnlyTimeHMS.hideOrShow();
    }

    public void initData() {
        helper = DBHelper.getInstance(this);
        // Each extra is read only when present, so missing ones leave the defaults: a null
        // agreement, ids of 0 and an empty customer name.
        if (hasExtra("data")) {
            custVivApp = (VivAgmApp) getIntent().getSerializableExtra("data");
            gdinfo=custVivApp.gdinfo;
            pitmid = custVivApp.pitmid;
        }
        if (hasExtra("custid"))
            custid = getIntent().getLongExtra("custid", 0);
        if (hasExtra("custnam"))
            custnam = getIntent().getStringExtra("custnam");
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        // Adds no handling of its own to what the base class does with responses.
        super.inflateContentViews(rspData, act);
    }

    /**
     * Returns the calendar day after the given date as yyyy-MM-dd. Setting DATE to day + 1 relies
     * on Calendar's lenient rollover: day 31 of a 31-day month becomes 32 and normalizes to day 1
     * of the next month, and the year advances after the last day of December.
     */
    public static String getSpecifiedDayAfter(Date specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = specifiedDay;
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day + 1);

        String dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(c
                .getTime());
        return dayAfter;
    }

    /**
     * 获取客户负责的协议及协议明细信息
     */
    private void getLstAgm() {
        // When ApiConst.agmtpflg is 0 the request includes pitmid; for any other value -1 is sent
        // in its place.
        if (ApiConst.agmtpflg==0){
            new DataRequestTask(this, "findAgmAppLstByCustid").execute(
                    custid, pitmid);
        }else {
            new DataRequestTask(this, "findAgmAppLstByCustid").execute(
                    custid, -1);
        }

    }

    /**
     * Opens a date picker set to initdatestr, or to today when the string is empty or the
     * placeholder. An unparseable string gives the same result, because the ParseException is only
     * logged and curdate keeps today. The picked date is written to startdattv as yyyy-MM-dd.
     */
    public void setStartDate(String initdatestr) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date curdate = new Date();
        if (!StringUtils.isEmpty(initdatestr)&&!DATEHINT.equals(initdatestr)) {
            try {
                curdate = sdf.parse(initdatestr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        calendar.setTime(curdate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerExtDialog(VVCooperAgmActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar
                                .getInstance(Locale.CHINA);
                        calendar.set(Calendar.YEAR, year);
                        // monthOfYear is zero-based like Calendar.MONTH, so it is stored
                        // unchanged.
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        ((TextView) startdattv)
                                .setText(sdf.format(calendar.getTime()));
                    }
                }, year, month, day).getDialog().show();
    }

    /**
     * Works the same as setStartDate but writes the picked date into dayedt.
     */
    public void setEndDate(String initdatestr) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date curdate = new Date();
        if (!StringUtils.isEmpty(initdatestr)&&!DATEHINT.equals(initdatestr)) {
            try {
                curdate = sdf.parse(initdatestr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        calendar.setTime(curdate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerExtDialog(VVCooperAgmActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar
                                .getInstance(Locale.CHINA);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        ((TextView) dayedt).setText(sdf.format(calendar
                                .getTime()));
                    }
                }, year, month, day).getDialog().show();
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.title_left_btn, R.id.add_img, R.id.title_ok_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.title_ok_btn:
                // Opens the report log with this agreement's vid and itmnam as extras; this
                // requires custVivApp to be non-null.
                startActivity(new Intent(this, ReportLogActivity.class).putExtra("vid", custVivApp.vid).putExtra("title", custVivApp.itmnam));
                break;
            case R.id.add_img:
                // The photo mode is the stored property named by getPhotomodel: "usr" opens the
                // in-app camera, while "system" or any other value, including null, opens the
                // system camera.
                String model=mAppctx.getProperty(mAppctx.getPhotomodel());
                if("system".equals(model)){
                    startTakePicture();
                }else if("usr".equals(model)){
                    takePhote();
                }else{
                    startTakePicture();
                }
                break;
        }
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        // A photo taken at 14:05:09 gets a name of the form IMG_yyyyMMdd_140509.jpg; names are
        // unique only to the second, so two shots in the same second share a file.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 用户自定义拍照
     */
    public void takePhote() {
        // This path sends the target uri to TakePhoteActivity through EXTRA_OUTPUT; unlike
        // startTakePicture it checks no storage state and does not create the folder or file.
        Intent intent = new Intent(this, TakePhoteActivity.class);
        this.picFile = Environment.getExternalStorageDirectory().toString()
                + "/" + ApiConst.APP_DIR + "/picture/"
                + this.getPhotoFileName();
        tempFile = new File(picFile);
        Uri uri = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * 启动到照相页面
     */
    private void startTakePicture() {
        // Without mounted external storage the camera is not launched and picFile keeps its
        // previous value.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请检查存储卡是否正确安装",
                    Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 调用系统的相机
        this.picFile = Environment.getExternalStorageDirectory()
                + "/" + ApiConst.APP_DIR + "/picture/"
                + this.getPhotoFileName();
        tempFile = new File(picFile);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        // The picture folder is created if needed and an empty file is made so the camera has an
        // existing target; a failed createNewFile is only logged and the camera still starts.
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Uri.fromFile gives a file uri, and the camera writes the full-size photo to that
        // location.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // resultCode is not checked: a cancelled shot still reaches addPictuer, whose
                // existence and length check returns early on the empty file that startTakePicture
                // made.
                addPictuer(picFile);
        }
    }

    /**
     * Rebuilds the picture strip from custVivApp.getPics(), inflating one coopagmpic row per
     * picture in list order. Unsent pictures (picid 0) show a 70x70 thumbnail of the local file.
     * Others load a small server image, with fail and loading drawables. Tapping any thumbnail
     * opens a viewer over every picture url.
     */
    public void refreshPics(boolean isDelete) {
        picLayout.removeAllViews();
        int picCount = 0;
        for (int i = 0; i < custVivApp.getPics().size(); i++) {
            picCount++;
            final VVPEPic obj = (VVPEPic) custVivApp.getPics().get(i);
            View v = mInflater.inflate(R.layout.coopagmpic, null);
            SmartImageView posimg = (SmartImageView) v.findViewById(R.id.posimg);
            ImageView delbtn = (ImageView) v.findViewById(R.id.delpic_img);
            // The delete icon's tag holds the picture's list index, which the delete dialog reads
            // back.
            delbtn.setTag(new Integer(i));
            delbtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            delbtn.setVisibility(View.GONE);
            if (obj.picid == 0) { // 未提交的图片
                posimg.setImageBitmap(ImageUtils.genThumbnail(obj.picurl, 70, 70));
            } else {
                posimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl),
                        R.drawable.photo100_fail, R.drawable.photo100_loading);
            }
            posimg.setTag(obj);
            posimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VVPEPic tag = (VVPEPic) v.getTag();
                    // The url array is built when the tap happens, so it matches the list even
                    // after pictures were added or deleted.
                    picurls = new String[custVivApp.getPics().size()];
                    for (int i = 0; i < custVivApp.getPics().size(); i++) {
                        picurls[i] = ((VVPEPic) custVivApp.getPics().get(i)).picurl;
                    }
                    UIHelper.ShowPics(VVCooperAgmActivity.this, picurls, "查看协议图片");
                }
            });
            delbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = (Integer) v.getTag();
                    // Deletion requires isDelete. The index is checked against the list size again
                    // because the list may have changed while the dialog was open, and the strip
                    // is rebuilt afterwards.
                    if (!isDelete) return;
                    new AlertDialog.Builder(VVCooperAgmActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("你真的要删除该生动化执行的图片吗?")
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            if (pos > -1
                                                    && pos < custVivApp
                                                    .getPics()
                                                    .size())
                                                custVivApp.getPics().remove(pos);
                                            refreshPics(isDelete);
                                        }
                                    }).setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            });
            // Once the fifth picture is placed in the strip the add button is hidden; with four or
            // fewer pictures its visibility is left unchanged.
            if (picCount > 4) {
                addImg.setVisibility(View.GONE);
            }
            picLayout.addView(v);
        }
    }


    /**
     * Fills the screen from custVivApp. Without an agreement it sets only the title and both date
     * placeholders, then returns. Otherwise the start date is today for a new agreement (vid 0) or
     * the stored startdat, and the end date falls back to the placeholder. Units go into the
     * labels, then come one row per detail field, read-only notes, the approval message and the
     * rebuilt picture strip.
     */
    public void reset() {
        contentlayout.removeAllViews();
        // dtlst is cleared together with contentlayout because every add* builder appends its row
        // to dtlst.
        dtlst.clear();
        if (custVivApp == null) {
            setTitle("协议申请");
            startdattv.setText(DATEHINT);
            dayedt.setText(DATEHINT);
            return;
        } else {
            setTitle(custVivApp.itmnam);
            Long SysTime = System.currentTimeMillis();
            if (custVivApp.vid == 0) {
                // sdf.format accepts the Long as epoch milliseconds, since
                // DateFormat.format(Object) takes any Number.
                startdattv.setText(sdf.format(SysTime));
            } else {
                startdattv.setText(sdf.format(custVivApp.startdat));
            }
            dayedt.setText(custVivApp.enddat == null ? DATEHINT :
                    sdf.format(custVivApp.enddat));
            xlTv.setText("销量/额(" + custVivApp.qtyunit + ")");
            xlEdt.setText(custVivApp.qty);
            feeTv.setText("费用(" + custVivApp.feeunit + ")");
            feeEdt.setText(custVivApp.fee);
        }
        // The branch on fldsty picks the row builder: exactly "date" and "time" get their own
        // builders, and every remaining type goes to addText with fldsty passed as the input type.
        for (VivAgmDt dt : custVivApp.getDts()) {
            // Any type starting with "list" becomes a choice row.
            if (dt.fldsty.startsWith("list"))
                contentlayout.addView(addRadio(dt));
            else if ("date".equals(dt.fldsty))
                contentlayout.addView(addDate(dt));
            else if ("time".equals(dt.fldsty))
                contentlayout.addView(addTime(dt));
            else
                contentlayout.addView(addText(dt, dt.fldsty));
        }
        method.setHint("");
        method.setText(custVivApp.info);
        // Not focusable, so the notes can be read but not typed into.
        method.setFocusable(false);
        apprRl.setVisibility(View.VISIBLE);
        lineAppr.setVisibility(View.VISIBLE);
        apprTv.setText("审批意见: " + custVivApp.apprmsg);
        refreshPics(true);
    }

    /**
     * 添加照片
     *
     * @param picfile
     */
    public void addPictuer(String picfile) {
        // A missing path, a directory or an empty file returns before anything is added; otherwise
        // the photo is shrunk to a bound derived from the screen size.
        try {
            File file = new File(picfile);
            if (!file.exists() || !file.isFile() || file.length() == 0) {
                return;
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            // 限制照片的宽度和高度是1000
            if (h > 1000 && h > w) {
                w = (int) (1000.0 * w / h);
                h = 1000;
            } else if (w > 1000) {
                h = h * 1000 / w;
                w = 1000;
            }
            try {
                // On an AppException only a message is printed, and on an IOException only the
                // stack trace; in both cases the picture is still added below.
                ImageUtils.saveAsThumbnail(picfile, w, h);
            } catch (AppException e) {
                System.out.print("图片过大请调整照片大小重新拍照");
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        VVPEPic picobj = new VVPEPic();
        picobj.picid = 0;
        picobj.picurl = picfile;
        // New pictures go to the front of the list with picid 0, which refreshPics shows from the
        // local file.
        custVivApp.getPics().add(0, picobj);
        refreshPics(true);
    }

    @Override
    public void onDateSet(Date date) {
        // Formats the chosen date with the pattern in timeType and writes it into itmedt.
        SimpleDateFormat mFormatter = new SimpleDateFormat(timeType);
        itmedt.setText("" + mFormatter.format(date));
    }

    private List<View> dtlst = new ArrayList<>();
    private List<VivAgmApp> lastagmLst = new ArrayList<VivAgmApp>();
    private List<PubDict> mSinglst = new ArrayList<>();

    /**
     * 获取单选列表
     *
     * @param type
     */
    public void ShowSingleChoice(final String type) {
        // Loads the dictionary entries of the given type into mSinglst, which the click callback
        // reads from. The row whose fldkey equals type is preselected; if none matches, pos stays
        // -1 and no row is checked. Picking a row copies its fldtxt into itmedt and closes the
        // dialog.
        mSinglst.clear();
        mSinglst.addAll(helper.getDictLst(type));
        String[] itms = new String[mSinglst.size()];
        int pos = -1;
        for (int i = 0; i < mSinglst.size(); i++) {
            PubDict dto = mSinglst.get(i);
            itms[i] = dto.fldtxt;
            if (dto.fldkey.equals(type))
                pos = i;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setSingleChoiceItems(itms, pos,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                itmedt.setText(mSinglst.get(which).fldtxt);
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Builds a read-only cooptextview row labelled with fldnam and prefilled with fldstr when it
     * is non-empty. "int" allows digits, "float" allows digits with a decimal point and "string"
     * allows plain text; any other type keeps the layout's input type. The row is tagged with its
     * VivAgmDt and appended to dtlst.
     */
    private View addText(VivAgmDt data, String type) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater3 = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View convertView = inflater3.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        holder.tvedit.setFocusable(false);
        if (!StringUtils.isEmpty(data.fldstr))
            holder.tvedit.setText(data.fldstr);
        if ("int".equals(type)) {
            holder.tvedit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("float".equals(type)) {
            holder.tvedit
                    .setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL| InputType.TYPE_CLASS_NUMBER);
        } else if ("string".equals(type)) {
            holder.tvedit
                    .setInputType(EditorInfo.TYPE_CLASS_TEXT);
        }
        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        dtlst.add(convertView);
        return convertView;
    }

    /**
     * Builds the same row as addText but sets no input type; it shows the stored fldstr when there
     * is one.
     */
    private View addRadio(VivAgmDt data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater3 = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View convertView = inflater3.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        holder.tvedit.setFocusable(false);
        if (!StringUtils.isEmpty(data.fldstr))
            holder.tvedit.setText(data.fldstr);
        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        dtlst.add(convertView);
        return convertView;
    }

    /**
     * Date rows are built like the others but are never prefilled with fldstr, so they start
     * empty.
     */
    private View addDate(VivAgmDt data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater3 = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View convertView = inflater3.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        holder.tvedit.setFocusable(false);
        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        dtlst.add(convertView);
        return convertView;

    }

    /**
     * Time rows match date rows: tagged, recorded in dtlst and left empty.
     */
    private View addTime(VivAgmDt data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater3 = LayoutInflater.from(this);
        ViewHolder holder = new ViewHolder();
        View convertView = inflater3.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        holder.tvedit.setFocusable(false);
        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        dtlst.add(convertView);
        return convertView;
    }

    /**
     * Holds one row's label and value views while the row is built; it is not stored on the row,
     * whose tag holds the VivAgmDt instead.
     */
    class ViewHolder {
        MarqueeTextView titletv;
        EditText tvedit;
    }

}
