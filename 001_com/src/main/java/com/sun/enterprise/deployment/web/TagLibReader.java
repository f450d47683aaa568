/*
 * Builds an in-memory TagLib from a tag library descriptor XML stream. getDescriptor checks its
 * arguments and stores the factory in the one instance field. It then parses the stream into an
 * XMLTree and hands the tree to the 1.2 builder when a short-name child exists, or to the 1.1
 * builder otherwise. The builders read child elements by name, create every descriptor object
 * through the stored factory, and share processTagAttribute and booleanValue. Any failure during
 * parsing or building reaches the caller as an IllegalStateException that wraps the original
 * cause.
 */
package com.sun.enterprise.deployment.web;

import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.deployment.WebDescriptorFactoryImpl;
import com.sun.enterprise.deployment.xml.XMLParser;
import com.sun.enterprise.deployment.xml.XMLTree;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;

/** 
 * This class is responsible for building the in memory representation
 * of a tag library descriptor.
 *
 */

public class TagLibReader 

{

    /**
     * Set by every getDescriptor call and read by all the private builders; it stays null until
     * the first call, so the builders work only when reached through getDescriptor.
     */
    private WebDescriptorFactory factory = null;

    /**
     * Default XML validation is true.
     */
    private static final boolean DefaultXMLValidation = true;

    /**
     * Returns the TagLib, parsed from the specified input stream.  
     * Validate against the published DTD.  This method does not close 
     * the input stream.
     *
     * @param is the input stream from which to read
     * @return the new TagLib
     */
    public TagLib getDescriptor(InputStream is, 
                                WebDescriptorFactory factory) throws Exception {
	// Delegates with DefaultXMLValidation, so this overload always asks the parser to validate.
	return getDescriptor(is, factory, DefaultXMLValidation);
    }

    /**
     * Returns the TagLib, parsed from the specified input 
     * stream.  This method does not close the input stream.
     *
     * @param is the input stream from which to read
     * @param xmlValidation true requests XML validation against the published DTD.
     * @return the new TagLib
     */
    public TagLib getDescriptor(InputStream is, 
				WebDescriptorFactory factory,
				boolean xmlValidation) throws Exception {

        // Both null checks run before the field is assigned, so a rejected call leaves any earlier
        // factory in place.
        if (is==null) {
            throw new IllegalArgumentException(
                MessageCreator.getMessage("web.TagLibReader.getDescriptor.arg1"));  
        }
        if (factory==null) {
            throw new IllegalArgumentException(
                MessageCreator.getMessage("web.TagLibReader.getDescriptor.arg2"));  
        }
        // Stored before parsing because the builders below reach the factory only through this
        // field.
        this.factory = factory;

	/*
	 * Parse the XML into our internal hierarchical representation,
	 * then interpret the tree in the context of the TagLib 
	 * structure.
	 */
        XMLTree tree = null;
        
        //
        // Feeding the input stream to our XML parser
        //
        XMLParser theParser = new XMLParser();
        
        // Parser failures of any kind are caught here and rethrown as IllegalStateException, with
        // the parser's message inserted and the original exception kept as the cause.
        try {
            tree = theParser.process(is, xmlValidation); 
        } catch (Exception ex) {
            // The cast is needed because initCause returns Throwable; callers reach the parser's
            // exception through getCause.
            throw (IllegalStateException) new IllegalStateException(MessageCreator.getMessage(
                            "web.TagLibReader.getDescriptor.process", 
                             new String[] {ex.getMessage()})).initCause(ex);
        }

	/*
	 * Now either process the tree using the 1.1 taglib rules or
	 * the 1.2 rules.  The discriminator is the presence of the
	 * short-name element.
	 */
	try {
	    // This throw sits inside the try, so the catch below wraps it again: for a root named
	    // web-app, the inner message is built from {web-app, taglib}, and the outer one from the
	    // parse key with that inner message as its argument.
	    if (!tree.getName().equals("taglib")) {
		throw new IllegalStateException(MessageCreator.getMessage(
			    "web.TagLibReader.getDescriptor.taglib", 
			    new String[] {tree.getName(), "taglib"}));
	    } else if (tree.getFirstElement("short-name") != null) {

		//
		// Version >= 1.2
		//
		return processTagLib12(tree);

	    } else {

		//
		// Version 1.1
		//
		return processTagLib11(tree);
	    }
	} catch (Throwable t) {
	    // Catching Throwable also turns errors and runtime exceptions from the builders into
	    // IllegalStateException, for example a NullPointerException when a required element such
	    // as tlibversion is absent and getFirstElement returns null.
	    throw (IllegalStateException) new IllegalStateException(MessageCreator.getMessage(
			"web.TagLibReader.getDescriptor.parse",
			new String[] {t.getMessage()})).initCause(t);
	}
    }

