// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the ORB initializer that installs the transaction service in an ORB. The transaction
// service itself is no part of this stand-in: it registers none of the initial references
// ("TPBrokerJavaOTS_HitachiEJB_XARCurrent", "..._JTAInterceptorManager", "..._RecoveryManager"),
// so the server finds no OTS and says so when it looks them up.
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitializer;

public class XARInit extends LocalObject implements ORBInitializer {
    public void pre_init(ORBInitInfo info) {
    }

    public void post_init(ORBInitInfo info) {
    }
}
