/*
 * An activity for reporting products found outside their region: it queries a product by batch
 * code, collects one or more report lines with a quantity and a type, attaches photos, and submits
 * everything together. Network calls go through DataRequestTask under an action name, and every
 * reply comes back to inflateContentViews, which switches on that same name. The batch lookup
 * fills the shared field bean and then opens a dialog; confirming the dialog copies bean into a
 * new CrossChckBean in crossbeanlst, which the list view shows. Photos from the camera are
 * thumbnailed and put at the front of pics, and the strip is rebuilt from that list. The title-bar
 * right action submits custid, the message, crossbeanlst and the photo files, and a successful
 * reply finishes the activity.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvolio.app.AppException;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.CurProdAdapter;
import com.ixvolio.app.bean.Chckhist;
import com.ixvolio.app.bean.CrossChckBean;
import com.ixvolio.app.bean.CurProdBean;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.FindCurProdBatResult;
import com.ixvolio.app.result.ProdBatMsgResult;
import com.ixvolio.app.result.Result;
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

public class KuQuSelectUI extends CommonBaseActivity{
	private EditableListView kuaqu;
	private TextView ProdName;
	private EditText dlgNumber,Msg,proddatetv,workflgtv;
	private Button dlgOkBtn,dlgCancelBtn,chaxunbtn;
	private View dialogView;
	private CheckBox rbNeiCk,rbWaiCk;
	private TextView nEiTv,wAiTv,prodinfotv;
	private LinearLayout prodinfolayout;
	private CurProdAdapter cpAdapter;
	private LinearLayout piclayout;
	private Chckhist chckdto = new Chckhist();
	/**
	 * Taken photos, newest first, since addPictuer inserts at index 0; publicnote reads picurl
	 * from each entry to build the upload map.
	 */
	private List<VVPEPic> pics = new ArrayList<VVPEPic>();
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	private String[] picurls = null;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照请求码
	private List<String> piclst = new ArrayList<String>();
	private LinearLayout picLayout = null;
	private LayoutInflater mInflater = null;
	private SmartImageView cur_picview = null;
	private File cur_tempFile = null;
	private Bitmap curSelBitmap = null;
	private SmartImageView addimg = null;
	private String mobileRole = "";// 当前用户技术人员角色代码

	private long custid = 0;// 当前单位ID
	private String custnam = "";// 当前客户单位
	private String cur_pstycod;// 当前选中照片类型code
	private String cur_fn;

	private Dialog goodsDialog;
	private long ckid = 0;
	private String picfile = "";
	private boolean isDelete = true; // 默认删除按钮显示
	/**
	 * Report lines built by the dialog's OK button; the adapter holds this same list object, so
	 * adding to it and notifying is enough to refresh the view.
	 */
	private List<CurProdBean> cplst = new ArrayList<CurProdBean>();
	private List<CrossChckBean> crossbeanlst = new ArrayList<CrossChckBean>();
	private CurProdBean cp = new CurProdBean();
	private String batno = "";
	private String all = "";
	/**
	 * Products returned by the startup query; they feed the default product and the product
	 * chooser menu.
	 */
	private List<CurProdBean> curprodbean = new ArrayList<CurProdBean>();
	/**
	 * Working batch record shared by the lookup reply, the product chooser and the dialog's OK
	 * button, which copies its fields into each new report line.
	 */
	private ProdbatBean bean = new ProdbatBean();
	private Map<String, File> picFiles;
	private CurProdBean prod;
	private String str = "";
	private String prodcod = "";
	private String prodnam = "";
	private String datinfo = "";
	private String stycod = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.kuaqu_select);
		initView();
		// Defaults to -1 when the launching intent has no "custid" extra, and that value is sent
		// as-is on submit.
		custid = getIntent().getLongExtra("custid", -1);
		initData();
		Search();
		refreshPics();
	}
	
	@Override
	public void initView() {
		setTitle("跨区查询");
		setRightInfo(R.drawable.title_ok);
		mobileRole = mAppctx.getCurMobileRole();
		mInflater = LayoutInflater.from(this);
		kuaqu  = (EditableListView) findViewById(R.id.kuaqu);
		Msg = (EditText) findViewById(R.id.method);
		piclayout = (LinearLayout) findViewById(R.id.pic_layout);
		proddatetv = (EditText) findViewById(R.id.producedate);
		workflgtv = (EditText) findViewById(R.id.workflg);
		chaxunbtn = (Button)findViewById(R.id.chaxunbtn);
		proddatetv.setText(mAppctx.getProperty("datinfo"));
		workflgtv.setText(mAppctx.getProperty("batno"));
		// The dialog's view is inflated once and reused, so every later lookup only resets the
		// state of the same widgets.
		dialogView = getLayoutInflater().inflate(R.layout.chaxun_dialog, null);
		ProdName = (TextView)dialogView.findViewById(R.id.prodnam_tv);
		dlgNumber = (EditText) dialogView.findViewById(R.id.chaxun_xiangshu_edt);
		dlgCancelBtn = (Button) dialogView.findViewById(R.id.goods_dialog_cancel_btn);
		dlgCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goodsDialog.hide();
			}
		});
		dlgOkBtn  = (Button) dialogView.findViewById(R.id.goods_dialog_ok_btn);
		rbNeiCk = (CheckBox)dialogView.findViewById(R.id.rb_nei);
		rbWaiCk = (CheckBox)dialogView.findViewById(R.id.rb_wai);
		nEiTv = (TextView)dialogView.findViewById(R.id.tv_nei);
		wAiTv = (TextView)dialogView.findViewById(R.id.tv_wai);
		prodinfolayout = (LinearLayout)dialogView.findViewById(R.id.prodinfolayout);
		prodinfotv = (TextView)dialogView.findViewById(R.id.prodinfotv);
		prodinfolayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMenu(curprodbean);
			}
		});
		dlgOkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two checkboxes exclude each other through their change listeners, so at most
				// one is checked here; with neither checked no line is added.
				if (rbWaiCk.isChecked()||rbNeiCk.isChecked()) {
					CrossChckBean crossbean = new CrossChckBean();
					crossbean.batchno = bean.batchno;
					crossbean.prodcod = bean.prodcod;
					crossbean.prodnam = bean.prodnam;
					// The inner box is tested last, so it decides the code: inner gives "A" and
					// outer gives "B".
					crossbean.stycod = "B";
					if(rbWaiCk.isChecked()){
						crossbean.stycod = "B";
					}
					if(rbNeiCk.isChecked()){
						crossbean.stycod = "A";
					}
					// An empty field counts as 0; text that is not an integer makes parseInt
					// throw.
					crossbean.qty = Integer.parseInt(dlgNumber.getText().toString().equals("")?"0":dlgNumber.getText().toString());
					crossbeanlst.add(crossbean);
					showadapterview(crossbeanlst);
					goodsDialog.hide();
				} else {
					showAlertDialog("请选择串货类型");
				}
			}
		});
	
	
	  nEiTv.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
				rbNeiCk.setChecked(!rbNeiCk.isChecked());
			
		}
	});
		
		wAiTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rbWaiCk.setChecked(!rbWaiCk.isChecked());
			
			}
		});
		// Checking one box clears the other, which makes the pair act like a radio group.
		rbNeiCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					rbWaiCk.setChecked(false);
				}

			}
		});
		rbWaiCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					rbNeiCk.setChecked(false);
				}

			}
		});
		// The dialog is created once here and only hidden by its buttons, so later lookups show
		// the same instance again.
		goodsDialog = new Dialog(this, R.style.Dialog);
		goodsDialog.setCancelable(true);
		goodsDialog.setContentView(dialogView);
		chaxunbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				datinfo = proddatetv.getText().toString();
				batno = workflgtv.getText().toString();
				StringBuffer from = new StringBuffer(datinfo);
				StringBuffer too = new StringBuffer(batno);
				// The date text and the batch text are joined with no separator; an 8-character
				// date plus an 8-character batch gives the 16 characters the check below needs.
				StringBuffer allno = from.append(too);
				all = allno.toString();
				if(all.length() !=16){
					showLongToast("请检查格式,输入16位代码！");
				}else{
					SearchPici(all);
					// The inputs are saved only after they pass the length check, so the next
					// visit pre-fills them in initView.
					mAppctx.setProperty("datinfo", datinfo);
					mAppctx.setProperty("batno", batno);
				}
			}
		});
	}


	public void showEditProdDialog() {
		initModifyDialogValue();
		goodsDialog.show();
	}
	
	/**
	 * The batch code goes into bean before the request, so the "not ours" branch of the reply
	 * still has a batch number to copy into report lines.
	 */
	public void SearchPici(String batchno) {
		bean.batchno = batchno;
		new DataRequestTask(this, "findProdbatchmsg",
				true).execute(batchno);
	}
	private void initModifyDialogValue() {
		dlgOkBtn.setText("提报");
	}

	public void getProd(CurProdBean cp) {
		this.cp = cp;
	}

	
	
	public void initData() {
		picLayout = (LinearLayout) findViewById(R.id.pic_layout);
		picLayout.removeAllViews();
		addimg = (SmartImageView) findViewById(R.id.add_img);
		addimg.setOnClickListener(piclistener);// 上传图片按钮事件
	}
	
	/**
	 * Takes no arguments; its reply fills curprodbean and picks the first product as the default.
	 */
	public void Search(){
		new DataRequestTask(this, "findCurProdbatchmsg",
				true).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void handleRight() {
		publicnote();
	}

	/**
	 * The title is fixed and the message is trimmed; the request is sent only when at least one
	 * photo exists.
	 */
	private void publicnote() {

		String title = "发现跨区产品汇报";
		String ckmsg = Msg.getText().toString().trim();

		File file = null;
		// Keyed by file name, so two photos with the same name would leave only one entry.
		Map<String, File> picFiles = new HashMap<String, File>();
		boolean picflg =false; 
		for (VVPEPic picobj : this.pics) {
			file = new File(picobj.picurl);
			picflg = true;
			picFiles.put(file.getName(), file);
			}
		
		if (!picflg) {
			showAlertDialog("温馨提示", "请先拍照片!");
		} else {
			new DataRequestTask(this, "saveCrossChck").execute(
					custid, title, ckmsg, crossbeanlst,picFiles);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void inflateContentViews(Object rspData, String act) {

		if ("findCurProdbatchmsg".equals(act)) {// 当前产品查询接口回调
			if(rspData instanceof FindCurProdBatResult){
				FindCurProdBatResult result = (FindCurProdBatResult)rspData;
				if (result.isSuccessful()) {// 1.判断自定义返回是否成功				
					// addAll appends, so this reply would add duplicates if it arrived more than
					// once; onCreate issues the request only once.
					curprodbean.addAll(result.getPOIlist());
					if(curprodbean.size() >0){
						bean.prodnam = curprodbean.get(0).prodnam;
						bean.prodcod = curprodbean.get(0).prodcod;
						prodinfotv.setText(bean.prodnam);
					}
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findProdbatchmsg".equals(act)) {
			if (rspData instanceof ProdBatMsgResult) {
				ProdBatMsgResult result = (ProdBatMsgResult) rspData;
				if (result.isSuccessful()) {// 1.判断自定义返回是否成功
					showEditProdDialog(); 
					// An empty result means the batch is not in the company's list: the outer type
					// is forced on and the product row stays clickable, so the user picks the
					// product from curprodbean.
					if(result.getLst().size() ==0){
						ProdName.setText("您所查的批号:"+all+"属非本公司指定销售产品");
						prodinfolayout.setClickable(true);
						dlgOkBtn.setClickable(true);
						dlgOkBtn.setBackgroundColor(Color.rgb(255,160,66));
						dlgNumber.setEnabled(true);
						rbWaiCk.setChecked(true);
						nEiTv.setClickable(false);
						wAiTv.setClickable(false);
						rbNeiCk.setChecked(false);
						rbNeiCk.setClickable(false);
						rbWaiCk.setClickable(false);
					}else{
						// A match replaces bean with the first record, forces the inner type and
						// locks the product row, since the product comes from the record.
						bean = (ProdbatBean) result.getLst().get(0);		
						ProdName.setText("您所查的批号:"+all+"是"+bean.prodnam+"属"+bean.putonarea+bean.putoncust+"指定销售产品");		
						prodinfotv.setText(bean.prodnam);
						prodinfolayout.setClickable(false);
						dlgOkBtn.setClickable(true);
						dlgOkBtn.setBackgroundColor(Color.rgb(255,160,66));
						dlgNumber.setEnabled(true);
						rbWaiCk.setChecked(false);
						nEiTv.setClickable(false);
						wAiTv.setClickable(false);
						rbNeiCk.setChecked(true);
						rbNeiCk.setClickable(false);
						rbWaiCk.setClickable(false);
					}				
				} else {
					showLongToast(result.getMsg());
				}
			}
		}else if ("saveCrossChck".equals(act)) {
			if(rspData instanceof Result){
			Result result = (Result)rspData;
			if (result.isSuccessful()) {
				showLongToast("提报成功!");
				finish();
			} else {
				showLongToast(result.getMsg());
			}
			}
		}
	}
	/**
	 * The adapter is built on the first call only; later calls pass the same list object, so
	 * notifyDataSetChanged shows the new lines.
	 */
	private void showadapterview(List<CrossChckBean> crossbeanls) {
		if (cpAdapter == null) {
			cpAdapter = new CurProdAdapter(this, R.layout.kuaquselect_item, crossbeanls);
			kuaqu.setAdapter(cpAdapter);
		} else {
			cpAdapter.notifyDataSetChanged();
		}
	}
	
	private void showMenu(List<CurProdBean> beanlst) {
		final Map<String, String> map = new HashMap<String, String>();
		final String[] itms  = new String[beanlst.size()];
		for (int i = 0; i < beanlst.size(); i++) {
			prod = beanlst.get(i);
			itms[i] = prod.prodnam;
			// The map is keyed by name, so when two products share a name, both entries resolve to
			// the code of the later one.
			map.put(prod.prodnam, prod.prodcod);
		}
		
		// No item is preselected (-1); picking one updates the label and both product fields of
		// bean, then closes the menu.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择产品").setSingleChoiceItems(itms, -1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prodinfotv.setText(itms[which]);
				bean.prodnam = itms[which];
				prodcod = map.get(bean.prodnam);
				bean.prodcod = prodcod;
				dialog.dismiss();
			}
		}).create();

		dialog.show();
	}
	
	
	
	  /**
	   * Second-level timestamp, for example IMG_yyyyMMdd_HHmmss.jpg, so two shots in the same
	   * second get the same path.
	   */
	  private String getPhotoFileName(){
	    	Date date = new Date(System.currentTimeMillis());  
	        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");  
	        return dateFormat.format( date ) + ".jpg";
	    }
	    
	    View.OnClickListener piclistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cur_pstycod = (String) v.getTag(); // 当前点击的区域code
				// The photo mode setting picks the camera: "usr" opens TakePhoteActivity, and any
				// other value, including a missing one, uses the system camera.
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
		 * 拍摄照片
		 */
		private void startTakePicture() {
			// 保存照片到sdcard中，需要检查sdcard是否可用可读可写
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(KuQuSelectUI.this, "请检查存储卡是否正确安装", Toast.LENGTH_LONG).show();
			} else {
				// picfile is stored in a field because onActivityResult reads it back to find the
				// photo that was just taken.
				picfile = Environment.getExternalStorageDirectory().toString()+"/"+ApiConst.APP_DIR+"/picture/"+ getPhotoFileName();
				cur_tempFile = new File(picfile);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("autofocus", true); // 自动对焦
				intent.putExtra("fullScreen", false);
				intent.putExtra("showActionIcons", false);
				if (!cur_tempFile.getParentFile().exists())
					cur_tempFile.getParentFile().mkdirs();
				// The empty file is created in advance; onActivityResult treats a length of 0 as a
				// sign the camera did not write to it.
				try {
					cur_tempFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cur_tempFile));
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
			}
		}
		
		/**
		 * Unlike startTakePicture, this does not check the storage state or create the file in
		 * advance; it relies on the capture screen to write to the given path.
		 */
		public void takePhote() {
			Intent intent = new Intent(this, TakePhoteActivity.class);
			picfile = Environment.getExternalStorageDirectory().toString()+"/"+ApiConst.APP_DIR+"/picture/"+ getPhotoFileName();
			cur_tempFile = new File(picfile);
			Uri uri = Uri.fromFile(cur_tempFile); 
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {

				File picFile = new File(picfile);
				// When the target file is still empty but the result carries a "data" bitmap, that
				// bitmap is saved as a full-quality JPEG so a file exists before it is added.
				if (data != null && picFile.length() == 0) {
					Bitmap bitmap = data.getParcelableExtra("data");// 获取相机返回的数据，并转换为Bitmap图片格式
					if (bitmap == null) {
						return;
					}
					// 保存图片
					FileOutputStream b = null;
					try {
						b = new FileOutputStream(picFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				addPictuer(picfile);
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
		
		/**
		 * Scales the screen size so its longer side is at most 1000 and makes a thumbnail at that
		 * size; if that fails the photo is still added.
		 */
		public void addPictuer(String picfile) {
			try {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int w = dm.widthPixels;
				int h = dm.heightPixels;
				// A 1080x1920 portrait screen gives w = 1000*1080/1920 = 562 and h = 1000; a
				// 1920x1080 landscape one skips this branch and takes the next, giving h = 562 and
				// w = 1000.
				if (h > 1000 && h > w) {
					w = (int)(1000*w/h);
					h = 1000;
				} else if (w > 1000) {
					h = (int)(h*1000/w);
					w = 1000;
				}
				// 保存缩略图
				try {
					ImageUtils.saveAsThumbnail(picfile, w, h);
				} catch (AppException e) {
				}
			}catch (IOException e) {
				e.printStackTrace();
			}
			VVPEPic picobj = new VVPEPic();
			picobj.picid = 0;
			picobj.picurl = picfile;
			// Inserting at 0 puts the newest photo first in both the strip and the upload.
			pics.add(0,picobj);
	
			refreshPics(true);
		}
		
		public void refreshPics(){
	    	refreshPics(true);
	    }
	    
	    /**
	     * Rebuilds the whole strip from pics each time, so the delete buttons' index tags always
	     * match current positions.
	     */
	    public void refreshPics(final boolean isDelete){
	    	piclayout.removeAllViews();
	    	
				for (int i = 0; i < pics.size(); i++) {
				VVPEPic obj = pics.get(i);
	    			View v = mInflater.inflate(R.layout.vvagmapp_pic_item,null);
		    		SmartImageView posimg = (SmartImageView) v.findViewById(R.id.posimg);		   
		    		ImageView delbtn = (ImageView) v.findViewById(R.id.delpic_img);
		    		// The tag holds the index at build time; the delete handler reads it back.
		    		delbtn.setTag(new Integer(i));
		    		delbtn.setVisibility(isDelete?View.VISIBLE:View.GONE);
		    		posimg.setImageBitmap(ImageUtils.genThumbnail(obj.picurl, 75, 75));   
		    		posimg.setTag(obj);
		    		posimg.setOnClickListener(new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				VVPEPic tag = (VVPEPic) v.getTag();
		    			}
		    		});
		    		delbtn.setOnClickListener(new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				final int pos = (Integer)v.getTag();
		    				
		    				if(isDelete){
			    				new AlertDialog.Builder(KuQuSelectUI.this).setTitle("温馨提示").setMessage("你真的要删除发布的图片吗?").setPositiveButton(android.R.string.ok,
				    					new DialogInterface.OnClickListener() {
				    						@Override
				    						public void onClick(DialogInterface dialog,
				    								int which) {
				    							// The bounds check keeps a stale index from throwing
				    							// if the list shrank before the confirm; after a
				    							// removal the strip is rebuilt with new indexes.
				    							if(pos > -1 && pos < pics.size()){
				    								pics.remove(pos);
				    							}							
				    							refreshPics(isDelete);
				    						}
				    					}).setNegativeButton(android.R.string.cancel, null).show();
		    				}
		    			}
		    		});
		    		piclayout.addView(v);		
				}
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
			// Back asks for confirmation; the activity finishes only from the dialog's OK button.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				showAlertDialog("温馨提示", "确定返回吗", new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				 finish();
			        }
			    }, null, null);
				
				// Returns without calling the super handler, so the default back handling is not
				// run for this key press.
				return false;
			}else{
				return super.onKeyDown(keyCode, event);
			}

		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// The reusable dialog may still be attached to the window, so it is dismissed when the
			// activity is destroyed.
			goodsDialog.dismiss();
		}
}
