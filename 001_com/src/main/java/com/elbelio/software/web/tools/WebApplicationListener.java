/*
 * Defines a callback contract for watching a servlet web application at work. It has a status
 * setter, plus a pre-invoke, a post-invoke and an exception method for each kind of work: loading
 * a class, constructing an object, running a filter, servlet or JSP page, and delivering each of
 * eight servlet listener events. For the filter, servlet, JSP and listener kinds, the post method
 * repeats the pre method's parameters and the exception method adds a Throwable at the end. The
 * string constants name each component interface and its methods, so a type name plus a method
 * name labels one callback point.
 */
package com.elbelio.software.web.tools;

import com.elbelio.software.web.container.WebApplicationException;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContextAttributeEvent;
import javax.servlet.ServletContextAttributeListener;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestAttributeEvent;
import javax.servlet.ServletRequestAttributeListener;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionAttributeListener;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;
import javax.servlet.jsp.JspPage;

import org.apache.catalina.Wrapper;

/**
 * Every method here is abstract, so the interface fixes only signatures and constants; what a call
 * does depends entirely on the implementing class.
 */
public interface WebApplicationListener
{
    //
    //  status
    //
    public final static int STATUS_START    = 0;
    /**
     * The status codes count upward in lifecycle order (start 0, service 1, closing 2, stopping 3,
     * stop 4), so a later phase always has the larger number.
     */
    public final static int STATUS_SERVICE  = 1;
    public final static int STATUS_CLOSING  = 2;
    public final static int STATUS_STOPPING = 3;
    public final static int STATUS_STOP     = 4;
    
    /**
     * The int parameter accepts any value, but only 0 to 4 have names here; passing anything else
     * gives the implementation a status with no matching constant.
     */
    public void setStatus(int status);
    
    //
    //  pre-processing
    //
    public void preInvokeLoadClass         (String name, String className);
    /**
     * The load-class callbacks pass a class name string before the load and a Class after it. The
     * constructor callbacks instead pass the Class before, the new instance as Object after, and
     * the Class again on failure, so the class is the common key across the three.
     */
    public void preInvokeConstructor       (String name, Class clazz);
    
    /**
     * A filter call carries the filter, its FilterConfig, the Catalina Wrapper and the
     * request/response pair. The same six arguments come back in postInvokeFilter, and again with
     * a Throwable in exceptionOccurredFilter.
     */
    public void preInvokeFilter            (String name, Filter filter, FilterConfig filterConfig, Wrapper wrapper, ServletRequest request, ServletResponse response);
    public void preInvokeServlet           (String name, Servlet servlet, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request, ServletResponse response);
    /**
     * JspPage extends Servlet in the JSP API, so a JSP page gets a ServletConfig just as a servlet
     * does and differs only in the component type passed.
     */
    public void preInvokeJsp               (String name, JspPage jspPage, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request, ServletResponse response);
    
    /**
     * Each listener callback takes the name, the listener and the event being delivered to it. The
     * event type follows the listener interface: attribute and binding listeners on sessions both
     * get HttpSessionBindingEvent, and session and activation listeners both get HttpSessionEvent.
     */
    public void preInvokeServletContextListener             (String name, ServletContextListener listener,             ServletContextEvent event);
    public void preInvokeServletContextAttributeListener    (String name, ServletContextAttributeListener listener,    ServletContextAttributeEvent event);
    public void preInvokeServletRequestListener             (String name, ServletRequestListener listener,             ServletRequestEvent event);
    public void preInvokeServletRequestAttributeListener    (String name, ServletRequestAttributeListener listener,    ServletRequestAttributeEvent event);
    public void preInvokeHttpSessionListener                (String name, HttpSessionListener listener,                HttpSessionEvent event);
    public void preInvokeHttpSessionAttributeListener       (String name, HttpSessionAttributeListener listener,       HttpSessionBindingEvent event);
    public void preInvokeHttpSessionActivationListener      (String name, HttpSessionActivationListener listener,      HttpSessionEvent event);
    public void preInvokeHttpSessionBindingListener         (String name, HttpSessionBindingListener listener,         HttpSessionBindingEvent event);
    
    //
    //  post-processing
    //
    public void postInvokeLoadClass         (String name, Class clazz);
    /**
     * This is the only callback that declares a checked exception. An implementation may throw
     * WebApplicationException here after seeing the new object, while every other method can throw
     * only unchecked exceptions.
     */
    public void postInvokeConstructor       (String name, Object thisObject) throws WebApplicationException;
    
    public void postInvokeFilter            (String name, Filter filter, FilterConfig filterConfig, Wrapper wrapper, ServletRequest request, ServletResponse response);
    public void postInvokeServlet           (String name, Servlet servlet, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request, ServletResponse response);
    public void postInvokeJsp               (String name, JspPage jspPage, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request, ServletResponse response);
    
