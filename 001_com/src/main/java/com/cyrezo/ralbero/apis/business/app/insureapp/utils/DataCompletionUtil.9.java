package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderCalculateHandler;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyCalculateServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyCalculateServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.ClauseKindDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.ItemDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.RationDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.quotePriceRule.QuotePriceRetVo;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsInsuredType;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfsInsuredTypeMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ralbero.utils.data.DateUtils;

@Component
public class DataCompletionUtil {
    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    StanderCalculateHandler standerCalculateHandler;
    @Autowired
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;
    @Autowired
    ApisPfsInsuredTypeMapper apisPfsInsuredTypeMapper;

    /**
     * This builds the calculate request from the quote request, runs the calculation, and writes
     * per-kind gross premiums back onto the quote's items.
     */
    public void calculateTotalPremium(StanderRequest request) throws ApisBusinessException {
        try {
            TimeInterval timer = DateUtil.timer();
            PolicyCalculateServiceRequest policyCalculateServiceRequest = PolicyCalculateServiceRequest.builder().build();
            policyCalculateServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
            PolicyCalculateServiceRequestDTO policyCalculateServiceRequestDTO = PolicyCalculateServiceRequestDTO.builder().build();
            QuotePriceDTO quotePriceDTO = QuotePriceDTO.builder().build();
            BeanUtils.copyProperties(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice(), quotePriceDTO);
            List<InsuredIdvDTO> insuredIdvDTOList = new ArrayList<>();
            // 未传被保人列表时，由保障信息中的个人被保人列表生成
            if (ObjectUtil.isEmpty(quotePriceDTO.getInsuredList())) {
                List<InsuredDTO> insuredDTOList = new ArrayList<>();
                insuredIdvDTOList = quotePriceDTO.getCoverage().getInsuredIdvList();
                for (InsuredIdvDTO insuredIdvDTO : insuredIdvDTOList) {
                    InsuredDTO insuredDTO = InsuredDTO.builder().build();
                    BeanUtils.copyProperties(insuredIdvDTO, insuredDTO);
                    insuredDTOList.add(insuredDTO);
                }
                quotePriceDTO.setInsuredList(insuredDTOList);
            }
            // The plan code is always the first item's goods code, so an empty item list fails
            // here.
            quotePriceDTO.setPlanCode(quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode());
            policyCalculateServiceRequestDTO.setQuotePrice(quotePriceDTO);
            policyCalculateServiceRequest.setRequestBody(policyCalculateServiceRequestDTO);
            request.setPolicyCalculateServiceRequest(policyCalculateServiceRequest);

            ApisPfpRationMain rationMainInfo = getApisPfpRationMainInfo(quotePriceDTO.getPlanCode(), "2");
            // The data transform runs only when the ration rate type is "02" and the first goods
            // code is not this one.
            if (!"HY-GN- LAND-7D-WBHW-2C".equals(quotePriceDTO.getCoverage().getItemList().get(0).getGoodsCode())) {
                if ("02".equals(rationMainInfo.getRationRateType())) {
                    dataTransformUtils(request);
                }
            }
            log.warn("保费计算exexute前用时：{}", timer.intervalRestart());
            StanderResponse standerResponse = standerCalculateHandler.execute(request);
            // The restart discards the execute time, so the final log measures only the work after
            // execute.
            timer.intervalRestart();
            TimeInterval timer1 = DateUtil.timer();
            BaseApisParamUtil.verificationResponse(standerResponse, "calculateResponse");
            log.warn("保费计算：verificationResponse()用时：{}", timer1.intervalRestart());

            CalculateResponseDTO calculateResponseDTO = standerResponse.getCalculateResponse().getResponseBody();

            MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();

            long startTime = System.currentTimeMillis();
            handleEbActivity(request, calculateResponseDTO);
            log.warn("保费计算：早鸟计划用时：{}", (System.currentTimeMillis() - startTime));
            timer1.intervalRestart();
            quotePriceRulerDataProcess(request, calculateResponseDTO);
            log.warn("保费计算：quotePriceRulerDataProcess()用时：{}", timer1.intervalRestart());

            // This runs after calculation. Calc type "9" becomes "1", any other non-empty value
            // becomes "2", and an empty value is left as is.
            if (StringUtils.isNotEmpty(mainDTO.getCalcType())) {
                if ("9".equals(mainDTO.getCalcType())) {
                    mainDTO.setCalcType("1");
                } else {
                    mainDTO.setCalcType("2");
                }
            }
            log.warn("保费计算execute之后用时：{}", timer.intervalRestart());
        } catch (ApisBusinessException e) {
            // A new exception carries the same message and code, but the original stack trace is
            // not kept.
            throw new ApisBusinessException(e.getMessage(), e.getErrorCode());
        }
    }

