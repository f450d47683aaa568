/*
 * Represents one property element, with its name, type and value, inside the runtime section.
 * Nodes are either filled from a parsed tree by doneParse, or created from descriptor Property
 * objects through createNode, whose private setters write each child element and its field
 * together. checkItems requires a name and a type from DTDTags.property_type_values, and has Util
 * check any non-empty value against that type. suppressZero rewrites numeric values into their
 * canonical printed form.
 */
package com.elbelio.software.ejb.cli.xml.JavaBeansProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.JavaBeansProp.DTDTags;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class JBProperty extends EJBElementNode {
  private String property_name  = null;
  private String property_type     = null;
  private String property_value  = null;

  // replaceNode時に使用 ---
  // (同じ階層の要素のタグを渡す)
  private static String[] tags = {
    DTDTags.PROPERTY_NAME,
    DTDTags.PROPERTY_TYPE,
    DTDTags.PROPERTY_VALUE
  };


  // create ----------------------------------

  public static JBProperty createNode(XmlDocument doc)
    throws DOMException {
    // The cast relies on the document's element factory mapping the property tag to this class.
    return (JBProperty) doc.createElementEx(DTDTags.PROPERTY);
  }


  /**
   * Builds one node per property of the resource's JavaImpl, in the same order. The nodes are
   * returned unattached, leaving the caller to add them to a parent.
   */
  public static Vector createNodes(XmlDocument doc, Resource res)
    throws Exception {
    Vector v_prop = res.getJavaImpl().getProperties();
    Vector v = new Vector(v_prop.size());
    for (int i = 0, size = v_prop.size(); i < size; i++) {
      v.add(JBProperty.createNode(doc, (Property) v_prop.elementAt(i)));
    }
    return v;
  }

  public static JBProperty createNode(XmlDocument doc, Property prop)
    throws Exception {
    JBProperty elm = JBProperty.createNode(doc);

    // propertyNameの追加
    elm.setPropertyName(prop.getPropertyName());

    // propertyTypeの追加
    elm.setPropertyType(prop.getPropertyType());

    // propertyValueの追加
    elm.setPropertyValue((prop.getPropertyValue() != null) ? prop.getPropertyValue() : "");

    return elm;
  }

  // callback method ----------------------------------------------
  public void doneParse(ParseContext context) throws SAXException {
    // Called at the end tag, once all children exist. Unknown children are ignored, and a repeated
    // tag keeps its last value.
    NodeList childList = getChildNodes();
    int cnt = childList.getLength();
    for (int i = 0; i < cnt; i++) {
      Node node = childList.item(i);
      String nodeName = node.getNodeName();

      if (nodeName.equals(DTDTags.PROPERTY_NAME)) {
        property_name = getValueString(node.getChildNodes());
      } else if (nodeName.equals(DTDTags.PROPERTY_TYPE)) {
        property_type = getValueString(node.getChildNodes());
      } else if (nodeName.equals(DTDTags.PROPERTY_VALUE)) {
        property_value = getValueString(node.getChildNodes());
      }
    }
  }

  public String getPropertyName() {
    return property_name;
  }

  public String getPropertyType() {
    return property_type;
  }

  public String getPropertyValue() {
    return property_value;
  }

  // private method ----------------
  private void setPropertyName(String property_name) throws DOMException {
    replaceText(DTDTags.PROPERTY_NAME, property_name, tags);
    this.property_name = property_name;
  }

  private void setPropertyType(String property_type) throws DOMException {
    replaceText(DTDTags.PROPERTY_TYPE, property_type, tags);
    this.property_type = property_type;
  }

  private void setPropertyValue(String property_value) throws DOMException {
    replaceText(DTDTags.PROPERTY_VALUE, property_value, tags);
    this.property_value = property_value;
  }


  /**
   * 読み込んだ値の妥当性をチェックする。
   * @exception Exception 例外の発生
   */
  public void checkItems() throws Exception {
    // 存在チェック
    if (getPropertyName() == null || getPropertyName().length() == 0) {
      // The name is not trimmed here, so only null or zero length fails, unlike the display-name
      // check in the root.
      throw new ExecuteException("KDJE37321-E", new Object[] { DTDTags.PROPERTY_NAME });
    }

    // 存在チェック
    if (getPropertyType() == null || getPropertyType().length() == 0) {
      throw new ExecuteException("KDJE37321-E", new Object[] { DTDTags.PROPERTY_TYPE });
    }

    // 有効性チェック
    boolean flag = false;
    // A linear scan for an exact match.
    String[] type_values = DTDTags.property_type_values;
    for (int i = 0; i < type_values.length; i++) {
      if (getPropertyType().equals(type_values[i])) {
        flag = true;
        break;
      }
    }

    // 有効でない
    if (!flag) {
      throw new ExecuteException("KDJE37322-E", new Object[] { DTDTags.PROPERTY_TYPE, getPropertyType() });
    }

    // Null or empty values skip the type-specific check and are accepted for every type.
    if (getPropertyValue() != null) {
      if (!getPropertyValue().equals("")) {
        // A non-empty value must parse as the declared type, judged by Util.checkValidValue.
        if (!Util.checkValidValue(getPropertyType(), getPropertyValue())) {
          throw new ExecuteException("KDJE37322-E", new Object[] { DTDTags.PROPERTY_VALUE, getPropertyValue() });
        }
      }
    }
  }

  /**
   * Parses numeric values and prints them again, so spaces and leading zeros disappear. For
   * example, "007" as int becomes "7", and " 1.50 " as double becomes "1.5". Only the field
   * changes; the property-value element in the tree keeps its text. boolean, char and String
   * values are left as they are. A non-empty value with a null type throws NullPointerException,
   * so checkItems should run first.
   */
  public void suppressZero() throws Exception {
    String value = getPropertyValue();
    if ((value != null) && !value.equals("")) {
      if (getPropertyType().equals("int")
        || getPropertyType().equals("java.lang.Integer")) {
        try {
          // A leading sign is accepted, so "+05" becomes "5". Out-of-range text such as
          // "2147483648" raises NumberFormatException, which is rethrown as ExecuteException
          // carrying the untrimmed value.
          this.property_value = String.valueOf(Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
          throw new ExecuteException("KDJE37322-E", new Object[] { DTDTags.PROPERTY_VALUE, value });
        }
      } else if (getPropertyType().equals("long")
        || getPropertyType().equals("java.lang.Long")) {
        try {
          this.property_value = String.valueOf(Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
          throw new ExecuteException("KDJE37322-E", new Object[] { DTDTags.PROPERTY_VALUE, value });
        }
      } else if (getPropertyType().equals("short")
        || getPropertyType().equals("java.lang.Short")) {
        try {
          // The short range is -32768 to 32767; "40000" fails and is reported with the original
          // text.
          this.property_value = Short.toString(Short.parseShort(value.trim()));
        } catch (NumberFormatException e) {
          throw new ExecuteException("KDJE37322-E", new Object[] { DTDTags.PROPERTY_VALUE, value });
        }
      } else if (getPropertyType().equals("byte")
        || getPropertyType().equals("java.lang.Byte")) {
        try {
          // The byte range is -128 to 127, so "200" is rejected even though it fits the wider
          // types.
          this.property_value = Byte.toString(Byte.parseByte(value.trim()));
        } catch (NumberFormatException e) {
          throw new ExecuteException("KDJE37322-E", new Object[] { DTDTags.PROPERTY_VALUE, value });
        }
      } else if (getPropertyType().equals("double")
        || getPropertyType().equals("java.lang.Double")) {
        try {
          // Double printing can change the notation: "1e3" becomes "1000.0", and "5" becomes
          // "5.0".
          this.property_value = String.valueOf(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
          throw new ExecuteException("KDJE37322-E", new Object[] { DTDTags.PROPERTY_VALUE, value });
        }
      } else if (getPropertyType().equals("float")
        || getPropertyType().equals("java.lang.Float")) {
        try {
          // Float printing keeps only float precision: "3.14159265" becomes "3.1415927".
          this.property_value = String.valueOf(Float.parseFloat(value.trim()));
        } catch (NumberFormatException e) {
          throw new ExecuteException("KDJE37322-E", new Object[] { DTDTags.PROPERTY_VALUE, value });
        }
      }
    }
  }
}
