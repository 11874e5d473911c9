/*
 * Spring MVC controller for the admin app's sub-account screens. It renders views for listing,
 * adding, editing and authorizing sub-accounts, and exposes JSON endpoints that delegate paging,
 * detail lookups, product authorization and permission sync to SubAccountService. Two interface
 * endpoints take product and user sync pushes, saving an inbound and an outbound ApisBusiAppLog
 * record around each service call. Most handlers read the acting user from request.getRemoteUser()
 * and pass it down as the operator or creator. JSON handlers wrap the service text in an
 * AjaxResultVo whose code is always 0, so clients tell outcomes apart by the msg text, while view
 * handlers fill the Spring model map and return a template path.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.subAccount;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.BDInfoQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.BitchSubVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ProductDetailVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.SubAccountVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.SubAddVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.SubDetailVO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAppLog;
import com.cyrezo.ralbero.apis.adminapp.service.IApisBusiAppLogService;
import com.cyrezo.ralbero.apis.adminapp.service.SubAccountService;
import com.cyrezo.ralbero.apis.adminapp.service.impl.ApisChannelProductServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.service.impl.ApisChannelUserServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.QueryAgentInfoRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.QueryProductsInfoRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.SyncProductRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.UpdateChannelDataRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.RequestBody;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.head.RequestHead;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.AgentListResponse;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.InterfaceSyncResponse;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.ProductsInfoResponse;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.head.ResponseHead;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Every mapping below sits under the subAccount prefix. Spring joins the prefix the same way
 * whether or not a handler's own path starts with a slash.
 */
@Controller
@RequestMapping("subAccount")
public class SubAccountController {

    private static final Logger logger = LoggerFactory.getLogger(SubAccountController.class);

    @Autowired
    private SubAccountService subAccountService;

    @Autowired
    private ApisChannelProductServiceImpl apisChannelProductService;
    @Autowired
    private ApisChannelUserServiceImpl apisChannelUserService;

    /**
     * Persists the paired inbound and outbound log records written by synchronousProduct and
     * updateChannelData.
     */
    @Autowired
    private IApisBusiAppLogService apisBusiAppLogService;

    @RequestMapping("index")
    public String index() {
        return "subAccount/index";
    }

    @RequestMapping("page")
    @ResponseBody
    public PageResultVo page(PageVo pageVo, SubAccountVO subAccountVO) {
        // Page takes the current page number and the page size from the bound form fields. The
        // query filters come from SubAccountVO, which is bound from the same request parameters.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return subAccountService.page(page,subAccountVO);
    }

    /**
     * 获取渠道列表方法（固定以 admin 用户查询）
     *
     * @param request 后台请求流
     * @return 响应体
     */
    @ResponseBody
    @PostMapping("getChannelList")
    public Map<String,Object> getChannelList(HttpServletRequest request) {
        String userCode="admin";
        // The body carries only the fixed user code and no agent code, unlike the request built in
        // toAdd.
        QueryAgentInfoRequest queryAgentInfoRequest = QueryAgentInfoRequest.builder()
                .head(new RequestHead())
                .body(RequestBody.builder().userCode(userCode).build())
                .build();
        logger.warn("渠道查询请求报文：{}", JSON.toJSONString(queryAgentInfoRequest));
        AgentListResponse agentListResponse = subAccountService.queryAgentList(queryAgentInfoRequest);
        logger.warn("渠道查询响应报文：{}", JSON.toJSONString(agentListResponse));
        // The map always reports success with code "1" and the agent list body as data. An
        // exception from the service is not caught, so it leaves the handler instead of producing
        // a failure map.
        Map<String, Object> result=new HashMap<>(16);
        result.put("message","成功");
        result.put("code","1");
        result.put("data",agentListResponse.getBody());
        return result;
    }