    public void postInvokeServletContextListener            (String name, ServletContextListener listener,             ServletContextEvent event);
    public void postInvokeServletContextAttributeListener   (String name, ServletContextAttributeListener listener,    ServletContextAttributeEvent event);
    public void postInvokeServletRequestListener            (String name, ServletRequestListener listener,             ServletRequestEvent event);
    public void postInvokeServletRequestAttributeListener   (String name, ServletRequestAttributeListener listener,    ServletRequestAttributeEvent event);
    public void postInvokeHttpSessionListener               (String name, HttpSessionListener listener,                HttpSessionEvent event);
    public void postInvokeHttpSessionAttributeListener      (String name, HttpSessionAttributeListener listener,       HttpSessionBindingEvent event);
    public void postInvokeHttpSessionActivationListener     (String name, HttpSessionActivationListener listener,      HttpSessionEvent event);
    public void postInvokeHttpSessionBindingListener        (String name, HttpSessionBindingListener listener,         HttpSessionBindingEvent event);
    
    
    //
    //  exception-processing
    //
    public void exceptionOccurredLoadClass         (String name, String className, Throwable t);
    /**
     * Takes the Class rather than an instance, so it can still be called when construction
     * produced no object.
     */
    public void exceptionOccurredConstructor       (String name, Class clazz,      Throwable t);
    
    /**
     * The Throwable comes last, after the same arguments the pre call received. Being a Throwable,
     * it can carry an Error as well as an Exception.
     */
    public void exceptionOccurredFilter            (String name, Filter filter, FilterConfig filterConfig, Wrapper wrapper, ServletRequest request, ServletResponse response, Throwable t);
    public void exceptionOccurredServlet           (String name, Servlet servlet, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request, ServletResponse response, Throwable t);
    public void exceptionOccurredJsp               (String name, JspPage jspPage, ServletConfig servletConfig, Wrapper wrapper, ServletRequest request, ServletResponse response, Throwable t);
    
    /**
     * Listener exception callbacks follow the filter pattern: the pre-invoke arguments first, then
     * the Throwable.
     */
    public void exceptionOccurredServletContextListener             (String name, ServletContextListener listener,             ServletContextEvent event,             Throwable t);
    public void exceptionOccurredServletContextAttributeListener    (String name, ServletContextAttributeListener listener,    ServletContextAttributeEvent event,    Throwable t);
    public void exceptionOccurredServletRequestListener             (String name, ServletRequestListener listener,             ServletRequestEvent event,             Throwable t);
    public void exceptionOccurredServletRequestAttributeListener    (String name, ServletRequestAttributeListener listener,    ServletRequestAttributeEvent event,    Throwable t);
    public void exceptionOccurredHttpSessionListener                (String name, HttpSessionListener listener,                HttpSessionEvent event,                Throwable t);
    public void exceptionOccurredHttpSessionAttributeListener       (String name, HttpSessionAttributeListener listener,       HttpSessionBindingEvent event,         Throwable t);
    public void exceptionOccurredHttpSessionActivationListener      (String name, HttpSessionActivationListener listener,      HttpSessionEvent event,                Throwable t);
    public void exceptionOccurredHttpSessionBindingListener         (String name, HttpSessionBindingListener listener,         HttpSessionBindingEvent event,         Throwable t);
    
    //
    //  Constants : Method Name
    //
    public final static String METHOD_NAME__load_class_             = "<load_class>";
    /**
     * Angle brackets cannot appear in a Java identifier, so these two names can never equal a real
     * method name. They label the loading and construction steps, which are not calls on a
     * component interface.
     */
    public final static String METHOD_NAME__constructor_            = "<constructor>";
    
    
    //
    //  javax.servlet.Filter
    //
    public final static String CLASS_TYPE_Filter                    =  "javax.servlet.Filter";
    /**
     * Each CLASS_TYPE_ value is the interface's fully qualified name, the same string
     * Class.getName() returns for it. The names init and destroy recur under Servlet and JspPage,
     * so a method name alone does not identify the interface; it must be paired with the class
     * type.
     */
    public final static String METHOD_NAME_Filter_init              =  "init";
    public final static String METHOD_NAME_Filter_doFilter          =  "doFilter";
    public final static String METHOD_NAME_Filter_destroy           =  "destroy";
    
    //
    //  javax.servlet.Servlet
    //
    public final static String CLASS_TYPE_Servlet                   =  "javax.servlet.Servlet";
    /**
     * Servlet's service shares its value with the JSP service constant below. Comparing strings
     * alone would treat a servlet call and a JSP call as the same point.
     */
    public final static String METHOD_NAME_Servlet_init             =  "init";
    public final static String METHOD_NAME_Servlet_service          =  "service";
    public final static String METHOD_NAME_Servlet_destroy          =  "destroy";
    
    //
    //  javax.servlet.jsp.JspPage
    //
    public final static String CLASS_TYPE_jsp_JspPage               =  "javax.servlet.jsp.JspPage";
    /**
     * All three JSP method names equal the Servlet ones value for value; only
     * CLASS_TYPE_jsp_JspPage tells them apart.
     */
    public final static String METHOD_NAME_JSP_init                 =  "init";
    public final static String METHOD_NAME_JSP_service              =  "service";
    public final static String METHOD_NAME_JSP_destroy              =  "destroy";
    
