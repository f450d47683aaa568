package com.sun.enterprise.deployment.xml;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Factory to create a DocumentBuilder. 
 *
 */
public interface DocumentBuilderProvider {

    /**
     * Creates DocumentBuilder for DTD validation.
     */
    DocumentBuilder get(DTDValidationHandler handler)
    throws ParserConfigurationException;    
    
    /**
     * Creates DocumentBuilder for Schema validation. 
     */
    DocumentBuilder get(int language) throws ParserConfigurationException;

    /**
     * Creates DocumentBuilder for the given DD category and version.
     * @param category DD version 
            category.   
     * @param version DD version category.
     * @throws IllegalAccessException  
     * @throws InstantiationException  
     * @throws ClassNotFoundException  
     * @throws SAXException  
     * @throws ParserConfigurationException
     */
    DocumentBuilder get(int category, int version) 
    throws ParserConfigurationException,
    ClassNotFoundException, 
    InstantiationException, 
    IllegalAccessException,
    SAXException;
    
}
