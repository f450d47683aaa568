package com.elbelio.software.web.mbean;

/**
 * MBean that represents instance of Connector.
 *
 */
public interface ConnectorViewMBean 
  extends RequestStatisticsViewMBean
{

  /**
   * Method number 0.
   * Gets the name of the corresponding web container in object name.
   */
  String getWebContainerView();

  /**
   * Method number 1.
   * Starts or stops the collection of statistics by 
   * the MBean of Connector, but cascades the 
   * its update to its sub-MBeans.
   *
   * Start:
   * - Resets the statistics and starts the collection.
   * - Serves the statistics to the setters provided by ConnectorListener.
   *
   * Stop:
   * - Stops the statistics and the collection.
   * - Stops serving the statistics to the setters provided by 
   * ConnectorListener.
   */
  void setCollectStatistics( boolean collectStatistics );

  /** 
   * Method number 2.
   * Gets a state of collecting statistics.
   * Resetting method is class-dependant.
   */
  boolean getCollectStatistics();

  /**
   * Method number 3.
   * Gets this MBean related port number.
   * As a result of mount configuration, this value is not valid unless start
   * up InstrunentPhase2MBean. 
   */
  int getPortNumber();

  /**
   * Method number 4.
   * Gets this MBean related maximum waiting connection number.
   * This number can be changed in the configuration file.
   * As a result of mount configuration, this value is not valid unless start
   * up InstrunentPhase2MBean. 
   */
  int getBackLogUpperBound();

  /**
   * Method number 5.
   * Sets a sampling time(sec). 
   * As a result of mount configuration, this value is not valid unless start
   * up InstrunentPhase2MBean. 
   */
  void setSamplingTime( int samplingTime );

  /**
   * Method number 6.
   * Gets this MBean related upper bound connector.<br>
   * This number can not bo changed, but as there is a possibility
   * that this MBean corresponds to replace it if a operation of setter is 
   * installed,the operation of
   * the setter is not recommended.
   */
  long getActiveThreadCountUpperBound(); 

  /**
   * Method number 7.
   * Gets this MBean related highWaterMark.
   * As a result of mount configuration, this value is not valid unless start
   * up InstrunentPhase2MBean. */
  long getActiveThreadCountHighWaterMark();

  /**
   * Method number 8.
   * Gets this MBean related lowWaterMark.
   * As a result of mount configuration, this value is not valid unless start
   * up InstrunentPhase2MBean. */
  long getActiveThreadCountLowWaterMark();

  /**
   * Method number 9.
   * Gets this MBean related threadCountAverage.
   * As a result of mount configuration, this value is not valid unless start
   * up InstrunentPhase2MBean. */
  long getActiveThreadCountAverage();

  /**
   * Method number 10.
   * Gets this MBean related threadCountPeek.
   * As a result of mount configuration, this value is not valid unless start
   * up InstrunentPhase2MBean. */
  long getActiveThreadCountPeak();
 
  /**
   * Method number 11.
   * Gets a timestamp of the moment when the StartTime(), resetStatistics() is
   * called last time.<br>
   * If the data of statistics are not collected, -1 is returned.
   */
  long getStartTime();

  /**
   * Method number 12.
   * Executes the setter operation which is specified in ConnectorViewMBean.
   */
  void reset();

}
