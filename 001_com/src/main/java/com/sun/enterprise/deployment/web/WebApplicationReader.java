/*
 * Builds a WebApplicationDescriptor from a web.xml DOM document. The three public getDescriptor
 * overloads take a prepared DocumentHolder, raw bytes or a File; bytes and files are first turned
 * into a DocumentHolder through XMLUtils2, and all three paths end in createWebApp. createWebApp
 * stores the root element and a fresh descriptor in instance fields, sets the version flags, then
 * runs one process method per top-level element in a fixed order. Each process method walks the
 * matching nodes, builds a child descriptor through a create method that reads element text with
 * getValue, and adds it to the shared descriptor. Any failure during that walk reaches the caller
 * as an IllegalStateException, and because the document state lives in fields, one reader instance
 * works on one document at a time.
 */
package com.sun.enterprise.deployment.web;

import com.sun.enterprise.deployment.Descriptor;
import com.sun.enterprise.deployment.EnvironmentProperty;
import com.sun.enterprise.deployment.LangKeeper;
import com.sun.enterprise.deployment.MessageCreator;
import com.sun.enterprise.deployment.MessageDestination;
import com.sun.enterprise.deployment.MessageDestinationRef;
import com.sun.enterprise.deployment.PortComponentReference;
import com.sun.enterprise.deployment.ResourceEnvReferenceDescriptor;
import com.sun.enterprise.deployment.RunAsIdentityDescriptor;
import com.sun.enterprise.deployment.ServiceRefDescriptor;
import com.sun.enterprise.deployment.ServiceRefHandler;
import com.sun.enterprise.deployment.WebDescriptorFactoryImpl;
import com.sun.enterprise.deployment.WritableJndiNameEnvironment;
import com.sun.enterprise.deployment.xml.DocumentHolder;
import com.sun.enterprise.deployment.xml.XMLUtils2;

import java.io.File;
import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Parses a web.xml file and returns a WebApplicationDescriptor.
 *
 */
public class WebApplicationReader {
    /**
     * Name of the language attribute read from icon, display-name and description elements when
     * aboveWEB24 is set; its value is paired with the element text in a LangKeeper.
     */
    private static final String ATTRIBUTE_LANG = "xml:lang";
    /**
     * Builds most descriptors by class and is kept across documents. Run-as identities,
     * resource-env-refs, message destinations and their refs, service refs, port component refs
     * and handlers are built with new instead.
     */
    private final WebDescriptorFactory factory;
    // Web appliction object
    private WebApplicationDescriptor webApplicationDescriptor = null;
    // Base XML node
    private Node webAppNode;
    // Boolean to keep track of version.
    private boolean aboveWEB24;
    /**
     * Together with aboveWEB24 just above, these flags are set by processVersion before any
     * element is read. aboveWEB24 switches on multi-language names, icons and descriptions and the
     * elements read only for 2.4; aboveWEB23 enables ejb-local-ref.
     */
    private boolean aboveWEB23;
    /**
     * Top-level taglib elements are read only when this is set; taglibs inside jsp-config are read
     * under aboveWEB24 instead.
     */
    private boolean belowWEB23;


    /**
     * Constructs a web application reader
     */
    public WebApplicationReader() {
        // Only the factory is built here; webApplicationDescriptor and webAppNode stay null until
        // createWebApp runs.
        factory = new WebDescriptorFactoryImpl();
    }

    /**
     * Entry point for a document the caller has already parsed; nothing is parsed or validated
     * here, so the holder's version string alone decides which elements are read.
     */
    public final WebApplicationDescriptor getDescriptor(DocumentHolder documentHolder) {
        if (documentHolder == null) {
            // The second slot is left null; both entries go to MessageCreator to build the
            // invalid-argument message.
            String[] args = { "webXML", null };
            throw new IllegalArgumentException(MessageCreator.getMessage("web.WebApplicationReader.getDescriptor.invalid.arg",args));
        }
        return createWebApp(documentHolder);
    }


    /**
     * @param byteData the content of the web.xml file in a byte array
     * @param validate flag to determine if we use a validating parser for the
     * parsing of the document
     * @return WebApplicationDescriptor the descriptor for this web application
     */
    public final WebApplicationDescriptor getDescriptor(byte[] byteData, boolean validate) {
        // A null array is rejected before parsing, so the caller gets IllegalArgumentException
        // instead of a wrapped parse error.
        if (byteData == null) {
            String[] args = { "webXMLData", null };
            throw new IllegalArgumentException(MessageCreator.getMessage("web.WebApplicationReader.getDescriptor.invalid.arg",args));
        }

        DocumentHolder document = null;
        try {
            // XMLUtils2 receives the "web" argument and the validate flag and returns a
            // DocumentHolder carrying both the DOM and the version string that processVersion
            // later reads.
            document = XMLUtils2.getDocumentHolder(byteData, "web", validate);
        } catch (Exception e) {
            // Any parser failure becomes an IllegalStateException whose message embeds the
            // original message.
            String[] args = { e.getMessage() };
            IllegalStateException ise = new IllegalStateException(MessageCreator.getMessage("web.WebApplicationReader.getDescriptor.process",args));
            // initCause is needed because the constructor used takes only a message; without it
            // the original exception and its stack trace would be lost.
            ise.initCause(e);
            throw ise;
        }

        return createWebApp(document);
    }

    /**
     * @param webXml the web.xml file
     * @param validate flag to determine if we use a validating parser for the
     * parsing of the document
     * @return WebApplicationDescriptor the descriptor for this web application
     */
    public final WebApplicationDescriptor getDescriptor(File webXml, boolean validate) {
        // Same null check as the byte-array overload, naming the file argument in the message
        // instead.
        if (webXml == null) {
            String[] args = { "webXMLFile", null };
            throw new IllegalArgumentException
                  (MessageCreator.getMessage("web.WebApplicationReader.getDescriptor.invalid.arg",args));
        }

        DocumentHolder document = null;
        try {
            // Same path as the byte-array overload, reading from the file; read and parse errors
            // are wrapped in the same way.
            document = XMLUtils2.getDocumentHolder( webXml, "web", validate);
        } catch (Exception e) {
            String[] args = { e.getMessage() };
            IllegalStateException ise = new IllegalStateException(MessageCreator.getMessage("web.WebApplicationReader.getDescriptor.process",args));
            ise.initCause(e);
            throw ise;
        }
        return createWebApp(document);
    }

    /**
     * Create the WebApp based on the doc element.
     * @param doc the DocumentHolder from which we can get potentian doctypical info
     * @return a WebApplication WebApplicationDescriptor
     */
    private WebApplicationDescriptor createWebApp( DocumentHolder doc) {
        try {
            // Kept in a field because every top-level process method searches under webAppNode
            // rather than taking the root as a parameter.
            webAppNode = doc.getDocument().getDocumentElement();

            // A document whose root element is anything other than web-app is refused. The
            // exception thrown here is itself caught below and wrapped a second time.
            if (!webAppNode.getNodeName().equals("web-app")) {
                String args[] = { webAppNode.getNodeName(), "web-app" };
                throw new IllegalStateException(MessageCreator.getMessage("web.WebApplicationReader.getDescriptor.webapp",args));
            }

            // A new descriptor per call replaces any left from an earlier document; the factory
            // decides the concrete class behind the WebApplicationDescriptor type.
            webApplicationDescriptor = (WebApplicationDescriptor)
                factory.createDescriptor(WebApplicationDescriptor.class);

            // Must come before every other step: it sets aboveWEB24, aboveWEB23 and belowWEB23,
            // which most of the following methods test to decide what to read.
            processVersion(doc.getVersion());
            processIcon(webAppNode, (Descriptor) webApplicationDescriptor);
            processDisplayName(webAppNode, (Descriptor) webApplicationDescriptor);
            processDescription(webAppNode, (Descriptor) webApplicationDescriptor);
            processDistributable();
            processContextParam();
            processFilter();
            processFilterMapping();
            processListener();
            // Servlets must be added before processServletMapping runs, because each mapping looks
            // up its servlet by the canonical name set in createServlet; swapping these two calls
            // would make the first servlet-mapping throw.
            processServlet();
            processServletMapping();
            processSessionConfig();
            processMIMEMapping();
            processWelcomeFileList();
            processErrorPage();
            processResourceRef();
            processSecurityConstraint();
            processLoginConfig();
            processSecurityRole();
            processEnvEntry();
            processEJBRef();
            processEJBLocalRef();
            processResourceEnvRef();
            processTagLib();
            processJSPConfig();
            processMessageDestination();
            processMessageDestinationRef();
            processLocaleEncodingMappingList();
            processServiceRef();
            // The same instance is also held in the webApplicationDescriptor field until the next
            // call replaces it.
            return webApplicationDescriptor;

        } catch (Throwable e) {
            // Catching Throwable means a NullPointerException from a missing required element, a
            // NumberFormatException from a bad error-code, a ClassCastException in getValue and
            // the exceptions thrown above all reach the caller as one IllegalStateException, with
            // the original kept as its cause.
            String[] args = { e.getMessage() };
            throw (IllegalStateException) new IllegalStateException
                    (MessageCreator.getMessage("web.WebApplicationReader.getDescriptor.parse",args)).initCause(e);
        }
    }


