/*
 * Adapts a resource reference descriptor to the ResourceRef interface, forwarding name, type,
 * description and authorization to the delegate. Two helpers derive answers from the stored
 * values. One reports whether authorization is container managed. The others report whether the
 * type equals the mail or URL constant of ResourceRef.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.web.ResourceReference;
import com.elbelio.software.ejb.xml.ResourceRef;

public class ResourceRefImpl implements ResourceRef {

    private ResourceReference mDelegate;

    public ResourceRefImpl() {
        mDelegate = DescriptorFactory.createResourceReferenceDescriptor();
    }

    public ResourceRefImpl(String description, String resRefName,
        String resType, String resAuth) {

        mDelegate = DescriptorFactory.createResourceReferenceDescriptor();

        // A null description is skipped, so the factory's value stays in place; the other three
        // are set even when null.
        if (description != null) mDelegate.setDescription(description);
        mDelegate.setName(resRefName);
        mDelegate.setType(resType);
        mDelegate.setAuthorization(resAuth);
    }

    public ResourceRefImpl(ResourceReference delegate) {
        mDelegate = delegate;
    }

    public ResourceReference getDelegate() {
        return mDelegate;
    }

    public String getDescription() {
        return mDelegate.getDescription();
    }

    public void setDescription(String description) {
        mDelegate.setDescription(description);
    }

    public String getResRefName() {
        return mDelegate.getName();
    }

    public void setResRefName(String resRefName) {
        mDelegate.setName(resRefName);
    }

    public String getResType() {
        return mDelegate.getType();
    }

    public void setResType(String resType) {
        mDelegate.setType(resType);
    }

    public String getResAuth() {
        return mDelegate.getAuthorization();
    }

    public void setResAuth(String resAuth) {
        mDelegate.setAuthorization(resAuth);
    }

    public boolean getIsAuthorizationContainerManaged() {
        String auth = mDelegate.getAuthorization();

        // Case is ignored, so "container" counts as container managed; null or any other text,
        // such as "Application", gives false.
        if ((auth != null) && auth.equalsIgnoreCase("Container")) {
            return true;
        }

        return false;
    }

    public boolean isMailResource() {
        // The constant is the receiver, so a null type gives false instead of throwing.
        return (MAIL_RES_TYPE.equals(getResType()));
    }

    public boolean isUrlResource() {
        return (URL_RES_TYPE.equals(getResType()));
    }

}
