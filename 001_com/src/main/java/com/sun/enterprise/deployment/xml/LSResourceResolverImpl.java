package com.sun.enterprise.deployment.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

/**
 * LSResourceResolverImpl is a class that implements LSResourceResolver. 
 * It is used for resolving external resources such as Schema.
 *
 */
public final class LSResourceResolverImpl implements LSResourceResolver {
    
    // Character and String
    private static final char CHARACTER_RIGHT_BEFORE_SCHEMA_FILE_NAME = '/';
    private static final String DOM_IMPL_LS = "LS";

    // The DOM implementation impl. class
    private final DOMImplementationLS domImplLS;
    
    // Cache of LSInputs instances
    private final Map<String, LSInput> schemaMap = new Hashtable<String, LSInput>();

    /**
     * The "LS" lookup asks for a DOM implementation with Load and Save support, which is needed to
     * create LSInput. If none is registered, domImplLS is null and resolveResource fails when it
     * creates an input.
     */
    LSResourceResolverImpl() throws ClassNotFoundException, InstantiationException,
                                    IllegalAccessException {
        DOMImplementationRegistry domImplRegistry = 
            DOMImplementationRegistry.newInstance();
        domImplLS = (DOMImplementationLS) 
            domImplRegistry.getDOMImplementation(DOM_IMPL_LS);
    }
    
    /**
     * MethodName: resolveResource()
     * Allow customized resolving resources referenced by imports and 
     * include in a Schema.
     * 
     * return : Always returns a non-null value.       
     */
    public LSInput resolveResource(String type, String namespace, 
        String publicId, String systemId, String baseUri) 
    {
        // Only the last path segment of systemId is used. A schema is therefore found by file name
        // alone, whatever its namespace or base URI. A null systemId throws NullPointerException.
        String xmlSchemaFileName = getXMLSchemaFileName(systemId);

        // The cache is keyed by file name. A repeated reference to the same file returns the very
        // same LSInput object.
        LSInput input = schemaMap.get(xmlSchemaFileName);
        if (input == null) {
            File osFile = DDInfo.createXMLSchemaFile(xmlSchemaFileName);
            
            FileInputStream inputStream = null;
            try {
                 inputStream =new FileInputStream(osFile);
            } catch (FileNotFoundException e) {
                // resolveResource cannot throw checked exceptions, so a missing schema file
                // surfaces as an unchecked IllegalStateException with the cause attached.
                IllegalStateException ise = new IllegalStateException();
                ise.initCause(e);
                throw ise;
            }

            input = domImplLS.createLSInput();

            input.setByteStream(inputStream);
            input.setSystemId(osFile.toURI().toString());
            schemaMap.put(xmlSchemaFileName, input);
        } else {
            // The earlier parse read the cached input's stream: the parser reads its system id.
            input.setByteStream(null);
        }
        
        return input;
    }

    // Returns the schema file name without the namespace URI
    // (i.e. returns just the file name, like "application_1_4.xsd").  
    private static String getXMLSchemaFileName(String systemId) {
        // Search for the last '/' before schema file name
        int indexOfSchemaFileName = 
             systemId.lastIndexOf(CHARACTER_RIGHT_BEFORE_SCHEMA_FILE_NAME);     
        // With no '/', lastIndexOf gives -1 and the whole string is kept. For example, "a/b/c.xsd"
        // gives "c.xsd". A trailing '/' gives an empty name.
        return systemId.substring(indexOfSchemaFileName + 1);
    }
}
