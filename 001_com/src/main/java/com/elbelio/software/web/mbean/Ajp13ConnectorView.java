/*
 * Mirrors an AJP13 connector as a JMX view: the connector pushes connection, active-thread and
 * waiting-request counts into three LevelRecorders through the listener setters, and only while
 * statistics collection is on. startStatistics registers this view as the connector's listener and
 * seeds the recorders; stopStatistics detaches it. The plain getters read live values straight
 * from the connector. The watermark, average and peak getters read the recorders and return -1
 * when collection is off, and the thread and waiting ones also return -1 when tcgEnabled. Under
 * tcgEnabled, the active-thread figures come from the parent container's thread control group
 * manager view instead.
 */
package com.elbelio.software.web.mbean;

import com.prirelia.mngsvr.hmx.mgmt.util.LevelRecorder;

import org.apache.ajp.tomcat4.Ajp13Connector;

/**
 * MBean that corresponds to instance of Ajp13Connector.
 * As the same time it is a listener for events raised by
 * the object of Ajp13Connector.
 *
 */
public class Ajp13ConnectorView
  extends ConnectorView 
  implements Ajp13ConnectorViewMBean 
{

  /**
   * Fed by setConnectionCount and seeded from the connector's connection count in startStatistics.
   */
  private LevelRecorder connectionCountLR =
    new LevelRecorder( 1000, 10 );
  private LevelRecorder activeThreadCountLR =
    new LevelRecorder( 1000, 10 );
  private LevelRecorder waitingRequestCountLR =
    new LevelRecorder( 1000, 10 );
  /**
   * Read from the connector once, in startup. When true, the active-thread getters use
   * tcgManagerView, and the thread and waiting statistics getters report -1.
   */
  private boolean tcgEnabled = false;
  /**
   * Fetched lazily from the parent WebContainerView on first use, then reused by both
   * active-thread getters.
   */
  private ThreadControlGroupManagerView tcgManagerView = null;

  //============================
  // Start of ConnectorListener
  //============================

  public void setConnectionCount( int connenctionCount ) {
    // Called by the connector only while this view is its registered listener, which lasts from
    // startStatistics until stopStatistics.
    connectionCountLR.setLevel( connenctionCount );
  }

  public void setActiveCount( int activeThreadCount ) {
    activeThreadCountLR.setLevel( activeThreadCount );
  }

  public void setWaitCount( int waitReqCount ) {
    waitingRequestCountLR.setLevel( waitReqCount );
  }

  // The following events are not supported by Ajp13Connector.

  public void setTotalThreadCount( int threadCount ) {
  }

  public void setPoolingThreadCount( int poolingThreadCount ) {
  }

  public void setPersistentConnectionCount( int persistentConnectionCount ) {
  }

  public void setPersistentRequestWaitingTime( long time,
                                               int waitingTime,
                                               String uri ) {
  }

  public void setPersistentRequestCount( long time,
                                         int requestCount,
                                         String uri ) {
  }
  
  public void addRejectionRequestCount() {
  }

  //=============================
  // Start of RequestStatisticsView
  //=============================

  protected void startup() {
    // The name must be set before super.startup, because ConnectorView.startup registers this
    // MBean under mbeanName.
    initializeMBeanName( "Ajp13Connector" );
    // Passing the field's own value trips the equality check, so this call only reconfigures the
    // recorders when that value is out of range, in which case it logs instead.
    setSamplingTime( samplingTime );
    tcgEnabled = ( ( Ajp13Connector ) connector ).isTcgEnabled();
    super.startup();
  }

  protected void shutdown() {
    super.shutdown();
  }

  public String getMBeanName() {
    return mbeanName;
  }

  /**
   * setCollectStatistics sets collectStatistics and startTime before calling this, so getStartTime
   * returns that fresh timestamp rather than -1. Each recorder starts from the connector's current
   * value at that moment.
   */
  protected void startStatistics() {
    ( ( Ajp13Connector ) connector ).setConnectorListener( this );
    connectionCountLR.start( ( ( Ajp13Connector ) connector ).getConnectionCount(),
                             super.getStartTime() );
    activeThreadCountLR.start(
      ( ( Ajp13Connector ) connector ).getCurrentActiveThreads(),
      super.getStartTime() );
    waitingRequestCountLR.start(
      ( ( Ajp13Connector ) connector ).getWaitingListLength(),
      super.getStartTime() );
  }

  /**
   * The listener is detached first so that no setLevel call lands between stopping and restarting
   * a recorder. The recorders are then restarted with no seed value or start time.
   */
  protected void stopStatistics() {
    ( ( Ajp13Connector ) connector ).setConnectorListener( null );
    connectionCountLR.stop();
    connectionCountLR.start();
    activeThreadCountLR.stop();
    activeThreadCountLR.start();
    waitingRequestCountLR.stop();
    waitingRequestCountLR.start();
  }

  //=============================
  // Start of ConnectorView
  //=============================

  public int getPortNumber() {
    return  ( ( Ajp13Connector ) connector ).getPort();
  }

  public int getBackLogUpperBound() {
    return  ( ( Ajp13Connector ) connector ).getAcceptCount();
  }

  /**
   * A value outside 1..maxSamplingTime is logged and the old setting is kept. The seconds are
   * converted to milliseconds and split across samplingCount cycles: 30 s with a samplingCount of
   * 10 gives 3000 per cycle, and the integer division truncates, so 1 s with 3 gives 333.
   */
  public void setSamplingTime( int samplingTime ) {
    if ( samplingTime > maxSamplingTime || samplingTime < 1 ) {
      hLogger.log( 1L, "KDJE19048-E",
                   "Invalid value of sampling time is specified.(seconds) : {"
                   + samplingTime + "}" );
      return;
    }
    // Repeating the current value leaves the recorders and startTime untouched.
    if ( this.samplingTime == samplingTime ) {
      return;
    }
    this.samplingTime = samplingTime;
    activeThreadCountLR.setIntervalAndCycles(
      1000 * samplingTime / samplingCount, samplingCount );
    connectionCountLR.setIntervalAndCycles(
      1000 * samplingTime / samplingCount, samplingCount );
    waitingRequestCountLR.setIntervalAndCycles(
      1000 * samplingTime / samplingCount, samplingCount );
    // Every recorder is then re-leveled from the connector's live counts so that the new cycles
    // begin from current values.
    startTime = System.currentTimeMillis();
    connectionCountLR.setLevel(
      ( ( Ajp13Connector ) connector ).getConnectionCount() );
    activeThreadCountLR.setLevel(
      ( ( Ajp13Connector ) connector ).getCurrentActiveThreads() );
    waitingRequestCountLR.setLevel(
      ( ( Ajp13Connector ) connector ).getWaitingListLength() );
  }

  //=============================
  // Start of Ajp13ConnectorViewMBean
  //=============================

  public int getConnectionCount() {
    return  ( (Ajp13Connector) connector ).getConnectionCount();
  }

  public long getConnectionCountUpperBound() {
    return ( (Ajp13Connector) connector ).getMaxProcessors();
  }

  /**
   * Returns -1 while collection is off; otherwise returns the recorded maximum level's value.
   */
  public long getConnectionCountHighWaterMark() {
    return collectStatistics ?
      connectionCountLR.getMaxLevel().value : -1L; 
  }

  public long getConnectionCountLowWaterMark() {
    return collectStatistics ?
      connectionCountLR.getMinLevel().value : -1L;
  }

  public long getConnectionCountAverage() {
    return collectStatistics ?
      (long) connectionCountLR.getAverageLevel() : -1L;
  }

  public long getConnectionCountPeak() {
    return collectStatistics ? connectionCountLR.getPeakLevel() : -1L;
  }

  /**
   * Under tcgEnabled, parentMBean must be a WebContainerView, or the cast fails; the manager view
   * is cached after the first call.
   */
  public int getActiveThreadCount() {
    if ( tcgEnabled ) {
      if ( tcgManagerView == null ) {
        tcgManagerView =
          ( ( WebContainerView ) parentMBean ).getThreadControlGroupManagerView();
      }
      return tcgManagerView.getActiveThreadCount();
    } else {
      return ( (Ajp13Connector) connector ).getCurrentActiveThreads();
    }
  }

  public long getActiveThreadCountUpperBound() {
    if ( tcgEnabled ) {
      if ( tcgManagerView == null ) {
        tcgManagerView =
          ( ( WebContainerView ) parentMBean ).getThreadControlGroupManagerView();
      }
      return tcgManagerView.getMaxThreads();
    } else {
      return ( (Ajp13Connector) connector ).getMaxActiveThreads();
    }
  }

  /**
   * Returns -1 if tcgEnabled is set or statistics are off; the same gate applies to every
   * active-thread and waiting-request statistic below.
   */
  public long getActiveThreadCountHighWaterMark() {
    return ( tcgEnabled || ( ! collectStatistics ) ) ? -1L :
      activeThreadCountLR.getMaxLevel().value;
  }

  public long getActiveThreadCountLowWaterMark() {
    return ( tcgEnabled || ( ! collectStatistics ) ) ? -1L :
      activeThreadCountLR.getMinLevel().value;
  }

  public long getActiveThreadCountAverage() {
    return ( tcgEnabled || ( ! collectStatistics ) ) ? -1L :
      (long) activeThreadCountLR.getAverageLevel();
  }

  public long getActiveThreadCountPeak() {
    return ( tcgEnabled || ( ! collectStatistics ) ) ? -1L :
      activeThreadCountLR.getPeakLevel();
  }

  /**
   * Only the thread control group setting gates this value; it is live, so the collection state
   * does not matter.
   */
  public int getWaitingRequestCount() {
    return tcgEnabled ? -1 :
      ( (Ajp13Connector) connector ).getWaitingListLength();
  }

  public long getWaitingRequestCountHighWaterMark() {
    return ( tcgEnabled || ( ! collectStatistics ) ) ? -1L : 
      waitingRequestCountLR.getMaxLevel().value;
  }

  public long getWaitingRequestCountLowWaterMark() {
    return ( tcgEnabled || ( ! collectStatistics ) ) ? -1L : 
      waitingRequestCountLR.getMinLevel().value;
  }
  
  public long getWaitingRequestCountAverage() {
    return ( tcgEnabled || ( ! collectStatistics ) ) ? -1L : 
      (long) waitingRequestCountLR.getAverageLevel();
  }
  
  public long getWaitingRequestCountPeak() {
    return ( tcgEnabled || ( ! collectStatistics ) ) ? -1L : 
      waitingRequestCountLR.getPeakLevel();
  }

  //=============================
  // End of Ajp13ConnectorViewMBean
  //============================

  public Ajp13ConnectorView( GroupStatisticsView parentMBean,
                             Ajp13Connector ajp13Connector ) {
    // ConnectorView stores the connector, and every cast to Ajp13Connector in this class relies on
    // its being that type.
    super( parentMBean, ajp13Connector );
  }

}
