/*
 * Root element of the configuration, holding ten settings as strings. Each setting is cached in a
 * field and also stored as a text child element. Once parsing has built all the children,
 * doneParse fills the fields from them. Each setter updates the child element through replaceText
 * and then updates the field. Getters read only the fields, so edits made to the tree by other
 * means are not reflected. The tags array fixes the order in which missing children are inserted.
 */
package com.elbelio.software.ejb.cli.xml.WebConfig.elements;

import com.elbelio.software.ejb.cli.xml.WebConfig.DTDTags;
import com.elbelio.software.ejb.cli.xml.WebConfig.EJBElementNode;
import com.elbelio.software.ejb.xmlparser.dom.Node;
import com.elbelio.software.ejb.xmlparser.dom.NodeList;
import com.elbelio.software.ejb.xmlparser.tree.ParseContext;
import com.elbelio.software.ejb.xmlparser.tree.XmlDocument;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Element for the hitachi-webconpool-configuration tag
 */

public class HitachiWebConfig extends EJBElementNode
{


    /**
     * Each field is null until doneParse or its setter assigns it. After parsing, null means the
     * child element was absent, and "" means it was present but had no text.
     */
    private String databaseid = null;
    private String classname = null;
    private String url = null;
    private String usercount = null;
    private String userid = null;
    private String password = null;
    private String minimumsize = null;
    private String maximumsize = null;
    private String retryinterval = null;
    private String retrycount = null;
    private XmlDocument xmlDoc = null;
    /**
     * Sets the child order used by replaceText for a child that does not yet exist. The new child
     * is inserted before the first existing child whose tag comes later in this list, or appended
     * if there is none. For example, if only UserID and RetryCount exist, setting MinimumSize
     * (index 6) checks indexes 7, 8 and 9 and inserts the new child before RetryCount. Every
     * setter's tag must be listed here, or inserting throws a NOT_FOUND_ERR DOMException.
     */
    private static String[] tags = {
            DTDTags.DATABASE_ID,
            DTDTags.CLASS_NAME,
            DTDTags.URL,
            DTDTags.USER_COUNT,
            DTDTags.USER_ID,
            DTDTags.PASSWORD,
            DTDTags.MINIMUMSIZE,
            DTDTags.MAXIMUMSIZE,
            DTDTags.RETRY_INTERVAL,
            DTDTags.RETRY_COUNT
    };

    public HitachiWebConfig()
    {
    }

    public static HitachiWebConfig createNode( XmlDocument doc ) throws DOMException
    {
      // The cast holds only when the document's element factory maps this tag to this class, as
      // EJBElementFactory does.
      return (HitachiWebConfig)doc.createElementEx( DTDTags.HITACHI_WEBCONPOOL_CONFIGURATION );
    }

    /**
     * EJBElementFactory calls this after the closing tag, when every child is present, and passes
     * null as the context.
     */
    public void doneParse( ParseContext c ) throws SAXException
    {
        NodeList subNodes = this.getChildNodes();
        // Children with unlisted names, including text nodes between elements, match no branch and
        // are skipped. If a tag appears twice, the later one overwrites the earlier value.
        for (int i = 0; i < subNodes.getLength(); i++) {
            Node node = subNodes.item(i);
            String subtag = node.getNodeName();
            if (subtag.equals(DTDTags.DATABASE_ID)) {
                // getValueString returns the first non-blank text child, trimmed. A child holding
                // "  5  " gives "5". It returns "" if there is no such text and null if reading
                // fails.
                databaseid = getValueString(node.getChildNodes());
            }
            else if (subtag.equals(DTDTags.CLASS_NAME)) {
                classname = getValueString(node.getChildNodes());
            }
            else if (subtag.equals(DTDTags.URL)) {
                url = getValueString(node.getChildNodes());
            }
            else if (subtag.equals(DTDTags.USER_COUNT)) {
                usercount = getValueString(node.getChildNodes());
            }
            else if (subtag.equals(DTDTags.USER_ID)) {
                userid = getValueString(node.getChildNodes());
            }
            else if (subtag.equals(DTDTags.PASSWORD)) {
                password = getValueString(node.getChildNodes());
            }
            else if (subtag.equals(DTDTags.MINIMUMSIZE)) {
                minimumsize = getValueString(node.getChildNodes());
            }
            else if (subtag.equals(DTDTags.MAXIMUMSIZE)) {
                maximumsize = getValueString(node.getChildNodes());
            }
            else if (subtag.equals(DTDTags.RETRY_INTERVAL)) {
                retryinterval = getValueString(node.getChildNodes());
            }
            else if (subtag.equals(DTDTags.RETRY_COUNT)) {
                retrycount = getValueString(node.getChildNodes());
            }
        }
    }

    /**
     * Returns the cached field, not the current tree text.
     */
    public String getDatabaseID()
    {
        return this.databaseid;
    }

    public void setDatabaseID( String databaseid) throws DOMException
    {
      // replaceText runs first, so if it throws, the cached field keeps its old value. A null
      // argument removes the child element and then caches null.
      replaceText( DTDTags.DATABASE_ID, databaseid, tags );
      this.databaseid = databaseid;
    }

    public String getClassName()
    {
        return this.classname;
    }

    public void setClassName( String classname) throws DOMException
    {
      replaceText( DTDTags.CLASS_NAME, classname, tags );
      this.classname = classname;
    }

    public String getURL()
    {
        return this.url;
    }

    public void setURL( String url) throws DOMException
    {
      replaceText( DTDTags.URL, url, tags );
      this.url = url;
    }

    public String getUserCount()
    {
        return this.usercount;
    }

    public void setUserCount( String usercount) throws DOMException
    {
      replaceText( DTDTags.USER_COUNT, usercount, tags );
      this.usercount = usercount;
    }

    public String getUserID()
    {
        return this.userid;
    }

    public void setUserID( String userid) throws DOMException
    {
      replaceText( DTDTags.USER_ID, userid, tags );
      this.userid = userid;
    }

    public String getPassword()
    {
        return this.password;
    }

    public void setPassword( String password) throws DOMException
    {
      replaceText( DTDTags.PASSWORD, password, tags );
      this.password = password;
    }

    public String getMinimumSize()
    {
        return this.minimumsize;
    }

    public void setMinimumSize( String minimumsize) throws DOMException
    {
      replaceText( DTDTags.MINIMUMSIZE, minimumsize, tags );
      this.minimumsize = minimumsize;
    }

    public String getMaximumSize()
    {
        return this.maximumsize;
    }

    public void setMaximumSize( String maximumsize) throws DOMException
    {
      replaceText( DTDTags.MAXIMUMSIZE, maximumsize, tags );
      this.maximumsize = maximumsize;
    }

    public String getRetryInterval()
    {
        return this.retryinterval;
    }

    public void setRetryInterval( String retryinterval) throws DOMException
    {
      replaceText( DTDTags.RETRY_INTERVAL, retryinterval, tags );
      this.retryinterval = retryinterval;
    }

    public String getRetryCount()
    {
        return this.retrycount;
    }

    public void setRetryCount( String retrycount) throws DOMException
    {
      replaceText( DTDTags.RETRY_COUNT, retrycount, tags );
      this.retrycount = retrycount;
    }


   

    /**
     * WebConfiguration.build sets this after parsing. Within this class, only getXmlDoc reads it.
     */
    public void setXmlDoc(XmlDocument doc) {
        this.xmlDoc = doc;
    }

    public XmlDocument getXmlDoc() {
        return this.xmlDoc;
    }
}
