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

/** A SAX handler for schema validation that resolves known schemas and
 * DTDs to local copies and forwards content events to a parent handler.
 */
public class SchemaValidationHandler extends DefaultHandler implements ContentHandler {
    

    /**
     * Stays null until the parser calls setDocumentLocator; while null, resolveEntity reports
     * failures as a plain SAXException with no line or column.
     */
    private Locator mLocator;
    private ContentHandler mParent;

    // A mapping of all dtds and the local URI which should be 
    // used in place of the original file
    private static final String[][] dtdMapping = {
	{"XMLSchema.dtd", "XMLSchema.dtd"},{"datatypes.dtd", "datatypes.dtd"}
    };

    // A mapping of all schemas specified in the XML and the local URI
    // which should be used in place of the original XSD
    private static final String[][] schemaMapping = 
    {{"http://java.sun.com/xml/ns/j2ee/application_1_4.xsd",
      "application_1_4.xsd"},
     {"j2ee_1_4.xsd", "j2ee_1_4.xsd"},
     {"http://www.w3.org/2001/xml.xsd", "xml.xsd"}, 
     {"http://www.ibm.com/webservices/xsd/j2ee_web_services_client_1_1.xsd",
      "j2ee_web_services_client_1_1.xsd"}, 
     {"http://java.sun.com/xml/ns/j2ee/ejb-jar_2_1.xsd","ejb-jar_2_1.xsd"},
     {"http://java.sun.com/xml/ns/j2ee/web-app_2_4.xsd","web-app_2_4.xsd"},
     {"jsp_2_0.xsd", "jsp_2_0.xsd"},
     {"http://java.sun.com/xml/ns/j2ee/application-client_1_4.xsd", 
      "application-client_1_4.xsd"}, 
     {"http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd", 
      "connector_1_5.xsd"}
    };

    // Marks the schemas already resolved; a repeated request resolves to null
    private boolean usedSchema[] = new boolean[schemaMapping.length];

    /**
     * When false, error() ignores recoverable errors so that parsing continues; fatalError()
     * throws either way.
     */
    private boolean throwsException;

    /**
     * Setting the system property ejbserver.deploy.xmlperser.validationDisabled to "true"
     * overrides the caller's flag, so recoverable errors are never thrown.
     */
    public SchemaValidationHandler(boolean throwsException, 
				   ContentHandler parent) {
	// Boolean.getBoolean is true only when the property exists and equals "true", ignoring case;
	// an unset property keeps the caller's choice.
	if (Boolean.getBoolean("ejbserver.deploy.xmlperser.validationDisabled")){
	    this.throwsException = false;
	} else {
	    this.throwsException = throwsException;
	}
	mParent = parent;
    } 

    /**
     * With no parent, every content event is dropped, so this form only checks the document;
     * errors throw unless the property disables that.
     */
    public SchemaValidationHandler() {
	if (Boolean.getBoolean("ejbserver.deploy.xmlperser.validationDisabled")){
	    this.throwsException = false;
	} else {
	    this.throwsException = true;
	}
	mParent = null;
    } 

    /**
     * Resolves known schemas and DTDs to their local copies and reports
     * any other entity as an error.
     */
    public InputSource resolveEntity(String publicId, String systemId) 
        throws SAXException {
	// A known schema resolves to its local copy on the first request
	// and to null on later requests. A known DTD always resolves to
	// its local copy.
	String fileName = null;
	try
	    {
		// A null systemId leaves fileName null, so only the full-id comparison can match a schema
		// and the DTD lookup is skipped.
		if (systemId != null)
		    {
			// Take only the text after the last slash.
			int index = systemId.lastIndexOf('/');
			fileName = systemId.substring(index+1);
		    }

		// See if one of the URLs matches one in the schema list, 
		// but if we have already used it, return null. For all local
		// files, append on the absolute directory
		for (int i=0; i<schemaMapping.length; i++)
		    {
			// Both the full id and the trailing file name are compared, so an absolute URL and a
			// bare relative reference hit the same entry.
			if (((schemaMapping[i][0].equals(systemId)) || 
			     (schemaMapping[i][0].equals(fileName))) 
			    && (!usedSchema[i]))
			    {
				// The entry is marked before the file is opened, so if opening fails every later
				// request for that schema gets null.
				usedSchema[i] = true;
				InputSource returnVal = 
				    new InputSource(new FileInputStream(
						     new File(getAbsoluteFilenameForSchemas(schemaMapping[i][1])))); 
				return returnVal;
                
			    }
			else if (((schemaMapping[i][0].equals(systemId)) || 
				  (schemaMapping[i][0].equals(fileName))) && 
				 (usedSchema[i]) )
			    {
				// Returning null leaves the parser to resolve the systemId by its default means.
				return null;
			    }
		    }

		// See if the requested URI matches one in the dtdMapping
		if (fileName != null)
		    {
			// DTDs match only on the trailing file name and are never marked, so each request
			// opens a fresh stream.
			for (int i=0; i<dtdMapping.length; i++)
			    {
				if (fileName.equals(dtdMapping[i][0])) {
				    // The local DTD copy is looked up in the schemas directory, through the same
				    // helper the schemas use.
				    InputSource returnVal = new InputSource(new FileInputStream(new File(getAbsoluteFilenameForSchemas(dtdMapping[i][1]))));
				    return returnVal;
				}
			    }
		    }
	    }
	catch (IOException ioe)
	    {
		// fall through to the error below
	    }

	// Reached for any entity in neither list and for any IOException while opening a local copy.
	if (null == mLocator) {
	    throw new SAXException(MessageCreator.getMessage("xml.XMLValidationHandler.resolveEntity"));
	} else {
	    throw new SAXParseException(MessageCreator.getMessage("xml.XMLValidationHandler.resolveEntity"), 
					publicId, systemId, 
					mLocator.getLineNumber(), 
					mLocator.getColumnNumber());
	}
    }

