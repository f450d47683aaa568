/*
 * Maps between an exclude-list XML element and the excluded-method permission of session, entity
 * and message-driven bean descriptors. When writing, a static createNode overload scans a
 * descriptor's plain and styled permission maps for an excluded permission and builds the element
 * with its descriptions and method children. It returns null when nothing is excluded. When
 * reading, doneParse fills the descriptions map and method list from the parsed children,
 * checkItems throws any error found then, and a toExcludeList overload adds each listed method to
 * the descriptor under a fresh excluded permission. doneParse must run before checkItems and
 * toExcludeList, since both read only the state it collects.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class ExcludeList extends EJBElementNode
{

    /**
     * Description texts keyed by xml:lang value; doneParse fills it from parsed children, and
     * setDescriptions replaces it wholesale when writing.
     */
    private Map descriptions = new HashMap();


    /**
     * Method child nodes in document order; setMethods uses it to find the nodes to remove before
     * inserting new ones.
     */
    private Vector method = new Vector();


    /**
     * doneParse records a duplicate-language error here instead of throwing it; checkItems throws
     * it later.
     */
    private ExecuteException xmlLangError = null;


    /**
     * Allowed child tags in schema order; each tag's index here is its position in childOrder and
     * is passed to insertNodes.
     */
    private static String[] tags = {"description", "method"};


    /**
     * Shared by all instances: maps each tag name to its Integer position in tags, built once by
     * the static block below.
     */
    private static Hashtable childOrder = new Hashtable();


    static {
        for (int i = 0; i < tags.length; i++)
        {
            childOrder.put(tags[i], new Integer(i));
        }
    }


    /**
     * Returns a child tag's position, e.g. description gives 0, method gives 1, and any tag not in
     * tags gives -1.
     */
    public int getChildOrder(String s)
    {
        Integer integer = (Integer)childOrder.get(s);
        return integer == null ? -1 : integer.intValue();
    }


    /**
     * Returns the shared table itself, so a change made by the caller affects every ExcludeList.
     */
    public Hashtable getChildOrder()
    {
        return childOrder;
    }


    public static ExcludeList createNode(XmlDocument xmlDocument)
            throws org.w3c.dom.DOMException
    {
        // The cast relies on the document creating an ExcludeList for the exclude-list tag name.
        return (ExcludeList)xmlDocument.createElementEx("exclude-list");
    }

    /**
     * Builds the element for a session bean, or returns null when neither the plain nor the styled
     * permission map has an excluded permission key.
     */
    public static ExcludeList createNode(XmlDocument parent,  com.elbelio.software.ejb.deployment.EjbSessionDescriptor descriptor)
            throws java.lang.Exception
    {

        java.util.Map perm = descriptor.getPermissionedMethodsByPermission();
        Set pms = perm.keySet();
        boolean excludeFlag = false;
        com.elbelio.software.ejb.deployment.MethodPermission ex = null;
        // If several keys are excluded, the last one the iterator yields is kept in ex, and only
        // its descriptions are used.
        for (Iterator i = pms.iterator(); i.hasNext();) {
            com.elbelio.software.ejb.deployment.MethodPermission checkPm
                    = (com.elbelio.software.ejb.deployment.MethodPermission)
                    i.next();
            if (checkPm.isExcluded() == true) {
                excludeFlag = true;
                ex = checkPm;
            }
        }

        boolean sFlag = false;
        java.util.Map styledPermi = descriptor.getStyledPermissionedMethodsByPermission();
        com.elbelio.software.ejb.deployment.MethodPermission istyledEx = null;
        for (Iterator itm = styledPermi.keySet().iterator();itm.hasNext();) {
            com.elbelio.software.ejb.deployment.MethodPermission checkpm
             = (com.elbelio.software.ejb.deployment.MethodPermission)
             itm.next();
            if (checkpm.isExcluded() == true) {
                sFlag = true;
                istyledEx = checkpm;
            }
        }

        if (!excludeFlag && !sFlag) {
            return null;
        } else {
        ExcludeList excl = createNode(parent);
        com.elbelio.software.ejb.deployment.MethodPermission excludedMethods;
        // A fresh excluded permission serves as the lookup key for both maps, so the method sets
        // are found only if each map matches it to its stored excluded key.
        excludedMethods = DescriptorFactory.createExcludedMethodPermission();

            com.elbelio.software.ejb.deployment.MethodPermission vaExcEnt= null;
            // Descriptions come from the plain map's excluded permission when there is one, else
            // from the styled map's.
            if (excludeFlag == true) {
                vaExcEnt = ex;
            } else {
                vaExcEnt = istyledEx;
            }

            if (vaExcEnt.getDescriptionSet() != null
            && vaExcEnt.getDescriptionSet().size()>0) {
            excl.setDescriptions(vaExcEnt.getDescriptionSet());
            } else {
                excl.setEmptyDescription();
            }

        // When both flags are set, the second setMethods call removes the nodes the first one
        // added, so the element ends with only the styled map's methods.
        if (excludeFlag == true) {
        excl.setMethods(Method.createNodes(parent,
         (Set)perm.get(excludedMethods)));
        }
        if (sFlag == true) {
            excl.setMethods(Method.createNodes(parent,
             (Set)styledPermi.get(excludedMethods)));
        }
        return excl;
        }
    }

    /**
     * Same steps as the session overload, applied to an entity descriptor's plain and styled
     * permission maps.
     */
    public static ExcludeList createNode(XmlDocument parent, EjbEntityDescriptor descriptor)
            throws java.lang.Exception
    {

        java.util.Map perm = descriptor.getPermissionedMethodsByPermission();
        Set pms = perm.keySet();
        boolean excludeFlag = false;
        com.elbelio.software.ejb.deployment.MethodPermission ex = null;
        for (Iterator i = pms.iterator(); i.hasNext();) {
            com.elbelio.software.ejb.deployment.MethodPermission checkPm
                    = (com.elbelio.software.ejb.deployment.MethodPermission)
                    i.next();
            if (checkPm.isExcluded() == true) {
                excludeFlag = true;
                ex = checkPm;
            }
        }

        boolean sFlag = false;
        java.util.Map styledPermi = descriptor.getStyledPermissionedMethodsByPermission();
        com.elbelio.software.ejb.deployment.MethodPermission istyledEx = null;
        for (Iterator itm = styledPermi.keySet().iterator();itm.hasNext();) {
            com.elbelio.software.ejb.deployment.MethodPermission checkpm
             = (com.elbelio.software.ejb.deployment.MethodPermission)
             itm.next();
            if (checkpm.isExcluded() == true) {
                sFlag = true;
                istyledEx = checkpm;
            }
        }

        if (!excludeFlag && !sFlag) {
            return null;
        } else {
        ExcludeList excl = createNode(parent);
        com.elbelio.software.ejb.deployment.MethodPermission excludedMethods;
        excludedMethods = DescriptorFactory.createExcludedMethodPermission();

            com.elbelio.software.ejb.deployment.MethodPermission vaExcEnt = null;
            if (excludeFlag == true) {
                vaExcEnt = ex;
            } else {
                vaExcEnt = istyledEx;
            }

            if (vaExcEnt.getDescriptionSet() != null
            && vaExcEnt.getDescriptionSet().size() > 0) {
                excl.setDescriptions(vaExcEnt.getDescriptionSet());
            } else {
                excl.setEmptyDescription();
            }

        if (excludeFlag == true) {
        excl.setMethods(Method.createNodes(parent,
         (Set)perm.get(excludedMethods)));
        }
        if (sFlag == true) {
        excl.setMethods(Method.createNodes(parent,
         (Set)styledPermi.get(excludedMethods)));
        }
            return excl;
        }
    }

    /**
     * Same steps as the session overload, applied to a message-driven bean descriptor.
     */
    public static ExcludeList createNode(XmlDocument parent, EjbMessageBeanDescriptor descriptor)
            throws java.lang.Exception
    {
        java.util.Map perm = descriptor.getPermissionedMethodsByPermission();
        Set pms = perm.keySet();
        boolean excludeFlag = false;
        com.elbelio.software.ejb.deployment.MethodPermission ex = null;
        for (Iterator i = pms.iterator(); i.hasNext();) {
            com.elbelio.software.ejb.deployment.MethodPermission checkPm
                    = (com.elbelio.software.ejb.deployment.MethodPermission)
                    i.next();
            if (checkPm.isExcluded() == true) {
                excludeFlag = true;
                ex = checkPm;
            }
        }

        boolean sFlag = false;
        java.util.Map styledPermi = descriptor.getStyledPermissionedMethodsByPermission();
        com.elbelio.software.ejb.deployment.MethodPermission istyledEx = null;
        for (Iterator itm = styledPermi.keySet().iterator();itm.hasNext();) {
            com.elbelio.software.ejb.deployment.MethodPermission checkpm
             = (com.elbelio.software.ejb.deployment.MethodPermission)
             itm.next();
            if (checkpm.isExcluded() == true) {
                sFlag = true;
                istyledEx = checkpm;
            }
        }

        if (!excludeFlag && !sFlag) {
            return null;
        } else {

        ExcludeList excl = createNode(parent);
        com.elbelio.software.ejb.deployment.MethodPermission excludedMethods;
        excludedMethods = DescriptorFactory.createExcludedMethodPermission();

        com.elbelio.software.ejb.deployment.MethodPermission vaExcEnt = null;
        if (excludeFlag == true) {
            vaExcEnt = ex;
        } else {
            vaExcEnt = istyledEx;
        }

        if (vaExcEnt.getDescriptionSet() != null
            && vaExcEnt.getDescriptionSet().size()>0) {
            excl.setDescriptions(vaExcEnt.getDescriptionSet());
        } else {
            excl.setEmptyDescription();
        }

        if (excludeFlag == true) {
        excl.setMethods(Method.createNodes(parent,
         (Set)perm.get(excludedMethods)));
        }
        if (sFlag == true) {
    excl.setMethods(Method.createNodes(parent,
     (Set)styledPermi.get(excludedMethods)));
        }
        return excl;
        }
    }

    public void doneParse(ParseContext parsecontext)
            throws SAXException
    {
        // Walks the parsed children once; children with any other node name are ignored.
        NodeList nodelist = getChildNodes();
        for (int i = 0; i < nodelist.getLength(); i++)
        {
            Node node = nodelist.item(i);
            String s = node.getNodeName();
            if (s.equals("description"))
            {
                String gstr = getValueString(node.getChildNodes());
                // A description without xml:lang counts as en, so two untagged descriptions
                // collide and the second replaces the first text.
                Node gnode = node.getAttributes().getNamedItem("xml:lang");
                String str;
                if (gnode != null)
                {
                    str = gnode.getNodeValue();
                } else
                {
                    str = "en";
                }
                // put returns the previous text when the language was already seen; the newer text
                // wins and the error is only recorded, so parsing continues.
                if (descriptions.put(str, gstr) != null)
                {
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object[]{
                        "description", "xml:lang", str
                    });
                }
            } else
            if (s.equals("method"))
            {
                method.addElement(node);
            }
        }

    }


    /**
     * Returns the live map, not a copy.
     */
    public Map getDescriptions()
    {
        return descriptions;
    }


    /**
     * A shallow copy: callers may change the list without touching this one, but they share the
     * node objects.
     */
    public Vector getMethods()
    {
        return (Vector)method.clone();
    }


    /**
     * Writes one description element per LangKeeper through addText_LangElement and rebuilds the
     * map from the same entries, in the set's iteration order.
     */
    private void setDescriptions(Set langkeeper)
            throws DOMException, Exception
    {
        descriptions.clear();
        Map descriptions2 = new HashMap();
        Object ob[] = langkeeper.toArray();
         for (int i = 0; i < ob.length; i++) {
        LangKeeper lk = (LangKeeper)ob[i];
        String xmlLang = lk.getXmlLang();
        String tagText = lk.getTagText();
        addText_LangElement("description", tagText,
        xmlLang, false);
        descriptions2.put(xmlLang, tagText);
        }
        descriptions = descriptions2;
    }


    private void setMethods(Vector vector)
            throws DOMException
    {
        // Removes the method nodes added earlier, then inserts the new ones using the tag order in
        // tags; storing a copy keeps the caller's later changes to vector out of this state.
        removeNodes(method);
        insertNodes(vector, tags);
        method = (Vector)vector.clone();
    }


    /**
     * Adds each parsed method to desc under a new excluded permission that carries this element's
     * descriptions, checking each method first; returns the same desc it was given.
     */
    public EjbSessionDescriptor toExcludeList(EjbSessionDescriptor desc,
            ClassLoader classLoader,
            EjbBundleDescriptor ejbDescriptor)
            throws Exception
    {

        com.elbelio.software.ejb.deployment.MethodPermission excludedMethods
                ;
        excludedMethods = DescriptorFactory.createExcludedMethodPermission();

        // Iterates over a toArray copy so descriptions can be removed without changing the set
        // being walked.
        if (excludedMethods.getDescriptionSet() != null
            && excludedMethods.getDescriptionSet().size() > 0) {
        Object ob[] = excludedMethods.getDescriptionSet().toArray();
         for (int i = 0; i < ob.length; i++) {
        excludedMethods.removeDescription((LangKeeper)ob[i]);
        }
        }

        // Each language and text pair in the parsed map becomes one LangKeeper description on the
        // permission.
        if (getDescriptions() != null && getDescriptions().size() > 0) {
        String xmlLang = "";
        String tagText = "";
        Set langS = getDescriptions().keySet();
        Object ob[] = langS.toArray();
         for (int i = 0; i < ob.length; i++) {
        xmlLang = (String)ob[i];
        tagText = (String)getDescriptions().get(xmlLang);
        excludedMethods.addDescription(DescriptorFactory
        .createLangKeeper(xmlLang, tagText));
        }
        }

        // Methods are always checked as EJB 2.0 here, whatever the bundle version.
        boolean isEJB20 = true;
        Vector methods = getMethods();
        for (int i = 0; i < methods.size(); i++)
        {
            Method methodEntry = (Method)methods.elementAt(i);
            // The check runs before the method descriptor is added, so a failing check throws
            // before desc gets that method, while methods added earlier stay added.
            methodEntry.checkItems(desc, classLoader, ejbDescriptor, isEJB20);
            desc.addPermissionedMethod(excludedMethods,
             methodEntry.toMethodDescriptor(false));
        }
        return desc;
    }


    /**
     * Same steps as the session overload, applied to an entity descriptor.
     */
    public EjbEntityDescriptor toExcludeList(EjbEntityDescriptor desc,
            ClassLoader classLoader,
            EjbBundleDescriptor ejbDescriptor)
            throws Exception
    {
        com.elbelio.software.ejb.deployment.MethodPermission excludedMethods
                ;
        excludedMethods = DescriptorFactory.createExcludedMethodPermission();

         if (excludedMethods.getDescriptionSet() != null
            && excludedMethods.getDescriptionSet().size() > 0) {
        Object ob[] = excludedMethods.getDescriptionSet().toArray();
         for (int i = 0; i < ob.length; i++) {
        excludedMethods.removeDescription((LangKeeper)ob[i]);
        }
        }

        if (getDescriptions() != null && getDescriptions().size() > 0) {
        String xmlLang = "";
        String tagText = "";
        Map descriptions2 = new HashMap();
        Set langS = getDescriptions().keySet();
        Object ob[] = langS.toArray();
         for (int i = 0; i < ob.length; i++) {
        xmlLang = (String)ob[i];
        tagText = (String)getDescriptions().get(xmlLang);
        excludedMethods.addDescription(DescriptorFactory
        .createLangKeeper(xmlLang, tagText));
        }
        }

        boolean isEJB20 = true;
        Vector methods = getMethods();
        for (int i = 0; i < methods.size(); i++)
        {
            Method methodEntry = (Method)methods.elementAt(i);
            methodEntry.checkItems(desc, classLoader, ejbDescriptor, isEJB20);
        desc.addPermissionedMethod(excludedMethods,
         methodEntry.toMethodDescriptor(false));
        }
        return desc;
    }


    /**
     * Same steps as the session overload, except each method descriptor is built with
     * toMethodDescriptor(true).
     */
    public EjbMessageBeanDescriptor toExcludeList(EjbMessageBeanDescriptor desc,
            ClassLoader classLoader,
            EjbBundleDescriptor ejbDescriptor )
            throws Exception
    {

        com.elbelio.software.ejb.deployment.MethodPermission excludedMethods
                ;
        excludedMethods = DescriptorFactory.createExcludedMethodPermission();

        if (excludedMethods.getDescriptionSet() != null
            && excludedMethods.getDescriptionSet().size() > 0) {
        Object ob[] = excludedMethods.getDescriptionSet().toArray();
         for (int i = 0; i < ob.length; i++) {
        excludedMethods.removeDescription((LangKeeper)ob[i]);
        }
        }

        if (getDescriptions() != null && getDescriptions().size() > 0) {
        String xmlLang = "";
        String tagText = "";
        Map descriptions2 = new HashMap();
        Set langS = getDescriptions().keySet();
        Object ob[] = langS.toArray();
         for (int i = 0; i < ob.length; i++) {
        xmlLang = (String)ob[i];
        tagText = (String)getDescriptions().get(xmlLang);
        excludedMethods.addDescription(DescriptorFactory
        .createLangKeeper(xmlLang, tagText));
        }
        }

        boolean isEJB20 = true;
        Vector methods = getMethods();
        for (int i = 0; i < methods.size(); i++)
        {
            Method methodEntry = (Method)methods.elementAt(i);
            methodEntry.checkItems(desc, classLoader, ejbDescriptor, isEJB20);
            desc.addPermissionedMethod(excludedMethods,
             methodEntry.toMethodDescriptor(true));
        }
        return desc;
    }


    /**
     * Throws the recorded duplicate-language error first. Then, for an EJB 1.1 or 2.0 bundle, more
     * than one description fails with KDJE37383-E, e.g. en and ja on an EJB2.0 bundle; a null desc
     * skips this version check.
     */
    public void checkItems(EjbBundleDescriptor desc)
            throws Exception
    {
        if (xmlLangError != null) {
            throw xmlLangError;
        }

        if (desc != null) {
        if (desc.isEJB11() || desc.isEJB20()) {
        String ejbVer = "";
        if (desc.isEJB11()) {
        ejbVer = "EJB1.1";
        } else {
        ejbVer = "EJB2.0";
        }

       if (getDescriptions() != null && getDescriptions().size() > 1) {
        throw new ExecuteException("KDJE37383-E",new Object[] {
        ejbVer , "description"});
        }

        }
        }

    }

}
