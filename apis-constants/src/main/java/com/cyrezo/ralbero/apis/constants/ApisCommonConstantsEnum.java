/*
 * Maps each business code to its display label as key/value string pairs, grouped by domain:
 * identity documents, customer kinds, tax status, invoices, policy flags, relationships, claim
 * handling and property kinds. Each constant gets its pair from the private constructor, and
 * callers read it through getKey and getValue. Keys repeat across groups, so a key alone does not
 * identify a constant. Callers must also know which group a constant belongs to.
 */
package com.cyrezo.ralbero.apis.constants;

/**
 * 通用常量枚举
 */
public enum ApisCommonConstantsEnum {
	
	/** 凭证种类 个人(证件类型) */
	CARD_PERSON_TYPE_ID("01", "居民身份证"),
	/**
	 * Keys here are two-digit strings with a leading zero, so "02" and "2" are different keys
	 * under String.equals.
	 */
	CARD_PERSON_TYPE_PAPER("02", "居民户口簿"),
	CARD_PERSON_TYPE_DRIVER("03", "驾驶执照"),
	CARD_PERSON_TYPE_OFFICER("04", "军官证"),
	CARD_PERSON_TYPE_SOLDIER("05", "士兵证"),
	CARD_PERSON_TYPE_OFFICER_RETIRE("06", "军官离退休证"),
	CARD_PERSON_TYPE_CHINA_PASSPORT("07", "中国护照"),
	CARD_PERSON_TYPE_ABNORMAL_ID("08", "异常身份证"),
	CARD_PERSON_TYPE_HK_MACAO("09", "港澳通行证"),
	CARD_PERSON_TYPE_TAIWAN("10", "台湾通行证"),
	CARD_PERSON_TYPE_BACK_HOME("11", "返乡证"),
	CARD_PERSON_TYPE_POLICE("12", "警官证"),
	CARD_PERSON_TYPE_TEMP_ID("13", "临时身份证"),
	CARD_PERSON_TYPE_STUDENT("14", "学生证"),
	CARD_PERSON_TYPE_BIRTH("15", "出生证"),
	/**
	 * The numbering jumps from "15" to "51", so callers cannot treat these keys as a continuous
	 * range.
	 */
	CARD_PERSON_TYPE_FOREIGN_PASSPORT("51", "外国护照"),
	CARD_PERSON_TYPE_TRAVEL("52", "旅行证"),
	CARD_PERSON_TYPE_RESIDENCE("53", "居留证件"),
	/**
	 * The key "99" is also used by CARD_TEAM_TYPE_OTHER, so a lookup by key that scans values()
	 * returns whichever "99" constant is declared first, which is this one.
	 */
	CARD_PERSON_TYPE_OTHER("99", "其他"),
	
	/** 凭证种类 团体 */
	CARD_TEAM_TYPE_ORG("71", "组织机构代码证"),
	CARD_TEAM_TYPE_TAX("72", "税务登记证"),
	CARD_TEAM_TYPE_CREDIT_CODE("74", "统一社会信用代码"),
	CARD_TEAM_TYPE_BS("23","工商注册号码"),
	CARD_TEAM_TYPE_OTHER("99", "其他"),
	/**
	 * This constant is declared after the "99" entry, so values() does not list the team group in
	 * key order.
	 */
	CARD_TEAM_TYPE_NO_COLLECT("19", "无法收集证件资料"),
	
	/** 客户号码类型 */
	CUSTOMER_ID_TYPE_STAFF("001", "员工"),
	CUSTOMER_ID_TYPE_ASSESSOR("002", "公估"),
	CUSTOMER_ID_TYPE_PROXY("003", "出单代理"),
	CUSTOMER_ID_TYPE_USER("004", "客户"),
	
	/** 用户性别类型 */
	USER_SEX_TYPE_NON("1", "未知"),
	USER_SEX_TYPE_MAN("2", "男"),
	USER_SEX_TYPE_WOMAN("3", "女"),
	USER_SEX_TYPE_NON_EXPLAIN("4", "未说明"),
	
	/** 纳税人个人认定 */
	TAXPAYER_PERSON_IDENTITY("01", "个人"),
	TAXPAYER_PERSON_OTHER("02", "其他"),

