/*
 * Empty marker interface that the shown external-service interfaces extend as a common supertype.
 */
package com.jd.jrdp.exts.common.api;

public interface BaseCommonService {
}
