/*
 * Resolves the connection factory and queue of each message-driven bean in an application.
 * getJmsDestinationReferences wraps every message-driven bean. validateReferences stores the
 * service in a static field and promotes entries that canValidate accepts to 32. For each of
 * those, validateReference picks a linked queue connection factory and looks for the bean's queue
 * among those the service reports; the entry is marked 64 or 128 and failures are counted.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.server.deployment.EJBService;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * JMS Destination Reference
 *
 */

public class JmsDestinationReference extends Reference {

	public static final int RESOLVED_CORRECTLY = 0;
	public static final int OTHER_MDB_REFERS_SAME_QUEUE = 1;
	private static final String TAGNAME = "message-driven-destination";
	private EjbMessageBeanDescriptor descriptor;
	private String displayName = null;
	private java.util.Vector matches;
	private Referenceable link;
	private String connectionFactoryName;
	private String queue;
	/**
	 * Two-way maps between queue display names and JNDI names, filled by createNameTable when
	 * getQueues gets names from the service; getQueue reads the JNDI-to-display side.
	 */
	private Hashtable displayNameJndiName;
	private Hashtable jndiNameDisplayName;

	/**
	 * Shared by all instances and assigned in validateReferences; before that, getQueues ends in
	 * its catch and yields no queues.
	 */
	private static EJBService ejbservice = null;

	public JmsDestinationReference() {
		super();
	}

	protected JmsDestinationReference(EjbMessageBeanDescriptor descriptor) {
		super();
		this.descriptor = descriptor;
		displayName = descriptor.getName();
		connectionFactoryName = descriptor.getConnectionFactoryName();
		queue = descriptor.getJndiName();
		displayNameJndiName = new Hashtable();
		jndiNameDisplayName = new Hashtable();
	}

	public EjbMessageBeanDescriptor getEjbMessageBeanDescriptor() {
		return descriptor;
	}

