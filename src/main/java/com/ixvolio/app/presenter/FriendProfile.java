/*
 * Wraps a TIMUserProfile as a ProfileSummary for contact lists, with a fixed local drawable as its
 * avatar resource and an empty description.
 */
package com.ixvolio.app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.ProfileSummary;
import com.ixvolio.app.ui.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMUserProfile;

/**
 * A contact; a click opens the one-to-one chat.
 */
public class FriendProfile implements ProfileSummary {

    private final TIMUserProfile profile;
    private String name;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public String getIdentify() {
        return profile.getIdentifier();
    }

    @Override
    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.head_other;
    }

    @Override
    public String getName() {
        // Name order is a name set with setName, then the remark, then the nickname, then the
        // identifier. When remark and nickname are both empty, the identifier is shown.
        if (name != null) {
            return name;
        }
        if (!TextUtils.isEmpty(profile.getRemark())) {
            return profile.getRemark();
        }
        return TextUtils.isEmpty(profile.getNickName()) ? profile.getIdentifier() : profile.getNickName();
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public void onClick(Context context) {
        // A click opens a one-to-one (C2C) chat with this contact's identifier.
        ChatActivity.navToChat(context, getIdentify(), TIMConversationType.C2C, "");
    }
}
