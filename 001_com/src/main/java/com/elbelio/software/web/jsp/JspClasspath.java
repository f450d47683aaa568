/*
 * Builds the classpath string used to compile JSPs, through a lazily created single instance. On
 * first creation it reads the JVM classpath, an environment variable (in command mode only) and
 * include and exclude system properties. Each entry is normalised to a canonical URL path, and the
 * system part is cached in a static string. Exclude entries are removed from the JVM and
 * environment lists unless the include property also names them, and include entries are appended
 * last. createJspClasspath joins that cached part with a caller's application entries after
 * removing the same exclusions.
 */
package com.elbelio.software.web.jsp;

import com.elbelio.software.was.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class JspClasspath{

	private static Logger hlog = Logger.getLogger("WebJaper");
    private static JspClasspath instance = null;
    
    private boolean isCommand = false;

    private ArrayList<String> systemClasspathList = null;
    /**
     * Static and written by init; createJspClasspath puts it in front of every result.
     */
    private static String jspSystemClasspath = null;
    private ArrayList<String> includeClasspathList = null;
    private ArrayList<String> excludeClasspathList = null;
    private ArrayList<String> realExcludeClasspathList = null;
    private ArrayList<String> envClasspathList = null;
    private static final String CLASSPATH_ENV_NAME =
                                   "JSP_COMPILE_CLASSPATH";
    /**
     * The include and exclude properties always split on this character, while the JVM classpath
     * and the environment variable split on the platform's File.pathSeparator.
     */
    private static final String CLASSPATH_SEPARATOR = ";";
    private static final String SYSTEM_CLASSPATH_KEY =
                                   "java.class.path";
    private static final String PRIRELIA_HOME =
                                   "prirelia.home";
    private File homeDir = null;

    /*
     * クラスパス作成のために初期化処理を行う.
     */
    private JspClasspath(boolean isCjjspc) {
    	this.isCommand = isCjjspc;
    	init(); 
    }

    /*
     * クラスパス作成のために情報を取得する.
     */
     private void init(){

        String cosmiHome = System.getProperty(
                                PRIRELIA_HOME);

        // Relative classpath entries are resolved against this directory.
        homeDir = new File( cosmiHome );

        String systemClasspath =
            System.getProperty(SYSTEM_CLASSPATH_KEY);

        String envClasspathStr = null;
        if(isCommand){
            envClasspathStr = System.getenv(CLASSPATH_ENV_NAME);
        }

        String includeClasspath =
            System.getProperty(
                "webserver.jsp.compile.include.classpath");
        String excludeClasspath =
            System.getProperty(
                "webserver.jsp.compile.exclude.classpath");
        systemClasspathList = getClasspathArrayList(systemClasspath,
                                     File.pathSeparator); 
        envClasspathList
            = getClasspathArrayList(envClasspathStr, File.pathSeparator);
        includeClasspathList
            = getClasspathArrayList(includeClasspath, CLASSPATH_SEPARATOR);
        excludeClasspathList
            = getClasspathArrayList(excludeClasspath, CLASSPATH_SEPARATOR);

        // Entries named in both properties stay on the path: exclude [/a, /b] with include [/b]
        // gives a real exclude list of [/a].
        realExcludeClasspathList = this.excludeClasspath(excludeClasspathList,
                                        includeClasspathList);

        ArrayList<String> jspSystemClasspathList
            = new ArrayList<String>(32);

        // Resulting order is the JVM classpath, then the environment entries, both without the
        // real excludes, then every include entry. Entries repeated across these sources are not
        // merged.
        jspSystemClasspathList.addAll(excludeClasspath(systemClasspathList,
                                      realExcludeClasspathList));
        jspSystemClasspathList.addAll(excludeClasspath(envClasspathList,
                                      realExcludeClasspathList));
        jspSystemClasspathList.addAll(includeClasspathList);

        StringBuilder sb = new StringBuilder(2048);
        boolean separator = false;
        Iterator iterator = jspSystemClasspathList.iterator();
        // The flag puts a separator before every element but the first, so [a, b, c] becomes a:b:c
        // when the separator is a colon.
        while (iterator.hasNext()) {
            if (separator)
                sb.append(File.pathSeparator);
            else
                separator = true;
            sb.append(iterator.next());
        }
        jspSystemClasspath = sb.toString();
    }

    /*
     * クラスパス情報から除外するクラスパス情報の分を取り除く.
     */
     private ArrayList<String> excludeClasspath(
                       ArrayList<String> baseClasspathList,
                       ArrayList<String> excludeList) {

        // getClasspathArrayList never returns null, so only a null list passed to
        // createJspClasspath reaches this branch.
        if(baseClasspathList == null)
            return null;

        // ArrayList.clone makes a shallow copy, so the caller's list is left unchanged.
        ArrayList<String> classList = (ArrayList<String>)baseClasspathList.clone();

        Iterator itr = (Iterator)excludeList.iterator();
        while(itr.hasNext()){

            // Only the first match is removed for each exclude entry; lists built by
            // getClasspathArrayList hold no duplicates, so that removes the entry entirely.
            int index = classList.indexOf(itr.next());
            if(index != -1){
                classList.remove(index);
            }

        }
        return classList;
    }

    /*
     * クラスパス情報を文字列の配列に変換する.
     */
    private ArrayList<String> getClasspathArrayList( String classpath,
                                            String sep){

        ArrayList<String> list = new ArrayList<String>();
        if(classpath == null)
            return list;

        // StringTokenizer treats each character of sep as a delimiter and never returns empty
        // tokens, so consecutive separators are skipped.
        StringTokenizer tokenizer = new StringTokenizer(classpath,
                                            sep);

        while(tokenizer.hasMoreElements()){

            String pathElement
                = (String)tokenizer.nextToken();
            pathElement = pathElement.trim();

            // 空要素は作らない
            if (pathElement.length() == 0) {
                continue;
            }

            File pFile= new File(pathElement);
            URL wkUrl = null;
        
            try {

                // Both branches keep the canonical URL path, which resolves . and .. and ends with
                // a slash for an existing directory. For example, with homeDir /opt/h the entry
                // lib/../a.jar becomes /opt/h/a.jar.
                if(pFile.isAbsolute()){

                    wkUrl = pFile.getCanonicalFile().toURL();

                    pathElement = wkUrl.getPath();

                }
                else{

                    wkUrl = new File(homeDir, pathElement)
                        .getCanonicalFile().toURL();

                    pathElement = wkUrl.getPath();

                }
        
            } catch (IOException ie) {

                hlog.log(1L,
                         "KDJE19532-E", ie);
                // catchブロックで例外をスローしていないので、
                // 例外処理を行わず変換には成功しなかったパスは
                // 登録しないようにしている。
                continue;

            }

            // Duplicates found after normalisation are dropped, keeping the first position, so
            // ./a.jar and a.jar appear only once.
            if(!list.contains(pathElement))
                list.add(pathElement);

        }

        return list;
    }

    
    public static synchronized JspClasspath getInstance() {
        return getInstance(false);
    }

    /**
     * The flag matters only on the first call; after that, the existing instance is returned
     * whatever is passed.
     */
    public static synchronized JspClasspath getInstance(boolean isCjjspc) {
        if (instance == null) {
            instance = new JspClasspath(isCjjspc);
        }
        return instance;
    }


    /*
     * 引数で渡されたアプリケーションクラスパスリストからクラスパスを
     * 取り除く処理を行い、クラスパスを作成する.
     */
    public String createJspClasspath(
                      ArrayList<String> appClasspathList){

        // 取り除くクラスパス(realExcludeClasspathList)の分クラスパスを除外する
        ArrayList<String> wkAppClasspathList = excludeClasspath(appClasspathList,
                                         realExcludeClasspathList );
        String wkAppClassString = arrayToString(wkAppClasspathList);

        StringBuilder sb = new StringBuilder(4096);
        // Application entries follow the cached system part after a single File.pathSeparator.
        sb.append(jspSystemClasspath)
            .append(File.pathSeparator)
            .append(wkAppClassString);

        return sb.toString();
    }
    
    /*
     * クラスパスのリストをパス区切り文字で連結した文字列に変換する.
     */
    private String arrayToString(ArrayList<String> workList){

        Boolean separator = false;
        StringBuilder listBuffer = new StringBuilder(4096);

        Iterator iterator = workList.iterator();
        while (iterator.hasNext()) {
        if (separator)
            listBuffer.append(File.pathSeparator);
        else
            separator = true;
            listBuffer.append(iterator.next());
        }
        String path = listBuffer.toString();

        return path;

    }

}
