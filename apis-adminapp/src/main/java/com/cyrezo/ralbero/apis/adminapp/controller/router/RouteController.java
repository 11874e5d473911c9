/*
 * Serves the admin pages and AJAX endpoints for routers. The view methods return template names,
 * while the @ResponseBody methods return either a service result or an AjaxResultVo whose code is
 * 0 on success and 1 on failure. Both delete paths go through removeRulesOf, so the rule rows
 * keyed to a router id are removed after the router itself.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.router;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInterfaceRouter;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInterfaceRouterRule;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelInterfaceRouterRuleService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelInterfaceRouterService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Silences the raw-type warnings from the untyped Map and Page used below.
 */
@SuppressWarnings("unchecked")
@Controller
@RequestMapping("router")
public class RouteController {

    @Autowired
    IApisChannelInterfaceRouterService apisChannelInterfaceRouterService ;
    @Autowired
    IApisChannelInterfaceRouterRuleService apisChannelInterfaceRouterRuleService ;

    @RequestMapping("index")
    public String index(){
        return "router/define/index";
    }

    @RequestMapping("add")
    public String add(){
        return "router/define/add" ;
    }


    /**
     * The reply is filled as a success up front and is rewritten to code 1 with the exception's
     * message only if the service throws. Either way, the submitted router is echoed back as data.
     */
    @RequestMapping("doAdd")
    @ResponseBody
        public Object doAdd(ApisChannelInterfaceRouter router){
        AjaxResultVo ajaxResultVo = new AjaxResultVo() ;
        ajaxResultVo.setCode(0) ;
        ajaxResultVo.setMsg("新增成功") ;
        ajaxResultVo.setData(router) ;
        try {
            apisChannelInterfaceRouterService.doAdd(router);
        } catch (ValidateException ve ) {
            ajaxResultVo.setCode(1) ;
            ajaxResultVo.setMsg(ve.getMessage()) ;
            ajaxResultVo.setData(router) ;
        } catch ( Exception e ) {
            ajaxResultVo.setCode(1) ;
            ajaxResultVo.setMsg(e.getMessage()) ;
            ajaxResultVo.setData(router) ;
        }
        return ajaxResultVo ;
    }

    /**
     * Spring passes the model as data, so the router fetched by id reaches the edit template under
     * the key router; an unknown id puts null there.
     */
    @RequestMapping("edit")
    public  String edit(Long id, Map data) {
        ApisChannelInterfaceRouter router = apisChannelInterfaceRouterService.getById(id) ;
        data.put("router", router) ;
        return "router/define/edit";
    }

    /**
     * Uses the same reply pattern as doAdd, with the change handed to the service's doEdit.
     */
    @RequestMapping("doEdit")
    @ResponseBody
    public Object doEdit(ApisChannelInterfaceRouter router){
        AjaxResultVo ajaxResultVo = new AjaxResultVo() ;
        ajaxResultVo.setCode(0) ;
        ajaxResultVo.setMsg("修改完成成功") ;
        ajaxResultVo.setData(router) ;
        try {
            apisChannelInterfaceRouterService.doEdit(router);
        } catch (ValidateException ve ) {
            ajaxResultVo.setCode(1) ;
            ajaxResultVo.setMsg(ve.getMessage()) ;
            ajaxResultVo.setData(router) ;
        } catch ( Exception e ) {
            ajaxResultVo.setCode(1) ;
            ajaxResultVo.setMsg(e.getMessage()) ;
            ajaxResultVo.setData(router) ;
        }
        return ajaxResultVo ;

    }

    @RequestMapping("delete")
    @ResponseBody
    public Object delete(Long id){
        AjaxResultVo ajaxResultVo = new AjaxResultVo() ;
        apisChannelInterfaceRouterService.removeById(id) ;
        // Runs after the router row is gone and clears its rules, so no rule is left pointing at a
        // removed id.
        removeRulesOf(id) ;
        ajaxResultVo.setCode(0) ;
        ajaxResultVo.setMsg("删除完成") ;
        return ajaxResultVo ;
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo,RouteQueryVo routeQueryVo){
        // ObjectUtil.isEmpty is true for null, so a query without validFlag is narrowed to routers
        // whose flag is 1.
        if(ObjectUtil.isEmpty(routeQueryVo.getValidFlag())){
            routeQueryVo.setValidFlag(1);
        }
        // Page takes the current page, then the page size; for example, page=2 and limit=10 asks
        // for rows 11 to 20.
        com.baomidou.mybatisplus.extension.plugins.pagination.Page page = new  com.baomidou.mybatisplus.extension.plugins.pagination.Page(pageVo.getPage().intValue(), pageVo.getLimit().intValue());
        return apisChannelInterfaceRouterService.searchBy(page,routeQueryVo) ;
    }

    @RequestMapping("deleteAll")
    @ResponseBody
    public Object allDelete(@RequestParam String test2){
        // test2 holds comma-separated ids, so "3,7" becomes ["3","7"]. The same strings drive the
        // batch delete and then one rule cleanup per id.
        List<String> ids = Arrays.asList(test2.split(",")) ;
        AjaxResultVo ajaxResultVo = new AjaxResultVo() ;
        Boolean removed = apisChannelInterfaceRouterService.removeByIds(ids);
        for (String id : ids) {
            removeRulesOf(id) ;
        }
        ajaxResultVo.setCode(0) ;
        // The Boolean from removeByIds is appended to the text, giving for example 删除成功true.
        ajaxResultVo.setMsg("删除成功"+removed) ;
        return ajaxResultVo ;
    }

    /**
     * removeByMap treats the map key as a column name, here RUOTER_ID. The id is passed as given:
     * a Long from delete and a String from allDelete.
     */
    private void removeRulesOf(Object routerId) {
        Map map = new HashMap() ;
        map.put(ApisChannelInterfaceRouterRule.RUOTER_ID,routerId) ;
        apisChannelInterfaceRouterRuleService.removeByMap(map) ;
    }


}
