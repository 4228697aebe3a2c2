/*
 * Shows a horizontal strip of group members in a RecyclerView, one MemberBean per cell with an
 * image and a name. A member whose type is "add" is drawn as an add button. Tapping it asks the
 * host screen to open group selection. Tapping any other member asks the host to remove that
 * member. The host is GnFormActivity or FlowFormActivity, taken from the context. GnFormActivity
 * is tried first on each click.
 */
package com.ixvolio.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.MemberBean;
import com.ixvolio.app.ui.FlowFormActivity;
import com.ixvolio.app.ui.GnFormActivity;

import java.util.List;

public class QunzuAdapter extends RecyclerView.Adapter<QunzuAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<MemberBean> mDatas;
    private GnFormActivity mActiviy;
    private FlowFormActivity mFActivity;

    public QunzuAdapter(Context context, List<MemberBean> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        // A context of neither type leaves both fields null, and clicks then do nothing.
        if (context instanceof GnFormActivity) {
            mActiviy = (GnFormActivity) context;
        }
        if (context instanceof FlowFormActivity) {
            mFActivity = (FlowFormActivity) context;
        }
    }

    @Override
    public int getItemCount() {
        // mDatas is read without a null check, so the list passed in must not be null.
        return mDatas.size();
    }

    @Override
    public QunzuAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflating against the parent with attachToRoot false gives the cell its layout params
        // while leaving the RecyclerView to attach it.
        View view = mInflater.inflate(R.layout.headandnam, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // The holder's views are filled here rather than in its constructor, so every holder is
        // created through this method.
        viewHolder.mImg = (ImageView) view
                .findViewById(R.id.img_01);

        viewHolder.mTxt = (TextView) view
                .findViewById(R.id.leadname_tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(QunzuAdapter.ViewHolder viewHolder, final int position) {
        // The listener is set in both branches on every bind, so a recycled holder never keeps the
        // other branch's click action.
        if ("add".equals(mDatas.get(position).type)) {
            viewHolder.mImg
                    .setImageResource(R.drawable.addtouxiang);
            viewHolder.mTxt.setText("添加群组");
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mActiviy != null) {
                        mActiviy.ShowMyQunzu();
                    } else if (mFActivity != null) {
                        mFActivity.ShowMyQunzu();
                    }
                }

            });
        } else {
            viewHolder.mImg
                    .setImageResource(R.drawable.head_other);
            String name = mDatas.get(position).name;
            // Names longer than 4 characters are cut to 4 plus "...", e.g. "ABCDEF" shows as
            // "ABCD..."; a null name is shown as is.
            if (name != null && name.length() > 4) {
                name = name.substring(0, 4) + "...";
            }
            viewHolder.mTxt.setText(name);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mActiviy != null) {
                        // The member is read from mDatas at click time using the position captured
                        // at bind time.
                        mActiviy.RemoveQMember(mDatas.get(position));
                    } else if (mFActivity != null) {
                        mFActivity.RemoveQMember(mDatas.get(position));
                    }
                }

            });
        }
    }

    /**
     * The fields are package-visible and set by onCreateViewHolder; the constructor only passes
     * the item view to RecyclerView.ViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;

        public ViewHolder(View view) {
            super(view);
        }

    }

}
