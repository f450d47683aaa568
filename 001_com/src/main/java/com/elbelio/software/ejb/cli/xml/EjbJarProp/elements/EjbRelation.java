/*
 * Converts one ejb-relation element, which pairs an Ejb1 source role with an Ejb2 sink role,
 * between its DOM form and a RelationshipDescriptor. createNodes and createNode build elements
 * from a bundle's relationships and hand each role to Ejb1 and Ejb2. For reading, doneParse
 * captures the descriptions, the name and both role elements. checkItems must run before
 * toEjbRelation, because toEjbRelation dereferences both roles without a null test. toEjbRelation
 * then cross-checks the roles and writes them back as the descriptor's source and sink.
 */
package com.elbelio.software.ejb.cli.xml.EjbJarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.RelationRoleDescriptor;
import com.elbelio.software.ejb.deployment.RelationshipDescriptor;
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

public class EjbRelation extends EJBElementNode {
    /**
     * Description text keyed by xml:lang, with en used when the attribute is absent.
     */
    private        Map          descriptions   = new HashMap();
    private        String       ejb_relation_name;
    private        Ejb1         ejb1;
    private        Ejb2         ejb2;
    /**
     * Set by doneParse when a description language repeats, and thrown later from checkItems.
     */
    private        ExecuteException xmlLangError   = null;
    /**
     * Child tags in DTD order. Their indexes fill childOrder, and the array is passed to
     * replaceText and replaceNode.
     */
    private        static String[] tags = { "description", "ejb-relation-name", "ejb1", "ejb2" };
    private        static Hashtable childOrder = new Hashtable();

    static { for(int i = 0; i < tags.length; i++) childOrder.put(tags[i], new Integer(i)); }

    /**
     * Returns the tag's index in tags, for example 2 for ejb1, or -1 for an unknown name.
     */
    public int getChildOrder(String name) {
        final Integer i = (Integer)childOrder.get(name);
        return (i != null) ? i.intValue() : -1;
	}
    @Override
    public Hashtable getChildOrder() {
        return childOrder;
	}

    public static EjbRelation createNode(XmlDocument doc) throws DOMException {
        return (EjbRelation)doc.createElementEx("ejb-relation");
    }

    /**
     * Builds one ejb-relation element per relationship in the bundle, in the set's iteration
     * order.
     */
    public static Vector createNodes(XmlDocument doc, EjbBundleDescriptor targetDescriptor) throws Exception {
		Set relDescSet = targetDescriptor.getRelationships();
	   	Vector returnVec = new Vector();
		for (Iterator itr = relDescSet.iterator(); itr.hasNext();) {
			RelationshipDescriptor relDesc = (RelationshipDescriptor)itr.next();
			EjbRelation ejbRelationTag = createNode(doc, relDesc);
			returnVec.add(ejbRelationTag);
		}
        return returnVec;
    }

    /**
     * A missing relation name is written as an empty string. The descriptor's source becomes ejb1
     * and its sink becomes ejb2.
     */
    public static EjbRelation createNode(XmlDocument doc, RelationshipDescriptor descToWrite) throws Exception {
        EjbRelation ejbRelationTag = createNode(doc);
        if (descToWrite.getDescriptionSet() != null && descToWrite.getDescriptionSet().size() > 0) {
            ejbRelationTag.setDescriptions(descToWrite.getDescriptionSet());
        } else {
			ejbRelationTag.setEmptyDescription();
		}
        ejbRelationTag.setEjbRelationName(descToWrite.getName() != null ? descToWrite.getName() : "");
        ejbRelationTag.setEjb1(Ejb1.createNode(doc, descToWrite.getSource()));
        ejbRelationTag.setEjb2(Ejb2.createNode(doc, descToWrite.getSink()));
        return ejbRelationTag;
    }

    @Override
    public void doneParse(ParseContext context) throws SAXException {
        NodeList children = getChildNodes();
        for (int i=0; i<children.getLength(); ++i) {
            Node child = children.item(i);
            String name = child.getNodeName();
            if(name.equals("description")) {
                String descChars = getValueString(child.getChildNodes());
                // An untagged description counts as en, so a second untagged one is flagged as a
                // duplicate language and its text replaces the first.
                Node xmlLang = child.getAttributes().getNamedItem("xml:lang");
                String xmlLangStr;
                if(xmlLang != null) {
                    xmlLangStr = xmlLang.getNodeValue();
                } else {
                    xmlLangStr = "en";
                }
                if(descriptions.put(xmlLangStr, descChars) != null)
                	xmlLangError = new ExecuteException("KDJE37378-E", new Object[]{ "description", "xml:lang", xmlLangStr });
            } else if(name.equals("ejb-relation-name")) {
                ejb_relation_name = getValueString(child.getChildNodes());
            } else if(name.equals("ejb1")) {
                // These casts assume the document built the children as Ejb1 and Ejb2 objects. A
                // repeated role tag keeps the last one.
                ejb1 = (Ejb1)child;
            } else if(name.equals("ejb2")) {
                ejb2 = (Ejb2)child;
            }
        }
    }

