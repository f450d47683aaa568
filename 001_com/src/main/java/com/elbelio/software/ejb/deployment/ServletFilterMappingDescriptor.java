package com.elbelio.software.ejb.deployment;

import com.elbelio.software.ejb.deployment.web.ServletFilterMapping;

/**
 * A filter-mapping that is also a Descriptor.
 */
public interface ServletFilterMappingDescriptor extends Descriptor, ServletFilterMapping {
}
