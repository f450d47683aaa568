package com.prirelia.xml.registry.uddi;

import org.apache.axis.message.MessageElement;
import com.prirelia.xml.registry.common.CapabilityProfileImpl;
import com.prirelia.xml.registry.common.Converter;
import com.prirelia.xml.registry.common.Helper;
import com.prirelia.xml.registry.common.RegistryServiceImpl;
import com.prirelia.xml.registry.common.RegistrySpecificService;
import com.prirelia.xml.registry.common.Trace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.registry.CapabilityProfile;
import javax.xml.registry.Connection;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is the main class for the UDDI specific service implementation. This
 * class extends the class RegistrySpecificService and sets the  
 * UDDI specific  methods.
 * 
 * @see com.prirelia.xml.registry.common.RegistrySpecificService
 * 
 */

public final class UDDIRegistrySpecificServiceImpl extends RegistrySpecificService {

    /* <authInfo> tag */
    static final String NODE_AUTH_INFO = "authInfo";
    /* Start of a query */
    static final String NODE_START_WITH_GET = "get";
    /* Prefix of a query */
    static final String NODE_START_WITH_FIND = "find";
    /* Prefix to envelope tag */
    static final String SOAP_ENV_ENVELOPE = "soap-env:Envelope";
    /* SOAP envelop attribute */
    static final String SOAP_ENV_XMLNS = "xmlns:soap-env";
    /* SOAP envelop */
    static final String SOAP_ENV_SCHEMA = "http://schemas.xmlsoap.org/soap/envelope/";
    /* Prefix to Body tag */
    static final String SOAP_ENV_BODY = "soap-env:Body";
    /* Name from where the protocol handler packages are searched */
    static final String JAVA_PROTOCOL_HANDLER_PKGS = "java.protocol.handler.pkgs";
    /* Protocol handler java library */
    static final String COM_SUN_NET_SSL_INTERNAL_WWW_PROTOCOL = 
        "com.sun.net.ssl.internal.www.protocol";
    /* body node */
    static final String DOM_BODY_TAG = "body";
    /* any namespace */
    static final String SOAP_FAULT_NAMESPACE = "*";
    /* Name of the SOAP fault tag */
    static final String SOAP_FAULT_TAG = "Fault";
    /* Name of the diposition tag */
    static final String UDDI_DISPOSITION_TAG = "dispositionReport";
    /* Name of the SOAP fault string tag */
    static final String SOAP_FAULTSTRING_TAG = "faultstring";
    /* String constant for get_authToken */
    static final String GET_AUTHTOKEN = "get_authToken";
    /* String constant for get_publisherAssertions */
    static final String GET_PUBLISHERASSERTIONS = "get_publisherAssertions";
    /* String constant for get_assertionStatusReport */
    static final String GET_ASSERTIONSTATUSREPORT = "get_assertionStatusReport";
    /* String constant for get_registeredInfo */
    static final String GET_REGISTEREDINFO = "get_registeredInfo";
    
    private UDDIConverter m_objUDDIConverter;
    private ConnectionImpl m_objConnectionImpl;
    
    // true once the secure protocol handler has been reported for a secure call
    private boolean  m_bIsSecuritySet = false;

    /**
     * This constructor takes the RegistrySpecificService's 
     * connection implementation object as a parameter.
     * 
     * @param f_objConnectionImpl RegistrySpecificService's 
     *                            connection implementation object
     * 
     * @throws JAXRException if a JAXR error occurs.
     */

    public UDDIRegistrySpecificServiceImpl(
        ConnectionImpl f_objConnectionImpl) throws JAXRException {

        m_objConnectionImpl = f_objConnectionImpl;
    }

    /**
     * This methods returns the converter object to be used by registry 
     * service to do conversions.
     * 
     * @return Converter object
     * 
     * @throws JAXRException if a JAXR error occurs.
     * 
     */

