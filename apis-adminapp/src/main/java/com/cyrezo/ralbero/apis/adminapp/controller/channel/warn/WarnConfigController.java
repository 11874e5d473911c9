/*
 * Backs the admin screens for warning rules: index and the shared add/edit form return view names,
 * page returns a paged search, and doAddOrEdit, delete and deleteAll write through the rule
 * service. The add and edit views both use fillAddOrEditData to fill the model before rendering.
 * Write endpoints catch their exceptions and return an AjaxResultVo whose code is 0 on success and
 * 1 on failure, with a message for the page.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.warn;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnRule;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiWarnRuleService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelCodeService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelUserService;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("channel/warn")
@Slf4j
public class WarnConfigController {

    @Autowired
    IApisBusiWarnRuleService iApisBusiWarnRuleService;

    @Autowired
    IApisChannelCodeService iApisChannelCodeService;

    @Autowired
    IApisChannelUserService iApisChannelUserService;

    @RequestMapping("index")
    public String index(){
        return "channel/warn/index";
    }

    @RequestMapping("add")
    public String add(Map<String,Object> map){
        fillAddOrEditData(null, map);
        return "channel/warn/addOrEdit";
    }

    @RequestMapping("edit")
    public String edit(Long id, Map<String,Object> map){
        fillAddOrEditData(id, map);
        return "channel/warn/addOrEdit";
    }

    /**
     * With a null id a new empty rule is put, so the form template always finds "warnConfigs";
     * with an id, whatever getById returns is put, which can be null when no row matches.
     * "userList" and "productList" are filled in both cases.
     */
    private void fillAddOrEditData(Long id, Map<String,Object> map){
        if(id != null){
            ApisBusiWarnRule warnConfig = iApisBusiWarnRuleService.getById(id);
            map.put("warnConfigs", warnConfig);
        }else {
            map.put("warnConfigs", new ApisBusiWarnRule());
        }
        map.put("userList", iApisChannelUserService.list());
        QueryWrapper<ApisChannelCode> queryWrapper = new QueryWrapper<>();
        // Only channel code rows whose code column equals "riskType" become the product choices.
        queryWrapper.eq("code", "riskType");
        map.put("productList", iApisChannelCodeService.list(queryWrapper));
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, WarnConfigQueryVo vo){
        // PageVo gives the page number and page size; for example page 2 with limit 10 asks for
        // rows 11 to 20. Filtering by vo is done inside searchBy.
        Page<ApisBusiWarnRule> page = new Page<>(pageVo.getPage(), pageVo.getLimit());
        return iApisBusiWarnRuleService.searchBy(page, vo);
    }

    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisBusiWarnRule apisBusiWarnRule, HttpServletRequest httpServletRequest){
        // The response starts as a success that echoes the submitted rule, and a catch block below
        // overwrites code and message if saving fails.
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(apisBusiWarnRule);
        // getRemoteUser returns null when the request is not authenticated, so creator or modifier
        // can be stored as null.
        String user = httpServletRequest.getRemoteUser();
        try {
            // A missing id means a new rule, which gets creator and createTime; otherwise the row
            // with that id is updated and gets modifier and updateTime.
            if(apisBusiWarnRule.getId() == null){
                // 新增
                apisBusiWarnRule.setCreator(user);
                apisBusiWarnRule.setCreateTime(new Date());
                iApisBusiWarnRuleService.save(apisBusiWarnRule);
            }else {
                // 编辑
                apisBusiWarnRule.setModifier(user);
                apisBusiWarnRule.setUpdateTime(new Date());
                iApisBusiWarnRuleService.updateById(apisBusiWarnRule);
            }
        } catch (ValidateException ve) {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        }
        catch (Exception e){
            log.error("保存配置告警信息异常 channelConfigs:{}", JSONObject.toJSONString(apisBusiWarnRule), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }

    @RequestMapping("delete")
    @ResponseBody
    public Object delete(Long id){
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        try {
            // A false result, for example when no row has this id, is reported as code 1.
            if(iApisBusiWarnRuleService.removeById(id)){
                ajaxResultVo.setCode(0);
                ajaxResultVo.setMsg("删除成功");
            }
            else {
                ajaxResultVo.setCode(1);
                ajaxResultVo.setMsg("操作失败");
            }
        }catch (Exception e){
            log.error("删除配置告警信息出现异常 id:{}", id, e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }

    @RequestMapping("deleteAll")
    @ResponseBody
    public Object allDelete(@RequestParam String ids){
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        try {
            // For example "3,5,9" becomes the three strings "3", "5" and "9"; split drops trailing
            // empty pieces, but an inner ",," leaves an empty string in the list.
            List<String> idList = Arrays.asList(ids.split(","));
            if(iApisBusiWarnRuleService.removeByIds(idList)){
                ajaxResultVo.setCode(0);
                ajaxResultVo.setMsg("删除成功");
            }
            else {
                ajaxResultVo.setCode(1);
                ajaxResultVo.setMsg("操作失败");
            }
        }catch (Exception e){
            log.error("删除配置告警信息出现异常 ids:{}", JSONObject.toJSONString(ids), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }

}
