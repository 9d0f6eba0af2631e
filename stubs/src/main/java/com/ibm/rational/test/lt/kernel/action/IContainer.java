// Stand-in of the load-test engine's API: an action that holds other actions.
package com.ibm.rational.test.lt.kernel.action;

public interface IContainer {
}
