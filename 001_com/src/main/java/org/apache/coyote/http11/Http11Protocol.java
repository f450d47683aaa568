/*
 * Drives an HTTP/1.1 listener: a pooled TCP endpoint accepts connections on a thread pool, and the
 * nested connection handler gives each pool thread its own Http11Processor, which reads the socket
 * and hands requests to the Adapter. Settings come from system properties (read at class load, in
 * the constructor and in init) and from setters. The handler's init(areaId) copies them into each
 * processor when that thread's data is built, so setters must run before processors are created.
 * init must run before start. shutdown waits for pending responses before releasing the log engine
 * and send-timeout timer that init may have created.
 */
package org.apache.coyote.http11;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.was.tracer.LogEngine;
import com.elbelio.software.was.tracer.LogLevel;
import com.elbelio.software.was.tracer.LoggerBase;
import com.elbelio.software.was.tracer.logrecord.CommTraceLogRecord;
import com.elbelio.software.web.connector.ConnectorStatisticsListener;
import com.elbelio.software.web.contents.errcustom.ErrorReporter;
import com.elbelio.software.web.mbean.ConnectorListener;
import com.elbelio.software.web.tools.LowPrecisionTimer;
import com.elbelio.software.web.tools.WebContainerUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.coyote.ActionCode;
import org.apache.coyote.ActionHook;
import org.apache.coyote.Adapter;
import org.apache.coyote.ProtocolHandler;
import org.apache.tomcat.util.net.PoolTcpEndpoint;
import org.apache.tomcat.util.net.TcpConnection;
import org.apache.tomcat.util.net.TcpConnectionHandler;
import org.apache.tomcat.util.res.StringManager;
import org.apache.tomcat.util.threads.ThreadPool;

/**
 * HTTP/1.1 protocol handler for the in-process HTTP connector.
 */
public class Http11Protocol implements ProtocolHandler{
    private static Logger hlogger = Logger.getLogger("WebContainer");
    /**
     * The endpoint and pool already exist here because field initializers run before the
     * constructor body. Each named property must be set, since Integer.parseInt throws
     * NumberFormatException on a null value. The timeout and linger values are passed to setters,
     * and the timeout setters convert seconds to milliseconds.
     */
    public Http11Protocol() {
        cHandler = new Http11ConnectionHandler( this );

        setSoLinger( Integer.parseInt(
                System.getProperty("webserver.connector.inprocess_http.use_linger")) );
        setTcpNoDelay( true );
        setReadTimeout( Integer.parseInt(
                System.getProperty("webserver.connector.inprocess_http.receive_timeout")));
        setWriteTimeout( Integer.parseInt(
                System.getProperty("webserver.connector.inprocess_http.send_timeout")));
        setSocketBuffer( Integer.parseInt(
                System.getProperty("webserver.connector.inprocess_http.socket_buffer.size")));

    }

    protected static StringManager sm =
        StringManager.getManager("org.apache.coyote.http11");

    /**
     * These fixed buffer sizes are handed to every Http11Processor: 16384 for response headers and
     * 4096 for the request body. The request header buffer instead uses the configurable
     * maxRequestHeader.
     */
    private static final int DEFAULT_RESPONSE_HEADER_SIZE = 16384; // 16k
    private static final int DEFAULT_REQUEST_BODY_SIZE = 4096; // 4k

    /**
     * Set a tomcat5 property.
     */
    public void setAttribute( String name, Object value ) {
        // Hashtable rejects a null name or value with NullPointerException.
        attributes.put( name, value );
    }

    public Object getAttribute( String key ) {
        return attributes.get( key );
    }

    public void setAdapter(Adapter adapter) {
       this.adapter=adapter;
    }

    public Adapter getAdapter() {
       return adapter;
    }


