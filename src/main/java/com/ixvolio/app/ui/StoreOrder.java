/*
 * Activity for editing a suggested store order (建议订单). It loads the order from the "data" intent
 * extra into the field `result` and shows its product groups in an expandable list, with footer
 * totals kept up to date. One reused dialog edits a single product, held in `selectProd`: ordinary
 * and gift quantities, price, purchase unit, stock count and production date. Saving sends every
 * non-empty line through DataRequestTask, and replies come back in inflateContentViews, keyed by
 * the action name. Online or offline mode for the customer decides whether products and promotions
 * come from network tasks or from the local DB and cache.
 */
package com.ixvolio.app.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvolio.app.AppException;
import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.StoreOrderApadater;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.bean.DefProd;
import com.ixvolio.app.bean.group.DefProdGroup;
import com.ixvolio.app.cache.ACache;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ProdUtil;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.RegexUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.ProdLstResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.SalePmtResult;
import com.ixvolio.app.result.SaveOrderResult;
import com.ixvolio.app.result.SyncDataResult;
import com.ixvolio.app.widget.CustomDialog;
import com.ixvolio.app.widget.DatePickerExtDialog;
import com.ixvolio.app.widget.EditableExpandListView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 建议订单
 */
public class StoreOrder extends BaseActivity implements View.OnClickListener {

	private EditableExpandListView lstview;
	private TextView prodqtytv, prodamttv, stkqtytv, puhuotv;
	private BaseExpandableListAdapter adapter;
	/**
	 * Set after products are added from the add-product screen; onResume clears it and redraws the
	 * list and totals once, when the user comes back.
	 */
	private boolean freshflg = false;
	private LinearLayout addprodlayout;
	private LinearLayout pmtlayout;
	private EditText cmmtedit;
	/* 用于显示订单TITLE */
	private TextView titletv;
	private Button leftbtn;
	private Button okbtn;
	/**
	 * The order being edited. It is read from the intent extra, and the save, promotion, add and
	 * total handlers all dereference it without a null check.
	 */
	private DefProdResult result = null;
	/**
	 * Formats with at most two decimals and no trailing zeros, e.g. 12.50 becomes "12.5" and 3.0
	 * becomes "3".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	/**
	 * Used both to show production dates and to parse the date text back, so the picker's output
	 * and genOrderItem's parsing share one pattern.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Decides whether a unit change overwrites the price field. showEditProdDialog resets it to
	 * false, so the first check event while the dialog is set up keeps the price unless the unit
	 * differs from the product's own unit.
	 */
	private boolean updpriflg = false;

	/*** 订单编辑弹出框——start ***/
	private Dialog goodsDialog;
	private View dialogView;
	private Button dlgOkBtn;
	private Button dlgCancelBtn;

	private TextView cycsaleview,sugsaleview;
	private TextView dlgGoodsNameView;
	private EditText dlgGoodsCountView;
	private EditText dlgGoodsBCountView;
	private TextView funitview;
	private TextView bunitview;
	private EditText dlgGoodsPriceView;
	private RadioGroup dlgUnitRGroup;
	private RadioButton dlgGoodsUnitSmallRBtn;
	private RadioButton dlgGoodsUnitSecondRBtn;
	private RadioButton dlgGoodsUnitLargeRBtn;
	private EditText dlgGoodsCountView_gift;
	private EditText dlgGoodsBCountView_gift;
	private TextView funitview_gift;
	private TextView bunitview_gift;

	private EditText dlginvtGoodsCountView;
	private TextView dlginvtDateView, funitview_invt;
	/**
	 * Placeholder text for the date view. Every date check compares against it to mean "no date
	 * chosen".
	 */
	private final String IVTDATEVIE_HINT = "选择生产日期";
	private CustomDialog dialog;
	/**
	 * Per-activity cache handle, read only by showOffSalePMT for synced promotion data.
	 */
	private ACache mCache;

	/**
	 * 变价
	 */
	private TextView priceTxt;

