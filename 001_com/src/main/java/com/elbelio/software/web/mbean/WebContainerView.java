/*
 * Exposes a running servlet container as a management bean and builds a tree of child views for
 * its engine and connectors. A lifecycle start event triggers startup. Startup picks a
 * management-server wrapper (JMX when the agent class equals AGENT_FOR_JMX, HMX otherwise) and
 * registers this view. It then creates and starts the engine view and one view per connector,
 * keeping connector views in three maps keyed by connector. A stop event tears all of this down in
 * reverse. The getters read those maps and the engine view's host-to-application tree to report
 * MBean names. Agent settings come either from the setters or, by default, from system properties.
 */
package com.elbelio.software.web.mbean;

import com.elbelio.software.web.tcg.ThreadControlGroupManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.ajp.tomcat4.Ajp13Connector;
import org.apache.catalina.Connector;
import org.apache.catalina.Engine;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.Pipeline;
import org.apache.catalina.Service;
import org.apache.catalina.connector.http.HttpConnector;
import org.apache.catalina.startup.Embedded;
import org.apache.catalina.startup.EmbeddedListener;

/**
 * The container drives this class through two kinds of callbacks: lifecycle events for start and
 * stop, and embedded events for newly created objects.
 */
public final class WebContainerView extends GroupStatisticsView implements WebContainerViewMBean, LifecycleListener, EmbeddedListener {

    /**
     * Loaded by name in startup when the agent class equals AGENT_FOR_JMX.
     */
    private static final String SERVERWRAPPER_CLASSNAME_JMX = "com.elbelio.software.web.mbean.JMXMBeanServerWrapper";

    /**
     * Fallback wrapper used for every other agent class name, including null.
     */
    private static final String SERVERWRAPPER_CLASSNAME_HMX = "com.elbelio.software.web.mbean.HMXMBeanServerWrapper";

    private static final String AGENT_FOR_JMX = "com.elbelio.software.web.agent.SampleAgent";

    /**
     * Set true only by setAgentClassName. While false, startup reads the agent settings from
     * system properties and does not start an agent itself.
     */
    private boolean useServerXML = false;

    private String agentClassName;

    private String agentInitArgs;

    /**
     * Only set when the lifecycle source is an Embedded. Shutdown skips stopping the agent
     * whenever this is non-null.
     */
    private Embedded embedded;

    private Service service;

    private Engine engine;

    private EngineView engineView;

    private ThreadControlGroupManagerView tcgManagerView = null;

    private ThreadControlGroupView tcgView = null;

    /**
     * Filled during startup and shut down and cleared in shutdown, so after a stop the connector
     * getters return empty arrays.
     */
    private HashMap<Connector, HttpConnectorView> httpConnViews = new HashMap();

    private HashMap<Connector, Ajp13ConnectorView> ajp13ConnViews = new HashMap();

    private HashMap<Connector, InprocessHttpServerView> inprocessHttpServerViews = new HashMap();

    /**
     * Taken at construction, so it records when this view was created, not when the start event
     * arrived.
     */
    private long containerStartTime = 0;

    /**
     * Stays empty until startup reaches the engine, then holds the engine's name.
     */
    private String svrName = "";

    public WebContainerView() {
        super(null);
        containerStartTime = System.currentTimeMillis();
    }

    public void setAgentClassName(String agentClassName) {
        this.agentClassName = agentClassName;
        // Calling this switches startup to the setter values and makes startup start the agent
        // itself.
        this.useServerXML = true;
    }

    public void setAgentArgs(String agentInitArgs) {
        this.agentInitArgs = agentInitArgs;
    }

    public void setDebug(boolean debug) {
        // Writes the flag through the class name, so the setting is static and shared rather than
        // per instance.
        WebContainerView.debug = debug;
    }

    public void lifecycleEvent(LifecycleEvent event) {

        String type = event.getType();
        // Only start and stop events act; every other lifecycle event type is ignored.
        if (type.equals(Lifecycle.START_EVENT)) {
            startup(event.getLifecycle());
        } else if (type.equals(Lifecycle.STOP_EVENT)) {
            shutdown(event.getLifecycle());
        }

    }

