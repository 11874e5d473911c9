/*
 * Receives, checks and stores the policy requests handled here: creating a group order, adding
 * insured persons under project code YKF or YQ, raising one person's sum insured, removing insured
 * persons and lowering a sum insured. Each kind follows the same path. A judge...IsRepeatRequest
 * query looks for a stored answer. A verify... method checks the request against stored orders,
 * vouchers and channel configs and fills the request's tmp fields. An execute... method, where one
 * exists, builds the answer and writes generated numbers back. Finally a transactional save...
 * method writes the order, voucher and medicine rows and one task log row carrying an upload
 * request for uploadRiskUrl, the request object being the only state these steps share.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.Pair;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MXSubInsuredOrderRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MeiXinRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxAddInsuredAmountRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxAddInsuredOrderRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxAddInsuredPolicyInfo;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxCreateGroupOrderRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxMedicineInfo;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxSubInsuredAmountRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxSubInsuredPolicyInfo;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYqAddInsuredOrderRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYqAddInsuredPolicyInfo;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MeiXinResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MxAddSumInsuredResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MxCommonInsureResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MxPolicyInfo;
import com.cyrezo.ralbero.apis.business.app.starter.constants.AnalysisConstants;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddSuminsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrderVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubSuminsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxVoucherMedicine;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddSuminsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimRegistService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxNewOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxNewOrderVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubInsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubSuminsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxVoucherMedicineService;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.UploadRiskData;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean whose collaborators are all field-injected: table services for the order, voucher,
 * medicine, claim and task log rows, plus the channel config service that supplies every rule not
 * written into the code. The bean holds no per-request fields, so a request's plan, creator,
 * endorse number and matched stored rows travel between steps only on the request object.
 */
@Component
public class MxInsureBusinessUtil {

    private static final Logger log = LoggerFactory.getLogger(MxInsureBusinessUtil.class);

    /**
     * Group order table. It is read for repeat answers, for the duplicate mxContractNo check and
     * for existence checks by both contract numbers, and written by saveMxCreateGroupOrder.
     */
    @Autowired
    private ApisBusiMxNewOrderService apisBusiMxNewOrderService;

    /**
     * Vouchers created with the group order. They are read for repeat answers, as the fallback in
     * add-insured and add-sum-insured lookups and for virtual reduction. Within this class they
     * are written only by saveMxCreateGroupOrder.
     */
    @Autowired
    private ApisBusiMxNewOrderVoucherService apisBusiMxNewOrderVoucherService;

    /**
     * Add-insured order table shared by YKF and YQ rows, which the queries here tell apart by
     * project_code.
     */
    @Autowired
    private ApisBusiMxAddInsuredOrderService apisBusiMxAddInsuredOrderService;

    /**
     * Add-insured vouchers, one per added person. Both add-insured saves write them, and they are
     * read by repeat answers, voucher existence checks, add-sum-insured lookups and reductions.
     */
    @Autowired
    private ApisBusiMxAddInsuredVoucherService apisBusiMxAddInsuredVoucherService;

    /**
     * Medicine rows written by three saves: YKF add-insured, add-sum-insured and YQ add-insured.
     * Each row's source value tells which kind of request produced it.
     */
    @Autowired
    private ApisBusiMxVoucherMedicineService apisBusiMxVoucherMedicineService;

    /**
     * Add-sum-insured orders. They are checked for repeated order numbers, searched as the target
     * of a type 04 reduction, and queried per person in verifyAddSumInsuredNotSubCore.
     */
    @Autowired
    private ApisBusiMxAddSuminsuredOrderService apisBusiMxAddSuminsuredOrderService;

    /**
     * Task log table. Each save method ends with one saveTaskInfo call whose row holds the
     * serialised upload request and a readable remark.
     */
    @Autowired
    private ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    /**
     * Sum-insured reduction orders. They are also asked for the remaining face amount when
     * isNewYkfOfCategory1 selects the remainder rule.
     */
    @Autowired
    private ApisBusiMxSubSuminsuredOrderService apisBusiMxSubSuminsuredOrderService;

    /**
     * The instance is used only for getEndorseNo. Contract numbers, voucher numbers and pks come
     * from static methods of the same class.
     */
    @Autowired
    private MxBusinessNoUtil mxBusinessNoUtil;

    /**
     * Builds the ThirdpRequest upload payloads that every save method serialises with fastjson
     * into the task log's push content.
     */
    @Autowired
    private MxUploadInsureDataUtil mxUploadInsureDataUtil;

    /**
     * Source of every config lookup here: plan by product code, premium and amount limits, account
     * by product code, and the YQ expiry, plan, organization and medicine-name configs.
     */
    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Supplies the YQ account config by contract number and the isNewYkfOfCategory1 switch used in
     * sum-insured reduction.
     */
    @Autowired
    private ChannelUserConfigUtil channelUserConfigUtil;

    /**
     * Sub-insured orders. They are queried by judgeSubInsuredOrderIsRepeatRequest and written by
     * saveMxSubInsuredOrder.
     */
    @Autowired
    private ApisBusiMxSubInsuredOrderService apisBusiMxSubInsuredOrderService;

    /**
     * Sub-insured vouchers. They are read to tell whether a person was already reduced and written
     * by saveMxSubInsuredOrder.
     */
    @Autowired
    private ApisBusiMxSubInsuredVoucherService apisBusiMxSubInsuredVoucherService;

    /**
     * Claim registrations, consulted for surrenders and for sum-insured reductions, so that an
     * order with a registered claim is not reduced.
     */
    @Autowired
    private ApisBusiMxClaimRegistService apisBusiMxClaimRegistService;

    /**
     * Target URL stored on every task log row. The placeholder gives no default value.
     */
    @Value("${coreapi.thirdp.riskInsure.url}")
    private String uploadRiskUrl;

    /**
     * Maximum number of getEndorseNo attempts in getEndorseNoRetryWhenFail. Each attempt is
     * followed by a 100 ms sleep.
     */
    private Integer getEndorseNoRetryNum = 3; //获取批单号接口重试次数

    /**
     * 判断是否是重复请求报文，如果是，则返回保存在数据库中的承保报文数据
     *
     * @param request
     * @return
     */
    public MxCommonInsureResponse judgeIsRepeatRequest(MeiXinRequest<MxCreateGroupOrderRequest> request) {
        // The first lookup uses requestId and requestType. If nothing matches, a second lookup
        // uses mxContractNo alone, so a resend with a new requestId for an existing group order is
        // still treated as a repeat. The result is null when neither lookup matches, and otherwise
        // it is built from the first row found.
        QueryWrapper<ApisBusiMxNewOrder> queryWrapper = new QueryWrapper<>();
        // Both lookups are limited to live YKF rows. A soft-deleted order, or one of another
        // project code with the same requestId, does not count as a repeat.
        queryWrapper.eq("request_id", request.getRequestId());
        queryWrapper.eq("request_type",request.getRequestType());
        queryWrapper.eq("project_code", "YKF");
        queryWrapper.eq("deleted", ApisBusiMxNewOrder.DELETE_FLAG_FALSE);
        List<ApisBusiMxNewOrder> list = apisBusiMxNewOrderService.list(queryWrapper);

        if (ObjectUtils.isEmpty(list)){
            QueryWrapper<ApisBusiMxNewOrder> contractNoQueryWrapper = new QueryWrapper<>();
            // The fallback has no requestType filter, so any live YKF group order with this
            // mxContractNo counts, whichever request created it.
            contractNoQueryWrapper.eq("mx_contract_no", request.getRequestData().getMxContractNo());
            contractNoQueryWrapper.eq("project_code", "YKF");
            contractNoQueryWrapper.eq("deleted", ApisBusiMxNewOrder.DELETE_FLAG_FALSE);
            list = apisBusiMxNewOrderService.list(contractNoQueryWrapper);
        }

        MxCommonInsureResponse response = null;
        if (ObjectUtils.isNotEmpty(list)){
            ApisBusiMxNewOrder apisBusiMxNewOrder = list.get(0);
            // Only the first row is used. The answer's policy list is then rebuilt from the
            // voucher table, not from the incoming request.
            response = generateCreateGroupOrderResponse(request, apisBusiMxNewOrder);

        }
        return response;
    }


    /**
     * 判断是否是重复请求报文，如果是，则返回保存在数据库中的承保报文数据
     *
     * @param request
     * @return
     */
    public MxCommonInsureResponse judgeAddInsuredOrderIsRepeatRequest(MeiXinRequest<MxAddInsuredOrderRequest> request) {
        // Matches on requestId and requestType only. A resend under a new requestId is caught
        // later by validateAddInsuredVoucher. The result is null when not a repeat.
        QueryWrapper<ApisBusiMxAddInsuredOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("request_id", request.getRequestId());
        queryWrapper.eq("request_type",request.getRequestType());
        queryWrapper.eq("project_code", "YKF");
        queryWrapper.eq("deleted", ApisBusiMxAddInsuredOrder.DELETE_FLAG_FALSE);
        List<ApisBusiMxAddInsuredOrder> list = apisBusiMxAddInsuredOrderService.list(queryWrapper);

        MxCommonInsureResponse response = null;
        if (ObjectUtils.isNotEmpty(list)){
            ApisBusiMxAddInsuredOrder apisBusiMxAddInsuredOrder = list.get(0);
            // Passing YKF makes generatePolicyListResp list vouchers of the same project code as
            // the order that matched.
            response = generateAddInsuredOrderResponse(request, apisBusiMxAddInsuredOrder, "YKF");
        }
        return response;
    }

    /**
     * 判断是否是重复的批增保额请求报文
     *
     * @param request
     * @return
     */
    public MxAddSumInsuredResponse judgeAddSumInsuredOrderIsRepeatRequest(MeiXinRequest<MxAddInsuredAmountRequest> request) {
        // Falls back to order_no when requestId gives nothing, so one order number is never raised
        // twice. The result is null when not a repeat.
        QueryWrapper<ApisBusiMxAddSuminsuredOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("request_id", request.getRequestId());
        queryWrapper.eq("request_type",request.getRequestType());
        queryWrapper.eq("project_code", "YKF");
        queryWrapper.eq("deleted", ApisBusiMxAddSuminsuredOrder.DELETE_FLAG_FALSE);
        List<ApisBusiMxAddSuminsuredOrder> list = apisBusiMxAddSuminsuredOrderService.list(queryWrapper);

        if (ObjectUtil.isEmpty(list)){
            QueryWrapper<ApisBusiMxAddSuminsuredOrder> orderNoQueryWrapper = new QueryWrapper<>();
            // This fallback has no requestType filter, so a live add-sum-insured row with the same
            // order number answers the request whatever type stored it.
            orderNoQueryWrapper.eq("order_no", request.getRequestData().getOrderNo());
            orderNoQueryWrapper.eq("project_code", "YKF");
            orderNoQueryWrapper.eq("deleted", ApisBusiMxAddSuminsuredOrder.DELETE_FLAG_FALSE);
            list = apisBusiMxAddSuminsuredOrderService.list(orderNoQueryWrapper);
        }


        MxAddSumInsuredResponse response = null;
        if (ObjectUtils.isNotEmpty(list)){
            ApisBusiMxAddSuminsuredOrder apisBusiMxAddSuminsuredOrder = list.get(0);
            // The stored order's properties are copied into the answer. A resend therefore
            // receives the values saved the first time, for every property name the response type
            // shares with the entity.
            response = generateAddSuminsuredOrderResponse(request, apisBusiMxAddSuminsuredOrder);
        }
        return response;
    }

    /**
     * 判断是否是重复的药企批增被保人请求报文
     *
     * @param request
     * @return
     */
    public MxCommonInsureResponse judgeYqAddInsuredOrderIsRepeatRequest(MeiXinRequest<MxYqAddInsuredOrderRequest> request) {
        // Matches on requestId and requestType under project code YQ only. The result is null when
        // not a repeat.
        QueryWrapper<ApisBusiMxAddInsuredOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("request_id", request.getRequestId());
        queryWrapper.eq("request_type",request.getRequestType());
        queryWrapper.eq("project_code", "YQ");
        queryWrapper.eq("deleted", ApisBusiMxAddInsuredOrder.DELETE_FLAG_FALSE);
        List<ApisBusiMxAddInsuredOrder> list = apisBusiMxAddInsuredOrderService.list(queryWrapper);

        MxCommonInsureResponse response = null;
        if (ObjectUtils.isNotEmpty(list)){
            ApisBusiMxAddInsuredOrder apisBusiMxAddInsuredOrder = list.get(0);
            // YQ is passed on so the answer lists only YQ vouchers saved under this requestId.
            response = generateAddInsuredOrderResponse(request, apisBusiMxAddInsuredOrder, "YQ");
        }
        return response;
    }

    /**
     * 判断是否是重复的批减被保人请求报文
     *
     * @param request
     * @return
     */
    public Object judgeSubInsuredOrderIsRepeatRequest(MeiXinRequest<MXSubInsuredOrderRequest> request) {
        // The returned Object carries no data. Non-null means a repeat, and null means none.
        QueryWrapper<ApisBusiMxSubInsuredOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("request_id", request.getRequestId());
        queryWrapper.eq("project_code", "YKF");
        queryWrapper.eq("request_type",request.getRequestType());
        queryWrapper.eq("deleted", ApisBusiMxSubInsuredOrder.DELETE_FLAG_FALSE);
        List<ApisBusiMxSubInsuredOrder> list = apisBusiMxSubInsuredOrderService.list(queryWrapper);

        if (ObjectUtil.isNotEmpty(list)) {
            return new Object();
        }

        return null;
    }

    /**
     * 判断是否是重复的批减保额请求报文
     *
     * @param request
     * @return
     */
    public Object judgeSubSumInsuredOrderIsRepeatRequest(MeiXinRequest<MxSubInsuredAmountRequest> request) {
        // Falls back to order_no together with requestType. The result is a data-less Object when
        // a repeat is found and null otherwise.
        QueryWrapper<ApisBusiMxSubSuminsuredOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("request_id", request.getRequestId());
        queryWrapper.eq("request_type",request.getRequestType());
        queryWrapper.eq("project_code", "YKF");
        queryWrapper.eq("deleted", ApisBusiMxSubSuminsuredOrder.DELETE_FLAG_FALSE);
        List<ApisBusiMxSubSuminsuredOrder> list = apisBusiMxSubSuminsuredOrderService.list(queryWrapper);

        if (ObjectUtil.isEmpty(list)){
            QueryWrapper<ApisBusiMxSubSuminsuredOrder> orderNoQueryWrapper = new QueryWrapper<>();
            orderNoQueryWrapper.eq("order_no", request.getRequestData().getOrderNo());
            // Unlike the add-sum-insured fallback, this one keeps the requestType filter. A stored
            // row with the same order number but another request type is therefore not a repeat.
            orderNoQueryWrapper.eq("request_type",request.getRequestType());
            orderNoQueryWrapper.eq("project_code", "YKF");
            orderNoQueryWrapper.eq("deleted", ApisBusiMxSubSuminsuredOrder.DELETE_FLAG_FALSE);
            list = apisBusiMxSubSuminsuredOrderService.list(orderNoQueryWrapper);
        }

        if (ObjectUtils.isNotEmpty(list)){
            return new Object();
        }

        return null;
    }



    /**
     * Builds the group-order repeat answer: both contract numbers come from the stored row, and
     * the policy list comes from the vouchers stored under its mxContractNo.
     */
    public <T> MxCommonInsureResponse generateCreateGroupOrderResponse(MeiXinRequest<T> request, ApisBusiMxNewOrder apisBusiMxNewOrder) {
        MxCommonInsureResponse response = new MxCommonInsureResponse();
        response.setMxContractNo(apisBusiMxNewOrder.getMxContractNo());
        response.setContractNo(apisBusiMxNewOrder.getContractNo());
        response.setPolicyList(this.generatePolicyInfoResp(request, apisBusiMxNewOrder));
        return response;
    }


    /**
     * Lists every voucher stored under the order's mxContractNo. The result is null, not an empty
     * list, when there are none.
     */
    public <T> List<MxPolicyInfo> generatePolicyInfoResp(MeiXinRequest<T> request, ApisBusiMxNewOrder apisBusiMxNewOrder) {
        // The vouchers keep the order the service returns them in, and that order becomes the
        // order of the answer's policy list.
        List<ApisBusiMxNewOrderVoucher> voucherList = apisBusiMxNewOrderVoucherService.getPolicyNoByMxContractNo(apisBusiMxNewOrder.getMxContractNo());


        List<MxPolicyInfo> retList = null;
        if (ObjectUtil.isNotEmpty(voucherList)){
            retList = new ArrayList<>();
            for (ApisBusiMxNewOrderVoucher voucher : voucherList) {
                MxPolicyInfo policyInfo = new MxPolicyInfo();
                policyInfo.setMxPolicyNo(voucher.getMxPolicyNo());
                policyInfo.setPolicyNo(voucher.getPolicyNo());
                retList.add(policyInfo);
            }
        }

        return retList;
    }



    /**
     * Shared by the YKF and YQ add-insured repeat checks. The contract numbers come from the
     * stored order, while the voucher list is chosen by the incoming request's requestId and by
     * projectCode.
     */
    public <T> MxCommonInsureResponse generateAddInsuredOrderResponse(MeiXinRequest<T> request, ApisBusiMxAddInsuredOrder apisBusiMxAddInsuredOrder, String projectCode) {
        MxCommonInsureResponse response = new MxCommonInsureResponse();
        response.setMxContractNo(apisBusiMxAddInsuredOrder.getMxContractNo());
        response.setContractNo(apisBusiMxAddInsuredOrder.getContractNo());
        response.setPolicyList(this.generatePolicyListResp(request, apisBusiMxAddInsuredOrder, projectCode));
        return response;
    }

    /**
     * Vouchers are matched by requestId as well as contract, so only the vouchers saved by that
     * request are returned. The result is null when the request data is neither add-insured type
     * or when no voucher is found.
     */
    public <T> List<MxPolicyInfo> generatePolicyListResp(MeiXinRequest<T> request, ApisBusiMxAddInsuredOrder apisBusiMxAddInsuredOrder, String projectCode) {
        String mxContractNo = null;
        // The concrete type of the request data supplies mxContractNo. The stored order passed in
        // is not the source of it here.
        if (request.getRequestData() instanceof MxAddInsuredOrderRequest) {
            MxAddInsuredOrderRequest orderRequest = (MxAddInsuredOrderRequest) request.getRequestData();
            mxContractNo = orderRequest.getMxContractNo();
        } else if (request.getRequestData() instanceof MxYqAddInsuredOrderRequest) {
            MxYqAddInsuredOrderRequest orderRequest = (MxYqAddInsuredOrderRequest) request.getRequestData();
            mxContractNo = orderRequest.getMxContractNo();
        } else {
            return null;
        }

        QueryWrapper<ApisBusiMxAddInsuredVoucher> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("request_id", request.getRequestId());
        queryWrapper.eq("mx_contract_no", mxContractNo);
        queryWrapper.eq("project_code", projectCode);
        queryWrapper.eq("deleted", ApisBusiMxAddInsuredVoucher.DELETE_FLAG_FALSE);
        List<ApisBusiMxAddInsuredVoucher> voucherList = apisBusiMxAddInsuredVoucherService.list(queryWrapper);

        List<MxPolicyInfo> retList = null;
        if (ObjectUtil.isNotEmpty(voucherList)) {
            retList = new ArrayList<>();
            for (ApisBusiMxAddInsuredVoucher voucher : voucherList) {
                MxPolicyInfo policyInfo = new MxPolicyInfo();
                policyInfo.setMxPolicyNo(voucher.getMxPolicyNo());
                policyInfo.setPolicyNo(voucher.getPolicyNo());
                retList.add(policyInfo);
            }
        }
        return retList;
    }

