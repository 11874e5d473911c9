/*
 * Backs the admin pages for EDI route records. index and the shared addOrEdit form come back as
 * view names, while save, delete and page calls return JSON bodies. add and edit fill the same
 * form, add with an empty route and edit with the stored one. doAddOrEdit then picks insert or
 * update from the submitted id, and every data call goes through the injected route service.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.edi.router;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiRoute;
import com.cyrezo.ralbero.apis.adminapp.service.IApisEdiRouteService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * edi路由配置页面
 */
@Controller
@RequestMapping("edi/router")
public class EdiRouterController {
    private static final Logger logger = LoggerFactory.getLogger(EdiRouterController.class);
    @Autowired
    IApisEdiRouteService iApisEdiRouteService;

    @RequestMapping("index")
    public String index() {

        return "edi/router/index";
    }

    @RequestMapping("add")
    public String add(Map map) {
        // The form reads the ediRouter attribute; a fresh entity carries a null id, which
        // doAddOrEdit later treats as a new record.
        map.put("ediRouter",new ApisEdiRoute());
        return "edi/router/addOrEdit";
    }

    @RequestMapping("edit")
    public String edit(Long id, Map map) {
        // The loaded route goes into the model unchanged under the same attribute name add uses,
        // so one view serves both cases.
        ApisEdiRoute ediRouter = iApisEdiRouteService.getById(id);
        map.put("ediRouter",ediRouter);
        return "edi/router/addOrEdit";
    }

    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisEdiRoute ediRouter){
        // Success code 0 and the submitted entity are set before saving, so the reply's data field
        // is that same entity object.
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(ediRouter);
        try{
            // A null id means insert, any other id means update by that id; for example id 5
            // rewrites the row keyed 5.
            if (ediRouter.getId() == null){
                iApisEdiRouteService.save(ediRouter);
            }else {
                iApisEdiRouteService.updateById(ediRouter);
            }
        } catch (Exception e) {
            // On any exception the entity is logged as JSON and the reply switches to code 1 with
            // a failure message, with data still holding the entity.
            logger.error("保存渠道配置信息出现异常 channelConfigs:{}",JSONObject.toJSONString(ediRouter),e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }
    @RequestMapping("delete")
    @ResponseBody
    public Object delete( Long id){
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // Code 0 is set after removeById returns, without looking at that call's return value.
        iApisEdiRouteService.removeById(id);
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("删除成功");
        return ajaxResultVo;
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo,EdiRouterQueryVo ediRouterQueryVo) {
        // MyBatis-Plus Page takes the current page then the page size, so page 2 with limit 10
        // asks for rows 11 to 20.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return iApisEdiRouteService.searchBy(page, ediRouterQueryVo);
    }

}