    /**
     *  同步渠道产品
     */
    @ResponseBody
    @PostMapping(value = "/interface/synchronousProduct")
    public InterfaceSyncResponse synchronousProduct(@org.springframework.web.bind.annotation.RequestBody SyncProductRequest request) {
        // The steps run in a fixed order: log the raw request, call the service, then log the
        // response head. The inbound record is saved before the try, so it exists even when the
        // sync throws.
        InterfaceSyncResponse interfaceSyncResponse = new InterfaceSyncResponse();
        ResponseHead responseHead = new ResponseHead();
        ApisBusiAppLog apisBusiAppLog = new ApisBusiAppLog();
        apisBusiAppLog.setId(IdWorker.getId());
        apisBusiAppLog.setLogContent(JSON.toJSONString(request));
        apisBusiAppLog.setProcCode("api-synchronousProduct:in");
        apisBusiAppLogService.save(apisBusiAppLog);
        try {
            apisChannelProductService.synchronousProduct(request);
            // A success sets the code "0000". Any exception sets "-1" and appends its message, so
            // the caller always gets a head instead of an error status.
            responseHead.setAppCode("0000");
            responseHead.setAppMessage("成功");
        } catch (Exception e) {
            responseHead.setAppCode("-1");
            responseHead.setAppMessage("失败:" + e.getMessage());
        }
        // The same log object is reused for the outbound record. A new generated id is set so it
        // does not keep the inbound record's id.
        apisBusiAppLog.setId(IdWorker.getId());
        apisBusiAppLog.setLogContent(JSON.toJSONString(responseHead));
        apisBusiAppLog.setProcCode("api-synchronousProduct:out");
        apisBusiAppLogService.save(apisBusiAppLog);
        // Only the head is filled in; the response carries no body.
        interfaceSyncResponse.setHead(responseHead);
        return interfaceSyncResponse;
    }

    /**
     *  同步用户信息
     * @param request
     */
    @ResponseBody
    @PostMapping(value = "/interface/updateChannelData")
    public InterfaceSyncResponse updateChannelData(@org.springframework.web.bind.annotation.RequestBody UpdateChannelDataRequest updateChannelDataRequest, HttpServletRequest request) {
        InterfaceSyncResponse interfaceSyncResponse = new InterfaceSyncResponse();
        ResponseHead responseHead = new ResponseHead();
        ApisBusiAppLog apisBusiAppLog = new ApisBusiAppLog();
        // This follows the same in/out logging sequence as synchronousProduct, tagged with
        // api-updateChannelData proc codes.
        apisBusiAppLog.setId(IdWorker.getId());
        apisBusiAppLog.setLogContent(JSON.toJSONString(updateChannelDataRequest));
        apisBusiAppLog.setProcCode("api-updateChannelData:in");
        apisBusiAppLogService.save(apisBusiAppLog);
        try {
            // The servlet's remote user, which is null for an unauthenticated request, is passed
            // to the service together with the pushed data.
            apisChannelUserService.updateChannelData(updateChannelDataRequest,request.getRemoteUser());
            responseHead.setAppCode("0000");
            responseHead.setAppMessage("成功");
        } catch (Exception e) {
            responseHead.setAppCode("-1");
            responseHead.setAppMessage("失败:" + e.getMessage());
        }
        apisBusiAppLog.setId(IdWorker.getId());
        apisBusiAppLog.setLogContent(JSON.toJSONString(responseHead));
        apisBusiAppLog.setProcCode("api-updateChannelData:out");
        apisBusiAppLogService.save(apisBusiAppLog);
        interfaceSyncResponse.setHead(responseHead);
        return interfaceSyncResponse;
    }

    //业务员信息页面
    @RequestMapping("bdInfo")
    public String bdInfo(){

        // Renders the salesperson page, whose table data comes from bdInfoPage.
        return "subAccount/bdInfoIndex";
    }

    //查询当前业务员的详细信息
    @ResponseBody
    @RequestMapping("bdInfo/page")
    public PageResultVo bdInfoPage(PageVo pageVo, BDInfoQueryVo bdInfoQueryVo, HttpServletRequest request){
        // The user code is taken from the login rather than from a request parameter, so the page
        // query is always made for the current user.
        String userCode = request.getRemoteUser();
        return subAccountService.bdInfoPage(pageVo,bdInfoQueryVo,userCode);
    }

    //获取详情
    @RequestMapping("detail")
    public String detail(String userCode, Map map){
        // Here userCode is a request parameter, unlike bdInfoPage, which reads it from the login.
        // The map is the Spring model, so its entries reach the detail template.
        SubDetailVO subDetailVO= subAccountService.queryDetail(userCode);
        map.put("message", "成功");
        map.put("code", "1");
        map.put("subDetailVO",subDetailVO);
        return "subAccount/detail";
    }

