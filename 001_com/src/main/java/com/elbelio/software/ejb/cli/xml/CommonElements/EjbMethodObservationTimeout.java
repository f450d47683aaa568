/*
 * Holds the method child nodes and the single method-observation-timeout text of an
 * ejb-method-observation-timeout element, and keeps both in step with the DOM children. A node
 * comes either from parsing, where doneParse collects the children, or from createNodes, which
 * builds one node per observation timeout descriptor of a bean and writes its methods and value.
 * The three toObservationTimeout overloads all run addObservationTimeouts, which checks each
 * method against the bean and adds one descriptor per method carrying the shared timeout.
 * checkItems validates the timeout and rewrites it as a plain integer, so descriptors built after
 * it carry that form.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbObservationTimeoutDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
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
 * observation timeout (seconds), the counterpart of ejb-transaction-timeout.
 */
public class EjbMethodObservationTimeout
  extends EJBElementNode
{
  /**
   * Method child nodes in document order; setMethods replaces them and getMethods hands out a
   * copy.
   */
  private Vector method = new Vector();
  /**
   * Null until parsed or set; a missing or blank value passes checkItems.
   */
  private String observation_timeout = null;
  /**
   * Name of the system property that addObservationTimeouts reads.
   */
  private static final String USRCONF_CHECKMETHOD_COMPATIBLE = "ejbserver.cui.checkmethod.compatible";
  /**
   * Child order passed to insertNodes and replaceText when children are written.
   */
  private static String[] tags = {
    "method",
    "method-observation-timeout" };

  public static EjbMethodObservationTimeout createNode(XmlDocument document)
    throws DOMException
  {
    // The cast holds only when the document creates this class for the tag name.
    return (EjbMethodObservationTimeout)document.createElementEx("ejb-method-observation-timeout");
  }

  /**
   * One node for each observation timeout of the bean.
   */
  public static Vector createNodes(XmlDocument document, EjbDescriptor ejbDesc)
    throws Exception
  {
    Vector descs = ejbDesc.getEjbObservationTimeoutDescriptors();
    Vector nodes = new Vector();
    // A null list of descriptors yields an empty vector; each descriptor gives one node built from
    // the method nodes of its single method descriptor.
    for (int i = 0; descs != null && i < descs.size(); i++) {
      EjbObservationTimeoutDescriptor desc = (EjbObservationTimeoutDescriptor)descs.elementAt(i);
      EjbMethodObservationTimeout node = createNode(document);
      node.setMethods(Method.createNodes(document, desc.getMethodDescriptor()));
      node.setObservationTimeout(desc.getMethodObservationTimeout());
      nodes.add(node);
    }
    return nodes;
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
    // Old method nodes leave the DOM before the new ones are inserted, and the field keeps a copy,
    // so later changes to the caller's vector do not reach it.
    removeNodes(method);
    insertNodes(nodes, tags);
    method = (Vector)nodes.clone();
  }

  private void setObservationTimeout(String txt)
    throws DOMException {
    replaceText("method-observation-timeout", txt, tags);
    observation_timeout = txt;
  }

  public Vector getMethods() {
    // A shallow copy: callers can reorder the list but share the nodes.
    return (Vector)method.clone();
  }

  public String getObservationTimeout() {
    return observation_timeout;
  }

  public EjbEntityDescriptor toObservationTimeout(EjbEntityDescriptor desc, ClassLoader cl,
                                                  EjbBundleDescriptor bundle)
    throws Exception
  {
    // The descriptor is changed in place and returned.
    addObservationTimeouts(desc, cl, bundle);
    return desc;
  }

  public EjbSessionDescriptor toObservationTimeout(EjbSessionDescriptor desc, ClassLoader cl,
                                                   EjbBundleDescriptor bundle)
    throws Exception
  {
    addObservationTimeouts(desc, cl, bundle);
    return desc;
  }

  public EjbMessageBeanDescriptor toObservationTimeout(EjbMessageBeanDescriptor desc, ClassLoader cl,
                                                       EjbBundleDescriptor bundle)
    throws Exception
  {
    addObservationTimeouts(desc, cl, bundle);
    return desc;
  }

  /**
   * Checks every method against the bean and adds one observation timeout descriptor per method
   * to it; the first failing check throws, leaving the earlier methods added.
   */
  private void addObservationTimeouts(EjbDescriptor desc, ClassLoader cl, EjbBundleDescriptor bundle)
    throws Exception
  {
    // compatible is true unless the property is exactly "true": when it is unset the default
    // "false" makes compatible true, and setting it to "true" makes compatible false.
    boolean compatible = !System.getProperty(USRCONF_CHECKMETHOD_COMPATIBLE, "false").equals("true");
    boolean messageBean = desc instanceof EjbMessageBeanDescriptor;
    Vector vect = getMethods();
    for (int i = 0; i < vect.size(); i++) {
      Method mh = (Method)vect.elementAt(i);
      // Anything that is neither a session nor an entity descriptor is cast to a message bean
      // descriptor, which throws ClassCastException for any other type.
      if (desc instanceof EjbSessionDescriptor) {
        mh.checkItems((EjbSessionDescriptor)desc, cl, bundle, compatible);
      } else if (desc instanceof EjbEntityDescriptor) {
        mh.checkItems((EjbEntityDescriptor)desc, cl, bundle, compatible);
      } else {
        mh.checkItems((EjbMessageBeanDescriptor)desc, cl, bundle, compatible);
      }
      MethodDescriptor mh_desc = mh.toMethodDescriptor(messageBean);
      EjbObservationTimeoutDescriptor timeout_desc =
        DescriptorFactory.createEjbObservationTimeoutDescriptor(mh_desc, getObservationTimeout());
      timeout_desc.setMethodDescriptor(mh_desc);
      timeout_desc.setMethodObservationTimeout(getObservationTimeout());
      // Every method gets its own descriptor with the same timeout text, so three method nodes
      // give three descriptors.
      desc.addEjbObservationTimeoutDescriptor(timeout_desc);
    }
  }

  public void checkItems()
    throws Exception
  {
    // A null or blank timeout is accepted without further checks.
    String timeout = getObservationTimeout() != null ? getObservationTimeout().trim() : null;
    if (timeout != null && !timeout.equals("")) {
      try {
        // Example: " 030 " trims to "030" and parses to 30; "-1", and values beyond the int range
        // that raise NumberFormatException, both give KDJE37322-E.
        int value = Integer.parseInt(timeout);
        if (value < 0)
          throw new ExecuteException("KDJE37322-E", new Object[] {"method-observation-timeout", timeout});
        // The value is rewritten only after it parses, so "030" is stored as "30".
        this.observation_timeout = String.valueOf(value);
      }
      catch (NumberFormatException e) {
        throw new ExecuteException("KDJE37322-E", new Object[] {"method-observation-timeout", timeout});
      }
    }
  }
}
