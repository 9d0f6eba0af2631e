package test;

import com.ibm.rational.test.lt.execution.protocol.impl.HTTPUserComplete;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.Container;
import com.ibm.rational.test.lt.kernel.action.impl.Schedule;
import com.ibm.rational.test.lt.kernel.action.impl.UserGroup;
import com.ibm.rational.test.lt.kernel.data.FeatureOptionsDataAreaCreation;

import java.util.HashMap;

/**
 *   This class was generated from Schedule Snoop
 *   @generated "IBM Rational Performance Tester Execution Engine"
 */

public class Schedule_Snoop_Schedule_A1DF576F37EEAFA0D60FB53464666530 extends Schedule {

   public  Schedule_Snoop_Schedule_A1DF576F37EEAFA0D60FB53464666530(IContainer in_parent, String path) {
      super(in_parent, path, "A1DF576F37EEAFA0D60FB53464666530");
   	 setThinkMax(0);
   	 setThinkScheme(0);
   }

   /**
    * Setup schedule data, executed before main tree.
    */
   public void execute() {
      HashMap http_hm = new HashMap();
      addInitially(new FeatureOptionsDataAreaCreation(this, "com.ibm.rational.test.lt.feature.http", http_hm));
      addUserGroup(new UserGroup_1(this));
      super.execute();
   }

   public class UserGroup_1 extends UserGroup {

      public  UserGroup_1(IContainer in_parent) {
         super(in_parent, "User Group 1", "A1DF576F380DA950D60FB53464666530");
         setNumUsers(100D ); 
      }

      public IContainer createTesterWorkload(IContainer parent) {
         return scenario_1(parent);
      }

      private Container scenario_1(IContainer parent) {
         Container scenario = new Container(parent, "Default Scenario", "A1DF576F380FF346D60FB53464666530") {

            public void reportStopMessage() {
               
            }
            public void reportForcedStopMessage() {
               
            }

            public void execute() {
               add(new Snoop_Test_A1DE78512E96EA60F168B43762373037(this, "A1DF576F46D08020D60FB53464666530") {
               	public void execute() {
               		setRtbEnabled(false);
               		super.execute();
               	}
               });
               add(new HTTPUserComplete(this));
               super.execute();
            }
         };
         return scenario;
      }
   }
}
