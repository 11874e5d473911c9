/*
 * Validates and fills in a request for a policy voucher image link, forwards it to the core
 * insurance API, and encrypts the returned link. dataCompletion checks the request type, the
 * header fields and the body fields, looks up the policy, then adds a request head, a business
 * number and a voucher number list. execute passes the completed request to CoreInsureApi
 * unchanged. beforeReturn rejects a missing print response and, only when the body's repsType is
 * "Url", replaces the returned image address with its encrypted form.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.EPolicyDownServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PrintQueryVoucherImgURLRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PrintQueryVoucherImgURLRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

import static com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum.ERR_C10008;

/**
 * 查询凭证影像链接业务流程Handler
 */
public class StanderEmployeeVoucherHandler implements BusinessHandler {

    /**
     * Core insurance client that execute delegates the voucher image query to.
     */
    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    private ApisPfpRationMainService apisPfpRationMainService;

    /**
     * 数据补全工具类对象
     */
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    /**
     * Supplies the encryption that beforeReturn applies to the returned image URL.
     */
    @Autowired
    private EPolicyDownServiceImpl ePolicyDownService;

    /**
     * 返回类型：链接
     */
    private static final String POLICY_RES_TYPE_URL = "Url";

    /**
     * 返回类型：数据流
     */
    private static final String POLICY_RES_TYPE_STREAM = "DataStream";

    /**
     * Request type key passed to BaseApisParamUtil.verificationRequest, so only requests of this
     * type get past the first check.
     */
    private static final String DECLARATION_VOUCHER_REQUEST = "declarationVoucherRequest";


    /**
     * 预处理处理{@link StanderHandler}
     * <ol>
     *     <li>验证<tt>Header</tt>中必传标识符{@link StanderRequest#getHeader()},如不合法,则返回异常信息</li>
     *     <li>校验请求体必填字段,如果为空,则返回异常信息.</li>
     * </ol>
     * @param request APIS标准文报文对象
     * @return 数据补全后的APIS报文
     * 返回错误码 <br/>
     * 1、"C10008",Header不可以为空！ <br/>
     * 2、"C10008",渠道不可以为空！ <br/>
     * 3、"C10008",用户不可以为空！ <br/>
     * 4、"C10008",交易不可以为空！
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {

        // 1.校验baseRequest外层 ----------------------------------------

        //校验请求类型
        BaseApisParamUtil.verificationRequest(request, DECLARATION_VOUCHER_REQUEST);

        //通用字段校验
        if (ObjectUtil.isEmpty(request.getHeader())) {
            // Each header check reuses the ERR_C10008 template and replaces its first "##" with
            // the missing field's name, so one error code covers every required field.
            throw new ApisBusinessException(ERR_C10008.getValue().replaceFirst("##", "header"), ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(request.getHeader().getChannelCode())) {
            throw new ApisBusinessException(ERR_C10008.getValue().replaceFirst("##", "channelCode"), ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(request.getHeader().getUserCode())) {
            throw new ApisBusinessException(ERR_C10008.getValue().replaceFirst("##", "userCode"), ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(request.getHeader().getBusinessKey())) {
            throw new ApisBusinessException(ERR_C10008.getValue().replaceFirst("##", "businessKey"), ERR_C10008.getKey());
        }

        // 2.校验请求参数 ----------------------------------------

        //请求必填字段合法性校验
        //1. 非空校验
        PrintQueryVoucherImgURLRequest printQueryVoucherImgUrlRequest = request.getPrintQueryVoucherImgUrlRequest();
        // Body checks run only after all header checks pass, so the caller learns of one missing
        // field at a time, header fields first.
        PrintQueryVoucherImgURLRequestDTO dvRequestBody = printQueryVoucherImgUrlRequest.getRequestBody();
        if (ObjectUtil.isEmpty(dvRequestBody.getPolicyNo())) {
            throw new ApisBusinessException(ERR_C10008.getValue().replaceFirst("##", "policyNo"), ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(dvRequestBody.getType())) {
            throw new ApisBusinessException(ERR_C10008.getValue().replaceFirst("##", "type"), ERR_C10008.getKey());
        }
        if (ObjectUtil.isEmpty(dvRequestBody.getRepsType())) {
            throw new ApisBusinessException(ERR_C10008.getValue().replaceFirst("##", "repsType"), ERR_C10008.getKey());
        }
        // At least one of serviceNo and voucherNo must be present; a request with only one of them
        // passes.
        if (ObjectUtil.isEmpty(dvRequestBody.getServiceNo()) && ObjectUtil.isEmpty(dvRequestBody.getVoucherNo())) {
            throw new ApisBusinessException(ERR_C10008.getValue().replaceFirst("##",
                    "VoucherNo,ServiceNo同时"), ERR_C10008.getKey());
        }

        // 3.查询保单信息服务 ----------------------------------------

        //查询保单信息服务
        dataCompletionUtil.getPolicyDetailWithoutInsureds(request, dvRequestBody.getPolicyNo(), false);

        // 4.请求参数补全处理 ----------------------------------------

        printQueryVoucherImgUrlRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        // The business number is always the policy number, so any businessNo the caller sent is
        // overwritten.
        dvRequestBody.setBusinessNo(dvRequestBody.getPolicyNo());

        //凭证号转换成列表
        if (StringUtils.isNotBlank(dvRequestBody.getVoucherNo())) {
            // A non-blank single voucherNo is wrapped into a one-element list. With only serviceNo
            // given, voucherNos is left as the caller sent it.
            List<String> voucherNos = new ArrayList<>();
            voucherNos.add(dvRequestBody.getVoucherNo());
            dvRequestBody.setVoucherNos(voucherNos);
        }

        // Stores the request object that was changed in place back on the request, which is then
        // returned for execute.
        request.setPrintQueryVoucherImgUrlRequest(printQueryVoucherImgUrlRequest);
        return request;
    }


    /**
     * 业务处理
     * @param request APIS标准文报文对象
     * @return 同{@link StanderHandler#execute(StanderRequest)}
     * @throws ApisBusinessException ---
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The request goes to the core API as dataCompletion left it; no extra mapping is done
        // here.
        return coreInsureApi.printQueryVoucherImgUrl(request);
    }


    /**
     * 响应加密处理
     * @param response 同{@link StanderHandler#beforeReturn(StanderRequest,StanderResponse)}
     * @param request APIS标准文报文对象
     * @return 同{@link StanderHandler#beforeReturn(StanderRequest,StanderResponse)}
     * @throws ApisBusinessException 响应为空时
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // A null response, or one without a print response part, is reported as error N00002
        // instead of being returned empty.
        if (response == null || response.getPrintQueryImgUrlResponse() == null) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(),
                    ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }

        // An empty response body is returned untouched, so the encryption below never sees a
        // missing image URL holder.
        if (ObjectUtil.isNotEmpty(response.getPrintQueryImgUrlResponse().getResponseBody())) {
            // Compares with the repsType that dataCompletion required; "DataStream" or any other
            // value skips the encryption.
            if (POLICY_RES_TYPE_URL.equals(request.getPrintQueryVoucherImgUrlRequest().getRequestBody().getRepsType())) {
                // The encrypted URL replaces the plain image address in the print response body.
                response.getPrintQueryImgUrlResponse().getResponseBody().setImgUrl(ePolicyDownService.
                        aesEncryptEmpVoucherUrl(response.getPrintQueryImgUrlResponse().getResponseBody().getImgUrl()));
            }
        }
        // The response object is changed in place and returned.
        return response;
    }
}
