package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCodeHist;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 渠道险种配置 历史变更表 服务类
 * </p>
 *
 */
@Service
public interface ApisChannelCodeHistService extends IService<ApisChannelCodeHist> {
    /**
     * 保存删除-渠道险种记录
     * @param ids
     * @param histUser
     */
    void saveDeleteHist(List<String> ids, String histUser);

    /**
     * 保存新增|修改-渠道险种记录
     * @param apisChannelCode
     * @param histUser
     * @param operateType
     */
    void saveAddOrUpdateHist(ApisChannelCode apisChannelCode, String histUser, String operateType);
}
