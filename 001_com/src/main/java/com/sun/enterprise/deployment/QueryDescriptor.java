package com.sun.enterprise.deployment;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * The query of a finder or select method: the EJB QL of the ejb-jar.xml, or the SQL the
 * container runs, the method it is for, the order of the parameters in the SQL and how the
 * result of a select method is returned (remote, local or no interface).
 */
public class QueryDescriptor extends Descriptor implements com.elbelio.software.ejb.deployment.QueryDescriptor {

    /**
     * The three values are exclusive: each setter replaces the mapping, so only one getter is true
     * at a time. A new descriptor starts with no mapping.
     */
    private static final int NO_RETURN_TYPE_MAPPING = 0;
    private static final int REMOTE_RETURN_TYPE_MAPPING = 1;
    private static final int LOCAL_RETURN_TYPE_MAPPING = 2;

    private String query;
    private String sql;
    private Method queryMethod;
    private Vector parameterIndexes;
    private int returnTypeMapping = NO_RETURN_TYPE_MAPPING;
    /**
     * Transient, so it is not serialized with the descriptor and is null after deserialization
     * until set again.
     */
    private transient Object ejbQlRuntimeInfo;

    public void setQueryMethod(Method m) {
        queryMethod = m;
    }

    public Method getQueryMethod() {
        return queryMethod;
    }

    /**
     * The EJB QL, null when the query is given as SQL only.
     */
    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * True when the query is written in EJB QL.
     */
    public boolean getIsEjbQl() {
        // A query of only blanks, such as "  ", counts as no EJB QL, so the SQL is used instead.
        return query != null && query.trim().length() > 0;
    }

    public String getSQL() {
        return sql;
    }

    public void setSQL(String sql) {
        this.sql = sql;
    }

    /**
     * For each ? of the SQL in order, the index of the method parameter that goes there.
     */
    public void setParameterIndexes(Vector parameterIndexes) {
        this.parameterIndexes = parameterIndexes;
    }

    public Vector getParameterIndexes() {
        return parameterIndexes;
    }

    public void setEjbQlRuntimeInfo(Object runtimeInfo) {
        ejbQlRuntimeInfo = runtimeInfo;
    }

    public Object getEjbQlRuntimeInfo() {
        return ejbQlRuntimeInfo;
    }

    public boolean getHasRemoteReturnTypeMapping() {
        return returnTypeMapping == REMOTE_RETURN_TYPE_MAPPING;
    }

    public void setHasRemoteReturnTypeMapping() {
        returnTypeMapping = REMOTE_RETURN_TYPE_MAPPING;
    }

    public boolean getHasLocalReturnTypeMapping() {
        return returnTypeMapping == LOCAL_RETURN_TYPE_MAPPING;
    }

    public void setHasLocalReturnTypeMapping() {
        returnTypeMapping = LOCAL_RETURN_TYPE_MAPPING;
    }

    public boolean getHasNoReturnTypeMapping() {
        return returnTypeMapping == NO_RETURN_TYPE_MAPPING;
    }

    public void setHasNoReturnTypeMapping() {
        returnTypeMapping = NO_RETURN_TYPE_MAPPING;
    }

    public String toString() {
        // A null method prints as an empty name. Without EJB QL the SQL is shown, and it prints as
        // "null" when unset.
        return "Query " + (queryMethod == null ? "" : queryMethod.getName()) + ": "
                + (getIsEjbQl() ? query : sql);
    }
}