    //
    //  javax.servlet.ServletContextListener
    //
    public final static String CLASS_TYPE_ServletContextListener                  = "javax.servlet.ServletContextListener";
    /**
     * These two strings match the only two methods of ServletContextListener, so they can be
     * compared directly with a reflected Method.getName().
     */
    public final static String METHOD_NAME_ServletContextListener_contextInitialized  = "contextInitialized";
    public final static String METHOD_NAME_ServletContextListener_contextDestroyed    = "contextDestroyed";

    //
    //  javax.servlet.ServletContextAttributeListener
    //
    public final static String CLASS_TYPE_ServletContextAttributeListener                     = "javax.servlet.ServletContextAttributeListener";
    /**
     * attributeAdded, attributeRemoved and attributeReplaced are reused unchanged by the request
     * and session attribute listener groups below. An equals() test on the method name therefore
     * matches all three listener types.
     */
    public final static String METHOD_NAME_ServletContextAttributeListener_attributeAdded     = "attributeAdded";
    public final static String METHOD_NAME_ServletContextAttributeListener_attributeRemoved   = "attributeRemoved";
    public final static String METHOD_NAME_ServletContextAttributeListener_attributeReplaced  = "attributeReplaced";

    //
    //  javax.servlet.ServletRequestListener
    //
    public final static String CLASS_TYPE_ServletRequestListener             = "javax.servlet.ServletRequestListener";
    public final static String METHOD_NAME_ServletRequestListener_requestInitialized = "requestInitialized";
    public final static String METHOD_NAME_ServletRequestListener_requestDestroyed   = "requestDestroyed";
    
    //
    //  javax.servlet.ServletRequestAttributeListener
    //
    public final static String CLASS_TYPE_ServletRequestAttributeListener                     = "javax.servlet.ServletRequestAttributeListener";
    /**
     * These are the same three strings as the context attribute constants. They are kept as
     * separate names so that code can refer to the request listener group explicitly.
     */
    public final static String METHOD_NAME_ServletRequestAttributeListener_attributeAdded     = "attributeAdded";
    public final static String METHOD_NAME_ServletRequestAttributeListener_attributeRemoved   = "attributeRemoved";
    public final static String METHOD_NAME_ServletRequestAttributeListener_attributeReplaced  = "attributeReplaced";
    
    //
    //  javax.servlet.http.HttpSessionListener
    //
    public final static String CLASS_TYPE_http_HttpSessionListener                    = "javax.servlet.http.HttpSessionListener";
    /**
     * These strings match the two HttpSessionListener methods exactly. The events they label reach
     * the HttpSessionListener callbacks above with an HttpSessionEvent.
     */
    public final static String METHOD_NAME_http_HttpSessionListener_sessionCreated    = "sessionCreated";
    public final static String METHOD_NAME_http_HttpSessionListener_sessionDestroyed  = "sessionDestroyed";
    
    //
    //  javax.servlet.http.HttpSessionActivationListener
    //
    public final static String CLASS_TYPE_http_HttpSessionActivationListener                      = "javax.servlet.http.HttpSessionActivationListener";
    /**
     * Activation events also arrive as HttpSessionEvent, so only these method names, not the event
     * type, separate passivation from activation.
     */
    public final static String METHOD_NAME_http_HttpSessionActivationListener_sessionWillPassivate = "sessionWillPassivate";
    public final static String METHOD_NAME_http_HttpSessionActivationListener_sessionDidActivate   = "sessionDidActivate";
    
    //
    //  javax.servlet.http.HttpSessionAttributeListener
    //
    public final static String CLASS_TYPE_http_HttpSessionAttributeListener                    = "javax.servlet.http.HttpSessionAttributeListener";
    /**
     * Session attribute events arrive as HttpSessionBindingEvent, like the binding listener's, so
     * the class type constant is what separates these two groups.
     */
    public final static String METHOD_NAME_http_HttpSessionAttributeListener_attributeAdded    = "attributeAdded";
    public final static String METHOD_NAME_http_HttpSessionAttributeListener_attributeRemoved  = "attributeRemoved";
    public final static String METHOD_NAME_http_HttpSessionAttributeListener_attributeReplaced = "attributeReplaced";

    //
    //  javax.servlet.http.HttpSessionBindingListener
    //
    public final static String CLASS_TYPE_http_HttpSessionBindingListener           = "javax.servlet.http.HttpSessionBindingListener";
    /**
     * valueBound and valueUnbound are methods of the bound object itself. They reach the binding
     * callbacks above with an HttpSessionBindingEvent, which is also the event type used for
     * session attribute changes.
     */
    public final static String METHOD_NAME_http_HttpSessionBindingListener_valueBound    = "valueBound";
    public final static String METHOD_NAME_http_HttpSessionBindingListener_valueUnbound  = "valueUnbound";
    
    

    
    //
    //  javax.servlet.jsp.tagext.JspTag
    //
    public final static String CLASS_TYPE_jsp_tagext_JspTag         =  "javax.servlet.jsp.tagext.JspTag";
}
