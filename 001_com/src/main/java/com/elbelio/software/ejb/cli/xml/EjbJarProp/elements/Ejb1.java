/*
 * Maps one relationship-role element between the XML tree and a RelationRoleDescriptor, in both
 * directions. createNode builds the element from a descriptor through the private setters, and
 * each setter updates both the DOM text and a cached field; doneParse fills the same cached fields
 * from children that were already parsed. toEjb1 copies the cached fields back onto a descriptor
 * and resolves the owning bean by ejb-name, while checkItems validates them against the bundle,
 * the paired Ejb2 role and the bean class. A duplicate xml:lang found during parsing is only
 * recorded, and checkItems throws it later, so checkItems belongs after doneParse and before
 * toEjb1, which dereferences multiplicity without a null check.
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

/**
 * class EJBElementNode of ejb1.
 */
public class Ejb1 extends EJBElementNode {
    /**
     * Sentinel CMR field names: toEjb1 and checkItems treat either one as "no CMR field" rather
     * than as a real field name, but createNode only ever writes NO_NAME, when the descriptor has
     * no CMR field.
     */
    private static final String CMR_FIELD_NAME_NO_EJB_NAME = "No EJB Name";
    private static final String CMR_FIELD_NAME_NO_NAME = "No Name";

    /**
     * Keyed by xml:lang code, with the description text as value; a description without xml:lang
     * is stored under "en", so an unlabeled one and an explicit "en" one collide.
     */
    private Map descriptions = new HashMap();
    private String ejb_relationship_role_name = null;
    private String multiplicity = null;
    private String cascade_delete = null;
    private String ejb_name = null;
    private String cmr_field_name = null;
    private String cmr_field_type = null;

    /**
     * Holds the duplicate-language error found in doneParse; it is not thrown there but kept until
     * checkItems, which throws it only after the ejb-name checks pass.
     */
    private ExecuteException xmlLangError = null;

    /**
     * The order of this array fixes each tag's position in child_order, e.g. description is 0 and
     * cmr-field-type is 6; every setter also passes it to replaceText.
     */
    private static String tags[] = {
        "description",
        "ejb-relationship-role-name",
        "multiplicity",
        "cascade-delete",
        "ejb-name",
        "cmr-field-name",
        "cmr-field-type"
    };

    /**
     * Static, so it is shared by all instances and filled once by the block below.
     */
    private static Hashtable child_order = new Hashtable();

    static {
        for (int i = 0; i < tags.length; i++) {
            child_order.put(tags[i], new Integer(i));
        }
    }

    /**
     * return the position of the tag in child_order.
     * @param tag
     *          name of the node
     * @return position of the tag, or -1 if unknown.
     */
    public int getChildOrder(String tag) {
        // For example "multiplicity" gives 2, and any name not in tags gives -1.
        Integer order = (Integer) child_order.get(tag);
        return (order != null) ? order.intValue() : -1;
    }

    /**
     * Returns the live static table itself, so a change made by a caller affects every Ejb1.
     */
    public java.util.Hashtable getChildOrder() {
        return child_order;
    }

    /**
     * create ejb1 node in xmlDocument.
     * @param xmlDocument XmlDocument instance.
     * @return Ejb1 instance.
     * @exception DOMException
     *            If an error raised by DOM.
     */
    public static Ejb1 createNode(XmlDocument xmlDocument)
        throws DOMException {
        return (Ejb1) xmlDocument.createElementEx("ejb1");
    }