    private void quotePriceRulerDataProcess(StanderRequest request, CalculateResponseDTO calculateResponseDTO) {
        // Skip when there are no rule results, or when the first entry is empty.
        if (ObjectUtil.isEmpty(calculateResponseDTO.getQuotePriceRetVoList())
                || calculateResponseDTO.getQuotePriceRetVoList().size() == 0
                || ObjectUtil.isEmpty(calculateResponseDTO.getQuotePriceRetVoList().get(0))) {
            return;
        }
        List<ItemMainDTO> itemList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList();
        for (int i = 0; i < itemList.size(); i++) {
            ItemMainDTO itemMainDTO = itemList.get(i);
            // Rule results are matched to this item by the sequence of their first item only. An
            // item with no matching result leaves its kinds' premiums untouched.
            List<QuotePriceRetVo> quotePriceRetVoList = calculateResponseDTO.getQuotePriceRetVoList().stream().filter(t -> t.getInsQuotePriceRuleRequestDto().getItemList().get(0).getItemSeq().equals(itemMainDTO.getItemNo())).collect(Collectors.toList());
            for (ItemKindDTO itemKind : itemMainDTO.getItemKind()) {
                setGrossPremium(itemKind, quotePriceRetVoList);
            }
        }
    }

    /**
     * Each clause whose item kind sequence matches this kind contributes one premium, preferring
     * kindPremium and falling back to raKindPremium. Each value is rounded to 2 places half-up
     * before use, e.g. 10.005 becomes 10.01.
     */
    private void setGrossPremium(ItemKindDTO itemKind, List<QuotePriceRetVo> quotePriceRetVoList) {
        for (QuotePriceRetVo quotePriceRetVo : quotePriceRetVoList) {
            for (ItemDTO item : quotePriceRetVo.getInsQuotePriceRuleRequestDto().getItemList()) {
                for (RationDTO ration : item.getRationList()) {
                    for (ClauseKindDTO clause : ration.getClauseKindList()) {
                        if (clause.getItemKindSeq().equals(itemKind.getItemkindNo())) {
                            if (ObjectUtil.isEmpty(itemKind.getGrossPremium())) {
                                if (ObjectUtil.isNotEmpty(clause.getKindPremium())) {
                                    itemKind.setGrossPremium(clause.getKindPremium().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                                } else {
                                    itemKind.setGrossPremium(clause.getRaKindPremium().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                                }
                                itemKind.setDisCount(clause.getDisCount());
                                // The break leaves only the clause loop, so matches in further
                                // rations, items or rule results are still summed.
                                break;
                            } else {
                                if (ObjectUtil.isNotEmpty(clause.getKindPremium())) {
                                    itemKind.setGrossPremium(clause.getKindPremium().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + itemKind.getGrossPremium());
                                    break;

                                } else {
                                    itemKind.setGrossPremium(clause.getRaKindPremium().setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + itemKind.getGrossPremium());
                                    break;
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * This validates each insured's age, type and, for calc method "1", the insured day count
     * against the ration factory data. The first failure is thrown as an ApisBusinessException.
     */
    public void checkInsuredInfo(StanderRequest request) throws ApisBusinessException {
        String classCode = "";
        String planCode = "";
        // The class code comes from the ration main of the plan code when one is set, and
        // otherwise from the quote's main section.
        if (StringUtils.isNotEmpty(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanCode())) {
            planCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanCode();
            ApisPfpRationMain apisPfpRationMain = getApisPfpRationMainInfo(planCode, "2");
            classCode = apisPfpRationMain.getClassCode();
        } else {
            classCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getClassCode();
        }
        //险类为07或09时，需要判断被保险人的年龄是否符合
        if ("07".equals(classCode) || "09".equals(classCode)) {
            List<InsuredDTO> insuredList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getInsuredList();
            String alipayFlag = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getAlipayFlag();
            //起保日期
            Date startDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate();
            // When the alipay flag is "1", age is measured at the input date instead of the start
            // date.
            if("1".equals(alipayFlag)){
                Date inputDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getInputDate();
                startDate = inputDate;
            }
            int index = 0;
            for (InsuredDTO insuredDTO : insuredList) {
                //止保日期
                Date endDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getEndDate();
                Integer age = calculateAge(startDate, insuredDTO.getBirthday());
                String insuredType = insuredDTO.getInsuredType();
                //根据被保人类型来判断其年龄是否合适
                ApisPfsInsuredType apisPfsInsuredType = apisPfsInsuredTypeMapper.queryByInsuredType(insuredType);
                if (ObjectUtil.isEmpty(apisPfsInsuredType)) {
                    log.error("保费计算校验>>数据库获取被保险人类型因子失败");
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10210.getValue(), ChannelErrorCodeEnum.ERR_C10210.getKey());
                }
                // The allowed age range is inclusive at both ends.
                if (age < apisPfsInsuredType.getAgeFrom() || age > apisPfsInsuredType.getAgeTo()) {
                    // The "##" placeholders are filled in order with the insured name and then the
                    // ID number.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10041.getValue().replaceFirst("##", insuredDTO.getInsuredName()).replaceFirst("##", insuredDTO.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10041.getKey());
                }
                int akIndex = 0;
                // With a single item every insured is checked against item 0. With several items,
                // the insured at position i uses item i, so the item list must be at least as long
                // as the insured list.
                if (request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().size() > 1) {
                    akIndex = index;
                }
                String goodsCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(akIndex).getGoodsCode();

                //校验被保人的匹配
                List<String> insuredTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByRationCode(goodsCode);
                log.warn("当前的商品代码为:{},被保人类型为:{}", goodsCode, insuredType);
                if (!insuredTypeList.contains(insuredType)) {
                    // The placeholders are filled with the name, the ID number and then the goods
                    // code.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10042.getValue().
                            replaceFirst("##", insuredDTO.getInsuredName()).
                            replaceFirst("##", insuredDTO.getIdentifyNumber()).
                            replaceFirst("##", goodsCode),
                            ChannelErrorCodeEnum.ERR_C10042.getKey());
                }
                //再根据计算方式，判断天数是否合适
                String methodType = queryCalcType(goodsCode);
                if("1".equals(methodType)){
                    // The day count uses the main start date even when the age check used the
                    // input date.
                    long days = DateUtils.getDays(DateUtils.dateToStr(endDate), DateUtils.dateToStr(request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate()));
                    SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
                    // An end time of 23:59:00 or later counts as a full extra day. For example, an
                    // end at 23:59:59 gives 235959, which adds 1.
                    Integer endHm = Integer.parseInt(formatter.format(endDate));
                    if (endHm >= 235900) {
                        days = days + 1;
                    }
                    Map map = new HashMap();
                    map.put("gdInsuredType",insuredType);
                    map.put("rationCode",goodsCode);
                    map.put("gd_day",days);
                    // A factory row must exist for this insured type, goods code and day count;
                    // otherwise ERR_C10447 is thrown.
                    List<ApisPfpRationClauseKindFactory> apisPfpRationClauseKindFactorys = apisPfpRationClauseKindFactoryMapper.getApisPfpRationClauseKindFactory(map);
                    if(ObjectUtil.isEmpty(apisPfpRationClauseKindFactorys) || apisPfpRationClauseKindFactorys.size() == 0){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10447.getValue(), ChannelErrorCodeEnum.ERR_C10447.getKey());
                    }

                }
                index = index + 1;
            }
        }
    }
}
