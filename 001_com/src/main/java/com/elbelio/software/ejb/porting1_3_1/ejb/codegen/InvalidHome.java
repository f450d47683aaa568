/*
 * Exception for generator errors that carries only a message and adds no state.
 */
package com.elbelio.software.ejb.porting1_3_1.ejb.codegen;

public class InvalidHome extends GeneratorException {
  public InvalidHome (String s) {
    super (s);
  }
}
