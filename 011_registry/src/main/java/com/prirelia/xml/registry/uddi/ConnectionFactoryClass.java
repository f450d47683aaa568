package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.util.Collection;
import java.util.Properties;

import javax.xml.registry.Connection;
import javax.xml.registry.ConnectionFactory;
import javax.xml.registry.FederatedConnection;
import javax.xml.registry.JAXRException;
import javax.xml.registry.UnsupportedCapabilityException;

/**
 * This is UDDI特有interface which is used by registry client to communicate with UDDI
 * registry.Connections are obtained from the Connection factory by the client.
 */
public final class ConnectionFactoryClass extends ConnectionFactory {
	/**
	 * Contains the properties for a connection
	 */
	Properties	m_objProp;

	/**
	 * sets the properties for the connection
	 *
	 * @param f_objProperties is the Properties.
	 *
	 * @exception JAXRException If unexpected fatal error occurs in the JAXR Provider
	 */
	public void setProperties(Properties f_objProperties) throws JAXRException{
		try{
			Trace.addLog(
					3,
					"KDCCR1201-I",
					"FB",
					"com.prirelia.xml.registry.uddi.ConnectionFactoryClass::setProperties");
			// The reference is stored without a copy, so later changes to the caller's Properties
			// affect connections created afterwards.
			m_objProp =  f_objProperties;
		}
		finally{
			// The finally block writes the exit trace even if the assignment or the entry log
			// throws.
			Trace.addLog(
					3,
					"KDCCR1202-I",
					"FE",
					"com.prirelia.xml.registry.uddi.ConnectionFactoryClass::setProperties");
		}
	}

	/**
	 * Returns the collection of Properties.
	 *
	 * @return Properties	 is the Properties.
	 *
	 * @exception JAXRException If unexpected fatal error occurs in the JAXR Provider
	 */
	public Properties getProperties() throws JAXRException{
		// This returns null until setProperties has been called.
		return m_objProp;
	}

	/**
	 * Creates the connection.
	 *
	 * @return Connection	 is the Connection object.
	 *
	 * @exception JAXRException If unexpected fatal error occurs in the JAXR Provider
	 */
	public Connection createConnection() throws JAXRException{
		try{
			Trace.addLog(
					3,
					"KDCCR1201-I",
					"FB",
					"com.prirelia.xml.registry.uddi.ConnectionFactoryClass::createConnection");
			// Each call builds a new ConnectionImpl from the current properties; no connection is
			// cached or reused.
			Connection l_objConnection =  new ConnectionImpl(m_objProp);
			return l_objConnection;
		}
		catch(JAXRException l_objException){
			// The exception is logged and then rethrown unchanged, so the caller sees the original
			// failure.
			Trace.addLog(
					2,
					"KDCCR1005-E",
					"ER",
					"com.prirelia.xml.registry.uddi.ConnectionFactoryClass::createConnection",
					l_objException);
			throw l_objException;
		}
		finally{
			// The exit trace runs on both the success path and the rethrow path.
			Trace.addLog(
						3,
						"KDCCR1202-I",
						"FE",
						"com.prirelia.xml.registry.uddi.ConnectionFactoryClass::createConnection");
		}
	}

	/**
	 * Creates the Federated connection.
	 * This method is not supported for UDDI.
	 *
	 * @param f_ObjConnections is the collection of Connections needed to create
	 *		   FederatedConnection
	 * @return FederatedConnection is the FederatedConnection object.
	 *
	 * @exception JAXRException Always, as this capability is not supported
	 */
	public FederatedConnection createFederatedConnection(Collection f_ObjConnections) throws JAXRException{
		// Federated connections are not supported, so the argument collection is never examined.
		Trace.addLog(
				2,
				"KDCCR2008-E",
				"ER",
				"com.prirelia.xml.registry.uddi.ConnectionFactoryClass::createFederatedConnection");
		throw new UnsupportedCapabilityException(
		Helper.loadStringWithMsgID("KDCCR2008-E"));
	}

	/**
	 * Creates a new instance of this connection factory.
	 *
	 * @return ConnectionFactory	 is the ConnectionFactory object.
	 *
	 */
	public static ConnectionFactory newInstance(){
		// The instance starts with null properties; setProperties must be called before
		// createConnection if the connection needs them.
		ConnectionFactory l_objConnFact = new ConnectionFactoryClass();
		return l_objConnFact;
	}
}
