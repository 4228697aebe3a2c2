/*
 * An Android screen for reviewing and signing a customer's delivery order, backed by a
 * DefProdResult that holds the order number, its line items and a delivered flag. Each server call
 * goes through a DataRequestTask named by an action string, and the reply returns through
 * inflateContentViews, which branches on that same string. Line items are edited in a shared
 * dialog: showEditProdDialog fills it, the unit radio group keeps the price in step, and
 * genOrderItem validates the input and writes it back into the selected DefProd. Totals are then
 * recomputed from the items, and signing sends only items with a non-zero quantity.
 */
package com.ixvolio.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.DeliOrderAdapter;
import com.ixvolio.app.bean.DefProd;
import com.ixvolio.app.bean.Order;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ProdUtil;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.RegexUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.OrderByCustResult;
import com.ixvolio.app.result.ProdLstResult;
import com.ixvolio.app.result.SalePmtResult;
import com.ixvolio.app.result.SaveOrderResult;
import com.ixvolio.app.widget.EditableListView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DeliverySign extends BaseActivity implements OnClickListener {
	private String TAG = "DeliverySign";
	private EditableListView lstview;
	private DeliOrderAdapter adapter;
	private TextView titletv;
	private TextView prodqtytv;
	private TextView prodamttv;
	private LinearLayout addprodlayout;
	private LinearLayout pmtlayout;
	private LinearLayout signlayout;
	private EditText cmmtedit;
	/**
	 * Set when the add-products screen is opened, so that onResume refreshes the list and totals
	 * once on return.
	 */
	private boolean freshflg = false;
	/**
	 * The order being shown. It is null until it arrives through the "data" extra or a
	 * "finddeliveryorder" reply, and most handlers return early or rely on it being set.
	 */
	private DefProdResult result = null;
	private Button okbtn;
	private Button leftbtn;

	private DecimalFormat df = new DecimalFormat("0.##");
	/**
	 * Parses the production date typed into the dialog; text that does not match falls back to a
	 * null date in genOrderItem.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private long custid = 0;

	private Dialog goodsDialog;

	private View dialogView;
	private TextView dlgGoodsNameView, funitview, bunitview, cycsaleview, sugsaleview;
	private EditText dlgGoodsCountView, dlgGoodsBCountView, dlgGoodsPriceView;

	private TextView funitview_gift, bunitview_gift;
	private EditText dlgGoodsCountView_gift, dlgGoodsBCountView_gift;

	private RadioButton dlgGoodsUnitSmallRBtn, dlgGoodsUnitSecondRBtn, dlgGoodsUnitLargeRBtn;
	private RadioGroup dlgUnitRGroup;

	private TextView dlginvtDateView;
	private EditText dlginvtGoodsCountView;
	private TextView funitview_invt;
	private Button dlgOkBtn;
	private Button dlgCancelBtn;
	/**
	 * Tells the unit radio listener whether a unit change may overwrite the typed price. It is
	 * cleared before each edit dialog opens and set again after the first change event.
	 */
	private boolean updpriflg = false;

	private String no = "";
	/**
	 * Placeholder text of the production-date view; genOrderItem treats this text as "no date
	 * entered".
	 */
	private final String IVTDATEVIE_HINT = "请输入生产日期";
	private RelativeLayout dlg_goodsrl;
	private TextView priceTxt = null;
	private DefProd selectProd = null;
	private Button lstbtn = null;
	/**
	 * Order numbers for this customer, filled only when the customer has more than one order;
	 * MenuClick indexes into it by position.
	 */
	private List<String> ordnolst = new ArrayList<String>();

	public DefProd getSelectProd() {
		return selectProd;
	}

	public void setSelectProd(DefProd selectProd) {
		this.selectProd = selectProd;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliverysign);
		// custid read here may be replaced inside initView by the custid of a "data" extra. Since
		// initOrderList runs afterwards, the order-list request uses the final value.
		no = getIntent().getStringExtra("no");
		custid = getIntent().getLongExtra("custid", 0);
		System.out.println("custid" + custid);
		initView();

		initOrderList();

	}

	@Override
	public void initView() {
		okbtn = (Button) findViewById(R.id.title_ok_btn);
		okbtn.setVisibility(View.VISIBLE);
		// The OK (sign) button is hidden when the current mobile role is "0", and the sign layout
		// below is shown only for role "128".
		if ("0".equals(mAppctx.getCurMobileRole())){
			okbtn.setVisibility(View.GONE);
		}
		titletv = (TextView) findViewById(R.id.tv_title);
		titletv.setText("客户订单");
		leftbtn = (Button) findViewById(R.id.title_left_btn);
		leftbtn.setVisibility(View.VISIBLE);
        lstbtn = (Button) findViewById(R.id.title_list);


		lstview = (EditableListView) findViewById(R.id.list_view);
		prodqtytv = (TextView) findViewById(R.id.prodqtytv);
		prodamttv = (TextView) findViewById(R.id.prodamttv);
		addprodlayout = (LinearLayout) findViewById(R.id.addprodlayout);
		pmtlayout = (LinearLayout) findViewById(R.id.pmtlayout);
		signlayout = (LinearLayout) findViewById(R.id.signlayout);
		cmmtedit = (EditText) findViewById(R.id.cmmt_edt);
		if (!"128".equals(mAppctx.getCurMobileRole())){
			signlayout.setVisibility(View.GONE);
		}

		// The product dialog is inflated once and reused for every item, so the dialog fields keep
		// their values between openings until they are set again.
		dialogView = getLayoutInflater().inflate(R.layout.storeorderprod_dialog, null);

		dlgGoodsNameView = (TextView) dialogView.findViewById(R.id.prodnam_tv);
		dlgGoodsCountView = (EditText) dialogView.findViewById(R.id.prod_count_edt);
		dlgGoodsBCountView = (EditText) dialogView.findViewById(R.id.prod_bcount_edt);
		dlg_goodsrl = (RelativeLayout) dialogView.findViewById(R.id.dlg_goods_status);
		dlg_goodsrl.setVisibility(View.GONE);
		funitview = (TextView) dialogView.findViewById(R.id.funit_tv);
		bunitview = (TextView) dialogView.findViewById(R.id.bunit_tv);
		cycsaleview = (TextView) dialogView.findViewById(R.id.prod_cycsale_txt);
		sugsaleview = (TextView) dialogView.findViewById(R.id.prod_sugsale_txt);
		dialogView.findViewById(R.id.dlg_goods_tip_layout).setVisibility(View.GONE);

		dlgGoodsPriceView = (EditText) dialogView.findViewById(R.id.prod_price_edt);

		dlgGoodsUnitSmallRBtn = (RadioButton) dialogView.findViewById(R.id.rb_pkg1);
		dlgGoodsUnitSecondRBtn = (RadioButton) dialogView.findViewById(R.id.rb_pkg2);
		dlgGoodsUnitLargeRBtn = (RadioButton) dialogView.findViewById(R.id.rb_pkg3);
		dlgUnitRGroup = (RadioGroup) dialogView.findViewById(R.id.rdgrg_pgk);
		dlgUnitRGroup.setOnCheckedChangeListener(new UnitRGroupOnChangeListener());

		dlgGoodsCountView_gift = (EditText) dialogView.findViewById(R.id.prod_count_gift_edt);
		dlgGoodsBCountView_gift = (EditText) dialogView.findViewById(R.id.prod_bcount_gift_edt);
		funitview_gift = (TextView) dialogView.findViewById(R.id.funit_gift_tv);
		bunitview_gift = (TextView) dialogView.findViewById(R.id.bunit_gift_tv);

		// 缓存区 放商品价格
		priceTxt = (TextView) dialogView.findViewById(R.id.txt_goods_price);

		dlginvtGoodsCountView = (EditText) dialogView.findViewById(R.id.ivtqty_edt);
		dlginvtDateView = (TextView) dialogView.findViewById(R.id.ivtdat_edt);
		funitview_invt = (TextView) dialogView.findViewById(R.id.ivt_unit_tv);

		dlgCancelBtn = (Button) dialogView.findViewById(R.id.goods_dialog_cancel_btn);
		dlgCancelBtn.setOnClickListener(this);

		dlgOkBtn = (Button) dialogView.findViewById(R.id.goods_dialog_ok_btn);
		dlgOkBtn.setOnClickListener(this);

		goodsDialog = new Dialog(this, R.style.Dialog);
		goodsDialog.setCancelable(true);
		goodsDialog.setContentView(dialogView);

		leftbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DeliverySign.this.finish();
			}
		});

		leftbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DeliverySign.this.finish();
			}
		});
		// Before signing, checks that an order is loaded, that it is not already delivered, and
		// that it has at least one item. It then sends the order number, customer id, comment and
		// the filtered item list.
		okbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (result == null) {
					return;
				}
				if (result.isdeliveryed){
					showAlertDialog("该订单已经签收了");
				} else if (result.getItems().size() == 0) {
					showAlertDialog("该订单没有商品信息，不能签收！");
				} else {
					String ordno = result.ordno;
					String msg = cmmtedit.getText().toString();
					List<DefProd> prodlst = new ArrayList<DefProd>();
					List<DefProd> lst = result.getItems();
					for (int i = 0; i < lst.size(); i++) {
						DefProd dto = lst.get(i);
						// An item is kept if any of its four quantities is positive. For example,
						// qty 0, bqty 0 and gqty 2 is kept as gifts only, while an item with all
						// four at zero is dropped.
						if (dto.qty > 0 || dto.gqty > 0 || dto.bqty > 0 || dto.gbqty > 0) {
							prodlst.add(dto);
						}
					}
					new DataRequestTask(DeliverySign.this, "saveAndSignOrderMsg").execute(ordno, custid, "", msg, prodlst);
				}
			}
		});

		pmtlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new DataRequestTask(DeliverySign.this, "findsalepmt").execute();
			}
		});

		addprodlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addMoreProducts("");
			}
		});
		// Does the same save-and-sign request as the OK button, but without the delivered and
		// empty-order checks.
		signlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (result == null) {
					return;
				}
				String ordno = result.ordno;
				String msg = cmmtedit.getText().toString();
				List<DefProd> prodlst = new ArrayList<DefProd>();
				List<DefProd> lst = result.getItems();
				for (int i = 0; i < lst.size(); i++) {
					DefProd dto = lst.get(i);
					if (dto.qty > 0 || dto.gqty > 0 || dto.bqty > 0 || dto.gbqty > 0) {
						prodlst.add(dto);
					}
				}
				new DataRequestTask(DeliverySign.this, "saveAndSignOrderMsg").execute(ordno, custid, "", msg, prodlst);
			}
		});

        lstbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list button only does something when the customer has more than one order.
                if (ordnolst.size() > 1){
                    showDelivFilter();
                }
            }
        });

		// An order passed in by the caller is shown at once, and its custid replaces the one from
		// the intent.
		if (hasExtra("data")) {
			result = (DefProdResult) getIntent().getSerializableExtra("data");
			custid = result.custid;
			showView(result);
		}
	}

	public void addMoreProducts(String keyword) {
		new DataRequestTask(this, "findProdByCustId").execute(custid, keyword);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.store_order, menu);
		return true;
	}

	private void showView(DefProdResult result) {
		// The adapter wraps the result's own item list, so edits made to those DefProd objects
		// appear after notifyDataSetChanged with no copy step.
		adapter = new DeliOrderAdapter(this, R.layout.deliorder_item, result.getItems());
		if (result.isdeliveryed){
			adapter.setReadOnly(true);
		}
		lstview.setAdapter(adapter);
		refreshTotalmsg();
		titletv.setText(result.ordno);
		// A delivered order is view-only: payment, add-product, sign and OK controls are all
		// hidden.
		if (result.isdeliveryed){
			pmtlayout.setVisibility(View.GONE);
			addprodlayout.setVisibility(View.GONE);
			signlayout.setVisibility(View.GONE);
			okbtn.setVisibility(View.GONE);
		}
		cmmtedit.setText(result.msg);
	}

	/**
	 * 刷新合计数量和金额
	 */
	public void refreshTotalmsg() {
		int qty = 0;
		int bqty = 0;
		double amt = 0.0;
		// Amount per item is (whole units + loose units ÷ pack factor) × price. For example, qty
		// 3, bqty 12, factor 12 and price 24 give (3 + 1) × 24 = 96, and df prints it with at most
		// two decimals.
		for (DefProd prod : result.getItems()) {
			qty += prod.qty;
			bqty += prod.bqty;
			amt += (prod.qty + prod.bqty / prod.getK()) * prod.pri;
		}
		prodqtytv.setText(PubUtil.getProdQty(qty, bqty));
		prodamttv.setText(df.format(amt) + " ");
	}

	@Override
	public void onClick(View v) {
		// Dialog buttons do nothing once the order is delivered. Cancel only hides the dialog, so
		// the inflated view stays attached for reuse.
		if (!result.isdeliveryed){
		switch (v.getId()) {
		case R.id.goods_dialog_ok_btn:
			genOrderItem();
			break;
		case R.id.goods_dialog_cancel_btn:
			goodsDialog.hide();
			break;
		default:
			break;
		}
		}
	}
	
	public void initOrderList() {
		new DataRequestTask(this, "finddeliorderbycustid", false).execute(custid);
	}

	private void genOrderItem() {
		// Blank count fields count as "0" before validation, but the price must be entered.
		String pritxt = dlgGoodsPriceView.getText().toString();
		String cnttxt = dlgGoodsCountView.getText().toString();
		String bcnttxt = dlgGoodsBCountView.getText().toString();
		if (StringUtils.isEmpty(bcnttxt)) {
			bcnttxt = "0";
		}

		String giftcnttxt = dlgGoodsCountView_gift.getText().toString();
		String giftbcnttxt = dlgGoodsBCountView_gift.getText().toString();
		if (StringUtils.isEmpty(cnttxt)) {
			cnttxt = "0";
		}

		if (StringUtils.isEmpty(giftcnttxt)) {
			giftcnttxt = "0";
		}
		if (StringUtils.isEmpty(giftbcnttxt)) {
			giftbcnttxt = "0";
		}

		String ivtcnt = dlginvtGoodsCountView.getText().toString();
		if (StringUtils.isEmpty(ivtcnt)) {
			ivtcnt = "0";
		}
		String ivtdate = dlginvtDateView.getText().toString();

		// 提示
		if (!RegexUtil.checkDigit(cnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的商品数量");
		} else if (!RegexUtil.checkDigit(bcnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的商品散装数量");
		} else if (!RegexUtil.checkDigit(giftcnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的赠品数量");
		} else if (!RegexUtil.checkDigit(giftbcnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的赠品散装数量");
		} else if ((pritxt.trim().equals("")) || !RegexUtil.checkDecimals(pritxt) || Double.parseDouble(pritxt) < 0) {
			showAlertDialog("温馨提示", "请填写正确的价格");
		} else if (ApiConst.IVT_REQUIRE_FLG == 1 && ivtcnt.trim().equals("") || !ivtcnt.trim().equals("") && !RegexUtil.checkDecimals(ivtcnt)) {
			showAlertDialog("温馨提示", "请填写正确的库存数量");
		} else {
			selectProd.qty = Integer.parseInt(cnttxt);
			selectProd.bqty = Integer.parseInt(bcnttxt);
			selectProd.gqty = Integer.parseInt(giftcnttxt);
			selectProd.gbqty = Integer.parseInt(giftbcnttxt);
			selectProd.pri = Double.parseDouble(pritxt);
			selectProd.ivtqty = Double.parseDouble(ivtcnt);
			try {
				// A blank date or the placeholder text gives a null date, and so does text that
				// fails to parse.
				selectProd.ivtdat = StringUtils.isEmpty(ivtdate) || IVTDATEVIE_HINT.equals(ivtdate) ? null : sdf.parse(ivtdate);
			} catch (ParseException e) {
				selectProd.ivtdat = null;
			}

			// 修正商品规格
			// 包装单位代码修正
			switch (dlgUnitRGroup.getCheckedRadioButtonId()) {
			case R.id.rb_pkg1:
				selectProd.pkgcod = "" + dlgGoodsUnitSmallRBtn.getTag();
				break;
			case R.id.rb_pkg2:
				selectProd.pkgcod = "" + dlgGoodsUnitSecondRBtn.getTag();
				break;
			case R.id.rb_pkg3:
				selectProd.pkgcod = "" + dlgGoodsUnitLargeRBtn.getTag();
				break;
			default:
				selectProd.pkgcod = "";
				break;
			}

			// 包装单位文字修正
			if (selectProd.pkgcod1.equals(selectProd.pkgcod)) {
				selectProd.pkgtxt = selectProd.pkgtxt1;
			} else if (selectProd.pkgcod2.equals(selectProd.pkgcod)) {
				selectProd.pkgtxt = selectProd.pkgtxt2;
			} else if (selectProd.pkgcod3.equals(selectProd.pkgcod)) {
				selectProd.pkgtxt = selectProd.pkgtxt3;
			}

			// The edited selectProd is itself an element of the adapter's list, so a notify plus a
			// recount is enough to show the change.
			goodsDialog.hide();

			// 刷新 ListView显示
			adapter.notifyDataSetChanged();
			refreshTotalmsg();
		}
	}

	/**
	 * 初始化有效规格
	 * 
	 * @param prod
	 *            商品信息
	 */
	private void initUnitRButton(DefProd prod) {
		// Starts with the largest visible unit as the default: 0, 1 or 2 for small, second or
		// large. It then switches to the unit that matches the product's current pkgcod, if one
		// does.
		int curSelectedUnit = 0;
		dlgGoodsUnitSmallRBtn.setVisibility(View.VISIBLE);
		dlgGoodsUnitSmallRBtn.setText("1×" + df.format(prod.k1));
		dlgGoodsUnitSmallRBtn.setTag(prod.pkgcod1);

		// A unit button is shown only if its code differs from the one before it. For example,
		// codes A, A, B hide the second button, show the large one and default to 2; if pkgcod is
		// "A", the selection becomes 0.
		if (!prod.pkgcod2.equals(prod.pkgcod1)) {
			dlgGoodsUnitSecondRBtn.setVisibility(View.VISIBLE);
			dlgGoodsUnitSecondRBtn.setText("1×" + df.format(prod.k2));
			dlgGoodsUnitSecondRBtn.setTag(prod.pkgcod2);
			curSelectedUnit = 1;

			if (!prod.pkgcod3.equals(prod.pkgcod2)) {
				dlgGoodsUnitLargeRBtn.setVisibility(View.VISIBLE);
				dlgGoodsUnitLargeRBtn.setText("1×" + df.format(prod.k3));
				dlgGoodsUnitLargeRBtn.setTag(prod.pkgcod3);
				curSelectedUnit = 2;
			} else {
				dlgGoodsUnitLargeRBtn.setVisibility(View.GONE);
			}
		} else {
			dlgGoodsUnitSecondRBtn.setVisibility(View.GONE);

			if (!prod.pkgcod3.equals(prod.pkgcod1)) {
				dlgGoodsUnitLargeRBtn.setVisibility(View.VISIBLE);
				dlgGoodsUnitLargeRBtn.setText("1×" + df.format(prod.k3));
				dlgGoodsUnitLargeRBtn.setTag(prod.pkgcod3);
				curSelectedUnit = 2;
			} else {
				dlgGoodsUnitLargeRBtn.setVisibility(View.GONE);
			}
		}

		if (prod.pkgcod1.equals(prod.pkgcod)) {
			curSelectedUnit = 0;
		} else if (prod.pkgcod2.equals(prod.pkgcod)) {
			curSelectedUnit = 1;
		} else if (prod.pkgcod3.equals(prod.pkgcod)) {
			curSelectedUnit = 2;
		}

		switch (curSelectedUnit) {
		case 0:
			// Checking a button fires UnitRGroupOnChangeListener when the selection changes, and
			// that listener reads selectProd, so selectProd must already point at this product.
			dlgUnitRGroup.check(R.id.rb_pkg1);
			break;
		case 1:
			dlgUnitRGroup.check(R.id.rb_pkg2);
			break;
		default:
			dlgUnitRGroup.check(R.id.rb_pkg3);
			break;
		}
		// 显示单品默认单价
		priceTxt.setText(ProdUtil.getNormalPriceString(prod, curSelectedUnit));
		// The suggested unit price fills the price field only when the product has no price yet.
		if (prod.pri == 0) {
			dlgGoodsPriceView.setText(ProdUtil.getNormalPrice(prod, curSelectedUnit));
		}
		// 显示商品主副单位
		funitview.setText(prod.funit);
		bunitview.setText(prod.bunit);
		funitview_gift.setText(prod.funit);
		bunitview_gift.setText(prod.bunit);
		funitview_invt.setText(prod.funit);
	}

	private void initModifyDialogValue(DefProd prod) {
		dlgOkBtn.setText("修改");
		dlgGoodsNameView.setText(prod.prodnam + " " + prod.spec);
		dlgGoodsCountView.setText(prod.qty == 0 ? "" : (prod.qty + ""));
		dlgGoodsBCountView.setText(prod.bqty == 0 ? "" : (prod.bqty + ""));

		dlgGoodsCountView_gift.setText(prod.gqty == 0 ? "" : (prod.gqty + ""));
		dlgGoodsBCountView_gift.setText(prod.gbqty == 0 ? "" : (prod.gbqty + ""));

		initUnitRButton(prod);
		// The price field is set again after the unit setup: pri3 when the quantity is zero,
		// otherwise the item's own price.
		dlgGoodsPriceView.setText(prod.qty == 0 ? df.format(prod.pri3) : df.format(prod.pri));
	}

	public void showEditProdDialog(DefProd prod) {
		// Cleared first so that the radio check made during setup does not replace the price when
		// the unit is unchanged.
		updpriflg = false;
		initModifyDialogValue(prod);
		goodsDialog.show();
	}

	/**
	 * Shows the normal price for the chosen unit in priceTxt. It copies that price, with its
	 * leading "￥" removed, into the price field when the unit differs from the item's stored code,
	 * or on any change after the first.
	 */
	class UnitRGroupOnChangeListener implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			String selpkgcod = "";
			if (checkedId == R.id.rb_pkg1) {
				priceTxt.setText(ProdUtil.getNormalPriceString(selectProd, 0));
				selpkgcod = selectProd.pkgcod1;
			} else if (checkedId == R.id.rb_pkg2) {
				priceTxt.setText(ProdUtil.getNormalPriceString(selectProd, 1));
				selpkgcod = selectProd.pkgcod2;
			} else if (checkedId == R.id.rb_pkg3) {
				priceTxt.setText(ProdUtil.getNormalPriceString(selectProd, 2));
				selpkgcod = selectProd.pkgcod3;
			}

			// 修正单品价格
			if (!selpkgcod.equals(selectProd.pkgcod)) {
				updpriflg = true;
			}
			if (updpriflg) {
				String str = priceTxt.getText().toString();
				if (str.startsWith("￥")) {
					dlgGoodsPriceView.setText(str.substring(1));
				}
			}
			updpriflg = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed so the dialog window does not outlive the activity.
		if (goodsDialog != null) {
			goodsDialog.dismiss();
		}
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Each branch handles the reply for the DataRequestTask action of the same name; replies
		// of an unexpected type are ignored.
		if ("saveOrderMsg".equals(act)) {
			if (rspData instanceof SaveOrderResult) {
				SaveOrderResult result = (SaveOrderResult) rspData;
				if (result.isSuccessful()) {
					showShortToast("签收订单成功！");
					AppManager.getAppManager().finishActivity();
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findsalepmt".equals(act)) {
			if (rspData instanceof SalePmtResult) {
				SalePmtResult result = (SalePmtResult) rspData;
				if (result.isSuccessful()) {
					UIHelper.showSalePmt(this, result);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("findProdByCustId".equals(act)) {
			if (rspData instanceof ProdLstResult) {
				ProdLstResult result = (ProdLstResult) rspData;
				if (result.isSuccessful()) {
					// Filters the product list against the current order's items, and stores the
					// order in the app context for the add-product screen. freshflg makes onResume
					// redraw the changes when that screen returns.
					result = ProdUtil.filterProd(this.result, result);
					mAppctx.setData(this.result);
					freshflg = true;
					UIHelper.showAddProd2Ord(DeliverySign.this, result, false);
				} else {
					showLongToast(result.getMsg());
				}
			}
		}else if("finddeliorderbycustid".equals(act)){
			if(rspData instanceof OrderByCustResult){
				OrderByCustResult result = (OrderByCustResult)rspData;
				if (result.isSuccessful()) {
					// The order-list button and the order numbers are updated only when the
					// customer has more than one order.
					if (result.getLst().size() > 1){
						ordnolst.clear();
						for (Order order : result.getLst()){
							ordnolst.add(order.ordno);
						}
						lstbtn.setVisibility(View.VISIBLE);
					} else {
						lstbtn.setVisibility(View.GONE);
					}

				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if ("finddeliveryorder".equals(act)){
			if(rspData instanceof DefProdResult){
				DefProdResult result = (DefProdResult)rspData;
				if (result.isSuccessful()) {
					// Replaces the current order, so later sign, add and edit actions apply to the
					// newly chosen order.
					this.result = result;
					showView(result);

				} else {
					showLongToast(result.getMsg());
				}
			}
		}
		else if("saveAndSignOrderMsg".equals(act)){
			if(rspData instanceof SaveOrderResult){
				SaveOrderResult result = (SaveOrderResult)rspData;
				if(result.isSuccessful()){
					showShortToast("签收订单成功！");
					AppManager.getAppManager().finishActivity();
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs once after returning from the add-product screen, because freshflg is cleared
		// straight away.
		if (freshflg) {
			freshflg = false;
			adapter.notifyDataSetChanged();
			refreshTotalmsg();
		}
	}

    public void ShowOrdelistMenu() {
        String[] itms = ordnolst.toArray(new String[0]);
        // 单选菜单
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择订单").setSingleChoiceItems(itms, -1, new MenuClick()).create();
        dialog.show();
    }
    public void showDelivFilter() {
        UIHelper.showDelivFilter(this, custid);
    }

    class MenuClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the position in ordnolst, so the menu items and ordnolst must be in the
            // same order.
            String ordno = ordnolst.get(which);
            new DataRequestTask(DeliverySign.this, "finddeliveryorder").execute(ordno, result.custid);
            dialog.dismiss();
        }
    }

}
