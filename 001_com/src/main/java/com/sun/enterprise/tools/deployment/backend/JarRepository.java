package com.sun.enterprise.tools.deployment.backend;

import com.elbelio.software.ejb.server.EJBServer;
import com.elbelio.software.ejb.server.deployment.EJBApplication;
import com.elbelio.software.ejb.server.deployment.EarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarService;
import com.sun.enterprise.deployment.Application;
import com.sun.enterprise.deployment.ApplicationArchivist;

import java.io.File;
import java.net.URL;
import java.util.Vector;

/**
 * The installed applications as the deployment backend sees them: the applications of the EJB
 * server running in this virtual machine (normal and test mode), and the EAR file the server's
 * archive service keeps for each of them.
 */
public class JarRepository {

    private JarRepository() {
    }

    /**
     * The names of the installed applications; empty when no server runs here.
     */
    public static Vector getApplicationList() {
        Vector names = new Vector();
        // With no server in this virtual machine the list stays empty.
        EJBServer server = EJBServer.getEJBServerInstance();
        if (server == null) {
            return names;
        }
        // Covers every int from NORMAL to TEST inclusive.
        for (int mode = EJBApplication.NORMAL; mode <= EJBApplication.TEST; mode++) {
            try {
                EJBApplication[] apps = server.findAll(mode);
                for (int i = 0; i < apps.length; i++) {
                    // Names are added per mode, so a name found in two modes appears twice.
                    names.addElement(apps[i].getName());
                }
            } catch (Exception e) {
                // the applications of a mode the server cannot list are left out
            }
        }
        return names;
    }

    /**
     * The EAR file of the application, or null when the server holds no application of that name.
     */
    public static String getJarFilename(String appName) {
        EJBServer server = EJBServer.getEJBServerInstance();
        if (server == null) {
            return null;
        }
        try {
            // Any exception here, such as a null descriptor, is turned into null by the catch
            // below.
            EarDescriptor ear = server.getJarService().getEarJar(appName, JarService.NO_EAR_TYPE);
            URL url = ear.getJarURL();
            // Falls back to the URL of the enclosing EAR when the descriptor has none of its own.
            if (url == null && ear.getEar() != null) {
                url = ear.getEar().getJarURL();
            }
            if (url == null) {
                return null;
            }
            if ("file".equals(url.getProtocol())) {
                // A file URL maps straight to its local path.
                return new File(url.getFile()).getPath();
            }
            // served over the server's HTTP root, two levels above its container directory
            File httpRoot = new File(server.getContainerPath()).getParentFile().getParentFile();
            // E.g. container path /srv/www/ejb/containers gives root /srv/www, and URL path
            // /apps/a.ear gives /srv/www/apps/a.ear. A path with fewer than two parents ends in
            // null via the catch.
            return new File(httpRoot, url.getPath()).getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The archive the application's classes are loaded from on the server: this server keeps no
     * separate server jar, so it is the application's EAR file.
     */
    public static String getServerJarFilename(String appName) {
        return getJarFilename(appName);
    }

    /**
     * The application's descriptor, read from its EAR file.
     */
    public static Application getApplicationForName(String appName) throws Exception {
        // Nothing is opened when no EAR file is known.
        String jar = getJarFilename(appName);
        if (jar == null) {
            return null;
        }
        // Unlike getJarFilename, failures while reading the archive reach the caller.
        return ApplicationArchivist.open(new File(jar));
    }
}
