/*
 * Prepares and runs a group-policy endorsement underwriting request. dataCompletion checks the
 * serial numbers first. It then fills the endorsement main block with fixed type, reason, pricing
 * and date values, flattens the group plans into one coverage and team-person list, numbers the
 * added insureds and clears the coverage again. execute sends the completed request to
 * CoreCorrectApi and reshapes the reply into a response holding the response head, the total
 * premium and the per-insured premiums. dataCompletion has to run before execute, because it
 * builds the team-person list and nulls the group plan list that the core call receives. The
 * private validators check insured ages, repeated coverage and field formats against an existing
 * policy.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.TeamPersonsDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.GroupCorrectUnderWriteResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.GroupCorrectUnderWriteResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

import ralbero.utils.data.DateUtils;

/**
 * 团单批改核保
 */

public class StanderGroupEndorUnderWriteHandler implements BusinessHandler {
    /**
     * Core-system client. execute hands it the completed request and uses its reply as the raw
     * endorsement response.
     */
    @Autowired
    CoreCorrectApi coreCorrectApi;

    /**
     * Supplies the calculate flag in dataCompletion, and the plan ration lookup and age
     * calculation used by validateDob.
     */
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    private static String IS_PRE_PRICE_FLAG_Y = "Y";
    /**
     * Configuration code passed to getCalculateFlag together with the user code and the group
     * plans.
     */
    private static String CORRECT_CALCULATE_FLAG_CODE = "correct_calculate_flag_code";
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // Runs before any field is changed, so a request that fails this check is left untouched.
        validateRquest(request);
        request.getEndorsePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        MainEndorPriceDTO mainEndorDTO = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        mainEndorDTO.setEndorseType("08");
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo();
        mainEndorDTO.setEndDate(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getEndDate());
        // The endorsement date is always the current time, whatever the caller sent; the calendar
        // copies it so it can serve as the valid date below.
        mainEndorDTO.setEndorseDate(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mainEndorDTO.getEndorseDate());
        // A policy end date already in the past fails with ERR_C10421. The end date must be
        // non-null here, or getTime throws.
        if(mainEndorDTO.getEndDate().getTime()<System.currentTimeMillis()){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10421.getValue(),ChannelErrorCodeEnum.ERR_C10421.getKey());
        }
        // The change takes effect at the policy start date when the policy has not started yet,
        // and otherwise at the endorsement time. A start date next month gives that start date; a
        // start date last year gives the current time.
        if(mainEndorDTO.getStartDate().getTime()>System.currentTimeMillis()){
            mainEndorDTO.setValidDate(mainEndorDTO.getStartDate());
        }else{
            mainEndorDTO.setValidDate(calendar.getTime());
        }
        mainEndorDTO.setIsPrePrice(IS_PRE_PRICE_FLAG_Y);
        mainEndorDTO.setOperateCode(request.getHeader().getUserCode());
        mainEndorDTO.setReason("01");
        mainEndorDTO.setCalculateFlag(dataCompletionUtil.getCalculateFlag(request.getHeader().getUserCode(),CORRECT_CALCULATE_FLAG_CODE,request.getEndorsePriceServiceRequest().getRequestBody().getGroupPlanList()));
        // Only an exact "1" stays "1". Null, empty or any other value, such as "Y", becomes "0".
        mainEndorDTO.setIsFromPp(StringUtils.isEmpty(mainEndorDTO.getIsFromPp()) || !"1".equals(mainEndorDTO.getIsFromPp()) ? "0" : "1");
        // settleCoverageInfo must run first, because it builds the team-person list that
        // dataCompletedInsuredIdv walks.
        settleCoverageInfo(request);
        dataCompletedInsuredIdv(request);
        // The coverage only carried the flattened lists, so the core call receives the team-person
        // list alone. settleCoverageInfo has already nulled the group plan list.
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().setCoverage(null);
        return request;
    }
    /**
     * 校验InsuredIdvList 中非新增的被保险人，其serialNo没有上传时直接抛错误
     * @param request
     * @throws ApisBusinessException
     */
    public void validateRquest( StanderRequest request) throws ApisBusinessException {
        // Rows with operator type "A" may omit the serial number, because dataCompletedInsuredIdv
        // assigns one later. Every other row must carry one or the request fails with ERR_C10507.
        List<GroupPlanDTO> planDTOList = request.getEndorsePriceServiceRequest().getRequestBody().getGroupPlanList();
        for (GroupPlanDTO planDTO:planDTOList){
            List<InsuredIdvDTO> insuredIdvList = planDTO.getInsuredIdvList();
            for(InsuredIdvDTO insuredIdvDTO : insuredIdvList){
                if(!"A".equals(insuredIdvDTO.getOperatorType()) && insuredIdvDTO.getSerialNo()==null){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10507.getValue(),ChannelErrorCodeEnum.ERR_C10507.getKey());
                }
            }
        }
    }

    /**
     * 清空默认转换的是空格.
     * 生成被保险人序号给新增客户
     * @param request
     * @return
     */
    private List<InsuredIdvDTO> dataCompletedInsuredIdv(StanderRequest request) {
        // Reads the flattened list built by settleCoverageInfo, so numbering runs across all plans
        // in plan order.
        List<InsuredIdvDTO> insuredIdvDTOList= request.getEndorsePriceServiceRequest().getRequestBody().getMain().getTeamPersons().getInsuredidvList();
        // Numbers start at 1 and advance only on "A" rows. With rows C, A, D, A, the two A rows
        // get 1 and 2, and the others keep their uploaded numbers.
        int i = 1;
        for (InsuredIdvDTO insuredIdvDTO:insuredIdvDTOList){
            if("A".equals(insuredIdvDTO.getOperatorType())){
                insuredIdvDTO.setSerialNo(i++);
            }
            // Whitespace-only names are treated like empty ones and set to null.
            if(StringUtils.isBlank(insuredIdvDTO.getInsuredName())){
                insuredIdvDTO.setInsuredName(null);
            }
        }
        // The list entries are changed in place, so the request already holds these changes.
        return insuredIdvDTOList;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The reply goes through verificationResponse before any of it is read. Its header is then
        // replaced with the caller's header.
        StanderResponse endorseServiceResponse = coreCorrectApi.groupCorrectUnderWrite(request);
        BaseApisParamUtil.verificationResponse(endorseServiceResponse, "endorseServiceResponse");
        endorseServiceResponse.setHeader(request.getHeader());
        return convertResponseInfo(endorseServiceResponse);
    }
    /**
     * Builds a new response that keeps the core response head, takes the sum premium as the total
     * premium and passes the per-insured premium list through. It also carries over the header
     * that execute set.
     */
    private StanderResponse convertResponseInfo(StanderResponse endorseServiceResponse) {
        GroupCorrectUnderWriteResponse response = GroupCorrectUnderWriteResponse.builder().build();
        response.setResponseHead(endorseServiceResponse.getEndorseServiceResponse().getResponseHead());
        GroupCorrectUnderWriteResponseDTO groupCorrectUnderWriteResponseDTO = GroupCorrectUnderWriteResponseDTO.builder().build();
        MainEndorResponseDTO mainEndorDTO = endorseServiceResponse.getEndorseServiceResponse().getResponseBody().getEndorseApply().getMain();
        groupCorrectUnderWriteResponseDTO.setTotalPremium(mainEndorDTO.getSumPremium());
        List<InsuredPremiumDTO> insuredPremiumDTOList = endorseServiceResponse.getEndorseServiceResponse().getResponseBody().getEndorseApply().getMain().getInsuredPremiumList();
        groupCorrectUnderWriteResponseDTO.setInsuredPremiumList(insuredPremiumDTOList);
        response.setResponseBody(groupCorrectUnderWriteResponseDTO);
        return StanderResponse.builder().groupCorrectUnderWriteResponse(response).header(endorseServiceResponse.getHeader()).build();
    }
    /**
     * Each plan becomes one item whose item number is its 1-based position and whose insured count
     * is the size of its list. All insureds are appended to one list in plan order. For two plans
     * with 3 and 2 insureds, this gives items 1 and 2 with counts 3 and 2 and a 5-entry list. The
     * coverage and the new team-person block share that one list. The group plan list is then
     * nulled, so a second call on the same request finds no plans.
     */
    public void settleCoverageInfo(StanderRequest request) throws ApisBusinessException {
        List<InsuredIdvDTO> insuredIdvDTOList = new ArrayList<>();
        List<ItemMainDTO> itemMainDTOList = new ArrayList<>();
        CoverageDTO coverageDTO = CoverageDTO.builder().build();
        List<GroupPlanDTO> planDTOList = request.getEndorsePriceServiceRequest().getRequestBody().getGroupPlanList();
        request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        int itemNo = 1;
        for(GroupPlanDTO planDTO : planDTOList){
            ItemMainDTO itemMainDTO = ItemMainDTO.builder().build();
            itemMainDTO.setGoodsCode(planDTO.getPlanCode());//资源码
            itemMainDTO.setItemNo(itemNo);
            itemMainDTO.setInsuredCount(planDTO.getInsuredIdvList().size());
            itemMainDTOList.add(itemMainDTO);
            insuredIdvDTOList.addAll(planDTO.getInsuredIdvList());
            itemNo++;
        }
        coverageDTO.setItemList(itemMainDTOList);
        coverageDTO.setInsuredIdvList(insuredIdvDTOList);
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().setTeamPersons(TeamPersonsDTO.builder().insuredidvList(insuredIdvDTOList).build());
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().setCoverage(coverageDTO);
        request.getEndorsePriceServiceRequest().getRequestBody().setGroupPlanList(null);
    }

    /**
     * Loads each plan's ration record by plan code and "2". A missing record fails with
     * ERR_C10024. Age is measured at the main block's valid date.
     */
    private void validateDob(List<GroupPlanDTO> planDTOList, MainEndorPriceDTO mainEndorPriceDTO ) throws ApisBusinessException {
        for(GroupPlanDTO planDTO : planDTOList){
            ApisPfpRationMain apisPfpRationMain = dataCompletionUtil.getApisPfpRationMainInfo(planDTO.getPlanCode(),"2");
            if(ObjectUtil.isEmpty(apisPfpRationMain)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10024.getValue(),ChannelErrorCodeEnum.ERR_C10024.getKey());
            }
            // Ages are checked only when both limits are set.
            if(StringUtils.isNotEmpty(apisPfpRationMain.getAgeMin()) && StringUtils.isNotEmpty(apisPfpRationMain.getAgeMax())){
                for(InsuredIdvDTO insuredIdvDTO : planDTO.getInsuredIdvList()){
                    // 校验年龄相符
                    long year = dataCompletionUtil.calculateAge(mainEndorPriceDTO.getValidDate(),insuredIdvDTO.getBirthday());
                    // Both bounds are inclusive: limits 18 and 60 accept ages 18 through 60 and
                    // reject 17 or 61. A limit that is not numeric makes parseInt throw
                    // NumberFormatException.
                    if(year < Integer.parseInt(apisPfpRationMain.getAgeMin()) ||  year >  Integer.parseInt(apisPfpRationMain.getAgeMax())){
                        throw new ApisBusinessException("被保险人姓名【"+insuredIdvDTO.getInsuredName()+"】证件号【"+insuredIdvDTO.getIdentifyNumber()
                                +"】年龄超出计划的年龄限制【"+apisPfpRationMain.getAgeMin()+"】-【"+apisPfpRationMain.getAgeMax()+"】!",ChannelErrorCodeEnum.ERR_C10366.getKey());
                    }
                }
            }
        }
    }

    /**
     * 报文里校验出是否有重复记录,即同一产品的被保险人是否重复
     * @param request
     * @throws ApisBusinessException
     */
    private void validateIsRepeatDate(StanderRequest request,List<InsuredIdvDTO> oldIdvDTOList) throws ApisBusinessException {
        // Works on the team-person list, so the list built by settleCoverageInfo must be present.
        List<InsuredIdvDTO> insuredIdvDTOList = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getTeamPersons().getInsuredidvList();
        //请求列表中是否有重复记录
        for(int i=0 ; i < insuredIdvDTOList.size() ; i++){
            InsuredIdvDTO insuredIdvDTO = insuredIdvDTOList.get(i);
            // j starts after i, so each pair of rows is compared once.
            for(int j=i+1 ;j < insuredIdvDTOList.size() ; j++){
                InsuredIdvDTO idvDTO = insuredIdvDTOList.get(j);
                //itemNo 不同
                if(insuredIdvDTO.getItemNo() != idvDTO.getItemNo()){
                    if(insuredIdvDTO.getIdentifyNumber().equals(idvDTO.getIdentifyNumber())){
                        if(insuredIdvDTO.getEndDate().after(idvDTO.getStartDate())){
                            throw new ApisBusinessException("被保险人【"+insuredIdvDTO.getInsuredName()+"】有重复保险区间",ChannelErrorCodeEnum.ERR_C10111.getKey());
                        }
                    }
                }
                //itemNo 相同
                if(insuredIdvDTO.getItemNo() == idvDTO.getItemNo()){
                    if(insuredIdvDTO.getIdentifyNumber().equals(idvDTO.getIdentifyNumber())){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10420.getValue(),ChannelErrorCodeEnum.ERR_C10420.getKey());
                    }
                }
            }
        }
        //请求列表是否和原有列表 重叠
        for(InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList){
            for(InsuredIdvDTO oldIdvDTO : oldIdvDTOList){
                if(insuredIdvDTO.getIdentifyNumber().equals(oldIdvDTO.getIdentifyNumber())
                        && insuredIdvDTO.getEndDate().after(oldIdvDTO.getStartDate())
                        && insuredIdvDTO.getOperatorType().equals("A")){
                    //只有新增操作才会报错
                    throw new ApisBusinessException("被保险人【"+insuredIdvDTO.getInsuredName()+"】有重复保险区间",ChannelErrorCodeEnum.ERR_C10111.getKey());
                }
            }
        }
    }

    /**
     * Reads the coverage lists, so it needs the coverage built by settleCoverageInfo while it is
     * still set. It clears the coverage itself at the end.
     */
    private void validateRequest(StanderRequest request,PolicyDTO policyDTO,List<InsuredIdvDTO> oldIdvDTOList) throws ApisBusinessException {
        List<InsuredIdvDTO> insuredIdvDTOList = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage().getInsuredIdvList();
        List<ItemMainDTO> itemList = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage().getItemList();
        MainDTO mainDTO = policyDTO.getMain();
        List<ItemMainDTO> oldItemList=policyDTO.getCoverage().getItemList();

        //新增险种校验
        for (ItemMainDTO itemMainDTO:itemList){
            boolean itemFlag=true;
            for (ItemMainDTO oldItemDto:oldItemList){
                if (itemMainDTO.getGoodsCode().equals(oldItemDto.getGoodsCode())){
                    itemFlag=false;
                }
            }
            if (itemFlag){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10454.getValue().replace("##",itemMainDTO.getGoodsCode()),ChannelErrorCodeEnum.ERR_C10454.getKey());
            }
        }

        // Maps insured id to name to catch an id that repeats within the request. HashMap accepts
        // a null key, so two rows without an id also count as a repeat.
        Map idMap = new HashMap<>();
        for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList){
            // Changed ("C") and deleted ("D") rows must match an existing insured id, or they fail
            // with ERR_C10111. Added rows skip this check.
            if("C".equals(insuredIdvDTO.getOperatorType()) || "D".equals(insuredIdvDTO.getOperatorType())){
                boolean flag=true;
                //如果客户号不存在，抛错
                for (InsuredIdvDTO oldIdvDto:oldIdvDTOList){
                    if (oldIdvDto.getInsuredId().equals(insuredIdvDTO.getInsuredId())){
                        flag=false;
                    }
                }
                if (flag){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10111.getValue(),ChannelErrorCodeEnum.ERR_C10111.getKey());
                }
            }

            //校验姓名
            if(StringUtils.isNotEmpty(insuredIdvDTO.getInsuredName()) && !insuredIdvDTO.getInsuredName().matches(GeneralRegxs.GroupEndorName)){
                throw new ApisBusinessException("被保险人姓名不合法，请重新确认",ChannelErrorCodeEnum.ERR_C10144.getKey());
            }

            //校验邮箱
            if(StringUtils.isNotEmpty(insuredIdvDTO.getEmail()) && !insuredIdvDTO.getEmail().matches(GeneralRegxs.Email)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10144.getValue(),ChannelErrorCodeEnum.ERR_C10144.getKey());
            }

            //校验重复客户号
            if(idMap.containsKey(insuredIdvDTO.getInsuredId())){
                // The message names the insured whose id was already seen.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10221.getValue().replace("##",insuredIdvDTO.getInsuredName()),ChannelErrorCodeEnum.ERR_C10221.getKey());
            }
            idMap.put(insuredIdvDTO.getInsuredId(),insuredIdvDTO.getInsuredName());

            //校验身份证号
            if("01".equals(insuredIdvDTO.getIdentifyType())){
                if(StringUtils.isNotEmpty(insuredIdvDTO.getIdentifyNumber()) && !insuredIdvDTO.getIdentifyNumber().matches(GeneralRegxs.IdentifyNumber)){
                    // replaceFirst puts the insured name into the first "##", and replace puts the
                    // number into any that remain.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10266.getValue().replaceFirst("##",insuredIdvDTO.getInsuredName()).replace("##",insuredIdvDTO.getIdentifyNumber()),ChannelErrorCodeEnum.ERR_C10266.getKey());
                }
                // For type "01", the birth date in the number (a 15-digit one in its 18-digit form)
                // must match the birthday as yyyyMMdd. For example, "19900101" there needs a birthday of 1 January 1990.
                String birthDateStr=IdcardUtil.getBirthByIdCard(insuredIdvDTO.getIdentifyNumber());
                if(!birthDateStr.equals(DateUtils.dateToStr(insuredIdvDTO.getBirthday(), "yyyyMMdd"))){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10119.getValue().replace("##",insuredIdvDTO.getIdentifyNumber()),ChannelErrorCodeEnum.ERR_C10119.getKey());
                }
            }

            //客户起止日期，不能在保单起止期之外
            if(insuredIdvDTO.getStartDate().before(mainDTO.getStartDate()) || insuredIdvDTO.getStartDate().after(mainDTO.getEndDate())){
                throw  new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10416.getValue(),ChannelErrorCodeEnum.ERR_C10416.getKey());
            }
            if(insuredIdvDTO.getEndDate().before(mainDTO.getStartDate()) || insuredIdvDTO.getEndDate().after(mainDTO.getEndDate())){
                throw  new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10417.getValue(),ChannelErrorCodeEnum.ERR_C10417.getKey());
            }
        }
        // Clears the coverage once all rows pass, as dataCompletion does after completion.
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().setCoverage(null);

    }

}
