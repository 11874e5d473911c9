/*
 * Spring service over MyBatis-Plus for rows of per-kind trial-calculation liabilities, read by one
 * or many uw_id values. The class-level transaction rolls back on any Exception.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwResult;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiUwResultMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwResultService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* <p>
    * 惠民保险种试算责任表 服务实现类
    * </p>
*
*/
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiUwResultServiceImpl extends ServiceImpl<ApisBusiUwResultMapper, ApisBusiUwResult> implements ApisBusiUwResultService {

    @Resource
    ApisBusiUwResultMapper apisBusiUwResultMapper;

    @Override
    public List<ApisBusiUwResult> listByUwId(String uwId) {
        // A blank id returns null instead of an empty list, so callers must check for null.
        if (StringUtils.isBlank(uwId)) {
            return null;
        }
        QueryWrapper<ApisBusiUwResult> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("uw_id", uwId);
        return this.list(queryWrapper);
    }

    @Override
    public List<ApisBusiUwResult> listByUwIds(List<String> uwIds) {
        // A null or empty id list also returns null rather than an empty list.
        if (ObjectUtils.isEmpty(uwIds)) {
            return null;
        }
        QueryWrapper<ApisBusiUwResult> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("uw_id", uwIds);
        return this.list(queryWrapper);
    }

    @Override
    public List<ApisBusiUwResult> listExtendByUwIds(List<String> uwIds) {
        // Passes the ids straight to a custom mapper query, without the empty-input check that
        // listByUwIds does.
        return apisBusiUwResultMapper.listExtendByUwIds(uwIds);
    }
}