    /**
     * create ejb1 node in xmlDocument.
     * @param xmlDocument   xmlDocument instance.
     * @param desc          Relation Role Descriptor instance
     * @return Ejb1 instance.
     */
    public static Ejb1 createNode(XmlDocument xmlDocument,
                                 RelationRoleDescriptor desc)
        throws Exception {
        Ejb1 ejb1Node = Ejb1.createNode(xmlDocument);
        // A null set and an empty set both go to setEmptyDescription instead of writing
        // per-language entries.
        if (desc.getDescriptionSet() != null
            && desc.getDescriptionSet().size() > 0) {
            ejb1Node.setDescriptions(desc.getDescriptionSet());
        }
        else {
            ejb1Node.setEmptyDescription();
        }
        if (desc.getName() != null) {
            ejb1Node.setEjbRelationshipRoleName(desc.getName());
        }
        // isMany true is written as "Many", otherwise "One"; toEjb1 reverses this by comparing
        // only with "Many", so any other text reads back as one.
        if (desc.getIsMany())
            ejb1Node.setMultiplicity("Many");
        else
            ejb1Node.setMultiplicity("One");
        // cascade-delete is written as an empty element and only when true; toEjb1 treats any
        // non-null text, including "", as true.
        if (desc.getCascadeDelete())
            ejb1Node.setCascadeDelete("");
        // getOwner() must not be null here; the owner's ejb-name is what ties this role to a bean.
        ejb1Node.setEjbName(desc.getOwner().getEjbName());
        // A CMR field with no type gets an empty cmr-field-type, which toEjb1 then skips; with no
        // CMR field the NO_NAME sentinel is written and no type element is added.
        if (desc.getCMRField() != null) {
            ejb1Node.setCmrFieldName(desc.getCMRField());
            ejb1Node.setCmrFieldType((desc.getCMRFieldType() != null)
               ? desc.getCMRFieldType() : "");
        }
        else {
            ejb1Node.setCmrFieldName(CMR_FIELD_NAME_NO_NAME);
        }
        return ejb1Node;
    }

    /**
     * cache child elements.<br>
     * @param context ParseContext instance
     * @exception SAXException
     *            If an error occurs in parsing.
     */
    public void doneParse(ParseContext context)
        throws SAXException {
    	String nodeStr = null;
        NodeList children = getChildNodes();
        // Each recognized child overwrites its field, so if a single-valued tag repeats, the last
        // one wins; children with other names, such as text or comments, are ignored.
        for (int i = 0; i < children.getLength(); i++) {
            Node childNode = children.item(i);
            String nodeName = childNode.getNodeName();
            if (nodeName.equals("description")) {
                String value = getValueString(childNode.getChildNodes());
                // A missing xml:lang defaults to "en". For example, two description children
                // without xml:lang both map to "en": the second put returns the first text, the
                // error is recorded, and the second text stays in the map.
                Node attrNode = childNode.getAttributes().getNamedItem("xml:lang");
                if (attrNode != null)
                    nodeStr = attrNode.getNodeValue();
                else
                    nodeStr = "en";
                // put returns the value previously stored for this language, so a non-null result
                // means a duplicate; only the error for the last duplicate is kept.
                Object obj = descriptions.put(nodeStr, value);
                if (obj != null) {
                    xmlLangError = new ExecuteException(
                        "KDJE37378-E",
                        new Object[]{
                            "description",
                            "xml:lang",
                            nodeStr
                    });
                }
            }
            else if (nodeName.equals("ejb-relationship-role-name")) {
                ejb_relationship_role_name = getValueString(childNode.getChildNodes());
            }
            else if (nodeName.equals("multiplicity")) {
                multiplicity = getValueString(childNode.getChildNodes());
            }
            else if (nodeName.equals("cascade-delete")) {
                cascade_delete = getValueString(childNode.getChildNodes());
            }
            else if (nodeName.equals("ejb-name")) {
                ejb_name = getValueString(childNode.getChildNodes());
            }
            else if (nodeName.equals("cmr-field-name")) {
                cmr_field_name = getValueString(childNode.getChildNodes());
            }
            else if (nodeName.equals("cmr-field-type")) {
                cmr_field_type = getValueString(childNode.getChildNodes());
            }

        }
    }

