package com.sun.enterprise.repository;

/**
 * A JDBC data source of the configuration reached through a driver url.
 *
 */
public class JdbcResource extends J2EEResourceBase {

    /**
     * Stays null until setUrl is called; nothing here checks its form.
     */
    private String url;

    public JdbcResource(String name) {
        super(name);
    }

    public int getType() {
        return JDBC_RESOURCE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
