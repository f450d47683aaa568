/*
 * Checks whether a root resource adapter can be started. test() requires full JTA mode, and
 * requires the XA system property when the connector's transaction support value is 2. It then
 * validates the cluster pool properties of the connector descriptor and asks the server's
 * connector container to test the start condition. Every failure leaves as TestFailedException
 * after an information message: a LocalDeploymentException from the container is converted,
 * keeping its ID and message, and any other Throwable is wrapped under KDJE48515-E.
 */
package com.elbelio.software.ejb.support.enterprise.resource.tester;

import com.elbelio.software.ejb.cm.clusterpool.ClusterPoolConfiguration;
import com.elbelio.software.ejb.deployment.ConnectorDescriptor;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.J2EEConnectorContainer;
import com.elbelio.software.ejb.server.LocalDeploymentException;
import com.elbelio.software.ejb.support.enterprise.resource.util.ConnectorMessageUtil;
import com.elbelio.software.ejb.support.enterprise.resource.util.LogUtil;
import com.elbelio.software.ejb.tools.FileUtil;
import com.elbelio.software.ejb.xml.application.resource.ResourceDescriptor;

import java.io.Serializable;

public class RootResourceAdapterTester extends ResourceAdapterTester {

    public RootResourceAdapterTester(ClassLoader classLoader,
            ConnectorDescriptor connectorDescriptor,
            ResourceDescriptor resourceDescriptor) {

        super(classLoader, connectorDescriptor, resourceDescriptor);
    }

    public void test() throws TestFailedException {

        try {

            // The entry trace and the display name message are built only when debug logging is
            // on.
            if (LogUtil.LOG_DEBUG) {
                LogUtil.debug("KDJE28504-D",
                    ConnectorMessageUtil.getValue("KDJE28504-D"),
                    new Object[] { "RootResourceAdapterTester.test()" });
                String displayName =
                    FileUtil.sanitize(connectorDescriptor.getName());
                String msg = "Resouce Adapter DisplayName" + " : " + displayName;
                LogUtil.debug("KDJE28511-D",
                    ConnectorMessageUtil.getValue("KDJE28511-D"),
                    new Object[] { msg });
            }

            // Read before the JTA check but used only by the XA check that follows it.
            int transactionSupport = connectorDescriptor.getTransactionSupport();
            // Without full JTA the adapter is rejected at once, before the transaction support
            // value is considered.
            if (!useFullJTA()) {
                if (LogUtil.LOG_ERROR)
                    LogUtil.message("KDJE48520-E",
                        ConnectorMessageUtil.getValue("KDJE48520-E"),
                        null);
                throw new TestFailedException("KDJE48520-E",
                    ConnectorMessageUtil.getValue("KDJE48520-E"));
            }
            if (transactionSupport == 2
                    && !isXATransactionEnabled()) {
                // ejbserver.distributedtx.XATransaction.enabled must be "true".
                if (LogUtil.LOG_ERROR)
                    LogUtil.message("KDJE48521-E",
                        ConnectorMessageUtil.getValue("KDJE48521-E"),
                        null);
                throw new TestFailedException("KDJE48521-E",
                    ConnectorMessageUtil.getValue("KDJE48521-E"));
            }

            try {
                // Obtained before the settings check, but the container is only called if the
                // settings pass. An unchecked error here falls to the outer Throwable handler.
                J2EEConnectorContainer connectorContainer = EJBServer.getEJBServerInstance().getConnectorContainer();

                // Settings are validated first, so a bad property fails the test before the
                // container's start condition is checked.
                testRootResourceAdapterSettings(connectorDescriptor,
                    resourceDescriptor);

                connectorContainer.testRootResourceAdapterStartCondition(connectorDescriptor,
                    resourceDescriptor);

            } catch (TestFailedException e) {
                // Rethrown unchanged. This catch sits ahead of the LocalDeploymentException one
                // because TestFailedException is a subclass and would otherwise be rebuilt from
                // its ID and message alone.
                throw e;
            } catch (LocalDeploymentException e) {
                TestFailedException tfe =
                    new TestFailedException(e.getID(), e.getMessage());
                // Keeps the container's exception as the cause, so its stack trace stays
                // reachable.
                tfe.initCause(e);
                throw tfe;
            }

            // Reached only when every check has passed.
            if (LogUtil.LOG_INFORMATION)
                LogUtil.information("KDJE28622-I",
                    ConnectorMessageUtil.getValue("KDJE28622-I"),
                    null);

            if (LogUtil.LOG_DEBUG)
                LogUtil.debug("KDJE28505-D",
                    ConnectorMessageUtil.getValue("KDJE28505-D"),
                    new Object[] { "RootResourceAdapterTester.test()" });
        } catch (TestFailedException e) {
            // A TestFailedException passes through with only the information message added,
            // keeping its ID and arguments.
            if (LogUtil.LOG_INFORMATION)
                LogUtil.information("KDJE28623-I",
                    ConnectorMessageUtil.getValue("KDJE28623-I"),
                    null);
            throw e;
        } catch (Throwable e) {
            // Anything else, including unchecked exceptions and errors, is traced and replaced by
            // a KDJE48515-E failure carrying its text.
            if (LogUtil.LOG_INFORMATION)
                LogUtil.information("KDJE28623-I",
                    ConnectorMessageUtil.getValue("KDJE28623-I"),
                    null);
            ExceptionLog.putCatchTrace("Throwable",
                e,
                "com.elbelio.software.ejb.support.enterprise.resource.tester.RootResourceAdapterTester.test",
                "com/elbelio/software/ejb/support/enterprise/resource/tester/RootResourceAdapterTester.java",
                131);
            if (LogUtil.LOG_ERROR)
                LogUtil.message("KDJE48515-E",
                    ConnectorMessageUtil.getValue("KDJE48515-E"),
                    new Object[] { String.valueOf(e) });
            throw new TestFailedException("KDJE48515-E",
                ConnectorMessageUtil.getValue("KDJE48515-E"),
                new Serializable[] { String.valueOf(e) });
        }
    }

    /**
     * Checks the cluster pool settings of the root resource adapter.
     * @throws TestFailedException
     */
    private void testRootResourceAdapterSettings(
            ConnectorDescriptor connectorDescriptor,
            ResourceDescriptor resourceDescriptor)
            throws TestFailedException {

        String resourceInfo = resourceDescriptor.getDisplayName();

        // The returned value is then matched as an algorithm name in any letter case; an unknown
        // name fails with KDJE49621-E.
        String algorithm =
            checkPropertyExists(connectorDescriptor, "algorithm",
                "KDJE49620-E", resourceInfo);
        if(ClusterPoolConfiguration.Algorithm.valueOfIgnoreCase(algorithm) == null) {
            messageAndThrowTestFailedException("KDJE49621-E", resourceInfo);
        }

        // For the two auto-pool flags only the check matters; their returned values are discarded.
        checkPropertyExists(connectorDescriptor, "enableAutoPoolSuspend",
            "KDJE49622-E", resourceInfo);

        checkPropertyExists(connectorDescriptor, "enableAutoPoolResume",
            "KDJE49623-E", resourceInfo);
        String intervalString =
            checkPropertyExists(connectorDescriptor, "dbCheckInterval",
                "KDJE49624-E", resourceInfo);
        // The interval text is checked against the bounds 2 and Integer.MAX_VALUE, with
        // KDJE49625-E as the failure ID.
        checkPropertyValueRange(intervalString, "dbCheckInterval", 2,
            Integer.MAX_VALUE, "KDJE49625-E", resourceInfo);
    }
}
