package com.ixvolio.app.presenter;

/**
 * The IM identity of the user logged in to team chat; Settings.logout clears it.
 */
public class UserInfo {

    /**
     * Created eagerly; one identity is shared by the whole app.
     */
    private static UserInfo instance = new UserInfo();

    private String id;

    public static UserInfo getInstance() {
        return instance;
    }

    public void setId(String id) {
        this.id = id;
    }
}
