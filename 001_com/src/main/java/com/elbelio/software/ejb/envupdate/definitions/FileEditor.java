/*
 * Loads a text file into an in-memory list of lines, lets callers and subclasses search, insert,
 * replace, delete and append lines while recording whether anything changed, and then writes the
 * list back to disk. The constructors read the file through readFile, and every edit method
 * changes the shared lines list and sets editFlag. outFileAllLines first moves any existing target
 * aside to a numbered backup name, then writes every line. On an I/O failure it deletes the
 * partial output and moves the backup back. The regex searches log a bad pattern and return -1
 * instead of throwing, and exec turns reflection failures from the subclass's execConverter into
 * ConvertException.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * テキストファイル（プロパティファイルやポリシーファイル）の行単位読み込み、および書き込み機能を提供します。
 */
public abstract class FileEditor {

	/**
	 * Path of the edited file; it stays null after the protected no-argument constructor until
	 * setFileName is called.
	 */
	private String fname;
	public static final String PACKAGENAME = "com.elbelio.software.ejb.envupdate.definitions";
	/**
	 * Initial capacity only; the list grows past it as needed.
	 */
	private static final int LIST_SIZE = 4096;
	/**
	 * Assumed average line length, used only to presize the buffer in getAllStrings.
	 */
	private static final int DEF_LINE_SIZE = 80;
	
	/**
	 * Raw list of String lines, where index 0 is the first line; every accessor casts its elements
	 * back to String.
	 */
	private ArrayList lines = new ArrayList(LIST_SIZE);
	/**
	 * Set by every successful insert, replace, add or delete and never cleared, so callers check
	 * isEdited before deciding to write the file.
	 */
	private boolean editFlag = false;

	/**
	 * Reads nothing: the list starts empty and fname is null.
	 */
	protected FileEditor() {
		this.fname = null;
	}
	/**
	 * 指定されたテキストファイルの行単位読み込み、および書き込み機能を提供するプロパティエディタを生成します。
	 * @param fname
	 * @throws ConvertException
	 */
	public FileEditor(final String fname) throws ConvertException {
		// Reads with the platform default charset.
		readFile(fname);
	}
	
	public FileEditor(final String fname, final String charset) throws ConvertException {
		readFile(fname, charset);
	}
	
	private void readFile(final String fname) throws ConvertException {
		readFile(fname, null);
	}
	
	/**
	 * Appends to the existing list without clearing it; only the constructors call it, so the list
	 * is empty at that point. readLine drops the line terminators, so the original line-ending
	 * style is lost, and outFileAllLines later writes the platform separator.
	 */
	private void readFile(final String fname, final String charset) throws ConvertException {
		FileInputStream is = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		// Stored before opening the file, so getFileName and getDirectory still work for a file
		// that fails to open.
		this.fname = fname;
		String readline;
		try {
			is = new FileInputStream(this.fname);
			
			// A null charset selects the platform default.
			if(charset == null) {
				isr = new InputStreamReader(is);
			} else {
				isr = new InputStreamReader(is, charset);
			}
			
			reader = new BufferedReader(isr);
			
			while( (readline = reader.readLine()) != null ) {
				lines.add(readline);
			}
		} catch (IOException e) {
			Logger.getInstance().println("KDJE30256-E", new Object[] {fname}, true);
			DefFilesConverter.setErrorWarningFlag();
			throw new ConvertException("KDJE30256-E", new Object[] {fname});
		} finally {
			try {
			if(reader != null) reader.close();
			if(isr != null) isr.close();
			if(is != null) is.close();
			} catch (IOException e) {
				Logger.getInstance().println("KDJE30256-E", new Object[] {fname}, true);
				DefFilesConverter.setErrorWarningFlag();
				throw new ConvertException("KDJE30256-E", new Object[] {fname});
			}
		}
		if(Mode.checkDebugMode()) {
			Logger.getInstance().println("Read Success = " + this.fname + " : Lines = " + lines.size());			
		}
	}
	
