/*
 * Holds group-level request statistics for a container view. Each reported request updates the
 * group's own totals. When per-URL collection is on, the same request is also sent to a
 * RequestUrlView created on demand for that URL and cached by URL. The two collect flags cascade:
 * enabling per-URL statistics turns on group collection. Disabling group collection first turns
 * off per-URL statistics, which shuts down and discards every RequestUrlView, then removes the
 * valve. Engine and Host views get no InstrumentationValve.
 */
package com.elbelio.software.web.mbean;

import java.util.HashMap;
import java.util.Iterator;

/**
 * All MBeans that manage a group of MBeans are in this class.
 *
 */
public abstract class GroupStatisticsView 
  extends RequestStatisticsView 
  implements GroupStatisticsViewMBean 
{

  /**
   * InstrumentationValve is a Valve that is attached 
   * to the Pipeline which is in each Container.
   */
  protected InstrumentationValve instrValve;

  /** 
   * The hash table which has the returned value of
   * RequestUrlView by the request URL as a key.
   */
  private HashMap reqUrlViews = new HashMap();

  //============================
  // Start of RequestStatisticsView 
  //============================

  public GroupStatisticsView( GroupStatisticsView parentMBean ) {
    super( parentMBean );
  }

  /**
   * setSamplingTime runs after the parent startup; startTime stays 0 until collection is enabled.
   */
  protected void startup() {
    super.startup();
    setSamplingTime( samplingTime );
    startTime = 0;
    // Engine and Host views skip creating a valve; every other group view creates one and starts
    // it with this view.
    if ( (this instanceof EngineView) || (this instanceof HostView) ) {
    } else {
      instrValve = new InstrumentationValve();
      instrValve.startup( this );
    }
  }

  protected void shutdown() {
    // Turning collection off first cascades to the per-URL views and the valve before the parent
    // shutdown.
    setCollectStatistics( false );
    super.shutdown();
  }

  public synchronized void reportRequestOnGroup( 
    String url, long timestamp, int responseTime, int outputDataLength, boolean failure ) {
    if ( ! collectStatistics ) {
      return;
    }
    super.reportRequestValues( url, timestamp, responseTime, outputDataLength, failure );
    if ( collectRequestStatistics ) {
      // A null result means the view could not be set up. The request then counts only at group
      // level, and the URL stays uncached, so the next request for it tries again.
      RequestUrlView perUrlView = findRequestUrlView( url );
      if ( perUrlView != null ) {
        perUrlView.reportRequestValues( 
          url, timestamp, responseTime, outputDataLength, failure );
      }
    }
  }

  /**
   * Synchronized on this, like reportRequestOnGroup, so the map check and insert happen as one
   * step.
   */
  private synchronized RequestUrlView findRequestUrlView( String reqUrl ) {
    RequestUrlView perUrl = ( RequestUrlView ) reqUrlViews.get( reqUrl );
    if ( perUrl == null ) {
      perUrl = new RequestUrlView( this, reqUrl );
      if ( ! perUrl.setup() ) {
        // can't collect any more
        return null;
      }
      reqUrlViews.put( reqUrl, perUrl );
    }
    return perUrl;
  }

  protected abstract void setupValve();

  protected abstract void shutdownValve();

  //=============================
  // Start of GroupStatisticsViewMBean
  //=============================

  public String[] getRequestUrlViews() {
    synchronized( this ) {
      // Returns a fresh snapshot taken under the same lock; the name order follows HashMap
      // iteration.
      String requestUrlViewNames[] = new String[reqUrlViews.size()];
      int i = 0;
      Iterator it = reqUrlViews.values().iterator();
      while( it.hasNext() ) {
        requestUrlViewNames[i++] = 
          ( ( RequestUrlView ) it.next() ).getMBeanName();
      }
      return requestUrlViewNames;
    }
  }

  public void setCollectStatistics( boolean collectStatistics ) {
    if ( this.collectStatistics == collectStatistics ) {
      return;
    }
    this.collectStatistics = collectStatistics;
    if ( collectStatistics ) {
      startTime = System.currentTimeMillis();
      super.startStatistics();
      // The valve is set up only after the group statistics have started.
      setupValve();
    } else {
      // Per-URL collection is switched off before the valve and group statistics stop.
      if ( collectRequestStatistics ) {
        setCollectRequestStatistics( false ); // RequestUrlView 
      }
      shutdownValve();
      super.stopStatistics();
      startTime = 0;
    }
  }

  /**
   * Enabling forces group collection on, which is a no-op if it is already on. Disabling shuts
   * down each per-URL view and empties the map but leaves group collection running.
   */
  public void setCollectRequestStatistics( boolean collectRequestStatistics ) {
    if ( this.collectRequestStatistics == collectRequestStatistics ) {
      return;
    }
    this.collectRequestStatistics = collectRequestStatistics;
    if ( collectRequestStatistics ) {
      setCollectStatistics( true );
    } else {
      synchronized( this ) {
        Iterator it = reqUrlViews.values().iterator();
        while( it.hasNext() ) {
          ( ( RequestUrlView ) it.next() ).shutdown();
        }
        reqUrlViews.clear();
      }
    }
  }

  public boolean getCollectStatistics() {
    return collectStatistics;
  }

  public boolean getCollectRequestStatistics() {
    return collectRequestStatistics;
  }

  public long getStartTime() {
    return collectStatistics ? startTime : -1L;
  }

  public void setSamplingTime( int samplingTime ) {
    super.setSamplingTime( samplingTime );
  }

  /**
   * Same as ConnectorView.reset: it restarts the clock and resets statistics while collecting, or
   * zeroes startTime and stops statistics otherwise.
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
  // End of GroupStatisticsViewMBean
  //=============================

}
