// Stand-in of the load-test engine's API: gives each added variable its initial value.
package com.ibm.rational.test.lt.datacorrelation.execution.action;

import com.ibm.rational.test.lt.datacorrelation.execution.harvest.DataVar;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps variables in the order added, and executing sets each to its initial value.
 */
public class VariableAction extends KAction {

    private final List<DataVar> vars = new ArrayList<>();

    public VariableAction(IContainer parent, String id) {
        super(parent, "Variables", id);
    }

    public void add(DataVar var) {
        vars.add(var);
    }

    @Override
    public void execute() {
        for (DataVar var : vars) { var.initialize(); }
    }
}
