/*
 * Binds each CustTaskExec visit record to a list row and wires its actions. getView fills the
 * customer, address, date, time, message and operator views, and lays out picture thumbnails three
 * to a row. It also lists followers and comments as lines built in code. It then sets click
 * handlers for sharing, following, feedback, customer detail, operator follow-up and the row
 * itself. The hosting Context must be a CurVisitSumUI that is also a BaseActivity, since the
 * constructor and the follow handlers cast it. One TitlePopup, built in the constructor, is shared
 * by all rows; the row it acts on travels as the tag passed to show.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.bean.Follows;
import com.ixvolio.app.bean.VVPEComment;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.bean.VivAgmApp;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.ui.BaseActivity;
import com.ixvolio.app.ui.CurVisitSumUI;
import com.ixvolio.app.widget.TitlePopup;
import com.ixvolio.app.widget.bean.ActionItem;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurVisitSumAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<CustTaskExec> list;
    private int resource;
    private AppContext mAppctx;
    /**
     * Four formats serve different places: sdf and sdf2 give the row's date and time, sdf3 gives
     * comment timestamps, and sdf4 with sdf2 give the shared date and time.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yy-MM-dd");
    private SimpleDateFormat sdf2=new SimpleDateFormat("HH:mm");
    private SimpleDateFormat sdf3=new SimpleDateFormat("yy-MM-dd HH:mm");
    private SimpleDateFormat sdf4=new SimpleDateFormat("MM-dd");
    private Context context=null;
    /**
     * Thumbnails per table row: indexes 0, 3, 6 and so on start a new TableRow, so 7 pictures give
     * rows of 3, 3 and 1.
     */
    private  int PICCNT=3;
    /**
     * Adapter-wide, not per row: getView overwrites it only when a record has a non-empty
     * flwemplvl, so a record without one keeps the value from the last record bound that had one.
     * The chat icon handler reads it at click time.
     */
    int flg=0;
    private CurVisitSumUI ui;
    private TitlePopup titlePopup = null;
    public CurVisitSumAdapter(Context context, int resource, List<CustTaskExec> list) {
        this.resource = resource;
        this.list = list;
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.ui=(CurVisitSumUI)context;
        // Builds the shared popup once, before any row's chat icon can use it.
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
        // Every row reports id 0.
        return 0;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustTaskExec rowdata = list.get(position);
        final VivAgmApp agmapp=new VivAgmApp();
        if(convertView==null){
            convertView=mInflater.inflate(resource,null);
        }
        DecimalFormat df=new DecimalFormat("0.00");
        TextView custnamtv=(TextView)convertView.findViewById(R.id.custnamtv);
        TextView addrtv=(TextView)convertView.findViewById(R.id.addrtv);
        TextView datetv=(TextView)convertView.findViewById(R.id.datetv);
        TextView titletv=(TextView)convertView.findViewById(R.id.titletv);
        TextView timtv=(TextView)convertView.findViewById(R.id.timtv);
        ImageView chatimg=(ImageView)convertView.findViewById(R.id.chatimg);
        TextView ydtv=(TextView)convertView.findViewById(R.id.ydtv);
        ImageView followImg=(ImageView)convertView.findViewById(R.id.guanzhu);
        ImageView fankuiImg=(ImageView)convertView.findViewById(R.id.fankui);
        ImageView fenxiang=(ImageView)convertView.findViewById(R.id.fenxiang);
        LinearLayout   line1=(LinearLayout)convertView.findViewById(R.id.line2);
        // The chat icon is hidden on every row, though its tag and click handler are still set
        // below.
        chatimg.setVisibility(View.GONE);
        String custnam = rowdata.custnam;
        // Names longer than 30 characters are cut to "..." plus their last 8 characters, so a
        // 40-character name shows as 11 characters; the address follows the same rule.
        if(custnam.length()>30) {
            custnam = "..." + custnam.substring(custnam.length() - 8);
        }
        custnamtv.setText(custnam);
        String addr = rowdata.address;
        if(addr.length()>30) {
            addr = "..." + addr.substring(addr.length() - 8);
        }
        addrtv.setText(addr);
        // Date and time may be null here; the share handler treats them the same way.
        datetv.setText(rowdata.optdat==null?"":sdf.format(rowdata.optdat));
        timtv.setText(rowdata.chcktim==null?"":sdf2.format(rowdata.chcktim));
        titletv.setText(rowdata.msg);
        ydtv.setText(rowdata.optusrnam);
        TableLayout tblayout=(TableLayout)convertView.findViewById(R.id.vivtablelayout);
        // Clears thumbnails from the record this recycled view showed before.
        tblayout.removeAllViews();
        TableRow row=null;
        // The same 75dp square params serve every thumbnail; these thumbnails get no click
        // handler.
        TableRow.LayoutParams layoutparam=new TableRow.LayoutParams(PubUtil.dp2Pixs(context,75),PubUtil.dp2Pixs(context,75));
        for(int i=0;i<rowdata.getPiclst().size();i++){
            VVPEPic picobj=rowdata.getPiclst().get(i);
            if(i%PICCNT==0) {
                row = new TableRow(context);
                tblayout.addView(row);
            }
            SmartImageView execimg=new SmartImageView(context);
            execimg.setPadding(2, 2, 2, 2);
            execimg.setLayoutParams(layoutparam);
            execimg.setScaleType(ImageView.ScaleType.FIT_XY);
            execimg.setImageUrl(ImageUtils.getMinImageHttpUrl(picobj.picurl), R.drawable.photo100_fail, R.drawable.photo100_loading);
            row.addView(execimg);
        }
        LinearLayout contentlayout=(LinearLayout)convertView.findViewById(R.id.content_layout);
        // Cleared so follower and comment lines from a previous binding do not remain.
        contentlayout.removeAllViews();
        LinearLayout.LayoutParams llparam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int flwflg=0;
        // When followers exist, they become one line above the comments: each name is prefixed by
        // two spaces, with the followed icon drawn 30 px square at the left. The loop also keeps
        // the highest non-empty emplvl in the local flwflg, parsed with Integer.parseInt, so a
        // non-numeric level throws NumberFormatException.
        if(rowdata.getFlwLst()!=null&&rowdata.getFlwLst().size()>0){
            StringBuffer sb=new StringBuffer("");
            for(Follows flw:rowdata.getFlwLst()){
                sb.append("  "+flw.usrnam);
                if(!StringUtils.isEmpty(flw.emplvl)&&flwflg<Integer.parseInt(flw.emplvl)){
                    flwflg=Integer.parseInt(flw.emplvl);
                }
            }
            LinearLayout layout=new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);//设置方向
            layout.setLayoutParams(llparam);
            TextView txttv=new TextView(context);
            txttv.setLayoutParams(llparam);
            txttv.setText(sb.toString());
            Drawable drawable = context.getResources().getDrawable(R.drawable.yiguanzhuimg);
            drawable.setBounds(0,0,30,30);//设置图片大小
            txttv.setCompoundDrawables(drawable,null,null,null);
            txttv.setTextAppearance(context, R.style.style_10_939393);
            txttv.setPadding(15, 5, 5, 5);
            layout.addView(txttv);
            contentlayout.addView(layout);
        }
        // Each comment gets one line: the replier's name followed by a bar, then the message. A
        // flg of "0" or "1" adds the matching prefix, and other values show the message bare. The
        // formatted addtime follows, or nothing when it is null.
        for(int i=0;i<rowdata.getCmmtlst().size();i++){
            VVPEComment cmmt=rowdata.getCmmtlst().get(i);
            LinearLayout layout=new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);//设置方向
            layout.setLayoutParams(llparam);
            TextView optusrtv=new TextView(context);
            optusrtv.setPadding(5, 5, 5, 5);
            optusrtv.setText(cmmt.replyusrnam+" |");
            optusrtv.setTextAppearance(context, R.style.style_11_2f2f2f);
            layout.addView(optusrtv);
            TextView txttv=new TextView(context);
            txttv.setLayoutParams(llparam);
            String msg=cmmt.msg;
            if("0".equals(cmmt.flg)){
                msg="反馈："+msg;
            }
            if("1".equals(cmmt.flg)){
                msg="指令："+msg;
            }
            txttv.setText(msg+"  "+(cmmt.addtime==null?"":sdf3.format(cmmt.addtime)));
            txttv.setTextAppearance(context, R.style.style_10_939393);
            txttv.setPadding(5, 5, 5, 5);
            layout.addView(txttv);
            contentlayout.addView(layout);
        }
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing builds {type: "custtask", body, router: ""}. The body carries the
                // customer name and picture, the address, the date as month-day, the check time,
                // the check id, the operator, the message, and a pics array of {picurl} objects.
                // The JSON string is stored on the UI under "custtask" before the group activity
                // opens.
                JSONObject json=new JSONObject();
                JSONObject bodyjson=new JSONObject();
                JSONObject jsondata=null;
                JSONArray picsjson=new JSONArray();
                // A null picture list yields an empty pics array instead of failing.
                for(int i=0;rowdata.getPiclst()!=null&&i<rowdata.getPiclst().size();i++){
                   jsondata=new JSONObject();
                    try{
                        jsondata.put("picurl",rowdata.getPiclst().get(i).picurl);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    picsjson.put(jsondata);
                }
                // A JSONException here skips the remaining puts in this block, but the partial
                // JSON is still stored and shared.
                try{
                    bodyjson.put("custnam",rowdata.custnam);
                    bodyjson.put("custpic",rowdata.custpic);
                    bodyjson.put("address",rowdata.address);
                    // A null optdat or chcktim is shared as an empty string, as the row display
                    // shows it.
                    bodyjson.put("optdat",rowdata.optdat==null?"":sdf4.format(rowdata.optdat));
                    bodyjson.put("cktim",rowdata.chcktim==null?"":sdf2.format(rowdata.chcktim));
                    bodyjson.put("ckid",rowdata.ckid);
                    bodyjson.put("cknam",rowdata.optusrnam);
                    bodyjson.put("msg",rowdata.msg);
                    bodyjson.put("pics",picsjson);
                    json.put("type","custtask");
                    json.put("body",bodyjson);
                    json.put("router","");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                ui.setProperty("custtask",json.toString());
                UIHelper.ShowGroupActivity(ui);
            }
        });
        // flwflg 0 means not followed. It chooses both the icon and whether a tap sends addFollow
        // or cancelFollow with the customer id.
        if(rowdata.flwflg==0){
            followImg.setBackgroundResource(R.drawable.guanzhuimg);
        }else{
            followImg.setBackgroundResource(R.drawable.yiguanzhuimg);

        }
        followImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The request type comes from the flwflg of the record bound when the listener
                    // was created.
                    if(rowdata.flwflg==0){
                        new DataRequestTask((BaseActivity)context,"addFollow").execute(rowdata.custid);
                    }else{
                        new DataRequestTask((BaseActivity)context,"cancelFollow").execute(rowdata.custid);
                    }

            }
        });
        // Roles "0" and "64" get neither the follow icon nor the line2 layout, and every other
        // role gets both. Both branches set visibility explicitly because a recycled view may
        // carry the other state.
        if("0".equals(ui.getCurMobileRole())||"64".equals(ui.getCurMobileRole())){
            line1.setVisibility(View.GONE);
            followImg.setVisibility(View.GONE);
        }else{
            followImg.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }
        fankuiImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showComment( context, rowdata.ckid,rowdata.custid,rowdata.custnam,rowdata.getPiclst());
            }
        });
        // Stores the record as the tag, so the click handler reads it from the tapped view rather
        // than from a captured variable.
        chatimg.setTag(rowdata);
        if(!StringUtils.isEmpty(rowdata.flwemplvl)){
            flg=Integer.parseInt(rowdata.flwemplvl);
        }
        chatimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustTaskExec rowdata = (CustTaskExec) v.getTag();
                // With a non-zero flg, the popup offers follow or cancel, chosen by the record's
                // flwflg, plus feedback. With zero, the feedback screen opens directly.
                if(flg!=0) {
                    if (rowdata.flwflg == 0) {
                        titlePopup.show(v, " 关注", " 反馈", rowdata);
                    } else {
                        titlePopup.show(v, " 取消", " 反馈", rowdata);
                    }
                }else{
                    UIHelper.showComment( context, rowdata.ckid,rowdata.custid,rowdata.custnam,rowdata.getPiclst());
                }
            }
        });
        convertView.findViewById(R.id.layout_cust).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer's visit execution screen, passing false as the last flag.
                UIHelper.showVivPosExecVisit( context, rowdata.custid,rowdata.custnam,false);
            }
        });
        ydtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the operator name opens that user's visit follow-up screen.
                UIHelper.showVisitFollow(context,rowdata.optusr);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping anywhere else on the row shows the task for this check id and check
                // flag.
                ui.showCustTaskByCkid(rowdata.ckid, rowdata.chckflg);
            }
        });
        return convertView;
    }
    /**
     * 初始化关注/取消/反馈弹出菜单
     */
    private void initPoPup(Context context){
        // The popup is 150dp wide and 36dp high.
        titlePopup = new TitlePopup(context, PubUtil.dp2Pixs(context,150), PubUtil.dp2Pixs(context,36));
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position, Object tag) {
                CustTaskExec rowdata = (CustTaskExec) tag;
                // Actions are chosen by exact title, leading space included, so these strings must
                // stay identical to those passed to titlePopup.show in getView.
                if(" 关注".equals(item.mTitle.toString())){
                    new DataRequestTask((BaseActivity)context,"addFollow").execute(rowdata.custid);
                }else if(" 取消".equals(item.mTitle.toString())){
                    new DataRequestTask((BaseActivity)context,"cancelFollow").execute(rowdata.custid);
                }else if(" 反馈".equals(item.mTitle.toString())){
                    UIHelper.showComment( context, rowdata.ckid,rowdata.custid,rowdata.custnam,rowdata.getPiclst());
                }
            }
        });
    }

}
