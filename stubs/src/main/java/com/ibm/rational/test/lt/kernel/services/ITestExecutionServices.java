// Stand-in of the load-test engine's API: what custom code may ask of the engine.
package com.ibm.rational.test.lt.kernel.services;

public interface ITestExecutionServices {
    IStatisticsManager getStatisticsManager();

    ILoopControl getLoopControl();
}
