/*
 * Spring service over MyBatis-Plus for insured-person rows, looked up and updated by uw_id or
 * order_no. Most methods build a query or update wrapper and hand it to the inherited base
 * service, while batch update and the extended ID lookup go to custom mapper statements. The
 * class-level transaction rolls back on any Exception, including checked ones, so a failure inside
 * one call undoes that call's writes.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiUwInsuredMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 惠民保保单被保人业务表 服务实现类
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiUwInsuredServiceImpl extends ServiceImpl<ApisBusiUwInsuredMapper, ApisBusiUwInsured> implements ApisBusiUwInsuredService {

    /**
     * Injected directly for the custom statements that the inherited base methods do not offer.
     */
    @Autowired
    ApisBusiUwInsuredMapper apisBusiUwInsuredMapper;


    @Override
    public boolean updateBatchAddInfoAndStatus(List<ApisBusiUwInsured> insuredList) {
        // A null or empty list counts as success without touching the database.
        if (ObjectUtils.isEmpty(insuredList)) {
            return true;
        }
        int count = apisBusiUwInsuredMapper.updateBatchAddInfoAndStatus(insuredList);
        // Success means the mapper's affected-row count equals the list size; for example, 3
        // entries with 2 rows updated returns false.
        return insuredList.size() == count;
    }

    @Override
    public void updateStatus(String uwId, String status) {
        UpdateWrapper<ApisBusiUwInsured> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("uw_id", uwId);

        // Status is the only value set on this entity, and it is written to every row whose uw_id
        // matches.
        ApisBusiUwInsured insured  = new ApisBusiUwInsured();
        insured.setStatus(status);

        super.update(insured, updateWrapper);
    }

    @Override
    public List<ApisBusiUwInsured> listByUwIds(List<String> uwIdList) {
        QueryWrapper<ApisBusiUwInsured> queryWrapper = new QueryWrapper<>();
        queryWrapper.in("uw_id", uwIdList);
        return this.list(queryWrapper);
    }

    @Override
    public ApisBusiUwInsured getByUwId(String uwId) {
        QueryWrapper<ApisBusiUwInsured> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("uw_id", uwId);
        // The library's getOne throws when more than one row matches, so this relies on uw_id
        // being unique among insured rows.
        return this.getOne(queryWrapper);
    }

    @Override
    public List<ApisBusiUwInsured> listByOrderNo(String orderNo) {
        QueryWrapper<ApisBusiUwInsured> queryWrapper = new QueryWrapper<>();
        // With a single value, the in condition matches the same rows as equality on order_no.
        queryWrapper.in("order_no", orderNo);
        return this.list(queryWrapper);
    }

    @Override
    public void updateStatusByOrderNo(String orderNo, String status) {
        UpdateWrapper<ApisBusiUwInsured> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("order_no", orderNo);

        ApisBusiUwInsured insured  = new ApisBusiUwInsured();
        insured.setStatus(status);

        super.update(insured, updateWrapper);
    }

    @Override
    public List<ApisBusiUwInsured> listExtentByIdNo(String idNo, String idType, String planCode) {
        // Delegates to a custom mapper query filtered by ID number, ID type and plan code.
        return apisBusiUwInsuredMapper.queryExtentByIdNo(idNo, idType, planCode);
    }
}
