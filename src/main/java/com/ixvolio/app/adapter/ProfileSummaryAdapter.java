/*
 * Shows contacts or groups in a list, one ProfileSummary per row, with an avatar and a display
 * name. The avatar is chosen from the faceurl list given to the constructor. A null list means a
 * group head picture. An empty list means a default head picture. Otherwise the URL at the row's
 * position is shown in small size through Glide. A non-empty Nickname list supplies the name at
 * the same position, else the item's own name is used. Rows are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.ProfileSummary;
import com.ixvolio.app.common.ImageUtils;
import com.ixvolio.app.ui.ConnectionUI;
import com.ixvolio.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView中显示的是ProfileSummary类
 *
 */
public class ProfileSummaryAdapter extends ArrayAdapter<ProfileSummary> {

    private Context mContext;
    // item的布局资源id
    private int resourceId;
    /**
     * view and viewHolder are scratch fields overwritten on every getView call; they only hold the
     * row being built during that call.
     */
    private View view;
    private ViewHolder viewHolder;
    private ConnectionUI activity;
    private List<String> users = new ArrayList<String>();
    private List<String> NickName = new ArrayList<String>();
    private List<String> members = new ArrayList<String>();
    private List<String> huancun = new ArrayList<String>();
    private List<ProfileSummary> member = new ArrayList<ProfileSummary>();
    private String mingzi;
    private List<String> faceurl = new ArrayList<String>();
    private List<String> Nickname = new ArrayList<String>();
    /**
     * touxiang and name are also per-call scratch values, recomputed at the start of every
     * getView.
     */
    private String touxiang = "";
    private String name = "";


    /**
     * @param context
     * @param resource listview的item的资源文件名
     * @param objects  包含一条item的所有内容的实体类
     * @param faceurl  头像地址列表，为null时显示群头像
     * @param Nickname 显示名列表，为空时显示ProfileSummary的名字
     */
    public ProfileSummaryAdapter(Context context, int resource,
                                 List<ProfileSummary> objects, List<String> faceurl, List<String> Nickname) {
        super(context, resource, objects);
        resourceId = resource;
        mContext = context;
        // Both lists are indexed by the same position as objects, so when non-empty they need at
        // least as many entries as there are rows.
        this.faceurl = faceurl;
        this.NickName = Nickname;

        if (context instanceof ConnectionUI) {
            activity = (ConnectionUI) context;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProfileSummary data = getItem(position);
        // touxiang encodes the avatar choice: "1" for a null list, the URL at this position for a
        // non-empty list, "" for an empty one.
        if (faceurl == null) {
            touxiang = "1";
        } else if (faceurl != null && faceurl.size() > 0) {
            touxiang = faceurl.get(position);
        } else {
            touxiang = "";
        }
        // An empty or null name list leaves name as "", which later falls back to data.getName().
        if (NickName != null && NickName.size() > 0) {
            name = NickName.get(position);

        } else {
            name = "";
        }
        // A recycled view gets its name and avatar refreshed. The avatar is set in both branches, so
        // a reused row shows the current item's picture.
        if (convertView != null) {
            view = convertView;

            // The holder comes from the tag set when the view was first inflated, so findViewById
            // is not repeated on reuse.
            viewHolder = (ViewHolder) view.getTag();
            if ("1".equals(touxiang)) {
                // Going through Glide here also replaces any earlier Glide request on this
                // ImageView, so a URL still loading for the row's previous item does not land on
                // it later.
                Glide.with(mContext).load(R.drawable.head_group).into(viewHolder.avatar);
            } else if ("".equals(touxiang)) {
                Glide.with(mContext).load(R.drawable.head_other).into(viewHolder.avatar);
            } else {
                Glide.with(mContext).load(ImageUtils.getMinImageHttpUrl(touxiang)).into(viewHolder.avatar);
            }

            if ("".equals(name)) {
                viewHolder.name.setText(data.getName());

            } else {
                viewHolder.name.setText(name);

            }
        } else {
            // A fresh row gets a new holder, and the tag set below is what lets later calls take
            // the recycled branch.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.des = (TextView) view.findViewById(R.id.description);
            //群
            if ("1".equals(touxiang)) {
                viewHolder.avatar.setImageResource(R.drawable.head_group);
            } else if ("".equals(touxiang)) {
                viewHolder.avatar.setImageResource(R.drawable.head_other);
            } else {
                Glide.with(mContext).load(ImageUtils.getMinImageHttpUrl(touxiang)).into(viewHolder.avatar);
            }


            if ("".equals(name)) {
                viewHolder.name.setText(data.getName());

            } else {
                viewHolder.name.setText(name);


            }
            view.setTag(viewHolder);

        }


        return view;
    }

    /**
     * Caches the row's child views; all three are looked up once when the row is inflated.
     */
    public class ViewHolder {
        public TextView name;
        public TextView des;
        public ImageView avatar;
    }

}
