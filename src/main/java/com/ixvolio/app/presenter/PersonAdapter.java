/*
 * Binds a list of Person rows to a ListView, inflating the given row layout and filling its name
 * text and its avatar. Each row either loads a reduced-size image through Glide or falls back to a
 * bundled head drawable.
 */
package com.ixvolio.app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvolio.app.R;
import com.ixvolio.app.common.ImageUtils;

import java.util.List;

/**
 * Rows of group members: avatar and name.
 */
public class PersonAdapter extends BaseAdapter {

    /**
     * The caller's list is used directly; after changing it, call notifyDataSetChanged.
     */
    private final List<Person> persons;
    private final Context context;
    /**
     * Row layout id; it must contain the views R.id.name and R.id.avatar.
     */
    private final int resource;

    public PersonAdapter(List<Person> persons, Context context, int resource) {
        this.persons = persons;
        this.context = context;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates only when there is none.
        if (convertView == null) {
            // False for attachToRoot: the ListView attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        Person person = persons.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(person.getName());
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        // Every branch sets the image, so a recycled row never keeps the previous person's avatar.
        if (TextUtils.isEmpty(person.getHeaurl())) {
            avatar.setImageResource(R.drawable.head_other);
        } else {
            // The path first goes through ImageUtils.getMinImageHttpUrl, then Glide loads the
            // result into the ImageView.
            Glide.with(context).load(ImageUtils.getMinImageHttpUrl(person.getHeaurl())).into(avatar);
        }
        return convertView;
    }
}
