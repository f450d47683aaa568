/*
 * Read-only view of a deployed enterprise bean for its MBeans. It gives names, interface and class
 * names, bean and transaction type, session and pool bounds, the current session count and the
 * owning container. It also holds slots for the bean's own MBean and for each remote or local home
 * and component MBean, and builds EJBMethod arrays for each of the four views. Stateless,
 * stateful, entity and message-driven sub-interfaces add their own figures.
 */
package com.elbelio.software.ejb.mbean;

import com.elbelio.software.ejb.server.EJBMethod;
import com.elbelio.software.ejb.server.J2EEApplicationContainer;

public interface TargetEnterpriseBean 
{
    /**
     * Display strings naming the four bean kinds that the sub-interfaces in this package model.
     */
    public static final String STATELESSSESSION = "STATELESS Session Bean";
    public static final String STATEFULSESSION  = "STATEFUL Session Bean";
    public static final String ENTITY           = "Entity Bean";
    public static final String MESSAGEDRIVEN    = "Message Driven Bean";

    public String getName();
    public String getDescription();

    public String getEJBName();

    public String getHomeInterfaceName();
    public String getLocalHomeInterfaceName();
    public String getComponentInterfaceName();
    public String getLocalComponentInterfaceName();
    public String getEJBClassName();

    public String getBeanType();
    public String getTransactionType();

    public long getSessionUpperBound();
    public long getPoolUpperBound();
    public long getPoolLowerBound();

    public long getCurrentSessionCount();

    public J2EEApplicationContainer getJ2EEApplicationContainer();

    public boolean hasRemote();
    public boolean hasLocal();

    /**
     * Each home getter returns the TargetHome for one side; hasRemote and hasLocal tell which
     * sides exist.
     */
    public TargetHome getTargetHome();
    public TargetHome getTargetLocalHome();

    /**
     * MBean slots come in getter and setter pairs: one for the bean itself, then one for each
     * remote or local home and component.
     */
    public CollEnterpriseBeanMBean getEnterpriseBeanMBean();
    public void setEnterpriseBeanMBean(CollEnterpriseBeanMBean collEnterpriseBeanMBean);

    public CollEnterpriseBeanHomeMBean getEnterpriseBeanRemoteHomeMBean();
    public void setEnterpriseBeanRemoteHomeMBean(CollEnterpriseBeanHomeMBean collEnterpriseBeanHomeMBean);

    public CollEnterpriseBeanHomeMBean getEnterpriseBeanLocalHomeMBean();
    public void setEnterpriseBeanLocalHomeMBean(CollEnterpriseBeanHomeMBean collEnterpriseBeanHomeMBean);

    public CollEnterpriseBeanComponentMBean getEnterpriseBeanRemoteComponentMBean();
    public void setEnterpriseBeanRemoteComponentMBean(CollEnterpriseBeanComponentMBean collEnterpriseBeanComponentMBean);

    public CollEnterpriseBeanComponentMBean getEnterpriseBeanLocalComponentMBean();
    public void setEnterpriseBeanLocalComponentMBean(CollEnterpriseBeanComponentMBean collEnterpriseBeanComponentMBean);

    /**
     * Each call builds a new EJBMethod array for one view: remote home, local home, remote
     * component or local component.
     */
    public EJBMethod[] createRemoteHomeEJBMethods();
    public EJBMethod[] createLocalHomeEJBMethods();
    public EJBMethod[] createRemoteComponentEJBMethods();
    public EJBMethod[] createLocalComponentEJBMethods();
}