    /**
     * Builds the add-sum-insured repeat answer from the stored order's properties.
     */
    public <T> MxAddSumInsuredResponse generateAddSuminsuredOrderResponse(MeiXinRequest<T> request, ApisBusiMxAddSuminsuredOrder apisBusiMxAddSuminsuredOrder) {
        MxAddSumInsuredResponse response = new MxAddSumInsuredResponse();
        // Field values are taken from the stored order wherever the property names match.
        BeanUtils.copyProperties(apisBusiMxAddSuminsuredOrder, response);
        return response;
    }

    /**
     * 保存承保报文数据
     *
     * @param request
     * @param response
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveMxCreateGroupOrder(MeiXinRequest<MxCreateGroupOrderRequest> request, MeiXinResponse<MxCommonInsureResponse> response, LocalDateTime responseTime) {
        //保存承保报文数据
        ApisBusiMxNewOrder apisBusiMxNewOrder = new ApisBusiMxNewOrder();
        // The request is copied first and its requestData second, so a property present in both
        // takes the requestData value. An unparsable request time is logged and stored as null,
        // and the save still goes on. The expected format is 14 digits, yyyyMMddHHmmss.
        BeanUtils.copyProperties(request, apisBusiMxNewOrder);
        // ObjectUtils.isNotEmpty treats null and an empty string alike. Either one leaves
        // requestTime unset instead of producing a parse error.
        if (ObjectUtils.isNotEmpty(request.getRequestTime())) {
            LocalDateTime requestTime = null;
            try {
                requestTime = LocalDateTimeUtil.parse(request.getRequestTime(), "yyyyMMddHHmmss");
            } catch (Exception e) {
                log.error("解析报文请求时间出错：", e);
            }
            apisBusiMxNewOrder.setRequestTime(requestTime);
        }
        // Every row written by this method is tagged YKF, the project code that all group-order
        // queries in this class filter on.
        apisBusiMxNewOrder.setProjectCode("YKF");

        // verifyUserInfo puts tmpCreator on the request during verifyCreateGroupOrderRequest.
        // Without that step, creator is null on the order and on every voucher.
        String creator = request.getTmpCreator();
        apisBusiMxNewOrder.setCreator(creator);

        List<ApisBusiMxNewOrderVoucher> voucherList = null;
        // Without request data no vouchers are built. Only the order row and the task log row are
        // written then.
        if (ObjectUtils.isNotEmpty(request.getRequestData())) {
            BeanUtils.copyProperties(request.getRequestData(), apisBusiMxNewOrder);

            // The request-side MxPolicyInfo has the same simple name as the imported response
            // type, so it is written with its full package name.
            List<com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxPolicyInfo> mxPolicyInfoList = request.getRequestData().getPolicyList();
            if (ObjectUtils.isNotEmpty(mxPolicyInfoList)) {
                voucherList = new ArrayList<>();
                // Each incoming policy info becomes one voucher row, kept in the request's order.
                for (com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxPolicyInfo mxPolicyInfo : mxPolicyInfoList) {
                    ApisBusiMxNewOrderVoucher apisBusiMxNewOrderVoucher = new ApisBusiMxNewOrderVoucher();
                    apisBusiMxNewOrderVoucher.setProjectCode("YKF");
                    // The group number stamped on each voucher lets generatePolicyInfoResp list
                    // these vouchers by mxContractNo later.
                    apisBusiMxNewOrderVoucher.setMxContractNo(request.getRequestData().getMxContractNo());
                    // Spring BeanUtils copies only properties whose names match and whose types
                    // are assignable. The premium, face amount and payment amount are therefore
                    // converted to BigDecimal separately, and the request's numeric values would
                    // not reach the BigDecimal fields through the copy.
                    BeanUtils.copyProperties(mxPolicyInfo, apisBusiMxNewOrderVoucher);
                    if (ObjectUtils.isNotEmpty(mxPolicyInfo.getPremium())){
                        // For a double, BigDecimal.valueOf goes through Double.toString, so a
                        // premium of 12.3 is stored as 12.3 and not as its binary expansion.
                        apisBusiMxNewOrderVoucher.setPremium(BigDecimal.valueOf(mxPolicyInfo.getPremium()));
                    }
                    if (ObjectUtils.isNotEmpty(mxPolicyInfo.getFaceAmount())){
                        apisBusiMxNewOrderVoucher.setFaceAmount(BigDecimal.valueOf(mxPolicyInfo.getFaceAmount()));
                    }

                    // Stakeholder properties are copied after the policy info, so a property
                    // present in both ends with the stakeholder's value.
                    if (ObjectUtils.isNotEmpty(mxPolicyInfo.getStakeholderInfo())) {
                        BeanUtils.copyProperties(mxPolicyInfo.getStakeholderInfo(), apisBusiMxNewOrderVoucher);
                    }

                    // Payment info is copied last of the nested blocks, and its paymentAmount
                    // needs the same BigDecimal conversion as premium.
                    if (ObjectUtils.isNotEmpty(mxPolicyInfo.getPaymentInfo())) {
                        BeanUtils.copyProperties(mxPolicyInfo.getPaymentInfo(), apisBusiMxNewOrderVoucher);
                        if (ObjectUtils.isNotEmpty(mxPolicyInfo.getPaymentInfo().getPaymentAmount())) {
                            apisBusiMxNewOrderVoucher.setPaymentAmount(BigDecimal.valueOf(mxPolicyInfo.getPaymentInfo().getPaymentAmount()));
                        }
                    }
                    // The tmp plan fields are filled by verifyCreateGroupOrderRequest and
                    // tmpPolicyNo by executeCreateGroupOrder. Both must run before this save, or
                    // these columns stay null.
                    apisBusiMxNewOrderVoucher.setPlanCode(mxPolicyInfo.getTmpPlanCode());
                    apisBusiMxNewOrderVoucher.setPlanName(mxPolicyInfo.getTmpPlanName());
                    apisBusiMxNewOrderVoucher.setPolicyNo(mxPolicyInfo.getTmpPolicyNo());
                    // Each voucher gets a fresh pk. A later virtual reduction reads it back
                    // through tmpPk and stores the same pk on the sub-insured voucher.
                    apisBusiMxNewOrderVoucher.setPk(MxBusinessNoUtil.getInsurePk());
                    apisBusiMxNewOrderVoucher.setCreator(creator);

                    voucherList.add(apisBusiMxNewOrderVoucher);
                }
            }
        }
        // A null response leaves result code, message and contractNo unset. Otherwise contractNo
        // is taken from the answer, not from the request.
        if (ObjectUtils.isNotEmpty(response)) {
            apisBusiMxNewOrder.setResultCode(response.getResultCode());
            apisBusiMxNewOrder.setResultMsg(response.getResultMsg());
            if (ObjectUtils.isNotEmpty(response.getResponseData())) {
                apisBusiMxNewOrder.setContractNo(response.getResponseData().getContractNo());
            }
        }
        apisBusiMxNewOrder.setResponseTime(responseTime);

        // A false return from save is only logged. @Transactional rolls back on thrown exceptions,
        // so it does not undo anything here. An exception in any later step, including
        // saveTaskInfo, rolls back the order and voucher rows together, as long as the call goes
        // through the Spring bean.
        boolean isSuccess = apisBusiMxNewOrderService.save(apisBusiMxNewOrder);
        if (!isSuccess) {
            log.warn("镁信创建团单——保存订单数据失败！");
        }
        // The batch save is skipped when no voucher was built.
        if (ObjectUtils.isNotEmpty(voucherList)){
            isSuccess = apisBusiMxNewOrderVoucherService.saveBatch(voucherList);
            if (!isSuccess) {
                log.warn("镁信创建团单——保存个人凭证列表数据失败！");
            }
        }

        /*** 保存上传承保数据信息到 apis_busi_analysis_task_log 表 ***/
        ApisBusiAnalysisTaskLog analysisTaskLog = new ApisBusiAnalysisTaskLog();
        // Runs after the save so that the id filled in by the save can be passed as the task log's
        // relatedId and used to build the upload request. The push content stays unset when no
        // upload request is produced.
        ThirdpRequest<UploadRiskData> thirdpRequest = mxUploadInsureDataUtil.generateUploadNewOrderRiskRequest(apisBusiMxNewOrder.getId(), "YKF");

        if (ObjectUtils.isNotEmpty(thirdpRequest)) {
            analysisTaskLog.setPushContent(JSON.toJSONString(thirdpRequest));
        }
        // relatedId points to the order row's id. businessKey is the contract number here, while
        // the endorsement saves use the endorse number.
        analysisTaskLog.setRelatedId(apisBusiMxNewOrder.getId());
        analysisTaskLog.setBusinessKey(apisBusiMxNewOrder.getContractNo());
        analysisTaskLog.setPushTargetUrl(uploadRiskUrl);
        // pushType names the kind of upload, with a different enum value in each save method.
        analysisTaskLog.setPushType(ApisAutoTaskConstantsEnum.MX_NEW_ORDER_UPLOAD_TO_RISK.getValue());

