/*
 * Builds a screen for filtering a store list and keeps the chosen filter as a JSON string under
 * the app property "key_store_filter". initView binds the widgets, reads the location from the
 * intent extras and restores the saved choices. search then requests per-option counts for the
 * current distance and location. When the response arrives, showView fills in the counts and
 * builds one checkbox row per channel. Channel clicks save the filter at once; the confirm and
 * cancel handlers save or skip the other options and close with a result code.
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
import com.ixvolio.app.result.MgrCustFilterSumResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MgrStoreFilterUI extends BaseActivity {
	private static String TAG = "MgrStoreFilterUI";
	
	private TextView txtlocqty,imptv;
	private TextView agmqty1txt,agmqty2txt;
	private TextView flwqty1txt,flwqty2txt;
	private SeekBar distskb;
	private Button refreshbtn,backbtn;
	private TextView disttxt;
	private CheckBox chckflg1,chckflg2,chckagm,chckflw,rbim,chklocqty;
	private TextView titletv,allcust;
	
	/**
	 * Formats distances of 1000 m or more as kilometres with one decimal place.
	 */
	private DecimalFormat ndf = new DecimalFormat("0.0");
	
	/**
	 * Search radius in metres. It starts at 1000, is replaced by a saved non-zero distance and
	 * follows the seek bar as it moves.
	 */
	private int distance = 1000;
	private String lat="0",lng="0";
	private LayoutInflater mInflater = null;
	
	/**
	 * Holds the channel checkboxes built by showView; saveFilterOption reads their checked state
	 * and tags from this list.
	 */
	private List<CheckBox> chnscklst = new ArrayList<CheckBox>();

	private LinearLayout chnslayout = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mgrstorefileter);
		
		initView();
		search();
	}
	

	@Override
	public void initView() {
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		chnslayout = (LinearLayout) this.findViewById(R.id.layout_chns);
		chnslayout.removeAllViews();
		
    	titletv = (TextView) findViewById(R.id.tv_title);
    	titletv.setVisibility(View.VISIBLE);
    	titletv.setText("过滤条件");
    	
    	refreshbtn = (Button)findViewById(R.id.title_refresh_btn);
    	backbtn = (Button)findViewById(R.id.title_left_btn);
    	distskb = (SeekBar)findViewById(R.id.dist_skb);
    	refreshbtn.setVisibility(View.VISIBLE);
    	backbtn.setVisibility(View.VISIBLE);  
    	
		disttxt = (TextView)findViewById(R.id.tv_dist);
		imptv = (TextView)findViewById(R.id.tv_imqty);
		rbim = (CheckBox)findViewById(R.id.rb_im);
		allcust = (TextView)findViewById(R.id.allcust);
		
		chckflg1 = (CheckBox)findViewById(R.id.rb_chckflg1);
		chckflg2 = (CheckBox)findViewById(R.id.rb_chckflg2);
		chckagm = (CheckBox)findViewById(R.id.rb_agm);
		chckflw = (CheckBox)findViewById(R.id.rb_flw);
		flwqty1txt = (TextView)findViewById(R.id.tv_flwqty1);
		flwqty2txt = (TextView)findViewById(R.id.tv_flwqty2);
		agmqty1txt = (TextView)findViewById(R.id.tv_agmqty1);
		agmqty2txt = (TextView)findViewById(R.id.tv_agmqty2);
		
		txtlocqty = (TextView)findViewById(R.id.tv_locqty);
		chklocqty = (CheckBox)findViewById(R.id.rb_loc);
		chklocqty.setChecked(true);
		rbim.setChecked(false);
		
    	// Latitude and longitude stay "0" unless the caller passes them as string extras.
    	if(this.hasExtra("lat")){
    		lat = this.getIntent().getStringExtra("lat");
    	}
    	if(this.hasExtra("lng")){
    		lng = this.getIntent().getStringExtra("lng");
    	}
    	
    	// These two listeners keep the paired check flags exclusive: checking one clears the
    	// other, but both may be unchecked.
    	chckflg1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					chckflg2.setChecked(false);
				}
			}
		});
    	chckflg2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					chckflg1.setChecked(false);
				}
			}
		});
    	findViewById(R.id.imlayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rbim.setChecked(!rbim.isChecked());
			}
		});
    	
    	refreshbtn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				search();
			}
		});
		backbtn.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				MgrStoreFilterUI.this.finish();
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
				// Progress is shown in metres below 1000 and in kilometres from 1000 on, e.g. 850
				// gives "850米" and 2500 gives "2.5千米".
				if(progress<1000){
					disttxt.setText(String.valueOf(progress) + "米");
				}else{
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
    	
    	

		//获取过滤选项
		String filterstr = MgrStoreFilterUI.this.mAppctx.getProperty("key_store_filter", "{}");
		// If the saved string does not parse, fiterjson stays null and the lookups below run
		// against null.
		JSONObject fiterjson = null; 
		try {
			fiterjson = new JSONObject(filterstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//附近
		chklocqty.setChecked("true".equals(JSONUtil.getString(fiterjson, "loc")));
		int dist = JSONUtil.getInt(fiterjson, "distance");
		// A saved distance of 0 keeps the current default of 1000.
		distance = (dist == 0) ? distance : dist;
		distskb.setProgress(distance);
		
		chckflg1.setChecked("true".equals(JSONUtil.getString(fiterjson, "chckflg")));
		// Both boxes are restored from the one "chckflg" key: "true" checks the first, "false"
		// checks the second, and "" or no value leaves both unchecked.
		chckflg2.setChecked("false".equals(JSONUtil.getString(fiterjson, "chckflg")));
		chckagm.setChecked("true".equals(JSONUtil.getString(fiterjson, "agmflg")));
		chckflw.setChecked("true".equals(JSONUtil.getString(fiterjson, "flwflg")));
		rbim.setChecked("true".equals(JSONUtil.getString(fiterjson, "callflg")));
	}
	
	/**
	 * Sends the radius and coordinates to the request task; its flag must match the act string
	 * checked in inflateContentViews.
	 */
	public void search(){
		String taskflg="getMgrCustFilterSum";
		new DataRequestTask(this, taskflg).execute(distance,lat,lng);
	}

	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Handles only the summary response, and only when it has the expected result type; a
		// failed result shows its message as a toast.
		if("getMgrCustFilterSum".equals(act) && rspData instanceof MgrCustFilterSumResult){
			MgrCustFilterSumResult result = (MgrCustFilterSumResult)rspData;
			if(result.isSuccessful()){
				this.showView(result);
			}else{
				showLongToast(result.getMsg());
			}
		}
	}

	public void showView(MgrCustFilterSumResult result){
		// The old rows and their checkboxes are cleared together so a refresh does not leave stale
		// boxes for saveFilterOption to read.
		chnslayout.removeAllViews();
		chnscklst.clear();
		
		txtlocqty.setText(result.distsum==null ? "" : result.distsum.qty1 + "家");
		imptv.setText(result.distsum==null ? "" : result.distsum.qty2 + "家");
		agmqty1txt.setText(result.agmsum==null ? "" : result.agmsum.qty1+"");
		agmqty2txt.setText(result.agmsum==null ? "" : result.agmsum.qty2+"");
		flwqty1txt.setText(result.flwsum==null ? "" : result.flwsum.qty1+"");
		flwqty2txt.setText(result.flwsum==null ? "" : result.flwsum.qty2+"");
		
		
		//获取过滤选项
		String filterstr = MgrStoreFilterUI.this.mAppctx.getProperty("key_store_filter", "{}");
		JSONObject fiterjson = null; 
		try {
			fiterjson = new JSONObject(filterstr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//获得客户总数
		int custnum = 0;
		for (int i = 0; i < result.getChnsLst().size(); i++) {
			MgrCustFilterSum sum = (MgrCustFilterSum) result.getChnsLst().get(i);
			custnum += sum.qty1 + sum.qty2;
		}
		allcust.setText("客户总数: " + custnum + " 家");
		
		//渠道
		for (int i = 0; i < result.getChnsLst().size(); i++) {
			final MgrCustFilterSum sum = (MgrCustFilterSum) result.getChnsLst().get(i);
			// Channels without a key get no row, because the key is needed to name the saved
			// option.
			if(StringUtils.isEmpty(sum.key))continue;
			
			View view = mInflater.inflate(R.layout.respstorefilter_item, null);
			final CheckBox chck = (CheckBox) view.findViewById(R.id.rb_param);
			TextView tvqty1 = (TextView) view.findViewById(R.id.tv_qty1);
			TextView tvqty2 = (TextView) view.findViewById(R.id.tv_qty2);
			TextView tvydnam = (TextView) view.findViewById(R.id.tv_paramnam);
			
			tvqty1.setText(""+sum.qty1);
			tvqty2.setText(""+sum.qty2);
			tvydnam.setText(sum.txt);
			
			// The tag carries the channel key so saveFilterOption can write it back as "id" + key.
			chck.setTag(sum.key);
			chck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveFilterOption();
				}
			});
			// Restores the box from the saved "id" + key entry, e.g. key "5" is read from "id5";
			// setChecked does not fire the click listener, so nothing is saved here.
			chck.setChecked("true".equals(JSONUtil.getString(fiterjson, "id"+sum.key)));
			chnscklst.add(chck);
			
			// Clicking anywhere on the row flips the box and saves at once, the same as clicking
			// the box itself.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chck.setChecked(!chck.isChecked());
					saveFilterOption();
				}
			});
			
			// Each row fills the width and is 50 dp tall, converted to pixels.
			chnslayout.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PubUtil.dp2Pixs(mAppctx, 50.0F)));
		}
		
	}
	
	
	
	/**
	 * 确认
	 * @param v
	 * @throws JSONException
	 */
	public void submitClick(View v)throws JSONException{
		Intent data = new Intent();
		
		// Saving before finishing makes the returned RESULT_OK reflect the current choices; the
		// result intent has no extras.
		this.saveFilterOption();
		
		setResult(RESULT_OK, data);
		finish();
	}

	
	/**
	 * Builds a new JSON object on each call, so unchecked options have no key and replace the
	 * earlier saved value. Any exception is swallowed, and the stored property is then left
	 * unchanged.
	 */
	private void saveFilterOption() {
		try {
			JSONObject json = new JSONObject("{}");
			for (CheckBox box : chnscklst) {
				if(box.isChecked()){
					json.put("id"+box.getTag(),"true");
				}
			}
			//附近
			if(chklocqty.isChecked()){
				json.put("loc", "true");
				// The distance is stored only while the nearby box is checked.
				json.put("distance", distance);
			}
			if(chckflg1.isChecked()){
				json.put("chckflg", "true");
			}else {
				json.put("chckflg", "false");
			}
			// With neither box checked, the "false" written above is overwritten with "", so
			// "false" is stored only when the second box is checked.
			if(chckflg1.isChecked() || chckflg2.isChecked()){
			}else {
				json.put("chckflg", "");
			}
			if(chckagm.isChecked()){
				json.put("agmflg", "true");
			}
			if(chckflw.isChecked()){
				json.put("flwflg", "true");
			}
			//电话联系
			if(rbim.isChecked()){
				json.put("callflg", "true");
			}
			
			mAppctx.setProperty("key_store_filter", json.toString());
		} catch (Exception e) {
		}
	}
	
	/**
	 * 取消
	 * @param v
	 */
	public void cancelClick(View v){
		// Cancelling skips the final save, but channel clicks have already been saved as they
		// happened.
		setResult(RESULT_CANCELED);
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mgr_store_filter_ui, menu);
		return true;
	}

}
