/*
 * Spring service for kind claim exchange records: it inherits MyBatis-Plus CRUD and adds two
 * read-only lookups that each pass their code straight to the mapper, one keyed by kind code
 * returning whole rows, one keyed by damage result code returning strings.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpKindClaimExchange;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpKindClaimExchangeMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpKindClaimExchangeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpKindClaimExchangeServiceImpl extends ServiceImpl<ApisPfpKindClaimExchangeMapper, ApisPfpKindClaimExchange> implements ApisPfpKindClaimExchangeService {
    @Autowired
    private ApisPfpKindClaimExchangeMapper apisPfpKindClaimExchangeMapper;

    /**
     * Returns full entities for kindCode exactly as the mapper gives them.
     */
    @Override
    public List<ApisPfpKindClaimExchange> getApisPfpKindClaimExchangeByKindCode(String kindCode) {
        return apisPfpKindClaimExchangeMapper.getApisPfpKindClaimExchangeByKindCode(kindCode);
    }

    /**
     * Returns plain strings rather than entities; which column they come from is set by the
     * mapper's query.
     */
    @Override
    public List<String> getApisPfpKindClaimExchangeByDamageResultCode(String damageResultCode) {
        return apisPfpKindClaimExchangeMapper.getApisPfpKindClaimExchangeByDamageResultCode(damageResultCode);
    }
}
