package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisBusiRenewal;

import java.util.List;

/**
 * <p>
 * 续保披露 服务类
 * </p>
 *
 */
public interface ApisBusiRenewalService extends IService<ApisBusiRenewal> {

    /**
     * Renewal disclosure rows for one goods code, returned as a list.
     */
    List<ApisBusiRenewal> getApisBusiRenewals(String goodsCode);

}
