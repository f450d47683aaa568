package com.elbelio.software.ejb.logger;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.EventListener;

/**
 * Provides notification event for changes in a LogConfig.
 *
 * @see LogConfig
 */
public interface LogConfigListener extends EventListener, Remote {
  /**
   * Notifies listeners that a change in the logger configuration occurred.
   *
   * It is the responsiblity of the listener to ensure
   * that the configuration information is updated.
   *
   * @param e The event object containing the modified configuration,
   *              note this might be the same object that was listened to.
   */
  public void logConfigChange(LogConfigChangeEvent e) throws RemoteException;
};
