/*
 * Maps a web-app listener element to and from an AppListenerDescriptor. When building, createNodes
 * makes one node per descriptor. Each node always gets listener-class. The description,
 * display-name and icon children are written only when the bundle is neither WEB22 nor WEB23, and
 * they are written empty when the descriptor has none. When reading, doneParse fills the fields
 * from parsed children, and toListener runs checkItems before copying them into a new descriptor
 * through toDescriptions, toDisplayNames and toIcons. A duplicate xml:lang found while parsing is
 * not thrown at once; it is stored and raised later by checkItems.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.Icon;
import com.elbelio.software.ejb.deployment.AppListenerDescriptorImpl;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.AppListenerDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class Listener
  extends EJBElementNode
{
  private String listener_class = null;
  private Map descriptions = new HashMap();
  private Map display_names = new HashMap();
  private Vector icons = new Vector();
  /**
   * Holds only the most recent duplicate found by doneParse, because each new duplicate overwrites
   * the earlier one, so checkItems reports the last duplicated language.
   */
  private ExecuteException xmlLangError = null;
  /**
   * The xml:lang values of the icon children seen in doneParse, used to spot a language given
   * twice.
   */
  private Set iconSet = new HashSet();
  /**
   * Children in the order they take under the element. The array index becomes the childOrder
   * value, and the same array is passed to replaceText, insertNodes and setEmptyIcon.
   */
  private static String[] tags = { "description", "display-name", "icon", "listener-class" };
  private static Hashtable childOrder;
  
  /**
   * Fills childOrder once per class load: description maps to 0, display-name to 1, icon to 2 and
   * listener-class to 3.
   */
  static
  {
    childOrder = new Hashtable();
    for (int i = 0; i < tags.length; i++) {
      childOrder.put(tags[i], new Integer(i));
    }
  }
  
  /**
   * Returns -1 for any tag not in tags.
   */
  public int getChildOrder(String childTag)
  {
    Integer childIndex = (Integer)childOrder.get(childTag);
    return childIndex != null ? childIndex.intValue() : -1;
  }
  
  /**
   * Returns the shared static table itself, so a caller that changes it changes the order for
   * every Listener.
   */
  public Hashtable getChildOrder()
  {
    return childOrder;
  }
  
  public static Listener createNode(XmlDocument xmldoc)
    throws DOMException
  {
    Listener result = 
      (Listener)xmldoc.createElementEx("listener");
    return result;
  }
  
  /**
   * Each element of msgs must be an AppListenerDescriptor, or the cast throws ClassCastException.
   * Nodes come back in enumeration order, and an empty enumeration gives an empty Vector.
   */
  public static Vector createNodes(XmlDocument xmldoc, Vector msgs, WebBundleDescriptor app)
    throws DOMException, Exception
  {
    Enumeration enumer = msgs.elements();
    Vector v1 = new Vector();
    while (enumer.hasMoreElements()) {
      Listener new_l = (Listener)createNode(xmldoc, (AppListenerDescriptor)enumer.nextElement(), app);
      v1.add(new_l);
    }
    return v1;
  }
  
  /**
   * The cast to AppListenerDescriptorImpl means desc must be that implementation.
   */
  private static Listener createNode(XmlDocument xmldoc, AppListenerDescriptor desc, WebBundleDescriptor app)
    throws DOMException, Exception
  {
    Listener new_l = createNode(xmldoc);
    new_l.setListenerClass(((AppListenerDescriptorImpl)desc).getListener());
    // These three children are emitted only for bundles that are neither WEB22 nor WEB23. This
    // matches checkItems, which rejects them for those two versions.
    if ((!app.isWEB22()) && (!app.isWEB23()))
    {
      if ((desc.getDescriptionSet() != null) && (desc.getDescriptionSet().size() > 0)) {
        new_l.setDescriptions(desc.getDescriptionSet());
      } else {
        new_l.setEmptyDescription();
      }
      if ((desc.getNameSet() != null) && (desc.getNameSet().size() > 0)) {
        new_l.setDisplayNames(desc.getNameSet());
      } else {
        new_l.setEmptyDisplayName();
      }
      // Icons are built when either the small or the large icon set has an entry, so a descriptor
      // with only a large icon still goes through Icon.createNode.
      if (((desc.getSmallIconUriSet() != null) && (desc.getSmallIconUriSet().size() > 0)) || ((desc.getLargeIconUriSet() != null) && (desc.getLargeIconUriSet().size() > 0))) {
        new_l.setIcons(Icon.createNode(xmldoc, desc));
      } else {
        new_l.setEmptyIcon(Icon.createNodeEmpty(xmldoc), tags);
      }
    }
    return new_l;
  }
  
