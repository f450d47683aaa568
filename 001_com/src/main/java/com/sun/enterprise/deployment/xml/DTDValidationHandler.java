package com.sun.enterprise.deployment.xml;

import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This handler validates deployment descriptors. The deployment descriptor
 * is represented by an input source. Each deployment descriptor has a
 * public ID associated with it. A local DTD file is specified for each public ID.
 * The local DTD file is used to validate the deployment descriptor against.
 * This handler also acts as a pass-through handler. As the events are received,
 * they are relayed to a provided content handler to process. This pass through
 * functionality allows you to validate the deployment descriptor while processing it.
 *
 */
public class DTDValidationHandler extends DefaultHandler implements ContentHandler {

    private Locator mLocator;
    private ContentHandler mParent;

    private String pubId;

    /**
     * Public id to local DTD file name; the first matching row wins in resolveEntity.
     */
    private static String[][] mapping = {
        //-- Public DTD id                                               DTD File for 1.3
        { ApplicationNode.PUBLIC_DTD_ID                                , "application_1_3.dtd"}
        //
        //-- Public DTD id                                               DTD File for 1.2
        ,{ ApplicationNode.PUBLIC_DTD_ID_12                            , "application_1_2.dtd"}
        //
        //-- Public DTD id                                               DTD File for 2.0
        ,{ EjbBundleNode.PUBLIC_DTD_ID                                 , "ejb-jar_2_0.dtd"}
        //
        //-- Public DTD id                                               DTD File for 1.1
        ,{ EjbBundleNode.PUBLIC_DTD_ID_12                              , "ejb-jar_1_1.dtd"}
        //
        //-- Public DTD id                                               DTD File for 1.3
        ,{ ApplicationClientNode.PUBLIC_DTD_ID                         , "application-client_1_3.dtd"}
        //
        //-- Public DTD id                                               DTD File for 1.2
        ,{ ApplicationClientNode.PUBLIC_DTD_ID_12                      , "application-client_1_2.dtd"}
        //
        //-- Public DTD id                                               DTD File for Connector 1.0
        ,{ ConnectorNode.PUBLIC_DTD_ID                                 , "connector_1_0.dtd"}
        //
        //-- Public DTD id                                               DTD File for Extended Deployment 1.3
        ,{ RuntimeDescriptorNode.RI_PUBLIC_DTD_ID                      , "sun-j2ee-ri_1_3.dtd"}
        //
        //-- Public DTD id                                               DTD File for Web Application 2.3
        ,{ WebBundleNode.PUBLIC_DTD_ID                                 , "web-app_2_3.dtd"}
        //
        //-- Public DTD id                                               DTD File for Web Application 2.2
        ,{ WebBundleNode.PUBLIC_DTD_ID_12                              , "web-app_2_2.dtd"}
        //
        //-- Public DTD id                                               DTD File for Tag Library 1.2
        ,{ TagLibNode.PUBLIC_DTD_ID_12                                 , "web-jsptaglibrary_1_2.dtd"}
        //
        //-- Public DTD id                                               DTD File for Tag Library 1.1
        ,{ TagLibNode.PUBLIC_DTD_ID_11                                 , "web-jsptaglibrary_1_1.dtd"}
        //
        //-- Public DTD id                                               DTD File for runtime extension
        ,{ RuntimeDescriptorNode.PUBLIC_DTD_ID                         , "hitachi-j2ee-app_5_5.dtd"}
        //
        ,{ RuntimeDescriptorNode.PUBLIC_DTD_ID_60                      , "hitachi-j2ee-app_6_0.dtd"}
        //
        //-- Public DTD id                                               DTD File for runtime extension
        ,{"-//Hitachi Ltd.//DTD Prirelia Runtime Deployment Descriptor 6.5//EN"   , "hitachi-j2ee-app_6_5.dtd"}
    };
    /**
     * Forced to false when the system property ejbserver.deploy.xmlperser.validationDisabled is
     * "true", whatever the caller passes.
     */
    private boolean throwsException;

