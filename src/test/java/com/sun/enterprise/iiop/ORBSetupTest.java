package com.sun.enterprise.iiop;

import static org.junit.Assert.assertSame;

import com.elbelio.software.ejb.server.ORBPropertiesModifier;
import com.elbelio.software.ejb.server.PureORBHandle;
import com.mivotro.vbroker.interceptor.InterceptorManagerControlHelper;

import java.lang.reflect.Proxy;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CosTransactions.Current;

/**
 * The server's ORB, set up from the server properties when full JTA and BSS are on, starts with
 * the interceptor control; a resolver interceptor registered on it answers the transaction
 * current's initial reference name, as the transaction service start-up relies on.
 */
public class ORBSetupTest {
    /**
     * JUnit makes a new instance per test, so this snapshot is taken before each test and put back
     * afterwards.
     */
    private final Properties saved = (Properties) System.getProperties().clone();

    @After
    public void restore() {
        // The ORB is null when setup failed before making it; otherwise it is destroyed so the
        // next test starts a fresh one.
        ORB orb = PureORBHandle.getORB();
        if (orb != null) orb.destroy();
        System.setProperties(saved);
    }

    @Test
    public void serverOrbResolvesTheTransactionCurrentThroughItsResolverInterceptor() throws Exception {
        Properties server = new Properties();
        server.setProperty("ejbserver.useFullJTA", "true");
        server.setProperty("ejbserver.security.csiv2.useBSS.enabled", "true");
        new ORBPropertiesModifier().modify(server);
        ORB orb = PureORBHandle.getORB();

        // A proxy that does nothing: only its identity is checked, so every call on it returns
        // null.
        Current current = (Current) Proxy.newProxyInstance(Current.class.getClassLoader(),
            new Class<?>[] { Current.class }, (proxy, method, args) -> null);
        new VBJResolverInterceptor(current).register(InterceptorManagerControlHelper.narrow(
            orb.resolve_initial_references("VisiBrokerInterceptorControl")));

        // The interceptor must return the very object it was registered with, not a copy.
        assertSame(current, orb.resolve_initial_references(VBJResolverInterceptor.TRANSACTION_CURRENT_NAME));
    }
}
