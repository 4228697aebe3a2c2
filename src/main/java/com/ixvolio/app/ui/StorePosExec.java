/*
 * Shows an execution record passed in the "data" extra, lets the user add camera photos to it, and
 * submits the message and pictures. initView reads the PosExecResult and binds its message and
 * picture list. startTakePicture creates a timestamped file and launches the camera to write into
 * it. On RESULT_OK, onActivityResult hands that path to addPictuer, which shrinks the image and
 * prepends a picture with picid 0. handleRight sends uploaded ids and new local files through a
 * "saveCustTasklst" DataRequestTask, and inflateContentViews closes the screen when the save
 * succeeds.
 */
package com.ixvolio.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.ixvolio.app.AppException;
import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.StorePosExecAdapter;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.PosExecResult;
import com.ixvolio.app.result.Result;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: StorePosExec
 */
public class StorePosExec extends CommonBaseActivity {

    /**
     * Set only from the "data" extra; handleRight and addPictuer read its picture list, so they
     * need it to be set.
     */
    private PosExecResult result = null;
    private GridView gridview = null;
    private EditText msgedt = null;
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照片
    /**
     * Path of the photo being taken, set in startTakePicture and read back in onActivityResult; it
     * is kept in this field and in the saved instance state.
     */
    private String picfile = "";
    private StorePosExecAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.storeposexec);
        this.initView();
        // Restored after initView so a photo path saved before recreation is still known when the
        // camera result arrives.
        if (savedInstanceState != null && savedInstanceState.getString("picfile") != null) {
            picfile = savedInstanceState.getString("picfile");
        }
    }

    @Override
    public void initView() {
        this.setTitle("生动化执行");
        this.setRightInfo(R.drawable.title_ok);
        gridview = (GridView) this.findViewById(R.id.gridview);
        msgedt = (EditText) findViewById(R.id.msgedt);
        if (this.hasExtra("data")) {
            result = (PosExecResult) this.getIntent().getSerializableExtra("data");
            showResult(result);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.store_pos_exec, menu);
        return true;
    }

    /**
     * Pictures with a positive picid are sent as ids; pictures with picid 0 and a path are sent as
     * files. The other lists are empty, and "0" and "" are passed as fixed values.
     */
    @Override
    protected void handleRight() {
        long custid = this.result.custid;
        long execid = this.result.execid;
        String execmsg = msgedt.getText().toString().trim();
        StringBuffer picsb = new StringBuffer();
        File file;
        Map<String, File> picFiles = new HashMap<String, File>();
        for (VVPEPic picobj : this.result.getPiclst()) {
            // 已上传成功(根据picid判断文件是否上传成功)
            if (picobj.picid > 0) {
                picsb.append(picobj.picid).append(",");
            }
            if (picobj.picid == 0 && !StringUtils.isEmpty(picobj.picurl)) {
                file = new File(picobj.picurl);
                // Keyed by file name, so two pictures whose files share a name send only the last
                // one.
                picFiles.put(file.getName(), file);
            }
        }
        String picids = picsb.toString();
        // Drops the trailing comma: ids 12 and 34 build "12,34," and then "12,34"; with no
        // uploaded pictures picids stays "".
        if (picids.length() > 0) {
            picids = picids.substring(0, picids.length() - 1);
        }
        new DataRequestTask(this, "saveCustTasklst").execute(execid, custid, execmsg, picids, "0",
                new ArrayList(), new ArrayList(), new ArrayList(), picFiles, "");
    }

    /**
     * 移动执行业务
     */
    @Override
    public void inflateContentViews(Object rspData, String act) {
        // 移动执行业务
        if (rspData instanceof Result) {
            Result result = (Result) rspData;
            this.showLongToast(result.getMsg());
            // Only a successful save closes the screen; after a failure the message is shown and
            // the user can retry.
            if (result.isSuccessful()) {
                AppManager.getAppManager().finishActivity(this);
            }
        }
    }

    public void showResult(PosExecResult result){
        msgedt.setText(result.execmsg);
        // addPictuer later adds to result's picture list and notifies this adapter to redraw the
        // grid.
        adapter = new StorePosExecAdapter(this, result.getPiclst(),
                R.layout.storeposexec_item);
        gridview.setAdapter(adapter);
    }

    public void addPictuer(String picfile) {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            // Fits the screen size within 1000 px on the longer side, keeping the ratio: 1080x1920
            // gives w = 1000*1080/1920 = 562, h = 1000; 1920x1080 gives h = 562, w = 1000; 720x960
            // is left as is.
            if(h > 1000 && h > w){
                w = (int) (1000.0 * w / h);
                h = 1000;
            } else if(w > 1000){
                h = h * 1000 / w;
                w = 1000;
            }
            try {
                // A failed shrink only prints a message, and the picture is still added below with
                // its file unchanged.
                ImageUtils.saveAsThumbnail(picfile, w, h);
            } catch (AppException e) {
                System.out.print("图片过大请调整照片大小重新拍照");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        VVPEPic picobj = new VVPEPic();
        // picid 0 marks it as not yet uploaded, so handleRight sends it as a file; index 0 puts
        // the newest photo first.
        picobj.picid = 0;
        picobj.picurl = picfile;
        this.result.getPiclst().add(0, picobj);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 开始拍照
     */
    public void startTakePicture() {
        File tempFile;
        // Assigned before the storage check, so picfile holds the new path even when the method
        // returns early.
        picfile = Environment.getExternalStorageDirectory() + "/"
                + ApiConst.APP_DIR + "/picture/" + getPhotoFileName();// 照片原始路径
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
        } else {
            Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
            return;
        }
        tempFile = new File(picfile);
        // Creates the picture directory on first use; a failed createNewFile is only printed and
        // the camera still starts.
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        // The camera writes the full image to this file, so onActivityResult reads picfile and not
        // the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * 用当前日期传入文件名
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' stays literal and the time goes to seconds, so two photos taken in the
        // same second get the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO: {
                // 拍照
                if (resultCode == RESULT_OK) {
                    addPictuer(picfile);
                }
                break;
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the pending path survives recreation while the
        // camera is open.
        outState.putString("picfile", picfile);
    }

}
