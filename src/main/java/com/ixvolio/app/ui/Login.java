/*
 * Shows a login screen prefilled from the stored current user, checks the typed account and
 * password, and sends them with the app's version name through a DataRequestTask under the action
 * "login". The reply arrives in inflateContentViews. A flagged update becomes an update dialog. A
 * success stores the user, its password and the IM settings, logs into the IM service through
 * TIMManager when an SDK app id is configured, and opens either the sales or the home screen
 * before finishing. Each click on the login button also initialises the friendship and group event
 * singletons.
 */
package com.ixvolio.app.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.User;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.PushUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.common.UpdateManager;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.presenter.FriendshipEvent;
import com.ixvolio.app.presenter.FriendshipInfo;
import com.ixvolio.app.presenter.GroupEvent;
import com.ixvolio.app.presenter.GroupInfo;
import com.ixvolio.app.result.LoginResult;
import com.ixvolio.app.result.Result;
import com.ixvolio.app.result.UpdVerResult;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;
import com.tencent.TIMUser;

public class Login extends BaseActivity {
	private EditText usredt, pwdedt;
	private Button loginbtn;
	String uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		initView();

		// Waits one second before focusing. The soft keyboard then opens on the username field
		// when it is empty, and otherwise on the password field that initView may have filled.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if ("".equals(usredt.getText().toString())) {
					usredt.requestFocus();
					showSoftInputMethod(usredt);
				} else {
					pwdedt.requestFocus();
					showSoftInputMethod(pwdedt);
				}
			}
		}, 1000);
	}

	@Override
	public void initView() {
		usredt = (EditText) findViewById(R.id.usredt);
		pwdedt = (EditText) findViewById(R.id.pwdedt);
		loginbtn = (Button) findViewById(R.id.loginbtn);
		loginbtn.setOnClickListener(loginClick);
		
		// Prefills both fields from the stored user, with a stored password that
		// StringUtils.isEmpty reports as empty turned into an empty string.
		User  curUser = mAppctx.getCurUser();
		if(curUser != null){

			String acct = curUser.getAcct();
			String upwd =  StringUtils.isEmpty(curUser.getPwd()) ? "" :curUser.getPwd();
			usredt.setText(acct);
			pwdedt.setText(upwd);
		}
	}
	
	/**
	 * Both fields are trimmed before checking. An empty username is reported first, then an empty
	 * password. In either case the field in question gets focus and no request is sent.
	 */
	public void login() {
		String usr = usredt.getText().toString().trim();
		String pwd = pwdedt.getText().toString().trim();

		if (StringUtils.isEmpty(usr)) {
			showAlertDialog("请正确输入您的用户名");
			usredt.requestFocus();
		} else if (StringUtils.isEmpty(pwd)) {
			showAlertDialog("请输入您的密码");
			pwdedt.requestFocus();
		} else {
			
			// If the package lookup fails, the version stays null and is still passed as the third
			// argument of the request.
			String curVersionCode = null;
	        try {
	        	curVersionCode = mAppctx.getPackageManager().getPackageInfo(mAppctx.getPackageName(), 0).versionName;
	        } catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			new DataRequestTask(this, "login").execute(usr, pwd,curVersionCode);
		} 
	}
	  
	@Override
	public void inflateContentViews(Object rspData, String act) {
		// Always true here, so saveLoginInfo is always asked to remember the login.
		boolean rememberMe = true;
		
		if ("login".equals(act) && rspData instanceof LoginResult) {
			LoginResult result = (LoginResult)rspData;
			if(result.isSuccessful()){
				// An isUpdate of 1 turns the login reply into an UpdVerResult for UpdateManager.
				// In that case the user is neither saved nor taken to another screen.
				if(result.isUpdate == 1){//更新
					UpdVerResult updresult=new UpdVerResult();
					updresult.setResultCod(Result.RESULTCODE_SUCCESS);
					updresult.setIsUpdate(result.isUpdate);
					updresult.setMsg("更新APK");
					updresult.setNewVersion(result.newVersion);
					updresult.setUpdateUrl(result.updateUrl);
					updresult.setUpdateMsg(result.updateMsg);
					UpdateManager.getInstance().showApkUpdateNoticeDialog(this, updresult);	
				}else{
					// The saved password is read again from the field and trimmed, then set on the
					// user object returned by the server before saving.
					result.getUser().setPwd(pwdedt.getText().toString().trim());
					mAppctx.saveLoginInfo(result.getUser(), result.getYds(),result.cpyconfigJson, rememberMe);
					mAppctx.saveImInfo(result.imJson);
					showShortToast("登录成功");
					// IM login and offline push run only when ApiConst.sdkappid is non-empty, and
					// loginIM parses that id as an int.
					if(!"".equals(ApiConst.sdkappid)) {
						loginIM();
						TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
						 settings.setEnabled(true);
						TIMManager.getInstance().configOfflinePushSettings(settings);
					}
					// Users whose emplvl equals MOBLE_ROLE_DaoGo open the sales screen and all
					// others open home. The login activity then finishes, so it leaves the back
					// stack.
					if(ApiConst.MOBLE_ROLE_DaoGo.equals(result.getUser().getEmplvl())){
						UIHelper.showSales(this);
					}else{
						UIHelper.showHome(this);
					}
					this.finish();
				}
			}else{
				showAlertDialog("登录失败",result.getMsg());
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Hides the keyboard, starts the login request, then initialises the friendship and group
	 * events. That init runs as soon as login() returns, before any reply arrives, and exceptions
	 * from these steps are caught and ignored.
	 */
	private View.OnClickListener loginClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				hideSoftInputMethod(v);
				login();
				initlogin();
			}catch(Exception e){}
		}
	};
	private void initlogin(){
		FriendshipEvent.getInstance().init();
		GroupEvent.getInstance().init();
	}
	/**
	 * Logs into the IM service using the trimmed username as identifier, with the account type,
	 * app id and signature from ApiConst. On success the group and friendship info are refreshed
	 * and the PushUtil singleton is obtained. On failure a long toast is shown and the code and
	 * description are printed.
	 */
	private void loginIM(){
        TIMUser user = new TIMUser();
        user.setAccountType(ApiConst.accttyp);
        user.setAppIdAt3rd(ApiConst.sdkappid);
        user.setIdentifier(usredt.getText().toString().trim());
        
        String userSig=ApiConst.usrsig;
        
        TIMManager.getInstance().login(Integer.parseInt(ApiConst.sdkappid), user, userSig, new TIMCallBack() {
            @Override
            public void onSuccess() {
                GroupInfo.getInstance().refresh();
                FriendshipInfo.getInstance().refresh();
                PushUtil.getInstance();
            }
            @Override
            public void onError(int code, String desc) {
                showLongToast("连接企业沟通失败");
                System.out.print("login failed. code: " + code + " errmsg: " + desc);
            }
        });
	}
}
