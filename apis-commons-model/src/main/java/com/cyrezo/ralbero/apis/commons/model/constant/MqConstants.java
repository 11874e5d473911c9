/*
 * Names for message-queue flows, each given as a topic, tag and consumer group, plus a CancelType
 * enum of cancellation codes and the codes for consume success or failure. A producer and its
 * consumer only meet if both use the same topic and tag strings from here.
 */
package com.cyrezo.ralbero.apis.commons.model.constant;

public class MqConstants {
    /**
     * 次日生失效自动抵扣取消
     */
    public static final String CANCEL_AUTO_DEDUCT_TOPIC = "cancelAutoDeductTopic";
    public static final String CANCEL_AUTO_DEDUCT_TAG = "cancelAutoDeductTag";
    public static final String CANCEL_AUTO_DEDUCT_TAG_CONSUMER_GROUP = "cancelAutoDeductConsumerGroup";


    /**
     * 向三方推送理赔结案信息
     */
    public static final String THIRDP_CLAIM_END_CASE_TOPIC = "SendApisClaimStatus";
    public static final String THIRDP_CLAIM_END_CASE_TAG = "*";
    public static final String THIRDP_CLAIM_END_CASE_CONSUMER_GROUP = "SendApisClaimStatusConsumerGroup";

    /**
     * 向三方推送自助日终对账结果
     */
    public static final String THIRDP_BILL_CHECK_RESULT_TOPIC = "NO_JX_checkResult";
    public static final String THIRDP_BILL_CHECK_RESULT_TAG = "NO_JX_checkResult";
    public static final String THIRDP_BILL_CHECK_RESULT_CONSUMER_GROUP = "NO_JX_checkResultConsumerGroup";


    /**
     * 向营化平台反馈续保保单的生效或取消信息
     */
    public static final String MX_STATUS_CHG_RESULT_TOPIC="PG_SubEndorStatus";
    public static final String MX_STATUS_CHG_RESULT_TAG="";
    public static final String MX_STATUS_CHG_RESULT_CONSUMER_GROUP="PG_SubEndorStatusConsumerGroup";

    /**
     * Cancellation reasons coded "0" to "2". getValue returns the code string that is stored or
     * sent.
     */
    public static enum CancelType {
        INIT_NOT_SIGN("0"),
        MIDWAY_BREAK("1"),
        EXCEED_BREAK("2");

        private final String value;

        CancelType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Scans the three constants in order and returns true on the first exact string match.
         * Null or any unknown code returns false, since equals(null) is false. Example:
         * contains("1") matches MIDWAY_BREAK and returns true, while contains("3") returns false.
         */
        public static boolean contains(String value){
            for(CancelType cancelType: CancelType.values()) {
                if(cancelType.getValue().equals(value)){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Here "0" means success, the reverse of ModelConstants, where "1" means yes.
     */
    public interface ConsumeStatus {
        String CONSUME_SUCCESS = "0";

        String CONSUME_FAIL = "1";
    }

}
