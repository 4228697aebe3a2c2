/*
 * Lists agreement templates for a customer and opens the agreement screen for the one the user
 * picks. In online mode (chckinflg true, the default) the list and each template's details come
 * from DataRequestTask replies. In offline mode both come from a SyncDataResult cached in ACache
 * under "syncVivTemplData_" plus the customer id. Its data map is keyed by the same act names plus
 * "_" and an id. Picking a row records its name in title, which is passed on to the agreement
 * screen.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.base.CommonAdapter;
import com.ixvolio.app.adapter.base.ViewHolder;
import com.ixvolio.app.bean.VivTmpl;
import com.ixvolio.app.cache.ACache;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.SyncDataResult;
import com.ixvolio.app.result.VivTmplDtResult;
import com.ixvolio.app.result.VivTmplResult;
import com.ixvolio.app.widget.EditableListView;

import java.util.ArrayList;
import java.util.List;

public class VIVTmplUI extends CommonBaseActivity {
	/**
	 * true fetches over the network; false reads only the cached sync data.
	 */
	private boolean chckinflg = true;
	private long custid;
	/**
	 * title holds the name of the last tapped template and is passed on when the agreement screen
	 * opens.
	 */
	private String custnam,title;
	private EditableListView lstview;
	private CommonAdapter<VivTmpl> adapter = null;
	/**
	 * Backing list shared with the adapter; showResult refills it in place so the adapter sees new
	 * data.
	 */
	private List<VivTmpl> vtlst = new ArrayList<VivTmpl>();
	private ACache mCache = null;
	/**
	 * Set only in offline mode; showOffLineVVAgmAppUI reads details from it.
	 */
	private SyncDataResult syncdata = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.vivtmpl);
		initView();
		initData();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixvolio.app.ui.BaseActivity#initView()
	 */

    public void initView() {
		setTitle("协议选择");
		setRightInfo(0);
		custid = 0;
		mCache = ACache.get(this);
		if (hasExtra("custid"))
			custid = getIntent().getLongExtra("custid", 0);
		if (hasExtra("chckinflg"))
			chckinflg = getIntent().getBooleanExtra("chckinflg", true);
		if (hasExtra("custnam"))
			custnam = getIntent().getStringExtra("custnam");
		lstview = (EditableListView) findViewById(R.id.list_view);
	}

    public void initData() {
		if (chckinflg) {
			new DataRequestTask(this, "findVivTmplLstByCustid")
					.execute(custid);
		} else {
			// Only a cached SyncDataResult is used; a missing or different object leaves the list
			// empty without a message.
			Object obj = mCache.getAsObject("syncVivTemplData_"
					+ custid);
			if (obj != null && obj instanceof SyncDataResult) {
				syncdata = (SyncDataResult) obj;
				// Key mirrors the online act name, e.g. customer 12 gives
				// "findVivTmplLstByCustid_12".
				String key = "findVivTmplLstByCustid_" + custid;
				Result r = (Result) syncdata.getDatas().get(key);
				if (r != null) {
					VivTmplResult result = (VivTmplResult) r;
					if (result.isSuccessful())
						showResult(result.getLst());
					else
						showLongToast(result.getMsg());
				}
			}
		}

	}

	
	// 显示结果
    public void inflateContentViews(Object rspData, String act) {
		if ("findVivTmplLstByCustid".equals(act)) {
			if (rspData instanceof VivTmplResult) {
				VivTmplResult result = (VivTmplResult) rspData;
				if (result.isSuccessful())
					showResult(result.getLst());
				else
					showLongToast(result.getMsg());
			}
		} else if ("findVivTmplDtById".equals(act)) {
			if (rspData instanceof VivTmplDtResult) {
				VivTmplDtResult result = (VivTmplDtResult) rspData;
				if (result.isSuccessful()) {
					// In online mode this screen closes after opening the agreement; the offline
					// path keeps it open.
					UIHelper.showCoopAgmAppUI(this, custid, custnam,
							result.getAgm(), "Y", title);
					this.finish();
				} else
					showLongToast(result.getMsg());
			}

		}
	}

	
	public void showResult(List<VivTmpl> lst) {
		vtlst.clear();
		vtlst.addAll(lst);
		// The adapter is created once on the first result; later results only refresh the list.
		if (adapter == null) {
			adapter = new CommonAdapter<VivTmpl>(this, vtlst,
					R.layout.vivtmpl_item) {

				@Override
				public void convert(int position, ViewHolder helper,
						VivTmpl item) {
					helper.setText(R.id.vivtmpltitle_tv, item.pitmnam);
					// The row's current item is stored as its tag, so the click handler reads the
					// right template after the view is reused.
					helper.getConvertView().setTag(item);
					helper.getConvertView().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									VivTmpl item = (VivTmpl) v.getTag();
									// title is set before the request so the detail reply handler
									// can pass it on.
									title = item.pitmnam;
									if (chckinflg)
										new DataRequestTask(VIVTmplUI.this,
												"findVivTmplDtById")
												.execute(item.pitmid);
									else
										showOffLineVVAgmAppUI(item);
								}
							});
				}

			};
			lstview.setAdapter(adapter);
		} else
			lstview.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void handleRight() {
	}
	
	public void showOffLineVVAgmAppUI(VivTmpl item) {
			// Details are looked up by "findVivTmplDtById_" plus the template id. A cached entry
			// that is not successful opens nothing and shows no message.
			String key = "findVivTmplDtById_"+item.pitmid;
			Result r = (Result) syncdata.getDatas().get(key);
			if (r!=null) {
				VivTmplDtResult result = (VivTmplDtResult) r;
				if (result.isSuccessful()) {
					UIHelper.showCoopAgmAppUI(this, custid, custnam,
							result.getAgm(), "Y", title);
				}
			} else
				 showLongToast("数据异常，请重试！");
	}

}
