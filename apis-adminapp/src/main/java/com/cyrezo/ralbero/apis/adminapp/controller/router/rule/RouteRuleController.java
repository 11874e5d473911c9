/*
 * Serves the admin pages and AJAX endpoints for router rules. The index, add and edit pages all
 * load the full router list into the model through fillAddOrEditData. Add and edit share one
 * addOrEdit template and differ only in whether the rule has an id. doAddOrEdit uses the same id
 * test to choose between insert and update, and replies use AjaxResultVo with code 0 for success
 * and 1 for failure.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.router.rule;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInterfaceRouter;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelInterfaceRouterRule;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelInterfaceRouterRuleService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelInterfaceRouterService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("router/rule")
public class RouteRuleController {
    private static final Logger logger = LoggerFactory.getLogger(RouteRuleController.class);

    @Autowired
    IApisChannelInterfaceRouterRuleService iApisChannelInterfaceRouterRuleService ;

    @Autowired
    IApisChannelInterfaceRouterService iApisChannelInterfaceRouterService ;

    @RequestMapping("index")
    public String index(Map map){
        fillAddOrEditData(map);
        return "router/rule/index";
    }

    @RequestMapping("add")
    public String add(Map map){
        // A fresh rule has a null id, so the shared form starts blank, and if it is submitted
        // without an id, doAddOrEdit inserts it.
        map.put("routerRule" ,new ApisChannelInterfaceRouterRule() ) ;
        fillAddOrEditData(map);
        return "router/rule/addOrEdit" ;
    }

    @RequestMapping("edit")
    public String edit(Long id ,Map map){
        ApisChannelInterfaceRouterRule routerRule = iApisChannelInterfaceRouterRuleService.getById(id) ;
        // Each double quote in the expression becomes the HTML entity &quot; before the rule
        // reaches the template, so quotes do not cut off an attribute value when rendered. Only
        // the fetched object changes, not the stored row.
        routerRule.setExpression(routerRule.getExpression().replaceAll("\"","&quot;")) ;
        map.put("routerRule" , routerRule) ;
        fillAddOrEditData(map);
        return "router/rule/addOrEdit"  ;
    }

    private void fillAddOrEditData(Map map) {
        // Loads every router with no filter, which gives the views the choices for a rule's
        // router.
        List<ApisChannelInterfaceRouter> list  = iApisChannelInterfaceRouterService.list();
        map.put("routerList" ,list ) ;
    }

    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisChannelInterfaceRouterRule  routerRule){
        AjaxResultVo ajaxResultVo = new AjaxResultVo() ;
        ajaxResultVo.setCode(0) ;
        ajaxResultVo.setMsg("操作成功") ;
        ajaxResultVo.setData(routerRule) ;
        try {
            // With no id this is a new rule and save inserts it; with an id, updateById overwrites
            // the matching row.
            if(routerRule.getId()==null){
                iApisChannelInterfaceRouterRuleService.save(routerRule) ;
            } else {
                iApisChannelInterfaceRouterRuleService.updateById(routerRule) ;
            }

        } catch ( Exception e ) {
            // Unlike RouteController, the caller sees only a fixed failure message, while the rule
            // as JSON and the exception go to the log.
            logger.error("保存路由规则出现异常 routerRule:{}", JSONObject.toJSONString(routerRule) ,e);
            ajaxResultVo.setCode(1) ;
            ajaxResultVo.setMsg("操作失败") ;
        }
        return ajaxResultVo ;
    }

    @RequestMapping("delete")
    @ResponseBody
    public Object delete(Long id){
        AjaxResultVo ajaxResultVo = new AjaxResultVo() ;
        // Removes only the rule; the router it belongs to is untouched.
        iApisChannelInterfaceRouterRuleService.removeById(id) ;
        ajaxResultVo.setCode(0) ;
        ajaxResultVo.setMsg("删除成功") ;
        return ajaxResultVo ;
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, RouteRuleQueryVo routeRuleQueryVo){
        // No default is set for validFlag here, so a missing flag is passed on as null.
        com.baomidou.mybatisplus.extension.plugins.pagination.Page page = new  com.baomidou.mybatisplus.extension.plugins.pagination.Page(pageVo.getPage().intValue(), pageVo.getLimit().intValue());
        return iApisChannelInterfaceRouterRuleService.searchBy(page,routeRuleQueryVo) ;
    }

    @RequestMapping("deleteAll")
    @ResponseBody
    public Object allDelete(@RequestParam String test2){
        // Takes the same comma-separated test2 format as the router batch delete, but removes only
        // rule rows.
        List<String> ids = Arrays.asList(test2.split(",")) ;
        AjaxResultVo ajaxResultVo = new AjaxResultVo() ;
        Boolean removed = iApisChannelInterfaceRouterRuleService.removeByIds(ids);
        ajaxResultVo.setCode(0) ;
        ajaxResultVo.setMsg("删除成功"+removed) ;
        return ajaxResultVo ;
    }

}
