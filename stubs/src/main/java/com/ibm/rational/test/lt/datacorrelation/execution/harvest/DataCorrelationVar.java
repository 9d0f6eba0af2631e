// Stand-in of the load-test engine's API: a variable that keeps what it is given.
package com.ibm.rational.test.lt.datacorrelation.execution.harvest;

public class DataCorrelationVar implements IDataCorrelationVar {

    private volatile String value = null;

    public static IDataCorrelationVar[] getArrayDCVars(int count) {
        IDataCorrelationVar[] vars = new IDataCorrelationVar[count];
        for (int i = 0; i < count; ++i) { vars[i] = new DataCorrelationVar(); }
        return vars;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void setType(String type) {
    }
}
