/*
 * Prints a set of messages as a privileged action, to standard output when the debug system
 * property is true, otherwise through SysMsgLog.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.SysMsgLog;

import java.security.AccessController;
import java.security.PrivilegedAction;

public final class Debugger implements PrivilegedAction {

  public static final boolean DEBUG = Boolean.getBoolean("ejbserver.deploy.debugger.debug.enabled");

  private final String[] messages;

  public Debugger(String[] messages) {
    this.messages = messages;
  }


  public final Object run() {
    // Locking on the class stops messages from separate instances from interleaving.
    synchronized(Debugger.class) {
      if(DEBUG) {
        for(int i=0; i<messages.length; i++) System.out.println(messages[i]);
      }
      else {
        for(int i=0; i<messages.length; i++) SysMsgLog.println(messages[i]);
      }
    }
    return null;
  }


  public final void doPrivileged() {
    AccessController.doPrivileged(this);
  }

}
