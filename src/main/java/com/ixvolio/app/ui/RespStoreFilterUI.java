/*
 * Lets the user pick store filter options and keeps them as one JSON string under
 * "key_store_filter" in the app context properties. initView restores every checkbox and the
 * distance from that JSON, and onCreate then calls search. search sends distance, lat and lng
 * through DataRequestTask, and the reply comes back through inflateContentViews. showView then
 * fills the count labels and builds one checkbox row per summary entry. saveFilterOption rebuilds
 * the whole JSON from the current widgets and runs on each row click and on submit.
 */
package com.ixvolio.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.MgrCustFilterSum;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.RespCustFilterSumResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RespStoreFilterUI extends BaseActivity {

	private static String TAG = "RespStoreFilterUI";
	// View
	private TextView titletv;
	private Button refreshbtn;
	private Button backbtn;
	private TextView disttxt;
	private SeekBar distskb;

	/**
	 * Formats kilometre values to one decimal place, so 2300 metres shows as "2.3千米".
	 */
	private DecimalFormat ndf = new DecimalFormat("0.0");

	/**
	 * Search radius in metres. It stays at 1000 unless the saved filter holds a non-zero distance,
	 * and the slider keeps it up to date.
	 */
	private int distance = 1000;
	private TextView allcust;

	private TextView imptv;
	private CheckBox rbim;
	private CheckBox chckflg1;
	private CheckBox chckflg2;
	private CheckBox chckagm;
	private CheckBox chckflw;
	private TextView flwqty1txt;
	private TextView flwqty2txt;
	private TextView agmqty1txt;
	private TextView agmqty2txt;

	/**
	 * These start as "0" and are replaced by intent extras only when those extras are present. The
	 * strings are passed unchanged to the request.
	 */
	private String lat = "0";
	private String lng = "0";

	private TextView txtlocqty;
	private CheckBox chklocqty;

	private LayoutInflater mInflater = null;
	/**
	 * Holds the per-entry checkboxes built by showView, each tagged with its entry key. It is
	 * cleared on every rebuild so saveFilterOption only sees the rows on screen.
	 */
	private List<CheckBox> chnscklst = new ArrayList<CheckBox>();

	private LinearLayout chnslayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.respstorefilter);
		initView();
		search();
	}

	@Override
	public void initView() {
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		chnslayout = (LinearLayout) findViewById(R.id.layout_chns);
		chnslayout.removeAllViews();

		titletv = (TextView) findViewById(R.id.tv_title);
		titletv.setVisibility(View.VISIBLE);
		titletv.setText("过滤条件");

		refreshbtn = (Button) findViewById(R.id.title_refresh_btn);
		backbtn = (Button) findViewById(R.id.title_left_btn);
		distskb = (SeekBar) findViewById(R.id.dist_skb);

		refreshbtn.setVisibility(View.VISIBLE);
		backbtn.setVisibility(View.VISIBLE);
		disttxt = (TextView) findViewById(R.id.tv_dist);
		imptv = (TextView) findViewById(R.id.tv_imqty);
		rbim = (CheckBox) findViewById(R.id.rb_im);
		allcust = (TextView) findViewById(R.id.allcust);

		chckflg1 = (CheckBox) findViewById(R.id.rb_chckflg1);
		chckflg2 = (CheckBox) findViewById(R.id.rb_chckflg2);

		chckagm = (CheckBox) findViewById(R.id.rb_agm);
		chckflw = (CheckBox) findViewById(R.id.rb_flw);
		flwqty1txt = (TextView) findViewById(R.id.tv_flwqty1);
		flwqty2txt = (TextView) findViewById(R.id.tv_flwqty2);
		agmqty1txt = (TextView) findViewById(R.id.tv_agmqty1);
		agmqty2txt = (TextView) findViewById(R.id.tv_agmqty2);

		txtlocqty = (TextView) findViewById(R.id.tv_locqty);
		chklocqty = (CheckBox) findViewById(R.id.rb_loc);
		// Both defaults are overwritten further down by values read from the saved filter.
		chklocqty.setChecked(true);
		rbim.setChecked(false);

		if (hasExtra("lat")) {
			lat = getIntent().getStringExtra("lat");
		}
		if (hasExtra("lng")) {
			lng = getIntent().getStringExtra("lng");
		}
		// This listener and the next make the two check flags mutually exclusive. Checking one
		// unchecks the other, but both may be off at once, which saveFilterOption stores as "".
		chckflg1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					chckflg2.setChecked(false);
				}
			}
		});
		chckflg2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					chckflg1.setChecked(false);
				}
			}
		});
		refreshbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Tapping anywhere on the row toggles the checkbox, not only the box itself.
		findViewById(R.id.imlayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rbim.setChecked(!rbim.isChecked());

			}
		});
		distskb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// For example, progress 850 shows "850米" and 2300 shows "2.3千米". distance follows
				// the slider whether the user or setProgress moved it.
				if (progress < 1000) {
					disttxt.setText(String.valueOf(progress) + "米");
				} else {
					disttxt.setText(ndf.format(progress / 1000.0) + "千米");
				}
				distance = progress;
			}
		});

		findViewById(R.id.layout_loc).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chklocqty.setChecked(!chklocqty.isChecked());
			}
		});

		// If the stored string does not parse, the stack trace is printed and fiterjson stays null
		// for the reads below.
		String filterstr = mAppctx.getProperty("key_store_filter", "{}");

		JSONObject fiterjson = null;
		try {
			fiterjson = new JSONObject(filterstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		chklocqty.setChecked("true".equals(JSONUtil.getString(fiterjson, "loc")));
		// A result of 0 keeps the 1000 m default.
		int dist = JSONUtil.getInt(fiterjson, "distance");
		if (dist != 0) {
			distance = dist;
		}
		distskb.setProgress(distance);
		// "true" checks the first flag and "false" checks the second. An empty value leaves both
		// unchecked, mirroring how saveFilterOption writes "chckflg".
		chckflg1.setChecked("true".equals(JSONUtil.getString(fiterjson,
				"chckflg")));
		chckflg2.setChecked("false".equals(JSONUtil.getString(fiterjson,
				"chckflg")));
		chckagm.setChecked("true".equals(JSONUtil
				.getString(fiterjson, "agmflg")));
		chckflw.setChecked("true".equals(JSONUtil
				.getString(fiterjson, "flwflg")));
		rbim.setChecked("true".equals(JSONUtil
				.getString(fiterjson, "callflg")));
	}

	/**
	 * The response is expected back in inflateContentViews under this same task name.
	 */
	public void search() {

		String taskflg = "getRespCustFilterSum";
		new DataRequestTask(this, taskflg).execute(distance, lat, lng); // 异步加载数据
	}

	/**
	 * Replies for other task names or result types are ignored. A failed result only shows its
	 * message and leaves the rows as they were.
	 */
	public void inflateContentViews(Object rspData, String act) {

		if ("getRespCustFilterSum".equals(act)
				&& rspData instanceof RespCustFilterSumResult) {
			RespCustFilterSumResult result = (RespCustFilterSumResult) rspData;
			if (result.isSuccessful()) {
				showView((RespCustFilterSumResult) result);
			} else {
				showLongToast(result.getMsg());
			}
		}

	}

	/**
	 * Rebuilds the dynamic rows from scratch, so rows and chnscklst always match the latest
	 * result.
	 */
	public void showView(RespCustFilterSumResult result) {
		chnslayout.removeAllViews();
		chnscklst.clear();

		// distsum.qty1 feeds the location count and qty2 the count next to rbim. A missing sum
		// blanks the label.
		txtlocqty
				.setText(result.distsum == null ? "" : result.distsum.qty1 + "家");
		imptv.setText(result.distsum == null ? "" : result.distsum.qty2 + "家");

		agmqty1txt.setText(result.agmsum == null ? "" : result.agmsum.qty1 + "");
		agmqty2txt.setText(result.agmsum == null ? "" : result.agmsum.qty2 + "");
		flwqty1txt.setText(result.flwsum == null ? "" : result.flwsum.qty1 + "");
		flwqty2txt.setText(result.flwsum == null ? "" : result.flwsum.qty2 + "");

		// The saved filter is read again here so each new row can restore its "id"+key checked
		// state.
		String filterstr = mAppctx.getProperty("key_store_filter", "{}");
		JSONObject fiterjson = null;
		try {
			fiterjson = new JSONObject(filterstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The total adds qty1+qty2 over every entry, including entries skipped below for an empty
		// key. For example, (3,2) and (4,0) give "客户总数: 9 家".
		int custnum = 0;
		for (int i = 0; i < result.getChnsLst().size(); i++) {
			MgrCustFilterSum sum = result.getChnsLst().get(i);
			custnum += (sum.qty1 + sum.qty2);
		}
		allcust.setText("客户总数: " + custnum + " 家");
		for (int i = 0; i < result.getChnsLst().size(); i++) {
			final MgrCustFilterSum sum = result.getChnsLst().get(i);
			// An entry without a key gets no row, so it can never be selected or saved.
			if (StringUtils.isEmpty(sum.key)) {
				continue;
			}
			View view = mInflater.inflate(R.layout.respstorefilter_item, null);
			final CheckBox chck = (CheckBox) view.findViewById(R.id.rb_param);
			TextView tvqty1 = (TextView) view.findViewById(R.id.tv_qty1);
			TextView tvqty2 = (TextView) view.findViewById(R.id.tv_qty2);
			TextView tvydnam = (TextView) view.findViewById(R.id.tv_paramnam);
			tvqty1.setText(sum.qty1 + "");
			tvqty2.setText(sum.qty2 + "");
			tvydnam.setText(sum.txt);
			// The tag is how saveFilterOption builds the "id"+key entry for this row.
			chck.setTag(sum.key);
			// A direct click on the box has already toggled it, so this listener only saves. The
			// row listener below toggles first and then saves.
			chck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveFilterOption();
				}
			});
			// setChecked does not fire the click listener, so restoring the state here does not
			// write the filter back.
			chck.setChecked("true".equals(JSONUtil.getString(fiterjson, "id"
					+ sum.key)));
			chnscklst.add(chck);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					chck.setChecked(!chck.isChecked());
					saveFilterOption();
				}
			});
			chnslayout.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, PubUtil.dp2Pixs(mAppctx, 50.0f)));
		}

	}

	/**
	 * Saves the current choices and returns RESULT_OK with an empty intent.
	 */
	public void submitClick(View v) throws JSONException {
		Intent data = new Intent();
		saveFilterOption();
		setResult(RESULT_OK, data);
		this.finish();
	}

	/**
	 * Starts from an empty object each time, so options that are unchecked are simply absent, not
	 * "false". The distance is stored only while the location box is checked, so unchecking it
	 * makes the next open fall back to 1000. Any exception is swallowed and leaves the previous
	 * saved value in place.
	 */
	private void saveFilterOption() {
		try {
			JSONObject json = new JSONObject("{}");
			for (CheckBox tc : chnscklst) {
				if (tc.isChecked()) {
					json.put("id" + tc.getTag(), "true");
				}
			}
			if (chklocqty.isChecked()) {
				json.put("loc", "true");
				json.put("distance", distance);
			}
			// The result is "true" when the first flag is on, "false" when only the second is on,
			// and "" when neither is on.
			if (chckflg1.isChecked()) {
				json.put("chckflg", "true");
			} else {
				json.put("chckflg", "false");
			}
			if (!chckflg1.isChecked() && !chckflg2.isChecked()) {
				json.put("chckflg", "");
			}
			if (chckagm.isChecked()) {
				json.put("agmflg", "true");
			}
			if (chckflw.isChecked()) {
				json.put("flwflg", "true");
			}
			if (rbim.isChecked()) {
				json.put("callflg", "true");
			}
			mAppctx.setProperty("key_store_filter", json.toString());
		} catch (Exception e) {

		}
	}

	/**
	 * Nothing is saved here, but row clicks made earlier have already been written.
	 */
	public void cancelClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mgr_store_filter_ui, menu);
		return true;
	}

}
