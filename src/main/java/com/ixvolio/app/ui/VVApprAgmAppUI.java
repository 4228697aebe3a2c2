/*
 * Shows an agreement application record from the launch intent for approval, with editable
 * quantity, fee, date range, notes, per-field detail rows and a picture strip. initView binds the
 * views and reads the intent extras, then reset fills the form from the record or from defaults
 * and builds the detail rows and thumbnails. A camera photo is written to a file, and
 * onActivityResult hands that file to addPictuer, which shrinks it and puts it first in the
 * record's picture list. The two title buttons call approve with N or Y, which checks the form and
 * sends a saveVivAgmAppMsg request; inflateContentViews closes the screen once that request
 * succeeds.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VVApprAgmAppUI extends CommonBaseActivity
{
	
	private TextView opttxt_right;
    private TextView opttxt_right2;
	
    private EditText apprmsgtv;
    private EditText qtytxt;
    private EditText qtyunittxt;
    private TextView startdattxt;
    private EditText daytxt;
    private EditText feetxt;
    private EditText feeunittxt;
    private EditText infotxt;
    private SmartImageView picview;
    private EditText itmedt;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; each
	 * source of a picture needs its own value.
	 */
	private final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private final int PHOTO_REQUEST_GALLERY = 2;
	private final int PHOTO_REQUEST_CUT = 3;
	
	private LayoutInflater mInflater;	
	private long pitmid = 0;

	/**
	 * Set together by startTakePicture; picFilename is the path the camera writes to and is read
	 * back in onActivityResult once the shot returns.
	 */
	private File tempFile = null;
	private String picFilename = null;
	private Bitmap curSelBitmap = null;
	/**
	 * Item order matters: showPosPicMenu maps index 0 to the camera and index 1 to the album.
	 */
	private String[] menus = new String[] { "拍   照", "相   册" };
	
	public String gdinfo;

	/**
	 * Placeholder shown in both date fields until a date is picked; approve and the date pickers
	 * compare against it to tell "no date yet" from a real yyyy-MM-dd value.
	 */
	private final String DATEHINT = "选择日期";
	/**
	 * Record passed in the "data" extra; it supplies the form values, detail fields and the
	 * picture list that addPictuer and refreshPics change in place.
	 */
	private VivAgmApp custVivApp = null;
	
    /**
     * Both parses and formats every date on this screen, so the text in the date fields must keep
     * this yyyy-MM-dd pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private long custid = 0;
	private long vid = 0;
	private boolean isPosImgChanged = false;
	private boolean isShowInput = true;

	private LinearLayout piclayout = null;
	private LinearLayout dtlayout;
	/**
	 * One inflated row per detail field, each tagged with its VivAgmDt; approve reads these rows
	 * back, so reset must clear the list whenever it rebuilds the layout.
	 */
	private List<View> dtlst = new ArrayList<View>(); 
	private View inputview;
	private ImageButton shwpnlbtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setView(R.layout.vvappragmappui);

		// initView must run before reset, because reset reads custVivApp and the views that
		// initView sets up.
		initView();

		reset();
	}

	@Override
	public void initView()
	{
		setTitle("协议申请");
		setRightInfo(0);
		mInflater = LayoutInflater.from(this);

		
		this.opttxt_right = (TextView) findViewById(R.id.txt_commontitle_right);
        this.opttxt_right.setVisibility(View.VISIBLE);
        this.opttxt_right2 = (TextView) findViewById(R.id.txt_commontitle_right_2);
        this.opttxt_right2.setVisibility(View.VISIBLE);
        
        // The left title button rejects and the right one approves; their click handlers below
        // pass N and Y to approve.
        opttxt_right.setText("[拒绝]");
        opttxt_right2.setText(" [同意] ");        
        findViewById(R.id.layout_commontitle_txtright).setVisibility(View.VISIBLE);

        this.apprmsgtv = (EditText) findViewById(R.id.apprmsgtv);
		this.qtytxt = (EditText) findViewById(R.id.qtyedt);
		this.qtyunittxt = (EditText) findViewById(R.id.qtyunitedt);
		this.startdattxt = getTextView(R.id.startdattv);
		this.daytxt = (EditText) findViewById(R.id.dayedt);
		this.feetxt = (EditText) findViewById(R.id.feeedt);
		this.feeunittxt = (EditText) findViewById(R.id.feeunitedt);
		this.infotxt = (EditText) findViewById(R.id.infoedt);
		this.picview = (SmartImageView) findViewById(R.id.posimg);
		this.inputview = findViewById(R.id.layout_input);
		this.shwpnlbtn = (ImageButton) findViewById(R.id.shwpnlbtn);
		
		piclayout = (LinearLayout) findViewById(R.id.pic_layout);
		dtlayout = (LinearLayout) findViewById(R.id.dt_layout);
		// Empties the detail container so that only rows built later by reset are shown.
		dtlayout.removeAllViews();
			

		Intent intent = getIntent();

		if (hasExtra("data"))
		{
			// The record's gdinfo and pitmid are copied out here; approve copies pitmid again from
			// the record before sending.
			custVivApp = (VivAgmApp) intent.getSerializableExtra("data");
			gdinfo = custVivApp.gdinfo; 
			pitmid = custVivApp.pitmid; 
		}
		if (hasExtra("custid"))
		{
			custid = intent.getLongExtra("custid",0);
		}

		// The start date is shown as text and edited only through a date dialog that opens with
		// its current value.
		this.startdattxt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setStartDate(startdattxt.getText().toString());
			}
		});
		
		// Despite being an EditText, the end date field opens a date dialog on click instead of
		// taking typed input.
		this.daytxt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setEndDate(daytxt.getText().toString());
			}
		});

		
		this.picview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		
		this.infotxt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
			}
		});

		this.qtytxt.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// When the field still holds the default 0, selecting it on focus lets the first
				// keystroke replace it rather than append to it.
				if (hasFocus)
				{
					EditText txt = (EditText) v;
					
					if ("0".equals(txt.getText().toString()))
					{
						txt.selectAll();
					}
				}
			}
		});
		
		this.shwpnlbtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Toggles the input panel and swaps the arrow icon to match: up while the panel is
				// shown, down while it is gone.
				isShowInput = !isShowInput;
				shwpnlbtn.setImageResource(isShowInput?R.drawable.icon_arrow_up_gray:R.drawable.icon_arrow_down_gray);
				inputview.setVisibility(isShowInput?View.VISIBLE:View.GONE);
			}
		});
		
		opttxt_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               
                approve("N");
            }
        });
        opttxt_right2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
                approve("Y");
            }
        });
        
        // The add button is hidden here, but it stays wired to the camera.
        SmartImageView addimg = (SmartImageView) findViewById(R.id.add_img);
        addimg.setVisibility(View.GONE);
        addimg.setOnClickListener(new View.OnClickListener()
		{
            @Override
			public void onClick(View v)
			{
				startTakePicture();
			}
		});
	}

	public void showPosPicMenu()
	{
		// Picks the picture source from the menus array: 0 starts the camera, 1 opens the album,
		// and any other index only shows a toast; the dialog is dismissed in every case.
		new AlertDialog.Builder(this).setTitle("选择图片").setItems(this.menus, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
					case 0:
						
						startTakePicture();
						break;
					case 1:
						
						startAlbum();
						break;
					default:
						Toast.makeText(VVApprAgmAppUI.this, "请重新选择", Toast.LENGTH_LONG).show();
						break;
				}

				dialog.dismiss();
			}
		}).show();
	}

    @Override
    protected void handleRight()
    {
        
    }
	/**
	 * Checks the form in screen order (start date, end date, quantity, quantity unit, fee, fee
	 * unit, detail rows, pictures) and stops at the first failure with an alert and focus on that
	 * field. Only when all checks pass does it send one saveVivAgmAppMsg request with apprsta as
	 * the decision.
	 */
	public void approve( String apprsta)
	{
	    
		Date startdat = null;
		String text = this.startdattxt.getText().toString().trim();

		// A field still showing DATEHINT counts as empty, so the user must pick a real date before
		// approving.
		if (StringUtils.isEmpty(text) || DATEHINT.equals(text))
		{
			this.showAlertDialog("温馨提示", "请选择日期！");
			this.startdattxt.requestFocus();
			return;
		}
		else
		{
			if (!StringUtils.isEmpty(text))
			{
				if (!DATEHINT.equals(text))
				{
					try
					{
						startdat = sdf.parse(text);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		Date enddat = null;
		String endstr = this.daytxt.getText().toString().trim();

		if (StringUtils.isEmpty(endstr) || DATEHINT.equals(endstr))
		{
			this.showAlertDialog("温馨提示", "请选择日期！");
			this.daytxt.requestFocus();
			return;
		}
		else
		{
			if (!StringUtils.isEmpty(endstr))
			{
				if (!DATEHINT.equals(endstr))
				{
					try
					{
						enddat = sdf.parse(endstr);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
						this.showAlertDialog("温馨提示", "请选择日期！");
						this.daytxt.requestFocus();
						return;
					}
				}
			}
		}
	

		// Quantity and fee are sent as the trimmed text the user typed; the code checks only that
		// they are not empty, not that they are numbers.
		String qty = "0";
		text = this.qtytxt.getText().toString().trim();
		
		if (StringUtils.isEmpty(text))
		{
			this.showAlertDialog("温馨提示", "请输入数量！");
			this.qtytxt.requestFocus();
			return;
		}
		else
		{
			if (!StringUtils.isEmpty(text))
			{
				qty = text;
			} 
		}

		String qtyunit = this.qtyunittxt.getText().toString().trim();
		if (StringUtils.isEmpty(qtyunit))
		{
			this.showAlertDialog("温馨提示", "请输入数量的单位！");
			this.qtyunittxt.requestFocus();
			return;
		}

		String fee = "0";
		text = this.feetxt.getText().toString().trim();
		
		if (StringUtils.isEmpty(text))
		{
			this.showAlertDialog("温馨提示", "请输入费用！");
			this.feetxt.requestFocus();
			return;
		}
		else
		{
			if (!StringUtils.isEmpty(text))
			{
				fee = text;
			}
		}

		String feeunit = this.feeunittxt.getText().toString().trim();
		if (StringUtils.isEmpty(feeunit))
		{
			this.showAlertDialog("温馨提示", "请输入费用的单位！例如 [元/月]。");
			this.feeunittxt.requestFocus();
			return;
		}
		
		String info = this.infotxt.getText().toString().trim();
		// The approval message is optional and is sent without trimming.
		String apprmsg = this.apprmsgtv.getText().toString();
		
		List<BaseAgm> dts = new ArrayList<BaseAgm>();
		BaseAgm agm = null;
		VivAgmDt dt = null;
		// Builds one BaseAgm per detail row from the VivAgmDt tag plus the typed text, in row
		// order; a single empty row stops the whole submission.
		for (View v: dtlst) {
		
			  dt = (VivAgmDt) v.getTag();
			  agm = new BaseAgm();
			  agm.fldid = dt.fldid;
			  agm.pstycod = dt.pstycod;
			  agm.ord = dt.ord;
		      this.itmedt = (EditText) v.findViewById(R.id.itmedt);
		      String fldstr = this.itmedt.getText().toString();
		      System.out.println(itmedt.getText().toString()+"-------------");
		      if (StringUtils.isEmpty(fldstr))
              {
                  this.showAlertDialog("温馨提示", "请填写协议明细项内容!");
                  this.itmedt.requestFocus();
                  return;
              }
		      agm.fldstr = fldstr;
		      dts.add(agm);
		}
		
		if (custVivApp != null)
		{
		    
		    vid = custVivApp.vid;
		    pitmid = custVivApp.pitmid;
		}
		
		Map<String, File> picFiles = new HashMap<String, File>();
		
		boolean picflg = false;
		StringBuffer picsb = new StringBuffer();
		VVPEPic picobj;
		// Splits the pictures by state: a positive picid is already on the server and is sent by
		// id, while picid 0 with a path is a local file sent under its file name. Two files with
		// the same name share one map key, so only the last one is kept.
		for (Iterator iterator = custVivApp.getPics().iterator(); iterator.hasNext();)
		{
			picobj = (VVPEPic) iterator.next();
			
			// Uploaded pictures are sent by id, new local ones as files
			if (picobj.picid > 0)
			{
				picsb.append(picobj.picid).append(",");
				picflg = true;
			}
			
			if (picobj.picid == 0 && !StringUtils.isEmpty(picobj.picurl))
			{
				File file = new File(picobj.picurl);
				picflg = true;
				
				picFiles.put(file.getName(), file);
			}
		}
		
        // At least one picture, uploaded or local, is needed before the request is sent.
        if(!picflg)
        {
            this.showAlertDialog("温馨提示", "请先拍照片!");
            return;
           
        }

		String picids = picsb.toString();
		// Drops the trailing comma; for example, ids 12 and 7 build "12,7," and are sent as
		// "12,7". With no uploaded ids the string stays empty.
		if (picids.length() > 0)
		{
			picids = picids.substring(0,picids.length() - 1);
		}

		String location = "";
		String itmnam = custVivApp.itmnam;
		// Argument order is fixed by the receiving task: ids, customer, item name, both dates as
		// yyyy-MM-dd, fee and quantity with units, location, info, decision, message, picture ids,
		// detail list and local files, followed by two constant trailing values.
		new DataRequestTask(this, "saveVivAgmAppMsg").execute(vid, pitmid,
				custid, itmnam, this.sdf.format(startdat),this.sdf.format(enddat),
				fee,feeunit,qty,qtyunit, location,info,
				apprsta,apprmsg,picids,dts,picFiles,"","1");
	}



	/**
	 * Rebuilds the form from custVivApp: defaults when there is no record, otherwise the record's
	 * values, one detail row per VivAgmDt and the first picture in the large view. It ends by
	 * redrawing the thumbnail strip.
	 */
	public void reset()
	{
		this.dtlayout.removeAllViews();
		this.dtlst.clear();
		
		if (custVivApp == null)
		{
			setTitle("协议申请");
			// Defaults for a new application: quantity 0 and fee 0 with their default units, and
			// both dates left on the placeholder.
			this.qtytxt.setText("0");
			this.qtyunittxt.setText("箱");
			this.startdattxt.setText(DATEHINT);
			this.daytxt.setText(DATEHINT);
			this.feetxt.setText("0");
			this.feeunittxt.setText("元/月");
			this.infotxt.setText("");
			this.picview.setBackgroundColor(Color.parseColor("#ffffff"));
			this.picview.setImageDrawable(null);
		} else{
			setTitle(custVivApp.itmnam);
			this.qtytxt.setText(custVivApp.qty);
			this.qtyunittxt.setText(custVivApp.qtyunit);
			// A missing start or end date shows the placeholder, which approve then rejects until
			// a date is picked.
			this.startdattxt.setText((custVivApp.startdat == null ? DATEHINT : sdf.format(custVivApp.startdat)));
			this.daytxt.setText((custVivApp.enddat == null ? DATEHINT : sdf.format(custVivApp.enddat)));
			this.feetxt.setText(custVivApp.fee);
			this.feeunittxt.setText(custVivApp.feeunit);
			this.infotxt.setText(custVivApp.info);
			
			if(custVivApp.getPics().size()>1){
				showPicture((VVPEPic) custVivApp.getPics().get(0));				
			} else{
			
				this.picview.setBackgroundColor(Color.parseColor("#ffffff"));
				this.picview.setImageDrawable(null);
			}
			
			TextView titletv = null;
			for (VivAgmDt dt: custVivApp.getDts()) {
				
				View v = mInflater.inflate(R.layout.vvagm_item, null);
				
				
				titletv = (TextView)v.findViewById(R.id.title_tv);
				titletv.setText(dt.fldnam);
                // itmedt is a shared field overwritten on every loop pass; each focus listener
                // below looks up its own EditText from the view it receives, so it does not depend
                // on which row was built last.
                this.itmedt = (EditText) v.findViewById(R.id.itmedt);
                // The input type follows the field's fldsty, so each detail row can show a
                // keyboard suited to its field.
                PubUtil.setInputTypeByFldSty(itmedt, dt.fldsty);
                if(!StringUtils.isEmpty(dt.fldval)){
                    itmedt.setText(dt.fldval);
                }
                // Clear the detail field when it gains focus
                itmedt.setOnFocusChangeListener(new View.OnFocusChangeListener()
                {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        itmedt = ((EditText) v.findViewById(R.id.itmedt));
                        if (itmedt.hasFocus())
                        {
                            itmedt.setText("");
                        }
                    }
                });
				// The tag links the row back to its field definition, which approve uses to fill
				// fldid, pstycod and ord.
				v.setTag(dt);
				dtlst.add(v);
				dtlayout.addView(v);
				
			}
		}

		// Marks the image as changed when the record has a picture path but a zero picture count.
		if (custVivApp != null && custVivApp.piccnt == 0
				&& !StringUtils.isEmpty(custVivApp.picurl))
		{
			isPosImgChanged = true;
		}
		else
		{
			isPosImgChanged = false;
		}

		refreshPics(true);
	}

	@Override
	public void inflateContentViews(Object rspData, String action)
	{
		
		// Acts only on the response for the action name passed to DataRequestTask in approve; on
		// success it shows the server message and closes the screen, and on failure it shows the
		// message and leaves the form open for another try.
		if ("saveVivAgmAppMsg".equals(action) && rspData instanceof Result)
		{
			Result result = (Result) rspData;

			if (result.isSuccessful())
			{
				showLongToast(result.getMsg());

				finish();
			}
			else
			{
				showLongToast(result.getMsg());
			}
		}
	}
	
	/**
	 * Builds a name such as IMG_ followed by the date and time to the second plus .jpg; the quotes
	 * keep IMG as literal text in the pattern.
	 */
	private String getPhotoFileName()
	{
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Three sources: a null intent means the camera wrote to tempFile, a data URI comes from a
	 * picker, and a "data" bitmap in the extras comes from the crop intent with return-data set.
	 * For file and URI input, the drawing cache is copied with createBitmap before the cache is
	 * disabled, since disabling it can release the cached bitmap.
	 */
	private void setPicToView(Intent picdata)
	{
		if(picdata==null){
			picview.setImageURI(Uri.fromFile(tempFile));
			picview.setDrawingCacheEnabled(true);
	        curSelBitmap = Bitmap.createBitmap(picview.getDrawingCache());
	        picview.setDrawingCacheEnabled(false);
			isPosImgChanged = true;
			return;
		}
		
		 Bundle bundle = picdata.getExtras();
		 
		 Uri uri = picdata.getData();
		 
        if(uri != null){               	
        	picview.setImageURI(uri);
			picview.setDrawingCacheEnabled(true);
	        curSelBitmap = Bitmap.createBitmap(picview.getDrawingCache());
	        picview.setDrawingCacheEnabled(false);
            
            isPosImgChanged = true;
            
        }else if (bundle != null)
		{
            curSelBitmap = (Bitmap) bundle.getParcelable("data");
            picview.setImageBitmap(curSelBitmap);

            isPosImgChanged = true;
        }
	}
	
	private void startAlbum()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * Needs mounted external storage; otherwise it only shows a toast and starts nothing.
	 */
	private void startTakePicture()
	{
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(VVApprAgmAppUI.this, "请检查存储卡是否正确安装",
					Toast.LENGTH_LONG).show();
		}
		else
		{
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

			// The path is kept in picFilename because onActivityResult needs it once the camera
			// returns; EXTRA_OUTPUT tells the camera to write the full image to this file.
			picFilename = Environment.getExternalStorageDirectory()+ "/"+ ApiConst.APP_DIR +"/picture/"+getPhotoFileName();
			
			tempFile = new File(picFilename);

			intent.putExtra("autofocus", true);
			intent.putExtra("fullScreen", false);
			intent.putExtra("showActionIcons", false);
			
			// Creates the picture folder and an empty target file first so the camera has a path
			// to write to.
			if(!tempFile.getParentFile().exists()){
				tempFile.getParentFile().mkdirs();
			}
			
			try
			{
				tempFile.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case PHOTO_REQUEST_TAKEPHOTO:
			// Only a confirmed shot is added; a cancelled camera leaves the picture list
			// unchanged.
			if (resultCode == RESULT_OK)
				addPictuer(picFilename);
		case PHOTO_REQUEST_GALLERY:


		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests a square crop of size by size pixels; return-data makes the crop activity return
	 * the bitmap in its extras, which setPicToView reads as "data".
	 */
	private void startPhotoZoom(Uri uri, int size)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.vvpos_app_ui, menu);
		return true;
	}
	
	/**
	 * Opens the date dialog at the field's current date, or at today when the field is empty,
	 * shows the placeholder or cannot be parsed. Calendar months start at 0, so the month from the
	 * calendar goes to the dialog unchanged, and the chosen date is written back as yyyy-MM-dd.
	 */
	public void setStartDate(String initdatestr)
	{
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date curdate = new Date();

		if (!StringUtils.isEmpty(initdatestr) && !DATEHINT.equals(initdatestr))
		{
			try
			{
				curdate = sdf.parse(initdatestr);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}

		calendar.setTime(curdate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		new DatePickerExtDialog(this, new android.app.DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth)
					{
						Calendar calendar = Calendar.getInstance(Locale.CHINA);
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						startdattxt.setText(sdf.format(calendar.getTime()));
					}
				}, year, month, day).getDialog().show();
	}
	
	public void showPicture(VVPEPic picObj)
	{
		// picid 0 marks a local file shown from its path; any other id is loaded from the server
		// URL built by ImageUtils, with fail and loading drawables.
		if (picObj.picid == 0)
		{
			this.picview.setImageURI(Uri.fromFile(new File(picObj.picurl)));
		}
		else
		{
			this.picview.setImageUrl(ImageUtils.getImageHttpUrl(picObj.picurl),R.drawable.photo100_fail,R.drawable.photo100_loading);
		}
	}
	
	/**
	 * Shrinks the photo file, then adds it as a local picture (picid 0) at the front of the
	 * record's list so it is drawn first and sent as a file by approve. A thumbnail failure only
	 * prints a message, and the picture is still added.
	 */
	public void addPictuer(String picfile)
	{
	    try
        {
            // Scale the screen size so the longer side is at most 1000 pixels
            DisplayMetrics dm = getResources().getDisplayMetrics(); 
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            // Example: a 1080x1920 portrait screen gives w = 1080*1000/1920 = 562 and h = 1000; a
            // 1920x1080 landscape screen gives h = 1080*1000/1920 = 562 and w = 1000; an 800x600
            // screen stays unchanged.
            if (h > 1000 && h > w)
            {
                w = (int) (w * 1000.0 / h);
                h = 1000;
            }else if(w > 1000)
            {
                h = h * 1000 / w;
                w = 1000;
            }
            try
            {
                ImageUtils.saveAsThumbnail(picfile, w, h);
            }catch(AppException e){                
               System.out.print("图片过大请调整照片大小重新拍照");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
		
		VVPEPic picobj = new VVPEPic();
		picobj.picid = 0;
		picobj.picurl = picfile;
		
		custVivApp.getPics().add(0,picobj);
		
		refreshPics(true);
	}

	/**
	 * Redraws the thumbnail strip from custVivApp's picture list, one item per picture in list
	 * order; with no record the strip is simply left empty.
	 */
	public void refreshPics(boolean isDelete)
	{
		this.piclayout.removeAllViews();
		if (custVivApp == null)
		{
			return;
		}
		
		for (int i = 0; i < custVivApp.getPics().size(); i++)
		{
			VVPEPic obj = (VVPEPic) custVivApp.getPics().get(i);
			
			
			View v = mInflater.inflate(R.layout.vvagmapp_pic_item, null);
			
			SmartImageView posimg = (SmartImageView)v.findViewById(R.id.posimg);
			ImageView delbtn = (ImageView)v.findViewById(R.id.delpic_img);
			// Each delete button carries its list index and each thumbnail carries its VVPEPic, so
			// the shared click handlers know which entry to remove or show.
			delbtn.setTag(new Integer(i));
			delbtn.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            delbtn.setVisibility(View.GONE);
			
			if(obj.picid == 0)
			{
				// Local pictures are decoded into a 75x75 thumbnail from the file, while uploaded
				// ones load the server's small image URL.
				posimg.setImageBitmap(ImageUtils.genThumbnail(obj.picurl, 75, 75));
			}
			else
			{
				posimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl),R.drawable.photo100_fail,R.drawable.photo100_loading);
			}
			
			posimg.setTag(obj);
			posimg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					VVPEPic obj = (VVPEPic) v.getTag();
					
					showPicture(obj);
				}
			});
			
			delbtn.setOnClickListener(new View.OnClickListener()
			{	
				@Override
				public void onClick(View v)
				{
					final int pos = (Integer)v.getTag();
					
					if (isDelete)
					{
							new AlertDialog.Builder(VVApprAgmAppUI.this)
									.setTitle("温馨提示")
									.setMessage("你真的要删除该生动化执行的图片吗?")
									.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog,int which)
										{
											// The bounds check guards the removal, and the strip
											// is redrawn afterwards so every button gets its new
											// index.
											if (pos > -1&& pos < custVivApp.getPics().size())
											{
												custVivApp.getPics().remove(pos);
											}
											
											refreshPics(isDelete);
										}
									})
									.setNegativeButton(android.R.string.cancel, null).show();
					}
				}
			});
			this.piclayout.addView(v);
		}
	}
	/**
	 * Same flow as setStartDate but writes the chosen date into the end date field.
	 */
	public void setEndDate(String initdatestr)
	{
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date curdate = new Date();

		if (!StringUtils.isEmpty(initdatestr) && !DATEHINT.equals(initdatestr))
		{
			try
			{
				curdate = sdf.parse(initdatestr);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}

		calendar.setTime(curdate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		new DatePickerExtDialog(this, new android.app.DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth)
					{
						Calendar calendar = Calendar.getInstance(Locale.CHINA);
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						daytxt.setText(sdf.format(calendar.getTime()));
					}
				}, year, month, day).getDialog().show();
	}
}
