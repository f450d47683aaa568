package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.JarService;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

/**
 * The archive service of one server: the jars, resource adapters and resources imported into
 * it, each kept under an ID of its own in the server's directory.
 * <p>
 * This step holds what the connection pools, the resource containers and the application
 * handler use: unique IDs for new files, the state of a resource adapter's connection pool
 * (the connectionPoolState of &lt;server&gt;/rars/&lt;jar ID&gt;/rar.properties), and whether
 * an application runs. The operations of the JarService the admin commands call join it as
 * their classes build.
 */
public class JarServer {

    private static final String RARS = "rars";

    /** The JarService values of the states of RarProperties.connectionPoolStateArray, in its order. */
    private static final int[] POOL_STATES = {
        JarService.CONNECTION_POOL_STATE_RUNNING,
        JarService.CONNECTION_POOL_STATE_RESUMING_AUTOMATICALLY,
        JarService.CONNECTION_POOL_STATE_RESUMING_MANUALLY_FROM_SUSPENDED_AUTOMATICALLY,
        JarService.CONNECTION_POOL_STATE_RESUMING_MANUALLY_FROM_SUSPENDED_MANUALLY,
        JarService.CONNECTION_POOL_STATE_BLOCKED_AUTOMATICALLY,
        JarService.CONNECTION_POOL_STATE_BLOCKED_MANUALLY,
        JarService.CONNECTION_POOL_STATE_SUSPENDED_AUTOMATICALLY,
        JarService.CONNECTION_POOL_STATE_SUSPENDED_MANUALLY
    };

    private static long lastId = 0;

    private final EJBServer server;
    private final File rarsDirectory;

    public JarServer(EJBServer server) {
        this.server = server;
        this.rarsDirectory = new File(server.getContainerPath(), RARS);
    }

    /**
     * A new ID for a file of the server, unique in this process and over its restarts: the time
     * in milliseconds, raised by one when it would repeat the last ID given.
     */
    public static synchronized String getUniqueId() {
        long id = System.currentTimeMillis();
        if (id <= lastId) {
            id = lastId + 1;
        }
        lastId = id;
        return Long.toString(id);
    }

    /**
     * The state of the connection pool of the resource adapter of the jar ID, as a
     * JarService.CONNECTION_POOL_STATE_* value; a pool whose state was never written runs.
     */
    public int getConnectionPoolState(String jarId) throws EJBServerException {
        String state;
        try {
            state = rarProperties(jarId).getConnectionPoolState();
        } catch (IOException e) {
            throw stateError("getConnectionPoolState", jarId, e);
        } catch (IllegalStateException e) {
            throw stateError("getConnectionPoolState", jarId, e);
        }
        if (state == null) {
            return JarService.CONNECTION_POOL_STATE_RUNNING;
        }
        for (int i = 0; i < RarProperties.connectionPoolStateArray.length; i++) {
            if (RarProperties.connectionPoolStateArray[i].equals(state)) {
                return POOL_STATES[i];
            }
        }
        return JarService.CONNECTION_POOL_STATE_INVALID;
    }

    /**
     * Writes the state (one of RarProperties.connectionPoolStateArray) of the connection pool
     * of the resource adapter of the jar ID.
     */
    public void setConnectionPoolState(String jarId, String state) throws EJBServerException {
        try {
            rarProperties(jarId).setConnectionPoolState(state);
        } catch (IOException e) {
            throw stateError("setConnectionPoolState", jarId, e);
        } catch (IllegalArgumentException e) {
            throw stateError("setConnectionPoolState", jarId, e);
        }
    }

    /**
     * True while an application, normal or test, runs on the server.
     */
    public boolean runningApplicationExists() throws RemoteException {
        for (int mode = 0; mode <= 1; mode++) {
            EJBApplication[] apps = server.findAll(mode);
            for (int i = 0; i < apps.length; i++) {
                if (apps[i].isRunning()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new directory name beside the jar ID directory (under the same module directory),
     * named by a new unique ID. The directory itself is not made.
     */
    public static File getUniqueJarIdDir(File jarIdDir) {
        File dir;
        do {
            dir = new File(jarIdDir.getParentFile(), getUniqueId());
        } while (dir.exists());
        return dir;
    }

    /** KDJE42136-E: the public directory does not have the layout of its version. */
    public static void message_KDJE42136_E() throws LocalDeploymentException {
        throw message("KDJE42136-E", "The status of the public directory is invalid.", null);
    }

    /** KDJE42099-E: a directory could not be made. */
    public static void message_KDJE42099_E(File dir) throws LocalDeploymentException {
        throw message("KDJE42099-E", "An attempt to create the directory ({0}) has failed.", dir);
    }

    /** KDJE42100-E: a file could not be made. */
    public static void message_KDJE42100_E(File file) throws LocalDeploymentException {
        throw message("KDJE42100-E", "An attempt to create the file ({0}) has failed.", file);
    }

    private static LocalDeploymentException message(String id, String format, File file) {
        String[] args = (file == null) ? new String[0] : new String[] { file.getPath() };
        if (ContainerMessageText.ERROR_ENABLED) {
            ContainerMessageText.error(id, format, args);
        }
        LocalDeploymentException e = new LocalDeploymentException(id, format, args);
        ExceptionLog.putStackTraceLog(e);
        return e;
    }

    private RarProperties rarProperties(String jarId) throws IOException {
        return new RarProperties(new File(rarsDirectory, jarId));
    }

    private static EJBServerException stateError(String method, String jarId, Exception e) {
        ExceptionLog.putCatchTrace(e.getClass().getName(), e, "com.elbelio.software.ejb.server.JarServer." + method,
                                   "com/elbelio/software/ejb/server/JarServer.java", 0);
        return new EJBServerException("Failed to access the connection pool state of the resource adapter "
                                      + jarId + ": " + e, e);
    }
}
