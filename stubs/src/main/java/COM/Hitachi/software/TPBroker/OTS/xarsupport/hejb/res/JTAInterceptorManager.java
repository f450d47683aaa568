// Stand-in for the transaction service product's XA-recovery interface (COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb):
// holds the JTAInterceptor (initial reference "TPBrokerJavaOTS_HitachiEJB_JTAInterceptorManager").
package COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.res;

import COM.Hitachi.software.TPBroker.OTS.xarsupport.hejb.JTAInterceptor;

public interface JTAInterceptorManager {
    void setJTAInterceptor(JTAInterceptor interceptor);
}
