package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemDataDict;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemDataDictHist;

import java.util.List;

/**
 * <p>
 * 系统数据字典表历史变更 服务类
 * </p>
 *
 */
public interface ApisSystemDataDictHistService extends IService<ApisSystemDataDictHist> {
    /**
     * 保存删除-数据字典记录
     * @param ids
     * @param histUser
     */
    void saveDeleteHist(List<String> ids, String histUser);

    /**
     * 保存新增|修改-数据字典记录
     * @param apisSystemDataDict
     * @param histUser
     * @param operateType
     */
    void saveAddOrUpdateHist(ApisSystemDataDict apisSystemDataDict, String histUser, String operateType);
}
