/*
 * Web-side subclass of EJBProperties that adds a way to swap in a defaults table after
 * construction.
 */
package com.elbelio.software.web.tools;

import com.elbelio.software.ejb.tools.EJBProperties;

import java.util.Properties;

public class WebProperties
    extends EJBProperties
{
    public WebProperties()
    {
        super();
    }

    public WebProperties(Properties prop)
    {
        super(prop);
    }

    /**
     * Assigns the inherited defaults field directly, replacing whatever the constructor set.
     */
    public void setDefaults(Properties defaults)
    {
        this.defaults = defaults;
    }
}
