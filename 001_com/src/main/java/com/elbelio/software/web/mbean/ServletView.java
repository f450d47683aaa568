package com.elbelio.software.web.mbean;

import org.apache.catalina.Wrapper;

/**
 * An instance of this class is created for each servlets in each web
 * applications.
 *
 */
public class ServletView extends ContainerView
    implements ServletViewMBean {

    private String wrapperName;
    private final String DOMAIN_INVOKER = "org.apache.catalina.INVOKER.";

    /**
     * Constructor.
     *
     * @param parentMBean
     *            Parent MBean of this object
     * @param wrapper
     *            Wrapper for servlet container
     */
    public ServletView(ContainerView parentMBean, Wrapper wrapper) {
        super(parentMBean, wrapper);
    }

    /**
     * Statup the object.
     *
     */
    protected void startup() {
        boolean takeStatistics = true;

        super.startup();

        wrapperName = ((Wrapper)container).getName();

        // process for anonymous servlet
        if (wrapperName.startsWith(DOMAIN_INVOKER)) {
            // Anonymous servlets get an empty servlet name.
            wrapperName = "";

            // The MBean name is built from the context root and the servlet class instead
            StringBuffer opname = new StringBuffer(96);
            // The parent must be a WebApplicationView here, or the cast fails.
            opname.append(((WebApplicationView)parentMBean).getContextRoot())
                .append("/servlet/")
                .append(((Wrapper)container).getServletClass());

            initializeMBeanName("Servlet", opname.toString());

        } else {
            initializeMBeanName("Servlet", wrapperName);
        }

        //
        // Register MBean to this parent
        //
        try {
            serverWrapper.registerMBean(this, mbeanName);
            ((ContainerView)parentMBean).rememberChild(container, this);

        } catch (WrappedMBeanException excep) {
            // If registration fails the view is shut down, and the parent never records it as a
            // child.
            shutdown();
        }
    }

    /**
     * Shut down method.
     *
     */
    protected void shutdown() {
        // Cleanup data.
        wrapperName = null;

        super.shutdown();
    }


    //
    // Start of ServletViewMBean interface implementation
    //

    /**
     * web application which has this servlet.
     *
     * @return web application which has this servlet.
     */
    public String getWebApplicationView() {
        // Wrapper's parent must be context
        return parentMBean.getMBeanName();
    }

    /**
     * servlet name.
     *
     * @return Servlet name described in web.xml
     */
    public String getServletName() {
        return wrapperName;
    }

    /**
     * servlet class name.
     *
     * @return Servlet class name
     */
    public String getServletClassName() {
        return ((Wrapper)container).getServletClass();
    }
    // End of ServletViewMBean interface implementation

}
