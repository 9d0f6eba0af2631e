// Stand-in of the load-test engine's API: an action that runs its children in the order added.
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;

import java.util.ArrayList;
import java.util.List;

public class Container extends KAction implements IContainer {

    private final List<KAction> children = new ArrayList<>();

    public Container(IContainer parent, String name, String id) {
        super(parent, name, id);
    }

    public void add(KAction child) {
        children.add(child);
    }

    public void setThinkMax(int thinkMax) {
    }

    @Override
    public void execute() {
        for (KAction child : children) { child.execute(); }
    }
}