    /**
     * Reads the request limits, registers the handler and initializes the endpoint, then creates
     * the log engine and send-timeout timer only when their flags call for them.
     */
    public void init() throws Exception{
        maxHeaders= Integer.parseInt(
                System.getProperty("webserver.connector.inprocess_http.limit.max_headers"));
        maxRequestHeader= Integer.parseInt(
                System.getProperty("webserver.connector.inprocess_http.limit.max_request_header"));
        maxRequestBody= Integer.parseInt(
                System.getProperty("webserver.connector.inprocess_http.limit.max_request_body"));
        maxRequestLine= Integer.parseInt(
                System.getProperty("webserver.connector.inprocess_http.limit.max_request_line"));

        // Registered before initEndpoint, so the endpoint has its handler from initialization on.
        ep.setConnectionHandler( cHandler );

        // The method set is parsed once here, and allowedMethodsString and allowAllMethod are
        // derived from it, so the three stay consistent as long as only init assigns them.
        allowedMethods = WebContainerUtils.createAlloweMethods(
            System.getProperty("webserver.connector.inprocess_http.enabled_methods"));
        allowedMethodsString = createAllowMethodString(allowedMethods);
        allowAllMethod = allowedMethods.contains("*");
        ep.initEndpoint();
        // compute the thread and communication trace area counts
        if (accessLogEnabeld || commTraceEnabeld || threadTraceEnabeld) {
        	int thrAreaNo = 0;
        	int comAreaNo = 0;
        	if (threadTraceEnabeld) {
                thrAreaNo = getMaxConnections() + 1;
                if (writeTimeout!=0 && !useChannel){
                    thrAreaNo++;
                }

        	}
            if (commTraceEnabeld) {
                comAreaNo = getMaxConnections();
                if (writeTimeout!=0 && !useChannel){
                    comAreaNo++;
                }

            }
        	// The engine is keyed by the endpoint's host address and port as set before init. A
        	// disabled trace passes zero areas.
        	logEngine = LogEngine.getLogger(ep.getAddress().getHostAddress(),
        			ep.getPort(),
					"inprocess_http",
					thrAreaNo,
					comAreaNo,
					accessLogEnabeld);
        	// Thread tracing and communication tracing both give the pool the engine; only
        	// communication tracing also gives it to the endpoint.
        	if (threadTraceEnabeld) {
        		tp.setLogEngine(logEngine);
        	}
            if (commTraceEnabeld) {
                ep.setLogEngine(logEngine);
                tp.setLogEngine(logEngine);
            }
        }
        // useSendTimeout comes from the raw send_timeout property rather than from writeTimeout,
        // so a later setWriteTimeout call does not decide whether a timer exists. On the channel
        // path only a message is logged. Otherwise one shared LowPrecisionTimer is built, named
        // from port, write timeout in milliseconds and precision; port 8080, writeTimeout 300000
        // and precision 500 give InprocessHttpSendTimeoutMonitor[8080][300000][500].
        if (useSendTimeout) {

            if (useChannel) {
                hlogger.log(1L, "KDJE19475-I", "The timeout function using the selector is enabled.");
            } else {
            	StringBuffer threadName = new StringBuffer(64);
                threadName.append(TIMEOUT_THREAD_NAME).append(getPort()).append(THREAD_NAME_DELIMITER).append(writeTimeout)
                          .append(THREAD_NAME_DELIMITER).append(timerPrecision).append(THREAD_NAME_TERMINATOR);
                LoggerBase logEngineforTimer = null;
                // The timer gets the engine only when a trace that reserved an extra area is on;
                // with access logging alone it gets null.
                if (commTraceEnabeld || threadTraceEnabeld) {
                    logEngineforTimer = logEngine;
                }
                sendTimeoutTimer = new LowPrecisionTimer(writeTimeout, timerPrecision, threadName.toString(), logEngineforTimer);
            }
        }
    }

    /**
     * Starting, pausing, resuming and destroying all delegate to the endpoint; destroy stops it
     * but leaves the log engine and timer to shutdown.
     */
    public void start() throws Exception {
        ep.startEndpoint();
    }

    public void pause() throws Exception {
        ep.pauseEndpoint();
    }

    public void resume() throws Exception {
        ep.resumeEndpoint();
    }

    public void destroy() throws Exception {
        ep.stopEndpoint();
    }

    /**
     * Waits for in-flight responses first so processors finish before the engine and timer go
     * away. The two guards repeat the conditions under which init created these objects, so
     * neither is null when touched after init.
     */
    public void shutdown() throws Exception {
        // Wait for pending requests to end.
        tp.waitFinishResponse();

        if (accessLogEnabeld || commTraceEnabeld || threadTraceEnabeld) {
        	logEngine.destroyLogger();
        }
        if (useSendTimeout && !useChannel) {
            sendTimeoutTimer.stop();
        }
    }

    // -------------------- Properties--------------------

