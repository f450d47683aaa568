/*
 * Generates the remote proxy interface from its template. The declaration lists every remote
 * business interface name, and the body holds one wrapper per remote business method.
 * __businessInterface expands its fragment once per name, setting the name and separator
 * placeholders before each expansion and clearing them after it. __businessMethod adds
 * RemoteException to a method's throws clause unless that exception or a supertype of it is
 * already declared.
 */
package com.elbelio.software.ejb.ejb.generator.bi.remote;

import com.elbelio.software.ejb.ejb.generator.AbstractMethodWrapperSGTask;
import com.elbelio.software.ejb.ejb.util.EjbDescriptorBridge;

import java.io.IOException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class RemoteBIProxyInterfaceSGTask
        extends AbstractMethodWrapperSGTask {

    private static final String TEMPLATE_FILE_PATH =
            "templates/RemoteBIProxyInterface.jt";

    protected List<String> businessInterfaceNames;
    protected List<Method> sortedMethods;

    public String __enterpriseBean;

    public String __businessInterfaceName;
    public String __businessInterfaceSeparator;

    public RemoteBIProxyInterfaceSGTask(String destinationDirectory,
                                        ClassLoader loader,
                                        EjbDescriptorBridge ejbDescriptorBridge)
            throws IOException, ClassNotFoundException, NoSuchMethodException {

        super(TEMPLATE_FILE_PATH,
              destinationDirectory,
              ejbDescriptorBridge.getRemoteBIProxyInterfaceClassName(),
              loader);

        this.__enterpriseBean = ejbDescriptorBridge.getEjbClassName();
        // Copied into a new ArrayList, so this task works on its own list of names.
        this.businessInterfaceNames =
                new ArrayList<String>(ejbDescriptorBridge.getRemoteBIClassNames());
        this.sortedMethods = ejbDescriptorBridge.getRemoteBIMethods();
    }

    public final void __businessInterface(String templateFragment) {
        int biCnt = this.businessInterfaceNames.size();
        for (int i = 0; i < biCnt; i++) {
            this.__businessInterfaceName =
                    this.businessInterfaceNames.get(i);
            // Only the last name gets an empty separator. For [A, B, C] the expansions produce "A,
            // ", "B, " and "C", giving "A, B, C"; an empty list expands nothing.
            if (i == (biCnt - 1)) {
                this.__businessInterfaceSeparator = "";
            } else {
                this.__businessInterfaceSeparator = ", ";
            }

            this.templateParser.parse(templateFragment);

            // Cleared after each expansion, so the placeholders hold values only while their own
            // fragment is parsed.
            this.__businessInterfaceSeparator = null;
            this.__businessInterfaceName = null;
        }
    }

    public final void __businessMethod(String templateFragment) {
        for (Method businessMethod : this.sortedMethods) {
            Class<?> additionalException = getAdditionalException(businessMethod);
            generateMethodWrapper(businessMethod,
                                  this.sortedMethods.indexOf(businessMethod),
                                  templateFragment,
                                  additionalException);
        }
    }

    /**
     * Returns null when a declared exception is RemoteException or a supertype such as IOException
     * or Exception, and RemoteException.class otherwise.
     */
    private Class<?> getAdditionalException(Method method) {
        for (Class<?> exception : method.getExceptionTypes()) {
            if (exception.isAssignableFrom(RemoteException.class)) {
                // java.rmi.RemoteException or one of its ancestors is
                // already declared, so nothing has to be added.
                return null;
            }
        }
        return RemoteException.class;
    }
}
