/*
 * Builds a DOM document from a message object by reflection: marshal creates the document and a
 * root element named after the object's class without its package, sets xmlns to the UDDI v2
 * namespace, and hands both to parseObject. parseObject invokes, with no arguments, each declared
 * method whose name starts with get, and maps the value it returns. String and Integer values
 * become attributes, or the element's own text for a getcontent method; arrays become repeated
 * child elements; other objects become a child element filled by recursion. Element and attribute
 * names come from getName. DOM and reflection failures are logged through Trace and rethrown as
 * JAXRException, except a missing has method, which only drops that attribute.
 */
package com.prirelia.xml.registry.uddi;

import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.Trace;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.registry.JAXRException;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Marshals UDDI message instances to a DOM
 */
public final class Marshaller {

    /**
     * xmlns
     */
    private static final String XMLNS = "xmlns";

    /**
     * UDDI2.0 API version
     */
    private static final String API_VERSION = "urn:uddi-org:api_v2";

    /**
     * full stop
     */
    private static final char DOT = '.';

    /**
     * get method
     */
    private static final String GET = "get";

    /**
     * has method
     */
    private static final String HAS = "has";

    /**
     * getcontent method
     */
    private static final String GETCONTENT = "getcontent";

    /**
     * Integer
     */
    private static final String INTEGER = "java.lang.Integer";

    /**
     * String
     */
    private static final String STRING = "java.lang.String";

    /**
     * lang
     */
    private static final String LANG = "lang";

    /**
     * xml:lang
     */
    private static final String XMLLANG = "xml:lang";

    // Methods

    /**
     * Marshals obj as element of a DOM document and returns the document
     *
     * @param f_objSource
     *            object to be marshalled
     * @return DOM document
     * @throws JAXRException
     *             All exceptions are wrapped and thrown to caller
     */
    public static Document marshal(final Object f_objSource)
            throws JAXRException {
        DocumentBuilder l_objDocumentBuilder = null;
        Document l_objDocument = null;
        try {
            // The trace calls bracket only the document creation, so the PB/PE pair times builder
            // setup and not the marshalling that follows.
            Trace.addLog(4, "KDCCR3102-I", "PB",
                    "Marshaller::marshal");
            Trace.addTimeStamp(4, "KDCCR3104-I");
            l_objDocumentBuilder = Helper.getDocumentBuilder();
            l_objDocument = l_objDocumentBuilder.newDocument();
            Trace.addTimeStamp(4, "KDCCR3105-I");
            Trace.addLog(4, "KDCCR3121-I", "PE",
                    "Marshaller::marshal");

            // f_objSource must be non-null: a null reaches getClass() and throws
            // NullPointerException, which neither catch block wraps. The root name is the simple
            // class name, e.g. a class a.b.Foo gives <Foo>.
            final Element l_objRoot = l_objDocument
                    .createElement(removePackage(f_objSource.getClass()
                            .getName()));
            l_objDocument.appendChild(l_objRoot);
            // Only the root gets the namespace declaration; child elements are created without a
            // namespace and take it from here when the document is serialized.
            l_objRoot.setAttribute(XMLNS, API_VERSION);

            // The tree is built by recursion from the root, and the document is returned only
            // after the whole object graph has been walked.
            parseObject(l_objDocument, f_objSource, l_objRoot);

            return l_objDocument;
        } catch (final JAXRException l_objJAXRException) {
            // A JAXRException from parseObject was already logged there, so it is logged again
            // here and rethrown unchanged rather than wrapped a second time.
            Trace.addLog(2, "KDCCR3005-E", "ER",
                    "Marshaller::marshal", l_objJAXRException);
            throw l_objJAXRException;
        } catch (final DOMException l_objDOMException) {
            Trace.addLog(2, "KDCCR3005-E", "EC",
                    "Marshaller::marshal", l_objDOMException);
            throw new JAXRException(Helper
                    .loadStringWithMsgID("KDCCR3005-E"),
                    l_objDOMException);
        }
    }

