package com.elbelio.software.web.tcg;

import com.elbelio.software.was.logger.Logger;
import com.elbelio.software.web.tools.RequestUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import com.sun.web.server.WebServiceContext;

import org.apache.catalina.Request;
import org.apache.catalina.core.StandardContext;

public final class TCGURLMapper {
	private static final Logger logger = Logger.getLogger("WebContainer");
	/**
	 * Exact path: starts with "/" and contains no CR or LF.
	 */
	private static final String EXTRACT_PATTERN_REGEX = "^/[^\r\n]*";
	private static final String PREFIX_PATTERN_REGEX = "^/(\\*|[^\r\n]*/\\*)";
	/**
	 * Extension pattern: "*." followed by characters other than "/", CR or LF.
	 */
	private static final String EXTENSION_PATTERN_REGEX = "^\\*\\.[^/\r\n]*";
	/**
	 * Matches runs of CR and LF so they can be stripped from log text.
	 */
	private static final String NEWLINE_PATTERN_REGEX = "[\r\n]*";
	
	private static final Pattern extractPattern = Pattern.compile(EXTRACT_PATTERN_REGEX);
	private static final Pattern prefixPattern = Pattern.compile(PREFIX_PATTERN_REGEX);
	private static final Pattern extentionPattern = Pattern.compile(EXTENSION_PATTERN_REGEX);
	private static final Pattern newLinePattern = Pattern.compile(NEWLINE_PATTERN_REGEX);
	private static final String emptyString = "";

	private final String j2eeApplicationName;       
	private final String contextRootName;   
	private final Object parentTCG;
	private final HashMap<String, Object> extraMappings = new HashMap<String, Object>();
	/**
	 * プレフィックスマッピング (末尾の "/*" を除いたパスがキー)
	 */
	private final HashMap<String, Object> prefixMappings = new HashMap<String, Object>();
	private final HashMap<String, Object> extensionMappings = new HashMap<String, Object>();

	public TCGURLMapper(Object parentTCG, StandardContext ctx) {
		this.parentTCG = parentTCG;
		this.j2eeApplicationName = ((WebServiceContext) ctx).getJ2eeApplicationName();
		this.contextRootName = ctx.getName();
	}

	public void addURLMapping(String pattern, Object object) {
		if (extentionPattern.matcher(pattern).matches()) {
			//  start with "*."
			addExtensionMappings(pattern.substring(2, pattern.length()), object);
			return;	// pattern drop the 2 chars, then assign, this means stop processing further
		}
		if (prefixPattern.matcher(pattern).matches()) {
			// start with / and end with /*
			addPrefixMappings(pattern.substring(0, 
					pattern.length() - 2), object);
			return;	// pattern drop the 2 chars, then assign, this means stop processing further
		}
		if (extractPattern.matcher(pattern).matches()) {			
			// by default start with / it should
			addExtraMappings(pattern, object);
			return;
		}
		// no pattern matched; log a warning
		unmappingMessage(pattern, object);
	}

	private void addExtraMappings(String pattern, Object object) {
		synchronized (extraMappings) {
			extraMappings.put(pattern, object);
		}
	}

	private Object findExtraMappings(String pattern) {
		synchronized (extraMappings) {
			return extraMappings.get(pattern);
		}		
	}

	private void addPrefixMappings(String pattern, Object object) {
		synchronized (prefixMappings) {
			prefixMappings.put(pattern, object);
		}
	}

	private Object findPrefixMappings(String pattern) {
		synchronized (prefixMappings) {
			return prefixMappings.get(pattern);
		}		
	}

	private void addExtensionMappings(String pattern, Object object) {
		synchronized (extensionMappings) {
			extensionMappings.put(pattern, object);
		}
	}

	private Object findExtensionMappings(String pattern) {
		synchronized (extensionMappings) {
			return extensionMappings.get(pattern);
		}		
	}

	private void unmappingMessage(String pattern, Object object) {
		// The object is cast to ChildTCG for its name, so a mapping value of another type fails
		// here; CR and LF are removed from the pattern before it goes into the log.
		String name = ((ChildTCG) object).getName();
		pattern = newLinePattern.matcher(pattern).replaceAll(emptyString);
		
		logger.message(1L, "KDJE39516-W", new String[]{ name, pattern, 
				this.j2eeApplicationName, this.contextRootName, name});
	}

	public Object map(Request request) {
		HttpServletRequest hreq = (HttpServletRequest) request;
		String contextPath = hreq.getContextPath();
		String requestURI = RequestUtils.getRequestComparisonURI(hreq);
		// Path inside the application: context "/app" and URI "/app/x/y.do" give "/x/y.do".
		String relativeURI = requestURI.substring(contextPath.length());

		Object tcg = null;
		// Rule 1 -- Exact Match Path Mappings
		tcg = findExtraMappings(relativeURI);
		if (tcg != null) {			
			return tcg;
		}
		// Rule 2 -- Prefix Path Mappings
		String candidatePath = relativeURI;
		// Tries the path and then each shorter prefix ending before a slash: "/x/y.do", then "/x",
		// then the empty string, after which lastIndexOf returns -1 and the loop stops.
		while (true) {
			tcg = findPrefixMappings(candidatePath);
			if (tcg != null) {
				return tcg;
			}
			int slash = candidatePath.lastIndexOf('/');
			if (slash < 0) {
				break;
			}
			candidatePath = candidatePath.substring(0, slash);
		}

		// Rule 3 -- Extension Path Mappings
		int slash = relativeURI.lastIndexOf('/');
		if (slash >= 0) {
			String last = relativeURI.substring(slash);
			int period = last.lastIndexOf('.');
			if (period >= 0) {
				String pattern = last.substring(period+1);
				tcg = findExtensionMappings(pattern);
				if (tcg != null) {					
					return tcg;
				}
			}
		}

		// Rule 4 -- Default Path Mappings
		return parentTCG;
	}
}
