/*
 * Writes a TagLibDescriptor out as the children of a taglib element. setDescriptor appends the
 * shared descriptor attributes in TAGLIB_STYLE, then tlibversion, jspversion, shortname, uri and
 * info, then one tag element per TagDescriptor with its attribute elements nested inside.
 * getDocument builds a fresh document declaring the tag library 1.1 DOCTYPE, attaches a new node
 * as its root and fills it.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.ElementNode;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;
import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.deployment.TagAttributeDescriptor;
import com.sun.enterprise.deployment.TagDescriptor;
import com.sun.enterprise.deployment.TagLibDescriptor;

import java.util.Enumeration;

 /**
 *
 * Reads out contents of a TagLibDescriptor to an ElementNode
 *
 */
public class TagLibNode extends ElementNode {
    
    /**
     * Public and system identifiers for the 1.1 and 1.2 tag library DTDs; getDocument uses only
     * the 1.1 pair.
     */
    public static String PUBLIC_DTD_ID_12 =
        "-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.2//EN";
    public static String PUBLIC_DTD_ID_11 =
        "-//Sun Microsystems, Inc.//DTD JSP Tag Library 1.1//EN";
    public static String SYSTEM_ID_11 =
        "http://java.sun.com/dtd/web-jsptaglibrary_1_1.dtd";	
    public static String SYSTEM_ID_12 =
        "http://java.sun.com/dtd/web-jsptaglibrary_1_2.dtd";	
    

    public TagLibNode() {
        super.setTag("taglib");
    }

    public void setDescriptor(TagLibDescriptor tlDescriptor) {
        if (getOwnerDocument() == null) {
            throw new IllegalStateException(MessageCreator.getMessage("xml.TagLibNode.setDescriptor"));
        }
        XMLUtils utils = new XMLUtils (getOwnerDocument());
        
        DescriptorNodeUtils.appendDescriptorAttributes
            (utils, tlDescriptor, this, DescriptorNodeUtils.TAGLIB_STYLE);
        
        String tlibvers = tlDescriptor.getTagLibVersion();
        // Optional values are compared against the empty string and omitted when empty; shortname
        // is the only one of these always written, even when empty.
        if (!tlibvers.equals("")) {
            this.appendChild(utils.getTextNode("tlibversion", tlibvers));
        }

        String jspvers = tlDescriptor.getJspVersion();
        if (!jspvers.equals("")) {
            this.appendChild(utils.getTextNode("jspversion", jspvers));
        }

        String shortname = tlDescriptor.getName();
        this.appendChild(utils.getTextNode("shortname", shortname));

        String uri = tlDescriptor.getUri();
        if (!uri.equals("")) {
            this.appendChild(utils.getTextNode("uri", uri));
        }

        String tliinfo = tlDescriptor.getInfo();
        if (!tliinfo.equals("")) {
            this.appendChild(utils.getTextNode("info", tliinfo));
        }

        Enumeration tags = tlDescriptor.getTagList().elements();
        while (tags.hasMoreElements()) {
            TagDescriptor tagDescriptor = (TagDescriptor)tags.nextElement();
            // Children of each tag follow a fixed order: name, tagclass, then teiclass,
            // bodycontent and info when not empty, then one attribute element per
            // TagAttributeDescriptor.
            ElementNode tagNode = utils.getNode("tag");
            this.appendChild(tagNode);

            tagNode.appendChild(utils.getTextNode("name", 
                tagDescriptor.getName()));
            tagNode.appendChild(utils.getTextNode("tagclass", 
                tagDescriptor.getTagClass()));
            String childInfo;
            // The assignment inside each test fetches the optional value once into childInfo, and
            // that same value is written only when it is not empty.
            if (!(childInfo = tagDescriptor.getTagExtraInfoClass()).equals("")) {
                tagNode.appendChild(utils.getTextNode("teiclass", childInfo));
            }
            if (!(childInfo = tagDescriptor.getBodyContent()).equals("")) {
                tagNode.appendChild(utils.getTextNode("bodycontent",childInfo));
            }
            if (!(childInfo = tagDescriptor.getInfo()).equals("")) {
                tagNode.appendChild(utils.getTextNode("info", childInfo));
            }
            Enumeration attList = tagDescriptor.getTagAttributeList().elements();
            while (attList.hasMoreElements()) {
                TagAttributeDescriptor attDescriptor = (TagAttributeDescriptor)attList.nextElement();
                ElementNode attNode = utils.getNode("attribute");
                tagNode.appendChild(attNode);

                attNode.appendChild(utils.getTextNode("name", 
                    attDescriptor.getName()));
                if (attDescriptor.getIsRequired()) {
                    // required and rtexprvalue are written with the value "true", and only when
                    // the flag is true.
                    attNode.appendChild(utils.getTextNode("required", "true"));
                }
                if (attDescriptor.getAllowsScriptletExpressions()) {
                    attNode.appendChild(utils.getTextNode("rtexprvalue", "true"));
                }
            }
        }
    }
                
    public static XmlDocument getDocument(TagLibDescriptor desc) {
        XmlDocument doc = new XmlDocument();
        doc.setDoctype(PUBLIC_DTD_ID_11,SYSTEM_ID_11, null);
        TagLibNode tagNode = new TagLibNode();
        doc.appendChild(tagNode);
        // Called only after the node is attached to doc, because setDescriptor throws
        // IllegalStateException for a node that has no owner document.
        tagNode.setDescriptor(desc);
        return doc;
    }
}
