package test;

import com.ibm.rational.test.lt.datacorrelation.execution.action.VariableAction;
import com.ibm.rational.test.lt.datacorrelation.execution.harvest.DataCorrelationVar;
import com.ibm.rational.test.lt.datacorrelation.execution.harvest.DataVar;
import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDCCoreVar;
import com.ibm.rational.test.lt.datacorrelation.execution.harvest.IDataCorrelationVar;
import com.ibm.rational.test.lt.datacorrelation.execution.proto.ProtoAdapterHandler;
import com.ibm.rational.test.lt.execution.core.impl.LTTestScript;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.custom.ICustomCode2;
import com.ibm.rational.test.lt.kernel.services.RPTCustomCodeVPFailureEvent;

/**
 *   This class was generated from Snoop
 *   @generated "IBM Rational Performance Tester Execution Engine"
 */

public class Snoop_Test_A1DE78512E96EA60F168B43762373037 extends LTTestScript {

   //| --- protocol adapters declaration --- |//
   static ProtoAdapterHandler pa;
   static {
   	pa = new ProtoAdapterHandler();
   	pa.addPA("com.ibm.rational.test.lt.datacorrelation.execution.protocol.core.CoreProtoAdapter", "coreAdapter");
   }
   private   IDataCorrelationVar[] dcVars = DataCorrelationVar.getArrayDCVars(1);
   private   DataVar[] vars = new DataVar[4];

   public  Snoop_Test_A1DE78512E96EA60F168B43762373037(IContainer in_parent, String in_invocationId) {
      super(in_parent, "Snoop", in_invocationId, "A1DE78512E96EA60F168B43762373037");
   	 setArmEnabled(false);
   	 if(!isScheduleRun()){
   	 	setThinkMax(2000);
   	 }
      add(varAction_1(this));
      add(new CustomCode_1(this, dcVars[0]));
   }

   private VariableAction varAction_1(IContainer in_parent) {
      VariableAction va = new VariableAction(in_parent, "A1DE78512EA06051F168B43762373037");
      vars[0] = new DataVar("hostname", "snoophost.example", "TestDataArea", "IGNORE");
      va.add(vars[0]);
      vars[1] = new DataVar("url", "/snoop", "TestDataArea", "IGNORE");
      va.add(vars[1]);
      vars[2] = new DataVar("port", "9080", "TestDataArea", "IGNORE");
      va.add(vars[2]);
      vars[3] = new DataVar("connections", "1", "TestDataArea", "IGNORE");
      va.add(vars[3]);
      return va;
   }

   public class CustomCode_1 extends KAction {
      /* user defined variables*/
      private IDataCorrelationVar outVar;
      public 
      CustomCode_1(IContainer parent, IDataCorrelationVar outVar) {
         super(parent, "test.CCBlast", "A1DE78515A3684A0F168B43762373037");
      	 this.outVar = outVar;
      }

      public void execute() {
         IDCCoreVar[] inputVars = { 
             vars[0], vars[1], vars[2], vars[3]          };
         String [] inputs = new String[inputVars.length];
         for (int idx = 0; idx < inputVars.length; idx++) {
             if(inputVars[idx] != null) {
                 Object obj = inputVars[idx].getValue();
                 if (obj ==  null) {
                     inputs[idx] = null;
                 }
                 else {
                 inputs[idx] = obj.toString();
                 }
             }
             else {
                 inputs[idx] = "";
             }
         }
         // Create Instance of User Custom Code
         ICustomCode2 userCustom_1 = new CCBlast();
         String usrCustomRtn =  userCustom_1.exec(this, inputs);
         if (getNonPassingVPReported()) {
         	registerEvent(new RPTCustomCodeVPFailureEvent(), null);         }
         outVar.setValue(usrCustomRtn);
         outVar.setType("customCode");
         finish();
      }
   } // end class CustomCode_1
} // end class LTTestScript
