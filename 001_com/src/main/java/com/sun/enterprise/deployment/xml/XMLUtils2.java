/*
 * Reads values out of DOM trees of deployment descriptors. It also parses a descriptor from a
 * file, a zip entry or a byte array into a DocumentHolder, which pairs the Document with a version
 * label. Each getDocumentHolder overload opens two streams over the same bytes and passes them to
 * getDocumentHolderInternal. That method picks a parse path from noEC and builds the Document
 * through the shared static provider. It resolves the label either from a DTD public id, via
 * mapPubIdVersion, or from the version attribute of the descriptor element, via the per-type
 * tables. The lookup helpers scan only direct children, except getValueOf, which falls back to
 * TreeWalker2 when the given node is not itself the matching element.
 */
package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.tree.TreeWalker2;
import com.sun.enterprise.deployment.MessageCreator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XMLUtils2<br>
 * <br>
 * Helper class for retreiving info from a XML Document.
 */
public class XMLUtils2 {
    private static final boolean debug = false;
    
    private Document document;
    
    /**
     * Shared by every parse in getDocumentHolderInternal; replacing it through
     * setDocumentBuilderProvider changes how all later calls build their Documents.
     */
    private static DocumentBuilderProvider provider = new NewBuilderProvider();
    
    // this is DTD-dependency
    private static String[][] mapPubIdVersion = {
            { ApplicationNode.PUBLIC_DTD_ID, "Application 1.3"},
            { ApplicationNode.PUBLIC_DTD_ID_12, "Application 1.2" },
            { ApplicationClientNode.PUBLIC_DTD_ID, "ApplicationClient 1.3" },
            { ApplicationClientNode.PUBLIC_DTD_ID_12, "ApplicationClient 1.2"},
            { EjbBundleNode.PUBLIC_DTD_ID, "EJB 2.x" }, 
            { EjbBundleNode.PUBLIC_DTD_ID_12, "EJB 1.x" }, 
            { WebBundleNode.PUBLIC_DTD_ID, "WEB 2.3"},
            { WebBundleNode.PUBLIC_DTD_ID_12, "WEB 2.2"},
            { ConnectorNode.PUBLIC_DTD_ID, "Connector 1.0"}
    };
    
    /**
     * Each row pairs a value of the descriptor element's version attribute with its label.
     * getDDVersion(Document, String) compares with equals, so the match is exact: "1.4" matches
     * but " 1.4" does not.
     */
    private static final String[][] mapApplicationVersion = {
        {"1.4", "Application 1.4"}
    };
    
    private static final String[][] mapAppClientVersion = {
        {"1.4", "ApplicationClient 1.4"}
    };
    
    /**
     * Two rows: version="2.1" yields "EJB 2.1" and "3.0" yields "EJB 3.0"; any other value, such
     * as "2.0", finds no row.
     */
    private static final String[][] mapEjbVersion = {
        {"2.1", "EJB 2.1"},
        {"3.0", "EJB 3.0"}
    };
    
    private static final String[][] mapWebVersion = {
        {"2.4", "WEB 2.4"}
    };
    
    private static final String[][] mapRaVersion = {
        {"1.5", "Connector 1.5"}
    };
    
    /**
     * Attribute name read from the descriptor element when no DTD public id decides the version.
     */
    private static final String VERSION = "version"; //NOI18N
    
    /**
     * Keys accepted as descType by getDDVersion(Document, String); any other string makes it
     * return null.
     */
    static public final String APP_TYPE = "application"; //NOI18N
    static public final String APP_CL_TYPE = "appclient"; //NOI18N
    static public final String EJB_TYPE = "ejb"; //NOI18N
    static public final String WEB_TYPE = "web"; //NOI18N
    static public final String RA_TYPE = "ra"; //NOI18N
    
    public XMLUtils2(Document doc){
        // A null Document is rejected at once with an IllegalArgumentException instead of being
        // stored.
        if(doc == null) throw new IllegalArgumentException(
            MessageCreator.getMessage("xml.XMLUtils.constructor"));
        this.document = doc;
    }    
    
