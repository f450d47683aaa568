/*
 * Parses a task script into one Properties per task, in file order. Each trimmed line that is not
 * blank and does not start with '#' is split on commas into name=value pairs.
 */
package com.prirelia.cscmng.framework;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * タスクスクリプトファイル読み込みクラス
 * 
 */
public class ScriptReader {

	private ScriptReader() {
	}

	public static Properties[] getScript(String file,String lang,EasySetupEventListener esl) throws Exception {
		List<Properties> ret =
		        Collections.synchronizedList(new ArrayList<Properties>());
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), lang));

			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Trimming comes first, so indented comment lines are skipped too and an empty
				// line never reaches charAt(0).
				if (!"".equals(line) && line.charAt(0) != '#') {
					ret.add(getTask(line));
				}
			}
		} finally {
			if (reader != null)
				reader.close();
		}
	    return ret.toArray(new Properties[ret.size()]);
	}
	
	private static Properties getTask(String line){
		Properties ret = new Properties();
		StringTokenizer st = new StringTokenizer(line, ",");
		while (st.hasMoreTokens()){
			String equation = st.nextToken();
			// Restores commas that the edit step escaped as &COMMA& after the split, so x&COMMA&y
			// yields x,y inside one pair.
			equation = equation.replaceAll("&COMMA&", ",");
			int index = equation.indexOf("=");
			// Splits at the first '=', so any later '=' stays in the value; a token with no '='
			// gives index -1 and substring throws.
			String name = equation.substring(0,index);
			String value = equation.substring(index+1);
			ret.setProperty(name, value);
		}
		return ret;
	}

}