	/** 纳税人团体认定 */
	TAXPAYER_TEAM_GENERAL("01", "增值税一般纳税人"),
	TAXPAYER_TEAM_SMALL("02", "增值税小规模纳税人"),
	TAXPAYER_TEAM_NON_VAT("03", "非增值税纳税人"),
	/**
	 * This pair has the same label as TAXPAYER_PERSON_IDENTITY but a different key ("04" against
	 * "01"), so a lookup by label would be ambiguous.
	 */
	TAXPAYER_TEAM_PERSON("04", "个人"),
	TAXPAYER_TEAM_OTHER("05", "其他"),
	
	/** 票据种类 */
	INVOICE_TYPE_ELECTRONIC("026", "电子票"),
	INVOICE_TYPE_GENERAL("007", "普票"),
	INVOICE_TYPE_SPECIAL("004", "专票"),
	
    /**公司类型 **/
    COMPANY_TYPE_FUNDED("1","中资企业"),
    COMPANY_TYPE_TW("2","台资企业"),
    COMPANY_TYPE_OTHER("3","其他外资企业"),
    
    /**洗钱风险等级**/
    LAUNDER_MONEY_RISK_LEVEL_ONE("1", "低"),
    LAUNDER_MONEY_RISK_LEVEL_TWO("2", "中"),
    LAUNDER_MONEY_RISK_LEVEL_THREE("3", "高"),

    /** 被保险人与投保人关系 */
	ASSURED_INSURER_RELATION_PERSONAL("1", "本人"),
	ASSURED_INSURER_RELATION_MATE("2", "配偶"),
	ASSURED_INSURER_RELATION_PARENT("3", "父母"),
	ASSURED_INSURER_RELATION_CHILDREN("4", "子女"),
	ASSURED_INSURER_RELATION_BROTHERS("5", "兄弟姐妹"),
	ASSURED_INSURER_RELATION_EMPLOYER("6", "雇主"),
	ASSURED_INSURER_RELATION_EMPLOYEE("7", "雇员"),
	ASSURED_INSURER_RELATION_GRANDPARENT("8", "祖父母、外祖父母"),
	ASSURED_INSURER_RELATION_GRANDCHILD("9", "祖孙、外祖孙"),
	ASSURED_INSURER_RELATION_GUARDER("10", "监护人"),
	ASSURED_INSURER_RELATION_WARD("11", "被监护人"),
	ASSURED_INSURER_RELATION_FRIEND("12", "朋友"),
	ASSURED_INSURER_RELATION_NON("13", "未知"),
	ASSURED_INSURER_RELATION_OTHER("14", "其他"),
	
	/** 受益人与被保险人关系 */
	BENEFICIARY_ASSURED_RELATION_PERSONAL("1", "本人"),
	BENEFICIARY_ASSURED_RELATION_MATE("2", "配偶"),
	BENEFICIARY_ASSURED_RELATION_PARENT("3", "父母"),
	BENEFICIARY_ASSURED_RELATION_CHILDREN("4", "子女"),
	BENEFICIARY_ASSURED_RELATION_BROTHERS("5", "兄弟姐妹"),
	BENEFICIARY_ASSURED_RELATION_EMPLOYER("6", "雇主"),
	BENEFICIARY_ASSURED_RELATION_EMPLOYEE("7", "雇员"),
	BENEFICIARY_ASSURED_RELATION_GRANDPARENT("8", "祖父母、外祖父母"),
	BENEFICIARY_ASSURED_RELATION_GRANDCHILD("9", "祖孙、外祖孙"),
	BENEFICIARY_ASSURED_RELATION_GUARDER("10", "监护人"),
	BENEFICIARY_ASSURED_RELATION_WARD("11", "被监护人"),
	BENEFICIARY_ASSURED_RELATION_FRIEND("12", "朋友"),
	BENEFICIARY_ASSURED_RELATION_NON("13", "未知"),
	BENEFICIARY_ASSURED_RELATION_OTHER("14", "其他"),
	
