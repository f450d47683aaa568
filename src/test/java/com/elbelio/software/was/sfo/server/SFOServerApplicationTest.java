package com.elbelio.software.was.sfo.server;

import static org.junit.Assert.assertTrue;

import com.elbelio.software.ejb.cli.SampleServer;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

/**
 * The SFO server ships as an application, target/sfo.ear (the build packs 007_sfo's classes with
 * its descriptors): the admin commands import it into the running sample server and start it, with
 * its stateful and stateless beans.
 */
public class SFOServerApplicationTest {

    @Rule
    public SampleServer sample = new SampleServer();

    @Test
    public void importAndStartTheSFOServer() throws Exception {
        sample.install();
        sample.start();
        sample.command(0, "cjimportapp", "-f", new File("target", "sfo.ear").getAbsolutePath());
        sample.command(0, "cjstartapp", "-name", "SFOServer");
        assertTrue(sample.command(0, "cjlistapp").contains("running SFOServer"));
        sample.stop();
    }
}
