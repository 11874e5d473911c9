/*
 * Declares the service for ApisChannelConfigs, adding to the inherited IService CRUD two lookups
 * that take an ApisChannelConfigs argument and return one entity or a list, plus a lookup of a
 * value by code.
 */
package com.cyrezo.ralbero.apis.commons.model.channel.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;

import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 *
 */
public interface ApisChannelConfigsService extends IService<ApisChannelConfigs> {
    public ApisChannelConfigs getChannelConfig(ApisChannelConfigs apisChannelConfigs);
    public List<ApisChannelConfigs> getChannelConfigList(ApisChannelConfigs apisChannelConfigs);
    String getConfigValue(String code);
}
