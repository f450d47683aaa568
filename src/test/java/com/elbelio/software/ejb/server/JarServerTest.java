/*
 * Builds a JarServer for an EJBServer named S, with ejbserver.http.root pointing at a temporary
 * folder, and drives it the way the deployment commands do. One test imports, finds, lists and
 * deletes an EJB jar, checking the file laid out under ejb/S/ejbjars/<id> and the config URL
 * served from there. The other deploys a resource adapter, sets its pool state and undeploys it,
 * then checks which states change and which are kept. The property is cleared after each test.
 */
package com.elbelio.software.ejb.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.elbelio.software.ejb.server.deployment.EJBServerException;
import com.elbelio.software.ejb.server.deployment.JarDescriptor;
import com.elbelio.software.ejb.server.deployment.JarService;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server's archive service keeps what the deployment commands import under IDs of its own,
 * finds it again by its original name, serves it at the server's HTTP root, and keeps the states
 * of its resource adapters over deploy, start, stop and undeploy.
 */
public class JarServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JarServer jars;

    @Before
    public void server() throws Exception {
        // The property is set before the JarServer is built, so its files are placed under this
        // test's folder.
        System.setProperty("ejbserver.http.root", tmp.getRoot().getPath());
        jars = new JarServer(new EJBServer("S"));
    }

    @After
    public void clear() {
        System.clearProperty("ejbserver.http.root");
    }

    @Test
    public void importedArchiveIsKeptServedFoundByItsNameAndDeleted() throws Exception {
        JarDescriptor jar = new JarDescriptor();
        jar.setOriginalName("beans.jar");
        jar.setJarContents(new byte[] {1, 2, 3});
        jar.setCfgContents("<ejb-jar/>".getBytes("UTF-8"));

        // The returned descriptor carries the ID the server gave; the lookup on the next line uses
        // the original name instead.
        String id = jars.importEJBJar(jar).getID();
        JarDescriptor kept = jars.getEJBJar("beans.jar");

        assertEquals(id, kept.getID());
        // The archive is kept in a folder named after its ID, and the jar inside that folder is
        // named <id>.jar.
        File dir = new File(tmp.getRoot(), "ejb/S/ejbjars/" + id);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dir, id + ".jar").toPath()));
        // The config URL is on localhost at the same relative path, ending in ejb-jar.xml whatever
        // the original archive name.
        assertEquals(new URL("http://localhost/ejb/S/ejbjars/" + id + "/ejb-jar.xml"), kept.getCfgURL());
        assertEquals(1, jars.getEJBJars().length);

        // Deletes by original name, with null as the second argument.
        jars.deleteEJBJar("beans.jar", null);
        assertFalse(dir.exists());
        try {
            // Asking for the deleted archive by its ID must throw EJBServerException; fail() runs
            // only if nothing is thrown.
            jars.getEJBJar(id);
            fail();
        } catch (EJBServerException expected) {
        }
    }

    @Test
    public void resourceAdapterStatesAndItsPoolStateOverUndeploy() throws Exception {
        JarDescriptor rar = new JarDescriptor();
        rar.setOriginalName("ra.rar");
        rar.setJarContents(new byte[] {4});
        String id = jars.deployRarJar(rar).getID();
        // The pool state is set by ID before the undeploy, so the test can show that undeploy
        // keeps it.
        jars.setConnectionPoolState(id, RarProperties.CONNECTION_POOL_STATE_SUSPENDED_MANUALLY);

        // starting one runs it in the server's connector container (ResourceCommandTest.resourceAdapters)
        assertEquals(JarService.STATE_DEPLOYED, jars.getRarState("ra.rar"));
        jars.undeployRarJar("ra.rar");

        // After undeploy, the state asked by ID is none and the adapter is gone from the deployed
        // list, but it stays among all adapters and keeps the pool state set above.
        assertEquals(JarService.STATE_NONE, jars.getRarState(id));
        assertEquals(0, jars.getDeployedRarJars().length);
        assertEquals(1, jars.getRarJars(null).length);
        assertEquals(JarService.CONNECTION_POOL_STATE_SUSPENDED_MANUALLY, jars.getConnectionPoolState(id));
    }
}
