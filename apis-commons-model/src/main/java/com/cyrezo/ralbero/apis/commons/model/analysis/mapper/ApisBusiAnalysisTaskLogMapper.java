/*
 * A task-log mapper that adds one custom query to BaseMapper's CRUD, bound by id to a MyBatis
 * statement.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;

import java.util.List;

/**
 * <p>
 * 任务执行数据 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiAnalysisTaskLogMapper extends BaseMapper<ApisBusiAnalysisTaskLog> {

    /**
     * The results are typed as ApisBusiTaskLog, not this mapper's own entity.
     */
    List<ApisBusiTaskLog>getNeedSendFailEmail();
}
