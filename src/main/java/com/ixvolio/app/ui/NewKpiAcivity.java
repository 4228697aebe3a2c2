/*
 * Daily KPI report screen: it asks for findOrgKPILst for the logged-in user on start and on each
 * pull-to-refresh. The returned KPI rows are grouped by item name into an expandable list where
 * only one group opens at a time. Replies arrive in inflateContentViews, which ends the refresh
 * animation before showing the data or an error.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.KPIGrpAdapter;
import com.ixvolio.app.bean.MgrKPIMsg;
import com.ixvolio.app.bean.group.KPIMsgGroup;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.MgrKPILstResult;
import com.ixvolio.app.widget.EditableExpandListView;
import com.ixvolio.app.widget.PullToRefreshScrollView;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewKpiAcivity extends BaseActivity {
	private Button	leftbtn;
	private	TextView title,kpimsgtv;
	private EditableExpandListView kpigrplistView;
	private List<KPIMsgGroup> grplst=new ArrayList<KPIMsgGroup>();
	private KPIGrpAdapter kgadapter=null;
	private PullToRefreshScrollView	kpiPullToRefresh;
	private SimpleDateFormat sdf2  = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private DecimalFormat    ndf   = new DecimalFormat("0.0"); 
	private DecimalFormat    df    = new DecimalFormat("#,###"); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kpigrplist);
		initView();
		initData();
	}
	
	
	@Override
	public void initView() {
		super.initView();
		leftbtn = (Button) findViewById(R.id.title_left_btn);
		title = (TextView) findViewById(R.id.tv_title);
		title.setVisibility(View.VISIBLE);
		title.setText("KPI日报");
		leftbtn.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				NewKpiAcivity.this.finish();
			}
		});
		kpiPullToRefresh = (PullToRefreshScrollView) findViewById(R.id.pulltorefresh);
		kpigrplistView   = (EditableExpandListView) findViewById(R.id.listView);
		kpimsgtv         = (TextView) this.findViewById(R.id.lvmsgtv);
		kpiPullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
		{
			public void onRefresh(PullToRefreshBase<ScrollView>  refreshView) {
				new DataRequestTask(NewKpiAcivity.this,"findOrgKPILst",false).execute(mAppctx.getLoginUid());
			}

		});
	}
    
	public  void 	initData()
	{
		new DataRequestTask(this,"findOrgKPILst",false).execute(mAppctx.getLoginUid());
	}
	
	/**
	 * True unless the current mobile role is 0 or 64.
	 */
	public boolean  isKpiGrp(){
		return !"0".equals(mAppctx.getCurMobileRole()) && !"64".equals(mAppctx.getCurMobileRole()) ;
	}
	
	@Override
	public void inflateContentViews(Object rspData, final String act) {	
		super.inflateContentViews(rspData, act);
		if ("findOrgKPILst".equals(act) && (rspData instanceof MgrKPILstResult) ) {
			kpiPullToRefresh.onRefreshComplete();
			MgrKPILstResult res = (MgrKPILstResult) rspData;
			if (res.isSuccessful()) {
				ShowKPI(res.getLst());
			} else {
				showLongToast(res.getMsg());
			}
		}
	}
	
	/**
	 * Groups rows by itmnam in order of first appearance: rows A, B, A give group A with 2 rows
	 * and group B with 1 row. The search over existing groups is linear. Each created group's
	 * itmnam must be non-null, since equals is called on it.
	 */
	public  void ShowKPI(List<MgrKPIMsg>  datalst)
	{
		// grplst is cleared and refilled in place rather than replaced, so after the first call
		// the existing adapter is only notified.
		grplst.clear();
		for(MgrKPIMsg kpi : datalst)
		{
			KPIMsgGroup grp=null;
			for(KPIMsgGroup grpobj : grplst)
			{
				if(grpobj.itmnam.equals(kpi.itmnam))
				{
					grp = grpobj;
					break;
				}
			}
			if(grp==null)
			{
				grp = new  KPIMsgGroup();
				grp.itmnam=kpi.itmnam;
				grplst.add(grp);
			}
			grp.getMlst().add(kpi);
		}
		// List settings are applied once, when the adapter is first created.
		if(kgadapter==null){
			kgadapter=new KPIGrpAdapter(this,grplst,R.layout.kpilist_item,R.layout.kpilist_subitem);
			kpigrplistView.setHasIndicator(false);
			kpigrplistView.setAdapter(kgadapter);
			kpigrplistView.setExpandOnlyOneGroup(true);
			kpigrplistView.setExpanded(false);
		}else{
			kgadapter.notifyDataSetChanged();
		}
			
		// An empty result hides the list and shows the message view instead.
		kpigrplistView.setVisibility(grplst==null || grplst.size()==0 ? View.GONE : View.VISIBLE);
		kpimsgtv.setVisibility(grplst==null || grplst.size()==0 ? View.VISIBLE : View.GONE);
	}
}
