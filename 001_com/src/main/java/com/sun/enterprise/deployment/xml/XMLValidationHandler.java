package com.sun.enterprise.deployment.xml;

import com.elbelio.software.ejb.xmlparser.sax.Attributes;
import com.elbelio.software.ejb.xmlparser.sax.ContentHandler;
import com.elbelio.software.ejb.xmlparser.sax.InputSource;
import com.elbelio.software.ejb.xmlparser.sax.helpers.DefaultHandler;
import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Content handler used for validation purpose<br>
 * Extra methods are used to resolve entities.
 * <p>
   This is a filter used to validate XML files against dtd, prior to
   its use in deploymen.
   A known public id is resolved to its local dtd; any other entity
   makes resolution fail with a parse exception.
 */
public class XMLValidationHandler extends DefaultHandler 
    implements ContentHandler {
    private Locator mLocator;
    private ContentHandler mParent;

    private boolean throwsException;
    
    /** Used to specify the mapping between publicId and their respective
        dtd. */
    static private String[][] mapping = new String[][] {
	{ ApplicationNode.PUBLIC_DTD_ID, "application_1_3.dtd"},
	{ ApplicationNode.PUBLIC_DTD_ID_12, "application_1_2.dtd"},
        { EjbBundleNode.PUBLIC_DTD_ID, "ejb-jar_2_0.dtd"},
        { EjbBundleNode.PUBLIC_DTD_ID_12, "ejb-jar_1_1.dtd"},
        { ApplicationClientNode.PUBLIC_DTD_ID, "application-client_1_3.dtd"},
        { ApplicationClientNode.PUBLIC_DTD_ID_12, "application-client_1_2.dtd"},
        { ConnectorNode.PUBLIC_DTD_ID, "connector_1_0.dtd"},
        { RuntimeDescriptorNode.RI_PUBLIC_DTD_ID, "sun-j2ee-ri_1_3.dtd"},
        { WebBundleNode.PUBLIC_DTD_ID, "web-app_2_3.dtd"},
        { WebBundleNode.PUBLIC_DTD_ID_12, "web-app_2_2.dtd"},
        { TagLibNode.PUBLIC_DTD_ID_12, "web-jsptaglibrary_1_2.dtd"},
        { TagLibNode.PUBLIC_DTD_ID_11, "web-jsptaglibrary_1_1.dtd"},
        { RuntimeDescriptorNode.PUBLIC_DTD_ID, "hitachi-j2ee-app_5_5.dtd"},
        { RuntimeDescriptorNode.PUBLIC_DTD_ID_60, "hitachi-j2ee-app_6_0.dtd"},
        { "-//Hitachi Ltd.//DTD Prirelia Runtime Deployment Descriptor 6.5//EN", "hitachi-j2ee-app_6_5.dtd"},
        { "-//Hitachi Ltd.//DTD Prirelia Runtime Deployment Descriptor 7.0//EN", "hitachi-j2ee-app_7_0.dtd"},
        { "-//Hitachi Ltd.//DTD Prirelia Runtime Deployment Descriptor 7.1//EN", "hitachi-j2ee-app_7_1.dtd"}
	};


    /**
     * When the system property is true, validation errors are ignored whatever b says. Fatal
     * errors are still thrown regardless.
     */
    public XMLValidationHandler(boolean b, ContentHandler parent)
    {
        // validation errors can be disabled by this system property
        if (Boolean.getBoolean("ejbserver.deploy.xmlperser.validationDisabled")) {
            throwsException = false;
        } else {
            throwsException = b;
        }

        mParent = parent;
    }

    /**
     * With no parent, the content callbacks forward nothing. Only entity resolution and error
     * reporting apply.
     */
    public XMLValidationHandler()
    {
        // validation errors can be disabled by this system property
        if (Boolean.getBoolean("ejbserver.deploy.xmlperser.validationDisabled")) {
            throwsException = false;
        } else {
            throwsException = true;
        }

        mParent = null;
    }

    /**
     * Only public ids listed in mapping resolve, and each one resolves to a local file under
     * lib/dtds. Any other entity, or a listed DTD whose file cannot be opened, ends in a
     * SAXParseException. The IOException is swallowed so that this same exception is what gets
     * reported.
     */
    public InputSource resolveEntity(String publicId, String systemId) 
        throws SAXException
    {
        try {
            for (int i=0;i<mapping.length; i++) {
                if (mapping[i][0].equals(publicId))
                    return new InputSource(new FileInputStream(new File(getAbsoluteFilenameForDTD(mapping[i][1]))));
            }
        } catch(java.io.IOException e) {
        }
        
        // mLocator is set only through setDocumentLocator. If the parser never supplied a locator,
        // this line fails with NullPointerException.
        throw new SAXParseException(MessageCreator.getMessage("xml.XMLValidationHandler.resolveEntity"), 
                                    publicId, systemId, mLocator.getLineNumber(), mLocator.getColumnNumber());
    }

    /**
       Report an error to the user.
       @param sx the sax parser exception
     */
    public void error(SAXParseException sx) throws SAXParseException 
    {
        // Recoverable validation errors are dropped when throwsException is false, and parsing
        // continues.
        if (throwsException) {
            throw sx; 
        }
    }

    /**
       Report a fatal Error to the user.
       We always escalate it by throwing an exception
     */
    public void fatalError(SAXParseException sx) throws SAXParseException 
    {
        // Fatal errors are always rethrown, because the parser cannot continue after one.
        throw sx;
    }
    
    
    protected String getAbsoluteFilenameForDTD(String dtdFile) { 
        // The DTD directory is resolved relative to the path FileUtil reports, not the working
        // directory.
        String dtdsPath = FileUtil.getAbsolutePath("lib/dtds"); //NOI18N
        String fileName =  dtdsPath + File.separator + dtdFile;
        return new File(fileName).getAbsolutePath();
    }
    

	public void characters(char[] ch, int start, int length)
    throws SAXException {
		if (mParent != null)
			mParent.characters(ch, start, length);
	}
	/**
	 * @see ContentHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
        if (mParent != null)
	    	mParent.endDocument();
	}
    
	/**
	 * @see ContentHandler#endElement(String, String, String)
	 */
	public void endElement(String arg0, String arg1, String arg2)
    throws SAXException {
		if (mParent != null)
			mParent.endElement(arg0, arg1, arg2);
	}
    
	/**
	 * @see ContentHandler#endPrefixMapping(String)
	 */
	public void endPrefixMapping(String prefix) throws SAXException {
		if (mParent != null)
			mParent.endPrefixMapping(prefix);
	}
    
	/**
	 * @see ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] ch, int start, int length)
    throws SAXException {
		if (mParent != null)
			mParent.ignorableWhitespace(ch, start, length);
	}
    
	/**
	 * @see ContentHandler#processingInstruction(String, String)
	 */
	public void processingInstruction(String target, String data)
    throws SAXException {
		if (mParent != null)
			mParent.processingInstruction(target, data);
	}
    
	/**
	 * @see ContentHandler#setDocumentLocator(Locator)
	 */
	public void setDocumentLocator(Locator locator) {
		// The locator is kept locally as well as forwarded, so that resolveEntity can report a
		// position.
		if (mParent != null)
			mParent.setDocumentLocator(locator);

        mLocator = locator;
	}
    
	/**
	 * @see ContentHandler#skippedEntity(String)
	 */
	public void skippedEntity(String arg0) throws SAXException {
		if (mParent != null)
			mParent.skippedEntity(arg0);
	}
    
	/**
	 * @see ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
		if (mParent != null)
			mParent.startDocument();
	}
    
	/**
	 * @see ContentHandler#startElement(String, String, String, Attributes)
	 */
	public void startElement(String arg0, String arg1, String arg2,
	                         Attributes arg3) throws SAXException {
		if (mParent != null)
			mParent.startElement(arg0, arg1, arg2, arg3);
	}
    
	/**
	 * @see ContentHandler#startPrefixMapping(String, String)
	 */
	public void startPrefixMapping(String prefix, String uri)
    throws SAXException {
		if (mParent != null)
			mParent.startPrefixMapping(prefix, uri);
	}
}
