/*
 * Holds the enterprise-beans element and sorts its bean configurations into a session list and an
 * entity list that mirror its session and entity child nodes. doneParse fills the lists after
 * parsing. The factory methods and setters change the DOM children and the lists together, and the
 * getters hand out copies. resolveResourceRefs checks each bean's resource references against a
 * list of resources. removeBeanConfig removes one bean and, once none is left, removes the
 * enclosing ejb-jar from the application.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EnterpriseBeans extends EJBElementNode
{
	private Vector	entityBeans		= new Vector();
	private Vector	sessionBeans	= new Vector();
	private String 	[] refTags		= {"session", "entity" };



	public static EnterpriseBeans createNode(ApplicationDescriptor appDesc,
				Vector sBeans, Vector eBeans) throws DOMException {
		EnterpriseBeans newNode =
			(EnterpriseBeans)appDesc.getDocument().createElementEx("enterprise-beans");
		newNode.setSessionBeans(sBeans);
		newNode.setEntityBeans(eBeans);
		return newNode;
	}

	public static EnterpriseBeans createNode(ApplicationDescriptor appDesc,
				Vector bConfigs) throws DOMException {
		EnterpriseBeans newNode =
			(EnterpriseBeans)appDesc.getDocument().createElementEx("enterprise-beans");
		// Each config goes to the list for its own kind; one that reports neither session nor
		// entity fails addEntityBean's check and is not added.
		for (int i=0, size=bConfigs.size(); i<size; i++) {
			BeanConfig bc = (BeanConfig) bConfigs.elementAt(i);
			if (bc.isSessionBean())
				newNode.addSessionBean(bc);
			else
				newNode.addEntityBean(bc);
		}
		return newNode;
	}


	public void doneParse (ParseContext ctx) throws SAXException
	{
		NodeList nodeList = getChildNodes();

		for (int i=0; i<nodeList.getLength(); i++) {
			Node 	tmpNode	= (Node)nodeList.item(i);
			String	type	= tmpNode.getNodeName();

			if (type.equals("session"))
				sessionBeans.addElement (tmpNode);
			else if (type.equals("entity"))
				entityBeans.addElement (tmpNode);
		}
	}

	/**
	 * Returns true only if every resource reference of every session and entity bean matches a
	 * resource with an equal name, and stops with false at the first miss. Beans without
	 * references give true even for an empty resource list.
	 */
	public boolean resolveResourceRefs(Vector resources)
	{
		Vector bcs = getBeanConfigs();
		for(int i=0; i<bcs.size(); i++)
		{
			Vector rrs = ((BeanConfig)bcs.elementAt(i)).getResourceRefs();
			for(int j=0; j<rrs.size(); j++)
			{
				ResourceRef rr = (ResourceRef)rrs.elementAt(j);
				boolean resolved = false;

				for(int k=0; k<resources.size() && !resolved; k++)
				{
					Resource r = (Resource)resources.elementAt(k);
					if(r.getResName().equals(rr.getResName()))
						resolved=true;
				}
				if(!resolved)
				{
					System.out.println("Unresolved resource ref!");
					return false;
				}
			}
		}
		return true;
	}


// public API

	public void setSessionBeans (Vector sessionBeans) throws DOMException {
		removeNodes(this.sessionBeans);
		insertNodes(sessionBeans, refTags);
		// Stores a copy so later changes to the caller's Vector do not alter the tracked list.
		this.sessionBeans = (Vector)sessionBeans.clone();
	}

	public void addSessionBean (BeanConfig bc) throws DOMException {
		// Only session beans not already in the list, compared by equals, are appended as the last
		// child.
		if (bc.isSessionBean() && !sessionBeans.contains(bc)) {
			super.appendChild(bc);
			sessionBeans.add(bc);
		}
	}

	public Vector getSessionBeans () {
		// Shallow copy: the bean nodes are shared, only the Vector is new.
		return (Vector) sessionBeans.clone();
	}



	public void setEntityBeans (Vector entityBeans) throws DOMException {
		removeNodes(this.entityBeans);
		insertNodes(entityBeans, refTags);
		this.entityBeans = (Vector)entityBeans.clone();
	}

	public void addEntityBean (BeanConfig bc) throws DOMException {
		if (bc.isEntityBean() && !entityBeans.contains(bc)) {
			super.appendChild(bc);
			entityBeans.add(bc);
		}
	}

	public Vector getEntityBeans () {
		return (Vector) entityBeans.clone();
	}



	public Vector getBeanConfigs() {
		Vector v = new Vector();
		v.addAll(sessionBeans);
		v.addAll(entityBeans);
		return v;
	}

	public void removeBeanConfig (BeanConfig bc)
	{
		removeChild (bc);

		if (bc.isEntityBean())
			entityBeans.remove (bc);
		else
			sessionBeans.remove (bc);

		// an ejb-jar without any beans left is dropped from the application
		if(sessionBeans.size() == 0 && entityBeans.size() == 0) {
			// The cast requires the parent of this element to be an EjbJar.
			ApplicationDescriptor ad = getApplicationDescriptor();
			ad.removeEjbJar((EjbJar)getParentNode());
		}
	}

}
