/*
 * Converts the security-identity element of a bean descriptor between the XML tree and session or
 * entity descriptors. In the write direction, createNode builds the element from a bean
 * descriptor: it adds descriptions and then either an empty use-caller-identity child or a run-as
 * child, using private setters that update the DOM and the cached fields together. In the read
 * direction, doneParse fills the same fields from the parsed children, and toSecurityIdentity
 * copies them into a descriptor. Errors found during parsing are only stored in a field, and
 * checkItems throws them.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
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

public class SecurityIdentity extends EJBElementNode {
    /**
     * Description texts keyed by xml:lang; a description without that attribute is stored under
     * "en".
     */
    private Map descriptions = new HashMap();
    /**
     * Null means there was no use-caller-identity child; an empty string still means caller
     * identity, because conversion only tests for null.
     */
    private String use_caller_identity = null;
    private RunAs run_as = null;
    /**
     * Duplicate-language error recorded in doneParse, which can only throw SAXException;
     * checkItems throws it later. Only the last duplicate seen is kept.
     */
    private ExecuteException xmlLangError = null;
    

    /**
     * Allowed child tags in schema order; the index of each tag becomes its value in childOrder.
     */
    private static String[] tags = {
                                     "description",
                                     "use-caller-identity",
                                     "run-as"
                                   };

    private static Hashtable childOrder;
    static {
        childOrder = new Hashtable();
        for(int i=0; i<tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }

    /**
     * Returns a child tag's index in tags (for example 2 for run-as), or -1 for any name not
     * listed.
     */
    public int getChildOrder(String name) {
        Integer temp = (Integer)childOrder.get(name);
        return temp != null ? temp.intValue() : -1;
    }
    
    public Hashtable getChildOrder(){
        return childOrder;
    }

    /**
     * The cast relies on the document producing this class for the security-identity tag name.
     */
    public static SecurityIdentity createNode(XmlDocument doc) throws DOMException {
        return (SecurityIdentity)doc.createElementEx("security-identity");
    }

    public static SecurityIdentity createNode(XmlDocument doc, EjbDescriptor descriptor)
    throws Exception {
        // A bean whose ejb-jar.xml has no <security-identity> has neither form: it gets no
        // element (the bean property's setter takes null), as EjbNode writes none for it.
        if (!descriptor.getUsesCallerIdentity() && descriptor.getRunAsIdentity() == null)
            return null;
        // If the descriptor has both caller identity and a run-as identity, only
        // use-caller-identity is written, because that flag is tested first below.
        SecurityIdentity identity = createNode(doc);
        // With no descriptions, setEmptyDescription is called instead of simply writing nothing.
        if (descriptor.getSecurityIdentityDescriptionSet() != null &&
            descriptor.getSecurityIdentityDescriptionSet().size() > 0)
            identity.setDescriptions(descriptor.getSecurityIdentityDescriptionSet());
        else
            identity.setEmptyDescription();
        // Otherwise it holds one of the two forms: caller identity, written as an empty element,
        // or run-as.
        if (descriptor.getUsesCallerIdentity())
            identity.setUseCallerIdentity("");
        else
            identity.setRunAs(RunAs.createNode(doc, descriptor.getRunAsIdentity()));
        return identity;
    }


    public void doneParse(ParseContext context)
    throws SAXException {
        // Walks the children in document order and ignores unknown names; a repeated
        // use-caller-identity or run-as child overwrites the earlier one.
        NodeList nodeList = getChildNodes();
        for(int i=0; i<nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String nodeName = node.getNodeName();

            if(nodeName.equals("description")){
                String content = getValueString(node.getChildNodes());
                String lang = null;

                // Because a missing xml:lang becomes "en", an untagged description and one tagged
                // "en" count as duplicates.
                Node langNode = node.getAttributes().getNamedItem("xml:lang");
                if (langNode != null) {
                    lang = langNode.getNodeValue();
                }
                else {
                    lang = "en";  // default means "English"
                }
                // put returns the previous text when the language was already present. The new
                // text replaces it, and an error is recorded rather than thrown. For example, two
                // descriptions without xml:lang both map to "en" and produce KDJE37378-E.
                if (descriptions.put(lang, content) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E",
                                             new Object[]{"description", "xml:lang", lang});
                }
            }

            else if(nodeName.equals("use-caller-identity")) {
                // For <use-caller-identity/> this is an empty string; toSecurityIdentity only
                // checks that it is non-null.
                use_caller_identity = getValueString(node.getChildNodes());
            }

            else if(nodeName.equals("run-as")) {
                // Keeps the parsed run-as node itself, so later conversion uses that node's own
                // parsed state.
                run_as = (RunAs)node;
            }
        }
    }

    public Map getDescriptions() {
        return descriptions;
    }

    public String getUseCallerIdentity() {
        return use_caller_identity;
    }

    public RunAs getRunAs() {
        return run_as;
    }


    private void setDescriptions(Set descs) throws org.w3c.dom.DOMException, Exception {
    
        // The map is cleared and then replaced by tmpMap. Each description becomes an element and
        // is also recorded by language, so a later entry with the same language overwrites the
        // earlier text in the map.
        descriptions.clear();

        Map tmpMap = new HashMap();
        Object[] objs = descs.toArray();
        for (int i = 0; i < objs.length; i++) {
            LangKeeper desc = (LangKeeper) objs[i];
            String lang = desc.getXmlLang();
            String text = desc.getTagText();
            addText_LangElement("description", text, lang, false);
            tmpMap.put(lang, text);
        }
        descriptions = tmpMap;
        return;
    }

    private void setUseCallerIdentity(String useCallerIdentity)
    throws org.w3c.dom.DOMException {
        // The DOM is updated before the field, so if replaceText throws, the field keeps its old
        // value.
        replaceText("use-caller-identity", useCallerIdentity, tags);
        use_caller_identity = useCallerIdentity;
    }

    private void setRunAs(RunAs runAs)
    throws org.w3c.dom.DOMException  {
        replaceNode(runAs, tags);
        run_as = runAs;
    }


    /**
     * Removes the session descriptor's old security-identity descriptions, adds this element's,
     * then sets either caller identity or run-as. The run-as branch needs a run-as child, because
     * getRunAs() is dereferenced. Its checkItems can throw after the descriptions have been
     * replaced and the caller-identity flag cleared.
     */
    public EjbSessionDescriptor toSecurityIdentity(EjbSessionDescriptor ejbSession, Set inRoles, boolean vmFlag,
                                                   EjbBundleDescriptor ejbBundle)
    throws Exception {
    
        if (ejbSession.getSecurityIdentityDescriptionSet() != null &&
            ejbSession.getSecurityIdentityDescriptionSet().size() > 0) {
            // Removal goes through an array copy, so the set is not changed while it is being
            // iterated.
            Object[] objs = ejbSession.getSecurityIdentityDescriptionSet().toArray();
            for (int i = 0; i < objs.length; i++) {
                ejbSession.removeSecurityIdentityDescription((LangKeeper) objs[i]);
            }
        }

        if (getDescriptions() != null && getDescriptions().size() > 0) {
            Map locals = new HashMap();
            Iterator ite = getDescriptions().keySet().iterator();
            while (ite.hasNext()) {
                String xmlLang = (String) ite.next();
                ejbSession.addSecurityIdentityDescription(DescriptorFactory.createLangKeeper(xmlLang,
                                                   (String) getDescriptions().get(xmlLang)));
            }
        }
        // An existing run-as descriptor is passed to toRunAs instead of a new one, and the
        // descriptor receives whatever toRunAs returns.
        RunAsIdentityDescriptor runAs = ejbSession.getRunAsIdentity();
        if (this.getUseCallerIdentity() != null) {
            // With <use-caller-identity/>, any existing runAs is cleared.
            if (runAs != null)
                ejbSession.setRunAsIdentity(null);
            ejbSession.setUsesCallerIdentity(true);
        }
        else {
            ejbSession.setUsesCallerIdentity(false);
            // If no runAs exists yet, a new one is created.
            if (runAs == null)
                runAs = DescriptorFactory.createRunAsIdentityDescriptor();
            this.getRunAs().checkItems(inRoles, vmFlag, ejbBundle);
            ejbSession.setRunAsIdentity(this.getRunAs().toRunAs(runAs));
        }
        return ejbSession;
    }
    
    /**
     * Same steps as the session overload, applied to an entity descriptor.
     */
    public EjbEntityDescriptor toSecurityIdentity(EjbEntityDescriptor ejbEntity, Set inRoles, boolean vmFlag,
                                                  EjbBundleDescriptor ejbBundle)
    throws Exception {
    
        if (ejbEntity.getSecurityIdentityDescriptionSet() != null &&
            ejbEntity.getSecurityIdentityDescriptionSet().size() > 0) {
            Object[] objs = ejbEntity.getSecurityIdentityDescriptionSet().toArray();
            for (int i = 0; i < objs.length; i++) {
                ejbEntity.removeSecurityIdentityDescription((LangKeeper) objs[i]);
            }
        }

        if (getDescriptions() != null && getDescriptions().size() > 0) {
            Iterator ite = getDescriptions().keySet().iterator();
            while (ite.hasNext()) {
                String xmlLang = (String) ite.next();
                ejbEntity.addSecurityIdentityDescription(DescriptorFactory.createLangKeeper(xmlLang,
                                                   (String) getDescriptions().get(xmlLang)));
            }
        }
        RunAsIdentityDescriptor runAs = ejbEntity.getRunAsIdentity();
        if (this.getUseCallerIdentity() != null) {
            // With <use-caller-identity/>, any existing runAs is cleared.
            if (runAs != null)
                ejbEntity.setRunAsIdentity(null);
            ejbEntity.setUsesCallerIdentity(true);
        }
        else {
            ejbEntity.setUsesCallerIdentity(false);
            // If no runAs exists yet, a new one is created.
            if (runAs == null)
                runAs = DescriptorFactory.createRunAsIdentityDescriptor();
            this.getRunAs().checkItems(inRoles, vmFlag, ejbBundle);
            ejbEntity.setRunAsIdentity(this.getRunAs().toRunAs(runAs));
        }
        return ejbEntity;
    }  
    

    /**
     * First throws any duplicate-language error from parsing. For EJB 1.1 and 2.0 bundles only one
     * description is allowed; for example, "en" and "ja" descriptions in an EJB 2.0 bundle give
     * KDJE37383-E with "EJB2.0". A null bundle or any other version skips the count check.
     */
    public void checkItems(EjbBundleDescriptor ejbBundle)
    throws ExecuteException {
        if (xmlLangError != null) 
            throw xmlLangError;

        if (ejbBundle != null && (ejbBundle.isEJB11() || ejbBundle.isEJB20())) {
            String version = ejbBundle.isEJB11() ? "EJB1.1" : "EJB2.0";
            if (getDescriptions() != null && getDescriptions().size() > 1) {
                throw new ExecuteException("KDJE37383-E",
                                         new Object[]{version, "description"});
            }
        }
    }
}
