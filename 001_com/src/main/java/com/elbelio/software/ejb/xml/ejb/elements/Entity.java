/*
 * Represents an entity element, holding its persistence type, primary key class, reentrant flag,
 * primary key field and a list of CmpField children. Each setter updates a Java field and the
 * matching child element through addTextElement or addOrReplaceNode, so the cached values and the
 * node tree change together. The childOrder table is built once in the static block from
 * childrenTags and gives each child tag its position. When parsing of the element ends, doneParse
 * hands the finished bean to an EnterpriseBeans parent.
 */
package com.elbelio.software.ejb.xml.ejb.elements;

import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;

import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

public class Entity extends EnterpriseBean
{
  //Constants
  public static final String CONTAINER_MANAGED_PERSISTENCE = "Container";
  public static final String BEAN_MANAGED_PERSISTENCE = "Bean";
  public static final String tag = "entity";
 
  //member variables
  private String persistenceType;
  private String primKeyClass;
  private String reentrant;
  private Vector cmpFields = new Vector();
  
  private String primkeyField;
  

  /**
   * We are an entity bean
   */
  public boolean isEntityBean() { return true; }

  /**
   * The order of this array fixes the index getChildOrder returns for each tag, so reordering or
   * inserting an entry shifts every later index.
   */
  static String []childrenTags =
    {
      "description",
      "display-name",
      "small-icon",
      "large-icon",
      "ejb-name",
      "home",
      "remote",
      "ejb-class",
      "persistence-type",
      "prim-key-class",
      "reentrant",
      "cmp-field",
      "primkey-field",
      "env-entry",
      "ejb-ref",
      "security-role-ref",
      "resource-ref"
    };
  private static Hashtable childOrder = new Hashtable();
  static
  {
    for (int i = 0;i < childrenTags.length;i++)
      childOrder.put(childrenTags[i], new Integer(i));
  }
  /**
   * Looks the tag up in childOrder and returns its index, or -1 for a tag not in childrenTags; for
   * example "ejb-class" gives 7 and "cmp-field" gives 11.
   */
  public int getChildOrder(String tag)
  {
    Integer ret = (Integer)childOrder.get(tag);
    if (ret == null)
    {
      return -1;
    }
    else
    {
      return ret.intValue();
    }
  }
  public Hashtable getChildOrder() { return childOrder; }

  public void validateCache(boolean onread)
    throws Exception
  {
  }


  public String getPersistenceType()
  {
    return (persistenceType);
  }

  public void setPersistenceType(String persistenceType)
    throws Exception
  {
    this.persistenceType = persistenceType;
    // Single-valued children such as this one are written with a final argument of true, while
    // repeated entries such as cmp-field pass false.
    addTextElement("persistence-type", persistenceType, true);
  }


  public String getPrimKeyClass()
  {
    return (primKeyClass);
  }

  public void setPrimKeyClass(String primKeyClass)
    throws Exception
  {
    this.primKeyClass = primKeyClass;
    addTextElement("prim-key-class", primKeyClass, true);
  }


  public String getReentrant()
  {
    return (reentrant);
  }

  public void setReentrant(String reentrant)
    throws Exception
  {
    this.reentrant = reentrant;
    addTextElement("reentrant", reentrant, true);
  }


  /**
   * Returns a new array copied from cmpFields, so resizing or refilling the array does not change
   * the list, though the CmpField objects themselves are shared.
   */
  public CmpField[] getCmpFields()
  {
    CmpField [] f = new CmpField[cmpFields.size()];
    cmpFields.copyInto(f);
    return f;
  }

  /**
   * The old entries are passed to removeChildren before the list is cleared, since afterwards it
   * would get an empty list; then each new field is added in array order. A null array throws
   * NullPointerException at length after the old fields are already gone.
   */
  public void setCmpFields(CmpField[] cmpField)
    throws Exception
  {
    removeChildren(cmpFields);
    cmpFields.removeAllElements();
    for(int i=0; i < cmpField.length; i++)
    {
      cmpFields.addElement(cmpField[i]);
      addOrReplaceNode("cmp-field", cmpField[i], false);
    }
  }

  /**
   * Linear search by field name that returns the first match, or null when none matches.
   */
  public CmpField getCmpField(String cmpField)
  {
    for(int i=0; i<cmpFields.size(); i++)
    {
      CmpField f = (CmpField)cmpFields.elementAt(i);
      if( f.getFieldName().equals(cmpField) )
    	  return f;
    }
    return null;
  }

  /**
   * Removes only the first field whose name matches, from both the list and the node tree; an
   * unknown name changes nothing.
   */
  public void removeCmpField(String cmpField)
  {
    for(int i=0; i<cmpFields.size(); i++)
    {
      CmpField f = (CmpField)cmpFields.elementAt(i);
      if( f.getFieldName().equals(cmpField) )
      {
    	  cmpFields.removeElementAt(i);
    	  removeChild(f);
    	  return;
      }
    }
  }

  public void addCmpField(CmpField cmpField)
    throws Exception
  {
    cmpFields.addElement(cmpField);
    addOrReplaceNode("cmp-field", cmpField, false);
  }

  public String getPrimkeyField()
  {
    return (primkeyField);
  }

  public void setPrimkeyField(String primkeyField)
    throws Exception
  {
    this.primkeyField = primkeyField;
    addTextElement("primkey-field", primkeyField, true);
  }

  /**
   * Case-insensitive check against "True": "true" or "TRUE" give true, while null or "False" give
   * false.
   */
  public boolean getIsReentrant()
  {
    if (reentrant != null && reentrant.equalsIgnoreCase("True"))
      return true;
    else
      return false;
  }

  /**
   * True when at least one cmp-field is present; it builds a copied array on each call just to
   * read its length.
   */
  public boolean getAreFieldsContainerManaged()
  {
    if (getCmpFields().length == 0)
      return false;
    else
      return true;
  }

  public boolean isPersistenceContainerManaged()
  {
    // compareToIgnoreCase returns 0 only for a case-insensitive match, so "container" counts as
    // container-managed and "Bean" does not; persistenceType must be set, as a null value throws
    // NullPointerException.
    if (0==persistenceType.compareToIgnoreCase(CONTAINER_MANAGED_PERSISTENCE))
      return true;
    return false;
  }

  /**
   * Maps the flag to "Container" or "Bean" through setPersistenceType, so the persistence-type
   * child element is updated as well.
   */
  public void setPersistenceContainerManaged(boolean isCMP)
    throws Exception
  {
    if (isCMP)
      setPersistenceType(CONTAINER_MANAGED_PERSISTENCE);
    else
      setPersistenceType(BEAN_MANAGED_PERSISTENCE);
  }

  /**
   * Sets the bit of value 8 on top of the superclass type; for example a super value of 1 becomes
   * 9, and a value that already has the bit is unchanged.
   */
  public int getType() { return super.getType()|8; }

  /**
   * Finishes parsing through doneParseSuper, then registers this bean with an EnterpriseBeans
   * parent; any exception from addEntity is discarded so parsing continues, and a parent of
   * another type receives nothing.
   */
  public void doneParse(ParseContext ctx) throws SAXException
  {
    if( debug ) System.out.println("DEBUG:Entity : parent = "+((super.getParentNode()).getNodeName()));
    super.doneParseSuper(ctx);
    Node parent = super.getParentNode();
    if( parent instanceof EnterpriseBeans )
    {
      try {
    	  ((EnterpriseBeans)parent).addEntity(this);
      }
      catch(Exception e) {
      }
    }
  }
}
