/*
 * Acts as the basic valve of a context pipeline: it turns away non-HTTP traffic and any path under
 * /META-INF or /WEB-INF, maps the request to a Wrapper, and hands it to that wrapper between two
 * rounds of ServletRequestListener notifications. invoke drives the whole path, badRequest and
 * notFound send the 400 and 404 replies, and getTraceLogMsg builds a trace line that
 * changeMsgForPostCall then rewrites in place from its pre form to its post form. The web
 * application support object and its enabled flag live in fields that invoke sets before the
 * listener loops read them.
 */
package org.apache.catalina.core;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.tools.WebApplicationSupport;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.HttpResponse;
import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.ValveContext;
import org.apache.catalina.Wrapper;
import org.apache.catalina.util.StringManager;
import org.apache.catalina.valves.ValveBase;

/**
 * アプリケーションリスナーの通知のためのvalveです。
 * これは、StandardContextのパイプラインの基本バルブにあたり、
 * コンテキストのリクエスト開始・終了時に呼び出されます。
 * javax.servlet.ServletRequestListener のリクエスト初期化・終了通知メソッドを
 * 呼び出すのがこのクラスの責任です。
 *
 */
final class StandardContextValve extends ValveBase {
    private static final String info = "org.apache.catalina.core.StandardContextValve/1.0";
    
    private static final StringManager sm = StringManager.getManager("org.apache.catalina.core");
    
    /**
     * Set from the container by invoke before any listener is notified; a null support object
     * leaves the flag false, so no boundary notifications are sent.
     */
    private WebApplicationSupport webApplicationSupport=null;
    private boolean webAppListenerEnabled=false;    
    
    /**
     * Read once at class load from a system property; when false, srvTracelog stays null, and
     * every trace check tests this flag first so the logger is not touched.
     */
    private static boolean servletTraceEnabled = Boolean.getBoolean("webserver.container.am.logEnabled");    
    static {if(servletTraceEnabled)srvTracelog=Logger.getLogger("WebServletTrace");}
    private static Logger srvTracelog;
    // J2EE apps log
    private static Logger logger = Logger.getLogger("WebContainer");
    
    private static Logger apLogger = Logger.getLogger("WebApplication");
   
    private static final int TRACE_MSG_BUF_SIZE = 256;
    private static final String PRE = "pre";
    private static final String POST = "post";
    private static final String TRACE_MSG_PREFIX = "Listener-";
    private static final String TRACE_MSG_INVOKE = "Invoke";
    private static final String SRV_REQ_LISTENER = "javax.servlet.ServletRequestListener";
    private static final int TRACE_INIT_REQUEST = 0;
    private static final int TRACE_DESTROY_REQUEST = 1;
    /**
     * Indexed by TRACE_INIT_REQUEST (0) and TRACE_DESTROY_REQUEST (1) to name the listener method
     * in a trace line.
     */
    private static final String[] LISTENER_METHOD = {
        "requestInitialized()", 
        "requestDestroyed()"
    };

    public String getInfo() {
        return (info);
    }

