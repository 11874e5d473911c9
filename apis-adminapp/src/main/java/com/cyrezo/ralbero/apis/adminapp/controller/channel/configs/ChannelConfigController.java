/*
 * Serves admin pages and JSON endpoints under channel/configs for listing, creating, editing and
 * deleting channel configuration records. The index, add and edit handlers fill the model map and
 * return a view name; add and edit share one addOrEdit template. doAddOrEdit and both delete
 * endpoints pair each main write with a history write through the history service, tagged with the
 * request's remote user. The page endpoint hands paging and filter values to the configs service's
 * searchBy.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.configs;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemDataDict;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelConfigsHistService;
import com.cyrezo.ralbero.apis.adminapp.service.ApisSystemDataDictService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelCodeService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelConfigsService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelUserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("channel/configs")
public class ChannelConfigController {

    private static final Logger logger = LoggerFactory.getLogger(ChannelConfigController.class);

    @Autowired
    IApisChannelConfigsService iApisChannelConfigsService;

    @Autowired
    IApisChannelUserService iApisChannelUserService;

    @Autowired
    IApisChannelCodeService iApisChannelCodeService;

    @Autowired
    ApisSystemDataDictService apisSystemDataDictService;

    @Autowired
    ApisChannelConfigsHistService apisChannelConfigsHistService;

    @RequestMapping("index")
    public String index(Map map){
        // The dictionary list is put in the model before the view name is returned, so the index
        // template can read it.
        loadDataDict(map);
        return "channel/configs/index";
    }

    /**
     * 查询字典值
     * @param map
     */
    public void loadDataDict(Map map){
        QueryWrapper<ApisSystemDataDict> queryWrapper = new QueryWrapper<>();
        // Only dictionary rows whose dict_type column equals "1" are listed; index, add and edit
        // all read them under the key apisSystemDataDictList.
        queryWrapper.eq("dict_type","1");
        List<ApisSystemDataDict> apisSystemDataDictList = apisSystemDataDictService.list(queryWrapper);
        map.put("apisSystemDataDictList",apisSystemDataDictList);
    }

    @RequestMapping("add")
    public String add(Map map){
        // The empty entity has a null id, so submitting this form makes doAddOrEdit take its
        // insert branch.
        map.put("channelConfigs", new ApisChannelConfigs());
        fillAddOrEditData(map);
        // 加载字典数据
        loadDataDict(map);
        return "channel/configs/addOrEdit";
    }

    @RequestMapping("edit")
    public String edit(Long id,Map map){
        ApisChannelConfigs channelConfigs = iApisChannelConfigsService.getById(id);
        // Uses the same channelConfigs key as add, so one template serves both the new and the
        // existing record.
        map.put("channelConfigs",channelConfigs);
        // 填充渠道信息
        fillAddOrEditData(map);
        // 加载字典数据
        loadDataDict(map);

        return "channel/configs/addOrEdit";
    }

    /**
     * 渠道信息
     * @param map
     */
    private void fillAddOrEditData(Map map){
        // userList holds every channel user with no filter; productList holds channel codes whose
        // code column is riskType.
        map.put("userList",iApisChannelUserService.list());
        QueryWrapper<ApisChannelCode> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("code","riskType");

        List<ApisChannelCode> list = iApisChannelCodeService.list(queryWrapper);
        map.put("productList",list);

    }

    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisChannelConfigs channelConfigs, HttpServletRequest httpServletRequest) {
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        // The reply starts as success with the bound entity as data; the catch blocks change only
        // code and msg, so the data is returned on failure too.
        ajaxResultVo.setData(channelConfigs);
        // Under the servlet API this is null for an unauthenticated request, and that null then
        // becomes the creator, modifier and history user.
        String user = httpServletRequest.getRemoteUser();
        List<ApisChannelConfigs> histList = new ArrayList<ApisChannelConfigs>();
        try {

            // A null id means insert; any non-null id is treated as an update of that row.
            if (channelConfigs.getId() == null) {
                // 设置创建时间
                channelConfigs.setCreator(user);
                channelConfigs.setCreateTime(new Date());
                iApisChannelConfigsService.save(channelConfigs);
                //添加历史纪录表
                histList.add(channelConfigs);
                // Insert history is written after the save and passes the action tag "A"; if it
                // throws, the row is already saved but the reply reports failure.
                apisChannelConfigsHistService.saveBachApisChannelConfigs(histList,user,"A");
            } else {
                //添加历史纪录表
                histList.add(channelConfigs);
                // Update history, tagged "C", is written before modifier, update time and
                // updateById; if it throws, the update is skipped and the reply reports failure.
                apisChannelConfigsHistService.saveBachApisChannelConfigs(histList,user,"C");
                // 设置修改时间
                channelConfigs.setModifier(user);
                channelConfigs.setUpdateTime(new Date());
                iApisChannelConfigsService.updateById(channelConfigs);

            }
        } catch (ValidateException ve) {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        } catch (Exception e) {
            logger.error("保存渠道配置信息出现异常 channelConfigs:{}", JSONObject.toJSONString(channelConfigs), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }

    @RequestMapping("delete")
    @ResponseBody
    public Object delete(Long id, HttpServletRequest httpServletRequest) {
        String user = httpServletRequest.getRemoteUser();
        //添加历史纪录表
        List<String> ids = new ArrayList<String>();
        // A missing id becomes the string "null" here, since String.valueOf is given a null Long.
        ids.add(String.valueOf(id));
        apisChannelConfigsHistService.saveDeleteApisChannelConfigsHist(ids,user);

        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // There is no try/catch and the removeById result is not checked, so the reply is code 0
        // whenever nothing throws.
        iApisChannelConfigsService.removeById(id);
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("删除成功");
        return ajaxResultVo;
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, ChannelConfigsQueryVo channelConfigsQueryVo) {
        // Page and limit become current page and page size; page 2 with limit 10 asks for rows 11
        // to 20, and a null value throws on intValue.
        Page page = new Page(pageVo.getPage().intValue(), pageVo.getLimit().intValue());
        return iApisChannelConfigsService.searchBy(page, channelConfigsQueryVo);
    }


    @RequestMapping("deleteAll")
    @ResponseBody
    public Object allDelete(@RequestParam String test2, HttpServletRequest httpServletRequest) {
        String user = httpServletRequest.getRemoteUser();
        //添加历史纪录表
        List<String> ids = Arrays.asList(test2.split(","));
        apisChannelConfigsHistService.saveDeleteApisChannelConfigsHist(ids,user);

        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        //删除
        Boolean deleted = iApisChannelConfigsService.deleteApisChannelConfigsByIds(ids);
        ajaxResultVo.setCode(0);
        // The boolean is appended to the message, so a deletion that returns true replies with
        // 删除成功true.
        ajaxResultVo.setMsg("删除成功"+deleted);
        return ajaxResultVo;
    }
}
