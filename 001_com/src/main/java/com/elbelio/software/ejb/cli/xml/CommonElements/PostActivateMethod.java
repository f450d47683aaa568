/*
 * Maps a session bean's post-activate lifecycle callbacks to and from XML elements, each holding
 * an optional callback class and a method name. The Vector-returning createNode overloads build
 * one element per LifecycleCallback, keeping list order. The single-callback createNode writes the
 * children through setters that update both the DOM text and the cached fields, and doneParse
 * reads them back from a parsed element.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.LifecycleCallback;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

public class PostActivateMethod extends EJBElementNode {
	
	private String lifecycle_callback_class = null;
	
	private String lifecycle_callback_method = null;

	private static String tags [] = {
		"lifecycle-callback-class", 
		"lifecycle-callback-method"
	};

    public static PostActivateMethod createNode(XmlDocument xml)
    	throws org.w3c.dom.DOMException {
    	return (PostActivateMethod)xml.createElementEx("post-activate");
    }
    
    /**
     * Takes the callbacks from the descriptor's post-activate list; an empty list yields an empty
     * vector.
     */
    public static Vector createNode(XmlDocument xml, EjbSessionDescriptor sd) 
    	throws org.w3c.dom.DOMException, Exception{
    	Vector results = new Vector();
    	Vector v = sd.getPostActivate();
    	int l = v.size();
    	for (int i = 0; i < l; i++) {
    		results.add(createNode(xml, (LifecycleCallback)v.elementAt(i)));
    	}        		
    	return results;
    }
    
    
    /**
     * Same as above for a vector the caller supplies, whose elements must all be
     * LifecycleCallback.
     */
    public static Vector createNode(XmlDocument xml, Vector vec) 
    	throws org.w3c.dom.DOMException, Exception{
    	Vector results = new Vector();
    	int l = vec.size();
    	for (int i = 0; i < l; i++) {
			results.add(createNode(xml, (LifecycleCallback)vec.elementAt(i)));
    	}        		
    	return results;
    }
    
    
    public static PostActivateMethod createNode(XmlDocument xml, LifecycleCallback argLcc) 
    	throws org.w3c.dom.DOMException, Exception{
	    	PostActivateMethod postActMed = createNode(xml);
	    	
	    	// The class element is left out when the class name is null or empty, so after
	    	// reparsing that field stays null.
	    	if (argLcc.getClassName() != null && !argLcc.getClassName().equals("")) {
		    	postActMed.setLifecycleCallbackClass(argLcc.getClassName());
	    	}
	    	// The method name is written even when it is null or empty.
	    	postActMed.setLifecycleCallbackMethod(argLcc.getName());
	    	
	        return postActMed;
    }

	/**
	 * A missing child leaves its field null; children with other names are ignored.
	 */
	public void doneParse(ParseContext pContext)
		throws org.xml.sax.SAXException{
		com.elbelio.software.ejb.xmlparser.dom.NodeList nl = getChildNodes();
		
		for(int i = 0; i < nl.getLength(); i++){
			com.elbelio.software.ejb.xmlparser.dom.Node node = nl.item(i);
			String name = node.getNodeName();
			if(name.equals("lifecycle-callback-class")){
				lifecycle_callback_class = getValueString(node.getChildNodes());
			}else if(name.equals("lifecycle-callback-method")){
				lifecycle_callback_method = getValueString(node.getChildNodes());
			}
		}
	}
	
	public String getLifecycleCallbackClass(){
	    return lifecycle_callback_class;
	}
	
	public String getLifecycleCallbackMethod(){
	    return lifecycle_callback_method;
	}
	
	/**
	 * Updates the DOM text in tag order and then the cached field, so the getters match the
	 * element.
	 */
	private void setLifecycleCallbackClass(String val)
		throws org.w3c.dom.DOMException{
		replaceText("lifecycle-callback-class", val, tags);
		lifecycle_callback_class = val;
	}

	private void setLifecycleCallbackMethod(String val)
		throws org.w3c.dom.DOMException{
		replaceText("lifecycle-callback-method", val, tags);
		lifecycle_callback_method = val;
	}
}
