/*
 * Holds the product-specific risk details of an insurance request in one flat bean. Fields are
 * grouped for liability, engineering, guarantee, travel, loan, vehicle, study-abroad,
 * swimming-pool and supplementary cover, and any of them may be left unset. Lombok generates the
 * getters, setters, field-wise equals/hashCode, toString and a builder. The builder's build()
 * passes every field, in declaration order, to the explicit constructor, which only copies them.
 * fastjson's @JSONField gives some fields JSON keys that differ from their Java names. Unset
 * reference fields stay null, while the three primitive double fields default to 0.0.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class RiskInfoDTO {

    /** *************董责险/执业责任保险:Start */
    private String policyBasis;// 承保基础
    /**
     * Dates are held as mutable java.util.Date references. The Lombok getter and setter hand over
     * the same object, so changing a returned Date changes this DTO and its hashCode.
     */
    private Date discoverEndDate;// 发现期截止日期
    /**
     * Nothing checks this date against discoverEndDate; any pair, including one where either is
     * null, is stored as given.
     */
    private Date retroactiveStartDate;// 追溯期开始日期
    /** *************董责险/执业责任保险:End **/
    private String manageNature;// 经营性质
    //团体人身意外伤害险
    private String remeberName;//关联被保险人
    private String occupationValue;//团体人员职业类别
    private String occupationDetail;//团体人员职业细分
    /**
     * Integer rather than int, so null (not supplied) stays distinct from 0 people. Unboxing a
     * null here into arithmetic throws NullPointerException.
     */
    private Integer occupationCount;//团体人员数量

    //安责险
    private Double projectedAnnIncome;//预计年收入

    //建工险
    private String industryType1;//行业
    private String industryType4;// 细分类型
    private String	industryCode;// 行业代码
    //工程险
    private String marineType;//工程类型
    /**
     * Wrapper Doubles such as this one are null when the builder never set them, so callers must
     * null-check before multiplying or comparing.
     */
    private Double additionCoefficient;//加费系数

    //工程险 财产险同时需要
    private String applyIsOrNo; //是否投保机器损坏保险

    /**
     * Stored as a binary Double like the other amounts in this part of the class, while the later
     * pool and supplementary amounts use BigDecimal.
     */
    private Double  remainPremium;//剩余保费


    /** **************工程合同责任险:Start **/
    private Integer allowDate;// 允许的建设期间
    /**
     * Holds a whole number, not a Date, despite the name.
     */
    private String contractPrincipal;// 合同主体
    private String contractGeneral;// 合同概况
    private String subcontractGeneral;// 分包情况
    private String newSubsidiary;// 新增子公司信息
    private String projectName;// 工程项目名称
    /**
     * Free text; the class does no date parsing or validation.
     */
    private String projectLimitDate;// 工程期间
    /**
     * Nullable Double, whereas constructValue further down is a primitive double that cannot be
     * null.
     */
    private Double projectCost;// 工程总造价
    /** *********** 工程合同责任险:End **/

    /** *********** 物流责任险:Start **/
    private String continuityDate;// 连续日期
    private String transRange;// 运输范围
    private String conveyanceCode;// 运输工具
    private String routes;// 路线
    /** ************ 物流责任险:End **/

    /** **********保证保险:start**/
    private String securitiesIssue;//证券发行

    /**
     * preservationType and preservationTypeDesc are separate fields, and nothing keeps the code
     * and its description consistent.
     */
    private String preservationType; // 查封/诉讼保全
    private String preservationTypeDesc;
    /**
     * Court code and court name are set independently; a mismatch is stored without complaint.
     */
    private String acceptanceCourtCode;// 受理法院代码
    private String acceptanceCourt;// 受理法院
    private String caseNo;// 案号
    private String stageOfAction;//诉讼阶段
    /**
     * Like preservationType, this code has a companion description field that is not derived from
     * it.
     */
    private String actionType;//案件分类
    private String actionTypeDesc;
    /**
     * Nullable amount; no range or sign check is applied.
     */
    private Double actionAmount;//诉讼标的金额
    private String preservationMode;//保全方式
    private String preservationAscription;//是否申请保全
    private String evidenceStart;//证据开示
    /**
     * The null initializer has no effect on built objects, because the constructor assigns this
     * field from the builder's value afterward.
     */
    private Double preservationAmount = null;//保全金额

    private String protectionScope;//保障范围：公共场所
    /** *****保证保险：end***/

    /** **********非寿险类产品:Start **/
    private Double businessArea; // 经营面积
    /**
     * Kept as a single string, so any structure inside it is up to the producer and consumer.
     */
    private String lossRecordYear3;// 最近连续三年的赔案信息
    private Double lossAmount;// 损失金额
    private String transportScope;// 运输范围
    /**
     * The province, city and district parts are stored separately from the detailed address, and
     * nothing combines them.
     */
    private String businessPlaceP;            //经营场所-省市区-省
    private String businessPlaceC;            //市
    private String businessPlaceA;            //区
    private String businessPlaceAddr;           //经营详细地址
    private String businessPlaceScope;            //经营范围

    /** **********非寿险类产品:End **/

    /** **********新企贷:Start **/
    private String licenseNumber; //营业执照号
    private String riskManagerLevel;// 风险经理级别
    /** **********新企贷:End **/
    private Integer operationYears;// 企业经营年限
    private Double totalAssets;
    private Double totalIncomeLaseYear;
    /**
     * The JSON key is "assetDescInUC" with an upper-case C, while the Java accessors use
     * getAssetDescInUc/setAssetDescInUc.
     */
    @JSONField(name = "assetDescInUC")
    private String assetDescInUc;
    /**
     * The JSON key starts with a capital P ("PunAndInv"), unlike the field and its accessors.
     */
    @JSONField(name = "PunAndInv")
    private String punAndInv;
    private Integer branchOfficeCount;
    //    综合意外险出行相关信息
    private String trainNumber;//火车车次
    private String seatNumber;//车票座号
    private String departureStation;//出发站
    private String arrivalStation;//到达站
    /**
     * Date and hour are split: the date is free text and the hour an Integer, so composing a
     * departure time is left to the consumer.
     */
    private String departureDate;//出发日期
    private Integer departureHour;//出发时
    private String ticketNumber;//票号
    private String schoolName;//学校名称
    private String department;//所在院系年纪
    /**
     * A string identifier; leading zeros survive because it is not numeric.
     */
    private String jobNo;         //学号
    private String studentType;//学生类型

    public RiskInfoDTO(final String policyBasis, final Date discoverEndDate, final Date retroactiveStartDate, final String manageNature, final String remeberName, final String occupationValue, final String occupationDetail, final Integer occupationCount, final Double projectedAnnIncome, final String industryType1, final String industryType4, final String industryCode, final String marineType, final Double additionCoefficient, final String applyIsOrNo, final Double remainPremium, final Integer allowDate, final String contractPrincipal, final String contractGeneral, final String subcontractGeneral, final String newSubsidiary, final String projectName, final String projectLimitDate, final Double projectCost, final String continuityDate, final String transRange, final String conveyanceCode, final String routes, final String securitiesIssue, final String preservationType, final String preservationTypeDesc, final String acceptanceCourtCode, final String acceptanceCourt, final String caseNo, final String stageOfAction, final String actionType, final String actionTypeDesc, final Double actionAmount, final String preservationMode, final String preservationAscription, final String evidenceStart, final Double preservationAmount, final String protectionScope, final Double businessArea, final String lossRecordYear3, final Double lossAmount, final String transportScope, final String businessPlaceP, final String businessPlaceC, final String businessPlaceA, final String businessPlaceAddr, final String businessPlaceScope, final String licenseNumber, final String riskManagerLevel, final Integer operationYears, final Double totalAssets, final Double totalIncomeLaseYear, final String assetDescInUc, final String punAndInv, final Integer branchOfficeCount, final String trainNumber, final String seatNumber, final String departureStation, final String arrivalStation, final String departureDate, final Integer departureHour, final String ticketNumber, final String schoolName, final String department, final String jobNo, final String studentType, final String flightNumber, final String returnFlightNumber, final String seatNo, final String flightDate, final String flightTime, final String arriveDate, final String arriveTime, final String returnFlightDate, final String buyTime, final String originAirport, final String destAirport, final String airlineNo, final String iataNo, final String eticketNo, final String airLineOrderNo, final String loanBankCode, final double loanAmount, final Date loanDate, final Date repaidDate, final String repaidType, final String loanCertificateNo, final String loanContractNo, final String loanUsage, final String loanWay, final String currency, final String licenseNo, final String engineNo, final String frameNo, final String useNatureCode, final String useNatureName, final Integer seatCount, final String carOwner, final String constructName, final String constructType, final String constructAddress, final String constructStruct, final double constructValue, final double constructionArea, final String premiumMode, final String constructUnit, final String buildingUnit, final String builderLevelCode, final String superVisionUnit, final String designUnit, final String constructBusiType, final String travelGroupNo, final String travelCountryCode, final String travelCountryName, final String travelLine, final String schoolNameOfAbroad, final String nation, final String studyAbroad, final String state, final String schoolAddress, final String abroadDrive, final String hospitalName, final String sugeryName, final String sugeryStandard, final String sugeryLevel, final Date sugeryDate, final String underwritingType, final String isIndoor, final String venueType, final String peopleNumber, final String activityType, final String swimmingPoolType, final BigDecimal siteArea, final BigDecimal poolArea, final BigDecimal waterDepth, final BigDecimal eachAndTotalLimit, final BigDecimal eachLimit, final BigDecimal eachPeopleLimit, final List<ExpandDTO> expands, final BigDecimal guaranteeAmount, final BigDecimal annualPremiumRate, final BigDecimal annualPremium, final String orgnizationName, final Date reportTime, final String isInsured, final String regionType, final String container, final String channelPreservationType, final String extendDays, final String preservationType2, final String casesType, final String noLitigationPeriod) {
        this.policyBasis = policyBasis;
        this.discoverEndDate = discoverEndDate;
        this.retroactiveStartDate = retroactiveStartDate;
        this.manageNature = manageNature;
        this.remeberName = remeberName;
        this.occupationValue = occupationValue;
        this.occupationDetail = occupationDetail;
        this.occupationCount = occupationCount;
        this.projectedAnnIncome = projectedAnnIncome;
        this.industryType1 = industryType1;
        this.industryType4 = industryType4;
        this.industryCode = industryCode;
        this.marineType = marineType;
        this.additionCoefficient = additionCoefficient;
        this.applyIsOrNo = applyIsOrNo;
        this.remainPremium = remainPremium;
        this.allowDate = allowDate;
        this.contractPrincipal = contractPrincipal;
        this.contractGeneral = contractGeneral;
        this.subcontractGeneral = subcontractGeneral;
        this.newSubsidiary = newSubsidiary;
        this.projectName = projectName;
        this.projectLimitDate = projectLimitDate;
        this.projectCost = projectCost;
        this.continuityDate = continuityDate;
        this.transRange = transRange;
        this.conveyanceCode = conveyanceCode;
        this.routes = routes;
        this.securitiesIssue = securitiesIssue;
        this.preservationType = preservationType;
        this.preservationTypeDesc = preservationTypeDesc;
        this.acceptanceCourtCode = acceptanceCourtCode;
        this.acceptanceCourt = acceptanceCourt;
        this.caseNo = caseNo;
        this.stageOfAction = stageOfAction;
        this.actionType = actionType;
        this.actionTypeDesc = actionTypeDesc;
        this.actionAmount = actionAmount;
        this.preservationMode = preservationMode;
        this.preservationAscription = preservationAscription;
        this.evidenceStart = evidenceStart;
        // This assignment replaces the field initializer's null with the builder value.
        this.preservationAmount = preservationAmount;
        this.protectionScope = protectionScope;
        this.businessArea = businessArea;
        this.lossRecordYear3 = lossRecordYear3;
        this.lossAmount = lossAmount;
        this.transportScope = transportScope;
        this.businessPlaceP = businessPlaceP;
        this.businessPlaceC = businessPlaceC;
        this.businessPlaceA = businessPlaceA;
        this.businessPlaceAddr = businessPlaceAddr;
        this.businessPlaceScope = businessPlaceScope;
        this.licenseNumber = licenseNumber;
        this.riskManagerLevel = riskManagerLevel;
        this.operationYears = operationYears;
        this.totalAssets = totalAssets;
        this.totalIncomeLaseYear = totalIncomeLaseYear;
        this.assetDescInUc = assetDescInUc;
        this.punAndInv = punAndInv;
        this.branchOfficeCount = branchOfficeCount;
        this.trainNumber = trainNumber;
        this.seatNumber = seatNumber;
        this.departureStation = departureStation;
        this.arrivalStation = arrivalStation;
        this.departureDate = departureDate;
        this.departureHour = departureHour;
        this.ticketNumber = ticketNumber;
        this.schoolName = schoolName;
        this.department = department;
        this.jobNo = jobNo;
        this.studentType = studentType;
        this.flightNumber = flightNumber;
        this.returnFlightNumber = returnFlightNumber;
        this.seatNo = seatNo;
        this.flightDate = flightDate;
        this.flightTime = flightTime;
        this.arriveDate = arriveDate;
        this.arriveTime = arriveTime;
        this.returnFlightDate = returnFlightDate;
        this.buyTime = buyTime;
        this.originAirport = originAirport;
        this.destAirport = destAirport;
        this.airlineNo = airlineNo;
        this.iataNo = iataNo;
        this.eticketNo = eticketNo;
        this.airLineOrderNo = airLineOrderNo;
        this.loanBankCode = loanBankCode;
        // Primitive assignment: an unset builder slot arrives as 0.0, never null.
        this.loanAmount = loanAmount;
        this.loanDate = loanDate;
        this.repaidDate = repaidDate;
        this.repaidType = repaidType;
        this.loanCertificateNo = loanCertificateNo;
        this.loanContractNo = loanContractNo;
        this.loanUsage = loanUsage;
        this.loanWay = loanWay;
        this.currency = currency;
        this.licenseNo = licenseNo;
        this.engineNo = engineNo;
        this.frameNo = frameNo;
        this.useNatureCode = useNatureCode;
        this.useNatureName = useNatureName;
        this.seatCount = seatCount;
        this.carOwner = carOwner;
        this.constructName = constructName;
        this.constructType = constructType;
        this.constructAddress = constructAddress;
        this.constructStruct = constructStruct;
        this.constructValue = constructValue;
        this.constructionArea = constructionArea;
        this.premiumMode = premiumMode;
        this.constructUnit = constructUnit;
        this.buildingUnit = buildingUnit;
        this.builderLevelCode = builderLevelCode;
        this.superVisionUnit = superVisionUnit;
        this.designUnit = designUnit;
        this.constructBusiType = constructBusiType;
        this.travelGroupNo = travelGroupNo;
        this.travelCountryCode = travelCountryCode;
        this.travelCountryName = travelCountryName;
        this.travelLine = travelLine;
        this.schoolNameOfAbroad = schoolNameOfAbroad;
        this.nation = nation;
        this.studyAbroad = studyAbroad;
        this.state = state;
        this.schoolAddress = schoolAddress;
        this.abroadDrive = abroadDrive;
        this.hospitalName = hospitalName;
        this.sugeryName = sugeryName;
        this.sugeryStandard = sugeryStandard;
        this.sugeryLevel = sugeryLevel;
        this.sugeryDate = sugeryDate;
        this.underwritingType = underwritingType;
        this.isIndoor = isIndoor;
        this.venueType = venueType;
        this.peopleNumber = peopleNumber;
        this.activityType = activityType;
        this.swimmingPoolType = swimmingPoolType;
        this.siteArea = siteArea;
        this.poolArea = poolArea;
        this.waterDepth = waterDepth;
        this.eachAndTotalLimit = eachAndTotalLimit;
        this.eachLimit = eachLimit;
        this.eachPeopleLimit = eachPeopleLimit;
        // The caller's list is kept by reference, so later changes to it show through this DTO.
        this.expands = expands;
        this.guaranteeAmount = guaranteeAmount;
        this.annualPremiumRate = annualPremiumRate;
        this.annualPremium = annualPremium;
        this.orgnizationName = orgnizationName;
        this.reportTime = reportTime;
        this.isInsured = isInsured;
        this.regionType = regionType;
        this.container = container;
        this.channelPreservationType = channelPreservationType;
        this.extendDays = extendDays;
        this.preservationType2 = preservationType2;
        this.casesType = casesType;
        this.noLitigationPeriod = noLitigationPeriod;
    }

    //综合意外险
    @JSONField(name = "FlightNumber")
    private String flightNumber;//航班号
    /**
     * The annotation fixes the JSON key as "FlightNumber", so renaming the Java field leaves the
     * wire name unchanged.
     */
    @JSONField(name = "ReturnFlightNumber")
    private String returnFlightNumber;//返程航班号
    /**
     * Not annotated, so this field keeps its lower-case Java name in JSON, unlike most flight
     * fields around it.
     */
    private String seatNo;//航班座位号
    @JSONField(name = "FlightDate")
    private String flightDate;//航班日期
    @JSONField(name = "FlightTime")
    private String flightTime;//航班时间
    private String arriveDate;//到达日期
    private String arriveTime;//到达时间
    @JSONField(name = "ReturnFlightDate")
    private String returnFlightDate;//返回航班日期
    @JSONField(name = "BuyTime")
    private String buyTime;//购买时间
    @JSONField(name = "OriginAirport")
    private String originAirport;//起飞机场
    @JSONField(name = "DestAirport")
    private String destAirport;//目的机场
    @JSONField(name = "AirlineNo")
    private String airlineNo;//航线号
    /**
     * Capitalized key "IataNo"; the value is a plain string with no format check.
     */
    @JSONField(name = "IataNo")
    private String iataNo;//航空公司
    @JSONField(name = "EticketNo")
    private String eticketNo;//电子客票
    @JSONField(name = "AirLineOrderNo")
    private String airLineOrderNo;//机票订单号

    //车贷险产品非投保人的描述信息

    private String loanBankCode; // 贷款银行

    /**
     * Primitive double, so "not supplied" and zero are both 0.0 and cannot be told apart, and
     * equals treats them as the same.
     */
    private double loanAmount; // 贷款金额

    /**
     * loanDate and repaidDate are not checked against each other, so a repayment date before the
     * loan date is accepted.
     */
    private Date loanDate; // 贷款日期

    private Date repaidDate; // 还款日期

    private String repaidType; // 还款方式

    private String loanCertificateNo; // 贷款凭据号码

    private String loanContractNo; // 贷款合约号码

    private String loanUsage; // 贷款用途

    private String loanWay; // 按揭方式

    /**
     * Plain string, independent of loanAmount; nothing ties the amount to this currency.
     */
    private String currency; // 币别

    //车贷险产品标的车辆描述信息

    private String licenseNo; // 车牌

    private String engineNo; // 发动机号

    private String frameNo; // 车架号

    private String useNatureCode; // 使用性质代码

    private String useNatureName; // 使用性质名称

    /**
     * Nullable Integer, unlike the primitive doubles in the loan group.
     */
    private Integer seatCount; // 座位数

    private String carOwner; // 车主

    //建工险工程相关信息

    private String constructName; // 工程名称
    private String constructType; // 工程类别

    private String constructAddress; // 工程地址
    private String constructStruct; // 主要结构
    /**
     * constructValue and constructionArea are primitives that default to 0.0, so an unset value
     * looks like a real zero.
     */
    private double constructValue; // 总造价
    private double constructionArea; // 施工面积
    private String premiumMode;         // 投保方式
    private String constructUnit;       //工程业主
    private String buildingUnit;        //施工单位
    private String builderLevelCode;    //施工单位资质
    private String superVisionUnit;     //监理单位
    private String designUnit;          //设计单位
    /**
     * Carries no comment or annotation; its JSON key is the field name as written.
     */
    private String constructBusiType;

    /**
     * The four travel fields are independent strings; the country code and country name are not
     * kept in sync.
     */
    private String travelGroupNo; // 团体编号
    private String travelCountryCode; // 旅游目的地国家代码
    private String travelCountryName; // 旅游目的地国家名称
    private String travelLine; // 旅游路线


    /** **********留学的额外信息:Start **/
    private String schoolNameOfAbroad;            //留学学校名称
    private String nation;                      //留学国家
    /**
     * A flag stored as a String rather than a boolean, so its accepted values are whatever
     * producer and consumer agree on.
     */
    private String studyAbroad;                   //是否全日制留学
    private String state;               //所在州（省）
    private String schoolAddress;                 //学校地址
    private String abroadDrive;            //是否计划国内外驾驶
    private String hospitalName;
    private String sugeryName;
    private String sugeryStandard;
    private String sugeryLevel;
    /**
     * The only Date in this block; the related hospital and procedure fields next to it are
     * strings.
     */
    private Date sugeryDate;
    /** **********留学的额外信息 :End **/

    /** **********游泳池:Start */

    private String underwritingType;// 是否连投
    private String isIndoor;// 是否室内
    private String venueType;// 场所类型
    /**
     * A String, so a head count is not validated as numeric here.
     */
    private String peopleNumber;// 用户数
    private String activityType;// 游泳活动
    private String swimmingPoolType;// 泳池类型
    /**
     * BigDecimal equals is scale-sensitive, so 2.0 and 2.00 make two otherwise identical DTOs
     * unequal, and this carries into the generated equals.
     */
    private BigDecimal siteArea;// 总面积
    private BigDecimal poolArea;// 水域面积
    private BigDecimal waterDepth;// 水深
    /**
     * None of these limits are checked against each other; for example, eachLimit may exceed
     * eachAndTotalLimit.
     */
    private BigDecimal eachAndTotalLimit;// 损失限额
    private BigDecimal eachLimit;// 负责赔偿限额（每人每次）
    private BigDecimal eachPeopleLimit;   // 医疗费用负责赔偿限额（每人限额）

    /**
     * List equality compares elements in order, so the same entries in a different order make two
     * DTOs unequal.
     */
    private List<ExpandDTO> expands;

    /** **********游泳池:End */

    /** *********其他补充资料:start**/
    private BigDecimal guaranteeAmount;//最大担保金额
    private BigDecimal annualPremiumRate;//年化费率
    private BigDecimal annualPremium;//年化保费
    private String orgnizationName;//原保险公司名称
    /**
     * Mutable Date stored by reference, like the other Date fields.
     */
    private Date reportTime;//被保险人在原保险公司最近一次出险时间
    private String isInsured;//是否加入过意外险
    private String regionType;//类型
    /**
     * Kept as a String even though it holds a count, so arithmetic on it needs parsing first.
     */
    private String container;//集装箱数量
    private String channelPreservationType;//申请保全渠道
    /**
     * A String, so it must be parsed before use as a number, and nothing limits its range.
     */
    private String extendDays;//法院延长额度百分比
    /**
     * Separate from the earlier preservationType field; the class does not relate the two.
     */
    private String preservationType2;//诉讼保全类型
    private String casesType;//是否有建设工程案件
    /**
     * A String like most of these supplementary values, so a count here also needs parsing.
     */
    private String noLitigationPeriod;//未发生诉讼期数
    /** *********其他补充资料:end**/
}
