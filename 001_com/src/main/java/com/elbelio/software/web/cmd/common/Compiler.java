/*
 * Turns a JSP page or tag file into Java source and, for the jspc command, into a class file.
 * generateJava opens the output: a file, or an in-memory buffer for a jsp2java context that does
 * not keep generated files. It then runs Jasper's parse, validate, collect, scripting-variable,
 * text-merge and generate stages, and deletes partial output on failure. compile calls
 * generateJava first, then runs javac, using the parsed page nodes that generateJava stored to map
 * compiler errors back to JSP lines. Most failures are logged and reported by returning false; an
 * unsupported encoding, an undeletable class file and a javac failure throw instead.
 */
package com.elbelio.software.web.cmd.common;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.cmd.CmdCompilationContext;
import com.elbelio.software.web.cmd.j2j.J2JJspCompilationContext;
import com.elbelio.software.web.cmd.jspc.JspcOptions;
import com.elbelio.software.web.cmd.jspc.JspcUtil;
import com.elbelio.software.web.cmd.jspc.JspcWebApContext;
import com.elbelio.software.web.container.WebContainerProperties;
import com.elbelio.software.web.jasper.CompilationContext;
import com.elbelio.software.web.jasper.TagFileCompilationContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import org.apache.jasper.Constants;
import org.apache.jasper.JasperException;
import org.apache.jasper.JspCompilationContext;
import org.apache.jasper.Options;
import org.apache.jasper.compiler.BeanRepository;
import org.apache.jasper.compiler.Collector;
import org.apache.jasper.compiler.ELFunctionMapper;
import org.apache.jasper.compiler.ErrorDispatcher;
import org.apache.jasper.compiler.Generator;
import org.apache.jasper.compiler.JavaCompiler;
import org.apache.jasper.compiler.JavacErrorDetail;
import org.apache.jasper.compiler.JspCompiler;
import org.apache.jasper.compiler.JspConfig;
import org.apache.jasper.compiler.JspUtil;
import org.apache.jasper.compiler.Localizer;
import org.apache.jasper.compiler.Node;
import org.apache.jasper.compiler.PageInfo;
import org.apache.jasper.compiler.ParserController;
import org.apache.jasper.compiler.ScriptingVariabler;
import org.apache.jasper.compiler.ServletWriter;
import org.apache.jasper.compiler.SunJavaCompiler;
import org.apache.jasper.compiler.TagFileProcessor;
import org.apache.jasper.compiler.TextOptimizer;
import org.apache.jasper.compiler.Validator;

/**
 * Subclass to compiles a Jsp Page.
 *
 */
