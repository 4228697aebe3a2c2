/*
 * Builds each row of a device list: model, number and amount, a numbered badge colored by the
 * check flag, the first confirmation and first repair record, a grid of picture thumbnails and a
 * timeline of repair status lines. getView reads one EquMsg per position and reuses the recycled
 * row view when one is given. It clears the picture table and the status layout before refilling
 * them. It wires the arrow to open online or offline maintenance through UIHelper, using data from
 * the hosting EquManageUI. The fields crt and rep are per-row scratch state that each call resets.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.EquCrtBean;
import com.ixvolio.app.bean.EquMsg;
import com.ixvolio.app.bean.EquRepBean;
import com.ixvolio.app.bean.VVPEPic;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.EquManageUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备管理列表的Adapater
 *
 */
public class EquManagerAdapter extends BaseAdapter {
    /**
     * sdf formats confirmation dates as a two-digit year, month and day, while sdf3 formats
     * timeline timestamps with the full year and minutes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Hold the first confirmation and repair record of the row being bound; getView sets both back
     * to null before filling them.
     */
    private EquCrtBean crt = null;
    private EquRepBean rep = null;
    private List<EquRepBean> replst = new ArrayList<EquRepBean>();
    private Context context = null;
    //图片列数
    private int PICCNT = 3;
    private LayoutInflater mInflater;
    private List<EquMsg> list;
    private int resource;
    private boolean online;
    private long custid;
    /**
     * Host screen cast from the constructor's context; it supplies the customer code and call step
     * passed to the maintenance screens.
     */
    private EquManageUI equmanageui;

    public EquManagerAdapter(Context context, int resource, List<EquMsg> list, boolean online, long cust) {

        this.resource = resource;
        this.list = list;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.online = online;
        this.custid = cust;
        // The context must be an EquManageUI, or this cast throws ClassCastException.
        equmanageui = (EquManageUI) context;

    }

