/*
 * Shows one delivery order's customer and salesman details, taken from the serialized "order"
 * intent extra, and lets the user act on them. initView loads the payment-method dictionary from
 * the local database and binds each view. It then wires click handlers for the map, dialing, the
 * order-detail request and the payment-method picker, and fills the fields from the order. The
 * order-detail click sends "finddeliveryorder", and inflateContentViews either opens the sign
 * screen or shows the server message. The picker keeps its choice in the payway field, which
 * starts as the order's own payment method.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.DeliOrder;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.PubDict;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情界面
 */
public class DeliOrdUI extends CommonBaseActivity{
	
	private static String TAG = "DeliOrdUI";
	private SmartImageView doorimg;//门头图
	private TextView namtv;//客户名
	private TextView chntv;//渠道
	private TextView linkmantv;//联系人
	private TextView addrtv;//地址
	private TextView teltv;//电话
	private TextView disttv;//距离
	private TextView ydtv;//业代名
	private TextView paywaytv;//付款方式
	private TextView qtytv;//配送数量
	private TextView orddattv;//订单日期
	private TextView ydteltv;//业代电话
	private RelativeLayout phonell;//拨打电话
	private RelativeLayout locll;//定位
	private RelativeLayout ydphonell;//业代联系方式
	private RelativeLayout orderll;//详细订单信息
	private RelativeLayout paywayll;//付款方式
	
	private boolean freshflg= false;
	private boolean isGotoStroeMap=false;//是否从门店地图进入
	
