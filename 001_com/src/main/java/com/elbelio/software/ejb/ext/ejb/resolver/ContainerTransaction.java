package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.MethodDescriptor;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 *
 * <p>Encapsulates the DD element ContainerTransaction.
 *
 */
public class ContainerTransaction extends Reference {

  /* tag name */
  private static final String TAGNAME               = "container-transaction";
  /* referred ejbdescriptor */
  private EjbDescriptor descriptor;
  /* referred methodDescriptor */
  private MethodDescriptor methodDescriptor;
  /* referred containerTransaction */
  private com.elbelio.software.ejb.deployment.ContainerTransaction containerTransaction;
  
  /**
   * Constructor
   *
   */
  public ContainerTransaction() {
      super();
  }
  
  /**
   * Constructor
   *
   */
  protected ContainerTransaction(EjbDescriptor descriptor, 
                                 MethodDescriptor methodDescriptor,
                                 com.elbelio.software.ejb.deployment.ContainerTransaction containerTransaction) {
    super();
    this.descriptor = descriptor;
    this.methodDescriptor = methodDescriptor;
    this.containerTransaction = containerTransaction;
  }
  
  /**
   * getter: ejbDescriptor
   *
   * @return ejbDescriptor
   */
  public EjbDescriptor getEjbDescriptor() {
      return this.descriptor;
  }
  
  /**
   * getter: display name of the ejb bundle
   *
   * @return name of the ejb bundle descriptor
   */
  public String getDisplayName() {
      return descriptor.getEjbBundleDescriptor().getName();
  }
  
  /**
   * getter: methodDescriptor
   *
   * @return methodDescriptor
   */
  public MethodDescriptor getMethodDescriptor() {
      return this.methodDescriptor;
  }
  
  /**
   * getter: containerTransaction
   *
   * @return containerTransaction
   */
  public com.elbelio.software.ejb.deployment.ContainerTransaction getContainerTransaction() {
      return this.containerTransaction;
  }
  
  /**
   * Gets the container transacions of an application.
   * 
   *
   * @param application 
   * @returns the Vector of container transactions held by the application.
   */
  public static Vector getContainerTransactions(Application application) {
    Vector holder = new Vector();
    Iterator ebdIter = application.getEjbBundleDescriptors().iterator();
    while (ebdIter.hasNext()) {
      EjbBundleDescriptor ebd = (EjbBundleDescriptor)ebdIter.next();
      Iterator ejbIter = ebd.getEjbs().iterator();
      while (ejbIter.hasNext()) {
        EjbDescriptor descriptor = (EjbDescriptor)ejbIter.next();
        // One entry is built per method descriptor that has a transaction attribute; beans with
        // none contribute nothing.
        Hashtable methodTransactions = descriptor.getMethodContainerTransactions();
        Iterator methodIter = methodTransactions.keySet().iterator();
        while (methodIter.hasNext()) {
          MethodDescriptor methodDescriptor = (MethodDescriptor)methodIter.next();
          com.elbelio.software.ejb.deployment.ContainerTransaction containerTransaction = (com.elbelio.software.ejb.deployment.ContainerTransaction)methodTransactions.get(methodDescriptor);
          holder.add(new ContainerTransaction(descriptor, methodDescriptor, containerTransaction));
        } 
      }
    }
    
    return holder;
  }
  
  /**
   * Validates each container transaction against the interfaces its
   * bean supports; its status is set to resolved if the method's
   * interface is supported, otherwise to error.
   *
   * @return the number of container transactions in error
   */
  public static int validateContainerTransactions(Vector ctVector) {
    int count = 0;
    for (int i = 0, l = ctVector.size(); i < l; i++) {
        ContainerTransaction contransaction = (ContainerTransaction)ctVector.elementAt(i);
        EjbDescriptor eed = contransaction.getEjbDescriptor();
        
        MethodDescriptor methoddescriptor = contransaction.getMethodDescriptor();
        
        boolean hasLocalInterfaces = eed.isLocalInterfacesSupported();
        boolean hasRemoteInterfaces = eed.isRemoteInterfacesSupported();
        
        String ejbclass = methoddescriptor.getEjbClassSymbol();
        if (ejbclass != null && ejbclass.trim().length() != 0) {
            // Home and Remote need remote interfaces; LocalHome and Local need local interfaces. A
            // mismatch sets error status 128 and is counted.
            if ("Home".equals(ejbclass) || "Remote".equals(ejbclass)) {
                if (hasRemoteInterfaces) {
                    contransaction.setStatus(64);
                } else {
                    contransaction.setStatus(128);
                    count++;
                }
            } else if ("LocalHome".equals(ejbclass) || "Local".equals(ejbclass)) {
                if (hasLocalInterfaces) {
                    contransaction.setStatus(64);
                } else {
                    contransaction.setStatus(128);
                    count++;
                }
            } 
        } else {
            // no ejb-class-symbol
            contransaction.setStatus(64);
        }
    }
    
    return count;
  }
  
  /**
   * getter: "container-transaction"
   *
   * @return  tagname
   */
  public String getTagName() {
    return TAGNAME;
  }
}
