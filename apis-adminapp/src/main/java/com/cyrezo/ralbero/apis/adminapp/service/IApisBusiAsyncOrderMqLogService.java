package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.controller.log.asyncOrderMq.AsyncOrderMqQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAsyncOrderMqLog;

/**
 * <p>
 * 渠道消息日志表 服务类
 * </p>
 *
 */
public interface IApisBusiAsyncOrderMqLogService extends IService<ApisBusiAsyncOrderMqLog> {

    /**
     * 分页查询
     * @param page 分页信息
     * @param queryVo   查询条件
     * @return PageResultVo
     */
    PageResultVo<ApisBusiAsyncOrderMqLog> searchBy(Page page, AsyncOrderMqQueryVo queryVo);

    /**
     * 更改状态
     * @param request
     * @param response
     * @param id
     */
    int updateStatus(String request, String response, Long id);

    /**
     * 重发队列
     * @param request
     * @param id
     */
    String callQuotePrice(String request, Long id);

}
