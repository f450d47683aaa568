/*
 * Maps a session bean's init-method entries to init-method XML elements, and reads them back; each
 * element pairs a create-method with a bean-method. The public Vector factory walks the
 * descriptor's init-method list and hands each entry to the private factory, which builds both
 * child nodes through CreateMethod and BeanMethod. doneParse caches the two child nodes from
 * parsed XML, so the getters work in either direction.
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

public class InitMethod extends EJBElementNode {
  private CreateMethod create_method = null;
  private BeanMethod bean_method = null;

  private static String[] tags = {"create-method", "bean-method"};

  public static InitMethod createNode(XmlDocument xmldoc) throws DOMException {
    return (InitMethod)(xmldoc.createElementEx("init-method"));
  }

  public static Vector createNode(XmlDocument xmldoc,
          EjbSessionDescriptor sessiondesc) throws DOMException, Exception {
    // Each entry must be a deployment-layer InitMethod; the result keeps the list's order and is
    // empty when the list is.
    Vector initmtds = sessiondesc.getInitMethod();
    Vector initmtdd = new Vector();
    for (int i=0; i < initmtds.size(); i++)
      initmtdd.add(createNode(xmldoc, (com.elbelio.software.ejb.deployment.InitMethod)initmtds.elementAt(i)));
    return initmtdd;
  }

  private static InitMethod createNode(XmlDocument xmldoc,
          com.elbelio.software.ejb.deployment.InitMethod initmethod_descriptor) throws Exception {
    InitMethod init_method = createNode(xmldoc);
    MethodDescriptor create_method_descriptor = initmethod_descriptor.getCreateMethod();
    MethodDescriptor bean_method_descriptor = initmethod_descriptor.getBeanMethod();

    // Both children are always set, so an init-method made here carries create-method and
    // bean-method even when neither method has parameters.
    init_method.setCreateMethod(CreateMethod.createNode(xmldoc, create_method_descriptor));
    init_method.setBeanMethod(BeanMethod.createNode(xmldoc, bean_method_descriptor));
    return init_method;
  }

  /**
   * Caches the parsed create-method and bean-method children; the casts rely on the document's
   * element factory building those names as CreateMethod and BeanMethod nodes.
   */
  public void doneParse(ParseContext parseContext) throws SAXException {
    NodeList nodes = getChildNodes();
    for(int i=0;i<nodes.getLength();i++){
      Node node = nodes.item(i);
      String name = node.getNodeName();
      if(name.equals("create-method"))
        create_method = (CreateMethod)node;
      else if(name.equals("bean-method"))
        bean_method = (BeanMethod)node;
    }
  }

  public CreateMethod getCreateMethod(){
    return create_method;
  }

  public BeanMethod getBeanMethod(){
    return bean_method;
  }

  /**
   * Stores the node in the tree and in the field together, keeping getCreateMethod consistent with
   * the XML.
   */
  private void setCreateMethod(CreateMethod new_create_method) throws DOMException {
    replaceNode(new_create_method, tags);
    create_method = new_create_method;
  }

  private void setBeanMethod(BeanMethod new_bean_method) throws DOMException {
    replaceNode(new_bean_method, tags);
    bean_method = new_bean_method;
  }
}
