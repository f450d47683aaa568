package com.sun.enterprise.deployment;

import com.elbelio.software.ejb.deployment.LangKeeper;
import com.elbelio.software.ejb.deployment.web.InitializationParameter;
import com.sun.enterprise.deployment.web.ServletFilter;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * A filter of a web application: its name, class, display names by language and init
 * parameters. An init parameter given twice is kept aside as a duplicate. Two filters are equal
 * when they have the same name.
 */
public class ServletFilterDescriptor extends Descriptor
        implements ServletFilter, com.elbelio.software.ejb.deployment.ServletFilterDescriptor {

    private static final String DUPLICATE_MESSAGE_KEY = "duplicate-message";
    private static final String ILLEGAL_ARGUMENT_MESSAGE_KEY = "createMessage.arg";

    private static final String XML_LANG = "en";

    private String className;
    private String displayName;
    private final Set displayNames = new OrderedSet();
    private final Vector initializationParameters = new OrderedSet();
    private final Vector duplicateInitializationParameters = new Vector();
    private String methodObservationTimeout;
    private WebBundleDescriptor webBundleDescriptor;

    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * The display name in English (the language of a display name given without one), "" when
     * there is none.
     */
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    /**
     * Sets the English display name, as Descriptor.setName does for the name.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        for (Iterator i = displayNames.iterator(); i.hasNext();) {
            LangKeeper lk = (LangKeeper) i.next();
            if (XML_LANG.equalsIgnoreCase(lk.getXmlLang())) {
                ((com.sun.enterprise.deployment.LangKeeper) lk).setTagText(displayName);
                return;
            }
        }
        displayNames.add(new com.sun.enterprise.deployment.LangKeeper(null, displayName));
    }

    public Set getDisplayNameSet() {
        return displayNames;
    }

    public void addDisplayName(LangKeeper langKeeper) {
        if (langKeeper != null && displayNames.add(langKeeper) && XML_LANG.equalsIgnoreCase(langKeeper.getXmlLang())) {
            displayName = langKeeper.getTagText();
        }
    }

    public void removeDisplayName(LangKeeper langKeeper) {
        if (displayNames.remove(langKeeper) && XML_LANG.equalsIgnoreCase(langKeeper.getXmlLang())) {
            displayName = null;
        }
    }

    public Vector getInitializationParameters() {
        return new Vector(initializationParameters);
    }

    public void addInitializationParameter(InitializationParameter initParam) {
        if (initParam != null && !initializationParameters.add(initParam)) {
            duplicateInitializationParameters.add(initParam);
        }
    }

    public void removeInitializationParameter(InitializationParameter initParam) {
        initializationParameters.remove(initParam);
    }

    public Vector getDuplicateInitializationParameters() {
        return duplicateInitializationParameters;
    }

    public String createMessageDuplicateInitializationParameter(InitializationParameter initParam) {
        if (initParam == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage(ILLEGAL_ARGUMENT_MESSAGE_KEY));
        }
        if (webBundleDescriptor == null) {
            throw new IllegalArgumentException(MessageCreator.getMessage("createMessage.bundle"));
        }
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
