/*
 * Configures one entity bean. On top of the common settings handled by BeanConfig, it tracks an
 * entity-runtime child, an optional cmp-map child and a flag recording whether a cmp-map is
 * present. The instance pool size accessors reach through the runtime to its instance pool, so a
 * runtime must be set before they are called. They keep the minimum between zero and the maximum.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EntityBeanConfig extends BeanConfig
{
	private CmpMap			cmpMap		= null;
	private EntityRunTime	runTime		= null;
	private boolean cmpFlag = false;

	private String 			[] refTags	= {"description", "ejb-name", "ejb-home-name",
											"ejb-spec-level", "entity-runtime", "cmp-map",
											"ejb-ref", "resource-ref" };


	public static EntityBeanConfig createNode(ApplicationDescriptor appDesc, String beanName,
			String homeName, String specLevel, EntityRunTime runTime) throws DOMException {
		EntityBeanConfig newNode =
			(EntityBeanConfig)appDesc.getDocument().createElementEx("entity");
		newNode.setBeanName(beanName);
		newNode.setBeanHomeName(homeName);
		newNode.setEjbSpecLevel(specLevel);
		newNode.setRunTime(runTime);
		return newNode;
	}


	public void doneParse (ParseContext ctx) throws SAXException
	{
		// Reset first so that a reparse without a cmp-map child reports the bean as not CMP.
		cmpFlag = false;
		// The base class reads the shared bean children before the entity-specific ones are picked
		// up here.
		super.doneParse(ctx);
		
		NodeList nodeList = getChildNodes();

		for (int i=0; i<nodeList.getLength(); i++) {
			Node tmpNode = (Node)nodeList.item(i);
			String type = tmpNode.getNodeName();

			if (type.equals("cmp-map")) {
				cmpMap = (CmpMap)tmpNode;
				cmpFlag = true;
			}
			else if (type.equals("entity-runtime")) {
				runTime = (EntityRunTime)tmpNode;
			}
		}
	}

	public void setInstancePoolMinSize(int size) throws DOMException {
		// Clamps to zero and to the current maximum: with a maximum of 20, -3 becomes 0 and 50
		// becomes 20.
		int i = (size < 0) ? 0 : size;
		int max = this.getRunTime().getInstancePool().getPoolMax();
		if (i > max) i = max;
		this.getRunTime().getInstancePool().setPoolMin(i);
	}

	public int getInstancePoolMinSize() {
		return this.getRunTime().getInstancePool().getPoolMin();
	}

	public void setInstancePoolMaxSize(int size) throws DOMException {
		int i = this.getRunTime().getInstancePool().getPoolMin();
		// A maximum below the current minimum is raised to it: with a minimum of 5, a request for
		// 2 stores 5.
		this.getRunTime().getInstancePool().setPoolMax(((size < i) ? i:size));
	}

	public int getInstancePoolMaxSize() {
		return this.getRunTime().getInstancePool().getPoolMax();
	}


// public API

	public boolean isCMP() {
		return cmpFlag;
	}

	public void setCmpMap (CmpMap cmpMap) throws DOMException {
		replaceNode(cmpMap, refTags);
		this.cmpMap = cmpMap;
		// Setting a map marks the bean as CMP; nothing in this class clears the flag again.
		this.cmpFlag = true;
	}

	public CmpMap getCmpMap () {
		return this.cmpMap;
	}



	public void setRunTime (EntityRunTime runTime) throws DOMException {
		replaceNode(runTime, refTags);
		this.runTime = runTime;
	}

	public EntityRunTime getRunTime () {
		return this.runTime;
	}


	public boolean isEntityBean() { return true; }

	// 8 marks the entity bean type
	public int getType()	{ return super.getType() | 8; }

}
