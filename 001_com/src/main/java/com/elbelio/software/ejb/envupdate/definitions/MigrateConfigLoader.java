/*
 * Builds an ordered list of migration section definitions from a list file, then picks the chain
 * of sections that applies to a given pair of application versions. The constructor reads each
 * non-comment line as old version, new version and definition file name. It parses that file with
 * a SAX parser into a ShiftConfig and keeps only entries whose two versions pass
 * VersionChecker.isVersion. It then sorts confList by old version. getConfigList walks that sorted
 * list, so only an instance built from a path gives it sections to return. Parse failures set the
 * DefFilesConverter error flag and throw ConvertException.
 */
package com.elbelio.software.ejb.envupdate.definitions;

import com.elbelio.software.ejb.envupdate.ConvertException;
import com.elbelio.software.ejb.envupdate.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * <dl>
 * <dt>title : 新旧バージョンセクション定義ファイルの読み込み
 * <dd>description : 使用する定義ファイルを読み込みセクション単位でデータを取得する
 * </dl>
 */
public class MigrateConfigLoader
{
	/**
	 * マイグレーション定義を格納するため、用意されるリストのサイズを規定する。
	 */
	public static final int                 LIST_SIZE                 = 2048;

	/**
	 * Baseline version: getConfigList throws when comparing this value against the caller's old
	 * version yields 20.
	 */
	private static final String             MINIMUN_VERSION           = "0102";

	/**
	 * Minimum number of whitespace-separated tokens a list line needs; any tokens past the third
	 * are ignored.
	 */
	private static final int                ELEMENT_NUM               = 3;

	// コメント文字列
	private static final String             COMMENT_STR               = "#";

	// マイグレーション定義リスト
	private ArrayList                       confList                  = new ArrayList(
																              LIST_SIZE);

	/**
	 * Prefix for every parse error message; the failing file path is appended to it.
	 */
	private static final String             XML_ERROR_MSG             = "Syntax error. XML = ";

	/**
	 * Leaves confList empty, so getConfigList on such an instance adds nothing to the caller's
	 * list, though its baseline check can still throw.
	 */
	public MigrateConfigLoader()
	{
	}

	/**************************************************************************
	 * 指定したアップリケーションバージョンの範囲のマイグレーション設定リストを返す<br>
	 * マイグレーション定義が複数ある場合は範囲に収まる順に格納されている<br>
	 * 
	 * @param applicationOldVersion
	 *            判別する古いアプリケーションバージョン
	 * @param applicationNewVersion
	 *            判別する新しいアプリケーションバージョン
	 * @param list
	 *            指定したアプリケーションバージョンの範囲にあるマイグレーション設定を格納するリスト
	 * @throws ConvertException
	 *             変換処理過程で例外が発生
	 **************************************************************************/
	public final void getConfigList(final String applicationOldVersion,
			final String applicationNewVersion, final ArrayList list)
			throws ConvertException
	{
		// Lower bound for the next accepted section: it starts at the caller's old version and
		// moves to the new version of each section added.
		String afterOldVersion;

		ShiftConfig newSectionConfigPath = null;

		// start parameter check.
		afterOldVersion = applicationOldVersion;

		// applicationベースラインのリリースバージョン以降であることをチェック
		if (VersionChecker.compareVVRRSS(MINIMUN_VERSION, applicationOldVersion)
				== 20)
		{
			// The error flag is set before throwing, as on every other failure path in this class.
			DefFilesConverter.setErrorWarningFlag();
			throw new ConvertException("KDJE30223-E", new Object[]
			{});
		}
		else
		{
			// listにセクション情報を格納
			for (int i = 0; i < confList.size(); i++)
			{
				String nextOldVersion;
				ShiftConfig configData = (ShiftConfig) confList.get(i);
				newSectionConfigPath = new ShiftConfig();
				// 次のセクションの旧バージョンを取得
				if (i < confList.size() - 1)
				{
					// Each section is judged by where the following section starts, not by its own
					// old version; the last section uses its own new version instead. Example:
					// sorted sections 0102→0200 and 0200→0300 are judged by 0200 and 0300
					// respectively.
					nextOldVersion = ((ShiftConfig) confList.get(i + 1))
							.getOldVersion();
				}
				// 最後のセクションの場合、新バージョンを取得
				else
				{
					nextOldVersion = ((ShiftConfig) confList.get(i))
							.getNewVersion();
				}

				// 定義ファイルの旧バージョンが旧アプリケーションバージョンと比較し「＞」の場合のみ取得
				int oldCheckCode = VersionChecker.compareVVRRSS(nextOldVersion,
						afterOldVersion);

				// 定義ファイルの新バージョンが新アプリケーションバージョンと比較し「＝もしくは＜」の場合のみ取得
				int newCheckCode = VersionChecker.compareVVRRSS(configData
						.getNewVersion(), applicationNewVersion);

				// A section is added only when the bound comparison gives 20 and its new version,
				// compared with the target, gives 10 or 30; any other code skips it without ending
				// the loop.
				if ((oldCheckCode == 20)
						&& ((newCheckCode == 10) || (newCheckCode == 30)))
				{
					// Entries are appended to the caller's list, which is not cleared here, in
					// confList order.
					list.add(configData);

					if (Mode.checkDebugMode())
					{
						System.out.println("B : oldVersion = "
								+ afterOldVersion + " newVersion = "
								+ applicationNewVersion + " | "
								+ "configOldVersion = "
								+ configData.getOldVersion()
								+ " configNewVersion = "
								+ configData.getNewVersion());
					}

					// Moving the bound means later sections are compared against the end of the
					// last accepted one, so the added sections form a chain that starts from the
					// old version.
					afterOldVersion = configData.getNewVersion();
				}
			}
		}
	}

