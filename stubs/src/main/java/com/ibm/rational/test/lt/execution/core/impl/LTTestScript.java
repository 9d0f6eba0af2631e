// Stand-in of the load-test engine's API: a test, which runs its actions in order.
package com.ibm.rational.test.lt.execution.core.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.Container;
import com.ibm.rational.test.lt.kernel.action.impl.Schedule;

public class LTTestScript extends Container {

    public LTTestScript(IContainer parent, String name, String invocationId, String testId) {
        super(parent, name, invocationId);
    }

    public void setArmEnabled(boolean enabled) {
    }

    public void setRtbEnabled(boolean enabled) {
    }

    /**
     * True only when the test runs inside a schedule.
     */
    public boolean isScheduleRun() {
        return find(Schedule.class) != null;
    }
}
