/*
 * Converts one resource-env-ref deployment element between its XML node form and a
 * ResourceEnvReferenceDescriptor, in both directions. The static createNodes/createNode factories
 * build nodes from EJB or web descriptors. They fill the DOM children through private setters that
 * also mirror each value into fields. When a parsed document is read back, doneParse copies the
 * children into those same fields. Then the checkItems variants validate the fields and may
 * rewrite linked-to, and a to*ResourceEnvRef method turns them into a descriptor. Which link child
 * is read (linked-to or linked-queue) depends on the publicId and on whether the reference type
 * counts as a queue or a JavaBeans type.
 */
package com.elbelio.software.ejb.cli.xml.CommonElements;

import com.elbelio.software.ejb.cli.ExecuteException;
import com.elbelio.software.ejb.cli.QueueNamesInfo;
import com.elbelio.software.ejb.cli.Util;
import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.ResourceEnvReferenceDescriptor;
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
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Fields are filled either by the setters, when a node is built from a descriptor, or by
 * doneParse, when a document is parsed, and the checks and conversions read them back through the
 * getters.
 */
public class ResourceEnvRef extends EJBElementNode {

    /**
     * Maps an xml:lang value to its description text, so each language keeps one description and a
     * later put for the same language replaces the earlier one.
     */
    private Map descriptions = new HashMap();
    private String resource_env_ref_name = null;
    private String resource_env_ref_type = null;
    private String linked_to = null;
    /**
     * The parsed or inserted linked-queue child node itself, not its text, because queue checks
     * and name conversion are delegated to it.
     */
    private LinkedQueue linked_queue = null;
    private String mapped_name = null;
    /**
     * Holds injection-target child nodes in document order; a parsed element may contain several
     * of them.
     */
    private Vector injection_target = new Vector();
    /**
     * A duplicate description language found during parsing is not thrown from doneParse; it is
     * kept here and thrown later by checkItems, after the name, type and link checks have passed.
     */
    private ExecuteException xmlLangError = null;
    
    /**
     * Public identifiers of property documents, compared by exact string equality to pick how the
     * link target is read and checked; any identifier not listed in a branch falls through to that
     * branch's final else.
     */
    private static final String PUBLIC_ID_55_ENTITY = 
        "-//Hitachi, Ltd.//DTD Entity Bean Property 5.5//EN";
    private static final String PUBLIC_ID_60_ENTITY = 
    	"-//Hitachi, Ltd.//DTD Entity Bean Property 6.0//EN";
    private static final String PUBLIC_ID_65_ENTITY = 
    	"-//Hitachi, Ltd.//DTD Entity Bean Property 6.5//EN";
    private static final String PUBLIC_ID_55_SESSION = 
        "-//Hitachi, Ltd.//DTD Session Bean Property 5.5//EN";
    private static final String PUBLIC_ID_60_SESSION = 
    	"-//Hitachi, Ltd.//DTD Session Bean Property 6.0//EN";
    private static final String PUBLIC_ID_65_SESSION = 
    	"-//Hitachi, Ltd.//DTD Session Bean Property 6.5//EN";
    private static final String PUBLIC_ID_55_MESSAGE = 
        "-//Hitachi, Ltd.//DTD Message Bean Property 5.5//EN";
    private static final String PUBLIC_ID_60_MESSAGE = 
    	"-//Hitachi, Ltd.//DTD Message Bean Property 6.0//EN";
    private static final String PUBLIC_ID_65_MESSAGE = 
    	"-//Hitachi, Ltd.//DTD Message Bean Property 6.5//EN";
    // WAR
    private static final String PUBLIC_ID_55_WAR = 
        "-//Hitachi, Ltd.//DTD War Property 5.5//EN";
    private static final String PUBLIC_ID_60_WAR = 
    	"-//Hitachi, Ltd.//DTD War Property 6.0//EN";
    private static final String PUBLIC_ID_65_WAR = 
    	"-//Hitachi, Ltd.//DTD War Property 6.5//EN";
    private static final String PUBLIC_ID_67_WAR =
    	"-//Hitachi, Ltd.//DTD War Property 6.7//EN";
    // ALL
    private static final String PUBLIC_ID_65_ALL = 
	"-//Hitachi, Ltd.//DTD Application All Property 6.5//EN";
    private static final String PUBLIC_ID_67_ALL = 
	"-//Hitachi, Ltd.//DTD Application All Property 6.7//EN";

