/*
 * Converts between ejb-transaction-timeout elements and EjbTransactionTimeoutDescriptor objects.
 * The createNodes overloads turn each descriptor of a session, entity or message bean into an
 * element with method children and a timeout text. When reading XML, doneParse collects the method
 * children and timeout text, and checkItems validates and normalizes the timeout. A toTranTimeout
 * overload then checks each method against the bean and adds one descriptor per method to the
 * given bean descriptor. checkItems should run before toTranTimeout, which copies the timeout
 * string as it stands.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.EjbTransactionTimeoutDescriptor;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class EjbTransactionTimeout
  extends EJBElementNode
{
  /**
   * Method child elements, in document order.
   */
  private Vector method = new Vector();
  private String tran_timeout = null;
  /**
   * System property read on each toTranTimeout call to choose the compatibility flag passed to
   * Method.checkItems.
   */
  private static final String USRCONF_CHECKMETHOD_COMPATIBLE = "ejbserver.cui.checkmethod.compatible";
  /**
   * Child order used by insertNodes and replaceText to place new children.
   */
  private static String[] tags = {
    "method", 
    "transaction-timeout" };
  
  public static EjbTransactionTimeout createNode(XmlDocument document)
    throws DOMException
  {
    return (EjbTransactionTimeout)document.createElementEx("ejb-transaction-timeout");
  }

  /**
   * A null descriptor vector yields an empty result; otherwise there is one element per
   * descriptor, in vector order. The entity and message-bean overloads work the same way.
   */
  public static Vector createNodes(XmlDocument document, EjbSessionDescriptor ejbDesc) 
    throws Exception
  {
    Vector descs = ejbDesc.getEjbTransactionTimeoutDescriptors();
    Vector nodes = new Vector();
    if (descs != null) {
      for (int i = 0; i < descs.size(); i++) {
        nodes.add(createNode(document, (EjbTransactionTimeoutDescriptor)descs.elementAt(i)));
      }
    }
    return nodes;
  }
  
  public static Vector createNodes(XmlDocument document, EjbEntityDescriptor ejbDesc)
    throws Exception
  {
    Vector descs = ejbDesc.getEjbTransactionTimeoutDescriptors();
    Vector nodes = new Vector();
    if (descs != null){
      for (int i = 0; i < descs.size(); i++) {
        nodes.add(createNode(document, (EjbTransactionTimeoutDescriptor)descs.elementAt(i)));
      }
    }
    return nodes;
  }
  
  public static Vector createNodes(XmlDocument document, EjbMessageBeanDescriptor ejbDesc)
    throws Exception
  {
    Vector descs = ejbDesc.getEjbTransactionTimeoutDescriptors();
    Vector nodes = new Vector();
    if (descs != null){
      for (int i = 0; i < descs.size(); i++) {
        nodes.add(createNode(document, (EjbTransactionTimeoutDescriptor)descs.elementAt(i)));
      }
    }
    return nodes;
  }
  
  private static EjbTransactionTimeout createNode(XmlDocument document, EjbTransactionTimeoutDescriptor desc)
    throws Exception
  {
    EjbTransactionTimeout node = createNode(document);
    node.setMethods(Method.createNodes(document, desc.getMethodDescriptor()));
    node.setTranTimeout(desc.getTransactionTimeout());
    return node;
  }
  
  /**
   * Each method child is appended; if transaction-timeout appears more than once, the last text
   * wins.
   */
  public void doneParse(ParseContext pc)
    throws SAXException
  {
    NodeList nodes = getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node node = nodes.item(i);
      String tag = node.getNodeName();
      if (tag.equals("method")) {
        method.addElement(node);
      } else if (tag.equals("transaction-timeout")) {
        tran_timeout = getValueString(node.getChildNodes());
      }
    }
  }
  
  /**
   * Old method children are removed first so the new set replaces rather than adds to them.
   */
  private void setMethods(Vector nodes)
    throws DOMException {
    removeNodes(method);
    insertNodes(nodes, tags);
    method = (Vector)nodes.clone();
  }
  
  private void setTranTimeout(String txt)
    throws DOMException {
    replaceText("transaction-timeout", txt, tags);
    tran_timeout = txt;
  }
  
  /**
   * Returns a copy, so callers cannot add or remove entries of the stored list through it.
   */
  public Vector getMethods() {
    return (Vector)method.clone();
  }
  public String getTranTimeout() {
    return tran_timeout;
  }
  
  /**
   * Modifies and returns the same descriptor passed in, adding one timeout descriptor per method,
   * all sharing the timeout string. A failed method check throws before that method's descriptor
   * is added, leaving the earlier ones in place.
   */
  public EjbEntityDescriptor toTranTimeout(EjbEntityDescriptor desc,
                                         ClassLoader cl,
                                         EjbBundleDescriptor bundle
                                         )
    throws Exception
  {
    EjbEntityDescriptor node = desc;
    boolean _compati_MethodParam = false;
    // The flag is true unless the property is exactly "true"; when the property is unset the
    // default "false" applies, so the flag is true.
    String usrconf_prop = System.getProperty(USRCONF_CHECKMETHOD_COMPATIBLE, "false");
    if (usrconf_prop.equals("true"))
    {
      _compati_MethodParam = false;
    }
    else
    {
      _compati_MethodParam = true;
    }
      
    
    Vector vect = getMethods();
    Method mh;
    for (int i = 0; i < vect.size(); i++){
      mh = (Method)vect.elementAt(i);
            mh.checkItems(node, cl, bundle, _compati_MethodParam);
      MethodDescriptor mh_desc = mh.toMethodDescriptor(false);
      EjbTransactionTimeoutDescriptor tran_desc =
        DescriptorFactory.createEjbTransactionTimeoutDescriptor(mh_desc, getTranTimeout());
      tran_desc.setMethodDescriptor(mh_desc);
      tran_desc.setTransactionTimeout(getTranTimeout());
      node.addEjbTransactionTimeoutDescriptor(tran_desc);
    }
    return node;
  }
  
  public EjbSessionDescriptor toTranTimeout(EjbSessionDescriptor desc
                                          , ClassLoader cl
                                          , EjbBundleDescriptor bundle
                                          )
    throws Exception
  {
    EjbSessionDescriptor node = desc;
    boolean _compati_MethodParam = false;
    String usrconf_prop = System.getProperty(USRCONF_CHECKMETHOD_COMPATIBLE, "false");
    if (usrconf_prop.equals("true"))
    {
      _compati_MethodParam = false;
    }
    else
    {
      _compati_MethodParam = true;
    }
    Vector vect = getMethods();
    Method mh;
    for (int i = 0; i < vect.size(); i++){
      mh = (Method)vect.elementAt(i);
            mh.checkItems(node, cl, bundle, _compati_MethodParam);
      MethodDescriptor mh_desc = mh.toMethodDescriptor(false);
      EjbTransactionTimeoutDescriptor tran_desc =
        DescriptorFactory.createEjbTransactionTimeoutDescriptor(mh_desc, getTranTimeout());
      tran_desc.setMethodDescriptor(mh_desc);
      tran_desc.setTransactionTimeout(getTranTimeout());
      node.addEjbTransactionTimeoutDescriptor(tran_desc);
    }
    return node;
  }
  
  /**
   * Same as the entity form, except that toMethodDescriptor is called with true instead of false.
   */
  public EjbMessageBeanDescriptor toTranTimeout(EjbMessageBeanDescriptor desc
                                      , ClassLoader cl
                                      , EjbBundleDescriptor bundle
                                      )
    throws Exception
  {
    EjbMessageBeanDescriptor node = desc;
    boolean _compati_MethodParam = false;
    String usrconf_prop = System.getProperty(USRCONF_CHECKMETHOD_COMPATIBLE, "false");
    if (usrconf_prop.equals("true"))
    {
      _compati_MethodParam = false;
    }
    else
    {
      _compati_MethodParam = true;
    }
    
    Vector vect = getMethods();
    Method mh;
    for (int i = 0; i < vect.size(); i++){
      mh = (Method)vect.elementAt(i);
            mh.checkItems(node, cl, bundle, _compati_MethodParam);
      MethodDescriptor mh_desc = mh.toMethodDescriptor(true);
      EjbTransactionTimeoutDescriptor tran_desc =
        DescriptorFactory.createEjbTransactionTimeoutDescriptor(mh_desc, getTranTimeout());
      tran_desc.setMethodDescriptor(mh_desc);
      tran_desc.setTransactionTimeout(getTranTimeout());
      node.addEjbTransactionTimeoutDescriptor(tran_desc);
    }
    return node;
  }
  
  /**
   * A null or blank timeout passes unchecked. Otherwise the trimmed text must parse as a
   * non-negative int, and the field is rewritten in canonical form: " 030 " becomes "30", while
   * "-5", "1.5" or a value above Integer.MAX_VALUE is rejected.
   */
  public void checkItems()
    throws Exception
    {
    // The local name shadows the field, hence this.tran_timeout when storing the normalized value.
    String tran_timeout = getTranTimeout() != null ? getTranTimeout().trim() : null;
    if(tran_timeout != null && !tran_timeout.equals("")){
      int timeout = -1;
      try{
        timeout = Integer.parseInt(tran_timeout);
        if(timeout<0)
          throw new ExecuteException("KDJE37322-E", new Object[] {"transaction-timeout", tran_timeout});
        this.tran_timeout = String.valueOf(timeout);
      }
      catch(NumberFormatException e){
        throw new ExecuteException("KDJE37322-E", new Object[] {"transaction-timeout", tran_timeout});
      }
    }
  }
}
