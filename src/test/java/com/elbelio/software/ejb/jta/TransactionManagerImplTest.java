/*
 * Drives the transaction manager with proxy XA resources that append every call they receive to
 * one shared list, so each test can check which calls each resource got and in what order. The
 * first test enlists a resource voting XA_OK and one voting XA_RDONLY, delists both and commits,
 * then checks the recorded sequence and the status handed to a registered synchronization. The
 * second enlists one resource and rolls back without delisting it. Both tests take the manager
 * from its static accessor and begin on the calling thread, and each ends its own transaction
 * before returning.
 */
package com.elbelio.software.ejb.jta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAResource;

import org.junit.Test;

/**
 * The server's JTA transaction manager runs a transaction on the calling thread: the resources
 * enlisted in it are prepared, and those that did not vote read-only are committed in two phases.
 */
public class TransactionManagerImplTest {

    /** A resource manager's XA resource that records the calls it gets and votes as told. */
    private static XAResource resource(final String name, final int vote, final List<String> calls) {
        // equals and hashCode go by the proxy's identity, so two resources never compare equal;
        // these and toString answer directly and are not recorded in the call list.
        return (XAResource) Proxy.newProxyInstance(XAResource.class.getClassLoader(),
                new Class[] {XAResource.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        if (m.getName().equals("equals")) {
                            return Boolean.valueOf(proxy == args[0]);
                        }
                        if (m.getName().equals("hashCode")) {
                            return Integer.valueOf(System.identityHashCode(proxy));
                        }
                        if (m.getName().equals("toString")) {
                            return name;
                        }
                        // Each XA call is recorded as name.method; commit also shows its second
                        // argument, the one-phase flag, so "db.commit(false)" marks a second-phase
                        // commit after a prepare.
                        calls.add(name + "." + m.getName()
                                + (m.getName().equals("commit") ? "(" + args[1] + ")" : ""));
                        if (m.getName().equals("prepare")) {
                            return Integer.valueOf(vote);
                        }
                        // Any other call returns false for a boolean method such as isSameRM, 0
                        // for an int method such as getTransactionTimeout, and null otherwise,
                        // which also covers void methods like start and end.
                        return m.getReturnType() == boolean.class ? Boolean.FALSE
                                : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
                    }
                });
    }

    @Test
    public void commitsTheEnlistedResourcesInTwoPhases() throws Exception {
        List<String> calls = new ArrayList<String>();
        XAResource db = resource("db", XAResource.XA_OK, calls);
        XAResource cache = resource("cache", XAResource.XA_RDONLY, calls);
        TransactionManager tm = TransactionManagerImpl.getTransactionManager();

        tm.begin();
        Transaction tx = tm.getTransaction();
        tx.enlistResource(db);
        tx.enlistResource(cache);
        // Gathers each status passed to afterCompletion; a single STATUS_COMMITTED entry shows the
        // synchronization ran once, after the commit.
        final List<Integer> outcome = new ArrayList<Integer>();
        tx.registerSynchronization(new javax.transaction.Synchronization() {
            public void beforeCompletion() {
            }

            public void afterCompletion(int status) {
                outcome.add(Integer.valueOf(status));
            }
        });
        // Delisting with TMSUCCESS is what produces the "end" entries, in delist order, after the
        // "start" entries recorded at enlistment.
        tx.delistResource(db, XAResource.TMSUCCESS);
        tx.delistResource(cache, XAResource.TMSUCCESS);
        tm.commit();

        assertEquals(Arrays.asList(Integer.valueOf(javax.transaction.Status.STATUS_COMMITTED)), outcome);
        assertEquals(Arrays.asList("db.start", "cache.start", "db.end", "cache.end"), calls.subList(0, 4));
        // What follows the first four entries is the completion; the order of the two prepares is
        // not asserted, only that both happened.
        List<String> completion = calls.subList(4, calls.size());
        assertTrue(completion.toString(), completion.containsAll(Arrays.asList("db.prepare", "cache.prepare")));
        // the read-only resource is left out of the second phase
        assertEquals("db.commit(false)", completion.get(completion.size() - 1));
        // Three entries: two prepares and one commit, because cache voted XA_RDONLY and gets no
        // second phase.
        assertEquals(completion.toString(), 3, completion.size());
    }

    @Test
    public void rollbackReachesAPlainXAResource() throws Exception {
        List<String> calls = new ArrayList<String>();
        XAResource db = resource("db", XAResource.XA_OK, calls);
        TransactionManager tm = TransactionManagerImpl.getTransactionManager();

        tm.begin();
        tm.getTransaction().enlistResource(db);
        // Rolling back while db is still enlisted leaves exactly start then rollback: no end, and
        // no prepare.
        tm.rollback();

        assertEquals(Arrays.asList("db.start", "db.rollback"), calls);
    }
}
