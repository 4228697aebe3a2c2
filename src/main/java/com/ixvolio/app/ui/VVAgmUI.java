package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.bean.VivAgmDt;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.result.Result;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.text.SimpleDateFormat;

//负责演示激活的信息显示及设置
public class VVAgmUI extends CommonBaseActivity {

	private LinearLayout piclayout = null;
	private final String DATEHINT="选择日期";
	private LayoutInflater mInflater;
	private View inputview;
	private ImageButton shwpnlbtn;
	private TextView qtytxt;// 数量
	private TextView qtyunittxt;// 数量的单位
	private TextView startdattxt;// 生效时间
	private TextView daytxt;
	private TextView feetxt;// 费用
	private TextView feeunittxt;// 费用的单位
	private TextView infotxt;
	private LinearLayout dtlayout;
	private SmartImageView picview;

	private VivAgmApp custVivApp = null;
	public String gdinfo="";

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private long custid=0;

	private boolean isPosImgChanged = false; // 门头图片是否发生了变更
	private boolean isShowInput = true; // 输入面板是否展开

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.vvagmui);
		initView();
		// reset() must run after initView(), because it fills the views that initView() looks up
		// and reads custVivApp set there.
		reset();
	}

	@Override
	public void initView() {
		mInflater = LayoutInflater.from(this);
		setTitle("协议申请");
		setRightInfo(0);

		piclayout = (LinearLayout) findViewById(R.id.pic_layout);
		Button opttxt_right=((Button) findViewById(R.id.btn_commontitle_refresh));
		opttxt_right.setBackgroundResource(R.drawable.qyzy);
		opttxt_right.setVisibility(View.VISIBLE);
		opttxt_right.setOnClickListener(new View.OnClickListener() { //点击显示查看协议
			public void onClick(View v) {
				UIHelper.showVivAppGuidUI(v.getContext(),gdinfo);
			}
		});

		qtytxt = (TextView) findViewById(R.id.qtyedt);
		qtyunittxt = (TextView) findViewById(R.id.qtyunitedt);

		startdattxt = getTextView(R.id.startdattv);
		daytxt =(TextView) findViewById(R.id.dayedt);

		feetxt = (TextView) findViewById(R.id.feeedt);
		feeunittxt = (TextView) findViewById(R.id.feeunitedt);

		infotxt = (TextView) findViewById(R.id.infoedt);

		picview = (SmartImageView) findViewById(R.id.posimg);
		inputview = (View) findViewById(R.id.layout_input);
		shwpnlbtn = (ImageButton) findViewById(R.id.shwpnlbtn);
		dtlayout = (LinearLayout) findViewById(R.id.dt_layout);
		dtlayout.removeAllViews();
		if (hasExtra("data")) {
			custVivApp = (VivAgmApp) getIntent().getSerializableExtra("data");
			// gdinfo feeds the guide button set up above; it stays "" when no "data" extra
			// arrives.
			gdinfo = custVivApp.gdinfo;
		}
		if (hasExtra("custid"))
			custid = getIntent().getLongExtra("custid", 0);
		picview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		// 展开/收起输入面板
		shwpnlbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isShowInput = !isShowInput;
				shwpnlbtn.setImageResource(isShowInput ? R.drawable.icon_arrow_up_gray
						: R.drawable.icon_arrow_down_gray);
				inputview.setVisibility(isShowInput ? View.VISIBLE : View.GONE);
			}
		});
	}
	@Override
	protected void handleRight(){
	}

	public void reset() {
		dtlayout.removeAllViews();
		if (custVivApp == null) {
			setTitle("协议申请");
			qtytxt.setText("0");
			qtyunittxt.setText("箱");

			startdattxt.setText(DATEHINT);
			daytxt.setText(DATEHINT);

			feetxt.setText("0");
			feeunittxt.setText("元/月");

			infotxt.setText("");

			picview.setBackgroundColor(Color
					.parseColor("#ffffff"));
			picview.setImageDrawable(null);
		} else {
			setTitle(custVivApp.itmnam);

			qtytxt.setText(custVivApp.qty);
			qtyunittxt.setText(custVivApp.qtyunit);

			// A missing start or end date falls back to the date hint text rather than an empty
			// field.
			startdattxt.setText((custVivApp.startdat == null ? DATEHINT : sdf.format(custVivApp.startdat)));
			daytxt.setText((custVivApp.enddat == null ? DATEHINT : sdf.format(custVivApp.enddat)));

			feetxt.setText(custVivApp.fee);
			feeunittxt.setText(custVivApp.feeunit);

			infotxt.setText(custVivApp.info);

			//自定义参数
			for (VivAgmDt dt : custVivApp.getDts()) {
				View v = mInflater.inflate(R.layout.vvagm_txt_item, null);
				TextView titletv = (TextView) v.findViewById(R.id.title_tv);
				titletv.setText(dt.fldnam);
				TextView itmedt = (TextView) v.findViewById(R.id.itmtv);
				if (!StringUtils.isEmpty(dt.fldval))
					itmedt.setText(dt.fldval);
				dtlayout.addView(v);
			}

			// 展示首张门头图片
			if (custVivApp.getPics().size() > 0) {
				// 把得到的图片显示在页面上
				showPicture(custVivApp.getPics().get(0));
			} else {
				picview.setBackgroundColor(Color.parseColor("#ffffff"));
				picview.setImageDrawable(null);
			}
		}

		if (custVivApp != null) {
			// A picture URL with a picture count of zero marks the storefront image as changed;
			// every other case, including no data, resets the flag.
			if (custVivApp.piccnt == 0 && !StringUtils.isEmpty(custVivApp.picurl)) {
				isPosImgChanged = true;
			} else {
				isPosImgChanged = false;
			}
		} else {
			isPosImgChanged = false;
		}

		// Rebuilds the thumbnail strip with delete icons hidden, so reset() never offers deletion.
		refreshPics(false);
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		if ("saveVivPosAppMsg".equals(act)) {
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

	// 显示选择的图片
	public void showPicture(VVPEPic picObj) {
		// A picid of 0 means a local file path, shown directly; any other id is loaded by URL from
		// the server.
		if (picObj.picid == 0)
			picview.setImageURI(Uri.fromFile(new File(picObj.picurl)));
		else
			picview.setImageUrl(ImageUtils.getImageHttpUrl(picObj.picurl),
					R.drawable.photo100_fail, R.drawable.photo100_loading); // 从服务器取门头图片展示
	}

	// 展示门头图片列表，isDelete为true时增加删除图标
	public void refreshPics(boolean isDelete) {
		// Clears the old thumbnails first, so each call rebuilds the strip from the current list
		// rather than appending to it.
		piclayout.removeAllViews();
		if (custVivApp == null)
			return;
		for (int i = 0; i < custVivApp.getPics().size(); i++) {
			final VVPEPic obj = custVivApp.getPics().get(i);
			// Copied into a final local so the listeners below can capture it.
			final boolean idel = isDelete;
			View v = mInflater.inflate(R.layout.vvagmapp_pic_item, null);
			SmartImageView posimg = (SmartImageView) v.findViewById(R.id.posimg);
			ImageView delbtn = (ImageView) v.findViewById(R.id.delpic_img);
			// The index is stored on the button because the listener reads the position from the
			// view's tag, not from the loop.
			delbtn.setTag(new Integer(i));
			delbtn.setVisibility(idel ? View.VISIBLE : View.GONE);
			if (obj.picid == 0) // 从本地图片库获取图片（缩略图）展示
				posimg.setImageBitmap(ImageUtils.genThumbnail(obj.picurl, 75, 75));
			else
				posimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl),
						R.drawable.photo100_fail, R.drawable.photo100_loading); // 从服务器取门头图片展示
			posimg.setTag(obj);
			posimg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					VVPEPic obj = (VVPEPic) v.getTag();
					showPicture(obj);
				}
			});
			delbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final int pos = (Integer) v.getTag();
					if (idel) {
						new AlertDialog.Builder(VVAgmUI.this).setTitle("温馨提示")
								.setMessage("你真的要删除该生动化执行的图片吗?")
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The bounds check skips the removal if the list has
										// changed since this row was built; the strip is rebuilt
										// either way so indexes match the list again.
										if (pos > -1 && pos < custVivApp.getPics().size())
											custVivApp.getPics().remove(pos);
										refreshPics(idel);
									}
								}).setNegativeButton(android.R.string.cancel, null)
								.show();
					}
				}
			});
			piclayout.addView(v);
		}
	}
}
