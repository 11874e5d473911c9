package com.jd.jrdp.exts.server;

import com.jd.jrdp.exts.server.bean.request.RequestBeanVO;
import com.jd.jrdp.exts.server.bean.response.ResponseBeanVO;

/***
 * 服务接口
 */
public interface IdentityAuthenticationBeanService {
	/***
	 * 身份证验证逻辑处理
	 * @param requestBean 实体对象
	 * @return 结果对象
	 */
	public ResponseBeanVO execute(RequestBeanVO requestBean);
}
