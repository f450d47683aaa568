/*
 * Declares the settings of a message destination reference: its name, destination type, usage and
 * link, the descriptor that owns it, and a raw Vector of injection targets that callers add to and
 * remove from one at a time.
 */
package com.elbelio.software.ejb.deployment;

import java.util.Vector;

/**
 * A message-destination-ref.
 */
public interface MessageDestinationRef extends Descriptor {

    public Descriptor getOwnerDescriptor();

    public void setOwnerDescriptor(Descriptor des);

    public String getMsgDestRefName();

    public void setMsgDestRefName(String name);

    public String getDestType();

    public void setDestType(String type);

    public String getDestUsage();

    public void setDestUsage(String usage);

    public String getDestLink();

    public void setDestLink(String link);

    public Vector getInjectionTargets();

    public void addInjectionTarget(InjectionTarget injectableTarget);

    public void removeInjectionTarget(InjectionTarget injectableTarget);
}
