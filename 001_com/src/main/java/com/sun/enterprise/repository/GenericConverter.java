/*
 * Builds a JdbcXAResource from a RawResourceInfo of kind jdbcXADataSource, copying its name, class
 * name, user and password attributes and every property; any other kind makes it throw
 * J2EEResourceException.
 */
package com.sun.enterprise.repository;

import java.util.Iterator;
import java.util.Map;

/**
 * Turns a RawResourceInfo into the J2EEResource of its kind.
 *
 */
public class GenericConverter {

    public static final String JDBC_XA_DATASOURCE = "jdbcXADataSource";

    public static final String NAME = "name";
    public static final String CLASSNAME = "classname";
    public static final String DBUSER = "dbuser";
    public static final String DBPASSWORD = "dbpassword";

    public J2EEResource rawInfoToResource(RawResourceInfo info) throws J2EEResourceException {
        Map attrs = info.getAttributes();
        String name = (String) attrs.get(NAME);
        // The name is read before the check so the error can report it; a null kind fails the
        // check too.
        if (!JDBC_XA_DATASOURCE.equals(info.getResourceType())) {
            throw new J2EEResourceException("unknown resource type " + info.getResourceType() + " of " + name);
        }
        JdbcXAResource res = new JdbcXAResource(name);
        res.setClassName((String) attrs.get(CLASSNAME));
        res.setDbuser((String) attrs.get(DBUSER));
        res.setDbpassword((String) attrs.get(DBPASSWORD));
        // Values go in as stored, not converted; createDataSource later turns each into what its
        // setter takes.
        for (Iterator i = info.getProperties().entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            res.addProperty(new ResourcePropertyImpl((String) e.getKey(), e.getValue()));
        }
        return res;
    }
}
