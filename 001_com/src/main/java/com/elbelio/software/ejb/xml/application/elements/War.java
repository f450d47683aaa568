/*
 * Describes a war component. It has a source-file id and a deployment-descriptor URL held as
 * attributes, text children for description, name and context root, and lists of ejb-ref,
 * resource-ref and security-role children. doneParse fills all of these from the parsed tree and
 * then indexes the security roles by name in secMap. The list setters swap the DOM children and
 * the stored Vector together, and the getters hand out shallow copies, so callers cannot change
 * the stored lists. Role lookups read secMap, so doneParse, setSecRoles or addSecRole must have
 * built it first.
 */
package com.elbelio.software.ejb.xml.application.elements;

import com.elbelio.software.ejb.xml.application.ApplicationDescriptor;
import com.elbelio.software.ejb.xml.application.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Class War
 */
public class War extends EJBElementNode implements HiAppComponentDescriptor {

  // Fields
  private final boolean debug=false;

  private String srcFileId = null;
  private String ddURL = null;		
  private String description = null;
  private String name = null;
  private String contextRoot = null;
  private Vector ejbRefs = new Vector();
  private Vector resRefs = new Vector();
  private Vector secRoles = new Vector();
  /**
   * Role name to SecurityRole index; null until doneParse, setSecRoles or addSecRole builds it.
   */
  private Hashtable secMap = null;
  private String refTags[] = {"description", 
                              "war-name",
                              "context-root", 
                              "ejb-ref", 
                              "resource-ref",
                              "security-role"};

  // Constructors

  public War () {};

  public static War createNode( ApplicationDescriptor node, String src_file) 
        throws DOMException {
    War war = (War)node.getDocument().createElementEx("war");
    war.setSrcFileId(src_file);
    return war;
  }


  public void doneParse(ParseContext ctx) throws SAXException 
  {

     // These two values come from the src and dd attributes, not from child elements.
     srcFileId = getAttribute("src");
     ddURL = getAttribute("dd");
    NodeList nl = this.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node child = nl.item(i);
      String name = child.getNodeName();
      if (name.equals("description")) {
        description = getValueString(child.getChildNodes());
      } else if (name.equals("context-root")) {
        contextRoot = getValueString(child.getChildNodes());
      } else if (name.equals("war-name")) {
        this.name = getValueString(child.getChildNodes());
      } else if (name.equals("ejb-ref")) {
        // The child nodes themselves are stored, so the lists share objects with the DOM.
        ejbRefs.addElement(child );
      } else if (name.equals("resource-ref")) {
        resRefs.addElement(child);
      }
      else if (name.equals("security-role")) {
        secRoles.addElement(child);
      }
    }
    // Built after the loop so that every security-role child is in the map.
    createSecurityMappings();
  }

  public void setSrcFileId(String id) 
      throws DOMException {
    // The id is an attribute, so setAttribute is used here instead of replaceText.
    setAttribute("src", id);
    srcFileId = id;
  }

  public String getSrcFileId() {
    return srcFileId;
  }

  public void setDescription(String desc) 
      throws DOMException {
    replaceText("description", desc, refTags);
    description = desc;
  }

  public String getDescription() {
    return description;
  }

  public void setContextRoot(String desc) 
     {
    replaceText("context-root", desc, refTags);
    contextRoot= desc;
  }

  public String getContextRoot() {
    return contextRoot;
  }

  // accessor for war-name element
  public void setName(String ejb_name) 
      throws DOMException {
    replaceText("war-name", ejb_name, refTags);
    name = ejb_name;
  }

  public String getName() {
    return name;
  }

  public void setEjbRefs(Vector refs) 
      throws DOMException {
    // Old children are removed before the new ones are inserted. The stored list becomes a copy of
    // refs, so later changes to the caller's Vector do not reach it.
    removeNodes(ejbRefs);
    insertNodes(refs,  refTags);
    ejbRefs= (Vector)refs.clone();
  }

  public Vector getEjbRefs() {
    return (Vector)ejbRefs.clone();
  }

  public void addEjbRef(EjbRef ref) 
      throws DOMException {
    // A ref already in the list is neither inserted nor added again.
    if(! ejbRefs.contains(ref) ) {
      insertNode(ref, refTags);
      ejbRefs.add(ref);
    }
  }

  public void removeEjbRef(EjbRef ref) 
      throws DOMException {
    // Only refs in the list are removed from the DOM; an unknown ref is ignored.
    if(ejbRefs.contains(ref)) {
      removeChild(ref);
      ejbRefs.remove(ref);
    }
  }


  public void setResourceRefs(Vector refs) 
      throws DOMException {
    removeNodes(resRefs);
    insertNodes(refs, refTags);
    resRefs = (Vector)refs.clone();
  }

  public Vector getResourceRefs() {
    return (Vector)resRefs.clone();
  }

  public void addResourceRef(ResourceRef ref) 
      throws DOMException {
    if( !resRefs.contains(ref) ) {
      insertNode(ref, refTags);
      resRefs.add(ref);
    }
  }

  public void removeResourceRef(ResourceRef ref) 
      throws DOMException {

    if(resRefs.contains(ref)) {
      removeChild(ref);
      resRefs.remove(ref);
    }
  }


  public  Vector getSecRoles() {
      return (Vector)secRoles.clone();
  } 

  public void setSecRoles(Vector roles)
	throws DOMException
  {
      removeNodes(secRoles);
      insertNodes(roles, refTags);
      secRoles = (Vector)roles.clone();
      // The name map is rebuilt so lookups match the new roles.
      createSecurityMappings();
  }

  public SecurityRole getSecurityRole(String role_name) {
      // Returns null for an unknown name.
      return (SecurityRole)secMap.get(role_name);
  } 

  public String getSecAclName(String role_name) {
      SecurityRole role = getSecurityRole(role_name);
      if(role == null)
          return null;
      
      return role.getSecAclName();
  }

  public void addSecRole(SecurityRole role) {
      // Builds the map from the current roles on first use, so the new role joins a complete
      // index.
      if(secMap == null)
          createSecurityMappings();
      // No contains check is made here, so adding the same role twice lists it twice, and the map
      // keeps the role put last under that name.
      insertNode(role, refTags);
      secRoles.add(role);
      secMap.put(role.getRoleName(), role);
      
  }

  public int getSecRolesCount() {
      return secRoles.size();
  }


  private void createSecurityMappings() {

    secMap = null;
    secMap = new Hashtable();
    Vector vec = getSecRoles();
    // Roles are put in list order, so when two roles share a name, the later one is the one found.
    for(int i=0;i<getSecRolesCount();i++) {
        SecurityRole role = (SecurityRole)vec.elementAt(i);
        secMap.put(role.getRoleName(), role);
    }
  }

  public Hashtable getSecMap() {
    // A shallow copy: entries cannot be added or removed through it, but the role objects are
    // shared.
    return (Hashtable)secMap.clone();
  }


  // Result string for the Object
  public String toString() {
    return "War";
  }


  public int getType()
  {
    // Always 2, whatever the element holds.
    return 2;
  }
}