    /**
     * Allowed child tags in schema order; the array index is the order value stored in childOrder,
     * and the array is also handed to every replaceText, replaceNode and insertNodes call.
     */
    private static String[] tags = { 
        "description", 
        "resource-env-ref-name", 
        "resource-env-ref-type",
    	"mapped-name",
    	"injection-target", 	
    	"linked-queue",
        "linked-to"};
    
    private static String[] resenvreftypes = {
            "javax.jms.Queue", "javax.jms.Topic"
    };
    
    /**
     * Filled once when the class loads, for example "mapped-name" maps to 3 and "linked-to" maps
     * to 6.
     */
    private static Hashtable childOrder = new Hashtable(); 
    static {
        for (int i = 0; i < tags.length; i++) {
            childOrder.put(tags[i], new Integer(i));
        }
    }
    /**
     * Returns the tag's position in tags, or -1 when the name is not one of the allowed children,
     * for example -1 for "res-ref-name".
     */
    public int getChildOrder(String name) {
        Integer i = (Integer) childOrder.get(name);
        return (i != null) ? i.intValue() : -1;
    }
    @Override
    public Hashtable getChildOrder() {
        return childOrder;
    }

    /**
     * The cast holds only if the document's element factory maps "resource-env-ref" to this class;
     * a different mapping makes it fail with ClassCastException.
     */
    public static ResourceEnvRef createNode(XmlDocument doc) 
        throws DOMException {
        ResourceEnvRef n = (ResourceEnvRef) doc
                .createElementEx("resource-env-ref");
        return n;
    }
    
    /**
     * Builds one node per resource-env-ref descriptor of the bean, in the set's iteration order,
     * and returns an empty Vector when the bean has none.
     */
    public static Vector createNodes(XmlDocument doc, EjbDescriptor ejb) throws Exception {
        Set resourceEnvRefDescs = ejb.getResourceEnvReferenceDescriptors();
        Vector result = new Vector(resourceEnvRefDescs.size());
        Iterator it = resourceEnvRefDescs.iterator();
        while (it.hasNext()) {
            ResourceEnvReferenceDescriptor action = (ResourceEnvReferenceDescriptor) it
                    .next();
            result.add(ResourceEnvRef.createNode(doc, action));
        }
        return result;
    }

    // resource-env-ref要素
    public static Vector createNodes(XmlDocument doc,
			             Set resourceEnvRefDescs, WebBundleDescriptor webBundleDescriptor )
			             throws Exception
	{
		// Same as the EJB overload, except that the web bundle is passed on so each node can look
		// up its JNDI name by reference name.
		Vector result = new Vector();
		Iterator it = resourceEnvRefDescs.iterator();
		while ( it.hasNext() ) {
		    ResourceEnvReferenceDescriptor action = (ResourceEnvReferenceDescriptor)it.next();
 		    result.add( ResourceEnvRef.createNode( doc, action, webBundleDescriptor ) );
		}
		
		return result;
	}
    
    // resource-env-ref要素変換処理
	private static ResourceEnvRef createNode(
		XmlDocument doc, ResourceEnvReferenceDescriptor reseref,
             WebBundleDescriptor webBundleDescriptor)
             throws Exception
	{
		// Builds the element from the descriptor set's reference, taking the link target from the
		// bundle's matching reference rather than from this descriptor.
		ResourceEnvRef node = createNode( doc );
		// With no descriptions an empty description is still added, so the built element always
		// carries a description child.
		if (reseref.getDescriptionSet() != null 
		        && reseref.getDescriptionSet().size() > 0) {
		    node.setDescriptions(reseref.getDescriptionSet());
		} else {
		    node.setEmptyDescription();
		}
		node.setResourceEnvRefName(reseref.getName());
		// Unlike the EJB overload, the type is passed as is, with no replacement of a null type by
		// an empty string.
		node.setResourceEnvRefType(reseref.getRefType());

		// war-propertyから、指定された論理名のJNDI名を取得する。
		String jndiName = null;
        // The first bundle reference with an equal name wins; if none matches, jndiName stays null
        // and no link child is written.
        Iterator it = webBundleDescriptor.getResourceEnvReferenceDescriptors().iterator();
        while (it.hasNext()) {
            ResourceEnvReferenceDescriptor reseref2 = 
                (ResourceEnvReferenceDescriptor) it.next();
            if (reseref2.getName().equals(reseref.getName())) {
                jndiName = reseref2.getJndiName();
                break;
            }
        }
        
		if (reseref.getMappedName() != null
		        && !reseref.getMappedName().equals("")) {
			node.setMappedName(reseref.getMappedName());
		}
		
		if (reseref.getInjectionTargets() != null
		        && reseref.getInjectionTargets().size() > 0) {
			node.setInjectionTarget(
					InjectionTarget.createNode(doc, reseref));
		}
		
		// A blank JNDI name adds no link; a queue type gets a linked-queue child, a JavaBeans type
		// gets a linked-to display name, and any other type gets neither.
		if (jndiName != null && !jndiName.trim().equals("")) {
		    String restype = reseref.getRefType();
		    if (Util.isResEnvRefTypeQueue(restype)) {
		        node.setLinkedQueue(LinkedQueue.createNode(doc, jndiName));
		    } else if (Util.isResEnvRefTypeJavaBeans(restype)) {
		        node.setLinkedTo(
		                Util.getDisplayNameFromResName(
		                        jndiName));
		    }
		}
		
		return node;
	}
    
