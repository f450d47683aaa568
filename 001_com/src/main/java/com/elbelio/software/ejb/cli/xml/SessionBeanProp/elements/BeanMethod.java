/*
 * Builds and reads the bean-method XML element, which holds a method name and an optional
 * parameter list. The factories turn deployment MethodDescriptor objects into element nodes, and
 * each private setter writes the child element and caches its value in a field. doneParse fills
 * the same fields when the element is read back from parsed XML, so the getters work for both
 * paths.
 */
package com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.MethodParams;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class BeanMethod extends EJBElementNode {
  private String method_name = null;
  private MethodParams method_params = null;

  /**
   * Child element names handed to replaceText and replaceNode on each update.
   */
  private static String[] tags = {"method-name", "method-params"};

  public static BeanMethod createNode(XmlDocument xmldoc) throws DOMException {
    return (BeanMethod)(xmldoc.createElementEx("bean-method"));
  }

  /**
   * Makes one bean-method node per MethodDescriptor, in the set's iteration order; every element
   * must be a MethodDescriptor, and an empty set yields an empty Vector.
   */
  public static Vector createNode(XmlDocument xmldoc,
      Set methoddesc_set) throws DOMException, Exception {
    Vector vector = new Vector(methoddesc_set.size());
    for (Iterator itr = methoddesc_set.iterator(); itr.hasNext(); ) {
      vector.add(createNode(xmldoc, (MethodDescriptor)itr.next()));
    }
    return vector;
  }


  public static BeanMethod createNode(XmlDocument xmldoc,
          MethodDescriptor method_descriptor) throws DOMException, Exception {
    BeanMethod bean_method = createNode(xmldoc);
    bean_method.setMethodName(method_descriptor.getName());
    // A method whose parameter names are null or zero-length gets no method-params child, so
    // getMethodParams then returns null.
    if (method_descriptor.getParameterClassNames()!=null && method_descriptor.getParameterClassNames().length>0)
      bean_method.setMethodParams(MethodParams.createNode(xmldoc, method_descriptor.getParameterClassNames()));
    return bean_method;
  }

  /**
   * Runs after parsing; later children override earlier ones with the same name, and unknown names
   * are skipped.
   */
  public void doneParse(ParseContext parseContext) throws SAXException {
    NodeList nodes = getChildNodes();
    for(int i=0;i<nodes.getLength();i++){
      Node node = nodes.item(i);
      String name = node.getNodeName();
      if(name.equals("method-name"))
        method_name = getValueString(node.getChildNodes());
      else if(name.equals("method-params"))
        method_params = (MethodParams)node;
    }
  }

  public String getMethodName(){
    return method_name;
  }

  public MethodParams getMethodParams(){
    return method_params;
  }

  private void setMethodName(String new_name) throws DOMException {
    replaceText("method-name", new_name, tags);
    method_name = new_name;
  }

  private void setMethodParams(MethodParams new_methodparam) throws DOMException {
    replaceNode(new_methodparam, tags);
    method_params = new_methodparam;
  }
}
