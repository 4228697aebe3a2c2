/*
 * Settings screen that shows the logged-in user's name, mobile number, avatar, app version and
 * camera mode, and lets the user change them. Name and mobile are edited in TextInputActivity,
 * always started with request code 0. The result code it returns tells onActivityResult which
 * field changed, and that field is then sent in an updateUserInfo task. An avatar comes from the
 * camera or the gallery; onActivityResult routes it through setOriginPicToView (decode and EXIF
 * rotation) and then saveImgtoFile, which writes curSelBitmap as a JPEG and queues an
 * updateUserImg task. Every DataRequestTask reports back through inflateContentViews, keyed by the
 * action string the task was built with.
 */
package com.ixvolio.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.User;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.common.UpdateManager;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.LocalDBResult;
import com.ixvolio.app.result.Result;
import com.loopj.android.image.SmartImageView;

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

/**
 * Activity whose avatar flow keeps its state in fileName and curSelBitmap, which the capture,
 * decode and upload steps share in that order.
 */
public class SJSetting extends BaseActivity {
    /**
     * These are result codes, not request codes: ShowTextInputActivity sends one as the
     * "resultcod" extra, and it comes back as resultCode under request code 0.
     */
    private static final int REQCOD_USRNAM=101;
    private static final int REQCOD_MOBILE=102;
    private static final int REQCOD_CHGPWD=103;

    private ViewPager viewPager;
    private Button leftbtn;
    private TextView usrnamtxt;
    private TextView mobiletxt;
    private TextView versioninfotxt;
    private SmartImageView usrimg;
    private TextView model;
    /**
     * Default camera target, built when the activity is constructed. startTakePicture writes to it
     * while setOriginPicToView reads fileName; the two name the same file because getPhotoFileName
     * returns a fixed name.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + ApiConst.APP_DIR+"/picture", getPhotoFileName());
    /**
     * Request codes for the photo activities; they must stay distinct from 0, which
     * onActivityResult treats as the text-input result.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Set by saveImgtoFile to the JPEG it wrote for upload.
     */
    private File picFile=null;
    private String picFileName=null;
    /**
     * Latest avatar bitmap, taken from either the decoded full photo or the crop result;
     * saveImgtoFile uploads it and does nothing while it is null.
     */
    private Bitmap curSelBitmap=null; //头像
    private boolean isFresh=false;

    private int cur_index=0;
    private String push_trg="";
    private String push_act="";

