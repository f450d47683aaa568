package com.elbelio.software.ejb.deployment;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * The query of a finder or select method: EJB QL or SQL, and how its result is returned.
 */
public interface QueryDescriptor extends Descriptor {

    public void setQueryMethod(Method m);

    public String getQuery();

    public void setQuery(String query);

    /**
     * True for EJB QL. Then the SQL and the runtime info below come from the deploy step, not from
     * the descriptor.
     */
    public boolean getIsEjbQl();

    public String getSQL();

    public void setSQL(String sql);

    /**
     * A raw Vector; this interface does not fix its element type.
     */
    public void setParameterIndexes(Vector parameterIndexes);

    /**
     * What the persistence manager needs to run the SQL of an EJB QL query, worked out at deploy.
     */
    public void setEjbQlRuntimeInfo(Object runtimeInfo);

    public Object getEjbQlRuntimeInfo();

    /**
     * The no-argument setters each record one kind of return type mapping.
     */
    public boolean getHasRemoteReturnTypeMapping();

    public void setHasRemoteReturnTypeMapping();

    public boolean getHasLocalReturnTypeMapping();

    public void setHasLocalReturnTypeMapping();

    public boolean getHasNoReturnTypeMapping();

    public void setHasNoReturnTypeMapping();
}
