// Stand-in of the load-test engine's API: the cookie cache of a virtual user.
package com.ibm.rational.test.lt.execution.http.util;

import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

public class CookieCacheUtil {

    /**
     * Empties the cookie cache of the virtual user that these services belong to.
     */
    public static void clearCookieCache(ITestExecutionServices tes) {
        ((KAction) tes).find(VirtualUser.class).getCookieCache().clear();
    }
}
