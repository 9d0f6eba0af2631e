// Stand-in of the load-test engine's API: a variable that can be set.
package com.ibm.rational.test.lt.datacorrelation.execution.harvest;

public interface IDataCorrelationVar extends IDCCoreVar {
    void setValue(String value);

    void setType(String type);
}
