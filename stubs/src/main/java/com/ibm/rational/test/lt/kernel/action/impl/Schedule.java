// Stand-in of the load-test engine's API: runs what was given to addInitially, then each user group.
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

import java.util.ArrayList;
import java.util.List;

public class Schedule extends Container {

    private final List<KAction> initially = new ArrayList<>();

    public Schedule(IContainer parent, String path, String id) {
        super(parent, path, id);
    }

    public void setThinkScheme(int thinkScheme) {
    }

    public void addInitially(KAction action) {
        initially.add(action);
    }

    public void addUserGroup(UserGroup group) {
        add(group);
    }

    @Override
    public void execute() {
        for (KAction action : initially) { action.execute(); }
        super.execute();
    }
}
