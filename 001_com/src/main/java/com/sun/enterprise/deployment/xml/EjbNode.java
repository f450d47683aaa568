/*
 * Reads one bean element of an ejb-jar deployment descriptor into a descriptor object and writes a
 * descriptor back into such an element. Reading takes two calls on the same element: getDescriptor
 * builds a descriptor whose class follows the tag, and completeLoadingDescriptor adds the CMP
 * persistence details to that same object. setDescriptor works the other way: it sets the tag from
 * the descriptor's class and appends children in an order that depends on whether the version
 * selects the DTD or the schema layout. The private append helpers write their parts in that same
 * order.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.sun.enterprise.deployment.EjbCMPEntityDescriptor;
import com.sun.enterprise.deployment.EjbDescriptor;
import com.sun.enterprise.deployment.EjbEntityDescriptor;
import com.sun.enterprise.deployment.EjbMessageBeanDescriptor;
import com.sun.enterprise.deployment.EjbSessionDescriptor;
import com.sun.enterprise.deployment.FieldDescriptor;
import com.sun.enterprise.deployment.MethodDescriptor;
import com.sun.enterprise.deployment.PersistenceDescriptor;
import com.sun.enterprise.deployment.RoleReference;
import com.sun.enterprise.deployment.RunAsIdentityDescriptor;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The element of one bean of an ejb-jar.xml (session, entity or message-driven): it reads the
 * bean into its descriptor (getDescriptor, then completeLoadingDescriptor for what a CMP entity
 * bean says of its persistent fields) and writes a descriptor back (setDescriptor). The ejb-ref
 * and ejb-local-ref elements are read by EjbBundleNode, once every bean of the ejb-jar is known.
 */
public class EjbNode extends ElementNode {

    /**
     * Order does not matter here; getTags hands out a copy of this shared array.
     */
    private static final String[] TAGS = { "session", "entity", "message-driven" };

    public EjbNode() {
    }

    /**
     * The tags of the bean elements.
     */
    public static String[] getTags() {
        // Array clone gives callers a new array, so changing the result cannot alter TAGS.
        return TAGS.clone();
    }

    // ---------------------------------------------------------------- reading