    // thread pool
    private ThreadPool tp = ThreadPool.createThreadPool();
    /**
     * The endpoint is built on this same pool, so the pool setters below shape the threads that
     * serve the endpoint's connections.
     */
    private PoolTcpEndpoint ep=new PoolTcpEndpoint( tp ) ;

    protected Hashtable attributes = new Hashtable();


    /**
     * Kept here rather than on the endpoint and copied into each processor; the constructor
     * overwrites this default of 9000 from a property.
     */
    private int socketBuffer = 9000;

    private Adapter adapter=null;
    private Http11ConnectionHandler cHandler=null;

    private String serverHeaderValue;
    private String gatewayHost = null;
    private int gatewayPort = -1;
    private boolean gatewayHttpsScheme = false;

    /**
     * Copied unchanged into each processor; persistentTimeout holds milliseconds because its
     * setter multiplies seconds by 1000.
     */
    protected int persistentMaxConnections;
    protected int persistentMaxRequests;
    protected int persistentTimeout;

    /**
     * Defaults in milliseconds, replaced by the constructor from properties given in seconds.
     */
    protected int readTimeout = 300000; //5*60*1000
    protected int writeTimeout = 300000; //5*60*1000
    protected LowPrecisionTimer sendTimeoutTimer = null;
    // 送信タイマーの精度
    protected static int timerPrecision =
    	Integer.getInteger("webserver.connector.inprocess_http.timer_precision").intValue();

    // SendTimeoutMonitorスレッド名の生成に使う定数
    protected static final String TIMEOUT_THREAD_NAME = "InprocessHttpSendTimeoutMonitor[";
    private static final String THREAD_NAME_DELIMITER = "][";
    private static final String THREAD_NAME_TERMINATOR = "]";
    /**
     * Read once at class load. The property must be present, since Integer.getInteger returns null
     * for a missing one and intValue() then throws during class initialization; the same holds for
     * timerPrecision.
     */
    protected static boolean useSendTimeout = Integer.getInteger("webserver.connector.inprocess_http.send_timeout").intValue()!=0;
    /**
     * Request limits filled only by init and copied into each processor.
     */
    protected int maxHeaders;
    protected int maxRequestHeader;
    protected int maxRequestBody;
    protected int maxRequestLine;

    private boolean tcgEnabled = true;

    /**
     * Tracks whether a connector listener is set; processors receive the value current when they
     * are built.
     */
    private boolean collectStatistics = false;

    /**
     * 許可するメソッドのリスト
     */
    protected HashSet allowedMethods;
    /**
     * 許可するメソッドを連結した文字列。delimiter=,
     */
    protected String allowedMethodsString = null;

    /**
     * ワイルドカードの場合のみtrue
     */
    protected boolean allowAllMethod = false;

    /**
     * Non-null only after init with access log, communication trace or thread trace enabled; the
     * uses below are guarded by those flags.
     */
    protected LoggerBase logEngine = null;

    /**
     * Read once at class load with Boolean.getBoolean, so they are false when unset and later
     * property changes have no effect.
     */
    protected static boolean accessLogEnabeld = Boolean.getBoolean("webserver.logger.access_log.inprocess_http.enabled");
    protected static boolean commTraceEnabeld = Boolean.getBoolean("webserver.logger.communication_trace.inprocess_http.enabled");
    protected static boolean threadTraceEnabeld = Boolean.getBoolean("webserver.logger.thread_trace.inprocess_http.enabled");
    protected static boolean useChannel = Boolean.getBoolean("webserver.connector.inprocess_http.implement.nio_channel");

    private ErrorReporter errorReporter = null;

    /**
     * Layout of the per-thread data array: it holds one element, the processor at index 0.
     */
    public static final int THREAD_DATA_NUMBER = 1;
    public static final int THREAD_DATA_PROCESSOR = 0;


    public void setConnectorName(String connectorName) {
        ep.setConnectorName(connectorName);
    }

    public int getMaxConnections() {
    	return tp.getMaxConnections();
    }
    public void setMaxConnections(int maxThreads) {
        tp.setMaxConnections(maxThreads);
    }

    /**
     * 生成済み状態にする要求処理スレッド数の取得・設定。
     */
    public int getInitThreads() {
        return tp.getInitThreads();
    }
    public void setInitThreads(int initThreads) {
        tp.setInitThreads(initThreads);
    }

