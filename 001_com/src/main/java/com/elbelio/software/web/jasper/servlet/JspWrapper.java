/*
 * Represents a JSP or tag file compiled into a servlet class, holding its compilation context,
 * class loader, loaded class and error and forced-compile flags. preCheckForModification decides
 * whether a change occurred: with precompilation it compares the class file's time, otherwise the
 * source's time, and it passes the new time to the compiler. After a load,
 * checkClassAndRelateWrappers loads the class and checks it against the generated base types and
 * the web application version. It also rejects dummy tag files, then wraps and links the tag files
 * listed in the class's _jspx_dependants.
 */
package com.elbelio.software.web.jasper.servlet;

import com.elbelio.software.web.jasper.CompilationContext;
import com.elbelio.software.web.jasper.DummyTagFile;
import com.elbelio.software.web.jsp.V$01_00$1_2;
import com.elbelio.software.web.jsp.V$01_00$2_0;
import com.elbelio.software.web.jsp.V$01_01$1_2;
import com.elbelio.software.web.jsp.V$01_01$2_0;
import com.elbelio.software.web.jsp.V$01_02$1_2;
import com.elbelio.software.web.jsp.V$01_02$2_0;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.jsp.tagext.TagInfo;

import org.apache.jasper.JasperException;
import org.apache.jasper.Options;
import org.apache.jasper.compiler.ErrorDispatcher;
import org.apache.jasper.compiler.JspCompiler;
import org.apache.jasper.compiler.JspUtil;
import org.apache.jasper.servlet.JspServlet;

public class JspWrapper extends JspContentWrapper{

    // by _servletPackageName.ServllerClassSimpleName: the real servlet for the JSP
    public Class servletClass;
    // by JspLoader: the classloader that loaded the servletClass
    public URLClassLoader loader = null;
    String realServletClassPath		= null;
    //エラー発生時にtrue
    boolean errorOccurred		= false;

    //強制コンパイルを行うか
    boolean forceCompile = false;

    //コンパイルステータス(コンパイル状態を表す)
    protected CompilationContext compContext = null;
	
	//コンパイルスレッドの同期用
	protected Object jspCtxtSync				= new Object();
	
	//コンパイル中かどうか
	protected boolean isCompiling   = false;

	//コンパイル時に必要なパラメータスレッドの同期
	public Object jswStatusSync   					= new Object();

	//クラス生成時に、context属性を固定で生成
	protected ServletContext context = null;
	//クラス生成時に、options属性を固定で生成
	protected Options options = null;
	protected URLClassLoader parentClassLoader = null;

	/**
	 * Context, options and parent class loader are read from the servlet once here and reused by
	 * later compiles of this wrapper.
	 */
	public JspWrapper(JspServlet jspServlet, String jspPath) {
		super( jspServlet, jspPath );

		/**
		 * 使いまわせる固定値
		 */
		this.context = jspServlet.context;
		this.options = jspServlet.getOptions();
		this.parentClassLoader = jspServlet.getParentClassLoader();

	}

	public void setClassFilePath(String realPath){
		this.realServletClassPath = realPath;
	}
	
    public void setCompiling(boolean isCompiling){
        synchronized(jspCtxtSync){
            this.isCompiling = isCompiling;
        }
    }

    public CompilationContext getCompilationContext(){
    	return compContext;
    }
    
    /**
     * コンパイル発動
     */
    public void setForceCompile(boolean ifForceCompile){
		this.forceCompile = ifForceCompile;
    }
    public boolean getForceCompile(){
		return this.forceCompile;
    }
    
    /**
     * 最終更新時刻を設定する。
     */
	public void setJspLastModified(long date){
		this.jspLastModified = date;
	}

	/**
	 * エラー時trueとする。
	 * @param isErrOccurred
	 */
	public void setErrorOccurred(boolean isErrOccurred){
		this.errorOccurred = isErrOccurred;
	}
	/**
	 * エラー発生時true(コンパイルエラー等)
	 */
	public boolean isErrorOccurred(){
		return this.errorOccurred;
	}

