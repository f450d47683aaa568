// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// called by the coordinator before a transaction completes.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

public interface XARBeforeCompletionCallback {
    /** False stops the commit. */
    boolean beforeCompletion(boolean committing, boolean timeout);
}
