package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.EjbObservationTimeoutDescriptor;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Element node for ejb-method-observation-timeout: a set of methods sharing one method
 * observation timeout (seconds).
 */
public class EjbMethodObservationTimeout
  extends EJBElementNode
{
  private Vector method = new Vector();
  private String observation_timeout = null;
  /**
   * System property name; when it is "true" compatible method-parameter checking is turned off,
   * and any other value or absence turns it on.
   */
  private static final String USRCONF_CHECKMETHOD_COMPATIBLE = "ejbserver.cui.checkmethod.compatible";
  private static String[] tags = {
    "method", 
    "method-observation-timeout" };
  
  public static EjbMethodObservationTimeout createNode(XmlDocument document)
    throws DOMException
  {
    return (EjbMethodObservationTimeout)document.createElementEx("ejb-method-observation-timeout");
  }

  public static Vector createNodes(XmlDocument document, EjbSessionDescriptor ejbDesc) 
    throws Exception
  {
    Vector descs = ejbDesc.getEjbObservationTimeoutDescriptors();
    Vector nodes = new Vector();
    if (descs != null) {
      for (int i = 0; i < descs.size(); i++) {
        nodes.add(createNode(document, (EjbObservationTimeoutDescriptor)descs.elementAt(i)));
      }
    }
    return nodes;
  }
  
  public static Vector createNodes(XmlDocument document, EjbEntityDescriptor ejbDesc)
    throws Exception
  {
    Vector descs = ejbDesc.getEjbObservationTimeoutDescriptors();
    Vector nodes = new Vector();
    if (descs != null){
      for (int i = 0; i < descs.size(); i++) {
        nodes.add(createNode(document, (EjbObservationTimeoutDescriptor)descs.elementAt(i)));
      }
    }
    return nodes;
  }
  
  public static Vector createNodes(XmlDocument document, EjbMessageBeanDescriptor ejbDesc)
    throws Exception
  {
    Vector descs = ejbDesc.getEjbObservationTimeoutDescriptors();
    Vector nodes = new Vector();
    if (descs != null){
      for (int i = 0; i < descs.size(); i++) {
        nodes.add(createNode(document, (EjbObservationTimeoutDescriptor)descs.elementAt(i)));
      }
    }
    return nodes;
  }
  
  private static EjbMethodObservationTimeout createNode(XmlDocument document, EjbObservationTimeoutDescriptor desc)
    throws Exception
  {
    EjbMethodObservationTimeout node = createNode(document);
    node.setMethods(Method.createNodes(document, desc.getMethodDescriptor()));
    node.setObservationTimeout(desc.getMethodObservationTimeout());
    return node;
  }
  
  /**
   * Method nodes accumulate; a repeated method-observation-timeout keeps the last value.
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
      } else if (tag.equals("method-observation-timeout")) {
        observation_timeout = getValueString(node.getChildNodes());
      }
    }
  }
  
  private void setMethods(Vector nodes)
    throws DOMException {
    removeNodes(method);
    insertNodes(nodes, tags);
    method = (Vector)nodes.clone();
  }
  
  private void setObservationTimeout(String txt)
    throws DOMException {
    replaceText("method-observation-timeout", txt, tags);
    observation_timeout = txt;
  }
  
  /**
   * Returns a copy so callers cannot change the stored method list.
   */
  public Vector getMethods() {
    return (Vector)method.clone();
  }
  public String getObservationTimeout() {
    return observation_timeout;
  }
  
  /**
   * Validates every method against the bean and adds one timeout descriptor per method to the
   * given descriptor, which is modified in place and returned; the first failing check throws,
   * leaving earlier methods already added.
   */
  public EjbEntityDescriptor toObservationTimeout(EjbEntityDescriptor desc,
                                         ClassLoader cl,
                                         EjbBundleDescriptor bundle
                                         )
    throws Exception
  {
    EjbEntityDescriptor node = desc;
    boolean _compati_MethodParam = false;
    // Missing property defaults to "false", which enables compatible checking.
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
      EjbObservationTimeoutDescriptor observation_desc =
        DescriptorFactory.createEjbObservationTimeoutDescriptor(mh_desc, getObservationTimeout());
      observation_desc.setMethodDescriptor(mh_desc);
      observation_desc.setMethodObservationTimeout(getObservationTimeout());
      node.addEjbObservationTimeoutDescriptor(observation_desc);
    }
    return node;
  }
  
  public EjbSessionDescriptor toObservationTimeout(EjbSessionDescriptor desc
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
      EjbObservationTimeoutDescriptor observation_desc =
        DescriptorFactory.createEjbObservationTimeoutDescriptor(mh_desc, getObservationTimeout());
      observation_desc.setMethodDescriptor(mh_desc);
      observation_desc.setMethodObservationTimeout(getObservationTimeout());
      node.addEjbObservationTimeoutDescriptor(observation_desc);
    }
    return node;
  }
  
  public EjbMessageBeanDescriptor toObservationTimeout(EjbMessageBeanDescriptor desc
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
      // Message beans pass true to toMethodDescriptor, unlike the entity and session variants.
      MethodDescriptor mh_desc = mh.toMethodDescriptor(true);
      EjbObservationTimeoutDescriptor observation_desc =
        DescriptorFactory.createEjbObservationTimeoutDescriptor(mh_desc, getObservationTimeout());
      observation_desc.setMethodDescriptor(mh_desc);
      observation_desc.setMethodObservationTimeout(getObservationTimeout());
      node.addEjbObservationTimeoutDescriptor(observation_desc);
    }
    return node;
  }
  
  /**
   * A blank or missing timeout is accepted; otherwise it must be a non-negative int, and the value
   * is normalized, e.g. " 007 " becomes "7".
   */
  public void checkItems()
    throws Exception
    {
    String observation_timeout = getObservationTimeout() != null ? getObservationTimeout().trim() : null;
    if(observation_timeout != null && !observation_timeout.equals("")){
      int timeout = -1;
      try{
        timeout = Integer.parseInt(observation_timeout);
        // This ExecuteException is not a NumberFormatException, so it passes through the catch
        // unchanged.
        if(timeout<0)
          throw new ExecuteException("KDJE37322-E", new Object[] {"method-observation-timeout", observation_timeout});
        this.observation_timeout = String.valueOf(timeout);
      }
      catch(NumberFormatException e){
        throw new ExecuteException("KDJE37322-E", new Object[] {"method-observation-timeout", observation_timeout});
      }
    }
  }
}
