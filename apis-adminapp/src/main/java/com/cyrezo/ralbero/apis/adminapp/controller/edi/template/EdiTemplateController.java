/*
 * Backs the admin pages for EDI template records in the same way as the route pages. Plain
 * requests return view names for the list page and the shared addOrEdit form, and @ResponseBody
 * requests return JSON. add seeds the form with an empty template and edit with the stored one,
 * and doAddOrEdit chooses insert or update by whether the id is null. All persistence goes through
 * the injected template service.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.edi.template;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisEdiTemplate;
import com.cyrezo.ralbero.apis.adminapp.service.IApisEdiTemplateService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("edi/template")
public class EdiTemplateController {

    private static final Logger logger = LoggerFactory.getLogger(EdiTemplateController.class);

    @Autowired
    IApisEdiTemplateService iApisEdiTemplateService;
    @RequestMapping("index")
    public String index() {
        return "edi/template/index";
    }
    @RequestMapping("add")
    public String add(Map map) {
        // The ediTemplate attribute is what the form reads; a new entity has a null id, so its
        // later submission goes down the insert path.
        map.put("ediTemplate",new ApisEdiTemplate());
        return "edi/template/addOrEdit";
    }

    @RequestMapping("edit")
    public String edit(Long id, Map map) {
        // The record is placed in the model exactly as the service returns it, under the attribute
        // name add also uses.
        ApisEdiTemplate ediTemplate =  iApisEdiTemplateService.getById(id);
        map.put("ediTemplate",ediTemplate);
        return "edi/template/addOrEdit";
    }

    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisEdiTemplate ediTemplate){
        // The reply starts as success, code 0, with the submitted template as data, and is only
        // changed if saving throws.
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(ediTemplate);
        try{
          // Null id inserts; a present id updates that row, so id 12 updates template 12.
          if (ediTemplate.getId() == null){
              iApisEdiTemplateService.save(ediTemplate);
          }else {
              iApisEdiTemplateService.updateById(ediTemplate);
          }
        } catch (Exception e) {
            // Any exception is logged with the template serialized as JSON, and the reply becomes
            // code 1 with a failure message.
            logger.error("保存渠道配置信息出现异常 channelConfigs:{}",JSONObject.toJSONString(ediTemplate),e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }
    @RequestMapping("delete")
    @ResponseBody
    public Object delete( Long id){
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // The success code is set after removeById returns, without reading that call's return
        // value.
        iApisEdiTemplateService.removeById(id);
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("删除成功");
        return ajaxResultVo;
    }

    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo,EdiTemplateQueryVo ediTemplateQueryVo) {

        // The page number and limit become the current page and size of a MyBatis-Plus Page, which
        // searchBy fills from the query filters and whose result is sent back as JSON.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());

        return iApisEdiTemplateService.searchBy(page, ediTemplateQueryVo);
    }
}