	/** 利润分配类型 */
	PROFIT_TYPE_LEGAL("1", "法定"),
	PROFIT_TYPE_APPOINT("2", "指定"),
	
	/** 利润分配方式 */
	PROFIT_ALLOCATION_TYPE_RATIO("1", "比例"),
	PROFIT_ALLOCATION_TYPE_CIS_POSITION("2", "顺位"),
	PROFIT_ALLOCATION_TYPE_DIVIDE("3", "均分"),
	PROFIT_ALLOCATION_TYPE_OTHER("4", "其他"),
	
	/** 合同争议解决方式 */
	CONTRACT_DISPUTE_SOLUTION_LAWSUIT("1", "诉讼"),
	CONTRACT_DISPUTE_SOLUTION_ARBITRATE("2", "仲裁"),
	
	/** 境内境外   0:境内1:境外**/
	DOMESTIC_FLAG("0", "境内"),
	OUT_LANDS_FLAG("1", "境外"),
	
	/** 加急、普通判断标识   1:所有2:正常3:普通4:加急**/
	URGENT_LEVEL_ALL("1", "所有"),
	URGENT_LEVEL_NORMAL("2", "正常"),
	URGENT_LEVEL_COMMON("3", "普通"),
	URGENT_LEVEL_SERIOUS("4", "加急"),
	
	/** 共保类型**/
	COINSURANCE_FLAG_NON_UNION("0", "非联共保"),
	COINSURANCE_FLAG_MASTER("1", "主共保"),
	COINSURANCE_FLAG_SLAVE("2", "从共保"),
	COINSURANCE_FLAG_JOINT_MASTER("3", "主联保"),
	COINSURANCE_FLAG_JOINT_SLAVE("4", "从联保"),
	
	/** 是否为临分保单 **/
	TEMPORARY_DIVISION_TRUE("1", "是"),
	TEMPORARY_DIVISION_FALSE("0", "否"),
	
	/** 是否为股权类业务 **/
	SHAREHOLDER_BUSINESS_TRUE("1", "是"),
	SHAREHOLDER_BUSINESS_FALSE("0", "否"),
	
	/** 是否为大商个单 **/
	GREAT_SHANG_STYLE_TRUE("1", "是"),
	GREAT_SHANG_STYLE_FALSE("0", "否"),
	
	/** 是否为主险保单 **/
	MASTER_POLICY_TRUE("1", "是"),
	MASTER_POLICY_FALSE("0", "否"),
	
	/** 保费计算方式 **/
	PREMIUM_CALCULATE_RATE("01", "按费率（%）"),
	PREMIUM_CALCULATE_MONEY("02", "按金额"),
	
	/** 受理地址 **/
	ACCEPTANCE_AREA_SAME("01", "同标的地址"),
	ACCEPTANCE_AREA_OTHER("02", "其他"),
	
	/** 收费方式 **/
	PREMIUM_COLLECT_WAY_CUSTOM("1", "从客户处收取"),
	PREMIUM_COLLECT_WAY_MASTER("2", "从主户处收取"),
	PREMIUM_COLLECT_WAY_AGENT("3", "从经纪人处收取"),
	
    /** 付款方式 **/
    OUTWARD_PAYMENT_COLLECT_PROXY("1", "付给代理"),
    OUTWARD_PAYMENT_COLLECT_MASTER("2", "付给主方"),
    
    /** 共保保单收费方式 **/
    COINSURANCE_COLLECT_MONEY_BY_CUSTOM("1", "从客户处收取"),
    COINSURANCE_COLLECT_MONEY_BY_MASTER("2", "从主户处收取"),

    /** 接受标识 **/
    DIVISION_TYPE_DIRECT("0", "直接分入"),
    DIVISION_TYPE_RETROCESSION("1", "转分分入"),
	DIVISION_TYPE_SUBSCRIBE("2", "预约分入"),

	/** 分入人类型 */
	ACCEPT_MAN_TYPE_BROKER("0", "经纪人"),
	ACCEPT_MAN_TYPE_REINSURER("1", "再保人"),

	/** 是否海外转分**/
	OVERSEAS_DIVISION_FALSE("0", "否"),
	OVERSEAS_DIVISION_TRUE("1", "是"),
	
