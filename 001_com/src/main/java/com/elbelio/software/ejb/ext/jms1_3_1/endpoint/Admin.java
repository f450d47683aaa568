/*
 * Empty interface with no members, usable only as a type.
 */
package com.elbelio.software.ejb.ext.jms1_3_1.endpoint;

public interface Admin {
}
