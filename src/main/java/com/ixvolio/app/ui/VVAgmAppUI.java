/*
 * Drives an agreement application form: it fills the input fields and detail rows from an optional
 * VivAgmApp intent extra, lets the user pick start and end dates and attach photos, and submits
 * everything through a DataRequestTask. reset builds the detail rows in dtlst and the thumbnail
 * strip from custVivApp's picture list. The photo launchers record a target path that
 * onActivityResult hands to addPictuer, which adds to that same list. saveApp checks the fields in
 * a fixed order and stops at the first gap, then splits the pictures into server ids and local
 * files. The server reply comes back to inflateContentViews under the action name used when
 * submitting.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.BaseAgm;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.bean.VivAgmDt;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.widget.DatePickerExtDialog;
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
 * 协议申请
 */
public class VVAgmAppUI extends CommonBaseActivity {
	
	/**
	 * Holds the thumbnail strip, which refreshPics rebuilds from custVivApp's picture list.
	 */
	private LinearLayout piclayout = null;	
	/**
	 * Request codes tell onActivityResult which launcher the result belongs to; PHOTO_REQUEST_CUT
	 * is only used by the crop intent in startPhotoZoom.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
		
	/**
	 * tempFile and picFile hold the target path of the current capture. They are set just before
	 * the camera starts and read back in onActivityResult, so a second launch before a result
	 * arrives replaces the first path.
	 */
	private File tempFile = null;
	private String picFile = null;
	private Bitmap curSelBitmap = null;
	
	/**
	 * The order matters: showPosPicMenu maps index 0 to the camera and index 1 to the album.
	 */
	private String[] menus = new String[] { "拍   照", "相   册" };
	
	private LayoutInflater mInflater;
	
	private TextView startdattxt; 
	private EditText daytxt;
	private EditText qtytxt;
	private EditText qtyunittxt;
	private EditText feetxt;
	private EditText feeunittxt;
	private EditText itmedt;
	private EditText infotxt;
	private SmartImageView picview;
	/** 详细项布局 */
	private LinearLayout dtlayout;
	
	/**
	 * Placeholder text for both date views; saveApp and the date pickers treat it as no date
	 * chosen.
	 */
	private final String DATEHINT = "选择日期";
	private VivAgmApp custVivApp = null;
	public String gdinfo = "";
	/**
	 * The same yyyy-MM-dd pattern formats the dates the pickers show and parses them again in
	 * saveApp, so picker text always parses back.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Filled from intent extras in initView and left at 0 and empty when absent; both values are
	 * sent with the save request.
	 */
	private long custid = 0;
	private String custnam = "";
	private Map<String, File> picFiles;
	private boolean isPosImgChanged = false;
	
