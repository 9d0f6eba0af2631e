/*
 * Returns a random stock quantity as a decimal string for the test to use.
 */
package test;

import com.ibm.rational.test.lt.kernel.custom.ICustomCode2;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

import java.util.Random;

public class RandomNumberStocksToBuy implements ICustomCode2 {
	// returns a random quantity between 1 and 200
	static Random random = new Random(); 
	@Override
	public String exec(ITestExecutionServices tes, String[] strings) {
		// nextInt(200) gives 0 to 199, so adding 1 yields 1 to 200.
		int rand = 1 + random.nextInt(200);
		return String.valueOf(rand);
	}
}
//class end
