/*
 * Maps a session bean's remove-method entries to remove-method XML elements, and reads them back;
 * each element holds a bean-method and a retain-if-exception value. The public factory iterates
 * the descriptor's remove-method list and hands each entry to the private one. That factory builds
 * the bean-method through BeanMethod and writes the retain flag as text. doneParse caches the
 * parsed bean-method node and the flag text for the getters.
 */
package com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class RemoveMethod extends EJBElementNode {
  private BeanMethod bean_method = null;
  /**
   * Kept as the raw element text; nothing here checks that it is a boolean.
   */
  private String retain_if_exception = null;

  private static String[] tags = {"bean-method", "retain-if-exception"};

  public static RemoveMethod createNode(XmlDocument xmldoc) throws DOMException {
    return (RemoveMethod)(xmldoc.createElementEx("remove-method"));
  }

  public static Vector createNode(XmlDocument xmldoc,
          EjbSessionDescriptor sessiondesc) throws DOMException, Exception {
    Vector remmtds = sessiondesc.getRemoveMethod();
    // Capacity is sized to the source list; each entry must be a deployment-layer RemoveMethod,
    // and order is preserved.
    Vector remmtdd = new Vector(remmtds.size());

    for (int i=0; i < remmtds.size(); i++)
      remmtdd.add(createNode(xmldoc, (com.elbelio.software.ejb.deployment.RemoveMethod)remmtds.elementAt(i)));
    return remmtdd;
  }

  private static RemoveMethod createNode(XmlDocument xmldoc,
          com.elbelio.software.ejb.deployment.RemoveMethod removemethod_descriptor) throws DOMException, Exception {
    RemoveMethod remove_method = createNode(xmldoc);
    MethodDescriptor bean_method_descriptor = removemethod_descriptor.getBeanMethod();

    remove_method.setBeanMethod(BeanMethod.createNode(xmldoc, bean_method_descriptor));
    // The retain flag comes straight from getRetainExcep with no conversion.
    remove_method.setRetainIfException(removemethod_descriptor.getRetainExcep());
    return remove_method;
  }

  public void doneParse(ParseContext parseContext) throws SAXException {
    NodeList nodes = getChildNodes();
    for(int i=0;i<nodes.getLength();i++){
      Node node = nodes.item(i);
      String name = node.getNodeName();
      // Unknown children are ignored; a repeated bean-method or retain-if-exception child replaces
      // the earlier value.
      if(name.equals("bean-method"))
        bean_method = (BeanMethod)node;
      else if(name.equals("retain-if-exception"))
        retain_if_exception = getValueString(node.getChildNodes());
    }
  }

  public BeanMethod getBeanMethod(){
    return bean_method;
  }

  public String getRetainIfException() {
    return retain_if_exception;
  }

  private void setBeanMethod(BeanMethod new_bean_method) throws DOMException {
    replaceNode(new_bean_method, tags);
    bean_method = new_bean_method;
  }

  /**
   * Writes the text child and then the field, so both reflect the same value.
   */
  private void setRetainIfException(String new_retain_if_exception) throws DOMException {
    replaceText("retain-if-exception", new_retain_if_exception, tags);
    retain_if_exception = new_retain_if_exception;
  }
}