    /**
     * The bean this element says: its kind, names, interfaces and classes, environment,
     * resource and resource-env references, role references and security identity.
     */
    public EjbDescriptor getDescriptor() {
        // The tag picks the descriptor class; any tag other than session or entity, even one
        // outside TAGS, is read as a message-driven bean.
        String tag = getTagName();
        EjbDescriptor ejb;
        if ("session".equals(tag)) {
            EjbSessionDescriptor session = new EjbSessionDescriptor();
            session.setSessionTypeString(XMLUtils.getTextFor(this, "session-type"));
            session.setTransactionType(XMLUtils.getTextFor(this, "transaction-type"));
            // optionalText gives null when the child is absent, so a session bean without
            // service-endpoint gets null rather than some text.
            session.setServiceEndPoint(optionalText("service-endpoint"));
            ejb = session;
        } else if ("entity".equals(tag)) {
            String persistenceType = XMLUtils.getTextFor(this, "persistence-type");
            // Only the container persistence value yields the CMP subclass, and
            // completeLoadingDescriptor later tests for exactly that class; any other
            // persistence-type, such as Bean, yields a plain entity descriptor.
            EjbEntityDescriptor entity = EjbEntityDescriptor.CONTAINER_PERSISTENCE.equals(persistenceType)
                    ? new EjbCMPEntityDescriptor() : new EjbEntityDescriptor();
            entity.setPersistenceType(persistenceType);
            entity.setPrimaryKeyClassName(XMLUtils.getTextFor(this, "prim-key-class"));
            entity.setReentrant(XMLUtils.getTextFor(this, "reentrant"));
            ejb = entity;
        } else {
            EjbMessageBeanDescriptor message = new EjbMessageBeanDescriptor();
            message.setTransactionType(XMLUtils.getTextFor(this, "transaction-type"));
            // The flat message-destination-type wins; the nested DTD form is the fallback. For
            // example, an element holding only message-driven-destination with destination-type
            // javax.jms.Queue gets that queue type from the nested child.
            String destinationType = optionalText("message-destination-type");
            ElementNode driven = XMLUtils.getFirstNodeUnder(this, "message-driven-destination");
            if (destinationType == null && driven != null && XMLUtils.hasImmediateElementChildFor(driven, "destination-type")) {
                destinationType = XMLUtils.getTextFor(driven, "destination-type");
            }
            // With neither form present, the destination type is left as the descriptor holds it.
            if (destinationType != null) {
                message.setMsgDestType(destinationType);
            }
            if (XMLUtils.hasImmediateElementChildFor(this, "message-selector")) {
                message.setJmsMessageSelector(XMLUtils.getTextFor(this, "message-selector"));
            }
            if (XMLUtils.hasImmediateElementChildFor(this, "message-destination-link")) {
                message.setMsgDestLink(XMLUtils.getTextFor(this, "message-destination-link"));
            }
            ejb = message;
        }
        String ejbName = XMLUtils.getTextFor(this, "ejb-name");
        // The names are set after the shared attributes, so both the EJB name and the general name
        // end up as the ejb-name text.
        DescriptorNodeUtils.setDescriptorAttributes(this, ejb, DescriptorNodeUtils.EJB_STYLE);
        ejb.setEjbName(ejbName);
        ejb.setName(ejbName);
        // Each interface is optional, so a bean with only local views keeps null home and remote
        // class names.
        ejb.setHomeClassName(optionalText("home"));
        ejb.setRemoteClassName(optionalText("remote"));
        ejb.setLocalHomeClassName(optionalText("local-home"));
        ejb.setLocalClassName(optionalText("local"));
        ejb.setEjbClassName(XMLUtils.getTextFor(this, "ejb-class"));
        DescriptorNodeUtils.setEnvironmentProperties(this, ejb);
        DescriptorNodeUtils.setResourceReferences(this, ejb);
        DescriptorNodeUtils.setJmsDestinationReferences(this, ejb);
        // Each security-role-ref becomes one RoleReference; a missing description becomes an empty
        // string, and role-link is set only when present.
        for (Enumeration e = XMLUtils.getNodesUnder(this, "security-role-ref"); e.hasMoreElements();) {
            ElementNode next = (ElementNode) e.nextElement();
            RoleReference ref = new RoleReference(XMLUtils.getTextFor(next, "role-name"),
                    XMLUtils.hasImmediateElementChildFor(next, "description") ? XMLUtils.getTextFor(next, "description") : "");
            if (XMLUtils.hasImmediateElementChildFor(next, "role-link")) {
                ref.setValue(XMLUtils.getTextFor(next, "role-link"));
            }
            ejb.addRoleReference(ref);
        }
        // Without a security-identity element, neither run-as nor caller identity is touched. When
        // run-as is present it is taken, and use-caller-identity is then never read.
        ElementNode identity = XMLUtils.getFirstNodeUnder(this, "security-identity");
        if (identity != null) {
            if (XMLUtils.hasImmediateElementChildFor(identity, "description")) {
                ejb.setSecurityIdentityDescription(XMLUtils.getTextFor(identity, "description"));
            }
            ElementNode runAs = XMLUtils.getFirstNodeUnder(identity, "run-as");
            if (runAs != null) {
                RunAsIdentityDescriptor runAsIdentity = new RunAsIdentityDescriptor(
                        XMLUtils.hasImmediateElementChildFor(runAs, "description") ? XMLUtils.getTextFor(runAs, "description") : "");
                runAsIdentity.setRoleName(XMLUtils.getTextFor(runAs, "role-name"));
                ejb.setRunAsIdentity(runAsIdentity);
            } else {
                // The flag is true only when an immediate use-caller-identity child exists.
                ejb.setUsesCallerIdentity(XMLUtils.hasImmediateElementChildFor(identity, "use-caller-identity"));
            }
        }
        return ejb;
    }