    /*===========================================================
     =  taglib 1.1 specific code                                 =
     ===========================================================*/

    private TagLib processTagLib11(XMLTree theTree) {
        XMLTree element;
        Enumeration tagElements;
	TagLib theTagLib;

	// Every descriptor comes from the factory and is cast to the requested interface, so the
	// factory must return an implementation of the class it is given.
	theTagLib = (TagLib) factory.createDescriptor(TagLib.class);

	// tlibversion is read without a null check, so it is required in a 1.1 descriptor; the four
	// elements after it are optional and leave the TagLib's own value untouched when absent.
	element = theTree.getFirstElement("tlibversion");
	theTagLib.setTagLibVersion(element.getValue());

	element = theTree.getFirstElement("jspversion");
	if (element != null) {
	    theTagLib.setJspVersion(element.getValue());
	}

	element = theTree.getFirstElement("shortname");
	if (element != null) {
	    theTagLib.setName(element.getValue());
	}

	element = theTree.getFirstElement("uri");
	if (element != null) {
	    theTagLib.setUri(element.getValue());
	}

	element = theTree.getFirstElement("info");
	if (element != null) {
	    theTagLib.setDescription(element.getValue());
	}

	// Each tag child is built and added in document order; a descriptor with no tag children
	// yields a TagLib with no tags.
	tagElements = theTree.elements("tag");
	while (tagElements.hasMoreElements()) {
	    element = (XMLTree) tagElements.nextElement();
	    theTagLib.addTag(processTag11(element));
	}

	return theTagLib;
    }

    /**
     * Builds one Tag from a 1.1 tag element: name and tagclass are required, teiclass, bodycontent
     * and info are copied only when present, and every attribute child goes through the shared
     * processTagAttribute.
     */
    private Tag processTag11(XMLTree theTree) {
        XMLTree element;
	Enumeration tagAttributes;
	Tag theTag;

	theTag = (Tag) factory.createDescriptor(Tag.class);

	theTag.setName(theTree.getFirstElement("name").getValue());

	theTag.setTagClass(theTree.getFirstElement("tagclass").getValue());

	element = theTree.getFirstElement("teiclass");
	if (element != null) {
	    theTag.setTagExtraInfoClass(element.getValue());
	}

	element = theTree.getFirstElement("bodycontent");
	if (element != null) {
	    theTag.setBodyContent(element.getValue());
	}

	element = theTree.getFirstElement("info");
	if (element != null) {
	    theTag.setDescription(element.getValue());
	}

	tagAttributes = theTree.elements("attribute");
	while (tagAttributes.hasMoreElements()) {
	    element = (XMLTree) tagAttributes.nextElement();
	    theTag.addTagAttribute(processTagAttribute(element));
	}

	return theTag;
    }

    /*===========================================================
     =  taglib 1.2 specific code                                 =
     ===========================================================*/

