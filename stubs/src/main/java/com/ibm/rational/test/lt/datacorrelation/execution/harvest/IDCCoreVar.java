// Stand-in of the load-test engine's API: a variable that can be read.
package com.ibm.rational.test.lt.datacorrelation.execution.harvest;

public interface IDCCoreVar {
    String getValue();
}
