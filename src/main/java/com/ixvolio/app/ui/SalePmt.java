/*
 * Shows the promotion entries passed in the data extra as numbered text blocks, or a fixed
 * placeholder when there is no extra or no entries.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.Pmt;
import com.ixvolio.app.result.SalePmtResult;

import java.text.SimpleDateFormat;

public class SalePmt extends CommonBaseActivity {
	private TextView pmtmsgtv = null;
	private SalePmtResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.salepmt);
		setTitle("促销政策");
		setRightInfo(0);
		pmtmsgtv=getTextView(R.id.pmt_msg_tv);
		if (hasExtra("data")) {
			result = (SalePmtResult) getIntent().getSerializableExtra("data");
			showResult(result);
		} else {
			pmtmsgtv.setText("无");
		}
	}

	/**
	 * Each entry gives its number, its start~end dates as yyyy-MM-dd with missing dates left
	 * blank, then its message, with a blank line between entries; two entries yield blocks
	 * numbered 1 and 2.
	 */
	public void showResult(SalePmtResult result) {
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		StringBuffer sb = new StringBuffer();
		if (result != null) {
			for(int i=0;i<result.getLst().size();i++){
				Pmt dto=(Pmt) result.getLst().get(i);
				sb.append(i+1);
				sb.append(".有效期：");
				sb.append(dto.startdat==null?"":df.format(dto.startdat));
				sb.append("~");
				sb.append(dto.enddat==null?"":df.format(dto.enddat));
				sb.append("\n");
				sb.append(dto.msg==null?"":dto.msg);
				sb.append("\n\n");
			}
		}
		// Also covers a null result or an empty list, since nothing was appended in either case.
		if ("".equals(sb.toString())) {
			sb.append("无");
		}
		pmtmsgtv.setText(sb.toString());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sale_pmt, menu);
		return true;
	}

	@Override
	protected void handleRight() {
	}

}
