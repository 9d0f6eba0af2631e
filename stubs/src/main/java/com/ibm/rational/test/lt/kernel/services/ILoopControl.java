// Stand-in of the load-test engine's API: the loop that encloses an action.
package com.ibm.rational.test.lt.kernel.services;

public interface ILoopControl {
    void breakLoop();
}
