package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.log.report.ReportQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAppLog;

import java.util.List;

/**
 * <p>
 * 对账表 服务类
 * </p>
 *
 */
public interface IApisBusiAppLogService extends IService<ApisBusiAppLog> {

    /**
     * 分页查询
     * @param page
     * @param queryVo
     * @return PageResultVo<ApisBusiAppLog>
     */
    PageResultVo<ApisBusiAppLog> searchBy(Page page, ReportQueryVo queryVo);

    /**
     * 删除这个表的数据并且备份
     */
    void batchDeleteAndSynch(Integer days, Integer lastInterval);

    /**
     * 查询单条数据
     * @param id
     * @return ApisBusiAppLog
     */
    ApisBusiAppLog getFilterApisBusiAppLog(Long id);

    /**
     * 批量删除并更新（物理删除）
     * @param apisBusiAppLogList   list
     */
    void beginTransaction(List<ApisBusiAppLog> apisBusiAppLogList);

    /**
     * 批量删除（物理删除）
     * @param ids   主键
     */
    void deleteApisBusiAppLogByIds(List<Long> ids);

    /**
     * 不分页查询
     * @param apisBusiAppLog
     * @return 数据列表
     */
    List<ApisBusiAppLog> selectAllApisBusiAppLog(ApisBusiAppLog apisBusiAppLog);

}
