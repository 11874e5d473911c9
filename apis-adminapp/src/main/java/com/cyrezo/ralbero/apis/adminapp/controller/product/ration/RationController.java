/*
 * Backs the admin pages for rations, which are presented externally as rates. index, toDetail,
 * toItemKind and toBaofeiPeizhi return views, while page, itemKindPage and baoFeiPeiZhiPage return
 * paged JSON built by the services. toBaseInfo and toDetail pass the ration through
 * writebackApisPfpRationMain, which replaces dictionary codes with display labels in place.
 * baoFeiPeiZhiPage rewrites clause kind factory rows the same way through
 * writebackClauseKindFactory and getInsuredTypeName. The rewritten objects are only put into the
 * model or response.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.product.ration;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfsInsuredType;
import com.cyrezo.ralbero.apis.adminapp.service.ApisPfsInsuredTypeService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationClauseKindFactoryService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationKindService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ApisDataDictionaryConstants;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("product/ration")
public class RationController {

	private static final Logger log = LoggerFactory.getLogger(RationController.class);

	@Autowired
	private  IApisPfpRationMainService iApisPfpRationMainService;

	@Autowired
	IApisPfpRationKindService iApisPfpRationKindService;

	@Autowired
	IApisPfpRationClauseKindFactoryService iApisPfpRationClauseKindFactoryService;

	@Autowired
	ApisPfsInsuredTypeService apisPfsInsuredTypeService;
    @RequestMapping("index")
    public String index(){
        return "product/ration/index";
    }

	@RequestMapping("page")
	@ResponseBody
	public Object page(PageVo pageVo, RationQueryVo rationQueryVo) {
		// The page number and limit go to MyBatis-Plus as the current page and page size, so
		// page=2 with limit=10 asks for rows 11 to 20. A missing page or limit fails at intValue.
		Page page = new Page(pageVo.getPage().intValue(), pageVo.getLimit().intValue());
		return iApisPfpRationMainService.searchBy(page, rationQueryVo);
	}

	/**
	 * 对外来说  ration  是费率
	 * @param id
	 * @param map
	 * @return
	 */
	@RequestMapping("toDetail")
	public String toDetail(Long id,Map map){
		// Only the id is set on a fresh entity, so the detail view receives the id rather than the
		// stored ration.
		ApisPfpRationMain apisPfpRationMain = new ApisPfpRationMain();
		apisPfpRationMain.setId(id);
		writebackApisPfpRationMain(apisPfpRationMain);
		map.put("apisPfpRationMain",apisPfpRationMain);
		return "product/ration/detail";
	}

	/**
	 * 基础信息
	 * @param id
	 * @param map
	 * @return
	 */
	@RequestMapping("toBaseInfo")
	public String toBaseInfo(Long id,Map map){
        // Loads the stored ration and turns its codes into labels before rendering.
        ApisPfpRationMain apisPfpRationMain=iApisPfpRationMainService.getById(id);
        writebackApisPfpRationMain(apisPfpRationMain);
        map.put("apisPfpRationMain",apisPfpRationMain);
        return "product/ration/baseInfo";
    }

	/**
	 * 责任信息
	 */
	@RequestMapping("toItemKind")
	public String toItemKind(Long id,Map map){
		ApisPfpRationMain apisPfpRationMain = new ApisPfpRationMain();
		apisPfpRationMain.setId(id);
		map.put("apisPfpRationMain",apisPfpRationMain);
		return "product/ration/itemkind";
	}

	@RequestMapping("itemKindPage")
	@ResponseBody
	public Object itemKindPage(PageVo pageVo, ApisPfpRationMain rationMain) {
		Page page = new Page(pageVo.getPage().intValue(), pageVo.getLimit().intValue());
		// The ration id arrives as the id request parameter bound onto rationMain.
		return iApisPfpRationKindService.getApisPfpRationKindList(page,rationMain.getId());
	}

	/**
	 *  保费计算配置
	 * @param id
	 * @param map
	 * @return
	 */
	@RequestMapping("toBaofeiPeizhi")
	public String toBaofeiPeizhi(Long id,Map map){
		try {
			ApisPfpRationMain apisPfpRationMain = new ApisPfpRationMain();
			apisPfpRationMain.setId(id);
			map.put("apisPfpRationMain", apisPfpRationMain);
		}catch(Exception e){
			log.error("获取保费计算配错出错：",e);
		}
		return "product/ration/baoFeiPeiZhi";

	}

	@RequestMapping("baoFeiPeiZhiPage")
	@ResponseBody
	public Object baoFeiPeiZhiPage(PageVo pageVo, ApisPfpRationMain rationMain) {
		Page page = new Page(pageVo.getPage().intValue(), pageVo.getLimit().intValue());
		// The factory rows come back in the service's page result; only a non-empty data list is
		// rewritten.
		PageResultVo<ApisPfpRationClauseKindFactory> pageResultVo = iApisPfpRationClauseKindFactoryService.getClauseKindFactoryList(page,rationMain.getId());
		if (ObjectUtil.isNotEmpty(pageResultVo.getData()) && pageResultVo.getData().size() > 0) {
			writebackClauseKindFactory(pageResultVo.getData());
		}
		return pageResultVo;
	}


    /**
     * For each row, the insured type code gets its name appended when a name is found, so code
     * "01" with name "A" becomes "01-(A)". A code with no match keeps the bare code. The name
     * lookup runs twice per row, once to test and once to build the text. The premium config code
     * is then replaced by its label, so every such code must be a key of premiumConfigMap, because
     * the looked-up value is converted with toString.
     */
    private void writebackClauseKindFactory(List<ApisPfpRationClauseKindFactory> clauseKindFactoryList) {
		for (ApisPfpRationClauseKindFactory kindFactory : clauseKindFactoryList) {
			if(StringUtils.isNotEmpty(kindFactory.getGdInsuredType())&&
					StringUtils.isNotEmpty(getInsuredTypeName(kindFactory.getGdInsuredType()))){
				kindFactory.setGdInsuredType(kindFactory.getGdInsuredType()+"-("+getInsuredTypeName(kindFactory.getGdInsuredType())+")");
			}
			kindFactory.setGdPremiumConfig(ApisDataDictionaryConstants.premiumConfigMap.get(kindFactory.getGdPremiumConfig()).toString());
		}
	}

	/**
	 * Looks up the insured type row by the insured_type column. Passing false to getOne keeps it
	 * from throwing when several rows match. Empty input or no matching row gives an empty string.
	 */
	private String getInsuredTypeName(String insuredType){
    	if(StringUtils.isNotEmpty(insuredType)){
			QueryWrapper<ApisPfsInsuredType> queryWrapper = new QueryWrapper<>();
			queryWrapper.eq("insured_type",insuredType);
			ApisPfsInsuredType apisPfsInsuredType = apisPfsInsuredTypeService.getOne(queryWrapper,false);
			if(ObjectUtil.isNotEmpty(apisPfsInsuredType)){
				return apisPfsInsuredType.getInsuredName();
			}else {
				return "";
			}
		}else{
    		return "";
		}
	}

	/**
	 * Mutates the ration in place. classCode is a single code, while appliRelation,
	 * insuredOccupation and paymentType hold comma-separated codes. Each code in a list is mapped
	 * to its label and the labels are rejoined with commas, so "1,2" becomes "label1,label2".
	 */
	public void writebackApisPfpRationMain(ApisPfpRationMain apisPfpRationMain){
		if(StringUtils.isNotEmpty(apisPfpRationMain.getClassCode())) {
			apisPfpRationMain.setClassCode(ApisDataDictionaryConstants.classCodeMap.get(apisPfpRationMain.getClassCode()).toString());
		}
		if(StringUtils.isNotEmpty(apisPfpRationMain.getAppliRelation())) {
			String labels = "";
			String[] codes = apisPfpRationMain.getAppliRelation().split(",");
			for (int i = 0; i < codes.length; i++) {
				// A code absent from the map is appended as the text "null", because string
				// concatenation renders a null value that way.
				labels +=  ApisDataDictionaryConstants.appliRelationMap.get(codes[i]) + ",";
			}
			// Dropping the last character removes the comma left after the final label.
			apisPfpRationMain.setAppliRelation(labels.substring(0, labels.length() - 1));
		}

		if(StringUtils.isNotEmpty(apisPfpRationMain.getInsuredOccupation())) {
			String labels = "";
			String[] codes = apisPfpRationMain.getInsuredOccupation().split(",");
			for(int i=0;i<codes.length;i++) {
				labels += ApisDataDictionaryConstants.occupationTypeMap.get(codes[i]) + ",";
			}
			apisPfpRationMain.setInsuredOccupation(labels.substring(0, labels.length() - 1));
		}

		if(StringUtils.isNotEmpty(apisPfpRationMain.getPaymentType())) {
			String labels = "";
			String[] codes = apisPfpRationMain.getPaymentType().split(",");
			for(int i=0;i<codes.length;i++) {
				labels += ApisDataDictionaryConstants.paymentTypeMap.get(codes[i]) +",";
			}
			apisPfpRationMain.setPaymentType(labels.substring(0, labels.length() - 1));
		}
	}

}
