/*
 * Unchecked Error for the web container, carrying only an optional message.
 */
package com.elbelio.software.web.container;

public class WebContainerError extends Error {

    public WebContainerError() {
        super();
    }

    public WebContainerError(String message) {
        super(message);
    }
}