    /**
     * Only a ThreadControlGroupManager gets a view, which is started at once; any other created
     * object is ignored.
     */
    public void createObject(Object obj) {

        if (obj instanceof ThreadControlGroupManager) {
            tcgManagerView = new ThreadControlGroupManagerView(this, (ThreadControlGroupManager) obj);
            tcgManagerView.startup();
        }
    }

    private void startup(Lifecycle lc) {

        super.startup();

        // Either property may be absent. A null class name selects HMX, and no agent is started
        // here.
        if (!useServerXML) {
            agentClassName = System.getProperty("webserver.manager.agent.class");
            agentInitArgs = System.getProperty("webserver.manager.agent.conf");
        }

        // Example: if the class name equals AGENT_FOR_JMX, request statistics switch to JMX mode
        // and the JMX wrapper is loaded; any other value, including null, falls to the HMX branch.
        if (AGENT_FOR_JMX.equals(agentClassName)) {
            RequestStatisticsView.jmxMode = true;
            try {
                Class clazz = Class.forName(SERVERWRAPPER_CLASSNAME_JMX);
                serverWrapper = (MBeanServerWrapper) clazz.newInstance();
                if (debug) {
                    hLogger.log(1L, "KDJE19037-I", "Created an MBean manager of JMX.");
                }
            } catch (Exception e) {
                hLogger.log(1L, "KDJE19039-E", "Cannot make an MBean manager of JMX.");
                hLogger.log(1L, "KDJE19046-E", e);
                // On failure to load the wrapper, startup returns before registering or building
                // any child view.
                return;
            }

        } else {
            try {
                Class clazz = Class.forName(SERVERWRAPPER_CLASSNAME_HMX);
                serverWrapper = (MBeanServerWrapper) clazz.newInstance();
                if (debug) {
                    hLogger.log(1L, "KDJE19038-I", "Found an MBean manager of HMX.");
                }
            } catch (Exception e) {
                hLogger.log(1L, "KDJE19040-E", "Cannot find an MBean manager of HMX.");
                hLogger.log(1L, "KDJE19046-E", e);
                return;
            }
        }
        serverWrapper.setDebug(debug);

        initializeMBeanName("WebContainer");
        try {
            // Uses the name prepared by the preceding call. If registration fails, everything
            // already set up is torn down through shutdown.
            serverWrapper.registerMBean(this, mbeanName);
        } catch (WrappedMBeanException wme) {
            shutdown(lc);
            return;
        }

        if (lc instanceof Embedded) {
            embedded = (Embedded) lc;

            engine = embedded.getContainer();
            engineView = new EngineView(this, engine);
            engineView.startup();

            Connector conn = embedded.getAdminConnector();
            // The admin connector is cast without a check, so it must be an HttpConnector. The
            // in-process and AJP connectors are optional and skipped when null.
            HttpConnectorView httpMBean = new HttpConnectorView(this, (HttpConnector) conn);
            httpMBean.startup();
            httpConnViews.put(conn, httpMBean);

            conn = embedded.getInprocessHttpConnector();
            if (conn != null) {
                InprocessHttpServerView inprocessHttpView = new InprocessHttpServerView(this, conn);
                inprocessHttpView.startup();
                inprocessHttpServerViews.put(conn, inprocessHttpView);
            }

            conn = embedded.getAjpConnector();
            if (conn != null) {
                Ajp13ConnectorView ajp13MBean = new Ajp13ConnectorView(this, (Ajp13Connector) conn);
                ajp13MBean.startup();
                ajp13ConnViews.put(conn, ajp13MBean);
            }
        } else if (lc instanceof Service) {
            // In the Service path, connectors are discovered from the service and sorted by type
            // in setupConnectors.
            service = (Service) lc;
            engine = (Engine) service.getContainer();
            engineView = new EngineView(this, engine);
            engineView.startup();

            Connector[] connectors = service.findConnectors();
            setupConnectors(connectors);
        } else {
            // Any other lifecycle source is logged and torn down, so no engine or connector views
            // exist afterwards.
            hLogger.log(1L, "KDJE19055-E", "Unknown class type : {" + lc + "}");
            shutdown(lc);
            return;
        }

        // Both accepted branches set engine, so the name is available at this point.
        svrName = engine.getName();

        if (useServerXML) {
            try {
                startAgent(agentClassName, agentInitArgs);
            } catch (WrappedMBeanException wme) {
                shutdown(lc);
                return;
            }
        }
    }

