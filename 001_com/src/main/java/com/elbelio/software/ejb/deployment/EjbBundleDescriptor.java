/*
 * Interface for the descriptor of a whole EJB jar. It holds the bean descriptors together with
 * relationships, security roles, application exceptions, interceptors and message destinations,
 * each managed through add and remove or set and get pairs. Collections come back as raw Set or
 * Vector, so the compiler does not enforce element types. The duplicate lists for beans,
 * relationships and message destinations pair with createMessageDuplicate methods, which take one
 * such entry and return a String.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Set;
import java.util.Vector;

public interface EjbBundleDescriptor extends BundleDescriptor {

    /**
     * Version labels declared alongside setEJBVersion, which takes a version String.
     */
    String EJB_3_0_VERSION = "EJB 3.0";

    String EJB_2_1_VERSION = "EJB 2.1";

    String EJB_2_x_VERSION = "EJB 2.x";

    String EJB_1_x_VERSION = "EJB 1.x";

    boolean isEJB30();

    boolean isEJB21();

    boolean isEJB20();

    boolean isEJB11();

    void setEJBVersion(String version);

    String getEjbClientJarUri();

    void setEjbClientJarUri(String clientJar);

    /**
     * @return a Set of ResourceReferenceDescriptors for the this EJB Jar.
     */
    Set getResourceReferenceDescriptors();

    Set getEjbs();

    /**
     * Returned as a Vector rather than a Set, so the result can hold entries that compare equal.
     */
    Vector getDuplicateEjbs();

    boolean hasEjbByName(String ejbName);

    EjbDescriptor getEjbByName(String ejbName);

    void addEjb(EjbDescriptor ejb);

    void removeEjb(EjbDescriptor ejb);

    boolean hasAssemblyInformation();

    void addRelationship(RelationshipDescriptor rd);

    void removeRelationship(RelationshipDescriptor rd);

    String getRelationshipsDescription();

    void setRelationshipsDescription(String descr);

    Set getRelationshipsDescriptionSet();

    void addRelationshipsDescription(LangKeeper lKeeper);

    void removeRelationshipsDescription(LangKeeper lKeeper);

    Set getRelationships();

    boolean hasRelationships();

    Vector getDuplicateRelationships();

    ResourceReferenceDescriptor getCMPResourceReference();

    void setCMPResourceReference(ResourceReferenceDescriptor refDesc);

    /**
     * @param i The uniqueId to set.
     */
    void setUniqueId(int i);

    int getUniqueId();

    Vector getSecRoles();

    /**
     * @param secRole The secRole to set.
     */
    void setSecRoles(Vector secRole);

    void clearSecRoles();

    int getSecRolesCount();

    Set getAppExceptions();

    void addAppException(ApplicationException ae);

    void removeAppException(ApplicationException ae);

    /**
     * @return Returns the interceptors.
     */
    Interceptors getInterceptors();

    /**
     * @param interceptors The interceptors to set.
     */
    void setInterceptors(Interceptors interceptors);

    /**
     * @return Returns the interceptorBindings.
     */
    Vector getInterceptorBinding();

    void addInterceptorBinding(InterceptorBinding binding);

    void removeInterceptorBinding(InterceptorBinding binding);

    Set getMsgDests();

    Vector getDuplicateMsgDests();

    void addMsgDest(MessageDestination msgDest);

    void removeMsgDest(MessageDestination msgDest);

    /**
     * Each createMessageDuplicate method takes a single entry of the kind listed by the matching
     * getDuplicate method and returns a String.
     */
    String createMessageDuplicateMsgDest(MessageDestination dupMsgDest);

    String createMessageDuplicateEjbs(EjbDescriptor desc);

    String createMessageDuplicateRelationShips(RelationshipDescriptor desc);

    boolean isAnnotation();
}
