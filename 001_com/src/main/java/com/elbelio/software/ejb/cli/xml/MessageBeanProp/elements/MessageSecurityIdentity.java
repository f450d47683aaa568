/*
 * Converts a message bean's security identity between an EjbMessageBeanDescriptor and an element.
 * The identity is a set of descriptions, one per xml:lang, plus either use-caller-identity or
 * run-as. The element is "message-security-identity" under EJBElementFactory and
 * "security-identity" otherwise. createNode builds it from the descriptor and doneParse collects
 * the parsed children. A duplicate language found during parsing is stored and thrown later by
 * checkItems. toSecurityIdentity replaces the descriptor's descriptions and sets its identity
 * mode.
 */
package com.elbelio.software.ejb.cli.xml.MessageBeanProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.AppAllProp.EJBElementFactory;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.CommonElements.RunAs;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbMessageBeanDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.RunAsIdentityDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class MessageSecurityIdentity extends EJBElementNode {

    /**
     * Maps an xml:lang code to its description text, so each language keeps one entry.
     */
    private Map descriptions = new HashMap();
    private String use_caller_identity = null;
    private RunAs run_as = null;
    /**
     * Set by doneParse when two descriptions share a language, and thrown by checkItems.
     */
    private ExecuteException xmlLangError = null;

    private static String[] tags = {"description","use-caller-identity","run-as"};
    /**
     * Maps each tag to its position in tags: description 0, use-caller-identity 1, run-as 2.
     */
    private static Hashtable childOrder = new Hashtable();

    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }
    /**
     * Returns -1 for a name that is not in tags.
     */
    public int getChildOrder(String str) {
        Integer i = (Integer)childOrder.get(str);
        return ((i != null) ? i.intValue() : -1);
    }
    public Hashtable getChildOrder() { return childOrder; }

    public MessageSecurityIdentity() { }

    public static MessageSecurityIdentity createNode (XmlDocument doc) throws DOMException {
	if (doc.getElementFactory() instanceof EJBElementFactory) {
	    return (MessageSecurityIdentity) doc.createElementEx("message-security-identity");
	} else {
	    return (MessageSecurityIdentity) doc.createElementEx("security-identity");
	}
    }

    public static MessageSecurityIdentity createNode(XmlDocument doc,
                                                     EjbMessageBeanDescriptor description)
                                                         throws Exception
    {
	// A bean whose ejb-jar.xml has no <security-identity> has neither form below: it gets no
	// element (HitachiMessageBeanProp.setChild takes null), as EjbNode writes none for it.
	if (!description.getUsesCallerIdentity() && description.getRunAsIdentity() == null) {
	    return null;
	}
	MessageSecurityIdentity node = createNode(doc);
	// A null or empty description set still gets an element, through setEmptyDescription.
	if (description.getSecurityIdentityDescriptionSet() != null &&
            description.getSecurityIdentityDescriptionSet().size() > 0) {
	    node.setDescriptions(description.getSecurityIdentityDescriptionSet());
	} else {
	    node.setEmptyDescription();
	}
	// Caller identity takes priority. In the else branch run-as is non-null, because the early
	// return already covered the case where both are absent.
	if (description.getUsesCallerIdentity()) {
	    node.setUseCallerIdentity("");
	} else {
	    node.setRunAs(RunAs.createNode(doc, description.getRunAsIdentity()));
	}
	return node;
    }

    public void doneParse(ParseContext ctx) throws SAXException {

	NodeList list = getChildNodes();
	for (int i = 0; i < list.getLength(); i++) {
	    Node node = list.item(i);
	    String name = node.getNodeName();
	    // A description without xml:lang counts as "en", so an untagged description and one tagged
	    // "en" collide.
	    if (name.equals("description")) {
		String t = getValueString(node.getChildNodes());
                String lang = null;
                Node langNode = node.getAttributes().getNamedItem("xml:lang");
                if (langNode != null) {
                    lang = langNode.getNodeValue();
                } else {
                    lang = "en";
                }
		// put returns the text it replaced, so a non-null result means the language repeated. The
		// later text is kept, and only the last duplicate's error is stored.
		String prev = (String)descriptions.put(lang, t);
		if (prev != null) {
		    xmlLangError = new ExecuteException("KDJE37378-E",
                            new Object[]{"description","xml:lang",lang});
                }
	    } else if (name.equals("use-caller-identity")) {
		use_caller_identity = getValueString(node.getChildNodes());
	    } else if (name.equals("run-as")) {
		run_as = (RunAs) node;
	    }
	}
    }

    public Map getDescriptions() { return descriptions; }

    public String getUseCallerIdentity() { return use_caller_identity; }

    public RunAs getRunAs() { return run_as; }

    /**
     * Adds a description element for each LangKeeper and builds a new map. If two LangKeepers
     * share a language, both elements are added but the map keeps only the later text.
     */
    private void setDescriptions(Set descset) throws DOMException, Exception {
	descriptions.clear();
	Map ht = new HashMap();
	Object[] lkarr = descset.toArray();
	for (int i = 0; i < lkarr.length; i++) {
	    LangKeeper lk = (LangKeeper)lkarr[i];
	    String lang = lk.getXmlLang();
	    String desc = lk.getTagText();
	    addText_LangElement("description", desc, lang, false);
	    ht.put(lang, desc);
	}
	descriptions = ht;
    }

    private void setUseCallerIdentity(String use_caller_identity) throws DOMException {
	replaceText("use-caller-identity", use_caller_identity, tags);
	this.use_caller_identity = use_caller_identity;
    }

    private void setRunAs(RunAs run_as) throws DOMException {
	replaceNode(run_as, tags);
	this.run_as = run_as;
    }

    /**
     * First removes every description from the descriptor, then adds one per map entry, so the
     * descriptor ends up with exactly the parsed languages.
     */
    public EjbMessageBeanDescriptor toSecurityIdentity(EjbMessageBeanDescriptor description,
                                                       Set mappinged_roles,
                                                       boolean isEJB20,
                                                       EjbBundleDescriptor ejbBundleDesc)
                                                           throws Exception
    {
	if (description.getSecurityIdentityDescriptionSet() != null &&
            description.getSecurityIdentityDescriptionSet().size() > 0) {
	    Object[] tmpsiarr = description.getSecurityIdentityDescriptionSet().toArray();
	    for (int i = 0; i < tmpsiarr.length; i++) {
		description.removeSecurityIdentityDescription((LangKeeper) tmpsiarr[i]);
	    }
        }
        if (getDescriptions() != null && getDescriptions().size() > 0) {
            for (Iterator i = getDescriptions().keySet().iterator(); i.hasNext();) {
                String lang = (String)i.next();
                description.addSecurityIdentityDescription(
                    DescriptorFactory.createLangKeeper(lang,
                                                       (String)getDescriptions().get(lang)));
            }
        }

	RunAsIdentityDescriptor runAs = description.getRunAsIdentity();
	// Any non-null use-caller-identity value selects caller identity and clears run-as.
	if (getUseCallerIdentity() != null) {
	    if (runAs != null) {
                description.setRunAsIdentity(null);
	    }
            description.setUsesCallerIdentity(true);
	} else {
	    description.setUsesCallerIdentity(false);
	    // An existing run-as descriptor is reused so that toRunAs updates it; otherwise a new one
	    // is created. This branch requires a run-as child.
	    if (runAs == null) {
		runAs = DescriptorFactory.createRunAsIdentityDescriptor();
	    }
	    getRunAs().checkItems(mappinged_roles, isEJB20, ejbBundleDesc);
	    description.setRunAsIdentity(getRunAs().toRunAs(runAs));
	}

	return description;
    }

    /**
     * Throws the stored duplicate-language error first. For an EJB 1.1 or 2.0 bundle it then
     * allows only one description: for example "en" plus "ja" in EJB 2.0 fails with "EJB2.0". A
     * null bundle skips the version check.
     */
    public void checkItems(EjbBundleDescriptor ejbBundleDesc) throws Exception
    {
        String loglessEjbVer = null;
        if (xmlLangError != null) {
            throw xmlLangError;
        }
        // EJB 1.1 and 2.0 allow only one description
        if (ejbBundleDesc != null &&
            (ejbBundleDesc.isEJB20() || ejbBundleDesc.isEJB11())) {
	    // EJB 1.1 is tested first, so it supplies the label if both flags are set.
	    if (ejbBundleDesc.isEJB11()) {
		loglessEjbVer = "EJB1.1";
	    } else {
		loglessEjbVer = "EJB2.0";
	    }
	    if (getDescriptions() != null && getDescriptions().size() > 1) {
                throw new ExecuteException("KDJE37383-E",
                                           new Object[]{ loglessEjbVer,
                                                         "description"});
	    }
        }
    }
}