    public Converter getRSSConverter() throws JAXRException {

        Trace.addLog(4, "KDCCR2201-I", "FB", "UDDIRegistrySpecificServiceImpl::getRSSConverter");

        try {

            // The converter is built on the first call and reused by later ones. If construction
            // throws, the field stays null and the next call tries again.
            if (this.m_objUDDIConverter == null) {
                this.m_objUDDIConverter = new UDDIConverter(m_objConnectionImpl.getRegistryService());
            }

            return this.m_objUDDIConverter;

        } catch (JAXRException l_objJAXRException) {

            Trace.addLog(2, "KDCCR3005-E", "ER", "UDDIRegistrySpecificServiceImpl::getRSSConverter", 
                                          l_objJAXRException);
            throw l_objJAXRException;
        } finally {

            Trace.addLog(4, "KDCCR2202-I", "FE", "UDDIRegistrySpecificServiceImpl::getRSSConverter");

        }
    }

    /**
     * This methods returns the connection used by this Registry service to 
     * make request
     * 
     * @return Connection object
     */

    public Connection getRSSConnection() {
        return m_objConnectionImpl;
    }

    /**
     * This method returns the capability profile for the registry.
     * 
     * @return CapabilityProfile object
     * 
     * @throws JAXRException if a JAXR error occurs.     
     * 
     */
    public CapabilityProfile getRSSCapabilityProfile() throws JAXRException {

        return CapabilityProfileImpl.newInstance();
    }

    /**
     * This method makes request to the Registry. It accepts query or a 
     * publish request in the form of an XML string.
     * 
     * @param f_strRequest String in XML format 
     * 
     * @return Response returned by registry in the form of XML String.
     * 
     * @throws JAXRException if a JAXR error occurs.     
     * 
     */
    public String makeRSSRequest(String f_strRequest) throws JAXRException {
        String l_strArgument = "f_strRequest : " + f_strRequest;
        Trace.addLog(3, "KDCCR2201-I", "FB", "UDDIRegistrySpecificServiceImpl::makeRSSRequest", 
                                      l_strArgument);

        try {

            // A null request returns null without calling the registry. The finally block still
            // writes the exit trace.
            if (f_strRequest == null) {
                return null;
            }

            // The request is read as characters, so no charset is guessed for it.
            InputSource l_objInputSource = new InputSource(new StringReader(f_strRequest));

            DocumentBuilder l_objDocBuilder = null;
            Document l_objDocument = null;

            try {
                l_objDocBuilder = Helper.getDocumentBuilder();
                l_objDocument = l_objDocBuilder.parse(l_objInputSource);
                Trace.addLog(4, "KDCCR3105-I", "", l_objDocument);
            } catch (IOException l_objIOException) {

                Trace.addLog(2, "KDCCR3011-E", "EC", "UDDIRegistrySpecificServiceImpl::makeRSSRequest", 
                                              l_objIOException);

                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3011-E"), l_objIOException);

            } catch (SAXException l_objSAXException) {
                Trace.addLog(2, "KDCCR3010-E", "EC", "UDDIRegistrySpecificServiceImpl::makeRSSRequest", 
                                              l_objSAXException);
                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3010-E"), l_objSAXException);
            }

            boolean l_bIsSecure = false;
            // Any authInfo element anywhere in the request marks the call as secure. The document
            // is not checked for where the element sits, only whether one exists.
            NodeList l_objNodeList = l_objDocument.getElementsByTagName(
                UDDIRegistrySpecificServiceImpl.NODE_AUTH_INFO); 

            if (l_objNodeList.getLength() == 0) {
                Trace.addLog(5, "KDCCR2301-D", "", "");
                l_bIsSecure = false;
            } else {
                Trace.addLog(5, "KDCCR2302-D", "", "");
                l_bIsSecure = true;
            }

            boolean l_bPublishORQuery = false;
            // The first child of the parsed document is taken as the request element. A leading
            // comment or processing instruction would be read instead, and its node name would
            // route the request as publish.
            Node l_nodeFirst = l_objDocument.getFirstChild();
            String l_strFirstNodeName = l_nodeFirst.getNodeName();

            // A root element name starting with neither "find" nor "get" is routed as a publish
            // request, so any unrecognised request goes to the life cycle manager URL, not the
            // query manager URL.
            if (!l_strFirstNodeName.startsWith(UDDIRegistrySpecificServiceImpl.NODE_START_WITH_FIND) && 
                    !l_strFirstNodeName.startsWith(
                        UDDIRegistrySpecificServiceImpl.NODE_START_WITH_GET)) {
                l_bPublishORQuery = true;
            } else {

                // These four "get_" operations are publish-side calls and also go to the life
                // cycle manager URL. The match ignores case, but the startsWith checks above do
                // not, so "Get_authToken" is routed as publish by the first branch, not by this
                // one.
                if (l_strFirstNodeName.equalsIgnoreCase(
                            UDDIRegistrySpecificServiceImpl.GET_AUTHTOKEN) || 
                        l_strFirstNodeName.equalsIgnoreCase(
                            UDDIRegistrySpecificServiceImpl.GET_ASSERTIONSTATUSREPORT) || 
                        l_strFirstNodeName.equalsIgnoreCase(
                            UDDIRegistrySpecificServiceImpl.GET_PUBLISHERASSERTIONS) || 
                        l_strFirstNodeName.equalsIgnoreCase(
                            UDDIRegistrySpecificServiceImpl.GET_REGISTEREDINFO)) {
                    l_bPublishORQuery = true;
                } else {
                    l_bPublishORQuery = false;
                }
            }

            RegistryServiceImpl l_objRSI = 
                ((RegistryServiceImpl) this.m_objConnectionImpl.getRegistryService());

            // sendMessage receives the parsed document, which may be wrapped in a SOAP envelope in
            // place while it is sent. The returned node is serialised below as the response
            // string.
            Node l_objNode = l_objRSI.sendMessage(l_objDocument, l_bIsSecure, l_bPublishORQuery);
            ByteArrayOutputStream l_objBAOS = new ByteArrayOutputStream();
            StreamResult l_objStreamResult = new StreamResult(l_objBAOS);

            // Node to string conversion
            try {
                javax.xml.transform.TransformerFactory l_objTransformerFactory = 
                    javax.xml.transform.TransformerFactory.newInstance();

                javax.xml.transform.Transformer l_objTransformer = 
                    l_objTransformerFactory.newTransformer();

                DOMSource l_objDomSource;

                l_objDomSource = new DOMSource(l_objNode);
                l_objTransformer.transform(l_objDomSource, l_objStreamResult);

            } catch (javax.xml.transform.TransformerException l_objTransformerException) {

                Trace.addLog(2, "KDCCR3005-E", "EC", "UDDIRegistrySpecificServiceImpl::makeRSSRequest", 
                                              l_objTransformerException);

                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), 
                                        l_objTransformerException);

            } // end of catch

