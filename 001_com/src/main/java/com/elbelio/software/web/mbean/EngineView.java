package com.elbelio.software.web.mbean;

import org.apache.catalina.Engine;

/**
 * MBean that corresponds to the Engine container. This is the highest MBean
 * of hierarchy.
 *
 */
public final class EngineView 
  extends ContainerView 
{
  
  public EngineView( WebContainerView parentMBean, Engine engine ) {
    super( parentMBean, engine );
  }

  public void startup() {
    super.startup();
    // super.startup runs before the MBean name is set and before child views are built, so hosts
    // are created only after the engine's listeners are attached.
    initializeMBeanName( "Engine" );
    if ( debug ) {
      hLogger.log( 1L, "KDJE19034-I",
                   "Created an MBean : {" + mbeanName + "}" );
    }
    super.setViewsOnChildren( container );
  } 

  public void shutdown() {
    super.shutdown();
  } 

}
