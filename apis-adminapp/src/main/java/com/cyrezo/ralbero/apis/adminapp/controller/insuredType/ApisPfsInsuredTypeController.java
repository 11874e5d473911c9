/*
 * Serves the admin pages and JSON endpoints for insured types: listing them page by page through
 * the service's searchBy, rendering one shared form for both add and edit, and saving what that
 * form submits. The form view receives either a blank entity or one loaded by id, under the key
 * apisPfsInsuredType. The save endpoint inserts when the submitted id is null and updates
 * otherwise. Every save reply is an AjaxResultVo in which code 0 means success and 1 means
 * failure.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.insuredType;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfsInsuredType;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.ApisPfsInsuredTypeService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 被保人类型
 */
@Controller
@RequestMapping("insuredType")
public class ApisPfsInsuredTypeController {

    private static final Logger log = LoggerFactory.getLogger(ApisPfsInsuredTypeController.class);

    @Autowired
    ApisPfsInsuredTypeService apisPfsInsuredTypeService;

    @RequestMapping("index")
    public String index(){
        return "insuredType/index";
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, InsuredTypeqQueryVo insuredTypeqQueryVo) {
        // Page number and page size (limit) come straight from the request; for example, page 2
        // with limit 10 asks for the second block of ten rows.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return apisPfsInsuredTypeService.searchBy(page, insuredTypeqQueryVo);
    }

    /**
     * The id is a String here. A null or empty id keeps the blank entity (add); otherwise the
     * record is loaded by id (edit).
     */
    @RequestMapping("addOrEditPage")
    public String addOrEditPage(String id, Map map) {
        ApisPfsInsuredType apisPfsInsuredType = new ApisPfsInsuredType();

        if(ObjectUtil.isNotEmpty(id)){
            apisPfsInsuredType = apisPfsInsuredTypeService.getById(id);
        }

        map.put("apisPfsInsuredType", apisPfsInsuredType);
        return "insuredType/addOrEdit";
    }

    /**
     * Saves an insured type. Code 1 is returned for a duplicate type or any other exception.
     */
    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisPfsInsuredType apisPfsInsuredType) {
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        // The data is set before the try, so the reply echoes the submitted entity whether the
        // save succeeds or fails.
        ajaxResultVo.setData(apisPfsInsuredType);
        try{
            if (apisPfsInsuredType.getId() == null){

                // The insured_type uniqueness check runs only on insert. Updates go straight to
                // updateById without it.
                QueryWrapper<ApisPfsInsuredType> qw = new QueryWrapper();
                qw.eq("insured_type",apisPfsInsuredType.getInsuredType());
                // Any existing row with the same insured_type rejects the insert through a
                // ValidateException, which the first catch below handles.
                if (apisPfsInsuredTypeService.count(qw) > 0) {
                    throw new ValidateException("已存在相同的被保险人类型");
                }
                apisPfsInsuredTypeService.save(apisPfsInsuredType);

            }else {
                apisPfsInsuredTypeService.updateById(apisPfsInsuredType);
            }
        } catch (ValidateException ve) {
            // The ValidateException's own text replaces the default message, so the user sees the
            // duplicate reason, and nothing is logged for it.
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        }  catch (Exception e) {
            // Any other exception is logged with the submitted entity serialized as JSON and
            // reported with the generic failure message.
            log.error("保存数据被保险人信息出现异常 apisPfsInsuredType:{}",JSONObject.toJSONString(apisPfsInsuredType),e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }
}