    //リソース参照
    private static ResourceEnvRef createNode(XmlDocument doc,
            ResourceEnvReferenceDescriptor reseref) throws Exception {
        // Builds the element from an EJB reference, using that reference's own JNDI name for the
        // link.
        ResourceEnvRef node = createNode(doc);
        if (reseref.getDescriptionSet() != null
                && reseref.getDescriptionSet().size() > 0) {
            node.setDescriptions(reseref.getDescriptionSet());
        } else {
            node.setEmptyDescription();
        }
        node.setResourceEnvRefName(reseref.getName());
        // A null type is written as an empty string, which checkItems later rejects as a missing
        // resource-env-ref-type.
        node.setResourceEnvRefType(reseref.getRefType() != null ? 
                reseref.getRefType() : ""); 
        // Mapped-name is written only when it is non-empty, so a null or empty value leaves that
        // child out.
        if (reseref.getMappedName() != null
                && !reseref.getMappedName().equals("")) {
            node.setMappedName(reseref.getMappedName());
        }

        // Injection targets are emitted only when the reference has at least one.
        if (reseref.getInjectionTargets() != null
                && reseref.getInjectionTargets().size() > 0) {
            node.setInjectionTarget(InjectionTarget.createNode(doc, reseref));
        }

        // For example, with type javax.jms.Queue and a JNDI name the result carries a linked-queue
        // child built from that name.
        String jndiName = reseref.getJndiName();
        if (jndiName != null && !jndiName.trim().equals("")) {
            String restype = reseref.getRefType();
            if (Util.isResEnvRefTypeQueue(restype)) {
                node.setLinkedQueue(LinkedQueue.createNode(doc, jndiName));
            } else if (Util.isResEnvRefTypeJavaBeans(restype)) {
                node.setLinkedTo(Util.getDisplayNameFromResName(jndiName));
            }
        }
        return node;
    }
    
