/*
 * Models a security-role element holding a description and a role name; each setter stores its
 * value and also passes it to addTextElement under the matching child tag. Once parsing of the
 * element ends, doneParse finishes the inherited parse work and then hands this object to an
 * enclosing AssemblyDescriptor.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;

import org.xml.sax.SAXException;

public class SecurityRole extends EJBElementNode {

   public static final String tag = "security-role";
   private String description;
   private String roleName;
   static String[] childrenTags = {
      "description", 
      "role-name", 
   };
   private static Hashtable childOrder = new Hashtable();

   static {
      // This loop has to come after childrenTags in the source, because static initialisers run
      // top to bottom and the array would otherwise still be null here.
      for (int i = 0; i < childrenTags.length; i++) 
         childOrder.put(childrenTags[i], new Integer(i));
   }

   /**
    * Looks the tag up in childOrder and gives its index in childrenTags, for example 1 for
    * "role-name", or -1 for any tag not listed.
    */
   public int getChildOrder(String tag) {
      Integer integer = (Integer)childOrder.get(tag);
      if (integer == null)
         return -1;
      else
         return integer.intValue();
   }

   public Hashtable getChildOrder() {
      return childOrder;
   }

   public void validateCache(boolean verifyFileCopy) throws Exception {
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) throws Exception {
      this.description = description;
      addTextElement("description", description, true);
   }

   public String getRoleName() {
      return roleName;
   }

   public void setRoleName(String roleName) throws Exception {
      this.roleName = roleName;
      addTextElement("role-name", roleName, true);
   }

   public void doneParse(ParseContext parseContext) throws SAXException {
      if (debug) 
         System.out.println("DEBUG:SecurityRole : parent = " +
            ((Node) super.getParentNode()).getNodeName());
      super.doneParseSuper(parseContext);
      Node parent = (Node) super.getParentNode();
      // Only an AssemblyDescriptor parent receives the role; under any other parent nothing is
      // registered, and an exception from addSecurityRole is caught and dropped.
      if (parent instanceof AssemblyDescriptor) {
         try {
            AssemblyDescriptor contextContainer = (AssemblyDescriptor)parent;
            contextContainer.addSecurityRole(this);
         }
         catch (Exception e) {
         }
      }
   }
}
