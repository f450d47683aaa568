/*
 * Runs one transaction manager, taken once for a CORBA ORB that is set up in init, against two
 * in-memory Derby databases that each hold a single table. Most tests begin a transaction through
 * insert, which enlists a branch for each database and writes one row to both, then commit, roll
 * back or let it time out, and check the outcome with count. The ORB, the manager and both
 * databases are static and shared by all tests, and rows are never cleared, so each test writes
 * its own value. The recovery test takes the recovery manager from the ORB and hands it b's
 * resource to settle the branches left prepared there.
 */
package com.elbelio.software.ejb.jta2.pjots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResFactory;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.RecoveryXAResManager;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARTransaction;

import com.elbelio.software.ejb.jta.distributedtx.HiXAResourceImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;

import javax.sql.XAConnection;
import javax.transaction.HeuristicMixedException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.apache.derby.jdbc.EmbeddedXADataSource;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.omg.CORBA.ORB;

/**
 * The full JTA mode's transaction manager (pjots.TransactionManagerImpl) on the transaction service
 * its ORB initializer installs: two-phase commit over two databases (after a suspend and resume), a
 * rollback-only transaction, a transaction past its timeout, and the recovery of a branch left in doubt.
 */
public class FullJtaTransactionTest {
    /**
     * As a class rule the folder is created once for the whole class, before init uses its path as
     * the server root.
     */
    @ClassRule
    public static final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Shared by every test; a test that leaves a transaction on the thread would make the next
     * test's begin fail.
     */
    private static ORB orb;
    private static TransactionManagerImpl tm;
    private static EmbeddedXADataSource a;
    private static EmbeddedXADataSource b;

    @BeforeClass
    public static void init() throws Exception {
        // Set before ORB.init and cleared again in end, so they hold for the whole class and do
        // not leak to later test classes in the same JVM.
        System.setProperty("ejbserver.http.root", tmp.getRoot().getPath());
        System.setProperty("ejbserver.serverName", "TxServer");
        Properties p = new Properties();
        p.setProperty("org.omg.CORBA.ORBClass", "com.mivotro.vbroker.orb.ORB");
        p.setProperty("org.omg.CORBA.ORBSingletonClass", "com.mivotro.vbroker.orb.ORBSingleton");
        // By the CORBA portable interceptor convention the initializer class is the suffix of the
        // property key, and the value, empty here, is not used.
        p.setProperty("org.omg.PortableInterceptor.ORBInitializerClass."
                      + "com.elbelio.software.ejb.jta2.pjots.interceptor.InterceptorLoader", "");
        orb = ORB.init(new String[0], p);
        // The one manager that begins, suspends, resumes and ends every transaction in these
        // tests.
        tm = TransactionManagerImpl.instance(orb);
        a = database("txa");
        b = database("txb");
    }

    @AfterClass
    public static void end() {
        orb.shutdown(false);
        System.clearProperty("ejbserver.http.root");
        System.clearProperty("ejbserver.serverName");
    }

    private static EmbeddedXADataSource database(String name) throws Exception {
        EmbeddedXADataSource ds = new EmbeddedXADataSource();
        // The memory: prefix keeps the Derby database in memory only, and create makes it on the
        // first connection.
        ds.setDatabaseName("memory:" + name);
        ds.setCreateDatabase("create");
        try (Connection c = ds.getConnection()) {
            c.createStatement().execute("create table t (v varchar(20))");
        }
        return ds;
    }

    private static int count(EmbeddedXADataSource ds, String v) throws Exception {
        try (Connection c = ds.getConnection();
             ResultSet rs = c.createStatement().executeQuery("select count(*) from t where v = '" + v + "'")) {
            // A count(*) query always yields exactly one row, so the result of next is not
            // checked.
            rs.next();
            return rs.getInt(1);
        }
    }

    /** Begins a transaction that inserts the value into both databases, b's branch through resB. */
    private static Transaction insert(String v, XAConnection xa, XAConnection xb, XAResource resB) throws Exception {
        // The connections are opened before begin; the updates made after the resources are
        // enlisted are done inside the transaction's branches.
        Connection ca = xa.getConnection();
        Connection cb = xb.getConnection();
        tm.begin();
        Transaction tx = tm.getTransaction();
        // Each wrapper gets the raw resource and a factory that hands back the same resource.
        XAResource ra = new HiXAResourceImpl(xa.getXAResource(), factory(xa.getXAResource()));
        XAResource rb = new HiXAResourceImpl(resB, factory(resB));
        assertTrue(tx.enlistResource(ra));
        assertTrue(tx.enlistResource(rb));
        ca.createStatement().executeUpdate("insert into t values ('" + v + "')");
        cb.createStatement().executeUpdate("insert into t values ('" + v + "')");
        tx.delistResource(xa.getXAResource(), XAResource.TMSUCCESS);
        tx.delistResource(resB, XAResource.TMSUCCESS);
        // The transaction is still bound to the calling thread, so callers end it through tm, not
        // through tx.
        return tx;
    }

    /**
     * Hands back the same resource on every call; close and errorOccurred do nothing.
     */
    private static RecoveryXAResFactory factory(final XAResource res) {
        return new RecoveryXAResFactory() {
            public XAResource getXAResource() {
                return res;
            }

            public void close() {
            }

            public void errorOccurred() {
            }
        };
    }

