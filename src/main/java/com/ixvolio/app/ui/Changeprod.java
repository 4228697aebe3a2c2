/*
 * Runs the return/exchange order screen: it loads the customer's returnable product rows, collects
 * photos, and submits the rows the user ticks. onCreate reads custid from the Intent, and initData
 * sends the "findCurReturnOrdmsg" request; its response comes back to inflateContentViews and is
 * shown by showProdView, which also fills dtlst. Photos go from piclistener to a camera activity,
 * then onActivityResult and addPictuer add a ChckPic to the head of chckdto's list, and
 * refreshPics redraws the strip. The title-bar confirm runs saveCustTask, which checks the photos,
 * copies the ticked rows from dtlst and sends "returnOrderMsg".
 */
package com.ixvolio.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvolio.app.AppException;
import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.ChangeProdAdapter;
import com.ixvolio.app.bean.BaseToPic;
import com.ixvolio.app.bean.ChangeProdBean;
import com.ixvolio.app.bean.ChckPic;
import com.ixvolio.app.bean.Chckhist;
import com.ixvolio.app.bean.ReturnOrdMsgBean;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.ChangProdResult;
import com.ixvolio.app.result.ReturnOrdMsgResult;
import com.ixvolio.app.widget.EditableListView;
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

/**
 * 退换货页面
 */