    /**
     * Completes a CMP entity bean read from this element: its cmp-version, abstract schema name,
     * CMP fields and primary key field. Other beans stay as they are.
     */
    public void completeLoadingDescriptor(EjbDescriptor ejb) {
        // Beans that are not CMP entities return untouched, so this can be called for every bean
        // read from the ejb-jar.
        if (!(ejb instanceof EjbCMPEntityDescriptor)) {
            return;
        }
        EjbCMPEntityDescriptor cmp = (EjbCMPEntityDescriptor) ejb;
        if (XMLUtils.hasImmediateElementChildFor(this, "cmp-version")) {
            cmp.setCMPVersion(XMLUtils.getTextFor(this, "cmp-version"));
        }
        if (XMLUtils.hasImmediateElementChildFor(this, "abstract-schema-name")) {
            cmp.setAbstractSchemaName(XMLUtils.getTextFor(this, "abstract-schema-name"));
        }
        // A LinkedHashSet keeps the cmp-field elements in document order, which appendEntity
        // writes back in iteration order; a field equal to one already added is not stored twice.
        Set fields = new LinkedHashSet();
        for (Enumeration e = XMLUtils.getNodesUnder(this, "cmp-field"); e.hasMoreElements();) {
            ElementNode field = (ElementNode) e.nextElement();
            fields.add(new FieldDescriptor(XMLUtils.getTextFor(field, "field-name"),
                    XMLUtils.hasImmediateElementChildFor(field, "description") ? XMLUtils.getTextFor(field, "description") : ""));
        }
        // A persistence descriptor is created only when none exists, so one already attached is
        // kept and just receives the field set.
        if (cmp.getPersistenceDescriptor() == null) {
            cmp.setPersistenceDescriptor(new PersistenceDescriptor());
        }
        cmp.getPersistenceDescriptor().setCMPFields(fields);
        if (XMLUtils.hasImmediateElementChildFor(this, "primkey-field")) {
            cmp.setPrimaryKeyFieldDesc(new FieldDescriptor(XMLUtils.getTextFor(this, "primkey-field")));
        }
    }

    /**
     * Returns null for an absent child, which keeps a missing element apart from one with empty
     * text.
     */
    private String optionalText(String childName) {
        return XMLUtils.hasImmediateElementChildFor(this, childName) ? XMLUtils.getTextFor(this, childName) : null;
    }

    // ---------------------------------------------------------------- writing

