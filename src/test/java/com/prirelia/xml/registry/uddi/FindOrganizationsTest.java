/*
 * Runs the JAXR client against an HTTP server on the loopback address. The server's /inquiry
 * handler records each SOAP request and picks a canned UDDI v2 answer by searching the request
 * text for an operation name. A fresh server on a free port is started before each test and
 * stopped after it. Each test makes its own connection through connect(), which points both the
 * query URL and the life cycle URL at that handler, and closes it in a finally block. The failing
 * flag turns every answer into a SOAP fault, and a second context, /moved, only redirects to
 * /inquiry.
 */
package com.prirelia.xml.registry.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.JAXRException;
import javax.xml.registry.JAXRResponse;
import javax.xml.registry.LifeCycleManager;
import javax.xml.registry.infomodel.ExternalLink;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.SpecificationLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The registry client asks a UDDI registry (here a small server on the loopback address that
 * answers find_business and get_businessDetail) and turns the answer into JAXR organizations.
 */
public class FindOrganizationsTest {

    /**
     * The same key appears in the business list, in the business detail and as the binding's
     * serviceKey, so every answer describes one business.
     */
    private static final String KEY = "uuid:11111111-2222-3333-4444-555555555555";
    /**
     * The handler puts each answer body in place of the %s with String.format, which gives a
     * complete SOAP envelope.
     */
    private static final String ENVELOPE =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>%s"
        + "</soapenv:Body></soapenv:Envelope>";
    /**
     * Answer to find_business: one businessInfo with an empty serviceInfos, which the client turns
     * into the single organization found.
     */
    private static final String BUSINESS_LIST =
        "<businessList generic=\"2.0\" operator=\"test\" xmlns=\"urn:uddi-org:api_v2\"><businessInfos>"
        + "<businessInfo businessKey=\"" + KEY + "\"><name xml:lang=\"en\">Fruit Shop</name><serviceInfos/>"
        + "</businessInfo></businessInfos></businessList>";
    /**
     * Default answer, sent for any request the handler matches to no other operation,
     * get_businessDetail among them.
     */
    private static final String BUSINESS_DETAIL =
        "<businessDetail generic=\"2.0\" operator=\"test\" xmlns=\"urn:uddi-org:api_v2\">"
        + "<businessEntity businessKey=\"" + KEY + "\"><name xml:lang=\"en\">Fruit Shop</name>"
        + "</businessEntity></businessDetail>";
    private static final String BINDING = "uuid:66666666-7777-8888-9999-000000000000";
    private static final String TMODEL = "uuid:77777777-8888-9999-0000-111111111111";
    /**
     * A binding template whose tModelInstanceInfo has no instanceDetails element, the case the
     * specification-link test depends on.
     */
    private static final String BINDING_DETAIL =
        "<bindingDetail generic=\"2.0\" operator=\"test\" xmlns=\"urn:uddi-org:api_v2\">"
        + "<bindingTemplate bindingKey=\"" + BINDING + "\" serviceKey=\"" + KEY + "\">"
        + "<accessPoint URLType=\"http\">http://127.0.0.1/fruit</accessPoint><tModelInstanceDetails>"
        + "<tModelInstanceInfo tModelKey=\"" + TMODEL + "\"/></tModelInstanceDetails></bindingTemplate></bindingDetail>";

    static {
        // the provider's trace goes to the build folder
        System.setProperty("com.prirelia.xml.registry.trace.file_path", "target/JAXRAPITrace");
    }

    /**
     * Server fault sent for every request while failing is set; its faultstring is the text the
     * error test looks for in the exception message.
     */
    private static final String FAULT =
        "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>registry is down</faultstring></soapenv:Fault>";

