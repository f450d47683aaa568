/*
 * Writes a one-line trace record to the shared "WebContainer" logger for each callback it receives
 * for one web context. Callbacks come before (PRE), after (POST) or on failure (ERR) of class
 * loading, instance construction, filter, servlet and JSP calls, and each listener interface's
 * calls. Every public callback passes its arguments to one of the private trace helpers. Each
 * helper starts from getLogHeader, which adds the context name captured in the constructor, then
 * appends the objects involved and hands the buffer to trace. Apart from setStatus, which also
 * keeps the status value, the callbacks only write log lines.
 */
package com.elbelio.software.web.tools;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.container.WebApplicationException;

import java.util.EventListener;
import java.util.EventObject;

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

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;

public class WebApplicationTracer
    implements WebApplicationListener
{
    /**
     * The labels are padded to four characters ("PRE ", "ERR " next to "POST"), so with the space
     * getLogHeader adds after them, the type column starts at the same offset on every line.
     */
    private static final String EVENT_TYPE_PRE       = "PRE ";
    private static final String EVENT_TYPE_POST      = "POST";
    private static final String EVENT_TYPE_EXCEPTION = "ERR ";
    private static final String ERROR_MESSAGE_ID = "KDJE19235-E";
    /**
     * Static, so every tracer instance writes to the same "WebContainer" logger.
     */
    private static Logger logger = Logger.getLogger("WebContainer");

    /**
     * Builds the common prefix of every event line except SETSTATUS. For example, eventType "PRE
     * ", type "javax.servlet.Filter", methodName "doFilter" and context name "/shop" give
     * "#TRACER# PRE  javax.servlet.Filter#doFilter: context=/shop, ". Callers append their own
     * fields after the trailing ", ". The capacity of 256 is only a starting size, and the buffer
     * grows for longer lines.
     */
    private final StringBuffer getLogHeader(String eventType,String type,String methodName){
        StringBuffer info =new StringBuffer(256);
        info.append("#TRACER# ")
            .append(eventType).append(" ")
            .append(type).append("#").append(methodName).append(": ")
            .append("context=")
            .append(contextRootName).append(", ");
        return info;
    }
    /**
     * Every trace line goes through this one call, so the level argument and message ID are the
     * same for all events, and changing them here changes them for all events.
     */
    private final void trace(StringBuffer info){
        logger.log(1L,"KDJE19376-I",info.toString());
    }
    /**
     * StringBuffer.append(Object) writes "null" for null arguments, so a missing config, wrapper,
     * request or response shows up as "null" and does not throw. The exception field is added only
     * when one is passed, so PRE and POST lines end with the response.
     */
    private final void traceFilter(String eventType,String methodName, 
                                Filter filter,FilterConfig config,Wrapper wrapper,
                                ServletRequest request,ServletResponse response,
                                Throwable exception){
        StringBuffer info = getLogHeader(eventType,"javax.servlet.Filter",methodName);
        info.append("filter=").append(filter)
            .append(", config=").append(config)
            .append(", wrapper=").append(wrapper)
            .append(", request=").append(request)
            .append(", response=").append(response);
        if(exception!=null){
            info.append(", exception=").append(exception);
        }
        trace(info);        
    }
    /**
     * Uses the same layout as traceFilter, with the servlet under "servlet=" and the type column
     * fixed to javax.servlet.Servlet.
     */
    private final void traceServlet(String eventType,String methodName, 
                                Servlet servlet,ServletConfig config,Wrapper wrapper,
                                ServletRequest request,ServletResponse response,
                                Throwable exception){
        StringBuffer info = getLogHeader(eventType,"javax.servlet.Servlet",methodName);
        info.append("servlet=").append(servlet)
            .append(", config=").append(config)
            .append(", wrapper=").append(wrapper)
            .append(", request=").append(request)
            .append(", response=").append(response);
        if(exception!=null){
            info.append(", exception=").append(exception);
        }
        trace(info);        
    }
    /**
     * JSP variant: the page instance is logged under "jsp=" and the type column is
     * javax.servlet.jsp.JspPage, so JSP calls can be told apart from plain servlet calls in the
     * log.
     */
    private final void traceJsp(String eventType,String methodName, 
                                JspPage instance,ServletConfig config,Wrapper wrapper,
                                ServletRequest request,ServletResponse response,
                                Throwable exception){
        StringBuffer info = getLogHeader(eventType,"javax.servlet.jsp.JspPage",methodName);
        info.append("jsp=").append(instance)
            .append(", config=").append(config)
            .append(", wrapper=").append(wrapper)
            .append(", request=").append(request)
            .append(", response=").append(response);
        if(exception!=null){
            info.append(", exception=").append(exception);
        }
        trace(info);
    }
    /**
     * Unlike the other helpers, this takes the type column as the tag argument. Each listener
     * callback passes its own interface name, so one helper serves all eight listener kinds.
     */
    private final void traceListener(String eventType,String tag,String methodName,
                                EventListener listener,EventObject event,Throwable exception){
        StringBuffer info = getLogHeader(eventType,tag,methodName);
        info.append("listener=").append(listener)
            .append(", event=").append(event);
        if(exception!=null){
            info.append(", exception=").append(exception);
        }
        trace(info);
    }
    /**
     * Holds the last value given to setStatus and starts at 0.
     */
    private int webApplicationStatus = 0;
    private Context   context         = null;
    /**
     * Read once from context.getName() in the constructor, so a later change of the context's name
     * is not reflected in trace lines.
     */
    private String    contextRootName = null;
    /**
     * The context must be non-null, because its name is read at once.
     */
    public WebApplicationTracer(Context context){
        this.context         = context;
        this.contextRootName = context.getName();
    }
    /**
     * Stores the new status and logs the change from the old value to the new one. For example,
     * the first setStatus(2) after construction logs "#TRACER# SETSTATUS (before = 0, after = 2)".
     * This line is built without getLogHeader, so it has no context name.
     */
    public void setStatus(int status){
        int oldStatus = this.webApplicationStatus;
        this.webApplicationStatus = status;
        StringBuffer info =new StringBuffer(256);
        info.append("#TRACER# ")
            .append("SETSTATUS (before = ")
            .append(oldStatus)
            .append(", after = ")
            .append(status)
            .append(")");
        trace(info);        
    }
    /**
     * Class loading is logged by name before the class exists. The POST line logs the resulting
     * Class object, and the ERR line logs the name again with the failure.
     */
    public void preInvokeLoadClass(String tag,String className) {
        StringBuffer info = getLogHeader(EVENT_TYPE_PRE,tag,"<load_class>");
        info.append("class_name=").append(className); 
        trace(info);  
    }   
    /**
     * The PRE line shows the Class being instantiated, and the POST line shows the resulting
     * instance.
     */
    public void preInvokeConstructor(String tag,Class clazz) {
        StringBuffer info = getLogHeader(EVENT_TYPE_PRE,tag,"<constructor>");
        info.append("class=").append(clazz); 
        trace(info);  
    }   
    /**
     * The filter, servlet and JSP PRE hooks pass null as the exception, so their lines carry no
     * exception field.
     */
    public void preInvokeFilter(String methodName, Filter filter, FilterConfig config, Wrapper wrapper, ServletRequest request, ServletResponse response) {
        traceFilter(EVENT_TYPE_PRE,methodName,filter, config, wrapper, request,response,null);
    }    
    public void preInvokeServlet(String methodName,Servlet servlet, ServletConfig config, Wrapper wrapper, ServletRequest request, ServletResponse response){
        traceServlet(EVENT_TYPE_PRE,methodName,servlet, config, wrapper, request,response,null);
    }
    public void preInvokeJsp(String methodName,JspPage instance, ServletConfig config, Wrapper wrapper, ServletRequest request, ServletResponse response){
        traceJsp(EVENT_TYPE_PRE,methodName,instance, config, wrapper, request,response,null);
    }   
    /**
     * The PRE hooks for the listener kinds differ only in the interface name passed as the tag.
     */
    public void preInvokeServletContextListener(String methodName, ServletContextListener listener, ServletContextEvent event) {
        traceListener(EVENT_TYPE_PRE,"javax.servlet.ServletContextListener",methodName,listener, event,null);
    }
    public void preInvokeServletContextAttributeListener(String methodName, ServletContextAttributeListener listener, ServletContextAttributeEvent event){
        traceListener(EVENT_TYPE_PRE,"javax.servlet.ServletContextAttributeListener",methodName,listener, event,null);
    }
    public void preInvokeServletRequestListener(String methodName, ServletRequestListener listener, ServletRequestEvent event) {
        traceListener(EVENT_TYPE_PRE,"javax.servlet.ServletRequestListener",methodName,listener, event,null);
    }
    public void preInvokeServletRequestAttributeListener(String methodName, ServletRequestAttributeListener listener, ServletRequestAttributeEvent event) {
        traceListener(EVENT_TYPE_PRE,"javax.servlet.ServletRequestAttributeListener",methodName,listener, event,null);
    }
    public void preInvokeHttpSessionListener(String methodName, HttpSessionListener listener, HttpSessionEvent event) {
        traceListener(EVENT_TYPE_PRE,"javax.servlet.http.HttpSessionListener",methodName,listener, event,null);
    }
    public void preInvokeHttpSessionAttributeListener(String methodName, HttpSessionAttributeListener listener, HttpSessionBindingEvent event){
        traceListener(EVENT_TYPE_PRE,"javax.servlet.http.HttpSessionAttributeListener",methodName,listener, event,null);
    }
    public void preInvokeHttpSessionActivationListener(String methodName, HttpSessionActivationListener listener, HttpSessionEvent event){
        traceListener(EVENT_TYPE_PRE,"javax.servlet.http.HttpSessionActivationListener",methodName,listener, event,null);
    }
    public void preInvokeHttpSessionBindingListener(String methodName, HttpSessionBindingListener listener, HttpSessionBindingEvent event){
        traceListener(EVENT_TYPE_PRE,"javax.servlet.http.HttpSessionBindingListener",methodName,listener, event,null);
    }

    /**
     * Pairs with preInvokeLoadClass, now logging the loaded Class rather than its name.
     */
    public void postInvokeLoadClass(String tag,Class clazz) {
        StringBuffer info = getLogHeader(EVENT_TYPE_POST,tag,"<load_class>");
        info.append("class=").append(clazz); 
        trace(info);  
    }   
    /**
     * Declares WebApplicationException, although the body makes no throw of its own, so callers
     * must still handle the checked exception.
     */
    public void postInvokeConstructor(String tag,Object instance) throws WebApplicationException{
        StringBuffer info = getLogHeader(EVENT_TYPE_POST,tag,"<constructor>");
        info.append("instance=").append(instance); 
        trace(info);  
    }  
    /**
     * The POST hooks mirror the PRE hooks with the label "POST" and a null exception.
     */
    public void postInvokeFilter(String methodName, Filter filter, FilterConfig config, Wrapper wrapper, ServletRequest request, ServletResponse response) {
        traceFilter(EVENT_TYPE_POST,methodName,filter, config, wrapper, request,response,null);
    }
    public void postInvokeServlet(String methodName, Servlet servlet, ServletConfig config, Wrapper wrapper, ServletRequest request, ServletResponse response) {
        traceServlet(EVENT_TYPE_POST,methodName,servlet, config, wrapper, request,response,null);
    }
    public void postInvokeJsp(String methodName, JspPage instance, ServletConfig config, Wrapper wrapper, ServletRequest request, ServletResponse response) {
        traceJsp(EVENT_TYPE_POST,methodName,instance, config, wrapper, request,response,null);
    }   
    public void postInvokeServletContextListener(String methodName, ServletContextListener listener, ServletContextEvent event) {
        traceListener(EVENT_TYPE_POST,"javax.servlet.ServletContextListener",methodName,listener, event,null);
    }
    public void postInvokeServletContextAttributeListener(String methodName, ServletContextAttributeListener listener, ServletContextAttributeEvent event) {
        traceListener(EVENT_TYPE_POST,"javax.servlet.ServletContextAttributeListener",methodName,listener, event,null);
    }
    public void postInvokeServletRequestListener(String methodName, ServletRequestListener listener, ServletRequestEvent event) {
        traceListener(EVENT_TYPE_POST,"javax.servlet.ServletRequestListener",methodName,listener, event,null);
    }
    public void postInvokeServletRequestAttributeListener(String methodName, ServletRequestAttributeListener listener, ServletRequestAttributeEvent event) {
        traceListener(EVENT_TYPE_POST,"javax.servlet.ServletRequestAttributeListener",methodName,listener, event,null);
    }
    public void postInvokeHttpSessionListener(String methodName, HttpSessionListener listener, HttpSessionEvent event) {
        traceListener(EVENT_TYPE_POST,"javax.servlet.http.HttpSessionListener",methodName,listener, event,null);
    }
    public void postInvokeHttpSessionAttributeListener(String methodName, HttpSessionAttributeListener listener, HttpSessionBindingEvent event) {
        traceListener(EVENT_TYPE_POST,"javax.servlet.http.HttpSessionAttributeListener",methodName,listener, event,null);
    }
    public void postInvokeHttpSessionActivationListener(String methodName, HttpSessionActivationListener listener, HttpSessionEvent event) {
        traceListener(EVENT_TYPE_POST,"javax.servlet.http.HttpSessionActivationListener",methodName,listener, event,null);
    }
    public void postInvokeHttpSessionBindingListener(String methodName, HttpSessionBindingListener listener, HttpSessionBindingEvent event) {
        traceListener(EVENT_TYPE_POST,"javax.servlet.http.HttpSessionBindingListener",methodName,listener, event,null);
    }

    /**
     * The ERR line for class loading appends the exception after the class name.
     */
    public void exceptionOccurredLoadClass(String tag,String className, Throwable exception) {
        StringBuffer info = getLogHeader(EVENT_TYPE_EXCEPTION,tag,"<load_class>");
        info.append("class_name=").append(className)
            .append(", exception=").append(exception);
        trace(info);  
    }   
    /**
     * The ERR line for construction logs the Class, because there is no instance when construction
     * fails.
     */
    public void exceptionOccurredConstructor(String tag,Class clazz, Throwable exception) {
        StringBuffer info = getLogHeader(EVENT_TYPE_EXCEPTION,tag,"<constructor>");
        info.append("class=").append(clazz)
            .append(", exception=").append(exception); 
        trace(info);
    }  
    /**
     * These ERR hooks are the only callers that pass a non-null exception, so only their lines end
     * with an "exception=" field.
     */
    public void exceptionOccurredFilter(String methodName, Filter filter, FilterConfig config, Wrapper wrapper, ServletRequest request, ServletResponse response, Throwable exception) {
        traceFilter(EVENT_TYPE_EXCEPTION,methodName,filter, config, wrapper, request,response,exception);
    }
    public void exceptionOccurredServlet(String methodName, Servlet servlet, ServletConfig config, Wrapper wrapper, ServletRequest request, ServletResponse response, Throwable exception) {
        traceServlet(EVENT_TYPE_EXCEPTION,methodName,servlet, config, wrapper, request,response,exception);
    }
    public void exceptionOccurredJsp(String methodName, JspPage instance, ServletConfig config, Wrapper wrapper, ServletRequest request, ServletResponse response, Throwable exception) {
        traceJsp(EVENT_TYPE_EXCEPTION,methodName,instance, config, wrapper, request,response,exception);
    }   
    /**
     * The listener ERR hooks use the same interface-name tags as their PRE and POST counterparts,
     * so the three phases of one call share a type column.
     */
    public void exceptionOccurredServletContextListener(String methodName, ServletContextListener listener, ServletContextEvent event, Throwable exception) {
        traceListener(EVENT_TYPE_EXCEPTION,"javax.servlet.ServletContextListener",methodName,listener, event,exception);
    }
    public void exceptionOccurredServletContextAttributeListener(String methodName, ServletContextAttributeListener listener, ServletContextAttributeEvent event, Throwable exception) {
        traceListener(EVENT_TYPE_EXCEPTION,"javax.servlet.ServletContextAttributeListener",methodName,listener, event,exception);
    }
    public void exceptionOccurredServletRequestListener(String methodName, ServletRequestListener listener, ServletRequestEvent event, Throwable exception) {
        traceListener(EVENT_TYPE_EXCEPTION,"javax.servlet.ServletRequestListener",methodName,listener, event,exception);
    }
    public void exceptionOccurredServletRequestAttributeListener(String methodName, ServletRequestAttributeListener listener, ServletRequestAttributeEvent event, Throwable exception) {
        traceListener(EVENT_TYPE_EXCEPTION,"javax.servlet.ServletRequestAttributeListener",methodName,listener, event,exception);
    }
    public void exceptionOccurredHttpSessionListener(String methodName, HttpSessionListener listener, HttpSessionEvent event, Throwable exception) {
        traceListener(EVENT_TYPE_EXCEPTION,"javax.servlet.http.HttpSessionListener",methodName,listener, event,exception);
    }
    public void exceptionOccurredHttpSessionAttributeListener(String methodName, HttpSessionAttributeListener listener, HttpSessionBindingEvent event, Throwable exception) {
        traceListener(EVENT_TYPE_EXCEPTION,"javax.servlet.http.HttpSessionAttributeListener",methodName,listener, event,exception);
    }
    public void exceptionOccurredHttpSessionActivationListener(String methodName, HttpSessionActivationListener listener, HttpSessionEvent event, Throwable exception) {
        traceListener(EVENT_TYPE_EXCEPTION,"javax.servlet.http.HttpSessionActivationListener",methodName,listener, event,exception);
    }
    public void exceptionOccurredHttpSessionBindingListener(String methodName, HttpSessionBindingListener listener, HttpSessionBindingEvent event, Throwable exception) {
        traceListener(EVENT_TYPE_EXCEPTION,"javax.servlet.http.HttpSessionBindingListener",methodName,listener, event,exception);
    }    
}
