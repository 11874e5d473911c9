-- Tables of the commons entities (apis-commons-model). Generated from the entity fields.

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog
CREATE TABLE IF NOT EXISTS `apis_busi_analysis_task_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `push_type` VARCHAR(255),
  `business_key` VARCHAR(255),
  `push_status` VARCHAR(255),
  `push_step` INT,
  `last_push_time` DATETIME,
  `err_msg` TEXT,
  `push_target_url` TEXT,
  `push_content` TEXT,
  `remark` TEXT,
  `related_id` BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiBudgetRequest
CREATE TABLE IF NOT EXISTS `apis_busi_budget_request` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `business_key` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `policy_status` VARCHAR(255),
  `channel_code` VARCHAR(255),
  `user_code` VARCHAR(255),
  `plan_code` VARCHAR(255),
  `endorse_type` VARCHAR(255),
  `status` VARCHAR(255),
  `sum_premium` DECIMAL(20,6),
  `sum_amount` DECIMAL(20,6),
  `async_flag` VARCHAR(255),
  `notify_url` TEXT,
  `err_msg` TEXT,
  `sum_premium_chg` DECIMAL(20,6),
  `sum_amount_chg` DECIMAL(20,6),
  `img_id` VARCHAR(255),
  `msg_type` TEXT,
  `is_pre_price` VARCHAR(255),
  `underwrite_flag` VARCHAR(255),
  `underwrite_Msg` TEXT,
  `consumer_seq_no` VARCHAR(255),
  `request_user` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiCounter
CREATE TABLE IF NOT EXISTS `apis_busi_counter` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `contract_no` VARCHAR(255),
  `count_value` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredOrder
CREATE TABLE IF NOT EXISTS `apis_busi_mx_add_insured_order` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_type` TEXT,
  `request_id` TEXT,
  `request_time` DATETIME,
  `company_id` VARCHAR(255),
  `mx_contract_no` VARCHAR(255),
  `contract_no` VARCHAR(255),
  `endorse_no` VARCHAR(255),
  `org_id` VARCHAR(255),
  `response_time` DATETIME,
  `result_code` TEXT,
  `result_msg` TEXT,
  `project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredVoucher
CREATE TABLE IF NOT EXISTS `apis_busi_mx_add_insured_voucher` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_id` TEXT,
  `mx_contract_no` VARCHAR(255),
  `mx_policy_no` VARCHAR(255),
  `pk` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `endorse_effective_time` DATETIME,
  `order_no` VARCHAR(255),
  `product_code` VARCHAR(255),
  `premium` DECIMAL(20,6),
  `face_amount` DECIMAL(20,6),
  `premium_version` VARCHAR(255),
  `trans_time` DATETIME,
  `phone_no` VARCHAR(255),
  `insured_name` VARCHAR(255),
  `credential_type` VARCHAR(255),
  `credential_no` VARCHAR(255),
  `gender` VARCHAR(255),
  `birthday` DATE,
  `social_security_type` VARCHAR(255),
  `rela_type` VARCHAR(255),
  `payment_mode` VARCHAR(255),
  `transaction_id` VARCHAR(255),
  `payment_amount` DECIMAL(20,6),
  `pay_time` DATETIME,
  `plan_code` VARCHAR(255),
  `plan_name` VARCHAR(255),
  `project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddSuminsuredOrder
CREATE TABLE IF NOT EXISTS `apis_busi_mx_add_suminsured_order` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_type` TEXT,
  `request_id` TEXT,
  `request_time` DATETIME,
  `company_id` VARCHAR(255),
  `project_code` VARCHAR(255),
  `mx_contract_no` VARCHAR(255),
  `contract_no` VARCHAR(255),
  `mx_policy_no` VARCHAR(255),
  `pk` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `endorse_no` VARCHAR(255),
  `endorse_effective_time` DATETIME,
  `order_no` VARCHAR(255),
  `endorse_premium` DECIMAL(20,6),
  `endorse_face_amount` DECIMAL(20,6),
  `allowance_fee` DECIMAL(20,6),
  `premium_version` VARCHAR(255),
  `payment_mode` VARCHAR(255),
  `transaction_id` VARCHAR(255),
  `payment_amount` DECIMAL(20,6),
  `pay_time` DATETIME,
  `response_time` DATETIME,
  `result_code` TEXT,
  `result_msg` TEXT,
  `plan_code` VARCHAR(255),
  `plan_name` VARCHAR(255),
  `mx_project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMaterial
CREATE TABLE IF NOT EXISTS `apis_busi_mx_claim_material` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_type` TEXT,
  `request_id` TEXT,
  `request_time` DATETIME,
  `company_id` VARCHAR(255),
  `mx_report_no` VARCHAR(255),
  `regist_no` VARCHAR(255),
  `contract_no` VARCHAR(255),
  `mx_policy_no` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `response_time` DATETIME,
  `result_code` TEXT,
  `result_msg` TEXT,
  `project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia
CREATE TABLE IF NOT EXISTS `apis_busi_mx_claim_media` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_id` TEXT,
  `mx_report_no` VARCHAR(255),
  `source` VARCHAR(255),
  `file_suffix` VARCHAR(255),
  `media_no` VARCHAR(255),
  `media_size` INT,
  `media_url` TEXT,
  `report_media_type` VARCHAR(255),
  `shooting_time` DATETIME,
  `project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMediaTemp
CREATE TABLE IF NOT EXISTS `apis_busi_mx_claim_media_temp` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `claim_apply_id` VARCHAR(255),
  `media_name` VARCHAR(255),
  `media_url` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist
CREATE TABLE IF NOT EXISTS `apis_busi_mx_claim_regist` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_type` TEXT,
  `request_id` TEXT,
  `request_time` DATETIME,
  `company_id` VARCHAR(255),
  `mx_report_no` VARCHAR(255),
  `regist_no` VARCHAR(255),
  `order_no` VARCHAR(255),
  `contract_no` VARCHAR(255),
  `mx_policy_no` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `pk` VARCHAR(255),
  `claim_apply_id` VARCHAR(255),
  `context` TEXT,
  `accident_address` TEXT,
  `accident_province` VARCHAR(255),
  `accident_city` VARCHAR(255),
  `accident_district` VARCHAR(255),
  `app_claim_amount` DECIMAL(20,6),
  `report_time` DATETIME,
  `damage_time` DATETIME,
  `premium` DECIMAL(20,6),
  `report_name` VARCHAR(255),
  `report_phone` VARCHAR(255),
  `insured_name` VARCHAR(255),
  `insured_id_type` VARCHAR(255),
  `insured_id_no` VARCHAR(255),
  `case_detils` VARCHAR(255),
  `account_no` VARCHAR(255),
  `payee_bank_account_name` VARCHAR(255),
  `payee_bank_name` VARCHAR(255),
  `bank_branch_name` VARCHAR(255),
  `payee_bank_povince` VARCHAR(255),
  `payee_bank_city` VARCHAR(255),
  `payee_cnaps_code` VARCHAR(255),
  `payee_id_type` VARCHAR(255),
  `payee_id_no` VARCHAR(255),
  `payee_phone` VARCHAR(255),
  `response_time` DATETIME,
  `result_code` TEXT,
  `result_msg` TEXT,
  `project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrder
CREATE TABLE IF NOT EXISTS `apis_busi_mx_new_order` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_type` TEXT,
  `request_id` TEXT,
  `request_time` DATETIME,
  `company_id` VARCHAR(255),
  `project_code` VARCHAR(255),
  `org_name` VARCHAR(255),
  `org_id` VARCHAR(255),
  `mx_contract_no` VARCHAR(255),
  `contract_no` VARCHAR(255),
  `effective_time` DATETIME,
  `expired_time` DATETIME,
  `response_time` DATETIME,
  `result_code` TEXT,
  `result_msg` TEXT,
  `mx_project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxNewOrderVoucher
CREATE TABLE IF NOT EXISTS `apis_busi_mx_new_order_voucher` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `mx_contract_no` VARCHAR(255),
  `mx_policy_no` VARCHAR(255),
  `pk` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `product_code` VARCHAR(255),
  `premium` DECIMAL(20,6),
  `face_amount` DECIMAL(20,6),
  `insured_name` VARCHAR(255),
  `credential_type` VARCHAR(255),
  `credential_no` VARCHAR(255),
  `gender` VARCHAR(255),
  `birthday` DATE,
  `social_security_type` VARCHAR(255),
  `rela_type` VARCHAR(255),
  `payment_mode` VARCHAR(255),
  `transaction_id` VARCHAR(255),
  `payment_amount` DECIMAL(20,6),
  `pay_time` DATETIME,
  `plan_code` VARCHAR(255),
  `plan_name` VARCHAR(255),
  `project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredOrder
