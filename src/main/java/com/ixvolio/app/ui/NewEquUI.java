/*
 * Screen for recording a newly found asset for a customer: the user enters an asset number, an
 * optional amount and a description, picks a model from a dictionary list, and attaches photos
 * before submitting. The customer code and id arrive as intent extras. Photos come from the system
 * camera or an in-app activity, and both write to a timestamped file. Its path is kept in
 * picFilename, which also survives recreation, so onActivityResult can find the photo, shrink it
 * and prepend it to pics. refreshPics rebuilds the thumbnail strip from pics. publish checks the
 * fields and requires at least two photos, then sends a saveEquAppMsg request whose reply comes
 * back through inflateContentViews.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.PubDict;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewEquUI extends CommonBaseActivity
{
	
	@BindView(R.id.equmod_tv) TextView equmodTv;
	@BindView(R.id.equmod_txt) TextView equmodTxt;
	@BindView(R.id.ind_tv) TextView indTv;
	@BindView(R.id.equnum_tv) TextView equnumTv;
	@BindView(R.id.equnum_txt) EditText equnumTxt;
	@BindView(R.id.equamt_tv) TextView equamtTv;
	@BindView(R.id.equamt_txt) EditText equamtTxt;
	@BindView(R.id.layout_content) LinearLayout layoutContent;
	@BindView(R.id.add_img) SmartImageView addImg;
	@BindView(R.id.imageView1) ImageView imageView1;
	@BindView(R.id.img_01) SmartImageView img01;
	@BindView(R.id.pic_layout) LinearLayout picLayout;
	@BindView(R.id.hsv)   HorizontalScrollView hsv;
	@BindView(R.id.layout_img) RelativeLayout layoutImg;
	@BindView(R.id.l1) LinearLayout l1;
	@BindView(R.id.equtype) TextView equtype;
	@BindView(R.id.equshuoming) EditText equshuoming;

	/**
	 * Request code shared by both capture paths and matched in onActivityResult.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO    = 1; //拍照
	private static final int PHOTO_REQUEST_GALLERY     = 2; //从相册中选择
	private static final int PHOTO_REQUEST_CUT          = 3; // 剪切
	
	private Button  titleLeftBtn,titleOkBtn;
	private TextView tvTitle;
	private LayoutInflater  mInflater;
	private String custcod;
	private long   custid;
	private String equnum,equamt,modtxt,info;
	private File tempFile = null;
	/**
	 * Attached photos, newest first; each entry's picurl is a local file path, and picid is set to
	 * 0 when the entry is added here.
	 */
	private List<VVPEPic> pics=new ArrayList<>();
	/**
	 * Path of the photo being captured; it is set before the camera starts and read when the
	 * result returns.
	 */
	private String picFilename=null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faxianequ);
		ButterKnife.bind(this);
		custcod = getIntent().getStringExtra("custcod");
		custid  = getIntent().getLongExtra("custid", 0);
		// Restores the pending capture path when the activity is recreated while the camera is
		// open, so the returned photo can still be found.
		if(savedInstanceState != null)
			picFilename = savedInstanceState.getString("picFilename");
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("picFilename", picFilename);
	}

	@Override
	public void initView()
	{
		super.initView();
		titleOkBtn   = (Button) findViewById(R.id.title_ok_btn);
		titleLeftBtn = (Button) findViewById(R.id.title_left_btn);
		tvTitle      = (TextView) findViewById(R.id.tv_title);
		titleOkBtn.setVisibility(View.VISIBLE);
		titleLeftBtn.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("发现资产");
		mInflater	 =	LayoutInflater.from(this);
		// Loads the model choices before any click can open the model menu.
		initEquCorectOption();
		titleLeftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NewEquUI.this.finish();
			}
		});
		addImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showImgMenu();
			}
		});
		titleOkBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				publish();
			}
		});
		equmodTxt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShowCrtMenu();
			}
		});
	}

	@Override
	public void inflateContentViews(Object rspData, final String act) {	
		super.inflateContentViews(rspData, act);
		// Only the saveEquAppMsg reply is handled. On success the screen closes; in offline mode
		// it first shows the result's own message briefly instead of the fixed success text. On
		// failure the screen stays open and shows the error message.
		if ("saveEquAppMsg".equals(act) && (rspData instanceof Result) ) {
			Result res = (Result) rspData;
			if (res.isSuccessful()) {
				if(mAppctx.isOffLineMode(custid))
					showShortToast(res.getMsg());
				else
					showLongToast("保存成功！");
				finish();
			} else {
				showLongToast(res.getMsg());
			}
		}
	}

	public void publish()
	{
		equnum = equnumTxt.getText().toString();
		// The model value sent is the dictionary key chosen in ShowCrtMenu, not the label shown in
		// equmodTxt; it stays empty until a choice is made.
		modtxt = modcod;
		info   = equshuoming.getText().toString();
		equamt = equamtTxt.getText().toString();
		if(StringUtils.isEmpty(equnum)) {
			showAlertDialog("温馨提示", "请输入资产号");
			equnumTxt.requestFocus();
			return ;
		}
		if(StringUtils.isEmpty(modtxt)) {
			showAlertDialog("温馨提示", "请输入资产型号！");
			equmodTxt.requestFocus();
			return;
		}
		// An empty amount is sent as 0; an empty asset number or model stops the submission with a
		// dialog.
		if(StringUtils.isEmpty(equamt)){
			equamt="0";
		}
		// Photos are keyed by file name, so two entries with the same name collapse into one and
		// can then fail the two-photo minimum.
		Map<String, File> picFiles=new HashMap<String, File>();
		boolean picflg=false;
		for(VVPEPic picobj : pics)
		{
			File file=new File(picobj.picurl);
			picflg = true;
			picFiles.put(file.getName(), file);
		}
		if(!picflg){
			showAlertDialog("温馨提示", "请先拍照片!");
			return ;
		}
		if(picFiles.size()<2){
			showAlertDialog("温馨提示", "至少两张照片！");
			return ;
		}
		// Arguments are positional for the saveEquAppMsg request: number, model key, amount,
		// description, customer code, customer id and the photo map.
		new DataRequestTask(this, "saveEquAppMsg").execute(equnum,modtxt, equamt,info,custcod,custid,picFiles);
	}
	@Override
	protected void handleRight() {
		publish();
	}
	/**
	 * Rebuilds the strip from scratch, inflating one item per photo. Each delete button's tag
	 * holds its index at build time; the index stays in step because every removal rebuilds the
	 * strip. With isDelete false, delete buttons are hidden and clicks on them do nothing.
	 */
	public void refreshPics(boolean isDelete){
		picLayout.removeAllViews();
		int picCount=0;
		for(int i=0;i<pics.size();i++){
			final VVPEPic obj=pics.get(i);
			final boolean isDeletePic= isDelete;
			picCount++;
			View v=mInflater.inflate(R.layout.vvagmapp_pic_item, null);
			SmartImageView posimg=(SmartImageView) v.findViewById(R.id.posimg);
			ImageView delbtn=(ImageView) v.findViewById(R.id.delpic_img);
			delbtn.setTag(new Integer(i));
			delbtn.setVisibility(isDelete?View.VISIBLE:View.GONE);
			posimg.setImageBitmap(ImageUtils.genThumbnail(obj.picurl, 75,75));
			posimg.setTag(obj);
			posimg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
	        		VVPEPic obj=(VVPEPic)v.getTag();
	        		showPicture(obj);
				}
			});
			delbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final int pos=(Integer)v.getTag();
					if(isDeletePic){
					new AlertDialog.Builder(NewEquUI.this)
					.setTitle("温馨提示")
					.setMessage("你真的要删除发布的图片吗?")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which) {
							// The bounds check guards against the list having changed between
							// building the strip and confirming the dialog.
							if(pos>-1 && pos<pics.size())
								pics.remove(pos);
							refreshPics(isDeletePic);
						}						
					}).setNegativeButton(android.R.string.cancel, null).show();
					}
				}
			});
			picLayout.addView(v);
		}
		// The add button hides once two photos are attached: with 0 or 1 photos it stays visible,
		// and with 2 it is hidden until one is deleted.
		addImg.setVisibility(picCount<2 ?View.VISIBLE:View.GONE);				
	 }
	
	
	/**
	 * Resizes the photo file to the screen size, scaled so neither side goes past 1000 pixels. It
	 * then prepends the photo and refreshes the strip with delete buttons shown. The photo is
	 * added even when resizing fails.
	 */
	public void addPictuer(String picfile)
	{
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int h_width  = dm.widthPixels;
			int h_height = dm.heightPixels;
			int gw_width = 1000;
			int gw_height = 1000;
			// Example: a 1080x1920 portrait screen gives width 1080*1000/1920 = 562 and height
			// 1000. A 1920x1080 landscape screen skips this branch and gets 1000x562 below. An
			// 800x600 screen is left unchanged.
			if(h_height>gw_height  && h_height>h_width )
			{
				h_width  = (int)(h_width*gw_height/h_height);
				h_height =  gw_height;
			}
			else if(h_width>gw_width)
			{
				h_height  = (int)(h_height*gw_width/h_width);
				h_width =  gw_width;
			}
			try {
				ImageUtils.saveAsThumbnail(picfile, h_width, h_height);
			} catch (AppException e) {
				System.out.print("图片过大请调整照片大小重新拍照");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		final VVPEPic picobj=new VVPEPic();
		picobj.picid =0;
		picobj.picurl=picfile;
		pics.add(0,picobj);
		refreshPics(true);
	 }
	
	/**
	 * Needs mounted external storage. It creates the target directory and an empty file, then has
	 * the system camera write the full-size image there through EXTRA_OUTPUT.
	 */
	private void startTakePicture() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //"android.media.action.IMAGE_CAPTURE"
		picFilename=Environment.getExternalStorageDirectory()+"/"+ApiConst.APP_DIR+"/picture/"+getPhotoFileName();
		tempFile = new File(picFilename);
		intent.putExtra("autofocus",true);
		intent.putExtra("fullScreen", false);
		intent.putExtra("showActionIcons", false);
		if(!tempFile.getParentFile().exists()) tempFile.getParentFile().mkdirs();
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
		
	}
	/**
	 * Capture path through TakePhoteActivity; it only passes the target URI and does not create
	 * the directory or the file itself.
	 */
	public void takePhote()
	{
		Intent intent = new Intent(this, TakePhoteActivity.class);
		picFilename = Environment.getExternalStorageDirectory().toString()+"/"+ApiConst.APP_DIR+"/picture/"+getPhotoFileName();
		tempFile 	= new File(picFilename);
		Uri uri = Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}
	/**
	 * Names have one-second resolution, so two captures within the same second reuse one path.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis()); 
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss"); 
		return dateFormat.format(date) + ".jpg"; 
	}
	
	public void showPicture(final VVPEPic picObj)
	{
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO: // 当选择拍照时调用
				if(resultCode == RESULT_OK)
				{
					// If the camera left the file empty but returned a bitmap in the data extra,
					// that bitmap is written to the file as JPEG at quality 100 before the photo
					// is added. If no bitmap came back, the capture is dropped.
					File file=new File(picFilename) ;
					if(data != null && file.length() == 0) {
						Bitmap bitmap = data.getParcelableExtra("data");
						if(bitmap==null) return;
						try {
							FileOutputStream fos = new FileOutputStream(file);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
					addPictuer(picFilename);
				}
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void showImgMenu()
	{
		// Photo mode comes from an app property: usr picks the in-app camera, while system or any
		// other value picks the system camera.
		String model=mAppctx.getProperty(mAppctx.getPhotomodel());
		if("system".equals(model)){
			startTakePicture();
		}else if("usr".equals(model)){
			takePhote();
		}else{
			startTakePicture();
		}
	}
	
	private List<PubDict> modlist=new ArrayList<>();
	private   String modcod="";
	
	public void initEquCorectOption()
	{
		modlist=DBHelper.getInstance(this).getDictLst("equmsg.modcod");
	}
	/**
	 * Lists the model labels as single choices, with the current key preselected, or nothing
	 * selected (index -1) when no model has been chosen yet. Picking an item stores its key and
	 * label and closes the dialog.
	 */
	public void ShowCrtMenu()
	{
		String  itms[] = new String[modlist.size()];
		int itmpos=-1;
		for(int i=0;i<modlist.size();i++){
			PubDict dto=modlist.get(i);
			itms[i] = dto.fldtxt;
			if(dto.fldkey.equals(modcod))
				itmpos=i;
		}
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle("选择资产型号")
			.setSingleChoiceItems(itms, itmpos,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							 NewEquUI.this.modcod = modlist.get(which).fldkey;
							 NewEquUI.this.equmodTxt.setText(modlist.get(which).fldtxt);
						     dialog.dismiss();
						}
				  }).create();
		dialog.show();
	}

}
