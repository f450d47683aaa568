/*
 * Wraps each EJB reference declared in an application together with its owner, and resolves it.
 * getEjbReferences gathers references from beans, web bundles and application clients.
 * validateReferences promotes entries that canValidate accepts to status 32. For those it then
 * records candidate beans via matchReference, sets 64, 1024 or 128 from the reference's existing
 * link and its JNDI name, and returns the number of 128s.
 */
package com.elbelio.software.ejb.ext.ejb.resolver;

import com.elbelio.software.ejb.deployment.Application;
import com.elbelio.software.ejb.deployment.ApplicationClientDescriptor;
import com.elbelio.software.ejb.deployment.Descriptor;
import com.elbelio.software.ejb.deployment.EjbAbstractDescriptor;
import com.elbelio.software.ejb.deployment.EjbBundleDescriptor;
import com.elbelio.software.ejb.deployment.EjbDescriptor;
import com.elbelio.software.ejb.deployment.EjbReferenceDescriptor;
import com.elbelio.software.ejb.deployment.EjbSessionDescriptor;
import com.elbelio.software.ejb.deployment.WebBundleDescriptor;
import com.elbelio.software.ejb.jndi.InsUrl;

import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/*
 *	This is a class to get extended information about EjbReferenceDescriptor.
 *
 */

public class EjbReference extends Reference {

	private static final String TAGNAME = "ejb-ref";
	private static final String TAGNAME_LOCAL = "ejb-local-ref";

	/**
	 * Owner of the reference: the EjbDescriptor for bean references, otherwise the web bundle or
	 * application client descriptor.
	 */
	private Descriptor descriptor = null;
	private EjbReferenceDescriptor source = null;
	private Vector matches = null;

	public EjbReference() {
		super();
	}

	protected EjbReference(Descriptor descriptor, EjbReferenceDescriptor 
							   source) {

		super();

		this.descriptor	= descriptor;
		this.source		= source;
	}

	public String getDisplayName() {

		// Bean owners with a blank or missing name fall back to the EJB name; other owners return
		// their name as is.
		String ret = descriptor.getName();
		if(descriptor instanceof EjbDescriptor &&
		   (ret == null || ret.trim().length() == 0)) {

			ret = ((EjbDescriptor)descriptor).getEjbName();
		}
		return ret;
	}


	public EjbReferenceDescriptor getEjbReferenceDescriptor() {
		return source;
	}

	public String getEjbRefName() {
		return source.getName();
	}

	public String getJndiName() {
		return source.getJndiName();
	}

	public EjbAbstractDescriptor getLinkedDescriptor() {
		return source.getEjbDescriptor();
	}

	/**
	 * Overrides the reference's JNDI name directly and marks this entry dirty.
	 */
	public void setFreeLink(String jndiName) {
		source.setJndiName(jndiName);
		setDirty(true);
	}

	public String getDescription() {
		return source.getDescription();
	}

	public String getType() {
		return source.getType();
	}

	public String getHome() {
		return source.getHomeClassName();
	}

	/**
	 * Despite the name, returns the referenced bean class name; matchReference compares it with
	 * remote, local or business interface names.
	 */
	public String getRemote() {
		return source.getBeanClassName();
	}

	public void setMatches(Vector matches) {
		this.matches = matches;
	}

	public boolean isLocal() {
		return source.isLocal();
	}

	public Vector getMatches() {
		return matches;
	}

	/*
	 * EJB References
	 * ファイルごとのEJB Referenceを取得する
	 */
	public static Vector getEjbReferences(Application app) {

		Vector vector = new Vector();
		Set ejbBundles  = app.getEjbBundleDescriptors();		// APP内のEJBBundlesを取得する
		Set webBundles  = app.getWebBundleDescriptors();		// APP内のWEBBundlesを取得する
		Set appclients = app.getApplicationClientDescriptors();	// APP内のAPPClientsを取得する

		for (Iterator it = ejbBundles.iterator(); it.hasNext();) {		// EJBBundle数分
			EjbBundleDescriptor bundle = (EjbBundleDescriptor) it.next();	// 1つのEJBBundleを取得
			Set ejbDescriptors = bundle.getEjbs();							// EJB集合(Set)を取得

			for (Iterator ejbdit = ejbDescriptors.iterator(); ejbdit.hasNext();) {	// EJB集合数分
				EjbDescriptor descriptor = (EjbDescriptor)ejbdit.next();				// 1つのEJB取得
				Set references = descriptor.getEjbReferenceDescriptors();				// EJBReference Descriptor集合を取得

				for (Iterator refit = references.iterator(); refit.hasNext();) {		// EJBReference Descriptor分
					EjbReferenceDescriptor reference = (EjbReferenceDescriptor)refit.next();	// 1つのDescriptor取得
					vector.add(new EjbReference(descriptor, reference));					// EJBReferenceのvectorを作成
				}
			}
		}

		for (Iterator wit = webBundles.iterator(); wit.hasNext();) {
			WebBundleDescriptor bundle = (WebBundleDescriptor)wit.next();
			Set references = bundle.getEjbReferenceDescriptors();

			for (Iterator refit = references.iterator(); refit.hasNext();) {
				EjbReferenceDescriptor reference = (EjbReferenceDescriptor)refit.next();
				vector.add(new EjbReference(bundle, reference));
			}
		}

		for (Iterator ait = appclients.iterator(); ait.hasNext();) {
			ApplicationClientDescriptor bundle = (ApplicationClientDescriptor)ait.next();
			Set references = bundle.getEjbReferenceDescriptors();

			for (Iterator refit = references.iterator(); refit.hasNext();) {
				EjbReferenceDescriptor reference = (EjbReferenceDescriptor)refit.next();
				vector.add(new EjbReference(bundle, reference));
			}
		}
		return vector;
	}

