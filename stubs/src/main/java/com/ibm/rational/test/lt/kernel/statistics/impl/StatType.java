// Stand-in of the load-test engine's API: the kinds of stat.
package com.ibm.rational.test.lt.kernel.statistics.impl;

public enum StatType {
    STRUCTURE, RANGE, RATE, SCALAR, STATIC
}
