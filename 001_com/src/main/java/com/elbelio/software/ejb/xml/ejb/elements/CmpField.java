/*
 * Represents a cmp-field element with an optional description and a field name; each setter caches
 * its value in a field and writes it as a text child. When parsing of the element ends, doneParse
 * adds the node to a parent Entity, which is how an entity collects its fields from a parsed file.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;

import org.xml.sax.SAXException;

public class CmpField extends EJBElementNode {

  public static final String tag = "cmp-field";

  private String description;
  private String fieldName;

  static String[] childrenTags =
    { "description", "field-name" };

  private static Hashtable childOrder = new Hashtable();
  static {
    for (int i = 0; i < childrenTags.length; i++) {
      childOrder.put(childrenTags[i], new Integer(i) );
    }
  }

  public int getChildOrder(String name) {
    Integer i = (Integer) childOrder.get(name);
    if (i == null) return -1;
    return i.intValue();
  }

  public Hashtable getChildOrder() {
    return childOrder;
  }

  public void validateCache(boolean validateChildren) throws Exception {
  }


  public String getDescription() {
      return this.description;
  }

  public void setDescription(String string) throws Exception {
      // Unlike ApplicationClient, the cache is set first, so it holds the new value even if
      // writing the element throws.
      this.description = string;
      addTextElement("description", string, true );
  }

  public String getFieldName() {
      return this.fieldName;
  }

  public void setFieldName(String string) throws Exception {
      this.fieldName = string;
      addTextElement("field-name", string, true );
  }

  /**
   * Base processing runs before the node is handed to its parent Entity; other parents are
   * ignored.
   */
  public void doneParse(ParseContext context) throws SAXException {
      if (debug) System.out.println("DEBUG:CmpField : parent = " + super.getParentNode().getNodeName() );
      super.doneParseSuper(context);
      Node parent = super.getParentNode();
      if (parent instanceof Entity) {
          try {
              ((Entity)parent).addCmpField( this );
          } catch (Exception e) { }
      }
  }
}
