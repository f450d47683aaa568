/*
 * Deserializes a stream, replacing every SessionContextImpl read from it with the context given at
 * construction.
 */
package com.elbelio.software.ejb.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SessCtxObjectInputStream extends ObjectInputStream {
    SessionContextImpl ctx;

    public SessCtxObjectInputStream(InputStream in, SessionContextImpl ctx)
                                                    throws IOException {
        super(in);
        this.ctx = ctx;
        // Without this call resolveObject is never invoked.
        this.enableResolveObject(true);
    }

    @Override
    protected Object resolveObject(Object obj) throws IOException {

        if( obj instanceof SessionContextImpl ) {
            return ctx;
        }
        return obj;
    }

}