/** Collects the child values; a repeated xml:lang is kept as an error for checkItems(). */
  public void doneParse(ParseContext parsectx)
    throws SAXException
  {
    NodeList children = 
      getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      String child_tag = child.getNodeName();
      if (child_tag.equals("listener-class")) {
        // If listener-class repeats, the last child's text is kept.
        this.listener_class = getValueString(child.getChildNodes());
      } else if (child_tag.equals("description")) {
        String unit_value = getValueString(child.getChildNodes());
        Node xml_lang = child
          .getAttributes()
          .getNamedItem("xml:lang");
        String unit_lang;
        if (xml_lang != null) {
          unit_lang = xml_lang.getNodeValue();
        } else {
          // A description without xml:lang is keyed as "en". Two unmarked descriptions, or one
          // unmarked and one with xml:lang="en", therefore collide: the later text stays in the
          // map and the error names "en".
          unit_lang = "en";
        }
        if (this.descriptions.put(unit_lang, unit_value) != null) {
          this.xmlLangError = 
            new ExecuteException("KDJE37378-E", new Object[] { "description", "xml:lang", unit_lang });
        }
      } else if (child_tag.equals("display-name")) {
        String unit_value = getValueString(child.getChildNodes());
        
        Node xml_lang = child
          .getAttributes()
          .getNamedItem("xml:lang");
        String unit_lang;
        if (xml_lang != null) {
          unit_lang = xml_lang.getNodeValue();
        } else {
          unit_lang = "en";
        }
        // Same rule as descriptions: the later value replaces the earlier one in the map, and the
        // error is recorded.
        if (this.display_names.put(unit_lang, unit_value) != null) {
          this.xmlLangError = 
            new ExecuteException("KDJE37378-E", new Object[] { "display-name", "xml:lang", unit_lang });
        }
      } else if (child_tag.equals("icon")) {
        // The icon is stored even when its language repeats, so icons can hold two entries for one
        // language while the error waits in xmlLangError. The cast assumes icon children were
        // created as Icon nodes.
        this.icons.addElement(child);
        String iconXmlLangAttr = ((Icon)child).getXmlLangAttr();
        if (!this.iconSet.add(iconXmlLangAttr)) {
          this.xmlLangError = 
            new ExecuteException("KDJE37378-E", new Object[] { "icon", "xml:lang", iconXmlLangAttr });
        }
      }
    }
  }
  
  public String getListenerClass()
  {
    return this.listener_class;
  }
  
  public Map getDescriptions()
  {
    return this.descriptions;
  }
  