    @RequestMapping("channelProducts")
    @ResponseBody
    public Object channelProducts(PageVo pageVo){
        // This uses the same productsPage service call as detailProducts, with the PageVo istrue
        // flag as the second argument in place of a user code.
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        return subAccountService.productsPage(page,pageVo.getIstrue());
    }

    @RequestMapping("detailProducts")
    @ResponseBody
    public Object detailProducts(PageVo pageVo,String userCode){
        Page page = new Page(pageVo.getPage(), pageVo.getLimit());
        // The userCode request parameter selects whose products are paged.
        return subAccountService.productsPage(page,userCode);
    }

    //新增
    @RequestMapping("toAdd")
    public String toAdd( HttpServletRequest request, String agentCode, Map map){
        // Both the logged-in creator and the chosen agentCode go into the query body. The returned
        // SubAddVO prefills the shared addOrEdit template.
        String userCode=request.getRemoteUser();
        logger.warn("创建者：{}", userCode);
        QueryAgentInfoRequest queryAgentInfoRequest = QueryAgentInfoRequest.builder()
                .head(new RequestHead())
                .body(RequestBody.builder().userCode(userCode).agentCode(agentCode).build())
                .build();
        SubAddVO subAddVO = subAccountService.toAdd(queryAgentInfoRequest);
        map.put("message", "成功");
        map.put("code", "1");
        map.put("subAddVO",subAddVO);
        return "subAccount/addOrEdit";
    }
    @RequestMapping("doAdd")
    @ResponseBody
    public Object doAddOrEdit(SubAddVO subAddVO, HttpServletRequest request){
        String userCode=request.getRemoteUser();
        logger.warn("创建者：{}", userCode);
        // The empty default is only kept if doAdd returns it. Any exception is logged and replaced
        // by a fixed message, so the client still gets code 0 and must read msg to see whether the
        // add worked.
        String result = "";
        try {
            result = subAccountService.doAdd(subAddVO,userCode);
        }catch (Exception e){
            logger.error("增加子账号异常：{}", e.getMessage());
            result = "新增账号异常！";
        }
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg(result);
        logger.warn("增加子账号完成！");
        return ajaxResultVo;
    }

    //授权
    @RequestMapping("toAuthorization")
    public String  toAuthorization(String userCode, Map map){
        // This loads the same detail as the detail handler but renders the authorization template.
        SubDetailVO subDetailVO= subAccountService.queryDetail(userCode);

        map.put("message", "成功");
        map.put("code", "1");
        map.put("subDetailVO",subDetailVO);
        return "subAccount/authorization";
    }

    //修改
    @RequestMapping("doUpdate")
    @ResponseBody
    public Object  doUpdate(SubDetailVO subDetailVO,HttpServletRequest request){
        // The logged-in user is passed as the operator. Unlike doAdd, an exception from the
        // service is not caught here and leaves the handler.
        String result=subAccountService.doUpdate(subDetailVO,request.getRemoteUser());
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg(result);
        return  ajaxResultVo;
    }

    //批量改（尚未实现，直接返回成功）
    @RequestMapping("doAuthorization")
    @ResponseBody
    public Object  doAuthorization(String data){

        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("");
        return  ajaxResultVo;
    }

    /**
     * 跳转修改渠道产品界面
     * @param agentCode 渠道编码
     * @param userCode 业务员编码
     * @param request 请求
     * @return 页面
     */
    @RequestMapping("toGetProducts")
    public String getProducts( String agentCode,String userCode,HttpServletRequest request,Map map) {
        String user = request.getRemoteUser();
        QueryProductsInfoRequest.builder()
                .head(new RequestHead())
                .body(RequestBody.builder().agentCode(agentCode).userCode(user).build())
                .build();

        // Only the agent code and the target sub-account code go into the model; no product data
        // is put into it here.
        map.put("message", "成功");
        map.put("code", "1");
        map.put("agentCode", agentCode);
        map.put("userCode", userCode);
        return "subAccount/chooseProduct";
    }

