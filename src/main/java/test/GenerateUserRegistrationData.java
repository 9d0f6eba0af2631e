/*
 * Builds a form-encoded registration body from random numbers, the current time and a user count
 * given as the first argument, and returns it for the test to send.
 */
package test;

import com.ibm.rational.test.lt.kernel.custom.ICustomCode2;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;

import java.util.Date;
import java.util.Random;

public class GenerateUserRegistrationData implements ICustomCode2 {
	// generate random registration values and return them as form-encoded data
	static Random random = new Random();
	static Random random2 = new Random();
	private Date date = null;
	
	@Override
	public String exec(ITestExecutionServices tes, String[] strings) {

		// The first argument must hold a positive integer: a missing argument or a non-number
		// throws, and so does zero or less, through nextInt.
		String  num_users = strings[0];
		int num_u = Integer.parseInt(num_users);
		 
		// Create a Date object
		date = new Date();
	    String stNoSpaceDate = "";
	    stNoSpaceDate      = Long.toString(date.getTime());
 
	    
		String name = "first:" +String.valueOf((random.nextInt(999))+ "last:" +String.valueOf(random.nextInt(4999)));
		String add = String.valueOf(random.nextInt(4999))+"mystreet";
		// With a user count of 100, draws 42 and 17 and a time of 1000 give ru:42:100017; ids can
		// still repeat.
		String uid = "ru:" +random.nextInt(num_u) + ":" +stNoSpaceDate+ String.valueOf(random.nextInt(99));
		String email = uid+"@"+String.valueOf(random.nextInt(99))+".com";
		String RegisterData = "Full+Name=" +name+ 
				              "&snail+mail=" +add
				              + "&email=" +email
				              + "&user+id=" +uid
				              + "&passwd=yyy"
				              + "&confirm+passwd=yyy"
				              + "&money=1000000"
				              + "&Credit+Card+Number=123-fake-ccnum-456"
				              + "&action=register";
		
		return RegisterData;
	}
}
//class end