	/***************************************************************************
	 * セクション情報（ソート前）の昇順ソート処理<br>
	 * 
	 * @throws ConvertException
	 *             変換処理過程で例外が発生
	 ***************************************************************************/
	private void sortConfigList() throws ConvertException
	{
		// Selection sort: each pass scans what remains of confList, moves the entry with the
		// smallest old version into tmpList and removes it from confList. The outer loop count
		// therefore uses the size taken before any removal.
		ArrayList tmpList = new ArrayList(LIST_SIZE);
		int index = -1;
		int loop = 0;
		int comp1 = -1;
		// Starting minimum for each pass: the first old version that compares as 10 against it
		// becomes the candidate.
		String tmpOldVersion = "9999";

		// ソートを始めるまでにセクションを読み込んでいること
		// listにセクション情報を格納
		for (int i = 0, size = confList.size(); i < size; i++)
		{
			index = -1;
			tmpOldVersion = "9999";
			// 最小セクションの探索
			loop = 0;
			do
			{
				ShiftConfig configData = (ShiftConfig) confList.get(loop);
				comp1 = VersionChecker.compareVVRRSS(
						configData.getOldVersion(), tmpOldVersion);
				if (comp1 == 10)
				{
					tmpOldVersion = configData.getOldVersion();
					index = loop;
				}
				++loop;
			}
			while (loop < confList.size());
			// Example: old versions 0300, 0102, 0200 are taken out in the order 0102, 0200, 0300.
			tmpList.add(confList.get(index));
			confList.remove(index);
		}
		// ソート済のリストで置き換え
		confList = tmpList;
	}

