/*
 * Checks that WebContainerUtils.setContextAttributes copies a Tomcat StandardContext's application
 * name, path, session timeout and session limit into its ServletContext, along with the class and
 * URL pattern of the first filter map. module builds each context from filter name and pattern
 * pairs. Each test then passes the context to setContextAttributes and reads the attributes back
 * through getServletContext.
 */
package com.elbelio.software.web.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elbelio.software.web.container.WebContainerConstants;

import javax.servlet.ServletContext;

import org.apache.catalina.core.StandardContext;
import org.apache.catalina.deploy.FilterDef;
import org.apache.catalina.deploy.FilterMap;
import org.junit.Test;

/**
 * The servlet context attributes a web module's filters read (the SFO filter in its init), from
 * what Tomcat read of its web.xml: the first mapped filter, its URL pattern or the mark of a
 * filter mapped more than once.
 */
public class ContextAttributesTest {

    /**
     * Arguments come in pairs, filter name then URL pattern, so an odd count throws
     * ArrayIndexOutOfBoundsException at i + 1; the path "/cart" and timeout 20 are the values the
     * tests expect back.
     */
    private static StandardContext module(String... filterAndPattern) {
        StandardContext context = new StandardContext();
        context.setPath("/cart");
        context.setDocBase(System.getProperty("java.io.tmpdir"));
        context.setSessionTimeout(20);
        for (int i = 0; i < filterAndPattern.length; i += 2) {
            // A filter is defined once per name, so a repeated name adds only another FilterMap
            // under the same definition.
            if (context.findFilterDef(filterAndPattern[i]) == null) {
                FilterDef def = new FilterDef();
                def.setFilterName(filterAndPattern[i]);
                def.setFilterClass("filters." + filterAndPattern[i]);
                context.addFilterDef(def);
            }
            FilterMap map = new FilterMap();
            map.setFilterName(filterAndPattern[i]);
            map.setURLPattern(filterAndPattern[i + 1]);
            context.addFilterMap(map);
        }
        return context;
    }

    @Test
    public void theModulesValuesAndItsFirstMappedFilter() {
        StandardContext context = module("sfo", "/*", "zip", "*.html");
        WebContainerUtils.setContextAttributes(context, "shop", 100);
        ServletContext sc = context.getServletContext();
        assertEquals("shop", sc.getAttribute(WebContainerConstants.CONTEXT_KEY_J2EE_APPLICATION_NAME));
        assertEquals("/cart", sc.getAttribute(WebContainerConstants.CONTEXT_KEY_CONTEXT_ROOT));
        assertEquals(new Integer(20), sc.getAttribute(WebContainerConstants.CONTEXT_KEY_SESSION_MAX_INACTIVE_INTERVVAL));
        assertEquals(new Integer(100), sc.getAttribute(WebContainerConstants.CONTEXT_KEY_HTTP_SESSION_MAX));
        assertEquals("filters.sfo", sc.getAttribute(WebContainerConstants.CONTEXT_KEY_FIRST_MAPPED_FILTER_CLASS));
        assertEquals("/*", sc.getAttribute(WebContainerConstants.CONTEXT_KEY_FIRST_MAPPED_FILTER_URL));
    }

    @Test
    public void aFirstFilterMappedTwiceAndAModuleWithoutFilters() {
        StandardContext context = module("sfo", "/*", "zip", "*.html", "sfo", "/shop/*");
        WebContainerUtils.setContextAttributes(context, null, -1);
        assertEquals(WebContainerConstants.SFO_FILTER_MULTI_MAPPED,
            context.getServletContext().getAttribute(WebContainerConstants.CONTEXT_KEY_FIRST_MAPPED_FILTER_URL));

        // With no pairs there is no filter map, so no first-filter class is set, while the session
        // limit -1 is still stored as passed.
        StandardContext plain = module();
        WebContainerUtils.setContextAttributes(plain, null, -1);
        assertNull(plain.getServletContext().getAttribute(WebContainerConstants.CONTEXT_KEY_FIRST_MAPPED_FILTER_CLASS));
        assertEquals(new Integer(-1), plain.getServletContext().getAttribute(WebContainerConstants.CONTEXT_KEY_HTTP_SESSION_MAX));
    }
}