    /**
     * Writes the bean into this element, which must already be in its document, in the order
     * of the ejb-jar DTD (EJB 1.1, 2.0) or schema (2.1 and later) given by version.
     */
    public void setDescriptor(EjbDescriptor ejb, String version) {
        // XMLUtils is built from the owner document, so the check comes first; the message names
        // the bean.
        if (getOwnerDocument() == null) {
            throw new IllegalStateException("no owner document for " + ejb.getEjbName());
        }
        XMLUtils utils = new XMLUtils(getOwnerDocument());
        // Any version other than the two named 1.x and 2.x constants, null included, selects the
        // schema order; for example 2.1 gives schema true.
        boolean schema = !(com.elbelio.software.ejb.deployment.EjbBundleDescriptor.EJB_1_x_VERSION.equals(version)
                || com.elbelio.software.ejb.deployment.EjbBundleDescriptor.EJB_2_x_VERSION.equals(version));
        // A CMP entity descriptor is an EjbEntityDescriptor, so it is written as entity; any other
        // class falls through to message-driven.
        if (ejb instanceof EjbSessionDescriptor) {
            setTag("session");
        } else if (ejb instanceof EjbEntityDescriptor) {
            setTag("entity");
        } else {
            setTag("message-driven");
        }
        // The schema form writes description, display name and icon as separate children, while
        // the DTD form uses the combined attribute helper in EJB style.
        if (schema) {
            DescriptorNodeUtils.appendDescription(utils, ejb, this);
            DescriptorNodeUtils.appendDisplayName(utils, ejb, this);
            DescriptorNodeUtils.appendIcon(utils, ejb, this);
        } else {
            DescriptorNodeUtils.appendDescriptorAttributes(utils, ejb, this, DescriptorNodeUtils.EJB_STYLE);
        }
        appendChild(utils.getTextNode("ejb-name", ejb.getEjbName()));
        // Message-driven beans get no home, remote, local-home or local elements.
        if (!(ejb instanceof EjbMessageBeanDescriptor)) {
            DescriptorNodeUtils.appendXmlChild(utils, this, ejb.getHomeClassName(), "home");
            DescriptorNodeUtils.appendXmlChild(utils, this, ejb.getRemoteClassName(), "remote");
            DescriptorNodeUtils.appendXmlChild(utils, this, ejb.getLocalHomeClassName(), "local-home");
            DescriptorNodeUtils.appendXmlChild(utils, this, ejb.getLocalClassName(), "local");
        }
        if (ejb instanceof EjbSessionDescriptor) {
            DescriptorNodeUtils.appendXmlChild(utils, this, ((EjbSessionDescriptor) ejb).getServiceEndPoint(),
                    "service-endpoint");
        }
        // ejb-class comes after the interfaces and service-endpoint and before the kind-specific
        // elements, as both layouts order them.
        appendChild(utils.getTextNode("ejb-class", ejb.getEjbClassName()));
        if (ejb instanceof EjbSessionDescriptor) {
            appendChild(utils.getTextNode("session-type", ((EjbSessionDescriptor) ejb).getSessionTypeString()));
            appendChild(utils.getTextNode("transaction-type", ejb.getTransactionType()));
        } else if (ejb instanceof EjbEntityDescriptor) {
            appendEntity(utils, (EjbEntityDescriptor) ejb);
        } else {
            appendMessageBean(utils, (EjbMessageBeanDescriptor) ejb, schema);
        }
        // Environment entries and EJB references are written at this point in both layouts.
        DescriptorNodeUtils.appendEnvironmentProperties(utils, ejb, this);
        DescriptorNodeUtils.appendEjbReferences(utils, ejb, this);
        // In schema order, resource and resource-env references follow the EJB references
        // directly; the DTD order writes them after the security identity instead.
        if (schema) {
            DescriptorNodeUtils.appendResourceReferences(utils, ejb, this);
            DescriptorNodeUtils.appendJmsDestinationReferences(utils, ejb, this);
        }
        // Role references are written only for session and entity beans.
        if (!(ejb instanceof EjbMessageBeanDescriptor)) {
            for (Iterator i = ejb.getRoleReferences().iterator(); i.hasNext();) {
                RoleReference ref = (RoleReference) i.next();
                // Each security-role-ref gets description, role-name and role-link in that order.
                ElementNode node = utils.getNode("security-role-ref");
                DescriptorNodeUtils.appendXmlChild(utils, node, ref.getDescription(), "description");
                node.appendChild(utils.getTextNode("role-name", ref.getName()));
                DescriptorNodeUtils.appendXmlChild(utils, node, ref.getValue(), "role-link");
                appendChild(node);
            }
        }
        appendSecurityIdentity(utils, ejb);
        if (!schema) {
            DescriptorNodeUtils.appendResourceReferences(utils, ejb, this);
            DescriptorNodeUtils.appendJmsDestinationReferences(utils, ejb, this);
        }
        // Queries are written only for a CMP entity with a persistence descriptor; each queried
        // method becomes one query element holding query-method and the method's ejb-ql text.
        if (ejb instanceof EjbCMPEntityDescriptor && ((EjbCMPEntityDescriptor) ejb).getPersistenceDescriptor() != null) {
            com.elbelio.software.ejb.deployment.PersistenceDescriptor pd = ((EjbCMPEntityDescriptor) ejb).getPersistenceDescriptor();
            for (Iterator i = pd.getQueriedMethods().iterator(); i.hasNext();) {
                Method method = (Method) i.next();
                ElementNode query = utils.getNode("query");
                query.appendChild(getMethodNode(utils, "query-method", method));
                query.appendChild(utils.getTextNode("ejb-ql", pd.getQueryFor(method).getQuery()));
                appendChild(query);
            }
        }
    }

    /**
     * An element of the tag naming the method: its method-name and method-params.
     */
    static ElementNode getMethodNode(XMLUtils utils, String tag, Method method) {
        // Creates the element under the given tag and fills its method children through
        // MethodDescriptorNode, from a MethodDescriptor built on the method.
        ElementNode node = utils.getNode(tag);
        new MethodDescriptorNode().setDescriptor(utils, new MethodDescriptor(method), node);
        return node;
    }