    /**
     * Teardown order: connector views are stopped and cleared, the agent is stopped (service path
     * only), this view is unregistered, listeners are detached, and finally the parent is shut
     * down.
     */
    private void shutdown(Lifecycle lc) {

        Iterator it = httpConnViews.values().iterator();
        while (it.hasNext()) {
            ConnectorView connView = (ConnectorView) it.next();
            connView.shutdown();
        }
        httpConnViews.clear();

        it = ajp13ConnViews.values().iterator();
        while (it.hasNext()) {
            ConnectorView connView = (ConnectorView) it.next();
            connView.shutdown();
        }
        ajp13ConnViews.clear();

        it = inprocessHttpServerViews.values().iterator();
        while (it.hasNext()) {
            ConnectorView connView = (ConnectorView) it.next();
            connView.shutdown();
        }
        inprocessHttpServerViews.clear();

        if (serverWrapper != null && embedded == null) {
            serverWrapper.stopAgent();
            if (debug) {
                hLogger.log(1L, "KDJE19050-I", "Stopped instrumentation agent.");
            }
        }

        try {
            // An unregistration failure is swallowed so the remaining teardown steps still run.
            serverWrapper.unregisterMBean(mbeanName);
        } catch (WrappedMBeanException wme) {
        }

        // Detaching means later lifecycle events from this source no longer reach this view.
        lc.removeLifecycleListener(this);
        if (lc instanceof Embedded) {
            ((Embedded) lc).removeEmbeddedListener(this);
        }

        super.shutdown();
    }

    /**
     * A null class name makes this a no-op. A wrapper failure is logged and rethrown so startup
     * can tear down.
     */
    public void startAgent(String agentClassName, String agentInitArgs) throws WrappedMBeanException {

        try {
            if (agentClassName != null) {
                serverWrapper.startAgent(agentClassName, agentInitArgs);
            }
        } catch (WrappedMBeanException wme) {
            hLogger.log(1L, "KDJE19047-W", "Invalid value of agent is specified. The agent does not start.");
            throw wme;
        }
    }

    private void setupConnectors(Connector[] connectors) {

        // Only HTTP and AJP 1.3 connectors get views; any other type is logged and skipped. An
        // empty array creates no views.
        for (int i = 0; i < connectors.length; i++) {
            Connector conn = connectors[i];

            if (conn instanceof HttpConnector) {
                HttpConnector httpConn = (HttpConnector) conn;
                HttpConnectorView httpMBean = new HttpConnectorView(this, httpConn);
                httpMBean.startup();
                httpConnViews.put(conn, httpMBean);
            } else if (conn instanceof Ajp13Connector) {
                Ajp13Connector ajp13Conn = (Ajp13Connector) conn;
                Ajp13ConnectorView ajp13MBean = new Ajp13ConnectorView(this, ajp13Conn);
                ajp13MBean.startup();
                ajp13ConnViews.put(conn, ajp13MBean);
            } else {
                hLogger.log(1L, "KDJE19049-W", "Cannot make an MBean. Unknown type of Connector : {" + conn.toString() + "}");
            }
        }
    }

    /**
     * Adds the inherited instrumentation valve to the engine's pipeline, so engine must already be
     * set by startup and must implement Pipeline.
     */
    protected void setupValve() {
        ((Pipeline) engine).addValve(instrValve);
    }

    protected void shutdownValve() {
        ((Pipeline) engine).removeValve(instrValve);
    }


    public Engine getEngine() {
        return engine;
    }

    public EngineView getEngineView() {
        return engineView;
    }

