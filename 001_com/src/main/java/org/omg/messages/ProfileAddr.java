/*
 * Holds the short 1, which TargetAddress uses as the tagged profile tag.
 */
package org.omg.messages;

public interface ProfileAddr
{
  short value = (short)(1);
}
