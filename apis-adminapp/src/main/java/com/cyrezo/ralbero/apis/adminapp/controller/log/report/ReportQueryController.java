/*
 * Serves the admin pages for claim-report query logs. index returns the list view, and page wraps
 * the paging values in a Page so the service can search with the ReportQueryVo filters. edit loads
 * one log through the service's filtered lookup and puts it in the model for the addOrEdit view.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.report;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAppLog;
import com.cyrezo.ralbero.apis.adminapp.scheduled.ScheduledTasks;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAppLogService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 报案查询查件日志类
 */
@Controller
@RequestMapping("log/report")
public class ReportQueryController {
    private static final Logger logger = LoggerFactory.getLogger(ReportQueryController.class);

    @Autowired
    IApisBusiAppLogService apisBusiAppLogService;

    @Autowired
    ScheduledTasks scheduledTasks;

    @RequestMapping("index")
    public String index(){
        return "log/report/index";
    }

    @RequestMapping(value = "page")
    @ResponseBody
    public Object page(PageVo pageVo, ReportQueryVo reportQueryVo) {
        // Page number and size come straight from PageVo, and whatever the service returns is
        // written as the response body.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return apisBusiAppLogService.searchBy(page, reportQueryVo);
    }

    @RequestMapping("edit")
    public String edit(java.lang.Long id, Map map) {
        // The record comes from getFilterApisBusiAppLog rather than a plain lookup by id, and it
        // is stored under apisBusiAppLog, the name the view reads.
        ApisBusiAppLog apisBusiAppLog = apisBusiAppLogService.getFilterApisBusiAppLog(id);
        map.put("apisBusiAppLog", apisBusiAppLog);
        return "log/report/addOrEdit";
    }

}
