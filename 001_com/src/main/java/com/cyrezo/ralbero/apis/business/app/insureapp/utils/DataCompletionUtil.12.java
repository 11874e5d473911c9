package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderAuthorizePlanQueryHandler;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderPlanDetailHandler;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AuthorizePlanQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AuthorizePlanQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDetailQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDetailQueryRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.AuthorizePlanDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    StanderPlanDetailHandler standerPlanDetailHandler;

    @Autowired
    StanderAuthorizePlanQueryHandler standerAuthorizePlanQueryHandler;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * 计划是否有效的判断
     * @param request
     */
    public void accreditPlan(StanderRequest request) throws ApisBusinessException {
        String typeOfPlan = null;
        boolean flag=false;
        StanderResponse standerResponse=null;
        AuthorizePlanDTO authorizedPlan=null;
        List<AuthorizePlanDTO> authorizedPlanList=null;
        // This is read before the try, so a missing quotation body fails here and does not become
        // ERR_N12002.
        String planCode=request.getPlanQuotationQueryServiceRequest().getRequestBody().getPlanCode();
        try {
            //step1：根据计划编号查询计划明细，取出计划类型；
            //step2：以计划类型入参调用计划授权查询；
            //step3：判断计划是否在授权计划列表中，不在则抛出异常；
            PlanDetailQueryRequest planDetailQueryRequest= PlanDetailQueryRequest.builder().build();
            planDetailQueryRequest.setRequestHead(RequestHeadDTO.initRequestHead());
            PlanDetailQueryRequestDTO planDetailQueryRequestDTO=PlanDetailQueryRequestDTO.builder().build();
            planDetailQueryRequestDTO.setPlanCode(planCode);
            planDetailQueryRequest.setRequestBody(planDetailQueryRequestDTO);
            // The handlers read their input from the shared request, so the sub-request must be
            // attached before execute is called.
            request.setPlanDetailQueryRequest(planDetailQueryRequest);
            standerResponse = standerPlanDetailHandler.execute(request);
            // Any failure up to here is only logged. In that case typeOfPlan stays empty and the
            // finally block raises ERR_N12002.
            typeOfPlan = standerResponse.getPlanDetailQueryResponse().getResponseBody().getPlanBasicInformation().getTypeOfPlan();
        }catch (Exception e){
            log.error("计划明细接口返回数据异常:{}",e);
        }finally{
            if(ObjectUtil.isNotEmpty(typeOfPlan)){
                AuthorizePlanQueryRequest authorizePlanQueryRequest = AuthorizePlanQueryRequest.builder().build();
                authorizePlanQueryRequest.setRequestHead(RequestHeadDTO.initRequestHead());
                AuthorizePlanQueryRequestDTO authorizePlanQueryRequestDTO=AuthorizePlanQueryRequestDTO.builder().build();
                authorizePlanQueryRequestDTO.setTypeOfPlan(typeOfPlan);
                authorizePlanQueryRequest.setRequestBody(authorizePlanQueryRequestDTO);
                request.setAuthorizePlanQueryRequest(authorizePlanQueryRequest);
                // This call is outside the inner try, so its exceptions reach the caller unchanged
                // rather than being reported as ERR_N12002.
                standerResponse = standerAuthorizePlanQueryHandler.execute(request);
                try {
                    authorizedPlanList = standerResponse.getAuthorizePlanQueryResponse().getResponseBody().getAuthorizedPlanList();
                }catch (Exception e){
                    log.error("授权计划查询接口返回数据异常:{}",e);
                }finally {
                    // An empty or unreadable authorized list and a plan code missing from it both
                    // end in the same ERR_N12002.
                    if(null!=authorizedPlanList && authorizedPlanList.size()>0){
                        for(int i=0;i<authorizedPlanList.size();i++){
                            authorizedPlan=authorizedPlanList.get(i);
                            if(planCode.equals(authorizedPlan.getPlanCode())){
                                flag=true;
                                break;
                            }
                        }
                        if(!flag){
                            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N12002.getKey(),ErrorNullValueCodeEnum.ERR_N12002.getValue());
                        }
                    }else{
                        throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N12002.getKey(),ErrorNullValueCodeEnum.ERR_N12002.getValue());
                    }
                }
            }else{
                throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N12002.getKey(),ErrorNullValueCodeEnum.ERR_N12002.getValue());
            }
        }
    }

    /**
     * 报价补默认值节点 支持多次缴费  交费计划
     * @param quotePriceDTO
     * @param apisPfpRationMain
     */
    private void dataCompletionPayPlan(QuotePriceDTO quotePriceDTO, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        if(ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size()>0){
            //有交费计划的情况
            int payPlanCount = quotePriceDTO.getPayPlanList().size();

            // The configured payment type fixes the number of instalments: "01" needs 1, "02"
            // needs 4 and "03" needs 12.
            if("01".equals(apisPfpRationMain.getPaymentType())&&payPlanCount!=1){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10444.getValue(), ChannelErrorCodeEnum.ERR_C10444.getKey());
            }
            if("02".equals(apisPfpRationMain.getPaymentType())&&payPlanCount!=4){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10445.getValue(), ChannelErrorCodeEnum.ERR_C10445.getKey());
            }
            if("03".equals(apisPfpRationMain.getPaymentType())&&payPlanCount!=12){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10446.getValue(), ChannelErrorCodeEnum.ERR_C10446.getKey());
            }

            //若传入的多期缴次数 为4 则为季缴
            if(payPlanCount==4 && ObjectUtil.isNotEmpty(apisPfpRationMain.getPaymentType()) && apisPfpRationMain.getPaymentType().contains("02")){
                quotePriceDTO.getMain().setPaymentType("02");
            }else if(payPlanCount==12 && ObjectUtil.isNotEmpty(apisPfpRationMain.getPaymentType()) && apisPfpRationMain.getPaymentType().contains("03")){
                quotePriceDTO.getMain().setPaymentType("03");
            }else if(payPlanCount==2 && ObjectUtil.isNotEmpty(apisPfpRationMain.getPaymentType()) && apisPfpRationMain.getPaymentType().contains("04")){
                //若传入的多期缴次数为 2 则为半年度交费
                quotePriceDTO.getMain().setPaymentType("04");
            }else{
                quotePriceDTO.getMain().setPaymentType(StringUtils.isNotEmpty(apisPfpRationMain.getPaymentType()) ? apisPfpRationMain.getPaymentType() : "01");
            }
            // Integer division gives the month gap between payments: 4 payments give 3, 12 give 1,
            // 2 give 6, 1 gives 12. A count above 12 gives 0, so every later payment would fall on
            // the input date.
            int disMonth = 12/payPlanCount;
            Calendar rightNow = Calendar.getInstance();
            // The format and parse round trip drops the time of day, so every scheduled date falls
            // at midnight.
            Date inputDate=DateUtil.parse(DateUtil.format(quotePriceDTO.getMain().getInputDate(),"yyyy-MM-dd"),"yyyy-MM-dd");
            rightNow.setTime(inputDate);
            rightNow.add(Calendar.DATE, -1);
            Date startDate=null;
            //初始化缓缴天数如果空置0
            String gracepperiod = StringUtils.isNotEmpty(apisPfpRationMain.getGracepperiod()) ? apisPfpRationMain.getGracepperiod() : "0";
            for(PayPlanDTO payPlanDTO : quotePriceDTO.getPayPlanList()){
                // Every plan row is filled from the first applicant, so appliClient needs at least
                // one entry. Fields set after this copy override any same-named values it brought
                // in.
                BeanUtils.copyProperties(quotePriceDTO.getAppliClient().get(0),payPlanDTO);
                payPlanDTO.setInsuredSerialNo(quotePriceDTO.getAppliClient().get(0).getSerialNo());
                payPlanDTO.setInsuredType("1");
                payPlanDTO.setExtendDays(Integer.parseInt(gracepperiod));
                // Both branches compute the same dates, so JFeeFlag does not change the schedule
                // here.
                if("1".equals(quotePriceDTO.getMain().getJFeeFlag())){
                    startDate=inputDate;
                    // The first payment has no grace period: its start date and due date are both
                    // the input date.
                    if(1==payPlanDTO.getPayTimes()){
                        payPlanDTO.setPlanStartDate(startDate);
                        rightNow.setTime(startDate);
                        payPlanDTO.setPlanDate(rightNow.getTime());
                    }else{
                        rightNow.setTime(startDate);
                        // Later payments start (payTimes - 1) * disMonth months after the input
                        // date. With quarterly payment, payTimes 3 starts 6 months after it, and
                        // with a grace period of "15" its planDate is 15 days after that start.
                        rightNow.add(Calendar.MONTH, (payPlanDTO.getPayTimes()-1)*disMonth);
                        payPlanDTO.setPlanStartDate(rightNow.getTime());
                        rightNow.setTime(payPlanDTO.getPlanStartDate());
                        rightNow.add(Calendar.DATE,payPlanDTO.getExtendDays());
                        payPlanDTO.setPlanDate(rightNow.getTime());
                    }
                }else{
                    startDate=inputDate;
                    if(1==payPlanDTO.getPayTimes()){
                        payPlanDTO.setPlanStartDate(startDate);
                        rightNow.setTime(startDate);
                        payPlanDTO.setPlanDate(rightNow.getTime());
                    }else{
                        rightNow.setTime(startDate);
                        rightNow.add(Calendar.MONTH, (payPlanDTO.getPayTimes()-1)*disMonth);
                        payPlanDTO.setPlanStartDate(rightNow.getTime());
                        rightNow.setTime(payPlanDTO.getPlanStartDate());
                        rightNow.add(Calendar.DATE,payPlanDTO.getExtendDays());
                        payPlanDTO.setPlanDate(rightNow.getTime());
                    }
                }
            }
        }else{
            // Without a pay plan, the configured payment type must include single payment "01".
            if(ObjectUtil.isEmpty(apisPfpRationMain.getPaymentType()) || !apisPfpRationMain.getPaymentType().contains("01")){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10647.getValue(), ChannelErrorCodeEnum.ERR_C10647.getKey());
            }
        }
    }

    /**
     * 取得渠道配置
     * @param request
     * @param configCode
     * @return
     */
    public ApisChannelConfigs getConfig(StanderRequest request, String configCode){
        String userCode = request.getHeader().getUserCode();
        String productCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode();
        String rationCode = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();

        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<ApisChannelConfigs>();
        queryWrapper.eq("deleted","0");
        queryWrapper.eq("user_code",userCode);
        queryWrapper.eq("config_code",configCode);
        // For "ebActivity", rows are matched on the goods code of the first coverage item, so the
        // item list must not be empty. Other codes match rows whose product_code contains the risk
        // code as a substring.
        if("ebActivity".equals(configCode)){
            queryWrapper.eq("ration_code",rationCode);
        } else {
            queryWrapper.like("product_code",productCode);
        }
        List<ApisChannelConfigs> list = apisChannelConfigsService.list(queryWrapper);
        // With several matching rows, the first one the database returns is used. With none, null
        // is returned.
        if(ObjectUtil.isNotEmpty(list) && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    /**
     * 取得渠道配置
     * @param userCode
     * @param configCode
     * @return
     */
    public ApisChannelConfigs getConfig(String userCode,String configCode){
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<ApisChannelConfigs>();
        queryWrapper.eq("user_code",userCode);
        queryWrapper.eq("config_code",configCode);
        queryWrapper.eq("deleted","0");
        // MyBatis-Plus getOne throws when more than one row matches, so each user and config code
        // pair must be unique among rows that are not deleted.
        return apisChannelConfigsService.getOne(queryWrapper);
    }

}
