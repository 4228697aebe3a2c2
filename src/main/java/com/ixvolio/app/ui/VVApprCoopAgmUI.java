/*
 * Screen where an approver reviews an agreement application passed in the "data" intent extra,
 * adjusts its dates, detail fields and photos, and sends a reject ("N") or approve ("Y") decision.
 * onCreate binds the views, initView wires listeners and the picker dialogs, initData reads the
 * intent extras and requests the customer's earlier agreements, and reset builds one input row per
 * detail field plus the photo strip. Rows are kept in dtlst with their VivAgmDt as tag. The shared
 * itmedt field points at whichever row last opened a picker, so the dialog callbacks know where to
 * write. saveApp checks the dates and photos, collects the row values and posts them through
 * DataRequestTask, and inflateContentViews handles both server replies.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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

public class VVApprCoopAgmUI extends BaseActivity implements
        DateTimeDialogOnlyYMD.MyOnDateSetListener,
        DateTimeDialogOnlyTime.MyOnDateSetListener {
    /**
     * Application under review, or null when no "data" extra was given; its picture list is
     * changed in place by addPictuer and by the delete dialog.
     */
    private VivAgmApp custVivApp = null;
    public String gdinfo = "";
    /**
     * Record id sent on save; stays 0 unless saveApp copies it from custVivApp.
     */
    private long vid;
    /**
     * Item id sent to both server calls; taken from the application in initData and again in
     * saveApp, otherwise 0.
     */
    private long pitmid = 0;
    /**
     * Customer id from the "custid" extra, 0 when absent; used for the history query and sent on
     * save.
     */
    private long custid = 0;
    private String custnam = "";


    /**
     * Placeholder shown in empty date fields; every date check treats this text the same as an
     * empty field.
     */
    private final String DATEHINT = "选择日期";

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
    @BindView(R.id.title_next)
    TextView titleNext;
    @BindView(R.id.title_finish)
    TextView titleFinish;
    @BindView(R.id.method)
    EditText method;

    @BindView(R.id.shuomingtv)
    TextView shuomingtv;
    @BindView(R.id.shuominglayout)
    RelativeLayout shuominglayout;
    @BindView(R.id.lineshuoming)
    LinearLayout lineshuoming;
    @BindView(R.id.methodtv)
    TextView methodTv;
    /**
     * Single yyyy-MM-dd format used both to show and to parse start, end and history dates, so
     * date field text must keep this shape to survive saveApp.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Path of the photo being taken; set just before the camera is launched and read again in
     * onActivityResult.
     */
    private File tempFile = null;
    private DBHelper helper;
    private String picFile = null;
    private Bitmap curSelBitmap = null;
    private String[] picurls = null; // 查看大图片地址

    /**
     * Detail row views in display order; saveApp reads values back from these, so reset clears it
     * together with contentlayout.
     */
    private List<View> dtlst = new ArrayList<View>();
    /**
     * Customer's earlier agreements from the findAgmAppLstByCustid reply; empty until that reply
     * arrives.
     */
    private List<VivAgmApp> lastagmLst = new ArrayList<VivAgmApp>();

    private LayoutInflater mInflater;
    /**
     * Dictionary entries behind the open single-choice dialog; dialog index i maps to element i.
     */
    private List<PubDict> mSinglst = new ArrayList<PubDict>();
    /**
     * Editor that the next picker result is written into; each row's click handler sets it before
     * a dialog opens, and saveApp also reassigns it while reading rows.
     */
    private EditText itmedt;
    private DateTimeDialogOnlyYMD dateTimeDialogOnlyYMD;// 自定义年月日时间控件
    private DateTimeDialogOnlyTime dateTimeDialogOnlyTimeHMS;// 自定义时分秒控件
    /**
     * Pattern used by onDateSet; set to a date or a time pattern by the row that opened the
     * dialog.
     */
    private String timeType;
    /**
     * New photo files keyed by file name, rebuilt on every saveApp call and sent with the request.
     */
    private Map<String, File> picFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooperagm);
        // Binding must come before initView, which touches the bound views, and initData must come
        // before reset, which reads custVivApp.
        ButterKnife.bind(this);
        initView();
        initData();
        reset();
    }

    @Override
    public void initView() {
        super.initView();
        titleLeftBtn.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // Mobile roles "2", "4" and "8" get no reject or approve buttons; every other role sees
        // both.
        if ("2".equals(mAppctx.getCurMobileRole())
                || "4".equals(mAppctx.getCurMobileRole())
                || "8".equals(mAppctx.getCurMobileRole())) {
            titleNext.setVisibility(View.GONE);
            titleFinish.setVisibility(View.GONE);
        } else {
            titleNext.setVisibility(View.VISIBLE);
            titleFinish.setVisibility(View.VISIBLE);
        }

        // The reject label sends "N" and the agree label sends "Y" to saveApp.
        titleNext.setText("[拒绝]");
        titleFinish.setText(" [同意] ");
        titleNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveApp("N");
            }
        });
        titleFinish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveApp("Y");
            }
        });

        method.setHint("请填写审批意见");
        methodTv.setText("审批意见");

        mInflater = LayoutInflater.from(this);

        // Tapping a date field opens a picker seeded from the field's current text.
        startdattv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setStartDate(startdattv.getText().toString());
            }
        });

        dayedt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndDate(dayedt.getText().toString());
            }
        });

        // Both dialogs are built once here and later only toggled by hideOrShow, and both report
        // back through this activity's onDateSet.
        dateTimeDialogOnlyYMD = new DateTimeDialogOnlyYMD(this, this, true,
                true, true);
        dateTimeDialogOnlyTimeHMS = new DateTimeDialogOnlyTime(this, this,
                true, false, false);

    }

    /**
     * Toggles the date-only dialog; the chosen value arrives in onDateSet.
     */
    private void showYMD() {
        dateTimeDialogOnlyYMD.hideOrShow();
    }

    // 显示时分秒
    private void showHourMinuteSecond() {
        dateTimeDialogOnlyTimeHMS.hideOrShow();
    }

    /**
     * Reads the extras: gdinfo and pitmid come from the application, custid and custnam from their
     * own extras, each keeping its default when the extra is absent. It then starts the history
     * request.
     */
    public void initData() {
        helper = DBHelper.getInstance(this);
        if (this.hasExtra("data")) {
            this.custVivApp = (VivAgmApp) this.getIntent().getSerializableExtra(
                    "data");
            gdinfo = this.custVivApp.gdinfo;
            pitmid = this.custVivApp.pitmid;
        }

        if (this.hasExtra("custid"))
            custid = this.getIntent().getLongExtra("custid", 0);
        if (this.hasExtra("custnam"))
            custnam = this.getIntent().getStringExtra("custnam");
        getLstAgm();
    }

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
        } else if ("findAgmAppLstByCustid".equals(act)) {
            if (rspData instanceof CustAgmAppResult) {
                CustAgmAppResult result = (CustAgmAppResult) rspData;
                if (result.isSuccessful()) {
                    // Clears before adding so a repeated reply does not leave duplicates in the
                    // history.
                    lastagmLst.clear();
                    lastagmLst.addAll(result.getList());
                    if (result.getList().size() > 0) {
                    }
                } else {
                    showLongToast(result.getMsg());
                }
            }
        }
    }

    // 根据已有协议设置开始日期
    private void refreshView(List<VivAgmApp> list) {
        if (custVivApp != null) {
            long vid = custVivApp.vid;
            for (int i = 0; i < list.size(); i++) {
                // 编辑的是该记录 不考虑公式服的最小日期 否则考虑
                if (vid == lastagmLst.get(i).vid)
                    continue;
                else {
                    startdattv.setText(getSpecifiedDayAfter(list.get(
                            list.size() - 1).enddat));
                    return;
                }
            }
        }
    }

    // 获取指定日期的后一天
    public static String getSpecifiedDayAfter(Date specifiedDay) {
        // Adds one day by setting the day field to day + 1 and letting lenient Calendar roll over,
        // so the 31st of a 31-day month becomes the 1st of the next month; the result is formatted
        // as yyyy-MM-dd.
        Calendar c = Calendar.getInstance();
        Date date = specifiedDay;
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day + 1);


        String dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(c
                .getTime());

        return dayAfter;

    }

    private void getLstAgm() {
        // When ApiConst.agmtpflg is 0 the history is limited to this item's pitmid; otherwise -1
        // is passed as the item so all the customer's records are requested. The reply arrives in
        // inflateContentViews.
        if (ApiConst.agmtpflg == 0)
            new DataRequestTask(this, "findAgmAppLstByCustid").execute(custid, pitmid);
        else
            // 查询该客户的所有记录
            new DataRequestTask(this, "findAgmAppLstByCustid").execute(custid, -1);
    }

    /**
     * 设置开始日期
     */
    public void setStartDate(String initdatestr) {
        // Seeds the picker with the date in the field, or with today when the field is empty,
        // shows the placeholder or fails to parse, since curdate keeps new Date() in those cases.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date curdate = new Date();
        if (!StringUtils.isEmpty(initdatestr)
                && !DATEHINT.equals(initdatestr)) {
            try {
                curdate = sdf.parse(initdatestr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        calendar.setTime(curdate);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based like DatePicker's month, so it is passed through without
        // adjustment.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerExtDialog dpDialog = new DatePickerExtDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Starts from the current time and then overwrites year, month and day, so
                        // only the chosen date survives formatting.
                        Calendar calendar = Calendar.getInstance(Locale.CHINA);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        startdattv.setText(sdf.format(calendar.getTime()));
                    }

                }, year, month, day);
        dpDialog.getDialog().show();
    }

    /**
     * 设置结束日期
     */
    public void setEndDate(String initdatestr) {
        // Same seeding as setStartDate, but the chosen date is written into dayedt, the end-date
        // field.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date curdate = new Date();
        if (!StringUtils.isEmpty(initdatestr)
                && !DATEHINT.equals(initdatestr)) {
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
        DatePickerExtDialog dpDialog = new DatePickerExtDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance(Locale.CHINA);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        dayedt.setText(sdf.format(calendar.getTime()));
                    }
                }, year, month, day);
        dpDialog.getDialog().show();
    }

    @OnClick({R.id.title_left_btn, R.id.add_img})
    public void onViewClicked(View view) {
        // Back finishes the screen. The add-photo tap picks a camera from the photo-model
        // property: "usr" uses the in-app TakePhoteActivity, while "system" or any other value
        // uses the system camera.
        switch (view.getId()) {
            case R.id.title_left_btn:
                this.finish();
                break;
            case R.id.add_img:
                String model = mAppctx.getProperty(mAppctx.getPhotomodel());
                if ("system".equals(model))
                    startTakePicture();
                else if ("usr".equals(model))
                    takePhote();
                else
                    startTakePicture();
                break;
        }
    }

    /**
     * Shared request code for both camera paths, so onActivityResult treats their results the same
     * way.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照

    private String getPhotoFileName() {
        // Builds IMG_ followed by the capture time as yyyyMMdd_HHmmss, then .jpg.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 使用自定义相机拍照
     */
    public void takePhote() {
        // Stores the target path in picFile and passes it as EXTRA_OUTPUT, so onActivityResult can
        // find the photo TakePhoteActivity writes there.
        Intent intent = new Intent(this, TakePhoteActivity.class);
        picFile = Environment.getExternalStorageDirectory().toString() + "/"
                + ApiConst.APP_DIR + "/picture/" + getPhotoFileName();
        tempFile = new File(picFile);
        Uri uri = Uri.fromFile(tempFile);

        // 指定照片保存路径（SD卡）
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * 启动照相机
     */
    private void startTakePicture() {
        // Returns with a toast when external storage is not mounted. Otherwise it creates the
        // picture folder and an empty target file so the camera app can write to the EXTRA_OUTPUT
        // uri.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        picFile = Environment.getExternalStorageDirectory() + "/"
                + ApiConst.APP_DIR + "/picture/" + getPhotoFileName();
        tempFile = new File(picFile);
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 全屏
        intent.putExtra("showActionIcons", false);
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        try {
            tempFile.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO: // take photo
                addPictuer(picFile);
                break;
            default:
                break;
        }
    }

    // 刷新照片列表
    public void refreshPics(final boolean isDelete) {
        // Rebuilds the strip from custVivApp's picture list. picid 0 means a local file, shown as
        // a 70x70 thumbnail read from disk; any other id is loaded from the server's small-image
        // url with the fail and loading drawables.
        picLayout.removeAllViews();
        int picCount = 0;
        for (int i = 0; i < custVivApp.getPics().size(); i++) {
            picCount++;
            final VVPEPic obj = custVivApp.getPics().get(i);
            View v = mInflater.inflate(R.layout.coopagmpic, null);
            SmartImageView posimg = (SmartImageView) v.findViewById(R.id.posimg);
            ImageView delbtn = (ImageView) v.findViewById(R.id.delpic_img);
            // The delete button carries its list index, so the index must be refreshed by a full
            // rebuild after any removal.
            delbtn.setTag(new Integer(i));
            delbtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            if (obj.picid == 0) {
                posimg.setImageBitmap(ImageUtils.genThumbnail(obj.picurl, 70, 70));
            } else {
                posimg.setImageUrl(
                        ImageUtils.getMinImageHttpUrl(obj.picurl),
                        R.drawable.photo100_fail, R.drawable.photo100_loading);
            }
            posimg.setTag(obj);
            posimg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the viewer with the urls of all pictures, not only the tapped one.
                    VVPEPic tag = (VVPEPic) v.getTag();
                    picurls = new String[custVivApp.getPics().size()];
                    for (int i = 0; i < custVivApp.getPics().size(); i++) {
                        picurls[i] = custVivApp.getPics().get(i).picurl;
                    }
                    UIHelper.ShowPics(VVApprCoopAgmUI.this, picurls, "查看协议图片");

                }
            });
            delbtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final int pos = (Integer) v.getTag();
                    if (isDelete) {
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(
                                VVApprCoopAgmUI.this)
                                .setTitle("温馨提示")
                                .setMessage("你真的要删除该生动化执行的图片吗?")
                                .setPositiveButton(
                                        android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Checks the index again because the list may have
                                                // changed since this button was built; the strip is
                                                // then redrawn so the remaining tags are renumbered.
                                                if (pos > -1
                                                        && pos < custVivApp
                                                        .getPics().size()) {
                                                    custVivApp.getPics().remove(pos);
                                                }
                                                refreshPics(isDelete);
                                            }
                                        })
                                .setNegativeButton(android.R.string.cancel, null);// 取消键
                        alertdialog.show();
                    }
                }
            });
            // Hides the add button once a fifth picture is laid out, since picCount passes 4.
            if (picCount > 4)
                addImg.setVisibility(View.GONE);
            picLayout.addView(v);
        }
    }

    // 重置
    public void reset() {
        // Clears the old rows and sets the title and dates. A new application (vid 0) starts
        // today; an existing one shows its stored start date. An empty info hides the explanation
        // block, and a null end date shows the placeholder.
        contentlayout.removeAllViews();
        dtlst.clear();
        if (custVivApp == null) {
            setTitle("协议申请");
            startdattv.setText(DATEHINT);
            dayedt.setText(DATEHINT);
        } else {
            setTitle(custVivApp.itmnam);
            long SysTime = System.currentTimeMillis();
            if (custVivApp.vid == 0)
                startdattv.setText(sdf.format(SysTime));
            else
                startdattv.setText(sdf.format(custVivApp.startdat));
            if (("").equals(custVivApp.info)) {
                shuominglayout.setVisibility(View.GONE);
                lineshuoming.setVisibility(View.GONE);
            } else {
                shuomingtv.setText("申请说明: "
                        + custVivApp.info);
            }
            dayedt.setText(custVivApp.enddat == null ? DATEHINT : sdf
                    .format(custVivApp.enddat));
        }
        // Picks a row builder by fldsty: anything starting with "list" gets a dictionary chooser,
        // "date" a date picker, "time" a time picker, and the rest a text field whose input type
        // comes from fldsty.
        for (VivAgmDt dt : custVivApp.getDts()) {
            if (dt.fldsty.startsWith("list")) {
                contentlayout.addView(addRadio(dt));
                continue;
            }
            if ("date".equals(dt.fldsty)) {
                contentlayout.addView(addDate(dt));
                continue;
            }
            if ("time".equals(dt.fldsty)) {
                contentlayout.addView(addTime(dt));
                continue;
            }
            contentlayout.addView(addText(dt, dt.fldsty));
        }
        // Photos are drawn with delete buttons enabled.
        refreshPics(true);
    }

    /**
     * Ignores missing or empty files. It then caps the longer screen side at 1000 px while keeping
     * the aspect ratio and passes that size with the path to ImageUtils.saveAsThumbnail. Portrait
     * 1080x1920 gives w = 1000*1080/1920 = 562, h = 1000; landscape 1920x1080 gives w = 1000, h =
     * 562.
     */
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
        // The picture is still added when the thumbnail step throws; picid 0 marks it as a local
        // file to upload, and index 0 puts the newest first.
        VVPEPic picobj = new VVPEPic();
        picobj.picid = 0L;
        picobj.picurl = picfile;
        custVivApp.getPics().add(0, picobj);
        refreshPics(true);
    }

    @Override
    public void onDateSet(Date date) {
        SimpleDateFormat mFormatter = new SimpleDateFormat(timeType);
        itmedt.setText("" + mFormatter.format(date));
    }

    /**
     * 通过数据字典中的typ(类型)显示单选框
     *
     * @param type
     */
    public void ShowSingleChoice(String type) {
        // Loads the dictionary entries for this type into mSinglst and shows their texts. pos
        // starts at -1, which opens the list with nothing checked unless an entry's key matches.
        mSinglst.clear();
        mSinglst.addAll(helper.getDictLst(type));
        String[] itms = new String[mSinglst.size()];
        int pos = -1;
        for (int i = 0; i < mSinglst.size(); i++) {
            PubDict dto = mSinglst.get(i);
            itms[i] = dto.fldtxt;
            if (dto.fldkey.equals(type)) {
                pos = i;
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请选择")
                .setSingleChoiceItems(itms, pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the entry's display text, not its key, into the row; saveApp
                        // sends that text as fldstr.
                        itmedt.setText(mSinglst.get(which).fldtxt);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Inflates the shared row layout, fills the label and any stored value, and sets the input
     * type: "int" digits only, "float" decimal numbers, "string" plain text, while other types
     * keep the layout default. The row is tagged with its VivAgmDt so saveApp can recover the
     * field ids.
     */
    private View addText(final VivAgmDt data, String type) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater3 = LayoutInflater.from(this);
        final ViewHolder holder = new ViewHolder();
        View convertView = inflater3.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView
                .findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        if (!StringUtils.isEmpty(data.fldstr)) {
            holder.tvedit.setText(data.fldstr);
        }
        if ("int".equals(type)) {
            holder.tvedit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("float".equals(type)) {
            holder.tvedit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_CLASS_NUMBER);
        } else if ("string".equals(type)) {
            holder.tvedit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        dtlst.add(convertView);
        return convertView;
    }

    private View addRadio(final VivAgmDt data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater3 = LayoutInflater.from(this);
        final ViewHolder holder = new ViewHolder();
        View convertView = inflater3.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView
                .findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        // Not focusable, so tapping opens the chooser instead of the keyboard.
        holder.tvedit.setFocusable(false);
        if (!StringUtils.isEmpty(data.fldstr)) {
            holder.tvedit.setText(data.fldstr);
        }
        holder.tvedit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String type = data.fldsty;
                itmedt = holder.tvedit;
                // Uses the part after the first underscore as the dictionary type, so "list_abc"
                // gives "abc"; with no underscore indexOf returns -1 and the whole string is used.
                ShowSingleChoice(type.substring(type.indexOf("_") + 1,
                        type.length()));
            }
        });
        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        dtlst.add(convertView);
        return convertView;
    }

    private View addDate(final VivAgmDt data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater3 = LayoutInflater.from(this);
        final ViewHolder holder = new ViewHolder();
        View convertView = inflater3.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView
                .findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        holder.tvedit.setFocusable(false);
        holder.tvedit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // timeType is set after the dialog opens, which still works because onDateSet only
                // runs once the user confirms.
                itmedt = holder.tvedit;
                showYMD();
                timeType = "yyyy-MM-dd";
            }
        });
        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        dtlst.add(convertView);
        return convertView;
    }

    private View addTime(final VivAgmDt data) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater3 = LayoutInflater.from(this);
        final ViewHolder holder = new ViewHolder();
        View convertView = inflater3.inflate(R.layout.cooptextview, null);
        holder.titletv = (MarqueeTextView) convertView
                .findViewById(R.id.title_tv);
        holder.titletv.setText(data.fldnam);
        holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
        holder.tvedit.setFocusable(false);
        holder.tvedit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Time rows are written as hours and minutes through the HH:mm pattern.
                itmedt = holder.tvedit;
                showHourMinuteSecond();
                timeType = "HH:mm";
            }
        });
        convertView.setLayoutParams(lp);
        convertView.setTag(data);
        dtlst.add(convertView);
        return convertView;
    }

    /**
     * Label and editor of one row, used only while that row is being built.
     */
    class ViewHolder {
        MarqueeTextView titletv;
        EditText tvedit;
    }

    public void saveApp(String apprsta) {
        // Checks, in order: a start date is chosen, an end date is chosen and parses, at least one
        // photo exists, and the end falls after the start.
        Date startdat = null;
        String str = startdattv.getText().toString().trim();
        if (StringUtils.isEmpty(str) || DATEHINT.equals(str)) {
            showAlertDialog("温馨提示", "请选择日期！");
            startdattv.requestFocus();
            return;
        }
        if (!StringUtils.isEmpty(str) && !DATEHINT.equals(str)) {
            try {
                startdat = sdf.parse(str);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Date enddat = null;
        String endstr = dayedt.getText().toString().trim();
        if (StringUtils.isEmpty(endstr) || DATEHINT.equals(endstr)) {
            showAlertDialog("温馨提示", "请选择日期！");
            dayedt.requestFocus();
            return;
        }
        if (!StringUtils.isEmpty(endstr) && !DATEHINT.equals(endstr)) {
            try {
                enddat = sdf.parse(endstr);

            } catch (ParseException e) {
                e.printStackTrace();
                showAlertDialog("温馨提示", "请选择日期！");
                dayedt.requestFocus();
                return;
            }
        }
        // Copies the record id and item id from the application so the server saves against that
        // record.
        if (custVivApp != null) {
            vid = custVivApp.vid;
            pitmid = custVivApp.pitmid;
        }
        List<BaseAgm> dts = new ArrayList<BaseAgm>();
        for (View v : dtlst) {
            // Each row's tag gives the field id, style code and order; the value is read live from
            // its editor.
            VivAgmDt dt = (VivAgmDt) v.getTag();
            BaseAgm agm = new BaseAgm();
            agm.fldid = dt.fldid;
            agm.pstycod = dt.pstycod;
            agm.ord = dt.ord;
            itmedt = (EditText) v.findViewById(R.id.itmedt);
            String fldstr = itmedt.getText().toString();
            agm.fldstr = fldstr;
            dts.add(agm);
        }
        picFiles = new HashMap<String, File>();
        boolean picflg = false;
        StringBuffer picsb = new StringBuffer();
        // A picture with picid above 0 is already on the server and is sent by id. A picid of 0
        // with a non-empty file on disk is uploaded. Either kind satisfies the photo check.
        for (VVPEPic picobj : custVivApp.getPics()) {
            if (picobj.picid > 0) {
                picsb.append(picobj.picid).append(",");
                picflg = true;
            }
            if (picobj.picid == 0
                    && !StringUtils.isEmpty(picobj.picurl)) {
                File file = new File(picobj.picurl);
                if (file.exists() && file.isFile() && file.length() > 0) {
                    picflg = true;
                    picFiles.put(file.getName(), file);
                }
            }
        }
        if (!picflg) {
            this.showAlertDialog("温馨提示", "请先拍照片!");
            return;
        }
        String picids = picsb.toString();
        // Drops the trailing comma, so "12,34," becomes "12,34".
        if (picids.length() > 0) {
            picids = picids.substring(0, picids.length() - 1);
        }
        String location = "";
        String apprmsg = method.getText().toString();
        String itmnam = custVivApp.itmnam;
        String xianshi = "";
        List<String> agmstartdate = new ArrayList<String>();
        List<String> agmenddate = new ArrayList<String>();


        if (lastagmLst.size() > 0) {


            for (int i = 0; i < lastagmLst.size(); i++) {
                agmstartdate.add((sdf.format(lastagmLst.get(i).startdat)));
                agmenddate.add((sdf.format(lastagmLst.get(i).enddat)));
                xianshi = xianshi + agmstartdate.get(i) + "到" + agmenddate.get(i) + "\n";


            }
        }
        if (lastagmLst.size() > 0) {
            int i = 0;
            for (; i < lastagmLst.size(); i++) {
                if (startdat.before(lastagmLst.get(i).enddat) && enddat.after(lastagmLst.get(i).startdat) && vid != lastagmLst.get(i).vid) {
                    break;
                }

            }

        }

        // Role "1" skips this check; for other roles an end date equal to the start fails, because
        // after() is strict.
        if (!enddat.after(startdat) && !"1".equals(mAppctx.getCurMobileRole())) {
            this.showAlertDialog("温馨提示", "请检查协议时间！");
            return;
        }
        // Argument order must match what DataRequestTask expects for saveVivAgmAppMsg; the reply
        // is handled in inflateContentViews, which closes the screen on success.
        new DataRequestTask(this, "saveVivAgmAppMsg").execute(vid, pitmid,
                custid, itmnam, sdf.format(startdat), sdf.format(enddat), "",
                "", "", "", location, "", apprsta, apprmsg, picids, dts,
                picFiles, custnam, "1");

    }
}
