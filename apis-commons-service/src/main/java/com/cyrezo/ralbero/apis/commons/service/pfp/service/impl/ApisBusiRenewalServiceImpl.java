/*
 * Spring service for renewal records: it inherits MyBatis-Plus CRUD over ApisBusiRenewalMapper and
 * adds one lookup by goods code that is handed straight to the mapper.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisBusiRenewal;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisBusiRenewalMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisBusiRenewalService;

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
public class ApisBusiRenewalServiceImpl extends ServiceImpl<ApisBusiRenewalMapper, ApisBusiRenewal> implements ApisBusiRenewalService {

    @Autowired
    private ApisBusiRenewalMapper apisBusiRenewalMapper;

    /**
     * Returns the mapper's list for goodsCode as is, with no filtering or null check in this
     * layer.
     */
    @Override
    public List<ApisBusiRenewal> getApisBusiRenewals(String goodsCode) {
        return  apisBusiRenewalMapper.getApisBusiRenewals(goodsCode);
    }
}
