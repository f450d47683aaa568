/*
 * Before each test, writes a keyfile with two users and a privileges file with three groups into a
 * temporary folder. Each test instantiates the realm over that folder by name through
 * Realm.instantiate. Tests authenticate through the realm's authentication handler, create and
 * delete users and groups, and load the folder again under a second name to see what was written.
 * The default principal properties, which one test sets, are cleared after every test.
 */
package com.sun.enterprise.security.auth.realm.sharedpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.enterprise.security.auth.AuthenticationStatus;
import com.sun.enterprise.security.auth.LocalCredentialsImpl;
import com.sun.enterprise.security.auth.realm.BadRealmException;
import com.sun.enterprise.security.auth.realm.GroupNotEmptyException;
import com.sun.enterprise.security.auth.realm.NoSuchRealmException;
import com.sun.enterprise.security.auth.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The shared password realm, loaded as the server loads a realm, authenticates users from its
 * keyfile and keeps its users and groups there and in its privileges file.
 */
public class SharedPasswordRealmTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * A keyfile line is the name, the Base64 of the password and the comma-separated groups,
     * joined by double colons; an empty group list leaves the line ending in "::".
     */
    private static String line(String user, String password, String groups) {
        return user + "::" + Base64.getEncoder().encodeToString(password.getBytes()) + "::" + groups;
    }

    @Before
    public void writeFiles() throws Exception {
        Files.write(new File(dir.getRoot(), "keyfile").toPath(),
            (line("alice", "secret", "staff,admin") + "\n" + line("bob", "bobpw", "") + "\n")
                .getBytes(StandardCharsets.UTF_8));
        // The privileges file lists every group the realm knows; audit has no members yet.
        Files.write(new File(dir.getRoot(), "privileges").toPath(),
            "Groups=staff,admin,audit\n".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void clearDefaultUser() {
        System.clearProperty("auth.default.principal.name");
        System.clearProperty("auth.default.principal.password");
    }

    /**
     * The realm is registered under the given name, so loading again under another name reads the
     * files anew.
     */
    private Realm load(String name) throws Exception {
        Properties props = new Properties();
        props.setProperty("directory", dir.getRoot().getAbsolutePath());
        return Realm.instantiate(name, SharedPasswordRealm.class.getName(), props);
    }

    private static int authenticate(Realm realm, String user, String password) {
        LocalCredentialsImpl credentials = new LocalCredentialsImpl();
        // The status returned must also be the one stored in the credentials; its int code is
        // returned for comparison.
        AuthenticationStatus status = ((SharedPasswordRealm) realm).getAuthenticationHandler()
            .doAuthentication(credentials, user, password.getBytes());
        assertEquals(status, credentials.getAuthenticationStatus());
        return status.getStatus();
    }

    @Test
    public void authenticatesUsersFromTheKeyfile() throws Exception {
        load("file");
        // load registered the realm under "file", so it can be looked up by that name.
        Realm realm = Realm.getInstance("file");
        assertEquals(AuthenticationStatus.AUTH_SUCCESS, authenticate(realm, "alice", "secret"));
        assertEquals(AuthenticationStatus.AUTH_FAILURE, authenticate(realm, "alice", "wrong"));
        assertEquals(AuthenticationStatus.AUTH_FAILURE, authenticate(realm, "nobody", "secret"));
        // The group field "staff,admin" splits into two groups.
        assertEquals(2, ((SharedPasswordUser) realm.getUser("alice")).getGroups().length);
        assertFalse(Collections.list(realm.getUserNames()).contains("guest")); // none configured
    }

    @Test
    public void aUserWithoutGroupsGetsNoneOfTheLineBefore() throws Exception {
        SharedPasswordRealm realm = (SharedPasswordRealm) load("file");
        // The empty group field must give no groups rather than those of the line before, and
        // admin must list only alice.
        assertEquals(0, ((SharedPasswordUser) realm.getUser("bob")).getGroups().length);
        assertEquals("alice", realm.getPasswords().getUsersInGroup("admin"));
    }

    @Test
    public void createdUsersAreWrittenToTheKeyfileButNotTheDefaultUser() throws Exception {
        // The default principal is set before loading, so the realm knows guest without guest
        // being a keyfile line.
        System.setProperty("auth.default.principal.name", "guest");
        System.setProperty("auth.default.principal.password", "guestpw");
        SharedPasswordRealm realm = (SharedPasswordRealm) load("file");
        realm.createUser("carol", "carolpw", new String[] {"audit"});
        String keyfile = new String(Files.readAllBytes(new File(dir.getRoot(), "keyfile").toPath()),
            StandardCharsets.UTF_8);
        // Writing carol to the keyfile must not write the default user along with it.
        assertFalse(keyfile.contains("guest"));

        // A second realm over the same folder sees carol from the file and guest from the
        // properties, which are still set.
        Realm reread = load("again");
        assertEquals(AuthenticationStatus.AUTH_SUCCESS, authenticate(reread, "carol", "carolpw"));
        assertTrue(Collections.list(reread.getUserNames()).contains("guest"));
    }

    @Test
    public void aLongPasswordIsWrittenOnTheUsersLine() throws Exception {
        SharedPasswordRealm realm = (SharedPasswordRealm) load("file");
        // Sixty characters encode to 80 Base64 characters, more than the 76 of a MIME line, so a
        // line-wrapping encoder would split the user's line.
        String password = "a pass phrase of sixty characters, longer than one MIME line";
        realm.createUser("erin", password, new String[] {"audit"});
        Realm reread = load("again");
        assertEquals(AuthenticationStatus.AUTH_SUCCESS, authenticate(reread, "erin", password));
        // The first user is checked as well, so the file must still parse around the long line.
        assertEquals(AuthenticationStatus.AUTH_SUCCESS, authenticate(reread, "alice", "secret"));
    }

    @Test
    public void usersAndGroupsMustExistAndGroupsInUseStay() throws Exception {
        SharedPasswordRealm realm = (SharedPasswordRealm) load("file");
        try {
            // nosuchgroup is absent from the privileges file, unlike audit.
            realm.createUser("dave", "pw", new String[] {"nosuchgroup"});
            fail("a user was made in a group the realm lacks");
        } catch (BadRealmException expected) {
        }
        try {
            // admin still has a member, alice.
            realm.removeGroup("admin");
            fail("a group with users was removed");
        } catch (GroupNotEmptyException expected) {
        }
        // "al" is not "alice": removing al from staff must keep alice there
        realm.createUser("al", "pw", new String[] {"staff"});
        realm.deleteUser("al");
        // staff keeps its other user, so the lookup does not return null.
        assertNotNull(realm.getPasswords().getUsersInGroup("staff"));
        try {
            // getInstance throws for a name that was never loaded.
            Realm.getInstance("nosuchrealm");
            fail("an unknown realm was found");
        } catch (NoSuchRealmException expected) {
        }
    }
}
