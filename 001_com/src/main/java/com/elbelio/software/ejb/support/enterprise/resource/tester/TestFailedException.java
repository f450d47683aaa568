/*
 * Signals a failed resource test. Each constructor passes a message ID, message text, optional
 * message arguments and optional KeyedMessage causes straight to LocalDeploymentException, so code
 * catching that type also catches this one.
 */
package com.elbelio.software.ejb.support.enterprise.resource.tester;

import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;

public class TestFailedException extends LocalDeploymentException {

    public TestFailedException(String id, String message) {
        super(id, message);
    }

    public TestFailedException(String id, String message, Serializable[] args) {
        super(id, message, args);
    }

    public TestFailedException(String id, String message, KeyedMessage[] cause) {
        super(id, message, cause);
    }

    public TestFailedException(String id, String message, Serializable[] args,
            KeyedMessage[] cause) {
        super(id, message, args, cause);
    }
}
