/*
 * Serves the admin pages and JSON actions for channel-product rows under "channel/product". The
 * page handlers return view names and fill the model with an entity and the channel user list. The
 * action handlers validate through the product service and write rows through it. Each write also
 * records history rows through the history service, tagged with the remote user and the letter
 * "A", "C" or "D". The delete handlers write history first and have no try/catch, so a failure
 * there propagates to the framework instead of returning a result object.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.channel.product;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProduct;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelProductHistService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelProductService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelUserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 渠道产品关系 控制器
 *
 */
@Controller
@RequestMapping("channel/product")
public class ChannelProductController {

    private static final Logger logger = LoggerFactory.getLogger(ChannelProductController.class);

    @Autowired
    IApisChannelProductService iApisChannelProductService;
    @Autowired
    IApisChannelUserService iApisChannelUserService;
    @Autowired
    ApisChannelProductHistService apisChannelProductHistService;

    @RequestMapping("index")
    public String index() {
        return "channel/product/index";
    }

    /**
     * Puts a blank entity in the model so the add form binds to empty fields.
     */
    @RequestMapping("add")
    public String add(Map map) {
        map.put("channelProduct", new ApisChannelProduct());
        fillAddOrEditData(map);

        return "channel/product/add";
    }

    /**
     * The id comes from the request, and whatever getById returns is handed to the edit view
     * unchanged.
     */
    @RequestMapping("edit")
    public String edit(Long id, Map map) {
        ApisChannelProduct channelProduct = iApisChannelProductService.getById(id);
        map.put("channelProduct", channelProduct);
        fillAddOrEditData(map);
        return "channel/product/edit";
    }

    /**
     * Used by both add and edit so that both forms get the same user list.
     */
    private void fillAddOrEditData(Map map) {
        map.put("userList", iApisChannelUserService.list());
    }

