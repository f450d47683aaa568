package com.elbelio.software.web.mbean;

/**
 * MBean that represents instance of Ajp13Connector.
 *
 */
public interface Ajp13ConnectorViewMBean 
  extends ConnectorViewMBean 
{

  /**
   * Method number 0.
   * Gets current number of active connections from the client.
   */
  int getConnectionCount();

  /**
   * Method number 1.
   * Gets the maximum number of connections on the same time.
   * This method is for confirmation of the number of connections 
   * and is for setting as a optional value of maxProcessors property
   * of server.xml.
   */
  long getConnectionCountUpperBound(); 

  /** 
   * Method number 2.
   * Gets the peak value within a monitoring period of getConnectionCount()
   */
  long getConnectionCountHighWaterMark();

  /** 
   * Method number 3.
   * Gets the minimum value within a monitoring period of getConnectionCount()
   */
  long getConnectionCountLowWaterMark();

  /** 
   * Method number 4.
   * Gets the simple average value within a monitoring period of
   * getConnectionCount()
   */
  long getConnectionCountAverage();

  /** 
   * Method number 5.
   * Gets the sample count from the start of the monitoring period for which
   * the average value of getConnectionCount() is calculated.
   */
  long getConnectionCountPeak();

  /**
   * Method number 6.
   * Gets current number of active requests of the client.
   */
  int getActiveThreadCount();

  /**
   * Method number 7.
   * Gets current number of requests which are waiting in a queue for 
   * getting the available thread.
   */
  int getWaitingRequestCount();

  /** 
   * Method number 8.
   * Gets the peak value within a monitoring period of getWaitingRequestCount()
   */
  long getWaitingRequestCountHighWaterMark();

  /** 
   * Method number 9.
   * Gets the minimum value within a monitoring period of 
   * getWaitingRequestCount()
   */
  long getWaitingRequestCountLowWaterMark();

  /** 
   * Method number 10.
   * Gets the simple average value within a monitoring period of
   * getWaitingRequestCount()
   */
  long getWaitingRequestCountAverage();

  /** 
   * Method number 11.
   * Gets the sample count from a start of the monitoring period in which
   * the average value of the getWaitingRequestCount method is calculated.
   */
  long getWaitingRequestCountPeak();
 
}
