// Stand-in of the load-test engine's API: sets a feature's options up; nothing here needs them.
package com.ibm.rational.test.lt.kernel.data;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;

import java.util.Map;

public class FeatureOptionsDataAreaCreation extends KAction {

    public FeatureOptionsDataAreaCreation(IContainer parent, String feature, Map<?, ?> options) {
        super(parent, feature, null);
    }

    @Override
    public void execute() {
    }
}
