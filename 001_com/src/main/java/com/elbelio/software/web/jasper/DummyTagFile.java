/*
 * Empty interface declaring no methods or constants.
 */
package com.elbelio.software.web.jasper;

public interface DummyTagFile {

}