CREATE TABLE IF NOT EXISTS `apis_busi_mx_sub_insured_order` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_type` TEXT,
  `request_id` TEXT,
  `request_time` DATETIME,
  `company_id` VARCHAR(255),
  `mx_contract_no` VARCHAR(255),
  `contract_no` VARCHAR(255),
  `endorse_no` VARCHAR(255),
  `endorse_type` VARCHAR(255),
  `org_id` VARCHAR(255),
  `response_time` DATETIME,
  `result_code` TEXT,
  `result_msg` TEXT,
  `project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredVoucher
CREATE TABLE IF NOT EXISTS `apis_busi_mx_sub_insured_voucher` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_id` TEXT,
  `mx_contract_no` VARCHAR(255),
  `contract_no` VARCHAR(255),
  `mx_policy_no` VARCHAR(255),
  `pk` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `order_no` VARCHAR(255),
  `endorse_premium` DECIMAL(20,6),
  `endorse_face_amount` DECIMAL(20,6),
  `effective_date` DATETIME,
  `surrender_date` DATETIME,
  `refund_premium` DECIMAL(20,6),
  `status_chg_time` DATETIME,
  `status_chg_result` TEXT DEFAULT '',
  `status_chg_comment` TEXT,
  `project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubSuminsuredOrder
CREATE TABLE IF NOT EXISTS `apis_busi_mx_sub_suminsured_order` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_type` TEXT,
  `request_id` TEXT,
  `request_time` DATETIME,
  `company_id` VARCHAR(255),
  `claim_status` VARCHAR(255),
  `mx_contract_no` VARCHAR(255),
  `contract_no` VARCHAR(255),
  `mx_policy_no` VARCHAR(255),
  `pk` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `endorse_no` VARCHAR(255),
  `trans_time` DATETIME,
  `endorse_effective_time` DATETIME,
  `order_no` VARCHAR(255),
  `endorse_premium` DECIMAL(20,6),
  `endorse_face_amount` DECIMAL(20,6),
  `transaction_no` VARCHAR(255),
  `transfer_amount` DECIMAL(20,6),
  `payment_time` DATETIME,
  `endorse_type` VARCHAR(255),
  `refund_premium` DECIMAL(20,6),
  `status_chg_time` DATETIME,
  `status_chg_result` TEXT DEFAULT '',
  `status_chg_comment` TEXT,
  `response_time` DATETIME,
  `result_code` TEXT,
  `result_msg` TEXT,
  `project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNotice
CREATE TABLE IF NOT EXISTS `apis_busi_mx_transfer_notice` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_type` TEXT,
  `request_id` TEXT,
  `request_time` DATETIME,
  `company_id` VARCHAR(255),
  `project_code` VARCHAR(255),
  `bill_type` VARCHAR(255),
  `payment_time` DATETIME,
  `payment_amt` DECIMAL(20,6),
  `transaction_no` VARCHAR(255),
  `total_number` VARCHAR(255),
  `response_time` DATETIME,
  `result_code` TEXT,
  `result_msg` TEXT,
  `mx_project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNoticeOrder
CREATE TABLE IF NOT EXISTS `apis_busi_mx_transfer_notice_order` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_id` TEXT,
  `transaction_no` VARCHAR(255),
  `contract_no` VARCHAR(255),
  `mx_policy_no` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `order_no` VARCHAR(255),
  `premium` DECIMAL(20,6),
  `check_status` VARCHAR(255) DEFAULT '1',
  `check_task_no` VARCHAR(255),
  `project_code` VARCHAR(255),
  `upload_times` INT DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxVoucherMedicine
CREATE TABLE IF NOT EXISTS `apis_busi_mx_voucher_medicine` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_id` TEXT,
  `mx_contract_no` VARCHAR(255),
  `mx_policy_no` VARCHAR(255),
  `mx_report_no` VARCHAR(255),
  `source` VARCHAR(255),
  `store_code` VARCHAR(255),
  `store_name` VARCHAR(255),
  `medicine_code` VARCHAR(255),
  `medicine_name` VARCHAR(255),
  `medicine_fee` DECIMAL(20,6),
  `medicine_units` INT,
  `project_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrder
CREATE TABLE IF NOT EXISTS `apis_busi_async_channel_order` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `request_type` TEXT,
  `request_id` TEXT,
  `request_time` DATETIME,
  `user_code` VARCHAR(255),
  `agency_code` VARCHAR(255),
  `agency_policy_ref` VARCHAR(255),
  `plan_code` VARCHAR(255),
  `issue_date` DATETIME,
  `effective_date` DATETIME,
  `expire_date` DATETIME,
  `destination` VARCHAR(255),
  `group_size` INT,
  `remark` TEXT,
  `total_premium` DECIMAL(20,6),
  `policy_ref` VARCHAR(255),
  `proposal_no` VARCHAR(255),
  `ePolicy_url` TEXT,
  `status` VARCHAR(255),
  `consumer_seq_no` VARCHAR(255),
  `response_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderIns
CREATE TABLE IF NOT EXISTS `apis_busi_async_channel_order_ins` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `agency_policy_ref` VARCHAR(255),
  `insured_id` INT,
  `insured_name` VARCHAR(255),
  `insured_ename` VARCHAR(255),
  `id_type` VARCHAR(255),
  `id_number` VARCHAR(255),
  `birth_date` DATETIME,
  `mobile` VARCHAR(255),
  `email` VARCHAR(255),
  `gender` VARCHAR(255),
  `occupation_code` VARCHAR(255),
  `policyholder_insured_relation` VARCHAR(255),
  `reside_address` TEXT,
  `social_security_flag` VARCHAR(255),
  `premium` DECIMAL(20,6)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrderPh
