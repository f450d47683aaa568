package com.elbelio.software.ejb.ext.ejb.verifier.util;

import com.elbelio.software.ejb.server.deployment.KeyedMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Class for managing execution result.<br/>
 * <br/>
 *
 */
public final class VerifyResult {

    /**
     * Storage location for verification results.
     */
    private final List<KeyedMessage> results = new ArrayList<KeyedMessage>();

    /**
     * A warning test case name list.<br/>
     * Keep the configuration file(verifyejball.xml) message level.<br/>
     * <br/>
     */
    private final Collection<String> warningTests;

    /**
     * Constructor.
     * @param config configuration information of verifyejball.xm
     */
    public VerifyResult(VerifyConfig config) {
        // The set is shared with the configuration, not copied.
        warningTests = config.getWarningTests();
    }

    /**
     * Set error message to verification result.<br/>
     * <br/>
     *
     * @param messageID Error message ID
     * @param args Parameters added to substitution character of error message.
     */
    public void error(String messageID, Object... args) {
        // messageID is both the bundle key and the test name matched against warningTests.
        String message = VerifyMessage.format(messageID, args);

        // Warning-level tests go only to the message log and never into the results returned by
        // getResultMessage.
        if (warningTests.contains(messageID)) {
            // if warning test case, error message is
            // a message for message log(KDJE42270-W).
            VerifyMessage.message(VerifyKey.WARNING_ID, message);

        } else {
            // The text is already formatted, so it is passed through the "{0}" pattern unchanged.
            KeyedMessage kme = new KeyedMessage(messageID,
                                                "{0}",
                                                new Serializable[] {
                                                    message
                                                });
            results.add(kme);
        }
    }

    /**
     * Adds to an MessageKey KeyedMessage of a passed argument.
     * @param kme Error message including an MessageKey
     * @deprecated this method wil be not used.
     *             used [public void error(String, Object[])]<br/>
     */
    @Deprecated
    public void addError(KeyedMessage kme) {
        results.add(kme);
    }

    /**
     * Get the error message of a test result.<br/>
     * <br/>
     *
     * @return Ararry error message
     */
    public KeyedMessage[] getResultMessage() {
        // Returns a snapshot copy in the order the messages were added, and an empty array when
        // nothing was reported.
        return results.toArray(new KeyedMessage[results.size()]);
    }

}
