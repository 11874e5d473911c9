/*
 * Backs the admin pages that manage a sales channel's sub-accounts. It covers paged listings read
 * from the local database, detail and add-form data, creation of numbered sub-accounts with their
 * configs and product grants, grant edits, and bulk syncing of grants. Remote calls go through the
 * injected RestTemplate to URLs taken from sale.* properties. The product list from the
 * sale.ProductsInfo endpoint is either filtered against local grants (queryProductsInfo) or turned
 * into one grant row per plan and account (doAdd and the sync methods). Several write paths also
 * call a history service with "A" on inserts, "C" before updates and "D" before deletions.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.BDInfoQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.BitchSubVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ProductDetailVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.SubAccountVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.SubAddVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.SubDetailVO;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProduct;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProductSync;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelProductMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelUserMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelConfigsHistService;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelProductHistService;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelUserHistService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelConfigsService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelProductService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelProductSyncService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelUserService;
import com.cyrezo.ralbero.apis.adminapp.service.SubAccountService;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.QueryAgentInfoRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.QueryBdInfoListRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.QueryProductsInfoRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.BDInfoListRequest;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.RequestBody;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.head.RequestHead;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.AgentInfoResponse;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.AgentListResponse;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.BDInfoServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.ProductsInfoResponse;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body.Plan;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body.Product;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.client.RestTemplate;

/**
 * @ClassName SubAccountServiceImpl
 * @description: 子账号manager具体实现
 */
@Service
public class SubAccountServiceImpl implements SubAccountService {
    /**
     * Every method shares this logger; the sync and bdCode paths log at warn level, so their
     * progress and payload lines appear even where info output is filtered.
     */
    private static final Logger log = LoggerFactory.getLogger(SubAccountServiceImpl.class);
    /**
     * Mapper for the channel user table, used for the custom queries: paged listing, detail
     * lookup, highest existing user code, the user update in subAddProduct and the list of all
     * channel codes.
     */
    @Autowired
    private ApisChannelUserMapper apisChannelUserMapper;
    /**
     * Generic service over channel users; supplies saveBatch for new accounts, updateById for
     * edits and list with a query wrapper for the sync methods.
     */
    @Autowired
    IApisChannelUserService iApisChannelUserService;
    /**
     * Used only for the batch insert of the config rows built in doAdd.
     */
    @Autowired
    IApisChannelConfigsService iApisChannelConfigsService;
    /**
     * Generic grant service: saveBatch for every grant insert here and removeByIds for deletions
     * in subAddProduct.
     */
    @Autowired
    IApisChannelProductService iApisChannelProductService;
    /**
     * Config mapper: per-user counts and values by config code for queryDetail, and the product
     * list that doAdd joins into the jfeeFlag config.
     */
    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;
    /**
     * Grant mapper: paged grants per user, single-row updates, and deleteByUserCode, which the
     * sync methods run before re-inserting grants.
     */
    @Autowired
    private ApisChannelProductMapper apisChannelProductMapper;
    /**
     * Writes only into the separate sync table that syncAll fills; the live grant table is not
     * touched through it.
     */
    @Autowired
    private IApisChannelProductSyncService iApisChannelProductSyncService;

    /**
     * History writers; each call passes the rows or ids, the operator and a one-letter action code
     * matching the kind of write being logged.
     */
    @Autowired
    ApisChannelUserHistService apisChannelUserHistService;
    @Autowired
    ApisChannelConfigsHistService apisChannelConfigsHistService;
    @Autowired
    ApisChannelProductHistService apisChannelProductHistService;


    /**
     * 需要注入的restTemplate
     */
    @Autowired
    private RestTemplate restTemplate;
    /**
     * 注入请求销售管理系统渠道列表地址
     */
    @Value("${sale.AgentList}")
    private String agentListUrl;
    /**
     * 注入请求销售管理系统bdCode列表地址
     */
    @Value("${sale.BdInfoList}")
    private String bdInfoListUrl;
    /**
     * 注入请求查询产品列表的url
     */
    @Value("${sale.ProductsInfo}")
    private String productsInfoUrl;
    /**
     * 注入请求查询渠道基本信息的url
     */
    @Value("${sale.AgentInfo}")
    private String agentInfoUrl;
    /**
     * 注入加密请求的url
     */
    @Value("${sale.Encrypt}")
    private String encryptUrl;


