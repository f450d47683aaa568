/*
 * Base class for resolvable references: each holds one status code, an opaque icon object and a
 * dirty flag. Every status code is a single distinct bit, so setStatus accepts only those twelve
 * values, and the can-resolve and can-validate checks test membership with bit masks.
 * getStringifiedStatus maps a code to a key in strings, and countInvalidReferences counts the
 * vector entries whose isValid is false. Subclasses supply the tag name.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import java.util.Vector;

public abstract class Reference {
	/** Reference status list 不明 */
	public static final int 		UNKNOWN = 0x0001;
	/** Reference status list 空 */
	public static final int 		EMPTY = 0x0002;
	/** Reference status list 解析中 */
	public static final int 		RESOLVING = 0x0004;
	/** Reference status list 解析済み */
	public static final int 		RESOLVED = 0x0008;
	/** Reference status list 解析不能 */
	public static final int 		AMBIGUOUS = 0x0010;
	/** Reference status list 有効化中 */
	public static final int 		VALIDATING = 0x0020;
	/** Reference status list 有効 */
	public static final int 		VALID = 0x0040;
	/** Reference status list 無効 */
	public static final int 		INVALID = 0x0080;
	/** Reference status list 再有効化中 */
	public static final int 		REVALIDATING = 0x0100;
	/** Reference status list 再有効化済み */
	public static final int 		REVALIDATED = 0x0200;
	/** Reference status list 外部リソース指定中 */
	public static final int 		EXTERNAL = 0x0400;
	/** Reference status list エラー */
	public static final int 		ERROR = 0x0800;
	/** Status keys, in the order of the status values above */
	public static final String[] strings = {
		"ReferenceStatusUnknown", "ReferenceStatusEmpty",
		"ReferenceStatusResolving", "ReferenceStatusResolved", "ReferenceStatusAmbiguous",
		"ReferenceStatusValidating", "ReferenceStatusValid", "ReferenceStatusInvalid",
		"ReferenceStatusRevalidating", "ReferenceStatusRevalidated", "ReferenceStatusExternal",
		"ReferenceStatusIgnored"
	};
	/**
	 * Starts as UNKNOWN, so a new reference passes both canResolve and canValidate.
	 */
	protected int status = UNKNOWN;

	protected Object icon = null;

	protected boolean isDirty = false;

	public void setIcon(Object icon) {
		this.icon = icon;
	}

	public Object getIcon() {
		return icon;
	}

	/**
	 * Combined bits such as VALID | INVALID (0x00C0) are rejected with IllegalArgumentException;
	 * exactly one code is stored at a time.
	 */
	public void setStatus(int status) {
		switch (status) {
		case UNKNOWN:
		case EMPTY:
		case RESOLVING:
		case RESOLVED:
		case AMBIGUOUS:
		case VALIDATING:
		case VALID:
		case INVALID:
		case REVALIDATING:
		case REVALIDATED:
		case EXTERNAL:
		case ERROR:
			this.status = status;
			return;
		default:
			throw new IllegalArgumentException("Invalid status");
		}
	}

	public int getStatus() {
		return status;
	}

	public String getStringifiedStatus() {
		// Index i in strings belongs to the code 1 << i; for example VALID is 0x0040, which is bit
		// 6, and maps to strings[6].
		switch (status) {
		case UNKNOWN:
			return strings[0];
		case EMPTY:
			return strings[1];
		case RESOLVING:
			return strings[2];
		case RESOLVED:
			return strings[3];
		case AMBIGUOUS:
			return strings[4];
		case VALIDATING:
			return strings[5];
		case VALID:
			return strings[6];
		case INVALID:
			return strings[7];
		case REVALIDATING:
			return strings[8];
		case REVALIDATED:
			return strings[9];
		case EXTERNAL:
			return strings[10];
		case ERROR:
			return strings[11];
		}
		// Reached only if a subclass wrote an unlisted value to the protected status field
		// directly, bypassing setStatus.
		throw new IllegalStateException("Invalid status");
	}

	public boolean canResolve() {
		// The mask is 0x0083. Example: INVALID 0x0080 & 0x0083 = 0x0080 > 0, so true; VALID 0x0040
		// & 0x0083 = 0, so false.
		return  ((status & (UNKNOWN | EMPTY | INVALID)) > 0);
	}

	public boolean canValidate() {
		// The same test as canResolve without EMPTY, giving the mask 0x0081.
		return ((status & (UNKNOWN | INVALID)) > 0);
	}

	public boolean isDirty() {
		return isDirty;
	}

	public boolean isValid() {
		// RESOLVED and EXTERNAL count as valid alongside VALID and REVALIDATED; every other
		// status, UNKNOWN included, does not.
		switch (getStatus()) {
		case Reference.RESOLVED:
		case Reference.VALID:
		case Reference.REVALIDATED:
		case Reference.EXTERNAL:
			return true;
		}
		return false;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public abstract String getTagName();

	/**
	 * Statuses such as UNKNOWN, EMPTY and ERROR are counted too, since only four statuses are
	 * valid; an empty vector gives 0, and a non-Reference element throws ClassCastException.
	 */
	public static int countInvalidReferences(Vector references) {
		int size = references.size();
		int numInvalids = 0;
		for (int i = 0; i < size; i++) {
			if (!((Reference)references.elementAt(i)).isValid()) {
				numInvalids++;
			}
		}
		return numInvalids;
	}
}
