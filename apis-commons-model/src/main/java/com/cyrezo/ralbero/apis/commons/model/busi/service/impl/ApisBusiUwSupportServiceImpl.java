/*
 * Spring service over MyBatis-Plus that decides whether a product support code is currently
 * enabled. It reads every row for the code and keeps those whose time window contains now. The
 * order lookup goes through the order service to get an order's support code, then applies the
 * same window check. The class-level transaction rolls back on any Exception.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwSupport;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiUwSupportMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwSupportService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* <p>
    * 惠民保产品支持与费率表 服务实现类
    * </p>
*
*/
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiUwSupportServiceImpl extends ServiceImpl<ApisBusiUwSupportMapper, ApisBusiUwSupport> implements ApisBusiUwSupportService {

    /**
     * Used only to resolve an order number to its support code.
     */
    @Autowired
    ApisBusiUwOrderService apisBusiUwOrderService;

    @Override
    public boolean supportIsEnable(String supportCode) {
        // True exactly when getEnableSupport finds a row in its window; a blank code gives false.
        ApisBusiUwSupport support = this.getEnableSupport(supportCode);
        return ObjectUtils.isNotEmpty(support);
    }

    @Override
    public ApisBusiUwSupport getEnableSupport(String supportCode) {
        if (StringUtils.isBlank(supportCode)) {
            return null;
        }
        QueryWrapper<ApisBusiUwSupport> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("support_code", supportCode);
        // All rows for the code are loaded, and the time filter runs in memory.
        List<ApisBusiUwSupport> supports = this.list(queryWrapper);
        LocalDateTime now = LocalDateTime.now();
        // A row is enabled once its start time has passed and until its end time passes; a missing
        // start or end time leaves that side open. Both bounds are exclusive, so a row whose start
        // or end equals the current instant is not enabled.
        List<ApisBusiUwSupport> enableList = supports.stream().filter(support ->
                (ObjectUtils.isEmpty(support.getStartTime()) || support.getStartTime().isBefore(now))
                        && (ObjectUtils.isEmpty(support.getEndTime()) || support.getEndTime().isAfter(now))
        ).collect(Collectors.toList());
        // When several rows are in window, the first in list order wins, and the wrapper sets no
        // ordering.
        return enableList.stream().findFirst().orElse(null);
    }

    @Override
    public ApisBusiUwSupport getSupportByOrderNo(String orderNo) {
        // Returns null for an unknown order number.
        ApisBusiUwOrder order = apisBusiUwOrderService.getByOrderNo(orderNo);
        if (ObjectUtils.isEmpty(order)) {
            return null;
        }
        // An order whose support row is outside its window also yields null.
        return this.getEnableSupport(order.getSupportCode());
    }
}
