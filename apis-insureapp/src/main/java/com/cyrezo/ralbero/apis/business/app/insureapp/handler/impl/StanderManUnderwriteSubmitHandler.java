/*
 * Submits a manual underwriting order. dataCompletion runs three checks in turn: a duplicate check
 * on the agency reference, bean validation, and checkBusiness. checkBusiness requires an enabled
 * supplier, checks that every insured's plan code and item kind codes exist in the ration
 * configuration, and then checks each insured in list order. Each insured must have no pending or
 * unexpired underwriting record for the same plan, an occupation from the profession list that is
 * not a controlled one, and, for supplier ZZ, a height and a weight. execute saves the whole order
 * through ManUnderwriteService and returns the agency reference, or throws ERR_C10006 when the
 * save reports failure.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import com.cyrezo.ralbero.apis.business.app.insureapp.service.ManUnderwriteService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.utils.ValidatorsUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteInsured;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteItemKind;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ManUnderwriteSubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.underwrite.ManUnderwriteSubmitResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwSupportService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindDTO;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class StanderManUnderwriteSubmitHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(StanderManUnderwriteSubmitHandler.class);
    @Autowired
    ValidatorsUtils validatorsUtils;
    @Autowired
    ApisBusiUwOrderService apisBusiUwOrderService;
    @Autowired
    ApisBusiUwInsuredService apisBusiUwInsuredService;
    @Autowired
    ApisBusiUwSupportService apisBusiUwSupportService;
    @Autowired
    ManUnderwriteService manUnderwriteService;
    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;
    @Autowired
    ApisChannelCodeService apisChannelCodeService;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Override
    public StanderRequest dataCompletion(StanderRequest standerRequest) throws ApisBusinessException {
        // The duplicate check runs before bean validation, so it sees the agency reference and
        // agency code before they are validated.
        checkIdempotent(standerRequest);
        validatorsUtils.valid(standerRequest.getManUnderwriteSubmitRequest());
        checkBusiness(standerRequest);
        return standerRequest;
    }

    private void checkBusiness(StanderRequest standerRequest) throws ApisBusinessException {
        // A supplier code that is not enabled ends the check before any plan lookup is made.
        if(!apisBusiUwSupportService.supportIsEnable(standerRequest.getManUnderwriteSubmitRequest().getSupportCode()))
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10716.getValue(),ChannelErrorCodeEnum.ERR_C10716.getKey());

        List<ManUnderwriteInsured> insuredList = standerRequest.getManUnderwriteSubmitRequest().getInsuredList();

        // One plan code per insured, in list order; duplicates are kept.
        List<String> planCodeList = insuredList.stream().map(ManUnderwriteInsured::getPlanCode).collect(Collectors.toList());
        //1、产品是否在生效的配置内
        List<ApisPfpRationKindDTO> rationKindList = apisPfpRationMainService.listMainKinds(planCodeList);

        // The list of configured ration codes is rebuilt for every plan code. For example, plans
        // A, B and C with only A configured give "B,C" in place of ## in the message.
        List<String> notExistPlanCodes = planCodeList.stream().filter(planCode -> {
            List<String> exists = rationKindList.stream().map(ApisPfpRationKindDTO::getRationCode).collect(Collectors.toList());
            return !exists.contains(planCode);
        }).collect(Collectors.toList());
        if(ObjectUtils.isNotEmpty(notExistPlanCodes)){
            String planCodesStr = notExistPlanCodes.stream().collect(Collectors.joining(","));
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10176.getValue().replace("##", planCodesStr),
                    ChannelErrorCodeEnum.ERR_C10176.getKey());
        }

        //2、产品下责任是否在生效的配置内
        List<ManUnderwriteInsured> notExistKindCodes = insuredList.stream().filter(insured -> {
            // An insured fails when any of its kind codes is not configured for its own plan. An
            // empty item kind list passes, because containsAll of an empty list is true.
            List<String> kindCodes = insured.getItemKindList().stream().map(ManUnderwriteItemKind::getKindCode).collect(Collectors.toList());
            List<String> allKindCodes = rationKindList.stream().filter(kind->kind.getRationCode().equals(insured.getPlanCode()))
                    .map(ApisPfpRationKindDTO::getKindCode).collect(Collectors.toList());
            return !allKindCodes.containsAll(kindCodes);
        }).collect(Collectors.toList());
        if(ObjectUtils.isNotEmpty(notExistKindCodes)){
            // The same lists are computed again to name the missing kinds, one entry per failing
            // insured, joined by commas and thrown under the ERR_C10176 key. For example, plan P
            // configured with K1 and K2 and an insured sending K1 and K3 gives a message naming P
            // and K3.
            String msg = notExistKindCodes.stream().map(insured -> {
                List<String> kindCodes = insured.getItemKindList().stream().map(ManUnderwriteItemKind::getKindCode).collect(Collectors.toList());
                List<String> allKindCodes = rationKindList.stream().filter(kind -> kind.getRationCode().equals(insured.getPlanCode()))
                        .map(ApisPfpRationKindDTO::getKindCode).collect(Collectors.toList());
                String kindCodesStr = kindCodes.stream().filter(kind->!allKindCodes.contains(kind)).collect(Collectors.joining(","));
                return "计划代码【" + insured.getPlanCode() + "】下责任代码【 " + kindCodesStr + " 】不存在";
            }).collect(Collectors.joining(","));
            throw new ApisBusinessException(msg,ChannelErrorCodeEnum.ERR_C10176.getKey());
        }
        //3、校验被保人是否存在未处理或有效期内的核保记录
        //4、判断职业是否是可投保的职业类型
        List<ApisChannelCode> professionList = apisChannelCodeService.listByCode("SmallClassProfession");
        String controlOcc = apisChannelConfigsService.getConfigValue("OCC_CONTROL_MAN");
        // StringUtils.split treats adjacent semicolons as one separator, so both "A;B" and "A;;B"
        // yield the controlled codes A and B.
        List<String> controlOccList = Arrays.asList(StringUtils.split(controlOcc, ";"));

        // Insureds are checked in list order, and the first failure stops the loop with that
        // insured's error.
        for (ManUnderwriteInsured insured : insuredList) {
            // Existing underwriting records are matched by id number, id type and plan code
            // together.
            List<ApisBusiUwInsured> existInsured = apisBusiUwInsuredService.listExtentByIdNo(insured.getIdNumber(),insured.getIdType(),insured.getPlanCode());
            if(ObjectUtils.isNotEmpty(existInsured)) { //存在未处理或仍在有效期内的核保记录，不能继续核保
                // A record with a blank result code is still pending, so a new submission for the
                // same person and plan is refused.
                if(existInsured.stream().anyMatch(item->StringUtils.isBlank(item.getUwRsCode()))) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10733.getValue().replaceFirst("##",
                            insured.getPlanCode()).replaceFirst("##", insured.getIdNumber()),ChannelErrorCodeEnum.ERR_C10733.getKey());
                }
                // A decided record whose expiry time is still in the future also blocks a new
                // submission. In both cases replaceFirst fills the first ## with the plan code and
                // the second with the id number.
                if(existInsured.stream().anyMatch(item-> StringUtils.isNotBlank(item.getUwRsCode()) &&
                        LocalDateTime.now().isBefore(item.getUwExpireTime()))) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10733.getValue().replaceFirst("##",
                            insured.getPlanCode()).replaceFirst("##", insured.getIdNumber()),ChannelErrorCodeEnum.ERR_C10733.getKey());
                }
            }

            // 判断职业是否是可投保的职业类型
            if(professionList.stream().noneMatch(profession -> profession.getValue().equals(insured.getOccupationCode()))){
                // The occupation code must equal the value of some entry in the
                // SmallClassProfession list.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10735.getValue().replaceFirst("##", insured.getOccupationCode()),
                        ChannelErrorCodeEnum.ERR_C10735.getKey());
            }
            // 判断职业是否是管控的职业类型
            if(controlOccList.contains(insured.getOccupationCode())){
                // The controlled-occupation error names the occupation by its name, not its code.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10736.getValue().replace("##", insured.getOccupationName()),
                        ChannelErrorCodeEnum.ERR_C10736.getKey());
            }
            // 当保司代码为ZZ时，被保人身高、体重不能为空
            if("ZZ".equals(standerRequest.getManUnderwriteSubmitRequest().getSupportCode())){
                // replaceFirst fills only the first ## of the missing-field template with the
                // field label.
                if(ObjectUtils.isEmpty(insured.getHeight())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "身高Height"),
                            ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if(ObjectUtils.isEmpty(insured.getWeight())){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "体重Weight"),
                            ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
            }
        }
    }

    /**
     * Any existing order with the same agency reference, agency code and user code counts as a
     * duplicate submission and is rejected with ERR_C10289.
     */
    private void checkIdempotent(StanderRequest standerRequest) throws ApisBusinessException {
        ManUnderwriteSubmitRequest manUnderwriteSubmitRequest = standerRequest.getManUnderwriteSubmitRequest();
        int count = apisBusiUwOrderService.countByAgent(manUnderwriteSubmitRequest.getAgencyPolicyRef(),
                manUnderwriteSubmitRequest.getAgencyCode(), standerRequest.getHeader().getUserCode());
        if(count > 0) throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10289.getValue(), ChannelErrorCodeEnum.ERR_C10289.getKey());
    }

    @Override
    public StanderResponse execute(StanderRequest standerRequest) throws ApisBusinessException {
        // saveWholeOrder reports success as a boolean; false is mapped to the generic ERR_C10006
        // error rather than a specific cause.
        boolean push = manUnderwriteService.saveWholeOrder(standerRequest);
        if (push) {
            ManUnderwriteSubmitResponse response = ManUnderwriteSubmitResponse.builder()
                    .agencyPolicyRef(standerRequest.getManUnderwriteSubmitRequest().getAgencyPolicyRef()).build();
            return StanderResponse.builder().manUnderwriteSubmitResponse(response).build();
        } else {
            // 其他错误异常
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }
}
