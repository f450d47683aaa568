package com.elbelio.software.ejb.logger;

import java.util.EventObject;

/**
 * LogConfigChangeEvent represents an event that occurred in the LogConfig.
 *
 * Each LogConfigChangeEvent indicates what type of change occurred and
 * what name initiated the change.
 *
 * The types of change events are defined as static ints:
 * <ul>
 *   <li>UNKNOWN_EVENT
 *   <li>COMPONENT_ADDED
 *   <li>COMPONENT_MODIFIED
 *   <li>LEVEL_ADDED
 *   <li>LEVEL_MODIFIED
 * </ul>
 */

public class LogConfigChangeEvent extends EventObject {
  // Defined Event types
  public static final int UNKNOWN_EVENT = 0;
  /**
   * Values are compared by number, so existing constants must keep their values.
   */
  public static final int COMPONENT_ADDED = 1;
  public static final int COMPONENT_MODIFIED = 2;
  public static final int LEVEL_ADDED = 3;
  public static final int LEVEL_MODIFIED = 4;
  
  // The type of change that we represent.
  private int type = UNKNOWN_EVENT;
  
  // The name that initiated the change.
  private String name = null;

/**
 * Instantiates a LogConfigChangeEvent
 */
public LogConfigChangeEvent(Object source, int type, String name) {
  // EventObject rejects a null source with IllegalArgumentException.
  super(source);
  this.type = type;
  this.name = name;
}

/**
 * Returns the type of change(s) that occurred.
 */
public int getType() {
  return(type);
}

/**
 * Returns the name that initiated change(s).
 */
public String getName() {
  return(name);
}
}
