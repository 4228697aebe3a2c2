/*
 * Contract for a displayable profile entry: an id, an avatar by URL or resource, an editable name,
 * a description and a click handler.
 */
package com.ixvolio.app.bean;

import android.content.Context;

public interface ProfileSummary {
    String getIdentify();

    String getAvatarUrl();

    int getAvatarRes();

    String getName();

    void setName(String name);

    String getDescription();

    void onClick(Context context);
}
