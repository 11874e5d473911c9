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
     * @param dataDicts
     * @param currUserCode
     */
    void saveDeleteHist(List<String> dataDicts, String currUserCode);

    /**
     * 保存新增|修改-数据字典记录
     * @param dataDict
     * @param histType
     * @param currUserCode
     */
    void saveAddOrUpdateHist(ApisSystemDataDict dataDict, String histType, String currUserCode);
}