    /**
     * Returns the value of attrib_name on the element named node_tag, or null when that element
     * lacks the attribute; throws IllegalStateException when no such element is found.
     */
    public static String getValueOf(Node node, String node_tag, String attrib_name) {
        Node found_node = null;
        
        // Only an element whose own tag matches is used directly; a Document node never passes
        // this test, so calls from getDDVersion always go through the walker.
        if( (node.getNodeType() == Node.ELEMENT_NODE) 
        && ((Element)node).getTagName().equals(node_tag) ) {
            found_node = node;
        } else { // node is likely to be the root
            TreeWalker2 tw = new TreeWalker2(node);
            // Unlike the other lookups here, the search is delegated to TreeWalker2.getNextElement
            // instead of scanning only the direct children.
            found_node = tw.getNextElement(node_tag);
        }
        
        if(found_node == null)
            throw new IllegalStateException(MessageCreator.getMessage("xml.XMLUtils.getValueOf", 
                                            new String[]{node.toString(), node_tag}));
            
        Attr attr = (Attr)found_node.getAttributes().getNamedItem(attrib_name);
        if(attr != null)
            return attr.getNodeValue();
        else
            return null;
    }
    
    /**
     * Gets the value of an element.
     */
    private static String getTextFor_Lib(Node docorroot, String nodename) {
        Node found_node = null;
        // When the node is itself the named element, its own text is returned. Otherwise only its
        // direct children are checked, so a deeper match is not found and leads to the
        // IllegalStateException below.
        if (docorroot.getNodeType() == Node.ELEMENT_NODE && docorroot.getNodeName().equals(nodename)) {
            // need to deal with the case where the docorroot represents the root of the document
            found_node = docorroot;
            return getTextOfElement(found_node);
        } else {
            found_node = getFirstNodeUnder(docorroot, nodename);
        }
        
        if (found_node == null)    
            throw new IllegalStateException(MessageCreator.getMessage("xml.XMLUtils.getTextFor_Lib",
                                            new String[] {docorroot.toString(), nodename}));
        
        // The result is never null, because getTextOfElement yields "" when the element has no
        // text child.
        return getTextOfElement(found_node);
    }

    /**
     * Get the text value for the element. Text values is where your text content goes.  It is
     * contrasted with text within a specifc attribute of the element.
     *
     * @param node node representing the element
     * @return value of the first text child, which may not be trimmed, or "" if there is none
     */
     private static String getTextOfElement(Node node) {
         NodeList nl = node.getChildNodes();
         Node found_node = null;
    
         // Only the first TEXT_NODE child counts: for <a> x <!--c--> y</a> the result is " x ".
         // Content held only in a CDATA section gives "", since that child has a different node
         // type.
         for (int i = 0; i < nl.getLength(); i++) {
             found_node = nl.item(i);
             if (found_node.getNodeType() == Node.TEXT_NODE)
                return found_node.getNodeValue();
         }
    
         // no text child: "" is the default value
         return "";
     }
    
    /**
     * retrieves the text value of a child element.
     *
     * @param node node representing the parent of the child
     * @param childElemName name of the child element
     * @return trimmed string value of the child
     */
     public static String getTextFor(Node node, String childElemName) {
         // Fails with IllegalStateException when the child is missing; a child with no text gives
         // "".
         final String value = getTextFor_Lib(node, childElemName);
         return (value == null) ? null : value.trim(); 
     }
    
     /**
     * @return the first node that matches the name (type)
     */
     public static Node getFirstNodeUnder(Node parent, String nodeType) {
         Node found_node = null;
         NodeList nl = parent.getChildNodes();
         // Scans only the direct children in document order and returns the first element whose
         // name matches. Text, comments and other non-element children are skipped, and no match
         // gives null.
         for (int i = 0; i < nl.getLength(); i++) {
             found_node = nl.item(i);
             if (found_node.getNodeType() == Node.ELEMENT_NODE &&
                 found_node.getNodeName().equals(nodeType))
                 return found_node;
         }
    
         return null;
     }

    /**
     * Returns true if the parent node has a child of the specified type.
     * Only looks at the immediate children.
     */
    public static boolean hasImmediateElementChildFor(Node parent, String nodeType) {
        // For an element, getTagName equals getNodeName, so this gives the same answer as
        // hasNodesUnder.
        NodeList nl = parent.getChildNodes();
        if (nl==null) {
            return false;
        }
        for(int i=0; i<nl.getLength(); i++) {
	    Node n = nl.item(i);
	    if (n.getNodeType() == Node.ELEMENT_NODE &&
	        ((Element)n).getTagName().equals(nodeType) )
	        return true;
        }
        return false;
    }


    public static boolean hasNodesUnder(Node parent, String nodeType) {
        return getFirstNodeUnder(parent, nodeType) != null;
    }
    
