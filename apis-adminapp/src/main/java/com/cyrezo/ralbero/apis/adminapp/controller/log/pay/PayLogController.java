/*
 * Serves the pay-log admin list page and a JSON paging endpoint for it. `page` returns an empty
 * success result without querying when `Tools.checkObjFieldIsNull` reports true for the filters.
 * Otherwise it pages through `iApisBusiPayLogService.searchBy`, passing the filters on unchanged.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.pay;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiPayLog;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiPayLogService;
import com.cyrezo.ralbero.apis.adminapp.utils.Tools;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("log/pay")
public class PayLogController {

    private static final Logger logger = LoggerFactory.getLogger(PayLogController.class);
    @Autowired
    IApisBusiPayLogService iApisBusiPayLogService;

    /**
     * 支付日志列表页
     */
    @RequestMapping("index")
    public String index(){
        return "log/pay/index";
    }
    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, PayLogQueryVo payLogQueryVo){
        // This short-circuit skips the service call, answering with code 0, count 0 and null data,
        // so the list shows nothing instead of an error.
        if(Tools.checkObjFieldIsNull(payLogQueryVo)) {
            PageResultVo<ApisBusiPayLog> pageResultVo = new PageResultVo<>();
            pageResultVo.setCode(0);
            pageResultVo.setCount(0L);
            pageResultVo.setMsg("success");
            pageResultVo.setData(null);
            return pageResultVo;

        }
        // Page number and page size come straight from the request's `PageVo`; the service gets
        // them already wrapped as a MyBatis-Plus `Page`.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return iApisBusiPayLogService.searchBy(page, payLogQueryVo);
    }

}
