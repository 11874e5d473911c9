package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.log.report.ReportQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAppLogCopy;

import java.util.List;

/**
 * <p>
 * 对账表 服务类
 * </p>
 *
 */
public interface IApisBusiAppLogCopyService extends IService<ApisBusiAppLogCopy> {

    /**
     * 分页查询
     * @param page
     * @param queryVo
     * @return PageResultVo<ApisBusiAppLogCopy>
     */
    PageResultVo<ApisBusiAppLogCopy> searchBy(Page page, ReportQueryVo queryVo);

    /**
     * 查询单条数据
     * @param id
     * @return ApisBusiAppLogCopy
     */
    ApisBusiAppLogCopy getFilterApisBusiAppLog(Long id);

    /**
     * 批量删除（物理删除）
     * @param ids   主键
     */
    void deleteApisBusiAppLogCopyByIds(List<Long> ids);

    /**
     * 单个删除（物理删除）
     * @param id   主键
     */
    void deleteApisBusiAppLogCopyById(Long id);

    /**
     * 不分页查询
     * @param apisBusiAppLogCopy
     * @return 数据列表
     */
    List<ApisBusiAppLogCopy> selectAllApisBusiAppLogCopy(ApisBusiAppLogCopy apisBusiAppLogCopy);

}