public class Compiler
    extends JspCompiler {
    // Create the logger
    private static Logger logger = Logger.getLogger("WebContainer");
    /**
     * Receives the per-line parse, validation and javac error messages, while logger gets the
     * summaries and stack traces.
     */
    private static Logger servletlogger = Logger.getLogger("WebApplication");
    private String outputDir = null;
    /**
     * Set by generateJava's parse and read by compile to map javac errors back to page lines, so
     * compile relies on generateJava having run first.
     */
    private Node.Nodes pageNodes = null;

    /**
     * Constructor.
     */
    public Compiler(CompilationContext context) {
        super(context);

        // ctxt is the inherited field filled by super(context); a context that implements
        // CmdCompilationContext is handed this compiler.
        if (ctxt instanceof CmdCompilationContext) {
        	((CmdCompilationContext) ctxt).setCompiler(this);
        }
        // Read only by getJavaFileName; generateJava takes its file path from the context instead.
        outputDir = context.getOutputDir();
    }

     /**
     * Get a output dir path for the jsp java file.
     */
    public String getJavaFileName() {

        // Without an output directory no path can be built.
        if (outputDir == null) {
            return null;
        }

        StringBuffer buff = new StringBuffer(256);
        // For example, an output dir of /out and a servlet class index_jsp give
        // /out/index_jsp.java where the separator is a slash.
        buff.append(outputDir).append(File.separatorChar)
            .append(ctxt.getServletClassName()).append(".java");

        return buff.toString();
    }

    /**
     * Generate the java source file for the specified jsp.
     * @param commandType 2 means that jspc is requested,
     *                    1 means that jsp2java is requested.
     */
    public boolean generateJava(int commandType)
    throws UnsupportedEncodingException, JasperException {
    	/**
    	 * File output stream instance being able to instantiate by this method.
    	 */
    	FileOutputStream fileOutputStream = null;
    	
    	/**
    	 * Byte array output steam instance being able to instantiate by this method.
    	 */
    	ByteArrayOutputStream byteArrayOutputStream = null;
    	
    	/**
    	 * Output stream writer instance.
    	 */
    	OutputStreamWriter outputStreamWriter = null;

        String javaFileName = null;
        // Only a tag file context in prototype mode sets this, and such a run skips validation and
        // every later stage.
        boolean isProtoType = false;

		if (ctxt instanceof TagFileCompilationContext) {
			isProtoType = ((TagFileCompilationContext) ctxt).isPrototypeMode();
		}

        boolean keepGenerated = ctxt.keepGenerated();

        // Only a J2JJspCompilationContext that does not keep generated files writes to memory. In
        // that case javaFileName stays null, which the failure cleanup checks before deleting
        // anything.
        if (keepGenerated ||
        	!(ctxt instanceof J2JJspCompilationContext)) {

        	javaFileName = ctxt.getServletJavaFileName();

    		try {
                // Opening the stream creates or truncates the target file before the case check
                // below runs.
                fileOutputStream = new FileOutputStream(javaFileName);
                outputStreamWriter =
                    new OutputStreamWriter(fileOutputStream,
                                           ctxt.getOptions().getJavaEncoding());

                File javaFile = new File(javaFileName);

                // When validateCase rejects the path, an existing file is closed, deleted and then
                // opened again. If the deletion fails, the method gives up before any writer
                // exists.
                if (!JspcUtil.validateCase(javaFile)) {

                    if (javaFile.exists()) {

                        // The open stream is closed first so that the file can be deleted.
                        if (fileOutputStream != null) {
                            try {
								fileOutputStream.close();
                            } catch (IOException ioe) {
                                logger.log(1L,
                                		   "KDJE81800-E",
                                		   ioe);
                            }
                        }

                        if (!javaFile.delete()) {

                        	String filePath = null;

                            try {
                                // The canonical path is preferred for the message, with the
                                // absolute path as the fallback.
                                filePath = javaFile.getCanonicalPath();
                            } catch (IOException ioe) {
                                filePath = javaFile.getAbsolutePath();
                                logger.log(1L,
                                		   "KDJE81806-E",
                                		   ioe);
                            }

                            logger.message(1L,
                                    	   "KDJE39538-E",
                    					   new String[] {ctxt.getJ2eeAplicationName(),
                    					   				 ctxt.getContextRootName(),
                    					   				 filePath});
                            return false;
                        }
                    }

                    // The task of "Creating java file" is resumed.
                    fileOutputStream = new FileOutputStream(javaFileName);
                    outputStreamWriter =
                        new OutputStreamWriter(fileOutputStream,
                                               ctxt.getOptions().getJavaEncoding());
                }
    		} catch (UnsupportedEncodingException ue) {
                // An unknown Java encoding reaches the caller as an exception once the stream is
                // closed, whereas other open failures return false.
                if (fileOutputStream != null) {
                    try {
						fileOutputStream.close();
                    } catch(Throwable closeTh) {
                        logger.log(1L,
                        		   "KDJE81800-E",
                        		   closeTh);
                    }
                }

    			throw ue;
        	} catch (FileNotFoundException e) {
        		logger.log(1L,
        				   "KDJE81800-E",
        				   e);

        		// commandType 2 reports the page URI and the file, 1 reports only the file, and
        		// any other value logs only the exception.
        		if (commandType == 2) {
        			logger.message(1L,
        						   "KDJE39214-E",
        						   new String[] {ctxt.getURIForMessage(),
        						   				 javaFileName});
        		} else if (commandType == 1) {
        			logger.message(1L,
        						   "KDJE53409-E",
        						   new String[] {javaFileName});
        		}

        		// No stream is left open here: either the first open failed, or the earlier stream
        		// was closed before the reopen failed.
        		return false;
            } catch (Throwable t) {
                logger.log(1L,
                		   "KDJE81800-E",
                		   t);

                if (commandType == 2) {
                    logger.message(1L,
                            	   "KDJE39214-E",
            					   new String[] {ctxt.getURIForMessage(),
            					   				 javaFileName});
                } else if (commandType == 1) {
                    logger.message(1L,
                            	   "KDJE53409-E",
            					   new String[] {javaFileName});
                }

                if (fileOutputStream != null) {
                    try {
						fileOutputStream.close();
                    } catch(Throwable closeTh) {
                        logger.log(1L,
                        		   "KDJE81800-E",
                        		   closeTh);
                    }
                }

                return false;
    		}
        } else {
        	try {
                // In-memory case: nothing reaches disk, and javaFileName stays null.
                byteArrayOutputStream = new ByteArrayOutputStream();
                // This writer uses the platform default charset, unlike the file writer.
                outputStreamWriter =
                    new OutputStreamWriter(byteArrayOutputStream);
        	} catch (Throwable t) {
                logger.log(1L,
                		   "KDJE81800-E",
                		   t);
                logger.message(1L,
                    		   "KDJE53407-E",
    					   	   new String[] {ctxt.getURIForMessage(),
    					   	   				 t.getMessage()});

    			return false;
        	}
        }

        // Setup the ServletWriter
        PrintWriter printWriter = null;
        ServletWriter writer = null;

        try {
            printWriter = new PrintWriter(outputStreamWriter);
            writer = new ServletWriter(printWriter);
        } catch (Throwable t) {
            logger.log(1L, "KDJE81800-E", t);

            if (commandType == 2) {
                logger.message(1L,
                        	  "KDJE39214-E",
    					   	  new String[] {ctxt.getURIForMessage(),
    					   	  				javaFileName});
            } else if (commandType == 1) {
                logger.message(1L,
                        	   "KDJE53407-E",
    					   	   new String[] {ctxt.getURIForMessage(),
    					  					 t.getMessage()});
            }

            // A null printWriter means the PrintWriter itself could not be built, so the
            // underlying writer is closed directly instead.
            if (printWriter != null) {
                try {
                    printWriter.close();
                } catch(Throwable closeTh) {
                    logger.log(1L,
                    		   "KDJE81800-E",
                    		   closeTh);
                }
            } else {
                try {
                    outputStreamWriter.close();
                } catch(Throwable closeTh) {
                    logger.log(1L,
                    		   "KDJE81800-E",
                    		   closeTh);
                }
            }

        	return false;
        }

        ctxt.setWriter(writer);

        // pageInfo and errDispatcher are inherited fields; the bean repository uses the context's
        // class loader.
        pageInfo = new PageInfo(new BeanRepository(ctxt.getClassLoader(),
                                                   errDispatcher),
                                ctxt.getJspFile(),
                                ctxt.getOptions().getWebAppVersion());

        // Setup page info area
        Options options = ctxt.getOptions();
        JspConfig jspConfig = options.getJspConfig();
        // The JSP property group matching this file supplies the EL and scripting flags. Prelude
        // and coda are copied only when set, so PageInfo otherwise keeps its own values.
        JspConfig.JspProperty jspProperty = jspConfig.findJspProperty(ctxt.getJspFile());

        pageInfo.setELIgnored(JspUtil.booleanValue(jspProperty.isELIgnored()));
        pageInfo.setScriptingInvalid(JspUtil.
                                     booleanValue(jspProperty.isScriptingInvalid()));

        if (jspProperty.getIncludePrelude() != null) {
            pageInfo.setIncludePrelude(jspProperty.getIncludePrelude());
        }

        if (jspProperty.getIncludeCoda() != null) {
            pageInfo.setIncludeCoda(jspProperty.getIncludeCoda());
        }

        // Tracks success so the finally block knows whether to report a close failure or to clean
        // up.
        boolean result = false;

        try {

            // Parse the file
            ParserController parserCtl = new ParserController(ctxt, this);

            pageNodes = parserCtl.parse(ctxt.getJspFile());

            // Prototype mode generates straight from the parse tree. The writer is closed and
            // nulled so the finally block does not close it again, and the early return skips the
            // tag-file cleanup at the end.
            if (isProtoType) {
            	Generator.generate(writer, this, pageNodes);

                writer.close();
                writer = null;

                result = true;
                return true;
            }

            // Validate and process attributes
            try {
            	// A validation failure is reported line by line, the partial Java file is closed
            	// and deleted, and false is returned before any later stage runs.
            	Validator.validate(this, pageNodes);
            } catch (Throwable t) {
                logger.log(1L, "KDJE81802-E", t);

                String msg = t.getMessage();
            	if ( msg != null && msg.length() != 0 ) {

        			// Each non-empty line becomes its own message; for example, "a\n\nb" yields
        			// two, because StringTokenizer skips empty tokens.
        			StringTokenizer st = new StringTokenizer(msg, "\n");

        			while( st.hasMoreTokens() ) {
            			servletlogger.message(1L,
            							  	  "KDJE39145-E",
            							  	  new String[] {ctxt.getJ2eeAplicationName(),
            							  	  				ctxt.getContextRootName(),
            							  	  				ctxt.getURIForMessage(),
            							  	  				st.nextToken()});
        			}
                }

        		logger.message(1L,
        					   "KDJE39186-E",
        					   new String[] {ctxt.getURIForMessage()});

                if (! isProtoType && javaFileName != null) {

        			try {
        				if (writer != null) {
        					writer.close();
        				}
        			} catch (IOException e) {
        				logger.log(1L,
        						   "KDJE81800-E",
        						   e);
        			}

    	            // Delete the generated java file.
    			    File javaFile = new File(javaFileName);
    			    // A leftover file that cannot be deleted is only reported; the method still
    			    // returns false.
    			    if (javaFile.exists() && !javaFile.delete()) {
    			        if (commandType == 2) {
    			            logger.message(1L,
		    			            	   "KDJE39203-W",
    					   				   new String[] {javaFileName});
    			        } else if (commandType == 1) {
    			            logger.message(1L,
    			            			   "KDJE53412-E",
    			            			   new String[] {javaFileName});
    			        }
    			    }
                }

                return false;
            }

            Collector.collect(this, pageNodes);

            // Load the tag files referenced in this page
            if (commandType == 2) {
		        // Tag files are loaded, and tfp is set, only for jspc; a set tfp is what triggers
		        // the removeProtoTypeFiles call at the end.
		        tfp = new TagFileProcessor();
		        tfp.loadTagFiles(this, pageNodes);
            }

            // Determine which custom tag needs to declare scripting vars
            ScriptingVariabler.set(pageNodes, errDispatcher, ctxt);

            // Concatenate adjacent text nodes
            TextOptimizer.concatenate(pageNodes);

            // EL function mapping likewise runs only for jspc.
            if (commandType == 2) {
            	ELFunctionMapper.map(this, pageNodes);
            }

            // Generate code
            Generator.generate(writer, this, pageNodes);

            // Output the number of lines between the marks.
            // Warn the number of lines between the marks if the number is enough large.
        	int lines = writer.getLinesBetweenMarks();
            // At 1000 or more lines generation still succeeds; the count is only reported.
            if (lines >= 1000) {
            	logger.message(1L,
						   	   "KDJE39231-W",
						   	   new String[] {ctxt.getJ2eeAplicationName(),
						   	   				 ctxt.getContextRootName(),
						   	   				 ctxt.getURIForMessage(),
						   	   				 String.valueOf(lines)});
        	}

            result = true;
        } catch (Throwable t) {

        	// Any failure in parsing or a later stage is reported like a validation failure. The
        	// partial file is deleted only when one was written, since javaFileName is null in the
        	// in-memory case.
        	logger.log(1L,
        			   "KDJE81802-E",
        			   t);

        	String msg = t.getMessage();
        	if ( msg != null && msg.length() != 0 ) {

    			StringTokenizer st = new StringTokenizer( msg, "\n" );
    			while( st.hasMoreTokens() ) {
        			servletlogger.message(1L,
        						   		  "KDJE39145-E",
        						   		  new String[] {ctxt.getJ2eeAplicationName(),
            					   						ctxt.getContextRootName(),
            					   						ctxt.getURIForMessage(),
            					   						st.nextToken()});
    			}
        	}

    		logger.message(1L,
    					   "KDJE39186-E",
    					   new String[] {ctxt.getURIForMessage()});

			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				logger.log(1L,
						   "KDJE81800-E",
						   e);
			}

            // Delete the generated java file.
            if (javaFileName != null) {
		        File javaFile = new File(javaFileName);
		        if (javaFile.exists() && !javaFile.delete()) {
		            if (commandType == 2) {
		                logger.message(1L,
    			                	   "KDJE39203-W",
				   				       new String[] {javaFileName});
		            } else if (commandType == 1) {
		                logger.message(1L,
		                			   "KDJE53412-E",
		                			   new String[] {javaFileName});
		            }
		        }
            }

        	return false;
        } finally {

            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                logger.log(1L,
                		   "KDJE81800-E",
                		   e);

                // A close failure after successful generation reports the file and returns false
                // from the finally block, which overrides the normal return.
                if (result) {
                    logger.message(1L,
                    			   "KDJE39214-E",
            					   new String[] {ctxt.getURIForMessage(),
            					   				 javaFileName});
                    return false;
    			}

            	// After a failed generation, a close failure only keeps result false.
            	result = false;
            }

            if (!result && !isProtoType && ctxt.keepGenerated()) {

                // Delete the generated java file.
			    File javaFile = new File(javaFileName);
			    if (javaFile.exists() && !javaFile.delete()) {
			        if (commandType == 2) {
			            logger.message(1L,
	    			            	   "KDJE39203-W",
					   				   new String[] {javaFileName});
			        } else if (commandType == 1) {
			            logger.message(1L,
			            			   "KDJE53412-E",
			            			   new String[] {javaFileName});
			        }
			    }
            }
        }

        // Reached only when generation succeeded without the prototype shortcut; every failure
        // path has already returned.
        if (tfp != null) {
            tfp.removeProtoTypeFiles(ctxt.getClassFileName());
        }

        return true;
    }

    /**
     * Generate the java source and, for jspc, compile it into a class file.
     */
    public boolean compile(int commandType)
    throws FileNotFoundException, JasperException, UnsupportedEncodingException {

        // A generation failure stops here with false, so javac never sees partial source.
        if(!generateJava(commandType)) {
            return false;
        }

        // Only jspc compiles; for jsp2java a successful generation is the whole job.
        if (commandType == 2) {
            // javac's messages are captured here so they can be rewritten in terms of JSP lines.
            ByteArrayOutputStream out = new ByteArrayOutputStream(256); // deflt sz

            JavaCompiler javac = new SunJavaCompiler(ctxt);

            javac.setEncoding(ctxt.getOptions().getJavaEncoding());
            javac.setClasspath(ctxt.getClassPath());
            javac.setOutputDir(ctxt.getOutputDir());
            javac.setMsgOutput(out);
            // Extra and default javac options come from container-wide static properties.
            javac.setCompileOptions(WebContainerProperties.javacOptions);
            javac.setDefaultCompileOptions(WebContainerProperties.javacDefaultOptions);
            javac.setCompileSourceOption(ctxt.getOptions().getSourceOption());

            String javaClassName = ctxt.getClassFileName();
            if (javaClassName != null) {
                // Delete the existing class file if its name fails the case check.
            	File javaClassFile = new File(ctxt.getClassFileName());
			    // A class file whose name fails the case check is deleted before compiling. If it
			    // exists and cannot be deleted, compilation is refused with a JasperException.
			    if (!JspcUtil.validateCase(javaClassFile) &&
			    	javaClassFile.exists() &&
			    	!javaClassFile.delete()) {

                    String filePath = null;

                    try {
                        filePath = javaClassFile.getCanonicalPath();
                    } catch (IOException ioe) {
                        filePath = javaClassFile.getAbsolutePath();
                        logger.log(1L, "KDJE81806-E", ioe);
                    }

                    logger.message(1L,
                    			   "KDJE39232-E",
    					   		   new String[] {filePath});
                    throw new JasperException(logger.format("KDJE39232-E",
                    										new String[] {filePath}));
			    }
            }

        	String javaFileName = ctxt.getServletJavaFileName();

    		boolean result = false;

    		result = javac.compile(javaFileName);

        	// For jspc the options must be JspcOptions and their web app context a
        	// JspcWebApContext, or these casts throw.
        	JspcOptions option = (JspcOptions)ctxt.getOptions();
        	JspcWebApContext webAppCtxt = (JspcWebApContext)option.getWebAppContext();

        	if (!result) {
	        	String msg = out.toString();

				try {

				    ErrorDispatcher errDispatcher = this.errDispatcher;

				    // pageNodes from generateJava lets javac error lines be mapped back to page
				    // lines. If parsing the output throws IOException, the raw javac output is
				    // kept as the message.
				    JavacErrorDetail javacErrors[] =
					ErrorDispatcher.parseJavacErrors(msg, ctxt.getServletJavaFileName(),
								       pageNodes);

				    if (javacErrors != null) {
					// getJavacError returns a string for any non-null array, so msg stays usable
					// for tokenizing below.
					msg = getJavacError(javacErrors);
				    }
				} catch (IOException ioe) {
			    	logger.log(1L,
			    			   "KDJE81806-E",
			    			   ioe);
            	}

				// Each javac message line is logged separately before the summary message.
				StringTokenizer st = new StringTokenizer( msg, "\n" );

				while( st.hasMoreTokens() ) {
        			servletlogger.message(1L,
    						   			  "KDJE39143-E",
    						   			  new String[] {st.nextToken()});
				}

        		logger.message(1L,
						   	   "KDJE39185-E",
				   			   new String[] {ctxt.getURIForMessage()});

				boolean isProtoType = false;

				if (ctxt instanceof TagFileCompilationContext) {
					isProtoType = ((TagFileCompilationContext) ctxt).isPrototypeMode();
				}

				// After a failed compile the generated source is removed unless the context keeps
				// generated files or is a prototype run.
				if (!isProtoType && !ctxt.keepGenerated()) {

    	            // Delete the generated java file.
    			    File javaFile = new File(javaFileName);
    			    if (javaFile.exists() && !javaFile.delete()) {
    			        logger.message(1L,
		    			               "KDJE39203-W",
					   				   new String[] {webAppCtxt.getJ2eeApplicationName(),
	    			            				     webAppCtxt.getName(),
	    			            				     javaFileName});
    			    }
				}

		    	StringBuffer errMessage = new StringBuffer(256);

		    	// JSP pages get the generic message followed by the javac details; tag files get
		    	// only a message naming the URI.
		    	if (ctxt instanceof JspCompilationContext) {
	        		errMessage.append(Constants.getString("jsp.error.unable.compile"))
    	    			      .append(msg);
		    	} else {
	        		errMessage.append(Localizer.getMessage("jsp.error.unable.compile.tagfile",
	    							   ctxt.getURIForMessage()));
		    	}

		    	throw new JasperException(errMessage.toString());
        	}

			boolean isProtoType = false;

			if (ctxt instanceof TagFileCompilationContext) {
				isProtoType = ((TagFileCompilationContext) ctxt).isPrototypeMode();
			}

			// After a successful compile the source is likewise removed unless it is kept.
			if (!isProtoType && !ctxt.keepGenerated()) {

	            // Delete the generated java file.
			    File javaFile = new File(javaFileName);
			    if (javaFile.exists() && !javaFile.delete()) {
			        logger.message(1L,
	    			               "KDJE39203-W",
				   				   new String[] {webAppCtxt.getJ2eeApplicationName(),
            				     				 webAppCtxt.getName(),
	    			            				 javaFileName});
	            }
			}
        }

        // Also reached directly for jsp2java once generateJava has succeeded.
        return true;
    }

    @Override
    public String getJavacError(JavacErrorDetail[] details) throws JasperException{

        if (details == null) {
	    return null;
	}

        Object[] args = null;

        StringBuffer buf = new StringBuffer(512);

        for (int i=0; i<details.length; i++) {

            if (details[i].getJspBeginLineNumber() >= 0) {
            	args = new Object[] {
					  new Integer(details[i].getJspBeginLineNumber()),
					  details[i].getJspFileName()
					};

        	    buf.append("\n");
            	// Pages and tag files use different localized line-number messages.
            	if (ctxt instanceof JspCompilationContext) {
            		buf.append(Localizer.getMessage("jsp.error.single.line.number.jsp", args));
            	} else {
        			buf.append(Localizer.getMessage("jsp.error.single.line.number.tagfile", args));
            	}

        	    buf.append("\n");
            }

            buf.append("\n");
            buf.append(Localizer.getMessage("jsp.error.corresponding.servlet"));
                buf.append(details[i].getErrorMessage());
                buf.append("\n");

        }

        return buf.toString();
    }


    /**
     * Always treats the page as out of date.
     */
    @Override
    public boolean isOutDated() throws JasperException {
    	return true;
    }
}
