package com.sun.enterprise.deployment.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Factory to create a DocumentBuilder. 
 *
 */
final class DocumentBuilderCreator {

    // JAXP property naming the schema language used for validation.
    private static final String XML_ATTRIBUTE_SCHEMA_LANGUAGE = 
        "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    
    /**
     * Creates DocumentBuilder for DTD validation.
     */
    public static DocumentBuilder create(DTDValidationHandler handler)
    throws ParserConfigurationException {
        // The caller's handler is used both for entity resolution and for errors. Unlike
        // create(int), this factory is not switched to validating.
        DocumentBuilderFactory dbFactory = createBuilderFactory();
        return createBuilder(dbFactory,handler);
    }
    
    /**
     * Creates DocumentBuilder for Schema validation. 
     */
    public static DocumentBuilder create(int language) 
    throws ParserConfigurationException {
        DocumentBuilderFactory dbFactory = createBuilderFactory();
        // Validation is always on here. For language 0 it is driven by the document's DTD.
        dbFactory.setValidating(true);
        
        // 0 means DTD; anything else is validated against XML Schema
        if (language != 0) {
            // XML Schema validation works on namespace-qualified names, so the factory must be
            // namespace aware alongside the schemaLanguage attribute.
            dbFactory.setNamespaceAware(true);
            dbFactory.setAttribute(
                XML_ATTRIBUTE_SCHEMA_LANGUAGE, 
                "http://www.w3.org/2001/XMLSchema"
            );
        } 
        // create handler
        return createBuilder(dbFactory,createHandler(language));
    }

    /**
      * Create a DocumentBuilder for Schema with Schema Object.
      * @param category DD version 
             category.   
      * @param version DD version category.
      * @throws IllegalAccessException  
      * @throws InstantiationException  
      * @throws ClassNotFoundException  
      * @throws SAXException  
      * @throws ParserConfigurationException
      */
    public static DocumentBuilder create(int category, int version) 
        throws ParserConfigurationException,
        ClassNotFoundException, 
        InstantiationException, 
        IllegalAccessException,
        SAXException {

        DocumentBuilder builder = null;
        // Both tables are indexed [category][version]. A pair outside their bounds throws
        // ArrayIndexOutOfBoundsException before any factory is built.
        int lang = DDInfo.LANGUAGE[category][version]; 
        
        // use DTD for old DD
        if (lang == 0) {
            builder = create(0);
        } else {
            // setValidating is left off on purpose. Validation comes from the preloaded Schema
            // object, which JAXP applies separately from DTD validation.
            DocumentBuilderFactory dbFactory = createBuilderFactory();
            dbFactory.setSchema(createSchema(category,version));
            dbFactory.setNamespaceAware(true);
            // Any nonzero language maps to the schema handler, so 1 stands for all of them.
            builder = createBuilder(dbFactory,createHandler(1));
        }   
        return builder;
        
    }

    /**
     * CreateDefaultHandler according to XML language. 
     * @param language DD language
     */
    public static DefaultHandler createHandler(int language) {
        DefaultHandler handler = null;
        
        // Only 0 selects the DTD handler. Every other value gets the schema handler.
        if (language == 0) {
            handler = new DTDValidationHandler();
        } else {
            handler = new SchemaValidationHandler();
        }
        return handler;
    }

    /**
     * Set handler to DocumentBuilder.
     * @param db DocumentBuilder
     * @param handler DefaultHandler
     */    
    public static void setHandler(DocumentBuilder db, DefaultHandler handler) {
        db.setEntityResolver(handler);
        db.setErrorHandler(handler);            
    }
    
    /**
     * DocumentBuilderFactory for DOM parsering.
     */
    private static DocumentBuilderFactory createBuilderFactory() {

        DocumentBuilderFactory dbFactory = 
            DocumentBuilderFactory.newInstance();

        // Comments are dropped and CDATA is merged into adjacent text, so text lookups see one
        // text node per element.
        dbFactory.setIgnoringComments(true);
        dbFactory.setCoalescing(true);
        return dbFactory;
    }
    
    private static DocumentBuilder createBuilder(
        DocumentBuilderFactory factory, DefaultHandler handler
    )
    throws ParserConfigurationException {
        DocumentBuilder db = factory.newDocumentBuilder();
        setHandler(db,handler);            
        return db;

    }
    
    /**
     * SchemaFactory for loading Schema-Object.
     * @throws SAXException 
     * @throws IllegalAccessException 
     * @throws InstantiationException 
     * @throws ClassNotFoundException 
     */
    private static Schema createSchema(int category, int version) 
        throws ClassNotFoundException,
        InstantiationException,
        IllegalAccessException, 
        SAXException {
        
        Schema schema = null;
        File osFile = DDInfo.createXMLSchemaFile(
            DDInfo.SCHEMA_FILE[category][version]
        );
        
        SchemaFactory sFactory = 
            SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
              
        // The resolver must be set before newSchema, so that imports and includes inside the
        // schema are read through it.
        sFactory.setResourceResolver(new LSResourceResolverImpl());

        schema = sFactory.newSchema(osFile);
        
        return schema;
    }
}
