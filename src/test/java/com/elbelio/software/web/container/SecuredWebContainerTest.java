/*
 * Starts the web container with -security and a policy file in a JVM of its own. It borrows
 * WebContainerTest's settings, free-port and polling helpers, then checks that the sample servlet
 * and JSP answer under the policy.
 */
package com.elbelio.software.web.container;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The standalone web container started with -security, as the README says (from the project's
 * root, under the shipped web.policy), serves the sample application's servlet and JSP.
 */
public class SecuredWebContainerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void securedStartServesTheSample() throws Exception {
        File base = tmp.newFolder("base");
        int http = WebContainerTest.freePort();
        File usrconf = WebContainerTest.usrconf(base, http);
        File log = new File(base, "container.log");
        // The child gets no working folder, so it runs in the test's folder and the relative
        // policy and sysconf paths resolve from there. Output and errors go to one log, which
        // waitForGet shows on failure.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.security.policy=" + new File(WebContainerTest.CONF, "web.policy").getPath(),
            "-Dejbserver.logger.channels.define.DefaultLogFile.filename=" + new File(base, "ejbserver").getPath(),
            "-cp", System.getProperty("java.class.path"), WebContainer.class.getName(), "web1",
            "-ps", new File(WebContainerTest.CONF, "sysconf.properties").getPath(), "-pu", usrconf.getPath(), "-security")
            .redirectErrorStream(true).redirectOutput(log).start();
        try {
            String url = "http://localhost:" + http + "/sample";
            // The container answers only once started, so the first request polls; it fails early
            // if the process ends.
            assertEquals("servlet t", WebContainerTest.waitForGet(url + "/hello?name=t", server, log));
            assertEquals("JSP 42 /sample", WebContainerTest.get(url + "/index.jsp").trim());
        } finally {
            // No -stop command is sent, so the process is always ended forcibly.
            server.destroyForcibly();
        }
    }
}
