/*
 * Binds a list of OrgMsgGroup entries to rows that each hold a CheckBox labelled with the group
 * name and tagged with its grpcod. It also keeps a check list on the host screen in step with the
 * rows. The context is optionally held as a MngRouteGuid and as a RouteGuid. getView registers
 * each row's CheckBox in the check list of whichever screen is set: a CheckBox with the same
 * grpcod tag is replaced by the new one, which first takes over its checked state; otherwise the
 * new one is appended. The host screen can then read one current CheckBox per group from its list.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.group.OrgMsgGroup;
import com.ixvolio.app.ui.MngRouteGuid;
import com.ixvolio.app.ui.RouteGuid;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class PopAdapter extends BaseAdapter {
    private int childResId;
    private int grpResId;
    private int resource;
    private List<OrgMsgGroup> list;
    private LayoutInflater mInflater;
    private MngRouteGuid dlg;
    private RouteGuid respdlg = null;

    public PopAdapter(Context context, int resource, List<OrgMsgGroup> list) {
        this.resource = resource;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Either cast, both or neither may apply; each null field skips its check-list sync in
        // getView.
        if (context instanceof MngRouteGuid) {
            dlg = (MngRouteGuid) context;
        }
        if (context instanceof RouteGuid) {
            respdlg = (RouteGuid) context;
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if its CheckBox tag equals this row's grpcod; e.g. a view
        // tagged "A" offered for a row with grpcod "B" is discarded and a fresh one inflated.
        if (convertView == null || !list.get(position).grpcod.equals(
                convertView.findViewById(R.id.rb_y).getTag())) {
            convertView = mInflater.inflate(resource, null);

        }
        final OrgMsgGroup obj = list.get(position);

        SmartImageView view = (SmartImageView) convertView
                .findViewById(R.id.ctgimg);

        CheckBox grpnamtv = (CheckBox) convertView.findViewById(R.id.rb_y);
        // The tag does two jobs: it matches recycled views above and matches check-list entries
        // below.
        grpnamtv.setTag(obj.grpcod);

        grpnamtv.setText(obj.grpnam);

        // flg is set in the MngRouteGuid block and not reset before the RouteGuid block, so a
        // match in the first block also stops the append in the second.
        boolean flg = false;

        if (dlg != null) {
            for (int i = 0; i < dlg.getCheckLst().size(); i++) {
                // 已添加过的不再重复添加
                if (obj.grpcod.equals(dlg.getCheckLst().get(i).getTag())) {
                    // The checked state is copied from the listed box before it is replaced, so
                    // the selection survives the row being rebuilt with a new CheckBox.
                    grpnamtv.setChecked(((CheckBox) dlg.getCheckLst().get(i)).isChecked());
                    dlg.getCheckLst().set(i, grpnamtv);
                    flg = true;
                    break;
                }
            }
            if (!flg) {
                dlg.getCheckLst().add(grpnamtv);
            }
        }

        if (respdlg != null) {
            for (int i = 0; i < respdlg.getCheckLst().size(); i++) {
                // 已添加过的不再重复添加
                if (obj.grpcod.equals(respdlg.getCheckLst().get(i).getTag())) {
                    grpnamtv.setChecked(((CheckBox) respdlg.getCheckLst().get(i)).isChecked());
                    respdlg.getCheckLst().set(i, grpnamtv);
                    flg = true;
                    break;
                }
            }

            if (!flg) {
                respdlg.getCheckLst().add(grpnamtv);
            }

        }
        return convertView;
    }
}
