// Stand-in of the load-test engine's API: runs its virtual users at once, each on its own thread.
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

import java.util.ArrayList;
import java.util.List;

public abstract class UserGroup extends Container {

    private double numUsers = 1;

    public UserGroup(IContainer parent, String name, String id) {
        super(parent, name, id);
    }

    public void setNumUsers(double numUsers) {
        this.numUsers = numUsers;
    }

    public abstract IContainer createTesterWorkload(IContainer parent);

    /**
     * Returns when all virtual users have ended.
     */
    @Override
    public void execute() {
        List<Thread> users = new ArrayList<>();
        for (int i = 0; i < numUsers; ++i) {
            VirtualUser user = new VirtualUser(this);
            user.add((KAction) createTesterWorkload(user));
            Thread thread = new Thread(user::execute, "Virtual User " + i);
            thread.start();
            users.add(thread);
        }
        try {
            for (Thread thread : users) { thread.join(); }
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
    }
}
