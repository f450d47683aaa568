/*
 * Maps a web user-data-constraint element, which holds per-language descriptions and a transport
 * guarantee, to and from the deployment UserDataConstraint. createNode fills the DOM and cached
 * fields from a deployment object, doneParse fills the fields from parsed children, and checkItems
 * validates them. A duplicate description language found while parsing is kept as a pending error.
 * checkItems throws that error only after the transport-guarantee checks pass.
 */
package com.elbelio.software.ejb.cli.xml.WarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserDataConstraint extends EJBElementNode
{
    /**
     * Description text keyed by xml:lang value, one entry per language.
     */
    private Map                 descriptions         = new HashMap();
    private String              transport_guarantee  = null;
    /**
     * Set by doneParse on a duplicate language and thrown later by checkItems; null means no
     * duplicate was seen.
     */
    private ExecuteException    xmlLangError         = null;
    private static String[]     tags = 
    {
        "description",
        "transport-guarantee",
    };
    /**
     * The values checkItems accepts for transport-guarantee.
     */
    private static String[]     guarantees = 
    {
        "NONE",
        "INTEGRAL",
        "CONFIDENTIAL"
    };
    private static Hashtable    childOrder  = new Hashtable();
    static 
    {
        int size = tags.length;
        for (int i=0; i<size; i++) 
        {
            childOrder.put(tags[i], new Integer(i));
        }
    }
    /**
     * Returns 0 for "description", 1 for "transport-guarantee", and -1 for any other tag.
     */
    public int getChildOrder(String name)
    {
        Integer order = (Integer)childOrder.get(name);
        if (order != null) 
        {
            return order.intValue();
        } 
        else 
        {
            return -1;
        }
    }
    public Hashtable getChildOrder()
    {
        return childOrder;
    }
    public static UserDataConstraint createNode(XmlDocument xmldoc) throws org.w3c.dom.DOMException
    {
        return (UserDataConstraint)xmldoc.createElementEx("user-data-constraint");
    }

    public static UserDataConstraint createNode(XmlDocument         xmldoc,
                                                 com.elbelio.software.ejb.deployment.web.UserDataConstraint object) throws org.w3c.dom.DOMException, Exception
    {
        UserDataConstraint userDataConstraint = UserDataConstraint.createNode(xmldoc);
        // A null or empty description set takes the setEmptyDescription path instead of adding
        // description children.
        if (object.getDescriptionSet() != null && object.getDescriptionSet().size() > 0)
        {
            userDataConstraint.setDescriptions(object.getDescriptionSet());
        }
        else
        {
            userDataConstraint.setEmptyDescription();
        }
        userDataConstraint.setTransportGuarantee(object.getTransportGuarantee());
        return userDataConstraint;
    }

    public void doneParse(ParseContext context) throws org.xml.sax.SAXException
    {
        NodeList nl = getChildNodes();
        int len = nl.getLength();
        for (int i=0; i<len; i++)
        {
            Node node = nl.item(i);
            String name = node.getNodeName();
            if (name.equals("description"))
            {
                String value;
                String lang;
                value = getValueString(node.getChildNodes());
                String key = "xml:lang";
                // A description without xml:lang is filed under "en", so an unlabeled description
                // and one marked "en" count as duplicates.
                Node xmllang = node.getAttributes().getNamedItem(key);
                if (xmllang != null)
                {
                    lang = xmllang.getNodeValue();
                }
                else
                {
                    lang = "en";
                }
                // On a repeated language the later text replaces the earlier one in the map. The
                // error is recorded rather than thrown, so parsing continues.
                if (this.descriptions.put(lang,value) != null)
                {
                    this.xmlLangError = new ExecuteException("KDJE37378-E",new Object[]{"description",key,lang});
                }
            }
            else if (name.equals("transport-guarantee"))
            {
                this.transport_guarantee = getValueString(node.getChildNodes());
            }
        }
        return;
    }

    public Map getDescriptions()
    {
        return this.descriptions;
    }

    public String getTransportGuarantee()
    {
        return this.transport_guarantee;
    }

    private void setDescriptions(Set elems) throws org.w3c.dom.DOMException, Exception
    {
        // Each entry adds a description child with its language and goes into a new map that
        // replaces the field. Two entries with the same language leave the text that comes later
        // in the set's iteration order.
        this.descriptions.clear();
        Map newDescriptions = new HashMap();
        Object[] descriptions = elems.toArray();
        for (int index = 0; index < descriptions.length; index++) 
        {
            LangKeeper description = (LangKeeper)descriptions[index];
            String lang = description.getXmlLang();
            String text = description.getTagText();
            this.addText_LangElement("description", text, lang, false);
            newDescriptions.put(lang, text);
        }
        this.descriptions = newDescriptions;
    }

    private void setTransportGuarantee(String transportGuarantee) throws org.w3c.dom.DOMException
    {
        replaceText("transport-guarantee", transportGuarantee, tags);
        this.transport_guarantee = transportGuarantee;
    }

    public com.elbelio.software.ejb.deployment.web.UserDataConstraint toUserDataConstraint()
    {
        // Starts from a new descriptor and removes any descriptions it already holds. It then adds
        // one LangKeeper per map entry, in the map's iteration order.
        com.elbelio.software.ejb.deployment.web.UserDataConstraint userDataConstraint = DescriptorFactory.createUserDataConstraintImpl();
        if (userDataConstraint.getDescriptionSet() != null && userDataConstraint.getDescriptionSet().size() > 0) 
        {
            Object[] descriptions = userDataConstraint.getDescriptionSet().toArray();
            for (int descriptionsIndex = 0; descriptionsIndex < descriptions.length; descriptionsIndex++) 
            {
                userDataConstraint.removeDescription((LangKeeper)descriptions[descriptionsIndex]);
            }
        }
        if (this.getDescriptions() != null && this.getDescriptions().size() > 0)
        {
            Iterator i = this.getDescriptions().keySet().iterator();
            while (i.hasNext())
            {
                String lang = (String)i.next();
                userDataConstraint.addDescription(DescriptorFactory.createLangKeeper(lang,(String)this.getDescriptions().get(lang)));
            }
        }
        userDataConstraint.setTransportGuarantee(this.getTransportGuarantee());
        return userDataConstraint;
    }

    /**
     * Checks run in this order: guarantee present, guarantee listed in guarantees via
     * Util.isContain, the pending duplicate-language error, then the Servlet version rule.
     */
    public void checkItems(WebBundleDescriptor descriptor) throws com.elbelio.software.ejb.cli.ExecuteException
    {
        if (getTransportGuarantee() == null || getTransportGuarantee().trim().equals(""))
        {
            throw new ExecuteException("KDJE37321-E", new Object[]{"transport-guarantee"});
        }
        if (!com.elbelio.software.ejb.cli.Util.isContain(getTransportGuarantee(), guarantees))
        {
            throw new ExecuteException("KDJE37322-E", new Object[]{"transport-guarantee", getTransportGuarantee()});
        }
        if (this.xmlLangError != null)
        {
            throw this.xmlLangError;
        }
        // A null descriptor skips the version check. For Servlet 2.2 or 2.3 bundles, more than one
        // description, e.g. "en" and "ja", throws KDJE37383-E naming the version.
        if (descriptor != null)
        {
            if (descriptor.isWEB22() || descriptor.isWEB23())
            {
                String servlet;
                if (descriptor.isWEB22())
                {
                    servlet = "Servlet2.2";
                }
                else
                {
                    servlet = "Servlet2.3";
                }
                if (getDescriptions() != null && getDescriptions().size() > 1)
                {
                    throw new ExecuteException("KDJE37383-E", new Object[]{servlet,"description"});
                }
            }
        }
        return;
    }
}