    /**
     * Answers for get_authToken and discard_authToken, so that a call made with credentials gets
     * replies to any token requests it sends.
     */
    private static final String AUTH_TOKEN =
        "<authToken generic=\"2.0\" operator=\"test\" xmlns=\"urn:uddi-org:api_v2\"><authInfo>token</authInfo></authToken>";
    private static final String DISCARDED =
        "<dispositionReport generic=\"2.0\" operator=\"test\" xmlns=\"urn:uddi-org:api_v2\">"
        + "<result errno=\"0\"><errInfo errCode=\"E_success\"/></result></dispositionReport>";
    /**
     * Client fault whose detail carries a dispositionReport with an error result; it is the answer
     * to get_assertionStatusReport.
     */
    private static final String NO_ASSERTIONS =
        "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>Client Error</faultstring><detail>"
        + "<dispositionReport generic=\"2.0\" operator=\"test\" xmlns=\"urn:uddi-org:api_v2\">"
        + "<result errno=\"10150\"><errInfo errCode=\"E_unknownUser\">unknown user</errInfo></result>"
        + "</dispositionReport></detail></soapenv:Fault>";

    private HttpServer registry;
    /**
     * Request bodies in arrival order, appended on the server's handler thread and read by the
     * tests.
     */
    private final List<String> requests = new ArrayList<String>();
    /**
     * Volatile because the test thread sets it and the server's handler thread reads it.
     */
    private volatile boolean failing;

