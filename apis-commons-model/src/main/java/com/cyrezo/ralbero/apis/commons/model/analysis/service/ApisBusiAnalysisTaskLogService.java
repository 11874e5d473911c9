/*
 * Service contract for analysis task log rows. MyBatis-Plus IService supplies generic CRUD, and
 * the extra methods save a task record and select records for failure mail or pushing.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;

import java.util.List;

/**
 * <p>
 * 分析任务日志数据表 服务类
 * </p>
 *
 */
public interface ApisBusiAnalysisTaskLogService extends IService<ApisBusiAnalysisTaskLog> {
    void saveTaskInfo(ApisBusiAnalysisTaskLog taskLog);


    /**
     * Returns ApisBusiTaskLog from the busi package, not this service's own entity type.
     */
    List<ApisBusiTaskLog> getNeedSendFailEmail();

    List<ApisBusiAnalysisTaskLog> getNeedPushTaskRecord(String pushType, Integer maxPushTimes);
}
