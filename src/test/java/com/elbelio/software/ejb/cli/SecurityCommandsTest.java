package com.elbelio.software.ejb.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Rule;
import org.junit.Test;

/**
 * The standard security's commands against the sample server, which keeps its users and roles in
 * the installation's secdb.dat and passworddb.dat.
 */
public class SecurityCommandsTest {

    @Rule
    public SampleServer sample = new SampleServer();

    /**
     * cjaddsec adds a user and a role, cjmapsec maps the user to the role (cjlistsec lists it
     * under the role), cjunmapsec and cjdeletesec undo it; an unknown name fails with KDJE37304-E
     * and a missing -type prints the usage.
     */
    @Test
    public void usersAndRoles() throws Exception {
        sample.install();
        sample.start();
        sample.command(0, "cjaddsec", "-type", "user", "-name", "alice", "-password", "secret");
        sample.command(0, "cjaddsec", "-type", "role", "-name", "admin");
        sample.command(0, "cjmapsec", "-role", "admin", "-user", "alice");
        // trim drops the line end, so the exact match also proves alice is the only user mapped to
        // admin.
        assertEquals("alice", sample.command(0, "cjlistsec", "-type", "role", "-name", "admin").trim());
        sample.command(0, "cjunmapsec", "-role", "admin", "-user", "alice");
        assertEquals("", sample.command(0, "cjlistsec", "-type", "role", "-name", "admin").trim());
        sample.command(0, "cjdeletesec", "-type", "user", "-name", "alice");
        // alice was the only user, so the list is empty once she is deleted.
        assertEquals("", sample.command(0, "cjlistsec", "-type", "user").trim());

        // alice is gone by now, so deleting her again is the unknown-name case, ending with 1.
        sample.command(1, "cjdeletesec", "-type", "user", "-name", "alice");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37304-E"));
        // With no -type the command ends with 1, and its usage message is KDJE37119-E.
        sample.command(1, "cjaddsec", "-name", "bob");
        assertTrue(SampleServer.read(sample.messages()).contains("KDJE37119-E"));
        sample.stop();
    }

    /**
     * A user added before the extended file format is turned on stays listed by name after a
     * restart, when the role file was since written in the extended format and the password file
     * was not.
     */
    @Test
    public void plainUsersAfterTheExtendedFormatIsTurnedOn() throws Exception {
        sample.install();
        sample.start();
        sample.command(0, "cjaddsec", "-type", "user", "-name", "alice", "-password", "secret");
        sample.stop();
        File usrconf = new File(sample.home, "server/usrconf/ejb/" + SampleServer.NAME + "/usrconf.properties");
        // The leading line end keeps the property off a last line that lacks one; properties files
        // are read as ISO-8859-1.
        Files.write(usrconf.toPath(), "\nejbserver.security.server.extension.enabled=true\n".getBytes("ISO-8859-1"),
                    StandardOpenOption.APPEND);
        sample.start();
        // With the format on, adding a role rewrites the role file in the extended format, while
        // the password file keeps alice as first written.
        sample.command(0, "cjaddsec", "-type", "role", "-name", "admin");
        sample.stop();
        sample.start();
        assertEquals("alice", sample.command(0, "cjlistsec", "-type", "user").trim());
        sample.stop();
    }
}
