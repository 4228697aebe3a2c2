/*
 * Renders a timeline of ExecChck records for a VivPosExecUI screen. Each row shows the date, time,
 * message and operator, a three-per-row grid of picture thumbnails, and the record's comments. The
 * first row also lists followers and may end with an "add" tile that starts today's task. A
 * TitlePopup is built in the constructor and shared by all rows. Its items send addFollow or
 * cancelFollow requests or open the comment screen for the ExecChck passed as the popup tag. The
 * share button packs the record into JSON, stores it on the activity under "custtask" and opens
 * the group activity. The context must be a VivPosExecUI and also a BaseActivity.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.ExecChck;
import com.ixvolio.app.bean.Follows;
import com.ixvolio.app.bean.VVPEComment;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.net.DataRequestTask;
import com.ixvolio.app.ui.BaseActivity;
import com.ixvolio.app.ui.VivPosExecUI;
import com.ixvolio.app.widget.TitlePopup;
import com.ixvolio.app.widget.bean.ActionItem;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivPosExecAdapter extends BaseAdapter {

    private Context context;
    /**
     * Customer name passed to the comment screen and put into the shared JSON; it is not taken
     * from each row.
     */
    private String custnam;
    private String custpic;
    private String address;
    private VivPosExecUI activity = null;
    private int itemViewResource;// 自定义项视图源
    /**
     * Number of thumbnails per table row in the picture grid.
     */
    private int PICCNT = 3;

    private LayoutInflater mInflater;// 视图容器
    private List<ExecChck> listItems;
    private List<Follows> flwlst = null;
    private TitlePopup titlePopup = null;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat ddf = new SimpleDateFormat("dd");
    /**
     * Allows the first row to get the add tile, together with the role and date checks in getView.
     */
    private boolean crtpicflg = false;
    /**
     * Today's date is captured once when the adapter is built, so the once-per-day check compares
     * against that day even if the screen stays open past midnight.
     */
    private String curdatestr = sdf.format(new Date());
    /**
     * The add tile opens today's task only when both jlflg and addflg are true; otherwise it calls
     * activity.showDialog().
     */
    private boolean jlflg = true;
    private boolean addflg = true;

    private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat sdf3 = new SimpleDateFormat("yy-MM-dd HH:mm");
    private SimpleDateFormat sdf4 = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");


    /**
     * With this constructor jlflg and addflg keep their default of true, so the add tile always
     * goes straight to today's task.
     */
    public VivPosExecAdapter(Context context, String custnam, List<ExecChck> listItems, List<Follows> flwlst, int resource, boolean crtpicflg) {
        super();
        this.context = context;
        this.custnam = custnam;
        this.itemViewResource = resource;
        this.mInflater = LayoutInflater.from(context);
        this.listItems = listItems;
        this.flwlst = flwlst;
        this.activity = (VivPosExecUI) context;
        this.crtpicflg = crtpicflg;
        initPoPup(context);
    }

    public VivPosExecAdapter(Context context, String custnam, List<ExecChck> listItems, List<Follows> flwlst, int resource, boolean crtpicflg, boolean jlflg, boolean addflg) {
        super();
        this.context = context;
        this.custnam = custnam;
        this.itemViewResource = resource;
        this.mInflater = LayoutInflater.from(context);
        this.listItems = listItems;
        this.flwlst = flwlst;
        this.activity = (VivPosExecUI) context;
        this.crtpicflg = crtpicflg;
        this.jlflg = jlflg;
        this.addflg = addflg;
        initPoPup(context);
    }

    /**
     * The popup is 150 by 36 dp. Its items are told apart by their title text, leading space
     * included, so the strings here must match the ones given to titlePopup.show in getView.
     */
    private void initPoPup(Context context) {
        // 关注、反馈笑脸
        titlePopup = new TitlePopup(context, PubUtil.dp2Pixs(context, 150),
                PubUtil.dp2Pixs(context, 36));
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position, Object tag) {
                ExecChck rowdata = (ExecChck) tag;

                if (" 关注".equals(item.mTitle.toString())) {
                    // The tag is the row's ExecChck, so the follow request goes to that row's
                    // custid; DataRequestTask needs the context to be a BaseActivity.
                    new DataRequestTask((BaseActivity)VivPosExecAdapter.this.context, "addFollow").execute(rowdata.custid);
                } else if (" 取消".equals(item.mTitle.toString())) {
                    new DataRequestTask((BaseActivity)VivPosExecAdapter.this.context, "cancelFollow").execute(rowdata.custid);
                } else if (" 反馈".equals(item.mTitle.toString())) {
                    // 打开反馈的Activity
                    UIHelper.showComment(VivPosExecAdapter.this.context,rowdata.ckid, rowdata.custid, custnam, rowdata.getPiclst());
                }
            }
        });
    }

    /**
     * listItems is not checked for null, unlike in VistSumAdapter.
     */
    public int getCount() {
        return listItems.size();
    }

    public Object getItem(int position) {
        return listItems.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 自定义视图
        if (convertView == null) {
            convertView = mInflater.inflate(itemViewResource, null);
        }

        final ExecChck rowdata = listItems.get(position);

        TextView datetv = (TextView) convertView.findViewById(R.id.datetv);
        TextView monthtv = (TextView) convertView.findViewById(R.id.monthtv);
        TextView timtv = (TextView) convertView.findViewById(R.id.timtv);
        TextView titlemtv = (TextView) convertView.findViewById(R.id.titletv);
        TextView usrtv = (TextView) convertView.findViewById(R.id.usrtv);
        RelativeLayout xindelayout = (RelativeLayout) convertView.findViewById(R.id.xindelayout);
        ImageView followImg = (ImageView) convertView.findViewById(R.id.guanzhu);
        ImageView fankuiImg = (ImageView) convertView.findViewById(R.id.fankui);
        ImageView fenxiang = (ImageView) convertView.findViewById(R.id.fenxiang);
        LinearLayout line1 = (LinearLayout) convertView.findViewById(R.id.line2);

        // The layout is hidden first and shown later only when ckid is positive.
        xindelayout.setVisibility(View.GONE);

        // optdat must not be null. The day is formatted as "dd", and the month uses
        // Date.getMonth(), which counts from 0, so March gives 2+1 and the text "3月".
        datetv.setText(ddf.format(rowdata.optdat));
        monthtv.setText(String.valueOf(rowdata.optdat.getMonth()+1)+"月");
        // The time is formatted as HH:mm:ss and cut to its first five characters, so 09:05:30
        // becomes "09:05".
        timtv.setText(rowdata.chcktim==null?"":df.format(rowdata.chcktim).substring(0,5));
        titlemtv.setText(rowdata.msg);

        usrtv.setText(rowdata.optusrnam + " 丨");
        // Names are compared, not ids; rows by other users are shown in yellow and the login
        // user's own rows in green.
        if (!TextUtils.equals(activity.getLoginUser().getUsrnam(),rowdata.optusrnam)) {
            usrtv.setTextColor(activity.getColorByResId(R.color.title_bg_yellow));
        } else {
            usrtv.setTextColor(activity.getColorByResId(R.color.usergreen_color));
        }

        TableLayout tblayout = (TableLayout) convertView.findViewById(R.id.vivtablelayout);
        // A recycled view still holds the previous record's thumbnails, so the grid is emptied
        // before being rebuilt.
        tblayout.removeAllViews();
        TableRow row = null;
        TableRow.LayoutParams layoutparam = new TableRow.LayoutParams(PubUtil.dp2Pixs(context, 75),PubUtil.dp2Pixs(context, 75));

        // Picture URLs are ordered by pstycod A, B, C, D; pictures with any other code follow
        // them at the end of astr.
        String[] pstycod = {"A","B","C","D"};
        ArrayList<String> astr = new ArrayList<String>();
        for (int j=0; j<pstycod.length; j++) {
            for (int i = 0; i < rowdata.getPiclst().size(); i++) {
                VVPEPic picobj = rowdata.getPiclst().get(i);
                if (pstycod[j].equals(picobj.pstycod)) {
                    astr.add(picobj.picurl);
                }
            }
        }
        for (VVPEPic picobj : rowdata.getPiclst()) {
            if (!Arrays.asList(pstycod).contains(picobj.pstycod)) {
                astr.add(picobj.picurl);
            }
        }
        // A new TableRow starts at each multiple of PICCNT, so 7 pictures give rows of 3, 3 and 1;
        // row ends up as the last row, or stays null when there are no pictures.
        for (int i=0; i<rowdata.getPiclst().size(); i++) {
            VVPEPic pic = rowdata.getPiclst().get(i);
            if (i%PICCNT == 0) {
                row = new TableRow(context);
                tblayout.addView(row);
            }
            SmartImageView execimg = new SmartImageView(context);
            execimg.setPadding(4, 2, 4, 2);
            execimg.setLayoutParams(layoutparam);
            execimg.setScaleType(ImageView.ScaleType.FIT_XY);
            // astr holds one URL per picture, so astr.get(i) stays within the picture list.
            execimg.setImageUrl(ImageUtils.getMinImageHttpUrl(astr.get(i)), R.drawable.photo100_fail, R.drawable.photo100_loading);
            // Tapping a thumbnail opens this record's task by its ckid and chckflg.
            execimg.setTag(rowdata);
            execimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExecChck data = (ExecChck)v.getTag();
                    activity.showCustTaskByCkid(data.ckid, data.chckflg);
                }
            });
            row.addView(execimg);

        }
        // Only position 0 can get the add tile, and it is placed after the pictures.
        if (position == 0) {
            boolean addexecimg = true;
            // A new row is needed when there are no pictures or the last row is full; with 6
            // pictures 6%3 is 0, so a new row starts, while with 4 pictures the tile joins the
            // second row next to the fourth picture.
            if (row == null || (rowdata!=null && rowdata.getPiclst().size()>0 && (rowdata.getPiclst().size()%PICCNT == 0))) {
                row = new TableRow(context);
                tblayout.addView(row);
            }
            // 最新一条不是自己发的
            if (rowdata != null && rowdata.optusr == activity.getCurLogiUId()) {
                addexecimg = false;
            }
            // DG users never get the regular tile here; the block after this one adds theirs
            // instead.
            if (activity.isDG()) {
                addexecimg = false;
            }

            if (addexecimg && crtpicflg) {
                // 当前一天不能重复创建，createrUsrid = curuserid
                boolean isadd = true;
                // Any record dated today by the current user anywhere in the list blocks a second
                // add tile for today.
                for (ExecChck data : listItems) {
                    if (curdatestr.equals(sdf.format(data.optdat)) && data.optusr == activity.getCurLogiUId()) {
                        isadd = false;
                        break;
                    }
                }
                if (isadd) {
                    SmartImageView execimg = new SmartImageView(context);
                    execimg.setPadding(4, 2, 4, 2);
                    execimg.setLayoutParams(layoutparam);
                    execimg.setScaleType(ImageView.ScaleType.FIT_XY);
                    execimg.setImageDrawable(activity.getDrawableByResId(R.drawable.photo70_add_a));
                    execimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(VivPosExecAdapter.this.jlflg && VivPosExecAdapter.this.addflg) {
                                activity.showTodayCustTask();
                            } else {
                                activity.showDialog();
                            }
                        }
                    });
                    row.addView(execimg);
                }
            }

            // isDG forces addexecimg to false above, so for DG users this condition is always true
            // whatever crtpicflg is, and their tile skips the jlflg and addflg check.
            if ((!addexecimg || !crtpicflg) && activity.isDG()) {
                SmartImageView execimg = new SmartImageView(context);
                execimg.setPadding(4, 2, 4, 2);
                execimg.setLayoutParams(layoutparam);
                execimg.setScaleType(ImageView.ScaleType.FIT_XY);
                execimg.setImageDrawable(activity.getDrawableByResId(R.drawable.photo70_add_a));
                execimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showTodayCustTask();
                    }
                });
                row.addView(execimg);
            }
        }


        ImageView flwimg = (ImageView) convertView.findViewById(R.id.img_follow);
        LinearLayout contentlayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
        // Follower and comment lines are rebuilt on each bind, so old lines from a recycled view
        // are removed first.
        contentlayout.removeAllViews();
        LinearLayout layout = null;
        LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        int ii = 0;
        // 显示关注列表
        if (position == 0 && flwlst != null && flwlst.size() > 0) {
            StringBuffer sb = new StringBuffer("");
            // Follower names are joined, each after two spaces, so users A and B give "  A  B".
            // The text is shown after a 30 by 30 pixel followed icon.
            for (Follows flw : flwlst) {
                sb.append("  ").append(flw.usrnam);
                if (!StringUtils.isEmpty(flw.emplvl) && ii<Integer.parseInt(flw.emplvl)) {
                    ii = Integer.parseInt(flw.emplvl);
                }
            }
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(llparam);
            TextView txttv = new TextView(context);
            txttv.setLayoutParams(llparam);
            txttv.setText(sb.toString());
            Drawable drawable = context.getResources().getDrawable(R.drawable.yiguanzhuimg);
            drawable.setBounds(0,0,30,30);
            txttv.setCompoundDrawables(drawable, null, null, null);
            txttv.setTextAppearance(context, R.style.style_10_939393);
            txttv.setPadding(15,5,5,5);
            layout.addView(txttv);
            contentlayout.addView(layout);
        }

        // The smiley and feedback area is shown only for saved records, that is, those with a
        // positive ckid.
        if(rowdata.ckid > 0) {
            xindelayout.setVisibility(View.VISIBLE);
        } else {
            xindelayout.setVisibility(View.GONE);
        }
        // YD, KA and DG roles cannot follow, so the follow icon and its divider are hidden for
        // them.
        if ((activity != null && activity.isYd()) || activity.isKA() || activity.isDG()) {
            line1.setVisibility(View.GONE);
            followImg.setVisibility(View.GONE);
        } else {
            line1.setVisibility(View.VISIBLE);
            followImg.setVisibility(View.VISIBLE);
        }

        // Feedback opens the comment screen for this record and asks the activity to refresh the
        // list afterwards.
        fankuiImg.setOnClickListener(new View.OnClickListener() { // 跳转反馈页面
            @Override
            public void onClick(View v) {
                // 打开反馈的Activity
                UIHelper.showComment(VivPosExecAdapter.this.context, rowdata.ckid, rowdata.custid, custnam, rowdata.getPiclst());
                activity.setFreshExec();
            }
        });
        // 当前用户是否关注
        if (rowdata.flwflg == 0) {
            // A flwflg of 0 means the customer is not followed yet, so the hollow follow icon is
            // shown.
            followImg.setBackgroundResource(R.drawable.guanzhuimg);
        } else {
            followImg.setBackgroundResource(R.drawable.yiguanzhuimg);
        }
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 打开社区，并将当前执行信息发送
                // The message has the form {type:"custtask", body:{...,pics:[{picurl},...]},
                // router:""}. A JSONException is only printed, so a partly built body is still
                // sent.
                JSONObject json = new JSONObject();
                JSONObject bodyjson = new JSONObject();
                JSONArray picsjson = new JSONArray();
                for (int i=0; rowdata.getPiclst()!=null && i<rowdata.getPiclst().size(); i++) {
                    JSONObject jsondata = new JSONObject();
                    try {
                        jsondata.put("picurl", rowdata.getPiclst().get(i).picurl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    picsjson.put(jsondata);
                }
                try {
                    bodyjson.put("custnam", custnam);
                    bodyjson.put("custpic", rowdata.custpic);
                    bodyjson.put("address", rowdata.address);
                    bodyjson.put("optdat", sdf4.format(rowdata.optdat));
                    bodyjson.put("cktim", rowdata.chcktim==null?"":sdf2.format(rowdata.chcktim));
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
                // activity is set by both constructors, so this works whichever one was used.
                activity.setProperty("custtask", json.toString());
                UIHelper.ShowGroupActivity(activity);

            }
        });
        // 设置关注
        followImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rowdata.flwflg == 0) {
                    new DataRequestTask((BaseActivity)context, "addFollow").execute(rowdata.custid);
                } else {
                    new DataRequestTask((BaseActivity)context, "cancelFollow").execute(rowdata.custid);
                }
                activity.setFreshExec();
            }
        });

        // 反馈笑脸
        flwimg.setTag(rowdata);
        flwimg.setClickable(true);
        flwimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExecChck rowdata = (ExecChck) v.getTag();
                if (rowdata.ckid > 0) {
                    if ((activity != null && activity.isYd()) || activity.isKA() || activity.isDG()) {
                        activity.setFreshExec();
                        UIHelper.showComment(context,rowdata.ckid, rowdata.custid, rowdata.custnam, rowdata.getPiclst());
                    } else {
                        if (rowdata.flwflg == 0) {
                            // 是否关注
                            titlePopup.show(v, " 关注", " 反馈", rowdata);
                        } else {
                            titlePopup.show(v, " 取消", " 反馈", rowdata);
                        }
                    }
                }
            }
        });
        // Each comment becomes one line: the replier's name, then "指令" if flg is "1" or "反馈"
        // otherwise, then "|", the message and the time. For example, flg "1", message "ok" and
        // 14:02:10 give "指令|ok  14:02:10".
        for (int i=0; i<rowdata.getCmmtlst().size(); i++) {
            final VVPEComment cmmt = rowdata.getCmmtlst().get(i);
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(llparam);
            TextView optusrtv = new TextView(context);
            optusrtv.setPadding(5, 5, 5, 5);
            optusrtv.setText(cmmt.replyusrnam);
            optusrtv.setTextAppearance(context, R.style.style_11_2f2f2f);
            layout.addView(optusrtv);
            TextView txttv = new TextView(context);
            txttv.setLayoutParams(llparam);
            txttv.setText(("1".equals(cmmt.flg)?"指令":"反馈")+"|"+cmmt.msg+"  "+(cmmt.addtime==null?"":df.format(cmmt.addtime)));
            txttv.setTextAppearance(context, R.style.style_10_939393);
            txttv.setPadding(5,5,5,5);
            layout.addView(txttv);
            contentlayout.addView(layout);
        }

        return convertView;
    }


    /**
     * 点击监听
     */
    public class ClickListener implements View.OnClickListener {

        private String[] picurls = null;
        private Context context;

        /**
         * The picture URLs are copied into an array when the listener is built. Null pics leave
         * picurls null.
         */
        public ClickListener(Context context, List<VVPEPic> pics) {
            this.context = context;
            if (pics != null) {
                picurls = new String[pics.size()];
                for (int i=0; i<pics.size(); i++) {
                    picurls[i] = pics.get(i).picurl;
                }
            }
        }

        /**
         * Opens the picture viewer with the copied URLs and a fixed title.
         */
        @Override
        public void onClick(View v) {

            UIHelper.ShowPics(context, picurls, "生动化图片");
        }
    }
}
