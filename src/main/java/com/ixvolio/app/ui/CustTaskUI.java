/*
 * Shows one check record as four swipeable pages keyed by the codes "A" to "D", where the user
 * answers each item with radio buttons, takes photos per page and then submits everything.
 * onCreate runs initView, which reads the Chckhist from the "data" extra, then initData, which
 * builds the four pages through intListView and initListViewItem, then refreshPics("ALL"), which
 * draws the photo strips. A photo tap on a page records that page's code, and the camera result
 * goes to onActivityResult and then addPictuer, which puts a new picture at the front of the
 * record's picture list. The title's right button calls saveCustTask, which checks the answers and
 * photos and sends them through DataRequestTask; inflateContentViews handles the reply. The
 * record's picture list, trackchck, cur_pstycod and picfile are the state these steps share.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.BaseCheck;
import com.ixvolio.app.bean.BaseToPic;
import com.ixvolio.app.bean.ChckPic;
import com.ixvolio.app.bean.Chckhist;
import com.ixvolio.app.bean.SubCmmt;
import com.ixvolio.app.bean.TrackData;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 指令整改和协议整改
 */
public class CustTaskUI extends CommonBaseActivity {

    /**
     * The four inflated pages in the order A, B, C, D; MyAdapter serves them by position, and the
     * tab headers and page indicators use the same 0 to 3 order.
     */
    private List<View> viewlist = new ArrayList<View>();// Tab页面列表
    private ViewPager viewPager;// 页卡内容
    /**
     * Index of the page last selected, set by MyOnPageChangeListener.
     */
    private int cur_index;
    private LayoutInflater mInflater;
    /**
     * Formats the source check date as an eight-digit year-month-day string in group subtitles.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    /**
     * All picture URLs of the record, built in initData and rebuilt on each thumbnail tap in
     * refreshPics.
     */
    private String[] picurls = null;
    /**
     * URLs of the pictures present at creation, split by code in initData; the image taps set up
     * in intListView show these lists, and adding or deleting photos does not change them.
     */
    private List<String> piclstA = new ArrayList<String>();
    private List<String> piclstB = new ArrayList<String>();
    private List<String> piclstC = new ArrayList<String>();
    private List<String> piclstD = new ArrayList<String>();
    /**
     * Record from the "data" extra; its picture list holds every photo for the screen, with server
     * pictures having picid above 0 and new local photos picid 0 and a file path as picurl.
     */
    private Chckhist chckdto;
    private EditText msgedt;
    /**
     * The pic_layout container of each page, cleared and refilled by refreshPics(LinearLayout,
     * String).
     */
    private LinearLayout picLayoutA = null;
    private LinearLayout picLayoutB = null;
    private LinearLayout picLayoutC = null;
    private LinearLayout picLayoutD = null;
    /**
     * One BaseCheck per TrackData row shown, filled by initListViewItem; saveCustTask reads the
     * radio views stored on these objects and writes the answers back into them.
     */
    private List<BaseCheck> trackchck = new ArrayList<BaseCheck>();
    private SmartImageView cur_picview = null;
    /**
     * Rebuilt on each save: maps the file name of each new local photo to its file for the upload.
     */
    private Map<String, File> picFiles;
    private String cur_fn;
    /**
     * The file the capture activity is asked to write to; set together with picfile before each
     * capture.
     */
    private File cur_tempFile = null;
    private Bitmap curSelBitmap = null;
    private String mobileRole = "";
    private long custid = 0;
    private long ckid = 0;
    /**
     * Code of the page whose add button was tapped last; addPictuer tags the new photo with it.
     */
    private String cur_pstycod;
    /**
     * Full path of the pending photo; onActivityResult reads it, so it must be set before the
     * capture activity returns.
     */
    private String picfile = "";
    /**
     * Shows or hides each photo's delete button and gates the delete confirmation dialog.
     */
    private boolean isDelete = true;
    /**
     * The add-photo button of each page; refreshPics hides a button once its page holds its
     * maximum number of photos.
     */
    private SmartImageView addimga = null;
    private SmartImageView addimgb = null;
    private SmartImageView addimgc = null;
    private SmartImageView addimgd = null;
    /**
     * Turns plain RadioButtons inside a LinearLayout into one exclusive choice: checking one
     * unchecks every other child of the same parent, so every child of that layout must be a
     * RadioButton or the cast fails.
     */
    private CompoundButton.OnCheckedChangeListener grplistener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {
            // Only a check reacts; the setChecked(false) calls below come back into this listener
            // with isChecked false and do nothing, so there is no loop.
            if (isChecked) {
                LinearLayout layout = ((LinearLayout) buttonView.getParent());
                for (int i = 0; i < layout.getChildCount(); i++) {
                    RadioButton btn = (RadioButton) layout.getChildAt(i);
                    if (btn != buttonView) {
                        btn.setChecked(false);
                    }
                }
            }

        }
    };


    /**
     * Handles the add-photo buttons: the tag holds the page code, and the configured photo mode
     * picks the capture path, with "usr" opening the in-app TakePhoteActivity and "system" or any
     * other value the system camera.
     */
    View.OnClickListener piclistener = new View.OnClickListener() {
        public void onClick(View v) {

            cur_pstycod = (String) v.getTag();
            String model = mAppctx.getProperty(mAppctx.getPhotomodel());
            if ("system".equals(model)) {
                startTakePicture();
            } else if ("usr".equals(model)) {
                takePhote();
            } else {
                startTakePicture();
            }
        }
    };

    /**
     * Order matters: initView sets chckdto and viewPager that initData uses, and refreshPics needs
     * the picture layouts and add buttons that initData finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.cust_task);
        initView();
        initData();
        refreshPics("ALL");
    }

    @Override
    public void initView() {
        setTitle("执行内容");
        setRightInfo(R.drawable.title_ok);
        mobileRole = mAppctx.getCurMobileRole();
        msgedt = (EditText) findViewById(R.id.msg_edt);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mInflater = LayoutInflater.from(this);
        // chckdto is only set from this extra, and initData reads it without a check, so the
        // screen needs the extra to be present.
        if (hasExtra("data")) {
            chckdto = (Chckhist) getIntent().getSerializableExtra("data");
            custid = chckdto.custid;
            ckid = chckdto.ckid;

        }

        // The tab headers move the pager to pages 0 to 3, which hold codes A to D in the order
        // initData adds them.
        findViewById(R.id.tab_a).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);

            }
        });
        findViewById(R.id.tab_b).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);

            }
        });
        findViewById(R.id.tab_c).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);

            }
        });
        findViewById(R.id.tab_d).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);

            }
        });
    }

    public void initData() {
        // Each picture URL goes into picurls and, by its code, into one of the four lists; a code
        // other than A to D is kept in picurls only.
        picurls = new String[chckdto.getChkpiclst().size()];
        for (int i = 0; i < chckdto.getChkpiclst().size(); i++) {
            ChckPic pic = chckdto.getChkpiclst().get(i);
            picurls[i] = pic.picurl;
            if ("A".equals(pic.pstycod)) {
                piclstA.add(picurls[i]);
            } else if ("B".equals(pic.pstycod)) {
                piclstB.add(picurls[i]);
            } else if ("C".equals(pic.pstycod)) {
                piclstC.add(picurls[i]);
            } else if ("D".equals(pic.pstycod)) {
                piclstD.add(picurls[i]);
            }
        }
        // All four pages come from the same layout; intListView fills one for a code, the tag
        // records that code, and the order of the adds sets the page index.
        View v = getLayoutInflater().inflate(R.layout.cust_task_page,
                null);
        intListView(v, "A");
        picLayoutA = (LinearLayout) v.findViewById(R.id.pic_layout);
        addimga = (SmartImageView) v.findViewById(R.id.add_img);
        v.setTag("A");
        viewlist.add(v);

        v = getLayoutInflater().inflate(R.layout.cust_task_page,
                null);
        intListView(v, "B");
        picLayoutB = (LinearLayout) v.findViewById(R.id.pic_layout);
        addimgb = (SmartImageView) v.findViewById(R.id.add_img);
        v.setTag("B");
        viewlist.add(v);

        v = getLayoutInflater().inflate(R.layout.cust_task_page,
                null);
        intListView(v, "C");
        picLayoutC = (LinearLayout) v.findViewById(R.id.pic_layout);
        addimgc = (SmartImageView) v.findViewById(R.id.add_img);
        v.setTag("C");
        viewlist.add(v);

        v = getLayoutInflater().inflate(R.layout.cust_task_page,
                null);
        intListView(v, "D");
        picLayoutD = (LinearLayout) v.findViewById(R.id.pic_layout);
        addimgd = (SmartImageView) v.findViewById(R.id.add_img);
        v.setTag("D");
        viewlist.add(v);


        // The adapter is set after all four pages exist because getCount reads the size of
        // viewlist.
        viewPager.setAdapter(new MyAdapter());
    }

    /**
     * 初始化明细
     *
     * @param pstycod
     */
    public void intListView(View v, String pstycod) {
        // Fills one page for a code: thumbnails of matching pictures, the tagged add button, and
        // the item groups from initListViewItem.
        LinearLayout dts_layout;
        LinearLayout piclayout = (LinearLayout) v.findViewById(R.id.pic_layout);
        // These 70dp thumbnails are short-lived, since onCreate calls refreshPics("ALL") right
        // after, which empties this same layout and draws the photo items instead.
        piclayout.removeAllViews();
        for (Iterator iterator = chckdto.getChkpiclst().iterator(); iterator
                .hasNext(); ) {
            ChckPic picObj = (ChckPic) iterator.next();
            if (pstycod.equals(picObj.pstycod)) {
                SmartImageView img = new SmartImageView(this);
                img.setLayoutParams(new LinearLayout.LayoutParams(PubUtil.dp2Pixs(this,
                        70.0F), PubUtil.dp2Pixs(this, 70.0F)));
                // SmartImageView loads the URL that ImageUtils.getMinImageHttpUrl builds, showing
                // the loading drawable meanwhile and the fail drawable on error.
                img.setImageUrl(ImageUtils.getMinImageHttpUrl(picObj.picurl),
                        R.drawable.photo100_fail, R.drawable.photo100_loading);
                img.setTag(pstycod);
                img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag is the page code, so a tap shows the creation-time picture list
                        // of that page only.
                        String[] pics = null;
                        String pstycod = (String) v.getTag();
                        if ("A".equals(pstycod)) {
                            pics = piclstA.toArray(new String[]{});
                        } else if ("B".equals(pstycod)) {
                            pics = piclstB.toArray(new String[]{});
                        } else if ("C".equals(pstycod)) {
                            pics = piclstC.toArray(new String[]{});
                        } else if ("D".equals(pstycod)) {
                            pics = piclstD.toArray(new String[]{});
                        }
                        if (pics != null) {
                            UIHelper.ShowPics(CustTaskUI.this, pics, "客户检查图片");
                        }

                    }
                });
                piclayout.addView(img);
            }
        }
        // The add button carries the page code so piclistener knows which page a new photo belongs
        // to.
        SmartImageView addimg = (SmartImageView) v.findViewById(R.id.add_img);
        addimg.setTag(pstycod);
        System.out.println("pstycod" + pstycod);
        addimg.setOnClickListener(piclistener);
        dts_layout = (LinearLayout) v.findViewById(R.id.layout_dt);
        // Only rows whose code matches this page come back; row views sit inside group views, so
        // only the groups are added here.
        if (chckdto.getDatalst().size() > 0) {
            List<View> views = initListViewItem(chckdto.getDatalst(), pstycod);
            if (views != null && views.size() > 0) {
                for (View view : views) {
                    if (view != null) {
                        dts_layout.addView(view);
                    }
                }
            }
        }
    }

    /**
     * 初始化 指令、执行、协议整改项
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List<View> initListViewItem(List lst, String pstycod) {
        // Returns null for a null or empty list; otherwise returns only the group header views,
        // while each row view goes into the layout_dts of the header made before it.
        List<View> lv = new ArrayList<View>();
        View subitmview;
        if (lst == null || lst.size() == 0) {
            lv = null;
        } else {
            BaseCheck chkdto;
            // Name of the last group's table; a header is made each time it changes, so rows
            // should arrive grouped by table, since a run like positm, vivagmapp, positm gives
            // three headers instead of two.
            String tblnam = "";
            LinearLayout dts = null;
            for (Iterator iterator = lst.iterator(); iterator.hasNext(); ) {
                chkdto = null;
                Object obj = iterator.next();
                if (obj instanceof TrackData) {
                    TrackData dto = (TrackData) obj;
                    // Rows of other pages are skipped before any BaseCheck or view is made.
                    if (!dto.pstycod.equals(pstycod)) {
                        continue;
                    }
                    chkdto = new BaseCheck();
                    chkdto.id = dto.tid;
                    chkdto.tblnam = dto.tblnam;
                    chkdto.itmnam = dto.itmnam;
                    chkdto.pstycod = pstycod;
                    // An empty current answer falls back to the earlier answer, so a value
                    // recorded before still preselects a radio button.
                    chkdto.execval = StringUtils.isEmpty(dto.execval) ? dto.soon_execval
                            : dto.execval;
                    chkdto.fldnam = dto.fldnam;
                    // For vivagmapp rows with a field value, the label becomes name, full-width
                    // colon, value.
                    if ("vivagmapp".equals(dto.tblnam)
                            && !StringUtils.isEmpty(dto.fldval)) {
                        chkdto.fldnam = chkdto.fldnam + "： " + dto.fldval;
                    }

                    chkdto.srcexecval = dto.soon_execval;
                    chkdto.srcdat = dto.soon_chckdat;
                    chkdto.srcusrnam = dto.soon_chckusrnam;
                    chkdto.chcksty = dto.chcksty;
                    chkdto.getValidcmmts().addAll(dto.getSubcmmts());
                    // The BaseCheck joins trackchck before its view exists; grp is set below only
                    // for chcksty "1", "2" or "3", which are the only values saveCustTask reads
                    // grp for.
                    trackchck.add(chkdto);
                }
                if (chkdto != null && !tblnam.equals(chkdto.tblnam)) {
                    // Header text depends on the table, with "指令" as the default; the subtitle is
                    // user@date only when a source date is present.
                    String title = "指令";
                    String subtitle = "";
                    if (chkdto.srcdat != null) {
                        subtitle = chkdto.srcusrnam + "@"
                                + sdf.format(chkdto.srcdat);
                    }
                    tblnam = chkdto.tblnam;
                    if (tblnam.equals("positm")) {
                        title = "执行整改";
                    } else if (tblnam.equals("vivagmapp")) {
                        title = "协议整改";
                    } else if (tblnam.equals("track_data")) {
                        title = "指令整改";
                    }
                    View grpview = getLayoutInflater().inflate(
                            R.layout.cust_task_list_group, null);
                    TextView title_tv = (TextView) grpview
                            .findViewById(R.id.title_tv);
                    title_tv.setText(title);
                    TextView info_tv = (TextView) grpview
                            .findViewById(R.id.info_tv);
                    info_tv.setText(subtitle);
                    // Later rows of the same table are added to this layout through dts.
                    dts = (LinearLayout) grpview.findViewById(R.id.layout_dts);
                    lv.add(grpview);
                }
                // The row layout follows chcksty "1", "2" or "3"; any other value gives no row,
                // though a header may already have been made for it.
                subitmview = null;
                if ("1".equals(chkdto.chcksty)) {
                    subitmview = getLayoutInflater().inflate(
                            R.layout.cust_task_ext_list_subitem, null);
                }
                if ("2".equals(chkdto.chcksty)) {
                    subitmview = getLayoutInflater().inflate(
                            R.layout.cust_task_ext_list_subitem_syp, null);
                }
                if ("3".equals(chkdto.chcksty)) {
                    subitmview = getLayoutInflater().inflate(
                            R.layout.cust_task_to_list_subitem, null);;
                }
                if (subitmview != null) {

                    subitmview.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    ((TextView) subitmview.findViewById(R.id.title_tv))
                            .setText(chkdto.fldnam);
                    ((TextView) subitmview.findViewById(R.id.rstmsg_tv))
                            .setText("");
                    // The radio group and comment layout are kept on the BaseCheck so saveCustTask
                    // can read the answers later.
                    chkdto.grp = subitmview.findViewById(R.id.rdgrp);
                    chkdto.cmmtview = (LinearLayout) subitmview.findViewById(R.id.cmmt_layout);
                    chkdto.cmmtview.removeAllViews();
                    // Each comment gets its own sub-row whose radio group is tagged with the
                    // SubCmmt and preselected from its Y or N value; cmmtgrps collects these
                    // groups for saveCustTask.
                    for (SubCmmt subobj : chkdto.getValidcmmts()) {
                        View cmmt = getLayoutInflater().inflate(
                                R.layout.cust_task_list_subitem, null);
                        ((TextView) cmmt.findViewById(R.id.title_tv)).setText(subobj.cmmtmsg);
                        cmmt.findViewById(R.id.rstmsg_tv).setVisibility(View.GONE);
                        View rdgrpview = cmmt.findViewById(R.id.cmmtrdgrp);
                        rdgrpview.setTag(subobj);
                        RadioButton btn;
                        if ("Y".equals(subobj.execval)) {
                            btn = (RadioButton) rdgrpview.findViewById(R.id.rb_ally);
                            btn.setChecked(true);
                        }
                        if ("N".equals(subobj.execval)) {
                            btn = (RadioButton) rdgrpview.findViewById(R.id.rb_x);
                            btn.setChecked(true);
                        }
                        chkdto.cmmtgrps.add(rdgrpview);
                        chkdto.cmmtview.addView(cmmt);
                    }
                    chkdto.cmmtview.setVisibility(View.VISIBLE);

                    View showimg = subitmview.findViewById(R.id.img_shw);
                    showimg.setVisibility(View.GONE);
                    // The comment area stays hidden when the item has no comments.
                    if (chkdto.getValidcmmts().size() == 0) {
                        chkdto.cmmtview.setVisibility(View.GONE);
                    }
                    RadioButton btn;
                    // Types "1" and "3" preselect from Y or N; type "2" uses the L, D and W
                    // buttons with grplistener to keep them exclusive.
                    if ("1".equals(chkdto.chcksty)) {
                        if (("Y".equals(chkdto.execval))) {
                            btn = (RadioButton) chkdto.grp
                                    .findViewById(R.id.rb_ally);
                            btn.setChecked(true);
                        }
                        if (("N".equals(chkdto.execval))) {
                            btn = (RadioButton) chkdto.grp
                                    .findViewById(R.id.rb_x);
                            btn.setChecked(true);
                        }
                    }
                    if ("2".equals(chkdto.chcksty)) {
                        btn = (RadioButton) chkdto.grp.findViewById(R.id.rb_l);
                        // The listener is attached before setChecked, so the preset check also
                        // clears the sibling buttons.
                        btn.setOnCheckedChangeListener(grplistener);
                        if (("L".equals(chkdto.execval))) {
                            btn.setChecked(true);
                        }
                        btn = (RadioButton) chkdto.grp.findViewById(R.id.rb_d);
                        btn.setOnCheckedChangeListener(grplistener);
                        if (("D".equals(chkdto.execval))) {
                            btn.setChecked(true);
                        }
                        btn = (RadioButton) chkdto.grp.findViewById(R.id.rb_w);
                        btn.setOnCheckedChangeListener(grplistener);
                        if (("W".equals(chkdto.execval))) {
                            btn.setChecked(true);
                        }
                    }
                    if ("3".equals(chkdto.chcksty)) {
                        if (("Y".equals(chkdto.execval))) {
                            btn = (RadioButton) chkdto.grp
                                    .findViewById(R.id.rb_ally);
                            btn.setChecked(true);
                        }
                        if (("N".equals(chkdto.execval))) {
                            btn = (RadioButton) chkdto.grp
                                    .findViewById(R.id.rb_x);
                            btn.setChecked(true);
                        }
                    }
                    // dts is the layout of the most recent header; rows must follow a header,
                    // which the first row always does because tblnam starts empty.
                    dts.addView(subitmview);
                }
            }

        }
        return lv;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added.
        return true;
    }

    @Override
    protected void handleRight() {
        // The right title button submits the form.
        saveCustTask();
    }

    /**
     * Saving runs in phases: every main answer is checked and written into its BaseCheck, every
     * comment answer is checked and turned into an extra BaseCheck, the photos are sorted into
     * kept IDs and new uploads, and the photo rules are checked before the request is sent; the
     * first missing answer or photo shows an alert and stops.
     */
    public void saveCustTask() {
        boolean flgA = false;
        boolean flgB = false;
        boolean flgC = false;
        boolean flgD = false;
        boolean picflgA = false;
        boolean picflgB = false;
        boolean picflgC = false;
        boolean picflgD = false;
        // Each item is followed by one entry per comment; an item with two comments gives three
        // entries.
        List<BaseCheck> chcklst = new ArrayList<BaseCheck>();
        // The loop variable shadows the chckdto field; inside the loop it is the BaseCheck, and
        // after the loop the name means the record again.
        for (BaseCheck chckdto : trackchck) {

            if ("1".equals(chckdto.chcksty)) {
                RadioButton btn_y = (RadioButton) chckdto.grp
                        .findViewById(R.id.rb_ally);
                RadioButton btn_x = (RadioButton) chckdto.grp
                        .findViewById(R.id.rb_x);
                if (!btn_y.isChecked() && !btn_x.isChecked()) {
                    showAlertDialog("请先对任务确认!");
                    return;
                }
                // "Y" when the yes button is checked, otherwise "N", since the check above has
                // made sure that one of the two is checked.
                chckdto.execval = (btn_y.isChecked()) ? "Y" : "N";

            }
            if ("2".equals(chckdto.chcksty)) {
                RadioButton btn_l = (RadioButton) chckdto.grp
                        .findViewById(R.id.rb_l);
                RadioButton btn_d = (RadioButton) chckdto.grp
                        .findViewById(R.id.rb_d);
                RadioButton btn_w = (RadioButton) chckdto.grp
                        .findViewById(R.id.rb_w);
                if (!btn_l.isChecked() && !btn_d.isChecked()
                        && !btn_w.isChecked()) {
                    showAlertDialog("请先对任务确认!");
                    return;
                }
                // Later checks win, so if more than one button were checked W would override D and
                // D would override L; grplistener keeps only one checked.
                if (btn_l.isChecked()) {
                    chckdto.execval = "L";
                }
                if (btn_d.isChecked()) {
                    chckdto.execval = "D";
                }
                if (btn_w.isChecked()) {
                    chckdto.execval = "W";
                }
            }
            if ("3".equals(chckdto.chcksty)) {
                RadioButton btn_y = (RadioButton) chckdto.grp
                        .findViewById(R.id.rb_ally);
                RadioButton btn_x = (RadioButton) chckdto.grp
                        .findViewById(R.id.rb_x);
                if (!btn_y.isChecked() && !btn_x.isChecked()) {
                    showAlertDialog("请先对任务确认!");
                    return;
                }
                chckdto.execval = (btn_y.isChecked()) ? "Y" : "N";

            }
            // Marks each page that has at least one answered item, so the photo check below can
            // ask for a photo on that page.
            if ("A".equals(chckdto.pstycod)) {
                flgA = true;
            }
            if ("B".equals(chckdto.pstycod)) {
                flgB = true;
            }
            if ("C".equals(chckdto.pstycod)) {
                flgC = true;
            }
            if ("D".equals(chckdto.pstycod)) {
                flgD = true;
            }
            // Answers are written into the trackchck objects in place, so a save stopped later
            // still leaves the earlier execval values changed.
            chcklst.add(chckdto);
            for (View v : chckdto.cmmtgrps) {
                // Each comment row must be answered; the answer goes back into the SubCmmt and
                // into a new BaseCheck that takes the parent item's page code.
                SubCmmt subobj = (SubCmmt) v.getTag();
                RadioButton rb_y = (RadioButton) v.findViewById(R.id.rb_ally);
                RadioButton rb_x = (RadioButton) v.findViewById(R.id.rb_x);
                if (!rb_y.isChecked() && !rb_x.isChecked()) {
                    showAlertDialog("请先对指令确认!");
                    return;
                }
                subobj.execval = rb_y.isChecked() ? "Y" : "N";
                BaseCheck cmmtchck = new BaseCheck();
                cmmtchck.id = subobj.tid;
                cmmtchck.tblnam = subobj.tblnam;
                cmmtchck.execval = subobj.execval;
                cmmtchck.pstycod = chckdto.pstycod;
                chcklst.add(cmmtchck);
            }
        }
        String msg = msgedt.getText().toString();

        picFiles = new HashMap<String, File>();
        List<BaseToPic> v2pic = new ArrayList<BaseToPic>();
        boolean picflg = false;
        StringBuffer picsb = new StringBuffer();
        for (ChckPic picobj : chckdto.getChkpiclst()) {
            // Server pictures add "id," to the list, for example 12 and 15 give "12,15,", later
            // trimmed to "12,15"; local pictures with picid 0 become upload entries keyed by file
            // name.
            if (picobj.picid > 0) {
                picsb.append(picobj.picid).append(",");
            }
            if (picobj.picid == 0 && !StringUtils.isEmpty(picobj.picurl)) {
                File file = new File(picobj.picurl);
                picFiles.put(file.getName(), file);
                BaseToPic bpic = new BaseToPic();
                bpic.filename = file.getName();
                bpic.pstycod = picobj.pstycod;
                v2pic.add(bpic);
                // A zero-length local file stops the whole save with a prompt to check the photo.
                if (file.length() == 0) {
                    showAlertDialog("温馨提示", "请检查照片是否合格");
                    return;
                }
                // Only new local photos set picflg, so a save that has only server pictures gets
                // the "please take a photo" alert.
                picflg = true;
            }

            // The page flags count any picture, server or local.
            if ("A".equals(picobj.pstycod)) {
                picflgA = true;
            }
            if ("B".equals(picobj.pstycod)) {
                picflgB = true;
            }
            if ("C".equals(picobj.pstycod)) {
                picflgC = true;
            }
            if ("D".equals(picobj.pstycod)) {
                picflgD = true;
            }
        }
        // The checks run in a fixed order: at least one new photo, then a photo on each page that
        // has items, A to D; the first failure alerts and nothing is sent.
        if (!picflg) {
            showAlertDialog("温馨提示", "请先拍照片!");
        } else if (flgA && !picflgA) {
            showAlertDialog("温馨提示", "请先对[品项|价格]拍照片!");
        } else if (flgB && !picflgB) {
            showAlertDialog("温馨提示", "请先对[陈列|促销]拍照片!");
        } else if (flgC && !picflgC) {
            showAlertDialog("温馨提示", "请先对[库存|货龄]拍照片!");
        } else if (flgD && !picflgD) {
            showAlertDialog("温馨提示", "请先对[指令|协议]拍照片!");
        } else {
            String picids = picsb.toString();
            if (picids.length() > 0) {
                picids = picids.substring(0, picids.length() - 1);
            }

            // Arguments go in the order the "saveCustTasklst" task reads them: check ID, customer
            // ID, message, kept picture IDs, the flag "0", the answer list, an empty list, the
            // upload entries, the files and the customer name.
            String chckflg = "0";
            String s = chckdto == null ? "" : chckdto.custnam;
            new DataRequestTask(this, "saveCustTasklst").execute(ckid, custid, msg, picids, chckflg, chcklst,
                    new ArrayList(), v2pic, picFiles, s);

        }
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        // Handles the save reply: on success it shows the message, moves the offline check-in to
        // its next step when the customer is in offline mode, and closes; on failure it shows the
        // message and stays open.
        if ("saveCustTasklst".equals(act)) {
            if (rspData instanceof Result) {
                Result result = (Result) rspData;
                if (result.isSuccessful()) {
                    showLongToast(result.getMsg());
                    if (mAppctx.isOffLineMode(custid)) {
                        mAppctx.updateChckinNextStep(custid);
                    }
                    finish();
                } else {
                    showLongToast(result.getMsg());
                }
            }
        }
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        // Gives names of the form IMG_ plus an eight-digit date, an underscore, six digits of time
        // and .jpg; at one-second resolution, two captures in the same second get the same path.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Gets a captured image either from cur_tempFile when no intent comes back, or from the
     * intent's data URI, or from its "data" bitmap extra, shows it in cur_picview and saves it
     * under cur_fn.
     */
    private void setPicToView(Intent picdata) {
        if (picdata == null) {
            // Without an intent, the temp file is the only source; a missing or empty file means
            // nothing was captured.
            if (!(cur_tempFile.exists()) || cur_tempFile.length() == 0) {
                return;
            }
            Uri uri = null;
            try {
                uri = Uri.fromFile(cur_tempFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri == null) {
                return;
            }
            cur_picview.setImageURI(uri);
            cur_picview.setDrawingCacheEnabled(true);
            // The bitmap is taken from the view's drawing cache while the cache is on, which is
            // why the cache is enabled just before and disabled right after.
            curSelBitmap = Bitmap.createBitmap(cur_picview.getDrawingCache());
            cur_picview.setDrawingCacheEnabled(false);
        } else {
            Bundle bundle = picdata.getExtras();
            Uri uri = picdata.getData();
            if (uri != null) {
                cur_picview.setImageURI(uri);
                cur_picview.setDrawingCacheEnabled(true);
                curSelBitmap = Bitmap.createBitmap(cur_picview
                        .getDrawingCache());
                cur_picview.setDrawingCacheEnabled(false);
            } else if (bundle != null) {
                curSelBitmap = bundle.getParcelable("data");
                cur_picview.setImageBitmap(curSelBitmap);
            }

        }
        // If no branch produced a bitmap, saveToFile does nothing because it ignores null.
        saveToFile(curSelBitmap, cur_fn);
    }

    private void startTakePicture() {
        // Capture only goes ahead when external storage is mounted; the path is <external
        // storage>/APP_DIR/picture/<generated name>.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 判断是否挂载了SD卡
            picfile = Environment.getExternalStorageDirectory().toString()
                    + "/" + ApiConst.APP_DIR + "/picture/" + getPhotoFileName();
            cur_tempFile = new File(picfile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("autofocus", true); // 自动对焦
            intent.putExtra("fullScreen", false);
            intent.putExtra("showActionIcons", false);
            // Parent folders and an empty file are created before the URI is handed over, so
            // onActivityResult can tell an unwritten capture by its zero length.
            if (!cur_tempFile.getParentFile().exists())
                cur_tempFile.getParentFile().mkdirs();
            try {
                cur_tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(cur_tempFile));
            // The result comes back in onActivityResult under PHOTO_REQUEST_TAKEPHOTO.
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        } else {
            Toast.makeText(CustTaskUI.this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void takePhote() {
        // In-app capture path: unlike startTakePicture it checks no storage state and creates no
        // file before starting, and only passes the target URI in EXTRA_OUTPUT.
        Intent intent = new Intent(CustTaskUI.this, TakePhoteActivity.class);
        picfile = Environment.getExternalStorageDirectory().toString() + "/"
                + ApiConst.APP_DIR + "/picture/" + getPhotoFileName();
        cur_tempFile = new File(picfile);
        Uri uri = Uri.fromFile(cur_tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; requestCode is not checked, so any successful result is
        // treated as a photo at picfile.
        if (resultCode == -1) {
            File picFile = new File(picfile);
            System.out.print(picFile.length() + "长度++++++");
            if (data != null) {
                // If nothing was written to picfile but the result carries a "data" bitmap, that
                // bitmap is saved to picfile as JPEG at quality 100.
                if (picFile.length() == 0) {
                    Bitmap bitmap = data.getParcelableExtra("data");// 获取相机返回的数据，并转换为Bitmap图片格式
                    if (bitmap == null) {
                        return;
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(picFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
            // The photo is added whenever the result is OK, even when there is no intent and the
            // file is still empty; saveCustTask later refuses empty files.
            addPictuer(picfile);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Scales the screen size so its longer side is at most 1000 and uses it as the bound for
     * ImageUtils.saveAsThumbnail: a 1080x1920 portrait screen gives 562x1000, and a 1920x1080
     * landscape one falls to the second branch and gives 1000x562.
     */
    public void addPictuer(String picfile) {

        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = dm.widthPixels, h = dm.heightPixels;
            if (h > 1000 && h > w) {
                w = (int) (1000.0 * w / h);
                h = 1000;
            } else if (w > 1000) {
                h = h * 1000 / w;
                w = 1000;
            }

            try {
                System.out.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                ImageUtils.saveAsThumbnail(picfile, w, h);
            } catch (AppException e) {
                System.out.print("图片过大请调整照片大小重新拍照");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // picid 0 marks the photo as local, so saveCustTask uploads it; it goes in at index 0 so
        // the newest photo comes first, and only its page is redrawn.
        ChckPic picobj = new ChckPic();
        picobj.picid = 0;
        picobj.picurl = picfile;
        picobj.pstycod = cur_pstycod;
        chckdto.getChkpiclst().add(0, picobj);
        refreshPics(picobj.pstycod);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named fn into the app's picture folder, creating the
     * folder first; setWritable(true, false) makes the file writable for all users, not only the
     * owner. A null bitmap is ignored.
     */
    public void saveToFile(Bitmap bitmap, String fn) {
        if (bitmap != null) {
            try {
                File dir = new File(Environment.getExternalStorageDirectory()
                        .toString() + "/" + ApiConst.APP_DIR + "/picture");
                if (!(dir.exists())) {
                    dir.mkdirs();
                }
                File picFile = new File(dir, fn);
                picFile.setWritable(true, false);
                FileOutputStream fos = new FileOutputStream(picFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "ALL" redraws all four pages; a single code redraws that page; any other value, such as the
     * empty string the delete handler passes for a null picture, redraws nothing.
     */
    public void refreshPics(String pstycod) {
        if ("A".equals(pstycod) || "ALL".equals(pstycod)) {
            refreshPics(picLayoutA, "A");
        }
        if ("B".equals(pstycod) || "ALL".equals(pstycod)) {
            refreshPics(picLayoutB, "B");
        }
        if ("C".equals(pstycod) || "ALL".equals(pstycod)) {
            refreshPics(picLayoutC, "C");
        }
        if ("D".equals(pstycod) || "ALL".equals(pstycod)) {
            refreshPics(picLayoutD, "D");
        }
    }

    /**
     * Rebuilds one page's photo strip, but counts the pictures of every code across the whole
     * list, so each call also updates all four add buttons.
     */
    public void refreshPics(LinearLayout piclayout, String pstycod) {
        piclayout.removeAllViews();
        ImageView delbtn;
        View v;
        int a = 0;
        int b = 0;
        int c = 0;
        int d = 0;
        for (int i = 0; i < chckdto.getChkpiclst().size(); i++) {
            ChckPic picObj = chckdto.getChkpiclst().get(i);
            if ("A".equals(picObj.pstycod)) {
                a++;
            } else if ("B".equals(picObj.pstycod)) {
                b++;
            } else if ("C".equals(picObj.pstycod)) {
                c++;
            } else if ("D".equals(picObj.pstycod)) {
                d++;
            }
            if (pstycod.equals(picObj.pstycod)) {
                v = mInflater.inflate(R.layout.vvagmapp_pic_item, null);
                SmartImageView posimg = (SmartImageView) v
                        .findViewById(R.id.posimg);
                delbtn = (ImageView) v.findViewById(R.id.delpic_img);
                delbtn.setTag(picObj);
                delbtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
                posimg.setScaleType(ImageView.ScaleType.FIT_XY);
                // Server pictures load by URL; local ones are decoded from their path as 75x75
                // thumbnails.
                if (picObj.picid > 0) {
                    posimg.setImageUrl(ImageUtils.getMinImageHttpUrl(picObj.picurl),
                            R.drawable.photo100_fail,
                            R.drawable.photo100_loading);
                } else {
                    posimg.setImageBitmap(ImageUtils.genThumbnail(picObj.picurl, 75, 75));
                }

                posimg.setTag(picObj);
                posimg.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A tap shows every picture of the record across all pages, rebuilt from
                        // the current list, unlike the per-page lists used by intListView.
                        picurls = new String[chckdto.getChkpiclst().size()];
                        for (int i = 0; i < chckdto.getChkpiclst().size(); i++) {
                            picurls[i] = chckdto.getChkpiclst().get(i).picurl;
                        }
                        UIHelper.ShowPics(CustTaskUI.this, picurls, "客户检查图片");
                    }
                });
                delbtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // After confirmation the picture object is removed from the record's list
                        // and its page is redrawn; a removed server picture's ID is then left out
                        // of the next save, and a removed local photo is not uploaded, though its
                        // file stays on disk.
                        final ChckPic pos = (ChckPic) v.getTag();
                        if (isDelete) {
                            new AlertDialog.Builder(CustTaskUI.this)
                                    .setTitle("温馨提示")
                                    .setMessage("你真的要删除该生动化执行的图片吗?")
                                    .setPositiveButton(
                                            android.R.string.ok,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    String s = (pos == null) ? ""
                                                            : pos.pstycod;
                                                    chckdto.getChkpiclst()
                                                            .remove(pos);
                                                    refreshPics(s);
                                                }
                                            })
                                    .setNegativeButton(android.R.string.cancel,
                                            null).show();
                        }
                    }
                });
                piclayout.addView(v);

            }
        }
        // Limits are four photos for A, B and C and twelve for D; for example, a fourth A photo
        // hides A's add button, and deleting one shows it again.
        addimga.setVisibility(a >= 4 ? View.GONE : View.VISIBLE);
        addimgb.setVisibility(b >= 4 ? View.GONE : View.VISIBLE);
        addimgc.setVisibility(c >= 4 ? View.GONE : View.VISIBLE);
        addimgd.setVisibility(d >= 12 ? View.GONE : View.VISIBLE);

    }

    /**
     * Maps L, D and W, in any case, to their display labels; any other value, including null, is
     * returned unchanged, and a label never matches a later check.
     */
    private String getExecTxt(String execval) {
        String ret = execval;
        if ("L".equalsIgnoreCase(ret)) {
            ret = "输";
        }
        if ("D".equalsIgnoreCase(ret)) {
            ret = "平";
        }
        if ("W".equalsIgnoreCase(ret)) {
            ret = "赢";
        }

        return ret;
    }

    @Override
    protected void handleLeftBack() {
        // Leaving asks for confirmation first; finish runs only on the dialog's positive button.
        showAlertDialog("温馨提示", "确定返回吗",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                }, null, null);
    }

    /**
     * Serves the four prebuilt pages from viewlist; isViewFromObject compares by identity because
     * instantiateItem returns the page view itself.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewlist.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewlist.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewlist.get(position), 0);
            return (viewlist.get(position));
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Highlights the indicator of the selected page with the activation color and resets the
         * other three to white_gary.
         */
        public void onPageSelected(int index) {
            Log.d("CommonBaseActivity", "onPageSelected:index," + index);
            cur_index = index;
            findViewById(R.id.ind_a).setBackgroundColor(
                    getColorByResId(index == 0 ? R.color.activation_color
                            : R.color.white_gary));
            findViewById(R.id.ind_b).setBackgroundColor(
                    getColorByResId(index == 1 ? R.color.activation_color
                            : R.color.white_gary));
            findViewById(R.id.ind_c).setBackgroundColor(
                    getColorByResId(index == 2 ? R.color.activation_color
                            : R.color.white_gary));
            findViewById(R.id.ind_d).setBackgroundColor(
                    getColorByResId(index == 3 ? R.color.activation_color
                            : R.color.white_gary));
        }

    }

    /**
     * Request code used by both capture paths.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * Returns the byte count from FileInputStream.available() for an existing file; a missing file
     * is created empty and 0 is returned; I/O errors pass to the caller.
     */
    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;
        // The back key shows the confirmation dialog instead of going to super.onKeyDown; every
        // other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showAlertDialog("温馨提示", "确定返回吗",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();

                        }
                    }, null, null);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
