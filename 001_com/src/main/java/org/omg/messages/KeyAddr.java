/*
 * Holds the short 0, which TargetAddress uses as the object key tag.
 */
package org.omg.messages;

public interface KeyAddr
{
  short value = (short)(0);
}
