package com.elbelio.software.ejb.porting1_3_1.ejb.ejbql;

import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * What the container needs to run the SQL of one EJB QL query, gathered by visiting its tree
 * (EjbQLDriver.getRuntimeInfo): the method it belongs to, the numbers of the method parameters
 * (counted from 1, as ?1, ?2 ...) in the order of the SQL's '?' marks, and what the query selects
 * (the bean whose primary key columns it returns, or the CMP field whose column it returns, and
 * whether duplicates are dropped).
 */
public class RuntimeInfoVisitor {

    private Method method;
    private EjbCMPEntityDescriptor selectedBean;
    private String selectedField;
    private boolean distinct;
    private final Vector parameterIndexes = new Vector();

    /**
     * A later call replaces all four values but leaves the parameter list as it is.
     */
    void visitQuery(EjbQLDriver.Query query) {
        method = query.getMethod();
        selectedBean = query.getSelectedBean();
        selectedField = query.getSelectedField();
        distinct = query.isDistinct();
    }

    void visitInputParameter(int number) {
        // Each call appends one entry, so a parameter used twice, as ?1 in two places, is listed
        // twice, and the order of calls must follow the '?' marks.
        parameterIndexes.addElement(new Integer(number));
    }

    public Method getMethod() {
        return method;
    }

    /**
     * The parameter numbers (from 1) in the order of the '?' marks of the SQL.
     */
    public Vector getParameterIndexes() {
        // This is the live list, not a copy, so changes made by a caller show up here.
        return parameterIndexes;
    }

    public EjbCMPEntityDescriptor getSelectedBean() {
        return selectedBean;
    }

    /**
     * The CMP field the query selects, or null when it selects beans.
     */
    public String getSelectedField() {
        return selectedField;
    }

    public boolean isDistinct() {
        return distinct;
    }
}
