// Stand-in of the load-test engine's API: one virtual user, which keeps its own cookie cache.
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

import java.util.HashMap;
import java.util.Map;

public class VirtualUser extends Container {

    private final Map<String, String> cookieCache = new HashMap<>();

    public VirtualUser(IContainer parent) {
        super(parent, "Virtual User", null);
    }

    /**
     * Cookie name to value: put a cookie in, or read the cache back.
     */
    public Map<String, String> getCookieCache() {
        return cookieCache;
    }
}