/** ICON:LargeIcon, SmallIcon を取得する事が出来る。 */
  public Vector getIcons()
  {
    return this.icons;
  }
  
  public Map getDisplayNames()
  {
    return this.display_names;
  }
  
  /**
   * The DOM text is updated before the field, so a DOMException from replaceText leaves the field
   * unchanged.
   */
  private void setListenerClass(String listener_class)
    throws DOMException
  {
    replaceText("listener-class", listener_class, tags);
    this.listener_class = listener_class;
  }
  
  /**
   * Adds one description per LangKeeper, in toArray order. The map keeps one value per xml:lang,
   * so when two entries share a language only the later one stays in the map.
   */
  private void setDescriptions(Set desc)
    throws DOMException, Exception
  {
    // The old map is emptied and then replaced, so any holder of a map earlier returned by
    // getDescriptions sees it empty.
    this.descriptions.clear();
    Map new_descriptions = new HashMap();
    Object[] array = desc.toArray();
    for (int i = 0; i < array.length; i++)
    {
      Object element = array[i];
      LangKeeper old_desc = (LangKeeper)element;
      String key = old_desc.getXmlLang();
      String value = old_desc.getTagText();
      
      addText_LangElement("description", value, key, false);
      
      new_descriptions.put(key, value);
    }
    this.descriptions = new_descriptions;
  }
  
  private void setDisplayNames(Set nameSet)
    throws DOMException, Exception
  {
    this.display_names.clear();
    Map new_nameSet = new HashMap();
    Object[] array = nameSet.toArray();
    for (int i = 0; i < array.length; i++)
    {
      Object element = array[i];
      LangKeeper old_name = (LangKeeper)element;
      String key = old_name.getXmlLang();
      String value = old_name.getTagText();
      
      addText_LangElement("display-name", value, key, false);
      
      new_nameSet.put(key, value);
    }
    this.display_names = new_nameSet;
  }
  
  /**
   * Keeps a shallow copy of the passed Vector, so later changes to the caller's Vector do not
   * change icons; the Icon nodes themselves are shared.
   */
  private void setIcons(Vector icons)
    throws DOMException, Exception
  {
    this.icons.clear();
    insertNodes(icons, tags);
    this.icons = ((Vector)icons.clone());
  }
  
  /**
   * checkItems runs before any value is copied. A missing listener-class, a duplicate xml:lang or
   * a version conflict therefore throws, and no descriptor is returned.
   */
  public AppListenerDescriptor toListener(WebBundleDescriptor desc)
    throws ExecuteException, Exception
  {
    AppListenerDescriptorImpl result = DescriptorFactory.createAppListenerDescriptorImpl();
    checkItems(desc);
    result.setListener(getListenerClass());
    // Each step gets the descriptor returned by the previous one; for icons, that is whatever
    // Icon.toIcon returns.
    return toIcons(toDisplayNames(toDescriptions(result)));
  }
  
  public AppListenerDescriptorImpl toDescriptions(AppListenerDescriptorImpl adesc)
    throws Exception
  {
    if ((getDescriptions() == null) || (getDescriptions().size() == 0)) {
      return adesc;
    }
    // Entries are added in HashMap key order, not in document order.
    Iterator itr = getDescriptions().keySet().iterator();
    while (itr.hasNext())
    {
      String key = (String)itr.next();
      
      adesc.addDescription(
        DescriptorFactory.createLangKeeper(key, (String)getDescriptions().get(key)));
    }
    return adesc;
  }
  
  public AppListenerDescriptorImpl toDisplayNames(AppListenerDescriptorImpl adesc)
    throws Exception
  {
    if ((getDisplayNames() == null) || (getDisplayNames().size() == 0)) {
      return adesc;
    }
    Iterator itr = getDisplayNames().keySet().iterator();
    while (itr.hasNext())
    {
      String key = (String)itr.next();
      adesc.addName(DescriptorFactory.createLangKeeper(key, (String)getDisplayNames().get(key)));
    }
    return adesc;
  }
  
  public AppListenerDescriptorImpl toIcons(AppListenerDescriptorImpl adesc)
    throws Exception
  {
    if ((getIcons() == null) || (getIcons().size() == 0)) {
      return adesc;
    }
    Vector icons = getIcons();
    // Each icon receives the descriptor returned for the previous icon.
    for (int i = 0; i < icons.size(); i++) {
      adesc = ((Icon)icons.elementAt(i)).toIcon(adesc);
    }
    return adesc;
  }
  
  public void checkItems(WebBundleDescriptor app) 
    throws ExecuteException
  {
    // A missing or blank listener class gives the "required" error.
    if ((getListenerClass() == null) || (getListenerClass().trim().equals(""))) {
      throw new ExecuteException(
        "KDJE37321-E", 
        new Object[] { "listener-class" });
    }
    if (this.xmlLangError != null) {
      throw this.xmlLangError;
    }
    // Version checks are skipped when app is null. isWEB22 is tested first, so its label wins if
    // both flags are set.
    if ((app != null) && ((app.isWEB22()) || (app.isWEB23())))
    {
      String ver;
      if (app.isWEB22()) {
        ver = "Servlet2.2";
      } else {
        ver = "Servlet2.3";
      }
      // Only the first non-empty list among description, display-name and icon is reported. For
      // example, a WEB23 bundle with one description throws KDJE37382-E with Servlet2.3 and
      // description.
      if ((getDescriptions() != null) && (getDescriptions().size() > 0)) {
        throw new ExecuteException(
          "KDJE37382-E", 
          new Object[] { ver, "description" });
      }
      if ((getDisplayNames() != null) && (getDisplayNames().size() > 0)) {
        throw new ExecuteException(
          "KDJE37382-E", 
          new Object[] { ver, "display-name" });
      }
      if ((getIcons() != null) && (getIcons().size() > 0)) {
        throw new ExecuteException(
          "KDJE37382-E", new Object[] { ver, "icon" });
      }
    }
  }
}