    /**
     * (manager层)分页列表
     *
     * @param page       分页参数
     * @param subAccountVO 查询条件
     * @return
     */
    @Override
    public PageResultVo page(Page page, SubAccountVO subAccountVO) {
        //分页查询数据
        Page<SubAccountVO> pages = apisChannelUserMapper.selectBySubAccountVO(page, subAccountVO);
        //将查询到的分页数据组装成组装layui.table需要的格式
        PageResultVo<SubAccountVO> resultVo = new PageResultVo<>();
        // Code 0 and msg "success" are fixed here; count is the total across all pages, while data
        // holds only the current page's rows.
        resultVo.setCode(0);
        resultVo.setCount(pages.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(pages.getRecords());
        return resultVo;
    }

    /**
     * 子账号的产品列表页面查询
     *
     * @param page
     * @param userCode
     * @return
     */
    @Override
    public PageResultVo productsPage(Page page, String userCode) {
        // Same result shape as page, but the rows are the grants of a single user code, paged by
        // the mapper.
        Page<ProductDetailVO> pages = apisChannelProductMapper.selectByUserCode(page, userCode);
        //将查询到的分页数据组装成组装layui.table需要的格式
        PageResultVo<ProductDetailVO> resultVo = new PageResultVo<>();
        resultVo.setCode(0);
        resultVo.setCount(pages.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(pages.getRecords());
        return resultVo;
    }

    /**
     * 查询销售管理系统渠道列表
     *
     * @param queryAgentInfoRequest
     * @return
     */
    @Override
    public AgentListResponse queryAgentList(QueryAgentInfoRequest queryAgentInfoRequest) {
        //配置restTemplate，字符集设为UTF-8
        this.restTemplateInstance(restTemplate);
        //使用模板请求平台调用
        return restTemplate.postForObject(agentListUrl, queryAgentInfoRequest, AgentListResponse.class);
    }

    /**
     * Builds the detail view from the user row plus four config lookups, each turned into a
     * display label; for the presence checks, at least one matching config row gives "是" and none
     * gives "否".
     */
    @Override
    public SubDetailVO queryDetail(String userCode) {
        SubDetailVO subDetailVO = apisChannelUserMapper.selectByUserCode(userCode);
        if(apisChannelConfigsMapper.getCountByUserAndCode(userCode,"channel_jfeeFlag")>0){
            subDetailVO.setJfeeFlag("是");
        }else{
            subDetailVO.setJfeeFlag("否");
        }

        // BUSINESS_SOURCE is optional: a blank or missing value leaves source unset, "UW" maps to
        // the two-step label and any other non-blank value maps to the one-step label.
        String source = apisChannelConfigsMapper.getValueByUserAndCode(userCode,"BUSINESS_SOURCE");
        if(StringUtils.isNotBlank(source)){
            if("UW".equals(source)){
                subDetailVO.setSource("两步出单");
            }else{
                subDetailVO.setSource("一步出单");
            }
        }

        if(apisChannelConfigsMapper.getCountByUserAndCode(userCode,"ONE_STEP_ISSUE_CODE")>0){
            subDetailVO.setStepIssueCode("是");
        }else{
            subDetailVO.setStepIssueCode("否");
        }

        if(apisChannelConfigsMapper.getCountByUserAndCode(userCode,"backSign")>0){
            subDetailVO.setBackSign("是");
        }else{
            subDetailVO.setBackSign("否");
        }

        return subDetailVO;
    }

    /**
     * 获取bdCode列表
     *
     * @param queryBdInfoListRequest
     * @return
     */
    @Override
    public BDInfoServiceResponse queryBdInfoList(QueryBdInfoListRequest queryBdInfoListRequest) {
        //配置restTemplate，字符集设为UTF-8
        this.restTemplateInstance(restTemplate);
        // Both request and response are serialized with fastjson only for these log lines; the
        // response object is returned unchanged, null included.
        log.warn("bdCode查询请求报文：{}", JSON.toJSONString(queryBdInfoListRequest));
        BDInfoServiceResponse bdInfoListResponse = restTemplate.postForObject(bdInfoListUrl, queryBdInfoListRequest, BDInfoServiceResponse.class);
        log.warn("bdCode查询响应报文：{}", JSON.toJSONString(bdInfoListResponse));
        return bdInfoListResponse;
    }

    /**
     * 查询产品列表
     *
     * @param queryProductsInfoRequest
     * @param userCode
     * @return
     */
    @Override
    public ProductsInfoResponse queryProductsInfo(QueryProductsInfoRequest queryProductsInfoRequest, String userCode, String isDelete) {
        // isDelete is a comma-separated list of grant ids, compared as strings with each grant's
        // id, so "12,15" keeps grants 12 and 15 out of the filtering below.
        List<String> isDeleteSubVOList = new ArrayList<>();
        if (StringUtils.isNotBlank(isDelete)) {
            isDeleteSubVOList = Arrays.asList(isDelete.split(","));
        }
        //配置restTemplate，字符集设为UTF-8
        this.restTemplateInstance(restTemplate);
        //使用模板请求平台调用
        ProductsInfoResponse productsInfoResponse = restTemplate.postForObject(productsInfoUrl, queryProductsInfoRequest, ProductsInfoResponse.class);

        // userCode may hold several comma-separated codes; a plan granted to any of them counts as
        // already granted.
        List<String> userCodeList = Arrays.asList(userCode.split(","));
        //查询数据库子账号信息
        QueryWrapper queryWrapper = new QueryWrapper<ApisChannelProduct>();
        queryWrapper.in("user_code", userCodeList);
        // Only non-deleted grants take part, so soft-deleted rows never hide a plan from the
        // result.
        queryWrapper.eq("deleted", ApisChannelProduct.DELETE_FLAG_FALSE);
        List<ApisChannelProduct> apisChannelProductList = apisChannelProductMapper.selectList(queryWrapper);

        //剔除已授权的方案，待删除的授权不参与剔除
        if (ObjectUtil.isNotEmpty(productsInfoResponse.getBody()) && productsInfoResponse.getBody().size() > 0) {
            // Filters the remote response in place. It removes each plan that an active grant
            // already covers, then drops any product left with no plans, so the caller sees only
            // plans still open for granting.
            for (int i = 0; i < productsInfoResponse.getBody().size(); i++) {
                if (ObjectUtil.isNotEmpty(productsInfoResponse.getBody().get(i).getPlanList()) && productsInfoResponse.getBody().get(i).getPlanList().size() > 0) {
                    for (int j = 0; j < productsInfoResponse.getBody().get(i).getPlanList().size(); j++) {
                        for (ApisChannelProduct apisChannelProduct : apisChannelProductList) {
                            if (isDeleteSubVOList.contains(apisChannelProduct.getId() + "")) {
                                continue;
                            }
                            if (apisChannelProduct.getProductCode().equals(productsInfoResponse.getBody().get(i).getProductCode()) && apisChannelProduct.getPlanCode().equals(productsInfoResponse.getBody().get(i).getPlanList().get(j).getPlanCode())) {
                                // remove(j--) steps back because the list shifts left, so the plan
                                // that moved into slot j is checked next; break stops at the first
                                // matching grant. Example: product P with plans [A, B] and a grant
                                // (P, A): A is removed, j returns to 0 and B is checked there.
                                productsInfoResponse.getBody().get(i).getPlanList().remove(j--);
                                break;
                            }
                        }
                    }
                }
                if (ObjectUtil.isEmpty(productsInfoResponse.getBody().get(i).getPlanList()) || productsInfoResponse.getBody().get(i).getPlanList().size() == 0) {
                    // Same index step-back for products. Continuing the example, if grants (P, A)
                    // and (P, B) both exist, P's plan list ends empty and P is dropped from the
                    // body.
                    productsInfoResponse.getBody().remove(i--);
                }
            }
        }
        // The returned object is the remote response itself after mutation; plans whose only
        // matching grants were listed in isDelete stay visible.
        return productsInfoResponse;
    }

    /**
     * 分页查询bdCode列表
     *
     * @param queryBdInfoListRequest
     * @return
     */
    public PageResultVo bdInfoPage(QueryBdInfoListRequest queryBdInfoListRequest) {
        // Reuses queryBdInfoList, so the UTF-8 converter setting is applied and the request and
        // response are logged around the remote call.
        BDInfoServiceResponse bdInfoServiceResponse = this.queryBdInfoList(queryBdInfoListRequest);
        PageResultVo pageResultVo = new PageResultVo();
        // Count, data and code 0 are filled only when the head's app code is "0000"; otherwise
        // those fields keep the defaults of a new PageResultVo.
        if (ObjectUtil.isNotEmpty(bdInfoServiceResponse) && "0000".equals(bdInfoServiceResponse.getHead().getAppCode())) {
            pageResultVo.setCount(Long.valueOf(bdInfoServiceResponse.getBody().getCount()));
            pageResultVo.setData(bdInfoServiceResponse.getBody().getBdInfoList());
            pageResultVo.setCode(0);
        }
        // The message is copied whenever any response arrived, so a rejected query still passes
        // the remote message to the page; a null response returns the empty PageResultVo.
        if (ObjectUtil.isNotEmpty(bdInfoServiceResponse)) {
            pageResultVo.setMsg(bdInfoServiceResponse.getHead().getAppMessage());
        }
        return pageResultVo;
    }

    /**
     * 分页查询获取bdCode列表
     *
     * @param pageVo         分页参数
     * @param bdInfoQueryVo  查询条件 bdName,bdCode
     * @param userCode 请求的用户代码
     * @return
     */
    @Override
    public PageResultVo bdInfoPage(PageVo pageVo, BDInfoQueryVo bdInfoQueryVo, String userCode) {
        // The head is a bare RequestHead; the user code passed in goes into the body.
        QueryBdInfoListRequest queryBdInfoListRequest = QueryBdInfoListRequest.builder()
                .head(new RequestHead())
                .build();
        // The bdCode and bdName filters are set only when non-empty, so a blank form field is left
        // unset by this method rather than sent as an empty string.
        BDInfoListRequest bdInfoListRequest = BDInfoListRequest.builder()
                .userCode(userCode)
                .build();
        if (StringUtils.isNotEmpty(bdInfoQueryVo.getBdCode())) {
            bdInfoListRequest.setBdCode(bdInfoQueryVo.getBdCode());
        }
        if (StringUtils.isNotEmpty(bdInfoQueryVo.getBdName())) {
            bdInfoListRequest.setBdName(bdInfoQueryVo.getBdName());
        }
        // Page number and page size are copied from the page/limit pair only when present;
        // otherwise they stay as the builder left them.
        if (ObjectUtil.isNotEmpty(pageVo.getPage())) {
            bdInfoListRequest.setPageNum(pageVo.getPage());
        }
        if (ObjectUtil.isNotEmpty(pageVo.getLimit())) {
            bdInfoListRequest.setPageSize(pageVo.getLimit());
        }
        queryBdInfoListRequest.setBody(bdInfoListRequest);
        // Delegates to the single-argument bdInfoPage, which performs the remote call and maps the
        // response into the page result.
        return this.bdInfoPage(queryBdInfoListRequest);
    }

    /**
     * 子账号添加页面
     *
     * @param queryAgentInfoRequest 根据渠道代码（agentCode）进行查询并返回相关的子账号添加页面信息
     * @return
     */
    @Override
    public SubAddVO toAdd(QueryAgentInfoRequest queryAgentInfoRequest) {
        //配置restTemplate，字符集设为UTF-8
        this.restTemplateInstance(restTemplate);
        //使用模板请求平台调用
        AgentInfoResponse agentInfoResponse = restTemplate.postForObject(agentInfoUrl, queryAgentInfoRequest, AgentInfoResponse.class);
        // Created up front so the form still gets a jfeeFlag label and validity dates when the
        // agent lookup returns nothing.
        SubAddVO subAddVO = new SubAddVO();
        // BeanUtils.copyProperties copies only properties whose names and types match between the
        // response body and SubAddVO.
        if (ObjectUtil.isNotEmpty(agentInfoResponse) && ObjectUtil.isNotEmpty(agentInfoResponse.getBody())) {
            //拷贝结构相同的属性
            BeanUtils.copyProperties(agentInfoResponse.getBody(), subAddVO);
        }
        // The remote flag becomes a label with the sense reversed: "1" becomes "否", and any other
        // value, including null when nothing was copied, becomes "是". doAdd later checks for "是"
        // to add the channel_jfeeFlag config.
        if ("1".equals(subAddVO.getJfeeFlag())) {
            subAddVO.setJfeeFlag("否");
        } else {
            subAddVO.setJfeeFlag("是");
        }
        // Start date is today at 00:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date startZero = calendar.getTime();
        subAddVO.setAgentStartDate(startZero);

        // The calendar is set back to today's midnight before adding, so the end date falls 365
        // calendar days after the start date; across a leap day that is one day short of the same
        // date next year.
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, 365);
        Date endZero = calendar.getTime();
        subAddVO.setAgentEndDate(endZero);
        return subAddVO;
    }

    /**
     * 子账号保存
     *
     * @param subAddVO 前台传入的参数实体
     * @param enterCode        操作者
     * @return
     */
    @Override
    public String doAdd(SubAddVO subAddVO, String enterCode) {
        //查询条件此代码下最新的一个UserCode
        String maxUserCode = apisChannelUserMapper.selectMaxUserCode(subAddVO.getAgentCode());
        // Seeds the sequence with the numeric suffix after the first underscore of the highest
        // existing user code; with no prior code, or one without "_", numbering starts from 0, so
        // the first account gets suffix 01.
        String maxString = "0";
        if (StringUtils.isNotBlank(maxUserCode) && maxUserCode.contains("_")) {
            int index = maxUserCode.indexOf("_");
            maxString = maxUserCode.substring(index + 1);
        }
        // Integer.valueOf throws NumberFormatException when the suffix is not a plain integer,
        // which ends the method before any account is built or saved.
        int maxNumber = Integer.valueOf(maxString);
        //配置restTemplate，字符集设为UTF-8
        this.restTemplateInstance(restTemplate);

        //保存子账号至apis_channel_user
        List<ApisChannelUser> apisChannelUsers = new ArrayList<>();
        // Builds count accounts in memory; a count of 0 or less builds none.
        for (int i = 0; i < subAddVO.getCount(); i++) {
            ApisChannelUser channelUser = new ApisChannelUser();
            //设置渠道类型
            channelUser.setChannelType("standard");
            channelUser.setChannelCode(subAddVO.getAgentCode());
            channelUser.setChannelName(subAddVO.getAgentName());
            channelUser.setMakeCom(subAddVO.getBranchCode());
            channelUser.setHandlerCode(subAddVO.getBdCode());
            channelUser.setHandlerName(subAddVO.getBdName());
            channelUser.setPlatform(subAddVO.getPlatform());
            channelUser.setEffectiveDate(subAddVO.getAgentStartDate());
            channelUser.setExpireDate(subAddVO.getAgentEndDate());
            channelUser.setUserName(subAddVO.getUserName());
            channelUser.setComCode(channelUser.getMakeCom());
            channelUser.setValidStatus("1");
            channelUser.setCreator(enterCode);

            // Suffixes below 10 get a leading zero. Example: with highest code AG_08 the loop
            // yields AG_09, AG_10 and AG_11; after AG_99 comes AG_100, since only single-digit
            // numbers are padded.
            if ((maxNumber + 1) < 10) {
                channelUser.setUserCode(subAddVO.getAgentCode() + "_0" + String.valueOf(++maxNumber));
            } else {
                channelUser.setUserCode(subAddVO.getAgentCode() + "_" + String.valueOf(++maxNumber));
            }
            // operateCode mirrors the generated user code.
            channelUser.setOperateCode(channelUser.getUserCode());

            //设置初始密码为自动生成的字符串
            channelUser.setEncryptPwd(this.makeRandomPassword(8));
            // One GET per account: the plain password is appended directly to encryptUrl, and the
            // response body is stored as pwd, while the generated value stays in encryptPwd.
            ResponseEntity<String> encryptResponse = restTemplate.getForEntity(encryptUrl + channelUser.getEncryptPwd(), String.class);
            //请求加密后的密码放入pwd
            channelUser.setPwd(encryptResponse.getBody().toString());

            // Nothing is persisted inside the loop, so an exception from an encryption call leaves
            // no new user rows.
            apisChannelUsers.add(channelUser);
        }
        //批量保存
        Boolean flag = iApisChannelUserService.saveBatch(apisChannelUsers);
        // History, configs and grants are written only when the batch insert of users reports
        // success.
        if (flag) {
            //保存子账号日志
            apisChannelUserHistService.saveBachApisChannelUser(apisChannelUsers, enterCode, "A");

            List<ApisChannelConfigs> apisChannelConfigsList = new ArrayList<>();
            //有见费需求
            if ("是".equals(subAddVO.getJfeeFlag())) {
                // All codes from queryProductList are joined into one comma-separated productCode,
                // so each account gets a single jfeeFlag config row covering every listed product.
                List<String> products = apisChannelConfigsMapper.queryProductList();
                String productCodes = StringUtils.join(products, ",");
                for (ApisChannelUser channelUser : apisChannelUsers) {
                    ApisChannelConfigs apisChannelConfig = new ApisChannelConfigs();
                    apisChannelConfig.setConfigCode("channel_jfeeFlag");
                    apisChannelConfig.setUserCode(channelUser.getUserCode());
                    apisChannelConfig.setProductCode(productCodes);
                    apisChannelConfig.setConfigName("见费标志");
                    apisChannelConfig.setConfigValue("1");
                    apisChannelConfig.setCreator(enterCode);
                    apisChannelConfigsList.add(apisChannelConfig);
                }
            }
            //预存款在渠道配置表中的新增
            if ("off".equals(subAddVO.getDeposit())) {
                for (ApisChannelUser channelUser : apisChannelUsers) {
                    ApisChannelConfigs apisChannelConfig = new ApisChannelConfigs();
                    apisChannelConfig.setConfigCode("channel_recharge");
                    apisChannelConfig.setUserCode(channelUser.getUserCode());
                    apisChannelConfig.setConfigName("预存款");
                    apisChannelConfig.setCreator(enterCode);
                    apisChannelConfigsList.add(apisChannelConfig);
                }
            }
            //批量保存
            if (apisChannelConfigsList.size() > 0) {
                // Configs and their "A" history are written only when at least one of the two
                // options produced rows.
                iApisChannelConfigsService.saveBatch(apisChannelConfigsList);
                //保存渠道配置日志
                apisChannelConfigsHistService.saveBachApisChannelConfigs(apisChannelConfigsList, enterCode, "A");
            }

            //产品授权开启时的逻辑代码
            if ("on".equals(subAddVO.getSyncAgentInfo())) {
                //远程调用获取产品授权列表
                QueryProductsInfoRequest queryProductsInfoRequest = QueryProductsInfoRequest
                        .builder()
                        .head(new RequestHead())
                        .body(RequestBody
                                .builder()
                                .userCode(enterCode)
                                .agentCode(subAddVO.getAgentCode())
                                .build())
                        .build();

                // The product list is requested once for all new accounts, with the operator's
                // code as requester and the agent code as key.
                ProductsInfoResponse productsInfoResponse = restTemplate.postForObject(productsInfoUrl, queryProductsInfoRequest, ProductsInfoResponse.class);
                if (ObjectUtil.isNotEmpty(productsInfoResponse) && ObjectUtil.isNotEmpty(productsInfoResponse.getBody())) {
                    List<ApisChannelProduct> apisChannelProductList = new ArrayList<>();
                    // Each new account gets one valid grant per returned plan, effective now; null
                    // products and products without plans are skipped. Example: 3 accounts and two
                    // products with 2 and 1 plans give 9 grant rows.
                    for (ApisChannelUser channelUser : apisChannelUsers) {
                        for (Product product : productsInfoResponse.getBody()) {
                            if (ObjectUtil.isNotEmpty(product) && ObjectUtil.isNotEmpty(product.getPlanList()) && product.getPlanList().size() > 0) {
                                for (Plan plan : product.getPlanList()) {
                                    ApisChannelProduct apisChannelProduct = new ApisChannelProduct();
                                    apisChannelProduct.setChannelCode(subAddVO.getAgentCode());
                                    apisChannelProduct.setUserCode(channelUser.getUserCode());
                                    apisChannelProduct.setProductCode(product.getProductCode());
                                    apisChannelProduct.setPlanCode(plan.getPlanCode());
                                    apisChannelProduct.setValidFlag(true);
                                    apisChannelProduct.setEffectiveDate(new Date());
                                    apisChannelProduct.setCreator(enterCode);
                                    apisChannelProductList.add(apisChannelProduct);
                                }
                            }
                        }
                    }
                    // Grants and their history are saved only when the response had a body;
                    // otherwise the accounts remain without grants.
                    iApisChannelProductService.saveBatch(apisChannelProductList);
                    //添加产品权限日志
                    apisChannelProductHistService.saveBachApisChannelProduct(apisChannelProductList, enterCode, "A");
                }
            }
        }
        //返回成功
        return "添加成功";
    }

    /**
     * 子账号修改页面内部信息保存
     *
     * @param subDetailVO
     * @param userCode
     * @return
     */
    @Override
    public String doUpdate(SubDetailVO subDetailVO, String userCode) {
        // Builds a fresh entity from the form instead of loading the row, then updates by its id;
        // channel type is forced to "standard", and comCode copies makeCom as in doAdd.
        ApisChannelUser apisChannelUser = new ApisChannelUser();
        apisChannelUser.setId(subDetailVO.getId());
        apisChannelUser.setChannelCode(subDetailVO.getChannelCode());
        apisChannelUser.setChannelName(subDetailVO.getChannelName());
        apisChannelUser.setChannelType("standard");
        apisChannelUser.setMakeCom(subDetailVO.getMakeCom());
        apisChannelUser.setComCode(subDetailVO.getMakeCom());
        apisChannelUser.setUserCode(subDetailVO.getUserCode());
        apisChannelUser.setUserName(subDetailVO.getUserName());
        apisChannelUser.setPwd(subDetailVO.getPwd());
        apisChannelUser.setEncryptPwd(subDetailVO.getEncryptPwd());
        apisChannelUser.setHandlerCode(subDetailVO.getHandlerCode());
        apisChannelUser.setHandlerName(subDetailVO.getHandlerName());
        apisChannelUser.setOperateCode(subDetailVO.getHandlerCode());
        apisChannelUser.setPlatform(subDetailVO.getPlatform());
        apisChannelUser.setEffectiveDate(subDetailVO.getEffectiveDate());
        apisChannelUser.setExpireDate(subDetailVO.getExpireDate());
        apisChannelUser.setModifier(userCode);
        apisChannelUser.setUpdateTime(new Date());

        //保存修改，成功的话
        if (iApisChannelUserService.updateById(apisChannelUser)) {

            return "修改成功";
        }
        // Returned when updateById does not report success, for example when no row has the given
        // id.
        return "修改失敗";
    }

    /**
     * 子账号权限批量添加方法
     *
     * @param channelCode       前台传入参数
     * @param channelUsers        前台传入参数
     * @param channelProducts 前台传入参数
     * @return
     */
    @Override
    public String batchAddProduct(String channelCode, List<SubAccountVO> channelUsers, List<ProductDetailVO> channelProducts) {
        // Cross product of accounts and entries: every account gets a grant for every entry not
        // marked delOrupd "0". Example: 2 accounts and 3 entries, one of them marked "0", give 4
        // rows.
        List<ApisChannelProduct> apisChannelProductList = new ArrayList<>();
        for (SubAccountVO subAccountVO : channelUsers) {
            for (ProductDetailVO productDetailVO : channelProducts) {
                if (!"0".equals(productDetailVO.getDelOrupd())) {
                    ApisChannelProduct apisChannelProduct = new ApisChannelProduct();
                    apisChannelProduct.setChannelCode(channelCode);
                    apisChannelProduct.setUserCode(subAccountVO.getUserCode());
                    apisChannelProduct.setProductCode(productDetailVO.getProductCode());
                    apisChannelProduct.setPlanCode(productDetailVO.getPlanCode());
                    // Only '1' enables the grant; null or any other value disables it.
                    // subAddProduct treats null as enabled.
                    if (!"1".equals(productDetailVO.getValidFlag())) {
                        apisChannelProduct.setValidFlag(false);
                    } else {
                        apisChannelProduct.setValidFlag(true);
                    }
                    // The default effective date is written back into the shared ProductDetailVO,
                    // so the date chosen for the first account is reused for every later account
                    // with that entry.
                    Date date = new Date();
                    if (productDetailVO.getEffectiveDate() == null) {
                        productDetailVO.setEffectiveDate(date);
                    }
                    apisChannelProduct.setEffectiveDate(productDetailVO.getEffectiveDate());
                    // A missing expiry falls back to a fixed far-future timestamp parsed in the
                    // JVM's default time zone, and it too is written back into the input object.
                    if (productDetailVO.getExpireDate() == null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date farFutureDate = null;
                        try {
                            farFutureDate = sdf.parse("2999-12-31 00:00:00");
                            productDetailVO.setExpireDate(farFutureDate);
                        } catch (ParseException e) {
                        }
                    }
                    apisChannelProduct.setExpireDate(productDetailVO.getExpireDate());
                    apisChannelProductList.add(apisChannelProduct);
                }
            }
        }
        // All grants go in through one batch insert; this method writes no history entries.
        boolean flag = iApisChannelProductService.saveBatch(apisChannelProductList);

        if (flag) {
            return "保存成功";
        }
        return "保存失败";
    }

    /**
     * 更改权限并保存子账号信息 bitchSubVO
     *
     * @param bitchSubVO   tab层面上
     * @param operateCode 操作者
     * @return 返回保存成功
     */
    @Override
    public String subAddProduct(BitchSubVO bitchSubVO, String operateCode) {

        // channelProduct carries the whole grid as a JSON array; each element's id and delOrupd
        // decide whether it becomes a new grant, an edit of an existing one, or nothing.
        List<ProductDetailVO> channelProducts = JSONArray.parseArray(bitchSubVO.getChannelProduct(), ProductDetailVO.class);
        //修改子账号信息
        if ("1".equals(bitchSubVO.getIsUpdate())) {
            // User fields change only when isUpdate is "1", through a custom mapper statement that
            // also receives the operator.
            apisChannelUserMapper.updateUser(bitchSubVO.getUserCode(), bitchSubVO.getUserName(), bitchSubVO.getHandlerCode(), bitchSubVO.getHandlerName(), operateCode);
        }
        List<ApisChannelProduct> addProductList = new ArrayList<>();
        List<String> delProductList = new ArrayList<>();
        // deleteId is a comma-separated id list handled apart from the grid entries.
        if (StringUtils.isNotBlank(bitchSubVO.getDeleteId())) {
            delProductList = Arrays.asList(bitchSubVO.getDeleteId().split(","));
        }
        for (ProductDetailVO productDetailVO : channelProducts) {
            //产品权限的增加
            if (productDetailVO.getId() == null && !"0".equals(productDetailVO.getDelOrupd())) {
                ApisChannelProduct apisChannelProduct = new ApisChannelProduct();
                apisChannelProduct.setChannelCode(bitchSubVO.getChannelCode());
                apisChannelProduct.setUserCode(bitchSubVO.getUserCode());
                apisChannelProduct.setProductCode(productDetailVO.getProductCode());
                apisChannelProduct.setPlanCode(productDetailVO.getPlanCode());
                if (productDetailVO.getValidFlag() == null || "1".equals(productDetailVO.getValidFlag())) {
                    apisChannelProduct.setValidFlag(true);
                } else {
                    apisChannelProduct.setValidFlag(false);
                }
                // Defaults go only into the new entity, not back into the VO: effective now, and
                // the same far-future expiry used in batchAddProduct.
                if (productDetailVO.getEffectiveDate() == null) {
                    apisChannelProduct.setEffectiveDate(new Date());
                } else {
                    apisChannelProduct.setEffectiveDate(productDetailVO.getEffectiveDate());
                }
                if (productDetailVO.getExpireDate() == null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date farFutureDate = null;
                    try {
                        farFutureDate = sdf.parse("2999-12-31 00:00:00");
                        apisChannelProduct.setExpireDate(farFutureDate);
                    } catch (ParseException e) {
                    }
                } else {
                    apisChannelProduct.setExpireDate(productDetailVO.getExpireDate());
                }
                addProductList.add(apisChannelProduct);
            }
            //产品权限的修改
            if ("1".equals(productDetailVO.getDelOrupd()) && productDetailVO.getId() != null) {
                // For edits only "1" keeps the grant valid; null or any other value disables it.
                Boolean validFlag = true;
                if (!"1".equals(productDetailVO.getValidFlag())) {
                    validFlag = false;
                }

                //修改日志,被修改对象的原先被获取时的id在此
                List<String> ids = new ArrayList<>();
                ids.add(String.valueOf(productDetailVO.getId()));
                // The "C" history is written before updateProduct runs, so any copy it takes by id
                // sees the row with its previous values.
                apisChannelProductHistService.saveBachApisChannelProductById(ids, operateCode, "C");
                apisChannelProductMapper.updateProduct(productDetailVO.getId(), productDetailVO.getEffectiveDate(), productDetailVO.getExpireDate(), validFlag);
            }
        }
        //增加
        if (addProductList.size() > 0) {
            // New grants are inserted after the loop in one batch, followed by their "A" history.
            iApisChannelProductService.saveBatch(addProductList);
            apisChannelProductHistService.saveBachApisChannelProduct(addProductList, operateCode, "A");
        }
        //删除的日志
        if (delProductList.size() > 0) {
            // Deletion history goes first, so the id-based history writer still finds the rows
            // before removeByIds removes them.
            apisChannelProductHistService.saveBachApisChannelProductById(delProductList, operateCode, "D");
            //删除产品权限
            iApisChannelProductService.removeByIds(delProductList);
        }
        return "保存成功";
    }

    /**
     * 一键同步 的方法
     *
     * @param channelCode 渠道代码
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String syncUserCode(String channelCode, String userCode, String remoteUser) {
        // The remote lookup is keyed by channel code with the operator as requester; the returned
        // plans become the complete new grant set for the single account in userCode.
        QueryProductsInfoRequest queryProductsInfoRequest = QueryProductsInfoRequest
                .builder()
                .head(new RequestHead())
                .body(RequestBody
                        .builder()
                        .userCode(remoteUser)
                        .agentCode(channelCode)
                        .build())
                .build();
        ProductsInfoResponse productsInfoResponse = restTemplate.postForObject(productsInfoUrl, queryProductsInfoRequest, ProductsInfoResponse.class);
        // A missing or empty response skips the whole replace, leaving the account's grants
        // unchanged.
        if (ObjectUtil.isNotEmpty(productsInfoResponse) && ObjectUtil.isNotEmpty(productsInfoResponse.getBody())) {
            List<ApisChannelProduct> apisChannelProductList = new ArrayList<>();
            for (Product product : productsInfoResponse.getBody()) {
                if (ObjectUtil.isNotEmpty(product) && ObjectUtil.isNotEmpty(product.getPlanList()) && product.getPlanList().size() > 0) {
                    for (Plan plan : product.getPlanList()) {
                        ApisChannelProduct apisChannelProduct = new ApisChannelProduct();
                        apisChannelProduct.setChannelCode(channelCode);
                        apisChannelProduct.setUserCode(userCode);
                        apisChannelProduct.setProductCode(product.getProductCode());
                        apisChannelProduct.setPlanCode(plan.getPlanCode());
                        apisChannelProduct.setValidFlag(true);
                        apisChannelProduct.setEffectiveDate(new Date());
                        apisChannelProductList.add(apisChannelProduct);
                    }
                }
            }

            //保存日志(删除)
            apisChannelProductHistService.saveBachApisChannelProductByUserCode(userCode, remoteUser, "D");
            //清除db配置验证
            Integer deleteFlag = apisChannelProductMapper.deleteByUserCode(userCode);
            //先清除原product权限表db-》保存product权限表db
            if (deleteFlag >= 0) {
                // deleteFlag counts removed rows, so zero (an account with no grants yet) still
                // passes the check; the "D" history was written just before, while the old grants
                // still existed.
                log.warn("一键同步--账号：{}，清除产品权限成功！", userCode);
                Boolean saveFlag = iApisChannelProductService.saveBatch(apisChannelProductList);
                //保存日志(增加)
                apisChannelProductHistService.saveBachApisChannelProduct(apisChannelProductList, remoteUser, "A");
                // The 'A' history above is written before saveFlag is checked; a failed save
                // rolls back the whole sync, history included.
                if (saveFlag) {
                    log.warn("一键同步--账号：{}，增加产品权限：{}条。", userCode, apisChannelProductList.size());
                    return "同步成功";
                } else {
                    // Marks the transaction rollback-only so the delete and both history writes
                    // are undone while the method still returns a message instead of throwing;
                    // without it the transaction would commit with the grants removed.
                    TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                    return "保存产品授权数据失败";
                }
            } else {
                return "清除原产品数据失败";
            }
        } else {
            // Reached when the remote service returned nothing usable; no history or delete has
            // run at this point.
            return "请求销管";
        }
    }

    /**
     * 产品权限一键同步----渠道后全部重新录入产品权限
     *
     * @param channelCode 渠道代码
     * @param remoteUser  操作者
     * @return 返回同步执行结果 字符串形式
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public String syncChannelCode(String channelCode, String remoteUser) {
        // Only non-deleted accounts of the channel are synced.
        QueryWrapper queryWrapper = new QueryWrapper<ApisChannelUser>();
        queryWrapper.eq("channel_code", channelCode);
        queryWrapper.eq("deleted", ApisChannelUser.DELETE_FLAG_FALSE);
        List<ApisChannelUser> apisChannelUsers = iApisChannelUserService.list(queryWrapper);
        if (apisChannelUsers.size() > 0) {
            log.warn("此渠道：{}，共有{}个账号。", channelCode, apisChannelUsers.size());
            QueryProductsInfoRequest queryProductsInfoRequest = QueryProductsInfoRequest
                    .builder()
                    .head(new RequestHead())
                    .body(RequestBody
                            .builder()
                            .userCode(remoteUser)
                            .agentCode(channelCode)
                            .build())
                    .build();
            // One remote lookup serves every account of the channel, so all of them receive the
            // same plan set.
            ProductsInfoResponse productsInfoResponse = restTemplate.postForObject(productsInfoUrl, queryProductsInfoRequest, ProductsInfoResponse.class);
            int successCount = 0;
            List<String> errorList = new ArrayList<>();
            if (ObjectUtil.isNotEmpty(productsInfoResponse) && ObjectUtil.isNotEmpty(productsInfoResponse.getBody())) {
                for (ApisChannelUser channelUser : apisChannelUsers) {
                    List<ApisChannelProduct> apisChannelProductList = new ArrayList<>();

                    for (Product product : productsInfoResponse.getBody()) {
                        if (ObjectUtil.isNotEmpty(product) && ObjectUtil.isNotEmpty(product.getPlanList()) && product.getPlanList().size() > 0) {
                            for (Plan plan : product.getPlanList()) {
                                ApisChannelProduct apisChannelProduct = new ApisChannelProduct();
                                apisChannelProduct.setChannelCode(channelCode);
                                apisChannelProduct.setUserCode(channelUser.getUserCode());
                                apisChannelProduct.setProductCode(product.getProductCode());
                                apisChannelProduct.setPlanCode(plan.getPlanCode());
                                apisChannelProduct.setValidFlag(true);
                                apisChannelProduct.setEffectiveDate(new Date());
                                apisChannelProductList.add(apisChannelProduct);
                            }
                        }
                    }

                    //清除db配置验证
                    Integer deleteFlag = apisChannelProductMapper.deleteByUserCode(channelUser.getUserCode());
                    // Each account's grants are replaced on their own, and no history is written
                    // here. A failed save or delete only adds an entry to errorList without a
                    // rollback request, so changes already made for other accounts remain.
                    if (deleteFlag >= 0) {
                        log.warn("一键同步--渠道：{}--账号：{}，清除产品权限成功！", channelCode, channelUser.getUserCode());
                        Boolean saveFlag = iApisChannelProductService.saveBatch(apisChannelProductList);
                        if (saveFlag) {
                            log.warn("一键同步--渠道：{}--账号：{}，增加产品权限：{}条。", channelCode, channelUser.getUserCode(), apisChannelProductList.size());
                            successCount++;
                        } else {
                            errorList.add(channelUser.getUserCode() + "(保存失败)");
                            log.warn("{}保存产品授权数据失败", channelUser.getUserCode());
                        }
                    } else {
                        errorList.add(channelUser.getUserCode() + "(删除失败)");
                        log.warn("{}删除原产品授权数据失败", channelUser.getUserCode());
                    }
                }

            }
            //同步成功的账号与渠道下账号总数比较，进入不同的返回执行结果
            if (apisChannelUsers.size() == successCount) {
                return "同步成功";
            } else {
                // Example: 3 accounts where one save fails give successCount 2 and a message
                // listing that one code tagged "(保存失败)". If the remote response was empty,
                // successCount stays 0 and errorList is empty, so the message lists no codes.
                String failedUserCodes = StringUtils.join(errorList, ",");
                return "有未同步成功账号：" + failedUserCodes;
            }
        } else {
            // With no accounts the remote service is not called at all.
            return "该渠道下无账号，请先配置账号";
        }
    }

    /**
     * 同步所有渠道账号的产品权限，保存至产品权限同步表
     *
     * @return
     */
    @Override
    public String syncAll() {
        // Walks every channel code with one remote lookup each, and copies the returned plans into
        // the sync table for each non-deleted account. The live grant table and history are not
        // touched, and failures are only logged.
        List<String> allChannelCode = apisChannelUserMapper.selectAllChannelCode();
        int channelIndex = 1;
        for (String channelCode : allChannelCode) {
            QueryWrapper queryWrapper = new QueryWrapper<ApisChannelUser>();
            queryWrapper.eq("channel_code", channelCode);
            queryWrapper.eq("deleted", ApisChannelUser.DELETE_FLAG_FALSE);
            List<ApisChannelUser> apisChannelUsers = iApisChannelUserService.list(queryWrapper);

            // The requester code is the fixed string "admin", since no operator is passed to this
            // method.
            QueryProductsInfoRequest queryProductsInfoRequest = QueryProductsInfoRequest
                    .builder()
                    .head(new RequestHead())
                    .body(RequestBody
                            .builder()
                            .userCode("admin")
                            .agentCode(channelCode)
                            .build())
                    .build();

            ProductsInfoResponse productsInfoResponse = restTemplate.postForObject(productsInfoUrl, queryProductsInfoRequest, ProductsInfoResponse.class);
            if (ObjectUtil.isNotEmpty(productsInfoResponse) && ObjectUtil.isNotEmpty(productsInfoResponse.getBody())) {
                //保存产品权限至同步表
                for (ApisChannelUser channelUser : apisChannelUsers) {
                    // A fresh list per account, so each saveBatch call holds only that account's
                    // rows.
                    List<ApisChannelProductSync> apisChannelProductList = new ArrayList<>();
                    for (Product product : productsInfoResponse.getBody()) {
                        if (ObjectUtil.isNotEmpty(product) && ObjectUtil.isNotEmpty(product.getPlanList()) && product.getPlanList().size() > 0) {
                            for (Plan plan : product.getPlanList()) {
                                ApisChannelProductSync apisChannelProduct = new ApisChannelProductSync();
                                apisChannelProduct.setChannelCode(channelCode);
                                apisChannelProduct.setUserCode(channelUser.getUserCode());
                                apisChannelProduct.setProductCode(product.getProductCode());
                                apisChannelProduct.setPlanCode(plan.getPlanCode());
                                apisChannelProduct.setValidFlag(true);
                                apisChannelProduct.setEffectiveDate(new Date());
                                apisChannelProductList.add(apisChannelProduct);
                            }
                        }
                    }
                    //保存产品权限
                    Boolean flag = iApisChannelProductSyncService.saveBatch(apisChannelProductList);
                    // The outcome for each account is only logged; the loop continues either way.
                    if (flag) {
                        log.warn("渠道：{}--账号：{}同步成功", channelCode, channelUser.getUserCode());
                    } else {
                        log.warn("渠道：{}--账号：{}同步失败！！！！", channelCode, channelUser.getUserCode());
                    }
                }
            } else {
                // An app code of "-1" is logged as a channel without grant data; any other empty
                // response passes without a log line.
                if (ObjectUtil.isNotEmpty(productsInfoResponse) && ObjectUtil.isNotEmpty(productsInfoResponse.getHead()) && "-1".equals(productsInfoResponse.getHead().getAppCode())) {
                    log.warn("{}--该渠道没有授权数据", channelCode);
                }
            }
            // Progress is logged as current/total, with the count starting at 1.
            log.warn("第{}/{}个渠道账号同步完成！", channelIndex, allChannelCode.size());
            channelIndex++;
        }
        // The same text is returned however many channels or accounts failed.
        return "执行完毕";
    }


    /**
     * 将restTemplate中StringHttpMessageConverter的默认字符集设为UTF-8
     *
     * @param restTemplate
     */
    public void restTemplateInstance(RestTemplate restTemplate) {
        // Changes the converter list of the RestTemplate passed in, so the UTF-8 default stays on
        // that instance for later calls too; break stops after the first
        // StringHttpMessageConverter and leaves any further ones unchanged.
        List<HttpMessageConverter<?>> list = restTemplate.getMessageConverters();
        for (HttpMessageConverter<?> httpMessageConverter : list) {
            if (httpMessageConverter instanceof StringHttpMessageConverter) {
                ((StringHttpMessageConverter) httpMessageConverter).setDefaultCharset(Charset.forName("utf-8"));
                break;
            }
        }
    }

    /**
     * @param len 需要产生的密码长度
     * @return 随机生成的密码
     * @function:随机生成密码
     * @Method:makeRandomPassword
     */
    public static String makeRandomPassword(int len) {
        // The alphabet has 69 characters: 26 lower-case letters, 26 upper-case letters, 10 digits
        // and 7 symbols.
        char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890~!@$^*.".toCharArray();
        StringBuilder sb = new StringBuilder();
        // nextInt(chars.length) picks each index independently from 0 to 68; for len 8, as doAdd
        // passes, that gives 69^8, about 5.1 × 10^14, possible passwords. A len of 0 or less
        // returns an empty string.
        SecureRandom r = new SecureRandom();
        for (int x = 0; x < len; x++) {
            sb.append(chars[r.nextInt(chars.length)]);
        }
        return sb.toString();
    }
}