	/** 免赔单位 **/
	FRANCHISE_UNIT_YUAN("1", "元"),
	FRANCHISE_UNIT_PERCENT("2", "%"),
	FRANCHISE_UNIT_DAY("3", "天"),
	FRANCHISE_UNIT_OTHER("4", "其他"),
	
	/** 短期费率计算方式 **/
	SHORT_TIME_RATE_FLAG_DAY("1", "日比例"),
	SHORT_TIME_RATE_FLAG_MONTH("2", "月比例"),
	SHORT_TIME_RATE_FLAG_NO("3", "不计"),
	SHORT_TIME_RATE_FLAG_HAND("4", "手工"),
	SHORT_TIME_RATE_FLAG_TABLE("5", "短期费率表"),

	/** 争议解决方法（司法管辖）**/
	JUDICIAL_JURISDICTION_CHINA_NATIVE("1", "中华人民共和国管辖（港澳台除外）"),
	JUDICIAL_JURISDICTION_WORLD("6", "世界各地（美加除外）"),
	JUDICIAL_JURISDICTION_HONGKONG("2", "香港"),
	JUDICIAL_JURISDICTION_WORLDWIDE("9", "Worldwide（includingUSAandCANADA）"),
	JUDICIAL_JURISDICTION_CHINA_ALL("A", "中华人民共和国管辖（包括港澳）"),
	JUDICIAL_JURISDICTION_PRC("B", "PRC"),
	JUDICIAL_JURISDICTION_CHINA_OR_HONGKONG("4", "中华人民共和国管辖或香港（澳台除外）"),
	JUDICIAL_JURISDICTION_CHINA_AND_HONGKONG("3", "中华人民共和国管辖及香港（澳台除外）"),
	JUDICIAL_JURISDICTION_CHINA_OR_AND_HONGKONG("5", "中华人民共和国管辖及/或香港（澳台除外）"),
		
	/** 提款对象 */
	DRAW_MONEY_INSURER_PEOPLE("1", "投保人"),
	DRAW_MONEY_ASSURED_PEOPLE("2", "被保险人"),
	DRAW_MONEY_BENEFICIARY_PEOPLE("3", "受益人"),
	DRAW_MONEY_OTHER("4", "其他"),
	
	/** 理赔案件完整状态 **/
	CLAIM_COMPLETION_STATUS_1("1", "申请"),
	CLAIM_COMPLETION_STATUS_2("2", "提交"),
	
	/** 增补类型01：损余回收、02：资料状态更新、03:退票状态更新、04:人脸识别、05:计算书更新 **/
	CLAIM_COMPLETION_SUPLEMENTTYPE_01("01", "损余回收"),
	CLAIM_COMPLETION_SUPLEMENTTYPE_02("02","资料状态更新"),
	CLAIM_COMPLETION_SUPLEMENTTYPE_03("03", "退票状态更新"),
	CLAIM_COMPLETION_SUPLEMENTTYPE_04("04", "人脸识别"),
	CLAIM_COMPLETION_SUPLEMENTTYPE_05("05", "计算书更新"),
	
	/** 收集来源1：电子、2：纸质 **/
	CLAIM_COMPLETION_COLLECTION_SOURCE_1("1", "电子"),
	CLAIM_COMPLETION_COLLECTION_SOURCE_2("2", "纸质"),
	
	/** 收集状态1：已补传、2：已查看 3:待补传 4:资料收集完成 **/
	CLAIM_COMPLETION_COLLECTION_STATUS_1("1", "已补传"),
	CLAIM_COMPLETION_COLLECTION_STATUS_2("2", "已查看"),
	CLAIM_COMPLETION_COLLECTION_STATUS_3("3", "待补传"),
	CLAIM_COMPLETION_COLLECTION_STATUS_4("4", "资料收集完成"),
	