    /**
     * return "description" element
     * @return "description" element.
     */
    public Map getDescriptions() {
        return descriptions;
    }

    /**
     * return "ejb-relationship-role-name" element.
     * @return "ejb-relationship-role-name" element.
     */
    public String getEjbRelationshipRoleName() {
        return ejb_relationship_role_name;
    }

    /**
     * return "multiplicity" element.
     * @return "multiplicity" element.
     */
    public String getMultiplicity() {
        return multiplicity;
    }

    /**
     * return "cascade-delete" element
     * @return "cascade-delete" element.
     */
    public String getCascadeDelete() {
        return cascade_delete;
    }

    /**
     * return "ejb-name" element
     * @return "ejb-name" element.
     */
    public String getEjbName() {
        return ejb_name;
    }

    /**
     * return "cmr-field-name" element
     * @return "cmr-field-name" element.
     */
    public String getCmrFieldName() {
        return cmr_field_name;
    }

    /**
     * return "cmr-field-type" element
     * @return "cmr-field-type" element.
     */
    public String getCmrFieldType() {
        return cmr_field_type;
    }

    /**
     * set "description" element.
     * @param langSets
     *            set "description" element.
     * @exception DOMException
     *            If an error occurs in DOM.
     */
    private void setDescriptions(Set langSets)
        throws DOMException, Exception {
        descriptions.clear();
        // The map is rebuilt alongside the DOM elements so that it matches what was appended; if
        // the set holds the same language twice, only the last text stays in the map.
        Map new_descriptions = new HashMap();
        Object[] objs = langSets.toArray();
        for (int i = 0; i < objs.length; i++) {
            LangKeeper lk = (LangKeeper)objs[i];
            String lang = lk.getXmlLang();
            String desc = lk.getTagText();
            addText_LangElement("description", desc, lang, false);
            new_descriptions.put(lang, desc);
        }
        descriptions = new_descriptions;
    }

    /**
     * set "ejb-relationship-role-name" element.
     * @param ejb_relationship_role_name
     *            set "ejb-relationship-role-name" element.
     * @exception DOMException
     *            If an error occurs in DOM.
     */
    private void setEjbRelationshipRoleName(String ejb_relationship_role_name)
        throws DOMException {
        replaceText("ejb-relationship-role-name", ejb_relationship_role_name, tags);
        this.ejb_relationship_role_name = ejb_relationship_role_name;
    }

    /**
     * set "multiplicity" element.
     * @param multiplicity
     *            set "multiplicity" element.
     * @exception DOMException
     *            If an error occurs in DOM.
     */
    private void setMultiplicity(String multiplicity)
        throws DOMException {
        replaceText("multiplicity", multiplicity, tags);
        this.multiplicity = multiplicity;
    }

    /**
     * set "cascade-delete" element.
     * @param cascade_delete
     *            set "cascade-delete" element.
     * @exception DOMException
     *            If an error occurs in DOM.
     */
    private void setCascadeDelete(String cascade_delete)
        throws DOMException {
        replaceText("cascade-delete", cascade_delete, tags);
        this.cascade_delete = cascade_delete;
    }

    /**
     * set "ejb-name" element.
     * @param ejb_name
     *            set "ejb-name" element.
     * @exception DOMException
     *            If an error occurs in DOM.
     */
    private void setEjbName(String ejb_name)
        throws DOMException {
        replaceText("ejb-name", ejb_name, tags);
        this.ejb_name = ejb_name;
    }

    /**
     * set "cmr-field-name" element.
     * @param cmr_field_name
     *            set "cmr-field-name" element.
     * @exception DOMException
     *            If an error occurs in DOM.
     */
    private void setCmrFieldName(String cmr_field_name)
        throws DOMException {
        replaceText("cmr-field-name", cmr_field_name, tags);
        this.cmr_field_name = cmr_field_name;
    }