    /**
     * Parses each object and calls addElement, addContentElement or addAttribute depending on retrieved value
     *
     * @param f_objDocument
     *            DOM document
     * @param f_objSource
     *            object
     * @param f_objElement
     *            element
     * @throws JAXRException
     *             All exceptions are wrapped and thrown to caller
     */
    private static void parseObject(final Document f_objDocument,
            final Object f_objSource, final Element f_objElement)
            throws JAXRException {

        // A null object adds nothing, so its element stays empty; this is also what happens to a
        // null entry in an array of objects.
        if (f_objSource != null) {
            try {
                final Class l_objClass = f_objSource.getClass();
                // getDeclaredMethods returns only methods declared on this class, so getters
                // inherited from a superclass are never marshalled.
                final Method[] l_objMethods = l_objClass.getDeclaredMethods();
                // The methods are sorted with ComparatorImpl because getDeclaredMethods returns
                // them in no fixed order, and child elements are appended in loop order.
                Arrays.sort(l_objMethods, new ComparatorImpl());

                final String l_strGet = GET;
                final String l_strHas = HAS;
                for (int l_nIndex = 0; l_nIndex < l_objMethods.length; l_nIndex++) {
                    // Any method starting with get is invoked with an empty argument list; one
                    // that takes parameters makes invoke throw IllegalArgumentException, which is
                    // wrapped below.
                    if (l_objMethods[l_nIndex].getName().startsWith(l_strGet)) {
                        final String l_strMethodName = l_objMethods[l_nIndex]
                                .getName();

                        final Object l_objObject = l_objMethods[l_nIndex]
                                .invoke(f_objSource, new Object[0]);

                        // A null result is skipped entirely, so unset fields produce neither an
                        // attribute nor an element.
                        if (l_objObject != null) {
                            // Simple values become content or attributes
                            if ((l_objObject instanceof String)
                                    || (l_objObject instanceof Integer)) {
                                // The match ignores case, so getContent also qualifies; its value
                                // becomes text of the current element, not an attribute.
                                if (l_strMethodName.equalsIgnoreCase(GETCONTENT)) {
                                    addContentElement(f_objDocument,
                                            f_objElement, l_objObject);
                                } else if (l_objObject instanceof Integer) {
                                    try {
                                        // An Integer is written only when a matching public has
                                        // method reports it present. For example, getm_count gives
                                        // getName "count", so hascount is looked up. getMethod
                                        // also finds inherited public methods. A
                                        // NoSuchMethodException is swallowed, and the attribute is
                                        // then silently left out.
                                        final Method l_objHasMethod = l_objClass
                                                .getMethod(
                                                        new StringBuffer(l_strHas)
                                                                .append(
                                                                        getName(l_strMethodName))
                                                                .toString(),
                                                        new Class[0]);

                                        // The has method must return boolean or Boolean; invoke
                                        // boxes a primitive boolean, and any other return type
                                        // fails this cast with ClassCastException.
                                        final Boolean l_bPresent = (Boolean) l_objHasMethod
                                                .invoke(f_objSource,
                                                        new Object[0]);
                                        if (l_bPresent.booleanValue()) {
                                            addAttribute(f_objDocument,
                                                    f_objElement,
                                                    l_strMethodName,
                                                    l_objObject);
                                        }
                                    } catch (final NoSuchMethodException l_objNoSuchMethodException) {
                                    }
                                } else {
                                    // Non-null Strings are always written as attributes; there is
                                    // no presence check for them.
                                    addAttribute(f_objDocument, f_objElement,
                                            l_strMethodName, l_objObject);
                                }
                            } else {
                                // Each array entry becomes a separate child element that repeats
                                // the getter's derived name, so an array of three gives three
                                // sibling elements.
                                if (l_objObject.getClass().isArray()) {
                                    boolean l_bNonPrimitive = false;

                                    final String l_strComponentTypeName = l_objObject
                                            .getClass().getComponentType()
                                            .getName();

                                    // Only arrays whose component class is Integer or String count
                                    // as simple. A primitive int[] has component name int, so it
                                    // takes the object path.
                                    if (l_strComponentTypeName
                                            .equalsIgnoreCase(INTEGER)
                                            || l_strComponentTypeName
                                                    .equalsIgnoreCase(STRING)) {
                                        l_bNonPrimitive = false;
                                    } else {
                                        l_bNonPrimitive = true;
                                    }

                                    for (int l_nIndex1 = 0; l_nIndex1 < Array
                                            .getLength(l_objObject); l_nIndex1++) {
                                        if (l_bNonPrimitive) {
                                            // For an object array, an empty child element is
                                            // created first and then filled by recursing into the
                                            // entry.
                                            parseObject(
                                                    f_objDocument,
                                                    Array.get(l_objObject,
                                                            l_nIndex1),
                                                    addElement(
                                                            f_objDocument,
                                                            f_objElement,
                                                            l_strMethodName));
                                        } else {
                                            // For String or Integer arrays, each entry's
                                            // toString() becomes the text of its own child
                                            // element.
                                            addElement(
                                                    f_objDocument,
                                                    f_objElement,
                                                    l_strMethodName,
                                                    Array.get(
                                                            l_objObject,
                                                            l_nIndex1));
                                        }
                                    }
                                } else {
                                    // A single nested object gets one child element named from the
                                    // getter, and its own getters fill that element.
                                    parseObject(f_objDocument, l_objObject,
                                            addElement(
                                                    f_objDocument,
                                                    f_objElement,
                                                    l_strMethodName));
                                }
                            }
                        }
                    }
                }
            } catch (final JAXRException l_objJAXRException) {
                // A JAXRException from a deeper recursion level is logged at every level it passes
                // through on the way out, then rethrown unchanged.
                Trace.addLog(2, "KDCCR3005-E", "ER",
                        "Marshaller::parseObject", l_objJAXRException);
                throw l_objJAXRException;
            } catch (final SecurityException l_objSecurityException) {
                Trace.addLog(2, "KDCCR3017-E", "EC",
                        "Marshaller::parseObject", l_objSecurityException);
                throw new JAXRException(Helper
                        .loadStringWithMsgID("KDCCR3017-E"),
                        l_objSecurityException);
            } catch (final IllegalAccessException l_objIllegalAccessException) {
                Trace.addLog(2, "KDCCR3014-E", "EC",
                        "Marshaller::parseObject", l_objIllegalAccessException);
                throw new JAXRException(Helper
                        .loadStringWithMsgID("KDCCR3014-E"),
                        l_objIllegalAccessException);
            } catch (final IllegalArgumentException l_objIllegalArgumentException) {
                Trace.addLog(2, "KDCCR3018-E", "EC",
                        "Marshaller::parseObject", l_objIllegalArgumentException);
                throw new JAXRException(Helper
                        .loadStringWithMsgID("KDCCR3018-E"),
                        l_objIllegalArgumentException);
            } catch (final InvocationTargetException l_objInvocationTargetException) {
                // InvocationTargetException means the getter or has method itself threw; the cause
                // stays reachable through the wrapped exception.
                Trace.addLog(2, "KDCCR3015-E", "EC",
                        "Marshaller::parseObject", l_objInvocationTargetException);
                throw new JAXRException(Helper
                        .loadStringWithMsgID("KDCCR3015-E"),
                        l_objInvocationTargetException);
            }
        }
    }

