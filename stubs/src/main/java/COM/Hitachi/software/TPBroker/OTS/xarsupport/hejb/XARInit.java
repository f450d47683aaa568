// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// the ORB initializer that installs the transaction service in an ORB: a TransactionService,
// registered as the initial references "TPBrokerJavaOTS_HitachiEJB_RecoveryManager" and
// "..._JTAInterceptorManager", and its current as "TPBrokerJavaOTS_HitachiEJB_XARCurrent".
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.InvalidName;
import org.omg.PortableInterceptor.ORBInitializer;

public class XARInit extends LocalObject implements ORBInitializer {
    protected final TransactionService service = new TransactionService();

    public void pre_init(ORBInitInfo info) {
        register(info, "TPBrokerJavaOTS_HitachiEJB_XARCurrent", new XARCurrentImpl(service));
        register(info, "TPBrokerJavaOTS_HitachiEJB_JTAInterceptorManager", service);
        register(info, "TPBrokerJavaOTS_HitachiEJB_RecoveryManager", service);
    }

    public void post_init(ORBInitInfo info) {
    }

    protected static void register(ORBInitInfo info, String name, org.omg.CORBA.Object object) {
        try {
            info.register_initial_reference(name, object);
        } catch (InvalidName e) {
            throw new INITIALIZE("cannot register " + name + ": " + e);
        }
    }
}
