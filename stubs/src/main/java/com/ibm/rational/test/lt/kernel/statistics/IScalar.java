// Stand-in of the load-test engine's API: a counter.
package com.ibm.rational.test.lt.kernel.statistics;

public interface IScalar {
    void increment();

    void increment(int num);
}
