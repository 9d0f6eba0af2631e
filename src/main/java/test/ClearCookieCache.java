/*
 * Custom code that clears the running test's HTTP cookie cache and returns nothing.
 */
package test;

import com.ibm.rational.test.lt.execution.http.util.CookieCacheUtil;
import com.ibm.rational.test.lt.kernel.custom.ICustomCode2;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

public class ClearCookieCache implements ICustomCode2 {

	public ClearCookieCache() {
		super();
	}

	@Override
	public String exec(ITestExecutionServices tes, String[] strings) {
		CookieCacheUtil.clearCookieCache(tes);
		// A null return passes no value back to the test.
		return null;
	}

}
