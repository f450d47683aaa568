package com.sun.jms.service;

import com.sun.jms.JMSClient;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.jms.JMSException;

/**
 * Wakes every interval minutes, pings each registered client and deregisters those whose ping
 * fails. Runs at minimum priority and never leaves its loop.
 */
class ReaperThread extends Thread {
   /**
    * used to maintain the map of client ids to client remote references
    */
   private HashMap clientMap = null;

   /**
    * the JMS service
    */
   private JMSServiceImpl service = null;

   /**
    * the interval at which this thread runs (once per this many minutes).
    */
   private int interval = 0;

   /**
    * 1 minute in milliseconds
    */
   private static int MINUTE = 60000;


   /**
    * interval is in minutes, e.g. 5 gives a 300000 ms sleep. clientMap is shared, and every access
    * here locks on it.
    */
   public ReaperThread(ThreadGroup group, String name, HashMap clientMap,
        int interval, JMSServiceImpl service){
      super(group, name);
      setPriority(Thread.MIN_PRIORITY);

      this.clientMap = clientMap;
      this.service = service;
      this.interval = interval;
   }

   /**
    * Look for dead clients. The way that this is deetrmined is: If
    * the client can be pinged, then it is consider to be alive.
    * Otherwise it is deleted.
    */
   private void reap() {
      JMSClient client = null;
      Object clientId = null; 
      List keys = null;

      /**
       * We need to create a copy of the keys, since the eventual remove call
       * can trigger a ConcurentModificationException. Note that
       * clientMap could have changed during this time, but that is not a problem.
       */
      synchronized (clientMap) { keys = new ArrayList(clientMap.keySet()); }

      Iterator iter = keys.iterator();

      service.logger.finest("looking for clients to reap...");

      while (iter.hasNext()) {
          clientId = iter.next();

          // The lock is held through the remote ping, so other users of clientMap wait for each
          // ping to return.
          synchronized (clientMap) {
              client =  (JMSClient) clientMap.get(clientId);

              try {
                  try {
                      if (client != null) {
                          client.ping();
                      }
                  } catch (NullPointerException e){
                      // A NullPointerException from the ping removes the entry without calling
                      // deregisterClient.
                      clientMap.remove(clientId);
                  }
              } catch ( RemoteException e) {
                  try {
                      // if this doesn't succeed, just bail -- then
                      // it would get reaped on the next cycle
                      service.logger.warning(MessageFormat.format(service.resource.getString("jmsserviceimpl.reaping_client"), clientId));
                      // If deregistration throws, the entry stays in the map and is pinged again
                      // on the next pass.
                      service.deregisterClient((String) clientId);
                  } catch (JMSException e2){
                    service.logger.warning(e2);
                  }
              }
          }

          // give other threads a chance to get on synchronize
          yield();
      }
   }


   /**
    * Overridden run method for thread
    */
   public void run() {
      service.logger.finest("starting client reaper thread");

      while(true) {
          try {
              // interval*MINUTE is int arithmetic, so interval must stay at or below 35791
              // minutes. At 35792 the product passes 2147483647 and wraps. An interrupt only
              // restarts the sleep.
              sleep(interval*MINUTE);

              // if there are no clients then don't reap anything
              boolean empty;
              synchronized (clientMap) {
                  empty = (clientMap.size() == 0);
              }
              if (!empty) {
                  reap();
              }
          } catch (InterruptedException ex) {
          }
      }
   }

}