    /** 
     * DTD Validation Handler constructor
     *      
     * @param throwsException whether this handler should throw 
     *        an exception on validation errors
     * @param h the pass-through handler
     */
    public DTDValidationHandler(boolean throwsException, ContentHandler h) {
        // Boolean.getBoolean reads a system property, so it is checked once at construction time,
        // not per document.
        if(Boolean.getBoolean("ejbserver.deploy.xmlperser.validationDisabled")) {
            this.throwsException = false;
        } else {
            this.throwsException = throwsException;
        }

        // May be null, in which case every content event is dropped and only validation happens.
        mParent = h;
    }

    /** 
     * DTD Validation Handler constructor
     *      
     */
    public DTDValidationHandler() {
        if(Boolean.getBoolean("ejbserver.deploy.xmlperser.validationDisabled")) {
            this.throwsException = false;
        } else {
            // by default we throw an exception
            this.throwsException = true;
        }
        // No pass-through handler, so this instance only validates.
        mParent = null;
    }

    /**
     * Resolves an entity given its public id and system id. This method is 
     * used to provide a local DTD file as a validation source.
     *
     * @param publicId is the entity's public id
     * @param systemId is the entity's system id
     * @return an input source to the local DTD file
     */    
    public InputSource resolveEntity(String publicId, String systemId) 
        throws SAXException
    {
        try {
            // Linear scan of a small table; a public id that is null or not listed falls through
            // to the exception below.
            for (int i = 0; i < mapping.length; i++) {
                if (mapping[i][0].equals(publicId)) {
                    // Recorded only on a match, so getDTDPublicId stays null for documents with an
                    // unknown or missing public id.
                    this.pubId = publicId;
                    // The stream is passed to the parser, which reads the DTD from it.
                    return new InputSource(new FileInputStream(
                                               new File(getAbsoluteFilenameForDTD(mapping[i][1]))
                                               )
                                           );
                }
            }   
        } catch (IOException ioException) {
            // since we have no idea what file is being requested, 
            // there is no safe way of reporting this error other than 
            // throw a SAXException.
        }

        // Without a locator, no line or column can be attached, so a plain SAXException is used.
        if (null == mLocator) {
            throw new SAXException(
                                   MessageCreator.getMessage("xml.XMLValidationHandler.resolveEntity"));
        } else {
            // Reports where the unresolvable reference occurred in the document.
            throw new SAXParseException(
                                        MessageCreator.getMessage("xml.XMLValidationHandler.resolveEntity"),
                                        publicId, systemId, 
                                        mLocator.getLineNumber(),
                                        mLocator.getColumnNumber());
        }
    }

    /** 
     * When this callback method receives notification of a validation error,
     * it will throw an exception if the throwsException setting is set to true.
     *
     * @param se is a SAX parse exception
     * @exception SAXParseException is thrown if the throwsException is set to true
     */
    public void error(SAXParseException se) 
        throws SAXParseException 
    {    
        // With throwsException false, recoverable validation errors are ignored silently and
        // parsing continues.
        if (throwsException) {
            throw se;
        }
    }

    /**
     * This callback method will always throw an exception to indicate a fatal error.
     *
     * @param se is a SAX parse exception
     * @exception SAXParseException is thrown to indicate a fatal exception
     */
    public void fatalError(SAXParseException se) 
        throws SAXParseException 
    {
        // Thrown even when validation is disabled, since the parser cannot go on after a fatal
        // error.
        throw se;
    }

    /**
     * Gets the absolute name of a local DTD file for a given local file name.
     *
     * @param localDTDFilename is the name of the local DTD file
     */
    protected String getAbsoluteFilenameForDTD(String localDTDFilename) {
        // Uses "/" here, unlike DDInfo, which builds the directory with File.separator.
        String dirName =  FileUtil.getAbsolutePath("lib/dtds");
        File parserDirectory = new File(dirName + File.separator + localDTDFilename);
        return parserDirectory.getAbsolutePath();
    }

    /**
     * Receives notification of character data from the parser
     * and relays the event to the pass-through handler.
     * 
     * @param ch the characters from the XML document
     * @param start the start position in the array
     * @param length the number of characters to read from the array
     * @see org.xml.sax.ContentHandler#characters
     */ 
    public void characters(char[] ch, int start, int length)
        throws SAXException 
    {
        if (mParent != null) {
            mParent.characters(ch, start, length);  
        }
    }

