/*
 * Spring service for product main records that, besides the inherited MyBatis-Plus CRUD over the
 * product main mapper, reads ration main rows through a second mapper.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductMainMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationMainMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductMainService;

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
public class ApisPfpProductMainServiceImpl extends ServiceImpl<ApisPfpProductMainMapper, ApisPfpProductMain> implements ApisPfpProductMainService {
    /**
     * Injected separately because the inherited base mapper only covers product main rows.
     */
    @Autowired
    private ApisPfpRationMainMapper apisPfpRationMainMapper;


    /**
     * Passes riskCode unchanged to the ration mapper and returns its list as is.
     */
    @Override
    public List<ApisPfpRationMain> getRationNamesByProductCode(String riskCode) {
        return apisPfpRationMainMapper.getRationNamesByProductCode(riskCode);
    }
}
