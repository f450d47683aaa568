package org.apache.coyote;

import java.io.IOException;

/**
 * Abstract the protocol implementation.
 * Processor is single threaded and specific to stream-based protocols.
 */

public interface Processor {

    /**
     * The adapter, used to call the connector. (used to call the container)
     */
    public void setAdapter(Adapter adapter);
    /**
     * Returns the adapter last passed to setAdapter, used to hand requests on to the connector.
     */
    public Adapter getAdapter();


    /**
     * Service a 'normal' request.
     *
     */
    public void process() throws IOException;

    /**
     * Releases the processor's resources; it is called when a processor is dropped, not after each
     * request.
     */
    public void finish();
}
