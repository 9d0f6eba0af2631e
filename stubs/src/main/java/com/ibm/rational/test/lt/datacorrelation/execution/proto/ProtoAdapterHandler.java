// Stand-in of the load-test engine's API: registers protocol adapters; nothing here needs them.
package com.ibm.rational.test.lt.datacorrelation.execution.proto;

public class ProtoAdapterHandler {

    public void addPA(String adapterClass, String name) {
    }
}