    @RequestMapping("doGetProducts")
    @ResponseBody
    public Object doGetProducts( String agentCode, String userCode, String isDelete, HttpServletRequest request) {
        // The request body carries the logged-in user as userCode. The target sub-account's
        // userCode and the isDelete flag reach the service as separate arguments.
        String user = request.getRemoteUser();
        QueryProductsInfoRequest queryProductsInfoRequest =
                QueryProductsInfoRequest.builder()
                        .head(new RequestHead())
                        .body(RequestBody.builder().agentCode(agentCode).userCode(user).build())
                        .build();
        ProductsInfoResponse productsInfoResponse = subAccountService.queryProductsInfo(queryProductsInfoRequest, userCode, isDelete);

        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg("成功");
        // The response body of the product query becomes the data field. A null response from the
        // service would throw here.
        ajaxResultVo.setData(productsInfoResponse.getBody());
        return ajaxResultVo;
    }

    @RequestMapping("batchAuthorization")
    public String batchAuthorization( Map map) {
        // The model's url entry holds the same path as the returned view name.
        map.put("url", "subAccount/batchAuthorization");
        return "subAccount/batchAuthorization";
    }

    /**
     * This handler shares its Java name with the page handler above but differs in parameters and
     * mapping, and returns JSON instead of a view.
     */
    @RequestMapping("saveBatchAuthorization")
    @ResponseBody
    public Object batchAuthorization(String channelCode,String channelUser,String channelProduct) {
        // channelUser and channelProduct arrive as JSON array strings in form parameters and are
        // parsed by fastjson into typed lists. A malformed string makes parsing throw, and nothing
        // here catches it.
        List<SubAccountVO> channelUsers = JSONArray.parseArray(channelUser, SubAccountVO.class);
        List<ProductDetailVO> channelProducts = JSONArray.parseArray(channelProduct, ProductDetailVO.class);
        String result = subAccountService.batchAddProduct(channelCode, channelUsers, channelProducts);
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg(result);
        return ajaxResultVo;
    }
    /**
     * 子账号产品授权
     * @param bitchSubVO
     * @return
     */
    @RequestMapping("saveAuthorization")
    @ResponseBody
    public Object saveAuthorization(BitchSubVO bitchSubVO,HttpServletRequest request) {
        // BitchSubVO is bound from the form fields and the logged-in user is passed as the
        // operator. The service result text becomes msg, and exceptions are not caught.
        String res = subAccountService.subAddProduct(bitchSubVO,request.getRemoteUser());
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg(res);
        return ajaxResultVo;
    }


    @RequestMapping("syncUserCode")
    @ResponseBody
    public Object syncUserCode(String channelCode,String userCode,HttpServletRequest request) {
        String remoteUser=request.getRemoteUser();
        String result="";
        // Failures are handled like doAdd: the exception message is logged and the client gets a
        // fixed text with code 0.
        try {
            result = subAccountService.syncUserCode(channelCode,userCode,remoteUser);
        }catch (Exception e){
            logger.error("同步子账号产品权限异常：{}", e.getMessage());
            result = "同步子账号产品权限异常！";
        }
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg(result);
        return ajaxResultVo;
    }

    @RequestMapping("syncChannelCode")
    @ResponseBody
    public Object syncChannelCode(String channelCode,HttpServletRequest request) {
        String remoteUser=request.getRemoteUser();
        String result="";
        // This follows the same catch-and-replace pattern as syncUserCode, for a whole channel
        // identified only by channelCode.
        try {
            result = subAccountService.syncChannelCode(channelCode,remoteUser);
        }catch (Exception e){
            logger.error("同步渠道产品权限异常：{}", e.getMessage());
            result = "同步渠道产品权限异常！";
        }
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        ajaxResultVo.setCode(0);
        ajaxResultVo.setMsg(result);
        return ajaxResultVo;
    }


    @RequestMapping("syncAll")
    @ResponseBody
    public String syncAll() {
        // No request data is read, so no operator is passed. The service text, or a fixed failure
        // text, is returned as the raw response body instead of an AjaxResultVo.
        String result="";
        try {
            result = subAccountService.syncAll();
        }catch (Exception e){
            logger.error("同步所有渠道产品权限异常：{}", e.getMessage());
            result = "同步所有渠道产品权限异常！";
        }

        return result;
    }
}
