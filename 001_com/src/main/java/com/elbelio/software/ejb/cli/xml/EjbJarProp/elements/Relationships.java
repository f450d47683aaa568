package com.elbelio.software.ejb.cli.xml.EjbJarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ElementEx;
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

/**
 * Relationship is the class of 'relationships' element in
 * HitachiEjbJarProperty.xml. 
 * 
 */
public class Relationships extends EJBElementNode {
    /**
     * Keyed by xml:lang value, so each language holds at most one description text.
     */
    private Map descriptions = new HashMap();
    private Vector ejb_relation = new Vector();
    /**
     * Held rather than thrown during parsing, so doneParse can finish; checkItems throws it later.
     */
    private ExecuteException xmlLangError = null;
    // The order of tag in DTD.
    private static String[] tags = {
        "description", "ejb-relation"
    };
    /**
     * Maps each tag name to its index in tags, so index 0 is description and index 1 is
     * ejb-relation.
     */
    private static Hashtable childOrder = new Hashtable();

    static {
        for(int i = 0; i < tags.length; i++){
            childOrder.put(tags[i], new Integer(i));
        }
    }
    /**
     * Get child order. 
     * 
     * @param tag - tag name
     * @return int - value of tag order
     */
    public int getChildOrder(String tag){
        Integer order = (Integer)childOrder.get(tag);

        if(order != null){
            return order.intValue();
        }

        // Returns -1 for any tag not listed in tags.
        return (-1);
    }
    /**
     * Get child order table.
     * 
     * @return Hashtable - order table
     */
    public Hashtable getChildOrder() {
        return (Hashtable)childOrder;
    }
    /**
     * @param document
     * @throws org.w3c.dom.DOMException
     */
    public static Relationships createNode(XmlDocument document) throws DOMException {
        ElementEx elm = document.createElementEx("relationships");
        return (Relationships)elm;
    }
    
    /**
     * @param document
     * @param descriptor
     * @throws java.lang.Exception
     */
    public static Relationships createNode(XmlDocument document,
                                             EjbBundleDescriptor descriptor) throws Exception {
        Relationships elm = createNode(document);
        if(descriptor.getRelationshipsDescriptionSet() != null &&
             descriptor.getRelationshipsDescriptionSet().size() > 0){
            // Both branches leave the element with description content before ejb-relation nodes
            // are added below.
            elm.setDescriptions(descriptor.getRelationshipsDescriptionSet());
        } else {
            elm.setEmptyDescription();
        }
        elm.setEjbRelation(EjbRelation.createNodes(document, descriptor));
        return elm;
    }
    /**
     * Parse body nodes. 
     * If it parse 'description' node, 
     *    1. Get xml:lang value from attribute. 
     *    - If it does not have attribute, set en(default) 
     * If it parse 'ejb-relation' node, 
     *    1. Add node to property.
     * @param context
     * @throws org.xml.sax.SAXException
     */
    public void doneParse(ParseContext context) throws SAXException {
        NodeList list = this.getChildNodes();
        for(int i = 0; i < list.getLength(); i++){
            Node node = list.item(i);
            String nodeName = node.getNodeName();
            if(nodeName.equals("description")){
                String desc = getValueString(node.getChildNodes());
                // check xml:lang attributes
                Node attr = node.getAttributes().getNamedItem("xml:lang");
                String xmlLang;
                if(attr != null){
                    xmlLang = attr.getNodeValue();
                } else {
                    xmlLang = "en"; // default language
                }
                // A second description with the same xml:lang replaces the first text in the map
                // and records KDJE37378-E; only the last duplicate is kept in the error.
                if ((this.descriptions.put(xmlLang, desc)) != null) {
                    xmlLangError = new ExecuteException("KDJE37378-E", new Object[] {
                        nodeName, "xml:lang", xmlLang
                    });
                }
            } else if(nodeName.equals("ejb-relation")){
                // Only the node is kept here; it is not converted into a descriptor at this point.
                ejb_relation.addElement(node);
            }
        }
    }
    /**
     * Get descriptions.
     * 
     * @return Map - descriptions
     */
    public Map getDescriptions(){
        return descriptions;
    }
    /**
     * Get ejb-relation information. 
     * 
     * @return Vector - the vector of 'ejb-relation' element.
     */
    public Vector getEjbRelation(){
        return ejb_relation;
    }

