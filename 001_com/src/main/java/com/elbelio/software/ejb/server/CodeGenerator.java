/*
 * Expands a tagged text template into Java source and can compile that source with javac. generate
 * copies plain text to out; a self-closing <name/> prints a public no-arg method's result or a
 * public field's value, and <name>body</name> passes the raw body to a public one-String method,
 * which expands it by calling generate again zero or more times. publicMethod, constructor,
 * parameter and exception loop over currentClass and set currentMethod, currentConstructor and the
 * public fields that nested tags read. setOutput must precede expansion, setGeneratorClass the
 * loop tags, setClass the hasPackage tag, and filling codegenProperties must precede compile.
 */
package com.elbelio.software.ejb.server;

import com.elbelio.software.ejb.common.RunExternal;
import com.elbelio.software.ejb.corba.CORBAUtil;
import com.elbelio.software.ejb.logger.EJBLog;
import com.elbelio.software.ejb.logger.ExceptionLog;
import com.elbelio.software.ejb.logger.Logger;
import com.elbelio.software.ejb.logger.SysMsgLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class CodeGenerator {
    private final boolean debug = (System.getProperty("ejbserver.deploy.debug", "false").equals("true")) ? true : false;
	/**
	 * Destination of all expanded text; generate prints to it directly, so it must be set with
	 * setOutput before any expansion.
	 */
	protected PrintWriter out;
	/**
	 * The method or constructor being expanded; publicMethod and constructor set one at a time and
	 * reset it to null afterwards, and parameter, exception and the result tests read them.
	 */
	protected Method currentMethod;
	protected Constructor currentConstructor;
	protected Class currentClass;
	/**
	 * Source of ejbserver.codegen.classpath for compile; nothing in this class creates it except
	 * main, so compile needs it set first.
	 */
	protected Properties codegenProperties;

	/**
	 * Public so that a self-closing tag such as <className/> can print it through the field lookup
	 * in generate; the loop methods overwrite these before each expansion of their body.
	 */
	public String packageName;
	public String fullClassName;
	public String className;
	public String paramType;
	public String paramName;
	public String paramValue;
	public String comma;
	public String returnType;
	public String returnResult;
	public String methodName;
	
	/**
	 * Message IDs and MessageFormat patterns for maintenanceLogger; {0} gets the tag or method
	 * name and {1} the exception.
	 */
	private static final String ID_UNEXPECTED_EXCEPTION_IN_COMPILE = "KDJE22009-E";
	private static final String MESSAGE_UNEXPECTED_EXCEPTION_IN_COMPILE = "Unexpected exception has occurred in compiling. Detail={0}";
	
	private static final String ID_TAG_DOESNOT_CLOSE_COLLECTLY = "KDJE22010-E";
	/**
	 * The doubled apostrophes are MessageFormat's escape for one quote, so the message shows the
	 * tag name in single quotes.
	 */
	private static final String MESSAGE_TAG_DOESNOT_CLOSE_COLLECTLY = "The tag ''{0}'' does not close collectly.";
	
	private static final String ID_COULD_NOT_EXEC_METHOD = "KDJE22012-E";
	private static final String MESSAGE_COULD_NOT_EXEC_METHOD = "Could not execute {0}. Detail=[{1}]";
	
	private static final String ID_COULD_NOT_GET_FIELD = "KDJE22014-E";
	private static final String MESSAGE_COULD_NOT_GET_FIELD = "Could not get {0}. Detail=[{1}]";
	
	private static final String ID_UNKNOWN_COMMAND = "KDJE22015-E";
	private static final String MESSAGE_UNKNOWN_COMMAND = "Unknown command:{0}";
	
	/**
	 * These informational messages trace each tag lookup and its printed result, and are logged
	 * with level 4L.
	 */
	private static final String ID_EXECUTING_GENERATOR_METHOD = "KDJE22016-I";
	private static final String MESSAGE_EXECUTING_GENERATOR_METHOD = "Executing generator method {0}.{1}().";
	private static final String ID_EXECUTING_CONVERTER_METHOD = "KDJE22017-I";
	private static final String MESSAGE_EXECUTING_CONVERTER_METHOD = "Executing converter method {0}.{1}().";
	private static final String ID_GETTING_CONVERTER_METHOD = "KDJE22018-I";
	private static final String MESSAGE_GETTING_CONVERTER_METHOD = "{0} is field. Getting {0}.";
	private static final String ID_RESULT_CONVERTER_METHOD = "KDJE22019-I";
	private static final String MESSAGE_RESULT_CONVERTER_METHOD = "Result=[{0}].";
	protected static Logger maintenanceLogger = EJBLog.getInstance("Error");
	protected static Logger messageLogger = EJBLog.getInstance("Message");
	
	/**
	 * Runs the whole pipeline only for exactly three arguments: template file, output file and
	 * input class name; any other non-zero count does nothing. Every Throwable is caught and
	 * logged, so main never ends with an exception.
	 */
	public static void main(String[] args) {
		if (args.length == 0) {
			usage();
		}
		else {
		    try {
		        if (args.length == 3) {
		            CodeGenerator generator = new CodeGenerator();
				generator.setOutput(new File(args[1]));
				try {
		                    // The input class is loaded and initialised through the context class
		                    // loader; on NoSuchMethodError the load is retried with the caller's
		                    // loader.
		                    generator.setGeneratorClass(Class.forName(args[2],
                                                            true, Thread.currentThread().getContextClassLoader()));
				}catch( NoSuchMethodError e){
                                    ExceptionLog.putCatchTrace( "NoSuchMethodError" , e , "com.elbelio.software.ejb.server.CodeGenerator.main" ,
                                    "com/elbelio/software/ejb/server/CodeGenerator.java" , 99 );
				    generator.setGeneratorClass(Class.forName(args[2]));
				}
				// The class name fills packageName, className and fullClassName before the
				// template is expanded, so tags can print them.
				generator.setClass(args[2]);
				generator.include(args[0]);
				// Closing flushes the buffered file so javac reads the complete source.
				generator.getOutput().close();
				// The generated source is compiled against this JVM's class path (where the input
				// class was found); compile reads the sources from a javac argument file ("@") and
				// deletes that file afterwards unless keepgenerated is set.
				generator.codegenProperties = new Properties();
				generator.codegenProperties.setProperty("ejbserver.codegen.classpath", System.getProperty("java.class.path"));
				// The argument file holds one line, the absolute path of the generated source.
				File sources = File.createTempFile("codegen", ".lst");
				PrintWriter list = new PrintWriter(sources);
				list.println(new File(args[1]).getAbsolutePath());
				list.close();
				generator.compile(sources);
		        }
		    } catch (Throwable e) {
                        ExceptionLog.putCatchTrace( "Throwable" , e , "com.elbelio.software.ejb.server.CodeGenerator.main" ,
                        "com/elbelio/software/ejb/server/CodeGenerator.java" , 111 );
                        ExceptionLog.putStackTraceLog(e);
		    }
		}
	}

	public static void usage() {
		SysMsgLog.println("CodeGenerator v1.2.2");
		SysMsgLog.println("Usage:");
		SysMsgLog.println("java codegen.CodeGenerator <template-file> <output-file> <input-class>");
	}

	/**
	 * Copies plain text to out and runs each tag in place; the tokenizer returns delimiters as
	 * tokens, and the delimiter set is switched on each call to split tag names from their
	 * terminators. Trace: "A<className/>B" prints A, finds no className() method, prints the
	 * className field, then prints B. A tag left open at the end of the text makes nextToken throw
	 * NoSuchElementException.
	 */
	public void generate(String text) {
		StringTokenizer tok = new StringTokenizer(text, "<", true);

		Object[] args1 = new Object[1];
		Object[] args0 = new Object[0];
		Class[] params1 = new Class[1];
		params1[0] = String.class;
		Class[] params0 = new Class[0];
		String temp;
		String tag;
		String term;
		while (tok.hasMoreTokens()) {
			temp = tok.nextToken("<");
			if (temp.equals("<")) {
				// Reading up to the next '<', '/' or '>' isolates the tag name; a second '<' right
				// away is the "<<" escape for a literal '<'.
				tag = tok.nextToken("</>");
				if (tag.equals("<"))
				{
					out.print("<");
				}
				else {
					// Since delimiters come back as single characters, term must be exactly "/"
					// (self-closing tag) or ">" (opening tag); anything else, such as a space
					// after the name, is rejected.
					if ("/>".indexOf(term = tok.nextToken("/>")) == -1) {
                        // Every template error is logged under its message ID and then thrown as
                        // IllegalStateException, which stops the expansion.
                        String errMessage = MessageFormat.format(MESSAGE_TAG_DOESNOT_CLOSE_COLLECTLY , new Object[]{tag});
                        maintenanceLogger.log( 1L, ID_TAG_DOESNOT_CLOSE_COLLECTLY,
                                    errMessage );
						throw new IllegalStateException(errMessage);
					}

					if (term.equals("/")) {
						// Converter method or field
						if (!(term = tok.nextToken(">")).equals(">")) {
                            String errMessage = MessageFormat.format(MESSAGE_TAG_DOESNOT_CLOSE_COLLECTLY , new Object[]{tag});
                            maintenanceLogger.log( 1L, ID_TAG_DOESNOT_CLOSE_COLLECTLY,
                                        errMessage );
							throw new IllegalStateException(errMessage);
						}
						try {
							maintenanceLogger.log(4L, ID_EXECUTING_CONVERTER_METHOD, MESSAGE_EXECUTING_CONVERTER_METHOD , new Object[]{getClass().getName(), tag});
							// getMethod finds only public methods, subclass ones included, so a
							// subclass adds self-closing tags by declaring public no-arg methods;
							// the result goes through print(Object), so null prints as "null".
							Method meth = this.getClass().getMethod(tag, params0);
							try {
								Object res = meth.invoke(this, args0);
								maintenanceLogger.log(4L, ID_RESULT_CONVERTER_METHOD, MESSAGE_RESULT_CONVERTER_METHOD , new Object[]{res});
								out.print(res);
							} catch (InvocationTargetException e) {
                                                            ExceptionLog.putCatchTrace( "InvocationTargetException" , e , "com.elbelio.software.ejb.server.CodeGenerator.generate" ,
                                                            "com/elbelio/software/ejb/server/CodeGenerator.java" , 259 );
                                String errMessage = MessageFormat.format(MESSAGE_COULD_NOT_EXEC_METHOD ,
                                                         new Object[]{tag,e.getTargetException()});
                                 maintenanceLogger.log( 1L, ID_COULD_NOT_EXEC_METHOD,
                                           errMessage );
								throw new IllegalStateException(errMessage);
							} catch (Exception e) {
                                                            ExceptionLog.putCatchTrace( "Exception" , e , "com.elbelio.software.ejb.server.CodeGenerator.generate" ,
                                                            "com/elbelio/software/ejb/server/CodeGenerator.java" , 266 );
                                String errMessage = MessageFormat.format(MESSAGE_COULD_NOT_EXEC_METHOD , new Object[]{tag,e});
                                maintenanceLogger.log( 1L, ID_COULD_NOT_EXEC_METHOD,
                                    errMessage );
								throw new IllegalStateException(errMessage);
							}
						} catch (NoSuchMethodException e) {
							// With no such method the name falls back to a public field, such as
							// packageName or comma.
							try {
								maintenanceLogger.log(4L, ID_GETTING_CONVERTER_METHOD, MESSAGE_GETTING_CONVERTER_METHOD , new Object[]{tag});
								Field f = this.getClass().getField(tag);
								try {
									Object n = f.get(this);
									maintenanceLogger.log(4L, ID_RESULT_CONVERTER_METHOD, MESSAGE_RESULT_CONVERTER_METHOD , new Object[]{n});
									out.print(n);
								} catch (Exception e2) {
                                                                    ExceptionLog.putCatchTrace( "Exception" , e2 , "com.elbelio.software.ejb.server.CodeGenerator.generate" ,
                                                                    "com/elbelio/software/ejb/server/CodeGenerator.java" , 293 );
                                                                    String errMessage = MessageFormat.format(MESSAGE_COULD_NOT_GET_FIELD ,new Object[]{tag , e2});
                                                                    maintenanceLogger.log( 1L, ID_COULD_NOT_GET_FIELD,
                                                                        errMessage );
                                                                    throw new IllegalStateException(errMessage);
								}
							} catch (NoSuchFieldException e2) {
                                                            ExceptionLog.putCatchTrace( "NoSuchFieldException" , e2 , "com.elbelio.software.ejb.server.CodeGenerator.generate" ,
                                                            "com/elbelio/software/ejb/server/CodeGenerator.java" , 301 );
                                                            String errMessage = MessageFormat.format(MESSAGE_UNKNOWN_COMMAND, new Object[]{tag});
                                                            maintenanceLogger.log( 1L, ID_UNKNOWN_COMMAND,
                                                                errMessage );
								throw new IllegalStateException(errMessage);
							}
						}
					} else {
						// Generator method
						term = "";
						// Collect the inner text up to the matching close tag, then execute the method
						while (true) {
							// Plain text up to the next '<' goes into the body unchanged.
							while (!(temp = tok.nextToken("<")).equals("<")) {
								term += temp;
							}
							temp = tok.nextToken("</");
							// "<<" inside a body is kept as "<<", so the later generate call
							// prints a single "<", and the loop goes on.
							if (temp.equals("<")) {
								term += "<<";
							} else if (temp.equals("/")) {
								temp = tok.nextToken(">");
								// The body ends at the first "</" followed by this tag's name, so
								// an element cannot be nested inside another element of the same
								// name.
								if (temp.equals(tag)) {
									// nextToken() keeps the last delimiter set, ">", so only '>'
									// may follow the closing name.
									if (!(temp = tok.nextToken()).equals(">")) {
                                                                    String errMessage = MessageFormat.format(MESSAGE_TAG_DOESNOT_CLOSE_COLLECTLY , new Object[]{tag});
                                                                    maintenanceLogger.log( 1L, ID_TAG_DOESNOT_CLOSE_COLLECTLY,
                                                                        errMessage );
                                                                    throw new IllegalStateException(errMessage);
									}
									try {
										maintenanceLogger.log(4L, ID_EXECUTING_GENERATOR_METHOD, MESSAGE_EXECUTING_GENERATOR_METHOD , new Object[]{getClass().getName(), tag});
										// The body is passed raw, not expanded; the called method
										// decides whether and how often to expand it with
										// generate, which is how the conditional and loop tags
										// work. Any public method taking one String qualifies, so
										// <include>file</include> splices another template in.
										Method meth = this.getClass().getMethod(tag, params1);
										args1[0] = term;
										try {
											meth.invoke(this, args1);
										} catch (InvocationTargetException e) {
                                                                            ExceptionLog.putCatchTrace( "InvocationTargetException" , e , "com.elbelio.software.ejb.server.CodeGenerator.generate" ,
                                                                            "com/elbelio/software/ejb/server/CodeGenerator.java" , 201 );
                                                                            String errMessage = MessageFormat.format(MESSAGE_COULD_NOT_EXEC_METHOD , new Object[]{tag,e.getTargetException()});
                                                                            maintenanceLogger.log( 1L, ID_COULD_NOT_EXEC_METHOD,
                                                                                errMessage );
                                                                            throw new IllegalStateException(errMessage);
										} catch (Exception e) {
                                                                            ExceptionLog.putCatchTrace( "Exception" , e , "com.elbelio.software.ejb.server.CodeGenerator.generate" ,
                                                                            "com/elbelio/software/ejb/server/CodeGenerator.java" , 208 );
                                                                            String errMessage  = MessageFormat.format(MESSAGE_COULD_NOT_EXEC_METHOD, new Object[]{tag,e});
                                                                            maintenanceLogger.log( 1L, ID_COULD_NOT_EXEC_METHOD,
                                                                                errMessage );
                                                                            throw new IllegalStateException(errMessage);
										}
									} catch (NoSuchMethodException e) {
                                                                    ExceptionLog.putCatchTrace( "NoSuchMethodException" , e , "com.elbelio.software.ejb.server.CodeGenerator.generate" ,
                                                                    "com/elbelio/software/ejb/server/CodeGenerator.java" , 216 );
                                                                    String errMessage = MessageFormat.format(MESSAGE_UNKNOWN_COMMAND , new Object[]{tag});
                                                                    maintenanceLogger.log( 1L, ID_UNKNOWN_COMMAND,
                                                                        errMessage );
                                                                    throw new IllegalStateException(errMessage);
									}
									// Leaves the body loop; scanning resumes after the closing
									// tag.
									break;
								} else {
									// A closing tag of another name stays in the body; its '>' is
									// still in the tokenizer and is added as plain text on the
									// next pass.
									term += "</" + temp;
								}
							} else {
								// Any other tag inside the body, e.g. "<paramType/>", is rebuilt
								// from '<' plus the token and only runs when the body is expanded.
								term += "<" + temp;
							}
						}
					}
				}
			} else {
				// Text outside tags is copied as is.
				out.print(temp);
			}
		}
	}

	/**
	 * Sets the CodeGenerator client generator class.
	 * 
	 * @param c
	 *            the class
	 */
	public void setGeneratorClass(Class c) {
		// publicMethod and constructor reflect on this class.
		this.currentClass = c;
	}

	/**
	 * Sets the output for this CodeGenerator.
	 * 
	 * @param out
	 *            the output
	 */
	public void setOutput(File out) throws IOException {
		// The file is created or truncated and its stream is buffered, so output reaches disk only
		// on flush or close.
		setOutput(new PrintWriter(new BufferedOutputStream(new FileOutputStream(
				out))));
	}

	/**
	 * Sets the output for this CodeGenerator.
	 * 
	 * @param out
	 *            the output
	 */
	public void setOutput(PrintWriter out) {
		this.out = out;
	}

	/**
	 * Gets the output for this CodeGenerator.
	 * 
	 * @return the output
	 */
	public PrintWriter getOutput() {
		return this.out;
	}

	/**
	 * Reads the whole stream into memory first, because generate needs the complete text; the
	 * bytes are decoded with the platform default charset. The output is flushed but left open,
	 * and the input is always closed, with close failures ignored.
	 */
	public void include(InputStream in) throws IOException {
		in = new BufferedInputStream(in);
		ByteArrayOutputStream temp = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int i;
		try {
			while ((i = in.read(b)) != -1) {
				temp.write(b, 0, i);
			}
			temp.flush();
			generate(temp.toString());
			out.flush();
		} finally {
			try {
				in.close();
			} catch (IOException ioe) {
			}
			try {
				temp.close();
			} catch (IOException ioe2) {
			}
		}
	}

	/**
	 * Returns the java.lang.Class name of the specified Type.
	 * 
	 * @param type
	 *            a Type
	 * @return the java.lang.Class name of that type
	 */
	public String getTypeName(Class type) {
		// Arrays are named by their element type plus one "[]" per dimension, e.g. int[][] gives
		// "int[][]" where Class.getName would give "[[I".
		if (type.isArray()) {
			return getTypeName(type.getComponentType()) + "[]";
		} else {
			return type.getName();
		}
	}

	/**
	 * Keeps the text after the last dot, e.g. "java.util.Vector" gives "Vector"; a name without a
	 * dot is returned unchanged.
	 */
	public String removePackage(String className) {
		if (className.lastIndexOf('.') != -1) {
			className = className.substring(className.lastIndexOf('.') + 1);
		}
		return className;
	}

	/**
	 * Sets the package and class names from a fully qualified class name.
	 */
	public void setClass(String packageName) {
		// The argument is a fully qualified class name: "com.x.Foo" gives packageName "com.x",
		// className "Foo" and fullClassName "com.x.Foo"; "Foo" gives an empty packageName.
		this.packageName = packageName;

		if (this.packageName.lastIndexOf('.') == -1) {
			this.packageName = "";
		} else {
			this.packageName = this.packageName.substring(0, this.packageName
					.lastIndexOf('.'));
		}

		this.className = removePackage(packageName);
		this.fullClassName = packageName;
	}

	
	/**
	 * Sends javac's output and error output to System.err.
	 */
	public int compile(File outputFile) throws IOException {
		return compile( outputFile , System.err );
	}
	
	/**
	 * Runs jdkHome/bin/javac with heap sizes from ejbserver.compiler.jvm.maxHeapSize and
	 * minHeapSize (defaults 256m and 32m, passed through -J), the configured class path if any,
	 * and "@" plus the argument file, returning the value of RunExternal.exec. Any failure to run
	 * is logged and rethrown as IOException.
	 */
	public int compile(File outputFile, PrintStream printStream) throws IOException {
		int result=1;
		String jdkHome = EJBServer.jdkHome;
		// codegenProperties must be non-null here.
		String classpath = this.codegenProperties.getProperty("ejbserver.codegen.classpath");
		String outputdir = this.codegenProperties.getProperty("ejbserver.codegen.output");
        String max=System.getProperty("ejbserver.compiler.jvm.maxHeapSize","256m");
        String ini=System.getProperty("ejbserver.compiler.jvm.minHeapSize","32m");
		String javac = jdkHome + File.separator + "bin" + File.separator +"javac";

		Vector args=new Vector();
		args.addElement(javac);
		args.addElement("-J-Xmx"+max);
		args.addElement("-J-Xms"+ini);
		
		// The -classpath pair is added only when the property is set.
		if( classpath != null){
	                args.addElement("-classpath");
	                args.addElement(Util.quotePath(classpath));
		}
		
		args.addElement("@"+outputFile.getAbsolutePath());

		try{
		  result=
		    new RunExternal( (String[])(args.toArray(new String[args.size()])),
                                        printStream,printStream).exec();
		} catch( Exception e){
                    ExceptionLog.putCatchTrace( "Exception" , e , "com.elbelio.software.ejb.server.CodeGenerator.compile" ,
                    "com/elbelio/software/ejb/server/CodeGenerator.java" , 481 );
                    maintenanceLogger.log( 1L, ID_UNEXPECTED_EXCEPTION_IN_COMPILE,
                        MESSAGE_UNEXPECTED_EXCEPTION_IN_COMPILE, new Object[]{e.toString()} );
		    throw new IOException(e.toString());
		} finally {
                    // In finally, so the argument file is removed even when javac could not be
                    // run; Boolean.getBoolean is true only when the system property equals "true",
                    // ignoring case.
                    if (!Boolean.getBoolean("ejbserver.codegen.keepgenerated")) {
                        outputFile.delete();
                    }
		}
		return result;
	}

	/**
	 * Includes a file in the current template.
	 * 
	 * @param fileName
	 *            the template file to include
	 */
	public void include(String fileName) throws IOException {
		File file = new File(fileName);
		// Checked here so a missing template gives a message naming the file.
		if (!file.exists()) {
			throw new IOException("File '" + fileName + "' does not exist");
		}
		include(new FileInputStream(file));
	}

	/**
	 * Includes a resource in the current template.
	 * 
	 * @param resourceName
	 *            the class loader resource of the template to include
	 */
	public void includeResource(String resourceName) throws IOException {
		File file = new File(resourceName);

		InputStream in;

		// A class from the bootstrap loader has a null loader, so the lookup goes through
		// Class.getResourceAsStream, where the leading slash makes the name absolute.
		if (this.getClass().getClassLoader() == null)
			in = this.getClass().getResourceAsStream("/" + resourceName);
		else
			// class loader resource names are absolute and take no leading slash
			in = this.getClass().getClassLoader().getResourceAsStream(
					resourceName);

		if (in == null) {
			throw new IOException("Template '" + resourceName
					+ "' does not exist");
		}

		include(in);
	}

    /**
     * Sets methodName, returnType and returnResult ("return", or empty for void) from
     * currentMethod, then expands the body; inside constructor, where currentMethod is null, these
     * fields keep the values left by an earlier method.
     */
    public void method(String text) {
        if( currentMethod != null ){
            methodName = currentMethod.getName();
            returnType = getTypeName(currentMethod.getReturnType());
            returnResult = (returnType.equals("void") ? "" : "return");
        }
        generate(text);
    }

	/**
	 * Expands the body once per parameter of the current method or, when both are set, the current
	 * constructor; with neither set, types stays null and the loop throws NullPointerException.
	 * For (int, String[]) the passes see paramType "int", paramName "arg0", paramValue "0", comma
	 * ", " and then "java.lang.String[]", "arg1", "1", ""; no parameters means no output.
	 */
	public void parameter(String text) {
		Class[] types = null;
		if( currentMethod != null ){
			types = currentMethod.getParameterTypes();
		}
		if( currentConstructor != null){
			types = currentConstructor.getParameterTypes();
		}
        for (int i = 0; i < types.length; i++) {
            paramType = getTypeName(types[i]);
            paramName = "arg" + i;
            paramValue = Integer.toString(i);
            comma = (i == types.length - 1 ? "" : ", ");
            generate(text);
        }
    }

    /**
     * Works like parameter over the declared throws clause, but uses getName and sets only
     * paramType and comma, so paramName and paramValue keep their last values.
     */
    public void exception(String text) {
        Class[] types = null;
        if( currentMethod != null ){
            types = currentMethod.getExceptionTypes();
        }
        
        if( currentConstructor != null){
            types = currentConstructor.getExceptionTypes();
        }
        
        for (int i = 0; i < types.length; i++) {
            paramType = types[i].getName();
            comma = (i == types.length - 1 ? "" : ", ");
            generate(text);
        }
    }

	/**
	 * packageName is set by setClass; the body is dropped for a class in the default package.
	 */
	public void hasPackage(String text) {
		if (!this.packageName.equals("")) {
			generate(text);
		}
	}

	/**
	 * returnType comes from the enclosing method tag.
	 */
	public void hasResult(String text) {
		if (!this.returnType.equals("void")) {
			generate(text);
		}
	}

	public void hasNoResult(String text) {
		if (this.returnType.equals("void")) {
			generate(text);
		}
	}

	/**
	 * Expands when the method returns a value, or returns void but takes parameters; for a void
	 * result with no current method nothing is emitted.
	 */
	public void hasResultOrParameter(String text) {
		if (!this.returnType.equals("void")) {
			generate(text);
		} else {
			Method m = null;
			if( currentMethod != null ){
				if (currentMethod.getParameterTypes().length > 0) {
					generate(text);
				}
			}
		}
	}

    /**
     * Matches only the eight primitive names, so "void" and arrays such as "int[]" count as
     * objects in isReturnTypeObject.
     */
    public void isReturnTypePrimitive(String text) {
        if (returnType.equals("boolean") || returnType.equals("char")
                || returnType.equals("short") || returnType.equals("int")
                || returnType.equals("long") || returnType.equals("byte")
                || returnType.equals("float") || returnType.equals("double")) {
            generate(text);
        }
    }

    public void isReturnTypeObject(String text) {
        if (!(returnType.equals("boolean") || returnType.equals("char")
                || returnType.equals("short") || returnType.equals("int")
                || returnType.equals("long") || returnType.equals("byte")
                || returnType.equals("float") || returnType.equals("double"))) {
            generate(text);
        }
    }

    /**
     * paramType is set by the enclosing parameter or exception tag.
     */
    public void isParamTypePrimitive(String text) {
        if (paramType.equals("boolean") || paramType.equals("char")
                || paramType.equals("short") || paramType.equals("int")
                || paramType.equals("long") || paramType.equals("byte")
                || paramType.equals("float") || paramType.equals("double")) {
            generate(text);
        }
    }

    public void isParamTypeObject(String text) {
        if (!(paramType.equals("boolean") || paramType.equals("char")
                || paramType.equals("short") || paramType.equals("int")
                || paramType.equals("long") || paramType.equals("byte")
                || paramType.equals("float") || paramType.equals("double"))) {
            generate(text);
        }
    }

    /**
     * Emits once for the current method and once for the current constructor when each declares a
     * throws clause; outside both it emits nothing.
     */
    public void hasExceptions(String text) {
        if ((currentMethod != null) && (currentMethod.getExceptionTypes().length != 0)) {
            generate(text);
        }

        if ((currentConstructor != null) && (currentConstructor.getExceptionTypes().length != 0)) {
            generate(text);
        }
    }

	/**
	 * Expands the body for every public method of currentClass, inherited ones included, in the
	 * order Class.getMethods returns them; wrapping in <method> makes method() fill the name and
	 * return fields first. currentMethod is reset afterwards so later tags do not see a stale
	 * method.
	 */
	public void publicMethod(String text) {
		Method[] ms = this.currentClass.getMethods();
		for (int i = 0; i < ms.length; i++) {
			this.currentMethod = ms[i];
			generate("<method>" + text + "</method>");
		}
		this.currentMethod = null;
	}

	/**
	 * Like publicMethod but over all declared constructors, non-public ones included;
	 * currentMethod is normally null here, so returnType and methodName keep what an earlier
	 * method left.
	 */
	public void constructor(String text) {
		Constructor[] cs = this.currentClass.getDeclaredConstructors();
		for (int i = 0; i < cs.length; i++) {
			this.currentConstructor = cs[i];
			generate("<method>" + text + "</method>");
		}
		this.currentConstructor = null;
	}

	/**
	 * Needs currentMethod, so it only works inside publicMethod.
	 */
	public void isNotFinal(String text) {
		if (!Modifier.isFinal(currentMethod.getModifiers())) {
			generate(text);
		}
	}
	
    /**
     * Returns the current date as a string.
     */
    public String now() {
        // Date.toString gives the form "EEE MMM dd HH:mm:ss zzz yyyy" in the default time zone.
        return new Date().toString();
    }
	
	/**
	 * The body is never expanded, so tags inside a comment are not run.
	 */
	public void comment(String ignore) {
	}
	
    /**
     * Emits the body only when CORBAUtil.isNoORBMode() is true.
     */
    public void modeNoORB(String text) {
        if (CORBAUtil.isNoORBMode()) {
            generate(text);
        }
    }

}
