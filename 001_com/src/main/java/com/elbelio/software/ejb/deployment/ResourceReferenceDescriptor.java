package com.elbelio.software.ejb.deployment;

public interface ResourceReferenceDescriptor extends EnvironmentProperty, com.elbelio.software.ejb.deployment.web.ResourceReference, NamedDescriptor {
}
