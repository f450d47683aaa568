/*
 * Reads a web application's /WEB-INF/web.xml for the JSP compiler in two passes. A PreOpenMapper
 * pass detects the descriptor version and stores it on the context. When asked, createWebMapper
 * then builds a validating XmlMapper whose rules depend on that version. For 2.4, taglib and
 * jsp-property-group entries are read under jsp-config; for other versions, taglib entries are
 * read directly under web-app. The two inner actions check the document while it is parsed.
 */
package com.elbelio.software.web.cmd.jspc;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.catalina.xml.PreOpenMapper;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletContext;

import org.apache.catalina.Context;
import org.apache.catalina.util.xml.SaxContext;
import org.apache.catalina.util.xml.XmlAction;
import org.apache.catalina.util.xml.XmlMapper;
import org.xml.sax.SAXParseException;

public class JspcXmlProcessor
{
	/** logger */
	private static Logger logger = Logger.getLogger("WebContainer");

	/**
	 * Replaced by each createWebMapper call, so its one-occurrence count covers only the mapper
	 * just built.
	 */
	private SetJspConfig      jspConfig;
	private ValidateURLPattern validateURLPattern;

	/**
	 * Records the detected version on ctxt even when readXml is false. Returns false, after
	 * logging, when web.xml cannot be opened or the full parse fails, and true otherwise.
	 */
	public boolean readXML(JspcWebApContext ctxt, boolean readXml)
	{
		PreOpenMapper pre_mapper = new PreOpenMapper("2.4");
		checkWebXml(pre_mapper, ctxt);

		String webAppVersion = pre_mapper.getVersion();
		ctxt.setWebAppVersion(webAppVersion); 

		// When the caller needs only the version, the validating parse is skipped.
		if (readXml == false) {
			return true;
		}

		XmlMapper mapper = createWebMapper(webAppVersion);
		ServletContext servletContext;
		mapper.setLocation( new String[]{"/WEB-INF/web.xml", null} );
		mapper.setAppInfo(ctxt.getJ2eeApplicationName(), ctxt.getName());
		mapper.setValidating(true);
		InputStream inputStream = null;
		servletContext = ctxt.getServletContext();
		if (null != servletContext) {
			inputStream = servletContext. getResourceAsStream
									("/WEB-INF/web.xml");
		}
		// The stream is opened again because checkWebXml closed its own. A missing resource here
		// logs the application and context names and returns false.
		if(inputStream == null)
		{
			logger.message(1L,
							"KDJE39519-E",
							new String[] { ctxt.getJ2eeApplicationName(), ctxt.getName()});
			return false;
		}
		try
		{
			mapper.readXml(inputStream, ctxt, webAppVersion == "2.4");
		}
		catch(SAXParseException e)
		{
			// The SAX line number is the first message argument, ahead of the application and
			// context names.
			logger.log(1L, "KDJE81801-E", e);
			logger.message(1L,
							"KDJE39521-E",
							new String[] { Integer.toString(e.getLineNumber()),
											ctxt.getJ2eeApplicationName(), ctxt.getName()});
			// 間違いがあった場合は処理を終了する。
			return false;
		}
		catch(Throwable t)
		{
			// Any other failure is logged and reported without a line number.
			logger.log(1L, "KDJE81801-E", t);
			logger.message(1L, "KDJE39520-E",
							new String[] { ctxt.getJ2eeApplicationName(), ctxt.getName()});
			return(false);
		}
		finally
		{
			// inputStream cannot be null here, since the null case returned before the try.
			try { inputStream.close(); }
			catch (IOException e) { logger.log(1L, "KDJE81809-E", e); }
		}
		return true;
	}

	/**
	 * A missing ServletContext or resource leaves mapper unread and is not an error. Unchecked
	 * exceptions from readXml pass up through readXML, which calls this outside its try.
	 */
	private void checkWebXml(PreOpenMapper mapper, Context context)
	{
		// Open the web.xml file...
		InputStream inputStream = null;
		ServletContext servletContext;

		servletContext = context.getServletContext();

		if (null != servletContext) {
			inputStream = servletContext. getResourceAsStream("/WEB-INF/web.xml");
		}

		if (null == inputStream) {
			return;
		}

		try
		{

			mapper.readXml(inputStream);

		}
		finally
		{
			try { if(inputStream != null) inputStream.close(); }
				catch (IOException e) { logger.log(1L, "KDJE81809-E", e); }
		}
	}

