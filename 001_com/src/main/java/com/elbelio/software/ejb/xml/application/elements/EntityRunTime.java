/*
 * Holds the entity-runtime element of an entity bean. Its children are the active pool, instance
 * pool and cache model nodes, plus the max-client and entity-timeout text. doneParse caches each
 * recognised child after parsing, keeping the pools and cache as node objects and the two simple
 * values as text. The setters replace the matching DOM child first and then update the cached
 * field, so the tree and the fields agree. createNode sets only the two pools; the cache model,
 * max-client and timeout stay null until set.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EntityRunTime extends EJBElementNode
{
	private ActivePool		activePool		= null;
	private InstancePool	instancePool	= null;
	private CacheModel		cache			= null;
	private String			entityTimeout	= null;
	private String			maxClient		= null;
	/**
	 * Names of the child elements this node handles, passed to replaceNode and replaceText on each
	 * change.
	 */
	private String 	[] refTags				= {"max-client", "instance-pool", "active-pool",
												"cache-model", "entity-timeout"};



	public static EntityRunTime createNode(ApplicationDescriptor appDesc,
			InstancePool iPool, ActivePool aPool) throws DOMException {
		EntityRunTime newNode =
			(EntityRunTime)appDesc.getDocument().createElementEx("entity-runtime");
		newNode.setInstancePool(iPool);
		newNode.setActivePool(aPool);
		return newNode;
	}


	public void doneParse (ParseContext ctx) throws SAXException
	{
		NodeList nodeList = getChildNodes();

		for (int i=0; i<nodeList.getLength(); i++) {
			Node 	tmpNode	= (Node)nodeList.item(i);
			String	type	= tmpNode.getNodeName();

			// The casts require the document to have built these children as the matching element
			// classes; any other node under one of these names throws ClassCastException.
			if (type.equals("active-pool"))
				activePool = (ActivePool)tmpNode;
			else if (type.equals("instance-pool"))
				instancePool = (InstancePool)tmpNode;
			else if (type.equals("cache-model"))
				cache = (CacheModel)tmpNode;
			else if (type.equals("max-client"))
				maxClient = getValueString (tmpNode.getChildNodes());
			else if (type.equals("entity-timeout"))
				entityTimeout = getValueString (tmpNode.getChildNodes());
		}
	}


// public API

	public void setActivePool (ActivePool activePool) throws DOMException {
		replaceNode(activePool, refTags);
		this.activePool = activePool;
	}

	public ActivePool getActivePool () {
		return this.activePool;
	}



	public void setInstancePool (InstancePool instancePool) throws DOMException {
		replaceNode(instancePool, refTags);
		this.instancePool = instancePool;
	}

	public InstancePool getInstancePool () {
		return this.instancePool;
	}



	public void setCache (CacheModel cache) throws Exception
	{
		replaceNode(cache, refTags);
		this.cache = cache;
	}

	public CacheModel getCache () {
		return this.cache;
	}



	public void setMaxClient (String maxClient) throws DOMException {
		replaceText("max-client", maxClient, refTags);
		this.maxClient = maxClient;
	}

	public String getMaxClient () {
		return this.maxClient;
	}



	public void setEntityTimeout (String entityTimeout) throws DOMException {
		replaceText("entity-timeout", entityTimeout, refTags);
		this.entityTimeout = entityTimeout;
	}

	public String getEntityTimeout () {
		return this.entityTimeout;
	}

}