            // The result is decoded as UTF-8, the transformer's default output encoding.
            return new String(l_objBAOS.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            Trace.addLog(3, "KDCCR2202-I", "FE", "UDDIRegistrySpecificServiceImpl::makeRSSRequest");
        }
    }

    /**
     * This method returns the default postal scheme for the organization
     * this is same as one returned by the JAXRConnection method 
     * getDefaultPostalAddressScheme method.
     * 
     * @return ClassificationScheme
     * 
     * @throws JAXRException if a JAXR error occurs.     
     * 
     * 
     */
    public ClassificationScheme getRSSDefaultPostalScheme() 
        throws JAXRException {

        Trace.addLog(3, "KDCCR2201-I", "FB", "UDDIRegistrySpecificServiceImpl::getRSSDefaultPostalScheme");

        String l_strDefaultPostalSchemeID = this.m_objConnectionImpl.getDefaultPostalAddressScheme();

        try {

            // A connection with no default postal scheme id gives null, not an exception.
            if (l_strDefaultPostalSchemeID == null) {
                return null;
            }

            // getRSSConverter fills m_objUDDIConverter as a side effect. Its return value is not
            // used here.
            if (this.m_objUDDIConverter == null) {
                getRSSConverter();
            }

            if (this.m_objUDDIConverter == null) {
                return null;
            }

            ClassificationScheme l_objClsSchemeDefault = 
                this.m_objUDDIConverter.getClassificationSchemeById(l_strDefaultPostalSchemeID);

            return l_objClsSchemeDefault;
        } catch (JAXRException l_objJAXRException) {

            Trace.addLog(2, "KDCCR3005-E", "ER", "UDDIRegistrySpecificServiceImpl::getRSSDefaultPostalScheme", 
                                          l_objJAXRException);
            throw l_objJAXRException;
        } finally {
            Trace.addLog(3, "KDCCR2202-I", "FE", "UDDIRegistrySpecificServiceImpl::getRSSDefaultPostalScheme");
        }
    }

    /**
     * Sends the message to the UDDI server. It can accept inquiry or a publish 
     * request.
     * 
     * @param f_objDocument message in the form of XML document
     * @param f_bIsSecure   boolean indicating if a secured call to the server
     *                      is to be made.
     * @param f_bPublishORQuery boolean indicating if it is a request for 
     *                          publication or query.
     * 
     * @return response received from UDDI server in the form of Node
     * 
     * @throws JAXRException if a JAXR error occurs.     
     * 
     * 
     */

    public Node sendRSSMessage(Document f_objDocument, 
        boolean f_bIsSecure, boolean f_bPublishORQuery) throws JAXRException {

        String l_strArguments = "f_objDocument : " + f_objDocument + " f_bIsSecure : "
            + f_bIsSecure + " f_bPublishORQuery : " + f_bPublishORQuery;
        Trace.addLog(4, "KDCCR3100-I", "FB", "UDDIRegistrySpecificServiceImpl::sendRSSMessage", 
                                      l_strArguments);

        try {

            Trace.addTimeStamp(3, "KDCCR3106-I");
            // The envelope and body are created with prefixed names through the namespace-unaware
            // createElement. The namespace binding is carried only as a plain xmlns:soap-env
            // attribute, so it takes effect once the tree is serialised and parsed again below.
            Element l_objEleSoapEnvElement = 
                f_objDocument.createElement(UDDIRegistrySpecificServiceImpl.SOAP_ENV_ENVELOPE);

            l_objEleSoapEnvElement.setAttribute(UDDIRegistrySpecificServiceImpl.SOAP_ENV_XMLNS, 
                                                UDDIRegistrySpecificServiceImpl.SOAP_ENV_SCHEMA);

            Element l_objEleSoapBodyElement = 
                f_objDocument.createElement(UDDIRegistrySpecificServiceImpl.SOAP_ENV_BODY);

            Element l_objEleRequestElement = f_objDocument.getDocumentElement();
            // The request root is swapped out before it is appended under Body. A DOM document
            // holds only one document element, so appending first would fail. The caller's
            // document is changed in place and stays wrapped after this method returns.
            f_objDocument.replaceChild(l_objEleSoapEnvElement, l_objEleRequestElement);

            l_objEleSoapEnvElement.appendChild(l_objEleSoapBodyElement);
            l_objEleSoapBodyElement.appendChild(l_objEleRequestElement);

            Trace.addLog(4, "PB", "KDCCR3107-I");

            DOMSource l_objDomSource = new DOMSource(f_objDocument);
            Trace.addLog(4, "PE", "KDCCR3122-I");

            // Document to string conversion
            ByteArrayOutputStream l_objByteOutputStream = new ByteArrayOutputStream();
            StreamResult l_objStreamResult = new StreamResult(l_objByteOutputStream);

            javax.xml.transform.TransformerFactory l_objTransformerFactory = 
                javax.xml.transform.TransformerFactory.newInstance();

            javax.xml.transform.Transformer l_objTransformer = l_objTransformerFactory.newTransformer();
            l_objTransformer.transform(l_objDomSource, l_objStreamResult);

            // The SOAP part is filled from the serialised bytes, not from the DOM, so the prefixed
            // names above are parsed with their namespace.
            StreamSource l_objStreamSource = 
                new StreamSource(new ByteArrayInputStream(l_objByteOutputStream.toByteArray()));

            SOAPConnection l_objSoapConnection;
            String l_strSOAPMessage;
            SOAPMessage l_objSOAPMsg;

            try {
                SOAPConnectionFactory l_objSOAPConnFactory = SOAPConnectionFactory.newInstance();
                l_objSoapConnection = l_objSOAPConnFactory.createConnection();

                l_strSOAPMessage = l_objByteOutputStream.toString();

                MessageFactory l_objMsgFactory = MessageFactory.newInstance();
                l_objSOAPMsg = l_objMsgFactory.createMessage();
                SOAPPart l_objSoapPart = l_objSOAPMsg.getSOAPPart();
                l_objSoapPart.setContent(l_objStreamSource);
            } catch (SOAPException l_objSoapException) {
                Trace.addLog(2, "KDCCR3009-E", "EC", "UDDIRegistrySpecificServiceImpl::sendRSSMessage", 
                                              l_objSoapException);
                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3009-E"), l_objSoapException);
            }

            Trace.addLog(4, "", "KDCCR3109-I");

            // m_bIsSecuritySet only limits the handler trace to the first secure call on this
            // instance. This block sets no system property and does not affect the call itself.
            if (f_bIsSecure && !m_bIsSecuritySet) {
                Trace.addLog(4, "KDCCR3112-I", "", COM_SUN_NET_SSL_INTERNAL_WWW_PROTOCOL);
                m_bIsSecuritySet = true;
            }

            String l_strDestinationURL = null;

            URL l_objURLDestinationURL = null;

            try {

                if (f_bPublishORQuery) {
                    l_strDestinationURL = this.m_objConnectionImpl.getLifeCycleManagerURL();
                } else {
                    l_strDestinationURL = this.m_objConnectionImpl.getQueryManagerURL();
                }

                Trace.addLog(5, "KDCCR3200-D", "", l_strDestinationURL);

            } catch (JAXRException l_objJAXRException) {
                Trace.addLog(2, "KDCCR3005-E", "ER", "UDDIRegistrySpecificServiceImpl::sendRSSMessage", 
                                              l_objJAXRException);
                throw l_objJAXRException;
            }

            // String to URL conversion  
            try {
                l_objURLDestinationURL = new URL(l_strDestinationURL);

            } catch (MalformedURLException l_objMalformedURLException) {
                Trace.addLog(2, "KDCCR1009-E", "EC", "UDDIRegistrySpecificServiceImpl::sendRSSMessage", 
                                              l_objMalformedURLException);
                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR1009-E"), 
                                        l_objMalformedURLException);

            } // end of catch

            Trace.addLog(5, "KDCCR3201-D", "", l_strSOAPMessage);

            //send SOAP Message to SOAP Receiver 
            SOAPMessage l_SOAPMsgResponse = null;

            try {

                Trace.addLog(
                    4, "", "KDCCR3113-I");
                l_SOAPMsgResponse = l_objSoapConnection.call(l_objSOAPMsg, l_objURLDestinationURL);
                // The connection is closed only after a successful call. If call throws, close is
                // never reached.
                l_objSoapConnection.close();
            } catch (SOAPException l_objSOAPException) {

                Trace.addLog(2, "KDCCR3009-E", "EC", "UDDIRegistrySpecificServiceImpl::sendRSSMessage", 
                                              l_objSOAPException);

                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3009-E"), l_objSOAPException);

            }

            // SOAPMessage to String conversion 
            try {
                // The same byte buffer is reused for the outgoing request, the raw response and
                // each later transform. It is reset before each reuse so earlier content does not
                // leak into the next string. l_strSOAPMessage was copied out earlier, so resetting
                // here does not change it.
                l_objByteOutputStream.reset();
                l_SOAPMsgResponse.writeTo(l_objByteOutputStream);

            } catch (java.io.IOException l_objIOException) {

                Trace.addLog(2, "KDCCR2048-E", "EC", "UDDIRegistrySpecificServiceImpl::sendRSSMessage", 
                                              l_objIOException);
                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR2048-E"), l_objIOException);

            } catch (SOAPException l_objSOAPException) {

                Trace.addLog(2, "KDCCR3009-E", "EC", "UDDIRegistrySpecificServiceImpl::sendRSSMessage", 
                                              l_objSOAPException);

                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3009-E"), l_objSOAPException);

            } // end of catch

            Trace.addLog(5, "KDCCR3203-D", "", l_objByteOutputStream.toString());

            //Converts SOAP message back to DOM Node
            SOAPPart l_objSOAPPart = l_SOAPMsgResponse.getSOAPPart();

            MessageElement l_objMsgElemSOAPBody;

            try {
                SOAPEnvelope l_objSOAPEnvelope = l_objSOAPPart.getEnvelope();
                l_objMsgElemSOAPBody = 
                    (MessageElement) l_objSOAPEnvelope.getBody();
            } catch (SOAPException l_objSOAPException) {

                Trace.addLog(2, "KDCCR3009-E", "EC", "UDDIRegistrySpecificServiceImpl::sendRSSMessage", 
                                              l_objSOAPException);

                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3009-E"), l_objSOAPException);
            }

            Document l_objNodeDOMBody;

            try {

                l_objNodeDOMBody = l_objMsgElemSOAPBody.getAsDocument();

            } catch (Exception l_objException) {

                Trace.addLog(2, "KDCCR3005-E", "EC", "UDDIRegistrySpecificServiceImpl::sendRSSMessage", 
                                              l_objException);

                throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), l_objException);

            } // end of catch

            // when SOAP fault occur then check the error set
            // disposition report
            Node l_objNodeResult = null;

            // Fault is matched in any namespace, so a Fault element nested anywhere in the body
            // counts, not only a direct child.
            NodeList l_objSOAPFaultNode = 
                l_objNodeDOMBody.getElementsByTagNameNS(
                    UDDIRegistrySpecificServiceImpl.SOAP_FAULT_NAMESPACE, 
                        UDDIRegistrySpecificServiceImpl.SOAP_FAULT_TAG);

            if (l_objSOAPFaultNode.getLength() > 0) {
                Trace.addLog(5, "KDCCR3204-D", "", "");

                NodeList l_objDespositionList = 
                    l_objNodeDOMBody.getElementsByTagName(
                        UDDIRegistrySpecificServiceImpl.UDDI_DISPOSITION_TAG);
                // A fault with no dispositionReport becomes a JAXRException carrying the
                // faultstring text. This expects a faultstring element with a text child. If the
                // first faultstring has no child, getFirstChild returns null and the chained call
                // throws a NullPointerException.
                if (l_objDespositionList.getLength() <= 0) {

                    // No error given in disposition report
                    // throw error
                    l_objByteOutputStream.reset();
                    Node l_objSoapFault = null;
                    l_objSoapFault = l_objSOAPFaultNode.item(0);
                    l_objDomSource = new DOMSource(l_objSoapFault);
                    l_objTransformer.transform(l_objDomSource, l_objStreamResult);
                    String l_strSoapFault = l_objByteOutputStream.toString();
                    NodeList l_objSOAPFaultString = 
                        l_objNodeDOMBody.getElementsByTagName(
                            UDDIRegistrySpecificServiceImpl.SOAP_FAULTSTRING_TAG);
                    String l_strFaultStringValue = 
                        l_objSOAPFaultString.item(0).getFirstChild().getNodeValue();
                    Trace.addLog(2, "KDCCR3020-E", "ER", 
                         "UDDIRegistrySpecificServiceImpl::sendRSSMessage, " 
                                 + "SOAP Fault : " + l_strSoapFault);
                    throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3020-E")
                                        + " : " + l_strFaultStringValue);
                } else {
                    //There is a errorcode
                    Trace.addLog(
                        5, "KDCCR3205-D", "", "");
                    // When the fault carries a dispositionReport, no exception is thrown here. The
                    // report node is returned so the caller can read the UDDI error code as an
                    // ordinary response.
                    l_objNodeResult = l_objDespositionList.item(0);
                }
            } else {

                // SOAP envolop

                // removing the soap-env:Body
                // SOAPbody contains exactly one element whose name is Body

                Trace.addLog(5, "KDCCR3206-D", "", "");
                // This relies on the first child of the body document being the Body element, and
                // on its payload being the first child or the node right after one whitespace text
                // node. Only a single leading text node is skipped.
                Node l_objNodeBodyResult = l_objNodeDOMBody.getFirstChild();

                // having only one child
                l_objNodeResult = l_objNodeBodyResult.getFirstChild();
                if (l_objNodeResult.getNodeName().equals("#text")) {
                    l_objNodeResult = l_objNodeResult.getNextSibling();
                }
            }

            // This transform writes the result node into the reused buffer, but the buffer is
            // never read afterwards. Only the node itself is returned.
            l_objByteOutputStream.reset();
            l_objDomSource = new DOMSource(l_objNodeResult);
            l_objTransformer.transform(l_objDomSource, l_objStreamResult);
            return l_objNodeResult;

        } catch (javax.xml.transform.TransformerException l_objTransformerException) {

            Trace.addLog(2, "KDCCR3005-E", "EC", "UDDIRegistrySpecificServiceImpl::sendRSSMessage", 
                                          l_objTransformerException);

            throw new JAXRException(Helper.loadStringWithMsgID("KDCCR3005-E"), 
                                    l_objTransformerException);

        } finally {
            Trace.addTimeStamp(3, "KDCCR3114-I");
            Trace.addLog(4, "KDCCR3101-I", "FE", "UDDIRegistrySpecificServiceImpl::sendRSSMessage");
        }
    }
}
