package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwSupport;

public interface ApisBusiUwSupportService extends IService<ApisBusiUwSupport> {

    /**
     * Boolean check for a support code, while getEnableSupport returns the record itself.
     */
    boolean supportIsEnable(String supportCode);

    ApisBusiUwSupport getEnableSupport(String supportCode);

    ApisBusiUwSupport getSupportByOrderNo(String orderNo);
}
