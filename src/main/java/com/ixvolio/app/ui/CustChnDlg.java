/*
 * A dialog-style activity listing customer channels from the local database, grouped by their
 * parent code in an expandable list. closeDlg receives the chosen entry and returns its code and
 * name to the caller as a RESULT_OK result. The whole list is built once in initView from the
 * "custchn" rows.
 */
package com.ixvolio.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.CustChnAdapter;
import com.ixvolio.app.bean.group.OrgMsgGroup;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.OrgMsg;
import com.ixvolio.app.widget.EditableExpandListView;

import java.util.ArrayList;
import java.util.List;

public class CustChnDlg extends CommonBaseActivity {
    private EditableExpandListView listview;
	private List<OrgMsgGroup> orgrplst=new ArrayList<OrgMsgGroup>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.expanddlg);
		initView();
	}
	
    public void initView(){
    	setTitle("选择客户渠道");
	    setRightInfo(0);
		listview=(EditableExpandListView) findViewById(R.id.list_view);
		// Entries with an empty parentcod are skipped. Groups are created the first time a parent
		// code appears, so group order follows the database order. For example, rows A(P1), B(P2),
		// C(P1) give [P1: A, C] and [P2: B].
		List<OrgMsg> chnlst=DBHelper.getInstance(this).getOrgLst("custchn");
		for(OrgMsg org:chnlst){
			if(!StringUtils.isEmpty(org.parentcod)){
				OrgMsgGroup grp=null;
				// Linear search over the groups built so far; a group is only added when none
				// matches, so each code has at most one group.
				for(OrgMsgGroup grpobj:orgrplst){
					if(grpobj.grpcod.equals(org.parentcod)){
						grp=grpobj;
					}
				}
				if(grp==null){
					grp=new OrgMsgGroup();
					grp.grpcod=org.parentcod;
					grp.grpnam=org.parentnam;
					orgrplst.add(grp);
				}
				grp.getLst().add(org);
			}
		}
		CustChnAdapter adapter=new CustChnAdapter(this, orgrplst, R.layout.expanddlg_group, R.layout.expanddlg_item);
		listview.setExpanded(false);
		listview.setHasIndicator(false);
		// Opening a group collapses any other open one, and all start collapsed.
		listview.setExpandOnlyOneGroup(true);
		listview.setAdapter(adapter);
	}	
	
	
	/**
	 * 选中记录后，关闭窗口
	 * @param org
	 */
	public void closeDlg(OrgMsg org){
		// The caller reads the chosen channel from the "chncod" and "chnnam" extras.
		Intent intent=new Intent();
		intent.putExtra("chncod", org.orgcod);
		intent.putExtra("chnnam", org.orgnam);
		setResult(Activity.RESULT_OK, intent);
		// The activity is closed through AppManager, not by calling finish() directly.
		AppManager.getAppManager().finishActivity(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void handleRight() {

	}
}
