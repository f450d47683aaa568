/*
 * Subtype of WebContainerException whose three constructors pass straight to the parent, so minor
 * codes and message fields behave the same.
 */
package com.elbelio.software.web.container;

public class WebContextException extends WebContainerException {

    public WebContextException() {
        super();
    }

    public WebContextException(String message) {
        super(message);
    }

    public WebContextException(String message, int minorCode) {
        super(message, minorCode);
    }
}
