/*
 * Adapts a list of VistSum records into list rows. Each row shows an avatar, a name, either an
 * address or leave info, four counts with the suffix "家", and begin and end times as HH:mm.
 * getView inflates a row or reuses a recycled one, then resets every widget from the current
 * record. Tapping a row passes the record's ydid to TeamUI.showVisit. Tapping the avatar frame
 * dials the record's ydmobile. The constructor casts the Context to TeamUI, so the adapter only
 * works when it is created by that activity.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.VistSum;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.RespTeamUI;
import com.ixvolio.app.ui.TeamUI;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class VistSumAdapter extends BaseAdapter {

    private TeamUI teamui = null;
    private RespTeamUI reapteamui = null;

    /**
     * One shared formatter turns bdat and edat into hour and minute text for every row, for
     * example 14:05.
     */
    private SimpleDateFormat hdf = new SimpleDateFormat("HH:mm");

    private List<VistSum> list;
    private LayoutInflater mInflater;// 视图容器
    private int resource;

    public VistSumAdapter(Context context, int resource, List<VistSum> list) {
        super();
        this.resource = resource;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast throws ClassCastException if the context is not a TeamUI; row clicks depend on
        // this reference.
        teamui = (TeamUI) context;
    }

    /**
     * A null list is reported as zero rows, so the list view never calls getItem or getView for
     * it.
     */
    public int getCount() {
        return list == null ? 0 : list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so stable ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every widget below is set on each call, including visibility in
        // both branches, or a row would keep the state of its previous record.
        if (convertView == null) {
            convertView = mInflater.inflate(resource, null);
        }
        DecimalFormat df = new DecimalFormat("0.00");
        final VistSum obj = list.get(position);
        SmartImageView usrimg = (SmartImageView) convertView.findViewById(R.id.usrimg);
        TextView usrnamtv = (TextView) convertView.findViewById(R.id.usrnamtv);
        TextView addrtv = (TextView) convertView.findViewById(R.id.addrtv);
        TextView todayqtytv = (TextView) convertView.findViewById(R.id.todayqtytv);
        TextView todaygqtytv = (TextView) convertView.findViewById(R.id.todaygqtytv);
        ImageView mapimg = (ImageView) convertView.findViewById(R.id.maplocimg);
        TextView mqtytv = (TextView) convertView.findViewById(R.id.mqtytv);
        TextView mgqtytv = (TextView) convertView.findViewById(R.id.mgqtytv);
        TextView bdattv = (TextView) convertView.findViewById(R.id.bdattv);
        TextView edattv = (TextView) convertView.findViewById(R.id.edattv);

        usrimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.ydpic),
                R.drawable.photo_teamdefault, R.drawable.photo100_loading);

        String usrnam = obj.ydnam;
        // Long names keep only their last 8 characters after a "..." prefix; for example, the
        // 10-character "abcdefghij" becomes "...cdefghij".
        if (usrnam != null && usrnam.length() > 8) {
            usrnam = "..."+usrnam.substring(usrnam.length()-8);
        }
        usrnamtv.setText(usrnam);

        String addr = obj.address;
        if (addr != null && addr.length() > 8) {
            addr = "..."+addr.substring(addr.length()-8);
        }
        // When appid is 0 the row shows the address with a map icon; any other value shows
        // leaveinfo with a leave icon instead.
        if (obj.appid == 0) {
            // Only an empty string hides the address; a null address is not equal to "", so it
            // takes the visible branch with null text.
            if ("".equals(addr)) {
                mapimg.setVisibility(View.GONE);
                addrtv.setVisibility(View.GONE);
            } else {
                mapimg.setVisibility(View.VISIBLE);
                mapimg.setBackgroundResource(R.drawable.maploc_gray);
                addrtv.setVisibility(View.VISIBLE);
                addrtv.setText(addr);
            }
        } else {
            mapimg.setVisibility(View.VISIBLE);
            mapimg.setBackgroundResource(R.drawable.leave_gray);
            // This branch shows addrtv again, since a recycled row may have been hidden by the
            // empty-address case.
            addrtv.setVisibility(View.VISIBLE);
            addrtv.setText(obj.leaveinfo);
        }

        // The day counts (dqty, dgqty) and month counts (mqty, mgqty) are each shown with the
        // suffix "家", for example 3 becomes "3家".
        todayqtytv.setText(String.valueOf(obj.dqty)+"家");
        todaygqtytv.setText(String.valueOf(obj.dgqty)+"家");
        mqtytv.setText(String.valueOf(obj.mqty)+"家");
        mgqtytv.setText(String.valueOf(obj.mgqty)+"家");

        // A missing time clears the text, so a recycled row does not keep the previous record's
        // time.
        if (obj.bdat == null) {
            bdattv.setText("");
        } else {
            bdattv.setText(hdf.format(obj.bdat));
        }
        if (obj.edat == null) {
            edattv.setText("");
        } else {
            edattv.setText(hdf.format(obj.edat));
        }

        // The listener is replaced on every bind and captures this row's final record, so a
        // recycled view opens the right visit.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teamui.showVisit(obj.ydid);
            }
        });

        FrameLayout imglayout = (FrameLayout) convertView.findViewById(R.id.img_layout);
        // The mobile number is stored in the view tag, so the shared listener reads the current
        // row's number when clicked.
        imglayout.setTag(obj.ydmobile);
        imglayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mob = (String)v.getTag();
                // A null or empty number does nothing instead of starting the dialer.
                if (!StringUtils.isEmpty(mob)) {
                    UIHelper.dial(v.getContext(), mob);
                }
            }
        });
        return convertView;
    }
}
