/*
 * Fills delivery list rows with a customer's door photo, shortened name and address, a user's
 * name, the product quantity in boxes and the amount in yuan. getView reuses the recycled row,
 * reads the DelOrderSum at the position and sets a click listener. The listener asks the hosting
 * DeliveryMgr to show that order by its number. The constructor's context must be a DeliveryMgr.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.DelOrderSum;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.ui.DeliveryMgr;
import com.loopj.android.image.SmartImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 送货管理列表的Adapater
 *
 */
public class HADDeliAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<DelOrderSum> list;
    private int resource;
    private DeliveryMgr dmui = null;
    /**
     * Two fixed decimals: an amount of 12.5 shows as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public HADDeliAdapter(Context context, int resource, List<DelOrderSum> list) {

        this.resource = resource;
        this.list = list;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Throws ClassCastException unless the context is a DeliveryMgr.
        dmui = (DeliveryMgr) context;
    }

    @Override
    public int getCount() {

        // A null list is shown as an empty list.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        View mView = convertView;

        if (convertView == null) {
            mView = mInflater.inflate(resource, null);
        }
        final DelOrderSum obj = list.get(position);

        SmartImageView doorimg = (SmartImageView) mView.findViewById(R.id.doorimg);
        TextView custnamtv = (TextView) mView.findViewById(R.id.custnamtv);
        TextView addrtv = (TextView) mView.findViewById(R.id.addrtv);
        TextView ydtv = (TextView) mView.findViewById(R.id.ydtv);
        TextView dqtytv = (TextView) mView.findViewById(R.id.dqtytv);
        TextView damttv = (TextView) mView.findViewById(R.id.damttv);
        // Show the loading drawable while fetching the reduced-size door photo and fall back to
        // the doorhead drawable if loading fails.
        doorimg.setImageUrl(ImageUtils.getMinImageHttpUrl(obj.custpic), R.drawable.doorhead, R.drawable.photo100_loading);
        String custnam = obj.custnam;
        // A name longer than 8 characters keeps only its last 8 behind an ellipsis: "ABCDEFGHIJ"
        // becomes "...CDEFGHIJ"; custnam must be non-null here.
        if (custnam.length() > 8) {
            custnam = "..." + custnam.substring(custnam.length() - 8);
        }
        custnamtv.setText(custnam);
        String addr = obj.address;
        // The address is shortened the same way and must also be non-null.
        if (addr.length() > 8) {
            addr = "..." + addr.substring(addr.length() - 8);
        }
        addrtv.setText(addr);
        ydtv.setText(obj.usrnam);
        dqtytv.setText(PubUtil.getProdQty(obj.qty, obj.bqty) + "箱");
        damttv.setText(df.format(obj.amt) + "元");

        // The listener is replaced on every bind, so a recycled row opens the order it currently
        // shows.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dmui.showOrderInfo(obj.ordno);
            }
        });

        return mView;
    }
}
