/*
 * Represents an application-client element in an XmlDocument tree and keeps Java-side copies of
 * what it writes there. Each setter writes a text child through addTextElement and then caches the
 * string. Getters return only that cached value. Env-entry, ejb-ref and resource-ref nodes live
 * both in a Vector and as DOM children, so the set, add and remove methods change both together.
 * The static childOrder table gives each known child tag its position, which the base node can use
 * when placing children.
 */
package com.elbelio.software.ejb.xml.ejb.client;

import com.elbelio.software.ejb.xml.EjbRef;
import com.elbelio.software.ejb.xml.EnvEntry;
import com.elbelio.software.ejb.xml.ResourceRef;
import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xml.ejb.elements.EjbRefImpl;
import com.elbelio.software.ejb.xml.ejb.elements.EnvEntryImpl;
import com.elbelio.software.ejb.xml.ejb.elements.ResourceRefImpl;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Hashtable;
import java.util.Vector;

public class ApplicationClient extends EJBElementNode {
  private String description = null;
  private String displayName = null;
  private String icon = null;

  private String smallIcon = null;
  private String largeIcon = null;

  /**
   * Each vector mirrors the matching child elements in the tree; getters hand out clones so
   * callers cannot change these lists directly.
   */
  private Vector envEntrys = new Vector();
  private Vector ejbRefs = new Vector();
  private Vector resourceRefs = new Vector();

  static String[] childrenTags =
    { "icon", "display-name", "description", "env-entry", "ejb-ref", "resource-ref" };

  /**
   * Built once from childrenTags in the static block, so "icon" maps to 0 and "resource-ref" maps
   * to 5; one table is shared by every instance.
   */
  private static Hashtable childOrder = new Hashtable();
  static {
    for (int i = 0; i < childrenTags.length; i++) {
      childOrder.put(childrenTags[i], new Integer(i) );
    }
  }

  // implementation of getChildOrder
  public int getChildOrder(String name) {
    // A tag outside childrenTags has no entry, so the lookup gives null and the method returns -1;
    // "ejb-ref" returns 4.
    Integer i = (Integer) childOrder.get(name);
    if (i == null) return -1;
    return i.intValue();
  }

  // implementation of getChildOrder
  public Hashtable getChildOrder() {
    return childOrder;
  }


  public static ApplicationClient createNode(XmlDocument document, String displayName) throws Exception {
      // The cast only works if the document's element factory creates an ApplicationClient for the
      // "application-client" tag; otherwise a ClassCastException is thrown.
      ApplicationClient node = (ApplicationClient) document.createElementEx("application-client");
      node.setDisplayName(displayName);
      return node;
  }

  public void initialize(String displayName) throws Exception {
      setDisplayName(displayName);
  }

  public void setDescription(String string) throws Exception {

      // The element is written before the field is updated, so if addTextElement throws, the
      // cached value keeps its old content.
      addTextElement("description", string, true);
      this.description = string;
  }


  public String getDescription() {
      return this.description;
  }

  public void setDisplayName(String string) throws Exception {

      addTextElement("display-name", string, true);
      this.displayName = string;
  }


  public String getDisplayName() {
      return this.displayName;
  }

  public void setIcon(String string) throws Exception {

      addTextElement("icon", string, true);
      this.icon = string;
  }


  public String getIcon() {
      return this.icon;
  }

  public void setSmallIcon(String string) throws Exception {

      addTextElement("small-icon", string, true);
      this.smallIcon = string;
  }


  public String getSmallIcon() {
      return this.smallIcon;
  }

  public void setLargeIcon(String string) throws Exception {

      addTextElement("large-icon", string, true);
      this.largeIcon = string;
  }


  public String getLargeIcon() {
      return this.largeIcon;
  }


  public void setEnvEntrys(Vector list) throws Exception {

      // Old children are removed from the tree first, while envEntrys still lists them, and only
      // then is the vector cleared.
      removeChildren(envEntrys);

      envEntrys.removeAllElements();

      for (int i=0; i<list.size(); i++) {
          // Each list element must be an EJBElementNode or the cast throws. The vector is then
          // replaced by a shallow clone of the list, so later changes to the caller's list do not
          // reach it.
          addOrReplaceNode("env-entry", (EJBElementNode)list.elementAt(i), false );
      }
      envEntrys	= (Vector) list.clone();
  }

  public void addEnvEntry(EnvEntry object) throws Exception {
      envEntrys.addElement(object);
      // The cast requires the EnvEntryImpl node implementation, because the tree needs a node and
      // not just the interface.
      addOrReplaceNode("env-entry", (EnvEntryImpl)object, false );
  }


  public void removeEnvEntry(EnvEntry object) throws Exception {
      // Objects not in the vector are ignored; contains and remove use equals, and the tree child
      // is removed before the vector entry.
      if (envEntrys.contains(object)) {
          removeChild((EnvEntryImpl)object);
          envEntrys.remove(object);
      }
  }


  public Vector getEnvEntrys() {
      return (Vector) envEntrys.clone();
  }


  public void setEjbRefs(Vector list) throws Exception {

      removeChildren(ejbRefs);

      ejbRefs.removeAllElements();

      for (int i=0; i<list.size(); i++) {
          addOrReplaceNode("ejb-ref", (EJBElementNode)list.elementAt(i), false );
      }
      ejbRefs	= (Vector) list.clone();
  }

  public void addEjbRef(EjbRef object) throws Exception {
      ejbRefs.addElement(object);
      addOrReplaceNode("ejb-ref", (EjbRefImpl)object, false );
  }


  public void removeEjbRef(EjbRef object) throws Exception {
      if (ejbRefs.contains(object)) {
          removeChild((EjbRefImpl)object);
          ejbRefs.remove(object);
      }
  }


  public Vector getEjbRefs() {
      return (Vector) ejbRefs.clone();
  }


  public void setResourceRefs(Vector list) throws Exception {

      removeChildren(resourceRefs);

      resourceRefs.removeAllElements();

      for (int i=0; i<list.size(); i++) {
          addOrReplaceNode("resource-ref", (EJBElementNode)list.elementAt(i), false );
      }
      resourceRefs	= (Vector) list.clone();
  }

  public void addResourceRef(ResourceRef object) throws Exception {
      resourceRefs.addElement(object);
      addOrReplaceNode("resource-ref", (ResourceRefImpl)object, false );
  }


  public void removeResourceRef(ResourceRef object) throws Exception {
      if (resourceRefs.contains(object)) {
          removeChild((ResourceRefImpl)object);
          resourceRefs.remove(object);
      }
  }


  public Vector getResourceRefs() {
      return (Vector) resourceRefs.clone();
  }



}
