/*
 * Represents one constructor-arg element, pairing a type string and a value string that ClassNode
 * turns into one constructor parameter. Both live in a VariableInfo created with the node.
 * doneParse fills it from the constructor-type and constructor-value children, and setType and
 * setValue update the DOM child before the VariableInfo.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xml.application.VariableInfo;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ConstructorArg extends EJBElementNode
{
   /**
    * Created in the constructor, so getType and getValue work before any parse or set call.
    */
   VariableInfo var;
   private String refTags[] = {"constructor-type", "constructor-value"};

    public ConstructorArg(){
	var = new VariableInfo();
    }

   public static ConstructorArg createNode(ApplicationDescriptor rootNode, String argType, String argValue) throws DOMException
   {
      ConstructorArg constructorArg = (ConstructorArg)rootNode.getDocument().createElementEx("constructor-arg");
      constructorArg.setType(argType);
      constructorArg.setValue(argValue);
      return constructorArg;
   }    

   public void doneParse(ParseContext ctx) throws SAXException
   {
      NodeList children = getChildNodes();
      String tag;
      for (int i = 0; i < children.getLength(); i++)
      {
	 Node child = children.item(i);
	 tag = child.getNodeName();
	 // A missing child leaves that part of the VariableInfo as it was; repeated children overwrite
	 // each other, so the last one wins.
	 if (tag.equals("constructor-type"))
	 {
	    var.setType(getValueString((NodeList)child.getChildNodes()));
         }
	 else if (tag.equals("constructor-value"))
         {
            var.setValue(getValueString((NodeList)child.getChildNodes()));
         }
      }      
   }

   public void setType(String value) throws DOMException
   {
      replaceText("constructor-type", value, refTags);
      var.setType(value);
   }

   public String getType()
   {
      return(var.getType());
   }

   public void setValue(String value) throws DOMException
   {
      replaceText("constructor-value", value, refTags);
      var.setValue(value);
   }

   public String getValue()
   {
      return(var.getValue());
   }

   /**
    * Hands back the held instance, not a copy; ClassNode.instantiateObject reads it directly.
    */
   public VariableInfo getVariableInfo()
   {
      return var;
   }

   public String toString() 
   {
      return "ConstructorArg";
   }
}
