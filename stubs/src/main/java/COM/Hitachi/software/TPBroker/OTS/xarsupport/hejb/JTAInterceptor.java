// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// told by the transaction service's request interceptor whether a request goes out with the
// transaction context.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

public interface JTAInterceptor {
    void send_request(boolean useOTS);
}
