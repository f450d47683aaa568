// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the logger the transaction service writes its messages to.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

public interface Logger {
    boolean log(long severity, String key, String message, Object[] args);

    boolean log(long severity, String message);

    boolean log(long severity, Exception ex);
}
