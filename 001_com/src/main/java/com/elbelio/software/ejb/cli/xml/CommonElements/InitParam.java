/*
 * Holds one init-param element, with description, param-name and param-value children, and
 * converts it to and from an InitializationParameter. Going out, createNodes builds one node per
 * source parameter, in source order, and the private setters write each child's text and keep it
 * in the fields. Coming in, doneParse reads the parsed children into the same fields and records a
 * repeated xml:lang instead of failing at once. toInitParam turns either state back into a
 * parameter. checkItems, run after parsing, reports a blank name, the recorded language clash or
 * too many descriptions for servlet 2.2 and 2.3.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.deployment.web.InitializationParameter;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class InitParam extends EJBElementNode
{
    /**
     * Description text keyed by xml:lang. doneParse fills it from parsed children, setDescriptions
     * replaces it as a whole, and toInitParam reads it.
     */
    private Map descriptions = new HashMap();
    private String param_name = null;
    private String param_value = null;
    // Duplicate xml:lang in description found while parsing; reported by checkItems.
    private ExecuteException xmlLangError = null;

    /**
     * Child tags in schema order. Each tag's index is its order value, and the array is passed to
     * replaceText whenever a child's text is written.
     */
    static private String[] tags = {"description", "param-name", "param-value"};
    static private Hashtable childOrder = new Hashtable();

    static {
        for (int i = 0; i < tags.length; i++) 
            childOrder.put(tags[i], new Integer(i));
    }

    /**
     * Returns the tag's position in tags, so "param-value" gives 2. Any tag not in tags gives -1.
     */
    public int getChildOrder(String tag)
    {
        Integer i = (Integer) childOrder.get(tag);
        if (i != null)
            return i.intValue();
        else    
            return -1;
    }

    public Hashtable getChildOrder() { return childOrder; }

    public static InitParam createNode(XmlDocument doc) throws DOMException
    {
        InitParam node = (InitParam) doc.createElementEx("init-param");
        return node;
    }

    public static Vector createNodes(XmlDocument doc, Enumeration e) throws DOMException, Exception
    {
        Vector ret = new Vector();
        while (e.hasMoreElements())
            ret.add(createNode(doc, (InitializationParameter)e.nextElement()));
        return ret;
    }

    public static Vector createNodes(XmlDocument doc, Vector v) throws DOMException, Exception
    {
        int size = v.size();
        Vector ret = new Vector();
        for (int i = 0; i < size; i++)
            ret.add(createNode(doc, (InitializationParameter)v.elementAt(i)));
        return ret;
    }

    /**
     * Copies one source parameter into a new node. A null or empty description set falls back to
     * setEmptyDescription, so every built node goes through one of the two description paths
     * before its name and value are set.
     */
    private static InitParam createNode(XmlDocument doc, InitializationParameter src) throws DOMException, Exception
    {
        InitParam node = createNode(doc);
        if (src.getDescriptionSet() != null && src.getDescriptionSet().size() > 0)
            node.setDescriptions(src.getDescriptionSet());
        else
            node.setEmptyDescription();
        node.setParamName(src.getName());
        node.setParamValue(src.getValue());
        return node;
    }

    public void doneParse(ParseContext ctx) throws SAXException
    {
        NodeList nodes = getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("description"))
            {
                String text = getValueString(node.getChildNodes());
                Node langAttr = node.getAttributes().getNamedItem("xml:lang");
                // A description without an xml:lang attribute counts as "en". Two untagged
                // descriptions collide, and so do an untagged one and one tagged "en".
                String lang = (langAttr != null) ? langAttr.getNodeValue() : "en";
                // put returns the earlier text when a language repeats. The later text wins in the
                // map, and only the most recent clash is kept. The error is stored rather than
                // thrown so parsing can finish; checkItems throws it.
                if (descriptions.put(lang, text) != null)
                    xmlLangError = new ExecuteException("KDJE37378-E",
                            new Object[]{"description", "xml:lang", lang});
            }
            else if (name.equals("param-name"))
                param_name = (String) getValueString(node.getChildNodes());
            else if (name.equals("param-value"))
                param_value = (String) getValueString(node.getChildNodes());
        }
    }

    public Map getDescriptions()
    {
        return descriptions;
    }

    public String getParamName()
    {
        return param_name;
    }

    public String getParamValue()
    {
        return param_value;
    }

    private void setDescriptions(Set sDescs) throws DOMException, Exception
    {
        // The new map is built in dd and swapped in only after every element has been written. If
        // a write throws partway through, descriptions is left empty.
        descriptions.clear();
        Map dd = new HashMap();

        Object[] array = sDescs.toArray();
        for (int i = 0; i < array.length; i++)
        {
            LangKeeper langkeeper = (LangKeeper)array[i];
            String xmlLang = langkeeper.getXmlLang();
            String text = langkeeper.getTagText();
            addText_LangElement("description", text, xmlLang, false);
            dd.put(xmlLang, text);
        }
        descriptions = dd;
    }

    private void setParamName(String name) throws DOMException
    {
        replaceText("param-name", name, InitParam.tags);
        param_name = name;
    }

    private void setParamValue(String value) throws DOMException
    {
        replaceText("param-value", value, InitParam.tags);
        param_value = value;
    }

    public InitializationParameter toInitParam()
    {
        InitializationParameter ret = DescriptorFactory.createEnvironmentProperty();

        // Descriptions the fresh parameter already carries are removed first. Iterating a toArray
        // copy keeps the removals from disturbing the set being read.
        if (ret.getDescriptionSet() != null && ret.getDescriptionSet().size() > 0)
        {
            Object[] array = ret.getDescriptionSet().toArray();
            for (int i = 0; i < array.length; i++)
                ret.removeDescription((LangKeeper)array[i]);
        }
        // Adds one LangKeeper per map entry, so the result carries exactly this node's languages,
        // in HashMap order, which is unspecified.
        if (getDescriptions() != null && getDescriptions().size() > 0)
        {
            Set keys = getDescriptions().keySet();
            Iterator itr = keys.iterator();
            while (itr.hasNext())
            {
                String lang = (String) itr.next();
                ret.addDescription(
                          DescriptorFactory.createLangKeeper(lang, (String)getDescriptions().get(lang)));
            } 
        }
        ret.setName(getParamName());
        ret.setValue(getParamValue());
        return ret;
    }

    public static InitializationParameter[] convert(Vector v)
    {
        // The typed array argument makes toArray return InitializationParameter[]. An element of
        // another type makes toArray throw ArrayStoreException.
        return (InitializationParameter[])v.toArray(new InitializationParameter[0]);
    }

    /**
     * The checks run in a fixed order: a blank name is reported before a language clash, and both
     * are reported before the servlet-level limit.
     */
    public void checkItems(WebBundleDescriptor wbd) throws ExecuteException
    {
        if (getParamName() == null || getParamName().trim().equals(""))
            throw new ExecuteException("KDJE37321-E", new Object[]{"param-name"});

        if (xmlLangError != null)
            throw xmlLangError;

        // Servlet 2.2 and 2.3 descriptors allow at most one description. For example, "en" plus
        // "ja" gives size 2 and fails, naming Servlet2.2 when isWEB22 is true and Servlet2.3
        // otherwise.
        if (wbd != null && (wbd.isWEB22() || wbd.isWEB23())) {
            String display = (wbd.isWEB22() ? "Servlet2.2" : "Servlet2.3");
            if (getDescriptions() != null && getDescriptions().size() > 1) 
            {
                throw new ExecuteException("KDJE37383-E", new Object[]{display, "description"});
            }
        }
    }
}