public class Changeprod extends CommonBaseActivity {
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	/**
	 * Holds the photo list for this screen; addPictuer inserts at index 0, so the newest photo
	 * comes first.
	 */
	private Chckhist chckdto=new Chckhist();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	private String[] picurls = null;
	private List<String> piclst = new ArrayList<String>();
	private LinearLayout picLayout = null;
	private LayoutInflater mInflater = null;
	/**
	 * Taken from the clicked view's tag in piclistener and stamped onto the next ChckPic created
	 * in addPictuer.
	 */
	private String cur_pstycod;// 当前拍照项
	private String cur_fn;
	private SmartImageView cur_picview = null;
	private File cur_tempFile = null;
	private Bitmap curSelBitmap = null;
	private SmartImageView addimg = null;
	private String mobileRole = "";
	private long custid = 0l;
	private long ckid = 0l;
	/**
	 * Target path of the capture in progress; it is set before the camera starts and read back in
	 * onActivityResult, so only one capture can be pending at a time.
	 */
	private String picfile = "";
	/**
	 * Controls both whether each photo's delete button is visible and whether tapping it opens the
	 * confirm dialog.
	 */
	private boolean isDelete = true;// 图片是否可删除
	private List<ChangeProdBean> cplst = new ArrayList<ChangeProdBean>();
	/**
	 * Rebuilt from scratch on every save attempt, so it only ever holds the rows ticked at that
	 * moment.
	 */
	private List<ReturnOrdMsgBean> cpischexlst=new ArrayList<ReturnOrdMsgBean>();
	private ChangeProdAdapter cpadatper = null;
	private EditableListView cplistview = null;
	private EditText msgedt,ordnumet;
	private String msg;
	/**
	 * One entry per loaded product row; chex is the same checkbox object held by the
	 * ChangeProdBean, so isChecked() on it reads the user's current tick.
	 */
	private List<ReturnOrdMsgBean> dtlst=new ArrayList<ReturnOrdMsgBean>();
	private String ordno;//销售订单号
	private TextView ordtypetv;//订单类型
	/**
	 * Rebuilt on each save; keyed by file name, so two photos with the same name keep only the
	 * later one.
	 */
	private Map<String, File> picFiles;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.exchangeprod);
		// A missing extra yields -1, which is still sent as the customer id to both requests.
		custid = getIntent().getLongExtra("custid", -1);
		initView();
		initData();
		// Draws the empty photo strip and shows the add button before any response arrives.
		refreshPics();
	}

	@Override
	public void initView() {
		setTitle("退换货");
		setRightInfo(R.drawable.title_ok);
		mobileRole = mAppctx.getCurMobileRole();
		msgedt=(EditText)findViewById(R.id.method);
		mInflater = LayoutInflater.from(this);
		cplistview = (EditableListView) findViewById(R.id.listview1);
		ordnumet=(EditText)findViewById(R.id.ordnum);
		ordtypetv=(TextView) findViewById(R.id.ordtype);
		ordtypetv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowMenu();		
			}
		});
	}
	public void ShowMenu() {
		String[] itms={"退货订单","换货订单"};
		AlertDialog dialog = new AlertDialog.Builder(this)
		.setTitle("选择订单类型")
		.setSingleChoiceItems(itms, -1, new MenuClick())
		.create();
		dialog.show();
		
	}
	public void initData() {
		 
		picLayout = (LinearLayout) findViewById(R.id.pic_layout);
		// Clears any placeholder children so only ChckPic entries drawn by refreshPics appear.
		picLayout.removeAllViews();
		addimg = (SmartImageView) findViewById(R.id.add_img);
		addimg.setOnClickListener(piclistener);
		new DataRequestTask(Changeprod.this, "findCurReturnOrdmsg")
				.execute(custid);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void handleRight() {
		saveCustTask();
	}
	/**
	 * Validates photos first and returns on the first failure; only when every check passes is the
	 * request sent.
	 */
	public void saveCustTask(){
		// 生动化检查
		boolean flgA = false;
		boolean flgB = false;
		boolean flgC = false;
		boolean flgD = false;
		boolean picflgA = false;
		boolean picflgB = false;
		boolean picflgC = false;
		boolean picflgD = false;
		// 生动化
		picFiles = new HashMap<String, File>();
		List<BaseToPic> basePics = new ArrayList<BaseToPic>();
		boolean picflg = false;
		StringBuffer picsb = new StringBuffer();
		for (ChckPic picobj : chckdto.getChkpiclst()) {
			// Photos with a server id (picid > 0) are already stored remotely and are not added to
			// picFiles.
			if (picobj.picid > 0) {
				picsb.append(picobj.picid).append(",");
			}
			// A new local photo (picid 0 with a path) is queued for upload along with its photo
			// type code.
			if (picobj.picid == 0 && !StringUtils.isEmpty(picobj.picurl)) {
				File file = new File(picobj.picurl);
				picFiles.put(file.getName(), file);
				BaseToPic bpic = new BaseToPic();
				bpic.filename = file.getName();
				bpic.pstycod = picobj.pstycod;
				basePics.add(bpic);
				// A zero-length file means the camera never wrote the image; the whole save aborts
				// here before any request is sent.
				if (file.length() == 0) {
					showAlertDialog("温馨提示", "请检查照片是否合格");
					return;
				}
				picflg = true;
			}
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
		// picflg is set only by new local photos, so a list holding only server photos still gets
		// this alert.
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
			msg=msgedt.getText().toString();
			cpischexlst.clear();
			// Copies each row's identifying and quantity fields into a fresh bean and keeps it
			// only if its checkbox is ticked; chex itself is not copied.
			for (int i = 0; i < dtlst.size(); i++) {
				ReturnOrdMsgBean cp=new ReturnOrdMsgBean();
				cp.prodId=dtlst.get(i).prodId;
				cp.pkgcod=dtlst.get(i).pkgcod;
				cp.k=dtlst.get(i).k;
				cp.ivtdat=dtlst.get(i).ivtdat;
				cp.count=dtlst.get(i).count;
				cp.price=dtlst.get(i).price;
				
				if(dtlst.get(i).chex.isChecked()){
					cpischexlst.add(cp);
				}
			}
			String srcno=ordnumet.getText().toString();
			// The order type is read from the label's text, which MenuClick sets to one of the two
			// option strings.
			String ordsty=ordtypetv.getText().toString();
			// With photos present but no ticked row, nothing is sent and a toast explains why.
			if(cpischexlst.size()==0){
				showLongToast("请先选择需要退换的产品。");
			}else{
				// Argument order is the request's contract: order type, source order number,
				// customer, sales order number, note, ticked rows, photo files.
				new DataRequestTask(this, "returnOrderMsg").execute(ordsty,srcno,custid,ordno,msg,cpischexlst,picFiles);
			}
		}
		
	}
	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Both responses arrive here, told apart by the action name given to DataRequestTask.
		if ("findCurReturnOrdmsg".equals(act)) {
			if (rspData instanceof ChangProdResult) {
				ChangProdResult result = (ChangProdResult) rspData;
				if (result.isSuccessful()) {
					showProdView(result.getList());
				} else {
					showLongToast(result.getMsg());
				}
			}
		}else if("returnOrderMsg".equals(act)){
			if (rspData instanceof ReturnOrdMsgResult) {
				ReturnOrdMsgResult result= (ReturnOrdMsgResult) rspData;
				if (result.isSuccessful()) {
					showShortToast("退换货保存成功！");
					// On a successful save the screen closes through AppManager.
					AppManager.getAppManager().finishActivity();
				}else {
					showLongToast(result.getMsg());
				}
				
			}
		}

	}

	/**
	 * Replaces the adapter's backing list in place so an existing adapter only needs
	 * notifyDataSetChanged.
	 */
	private void showProdView(List<ChangeProdBean> list) {
		
		cplst.clear();
		cplst.addAll(list);
		if (cpadatper == null) {
			cpadatper = new ChangeProdAdapter(this, R.layout.changeprod_item ,cplst);
			cplistview.setAdapter(cpadatper);
		} else {
			cpadatper.notifyDataSetChanged();
		}
		// Appends one ReturnOrdMsgBean per row to dtlst, sharing the row's checkbox so
		// saveCustTask can read its state later.
		for (int i = 0; i < cplst.size(); i++) {
			// Overwritten on every row, so after the loop ordno holds the last row's order number.
			ordno=cplst.get(i).ordno;
			ReturnOrdMsgBean cp=new ReturnOrdMsgBean();
			cp.prodId=cplst.get(i).prodid;
			cp.pkgcod=cplst.get(i).pkgcod;
			cp.k=cplst.get(i).k;
			cp.ivtdat=cplst.get(i).ivtdat;
			cp.count=cplst.get(i).counttv;
			cp.price=cplst.get(i).pricetv;
			cp.chex = cplst.get(i).ischeck;
			dtlst.add(cp);
		}
	}

	View.OnClickListener piclistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			cur_pstycod = (String) v.getTag();
			// Any photo-mode value other than "usr", including "system" or none, uses the system
			// camera.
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
	 * Names have one-second resolution, so two captures within the same second get the same file
	 * name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void startTakePicture() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
			return;
		}
		// The photo goes to the app's picture folder on external storage, which must be mounted;
		// otherwise a toast is shown and no camera starts.
		picfile = Environment.getExternalStorageDirectory().toString() + "/"
				+ ApiConst.APP_DIR + "/picture/" + getPhotoFileName();
		cur_tempFile = new File(picfile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("autofocus", true); // 自动对焦
		intent.putExtra("fullScreen", false); // 全屏
		intent.putExtra("showActionIcons", false);
		// 指定调用相机拍照后照片的储存路径
		if (!cur_tempFile.getParentFile().exists()) {
			cur_tempFile.getParentFile().mkdirs();
		}
		// Creating the empty file in advance lets onActivityResult detect an unwritten capture by
		// its zero length.
		try {
			cur_tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cur_tempFile));
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);

	}

	public void takePhote() {
		Intent intent = new Intent(Changeprod.this, TakePhoteActivity.class);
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
		if (resultCode == Activity.RESULT_OK) {
			File picFile = new File(picfile);
			// If the camera left the file empty but returned a bitmap in the "data" extra, that
			// bitmap is written to the file as JPEG at quality 100.
			if (data != null && picFile.length() == 0) {
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data"); // 这里返回的bitmap为空，因指定图片文件名
				if (bitmap == null) {
					return;
				}
				try {
					FileOutputStream fos = new FileOutputStream(picFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			// The photo is added even when it came from a file the camera wrote directly.
			addPictuer(picfile);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void addPictuer(String picfile) {
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int w = dm.widthPixels; // 屏幕宽像素数
			int h = dm.heightPixels;
			// Scales the screen size so its longer side is at most 1000 px, keeping the ratio; for
			// example 1080x1920 portrait gives w = 1000*1080/1920 = 562 and h = 1000, and
			// 1920x1080 landscape gives h = 1000*1080/1920 = 562 and w = 1000.
			if (h > 1000 && (h > w)) {
				w = (int) ((1000.0 * w) / h);
				h = 1000;
			} else if (w > 1000) {
				h = (1000 * h) / w;
				w = 1000;
			}
			// A failed thumbnail save is ignored and the photo is still added to the list.
			try {
				ImageUtils.saveAsThumbnail(picfile, w, h);
			} catch (AppException e) {
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		ChckPic picobj = new ChckPic();
		picobj.picid = 0l;
		picobj.picurl = picfile;
		picobj.pstycod = cur_pstycod;
		chckdto.getChkpiclst().add(0, picobj);
		refreshPics();
	}

	public void refreshPics() {
		refreshPics(picLayout);
	}

	public void refreshPics(LinearLayout piclayout) {
		piclayout.removeAllViews();
		int count = 0;
		// Rebuilds every thumbnail from chckdto's list each call, so adding or deleting a photo
		// means changing the list and calling this again.
		for (int i = 0; i < chckdto.getChkpiclst().size(); i++) {
			final ChckPic picObj = chckdto.getChkpiclst().get(i);
			count++;
			View v = mInflater.inflate(R.layout.vvagmapp_pic_item, null);
			SmartImageView posimg = (SmartImageView) v
					.findViewById(R.id.posimg);
			ImageView delbtn = (ImageView) v.findViewById(R.id.delpic_img);
			delbtn.setTag(picObj);
			delbtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
			posimg.setScaleType(ImageView.ScaleType.FIT_XY);
			// Server photos load from a reduced-size URL with placeholder images; local ones are
			// decoded as 75x75 thumbnails.
			if (picObj.picid > 0) {
				posimg.setImageUrl(ImageUtils.getMinImageHttpUrl(picObj.picurl),
						R.drawable.photo100_fail, R.drawable.photo100_loading);
			} else {
				posimg.setImageBitmap(ImageUtils.genThumbnail(picObj.picurl, 75,
						75));
			}
			delbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ChckPic pos = (ChckPic) v.getTag();
					if (isDelete) {
						new AlertDialog.Builder(Changeprod.this)
								.setTitle("温馨提示")
								.setMessage("你真的要删除该生动化执行的图片吗?")
								.setPositiveButton(android.R.string.ok,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Removes by object reference, taken from the
												// button's tag, so the right entry goes even after
												// the list has shifted.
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
			piclayout.addView(v);
		}
		// The add button is hidden once four or more photos are shown.
		addimg.setVisibility(count >= 4 ? View.GONE : View.VISIBLE);
	}
	@Override
	protected void handleLeftBack() {
		showAlertDialog("温馨提示", "确定返回吗", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}, null, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// The back key opens a confirm dialog and is not passed on to the base handler; other keys
		// are.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showAlertDialog("温馨提示", "确定返回吗", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}, null, null);
			b = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	class MenuClick implements  DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			// The index matches the order of itms in ShowMenu; the chosen label is what
			// saveCustTask sends as the order type.
			switch (which) {
			case 0:
				ordtypetv.setText("退货订单");
				break;
			case 1:
				ordtypetv.setText("换货订单");
				break;
			default:
				break;
			
			}
			dialog.dismiss();
		}
	}
}
