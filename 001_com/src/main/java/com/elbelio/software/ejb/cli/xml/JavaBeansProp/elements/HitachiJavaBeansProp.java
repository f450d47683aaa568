/*
 * Represents the document's root element and moves its values between the XML tree and a
 * ResourceDescriptor. After a parse, doneParse copies the text of description, display-name,
 * res-type and class-name, plus the runtime node, into fields. When building from a descriptor,
 * the private setters write each child element and its field together. toResourceDescriptor
 * rebuilds the descriptor's single resource from these fields and the runtime's properties, and
 * checkItems validates the values beforehand.
 */
package com.elbelio.software.ejb.cli.xml.JavaBeansProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.JavaBeansProp.DTDTags;
import com.elbelio.software.ejb.xml.application.elements.ClassNode;
import com.elbelio.software.ejb.xml.application.elements.HitachiResourceDesc;
import com.elbelio.software.ejb.xml.application.elements.JavaImpl;
import com.elbelio.software.ejb.xml.application.elements.Property;
import com.elbelio.software.ejb.xml.application.elements.ResEnvExternalProperty;
import com.elbelio.software.ejb.xml.application.elements.Resource;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * JavaBeansPropertyのRootクラス
 */
public class HitachiJavaBeansProp extends EJBElementNode {
  private String description  = null;
  private String display_name = null;
  private String res_type     = null;
  private String class_name   = null;
  private JavaBeansRunTime runtime = null;

  /**
   * Read once when the class loads. Only the exact string "true" enables the external-property
   * step in toResourceDescriptor.
   */
  private static final boolean optionalEnabled =
    System.getProperty("ejbserver.cui.optionalname.enabled", "false").equals("true");

  // replaceNode時に使用 ---
  // (同じ階層の要素のタグを渡す)
  private static String[] tags = {
    DTDTags.DESCRIPTION,
    DTDTags.DISPLAY_NAME,
    DTDTags.RES_TYPE,
    DTDTags.CLASS_NAME,
    DTDTags.RUNTIME
  };


  // constractor --------------------------------------------------

  public static HitachiJavaBeansProp createNode(XmlDocument doc) throws DOMException {
    // The cast succeeds only when doc's element factory maps this tag to this class, as
    // EJBElementFactory does through DTDTags.
    return (HitachiJavaBeansProp) doc.createElementEx(DTDTags.HITACHI_JAVABEANS_PROPERTY);
  }

  public static HitachiJavaBeansProp createNode(XmlDocument doc, ResourceDescriptor resDesc)
    throws Exception {
    // ルートノードの生成
    HitachiJavaBeansProp elm = createNode(doc);

    // Descriptionの追加
    elm.setDescription((resDesc.getDescription() != null) ? resDesc.getDescription() : "");

    // DisplayNameの追加
    elm.setDisplayName(resDesc.getDisplayName());

    // Only the first resource is used. An empty resource list makes elementAt throw
    // ArrayIndexOutOfBoundsException.
    Resource res = (Resource) resDesc.getResources().elementAt(0);

    // ResTypeの追加
    elm.setResType(res.getResType());

    // ClassNameの追加
    elm.setClassName(res.getJavaImpl().getClassNode().getClassName());

    // RunTimeを追加
    elm.setRunTime(JavaBeansRunTime.createNode(doc, resDesc));

    return elm;
  }

  // callback method ----------------------------------------------
  public void doneParse(ParseContext context) throws SAXException {
    // Called by EJBElementFactory.endElement after every child is attached. Children with unknown
    // names are ignored, and a repeated tag overwrites the earlier value.
    NodeList childList = getChildNodes();
    int cnt = childList.getLength();
    for (int i = 0; i < cnt; i++) {
      Node node = childList.item(i);
      String nodeName = node.getNodeName();

      if (nodeName.equals(DTDTags.DESCRIPTION)) {
        description = getValueString(node.getChildNodes());
      } else if (nodeName.equals(DTDTags.DISPLAY_NAME)) {
        display_name = getValueString(node.getChildNodes());
      } else if (nodeName.equals(DTDTags.RES_TYPE)) {
        res_type = getValueString(node.getChildNodes());
      } else if (nodeName.equals(DTDTags.CLASS_NAME)) {
        class_name = getValueString(node.getChildNodes());
      } else if (nodeName.equals(DTDTags.RUNTIME)) {
        // The cast holds because the factory creates runtime elements as JavaBeansRunTime.
        runtime = (JavaBeansRunTime) node;
      }
    }
  }

  /**
   * <description>を取得する
   * @return description
   */
  public String getDescription() {
    return description;
  }

  /**
   * <display-name>を取得する
   * @return display-name
   */
  public String getDisplayName() {
    return display_name;
  }

  /**
   * <res-type>を取得する
   * @return res-type
   */
  public String getResType() {
    return res_type;
  }

  /**
   * <class-name>を取得する
   * @return class-name
   */
  public String getClassName() {
    return class_name;
  }

  /**
   * <runtime>を取得する
   * @return runtime
   */
  public JavaBeansRunTime getRunTime() {
    return runtime;
  }

