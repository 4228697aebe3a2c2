/*
 * Shows an agreement application for review and lets the reviewer reject it, approve it or send it
 * back, with an opinion. onCreate binds the views, then initView sets up the title actions, which
 * some mobile roles cannot see. initData reads the VivAgmApp and customer extras from the intent,
 * and reset fills the header fields, adds one read-only row per detail item to contentlayout and
 * draws the picture strip. Each action calls saveAudit, which sends vid, a status code and the
 * opinion through a DataRequestTask tagged "auditVivAgmAppMsg". inflateContentViews receives the
 * Result, toasts its message and closes the screen on success. Photos are shrunk, added to the
 * front of the application's picture list and redrawn, and saveApp builds a full save request from
 * the dates, rows and pictures.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.BaseAgm;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.bean.VivAgmDt;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.customeview.DateTimeDialogOnlyTime;
import com.ixvolio.app.customeview.DateTimeDialogOnlyYMD;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.PubDict;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.widget.MarqueeTextView;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditCoopAgmActivity extends BaseActivity implements
DateTimeDialogOnlyYMD.MyOnDateSetListener,DateTimeDialogOnlyTime.MyOnDateSetListener {

	/**
	 * The application under review, taken from the "data" extra; it stays null when that extra is
	 * missing, and reset, refreshPics and addPictuer read it directly.
	 */
	private VivAgmApp custVivApp = null; 
	public String gdinfo = "";
	private long pitmid = 0;
	private long custid= 0;
	private String custnam="";
	/**
	 * The edit field that onDateSet and the single-choice dialog write into; saveApp reassigns it
	 * to each detail row's field in turn.
	 */
	private EditText itmedt;//文本
	private final String DATEHINT = "选择日期";//日期选择器初始化提示
	/**
	 * Used both to display dates and to parse them back in saveApp, so the two stay in the same
	 * yyyy-MM-dd form.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
	/**
	 * The date pattern onDateSet formats with; it must be set before a date dialog reports a date.
	 */
	private String timeType;
	private File tempFile = null;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	/**
	 * The path of the photo being taken; onActivityResult reads it back, so it must survive until
	 * the camera returns.
	 */
	private String picFile = null;
	private Map<String, File> picFiles ;
	private Bitmap curSelBitmap = null;
	private String[] picurls = null;
	private LayoutInflater mInflater;
	/**
	 * The detail row views in display order; each carries its VivAgmDt as its tag, and saveApp
	 * reads values back from them.
	 */
	private List<View> dtlst = new ArrayList<View>();
	/**
	 * Earlier agreements that saveApp compares date ranges against; an empty list skips both the
	 * listing and the overlap check.
	 */
	private List<VivAgmApp> lastagmLst = new ArrayList<VivAgmApp>();
	private List<PubDict> mSinglst = new ArrayList<PubDict>();
	/**
	 * The id sent with every audit request; it stays 0 when no application was passed in.
	 */
	private long vid = 0;
	private DBHelper helper;
	@BindView(R.id.title_left_btn) Button titleLeftBtn;
	@BindView(R.id.title_ok_btn) Button titleOkBtn;
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.add_img) SmartImageView addImg;
	@BindView(R.id.pic_layout) LinearLayout picLayout;
	@BindView(R.id.contentlayout) LinearLayout contentlayout;
	@BindView(R.id.method) EditText method;
	@BindView(R.id.startdattv) TextView startdattv;
	@BindView(R.id.dayedt) EditText dayedt;
	@BindView(R.id.title_next) TextView titleNext;
	@BindView(R.id.title_finish) TextView titleFinish;
	@BindView(R.id.title_agmback) TextView titleagmback;
	@BindView(R.id.shuomingtv) TextView shuomingtv;
	@BindView(R.id.shuominglayout) RelativeLayout shuominglayout;
	@BindView(R.id.lineshuoming) LinearLayout lineshuoming;
	@BindView(R.id.imageView1)ImageView arrow;
	@BindView(R.id.xledt)EditText xlEdt;
	@BindView(R.id.feeedt)EditText feeEdt;
	@BindView(R.id.xltv)TextView xlTv;
	@BindView(R.id.feetv)TextView feeTv;
	@BindView(R.id.methodtv)TextView methodTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must be bound before initView touches them, and initData must
		// load custVivApp before reset reads it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperagm);
		ButterKnife.bind(this);
		initView();
		initData();
		reset();

	}
	

	@Override
	public void initView() {
		super.initView();
		titleLeftBtn.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		addImg.setVisibility(View.GONE);
		arrow.setVisibility(View.GONE);
		// For these three role codes the reject, approve and send-back actions are hidden, so
		// those users can only view the application.
		if ("2".equals(mAppctx.getCurMobileRole()) ||"4".equals(mAppctx.getCurMobileRole()) || "8".equals(mAppctx.getCurMobileRole()) ) {
			titleagmback.setVisibility(View.GONE);
			titleNext.setVisibility(View.GONE);
			titleFinish.setVisibility(View.GONE);
			
		}else{
			titleagmback.setVisibility(View.VISIBLE);
			titleNext.setVisibility(View.VISIBLE);
			titleFinish.setVisibility(View.VISIBLE);
		}
		titleNext.setText("[拒绝]");
		titleFinish.setText("[同意]");
		titleagmback.setText("[退回]");
		titleNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each action passes its status code to saveAudit: "N" from titleNext, "Y" from
				// titleFinish and "B" from titleagmback.
				saveAudit("N");
			}
		});
		titleFinish.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveAudit("Y");
			}
		});
		titleagmback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveAudit("B");
			}
		});
		method.setHint("请填写审批意见");
		method.setHintTextColor(Color.rgb(220, 220, 220));
		methodTv.setText("审批意见");
		mInflater = LayoutInflater.from(this);
		// The dialogs are built here and shown later by showYMD and showHourMinuteSecond; both
		// register this activity as the listener for the chosen date.
		dateTimeDialogOnlyYMD = new DateTimeDialogOnlyYMD(this, this,true, true,true);
		dateTimeDialogOnlyTimeHMS = new DateTimeDialogOnlyTime(this, this,true, false,false);
	}
	private DateTimeDialogOnlyYMD dateTimeDialogOnlyYMD;
	private DateTimeDialogOnlyTime dateTimeDialogOnlyTimeHMS;
	private void showYMD() {
		dateTimeDialogOnlyYMD.hideOrShow();
	}

	private void showHourMinuteSecond() {
		dateTimeDialogOnlyTimeHMS.hideOrShow();
	}
	
	
	public void initData() {
		helper = DBHelper.getInstance(this);
		// hasExtra comes from BaseActivity; each value is read only when its extra is present, so
		// the defaults above remain otherwise.
		if (hasExtra("data")) {
			custVivApp = (VivAgmApp) getIntent().getSerializableExtra("data");
			gdinfo = custVivApp.gdinfo;
			pitmid = custVivApp.pitmid;
		}
		if (hasExtra("custid")) { 
			custid = getIntent().getLongExtra("custid", 0);
		}	
		if (hasExtra("custnam")) { 
			custnam = getIntent().getStringExtra("custnam");
		}	
		if (custVivApp != null) {
			vid = custVivApp.vid;
		}

	}
	@Override
	public void inflateContentViews(Object rspData, String act) {
		super.inflateContentViews(rspData, act);
		if ("auditVivAgmAppMsg".equals(act)) {
			if (rspData instanceof Result) {
				Result result = (Result) rspData;
				if (result.isSuccessful()) {
					showLongToast(result.getMsg());
					// The screen closes only on a successful audit, so after a failure the
					// reviewer can edit the opinion and try again.
					finish();
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
	}
	
	@OnClick({R.id.title_left_btn,R.id.add_img})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.title_left_btn:
			// 返回
			finish();
			break;
			case R.id.add_img:
				// With the "usr" photo mode the in-app TakePhoteActivity is used; "system", any
				// other value or no value falls back to the system camera.
				String model = mAppctx.getProperty(mAppctx.getPhotomodel());
				if ("system".equals(model)) {
					startTakePicture();
				} else if ("usr".equals(model)) {
					takePhote();
				} else {
					startTakePicture();
				}
				break;
			default:
				break;
		}
	}


	/**
	 * 拍照图片文件命名
	 *
	 * @return
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public void takePhote() {
		// Unlike startTakePicture, this path neither checks the storage state nor creates the
		// folder or file first.
		Intent intent = new Intent(this, TakePhoteActivity.class);
		picFile = Environment.getExternalStorageDirectory().toString() + "/"
				+ ApiConst.APP_DIR + "/picture/" + getPhotoFileName();
		tempFile = new File(picFile);
		Uri uri = Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}
	
	private void startTakePicture() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			picFile = Environment.getExternalStorageDirectory() + "/"
					+ ApiConst.APP_DIR + "/picture/" + getPhotoFileName();
			tempFile = new File(picFile);
			intent.putExtra("autofocus", true);// 自动对焦
			intent.putExtra("fullScreen", false);// 全屏
			intent.putExtra("showActionIcons", false);
			
			// The parent folders are created first because createNewFile throws an IOException
			// when the directory does not exist.
			if (!tempFile.getParentFile().exists()) {
				tempFile.getParentFile().mkdirs();
			}

			try {
				// An empty placeholder file is created for the camera to write into; if the
				// capture is cancelled it stays zero-length, and addPictuer skips it.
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

		// resultCode is not checked here; addPictuer's existence and length test is what filters
		// out a capture that wrote nothing.
		switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
				addPictuer(picFile);// 大图变小图SD卡上替换大图
				break;
			default:
				break;
		}
	}

	/**
	 * Rebuilds the whole strip from custVivApp's picture list on every call, so the index stored
	 * on each delete button always matches the current list.
	 */
	public void refreshPics(final boolean isDelete) {
		picLayout.removeAllViews();
		int picCount = 0;
		for (int i = 0; i < custVivApp.getPics().size(); i++) {
			picCount++;
			final VVPEPic obj = custVivApp.getPics().get(i);
			View v = mInflater.inflate(R.layout.coopagmpic, null);
			SmartImageView posimg = (SmartImageView) v.findViewById(R.id.posimg);

			ImageView delbtn = (ImageView) v.findViewById(R.id.delpic_img);
			delbtn.setTag(new Integer(i));
			delbtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);

			// A picid of 0 marks a local photo that has not been uploaded, drawn as a 70 by 70
			// thumbnail from disk; any other id loads a remote smaller image, with fail and
			// loading placeholders.
			if (obj.picid == 0) {
				posimg.setImageBitmap(ImageUtils.genThumbnail(obj.picurl, 70, 70));
			} else {
				posimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl),R.drawable.photo100_fail, R.drawable.photo100_loading);// 设置远端图片占用位
			}
			posimg.setTag(obj);
			posimg.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					VVPEPic tag = (VVPEPic) v.getTag();
					// A tap opens the viewer on every picture of the application, not only the one
					// tapped.
					picurls = new String[custVivApp.getPics().size()];
					for (int i = 0; i < custVivApp.getPics().size(); i++) {
						picurls[i] = custVivApp.getPics().get(i).picurl;
					}
					UIHelper.ShowPics(AuditCoopAgmActivity.this, picurls,"查看协议图片");
				}
			});
			
			delbtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final int pos = (Integer) v.getTag();
					if (isDelete) {
						new AlertDialog.Builder(AuditCoopAgmActivity.this).setTitle("温馨提示").setMessage("你真的要删除该生动化执行的图片吗?")
							.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The index is checked again because the list may have changed
									// since the dialog opened; the strip is redrawn either way.
									if (pos > -1 && pos < custVivApp.getPics().size()) {
										custVivApp.getPics().remove(pos);
									}
									refreshPics(isDelete);
								}
							})
							.setNegativeButton(android.R.string.cancel, null).show();
					}
				}
			});
			// Once a fifth picture has been drawn, the add button is hidden so no more photos can
			// be added.
			if (picCount > 4) {
				addImg.setVisibility(View.GONE);
			}
			picLayout.addView(v);
		}
	}

	/**
	 * Clears the rows and dtlst before rebuilding, so calling this again does not duplicate the
	 * detail rows.
	 */
	public void reset() {

		contentlayout.removeAllViews();
		dtlst.clear();
		if (custVivApp == null) {
			setTitle("协议申请");
			startdattv.setText(DATEHINT);
			dayedt.setText(DATEHINT);
		} else {
			setTitle(custVivApp.itmnam);
			long SysTime = System.currentTimeMillis();
			// A new application (vid 0) shows today's date as its start; an existing one shows its
			// stored start date.
			if (custVivApp.vid == 0) {
				startdattv.setText(sdf.format(SysTime));
				
			}else{
				startdattv.setText(sdf.format(custVivApp.startdat));
			}
			if (StringUtils.isEmpty(custVivApp.info)) {
				shuominglayout.setVisibility(View.GONE);
				lineshuoming.setVisibility(View.GONE);
			}else shuomingtv.setText("申请说明: "+ custVivApp.info); 
			// A missing end date shows the placeholder hint, which saveApp treats as no date
			// chosen.
			dayedt.setText(custVivApp.enddat == null ? DATEHINT :sdf.format(custVivApp.enddat));
			xlTv.setText("销量/额"+"("+custVivApp.qtyunit+")");
			xlEdt.setText(custVivApp.qty);
			feeTv.setText("费用"+"("+custVivApp.feeunit+")");
			feeEdt.setText(custVivApp.fee);
		}
	
		
		 
		// The field style picks the row builder: a "list" prefix goes to addRadio, "date" to
		// addDate, "time" to addTime, and anything else to addText with the style as its input
		// type.
		for (VivAgmDt dt : custVivApp.getDts()) {

		if (dt.fldsty.startsWith("list")) {
					contentlayout.addView(addRadio(dt));
			} else {
				if ("date".equals(dt.fldsty)) {
					contentlayout.addView(addDate(dt));
				}else if ("time".equals(dt.fldsty)) {
					contentlayout.addView(addTime(dt));
				}else {
				contentlayout.addView(addText(dt,dt.fldsty));
			}
			}
		}
		// Passing true shows the delete buttons on every picture.
		refreshPics(true);
	}

	/**
	 * Shrinks the photo to fit the screen with its longer side capped at 1000 pixels. Example: a
	 * 1080x1920 portrait screen gives w = 1000*1080/1920 = 562 and h = 1000, while a 1920x1080
	 * landscape screen gives w = 1000 and h = 562.
	 */
	public void addPictuer(String picfile) {
		try {
			File file = new File(picfile);
			// A missing, non-regular or empty file ends the method here, so nothing is added to
			// the picture list.
			if (!file.exists() || !file.isFile() || file.length() == 0)
				return;

			DisplayMetrics dm = getResources().getDisplayMetrics();
			int w = dm.widthPixels;
			int h = dm.heightPixels;
			if (h > 1000 && h > w) {
				w = 1000 * w / h;
				h = 1000;
			} else if (w > 1000) {
				h = 1000 * h / w;
				w = 1000;
			}
			try {
				ImageUtils.saveAsThumbnail(picfile, w, h);
			} catch (AppException ex) {
				// A failed shrink is only printed; the photo is still added below at its original
				// size.
				System.out.print("图片过大请调整照片大小重新拍照");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		VVPEPic picobj = new VVPEPic();
		picobj.picid = 0;
		picobj.picurl = picfile;
		// The new photo goes to the front with picid 0, so it is drawn from disk and later sent as
		// a file rather than as an id.
		custVivApp.getPics().add(0, picobj);
		refreshPics(true);
	}

	@Override
	public void onDateSet(Date date) {
		SimpleDateFormat mFormatter = new SimpleDateFormat(timeType);
		itmedt.setText("" + mFormatter.format(date));
	}
	
	
	/**
	 * Loads the dictionary entries for the given type and pre-checks the entry whose key equals
	 * that type; with no match pos stays -1 and nothing is checked.
	 */
	public void ShowSingleChoice(String type) {
		mSinglst.clear();
		mSinglst.addAll(helper.getDictLst(type));
		String[] itms = new String[mSinglst.size()];
		int pos = -1;
		for (int i = 0; i < mSinglst.size(); i++) {
			PubDict dto = mSinglst.get(i);
			itms[i] = dto.fldtxt;
			if (dto.fldkey.equals(type)) {
				pos = i;
			}
		}

		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请选择")
				.setSingleChoiceItems(itms, pos, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						itmedt.setText(mSinglst.get(which).fldtxt);
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	
	/**
	 * Every row is disabled, so the reviewer sees the submitted value but cannot change it; the
	 * input type only affects the keyboard if the field is enabled elsewhere.
	 */
	private View addText(VivAgmDt data, String type) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewHolder holder = new ViewHolder();
		View convertView = inflater.inflate(R.layout.cooptextview, null);
		holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
		holder.titletv.setText(data.fldnam);

		holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
		
		holder.tvedit.setEnabled(false);
		if (!StringUtils.isEmpty(data.fldstr))
			holder.tvedit.setText(data.fldstr);
		if ("int".equals(type)) {
			holder.tvedit.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if ("float".equals(type)) {
			holder.tvedit.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if ("string".equals(type)) {
			holder.tvedit.setInputType(InputType.TYPE_CLASS_TEXT);
		} 
		
		convertView.setLayoutParams(lp);
		convertView.setTag(data);
		dtlst.add(convertView);
		return convertView;
	}

	/**
	 * Builds the same read-only row as addText, without setting an input type.
	 */
	private View addRadio(VivAgmDt data) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewHolder holder = new ViewHolder();
		View convertView = inflater.inflate(R.layout.cooptextview, null);
		holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
		holder.titletv.setText(data.fldnam);
		holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
		
		holder.tvedit.setEnabled(false);
		if (!StringUtils.isEmpty(data.fldstr))
			holder.tvedit.setText(data.fldstr);
		
		convertView.setLayoutParams(lp);
		convertView.setTag(data);
		dtlst.add(convertView);
		return convertView;
	}
	
	private View addDate(VivAgmDt data) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewHolder holder = new ViewHolder();
		View convertView = inflater.inflate(R.layout.cooptextview, null);
		holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
		holder.titletv.setText(data.fldnam);
		
		holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
		holder.tvedit.setEnabled(false);
		
		convertView.setLayoutParams(lp);
		convertView.setTag(data);
		dtlst.add(convertView);
		return convertView;
	}
	
	private View addTime(VivAgmDt data) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(this);
		ViewHolder holder = new ViewHolder();
		View convertView = inflater.inflate(R.layout.cooptextview, null);
		holder.titletv = (MarqueeTextView) convertView.findViewById(R.id.title_tv);
		holder.titletv.setText(data.fldnam);
		
		holder.tvedit = (EditText) convertView.findViewById(R.id.itmedt);
		holder.tvedit.setEnabled(false);
		
		convertView.setLayoutParams(lp);
		convertView.setTag(data);
		dtlst.add(convertView);
		return convertView;
	}
	
	class ViewHolder {
		MarqueeTextView titletv;
		EditText tvedit;
	}


	/**
	 * The opinion is required for reject and send-back but may be empty for approval; text of only
	 * spaces still counts as filled.
	 */
	private void saveAudit(String apprsta) {

		String apprmsg = method.getText().toString();
		if ("".equals(apprmsg) && !"Y".equals(apprsta)) {
			showLongToast("请输入审批意见!");
			return;
		}
		
		DataRequestTask mTask = new DataRequestTask(this, "auditVivAgmAppMsg");
		// The task receives its arguments in the order vid, status code, opinion, and its result
		// comes back through inflateContentViews.
		mTask.execute(vid,apprsta,apprmsg);
	}
	
	public void saveApp(String apprsta) {
		
		// An empty start date stops the save with an alert; the placeholder hint passes this check
		// but leaves startdat null.
		String str = startdattv.getText().toString().trim();
		Date startdat = null;
		if (StringUtils.isEmpty(str)) {
			showAlertDialog("温馨提示","请选择日期！");
			startdattv.requestFocus();
			return;
		} else {
			if (!StringUtils.isEmpty(str)&&!DATEHINT.equals(str)) {
				try {
					startdat = sdf.parse(str);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		Date enddat = null;
		String endstr = dayedt.getText().toString().trim();
		if (StringUtils.isEmpty(endstr)) {
			showAlertDialog("温馨提示","请选择日期！");
			dayedt.requestFocus();
			return;
		} else {
			if (!StringUtils.isEmpty(endstr)&&!DATEHINT.equals(endstr)) {
				try {
					enddat = sdf.parse(endstr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (custVivApp != null) {
			vid = custVivApp.vid;
			pitmid = custVivApp.pitmid;
		}
		
		List<BaseAgm> dts = new ArrayList<BaseAgm>();
		// Builds one BaseAgm per detail row, in row order, from the VivAgmDt tag and the text
		// currently in the row's field.
		for (View v : dtlst) {
			final VivAgmDt dt = (VivAgmDt) v.getTag();
			BaseAgm agm = new BaseAgm();
			agm.fldid = dt.fldid;
			agm.pstycod = dt.pstycod;
			agm.ord = dt.ord;
			itmedt = (EditText) v.findViewById(R.id.itmedt);
			String fldstr = itmedt.getText().toString();
			agm.fldstr = fldstr;
			dts.add(agm);
		}
		picFiles = new HashMap<String, File>();
		boolean picflg = false;
		StringBuffer picsb = new StringBuffer();
		// Uploaded pictures (picid above 0) are sent as an id list, and local ones as files keyed
		// by file name; local files that are missing or empty are skipped, and two files with the
		// same name keep only the later one.
		for (VVPEPic picobj : custVivApp.getPics()) {
			if (picobj.picid > 0) {
				picsb.append(picobj.picid).append(",");
				picflg = true;
			}
			if (picobj.picid == 0) {
				if (!StringUtils.isEmpty(picobj.picurl)) {
					File file = new File(picobj.picurl);
					if (file.exists() && file.isFile() && file.length() > 0) {
						picflg = true;
						picFiles.put(file.getName(), file);
					}
				}
			}
		}
		// At least one uploaded id or one usable local file is needed before anything is sent.
		if (!picflg) {
			showAlertDialog("温馨提示","请先拍照片!");
			return;
		} 
		String picids = picsb.toString();
		if (picids.length() > 0)
			picids = picids.substring(0, picids.length() - 1);
		
		String location = "";
		String apprmsg = method.getText().toString();
		String itmnam = custVivApp.itmnam;
		
		List<String> agmstartdate = new ArrayList<String>();
		List<String> agmenddate = new ArrayList<String>();
		String xianshi = "";
		if (lastagmLst.size() > 0) {
			for (int i = 0; i < lastagmLst.size(); i++) {
				agmstartdate.add(sdf.format(lastagmLst.get(i).startdat));
				agmenddate.add(sdf.format(lastagmLst.get(i).enddat));
				xianshi += agmstartdate.get(i) + "到"+ agmenddate.get(i)+"\n";
			}
		}
		boolean flg = false;
		if (lastagmLst.size() > 0) {
			for (int i = 0; i < lastagmLst.size(); i++) {
				// Two ranges overlap when each starts before the other ends; for example, days 1
				// to 10 against days 5 to 20. The application's own earlier record is excluded by
				// its vid.
				if (startdat.before(lastagmLst.get(i).enddat)
					&& enddat.after(lastagmLst.get(i).startdat)	&&vid!=lastagmLst.get(i).vid) {
					flg = true;
					break;
				}	
			}
		}
		// The end date must be strictly after the start date, so equal dates are rejected, unless
		// the current role code is "1", which skips the check.
		if (enddat.after(startdat) || "1".equals(mAppctx.getCurMobileRole())) {
			DataRequestTask mTask = new DataRequestTask(this,
					"saveVivAgmAppMsg");
			mTask.execute(vid,pitmid,custid, itmnam,
					sdf.format(startdat),sdf.format(enddat), "","", "","", location,"", apprsta, apprmsg, picids, dts, picFiles,custnam,"1","");
		} else {
			showAlertDialog("温馨提示","请检查协议时间！");
			return;
		}
	}	
}
