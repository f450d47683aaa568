/*
 * Wraps a security constraint descriptor along with wrappers for its parts: a list of web resource
 * collections, an authorization constraint and a user data constraint. The constructor builds
 * these wrappers once from the delegate. The add, remove and set methods then update the wrapper
 * and the delegate together, so later reads of either agree. Removal reaches the delegate only
 * when it is the implementation class.
 */
package com.elbelio.software.ejb.xml.riwrapper.elements;

import com.elbelio.software.ejb.deployment.DescriptorFactory;
import com.elbelio.software.ejb.deployment.SecurityConstraintImpl;
import com.elbelio.software.ejb.deployment.web.AuthorizationConstraint;
import com.elbelio.software.ejb.deployment.web.SecurityConstraint;
import com.elbelio.software.ejb.deployment.web.UserDataConstraint;
import com.elbelio.software.ejb.deployment.web.WebResourceCollection;

import java.util.Enumeration;
import java.util.Vector;

public class SecConstraint {

    private SecurityConstraint mDelegate;
    /**
     * One WebResCollection per delegate collection, in the delegate's order.
     */
    private Vector mWebResCollections = new Vector();
    private AuthConstraint mAuthConst;
    private UDConstraint mUDConst;

    public SecConstraint() {
        this(DescriptorFactory.createSecurityConstraintImpl());
    }

    public SecConstraint(SecurityConstraint delegate) {
        mDelegate = delegate;

        for (Enumeration e = mDelegate.getWebResourceCollections(), z = null;
            e.hasMoreElements();
            ) {
            WebResourceCollection wrc = (WebResourceCollection) e
                .nextElement();
            mWebResCollections.add(new WebResCollection(wrc));
        }

        // Either part may be absent; the matching wrapper field then stays null and its getter
        // returns null.
        AuthorizationConstraint ad = mDelegate.getAuthorizationConstraint();

        if (ad != null) mAuthConst = new AuthConstraint(ad);

        UserDataConstraint ud = mDelegate.getUserDataConstraint();

        if (ud != null) mUDConst = new UDConstraint(ud);
    }

    public SecurityConstraint getDelegate() {
        return mDelegate;
    }

    public Enumeration getWebResourceCollections() {
        return mWebResCollections.elements();
    }

    public void addWebResourceCollection(WebResCollection wc) {
        mWebResCollections.add(wc);
        mDelegate.addWebResourceCollection(wc
            .getDelegate());
    }

    public void removeWebResourceCollection(WebResCollection wc) {
        // Removes the first element equal to wc; the local list drops it whether or not the
        // delegate supports removal.
        mWebResCollections.removeElement(wc);

        // removal is only available on the implementation class
        if (mDelegate instanceof SecurityConstraintImpl) {
            ((SecurityConstraintImpl) mDelegate)
                .removeWebResourceCollection(wc.getDelegate());
        }

    }

    public AuthConstraint getAuthorizationConstraint() {
        return mAuthConst;
    }

    public void setAuthorizationConstraint(AuthConstraint ac) {
        mAuthConst = ac;
        // Passing null clears the authorization constraint on both sides.
        mDelegate.setAuthorizationConstraint((mAuthConst != null)
            ? ac.getDelegate()
            : null);
    }

    public UDConstraint getUserDataConstraint() {
        return mUDConst;
    }

    public void setUserDataConstraint(UDConstraint ud) {
        mUDConst = ud;
        // As with the authorization constraint, null clears the delegate's user data constraint
        // too.
        mDelegate.setUserDataConstraint((mUDConst != null)
            ? mUDConst.getDelegate()
            : null);
    }

}
