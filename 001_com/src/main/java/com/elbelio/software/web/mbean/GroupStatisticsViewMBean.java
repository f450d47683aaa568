package com.elbelio.software.web.mbean;

/**
 * MBean used in a group of MBeans.
 */
public interface GroupStatisticsViewMBean 
  extends RequestStatisticsViewMBean 
{

  /**
   * Method number 0.
   * Gets whether the group of MBeans that can be refered class-dependantly.
   * Returns the huge array of the name of MBean for operating the reset.
   * The object is created every time because the number of object is large.
   * If this content is null, the data that is under the group is not 
   * collected.
   */
  String[] getRequestUrlViews();

  /**
   * Method number 1.
   * Gets a state of collecting statistics.
   */
  boolean getCollectStatistics();

  /**
   * Method number 2.
   * Starts or stops the collection of statistics by the MBean of 
   * WebApplicationView, but cascades the its update to its sub-MBeans.
   *
   * Start:
   * - Resets the statistics and starts the collection.
   * - Serves the statistics to the setters provided by ServletListener.
   *
   * Stop:
   * - Stops the statistics and the collection.
   * - Stops serving the statistics to the setters provided by 
   * ServletListener.
   */
  void setCollectStatistics( boolean collectStatistics );

  /**
   * Method number 3.
   * Gets a state of collecting statistics.
   */
  boolean getCollectRequestStatistics();

  /**
   * Method number 4.
   * Starts or stops the collection of statistics by the MBean of 
   * WebApplicationView, but cascades the its update to its sub-MBeans.
   *
   * Start:
   * - Resets the statistics and starts the collection.
   * - Serves the statistics to the setters provided by ServletListener.
   *
   * Stop:
   * - Stops the statistics and the collection.
   * - Stops the collection of statistics by the MBean of WebApplicationView.
   */
  void setCollectRequestStatistics( boolean collectRequestStatistics );

  /**
   * Method number 5.
   * Gets a timestamp of the moment when the StartTime(), resetStatistics() is
   * called last time.<br>
   * If the data of statistics are not collected, -1 is returned.
   *
   */
  long getStartTime();

  /**
   * Method number 6.
   * Requests all the MBeans under this MBean to change sampling time.
   */
  void setSamplingTime( int samplingTime );
 
  /**
   * Method number 7.
   * Resets the data of statistics and starts the collection of data at the 
   * same time.<br>
   * The statistics is not collected even if it calls,
   * but if a right data is suitable for collecting at significance, it can
   * be valid.
   */
  void reset();
}
