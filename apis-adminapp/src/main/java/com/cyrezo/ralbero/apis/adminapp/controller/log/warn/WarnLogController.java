/*
 * Serves the admin pages for SMS reminder request logs. index returns the list view, and toView
 * loads one record by id into the model for the view page. page runs the service search only when
 * the filters pass a guard, and otherwise answers with an empty successful page.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.warn;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiWarnDataService;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 短信提醒请求流水日志类
 */
@Controller
@RequestMapping("log/warn")
public class WarnLogController {
    private static final Logger log = LoggerFactory.getLogger(WarnLogController.class);

    @Autowired
    IApisBusiWarnDataService apisBusiWarnDataService;

    @RequestMapping("index")
    public String index(){
        return "log/warn/index";
    }

    @RequestMapping("toView")
    public String toView(Long id, Map<String,Object> map) {
        // The record is looked up by primary key, and whatever getById returns is put in the model
        // as warnLogs.
        ApisBusiWarnData warnLogs=apisBusiWarnDataService.getById(id);
        map.put("warnLogs",warnLogs);
        return "log/warn/view";
    }

    /**
     * The blank checks come first and short-circuit, so the date strings are parsed only when user
     * code, start and end are all given. The strings must be date-time text. betweenDay with reset
     * true compares whole calendar days, so a start late one day and an end early seven days later
     * counts as 7 and passes, while days eight apart are refused.
     */
    @RequestMapping(value = "page")
    @ResponseBody
    public Object page(PageVo pageVo, WarnLogQueryVo vo){
        //用户代码非空且日期跨度在1星期内才查询
        if (!StringUtils.isBlank(vo.getUserCode()) && !StringUtils.isBlank(vo.getStartTime()) && !StringUtils.isBlank(vo.getEndTime()) &&  DateUtil.betweenDay(DateUtil.parseDateTime(vo.getStartTime()), DateUtil.parseDateTime(vo.getEndTime()),true) <= 7) {
            Page<ApisBusiWarnData> page = new Page(pageVo.getPage(), pageVo.getLimit());
            return apisBusiWarnDataService.searchBy(page,vo);
        }else {
            // A failed guard is not treated as an error: the reply has code 0, count 0 and null
            // data, so the list just shows no rows.
            PageResultVo<ApisBusiWarnData> pageResultVo = new PageResultVo();
            pageResultVo.setCode(0);
            pageResultVo.setCount(0L);
            pageResultVo.setMsg("success");
            pageResultVo.setData(null);
            return pageResultVo;
        }

    }

}
