/*
 * Screen for maintaining one record identified by ecid. It reads ids and display values from the
 * launching Intent, then either shows those values when offline or fetches the record, and lets
 * the user pick a confirmation code and a repair type from local dictionary lists. Photos come
 * from the system camera or TakePhoteActivity. The path is stored in picfile before launch;
 * onActivityResult shrinks the file and puts a new ChckPic at the front of chckdto's list, which
 * refreshPics redraws. handleRight uploads new photos with both codes and notes, and replies
 * arrive in inflateContentViews, matched by action name.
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
import butterknife.OnClick;

import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.BaseToPic;
import com.ixvolio.app.bean.ChckPic;
import com.ixvolio.app.bean.Chckhist;
import com.ixvolio.app.bean.EcWeihu;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.PubDict;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.EcweihuResult;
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

public class EquWeihuUI extends CommonBaseActivity {

	private Button titleLeftBtn;
	private Button titleOkBtn;
	private TextView tvTitle;
	/**
	 * Request code shared by both capture paths; onActivityResult does not check it.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	/**
	 * Absolute path of the photo being captured, set just before the capture activity starts and
	 * read back in onActivityResult, so only the latest capture is handled.
	 */
	private String picfile="";
	/**
	 * Stays true within this class, so each thumbnail shows a delete button and the delete prompt
	 * is always offered.
	 */
	private boolean isDelete = true;
	private File cur_tempFile = null;

	/**
	 * Owns the photo list shared by addPictuer, refreshPics, the delete dialog and handleRight.
	 */
	private Chckhist chckdto = new Chckhist();

	private LayoutInflater mInflater = null;

	/**
	 * Record id from the Intent, -1 if absent; sent with both the fetch and the save.
	 */
	private long ecid = 0;
	/**
	 * -1 when the Intent carries no callstep, which disables the confirmation picker in initView.
	 */
	private int callstep;
	private String modtxt;
	private String equnum;
	private double equamt;

	private int position;
	private String crtmsg;
	private String repmsg;

	private EcWeihu ecweihu = new EcWeihu();

	private List<PubDict> corlst = new ArrayList<PubDict>();
	private List<PubDict> replst = new ArrayList<PubDict>();

	private int cur_pos = -1;
	private long custid;
	private String custcod = "";
	/**
	 * Dictionary keys chosen in the two pickers; empty means nothing chosen. Saving requires
	 * crtcod but accepts an empty repcod.
	 */
	private String crtcod = "";
	private String repcod = "";

	/**
	 * File name to file for the photos to upload, rebuilt on each save; files with the same name
	 * share one entry.
	 */
	private Map<String,File> picFiles;
	
	/**
	 * From the Intent, default true; false shows the Intent values instead of fetching the record.
	 */
	private boolean online = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weihuequ);
		// Binding must follow setContentView so the views exist, and initView below relies on the
		// bound fields.
		ButterKnife.bind(this);
		ecid = getIntent().getLongExtra("ecid", -1);
		custcod = getIntent().getStringExtra("custcod");
		callstep = getIntent().getIntExtra("callstep", -1);
		position = getIntent().getIntExtra("position", 0);
		online = getIntent().getBooleanExtra("online", true);
		modtxt = getIntent().getStringExtra("modtxt");
		equnum = getIntent().getStringExtra("equnum");
		equamt = getIntent().getDoubleExtra("amt", 0);
		custid=getIntent().getLongExtra("custid", 0L);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		titleOkBtn = (Button) findViewById(R.id.title_ok_btn);
		titleLeftBtn = (Button) findViewById(R.id.title_left_btn);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		titleOkBtn.setVisibility(View.VISIBLE);
		titleLeftBtn.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("资产维护");
		titleLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mInflater = LayoutInflater.from(this);
		addImg.setOnClickListener(piclistener);
		indTv.setText("" + position);
		// Dictionary lists are loaded here, before any picker can open.
		initEquCorectOption();
		initEquRepOption();
		titleOkBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				handleRight();// 保存
				
			}
			
		});
		// The binding's setOnClickListener made the row clickable; turning that off here, after
		// binding, is what blocks the confirmation picker when no callstep was passed.
		if(callstep!=-1){
			crtlayout.setClickable(true);
		}else{
			crtlayout.setClickable(false);
			showLongToast("需要签到才能进行资产确认！");
		}
		// Offline shows the Intent values; online starts an async fetch whose reply arrives in
		// inflateContentViews.
		if (!online) {
			ShowOffData();
		} else {
			initData();
		}
	}

	public void initData() {
		// The action name must match the branch in inflateContentViews.
		new DataRequestTask(this, "findEqumsgById").execute(ecid);
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		super.inflateContentViews(rspData, act);
		// Replies are told apart by action name, and a reply of an unexpected type is ignored.
		if ("findEqumsgById".equals(act)) {
			if (rspData instanceof EcweihuResult) {
				EcweihuResult result = (EcweihuResult) rspData;
				if (result.isSuccessful()) {
					ShowNewData(result.getEcweihu());
				} else {
					showLongToast(result.getMsg());
				}
			}
		}else if("saveEquChckRepMsg".equals(act)){
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					// On success the screen closes. When mAppctx reports offline mode for custid,
					// the reply's message is shown instead of the fixed text.
					if(mAppctx.isOffLineMode(custid))
						showShortToast(result.getMsg());
					else
						showLongToast("保存成功！");
					finish();
				}else{
					showLongToast(result.getMsg());
				}
			}
		}
	}

	@Override
	protected void handleRight() {
		// The map is rebuilt on each press, so an earlier rejected attempt leaves nothing behind.
		picFiles = new HashMap<String, File>();
		List<BaseToPic> pics=new ArrayList<BaseToPic>();
		StringBuffer picsb = new StringBuffer();
		
		for (ChckPic picobj : chckdto.getChkpiclst()) {
			// Photos with a positive picid are already on the server and are not uploaded.
			if (picobj.picid > 0) {
				picsb.append(picobj.picid).append(",");
			}
			// Only local photos (picid 0 with a path) go into picFiles. An empty file aborts the
			// whole save with a prompt to take the photo.
			if (picobj.picid == 0 && !StringUtils.isEmpty(picobj.picurl)) {
				File file = new File(picobj.picurl);
				picFiles.put(file.getName(), file);
				BaseToPic bpic = new BaseToPic();
				bpic.filename = file.getName();
				bpic.pstycod = picobj.pstycod;
				pics.add(bpic);
				if(file.length()==0){
					showAlertDialog("温馨提示", "请拍照片！");
					return;
				}
			}
		}
		// Counts only new local photos: one server photo plus one new photo gives a size of 1 and
		// is rejected.
		if (picFiles.size() <2) {
			showAlertDialog("温馨提示", "至少两张照片！");
			return;
		} else {
			crtmsg=equshuoming.getText().toString();
			repmsg=errowshuoming.getText().toString();
			// Checked after the photo rule, so with too few photos the user sees that prompt
			// first.
			if(crtcod.equals("")){
				showAlertDialog("提示", "请先进行资产确认。");
				return;
			}
			// Argument order is the save request's contract; repcod and repmsg may be empty.
			new DataRequestTask(this, "saveEquChckRepMsg").execute(custcod,ecid,
					crtcod,crtmsg,repcod,repmsg,custid,picFiles);
		}
	}

	/**
	 * Records the tapped view's tag as the photo type, then picks the capture path from the
	 * configured photo model: "usr" opens the in-app capture, while "system" or any other value
	 * opens the system camera.
	 */
	View.OnClickListener piclistener = new View.OnClickListener() {

		public void onClick(View v) {
			cur_pstycod = (String) v.getTag();
			String model = mAppctx
					.getProperty(mAppctx.getPhotomodel());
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
	 * Copied onto each ChckPic that addPictuer creates.
	 */
	private String cur_pstycod;

	/**
	 * Keeps the fetched record and shows its model text, number and amount, with the amount
	 * followed by the currency unit.
	 */
	private void ShowNewData(EcWeihu data) {
		ecweihu = data;
		equmodTxt.setText(ecweihu.modtxt);
		equnumTxt.setText(ecweihu.equnum);
		equamtTxt.setText(ecweihu.equamt + "元");
	}

	private void ShowOffData() {
		equmodTxt.setText(modtxt);
		equnumTxt.setText(equnum);
		equamtTxt.setText(equamt + "元");
	}

	/**
	 * Names have one-second resolution, in the form IMG_yyyyMMdd_HHmmss.jpg.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void startTakePicture() {
		// Requires mounted external storage; otherwise only a toast is shown and picfile keeps its
		// previous value.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			picfile = Environment.getExternalStorageDirectory()
					.toString()
					+ "/"
					+ ApiConst.APP_DIR
					+ "/picture/"
					+ getPhotoFileName();
			cur_tempFile = new File(picfile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("autofocus", true); 
			intent.putExtra("fullScreen", false);
			intent.putExtra("showActionIcons", false);
			// Creates the picture folder and an empty file first so the camera can write to the
			// URI passed in EXTRA_OUTPUT. An IOException is printed and capture still starts.
			if(!cur_tempFile.getParentFile().exists()){
				cur_tempFile.getParentFile().mkdirs();
			}
			try {
				cur_tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(cur_tempFile));
			startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
		} else {
			Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the same kind of path as startTakePicture but without the storage check or folder
	 * creation. It passes the path under the "output" key, which is the key
	 * MediaStore.EXTRA_OUTPUT uses.
	 */
	public void takePhote() {
		Intent intent = new Intent(this, TakePhoteActivity.class);
		picfile = Environment.getExternalStorageDirectory()
				.toString()
				+ "/"
				+ ApiConst.APP_DIR
				+ "/picture/"
				+ getPhotoFileName();
		cur_tempFile = new File(picfile);
		Uri uri = Uri.fromFile(cur_tempFile);
		intent.putExtra("output", uri);
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so a cancelled capture adds nothing.
		if (resultCode == -1) {
			File picFile = new File(picfile);
			// When nothing was written to the file but the result carries a bitmap under "data",
			// that bitmap is saved there as a full-quality JPEG. With no bitmap, the method
			// returns without adding a photo.
			if (data != null && picFile.length() == 0) {
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap == null)
					return;
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(picFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			// Runs for any request code, using the path stored before launch.
			addPictuer(picfile);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void addPictuer(String picfile) {
		try {
			// Target size follows the screen with the longest side capped at 1000 pixels. A
			// 1080x1920 screen gives 562x1000 (1000.0*1080/1920 = 562.5, truncated). A 1920x1080
			// screen gives 1000x562 through the second branch, because its height is not greater
			// than its width.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			int height = dm.heightPixels;

			// 最长边缩放到1000像素以内
			if (height > 1000 && height > width) {
				width = (int) (1000.0 * width / height);
				height = 1000;
			} else if (width > 1000) {
				height = height * 1000/width;
				width = 1000;
			}

			// Resize failures are ignored, and the photo is still added to the list.
			try {
				ImageUtils.saveAsThumbnail(picfile, width,
						height);

			} catch (AppException e) {
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		ChckPic picobj = new ChckPic();
		picobj.picid = 0;
		picobj.picurl = picfile;
		picobj.pstycod = cur_pstycod;

		// Inserted at index 0 so the newest photo appears first.
		chckdto.getChkpiclst().add(0, picobj);
		refreshPics();

	}

	public void refreshPics() {
		refreshPics(picLayout);
	}

	/**
	 * Clears and rebuilds every item from the list, which is why it is called after each add and
	 * each delete.
	 */
	public void refreshPics(LinearLayout piclayout) {
		piclayout.removeAllViews();
		int count = 0;
		for (int i = 0; i < chckdto.getChkpiclst().size(); i++) {
			ChckPic picObj = chckdto.getChkpiclst().get(i);
			count += 1;
			View itemView = mInflater.inflate(R.layout.vvagmapp_pic_item, null);

			SmartImageView posimg = (SmartImageView) itemView
					.findViewById(R.id.posimg);
			ImageView delbtn = (ImageView) itemView
					.findViewById(R.id.delpic_img);
			delbtn.setTag(picObj);
			delbtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
			posimg.setScaleType(ImageView.ScaleType.FIT_XY);
			// Server photos load by URL with failure and loading drawables; local ones are decoded
			// into a 75x75 thumbnail.
			if (picObj.picid > 0) {
				posimg.setImageUrl(
						ImageUtils.getMinImageHttpUrl(picObj.picurl),
						R.drawable.photo100_fail, R.drawable.photo100_loading);
			} else {
				posimg.setImageBitmap(ImageUtils.genThumbnail(picObj.picurl,
						75, 75));
			}
			delbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag holds the ChckPic itself, so deletion removes that object from the
					// list rather than relying on an index that a rebuild could shift.
					final ChckPic pos = (ChckPic) v.getTag();
					if (isDelete) {
						AlertDialog dialog = new AlertDialog.Builder(
								EquWeihuUI.this).setTitle("温馨提示")
								.setMessage("你真的要删除该生动化执行的图片吗?")
								.setPositiveButton(android.R.string.ok,
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												chckdto.getChkpiclst().remove(
														pos);
												refreshPics();
											}

										})
								.setNegativeButton(android.R.string.cancel,
										null).show();
					}
				}
			});
			piclayout.addView(itemView);

		}
		// count equals the list size. The add button hides at two or more photos and reappears
		// when a delete drops the count below two.
		addImg.setVisibility(count >= 2 ? View.GONE : View.VISIBLE);
	}
	/**
	 * Filled by EquWeihuUI$$ViewBinder during ButterKnife.bind and cleared by its unbinder; they
	 * stay non-private so the binder can assign them.
	 */
	@BindView(R.id.layout_content)
	LinearLayout	layoutContent;
	@BindView(R.id.equmod_tv)
	TextView		equmodTv;
	@BindView(R.id.equmod_txt)
	TextView		equmodTxt;
	@BindView(R.id.ind_tv)
	TextView		indTv;
	@BindView(R.id.equnum_tv)
	TextView		equnumTv;
	@BindView(R.id.equnum_txt)
	TextView		equnumTxt;
	@BindView(R.id.equamt_tv)
	TextView		equamtTv;
	@BindView(R.id.equamt_txt)
	TextView		equamtTxt;
	@BindView(R.id.add_img)
	SmartImageView	addImg;
	@BindView(R.id.imageView1)
	ImageView		imageView1;
	@BindView(R.id.img_01)
	SmartImageView	img01;
	@BindView(R.id.pic_layout)
	LinearLayout	picLayout;
	@BindView(R.id.hsv)
	HorizontalScrollView hsv;
	@BindView(R.id.layout_img)
	RelativeLayout	layoutImg;
	@BindView(R.id.l1)
	LinearLayout	l1;
	@BindView(R.id.equtype)
	TextView		equtype;
	@BindView(R.id.equdate)
	TextView		equdate;
	@BindView(R.id.arrowright1)
	ImageView		arrowright1;
	@BindView(R.id.equshuoming)
	EditText		equshuoming;
	@BindView(R.id.l2)
	LinearLayout	l2;
	@BindView(R.id.equerrow)
	TextView		equerrow;
	@BindView(R.id.errownam)
	TextView		errownam;
	@BindView(R.id.arrowright2)
	ImageView		arrowright2;
	@BindView(R.id.errowshuoming)
	EditText		errowshuoming;
	@BindView(R.id.layout_combox_corect)
	RelativeLayout	crtlayout;
	@BindView(R.id.layout_combox_rep)
	RelativeLayout	replayout;	

	/**
	 * Reads the dictionary entries for the given key from the local database; the pickers show
	 * fldtxt and store fldkey.
	 */
	public void initEquCorectOption() {
		corlst = DBHelper.getInstance(this).getDictLst("equapp.crtcod");
	}

	public void initEquRepOption() {
		replst = DBHelper.getInstance(this).getDictLst("equapp.repcod");
	}

	/**
	 * Preselects the entry whose key equals crtcod, or none (-1) when nothing matches, as before
	 * the first choice. A choice stores the key, shows its text in equdate and closes the dialog.
	 */
	public void ShowCrtMenu() {
		AlertDialog dialog;
		String[] itms = new String[corlst.size()];
		int pos = -1;
		for (int i = 0; i < corlst.size(); i++) {
			PubDict dto = corlst.get(i);
			itms[i] = dto.fldtxt;
			if (dto.fldkey.equals(crtcod)) {
				pos = i;
			}
		}
		dialog = new AlertDialog.Builder(this).setTitle("选择资产确认")
				.setSingleChoiceItems(itms, pos, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						crtcod = corlst.get(which).fldkey;
						equdate.setText(corlst.get(which).fldtxt);
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	
	/**
	 * Same as ShowCrtMenu, but for repair types: it stores repcod and shows the text in errownam.
	 */
	public void ShowRepMenu() {
		AlertDialog dialog;
		String[] itms = new String[replst.size()];
		int pos = -1;
		for (int i = 0; i < replst.size(); i++) {
			PubDict dto = replst.get(i);
			itms[i] = dto.fldtxt;
			if (dto.fldkey.equals(repcod)) {
				pos = i;
			}
		}
		dialog = new AlertDialog.Builder(this).setTitle("选择报修类型")
				.setSingleChoiceItems(itms, pos, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						repcod = replst.get(which).fldkey;
						errownam.setText(replst.get(which).fldtxt);
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Reached through the binder's debouncing listeners; the view id picks which dialog opens.
	 */
	@OnClick({R.id.layout_combox_corect, R.id.layout_combox_rep })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_combox_corect:
			ShowCrtMenu();
			break;

		case R.id.layout_combox_rep:
			ShowRepMenu();
			break;
			
		}
	}

}
