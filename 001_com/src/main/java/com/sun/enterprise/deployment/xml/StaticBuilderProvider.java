/*
 * Hands out DocumentBuilder instances that are created once and reused, with a fresh handler
 * installed on each reuse. One builder serves DTD validation with a caller-supplied handler, a
 * two-slot array caches builders by index, and a jagged table with rows of 3, 3, 3, 3 and 2 caches
 * them by position, sharing the index-0 builder wherever DDInfo.LANGUAGE holds 0.
 */
package com.sun.enterprise.deployment.xml;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class provides static light weight and heavy weight 
 * DocumentBuilder.
 */
public final class StaticBuilderProvider implements DocumentBuilderProvider {
    //Allocate a light weight builder
    private final DocumentBuilder LIGHT_BUILDER;
    private final DocumentBuilder[] HEAVY_BUILDERS = new DocumentBuilder[2];
    private final DocumentBuilder[][] HEAVY_BUILDERS2 = {
        new DocumentBuilder[3], new DocumentBuilder[3], new DocumentBuilder[3], new DocumentBuilder[3], new DocumentBuilder[2]
    };


    public StaticBuilderProvider() throws ParserConfigurationException {

        LIGHT_BUILDER = DocumentBuilderCreator.create(
                new DTDValidationHandler());
    }

    public DocumentBuilder get(DTDValidationHandler handler)
	throws ParserConfigurationException {
	DocumentBuilderCreator.setHandler(LIGHT_BUILDER, handler); 
	return LIGHT_BUILDER;
    }

    public DocumentBuilder get(int index) 
	throws ParserConfigurationException {
	// Valid indexes are 0 and 1; the first call creates the builder, and later calls keep it and
	// swap in a new handler from createHandler(index).
	if (HEAVY_BUILDERS[index] == null) {
	    HEAVY_BUILDERS[index] = DocumentBuilderCreator.create(index);
	} else {
            DefaultHandler handler = 
		DocumentBuilderCreator.createHandler(index);
	    DocumentBuilderCreator.setHandler(HEAVY_BUILDERS[index], handler);
	}
	return HEAVY_BUILDERS[index];
    }

    public DocumentBuilder get(int m, int n)
	throws ParserConfigurationException, ClassNotFoundException, 
	       InstantiationException, IllegalAccessException, 
	       SAXException {

	if (HEAVY_BUILDERS2[m][n] == null) {
	    // A LANGUAGE entry of 0 stores the very builder returned by get(0), so later calls for
	    // this cell replace the handler on that shared builder.
	    if (DDInfo.LANGUAGE[m][n] == 0) {
		HEAVY_BUILDERS2[m][n] = get(0);
	    } else {
		HEAVY_BUILDERS2[m][n] = DocumentBuilderCreator.create(m, n);
	    }
	} else {
            DefaultHandler handler = DocumentBuilderCreator.createHandler(DDInfo.LANGUAGE[m][n]);
	    DocumentBuilderCreator.setHandler(HEAVY_BUILDERS2[m][n], handler);
	}
	return HEAVY_BUILDERS2[m][n];
    }
}
