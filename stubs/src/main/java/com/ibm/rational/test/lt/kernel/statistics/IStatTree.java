// Stand-in of the load-test engine's API: a node of the stat tree.
package com.ibm.rational.test.lt.kernel.statistics;

import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

public interface IStatTree {
    IStatTree getStat(String name, StatType type);
}
