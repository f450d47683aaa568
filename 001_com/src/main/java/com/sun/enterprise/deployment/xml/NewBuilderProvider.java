package com.sun.enterprise.deployment.xml;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Factory to create a DocumentBuilder. 
 *
 */
public final class NewBuilderProvider 
implements DocumentBuilderProvider {

    /**
     * Creates DocumentBuilder for DTD validation.
     */
    public DocumentBuilder get(DTDValidationHandler handler)
    throws ParserConfigurationException {
        // Pure delegation. DTD validation uses the caller's handler.
        return DocumentBuilderCreator.create(handler);
    }    
    
    /**
     * Creates DocumentBuilder for Schema validation. 
     */
    public DocumentBuilder get(int language) 
    throws ParserConfigurationException {
        return DocumentBuilderCreator.create(language);
    }

    /**
     * Creates DocumentBuilder for the DD language of the given
     * category and version. 
     * @param category DD version 
            category.   
     * @param version DD version category.
     * @throws IllegalAccessException  
     * @throws InstantiationException  
     * @throws ClassNotFoundException  
     * @throws SAXException  
     * @throws ParserConfigurationException
     */
    public DocumentBuilder get(int category, int version) 
    throws ParserConfigurationException,
    ClassNotFoundException, 
    InstantiationException, 
    IllegalAccessException,
    SAXException {
        // This maps category and version only to a language. A schema-based version therefore
        // validates via the schemaLanguage attribute, not a preloaded Schema object. Of the
        // declared exceptions, only ParserConfigurationException can come from this path.
        int lang = DDInfo.LANGUAGE[category][version];
        return DocumentBuilderCreator.create(lang);
    }
    
}
