package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelConfigsHist;

import java.util.List;

/**
 * <p>
 * 渠道接口渠道配置 服务类
 * </p>
 *
 */
public interface ApisChannelConfigsHistService extends IService<ApisChannelConfigsHist> {

    /**
     * 批量保存渠道配置记录
     * @param apisChannelCompany
     * @param histType
     * @param currUserCode
     */
    void saveBachApisChannelConfigs(List<ApisChannelConfigs> apisChannelCompany, String histType, String currUserCode) ;

    /**
     * 删除渠道配置记录
     * @param apisChannelConfigs
     * @param currUserCode
     */
    void saveDeleteApisChannelConfigsHist(List<String> apisChannelConfigs, String currUserCode) ;
}
