/*
 * A mutable holder for one member row: an id, a display name, and heaurl, an avatar path that
 * PersonAdapter loads.
 */
package com.ixvolio.app.presenter;

/**
 * A group member as ShareMemberActivity lists it.
 */
public class Person {

    private String id;
    private String name;
    /**
     * It may be empty or null; PersonAdapter then shows the default head.
     */
    private String heaurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeaurl() {
        return heaurl;
    }

    public void setHeaurl(String heaurl) {
        this.heaurl = heaurl;
    }
}
