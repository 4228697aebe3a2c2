/*
 * Keeps one shared, in-memory copy of the IM groups the user belongs to, and answers lookups by
 * group id or by group type from it. refresh asks the IM SDK for the list and swaps in a new copy
 * only when the callback succeeds, so every read sees the list from the last completed load.
 * getGroupListByType starts such a reload and then filters the current copy at once, so its result
 * reflects the previous load while the new one serves later calls.
 */
package com.ixvolio.app.presenter;

import android.content.Context;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.ProfileSummary;
import com.ixvolio.app.ui.ChatActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The IM groups the user belongs to, as the group pickers and the contact list show them. The
 * list is reloaded on each read and whenever GroupEvent reports a group it did not know.
 */
public class GroupInfo implements Observer {

    /**
     * Created eagerly; every screen that calls getInstance shares this one list.
     */
    private static GroupInfo instance = new GroupInfo();

    /**
     * Always replaced as a whole and never changed in place, so a loop already walking the old
     * list keeps a list that does not change under it.
     */
    private List<TIMGroupBaseInfo> groups = new ArrayList<TIMGroupBaseInfo>();

    public static GroupInfo getInstance() {
        return instance;
    }

    public void refresh() {
        // Returns at once; groups changes only later, when onSuccess runs.
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            // On failure the previous list stays in place.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> list) {
                // Copies into a list owned here, so the SDK's list object is not kept.
                groups = new ArrayList<TIMGroupBaseInfo>(list);
            }
        });
    }

    /**
     * A linear scan by group id; an id that is not in the list, null included, gives false.
     */
    public boolean isInGroup(String id) {
        for (TIMGroupBaseInfo info : groups) {
            if (info.getGroupId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Groups of one type ("Public", "Private", ...). */
    public List<ProfileSummary> getGroupListByType(String type) {
        // The reload finishes later, so the loop below filters the list as it stood before this
        // call.
        refresh();
        List<ProfileSummary> result = new ArrayList<ProfileSummary>();
        for (TIMGroupBaseInfo info : groups) {
            // Calling equals on the argument means a group whose type is null never matches.
            if (type.equals(info.getGroupType())) {
                // Each matching group becomes a Group row carrying its id and name.
                result.add(new Group(info.getGroupId(), info.getGroupName()));
            }
        }
        return result;
    }

    public String getGroupName(String id) {
        for (TIMGroupBaseInfo info : groups) {
            if (info.getGroupId().equals(id)) {
                return info.getGroupName();
            }
        }
        // An empty result lets callers fall back to the raw id, as the ChatActivity title and the
        // ConversationUI rows do.
        return "";
    }

    /** "Public", "Private", ... ; "" for a group the user is not in. */
    public String getGroupType(String id) {
        for (TIMGroupBaseInfo info : groups) {
            if (info.getGroupId().equals(id)) {
                return info.getGroupType();
            }
        }
        return "";
    }

    /**
     * Lookups find nothing until the next successful refresh.
     */
    public void clear() {
        groups = new ArrayList<TIMGroupBaseInfo>();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Reloads on every notification; the data argument is ignored.
        refresh();
    }

    /** One group in a list; a click opens its chat. */
    public static class Group implements ProfileSummary {
        /**
         * The group id; it is also the conversation peer passed to ChatActivity.
         */
        private final String id;
        private String name;

        public Group(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String getIdentify() {
            return id;
        }

        @Override
        public String getAvatarUrl() {
            // No URL, so rows fall back to the head_group drawable from getAvatarRes.
            return null;
        }

        @Override
        public int getAvatarRes() {
            return R.drawable.head_group;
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
            // The empty flag means ChatActivity sends nothing when it opens.
            ChatActivity.navToChat(context, id, TIMConversationType.Group, "");
        }
    }
}
