/*
 * Presents a Catalina host as a container MBean: startup names it with type Host, logs that in
 * debug mode, registers it with its parent view, then creates views for the host's children.
 */
package com.elbelio.software.web.mbean;

import org.apache.catalina.Host;

public final class HostView extends ContainerView {
    public HostView(ContainerView parentMBean, Host host) {
        super(parentMBean, host);
    }

    public void startup() {
        super.startup();
        
        initializeMBeanName("Host");

        if(debug){
            hLogger.log(1L, "KDJE19034-I",
                "Created an MBean : {" + mbeanName + "}");
        }
        
        ((ContainerView)parentMBean).rememberChild(container, this);
        
        // set view on each child
        super.setViewsOnChildren(container);
    }

    public void shutdown() {
        super.shutdown();
    }
}