	/**
	 * Tracks whether inputview is shown; shwpnlbtn flips it and swaps the arrow icon to match.
	 */
	private boolean isShowInput = true;
	private View inputview;
	private ImageButton shwpnlbtn;
	/**
	 * Comes from the data extra and is taken again from custVivApp in saveApp before sending.
	 */
	private long pitmid = 0;
	/**
	 * Detail row views in display order; each view's tag is the VivAgmDt it was built from, which
	 * saveApp reads back.
	 */
	private List<View> dtlst = new ArrayList<View>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.vvagmappui);
		initView();
		reset();
	}
	
	@Override
	public void initView(){
		setTitle("协议申请");
		setRightInfo(R.drawable.tjsq);
		mInflater = LayoutInflater.from(this);
		// The right title button opens the guide screen with gdinfo, which stays empty unless a
		// data extra supplied it.
		Button opttxt_right = (Button) findViewById(R.id.btn_commontitle_refresh);
		opttxt_right.setBackgroundResource(R.drawable.qyzy);
		opttxt_right.setVisibility(View.VISIBLE);
		opttxt_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showVivAppGuidUI(v.getContext(), gdinfo);
			}
		});
		
		qtytxt = (EditText)findViewById(R.id.qtyedt);
		qtyunittxt = (EditText)findViewById(R.id.qtyunitedt);
		startdattxt = getTextView(R.id.startdattv);
		daytxt = (EditText)findViewById(R.id.dayedt);
		feetxt = (EditText)findViewById(R.id.feeedt);
		feeunittxt = (EditText)findViewById(R.id.feeunitedt);
		infotxt = (EditText)findViewById(R.id.infoedt);
		picview = (SmartImageView)findViewById(R.id.posimg);
		inputview = findViewById(R.id.layout_input);  
		shwpnlbtn = (ImageButton)findViewById(R.id.shwpnlbtn);
		piclayout = (LinearLayout) findViewById(R.id.pic_layout);
		dtlayout = (LinearLayout)findViewById(R.id.dt_layout);
		// Cleared here so that reset, called right after, starts from an empty detail area.
		dtlayout.removeAllViews();
		
		// An existing application arrives as the serializable "data" extra; without it custVivApp
		// stays null and reset shows a blank form.
		if(hasExtra("data")){
			custVivApp = (VivAgmApp) this.getIntent().getSerializableExtra("data");
			gdinfo = custVivApp.gdinfo;
			pitmid = custVivApp.pitmid;
		}
		
		if(hasExtra("custid")){
			custid = this.getIntent().getLongExtra("custid", 0);
		}
		if(hasExtra("custnam")){
			custnam = this.getIntent().getStringExtra("custnam");
		}
		
		startdattxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setStartDate(startdattxt.getText().toString());
			}
		});
		daytxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEndDate(daytxt.getText().toString());
			}
		});
		
		picview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		infotxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		qtytxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the field still holds the default "0", selecting all of it on focus lets
				// typing replace it instead of appending.
				if(hasFocus){
					EditText txt = ((EditText)v);
					if("0".equals(txt.getText().toString())){
						txt.selectAll();
					}
				}
			}
		});
		
		shwpnlbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				isShowInput = !isShowInput;
				shwpnlbtn.setImageResource(isShowInput?R.drawable.icon_arrow_up_gray:R.drawable.icon_arrow_down_gray);
				inputview.setVisibility(isShowInput?View.VISIBLE:View.GONE);
			}
		});
		
		SmartImageView addimg = (SmartImageView)findViewById(R.id.add_img);
		addimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored photo mode picks the launcher: "usr" opens the app's own camera
				// screen, while "system" or any other value uses the system camera.
				String model = mAppctx.getProperty(mAppctx.getPhotomodel());
				if ("system".equals(model)) {
					startTakePicture();
				} else if ("usr".equals(model)) {
					takePhote();
				} else {
					startTakePicture();
				}
			}
		});
	}
	
	/**
	 * Offers camera or album in a dialog; a choice outside the two menu items shows a toast asking
	 * the user to choose again.
	 */
	public void showPosPicMenu(){
		new AlertDialog.Builder(VVAgmAppUI.this).setTitle("选择图片").setItems(menus, 
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:// 拍照
					startTakePicture();
					break;
				case 1:// 本地相册
					startAlbum();
					break;
				default:
					Toast.makeText(VVAgmAppUI.this, "请重新选择", Toast.LENGTH_LONG).show();
					break;
				}
				dialog.dismiss();
			}
		}).show();
	}
	
	@Override
	protected void handleRight() {
		saveApp();
	}
	
	/**
	 * Each check shows an alert, focuses the offending field and goes no further. The order is
	 * start date, end date, quantity, quantity unit, fee, fee unit, detail rows, then at least one
	 * picture. Only when all of them pass is the request sent.
	 */
	public void saveApp(){
		String str = startdattxt.getText().toString().trim();
		long vid = 0;
		Date startdat = null;
		if(StringUtils.isEmpty(str) || DATEHINT.equals(str)){
			showAlertDialog("温馨提示", "请选择日期！");
			startdattxt.requestFocus();
		} else {
			if(!StringUtils.isEmpty(str) && !DATEHINT.equals(str)){
				try {
					// A parse failure is only printed, leaving startdat null.
					startdat = this.sdf.parse(str);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
			
			Date enddat = null;
			str = daytxt.getText().toString().trim();
			if(StringUtils.isEmpty(str) || DATEHINT.equals(str)){
				showAlertDialog("温馨提示", "请选择日期！");
				daytxt.requestFocus();
			} else {
				if(!StringUtils.isEmpty(str) && !DATEHINT.equals(str)){
					try {
						enddat = this.sdf.parse(str);
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
				
				String qty = "0";
				str = qtytxt.getText().toString().trim();
				if(StringUtils.isEmpty(str)){
					showAlertDialog("温馨提示", "请输入数量！");
					qtytxt.requestFocus();
				} else {
					// Quantity and fee are kept as the typed strings; nothing here checks that
					// they are numeric.
					qty = StringUtils.isEmpty(str)?"0":str;
					String qtyunit = qtyunittxt.getText().toString().trim();
					if(StringUtils.isEmpty(qtyunit)){
						showAlertDialog("温馨提示", "请输入数量的单位！");
						qtyunittxt.requestFocus();
					} else {
						String fee = "0";
						str = feetxt.getText().toString().trim();
						if(StringUtils.isEmpty(str)){
							showAlertDialog("温馨提示", "请输入费用！");
							feetxt.requestFocus();
						} else {
							fee = StringUtils.isEmpty(str)?"0":str;
							String feeunit = feeunittxt.getText().toString().trim();
							if(StringUtils.isEmpty(feeunit)){
								showAlertDialog("温馨提示", "请输入费用的单位！例如 [元/月]。");
								feeunittxt.requestFocus();
							} else {
								String info = infotxt.getText().toString().trim();
								// Editing an existing record resends its vid; a new record keeps
								// vid 0.
								if(custVivApp != null){
									vid = custVivApp.vid;
									pitmid = custVivApp.pitmid;
								}
								List<BaseAgm> dts = new ArrayList<BaseAgm>();
								// Copies each row's field id, style code and order from its tag
								// and reads the text from that row's own itmedt. The first empty
								// row aborts the whole save.
								for(View v : dtlst){
									VivAgmDt dt = (VivAgmDt)v.getTag();
									BaseAgm agm = new BaseAgm();
									agm.fldid = dt.fldid;
									agm.pstycod = dt.pstycod;
									agm.ord = dt.ord;
									itmedt = (EditText)v.findViewById(R.id.itmedt);
									String fldstr = itmedt.getText().toString();
									if(StringUtils.isEmpty(fldstr)){
										showAlertDialog("温馨提示", "请填写协议明细项内容!");
										itmedt.requestFocus();
										return ;
									} else {
										agm.fldstr = fldstr;
									}
									dts.add(agm);
								}

								// Rebuilt on every save. Entries are keyed by file name, so two
								// files with the same name keep only the last one.
								picFiles = new HashMap<String, File>();
								boolean picflg = false;
								File file = null;
								StringBuffer picsb = new StringBuffer();
								for(VVPEPic picobj : custVivApp.getPics()){
									// picid above 0 marks a picture already on the server, sent by
									// id; picid 0 with a path marks a local capture, sent as a
									// file only if it exists and is non-empty.
									if(picobj.picid > 0){
										picsb.append(picobj.picid).append(",");
										picflg = true;
									}
									if(picobj.picid == 0 && !StringUtils.isEmpty(picobj.picurl)){
										file = new File(picobj.picurl);
										if(file.exists() && file.isFile() && file.length() > 0){
											picflg = true;
											picFiles.put(file.getName(), file);
										}
									}
								}
								if(!picflg){
									showAlertDialog("温馨提示", "请先拍照片!");
									return;
								}
								// Drops the trailing comma, e.g. ids 12 and 34 build "12,34," and
								// become "12,34"; with no server pictures the string stays empty.
								String picids = picsb.toString();
								if(picids.length() > 0){
									picids = picids.substring(0, picids.length() - 1);
								}
								String location = "";
								// Status "C" and an empty location and approval message are always
								// sent from this form.
								String apprsta = "C";
								String apprmsg = "";
								String itmnam = custVivApp.itmnam;
								// The action name must match the check in inflateContentViews,
								// which is where the reply is routed.
								new DataRequestTask(VVAgmAppUI.this,"saveVivAgmAppMsg").execute(
										vid,pitmid,custid,itmnam,sdf.format(startdat),sdf.format(enddat),
										fee,feeunit,qty,qtyunit,location,info,apprsta,apprmsg,picids,dts,picFiles,custnam,"0");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Safe to call again: clearing dtlayout and dtlst first keeps detail rows from being added
	 * twice.
	 */
	public void reset(){
		this.dtlayout.removeAllViews();
		this.dtlst.clear();
		if(custVivApp == null){
			setTitle("协议申请");
			qtytxt.setText("0");
			qtyunittxt.setText("箱");
			startdattxt.setText(DATEHINT);
			daytxt.setText(DATEHINT);
			feetxt.setText("0");
			feeunittxt.setText("元/月");
			infotxt.setText("");
			picview.setBackgroundColor(Color.parseColor("#ffffff"));
			picview.setImageDrawable(null);
		} else {
			setTitle(custVivApp.itmnam);
			qtytxt.setText(custVivApp.qty);
			qtyunittxt.setText(custVivApp.qtyunit);
			startdattxt.setText(custVivApp.startdat == null?DATEHINT:sdf.format(custVivApp.startdat));
			daytxt.setText(custVivApp.enddat == null?DATEHINT:sdf.format(custVivApp.enddat));
			feetxt.setText(custVivApp.fee);
			feeunittxt.setText(custVivApp.feeunit);
			infotxt.setText(custVivApp.info);
			// The first picture is shown in the preview only when the list holds two or more; with
			// one or none the preview is blanked.
			if(custVivApp.getPics().size() > 1){
				showPicture(custVivApp.getPics().get(0));
			} else {
				picview.setBackgroundColor(Color.parseColor("#ffffff"));
				picview.setImageDrawable(null);
			}
			View v = null;
			for(VivAgmDt dt : custVivApp.getDts())
			{
				// One row per VivAgmDt, in the order getDts returns them, with the field name as
				// its title.
				v = mInflater.inflate(R.layout.vvagm_item, null);
				TextView titletv = (TextView)v.findViewById(R.id.title_tv);
				titletv.setText(dt.fldnam);
				this.itmedt = (EditText)v.findViewById(R.id.itmedt);
				// Sets the keyboard type from the field's style code before any prefilled value is
				// written.
				PubUtil.setInputTypeByFldSty(this.itmedt, dt.fldsty);
				if(!StringUtils.isEmpty(dt.fldval)){
					this.itmedt.setText(dt.fldval);
				}
				// 获取得到焦点进行string消除
				itmedt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// v is the focused EditText itself, and a view's findViewById returns the
						// view when its own id matches, so itmedt now points at the row that
						// gained focus. That row's text, including any prefilled fldval, is then
						// cleared.
						itmedt = (EditText)v.findViewById(R.id.itmedt);
						if(itmedt.hasFocus()){
							itmedt.setText("");
						}
					}
				});
				// The tag is how saveApp maps a row view back to its field definition.
				v.setTag(dt);
				dtlst.add(v);
				dtlayout.addView(v);
			}
		}

		// Marks the picture as changed when the loaded record has no stored pictures but does
		// carry a picture url.
		if(custVivApp != null && custVivApp.piccnt == 0 && !StringUtils.isEmpty(custVivApp.picurl)){
			isPosImgChanged = true;
		} else {
			isPosImgChanged = false;
		}
		// Delete buttons are always enabled here; if custVivApp is null the strip is just left
		// empty.
		refreshPics(true);
	}
	
	@Override
	public void inflateContentViews(Object rspData,String act) {
		// Success shows the server message and closes the screen; failure shows the message and
		// keeps the form open for another try.
		if("saveVivAgmAppMsg".equals(act)){
			if(rspData instanceof Result){
				Result result = (Result)rspData;
				if(result.isSuccessful()){
					showLongToast(result.getMsg());
					finish();
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
	}
	
	/** 创建照片名称 */
	private String getPhotoFileName() {
		// Names have one-second resolution, so two captures within the same second get the same
		// file name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	/** 处理选择图片结果赋值给图片显示控件 */
	private void setPicToView(Intent picdata) {
		// A null intent means the image was written to tempFile, so it is read from there.
		if (picdata == null) {
			picview.setImageURI(Uri.fromFile(tempFile));
			picview.setDrawingCacheEnabled(true);
			// Copies the view's drawing cache into curSelBitmap while caching is on, then turns
			// caching off again.
			curSelBitmap = Bitmap.createBitmap(picview.getDrawingCache());
			picview.setDrawingCacheEnabled(false);
			isPosImgChanged = true;
		} else {
			Bundle bundle = picdata.getExtras();
			Uri uri = picdata.getData();
			if (uri != null) {
				picview.setImageURI(uri);
				picview.setDrawingCacheEnabled(true);
				curSelBitmap = Bitmap.createBitmap(picview.getDrawingCache());
				picview.setDrawingCacheEnabled(false);
				isPosImgChanged = true;
			} else if (bundle != null) {
				curSelBitmap = (Bitmap) bundle.getParcelable("data");
				picview.setImageBitmap(curSelBitmap);
				isPosImgChanged = true;
			}
		}
	}

	/** 从相册中选择 */
	private void startAlbum() {
		// Asks any picker for images from external storage; the result comes back under
		// PHOTO_REQUEST_GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}
	
	/** 调用内置相机 */
	public void takePhote(){
		Intent intent = new Intent(this, TakePhoteActivity.class);
		// Builds the output path the same way as startTakePicture and passes it to
		// TakePhoteActivity as EXTRA_OUTPUT.
		picFile = Environment.getExternalStorageDirectory().toString() + "/" +ApiConst.APP_DIR + "/picture/" + this.getPhotoFileName();
		tempFile = new File(picFile);
		Uri uri = Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}
	
	/** 调用系统相机 */
	private void startTakePicture() {
		// Without mounted external storage there is nowhere to write the photo, so only a toast is
		// shown.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(VVAgmAppUI.this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			picFile = Environment.getExternalStorageDirectory() + "/" + ApiConst.APP_DIR + "/picture/" + getPhotoFileName();
			tempFile = new File(picFile);
			intent.putExtra("autofocus", true); // 自动对焦
			intent.putExtra("fullScreen", false); // 全屏
			intent.putExtra("showActionIcons", false);
			
			// The folder is created and an empty file made in advance. If the camera writes
			// nothing, the file stays zero bytes and addPictuer skips it.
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so a cancelled capture still reaches addPictuer, which
		// ignores missing or empty files.
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
			this.addPictuer(picFile);
			break;
		case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
			if (data != null){
				setPicToView(data);
			}
			break;
		case PHOTO_REQUEST_CUT:// 返回的结果
			if (data != null){
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 裁剪
	 * 
	 * @param uri
	 * @param size
	 */
	@SuppressWarnings("static-access")
	private void startPhotoZoom(Uri uri, int size) {
		// Requests a square crop of size by size pixels. With return-data the bitmap comes back in
		// the extras, so setPicToView takes its bundle branch.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX,aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX, outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, this.PHOTO_REQUEST_CUT);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.vvpos_app_ui, menu);
		return true;
	}
	
	public void setStartDate(String initdatestr){
		// Opens the picker at the date in the text, or at today when it is the placeholder or
		// fails to parse. Calendar months are zero-based, like the picker's, so no adjustment is
		// needed either way.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date curdate = new Date();
		if(!StringUtils.isEmpty(initdatestr) && !DATEHINT.equals(initdatestr)){
			try {
				curdate = this.sdf.parse(initdatestr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		calendar.setTime(curdate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerExtDialog dp = new DatePickerExtDialog(this, 
			new DatePickerDialog.OnDateSetListener(){
				// 点击OK按钮的监听器
				public void onDateSet(
						DatePicker dp,int year,int month,int dayOfMonth) {
					// Only year, month and day are replaced; the time of day is dropped because
					// the format keeps only the date.
					Calendar calendar = Calendar.getInstance(Locale.CHINA);
			        calendar.set(Calendar.YEAR,year); // 设置年份
			        calendar.set(Calendar.MONTH,month); // 设置月份
			        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth); // 设置天数
			        startdattxt.setText(sdf.format(calendar.getTime()));
				}
			},year, month, day);
		dp.getDialog().show();
	}
	
	/** 显示图片 */
	public void showPicture(VVPEPic picObj){
		// picid 0 means a local file loaded by path; any other id loads the full image from its
		// server url with loading and failure drawables.
		if(picObj.picid == 0){
			picview.setImageURI(Uri.fromFile(new File(picObj.picurl)));
		} else {
			picview.setImageUrl(ImageUtils.getImageHttpUrl(picObj.picurl),R.drawable.photo100_fail,R.drawable.photo100_loading);
		}
	}
	
	/** 添加图片 */
	public void addPictuer(String picfile){
			try {
					File file = new File(picfile);
					// Missing, non-regular or empty files are ignored and nothing is added to the
					// list.
					if(!file.exists() || (!file.isFile()) || file.length() == 0){
							return;
					}
					DisplayMetrics dm = getResources().getDisplayMetrics();
					int w = dm.widthPixels;
					int h = dm.heightPixels;
					// Caps the longer side at 1000 while keeping the aspect ratio. A 1080x1920
					// portrait screen gives w = (int)(1000.0*1080/1920) = 562 and h = 1000. A
					// 1920x1080 landscape screen gives h = 1000*1080/1920 = 540 and w = 1000.
					if(h > 1000 && h > w){
							w = (int)(1000.0 * w / h);
							h = 1000;
					} else if (w > 1000){
							h = 1000 * h / w;
							w = 1000;
					}
					try {
						ImageUtils.saveAsThumbnail(picfile,w,h);
					} catch (AppException e) {
						// A thumbnail failure only prints a message; the picture is still added
						// below.
						System.out.print("图片过大请调整照片大小重新拍照");
					}
			} catch (IOException e) {
					e.printStackTrace();
			}
			VVPEPic picobj = new VVPEPic();
			picobj.picid = 0;
			picobj.picurl = picfile;
			// New captures go to the front, so the newest picture is shown first in the strip.
			this.custVivApp.getPics().add(0,picobj);
			this.refreshPics(true);
	}
	
	/** 刷新图片列表 */
	public void refreshPics(final boolean isDelete){
			// Views are rebuilt from scratch each time, so positions stored in the tags always
			// match the current list.
			piclayout.removeAllViews();
			if(this.custVivApp == null){
					return;
			}
			for(int i = 0;i < this.custVivApp.getPics().size();i++){
					final VVPEPic obj = this.custVivApp.getPics().get(i);
					View v = mInflater.inflate(R.layout.vvagmapp_pic_item, null);
					SmartImageView posimg = (SmartImageView)v.findViewById(R.id.posimg);
					ImageView delbtn = (ImageView)v.findViewById(R.id.delpic_img);
					// The delete button carries its list position; removing an item and rebuilding
					// gives every later item a fresh index.
					delbtn.setTag(new Integer(i));
					delbtn.setVisibility(isDelete?View.VISIBLE:View.GONE);
					if(obj.picid == 0){
							// Local pictures are decoded into a 75x75 thumbnail; server pictures
							// load a smaller url variant.
							posimg.setImageBitmap(ImageUtils.genThumbnail(obj.picurl,75,75));
					} else {
							posimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl),R.drawable.photo100_fail,R.drawable.photo100_loading);
					}
					//设置tag
					posimg.setTag(obj);
					posimg.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								VVPEPic obj = (VVPEPic)v.getTag();
								showPicture(obj);
						}
					});
					delbtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
								final Integer pos = (Integer)v.getTag();
								if(isDelete)
								{
									new AlertDialog.Builder(VVAgmAppUI.this).setTitle("温馨提示")
									.setMessage("你真的要删除该生动化执行的图片吗?")
									.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
													// The bounds check keeps a position from an older
													// strip from removing the wrong index or throwing.
													if(pos > -1 && pos < custVivApp.getPics().size()){
															custVivApp.getPics().remove(pos.intValue());
													}
													// 清空list后重载,刷新明细
													refreshPics(isDelete);
											}
									})
									.setNegativeButton(android.R.string.cancel, null).show();		
								}
						}
					});
					piclayout.addView(v);
			}
	}
	
	/**
	 * Works like setStartDate but writes the chosen date into daytxt.
	 */
	public void setEndDate(String initdatestr){
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date curdate = new Date();
		if(!StringUtils.isEmpty(initdatestr) && !DATEHINT.equals(initdatestr)){
			try {
				curdate = this.sdf.parse(initdatestr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		calendar.setTime(curdate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerExtDialog dp = new DatePickerExtDialog(this, 
			new DatePickerDialog.OnDateSetListener(){
				// 点击OK按钮的监听器
				public void onDateSet(
						DatePicker dp,int year,int month,int dayOfMonth) {
					Calendar calendar = Calendar.getInstance(Locale.CHINA);
			        calendar.set(Calendar.YEAR,year); // 设置年份
			        calendar.set(Calendar.MONTH,month); // 设置月份
			        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth); // 设置天数
			        daytxt.setText(sdf.format(calendar.getTime()));
				}
			},year, month, day);
		dp.getDialog().show();
	}
	
}
