/*
 * Acts both as the SAX content handler that builds the document tree and as the factory that
 * creates its element nodes. While parsing, each created element is pushed on a stack and popped
 * again at its end tag. When the popped node is a typed EJBElementNode, its doneParse is called so
 * it can read its finished children into fields. mFromParser is true between startDocument and
 * endDocument, and it stops plain nodes created outside a parse from being pushed.
 */
package com.elbelio.software.ejb.cli.xml.JavaBeansProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
import com.elbelio.software.ejb.xmlparser.tree.ElementFactory;
import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocumentBuilder;

import java.util.Stack;

import org.xml.sax.SAXException;

/**
 *
 * JavaBeans Property用のElementFactory
 */
public class EJBElementFactory extends XmlDocumentBuilder implements ElementFactory {
  private JavaBeansProperty javaBeansProperty;
  private boolean mFromParser;
  /**
   * Holds the open elements in nesting order. Pushes in createElementEx must match the pops in
   * endElement one for one, or a pop would hit the wrong node or an empty stack.
   */
  private Stack   mElmStack;

  public EJBElementFactory(JavaBeansProperty elm) {
    super();
    this.javaBeansProperty = elm;
    mFromParser = false;
    mElmStack = new Stack();
  }
  /**
   * タグに対応したElementNodeを生成する。
   * DTDTagsに登録されていないタグの場合は、基本クラスのElementNodeを生成する。
   * @param tag_name タグ
   * @return ElementNode
   */
  public ElementEx createElementEx(String tag_name) {
    try {
      Class cls = DTDTags.get(tag_name);

      if (cls != null) {
        // タグに対応するElementNodeクラスがあれば、生成して返す
        EJBElementNode elm = (EJBElementNode)cls.newInstance();
        mElmStack.push(elm);
        return elm;
      }

      // タグに対応したクラスがない場合
      ElementNode elm = new ElementNode();

      // Plain nodes are pushed only during a parse, where each one is later popped by endElement.
      if (mFromParser) {
        mElmStack.push(elm);
      }

      return elm;
    } catch (Exception e) {
      // Any failure, such as a class that cannot be instantiated or cast, is reported on standard
      // output and yields null.
      System.out.println("EJBElementFactory:createElementEx failed");
      return null;
    }
  }

  public ElementEx createElementEx(String uri, String tagName) {
    return createElementEx(tagName);
  }

  public void startDocument() throws SAXException {
    super.startDocument();
    mFromParser = true;
  }

  public void endElement(String uri, String local, String tagName) throws SAXException {
    super.endElement(uri, local, tagName);

    // After super.endElement returns, the element's children are attached, so doneParse works on
    // the complete subtree.
    Object o = mElmStack.pop();

    if ((o instanceof EJBElementNode)) {
      // The flag is cleared while doneParse runs, so any plain node created meanwhile is not
      // pushed and cannot unbalance the stack.
      mFromParser = false;
      ((EJBElementNode)o).doneParse(null);
      mFromParser = true;
    }
  }

  public void endDocument() throws SAXException {
    super.endDocument();
    mFromParser = false;
  }
}