    private List<View> viewlist=new ArrayList<View>();
    private BaseAdapter nadapter=null;
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf1=new SimpleDateFormat("HH:mm");
    private SimpleDateFormat sdf2=new SimpleDateFormat("MM/dd");
    private DecimalFormat ndf=new DecimalFormat("0.0");
    private DecimalFormat df=new DecimalFormat("#,###");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views by id.
        setContentView(R.layout.sjsetting);
        initView();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting, menu);
        return true;
    }

    @Override
    public void initView(){
        leftbtn=(Button)findViewById(R.id.title_left_btn);
        leftbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SJSetting.this.finish();
            }
        });

        usrimg=(SmartImageView)findViewById(R.id.userhead_img);
        usrnamtxt=(TextView)findViewById(R.id.settings_name_tv);
        mobiletxt=(TextView)findViewById(R.id.settings_mobile_tv);
        versioninfotxt=(TextView)findViewById(R.id.versioninfo_tv);
        model=(TextView)findViewById(R.id.model_tv);

        // On first run the property is stored as "system", so later reads in showUsrImgMenu and
        // here find a value.
        if(mAppctx.getProperty(mAppctx.photomodel)==null){
            model.setText("系统相机");
            mAppctx.setProperty(mAppctx.photomodel,"system");
        }else{
            model.setText(mAppctx.getProperty(mAppctx.photomodel).equals("system")?"系统相机":"自定义相机");
        }
        PackageInfo info;
        try {
            // If the package lookup throws NameNotFoundException, the version text keeps whatever
            // the layout gave it.
            info = mAppctx.getPackageManager().getPackageInfo(mAppctx.getPackageName(),0);
            versioninfotxt.setText(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        User curuser=mAppctx.getCurUser();
        // With no current user, name, mobile and avatar keep their layout defaults.
        if(curuser!=null){
            usrnamtxt.setText(curuser.getUsrnam());
            // An empty mobile shows the placeholder text, which ShowTextInputActivity and
            // onActivityResult treat as no value.
            mobiletxt.setText(StringUtils.isEmpty(curuser.getMobile())?"请填写":curuser.getMobile());
            // Loads the reduced-size avatar URL, with a fallback drawable and a loading drawable.
            usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(curuser.getFaceImg()), R.drawable.photo70_add_a, R.drawable.photo100_loading);
        }
    }

    public void exitClick(View v){
        showAlertDialog("温馨提示", "你要退出MBA吗？",
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                // The confirm button exits the app and then finishes this activity; the dialog has
                // no negative action set here.
                AppManager.getAppManager().AppExit(SJSetting.this);
                SJSetting.this.finish();
            }
        },null,null);
    }


    /**
     * Custom-camera path. It uses the same request code as the system camera, so onActivityResult
     * handles its result the same way and reads fileName. Both tempFile and fileName are set to
     * one path. Unlike startTakePicture, it creates no directory or file first.
     */
    public void takePhote(){
        Intent intent = new Intent(this,TakePhoteActivity.class);
        String picfile = Environment.getExternalStorageDirectory().toString() + "/" + ApiConst.APP_DIR+"/picture/" + getPhotoFileName();
        tempFile = new File(picfile);
        fileName = picfile;
        Uri uri = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }
    private String fileName;
    private void startTakePicture() {
        // Without mounted external storage, only a toast is shown and no camera is started.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
        } else {
            //用于保存调用相机拍照后所生成的文件
            fileName = Environment.getExternalStorageDirectory().toString() + "/" + ApiConst.APP_DIR+"/picture/" + getPhotoFileName();

            //跳转到调用系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("autofocus", true); // 自动对焦
            intent.putExtra("fullScreen", false); // 全屏
            intent.putExtra("showActionIcons", false);
            //如果指定了目标uri，data就没有数据，
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
        }
    }

    public void showUsrImgMenu(View v) {
        String[] itms={"拍照","相册"};
        // -1 means no item is preselected.
        int pos=-1;
        AlertDialog dialog= new AlertDialog.Builder(this)
                .setTitle("头像")
                .setSingleChoiceItems(itms, pos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        switch(which){
                            case 0:
                               // "usr" selects the custom camera; "system", a missing value, or
                               // any other value falls back to the system camera.
                               String model=mAppctx.getProperty(mAppctx.getPhotomodel());
                               if("system".equals(model)){
                                   startTakePicture();
                               }else if("usr".equals(model)){
                                   takePhote();
                               }else{
                                   startTakePicture();
                               }
                               break;
                            case 1:
                               startAlbum();
                               break;
                            default:
                               break;
                        }

                        // The dialog closes after any choice, including an unknown index.
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    private void startAlbum(){
        // 从相册中选择图片
        Intent intent =new Intent(Intent.ACTION_PICK,null);
        // Picks from external images; the returned Uri is turned into a file path by getPath in
        // onActivityResult.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
    }

    /**
     * 　　* 图片缩放
     * 　　* @param uri
     * 　　* @param size 大小参数
     * 　　*/
     private void startPhotoZoom(Uri uri,int size) {
         // Asks a crop activity for a 1:1 square of size×size pixels. Because return-data is true,
         // the crop comes back as the "data" extra, which setPicToView reads under
         // PHOTO_REQUEST_CUT.
         Intent intent = new Intent("com.android.camera.action.CROP");
         intent.setDataAndType(uri, "image/*");
         // 设置裁剪
         intent.putExtra("crop", "true");
         // aspectX aspectY 是宽高的比例
         intent.putExtra("aspectX", 1);
         intent.putExtra("aspectY", 1);
         // outputX outputY 是裁剪图片宽高
         intent.putExtra("outputX", size);
         intent.putExtra("outputY", size);
         intent.putExtra("return-data", true);
         startActivityForResult(intent, PHOTO_REQUEST_CUT);
     }

     /**
      * 　　* 保存裁剪之后的图片数据
      * 　　* @param picdata
      * 　　*/
     private void setPicToView(Intent picdata){
         // With null extras, curSelBitmap keeps its previous value, so the saveImgtoFile call that
         // follows uploads the previous bitmap or, if none, nothing.
         Bundle bundle = picdata.getExtras();
         if (bundle != null) {
             curSelBitmap= bundle.getParcelable("data");
             usrimg.setImageBitmap(curSelBitmap);
         }
     }


     private void setOriginPicToView(){
         // Decodes at half size. If the file cannot be decoded the result is null; rotateBitmap
         // passes null through, and the view is given null.
         Bitmap bitmap = BitmapFactory.decodeFile(fileName,getBitmapOption(2));
         int degrees = readPictureDegree(fileName);
         bitmap = rotateBitmap(bitmap, degrees);
         curSelBitmap= bitmap;
         usrimg.setImageBitmap(bitmap);
     }


     /**
      * Calls System.gc() before returning the options. An inSampleSize of 2 halves each side, so a
      * 3000×4000 photo decodes as 1500×2000, a quarter of the pixels.
      */
     private BitmapFactory.Options getBitmapOption(int inSampleSize){
         System.gc();
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inPurgeable = true;
         options.inSampleSize = inSampleSize;
         return options;
     }

     /**
      * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other tag value, a missing
      * tag, or an IOException while reading gives 0.
      */
     public static int readPictureDegree(String path){
         int degree = 0;
         try {
              ExifInterface exifInterface = new ExifInterface(path);
              int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
              switch (orientation){
                  case ExifInterface.ORIENTATION_ROTATE_90:
                      degree = 90;
                      break;
                  case ExifInterface.ORIENTATION_ROTATE_180:
                      degree = 180;
                      break;
                  case ExifInterface.ORIENTATION_ROTATE_270:
                      degree = 270;
                      break;
              }
         } catch (IOException e) {
             e.printStackTrace();
         }
         return degree;
     }

      /**
      * 顺时针旋转图片
      * @param bitmap
      * @param degrees
      * @return Bitmap
      */
     public static Bitmap rotateBitmap(Bitmap bitmap,int degrees) {
         // With no rotation or a null bitmap, the same object is returned and no copy is made.
         if (degrees == 0 || null == bitmap) {
             return bitmap;
         }
         Matrix matrix = new Matrix();
         // The rotation is about the centre, and createBitmap sizes the result to the rotated
         // bounds, so a 400×300 bitmap rotated by 90 becomes 300×400.
         matrix.setRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
         Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
         if (null != bitmap) {
             // The input is recycled, so callers must use only the returned bitmap afterwards.
             bitmap.recycle();
         }
         return bmp;
     }



     /**
      * 上传图片
      * @return
      */
     private  boolean saveImgtoFile(){
         // Returns true as soon as the upload task is started; whether the upload succeeded
         // arrives later in inflateContentViews.
         boolean ifsuccess=false;
         if (curSelBitmap!=null){
             picFileName=getPhotoFileName();
             try {
                 // Same directory as the camera target; since the name is fixed, each save
                 // overwrites the previous file.
                 File dir=new File(Environment.getExternalStorageDirectory()+"/" + ApiConst.APP_DIR+"/picture");
                 if(!dir.exists())
                     dir.mkdirs();
                 picFile=new File(dir, picFileName);
                 FileOutputStream fos=new FileOutputStream(picFile);
                 // Written as JPEG at quality 100, the highest setting.
                 curSelBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                 Map<String,File> picFiles=new HashMap<String,File>();
                 picFiles.put(picFileName, picFile);

                 // The task gets the user id and a map from file name to file.
                 new DataRequestTask(this,"updateUserImg").execute(getCurLogiUId(),picFiles) ;

                 ifsuccess=true;
             } catch (FileNotFoundException e) {
                 e.printStackTrace();
             }
         }

         return ifsuccess;
     }


     @SuppressLint("SimpleDateFormat")
     private String getPhotoFileName() {
         Date date = new Date(System.currentTimeMillis());
         SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmm");
         // Returns the fixed name usrhead.jpg, so the camera target and the uploaded file always
         // share one path.
         return "usrhead.jpg";
     }

     @Override
     protected void onActivityResult(int requestCode,int resultCode,Intent data){
         // msg stays as the placeholder when no "inputmsg" extra came back. The placeholder or an
         // empty string is drawn gray (0xFF999999); any other text is drawn black.
         String msg="请填写";
         if(data!=null&&data.hasExtra("inputmsg"))
             msg=data.getStringExtra("inputmsg");

         int color;
         if("请填写".equals(msg)||"".equals(msg)){
             color=0xFF999999;
         }else{
             color=getColorByResId(R.color.black);
         }

         switch (requestCode) {
             // Request code 0 is the text editor. A cancel returns RESULT_CANCELED (0), which
             // matches neither field code, so nothing is saved.
             case 0:
                 String fldnam="";
                 String fldval="";
                 switch(resultCode){
                     case REQCOD_USRNAM:
                         usrnamtxt.setText(msg);
                         usrnamtxt.setTextColor(color);
                         fldnam="usrnam";
                         // The value is read back from the view, so it equals msg, including the
                         // placeholder when no text came back.
                         fldval=usrnamtxt.getText().toString();
                         new DataRequestTask(this,"updateUserInfo").execute(getCurLogiUId(),fldnam,fldval) ;
                         break;
                     case REQCOD_MOBILE:
                         mobiletxt.setText(msg);
                         mobiletxt.setTextColor(color);
                         fldnam="mobile";
                         fldval=mobiletxt.getText().toString();
                         new DataRequestTask(this,"updateUserInfo").execute(getCurLogiUId(),fldnam,fldval) ;
                         break;
                     default:
                         break;
                 }
                 break;
             // No data check here: the camera writes to the path in fileName, so the result is read
             // from that file unless the capture was cancelled.
             case PHOTO_REQUEST_TAKEPHOTO:
                 if (resultCode != RESULT_CANCELED){
                     setOriginPicToView();
                     saveImgtoFile();
                 }

                break;
             case PHOTO_REQUEST_GALLERY:
                 // A gallery result without data is ignored, and so is a Uri with no matching row
                 // (getPath returns null).
                 if (data != null){

                     // 得到图片的全路径
                     String path=getPath(data.getData());
                     if (path != null){
                         // fileName is pointed at the gallery file so setOriginPicToView decodes
                         // it; the next camera launch resets it.
                         fileName=path;
                         setOriginPicToView();
                         saveImgtoFile();
                     }

                 }

                 break;
             case PHOTO_REQUEST_CUT:
                 // A crop result carries the bitmap in its extras, not in a file, so setPicToView
                 // is used instead of decoding.
                 if (data != null){
                     setPicToView(data);
                     saveImgtoFile();

                 }
                 break;
             default:
                 break;
         }
     }

     /**
      * Resolves a gallery content Uri to a file path through the DATA column; it returns null when
      * the query yields no cursor or no row.
      */
     private String getPath(Uri uri){
         String[] projection = { MediaStore.Images.Media.DATA };
         // managedQuery ties the cursor's lifetime to this activity, so it is not closed here.
         Cursor cursor =managedQuery(uri, projection, null, null, null);
         if (cursor == null || !cursor.moveToFirst())
             return null;
         int column_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
         return cursor.getString(column_index);
     }

     public void ShowTextInputActivity(String title,String hint,String txt,int request_code)
     {
         Intent intent = new Intent(this,TextInputActivity.class);
         intent.putExtra("title", title);
         intent.putExtra("hint", hint);
         // The placeholder is cleared before being passed on, so the editor opens empty instead of
         // showing it as text.
         intent.putExtra("txt",("请填写".equals(txt)||"请输入".equals(txt))?"":txt);
         intent.putExtra("resultcod", request_code);
         // Both fields use request code 0; the field is identified only by the "resultcod" extra.
         startActivityForResult(intent, 0);
    }

    public void setUsrnamClick(View v) {
       ShowTextInputActivity("昵称", "请填写您的真实姓名",usrnamtxt.getText().toString(),REQCOD_USRNAM);
    }

    public void setMobileClick(View v) {
        ShowTextInputActivity("手机号码", "请填写您的手机号码", mobiletxt.getText().toString(),REQCOD_MOBILE);
    }

    public void chgPwdClick(View v) {
        UIHelper.showChangePwdUI(this);
    }

    public void showAboutInfo(View v) {

    }

    public void checkVersion(View v){
        UpdateManager.getInstance().checkAppUpdate(this, true);
    }

    public void photoClick(View v){

        // The choice is saved as "system" or "usr", the values showUsrImgMenu checks; the label
        // updates at once.
        String[] itms={"使用系统相机","使用自定义相机"};
        int pos=-1;
        AlertDialog dialog= new AlertDialog.Builder(this)
                .setTitle("选择相机模式")
                .setSingleChoiceItems(itms, pos, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        switch(which){
                            case 0:
                                SJSetting.this.model.setText("系统相机");
                                mAppctx.setProperty(mAppctx.photomodel, "system");
                                break;
                            case 1:
                                SJSetting.this.model.setText("自定义相机");
                                String moded=mAppctx.getProperty(mAppctx.photomodel);
                                mAppctx.setProperty(mAppctx.photomodel, "usr");
                                break;
                            default:
                                break;
                        }

                        dialog.dismiss();
                    }
                }).create();
        dialog.show();

    }

    public void syncdataClick(View v){
        UIHelper.showSyncMgrUI(v.getContext());
    }

    public void showOfflineMap(View v){
        UIHelper.showOfflineMapMgr(v.getContext());
    }




    public  void initLocaldataClick(View v){
        // Runs with no arguments; the result comes back to inflateContentViews as findLocalDB.
        new DataRequestTask(this,"findLocalDB").execute();
    }
    /**
     * 初始化本地化数据
     */
    public void initLocalData(LocalDBResult result){
        // A null result or an empty dictionary list changes nothing: the database is not cleared
        // and no toast is shown.
        if(result==null || result.getDictLst().size() == 0){
        }else{
            DBHelper dh = DBHelper.getInstance(this);
            // The whole local database is cleared before saving, so entries absent from the result
            // do not remain. The org list is saved only when it is non-empty, but is cleared
            // either way.
            dh.clearDB();

            if(result.getDictLst().size() > 0)
                dh.saveAllDict(result.getDictLst());

            if(result.getOrgLst().size() > 0)
                dh.saveAllOrg(result.getOrgLst());

            showLongToast("字典更新成功！");
        }
    }


    @Override
    public void inflateContentViews(Object rspData,String act){

        // Each act string matches the name the DataRequestTask was created with. Response data of
        // any other type is ignored without a message.
        if("updateUserImg".equals(act)){
            if(rspData instanceof  Result){
                Result result=(Result)rspData;
                if(result.isSuccessful())
                {
                    showLongToast("更新头像成功！");
                }else{
                    showLongToast(result.getMsg());
                }
            }
        }else if("updateUserInfo".equals(act)){
            if(rspData instanceof Result){
                Result result=(Result)rspData;
                if(result.isSuccessful())
                {
                    showLongToast("保存成功！");
                }else{
                    showLongToast(result.getMsg());
                }
            }
        }else if("findLocalDB".equals(act)){
            if(rspData instanceof LocalDBResult){
                LocalDBResult result=(LocalDBResult)rspData;

                // On success the data is written locally; on failure only the server message is
                // shown.
                if(result.isSuccessful()){
                    initLocalData(result);
                }else{
                    showLongToast(result.getMsg());
                }
            }
        }
    }

}
