/*
 * Points the FreeMarker taglib factory at classpath TLD files so templates can use those tags. The
 * path list is fixed when the object is built and handed to the factory once the configurer has
 * been injected.
 */
package com.cyrezo.ralbero.apis.adminapp.config;

import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

public class ClassPathTldsLoader {
	private static final String SECURITY_TLD = "templates/tag/security.tld";

	private final List<String> classPathTlds;

	@Autowired
	private FreeMarkerConfigurer freeMarkerConfigurer;

	/**
	 * With no arguments the list falls back to the single security TLD; any paths given replace
	 * that default rather than adding to it.
	 */
	public ClassPathTldsLoader(String... classPathTlds) {
		if (classPathTlds.length == 0) {
			this.classPathTlds = Arrays.asList(SECURITY_TLD);
		} else {
			this.classPathTlds = Arrays.asList(classPathTlds);
		}
	}

	@PostConstruct
	public void loadClassPathTlds() {
		// This runs after injection because the configurer field is null until then.
		freeMarkerConfigurer.getTaglibFactory().setClasspathTlds(classPathTlds);
	}
}
