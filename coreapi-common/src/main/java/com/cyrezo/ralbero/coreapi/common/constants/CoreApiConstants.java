/*
 * Shared string and number constants for core API calls. They cover HTTP method names and
 * data-format names, the keys that HttpRequestServiceImpl reads from each service's settings,
 * response status codes, business and claim type codes, and claim step names.
 */
package com.cyrezo.ralbero.coreapi.common.constants;

public class CoreApiConstants {

    /**
     * Only the GET value is compared in HttpRequestServiceImpl; any other method name there leads
     * to a POST.
     */
    public static final String HTTP_METHOD_GET = "GET";

    public static final String HTTP_METHOD_POST = "POST";

    public static final String HTTP_METHOD_PUT = "PUT";
    public static final String HTTP_METHOD_PUSH = "PUSH";
    public static final String HTTP_METHOD_DELETE = "DELETE";


    /**
     * Matched exactly, and case-sensitively, by the converter factory's switch; "XML" selects the
     * XML converter and every other value gets JSON.
     */
    public static final String DATA_FORMAT_JSON = "JSON";

    public static final String DATA_FORMAT_XML = "XML";

    /**
     * These four keys are looked up by name in the JSON form of a service's settings, so they must
     * equal the property names of CoreApiServProperties as fastjson writes them.
     */
    public static final String CORE_RESP_FORMAT = "format";

    public static final String CORE_RESP_METHOD = "method";

    public static final String CORE_RESP_URL = "url";

    public static final String CORE_RESP_SIGNKEY = "signKey";

    /**
     * Boxed Integer values, so compare them with equals rather than ==.
     */
    public static final Integer CORE_RESP_STATUS_SUCCESS = 1;

    public static final Integer CORE_RESP_STATUS_FAIL = 0;

    //短期意外险
    public static final String BUSINESS_CALCULATE_METHOD_1 = "1";

    //政策性农业保险
    public static final String BUSINESS_CALCULATE_METHOD_2 = "2";

    //商业性种植养殖保险
    public static final String BUSINESS_CALCULATE_METHOD_3 = "3";

    //蔬菜类保险
    public static final String BUSINESS_CALCULATE_METHOD_4 = "4";

    //口岸保险
    public static final String BUSINESS_CALCULATE_METHOD_5 = "5";

    //货运险
    public static final String BUSINESS_CALCULATE_METHOD_6 = "6";

    //海淘险
    public static final String BUSINESS_CALCULATE_METHOD_7 = "7";

    //出行人身险
    public static final String BUSINESS_CALCULATE_METHOD_8 = "8";

    //责任险
    public static final String BUSINESS_CALCULATE_METHOD_9 = "9";

    //租房保险
    public static final String BUSINESS_CALCULATE_METHOD_10 = "10";

    //福州市灾保险
    public static final String BUSINESS_CALCULATE_METHOD_11 = "11";

    //车险
    public static final String BUSINESS_CALCULATE_METHOD_12 = "12";

    //移车贴
    public static final String BUSINESS_CALCULATE_METHOD_96 = "96";

    //移动作业保险
    public static final String BUSINESS_CALCULATE_METHOD_97 = "97";

    //接口测试算费
    public static final String BUSINESS_CALCULATE_METHOD_99 = "99";

    //死亡
    public static final String CLAIM_TYPE_01 = "01";

    //伤残
    public static final String CLAIM_TYPE_02 = "02";

    //医药费
    public static final String CLAIM_TYPE_03 = "03";

    //死亡+医疗
    public static final String CLAIM_TYPE_04 = "04";

    //伤残+医疗
    public static final String CLAIM_TYPE_05 = "05";


    public static final String INSURED_TYPE = "insured_type";

    public static final String CALCULATE_METHOD_TYPE = "calculate_method_type";

    /**
     * Claim workflow step names.
     */
    public static final String CLAIM_STEP_REGIST = "regist";

    public static final String CLAIM_STEP_CLAIM = "claim";

    public static final String CLAIM_STEP_COMPENSATE = "compensate";

    public static final String CLAIM_STEP_UNDWRT = "undwrt";

    public static final String CLAIM_STEP_ENDCASE = "endcase";


    /**
     * Yes/no flag values.
     */
    public static final String AFRINFO_Y = "Y";

    public static final String AFRINFO_N = "N";

    public static final String JD_PAY_TRADE = "JDPayTrade";

}