    /**
     * Set descriptions. 
     * @param descriptions - relationship description set
     */
    private void setDescriptions(Set descriptions) throws org.w3c.dom.DOMException, Exception{
        this.descriptions.clear();
        // Filled from scratch and swapped in at the end, so the field never holds a partial mix of
        // old and new entries.
        Map map = new HashMap();
        Object[] obj = descriptions.toArray();
        for(int i = 0; i < obj.length; i++){
            LangKeeper desc = (LangKeeper)obj[i];
            String xmlLang = desc.getXmlLang();
            String text = desc.getTagText();
            // Adds a description child element for each language as well as recording it in the
            // map below.
            addText_LangElement("description", text, xmlLang, false);
            map.put(xmlLang, text);
        }
        this.descriptions = map;
    }

    //set ejb-relation
    private void setEjbRelation(Vector entity_bean_property) throws org.w3c.dom.DOMException{
        // Old ejb-relation nodes are removed first, so calling this again does not leave
        // duplicates in the tree.
        removeNodes(ejb_relation);
        insertNodes(entity_bean_property, this.tags);
        // Keeps a copy, so later changes to the caller's vector do not alter this list.
        ejb_relation = (Vector)entity_bean_property.clone();
    }

    /**
     * Replaces every relationships description in the descriptor with the parsed ones; with no
     * parsed descriptions it returns the descriptor with none left.
     */
    public  EjbBundleDescriptor toRelationships(EjbBundleDescriptor EjbBnD)
        throws Exception{
        // description
        if(EjbBnD.getRelationshipsDescriptionSet() != null &&
             EjbBnD.getRelationshipsDescriptionSet().size() > 0){
            Object[] obj = EjbBnD.getRelationshipsDescriptionSet().toArray();
            for(int i = 0; i < obj.length; i++){
                EjbBnD.removeRelationshipsDescription((LangKeeper)obj[i]);
            }
        }
        // check descriptions size
        if(getDescriptions() == null || getDescriptions().size() == 0){
            return EjbBnD;
        }
        Map map = new HashMap();
        for(Iterator it = getDescriptions().keySet().iterator(); it.hasNext();){
            String str = (String)it.next();
            EjbBnD.addRelationshipsDescription(DescriptorFactory.createLangKeeper(str,
              (String)getDescriptions().get(str)));
        }
        return EjbBnD;
    }

    /**
     * Checks obtained tag values for incoming EJB version 
     * 
     * @param EJBdescriptor -incoming descriptor of EJBJar
     */
    public void checkItems(EjbBundleDescriptor EJBdescriptor)
        throws Exception {
        // A duplicate xml:lang found during parsing fails here, before the version check and even
        // when the descriptor is null.
        if (xmlLangError != null){
            throw xmlLangError;
        }
        if(EJBdescriptor == null){
            return;
        }
        // The items "description" checks if several 
        // entries have been specified (EJB1.1 and 2.0 )
        if (EJBdescriptor.isEJB11() || EJBdescriptor.isEJB20()){
            String ejb_vers;
            if(EJBdescriptor.isEJB11()){
                ejb_vers = "EJB1.1";
            }else{
                ejb_vers = "EJB2.0";
            }
            // For EJB 1.1 and 2.0, more than one description, in any languages, raises
            // KDJE37383-E; later versions accept several.
            if (getDescriptions() != null && getDescriptions().size() > 1) { 
                throw new ExecuteException("KDJE37383-E", new Object [] {ejb_vers, "description"});
            }
        }
    }
}
