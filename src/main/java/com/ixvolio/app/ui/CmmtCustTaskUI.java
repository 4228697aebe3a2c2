/*
 * Screen for sending check feedback about a customer: a free-text message, up to three command
 * lines, and camera photos. Photos are taken with the system camera into a file under the app's
 * picture directory. Each one is shrunk to fit the screen and put at the front of piclst, which
 * refreshPics redraws as thumbnails. handleRight, the title's right action set with setRightInfo,
 * runs saveCustTask. That method needs at least one text entry and one local photo before it
 * starts a "saveCustTasklst" DataRequestTask. The response comes back through inflateContentViews,
 * which toasts the server message and closes the screen on success.
 */
package com.ixvolio.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.BaseComment;
import com.ixvolio.app.bean.ChckPic;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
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

public class CmmtCustTaskUI extends CommonBaseActivity {
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;

	private EditText msgedt;
	private EditText cmd1edt;
	private EditText cmd2edt;
	private EditText cmd3edt;

	/**
	 * Pictures in display order, newest first. A picid of 0 marks a local file whose picurl is a
	 * path, and a positive picid marks a picture loaded through ImageUtils.getMinImageHttpUrl.
	 */
	private List<ChckPic> piclst = new ArrayList<ChckPic>();
	/**
	 * The capture in progress is stored here before the camera starts, and onActivityResult reads
	 * picfile back.
	 */
	private File cur_tempFile = null;
	private String picfile = "";
	private String mobileRole = "";
	/**
	 * Taken from the "custid" extra, and stays 0 when that extra is absent.
	 */
	private long custid = 0;
	LinearLayout piclayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.cmmt_cust_task);
		initView();
		initData();
	}

	@Override
	public void initView() {
		setTitle("检查反馈");
		setRightInfo(R.drawable.title_ok);
		mobileRole = mAppctx.getCurMobileRole();
		msgedt = (EditText) findViewById(R.id.msg_edt);
		cmd1edt = (EditText) findViewById(R.id.cmd1_txt);
		cmd2edt = (EditText) findViewById(R.id.cmd2_txt);
		cmd3edt = (EditText) findViewById(R.id.cmd3_txt);

		findViewById(R.id.add_img).setOnClickListener(piclistener);
		piclayout = (LinearLayout) findViewById(R.id.pic_layout);
	}

	public void initData() {
		if (hasExtra("custid")) {
			custid = getIntent().getLongExtra("custid", 0);
		}
	}

	@Override
	protected void handleRight() {
		saveCustTask();
	}

	public void saveCustTask() {
		String msg = msgedt.getText().toString();
		String cmd1 = cmd1edt.getText().toString();
		String cmd2 = cmd2edt.getText().toString();
		String cmd3 = cmd3edt.getText().toString();
		// Each non-empty field becomes a comment, in field order: flg "0" for the message and "1"
		// for each command. So all four fields filled give four entries.
		List<BaseComment> cmmtlst = new ArrayList<BaseComment>();
		if (!StringUtils.isEmpty(msg)) {
			BaseComment cmmt = new BaseComment();
			cmmt.flg = "0";
			cmmt.msg = msg;
			cmmtlst.add(cmmt);
		}
		if (!StringUtils.isEmpty(cmd1)) {
			BaseComment cmmt = new BaseComment();
			cmmt.flg = "1";
			cmmt.msg = cmd1;
			cmmtlst.add(cmmt);
		}
		if (!StringUtils.isEmpty(cmd2)) {
			BaseComment cmmt = new BaseComment();
			cmmt.flg = "1";
			cmmt.msg = cmd2;
			cmmtlst.add(cmmt);
		}
		if (!StringUtils.isEmpty(cmd3)) {
			BaseComment cmmt = new BaseComment();
			cmmt.flg = "1";
			cmmt.msg = cmd3;
			cmmtlst.add(cmmt);
		}
		// Nothing is sent unless there is at least one comment.
		if (cmmtlst.size() == 0) {
			showAlertDialog("温馨提示", "请输入反馈内容或指令");
		} else {

			Map<String, File> picFiles = new HashMap<String, File>();
			boolean picflg = false;
			StringBuffer picsb = new StringBuffer();
			// Only local pictures, meaning picid 0 with a path, are uploaded, keyed by file name.
			// Other pictures are skipped.
			for (ChckPic picobj : piclst) {
				if (picobj.picid == 0 && !StringUtils.isEmpty(picobj.picurl)) {
					File file = new File(picobj.picurl);
					picflg = true;
					picFiles.put(file.getName(), file);
				}
			}
			if (!picflg) {
				showAlertDialog("温馨提示", "请先拍照片!");
			} else {
				String picids = picsb.toString();
				if (picids.length() > 0) {
					picids = picids.substring(0, picids.length() - 1);
				}
				if (picFiles.size() == 0) {
					showAlertDialog("请先拍照!");
				} else {
					// Arguments are passed by position to the "saveCustTasklst" request: check id
					// 0, the customer id, the message, the picture ids, the comment list and the
					// file map.
					DataRequestTask task;
					long ckid = 0;
					String custnam = "";
					task = new DataRequestTask(this, "saveCustTasklst");
					task.execute(ckid, custid, msg, picids, null, null, cmmtlst,
							null, picFiles, custnam);
				}
			}
		}

	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Only the save action is handled, and a response that is not a Result is ignored.
		if ("saveCustTasklst".equals(act)) {
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					showLongToast(result.getMsg());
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
		// The name is a literal IMG prefix, then the date and the time to the second, then a .jpg
		// extension.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	View.OnClickListener piclistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startTakePicture();
		}
	};

	private void startTakePicture() {

		// Without mounted external storage, no path is set and the camera is not started.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			picfile = Environment.getExternalStorageDirectory() + "/"
					+ ApiConst.APP_DIR + "/picture/" + getPhotoFileName();
			cur_tempFile = new File(picfile);
		} else {
			Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("autofocus", true); // 自动对焦
		intent.putExtra("fullScreen", false);
		intent.putExtra("showActionIcons", false);
		// The directory and an empty file are created first. EXTRA_OUTPUT then makes the camera
		// app write the full-size image to that file rather than return it in the result intent.
		if (!cur_tempFile.getParentFile().exists()) {
			cur_tempFile.getParentFile().mkdirs();
		}
		try {
			cur_tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cur_tempFile));
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The picture is added only when the capture succeeded.
		case PHOTO_REQUEST_TAKEPHOTO:
			if (resultCode == RESULT_OK) {
				addPictuer(picfile);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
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
	 * 保存图片到文件
	 */
	public void saveToFile(Bitmap bitmap, String fn) {
		// A null bitmap writes nothing. Otherwise the bitmap is saved as a JPEG at quality 100 to
		// fn in the app's picture directory, which is created if needed.
		if (bitmap != null) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/" + ApiConst.APP_DIR + "/picture");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File picFile = new File(dir, fn);
				FileOutputStream fos = new FileOutputStream(picFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void refreshPics() {
		// Rebuilds every thumbnail from piclst, so any change to the list has to be followed by a
		// call here.
		piclayout.removeAllViews();
		for (final ChckPic picObj : piclst) {
			SmartImageView img = new SmartImageView(CmmtCustTaskUI.this);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					PubUtil.dp2Pixs(CmmtCustTaskUI.this, 70),
					PubUtil.dp2Pixs(CmmtCustTaskUI.this, 70));
			p.setMargins(PubUtil.dp2Pixs(CmmtCustTaskUI.this, 3), 0,
					PubUtil.dp2Pixs(CmmtCustTaskUI.this, 3), 0);
			img.setLayoutParams(p);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// Server pictures load a small version by URL, with loading and failure images. Local
			// ones are decoded from the file at 75 by 75.
			if (picObj.picid > 0) {
				img.setImageUrl(
						ImageUtils.getMinImageHttpUrl(picObj.picurl),
						Integer.valueOf(R.drawable.photo100_fail),
						Integer.valueOf(R.drawable.photo100_loading));
			} else {
				img.setImageBitmap(ImageUtils.genThumbnail(picObj.picurl, 75,
						75));
			}
			img.setTag(picObj);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping any thumbnail opens the viewer with all pictures, not just the one
					// tapped.
					String picurls[] = new String[piclst.size()];
					for (int i = 0; i < piclst.size(); i++) {
						picurls[i] = piclst.get(i).picurl;
					}
					UIHelper.ShowPics(CmmtCustTaskUI.this, picurls, "客户检查图片");
				}
			});
			img.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The picture comes from the view tag. After the user confirms, the entry
					// nearest the end whose picid and picurl both match is removed, and the list
					// is redrawn.
					final ChckPic picObj = (ChckPic) v.getTag();
					showAlertDialog("问题提示", "你真的要删除该图片吗？",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									for (int i = piclst.size() - 1; i >= 0; i--) {
										ChckPic p = piclst.get(i);
										if (picObj != null
												&& picObj.picid == p.picid
												&& picObj.picurl
														.equals(p.picurl)) {
											piclst.remove(i);
											break;
										}
									}
									refreshPics();
								}
							});
					return true;
				}
			});
			piclayout.addView(img);
		}
	}

	public void addPictuer(String picfile) {
		try {
			// Fits the saved image within 1000 pixels on its longer side while keeping the
			// screen's aspect ratio. For example, 1080x1920 gives w = 1000*1080/1920 = 562 and h =
			// 1000, and 1920x1080 gives w = 1000 and h = 1080*1000/1920 = 562. Sizes up to 1000 on
			// both sides are kept as they are.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int w = dm.widthPixels;
			int h = dm.heightPixels;
			if (h > 1000 && h > w) {
				w = (int) (1000.0 * w / h);
				h = 1000;
			} else if (w > 1000) {
				h = (int) (h * 1000 / w);
				w = 1000;
			}
			try {
				// An AppException from ImageUtils.saveAsThumbnail only shows a dialog.
				ImageUtils.saveAsThumbnail(picfile, w, h);
			} catch (AppException e) {
				showAlertDialog("图片过大请调整照片大小重新拍照");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is added even when resizing failed above. It goes at the front so the newest
		// photo shows first.
		ChckPic picobj = new ChckPic();
		picobj.picid = 0;
		picobj.picurl = picfile;
		piclst.add(0, picobj);
		refreshPics();
	}
}
