/*
 * Callback contract notified when a loader is initialized or reinitialized. Only the first
 * callback may fail with a checked exception.
 */
package com.elbelio.software.web.tools;

import com.elbelio.software.web.container.WebContextException;

public interface WebContextListener
{
    void initializedLoader() throws WebContextException;
    void reinitializedLoader();
}