    /**
     * Adds attribute
     *
     * @param f_objDocument
     *            DOM document
     * @param f_objElement
     *            element
     * @param f_strAttrName
     *            attribute name
     * @param f_objAttrValue
     *            attribute value
     * @throws JAXRException
     *             All exceptions are wrapped and thrown to caller
     */
    private static void addAttribute(final Document f_objDocument,
            final Element f_objElement, String f_strAttrName,
            final Object f_objAttrValue) throws JAXRException {
        try {
            // The name comes from the getter name, and a lang property is renamed xml:lang so it
            // becomes the reserved XML language attribute.
            f_strAttrName = getName(f_strAttrName);
            if (f_strAttrName.equalsIgnoreCase(LANG)) {
                f_strAttrName = XMLLANG;
            }
            // setAttributeNode replaces any attribute of the same name already on the element, so
            // when two getters map to the same name, the one processed later wins.
            final Attr l_objAttr = f_objDocument
                    .createAttribute(f_strAttrName);
            l_objAttr.setValue(f_objAttrValue.toString());
            f_objElement.setAttributeNode(l_objAttr);
        } catch (final DOMException l_objDOMException) {
            Trace.addLog(2, "KDCCR3019-E", "EC",
                    "Marshaller::addAttribute", l_objDOMException);
            throw new JAXRException(Helper
                    .loadStringWithMsgID("KDCCR3019-E"),
                    l_objDOMException);
        }
    }