    private TagLib processTagLib12(XMLTree theTree) {
        XMLTree element;
        Enumeration tagElements;
	TagLib theTagLib;

	// Has the same shape as the 1.1 builder but uses hyphenated element names, some taken from
	// Constants, and adds a display name, icons, an optional validator and listeners; tlib-version
	// is the only top-level element read without a null check.
	theTagLib = (TagLib) factory.createDescriptor(TagLib.class);

	element = theTree.getFirstElement("tlib-version");
	theTagLib.setTagLibVersion(element.getValue());

	element = theTree.getFirstElement("jsp-version");
	if (element != null) {
	    theTagLib.setJspVersion(element.getValue());
	}

	element = theTree.getFirstElement("short-name");
	if (element != null) {
	    theTagLib.setName(element.getValue());
	}

	element = theTree.getFirstElement("uri");
	if (element != null) {
	    theTagLib.setUri(element.getValue());
	}

	element = theTree.getFirstElement(Constants.TagLib12_DISPLAYNAME);
	if (element != null) {
	    theTagLib.setDisplayName(element.getValue());
	}

	element = theTree.getFirstElement(Constants.TagLib12_SMALLICON);
	if (element != null) {
	    theTagLib.setSmallIconUri(element.getValue());
	}

	element = theTree.getFirstElement(Constants.TagLib12_LARGEICON);
	if (element != null) {
	    theTagLib.setLargeIconUri(element.getValue());
	}

	element = theTree.getFirstElement(Constants.TagLib12_DESCRIPTION);
	if (element != null) {
	    theTagLib.setDescription(element.getValue());
	}

	// Only the first validator element is read; inside it, validator-class and each init-param's
	// param-name and param-value are required, while the parameter description is optional.
	element = theTree.getFirstElement("validator");
	if (element != null) {
            XMLTree subtree;
            Enumeration initParamElements;
	    TagLibValidator theTagLibValidator;

	    theTagLibValidator = 
		    (TagLibValidator) factory.createDescriptor(TagLibValidator.class);

	    subtree = element.getFirstElement("validator-class");
	    theTagLibValidator.setValidatorClass(subtree.getValue());

	    initParamElements = element.elements("init-param");
	    while (initParamElements.hasMoreElements()) {
		subtree = (XMLTree) initParamElements.nextElement();
		InitializationParameter theInitParam =
			(InitializationParameter) factory.createDescriptor(InitializationParameter.class);

		XMLTree initParamElement = subtree.getFirstElement("param-name");
		theInitParam.setName(initParamElement.getValue());

		initParamElement = subtree.getFirstElement("param-value");
		theInitParam.setValue(initParamElement.getValue());

		initParamElement = subtree.getFirstElement(Constants.DESCRIPTION);
		if (initParamElement != null) {
		    theInitParam.setDescription(initParamElement.getValue());
		}

		theTagLibValidator.addParameter(theInitParam);
	    }

	    // The validator is attached after all its parameters have been added; with no validator
	    // element, setValidator is not called.
	    theTagLib.setValidator(theTagLibValidator);
	}

	// Each listener element must contain the class element named by Constants.TagList12_CLASS,
	// whose value becomes the listener of a new AppListenerDescriptor.
	tagElements = theTree.elements(Constants.TagLib12_LISTENER);
	while (tagElements.hasMoreElements()) {
            XMLTree subtree = (XMLTree) tagElements.nextElement();
	    AppListenerDescriptor theListener = 
                (AppListenerDescriptor) factory.createDescriptor(AppListenerDescriptor.class);

	    XMLTree listenerElement = subtree.getFirstElement(Constants.TagList12_CLASS);
	    theListener.setListener(listenerElement.getValue());

	    theTagLib.addListener(theListener);
	}

	// Tags are built last and in document order, after the library-level fields, the validator and
	// the listeners.
	tagElements = theTree.elements("tag");
	while (tagElements.hasMoreElements()) {
	    theTagLib.addTag(processTag12((XMLTree) tagElements.nextElement()));
        }

	return theTagLib;
    }

