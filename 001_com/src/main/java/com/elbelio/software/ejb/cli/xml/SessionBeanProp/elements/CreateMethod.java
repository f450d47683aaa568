/*
 * Builds and reads the create-method XML element, a method name plus an optional method-params
 * child, in the same shape as BeanMethod. createNode turns a MethodDescriptor into the element
 * through the private setters, which keep the XML children and the cached fields in step.
 * doneParse fills those fields from a parsed element instead.
 */
package com.elbelio.software.ejb.cli.xml.SessionBeanProp.elements;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.MethodParams;
import com.elbelio.software.ejb.deployment.MethodDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CreateMethod extends EJBElementNode {
  private String method_name = null;
  private MethodParams method_params = null;

  /**
   * Names of the children this element manages, passed to every replaceText and replaceNode call.
   */
  private static String[] tags = {"method-name", "method-params"};

  public static CreateMethod createNode(XmlDocument xmldoc) throws DOMException {
    return (CreateMethod)(xmldoc.createElementEx("create-method"));
  }

  public static CreateMethod createNode(XmlDocument xmldoc,
          MethodDescriptor method_descriptor) throws DOMException, Exception {
    CreateMethod create_method = createNode(xmldoc);
    create_method.setMethodName(method_descriptor.getName());
    // The parameter list is written only when names exist, so a no-argument create method leaves
    // method_params null.
    if (method_descriptor.getParameterClassNames()!=null && method_descriptor.getParameterClassNames().length>0)
      create_method.setMethodParams(MethodParams.createNode(xmldoc, method_descriptor.getParameterClassNames()));
    return create_method;
  }

  /**
   * Caches the method-name text and the method-params node; the last occurrence of each wins.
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

  /**
   * Updates the XML text first and the field second, so a DOMException leaves the field unchanged.
   */
  private void setMethodName(String new_name) throws DOMException {
    replaceText("method-name", new_name, tags);
    method_name = new_name;
  }

  private void setMethodParams(MethodParams new_methodparam) throws DOMException {
    replaceNode(new_methodparam, tags);
    method_params = new_methodparam;
  }
}
