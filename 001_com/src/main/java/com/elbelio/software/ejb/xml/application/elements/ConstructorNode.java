/*
 * Groups the constructor-arg children of a constructor-node in document order, which is the order
 * ClassNode uses for constructor parameters. doneParse appends each constructor-arg child to args
 * and skips other nodes; setArgs swaps the DOM children and the list together.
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

public class ConstructorNode extends EJBElementNode
{
   private Vector args = new Vector();
   private String refTags[] = {"constructor-arg"};

   public static ConstructorNode createNode(ApplicationDescriptor rootNode, Vector args) throws DOMException
   {
      ConstructorNode constructorNode = (ConstructorNode)rootNode.getDocument().createElementEx("constructor-node");
      constructorNode.setArgs(args);
      return constructorNode;
   }    

   public void doneParse(ParseContext ctx) throws SAXException
   {
      NodeList children = getChildNodes();
      for(int i = 0; i < children.getLength(); i++)
      {
	 Node child = children.item(i);
	 String name = child.getNodeName();
	 if (name.equals("constructor-arg"))
	 {
	     args.addElement((ConstructorArg)child);
	 }
      }
   }
	
    public void setArgs(Vector value) throws DOMException
   {
      // The previously held arg nodes are removed before the new ones are inserted, and a copy of
      // the vector is kept, so later edits to the caller's vector leave args unchanged.
      removeNodes(args); 
      insertNodes(value, refTags);
      args = (Vector)value.clone();
   }

   public Vector getArgs() 
   {
      return((Vector)args.clone());
   }   

   public String toString() 
   {
      return "ConstructorNode";
   }
}
