package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationCacheData;

/**
 *
 * 实名认证核验用户name、身份证号码缓存数据 服务类
 *
 */
public interface ApisBusiRealNameVerificationCacheDataService extends IService<ApisBusiRealNameVerificationCacheData> {

}
