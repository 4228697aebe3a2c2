/*
 * Renders each CustTaskExec as a visit card and wires the card's actions back to the hosting
 * MngRouteGuid screen. getView fills the text fields, lays the task's pictures into a table three
 * per row and lists its comments. It clears both containers first because row views are recycled.
 * The action buttons share the task as a JSON payload through the host, toggle following with
 * addFollow or cancelFollow requests, open the comment screen, or open the customer, the
 * operator's visits or the task itself. One TitlePopup built in the constructor serves all rows:
 * the chat button passes the row's task as the popup tag, and the popup's listener acts on that
 * tag.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.bean.VVPEComment;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.ui.BaseActivity;
import com.ixvolio.app.ui.MngRouteGuid;
import com.ixvolio.app.widget.TitlePopup;
import com.ixvolio.app.widget.bean.ActionItem;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LGuidAdapter extends BaseAdapter {
	/**
	 * Uses yy-MM-dd for the list's date column, HH:mm for check-in and comment times, and MM-dd
	 * for the date in the share payload.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat sdf4 = new SimpleDateFormat("MM-dd");
	private Context context = null;
	private int resource;
	private LayoutInflater mInflater;
	private List<CustTaskExec> list;
	/**
	 * Sets the number of pictures per table row; with 7 pictures the loop builds rows of 3, 3 and
	 * 1.
	 */
	private int PICCNT = 3;
	/**
	 * Built once in initPoPup and shared by all rows; the task it acts on comes from the tag
	 * passed to show.
	 */
	private TitlePopup titlePopup = null;

	private MngRouteGuid guid;

	public LGuidAdapter(Context context, int resId, List<CustTaskExec> list) {
		this.resource = resId;
		this.list = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// This cast requires the context to be a MngRouteGuid, since the share and row-click
		// handlers call back into it. The follow requests further cast the same context to
		// BaseActivity.
		guid=(MngRouteGuid)context;
		initPoPup(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CustTaskExec rowdata = list.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(resource, null);
		}
		DecimalFormat df = new DecimalFormat("0.00");
		TextView custnamtv = (TextView) convertView
				.findViewById(R.id.custnamtv);// 客户
		TextView addrtv = (TextView) convertView.findViewById(R.id.addrtv);// 地址
		TextView datetv = (TextView) convertView.findViewById(R.id.datetv);// 日期
		TextView titletv = (TextView) convertView.findViewById(R.id.titletv);// 标题
		TextView timtv = (TextView) convertView.findViewById(R.id.timtv);// 拜访时间
		ImageView chatimg = (ImageView) convertView.findViewById(R.id.chatimg);// 对话
		ImageView followImg = (ImageView) convertView
				.findViewById(R.id.guanzhu); // 关注是否
		// 反馈
		ImageView fankuiImg = (ImageView) convertView.findViewById(R.id.fankui);
		// 转发
		ImageView fenxiang = (ImageView) convertView.findViewById(R.id.fenxiang);

		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.line2);
		TextView ydtv = (TextView) convertView.findViewById(R.id.ydtv);// 联动

		String custnam = rowdata.custnam;
		if (custnam.length() > 30) {
			custnam = "..." + custnam.substring(custnam.length() - 8);
		}
		custnamtv.setText(custnam);// 客户

		String addr = rowdata.address;
		if (addr.length() > 30) {
			addr = "..." + addr.substring(addr.length() - 8);
		}
		addrtv.setText(addr);// 地址
		datetv.setText(rowdata.optdat == null ? "" : sdf.format(rowdata.optdat));// 日期
		timtv.setText(rowdata.chcktim == null ? "" : sdf2
				.format(rowdata.chcktim));// 签到时间
		titletv.setText(rowdata.msg);// 签到报告标题
		ydtv.setText(rowdata.optusrnam);

		TableLayout tblayout = (TableLayout) convertView
				.findViewById(R.id.vivtablelayout);
		// A recycled row view still holds the previous task's pictures, so the table is emptied
		// before the new rows are added.
		tblayout.removeAllViews();

		TableRow row = null;
		// Every thumbnail is a fixed 75dp square, converted to pixels for the current screen.
		TableRow.LayoutParams layoutparam = new TableRow.LayoutParams(
				PubUtil.dp2Pixs(context, 75), PubUtil.dp2Pixs(context, 75));

		for (int i = 0; i < rowdata.getPiclst().size(); i++) {
			VVPEPic picobj = rowdata.getPiclst().get(i);
			// A new TableRow starts at indices 0, 3, 6 and so on, so row always points at the row
			// that receives picture i.
			if (i % PICCNT == 0) {
				row = new TableRow(context);
				tblayout.addView(row);
			}

			SmartImageView execimg = new SmartImageView(context);
			execimg.setPadding(2, 2, 2, 2);
			execimg.setLayoutParams(layoutparam);
			execimg.setScaleType(ImageView.ScaleType.FIT_XY);
			execimg.setImageUrl(ImageUtils.getMinImageHttpUrl(picobj.picurl),
					R.drawable.photo100_fail, R.drawable.photo100_loading);

			row.addView(execimg);
		}

		LinearLayout contentlayout = (LinearLayout) convertView
				.findViewById(R.id.content_layout);
		// Emptied for the same reuse reason as the picture table. Each comment then becomes a
		// horizontal pair of replier name and text.
		contentlayout.removeAllViews();
		LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < rowdata.getCmmtlst().size(); i++) {
			VVPEComment cmmt = rowdata.getCmmtlst().get(i);
			LinearLayout layout1 = new LinearLayout(context);
			layout1.setOrientation(LinearLayout.HORIZONTAL);
			layout1.setLayoutParams(llparam);

			TextView optusrtv = new TextView(context);
			optusrtv.setPadding(5, 5, 5, 5);
			optusrtv.setText(cmmt.replyusrnam);
			optusrtv.setTextAppearance(context, R.style.style_11_2f2f2f);
			layout1.addView(optusrtv);

			TextView txttv = new TextView(context);
			txttv.setLayoutParams(llparam);
			String msg = cmmt.msg;

			// Flags "0" and "1" get their own label prefixes, and any other flag shows the bare
			// message. The time follows after two spaces, or nothing when addtime is null.
			if ("0".equals(cmmt.flg))
				msg = "反馈：" + msg;
			if ("1".equals(cmmt.flg))
				msg = "指令：" + msg;

			txttv.setText(msg
					+ "  "
					+ (cmmt.addtime == null ? "" : sdf2.format(cmmt.addtime)));

			txttv.setTextAppearance(context, R.style.style_10_939393);
			txttv.setPadding(5, 5, 5, 5);
			layout1.addView(txttv);
			contentlayout.addView(layout1);
		}

		// The chat listener reads its task from this tag instead of the captured variable.
		chatimg.setTag(rowdata);

		int flwType = 0;
		if (!StringUtils.isEmpty(rowdata.flwemplvl))
			flwType = Integer.parseInt(rowdata.flwemplvl);
		
		//转发
		fenxiang.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Builds {type:"custtask", body:{task fields, pics:[{picurl}]}, router:""}. A
				// JSONException only prints its stack trace, and the payload is still handed on.
				JSONObject json=new  JSONObject();
				JSONObject bodyjson=new JSONObject();
				JSONObject jsondata=null;
				JSONArray picsjson=new JSONArray();
				for(int i=0; rowdata.getPiclst()!=null&&i<rowdata.getPiclst().size(); i++){
					jsondata=new JSONObject();
					try {
						jsondata.put("picurl",rowdata.getPiclst().get(i).picurl);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					picsjson.put(jsondata);
				}
				
				try {
					bodyjson.put("custnam", rowdata.custnam);
					bodyjson.put("custpic",rowdata.custpic);
					bodyjson.put("address", rowdata.address);
					// The payload uses MM-dd for the date, unlike the yy-MM-dd list column. A
					// missing date or time becomes an empty string.
					bodyjson.put("optdat", rowdata.optdat == null ? "" : sdf4.format(rowdata.optdat));
					bodyjson.put("cktim", rowdata.chcktim == null ? "" : sdf2.format(rowdata.chcktim));
					bodyjson.put("ckid", rowdata.ckid);
					bodyjson.put("cknam", rowdata.optusrnam);
					bodyjson.put("msg", rowdata.msg);
					bodyjson.put("pics", picsjson);
					
					json.put("type", "custtask");
					json.put("body", bodyjson);
					json.put("router", "");
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The payload is stored on the host under the key custtask, and then the group
				// activity is opened with the host.
				if(guid!=null){
					guid.setProperty("custtask", json.toString());
					UIHelper.ShowGroupActivity(guid);
				}					
			}
		}); 
		
		// 关注
		if (rowdata.flwflg == 0) {
			// A flwflg of 0 means the customer is not followed and picks the plain icon; any other
			// value shows the followed icon.
			followImg.setBackgroundResource(R.drawable.guanzhuimg);
		} else {
			followImg.setBackgroundResource(R.drawable.yiguanzhuimg);
		}

		followImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request matches the icon: addFollow when the customer is not yet followed,
				// cancelFollow otherwise, sent with the customer id. The flag itself is not
				// changed here.
				if (rowdata.flwflg == 0) {
					new DataRequestTask((BaseActivity) context, "addFollow")
							.execute(Long.valueOf(rowdata.custid));
				} else {
					new DataRequestTask((BaseActivity) context, "cancelFollow")
							.execute(Long.valueOf(rowdata.custid));
				}
			}
		});

		// 反馈
		fankuiImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showComment(context, rowdata.ckid, rowdata.custid,
						rowdata.custnam, rowdata.getPiclst());
			}
		});

		// 聊天
		chatimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustTaskExec rowdata = (CustTaskExec) v.getTag();
				// The popup's first item is labelled by follow state. initPoPup compares against
				// these exact strings, leading space included, so the two places must stay in
				// step.
				if (rowdata.flwflg == 0)
					titlePopup.show(v, " 关注", " 反馈", rowdata);
				else
					titlePopup.show(v, " 取消", " 反馈", rowdata);

			}
		});

		// Tapping the customer area opens that customer's visit screen, while tapping the operator
		// name opens that user's visits.
		convertView.findViewById(R.id.layout_cust).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UIHelper.showVivPosExecVisit(context, rowdata.custid,
								rowdata.custnam, false);
					}
				});

		ydtv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.showVisitFollow(context, rowdata.optusr);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap anywhere else on the card asks the host to show this task by its check id
				// and check flag.
				guid.showCustTaskByCkid(rowdata.ckid,rowdata.chckflg);
			}
		});

		return convertView;
	}

	private void initPoPup(Context context) {
		titlePopup = new TitlePopup(context,
				PubUtil.dp2Pixs(context, 150),
				PubUtil.dp2Pixs(context, 36));
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position, Object tag) {
				CustTaskExec rowdata = (CustTaskExec) tag;
				// Dispatches on the item title, which must match the labels the chat listener
				// passes to show. A title that matches none of them does nothing.
				if (" 关注".equals(item.mTitle.toString())) {// 关注
					new DataRequestTask((BaseActivity) LGuidAdapter.this.context, "addFollow")
							.execute(Long.valueOf(rowdata.custid));
				} else if (" 取消".equals(item.mTitle.toString())) {// 取消关注
					new DataRequestTask((BaseActivity) LGuidAdapter.this.context, "cancelFollow")
							.execute(Long.valueOf(rowdata.custid));
				} else if (" 反馈".equals(item.mTitle.toString())) {// 反馈留言
					UIHelper.showComment(LGuidAdapter.this.context, rowdata.ckid, rowdata.custid,
							rowdata.custnam, rowdata.getPiclst());
				}
			}
		});
	}

}
