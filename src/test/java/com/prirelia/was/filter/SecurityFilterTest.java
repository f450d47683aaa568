package com.prirelia.was.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirelia.was.impl.fileupload.TooLargeFieldException;
import com.prirelia.was.impl.filter.MultipartFormDataRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The security filter parses a multipart/form-data upload into form fields and hands the parsed
 * request down the filter chain.
 */
public class SecurityFilterTest {

    private static final String BOUNDARY = "----part";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SecurityFilter filter;

    /** A stand-in of the container's object: answers the listed methods, null or 0 to the rest. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, final Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                if (answers.containsKey(m.getName())) {
                    return answers.get(m.getName());
                }
                if (m.getName().equals("getInitParameter")) {
                    return answers.get("init:" + args[0]);
                }
                Class<?> r = m.getReturnType();
                return r == int.class ? Integer.valueOf(-1) : r == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    private void init(String maxFieldSize) throws Exception {
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("getServletContext", fake(ServletContext.class, new HashMap<String, Object>()));
        config.put("getInitParameterNames", Collections.enumeration(
                java.util.Arrays.asList("temp-dir", "max-field-size")));
        config.put("init:temp-dir", tmp.getRoot().getPath());
        config.put("init:max-field-size", maxFieldSize);
        filter = new SecurityFilter();
        filter.init(fake(FilterConfig.class, config));
    }

    @After
    public void destroy() {
        if (filter != null) {
            filter.destroy();
        }
    }

    private static HttpServletRequest upload(String fieldName, String value) {
        String body = "--" + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"\r\n\r\n"
                + value + "\r\n--" + BOUNDARY + "--\r\n";
        final ByteArrayInputStream in = new ByteArrayInputStream(body.getBytes());
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("getMethod", "POST");
        request.put("getContentType", "multipart/form-data; boundary=" + BOUNDARY);
        request.put("getContentLength", Integer.valueOf(body.length()));
        request.put("getCharacterEncoding", "ISO-8859-1");
        request.put("getInputStream", new ServletInputStream() {
            public int read() {
                return in.read();
            }
        });
        return fake(HttpServletRequest.class, request);
    }

    /** The next step of the chain: reads the fields of the request it is handed. */
    private static class FieldReadingChain implements FilterChain {
        final Map<String, String> fields = new HashMap<String, String>();

        public void doFilter(ServletRequest request, ServletResponse response) throws IOException {
            MultipartFormDataRequest parsed = (MultipartFormDataRequest) request;
            parsed.parseContent();
            for (int i = 0; i < parsed.getFormFieldCount(); i++) {
                fields.put(parsed.getFormField(i).getName(), parsed.getFormField(i).getString());
            }
        }
    }

    @Test
    public void handsTheParsedUploadDownTheChain() throws Exception {
        init("-1");
        FieldReadingChain chain = new FieldReadingChain();

        filter.doFilter(upload("comment", "hello"), fake(HttpServletResponse.class, new HashMap<String, Object>()), chain);

        assertEquals(Collections.singletonMap("comment", "hello"), chain.fields);
    }

    @Test
    public void refusesAFieldOverTheSizeLimit() throws Exception {
        init("3");
        try {
            filter.doFilter(upload("comment", "hello"), fake(HttpServletResponse.class, new HashMap<String, Object>()),
                    new FieldReadingChain());
            fail("the field is longer than 3 bytes");
        } catch (IOException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof TooLargeFieldException);
        }
    }
}
