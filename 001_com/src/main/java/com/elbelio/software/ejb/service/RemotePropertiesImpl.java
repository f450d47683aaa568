/*
 * Keeps a keyed map of property values and, for each key, a Vector of remote listeners for changes
 * to that key. removeProperty, setProperty and setProperties build a PropertyChangeEvent and pass
 * it to firePropertyChange. That method filters it through shouldSend and hands it, with the key's
 * listener Vector, to PropertySendQueue for delivery on another thread. Every public method is
 * synchronized on this instance.
 */
package com.elbelio.software.ejb.service;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class RemotePropertiesImpl implements RemoteProperties
{
  protected HashMap    properties = new HashMap();
  protected Hashtable  propListeners = new Hashtable();

  public RemotePropertiesImpl() throws RemoteException
  {

  }

  /**
   * Adds or overwrites a value without firing any event, unlike setProperty.
   */
  public synchronized void addProperty(String key, Serializable value)
  {
    properties.put(key, value);
  }

  public synchronized void removeProperty(String key)
  {
    Serializable oldValue = (Serializable)properties.get(key);
    properties.remove(key);

    // The new value is null. If the key was absent, both values are null, and shouldSend still
    // lets that event through.
    PropertyChangeEvent event = new PropertyChangeEvent(this, key, oldValue, null);
    firePropertyChange(event);
  }

  public synchronized HashMap getProperties() throws RemoteException
  {
    // Returns the backing map itself, so writes made through it fire no events.
    return properties;
  }

  public synchronized void setProperties(HashMap p) throws RemoteException
  {
    Iterator keys = p.keySet().iterator();

    while (keys.hasNext())
    {
      String key = (String)keys.next();
      // Null keys are skipped; every other entry goes through setProperty and may fire its own
      // event.
      if (key!=null)
        setProperty(key, p.get(key));
    }
  }

  public synchronized Object getProperty(String key) throws RemoteException
  {
    return properties.get(key);
  }

  public synchronized void setProperty(String key, Object value) throws RemoteException
  {
    Object oldValue = properties.get(key);
    properties.put(key, value);

    // Events fire only when the key already held a non-null value, so setting a new key is silent.
    // Setting "a" from "x" to "x" builds an event that shouldSend then drops.
    if (oldValue!=null)
    {
      PropertyChangeEvent event = new PropertyChangeEvent(this, key, oldValue, value);
      firePropertyChange(event);
    }
  }

  public synchronized void addPropertyChangeListener(String key, RemotePropertyChangeListener listener)
      throws RemoteException
  {
    // Listeners can attach only to keys already present, so addProperty or setProperty must come
    // first.
    if (!properties.containsKey(key))
    {
      throw new RemoteException("Unknown property " + key );
    }
    
    Vector listeners = (Vector)propListeners.get(key);
    if (listeners==null)
    {
      listeners = new Vector();
      listeners.addElement(listener);
      propListeners.put(key, listeners);
    }
    else
    {
      int    size = listeners.size();
      int    i;
      
      // Duplicate check by equals; if nothing matches, the loop ends with i equal to size.
      for (i=0; i<size; i++)
      {
        if ( ((RemotePropertyChangeListener)listeners.elementAt(i)).equals(listener))
          break;
      }
    
      if (i==size)
      {
        // only add this listener if it isn't already present
        listeners.addElement(listener);
      }
    }
  }

  public synchronized void removePropertyChangeListener(String key, RemotePropertyChangeListener listener)
      throws RemoteException
  {
    if (!properties.containsKey(key))
    {
      throw new RemoteException("Unknown property " + key );
    }

    Vector listeners = (Vector)propListeners.get(key);
    
    // Removing a listener that was never registered does nothing.
    if (listeners!=null)
      listeners.removeElement(listener);
  }

  /**
   * Fire an existing PropertyChangeEvent to any registered listeners.
   * No event is fired if old and new are equal and non-null.
   */
  protected synchronized void firePropertyChange(PropertyChangeEvent event)
  {
    String    key;

    key = event.getPropertyName();
    if (key==null)
      return;

    if (!shouldSend(event))
      return;
    else
    {

      // No one is interested in the property, pass over if not registered
      Vector listeners = (Vector)propListeners.get(key);
      // The Vector passed on is the registered one, so the queue's removal of failed listeners
      // changes this registration too.
      if (listeners!=null)
        PropertySendQueue.sendEvent(event, listeners);

    }
  }
  /**
   * Determine if we should send the event or not.
   */
  protected boolean shouldSend(PropertyChangeEvent event)
  {

    Object oldValue = event.getOldValue();
    Object newValue = event.getNewValue();
    // Equal non-null values mean nothing changed; a value that is not Serializable also blocks the
    // event.
    if ((oldValue != null) && (newValue != null) && oldValue.equals(newValue))
    {
      return false;
    }
    else if (oldValue != null && !(oldValue instanceof Serializable))
    {
      return false;
    }
    else if (newValue != null && !(newValue instanceof Serializable))
    {
      return false;
    }
    return true;
  }
}
