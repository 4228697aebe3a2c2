/*
 * An activity where the user sets whole and loose quantities, gift quantities, unit, price, stock
 * count and production date for each product in a list passed in the intent, then merges that list
 * into the order held in the application context. initView builds the main screen and one reusable
 * edit dialog. showEditProdDialog fills the dialog from a Prod, and genOrderItem writes the
 * checked values back into selectProd and refreshes the totals. A keyword search runs a
 * DataRequestTask whose reply comes back through inflateContentViews and replaces the list. Recent
 * keywords are loaded from SharedPreferences as one comma-joined string and saved again when the
 * user confirms.
 */
package com.ixvolio.app.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.AddProdLVAdapter;
import com.ixvolio.app.cache.ACache;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ProdUtil;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.RegexUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.db.entities.Prod;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.DefProdResult;
import com.ixvolio.app.result.ProdLstResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.SalePmtResult;
import com.ixvolio.app.result.SyncDataResult;
import com.ixvolio.app.widget.DatePickerExtDialog;
import com.ixvolio.app.widget.EditableListView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * selectProd must be set through setSelectProd before the dialog is shown, because the unit radio
 * listener and genOrderItem dereference it without a null check.
 */
public class AddProd2Order extends BaseActivity implements OnClickListener {

	private TextView titletv;
	private TextView prodamttv;
	private TextView prodqtytv;
	private Button okbtn;
	private Button leftbtn;
	private Button searchbtn;
	private AutoCompleteTextView kwtv;
	private ArrayAdapter<String> autokwadapter;
	private LinearLayout addprodlayout;
	private LinearLayout pmtlayout;
	private EditableListView listview;
	private AddProdLVAdapter adapter;
	private ACache mCache;
	/**
	 * Caps the number of keywords loaded into kwlst and kept there after each search.
	 */
	private int MAX_KW_AUTOTXT_LEN = 50;
	private ArrayList<String> kwlst;
	/**
	 * Stays null unless the intent carries "data"; refreshTotalmsg, search, addProd2Order and
	 * showOffSalePMT all read it.
	 */
	private ProdLstResult result = null;
	/**
	 * Prints up to two decimals and drops trailing zeros, so 12.50 shows as "12.5" and 3.0 as "3".
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	/**
	 * Used both to show dates in the dialog and to parse them back, so the text in dlginvtDateView
	 * must stay in yyyy-MM-dd form or carry the hint.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private Dialog goodsDialog;
	private View dialogView;
	private TextView dlgGoodsNameView;
	private EditText dlgGoodsCountView;// 整件数量
	private EditText dlgGoodsBCountView;// 散装数量
	private TextView funitview;// 非散装单位
	private TextView bunitview;// 散装单位
	private TextView cycsaleview;//周期销售数量
	private TextView sugsaleview;//建议售卖数量
	private EditText dlgGoodsPriceView;
	private EditText dlgGoodsCountView_gift;// 赠品整件数量
	private EditText dlgGoodsBCountView_gift;// 赠品散装数量
	private TextView funitview_gift;// 赠品非散装单位
	private TextView bunitview_gift;// 赠品散装单位
	private TextView funitview_invt;//库存非散装单位
	private boolean updpriflg = false;//标识切换单位时是否用标价更新售价
	/**
	 * The date view shows this text when no date is set; several checks compare against it to mean
	 * "no production date".
	 */
	private final String IVTDATEVIE_HINT = "请输入生产日期";
	private EditText dlginvtGoodsCountView;//库存整件数量
	private TextView dlginvtDateView;

	private RadioGroup dlgUnitRGroup;
	private RadioButton dlgGoodsUnitSmallRBtn;
	private RadioButton dlgGoodsUnitSecondRBtn;
	private RadioButton dlgGoodsUnitLargeRBtn;
	private TextView priceTxt = null;
	private Button dlgCancelBtn;
	private Button dlgOkBtn;
	/**
	 * Edited in place by genOrderItem, so changes show directly in the list that the adapter
	 * wraps.
	 */
	private Prod selectProd = null;//记录选中的商品