    @Override
    public int getCount() {

        // A null list is shown as an empty list rather than failing.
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
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        final EquMsg rowdata = list.get(position);
        // Reset before reading the row so that a row with no records does not show the previous
        // row's crt or rep.
        crt = null;
        rep = null;
//       确认记录
        if (rowdata.getEqucrtlst().size() != 0) {
            crt = rowdata.getEqucrtlst().get(0);
        }
//      维护记录
        if (rowdata.getEqureplst().size() != 0) {
            rep = rowdata.getEqureplst().get(0);
            if (rep.statxt != null && !"".equals(rep.statxt)) {
                replst = rowdata.getEqureplst();
            }
        }

        // Reuse the recycled row when the ListView passes one; the code below overwrites or clears
        // each part of the row so stale content does not carry over.
        View mView = convertView;
        if (convertView == null) {
            mView = mInflater.inflate(resource, null);
        }
        DecimalFormat df = new DecimalFormat("0.00");
// 设备名称，编号，金额，
        TextView equmodtxt = (TextView) mView.findViewById(R.id.equmod_txt);
        TextView equnumtxt = (TextView) mView.findViewById(R.id.equnum_txt);
        TextView equamttxt = (TextView) mView.findViewById(R.id.equamt_txt);
// 索引
        TextView indtv = (TextView) mView.findViewById(R.id.ind_tv);
//确认信息
        TextView equtypetxt = (TextView) mView.findViewById(R.id.equtype);
        TextView equdatetxt = (TextView) mView.findViewById(R.id.equdate);
        EditText equshuoming = (EditText) mView.findViewById(R.id.equshuoming);
//报障信息
        TextView equerrowtxt = (TextView) mView.findViewById(R.id.equerrow);
        TextView errowdatetxt = (TextView) mView.findViewById(R.id.errowdate);
        EditText errshuoming = (EditText) mView.findViewById(R.id.errowshuoming);
//显示箭头指示
        RelativeLayout queren = (RelativeLayout) mView.findViewById(R.id.qurenlayout);
        RelativeLayout errlayout = (RelativeLayout) mView.findViewById(R.id.errowlayout);
        ImageView arrowright = (ImageView) mView.findViewById(R.id.imageView12);
        ImageView stateimg = (ImageView) mView.findViewById(R.id.state1);
        TextView people1txt = (TextView) mView.findViewById(R.id.people1);
        TextView statedate1txt = (TextView) mView.findViewById(R.id.statedate1);
        equmodtxt.setText(rowdata.modtxt);
        equnumtxt.setText(rowdata.equnum);
        equamttxt.setText(rowdata.equamt + "元");
//判断是否打钩
        if (rowdata.ckflg == 0) {
            // ckflg 0 gives a red badge and 1 a green one; any other value sets no background, so
            // a recycled row keeps its earlier color.
            indtv.setBackgroundResource(R.drawable.redcircle);
        } else if (rowdata.ckflg == 1) {
            indtv.setBackgroundResource(R.drawable.greencircle);
        }
        // The badge shows a 1-based index: position 0 displays "1".
        indtv.setText(String.valueOf(position + 1));
        // The confirmation block appears only when the row has at least one confirmation record,
        // and is hidden otherwise so that a recycled row shows no stale text.
        if (crt != null) {
            queren.setVisibility(View.VISIBLE);
            equshuoming.setVisibility(View.VISIBLE);
            equdatetxt.setText(crt.updusrnam + "@" + sdf.format(crt.upddat));
            equshuoming.setText(crt.crtmsg);
        } else {
            queren.setVisibility(View.GONE);
            equshuoming.setVisibility(View.GONE);
        }
        // The repair block follows the same rule, keyed on the first repair record.
        if (rep != null) {
            errlayout.setVisibility(View.VISIBLE);
            errshuoming.setVisibility(View.VISIBLE);
            errowdatetxt.setText(rep.updusrnam + "@" + rep.upddat);
            errshuoming.setText(rep.repmsg);
        } else {
            errlayout.setVisibility(View.GONE);
            errshuoming.setVisibility(View.GONE);
        }

        arrowright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The 1-based index, customer code and call step go to the maintenance screen;
                // when offline, the screen also gets the model, number, amount, online flag and
                // customer id.
                int index = position + 1;
                if (online) {
                    UIHelper.ShowEcWeihu(equmanageui, rowdata.ecid,
                            equmanageui.getCustcod(), equmanageui.getCallstep(), index);//在线维护
                } else {
                    UIHelper.ShowOfflineECWeihu(equmanageui, rowdata.ecid,
                            equmanageui.getCustcod(), rowdata.modtxt, rowdata.equnum, rowdata.equamt, equmanageui.getCallstep(), index, online, custid);//离线维护

                }
            }

        });
        //图层表格
        TableLayout tblayout = (TableLayout) mView
                .findViewById(R.id.vivtablelayout);
        // Remove thumbnails left from a recycled row before adding this row's pictures.
        tblayout.removeAllViews();
        TableRow row = null;
        // One 75dp square parameter object is shared by every thumbnail, with a space_small margin
        // on the left, top and bottom and none on the right.
        TableRow.LayoutParams layoutparam = new TableRow.LayoutParams(
                PubUtil.dp2Pixs(context, 75), // 图片宽度
                PubUtil.dp2Pixs(context, 75)); // 图片高度
        int defmargins = context.getResources().getDimensionPixelSize(
                R.dimen.space_small);// 图片间边距(包括上下左右)
        layoutparam.setMargins(defmargins, defmargins, 0, defmargins);
        //组装一个图片路径
        ArrayList<String> astr = new ArrayList<String>();
        // Collect picture URLs in list order so that index i below matches the i-th picture.
        for (int i = 0; i < rowdata.getPiclst().size(); i++) {
            VVPEPic picobj = rowdata.getPiclst().get(i);
            astr.add(picobj.picurl);
        }
        for (int i = 0; i < rowdata.getPiclst().size(); i++) {
            VVPEPic pic = rowdata.getPiclst().get(i);

                /* 控制好PICCNT一行放置的图片数 */
            if ((i % PICCNT) == 0) {
                // A new TableRow starts at every PICCNT-th picture: with 3 columns, 7 pictures
                // give rows of 3, 3 and 1.
                row = new TableRow(context);
                tblayout.addView(row);
            }
            SmartImageView execimg = new SmartImageView(context);
            execimg.setPadding(2, 2, 2, 2);
            execimg.setLayoutParams(layoutparam);
            execimg.setScaleType(ImageView.ScaleType.FIT_XY);


            // Load the reduced-size URL, showing the loading drawable while fetching and the fail
            // drawable on error.
            execimg.setImageUrl(ImageUtils.getMinImageHttpUrl(astr.get(i)),
                    R.drawable.photo100_fail, R.drawable.photo100_loading);
            row.addView(execimg);

        }
        LinearLayout contentlayout = (LinearLayout) mView.findViewById(R.id.layoutstate);
        // Remove status lines left from a recycled row.
        contentlayout.removeAllViews();
        LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llparam.setMargins(0, 5, 0, 0); // 增加状态图片与评论图片之间的距离
        // Build the timeline: the first repair record adds a 报障 line with its reporter and report
        // time, and each record with a non-null statxt adds a statxt:info line with its update
        // time; for example, two records that both have statxt yield three lines.
        for (int i = 0; i < rowdata.getEqureplst().size(); i++) {
            EquRepBean cmmt = rowdata.getEqureplst().get(i);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setVerticalGravity(1);
            layout.setLayoutParams(llparam);
            if (i == 0) {
                ImageView image = new ImageView(context);
                image.setLayoutParams(new FrameLayout.LayoutParams(50, 50));
                image.setImageResource(R.drawable.statefinish);
                layout.addView(image);
                TextView people2 = new TextView(context);
                people2.setText("报障:" + cmmt.repusrnam);

                people2.setTextAppearance(context, R.style.style_11_2f2f2f);// style_11_2f2f2f
                layout.addView(people2);
                TextView date2 = new TextView(context);
                date2.setTextColor(Color.BLACK);
                // A null repdat shows no time instead of being passed to format.
                date2.setText(cmmt.repdat == null ? "" : "@"
                        + sdf3.format(cmmt.repdat));
                date2.setTextAppearance(context, R.style.style_11_2f2f2f);// style_11_2f2f2f
                layout.addView(date2);
                contentlayout.addView(layout);
            }
            if (cmmt.statxt != null) {
                LinearLayout layout2 = new LinearLayout(context);
                layout2.setOrientation(LinearLayout.HORIZONTAL);
                layout2.setVerticalGravity(1);
                layout2.setLayoutParams(llparam);
                ImageView image2 = new ImageView(context);
                image2.setLayoutParams(new FrameLayout.LayoutParams(50, 50));
                image2.setImageResource(R.drawable.statefinish);
                layout2.addView(image2);
                TextView people3 = new TextView(context);
                people3.setText(cmmt.statxt + ":" + cmmt.info);
                people3.setTextAppearance(context, R.style.style_11_2f2f2f);// style_11_2f2f2f
                layout2.addView(people3);
                TextView date3 = new TextView(context);
                date3.setText(cmmt.upddat == null ? "" : "@"
                        + sdf3.format(cmmt.upddat));
                date3.setTextAppearance(context, R.style.style_11_2f2f2f);// style_11_2f2f2f
                layout2.addView(date3);
                contentlayout.addView(layout2);
            }

        }
        mView.findViewById(R.id.toweihulayout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        return mView;
    }

}
