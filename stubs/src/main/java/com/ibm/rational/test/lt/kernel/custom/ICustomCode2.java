// Stand-in of the load-test engine's API: custom code that an action runs with its execution services.
package com.ibm.rational.test.lt.kernel.custom;

import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

public interface ICustomCode2 {
    String exec(ITestExecutionServices tes, String[] args);
}