    /**
     * set "cmr-field-type" element.
     * @param cmr_field_type
     *            set "cmr-field-type" element.
     * @exception DOMException
     *            If an error occurs in DOM.
     */
    private void setCmrFieldType(String cmr_field_type)
        throws DOMException {
        replaceText("cmr-field-type", cmr_field_type, tags);
        this.cmr_field_type = cmr_field_type;
    }

    /**
     * Corresponds to descriptor, RelationRoleDescriptor
     */
    public RelationRoleDescriptor toEjb1(EjbBundleDescriptor bundleDescriptor,
                                          RelationRoleDescriptor desc)
        throws Exception {
        // A null desc gets a fresh descriptor from the factory; otherwise the caller's descriptor
        // is updated in place and returned.
        if (desc == null)
            desc = DescriptorFactory.createRelationRoleDescriptor();
        EjbDescriptor descriptor
                = bundleDescriptor.getEjbByName(this.getEjbName());
        // instanceof is also false when the lookup yields null, so an unknown ejb-name and a bean
        // that is not CMP raise the same error.
        if (!(descriptor instanceof EjbCMPEntityDescriptor)) {
            throw new ExecuteException("KDJE37322-E",
                        new Object[]{"ejb-name",this.getEjbName()});
        }
        EjbCMPEntityDescriptor owner
               = (EjbCMPEntityDescriptor)(bundleDescriptor.getEjbByName(this.getEjbName()));
        desc.setPersistenceDescriptor(owner.getPersistenceDescriptor());
        desc.setOwner(owner);
        //description
        if (desc.getDescriptionSet() != null
            && desc.getDescriptionSet().size() > 0) {
            // Copied to an array first, so the set is not modified while it is being iterated.
            Object[] objs = desc.getDescriptionSet().toArray();
            for (int i = 0; i < objs.length; i++) {
                LangKeeper lk = (LangKeeper)objs[i];
                desc.removeDescription(lk);
            }
        }

        // Every old description was removed above, so desc ends up with exactly the languages that
        // were parsed.
        if (this.getDescriptions() != null
            && this.getDescriptions().size() > 0) {

            Iterator it = this.getDescriptions().keySet().iterator();
            while (it.hasNext()) {
                String lang = (String)it.next();
                String descript = (String)(this.getDescriptions().get(lang));
                LangKeeper langKeeper = DescriptorFactory.createLangKeeper(lang, descript);
                desc.addDescription(langKeeper);
            }
        }
        //ejb-relationship-role-name
        if (this.getEjbRelationshipRoleName() == null
                || this.getEjbRelationshipRoleName().equals("")) {
            // An empty role name is stored as null, not "".
            desc.setName(null);
        } else {
            desc.setName(this.getEjbRelationshipRoleName());
        }
        //multiplicity
        if (this.getMultiplicity().equals("Many"))
            desc.setIsMany(true);
        else
            desc.setIsMany(false);
        //cascade-delete
        if (this.getCascadeDelete() != null)
            desc.setCascadeDelete(true);
        else
            desc.setCascadeDelete(false);
        //cmr-field-name
        if (this.getCmrFieldName() == null
            || this.getCmrFieldName().equals(CMR_FIELD_NAME_NO_EJB_NAME)
            || this.getCmrFieldName().equals(CMR_FIELD_NAME_NO_NAME)) {
            // Null and both sentinel names clear the field, its type and its description together.
            desc.setCMRFieldDescription(null);
            desc.setCMRFieldType(null);
            desc.setCMRField(null);
        } else {
            desc.setCMRField(this.getCmrFieldName());
            if (this.getCmrFieldType() == null
                || this.getCmrFieldType().equals("")) {
            } else {
                // A null or empty cmr-field-type leaves any type already on desc unchanged; only a
                // non-empty value overwrites it.
                desc.setCMRFieldType(this.getCmrFieldType());
            }
        }

        return desc;
    }

