/*
 * Edits a Java security policy file held as lines by the FileEditor base class, read and written
 * as UTF-8. convertFromActionList walks a list of command maps. It inserts or deletes permission
 * statements in grant entries, rewrites grant codeBase URLs, appends raw lines, or hands the
 * editor to a converter class. Grant entries and permission statements are found with identically
 * configured StreamTokenizers. Each permission is turned into a java.security.Permission by
 * reflection so that implies() and name and action equality can be compared. Line positions from
 * the tokenizer are mapped back to base-class line indexes, and insertPermission shifts them by
 * the number of lines it has already deleted.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;

public class PolicyFileEditor extends FileEditor {

	/**
	 * Double-quoted tokens are collected as permission arguments and codeBase URLs; single-quoted
	 * tokens are parsed but never collected.
	 */
	public static final char QUOTE = '\'';
	public static final char DOUBLE_QUOTE = '\"';
	/**
	 * Characters with codes LOW_NUM through HIGH_NUM are made word characters, so they stay inside
	 * class-name and keyword tokens.
	 */
	public static final int LOW_NUM = 160;
	public static final int HIGH_NUM = 255;

	/**
	 * Used both for reading in the constructor and for writing in outFileAllLines.
	 */
	private static final String CHARSET_NAME = "UTF-8";

	/**
	 * Only the path-taking constructor can be called from outside the class.
	 */
	private PolicyFileEditor() {
	}
	/**
	 * The base class loads the file at filePath with CHARSET_NAME before any edit method runs.
	 */
	public PolicyFileEditor(String filePath) throws ConvertException {
		super(filePath, CHARSET_NAME);
	}

	/**
	 * One permission statement inside a grant body, as built by getPermissionList.
	 */
	private class PermLine {
		/**
		 * One greater than the index of the statement's first line, which is why callers subtract
		 * 1 before editing.
		 */
		private int line;
		/**
		 * One greater than the index of the line holding the statement's closing semicolon.
		 */
		private int endLine;
		private Permission permission;
	}

	/**
	 * Location of one matching grant entry, as found by findDefCodeBase.
	 */
	private class CodeBase {
		/**
		 * Index of the line holding the token after the codeBase keyword, or the token after grant
		 * when there is no codeBase; lineStr holds that line's text.
		 */
		private int line;
		private String lineStr;
		/**
		 * Index of the line holding the entry's closing brace; it stays 0 if no brace follows the
		 * match.
		 */
		private int endLine;
	}

	/**
	 * An empty URL gives "grant {"; for example "file:/a" gives grant codeBase "file:/a" {.
	 */
	private String getCodeBaseString(String codeBaseUrl) {
		String codeBaseLine;
		if (codeBaseUrl.equals("")) {
			codeBaseLine = "grant {";
		} else {
			codeBaseLine = "grant " + "codeBase" + " " + DOUBLE_QUOTE + codeBaseUrl + DOUBLE_QUOTE + " {";
		}
		return codeBaseLine;
	}

	/**
	 * Returns the three lines of a new grant entry: the header, the tab-indented permission text,
	 * and "};".
	 */
	private ArrayList getCodeBaseAndPermsPair(String codeBaseUrl, String permStr) {
		
		if (Mode.checkDebugMode()) {
			Logger.getInstance().println("start : method = getCodeBaseAndPermsPair : codeBaseURL = "
					+ codeBaseUrl + " : permStr = " + permStr);
		}

		String funcCodeBaseLine;
		ArrayList pairArreay = new ArrayList();

		funcCodeBaseLine = getCodeBaseString(codeBaseUrl);
		pairArreay.add(funcCodeBaseLine);
		pairArreay.add("\t" + permStr);
		pairArreay.add("};");

		return pairArreay;
	}

	/**
	 * Parses one permission statement into [className, arg1, arg2, ...], for example permission
	 * java.io.FilePermission "/tmp", "read"; becomes [java.io.FilePermission, /tmp, read]. It
	 * returns null when the first token is a word other than "permission", or when nothing is
	 * collected.
	 */
	private ArrayList splitPermissionStr(String permStr) {

		if (Mode.checkDebugMode()) {
		    Logger.getInstance().println("start : method = splitPermissionStr : permStr = " + permStr);
		}

		ArrayList classProperties = new ArrayList();
		StringReader permStrReader = new StringReader(permStr);

		StreamTokenizer permStrTokenizer = new StreamTokenizer(permStrReader);
		int nextToken;
		// resetSyntax clears the default number parsing, so digits are word characters and numbers
		// come back as words.
		permStrTokenizer.resetSyntax();
		permStrTokenizer.wordChars('0', '9');
		permStrTokenizer.wordChars('a', 'z');
		permStrTokenizer.wordChars('A', 'Z');
		permStrTokenizer.wordChars('.', '.');
		permStrTokenizer.wordChars('_', '_');
		permStrTokenizer.wordChars('$', '$');
		permStrTokenizer.wordChars(LOW_NUM, HIGH_NUM);
		permStrTokenizer.whitespaceChars(0, ' ');
		permStrTokenizer.commentChar('/');
		permStrTokenizer.quoteChar(QUOTE);
		permStrTokenizer.quoteChar(DOUBLE_QUOTE);
		permStrTokenizer.ordinaryChar('/');
		permStrTokenizer.slashStarComments(true);
		permStrTokenizer.slashSlashComments(true);
		try {

			nextToken = permStrTokenizer.nextToken();
			if (nextToken == StreamTokenizer.TT_WORD) {
				// Anything but the keyword "permission" is logged without setting the error flag,
				// and the whole statement is rejected.
				if (!permStrTokenizer.sval.equals("permission")) {
					Logger.getInstance().println("KDJE30258-E",
							new Object[] { "class : " + getClass().getName()
									+ " , method = " + "splitPermission()"
									+ " , value = " + permStr }, false);
					return null;
				}
				// Collect the class name and the double-quoted arguments
				while ((nextToken = permStrTokenizer.nextToken()) != StreamTokenizer.TT_EOF) {
					// Commas, semicolons and single-quoted strings are not collected. Collection
					// runs to end of input and does not stop at the semicolon.
					if (nextToken == StreamTokenizer.TT_WORD
							|| nextToken == DOUBLE_QUOTE) {
						classProperties.add(permStrTokenizer.sval);
					}
				}
			}
		} catch (IOException e) {
			DefFilesConverter.setErrorWarningFlag();
			Logger.getInstance().println("KDJE30258-E",
					new Object[] { "class : " + getClass().getName()
							+ " , method : " + "splitPermission()"
							+ " , value : " + permStr }, true);
			throw new IllegalStateException("class : " + getClass().getName()
					+ " , method : " + "splitPermission()"
					+ " , value : " + permStr);
		} finally {
			permStrReader.close();
		}

		// A first token that is not a word, such as a quoted string, also ends with an empty list
		// and returns null.
		if (classProperties.isEmpty()) {
			classProperties = null;
		}
		return classProperties;
	}

	/**
	 * Tokenizes the body of a grant entry, between its header line and its closing-brace line,
	 * into one list per permission statement. Each list is laid out as [startLine, className,
	 * args..., endLine], with both line values as strings. Returns null when no statement is
	 * found.
	 */
	private ArrayList splitCodeBaseStrings(CodeBase codeBase) {
		if (Mode.checkDebugMode()) {
			Logger.getInstance().println("start : method = splitCodeBaseStrings");
		}

		StringBuffer sb = new StringBuffer();
		String lineSeparator = System.getProperty("line.separator");
		// Both bounds are exclusive, so the header line and the brace line are never read.
		for (int i = codeBase.line + 1; i < codeBase.endLine; i++) {
			sb.append(getLine(i));
			sb.append(lineSeparator);
		}
		StringReader permStrReader = new StringReader(sb.toString());
		StreamTokenizer permStrTokenizer = new StreamTokenizer(permStrReader);
		permStrTokenizer.resetSyntax();
		permStrTokenizer.wordChars('0', '9');
		permStrTokenizer.wordChars('a', 'z');
		permStrTokenizer.wordChars('A', 'Z');
		permStrTokenizer.wordChars('.', '.');
		permStrTokenizer.wordChars('_', '_');
		permStrTokenizer.wordChars('$', '$');
		permStrTokenizer.wordChars(LOW_NUM, HIGH_NUM);
		permStrTokenizer.whitespaceChars(0, ' ');
		permStrTokenizer.commentChar('/');
		permStrTokenizer.quoteChar(QUOTE);
		permStrTokenizer.quoteChar(DOUBLE_QUOTE);
		permStrTokenizer.ordinaryChar('/');
		permStrTokenizer.slashStarComments(true);
		permStrTokenizer.slashSlashComments(true);
		ArrayList permPairArreay = new ArrayList();
		try {
			int nextToken;
			// lineno() starts at 1, so a token on the first body line, index codeBase.line + 1,
			// gets codeBase.line + 2, one past its index.
			int line = codeBase.line + 1;
			while ((nextToken = permStrTokenizer.nextToken()) != StreamTokenizer.TT_EOF) {
				if (nextToken == StreamTokenizer.TT_WORD) {
					// A stray word is logged and skipped. The tokens after it are still examined,
					// and each further word is logged the same way.
					if (!permStrTokenizer.sval.equals("permission")) {
						Logger.getInstance().println("KDJE30258-E",
								new Object[] { "class : " + getClass().getName()
										+ " , method = "
										+ "splitCodeBaseStrings()"
										+ " , value = " + permStrTokenizer.sval },
								false);
						continue;
					}
					// Entry layout: start line, class name, arguments..., end line
					ArrayList permissionInfoArreay = new ArrayList();
					int startLine = 0;
					int endLine = 0;
					// For example, with the header at index 3 and the statement on the second body
					// line, startLine = 4 + 2 = 6, while the line's index is 5.
					startLine = line + permStrTokenizer.lineno();
					permissionInfoArreay.add(String.valueOf(startLine));
					while ((nextToken = permStrTokenizer.nextToken()) != StreamTokenizer.TT_EOF) {
						// Statements may span several lines; the endLine recorded below is the
						// line where this semicolon is read.
						if (nextToken == ';') {
							break;
						}
						if (nextToken == StreamTokenizer.TT_WORD || nextToken == DOUBLE_QUOTE) {
							permissionInfoArreay.add(permStrTokenizer.sval);
						}
					}
					// A size of 1 means the statement had no class name or arguments, so it is
					// dropped.
					if (permissionInfoArreay.size() != 1) {
						endLine = line + permStrTokenizer.lineno();
						permissionInfoArreay.add(String.valueOf(endLine));
						permPairArreay.add(permissionInfoArreay);
					}
				}
			}
		} catch (IOException e) {
			DefFilesConverter.setErrorWarningFlag();
			Logger.getInstance().println("KDJE30258-E",
					new Object[] { "class : " + getClass().getName()
							+ " , method : " + "splitCodeBaseStrings()" },
					true);
			throw new IllegalStateException("class : " + getClass().getName()
					+ " , method : " + "splitCodeBaseStrings()");
		} finally {
			permStrReader.close();
		}
		if (permPairArreay.isEmpty()) {
			permPairArreay = null;
		}
		return permPairArreay;
	}

	/**
	 * Scans from lineNo for the first grant entry whose codeBase equals aCodeBaseUrl, lowercasing
	 * both sides when iWordOfGrant is true. An empty URL instead matches a grant whose next token
	 * is not the word codeBase. Returns null when nothing matches.
	 */
	private CodeBase findDefCodeBase(int lineNo, String aCodeBaseUrl,
			boolean iWordOfGrant) {
		if (Mode.checkDebugMode()) {
			String debugIWordOfGrant = "false";
			if(iWordOfGrant == true){
				debugIWordOfGrant = "true";
			}
			Logger.getInstance().println("start : method = findDefCodeBase : lineNum = "
					+ lineNo + " : codeBase = " + aCodeBaseUrl
					+ " : ignoreFlag = " + debugIWordOfGrant);
		}

		// Token line numbers are offset by lineNo below, so this text is treated as beginning at
		// line lineNo.
		String fullLine = getAllStrings(lineNo);
		CodeBase result = null;
		String cordBaseUrlCode = aCodeBaseUrl;
		boolean endCodeBaseFlag = false;

		StringReader permStrReader = new StringReader(fullLine);
		StreamTokenizer permStrTokenizer = new StreamTokenizer(permStrReader);
		permStrTokenizer.resetSyntax();
		permStrTokenizer.wordChars('0', '9');
		permStrTokenizer.wordChars('a', 'z');
		permStrTokenizer.wordChars('A', 'Z');
		permStrTokenizer.wordChars('.', '.');
		permStrTokenizer.wordChars('_', '_');
		permStrTokenizer.wordChars('$', '$');
		permStrTokenizer.wordChars(LOW_NUM, HIGH_NUM);
		permStrTokenizer.whitespaceChars(0, ' ');
		permStrTokenizer.commentChar('/');
		permStrTokenizer.quoteChar(QUOTE);
		permStrTokenizer.quoteChar(DOUBLE_QUOTE);
		permStrTokenizer.ordinaryChar('/');
		permStrTokenizer.slashStarComments(true);
		permStrTokenizer.slashSlashComments(true);
		int nextToken;
		try {
			while ((nextToken = permStrTokenizer.nextToken()) != StreamTokenizer.TT_EOF) {
				if (nextToken == StreamTokenizer.TT_WORD) {
					if (permStrTokenizer.sval.equals("grant")) {
						nextToken = permStrTokenizer.nextToken();
						if (nextToken == StreamTokenizer.TT_WORD
								&& permStrTokenizer.sval.equals("codeBase")) {
							nextToken = permStrTokenizer.nextToken();
							String sVal = permStrTokenizer.sval;
							// The caller's URL is lowercased here too, so a mixed-case argument
							// still matches.
							if (iWordOfGrant) {
								cordBaseUrlCode = cordBaseUrlCode.toLowerCase();
								sVal = sVal.toLowerCase();
							}
							if (sVal.equals(cordBaseUrlCode)) {
								endCodeBaseFlag = true;
								result = new CodeBase();
								// The -1 turns lineno() back into a 0-based offset; a URL token on
								// the third scanned line with lineNo 10 gives index 12.
								result.line = permStrTokenizer.lineno() - 1 + lineNo;
								result.lineStr = getLine(result.line);
							}
						} else if (cordBaseUrlCode.equals("")) {
							// An empty URL matches a grant entry without codeBase
							endCodeBaseFlag = true;
							result = new CodeBase();
							result.line = permStrTokenizer.lineno() - 1 + lineNo;
							result.lineStr = getLine(result.line);
						}
					}
				}
				// The brace check runs only on the token just read. Braces before a match are
				// ignored, and the first brace after a match ends the scan.
				if (endCodeBaseFlag &&  nextToken == '}') {
					result.endLine = permStrTokenizer.lineno() - 1 + lineNo;
					break;
				}
			}
		} catch (IOException e) {
			DefFilesConverter.setErrorWarningFlag();
			Logger.getInstance().println("KDJE30258-E",
					new Object[] { "class : " + getClass().getName()
							+ " , method = " + "findDefCodeBase()" },
					true);
			throw new IllegalStateException("class : " + getClass().getName()
					+ " , method =  " + "findDefCodeBase()");
		} finally {
			permStrReader.close();
		}
		return result;
	}

	/**
	 * permInfo[0] is a class name loaded through the system class loader, and the remaining
	 * entries become constructor arguments. Any reflective failure caught below is logged and
	 * yields null, so callers treat null as a statement that cannot be used.
	 */
	private Permission getPermissionObject(ArrayList permInfo) {

		if (Mode.checkDebugMode()) {
			Logger.getInstance().println("start : method = getPermissionObject");
		}

		String permissionName = "";
		Permission permissionInstance = null;
		Class permissionClass = null;
		int parametersLen = permInfo.size() - 1;
		try {
			permissionClass = ClassLoader.getSystemClassLoader().loadClass((String) permInfo.get(0));
			// With only a class name, the public no-argument constructor is used.
			if (parametersLen == 0) {
				permissionInstance = (Permission) permissionClass.newInstance();
			} else {
				// Every argument is passed as a String, so a constructor taking exactly that many
				// String parameters must exist, for example (String, String) for two arguments.
				Class[] claStrs = new Class[parametersLen];
				Object[] pStrs = new Object[parametersLen];
				for (int i = 0; i < parametersLen; i++) {
					claStrs[i] = String.class;
					pStrs[i] = permInfo.get(i + 1);
				}
				Constructor cons =  permissionClass.getConstructor(claStrs);
				permissionInstance = (Permission) cons.newInstance(pStrs);
			}
		} catch (ClassNotFoundException cnfe) {
			// Each failure is logged without setting the error flag, and processing continues.
			printErrorGetPermissionObject(permInfo, "ClassNotFoundException");
		} catch (InstantiationException ie) {
			printErrorGetPermissionObject(permInfo, "InstantiationException");
		} catch (IllegalAccessException iae) {
			printErrorGetPermissionObject(permInfo, "IllegalAccessException");
		} catch (NoSuchMethodException nsme) {
			printErrorGetPermissionObject(permInfo, "NoSuchMethodException");
		} catch (InvocationTargetException ite) {
			printErrorGetPermissionObject(permInfo, "InvocationTargetException");
		}
		return permissionInstance;
	}

	/**
	 * Joins the class name and arguments with spaces for the error message.
	 */
	private void printErrorGetPermissionObject(ArrayList permInfo,
			String exceptionStr) {
		String PermStr = "";
		for (int i = 0; i < permInfo.size(); i++) {
			PermStr += (permInfo.get(i) + " ");
		}
		Logger.getInstance().println("KDJE30258-E",
				new Object[] { "class : " + getClass().getName()
						+ " , method = " + "getPermissionObject()"
						+ " , exception = " + exceptionStr + " , value = "
						+ PermStr }, false);
	}

	/**
	 * Collects every grant entry matching codeBaseUrl by restarting the search one line past each
	 * match. The start line grows on each pass, so the loop ends when no further match exists.
	 */
	private ArrayList getCodeBaseLine(String codeBaseUrl, boolean iWordOfGrant) {

		int startLine = 0;
		CodeBase codeBase = null;
		ArrayList codeBaseInfoArr = new ArrayList();

		while (true) {
			codeBase = findDefCodeBase(startLine, codeBaseUrl, iWordOfGrant);
			if (codeBase != null) {
				codeBaseInfoArr.add(codeBase);
				startLine = codeBase.line + 1;
			} else {
				break;
			}
		}
		return codeBaseInfoArr;
	}

	/**
	 * Combines findDefCodeBase, splitCodeBaseStrings and getPermissionObject to list the
	 * constructible permissions of the first matching grant at or after lineNo. Returns null if
	 * there is no such grant or no constructible permission.
	 */
	private ArrayList getPermissionList(int lineNo, String codeBaseUrl) {

		if (Mode.checkDebugMode()) {
			Logger.getInstance().println("start : method = getPermissionList : lineNo = "
					+ lineNo + " : codeBaseURL = " + codeBaseUrl);
		}

		ArrayList permissions = new ArrayList();
		PermLine permLine = null;
		CodeBase codeBase = null;
		codeBase = findDefCodeBase(lineNo, codeBaseUrl, false);
		if (codeBase != null) {
			ArrayList permListStringPair = splitCodeBaseStrings(codeBase);
			if (permListStringPair == null) {
				return null;
			}
			for (int i = 0; i < permListStringPair.size(); i++) {
				ArrayList strings = (ArrayList) permListStringPair.get(i);
				if (strings != null) {
					// The first and last entries are the line numbers added by
					// splitCodeBaseStrings; removing them leaves the [className, args...] layout
					// getPermissionObject expects.
					int startLine = Integer.parseInt(((String) strings.get(0)));
					int endLine = Integer.parseInt(((String) strings.get(strings.size() - 1)));
					strings.remove(0);
					strings.remove(strings.size() -1);
					Permission perm = getPermissionObject(strings);
					// Statements whose class cannot be loaded or constructed are left out, so
					// later edits never touch them.
					if (perm != null) {
						permLine = new PermLine();
						permLine.line = startLine;
						permLine.endLine = endLine;
						permLine.permission = perm;
						permissions.add(permLine);
					}
				}
			}
		}
		if (permissions.isEmpty()) {
			permissions = null;
		}
		return permissions;
	}


	/**
	 * Adds permStr to the grant for codeBaseUrl, creating the grant at the end of the file if none
	 * exists. An existing permission of the same class that implies the new one suppresses the
	 * insert. One that the new permission implies is overwritten in place by the new text.
	 */
	public final void insertPermission(String codeBaseUrl, String permStr) throws ConvertException {

		if (Mode.checkDebugMode()) {
			Logger.getInstance().println("start : method = insertPermission : codeBaseUrl = "
					+ codeBaseUrl + " : permStr = " + permStr);
		}

		int lastLine = 0;
		Permission userPermission = null;
		PermLine permLine = null;
		boolean needChange = false;
		int deletedLines = 0;
		ArrayList permInfos = splitPermissionStr(permStr);
		// Unparseable or unconstructible text is dropped silently here; the helpers have already
		// logged it.
		if (permInfos == null) {
			return;
		} else {
			userPermission = getPermissionObject(permInfos);
			if (userPermission == null) {
				return;
			}
		}
		// Only the first matching grant is edited.
		CodeBase codeBase = findDefCodeBase(0, codeBaseUrl, false);
		if (codeBase == null) {
			ArrayList pairStr = getCodeBaseAndPermsPair(codeBaseUrl, permStr);
			for (int i = 0; i < pairStr.size(); i++) {
				addDefineLine((String) pairStr.get(i));
			}
		} else {
			// lastLine is still 0 here, so this lists the same first matching grant.
			ArrayList permList = getPermissionList(lastLine, codeBaseUrl);
			if (permList == null) {
				// An empty grant gets the new line inserted right after its header line.
				lastLine = codeBase.line + 1;
			} else {
				// Keep an existing permission that implies the new one; replace one the new one implies
				for (int i = 0; i < permList.size(); i++) {
					permLine = (PermLine) permList.get(i);
					Permission permission = permLine.permission;
					// Only permissions of exactly the same class are compared, so a subclass is
					// never treated as a duplicate.
					if (userPermission.getClass().getName().equals(
							permission.getClass().getName())) {
						// The new permission adds nothing, so it is not inserted.
						if (permission.implies(userPermission)) {
							needChange = true;
							if (Mode.checkDebugMode()) {
							    Logger.getInstance().println("action" + " : ["
									+ permission.getActions() + "] " + "imply" + " ["
									+ userPermission.getActions() + "]");
							}
						} else	if (userPermission.implies(permission))	{
							if (Mode.checkDebugMode()) {
							    Logger.getInstance().println("action" + " : ["
									+ permission.getActions() + "] " + "implied" + " ["
									+ userPermission.getActions() + "]");
							}

							// Indexes are shifted up by the lines already removed for earlier
							// statements in this loop.
							replaceDefineLine(permLine.line - 1 - deletedLines, "\t" + permStr);
							for (int j = permLine.endLine; j > permLine.line; j--) {
								deleteDefineLine(j - 1 - deletedLines);
							}
							deletedLines += permLine.endLine - permLine.line;
							needChange = true;
						}
					}
					// Ends as one past the index of the last listed statement's final line,
					// shifted by the deletions, so an insert lands after it.
					lastLine = permLine.endLine - deletedLines;
				}
			}
			// Inserted if the grant had no permissions or if nothing implied, or was implied by,
			// the new one.
			if (codeBase != null && (permList == null || needChange == false)) {
				insertDefineLine(lastLine, "\t" + permStr);
			}
		}
	}

	/**
	 * Removes every statement in the grant entries for codeBaseUrl whose class, name and actions
	 * all equal those of delPermStr.
	 */
	public final void deletePermission(String codeBaseUrl, String delPermStr) throws ConvertException {
		if (Mode.checkDebugMode()) {
			Logger.getInstance().println("start : method = deletePermission : codeBaseUrl = "
					+ codeBaseUrl + " : delpermStr = " + delPermStr);
		}
		PermLine permLine = null;
		ArrayList permList = null;
		int startLine = 0;
		ArrayList permInfos = splitPermissionStr(delPermStr);
		if (permInfos == null) {
			return;
		}
		Permission userPermission = getPermissionObject(permInfos);
		if (userPermission == null) {
			return;
		}
		// The loop ends at the first lookup that returns no permission list.
		while ((permList = getPermissionList(startLine, codeBaseUrl)) != null) {
			for (int i = 0; i < permList.size(); i++) {
				permLine = (PermLine) permList.get(i);
				String permClassStr = permLine.permission.getClass().getName();
				String permNameStr = permLine.permission.getName();
				String permActionStr = permLine.permission.getActions();

				// Matching is exact string equality on name and actions, not implies(), so
				// "read,write" does not match "read".
				if (permLine != null
						&& permClassStr.equals(userPermission.getClass().getName())
						&& permNameStr.equals(userPermission.getName())
						&& permActionStr.equals(userPermission.getActions())) {
					// Each deletion shifts the following lines up, so deleting the same index
					// endLine - line + 1 times removes the whole statement.
					for (int j = permLine.line; j <= permLine.endLine; j++) {
						deleteDefineLine(permLine.line - 1);
					}
				}
			}
			// Resuming from the last statement's line moves the search past the current grant
			// header toward the next grant for the same codeBase.
			startLine = permLine.line;
		}
	}


	/**
	 * Rewrites the header line of every grant whose codeBase matches oldUrl, comparing
	 * case-insensitively when ignoreCase is set. An empty oldUrl selects grants without a
	 * codeBase.
	 */
	public final void converterCodeBase(
			String oldUrl,
			String newUrl,
			boolean ignoreCase) throws ConvertException {
		if (Mode.checkDebugMode()) {
			String debugIgnoreCase = "false";
			if(ignoreCase == true){
				debugIgnoreCase = "true";
			}
			Logger.getInstance().println("start : method = converterCodeBase : oldURL = "
					+ oldUrl + " : newURL = " + newUrl + " : ignoreFlag = " + debugIgnoreCase);
		}
		CodeBase codeBase = null;
		String sourceUrl = oldUrl;
		CodeBase arrayCodeBase = null;
		// findDefCodeBase lowercases too, but lowering here keeps the two consistent.
		if (ignoreCase) {
			sourceUrl = oldUrl.toLowerCase();
		}
		ArrayList codeBaseLines = getCodeBaseLine(sourceUrl, ignoreCase);
			for (int i = 0; i < codeBaseLines.size(); i++) {
				arrayCodeBase = (CodeBase) codeBaseLines.get(i);
				String funcCodeBaseLine;
				// Only the text between the first and last double quotes is replaced, so the rest
				// of the line survives; grant codeBase "file:/old" { becomes grant codeBase
				// "file:/new" {.
				if (arrayCodeBase.lineStr.indexOf(DOUBLE_QUOTE) != -1 && (!newUrl.equals(""))) {
					funcCodeBaseLine = arrayCodeBase.lineStr.substring(0, arrayCodeBase.lineStr.indexOf("\"") + 1)
										+ newUrl + arrayCodeBase.lineStr.substring(arrayCodeBase.lineStr.lastIndexOf("\""));
				} else {
					// Used for header lines with no quote and for an empty new URL. The whole line
					// is rebuilt, so an empty newUrl yields "grant {" and any other text on the
					// line is dropped.
					funcCodeBaseLine = getCodeBaseString(newUrl);
				}
				replaceDefineLine(arrayCodeBase.line, funcCodeBaseLine);
		}
	}


	/**
	 * Appends one raw line via the base class without parsing it.
	 */
	public final void addLine(String addLine) {
		addDefineLine(addLine);
	}


	/**
	 * Loads a converter by simple class name from this package through the system class loader and
	 * passes this editor to it. A class that is neither of the two converter types sets the error
	 * flag and raises ConvertException.
	 */
	@Override
	public final void execConverter(
			String convClassName)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException, ConvertException {
		WebPolicyConverter webConv = null;
		J2EEPolicyConverter j2eeConv = null;
		String convClassNamePackage = "com.elbelio.software.ejb.envupdate.definitions.";
		String fullyConvClassName  = convClassNamePackage + convClassName;
		Class convClass = null;
		// The class needs an accessible no-argument constructor for newInstance below.
		convClass = ClassLoader.getSystemClassLoader().loadClass(fullyConvClassName);
		Object convertObject = convClass.newInstance();
		// WebPolicyConverter is checked first, so a class that is both kinds only gets
		// convertWebPolicy.
		if (convertObject instanceof WebPolicyConverter) {
			webConv = (WebPolicyConverter) convertObject;
			webConv.convertWebPolicy(this);
		} else if (convertObject instanceof J2EEPolicyConverter) {
			j2eeConv = (J2EEPolicyConverter) convertObject;
			j2eeConv.convertJ2EEPolicy(this);
		} else {
			DefFilesConverter.setErrorWarningFlag();
			throw new ConvertException("KDJE30258-E",
					new Object[] { "newInstance : " + convClassName });
		}
	}

	/**
	 * Applies each map in actionList in order, with its "command" value choosing the action. Later
	 * actions see the lines left by earlier ones.
	 */
	@Override
	public final void convertFromActionList(ArrayList actionList) throws ConvertException {


	        if (Mode.checkDebugMode()) {
	            Logger.getInstance().println("start : class = PolicyFileEditor : method = convertFromActionList");
	        }

		HashMap entry = null;
		String debugStr = null;
		String key = null;
		String newkey = null;
		ArrayList values = null;
		String className = null;
		String command = null;
		ArrayList p = null;
		for (int i = 0; i < actionList.size(); i++) {
			try {
				entry = (HashMap) actionList.get(i);
				command = (String) entry.get("command");
				if (Mode.checkDebugMode()) {
					Logger.getInstance().println("Command = " + command);
				}

				// Each string in "p" is appended to the file as-is.
				if (command.equals("add-value")) {
					p = (ArrayList) entry.get("p");
					if (p != null) {
						for (int j = 0; j < p.size(); j++) {
							addLine((String) p.get(j));
						}
					}
				} 
				// A separate if, so after "add-value" the chain below is still evaluated but
				// matches nothing.
				if (command.equals("add")) {
					key = (String) entry.get("key");
					values = (ArrayList) entry.get("value");
					// A missing key targets the grant entry that has no codeBase.
					if (key == null) {
						key = "";
					}
					if (values != null) {
						for (int j = 0; j < values.size(); j++) {
							insertPermission(key, (String) values.get(j));
						}
					}
				} else if (command.equals("del")) {
					key = (String) entry.get("key");
					values = (ArrayList) entry.get("value");
					if (key == null) {
						key = "";
					}
					if (values != null) {
						for (int j = 0; j < values.size(); j++) {
							deletePermission(key, (String) values.get(j));
						}
					}
				} else if (command.equals("change")) {
					// "old" and "new" are passed through unchecked.
					key = (String) entry.get("old");
					newkey = (String) entry.get("new");
					debugStr = (String) entry.get("case-insensitive");
					// Only "true" in any letter case enables case-insensitive matching; a missing
					// value gives false.
					boolean caseFlag = Boolean.valueOf(debugStr).booleanValue();
						converterCodeBase(key, newkey, caseFlag);
				} else if (command.equals("exec")) {
					// The base-class exec receives the text "class = " followed by the class name.
					className = (String) entry.get("class");
					exec("class = " + className);
				}
			} catch (ConvertException ce) {
				// The first ConvertException stops processing and leaves the remaining actions
				// unapplied.
				throw ce;
			}
		}
	}

	/**
	 * Writes with the same UTF-8 charset used for reading.
	 */
	@Override
	public final void outFileAllLines(String filePath) throws ConvertException {
		outFileAllLines(filePath, CHARSET_NAME);
	}
}