    /**
     * Handle an error from the parser
     */
    public void error(SAXParseException sAXParseException) 
        throws SAXParseException {
	// Only throw when configured to, so that otherwise all errors
	// can be collected rather than just the first
	if (throwsException) {
	    // Throwing stops the parse at the first recoverable error; otherwise the error is
	    // discarded and parsing goes on.
	    throw sAXParseException;
	}
    }

    /**
     * Handle a fatal error from the parser
     */
    public void fatalError(SAXParseException sAXParseException) 
        throws SAXParseException {
	// On a fatal error, the parse must be halted
	throw sAXParseException;
    }

    /**
     * For a given DTD filename, we want to return a fully-qualified name to a 
     * local copy of the DTD.
     */
    protected String getAbsoluteFilenameForDTD(String filename) {
	// The path is relative to whatever FileUtil.getAbsolutePath takes as its base directory.
	String pathList = FileUtil.getAbsolutePath("lib/dtds");
	File returnFile = new File(pathList + File.separator + filename);
	return returnFile.getAbsolutePath();
    }

    /**
     * For a given schema filename, we want to return a fully-qualified name to a 
     * local copy of the schema.
     */
    protected String getAbsoluteFilenameForSchemas(String filename) {
	String pathList = FileUtil.getAbsolutePath("lib/schemas");
	File returnFile = new File(pathList + File.separator + filename);
	return returnFile.getAbsolutePath();
    }

    /**
     * This and the callbacks below pass each event to the parent and do nothing when there is no
     * parent.
     */
    public void characters(char[] ch, int start, int length) throws SAXException{
	if (mParent != null) {
	    mParent.characters(ch, start, length);
	}
    }

	public void endDocument() throws SAXException{
        if (mParent != null) {
            mParent.endDocument();
	}
	}

	public void endElement(String uri, String localName, 
			       String qName) throws SAXException{
        if (mParent != null) {
            mParent.endElement(uri, localName, qName);
	}
	}

	public void endPrefixMapping(String prefix) throws SAXException{
	    if (mParent != null) {
                mParent.endPrefixMapping(prefix);
	    }
}

	public void ignorableWhitespace(char[] ch, int start, 
					int length) throws SAXException{
        if (mParent != null) {
            mParent.ignorableWhitespace(ch, start, length);
	}
	}
	public void processingInstruction(String target, 
					  String data) throws SAXException{
        if (mParent != null) {
            mParent.processingInstruction(target, data);
	}
}

    /**
     * The parent receives the locator first; it is also kept here, even with no parent, so
     * resolveEntity can report a position.
     */
    public void setDocumentLocator(Locator locator) {
        if (mParent != null) {
            mParent.setDocumentLocator(locator);
	}
        mLocator = locator;
    }

    public void skippedEntity(String name) throws SAXException{
        if (mParent != null) {
            mParent.skippedEntity(name);
	}
    }

	public void startDocument() throws SAXException{
        if (mParent != null) {
            mParent.startDocument();
	}
	}

	public void startElement(String uri, String localName, 
				 String qName, Attributes atts) 
        throws SAXException{
        if (mParent != null) {
            mParent.startElement(uri, localName, qName, atts);
	}
}

	public void startPrefixMapping(String prefix, 
				       String uri) throws SAXException{
        if (mParent != null) {
            mParent.startPrefixMapping(prefix, uri);
	}
}
}
