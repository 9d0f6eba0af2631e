// Stand-in of the load-test engine's API: hands out the run's stat tree.
package com.ibm.rational.test.lt.kernel.services;

import com.ibm.rational.test.lt.kernel.statistics.IStatTree;

public interface IStatisticsManager {
    IStatTree getStatTree();
}