    /**
     * This method should be called prior to any other processing method.
     */
    private void processVersion(String version) {
        // The version string comes from the DocumentHolder. The flags are derived by the
        // descriptor's own isAbove and isBelow comparisons against the fixed labels WEB 2.4 and
        // WEB 2.3, so the exact boundaries are decided there.
        webApplicationDescriptor.setWEBVersion(version);
        aboveWEB24 = webApplicationDescriptor.isAbove("WEB 2.4");
        aboveWEB23 = webApplicationDescriptor.isAbove("WEB 2.3");
        belowWEB23 = webApplicationDescriptor.isBelow("WEB 2.3");
    }


    /****************************************************************************
     * icon
     ****************************************************************************/
    private void processIcon(Node root, Descriptor desc) {
        // Serves the web-app and every nested descriptor that takes icons. Above 2.4 every icon
        // element is read and each keeps its language; otherwise only the first icon element
        // counts and any later ones are ignored.
        if(aboveWEB24) {
            // iterate through all of the icons
            for(Enumeration e = XMLUtils2.getNodesUnder(root, Constants.ICON);
            e.hasMoreElements();) {
                Element node = (Element)e.nextElement();
                // The cast to Element is needed to read the xml:lang attribute, which a plain Node
                // does not offer.
                addSmallLargeIcon(node, desc);
            }
        } else {
            // get the first and only icon node
            Node node = XMLUtils2.getFirstNodeUnder(root, Constants.ICON);
            if (node != null) {
                setSmallLargeIcon(node, desc);
            }
        }
    }
    /**
     * Both URIs of one icon element share that element's xml:lang value, so one icon element adds
     * at most one small and one large entry in the same language.
     */
    private void addSmallLargeIcon(Element n, Descriptor desc) {
        // load the xml:lang attribute on the icon node
        String lang = n.getAttribute(ATTRIBUTE_LANG);

        // get the small icon information
        Node node = XMLUtils2.getFirstNodeUnder(n, Constants.SMALL_ICON);
        if (node != null) {
            // The small icon is added only when the small-icon child exists, so an icon with just
            // a large-icon adds a single large entry.
            desc.addSmallIconUri(new LangKeeper(lang, getValue(node)));
        }

        // get the large icon information
        node = XMLUtils2.getFirstNodeUnder(n, Constants.LARGE_ICON);
        if (node != null) {
            desc.addLargeIconUri(new LangKeeper(lang, getValue(node)));
        }
    }
    /**
     * Handles the older form with plain setters and no language, so the descriptor holds one small
     * and one large icon at most; a missing child leaves that URI untouched.
     */
    private void setSmallLargeIcon(Node n, Descriptor desc) {
        Node node = XMLUtils2.getFirstNodeUnder(n, Constants.SMALL_ICON);
        if (node != null) {
            desc.setSmallIconUri(getValue(node));
        }
        node = XMLUtils2.getFirstNodeUnder(n, Constants.LARGE_ICON);
        if (node != null) {
            desc.setLargeIconUri(getValue(node));
        }
    }

    /****************************************************************************
     * display-name
     ****************************************************************************/
    private void processDisplayName(Node root, Descriptor desc) {
        // Same version split as processIcon: above 2.4 each display-name is added with its
        // language, otherwise only the first one is set and any others are ignored.
        if(aboveWEB24) {
            // iterate through all of the display names
            for(Enumeration e =
                XMLUtils2.getNodesUnder(root, Constants.DISPLAY_NAME);
            e.hasMoreElements();) {
                Element node = (Element)e.nextElement();
                // The attribute is read from the display-name element itself, so display names
                // within the same parent may carry different languages.
                desc.addName(new LangKeeper(node.getAttribute(ATTRIBUTE_LANG),
                    getValue(node)));
            }
        } else {
            // get the first and only name node
            Node node = XMLUtils2.getFirstNodeUnder(root, Constants.DISPLAY_NAME);
            if (node != null) {
                desc.setName(getValue(node));
            }
        }
    }

    /****************************************************************************
     * description
     ****************************************************************************/
    private void processDescription(Node root, Descriptor desc) {
        // Same version split as processDisplayName, applied to description elements; many
        // descriptors pass their own node here, so the same rule governs descriptions at every
        // level of the document.
        if(aboveWEB24) {
            // iterate through all of the descriptions
            for(Enumeration e =
                XMLUtils2.getNodesUnder(root, Constants.DESCRIPTION);
            e.hasMoreElements();) {
                Element node = (Element)e.nextElement();
                desc.addDescription(
                    new LangKeeper(node.getAttribute(ATTRIBUTE_LANG),
                        getValue(node)));
            }
        } else {
            // get the first and only description node
            Node node = XMLUtils2.getFirstNodeUnder(root, Constants.DESCRIPTION);
            if (node != null) {
                desc.setDescription(getValue(node));
            }
        }
    }

    /****************************************************************************
     * distributable
     ****************************************************************************/
    /**
     * Process the <code>distributable</code> element.
     */
    private void processDistributable() {
        // if there is a distributable subelement, set true
        webApplicationDescriptor.setDistributable(
            XMLUtils2.getFirstNodeUnder(webAppNode, Constants.DISTRIBUTABLE) != null);
    }

    /**
     * Process the <code>context-param</code> elements in the DD.
     */
    private void processContextParam() {
        // Get context param
        Enumeration e = XMLUtils2.getNodesUnder(webAppNode, Constants.CONTEXT_PARAMETER);

        // Each context-param becomes one ContextParameter, added in document order; duplicate
        // names are passed on to addContextParameter as they are.
        while (e.hasMoreElements()) {
            ContextParameter param = createContextParam((Node)e.nextElement());
            webApplicationDescriptor.addContextParameter(param);
        }
    }

    /**
     * Iterate over the children node elements of the context node.
     *
     * @param contextNode
     */
    private ContextParameter createContextParam(Node contextNode) {
        ContextParameter contextParam =
            (ContextParameter) factory.createDescriptor(ContextParameter.class);

        // The description follows the same version rules as the web-app's own description.
        processDescription(contextNode, (Descriptor) contextParam);

        // Both param-name and param-value are required: if either element is missing, getValue
        // receives null and throws, which createWebApp reports as a parse failure. An element that
        // is present but empty gives an empty string.
        contextParam.setName(getValue(XMLUtils2.getFirstNodeUnder(contextNode, "param-name")));
        contextParam.setValue(getValue(XMLUtils2.getFirstNodeUnder(contextNode, "param-value")));

        return contextParam;
    }


