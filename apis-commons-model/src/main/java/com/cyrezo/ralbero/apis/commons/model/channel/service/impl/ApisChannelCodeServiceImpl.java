/*
 * Translates between the columns of the channel conversion table, where each row ties a code to a
 * value, a value description and a channel value. Most lookups add equality conditions on code
 * plus one other column and call the inherited getOne or list. Two description lookups instead
 * pass their arguments to custom mapper queries.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 渠道转换表 核心键值：code、value、valueDesc 服务实现类
 * </p>
 *

 */
@Service
public class ApisChannelCodeServiceImpl extends ServiceImpl<ApisChannelCodeMapper, ApisChannelCode> implements ApisChannelCodeService {
    /**
     * 日志组件
     */
    private static final Logger log =  LoggerFactory.getLogger(ApisChannelCodeServiceImpl.class);

    /**
     * Used only by getValueDesc and getValueDescByProvinceCode; every other method reaches the
     * table through the inherited getOne and list.
     */
    @Autowired
    ApisChannelCodeMapper apisChannelCodeMapper;

    /**
     * 根据value和code获取valueDesc
     * @param code
     * @param value
     * @return
     */
    @Override
    public String getValueDescByCode(String code, String value) {
        // Blank means null, empty or whitespace only, so code "A" with value " " returns null
        // without a query or a warning.
        if (StringUtils.isBlank(code) || StringUtils.isBlank(value)) {
            return null;
        }
        QueryWrapper<ApisChannelCode> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("code", code);
        queryWrapper.eq("value", value);
        // MyBatis-Plus getOne throws when more than one row matches, so each pair of code and
        // value must be unique in the table.
        ApisChannelCode channelCode = this.getOne(queryWrapper);
        if (ObjectUtils.isNotEmpty(channelCode)) {
            return channelCode.getValueDesc();
        }
        // Reached only when no row matches; the caller gets null and must handle it.
        log.warn("无法获取渠道转换表值描述，code:{}, value:{}", code, value);
        return null;
    }

    /**
     * 根据code和valueDesc获取value
     * @param code
     * @param valueDesc
     * @return
     */
    @Override
    public String getValueByCode(String code, String valueDesc) {
        if (StringUtils.isBlank(code) || StringUtils.isBlank(valueDesc)) {
            return null;
        }
        QueryWrapper<ApisChannelCode> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("code", code);
        // This is the reverse of getValueDescByCode: it matches on value_desc and returns the
        // value, so code "A" with description "X" yields the value stored beside "X".
        queryWrapper.eq("value_desc", valueDesc);
        ApisChannelCode channelCode = this.getOne(queryWrapper);
        if (ObjectUtils.isNotEmpty(channelCode)) {
            return channelCode.getValue();
        }
        log.warn("无法获取渠道转换表值描述，code:{}, valueDesc:{}", code, valueDesc);
        return null;
    }

    /**
     * Matches on channel_value and returns the whole row, or null with no warning when an argument
     * is blank or nothing matches.
     */
    @Override
    public ApisChannelCode getByChannelValue(String code, String channelValue) {
        if(StringUtils.isBlank(code) || StringUtils.isBlank(channelValue)){
            return null;
        }
        QueryWrapper<ApisChannelCode> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("code", code);
        queryWrapper.eq("channel_value", channelValue);
        return this.getOne(queryWrapper);
    }

    @Override
    public ApisChannelCode getByValue(String code, String value) {
        if(StringUtils.isBlank(code) || StringUtils.isBlank(value)){
            return null;
        }
        QueryWrapper<ApisChannelCode> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("code", code);
        queryWrapper.eq("value", value);
        return this.getOne(queryWrapper);
    }

    /**
     * Conditions come from the entity given to the wrapper rather than from eq calls, and there is
     * no blank check. How null arguments filter therefore follows the MyBatis-Plus field strategy
     * for this entity.
     */
    @Override
    public List<ApisChannelCode> getListByCode(String code, String value) {
        ApisChannelCode apisChannelCode = new ApisChannelCode();
        apisChannelCode.setCode(code);
        apisChannelCode.setValue(value);
        QueryWrapper<ApisChannelCode> queryWrapper = new QueryWrapper<>(apisChannelCode);

        return this.list(queryWrapper);
    }

    /**
     * Delegates straight to a custom mapper query with no blank check, so null handling rests on
     * the mapper.
     */
    @Override
    public String getValueDesc(String userCode, String code, String value) {
        return apisChannelCodeMapper.getValueDesc(userCode,code,value);
    }

    @Override
    public String getValueDescByProvinceCode(String code, String channelValue, String value) {
        return apisChannelCodeMapper.getValueDescByProvinceCode(code, channelValue, value);
    }
    @Override
    public List<ApisChannelCode> listByCode(String code) {
        QueryWrapper<ApisChannelCode> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("code", code);
        return this.list(queryWrapper);
    }
}
