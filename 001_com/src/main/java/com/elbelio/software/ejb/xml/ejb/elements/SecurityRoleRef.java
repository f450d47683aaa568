/*
 * Models a security-role-ref element with a description, a role name and a role link; each setter
 * keeps the value in its field and passes it to addTextElement under the matching child tag.
 * getChildOrder ranks the allowed child tags by their place in childrenTags, and doneParse, after
 * the inherited parse work, registers this reference with an enclosing EnterpriseBean.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;

import org.xml.sax.SAXException;

public class SecurityRoleRef extends EJBElementNode {
  
   public static final String tag = "security-role-ref";
   private String description;
   private String roleName;
   private String roleLink;
   /**
    * The position of each tag here is the rank getChildOrder reports for it.
    */
   static String[] childrenTags = {
      "description", 
      "role-name", 
      "role-link", 
   };
   private static Hashtable childOrder = new Hashtable();
  
   static {
      for (int i = 0; i < childrenTags.length; i++) 
         childOrder.put(childrenTags[i], new Integer(i));
   }

   /**
    * Gives the tag's index in childrenTags, for example 2 for "role-link", or -1 for a tag that is
    * not a child of this element.
    */
   public int getChildOrder(String tag) {
      Integer orderBoxed = (Integer)childOrder.get(tag);
      if (orderBoxed == null)
         return -1;
      else
         return orderBoxed.intValue();
   }

   /**
    * Returns the single static table shared by all instances, so anything put into it changes the
    * order every instance reports.
    */
   public Hashtable getChildOrder() {
      return childOrder;
   }

   /**
    * Nothing is checked for this element; verifyFileCopy is ignored.
    */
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

   public String getRoleLink() {
      return roleLink;
   }

   public void setRoleLink(String roleLink) throws Exception {
      this.roleLink = roleLink;
      addTextElement("role-link", roleLink, true);
   }

   public void doneParse(ParseContext parseContext) throws SAXException {
      if (debug) 
         System.out.println("DEBUG:SecurityRoleRef : parent = " +
            ((Node) super.getParentNode()).getNodeName());
      super.doneParseSuper(parseContext);
      Node parent = (Node) super.getParentNode();
      // Only an EnterpriseBean parent gets the reference; under any other parent it is left
      // unregistered, and an exception from addSecurityRoleRef is swallowed.
      if (parent instanceof EnterpriseBean) {
         try {
            EnterpriseBean enterpriseBean = (EnterpriseBean)parent;
            enterpriseBean.addSecurityRoleRef(this);
         }
         catch (Exception e) {
         }
      }
   }
}