    @Test
    public void commitsBothDatabasesAfterASuspendAndRollsBackARollbackOnlyTransaction() throws Exception {
        XAConnection xa = a.getXAConnection();
        XAConnection xb = b.getXAConnection();
        Transaction one = insert("one", xa, xb, xb.getXAResource());
        // Suspend returns the thread's transaction and leaves the thread with none, yet the
        // manager still lists it as active.
        assertEquals(one, tm.suspend());
        assertEquals(null, tm.getTransaction());
        assertTrue(tm.executeListTrnCommand(new String[0]).contains("active"));
        tm.resume(one);
        tm.commit();
        assertEquals(1, count(a, "one"));
        assertEquals(1, count(b, "one"));
        // Once the transaction is committed the listing is an empty string.
        assertEquals("", tm.executeListTrnCommand(new String[0]));

        // Marked on the transaction itself, so commit must throw RollbackException and neither
        // database may keep the row.
        insert("two", xa, xb, xb.getXAResource()).setRollbackOnly();
        try {
            tm.commit();
            fail("a rollback-only transaction committed");
        } catch (RollbackException expected) {
        }
        assertEquals(0, count(a, "two"));
        assertEquals(0, count(b, "two"));
    }

    @Test
    public void aBeginInsideAnActiveTransactionIsRefusedAndLeavesItActive() throws Exception {
        tm.begin();
        Transaction tx = tm.getTransaction();
        try {
            tm.begin();
            fail("a begin inside an active transaction went through");
        } catch (NotSupportedException expected) {
        }
        assertEquals(Status.STATUS_ACTIVE, tx.getStatus());
        assertEquals(tx, tm.getTransaction());
        // Rolling back ends the transaction, so the thread is free for the other tests that share
        // tm.
        tm.rollback();
    }

    @Test
    public void aTransactionPastItsTimeoutRollsBack() throws Exception {
        XAConnection xb = b.getXAConnection();
        // The one-second timeout applies to the transaction begun in insert; resetting it to 0 in
        // finally keeps it from applying to later begins.
        tm.setTransactionTimeout(1);
        try {
            insert("late", a.getXAConnection(), xb, xb.getXAResource());
        } finally {
            tm.setTransactionTimeout(0);
        }
        // Half a second past the one-second timeout.
        Thread.sleep(1500);
        assertTrue(tm.isTimedOut());
        try {
            tm.commit();
            fail("a timed out transaction committed");
        } catch (RollbackException expected) {
        }
        assertEquals(0, count(a, "late"));
        assertEquals(0, count(b, "late"));
    }

    @Test
    public void recoveryCommitsTheBranchLeftInDoubtAndLeavesAnotherServers() throws Exception {
        XAConnection xa = a.getXAConnection();
        XAConnection xb = b.getXAConnection();
        final XAResource resB = xb.getXAResource();
        // b's resource manager fails at commit after both branches prepared
        XAResource failing = (XAResource) java.lang.reflect.Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] {XAResource.class}, (proxy, m, args) -> {
                if (m.getName().equals("commit")) throw new XAException(XAException.XAER_RMFAIL);
                try {
                    return m.invoke(resB, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // Throws the resource's own exception, such as an XAException, instead of the
                    // reflection wrapper.
                    throw e.getCause();
                }
            });
        insert("three", xa, xb, failing);
        try {
            // a commits and b fails, so the outcome is mixed: a holds the row and b has it only in
            // a prepared branch.
            tm.commit();
            fail("the failed commit went unreported");
        } catch (HeuristicMixedException expected) {
        }
        assertEquals(1, count(a, "three"));
        // a branch of another server's transaction (server Tx), in doubt in the same database
        final byte[] gtrid = ("0123456789abcdefTx").getBytes(StandardCharsets.UTF_8);
        // Uses the transaction service's format id but a global id that no transaction of this
        // manager has.
        Xid other = new Xid() {
            public int getFormatId() {
                return XARTransaction.FORMAT_ID;
            }

            public byte[] getGlobalTransactionId() {
                return gtrid;
            }

            public byte[] getBranchQualifier() {
                return new byte[] {1};
            }
        };
        Connection cb = xb.getConnection();
        // Driven straight on the raw resource without tm, so this branch is prepared in b with no
        // transaction of this server behind it.
        resB.start(other, XAResource.TMNOFLAGS);
        cb.createStatement().executeUpdate("insert into t values ('other')");
        resB.end(other, XAResource.TMSUCCESS);
        resB.prepare(other);
        // Two branches are in doubt in b: the one for three and this one.
        assertEquals(2, resB.recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN).length);

        RecoveryXAResManager recovery = (RecoveryXAResManager)
            orb.resolve_initial_references("TPBrokerJavaOTS_HitachiEJB_RecoveryManager");
        // Deploying the factory makes the recovery manager recover b's in-doubt branches; the
        // branch for three is committed and the other is left.
        recovery.deploy(factory(resB));
        Xid[] left = resB.recover(XAResource.TMSTARTRSCAN | XAResource.TMENDRSCAN);
        assertEquals(1, left.length);
        assertTrue(Arrays.equals(gtrid, left[0].getGlobalTransactionId()));
        // Rolls back the other branch so that b holds no prepared branch after the test.
        resB.rollback(left[0]);
        assertEquals(1, count(b, "three"));
    }
}
