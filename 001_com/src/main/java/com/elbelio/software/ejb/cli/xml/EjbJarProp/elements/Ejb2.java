/*
 * Converts one ejb2 element, the second role of a relationship, between its DOM form and a
 * RelationRoleDescriptor, in both directions. When writing, createNode fills the child elements
 * from the descriptor through the private setters, and each setter updates the DOM and mirrors the
 * value in a field. When reading, doneParse copies child text into the same fields. checkItems
 * then validates those fields against the bundle, the partner Ejb1 role and the bean class, and
 * toEjb2 applies them to a descriptor. A duplicate xml:lang found while parsing is held and is
 * only thrown from checkItems.
 */
package com.elbelio.software.ejb.cli.xml.EjbJarProp.elements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.xml.CommonElements.EJBElementNode;
import com.elbelio.software.ejb.cli.xml.EjbJarProp.DTDTags;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbCMPEntityDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.RelationRoleDescriptor;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class Ejb2 extends EJBElementNode {
    /**
     * Description text keyed by xml:lang. A description without the attribute is stored under en,
     * so two such descriptions land on the same key.
     */
    private        Map          descriptions   = new HashMap();
    private        String       ejb_relationship_role_name;
    private        String       multiplicity;
    private        String       cascade_delete;
    private        String       ejb_name;
    private        String       cmr_field_name;
    private        String       cmr_field_type;
    /**
     * Set by doneParse when a description language repeats, and held until checkItems throws it.
     */
    private        ExecuteException xmlLangError   = null;
    /**
     * Placeholder names that mark a role with no CMR field. createNode writes the second one, and
     * toEjb2 and checkItems treat both as meaning no field.
     */
    private        static final String CMR_FIELD_NAME_NO_EJB_NAME  = "No EJB Name";
    private        static final String CMR_FIELD_NAME_NO_NAME      = "No Name";
    /**
     * Child tag names in the order the DTD at the end of this file lists them. Their indexes fill
     * childOrder, and the array is passed to replaceText with each update.
     */
    private        static String[] tags = { "description",
                                            "ejb-relationship-role-name",
                                            "multiplicity",
                                            "cascade-delete",
                                            "ejb-name",
                                            "cmr-field-name",
                                            "cmr-field-type" };
    private        static Hashtable childOrder = new Hashtable();

    static { for(int i = 0; i < tags.length; i++) childOrder.put(tags[i], new Integer(i)); }

    /**
     * Returns the tag's index in tags, for example 4 for ejb-name, or -1 for a name that is not
     * listed.
     */
    public int getChildOrder(String name) {
        final Integer i = (Integer)childOrder.get(name);
        return (i != null) ? i.intValue() : -1;
	}
    @Override
    public Hashtable getChildOrder() {
        return childOrder;
	}

    /**
     * Casts the result of createElementEx, so the document must build an Ejb2 for the tag name
     * ejb2.
     */
    public static Ejb2 createNode(XmlDocument doc) throws DOMException {
        return (Ejb2)doc.createElementEx("ejb2");
    }

    /**
     * Builds an ejb2 element from a role descriptor. Multiplicity is written as Many or One from
     * getIsMany. cascade-delete is written, with empty text, only when the flag is set, because
     * readers test only whether it is present. A missing CMR field becomes the No Name
     * placeholder, and a missing CMR field type is written as an empty string. getOwner() must not
     * be null.
     */
    public static Ejb2 createNode(XmlDocument doc, RelationRoleDescriptor descToWrite) throws Exception {
        Ejb2 ejb2 = createNode(doc);
        if (descToWrite.getDescriptionSet() != null && descToWrite.getDescriptionSet().size() > 0) {
            ejb2.setDescriptions(descToWrite.getDescriptionSet());
        } else {
            ejb2.setEmptyDescription();

        }
        if (descToWrite.getName() != null)
            ejb2.setEjbRelationshipRoleName(descToWrite.getName());
        if(descToWrite.getIsMany()) {
            ejb2.setMultiplicity("Many");
        } else {
            ejb2.setMultiplicity("One");
        }
        if(descToWrite.getCascadeDelete()) {
            ejb2.setCascadeDelete("");
        }
        ejb2.setEjbName(descToWrite.getOwner().getEjbName());
        if(descToWrite.getCMRField() != null) {
            ejb2.setCmrFieldName(descToWrite.getCMRField());
            ejb2.setCmrFieldType((descToWrite.getCMRFieldType() != null) ? descToWrite.getCMRFieldType() : "");
        } else {
            ejb2.setCmrFieldName(CMR_FIELD_NAME_NO_NAME);
        }
        return ejb2;
    }

    @Override
    public void doneParse(ParseContext context) throws SAXException {
        NodeList children = getChildNodes();
        for (int i=0; i<children.getLength(); ++i) {
            Node child = children.item(i);
            String name = child.getNodeName();
            if(name.equals("description")) {
                String descChars = getValueString(child.getChildNodes());
                // A description without xml:lang counts as en, so <description>a</description>
                // followed by <description xml:lang="en">b</description> leaves one entry, b, and
                // records a duplicate-language error.
                Node xmlLang = child.getAttributes().getNamedItem("xml:lang");
                String xmlLangStr;
                if(xmlLang != null) {
                    xmlLangStr = xmlLang.getNodeValue();
                } else {
                    xmlLangStr = "en";
                }
                // put returns the earlier text when the language is already present. The later
                // text replaces it and the error is recorded.
                if(descriptions.put(xmlLangStr, descChars) != null)
                	xmlLangError = new ExecuteException("KDJE37378-E", new Object[]{ "description", "xml:lang", xmlLangStr });
            } else if(name.equals("ejb-relationship-role-name")) {
                ejb_relationship_role_name = getValueString(child.getChildNodes());
            } else if(name.equals("multiplicity")) {
                multiplicity = getValueString(child.getChildNodes());
            } else if(name.equals("cascade-delete")) {
                        // toEjb2 and checkItems test only whether this is null, not what text it
                        // holds.
                        cascade_delete = getValueString(child.getChildNodes());
            } else if(name.equals("ejb-name")) {
                ejb_name = getValueString(child.getChildNodes());
            } else if(name.equals("cmr-field-name")) {
                cmr_field_name = getValueString(child.getChildNodes());
            } else if(name.equals("cmr-field-type")) {
                cmr_field_type = getValueString(child.getChildNodes());
            }
        }
    }

    public Map getDescriptions() { return descriptions; }
    public String getEjbRelationshipRoleName() { return ejb_relationship_role_name; }
    public String getMultiplicity() { return multiplicity; }
    public String getCascadeDelete() { return cascade_delete; }
    public String getEjbName() { return ejb_name; }
    public String getCmrFieldName() { return cmr_field_name; }
    public String getCmrFieldType() { return cmr_field_type; }

    /**
     * Writes one description element per LangKeeper, then swaps in a new map of the same pairs.
     * Keepers that share a language leave a single map entry, the last one in array order.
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

    /**
     * Each setter below updates the DOM through replaceText and then the matching field, so the
     * later getters return what was written.
     */
    private void setEjbRelationshipRoleName(String roleName) throws DOMException {
        replaceText("ejb-relationship-role-name", roleName, tags);
        ejb_relationship_role_name = roleName;
    }

    private void setMultiplicity(String multi) throws DOMException {
        replaceText("multiplicity", multi, tags);
        multiplicity = multi;
    }

    private void setCascadeDelete(String cascadeDelete) throws DOMException {
        replaceText("cascade-delete", cascadeDelete, tags);
        cascade_delete = cascadeDelete;
    }

    private void setEjbName(String ejbName) throws DOMException {
        replaceText("ejb-name", ejbName, tags);
        ejb_name = ejbName;
    }

    private void setCmrFieldName(String cmrFieldName) throws DOMException {
        replaceText("cmr-field-name", cmrFieldName, tags);
        cmr_field_name = cmrFieldName;
    }

    private void setCmrFieldType(String cmrFieldType) throws DOMException {
        replaceText("cmr-field-type", cmrFieldType, tags);
        cmr_field_type = cmrFieldType;
    }

    /**
     * Applies this role to secondDescriptor, creating one when it is null, and returns it. The
     * named bean must be a CMP entity in firstDescriptor, or KDJE37322-E is thrown. That bean
     * becomes the role's owner and supplies its persistence descriptor. Multiplicity is
     * dereferenced without a null test, so checkItems is expected to have passed first.
     */
    public RelationRoleDescriptor toEjb2(EjbBundleDescriptor firstDescriptor, RelationRoleDescriptor secondDescriptor) throws Exception {
        if(secondDescriptor == null) {
            secondDescriptor = DescriptorFactory.createRelationRoleDescriptor();
        }

		if (firstDescriptor.getEjbByName(getEjbName()) instanceof EjbCMPEntityDescriptor) {
            EjbCMPEntityDescriptor cmpDesc = (EjbCMPEntityDescriptor)firstDescriptor.getEjbByName(getEjbName());
            secondDescriptor.setPersistenceDescriptor(cmpDesc.getPersistenceDescriptor());
            secondDescriptor.setOwner(cmpDesc);

            // Existing descriptions are removed by walking an array snapshot, so the set is not
            // changed while it is being iterated. They are then replaced by this element's
            // descriptions.
            if(secondDescriptor.getDescriptionSet() != null && secondDescriptor.getDescriptionSet().size() > 0) {
                Object [] lang_keepers = secondDescriptor.getDescriptionSet().toArray();
                for (int i = 0; i < lang_keepers.length; i++) {
                    secondDescriptor.removeDescription((LangKeeper)lang_keepers[i]);
                }
            }
            if(getDescriptions() != null && getDescriptions().size() > 0) {
                Map temp = new HashMap();
                for (Iterator itr = getDescriptions().keySet().iterator(); itr.hasNext();) {
                    String xmlLang = (String) itr.next();
                    secondDescriptor.addDescription(DescriptorFactory.createLangKeeper(xmlLang, (String)getDescriptions().get(xmlLang)));
                }
            }
            // An empty role name clears the name instead of storing an empty string.
            if(getEjbRelationshipRoleName() != null && !getEjbRelationshipRoleName().equals(""))
                secondDescriptor.setName(getEjbRelationshipRoleName());
            else
                secondDescriptor.setName(null);
            // Any multiplicity other than exactly Many, such as One, makes the role single-valued.
            if(getMultiplicity().equals("Many")) {
                secondDescriptor.setIsMany(true);
            } else {
                secondDescriptor.setIsMany(false);
            }
            if(getCascadeDelete() != null) {
                secondDescriptor.setCascadeDelete(true);
            } else {
                secondDescriptor.setCascadeDelete(false);
            }
            // Both placeholder names count as no CMR field, so the field, its type and its
            // description are all cleared. An empty field type leaves the descriptor's existing
            // type as it was.
            if(getCmrFieldName() != null &&
               !getCmrFieldName().equals(CMR_FIELD_NAME_NO_EJB_NAME) &&
               !getCmrFieldName().equals(CMR_FIELD_NAME_NO_NAME)) {
                secondDescriptor.setCMRField(getCmrFieldName());
                if(getCmrFieldType() != null && !getCmrFieldType().equals("")) {
                    secondDescriptor.setCMRFieldType(getCmrFieldType());
                }
            } else {
                secondDescriptor.setCMRFieldDescription(null);
                secondDescriptor.setCMRFieldType(null);
                secondDescriptor.setCMRField(null);
            }
        }else {
            throw new ExecuteException("KDJE37322-E", new Object[]{ "ejb-name", getEjbName() });
        }
        return secondDescriptor;
    }

    /**
     * Validates this role against the partner role ejb1, the bundle and the bean class, and throws
     * on the first failure. The checks run in this order: ejb-name is present, is known in the
     * bundle and differs from ejb1's; role names are distinct when both are set; the held xml:lang
     * error; the description count; multiplicity; cascade delete; and last the CMR field.
     */
    public void checkItems(Ejb1 ejb1, EjbBundleDescriptor firstDescriptor, ClassLoader loader) throws ExecuteException {
        EjbDescriptor beanDescriptor;

        if(getEjbName() == null || getEjbName().length() == 0) {
            throw new ExecuteException("KDJE37321-E", new Object[]{ "ejb-name" });
        } else {
            Set beanDescriptorSet = firstDescriptor.getEjbs();
            boolean beanExist = false;
            String ejbName = getEjbName();
            // Scans every bean in the bundle and stops at the first one whose name matches.
            for (Iterator itr = beanDescriptorSet.iterator(); itr.hasNext();) {
                    beanDescriptor = (EjbDescriptor)itr.next();
                    if(getEjbName().equals(beanDescriptor.getEjbName())) {
                        beanExist = true;
                        break;
                    }
            }
            if(!beanExist) {
                throw new ExecuteException("KDJE37322-E", new Object[]{ "ejb-name", ejbName });
            }
            if(getEjbName().equals(ejb1.getEjbName())) {
                throw new ExecuteException("KDJE37322-E", new Object[]{ "ejb-name", getEjbName() });
            }
            // Role names are compared only when both are non-empty, so an unnamed role never
            // clashes with the other role.
            if((getEjbRelationshipRoleName() != null && !getEjbRelationshipRoleName().equals("")) &&
               (ejb1.getEjbRelationshipRoleName() != null && !ejb1.getEjbRelationshipRoleName().equals(""))) {
                if (getEjbRelationshipRoleName().equals(ejb1.getEjbRelationshipRoleName())) {
                    throw new ExecuteException("KDJE37322-E", new Object[]{ "ejb-relationship-role-name", getEjbRelationshipRoleName() } );
                }
            }
            if (xmlLangError != null)
            	throw xmlLangError;
            // EJB 1.1 and 2.0 bundles allow at most one description. The version label is used
            // only to fill the message.
            String version = (firstDescriptor.isEJB11()) ? "EJB1.1" : "EJB2.0";
            if((firstDescriptor != null && firstDescriptor.isEJB20()) || firstDescriptor.isEJB11()) {
                if(getDescriptions() != null && getDescriptions().size() > 1)
                	throw new ExecuteException("KDJE37383-E", new Object[]{ version, "description" } );
            }
            if(getMultiplicity() == null || getMultiplicity().length() == 0)
            	throw new ExecuteException("KDJE37321-E", new Object[]{ "multiplicity" } );
            // DTDTags.checkData decides which multiplicity strings are accepted.
            if(!DTDTags.checkData("multiplicity", getMultiplicity()))
            	throw new ExecuteException("KDJE37322-E", new Object[]{ "multiplicity", getMultiplicity() } );
            // Cascade delete on this role is rejected when the partner role's multiplicity is
            // Many. ejb1's multiplicity is dereferenced here without a null test.
            if(getCascadeDelete() != null) {
                if(ejb1.getMultiplicity().equals("Many"))
                	throw new ExecuteException("KDJE37322-E", new Object[]{ "multiplicity", ejb1.getMultiplicity() } );
            }
            // When cmr-field-name is absent, the field checks are skipped. An empty name is a
            // missing-value error, and the placeholder names pass without any look at the class.
            if(getCmrFieldName() != null) {
                if(getCmrFieldName().equals(""))
                	throw new ExecuteException("KDJE37321-E", new Object[]{ "cmr-field-name" } );
                if(!getCmrFieldName().equals(CMR_FIELD_NAME_NO_EJB_NAME) &&
           	       !getCmrFieldName().equals(CMR_FIELD_NAME_NO_NAME)) {
                    beanDescriptor = firstDescriptor.getEjbByName(getEjbName());
                    if(beanDescriptor == null)
                    	throw new ExecuteException("KDJE37322-E", new Object[]{ "ejb-name", getEjbName() } );
                    if(!(beanDescriptor instanceof EjbCMPEntityDescriptor))
                    	throw new ExecuteException("KDJE37322-E", new Object[]{ "ejb-name", getEjbName() } );
                    EjbCMPEntityDescriptor cmpDescriptor = (EjbCMPEntityDescriptor)firstDescriptor.getEjbByName(getEjbName());
                    // A bean whose persistence type is Bean is rejected as the owner of a CMR
                    // field.
                    if(cmpDescriptor.getPersistenceType().equals("Bean"))
                    	throw new ExecuteException("KDJE37322-E", new Object[]{ "ejb-name", getEjbName() } );
		   		    String className = cmpDescriptor.getEjbClassName();
		    		Class beanClass = null;
				    // If the bean class cannot be loaded, the remaining CMR checks are skipped
				    // instead of failing.
				    try {
						beanClass = loader.loadClass(className);
				    } catch(ClassNotFoundException _ignore) {
				    }
				    if(beanClass != null) {
						// Collect the bean's get/set property pairs and the collection type of each
					    Method[] methods = beanClass.getMethods();
		   				Vector setters = new Vector();
						Hashtable fieldInfo = new Hashtable();
						// Setter names are kept without their set prefix, so setOrders is stored
						// as Orders, ready to match getOrders.
						for(int i = 0; i < methods.length; i++) {
						    if(methods[i].getName().startsWith("set")) {
								setters.addElement(methods[i].getName().substring(3));
						    }
						}
	    		        // A property counts only when both getX and setX exist; parameter lists
	    		        // are not compared. Its name is X with the first letter lowered. It maps
	    		        // to its return type when that is Collection or Set, and to an empty
	    		        // string otherwise. Example: getOrders returning java.util.Collection,
	    		        // together with setOrders, gives orders mapped to java.util.Collection.
	    		        for(int i = 0; i < methods.length; i++) {
	        		        if(methods[i].getName().startsWith("get") && setters.contains(methods[i].getName().substring(3))) {
							    char[] name = methods[i].getName().substring(3).toCharArray();
							    name[0] = Character.toLowerCase(name[0]);
							    String returnType = methods[i].getReturnType().getName();
					            if(returnType.equals("java.util.Collection") || returnType.equals("java.util.Set"))
					            	fieldInfo.put(new String(name), returnType);
					            else
					            	fieldInfo.put(new String(name), "");
	        		        }
	    		        }
	    		        // The CMR field must be one of those properties, matched by exact name.
	    		        String cmrFieldType = (String)fieldInfo.get(getCmrFieldName());
	    		        if(cmrFieldType == null)
	    		        	throw new ExecuteException("KDJE37322-E", new Object[]{ "cmr-field-name", getCmrFieldName() } );
	    		        // A single-valued property must have no cmr-field-type. A collection
	    		        // property must name exactly the getter's return type, for example
	    		        // java.util.Set, or the check fails.
	    		        if(cmrFieldType.equals("")) {
	    		            if(!((getCmrFieldType() == null) || (getCmrFieldType().equals("")))) {
	    		            	throw new ExecuteException("KDJE37322-E", new Object[]{ "cmr-field-type", getCmrFieldType() } );
	    		            }
	    		        } else {
	    		            if(cmrFieldType.equals("java.util.Collection") || cmrFieldType.equals("java.util.Set")) {
	    		                if(getCmrFieldType() == null)
	    		                	throw new ExecuteException("KDJE37321-E", new Object[]{ "cmr-field-type" } );
	    		                if(getCmrFieldType().equals(""))
	    		                	throw new ExecuteException("KDJE37321-E", new Object[]{ "cmr-field-type" } );
	    		                if(!cmrFieldType.equals(getCmrFieldType()))
	    		                	throw new ExecuteException("KDJE37322-E", new Object[]{ "cmr-field-type", getCmrFieldType() } );
	    			        }
	    		        }
				    }
				}
			}
		}
    }
}

/*
!!!  SPECIFICATION  !!!

<!ELEMENT ejb2 (description*, ejb-relationship-role-name?, multiplicity,
               cascade-delete?, ejb-name, cmr-field-name?, cmr-field-type?)>
*/
