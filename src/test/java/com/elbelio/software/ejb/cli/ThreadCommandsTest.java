package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.testapp.TestApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Rule;
import org.junit.Test;

/**
 * cjlistthread and cjstopthread on the threads the server's thread manager watches.
 */
public class ThreadCommandsTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * With method observation on, a slow call of hello.ear's bean is listed by cjlistthread
     * (id, state, application, method); cjstopthread -tid stops its thread long before the call
     * would end: the servlet's request fails and the thread is listed no more. Without -tid it
     * prints the usage.
     */
    @Test
    public void slowBeansThreadIsStopped() throws Exception {
        sample.install();
        // Appended before the server starts, so the server reads the setting; the leading line end
        // keeps it off an unterminated last line.
        Files.write(new File(sample.home, "server/usrconf/ejb/SampleServer/usrconf.properties").toPath(),
            "\nejbserver.ext.method_observation.interval=60\n".getBytes(StandardCharsets.ISO_8859_1),
            StandardOpenOption.APPEND);
        sample.start();
        sample.command(0, "cjimportapp", "-f", TestApplication.buildEar(sample.tmp.newFolder("ear")).getPath());
        sample.command(0, "cjstartapp", "-name", TestApplication.NAME);

        // A one-element array, because the anonymous thread can only capture a final local.
        final IOException[] failed = new IOException[1];
        Thread caller = new Thread() {
            public void run() {
                try {
                    sample.get("/hello/hello?name=slow");
                } catch (IOException e) {
                    failed[0] = e;
                }
            }
        };
        caller.start();
        String line = "";
        // Polls at most 30 times, 500 ms apart (15 seconds), for a running thread of the
        // application.
        for (int i = 0; i < 30 && !line.contains(",running," + TestApplication.NAME + ","); i++) {
            Thread.sleep(500);
            line = sample.command(0, "cjlistthread");
        }
        assertTrue(line, line.contains("com.elbelio.software.ejb.cli.testapp.Hello.hello"));
        // The listing's first line is a header, and the id runs from the start of the second line
        // to the first comma, so the header must hold no comma.
        String id = line.substring(line.indexOf('\n') + 1, line.indexOf(','));

        sample.command(0, "cjstopthread", "-tid", id);
        caller.join(30000);
        assertTrue("the call went on", !caller.isAlive() && failed[0] != null);
        // Only the header line is left.
        assertEquals(1, sample.command(0, "cjlistthread").trim().split("\n").length);
        sample.command(1, "cjstopthread");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37149-E"));
        sample.stop();
    }
}
