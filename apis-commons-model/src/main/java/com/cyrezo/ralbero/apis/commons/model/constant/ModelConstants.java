/*
 * Shared codes: yes/no flags in three forms ("1"/"0", "Y"/"N", Integer 1/0), a length cap for push
 * error messages, and nested interfaces grouping status codes for underwriting orders,
 * attachments, results and push state. All status codes are strings, so callers must compare the
 * exact text, for example "10" rather than the number 10.
 */
package com.cyrezo.ralbero.apis.commons.model.constant;

/**
 * 项目A常量池
 */
public class ModelConstants {

    public static final String NUMBER_STRING_VALUE_YES = "1";

    public static final String NUMBER_STRING_VALUE_NO = "0";

    public static final String STRING_VALUE_YES = "Y";

    public static final String STRING_VALUE_NO = "N";

    public static final Integer INT_VALUE_YES = 1;

    public static final Integer INT_VALUE_NO = 0;

    /**
     * Held as an Integer, so comparing it with another Integer should use equals or unboxing
     * rather than ==.
     */
    public static final Integer PUSH_ERR_MSG_LIMIT = 1300;

    /**
     * 人伤投核保任务状态
     */
    public interface MAN_UNDERWRITE_ORDER_STATUS {

        /**
         * Order codes run from "1" to "11". Codes "1" to "4" cover the first submission, "5" asks
         * for more material, "6" to "9" repeat those steps for the supplement, and "10" and "11"
         * end the order.
         */
        String FIRST_NOT_UPLOAD_NOT_SUBMIT = "1";

        String FIRST_UPLOADED_NOT_SUBMIT = "2";

        String FIRST_SUBMIT_FAIL = "3";

        String FIRST_SUBMITTED_WAIT_RESULT = "4";

        String NEED_SUPPLY = "5";

        String SUPPLY_NOT_UPLOAD_NOT_SUBMIT = "6";

        String SUPPLY_UPLOADED_NOT_SUBMIT = "7";

        String SUPPLY_SUBMIT_FAIL = "8";

        String SUPPLY_SUBMITTED_WAIT_RESULT = "9";

        String COMPLETED = "10";

        String CANCEL = "11";

    }

    /**
     * 人伤投核保资料状态
     */
    public interface MAN_UNDERWRITE_ATTACHMENT_STATUS {

        /**
         * Attachment codes follow the same split: "1" and "2" for the first upload, "3" and "4"
         * for a supplementary upload.
         */
        String FIRST_NOT_UPLOAD = "1";

        String FIRST_UPLOADED = "2";

        String SUPPLY_NOT_UPLOAD = "3";

        String SUPPLY_UPLOADED = "4";

    }

    /**
     * 人伤投核保结果
     */
    public interface MAN_UNDERWRITE_RESULT_STATUS {

        /* 待补充 */
        String NEED_SUPPLY = "0";

        /* 通过 */
        String PASS = "1";

        /* 例外通过 */
        String EXCEPT = "2";

        /* 拒保 */
        String REJECT = "3";

        /* 协议加费 */
        String MORE_PREMIUM = "4";

        /* 需要跟进 */
        String DELAY = "5";

        /* 限额通过 */
        String LIMIT = "6";

    }

    /**
     * Push codes are not numbered in processing order: "0" waiting, "2" in progress, then "1"
     * success or "4" failure. "3" marks a record already re-pushed and "5" one that is not pushed.
     */
    public interface PUSH_STATUS {

        /**
         * 推送状态 待推送
         */
        String PUSH_STATUS_INIT = "0";

        /**
         * 推送状态 成功
         */
        String PUSH_STATUS_SUCCESS = "1";

        /**
         * 推送状态 推送中
         */
        String PUSH_STATUS_PROCESS = "2";

        /**
         * 推送状态 已重推
         */
        String PUSH_STATUS_REPUSH = "3";

        /**
         * 推送状态 失败
         */
        String PUSH_STATUS_FAIL = "4";

        /**
         * 推送状态 不推送
         */
        String PUSH_STATUS_NO_PUSH = "5";

    }

}