	public String getTagName() {
		return TAGNAME;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Referenceable getLink() {
		return link;
	}

	/**
	 * Accepts a link only if a current match has the same display name, so setMatches must come
	 * first. An accepted link also becomes the bean's connection factory through its resource
	 * name.
	 */
	public void setLink(Referenceable link) {
		java.util.Vector list = getMatches();
		for (int i = 0; i < list.size(); i++) {
			if (((Referenceable) list.elementAt(i)).
				getDisplayName().equals(link.getDisplayName())) {
				this.link = link;
				descriptor.setConnectionFactoryName(link.getResourceName());
			}
		}
	}

	public void setMatches(Vector matches) {
		this.matches = matches;
	}

	public Vector getMatches() {
		return matches;
	}

	public Vector getQueues() {
		Vector ret = new Vector();

		if (link == null) {
			return ret;
		} else {
			return getQueues((ResourceAdapterReferenceable) link);
		}
	}

	public String getQueue() {

		// Translates the bean's queue JNDI name into the display name recorded by getQueues;
		// returns null for an empty name or one the service never listed.
		if(queue == null || queue.equals("")) {
			return null;
		} else {
			return (String)jndiNameDisplayName.get(queue);
		}
	}

	public static Vector getJmsDestinationReferences(Application app) {
		Vector vector = new Vector();
		Set ejbBundles = app.getEjbBundleDescriptors();

		for (Iterator it = ejbBundles.iterator(); it.hasNext(); ) {
			EjbBundleDescriptor ejb = (EjbBundleDescriptor) it.next();
			Set ejbDescriptors = ejb.getEjbs();

			for (Iterator ejbdit = ejbDescriptors.iterator();
								 ejbdit.hasNext(); ) {
				EjbDescriptor descripter = (EjbDescriptor) ejbdit.next();

				if (!(descripter instanceof EjbMessageBeanDescriptor))
					continue;

				EjbMessageBeanDescriptor ejbMDBDescriptor =
					(EjbMessageBeanDescriptor) descripter;

				vector.add(new JmsDestinationReference(ejbMDBDescriptor));
			}
		}
		return vector;
	}

	public static int validateReferences(
		EJBService ejbservice,
		java.util.Vector references,
		java.util.Vector resourceReferenceables) {

		JmsDestinationReference.ejbservice = ejbservice;

		int size = references.size();

		for (int i = 0; i < size; i++) {
			JmsDestinationReference jmsDestinationReference =
				(JmsDestinationReference) references.elementAt(i);
			if (jmsDestinationReference.canValidate()) {
				jmsDestinationReference.setStatus(32);
			}
		}

		int countErrors = 0;

		for (int i = 0; i < size; i++) {
			JmsDestinationReference jmsDestinationReference =
				(JmsDestinationReference) references.elementAt(i);

			// Only entries promoted to 32 are checked; success needs both a connection factory on
			// the bean and a true validateReference.
			if (32 == jmsDestinationReference.getStatus()) {
				boolean reference =
					jmsDestinationReference.validateReference(
						resourceReferenceables);
				if (jmsDestinationReference.getEjbMessageBeanDescriptor()
					.hasConnectionFactory()
					&& reference) {
					jmsDestinationReference.setStatus(64);
				} else {
					jmsDestinationReference.setStatus(128);
					countErrors++;
				}
			}
		}

		return countErrors;
	}

	public boolean validateReference(Vector resourceReferenceables) {
		// A link is sought only among queue connection factories whose resource name equals the
		// bean's connection factory name; when several match, the first equal one wins.
		setMatches(matchReference(resourceReferenceables));
		Vector matches = getMatches();

		if (matches.size() == 1) {
			Referenceable referenceable = (Referenceable) matches.elementAt(0);
			String resourceName = connectionFactoryName;
			if (referenceable.getResourceName().equals(resourceName)) {
				setLink(referenceable);
			}
		} else if (matches.size() > 1) {
			for (int i = 0; i < matches.size(); i++) {
				Referenceable referenceable =
					(Referenceable) matches.elementAt(i);
				String resourceName = connectionFactoryName;
				if (referenceable.getResourceName().equals(resourceName)) {
					setLink(referenceable);
					break;
				}
			}

		}

		if (link == null) {
			queue = null;
			return false;
		}

		Vector queues = getQueues();
		// A null list comes from a null service answer in getQueues and accepts the reference.
		// Otherwise the bean's queue display name must be among the listed names, and on failure
		// the queue is cleared so getQueue returns null.
		if (queues == null) {
			return true;
		}
		boolean result = queues.contains(getQueue());
		if (!result) {
			queue = null;
		}
		return result;
	}

	protected Vector matchReference(Vector resourceReferenceables) {
		Vector matches = new Vector();

		// Only beans whose type is Message-driven get candidates; for others the list stays empty,
		// no link is found and validation fails.
		if (descriptor.getType().equals("Message-driven")) {
			int size = resourceReferenceables.size();
			for (int i = 0; i < size; i++) {
				Referenceable r =
					(Referenceable) resourceReferenceables.elementAt(i);
				if (r.getResourceType().equals(
					"javax.jms.QueueConnectionFactory")) {
					matches.add(r);
				}
			}
		}

		return matches;
	}

	public java.util.Vector getQueues(ResourceAdapterReferenceable target) {

		Vector vector = new Vector();

		ConnectorDescriptor connectorDescriptor =
			target.getConnectorDescriptor();

		String deploymentName = null;
		// The bean's display name is passed as deployment name only for targets that are not J2EE
		// resource adapters; otherwise null is passed.
		if (!target.isJ2EEResourceAdapter()) {
			deploymentName = displayName;
		}
		String[] queueNames;
		try {
			if (!ResolverUtil.hasDestinationReferences(connectorDescriptor)) {
				queueNames = new String[0];
			} else {
				queueNames =
					ejbservice.getEjbDestinationReferences(
						connectorDescriptor,
						deploymentName);
				// A null answer is passed on as null rather than an empty list, so
				// validateReference accepts the reference; any Throwable instead yields an empty
				// list.
				if (queueNames == null) {
					return null;
				}
				createNameTable(queueNames);

			}
		} catch (Throwable t) {
			queueNames = new String[0];
		}

		for (int i = 0; i < queueNames.length; i++) {
			vector.add(queueNames[i]);
		}
		return vector;
	}

	private void createNameTable(String[] names) {
		for (int i = 0; i < names.length; i++) {
			String name = ResolverUtil.getQueueJndiName(names[i]);
			displayNameJndiName.put(names[i], name);
			jndiNameDisplayName.put(name, names[i]);
		}
	}

	/**
	 * Builds a display-name-to-JNDI-name table from the given service with no deployment name.
	 * Returns null when the service gives no answer, and an empty table on any error or when the
	 * connector has no destination references.
	 */
	public static Hashtable getQueueNameTable(
		ConnectorDescriptor connectorDescriptor,
		EJBService ejbservice) {

		Hashtable nameTable = new Hashtable();

		String[] queueNames;
		try {
			if (!ResolverUtil.hasDestinationReferences(connectorDescriptor)) {
				queueNames = new String[0];
			} else {
				queueNames =
					ejbservice.getEjbDestinationReferences(
						connectorDescriptor,
						  null);
				if (queueNames == null) {
					return null;
				}
			}
		} catch (Throwable t) {
			queueNames = new String[0];
		}

		String name;
		int queueNamesLength = queueNames.length;
		for (int i = 0; i < queueNamesLength; i++) {
			name = ResolverUtil.getQueueJndiName(queueNames[i]);
			nameTable.put(queueNames[i], name);
		}

		return nameTable;
	}

}