    @Before
    public void startRegistry() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through getAddress; a
        // backlog of 0 leaves the system default.
        registry = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        registry.createContext("/inquiry", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // The loop stops at end of stream (-1) and also on a zero-length read.
                for (int n; (n = in.read(buf)) > 0;) {
                    body.write(buf, 0, n);
                }
                String request = body.toString("UTF-8");
                requests.add(request);
                // Order matters: failing overrides everything, and the specific operation names
                // are tested before find_business; anything left over, including
                // get_businessDetail, gets BUSINESS_DETAIL.
                String answer = String.format(ENVELOPE, failing ? FAULT
                        : request.contains("get_authToken") ? AUTH_TOKEN
                        : request.contains("discard_authToken") ? DISCARDED
                        : request.contains("get_assertionStatusReport") ? NO_ASSERTIONS
                        : request.contains("get_bindingDetail") ? BINDING_DETAIL
                        : request.contains("find_business") ? BUSINESS_LIST : BUSINESS_DETAIL);
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                // The exact length is sent with the headers, so the body is written in one piece
                // and closing the stream ends the exchange.
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        registry.createContext("/moved", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.getResponseHeaders().set("Location", "/inquiry");
                // Status 302 with a length of -1 sends no body; the Location is a path on the same
                // host.
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_MOVED_TEMP, -1);
                exchange.close();
            }
        });
        registry.start();
    }

    @After
    public void stopRegistry() {
        // A delay of 0 stops the server at once and frees the port before the next test starts its
        // own server.
        registry.stop(0);
    }

    /**
     * Both URLs name the same handler, so queries and life cycle calls alike end up in the
     * recorded request list.
     */
    private Connection connect() throws Exception {
        Properties props = new Properties();
        props.setProperty("javax.xml.registry.queryManagerURL",
                "http://127.0.0.1:" + registry.getAddress().getPort() + "/inquiry");
        props.setProperty("javax.xml.registry.lifeCycleManagerURL",
                "http://127.0.0.1:" + registry.getAddress().getPort() + "/inquiry");
        ConnectionFactoryClass factory = new ConnectionFactoryClass();
        factory.setProperties(props);
        return factory.createConnection();
    }

    private static BulkResponse findByName(Connection connection, String pattern) throws Exception {
        BusinessQueryManager bqm = connection.getRegistryService().getBusinessQueryManager();
        Collection names = new ArrayList();
        names.add(pattern);
        // Only name patterns are given; all other criteria are passed as null.
        return bqm.findOrganizations(null, names, null, null, null, null);
    }

    @Test
    public void findsOrganizationsByName() throws Exception {
        Connection connection = connect();
        try {
            BulkResponse response = findByName(connection, "Fruit%");

            Collection found = response.getCollection();
            // The response's exceptions serve as the assertion message, so a wrong count shows why
            // nothing was found.
            assertEquals(String.valueOf(response.getExceptions()), 1, found.size());
            Organization org = (Organization) found.iterator().next();
            assertEquals("Fruit Shop", org.getName().getValue());
            assertEquals(KEY, org.getKey().getId());
            // The first recorded request must carry the pattern unchanged, % included.
            assertTrue(requests.get(0), requests.get(0).contains("Fruit%"));
        } finally {
            connection.close();
        }
    }

    @Test
    public void keepsASpecificationLinkWithoutInstanceDetails() throws Exception {
        Connection connection = connect();
        try {
            BusinessQueryManager bqm = connection.getRegistryService().getBusinessQueryManager();
            // The lookup gets BINDING_DETAIL when its request names get_bindingDetail; the one
            // tModel reference in that answer must still yield a link even though it has no
            // instanceDetails.
            ServiceBinding binding = (ServiceBinding) bqm.getRegistryObject(BINDING, LifeCycleManager.SERVICE_BINDING);
            assertEquals(1, binding.getSpecificationLinks().size());
            SpecificationLink link = (SpecificationLink) binding.getSpecificationLinks().iterator().next();
            assertEquals(TMODEL, link.getSpecificationObject().getKey().getId());
        } finally {
            connection.close();
        }
    }

    @Test
    public void reportsASoapFaultOfTheRegistry() throws Exception {
        // The flag is set before connecting, so every request of this test is answered with FAULT,
        // whatever its operation.
        failing = true;
        Connection connection = connect();
        try {
            findByName(connection, "Fruit%");
            fail("the registry answered with a fault");
        } catch (JAXRException e) {
            // The message must carry both the provider's message code and the registry's
            // faultstring.
            assertTrue(e.getMessage(), e.getMessage().contains("KDCCR3020-E"));
            assertTrue(e.getMessage(), e.getMessage().contains("registry is down"));
        } finally {
            connection.close();
        }
    }

    /**
     * The registry answers the caller's assertion status report with an error report: the
     * response of findCallerAssociations carries its exception, also without association types.
     */
    @Test
    public void reportsTheErrorOfAnAssertionStatusReport() throws Exception {
        Connection connection = connect();
        try {
            Set credentials = new HashSet();
            credentials.add(new PasswordAuthentication("user", "secret".toCharArray()));
            // The caller's associations need a known caller, hence the credentials; the handler
            // has answers ready for any token requests this brings.
            connection.setCredentials(credentials);
            BusinessQueryManager bqm = connection.getRegistryService().getBusinessQueryManager();

            // The association types are passed as null; the error report must come back as one
            // exception on the response, with failure status, rather than be thrown.
            BulkResponse response = bqm.findCallerAssociations(null, Boolean.TRUE, Boolean.TRUE, null);

            Collection exceptions = response.getExceptions();
            assertTrue(String.valueOf(exceptions), exceptions != null && exceptions.size() == 1);
            assertEquals(JAXRResponse.STATUS_FAILURE, response.getStatus());
        } finally {
            connection.close();
        }
    }

    @Test
    public void findsNoTelephoneNumbersOfAnOrganizationWithoutContact() throws Exception {
        Connection connection = connect();
        try {
            // Neither canned business answer lists a contact, so the collection of numbers must be
            // empty; a null would fail on isEmpty.
            Organization org = (Organization) findByName(connection, "Fruit%").getCollection().iterator().next();
            assertTrue(org.getTelephoneNumbers(null).isEmpty());
        } finally {
            connection.close();
        }
    }

    @Test
    public void followsARedirectToAPathOfTheHost() throws Exception {
        Connection connection = connect();
        try {
            // A path under /moved, whose handler answers every request with a redirect to
            // /inquiry.
            String uri = "http://127.0.0.1:" + registry.getAddress().getPort() + "/moved/here";
            ExternalLink link = connection.getRegistryService().getBusinessLifeCycleManager()
                    .createExternalLink(uri, "moved");
            // The link keeps the URI as it was given, not the redirect target.
            assertEquals(uri, link.getExternalURI());
            // The JVM-wide follow-redirects setting must still be on once the link has been made.
            assertTrue(HttpURLConnection.getFollowRedirects());
        } finally {
            connection.close();
        }
    }
}