    /**
     * Passed to ProdUtil.mergeProd; the intent extra "isGroup" overrides the default of true.
     */
    private boolean isGroup = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addprod2order);

		initView();
	}

	@Override
	public void initView() {
		prodqtytv = (TextView) findViewById(R.id.prodqtytv);
		prodamttv = (TextView) findViewById(R.id.prodamttv);
		pmtlayout = (LinearLayout) findViewById(R.id.pmtlayout);
		listview = (EditableListView) findViewById(R.id.list_view);
		titletv = (TextView) findViewById(R.id.tv_title);
		titletv.setVisibility(View.VISIBLE);
		titletv.setText("添加商品");
		okbtn = (Button) findViewById(R.id.title_ok_btn);
		okbtn.setVisibility(View.VISIBLE);
		leftbtn = (Button) findViewById(R.id.title_left_btn);
		leftbtn.setVisibility(View.VISIBLE);
		kwtv = (AutoCompleteTextView) findViewById(R.id.goods_search_auto_comp_tv);
		searchbtn = (Button) findViewById(R.id.btn_order_search);
		searchbtn.setOnClickListener(this);
		mCache = ACache.get(this);

		// Inflated once and reused for every product; initModifyDialogValue resets each field
		// before the dialog is shown again.
		dialogView = getLayoutInflater().inflate(R.layout.storeorderprod_dialog, null);
		dlgGoodsNameView = (TextView) dialogView.findViewById(R.id.prodnam_tv);
		dlgGoodsCountView = (EditText) dialogView.findViewById(R.id.prod_count_edt);
		dlgGoodsBCountView = (EditText) dialogView.findViewById(R.id.prod_bcount_edt);
		funitview = (TextView) dialogView.findViewById(R.id.funit_tv);
		bunitview = (TextView) dialogView.findViewById(R.id.bunit_tv);
		cycsaleview = (TextView)dialogView.findViewById(R.id.prod_cycsale_txt);
		sugsaleview = (TextView)dialogView.findViewById(R.id.prod_sugsale_txt);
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
		priceTxt = (TextView) dialogView.findViewById(R.id.txt_goods_price);
		
		dlginvtGoodsCountView = (EditText) dialogView.findViewById(R.id.ivtqty_edt);
		dlginvtDateView = (TextView) dialogView.findViewById(R.id.ivtdat_edt);
		funitview_invt = (TextView) dialogView.findViewById(R.id.ivt_unit_tv);
		
		dlgCancelBtn = (Button) dialogView.findViewById(R.id.goods_dialog_cancel_btn);
		dlgCancelBtn.setOnClickListener(this);
		dlgOkBtn = (Button) dialogView.findViewById(R.id.goods_dialog_ok_btn);
		dlgOkBtn.setOnClickListener(this);
		// Cancel only hides this dialog between uses, so it stays attached until onDestroy
		// dismisses it.
		goodsDialog = new Dialog(this, R.style.Dialog);
		goodsDialog.setCancelable(true);
		goodsDialog.setContentView(dialogView);
		
		dlginvtDateView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A date can be picked only when a stock count is entered; the check compares
				// against the exact text "0", so "0.0" still opens the picker.
				if(TextUtils.isEmpty(dlginvtGoodsCountView.getText()) || TextUtils.equals(dlginvtGoodsCountView.getText(), "0")){
					showAlertDialog("提示", "库存为空无法选择生产日期", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
				}else{
					// Passes the current text so the picker opens on the date already entered; the
					// hint text makes it open on today.
					setIvtDate(dlginvtDateView.getText().toString());
				}
			}});
		dlginvtGoodsCountView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the cycle and suggested sale figures each time the stock count
				// changes.
				showSaleTipMsg();
			}
		});
		
		leftbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		okbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The products are merged into the order before the keywords are saved and the
				// screen closes.
				addProd2Order();
				saveKeyword();
				finish();
			}
		});

		pmtlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reply arrives in inflateContentViews under the act "findsalepmt".
				new DataRequestTask(AddProd2Order.this, "findsalepmt").execute();
			}
		});

		// kwlst must be filled before the adapter is built, because the adapter is constructed
		// over that list.
		initAutoCompleteKeyword();
		autokwadapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, kwlst);
		kwtv.setAdapter(autokwadapter);

		// Without "data" the list adapter is never set and result stays null.
		if (hasExtra("data")) {
			result = (ProdLstResult) getIntent().getSerializableExtra("data");
			showView(result);
		}
        if (hasExtra("isGroup")) {
            isGroup = getIntent().getBooleanExtra("isGroup", true);
        }

	}

	private void showView(ProdLstResult result) {
		// The adapter wraps result.getLst() directly, so Prod objects edited by genOrderItem show
		// after notifyDataSetChanged.
		adapter = new AddProdLVAdapter(this, result.getLst(), R.layout.addprod2order_item);
		listview.setAdapter(adapter);
		refreshTotalmsg();
	}
	
	/**
	 * Opens a date picker starting at initdatestr; empty text, the hint, or text that fails to
	 * parse all start it at today.
	 */
	public void setIvtDate(String initdatestr){
		Calendar calendar = Calendar.getInstance(java.util.Locale.CHINA);
		Date curdate = new Date();
		if(!StringUtils.isEmpty(initdatestr) && !IVTDATEVIE_HINT.equals(initdatestr)){
			try {
				curdate = sdf.parse(initdatestr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		calendar.setTime(curdate);
		final int year  = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day   = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerExtDialog dlg = new DatePickerExtDialog(AddProd2Order.this, new DatePickerDialog.OnDateSetListener() {
            // The picker's month is zero-based like Calendar.MONTH, so the values go in unchanged;
            // the time of day is taken from now but sdf drops it.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	Calendar calendar = Calendar.getInstance(java.util.Locale.CHINA);
            	calendar.set(Calendar.YEAR, year);
            	calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        		dlginvtDateView.setText(sdf.format(calendar.getTime()));
            }
        }, year, month, day);
		// The maximum date is now, so a production date can't be in the future.
		dlg.setMaxDate(new Date());
		dlg.getDialog().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_prod2_order, menu);
		return true;
	}

	/**
	 * Adds up whole and loose counts, and prices each product by converting its loose count into
	 * whole units through getK(); for example qty 2, bqty 12, getK() 12 and pri 5 gives (2 + 1) ×
	 * 5 = 15.
	 */
	public void refreshTotalmsg() {
		int qty = 0;
		int bqty = 0;
		double amt = 0.0;

		for (Prod prod : result.getLst()) {
			qty += prod.qty;
			bqty += prod.bqty;
			amt += (prod.qty + prod.bqty / prod.getK()) * prod.pri;
		}
		prodqtytv.setText((PubUtil.getProdQty(qty, bqty)) + " " + "个");
		prodamttv.setText(df.format(amt) + " " + "元");
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		// act is the tag given to the DataRequestTask that made the request, so each branch
		// handles the reply for one request type.
		if ("findsalepmt".equals(act)) {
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
					// The new list passes through ProdUtil.filterProd together with the order data
					// held in mAppctx before it is shown.
					DefProdResult parentresult = (DefProdResult) mAppctx.getData();
					result = ProdUtil.filterProd(parentresult, result);
					// The old list is cleared and the adapter rebuilt, so any quantities entered
					// before the search are dropped; search warns about this first.
					this.result.getLst().clear();
					this.result = result;
					showView(result);
				} else {
					showLongToast(result.getMsg());
				}
				// The keyword is recorded whether or not the search succeeded, as long as the
				// reply is a ProdLstResult.
				addkeyword();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order_search:
			search();
			break;
		case R.id.goods_dialog_ok_btn:
			// Confirming is blocked when a nonzero stock count is entered but the date still shows
			// the hint; closing the alert puts the hint back.
			if(IVTDATEVIE_HINT.equals(dlginvtDateView.getText()) && !TextUtils.isEmpty(dlginvtGoodsCountView.getText()) && !TextUtils.equals(dlginvtGoodsCountView.getText(), "0")){
				showAlertDialog("提示", "请填写日期", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dlginvtDateView.setText(IVTDATEVIE_HINT);
					}
				});
			}else{
				genOrderItem();
			}
			break;
		case R.id.goods_dialog_cancel_btn:
			goodsDialog.hide();
			break;
		}
	}

	/**
	 * Empty count fields count as zero, and the checks run in a fixed order; the first failure
	 * shows an alert and leaves selectProd and the dialog as they were.
	 */
	private void genOrderItem() {
		String pritxt = dlgGoodsPriceView.getText().toString();
		String cnttxt = dlgGoodsCountView.getText().toString();
		String bcnttxt = dlgGoodsBCountView.getText().toString();
		if (StringUtils.isEmpty(bcnttxt)) bcnttxt = "0";
		String giftcnttxt = dlgGoodsCountView_gift.getText().toString();
		String giftbcnttxt = dlgGoodsBCountView_gift.getText().toString();
		if (StringUtils.isEmpty(cnttxt)) cnttxt = "0";
		if (StringUtils.isEmpty(giftcnttxt)) giftcnttxt = "0";
		if (StringUtils.isEmpty(giftbcnttxt)) giftbcnttxt = "0";
		
		String ivtcnt = dlginvtGoodsCountView.getText().toString();
		if (StringUtils.isEmpty(ivtcnt)) ivtcnt = "0";
		String ivtdate = dlginvtDateView.getText().toString();
		
		if (!RegexUtil.checkDigit(cnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的商品数量");
		} else if (!RegexUtil.checkDigit(bcnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的商品散装数量");
		} else if (!RegexUtil.checkDigit(giftcnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的赠品数量");
		} else if (!RegexUtil.checkDigit(giftbcnttxt)) {
			showAlertDialog("温馨提示", "请填写正确的赠品散装数量");
		} else if (pritxt.trim().equals("") || !RegexUtil.checkDecimals(pritxt) || (Double.parseDouble(pritxt) < 0)) {
			showAlertDialog("温馨提示", "请填写正确的价格");
		
		} else if (((ApiConst.IVT_REQUIRE_FLG == 1) && ivtcnt.trim().equals("")) || (!ivtcnt.trim().equals("")  && !RegexUtil.checkDecimals(ivtcnt))) {
			showAlertDialog("温馨提示", "请填写正确的库存数量");
		} else {
			// Fields are written only after every check has passed, so selectProd is never left
			// half-updated.
			selectProd.qty = Integer.parseInt(cnttxt);
			selectProd.bqty = Integer.parseInt(bcnttxt);
			selectProd.gqty = Integer.parseInt(giftcnttxt);
			selectProd.gbqty = Integer.parseInt(giftbcnttxt);
			selectProd.pri = Double.parseDouble(pritxt);
			selectProd.ivtqty = Double.parseDouble(ivtcnt);
			try {
				// An empty date, the hint, or a date that can't be parsed all store null.
				selectProd.ivtdat = (StringUtils.isEmpty(ivtdate) || IVTDATEVIE_HINT.equals(ivtdate)) ? null : sdf.parse(ivtdate);
			} catch (ParseException e) {
				selectProd.ivtdat = null;
			}
			// The tags read here were set in initUnitRButton to pkgcod1, pkgcod2 and pkgcod3; with
			// no button checked the code becomes empty.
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
			// Copies the label that matches the chosen code; if no code matches, pkgtxt keeps its
			// previous value.
			if(selectProd.pkgcod1.equals(selectProd.pkgcod)){
				selectProd.pkgtxt = selectProd.pkgtxt1;
			}else if(selectProd.pkgcod2.equals(selectProd.pkgcod)){
				selectProd.pkgtxt = selectProd.pkgtxt2;
			}else if(selectProd.pkgcod3.equals(selectProd.pkgcod)){
				selectProd.pkgtxt = selectProd.pkgtxt3;
			}
			// The list and totals are refreshed after the in-place edit so both show the new
			// values.
			goodsDialog.hide();
			adapter.notifyDataSetChanged();
			refreshTotalmsg();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is only hidden between uses, so it is dismissed here when the activity ends.
		if (null != goodsDialog) {
			goodsDialog.dismiss();
		}
	}

	/**
	 * Shows one radio button for each distinct package code and, by default, checks the last one
	 * shown. For example, with pkgcod1 = pkgcod2 ≠ pkgcod3 the second button is hidden and the
	 * third is checked; with all three codes equal, only the first button is shown.
	 */
	private void initUnitRButton(Prod prod) {
		int curSelectedUnit = 0;
		dlgGoodsUnitSmallRBtn.setVisibility(View.VISIBLE);
		dlgGoodsUnitSmallRBtn.setText("1×" + df.format(prod.k1));
		dlgGoodsUnitSmallRBtn.setTag(prod.pkgcod1);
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
				// With the middle package the same as the first, the third button shows the
				// factor k3 and its tag is pkgcod3.
				dlgGoodsUnitLargeRBtn.setText("1×" + df.format(prod.k3));
				dlgGoodsUnitLargeRBtn.setTag(prod.pkgcod3);
				curSelectedUnit = 2;
			} else {
				dlgGoodsUnitLargeRBtn.setVisibility(View.GONE);
			}
		}
		// A unit already stored on the product overrides the default; codes are tested in the
		// order 1, 2, 3, so a code equal to both pkgcod1 and pkgcod2 selects index 0.
		if(prod.pkgcod1.equals(prod.pkgcod)){
			curSelectedUnit = 0;
		}else if(prod.pkgcod2.equals(prod.pkgcod)){
			curSelectedUnit = 1;
		}else if(prod.pkgcod3.equals(prod.pkgcod)){
			curSelectedUnit = 2;
		}
		// When this changes the checked button, UnitRGroupOnChangeListener runs and may copy the
		// list price into the price field.
		switch (curSelectedUnit) {
		case 0:
			dlgUnitRGroup.check(R.id.rb_pkg1);
			break;
		case 1:
			dlgUnitRGroup.check(R.id.rb_pkg2);
			break;
		default:
			dlgUnitRGroup.check(R.id.rb_pkg3);
			break;
		}
		// priceTxt holds the list price for the chosen unit; the radio listener later copies this
		// text into the price field.
		priceTxt.setText(ProdUtil.getNormalPriceString(prod, curSelectedUnit));
		// The list price is filled in only for products that have no price yet.
		if (prod.pri == 0){
			dlgGoodsPriceView.setText(ProdUtil.getNormalPrice(prod, curSelectedUnit));
		}
		// Focusing the price field empties it so the user types a new price; each call replaces
		// the previous listener.
		dlgGoodsPriceView.setOnFocusChangeListener(new OnFocusChangeListener() {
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
		
		funitview_invt.setText(prod.funit);//库存非散装单位
	}

	/**
	 * Zero counts show as empty fields. The stock count falls back to soonivtqty and the date to
	 * soonivtdat, and to the hint when both are empty.
	 */
	private void initModifyDialogValue(Prod prod) {
		dlgOkBtn.setText("确定");
		dlgGoodsNameView.setText(prod.prodnam + " " + prod.spec);
		dlgGoodsCountView.setText(prod.qty == 0 ? "" : ("" + prod.qty));
		dlgGoodsBCountView.setText(prod.bqty == 0 ? "" : ("" + prod.bqty));
		dlgGoodsCountView_gift.setText(prod.gqty == 0 ? "" : ("" + prod.gqty));
		dlgGoodsBCountView_gift.setText(prod.gbqty == 0 ? "" : ("" + prod.gbqty));
		
		dlginvtGoodsCountView.setText((prod.ivtqty == 0) ? ((prod.soonivtqty==0) ? "" : ("" + prod.soonivtqty)) : ("" + prod.ivtqty));
		dlginvtDateView.setText((prod.ivtdat == null) ? ((prod.soonivtdat==null) ? IVTDATEVIE_HINT : sdf.format(prod.soonivtdat)) : sdf.format(prod.ivtdat));
		
		// Units are set up before the stored price is written, so for a product that already has a
		// price the value written below replaces anything the radio listener put in the field.
		initUnitRButton(prod);
		//设置商品价格
		if(prod.pri != 0){
			// With no whole quantity yet, the field shows pri3 instead of pri.
			dlgGoodsPriceView.setText((prod.qty == 0) ? (df.format(prod.pri3)) : (df.format(prod.pri)));
		}
	}

	public void showEditProdDialog(Prod prod) {
		// Reset so that checking the product's own unit while the dialog is being filled doesn't
		// overwrite the price.
		updpriflg = false;
		initModifyDialogValue(prod);
		goodsDialog.show();
	}

	public Prod getSelectProd() {
		return selectProd;
	}

	public void setSelectProd(Prod selectProd) {
		this.selectProd = selectProd;
	}

	/**
	 * Merges every product in result into the DefProdResult held in mAppctx, with isGroup passed
	 * through to ProdUtil.mergeProd.
	 */
	public void addProd2Order() {
		DefProdResult ordResult = (DefProdResult) mAppctx.getData();
        ProdUtil.mergeProd(ordResult, result, isGroup);
	}

	/**
	 * An empty keyword shows an alert. If any product has a nonzero qty or gqty, the user must
	 * confirm first, because the reply replaces the list; loose counts alone don't trigger the
	 * warning.
	 */
	public void search() {
		boolean hasqty = false;
		final String keyword = kwtv.getText().toString().trim();

		if ("".equals(keyword)) {
			showAlertDialog("温馨提示", "请输入搜索关键字!");
			kwtv.requestFocus();
		} else {
			for (Prod prod : result.getLst()) {
				if (prod.qty != 0 || prod.gqty != 0) {
					hasqty = true;
					break;
				}
			}
			if (hasqty) {
				showAlertDialog("温馨提示", "你已经选择商品，如果执行搜索，将清空你输入的商品。\n你要继续执行搜索吗？", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The search uses the customer id of the list that is showing now.
						new DataRequestTask(AddProd2Order.this, "findProdByCustId").execute(result.custid, keyword);
					}
				}, null, null);
			} else {
				new DataRequestTask(AddProd2Order.this, "findProdByCustId").execute(result.custid, keyword);
			}
		}
	}

	/**
	 * Splits the saved string on commas, trims each entry and skips empty ones, so "a,,b" gives
	 * [a, b]; at most MAX_KW_AUTOTXT_LEN entries are kept.
	 */
	private void initAutoCompleteKeyword() {
		String kws = mAppctx.getSharedPreferencesValue("add_prod_keyword");
		kwlst = new ArrayList<String>();
		String[] a = kws.split(",");
		int j = 0;
		for (int i = 0; (null != a) && (i < a.length) && (j < MAX_KW_AUTOTXT_LEN); i++) {
			if (!"".equals(a[i]) && (null != a[i])) {
				kwlst.add(a[i].trim());
				j++;
			}
		}
	}

	/**
	 * The match is an exact, untrimmed comparison. A new keyword goes to the front after the list
	 * is cut to MAX_KW_AUTOTXT_LEN - 1 entries, so a list of 50 loses index 49 and grows back to
	 * 50.
	 */
	private void addkeyword() {
		String kw = kwtv.getText().toString();
		if ((kw == null) || (kw.trim().equals(""))) {
			return;
		}
		boolean found = false;

		for (String str : kwlst) {
			if (str.equals(kw)) {
				found = true;
				break;
			}
		}
		if (!found) {
			for (int i = kwlst.size() - 1; i >= (MAX_KW_AUTOTXT_LEN - 1); i--) {
				kwlst.remove(i);
			}
			kwlst.add(0, kw);
			autokwadapter.add(kw);
		}
		autokwadapter.notifyDataSetChanged();
	}

	/**
	 * Joins kwlst with commas and no trailing separator, keeping the newest keyword first, in the
	 * form initAutoCompleteKeyword reads back.
	 */
	public void saveKeyword() {
		StringBuffer kwsb = new StringBuffer();
		boolean flg = false;
		for (String str : kwlst) {
			if (flg) {
				kwsb.append(",");
			} else {
				flg = true;
			}
			kwsb.append(str);
		}
		mAppctx.saveValueToSharedPreferences("add_prod_keyword", kwsb.toString());
	}
	
	/**
	 * cycsale = soonivtqty + soonqty - stock, and sugsale = cycsale × 1.5 - stock; for example 10
	 * + 20 - 6 = 24 and 24 × 1.5 - 6 = 30. Stock that can't be parsed counts as zero, and values
	 * of zero or less show as blank.
	 */
	public void showSaleTipMsg(){
		DecimalFormat df = new DecimalFormat("0");
		double cycsale = 0.0;
		double sugsale = 0.0;
		double invtqty = 0;
		if(!StringUtils.isEmpty(dlginvtGoodsCountView.getText().toString())){
			try {
				invtqty = Double.parseDouble(dlginvtGoodsCountView.getText().toString());
			} catch (NumberFormatException e) {
				invtqty = 0;
			}
		}
		if(selectProd != null){
			cycsale = selectProd.soonivtqty+selectProd.soonqty-invtqty;
			sugsale = cycsale * 1.5-invtqty;
		}
		cycsaleview.setText(cycsale > 0 ? df.format(cycsale) : "");
		sugsaleview.setText(sugsale > 0 ? df.format(sugsale) : "");
	}

	/**
	 * Shows sale promotions from data cached under "syncCustOrderData_" plus the customer id, with
	 * no network call. Nothing happens if no SyncDataResult is cached; if it lacks the
	 * "findsalepmt_" entry, a toast is shown instead.
	 */
	public void showOffSalePMT(){
		long custid = result.custid;
		Object obj = mCache.getAsObject("syncCustOrderData_" + custid);
		if(null != obj && obj instanceof SyncDataResult){
			SyncDataResult syncdata = (SyncDataResult)obj;
			String key = "findsalepmt_" + custid;
			Result r = (Result) syncdata.getDatas().get(key);
			if((null != r) && (r instanceof SalePmtResult)){
				SalePmtResult result = (SalePmtResult)r;
				if(result.isSuccessful()){
					UIHelper.showSalePmt(this, result);
				}else{
					showLongToast(result.getMsg());
				}
			}else{
				showLongToast("请先同步数据！");
			}
		}
	}
	/**
	 * Maps each radio button to unit index 0, 1 or 2, updates the list price text, and copies that
	 * price into the price field when the unit differs from the product's stored one. After the
	 * first call the flag stays true, so every later change also updates the price.
	 */
	class UnitRGroupOnChangeListener implements RadioGroup.OnCheckedChangeListener{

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
			
			if(!selpkgcod.equals(selectProd.pkgcod)){
				updpriflg = true;
			}

			if(updpriflg){
				String str = priceTxt.getText().toString();
				// Only a price text that starts with the currency sign is copied, without that
				// sign; any other text leaves the price field as it is.
				if (str.startsWith("￥")) {
					dlgGoodsPriceView.setText(str.substring(1));
				}
			}
			updpriflg = true;
		}
		
	}
}