	/**
	 * jspファイルが更新されたか判定
	 * @param checkOnly
	 * @param outputMessageUri
	 * @return 更新されていた場合true
	 */
	public boolean preCheckForModification(boolean checkOnly
			, HashSet<String> outputMessageUri){
		/**
		 * preCompile有効時は、コンパイル後のクラスファイルの存在の有無と
		 * 最終更新日時のみチェックする。
		 */
		if ( this.jspServlet.isPreCompileEnabled() ){
		
			//存在しない(コンパイル時点から)
			if ( this.jspLastModified == 0 ){
				return false;
			}
			
			// コンパイル後のクラスを確認しに行く。
			String fileName = this.compContext.getClassFileName();
			// With precompilation the class file is watched instead of the source.
			// File.lastModified returns 0 for a missing file, so a missing class never equals a
			// nonzero recorded time and is reported as a change.
			File classFile = new File(fileName);
			long realLastModified = classFile.lastModified();
			//更新されていない
			if ( this.jspLastModified == realLastModified ){
				return false;
			}
			// In check-only mode the change is just reported and no state is touched.
			if ( checkOnly ){
				return true;
			}
			else{
				// A zero time means the class file is gone, so the wrapper is unregistered and
				// flagged as removed.
				if ( realLastModified == 0 ){
					this.jspServlet.removeJspServletWrapper(this.mapName);
			        hlog.message( 1L, "KDJE39300-I"
			        		, new String[]{ compContext.getJ2eeAplicationName()
							, compContext.getContextRootName(), compContext.getClassFileName() } );
					//削除フラグ立てる
			        this.isRemoved = true;
				}else{
					// Otherwise the class time is handed to the compiler and recorded, so the next
					// check sees no change until the file changes again; a failure to reach the
					// compiler is only logged.
					try{
						( (JspCompiler)this.compContext.getCompiler() ).setJspRealLastModified( realLastModified );
					}catch( Throwable t){
				        hlog.log(1L,"KDJE19235-E",t);
					}
					this.jspLastModified = realLastModified;
			        hlog.message( 1L, "KDJE39299-I"
			        		, new String[]{ compContext.getJ2eeAplicationName()
							, compContext.getContextRootName(), fileName } );
				}
			}
			return true;
		}
		
		// Without precompilation the base source check decides. When it finds a change, the
		// source's current time is stored in the compiler; that time is -1 when the resource was
		// missing.
		boolean check = super.preCheckForModification( checkOnly, outputMessageUri);
		if ( checkOnly ){
			return check;
		}
		if ( check ){
			try{
				( (JspCompiler)this.compContext.getCompiler() ).setJspRealLastModified( this.jspRealLastModified );
			}catch( Throwable t){
		        hlog.log(1L,"KDJE19235-E",t);
			}
		}
		return check;
	}
	/**
	 * __jsp.javaのクラスがきちんとコンパイルされているか、他チェックを行う。
	 */
	protected boolean checkClassAndRelateWrappers (){
		// The error flag is cleared first and set again by any failing step, so afterwards it
		// reflects only this check.
		this.errorOccurred = false;
		
		StringBuilder className = new StringBuilder(256);
		// The class name is package plus class name from the compilation context, loaded through
		// this wrapper's loader, so loader must be set before this call.
		className.append( this.compContext.getServletPackageName() ).append('.').append( this.compContext.getServletClassName() );
		try { 
			this.servletClass = loader.loadClass(className.toString());
		}catch(Throwable t) { 
			//クラスがロードできない場合はエラーとする。
			this.errorOccurred = true;
		}
		//エラーフラグがたっていない場合はクラスをチェック
		if ( this.errorOccurred
				|| !this.checkClassFile() || !this.checkWebappVersion() 
				||!this.checkDummyTagFile() ||!this.checkDependants() ){
			// Reached when loading failed or a check returned false; the checks stop at the first
			// false, and the class file name is logged with the error flag left set.
			hlog.message( 1L, "KDJE39317-E"
					,new String[]{ compContext.getJ2eeAplicationName()
					, compContext.getContextRootName(), compContext.getClassFileName() } );
			this.errorOccurred = true;
			return false;
		}
		return true;
	}
	/**
	 * Accepts the class only if it extends or implements one of the six generated base types named
	 * here.
	 */
	public boolean checkClassFile() {
		if( V$01_02$1_2.class.isAssignableFrom(servletClass)
			||V$01_02$2_0.class.isAssignableFrom(servletClass)
			||V$01_01$1_2.class.isAssignableFrom(servletClass)
			||V$01_01$2_0.class.isAssignableFrom(servletClass)
			||V$01_00$1_2.class.isAssignableFrom(servletClass)
			||V$01_00$2_0.class.isAssignableFrom(servletClass) ){
			//何もしない(成功)
			return true;
		}
		else {
		    return false;
		}
	}
    /**
     * The 1_2 base types are paired with web application versions 2.2 and 2.3 and the 2_0 types
     * with 2.4; a version matching neither branch passes.
     */
    public boolean checkWebappVersion() {
        String webAppVersion = options.getWebAppVersion();

        if( webAppVersion ==  "2.2" || webAppVersion ==  "2.3" ) {
        	if( V$01_02$1_2.class.isAssignableFrom(servletClass)
        		|| V$01_01$1_2.class.isAssignableFrom(servletClass)
        		|| V$01_00$1_2.class.isAssignableFrom(servletClass) ){
            	//何もしない(成功)
            }
            else {
                return false;
            }
        }
        else if( webAppVersion == "2.4" ) {
        	if( V$01_02$2_0.class.isAssignableFrom(servletClass)
        		|| V$01_01$2_0.class.isAssignableFrom(servletClass)
        		|| V$01_00$2_0.class.isAssignableFrom(servletClass) ){
            	//何もしない(成功)
            }
            else {
                return false;
            }
        }
        return true;
    }

