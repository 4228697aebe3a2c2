/*
 * Shows a pull-to-refresh list of CrossChck records fetched by the "findcrosschcklst" request.
 * onCreate binds the views, wires the back button and refresh listener, then sends the first
 * request. Each pull sends the same request again. The reply comes back through
 * inflateContentViews, which refills the shared list and stops the refresh indicator.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.CrossChckAdapter;
import com.ixvolio.app.bean.CrossChck;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.FindCrossNoticeResult;
import com.ixvolio.app.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CrossChckUI extends CommonBaseActivity {
	@BindView(R.id.listview) PullToRefreshListView listview;
	@BindView(R.id.kuaqutitle) TextView kuaqutitle;
	/**
	 * Owned by this activity and handed to the adapter once, so it is always refilled in place and
	 * never replaced.
	 */
	private List<CrossChck> chcklst=new ArrayList<CrossChck>();	
	private CrossChckAdapter adapter=null;
	private TextView foot_more; 
	private ProgressBar foot_progress; 	
	
	private View footer;
	private Button titleLeftBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crosschcklayout);
		// Fills listview and kuaqutitle; initView reads listview, so this must come first.
		ButterKnife.bind(this);
		initView();
		search();
	}
	
    public void initView(){
		super.initView();
		titleLeftBtn = (Button)findViewById(R.id.title_left_btn);
		titleLeftBtn.setVisibility(View.VISIBLE);
		titleLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The footer's label and progress bar are updated in ShowLstView after each load.
		footer = getLayoutInflater().inflate(R.layout.listview_footer, null); 
		foot_more = (TextView) footer.findViewById(R.id.listview_foot_more);
		foot_progress = (ProgressBar) footer.findViewById(R.id.listview_foot_progress);
		
		listview.setOnRefreshListener(new RefreshListener()); 
    	
    }		
	

	@Override
	protected void handleRight() {

	}

	@Override
    public void inflateContentViews(Object rspData,String act) {
		super.inflateContentViews(rspData, act);
		// Replies for other actions, or of another result type, are ignored. A failed reply still
		// stops the refresh indicator but leaves the old rows in place.
		if("findcrosschcklst".equals(act)){
			if(rspData instanceof FindCrossNoticeResult){
				FindCrossNoticeResult result=(FindCrossNoticeResult)rspData;
				if(result.isSuccessful()){
					ShowLstView(result.getLst());
				}else{
					listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
				}
			}
		}
	}
	
	private void search(){
		new DataRequestTask(this,"findcrosschcklst",false).execute();
	}
	
	/**
	 * The parameter shadows the field, so this.chcklst is the adapter's list and chcklst is the
	 * new data. The first successful load creates the adapter; later loads only notify it, because
	 * it already holds a reference to the same list.
	 */
	private void ShowLstView(List<CrossChck> chcklst){
		// 更新系统当前数据
		this.chcklst.clear();
		this.chcklst.addAll(chcklst);
		
		if(adapter==null){
			adapter=new CrossChckAdapter(this,R.layout.crossnotice,this.chcklst);
			listview.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged(); 
		}
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
		
		// An empty result sets the footer label to the no-records text, otherwise it is cleared.
		if(this.chcklst.size()>0){
			foot_more.setText(""); 
		}else{
			foot_more.setText("无记录."); 
		}
		foot_progress.setVisibility(View.GONE); 
	}
	
	class RefreshListener implements PullToRefreshListView.OnRefreshListener {  
        public void onRefresh() {  
        	CrossChckUI.this.search();
        } 
    }
}