    /**
     * Adds element
     *
     * @param f_objDocument
     *            DOM document
     * @param f_objElement
     *            element
     * @param f_strElementName
     *            element name
     * @return Element for containing
     * @throws JAXRException
     *             All exceptions are wrapped and thrown to caller
     */
    private static Element addElement(final Document f_objDocument,
            final Element f_objElement, final String f_strElementName)
            throws JAXRException {
        try {
            // The new child is appended before it is returned, so the caller can fill it by
            // recursion while it is already in place in the tree.
            final Element l_objElement = f_objDocument
                    .createElement(getName(f_strElementName));
            f_objElement.appendChild(l_objElement);
            return l_objElement;
        } catch (final DOMException l_objDOMException) {
            Trace.addLog(2, "KDCCR3019-E", "EC",
                    "Marshaller::addElement", l_objDOMException);
            throw new JAXRException(Helper
                    .loadStringWithMsgID("KDCCR3019-E"),
                    l_objDOMException);
        }
    }

    /**
     * Adds element
     *
     * @param f_objDocument
     *            DOM document
     * @param f_objElement
     *            element
     * @param f_strElementName
     *            element name
     * @param f_objObject
     *            object to be marshalled
     * @throws JAXRException
     *             All exceptions are wrapped and thrown to caller
     */
    private static void addElement(final Document f_objDocument,
            final Element f_objElement, final String f_strElementName,
            final Object f_objObject) throws JAXRException {
        try {
            // The text node is attached to the child before the child is attached to the parent;
            // the result is the same either way.
            final Element l_objElement = f_objDocument
                    .createElement(getName(f_strElementName));
            l_objElement.appendChild(f_objDocument.createTextNode(f_objObject
                    .toString()));
            f_objElement.appendChild(l_objElement);
        } catch (final DOMException l_objDOMException) {
            Trace.addLog(2, "KDCCR3019-E", "EC",
                    "Marshaller::addElement", l_objDOMException);
            throw new JAXRException(Helper
                    .loadStringWithMsgID("KDCCR3019-E"),
                    l_objDOMException);
        }
    }

    /**
     * Retrieves name of attribute or element
     *
     * @param f_strName
     *            retrieved element or attribute
     * @return name of attribute or element
     */
    private static String getName(final String f_strName) {
        final String l_strGet = GET;
        // The +5 skips five characters from the first get, i.e. get plus two more, e.g. getm_name
        // gives name. Names shorter than five characters make substring throw
        // StringIndexOutOfBoundsException, which is not wrapped here.
        return f_strName.substring(f_strName.indexOf(l_strGet) + 5);
    }

    /**
     * Adds content element
     *
     * @param f_objDocument
     *            DOM document
     * @param f_objElement
     *            element
     * @param f_objObject
     *            object to be marshalled
     * @throws JAXRException
     *             All exceptions are wrapped and thrown to caller
     */
    private static void addContentElement(final Document f_objDocument,
            final Element f_objElement, final Object f_objObject)
            throws JAXRException {
        try {
            // The text goes directly under the current element, next to any child elements added
            // before or after it.
            f_objElement.appendChild(f_objDocument.createTextNode(f_objObject
                    .toString()));
        } catch (final DOMException l_objDOMException) {
            Trace.addLog(2, "KDCCR3019-E", "EC",
                    "Marshaller::addContentElement", l_objDOMException);
            throw new JAXRException(Helper
                    .loadStringWithMsgID("KDCCR3019-E"),
                    l_objDOMException);
        }
    }

    /**
     * Removes package names from class name
     *
     * @param f_strClassName
     *            class name
     * @return class name without package name
     */
    private static String removePackage(final String f_strClassName) {
        // The loop keeps overwriting the index, so when it ends it holds the last dot, e.g. 3 for
        // "a.b.Foo", giving "Foo".
        int l_nDotIndex = 0;

        for (int l_nIndex = 0; l_nIndex < f_strClassName.length(); l_nIndex++) {
            if (f_strClassName.charAt(l_nIndex) == DOT) {
                l_nDotIndex = l_nIndex;
            }
        }
        String l_strClassName;
        // A zero index means either no dot or a single dot at position 0; both return the input
        // unchanged.
        if (l_nDotIndex != 0) {
            l_strClassName = f_strClassName
                    .substring(l_nDotIndex + 1);
        } else {
            l_strClassName = f_strClassName;
        }
        return l_strClassName;
    }
}
