/*
 * Instance contract for resolving a message key to its text; its constants repeat
 * JdbcMessageUtil's keys 29000 to 29008 with the same values.
 */
package com.elbelio.software.ejb.support.enterprise.resource.util;

public interface JdbcMessageUtilWrapper {
    String KDJE29000I = "KDJE29000-I";
    String KDJE29001I = "KDJE29001-I";
    String KDJE29002D = "KDJE29002-D";
    String KDJE29003D = "KDJE29003-D";
    String KDJE29004E = "KDJE29004-E";
    String KDJE29005W = "KDJE29005-W";
    String KDJE29006I = "KDJE29006-I";
    String KDJE29007D = "KDJE29007-D";
    String KDJE29008E = "KDJE29008-E";

    String getValue(String key);
}