    public void invoke(Request request, Response response, ValveContext valveContext) 
        throws IOException, ServletException {

        ServletRequest  sreq  = request.getRequest();
        ServletResponse sres  = response.getResponse();

        // Non-HTTP traffic returns with nothing written and no listener called.
        if (!(sreq instanceof HttpServletRequest) || !(sres instanceof HttpServletResponse))
            return;

        HttpServletRequest  hreq = (HttpServletRequest) request.getRequest();

        //Context uriコンテキストまでのURI取得のためのcheck
        String contextPath = hreq.getContextPath();
        String requestURI = hreq.getRequestURI();
        // Upper-casing with a fixed locale makes the check case-insensitive: context path "/app"
        // and URI "/app/web-inf/web.xml" give "/WEB-INF/WEB.XML", which starts with "/WEB-INF/"
        // and gets 404.
        String relativeURI = requestURI.substring(contextPath.length()).toUpperCase(java.util.Locale.ENGLISH);
        if ((relativeURI.equals("/META-INF")) || (relativeURI.equals("/WEB-INF")) ||
            relativeURI.startsWith("/META-INF/") || relativeURI.startsWith("/WEB-INF/")) {
            notFound(requestURI, (HttpServletResponse) response.getResponse());
            return;
        }

        Context context = (Context) getContainer();

        // Assumes the container is a StandardContext; the fetched support object and its flag stay
        // in fields for both listener loops below.
        webApplicationSupport = ((StandardContext)getContainer()).getWebApplicationSupport();
        webAppListenerEnabled = (webApplicationSupport==null) ? false : webApplicationSupport.enabled() ;

        //mapping
        Wrapper wrapper = null;
        try{
            // An IllegalArgumentException from mapping is answered with 400 and ends the request
            // before any listener runs.
            wrapper = (Wrapper) context.map(request, true);
        } catch(java.lang.IllegalArgumentException  e){
            //不正なURIが要求されました
            badRequest(requestURI, (HttpServletResponse) response.getResponse());
            return;
        }

        if (wrapper == null) {
            // A 302 status already set on the response is left as it is instead of being replaced
            // by a 404.
            if(((HttpResponse)response).getStatus() == HttpServletResponse.SC_MOVED_TEMPORARILY)
                return;
            
            notFound(requestURI, (HttpServletResponse) response.getResponse());
            return;
        }

       // 引数に渡すリクエストリスナのインスタンス配列取得
        ServletRequestListener[] instances = null;
        if ((context != null) && (context instanceof StandardContext))
            instances  = ((StandardContext)context).getServletRequestListeners();

        // 通知に渡す event の作成
        ServletRequestEvent event = null;
        // The event is built only when listeners exist, and the same event object is reused for
        // the requestDestroyed loop.
        if ((instances != null) && (instances.length > 0)) {

            // event オブジェクトの取得(request 初期化イベント)
            event = new ServletRequestEvent(
                ((StandardContext)container).getServletContext(), request.getRequest());

            // 全リクエストリスナーのリクエスト初期化メソッドを呼び出す
            for(int index = 0; index < instances.length; index++) {
                // Null entries in the listener array are skipped.
                if (instances[index] != null) {
                    ServletRequestListener listener = instances[index];
                    try {
                    	StringBuffer traceMsg = null;
                    	// The pre-call trace line is logged before the boundary notification, and
                    	// the same buffer is later rewritten for the post-call line.
                    	if(servletTraceEnabled && srvTracelog.isInformationCmpEnabled()){
                        	traceMsg = getTraceLogMsg(TRACE_INIT_REQUEST, listener);
                        	srvTracelog.log(4L, "KDJE19511-I", traceMsg.toString());
                        }
                        
                        // 通知メソッド呼出し前にバウンダリの呼出し開始を通知
                        if (webAppListenerEnabled)
                            webApplicationSupport.notifyPreInvokeServletRequestListener("requestInitialized", listener, event);
                        
                        // メソッド呼出し
                        listener.requestInitialized(event);
                        
                        // 通知メソッド呼出し後にバウンダリの呼出し終了を通知
                        if (webAppListenerEnabled)
                            webApplicationSupport.notifyPostInvokeServletRequestListener("requestInitialized", listener, event);
                        
                        if(servletTraceEnabled && srvTracelog.isInformationCmpEnabled()){
                        	traceMsg = changeMsgForPostCall(traceMsg);
                        	srvTracelog.log(4L, "KDJE19512-I", traceMsg.toString());
                        }
                    } catch(Throwable t) {
                        // 通知メソッド呼出し後にバウンダリの例外発生を通知
                        if (webAppListenerEnabled)
                            webApplicationSupport.notifyExceptionOccurredServletRequestListener("requestInitialized", listener, event, t);
                         
                        
                        // The failure is stored under the standard servlet error attribute so
                        // later processing of this request can read it.
                        ServletRequest req = request.getRequest();
                        req.setAttribute("javax.servlet.error.exception", t);
                        logger.message(1L, "KDJE39103-E", new String[]{t.getClass().getName(), instances[index].getClass().getName(), context.getJ2eeApplicationName(), context.getName()});
                        apLogger.log(1L, "KDJE39114-E", t);
                        
                        // Stops notifying the remaining listeners, but the request still goes on
                        // to the wrapper below.
                        break;
                    }//end of try
                }//end of if
             }//end of for
        }//end of if
         
        
        // Runs whether or not a listener failed; the response is bound to this context before the
        // wrapper processes it.
        response.setContext(context);
        wrapper.invoke(request, response);

        // This loop runs only when wrapper.invoke returns normally, since nothing here catches its
        // exceptions.
        if ((instances != null) && (instances.length > 0)){

            // 全リクエストリスナーのリクエスト終了メソッドを 配列の順に呼び出す
            for(int index = 0; index < instances.length; index++) {
                if (instances[index] != null) {
                    // Each non-null listener is offered requestDestroyed in array order,
                    // independent of how far the first loop got.
                    ServletRequestListener li = instances[index];
                    try {
                    	StringBuffer traceMsg = null;
                    	if(servletTraceEnabled && srvTracelog.isInformationCmpEnabled()){
                    		traceMsg = getTraceLogMsg(TRACE_DESTROY_REQUEST, li);
                    		srvTracelog.log(4L, "KDJE19513-I", traceMsg.toString());
                    	}
                       // 通知メソッド呼出し前にバウンダリの呼出し開始を通知
                       if (webAppListenerEnabled)
                           webApplicationSupport.notifyPreInvokeServletRequestListener("requestDestroyed", li, event);
                       
                       // メソッド呼出し
                       li.requestDestroyed(event);
                       
                       // 通知メソッド呼出し後にバウンダリの呼出し終了を通知
                       if (webAppListenerEnabled)
                           webApplicationSupport.notifyPostInvokeServletRequestListener("requestDestroyed", li, event);
                       
                       if(servletTraceEnabled && srvTracelog.isInformationCmpEnabled()){
                       	traceMsg = changeMsgForPostCall(traceMsg);
                       	srvTracelog.log(4L, "KDJE19514-I", traceMsg.toString());
                       }
                    } catch(Throwable t) {
                       // 通知メソッド呼出し後にバウンダリの例外発生を通知
                       if (webAppListenerEnabled)
                           webApplicationSupport.notifyExceptionOccurredServletRequestListener("requestDestroyed", li, event, t);
                       
                        ServletRequest req = request.getRequest();
                        req.setAttribute("javax.servlet.error.exception", t);
                        logger.message(1L, "KDJE39103-E", new String[]{t.getClass().getName(), instances[index].getClass().getName(), context.getJ2eeApplicationName(), context.getName()});
                        apLogger.log(1L, "KDJE39114-E", t);
                        
                        // As in the first loop, a failure ends notification of the listeners that
                        // follow.
                        break;
                    }//end of try
                }//end of if
            }//end of for

        }//end of if
    }
    
