package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.ConnectorDescriptor;

/**
 * Naming and detection helpers for connectors that expose queue connection factories.
 */
public class ResolverUtil
{
	private static final String TERM_QCF = "javax.jms.QueueConnectionFactory";
	private static final String TERM_QUE_JNDI_EXTENSION  = "__que";
	
	/**
	 * Constructor
	 *
	 */
	public ResolverUtil() {}

	/**
	 * Tells whether the connector provides a queue connection factory outside J2CA 1.5.
	 * 
	 * @param connectorDescriptor
	 * @return
	 */
	protected static final boolean hasDestinationReferences(
		ConnectorDescriptor connectorDescriptor
	) {
		// J2CA 1.5 connectors are excluded before the interface is checked.
		if (connectorDescriptor.isJ2CA15()) {
			return false;
		}
		if (TERM_QCF.equals(connectorDescriptor.getConnectionFactoryInterface())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * @param cf
	 * @return the queue JNDI name derived from the connection factory name
	 */
	protected static final String getQueueJndiName(String cf) {
		// For example, "jms/QCF" gives "jms/QCF__que". A null argument gives "null__que".
		return cf + TERM_QUE_JNDI_EXTENSION;
	 }
 }
