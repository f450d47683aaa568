/*
 * Maps the outbound-resourceadapter element between a ConnectorDescriptor and a DOM node.
 * createNode writes the connection definitions, the transaction support and the reauthentication
 * support from the descriptor. doneParse collects them back after parsing,
 * toOutboundResourceadapter copies the parsed values into a descriptor, and checkItems validates
 * them by throwing ExecuteException with a message code. For adapters that are not 1.0, each
 * connection-definition is paired with the descriptor's outbound adapter that has the same
 * connection factory interface.
 */
package com.elbelio.software.ejb.cli.xml.ConnectorProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.ConnectorProp.DTDTags;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * OutboundResourceadapter element
 */

public class OutboundResourceadapter
  extends EJBElementNode {
  /**
   * Holds the connection-definition child nodes in document order; toOutboundResourceadapter and
   * checkItems cast each entry to ConnectionDefinition.
   */
  private Vector connection_definition = new Vector();
  private String transaction_support = null;
  private String reauthentication_support = null;

  /**
   * Array order is the child order inside the element, so childOrder gives "connection-definition"
   * 0, "transaction-support" 1 and "reauthentication-support" 2.
   */
  private static String tags[] = {
      "connection-definition",
      "transaction-support",
      "reauthentication-support"
  };
  private static Hashtable childOrder = new Hashtable();
  static {
    for (int i = 0; i < tags.length; i++) {
      childOrder.put(tags[i], new Integer(i));
    }
  }
  /**
   * Returns the tag's index in tags, or -1 for a name that is not listed.
   */
  public int getChildOrder(String name) {
    Integer i = (Integer) childOrder.get(name);
    if (i != null) {
      return i.intValue();
    }
    return -1;
  }
  public Hashtable getChildOrder() {
    return childOrder;
  }

  public static OutboundResourceadapter createNode(XmlDocument document)
      throws DOMException {
    OutboundResourceadapter license = (OutboundResourceadapter) document.createElementEx("outbound-resourceadapter");
    return license;
  }

  public static OutboundResourceadapter createNode(XmlDocument document, ConnectorDescriptor cd, ResourceDescriptor rd)
      throws Exception {
    OutboundResourceadapter oradapter = createNode(document);

    // ConnectionDefinition.createNodes builds the definition nodes from both descriptors, and
    // setConnectionDefinition places them by the tags order.
    oradapter.setConnectionDefinition(ConnectionDefinition.createNodes(document, cd, rd));

    // The codes 0, 1 and 2 map to the three names; any other code writes no transaction-support,
    // so that value stays null.
    if (cd.getTransactionSupport() == 0) {
      oradapter.setTransactionSupport("NoTransaction");
    }
    else
    if (cd.getTransactionSupport() == 1) {
      oradapter.setTransactionSupport("LocalTransaction");
    }
    else
    if (cd.getTransactionSupport() == 2) {
      oradapter.setTransactionSupport("XATransaction");
    }

    // Always writes either "true" or "false", so the element is present in both cases.
    if(cd.supportsReauthentication()){
      oradapter.setReauthenticationSupport("true");
    }
    else{
      oradapter.setReauthenticationSupport("false");
    }
    return oradapter;
  }

  public void doneParse(ParseContext context)
      throws SAXException {
    NodeList children = getChildNodes();

    for(int i = 0; i < children.getLength(); i++){
      Node child = children.item(i);
      String str = child.getNodeName();

      // Every connection-definition child is kept, a repeated text child keeps its last value, and
      // children with other names are ignored.
      if (str.equals("connection-definition")) {
        connection_definition.addElement(child);
      }
      else
      if (str.equals("transaction-support")) {
        transaction_support = getValueString(child.getChildNodes());
      }
      else
      if (str.equals("reauthentication-support")) {
        reauthentication_support = getValueString(child.getChildNodes());
      }
    }
  }

  public Vector getConnectionDefinition() { return connection_definition; }
  public String getTransactionSupport() { return transaction_support; }
  public String getReauthenticationSupport() { return reauthentication_support; }

  private void setConnectionDefinition(Vector connection_definition)
      throws DOMException {
    // The old nodes are removed before the new ones are inserted so the element never holds both
    // sets; the field then holds a shallow copy of the caller's vector.
    removeNodes(this.connection_definition);
    insertNodes(connection_definition, tags);
    this.connection_definition = (Vector) connection_definition.clone();
  }

  private void setTransactionSupport(String transaction_support)
      throws DOMException {
    replaceText("transaction-support", transaction_support, tags);
    this.transaction_support = transaction_support;
  }

  private void setReauthenticationSupport(String reauthentication_support)
      throws DOMException {
    replaceText("reauthentication-support", reauthentication_support, tags);
    this.reauthentication_support = reauthentication_support;
  }

  /**
   * For a 1.0 adapter only the first connection definition is applied, to cd itself; otherwise
   * each definition is written into the outbound descriptor whose connection factory interface
   * matches its own. The transaction and reauthentication values are always set on cd, which is
   * returned.
   */
  public ConnectorDescriptor toOutboundResourceadapter(ConnectorDescriptor cd)
      throws Exception {
    Vector connection_definition_vector = getConnectionDefinition();

    if (cd.isJ2CA10()) {
      ConnectionDefinition condef = (ConnectionDefinition) connection_definition_vector.get(0);
      cd = condef.toConnectionDefinition(cd);
    }
    else {
      
      int condef_num = getConnectionDefinition().size();
      for (int i = 0; i < condef_num; i++) {
        
        ConnectionDefinition condef = (ConnectionDefinition) connection_definition_vector.get(i);
        String cf = condef.getConnectionfactoryInterface();

        Vector outbound_v = cd.getOutboundResourceAdapters();
        int out_size = outbound_v.size();
        ConnectorDescriptor out_cd = null;
        // A linear search where the first match wins; when nothing matches, out_cd stays null, a
        // case that checkItems reports as an error.
        for (int j = 0; j < out_size; j++) {
          ConnectorDescriptor cd2 = (ConnectorDescriptor) outbound_v.get(j);
          if (cd2.getConnectionFactoryInterface().equals(cf)) {
            out_cd = cd2;
            break;
          }
        }

        condef.toConnectionDefinition(out_cd);
      }
    }

    // Reverses the mapping in createNode, so "LocalTransaction" becomes 1; any other string leaves
    // cd's transaction support unchanged.
    if (getTransactionSupport().equals("NoTransaction")) {
      cd.setTransactionSupport(0);
    }
    else
    if (getTransactionSupport().equals("LocalTransaction")) {
      cd.setTransactionSupport(1);
    }
    else
    if (getTransactionSupport().equals("XATransaction")) {
      cd.setTransactionSupport(2);
    }

    // Only the exact string "true" enables reauthentication; every other value sets it to false.
    if (getReauthenticationSupport().equals("true")) {
      cd.setReauthenticationSupport(true);
    }
    else {
      cd.setReauthenticationSupport(false);
    }

    return cd;
  }

   /**
    * Checks run in this order: the version limit, the connection definitions, then
    * transaction-support and reauthentication-support; the first failure throws.
    */
   public void checkItems(ConnectorDescriptor cd)
      throws ExecuteException,Exception {
     //resource adaptor version
     if(cd != null && cd.isJ2CA10()){
       String version = "Connector1.0";

       // A Connector 1.0 adapter allows at most one connection-definition, so two or more throw
       // KDJE37383-E with the version and the element name.
       if(getConnectionDefinition() != null && getConnectionDefinition().size() >1)
         throw new ExecuteException("KDJE37383-E", new java.lang.Object[]{version,"connection-definition"});
     }



     // connection-definition
     Vector connection_definition_vector = getConnectionDefinition();
     // When cd is null the connection definitions are not checked at all, but the two text values
     // still are.
     if(cd != null){
       if (cd.isJ2CA10()) {
         ConnectionDefinition condef = (ConnectionDefinition) connection_definition_vector.get(0);
         condef.checkItems(cd);
       } else {
         
         // cf_set catches repeated interfaces: a second definition naming the same interface fails
         // the add and throws.
         HashSet cf_set = new HashSet();
         int condef_num = connection_definition_vector.size();
         for (int i = 0; i < condef_num; i++) {
           
           ConnectionDefinition condef = (ConnectionDefinition) connection_definition_vector.get(i);
           String cf = condef.getConnectionfactoryInterface();
     
           Vector outbound_v = cd.getOutboundResourceAdapters();
           int out_size = outbound_v.size();
           ConnectorDescriptor out_cd = null;
           for (int j = 0; j < out_size; j++) {
             ConnectorDescriptor cd2 = (ConnectorDescriptor) outbound_v.get(j);
             if (cd2.getConnectionFactoryInterface().equals(cf)) {
               out_cd = cd2;
               break;
             }
           }
           // An unmatched interface and a duplicate one are both reported with KDJE37322-E and the
           // interface name.
           if(out_cd == null)
             throw new ExecuteException("KDJE37322-E", new java.lang.Object[] {"connectionfactory-interface",cf});
           
           if(!cf_set.add(cf))
             throw new ExecuteException("KDJE37322-E", new java.lang.Object[] {"connectionfactory-interface",cf});
           
           // Each definition is validated against the outbound descriptor it was matched to.
           condef.checkItems(out_cd);
         }
       }
     }

     // transaction-support
     if((getTransactionSupport() == null) || (getTransactionSupport().length() == 0))
       throw new ExecuteException("KDJE37321-E", new java.lang.Object[]{"transaction-support"});
     // A null or empty value already threw KDJE37321-E as missing; here a value that
     // DTDTags.checkData rejects throws KDJE37322-E naming it.
     if(!DTDTags.checkData("transaction-support", getTransactionSupport()))
       throw new ExecuteException("KDJE37322-E", new java.lang.Object[]{"transaction-support",getTransactionSupport()});

     // reauthentication-support
     if(getReauthenticationSupport() == null || getReauthenticationSupport().equals("")){
       throw new ExecuteException("KDJE37321-E", new java.lang.Object[]{"reauthentication-support"});
     }
     // Same pattern as transaction-support: a missing value gives KDJE37321-E and a value rejected
     // by checkData gives KDJE37322-E.
     if(!DTDTags.checkData("reauthentication-support", getReauthenticationSupport()))
       throw new ExecuteException("KDJE37322-E", new java.lang.Object[]{"reauthentication-support",getReauthenticationSupport()});
   }
}
