package com.elbelio.software.ejb.porting1_3_1.ejb.codegen;

/**
 * Thrown when a class to generate for a bean (its persistent state or its CMP class) cannot be
 * generated; the message says why.
 */
public class GeneratorException extends Exception {
  /**
   * Only the message is kept; no cause is attached.
   */
  public GeneratorException (String s) {
    super (s);
  }
}
