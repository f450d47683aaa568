/*
 * Keeps idle ICAP clients per remote address so that a later request to the same address can reuse
 * one. Returned clients are appended together with the time they went idle, and getConnection
 * hands back the most recently returned one. Any client idle for ten seconds or more is
 * disconnected and dropped, both on lookup and by a daemon timer that the first putConnection
 * starts. All access to the map happens under the pool's lock, which the timer thread shares.
 */
package com.prirelia.was.impl.net.protocol.icap;

import com.prirelia.was.impl.logging.Log;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * IcapURLConnectionで使用するConnectionを管理するクラスです。
 * <br>
 */
class ConnectionPool {

    private static final String CLASSNAME =
        ConnectionPool.class.getName();

    /**
     * Idle lifetime in milliseconds, also used as the sweep period.
     */
    private static final int EXPIRATION = 10 * 1000;

    /**
     * Maps each address to a list of Entry kept oldest first, because entries are only ever
     * appended.
     */
    private Map idleConnections = new HashMap();
    private Timer sweeperTimer;

    /**
     * Pairs a pooled client with the time it became idle.
     */
    private static final class Entry {
        final IcapClient icapClient;
        final long idleStartTime;
        Entry(IcapClient icapClient, long idleStartTime) {
            this.icapClient = icapClient;
            this.idleStartTime = idleStartTime;
        }
    }

    /**
     * ConnectionPoolオブジェクトを生成します。
     */
    public ConnectionPool() {
    }

    public synchronized IcapClient getConnection(
            InetSocketAddress remoteSocketAddress) {
        Log.entering(CLASSNAME, "getConnection");

        // A null address is rejected outright rather than looked up as a null key.
        if (remoteSocketAddress == null)
            throw new NullPointerException();

        List list = (List)idleConnections.get(remoteSocketAddress);
        IcapClient icapClient = null;
        if (list != null) {
            long now = System.currentTimeMillis();
            // Expired clients are disconnected before one is chosen, so an expired client is never
            // returned; an emptied list is removed from the map, and otherwise the newest entry is
            // taken.
            sweepExpiredConnections0(list, now);
            if (list.isEmpty()) {
                idleConnections.remove(remoteSocketAddress);
            } else {
                // remove last
                Entry e = (Entry)list.remove(list.size() - 1);
                icapClient = e.icapClient;
            }
        }

        Log.exiting(CLASSNAME, "getConnection");
        return icapClient; //null/not null
    }

    public synchronized void putConnection(IcapClient icapClient) {
        Log.entering(CLASSNAME, "putConnection");

        InetSocketAddress key = icapClient.getRemoteSocketAddress();
        // A client without a remote address is not pooled and is left untouched.
        if (key != null) {
            List list = (List)idleConnections.get(key);
            if (list == null) {
                list = new ArrayList();
                idleConnections.put(key, list);
            }
            Entry e = new Entry(icapClient, System.currentTimeMillis());
            list.add(e);
            // The timer is created once, on the first pooled client, as a daemon so it does not
            // keep the JVM running. Its first sweep runs at once and then every ten seconds.
            if (sweeperTimer == null) {
                sweeperTimer = new Timer(true);
                TimerTask tt = new TimerTask() {
                    public void run() {
                        sweepExpiredConnections();
                    }
                };
                sweeperTimer.schedule(tt, 0, EXPIRATION);
            }
        }

        Log.exiting(CLASSNAME, "putConnection");
    }

    private synchronized void sweepExpiredConnections() {
        Log.entering(CLASSNAME, "sweepExpiredConnections");

        // Runs on the timer thread, and the lock keeps it from interleaving with getConnection and
        // putConnection. Lists left empty are removed through the iterator so that iteration over
        // the map stays valid.
        if (!idleConnections.isEmpty()) {
            long now = System.currentTimeMillis();
            Iterator itr = idleConnections.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry me = (Map.Entry)itr.next();
                List list = (List)me.getValue();
                sweepExpiredConnections0(list, now);
                if (list.isEmpty())
                    itr.remove();
            }
        }

        Log.exiting(CLASSNAME, "sweepExpiredConnections");
    }

    /**
     * Relies on oldest-first order, disconnecting entries from the front until one is younger than
     * EXPIRATION. Example: entries idle for 12 s and 3 s drop the first and stop at the second.
     * Callers must hold the pool lock.
     */
    private void sweepExpiredConnections0(List list, long now) {
        // remove first
        while (!list.isEmpty()) {
            Entry e = (Entry)list.get(0);
            if (now - e.idleStartTime < EXPIRATION)
                break; //while

            list.remove(0);

            IcapClient icapClient = e.icapClient;
            icapClient.disconnect();
        }
    }

    public synchronized void closeAllConnections() {
        Log.entering(CLASSNAME, "closeAllConnections");

        // Disconnects every idle client and empties the map.
        if (!idleConnections.isEmpty()) {
            Iterator itr = idleConnections.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry me = (Map.Entry)itr.next();
                List list = (List)me.getValue();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Entry e = (Entry)list.get(i);
                    IcapClient icapClient = e.icapClient;
                    icapClient.disconnect();
                }
                itr.remove();
            }
        }

        Log.exiting(CLASSNAME, "closeAllConnections");
    }

    protected void finalize() throws Throwable {
        Log.entering(CLASSNAME, "finalize");

        // Releases pooled connections when the pool is collected without closeAllConnections
        // having been called.
        try {
            closeAllConnections();
        } finally {
            super.finalize();
        }

        Log.exiting(CLASSNAME, "finalize");
    }
}
