package com.elbelio.software.ejb.deployment;

import java.util.Vector;

/**
 * Session-bean descriptor. The session type is stored as the String STATELESS or STATEFUL, and
 * setStateless, isStateless and isStateful give boolean views of it. setTimeout takes an int,
 * while the ready and passive removal timeouts and ReadyEjbMax are Strings, so their units and
 * parsing are handled elsewhere. The redeclared setTransactionType narrows its documented input to
 * BEAN_TRANSACTION_TYPE or CONTAINER_TRANSACTION_TYPE. Business local and remote interfaces are
 * Vectors of interface names. Each list, including init and remove methods, is edited one entry at
 * a time through add and remove.
 */
public interface EjbSessionDescriptor extends EjbDescriptor {

    /**
     * Type constant of this type of EJB (Session).
     */

    public final static String TYPE = "Session";

    /**
     * Type constant of a stateless session bean.
     * 
     * @see #setSessionTypeString
     */

    public static final String STATELESS = "Stateless";

    /**
     * Type constant of a stateful session bean.
     * 
     * @see #setSessionTypeString
     */

    public static final String STATEFUL = "Stateful";

    /**
     * Returns the session bean type, one of STATELESS or STATEFUL.
     */

    public String getSessionTypeString();

    /**
     * Sets the session bean type, one of STATELESS or STATEFUL.
     * 
     * @param sessionType
     *            session type.
     */

    public void setSessionTypeString(String sessionType);

    /**
     * Sets : The timeout of this stateful EJB.
     * 
     * 
     */

    public void setTimeout(int timeout);

    /**
     * Returns : The timeout of this stateful EJB.
     * 
     * 
     */

    public int getTimeout();

    /**
     * Sets the transaction type.
     * 
     * @param tt
     *            BEAN_TRANSACTION_TYPE or CONTAINER_TRANSACTION_TYPE
     */

    public void setTransactionType(String tt);

    /**
     * Tells if this session bean is stateless
     */

    public boolean isStateless();

    /**
     * Tells if this session bean is stateful
     */

    public boolean isStateful();

    /**
     * Sets if this session bean is stateless
     * 
     * @param newval
     *            true if stateless
     */

    public void setStateless(boolean newval);

    /**
     * Maximum size of beans in ready state before container-initiated passivaton
     * occurs PER identity with this deployment id.
     * 
     * 
     */

    public String getReadyEjbMax();

    /**
     * @param max
     *            the size
     */

    public void setReadyEjbMax(String max);

    /**
     * Maximum time into the ready state that a bean can last before it is
     * removed.
     * 
     * 
     */

    public String getReadyEjbRemovalTimeout();

    /**
     * @param time
     *            the timeout
     */

    public void setReadyEjbRemovalTimeout(String time);

    /**
     * Maximum time into the passive state that a bean can last before it is
     * removed.
     * 
     * 
     */

    public String getPassiveEjbRemovalTimeout();

    /**
     * @param time
     *            the timeout
     */

    public void setPassiveEjbRemovalTimeout(String time);

    /**
     * Returns : the business local interfaces.
     * 
     * 
     */

    public Vector getBusinessLocal();

    /**
     * Adds : a business local interface
     * 
     * 
     */

    public void addBusinessLocal(String businessLocal);

    /**
     * Remove : a LocalBean
     * 
     * 
     */

    public void removeBusinessLocal(String businessLocal);

    /**
     * Returns : the business remote interfaces.
     * 
     * 
     */

    public Vector getBusinessRemote();

    /**
     * Adds : a RemoteBean
     * 
     * 
     */

    public void addBusinessRemote(String businessRemote);

    /**
     * Remove : a RemoteBean
     * 
     * 
     */

    public void removeBusinessRemote(String businessRemote);

    /**
     * Sets the service endpoint.
     * 
     */

    public void setServiceEndPoint(String serviceEndPoint);

    /**
     * Returns : the service endpoint.
     * 
     * 
     */

    public String getServiceEndPoint();

    /**
     * Returns : the initMethod.
     * 
     * 
     */

    public Vector getInitMethod();

    /**
     * Adds : a InitMethod
     * 
     * 
     */

    public void addInitMethod(InitMethod init);

    /**
     * Remove : a InitMethod
     * 
     * 
     */

    public void removeInitMethod(InitMethod init);

    /**
     * Returns : the RemoveMethod.
     * 
     * 
     */

    public Vector getRemoveMethod();

    /**
     * Adds : a RemoveMethod
     * 
     * 
     */

    public void addRemoveMethod(RemoveMethod remove);

    /**
     * Remove : a RemoveMethod
     * 
     * 
     */

    public void removeRemoveMethod(RemoveMethod remove);
}
