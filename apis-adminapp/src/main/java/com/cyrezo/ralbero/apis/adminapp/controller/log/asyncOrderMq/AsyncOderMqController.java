/*
 * Serves the admin pages for async order MQ log records: index and edit return view names, page
 * returns a JSON page of log rows, and doQuotePrice and doUpdate are JSON actions that re-send a
 * quote request or change a record's status. Listing and both actions go through the log service,
 * while edit reads the stored request body straight from the mapper. Both actions wrap their
 * outcome in an AjaxResultVo whose code is 0 on success and 1 otherwise.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.asyncOrderMq;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisBusiAsyncOrderMqLogMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAsyncOrderMqLogService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 异步出单MQ日志的查询与重新请求
 */
@Controller
@RequestMapping("log/AsyncOrderMq")
public class AsyncOderMqController {

    @Autowired
    IApisBusiAsyncOrderMqLogService apisBusiAsyncOrderMqLogService;

    @Autowired
    ApisBusiAsyncOrderMqLogMapper apisBusiAsyncOrderMqLogMapper;

    @GetMapping("/index")
    public String index(){
        return "log/asyncOrderMq/index";
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, AsyncOrderMqQueryVo asyncOrderMqQueryVo){

        // Converts the requested page number and size into a MyBatis-Plus Page; a missing page or
        // limit makes intValue throw a NullPointerException before the service is called.
        Page page = new Page(pageVo.getPage().intValue(),pageVo.getLimit().intValue());
        return apisBusiAsyncOrderMqLogService.searchBy(page,asyncOrderMqQueryVo);
    }

    /**
     * 重新调用报价接口
     */
    @RequestMapping("doQuotePrice")
    @ResponseBody
    public Object doQuotePrice(String request, Long id) {
        String message = apisBusiAsyncOrderMqLogService.callQuotePrice(request,id);
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // Success is decided by exact text match: only a service message equal to this string
        // gives code 0, and any other message, including null, is returned with code 1 so the
        // caller sees the service's own text.
        if ("重新请求成功".equals(message)){
            ajaxResultVo.setCode(0);
            ajaxResultVo.setMsg(message);
        }else{
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(message);
        }

        return ajaxResultVo;
    }

    /**
     * 修改MQ表状态
     */
    @RequestMapping("doUpdate")
    @ResponseBody
    public Object doUpdate(String request, String reponse, Long id){
        int row = apisBusiAsyncOrderMqLogService.updateStatus(request, reponse, id);
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // The service returns an affected-row count, so 0 means nothing was updated and the fixed
        // failure message is sent with code 1.
        if (row > 0){
            ajaxResultVo.setCode(0);
            ajaxResultVo.setMsg("重新请求成功");
        }else{
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("回调--修改MQ表状态失败");
        }
        return ajaxResultVo;
    }

    @RequestMapping("edit")
    public String edit(String id, Map map){
        // Takes the id as a String and fetches only the request body, which reaches the addOrEdit
        // template through the model map under requestBody.
        String requestBody = apisBusiAsyncOrderMqLogMapper.selectRequestById(id);
        map.put("requestBody",requestBody);
        return "log/asyncOrderMq/addOrEdit";
    }
}
