/*
 * Backs the pages for the history copy of the report log: index returns the list view, page
 * returns a JSON page filtered by ReportQueryVo from the report package, and edit loads one
 * history record into the detail template. Unlike the order and correction logs, page always
 * queries the service, even when no filter is set.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.history;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.log.report.ReportQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiAppLogCopy;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAppLogCopyService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 生成报文日志表（历史表）ReportHistoryController的页面展示及简单功能
 */
@Controller
@RequestMapping("log/historyReport")
public class ReportHistoryController {

    private static final Logger logger = LoggerFactory.getLogger(ReportHistoryController.class);

    @Autowired
    IApisBusiAppLogCopyService apisBusiAppLogCopyService;

    @RequestMapping("index")
    public String index(){
        return "log/history/index";
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, ReportQueryVo reportQueryVo){
        // Page number and size must both be present; intValue on a missing one throws before the
        // search runs.
        Page page = new Page(pageVo.getPage().intValue(),pageVo.getLimit().intValue());

        return apisBusiAppLogCopyService.searchBy(page,reportQueryVo);

    }

    @RequestMapping("edit")
    public String edit(Long id, Map map){
        // Uses getFilterApisBusiAppLog rather than a plain getById, and places its result in the
        // model map as apisBusiAppLogCopy for the template.
        ApisBusiAppLogCopy apisBusiAppLogCopy = apisBusiAppLogCopyService.getFilterApisBusiAppLog(id);
        map.put("apisBusiAppLogCopy",apisBusiAppLogCopy);

        return "log/history/addOrEdit";
    }
}
