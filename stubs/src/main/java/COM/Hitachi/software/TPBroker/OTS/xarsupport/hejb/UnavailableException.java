// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the resource of a RecoveryXAResFactory cannot be reached.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

public class UnavailableException extends Exception {
    public UnavailableException(String message) {
        super(message);
    }
}
