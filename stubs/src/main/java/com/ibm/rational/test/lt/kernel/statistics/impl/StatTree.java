// Stand-in of the load-test engine's API: a stat and its children, made on first use; it keeps the
// count and the sum of what was submitted or added to it, and is safe across threads.
package com.ibm.rational.test.lt.kernel.statistics.impl;

import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;

import java.io.PrintStream;
import java.util.Map;
import java.util.TreeMap;

public class StatTree implements IStatTree, IStat, IScalar {

    private final Map<String, StatTree> children = new TreeMap<>();
    private long count = 0;
    private long sum = 0;

    @Override
    public synchronized IStatTree getStat(String name, StatType type) {
        return children.computeIfAbsent(name, n -> new StatTree());
    }

    @Override
    public synchronized void submitDataPoint(long value) {
        count++;
        sum += value;
    }

    @Override
    public void increment() {
        increment(1);
    }

    @Override
    public void increment(int num) {
        submitDataPoint(num);
    }

    public synchronized long getCount() {
        return count;
    }

    public synchronized long getSum() {
        return sum;
    }

    /**
     * Prints one line a stat below this one: its path and its figures.
     */
    public synchronized void print(String path, PrintStream out) {
        for (Map.Entry<String, StatTree> child : children.entrySet()) {
            String childPath = path + child.getKey();
            out.println(childPath + " count=" + child.getValue().getCount() + " sum=" + child.getValue().getSum());
            child.getValue().print(childPath + "/", out);
        }
    }
}
