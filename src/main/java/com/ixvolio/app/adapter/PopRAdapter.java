/*
 * Binds a list of AgmBean items to rows that each hold a CheckBox labelled with pitmnam and tagged
 * with pitmid. It also keeps the host screen's check list in step. The host is held as
 * MngRouteGuid and/or RouteGuid depending on the context type. getView looks up a listed CheckBox
 * with the same pitmid: if it is a different object, the new box copies its checked state and
 * takes its place; if it is the same object, nothing changes. Unknown items are appended, so the
 * screen can read the selection from one CheckBox per item.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.AgmBean;
import com.ixvolio.app.ui.MngRouteGuid;
import com.ixvolio.app.ui.RouteGuid;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class PopRAdapter extends BaseAdapter {
    private int childResId;
    private int grpResId;
    private int resource;
    private List<AgmBean> list;
    private LayoutInflater mInflater;
    private MngRouteGuid dlg;
    private RouteGuid respdlg;

    public PopRAdapter(Context context, int resource,
                        List<AgmBean> list) {
        this.resource = resource;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Either type, both or neither may match; a null field skips that screen's check-list
        // sync.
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
        // Views are reused only for the same pitmid; a recycled view tagged with another id is
        // thrown away and a fresh one inflated.
        if (convertView == null
                || !list.get(position).pitmid.equals(convertView.findViewById(R.id.rb_y).getTag())) {
            convertView = mInflater.inflate(resource, null);
        }

        final AgmBean obj = list.get(position);

        // 图片
        SmartImageView view = (SmartImageView) convertView
                .findViewById(R.id.ctgimg);

         CheckBox grpnamtv = (CheckBox) convertView.findViewById(R.id.rb_y);
        // pitmid as tag is the key for both view reuse and check-list lookup.
        grpnamtv.setTag(obj.pitmid);
        grpnamtv.setText(obj.pitmnam);

        // flg is shared by both sync blocks, so a match found for dlg also suppresses the append
        // for respdlg.
        boolean flg = false;

        if (dlg != null) {
            for (int i = 0; i < dlg.getCheckLst().size(); i++) {
                // 已添加过的不再重复添加
                if (obj.pitmid.equals(dlg.getCheckLst().get(i).getTag())) {
                    // When the listed box is this same CheckBox, because the view was reused for
                    // the same id, the copy and set are skipped, since they would only write the
                    // box onto itself.
                    if (dlg.getCheckLst().get(i) != grpnamtv) {
                        grpnamtv.setChecked(((CheckBox) dlg.getCheckLst().get(i)).isChecked());
                        dlg.getCheckLst().set(i, grpnamtv);
                    }
                    flg = true;
                    break;
                }
            }
            if (!flg)
                dlg.getCheckLst().add(grpnamtv);
        }
        if (respdlg != null) {
            for (int i = 0; i < respdlg.getCheckLst().size(); i++) {
                // 已添加过的不再重复添加
                if (obj.pitmid.equals(respdlg.getCheckLst().get(i).getTag())) {
                    if (respdlg.getCheckLst().get(i) != grpnamtv) {
                        grpnamtv.setChecked(((CheckBox) respdlg.getCheckLst().get(i)).isChecked());
                        respdlg.getCheckLst().set(i, grpnamtv);
                    }
                    flg = true;
                    break;
                }
            }
            // The dedup check compares the current tag values of the CheckBoxes already in the
            // list. A view is only reused for the same id, so each entry stays bound to one id.
            if (!flg)
                respdlg.getCheckLst().add(grpnamtv);
        }

        return convertView;
    }

}
