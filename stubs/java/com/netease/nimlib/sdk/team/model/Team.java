/* Stand-in for the NetEase NIM SDK (not served): a chat team (group) kept on this machine. */
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Team implements Serializable {

    private final String id;
    private final String name;
    private final String icon;
    private final List<String> members = new ArrayList<>();

    public Team(String id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /** accounts of the members, in the order they joined */
    public List<String> getMembers() {
        return members;
    }

    public int getMemberCount() {
        return members.size();
    }
}
