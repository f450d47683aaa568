package com.elbelio.software.ejb.server;

import java.lang.reflect.Method;

/**
 * <em>For Internal Use : </em>
 * EJBServer implementaion EJBMethodList class.
 *
 */
public final class EJBMethodList {

	private final MethodList remoteHomeMethods = new MethodList();
	private final MethodList remoteComponentMethods = new MethodList();
	private final MethodList localHomeMethods = new MethodList();
	private final MethodList localComponentMethods = new MethodList();

	/**
	 * <em>For Internal Use : </em>
	 * addRemoteHomeMethods.
	 *
	 */
	public final void addRemoteHomeMethods(Method[] ml) {
		remoteHomeMethods.add(ml);
	}

	/**
	 * <em>For Internal Use : </em>
	 * countRemoteHomeMethods.
	 *
	 */
	public final int countRemoteHomeMethods() {
		return remoteHomeMethods.size();
	}

	/**
	 * <em>For Internal Use : </em>
	 * getRemoteHomeMethods.
	 *
	 */
	public final Method[] getRemoteHomeMethods() {
		return remoteHomeMethods.toArray();
	}

	/**
	 * <em>For Internal Use : </em>
	 * removeRemoteHomeMethods.
	 *
	 */
	public final void removeRemoteHomeMethods(Method[] inMethodList) {
		remoteHomeMethods.remove(inMethodList);
	}

	/**
	 * <em>For Internal Use : </em>
	 * addRemoteComponentMethods.
	 *
	 */
	public final void addRemoteComponentMethods(Method[] ml) {
		remoteComponentMethods.add(ml);
	}

	/**
	 * <em>For Internal Use : </em>
	 * countRemoteComponentMethods.
	 *
	 */
	public final int countRemoteComponentMethods() {
		return remoteComponentMethods.size();
	}

	/**
	 * <em>For Internal Use : </em>
	 * getRemoteComponentMethods.
	 *
	 */
	public final Method[] getRemoteComponentMethods() {
		return remoteComponentMethods.toArray();
	}

	/**
	 * <em>For Internal Use : </em>
	 * removeRemoteComponentMethods.
	 *
	 */
	public final void removeRemoteComponentMethods(Method[] inMethodList) {
		remoteComponentMethods.remove(inMethodList);
	}

	/**
	 * <em>For Internal Use : </em>
	 * addLocalHomeMethods.
	 *
	 */
	public final void addLocalHomeMethods(Method[] ml) {
		localHomeMethods.add(ml);
	}

	/**
	 * <em>For Internal Use : </em>
	 * countLocalHomeMethods.
	 *
	 */
	public final int countLocalHomeMethods() {
		return localHomeMethods.size();
	}

	/**
	 * <em>For Internal Use : </em>
	 * getLocalHomeMethods.
	 *
	 */
	public final Method[] getLocalHomeMethods() {
		return localHomeMethods.toArray();
	}

	/**
	 * <em>For Internal Use : </em>
	 * removeLocalHomeMethods.
	 *
	 */
	public final void removeLocalHomeMethods(Method[] inMethodList) {
		localHomeMethods.remove(inMethodList);
	}

	/**
	 * <em>For Internal Use : </em>
	 * addLocalComponentMethods.
	 *
	 */
	public final void addLocalComponentMethods(Method[] ml) {
		localComponentMethods.add(ml);
	}

	/**
	 * <em>For Internal Use : </em>
	 * countLocalComponentMethods.
	 *
	 */
	public final int countLocalComponentMethods() {
		return localComponentMethods.size();
	}

	/**
	 * <em>For Internal Use : </em>
	 * getLocalComponentMethods.
	 *
	 */
	public final Method[] getLocalComponentMethods() {
		return localComponentMethods.toArray();
	}

	/**
	 * <em>For Internal Use : </em>
	 * removeLocalComponentMethods.
	 *
	 */
	public final void removeLocalComponentMethods(Method[] inMethodList) {
		localComponentMethods.remove(inMethodList);
	}

	/**
	 * <em>For Internal Use : </em>
	 * <dt>getMethodIndex
	 * <dd>Search for the index of the specified method.
	 *
	 */
	public final int getMethodIndex(Method method) {

		// Indexes are searched in order remote home, remote component, local home, local
		// component, so a method present in several lists gets the index of the first list that
		// holds it.
		int idx = 0;
		if ((idx = remoteHomeMethods.indexOf(method)) >= 0) {
			// Home methods use offset 0 and component methods are offset by the home count, so
			// both groups share one numbering space per side; getMethod reverses this with a
			// 1-based index.
			return ClassicBuilder.createRemoteMethodIndex(idx, 0);
		}
		// Taken only after the home search fails; adding home methods later shifts every component
		// index already handed out.
		int rhSize = remoteHomeMethods.size();
		if ((idx = remoteComponentMethods.indexOf(method)) >= 0) {
			return ClassicBuilder.createRemoteMethodIndex(idx, rhSize);
		}
		if ((idx = localHomeMethods.indexOf(method)) >= 0) {
			return ClassicBuilder.createLocalMethodIndex(idx, 0);
		}
		int lhSize = localHomeMethods.size();
		if ((idx = localComponentMethods.indexOf(method)) >= 0) {
			return ClassicBuilder.createLocalMethodIndex(idx, lhSize);
		}

		// Zero means not found; getMethod rejects zero with IllegalArgumentException, so it never
		// decodes to a method.
		return 0;
	}

	/**
	 * <em>For Internal Use : </em>
	 * getMethod.
	 *
	 */
	public final Method getMethod(int methodIndex) {

		// Positive indexes are remote and 1-based: with 3 remote home methods, index 3 is the last
		// home method and index 4 is the first component method.
		if (methodIndex > 0) {
			int rhSize = remoteHomeMethods.size();
			if (rhSize >= methodIndex) {
				return remoteHomeMethods.get(methodIndex - 1);
			} else if (rhSize + remoteComponentMethods.size() >= methodIndex) {
				return remoteComponentMethods.get(methodIndex -1 - rhSize);
			} else {
				throw new IndexOutOfBoundsException();
			}
		} else if (methodIndex < 0) {
			int mix = methodIndex * -1;
			int lhSize = localHomeMethods.size();
			if (lhSize >= mix) {
				return localHomeMethods.get(mix - 1);
			} else if (lhSize + localComponentMethods.size() >= mix) {
				return localComponentMethods.get(mix - 1 - lhSize);
			} else {
				throw new IndexOutOfBoundsException();
			}
		} else {
			throw new IllegalArgumentException("Invalid MethodIndex. MethodIndex = 0.");

		}

	}

	/**
	 * <em>For Internal Use : </em>
	 * isHomeMethod.
	 *
	 */
    public final boolean isHomeMethod(Method method) {
        // A method counts as a home method if either the remote or the local home list holds it.
        if (remoteHomeMethods.contains(method)) {
            return true;
        }
        if (localHomeMethods.contains(method)) {
            return true;
        }
        return false;
    }

}
