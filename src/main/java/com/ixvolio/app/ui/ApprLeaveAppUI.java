/*
 * Shows one leave request and lets the approver accept or reject it with a comment. The
 * application id comes from the intent, and initData fetches the request details. When that fetch
 * succeeds, inflateContentViews fills in the creator, creation time and info text. Both buttons go
 * through auditApp, which requires a non-empty comment before sending the audit request, and a
 * successful audit result closes the screen.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.Leave;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.LeaveAppmsgResult;
import com.ixvolio.app.result.Result;

import java.text.SimpleDateFormat;

/**
 * 请假审批界面
 */
public class ApprLeaveAppUI extends BaseActivity {

    private TextView creusrtv,credattv,infotv;
    private EditText apprmsgedt;
    private Button okbtn,cancelbtn;

    private long appid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apprleaveappui);
        initView();
        initData();
    }

    @Override
    public void initView() {
        creusrtv = (TextView) findViewById(R.id.creusr_tv);
        credattv = (TextView) findViewById(R.id.credat_tv);
        infotv = (TextView) findViewById(R.id.info_tv);
        apprmsgedt = (EditText) findViewById(R.id.apprmsg_edt);
        okbtn = (Button) findViewById(R.id.dialog_ok_btn);
        cancelbtn = (Button) findViewById(R.id.dialog_cancel_btn);

        // Without the appid extra the id stays 0, and initData still sends the lookup with 0.
        if(hasExtra("appid")){
            appid = getIntent().getLongExtra("appid",0);
        }
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String apprmsg = apprmsgedt.getText().toString();
                // Accept and reject differ only in the status sent: Y from this button and N from
                // the cancel button.
                auditApp(apprmsg, "Y");
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String apprmsg = apprmsgedt.getText().toString();
                auditApp(apprmsg, "N");
            }
        });

        findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initData(){
        new DataRequestTask(this, "findLeaveAppmsgByAppid").execute(appid);
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
        if("findLeaveAppmsgByAppid".equals(act)){
            if(rspData instanceof LeaveAppmsgResult){
                LeaveAppmsgResult result = (LeaveAppmsgResult) rspData;
                if(result.isSuccessful()){
                    showResult(result.getLeave());
                }else{
                    showLongToast(result.getMsg());
                }
            }
        }else if("auditLeaveApp".equals(act)){
            if(rspData instanceof Result){
                Result result = (Result) rspData;
                if(result.isSuccessful()){
                    showLongToast("审批完成");
                    finish();
                }else{
                    showLongToast(result.getMsg());
                }
            }
        }
    }

    public void showResult(Leave leave){
        // The pattern gives month-day and 24-hour time with no year. A null credat shows an empty
        // string instead of being passed to format.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        // When leave is null, all three text views keep whatever the layout gave them.
        if(leave!=null){
            creusrtv.setText(leave.creusrnam);
            credattv.setText(leave.credat==null?"":sdf.format(leave.credat));
            infotv.setText(leave.info);
        }
    }

    public void auditApp(String apprmsg,String apprsta){
        // An empty comment blocks both accept and reject with an alert, and no request is sent.
        if(StringUtils.isEmpty(apprmsg)){
            showAlertDialog("温馨提示","请输入审批意见!");
        }else{
            // Arguments go in the order id, status, comment, and the reply comes back to
            // inflateContentViews under auditLeaveApp.
            new DataRequestTask(this, "auditLeaveApp").execute(appid,apprsta,apprmsg);
        }
    }
}
