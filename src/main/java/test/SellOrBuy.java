/*
 * Picks a trade action from the holdings count in the first argument, returning DO_BUY or DO_SELL.
 */
package test;

import com.ibm.rational.test.lt.kernel.custom.ICustomCode2;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

import java.util.Random;

public class SellOrBuy implements ICustomCode2 {
	// decides between buying and selling based on the number of holdings
	static final Random rand = new Random();
	
	@Override
	public String exec(ITestExecutionServices tes, String[] strings) {
		int intNHoldings = 0;
		String strNHoldings = null;
		int nthFind = 0;
		String strHolding = null;
		
		strNHoldings = strings[0];
		intNHoldings = Integer.parseInt(strNHoldings);
		
		// A draw of 1 to 10 makes buying likelier with fewer holdings: 3 holdings buy only on 4 to
		// 10, a 70% chance, while 0 always buys and 10 or more always sell.
		nthFind = rand.nextInt(10) + 1;
		
		if (intNHoldings<nthFind) {
			strHolding = "DO_BUY";
		} else {
		    strHolding = "DO_SELL";
        }
		
		return strHolding;
	}

}
//class end
