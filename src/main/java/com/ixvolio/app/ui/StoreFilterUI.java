/*
 * Shows a screen of store filter options: checkboxes for call-count groups, today's calls,
 * distance, activity, an "im" flag and the seven weekdays, plus a distance slider. On start it
 * restores the filter saved earlier on the same day of month or builds a default one, then asks
 * the server for per-option store counts. The request goes through search(), and the reply returns
 * through inflateContentViews() into showView(). Submitting writes each checked option both into
 * the result Intent and into a JSON string saved in app properties, which the next initView()
 * reads back. Cancelling returns no data.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.CustFilterSum;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CustFilterSumResult;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreFilterUI extends BaseActivity {
	private static String TAG = "StoreFilterActivity";
	/**
	 * Formats kilometre values on the distance label with one decimal, e.g. 1500 m shows as
	 * "1.5千米".
	 */
	private DecimalFormat ndf = new DecimalFormat("0.0");	
	private TextView titletv, txt1qty,txt2moreqty, txt2qty, txtcallqty, imptv, txtlocqty,feihuoyue;
	private TextView txtwk1qty, txtwk2qty, txtwk3qty, txtwk4qty,txtwk5qty, txtwk6qty, txtwk7qty;
	private CheckBox chk2moreqty, chk1qty, chk2qty, chkcallqty, chklocqty,chkhuoyue;
	private CheckBox chkwk1qty, chkwk2qty, chkwk3qty, chkwk4qty, chkwk5qty, chkwk6qty, chkwk7qty;	
	private RelativeLayout huoyuelayout;
	private Button refreshbtn, backbtn;
	private SeekBar distskb;
	private TextView disttxt;
	/**
	 * Search radius in metres. It is sent with each count request and saved with the filter only
	 * when the location option is checked.
	 */
	private int distance = 1000;
	private CheckBox rbim;
	/**
	 * mDay holds the day of month as a string in GMT+8 and tags the saved filter. mWay holds a
	 * Calendar DAY_OF_WEEK value from 1 to 7.
	 */
	private String mWay,mDay;
	/**
	 * Coordinates passed to the count request; they stay "0" unless the launching Intent carries
	 * "lat"/"lng" extras.
	 */
	private String lat="0",lng="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView() must run first so that search() sends the distance restored from the saved
		// filter. showView(null) then blanks every count label until a reply arrives.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storefilter);
		initView();
		search();
		showView(null);
	}
	@Override
	public void initView() {

		Calendar c = Calendar.getInstance();
		// The fixed GMT+8 zone makes the day-of-month check independent of the device's own time
		// zone.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

		
		titletv = (TextView) findViewById(R.id.tv_title);
		titletv.setVisibility(View.VISIBLE);
		titletv.setText("过滤条件");
		refreshbtn = (Button) findViewById(R.id.title_refresh_btn);
		backbtn = (Button) findViewById(R.id.title_left_btn);
		distskb = (SeekBar) findViewById(R.id.dist_skb);
		refreshbtn.setVisibility(View.VISIBLE);
		backbtn.setVisibility(View.VISIBLE);
		disttxt = (TextView) findViewById(R.id.tv_dist);
		chk1qty = (CheckBox) findViewById(R.id.rb_1);
		chk2qty = (CheckBox) findViewById(R.id.rb_2);
		chk2moreqty = (CheckBox) findViewById(R.id.rb_2more);
		chkcallqty = (CheckBox) findViewById(R.id.rb_call);
		chklocqty = (CheckBox) findViewById(R.id.rb_loc);
		chkhuoyue = (CheckBox) findViewById(R.id.rb_feihuoyue);
		imptv = (TextView)findViewById(R.id.tv_imqty);
		rbim = (CheckBox) findViewById(R.id.rb_im);
		chkwk1qty = (CheckBox) findViewById(R.id.rb_wk1);
		chkwk2qty = (CheckBox) findViewById(R.id.rb_wk2);
		chkwk3qty = (CheckBox) findViewById(R.id.rb_wk3);
		chkwk4qty = (CheckBox) findViewById(R.id.rb_wk4);
		chkwk5qty = (CheckBox) findViewById(R.id.rb_wk5);
		chkwk6qty = (CheckBox) findViewById(R.id.rb_wk6);
		chkwk7qty = (CheckBox) findViewById(R.id.rb_wk7);
		
		huoyuelayout = (RelativeLayout) findViewById(R.id.huoyuelayout);	
		
		txt1qty = (TextView) findViewById(R.id.tv_1qty);
		feihuoyue = (TextView) findViewById(R.id.tv_feihuoyueqty);
		txt2qty = (TextView) findViewById(R.id.tv_2qty);
		txt2moreqty = (TextView) findViewById(R.id.tv_2moreqty);
		txtcallqty = (TextView) findViewById(R.id.tv_callqty);
		txtlocqty = (TextView) findViewById(R.id.tv_locqty);
		txtwk1qty = (TextView) findViewById(R.id.tv_wk1qty);
		txtwk2qty = (TextView) findViewById(R.id.tv_wk2qty);
		txtwk3qty = (TextView) findViewById(R.id.tv_wk3qty);
		txtwk4qty = (TextView) findViewById(R.id.tv_wk4qty);
		txtwk5qty = (TextView) findViewById(R.id.tv_wk5qty);
		txtwk6qty = (TextView) findViewById(R.id.tv_wk6qty);
		txtwk7qty = (TextView) findViewById(R.id.tv_wk7qty);

		// These defaults are overwritten further down, because both restore branches set every
		// option checkbox from the JSON.
		chklocqty.setChecked(true);
		if (hasExtra("lat")) {
			lat = getIntent().getStringExtra("lat");
		}
		if (hasExtra("lng")) {
			lng = getIntent().getStringExtra("lng");
		}			
		chkhuoyue.setChecked(true);
		rbim.setChecked(false);
		
		
		// Refresh re-runs the count request with the current slider distance; moving the slider
		// alone does not request new counts.
		refreshbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});

		backbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		distskb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			// Below 1000 the label shows metres, e.g. 750 gives "750米"; from 1000 up it shows
			// kilometres. The field always tracks the raw progress value.
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				if (progress < 1000) {
					disttxt.setText(String.valueOf(progress) + "米");	
				} else {
					disttxt.setText(ndf.format(progress / 1000.0) + "千米");
				}
				distance = progress;
			}
		});
		
		
		// Each row layout toggles its checkbox, so tapping anywhere on the row flips the option.
		findViewById(R.id.layout_2).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chk2qty.setChecked(!chk2qty.isChecked());		
			}
		});
		
		findViewById(R.id.layout_2more).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chk2moreqty.setChecked(!chk2moreqty.isChecked());		
			}
		});
		
		findViewById(R.id.layout_1).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chk1qty.setChecked(!chk1qty.isChecked());		
			}
		});
		findViewById(R.id.layout_call).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chkcallqty.setChecked(!chkcallqty.isChecked());		
			}
		});
		
		findViewById(R.id.layout_loc).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chklocqty.setChecked(!chklocqty.isChecked());		
			}
		});
		
		findViewById(R.id.huoyuelayout).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chkhuoyue.setChecked(!chkhuoyue.isChecked());		
			}
		});
		findViewById(R.id.imlayout).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				rbim.setChecked(!rbim.isChecked());		
			}
		});
		
		
		findViewById(R.id.layout_wk1).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chkwk1qty.setChecked(!chkwk1qty.isChecked());		
			}
		});
		
		findViewById(R.id.layout_wk2).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chkwk2qty.setChecked(!chkwk2qty.isChecked());		
			}
		});
		
		findViewById(R.id.layout_wk3).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chkwk3qty.setChecked(!chkwk3qty.isChecked());		
			}
		});
		
		findViewById(R.id.layout_wk4).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chkwk4qty.setChecked(!chkwk4qty.isChecked());		
			}
		});
		findViewById(R.id.layout_wk5).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chkwk5qty.setChecked(!chkwk5qty.isChecked());		
			}
		});
		findViewById(R.id.layout_wk6).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chkwk6qty.setChecked(!chkwk6qty.isChecked());		
			}
		});
		findViewById(R.id.layout_wk7).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				chkwk7qty.setChecked(!chkwk7qty.isChecked());		
			}
		});
		
		// Only the day-of-month number is compared with the stored tag, e.g. "5" against "5". The
		// saved filter string is used only when they match.
		String filterdatestr =  mAppctx.getPropertyDate("key_date",mDay);
		String filterstr = mAppctx.getProperty("key_store_filter", "{}");
		String dateflg = "notoday";
		if(mDay.equals(filterdatestr)){
			dateflg = "today";
		}
		//如果当前日期在设置的过滤条件里面，则取之前条件，否则取默认条件		
		if("today".equals(dateflg)){
			filterstr = mAppctx.getProperty("key_store_filter", "{}");
		}else{
			filterstr = "{}";
		}		
		// The not-today path assigns the same "{}" literal, which the reference comparison
		// matches, so it always takes the default branch.
		if(filterstr=="{}"){
			//老条件不存在时，过滤条件取默认条件
			mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
			JSONObject fiterjson = null;
			try {
				fiterjson = new JSONObject(filterstr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The default branch parses "{}", so each of these lookups reads a key from an empty
			// object. They still override the checked states set earlier for loc, huoyue and im.
			chk1qty.setChecked("true".equals(JSONUtil.getString(fiterjson,"w1call")));
			chk2qty.setChecked("true".equals(JSONUtil.getString(fiterjson,"w2call")));
			chk2moreqty.setChecked("true".equals(JSONUtil.getString(fiterjson,"w2morecall")));
			chkcallqty.setChecked("true".equals(JSONUtil.getString(fiterjson,"todaycall")));
			chklocqty.setChecked("true".equals(JSONUtil.getString(fiterjson,"loc")));
			chkhuoyue.setChecked("true".equals(JSONUtil.getString(fiterjson,"huoyueflg")));
			rbim.setChecked("true".equals(JSONUtil.getString(fiterjson,"callflg")));
			//按今天星期几默认勾选对应的一项（周一对应wk1，周日对应wk7）
			if("2".equals(mWay)){
			chkwk1qty.setChecked(true);
			}
			if("3".equals(mWay)){
			chkwk2qty.setChecked(true);
			}
			if("4".equals(mWay)){
			chkwk3qty.setChecked(true);
			}
			if("5".equals(mWay)){
			chkwk4qty.setChecked(true);
			}
			if("6".equals(mWay)){
			chkwk5qty.setChecked(true);
			}
			if("7".equals(mWay)){
			chkwk6qty.setChecked(true);
			}
			if("1".equals(mWay)){
			chkwk7qty.setChecked(true);
			}
			// A zero distance keeps the current value, 1000 by default. The setProgress call then
			// fires the slider listener, which updates the label whenever the progress changes.
			int dist = JSONUtil.getInt(fiterjson, "distance");
			if (dist != 0) {
				distance = dist;
			}
			distskb.setProgress(distance);
		}else{
			//老条件存在时，取老条件
			JSONObject fiterjson = null;
			try {
				fiterjson = new JSONObject(filterstr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			chk1qty.setChecked("true".equals(JSONUtil.getString(fiterjson,"w1call")));
			chk2qty.setChecked("true".equals(JSONUtil.getString(fiterjson,"w2call")));
			chk2moreqty.setChecked("true".equals(JSONUtil.getString(fiterjson,"w2morecall")));
			chkcallqty.setChecked("true".equals(JSONUtil.getString(fiterjson,"todaycall")));
			chklocqty.setChecked("true".equals(JSONUtil.getString(fiterjson,"loc")));
			chkhuoyue.setChecked("true".equals(JSONUtil.getString(fiterjson,"huoyueflg")));
			rbim.setChecked("true".equals(JSONUtil.getString(fiterjson,"callflg")));
			// The weekday flags come only from the saved JSON; a key written by submitClick is
			// present only if its box was checked.
			chkwk1qty.setChecked("true".equals(JSONUtil.getString(fiterjson,"wk1")));
			chkwk2qty.setChecked("true".equals(JSONUtil.getString(fiterjson,"wk2")));
			chkwk3qty.setChecked("true".equals(JSONUtil.getString(fiterjson,"wk3")));
			chkwk4qty.setChecked("true".equals(JSONUtil.getString(fiterjson,"wk4")));
			chkwk5qty.setChecked("true".equals(JSONUtil.getString(fiterjson,"wk5")));
			chkwk6qty.setChecked("true".equals(JSONUtil.getString(fiterjson,"wk6")));
			chkwk7qty.setChecked("true".equals(JSONUtil.getString(fiterjson,"wk7")));
			// submitClick stores "distance" only with "loc", so a filter saved without loc falls
			// back to the current distance here.
			int dist = JSONUtil.getInt(fiterjson, "distance");
			if (dist != 0) {
				distance = dist;
			}
			distskb.setProgress(distance);
		}
	}

	public void search() {
		// The action name must match the one inflateContentViews checks, or the reply is ignored.
		new DataRequestTask(this,"getCustFilterSum").execute(distance, lat, lng);

	}
	@SuppressWarnings("unchecked")
	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Replies for other actions, or of another result type, are dropped without any message. A
		// failed result shows the server's message as a toast.
		if("getCustFilterSum".equals(act)){
			if(rspData instanceof CustFilterSumResult){
				CustFilterSumResult result = (CustFilterSumResult)rspData;
				if(result.isSuccessful()){
					showView(result);
				}else{
					showLongToast(result.getMsg());
				}
			}
		}
	}
	/**
	 * A null result or an empty list clears every count; otherwise only the first element of the
	 * list is shown.
	 */
	public void showView(CustFilterSumResult result) {
		if(result==null||result.getLst().size()==0){
			txt1qty.setText("");
			txt2qty.setText("");		
			txt2moreqty.setText("");
			txtcallqty.setText("");
			txtlocqty.setText("");
			feihuoyue.setText("");		
			txtwk1qty.setText("");
			txtwk2qty.setText("");
			txtwk3qty.setText("");
			txtwk4qty.setText("");
			txtwk5qty.setText("");
			txtwk6qty.setText("");
			txtwk7qty.setText("");
			imptv.setText("");
		}else{
			CustFilterSum obj = (CustFilterSum)result.getLst().get(0);
			txt1qty.setText(obj.c1qty+"");
			txt2qty.setText(obj.c2qty+"");		
			txt2moreqty.setText(obj.c3qty+"");
			// Today's-call count comes from c0qty, while the 1, 2 and 2-or-more labels take c1qty,
			// c2qty and c3qty.
			txtcallqty.setText(obj.c0qty+"");
			txtlocqty.setText(obj.distqty+"家");
			
			chk1qty.setVisibility(View.VISIBLE);
			txt2qty.setVisibility(View.VISIBLE);
						
			// Example: c0=2, c1=3, c2=4, c3=1 and ymord0qty=5 show "5家 / 10家", the inactive stores
			// over the total of the four call groups.
			int number =obj.c0qty+obj.c1qty+obj.c2qty+obj.c3qty;
			feihuoyue.setText(obj.ymord0qty+"家"+" / "+number+"家");
			
			txtwk1qty.setText(obj.wk1qty+"");
			txtwk2qty.setText(obj.wk2qty+"");
			txtwk3qty.setText(obj.wk3qty+"");
			txtwk4qty.setText(obj.wk4qty+"");	
			txtwk5qty.setText(obj.wk5qty+"");
			txtwk6qty.setText(obj.wk6qty+"");
			txtwk7qty.setText(obj.wk7qty+"");
			imptv.setText(obj.callflgqty+"家");
		}
	}
	//提交点击事件
	public void submitClick(View v) throws JSONException {
		// Only checked options are written, so an unchecked option is absent from both the Intent
		// and the JSON rather than stored as "false".
		Intent data = new Intent();
		JSONObject json = new JSONObject();
		if(chk1qty.isChecked()){	
			data.putExtra("w1call", "true");
			json.put("w1call", "true");
		}
		
		if(chk2qty.isChecked()){
			data.putExtra("w2call", "true");
			json.put("w2call", "true");
		}
		if(chk2moreqty.isChecked()){
			data.putExtra("w2morecall", "true");
			json.put("w2morecall", "true");
		}
		if(chkcallqty.isChecked()){
			data.putExtra("todaycall", "true");
			json.put("todaycall", "true");
		}
		if(chklocqty.isChecked()){
			data.putExtra("loc", "true");
			data.putExtra("distance", distance);
			json.put("loc", "true");
			json.put("distance", distance);
		}	
		if(chkhuoyue.isChecked()){
			data.putExtra("huoyueflg", "true");
			// ymordflg 0 always accompanies the huoyue flag in both the extras and the saved JSON.
			data.putExtra("ymordflg", 0);
			json.put("huoyueflg", "true");
			json.put("ymordflg", 0);
		}		
		if (rbim.isChecked()){
			data.putExtra("callflg", "true");		
			json.put("callflg", "true");		
		}
		if(chkwk1qty.isChecked()){
			data.putExtra("wk1", "true");	
			json.put("wk1", "true");	
		}
		if(chkwk2qty.isChecked()){
			data.putExtra("wk2", "true");
			json.put("wk2", "true");			
		}
		if(chkwk3qty.isChecked()){
			data.putExtra("wk3", "true");
			json.put("wk3", "true");			
		}
		if(chkwk4qty.isChecked()){
			data.putExtra("wk4", "true");
			json.put("wk4", "true");			
		}
		if(chkwk5qty.isChecked()){
			data.putExtra("wk5", "true");
			json.put("wk5", "true");			
		}
		if(chkwk6qty.isChecked()){
			data.putExtra("wk6", "true");
			json.put("wk6", "true");			
		}
		if(chkwk7qty.isChecked()){
			data.putExtra("wk7", "true");
			json.put("wk7", "true");			
		}	
		System.out.println("---------storeFilter---------filterstr:"+json.toString());
		// The JSON and the day tag saved here are exactly what initView compares and parses the
		// next time the screen opens.
		mAppctx.setProperty("key_store_filter", json.toString());
		mAppctx.setPropertyDate("key_date", mDay);
		//把过滤条件设置到全局变量中
		setResult(RESULT_OK, data);
		finish();
	}

	// 取消点击事件
	public void cancelClick(View v) {
		// The caller receives RESULT_CANCELED with no data, and the saved filter is left
		// unchanged.
		setResult(RESULT_CANCELED);
		finish();
	}
	/**
	 * Besides returning the weekday, this overwrites the mWay field; for example, a Sunday yields
	 * "1".
	 */
	public String GetData(){
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// 获取今天是星期几,1-7代表周日到周六
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		return mWay;
	}
 
}
