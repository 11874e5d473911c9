/*
 * Service for policy split rows that adds a single-row lookup by policy number to the inherited
 * MyBatis-Plus CRUD methods, using the inherited baseMapper rather than a separately injected
 * mapper.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrderExt;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderExtMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderExtService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 保单拆分表 服务实现类
 * </p>
 */
@Service
public class ApisBusiChannelOrderExtServiceImpl extends ServiceImpl<ApisBusiChannelOrderExtMapper, ApisBusiChannelOrderExt> implements ApisBusiChannelOrderExtService {


    @Override
    public ApisBusiChannelOrderExt getOrderExtByPolicyNo(String policyNo) {
        List<ApisBusiChannelOrderExt> channelOrderExtList=baseMapper.getOrderExtByPolicyNo(policyNo);
        // A null or empty list returns null; when several rows match, only the first in the
        // mapper's order is kept and the rest are ignored.
        if (ObjectUtil.isNotEmpty(channelOrderExtList)){
            return channelOrderExtList.get(0);
        }else {
            return null;
        }
    }
}
