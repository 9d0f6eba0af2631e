// Stand-in of the load-test engine's API: a stat that data points are submitted to.
package com.ibm.rational.test.lt.kernel.statistics;

public interface IStat {
    void submitDataPoint(long value);
}
