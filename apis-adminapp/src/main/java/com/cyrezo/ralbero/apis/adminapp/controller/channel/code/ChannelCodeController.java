/*
 * Backs the admin screens and ajax routes for channel code records, in the same shape as the
 * channel API controller: views get a model map, saves and deletes reply with an AjaxResultVo, and
 * paging returns the service's result. The index, add and edit views also receive data dictionary
 * rows whose dict_type is "2", and add and edit get the channel user list as well. Each save and
 * delete writes history through ApisChannelCodeHistService with the request's remote user. There
 * is no validation step before a save.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.code;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemDataDict;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelCodeHistService;
import com.cyrezo.ralbero.apis.adminapp.service.ApisSystemDataDictService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelCodeService;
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
@RequestMapping("channel/code")
public class ChannelCodeController {
    private static final Logger logger = LoggerFactory.getLogger(ChannelCodeController.class);

    @Autowired
    IApisChannelCodeService iApisChannelCodeService;
    @Autowired
    IApisChannelUserService iApisChannelUserService;
    @Autowired
    ApisSystemDataDictService apisSystemDataDictService;
    @Autowired
    ApisChannelCodeHistService apisChannelCodeHistService;

    @RequestMapping("index")
    public String index(Map map) {
        loadDataDict(map);
        return "channel/code/index";
    }
    /**
     * Queries the dictionary rows whose dict_type column equals "2" and puts the list under
     * apisSystemDataDictList, replacing any earlier value under that key.
     */
    public void loadDataDict(Map map){
        QueryWrapper<ApisSystemDataDict> queryWrapper=new QueryWrapper<>();
        queryWrapper.eq("dict_type","2");
        List<ApisSystemDataDict> apisSystemDataDictList=apisSystemDataDictService.list(queryWrapper);

        map.put("apisSystemDataDictList",apisSystemDataDictList);
    }

    @RequestMapping("add")
    public String add(Map map) {
        // Add and edit both call fillAddOrEditData and loadDataDict; each writes its own key, so
        // the order of the two calls does not matter.
        map.put("channelCode", new ApisChannelCode());
        fillAddOrEditData(map);
        loadDataDict(map);
        return "channel/code/addOrEdit";
    }

    @RequestMapping("edit")
    public String edit(Long id, Map map) {
        // If no row has this id, channelCode is put in the map as null and the form is still
        // returned.
        ApisChannelCode channelCode = iApisChannelCodeService.getById(id);
        fillAddOrEditData(map);
        map.put("channelCode", channelCode);
        loadDataDict(map);
        return "channel/code/addOrEdit";
    }

    private void fillAddOrEditData(Map map) {
        map.put("userList", iApisChannelUserService.list());
    }

    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisChannelCode channelCode, HttpServletRequest httpServletRequest) {
        // The reply starts as success with the submitted object as data; only a thrown exception
        // turns it into code 1 with the generic message.
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(channelCode);
        try {
            // A null id selects the add path: creation time and creator are set, the row is saved,
            // and history tagged A is written after the save.
            if (channelCode.getId() == null) {
                channelCode.setCreateTime(new Date());
                channelCode.setCreator(httpServletRequest.getRemoteUser());
                iApisChannelCodeService.save(channelCode);
                apisChannelCodeHistService.saveAddOrUpdateHist(channelCode, httpServletRequest.getRemoteUser(), "A");
            } else {
                // History tagged C is written before modifier and update time are set, so it gets
                // the object without them, and it has already run if updateById then throws.
                apisChannelCodeHistService.saveAddOrUpdateHist(channelCode,httpServletRequest.getRemoteUser(),"C");
                channelCode.setModifier(httpServletRequest.getRemoteUser());
                channelCode.setUpdateTime(new Date());
                // The boolean from updateById is not read, so the reply stays code 0 unless an
                // exception is thrown.
                iApisChannelCodeService.updateById(channelCode);
            }
        } catch (Exception e) {
            logger.error("保存渠道配置信息出现异常 channelConfigs:{}", JSONObject.toJSONString(channelCode), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }

        return ajaxResultVo;
    }

    @RequestMapping("delete")
    @ResponseBody
    public Object delete(Long id,HttpServletRequest httpServletRequest) {
        List<String> ids=new ArrayList<>();
        // A null id becomes the string "null" in this list. History is written before removeById
        // runs, and the reply is code 0 whatever either call returns.
        ids.add(String.valueOf(id));
        apisChannelCodeHistService.saveDeleteHist(ids,httpServletRequest.getRemoteUser());
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        iApisChannelCodeService.removeById(id);
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("删除成功");
        return ajaxResultVo;
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, ChannelCodeQueryVo channelCodeQueryVo) {
        // Page number and size come straight from PageVo, and the filters in ChannelCodeQueryVo go
        // to searchBy, whose result is returned as the body.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return iApisChannelCodeService.searchBy(page, channelCodeQueryVo);
    }

    @RequestMapping("deleteAll")
    @ResponseBody
    public Object allDelete(@RequestParam String test2,HttpServletRequest httpServletRequest){
        // test2 holds comma-separated ids, for example "3,7" gives ["3","7"], and an empty string
        // gives one empty id; Arrays.asList wraps the split array as a fixed-size list.
        List<String> ids= Arrays.asList(test2.split(","));
        apisChannelCodeHistService.saveDeleteHist(ids,httpServletRequest.getRemoteUser());
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // The boolean from removeByIds is appended to the message, for example 删除成功true, while the
        // code stays 0 either way.
        Boolean removed=iApisChannelCodeService.removeByIds(ids);
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("删除成功"+removed);
        return ajaxResultVo;
    }

}
