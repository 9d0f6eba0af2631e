// Stand-in of the load-test engine's API: ends a virtual user's HTTP work; nothing here needs it.
package com.ibm.rational.test.lt.execution.protocol.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;

public class HTTPUserComplete extends KAction {

    public HTTPUserComplete(IContainer parent) {
        super(parent, "HTTP User Complete", null);
    }

    @Override
    public void execute() {
    }
}