    /**
     * Writes persistence-type, prim-key-class and reentrant for every entity, then stops for a
     * bean-managed one; CMP entities go on with cmp-version, abstract-schema-name, their cmp-field
     * elements and primkey-field, in that order.
     */
    private void appendEntity(XMLUtils utils, EjbEntityDescriptor entity) {
        appendChild(utils.getTextNode("persistence-type", entity.getPersistenceType()));
        appendChild(utils.getTextNode("prim-key-class", entity.getPrimaryKeyClassName()));
        appendChild(utils.getTextNode("reentrant", entity.isReentrantAsString()));
        if (!(entity instanceof EjbCMPEntityDescriptor)) {
            return;
        }
        EjbCMPEntityDescriptor cmp = (EjbCMPEntityDescriptor) entity;
        DescriptorNodeUtils.appendXmlChild(utils, this, cmp.getCMPVersion(), "cmp-version");
        DescriptorNodeUtils.appendXmlChild(utils, this, cmp.getAbstractSchemaName(), "abstract-schema-name");
        if (cmp.getPersistenceDescriptor() != null) {
            for (Iterator i = cmp.getPersistenceDescriptor().getCMPFields().iterator(); i.hasNext();) {
                com.elbelio.software.ejb.deployment.FieldDescriptor field =
                        (com.elbelio.software.ejb.deployment.FieldDescriptor) i.next();
                ElementNode node = utils.getNode("cmp-field");
                DescriptorNodeUtils.appendXmlChild(utils, node, field.getDescription(), "description");
                node.appendChild(utils.getTextNode("field-name", field.getName()));
                appendChild(node);
            }
        }
        // primkey-field is written only when a primary key field is set, matching the optional
        // read in completeLoadingDescriptor.
        if (cmp.getPrimaryKeyFieldDesc() != null) {
            appendChild(utils.getTextNode("primkey-field", cmp.getPrimaryKeyFieldDesc().getName()));
        }
    }

    /**
     * transaction-type always comes first; message-selector follows only when the descriptor
     * reports having one.
     */
    private void appendMessageBean(XMLUtils utils, EjbMessageBeanDescriptor message, boolean schema) {
        appendChild(utils.getTextNode("transaction-type", message.getTransactionType()));
        if (message.hasJmsMessageSelector()) {
            appendChild(utils.getTextNode("message-selector", message.getJmsMessageSelector()));
        }
        // Schema order writes flat message-destination-type and message-destination-link children.
        // The DTD order nests the type inside message-driven-destination, only when a type is set,
        // and writes no link.
        if (schema) {
            DescriptorNodeUtils.appendXmlChild(utils, this, message.getMsgDestType(), "message-destination-type");
            DescriptorNodeUtils.appendXmlChild(utils, this, message.getMsgDestLink(), "message-destination-link");
        } else if (message.getMsgDestType() != null) {
            ElementNode destination = utils.getNode("message-driven-destination");
            destination.appendChild(utils.getTextNode("destination-type", message.getMsgDestType()));
            appendChild(destination);
        }
    }

    /**
     * Writes nothing when there is neither a run-as identity nor caller identity. Otherwise run-as
     * is preferred, and an empty use-caller-identity element is written only when run-as is null,
     * mirroring how getDescriptor reads it.
     */
    private void appendSecurityIdentity(XMLUtils utils, EjbDescriptor ejb) {
        com.elbelio.software.ejb.deployment.RunAsIdentityDescriptor runAs = ejb.getRunAsIdentity();
        if (runAs == null && !ejb.getUsesCallerIdentity()) {
            return;
        }
        ElementNode identity = utils.getNode("security-identity");
        DescriptorNodeUtils.appendXmlChild(utils, identity, ejb.getSecurityIdentityDescription(), "description");
        if (runAs != null) {
            ElementNode runAsNode = utils.getNode("run-as");
            DescriptorNodeUtils.appendXmlChild(utils, runAsNode, runAs.getDescription(), "description");
            runAsNode.appendChild(utils.getTextNode("role-name", runAs.getRoleName()));
            identity.appendChild(runAsNode);
        } else {
            identity.appendChild(utils.getNode("use-caller-identity"));
        }
        appendChild(identity);
    }
}