    /**
     * 保持するスペアスレッド数の取得・設定。
     */
    public int getMaxSpareThreads() {
        return tp.getMaxSpareThreads();
    }
    public void setMaxSpareThreads(int maxThreads) {
        tp.setMaxSpareThreads(maxThreads);
    }

    public int getMinSpareThreads() {
        return tp.getMinSpareThreads();
    }
    public void setMinSpareThreads(int minSpareThreads) {
        tp.setMinSpareThreads(minSpareThreads);
    }

    /**
     * スレッド監視間隔の取得・設定。
     */
    public int getThreadMonitoringInterval() {
        return tp.getThreadMonitoringInterval();
    }
    public void setThreadMonitoringInterval(int threadMonitoringInterval) {
        tp.setThreadMonitoringInterval(threadMonitoringInterval);
    }

    public void setServerHeaderValue(String serverHeaderValue) {
        this.serverHeaderValue = serverHeaderValue;
    }

    public void setGatewayHost(String gatewayHost) {
        this.gatewayHost = gatewayHost;
    }

    public void setGatewayPort(int gatewayPort) {
        this.gatewayPort = gatewayPort;
    }

    public void setGatewayHttpsScheme(boolean gatewayHttpsScheme) {
        this.gatewayHttpsScheme = gatewayHttpsScheme;
    }

    public void setMaxExecuteThreads(int maxExecuteThreads) {
    	tp.setMaxExecuteThreads(maxExecuteThreads);
    }

    public void setTcgEnabled(boolean tcgEnabled) {
        this.tcgEnabled = tcgEnabled;
    }

    /**
     * Synchronized so the flag and both listener registrations change together. A null listener
     * turns statistics collection off, but only for processors built afterwards.
     */
    public synchronized void setConnectorListener( ConnectorListener connectorListener ) {
		if( connectorListener == null ) {
			collectStatistics = false;
		} else {
			collectStatistics = true;
		}
    	tp.setConnectorListener(connectorListener);
    	ep.setConnectorListener(connectorListener);
    }

    public synchronized void setConnectorStatisticsListener(ConnectorStatisticsListener connectorStatisticsListener) {
    	tp.setConnectorStatisticsListener(connectorStatisticsListener);
    }

    /**
     * ErrorReporterを設定します。
     * @param errorReporter ErrorReporterオブジェクト
     */
    public void setErrorReporter(ErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
    }

    // -------------------- Pool setup --------------------


    public int getBacklog() {
      return ep.getBacklog();
    }

    public void setBacklog( int i ) {
      ep.setBacklog( i );
    }

    /**
     *
     * @return the port number on which the server is listening
     */
    public int getPort() {
      return ep.getPort();
    }

    public void setPort( int port ) {
      ep.setPort( port );
    }

    public InetAddress getAddress() {
      return ep.getAddress();
    }

    public void setAddress(InetAddress ia) {
        ep.setAddress( ia );
    }

    public boolean getTcpNoDelay() {
      return ep.getTcpNoDelay();
    }

    public void setTcpNoDelay( boolean b ) {
      ep.setTcpNoDelay( b );
    }

    public int getSocketBuffer() {
      return socketBuffer;
    }

    public void setSocketBuffer( int i ) {
      socketBuffer=i;
    }

    public int getSoLinger() {
      return ep.getSoLinger();
    }

    public void setSoLinger( int i ) {
      ep.setSoLinger( i );
    }

    public int getSoTimeout() {
      return ep.getSoTimeout();
    }

    public void setSoTimeout( int i ) {
      ep.setSoTimeout( i );
    }

    public void setPersistentMaxConnections(int maxConnections) {
    	this.persistentMaxConnections = maxConnections;
    }

    public void setPersistentMaxRequests(int maxReqs) {
    	this.persistentMaxRequests = maxReqs;
    }

    /**
     * Converts seconds to milliseconds; values above 2147483 seconds overflow int.
     */
    public void setPersistentTimeout(int sec) {
    	this.persistentTimeout = sec * 1000;
    }

    /**
     * Same conversion as the other timeout setters: 300 becomes 300000.
     */
    public void setReadTimeout(int sec) {
        this.readTimeout = sec * 1000;
    }

    public void setWriteTimeout(int sec) {
        this.writeTimeout = sec * 1000;
    }


