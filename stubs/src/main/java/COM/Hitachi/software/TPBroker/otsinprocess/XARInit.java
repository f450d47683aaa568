// Stand-in for the transaction service product's in-process mode (COM.Hitachi.software.TPBroker.otsinprocess):
// the ORB initializer of the transaction service run inside the server's process (the server's
// default, ejbserver.distributedtx.ots.InProcessMode.enabled). It installs the same transaction
// service as the XA-recovery one and registers its list_trn command as
// "TPBrokerInprocessOTS_ListTrnCommand".
package COM.Hitachi.software.TPBroker.otsinprocess;

import org.omg.PortableInterceptor.ORBInitInfo;

public class XARInit extends COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.XARInit {
    public void pre_init(ORBInitInfo info) {
        super.pre_init(info);
        register(info, "TPBrokerInprocessOTS_ListTrnCommand", service);
    }
}
