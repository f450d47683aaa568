/*
 * IOException subtype that ResponseSender throws only for failures while reading its source
 * stream, keeping them apart from write failures.
 */
package com.elbelio.software.web.contents;

import java.io.IOException;

public class InputStreamReadException extends IOException {

    public InputStreamReadException() {
        super();
    }

    public InputStreamReadException(String message) {
        super(message);
    }
}
