/*
 * Serves the admin pages and JSON endpoints for data dictionary entries: a list view, a paged
 * search, an add/edit form, save, single delete and bulk delete. ApisSystemDataDictService does
 * the row work. Each write also records a history entry through ApisSystemDataDictHistService,
 * tagged with the request's remote user. JSON replies are AjaxResultVo objects, with code 0 for
 * success and 1 for failure.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.system.dataDict;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSystemDataDict;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.ApisSystemDataDictHistService;
import com.cyrezo.ralbero.apis.adminapp.service.ApisSystemDataDictService;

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

/**
 * <p>
 * 数据字典信息 前端控制器
 * </p>
 *
 */
@Controller
@RequestMapping("system/dataDict")
public class ApisSystemDataDictController {
    private static final Logger logger = LoggerFactory.getLogger(ApisSystemDataDictController.class);
    @Autowired
    private ApisSystemDataDictService apisSystemDataDictService;
    @Autowired
    private ApisSystemDataDictHistService apisSystemDataDictHistService;

    @RequestMapping("index")
    public String index(){
        return "system/dataDict/index";
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, DataDictQueryVo dataDictQueryVo){
        // The page number and limit from PageVo become a MyBatis-Plus Page, and the service's
        // search result is returned as the JSON body unchanged.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return apisSystemDataDictService.searchBy(page, dataDictQueryVo);
    }
    @RequestMapping("addOrEditPage")
    public String addOrEditPage(String id, Map map){
        ApisSystemDataDict apisSystemDataDict = new ApisSystemDataDict();
        // A null or empty id leaves a blank entity, so the same template works as an add form;
        // otherwise the stored row is loaded for editing.
        if(ObjectUtil.isNotEmpty(id)){
            apisSystemDataDict = apisSystemDataDictService.getById(id);
        }
        map.put("apisSystemDataDict",apisSystemDataDict);
        return "system/dataDict/addOrEdit";
    }
    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisSystemDataDict apisSystemDataDict,HttpServletRequest httpServletRequest){
        // The reply starts as a success that already carries the submitted entity. The catch
        // blocks change only code and msg, so data still echoes the entity on failure.
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(apisSystemDataDict);
        try {
            // A null id marks a new entry: it is saved first and its "A" history is written
            // afterwards. An edit instead writes its "C" history before updateById runs.
            if(apisSystemDataDict.getId()==null)
            {
                apisSystemDataDict.setCreator(httpServletRequest.getRemoteUser());
                apisSystemDataDict.setCreateTime(new Date());
                apisSystemDataDictService.save(apisSystemDataDict);
                apisSystemDataDictHistService.saveAddOrUpdateHist(apisSystemDataDict,httpServletRequest.getRemoteUser(),"A");
            }else{
                apisSystemDataDict.setModifier(httpServletRequest.getRemoteUser());
                apisSystemDataDict.setUpdateTime(new Date());
                apisSystemDataDictHistService.saveAddOrUpdateHist(apisSystemDataDict,httpServletRequest.getRemoteUser(),"C");
                apisSystemDataDictService.updateById(apisSystemDataDict);
            }
        }catch (ValidateException ve){
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        }
        catch (Exception e){
            logger.error("保存数据字典信息出现异常 apisSystemDataDict:{}",JSONObject.toJSONString(apisSystemDataDict),e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }

    @RequestMapping("delete")
    @ResponseBody
    public Object delete(String id, HttpServletRequest request)
    {
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(id));
        // History is written before the row is removed, and the reply reports success without
        // checking what removeById returned.
        apisSystemDataDictHistService.saveDeleteHist(ids,request.getRemoteUser());
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        apisSystemDataDictService.removeById(id);
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("删除成功");
        return ajaxResultVo;
    }

    @RequestMapping("deleteAll")
    @ResponseBody
    public Object allDelete(@RequestParam String test2, HttpServletRequest request){

        // test2 holds comma-separated ids; for example, "3,7,9" gives ["3","7","9"]. The same list
        // feeds both the history and removeByIds.
        List<String> ids= Arrays.asList(test2.split(","));
        apisSystemDataDictHistService.saveDeleteHist(ids,request.getRemoteUser());
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        Boolean removed = apisSystemDataDictService.removeByIds(ids);
        ajaxResultVo.setCode(0);
        // The boolean removal result is appended to the message, as in "删除成功true", while code
        // stays 0 even when it is false.
        ajaxResultVo.setMsg("删除成功"+removed);
        return ajaxResultVo;
    }


}