    /**
     * コネクタが許可するメソッドのStringを生成する。
     * いずれのメソッドも許されない場合、空の文字列が返却される。
     *
     * @param allowedMethods コネクタで許可するメソッドの集合
     */
    private String createAllowMethodString(HashSet allowedMethods) {
        // Joins the entries with a comma and space in the set's iteration order, which a HashSet
        // does not fix, so {GET, POST} may give "GET, POST" or "POST, GET". An empty set gives an
        // empty string, and every element must be a String for the cast.
        Iterator iterator = allowedMethods.iterator();
        int count = 0;
        StringBuffer buf = new StringBuffer();
        while(iterator.hasNext()) {
            if (count != 0) {
                buf.append(", ");
            }
            buf.append((String)iterator.next());
            count++;
        }
        return buf.toString();
    }

    // -------------------- Statistical data  --------------------

    public int getThreadCount() {
    	return tp.getCurrentThreadCount();
    }

    public int getActiveThreads() {
    	return tp.getCurrentActiveThreadCount();
    }

    public int getPoolingThreads() {
    	return tp.getCurrentPoolingThreads();
    }

    public int getConnections() {
        return ep.getConnectionCount();
    }

    /**
     * 永続化ソケットの本数
     */
    public int getPersistentConnections(){
    	return tp.getPersistentConnection();
    }

    /**
     * 応答待ち要求数の取得。
     * @return 応答待ち要求数
     */
    public int getWaitingRequestCount() {
    	return tp.getCurrentWaitingRequests();
    }

    // -------------------- Inner Classes used at runtime  --------------------

