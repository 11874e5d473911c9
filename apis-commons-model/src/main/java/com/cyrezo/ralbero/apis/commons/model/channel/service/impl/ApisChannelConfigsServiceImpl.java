/*
 * Reads channel configuration rows by example: the caller fills some fields of an
 * ApisChannelConfigs probe, and each non-empty field becomes a query condition. getChannelConfig
 * keeps the first matching row. getChannelConfigList returns all matches and can also filter by a
 * date window and a config value. getConfigValue builds a probe holding only a config code and
 * reads the value from the row getChannelConfig returns. Every query also requires deleted to
 * equal "0", so logically removed rows are never returned.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 渠道配置表 服务实现类
 * </p>
 *

 */
@Service
public class ApisChannelConfigsServiceImpl extends ServiceImpl<ApisChannelConfigsMapper, ApisChannelConfigs> implements ApisChannelConfigsService {
    /**
     * 日志组件
     */
    private static final Logger log =  LoggerFactory.getLogger(ApisChannelConfigsServiceImpl.class);

    /**
     * Queried directly with selectList, so getChannelConfig picks the first row itself instead of
     * calling the inherited getOne.
     */
    @Autowired
    ApisChannelConfigsMapper apisChannelConfigsMapper;

    @Override
    public ApisChannelConfigs getChannelConfig(ApisChannelConfigs apisChannelConfigs) {
        // A null probe returns null without querying.
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            QueryWrapper<ApisChannelConfigs>  queryWrapper = new QueryWrapper<>();
            // isNotEmpty lets a whitespace-only value through, so a userCode of " " still becomes
            // a condition. Null or "" fields add nothing, and an all-empty probe matches every
            // non-deleted row.
            if(StringUtils.isNotEmpty(apisChannelConfigs.getUserCode())) {
                queryWrapper.eq("user_code", apisChannelConfigs.getUserCode());
            }
            if(StringUtils.isNotEmpty(apisChannelConfigs.getChannelCode())) {
                queryWrapper.eq("channel_code", apisChannelConfigs.getChannelCode());
            }
            if(StringUtils.isNotEmpty(apisChannelConfigs.getProductCode())) {
                // Product code is matched with like, which MyBatis-Plus wraps in % on both sides,
                // so "P1" also selects a row whose product_code is "P10,P2".
                queryWrapper.like("product_code", apisChannelConfigs.getProductCode());
            }
            if(StringUtils.isNotEmpty(apisChannelConfigs.getConfigCode())) {
                queryWrapper.eq("config_code", apisChannelConfigs.getConfigCode());
            }
            if(StringUtils.isNotEmpty(apisChannelConfigs.getRationCode())) {
                queryWrapper.eq("ration_code", apisChannelConfigs.getRationCode());
            }
            if(StringUtils.isNotEmpty(apisChannelConfigs.getComCode())) {
                queryWrapper.eq("com_code", apisChannelConfigs.getComCode());
            }
            queryWrapper.eq("deleted", "0");

            List<ApisChannelConfigs> apisChannelConfigsList = apisChannelConfigsMapper.selectList(queryWrapper);
            if (ObjectUtil.isNotEmpty(apisChannelConfigsList) && apisChannelConfigsList.size()>0) {
                // No ordering is set, so when several rows match, the one returned is whichever
                // the database lists first.
                return  apisChannelConfigsList.get(0);
            }
        }
        return null;
    }

    @Override
    public List<ApisChannelConfigs> getChannelConfigList(ApisChannelConfigs apisChannelConfigs) {
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            QueryWrapper<ApisChannelConfigs>  queryWrapper = new QueryWrapper<>();
            if(StringUtils.isNotEmpty(apisChannelConfigs.getUserCode())) {
                queryWrapper.eq("user_code", apisChannelConfigs.getUserCode());
            }
            if(StringUtils.isNotEmpty(apisChannelConfigs.getChannelCode())) {
                queryWrapper.eq("channel_code", apisChannelConfigs.getChannelCode());
            }
            if(StringUtils.isNotEmpty(apisChannelConfigs.getProductCode())) {
                queryWrapper.like("product_code", apisChannelConfigs.getProductCode());
            }
            if(StringUtils.isNotEmpty(apisChannelConfigs.getConfigCode())) {
                queryWrapper.eq("config_code", apisChannelConfigs.getConfigCode());
            }
            if(StringUtils.isNotEmpty(apisChannelConfigs.getRationCode())) {
                queryWrapper.eq("ration_code", apisChannelConfigs.getRationCode());
            }
            if(StringUtils.isNotEmpty(apisChannelConfigs.getComCode())) {
                queryWrapper.eq("com_code", apisChannelConfigs.getComCode());
            }
            // One date bounds both ends of the window: a row is kept when effective_date <= date
            // <= expire_date. Because both bounds are inclusive, a row starting or ending on that
            // date still matches.
            if (ObjectUtil.isNotEmpty(apisChannelConfigs.getEffectiveDate())) {
                queryWrapper.le("effective_date",apisChannelConfigs.getEffectiveDate());
                queryWrapper.ge("expire_date",apisChannelConfigs.getEffectiveDate());
            }
            if (ObjectUtil.isNotEmpty(apisChannelConfigs.getConfigValue())) {
                queryWrapper.eq("config_value", apisChannelConfigs.getConfigValue());
            }
            queryWrapper.eq("deleted", "0");

            // Returns the mapper's list, which is empty when nothing matches; only a null probe
            // gives null.
            return apisChannelConfigsMapper.selectList(queryWrapper);
        }
        return null;
    }

    @Override
    public String getConfigValue(String configCode) {
        if (StringUtils.isBlank(configCode)) {
            return null;
        }
        // Only configCode is set, so the lookup ignores user, channel, product and company and
        // takes the first non-deleted row with that code.
        ApisChannelConfigs config=new ApisChannelConfigs();
        config.setConfigCode(configCode);
        ApisChannelConfigs channelConfig = this.getChannelConfig(config);
        // A row that exists but holds a blank value is treated like a missing row: it is logged at
        // error level and null is returned.
        if(ObjectUtil.isEmpty(channelConfig)||StringUtils.isBlank(channelConfig.getConfigValue())){
            log.error("Config 表没有configCode: {}对应的值,", configCode);
            return null;
        }else {
            return channelConfig.getConfigValue();
        }
    }
}
