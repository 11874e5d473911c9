/*
 * Adds three list queries over task log rows to the MyBatis-Plus CRUD: one by push type, one with
 * no filter argument, and one bounded by a push count.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 定时任务日志 Mapper 接口
 *
 */
public interface ApisBusiTaskLogMapper extends BaseMapper<ApisBusiTaskLog> {
    List<ApisBusiTaskLog> getNeedPushTasks(@Param("pushType") String pushType);

    List<ApisBusiTaskLog> getNeedSendFailEmail();

    /**
     * A null maxPushTimes is passed to the statement unchanged.
     */
    List<ApisBusiTaskLog> getNeedPushInstallmentPayRecordTasks(@Param("maxPushTimes") Integer maxPushTimes);
}
