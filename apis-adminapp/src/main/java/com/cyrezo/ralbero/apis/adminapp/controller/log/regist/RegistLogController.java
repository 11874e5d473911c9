/*
 * Serves the admin pages for registration request flow records. index and edit return view names.
 * page turns the paging values and optional filter fields into a Page and hands both to the
 * service. doAddOrEdit saves or updates one record and reports the outcome as an AjaxResultVo.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.log.regist;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiRequestRegistService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 报案请求流水日志类
 */
@Controller
@RequestMapping("log/regist")
public class RegistLogController {
    private static final Logger log = LoggerFactory.getLogger(RegistLogController.class);

    @Autowired
    IApisBusiRequestRegistService apisBusiRequestRegistService;

    @RequestMapping("index")
    public String index(){
        return "log/regist/index";
    }

    @RequestMapping(value = "page")
    @ResponseBody
    public Object page(PageVo pageVo, RegistLogQueryVo registLogQueryVo){
        // PageVo's page number and limit become a MyBatis-Plus Page, and the service fills it with
        // the matching rows and the total.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return apisBusiRequestRegistService.searchBy(page, registLogQueryVo);
    }

    @RequestMapping("edit")
    public String edit(Long id, Map map) {
        return "log/regist/addOrEdit";
    }

    @RequestMapping(value = "doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisBusiRequestRegist apisBusiRequestRegist){
        // The result starts as success (code 0) and is switched to failure only in the catch
        // below.
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
            try {
                // A missing id means a new record, so it is inserted; any id goes to updateById,
                // even one that matches no row.
                if (apisBusiRequestRegist.getId() == null) {
                    apisBusiRequestRegistService.save(apisBusiRequestRegist);
                } else {
                    apisBusiRequestRegistService.updateById(apisBusiRequestRegist);
                }
            } catch (Exception e) {
                log.error(e.getMessage());
                ajaxResultVo.setCode(1);
                ajaxResultVo.setMsg("操作失败");
            }
        return ajaxResultVo;
    }
}
