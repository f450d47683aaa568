// Stand-in for the ORB product's form of the OMG CORBA API: the skeleton of CORBA::Current,
// whose static dispatcher the project's CosTransactions Current skeleton hands the operations it
// does not know. CORBA::Current has no operations, so every such operation is refused.
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public abstract class CurrentPOA {
    private CurrentPOA() {
    }

    public static OutputStream _invoke(CurrentOperations self, int code, InputStream in,
                                       ResponseHandler handler) {
        throw new BAD_OPERATION("CORBA::Current has no operation " + code, 0,
            CompletionStatus.COMPLETED_NO);
    }
}
