/*
 * Represents a connection-definition element, holding the managed connection factory, connection
 * factory and connection class names, its config-property child nodes and a connector-runtime
 * node. createNodes and createNode build these elements from connector descriptors and a
 * ResourceDescriptor, while doneParse fills the fields from parsed children. checkItems validates
 * the node and its children. toConnectionDefinition replaces a descriptor's config properties with
 * the parsed ones, reusing old values by name.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.deployment.EnvironmentProperty;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ConnectionDefinition extends EJBElementNode
{

	/**
	 * These fields mirror the text of the matching child elements and are set either by the
	 * private setters or by doneParse.
	 */
	private String managedconnectionfactory_class = null;
	/**
	 * Holds the config-property child nodes themselves, which toConnectionDefinition and
	 * checkItems cast to ConfigProperty.
	 */
	private Vector config_property = new Vector();
	private String connectionfactory_interface = null;
	private String connectionfactory_impl_class = null;
	private String connection_interface = null;
	private String connection_impl_class = null;
	private ConnectorRunTime runtime = null;
	/**
	 * Child element names in their required order, handed to replaceText, insertNodes and
	 * replaceNode.
	 */
	private static String[] tags = {
		"managedconnectionfactory-class", "config-property",
		"connectionfactory-interface", "connectionfactory-impl-class",
		"connection-interface", "connection-impl-class",
		"connector-runtime"}; 

    private static Hashtable childOrder=new Hashtable();
	static {
            for (int i = 0; i < tags.length; i++)
                childOrder.put(tags[i],new Integer(i));
	}
	
    /**
     * Returns the tag's index in tags, for example 1 for config-property, or -1 for any other tag.
     */
    public int getChildOrder(String tagName){
        Integer o=(Integer)childOrder.get(tagName);
        if(o!=null)return o.intValue();
        else return -1;
    }
    public Hashtable getChildOrder(){
        return childOrder;
    }
	
    /**
     * The cast holds only if the document's factory maps connection-definition to this class.
     */
    public static ConnectionDefinition createNode(XmlDocument document)
        throws DOMException {
    	return (ConnectionDefinition)document.createElementEx("connection-definition");
    }

    /**
     * A 1.0 connector yields one element built from the connector descriptor itself; any other
     * connector yields one element per outbound resource adapter, in the Vector's order.
     */
    public static Vector createNodes(XmlDocument document,
                                     ConnectorDescriptor connector,
                                     ResourceDescriptor resource)
    throws Exception {
	Vector cdefs = new Vector();

    if (connector.isJ2CA10()) {
    	ConnectionDefinition node = createNode(document, connector, resource);
        cdefs.add(node);
    } else {
        Vector cdfs = connector.getOutboundResourceAdapters();
        int size = cdfs.size();
        for (int i = 0; i < size; i++) {
            ConnectionDefinition node = createNode(document, (ConnectorDescriptor)cdfs.get(i), resource);
            cdefs.add(node);
        }
    }
    return cdefs;
    }

    /**
     * Missing class names are written as empty text so each element exists; config-property
     * children are added only when the descriptor has at least one config property.
     */
    public static ConnectionDefinition createNode(XmlDocument document,
                                                  ConnectorDescriptor connection,
                                                  ResourceDescriptor resource)
    throws Exception {
		ConnectionDefinition node = createNode(document);
		node.setManagedconnectionfactoryClass((connection.getManagedConnectionFactoryImpl()!=null)? connection.getManagedConnectionFactoryImpl() : "");
		if (connection.getConfigProperties() != null && connection.getConfigProperties().size() > 0)
   		node.setConfigProperty(ConfigProperty.createNodes(document, connection));
        node.setConnectionfactoryInterface((connection.getConnectionFactoryInterface()!=null)? connection.getConnectionFactoryInterface():"");
		node.setConnectionfactoryImplClass((connection.getConnectionFactoryImpl()!=null)? connection.getConnectionFactoryImpl() : "");
		node.setConnectionInterface((connection.getConnectionInterface()!=null)? connection.getConnectionInterface() : "");
		node.setConnectionImplClass((connection.getConnectionImpl()!=null)? connection.getConnectionImpl() : "");
		// find the resource whose type matches the connection factory interface
		Resource res = null;
		if (resource.getResources() != null && resource.getResources().size() > 0) {
			Vector ress = resource.getResources();
			for (int i = 0; i < ress.size(); i++) {
				Resource resc = (Resource)ress.get(i);
				if (connection.getConnectionFactoryInterface().equals(resc.getResType())) {
					res = resc;
					break;
				}
			}
		}
		// The first match wins; when no resource matches, or there are no resources, res stays
		// null and ConnectorRunTime.createNode receives null.
		node.setRuntime(ConnectorRunTime.createNode(document, resource, res));
        return node;
    }

    /**
     * The parser finishes child elements before their parent, so each config-property and
     * connector-runtime child has already run its own doneParse when it is collected here.
     */
    public void doneParse(ParseContext context)
        throws SAXException {
                NodeList children = getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node node = children.item(i);
                    String name = node.getNodeName();
                    if(name.equals("managedconnectionfactory-class")) {
			managedconnectionfactory_class = getValueString(node.getChildNodes());
                    } else if(name.equals("config-property")) {
			// Each occurrence is appended, so repeated config-property elements are all kept,
			// while a repeated text element leaves only the last one.
			config_property.addElement(node);
                    } else if(name.equals("connectionfactory-interface")) {
			connectionfactory_interface = getValueString(node.getChildNodes());
                    } else if(name.equals("connectionfactory-impl-class")) {
			connectionfactory_impl_class = getValueString(node.getChildNodes());
                    } else if(name.equals("connection-interface")) {
			connection_interface = getValueString(node.getChildNodes());
                    } else if(name.equals("connection-impl-class")) {
			connection_impl_class = getValueString(node.getChildNodes());
                    } else if(name.equals("connector-runtime")) {
                		// The cast relies on the factory having created connector-runtime as a
                		// ConnectorRunTime node.
                		runtime = (ConnectorRunTime)node;
                	}                    
                }
	}

	public String getManagedconnectionfactoryClass() {
		return managedconnectionfactory_class;
	}

	public Vector getConfigProperty() {
		return config_property;
	}

	public String getConnectionfactoryInterface() {
		return connectionfactory_interface;
	}

	public String getConnectionfactoryImplClass() {
		return connectionfactory_impl_class;
	}

	public String getConnectionInterface() {
		return connection_interface;
	}

	public String getConnectionImplClass() {
		return connection_impl_class;
	}

	public ConnectorRunTime getRuntime() {
		return runtime;
	}

        private void setManagedconnectionfactoryClass(String name)
            throws DOMException{
		replaceText("managedconnectionfactory-class", name, tags);
		managedconnectionfactory_class = name;
	}

	/**
	 * Removes the currently held config-property nodes from the tree before inserting the new ones
	 * by tag order. The field keeps a shallow copy of the Vector, so later changes to the caller's
	 * Vector do not alter it.
	 */
	private void setConfigProperty(Vector configProperty)
		throws DOMException{
		Vector oldConfigProperties = config_property;
		removeNodes(oldConfigProperties);
		insertNodes(configProperty, tags);
		config_property = (Vector)configProperty.clone();
	}

	private void setConnectionfactoryInterface(String connectionfactory)
            throws DOMException{
		replaceText("connectionfactory-interface", connectionfactory, tags);
		connectionfactory_interface = connectionfactory;
	}

	private void setConnectionfactoryImplClass(String impl)
            throws DOMException{
		replaceText("connectionfactory-impl-class", impl, tags);
		connectionfactory_impl_class = impl;
	}

	private void setConnectionInterface(String connection)
            throws DOMException{
		replaceText("connection-interface", connection, tags);
		connection_interface = connection;
	}

	private void setConnectionImplClass(String connection)
            throws DOMException{
		replaceText("connection-impl-class", connection, tags);
		connection_impl_class = connection;
	}

       /**
        * Swaps the connector-runtime child and the field together.
        */
       private void setRuntime(ConnectorRunTime runtime)
            throws DOMException{
                replaceNode(runtime, tags);
                this.runtime = runtime;
	}


	/**
	 * Replaces every config property on the descriptor with those parsed here and returns the same
	 * descriptor.
	 */
	public ConnectorDescriptor toConnectionDefinition(ConnectorDescriptor descriptor) throws ExecuteException, Exception {
		Set oldEnv = descriptor.getConfigProperties();
		// The old properties are copied out first so the removals below do not run while the set
		// is being iterated.
		Vector oldEnvToVector = new Vector();
		for (Iterator it = oldEnv.iterator(); it.hasNext();) {
			EnvironmentProperty envwk = (EnvironmentProperty)it.next();
			oldEnvToVector.add(envwk);
		}
		for (int i = 0; i < oldEnvToVector.size(); i++) {
			descriptor.removeConfigProperty((EnvironmentProperty)oldEnvToVector.elementAt(i));
		}
		// previous properties by name
		Hashtable IPValues=new Hashtable();
		// Keyed by name, so if two old properties share one, the later one in iteration order is
		// the one reused.
		for (int i = 0; i < oldEnvToVector.size(); i++) {
			EnvironmentProperty env =(EnvironmentProperty)oldEnvToVector.elementAt(i);
                        IPValues.put(env.getName(),env);
                }
		Vector ErrorProperty=new Vector();
		String strError="";
		// With no config-property children, the descriptor ends up with no config properties.
		if (getConfigProperty().size() != 0) {
			Vector envPtys = getConfigProperty();
			for (int i = 0; i < envPtys.size(); i++) {
				EnvironmentProperty envPty = ((ConfigProperty)envPtys.elementAt(i)).toEnvironmentProperty(IPValues);
				descriptor.addConfigProperty(envPty);
                                ErrorProperty.addElement(envPty.getName());
			}
		}
                // reject duplicate property names
                strError=Util.checkRedundantValue(ErrorProperty);
		// Util.checkRedundantValue gives an empty string when every name is distinct. Otherwise,
		// for example with two properties named Port, the error is thrown after the descriptor has
		// already been given both.
		if(!strError.equals(""))
                    throw new ExecuteException("KDJE37322-E", new Object[]{"config-property-name", strError});
		return descriptor;
	}
	
	/**
	 * Throws at the first failed check: the five class and interface names must be non-empty, each
	 * config property must pass its own checks against j2caConnector, and a connector-runtime
	 * child must exist.
	 */
	public void checkItems(ConnectorDescriptor j2caConnector) throws ExecuteException, Exception {
		if (getManagedconnectionfactoryClass() == null ||
		    getManagedconnectionfactoryClass().length() == 0) throw
	        new ExecuteException("KDJE37321-E", new Object[]{"managedconnectionfactory-class"});
		if (getConnectionfactoryInterface() == null || getConnectionfactoryInterface().length() == 0) throw
			new ExecuteException("KDJE37321-E", new Object[]{"connectionfactory-interface"});
		if (getConnectionfactoryImplClass() == null || getConnectionfactoryImplClass().length() == 0) throw
			new ExecuteException("KDJE37321-E", new Object[]{"connectionfactory-impl-class"});
		if (getConnectionInterface() == null || getConnectionInterface().length() == 0) throw
			new ExecuteException("KDJE37321-E", new Object[]{"connection-interface"});
		if (getConnectionImplClass() == null || getConnectionImplClass().length() == 0) throw
			new ExecuteException("KDJE37321-E", new Object[]{"connection-impl-class"});
		if (getConfigProperty().size() > 0) {
			Vector envPtys = getConfigProperty();
			for (int i = 0; i < envPtys.size(); i++) {
				ConfigProperty envPty = (ConfigProperty)envPtys.elementAt(i);
				envPty.checkItems(j2caConnector);
			}
		}
		if (getRuntime() != null) {
			getRuntime().checkItems();
		} else {
			throw new ExecuteException("KDJE37321-E", new Object[]{"connector-runtime"});
		}
	}
}
