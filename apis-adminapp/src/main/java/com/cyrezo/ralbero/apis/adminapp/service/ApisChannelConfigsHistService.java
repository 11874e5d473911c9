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
     * @param list
     * @param user
     * @param type
     */
    void saveBachApisChannelConfigs(List<ApisChannelConfigs> list, String user, String type) ;

    /**
     * 删除渠道配置记录
     * @param ids
     * @param user
     */
    void saveDeleteApisChannelConfigsHist(List<String> ids, String user) ;
}