    /**
     * Process tag lib elements in the deployement descriptor.
     */
    private void processTagLib() {
        // Only documents flagged belowWEB23 have their top-level taglib elements read; for other
        // versions these elements are skipped here.
        if (belowWEB23) {
            for (Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "taglib");
                e.hasMoreElements();) {
                TagLibConfig taglib = createTaglib((Node)e.nextElement());
                webApplicationDescriptor.addTagLibConfig(taglib);
            }
        }
    }


    /**
     * Iterate over the children node elements of the taglib node.
     *
     * param taglibNode is the node where to iterate
     */
    private TagLibConfig createTaglib(Node taglibNode) {
        TagLibConfig taglib = (TagLibConfig) factory.createDescriptor(TagLibConfig.class);

        // Shared with createJSPConfig. Both taglib-uri and taglib-location are required; a missing
        // one aborts the parse through getValue.
        taglib.setTagLibURI(getValue(XMLUtils2.getFirstNodeUnder(taglibNode, "taglib-uri")));
        taglib.setTagLibLocation(getValue(XMLUtils2.getFirstNodeUnder(taglibNode, "taglib-location")));

        return taglib;
    }


    /**
     * Process error page elements in the deployement descriptor.
     */
    private void processErrorPage() {
        // Each error-page is turned into one descriptor and added in document order.
        Enumeration e = XMLUtils2.getNodesUnder(webAppNode, Constants.ERROR_PAGE);
        while (e.hasMoreElements()) {
            ErrorPageDescriptor errorPage =
                createErrorPage((Node)e.nextElement());
            webApplicationDescriptor.addErrorPageDescriptor(errorPage);
        }
    }


    /**
     * Iterate over the children node elements of the error-page node.
     * param errorNode is the node where to iterate
     */
    private ErrorPageDescriptor createErrorPage(Node errorNode) {
        ErrorPageDescriptor errorPage =
            (ErrorPageDescriptor) factory.createDescriptor(ErrorPageDescriptor.class);

        // Extract error code or exception-type
        Node error = XMLUtils2.getFirstNodeUnder(errorNode, Constants.ERROR_CODE);
        // An error page is keyed by either an error code or an exception type; when error-code is
        // present, exception-type is not read at all.
        if (error != null) {
            // The code is parsed strictly after trimming: an error-code of " 404 " gives 404,
            // while a non-numeric or empty value throws NumberFormatException and aborts the whole
            // parse.
            errorPage.setErrorCode(new Integer(getValue(error)));
        } else {
            // Without an error-code, exception-type becomes required; an error-page with neither
            // element aborts the parse.
            errorPage.setExceptionType(getValue(XMLUtils2.getFirstNodeUnder(errorNode, Constants.EXCEPTION_TYPE)));
        }
        // location is required in both cases.
        errorPage.setLocation(getValue(XMLUtils2.getFirstNodeUnder(errorNode,Constants.LOCATION)));
        return errorPage;
    }


    /**
     * Process listener elements in the deployment descriptor.
     */
    private void processListener() {
        // Each listener element becomes one AppListenerDescriptor, added in document order.
        Enumeration e = XMLUtils2.getNodesUnder(webAppNode, Constants.LISTENER);
        while (e.hasMoreElements()) {
            AppListenerDescriptor listener =
                createListener((Node)e.nextElement());
            webApplicationDescriptor.addAppListenerDescriptor(listener);
        }
    }

    /**
     * Iterate over the children node elements of the listener node.
     *
     * @param listenerNode is the node where to iterate
     */
    private AppListenerDescriptor createListener(Node listenerNode) {
        AppListenerDescriptor appListener =
            (AppListenerDescriptor)factory.createDescriptor(AppListenerDescriptor.class);

        // Description, display-name and icon are only read for version 2.4
        // or higher of the DTD.
        if(aboveWEB24) {
            processDescription(listenerNode, (Descriptor) appListener);
            processDisplayName(listenerNode, (Descriptor) appListener);
            processIcon(listenerNode, (Descriptor) appListener);
        }
        // listener-class is required in every version; only the description, display name and icon
        // depend on aboveWEB24.
        appListener.setListener(getValue(XMLUtils2.getFirstNodeUnder(listenerNode, Constants.LISTENER_CLASS)));
        return appListener;
    }


    /**
     * Process resource-ref elements in the deployment descriptor.
     */
    private void processResourceRef() {
        // Each resource-ref becomes one ResourceReference, added in document order.
        Enumeration e = XMLUtils2.getNodesUnder(webAppNode, Constants.RESOURCE_REFERENCE);
        while (e.hasMoreElements()) {
            ResourceReference resRef =
                createResourceRef((Node)e.nextElement());
            webApplicationDescriptor.addResourceReference(resRef);
        }
    }


    /**
     * Iterate over the children node elements of the resource-ref node.
     *
     * @param resNode is the node where to iterate
     */
    private ResourceReference createResourceRef(Node resNode) {
        ResourceReference resRef =
            (ResourceReference) factory.createDescriptor(ResourceReference.class);

        // Name, type and authorization are required and abort the parse if missing; the sharing
        // scope below is optional and left at the descriptor's own value when absent.
        resRef.setName(getValue(XMLUtils2.getFirstNodeUnder(resNode, Constants.RESOURCE_REFERENCE_NAME)));
        processDescription(resNode, (Descriptor) resRef);

        resRef.setType(getValue(XMLUtils2.getFirstNodeUnder(resNode, Constants.RESOURCE_TYPE)));
        resRef.setAuthorization(getValue(XMLUtils2.getFirstNodeUnder(resNode, Constants.RESOURCE_AUTHORIZATION)));

        Node sScopeNode = XMLUtils2.getFirstNodeUnder(resNode, Constants.RESOURCE_SHARING_SCOPE);
        if (sScopeNode != null) {
            resRef.setSharingScope(getValue(sScopeNode));
        }

        return resRef;
    }


    /**
     * Process the security-constraint elements in the deployment descriptor.
     */
    private void processSecurityConstraint() {
        // Each security-constraint becomes one SecurityConstraint, added in document order.
        Enumeration e = XMLUtils2.getNodesUnder(webAppNode, Constants.SECURITY_CONSTRAINT);
        while (e.hasMoreElements()) {
            SecurityConstraint constraint =
                createSecurityConstraint((Node)e.nextElement());
            webApplicationDescriptor.addSecurityConstraint(constraint);
        }
    }


    /**
     * Builds a constraint from its display names, every web-resource-collection and at most one
     * authorization constraint and one user-data constraint.
     */
    private SecurityConstraint createSecurityConstraint(Node constraintNode) {

        SecurityConstraint securityConstraint =
            (SecurityConstraint) factory.createDescriptor(SecurityConstraint.class);

        // Repeats the processDisplayName version split but calls the constraint's own
        // addDisplayName and setDisplayName methods.
        if(aboveWEB24) {
            // iterate through all of the display names
            for(Enumeration e =
                XMLUtils2.getNodesUnder(constraintNode, Constants.DISPLAY_NAME);
            e.hasMoreElements();) {
                Element node = (Element)e.nextElement();
                securityConstraint.addDisplayName(
                    new LangKeeper(node.getAttribute(ATTRIBUTE_LANG),
                        getValue(node)));
            }
        } else {
            // get the first and only name node
            Node node = XMLUtils2.getFirstNodeUnder(constraintNode, Constants.DISPLAY_NAME);
            if (node != null) {
                securityConstraint.setDisplayName(getValue(node));
            }
        }

        // Every web-resource-collection is read and added in document order; a constraint with
        // none simply has no collections.
        for(Enumeration e = XMLUtils2.getNodesUnder(constraintNode, Constants.WEB_RESOURCE_COLLECTION);e.hasMoreElements();) {
            WebResourceCollection webResourceCollection = createWebResourceCollection((Node) e.nextElement());
            securityConstraint.addWebResourceCollection(webResourceCollection);
        }

        // Only the first auth-constraint is read; when it is absent the setter is never called,
        // which differs from an auth-constraint that lists no roles.
        Node authNode = XMLUtils2.getFirstNodeUnder(constraintNode, Constants.AUTH_CONSTRAINT);
        if (authNode != null) {
            securityConstraint.setAuthorizationConstraint(createAuthConstraint(authNode));
        }

        // Only the first user-data-constraint is read, and it is optional.
        Node userNode = XMLUtils2.getFirstNodeUnder(constraintNode, Constants.USERDATA_CONSTRAINT);
        if (userNode != null) {
            securityConstraint.setUserDataConstraint(createUserDataConstraint(userNode));
        }

        return securityConstraint;
    }


    private WebResourceCollection createWebResourceCollection(Node webResourceCollection) {
        WebResourceCollection webRC =
            (WebResourceCollection) factory.createDescriptor(WebResourceCollection.class);

        // web-resource-name is required; url-pattern and http-method elements may occur any number
        // of times, including none.
        webRC.setName(getValue(XMLUtils2.getFirstNodeUnder(webResourceCollection, Constants.WEB_RESOURCE_NAME)));
        processDescription(webResourceCollection, (Descriptor) webRC);

        for(Enumeration e =
            XMLUtils2.getNodesUnder(webResourceCollection, Constants.URL_PATTERN); e.hasMoreElements();) {

            Node node = (Node) e.nextElement();
            // Patterns are added in document order with surrounding whitespace trimmed by
            // getValue.
            webRC.addUrlPattern(getValue((node)));
        }

        // extract the HTTP methods
        for(Enumeration e =
            XMLUtils2.getNodesUnder(webResourceCollection, Constants.HTTP_METHOD); e.hasMoreElements();) {

            Node node = (Node) e.nextElement();
            // A collection without http-method elements simply gets no methods added here.
            webRC.addHttpMethod(getValue((node)));
        }

        return webRC;
    }


    private AuthorizationConstraint createAuthConstraint(Node authRole) {

        AuthorizationConstraint authConstraint =
            (AuthorizationConstraint) factory.createDescriptor(AuthorizationConstraint.class);

        // The auth-constraint's description follows the usual version rules.
        processDescription(authRole, (Descriptor) authConstraint);

        // Each role-name becomes a separate SecurityRole holding only a name, so an
        // auth-constraint with no role-name yields a constraint with no roles.
        for(Enumeration e = XMLUtils2.getNodesUnder(authRole, Constants.ROLE_NAME); e.hasMoreElements();) {

            Node node = (Node) e.nextElement();
            authConstraint.addSecurityRole(createRoleName(node));
        }

        return authConstraint;
    }


    /**
     * Creates and returns a new RoleName node based on the passed in XML
     */
    private SecurityRole createRoleName(Node roleName) {
        // get the one and only string value inside of the role name node
        SecurityRole secRole = (SecurityRole) factory.createDescriptor(SecurityRole.class);
        // The role-name node itself is read, so its text is the role name.
        secRole.setName(getValue(roleName));
        return secRole;
    }

    /**
     * Creates a new UserDataConstraint descriptor from an
     * XML snippet.
     *
     * @param userData Snippet for user-data-contraint
     *
     * @return UserDataConstraint descriptor
     */
    private UserDataConstraint createUserDataConstraint(Node userData) {

        UserDataConstraint userDataConstraint =
            (UserDataConstraint) factory.createDescriptor(UserDataConstraint.class);
        // The user-data-constraint's description follows the usual version rules.
        processDescription(userData, (Descriptor) userDataConstraint);

        Node transNode = XMLUtils2.getFirstNodeUnder(userData, Constants.TRANSPORT_GUARANTEE);
        // transport-guarantee is required: a user-data-constraint without it makes getValue throw
        // on null.
        userDataConstraint.setTransportGuarantee(getValue(transNode));

        return userDataConstraint;
    }


    private void processLoginConfig() {
        // Counts login-config elements as they are met. The first is parsed and stored; meeting a
        // second throws, so a document with two login-config elements fails even though the first
        // was already set.
        int occurrenceCount = 0;

        for (Enumeration e = XMLUtils2.getNodesUnder(webAppNode, Constants.LOGIN_CONFIG);
            e.hasMoreElements();) {

            Node loginConfigNode = (Node)e.nextElement();
            occurrenceCount++;

            if (occurrenceCount != 1) {
                String[] args = { Constants.LOGIN_CONFIG };
                throw new IllegalStateException(MessageCreator.getMessage("web.WebApplicationReader.processConfig",args));
            }

            LoginConfiguration loginConfiguration = createLoginConfig(loginConfigNode);
            webApplicationDescriptor.setLoginConfiguration(loginConfiguration);
        }
    }

    /**
     * Take the XML node, and create the LoginConfiguration
     * descriptor.
     *
     * @param loginConfig XML node
     *
     * @return LoginConfiguration
     */
    private LoginConfiguration createLoginConfig(Node loginConfig) {

        // All three parts below are optional; a login-config with no children yields a
        // LoginConfiguration with none of its setters called.
        LoginConfiguration loginConfiguration =
            (LoginConfiguration) factory.createDescriptor(LoginConfiguration.class);

        // Extract login method
        Node loginNode = XMLUtils2.getFirstNodeUnder(loginConfig, Constants.AUTH_METHOD);

        if (loginNode != null) {
            loginConfiguration.setAuthenticationMethod(getValue(loginNode));
        }

        // Extract realm name
        loginNode = XMLUtils2.getFirstNodeUnder(loginConfig, Constants.REALM_NAME);

        if (loginNode != null) {
            loginConfiguration.setRealmName(getValue(loginNode));
        }

        // Extract form page for form login
        loginNode = XMLUtils2.getFirstNodeUnder(loginConfig,Constants.FORM_LOGIN_CONFIG);
        // The form pages are set only when form-login-config exists, and inside it both
        // form-login-page and form-error-page are required.
        if (loginNode != null) {
            loginConfiguration.setFormLoginPage(getValue(
                XMLUtils2.getFirstNodeUnder(loginNode, Constants.FORM_LOGIN_PAGE)));
            loginConfiguration.setFormErrorPage(
                getValue(XMLUtils2.getFirstNodeUnder(loginNode,Constants.FORM_ERROR_PAGE)));
        }

        return loginConfiguration;
    }


    /**
     * Process security-role elements in the deployment descriptor.
     */
    private void processSecurityRole() {
        // Each security-role becomes one SecurityRole, added in document order.
        for (Enumeration e = XMLUtils2.getNodesUnder(webAppNode, Constants.SECURITY_ROLE);
            e.hasMoreElements();) {
            Node node = (Node) e.nextElement();
            SecurityRole secRole = createSecurityRole(node);
            webApplicationDescriptor.addSecurityRole(secRole);
        }
    }


    /**
     * Create a security role based on the Node passed in
     */
    private SecurityRole createSecurityRole(Node secRole) {
        SecurityRole role = (SecurityRole) factory.createDescriptor(SecurityRole.class);
        processDescription(secRole, (Descriptor) role);

        // The role name is required; the description above follows the usual version rules.
        role.setName(getValue(XMLUtils2.getFirstNodeUnder(secRole, Constants.ROLE_NAME)));
        return role;
    }


    private void processEnvEntry() {
        // Each env-entry becomes one EnvironmentEntry, added in document order.
        for (Enumeration e = XMLUtils2.getNodesUnder(webAppNode, Constants.ENVIRONMENT_ENTRY); e.hasMoreElements();) {
            EnvironmentEntry envEntry = createEnvEntry((Node) e.nextElement());
            webApplicationDescriptor.addEnvironmentEntry(envEntry);
        }
    }


    /**
     * Create the environment-entry given an XML node
     *
     * @param envEntry XML node of the environment-entry
     */
    private EnvironmentEntry createEnvEntry(Node envEntry) {

        EnvironmentEntry descriptor =
            (EnvironmentEntry) factory.createDescriptor(EnvironmentEntry.class);

        processDescription(envEntry, (Descriptor) descriptor);
        // The entry name is required.
        descriptor.setName(getValue(XMLUtils2.getFirstNodeUnder(envEntry, Constants.ENVIRONMENT_NAME)));
        Node valueNode = XMLUtils2.getFirstNodeUnder(envEntry, Constants.ENVIRONMENT_VALUE);

        // The value is optional: when env-entry-value is absent the setter is skipped, while the
        // type on the next step is required.
        if (valueNode != null) {
            String value = getValue(valueNode);
            descriptor.setValue(value);
        }
        descriptor.setType(getValue(XMLUtils2.getFirstNodeUnder(envEntry, Constants.ENVIRONMENT_TYPE)));

        return descriptor;
    }


    /**
     * Process the resource-env-ref elements in the deployement descriptor.
     */
    private void processResourceEnvRef() {
        // Each resource-env-ref becomes one descriptor; adding it needs the cast to
        // WritableJndiNameEnvironment because that interface declares
        // addResourceEnvReferenceDescriptor.
        Enumeration e = XMLUtils2.getNodesUnder(webAppNode, Constants.RESOURCE_ENV_REFERENCE);

        while (e.hasMoreElements()) {
            ResourceEnvReferenceDescriptor descriptor =
                createResourceEnvRef((Node)e.nextElement());

            ((WritableJndiNameEnvironment)webApplicationDescriptor).addResourceEnvReferenceDescriptor(descriptor);
        }
    }

    /**
     * Iterate over the children node elements of the resource-env-ref node.
     *
     * @param resourceEnvRef is the node where to iterate
     */
    private ResourceEnvReferenceDescriptor createResourceEnvRef(Node resourceEnvRef) {

        // Built with new rather than through the factory; setName and setRefType below then fill
        // in the values read from the node.
        ResourceEnvReferenceDescriptor descriptor = new ResourceEnvReferenceDescriptor(null,"",null);
        processDescription(resourceEnvRef, descriptor);

        // Both the reference name and its type are required elements.
        descriptor.setName(getValue(
            XMLUtils2.getFirstNodeUnder(resourceEnvRef, Constants.RESOURCE_ENV_REFERENCE_NAME)));
        descriptor.setRefType(getValue(XMLUtils2.getFirstNodeUnder(resourceEnvRef,
            Constants.RESOURCE_ENV_REFERENCE_TYPE)));

        return descriptor;
    }


    /**
     * Process Ejb-ref elements in the deployment descriptor.
     */
    private void processEJBRef() {
        // Plain ejb-ref elements are read in every version and added with the local flag off.
        Enumeration e = XMLUtils2.getNodesUnder(webAppNode, Constants.EJB_REFERENCE);

        while (e.hasMoreElements()) {
            EjbReference ejbReference = createEJBRef((Node)e.nextElement(), false);
            webApplicationDescriptor.addEjbReference(ejbReference);
        }
    }

    /**
     * Process Ejb-local-ref elements in the deployment descriptor.
     */
    private void processEJBLocalRef() {
        // Local references are read only when aboveWEB23 is set. They land in the same
        // addEjbReference collection as remote ones and are told apart only by setLocal.
        if (aboveWEB23) {
            Enumeration e = XMLUtils2.getNodesUnder(webAppNode, Constants.EJB_LOCAL_REFERENCE);

            while (e.hasMoreElements()) {
                EjbReference ejbReference = createEJBRef((Node)e.nextElement(), true);
                webApplicationDescriptor.addEjbReference(ejbReference);
            }
        }
    }

    /**
     * Iterate over the children node elements of the ejb-ref node.
     *
     * @param ejbRef is the node where to iterate
     */
    private EjbReference createEJBRef(Node ejbRef, boolean local) {

        EjbReference ejbReference = (EjbReference) factory.createDescriptor(EjbReference.class);

        processDescription(ejbRef, (Descriptor) ejbReference);

        // Name and type below are required for both kinds of reference.
        ejbReference.setLocal(local);
        ejbReference.setName(getValue(XMLUtils2.getFirstNodeUnder(ejbRef, Constants.EJB_NAME)));
        ejbReference.setType(getValue(XMLUtils2.getFirstNodeUnder(ejbRef, Constants.EJB_TYPE)));

        // The local flag picks the child elements: EJB_LOCAL_HOME and EJB_LOCAL for local
        // references, EJB_HOME and EJB_REMOTE otherwise; the chosen pair is required and the other
        // pair is never read.
        if(local) {
            ejbReference.setHomeClassName(getValue(XMLUtils2.getFirstNodeUnder(ejbRef, Constants.EJB_LOCAL_HOME)));
            ejbReference.setBeanClassName(getValue(XMLUtils2.getFirstNodeUnder(ejbRef, Constants.EJB_LOCAL)));
        } else {
            ejbReference.setHomeClassName(getValue(XMLUtils2.getFirstNodeUnder(ejbRef, Constants.EJB_HOME)));
            ejbReference.setBeanClassName(getValue(XMLUtils2.getFirstNodeUnder(ejbRef, Constants.EJB_REMOTE)));
        }

        // The link is optional; without it setLinkName is not called.
        Node mapped = XMLUtils2.getFirstNodeUnder(ejbRef, Constants.EJB_LINK);

        if (mapped != null) {
            ejbReference.setLinkName(getValue(mapped));
        }

        return ejbReference;
    }


    /**
     * Process the mime-mapping elements in the deployment descriptor.
     */
    private void processMIMEMapping() {
        // Every mime-mapping is read, but a null result from createMimeMapping is skipped instead
        // of being added.
        Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "mime-mapping");
        while (e.hasMoreElements()) {
            MimeMapping mimeMapping = createMimeMapping((Node)e.nextElement());
            if (mimeMapping != null) {
                webApplicationDescriptor.addMimeMapping(mimeMapping);
            }
        }
    }


    /**
     * Create a mime mapping, or null when the extension or the mime type is empty.
     */
    private MimeMapping createMimeMapping(Node mimeMapping) {

        String mappingValue = getValue(XMLUtils2.getFirstNodeUnder(mimeMapping, "extension"));
        String mimeValue = getValue(XMLUtils2.getFirstNodeUnder(mimeMapping, "mime-type"));
        MimeMapping md = null;

        // Both values must be non-empty after trimming: an extension of "pdf" with an empty
        // mime-type yields null, and the mapping is dropped. A missing element, unlike an empty
        // one, throws in getValue and aborts the parse.
        if ((mappingValue != null) && (mappingValue.length() > 0)
            && (mimeValue != null) && (mimeValue.length()>0)) {
            md = (MimeMapping) factory.createDescriptor(MimeMapping.class);
            md.setExtension(mappingValue);
            md.setMimeType(mimeValue);
        }
        return md;
    }


    /**
     * Process the servlet elements in the deployment descriptor.
     */
    private void processServlet() {
        // Each servlet element becomes one WebComponentDescriptor, added in document order;
        // servlet-mapping relies on these being present.
        Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "servlet");
        while (e.hasMoreElements()) {
            WebComponentDescriptor servlet = createServlet((Node)e.nextElement());
            webApplicationDescriptor.addWebComponentDescriptor(servlet);
        }
    }


    /**
     * Iterate over the children node elements of the servlet node.
     *
     * @param servletNode is the node where to iterate
     */
    private WebComponentDescriptor createServlet(Node servletNode) {

        WebComponentDescriptor wcd = null;
        // The presence of servlet-class decides the concrete type: with it a ServletDescriptor,
        // without it a JspDescriptor.
        Node fcn = XMLUtils2.getFirstNodeUnder(servletNode, "servlet-class");

        if (fcn != null) {
            ServletDescriptor srvt =
                (ServletDescriptor) factory.createDescriptor(ServletDescriptor.class);
            wcd = srvt;
            srvt.setClassName(getValue(fcn));
        } else {
            JspDescriptor jsp =
                (JspDescriptor) factory.createDescriptor(JspDescriptor.class);
            wcd = jsp;
            // In the JSP branch the jsp-file element becomes required; a servlet with neither
            // servlet-class nor jsp-file aborts the parse.
            jsp.setJspFileName(getValue(XMLUtils2.getFirstNodeUnder(servletNode, Constants.JSP_FILENAME)));
        }

        Node node = XMLUtils2.getFirstNodeUnder(servletNode, Constants.LOAD_ON_START_UP);

        // load-on-startup is optional; when absent setLoadOnStartUp is not called at all.
        if (node != null) {
            wcd.setLoadOnStartUp(getLoadOnStartup(node));
        }

        Node runAs = XMLUtils2.getFirstNodeUnder(servletNode, Constants.RUN_AS);
        // Only the first run-as element is read, and it is optional.
        if(runAs != null) {
            wcd.setRunAsIdentity(createRunAs(runAs));
        }

        // Init params and security role refs are added in document order; none of either is
        // allowed.
        Enumeration e2 = XMLUtils2.getNodesUnder(servletNode, "init-param");
        while (e2.hasMoreElements()) {
            wcd.addInitializationParameter(createInitParam((Node) e2.nextElement()));
        }

        Enumeration e3 = XMLUtils2.getNodesUnder(servletNode, Constants.SECURITY_ROLE_REFERENCE);

        while (e3.hasMoreElements()) {
            wcd.addSecurityRoleReference(createSecurityRoleRef((Node) e3.nextElement()));
        }

        // Icon, display name and description follow the same version rules as the web-app's own.
        processIcon(servletNode, (Descriptor) wcd);
        processDisplayName(servletNode, (Descriptor) wcd);
        processDescription(servletNode, (Descriptor) wcd);

        // servlet-name is required, and the canonical name set here is what processServletMapping
        // later matches against.
        wcd.setCanonicalName(getValue(XMLUtils2.getFirstNodeUnder(servletNode, "servlet-name")));
        return wcd;
    }


    /**
     * Get the int value in the Node
     */
    private int getLoadOnStartup(Node node) {
        // Starts at Integer.MAX_VALUE and keeps it when the text is not a whole number: "5" gives
        // 5 and "-1" gives -1, while "soon" or an empty element gives 2147483647.
        Integer load = new Integer(Integer.MAX_VALUE);
        try {
            load = new Integer(getValue(node));
        } catch(NumberFormatException e) {
            // fail silently, and just return max value
        }
        return load.intValue();
    }


    /**
     * Iterate over the children node elements of the run-as node.
     * Only the first role-name node is read.
     *
     * @param runAsNode is the node where to iterate
     */
    private RunAsIdentityDescriptor createRunAs(Node runAsNode) {
        // Built with new rather than the factory; its description follows the usual version rules.
        RunAsIdentityDescriptor appRunAsNode = new RunAsIdentityDescriptor();

        processDescription(runAsNode, appRunAsNode);
        // Only the first role-name under run-as is read, and it is required.
        appRunAsNode.setRoleName(getValue(XMLUtils2.getFirstNodeUnder(runAsNode, Constants.ROLE_NAME)));

        return appRunAsNode;
    }


    /**
     * Iterate over the children node elements of the init-param node.
     *
     * @param initParamNode is the node where to iterate
     */
    private InitializationParameter createInitParam(Node initParamNode) {

        InitializationParameter descriptor =
            (InitializationParameter) factory.createDescriptor(InitializationParameter.class);

        // Shared by servlets, filters and service-ref handlers; param-name and param-value are
        // required, and the description is optional.
        descriptor.setName(getValue(XMLUtils2.getFirstNodeUnder(initParamNode, "param-name")));
        descriptor.setValue(getValue(XMLUtils2.getFirstNodeUnder(initParamNode, "param-value")));
        processDescription(initParamNode, (Descriptor) descriptor);

        return descriptor;
    }

    /**
     * Create a security role reference from a security-role-ref node.
     */
    private SecurityRoleReference createSecurityRoleRef(Node securityRoleRef) {

        // Builds a role reference whose linked role is a fresh SecurityRole.
        SecurityRoleReference securityRoleRefernce =
            (SecurityRoleReference) factory.createDescriptor(SecurityRoleReference.class);

        processDescription(securityRoleRef, (Descriptor) securityRoleRefernce);
        SecurityRole srl = (SecurityRole) factory.createDescriptor(SecurityRole.class);

        Node roleLinkNode = XMLUtils2.getFirstNodeUnder(securityRoleRef, Constants.ROLE_LINK);
        // The role link is attached even when role-link is absent; in that case the SecurityRole
        // has no name set.
        if(roleLinkNode != null) {
            srl.setName(getValue(roleLinkNode));
        }
        securityRoleRefernce.setSecurityRoleLink(srl);
        // role-name is required, unlike role-link.
        securityRoleRefernce.setRolename(getValue(XMLUtils2.getFirstNodeUnder(securityRoleRef, Constants.ROLE_NAME)));

        return securityRoleRefernce;
    }


    /**
     * Process the servlet-mapping elements in the deployment descriptor.
     */
    private void processServletMapping() {
        // Each servlet-mapping adds one URL pattern to an already declared servlet; several
        // mappings may target the same servlet.
        Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "servlet-mapping");

        while (e.hasMoreElements()) {
            Node servletMapping = (Node)e.nextElement();

            // The lookup throws IllegalStateException when no servlet with that name was declared,
            // which aborts the parse.
            WebComponentDescriptor wcd = getWebComponentDescriptorByName(getValue(
                XMLUtils2.getFirstNodeUnder(servletMapping, "servlet-name")));

            // Only the first url-pattern of each mapping is added; a second url-pattern inside the
            // same mapping is ignored.
            wcd.addUrlPattern(getValue(XMLUtils2.getFirstNodeUnder(servletMapping, "url-pattern")));
        }
    }


    /**
     * Get a Servlet by the canonical name, if not found, throw an IllegalStateException.
     */
    private WebComponentDescriptor getWebComponentDescriptorByName(String name) {
        // Scans the servlets added so far in enumeration order and returns the first whose
        // canonical name equals the argument exactly, so with duplicate servlet names the first
        // match wins.
        WebComponentDescriptor fcn;
        Enumeration e = webApplicationDescriptor.getWebComponentDescriptors();

        while (e.hasMoreElements()) {
            fcn = (WebComponentDescriptor) e.nextElement();
            if (fcn.getCanonicalName().equals(name)) {
                return fcn;
            }
        }

        String args[] = { name };
        throw new IllegalStateException
              (MessageCreator.getMessage("web.WebApplicationReader.getWebComponentDescriptorByName",args));
    }


    /**
     * Process the filter elements in the deployment descriptor.
     */
    private void processFilter() {
        // Each filter becomes one ServletFilter, added in document order.
        for (Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "filter");
            e.hasMoreElements();) {
            ServletFilter sFilter = createFilter((Node) e.nextElement());
            webApplicationDescriptor.addServletFilter(sFilter);
        }
    }


    /**
     * Create a servlet filter from a filter node.
     */
    private ServletFilter createFilter(Node filterNode) {

        ServletFilter filter =
            (ServletFilter) factory.createDescriptor(ServletFilter.class);

        // filter-name and filter-class are both required.
        filter.setName(getValue(XMLUtils2.getFirstNodeUnder(filterNode, "filter-name")));
        filter.setClassName(getValue(XMLUtils2.getFirstNodeUnder(filterNode, "filter-class")));

        // Repeats the processDisplayName version split through the filter's own addDisplayName and
        // setDisplayName methods.
        if(aboveWEB24) {
            // iterate through all of the display names
            for(Enumeration e =
                XMLUtils2.getNodesUnder(filterNode, Constants.DISPLAY_NAME);
            e.hasMoreElements();) {
                Element node = (Element)e.nextElement();
                filter.addDisplayName(
                    new LangKeeper(node.getAttribute(ATTRIBUTE_LANG),
                        getValue(node)));
            }
        } else {
            // get the first and only name node
            Node node = XMLUtils2.getFirstNodeUnder(filterNode, Constants.DISPLAY_NAME);
            if (node != null) {
                filter.setDisplayName(getValue(node));
            }
        }

        processDescription(filterNode, (Descriptor) filter);
        processIcon(filterNode, (Descriptor) filter);

        // Filter init params reuse createInitParam, so the same required elements apply as for
        // servlets.
        for (Enumeration e = XMLUtils2.getNodesUnder(filterNode, "init-param");
            e.hasMoreElements();) {
            filter.addInitializationParameter(createInitParam((Node) e.nextElement()));
        }

        return filter;
    }

    /**
     * Process the filter-mapping elements in the deployment descriptor.
     */
    private void processFilterMapping() {
        // Each filter-mapping becomes one mapping, added in document order; filter names are not
        // checked against the declared filters here.
        for (Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "filter-mapping");
            e.hasMoreElements();) {
            ServletFilterMapping sFilterM =
                createFilterMapping((Node) e.nextElement());
            webApplicationDescriptor.addServletFilterMapping(sFilterM);
        }
    }


    /**
     * Create a filter mapping targeting either a URL pattern or a servlet name.
     */
    private ServletFilterMapping createFilterMapping(Node filterMappingNode) {

        ServletFilterMapping filterM =
            (ServletFilterMapping) factory.createDescriptor(ServletFilterMapping.class);

        // filter-name is required.
        filterM.setName(getValue(XMLUtils2.getFirstNodeUnder(filterMappingNode, "filter-name")));
        Node urlRef = XMLUtils2.getFirstNodeUnder(filterMappingNode, Constants.URL_PATTERN);

        // url-pattern takes precedence: when both url-pattern and servlet-name are present only
        // the pattern is kept, and when neither is present the target and target type stay unset.
        if (urlRef != null) {
            filterM.setTargetType("URLPattern");
            filterM.setTarget(getValue(urlRef));
        } else {
            urlRef = XMLUtils2.getFirstNodeUnder(filterMappingNode, "servlet-name");
            if (urlRef != null) {
                filterM.setTargetType("Servlet");
                filterM.setTarget(getValue(urlRef));
            }
        }
        // Dispatcher values are read only above 2.4 and added in document order without checking
        // their text.
        if(aboveWEB24) {
            for (Enumeration e = XMLUtils2.getNodesUnder(filterMappingNode, "dispatcher"); e.hasMoreElements();) {
                filterM.addDispatcher(getValue((Node) e.nextElement()));
            }
        }
        return filterM;
    }


    /**
     * Process the welcome-file-list elements in the deployment descriptor.
     */
    private void processWelcomeFileList() {
        // Above 2.4 every welcome-file-list is read; otherwise only the first list is read and any
        // later ones are ignored.
        if(aboveWEB24) {
            // 2.4 and above: read every welcome-file-list
            for (Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "welcome-file-list");e.hasMoreElements();) {
                Node node = (Node)e.nextElement();
                processWelcomeFile(node);
            }
        } else {
            // older DTDs: only the first list is read
            Node node = XMLUtils2.getFirstNodeUnder(webAppNode, "welcome-file-list");
            if (node != null) {
                processWelcomeFile(node);
            }
        }
    }

    /**
     * Process a welcome-file-list node element in the deployment descriptor.
     */
    private void processWelcomeFile(Node node) {
        // Each welcome-file is appended to the web-app's single list, so when several lists are
        // read their files are merged in document order.
        for (Enumeration e2 = XMLUtils2.getNodesUnder(node, "welcome-file");
            e2.hasMoreElements();) {
            Node welcomeNode = (Node) e2.nextElement();
            webApplicationDescriptor.addWelcomeFile(getValue(welcomeNode));
        }
    }


    /**
     * Process the session-config elements in the deployment descriptor.
     */
    private void processSessionConfig() {
        // Same single-occurrence rule as login-config: the first session-config is applied, and
        // meeting a second throws.
        int count = 0;
        for (Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "session-config");e.hasMoreElements();) {
            Node sessionNode = (Node) e.nextElement();
            count++;
            if (count != 1) {
                String[] args = { "session-config" };
                throw new IllegalStateException(MessageCreator.getMessage("web.WebApplicationReader.processConfig",args));
            }
            Node sessionTimeoutNode = XMLUtils2.getFirstNodeUnder(sessionNode, "session-timeout");
            // session-timeout is optional; without it setSessionTimeout is not called.
            if (sessionTimeoutNode != null) {
                int sTimeout = getSessionTimeout(sessionTimeoutNode);
                webApplicationDescriptor.setSessionTimeout(sTimeout);
            }
        }
    }

    /**
     * Get the value if the session timeout.
     */
    private int getSessionTimeout(Node timeout) {
        // Defaults to 30 when the text is not a whole number: "15" gives 15, while "abc" or an
        // empty element gives 30. The number is passed on without any unit conversion.
        java.lang.Integer sTimeout =
            new java.lang.Integer(30);
        try {
            sTimeout = new java.lang.Integer(getValue(timeout));
        } catch(NumberFormatException e) {
            // ignore, get default value
        }
        return sTimeout.intValue();
    }


    /**
     * Process the jsp-config elements in the deployment descriptor.
     */
    private void processJSPConfig() {
        // jsp-config is read only above 2.4, and, as with session-config, a second occurrence
        // throws after the first has been stored.
        if(aboveWEB24) {
            int count = 0;
            for (Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "jsp-config");
            e.hasMoreElements();) {
                Node jspConfigNode = (Node) e.nextElement();
                count++;

                if (count != 1) {
                    String[] args = { "jsp-config" };
                    throw new IllegalStateException(MessageCreator.getMessage("web.WebApplicationReader.processConfig",args));
                }
                JSPConfigDescriptor jspConfig = createJSPConfig(jspConfigNode);
                webApplicationDescriptor.setJSPConfig(jspConfig);
            }
        }
    }

    /**
     * Collects the taglibs, through createTaglib with its required uri and location, and every
     * jsp-property-group, each in document order.
     */
    private JSPConfigDescriptor createJSPConfig(Node node) {
        JSPConfigDescriptor config = (JSPConfigDescriptor)
            factory.createDescriptor(JSPConfigDescriptor.class);

        for(Enumeration e = XMLUtils2.getNodesUnder(node, "taglib"); e.hasMoreElements();) {
            Node taglibNode = (Node) e.nextElement();
            config.addTagLib(createTaglib(taglibNode));
        }
        for(Enumeration e = XMLUtils2.getNodesUnder(node, "jsp-property-group"); e.hasMoreElements();) {
            Node jspPropNode = (Node) e.nextElement();
            config.addJSPPropertyGroup(createJSPPropertyGroup(jspPropNode));
        }

        return config;
    }

    private JSPPropertyGroupDescriptor createJSPPropertyGroup(Node node) {
        JSPPropertyGroupDescriptor jspPropertyGroup =
            (JSPPropertyGroupDescriptor) factory.createDescriptor(JSPPropertyGroupDescriptor.class);

        // Description, display name and icon follow the usual version split for this group.
        processDescription(node, (Descriptor) jspPropertyGroup);
        processDisplayName(node, (Descriptor) jspPropertyGroup);
        processIcon(node, (Descriptor) jspPropertyGroup);

        // add the URL patterns
        for(Enumeration e = XMLUtils2.getNodesUnder(node, "url-pattern"); e.hasMoreElements();) {
            jspPropertyGroup.addURLPattern(getValue( (Node) e.nextElement()));
        }
        // get el-ignored information
        Node elIgnoredNode = XMLUtils2.getFirstNodeUnder(node, "el-ignored");
        if(elIgnoredNode != null) {
            // new Boolean(String) is true only for "true" in any letter case, so "yes" or "1"
            // gives false instead of failing; the same holds for scripting-invalid and is-xml.
            jspPropertyGroup.setELIgnored(new Boolean(getValue(elIgnoredNode)));
        }
        // get page-encoding information
        Node pageEncoding = XMLUtils2.getFirstNodeUnder(node, "page-encoding");
        if(pageEncoding != null) {
            // page-encoding is stored as the trimmed text, and like the boolean settings it is set
            // only when its element exists.
            jspPropertyGroup.setPageEncoding(getValue(pageEncoding));
        }
        // get scripting-invalid information
        Node scriptInv = XMLUtils2.getFirstNodeUnder(node, "scripting-invalid");
        if(scriptInv != null) {
            jspPropertyGroup.setScriptingInvalid(new Boolean(getValue(scriptInv)));
        }
        // get is-xml information
        Node isXML = XMLUtils2.getFirstNodeUnder(node, "is-xml");
        if(isXML != null) {
            jspPropertyGroup.setIsXML(new Boolean(getValue(isXML)));
        }
        // include preludes
        for(Enumeration e = XMLUtils2.getNodesUnder(node, "include-prelude"); e.hasMoreElements();) {
            jspPropertyGroup.addIncludePrelude(getValue( (Node) e.nextElement()));
        }
        // include codas
        for(Enumeration e = XMLUtils2.getNodesUnder(node, "include-coda"); e.hasMoreElements();) {
            jspPropertyGroup.addIncludeCoda(getValue( (Node) e.nextElement()));
        }
        return jspPropertyGroup;
    }


    /*
     * process message-destination xml elements
     */
    private void processMessageDestination() {
        // message-destination elements are read only above 2.4.
        if(aboveWEB24) {
            for (Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "message-destination");e.hasMoreElements();) {
                MessageDestination messageDestination = createMessageDestination((Node) e.nextElement());
                webApplicationDescriptor.addMessageDestination(messageDestination);
            }
        }
    }

    private MessageDestination createMessageDestination(Node node) {
        // Built with new rather than the factory; message-destination-name is required.
        MessageDestination messageDestination = new MessageDestination();

        processDescription(node, messageDestination);
        processDisplayName(node, messageDestination);
        processIcon(node, messageDestination);
        messageDestination.setDestName(getValue(XMLUtils2.getFirstNodeUnder(node, "message-destination-name")));

        return messageDestination;
    }


    /**
     * Process the message-destination-ref elements in the deployment descriptor.
     */
    private void processMessageDestinationRef() {
        // message-destination-ref elements are read only above 2.4.
        if (aboveWEB24) {
            for (Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "message-destination-ref");
                e.hasMoreElements();) {
                MessageDestinationRef msgDestRef = createMessageDestinationRef((Node) e.nextElement());
                webApplicationDescriptor.addMessageDestinationRef(msgDestRef);
            }
        }
    }

    private MessageDestinationRef createMessageDestinationRef(Node node) {
        // The ref name, type and usage are required; the link below is optional.
        MessageDestinationRef mdr = new MessageDestinationRef();
        processDescription(node, mdr);
        mdr.setMsgDestRefName(getValue(XMLUtils2.getFirstNodeUnder(node, "message-destination-ref-name")));
        mdr.setDestType(getValue(XMLUtils2.getFirstNodeUnder(node, "message-destination-type")));
        mdr.setDestUsage(getValue(XMLUtils2.getFirstNodeUnder(node, "message-destination-usage")));
        Node mDest = XMLUtils2.getFirstNodeUnder(node, "message-destination-link");
        if (mDest != null) {
            mdr.setDestLink(getValue(mDest));
        }
        return mdr;
    }


    /**
     * Process the locale-encoding-mapping-list elements in the deployment descriptor.
     */
    private void processLocaleEncodingMappingList() {
        // Locale encoding mappings are read only above 2.4, and every list is processed.
        if(aboveWEB24) {
            for(Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "locale-encoding-mapping-list");
                e.hasMoreElements();) {
                processLocaleEncodingMapping((Node) e.nextElement());
            }
        }
    }

    /**
     * Each mapping is added straight to the web-app, so several lists end up merged into one
     * sequence in document order.
     */
    private void processLocaleEncodingMapping(Node localeEncodingMappingListNode) {
        for (Enumeration e = XMLUtils2.getNodesUnder(localeEncodingMappingListNode, "locale-encoding-mapping");
            e.hasMoreElements();) {
            LocaleEncodingMappingDescriptor desc = createLocaleEncodingMapping((Node) e.nextElement());
            webApplicationDescriptor.addLocaleEncodingMapping(desc);
        }
    }

    private LocaleEncodingMappingDescriptor createLocaleEncodingMapping(Node node) {
        LocaleEncodingMappingDescriptor lemd = (LocaleEncodingMappingDescriptor)
            factory.createDescriptor(LocaleEncodingMappingDescriptor.class);
        // Both locale and encoding are required.
        lemd.setLocale(getValue(XMLUtils2.getFirstNodeUnder(node, "locale")));
        lemd.setEncoding(getValue(XMLUtils2.getFirstNodeUnder(node, "encoding")));
        return lemd;
    }


    ////////////////////////////////////////////////////////////////////////////
    //                        SERVICE-REF info
    ////////////////////////////////////////////////////////////////////////////


    private void processServiceRef() {
        // service-ref elements are read only above 2.4.
        if(aboveWEB24) {
            for(Enumeration e = XMLUtils2.getNodesUnder(webAppNode, "service-ref");
                e.hasMoreElements();) {
                ServiceRefDescriptor serviceRef = createServiceRef((Node) e.nextElement());
                webApplicationDescriptor.addServiceRef(serviceRef);
            }
        }
    }


    private ServiceRefDescriptor createServiceRef(Node node) {
        ServiceRefDescriptor serviceRef = new ServiceRefDescriptor();

        processDescription(node, serviceRef);
        processDisplayName(node, serviceRef);
        processIcon(node, serviceRef);

        // The ref name and service interface are required; wsdl-file, jaxrpc-mapping-file and
        // service-qname are optional, and the qname is passed on as its plain trimmed text.
        serviceRef.setRefName(getValue(XMLUtils2.getFirstNodeUnder(node, "service-ref-name")));
        serviceRef.setInterfaceName(getValue(XMLUtils2.getFirstNodeUnder(node, "service-interface")));
        Node vali = XMLUtils2.getFirstNodeUnder(node, "wsdl-file");
        if (vali != null) {
            serviceRef.setWsdlFile(getValue(vali));
        }
        vali = XMLUtils2.getFirstNodeUnder(node, "jaxrpc-mapping-file");
        if (vali != null) {
            serviceRef.setJaxrpcMapFile(getValue(vali));
        }
        vali = XMLUtils2.getFirstNodeUnder(node, "service-qname");
        if (vali != null) {
            serviceRef.setQName(getValue(vali));
        }
        // Port component refs and handlers are both added in document order.
        for (Enumeration e = XMLUtils2.getNodesUnder(node, "port-component-ref"); e.hasMoreElements();) {
            PortComponentReference pcr = createPortComponentRef((Node) e.nextElement());
            serviceRef.addPortCompoRef(pcr);
        }
        for (Enumeration e = XMLUtils2.getNodesUnder(node, "handler"); e.hasMoreElements();) {
            ServiceRefHandler refHandler = createHandler((Node) e.nextElement());
            serviceRef.addHandler(refHandler);
        }
        return serviceRef;
    }

    private PortComponentReference createPortComponentRef(Node node) {
        PortComponentReference pcr = new PortComponentReference();
        // service-endpoint-interface is required; port-component-link is optional.
        pcr.setEndpointInter(getValue(XMLUtils2.getFirstNodeUnder(node, "service-endpoint-interface")));
        Node portCompLink = XMLUtils2.getFirstNodeUnder(node, "port-component-link");
        if (portCompLink != null) {
            pcr.setPortCompLink(getValue(portCompLink));
        }
        return pcr;
    }

    private ServiceRefHandler createHandler(Node handlerNode) {
        // Description, display name and icon follow the usual version split; handler-name and
        // handler-class are required.
        ServiceRefHandler handler = new ServiceRefHandler();
        processDescription(handlerNode, handler);
        processDisplayName(handlerNode, handler);
        processIcon(handlerNode, handler);
        handler.setHandlerName(getValue(XMLUtils2.getFirstNodeUnder(handlerNode, "handler-name")));
        handler.setHandlerClass(getValue(XMLUtils2.getFirstNodeUnder(handlerNode, "handler-class")));

        for (Enumeration e = XMLUtils2.getNodesUnder(handlerNode, "init-param"); e.hasMoreElements();) {
            // The cast needs the factory's InitializationParameter to be an EnvironmentProperty;
            // if it is not, the ClassCastException surfaces as a parse failure.
            handler.addInitparams((EnvironmentProperty) createInitParam((Node) e.nextElement()));
        }

        // SOAP headers, roles and port names are stored as trimmed text, in document order.
        for (Enumeration e = XMLUtils2.getNodesUnder(handlerNode, "soap-header"); e.hasMoreElements();) {
            handler.addSoapHeader(getValue((Node) e.nextElement()));
        }
        for (Enumeration e = XMLUtils2.getNodesUnder(handlerNode, "soap-role"); e.hasMoreElements();) {
            handler.addSoaprole(getValue((Node) e.nextElement()));
        }
        for (Enumeration e = XMLUtils2.getNodesUnder(handlerNode, "port-name"); e.hasMoreElements();) {
            handler.addPortName(getValue((Node) e.nextElement()));
        }
        return handler;
    }


    ////////////////////////////////////////////////////////////////////////////
    //     utility methods
    ////////////////////////////////////////////////////////////////////////////


    /**
     * Return the string value of the first Text node of the passed node.
     */
    private static String getValue(Node node) {
        // Reads only the first child and casts it to Text: an element holding "  abc " gives "abc"
        // and an empty element gives "". A null node throws NullPointerException, a first child
        // that is a comment or element throws ClassCastException, and text split across several
        // children yields only the first piece.
        String value = "";
        Text data = (Text)node.getFirstChild();

        if (data != null) {
            value = data.getNodeValue().trim();
        }
        return value;
    }
}