	public boolean checkDummyTagFile(){ 
		// A class assignable to DummyTagFile fails the check.
		if( DummyTagFile.class.isAssignableFrom(servletClass) ){
			return false;
		}
		else {
	    	return true;
	    }
	}

	/**
	 * Reads the public static _jspx_dependants list from the generated class. A missing field or
	 * failed read fails the check, while a null list means there are no dependants to link.
	 */
	protected boolean checkDependants() {
		List dependants = null;

		//コンパイルしたクラスの_jspx_dependantsから依存ファイルを取得する
		try { 
			Field field = servletClass.getField("_jspx_dependants"); 
			dependants = (List) field.get(null);
			if ( dependants == null ){
				return true; 
			}
		}catch(Throwable t){
			return false;
		}
		Hashtable jsps = this.jspServlet.getJspServletWrappers();
		TagFileWrapper tagFileWrapper;
		JspContentWrapper wrapper;

		int size = dependants.size();
        for (int i = 0; i < size; i++) {
            String uriWithPrefix = (String) dependants.get(i);
            String uri = uriWithPrefix;
            // Only entries starting with a slash are wrapped below, so for those entries uri
            // equals the entry itself.
            if (!uri.startsWith("/")) {
            	uri = uri.substring(1);
            }

            wrapper = null;
            //JSPDependants(このJSPが取り込んでいるファイル)から該当クラスに対するWrapperを引っ張ってきて設定する。
            if (uriWithPrefix.startsWith("/")) {
				// The servlet's wrapper table is locked, so the lookup and the possible insert of
				// a new tag-file wrapper happen as one step.
				synchronized( jsps ){
					boolean isFirstTime = false;

					wrapper = (JspContentWrapper) jsps.get(uriWithPrefix);
					File classFile = null;

					//Wrapperがない場合は生成して登録する。
					if ( wrapper == null) {
						// A new wrapper gets a tag handler class name derived from the path. It is
						// registered only if the class file named by its compilation context
						// exists; a naming error or a missing file fails the whole check.
						isFirstTime = true;
						
						ErrorDispatcher err = new ErrorDispatcher(false);
						String tagClassName = null;
		                try{
		                    tagClassName = JspUtil.getTagHandlerClassName(
		                        uri, null, err);
		                }catch( JasperException e ){
		                	return false;
		                }
		                TagInfo tagInfo = new TagInfo(null, tagClassName, null, null, null, null, null );
		                
						wrapper = (JspContentWrapper)new TagFileWrapper(
								this.jspServlet, uri
	       		                , tagInfo, (URL) this.compContext.getTagFileJarUrls().get(uriWithPrefix) );
						classFile
	           			  = new File( ((TagFileWrapper)wrapper).getCompilationContext().getClassFileName() );
						if ( !classFile.isFile() ){
							//この場合はCompileできなかったのでエラー
							return false;
						}
		                jsps.put(uriWithPrefix, wrapper);
					}
	            
					tagFileWrapper = (TagFileWrapper)wrapper;
					if ( classFile == null ){
						classFile = new File( tagFileWrapper.getCompilationContext().getClassFileName() );
					}
					// Each dependant, new or existing, takes its class file's time and this
					// wrapper's loader before being checked. That check runs checkDependants for
					// its own dependants in turn.
					tagFileWrapper.setJspLastModified( classFile.lastModified() );
					tagFileWrapper.loader = this.loader;
					if ( !tagFileWrapper.checkClassAndRelateWrappers() ){
						//タグハンドラのチェックに失敗した場合も、親Wrapperと子Wrapperの
						//依存関係をここで構築してからエラーを返す。
						addChildWrapper(wrapper);
						wrapper.addParentWrapper(this);
						return false;
					}
				}
            }
            // Entries without a leading slash leave wrapper null and are skipped; other entries
            // are linked both ways, and the lists ignore duplicates.
            if ( wrapper != null ){
				addChildWrapper(wrapper);
				wrapper.addParentWrapper(this);
            }
        }
        return true;
	}
}