	/**
	 * 行の追加、変更などにより、ファイルが修正されているかどうかを調べます。
	 * @return 修正されている場合はtrue、そうでない場合はfalseを返します。
	 */
	public final boolean isEdited() {
		return this.editFlag;
	}
	
	/**
	 * 編集しているファイルがあるディレクトリを返します。
	 * @return 編集しているファイルの配置ディレクトリを示す文字列を返します。
	 */
	public final String getDirectory() {
		// Returns null when fname is null or the path has no parent part, e.g. "a.properties"
		// gives null and "/etc/a.properties" gives "/etc".
		String parent = null;
		if(this.fname != null) {
			parent = new File(this.fname).getParent();			
		}
		return parent;
	}
	/**
	 * 編集しているファイルのファイル名を文字列で設定します。
	 * @param fname ファイル名を示す文字列。
	 */
	public final void setFileName(final String fname) {
		this.fname = fname;
	}
	
	/**
	 * 編集しているファイルのファイル名を文字列で返します。
	 * @return 編集しているファイルのファイル名を示す文字列を返します。
	 */
	public final String getFileName() {
		return this.fname;
	}
	
	/**
	 * 読み込んだテキストファイルの中の指定された行数の文字列を取り出します。
	 * @param cur_line 読み込んだテキストファイルの中の取り出したい行数を示すint値。
	 * @return 指定された行の文字列を返します。
	 */
	public final String getLine(final int cur_line) {
		// The index is zero-based; an index out of range throws IndexOutOfBoundsException from the
		// list.
		return (String)lines.get(cur_line);
	}
	
	/**
	 * 読み込んだテキストファイルの中から、指定された行以降の文字列をまとめて取り出します。
	 * @param start_line 読み込んだテキストファイルの中で、取り出したい最初の行数を示すint値。
	 * @return 指定された行以降のすべての文字列を、改行を含めて文字列として返します。
	 */
	public final String getAllStrings(final int start_line) {
		StringBuffer buf = new StringBuffer(DEF_LINE_SIZE * lines.size());
		// Every line, including the last, is followed by a separator; a start_line at or past the
		// line count returns "".
		final String SEP = System.getProperty("line.separator");
		for(int i = start_line; i < lines.size(); i++) {
			buf.append((String)lines.get(i));
			buf.append(SEP);
		}
		return buf.toString();
	}
	