    public static Enumeration getNodesUnder(Node parent, String nodeType) {
        Vector vec = getVectorOfNodesUnder(parent, nodeType);
        return vec.elements();
    }
    
    /**
     * Results are grouped by the order of nodeTypes, not by document order: for types {"b","a"}
     * and children a1, b1, a2 the enumeration yields b1, a1, a2. A type listed twice contributes
     * its nodes twice.
     */
    public static Enumeration getNodesUnder(Node parent, String[] nodeTypes) {
        Vector v = new Vector();
        for (int i=0; i<nodeTypes.length;i++) {
            v.addAll(getVectorOfNodesUnder(parent, nodeTypes[i]));
        }
        return v.elements();
    }
    
    /**
     * Returns a new, possibly empty Vector of the direct element children named nodeType, in
     * document order.
     */
    public static Vector getVectorOfNodesUnder(Node parent, String nodeType) {
        Vector vec = new Vector();
        Node found_node = null;
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            found_node = nl.item(i);
            if (found_node.getNodeType() == Node.ELEMENT_NODE &&
                found_node.getNodeName().equals(nodeType)) {
                vec.addElement(found_node);
            }
        }
        return vec;
    }
    
    public static DocumentHolder getDocumentHolder(File file, String descType, boolean noEC)
        throws SAXParseException, IOException, ParseException {
        InputStream is1 = null;
        InputStream is2 = null;
        try {
            // Two streams over the same file are opened because getDocumentHolderInternal may
            // consume one in a SAX pre-parse before it builds the DOM from the other.
            is1 = new FileInputStream(file);
            is2 = new FileInputStream(file);
            return getDocumentHolderInternal(is1, is2, descType, noEC);
        } catch(IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if(is1 != null) {
                    is1.close();
                }
                if(is2 != null) {
                    is2.close();
                }
            } catch (IOException ioe) {
                throw ioe;
            }
        }
    }
    
    public static DocumentHolder getDocumentHolder(ZipFile zip, ZipEntry entry, String descType, boolean noEC)
        throws SAXParseException, IOException, ParseException {
        InputStream is1 = null;
        InputStream is2 = null;
        try {
            // Each getInputStream call gives a separate stream over the entry, needed for the same
            // two-pass reason as in the File overload.
            is1 = zip.getInputStream(entry);
            is2 = zip.getInputStream(entry);
            return getDocumentHolderInternal(is1, is2, descType, noEC);
        } finally {
            try {
                if(is1 != null) {
                    is1.close();
                }
                if(is2 != null) {
                    is2.close();
                }
            } catch (IOException ioe) {
                throw ioe;
            }
        }
    }
    
    public static DocumentHolder getDocumentHolder(byte[] bytes, String descType, boolean noEC)
        throws SAXParseException, IOException, ParseException {
        InputStream is1 = null;
        InputStream is2 = null;
        try {
            // Both streams start at the beginning of the same array, so each sees the whole
            // descriptor.
            is1 = new ByteArrayInputStream(bytes);
            is2 = new ByteArrayInputStream(bytes);
            return getDocumentHolderInternal(is1, is2, descType, noEC);
        } finally {
            try {
                if(is1 != null) {
                    is1.close();
                }
                if(is2 != null) {
                    is2.close();
                }
            } catch (IOException ioe) {
                throw ioe;
            }
        }
    }
    
    /**
     * Replaces the static provider for every later parse by any caller of this class; Documents
     * already built are not affected.
     */
    public static void setDocumentBuilderProvider(DocumentBuilderProvider provider) {
        XMLUtils2.provider = provider;
    }
    
    private static DocumentHolder getDocumentHolderInternal(InputStream is1, InputStream is2, String descType, boolean noEC)
        throws SAXParseException, IOException, ParseException {
        try { 
            DocumentHolder holder = null;
            // With noEC false, the DOM is built in one pass and the DTD public id comes from the
            // handler that saw that parse; is1 is never read.
            if(!noEC) {
                DTDValidationHandler handler = new DTDValidationHandler();
                Document doc = provider.get(handler).parse(is2);
                String dtd = handler.getDTDPublicId();
                // A DTD public id wins; only without one is the version attribute read, using the
                // element named for descType.
                if(dtd != null) {
                    holder = createDocumentHolder(doc, getDDVersion(dtd));
                } else {
                    holder = createDocumentHolder(doc, getDDVersion(doc, descType));
                }
            } else {
                // With noEC true, a SAX pre-parse of is1 looks for a DDForm first. If one is
                // found, the parser chosen by its TYPE and VERSION builds the DOM from is2, and
                // the label comes from DDInfo.DESCRIPTOR_VERSION indexed the same way.
                DDFormHandler handler = preParse(is1);
                DDForm dd = handler.getDDForm();
                if(dd != null) {
                    Document doc = provider.get(dd.TYPE, dd.VERSION).parse(is2);
                    holder = createDocumentHolder(doc, DDInfo.DESCRIPTOR_VERSION[dd.TYPE][dd.VERSION]);
                } else {
                    // Without a DDForm, the public id seen in the pre-parse decides the path:
                    // provider.get(0) with a label from the public id, or provider.get(1) with a
                    // label from the version attribute.
                    String dtd = handler.getPublicId();
                    if(dtd != null) {
                        holder = createDocumentHolder(provider.get(0).parse(is2), getDDVersion(dtd));
                    } else {
                        Document doc = provider.get(1).parse(is2);
                        holder = createDocumentHolder(doc, getDDVersion(doc, descType));
                    }
                }
            }
            // The holder's version can be null when neither the public id nor the version
            // attribute matches a table row.
            return holder;
        } catch(SAXParseException e) {
            throw e;
        } catch(Throwable t) {
            ParseException pe = new ParseException(t.getMessage());
            pe.initCause(t);
            throw pe;
        }
    }
    
    /**
     * Compares publicId exactly against the first column of mapPubIdVersion; an unknown or null id
     * returns null.
     */
    public static String getDDVersion(String publicId) {
        for(int i = 0; i < mapPubIdVersion.length; i++) {
            if(mapPubIdVersion[i][0].equals(publicId))
                return mapPubIdVersion[i][1];
        }
        return null;
    }

    /**
     * Reads the version attribute of the element named for descType and maps it through that
     * type's table; for example, "web" with version="2.4" gives "WEB 2.4". An unknown descType, a
     * missing attribute or an unlisted value gives null. A missing element makes getValueOf throw
     * IllegalStateException, and a null descType fails on equals.
     */
    public static String getDDVersion(Document doc, String descType) {
        String version = null;
        if(descType.equals(APP_TYPE)) {
            version = getValueOf(doc, "application", VERSION); //NOI18N
            for(int i = 0; i < mapApplicationVersion.length; i++) {
                if(mapApplicationVersion[i][0].equals(version))
                    return mapApplicationVersion[i][1];
            }
        } else if(descType.equals(EJB_TYPE)) {
            version = getValueOf(doc, "ejb-jar", VERSION); //NOI18N
            for(int i = 0; i < mapEjbVersion.length; i++) {
                if(mapEjbVersion[i][0].equals(version))
                    return mapEjbVersion[i][1];
            }
        } else if(descType.equals(WEB_TYPE)) {
            version = getValueOf(doc, "web-app", VERSION); //NOI18N
            for(int i = 0; i < mapWebVersion.length; i++) {
                if(mapWebVersion[i][0].equals(version))
                    return mapWebVersion[i][1];
            }
        } else if(descType.equals(APP_CL_TYPE)) {
            version = getValueOf(doc, "application-client", VERSION); //NOI18N
            for(int i = 0; i < mapAppClientVersion.length; i++) {
                if(mapAppClientVersion[i][0].equals(version))
                    return mapAppClientVersion[i][1];
            }
        } else if(descType.equals(RA_TYPE)) {
            version = getValueOf(doc, "connector", VERSION); //NOI18N
            for(int i = 0; i < mapRaVersion.length; i++) {
                if(mapRaVersion[i][0].equals(version))
                    return mapRaVersion[i][1];
            }
        }
        
        return null;
    }

    private static final DDFormHandler preParse(InputStream is) 
        throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness is on, so the handler receives namespace URIs and local names for
        // each element.
        factory.setNamespaceAware(true);
        
        SAXParser parser = factory.newSAXParser();
        DDFormHandler handler = new DDFormHandler();
        // Parsing consumes the stream, which is why the caller keeps a second stream for the DOM
        // pass.
        parser.parse(is, handler);
        return handler;
    }

    /**
     * Pairs the parsed Document with its version label, which may be null.
     */
    private static final DocumentHolder createDocumentHolder(Document doc, String version) {
        DocumentHolder holder = new DocumentHolder();
        holder.setDocument(doc);
        holder.setVersion(version);
        return holder;
    }
}