    /**
     * Errors from sendError, such as an IllegalStateException on an already committed response,
     * are ignored, so the caller simply returns.
     */
    private void badRequest(String uri, HttpServletResponse response){
        try{// HTTPステータスコード:400(Bad Request)を応答する.
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, uri);
        }catch(IllegalStateException e){
        }catch(IOException e){
        }
    }
    
    /**
     * Same handling as badRequest but with 404; the URI is passed as the error message.
     */
    private void notFound(String uri, HttpServletResponse response){
        try{// HTTPステータスコード:404(Not Found)を応答する.
            response.sendError(HttpServletResponse.SC_NOT_FOUND, uri);
        }catch(IllegalStateException e){
        }catch(IOException e){
        }
    }
    /**
     * With a context path "/shop", the result reads
     * "Listener-preInvoke:interface=javax.servlet.ServletRequestListener,method=requestInitialized(),class=<listener
     * class>,hash_code=<hex>,context_root=/shop".
     */
    private StringBuffer getTraceLogMsg(int reqStatus, ServletRequestListener li){
        StringBuffer traceMsg = new StringBuffer(TRACE_MSG_BUF_SIZE);
        Context context = (Context) getContainer();
        String contextRoot = context.getPath();
        // The root context has an empty path, which is shown as "/" in the trace.
        if ("".equals(contextRoot)) {
            contextRoot = "/";
        }
        traceMsg
            .append(TRACE_MSG_PREFIX).append(PRE)
            .append(TRACE_MSG_INVOKE).append(":")
            .append("interface").append("=").append(SRV_REQ_LISTENER).append(",")
            .append("method").append("=").append(LISTENER_METHOD[reqStatus]).append(",")
            .append("class").append("=").append(li.getClass().getName()).append(",")
            .append("hash_code").append("=").append(Integer.toHexString(li.hashCode())).append(",")
            .append("context_root").append("=").append(contextRoot);
        return traceMsg;
    }
    private StringBuffer changeMsgForPostCall(StringBuffer traceMsg){
    	// The first "pre" sits right after "Listener-" at index 9, so indices 9 to 12 are
    	// replaced, giving "Listener-postInvoke:..." in the same buffer.
    	int start = traceMsg.indexOf(PRE);
    	int end  = start + PRE.length();
    	traceMsg.replace(start, end, POST);
    	return traceMsg;
    }
}
