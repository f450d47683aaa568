/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
package com.elbelio.software.ejb.rarupdate;

public class RarConvertException extends Exception {
}
