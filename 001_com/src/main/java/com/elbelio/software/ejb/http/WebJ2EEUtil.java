/*
 * Builds the URL context root for a web bundle, adding a leading slash and, in test mode, a
 * "/_test_" prefix. It also maps a DeployInfo test mode to the int that getContextRoot expects.
 */
package com.elbelio.software.ejb.http;

import com.elbelio.software.ejb.deployment.WebBundleDescriptor;

/**
 * HTTPのユーティリティ
 *
 */
public final class WebJ2EEUtil
{
	private WebJ2EEUtil()
	{
	}


	/**
	 * Adds a leading slash if it is missing, then in mode 1 adds the test prefix; for example
	 * "shop" becomes "/shop" and then "/_test_/shop". A root of "/" becomes "/_test_" rather than
	 * "/_test_/". Any other mode returns the slash-normalized root. A null context root throws
	 * NullPointerException.
	 */
	public static final String
	getContextRoot(WebBundleDescriptor descriptor
		     , int               testMode)
	{
		String		contextRoot = descriptor.getContextRoot();

		if ( ! contextRoot.startsWith("/") ) {
			contextRoot = new StringBuilder()
				.append
					("/")
				.append
					(contextRoot)
				.toString();
		}

		switch ( testMode ) {
		case	1:
			if ( contextRoot.equals("/") ) {
				contextRoot = "/_test_";
			} else {
				contextRoot = new StringBuilder()
					.append
						("/_test_")
					.append
						(contextRoot)
					.toString();
			}
			break;
		}
		return	contextRoot;
	}

	static final int
	convertTestMode
		(DeployInfo.TestMode	testMode)
	{
		// NORMAL maps to 0 and every other mode maps to 1, the only value that getContextRoot's
		// switch handles.
		return	testMode == DeployInfo.TestMode.NORMAL	? 0 : 1;
	}
}
