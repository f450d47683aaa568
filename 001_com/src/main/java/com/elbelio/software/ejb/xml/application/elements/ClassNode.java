/*
 * Describes a class to load and build by reflection from its class-name, codeBase and
 * constructor-node children. doneParse or the setters copy those children into fields, and the
 * getters read the fields. instantiateObject then picks a class loader from the codeBase list and
 * passes the constructor arguments to Reflector in document order. Each setter edits the DOM
 * first, passing refTags, and updates its field afterwards, so a failing DOM edit leaves the field
 * unchanged.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xml.application.Reflector;
import com.elbelio.software.ejb.xml.application.VariableInfo;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ClassNode extends EJBElementNode
{
   String className = null;
   /**
    * Codebase strings in document order; an empty list means the class comes from the system class
    * loader.
    */
   Vector codeBase = new Vector();
   private ConstructorNode constructorNode = null;
   private String refTags[] = {"class-name", "codeBase", "constructor-node"};

   public static ClassNode createNode(ApplicationDescriptor rootNode, String className) throws DOMException
   {
      ClassNode classNode = (ClassNode)rootNode.getDocument().createElementEx("class-node");
      classNode.setClassName(className);
      return classNode;
   }    

   public void doneParse(ParseContext ctx) throws SAXException
   {
      NodeList children = getChildNodes();
      String tag;
      for (int i = 0; i < children.getLength(); i++)
      {
	 Node child = children.item(i);
	 tag = child.getNodeName();
	 if (tag.equals("class-name"))
	 {
	    className = getValueString((NodeList)child.getChildNodes());
	 }
	 else if (tag.equals("codeBase"))
	 {
	     codeBase.addElement(getValueString((NodeList)child.getChildNodes()));
	 }
	 else if (tag.equals("constructor-node"))
	 {
	     constructorNode = (ConstructorNode)child;
	 }
      }
   }

   public void setClassName(String value) throws DOMException
   {
      replaceText("class-name", value, refTags);
      className = value;
   }

   public String getClassName() 
   {
      return(className);
   }

   /**
    * Removes the existing codeBase children, then inserts the new ones in the order given, so
    * with [a, b] a stays ahead of b.
    */
   public void setCodeBase(Vector value) throws DOMException
   {
      Node elem = getChild("codeBase");
      while (elem != null)
      {
	  removeChild(elem);
	  elem = getChild("codeBase");
      }
      int count = 0;
      while(count<value.size())
      {
	  insertText("codeBase", (String)value.elementAt(count), refTags);
	  count++;
      }
      // A copy is stored, so later changes to the caller's vector do not alter this node's list.
      codeBase = (Vector)value.clone();
   }

   public void addCodeBase(String value) throws DOMException
   {
      // Duplicates are skipped here, unlike setCodeBase, which inserts whatever the vector holds.
      if (!codeBase.contains(value))
      {
	 insertText("codeBase", value, refTags);
	 codeBase.add(value);
      }
   }

   public Vector getCodeBase()
   {
      return((Vector)codeBase.clone());
   }

   public void setConstructorNode(ConstructorNode value) throws DOMException
   {
       replaceNode(value, refTags);
       constructorNode = value;
   }

   public ConstructorNode getConstructorNode() 
   {
       return(constructorNode);
   }

   public Object instantiateObject() throws Exception {
       Class klass;
       Object returnObject = null;

       try {
	   
	   // A missing class name fails early with its own message, which is printed and then
	   // rethrown.
	   if (getClassName() == null)
	   {
	       IllegalArgumentException e =
		   new IllegalArgumentException("load class name is null.");
	       e.printStackTrace();
	       throw e;
	   }
	   
	   // With no codebase entries the system class loader is used; otherwise the whole list and
	   // the name go to Reflector.loadFromURL.
	   if (getCodeBase().size() == 0)
	   {
	       klass = ClassLoader.getSystemClassLoader().loadClass(getClassName());
	   }
	   else
	   {
	       klass = Reflector.loadFromURL(getCodeBase(), getClassName());
	   }
	   
       
	   if (getConstructorNode() != null) {
	       
	       // Each ConstructorArg's VariableInfo goes into the array at its own index, so the
	       // second constructor-arg child becomes the second parameter; with no constructor-node,
	       // the no-argument form of createInstance is called.
	       Vector args = getConstructorNode().getArgs();
	       VariableInfo[] paraVarInfos = new VariableInfo[args.size()];
	       
	       for (int index = 0; index < args.size(); index++) {
		   ConstructorArg arg = (ConstructorArg)args.elementAt(index);
		   paraVarInfos[index] = arg.getVariableInfo();
	       }
	       
	       returnObject = Reflector.createInstance(klass, paraVarInfos);
	   }else {
	       returnObject = Reflector.createInstance(klass);
	   }

       }catch(Exception e) {
	   // Any failure, including the null-name case, is logged with the class name and rethrown
	   // unchanged.
	   System.out.println("ClassNode.InstantiateObject:class instantiation failed for "
			      + getClassName());
	   throw e;
       }

       return (returnObject);
   }
    
   public String toString() 
   {
      // An empty class name yields the fixed text ClassNode.
      return (className.equals("") ? "ClassNode" : className);      
   }   
}
