/*
 * Holds a filter's settings and its init parameters, and builds the error text for a duplicated
 * parameter. Parameters go through an OrderedEntries helper that keeps accepted entries and
 * duplicates in separate vectors. The message builder also needs the owning web bundle, which only
 * the package can set through setWebBundleDescriptor, so that call must come before any duplicate
 * message is made. The method-observation timeout is kept as an unparsed string.
 */
package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.web.InitializationParameter;
import com.sun.enterprise.deployment.web.ServletFilter;

import java.util.Set;
import java.util.Vector;

/**
 * A filter of a web application: its name, class, display names by language and init
 * parameters. An init parameter given twice is kept aside as a duplicate. Two filters are equal
 * when they have the same name.
 */
public class ServletFilterDescriptor extends Descriptor
        implements ServletFilter, com.elbelio.software.ejb.deployment.ServletFilterDescriptor {

    /**
     * Message keys passed to MessageCreator; the duplicate key is given four arguments, filled in
     * by createMessageDuplicateInitializationParameter.
     */
    private static final String DUPLICATE_MESSAGE_KEY = "duplicate-message";
    private static final String ILLEGAL_ARGUMENT_MESSAGE_KEY = "createMessage.arg";

    private String className;
    private final DisplayNames displayNames = new DisplayNames();
    private final OrderedEntries initializationParameters = new OrderedEntries();
    private String methodObservationTimeout;
    private WebBundleDescriptor webBundleDescriptor;

    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * The English display name, "" when there is none.
     */
    public String getDisplayName() {
        return displayNames.get();
    }

    public void setDisplayName(String displayName) {
        displayNames.set(displayName);
    }

    public Set getDisplayNameSet() {
        return displayNames.getSet();
    }

    public void addDisplayName(LangKeeper langKeeper) {
        displayNames.add(langKeeper);
    }

    public void removeDisplayName(LangKeeper langKeeper) {
        displayNames.remove(langKeeper);
    }

    public Vector getInitializationParameters() {
        // Returns a copy of the accepted entries, so callers cannot alter them; duplicates are
        // read separately and are not copied.
        return new Vector(initializationParameters.entries);
    }

    public void addInitializationParameter(InitializationParameter initParam) {
        initializationParameters.add(initParam);
    }

    public void removeInitializationParameter(InitializationParameter initParam) {
        initializationParameters.remove(initParam);
    }

    public Vector getDuplicateInitializationParameters() {
        return initializationParameters.duplicates;
    }

    public String createMessageDuplicateInitializationParameter(InitializationParameter initParam) {
        // Both checks throw IllegalArgumentException before any lookup: for a null parameter, or
        // when no owning bundle is set because setWebBundleDescriptor has not been called.
        if (initParam == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage(ILLEGAL_ARGUMENT_MESSAGE_KEY));
        }
        if (webBundleDescriptor == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("createMessage.bundle"));
        }
        // The arguments are, in order, the bundle archive's URI, the element name param-name, the
        // repeated parameter's name and the element kind filter.
        return MessageCreator.getMessage(DUPLICATE_MESSAGE_KEY, new String[] {
            webBundleDescriptor.getArchivist().getArchiveUri(), "param-name", initParam.getName(), "filter" });
    }

    public String getMethodObservationTimeout() {
        return methodObservationTimeout;
    }

    public void setMethodObservationTimeout(String methodObservationTimeout) {
        this.methodObservationTimeout = methodObservationTimeout;
    }

    void setWebBundleDescriptor(WebBundleDescriptor webBundleDescriptor) {
        this.webBundleDescriptor = webBundleDescriptor;
    }

    /**
     * Filters compare by the inherited descriptor name, not the class name; String.valueOf makes
     * two unnamed filters equal.
     */
    public boolean equals(Object other) {
        return other instanceof ServletFilterDescriptor
                && String.valueOf(getName()).equals(String.valueOf(((ServletFilterDescriptor) other).getName()));
    }

    public int hashCode() {
        return String.valueOf(getName()).hashCode();
    }

    public String toString() {
        return "ServletFilter[" + getName() + ", " + getClassName() + "]";
    }
}