    /**
     * xmlパーサから、各子要素の値を取得し、フィールドに保持します。
     * @param ctx
     * @throws SAXException
     */
    @Override
    public void doneParse(ParseContext ctx) throws SAXException {
        // Walks the direct children once and keeps the last value for single-valued tags; unknown
        // child names are ignored.
        NodeList children = getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            String name = child.getNodeName();
            if (name.equals("description")) {
                String text = getValueString(child.getChildNodes());
                Node node = child.getAttributes().getNamedItem(
                        "xml:lang");
                // A description without xml:lang is filed under "en", so an unlabelled description
                // and an explicit en one count as duplicates.
                String xmlLang = null;
                if (node != null) {
                    xmlLang = node.getNodeValue();
                } else {
                    xmlLang = "en";
                }
                // A non-null return from put means the language was already present; the new text
                // still replaces the old one, and the error is only recorded here.
                if (this.descriptions.put(xmlLang, text) != null) {
                    xmlLangError = new ExecuteException(
                            "KDJE37378-E", 
                            new Object[] {
                                "description",
                                "xml:lang",
                                xmlLang});
                }
            } else if (name.equals("resource-env-ref-name")) {
                this.resource_env_ref_name = getValueString(child.getChildNodes());
            } else if (name.equals("resource-env-ref-type")) {
                this.resource_env_ref_type = getValueString(child.getChildNodes());
            } else if (name.equals("linked-to")) {
                this.linked_to = getValueString(child.getChildNodes());
            } else if (name.equals("linked-queue")) {
                // The cast requires the parser to create linked-queue elements as LinkedQueue
                // nodes.
                this.linked_queue = (LinkedQueue) child;
            } else if (name.equals("mapped-name")) {
                this.mapped_name = getValueString(child.getChildNodes());
            } else if (name.equals("injection-target")) {
                this.injection_target.addElement(child);
            }
        }
    }
    
    /**
     * The getters return the fields themselves, so callers that change the returned Map or Vector
     * change this node's state.
     */
    public Map getDescriptions() {
        return descriptions;
    }

    public String getResourceEnvRefName() {
        return resource_env_ref_name;
    }

    public String getResourceEnvRefType() {
        return resource_env_ref_type;
    }

    public String getLinkedTo() {
        return linked_to;
    }

    public LinkedQueue getLinkedQueue() {
        return linked_queue;
    }

    public String getMappedName() {
        return mapped_name;
    }

    public Vector getInjectionTarget() {
        return injection_target;
    }

    // 以下、Setter系
    private void setDescriptions(Set descriptions) 
    throws DOMException, Exception {
        // Each LangKeeper adds one description child and one map entry; the map is then swapped in
        // whole for the field.
        this.descriptions.clear();
        Map map = new HashMap();
        Object[] langKeepers = descriptions.toArray();
        for (int i = 0; i < langKeepers.length ; i++) {
            LangKeeper lk = (LangKeeper)langKeepers[i];
            String xmlLang = lk.getXmlLang();
            String description = lk.getTagText();
            addText_LangElement(
                    "description", 
                    description, xmlLang, false);
            map.put(xmlLang, description);
        }
        this.descriptions = map;
    }
    
    /**
     * Each setter updates the DOM child and then the mirrored field, so the getters and the
     * written XML agree.
     */
    private void setResourceEnvRefName(String name) 
    throws DOMException {
        replaceText("resource-env-ref-name", 
                name, tags);
        this.resource_env_ref_name = name;
    }

    private void setResourceEnvRefType(String type) 
    throws DOMException {
        replaceText("resource-env-ref-type", 
                type, tags);
        this.resource_env_ref_type = type;
    }

    private void setLinkedTo(String linked_to) 
    throws DOMException {
        replaceText("linked-to", 
                linked_to, tags);
        this.linked_to = linked_to;
    }

    private void setLinkedQueue(LinkedQueue node) 
    throws DOMException {
        // The linked-queue node itself is inserted, positioned by the same tags array the text
        // setters use.
        replaceNode(node, tags);
        this.linked_queue = node;
    }

    private void setMappedName(String mapped_name) 
    throws DOMException {
        replaceText("mapped-name", 
                mapped_name, tags);
        this.mapped_name = mapped_name;
    }

    private void setInjectionTarget(Vector injection_target) 
    throws DOMException {
        // Removes the current injection-target nodes first, so calling this twice does not leave
        // both sets in the element.
        removeNodes(this.injection_target);
        insertNodes(injection_target, tags);
        // Keeps a copy of the Vector, so later changes to the caller's Vector do not alter this
        // field.
        this.injection_target = (Vector) injection_target.clone();
    }
    
    /**
     * XML要素をEntityBean用のPropertyフォーマットのXMLに
     * マッピングしている配置記述XMLに設定して、記述子に設定して
     * 返す。<br>
     * 本メソッドでは、ResourceEnvRef(resource-env-refタグ)要素から、
     * 変換先ResourceEnvReferenceDescriptor(resource-ref-descriptorタグ)を
     * 生成する。
     * @param publicId EJBバージョン毎の配置記述XMLで定義されたPublicID
     */
    
     public ResourceEnvReferenceDescriptor toResourceEnvRef(
                                                 String publicId) 
         throws Exception {
                 
        // Always null here, so the descriptor is created without a mapped name even if mapped_name
        // was parsed.
        String resEnvRefmappedname   = null;
         
        String name = this.getResourceEnvRefName();
        String type = this.getResourceEnvRefType();
        
        ResourceEnvReferenceDescriptor resEnvRef =
            DescriptorFactory.createResourceEnvReferenceDescriptor(
                                                       name, 
                                                       resEnvRefmappedname,
                                                       type);

        // For the 5.5 and 6.0 bean documents the linked-to text becomes the JNDI name as is, null
        // included, for every reference type.
        if (publicId.equals(PUBLIC_ID_55_ENTITY) 
                || publicId.equals(PUBLIC_ID_60_ENTITY)
                || publicId.equals(PUBLIC_ID_55_SESSION)
                || publicId.equals(PUBLIC_ID_60_SESSION)
                || publicId.equals(PUBLIC_ID_55_MESSAGE)
                || publicId.equals(PUBLIC_ID_60_MESSAGE)) {
               
            //version 6ではlinked-to使用
            resEnvRef.setJndiName(this.getLinkedTo()); 
        } else if (publicId.equals(PUBLIC_ID_65_ALL)
		|| publicId.equals(PUBLIC_ID_67_ALL)
		|| publicId.equals(PUBLIC_ID_65_ENTITY)
		|| publicId.equals(PUBLIC_ID_65_SESSION)
		|| publicId.equals(PUBLIC_ID_65_MESSAGE)) {
		   
		// For 6.5 bean documents and the application-wide ones, the JNDI name comes only from
		// linked-queue; without it no JNDI name is set.
		if (this.getLinkedQueue()!=null) {
			resEnvRef.setJndiName(this.getLinkedQueue().getLinkedTo()); 
	
		}
     	} else { 	
            // Other publicIds choose by type: queue uses linked-queue, a JavaBeans type converts a
            // non-blank linked-to display name with argument 8, and any other type gets an empty
            // string.
            String jndi = null;
            if (Util.isResEnvRefTypeQueue(type)) {
                if (getLinkedQueue() != null) {
                    jndi = getLinkedQueue().getLinkedTo();
                }
            } else if (Util.isResEnvRefTypeJavaBeans(type)) {
                if (getLinkedTo() != null
                        && getLinkedTo().trim().length() > 0) {
                    jndi = Util.getResNameFromDisplayName(getLinkedTo(), 
                            8);
                }
            } else {
                // 本来来ないが（checkItemsで）
                jndi = "";
            }
            // Here jndi can still be null, for example for a queue type without linked-queue or a
            // JavaBeans type with blank linked-to.
            resEnvRef.setJndiName(jndi);
        }
        
        //Descriptionの設定
        if (getDescriptions()!=null && getDescriptions().size()>0) {
            // Each stored language becomes one LangKeeper on the descriptor; the order follows the
            // HashMap keys, not the document.
            Object[] langKeepers = getDescriptions().keySet().toArray();
            for (int i = 0; i < langKeepers.length ; i++) {
                String xmlLang = (String)langKeepers[i];
                resEnvRef.addDescription(
                        DescriptorFactory.createLangKeeper(
                        xmlLang, 
                        (String)getDescriptions().get(xmlLang)));
            }
        }
        
        return resEnvRef;
     }
     
     /**
      * XML要素をWAR用の配置記述XMLにマッピングしている配置記述XML
      * に設定して、記述子に設定して返す。<br>
      * 本メソッドでは、ResourceEnvRef(resource-env-refタグ)要素から、
      * 変換先ResourceEnvReferenceDescriptor(resource-ref-descriptorタグ)
      * を生成する。
      * 
      */
     
     public ResourceEnvReferenceDescriptor toResourceEnvRefForWar() 
         throws Exception {
     	
         // Copies only name, type and descriptions, with no mapped name and no JNDI name, whatever
         // link children were parsed.
         ResourceEnvReferenceDescriptor resEnvRef =
         	DescriptorFactory.createResourceEnvReferenceDescriptor(
                 resource_env_ref_name, 
                 null, 
                 resource_env_ref_type);
         
             //Descriptionの設定
         if (getDescriptions()!=null && getDescriptions().size()>0) {
             Object[] langKeepers = getDescriptions().keySet().toArray();
             for (int i = 0; i < langKeepers.length ; i++) {
                 String xmlLang = (String)langKeepers[i];
                 resEnvRef.addDescription(DescriptorFactory.createLangKeeper(
                         					xmlLang, 
                         					(String)getDescriptions().get(xmlLang)));
             }
         }
         
         return resEnvRef;
     }
     
    
     /**
      * ApplicationのXML要素をWAR用の配置記述XMLにマッピングしている配置記述XML
      * に設定して、記述子に設定して返す。<br>
      * 本メソッドでは、ResourceEnvRef(resource-env-refタグ)要素から、
      * 変換先ResourceEnvReferenceDescriptor(resource-ref-descriptorタグ)
      * を生成する。
      */
     public ResourceEnvReferenceDescriptor toAppResourceEnvRef() 
         throws Exception {
             
         // Sets the JNDI name from linked-to only; a linked-queue child is not consulted here.
         ResourceEnvReferenceDescriptor resEnvRef =
             DescriptorFactory.createResourceEnvReferenceDescriptor(
                     resource_env_ref_name, 
                     null, 
                     resource_env_ref_type);
         
         //displayNameからjndiNameを設定
         
         String jndi = null;
         
         // A null or empty linked-to gives an empty JNDI name instead of leaving it unset.
         if (getLinkedTo() != null && !getLinkedTo().equals("")) {
	
               String linkedTo = getLinkedTo(); 
               
               // The linked-to text is passed through getSanitizeNameFromLinkeName before
               // conversion, as checkItems also does for 5.5 and 6.0 queue links.
               linkedTo = Util.getSanitizeNameFromLinkeName(linkedTo);
               
 		// Only the exact text javax.jms.Queue takes conversion argument 7, a JavaBeans type takes
 		// 8, and any other type gives an empty string; the parent call throws NullPointerException
 		// if no type was parsed.
 		if (getResourceEnvRefType().equals("javax.jms.Queue")) {
 			jndi = Util.getResNameFromDisplayName(linkedTo, 7);	
 		} else if(Util.isResEnvRefTypeJavaBeans(getResourceEnvRefType())){
 			jndi = Util.getResNameFromDisplayName(linkedTo, 8);	
 		} else {
 			jndi = "";
 		}
 		
 		resEnvRef.setJndiName(jndi); 
  	} else {	
  		resEnvRef.setJndiName(""); 
  	}
         
         
         //Descriptionの設定
         if (getDescriptions()!=null && getDescriptions().size()>0) {
             Object[] langKeepers = getDescriptions().keySet().toArray();
             for (int i = 0; i < langKeepers.length ; i++) {
                 String xmlLang = (String)langKeepers[i];
                 resEnvRef.addDescription(
                         DescriptorFactory.createLangKeeper(xmlLang, 
                         		   		(String)getDescriptions().get(xmlLang)));
             }
         }
         
         return resEnvRef;
     }
     /**
      * EJB用のresource-env-ref要素での整合性チェック
      * <li>descriptionの重複チェック（tools系）</li>
      * <li>resource-env-ref-name チェック</li>
      * <li>resource-env-ref-type チェック</li>
      * <li>linked-to / linked-queue チェック</li>
      * @param queueNames RefType=QUEUEの場合に使用 linked-toの
      *                   変換用Queue名とJNDI名のマッピング格納用
      * @param publicId EJBバージョン毎の配置記述XMLで規定されたPublicID
      * @throws Exception 正しい値が設定されていない，もしくはXML中で
      *                       出現しない必須項目が存在した場合
      */
     public void checkItems(QueueNamesInfo queueNames, 
                            String publicId,
    		                EjbBundleDescriptor ebd
     					    ) throws Exception {
         // Throws on the first failure, in this order: name, type, type value, link target,
         // duplicate language, description count; a successful run may rewrite linked-to to the
         // resolved JNDI name.
         if (getResourceEnvRefName() == null 
                 || getResourceEnvRefName().trim().equals("")) {
             throw new ExecuteException(
                     "KDJE37321-E", 
                     new Object[] {"resource-env-ref-name"});
         }
        
         if (getResourceEnvRefType() == null
                 || getResourceEnvRefType().trim().equals("")) {
             throw new ExecuteException(
                     "KDJE37321-E", 
                     new Object[] {"resource-env-ref-type"});
         }
         // JavaBeans types skip the DTD value check, so only non-JavaBeans types must be values
         // DTDTags accepts.
         if (!Util.isResEnvRefTypeJavaBeans(getResourceEnvRefType())
                 && !DTDTags.checkData(this, 
                 "resource-env-ref-type", 
                 getResourceEnvRefType())) {
             throw new ExecuteException(
                     "KDJE37322-E", 
                     new Object[] {"resource-env-ref-type", 
                             getResourceEnvRefType()});
         }
         
         // For 5.5 and 6.0 bean documents only a queue type with non-empty linked-to is resolved;
         // other types are not checked here.
         if (publicId.equals(PUBLIC_ID_55_ENTITY) 
                 || publicId.equals(PUBLIC_ID_60_ENTITY)
                 || publicId.equals(PUBLIC_ID_55_SESSION)
                 || publicId.equals(PUBLIC_ID_60_SESSION)
                 || publicId.equals(PUBLIC_ID_55_MESSAGE)
                 || publicId.equals(PUBLIC_ID_60_MESSAGE)) {
            //リソース参照 linked-toの存在チェック
        	
            //version 6ではlinked-to設定されるのでこのVer6のDocではlinked-toを
            //使う
        	if (Util.isResEnvRefTypeQueue(getResourceEnvRefType())   //キューの場合のみ 
        		&& (getLinkedTo() != null && !getLinkedTo().equals(""))) {
        		
        		Object res = null;
        		
  				// prefixと前後の""を取り去る
  		        String linkedTo = Util.getSanitizeNameFromLinkeName(getLinkedTo());
  		        
  		        // The queue status decides the result: a failed queue-name file rejects the link,
  		        // a missing file builds the JNDI name from the queue name without a lookup, and
  		        // otherwise the name must be a key in the queue-name map.
  		        if (queueNames.getQueueStatus() == QueueNamesInfo.Status.FAILE_QUEUE_FILE) {
  		        		throw new ExecuteException("KDJE37322-E", new Object[]{"linked-to", linkedTo});
  		        } else if (queueNames.getQueueStatus() == QueueNamesInfo.Status.NO_QUEUE_FILE) {

  		        		// キュー名定義ファイルがない場合は、キュー名からJNDI名を生成し存在は問わない
  					setLinkedTo(Util.getQueueJndiName(linkedTo));
  		        } else {
  		        		
  		        		// キュー名定義で存在チェック
  				// HashMap(name = jndiname)
  				res =  queueNames.getQueueNames().get(linkedTo);
  				
  				// キュー名定義に存在なし
  				if (res == null)
  					throw new ExecuteException("KDJE37322-E", new Object[]{"linked-to", linkedTo});
  				else {
  					// Replaces the queue name with its mapped JNDI name, so toResourceEnvRef on a
  					// 5.5 or 6.0 document then stores the JNDI name.
  					setLinkedTo((String)res);
  				}
  		        }
  		}
         } else if (publicId.equals(PUBLIC_ID_65_ALL)
		 || publicId.equals(PUBLIC_ID_67_ALL)
		|| publicId.equals(PUBLIC_ID_65_ENTITY)
		|| publicId.equals(PUBLIC_ID_65_SESSION)
		|| publicId.equals(PUBLIC_ID_65_MESSAGE)) {
		           
	           // For 6.5 and application-wide documents, a queue's linked-queue child checks and
	           // converts itself, and its result is copied into linked-to; a queue type without
	           // linked-queue passes unchecked.
	           if (Util.isResEnvRefTypeQueue(getResourceEnvRefType())  // キューの場合のみ
	         		  && getLinkedQueue() != null) {
	        		getLinkedQueue().checkItems(getResourceEnvRefType(), queueNames);
	        		setLinkedTo(getLinkedQueue().getLinkedTo());
	   		}
         } else { 	
            //リソース参照 linked-queueのチェック，名前変換
            if (Util.isResEnvRefTypeQueue(getResourceEnvRefType())) {
                if (getLinkedQueue() != null) {
        		getLinkedQueue().checkItems(getResourceEnvRefType(), queueNames);
        		setLinkedTo(getLinkedQueue().getLinkedTo());
        	    } 
            } else if (Util.isResEnvRefTypeJavaBeans(getResourceEnvRefType())
                    && getLinkedTo() != null
                    && !getLinkedTo().equals("")) {
                // For a JavaBeans type, a non-empty linked-to must equal, by exact match, one of
                // the display names Util returns for that type.
                Vector names = Util.getJavaBeansDisplayName(getResourceEnvRefType());
                int size = names.size();
                boolean isExist = false;
                for (int i=0; i<size; ++i) { 
                    if (((String)names.get(i)).equals(getLinkedTo())) {
                        isExist = true;
                        break;
                    }
                }
                // javabeansなjndiでの存在チェック
                if (!isExist) {
                    throw new ExecuteException("KDJE37322-E", 
                                                  new Object[]{"linked-to", 
                                                               getLinkedTo()});
                }
            }
        }

        // Thrown only after all field checks pass, so a duplicate description language is reported
        // only when no earlier error occurs.
        if (xmlLangError != null) {
            throw xmlLangError;
        }
        
        // EJB 1.1 and 2.0 bundles allow at most one description; a null bundle skips this rule.
        if (ebd != null && (ebd.isEJB11() || ebd.isEJB20())) {
            String ejbVersion;
            if (ebd.isEJB11()) {
                ejbVersion = "EJB1.1";
            } else {
                ejbVersion = "EJB2.0";
            }
            
            // Because the map is keyed by language, two descriptions with different languages fail
            // here, while two with the same language were already caught as a duplicate.
            if (getDescriptions() != null && getDescriptions().size() > 1) {
                throw new ExecuteException(
                        "KDJE37383-E", 
                        new Object[]{ejbVersion, "description"});
            }
        }        
         
    }
 
     /**
      * WAR用のresource-env-ref要素での整合性チェック
      * <li>descriptionの重複チェック（tools系）</li>
      * <li>resource-env-ref-name チェック</li>
      * <li>resource-env-ref-type チェック</li>
      * <li>linked-queue チェック</li>
      */
     public void checkItems(
    		 String publicId, 
    		 WebBundleDescriptor wbd
    		 ) throws Exception {
         // Same name and type checks as the EJB variant, but without a queue-name map, so no link
         // target is looked up here.
         if (getResourceEnvRefName() == null 
                 || getResourceEnvRefName().trim().equals("")) {
             throw new ExecuteException(
                     "KDJE37321-E", 
                     new Object[] {"resource-env-ref-name"});
         }
        
         if (getResourceEnvRefType() == null
                 || getResourceEnvRefType().trim().equals("")) {
             throw new ExecuteException(
                     "KDJE37321-E", 
                     new Object[] {"resource-env-ref-type"});
         }
         // As in the EJB variant, only non-JavaBeans types are checked against DTDTags.
         if (!Util.isResEnvRefTypeJavaBeans(getResourceEnvRefType())
                 && !DTDTags.checkData(this, 
                 "resource-env-ref-type", 
                 getResourceEnvRefType())) {
             throw new ExecuteException(
                     "KDJE37322-E", 
                     new Object[] {"resource-env-ref-type", 
                             getResourceEnvRefType()});
         }
         //リソース参照 linked-queueのチェック，名前変換
         if ((publicId == null) || !(publicId.equals(PUBLIC_ID_55_ENTITY) 
                 || publicId.equals(PUBLIC_ID_60_ENTITY)
                 || publicId.equals(PUBLIC_ID_55_SESSION)
                 || publicId.equals(PUBLIC_ID_60_SESSION)
                 || publicId.equals(PUBLIC_ID_55_MESSAGE)
                 || publicId.equals(PUBLIC_ID_60_MESSAGE)
                 || publicId.equals(PUBLIC_ID_55_WAR)
                 || publicId.equals(PUBLIC_ID_60_WAR)
                )) {
             // A null publicId, or any identifier other than the 5.5 and 6.0 bean and WAR ones,
             // lets the linked-queue build its own linked-to; the result is copied into this
             // node's linked-to.
             if (getLinkedQueue() != null) {
		 getLinkedQueue().makeLinkedTo();
         	 setLinkedTo(getLinkedQueue().getLinkedTo());
             }
	}
         // The duplicate-language error is raised after the link conversion, so that conversion
         // has already run when it is thrown.
         if (xmlLangError != null) {
             throw xmlLangError;
         }
         // Servlet 2.2 and 2.3 bundles allow at most one description; the version text goes into
         // the error arguments.
         if (wbd != null && (wbd.isWEB22() || wbd.isWEB23())) {
             String servletVersion;
             if (wbd.isWEB22()) {
                 servletVersion = "Servlet2.2";
             } else {
                 servletVersion = "Servlet2.3";
             }
             
             if (getDescriptions() != null && getDescriptions().size() > 1) {
                 throw new ExecuteException(
                         "KDJE37383-E", 
                         new Object[]{servletVersion, "description"});
             }
         }
     }
     
     
     /**
      * version 6記述子変換用にlinked-to リンク先JNDIデータの存在チェックを行なう
      * @param queueNames RefType=QUEUEの場合に使用 linked-queueの
      *                   変換用Queue名とJNDI名のマッピング格納用
      * @throws Exception 正しい値が設定されていない場合
      */
     public void checkLinkedto(QueueNamesInfo queueNames 
                                    ) throws Exception {
    	  
         
         // Does the same link check as the EJB variant's final branch, but with no publicId: a
         // queue type hands its linked-queue to the queue-name check and copies the result into
         // linked-to.
         if (Util.isResEnvRefTypeQueue(getResourceEnvRefType())) {
             if (getLinkedQueue() != null) {
        		getLinkedQueue().checkItems(getResourceEnvRefType(), queueNames);
        		setLinkedTo(getLinkedQueue().getLinkedTo());
        	} 
        } else if (Util.isResEnvRefTypeJavaBeans(getResourceEnvRefType())) {
             // For a JavaBeans type an empty or null linked-to passes; a non-empty one must
             // exactly match a display name for the type, or an ExecuteException naming linked-to
             // is thrown.
             if (getLinkedTo() != null
                     && !getLinkedTo().equals("")) {
                 Vector names = Util.getJavaBeansDisplayName(getResourceEnvRefType());
                 int size = names.size();
                 boolean isExist = false;
                 for (int i=0; i<size; ++i) { 
                     if (((String)names.get(i)).equals(getLinkedTo())) {
                         isExist = true;
                          break;
                     }
                 }
                 // javabeansなjndiでの存在チェック
                 if (!isExist) {
                     throw new ExecuteException("KDJE37322-E", 
                                                   new Object[]{"linked-to", 
                                                                getLinkedTo()});
                 }
             }
        } 
    	      
    }
    
        
}
