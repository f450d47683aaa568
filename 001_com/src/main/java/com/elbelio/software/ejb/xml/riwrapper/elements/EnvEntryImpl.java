/*
 * Adapts an environment entry descriptor to the EnvEntry interface. Each constructor either gets a
 * new descriptor from the factory, with none, three or four initial values, or wraps one supplied
 * by the caller. Every accessor then reads or writes that delegate directly, so changes show in
 * the wrapped descriptor at once.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.EnvironmentEntry;
import com.elbelio.software.ejb.xml.EnvEntry;

public class EnvEntryImpl implements EnvEntry {

    private EnvironmentEntry mDelegate;

    public EnvEntryImpl() {
        mDelegate = DescriptorFactory.createEnvironmentProperty();
    }

    public EnvEntryImpl(String EnvEntryName, String EnvEntryType,
        String EnvEntryValue) {

        // Arguments are passed in name, type, value order, matching this constructor's own order.
        mDelegate = DescriptorFactory.createEnvironmentProperty(
            EnvEntryName, EnvEntryType, EnvEntryValue);
    }

    public EnvEntryImpl(String EnvEntryName, String EnvEntryType,
        String EnvEntryValue, String description) {

        mDelegate = DescriptorFactory.createEnvironmentProperty(
            EnvEntryName, EnvEntryType, EnvEntryValue, description);
    }

    /**
     * The given descriptor is shared, not copied, so edits through this wrapper change it.
     */
    public EnvEntryImpl(EnvironmentEntry delegate) {
        mDelegate = delegate;
    }

    public EnvironmentEntry getDelegate() {
        return mDelegate;
    }

    public String getDescription() {
        return mDelegate.getDescription();
    }

    public void setDescription(String description) {
        mDelegate.setDescription(description);
    }

    public String getEnvEntryName() {
        return mDelegate.getName();
    }

    public void setEnvEntryName(String envEntryName) {
        mDelegate.setName(envEntryName);
    }

    public String getEnvEntryType() {
        return mDelegate.getType();
    }

    public void setEnvEntryType(String envEntryType) {
        mDelegate.setType(envEntryType);
    }

    public String getEnvEntryValue() {
        return mDelegate.getValue();
    }

    public void setEnvEntryValue(String envEntryValue) {
        mDelegate.setValue(envEntryValue);
    }
}
