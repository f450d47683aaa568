/*
 * Holds the option attribute of a cache-model-normal element in a field, so getCacheOption needs
 * no DOM lookup. doneParse loads the field from the parsed attribute, and setCacheOption writes
 * both the attribute and the field so the two stay in step.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheModelNormal extends EJBElementNode
{
   private String cacheOption = null;

   public static CacheModelNormal createNode(ApplicationDescriptor rootNode) throws DOMException
   {
      return (CacheModelNormal)rootNode.getDocument().createElementEx("cache-model-normal");
   }
    
   public void doneParse(ParseContext ctx) throws SAXException
   {
      cacheOption = getAttribute("option");
   }

   public void setCacheOption(String option) throws DOMException
   {
      setAttribute("option", option);
      cacheOption = option;
   }

   public String getCacheOption() 
   {
      return(cacheOption);
   }
}
