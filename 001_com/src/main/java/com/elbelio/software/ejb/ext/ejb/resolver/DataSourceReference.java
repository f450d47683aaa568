package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.ResourceReferenceDescriptor;

/**
 *
 * <p>Contains a specialized resource reference that is a
 * a datasource.
 *
 */
public class DataSourceReference extends ResourceReference {

  /**
   * Constructor
   *
   */
  public DataSourceReference() {
  }

    
  /**
   * Constructor
   *
   * @param parent
   * @param source
   */
  protected DataSourceReference(Descriptor parent, 
                                ResourceReferenceDescriptor source) {
    super(parent, source);
  }
  
  
  /**
   * Sets the link value of this reference.
   *
   * @param ref a reference to set.
   */
  public void setLink(Referenceable ref) {
    this.link = ref;
    String value = ref.getXAResourceName();
    // The XA resource name is preferred as the JNDI name; a null or blank one falls back to the
    // plain resource name. ref must not be null.
    if (value == null ||
      value.trim().length() == 0) {
      source.setJndiName(ref.getResourceName());
    } else {
      source.setJndiName(ref.getXAResourceName());
    }

    this.setDirty(true); // mark dirty
  }
}
