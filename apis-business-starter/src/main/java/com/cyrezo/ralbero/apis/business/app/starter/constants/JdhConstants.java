package com.cyrezo.ralbero.apis.business.app.starter.constants;

import java.util.HashMap;

public class JdhConstants {



    public static final String JDH_CLAIM_INVOICE_KEY = "JDH_CLAIM_INVOICE"; // 票据

    //CLAIM REPORT
    public static final String REPORT_TYPE_08 = "08"; //报案类型 0-机动车
    public static final String REPORT_TYPE_19 = "19"; //险种代码 19-互联网车险     08-交强险

    /**
     * This is a modifiable anonymous HashMap. get() on an unlisted status returns null, and
     * unboxing that to int throws NullPointerException.
     */
    public static final HashMap<String, Integer> DRUG_ORDER_STATUS = new HashMap<String, Integer>() {{
        put("ORDER_FINISH", 1); // 订单完成状态,
        put("CANCELED", 0); //取消
    }};

    public static final String CLAIM_STEP_1 = "regist";  //报案登记页面
    public static final String CLAIM_STEP_2 = "claim";   //报案立案页面
    public static final String CLAIM_STEP_3 = "compensate";   //理算页面
    public static final String CLAIM_STEP_4 = "undwrt";  //核赔页面
    public static final String CLAIM_STEP_5 = "endcase";   //结案页面

    public static final String CLAIM_RELATION_00 = "00";  //投被保人关系 投被保人相同

    public static final String DAMAGE_RESON_TYPE_1 = "1";  //损失原因类别 1-车辆损失
    public static final String DAMAGE_RESULT_07 = "07";   //案件处理结果 07-赔款给三者
    public static final String CASE_TYPE_0 = "0";    //案件类型 0-普通赔案
    /**
     * This has the same value as ClaimBusinessConstants.UNDER_WRITE_FLAG_3.
     */
    public static final String UNDER_WRITE_FLAG_3 = "3";    //核赔状态 3-待核赔
}
