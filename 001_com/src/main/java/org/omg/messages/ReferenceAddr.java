/*
 * Holds the short 2, which TargetAddress uses as the IOR addressing tag.
 */
package org.omg.messages;

public interface ReferenceAddr
{
  short value = (short)(2);
}