	/**
	 * Each call builds a new mapper and new action instances. The registered pairs map public
	 * identifiers and schema names to resource paths on the classpath.
	 */
	public XmlMapper createWebMapper(String version)
	{
		XmlMapper mapper = new XmlMapper();

		mapper.registerDTDRes( "-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN",
								"/javax/servlet/resources/web-app_2_2.dtd"   );
		mapper.registerDTDRes( "-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN",
								"/javax/servlet/resources/web-app_2_3.dtd"   );
		mapper.registerDTDRes( "web-app_2_4.xsd",
								"/javax/servlet/resources/web-app_2_4.xsd"   );
		mapper.registerDTDRes( "jsp_2_0.xsd",
								"/javax/servlet/jsp/resources/jsp_2_0.xsd"   );
		mapper.registerDTDRes( "j2ee_1_4.xsd",
								"/javax/servlet/resources/j2ee_1_4.xsd"  );
		mapper.registerDTDRes( "xml.xsd",
								"/javax/servlet/resources/xml.xsd"       );
		mapper.registerDTDRes( "j2ee_web_services_client_1_1.xsd",
								"/javax/servlet/resources/j2ee_web_services_client_1_1.xsd" );
		mapper.registerDTDRes( "-//W3C//DTD XMLSCHEMA 200102//EN",
								"/javax/servlet/resources/XMLSchema.dtd"     );
		mapper.registerDTDRes( "datatypes",
								"/javax/servlet/resources/datatypes.dtd"     );
		jspConfig = new SetJspConfig();
		validateURLPattern = new ValidateURLPattern();

		mapper.addRule("web-app/servlet" + "/" + "jsp-file",
						mapper.methodSetter("setJspFile", 0));

		// <taglib> element
		if(version != "2.4")
		{
			// Here addTaglib receives taglib-uri as argument 0 and taglib-location as argument 1.
			mapper.addRule("web-app" + "/" + "taglib",
							mapper.methodSetter("addTaglib", 2));
			mapper.addRule("web-app" + "/" + "taglib/taglib-location",
							mapper.methodParam(1));
			mapper.addRule("web-app" + "/" + "taglib/taglib-uri",
							mapper.methodParam(0));
		}
		else
		{
			mapper.addRule("web-app" + "/" + "jsp-config",
							jspConfig);
			// <taglib> element
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "taglib",
							mapper.methodSetter("addTaglib",2) );
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "taglib" + "/" + "taglib-uri",
							mapper.methodParam(0) );
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "taglib" + "/" + "taglib-location",
							mapper.methodParam(1) );
			// <jsp-property-group> element
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "jsp-property-group",
							mapper.objectCreate("com.elbelio.software.web.catalina.startup.JspPropertyGroupCache") );
			// Together with the objectCreate rule just before it, each jsp-property-group yields
			// one JspPropertyGroupCache that is passed to addJspPropertyGroup.
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "jsp-property-group",
							mapper.addChild( "addJspPropertyGroup", "com.elbelio.software.web.catalina.startup.JspPropertyGroupCache" ) );
			// Both rules match the same path, so each url-pattern body is checked by
			// validateURLPattern as well as stored.
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "jsp-property-group" + "/" + "url-pattern",
							validateURLPattern );
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "jsp-property-group" + "/" + "url-pattern",
							mapper.methodSetter("addUrlPattern",0) );
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "jsp-property-group" + "/" + "el-ignored",
							mapper.methodSetter("setElIgnored",0) );
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "jsp-property-group" + "/" + "page-encoding",
							mapper.methodSetter("setPageEncoding",0) );
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "jsp-property-group" + "/" + "scripting-invalid",
							mapper.methodSetter("setScriptingInvalid",0) );
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "jsp-property-group" + "/" + "is-xml",
							mapper.methodSetter("setIsXml",0) );
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "jsp-property-group" + "/" + "include-prelude",
							mapper.methodSetter("addIncludePrelude",0) );
			mapper.addRule("web-app" + "/" + "jsp-config" + "/" + "jsp-property-group" + "/" + "include-coda",
							mapper.methodSetter("addIncludeCoda",0) );
		}

		mapper.addIgnoreElementRule("web-app");
		return mapper;
	}

	/**
	 * The flag is never cleared, so a second jsp-config start within the same document throws.
	 */
	final class SetJspConfig extends XmlAction
	{
		private boolean isJspConfigSet;

		public SetJspConfig() { isJspConfigSet = false; }

		@Override
		public void start(SaxContext ctxt) throws Exception
		{
			if(isJspConfigSet)
			{
				throw new IllegalArgumentException( "<jsp-config> element is limited to 1 occurance");
			}
			else
			{
				isJspConfigSet = true;
			}
		}
	}

	final class ValidateURLPattern extends XmlAction
	{
		public ValidateURLPattern(){ }

		@Override
		public void end(SaxContext ctxt) throws Exception
		{
			String body = ctxt.getBody().trim();
			boolean valid = false;
			if ( body != null )
			{
				if(body.startsWith( "*." ))
				{
					if(body.indexOf('/') < 0)
					{ valid = true; }
				}
				else if(body.startsWith( "/" ))
				{ valid = true; }
			}
			if(!valid)
			{
				throw new IllegalArgumentException( "Invalid <url-pattern> " + body);
			}
		}
	}
}
