package com.elbelio.software.was.sfo.client;

import com.elbelio.software.was.sfo.core.GSession;

/**
 * The CltGSessionProxy API is to indicate Proxy instance of
 * Generalized Session information.
 */
public interface CltGSessionProxy extends GSession {

}

/*
 * Local Variables:
 * mode: java
 * c-basic-offset: 4
 * c-file-offsets:((innamespace . 0))
 * c-file-style: "jde"
 * End:
 */
