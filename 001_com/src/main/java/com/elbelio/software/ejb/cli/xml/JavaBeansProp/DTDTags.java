/*
 * Maps element names of the JavaBeans resource property document to the node classes that stand
 * for them, so that the element factory can build typed nodes. The name constants are also used by
 * the node classes to recognise their children. The tag-to-class pairs are copied into a lookup
 * table once, when the class is initialised. get returns the mapped class, or null for any tag not
 * registered.
 */
package com.elbelio.software.ejb.cli.xml.JavaBeansProp;

import com.elbelio.software.ejb.cli.xml.CommonElements.ResourceEnvExternalProp;
import com.elbelio.software.ejb.cli.xml.JavaBeansProp.elements.HitachiJavaBeansProp;
import com.elbelio.software.ejb.cli.xml.JavaBeansProp.elements.JBProperty;
import com.elbelio.software.ejb.cli.xml.JavaBeansProp.elements.JavaBeansRunTime;

import java.util.Hashtable;

/**
 * DTD tags for JavaBeans Property
 */
public class DTDTags {
  // Element
  public static final String HITACHI_JAVABEANS_PROPERTY = "hitachi-javabeans-resource-property";
  public static final String DESCRIPTION                 = "description";
  public static final String DISPLAY_NAME                = "display-name";
  public static final String RES_TYPE                    = "res-type";
  public static final String CLASS_NAME                  = "class-name";
  public static final String RUNTIME                     = "runtime";
  public static final String PROPERTY                    = "property";
  public static final String PROPERTY_NAME               = "property-name";
  public static final String PROPERTY_TYPE               = "property-type";
  public static final String PROPERTY_VALUE              = "property-value";
  public static final String RESOURCE_ENV_EXTERNAL_PROPERTY = "resource-env-external-property";
  public static final String OPTIONAL_NAME               = "external-name";
  /**
   * The property-type names that JBProperty.checkItems accepts. Matching is exact and
   * case-sensitive, so "Integer" is rejected while "java.lang.Integer" passes.
   */
  public static final String[] property_type_values = new String[] {
    "int", "long", "short", "byte", "double", "float", "boolean", "char",
    "java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.lang.Byte",
    "java.lang.Double", "java.lang.Float", "java.lang.Boolean", "java.lang.Character", "java.lang.String" };


  /**
   * Only these four elements get a dedicated node class. Every other tag, such as description or
   * property-name, is built by the factory as a plain ElementNode.
   */
  private static Object[][] tags = {
    { HITACHI_JAVABEANS_PROPERTY,                   HitachiJavaBeansProp.class },
    { RUNTIME,                                      JavaBeansRunTime.class },
    { PROPERTY,                                     JBProperty.class },
    { RESOURCE_ENV_EXTERNAL_PROPERTY,               ResourceEnvExternalProp.class }
  };

  private static Hashtable tagsTable = new Hashtable();
  static {
    // Runs during class initialisation, so get never sees a partly filled table. If a tag were
    // listed twice, the later class would replace the earlier one.
    for (int i = 0; i < tags.length; i++) {
      tagsTable.put(tags[i][0], tags[i][1]);
    }
  }

  /**
   * Returns null for an unregistered tag. Hashtable throws NullPointerException on a null key.
   */
  public static Class get(String element_name) {
    return (Class)tagsTable.get(element_name);
  }
}
