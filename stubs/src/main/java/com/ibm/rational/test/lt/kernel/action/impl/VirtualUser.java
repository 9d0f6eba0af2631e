// Stand-in of the load-test engine's API: one virtual user, which keeps its own cookie cache, and
// the control of the loop that it runs its actions in.
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.services.ILoopControl;

import java.util.HashMap;
import java.util.Map;

public class VirtualUser extends Container implements ILoopControl {

    private final Map<String, String> cookieCache = new HashMap<>();
    private volatile boolean loopBroken = false;

    public VirtualUser(IContainer parent) {
        super(parent, "Virtual User", null);
    }

    /**
     * Cookie name to value: put a cookie in, or read the cache back.
     */
    public Map<String, String> getCookieCache() {
        return cookieCache;
    }

    @Override
    public void breakLoop() {
        loopBroken = true;
    }

    public boolean isLoopBroken() {
        return loopBroken;
    }
}
