/*
 * Final subclass of ConnectionImpl that adds nothing and inherits every behaviour.
 */
package com.prirelia.xml.registry.uddi;

public final class FederatedConnectionImpl extends ConnectionImpl {}
