/*
 * Extends MyBatis-Plus IService, giving generic CRUD on ApisPfpKindClaimExchange, and adds two
 * lookups: one by kind code and one by damage result code.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpKindClaimExchange;

import java.util.List;

/**
 * <p>
 * 赔案险种对应表 服务类
 * </p>
 *
 */
public interface ApisPfpKindClaimExchangeService extends IService<ApisPfpKindClaimExchange> {

    /**
     * Returns whole entity rows that match the given kind code, as a list.
     */
    List<ApisPfpKindClaimExchange> getApisPfpKindClaimExchangeByKindCode(String kindCode);
    
    /**
     * Returns plain strings rather than entities for a damage result code.
     */
    List<String> getApisPfpKindClaimExchangeByDamageResultCode(String damageResultCode);
}
