/*
 * Converts a message bean's connection factory and destination between an EjbMessageBeanDescriptor
 * and a "message-ref" element. The element holds a connection-factory text child and a
 * connection-destination child. createNode(doc, description) builds the element from the
 * descriptor, and doneParse caches the parsed children in the two fields. checkItems and
 * checkRelationToOthers check those values against the deployed resource-adapter archives and
 * against other beans in the application. toMessageRef then writes the values back into a
 * descriptor. A destination is addressed as the sanitized resource-adapter name, then "__", then
 * the queue.
 */
package com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ConnectorArchivist;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.ext.ejb.resolver.JmsDestinationReference;
import com.elbelio.software.ejb.ext.ejb.resolver.ResourceAdapterReferenceable;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.tools.EJBServiceAdapter;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class MessageRef extends EJBElementNode {

    /**
     * Both fields stay null until a setter or doneParse fills them, so a missing child leaves its
     * getter returning null.
     */
    private String connection_factory = null;
    private ConnectionDestination connection_destination = null;

    /**
     * Names of this element's children, passed to replaceText and replaceNode whenever a child is
     * set.
     */
    private static String[] tags = {"connection-factory","connection-destination"};

    public MessageRef() { }

    public static MessageRef createNode (XmlDocument doc) throws DOMException {
	// The cast succeeds only if the document's element factory maps "message-ref" to MessageRef;
	// otherwise it throws ClassCastException.
	return (MessageRef) doc.createElementEx("message-ref");
    }

    public static MessageRef createNode(XmlDocument doc,
                                        EjbMessageBeanDescriptor description)
                                             throws Exception
    {
	MessageRef node = createNode(doc);

        String name = Util.getDisplayNameFromResName(description.getConnectionFactoryName());
	JarDescriptor jarDescs[] =
            Util.getEJBServiceAdapter().getJarServiceAdapter().getDeployedRarJars();
        String name2 = null;
        boolean found = false;
        // Each deployed RAR's config is copied to a temp file, read with openRaXml, and wrapped
        // with its extra config in a ResourceAdapterReferenceable, so that its display name can be
        // compared; the first match ends the loop.
        for (int i = 0; i < jarDescs.length; i++) {
            JarDescriptor jd = jarDescs[i];
            String original_name = jd.getOriginalName();
            File cfgJarFile = Util.copyFileToTmp(jd.getCfgURL());
            ConnectorDescriptor config = ConnectorArchivist.openRaXml(
                                                         original_name,
                                                         cfgJarFile,
                                                         jd.getScramblerClassName());
            found = false;
            // Removes the temporary copy once openRaXml has read it, skipping the delete when
            // copyFileToTmp returned no file.
            if (cfgJarFile != null) {
                cfgJarFile.delete();
            }
            String scramblerClassName =  jd.getScramblerClassName();
            ResourceDescriptor exConfig =
                new ResourceDescriptor(jd.getExCfgURL(), scramblerClassName);
            ResourceAdapterReferenceable ref = new ResourceAdapterReferenceable(config,
                                                                                exConfig);
            name2 = ref.getDisplayName();
            // The comparison sanitizes the adapter's display name, but on a match name2, the
            // unsanitized display name, is what goes into the element.
            if (name.equals(FileUtil.sanitize(name2))) {
                found = true;
                break;
            }
        }
        if (found) {
            node.setConFactory(name2);
        } else {
            node.setConFactory(name);
        }
        name = Util.getDisplayNameFromResName(description.getJndiName());
	node.setConDestination(ConnectionDestination.createNode(doc, name));
	return node;
    }

    /**
     * Runs after parsing; if a child name repeats, the later child overwrites the earlier one.
     */
    public void doneParse(ParseContext ctx) throws SAXException {

	NodeList list = getChildNodes();
	for (int i = 0; i < list.getLength(); i++) {
	    Node node = list.item(i);
	    String name = node.getNodeName();
	    if (name.equals("connection-factory")) connection_factory = getValueString(node.getChildNodes());
	    else if (name.equals("connection-destination")) connection_destination = (ConnectionDestination) node;
	}
    }

    public String getConFactory() { return connection_factory; }

    public ConnectionDestination getConDestination() { return connection_destination; }

    /**
     * Each setter replaces the DOM child first and then updates the cached field, so the two stay
     * in step.
     */
    private void setConFactory(String con_fac) throws DOMException {
	replaceText("connection-factory", con_fac, tags);
	this.connection_factory = con_fac;
    }

    private void setConDestination(ConnectionDestination con_dest) throws DOMException {
	replaceNode(con_dest, tags);
	this.connection_destination = con_dest;
    }

    /**
     * Reverses createNode. Both getters must be non-null, which checkItems enforces, so call
     * checkItems first. The factory uses conversion kind 6. The destination uses kind 7 on
     * adapter__queue: an adapter that sanitizes to ra1 with queue Q gives "ra1__Q".
     */
    public EjbMessageBeanDescriptor toMessageRef(EjbMessageBeanDescriptor description) throws Exception {

	// set connection factory
	String cfName = Util.getResNameFromDisplayName(FileUtil.sanitize(getConFactory()),
                                                       6);
	description.setConnectionFactoryName(cfName);

	// connection destination
	String dName = FileUtil.sanitize(getConDestination().getResourceAdapter());
	cfName = Util.getResNameFromDisplayName(dName + "__"
                                                + getConDestination().getQueue(),
                                                7);
	description.setJndiName(cfName);

	return description;
    }

    /**
     * Needs a non-blank factory and a destination, then checks them against every JMS destination
     * reference in the application; the description argument is not read.
     */
    public void checkItems (Application application, EJBServiceAdapter ejbService,
                            EjbMessageBeanDescriptor description) throws Exception
    {
	String name;
	// connection-factory
	if (getConFactory() == null || getConFactory().trim().equals("")) {
	    throw new ExecuteException("KDJE37321-E",
                        new Object[]{"connection-factory"});
	}
	// connection-destination
	if (getConDestination() == null) {
	    throw new ExecuteException("KDJE37321-E",
                        new Object[]{"connection-destination"});
	} else {
	    // check to dependencies with the connection-factory
	    Vector<ResourceAdapterReferenceable> referenceables =
                new Vector<ResourceAdapterReferenceable>();
	    Vector<JmsDestinationReference> refs =
                JmsDestinationReference.getJmsDestinationReferences(application);
	    JarDescriptor jarDescs[] =
                ejbService.getJarServiceAdapter().getDeployedRarJars();
            // Unlike createNode, this collects every deployed adapter instead of stopping at a
            // match.
            for (int i = 0; i < jarDescs.length; i++) {
                JarDescriptor jd = jarDescs[i];
                String original_name = jd.getOriginalName();
                File cfgJarFile = Util.copyFileToTmp(jd.getCfgURL());
                ConnectorDescriptor config = ConnectorArchivist.openRaXml(
                                                         original_name,
                                                         cfgJarFile,
                                                         jd.getScramblerClassName());
                boolean found = false;
                if (cfgJarFile != null) {
                    cfgJarFile.delete();
                }
                String scramblerClassName =  jd.getScramblerClassName();
                ResourceDescriptor exConfig =
                    new ResourceDescriptor(jd.getExCfgURL(), scramblerClassName);
                ResourceAdapterReferenceable ref =
                        new ResourceAdapterReferenceable(config, exConfig);
		referenceables.add(ref);
	    }

	    // This must run before the loop below, which reads each reference's getMatches and
	    // getQueues.
	    JmsDestinationReference.validateReferences(ejbService,
                                                       refs,
                                                       referenceables);
	    // Every reference must pass, so the factory has to match in each one; with no references,
	    // only the presence checks above apply.
	    for (int i = 0; i < refs.size(); i++) {
		JmsDestinationReference ref =
                    (JmsDestinationReference)refs.elementAt(i);
		// validate connection-factory
		boolean found = false;
		Vector matches = ref.getMatches();
		ResourceAdapterReferenceable ra = null;
		for (int y = 0; y < matches.size(); y++) {
		    ResourceAdapterReferenceable ra2 =
                        (ResourceAdapterReferenceable) matches.elementAt(y);
		    // The factory matches when an adapter's resource name, converted to a display name,
		    // equals the sanitized factory value.
		    if (Util.getDisplayNameFromResName(ra2.getResourceName())
                            .equals(FileUtil.sanitize(getConFactory()))) {
			ra = ra2;
			found = true;
			break;
		    }
		}
		if (!found) {
		    throw new ExecuteException("KDJE37322-E", 
                            new Object[]{"connection-factory",getConFactory()});
		}
		// validate connection-destination
		found = false;
		Vector queues = ref.getQueues(ra);
		// When the matched adapter yields no queue list, the destination is not checked for this
		// reference.
		if (queues != null) {
		    name = FileUtil.sanitize(getConDestination().getResourceAdapter());
		    // Only the adapter part is sanitized here; the queue is appended as written.
		    name += "__" + getConDestination().getQueue();
		    for (int z = 0; z < queues.size(); z++) {
			if (name.equals((String)queues.elementAt(z))) {
			    found = true;
			    break;
			}
		    }
		    // This second pass only picks the error to report. With adapter ra1, queue Q2 and
		    // queues ["ra1__Q1"], "ra1__" is found, so the error names queue Q2. With ["ra2__Q1"]
		    // it is not found, so the error names resource-adapter ra1.
		    if (!found) {
			found = false;
			name = FileUtil.sanitize(getConDestination().getResourceAdapter())+"__";
			queues = ref.getQueues(ra);
			for (int z = 0; z < queues.size(); z++) {
			    if (((String)queues.elementAt(z)).indexOf(name) >= 0) {
				found = true;
				break;
			    }
			}
			if (found) {
			    throw new ExecuteException("KDJE37322-E",
                                new Object[]{"queue",getConDestination().getQueue()});
			} else {
			    throw new ExecuteException("KDJE37322-E", 
                                new Object[]{"resource-adapter",getConDestination().getResourceAdapter()});
			}
		    }
		}
	    }
	}
    }

    /**
     * Rejects this element if another message bean in the application already uses the same
     * connection factory and destination.
     */
    public void checkRelationToOthers(Application application,
                                      EjbMessageBeanDescriptor description) throws Exception 
    {
	Vector<JmsDestinationReference> jmsDestinations =
            JmsDestinationReference.getJmsDestinationReferences(application);

	// A bean is identified by its archive URI plus its name, with the EJB name used when the name
	// is null or empty.
	String urn = description.getEjbBundleDescriptor().getArchivist().getArchiveUri();
	String name = description.getName();
	if (null == name || name.equals("")) {
	    name = description.getEjbName();
	}
	for (int i = 0; i < jmsDestinations.size(); i++) {
	    EjbMessageBeanDescriptor otherBean = 
                ((JmsDestinationReference)jmsDestinations.elementAt(i))
                    .getEjbMessageBeanDescriptor();
	    String ou_urn = otherBean.getEjbBundleDescriptor().getArchivist().getArchiveUri();
	    String ou_name = otherBean.getName();
	    if (null == ou_name || ou_name.equals(""))
		ou_name = otherBean.getEjbName();
            // Skips this bean's own entry so that it is not compared with itself.
            if (urn.equals(ou_urn) && name.equals(ou_name)) {
                continue;
            }
	    // Beans with no destination or no factory display name cannot clash, so they are skipped.
	    String destName = Util.getDisplayNameFromResName(otherBean.getJndiName());
	    if (destName == null || destName.equals("")) {
		continue;
	    }
	    String cfName = Util.getDisplayNameFromResName(otherBean.getConnectionFactoryName());
	    if (cfName == null || cfName.equals("")) {
		continue;
	    }
	    String name2 = getConDestination().getResourceAdapter()
                         + "__" + getConDestination().getQueue();
	    // Both must match for the error. Factory cf1 with ra1__Q on another bean clashes; cf1 with
	    // ra1__R does not.
	    if (FileUtil.sanitize(getConFactory()).equals(cfName)) {
		if (FileUtil.sanitize(name2).equals(destName)) {
		    throw new ExecuteException("KDJE37322-E", 
                            new Object[]{"queue",getConDestination().getQueue()});
		}
	    }
	}
    }
}
