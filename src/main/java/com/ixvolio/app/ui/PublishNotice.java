/*
 * Collects a notice title, body text and photos, then sends them as one "publishNote" request.
 * Photos come from the in-app camera screen or the gallery. onActivityResult turns each result
 * into a file path under the app's picture folder, addPictuer resizes it and puts it at the front
 * of pics, and refreshPics redraws the thumbnail strip. The picFilename field carries the chosen
 * path from the launch of the capture to its result. publish checks the title, body and at least
 * one picture before starting DataRequestTask, and inflateContentViews closes the screen when the
 * server reports success.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishNotice extends CommonBaseActivity {

    private static String TAG = "PublishNotice";

    /**
     * Holds one inflated row for each entry in pics; refreshPics clears and refills it.
     */
    private LinearLayout piclayout = null;
    private EditText msgedt, titleedt;

    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.publish_notice);
        initView();
    }

    @Override
    public void initView() {
        setTitle("发布公告");
        // The right title button is handled by handleRight, which calls publish.
        setRightInfo(R.drawable.title_ok);
        mInflater = LayoutInflater.from(this);
        titleedt = findViewById(R.id.title_edt);
        msgedt = findViewById(R.id.msg_edt);
        piclayout = findViewById(R.id.pic_layout);

        SmartImageView addimg = findViewById(R.id.add_img);
        addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImgMenu();
            }
        });
    }

    @Override
    protected void handleRight() {
        publish();
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        // Only responses tagged with the action name that publish passes to DataRequestTask are
        // handled; any other action or result type is ignored.
        if ("publishNote".equals(act) && rspData instanceof Result) {
            Result result = (Result) rspData;
            if (result.isSuccessful()) {
                showLongToast("发布公告成功!");
                finish();
            } else {
                showLongToast(result.getMsg());
            }
        }
    }

    public void publish() {
        String title = titleedt.getText().toString().trim();
        // The checks run in order: title, then body, then pictures. The first one that fails shows
        // an alert, moves focus where it applies and stops, so no request is sent.
        if (StringUtils.isEmpty(title)) {
            showAlertDialog("温馨提示", "请输入公告标题！");
            titleedt.requestFocus();
        } else {
            String msg = msgedt.getText().toString().trim();
            if (StringUtils.isEmpty(msg)) {
                showAlertDialog("温馨提示", "请输入公告内容！");
                msgedt.requestFocus();
            } else {
                // Keys are file names, so pictures that share a name keep only the last File put
                // in.
                Map<String, File> picFiles = new HashMap<String, File>();
                // Ends true only when pics has at least one entry, so an empty list blocks
                // publishing.
                boolean picflg = false;
                for (VVPEPic picobj : pics) {
                    File file = new File(picobj.picurl);
                    picflg = true;
                    picFiles.put(file.getName(), file);
                }
                if (!picflg) {
                    showAlertDialog("温馨提示", "请先拍照片!");
                } else {
                    // Title, body and picture map are passed in that order; the reply comes back
                    // through inflateContentViews with act "publishNote".
                    new DataRequestTask(this, "publishNote").execute(title, msg, picFiles);
                }
            }
        }
    }

    /**
     * isDelete decides both whether delete buttons are visible and whether a click on one does
     * anything.
     */
    public void refreshPics(final boolean isDelete) {
        // Rows are rebuilt from scratch so each row's index tag matches the current position in
        // pics.
        piclayout.removeAllViews();
        for (int i = 0; i < pics.size(); i++) {
            VVPEPic obj = pics.get(i);
            View v = mInflater.inflate(R.layout.vvagmapp_pic_item, null);
            SmartImageView posimg = v.findViewById(R.id.posimg);
            ImageView delbtn = v.findViewById(R.id.delpic_img);
            // The tag holds the row's index at build time. It stays correct because every removal
            // is followed by a full rebuild.
            delbtn.setTag(new Integer(i));
            delbtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            // A 75 by 75 thumbnail is generated from the file path for every row on each refresh.
            posimg.setImageBitmap(ImageUtils.genThumbnail(obj.picurl, 75, 75));
            posimg.setTag(obj);
            posimg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    VVPEPic obj = (VVPEPic) v.getTag();
                    showPicture(obj);
                }
            });
            delbtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final int pos = ((Integer) v.getTag()).intValue();
                    if (isDelete) {
                        AlertDialog.Builder bd = new AlertDialog.Builder(PublishNotice.this)
                                .setTitle("温馨提示").setMessage("你真的要删除发布的图片吗?")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The bounds check keeps remove from throwing if pics has
                                        // changed since this row was built.
                                        if (pos > -1 && pos < pics.size()) {
                                            pics.remove(pos);
                                        }
                                        // Redrawing after removal shifts the later rows down and
                                        // gives them fresh index tags.
                                        refreshPics(isDelete);
                                    }
                                }).setNegativeButton(android.R.string.cancel, null);

                        bd.show();
                    }
                }
            });
            piclayout.addView(v);
        }
    }

    /**
     * Newest first, because addPictuer always inserts at index 0.
     */
    private List<VVPEPic> pics = new ArrayList<VVPEPic>();
    /**
     * Path of the most recent capture or gallery copy; set before the camera starts and read in
     * onActivityResult.
     */
    private String picFilename = null;

    public void addPictuer(String picfile) {
        // 对图片进行尺寸压缩
        try {
            // 屏幕宽度（像素）
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The target box is the screen size with its longer side capped at 1000. For example,
            // 1080x1920 becomes 562x1000 (1000*1080/1920 = 562.5, truncated), 1920x1080 becomes
            // 1000x562, and 800x600 stays as it is.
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
        VVPEPic picobj = new VVPEPic();
        // Only picurl is read back by this class; picid is set to zero.
        picobj.picid = 0l;
        picobj.picurl = picfile;
        // The picture is inserted at the front and the strip is redrawn with delete buttons shown.
        pics.add(0, picobj);
        refreshPics(true);
    }

    /**
     * Request codes that onActivityResult matches against; its switch handles only TAKEPHOTO and
     * GALLERY.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;

    private File tempFile = null;

    /**
     * 从照相机获取
     */
    private void startTakePicture() {
        // The camera is started only when external storage is mounted; otherwise a toast is shown
        // and nothing is launched.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        picFilename = Environment.getExternalStorageDirectory() + "/" + ApiConst.APP_DIR + "/picture/"
                + getPhotoFileName();
        tempFile = new File(picFilename);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        // The parent folders must exist before createNewFile, or it throws an IOException, which
        // here is only logged.
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The camera app is asked to write the image to this file, so the result Intent carries no
        // image data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * Starts the in-app camera screen with the same output Uri and request code as the system
     * camera, so onActivityResult handles both the same way. This method does not create the
     * folder or the file beforehand.
     */
    public void takePhote() {
        Intent intent = new Intent(this, TakePhoteActivity.class);
        picFilename = Environment.getExternalStorageDirectory().toString() + "/" + ApiConst.APP_DIR + "/picture/"
                + getPhotoFileName();
        tempFile = new File(picFilename);
        Uri uri = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    /**
     * 用当前时间给取得的图片命名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted literal gives names of the form IMG_yyyyMMdd_HHmmss.jpg, precise to the
        // second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public void showPicture(VVPEPic picObj) {

    }

    private void startAlbum() {
        // The picked image's Uri comes back in the result Intent's data and is read under
        // PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // picFilename was set before the camera started; the file is added only when the
            // capture succeeded and the file is present.
            case PHOTO_REQUEST_TAKEPHOTO:
                if (resultCode == RESULT_OK && picFilename != null && new File(picFilename).exists()) {
                    addPictuer(picFilename);
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        // The picked image is decoded and re-saved at quality 80 under a new
                        // timestamped name in the app's picture folder, so addPictuer resizes the
                        // copy and not the gallery original.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        if (bitmap != null) {
                            picFilename = Environment.getExternalStorageDirectory() + "/" + ApiConst.APP_DIR + "/picture/"
                                    + getPhotoFileName();
                            ImageUtils.saveImage(this, picFilename, bitmap, 80);
                            addPictuer(picFilename);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showImgMenu() {
        String[] itms = new String[]{"拍照", "相册"};
        // A checked index of -1 means no item starts selected.
        int pos = -1;
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择照片").setSingleChoiceItems(itms, pos,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Index 0 is the first menu item and starts the in-app camera; index 1
                        // opens the gallery. The dialog is dismissed after either choice.
                        switch (which) {
                            case 0:// 拍照
                                takePhote();
                                break;
                            case 1:// 相册
                                startAlbum();
                                break;
                        }
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();

    }

}
