// Stand-in for the transaction service product (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the service one ORB runs (XARInit registers it). It keeps the live transactions and rolls back
// those whose timeout passes, writes the commit decisions to its log (TransactionLog, in the
// server's public directory <ejbserver.http.root>/ejb/<ejbserver.serverName>/ots), lists the live
// transactions (list_trn) and, as the recovery manager, finishes the in-doubt branches of the
// resources whose RecoveryXAResFactory the server hands it: a branch of this server whose commit
// the log holds is committed, any other is rolled back.
// It hands on to no served JTA engine: those (e.g. Geronimo's transaction manager) start an XA
// branch themselves when a resource is enlisted, with an id of their own, whereas the server starts
// and ends its branches itself with the ids the coordinator's registerXAResource hands out.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command.CommandFailedException;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.command.ListTrnCommand;
import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.res.JTAInterceptorManager;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.omg.CORBA.LocalObject;

public class TransactionService extends LocalObject
    implements RecoveryXAResManager, JTAInterceptorManager, ListTrnCommand {
    private final Map<String, XARTransaction> live = new ConcurrentHashMap<String, XARTransaction>();
    private final Timer timer = new Timer("transaction timeouts", true);
    private String serverId;
    private TransactionLog log;
    private PrintWriter logWriter;
    private Logger logger;

    /** The server's name, which the branch ids of its transactions carry. */
    public synchronized String getServerId() {
        if (serverId == null || serverId.length() == 0) serverId = System.getProperty("ejbserver.serverName", "");
        return serverId;
    }

    public synchronized void setServerId(String serverId) {
        this.serverId = serverId;
    }

    synchronized TransactionLog getLog() {
        if (log == null) log = new TransactionLog(logDirectory(new File(System.getProperty("ejbserver.http.root", "."),
            "ejb" + File.separator + getServerId())));
        return log;
    }

    /** The folder of the transaction log in a server's public directory. */
    public static File logDirectory(File publicDir) {
        return new File(publicDir, "ots");
    }

    XARTransaction begin(int timeoutSeconds) {
        final XARTransaction tx = new XARTransaction(this, timeoutSeconds);
        live.put(tx.getName(), tx);
        if (timeoutSeconds > 0) {
            timer.schedule(new TimerTask() {
                public void run() {
                    if (live.containsKey(tx.getName())) {
                        tx.forceTimeout();
                        log("transaction " + tx.getName() + " timed out");
                    }
                }
            }, timeoutSeconds * 1000L);
        }
        return tx;
    }

    void ended(XARTransaction tx) {
        live.remove(tx.getName());
    }

    void log(String message) {
        if (logger != null) {
            logger.log(2L, message);
        } else if (logWriter != null) {
            logWriter.println(message);
            logWriter.flush();
        }
    }

    // ---------------------------------------------------------------- list_trn

    /** One line per live transaction; the command takes no options. */
    public String execute(String[] args) throws CommandFailedException {
        if (args != null && args.length > 0) {
            throw new CommandFailedException("OTS-LISTTRN-E", "list_trn: unknown option " + args[0] + "; usage: list_trn");
        }
        StringBuilder sb = new StringBuilder();
        for (XARTransaction tx : live.values()) sb.append(tx.describe()).append('\n');
        return sb.toString();
    }

    // ---------------------------------------------------------------- JTAInterceptorManager

    /** The transaction context is not sent with requests, so the interceptor is never told of one. */
    public void setJTAInterceptor(JTAInterceptor interceptor) {
    }

    // ---------------------------------------------------------------- RecoveryXAResManager

    public synchronized void setLogWriter(PrintWriter writer) {
        logWriter = writer;
    }

    public synchronized void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void initialize(int port, RecoveryXAResFactory[] factories) throws UnavailableException {
        for (RecoveryXAResFactory f : factories) recover(f);
    }

    /** Recovers the resource's branches; 1: done, 4: its XAResource could not be had. */
    public int deploy(RecoveryXAResFactory factory) {
        try {
            recover(factory);
            return 1;
        } catch (UnavailableException e) {
            log("recovery: " + e.getMessage());
            return 4;
        }
    }

    public int undeploy(RecoveryXAResFactory factory) {
        return 1;
    }

    /**
     * Finishes the branches of this server that the resource holds prepared: commits those the log
     * holds as committing, rolls back the others (a transaction without a logged decision rolled back).
     */
    public void recover(RecoveryXAResFactory factory) throws UnavailableException {
        XAResource res = factory.getXAResource();
        try {
            Map<String, Set<String>> committing = getLog().committing();
            byte[] server = getServerId().getBytes(StandardCharsets.UTF_8);
            server = Arrays.copyOf(server, Math.min(server.length, Xid.MAXGTRIDSIZE - 16));
            // one scan, opened and closed in two calls (a resource may refuse the flags together)
            Xid[] xids = res.recover(XAResource.TMSTARTRSCAN);
            res.recover(XAResource.TMENDRSCAN);
            for (int i = 0; xids != null && i < xids.length; i++) {
                Xid xid = xids[i];
                byte[] gtrid = xid.getGlobalTransactionId();
                if (xid.getFormatId() != XARTransaction.FORMAT_ID || gtrid.length < 16
                    || !Arrays.equals(Arrays.copyOfRange(gtrid, 16, gtrid.length), server)) {
                    continue;
                }
                String name = XARTransaction.hex(gtrid);
                if (live.containsKey(name)) continue;
                if (committing.containsKey(name)) {
                    res.commit(xid, false);
                    getLog().committed(name, XARTransaction.hex(xid.getBranchQualifier()));
                    log("recovery: committed " + name);
                } else {
                    res.rollback(xid);
                    log("recovery: rolled back " + name);
                }
            }
        } catch (XAException e) {
            factory.errorOccurred();
            throw new UnavailableException("recovery of the resource failed: " + e + " (" + e.errorCode + ")");
        } finally {
            factory.close();
        }
    }
}