	private com.ixvolio.app.bean.DeliOrder order= null;
	/**
	 * Key of the current payment method. initView sets it from the order, and the picker dialog
	 * changes it.
	 */
	private String payway ="";
	/**
	 * Payment-method dictionary entries: their fldtxt fills the picker, and their fldkey is
	 * matched against payway.
	 */
	private List<PubDict> paydatalst = new ArrayList<PubDict>();
	private DecimalFormat ndf = new DecimalFormat("0.00");
	private DecimalFormat ndf0 = new DecimalFormat("0.00");
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.deliordui);
		initView();
	}

	@Override
	public void initView() {
		// The intent must carry "order", because order is dereferenced on the next lines with no
		// null check.
		if (hasExtra("order")) {
			order = (com.ixvolio.app.bean.DeliOrder)getIntent().getSerializableExtra("order");
		}
		setTitle(order.ordno);
		
		setRightInfo(0);
		paydatalst.addAll(DBHelper.getInstance(this).getDictLst("customers.payway"));
		
		doorimg = (SmartImageView)findViewById(R.id.shop_img);
		
		namtv = (TextView)findViewById(R.id.store_detail_name_tv);
		chntv = (TextView)findViewById(R.id.store_detail_chn_tv);
		linkmantv = (TextView)findViewById(R.id.store_detail_linkman_tv);
		addrtv = (TextView)findViewById(R.id.store_detail_address_tv);
		teltv = (TextView)findViewById(R.id.store_detail_telephone_tv);
		disttv = (TextView)findViewById(R.id.store_detail_distance_tv);
		ydtv = (TextView)findViewById(R.id.ydtv);
		ydteltv = (TextView)findViewById(R.id.ydteltv);
		paywaytv = (TextView)findViewById(R.id.paywaytv);
		qtytv = (TextView)findViewById(R.id.qtytv);
		orddattv = (TextView)findViewById(R.id.orddattv);
		
		phonell = (RelativeLayout)findViewById(R.id.store_detail_telephone_rl);
		locll = (RelativeLayout)findViewById(R.id.store_detail_location_rl);
		ydphonell =(RelativeLayout)findViewById(R.id.store_detail_ydtel_rl);
		orderll =(RelativeLayout)findViewById(R.id.store_detail_order_rl);
		paywayll =(RelativeLayout)findViewById(R.id.store_payway_rl);
		
		locll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.ShowDeliveryMap(v.getContext());
			}
		});
		
		phonell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialing happens only when the shown number is non-empty. The handler reads the
				// text at click time, so it sees the custphone value set later in initView.
				if (!StringUtils.isEmpty(teltv.getText().toString())) {
					UIHelper.dial(v.getContext(),teltv.getText().toString());
				}
			}
		});
		ydphonell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(ydteltv.getText().toString())) {
					UIHelper.dial(v.getContext(),ydteltv.getText().toString());
				}
			}
		});
		orderll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This uses the same action name that inflateContentViews checks, so a successful
				// reply opens the sign screen.
				new DataRequestTask(DeliOrdUI.this, "finddeliveryorder").execute(order.ordno, Long.valueOf(order.custid));
			}
		});
		paywayll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowPaywayMenu(payway, paydatalst);
			}
		});
		
		
		// Distances above 1000 are shown in kilometres, so 3000 gives "3.00千米". Anything up to
		// 1000 stays in metres: 850 gives "850.00米", and exactly 1000 gives "1000.00米".
		if(order.distance>1000){
			disttv.setText(ndf.format(order.distance/1000)+"千米");
		}else{
			disttv.setText(ndf0.format(order.distance)+"米");
		}
		
		if (hasExtra("flg")) {
			isGotoStroeMap = "1".equals(getIntent().getStringExtra("flg"));
		}
	
		namtv.setText(order.custnam);
		if(!StringUtils.isEmpty(order.custpic)){
			doorimg.setImageUrl(ImageUtils.getImageHttpUrl(order.custpic));
		}
		chntv.setText(order.chnam);
		linkmantv.setText(order.linkman);
		String addr = order.address;
		// The address must not be null here, because its length is read directly.
		if(addr.length()>8){//如果地址超过8位，只显示前8位
			addr = addr.substring(0, 8)+ "...";
		}
		addrtv.setText(addr);
		teltv.setText(order.custphone);
		ydtv.setText(order.usrnam);
		ydteltv.setText(order.usrmobile);
		paywaytv.setText(order.paywaytxt);
		// Seeds payway with the order's current method, so the picker opens with that entry
		// checked.
		payway = order.payway;
		qtytv.setText(order.qty+"箱");
		// A missing order date leaves the field blank instead of formatting null.
		orddattv.setText(order.orddat==null?"":sdf.format(order.orddat));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.deli_ord_ui, menu);
		return true;
	}
	
	@Override
	protected void handleRight() {
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		if ("finddeliveryorder".equals(act)) {
			if(rspData instanceof DefProdResult){
				DefProdResult result = (DefProdResult)rspData;
				if(result.isSuccessful()){
					UIHelper.showDeliverySign(this, result);
				}else{
					showLongToast(result.getMsg());
				}
			}
		}
		
	}
	
	
	public void ShowPaywayMenu(String custpayway,final List<PubDict> paylst){
		// Labels are built in dictionary order, so each label's index equals its entry's index in
		// paylst; the click handler relies on this when it reads paylst.get(which).
		String[] itms = new String[paylst.size()];
		int pos = -1;
		for(int i =0;i<paylst.size();i++){
			PubDict dto = paylst.get(i);
			itms[i] = dto.fldtxt;
			// pos ends as the index of the last entry whose key matches. With no match it stays
			// -1, and the dialog then shows no item checked. Each fldkey must be non-null.
			if(dto.fldkey.equals(custpayway)){
				pos = i;
			}
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择客户付款方式")  
				  .setSingleChoiceItems(itms, pos,  
				    new DialogInterface.OnClickListener() {  
				      public void onClick(DialogInterface dialog, int which) {  
				    	  // The choice is kept only in payway and the label, and the dialog closes
				    	  // on the first tap.
				    	  payway =paylst.get(which).fldkey;  
				    	  paywaytv.setText(paylst.get(which).fldtxt);
				    	  dialog.dismiss();
				      }  
				    }  
				  ).create();  
				dialog.show(); 
		
	}
	
}