  // private method ----------------
  private void setDescription(String description) throws DOMException {
    // The tree is updated first; if replaceText throws a DOMException, the field keeps its old
    // value.
    replaceText(DTDTags.DESCRIPTION, description, tags);
    this.description = description;
  }

  private void setDisplayName(String display_name) throws DOMException {
    replaceText(DTDTags.DISPLAY_NAME, display_name, tags);
    this.display_name = display_name;
  }

  private void setResType(String res_type) throws DOMException {
    replaceText(DTDTags.RES_TYPE, res_type, tags);
    this.res_type = res_type;
  }

  private void setClassName(String class_name) throws DOMException {
    replaceText(DTDTags.CLASS_NAME, class_name, tags);
    this.class_name = class_name;
  }

  private void setRunTime(JavaBeansRunTime runtime) throws DOMException {
    replaceNode(runtime, tags);
    this.runtime = runtime;
  }


  /**
   * Node(DOMツリー)からデータを読み込んで、ResourceDescriptorにデータを設定する。
   * @param resDesc ResourceDescriptor
   * @return ResourceDescriptor
   * @exception Exception 例外の発生
   */
  public ResourceDescriptor toResourceDescriptor(ResourceDescriptor resDesc)
    throws Exception {
    String desc = getDescription();
    // A missing description is stored as "", matching createNode.
    resDesc.setDescription((desc != null) ? desc : "");

    String disp = getDisplayName();
    resDesc.setDisplayName(disp);

    Vector resources = new Vector(1);

    // デフォルトのresource-name生成
    String res_name = Util.getResNameFromDisplayName(disp, 8);

    // property生成
    Vector v_prop = getRunTime().getProperty();
    int propCount = v_prop.size();
    Vector properties = new Vector(0);
    for (int i = 0; i < propCount; i++) {
      JBProperty jbp = (JBProperty) v_prop.get(i);
      // Each property element becomes a descriptor Property with its name, type and value
      // unchanged, in document order.
      Property p = Property.createNode(resDesc, jbp.getPropertyName(), jbp.getPropertyType(), jbp.getPropertyValue());
      properties.addElement(p);
    }

    // JavaImpl生成
    ClassNode classNode = ClassNode.createNode(resDesc, getClassName());
    JavaImpl javaImpl = JavaImpl.createNode(resDesc, classNode);
    javaImpl.setProperties(properties);

    // Resource生成
    String res_type = getResType();
    // A missing or blank res-type falls back to the class name. For example, res-type "  " with
    // class-name "app.MyBean" gives the resource type "app.MyBean".
    if ((getResType() == null) || (getResType().trim().length() < 1)) {
      res_type = getClassName();
    }
    Resource res = Resource.createNode(resDesc, res_name, res_type, javaImpl);
    resources.add(res);

    // Replaces the descriptor's resource list with the single resource built here.
    resDesc.setResources(resources);
    if (optionalEnabled) {
      HitachiResourceDesc hrd = resDesc.getHitachiResourceDesc();

      ResEnvExternalProperty prop = null;
      List props = resDesc.getResEnvExternalProperties();
      // Removes from the resource description each external property the descriptor currently
      // reports, before the runtime's ones are applied.
      for (int nLoop = 0, nSize = props.size(); nLoop < nSize; ++nLoop) {
        hrd.removeResEnvExternalProperty((ResEnvExternalProperty) props.get(nLoop));
      }

      // Applied only when the runtime has at least one external property. The descriptor returned
      // by the runtime then becomes this method's result.
      if (runtime.getResourceEnvExternalProperty() != null
        && runtime.getResourceEnvExternalProperty().size() != 0) {
        resDesc = runtime.toResourceDescriptor(resDesc);
      }
    }

    return resDesc;
  }

  /**
   * 読み込んだ値の妥当性をチェックする。
   * @exception Exception 例外の発生
   */
  public void checkItems() throws Exception {
    // 存在チェック
    if (getDisplayName() == null || getDisplayName().trim().length() == 0) {
      // The display name must exist and must not be blank after trimming.
      throw new ExecuteException("KDJE37321-E", new Object[] { DTDTags.DISPLAY_NAME });
    }

    // 有効性チェック
    if (!Util.isDisplayName(getDisplayName())
      || (getDisplayName().trim().length() > 240)) {
      // Also rejected when Util.isDisplayName fails, or when the trimmed name is longer than 240
      // characters; for example, 241 non-blank characters fail.
      throw new ExecuteException("KDJE37322-E", new Object[] { DTDTags.DISPLAY_NAME, getDisplayName() });
    }

    // class-name is required. res-type is not checked, since toResourceDescriptor falls back to
    // the class name.
    if (getClassName() == null || getClassName().trim().equals("")) {
      throw new ExecuteException("KDJE37321-E", new Object[] { DTDTags.CLASS_NAME });
    }

    // The runtime must be present; its own checks then run, including those of its properties.
    if (getRunTime() == null) {
      throw new ExecuteException("KDJE37321-E", new Object[] { DTDTags.RUNTIME });
    } else {
      getRunTime().checkItems();
    }
  }
}