	public DefProd getSelectProd() {
		return selectProd;
	}

	public void setSelectProd(DefProd selectProd) {
		this.selectProd = selectProd;
	}

	/**
	 * Product currently shown in the edit dialog. The unit listener, showSaleTipMsg and
	 * genOrderItem read and write it, so setSelectProd must run before showEditProdDialog.
	 */
	private DefProd selectProd = null;
	/**
	 * Written by getflg each time the order is saved.
	 */
	private int colorflg;

	private RelativeLayout cmmtlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storeorder);
		initView();
	}

	@Override
	public void initView() {
		okbtn = (Button) findViewById(R.id.title_ok_btn);
		okbtn.setVisibility(View.VISIBLE);
		mCache = ACache.get(this);
		titletv = (TextView) findViewById(R.id.tv_title);
		titletv.setText("建议订单");
		leftbtn = (Button) findViewById(R.id.title_left_btn);
		leftbtn.setVisibility(View.VISIBLE);
		lstview = (EditableExpandListView) findViewById(R.id.list_view);
		prodqtytv = (TextView) findViewById(R.id.prodqtytv);
		prodamttv = (TextView) findViewById(R.id.prodamttv);
		stkqtytv = (TextView) findViewById(R.id.stkqtytv);
		puhuotv = (TextView) findViewById(R.id.puhuotv);
		addprodlayout = (LinearLayout) findViewById(R.id.addprodlayout);
		pmtlayout = (LinearLayout) findViewById(R.id.pmtlayout);
		cmmtlayout = (RelativeLayout) findViewById(R.id.cmmtlayout);
		cmmtlayout.setVisibility(View.VISIBLE);
		cmmtedit = (EditText) findViewById(R.id.cmmt_edt);
		/** 订单编辑弹出框——start **/
		dialogView = getLayoutInflater().inflate(
				R.layout.storeorderprod_dialog, null);
		cycsaleview = (TextView) dialogView.findViewById(R.id.prod_cycsale_txt);
		sugsaleview = (TextView) dialogView.findViewById(R.id.prod_sugsale_txt);
		dlgGoodsNameView = (TextView) dialogView.findViewById(R.id.prodnam_tv);
		dlgGoodsCountView = (EditText) dialogView
				.findViewById(R.id.prod_count_edt);
		dlgGoodsBCountView = (EditText) dialogView
				.findViewById(R.id.prod_bcount_edt);
		funitview = (TextView) dialogView.findViewById(R.id.funit_tv);
		bunitview = (TextView) dialogView.findViewById(R.id.bunit_tv);
		dlgGoodsPriceView = (EditText) dialogView
				.findViewById(R.id.prod_price_edt);
		dlgUnitRGroup = (RadioGroup) dialogView.findViewById(R.id.rdgrg_pgk);
		dlgGoodsUnitSmallRBtn = (RadioButton) dialogView
				.findViewById(R.id.rb_pkg1);
		dlgGoodsUnitSecondRBtn = (RadioButton) dialogView
				.findViewById(R.id.rb_pkg2);
		dlgGoodsUnitLargeRBtn = (RadioButton) dialogView
				.findViewById(R.id.rb_pkg3);
		dlgUnitRGroup
				.setOnCheckedChangeListener(new UnitRGroupOnChangeListener());
		dlgGoodsCountView_gift = (EditText) dialogView
				.findViewById(R.id.prod_count_gift_edt);
		dlgGoodsBCountView_gift = (EditText) dialogView
				.findViewById(R.id.prod_bcount_gift_edt);
		funitview_gift = (TextView) dialogView.findViewById(R.id.funit_gift_tv);
		bunitview_gift = (TextView) dialogView.findViewById(R.id.bunit_gift_tv);
		// A View keeps only one click listener, so the confirming listener set further down
		// replaces this direct finish.
		leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StoreOrder.this.finish();
			}
		});
		priceTxt = (TextView) dialogView.findViewById(R.id.txt_goods_price);
		/** 库存 **/
		dlginvtGoodsCountView = (EditText) dialogView
				.findViewById(R.id.ivtqty_edt);
		dlginvtDateView = (TextView) dialogView.findViewById(R.id.ivtdat_edt);
		funitview_invt = (TextView) dialogView.findViewById(R.id.ivt_unit_tv);

		dlgCancelBtn = (Button) dialogView.findViewById(R.id.goods_dialog_cancel_btn);
		dlgCancelBtn.setOnClickListener(this);
		dlgOkBtn = (Button) dialogView.findViewById(R.id.goods_dialog_ok_btn);
		dlgOkBtn.setOnClickListener(this);
		// Built once and reused for every product. Cancel and OK call hide(), which keeps the
		// dialog and its views for the next edit.
		goodsDialog = new Dialog(this, R.style.Dialog);
		goodsDialog.setCancelable(true);
		goodsDialog.setContentView(dialogView);
		/** 订单编辑弹出框——end **/

		dlginvtDateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The date picker opens only when a stock count is entered and is not exactly "0".
				// Otherwise an alert explains why, and its button resets the text to the
				// placeholder.
				if (TextUtils.isEmpty(dlginvtGoodsCountView.getText())
						|| TextUtils.equals(dlginvtGoodsCountView.getText(), "0")) {
					showAlertDialog("提示", "库存为空无法选择生产日期",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dlginvtDateView.setText(IVTDATEVIE_HINT);
								}
							});
				} else {
					setIvtDate(dlginvtDateView.getText().toString());
				}
			}
		});

		dlginvtGoodsCountView.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {  
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Any change to the stock count recomputes the cycle and suggested sale hints.
				showSaleTipMsg();
			}
		});

		// 放弃订单返回
		leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog("温馨提示", "确定放弃该订单并返回吗", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StoreOrder.this.finish();
					}
				}, null, null);
			}
		});
		// 保存
		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ordno = result.ordno;
				long custid = result.custid;
				String msg = cmmtedit.getText().toString();
				// Only lines with some non-zero ordinary, loose, gift, gift-loose or stock
				// quantity are sent. Lines that are all zero are left out of the saved order.
				List<DefProd> prodlst = new ArrayList<DefProd>();
				for (DefProdGroup grp : result.getLst()) {
					List<DefProd> lst = grp.getLst();
					for (int i = 0; i < lst.size(); i++) {
						DefProd dto = lst.get(i);
						if (dto.qty > 0 || dto.bqty > 0 || dto.gqty > 0
								|| dto.gbqty > 0 || dto.ivtqty > 0) {
							prodlst.add(dto);
						}
					}
				}
				colorflg = getflg(result.getLst());
				/* 保存订单 */
				new DataRequestTask(StoreOrder.this, "saveOrderMsg").execute(
						ordno, custid, "", msg, prodlst, result.custnam);
			}
		});
		// 查看促销信息
		pmtlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline customers read promotions from the synced cache; online ones fetch them,
				// and the reply is handled under "findsalepmt".
				if(mAppctx.isOffLineMode(result.custid)){
					showOffSalePMT();
				}else{
					new DataRequestTask(StoreOrder.this, "findsalepmt").execute();
				}				
			}
		});
		// 添加更多
		addprodlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addMoreProducts("");
			}
		});

		// Without this extra `result` stays null and no list is shown.
		if (hasExtra("data")) {
			result = (DefProdResult) getIntent().getSerializableExtra("data");
			showView(result);
		}
	}

	/**
	 * Starts the picker at the date already in the view if it parses, or at today if the view
	 * holds the placeholder, is empty, or fails to parse. The maximum date is now, so production
	 * dates cannot lie in the future.
	 */
	public void setIvtDate(String initdatestr) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		Date curdate = new Date();
		if(!StringUtils.isEmpty(initdatestr) && !IVTDATEVIE_HINT.equals(initdatestr)){
			try {
				curdate = sdf.parse(initdatestr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		calendar.setTime(curdate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		DatePickerExtDialog dlg = new DatePickerExtDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				// 保存当前选择的时间
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DATE, dayOfMonth);
				dlginvtDateView.setText(sdf.format(calendar.getTime()));
			}
		}, year, month, day);
		Date curDate = new Date(System.currentTimeMillis());
		dlg.setMaxDate(curDate);
		dlg.getDialog().show();
	}

	/**
	 * 添加商品到建议订单中
	 * 
	 * @param keyword
	 */
	public void addMoreProducts(String keyword) {
		// Offline mode queries the local DB at once; online mode asks for the customer's products,
		// and the reply is handled under "findProdByCustId".
		if(mAppctx.isOffLineMode(result.custid)){
			addMoreProductsOffLine(keyword);
		}else{
			long custid = result.custid;
			new DataRequestTask(StoreOrder.this, "findProdByCustId").execute(custid, keyword);			
		}
	}
	public void addMoreProductsOffLine(String keyword) {
		long custid = result.custid;
		try {
			// This local `result` is the product list, while `this.result` still refers to the
			// order.
			ProdLstResult result = ApiClient.findDBProdByCustId(mAppctx, custid, keyword);
			if(result.isSuccessful()){
				// The product list is filtered against the current order before the add screen
				// opens. The order is shared through mAppctx, and freshflg makes onResume redraw
				// the list when the user returns.
				result = ProdUtil.filterProd(this.result, result);
				mAppctx.setData(this.result);
				freshflg = true;
				UIHelper.showAddProd2Ord(this, result,true);
			}else {
				showLongToast(result.getMsg());
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	private void showView(DefProdResult result) {
		// The adapter works directly on the order's group lists, so edits to a DefProd show up
		// after notifyDataSetChanged.
		adapter = new StoreOrderApadater(this, result.getLst(),R.layout.storeorder_group, R.layout.storeorder_item);
		lstview.setExpanded(false);
		lstview.setHasIndicator(false);
		// Only one group can be open at a time.
		lstview.setExpandOnlyOneGroup(true);
		lstview.setAdapter(adapter);
		refreshTotalmsg();
		cmmtedit.setText(result.msg);
	}

	/**
	 * Sums ordinary and loose quantities and stock. The amount is (qty + bqty / k) × pri, where k
	 * is the pack factor of the chosen unit. Example: qty 2, bqty 6, k 12, pri 30 gives (2 + 0.5)
	 * × 30 = 75. When k is 0, loose items add nothing. Gift quantities are never counted.
	 */
	public void refreshTotalmsg() {
		int qty = 0, bqty = 0;
		double amt = 0, stkqty = 0, k = 0;
		int skuall = 0;
		int sku = 0; // 有库存的品项

		for (DefProdGroup grp : result.getLst()) {
			for (DefProd prod : grp.getLst()) {
				// The checks run in turn, so if codes repeat the later factor wins: a code equal
				// to both pkgcod2 and pkgcod3 uses k3.
				if (prod.pkgcod.equals(prod.pkgcod1)) // 小包装
					k = prod.k1;
				if (prod.pkgcod.equals(prod.pkgcod2)) // 中包装
					k = prod.k2;
				if (prod.pkgcod.equals(prod.pkgcod3)) // 大包装
					k = prod.k3;
				qty += prod.qty;
				bqty += prod.bqty;
				amt += (prod.qty + (k == 0 ? 0 : (prod.bqty / k))) * prod.pri;
				stkqty += prod.ivtqty;
				// A product counts as stocked (铺货) if it has earlier stock or newly entered stock.
				// The footer shows stocked/all, e.g. "3/10".
				if (prod.soonivtqty > 0) {
					sku++;
				} else if (prod.ivtqty > 0) {
					sku++;
				}
				skuall++;
			}
		}
		prodqtytv.setText(PubUtil.getProdQty(qty, bqty));
		prodamttv.setText(df.format(amt));
		stkqtytv.setText(df.format(stkqty));
		puhuotv.setText(sku + "/" + skuall);
	}

	/**
	 * 商品数量弹出框事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_dialog_ok_btn:
			// OK is blocked while a non-zero stock count has no production date. A stock of "0" or
			// an empty stock needs no date.
			if(IVTDATEVIE_HINT.equals(dlginvtDateView.getText()) && !TextUtils.isEmpty(dlginvtGoodsCountView.getText()) && !TextUtils.equals(dlginvtGoodsCountView.getText(), "0")){
				showAlertDialog("提示", "请填写日期", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dlginvtDateView.setText(IVTDATEVIE_HINT);
					}
				});
			} else {
				genOrderItem();
			}
			break;
		case R.id.goods_dialog_cancel_btn:
			goodsDialog.hide();
			break;
		}
	}

	/**
	 * Reads every field of the edit dialog and turns empty counts into "0". It validates in a
	 * fixed order, and it writes into selectProd only when all checks pass, so a failed check
	 * leaves the product unchanged.
	 */
	private void genOrderItem() {
		String pritxt = dlgGoodsPriceView.getText().toString();
		String cnttxt = dlgGoodsCountView.getText().toString();
		String bcnttxt = dlgGoodsBCountView.getText().toString();
		if(StringUtils.isEmpty(cnttxt)){
			cnttxt = "0";
		}
		if(StringUtils.isEmpty(bcnttxt)){
			bcnttxt = "0";
		}

		String giftcnttxt = dlgGoodsCountView_gift.getText().toString();
		String giftbcnttxt = dlgGoodsBCountView_gift.getText().toString();
		if(StringUtils.isEmpty(giftcnttxt)){
			giftcnttxt = "0";
		}
		if(StringUtils.isEmpty(giftbcnttxt)){
			giftbcnttxt = "0";
		}

		String ivtcnt = dlginvtGoodsCountView.getText().toString();
		if(StringUtils.isEmpty(ivtcnt)){
			ivtcnt = "0";
		}
		String ivtdate = dlginvtDateView.getText().toString();
		// Empty count fields were already turned into "0", so apart from a required empty stock
		// only malformed input reaches these alerts. Checks run in order and only the first failure is reported.
		if (!RegexUtil.checkDigit(cnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的商品数量");
		} else if (!RegexUtil.checkDigit(bcnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的商品散装数量");
		} else if (!RegexUtil.checkDigit(giftcnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的赠品数量");
		} else if (!RegexUtil.checkDigit(giftbcnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的赠品散装数量");
		} else if (pritxt.trim().equals("") || !RegexUtil.checkDecimals(pritxt)
				|| Double.parseDouble(pritxt) < 0) {
			showAlertDialog("温馨提示", "请填写正确的价格");
		} else if (ApiConst.IVT_REQUIRE_FLG == 1 && dlginvtGoodsCountView.getText().toString().trim().equals(""))	{
			// 库存录入
			showAlertDialog("温馨提示", "请填写正确的库存数量");
		} else if (!ivtcnt.trim().equals("") && !RegexUtil.checkDecimals(ivtcnt)) { // 选填项时，有数据时校验
			showAlertDialog("温馨提示", "请填写正确的库存数量");
		} else {
			// Integer.parseInt is applied only after checkDigit has accepted the text.
			selectProd.qty = Integer.parseInt(cnttxt);
			selectProd.bqty = Integer.parseInt(bcnttxt);
			selectProd.gqty = Integer.parseInt(giftcnttxt);
			selectProd.gbqty = Integer.parseInt(giftbcnttxt);
			selectProd.pri = Double.parseDouble(pritxt);
			selectProd.ivtqty = Double.parseDouble(ivtcnt);

			try {
				// The placeholder or an unparsable date is stored as null, not as today.
				selectProd.ivtdat = (StringUtils.isEmpty(ivtdate) || IVTDATEVIE_HINT.equals(ivtdate)) ? null : sdf.parse(ivtdate);
			} catch (ParseException e) {
				selectProd.ivtdat = null;
			}
			// 选择采购单位
			switch (dlgUnitRGroup.getCheckedRadioButtonId()) {
			case R.id.rb_pkg1:
				selectProd.pkgcod = dlgGoodsUnitSmallRBtn.getTag() + "";
				break;
			case R.id.rb_pkg2:
				selectProd.pkgcod = dlgGoodsUnitSecondRBtn.getTag() + "";
				break;
			case R.id.rb_pkg3:
				selectProd.pkgcod = dlgGoodsUnitLargeRBtn.getTag() + "";
				break;
			default:
				selectProd.pkgcod = "";
				break;
			}
			// The unit label follows the chosen code. If no code matches, pkgtxt keeps its
			// previous value.
			if (selectProd.pkgcod1.equals(selectProd.pkgcod))
				selectProd.pkgtxt = selectProd.pkgtxt1;
			else if (selectProd.pkgcod2.equals(selectProd.pkgcod))
				selectProd.pkgtxt = selectProd.pkgtxt2;
			else if (selectProd.pkgcod3.equals(selectProd.pkgcod))
				selectProd.pkgtxt = selectProd.pkgtxt3;

			goodsDialog.hide();
			adapter.notifyDataSetChanged();
			refreshTotalmsg();
		}
	}

	/**
	 * Shows the small unit always. The middle unit appears only if its code differs from the small
	 * one, and the large unit only if its code differs from the one before it. The default choice
	 * is the largest visible unit, unless the product's current pkgcod matches one. Example: codes
	 * A, B, B and pkgcod "" show small and middle and select the middle button.
	 */
	private void initUnitRButton(DefProd prod) {
		int curSelectedUnit = 0;
		// 小包装
		dlgGoodsUnitSmallRBtn.setVisibility(View.VISIBLE);
		dlgGoodsUnitSmallRBtn.setText("1×" + df.format(prod.k1));
		dlgGoodsUnitSmallRBtn.setTag(prod.pkgcod1);
		// 中包装
		if (!prod.pkgcod2.equals(prod.pkgcod1)) {
			dlgGoodsUnitSecondRBtn.setVisibility(View.VISIBLE);
			dlgGoodsUnitSecondRBtn.setText("1×" + df.format(prod.k2));
			dlgGoodsUnitSecondRBtn.setTag(prod.pkgcod2);
			curSelectedUnit = 1; // 初始化选择第二个单位为默认值。
			// 大包装
			if (!prod.pkgcod3.equals(prod.pkgcod2)) {
				dlgGoodsUnitLargeRBtn.setVisibility(View.VISIBLE);
				dlgGoodsUnitLargeRBtn.setText("1×" + df.format(prod.k3));
				dlgGoodsUnitLargeRBtn.setTag(prod.pkgcod3);
				curSelectedUnit = 2; // 初始化选择第三个单位为默认值。
			} else {
				dlgGoodsUnitLargeRBtn.setVisibility(View.GONE);
			}
		} else {
			dlgGoodsUnitSecondRBtn.setVisibility(View.GONE);
			if (!prod.pkgcod3.equals(prod.pkgcod1)) {
				dlgGoodsUnitLargeRBtn.setVisibility(View.VISIBLE);
				dlgGoodsUnitLargeRBtn.setText("1×" + df.format(prod.k3));
				dlgGoodsUnitLargeRBtn.setTag(prod.pkgcod3);
				curSelectedUnit = 2; // 初始化选择第三个单位为默认值。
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
			dlgUnitRGroup.check(R.id.rb_pkg1);
			break;
		case 1:
			dlgUnitRGroup.check(R.id.rb_pkg2);
			break;
		// Index 2 and any other value check the large button.
		default:
			dlgUnitRGroup.check(R.id.rb_pkg3);
			break;
		}
		// The price field gets the normal price for the chosen unit. initModifyDialogValue may
		// then replace it with the product's stored price.
		priceTxt.setText(ProdUtil.getNormalPriceString(prod, curSelectedUnit));
		dlgGoodsPriceView.setText(ProdUtil.getNormalPrice(prod, curSelectedUnit));
		// Focusing the price field clears it, so the user types a fresh price. The listener is set
		// again each time the dialog opens.
		dlgGoodsPriceView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dlgGoodsPriceView.setText("");
				}
			}
		});
		funitview.setText(prod.funit);
		bunitview.setText(prod.bunit);
		funitview_gift.setText(prod.funit);
		bunitview_gift.setText(prod.bunit);
		funitview_invt.setText(prod.funit);
	}

	/**
	 * Zero quantities show as empty fields. Stock falls back to earlier stock (soonivtqty) and the
	 * date to the earlier date, and then to the placeholder.
	 */
	private void initModifyDialogValue(DefProd prod) {
		dlgOkBtn.setText("确定");
		// 商品
		dlgGoodsNameView.setText(prod.prodnam + " " + prod.spec);
		// 数量
		dlgGoodsCountView.setText(prod.qty == 0 ? "" : "" + prod.qty);
		dlgGoodsBCountView.setText(prod.bqty == 0 ? "" : "" + prod.bqty);
		dlgGoodsCountView_gift.setText(prod.gqty == 0 ? "" : "" + prod.gqty);
		dlgGoodsBCountView_gift.setText(prod.gbqty == 0 ? "" : "" + prod.gbqty);
		// 库存
		dlginvtGoodsCountView.setText(prod.ivtqty == 0 ? (prod.soonivtqty == 0 ? "" : "" + prod.soonivtqty) : "" + prod.ivtqty);
		dlginvtDateView.setText(prod.ivtdat == null ? (prod.soonivtdat == null ? IVTDATEVIE_HINT : sdf.format(prod.soonivtdat)) : sdf.format(prod.ivtdat));

		initUnitRButton(prod);
		// A non-zero stored price replaces the unit price: pri3 when no ordinary quantity is
		// entered yet, otherwise the line's own price.
		if (prod.pri != 0) {
			dlgGoodsPriceView.setText(prod.qty == 0 ? df.format(prod.pri3): df.format(prod.pri));
		}
	}

	public void showEditProdDialog(DefProd prod) {
		// Reset before the dialog fills its views, so the unit group's initial check does not
		// overwrite the price.
		updpriflg = false;
		initModifyDialogValue(prod);
		goodsDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dismiss() releases the dialog window, which hide() kept open during the activity's life.
		if (goodsDialog != null) {
			goodsDialog.dismiss();
		}
	}

	@Override
	public void inflateContentViews(Object rspData,String act) {
		 long custid = result.custid;
		if("saveOrderMsg".equals(act)){
			if (rspData instanceof SaveOrderResult) {
				SaveOrderResult result = (SaveOrderResult) rspData;
				if (result.isSuccessful()) {
					showShortToast("保存订单成功！");
					AppManager.getAppManager().finishActivity();
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if("findsalepmt".equals(act)){
			if (rspData instanceof SalePmtResult) {
				SalePmtResult result = (SalePmtResult) rspData;
				if (result.isSuccessful()) {
					UIHelper.showSalePmt(this, result);
				} else {
					showLongToast(result.getMsg());
				}
			}
		} else if("findProdByCustId".equals(act)){
			if (rspData instanceof ProdLstResult) {
				ProdLstResult result = (ProdLstResult) rspData;
				if (result.isSuccessful()) {
					// Same path as the offline branch of addMoreProducts: filter, share the order,
					// mark for refresh, open the add screen.
					result = ProdUtil.filterProd(this.result, result);
					mAppctx.setData(this.result);
					freshflg = true;
					UIHelper.showAddProd2Ord(this, result,true);
				} else {
					showLongToast(result.getMsg());
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared first, so later resumes without new products do not redraw again.
		if (freshflg) {
			freshflg = false;
			adapter.notifyDataSetChanged();
			refreshTotalmsg();
		}
	}
	/**
	 * Looks up the customer's synced data under "syncCustOrderData_" plus the id, then the
	 * promotion result under "findsalepmt_" plus the id. If nothing was synced, nothing happens.
	 * If the sync holds no promotion result, the user is told to sync first.
	 */
	public void showOffSalePMT(){
		long custid = result.custid;
		Object obj = mCache.getAsObject("syncCustOrderData_" + custid);
		if(obj != null && obj instanceof SyncDataResult){
			SyncDataResult syncdata = (SyncDataResult)obj;
			String key = "findsalepmt_" + custid;
			Result foundata = (Result) syncdata.getDatas().get(key);
			if(foundata != null && foundata instanceof SalePmtResult){
				SalePmtResult result = (SalePmtResult)foundata;
				if (result.isSuccessful()) {
					UIHelper.showSalePmt(this, result);
				} else {
					showLongToast(result.getMsg());
				}
			}else {
				showLongToast("请先同步数据！");
			}
		}
	}
	/**单位选择监听器*/
	class UnitRGroupOnChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			String selpkgcod = "";
			if (checkedId == R.id.rb_pkg1) {
				priceTxt.setText(ProdUtil.getNormalPriceString(selectProd,0));
				selpkgcod = selectProd.pkgcod1;
			} else if(checkedId == R.id.rb_pkg2){
				priceTxt.setText(ProdUtil.getNormalPriceString(selectProd,1));
				selpkgcod = selectProd.pkgcod2;
			} else if(checkedId == R.id.rb_pkg3){
				priceTxt.setText(ProdUtil.getNormalPriceString(selectProd,2));
				selpkgcod = selectProd.pkgcod3;
			}
			if (!selpkgcod.equals(selectProd.pkgcod)){
				// 选择新的单位
				updpriflg = true;
			}
			if(updpriflg){
				String str = priceTxt.getText().toString();
				if (str.startsWith("￥"))
					dlgGoodsPriceView.setText(str.substring(1));
			}
			// After the first event every later unit change rewrites the price, even a change back
			// to the stored unit.
			updpriflg = true;
		}

	}
	/**
	 * 显示销售提示
	 */
	public void showSaleTipMsg(){
		// The pattern "0" rounds hints to whole numbers.
		DecimalFormat df = new DecimalFormat("0");
		double cycsale = 0;
		double sugsale = 0;
		double invtqty = 0;

        // Parses the stock text directly; a non-numeric entry such as "." is treated as zero.
        if(!StringUtils.isEmpty(dlginvtGoodsCountView.getText().toString())){
        	try {
        		invtqty = Double.parseDouble(dlginvtGoodsCountView.getText().toString());
        	} catch (NumberFormatException e) {
        		invtqty = 0;
        	}
		}
		if (selectProd != null) {
			// 周期销量
			cycsale = selectProd.soonivtqty + selectProd.soonqty - invtqty;
			// 建议销量
			sugsale = 1.5 * cycsale - invtqty;
		}
		// Zero or negative hints show as empty text, and so do both hints when no product is
		// selected.
		cycsaleview.setText(cycsale > 0 ? df.format(cycsale): "");
		sugsaleview.setText(sugsale > 0 ? df.format(sugsale): "");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		 // Back asks for the same confirmation as the title's left button, and only the dialog's
		 // button finishes the activity.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			showAlertDialog("温馨提示", "确定放弃该订单并返回吗", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StoreOrder.this.finish();
				}
			}, null, null);
		}else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}
	/**
	 * Scans groups and products in order and returns the colorflg of the first product whose flag
	 * is positive. If there is none, it returns the last product's flag. It also writes the field,
	 * so an empty list returns whatever the field held before.
	 */
	public int getflg(List<DefProdGroup> data){
		for(int i=0;i<data.size();i++){
			for(int j=0;j<data.get(i).getLst().size();j++){
				colorflg = data.get(i).getLst().get(j).colorflg;
				if(colorflg>0){
					break;
				}
			}
			if(colorflg>0){
				break;
			}
		}
		return colorflg;
	}
}
