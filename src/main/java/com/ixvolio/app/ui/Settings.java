/*
 * Builds a three-page swipeable screen: a notice list, a KPI list and a profile page for the
 * avatar, name, mobile number, camera mode and app actions. initView inflates the three pages into
 * viewlist, and MyAdapter hands them to the ViewPager in that order. initData starts two
 * DataRequestTask calls, and inflateContentViews handles responses by those same action names
 * before passing them to ShowNotice or ShowKPI. Avatar changes pass through onActivityResult in
 * order: capture or gallery pick, then crop, then save as JPEG and upload. The notice badge count
 * is kept in SharedPrefsStrListUtil under "NTERPBNUMBER" and is also updated by a broadcast
 * receiver registered in onResume.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.KPIGrpAdapter;
import com.ixvolio.app.adapter.base.CommonAdapter;
import com.ixvolio.app.adapter.base.ViewHolder;
import com.ixvolio.app.bean.MgrKPIMsg;
import com.ixvolio.app.bean.Notice;
import com.ixvolio.app.bean.User;
import com.ixvolio.app.bean.group.KPIMsgGroup;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.common.UpdateManager;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.presenter.FriendshipInfo;
import com.ixvolio.app.presenter.GroupInfo;
import com.ixvolio.app.presenter.MessageEvent;
import com.ixvolio.app.presenter.UserInfo;
import com.ixvolio.app.result.LocalDBResult;
import com.ixvolio.app.result.MgrKPILstResult;
import com.ixvolio.app.result.NoticeLstResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.widget.EditableExpandListView;
import com.ixvolio.app.widget.EditableListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;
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

public class Settings extends BaseActivity{
	/**
	 * Field selectors, not request codes: ShowTextInputActivity passes them as the "resultcod"
	 * extra, and onActivityResult matches them against resultCode when request code 0 returns.
	 */
	private static final int REQCOD_USRNAM=101;
	private static final int REQCOD_MOBILE=102;
	private static final int REQCOD_CHGPWD=103;
	private PullToRefreshScrollView noticePullToRefresh,kpiPullToRefresh;
	private EditableListView noticelistView,kpilistView;
	private EditableExpandListView kpigrplistView;
	private SmartImageView usrimg;
	private TextView usrnamtxt,mobiletxt,model;
	private TextView versioninfotxt;
	private TextView noticemsgtv,kpimsgtv;
	private ViewPager viewPager;

	/**
	 * Request codes for the avatar flow; they must differ from 0, which onActivityResult reserves
	 * for text input.
	 */
	private final static int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private final static int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private final static int PHOTO_REQUEST_CUT = 3;// 剪裁
	/**
	 * Path of the latest capture; both camera paths set it, and setOriginPicToView decodes from
	 * it.
	 */
	private String fileName;
	/**
	 * Named with a timestamp when the activity object is built; startTakePicture reuses this file,
	 * while takePhote replaces it with a freshly named one.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory() + "/"+ApiConst.APP_DIR+"/picture", getPhotoFileName());
	private File picFile=null;
	private String picFileName=null;
	/**
	 * Bitmap from the crop step that saveImgtoFile writes and uploads; it stays null until a crop
	 * returns data.
	 */
	private Bitmap curSelBitmap=null;
	private boolean isFresh = false;//是否刷新公告，从发布公告界面返回是刷新本界面
	/**
	 * Page index kept by onPageSelected; onResume reads it to decide whether notices reload at
	 * once.
	 */
	private int cur_index=0;
	private String push_trg="",push_act="";  
	private List<View> viewlist = new ArrayList<View>();
	private FrameLayout framelayout;//发布公告布局控件
	private AppContext mContext =null;
	private List<Notice> nlst=new ArrayList<Notice>();
	private BaseAdapter nadapter=null;
	private List<MgrKPIMsg> klst=new ArrayList<MgrKPIMsg>();
	private List<KPIMsgGroup> grplst=new ArrayList<KPIMsgGroup>();
	private BaseAdapter kadapter=null;
	private KPIGrpAdapter kgadapter=null;
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf1=new SimpleDateFormat("HH:mm");
	private SimpleDateFormat sdf2=new SimpleDateFormat("MM/dd");
	/**
	 * ndf gives one decimal for percentages (75 → "75.0"); df adds thousands separators (12345 →
	 * "12,345").
	 */
	private DecimalFormat ndf = new DecimalFormat("0.0");
	private DecimalFormat df=new DecimalFormat("#,###");
	private TextView noticepoint;// 推送信息的数据
	/**
	 * Last nonzero badge count taken from the update broadcast.
	 */
	private int agmpush=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the application object is an AppContext.
		mContext= (AppContext)getApplicationContext();
		setContentView(R.layout.setting);
		// initView must run first, because the responses to initData's requests write into list
		// views and refresh widgets created there.
		this.initView();
		this.initData();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting, menu);
		return true;
	}
	@Override
	public void initView() {
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		noticepoint =(TextView)findViewById(R.id.noticepoint);
		// The order of viewlist.add calls fixes pager positions 0, 1 and 2, which the tab clicks
		// and the indicator indices in onPageSelected depend on.
		View v=this.getLayoutInflater().inflate(R.layout.newnotice, null);
		noticePullToRefresh = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefresh);
		framelayout=(FrameLayout) v.findViewById(R.id.framelayout);
		noticelistView= (EditableListView) v.findViewById(R.id.listView); 
		viewlist.add(v);
		// The publish button is shown and wired only when the role is none of "0", "64" or
		// MOBLE_ROLE_DaoGo; otherwise framelayout keeps the visibility set in the layout.
		if(!("0".equals(mAppctx.getCurMobileRole())||"64".equals(mAppctx.getCurMobileRole())||ApiConst.MOBLE_ROLE_DaoGo.equals(mAppctx.getCurMobileRole()))){
			framelayout.setVisibility(View.VISIBLE);
			v.findViewById(R.id.publish_img).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Set before opening the publish screen so that onResume can reload notices on
					// return.
					isFresh=true;
					UIHelper.showPublishNotice(v.getContext());
				}
			});
		}//发布公告的权限控制
		// The same isKpiGrp test is made again in ShowKPI, so only the matching list view is
		// created: in grouped mode kpilistView stays null, and in flat mode kpigrplistView stays
		// null.
		if(isKpiGrp()){//分组
			v=this.getLayoutInflater().inflate(R.layout.kpigrplist,null);
			kpiPullToRefresh = (PullToRefreshScrollView)v.findViewById(R.id.pulltorefresh);
			kpigrplistView=(EditableExpandListView) v.findViewById(R.id.listView);
			kpimsgtv = (TextView)v.findViewById(R.id.lvmsgtv);
		}else{//不分组
			v=this.getLayoutInflater().inflate(R.layout.kpilist, null);
			kpiPullToRefresh = (PullToRefreshScrollView)v.findViewById(R.id.pulltorefresh);
			kpilistView = (EditableListView)v.findViewById(R.id.listView);
			kpimsgtv = (TextView)v.findViewById(R.id.lvmsgtv);
		}
		viewlist.add(v);
		v=this.getLayoutInflater().inflate(R.layout.activity_setting, null);
		viewlist.add(v);
		usrimg=(SmartImageView) v.findViewById(R.id.userhead_img);
		usrnamtxt=(TextView) v.findViewById(R.id.settings_name_tv);
		mobiletxt=(TextView) v.findViewById(R.id.settings_mobile_tv);
		versioninfotxt=(TextView) v.findViewById(R.id.versioninfo_tv);
		model=(TextView)v.findViewById(R.id.model_tv);
		// Stores "system" as the default camera mode when none is saved, so later reads find a
		// value.
		if(mAppctx.getProperty(mAppctx.photomodel)==null){
			model.setText("系统相机");
			mAppctx.setProperty(mAppctx.photomodel, "system");// 默认系统相机
		}else{
			model.setText(mAppctx.getProperty(mAppctx.photomodel).equals("system") ? "系统相机" : "自定义相机");
		}
		// If the package lookup fails, the version text keeps its layout default.
		try {
			PackageInfo info = mAppctx.getPackageManager().getPackageInfo(mAppctx.getPackageName(), 0);
			versioninfotxt.setText(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		User curuser=mAppctx.getCurUser();
		// With no current user, the profile fields keep their layout defaults.
		if(curuser!=null){
			usrnamtxt.setText(curuser.getUsrnam());
			mobiletxt.setText(StringUtils.isEmpty(curuser.getMobile()) ? "请填写" : curuser.getMobile());
			usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(curuser.getFaceImg()), R.drawable.photo70_add_a, R.drawable.photo100_loading);
		}
		MyAdapter adapter = new MyAdapter();
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(adapter);
		//下拉刷新
		noticePullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull reloads notices and sets the badge to zero both on screen and in
				// preferences, so the cleared count also holds after a restart.
				new DataRequestTask(Settings.this,"findNoticeLst",false).execute();
				RefreshText(noticepoint, 0);//清除小圆点
				//角标数清零并保存
				SharedPrefsStrListUtil.putIntValue(Settings.this, "NTERPBNUMBER", 0);
			}
		});
		kpiPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The KPI request is scoped to the logged-in user's id.
				new DataRequestTask(Settings.this,"findOrgKPILst",false).execute(mAppctx.getLoginUid());
			}
		});
		this.findViewById(R.id.tab_a).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		this.findViewById(R.id.tab_b).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		this.findViewById(R.id.tab_c).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
		// Restores the saved badge count; the default of 0 hides the badge.
		RefreshText(noticepoint, SharedPrefsStrListUtil.getIntValue(this, "NTERPBNUMBER", 0));
	}
	/**
	 * Starts the two loads independently; each response ends only its own pull-to-refresh state.
	 */
	public void initData() {
		new DataRequestTask(this,"findNoticeLst",false).execute();
		new DataRequestTask(this,"findOrgKPILst",false).execute(mAppctx.getLoginUid());
	}
	public void exitClick(View v){
		// On confirmation, clears chat state, asks AppManager to exit the app and finishes this
		// activity; no cancel handler is given.
		this.showAlertDialog("温馨提示", "你要退出MBA吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logout();//退出聊天系统
				AppManager.getAppManager().AppExit(Settings.this);
				finish();
			}
		}, null, null);
	}
	/**
	 * Grouped for any role other than "0" or "64"; a null role also counts as grouped, because
	 * equals on the string literals returns false for null.
	 */
	public boolean isKpiGrp() {
		return !("0".equals(mAppctx.getCurMobileRole()) || "64".equals(mAppctx.getCurMobileRole()));
	}
	/**
	 * 头像点击显示相册等菜单
	 * @param v
	 */
	public void showUsrImgMenu(View v){
		String[] itms = new String[] {"拍照","相册"};
		// -1 leaves no item preselected, so each choice triggers onClick.
		int pos=-1;
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("头像")
				.setSingleChoiceItems(itms, pos, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) { 
						case 0: 
							// Only "usr" opens TakePhoteActivity; "system", any other value and
							// null all fall back to the system camera.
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
						}  
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	/**
	 * 使用照相机
	 */
	public void takePhote() {
		// Replaces tempFile with a newly named file, because the crop step after
		// PHOTO_REQUEST_TAKEPHOTO reads tempFile.
		Intent intent =new Intent(this, TakePhoteActivity.class);
		String picfile=Environment.getExternalStorageDirectory().toString() + "/"+ApiConst.APP_DIR+"/picture/" + getPhotoFileName();
		tempFile = new File(picfile);
		fileName=picfile;
		Uri uri = Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}
	/**
	 * 调用系统相机拍照
	 */
	private void startTakePicture(){
		// The capture target is on external storage, so nothing is launched unless that storage is
		// mounted.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
		}else{
			fileName=Environment.getExternalStorageDirectory().toString() + "/"+ApiConst.APP_DIR+"/picture/" + getPhotoFileName();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("autofocus", true);
			intent.putExtra("fullScreen", false);
			intent.putExtra("showActionIcons", false);
			// Creates the picture directory and an empty target file before launch; a failed
			// createNewFile is only logged, and the camera is still started.
			if(!tempFile.getParentFile().exists())tempFile.getParentFile().mkdirs();
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The camera writes into tempFile, which onActivityResult later passes to the crop
			// step.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
		}
	}
	/**
	 * 选择照片
	 */
	private void startAlbum() {
		// The chosen image's Uri comes back through data.getData() in onActivityResult.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,	"image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	/**
	 * 调用系统的裁剪
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Asks for a square crop of size×size pixels (200 gives 200×200); with "return-data" set
		// to true, the result is read by setPicToView from the "data" extra rather than from a
		// file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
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
	 * 显示裁剪后的图片
	 */
	private void setPicToView(Intent picdata) {
		// With no extras, curSelBitmap keeps its earlier value, so the following saveImgtoFile
		// either uploads the previous crop or returns false if none exists.
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			curSelBitmap = bundle.getParcelable("data");
			usrimg.setImageBitmap(this.curSelBitmap);// 用ImageView显示出来
		}
	}
	/**
	 * 原图
	 */
	private void setOriginPicToView(){
		// Decodes at half resolution in each dimension (a 4000×3000 photo gives 2000×1500), then
		// turns it upright according to its EXIF orientation.
		Bitmap bitmap=BitmapFactory.decodeFile(fileName, this.getBitmapOption(2));
		int degree = readPictureDegree(fileName);// 获取相片拍摄角度
		Bitmap bitmap2 =rotateBitmap(bitmap, degree);
		curSelBitmap=bitmap2;
		usrimg.setImageBitmap(bitmap2);
	}	
	/**
	 * 分配图片大小
	 * @param inSampleSize
	 * @return
	 */
	private BitmapFactory.Options getBitmapOption(int inSampleSize){
		// Runs a collection before the decode and marks the pixels purgeable to lower memory
		// pressure.
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}
	/**
	 * 读取照片旋转角度
	 * @param path
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		// Maps only the three pure rotation tags to degrees; any other orientation value, a
		// missing tag or a read error gives 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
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
	 * 旋转图片 
	 * @param bitmap 
	 * @param degress 
	 * @return Bitmap 
	 */  
	public static Bitmap rotateBitmap(Bitmap bitmap, int degress) {  
		// Rotates about the bitmap's centre with filtering, so 90° turns a 400×300 image into
		// 300×400. The source is recycled afterwards and must not be used by the caller; with 0
		// degrees or a null bitmap, the input is returned unchanged.
		if (degress != 0 && bitmap != null) {  
			Matrix m = new Matrix();  
			m.setRotate(degress, (float) bitmap.getWidth() / 2,	(float) bitmap.getHeight() / 2);  
			Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), m, true);  
			if (bitmap != null) {
				bitmap.recycle();  
				bitmap = null;  
			}  
			bitmap = bmp;  
		}  
		return bitmap;  
	}	
	/**保存图片到文件*/
	private boolean saveImgtoFile(){
		// Returns true once the upload task has been started, not when the upload succeeds; it
		// returns false when there is no cropped bitmap or the file cannot be opened.
		if(curSelBitmap!=null){
			picFileName=getPhotoFileName();
			try {
				File dir = new File(Environment.getExternalStorageDirectory() + "/"+ApiConst.APP_DIR+"/picture");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				picFile = new File(dir, picFileName);
				FileOutputStream fos = new FileOutputStream(picFile);
				// Saved at quality 100; the map passed to the upload task is keyed by the file
				// name.
				curSelBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				Map<String, File> picFiles = new HashMap<String, File>();
				picFiles.put(picFileName,picFile);
				new DataRequestTask(this,"updateUserImg").execute(getCurLogiUId(),picFiles);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		}else{
			return false;
		}
		return true;
	}
	/**使用当前系统时间作为上传图片的名称*/
	private String getPhotoFileName() {
		// The name has the form IMG_yyyyMMdd_HHmmss.jpg, so two calls within the same second give
		// the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Text input that returns without "inputmsg" falls back to the placeholder; the
		// placeholder or an empty result is shown in grey, and anything else in black.
		String msg="请填写";
		if(data!=null&&data.hasExtra("inputmsg")){
			msg=data.getStringExtra("inputmsg");
		}
		int color=("请填写".equals(msg)||"".equals(msg))?0xff999999:this.getColorByResId(R.color.black);
		// Request code 0 is always text input, and resultCode then selects the field. Unknown
		// result codes, including a cancel, change nothing.
		switch (requestCode) {
		case 0:
			String fldnam="";
			String fldval="";
			switch (resultCode) {
			case REQCOD_USRNAM:
				this.usrnamtxt.setText(msg);
				this.usrnamtxt.setTextColor(color);
				fldnam="usrnam";
				// The value sent to the server is read back from the view, so the placeholder
				// itself is sent when the input came back empty.
				fldval=this.usrnamtxt.getText().toString();
				new DataRequestTask(this, "updateUserInfo").execute(getCurLogiUId(),fldnam,fldval);
				break;
			case REQCOD_MOBILE:
				this.mobiletxt.setText(msg);
				this.mobiletxt.setTextColor(color);
				fldnam="mobile";
				fldval=this.mobiletxt.getText().toString();
				new DataRequestTask(this, "updateUserInfo").execute(getCurLogiUId(),fldnam,fldval);
				break;
			}
			break;
		case PHOTO_REQUEST_TAKEPHOTO:// 拍照
			// Only a successful capture is cropped.
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile), 200);
			break;
		case PHOTO_REQUEST_GALLERY:// 从相册中选择
			// Null data means the picker was cancelled, so no crop is started.
			if (data != null)
				startPhotoZoom(data.getData(), 200);
			break;
		case PHOTO_REQUEST_CUT:// 剪裁结果
			// The crop is displayed first and then saved and uploaded; saveImgtoFile relies on
			// curSelBitmap having been set by setPicToView.
			if (data != null){
				setPicToView(data);
				saveImgtoFile();
			}
			break;
		}	
	}
	/**
	 * The placeholder prompts are replaced by an empty string so the editor starts blank. Every
	 * text field uses request code 0, and the field is identified only by the "resultcod" extra.
	 */
	public void ShowTextInputActivity(String title,String hint,String txt,int request_code){
		Intent intent=new Intent(this,TextInputActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("hint", hint);
		txt=("请填写".equals(txt)||"请输入".equals(txt))?"":txt;
		intent.putExtra("txt", txt);
		intent.putExtra("resultcod", request_code);
		this.startActivityForResult(intent, 0);
	}
	public void setUsrnamClick(View v){
		this.ShowTextInputActivity("昵称","请填写您的真实姓名",this.usrnamtxt.getText().toString(),REQCOD_USRNAM);
	}
	public void setMobileClick(View v){
		this.ShowTextInputActivity("手机号码","请填写您的手机号码",this.mobiletxt.getText().toString(),REQCOD_MOBILE);
	}
	public void chgPwdClick(View v){
		UIHelper.showChangePwdUI(this);
	}
	public void showAboutInfo(View v){
	}
	public void checkVersion(View v){
		UpdateManager.getInstance().checkAppUpdate(this, true);
	}
	public void photoClick(View V){
		String[] itms = new String[] {"使用系统相机" , "使用自定义相机"};
		int pos=-1;
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("选择相机模式")
				.setSingleChoiceItems(itms, pos, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) { 
						case 0: 
							model.setText("系统相机");
							mAppctx.setProperty(mAppctx.photomodel, "system"); 
							System.out.println("存在手机的变量系统"+mAppctx.getProperty(mAppctx.photomodel)); 
							break; 
						case 1:
							model.setText("自定义相机");
							String uModel=mAppctx.getProperty(mAppctx.photomodel);  
							mAppctx.setProperty(mAppctx.photomodel, "usr");
							System.out.println("存在手机的变量自定义"+mAppctx.getProperty(mAppctx.photomodel)); 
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
	public void initLocaldataClick(View v){
		// Fetches dictionary and organisation data; initLocalData stores it when the response
		// succeeds.
		new DataRequestTask(this,"findLocalDB").execute();
	}
	public void initLocalData(LocalDBResult result){
		// Returns before touching the database unless the dictionary list is non-empty; otherwise
		// the whole database is cleared first, so only a non-empty response replaces it.
		if(result==null||result.getDictLst().size()==0){
			return;
		}
		DBHelper dbh=DBHelper.getInstance(this);
		dbh.clearDB();
		if(result.getDictLst().size()>0)dbh.saveAllDict(result.getDictLst());
		if(result.getOrgLst().size()>0)dbh.saveAllOrg(result.getOrgLst());
		this.showLongToast("字典更新成功！");
	}
	@Override
	public void inflateContentViews(Object rspData,String act){
		if("updateUserImg".equals(act)){
			if(rspData instanceof Result){
				Result result=(Result) rspData;
				if(result.isSuccessful()){
					this.showLongToast("更新头像成功！");
				}else{
					this.showLongToast(result.getMsg());
				}
			}
		}else if("updateUserInfo".equals(act)){
			if(rspData instanceof Result){
				Result result=(Result) rspData;
				if(result.isSuccessful()){
					this.showLongToast("保存成功！");
				}else{
					this.showLongToast(result.getMsg());
				}
			}
		}else if("findNoticeLst".equals(act)){
			if(rspData instanceof NoticeLstResult){
				noticePullToRefresh.onRefreshComplete();
				NoticeLstResult result=(NoticeLstResult) rspData;
				if(result.isSuccessful()){
					this.ShowNotice(result.getLst());
				}else{
					this.showLongToast(result.getMsg());
				}
			}
		}else if("findOrgKPILst".equals(act)){
			if(rspData instanceof MgrKPILstResult){
				kpiPullToRefresh.onRefreshComplete();
				MgrKPILstResult result=(MgrKPILstResult) rspData;
				if(result.isSuccessful()){
					this.ShowKPI(result.getLst());
				}else{
					this.showLongToast(result.getMsg());
				}
			}
		}else if("findLocalDB".equals(act)){
			if(rspData instanceof LocalDBResult){
				LocalDBResult result=(LocalDBResult) rspData;
				if(result.isSuccessful()){
					this.initLocalData(result);
				}else{
					this.showLongToast(result.getMsg());
				}
			}
		}
	}
	/**
	 * Refills nlst in place, because the adapter is created once and bound to that list; later
	 * calls only notify it. The list is hidden when empty.
	 */
	public void ShowNotice(List<Notice> datalst){
		nlst.clear();
		nlst.addAll(datalst);
		// nidlst starts from the ids already saved under "listnid", so each click keeps them.
		final List<String> nidlst =new ArrayList<String>(SharedPrefsStrListUtil.getStrListValue(Settings.this,"listnid"));
		if(nadapter==null){
		nadapter=new CommonAdapter<Notice>(this,nlst,R.layout.notice_newitem){
			@Override
				public void convert(int position, ViewHolder helper,final Notice item) {	
					helper.getView(R.id.store_name_ll).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					helper.setText(R.id.date_tv,sdf2.format(item.credat)+" "+sdf1.format(item.credat));
					helper.setText(R.id.title_tv, item.title);
					helper.setText(R.id.msg_tv, item.creusrnam);
					// The nid is stored as a Long tag, which the click handler casts back.
					helper.getConvertView().setTag(new Long(item.nid));
					
					// Marks a row as read when its nid matches any stored id; stored strings are
					// parsed as ints and compared with item.nid.
					if(SharedPrefsStrListUtil.getStrListValue(Settings.this,"listnid").size()>0){
						for(int i=0;i<SharedPrefsStrListUtil.getStrListValue(Settings.this,"listnid").size();i++){
							if(item.nid==Integer.parseInt(SharedPrefsStrListUtil.getStrListValue(Settings.this,"listnid").get(i))){
								helper.getView(R.id.noticebiaoji).setBackgroundResource(R.drawable.corner_notice);
							}				
						}
					}
					helper.getConvertView().setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// Marks the row as read, appends its id and saves the list, then opens
							// the notice. Clicking the same notice again appends its id again.
							long nid=(Long) v.getTag();
							v.setBackgroundResource(R.color.white_gary);
							v.findViewById(R.id.noticebiaoji).setBackgroundResource(R.drawable.corner_notice);
							nidlst.add(nid+"");
							SharedPrefsStrListUtil.putStrListValue(Settings.this,"listnid",nidlst);
							UIHelper.showNoticeWebUI(Settings.this,nid,item.title);
						}
					});
			}
		};
		noticelistView.setAdapter(nadapter);
		}else{
		nadapter.notifyDataSetChanged();
		}
		noticelistView.setVisibility(nlst==null||nlst.size()==0?View.GONE:View.VISIBLE);
	}
	/**
	 * Grouped mode gathers items into groups by itmnam in first-seen order using a linear search,
	 * so items A, B, A give group A with 2 items and group B with 1. grplst is cleared and
	 * refilled in place for the adapter bound to it.
	 */
	public void ShowKPI(List<MgrKPIMsg> datalst){
		grplst.clear();
		if(isKpiGrp()){
			KPIMsgGroup grp=null;
			for(MgrKPIMsg kpi:datalst){
				grp=null;
				for(KPIMsgGroup grpobj:grplst){
					if(grpobj.itmnam.equals(kpi.itmnam)){
						grp=grpobj;
						break;
					}
				}
				if(grp==null){
					grp=new KPIMsgGroup();
					grp.itmnam=kpi.itmnam;
					grplst.add(grp);
				}
				grp.getMlst().add(kpi);
			}
			if(kgadapter==null){
				kgadapter=new KPIGrpAdapter(this,grplst,R.layout.kpilist_item,R.layout.kpilist_subitem);
				kpigrplistView.setHasIndicator(false);//是否显示指示器
				kpigrplistView.setAdapter(kgadapter);
				// Only one group may be open at a time, and the list starts collapsed.
				kpigrplistView.setExpandOnlyOneGroup(true);
				kpigrplistView.setExpanded(false);
			}else{
				kgadapter.notifyDataSetChanged();
			}
			kpigrplistView.setVisibility((grplst==null||grplst.size()==0)?View.GONE:View.VISIBLE);
			// The message view and the list swap visibility, so an empty result shows only the
			// message.
			kpimsgtv.setVisibility((grplst==null||grplst.size()==0)?View.VISIBLE:View.GONE);
		}else{
			// Flat mode copies the items as they are into klst, which its adapter is bound to.
			klst.clear();
			klst.addAll(datalst);
			if(kadapter==null){
				kadapter=new CommonAdapter<MgrKPIMsg>(this,klst,R.layout.kpilist_item){
					@Override
						public void convert(int position, ViewHolder helper,final MgrKPIMsg item) {
							helper.setText(R.id.kpi_tv, item.itmnam);
							// A reach of -1 shows "*" for both reach and percentage, while target
							// and the ndsale figure are still shown.
							if(item.reach==-1){
								helper.setText(R.id.aim_tv, "*");
								helper.setText(R.id.reach_tv, "*");
							}else{
								// Percentage is reach*100/aim, with a target of zero showing 0.0%;
								// for example reach 45 and target 60 give "75.0%".
								helper.setText(R.id.aim_tv, ndf.format(item.aim!=0?(item.reach*100/item.aim):0)+"%");
								helper.setText(R.id.reach_tv, df.format(item.reach));
							}
							helper.setText(R.id.rate_tv, df.format(item.aim));
							helper.setText(R.id.nosign_tv, df.format(item.ndsale));
					}
				};
				kpilistView.setAdapter(kadapter);
			}else{
				kadapter.notifyDataSetChanged();
			}
			kpilistView.setVisibility((klst==null||klst.size()==0)?View.GONE:View.VISIBLE);
			kpimsgtv.setVisibility((klst==null||klst.size()==0)?View.VISIBLE:View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the page check, so when another page is showing, no reload is
		// left pending here.
		if(isFresh){
			isFresh = false;//如果是发布公告返回过来的，那么需要刷新公告数据
			if(cur_index==0){//当前是在公告界面，执行刷新，如果不在那么只是标记一下等到切换到公告界面再刷新
				new DataRequestTask(this,"findNoticeLst",false).execute();
			}
		}

		// A new receiver is registered on every resume in place of the earlier one, and onDestroy
		// unregisters it.
		showNotice();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that showNotice registered.
		unregisterReceiver(broadcastReceiver);
	}
	/** 更新小红点*/
	private void RefreshText(TextView text, int number){
		if(number>0&&number<10){
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point1);
			text.setText(""+number);
		}else if(number>=10&&number<=99){
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point2);
			text.setText(""+number);
		}else if(number>99){
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(R.drawable.point2);
			text.setText("99+");
		}else{
			text.setVisibility(View.GONE);
		}
	}
	NoticeBroadcastReceiver broadcastReceiver;
	/**
	 * Listens for "action.updateNOTICE"; any previous receiver is removed first, so only one is
	 * registered at a time.
	 */
	private void showNotice() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.updateNOTICE");
		if (broadcastReceiver != null)
			unregisterReceiver(broadcastReceiver);
		broadcastReceiver = new NoticeBroadcastReceiver();
		registerReceiver(broadcastReceiver, filter);
	}
	private class NoticeBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A zero or missing count is ignored, so a broadcast can raise the badge but never
			// clear it. The count is not written to preferences here.
			agmpush =intent.getIntExtra("NTERPBNUMBER", 0);
			if(agmpush !=0){
				RefreshText(noticepoint, agmpush);
			}
		}
	}
	/**
	 * Resets the chat singletons; exitClick calls this before exiting the app.
	 */
	public void logout() {//退出聊天系统
		UserInfo.getInstance().setId(null);
		MessageEvent.getInstance().clear();
		FriendshipInfo.getInstance().clear();
		GroupInfo.getInstance().clear();
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		@Override
		public void onPageSelected(int index) {
			// Stores the index for onResume and colours the current tab's strip white and the
			// other two yellow.
			Log.d("BaseActivity", "onPageSelected:index,"+index);
			cur_index=index;
			findViewById(R.id.ind_a).setBackgroundColor(getColorByResId(index==0?R.color.white:R.color.title_bg_yellow));
			findViewById(R.id.ind_b).setBackgroundColor(getColorByResId(index==1?R.color.white:R.color.title_bg_yellow));
			findViewById(R.id.ind_c).setBackgroundColor(getColorByResId(index==2?R.color.white:R.color.title_bg_yellow));
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	/**
	 * Serves the three pre-inflated pages; the same View objects are added and removed each time,
	 * so their state survives swiping.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return viewlist.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity check is enough.
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewlist.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewlist.get(position), 0);
			return viewlist.get(position);
		}
	}
}
