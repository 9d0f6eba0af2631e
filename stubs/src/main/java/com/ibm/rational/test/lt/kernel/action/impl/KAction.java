// Stand-in of the load-test engine's API: an action of a run, and its execution services.
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.services.ILoopControl;
import com.ibm.rational.test.lt.kernel.services.IStatisticsManager;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatTree;

public abstract class KAction implements ITestExecutionServices {

    private final IContainer parent;

    // Kept by the outermost action, the run, for every action in it.
    private final StatTree statTree;
    private volatile boolean stopRequested = false;

    public KAction(IContainer parent, String name, String id) {
        this.parent = parent;
        this.statTree = parent == null ? new StatTree() : null;
    }

    public abstract void execute();

    public void finish() {
    }

    public boolean getNonPassingVPReported() {
        return false;
    }

    public void registerEvent(Object event, Object data) {
    }

    /**
     * The nearest of this action and the actions that hold it that is of the given type, or null.
     */
    public <T> T find(Class<T> type) {
        for (KAction action = this; action != null; action = (KAction) action.parent) {
            if (type.isInstance(action)) { return type.cast(action); }
        }
        return null;
    }

    private KAction getRun() {
        return parent == null ? this : ((KAction) parent).getRun();
    }

    /**
     * The engine's part: asks the run that this action belongs to to stop.
     */
    public void requestStop() {
        getRun().stopRequested = true;
    }

    public boolean getStopRequested() {
        return getRun().stopRequested;
    }

    @Override
    public IStatisticsManager getStatisticsManager() {
        return () -> getRun().statTree;
    }

    @Override
    public ILoopControl getLoopControl() {
        return find(ILoopControl.class);
    }
}
