package com.sun.enterprise.deployment.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;

/**
 * Parses a deployment descriptor into an XMLTree of its root element. A DTD named by a known
 * public id is read from the local DTD files (DTDValidationHandler).
 */
public class XMLParser {

    /**
     * Parses the stream, which is not closed.
     *
     * @param validate true validates the document against its DTD; a validation error then
     *        fails the parse
     */
    public XMLTree process(InputStream is, boolean validate) throws Exception {
        // The two branches differ only in what DocumentBuilderCreator is given; only the
        // non-validating builder gets a DTDValidationHandler.
        DocumentBuilder builder = validate
            ? DocumentBuilderCreator.create(0)
            : DocumentBuilderCreator.create(new DTDValidationHandler(false, null));
        Document doc = builder.parse(is);
        // The tree starts at the root element, so the prolog and DOCTYPE are not reachable from
        // it.
        return new XMLTree(doc.getDocumentElement());
    }
}