CREATE TABLE IF NOT EXISTS `apis_busi_async_channel_order_ph` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `agency_policy_ref` VARCHAR(255),
  `policy_holder_type` VARCHAR(255),
  `policy_holder_name` VARCHAR(255),
  `policy_holder_ename` VARCHAR(255),
  `ph_id_type` VARCHAR(255),
  `ph_id_number` VARCHAR(255),
  `ph_birth_date` DATETIME,
  `ph_telephone` VARCHAR(255),
  `ph_address` TEXT,
  `ph_postCode` VARCHAR(255),
  `ph_email` VARCHAR(255),
  `req_fa_piao` VARCHAR(255),
  `req_mail` VARCHAR(255),
  `mail_type` VARCHAR(255),
  `req_elec_fa_piao` VARCHAR(255),
  `invoice_title` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncTaskLog
CREATE TABLE IF NOT EXISTS `apis_busi_async_task_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `push_type` VARCHAR(255),
  `business_key` VARCHAR(255),
  `push_status` VARCHAR(255),
  `push_step` INT,
  `last_push_time` DATETIME,
  `err_msg` TEXT,
  `push_target_url` TEXT,
  `push_content` TEXT,
  `remark` TEXT,
  `related_id` BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAccessLog
CREATE TABLE IF NOT EXISTS `apis_busi_access_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAppLog
CREATE TABLE IF NOT EXISTS `apis_busi_app_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `business_key` VARCHAR(255),
  `app_name` VARCHAR(255),
  `log_level` VARCHAR(255),
  `log_content` TEXT,
  `proc_code` VARCHAR(255),
  `log_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAsyncOrderMqLog
CREATE TABLE IF NOT EXISTS `apis_busi_async_order_mq_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `status` VARCHAR(255),
  `request_content` TEXT,
  `response_content` TEXT,
  `policy_no` VARCHAR(255),
  `order_no` VARCHAR(255),
  `remark` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder
CREATE TABLE IF NOT EXISTS `apis_busi_channel_installment_order` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `order_no` VARCHAR(255),
  `channel_code` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `pay_count` INT,
  `pay_time` DATETIME,
  `current_premium` DECIMAL(20,6),
  `contract_id` INT,
  `current_pay_no` INT,
  `due_date` DATETIME,
  `start_date` DATETIME,
  `end_date` DATETIME,
  `origin_due_date` DATETIME,
  `gr_acep_period` VARCHAR(255),
  `pay_status` VARCHAR(255),
  `pay_fail_reason` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder
CREATE TABLE IF NOT EXISTS `apis_busi_channel_order` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `business_key` VARCHAR(255),
  `channel_code` VARCHAR(255),
  `agent_code` VARCHAR(255),
  `product_code` VARCHAR(255),
  `plan_code` VARCHAR(255),
  `plan_name` VARCHAR(255),
  `order_no` VARCHAR(255),
  `status` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `proposal_no` VARCHAR(255),
  `p_no` VARCHAR(255),
  `request_time` DATETIME,
  `proposal_time` DATETIME,
  `policy_time` DATETIME,
  `finished_time` DATETIME,
  `start_date` DATETIME,
  `end_date` DATETIME,
  `renewal_policy_no` VARCHAR(255),
  `amount` DECIMAL(20,6),
  `premium` DECIMAL(20,6),
  `pay_no` VARCHAR(255),
  `pay_time` DATETIME,
  `pay_type` VARCHAR(255),
  `pay_numbers` INT,
  `gift_type` VARCHAR(255),
  `system_source` VARCHAR(255),
  `notify_url` TEXT,
  `request_user` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrderExt
CREATE TABLE IF NOT EXISTS `apis_busi_channel_order_ext` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `order_id` BIGINT,
  `in_remark` TEXT,
  `staff_location` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder
CREATE TABLE IF NOT EXISTS `apis_busi_correct_order` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `business_key` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `channel_code` VARCHAR(255),
  `user_code` VARCHAR(255),
  `plan_code` VARCHAR(255),
  `endorse_type` VARCHAR(255),
  `status` VARCHAR(255),
  `jfee_flag` VARCHAR(255),
  `pay_times` INT,
  `premium` DECIMAL(20,6),
  `refund_premium` DECIMAL(20,6),
  `install_refund_premium` DECIMAL(20,6),
  `cancel_date` DATETIME,
  `cancel_flag` VARCHAR(255),
  `cancel_type` VARCHAR(255),
  `reason` TEXT,
  `payee_name` VARCHAR(255),
  `payee_account` VARCHAR(255),
  `payee_bank_name` VARCHAR(255),
  `req_refund` VARCHAR(255),
  `refund_bank_code` VARCHAR(255),
  `manual` VARCHAR(255),
  `err_msg` TEXT,
  `request_user` TEXT,
  `apply_no` VARCHAR(255),
  `endorse_no` VARCHAR(255),
  `sum_amount_chg` DECIMAL(20,6),
  `sum_premium_chg` DECIMAL(20,6)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectReqMsgLog
CREATE TABLE IF NOT EXISTS `apis_busi_correct_reqMsg_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `log_content` TEXT,
  `api_code` VARCHAR(255),
  `order_no` VARCHAR(255),
  `log_type` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `apply_no` VARCHAR(255),
  `valid_flag` VARCHAR(255),
  `remark` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiDeclarationVoucher
CREATE TABLE IF NOT EXISTS `apis_busi_declaration_voucher` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `policy_no` VARCHAR(255),
  `plan_code` VARCHAR(255),
  `plan_person_type` VARCHAR(255),
  `plan_risk_info` TEXT,
  `start_date` DATETIME,
  `end_date` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog
CREATE TABLE IF NOT EXISTS `apis_busi_email_send_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `send_step` INT,
  `last_send_time` DATETIME,
  `subject` VARCHAR(255),
  `content` TEXT,
  `email_to` VARCHAR(255),
  `email_cc` VARCHAR(255),
  `send_status` VARCHAR(255),
  `send_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeMaterial
CREATE TABLE IF NOT EXISTS `apis_busi_guarantee_material` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `cSqclid` VARCHAR(255),
  `cDbId` VARCHAR(255),
  `cDbcllx` VARCHAR(255),
  `cSqdbclmc` VARCHAR(255),
  `dtCreatetime` DATETIME,
  `cFileUrl` TEXT,
  `cSqrid` VARCHAR(255),
  `upload_flag` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeOffLineOrderLog
CREATE TABLE IF NOT EXISTS `apis_busi_guarantee_off_line_order_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `policy_no` VARCHAR(255),
  `proposal_no` VARCHAR(255),
  `risk_code` VARCHAR(255),
  `plan_code` VARCHAR(255),
  `start_date` DATETIME,
  `end_date` DATETIME,
  `sign_date` DATETIME,
  `underwrite_time` DATETIME,
  `premium` DECIMAL(20,6),
  `push_status` VARCHAR(255),
  `last_push_time` DATETIME,
  `push_step` INT,
  `err_msg` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeUnderwriteResultLog
CREATE TABLE IF NOT EXISTS `apis_busi_guarantee_underwrite_result_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `order_no` VARCHAR(255),
  `proposalNo` VARCHAR(255),
  `underwrite_flag` VARCHAR(255),
  `underwrite_msg` TEXT,
  `underwrite_time` DATETIME,
  `push_status` VARCHAR(255),
  `push_step` INT,
  `last_push_time` DATETIME,
  `err_msg` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiInforSuppleLog
CREATE TABLE IF NOT EXISTS `apis_busi_infor_supple_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `registNo` VARCHAR(255),
  `fileName` VARCHAR(255),
  `imgType` VARCHAR(255),
  `imgTypeDesc` TEXT,
  `sdType` VARCHAR(255),
  `sdTypeDesc` TEXT,
  `claimType` VARCHAR(255),
  `claimTypeDesc` TEXT,
  `pushStatus` INT,
  `pushTime` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiLitigationPushLog
CREATE TABLE IF NOT EXISTS `apis_busi_litigation_push_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `push_step` INT,
  `last_push_time` DATETIME,
  `policy_ref` VARCHAR(255),
  `payment_method` VARCHAR(255),
  `pay_time` VARCHAR(255),
  `agency_code` VARCHAR(255),
  `push_status` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayContract
CREATE TABLE IF NOT EXISTS `apis_busi_pay_contract` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `agency_code` VARCHAR(255),
  `business_no` VARCHAR(255),
  `business_type` VARCHAR(255),
  `payment_method` VARCHAR(255),
  `is_mobile` VARCHAR(255),
  `contract_code` VARCHAR(255),
  `contract_notify_url` TEXT,
  `contract_return_url` TEXT,
  `contract_method` VARCHAR(255),
  `contract_time` DATETIME,
  `contract_status` VARCHAR(255),
  `contract_trade_status` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayLog
CREATE TABLE IF NOT EXISTS `apis_busi_pay_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `pay_no` VARCHAR(255),
  `agency_code` VARCHAR(255),
  `business_no` VARCHAR(255),
  `total_premium` DECIMAL(20,6),
  `payment_method` VARCHAR(255),
  `notify_url` TEXT,
  `return_url` TEXT,
  `pay_time` DATETIME,
  `trade_status` VARCHAR(255),
  `msg` TEXT,
  `sign` VARCHAR(255),
  `is_mobile` VARCHAR(255),
  `order_no` VARCHAR(255),
  `check_no` VARCHAR(255),
  `notify_domain` VARCHAR(255),
  `pay_log_id` BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPaySignupLog
CREATE TABLE IF NOT EXISTS `apis_busi_pay_signup_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `business_no` VARCHAR(255),
  `result_code` TEXT,
  `msg` TEXT,
  `payApplyNo` VARCHAR(255),
  `outTradeNo` VARCHAR(255),
  `requestUrl` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPhyexamTaskLog
CREATE TABLE IF NOT EXISTS `apis_busi_phyexam_task_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `policy_no` VARCHAR(255),
  `health_information` TEXT,
  `phyexam_result` TEXT,
  `phyexam_report` VARCHAR(255),
  `phyexam_reportUrl` TEXT,
  `status` VARCHAR(255),
  `apply_no` VARCHAR(255),
  `endorse_no` VARCHAR(255),
  `retry_count` INT,
  `remark` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationCacheData
CREATE TABLE IF NOT EXISTS `apis_busi_real_name_verification_cache_data` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `name` VARCHAR(255),
  `id_card` VARCHAR(255),
  `id_type` VARCHAR(255),
  `verify_rs` VARCHAR(255),
  `rs_code` VARCHAR(255),
  `rs_msg` TEXT,
  `result` TEXT,
  `code` VARCHAR(255),
  `msg` TEXT,
  `is_ride` VARCHAR(255),
  `photo` VARCHAR(255),
  `id_card_status` VARCHAR(255),
  `cancellation_mark` VARCHAR(255),
  `status` VARCHAR(255),
  `id_card_verify_rs` VARCHAR(255),
  `name_verify_rs` VARCHAR(255),
  `sex` VARCHAR(255),
  `birthday` VARCHAR(255),
  `nation` VARCHAR(255),
  `reg_residence` VARCHAR(255),
  `address` TEXT,
  `start_date` DATETIME,
  `end_date` DATETIME,
  `validity_of_certificate` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRealNameVerificationReqLog
CREATE TABLE IF NOT EXISTS `apis_busi_real_name_verification_req_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `business_key` VARCHAR(255),
  `channel_code` VARCHAR(255),
  `user_code` VARCHAR(255),
  `login_user` VARCHAR(255),
  `name` VARCHAR(255),
  `id_card` VARCHAR(255),
  `id_type` VARCHAR(255),
  `hit_type` VARCHAR(255),
  `rs_code` VARCHAR(255),
  `rs_msg` TEXT,
  `code` VARCHAR(255),
  `verify_rs` VARCHAR(255),
  `err_msg` TEXT,
  `request_time` DATETIME,
  `response_time` DATETIME,
  `birthday` VARCHAR(255),
  `validity_of_certificate` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRechargePoaLog
CREATE TABLE IF NOT EXISTS `apis_busi_recharge_poa_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `businessNo` VARCHAR(255),
  `userCode` VARCHAR(255),
  `transFlowId` VARCHAR(255),
  `user` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog
CREATE TABLE IF NOT EXISTS `apis_busi_reqMsg_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `policy_no` VARCHAR(255),
  `log_content` TEXT,
  `api_code` VARCHAR(255),
  `order_no` VARCHAR(255),
  `log_type` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist
CREATE TABLE IF NOT EXISTS `apis_busi_request_regist` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `create_time` DATETIME,
  `delete_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `update_time` DATETIME,
  `request_id` TEXT,
  `regist_no` VARCHAR(255),
  `version` INT,
  `claim_no` VARCHAR(255),
  `end_case_no` VARCHAR(255),
  `external_id` VARCHAR(255),
  `currency` VARCHAR(255),
  `sum_real_pay` DECIMAL(20,6),
  `channel_type` VARCHAR(255),
  `user_code` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `damage_result` TEXT,
  `channel_code` VARCHAR(255),
  `inspect_unique_id` VARCHAR(255),
  `damage_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiSerialNumberLog
CREATE TABLE IF NOT EXISTS `apis_busi_serial_number_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `type` VARCHAR(255),
  `cache_key` VARCHAR(255),
  `cache_value` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog
CREATE TABLE IF NOT EXISTS `apis_busi_task_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `push_type` VARCHAR(255),
  `business_key` VARCHAR(255),
  `push_status` VARCHAR(255),
  `push_step` INT,
  `next_push_time` DATETIME,
  `last_push_time` DATETIME,
  `err_msg` TEXT,
  `push_target_url` TEXT,
  `push_content` TEXT,
  `remark` TEXT,
  `related_id` BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidAddressLog
CREATE TABLE IF NOT EXISTS `apis_busi_thyroid_address_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `bzID` VARCHAR(255),
  `channelCode` VARCHAR(255),
  `guName` VARCHAR(255),
  `gender` INT,
  `guId` VARCHAR(255),
  `productCode` VARCHAR(255),
  `planCode` VARCHAR(255),
  `callbackUrl` TEXT,
  `serialNumber` VARCHAR(255),
  `orgnizationName` VARCHAR(255),
  `reportTime` DATETIME,
  `isInsured` INT,
  `policyNo` VARCHAR(255),
  `isCallback` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiThyroidResultLog
CREATE TABLE IF NOT EXISTS `apis_busi_thyroid_result_log` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `serialNumber` VARCHAR(255),
  `acr` VARCHAR(255),
  `tiRads` VARCHAR(255),
  `isNormal` INT,
  `fullPicUrl` TEXT,
  `status` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUploadAttachment
CREATE TABLE IF NOT EXISTS `apis_busi_upload_attachment` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `business_no` VARCHAR(255),
  `business_type` VARCHAR(255),
  `status` VARCHAR(255),
  `atta_name` VARCHAR(255),
  `atta_size` INT,
  `atta_img_path` TEXT,
  `atta_third_path` TEXT,
  `remark` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwAttachment
CREATE TABLE IF NOT EXISTS `apis_busi_uw_attachment` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `uw_id` VARCHAR(255),
  `atta_type` VARCHAR(255),
  `atta_name` VARCHAR(255),
  `atta_size` INT,
  `atta_img_path` TEXT,
  `atta_path` TEXT,
  `status` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured
CREATE TABLE IF NOT EXISTS `apis_busi_uw_insured` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `order_no` VARCHAR(255),
  `uw_id` VARCHAR(255),
  `name` VARCHAR(255),
  `id_type` VARCHAR(255),
  `id_no` VARCHAR(255),
  `height` DECIMAL(20,6),
  `weight` DECIMAL(20,6),
  `include_exp_hosp` VARCHAR(255),
  `deductible_hosp` DECIMAL(20,6),
  `occupation_code` VARCHAR(255),
  `occupation_name` VARCHAR(255),
  `premium` DECIMAL(20,6),
  `amount` DECIMAL(20,6),
  `ration_code` VARCHAR(255),
  `ration_name` VARCHAR(255),
  `status` VARCHAR(255),
  `add_info` TEXT,
  `add_end_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwKind
CREATE TABLE IF NOT EXISTS `apis_busi_uw_kind` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `uw_id` VARCHAR(255),
  `ration_code` VARCHAR(255),
  `clause_code` VARCHAR(255),
  `kind_code` VARCHAR(255),
  `kind_name` VARCHAR(255),
  `amount` DECIMAL(20,6)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder
CREATE TABLE IF NOT EXISTS `apis_busi_uw_order` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `agency_order_no` VARCHAR(255),
  `order_no` VARCHAR(255),
  `channel_code` VARCHAR(255),
  `agent_code` VARCHAR(255),
  `request_time` DATETIME,
  `status` VARCHAR(255),
  `notify_url` TEXT,
  `support_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwQuestion
CREATE TABLE IF NOT EXISTS `apis_busi_uw_question` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `uw_id` VARCHAR(255),
  `question` VARCHAR(255),
  `answer` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwResult
CREATE TABLE IF NOT EXISTS `apis_busi_uw_result` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `uw_id` VARCHAR(255),
  `uw_rs_code` VARCHAR(255),
  `ps_rs` VARCHAR(255),
  `uw_rs` VARCHAR(255),
  `uw_rs_reason` TEXT,
  `except_reason` TEXT,
  `add_fee_rate` DECIMAL(20,6),
  `uw_expire_time` DATETIME,
  `limit_reason` TEXT,
  `main` VARCHAR(255),
  `remark` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwSupport
CREATE TABLE IF NOT EXISTS `apis_busi_uw_support` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `support_code` VARCHAR(255),
  `account` VARCHAR(255),
  `password` VARCHAR(255),
  `secret` VARCHAR(255),
  `current_url` TEXT,
  `uw_submit_url` TEXT,
  `uw_add_url` TEXT,
  `uw_cannel_url` TEXT,
  `start_time` DATETIME,
  `end_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnData
CREATE TABLE IF NOT EXISTS `apis_busi_warn_data` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `user_code` VARCHAR(255),
  `channel_code` VARCHAR(255),
  `channel_name` VARCHAR(255),
  `product_code` VARCHAR(255),
  `goods_code` VARCHAR(255),
  `dbid` VARCHAR(255),
  `agency_policy_ref` VARCHAR(255),
  `proposal_no` VARCHAR(255),
  `policy_no` VARCHAR(255),
  `applicant_list` TEXT,
  `respondent_list` TEXT,
  `error_code` TEXT,
  `error_message` TEXT,
  `remark` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiWarnRule
CREATE TABLE IF NOT EXISTS `apis_busi_warn_rule` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `rule_name` TEXT,
  `email_subject_tpl` VARCHAR(255),
  `email_content_tpl` TEXT,
  `email_to_list` TEXT,
  `email_cc_list` TEXT,
  `product_code_list` TEXT,
  `user_code_list` TEXT,
  `remark` TEXT,
  `rule_code` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelApi
CREATE TABLE IF NOT EXISTS `apis_channel_api` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `channel_code` VARCHAR(255),
  `user_code` VARCHAR(255),
  `api_code` VARCHAR(255),
  `valid_flag` TINYINT(1),
  `limits` BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode
CREATE TABLE IF NOT EXISTS `apis_channel_code` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `user_code` VARCHAR(255),
  `code` VARCHAR(255),
  `channel_value` TEXT,
  `channel_value_desc` TEXT,
  `value` TEXT,
  `value_desc` TEXT,
  `parent_id` VARCHAR(255),
  `value_class` TEXT,
  `valid_flag` TINYINT(1),
  `remark` TEXT,
  `interface_url` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCompany
CREATE TABLE IF NOT EXISTS `apis_channel_company` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `channel_code` VARCHAR(255),
  `user_code` VARCHAR(255),
  `com_code` VARCHAR(255),
  `valid_flag` TINYINT(1)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs
CREATE TABLE IF NOT EXISTS `apis_channel_configs` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `user_code` VARCHAR(255),
  `config_code` VARCHAR(255),
  `config_name` VARCHAR(255),
  `config_value` TEXT,
  `value_type` TEXT,
  `remark` TEXT,
  `product_code` VARCHAR(255),
  `channel_code` VARCHAR(255),
  `ration_code` VARCHAR(255),
  `effective_date` DATETIME,
  `expire_date` DATETIME,
  `com_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelExchangeRate
CREATE TABLE IF NOT EXISTS `apis_channel_exchange_rate` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `gid` VARCHAR(255),
  `exch_date` DATE,
  `base` INT,
  `base_currency` VARCHAR(255),
  `exch_currency` VARCHAR(255),
  `exch_rate` DECIMAL(20,6),
  `valid_ind` VARCHAR(255),
  `remark` TEXT,
  `flag` VARCHAR(255),
  `exch_type` VARCHAR(255),
  `modified_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelInfo
CREATE TABLE IF NOT EXISTS `apis_channel_info` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `channel_code` VARCHAR(255),
  `channel_name` VARCHAR(255),
  `valid_flag` TINYINT(1)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelInterfaceRouter
CREATE TABLE IF NOT EXISTS `apis_channel_interface_router` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `default_channel_user` VARCHAR(255),
  `default_product_type` VARCHAR(255),
  `default_business_type` VARCHAR(255),
  `default_risk_type` VARCHAR(255),
  `interface_url` TEXT,
  `encryp_type` VARCHAR(255),
  `encryp_key` VARCHAR(255),
  `decryp_key` VARCHAR(255),
  `valid_flag` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelInterfaceRouterRule
CREATE TABLE IF NOT EXISTS `apis_channel_interface_router_rule` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ruoter_id` BIGINT,
  `valid_flag` INT,
  `field_name` VARCHAR(255),
  `expression` VARCHAR(255),
  `business_type` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelProduct
CREATE TABLE IF NOT EXISTS `apis_channel_product` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `channel_code` VARCHAR(255),
  `user_code` VARCHAR(255),
  `product_code` VARCHAR(255),
  `plan_code` VARCHAR(255),
  `goods_code` VARCHAR(255),
  `valid_flag` TINYINT(1),
  `effective_Date` DATETIME,
  `expire_date` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser
CREATE TABLE IF NOT EXISTS `apis_channel_user` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `channel_code` VARCHAR(255),
  `channel_name` VARCHAR(255),
  `user_code` VARCHAR(255),
  `user_name` VARCHAR(255),
  `pwd` VARCHAR(255),
  `defalut_flag` TINYINT(1),
  `make_com` VARCHAR(255),
  `operate_code` VARCHAR(255),
  `handler_code` VARCHAR(255),
  `com_code` VARCHAR(255),
  `center_code` VARCHAR(255),
  `uri` VARCHAR(255),
  `encryp_type` VARCHAR(255),
  `encryp_key` VARCHAR(255),
  `decryp_key` VARCHAR(255),
  `remark` TEXT,
  `jfee_step_flag` VARCHAR(255),
  `app_id` VARCHAR(255),
  `app_key` VARCHAR(255),
  `valid_status` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUserInfo
CREATE TABLE IF NOT EXISTS `apis_channel_user_info` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusFactors
CREATE TABLE IF NOT EXISTS `prl_eopus_factors` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `plan_code` BIGINT,
  `insured_type` VARCHAR(255),
  `calculate_method` VARCHAR(255),
  `number_from` INT,
  `number_to` INT,
  `value` DECIMAL(20,6)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusPlanBenRate
CREATE TABLE IF NOT EXISTS `prl_eopus_plan_ben_rate` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `plan_code` BIGINT,
  `days_from` INT,
  `days_to` INT,
  `insured_type` VARCHAR(255),
  `cal_method` INT,
  `base_prem` DECIMAL(20,6),
  `refer_prem` DECIMAL(20,6),
  `sex` INT,
  `object_type` VARCHAR(255),
  `installment_number` INT,
  `social_security` INT,
  `number_from` INT,
  `number_to` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandise
CREATE TABLE IF NOT EXISTS `apis_merch_merchandise` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchMerchandisePlan
CREATE TABLE IF NOT EXISTS `apis_merch_merchandise_plan` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `merchandise_id` BIGINT,
  `plan_id` BIGINT,
  `valid_date` DATETIME,
  `invalid_date` DATETIME,
  `valid_status` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchPlan
CREATE TABLE IF NOT EXISTS `apis_merch_plan` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `plan_code` VARCHAR(255),
  `plan_name` VARCHAR(255),
  `plan_version` VARCHAR(255),
  `policy_type` VARCHAR(255),
  `nation_flag` VARCHAR(255),
  `argue_solution` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.merch.entity.ApisMerchPlanRation
CREATE TABLE IF NOT EXISTS `apis_merch_plan_ration` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `plan_id` BIGINT,
  `ration_id` BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs
CREATE TABLE IF NOT EXISTS `apis_msg_mqlogs` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `topic` VARCHAR(255),
  `consumer_group` VARCHAR(255),
  `message` TEXT,
  `error_flag` TEXT,
  `create_time` DATETIME,
  `release_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisBusiRenewal
CREATE TABLE IF NOT EXISTS `apis_busi_renewal` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `goodsCName` VARCHAR(255),
  `goodsCode` VARCHAR(255),
  `renewalFlag` VARCHAR(255),
  `requiredNoticeFlag` VARCHAR(255),
  `outSeciInsuDefUpgGosCods` VARCHAR(255),
  `inSeciInsuDefUpgGosCods` VARCHAR(255),
  `outSeciInsuSelUpgGosCods` VARCHAR(255),
  `inSeciInsuSelUpgGosCods` VARCHAR(255),
  `operatorCode` VARCHAR(255),
  `underwriterCode` VARCHAR(255),
  `updateTime` VARCHAR(255),
  `inputTime` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpKindClaimExchange
CREATE TABLE IF NOT EXISTS `apis_pfp_kind_claim_exchange` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `kind_code` VARCHAR(255),
  `kind_name` VARCHAR(255),
  `damage_code` VARCHAR(255),
  `damage_reason` TEXT,
  `damage_result_code` TEXT,
  `damage_result_type` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClause
CREATE TABLE IF NOT EXISTS `apis_pfp_product_clause` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `product_id` BIGINT,
  `valid_status` INT,
  `clause_code` VARCHAR(255),
  `clause_ename` VARCHAR(255),
  `is_netsales` INT,
  `agriculture_flag` INT,
  `class_code` VARCHAR(255),
  `clause_type` INT,
  `policy_flag` INT,
  `clause_status` INT,
  `tax_free_flag` INT,
  `vat_rate` DECIMAL(20,6),
  `clause_name` VARCHAR(255),
  `area_codes` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductClauseArticle
CREATE TABLE IF NOT EXISTS `apis_pfp_product_clause_article` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `clause_id` BIGINT,
  `article_code` VARCHAR(255),
  `article_name` VARCHAR(255),
  `article_ename` VARCHAR(255),
  `regist_no` VARCHAR(255),
  `regist_date` DATETIME,
  `report_no` VARCHAR(255),
  `report_date` DATETIME,
  `record_no` VARCHAR(255),
  `record_date` DATETIME,
  `valid_date` DATETIME,
  `invalid_date` DATETIME,
  `clause_text_file_id` TEXT,
  `clause_text_file_name` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductEndorseType
CREATE TABLE IF NOT EXISTS `apis_pfp_product_endorse_type` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `product_id` BIGINT,
  `endorse_type_code` VARCHAR(255),
  `endorse_type_name` VARCHAR(255),
  `endorse_type_ename` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductEngage
CREATE TABLE IF NOT EXISTS `apis_pfp_product_engage` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `product_id` BIGINT,
  `engage_code` VARCHAR(255),
  `engage_name` VARCHAR(255),
  `engage_ename` VARCHAR(255),
  `editable` INT,
  `engage_desc` TEXT,
  `valid_status` INT,
  `valid_date` DATETIME,
  `invalid_date` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductItem
CREATE TABLE IF NOT EXISTS `apis_pfp_product_item` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `product_id` BIGINT,
  `clause_code` VARCHAR(255),
  `item_code` VARCHAR(255),
  `item_name` VARCHAR(255),
  `item_ename` VARCHAR(255),
  `valid_status` INT,
  `valid_date` DATETIME,
  `invalid_date` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductKind
CREATE TABLE IF NOT EXISTS `apis_pfp_product_kind` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `clause_id` BIGINT,
  `valid_status` INT,
  `clause_code` VARCHAR(255),
  `kind_code` VARCHAR(255),
  `kind_name` VARCHAR(255),
  `kind_ename` VARCHAR(255),
  `calculate_ind` INT,
  `valid_date` DATETIME,
  `invalid_date` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductKindPayment
CREATE TABLE IF NOT EXISTS `apis_pfp_product_kind_payment` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `clause_code` VARCHAR(255),
  `kind_code` VARCHAR(255),
  `payment_code` VARCHAR(255),
  `payment_name` VARCHAR(255),
  `kind_id` BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductLimit
CREATE TABLE IF NOT EXISTS `apis_pfp_product_limit` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `product_id` BIGINT,
  `limit_code` VARCHAR(255),
  `limit_level` INT,
  `clause_code` VARCHAR(255),
  `kind_code` VARCHAR(255),
  `item_code` VARCHAR(255),
  `payment_code` VARCHAR(255),
  `payment_detail_code` TEXT,
  `limit_name` VARCHAR(255),
  `limit_ename` VARCHAR(255),
  `limit_type` VARCHAR(255),
  `limit_unit` VARCHAR(255),
  `limit_category` VARCHAR(255),
  `limit_sort` VARCHAR(255),
  `valid_status` INT,
  `valid_date` DATETIME,
  `invalid_date` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductMain
CREATE TABLE IF NOT EXISTS `apis_pfp_product_main` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `product_code` VARCHAR(255),
  `valid_status` INT,
  `valid_date` DATETIME,
  `invalid_date` DATETIME,
  `last_update_time` DATETIME,
  `customer_type` VARCHAR(255),
  `mult_count_flags` VARCHAR(255),
  `discount_upper_bound` DECIMAL(20,6),
  `discount_down_bound` DECIMAL(20,6),
  `is_support_renew` INT,
  `is_support_ensure` INT,
  `is_support_family` INT,
  `is_auto_renew` INT,
  `template_id` VARCHAR(255),
  `release_time` VARCHAR(255),
  `class_code` VARCHAR(255),
  `class_ename` VARCHAR(255),
  `class_name` VARCHAR(255),
  `product_ename` VARCHAR(255),
  `product_name` VARCHAR(255),
  `product_ersion` INT,
  `area_codes` VARCHAR(255),
  `business_types` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductPaymentDetails
CREATE TABLE IF NOT EXISTS `apis_pfp_product_payment_details` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `clause_code` VARCHAR(255),
  `kind_code` VARCHAR(255),
  `payment_code` VARCHAR(255),
  `payment_detail_name` TEXT,
  `paument_id` BIGINT,
  `payment_detail_code` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplate
CREATE TABLE IF NOT EXISTS `apis_pfp_product_template` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductTemplateComponent
CREATE TABLE IF NOT EXISTS `apis_pfp_product_template_component` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `template_id` BIGINT,
  `comp_business_type` VARCHAR(255),
  `component_type` VARCHAR(255),
  `component_position` VARCHAR(255),
  `component_id` VARCHAR(255),
  `component_name` VARCHAR(255),
  `dis_order` INT,
  `has_dynamic_field` INT,
  `dynamic_first_field` VARCHAR(255),
  `max_dynamic_allowed` INT,
  `component_url` TEXT,
  `product_dynafields` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductVisaprint
CREATE TABLE IF NOT EXISTS `apis_pfp_product_visaprint` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `product_id` BIGINT,
  `visa_type_policy` VARCHAR(255),
  `visa_type_endorse` VARCHAR(255),
  `print_template_proposal` VARCHAR(255),
  `print_template_policy` VARCHAR(255),
  `print_template_policy_copy` VARCHAR(255),
  `print_template_endorse` VARCHAR(255),
  `print_template_endorse_copy` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClause
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_clause` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `ration_code` VARCHAR(255),
  `ration_version` INT,
  `valid_status` INT,
  `clause_code` VARCHAR(255),
  `clause_type` INT,
  `clause_ename` VARCHAR(255),
  `is_netsales` INT,
  `agriculture_flag` INT,
  `policy_flag` INT,
  `clause_status` INT,
  `tax_free_flag` INT,
  `vat_rate` DECIMAL(20,6),
  `clause_name` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationClauseKindFactory
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_clause_kind_factory` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `ration_code` VARCHAR(255),
  `ration_version` INT,
  `valid_status` INT,
  `clause_code` VARCHAR(255),
  `kind_code` BIGINT,
  `factor_code` VARCHAR(255),
  `factor_name` VARCHAR(255),
  `factor_type` INT,
  `factor_text_value` TEXT,
  `factor_limits_min` DECIMAL(20,6),
  `factor_limits_max` DECIMAL(20,6),
  `factor_rate_min` DECIMAL(20,6),
  `factor_rate_max` DECIMAL(20,6),
  `gd_start_day` INT,
  `gd_end_day` INT,
  `gd_item_type` VARCHAR(255),
  `gd_sex` VARCHAR(255),
  `gd_min_amount_rate` DECIMAL(20,6),
  `gd_max_amount_rate` DECIMAL(20,6),
  `gd_sku` VARCHAR(255),
  `gd_min_amount` DECIMAL(20,6),
  `gd_max_amount` DECIMAL(20,6),
  `gd_tran_soprt_type` VARCHAR(255),
  `gd_is_xiz` INT,
  `gd_single_limit` DECIMAL(20,6),
  `gd_lj_limit` DECIMAL(20,6),
  `gd_is_insurance_flag` VARCHAR(255),
  `gd_min_population` INT,
  `gd_max_population` INT,
  `gd_insured_type` VARCHAR(255),
  `gd_base_premium` DECIMAL(20,6),
  `gd_premium_config` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationEngage
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_engage` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `ration_code` VARCHAR(255),
  `ration_version` INT,
  `valid_status` INT,
  `engage_code` VARCHAR(255),
  `engage_name` VARCHAR(255),
  `engage_desc` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationHealth
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_health` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `ration_code` VARCHAR(255),
  `ration_version` INT,
  `valid_status` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKind
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_kind` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `ration_code` VARCHAR(255),
  `ration_version` INT,
  `valid_status` INT,
  `clause_code` VARCHAR(255),
  `kind_code` VARCHAR(255),
  `amount` DECIMAL(20,6),
  `premium` DECIMAL(20,6),
  `rate` DECIMAL(20,6),
  `sum_rate_factor_min` DECIMAL(20,6),
  `sum_rate_factor_max` DECIMAL(20,6),
  `calculate_ind` INT,
  `is_optional` INT,
  `data_json` TEXT,
  `kind_name` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPayment
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_kind_payment` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `ration_code` VARCHAR(255),
  `ration_version` INT,
  `valid_status` INT,
  `clause_code` VARCHAR(255),
  `kind_code` VARCHAR(255),
  `payment_code` VARCHAR(255),
  `payment_name` VARCHAR(255),
  `payment_ename` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationKindPaymentDetail
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_kind_payment_detail` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `payment_id` BIGINT,
  `ration_code` VARCHAR(255),
  `ration_version` INT,
  `valid_status` INT,
  `clause_code` VARCHAR(255),
  `kind_code` VARCHAR(255),
  `payment_code` VARCHAR(255),
  `payment_detail_code` TEXT,
  `payment_name` VARCHAR(255),
  `payment_ename` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimit
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_limit` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `ration_code` VARCHAR(255),
  `ration_version` INT,
  `valid_status` VARCHAR(255),
  `limit_code` VARCHAR(255),
  `limit_level` INT,
  `clause_code` VARCHAR(255),
  `kind_code` VARCHAR(255),
  `item_code` VARCHAR(255),
  `payment_code` VARCHAR(255),
  `payment_detail_code` TEXT,
  `limit_code1` VARCHAR(255),
  `limits_to` VARCHAR(255),
  `limit_value` DECIMAL(20,6),
  `limit_value1` DECIMAL(20,6),
  `limit_name` VARCHAR(255),
  `limit_name1` VARCHAR(255),
  `limit_type` VARCHAR(255),
  `limit_unit` VARCHAR(255),
  `limit_unit1` VARCHAR(255),
  `remark` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationLimitDetail
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_limit_detail` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `limit_id` BIGINT,
  `limit_name` VARCHAR(255),
  `limit_ename` VARCHAR(255),
  `limit_type` VARCHAR(255),
  `limit_unit` VARCHAR(255),
  `limit_category` VARCHAR(255),
  `limit_sort` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_main` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `product_code` VARCHAR(255),
  `product_name` VARCHAR(255),
  `ration_code` VARCHAR(255),
  `ration_name` VARCHAR(255),
  `ration_ename` VARCHAR(255),
  `ration_version` INT,
  `max_quantity` INT,
  `insuredays_type` INT,
  `insuredays_value` INT,
  `valid_status` INT,
  `valid_date` DATETIME,
  `invalid_date` DATETIME,
  `class_code` VARCHAR(255),
  `version_status` INT,
  `payment_type` VARCHAR(255),
  `goods_code` VARCHAR(255),
  `ration_type` VARCHAR(255),
  `ration_rate_type` VARCHAR(255),
  `is_support_family` VARCHAR(255),
  `is_support_renew` VARCHAR(255),
  `is_auto_renew` VARCHAR(255),
  `renewable_max_age` INT,
  `renewable_days` INT,
  `customer_type` INT,
  `premium_type` VARCHAR(255),
  `ration_flag` VARCHAR(255),
  `relate_ration_code` VARCHAR(255),
  `is_giftRisk` VARCHAR(255),
  `appli_relation` VARCHAR(255),
  `insured_occupation` VARCHAR(255),
  `age_min` VARCHAR(255),
  `age_max` VARCHAR(255),
  `gr_acepperiod` VARCHAR(255),
  `issue_area` VARCHAR(255),
  `valid_rule` TEXT,
  `datum_type` VARCHAR(255),
  `inner_ration` VARCHAR(255),
  `outwith_ration` VARCHAR(255),
  `innerBefore_renewalDays` VARCHAR(255),
  `innerAfter_renewalDays` VARCHAR(255),
  `outwithBefore_renewalDays` VARCHAR(255),
  `outwithAfter_renewalDays` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPaymentPlan
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_payment_plan` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `ration_code` VARCHAR(255),
  `ration_version` INT,
  `valid_status` INT,
  `payment_method` VARCHAR(255),
  `pay_no` INT,
  `pay_value` DECIMAL(20,6)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPfchealth
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_pfchealth` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_health_id` BIGINT,
  `health_code` VARCHAR(255),
  `health_name` VARCHAR(255),
  `health_ename` VARCHAR(255),
  `file_name` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPlan
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_plan` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `ration_version` INT,
  `ration_code` VARCHAR(255),
  `paymeny_type` VARCHAR(255),
  `valid_status` VARCHAR(255),
  `gd_insuredType` VARCHAR(255),
  `pay_no` INT,
  `premium` DECIMAL(20,6)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServices
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_services` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `ration_code` VARCHAR(255),
  `ration_version` INT,
  `valid_status` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationServicesDetail
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_services_detail` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `services_id` BIGINT,
  `service_code` VARCHAR(255),
  `service_name` VARCHAR(255),
  `service_ename` VARCHAR(255),
  `file_category` VARCHAR(255),
  `file_category_text` TEXT,
  `file_name` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsEpolicyFactorRate
CREATE TABLE IF NOT EXISTS `apis_pfs_epolicy_factor_rate` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `factor_id` VARCHAR(255),
  `factor_type` VARCHAR(255),
  `number_from` INT,
  `number_to` INT,
  `value` DECIMAL(20,6),
  `effective_date` DATETIME,
  `calculate_method` VARCHAR(255),
  `remark` TEXT,
  `valid_status` INT,
  `new_product` VARCHAR(255),
  `old_product` VARCHAR(255),
  `new_product_name` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsInsuredType
CREATE TABLE IF NOT EXISTS `apis_pfs_insured_type` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `insured_type` VARCHAR(255),
  `insured_name` VARCHAR(255),
  `age_from` INT,
  `age_to` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.rule.entity.ApisRuleExcludes
CREATE TABLE IF NOT EXISTS `apis_rule_excludes` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `rule_code` TEXT,
  `rule_name` TEXT,
  `api_code` VARCHAR(255),
  `api_name` VARCHAR(255),
  `valid_flag` TINYINT(1),
  `channel_code` VARCHAR(255),
  `plan_code` VARCHAR(255),
  `product_code` VARCHAR(255),
  `user_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.rule.entity.ApisRuleRoute
CREATE TABLE IF NOT EXISTS `apis_rule_route` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `rule_code` TEXT,
  `rule_name` TEXT,
  `api_code` VARCHAR(255),
  `api_name` VARCHAR(255),
  `valid_flag` TINYINT(1),
  `channel_code` VARCHAR(255),
  `plan_code` VARCHAR(255),
  `product_code` VARCHAR(255),
  `user_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserPerms
CREATE TABLE IF NOT EXISTS `apis_user_perms` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserRole
CREATE TABLE IF NOT EXISTS `apis_user_role` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserUser
CREATE TABLE IF NOT EXISTS `apis_user_user` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `email` VARCHAR(255),
  `last_login_ip` VARCHAR(255),
  `last_login_time` DATETIME,
  `login_error_count` INT,
  `login_error_desc` TEXT,
  `password` VARCHAR(255),
  `phone` VARCHAR(255),
  `salt` VARCHAR(255),
  `state` VARCHAR(255),
  `username` VARCHAR(255),
  `hr_code` VARCHAR(255),
  `hr_status` VARCHAR(255),
  `user_code` VARCHAR(255),
  `valid_flag` TINYINT(1),
  `realname` VARCHAR(255),
  `wx_user_id` VARCHAR(255),
  `bd_code` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- com.cyrezo.ralbero.apis.commons.model.cif.entiy.CifQuery (read by QueryCifMapper)
CREATE TABLE IF NOT EXISTS `cif_query` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `policy_ref` VARCHAR(255),
  `license_no` VARCHAR(255),
  `frame_no` VARCHAR(255),
  `engine_no` VARCHAR(255),
  `contract_id` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
