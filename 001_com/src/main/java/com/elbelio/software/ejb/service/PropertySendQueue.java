/*
 * Delivers property change events to remote listeners on one background daemon thread, so the
 * thread that fires a change does not wait on network calls. sendEvent creates the sender thread
 * when none is alive, then enqueues an EventHolder. run takes holders in FIFO order through the
 * blocking dequeue and calls each listener in turn. A listener that throws RemoteException is
 * removed from the shared Vector it came from.
 */
package com.elbelio.software.ejb.service;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.beans.PropertyChangeEvent;
import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.Vector;

public class PropertySendQueue
  extends Thread {

  private LinkedList queue = new LinkedList();

  /**
   * The single sender thread; it is guarded by the class lock held in sendEvent and recreated once
   * it has died.
   */
  static PropertySendQueue sender = null;


  static synchronized void sendEvent(PropertyChangeEvent event, Vector listeners)
  {
    EventHolder holder = new EventHolder(event, listeners);
    // A dead sender is replaced by a fresh thread that starts with an empty queue.
    if (sender == null || !sender.isAlive())
    {
      sender = new PropertySendQueue();
      sender.setPriority(Thread.MIN_PRIORITY);
      sender.setDaemon(true);
      sender.start();
    }
    sender.enqueue(holder);
  }

  public void run()
  {
    while (true)
    {
      EventHolder eventholder = dequeue();
      Vector vector = eventholder.getListeners();

      PropertyChangeEvent event = eventholder.getEvent();
      if (vector == null)
        continue;
      Object[] snapshot = vector.toArray();
      int size = snapshot.length;
      // iterate over a copy, since a failed listener is removed from the vector
      for (int i = 0; i < size; i++)
      {
        RemotePropertyChangeListener listener = (RemotePropertyChangeListener)snapshot[i];
        try
        {
          listener.propertyChange(event);
        }
        catch (RemoteException exception)
        {
          ExceptionLog.putCatchTrace(
            "RemoteException",
            exception,
            "com.elbelio.software.ejb.service.PropertySendQueue.run",
            "com/elbelio/software/ejb/service/PropertySendQueue.java",
            48);
          SysMsgLog.println("RemoteException sending RemotePropertyChange event");
          // The Vector is the caller's own listener list, so this removal unregisters the failed
          // listener for all later events; a RuntimeException leaves the listener registered.
          vector.removeElement(listener);
        }
        catch (RuntimeException exception)
        {
          SysMsgLog.println("RuntimeException sending RemotePropertyChange event");
        }
      }
    }
  }

public synchronized void enqueue(EventHolder holder) {
  queue.addLast(holder);
  // Wakes the sender if it is blocked in dequeue; both methods lock the same sender instance.
  notify();
}

public synchronized EventHolder dequeue() {
  // Loops rather than testing once, so after a spurious wakeup or an interrupt, which is only
  // logged, the thread goes back to waiting.
  while (queue.size() == 0) {
    try {
      wait();
    } catch (InterruptedException ex) {
     ExceptionLog.putCatchTrace(
     "InterruptedException",
     ex ,
     "com.elbelio.software.ejb.service.PropertySendQueue.dequeue",
     "com/elbelio/software/ejb/service/PropertySendQueue.java",
     70);
    }
  }
  return (EventHolder)queue.removeFirst();
}

static class EventHolder {
  PropertyChangeEvent event;
  Vector listeners;

  public EventHolder(PropertyChangeEvent event, Vector listeners) {
    this.event = event;
    this.listeners = listeners;
  }

  public PropertyChangeEvent getEvent() {
    return event;
  }

  public Vector getListeners() {
    return listeners;
  }
};
}
