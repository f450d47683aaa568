/*
 * Models a session bean element, adding session-type and transaction-type to what EnterpriseBean
 * provides and ranking its fourteen allowed child tags by their order in childrenTags. Its setters
 * keep the value in a field and pass it to addTextElement, while the boolean setters choose
 * between the named constants. The query methods read the stored strings back, and doneParse
 * registers the finished bean with an enclosing EnterpriseBeans.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;

import org.xml.sax.SAXException;

public class Session extends EnterpriseBean {

   public static final String STATEFUL = "Stateful"; 
   public static final String STATELESS = "Stateless";
   /**
    * These two strings are what setTransactionsContainerManaged writes, and CONTAINER_MANAGED is
    * also what both container-managed checks compare against.
    */
   public static final String CONTAINER_MANAGED = "Container"; 
   public static final String BEAN_MANAGED = "Bean"; 

   public static final String tag = "session";
   private String sessionType;
   private String transactionType;

   public boolean isEntityBean() {
      return false;
   }

   /**
    * An index here is what getChildOrder returns, for example 8 for "session-type" and 13 for
    * "resource-ref".
    */
   static String[] childrenTags = {
      "description", 
      "display-name", 
      "small-icon", 
      "large-icon", 
      "ejb-name", 
      "home", 
      "remote", 
      "ejb-class", 
      "session-type", 
      "transaction-type", 
      "env-entry", 
      "ejb-ref", 
      "security-role-ref", 
      "resource-ref", 
   };
   private static Hashtable childOrder = new Hashtable();
    
   static {
      for (int i = 0; i < childrenTags.length; i++)
         childOrder.put(childrenTags[i], new Integer(i));
   }
  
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

   public void validateCache(boolean verifyFileCopy) throws Exception
   {
   }

   public String getSessionType() {
      return sessionType;
   }

   public void setSessionType(String sessionType) throws Exception {
      this.sessionType = sessionType;
      addTextElement("session-type", sessionType, true);
   }

   public String getTransactionType() {
      return transactionType;
   }

   /**
    * Uses case-sensitive equals on the constant, so a null transactionType gives false and so does
    * "container", which getAreTransactionsContainerManaged accepts.
    */
   public boolean isTransactionsContainerManaged() {
      return CONTAINER_MANAGED.equals(transactionType);
   }

   public void setTransactionType(String transactionType) throws Exception {
      this.transactionType = transactionType;
      addTextElement("transaction-type", transactionType, true);
   }

   /**
    * The comparison ignores case, so "stateless" also counts; a null sessionType gives false.
    */
   public boolean getIsStateless() {
      if (sessionType != null) 
         if (sessionType.equalsIgnoreCase(STATELESS)) { 
            return true;
         }
      return false;
   }

   /**
    * Same test as isTransactionsContainerManaged except that case is ignored, so "CONTAINER" gives
    * true here.
    */
   public boolean getAreTransactionsContainerManaged() {
      if (transactionType != null) {
         if (transactionType.equalsIgnoreCase(CONTAINER_MANAGED)) { 
            return true;
         }
      }
      return false;
   }

   /**
    * Always writes one of the two constants, for example false stores "Stateless", so values set
    * this way pass both case-sensitive and case-insensitive checks.
    */
   public void setStateful(boolean isStateful) throws Exception {
      if (true == isStateful) 
         setSessionType(STATEFUL);
      else 
         setSessionType(STATELESS);
   }

   public void setTransactionsContainerManaged(boolean isContainerManaged) throws Exception {
      if (true == isContainerManaged) 
         setTransactionType(CONTAINER_MANAGED);
      else 
         setTransactionType(BEAN_MANAGED);
   }

   /**
    * ORing keeps every bit the parent sets and turns on 0x10, for example a parent value of 0x01
    * becomes 0x11, and a value that already has the bit is unchanged.
    */
   public int getType() {
      // adds the session bean type flag
      return super.getType() | 0x10;
   }

   public void doneParse(ParseContext parseContext) throws SAXException {
      if (debug) 
         System.out.println("DEBUG:Session : parent = " +
            ((Node) super.getParentNode()).getNodeName());
      super.doneParseSuper(parseContext);
      Node parent = (Node) super.getParentNode();
      // Only an EnterpriseBeans parent receives the bean, and an exception from addSession is
      // caught and ignored.
      if (parent instanceof EnterpriseBeans) {
         try {
            EnterpriseBeans contextContainer = (EnterpriseBeans)parent;
            contextContainer.addSession(this);
         } catch (Exception e) { }
      }
   }
}
