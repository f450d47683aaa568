package com.elbelio.software.web.mbean;

/**
 * ConnectorListener presents a listener interface for events specified in 
 * the Connector class in order to call it back from itself.
 * It is an interface for the monitoring tool to receive ConnectorEvent.
 *
 */
public interface ConnectorListener {

  /**
   * Sending an number of HTTP connection request[permanent connection] event. 
   * @param connectionCount HTTP connection nunber
   */
  void setConnectionCount( int connectionCount );
  
  /**
   * Sending a requests waiting number event. 
   * @param waitCount The number of requests waiting
   */
  void setWaitCount( int waitCount );
  
  /**
   * Sending a number of threads waiting request events.
   * @param activeCount Number of threads waiting request
   */
  void setActiveCount( int activeCount );
  
  /**
   * Sending the number of thread pools events.
   * @param totalThreadCount Number of thread pools
   */
  void setTotalThreadCount( int totalThreadCount );
  
  /**
   * Sending an event of number of unused threads[pool size].
   * @param poolingThreadCount Number of unused threads.
   */
  void setPoolingThreadCount( int poolingThreadCount );
  
  /**
   * Sending an permanent HTTP connection request accepted events.
   * @param persistentConnectionCount HTTP connection request count
   */
  void setPersistentConnectionCount( int persistentConnectionCount );
  
  /**
   * Sending a permanent HTTP request waiting event for threads.
   * @param time The time when transmitting the event for a user
   * @param waitingTime Waiting thread time
   * @param uri URI of request
   */
  void setPersistentRequestWaitingTime( long time, int waitingTime, String uri);
  
  /**
   * Sending an HTTP request count event recived with permanent connection.
   * @param time The time when transmitting the event for a user
   * @param requestCount Number of HTTP requests
   * @param uri URI of request
   */
  void setPersistentRequestCount( long time, int requestCount, String uri);
  

  /**
   * Event of dropping permanent HTTP request.
   */
  void addRejectionRequestCount();

}
