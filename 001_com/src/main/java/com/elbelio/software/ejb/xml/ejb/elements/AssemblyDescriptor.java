/*
 * Models the assembly-descriptor element, holding its security-role, method-permission and
 * container-transaction children both in the DOM tree and in three parallel Vectors. Array getters
 * copy a vector into a new array. Setters remove the old tree children before adding the new ones,
 * and the add and remove methods update the vector and the tree together. Lookups scan the vectors
 * in insertion order and return the first match. When parsing of this element ends, doneParse
 * registers it with a parent EjbJar; child nodes such as ContainerTransaction register themselves
 * here the same way, which is how the vectors get filled from a parsed file.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xml.ejb.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

public class AssemblyDescriptor extends EJBElementNode {
      
  public static final String tag = "assembly-descriptor";

  private Vector securityRoles = new Vector(); 
  private Vector methodPermissions = new Vector(); 
  private Vector containerTransactions = new Vector(); 

  static String[] childrenTags =
    { "security-role", "method-permission", "container-transaction" };

  private static Hashtable childOrder = new Hashtable();
  static {
    for (int i = 0; i < childrenTags.length; i++) {
      childOrder.put(childrenTags[i], new Integer(i) );
    }
  }

  /**
   * Returns -1 for tags outside childrenTags, so "method" gives -1 and "container-transaction"
   * gives 2.
   */
  public static int getChildOrder(String name) {
    Integer i = (Integer) childOrder.get(name);
    if (i == null) return -1;
    return i.intValue();
  }

  public Hashtable getChildOrder() {
    return childOrder;
  }

  public void validateCache(boolean validateChildren) throws Exception {
  }

  public SecurityRole[] getSecurityRoles() {
      // The array is sized from the vector and filled by copyInto, so changes to it do not alter
      // the stored list.
      SecurityRole[] result = new SecurityRole[securityRoles.size()];
      securityRoles.copyInto(result);
      return result;
  }

  public void setSecurityRoles(SecurityRole[] object) throws Exception {
      // Old tree children go first, while the vector still names them; the vector is then cleared
      // and refilled in the order of the given array.
      removeChildren(securityRoles);

      securityRoles.removeAllElements();
      for (int i = 0; i < object.length; i++) {
          securityRoles.addElement(object[i]);
          addOrReplaceNode("security-role", object[i], false );
      }
  }

  public SecurityRole getSecurityRole(String name) {

      for (int i = 0; i < securityRoles.size(); i++) {
          SecurityRole element = (SecurityRole) securityRoles.elementAt(i);
          // Exact, case-sensitive match; each stored role must have a non-null role name or this
          // throws NullPointerException. If nothing matches, null is returned.
          if (element.getRoleName().equals(name) ) {
              return element;
          }
      }
      return null;
  }

  public SecurityRole getSecurityRole(String name, boolean ignoreCases) {

      for (int i = 0; i < securityRoles.size(); i++) {
          SecurityRole element = (SecurityRole) securityRoles.elementAt(i);
          if (ignoreCases) {
              // compareToIgnoreCase returns 0 for text that is equal apart from case, so "Admin"
              // finds a role named "admin"; a null name throws here, while the exact branch just
              // finds nothing.
              if ( 0 == element.getRoleName().compareToIgnoreCase( name )) { return element; }
          }
          else {
              if (element.getRoleName().equals(name) ) { return element; }
          }
      }
      return null;
  }

  public void removeSecurityRole(String name) {

      for (int i = 0; i < securityRoles.size(); i++) {
          SecurityRole element = (SecurityRole) securityRoles.elementAt(i);
          if (element.getRoleName().equals(name) ) {
              // Only the first match is removed and the method returns at once, so the indices
              // that shift after removeElementAt are never used.
              securityRoles.removeElementAt(i);
              removeChild(element);
              return;
          }
      }
  }

  public void addSecurityRole(SecurityRole object) throws Exception {
      securityRoles.addElement(object);
      addOrReplaceNode("security-role", object, false );
  }

  public MethodPermission[] getMethodPermissions() {
      MethodPermission[] result = new MethodPermission[methodPermissions.size()];
      methodPermissions.copyInto(result);
      return result;
  }

  public void setMethodPermissions(MethodPermission[] object) throws Exception {
      removeChildren(methodPermissions);

      methodPermissions.removeAllElements();
      for (int i = 0; i < object.length; i++) {
          methodPermissions.addElement(object[i]);
          addOrReplaceNode("method-permission", object[i], false );
      }
  }

  /**
   * Collects every permission whose role names include name. For example, if A lists "admin" and
   * "user" and B lists "user", then "user" yields A and B and "admin" yields only A. The result is
   * an empty array, never null, when nothing matches.
   */
  public MethodPermission[] getMethodPermission(String name) {

      Vector result = new Vector();
      for (int i = 0; i < methodPermissions.size(); i++) {
          MethodPermission element = (MethodPermission) methodPermissions.elementAt(i);

          String [] roles = element.getRoleNames();
          for (int j = 0; j < roles.length; j++) {

              if ( roles[j].equals(name) ) {
                  result.addElement( element );
                  // Stops after the first matching role, so a permission that names the role twice
                  // is added only once.
                  break;
              }
          }
      }

      MethodPermission[] array = new MethodPermission[ result.size() ];
      result.copyInto( array );

      return array;
  }

  public void addMethodPermission(MethodPermission object) throws Exception {
      methodPermissions.addElement(object);
      addOrReplaceNode("method-permission", object, false );
  }

  public ContainerTransaction[] getContainerTransactions() {
      ContainerTransaction[] result = new ContainerTransaction[containerTransactions.size()];
      containerTransactions.copyInto(result);
      return result;
  }

  public void setContainerTransactions(ContainerTransaction[] object) throws Exception {
      removeChildren(containerTransactions);

      containerTransactions.removeAllElements();
      for (int i = 0; i < object.length; i++) {
          containerTransactions.addElement(object[i]);
          addOrReplaceNode("container-transaction", object[i], false );
      }
  }

  /**
   * Matches on the transaction attribute, not on a name, so "Required" returns the first
   * transaction with that attribute.
   */
  public ContainerTransaction getContainerTransaction(String name) {

      for (int i = 0; i < containerTransactions.size(); i++) {
          ContainerTransaction element = (ContainerTransaction) containerTransactions.elementAt(i);
          if (element.getTransAttribute().equals(name) ) {
              return element;
          }
      }
      return null;
  }

  public void removeContainerTransaction(String name) {

      for (int i = 0; i < containerTransactions.size(); i++) {
          ContainerTransaction element = (ContainerTransaction) containerTransactions.elementAt(i);
          if (element.getTransAttribute().equals(name) ) {
              containerTransactions.removeElementAt(i);
              removeChild(element);
              return;
          }
      }
  }

  public void addContainerTransaction(ContainerTransaction object) throws Exception {
      containerTransactions.addElement(object);
      addOrReplaceNode("container-transaction", object, false );
  }

  
  /**
   * Runs when the parser finishes this element: base processing comes first, then the node
   * attaches itself to an EjbJar parent; other parents are left alone.
   */
  public void doneParse(ParseContext context) throws SAXException {
      if (debug) System.out.println("DEBUG:AssemblyDescriptor : parent = " + super.getParentNode().getNodeName() );
      super.doneParseSuper(context);
      Node parent = super.getParentNode();
      if (parent instanceof EjbJar) {
          try {
              ((EjbJar)parent).setAssemblyDescriptor( this );
          } catch (Exception e) { }
      }
  }
}