    /**
     * 添加渠道配置
     *
     * @param channelProduct
     * @param httpServletRequest
     * @return
     */
    @RequestMapping("doAdd")
    @ResponseBody
    public Object doAdd(ApisChannelProduct channelProduct, HttpServletRequest httpServletRequest) {
        // The result starts as success (code 0) and echoes the submitted entity; the catch
        // blocks below and a plan/product count mismatch switch it to code 1.
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(channelProduct);
        try {
            iApisChannelProductService.preEditValidate(channelProduct);
            // The rows go into a HashSet, so how duplicate code pairs are treated depends on the
            // entity's equals and hashCode.
            Set<ApisChannelProduct> apisChannelProducts = new HashSet<>();
            // Plan and product codes are comma lists paired by position: plans "A,B" and products
            // "P1,P2" give the rows (P1,A) and (P2,B). When the two counts differ, no row is
            // written and the result reports failure.
            List<String> planList = Arrays.asList(channelProduct.getPlanCode().split(","));
            // String.split drops trailing empty strings, so "P1,P2," still counts as two products.
            List<String> productList = Arrays.asList(channelProduct.getProductCode().split(","));
            if (productList.size() == planList.size()) {
                for (int i = 0; i < productList.size(); i++) {
                    ApisChannelProduct apisChannelProduct = new ApisChannelProduct();
                    apisChannelProduct.setProductCode(productList.get(i));
                    apisChannelProduct.setPlanCode(planList.get(i));
                    apisChannelProduct.setChannelCode(channelProduct.getChannelCode());
                    apisChannelProduct.setValidFlag(channelProduct.getValidFlag());
                    apisChannelProduct.setUserCode(channelProduct.getUserCode());
                    apisChannelProduct.setCreateTime(new Date());
                    // Per the servlet API, getRemoteUser is null when the request is not
                    // authenticated, and that null is stored as the creator.
                    apisChannelProduct.setCreator(httpServletRequest.getRemoteUser());
                    apisChannelProducts.add(apisChannelProduct);
                }
                // The rows are saved first, then copied from the set into a list for the history
                // call.
                iApisChannelProductService.saveBatch(apisChannelProducts);
                apisChannelProductHistService.saveBachApisChannelProduct(new ArrayList<>(apisChannelProducts), httpServletRequest.getRemoteUser(), "A");
            } else {
                ajaxResultVo.setCode(1);
                ajaxResultVo.setMsg("计划代码与产品代码数量不一致");
            }
        } catch (ValidateException ve) {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        } catch (Exception e) {
            logger.error("保存渠道配置信息出现异常 channelConfigs:{}", JSONObject.toJSONString(channelProduct), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }

    /**
     * 修改渠道配置
     *
     * @param channelProduct
     * @param httpServletRequest
     * @return
     */
    @RequestMapping("doEdit")
    @ResponseBody
    public Object doEdit(ApisChannelProduct channelProduct, HttpServletRequest httpServletRequest) {
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("操作成功");
        ajaxResultVo.setData(channelProduct);
        try {
            iApisChannelProductService.preEditValidate(channelProduct);
            // Without an id nothing is written, yet the result keeps code 0 and the success
            // message.
            if (Objects.nonNull(channelProduct.getId())) {
                List<ApisChannelProduct> apisChannelProducts = new ArrayList<>();
                apisChannelProducts.add(channelProduct);
                // History is written with the submitted entity before the update and before
                // modifier and update time are set on it.
                apisChannelProductHistService.saveBachApisChannelProduct(apisChannelProducts, httpServletRequest.getRemoteUser(), "C");
                channelProduct.setModifier(httpServletRequest.getRemoteUser());
                channelProduct.setUpdateTime(new Date());
                iApisChannelProductService.updateById(channelProduct);
            }

        } catch (ValidateException ve) {
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg(ve.getMessage());
        } catch (Exception e) {
            logger.error("保存渠道配置信息出现异常 channelConfigs:{}", JSONObject.toJSONString(channelProduct), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败");
        }
        return ajaxResultVo;
    }

    /**
     * 根据ID删除渠道配置
     *
     * @param id
     * @return
     */

    @RequestMapping("delete")
    @ResponseBody
    public Object delete(Long id, HttpServletRequest request) {
        List<String> ids = new ArrayList<>();
        // A null id becomes the string "null" here, because String.valueOf(Object) formats null
        // that way.
        ids.add(String.valueOf(id));
        // Writes history by id before the row is removed, so the history call runs while the row
        // still exists.
        apisChannelProductHistService.saveBachApisChannelProductById(ids, request.getRemoteUser(), "D");
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        iApisChannelProductService.removeById(id);
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("删除成功");
        return ajaxResultVo;
    }


    /**
     * 渠道配置-分页查询
     *
     * @param pageVo
     * @param channelProductQueryVo
     * @return
     */
    @RequestMapping("page")
    @ResponseBody
    public Object page(PageVo pageVo, ChannelProductQueryVo channelProductQueryVo) {
        // The page number and page size come from PageVo; the query object carries the filter
        // fields.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return iApisChannelProductService.searchBy(page, channelProductQueryVo);
    }

    /**
     * 按逗号分隔的ID批量删除渠道配置
     *
     * @param test2
     * @return
     */
    @RequestMapping("deleteAll")
    @ResponseBody
    public Object allDelete(@RequestParam String test2, HttpServletRequest request) {
        // test2 is a comma list of ids, for example "3,7" gives ["3","7"]; the same list feeds
        // both the history call and the removal.
        List<String> ids = Arrays.asList((test2.split(",")));
        apisChannelProductHistService.saveBachApisChannelProductById(ids, request.getRemoteUser(), "D");
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        Boolean removed = iApisChannelProductService.removeByIds(ids);
        ajaxResultVo.setCode(0);
        // The boolean from removeByIds is appended to the text, for example "删除成功true", and the
        // code stays 0 either way.
        ajaxResultVo.setMsg("删除成功" + removed);
        return ajaxResultVo;
    }

}
