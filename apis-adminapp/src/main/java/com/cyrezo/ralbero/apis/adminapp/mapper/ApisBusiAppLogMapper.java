/*
 * Database access for app log rows, with the same shape as the copy-table mapper: paged report
 * search, bulk and single deletes, and an unpaged list filtered by an example entity.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.log.report.ReportQueryVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAppLog;

import java.util.List;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisBusiAppLogMapper extends BaseMapper<ApisBusiAppLog> {

    /**
     * Returns the given page filled with rows matching the report criteria.
     */
    Page<ApisBusiAppLog> selectByReportQueryVo(Page page,ReportQueryVo reportQueryVo);

    /**
     * Unlike the copy-table bulk delete, this one returns no row count.
     */
    void deleteApisBusiAppLogByIds(List<Long> ids);

    void deleteApisBusiAppLogById(Long id);

    List<ApisBusiAppLog> selectAllApisBusiAppLog(ApisBusiAppLog apisBusiAppLog);
}
