package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.ApplicationException;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.InterceptorBinding;
import com.elbelio.software.ejb.deployment.Interceptors;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.MessageDestination;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * The descriptor of an ejb-jar: its beans, the relationships of its CMP beans, the security
 * roles, application exceptions, interceptors and message destinations, the ejb client jar and
 * the resource reference the CMP beans keep their state through. A bean, relationship or message
 * destination that is added twice is kept aside as a duplicate; each getDuplicate method lists
 * them and the matching createMessageDuplicate method words the message for one.
 */
public class EjbBundleDescriptor extends BundleDescriptor
        implements com.elbelio.software.ejb.deployment.EjbBundleDescriptor {

    private static final String DUPLICATE_MESSAGE_KEY = "duplicate-message";
    private static final String ILLEGAL_ARGUMENT_MESSAGE_KEY = "createMessage.arg";
    private static final String EJB_JAR = "ejb-jar";

    private String ejbVersion = EJB_2_1_VERSION;
    private String ejbClientJarUri;
    private ResourceReferenceDescriptor cmpResourceReference;
    private int uniqueId;
    private boolean annotation;

    private final OrderedEntries ejbs = new OrderedEntries();
    private final OrderedEntries relationships = new OrderedEntries();
    private final OrderedEntries msgDests = new OrderedEntries();
    private final Set relationshipsDescriptions = new OrderedSet();
    private Vector secRoles = new Vector();
    private final Set appExceptions = new OrderedSet();
    private Interceptors interceptors;
    private final Vector interceptorBindings = new Vector();

    public EjbBundleDescriptor() {
    }

    protected Archivist getDefaultArchivist() {
        return new EjbBundleArchivist(null, this);
    }

    // ---------------------------------------------------------------- version, client jar

    public String getEJBVersion() {
        return ejbVersion;
    }

    public void setEJBVersion(String version) {
        ejbVersion = version;
    }

    public boolean isEJB30() {
        return EJB_3_0_VERSION.equals(ejbVersion);
    }

    public boolean isEJB21() {
        return EJB_2_1_VERSION.equals(ejbVersion);
    }

    public boolean isEJB20() {
        return EJB_2_x_VERSION.equals(ejbVersion);
    }

    public boolean isEJB11() {
        return EJB_1_x_VERSION.equals(ejbVersion);
    }

    public String getEjbClientJarUri() {
        return ejbClientJarUri;
    }

    public void setEjbClientJarUri(String clientJar) {
        ejbClientJarUri = clientJar;
    }

    /**
     * Whether this ejb-jar was described by annotations rather than by its ejb-jar.xml.
     */
    public boolean isAnnotation() {
        return annotation;
    }

    public void isAnnotation(boolean annotation) {
        this.annotation = annotation;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int i) {
        uniqueId = i;
    }

    // ---------------------------------------------------------------- beans

    public Set getEjbs() {
        return new OrderedSet(ejbs.entries);
    }

    public Vector getDuplicateEjbs() {
        return ejbs.duplicates;
    }

    public boolean hasEjbByName(String ejbName) {
        return findEjb(ejbName) != null;
    }

    public EjbDescriptor getEjbByName(String ejbName) {
        EjbDescriptor ejb = findEjb(ejbName);
        if (ejb == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("EjbBundleDescriptor.getEjbByName",
                    new String[] { ejbName }));
        }
        return ejb;
    }

    private EjbDescriptor findEjb(String ejbName) {
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            EjbDescriptor next = (EjbDescriptor) i.next();
            if (next.getEjbName() != null && next.getEjbName().equals(ejbName)) {
                return next;
            }
        }
        return null;
    }

    public void addEjb(EjbDescriptor ejb) {
        if (ejb instanceof com.sun.enterprise.deployment.EjbDescriptor) {
            ((com.sun.enterprise.deployment.EjbDescriptor) ejb).setEjbBundleDescriptor(this);
        }
        ejbs.add(ejb);
    }

    public void removeEjb(EjbDescriptor ejb) {
        ejbs.remove(ejb);
    }

    public String createMessageDuplicateEjbs(EjbDescriptor desc) {
        return duplicateMessage("ejb-name", desc == null ? null : desc.getEjbName());
    }

    /**
     * Whether the assembly part of the ejb-jar says anything: security roles, or a bean with
     * method permissions or container transactions.
     */
    public boolean hasAssemblyInformation() {
        if (!getRoles().isEmpty()) {
            return true;
        }
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            EjbDescriptor next = (EjbDescriptor) i.next();
            if (!next.getPermissionedMethodsByPermission().isEmpty()
                    || !next.getMethodContainerTransactions().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a bean of this ejb-jar, or the ejb-jar itself, has an entry that was given twice.
     */
    public boolean hasDuplicate() {
        if (!ejbs.duplicates.isEmpty() || !relationships.duplicates.isEmpty() || !msgDests.duplicates.isEmpty()) {
            return true;
        }
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            if (((EjbDescriptor) i.next()).hasDuplicate()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes in the beans, relationships, message destinations and roles of another ejb-jar, as
     * when two ejb-jars are merged into one.
     */
    public void addEjbBundleDescriptor(EjbBundleDescriptor other) {
        for (Iterator i = other.getEjbs().iterator(); i.hasNext();) {
            addEjb((EjbDescriptor) i.next());
        }
        for (Iterator i = other.getRelationships().iterator(); i.hasNext();) {
            addRelationship((RelationshipDescriptor) i.next());
        }
        for (Iterator i = other.getMsgDests().iterator(); i.hasNext();) {
            addMsgDest((MessageDestination) i.next());
        }
        for (Iterator i = other.getRoles().iterator(); i.hasNext();) {
            addRole((com.sun.enterprise.security.acl.Role) i.next());
        }
        changed();
    }

    /**
     * The classes of the ejb-jar were replaced: what the CMP beans worked out from the old
     * classes (their persistent fields) is dropped, to be worked out again from the new ones.
     */
    public void classesChanged() {
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            Object next = i.next();
            if (next instanceof com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor) {
                com.elbelio.software.ejb.deployment.PersistenceDescriptor pd =
                        ((com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor) next).getPersistenceDescriptor();
                if (pd != null) {
                    pd.invalidate();
                }
            }
        }
    }

    // ---------------------------------------------------------------- references

    /**
     * The resource references of all the beans of this ejb-jar.
     */
    public Set getResourceReferenceDescriptors() {
        Set result = new OrderedSet();
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            result.addAll(((EjbDescriptor) i.next()).getResourceReferenceDescriptors());
        }
        return result;
    }

    public ResourceReferenceDescriptor getCMPResourceReference() {
        return cmpResourceReference;
    }

    public void setCMPResourceReference(ResourceReferenceDescriptor refDesc) {
        cmpResourceReference = refDesc;
    }

    /**
     * The resource, ejb and resource-env references of each bean in turn.
     */
    public Collection getNamedDescriptors() {
        Collection result = new Vector();
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            result.addAll(getNamedDescriptorsFrom((JndiNameEnvironment) i.next()));
        }
        return result;
    }

    /**
     * The references of each bean in turn, each paired with its bean.
     */
    public Vector getNamedReferencePairs() {
        Vector result = new Vector();
        for (Iterator i = ejbs.entries.iterator(); i.hasNext();) {
            result.addAll(getNamedReferencePairsFrom((JndiNameEnvironment) i.next()));
        }
        return result;
    }

    // ---------------------------------------------------------------- relationships

    public void addRelationship(RelationshipDescriptor rd) {
        relationships.add(rd);
    }

    public void removeRelationship(RelationshipDescriptor rd) {
        relationships.remove(rd);
    }

    public Set getRelationships() {
        return new OrderedSet(relationships.entries);
    }

    public boolean hasRelationships() {
        return !relationships.entries.isEmpty();
    }

    public Vector getDuplicateRelationships() {
        return relationships.duplicates;
    }

    public String createMessageDuplicateRelationShips(RelationshipDescriptor desc) {
        return duplicateMessage("ejb-relation-name", desc == null ? null : desc.getName());
    }

    public String getRelationshipsDescription() {
        return com.sun.enterprise.deployment.EjbDescriptor.firstText(relationshipsDescriptions);
    }

    public void setRelationshipsDescription(String descr) {
        com.sun.enterprise.deployment.EjbDescriptor.setOnlyText(relationshipsDescriptions, descr);
    }

    public Set getRelationshipsDescriptionSet() {
        return relationshipsDescriptions;
    }

    public void addRelationshipsDescription(LangKeeper lKeeper) {
        if (lKeeper != null) {
            relationshipsDescriptions.add(lKeeper);
        }
    }

    public void removeRelationshipsDescription(LangKeeper lKeeper) {
        relationshipsDescriptions.remove(lKeeper);
    }

    // ---------------------------------------------------------------- security roles, exceptions, interceptors

    public Vector getSecRoles() {
        return secRoles;
    }

    public void setSecRoles(Vector secRole) {
        secRoles = secRole == null ? new Vector() : secRole;
    }

    public void clearSecRoles() {
        secRoles.clear();
    }

    public int getSecRolesCount() {
        return secRoles.size();
    }

    public Set getAppExceptions() {
        return appExceptions;
    }

    public void addAppException(ApplicationException ae) {
        if (ae != null) {
            appExceptions.add(ae);
        }
    }

    public void removeAppException(ApplicationException ae) {
        appExceptions.remove(ae);
    }

    public Interceptors getInterceptors() {
        return interceptors;
    }

    public void setInterceptors(Interceptors interceptors) {
        this.interceptors = interceptors;
    }

    public Vector getInterceptorBinding() {
        return interceptorBindings;
    }

    public void addInterceptorBinding(InterceptorBinding binding) {
        interceptorBindings.add(binding);
    }

    public void removeInterceptorBinding(InterceptorBinding binding) {
        interceptorBindings.remove(binding);
    }

    // ---------------------------------------------------------------- message destinations

    public Set getMsgDests() {
        return new OrderedSet(msgDests.entries);
    }

    public Vector getDuplicateMsgDests() {
        return msgDests.duplicates;
    }

    public void addMsgDest(MessageDestination msgDest) {
        if (msgDest != null) {
            msgDest.setOwnerDescriptor(this);
        }
        msgDests.add(msgDest);
    }

    public void removeMsgDest(MessageDestination msgDest) {
        msgDests.remove(msgDest);
    }

    public String createMessageDuplicateMsgDest(MessageDestination dupMsgDest) {
        return duplicateMessage("message-destination-name", dupMsgDest == null ? null : dupMsgDest.getName());
    }

    // ---------------------------------------------------------------- helpers

    private String duplicateMessage(String element, String value) {
        if (value == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage(ILLEGAL_ARGUMENT_MESSAGE_KEY));
        }
        com.elbelio.software.ejb.deployment.Archivist archivist = getArchivist();
        return MessageCreator.getMessage(DUPLICATE_MESSAGE_KEY, new String[] {
            archivist == null ? null : archivist.getArchiveUri(), element, value, EJB_JAR });
    }

    public String toString() {
        return "EjbBundleDescriptor\n" + super.toString() + "\n version " + ejbVersion + "\n ejbs " + ejbs.entries;
    }
}
