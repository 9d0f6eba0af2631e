package test;

import com.ibm.rational.test.lt.kernel.custom.ICustomCode2;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

import java.util.Random;

public class RandomStock_viewQuote implements ICustomCode2 {
	// returns a random stock symbol "s:<n>" with n below the given stock count
	static Random random = new Random();
	
	@Override
	public String exec(ITestExecutionServices tes, String[] strings) {
		String  num_stock = strings[0];

		// strings[0] must parse to a positive int. A count of 5 gives s:0 through s:4.
		return "s:" + random.nextInt(Integer.parseInt(num_stock));
	}
}
//class end