    /**
     * Checks run in a fixed order, and the first failure is thrown: ejb-name presence and
     * existence, then the deferred xml:lang error, the description count, multiplicity presence
     * and value, cascade-delete against the other role, and finally the CMR field against the bean
     * class loaded through loader.
     */
    public void checkItems(Ejb2 ejb2, EjbBundleDescriptor ejbJarDescriptor, ClassLoader loader)
        throws ExecuteException {
        //ejb-name
        //if exist
        if (this.getEjbName() == null
            || this.getEjbName().length() == 0) {
            throw new ExecuteException("KDJE37321-E",
                                        new Object[] {"ejb-name"});
        }
        Set set = (ejbJarDescriptor.getEjbs());
        String target = this.getEjbName();
        boolean flg = false;
        // Linear scan that compares this ejb-name with every bean's name; if nothing matches, the
        // error below is thrown.
        for (Iterator it = set.iterator(); it.hasNext(); ) {
            EjbDescriptor desc = (EjbDescriptor) it.next();
            if (this.getEjbName().equals(desc.getEjbName())) {
                flg = true;
                break;
            }
        }
        //if not exist
        if (!flg) {
            throw new ExecuteException("KDJE37322-E",
                        new Object[]{"ejb-name",target});
        }
        if (xmlLangError != null) throw xmlLangError;
        //description
        if (ejbJarDescriptor != null
            && (ejbJarDescriptor.isEJB11()
               || ejbJarDescriptor.isEJB20())) {
            // For EJB 1.1 and 2.0 bundles, more than one description (that is, more than one
            // language) is rejected, with the version label as an error argument; other versions
            // allow several.
            String ejbVersion = "EJB2.0";
            if (ejbJarDescriptor.isEJB11())
                ejbVersion = "EJB1.1";
            if (this.getDescriptions() != null
                && this.getDescriptions().size() > 1) {
                throw new ExecuteException(
                    "KDJE37383-E",
                    new Object[] {
                        ejbVersion,
                        "description",
                });
            }
        }
        //multiplicity
        //if exist
        if (this.getMultiplicity() == null
            || this.getMultiplicity().length() == 0) {
            throw new ExecuteException("KDJE37321-E",
                                        new Object[] {"multiplicity"});
        }
        //if have correct value
        if (!DTDTags.checkData("multiplicity", this.getMultiplicity())) {
            throw new ExecuteException("KDJE37322-E",
                                                new Object[]{"multiplicity",this.getMultiplicity()});
        }
        //if violate specification (cascade-delete must not be specified
        //when the other role's multiplicity is "Many")
        else if (this.getCascadeDelete() != null) {
            // Cascade-delete on this role is rejected when the other role's multiplicity is
            // "Many", and the error reports the other role's value; this is reached only after
            // this role's multiplicity passed.
            if (ejb2.getMultiplicity().equals("Many"))
                throw new ExecuteException("KDJE37322-E",
                                   new Object[]{"multiplicity", ejb2.getMultiplicity()});
        }
        //cmr-field-name
        if (this.getCmrFieldName() == null ) {
            //do nothing
        } else if (this.getCmrFieldName().equals("")) {
            // Null means no CMR field and passes, an empty name is a missing-value error, and both
            // sentinels skip the class check below.
            throw new ExecuteException("KDJE37321-E", new Object[] {"cmr-field-name"});
        } else if (this.getCmrFieldName().equals(CMR_FIELD_NAME_NO_EJB_NAME)) {
            //do nothing
        } else if (this.getCmrFieldName().equals(CMR_FIELD_NAME_NO_NAME)) {
        } else {
            //if exist
            EjbDescriptor ejbDesc = ejbJarDescriptor.getEjbByName(this.getEjbName());
            // The bean must exist, be a CMP entity and not use "Bean" persistence before its class
            // is inspected.
            if (ejbDesc == null)
                throw new ExecuteException("KDJE37322-E",new Object[]{"ejb-name", this.getEjbName()});
            if (!(ejbDesc instanceof EjbCMPEntityDescriptor))
                throw new ExecuteException("KDJE37322-E",new Object[]{"ejb-name", this.getEjbName()});
            EjbCMPEntityDescriptor target_entity = (EjbCMPEntityDescriptor)ejbJarDescriptor.getEjbByName(this.getEjbName());
            if (target_entity.getPersistenceType().equals("Bean"))
                throw new ExecuteException("KDJE37322-E",new Object[]{"ejb-name", this.getEjbName()});
            //also need check existence of cmr-field-name
            String className = target_entity.getEjbClassName();
            Class clsEntity = null;
            try {
                // A class that cannot be loaded is ignored, so the CMR field and type checks are
                // skipped with no error.
                clsEntity = loader.loadClass(className);
            } catch (ClassNotFoundException ex) {
                //do nothing
            }
            if (clsEntity != null) {
                Method[] methods = clsEntity.getMethods();
                Vector getCmrName = new Vector();
                Hashtable getAllName = new Hashtable();
                //collect setter methods
                for (int i = 0; i < methods.length; i++) {
                    // Collects property names from setters, e.g. setLineItems gives "LineItems".
                    if (methods[i].getName().startsWith("set"))
                        getCmrName.addElement(methods[i].getName().substring(3));
                }
                //collect getter methods related to setter methods
                for (int i = 0; i < methods.length; i++) {
                    // A getter counts only when a matching setter exists; its name gets a
                    // lowercase first letter, so getLineItems becomes "lineItems", mapped to its
                    // return type if that is Collection or Set, or to "" otherwise.
                    if (methods[i].getName().startsWith("get")
                        && getCmrName.contains(methods[i].getName().substring(3))) {
                        char[] tmpCharArray = methods[i].getName().substring(3).toCharArray();
                        tmpCharArray[0] = Character.toLowerCase(tmpCharArray[0]);
                        String tmpStr = methods[i].getReturnType().getName();
                        if (tmpStr.equals("java.util.Collection")
                            || tmpStr.equals("java.util.Set"))
                            getAllName.put(new String(tmpCharArray), tmpStr);
                        else
                            getAllName.put(new String(tmpCharArray), "");
                    }
                }
                // Example: cmr-field-name "lineItems" with getLineItems returning
                // java.util.Collection gives returnType "java.util.Collection"; a name with no
                // getter/setter pair gives null and is rejected.
                String returnType = (String)getAllName.get(this.getCmrFieldName());
                if (returnType == null)
                    throw new ExecuteException(
                        "KDJE37322-E",
                        new Object[]{"cmr-field-name",
                                     this.getCmrFieldName()});
                // A single-valued field must not declare any non-empty cmr-field-type.
                if (returnType.equals("")) {
                    if (this.getCmrFieldType() != null
                        && !this.getCmrFieldType().equals(""))
                        throw new ExecuteException("KDJE37322-E",
                                            new Object[]{"cmr-field-type",
                                                         this.getCmrFieldType()});
                } else if (returnType.equals("java.util.Collection")
                           || returnType.equals("java.util.Set")) {
                    // For a Collection or Set field, a null type and an empty type both give the
                    // missing-value error.
                    if (this.getCmrFieldType() == null)
                        throw new ExecuteException(
                            "KDJE37321-E",
                            new Object[]{"cmr-field-type"});
                    if (this.getCmrFieldType().equals(""))
                        throw new ExecuteException("KDJE37321-E",
                                            new Object[]{"cmr-field-type"});
                    // The declared type must equal the getter's return type name exactly, e.g.
                    // "java.util.Set" is rejected for a Collection getter.
                    if (!returnType.equals(this.getCmrFieldType()))
                        throw new ExecuteException("KDJE37322-E",
                                            new Object[]{"cmr-field-type",
                                                         this.getCmrFieldType()});
                }
            }
        }
    }
}
