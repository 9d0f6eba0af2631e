// Stand-in of the load-test engine's API: a test variable with an initial value.
package com.ibm.rational.test.lt.datacorrelation.execution.harvest;

public class DataVar extends DataCorrelationVar {

    private final String initialValue;

    public DataVar(String name, String initialValue, String dataArea, String policy) {
        this.initialValue = initialValue;
    }

    public void initialize() {
        setValue(initialValue);
    }
}
