/*
 * Serves the admin pages and JSON endpoints for renewal records: a list view, a paged search, an
 * add/edit form, a save that inserts or updates, and an Excel import. Search, save and import all
 * delegate to ApisBusiRenewalService. Save refuses to insert a record whose goodsCode already
 * exists. The import has a SAX row handler collect the workbook rows into a list, drops the first
 * row, and passes the rest with the request's remote user to the service, whose result becomes the
 * response.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.renewalRule;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.poi.excel.ExcelUtil;
import cn.hutool.poi.excel.sax.handler.RowHandler;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisBusiRenewal;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.ApisBusiRenewalService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 续保信息 Controller
 *
 */
@Controller
@RequestMapping("renewal/busiRenewal")
public class ApisBusiRenewalController {
    private static final Logger log = LoggerFactory.getLogger(ApisBusiRenewalController.class);
    @Autowired
    private ApisBusiRenewalService apisBusiRenewalService;

    /**
     * 列表
     * @return
     */
    @RequestMapping("index")
    public String index() {
        // Returns only the view name; the page loads its rows afterwards through the page
        // endpoint.
        return "busiRenewal/index";
    }

    /**
     * 分页实际处理
     * @param pageVo 页面分页相关参数
     * @param queryVo 查询条件  公用对象 也就是 上传 和 编辑结果的对象
     * @return
     */
    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, ApisBusiRenewal queryVo) {
        // 构建分页对象
        Page page = new Page( pageVo.getPage(), pageVo.getLimit());
        // 查询对象
        return apisBusiRenewalService.searchBy(page, queryVo);
    }

    /**
     * 添加或修改页面
     * @param id 续保规则信息 id
     * @param map
     * @return
     */
    @RequestMapping("addOrEditPage")
    public String addOrEditPage(String id, Map map) {
        // A blank entity is the default so that the form renders empty fields when adding.
        ApisBusiRenewal apisBusiRenewal = new ApisBusiRenewal();
        // 修改操作
        if(ObjectUtil.isNotEmpty(id)) {
            // Only runs for edits; getById yields null when no row has this id, and the form then
            // receives null.
            apisBusiRenewal = apisBusiRenewalService.getById(id);
        }
        map.put("apisBusiRenewal", apisBusiRenewal);
        return "busiRenewal/addOrEdit";
    }

    /**
     * 保存信息
     * @param apisBusiRenewal 对象 具体参见 实体字段说明
     * @return
     */
    @RequestMapping("doAddOrEdit")
    @ResponseBody
    public Object doAddOrEdit(ApisBusiRenewal apisBusiRenewal) {
        // 默认返回結果
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // Starts as success (code 0) and echoes the submitted entity; only the catch blocks below
        // change the code to 1.
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(apisBusiRenewal);
        try {
            // 添加
            if (apisBusiRenewal.getId() == null) {
                // The duplicate check on goodsCode only applies to inserts, which are recognised
                // by a null id.
                QueryWrapper<ApisBusiRenewal> qw = new QueryWrapper<ApisBusiRenewal>();
                qw.eq("goodsCode", apisBusiRenewal.getGoodsCode());
                // 判断是否已存在
                if (apisBusiRenewalService.count(qw) > 0) {
                    // Thrown so that the catch below puts this message into the response instead
                    // of the generic failure text.
                    throw new ValidateException("已存在相同的商品代码");
                }
                apisBusiRenewalService.save(apisBusiRenewal);
            } else {
                // Updates by id with no goodsCode check, so an edit can change the code freely.
                apisBusiRenewalService.updateById(apisBusiRenewal);
            }
        }  catch (ValidateException ve) {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        } catch (Exception e) {
            // Any other error is logged together with the entity as JSON, and the client only sees
            // "操作失败".
            log.error("保存数据被保险人信息出现异常 apisBusiRenewal:{}", JSONObject.toJSONString(apisBusiRenewal), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }

        return ajaxResultVo;
    }

    /**
     * 上传excel 具体的数据逻辑处理之EXCEL上传
     * @param file 文件上传处理
     * @param request 请求，用于获取当前用户
     * @return
     */
    @RequestMapping("uploadData")
    @ResponseBody
    public Object uploadData(MultipartFile file, HttpServletRequest request) {
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        // Default success; an empty or absent file skips the import and still returns this result.
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        // 文件转为流
        if(ObjectUtil.isNotEmpty(file)) {
            try {
                // Each upload collects its rows into its own list. Only sheet 0 is read (as text:
                // an int is an rId to hutool 5.8).
                List<List<Object>> rows = new ArrayList<>();
                // The SAX reader calls the handler once per row, in sheet order, so rows fills in
                // the same order as the sheet.
                ExcelUtil.readBySax(file.getInputStream(), "0", createRowHandler(rows));
                if (!rows.isEmpty()) {
                    // Treats the first row as a header; the isEmpty guard keeps an empty sheet
                    // from throwing on remove(0).
                    rows.remove(0);
                }
                // Replaces the default result with the service's own; getRemoteUser is null when
                // the request carries no authenticated user.
                ajaxResultVo = apisBusiRenewalService.uploadData(rows, request.getRemoteUser());
            } catch (IOException e) {
                // Only IOException is caught here, so failures from reading the stream become code
                // 1 and "操作失败".
                log.error("读取上传文件出现异常", e);
                ajaxResultVo.setCode(1);
                ajaxResultVo.setMsg("操作失败");
            }
        }
        return ajaxResultVo;
    }

    /**
     * 创建逐行收集excel内容的行处理器
     * @param rows 收集行数据的列表
     * @return
     */
    private static RowHandler createRowHandler(List<List<Object>> rows) {
        return new RowHandler() {
            @Override
            public void handle(int sheetIndex, long rowIndex, List<Object> rowList) {
                // Each row list is copied through a JSONArray into a plain List of Objects before
                // being appended to the shared rows list.
                JSONArray jsonObject = new JSONArray(rowList);
                rows.add(jsonObject.toList(Object.class));
            }
        };
    }
}
