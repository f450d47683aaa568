package com.elbelio.software.web.tools;

import com.elbelio.software.web.container.WebContainerConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;

import org.apache.catalina.core.StandardContext;
import org.apache.catalina.deploy.FilterMap;
import org.apache.tomcat.util.http.HttpMessages;

/**
 * Small helpers shared by the web container: definition lists and keys of the
 * webserver.* properties, root causes of servlet and JSP exceptions, and status phrases.
 */
public final class WebContainerUtils {

    private WebContainerUtils() {
    }

    /**
     * Returns the names listed, comma separated, in the given system property.
     * Blanks around a name are dropped, and so are empty entries; a missing property gives
     * an empty array.
     * @param listKey key of the list property, e.g. "webserver.connector.inprocess_http.redirect.list"
     * @return the names, in the order of the list
     */
    public static String[] getDefinitionNames(String listKey) {
        // System.getProperty throws on a null or empty key, so listKey must name a property.
        ArrayList names = split(System.getProperty(listKey));
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * Builds the key of one setting of a definition: prefix + name + suffix,
     * e.g. ("a", "webserver.connector.inprocess_http.redirect.", ".status") gives
     * "webserver.connector.inprocess_http.redirect.a.status".
     */
    public static String getPropertyKey(String name, String prefix, String suffix) {
        // No separator is added, so the prefix must end with "." and the suffix must start with
        // "." to give a dotted key.
        return prefix + name + suffix;
    }

    /**
     * Returns the cause held by a ServletException (its root cause, else its cause), or null
     * when it holds none or only itself.
     */
    public static Throwable getRootCause(ServletException e) {
        Throwable cause = e.getRootCause();
        if (cause == null) {
            cause = e.getCause();
        }
        // The result is never e itself, even when e names itself as its cause.
        return (cause == e) ? null : cause;
    }

    /**
     * Returns the cause held by a JspException (its root cause, else its cause), or null
     * when it holds none or only itself.
     */
    public static Throwable getRootCause(JspException e) {
        Throwable cause = e.getRootCause();
        if (cause == null) {
            cause = e.getCause();
        }
        return (cause == e) ? null : cause;
    }

    /**
     * Returns the reason phrase of an HTTP status code, e.g. "Found" for 302.
     */
    public static String getStatusMessage(int status) {
        return HttpMessages.getMessage(status);
    }

    /**
     * Parses the comma separated list of HTTP methods a connector lets through.
     * Methods are compared in upper case; "*" stands for every method. A missing value
     * gives an empty set.
     */
    public static HashSet createAlloweMethods(String methods) {
        HashSet set = new HashSet();
        ArrayList list = split(methods);
        for (int i = 0; i < list.size(); i++) {
            // Duplicates collapse in the set, and "*" is kept as an entry rather than expanded.
            // For example, "get, POST,,*" gives {"GET", "POST", "*"}.
            set.add(((String) list.get(i)).toUpperCase());
        }
        return set;
    }

    /** The entries of a comma separated list, blanks around them dropped, empty ones left out. */
    private static ArrayList split(String list) {
        ArrayList entries = new ArrayList();
        if (list != null) {
            // StringTokenizer already skips empty tokens between commas. The length check drops
            // entries that are only blanks, such as the middle of "a, ,b".
            StringTokenizer st = new StringTokenizer(list, ",");
            while (st.hasMoreTokens()) {
                String entry = st.nextToken().trim();
                if (entry.length() > 0) {
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    /**
     * Sets the servlet context attributes of a web module that its filters read (the SFO filter
     * in its init): its J2EE application name, context root, session timeout (minutes) and HTTP
     * session maximum (-1 for none), and the class and URL pattern of its first mapped filter
     * (SFO_FILTER_MULTI_MAPPED when that filter has more mappings). For a context whose web.xml
     * Tomcat has read and whose filters it has not started yet (AFTER_START_EVENT).
     */
    public static void setContextAttributes(StandardContext context, String applicationName,
                                            int httpSessionMaxNumber) {
        ServletContext servletContext = context.getServletContext();
        servletContext.setAttribute(WebContainerConstants.CONTEXT_KEY_J2EE_APPLICATION_NAME, applicationName);
        servletContext.setAttribute(WebContainerConstants.CONTEXT_KEY_CONTEXT_ROOT, context.getPath());
        // Stored as an Integer, because context attributes hold objects.
        servletContext.setAttribute(WebContainerConstants.CONTEXT_KEY_SESSION_MAX_INACTIVE_INTERVVAL,
                                    new Integer(context.getSessionTimeout()));
        servletContext.setAttribute(WebContainerConstants.CONTEXT_KEY_HTTP_SESSION_MAX,
                                    new Integer(httpSessionMaxNumber));
        // With no filter mappings, neither filter attribute is set.
        FilterMap[] maps = context.findFilterMaps();
        if (maps.length > 0) {
            String filterName = maps[0].getFilterName();
            String urlPattern = maps[0].getURLPattern();
            // Only later mappings with the same filter name count. Mappings of other filters leave
            // the first pattern in place.
            for (int i = 1; i < maps.length; i++) {
                if (filterName.equals(maps[i].getFilterName())) {
                    urlPattern = WebContainerConstants.SFO_FILTER_MULTI_MAPPED;
                }
            }
            // Expects findFilterDef to find a definition for the first mapped filter name.
            servletContext.setAttribute(WebContainerConstants.CONTEXT_KEY_FIRST_MAPPED_FILTER_CLASS,
                                        context.findFilterDef(filterName).getFilterClass());
            servletContext.setAttribute(WebContainerConstants.CONTEXT_KEY_FIRST_MAPPED_FILTER_URL, urlPattern);
        }
    }

    /**
     * Tells whether a name can be the context root of a web application: "" (the root
     * context), or "/" followed by path segments that are not empty, not "." or "..", and hold
     * no blank, control character or any of \ ? # ; % * : " < > |. For example "/app" and
     * "/shop/cart" are valid, "app", "/app/" and "/a//b" are not.
     */
    public static boolean isValidContextName(String name) {
        if (name == null) {
            return false;
        }
        if (name.length() == 0) {
            return true;
        }
        // This also rejects "/", since it ends with a slash, so only "" stands for the root
        // context.
        if (name.charAt(0) != '/' || name.endsWith("/")) {
            return false;
        }
        // The limit -1 keeps empty strings, so "/a//b" yields the segment "" and is rejected.
        String[] segments = name.substring(1).split("/", -1);
        for (int i = 0; i < segments.length; i++) {
            String seg = segments[i];
            if (seg.length() == 0 || seg.equals(".") || seg.equals("..")) {
                return false;
            }
            for (int j = 0; j < seg.length(); j++) {
                char c = seg.charAt(j);
                // c <= ' ' covers the space and the control characters 0x00 to 0x1f, and 0x7f is
                // DEL. Characters above 0x7f are accepted.
                if (c <= ' ' || c == 0x7f || "\\?#;%*:\"<>|".indexOf(c) >= 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