	/**
	 * 読み込んだテキストファイルの行数を返します。
	 * @return 読み込んだテキストファイルの行数を返します。
	 */
	public final int getSize() {
		return lines.size();
	}
	/**
	 * 指定された行の文字列がコメントかどうかチェックします。
	 * @param com コメントの最初の文字を示す文字列。
	 * @param line 検査したい文字列。
	 * @return コメントであればtrue、そうでなければfalseを返します。
	 */
	public final boolean checkComment(final String com, final String line) {
		// Checks for a plain prefix with no trimming, so "  # x" is not a comment for com "#".
		if(line.startsWith(com)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 指定された行の文字を最後のコメント記号以降のみ残して、他を削除します。
	 * これにより、コメント記号内の文字が行の先頭に残ることになります。
	 * @param com コメントの最初の文字を示す文字列。
	 * @param line 検査したい文字列。
	 * @return コメントの最も後ろに記された文字列を返します。
	 */
	public final String removeComment(final String com, final String line) {
		// Keeps only the text after the last occurrence of com, trimmed. Example: com "#" and line
		// "a # b # c " give lastIndexOf 6; 10 > 7, so substring(7,10) trims to "c". A line without
		// com is returned trimmed, and a line ending in com gives "".
		final int size = line.length();
		final int pos = line.lastIndexOf(com);
		final int com_size = com.length();
		if(pos < 0) {
			return line.trim();
		}
		if(size > pos + com_size) {
			return line.substring(pos+com_size, size).trim();
		} else {
			return "";
		}
	}
	
	/**
	 * 行のコメントを指定された文字列を使って設定しなおします。
	 * @param com コメントの最初の文字を示す文字列。
	 * @param cur_line コメントを設定したい行の数を示すint値。
	 */
	public final void changeComment(final String com, final int cur_line) {
		// Prepends com and goes through replaceDefineLine, so with an empty com the line is
		// unchanged and editFlag is not set.
		String s = (String)lines.get(cur_line);
		replaceDefineLine(cur_line, com+s);
	}
	
	/**
	 * 指定された行の前に指定された文字列を挿入します。
	 * @param insert_line 指定された文字列を挿入したい行の数を示すint値。
	 * @param line 指定する文字列。
	 */
	public final void insertDefineLine(final int insert_line, final String line) {
		// The debug log shows a one-based line number, while the list index is zero-based.
		if(Mode.checkDebugMode()) {
			Logger.getInstance().println("insert -> " + (insert_line+1) + ":[" + line + "]");
		}
		// An insert_line equal to the line count appends. Every later line shifts down by one, so
		// indexes found earlier become one too small past this point.
		lines.add(insert_line, line);
		editFlag = true;
	}
	
	/**
	 * 指定された行の文字列を指定された文字列に置換します。
	 * @param cur_line 置換したい行の数を示すint値。
	 * @param line 指定する文字列。
	 */
	public final void replaceDefineLine(final int cur_line, final String line) {
		// Does nothing, and leaves editFlag alone, when the text is already identical. getLine
		// runs first, so an out-of-range index throws before anything changes.
		if(!line.equals(getLine(cur_line))) {
			// Inserting at cur_line pushes the old line to cur_line+1, and that slot is then
			// removed, so the net effect is a replacement in place.
			lines.add(cur_line, line);
			lines.remove(cur_line+1);
			editFlag = true;
			if(Mode.checkDebugMode()) {
				Logger.getInstance().println("replace -> " + (cur_line+1) + ":[" + line + "]");
			}
		}
	}
	
	/**
	 * 読み込んだテキストファイルの最後の行に、指定した文字列を追加します。
	 * @param line 追加する文字列。
	 */
	public final void addDefineLine(final String line) {
		lines.add(line);
		editFlag = true;
		if(Mode.checkDebugMode()) {
			Logger.getInstance().println("addLine -> [" + line + "]");
		}
	}
	
	/**
	 * 読み込んだテキストファイルの最後の行に、指定した文字列を追加します。
	 * 但し、指定した文字列と全く同じ文字列が、何処にも存在しない場合だけ追加します。
	 * @param line 追加する文字列。
	 */
	public final void addUniqueDefineLine(final String line) {
		// Uses exact, case-sensitive whole-line equality; i reaches the line count only if no line
		// matched.
		int i = 0;
		for(; i < lines.size(); i++) {
			if(((String)lines.get(i)).equals(line)) {
				break;
			}
		}
		if(i == lines.size()) {
			addDefineLine(line);
		}
	}
	
	/**
	 * 読み込んだテキストファイルの最後の行に、指定した文字列を追加します。
	 * 但し、指定した正規表現と同じ文字列が、何処にも存在しない場合だけ追加します。
	 * @param regex 正規表現の文字列。
	 * @param line 追加する文字列。
	 */
	public final void addUniqueDefineLineTypeRegex(final String regex, final String line) {
		// Uses matches(), so the regex must cover the whole line, whereas the find methods accept
		// a partial match. Example: regex "a=1" does not match line "a=10" here but find would
		// match it. A bad pattern is logged and nothing is added.
		try {
			Pattern p = Pattern.compile(regex);
			int i = 0;
			for(; i < lines.size(); i++) {
				if(p.matcher((String)lines.get(i)).matches()) {
					break;
				}
			}
			if(i == lines.size()) {
				addDefineLine(line);
			}
		} catch(PatternSyntaxException e) {
			Logger.getInstance().println("KDJE30258-E", new Object[] {"invalid regex = " + regex}, true);
		}
	}
	
	/**
	 * 読み込んだテキストファイル上の指定された位置の行を削除します。
	 * @param delete_line 行を削除したい位置の数を示すint値。
	 */
	public final void deleteDefineLine(final int delete_line) {
		if(Mode.checkDebugMode()) {
			Logger.getInstance().println("deleteLine -> " + (delete_line+1) + ":[" + getLine(delete_line) + "]");
		}
		lines.remove(delete_line);
		editFlag = true;
	}
	
	/**
	 * 読み込んだテキストファイルの中から、指定された文字列に完全に一致する行を探索します。
	 * @param line 完全一致する行を探索したい文字列。
	 * @return 最初に完全一致する行の行数を返します。見つからない場合は-1を返します。
	 */
	public final int matchfullFirstDefLine(String line) {
		// Returns the zero-based index of the first line equal to the argument, or -1.
		int ret = -1;
		for(int i = 0; i < lines.size(); i++) {
			if(((String)lines.get(i)).equals(line)) {
				ret = i;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * 読み込んだテキストファイルの中から、指定された正規表現と一致する行をを探索します。
	 * @param regex 正規表現の文字列。
	 * @return 最初に探索に一致する行の行数を返します。見つからない場合は-1を返します。
	 */
	public final int findFirstDefLine(final String regex) {
		// Uses find(), so a match anywhere in the line counts. -1 means either no match or an
		// invalid pattern, and the caller cannot tell which.
		int ret = -1;
		Pattern p = null;
		try {
			p = Pattern.compile(regex);
			for(int i = 0; i < lines.size(); i++) {
				if(p.matcher((String)lines.get(i)).find()) {
					ret = i;
					break;
				}
			}
		} catch(PatternSyntaxException pse) {
			Logger.getInstance().println("KDJE30258-E", new Object[] {"invalid regex = " + regex}, true);
		}
		return ret;
	}
	
	/**
	 * 読み込んだテキストファイルの中から、指定された行以降で指定された正規表現と一致する行をを探索します。
	 * @param start_line 探索を開始する行の数を示すint値。
	 * @param regex 正規表現の文字列。
	 * @return 最初に探索に一致する行の行数を返します。見つからない場合は-1を返します。
	 */
	public final int findDefLine(final int start_line, final String regex) {
		int ret = -1;
		Pattern p = null;
		try {
			p = Pattern.compile(regex);
			// The search starts at start_line, inclusive; a start_line at or past the line count
			// returns -1.
			for(int i = start_line; i < lines.size(); i++) {
				if(p.matcher((String)lines.get(i)).find()) {
					ret = i;
					break;
				}
			}
		} catch(PatternSyntaxException pse) {
			Logger.getInstance().println("KDJE30258-E", new Object[] {"invalid regex = " + regex}, true);
		}
		return ret;
	}
	
	/**
	 * 読み込んだテキストファイルの中から、指定された正規表現と一致する行をを探索します。
	 * @param regex 正規表現の文字列。
	 * @return 最後に探索に一致する行の行数を返します。見つからない場合は-1を返します。
	 */
	public final int findLastDefLine(final String regex) {
		int ret = -1;
		Pattern p = null;
		try {
			p = Pattern.compile(regex);
			// Scans every line and overwrites ret on each match, so the last matching index
			// survives.
			for(int i = 0; i < lines.size(); i++) {
				if(p.matcher((String)lines.get(i)).find()) {
					ret = i;
				}
			}
		} catch(PatternSyntaxException pse) {
			Logger.getInstance().println("KDJE30258-E", new Object[] {"invalid regex = " + regex}, true);
		}
		return ret;
	}
	
	/**
	 * Compares the canonical forms, so "a/../b" and "b" count as equal; the files need not exist.
	 * An I/O error while resolving either path is logged and gives false.
	 */
	public final boolean compareCanonicalPath(final String path1, final String path2) {
		if(Mode.checkDebugMode()) {
			Logger.getInstance().println("start : method = compareCanonicalPath : path1 = " + path1 + " : path2 = " + path2);
		}
		boolean result = false;
		File file1 = new File(path1);
		File file2 = new File(path2);
		try {
			if(file1.getCanonicalPath().equals(file2.getCanonicalPath())) {
				result = true;
			}
		} catch (IOException e) {
			Logger.getInstance().println("KDJE30258-E", new Object[] {"I/O Error. Comparing CanonicalPath failed."}, true);
		}
		return result;
	}
	
	/**
	 * Moves source to the first free backup name: "x.cfg" becomes "x.cfg.envupdate_bak", and if
	 * that exists, "x.cfg.envupdate_bak_1", then "_2", and so on. Returns null when source does
	 * not exist. A failed rename throws ConvertException.
	 */
	private String renameToBackupFileName(final String source) throws ConvertException {
		String renamed = null;
		File src = new File(source);
		if(src.exists()) {
			renamed = source +".envupdate_bak";
			int counter = 1;
			while(true) {
				File rename = new File(renamed);
				if(!rename.exists()) {
					break;
				}
				renamed = source +".envupdate_bak_" + counter;
				counter++;
			}
			boolean result = src.renameTo(new File(renamed));
			if(!result) {
				Logger.getInstance().println("KDJE30258-E", new Object[] {"Renaming a "+renamed+" is failed."}, true);
				DefFilesConverter.setErrorWarningFlag();
				throw new ConvertException("KDJE30258-E", new Object[] {"Renaming a "+renamed+" is failed."});
			}
		}
		if(Mode.checkDebugMode()) {
			Logger.getInstance().println("end : method = renameToBackupFileName : source = " + source + " : return = " + renamed);
		}
		return renamed;
	}
	
	/**
	 * Subclass hook for running the named converter; exec maps its reflection exceptions to
	 * ConvertException.
	 */
	abstract void execConverter(String className)throws ClassNotFoundException, InstantiationException, IllegalAccessException, ConvertException;
	
	/**
	 * 文字列で指定されたクラス名のConverterを呼び出して、ファイルの編集処理を実行します。
	 * 
	 * @param className Converterクラス名の文字列。
	 * @throws ConvertException クラス名が見つからない場合、インスタンス化に失敗した場合、
	 * アクセス保護の違反の場合、そして、Converterの処理に失敗した場合に発生します。
	 */
	public final void exec(String className) throws ConvertException {
		// A ConvertException thrown by the converter itself passes through unchanged; only the
		// three reflection exceptions are logged and rewrapped.
		if(Mode.checkDebugMode()) {
			Logger.getInstance().println("start : method = exec : className = " + className);
		}
		try {
			execConverter(className);
		} catch (ClassNotFoundException e) {
			Logger.getInstance().println("KDJE30258-E", new Object[] {"Error tag[exec]: \" "+className+"\" is not found."}, true);
			DefFilesConverter.setErrorWarningFlag();
			throw new ConvertException("KDJE30258-E", new Object[] {"Error tag[exec]: \""+className+"\" is not found."});
		} catch (InstantiationException e) {
			Logger.getInstance().println("KDJE30258-E", new Object[] {"Error tag[exec]: \""+className+"\" is failed instantiation."}, true);
			DefFilesConverter.setErrorWarningFlag();
			throw new ConvertException("KDJE30258-E", new Object[] {"Error tag[exec]: \""+className+"\" is not found."});
		} catch (IllegalAccessException e) {
			Logger.getInstance().println("KDJE30258-E", new Object[] {"Error tag[exec]: \""+className+"\" is illegalaccess."}, true);
			DefFilesConverter.setErrorWarningFlag();
			throw new ConvertException("KDJE30258-E", new Object[] {"Error tag[exec]: \""+className+"\" is illegalaccess."});
		}
	}
	
	/**
	 * Subclass hook that applies a list of actions to the loaded lines.
	 */
	abstract void convertFromActionList(ArrayList alist) throws ConvertException;
	
	/**
	 * デバッグモードの場合、すべてのテキストファイルをコンソールに出力します。
	 * 出力される行の先頭には、行番号が表示されます。
	 */
	public final void outConsoleAllLines() {
		// The debug mode is checked per line; the printed prefix is the zero-based index.
		for(int i = 0; i < lines.size(); i++) {
			if(Mode.checkDebugMode()) {
				System.out.println(i + ":"  + (String)lines.get(i));
			}
		}
	}
	
	/**
	 * 現在編集しているすべてのテキストファイルを指定したファイル名で書き込みます。
	 * @param fname すべてのテキストファイルを書き込む場所を示したファイル名。
	 * @throws ConvertException 入出力エラーの場合に発生します。
	 */
	public void outFileAllLines(final String fname) throws ConvertException {
		// Writes with the default charset and always with a backup. Unlike the other overloads it
		// is not final, so subclasses can override it.
		outFileAllLines(fname, null, true);
	}
	
	public final void outFileAllLines(final String fname, final String charset) throws ConvertException {
		outFileAllLines(fname, charset, true);
	}
	
	/**
	 * When backupFlag is set the original is moved aside, not copied, before fname is opened. If
	 * that move throws, nothing is written.
	 */
	public final void outFileAllLines(final String fname, final String charset, final boolean backupFlag) throws ConvertException {
		if(Mode.checkDebugMode()) {
			Logger.getInstance().println("start : method = outFileAllLines : fileName = " + fname + " : charset = " + charset + " : backupFlag = " + backupFlag);
		}
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		BufferedWriter bw = null;
		String renamed = null;
		if(backupFlag) {
			renamed = renameToBackupFileName(fname);
		}
		try {
			fos = new FileOutputStream(fname);
			if(charset == null) {
				osw = new OutputStreamWriter(fos);
			} else {
				osw = new OutputStreamWriter(fos, charset);
			}
			
			bw = new BufferedWriter(osw);
			
			// newLine writes the platform line separator after every line, including the last.
			for(int i = 0; i < lines.size(); i++) {
				final String write = (String)lines.get(i);
				bw.write(write , 0, write.length());
				bw.newLine();
			}
			// Closing in order from the outermost writer, then nulling each reference, keeps the
			// catch block from closing them again.
			bw.close();
			bw = null;
			osw.close();
			osw = null;
			fos.close();
			fos = null;
			
			if(Mode.checkDebugMode()) {
				Logger.getInstance().println("Write Success = " + fname + " : Charset = " + charset + " : Lines = " + lines.size());
			}
		} catch (IOException e) {
			// Close failures here are ignored so that the restore below and the main error report
			// still happen.
			try {
				if(bw != null) bw.close();
				if(osw != null) osw.close();
				if(fos != null) fos.close();
			} catch(IOException readEx) {
				//do nothing
			}
			// Removes the partial output and moves the backup back to fname. With backupFlag
			// false, the partial file is left in place.
			if(backupFlag) {
				Utility.deleteFile(fname);
				// no backup exists when the original file was absent
				if(renamed != null) {
					File src = new File(renamed);
					if(src.exists()) {
						src.renameTo(new File(fname));
					}
				}
			}
			if(Mode.checkDebugMode()) {
				Logger.getInstance().println("I/O Error.Backup file was returned to original file. original filename = " + fname);
			}
			// Reported only after the restore attempt, so the file on disk is back to its earlier
			// state when the caller sees the exception.
			Logger.getInstance().println("KDJE30233-E", new Object[] {fname}, true);
			DefFilesConverter.setErrorWarningFlag();
			throw new ConvertException("KDJE30233-E", new Object[] {fname});
		}
	}
}
