/*
 * Declares what code outside a bean container asks of it: bean objects by primary key, unchecked
 * removal, hooks around each Invocation and after create and find, the bean's descriptor and
 * runtime pieces, and deploy and undeploy notices. ComponentInvocation.getInvocationType counts
 * any container implementing this interface as an EJB call.
 */
package com.sun.enterprise;

import com.elbelio.software.ejb.deployment.EjbDescriptor;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;

/**
 * What the invocation manager, the transaction manager and the resources ask of a bean's
 * container.
 */
public interface Container {

    public EJBObject getEJBObjectForPrimaryKey(Object pk);

    public EJBLocalObject getEJBLocalObjectForPrimaryKey(Object pk);

    public void removeBeanUnchecked(EJBLocalObject localObject);

    /**
     * An argument of static type EJBLocalObject resolves to the other overload by Java's
     * most-specific rule; only other types reach this one.
     */
    public void removeBeanUnchecked(Object primaryKey);

    public void preInvoke(Invocation invocation);

    public void postInvoke(Invocation invocation);

    public void postCreate(Invocation invocation, Object primaryKey);

    public Object postFind(Invocation invocation, Object primaryKeys, Object[] findParams);

    public EjbDescriptor getEjbDescriptor();

    public EJBMetaData getEJBMetaData();

    public ClassLoader getClassLoader();

    public EJBHome getEJBHome();

    public SecurityManager getSecurityManager();

    /**
     * Called when a bean-managed transaction begins inside the invocation.
     */
    public void doAfterBegin(ComponentInvocation invocation);

    public void doAfterApplicationDeploy();

    public void undeploy();

    public String getComponentId();
}
