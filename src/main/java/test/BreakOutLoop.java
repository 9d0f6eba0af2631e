/*
 * Custom code that ends the enclosing loop of the running test and returns no value.
 */
package test;

import com.ibm.rational.test.lt.kernel.custom.ICustomCode2;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

public class BreakOutLoop implements ICustomCode2 {

    @Override
    public String exec(ITestExecutionServices tes, String[] args) {

        tes.getLoopControl().breakLoop();
        
        return null;
    }
}
