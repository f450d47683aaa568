/*
 * Drives one SFO application server through a proxy that builds it from application info at setup
 * and releases it after each test. Two client ids with the same IP but different server names act
 * as two J2EE servers sharing the global sessions. Session data always starts with a 4-byte max
 * inactive interval. The tests cover takeover of stored data, lock contention past the 1 s
 * timeout, release from the factory, and refusals.
 */
package com.elbelio.software.was.sfo.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.elbelio.software.was.sfo.core.GSessionIdNotFoundException;
import com.elbelio.software.was.sfo.core.InternalSFOServerException;
import com.elbelio.software.was.sfo.core.J2EEServerInfo;
import com.elbelio.software.was.sfo.core.LockTimeoutException;
import com.elbelio.software.was.sfo.core.OutOfMaxGSessionsException;
import com.elbelio.software.was.sfo.core.WebSFOApplicationInfoEx2;
import com.elbelio.software.was.sfo.tool.GSessionConverter;
import com.elbelio.software.was.sfo.tool.SFOClientIdUtil;
import com.elbelio.software.was.sfo.tool.WebGSessionIdCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SFO server keeps the global sessions of a web application: a J2EE server creates one locked,
 * stores it back on unlock, and another J2EE server takes it over with the stored data.
 */
public class SvrGSessionHandlingTest {


    /**
     * Only the server name differs between the two clients, and the lock exception reports both
     * parts.
     */
    private final String clientA = SFOClientIdUtil.createSFOClientId("127.0.0.1", "serverA");
    private final String clientB = SFOClientIdUtil.createSFOClientId("127.0.0.1", "serverB");
    private SFOApplicationProxy proxy;
    private SvrApplicationSFOServer server;

    @Before
    public void startApplication() throws Exception {
        // lock timeout 1 s, at most 2 global sessions of 1024 bytes
        WebSFOApplicationInfoEx2 info = new WebSFOApplicationInfoEx2(clientA, "/shop", "shopApp",
                1, 30, 600, 1024, 2, "cookie", "GSID", "gsid",
                new String[] {"cart"}, new String[0], true, true);
        // An empty anonymous subclass is enough to reach init and the server it creates.
        proxy = new SFOApplicationProxy() { };
        proxy.init(info, new J2EEServerInfo("http1", "127.0.0.1", "serverA"),
                SvrApplicationEJBSFOServer.class.getName());
        // The tests call the server directly, bypassing the proxy's own methods.
        server = proxy.sfoApplicationSFOServer;
    }

    @After
    public void stopApplication() {
        // The removal test has already destroyed the proxy, so that test destroys it twice.
        proxy.destroy();
    }

    /** Global session data as a client sends it: the max inactive interval (600 s), then the data. */
    private static byte[] data(int... bytes) {
        // data(1, 2, 3) gives 7 bytes: the interval 600 at offsets 0 to 3, then 1, 2 and 3.
        byte[] info = new byte[4 + bytes.length];
        GSessionConverter.toByteArray(info, 0, 600);
        for (int i = 0; i < bytes.length; i++) {
            info[4 + i] = (byte) bytes[i];
        }
        return info;
    }

    @Test
    public void anotherServerTakesOverTheStoredSession() throws Exception {
        String gId = WebGSessionIdCreator.createGSessionId("httpSession1");
        server.createAndLockSvrGSession(clientA, gId, data(1));
        server.unlockAndUpdateSvrGSession(clientA, gId, data(1, 2, 3));

        // Server B receives the data stored on unlock, not the data A created the session with.
        assertArrayEquals(data(1, 2, 3), server.getAndLockSvrGSession(clientB, gId));
    }

    @Test
    public void stoppingTheApplicationReleasesItsServer() {
        SvrApplicationSFOServerFactory factory = SvrApplicationSFOServerFactory.getInstance();
        // The factory returns this same instance for the key 1 and "/shop".
        assertSame(server, factory.getSvrApplicationSFOServer(1, "/shop"));

        proxy.destroy();

        assertNull(factory.getSvrApplicationSFOServer(1, "/shop"));
    }

    @Test
    public void aLockedSessionTimesOutForAnotherServer() throws Exception {
        String gId = WebGSessionIdCreator.createGSessionId("httpSession2");
        server.createAndLockSvrGSession(clientA, gId, data(1));
        try {
            // Server A still holds the lock, so server B waits out the 1 s lock timeout. The
            // exception names the holder's server and IP.
            server.getAndLockSvrGSession(clientB, gId);
            fail("the session is locked by server A");
        } catch (LockTimeoutException e) {
            assertEquals("serverA", e.getServerName());
            assertEquals("127.0.0.1", e.getIp());
        }
    }

    @Test
    public void refusesSessionsOverTheLimitAndUnknownOrDuplicateIds() throws Exception {
        String gId = WebGSessionIdCreator.createGSessionId("httpSession3");
        server.createSvrGSession(clientA, gId, data(1));
        try {
            server.createSvrGSession(clientA, gId, data(2));
            fail("duplicate global session id");
        } catch (InternalSFOServerException e) {
            // The failed duplicate must not take a place among the 2 allowed sessions.
            assertEquals(InternalSFOServerException.CREATE_GS_FAILED__DUPLICATE_GID, e.getMinorCode());
        }
        // the duplicate took no place: one more session fits, then the limit of 2 is reached
        server.createSvrGSession(clientA, WebGSessionIdCreator.createGSessionId("httpSession3"), data(3));
        // The previous create reused the httpSession3 seed and still succeeded, so each
        // createGSessionId call yields a new id. With two sessions now stored, a third one exceeds
        // the limit.
        try {
            server.createSvrGSession(clientA, WebGSessionIdCreator.createGSessionId("httpSession4"), data(4));
            fail("only 2 global sessions");
        } catch (OutOfMaxGSessionsException e) {
            // expected
        }
        try {
            // Locking an id the server never stored fails with not-found rather than a timeout.
            server.lockSvrGSession(clientA, "no-such-id");
            fail("unknown global session id");
        } catch (GSessionIdNotFoundException e) {
            // expected
        }
    }
}
