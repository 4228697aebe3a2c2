/*
 * Shows the comment and feedback thread for one customer and lets the user post feedback or, for
 * some roles, a command. onCreate sets the layout and wires the buttons in initView; initData then
 * reads the customer and plan ids from the intent and requests the list. Responses come back
 * through inflateContentViews, keyed by action name. showResult installs the list and adapter that
 * a successful post then appends to, so the new entry appears without a reload. The two kinds of
 * post differ only by the flag "0" or "1".
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.CommentAdapter;
import com.ixvolio.app.bean.Comment;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.result.CommentResult;
import com.ixvolio.app.result.Result;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentUI extends CommonBaseActivity{
	/**
	 * Pictures read from the intent extras, which showExecPic can draw into execTablerow.
	 */
	private List<VVPEPic> piclst = null;
	private List<Comment> cmmtlst = null;
	private String custnam = "";
	/**
	 * execid and custid stay 0 when their extras are absent, and are sent as-is in requests.
	 */
	private long execid = 0;
	private TableRow execTablerow = null;
	private ListView listview = null;
	private EditText cmmtedt;
	private Button fbBtn = null;
	private Button cmdBtn = null;
	private LayoutInflater mInflater = null;
	private long uid = 0;
	private long custid = 0;
	private CommentAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setView must run before initView, because setTitle and setRightInfo use title bar views
		// that setView binds.
		setView(R.layout.comment);
		initView();
		initData();
	}
	
	@Override
	public void initView(){
		setTitle("评论反馈");
		// Passing 0 hides the right-hand title button.
		setRightInfo(0);
		execTablerow = (TableRow) findViewById(R.id.tablerow_exec_container);
		listview = (ListView) findViewById(R.id.listview);
		cmmtedt = (EditText) findViewById(R.id.cmmt_edt);
		fbBtn = (Button) findViewById(R.id.btn_feedback);
		cmdBtn = (Button) findViewById(R.id.btn_cmd);
		mInflater = LayoutInflater.from(this);
		fbBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = cmmtedt.getText().toString().trim();
				// The input is trimmed before this check, so whitespace-only input is rejected as
				// well.
				if ("".equals(msg)) {
					showAlertDialog("温馨提示", "请输入反馈内容");
					cmmtedt.requestFocus();
				} else {
					String flg = "0";
					// The argument order execid, custid, flag, text, uid is shared with the
					// command button; flag "0" marks feedback.
					new DataRequestTask(CommentUI.this, "addComment").execute(execid,custid,flg,msg,uid);
				}
			}
		});
		
		// The command button and its divider line are shown for every role except "0", "64" and
		// MOBLE_ROLE_DaoGo; for those roles both are hidden.
		if(!"0".equals(mAppctx.getCurMobileRole()) && 
			!"64".equals(mAppctx.getCurMobileRole()) &&
			!ApiConst.MOBLE_ROLE_DaoGo.equals(mAppctx.getCurMobileRole())
		){
			cmdBtn.setVisibility(View.VISIBLE);
			findViewById(R.id.line_btn).setVisibility(View.VISIBLE);
			cmdBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String msg = cmmtedt.getText().toString().trim();
					if (StringUtils.isEmpty(msg)) {
						showAlertDialog("温馨提示", "请输入指令内容");
						cmmtedt.requestFocus();
					} else {
						// Flag "1" marks a command; the response's func value is later used to
						// choose the success toast.
						String flg = "1";
						new DataRequestTask(CommentUI.this, "addComment").execute(execid,custid,flg,msg,uid);
					}
				}
			});
		}else{
			cmdBtn.setVisibility(View.GONE);
			findViewById(R.id.line_btn).setVisibility(View.GONE);
		}
	}

	public void initData(){
		uid = getCurLogiUId();
		if (hasExtra("cusnam")) {
			custnam = getIntent().getStringExtra("custnam");
			setTitle(custnam);
		}
		if (hasExtra("picdata")) {
			piclst = (List<VVPEPic>) getIntent().getSerializableExtra("picdata");
		}
		if (hasExtra("execid")) {
			execid = getIntent().getLongExtra("execid", 0); // 执行计划编号
		}
		if (hasExtra("custid")) {
			custid = getIntent().getLongExtra("custid",0); // 客户编号
		}
		// Loads the thread for custid; the result arrives in inflateContentViews under
		// "findCommentByCustId".
		new DataRequestTask(this, "findCommentByCustId").execute(custid);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.comment, menu);
		return true;
	}
	
	@Override
	protected void handleRight(){
	}
	
	@Override
	public void inflateContentViews(Object rspData,String act){
		if("findCommentByCustId".equals(act)){
			if(rspData instanceof CommentResult){
				CommentResult result = (CommentResult) rspData;
				if(result.isSuccessful()){
					showResult(result.getLst());
				}else{
					showLongToast(result.getMsg());
				}
			}
		}else if("addComment".equals(act)){
			if(rspData instanceof Result){
				Result result = (Result) rspData;
				if(result.isSuccessful()){
					Comment cmmt = new Comment();
					cmmt.flg=result.getFunc();
					// The text is read from the field when the response arrives, untrimmed; the
					// field is cleared only after the entry is added.
					cmmt.msg=cmmtedt.getText().toString();
					cmmt.addtime =new Date();
					cmmt.execid = execid;
					cmmt.replyuid = uid;
					cmmt.usrnam = getLoginUser().getUsrnam();
					cmmt.picurl=getLoginUser().getFaceImg();
					// cmmtlst and adapter are only set by showResult, so an empty list is shown
					// here when the list load has not succeeded.
					if (cmmtlst == null || adapter == null) {
						showResult(new ArrayList<Comment>());
					}
					cmmtlst.add(cmmt);
					adapter.notifyDataSetChanged();
					cmmtedt.setText("");
					if("1".equals(cmmt.flg)){
						showLongToast("发布指令成功！");
					}else{
						showLongToast("提交反馈内容成功！");
					}
				}else{
					showLongToast(result.getMsg());
				}
			}
		}
	}
	
	
	/**
	 * Each picture becomes a thumbnail loaded from its reduced-size URL, with fail and loading
	 * drawables. Every thumbnail is tagged with the same array of full URLs, so tapping any one
	 * opens the whole set. For example, three pictures give three items that share one three-entry
	 * array.
	 */
	public void showExecPic(List<VVPEPic> piclst) {
		String[] picurls = null;
		if (piclst != null) {
			picurls = new String[piclst.size()];
			for (int i = 0; i < piclst.size(); i++) {
				picurls[i] = piclst.get(i).picurl;
			}
		}
		// Clearing first keeps repeat calls from duplicating thumbnails; a null list leaves the
		// row empty.
		execTablerow.removeAllViews();
		if (piclst != null) {
			View view;
			for (VVPEPic obj : piclst) {
				view = mInflater.inflate(R.layout.comment_exec_item, null);
				com.loopj.android.image.SmartImageView img = (com.loopj.android.image.SmartImageView)view.findViewById(R.id.exec_img);
							img.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.picurl), Integer.valueOf(R.drawable.photo100_fail), Integer.valueOf(R.drawable.photo100_loading));
							img.setTag(picurls);
							img.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String[] picurls = (String[]) v.getTag();
									UIHelper.ShowPics(v.getContext(), picurls,
											"生动化图片");
								}
							});
				execTablerow.addView(view);
			}
		}
	}

	/**
	 * 显示评论反馈数据
	 * @param lst
	 */
	public void showResult(List<Comment> lst) {
		// cmmtlst and the new adapter are given the same list object; the post handler appends to
		// cmmtlst and then notifies this adapter.
		cmmtlst = lst;
		adapter = new CommentAdapter(this, uid, lst, R.layout.comment_item);
		listview.setAdapter(adapter);
	}
}
