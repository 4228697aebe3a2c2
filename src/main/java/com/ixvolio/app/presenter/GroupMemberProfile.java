/*
 * Wraps one group member from the IM SDK as a ProfileSummary row. Only the member's user id is
 * taken from the SDK record; until setName is called, that id also serves as the display name. A
 * click opens a one-to-one chat with that user.
 */
package com.ixvolio.app.presenter;

import android.content.Context;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.ProfileSummary;
import com.ixvolio.app.ui.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupMemberInfo;

/**
 * A member of a group; a click opens the one-to-one chat with that member.
 */
public class GroupMemberProfile implements ProfileSummary {

    private final String user;
    private String name;

    public GroupMemberProfile(TIMGroupMemberInfo info) {
        this.user = info.getUser();
        // The name starts out equal to the user id, so a row has text even if setName is never
        // called.
        this.name = info.getUser();
    }

    @Override
    public String getIdentify() {
        return user;
    }

    @Override
    public String getAvatarUrl() {
        // No URL; rows use the head_other drawable instead.
        return null;
    }

    @Override
    public int getAvatarRes() {
        return R.drawable.head_other;
    }

    @Override
    public String getName() {
        return name;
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
        // C2C with the user id as peer, with an empty flag so nothing is sent when the chat opens.
        ChatActivity.navToChat(context, user, TIMConversationType.C2C, "");
    }
}