    /**
     * Builds one Tag from a 1.2 tag element: name and tag-class are required and the other single
     * elements are optional, then variables and finally attributes are added in document order.
     */
    private Tag processTag12(XMLTree theTree) {
	XMLTree element;
        XMLTree subtree;
	Enumeration tagAttributes;
	Tag theTag;

	theTag = (Tag) factory.createDescriptor(Tag.class);

	theTag.setName(theTree.getFirstElement("name").getValue());

	theTag.setTagClass(theTree.getFirstElement("tag-class").getValue());

	element = theTree.getFirstElement("tei-class");
	if (element != null) {
	    theTag.setTagExtraInfoClass(element.getValue());
	}

	element = theTree.getFirstElement("body-content");
	if (element != null) {
	    theTag.setBodyContent(element.getValue());
	}

	element = theTree.getFirstElement(Constants.Tag12_DISPLAYNAME);
	if (element != null) {
	    theTag.setDisplayName(element.getValue());
	}

	element = theTree.getFirstElement(Constants.Tag12_SMALLICON);
	if (element != null) {
	    theTag.setSmallIconUri(element.getValue());
	}

	element = theTree.getFirstElement(Constants.Tag12_LARGEICON);
	if (element != null) {
	    theTag.setLargeIconUri(element.getValue());
	}

	element = theTree.getFirstElement(Constants.Tag12_DESCRIPTION);
	if (element != null) {
	    theTag.setDescription(element.getValue());
	}

	tagAttributes = theTree.elements("variable");
	while (tagAttributes.hasMoreElements()) {
	    subtree = (XMLTree) tagAttributes.nextElement();
	    TagVariable theVariable =
		    (TagVariable) factory.createDescriptor(TagVariable.class);

	    // name-given wins when present; otherwise name-from-attribute is required, so each
	    // variable gets exactly one of the two names set here.
	    element = subtree.getFirstElement("name-given");
	    if (element != null) {
		theVariable.setGivenName(element.getValue());
	    } else {
		element = subtree.getFirstElement("name-from-attribute");
		theVariable.setAttributeName(element.getValue());
	    }

	    // variable-class and scope are optional and stay unset when absent, unlike declare, which
	    // is set in every case.
	    element = subtree.getFirstElement("variable-class");
	    if (element != null) {
		theVariable.setVariableClass(element.getValue());
	    }

	    // A declare element's value is parsed as a boolean; with no declare element, declared is
	    // false.
	    element = subtree.getFirstElement("declare");
	    if (element != null) {
		theVariable.setIsDeclared(booleanValue(element.getValue()));
	    } else {
		theVariable.setIsDeclared(false);
	    }

	    element = subtree.getFirstElement("scope");
	    if (element != null) {
		theVariable.setScope(element.getValue());
	    }

	    theTag.addTagVariable(theVariable);
	}

	tagAttributes = theTree.elements("attribute");
	while (tagAttributes.hasMoreElements()) {
	    theTag.addTagAttribute(processTagAttribute((XMLTree) tagAttributes.nextElement()));
	}

	return theTag;
    }

    /**
     * Used by both the 1.1 and 1.2 tag builders with the same child names; only name is required.
     */
    private TagAttribute processTagAttribute(XMLTree theTree) {
	XMLTree element;
	TagAttribute theAttribute;

        theAttribute = (TagAttribute) factory.createDescriptor(TagAttribute.class);

	element = theTree.getFirstElement("name");
	theAttribute.setName(element.getValue());

	// required and rtexprvalue go through booleanValue, so a value such as maybe aborts the whole
	// parse, while an absent element leaves the attribute's own default.
	element = theTree.getFirstElement("required");
	if (element != null) {
	    theAttribute.setIsRequired(booleanValue(element.getValue()));
	}

	element = theTree.getFirstElement("rtexprvalue");
	if (element != null) {
	    theAttribute.setAllowsScriptletExpressions(booleanValue(element.getValue()));
	}

	element = theTree.getFirstElement("type");
	if (element != null) {
	    theAttribute.setType(element.getValue());
	}

	return theAttribute;
    }

    /**
     * Accepts true or yes as true and false or no as false, so Yes gives true and NO gives false;
     * anything else, such as 1, throws IllegalStateException with the value in its message.
     */
    private boolean booleanValue(String theString) {

	/* TLD is case-insensitive in its boolean usage.
	 */

	if (theString.equalsIgnoreCase("true") || 
	    theString.equalsIgnoreCase("yes")) {
	    return true;
	} else if (theString.equalsIgnoreCase("false") || 
		   theString.equalsIgnoreCase("no")) {
	    return false;
	} else {
	    throw new IllegalStateException(MessageCreator.getMessage(
			"web.TagLibReader.booleanValue",
			new String[] {theString}));
	}
    }

    /**
     * Parses the tag library descriptor named by the first argument,
     * without XML validation, and prints any failure.
     *
     */

    public static void main(String[] argv) {
	// Catches Exception, so a missing argument (ArrayIndexOutOfBoundsException) or an unreadable
	// file is also printed as a stack trace; the built TagLib is discarded and success prints
	// nothing.
	try {
	    InputStream stream = new FileInputStream(argv[0]);
	    TagLibReader reader = new TagLibReader();
	    // Validation is off here, unlike the two-argument getDescriptor.
	    reader.getDescriptor(stream, new WebDescriptorFactoryImpl(), false);
	} catch (Exception anyException) {
	    anyException.printStackTrace();
	}
    }
}
