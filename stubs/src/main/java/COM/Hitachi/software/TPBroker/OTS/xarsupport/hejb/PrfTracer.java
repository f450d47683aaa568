// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the performance tracer the transaction service writes to.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

public interface PrfTracer {
    boolean isPrfEnabled();
}
