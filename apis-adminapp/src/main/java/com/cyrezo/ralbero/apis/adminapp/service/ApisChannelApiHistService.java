package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelApi;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelApiHist;

import java.util.List;

/**
 * <p>
 * 渠道API配置历史变更 服务类
 * </p>
 *
 */
public interface ApisChannelApiHistService extends IService<ApisChannelApiHist> {
    /**
     * 保存删除-渠道Api记录
     * @param ids
     * @param histUser
     * @return 写入的历史记录数；库中已无记录的id不写
     */
    int saveDeleteHist(List<String> ids, String histUser);

    /**
     * 保存新增|修改-渠道Api记录
     * @param apisChannelApi
     * @param histUser
     * @param operateType
     */
    void saveAddOrUpdateHist(ApisChannelApi apisChannelApi, String histUser, String operateType);
}
