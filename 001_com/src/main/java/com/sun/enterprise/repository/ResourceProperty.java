package com.sun.enterprise.repository;

/**
 * A named value of a resource's configuration (a connection factory or data
 * source property).
 *
 */
public interface ResourceProperty {

    public String getName();

    /**
     * Can be any object; JdbcXAResource converts it to the setter's type when applied.
     */
    public Object getValue();

    public void setValue(Object value);
}
