/*
 * Describes a lifecycle callback method and its declaring class, built as a MethodDescriptor whose
 * parameter list depends on where the XML element sits. newInstanceFromNode reads the class and
 * method names from the element's children. It picks the parameter list from the tag name of the
 * parent element.
 */
package com.sun.enterprise.deployment;

import com.sun.enterprise.deployment.xml.XMLUtils2;

import javax.interceptor.InvocationContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LifecycleCallback extends MethodDescriptor implements com.elbelio.software.ejb.deployment.LifecycleCallback
{
	/**
	 * Shared by every callback built from XML, so writing into either array changes all of them.
	 */
	private static String[] PARAMS_FOR_INTERCEPTOR = {
		InvocationContext.class.getName()
	};
	private static String[] PARAMS_FOR_EJB = {
		// EMPTY
	};

	private String className = null;

	public LifecycleCallback(String className, String methodName, String[] methodParams){
		super(methodName, "", methodParams, null);
		this.className = className;	
	}

	public String getClassName(){
		return this.className;
	}

	public void setClassName(String name){
		this.className = name;
	}

	static public LifecycleCallback newInstanceFromNode(Node aNode, String appname)
	{
		// Callbacks declared in an "interceptor" take an InvocationContext; others take no parameters

		LifecycleCallback lifecycle = null;
		String className = null;
		String methodName = null;
		String[] methodParams = null;
		// The parent must be an Element or this cast throws ClassCastException. Under an
		// interceptor parent the method gets one parameter, javax.interceptor.InvocationContext;
		// any other parent gives it none.
		String parentName = ((Element)aNode.getParentNode()).getTagName();
		if(parentName.equals("interceptor")){
			methodParams = PARAMS_FOR_INTERCEPTOR;
		}else{
			methodParams = PARAMS_FOR_EJB;
		}

		// A missing child leaves that name null, and the callback is still created.
		if(XMLUtils2.hasImmediateElementChildFor(aNode, "lifecycle-callback-class"))
		{
			className = XMLUtils2.getTextFor(aNode, "lifecycle-callback-class");
		}
		if(XMLUtils2.hasImmediateElementChildFor(aNode, "lifecycle-callback-method"))
		{
			methodName = XMLUtils2.getTextFor(aNode, "lifecycle-callback-method");
		}

		lifecycle = new LifecycleCallback(className, methodName, methodParams);
		return lifecycle;
	}
}
