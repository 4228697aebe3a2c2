/*
 * Fills each row of a list with one sales rep's daily and monthly case volumes, targets and
 * achievement rates, taken from a list of OrdSumMgr records. getView reuses or inflates the row
 * layout, fills it from the record at that position, and wires two clicks. Tapping the row opens
 * that rep's details through the hosting TeamUI screen or UIHelper. Tapping the image area dials
 * the rep's mobile number. The constructor casts the context to TeamUI, so the adapter can only be
 * built from that screen.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.OrdSumMgr;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.TeamUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.util.List;

public class OrderRouteAdapter extends BaseAdapter {
    private int resource;
    private List<OrdSumMgr> list;
    private LayoutInflater mInflater;
    private TeamUI teamui = null;

    public OrderRouteAdapter(Context context, int resource, List<OrdSumMgr> list) {
        this.resource = resource;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // The context must be a TeamUI or this cast throws ClassCastException; it is kept for the
        // row click handler.
        teamui = (TeamUI) context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view stays empty instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in place, so every view below must be set on each call or it
        // would keep the previous rep's values.
        if (convertView == null) {
            convertView = mInflater.inflate(resource, null);
        }
        // Targets are shown with two decimals, e.g. 12.5 becomes "12.50".
        DecimalFormat df = new DecimalFormat("0.00");
        final OrdSumMgr obj = list.get(position);
        // 头像
        com.loopj.android.image.SmartImageView usrimg = (com.loopj.android.image.SmartImageView) convertView
                .findViewById(R.id.usrimg);
        // 业代名字
        TextView usrnamtv = (TextView) convertView.findViewById(R.id.usrnamtv);
        // 今日箱量
        TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
        // 当月累计箱量
        TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
        // 今日目标
        TextView todayamttv = (TextView) convertView.findViewById(R.id.todayamttv);
        // 今日达成率
        TextView daotv = (TextView) convertView.findViewById(R.id.todayaotv);
        // 月达成率
        TextView mdaotv = (TextView) convertView.findViewById(R.id.maotv);
        // 月目标
        TextView mamttv = (TextView) convertView.findViewById(R.id.mamttv);

        String imag = obj.ydpic;
        usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(imag),
                R.drawable.doorhead, R.drawable.photo100_loading);

        String usrnam = obj.ydnam;
        // Long names keep their last 8 characters behind "...": a 10-character name drops its
        // first 2 characters.
        if (usrnam.length() > 8) {
            usrnam = "..."
                    + usrnam.substring(usrnam.length() - 8);
        }
        usrnamtv.setText(usrnam);

        // Achievement rates use one decimal, e.g. dqty 30 against dgsale 40 gives 30*100.0/40 =
        // 75.0, shown "75.0%".
        DecimalFormat nd = new DecimalFormat("0.0");

        // 当日累计箱量
        todayqtytv.setText(PubUtil.getProdQty(obj.dqty,obj.dbqty)
                + "箱");
        // 当月累计
        mqtytv.setText(PubUtil.getProdQty(obj.mqty,obj.mbqty) + "箱");
        // 当日达成率
        daotv.setText(obj.dgsale == 0 ? "" : nd.format(obj.dqty * 100.0 / obj.dgsale) + "%");

        // 当月达成率
        mdaotv.setText(obj.mgsale == 0 ? "" : nd.format(obj.mqty * 100.0 / obj.mgsale) + "%");

        // 当日目标
        todayamttv.setText(df.format(obj.dgsale) + "箱");
        // 当月目标
        mamttv.setText(df.format(obj.mgsale) + "箱");

        // 点击查看业代数据
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reps whose ydmobilerole equals 64 open through UIHelper.ShowKAYD with account
                // and id; any other role goes to the screen's showOrderMsg with name and id.
                if (64 == obj.ydmobilerole) {
                    UIHelper.ShowKAYD(teamui, obj.ydacct, obj.ydid);
                } else {
                    teamui.showOrderMsg(obj.ydnam, obj.ydid);
                }
            }
        });

        // 拨打业代手机
        FrameLayout imglayout = (FrameLayout) convertView.findViewById(R.id.img_layout);
        // The mobile number travels on the view tag, so the shared click handler reads the current
        // row's number even after the view is recycled; an empty number dials nothing.
        imglayout.setTag(obj.ydmobile);
        imglayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String mob = (String)view.getTag();
                if (!StringUtils.isEmpty(mob)){
                UIHelper.dial(view.getContext(),mob);}
            }
        });

        return convertView;
    }
}