    static class Http11ConnectionHandler
        implements TcpConnectionHandler
    {
        /**
         * One handler serves every pool thread, so the single ctRecord is shared and each use
         * below locks on it. It exists only when communication tracing is on.
         */
        private static Logger hlogger = Logger.getLogger("WebContainer");
        Http11Protocol proto=null;
        protected CommTraceLogRecord ctRecord = null;
        Http11ConnectionHandler(Http11Protocol proto) {
            this.proto=proto;
            if (commTraceEnabeld) {
                ctRecord = new CommTraceLogRecord();
            }
        }

        public void setAttribute( String name, Object o ) {
            // don't care.
        }

        public void setServer( Object o ) {
            // don't care.
        }


		/**
		 * Builds one thread's data for the given area id: a new processor whose limits, timeouts,
		 * method rules, statistics flag and log area are copied from the protocol at this moment.
		 * Any Throwable is logged, a partly built processor is finished, and null is returned
		 * instead of the array.
		 */
		public Object[] init(int areaId) {
			Http11Processor processor = null;
			try {
                Object thData[] = new Object[THREAD_DATA_NUMBER];
                processor = new Http11Processor(proto.maxRequestHeader, DEFAULT_REQUEST_BODY_SIZE, DEFAULT_RESPONSE_HEADER_SIZE);
                processor.setAdapter(proto.adapter);
                processor.setThreadPool(proto.tp);
                processor.setPersistentMaxConnections(proto.persistentMaxConnections);
                processor.setPersistentMaxRequests(proto.persistentMaxRequests);
                processor.setPersistentTimeout(proto.persistentTimeout);
                processor.setMaxHeaders(proto.maxHeaders);
                processor.setMaxRequestHeader(proto.maxRequestHeader);
                processor.setMaxRequestBody(proto.maxRequestBody);
                processor.setMaxRequestLine(proto.maxRequestLine);

                processor.setTcgEnabled(proto.tcgEnabled);

                processor.setAllowedMethods(proto.allowedMethods);
                processor.setAllowedMethodsString(proto.allowedMethodsString);
                processor.setAllowAllMethod(proto.allowAllMethod);

                processor.setReadTimeout(proto.readTimeout);
                // The shared timer exists only on the non-channel path, so channel-path processors
                // get none.
                if (useSendTimeout && proto.sendTimeoutTimer != null) {
                    processor.setSendTimeoutTimer(proto.sendTimeoutTimer);
                }
                processor.setSocketBuffer(proto.socketBuffer);

                processor.setCollectStatistics(proto.collectStatistics);

                // Thread tracing alone does not give the processor the engine; access logging or
                // communication tracing does.
                if(accessLogEnabeld || commTraceEnabeld) {
                	processor.setLogEngine(proto.logEngine, areaId);
                }
                processor.setWriteTimeout(proto.writeTimeout);

                // A fixed default server header value is used when none was configured.
                if (proto.serverHeaderValue != null) {
                    processor.setServerHeaderValue(proto.serverHeaderValue);
                } else {
                    processor.setServerHeaderValue("PrireliaComponentContainer");
                }

                // An empty gateway host and the port sentinel -1 both mean unset, leaving the
                // processor's own defaults in place.
                if (proto.gatewayHost != null && ! proto.gatewayHost.equals("")) {
                    processor.setGatewayHost(proto.gatewayHost);
                }

                if (proto.gatewayPort != -1) {
                    processor.setGatewayPort(proto.gatewayPort);
                }

                processor.setGatewayHttpsScheme(proto.gatewayHttpsScheme);

                processor.setErrorReporter(proto.errorReporter);

                thData[THREAD_DATA_PROCESSOR] = processor;
                return thData;
			}catch(Throwable th) {
				hlogger.log(1L, "KDJE19446-E", th);
				if(processor!=null) {
					processor.finish();
				}
				return null;
			}
		}

        /**
         * Runs one connection on the calling pool thread: the processor is bracketed by
         * ACTION_START and ACTION_STOP, and the socket is closed afterwards whatever process()
         * did. Exceptions from process() are not caught here and still propagate after the finally
         * block; failures while closing are logged instead.
         */
        public void processConnection(TcpConnection connection, Object thData[], int areaId) {
            Socket socket = null;
            Http11Processor processor = null;

            try {
                processor = (Http11Processor)thData[THREAD_DATA_PROCESSOR];
                if(processor instanceof ActionHook) {
                    processor. action(ActionCode.ACTION_START, null);
                }

                socket = connection.getSocket();
                processor.setSocket(socket);
                processor.process();
            } finally {
                // Processorの初期化・クリーンアップはProcessor側で行う
                if(processor instanceof ActionHook) {
                    processor. action(ActionCode.ACTION_STOP, null);
                }
                try {
                    // A null socket means the work stopped before getSocket returned, so there is
                    // nothing to close or trace.
                    if (socket != null) {
                        // One record is logged before the close and another after it, each tagged
                        // with the thread's area id.
                        if (commTraceEnabeld) {
                            synchronized (ctRecord) {
                                ctRecord.setValues(
                                    LogLevel.ERROR,
                                    50,
                                    areaId,
                                    socket);
                                proto.logEngine.log(ctRecord);
                            }
                        }
                        // The processor may already have closed the socket. On the channel path
                        // the channel is shut down and closed if still open; otherwise the streams
                        // are shut down before the socket is closed.
                        if (!socket.isClosed()) {
                        	if(useChannel){
                        		TcpConnection.shutdownChannel(socket);
                                SocketChannel channel = socket.getChannel();
                                if(channel.isOpen()){
                                	channel.close();
                                }
                        	}else{
                        		TcpConnection.shutdownStream(socket);
                                socket.close();
                        	}
                        }
                        if (commTraceEnabeld) {
                            synchronized (ctRecord) {
                                ctRecord.setValues(
                                    LogLevel.ERROR,
                                    51,
                                    areaId,
                                    socket);
                                proto.logEngine.log(ctRecord);
                            }
                        }
                    }
                } catch (Throwable t) {
                    // IOExceptions and other throwables are logged under different message keys.
                    // With communication tracing, a further record carries the throwable.
                    if (t instanceof IOException) {
                        hlogger.log(1L, "KDJE19385-W", t);
                    } else {
                        hlogger.log(1L, "KDJE19235-E", t);
                    }
                    if (commTraceEnabeld) {
                        synchronized (ctRecord) {
                            ctRecord.setValues(
                                LogLevel.ERROR,
                                151,
                                areaId,
                                socket,
                                t);
                            proto.logEngine.log(ctRecord);
                        }
                    }
                }
            }
        }

        /**
         * Only the channel path releases processors here; on the stream path this returns without
         * calling finish.
         */
        public void finishProcessor(Object thData[]) {
			// NIOでの使用時のみ終了処理を呼び出す
			if (!useChannel || thData[THREAD_DATA_PROCESSOR] == null) {
				return;
			}
			Http11Processor p = (Http11Processor) thData[THREAD_DATA_PROCESSOR];
			if (p != null) {
				p.finish();
			}
        }
    }
}