	/*
	 * EJB Referenceを検証する
	 */
	public static int validateReferences(Object namingService, Vector references,
										 Vector ejbDescriptors) {

		int size = references.size();
		// First pass: only entries that canValidate accepts reach the second pass, through status
		// 32; the others keep their status.
		for (int idx = 0; idx < size; idx++) {									// Reference数分
			EjbReference reference
				= (EjbReference) references.elementAt(idx);					// 1つReference取得
			if (reference.canValidate()) {
				reference.setStatus(32);	// LINKEDに設定
			}
		}

		int countErrors = 0;

		for (int idx = 0; idx < size; idx++) {									// Reference数分
			EjbReference reference
				= (EjbReference) references.elementAt(idx);					// 1つReference取得
			if (reference.getStatus() == 32) {
				// The matches are stored on the entry, but the outcome rests only on the
				// descriptor the reference is already linked to.
				EjbAbstractDescriptor ejbDescriptor
					= validateReference(reference, ejbDescriptors);

				if (ejbDescriptor instanceof EjbDescriptor) {		// Referenceが存在する
					reference.setStatus(64);		// DEPLOYEDに設定
				} else if (reference.getEjbReferenceDescriptor().isLinked()) {		// Referenceが存在しない
					reference.setStatus(128);			// ERRORに設定
					countErrors++;
				} else if (isExternalReference(reference.getJndiName())) {	// 外部参照
					reference.setStatus(1024);	// EXTERNALに設定
				} else {

					reference.setStatus(128);			// ERRORに設定
					countErrors++;									// エラーカウントに加算
				}
			}
		}
		return countErrors;											// エラー数を返す
	}

	/*
	 * エラーを検証する
	 */
	protected static EjbAbstractDescriptor validateReference(EjbReference reference,
															 Vector ejbDescriptors) {
		// Stores the candidate list for getMatches, then returns the linked descriptor of the
		// underlying reference, which may be null.
		reference.setMatches(matchReference(reference, ejbDescriptors));
		return reference.getLinkedDescriptor();
	}

	/*
	 * 外部参照チェック
	 */
	public static boolean isExternalReference(String jndiName) {

		InsUrl ins = null;
		try {
			// Null or empty names are never external; any other name counts as external exactly
			// when the InsUrl constructor accepts it without MalformedURLException.
			if (jndiName == null
				|| jndiName.length() == 0) {
				return false;
			} else {
				ins = new InsUrl(jndiName);			// URLとして解析できれば外部参照
				return true;
			}
		} catch (MalformedURLException ex) {
			return false;
		}
	}

	/*
	 * 一致するEJBDescriptorを返す
	 * request		:EJB Reference
	 * ejbDescriptors	:候補となるEJB Descriptor 集合
	 * ejbDescriptor		:一致するEJB Descriptor集合
	 */
	protected static Vector matchReference(EjbReference request,
										   Vector ejbDescriptors) {

		Vector ejbDescriptor = new Vector();
		// A reference with no type matches nothing, which also keeps the equals calls below from
		// seeing a null type.
		if (request.getType() == null) return ejbDescriptor;

		for (int idx = 0; idx < ejbDescriptors.size(); idx++) {
			EjbDescriptor candidate
				= (EjbDescriptor) ejbDescriptors.elementAt(idx);
			if (!request.isLocal()) {
				// Remote references with no home class match a session bean of the same type whose
				// business remote list contains the bean class name. The break stops a bean from
				// being added twice.
				if (request.getHome() == null) {
					if (request.getType().equals(candidate.getType())
						&& candidate instanceof EjbSessionDescriptor) {

						Vector s = ((EjbSessionDescriptor)candidate).getBusinessRemote();
						for (Iterator j = s.iterator(); j.hasNext();) {
							if (request.getRemote().equals((String)j.next())) {
								ejbDescriptor.add(candidate);
								break;
							}
						}
					}
				} else {
					// With a home class, the type, home class name and remote class name must all
					// be equal.
					if (request.getType().equals(candidate.getType())
						&& request.getHome().equals(candidate.getHomeClassName())
						&& request.getRemote().equals(candidate.getRemoteClassName())) {

						ejbDescriptor.add(candidate);
					}
				}
			} else {
				// Local references follow the same two rules using the local home, local class and
				// business local lists. Example: a local reference of type Session with no home
				// and bean class a.Foo matches a session bean whose business local list includes
				// a.Foo.
				if (request.getHome() == null) {
					if (request.getType().equals(candidate.getType())
						&& candidate instanceof EjbSessionDescriptor) {

						Vector s = ((EjbSessionDescriptor)candidate).getBusinessLocal();
						for (Iterator j = s.iterator(); j.hasNext();) {
							if (request.getRemote().equals((String)j.next())) {
								ejbDescriptor.add(candidate);
								break;
							}
						}
					}
				} else {
					if (request.getType().equals(candidate.getType())
						&& request.getHome().equals(candidate.getLocalHomeClassName())
						&& request.getRemote().equals(candidate.getLocalClassName())) {

						ejbDescriptor.add(candidate);
					}
				}
			}
		}
		return ejbDescriptor;
	}
	/**
	 * Local references are written under ejb-local-ref, the rest under ejb-ref.
	 */
	public String getTagName() {
		return (source.isLocal()) ? TAGNAME_LOCAL : TAGNAME;
	}
}