    /**
     * Receives notification of the end of the document
     * and relays the event to the pass-through handler.
     *
     * @see org.xml.sax.ContentHandler#endDocument
     */
    public void endDocument()
        throws SAXException
    {
        if (mParent != null) {
            mParent.endDocument();
        }
    }

    /**
     * Receives notification of the end of an element from the parser
     * and relays the event to the pass-through handler.
     *
     * @param uri the namespace 'qname'
     * @param localName the local name
     * @param qName the element name
     * @see org.xml.sax.ContentHandler#endElement
     */
    public void endElement(String uri, String localName, String qName) 
        throws SAXException
    {
        if (mParent != null) {
            mParent.endElement(uri, localName, qName);
        }
    }

    /**     
     * End the scope of a prefix-URI mapping.
     * and relays the event to the pass-through handler.
     *
     * @see org.xml.sax.ContentHandler#endPrefixMapping
     */
    public void endPrefixMapping(java.lang.String prefix)
        throws org.xml.sax.SAXException
    {
        if (mParent != null) {
            mParent.endPrefixMapping(prefix);
        }
    }

    /**
     * Receives notification of ignorable whitespace in element content.
     * and relays the event to the pass-through handler.
     *
     * @param ch the characters from the XML document
     * @param start the start position in the array
     * @param length the number of characters to read from the array
     * @see org.xml.sax.ContentHandler#ignorableWhitespace
     */
    public void ignorableWhitespace (char[] ch, int start, int length)
        throws SAXException
    {
        if (mParent != null) {
            mParent.ignorableWhitespace(ch, start,length);
        }
    }


    /**     
     * Receive notification of a processing instruction.
     * and relays the event to the pass-through handler.     
     *
     * @see org.xml.sax.ContentHandler#processingInstruction
     */

    public void processingInstruction(java.lang.String target,
                                      java.lang.String data)
        throws org.xml.sax.SAXException
    {
        if (mParent != null) {
            mParent.processingInstruction(target, data);
        }
        
    }

    /**      
     * Receive an object for locating the origin of SAX document events.
     * and relays the event to the pass-through handler.          
     *
     * @see org.xml.sax.ContentHandler#setDocumentLocator
     *
     */
        
    public void setDocumentLocator(org.xml.sax.Locator locator)
    {
        // The locator is kept even without a parent so that resolveEntity can give line and column
        // numbers.
        if (mParent != null) {
            mParent.setDocumentLocator(locator);
        }
        this.mLocator = locator;
    }
    
    /**
     * Receive notification of a skipped entity.
     * and relays the event to the pass-through handler.          
     *
     * @param name the name of the skipped entity
     * @see org.xml.sax.ContentHandler#skippedEntity
     */
    public void skippedEntity(String name)
        throws org.xml.sax.SAXException
    {
        if (mParent!= null) {
            mParent.skippedEntity(name);
        }
        
    }

    /**
     * Receives notification of the start of the Document. 
     * and relays the event to the pass-through handler.      
     *
     * @see org.xml.sax.ContentHandler#startDocument
     */
    public void startDocument()
        throws org.xml.sax.SAXException
    {
        if (mParent != null) {
            mParent.startDocument();
        }
        
    }

    /**
     * Receives notification of the start of an element.
     * and relays the event to the pass-through handler.           
     *
     * @param uri the namespace 'qname'
     * @param localName the local name
     * @param qName the qualified name
     * @param attributes the attributes associated with the element
     * @see org.xml.sax.ContentHandler#startElement
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws org.xml.sax.SAXException
    {        
        if (mParent != null) {
            mParent.startElement(uri, localName, qName, attributes);
        }
    }

    /**     
     * Begin the scope of a prefix-URI Namespace mapping.
     * and relays the event to the pass-through handler.          
     *
     * @param prefix the namespace prefix being declared
     * @param uri the namespace URI the prefix is mapped to
     * @throws SAXException the containing application will abort the parse
     */
    public void startPrefixMapping(String prefix,String uri)
        throws org.xml.sax.SAXException
    {
        if (mParent != null) {
            mParent.startPrefixMapping(prefix, uri);
        }
    }

    /**
     * @return the resolved public id
     */
    public String getDTDPublicId() {
        // Null until resolveEntity has matched a public id from the mapping table.
        return this.pubId;
    }
}
