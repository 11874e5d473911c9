package com.jd.jrdp.exts.server;

import com.jd.jrdp.exts.common.api.CommonMapExternalService;

/***
 * 服务入口
 */
public interface IdentityAuthenticationService extends CommonMapExternalService {

}
