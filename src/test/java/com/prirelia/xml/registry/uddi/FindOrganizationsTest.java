package com.prirelia.xml.registry.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.xml.registry.BulkResponse;
import javax.xml.registry.BusinessQueryManager;
import javax.xml.registry.Connection;
import javax.xml.registry.infomodel.Organization;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The registry client asks a UDDI registry (here a small server on the loopback address that
 * answers find_business and get_businessDetail) and turns the answer into JAXR organizations.
 */
public class FindOrganizationsTest {

    private static final String KEY = "uuid:11111111-2222-3333-4444-555555555555";
    private static final String ENVELOPE =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>%s"
        + "</soapenv:Body></soapenv:Envelope>";
    private static final String BUSINESS_LIST =
        "<businessList generic=\"2.0\" operator=\"test\" xmlns=\"urn:uddi-org:api_v2\"><businessInfos>"
        + "<businessInfo businessKey=\"" + KEY + "\"><name xml:lang=\"en\">Fruit Shop</name><serviceInfos/>"
        + "</businessInfo></businessInfos></businessList>";
    private static final String BUSINESS_DETAIL =
        "<businessDetail generic=\"2.0\" operator=\"test\" xmlns=\"urn:uddi-org:api_v2\">"
        + "<businessEntity businessKey=\"" + KEY + "\"><name xml:lang=\"en\">Fruit Shop</name>"
        + "</businessEntity></businessDetail>";

    static {
        // the provider's trace goes to the build folder
        System.setProperty("com.prirelia.xml.registry.trace.file_path", "target/JAXRAPITrace");
    }

    private HttpServer registry;
    private final List<String> requests = new ArrayList<String>();

    @Before
    public void startRegistry() throws Exception {
        registry = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        registry.createContext("/inquiry", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0;) {
                    body.write(buf, 0, n);
                }
                String request = body.toString("UTF-8");
                requests.add(request);
                String answer = String.format(ENVELOPE,
                        request.contains("find_business") ? BUSINESS_LIST : BUSINESS_DETAIL);
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        registry.start();
    }

    @After
    public void stopRegistry() {
        registry.stop(0);
    }

    @Test
    public void findsOrganizationsByName() throws Exception {
        Properties props = new Properties();
        props.setProperty("javax.xml.registry.queryManagerURL",
                "http://127.0.0.1:" + registry.getAddress().getPort() + "/inquiry");
        ConnectionFactoryClass factory = new ConnectionFactoryClass();
        factory.setProperties(props);
        Connection connection = factory.createConnection();
        try {
            BusinessQueryManager bqm = connection.getRegistryService().getBusinessQueryManager();
            Collection names = new ArrayList();
            names.add("Fruit%");
            BulkResponse response = bqm.findOrganizations(null, names, null, null, null, null);

            Collection found = response.getCollection();
            assertEquals(String.valueOf(response.getExceptions()), 1, found.size());
            Organization org = (Organization) found.iterator().next();
            assertEquals("Fruit Shop", org.getName().getValue());
            assertEquals(KEY, org.getKey().getId());
            assertTrue(requests.get(0), requests.get(0).contains("Fruit%"));
        } finally {
            connection.close();
        }
    }
}