        StringBuilder sb = new StringBuilder();
        // StringBuilder.append writes a null String as the text null, so a missing contractNo
        // shows up literally in the remark.
        sb.append("镁信团单号：").append(apisBusiMxNewOrder.getMxContractNo()).append("; 保司团单号：").append(apisBusiMxNewOrder.getContractNo())
                .append("; requestId：").append(apisBusiMxNewOrder.getRequestId());
        analysisTaskLog.setRemark(sb.toString());
        apisBusiAnalysisTaskLogService.saveTaskInfo(analysisTaskLog);
    }

    /**
     * 保存批增被保人报文数据
     *
     * @param request
     * @param response
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveMxAddInsuredOrder(MeiXinRequest<MxAddInsuredOrderRequest> request, MeiXinResponse<MxCommonInsureResponse> response, LocalDateTime responseTime) {
        //保存报文数据
        ApisBusiMxAddInsuredOrder apisBusiMxAddInsuredOrder = new ApisBusiMxAddInsuredOrder();
        // The copy order matters: the request is copied here and the request data further down,
        // and each copy overwrites same-named properties set before it.
        BeanUtils.copyProperties(request, apisBusiMxAddInsuredOrder);
        if (ObjectUtils.isNotEmpty(request.getRequestTime())) {
            LocalDateTime requestTime = null;
            try {
                requestTime = LocalDateTimeUtil.parse(request.getRequestTime(), "yyyyMMddHHmmss");
            } catch (Exception e) {
                log.error("解析报文请求时间出错：", e);
            }
            apisBusiMxAddInsuredOrder.setRequestTime(requestTime);
        }
        // YKF tags the order and every voucher and medicine row written by this method.
        apisBusiMxAddInsuredOrder.setProjectCode("YKF");
        // tmpCreator comes from verifyUserInfo, which sets it on the request object itself during
        // verifyAddInsuredOrderRequest.
        String creator = request.getTmpCreator();
        apisBusiMxAddInsuredOrder.setCreator(creator);
        apisBusiMxAddInsuredOrder.setResponseTime(responseTime);

        List<ApisBusiMxAddInsuredVoucher> voucherList = null;
        List<ApisBusiMxVoucherMedicine> medicineList = null;
        if (ObjectUtils.isNotEmpty(request.getRequestData())) {

            // verifyAddInsuredOrderRequest sets tmpEndorseNo only after all its checks pass. The
            // same number becomes the task log's businessKey.
            apisBusiMxAddInsuredOrder.setEndorseNo(request.getRequestData().getTmpEndorseNo());

            BeanUtils.copyProperties(request.getRequestData(), apisBusiMxAddInsuredOrder);
            // Voucher and medicine lists are built only when there are policy infos. Otherwise
            // both stay null and their batch saves are skipped.
            List<MxAddInsuredPolicyInfo> policyInfoList = request.getRequestData().getPolicyList();
            if (ObjectUtils.isNotEmpty(policyInfoList)) {
                voucherList = new ArrayList<>();
                medicineList = new ArrayList<>();
                for (MxAddInsuredPolicyInfo mxAddInsuredPolicyInfo : policyInfoList) {
                    ApisBusiMxAddInsuredVoucher apisBusiMxAddInsuredVoucher = new ApisBusiMxAddInsuredVoucher();
                    apisBusiMxAddInsuredVoucher.setProjectCode("YKF");
                    apisBusiMxAddInsuredVoucher.setMxContractNo(request.getRequestData().getMxContractNo());
                    // requestId on each voucher is what generatePolicyListResp filters on when the
                    // same request is sent again.
                    apisBusiMxAddInsuredVoucher.setRequestId(request.getRequestId());
                    if (ObjectUtils.isNotEmpty(mxAddInsuredPolicyInfo.getPremium())){
                        apisBusiMxAddInsuredVoucher.setPremium(BigDecimal.valueOf(mxAddInsuredPolicyInfo.getPremium()));
                    }

                    if (ObjectUtils.isNotEmpty(mxAddInsuredPolicyInfo.getFaceAmount())){
                        apisBusiMxAddInsuredVoucher.setFaceAmount(BigDecimal.valueOf(mxAddInsuredPolicyInfo.getFaceAmount()));
                    }

                    // The group-level request data is copied before the per-person policy info, so
                    // per-person values win. The BigDecimal premium and face amount set above are
                    // not overwritten, because BeanUtils skips properties whose source type is not
                    // assignable to BigDecimal.
                    BeanUtils.copyProperties(request.getRequestData(), apisBusiMxAddInsuredVoucher);
                    BeanUtils.copyProperties(mxAddInsuredPolicyInfo, apisBusiMxAddInsuredVoucher);
                    if (ObjectUtils.isNotEmpty(mxAddInsuredPolicyInfo.getStakeholderInfo())) {
                        BeanUtils.copyProperties(mxAddInsuredPolicyInfo.getStakeholderInfo(), apisBusiMxAddInsuredVoucher);
                    }

                    // Payment info is copied last, so its same-named properties win over those of
                    // the policy info and the stakeholder block.
                    if (ObjectUtils.isNotEmpty(mxAddInsuredPolicyInfo.getPaymentInfo())){
                        BeanUtils.copyProperties(mxAddInsuredPolicyInfo.getPaymentInfo(),apisBusiMxAddInsuredVoucher);
                        if (ObjectUtils.isNotEmpty(mxAddInsuredPolicyInfo.getPaymentInfo().getPaymentAmount())){
                            apisBusiMxAddInsuredVoucher.setPaymentAmount(BigDecimal.valueOf(mxAddInsuredPolicyInfo.getPaymentInfo().getPaymentAmount()));
                        }
                    }

                    // executeAddInsuredOrder writes tmpPolicyNo. That method must run before this
                    // save, or the voucher's policyNo stays null.
                    apisBusiMxAddInsuredVoucher.setPolicyNo(mxAddInsuredPolicyInfo.getTmpPolicyNo());
                    apisBusiMxAddInsuredVoucher.setPk(MxBusinessNoUtil.getInsurePk());
                    // tmpPlanCode and tmpPlanName are filled in verifyAddInsuredOrderRequest from
                    // the first product-code plan config that matches.
                    apisBusiMxAddInsuredVoucher.setPlanCode(mxAddInsuredPolicyInfo.getTmpPlanCode());
                    apisBusiMxAddInsuredVoucher.setPlanName(mxAddInsuredPolicyInfo.getTmpPlanName());
                    voucherList.add(apisBusiMxAddInsuredVoucher);

                    // Medicines belong to one person. Each row carries that person's mxPolicyNo
                    // and this request's requestId.
                    List<MxMedicineInfo> mxMedicineInfoList = mxAddInsuredPolicyInfo.getMedicineList();
                    if (ObjectUtils.isNotEmpty(mxMedicineInfoList)) {
                        for (MxMedicineInfo mxMedicineInfo : mxMedicineInfoList) {
                            ApisBusiMxVoucherMedicine apisBusiMxVoucherMedicine = new ApisBusiMxVoucherMedicine();
                            apisBusiMxVoucherMedicine.setProjectCode("YKF");
                            apisBusiMxVoucherMedicine.setRequestId(request.getRequestId());
                            apisBusiMxVoucherMedicine.setMxContractNo(request.getRequestData().getMxContractNo());
                            apisBusiMxVoucherMedicine.setMxPolicyNo(mxAddInsuredPolicyInfo.getMxPolicyNo());
                            // The source value tells this request's medicine rows apart from those
                            // written by saveMxAddSumInsuredOrder, which uses "ADD_SUMINSURED".
                            // Both kinds share one table.
                            apisBusiMxVoucherMedicine.setSource("ADD_INSURED");
                            BeanUtils.copyProperties(mxMedicineInfo, apisBusiMxVoucherMedicine);
                            if (ObjectUtils.isNotEmpty(mxMedicineInfo.getMedicineFee())) {
                                // medicineFee is converted after the copy, because the copy leaves
                                // a BigDecimal property alone when the source type is numeric but
                                // not BigDecimal.
                                apisBusiMxVoucherMedicine.setMedicineFee(BigDecimal.valueOf(mxMedicineInfo.getMedicineFee()));
                            }
                            apisBusiMxVoucherMedicine.setCreator(creator);
                            medicineList.add(apisBusiMxVoucherMedicine);
                        }
                    }
                    // The creator is set on the voucher after its medicine rows are built.
                    // Vouchers and medicines all carry the same creator taken from the request.
                    apisBusiMxAddInsuredVoucher.setCreator(creator);
                }
            }
        }

        if (ObjectUtils.isNotEmpty(response)) {
            apisBusiMxAddInsuredOrder.setResultCode(response.getResultCode());
            apisBusiMxAddInsuredOrder.setResultMsg(response.getResultMsg());
            if (ObjectUtils.isNotEmpty(response.getResponseData())) {
                // The answer's contractNo replaces the value copied from the request data earlier.
                apisBusiMxAddInsuredOrder.setContractNo(response.getResponseData().getContractNo());
            }
        }

        boolean isSuccess = apisBusiMxAddInsuredOrderService.save(apisBusiMxAddInsuredOrder);
        if (!isSuccess) {
            log.warn("镁信批增被保人——保存被保险人数据失败！");
        }
        if (ObjectUtils.isNotEmpty(voucherList)) {
            isSuccess = apisBusiMxAddInsuredVoucherService.saveBatch(voucherList);
            if (!isSuccess) {
                log.warn("镁信批增被保人——保存被保险人凭证数据失败！");
            }
        }
        // Medicine rows are saved after the vouchers, in the same transaction, and only when at
        // least one was built.
        if (ObjectUtils.isNotEmpty(medicineList)) {
            isSuccess = apisBusiMxVoucherMedicineService.saveBatch(medicineList);
            if (!isSuccess) {
                log.warn("镁信批增被保人——保存药品数据失败！");
            }
        }

        /*** 保存上传数据信息到 apis_busi_analysis_task_log 表 ***/
        ApisBusiAnalysisTaskLog analysisTaskLog = new ApisBusiAnalysisTaskLog();
        // The upload request is built from the in-memory voucher and medicine lists, so it matches
        // exactly what was just saved.
        ThirdpRequest<UploadRiskData> thirdpRequest = mxUploadInsureDataUtil.generateUploadAddInsuredOrderRiskRequest(apisBusiMxAddInsuredOrder,
                voucherList, medicineList, "YKF");

        if (ObjectUtils.isNotEmpty(thirdpRequest)) {
            analysisTaskLog.setPushContent(JSON.toJSONString(thirdpRequest));
        }
        analysisTaskLog.setRelatedId(apisBusiMxAddInsuredOrder.getId());
        // For add-insured uploads the businessKey is the endorse number, not the contract number.
        analysisTaskLog.setBusinessKey(apisBusiMxAddInsuredOrder.getEndorseNo());
        analysisTaskLog.setPushTargetUrl(uploadRiskUrl);
        analysisTaskLog.setPushType(ApisAutoTaskConstantsEnum.MX_ADD_INSURED_UPLOAD_TO_RISK.getValue());

        StringBuilder sb = new StringBuilder();
        sb.append("镁信团单号：").append(apisBusiMxAddInsuredOrder.getMxContractNo()).append("; 保司团单号：").append(apisBusiMxAddInsuredOrder.getContractNo())
                .append("; requestId：").append(apisBusiMxAddInsuredOrder.getRequestId());
        analysisTaskLog.setRemark(sb.toString());
        apisBusiAnalysisTaskLogService.saveTaskInfo(analysisTaskLog);
    }

    /**
     * 保存批增保额报文信息
     *
     * @param request
     * @param response
     * @param responseTime
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveMxAddSumInsuredOrder(MeiXinRequest<MxAddInsuredAmountRequest> request, MeiXinResponse<MxAddSumInsuredResponse> response, LocalDateTime responseTime) {
        //保存承保报文数据
        ApisBusiMxAddSuminsuredOrder apisBusiMxAddSuminsuredOrder = new ApisBusiMxAddSuminsuredOrder();
        BeanUtils.copyProperties(request, apisBusiMxAddSuminsuredOrder);
        if (ObjectUtils.isNotEmpty(request.getRequestTime())) {
            LocalDateTime requestTime = null;
            try {
                requestTime = LocalDateTimeUtil.parse(request.getRequestTime(), "yyyyMMddHHmmss");
            } catch (Exception e) {
                log.error("解析报文请求时间出错：", e);
            }
            apisBusiMxAddSuminsuredOrder.setRequestTime(requestTime);
        }
        apisBusiMxAddSuminsuredOrder.setProjectCode("YKF");
        String creator = request.getTmpCreator();
        // verifyAddSumInsuredOrderRequest sets tmpCreator from the first stored voucher of this
        // person, so the order keeps that voucher's creator.
        apisBusiMxAddSuminsuredOrder.setCreator(creator);

        List<ApisBusiMxVoucherMedicine> medicineList = null;
        if (ObjectUtils.isNotEmpty(request.getRequestData())) {
            // The request data is copied after the request, so its values win. The amounts follow
            // as separate BigDecimal conversions because the copy leaves them unset.
            BeanUtils.copyProperties(request.getRequestData(), apisBusiMxAddSuminsuredOrder);

            if (ObjectUtils.isNotEmpty(request.getRequestData().getEndorsePremium())) {
                apisBusiMxAddSuminsuredOrder.setEndorsePremium(BigDecimal.valueOf(request.getRequestData().getEndorsePremium()));
            }

            if (ObjectUtils.isNotEmpty(request.getRequestData().getEndorseFaceAmount())) {
                apisBusiMxAddSuminsuredOrder.setEndorseFaceAmount(BigDecimal.valueOf(request.getRequestData().getEndorseFaceAmount()));
            }

            // allowanceFee gets the same conversion. A null value stays null.
            if (ObjectUtils.isNotEmpty(request.getRequestData().getAllowanceFee())) {
                apisBusiMxAddSuminsuredOrder.setAllowanceFee(BigDecimal.valueOf(request.getRequestData().getAllowanceFee()));
            }

            if (ObjectUtils.isNotEmpty(request.getRequestData().getPaymentInfo())) {
                BeanUtils.copyProperties(request.getRequestData().getPaymentInfo(), apisBusiMxAddSuminsuredOrder);
                if (ObjectUtils.isNotEmpty(request.getRequestData().getPaymentInfo().getPaymentAmount())) {
                    apisBusiMxAddSuminsuredOrder.setPaymentAmount(BigDecimal.valueOf(request.getRequestData().getPaymentInfo().getPaymentAmount()));
                }
            }

            // The plan was chosen in verifyAddSumInsuredOrderRequest, either from the stored
            // voucher or from the product-code config.
            apisBusiMxAddSuminsuredOrder.setPlanCode(request.getRequestData().getTmpPlanCode());
            apisBusiMxAddSuminsuredOrder.setPlanName(request.getRequestData().getTmpPlanName());

            // All medicines of this request belong to the one person named by the request data's
            // mxPolicyNo.
            List<MxMedicineInfo> medicineInfoList = request.getRequestData().getMedicineList();
            if (ObjectUtils.isNotEmpty(medicineInfoList)) {
                medicineList = new ArrayList<>();
                for (MxMedicineInfo mxMedicineInfo : medicineInfoList) {
                    ApisBusiMxVoucherMedicine apisBusiMxVoucherMedicine = new ApisBusiMxVoucherMedicine();
                    apisBusiMxVoucherMedicine.setProjectCode("YKF");
                    apisBusiMxVoucherMedicine.setRequestId(request.getRequestId());
                    apisBusiMxVoucherMedicine.setMxContractNo(request.getRequestData().getMxContractNo());
                    apisBusiMxVoucherMedicine.setMxPolicyNo(request.getRequestData().getMxPolicyNo());
                    apisBusiMxVoucherMedicine.setSource("ADD_SUMINSURED");
                    apisBusiMxVoucherMedicine.setCreator(creator);

                    BeanUtils.copyProperties(mxMedicineInfo, apisBusiMxVoucherMedicine);
                    if (ObjectUtils.isNotEmpty(mxMedicineInfo.getMedicineFee())) {
                        apisBusiMxVoucherMedicine.setMedicineFee(BigDecimal.valueOf(mxMedicineInfo.getMedicineFee()));
                    }
                    medicineList.add(apisBusiMxVoucherMedicine);
                }
            }
        }

        apisBusiMxAddSuminsuredOrder.setResponseTime(responseTime);
        if (ObjectUtils.isNotEmpty(response)) {
            apisBusiMxAddSuminsuredOrder.setResultCode(response.getResultCode());
            apisBusiMxAddSuminsuredOrder.setResultMsg(response.getResultMsg());
            if (ObjectUtils.isNotEmpty(response.getResponseData())) {
                // endorseNo is taken from the answer. executeAddSumInsuredOrder puts tmpEndorseNo
                // there, so both match when its answer is the one passed in.
                apisBusiMxAddSuminsuredOrder.setEndorseNo(response.getResponseData().getEndorseNo());
            }
        }

        // A new pk is generated for each add-sum-insured order. A later type 04 reduction reuses
        // it through tmpPk.
        apisBusiMxAddSuminsuredOrder.setPk(MxBusinessNoUtil.getInsurePk());
        boolean isSuccess = apisBusiMxAddSuminsuredOrderService.save(apisBusiMxAddSuminsuredOrder);
        if (!isSuccess) {
            log.warn("镁信批增保额——保存保额数据失败！");
        }
        if (ObjectUtils.isNotEmpty(medicineList)) {
            isSuccess = apisBusiMxVoucherMedicineService.saveBatch(medicineList);
            if (!isSuccess) {
                log.warn("镁信批增被保人——保存药品数据失败！");
            }
        }

        /*** 保存上传承保数据信息到 apis_busi_analysis_task_log 表 ***/
        ApisBusiAnalysisTaskLog analysisTaskLog = new ApisBusiAnalysisTaskLog();
        ThirdpRequest<UploadRiskData> thirdpRequest = mxUploadInsureDataUtil.generateUploadAddSumInsuredOrderRiskRequest(apisBusiMxAddSuminsuredOrder,
                medicineList, "YKF");

        if (ObjectUtils.isNotEmpty(thirdpRequest)) {
            analysisTaskLog.setPushContent(JSON.toJSONString(thirdpRequest));
        }
        analysisTaskLog.setRelatedId(apisBusiMxAddSuminsuredOrder.getId());
        // businessKey is the endorse number from the answer, which stays null when the answer or
        // its data is missing.
        analysisTaskLog.setBusinessKey(apisBusiMxAddSuminsuredOrder.getEndorseNo());
        analysisTaskLog.setPushTargetUrl(uploadRiskUrl);
        analysisTaskLog.setPushType(ApisAutoTaskConstantsEnum.MX_ADD_SUM_INSURED_UPLOAD_TO_RISK.getValue());

        StringBuilder sb = new StringBuilder();
        // The remark also names the policyNo of the one person whose sum insured was raised.
        sb.append("镁信团单号：").append(apisBusiMxAddSuminsuredOrder.getMxContractNo()).append("; 保司团单号：").append(apisBusiMxAddSuminsuredOrder.getContractNo())
                .append("; 镁信凭证号：").append(apisBusiMxAddSuminsuredOrder.getPolicyNo())
                .append("; requestId：").append(apisBusiMxAddSuminsuredOrder.getRequestId());
        analysisTaskLog.setRemark(sb.toString());
        apisBusiAnalysisTaskLogService.saveTaskInfo(analysisTaskLog);
    }


    /**
     * 保存批减被保险人报文数据
     *
     * @param request
     * @param response
     * @param responseTime
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveMxSubInsuredOrder(MeiXinRequest<MXSubInsuredOrderRequest> request, MeiXinResponse<Object> response, LocalDateTime responseTime) {
        //保存承保报文数据
        ApisBusiMxSubInsuredOrder order = new ApisBusiMxSubInsuredOrder();
        // Hutool's BeanUtil is used for the order here, while the vouchers below are filled with
        // Spring's BeanUtils.
        BeanUtil.copyProperties(request, order);
        if (ObjectUtils.isNotEmpty(request.getRequestTime())) {
            LocalDateTime requestTime = null;
            try {
                requestTime = LocalDateTimeUtil.parse(request.getRequestTime(), "yyyyMMddHHmmss");
            } catch (Exception e) {
                log.error("解析报文请求时间出错：", e);
            }
            order.setRequestTime(requestTime);
        }
        // verifyMxSubInsuredOrderRequest sets tmpEndorseNo after every check has passed.
        order.setProjectCode("YKF");
        order.setEndorseNo(request.getRequestData().getTmpEndorseNo());
        // tmpCreator is set by validateSubInsuredVoucher from the stored voucher, so the creator
        // of the original voucher is kept.
        String creator = request.getRequestData().getTmpCreator();
        order.setCreator(creator);
        order.setResponseTime(responseTime);

        // Both lists start empty rather than null, so the remark below can stream voucherList even
        // when nothing was built.
        List<ApisBusiMxSubInsuredVoucher> voucherList = new ArrayList<>();
        // The entries are plain Objects because each one may be an add-insured voucher or a
        // new-order voucher, depending on the endorse type found in verification.
        List<Object> addVoucherList = new ArrayList<>();
        if (ObjectUtils.isNotEmpty(request.getRequestData())) {
            BeanUtil.copyProperties(request.getRequestData(), order);

            // One sub-insured voucher is built for each person in the request.
            for (MxSubInsuredPolicyInfo policyInfo : request.getRequestData().getPolicyList()) {
                ApisBusiMxSubInsuredVoucher voucher = new ApisBusiMxSubInsuredVoucher();
                // Copy order is request, then request data, then policy info, so the per-person
                // values override the group-level ones.
                BeanUtils.copyProperties(request, voucher);
                BeanUtils.copyProperties(request.getRequestData(), voucher);
                BeanUtils.copyProperties(policyInfo, voucher);
                if (ObjectUtils.isNotEmpty(policyInfo.getEndorsePremium())) {
                    BigDecimal endorsePremium = BigDecimal.valueOf(policyInfo.getEndorsePremium());
                    voucher.setEndorsePremium(endorsePremium);
                    // The refund premium is always recorded equal to the endorse premium.
                    voucher.setRefundPremium(endorsePremium);
                }

                if (ObjectUtils.isNotEmpty(policyInfo.getEndorseFaceAmount())){
                    voucher.setEndorseFaceAmount(BigDecimal.valueOf(policyInfo.getEndorseFaceAmount()));
                }
                voucher.setProjectCode("YKF");
                // The pk of the original add-insured or new-order voucher is reused. This links
                // the reduction to the voucher it reduces.
                voucher.setPk(policyInfo.getTmpPk());
                voucher.setCreator(creator);
                voucherList.add(voucher);

                // addVoucherList gets one entry per voucher in the same order as voucherList.
                // Entry i is the stored voucher that validateSubInsuredVoucher found for
                // voucherList entry i.
                addVoucherList.add(policyInfo.getTmpObj());
            }
        }

        // Only the result code and message are stored. The answer's data is an untyped Object and
        // is not read here.
        if (ObjectUtils.isNotEmpty(response)) {
            order.setResultCode(response.getResultCode());
            order.setResultMsg(response.getResultMsg());
        }

        boolean isSuccess = apisBusiMxSubInsuredOrderService.save(order);
        if (!isSuccess) {
            log.warn("镁信批减被保人——保存被保险人数据失败！");
        }
        if (ObjectUtils.isNotEmpty(voucherList)) {
            isSuccess = apisBusiMxSubInsuredVoucherService.saveBatch(voucherList);
            if (!isSuccess) {
                log.warn("镁信批减被保人——保存被保险人凭证数据失败！");
            }
        }

        /*** 保存上传数据信息到 apis_busi_analysis_task_log 表 ***/
        ApisBusiAnalysisTaskLog analysisTaskLog = new ApisBusiAnalysisTaskLog();
        ThirdpRequest<UploadRiskData> thirdpRequest = mxUploadInsureDataUtil.generateUploadSubInsuredOrderRiskRequest(order,
                voucherList, addVoucherList, "YKF");

        if (ObjectUtils.isNotEmpty(thirdpRequest)) {
            analysisTaskLog.setPushContent(JSON.toJSONString(thirdpRequest));
        }
        analysisTaskLog.setRelatedId(order.getId());
        // Reduction uploads use the endorse number as their businessKey.
        analysisTaskLog.setBusinessKey(order.getEndorseNo());
        analysisTaskLog.setPushTargetUrl(uploadRiskUrl);
        analysisTaskLog.setPushType(ApisAutoTaskConstantsEnum.MX_SUB_INSURED_UPLOAD_TO_RISK.getValue());

        //增加凭证号
        StringBuilder sb = new StringBuilder();
        // Every reduced policy number goes into the remark, joined with commas.
        List<String> policyNoList = voucherList.stream().map(t -> t.getPolicyNo()).collect(Collectors.toList());
        sb.append("镁信团单号：").append(order.getMxContractNo()).append("; 保司团单号：").append(order.getContractNo())
                .append("; 镁信凭证号：").append(CollectionUtil.join(policyNoList, ","))
                .append("; requestId：").append(order.getRequestId());
        analysisTaskLog.setRemark(sb.toString());
        apisBusiAnalysisTaskLogService.saveTaskInfo(analysisTaskLog);
    }

    /**
     * 保存批减保额报文数据
     *
     * @param request
     * @param response
     * @param responseTime
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveMxSubSumInsuredOrder(MeiXinRequest<MxSubInsuredAmountRequest> request, MeiXinResponse<Object> response, LocalDateTime responseTime) {
        //保存承保报文数据
        ApisBusiMxSubSuminsuredOrder apisBusiMxSubSuminsuredOrder = new ApisBusiMxSubSuminsuredOrder();
        BeanUtils.copyProperties(request, apisBusiMxSubSuminsuredOrder);
        if (ObjectUtils.isNotEmpty(request.getRequestTime())) {
            LocalDateTime requestTime = null;
            try {
                requestTime = LocalDateTimeUtil.parse(request.getRequestTime(), "yyyyMMddHHmmss");
            } catch (Exception e) {
                log.error("解析报文请求时间出错：", e);
            }
            apisBusiMxSubSuminsuredOrder.setRequestTime(requestTime);
        }
        // The creator of this order is read from the request data's tmpCreator further down, not
        // from the request's own tmpCreator.
        apisBusiMxSubSuminsuredOrder.setProjectCode("YKF");

        if (ObjectUtils.isNotEmpty(request.getRequestData())) {

            BeanUtils.copyProperties(request.getRequestData(), apisBusiMxSubSuminsuredOrder);

            // endorsePremium and refundPremium receive the same value, the same rule
            // saveMxSubInsuredOrder applies per person.
            if (ObjectUtils.isNotEmpty(request.getRequestData().getEndorsePremium())) {
                BigDecimal premium = BigDecimal.valueOf(request.getRequestData().getEndorsePremium());
                apisBusiMxSubSuminsuredOrder.setEndorsePremium(premium);
                apisBusiMxSubSuminsuredOrder.setRefundPremium(premium);
            }

            if (ObjectUtils.isNotEmpty(request.getRequestData().getEndorseFaceAmount())) {
                apisBusiMxSubSuminsuredOrder.setEndorseFaceAmount(BigDecimal.valueOf(request.getRequestData().getEndorseFaceAmount()));
            }

            if (ObjectUtils.isNotEmpty(request.getRequestData().getPaymentInfo())) {
                BeanUtils.copyProperties(request.getRequestData().getPaymentInfo(), apisBusiMxSubSuminsuredOrder);
                // Of the payment fields, only transferAmount is converted here.
                if (ObjectUtils.isNotEmpty(request.getRequestData().getPaymentInfo().getTransferAmount())) {
                    apisBusiMxSubSuminsuredOrder.setTransferAmount(BigDecimal.valueOf(request.getRequestData().getPaymentInfo().getTransferAmount()));
                }
            }
            // The tmp fields below are set by verifyMxSubSumInsuredOrderRequest. They are applied
            // after the copy, so any same-named property copied from the request is replaced.
            apisBusiMxSubSuminsuredOrder.setCreator(request.getRequestData().getTmpCreator());

            // The pk of the reduced voucher or add-sum-insured order is reused, linking this
            // reduction to the row it reduces.
            apisBusiMxSubSuminsuredOrder.setPk(request.getRequestData().getTmpPk());
            apisBusiMxSubSuminsuredOrder.setEndorseNo(request.getRequestData().getTmpEndorseNo());
            // The mxContractNo comes from the group order found by contract number, not from the
            // request.
            apisBusiMxSubSuminsuredOrder.setMxContractNo(request.getRequestData().getTmpMxContractNo());
            // tmpEndorseType is 03 when an add-insured voucher is reduced and 04 when an
            // add-sum-insured order is reduced.
            apisBusiMxSubSuminsuredOrder.setEndorseType(request.getRequestData().getTmpEndorseType());
        }

        apisBusiMxSubSuminsuredOrder.setResponseTime(responseTime);
        if (ObjectUtils.isNotEmpty(response)) {
            apisBusiMxSubSuminsuredOrder.setResultCode(response.getResultCode());
            apisBusiMxSubSuminsuredOrder.setResultMsg(response.getResultMsg());
        }

        boolean isSuccess = apisBusiMxSubSuminsuredOrderService.save(apisBusiMxSubSuminsuredOrder);
        if (!isSuccess) {
            log.warn("镁信药康付批减保额——保存批减保额数据失败！");
        }

        /*** 保存上传数据信息到 apis_busi_analysis_task_log 表 ***/
        ApisBusiAnalysisTaskLog analysisTaskLog = new ApisBusiAnalysisTaskLog();
        // tmpObj is the stored row found during verification. It goes to the upload generator
        // together with the new order.
        ThirdpRequest<UploadRiskData> thirdpRequest = mxUploadInsureDataUtil.generateUploadSubSumInsuredOrderRiskRequest(apisBusiMxSubSuminsuredOrder,
                request.getRequestData().getTmpObj(), "YKF");

        if (ObjectUtils.isNotEmpty(thirdpRequest)) {
            analysisTaskLog.setPushContent(JSON.toJSONString(thirdpRequest));
        }
        analysisTaskLog.setRelatedId(apisBusiMxSubSuminsuredOrder.getId());
        analysisTaskLog.setBusinessKey(apisBusiMxSubSuminsuredOrder.getEndorseNo());
        analysisTaskLog.setPushTargetUrl(uploadRiskUrl);
        analysisTaskLog.setPushType(ApisAutoTaskConstantsEnum.MX_SUB_SUM_INSURED_UPLOAD_TO_RISK.getValue());
        // This is the only save method in the class that sets pushStatus explicitly.
        analysisTaskLog.setPushStatus("0"); //处理批减保额数据ing

        StringBuilder sb = new StringBuilder();
        sb.append("镁信团单号：").append(apisBusiMxSubSuminsuredOrder.getMxContractNo()).append("; 保司团单号：").append(apisBusiMxSubSuminsuredOrder.getContractNo())
                .append("; 镁信凭证号：").append(apisBusiMxSubSuminsuredOrder.getPolicyNo())
                .append("; requestId：").append(apisBusiMxSubSuminsuredOrder.getRequestId());
        analysisTaskLog.setRemark(sb.toString());
        apisBusiAnalysisTaskLogService.saveTaskInfo(analysisTaskLog);
    }

    /**
     * 保存批增被保人（镁信药企）报文数据
     *
     * @param request
     * @param response
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveMxYqAddInsuredOrder(MeiXinRequest<MxYqAddInsuredOrderRequest> request, MeiXinResponse<MxCommonInsureResponse> response, LocalDateTime responseTime) {
        //保存报文数据
        ApisBusiMxAddInsuredOrder apisBusiMxAddInsuredOrder = new ApisBusiMxAddInsuredOrder();
        BeanUtils.copyProperties(request, apisBusiMxAddInsuredOrder);
        if (ObjectUtils.isNotEmpty(request.getRequestTime())) {
            LocalDateTime requestTime = null;
            try {
                requestTime = LocalDateTimeUtil.parse(request.getRequestTime(), "yyyyMMddHHmmss");
            } catch (Exception e) {
                log.error("解析报文请求时间出错：", e);
            }
            apisBusiMxAddInsuredOrder.setRequestTime(requestTime);
        }
        // YQ tags the order, its vouchers and its medicine rows, separating them from YKF rows in
        // the shared tables.
        apisBusiMxAddInsuredOrder.setProjectCode("YQ");
        apisBusiMxAddInsuredOrder.setResponseTime(responseTime);
        // tmpCreator comes from the per-contract account config read in
        // verifyYqAddInsuredOrderRequest.
        apisBusiMxAddInsuredOrder.setCreator(request.getRequestData().getTmpCreator());

        List<ApisBusiMxAddInsuredVoucher> voucherList = null;
        List<ApisBusiMxVoucherMedicine> medicineList = null;
        if (ObjectUtils.isNotEmpty(request.getRequestData())) {
            BeanUtils.copyProperties(request.getRequestData(), apisBusiMxAddInsuredOrder);

            // tmpEndorseNo is applied after the request data copy, so it wins over any same-named
            // value copied in.
            apisBusiMxAddInsuredOrder.setEndorseNo(request.getRequestData().getTmpEndorseNo());

            List<MxYqAddInsuredPolicyInfo> policyInfoList = request.getRequestData().getPolicyList();

            if (ObjectUtils.isNotEmpty(policyInfoList)) {
                voucherList = new ArrayList<>();
                medicineList = new ArrayList<>();
                for (MxYqAddInsuredPolicyInfo mxYqAddInsuredPolicyInfo : policyInfoList) {
                    ApisBusiMxAddInsuredVoucher apisBusiMxAddInsuredVoucher = new ApisBusiMxAddInsuredVoucher();
                    apisBusiMxAddInsuredVoucher.setProjectCode("YQ");
                    apisBusiMxAddInsuredVoucher.setMxContractNo(request.getRequestData().getMxContractNo());
                    apisBusiMxAddInsuredVoucher.setRequestId(request.getRequestId());
                    if (ObjectUtils.isNotEmpty(mxYqAddInsuredPolicyInfo.getPremium())){
                        apisBusiMxAddInsuredVoucher.setPremium(BigDecimal.valueOf(mxYqAddInsuredPolicyInfo.getPremium()));
                    }

                    if (ObjectUtils.isNotEmpty(mxYqAddInsuredPolicyInfo.getFaceAmount())){
                        apisBusiMxAddInsuredVoucher.setFaceAmount(BigDecimal.valueOf(mxYqAddInsuredPolicyInfo.getFaceAmount()));
                    }

                    // The copies run request data first and policy info second, as in the YKF
                    // path. This path copies no stakeholder or payment block.
                    BeanUtils.copyProperties(request.getRequestData(), apisBusiMxAddInsuredVoucher);
                    BeanUtils.copyProperties(mxYqAddInsuredPolicyInfo, apisBusiMxAddInsuredVoucher);

                    // executeYqAddInsuredOrder writes tmpPolicyNo, so it must run before this
                    // save.
                    apisBusiMxAddInsuredVoucher.setPolicyNo(mxYqAddInsuredPolicyInfo.getTmpPolicyNo());
                    apisBusiMxAddInsuredVoucher.setPk(MxBusinessNoUtil.getInsurePk());
                    // The voucher's endorse effective time is taken from the policy's
                    // subEffectiveTime.
                    apisBusiMxAddInsuredVoucher.setEndorseEffectiveTime(mxYqAddInsuredPolicyInfo.getSubEffectiveTime());
                    // Every voucher of the request gets the same plan, the one configured for the
                    // contract number.
                    apisBusiMxAddInsuredVoucher.setPlanCode(mxYqAddInsuredPolicyInfo.getTmpPlanCode());
                    apisBusiMxAddInsuredVoucher.setPlanName(mxYqAddInsuredPolicyInfo.getTmpPlanName());
                    apisBusiMxAddInsuredVoucher.setCreator(request.getRequestData().getTmpCreator()); //创建账号也是最原始的创建账号
                    voucherList.add(apisBusiMxAddInsuredVoucher);

                    // One medicine row is written per configured medicine name, with names taken
                    // from the product code in verifyYqAddInsuredOrderRequest. A policy whose
                    // product has no names gets no rows.
                    if (ObjectUtil.isNotEmpty(mxYqAddInsuredPolicyInfo.getTmpMedicineNameList())) {
                        // Each medicine row carries only a name and no fee, unlike the medicine
                        // rows written by the YKF saves.
                        for (String medicineName : mxYqAddInsuredPolicyInfo.getTmpMedicineNameList()) {
                            ApisBusiMxVoucherMedicine apisBusiMxVoucherMedicine = new ApisBusiMxVoucherMedicine();
                            apisBusiMxVoucherMedicine.setProjectCode("YQ");
                            apisBusiMxVoucherMedicine.setRequestId(request.getRequestId());
                            apisBusiMxVoucherMedicine.setMxContractNo(request.getRequestData().getMxContractNo());
                            apisBusiMxVoucherMedicine.setMxPolicyNo(mxYqAddInsuredPolicyInfo.getMxPolicyNo());
                            apisBusiMxVoucherMedicine.setMedicineName(medicineName);
                            apisBusiMxVoucherMedicine.setSource("ADD_INSURED");
                            apisBusiMxVoucherMedicine.setCreator(request.getRequestData().getTmpCreator());
                            medicineList.add(apisBusiMxVoucherMedicine);
                        }
                    }
                }
            }
        }

        if (ObjectUtils.isNotEmpty(response)) {
            apisBusiMxAddInsuredOrder.setResultCode(response.getResultCode());
            apisBusiMxAddInsuredOrder.setResultMsg(response.getResultMsg());
            if (ObjectUtils.isNotEmpty(response.getResponseData())) {
                apisBusiMxAddInsuredOrder.setContractNo(response.getResponseData().getContractNo());
            }
        }

        boolean isSuccess = apisBusiMxAddInsuredOrderService.save(apisBusiMxAddInsuredOrder);
        if (!isSuccess) {
            log.warn("镁信药企批增被保人——保存被保险人数据失败！");
        }
        if (ObjectUtils.isNotEmpty(voucherList)) {
            isSuccess = apisBusiMxAddInsuredVoucherService.saveBatch(voucherList);
            if (!isSuccess) {
                log.warn("镁信药企批增被保人——保存被保险人凭证数据失败！");
            }
        }
        if (ObjectUtils.isNotEmpty(medicineList)) {
            isSuccess = apisBusiMxVoucherMedicineService.saveBatch(medicineList);
            if (!isSuccess) {
                log.warn("镁信药企批增被保人——保存药品数据失败！");
            }
        }

        /*** 保存上传数据信息到 apis_busi_analysis_task_log 表 ***/
        ApisBusiAnalysisTaskLog analysisTaskLog = new ApisBusiAnalysisTaskLog();
        // Uses the same upload generator as the YKF add-insured save, told apart by the YQ project
        // code.
        ThirdpRequest<UploadRiskData> thirdpRequest = mxUploadInsureDataUtil.generateUploadAddInsuredOrderRiskRequest(apisBusiMxAddInsuredOrder,
                voucherList, medicineList, "YQ");

        if (ObjectUtils.isNotEmpty(thirdpRequest)) {
            analysisTaskLog.setPushContent(JSON.toJSONString(thirdpRequest));
        }
        analysisTaskLog.setRelatedId(apisBusiMxAddInsuredOrder.getId());
        analysisTaskLog.setBusinessKey(apisBusiMxAddInsuredOrder.getEndorseNo());
        analysisTaskLog.setPushTargetUrl(uploadRiskUrl);
        analysisTaskLog.setPushType(ApisAutoTaskConstantsEnum.MX_YQ_ADD_INSURED_UPLOAD_TO_RISK.getValue());

        StringBuilder sb = new StringBuilder();
        sb.append("镁信团单号：").append(apisBusiMxAddInsuredOrder.getMxContractNo()).append("; 保司团单号：").append(apisBusiMxAddInsuredOrder.getContractNo())
                .append("; requestId：").append(apisBusiMxAddInsuredOrder.getRequestId());
        analysisTaskLog.setRemark(sb.toString());
        apisBusiAnalysisTaskLogService.saveTaskInfo(analysisTaskLog);
    }

    /**
     * 同步接口验证，生成响应数据
     *
     * @param request
     * @param
     */
    public MxCommonInsureResponse executeCreateGroupOrder(MeiXinRequest<MxCreateGroupOrderRequest> request) {
        MxCommonInsureResponse mxCommonInsureResponse = new MxCommonInsureResponse();
        // The contract number is derived from mxContractNo by the static generator in
        // MxBusinessNoUtil, not read from stored data.
        mxCommonInsureResponse.setContractNo(MxBusinessNoUtil.getContractNo(request.getRequestData().getMxContractNo()));
        mxCommonInsureResponse.setMxContractNo(request.getRequestData().getMxContractNo());
        // An empty or missing policy list gives an empty list in the answer, not null.
        List<MxPolicyInfo> resMxPolicyInfoList = new ArrayList<>();
        List<com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxPolicyInfo> mxPolicyInfoList = request.getRequestData().getPolicyList();
        if (ObjectUtils.isNotEmpty(mxPolicyInfoList)) {
            for (com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxPolicyInfo mxPolicyInfo : mxPolicyInfoList) {
                MxPolicyInfo resMxPolicyInfo = new MxPolicyInfo();
                resMxPolicyInfo.setMxPolicyNo(mxPolicyInfo.getMxPolicyNo());
                // Each voucher number is derived from that person's mxPolicyNo.
                String policyNo = MxBusinessNoUtil.getVoucherNo(mxPolicyInfo.getMxPolicyNo());
                resMxPolicyInfo.setPolicyNo(policyNo);

                // The generated policy number is written back into the request so that
                // saveMxCreateGroupOrder stores the same number this response returns. This method
                // must run before the save.
                mxPolicyInfo.setTmpPolicyNo(policyNo);
                resMxPolicyInfoList.add(resMxPolicyInfo);
            }
        }
        mxCommonInsureResponse.setPolicyList(resMxPolicyInfoList);
        return mxCommonInsureResponse;
    }

    /**
     * 同步接口验证，生成响应数据
     *
     * @param request
     */
    public MxCommonInsureResponse executeAddInsuredOrder(MeiXinRequest<MxAddInsuredOrderRequest> request) {
        MxCommonInsureResponse mxCommonInsureResponse = new MxCommonInsureResponse();
        // The contract number is echoed from the request. verifyAddInsuredOrderRequest has already
        // checked that a live order with this pair exists.
        mxCommonInsureResponse.setContractNo(request.getRequestData().getContractNo());
        mxCommonInsureResponse.setMxContractNo(request.getRequestData().getMxContractNo());
        List<MxPolicyInfo> resMxPolicyInfoList = new ArrayList<>();
        List<MxAddInsuredPolicyInfo> mxAddInsuredPolicyInfoList = request.getRequestData().getPolicyList();
        if (ObjectUtils.isNotEmpty(mxAddInsuredPolicyInfoList)) {
            for (MxAddInsuredPolicyInfo mxAddInsuredPolicyInfo : mxAddInsuredPolicyInfoList) {
                MxPolicyInfo resMxPolicyInfo = new MxPolicyInfo();
                resMxPolicyInfo.setMxPolicyNo(mxAddInsuredPolicyInfo.getMxPolicyNo());
                String policyNo = MxBusinessNoUtil.getVoucherNo(mxAddInsuredPolicyInfo.getMxPolicyNo());
                resMxPolicyInfo.setPolicyNo(policyNo);

                // Writes the generated number back for saveMxAddInsuredOrder, which stores
                // tmpPolicyNo as the voucher's policyNo.
                mxAddInsuredPolicyInfo.setTmpPolicyNo(policyNo);
                resMxPolicyInfoList.add(resMxPolicyInfo);
            }
        }
        mxCommonInsureResponse.setPolicyList(resMxPolicyInfoList);
        return mxCommonInsureResponse;
    }

    /**
     * 同步接口验证，生成响应数据
     *
     * @param request
     * @return
     */
    public MxCommonInsureResponse executeYqAddInsuredOrder(MeiXinRequest<MxYqAddInsuredOrderRequest> request) {
        MxCommonInsureResponse mxCommonInsureResponse = new MxCommonInsureResponse();
        // The contract number is echoed from the request. YQ verification compared it with stored
        // add-insured orders for this mxContractNo.
        mxCommonInsureResponse.setContractNo(request.getRequestData().getContractNo());
        mxCommonInsureResponse.setMxContractNo(request.getRequestData().getMxContractNo());
        List<MxPolicyInfo> resMxPolicyInfoList = new ArrayList<>();
        List<MxYqAddInsuredPolicyInfo> mxAddInsuredPolicyInfoList = request.getRequestData().getPolicyList();

        if (ObjectUtils.isNotEmpty(mxAddInsuredPolicyInfoList)) {
            for (MxYqAddInsuredPolicyInfo mxAddInsuredPolicyInfo : mxAddInsuredPolicyInfoList) {
                MxPolicyInfo resMxPolicyInfo = new MxPolicyInfo();
                resMxPolicyInfo.setMxPolicyNo(mxAddInsuredPolicyInfo.getMxPolicyNo());
                String policyNo = MxBusinessNoUtil.getVoucherNo(mxAddInsuredPolicyInfo.getMxPolicyNo());
                resMxPolicyInfo.setPolicyNo(policyNo);

                // Writes the generated number back for saveMxYqAddInsuredOrder, which reads
                // tmpPolicyNo.
                mxAddInsuredPolicyInfo.setTmpPolicyNo(policyNo);
                resMxPolicyInfoList.add(resMxPolicyInfo);
            }
        }
        mxCommonInsureResponse.setPolicyList(resMxPolicyInfoList);
        return mxCommonInsureResponse;
    }


    /**
     * 同步接口验证，生成响应数据
     *
     * @param request
     */
    public MxAddSumInsuredResponse executeAddSumInsuredOrder(MeiXinRequest<MxAddInsuredAmountRequest> request) {
        MxAddSumInsuredResponse mxAddSumInsuredResponse = new MxAddSumInsuredResponse();
        // Request data properties are copied into the answer first. The endorse number then comes
        // from tmpEndorseNo, set by verifyAddSumInsuredOrderRequest.
        BeanUtils.copyProperties(request.getRequestData(), mxAddSumInsuredResponse);
        String endorseNo = request.getRequestData().getTmpEndorseNo();
        mxAddSumInsuredResponse.setEndorseNo(endorseNo);
        return mxAddSumInsuredResponse;
    }

    /**
     * 预处理承保请求报文
     *
     * @param request
     * @return
     */
    public MeiXinResponse<MxCommonInsureResponse> verifyCreateGroupOrderRequest(MeiXinRequest<MxCreateGroupOrderRequest> request) {
        // The response stays null while checks pass. The first failing check sets it, and the
        // isEmpty tests skip every later block.
        MeiXinResponse<MxCommonInsureResponse> response = null;
		// TimeInterval measures the duplicate lookup, and the duration is logged at warn level.
		TimeInterval timeInterval = new TimeInterval();

        String mxContractNo = request.getRequestData().getMxContractNo();
        QueryWrapper<ApisBusiMxNewOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("mx_contract_no", mxContractNo);
        queryWrapper.eq("project_code", "YKF");
        queryWrapper.eq("deleted", ApisBusiMxNewOrder.DELETE_FLAG_FALSE);
        // Any live YKF order with this mxContractNo rejects the request with ERR_B020001, before
        // the term or the plans are looked at.
        List<ApisBusiMxNewOrder> orderList = apisBusiMxNewOrderService.list(queryWrapper);
		log.warn("镁信创建团单查询团单信息用时：{}", timeInterval.intervalRestart());
        if (ObjectUtils.isNotEmpty(orderList)) {
            response = MeiXinResponse.fail(AnalysisErrorCodeEnum.ERR_B020001);
            return response;
        }

        // With yearFlag true the term must be exactly one year, to within one minute.
        if (!isOutOneYear(request.getRequestData().getEffectiveTime(), request.getRequestData().getExpiredTime(), true)) {
            // The method does not return here. Later checks are skipped because response is no
            // longer empty.
            response = MeiXinResponse.fail("保单只能为1年期");
        }

        if (ObjectUtil.isEmpty(response)) {
            List<com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxPolicyInfo> policyInfoList = request.getRequestData().getPolicyList();
            List<String> productCodeList = new ArrayList<>();
            if (ObjectUtil.isNotEmpty(policyInfoList)) {
                // The plan config is loaded once and reused for every policy in the request.
                List<ApisChannelConfigs> apisChannelConfigsList = this.getMxPlanConfigList();
                //去除 不存在计划配置的 productCode
                List<String> notExistsPlanList = new ArrayList<>();

                for (com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxPolicyInfo policyInfo : policyInfoList) {
                    // Product codes already known to have no plan are skipped. Codes that did
                    // resolve are looked up again for each policy, because every policy info needs
                    // its own tmp plan fields.
                    if (!notExistsPlanList.contains(policyInfo.getProductCode())) { //去重
                        List<ApisChannelConfigs> existPlanConfigs = this.getPlanConfigByMxProductCode(policyInfo.getProductCode(), apisChannelConfigsList);
                        if (ObjectUtil.isNotEmpty(existPlanConfigs)) {
                            // Only the first matching config is used: its rationCode becomes the
                            // plan code and its configValue the plan name.
                            policyInfo.setTmpPlanCode(existPlanConfigs.get(0).getRationCode());
                            policyInfo.setTmpPlanName(existPlanConfigs.get(0).getConfigValue());
                        }

                        // isEmpty also treats an empty string as missing, so a config row with a
                        // blank code or name counts as no plan.
                        if (ObjectUtil.isEmpty(policyInfo.getTmpPlanCode()) || ObjectUtil.isEmpty(policyInfo.getTmpPlanName())) {
                            notExistsPlanList.add(policyInfo.getProductCode());
                            log.warn("根据productCode={}获取不到计划，requestId={}，mxContractNo={}", policyInfo.getProductCode(),
                                    request.getRequestId(), request.getRequestData().getMxContractNo());
                        }
                    }

                    // productCodeList keeps each code once, in first-seen order, for the account
                    // lookup. Codes A, B, A give [A, B].
                    if (!productCodeList.contains(policyInfo.getProductCode())) {
                        productCodeList.add(policyInfo.getProductCode());
                    }
                }

                // Every code without a plan is named in one failure, joined with semicolons.
                if (notExistsPlanList.size() > 0) {
                    //退前台
                    response = MeiXinResponse.fail(String.format("根据产品代码【%s】匹配不到计划", CollectionUtil.join(notExistsPlanList, ";")));
                }
            }

            // verifyUserInfo runs only once every plan has resolved. On success it sets tmpCreator
            // on the request.
            if (ObjectUtil.isEmpty(response)) {
                //查询用户信息账号信息
                response = verifyUserInfo(productCodeList, request); //会将creator放入request中去
            }

            // Reaching this block means no code was left without a plan, so every policy has
            // tmpPlanCode set for the limit lookups.
            if (ObjectUtil.isEmpty(response) && ObjectUtil.isNotEmpty(policyInfoList)) {
                //验证保费和保额是否正确
                List<String> notValidPremiumList = new ArrayList<>();
                List<String> notValidAmountList = new ArrayList<>();

                //缓存以减少对数据库的读取
                Map<String, Pair<BigDecimal, BigDecimal>> premiumCacheMap = new HashMap<>();
                // Both caches are keyed by plan code, so policies sharing a plan cause one limit
                // query per config code.
                Map<String, Pair<BigDecimal, BigDecimal>> amountCacheMap = new HashMap<>();

                for (com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxPolicyInfo policyInfo : policyInfoList) {
                    Pair<BigDecimal, BigDecimal> premiumPair = getPremiumOrAmountLimitPair(policyInfo.getTmpPlanCode(),
                            "MX_PREMIUM_LIMIT_BY_PLAN_CODE", premiumCacheMap);

                    Pair<BigDecimal, BigDecimal> amountLimitPair = getPremiumOrAmountLimitPair(policyInfo.getTmpPlanCode(),
                            "MX_AMOUNT_LIMIT_BY_PLAN_CODE", amountCacheMap);
                    // getPremium and getFaceAmount are turned into BigDecimal before the inclusive
                    // range check.
                    if (!validateMxPremiumOrAmount(BigDecimal.valueOf(policyInfo.getPremium()), premiumPair)) {
                        // Failing policies are collected rather than returned early, so one
                        // failure lists every wrong mxPolicyNo.
                        notValidPremiumList.add(policyInfo.getMxPolicyNo());
                    }

                    if (!validateMxPremiumOrAmount(BigDecimal.valueOf(policyInfo.getFaceAmount()), amountLimitPair)) {
                        notValidAmountList.add(policyInfo.getMxPolicyNo());
                    }
                }

                //处理返回信息
                StringBuilder sb = new StringBuilder();

                // If one policy has a wrong premium and another a wrong face amount, both parts
                // appear in the message, premium first.
                if (notValidPremiumList.size() > 0) {
                    sb.append(String.format("镁信个人凭证【%s】的保费不正确", CollectionUtil.join(notValidPremiumList, ";"))).append("; ");
                }

                if (notValidAmountList.size() > 0) {
                    sb.append(String.format("镁信个人凭证【%s】的保额不正确", CollectionUtil.join(notValidAmountList, ";"))).append("; ");
                }

                if (sb.length() > 0) {
                    response = MeiXinResponse.fail(sb.toString());
                }
            }
        }

        return response;
    }

    /**
     * 预处理承保请求报文
     *
     * @param request
     * @return
     */
    public MeiXinResponse<MxCommonInsureResponse> verifyAddInsuredOrderRequest(MeiXinRequest<MxAddInsuredOrderRequest> request) {
        MeiXinResponse<MxCommonInsureResponse> response = null;

        String mxContractNo = request.getRequestData().getMxContractNo();
        String contractNo = request.getRequestData().getContractNo();
        // The group order must already exist with both the mx contract number and our contract
        // number.
        if (!isMxOrderExists(mxContractNo, contractNo, "YKF")) {
            response = MeiXinResponse.fail("团单号不存在");
            return response;
        }

        List<MxAddInsuredPolicyInfo> policyInfoList = request.getRequestData().getPolicyList();
        // Voucher existence is checked only when there are policy infos. An empty list goes
        // straight on to the plan and account steps.
        if (ObjectUtils.isNotEmpty(policyInfoList)) {
			TimeInterval timeInterval = new TimeInterval();
            // A non-null result returns early. It can be a success that echoes vouchers stored
            // earlier.
            response = validateAddInsuredVoucher(mxContractNo, contractNo, "YKF", policyInfoList);
			log.warn("镁信批增被保人校验被保人凭证信息用时：{}", timeInterval.intervalRestart());
            if (ObjectUtil.isNotEmpty(response)) {
                return response;
            }
        }


        if (ObjectUtil.isEmpty(response)) {
            //验证保费、保额和计划
            List<String> productCodeList = new ArrayList<>();
            if (ObjectUtil.isNotEmpty(policyInfoList)) {
                // The plan config is loaded once per request, as in group-order verification.
                List<ApisChannelConfigs> apisChannelConfigsList = this.getMxPlanConfigList();

                //去除 不存在计划配置的 productCode
                List<String> notExistsPlanList = new ArrayList<>();

                for (MxAddInsuredPolicyInfo policyInfo : policyInfoList) {

                    if (!notExistsPlanList.contains(policyInfo.getProductCode())) { //去重
                        List<ApisChannelConfigs> existPlanConfigs = this.getPlanConfigByMxProductCode(policyInfo.getProductCode(), apisChannelConfigsList);
                        if (ObjectUtil.isNotEmpty(existPlanConfigs)) {
                            policyInfo.setTmpPlanCode(existPlanConfigs.get(0).getRationCode());
                            policyInfo.setTmpPlanName(existPlanConfigs.get(0).getConfigValue());
                        }

                        if (ObjectUtil.isEmpty(policyInfo.getTmpPlanCode()) || ObjectUtil.isEmpty(policyInfo.getTmpPlanName())) {
                            notExistsPlanList.add(policyInfo.getProductCode());
                            log.warn("根据productCode={}获取不到计划，requestId={}，mxContractNo={}", policyInfo.getProductCode(),
                                    request.getRequestId(),request.getRequestData().getMxContractNo());
                        }
                    }

                    if (!productCodeList.contains(policyInfo.getProductCode())) {
                        productCodeList.add(policyInfo.getProductCode());
                    }
                }

                if (notExistsPlanList.size() > 0) {
                    //退前台
                    response = MeiXinResponse.fail(String.format("根据产品代码【%s】匹配不到计划", CollectionUtil.join(notExistsPlanList, ";")));
                }
            }

            // On success verifyUserInfo stores the single creator on the request for
            // saveMxAddInsuredOrder.
            if (ObjectUtil.isEmpty(response)) {
                //查询用户信息账号信息
                response = verifyUserInfo(productCodeList, request); //会将creator放入request中去
            }

            if (ObjectUtil.isEmpty(response) && ObjectUtil.isNotEmpty(policyInfoList)) {
                //验证保费和保额是否正确
                List<String> notValidPremiumList = new ArrayList<>();
                List<String> notValidAmountList = new ArrayList<>();

                //缓存以减少对数据库的读取
                Map<String, Pair<BigDecimal, BigDecimal>> premiumCacheMap = new HashMap<>();
                Map<String, Pair<BigDecimal, BigDecimal>> amountCacheMap = new HashMap<>();

                for (MxAddInsuredPolicyInfo policyInfo : policyInfoList) {
                    Pair<BigDecimal, BigDecimal> premiumPair = getPremiumOrAmountLimitPair(policyInfo.getTmpPlanCode(),
                            "MX_PREMIUM_LIMIT_BY_PLAN_CODE", premiumCacheMap);

                    Pair<BigDecimal, BigDecimal> amountLimitPair = getPremiumOrAmountLimitPair(policyInfo.getTmpPlanCode(),
                            "MX_AMOUNT_LIMIT_BY_PLAN_CODE", amountCacheMap);
                    if (!validateMxPremiumOrAmount(BigDecimal.valueOf(policyInfo.getPremium()), premiumPair)) {
                        notValidPremiumList.add(policyInfo.getMxPolicyNo());
                    }

                    if (!validateMxPremiumOrAmount(BigDecimal.valueOf(policyInfo.getFaceAmount()), amountLimitPair)) {
                        notValidAmountList.add(policyInfo.getMxPolicyNo());
                    }
                }

                //处理返回信息
                StringBuilder sb = new StringBuilder();

                if (notValidPremiumList.size() > 0) {
                    sb.append(String.format("镁信个人凭证【%s】的保费不正确", CollectionUtil.join(notValidPremiumList, ";"))).append(";");
                }

                if (notValidAmountList.size() > 0) {
                    sb.append(String.format("镁信个人凭证【%s】的保额不正确", CollectionUtil.join(notValidAmountList, ";"))).append(";");
                }

                if (sb.length() > 0) {
                    response = MeiXinResponse.fail(sb.toString());
                }
            }
        }

        if (ObjectUtil.isEmpty(response)) {
            // The endorse number is requested only after every check has passed, so a rejected
            // request never calls getEndorseNo. A blank result fails the request, and the number
            // is passed to the save step through tmpEndorseNo.
            String endorseNo = getEndorseNoRetryWhenFail(contractNo);
            // StrUtil.isBlank catches a null, empty or whitespace-only number and turns it into a
            // retry-later failure.
            if (StrUtil.isBlank(endorseNo)) {
                response = MeiXinResponse.fail("获取批单号失败，请稍后重试");
                return response;
            } else {
                request.getRequestData().setTmpEndorseNo(endorseNo);
            }
        }
        return response;
    }

    /**
     * 验证预处理批增保额报文
     *
     * @param request
     * @return
     */
    public MeiXinResponse<MxAddSumInsuredResponse> verifyAddSumInsuredOrderRequest(MeiXinRequest<MxAddInsuredAmountRequest> request) {
        MeiXinResponse<MxAddSumInsuredResponse> response = null;

        String mxContractNo = request.getRequestData().getMxContractNo();
        String contractNo = request.getRequestData().getContractNo();
        // policyNo and mxPolicyNo together identify the one person whose sum insured is raised.
        String policyNo = request.getRequestData().getPolicyNo();
        String mxPolicyNo = request.getRequestData().getMxPolicyNo();

        // The group order must exist under YKF with both contract numbers.
        if (!isMxOrderExists(mxContractNo, contractNo, "YKF")) {
            response = MeiXinResponse.fail("团单号不存在");
            return response;
        }

        TimeInterval timeInterval = new TimeInterval();

        // An order number may be raised only once per mxContractNo and mxPolicyNo.
        QueryWrapper<ApisBusiMxAddSuminsuredOrder> addSuminsuredOrderQueryWrapper = new QueryWrapper<>();
        addSuminsuredOrderQueryWrapper.eq("mx_contract_no", mxContractNo);
        addSuminsuredOrderQueryWrapper.eq("mx_policy_no", mxPolicyNo);
        addSuminsuredOrderQueryWrapper.eq("order_no", request.getRequestData().getOrderNo());
        addSuminsuredOrderQueryWrapper.eq("project_code", "YKF");
        addSuminsuredOrderQueryWrapper.eq("deleted", ApisBusiMxAddSuminsuredOrder.DELETE_FLAG_FALSE);
        List<ApisBusiMxAddSuminsuredOrder> addSuminsuredOrderList = apisBusiMxAddSuminsuredOrderService.list(addSuminsuredOrderQueryWrapper);
		log.warn("批增保额校验订单号是否已批增过用时：{}", timeInterval.intervalRestart());

        // A hit means this order number was already raised for the person, so the request fails
        // instead of being saved twice.
        if (ObjectUtil.isNotEmpty(addSuminsuredOrderList)) {
            log.warn("批增保额重复请求");
            response = MeiXinResponse.fail("订单号已存在，批增保额请求重复");
            return response;
        }

        // The add-insured vouchers are searched first, then the new-order vouchers. The plan,
        // product code and creator are taken from the first row found.
        List<ApisBusiMxAddInsuredVoucher> addInsuredVoucherList = apisBusiMxAddInsuredVoucherService.getExistAddInsuredByOrderNoAndMxPolicyNo(
                mxContractNo, mxPolicyNo, policyNo, "YKF");
		log.warn("批增保额获取被保人凭证信息（AddInsuredVoucher）用时：{}", timeInterval.intervalRestart());

        String planCode = null;
        String planName = null;
        String productCode = null;
        String creator = null;
        if (ObjectUtils.isEmpty(addInsuredVoucherList)) {
            // The group order's own voucher table is searched only when no add-insured voucher
            // matched.
            List<ApisBusiMxNewOrderVoucher> orderVoucherList = apisBusiMxNewOrderVoucherService.getExistVirtualInsuredByOrderNoAndMxPolicyNo(
                    mxContractNo, mxPolicyNo, policyNo, "YKF");
			log.warn("批增保额获取被保人凭证信息（NewOrderVoucher）用时：{}", timeInterval.intervalRestart());

            if (ObjectUtils.isEmpty(orderVoucherList)) {
                // The failure is recorded, but the method goes on. The creator stays null, and the
                // plan and limit checks are skipped.
                response = MeiXinResponse.fail("被保人凭证信息不存在");
            } else {
                planCode = orderVoucherList.get(0).getPlanCode();
                planName = orderVoucherList.get(0).getPlanName();
                productCode = orderVoucherList.get(0).getProductCode();
                creator = orderVoucherList.get(0).getCreator();
            }
        } else {
            planCode = addInsuredVoucherList.get(0).getPlanCode();
            planName = addInsuredVoucherList.get(0).getPlanName();
            productCode = addInsuredVoucherList.get(0).getProductCode();
            creator = addInsuredVoucherList.get(0).getCreator();
        }
        // The creator is set before the checks below and stays null when no voucher was found.
        request.setTmpCreator(creator);

        if (ObjectUtil.isEmpty(response) && ObjectUtil.isNotEmpty(request.getRequestData())) {
            // The request data serves as the policy info here, and the plan fields are written
            // straight onto it.
            MxAddInsuredAmountRequest policyInfo = request.getRequestData();
            // The stored plan is used when both code and name are present. Otherwise the plan is
            // resolved again from the product code through the plan config.
            if (ObjectUtil.isNotEmpty(planCode) && ObjectUtil.isNotEmpty(planName)) {
                policyInfo.setTmpPlanCode(planCode);
                policyInfo.setTmpPlanName(planName);
            } else {
                // The plan config is loaded only on this fallback path.
                List<ApisChannelConfigs> apisChannelConfigsList = this.getMxPlanConfigList();
                List<ApisChannelConfigs> existPlanConfigs = this.getPlanConfigByMxProductCode(productCode, apisChannelConfigsList);
                if (ObjectUtil.isNotEmpty(existPlanConfigs)) {
                    policyInfo.setTmpPlanCode(existPlanConfigs.get(0).getRationCode());
                    policyInfo.setTmpPlanName(existPlanConfigs.get(0).getConfigValue());
                }

                if (ObjectUtil.isEmpty(policyInfo.getTmpPlanCode()) || ObjectUtil.isEmpty(policyInfo.getTmpPlanName())) {
                    log.warn("根据productCode={}获取不到计划，requestId={}，mxContractNo={}", productCode,
                            request.getRequestId(),request.getRequestData().getMxContractNo());
                    // Unlike the group-order check, only the single product code is named in the
                    // failure.
                    response = MeiXinResponse.fail(String.format("根据产品代码【%s】匹配不到计划", productCode));
                }
            }

            if (ObjectUtil.isEmpty(response)) {
                Map<String, Pair<BigDecimal, BigDecimal>> premiumCacheMap = new HashMap<>();
                // The caches are created fresh for one lookup each, so nothing is reused across
                // calls.
                Map<String, Pair<BigDecimal, BigDecimal>> amountCacheMap = new HashMap<>();

                Pair<BigDecimal, BigDecimal> premiumPair = getPremiumOrAmountLimitPair(policyInfo.getTmpPlanCode(),
                        "MX_PREMIUM_LIMIT_BY_PLAN_CODE", premiumCacheMap);

                Pair<BigDecimal, BigDecimal> amountLimitPair = getPremiumOrAmountLimitPair(policyInfo.getTmpPlanCode(),
                        "MX_AMOUNT_LIMIT_BY_PLAN_CODE", amountCacheMap);

                StringBuilder sb = new StringBuilder();
                // The endorse premium and endorse face amount are checked against the same plan
                // limits used for new vouchers.
                if (!validateMxPremiumOrAmount(BigDecimal.valueOf(policyInfo.getEndorsePremium()), premiumPair)) {
                    sb.append(String.format("镁信个人凭证【%s】的保费不正确", policyInfo.getMxPolicyNo())).append(";");
                }
                if (!validateMxPremiumOrAmount(BigDecimal.valueOf(policyInfo.getEndorseFaceAmount()), amountLimitPair)) {
                    sb.append(String.format("镁信个人凭证【%s】的保额不正确", policyInfo.getMxPolicyNo())).append(";");
                }

                if (sb.length() > 0) {
                    response = MeiXinResponse.fail(sb.toString());
                }
            }
        }

        if (ObjectUtil.isEmpty(response)) {
            // The endorse number is fetched last, only after the duplicate, voucher, plan and
            // limit checks have passed.
            String endorseNo = getEndorseNoRetryWhenFail(contractNo);
            if (StrUtil.isBlank(endorseNo)) {
                response = MeiXinResponse.fail("获取批单号失败，请稍后重试");
                return response;
            } else {
                request.getRequestData().setTmpEndorseNo(endorseNo);
            }
        }
        return response;
    }

    /**
     * True when a live group order of projectCode carries both numbers. The query time is logged
     * at warn level.
     */
    private boolean isMxOrderExists(String mxContractNo, String contractNo, String projectCode) {
		TimeInterval timeInterval = new TimeInterval();
        QueryWrapper<ApisBusiMxNewOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("mx_contract_no", mxContractNo);
        queryWrapper.eq("contract_no", contractNo);
        queryWrapper.eq("project_code", projectCode);
        queryWrapper.eq("deleted", ApisBusiMxNewOrder.DELETE_FLAG_FALSE);
        List<ApisBusiMxNewOrder> orderList = apisBusiMxNewOrderService.list(queryWrapper);
		log.warn("查询镁信团单信息用时：{}", timeInterval.intervalRestart());
        if (ObjectUtils.isEmpty(orderList)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Accepts policy infos of either add-insured type. Other element types leave mxPolicyNo null.
     * Yq infos carry no orderNo, so their lookup uses mxPolicyNo alone. The result is null when no
     * voucher exists yet. It is a success that carries the stored policy numbers when all vouchers
     * already exist, so a resend gets the same answer. It is a failure that lists the existing
     * ones when new and existing vouchers are mixed.
     */
    private MeiXinResponse validateAddInsuredVoucher(String mxContractNo, String contractNo, String projectCode, List<?> policyInfoList) {
        boolean isAnyNotExist = false;
        boolean isAnyExist = false;
        List<String> existsMxPolicyNoList = new ArrayList<>();
        // resPolicyList collects the stored numbers so that a complete resend can be answered with
        // them.
        List<MxPolicyInfo> resPolicyList = new ArrayList<>();

        for (Object obj : policyInfoList) {
            String mxPolicyNo = null;
            String orderNo = null;
            if (obj instanceof MxAddInsuredPolicyInfo) {
                MxAddInsuredPolicyInfo policyInfo = (MxAddInsuredPolicyInfo) obj;
                mxPolicyNo = policyInfo.getMxPolicyNo();
                orderNo = policyInfo.getOrderNo();
            } else if (obj instanceof MxYqAddInsuredPolicyInfo) {
                MxYqAddInsuredPolicyInfo policyInfo = (MxYqAddInsuredPolicyInfo) obj;
                mxPolicyNo = policyInfo.getMxPolicyNo();
            }
            List<ApisBusiMxAddInsuredVoucher> addInsuredVoucherList = apisBusiMxAddInsuredVoucherService.queryListByMxPolicyNoOrOrderNo(mxContractNo, mxPolicyNo, orderNo, projectCode);
            if (ObjectUtils.isEmpty(addInsuredVoucherList)) {
                // Only YKF also accepts a voucher already present in the new-order voucher table.
                // For other project codes, a voucher missing from the add-insured table counts as
                // new.
                if ("YKF".equals(projectCode)) {
                    //查询初始化表中个单号是否存在
                    List<ApisBusiMxNewOrderVoucher> orderVoucherList = apisBusiMxNewOrderVoucherService.queryListByNos(mxContractNo, null, mxPolicyNo, projectCode);
                    // A person missing from both tables counts as new.
                    if (ObjectUtils.isEmpty(orderVoucherList)) {
                        isAnyNotExist = true;
                    } else {
                        isAnyExist = true;
                        existsMxPolicyNoList.add(mxPolicyNo);

                        MxPolicyInfo resPolicy = new MxPolicyInfo();
                        resPolicy.setMxPolicyNo(mxPolicyNo);
                        // The stored policyNo is echoed, so a resend gets the number issued the
                        // first time.
                        resPolicy.setPolicyNo(orderVoucherList.get(0).getPolicyNo());
                        resPolicyList.add(resPolicy);
                    }
                } else {
                    isAnyNotExist = true;
                }
            } else {
                isAnyExist = true;
                existsMxPolicyNoList.add(mxPolicyNo);

                MxPolicyInfo resPolicy = new MxPolicyInfo();
                resPolicy.setMxPolicyNo(mxPolicyNo);
                resPolicy.setPolicyNo(addInsuredVoucherList.get(0).getPolicyNo());
                resPolicyList.add(resPolicy);
            }
        }

        // With three persons, two stored and one new, the result is a failure naming the two
        // stored mxPolicyNo. If all three were stored, the result is a success listing their
        // stored numbers.
        if (isAnyNotExist && isAnyExist) {
            return MeiXinResponse.fail(String.format("被保人【%s】凭证信息已存在", CollectionUtil.join(existsMxPolicyNoList, ";")));
        } else if (isAnyExist) {
            //直接掉成功，返回凭证号给客户
            MxCommonInsureResponse response = new MxCommonInsureResponse();
            response.setMxContractNo(mxContractNo);
            response.setContractNo(contractNo);
            response.setPolicyList(resPolicyList);
            return MeiXinResponse.success(response);
        } else {
            // Null means every person is new, and verification can go on.
            return null;
        }
    }

    /**
     * Checks every voucher of a sub-insured request against what is stored. Endorse type "01"
     * looks up earlier sub vouchers by orderNo and then add-insured vouchers. Endorse type "02"
     * looks up sub vouchers and then new-order vouchers. Any other endorse type checks nothing and
     * returns null. For each voucher that is found but not yet reduced, it records tmpPk and
     * tmpObj on the policy info, and the save step relies on both.
     */
    private MeiXinResponse validateSubInsuredVoucher(MeiXinRequest<MXSubInsuredOrderRequest> request, String projectCode) {
        String endorseType = request.getRequestData().getEndorseType();
        String mxContractNo = request.getRequestData().getMxContractNo();

        boolean isAnyNotExist = false;
        boolean isAnyExist = false;
        boolean isAnyVoucherNotExist = false;
        List<String> notExistsMxPolicyNoList = new ArrayList<>();
        List<String> hasSubMxPolicyNoList = new ArrayList<>();

        //退保的话，从被保险人表里取值
        boolean isSurrender = "01".equals(endorseType); // 退保

        //虚拟减保的话，从增被保人和团单初始化表里取值
        boolean isVirtualReduction = "02".equals(endorseType);

        List<MxSubInsuredPolicyInfo> policyInfoList = request.getRequestData().getPolicyList();
        List<String> premiumAndAmountErrorList = new ArrayList<>();
        String creator = null;

        for (MxSubInsuredPolicyInfo policyInfo : policyInfoList) {
            String mxPolicyNo = policyInfo.getMxPolicyNo();
            // The request's policyNo is passed to the stored-voucher queries along with
            // mxPolicyNo.
            String policyNo = policyInfo.getPolicyNo();

            if (isSurrender) { //退保

                // The surrender check matches orderNo and project code only. A hit means that
                // order was already reduced.
                List<ApisBusiMxSubInsuredVoucher> subInsuredVoucherList = querySubInsuredList(policyInfo.getOrderNo(), "YKF");
                if (ObjectUtils.isNotEmpty(subInsuredVoucherList)) {
                    //允许批减:不允许，退前台
                    isAnyExist = true;
                    hasSubMxPolicyNoList.add(mxPolicyNo);

                } else {
                    //未批减
                    List<ApisBusiMxAddInsuredVoucher> addInsuredVoucherList = apisBusiMxAddInsuredVoucherService.queryAddInsuredListByMxPolicyNo(mxContractNo, mxPolicyNo, policyNo, policyInfo.getOrderNo(), projectCode, "PH055");

                    // A surrender needs an add-insured voucher. The lookup above also passes the
                    // fixed code PH055 to the service.
                    if (ObjectUtil.isNotEmpty(addInsuredVoucherList)) {
                        // The stored premium and face amount must equal the requested endorse
                        // values exactly, checked with compareTo so 10.0 and 10.00 match. Any
                        // difference puts the voucher in the error list.
                        if (addInsuredVoucherList.get(0).getPremium().compareTo(BigDecimal.valueOf(policyInfo.getEndorsePremium())) != 0
                                || addInsuredVoucherList.get(0).getFaceAmount().compareTo(BigDecimal.valueOf(policyInfo.getEndorseFaceAmount())) != 0) {
                            premiumAndAmountErrorList.add(mxPolicyNo);
                        }
                        // Despite its name, isAnyNotExist marks a voucher that exists and has not
                        // been reduced yet. isAnyExist marks one that was already reduced.
                        isAnyNotExist = true;

                        // tmpPk links the new sub voucher to this stored one, and tmpObj is handed
                        // to the upload generator in saveMxSubInsuredOrder.
                        policyInfo.setTmpPk(addInsuredVoucherList.get(0).getPk());
                        policyInfo.setTmpObj(addInsuredVoucherList.get(0));

                        // Only the creator of the last found voucher survives the loop, and it is
                        // written to tmpCreator even when no voucher was found, in which case it
                        // is null.
                        creator = addInsuredVoucherList.get(0).getCreator();
                    } else {
                        isAnyVoucherNotExist = true;
                        notExistsMxPolicyNoList.add(mxPolicyNo);
                    }
                }
            } else if (isVirtualReduction) {
                // Virtual reduction looks for an earlier sub voucher by mxPolicyNo and policyNo
                // instead of by orderNo.
                List<ApisBusiMxSubInsuredVoucher> subInsuredVoucherList = apisBusiMxSubInsuredVoucherService.queryListByMxPolicyNo(mxContractNo, mxPolicyNo, policyNo, projectCode);
                if (ObjectUtils.isNotEmpty(subInsuredVoucherList)) {
                    //允许批减:不允许，退前台
                    isAnyExist = true;
                    hasSubMxPolicyNoList.add(mxPolicyNo);
                } else {
                    //未批减
                    List<ApisBusiMxNewOrderVoucher> orderVoucherList = apisBusiMxNewOrderVoucherService.queryListByNos(mxContractNo, policyNo, mxPolicyNo, projectCode);
                    // For virtual reduction the stored row must come from the group order's own
                    // voucher table.
                    if (ObjectUtil.isNotEmpty(orderVoucherList)) {
                        if (orderVoucherList.get(0).getPremium().compareTo(BigDecimal.valueOf(policyInfo.getEndorsePremium())) != 0
                                || orderVoucherList.get(0).getFaceAmount().compareTo(BigDecimal.valueOf(policyInfo.getEndorseFaceAmount())) != 0) {
                            premiumAndAmountErrorList.add(mxPolicyNo);
                        }
                        isAnyNotExist = true;

                        policyInfo.setTmpPk(orderVoucherList.get(0).getPk());
                        policyInfo.setTmpObj(orderVoucherList.get(0));
                        creator = orderVoucherList.get(0).getCreator();
                    } else {
                        isAnyVoucherNotExist = true;
                        notExistsMxPolicyNoList.add(mxPolicyNo);
                    }
                }
            }
        }

        request.getRequestData().setTmpCreator(creator);

        // Results are checked in priority order: unknown vouchers first, then amount mismatches,
        // then a mix of reduced and unreduced vouchers. If every voucher was already reduced, a
        // bare success is returned so a resend is answered without a second reduction. If none was
        // reduced, null lets verification continue.
        if (isAnyVoucherNotExist) {
            // With one unknown person and another whose premium is wrong, only the unknown person
            // is reported.
            return MeiXinResponse.fail(String.format("被保人【%s】凭证信息不存在", CollectionUtil.join(notExistsMxPolicyNoList, ";")));
        } else if (ObjectUtil.isNotEmpty(premiumAndAmountErrorList)) {
            return MeiXinResponse.fail(String.format("被保人凭证号为【%s】的保费或保额有误", CollectionUtil.join(premiumAndAmountErrorList, ";")));
        } else if (isAnyNotExist && isAnyExist) {
            return MeiXinResponse.fail(String.format("被保人【%s】凭证信息已批减过", CollectionUtil.join(hasSubMxPolicyNoList, ";")));
        } else if (isAnyExist) {
            // 直接跳成功
            return MeiXinResponse.success(new Object());
        } else {
            return null;
        }
    }


    /**
     * Passes when no add-insured order is recorded for the pair yet, so the first request for a
     * contract always passes. It fails only when rows exist and none carries both numbers.
     */
    private MeiXinResponse<MxCommonInsureResponse> validateMxContractNoMatchContractNo(String mxContractNo,
                                                                                       String contractNo,
                                                                                       String projectCode) {
        List<ApisBusiMxAddInsuredOrder> orderList = apisBusiMxAddInsuredOrderService.getContractNoListByMxContractNo(mxContractNo, contractNo, projectCode);
        if (ObjectUtil.isNotEmpty(orderList)) {
            boolean isMatch = orderList.stream().anyMatch(order -> order.getContractNo().equals(contractNo)
                    && order.getMxContractNo().equals(mxContractNo));

            if (!isMatch) {
                return MeiXinResponse.fail(String.format("镁信团单号【%s】与保司团单号【%s】不匹配", mxContractNo, contractNo));
            }
        }

        return null;
    }

    /**
     * 预处理承保请求报文
     *
     * @param request
     * @return
     */
    public MeiXinResponse<MxCommonInsureResponse> verifyYqAddInsuredOrderRequest(MeiXinRequest<MxYqAddInsuredOrderRequest> request) {
        MeiXinResponse<MxCommonInsureResponse> response = null;
        String mxContractNo = request.getRequestData().getMxContractNo();
        String contractNo = request.getRequestData().getContractNo();

        //先获取保单终保时间配置
        LocalDateTime expireDate = this.getPolicyExpireDateConfig(contractNo);
        // Without an expiry config for the contract, nothing else is checked.
        if (ObjectUtil.isEmpty(expireDate)) {
            return MeiXinResponse.fail("获取不到保单的终保时间配置，请联系管理员");
        }

        //验证镁信团单号是否匹配保司团单号
        response = this.validateMxContractNoMatchContractNo(mxContractNo, contractNo, "YQ");
        if (ObjectUtil.isNotEmpty(response)) {
            return response;
        }

        List<MxYqAddInsuredPolicyInfo> policyInfoList = request.getRequestData().getPolicyList();

        if(ObjectUtils.isNotEmpty(policyInfoList)){
			TimeInterval timeInterval = new TimeInterval();
            // A complete resend is answered here with its stored numbers, before the account,
            // organization, medicine and plan configs are read.
            response = validateAddInsuredVoucher(mxContractNo, contractNo, "YQ", policyInfoList);
			log.warn("药企批增被保人校验被保人凭证信息用时：{}", timeInterval.intervalRestart());
            if (ObjectUtil.isNotEmpty(response)){
                return response;
            }
        }

        if (ObjectUtil.isEmpty(response)) {
            // verifyMxYqAddInsuredPolicyNo fails on any mxPolicyNo already stored under YQ,
            // checking all of them in one query.
            response = this.verifyMxYqAddInsuredPolicyNo(request);
        }

        if (ObjectUtil.isEmpty(response)) {
            // The account comes from a per-contract config. tmpCreator is set even when blank, and
            // then the response is already a failure.
            ApisChannelConfigs apisChannelConfigs = channelUserConfigUtil.getYqRequestUserByContractNo(contractNo);
            String creator = null;
            if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
                creator = apisChannelConfigs.getUserCode();
            }
            // isBlank also rejects a config whose userCode is empty or only spaces.
            if (StrUtil.isBlank(creator)) {
                log.warn("药企批增被保人：根据我司团单号={}获取不到账号配置", contractNo);
                response = MeiXinResponse.fail("获取不到该保单的账号信息");
            }
            request.getRequestData().setTmpCreator(creator);
        }


        if (ObjectUtil.isEmpty(response)) {
            // The organization config is only checked for presence here.
            ApisChannelConfigs apisChannelConfigs = this.getYqConfigOrgInfo();
            if (ObjectUtil.isEmpty(apisChannelConfigs)) {
                response = MeiXinResponse.fail("获取不到保单的企业信息");
            }
        }

        if (ObjectUtil.isEmpty(response)) {
            Map<String, List<String>> medicineNameMap = null;
            if (ObjectUtils.isNotEmpty(policyInfoList)) {
                // Collects the distinct product codes in first-seen order, so one query covers
                // them all.
                List<String> mxProductCodeList = new ArrayList<>();
                policyInfoList.stream().forEach(policy -> {
                    if (!mxProductCodeList.contains(policy.getProductCode())) {
                        mxProductCodeList.add(policy.getProductCode());
                    }
                });

                //一次性获取
                medicineNameMap = this.getMedicineNameMap(mxProductCodeList);

                List<String> medicineNameNotFoundByMxProductCodeList = new ArrayList<>();
                for (MxYqAddInsuredPolicyInfo policyInfo : policyInfoList) {
                    List<String> configsList = null;
                    // The map is null when no code has a name, and then every policy lands in the
                    // not-found list.
                    if (null != medicineNameMap) {
                        configsList = medicineNameMap.get(policyInfo.getProductCode());
                    }

                    if (ObjectUtil.isEmpty(configsList)) {
                        if (!medicineNameNotFoundByMxProductCodeList.contains(policyInfo.getProductCode())) {
                            medicineNameNotFoundByMxProductCodeList.add(policyInfo.getProductCode());
                        }
                    } else {
                        // The list is taken from the map as is, so policies with the same product
                        // code share one list object.
                        policyInfo.setTmpMedicineNameList(configsList);
                    }
                }
                if (ObjectUtil.isNotEmpty(medicineNameNotFoundByMxProductCodeList)) {
                    // All product codes without medicine names are listed together.
                    response = MeiXinResponse.fail(String.format("获取不到产品【%s】的药品信息，请联系管理员", CollectionUtil.join(medicineNameNotFoundByMxProductCodeList, ";")));
                }
            }
        }


        if (ObjectUtil.isEmpty(response)) {
            // One plan config per contract number; the first matching row is used.
            ApisChannelConfigs planConfig = this.getYqPlanConfigByContractNo(contractNo);
            String planCode = null;
            String planName = null;
            if (ObjectUtil.isNotEmpty(planConfig)) {
                planCode = planConfig.getRationCode();
                // For YQ the plan name is read from the config's remark, while the product-code
                // plan config reads it from configValue.
                planName = planConfig.getRemark();
            }
            // A missing plan code or name fails the request even when the policy list is empty.
            if (ObjectUtil.isEmpty(planCode) || ObjectUtil.isEmpty(planName)) {
                log.warn("根据我司团单号={}获取不到计划，requestId={}，mxContractNo={}", contractNo,
                        request.getRequestId(),request.getRequestData().getMxContractNo());
                response = MeiXinResponse.fail("获取不到该保单的计划信息");
            }

            if (ObjectUtils.isNotEmpty(policyInfoList) && ObjectUtil.isEmpty(response)) {
                if (ObjectUtil.isNotEmpty(policyInfoList)) {
                    //验证保费和保额是否正确
                    List<String> notValidPremiumList = new ArrayList<>();
                    List<String> notValidAmountList = new ArrayList<>();

                    // No cache is needed, because every policy in this request shares one plan
                    // code.
                    Pair<BigDecimal, BigDecimal> premiumPair = getPremiumOrAmountLimitPair(planCode,
                            "MX_PREMIUM_LIMIT_BY_PLAN_CODE", null);

                    Pair<BigDecimal, BigDecimal> amountLimitPair = getPremiumOrAmountLimitPair(planCode,
                            "MX_AMOUNT_LIMIT_BY_PLAN_CODE", null);

                    for (MxYqAddInsuredPolicyInfo policyInfo : policyInfoList) {
                        if (!validateMxPremiumOrAmount(BigDecimal.valueOf(policyInfo.getPremium()), premiumPair)) {
                            notValidPremiumList.add(policyInfo.getMxPolicyNo());
                        }

                        if (!validateMxPremiumOrAmount(BigDecimal.valueOf(policyInfo.getFaceAmount()), amountLimitPair)) {
                            notValidAmountList.add(policyInfo.getMxPolicyNo());
                        }
                    }

                    //处理返回信息
                    StringBuilder sb = new StringBuilder();

                    if (notValidPremiumList.size() > 0) {
                        sb.append(String.format("镁信个人凭证【%s】的保费不正确", CollectionUtil.join(notValidPremiumList, ";"))).append(";");
                    }

                    if (notValidAmountList.size() > 0) {
                        sb.append(String.format("镁信个人凭证【%s】的保额不正确", CollectionUtil.join(notValidAmountList, ";"))).append(";");
                    }

                    if (sb.length() > 0) {
                        response = MeiXinResponse.fail(sb.toString());
                    }
                }


                // The plan is set on every policy for the save step. This also happens when the
                // limit check above has already failed.
                for (MxYqAddInsuredPolicyInfo policyInfo : policyInfoList) {
                    policyInfo.setTmpPlanCode(planCode);
                    policyInfo.setTmpPlanName(planName);
                }
            }
        }

        if (ObjectUtil.isEmpty(response)) {
            // The contract number is read again from the request data. It is the same value as
            // contractNo above.
            String endorseNo = getEndorseNoRetryWhenFail(request.getRequestData().getContractNo());
            if (StrUtil.isBlank(endorseNo)) {
                response = MeiXinResponse.fail("获取批单号失败，请稍后重试");
                return response;
            } else {
                request.getRequestData().setTmpEndorseNo(endorseNo);
            }

        }
        return response;
    }


    /**
     * 验证预处理批减被保险人报文
     *
     * @param request
     * @return
     */
    public MeiXinResponse<Object> verifyMxSubInsuredOrderRequest(MeiXinRequest<MXSubInsuredOrderRequest> request) {
        MeiXinResponse<Object> response = null;

        String mxContractNo = request.getRequestData().getMxContractNo();
        String contractNo = request.getRequestData().getContractNo();

        // For a surrender, every policy must carry an orderNo, and this is checked before any
        // database query.
        boolean isSurrender = "01".equals(request.getRequestData().getEndorseType());

        // Surrenders need an orderNo for every person, and the first blank one fails the request.
        if (isSurrender) {
            for (MxSubInsuredPolicyInfo policyInfo : request.getRequestData().getPolicyList()) {
                if (StrUtil.isBlank(policyInfo.getOrderNo())) {
                    response = MeiXinResponse.fail("订单号不能为空");
                    return response;
                }
            }
        }

        // Next, the group order must exist under YKF with both contract numbers.
        if (!isMxOrderExists(mxContractNo, contractNo, "YKF")) {
            response = MeiXinResponse.fail("团单号不存在");
            return response;
        }

        List<MxSubInsuredPolicyInfo> policyInfoList = request.getRequestData().getPolicyList();

        if (ObjectUtils.isNotEmpty(policyInfoList)) {
            TimeInterval timeInterval = new TimeInterval();
            // A non-null result here is either a failure or a bare success for a resend, and
            // either one skips every later step.
            response = validateSubInsuredVoucher(request, "YKF");
            log.warn("镁信批减被保人校验被保人凭证信息用时：{}", timeInterval.intervalRestart());
        }

        // Claim registrations are checked only for surrenders, using the order numbers of all
        // persons.
        if (ObjectUtil.isEmpty(response) && isSurrender) {
            //验证是否理赔
            List<String> orderNoList = policyInfoList.stream().map(policy -> policy.getOrderNo()).collect(Collectors.toList());
            response = validateMxClaimRegistByOrderNo(orderNoList, "YKF");
        }

        // The last check fails when any person still has an add-sum-insured order with a non-blank
        // order number, and it lists those numbers.
        if (ObjectUtil.isEmpty(response)) {
            //判断是否存在批增保额但没有根据保额批减的情况，存在的话，不让批减
            response = verifyAddSumInsuredNotSub(mxContractNo, request.getRequestData().getPolicyList(), "YKF");
        }

        if (ObjectUtil.isEmpty(response)) {
            // The endorse number is requested only when every check above has passed.
            String endorseNo = getEndorseNoRetryWhenFail(contractNo);
            if (StrUtil.isBlank(endorseNo)) {
                response = MeiXinResponse.fail("获取批单号失败，请稍后重试");
                return response;
            } else {
                request.getRequestData().setTmpEndorseNo(endorseNo);
            }
        }

        return response;
    }

    /**
     * 根据订单号校验是否已理赔
     *
     * @param orderNoList
     * @param projectCode
     * @return
     */
    private MeiXinResponse validateMxClaimRegistByOrderNo(List<String> orderNoList, String projectCode) {
        // All order numbers are passed to the service in one call.
        List<ApisBusiMxClaimRegist> claimRegistList = apisBusiMxClaimRegistService.getClaimRegistListByOrderNo(orderNoList, projectCode);
        if (ObjectUtil.isNotEmpty(claimRegistList)) {
            // The set drops duplicate order numbers from the message. Collectors.toSet guarantees
            // no order, so the listed order can vary.
            Set<String> claimOrderNoSet = claimRegistList.stream().map(claim -> claim.getOrderNo()).collect(Collectors.toSet());
            return MeiXinResponse.fail(String.format("订单号【%s】已理赔，无法进行批减操作", CollectionUtil.join(claimOrderNoSet, ";")));
        }
        return null;
    }


    /**
     * 验证预处理批减保额报文
     *
     * @param request
     * @return
     */
    public MeiXinResponse<Object> verifyMxSubSumInsuredOrderRequest(MeiXinRequest<MxSubInsuredAmountRequest> request) {
        // The group order is found by contract number alone, and its mxContractNo is then used for
        // every later comparison. If no add-sum-insured order exists for orderNo, the
        // medicine-plan add-insured voucher is reduced (type "03"). Otherwise the add-sum-insured
        // order is reduced (type "04").
        MeiXinResponse<Object> response = null;

        String contractNo = request.getRequestData().getContractNo();
        String policyNo = request.getRequestData().getPolicyNo();
        String mxPolicyNo = request.getRequestData().getMxPolicyNo();

        QueryWrapper<ApisBusiMxNewOrder> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("contract_no", contractNo);
        queryWrapper.eq("deleted", ApisBusiMxNewOrder.DELETE_FLAG_FALSE);
        queryWrapper.eq("project_code", "YKF");
        List<ApisBusiMxNewOrder> orderList = apisBusiMxNewOrderService.list(queryWrapper);

        String mxContractNo = null;
        if (ObjectUtil.isNotEmpty(orderList)) {
            mxContractNo = orderList.get(0).getMxContractNo();

            TimeInterval timeInterval = new TimeInterval();
            String orderNo = request.getRequestData().getOrderNo();

            QueryWrapper<ApisBusiMxAddSuminsuredOrder> addSuminsuredOrderQueryWrapper = new QueryWrapper<>();
            addSuminsuredOrderQueryWrapper.eq("order_no", orderNo);
            addSuminsuredOrderQueryWrapper.eq("project_code", "YKF");
            addSuminsuredOrderQueryWrapper.eq("deleted", ApisBusiMxAddSuminsuredOrder.DELETE_FLAG_FALSE);
            // Add-sum-insured orders are searched by order number alone within the YKF project.
            List<ApisBusiMxAddSuminsuredOrder> addSumInsuredOrderList = apisBusiMxAddSuminsuredOrderService.list(addSuminsuredOrderQueryWrapper);
            log.warn("批减保额校验被保人是否批增过保额用时：{}", timeInterval.intervalRestart());

            // 如果保额没批增过， 校验被保人是否批增过
            if (ObjectUtil.isEmpty(addSumInsuredOrderList)) {
                List<ApisBusiMxAddInsuredVoucher> addInsuredVoucherList = this.queryBuyMedicineInsuredList(orderNo, "YKF");
                // An order number with neither an add-sum-insured order nor a medicine-plan
                // voucher is rejected.
                if (!ObjectUtil.isNotEmpty(addInsuredVoucherList)) {
                    log.warn("被保人未批增过保额，orderNo={}", orderNo);
                    response = MeiXinResponse.fail("购药订单号有误");
                    return response;
                }

                //校验mxContractNo、policyNo、mxPolicyNo信息
                if (!addInsuredVoucherList.get(0).getMxContractNo().equals(mxContractNo) || !addInsuredVoucherList.get(0).getPolicyNo().equals(policyNo) ||
                        !addInsuredVoucherList.get(0).getMxPolicyNo().equals(mxPolicyNo)) {
                    response = MeiXinResponse.fail("被保人信息有误");
                    return response;
                }

                // On this path the premium must match exactly, and the face amount may be any
                // value up to the remaining amount. With 5000 remaining, 3000 passes and 6000
                // fails.
                if (this.channelUserConfigUtil.isNewYkfOfCategory1(orderNo)) {
                    //保费只要对 【保费】， 根据保额反算，去除批减部分的保额，即为可批减保额
                    BigDecimal remainderFaceAmount = apisBusiMxSubSuminsuredOrderService.getRemainderOfFaceAmount(mxContractNo, mxPolicyNo, "YKF");
                    if (addInsuredVoucherList.get(0).getPremium().compareTo(BigDecimal.valueOf(request.getRequestData().getEndorsePremium())) != 0
                            || BigDecimal.valueOf(request.getRequestData().getEndorseFaceAmount()).compareTo(remainderFaceAmount) > 0) {
                        response = MeiXinResponse.fail("保费或保额有误");
                        return response;
                    }
                } else if (addInsuredVoucherList.get(0).getPremium().compareTo(BigDecimal.valueOf(request.getRequestData().getEndorsePremium())) != 0
                        || addInsuredVoucherList.get(0).getFaceAmount().compareTo(BigDecimal.valueOf(request.getRequestData().getEndorseFaceAmount())) != 0) {
                    response = MeiXinResponse.fail("保费或保额有误");
                    return response;
                }

                // These tmp values are read by saveMxSubSumInsuredOrder.
                request.getRequestData().setTmpCreator(addInsuredVoucherList.get(0).getCreator());
                request.getRequestData().setTmpPk(addInsuredVoucherList.get(0).getPk());
                request.getRequestData().setTmpObj(addInsuredVoucherList.get(0));
                request.getRequestData().setTmpMxContractNo(mxContractNo);
                request.getRequestData().setTmpEndorseType("03"); //保单满期
            } else {
                //校验mxContractNo、policyNo、mxPolicyNo信息
                if (!addSumInsuredOrderList.get(0).getMxContractNo().equals(mxContractNo) || !addSumInsuredOrderList.get(0).getPolicyNo().equals(policyNo) ||
                        !addSumInsuredOrderList.get(0).getMxPolicyNo().equals(mxPolicyNo)) {
                    response = MeiXinResponse.fail("被保人信息有误");
                    return response;
                }

                if (this.channelUserConfigUtil.isNewYkfOfCategory1(orderNo)) {
                    //保费只要对 【保费】， 根据保额反算，去除批减部分的保额，即为可批减保额
                    BigDecimal remainderFaceAmount = apisBusiMxSubSuminsuredOrderService.getRemainderOfFaceAmount(mxContractNo, mxPolicyNo, "YKF");
                    // On this path the stored order's endorsePremium, not a voucher premium, is
                    // compared with the requested premium.
                    if (addSumInsuredOrderList.get(0).getEndorsePremium().compareTo(BigDecimal.valueOf(request.getRequestData().getEndorsePremium())) != 0
                            || BigDecimal.valueOf(request.getRequestData().getEndorseFaceAmount()).compareTo(remainderFaceAmount) > 0) {
                        response = MeiXinResponse.fail("保费或保额有误");
                        return response;
                    }
                } else if (addSumInsuredOrderList.get(0).getEndorsePremium().compareTo(BigDecimal.valueOf(request.getRequestData().getEndorsePremium())) != 0
                        || addSumInsuredOrderList.get(0).getEndorseFaceAmount().compareTo(BigDecimal.valueOf(request.getRequestData().getEndorseFaceAmount())) != 0) {
                    response = MeiXinResponse.fail("保费或保额有误");
                    return response;
                }

                request.getRequestData().setTmpCreator(addSumInsuredOrderList.get(0).getCreator());
                request.getRequestData().setTmpPk(addSumInsuredOrderList.get(0).getPk());
                request.getRequestData().setTmpObj(addSumInsuredOrderList.get(0));
                request.getRequestData().setTmpMxContractNo(mxContractNo);
                request.getRequestData().setTmpEndorseType("04"); //减保额
            }


            if (ObjectUtil.isEmpty(response)) {
                //验证是否理赔
                List<String> orderNoList = new ArrayList<>();
                orderNoList.add(request.getRequestData().getOrderNo());
                // A claim registered for the order number blocks the reduction.
                response = validateMxClaimRegistByOrderNo(orderNoList, "YKF");
            }

            if (ObjectUtil.isEmpty(response)) {
                // The endorse number is requested only after the stored-row, amount and claim
                // checks have passed.
                String endorseNo = getEndorseNoRetryWhenFail(contractNo);
                if (StrUtil.isBlank(endorseNo)) {
                    response = MeiXinResponse.fail("获取批单号失败，请稍后重试");
                    return response;
                } else {
                    request.getRequestData().setTmpEndorseNo(endorseNo);
                }
            }
        } else {
            // No live YKF order carries this contract number.
            response = MeiXinResponse.fail("团单号不存在");
            return response;
        }

        return response;
    }

    /**
     * Returns null without setting a creator when productCodeList is empty. Otherwise every
     * product code needs an MX_REQUEST_RISK_AGENCY row, and all matched rows must share one
     * userCode. Codes A and B mapped to users u1 and u1 pass. Mapped to u1 and u2, they fail.
     */
    private MeiXinResponse<MxCommonInsureResponse> verifyUserInfo(List<String> productCodeList, MeiXinRequest request) {
        MeiXinResponse<MxCommonInsureResponse> response = null;
        //获取账号信息
        if (ObjectUtil.isNotEmpty(productCodeList)) {
            QueryWrapper<ApisChannelConfigs> apisChannelConfigsCondition = new QueryWrapper<>();
            apisChannelConfigsCondition.eq("config_code", "MX_REQUEST_RISK_AGENCY");
            // All product codes go into one in-query on rationCode.
            apisChannelConfigsCondition.in("ration_code", productCodeList);
            apisChannelConfigsCondition.eq("deleted", ApisChannelConfigs.DELETE_FLAG_FALSE);
            List<ApisChannelConfigs> apisChannelConfigsList = apisChannelConfigsService.list(apisChannelConfigsCondition);

            String creator = null;
            if (ObjectUtil.isNotEmpty(apisChannelConfigsList)) {
                List<String> configProdCodeList = apisChannelConfigsList.stream().map(ApisChannelConfigs::getRationCode).collect(Collectors.toList());

                List<String> notContainsProdCodeList = new ArrayList<>();
                for (String productCode : productCodeList) {
                    // Each missing code is listed once, even when several policies share it.
                    if (!configProdCodeList.contains(productCode) && !notContainsProdCodeList.contains(productCode)) {
                        notContainsProdCodeList.add(productCode);
                    }
                }
                if (ObjectUtil.isNotEmpty(notContainsProdCodeList)) {
                    response = MeiXinResponse.fail(String.format("根据产品代码【%s】匹配不到账号信息", CollectionUtil.join(notContainsProdCodeList, ";")));
                }

                if (ObjectUtil.isEmpty(response)) {
                    // A null userCode is a value of its own in this set. Rows mixing null and a
                    // user therefore fail the single-user test.
                    Set<String> creatorSet = apisChannelConfigsList.stream().map(ApisChannelConfigs::getUserCode).collect(Collectors.toSet());

                    if (null != creatorSet && creatorSet.size() == 1) {
                        creator = creatorSet.iterator().next();
                        // The raw request type lets both group-order and add-insured verification
                        // pass their differently typed requests here.
                        request.setTmpCreator(creator);
                    } else {
                        response = MeiXinResponse.fail("获取账号信息有误");
                    }
                }
            } else {
                // With no config row at all, every requested code is reported as missing.
                log.warn("组织镁信创建团单请求报文，获取不到账号配置");
                List<String> notContainsProdCodeList = new ArrayList<>();
                for (String productCode : productCodeList) {
                    if (!notContainsProdCodeList.contains(productCode)) {
                        notContainsProdCodeList.add(productCode);
                    }
                }

                response = MeiXinResponse.fail(String.format("根据产品代码【%s】匹配不到账号信息", CollectionUtil.join(notContainsProdCodeList, ";")));
            }
        }
        return response;
    }


    /**
     * Only vouchers whose product code is in AnalysisConstants.MEDICINE_PLAN_LIST are returned.
     */
    private List<ApisBusiMxAddInsuredVoucher> queryBuyMedicineInsuredList(String orderNo, String projectCode) {
        QueryWrapper<ApisBusiMxAddInsuredVoucher> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("project_code", projectCode);
        queryWrapper.in("product_code", AnalysisConstants.MEDICINE_PLAN_LIST);
        queryWrapper.eq("deleted", ApisBusiMxAddInsuredVoucher.DELETE_FLAG_FALSE);

        return apisBusiMxAddInsuredVoucherService.list(queryWrapper);
    }

    /**
     * Lists live sub-insured vouchers for one order number and project code, with no contract or
     * policy filter. validateSubInsuredVoucher treats any hit as an order that was already
     * surrendered.
     */
    private List<ApisBusiMxSubInsuredVoucher> querySubInsuredList(String orderNo, String projectCode) {
        QueryWrapper<ApisBusiMxSubInsuredVoucher> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("order_no", orderNo);
        queryWrapper.eq("project_code", projectCode);
        queryWrapper.eq("deleted", ApisBusiMxSubInsuredVoucher.DELETE_FLAG_FALSE);

        return apisBusiMxSubInsuredVoucherService.list(queryWrapper);
    }


    /**
     * 验证是否是批增保额，如果是的话，则不允许"不填保额"的批减
     *
     * @param mxPolicyNoList
     * @param projectCode
     * @return
     */
    private MeiXinResponse<Object> verifyAddSumInsuredNotSub(String mxContractNo, List<MxSubInsuredPolicyInfo> mxPolicyNoList, String projectCode) {
        // Only each person's mxPolicyNo is needed for the check.
        List<String> list = mxPolicyNoList.stream().map(policy -> policy.getMxPolicyNo()).collect(Collectors.toList());

        return verifyAddSumInsuredNotSubCore(mxContractNo, list, projectCode);
    }

    private MeiXinResponse<Object> verifyExistAddSumInsuredNotWhenSubSumInsured(String mxContractNo, MxSubInsuredAmountRequest subInsuredAmountRequest, String projectCode) {
        List<String> list = new ArrayList<>();
        list.add(subInsuredAmountRequest.getMxPolicyNo());

        return verifyAddSumInsuredNotSubCore(mxContractNo, list, projectCode);
    }

    /**
     * Runs one query per policy number and collects every non-blank order number. Any one of them
     * fails the request.
     */
    private MeiXinResponse<Object> verifyAddSumInsuredNotSubCore(String mxContractNo, List<String> mxPolicyNoList, String projectCode) {
        List<String> orderNoList = new ArrayList<>();
        for (String mxPolicyNo : mxPolicyNoList) {
            List<ApisBusiMxAddSuminsuredOrder> list = apisBusiMxAddSuminsuredOrderService.getTotalSumInsuredByPolicyNo(mxContractNo, mxPolicyNo, projectCode);
            if (ObjectUtil.isNotEmpty(list)) {
                list.stream().forEach(
                        order -> {
                            // Orders with a blank number are left out, so they never block the
                            // reduction.
                            if (StrUtil.isNotBlank(order.getOrderNo())) {
                                orderNoList.add(order.getOrderNo());
                            }
                        }
                );
            }
        }


        if (ObjectUtil.isNotEmpty(orderNoList)) {

            // Three 20-character order numbers joined by semicolons make 62 characters. They are
            // cut to the first 40 and followed by the mark.
            String orderNos = strCutToLen(CollectionUtil.join(orderNoList, ";"), 40);
            return MeiXinResponse.fail(String.format("订单号【%s】的保额、保费还未进行批减", orderNos));
        }

        return null;
    }

    /**
     * Suffix that strCutToLen appends after a cut.
     */
    private static String skipMark = "...";

    /**
     * Strings longer than len are cut to len characters and "..." is appended. A 50-character list
     * becomes 43 characters.
     */
    private String strCutToLen(String str, int len) {
        if (str.length() > len) {
            StringBuilder sb = new StringBuilder();
            sb.append(str, 0, len);
            sb.append(skipMark);
            return sb.toString();
        }

        return str;
    }


    /**
     * Finds the config whose configValue equals contractNo and reads the expiry from its
     * channelCode in the pattern yyyy/M/d HH:mm:ss. A missing row, a blank value or a parse error
     * gives null.
     */
    public LocalDateTime getPolicyExpireDateConfig(String contractNo) {
        ApisChannelConfigs configsQueryWrapper = new ApisChannelConfigs();
        configsQueryWrapper.setConfigCode("MX_YQ_POLICY_EXPIRE_DATE");
        configsQueryWrapper.setConfigValue(contractNo);
        List<ApisChannelConfigs> apisChannelConfigsList = this.apisChannelConfigsService.getChannelConfigList(configsQueryWrapper);
        if (ObjectUtil.isNotEmpty(apisChannelConfigsList)) {
            // Only the first row is read.
            ApisChannelConfigs apisChannelConfigs = apisChannelConfigsList.get(0);
            if (StrUtil.isNotBlank(apisChannelConfigs.getChannelCode())) {
                LocalDateTime expireDate = null;
                try {
                    // In parsing, the single-letter month and day accept values with or without a
                    // leading zero, while the hour, minute and second need two digits.
                    expireDate = LocalDateTimeUtil.parse(apisChannelConfigs.getChannelCode(), "yyyy/M/d HH:mm:ss");
                } catch (Exception e) {
                    log.error("解析药企保单终保时间【{}】出错，：", apisChannelConfigs.getChannelCode(), e);
                }

                return expireDate;
            }
        }
        return null;
    }

    //验证镁信给的个人凭证号是否已存在
    private MeiXinResponse<MxCommonInsureResponse> verifyMxYqAddInsuredPolicyNo(MeiXinRequest<MxYqAddInsuredOrderRequest> request) {
        List<MxYqAddInsuredPolicyInfo> policyList = request.getRequestData().getPolicyList();
        if (ObjectUtil.isNotEmpty(policyList)) {
            List<ApisBusiMxAddInsuredVoucher> voucherList = new ArrayList<>();
            for (MxYqAddInsuredPolicyInfo policyInfo : policyList) {
                ApisBusiMxAddInsuredVoucher voucher = new ApisBusiMxAddInsuredVoucher();
                //用来查询
                voucher.setMxPolicyNo(policyInfo.getMxPolicyNo());
                voucherList.add(voucher);
            }
            // All policy numbers are checked in one query. Any hit fails the request and lists the
            // numbers found.
            List<ApisBusiMxAddInsuredVoucher> queryVoucherList = apisBusiMxAddInsuredVoucherService.listAddInsuredVoucherByPolicyNoList(voucherList, "YQ");
            if (ObjectUtil.isNotEmpty(queryVoucherList)) {
                // Each stored mxPolicyNo is listed once in the failure.
                Set<String> existPolicyNoSet = queryVoucherList.stream().map(vou -> vou.getMxPolicyNo()).collect(Collectors.toSet());

                return MeiXinResponse.fail(String.format("被保人【%s】凭证信息已存在", CollectionUtil.join(existPolicyNoSet, ";")));
            }
        }

        return null;
    }

    /**
     * Returns the configs whose channelCode equals productCode, or null when no plan config is
     * loaded. Callers use the first match's rationCode as the plan code and its configValue as the
     * plan name.
     */
    private List<ApisChannelConfigs> getPlanConfigByMxProductCode(String productCode, List<ApisChannelConfigs> apisChannelConfigsList) {
        boolean isPlanConfigNotEmpty = ObjectUtil.isNotEmpty(apisChannelConfigsList);

        if (!isPlanConfigNotEmpty) {
            // The warning is logged on every call made with an empty config list.
            log.warn("组织镁信创建团单请求报文，获取不到计划配置");
        }

        if (isPlanConfigNotEmpty) {
            // channelCode must equal the product code exactly, and rows with a null code are
            // skipped. No match gives an empty list, not null.
            List<ApisChannelConfigs> existPlanConfigs = apisChannelConfigsList.stream()
                    .filter(
                            c -> null != c.getChannelCode() && c.getChannelCode().equals(productCode)
                    ).collect(Collectors.toList());

            return existPlanConfigs;
        }

        return null;
    }

    /**
     * Loads every MX_GET_PLAN_BY_PROD_CODE row, and callers filter them in memory by product code.
     */
    private List<ApisChannelConfigs> getMxPlanConfigList() {
        ApisChannelConfigs configsQueryWrapper = new ApisChannelConfigs();
        configsQueryWrapper.setConfigCode("MX_GET_PLAN_BY_PROD_CODE");
        return this.apisChannelConfigsService.getChannelConfigList(configsQueryWrapper);
    }

    /**
     * Returns the first YQ_GET_PLAN_BY_CONTRACT_NO row whose configValue is the contract number,
     * or null when there is none.
     */
    private ApisChannelConfigs getYqPlanConfigByContractNo(String contractNo) {
        ApisChannelConfigs configsQueryWrapper = new ApisChannelConfigs();
        configsQueryWrapper.setConfigCode("YQ_GET_PLAN_BY_CONTRACT_NO");
        configsQueryWrapper.setConfigValue(contractNo);
        List<ApisChannelConfigs> apisChannelConfigsList = this.apisChannelConfigsService.getChannelConfigList(configsQueryWrapper);
        if (ObjectUtil.isNotEmpty(apisChannelConfigsList)) {
            return apisChannelConfigsList.get(0);
        }
        return null;
    }


    /**
     * Queries the limit rows for one plan, and configCode selects premium limits or face amount
     * limits.
     */
    private List<ApisChannelConfigs> getPremiumAndAmountLimit(String planCode, String configCode) {
        ApisChannelConfigs configsQueryWrapper = new ApisChannelConfigs();
        configsQueryWrapper.setConfigCode(configCode);
        configsQueryWrapper.setRationCode(planCode);
        return this.apisChannelConfigsService.getChannelConfigList(configsQueryWrapper);
    }

    /**
     * Returns the lower and upper limit for planCode under configCode. The first config row's
     * valueType is the lower bound and its configValue is the upper bound. A bound that is empty
     * or does not parse as a BigDecimal stays null, and that side is then not checked. No config
     * rows gives a null pair, which validateMxPremiumOrAmount treats as no limit at all. cacheMap
     * may be null, which turns caching off.
     */
    private Pair<BigDecimal, BigDecimal> getPremiumOrAmountLimitPair(String planCode, String configCode, Map<String, Pair<BigDecimal, BigDecimal>> cacheMap) {
        boolean isCacheMapNotNull = null != cacheMap;
        // containsKey is tested rather than a null get, because a plan without limits is cached as
        // null. That plan is then queried only once per map.
        if (isCacheMapNotNull && cacheMap.containsKey(planCode)) {
            return cacheMap.get(planCode);
        }

        List<ApisChannelConfigs> apisChannelConfigsList = this.getPremiumAndAmountLimit(planCode, configCode);
        if (ObjectUtil.isEmpty(apisChannelConfigsList)) {
            if (isCacheMapNotNull) {
                cacheMap.put(planCode, null);
            }
            return null;
        }

        BigDecimal minPremium = null;
        BigDecimal maxPremium = null;
        if (ObjectUtil.isNotEmpty(apisChannelConfigsList.get(0).getValueType())) {
            try {
                // With valueType "10" and configValue "abc", the pair is (10, null), so only the
                // lower bound is enforced.
                minPremium = new BigDecimal(apisChannelConfigsList.get(0).getValueType());
            } catch (Exception e) {
                log.error("转换镁信保费/保额下限值出错，configCode={}，valueType={}：",
                        apisChannelConfigsList.get(0).getConfigCode(), apisChannelConfigsList.get(0).getValueType(), e);
            }
        }
        if (ObjectUtil.isNotEmpty(apisChannelConfigsList.get(0).getConfigValue())) {
            try {
                maxPremium = new BigDecimal(apisChannelConfigsList.get(0).getConfigValue());
            } catch (Exception e) {
                log.error("转换镁信保费/保额上限值出错，configCode={}，configValue={}：",
                        apisChannelConfigsList.get(0).getConfigCode(), apisChannelConfigsList.get(0).getConfigValue(), e);
            }
        }


        Pair<BigDecimal, BigDecimal> ret = new Pair<>(minPremium, maxPremium);
        if (isCacheMapNotNull) {
            cacheMap.put(planCode, ret);
        }

        return ret;
    }

    /**
     * Both bounds are inclusive and compared with compareTo, so scale does not matter. With a
     * minimum of 10 and a maximum of 100, a value of 100.00 passes and 100.01 fails. A null pair,
     * or a null side, accepts any value.
     */
    private boolean validateMxPremiumOrAmount(BigDecimal premium, Pair<BigDecimal, BigDecimal> premiumPair) {
        if (ObjectUtil.isNotEmpty(premiumPair)) {
            if (ObjectUtil.isNotEmpty(premiumPair.getKey()) && premium.compareTo(premiumPair.getKey()) < 0) {
                return false;
            }

            if (ObjectUtil.isNotEmpty(premiumPair.getValue()) && premium.compareTo(premiumPair.getValue()) > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断时间跨度是否为一年
     *
     * @param start    起始时间
     * @param end      截止时间
     * @param yearFlag 是否要求时间跨度正好为一年，false时只要求不超过一年
     * @return boolean true:时间跨度符合要求，false:时间跨度不符合要求
     */
    public static boolean isOutOneYear(LocalDateTime start, LocalDateTime end, boolean yearFlag) {
        // The default is 365 days. It becomes 366 below when the year chosen for the check is a
        // leap year.
        long yearDays = 365;
        // An end before the start always fails, while equal times go on to the span check.
        if (start.isAfter(end)) {
            return false;
        }
        Calendar startDay = Calendar.getInstance();
        Calendar endDay = Calendar.getInstance();
        // Calendar months are zero-based, so one is subtracted from the LocalDateTime month when
        // the fields are copied.
        startDay.set(start.getYear(), start.getMonthValue()-1, start.getDayOfMonth(), start.getHour(), start.getMinute(), start.getSecond());
        endDay.set(end.getYear(), end.getMonthValue()-1, end.getDayOfMonth(), end.getHour(), end.getMinute(), end.getSecond());
        // 起始时间为一月或者二月判断起始时间为闰年，否则判断截止时间为闰年，闰年则366天为一年
        long month = startDay.get(Calendar.MONTH) + 1;
        int tmpMonth = 3;
        // A start in January or February takes the start year, and a later start takes the end
        // year. A term starting in March of the year before a leap year is therefore measured
        // against 366 days.
        int year = month < tmpMonth ? startDay.get(Calendar.YEAR) : endDay.get(Calendar.YEAR);
        if (DateUtil.isLeapYear(year)) {
            yearDays = 366;
        }
        // 截止时间向后移一分钟
        endDay.add(Calendar.MINUTE, 1);
        // 起止时间间隔的毫秒数
        long time = endDay.getTimeInMillis() - startDay.getTimeInMillis();
        // yearTime is yearDays days plus one minute. Example: a start at 00:00:00 and an end at
        // 23:59:59 on the day before the anniversary, in a 365-day year. The end plus one minute
        // is 365 days and 59 s after the start. That is within yearTime (365 days and 60 s) and 1
        // s short of it, so the span counts as exactly one year.
        long yearTime = DateUnit.DAY.getMillis() * yearDays + DateUnit.MINUTE.getMillis();
        // With either flag value, a span one day longer than a year exceeds yearTime and fails
        // here.
        if (time > yearTime) { // 时间跨度大于一年
            return false;
        }
        // 与一年相差不超过一分钟，视为一年
        if (yearFlag && yearTime - time > DateUnit.MINUTE.getMillis()) {
            // Only when yearFlag is true does a short span fail. An end at 23:58:00 on the day
            // before the anniversary gives 365 days minus 60 s after the one-minute shift, which
            // is 120 s below yearTime, so it is rejected. With yearFlag false the same span
            // passes. An end equal to the start gives 60 s, which fails with the flag and passes
            // without it.
            return false;
        }
        return true;
    }

    /**
     * Reads the MX_YQ_ORGANIZATION_INFO config as a single row through getChannelConfig.
     */
    private ApisChannelConfigs getYqConfigOrgInfo() {
        ApisChannelConfigs apisChannelConfigsQueryWrapper = new ApisChannelConfigs();
        apisChannelConfigsQueryWrapper.setConfigCode("MX_YQ_ORGANIZATION_INFO");

        return this.apisChannelConfigsService.getChannelConfig(apisChannelConfigsQueryWrapper);
    }

    /**
     * Calls getEndorseNo up to getEndorseNoRetryNum times, stopping at the first non-null result.
     * It sleeps 100 ms after every attempt, including a successful one, so even a first-try
     * success takes at least 100 ms, and three failures take three calls plus 300 ms. An empty
     * string also ends the loop, and callers treat it like null through StrUtil.isBlank.
     */
    private String getEndorseNoRetryWhenFail(String contractNo) {
        String endorseNo = null;
        int tryCount = 0;
        while (null == endorseNo && tryCount < getEndorseNoRetryNum) {
            endorseNo = this.mxBusinessNoUtil.getEndorseNo(contractNo);
            ++tryCount;
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                log.error("", e);
            }
        }

        // The attempt count is logged at warn level on every call, whether or not a number was
        // obtained.
        log.warn("获取保单{}的批单号重试次数：{}", contractNo, tryCount);

        return endorseNo;
    }

    /**
     * Groups configValue by channelCode for the given product codes. The result is null when the
     * input is empty or no row matches. Duplicate names are kept.
     */
    public Map<String, List<String>> getMedicineNameMap(List<String> mxProductCodeList) {
        if (ObjectUtil.isNotEmpty(mxProductCodeList)) {
            QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("config_code", "MX_YQ_GET_MEDICINE_NAME_MAP");
            // channel_code holds the product code, and configValue holds one medicine name per
            // row.
            queryWrapper.in("channel_code", mxProductCodeList);
            queryWrapper.eq("deleted", ApisChannelConfigs.DELETE_FLAG_FALSE);

            List<ApisChannelConfigs> list = this.apisChannelConfigsService.list(queryWrapper);
            if (ObjectUtil.isNotEmpty(list)) {
                Map<String, List<String>> map = new HashMap<>();
                list.forEach(conf -> {
                    // Rows (P1, a), (P1, b) and (P2, c) give P1 mapped to [a, b] and P2 mapped to
                    // [c].
                    List<String> medicineNames = map.get(conf.getChannelCode());
                    if (ObjectUtil.isEmpty(medicineNames)) {
                        medicineNames = new ArrayList<>();
                        map.put(conf.getChannelCode(), medicineNames);
                    }
                    medicineNames.add(conf.getConfigValue());
                });
                return map;
            }
        }

        return null;
    }

}
