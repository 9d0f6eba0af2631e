// Stand-in of the load-test engine's API: the event a failed verification point of custom code registers.
package com.ibm.rational.test.lt.kernel.services;

public class RPTCustomCodeVPFailureEvent {
}