	/***************************************************************************
	 * セクション定義ファイルを読み込むヘルパーメソッド<br>
	 * 
	 * @param path
	 *            設定ファイル
	 * @param configData
	 *            マイグレーション設定格納データ
	 * @throws ConvertException
	 *             変換処理過程で例外が発生
	 * @return true| 成功
	 * @see DefConvertXMLParseHandler
	 ***************************************************************************/
	private boolean sectionLoader(final String path,
			final ShiftConfig configData) throws ConvertException
	{
		boolean success = false;
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The parser is asked to validate each definition file, and the handler stores what it
			// parses into configData.
			factory.setValidating(true);
			SAXParser parser = factory.newSAXParser();
			parser.parse(new File(path), new DefConvertXMLParseHandler(
					configData));
			// Reached only when parsing completes, because each failure below throws, so the
			// method only ever returns true.
			success = true;
		}
		catch (ParserConfigurationException e)
		{
			String exceptionString = XML_ERROR_MSG + path;
			Logger.getInstance().println("KDJE30258-E", new Object[]
			{ exceptionString }, true);
			DefFilesConverter.setErrorWarningFlag();
			throw new ConvertException("KDJE30258-E", new Object[]
			{ exceptionString });
		}
		catch (IOException e)
		{

			String exceptionString = XML_ERROR_MSG + path;
			Logger.getInstance().println("KDJE30258-E", new Object[]
			{ exceptionString }, true);
			DefFilesConverter.setErrorWarningFlag();
			throw new ConvertException("KDJE30258-E", new Object[]
			{ exceptionString });
		}
		catch (SAXException e)
		{
			// Only the SAX case appends the parser's message; all three cases log, set the error
			// flag and throw with the same message code.
			String exceptionString = XML_ERROR_MSG + path + " MSG = "
					+ e.getMessage();
			Logger.getInstance().println("KDJE30258-E", new Object[]
			{ exceptionString }, true);
			DefFilesConverter.setErrorWarningFlag();
			throw new ConvertException("KDJE30258-E", new Object[]
			{ exceptionString });
		}
		return success;
	}

	/***************************************************************************
	 * マイグレーション定義ファイルの読み込みを行う<br>
	 * 
	 * @param path
	 *            マイグレーション定義が指定されたファイルリストのフルパス
	 * @throws ConvertException
	 *             変換処理過程で例外が発生
	 ***************************************************************************/
	public MigrateConfigLoader(final String path) throws ConvertException
	{
		BatFileEditor batEdit = new BatFileEditor(path);

		int maxLine = batEdit.getSize();

		// 定義ファイルのパスを構築(バッチファイルパスから)
		File file = new File(path);
		// Definition file names in the list are resolved against the list file's own directory.
		String root = file.getParent() + File.separator;

		for (int i = 0; i < maxLine; i++)
		{
			String line = batEdit.getLine(i);

			// コメント行の対応
			if (!batEdit.checkComment(COMMENT_STR, line))
			{

				// Lines are split on runs of whitespace; lines with fewer than three tokens are
				// skipped silently.
				String[] paramsData = line.split("\\s+");

				if (paramsData.length >= ELEMENT_NUM)
				{

					if (Mode.checkDebugMode())
						Logger.getInstance().println("Definitions = " + line);

					// バージョンを比較する
					ShiftConfig configData = new ShiftConfig();

					// 1番目は古いバージョン
					configData.setOldVersion(paramsData[0]);

					// 2番目は新しいバージョン
					configData.setNewVersion(paramsData[1]);

					// 3番目は設定ファイル名
					configData.setFileName(root + paramsData[2]);

					ArrayList oldCheckData = new ArrayList();
					ArrayList newCheckData = new ArrayList();

					// Both versions must pass isVersion before the definition file is parsed; if
					// either fails, the line is dropped without error. The two lists passed to
					// isVersion are not read afterwards.
					if ((VersionChecker.isVersion(configData.getOldVersion(),
							oldCheckData))
							&& (VersionChecker.isVersion(configData
									.getNewVersion(), newCheckData)))
					{

						// セクション定義を読み込み
						sectionLoader(configData.getFileName(), configData);

						// セクションデータをリストへ格納
						confList.add(configData);
					}
				}
			}
		}

		// セクション情報を旧バージョンの昇順に並べ替え
		sortConfigList();

		if (Mode.checkDebugMode())
			Logger.getInstance().println(
					"start : class = MigrateConfigLoader : method = MigrateConfigLoader"
							+ " : File = " + path + " : Read Success");
	}
}