    public Map getDescriptions() { return descriptions; }
    public String getEjbRelationName() { return ejb_relation_name; }
    public Ejb1 getEjb1() { return ejb1; }
    public Ejb2 getEjb2() { return ejb2; }

    /**
     * Writes one description element per LangKeeper and rebuilds the map. Keepers that share a
     * language collapse to the last one.
     */
    private void setDescriptions(Set descriptions_set) throws DOMException, Exception {
        descriptions.clear();
        Map temp = new HashMap();
        Object [] lang_keepers = descriptions_set.toArray();
        for (int i = 0; i < lang_keepers.length; i++) {
			LangKeeper keeper = (LangKeeper)lang_keepers[i];
				String xmlLang = keeper.getXmlLang();
				String tagText = keeper.getTagText();
			addText_LangElement("description", tagText, xmlLang, false);
				temp.put(xmlLang, tagText);
		}
        descriptions = temp;
    }

    private void setEjbRelationName(String ejbRelationName) throws DOMException {
        replaceText("ejb-relation-name", ejbRelationName, tags);
        ejb_relation_name = ejbRelationName;
    }

    /**
     * The role setters update the DOM through replaceNode and then the field, as the text setters
     * do.
     */
    private void setEjb1(Ejb1 ejb1Tag) throws DOMException {
        replaceNode(ejb1Tag, tags);
        ejb1 = ejb1Tag;
    }

    private void setEjb2(Ejb2 ejb2Tag) throws DOMException {
        replaceNode(ejb2Tag, tags);
        ejb2 = ejb2Tag;
    }

    /**
     * Fills secondDescriptor and returns that same object. Each role is checked against the other
     * before either is converted, so a validation failure throws before any role is written. The
     * existing source and sink are passed in to be updated, and toEjb2 creates a sink when none
     * exists.
     */
    public RelationshipDescriptor toEjbRelation(EjbBundleDescriptor firstDescriptor, RelationshipDescriptor secondDescriptor, ClassLoader loader) throws Exception {
        RelationshipDescriptor returnDescriptor = toDescriptions(secondDescriptor);
        // An empty relation name is stored as null.
        if(getEjbRelationName() != null && !getEjbRelationName().equals(""))
            returnDescriptor.setName(getEjbRelationName());
        else
            returnDescriptor.setName(null);

        Ejb1 first = getEjb1();
        Ejb2 second = getEjb2();
        first.checkItems(second, firstDescriptor, loader);
        second.checkItems(first, firstDescriptor, loader);
        RelationRoleDescriptor rrdFirst = first.toEjb1(firstDescriptor, returnDescriptor.getSource());
        RelationRoleDescriptor rrdSecond = second.toEjb2(firstDescriptor, returnDescriptor.getSink());
        returnDescriptor.setSource(rrdFirst);
        returnDescriptor.setSink(rrdSecond);
        return returnDescriptor;
    }

    /**
     * Replaces every description. Existing ones are removed first, so an element with no
     * descriptions leaves the descriptor with none.
     */
    public RelationshipDescriptor toDescriptions(RelationshipDescriptor secondDescriptor) throws Exception {
        if(secondDescriptor.getDescriptionSet() != null && secondDescriptor.getDescriptionSet().size() > 0) {
            Object [] lang_keepers = secondDescriptor.getDescriptionSet().toArray();
            for (int i = 0; i < lang_keepers.length; i++) {
                secondDescriptor.removeDescription((LangKeeper)lang_keepers[i]);
            }
        }
        if(getDescriptions() == null || getDescriptions().size() == 0)
			return secondDescriptor;
        Map temp = new HashMap();
        for (Iterator itr = getDescriptions().keySet().iterator(); itr.hasNext();) {
                String xmlLang = (String) itr.next();
                secondDescriptor.addDescription(DescriptorFactory.createLangKeeper(xmlLang, (String)getDescriptions().get(xmlLang)));
        }
        return secondDescriptor;
    }

    /**
     * Requires both roles to have been parsed, raises any held xml:lang error, and allows at most
     * one description for EJB 1.1 and 2.0 bundles.
     */
    public void checkItems(EjbBundleDescriptor firstDescriptor) throws ExecuteException {
        if(getEjb1() == null) {
			throw new ExecuteException("KDJE37321-E", new Object[]{ "ejb1" });
        }

        if(getEjb2() == null) {
			throw new ExecuteException("KDJE37321-E", new Object[]{ "ejb2" });
        }

        if (xmlLangError != null)
        	throw xmlLangError; 

        String version = (firstDescriptor.isEJB11()) ? "EJB1.1" : "EJB2.0";
        if((firstDescriptor != null && firstDescriptor.isEJB20()) || firstDescriptor.isEJB11()) {
			if(getDescriptions() != null && getDescriptions().size() > 1)
				throw new ExecuteException("KDJE37383-E", new Object[]{ version, "description" } );
        }
    }
}

/*
!!!  SPECIFICATION  !!!

<!ELEMENT ejb-relation (description*, ejb-relation-name?,
                        ejb1, ejb2)>

This element groups the two relationship roles of one relation.
*/
