// Stand-in for the ORB product's API (com.mivotro.vbroker): calls on an object of a POA of the
// same ORB, made without marshalling. The product's ORB hands the stub the servant as it was
// activated; the server's stubs expect it to implement their operations interface, and the ties
// they are activated with do. The served ORB hands on a tie's target instead, which does not:
// here the tie is handed on when only it has the type the stub asks for.
package com.mivotro.vbroker.orb;

import com.sun.corba.ee.impl.protocol.POALocalCRDImpl;
import com.sun.corba.ee.spi.ior.IOR;
import com.sun.corba.ee.spi.misc.ORBConstants;
import com.sun.corba.ee.spi.oa.OAInvocationInfo;
import com.sun.corba.ee.spi.protocol.LocalClientRequestDispatcher;
import com.sun.corba.ee.spi.protocol.LocalClientRequestDispatcherFactory;

import org.omg.CORBA.portable.ServantObject;

final class LocalDispatcher extends POALocalCRDImpl {
    LocalDispatcher(com.sun.corba.ee.spi.orb.ORB orb, int scid, IOR ior) {
        super(orb, scid, ior);
    }

    protected boolean checkForCompatibleServant(ServantObject so, Class expectedType) {
        if (so instanceof OAInvocationInfo && !expectedType.isInstance(so.servant)) {
            Object tie = ((OAInvocationInfo) so).getServantContainer();
            if (expectedType.isInstance(tie)) so.servant = tie;
        }
        return super.checkForCompatibleServant(so, expectedType);
    }

    /** Used for the objects of the POAs without servant caching, transient and persistent. */
    static void register(final com.sun.corba.ee.spi.orb.ORB orb) {
        LocalClientRequestDispatcherFactory factory = new LocalClientRequestDispatcherFactory() {
            public LocalClientRequestDispatcher create(int id, IOR ior) {
                return new LocalDispatcher(orb, id, ior);
            }
        };
        orb.getRequestDispatcherRegistry().registerLocalClientRequestDispatcherFactory(factory,
            ORBConstants.TRANSIENT_SCID);
        orb.getRequestDispatcherRegistry().registerLocalClientRequestDispatcherFactory(factory,
            ORBConstants.PERSISTENT_SCID);
    }
}
