/*
 * Database access for the copied app log rows: inherited generic CRUD, a paged report search,
 * deletes by one or many ids, and an unpaged list filtered by an example entity.
 */
package com.cyrezo.ralbero.apis.adminapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.log.report.ReportQueryVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAppLogCopy;

import java.util.List;

/**
 * <p>
 *  Mapper 接口
 * </p>
 *
 */
public interface ApisBusiAppLogCopyMapper extends BaseMapper<ApisBusiAppLogCopy> {

    /**
     * Returns the given page filled with rows matching the report criteria.
     */
    Page<ApisBusiAppLogCopy> selectByReportQueryVo(Page page,ReportQueryVo reportQueryVo);

    /**
     * Returns the deleted row count; a lone List argument is bound under the name list in the
     * mapped statement.
     */
    Integer deleteApisBusiAppLogCopyByIds(List<Long> ids);

    void deleteApisBusiAppLogCopyById(Long id);

    /**
     * Returns every matching row with no paging.
     */
    List<ApisBusiAppLogCopy> selectAllApisBusiAppLogCopy(ApisBusiAppLogCopy apisBusiAppLogCopy);
}