	/** 收集渠道 **/
	CLAIM_COMPLETION_COLLECTION_CHANNEL_01("01", "电话"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_02("02", "邮件"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_03("03", "快递"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_04("04", "淘宝"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_05("05", "微信"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_06("06", "南航"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_07("07", "CRM"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_08("08", "渠道"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_09("09", "携程"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_10("10", "建行客户专属"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_11("11", "京me"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_12("12", "服务管理平台"),
	CLAIM_COMPLETION_COLLECTION_CHANNEL_13("13", "理赔中台"),

	/** 财产类型 */
	PRESERVATION_CURRENCY_CASH("01", "货币现金"),
	PRESERVATION_DEPOSIT("02", "存款"),
	PRESERVATION_BONDS("03", "债劵"),
	PRESERVATION_SHARES("04", "股票"),
	PRESERVATION_FUND("05", "基金"),
	PRESERVATION_LAND_USE_RIGHT("06", "土地使用权"),
	PRESERVATION_HOUSE_PROPERTY("07", "房产"),
	PRESERVATION_MEANS_OF_TRANSPORTATION("08", "交通运输工具"),
	PRESERVATION_MACHINERY_EQUIPMENT("09", "机器设备"),
	PRESERVATION_PRODUCTS_RAW_MATERIALS("10", "产品/原材料"),
	PRESERVATION_INTELLECTUAL_PROPERTY_RIGHT("11", "知识产权"),
	PRESERVATION_ANTIQUES_PAINTINGS("12", "古玩字画"),
	PRESERVATION_SECURITY_INVESTIGATION("13", "保全查控"),
	PRESERVATION_STOCK_RIGHT("14", "股权"),
	PRESERVATION_CREDITOR_RIGHTS("15", "债权"),
	PRESERVATION_OWNERSHIP_OF_FORESTS_AND_TREES("16", "森林、林木所有权"),
	PRESERVATION_COLLECTIVE_OWNERSHIP_OF_LAND("17", "集体土地所有权"),
	PRESERVATION_JEWEL_AND_JADE("18", "珠宝玉石首饰"),
	PRESERVATION_EXPLORATION_AND_MINING_RIGHTS("19", "探矿、采矿权"),
	PRESERVATION_SHIP("20", "船舶"),
	PRESERVATION_CARGO_ON_BOARD("21", "船载货物"),
	PRESERVATION_MARINE_FUEL("22", "船用燃料"),
	PRESERVATION_MARINE_MATERIALS("23", "船用物料"),
	PRESERVATION_RETAINED_GOODS("24", "留置的货物"),
	PRESERVATION_OTHER_PROPERTY("99", "其他财产"),
	
	/** 单证类型 **/
	CLAIM_DOUCUMENT_FILE_TYPE_CHANNEL_02("02", "CONSENTFORM"),
	CLAIM_DOUCUMENT_FILE_TYPE_CHANNEL_09("09", "REJECT"),
	
	/** 债权债务_财产类型 **/
	PROPERTY_CASH("1", "现金"),
	PROPERTY_BANK_DEPOSITS("2", "银行存款"),
	PROPERTY_VEHICLE("3", "车辆"),
	PROPERTY_HOUSE("4", "房产"),
	PROPERTY_LAND("5", "土地"),
	PROPERTY_STOCK("6", "股票"),
	PROPERTY_FUND("7", "基金"),
	PROPERTY_BOND("8", "债券"),
	PROPERTY_EQUITY("9", "股权"),
	PROPERTY_TAX("10", "税务"),

	/** 客户类型 **/
	CUSTOMER_TYPE_PERSON("1", "个人"),
	/**
	 * The semicolon ends the constant list; any new constant must go before it, and inserting one
	 * in the middle shifts the ordinal() of every later constant.
	 */
	CUSTOMER_TYPE_COMPANY("2", "企业");
	
	/**
	 * Holds the code stored or exchanged for this constant; it is set once per constant by the
	 * constructor.
	 */
	private String key;

    /**
     * Holds the human-readable label paired with the key.
     */
    private String value;

    /**
     * Runs once for each constant when the enum class is initialised, storing the pair given in
     * the declaration.
     */
    private ApisCommonConstantsEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Each enum constant is a single shared instance, so calling this replaces the key for every
     * holder of the constant for as long as the class stays loaded.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Like setKey, this changes the label seen by all code using this constant, not a copy.
     */
    public void setValue(String value) {
        this.value = value;
    }
	

}
