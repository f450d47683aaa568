package com.elbelio.software.ejb.jta.distributedtx;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResManager;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.EJBServer;
import com.sun.enterprise.resource.ResourceSpec;
import java.util.HashMap;

import javax.jms.XAConnectionFactory;
import javax.resource.spi.ManagedConnectionFactory;
import javax.sql.XADataSource;

/**
 * Keeps one recovery factory per ResourceSpec. The factory is handed to the XAR manager's deploy()
 * when recovery has been opened and initialization succeeded. Every failure is logged before it is
 * rethrown. Error subclasses are logged under KDJE31804-E, and all other failures under
 * KDJE11800-E.
 */
public class RecoveryManagerImpl
        implements RecoveryManager {

    // Whether to use the pure Java compatible OTS library (usePureJavaOTS for OTS)
    private static final boolean usePureJavaOTS = EJBServer.usePureJavaOTS;

    // RecoveryXAResFactory list (uses ResourceSpec as the key)
    private HashMap factoryHash = new HashMap<>();

    // Sub module
    private RecoveryXAResManager xarManager = null; // XAR provider manager

    // Recovery start notification flag
    private boolean openingRecovery = true;

    private boolean isInitialize = false; // Initialization result notification

    /**
     * Registers the resource information for recovery.
     * <p>
     * A resource that is already registered is not added again; its
     * reference count is incremented instead.
     * </p>
     *
     * @param info            resource information.
     * @param resourceFactory resource factory.
     * @exception java.lang.IllegalArgumentException When an invalid argument is detected.
     */
    public void registerResource(
            RecoveryResourceInfo info,
            Object resourceFactory)
            throws IllegalArgumentException {
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace.putReturnMTrace("RecoveryManagerImpl.registerResource()",
                    1732);
        }
        // Check arguments
        // Check resource information
        if (info == null) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            "resourceInfo is null",
                            1738);
            String[] args = new String[1]; // Message ID:KDJE11800-E
            args[0] = "RecoveryResourceInfo is null";
            RecoveryLog
                    .putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args);
            throw new IllegalArgumentException(
                    RecoveryLog.format(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args));
        }
        // Check resource factory
        if (resourceFactory == null) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            "resourceFactory is null",
                            1754);
            String[] args = new String[1]; // Message ID:KDJE11800-E
            args[0] = "resourceFactory is null";
            RecoveryLog
                    .putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args);
            throw new IllegalArgumentException(
                    RecoveryLog.format(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args));
        }

        // Check resource information
        int type = 0;
        // getType() belongs to the caller's RecoveryResourceInfo implementation and may throw. Its
        // failure is logged with the method context and rethrown unchanged, so the caller still
        // sees the original exception.
        try {
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace
                        .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                1771);
            }
            type = info.getType();
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace
                        .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                "type is " + type,
                                1779);
            }
        } catch (RuntimeException e) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            1783);
            ExceptionLog.putCatchTrace("RuntimeException",
                    e,
                    "com.elbelio.software.ejb.jta.distributedtx." +
                            "RecoveryManagerImpl." +
                            "registerResource",
                    "com/elbelio/software/ejb/jta/distributedtx/" +
                            "RecoveryManagerImpl.java",
                    1784);
            String[] args = new String[1]; // Message ID:KDJE11800-E
            args[0] = new String(e.toString());
            RecoveryLog
                    .putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args);
            throw e;
        } catch (Error e) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            1794);
            ExceptionLog.putCatchTrace("Error",
                    e,
                    "com.elbelio.software.ejb.jta.distributedtx." +
                            "RecoveryManagerImpl." +
                            "registerResource",
                    "com/elbelio/software/ejb/jta/distributedtx/" +
                            "RecoveryManagerImpl.java",
                    1795);
            String[] args = new String[1]; // Message ID:KDJE31804-E
            args[0] = new String(e.toString());
            RecoveryLog
                    .putMessageLog(
                            "KDJE31804-E",
                            "A fatal error occurred.(error information={0})",
                            args);
            throw e;
        }
        String name = null;
        // The name becomes part of the ResourceSpec key, so it is read before the type-specific
        // checks that build that key.
        try {
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace
                        .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                1808);
            }
            name = info.getName();
            if (RecoveryMTrace.ON_INFORMATION) {
                RecoveryMTrace
                        .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                1814);
            }
        } catch (RuntimeException e) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            1819);
            ExceptionLog.putCatchTrace("RuntimeException",
                    e,
                    "com.elbelio.software.ejb.jta.distributedtx." +
                            "RecoveryManagerImpl." +
                            "registerResource",
                    "com/elbelio/software/ejb/jta/distributedtx/" +
                            "RecoveryManagerImpl.java",
                    1820);
            String[] args = new String[1]; // Message ID:KDJE11800-E
            args[0] = new String(e.toString());
            RecoveryLog
                    .putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args);
            throw e;
        } catch (Error e) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            1830);
            ExceptionLog.putCatchTrace("Error",
                    e,
                    "com.elbelio.software.ejb.jta.distributedtx." +
                            "RecoveryManagerImpl." +
                            "registerResource",
                    "com/elbelio/software/ejb/jta/distributedtx/" +
                            "RecoveryManagerImpl.java",
                    1831);
            String[] args = new String[1]; // Message ID:KDJE31804-E
            args[0] = new String(e.toString());
            RecoveryLog
                    .putMessageLog(
                            "KDJE31804-E",
                            "A fatal error occurred.(error information={0})",
                            args);
            throw e;
        }
        // A null name is rejected because it is part of the map key and also appears in every
        // registration message.
        if (name == null) {
            RecoveryMTrace.
                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                            "name is null",
                            1844);
            String[] args = new String[1]; // Message ID:KDJE11800-E
            args[0] = "RecoveryResourceInfo name is null";
            RecoveryLog
                    .putErrorLog(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args);
            throw new IllegalArgumentException(
                    RecoveryLog.format(
                            "KDJE11800-E",
                            "An internal error occurred.(error information={0})",
                            args));
        }

        ResourceSpec spec = null; // generate ResourceSpec
        // Assigned in each accepted case. The default case throws, so this is always set before
        // the deploy result messages use it.
        String resourceTypeName; // resource type name for error messages (used for KDJE31814-W)
        // Only types 1, 2 and 3 are accepted, and each requires a matching factory interface. A
        // mismatch throws IllegalArgumentException before the map is touched, so nothing is
        // registered.
        switch (type) {
            case 1: // JDBC
                // Set the resource type name for error messages
                resourceTypeName = "JDBC";
                // Check the type of resource factories
                if (!(resourceFactory instanceof XADataSource)) {
                    RecoveryMTrace.
                            putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                    1864);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = "resourceFactory is not instanceof XADataSource";
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw new IllegalArgumentException(
                            RecoveryLog.format(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args));
                }
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                        "name is " + name,
                                        1882);
                    }
                    // The second ResourceSpec argument does not equal the info type for every
                    // kind. JDBC uses 1, JCA uses 3 and JMS uses 2. Changing these codes changes
                    // which registrations count as duplicates.
                    spec = new ResourceSpec(name, 1);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                        1887);
                    }
                } catch (RuntimeException e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    1891);
                    ExceptionLog.putCatchTrace("RuntimeException",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            1892);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw e;
                } catch (Error e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    1902);
                    ExceptionLog.putCatchTrace("Error",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            1903);
                    String[] args = new String[1]; // Message ID:KDJE31804-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    args);
                    throw e;
                }
                break;
            case 2: // JCA
                // Set the resource type name for error messages
                resourceTypeName = "JCA";
                // Check the type of resource factories
                if (!(resourceFactory instanceof ManagedConnectionFactory)) {
                    RecoveryMTrace.
                            putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                    1921);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = "resourceFactory is not instanceof ManagedConnectionFactory";
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw new IllegalArgumentException(
                            RecoveryLog.format(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args));
                }
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                        "name is " + name,
                                        1939);
                    }
                    // JCA is keyed with kind code 3, although its info type is 2.
                    spec = new ResourceSpec(name, 3);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                        1944);
                    }
                } catch (RuntimeException e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    1949);
                    ExceptionLog.putCatchTrace("RuntimeException",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            1950);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw e;
                } catch (Error e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    1960);
                    ExceptionLog.putCatchTrace("Error",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            1961);
                    String[] args = new String[1]; // Message ID:KDJE31804-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    args);
                    throw e;
                }
                break;
            case 3: // JMS
                // Set the resource type name for error messages
                resourceTypeName = "JMS";
                // Check the type of resource factories
                if (!(resourceFactory instanceof XAConnectionFactory)) {
                    RecoveryMTrace.
                            putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                    1979);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = "resourceFactory is not instanceof XAConnectionFactory";
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw new IllegalArgumentException(
                            RecoveryLog.format(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args));
                }
                try {
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                        "name is " + name,
                                        1997);
                    }
                    // JMS is keyed with kind code 2, although its info type is 3.
                    spec = new ResourceSpec(name, 2);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                        2002);
                    }
                } catch (RuntimeException e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2007);
                    ExceptionLog.putCatchTrace("RuntimeException",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2008);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw e;
                } catch (Error e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2018);
                    ExceptionLog.putCatchTrace("Error",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2019);
                    String[] args = new String[1]; // Message ID:KDJE31804-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    args);
                    throw e;
                }
                break;
            default:
                if (RecoveryMTrace.ON_INFORMATION) {
                    RecoveryMTrace
                            .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    "type is " + type,
                                    2036);
                }
                String[] args = new String[1]; // Message ID:KDJE11800-E
                args[0] = "RecoveryResourceInfo type is " + type;
                RecoveryLog
                        .putErrorLog(
                                "KDJE11800-E",
                                "An internal error occurred.(error information={0})",
                                args);
                throw new IllegalArgumentException(
                        RecoveryLog.format(
                                "KDJE11800-E",
                                "An internal error occurred.(error information={0})",
                                args));
        }

        // The duplicate check, deploy() and the put all run under one lock. Two concurrent
        // registrations of the same spec therefore cannot both create and deploy a factory.
        synchronized (this) {
            boolean check; // result of check for duplicate resource

            // Check for duplicate resources
            try {
                check = factoryHash.containsKey(spec);
            } catch (RuntimeException e) {
                RecoveryMTrace.
                        putEventMTrace("RecoveryManagerImpl.registerResource()",
                                2058);
                ExceptionLog.putCatchTrace("RuntimeException",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx." +
                                "RecoveryManagerImpl." +
                                "registerResource",
                        "com/elbelio/software/ejb/jta/distributedtx/" +
                                "RecoveryManagerImpl.java",
                        2059);
                String[] args = new String[1]; // Message ID:KDJE11800-E
                args[0] = new String(e.toString());
                RecoveryLog
                        .putErrorLog(
                                "KDJE11800-E",
                                "An internal error occurred.(error information={0})",
                                args);
                throw e;
            } catch (Error e) {
                RecoveryMTrace.
                        putEventMTrace("RecoveryManagerImpl.registerResource()",
                                2069);
                ExceptionLog.putCatchTrace("Error",
                        e,
                        "com.elbelio.software.ejb.jta.distributedtx." +
                                "RecoveryManagerImpl." +
                                "registerResource",
                        "com/elbelio/software/ejb/jta/distributedtx/" +
                                "RecoveryManagerImpl.java",
                        2070);
                String[] args = new String[1]; // Message ID:KDJE31804-E
                args[0] = new String(e.toString());
                RecoveryLog
                        .putMessageLog(
                                "KDJE31804-E",
                                "A fatal error occurred.(error information={0})",
                                args);
                throw e;
            }

            // On a duplicate, the stored factory is reused and only its reference count grows, for
            // example from 1 to 2. The resourceFactory passed in this call is ignored, and
            // deploy() is not called again.
            if (check) { // check if the resource is duplicated
                RecoveryXAResFactory factory = null; // Resource factory for recovery
                try {
                    // Increment the resource reference count
                    factory = (RecoveryXAResFactory) factoryHash.get(spec);
                    ((RecoveryXAResFactBase) factory).upRefCount();
                    // The warning reports the count after the increment, so a second registration
                    // of the same resource logs 2.
                    String[] args = new String[2]; // Message ID:KDJE11802-W
                    args[0] = new String(((RecoveryXAResFactBase) factory).
                            getName());
                    args[1] = new String(Integer.
                            toString(((RecoveryXAResFactBase) factory).
                                    getRefCount()));
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11802-W",
                                    "The same resource is already registered.(resource name={0}, number of registrations={1})",
                                    args);
                    if (RecoveryMTrace.ON_INFORMATION) {
                        RecoveryMTrace
                                .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                        "name is " + ((RecoveryXAResFactBase) factory).
                                                getName() +
                                                ",count is " + ((RecoveryXAResFactBase) factory).
                                                getRefCount(),
                                        2103);
                    }
                } catch (RuntimeException e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2107);
                    ExceptionLog.putCatchTrace("RuntimeException",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2108);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw e;
                } catch (Error e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2118);
                    ExceptionLog.putCatchTrace("Error",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2119);
                    String[] args = new String[1]; // Message ID:KDJE31804-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    args);
                    throw e;
                }
            } else { // If the resource is not duplicated
                RecoveryMTrace
                        .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                2132);
                // Create a resource factory for recovery
                RecoveryXAResFactory factory = null; // resource factory for recovery
                // type has already been limited to 1, 2 or 3 by the first switch. The casts below
                // match the instanceof checks made there.
                switch (type) {
                    case 1: // JDBC
                        try {
                            factory = new JdbcXAResFactImpl(info,
                                    (XADataSource) resourceFactory);
                        } catch (RuntimeException e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2144);
                            ExceptionLog.putCatchTrace("RuntimeException",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2145);
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw e;
                        } catch (Error e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2155);
                            ExceptionLog.putCatchTrace("Error",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2156);
                            String[] args = new String[1]; // Message ID:KDJE31804-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putMessageLog(
                                            "KDJE31804-E",
                                            "A fatal error occurred.(error information={0})",
                                            args);
                            throw e;
                        }
                        break;
                    case 2: // JCA
                        try {
                            factory = new ConnectorXAResFactImpl(info,
                                    (ManagedConnectionFactory) resourceFactory);
                        } catch (RuntimeException e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2174);
                            ExceptionLog.putCatchTrace("RuntimeException",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2175);
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw e;
                        } catch (Error e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2185);
                            ExceptionLog.putCatchTrace("Error",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2186);
                            String[] args = new String[1]; // Message ID:KDJE31804-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putMessageLog(
                                            "KDJE31804-E",
                                            "A fatal error occurred.(error information={0})",
                                            args);
                            throw e;
                        }
                        break;
                    case 3: // JMS
                        try {
                            factory = new JMSXAResFactImpl(info,
                                    (XAConnectionFactory) resourceFactory);
                        } catch (RuntimeException e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2203);
                            ExceptionLog.putCatchTrace("RuntimeException",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2204);
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw e;
                        } catch (Error e) {
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            2214);
                            ExceptionLog.putCatchTrace("Error",
                                    e,
                                    "com.elbelio.software.ejb.jta.distributedtx." +
                                            "RecoveryManagerImpl." +
                                            "registerResource",
                                    "com/elbelio/software/ejb/jta/distributedtx/" +
                                            "RecoveryManagerImpl.java",
                                    2215);
                            String[] args = new String[1]; // Message ID:KDJE31804-E
                            args[0] = new String(e.toString());
                            RecoveryLog
                                    .putMessageLog(
                                            "KDJE31804-E",
                                            "A fatal error occurred.(error information={0})",
                                            args);
                            throw e;
                        }
                        break;
                    default:
                        if (RecoveryMTrace.ON_INFORMATION) {
                            RecoveryMTrace
                                    .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            "type is " + type,
                                            2229);
                        }
                        String[] args = new String[1]; // Message ID:KDJE11800-E
                        args[0] = "RecoveryResourceInfo type is " + type;
                        RecoveryLog
                                .putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        args);
                        throw new IllegalArgumentException(
                                RecoveryLog.format(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        args));
                }

                // deploy() is only called inside the guarded block below. Every catch there
                // rethrows, so this is always assigned by the time the switch reads it.
                int deployResult;  // deploy() invocation result
                // invoke deploy
                boolean unavailableFlag = false;
                // When recovery is not open or initialization did not succeed, deploy() is skipped
                // and the factory is put into the map unconditionally.
                if (openingRecovery == true &&
                        isInitialize == true) {
                    try {
                        if (RecoveryMTrace.ON_INFORMATION) {
                            RecoveryMTrace
                                    .putRequestMTrace("RecoveryManagerImpl.registerResource()",
                                            "call deploy()",
                                            2254);
                        }
                        deployResult = xarManager.deploy(factory);
                        if (RecoveryMTrace.ON_INFORMATION) {
                            RecoveryMTrace
                                    .putReceiveMTrace("RecoveryManagerImpl.registerResource()",
                                            "return deploy() " + deployResult,
                                            2262);
                        }
                    } catch (IllegalStateException e) {
                        RecoveryMTrace.
                                putEventMTrace("RecoveryManagerImpl.registerResource()",
                                        2266);
                        ExceptionLog.putCatchTrace("IllegalStateException ",
                                e,
                                "com.elbelio.software.ejb.jta.distributedtx." +
                                        "RecoveryManagerImpl." +
                                        "registerResource",
                                "com/elbelio/software/ejb/jta/distributedtx/" +
                                        "RecoveryManagerImpl.java",
                                2267);
                        String[] args = new String[1]; // Message ID:KDJE11800-E
                        args[0] = new String(e.toString());
                        RecoveryLog
                                .putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        args);
                        throw e;
                    } catch (IllegalArgumentException e) {
                        RecoveryMTrace.
                                putEventMTrace("RecoveryManagerImpl.registerResource()",
                                        2277);
                        ExceptionLog.putCatchTrace("IllegalArgumentException ",
                                e,
                                "com.elbelio.software.ejb.jta.distributedtx." +
                                        "RecoveryManagerImpl." +
                                        "registerResource",
                                "com/elbelio/software/ejb/jta/distributedtx/" +
                                        "RecoveryManagerImpl.java",
                                2278);
                        String[] args = new String[1]; // Message ID:KDJE11800-E
                        args[0] = new String(e.toString());
                        RecoveryLog
                                .putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        args);
                        throw e;
                    } catch (RuntimeException e) {
                        RecoveryMTrace.
                                putEventMTrace("RecoveryManagerImpl.registerResource()",
                                        2288);
                        ExceptionLog.putCatchTrace("RuntimeException",
                                e,
                                "com.elbelio.software.ejb.jta.distributedtx." +
                                        "RecoveryManagerImpl." +
                                        "registerResource",
                                "com/elbelio/software/ejb/jta/distributedtx/" +
                                        "RecoveryManagerImpl.java",
                                2289);
                        String[] args = new String[1]; // Message ID:KDJE11800-E
                        args[0] = new String(e.toString());
                        RecoveryLog
                                .putErrorLog(
                                        "KDJE11800-E",
                                        "An internal error occurred.(error information={0})",
                                        args);
                        throw e;
                    } catch (Error e) {
                        RecoveryMTrace.
                                putEventMTrace("RecoveryManagerImpl.registerResource()",
                                        2299);
                        ExceptionLog.putCatchTrace("Error",
                                e,
                                "com.elbelio.software.ejb.jta.distributedtx." +
                                        "RecoveryManagerImpl." +
                                        "registerResource",
                                "com/elbelio/software/ejb/jta/distributedtx/" +
                                        "RecoveryManagerImpl.java",
                                2300);
                        String[] args = new String[1]; // Message ID:KDJE31804-E
                        args[0] = new String(e.toString());
                        RecoveryLog
                                .putMessageLog(
                                        "KDJE31804-E",
                                        "A fatal error occurred.(error information={0})",
                                        args);
                        throw e;
                    }
                    // Only result 1 and the JDBC cases of results 4 and 5 reach the put below.
                    // Every other path throws IllegalStateException before the put, so a JCA or
                    // JMS factory whose deploy() failed is never kept.
                    switch (deployResult) {
                        case 1: // SUCCESS
                            break;
                        // The warning is logged for every type. Only JDBC continues. The break
                        // leaves the switch, and registration then goes ahead with unavailableFlag
                        // set.
                        case 4: { // FAILED_TO_GET
                            unavailableFlag = true;
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            "deploy():FAILED_TO_GET",
                                            2326);
                            String[] args = new String[2]; // Message ID:KDJE31814-W
                            args[0] = resourceTypeName;
                            args[1] = name;
                            RecoveryLog
                                    .putMessageLog(
                                            "KDJE31814-W",
                                            "The XA resource cannot be acquired.(resource type={0}, resource name={1})",
                                            args);
                            if (type == 1) {
                                // For JDBC, the registration goes on
                                if (RecoveryMTrace.ON_INFORMATION) {
                                    RecoveryMTrace
                                            .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                                    "JDBC:" + name,
                                                    2345);
                                }
                                break;
                            }
                            // For JCA and JMS, the same message text becomes the exception text.
                            // The map is left unchanged, so a later call can try the registration
                            // again.
                            String[] exceptionArgs = new String[2]; // Message ID:KDJE31814-W
                            exceptionArgs[0] = resourceTypeName;
                            exceptionArgs[1] = name;
                            throw new IllegalStateException(
                                    RecoveryLog.format(
                                            "KDJE31814-W",
                                            "The XA resource cannot be acquired.(resource type={0}, resource name={1})",
                                            exceptionArgs));
                        }
                        // Handled like result 4, but logged under KDJE31815-E. JDBC continues with
                        // unavailableFlag set, and the other types throw.
                        case 5: { // FAILED_TO_RECOVER
                            unavailableFlag = true;
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            "deploy():FAILED_TO_RECOVER",
                                            2365);
                            String[] args = new String[2]; // Message ID:KDJE31815-E
                            args[0] = resourceTypeName;
                            args[1] = name;
                            RecoveryLog
                                    .putMessageLog(
                                            "KDJE31815-E",
                                            "You do not have permission to perform the recovery scan.(resource type={0}, resource name={1})",
                                            args);
                            if (type == 1) {
                                // For JDBC, the registration goes on
                                if (RecoveryMTrace.ON_INFORMATION) {
                                    RecoveryMTrace
                                            .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                                    "JDBC:" + name,
                                                    2384);
                                }
                                break;
                            }
                            String[] exceptionArgs = new String[2]; // Message ID:KDJE31815-E
                            exceptionArgs[0] = resourceTypeName;
                            exceptionArgs[1] = name;
                            throw new IllegalStateException(
                                    RecoveryLog.format(
                                            "KDJE31815-E",
                                            "You do not have permission to perform the recovery scan.(resource type={0}, resource name={1})",
                                            exceptionArgs));
                        }
                        // Results 2 and 3, and any unknown value, are treated as internal errors
                        // for every resource type, JDBC included.
                        case 2: { // NOTHING_DONE
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            "deploy():NOTHING_DONE",
                                            2404);
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = "deploy():NOTHING_DONE";
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw new IllegalStateException(
                                    RecoveryLog.format(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args));
                        }
                        case 3: { // INVALID_CHECK_PROCESS
                            RecoveryMTrace.
                                    putEventMTrace("RecoveryManagerImpl.registerResource()",
                                            "deploy():INVALID_CHECK_PROCESS",
                                            2422);
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = "deploy():INVALID_CHECK_PROCESS";
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw new IllegalStateException(
                                    RecoveryLog.format(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args));
                        }
                        default: {
                            if (RecoveryMTrace.ON_INFORMATION) {
                                RecoveryMTrace
                                        .putEventMTrace("RecoveryManagerImpl.registerResource()",
                                                "deploy()=" + deployResult,
                                                2443);
                            }
                            String[] args = new String[1]; // Message ID:KDJE11800-E
                            args[0] = "deploy()=" + deployResult;
                            RecoveryLog
                                    .putErrorLog(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args);
                            throw new IllegalStateException(
                                    RecoveryLog.format(
                                            "KDJE11800-E",
                                            "An internal error occurred.(error information={0})",
                                            args));
                        }
                    }
                }

                // register the recovery resource
                try {
                    // Do not register if the OTS in use is pure Java OTS and deploy() failed
                    if (!(usePureJavaOTS && unavailableFlag)) {
                        // With pure Java OTS, a JDBC factory whose deploy() failed is not stored.
                        // A later registration of the same spec is then not a duplicate, so it
                        // builds and deploys a new factory. With the other OTS, the factory is
                        // stored despite the failure.
                        factoryHash.put(spec, factory);
                    }
                    // This message is logged even when the put above was skipped.
                    String[] args = new String[1]; // Message ID:KDJE11803-I
                    args[0] = new String(((RecoveryXAResFactBase) factory).
                            getName());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11803-I",
                                    "The resource for recovery has been registered.(resource name={0})",
                                    args);
                } catch (RuntimeException e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2477);
                    ExceptionLog.putCatchTrace("RuntimeException",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2478);
                    String[] args = new String[1]; // Message ID:KDJE11800-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putErrorLog(
                                    "KDJE11800-E",
                                    "An internal error occurred.(error information={0})",
                                    args);
                    throw e;
                } catch (Error e) {
                    RecoveryMTrace.
                            putEventMTrace("RecoveryManagerImpl.registerResource()",
                                    2488);
                    ExceptionLog.putCatchTrace("Error",
                            e,
                            "com.elbelio.software.ejb.jta.distributedtx." +
                                    "RecoveryManagerImpl." +
                                    "registerResource",
                            "com/elbelio/software/ejb/jta/distributedtx/" +
                                    "RecoveryManagerImpl.java",
                            2489);
                    String[] args = new String[1]; // Message ID:KDJE31804-E
                    args[0] = new String(e.toString());
                    RecoveryLog
                            .putMessageLog(
                                    "KDJE31804-E",
                                    "A fatal error occurred.(error information={0})",
                                    args);
                    throw e;
                }
            }
        }
        if (RecoveryMTrace.ON_INFORMATION) {
            RecoveryMTrace
                    .putReturnMTrace("RecoveryManagerImpl.registerResource()",
                            2502);
        }
    }
}