    /**
     * webappviews gathers the applications of every host, and all of them are searched.
     * Returns the matching MBean name, or "" when nothing matches.
     */
    public synchronized String getWebApplicationView(String contextRoot) {
        String webAppViewName = null;
        Collection hostviews = null;
        Collection webappviews = new ArrayList();

        // Every host's applications are merged into one list before searching. If two hosts share
        // a context root, the first host listed by the engine view wins.
        hostviews = engineView.findChildMBeans();
        Iterator it = hostviews.iterator();
        while (it.hasNext()) {
            webappviews.addAll(((HostView) it.next()).findChildMBeans());
        }

        if (webappviews != null) {
            it = webappviews.iterator();
            while (it.hasNext()) {
                WebApplicationView wav = (WebApplicationView) it.next();

                // The match is exact and case-sensitive: "/shop" matches only an application whose
                // root is exactly "/shop". A null argument never matches, so it yields "".
                if (wav.getContextRoot().equals(contextRoot)) {
                    return wav.getMBeanName();
                }
            }
        }
        return "";
    }

    /**
     * Replaces any view created by createObject, without shutting that view down.
     */
    public void setThreadControlGroupManagerView(ThreadControlGroupManagerView tcgManagerView) {
        this.tcgManagerView = tcgManagerView;
    }

    public ThreadControlGroupManagerView getThreadControlGroupManagerView() {
        return tcgManagerView;
    }

    public void setThreadControlGroupView(ThreadControlGroupView tcgView) {
        this.tcgView = tcgView;
    }

    public synchronized String[] getAjp13ConnectorViews() {

        // Names come out in HashMap iteration order, not in startup order.
        Object[] ajpViews = ajp13ConnViews.values().toArray();
        String[] ajp13ConnNames = new String[ajpViews.length];
        for (int i = 0; i < ajpViews.length; i++) {
            ajp13ConnNames[i] = ((Ajp13ConnectorView) ajpViews[i]).getMBeanName();
        }
        return ajp13ConnNames;
    }

    public synchronized String[] getHttpConnectorViews() {

        Object[] httpViews = httpConnViews.values().toArray();
        String[] httpConnNames = new String[httpViews.length];
        for (int i = 0; i < httpViews.length; i++) {
            httpConnNames[i] = ((HttpConnectorView) httpViews[i]).getMBeanName();
        }
        return httpConnNames;
    }

    public synchronized String[] getInprocessHttpServerViews() {

        Object[] inprocessHttpViews = inprocessHttpServerViews.values().toArray();
        String[] inprocesshttpNames = new String[inprocessHttpViews.length];
        for (int i = 0; i < inprocessHttpViews.length; i++) {
            inprocesshttpNames[i] = ((InprocessHttpServerView) inprocessHttpViews[i]).getMBeanName();
        }
        return inprocesshttpNames;
    }

    /**
     * Gathers application MBean names across all hosts, which getWebApplicationView also
     * searches.
     */
    public synchronized String[] getWebApplicationViews() {

        ArrayList webViews = new ArrayList();

        // Walks the same engine, host and application tree as getWebApplicationView, listing names
        // host by host.
        Iterator hostsItr = engineView.findChildMBeans().iterator();
        while (hostsItr.hasNext()) {
            webViews.addAll(((HostView) hostsItr.next()).findChildMBeans());
        }

        String[] webAppNames = new String[webViews.size()];
        Iterator webItr = webViews.iterator();
        // The array length comes from the list size, so the iterator never runs out during the
        // loop.
        for (int i = 0; i < webAppNames.length; i++) {
            webAppNames[i] = ((WebApplicationView) webItr.next()).getMBeanName();
        }
        return webAppNames;
    }

    public String getThreadControlGroupView() {
        // tcgView is only set through its setter. Until then, this returns "".
        if (tcgView != null) {
            return tcgView.getMBeanName();
        }
        return "";
    }

    public String getServerName() {
        return svrName;
    }

    /**
     * Milliseconds since the epoch, as returned by System.currentTimeMillis.
     */
    public long getContainerStartTime() {
        return containerStartTime;
    }
}
