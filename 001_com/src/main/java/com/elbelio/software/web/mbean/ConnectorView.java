/*
 * Base for connector views: it holds the connector and ties MBean registration to the startup and
 * shutdown lifecycle. It delegates statistics start and stop to subclasses. startup runs the
 * parent startup and then registers under mbeanName, so subclasses must set that name before
 * calling it. shutdown stops statistics before unregistering and before the parent shutdown. The
 * collect flag and reset manage startTime around the abstract start and stop hooks.
 */
package com.elbelio.software.web.mbean;

import org.apache.catalina.Connector;

/**
 * MBean that corresponds to instance of Connector.
 *
 *
 */
public abstract class ConnectorView 
  extends RequestStatisticsView 
  implements ConnectorViewMBean, ConnectorListener 
{

  /**
   * Package-private; subclasses cast it to their concrete connector type.
   */
  Connector connector;

  //=============================
  // Start of RequestStatisticsView
  //=============================

  protected ConnectorView( RequestStatisticsView parentMBean, 
                           Connector connector ) {
    super( parentMBean );
    this.connector = connector;
  }

  protected void startup() {
    super.startup();
    try {
      serverWrapper.registerMBean( this, mbeanName );
    } catch( WrappedMBeanException mbex ) {
    } 
  }

  protected void shutdown() {
    stopStatistics();
    try {
      serverWrapper.unregisterMBean( mbeanName );
    } catch( WrappedMBeanException mbex ) {
    } 
    super.shutdown();
  }

  protected abstract void startStatistics();

  protected abstract void stopStatistics();

  //=============================
  // Start of ConnectorViewMBean
  //=============================

  public String getWebContainerView() {
    // Assumes parentMBean is a WebContainerView; any other parent fails the cast.
    return ( ( WebContainerView ) parentMBean ).getMBeanName();
  }

  public abstract int getPortNumber();

  public abstract int getBackLogUpperBound();

  public abstract void setSamplingTime( int samplingTime );

  public abstract long getActiveThreadCountUpperBound(); 
  
  public abstract long getActiveThreadCountHighWaterMark();

  public abstract long getActiveThreadCountLowWaterMark();
  
  public abstract long getActiveThreadCountAverage();

  public abstract long getActiveThreadCountPeak();

  /**
   * Setting the current value is a no-op. On enable, startTime is set before startStatistics
   * because subclasses seed their recorders from getStartTime. On disable, startTime is zeroed
   * after the recorders stop.
   */
  public synchronized void setCollectStatistics( boolean collectStatistics ) {
    if ( this.collectStatistics == collectStatistics ) {
      return;
    }
    this.collectStatistics = collectStatistics;
    if ( collectStatistics ) {
      startTime = System.currentTimeMillis();
      startStatistics();
    } else {
      stopStatistics();
      startTime = 0;
    } 
  }

  public boolean getCollectStatistics() {
    return collectStatistics;
  }

  public long getStartTime() {
    return collectStatistics ? startTime : -1L;
  }

  /**
   * While collecting, this restarts the clock and resets statistics; otherwise it zeroes startTime
   * and calls stopStatistics again.
   */
  public void reset() {
    if ( collectStatistics ) {
      startTime = System.currentTimeMillis();
      resetStatistics();
    } else {
      startTime = 0;
      stopStatistics();
    }
  } 

  //=============================
  // End of ConnectorViewMBean
  //=============================

}
