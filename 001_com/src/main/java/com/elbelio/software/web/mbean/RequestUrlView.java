package com.elbelio.software.web.mbean;

/**
 * An instance of this class is created for each URL to be counted.
 *
 */
public class RequestUrlView extends RequestStatisticsView
    implements RequestUrlViewMBean {

    // Request url to be stored
    private String url;

    /**
     * Constructor.
     *
     * @param parentMBean
     *            Parent MBean object
     * @param url
     *            request url
     */
    public RequestUrlView(GroupStatisticsView parentMBean, String url) {
        super(parentMBean);
        this.url = url;
    }


    /**
     * Create metrics for this object
     *
     * @return true:OK false:Otherwise
     */
    protected boolean setup() {
        super.startup();

        // Set current sampling time of parent mbean to this.
        setSamplingTime(parentMBean.getSamplingTime());

        initializeMBeanName("RequestUrl", url);

        //
        // Register MBean to this parent
        //
        try {
            serverWrapper.registerMBean(this, mbeanName);
            // Statistics are enabled only once registration succeeds; on failure the caller gets
            // false and nothing is registered.
            collectStatistics = true;

        } catch (WrappedMBeanException excep) {
            return false;
        }
        return true;
    }


    /**
     * Start up.
     * No process for this class.
     *
     */
    protected void startup() {
    }

    /**
     * Shut down method.
     * Releases m-bean.
     *
     */
    public void shutdown() {
        //
        // Unregister MBean from this parent
        //
        url = null;
        try {
            // A failure to unregister is ignored so that the shutdown still completes.
            serverWrapper.unregisterMBean(mbeanName);
        } catch (WrappedMBeanException excep) {
        }

        super.shutdown();
    }


    //
    // Start of RequestUrlViewMBean interface implementation
    //

    /**
     * get name of web application which has this url.
     *
     * @return name of web application which has this url
     */
    public synchronized String getWebApplicationView() {

        // A URL under the container itself has no web application, so an empty name is returned.
        if (parentMBean instanceof WebContainerView) {
            return "";
        }
        else if (parentMBean instanceof WebApplicationView) {
            return parentMBean.getMBeanName();
        }
        else if (parentMBean instanceof ServletView ||
                 parentMBean instanceof TotalJspView ||
                 parentMBean instanceof TotalStaticFileView) {
            // Servlet, JSP and static-file views sit one level below the web application, so the
            // grandparent's name is used.
            return parentMBean.getParentMBean().getMBeanName();
        }
        else {
            if (debug)
                hLogger.log(
                    1L,
                    "KDJE19074-E",
                    "Unknown type of parent MBean : {" + parentMBean + "}");
        }
        return "";
    }


    /**
     * get request url.
     *
     * @return request url
     */
    public String getRequestUrl() {
        return url;
    }
    // End of RequestUrlViewMBean interface implementation

}
