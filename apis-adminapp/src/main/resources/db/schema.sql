-- Tables of the admin console's own entities (apis-adminapp); the shared tables are in apis-commons-model db/schema.sql.
-- Columns follow the entity fields (camelCase -> snake_case unless @TableField names them).

-- ApisAdminAuthorities
CREATE TABLE IF NOT EXISTS `apis_admin_authorities` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisAdminGroupAuthorities
CREATE TABLE IF NOT EXISTS `apis_admin_group_authorities` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisAdminGroupMembers
CREATE TABLE IF NOT EXISTS `apis_admin_group_members` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisAdminGroups
CREATE TABLE IF NOT EXISTS `apis_admin_groups` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisAdminPersistentLogins
CREATE TABLE IF NOT EXISTS `apis_admin_persistent_logins` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisAdminUsers
CREATE TABLE IF NOT EXISTS `apis_admin_users` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisBusiAppLogCopy
CREATE TABLE IF NOT EXISTS `apis_busi_app_log_copy` (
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

-- ApisCache
CREATE TABLE IF NOT EXISTS `apis_cache` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `description` VARCHAR(255),
  `prefix` VARCHAR(255),
  `key_name` VARCHAR(255),
  `load_type` VARCHAR(255),
  `value_type` VARCHAR(255),
  `value_coder` VARCHAR(255),
  `sql` TEXT,
  `reload_time` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisChannelApiHist
CREATE TABLE IF NOT EXISTS `apis_channel_api_hist` (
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
  `limits` BIGINT,
  `hist_action_code` VARCHAR(255),
  `hist_creator` VARCHAR(255),
  `hist_create_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisChannelCodeHist
CREATE TABLE IF NOT EXISTS `apis_channel_code_hist` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `user_code` VARCHAR(255),
  `code` VARCHAR(255),
  `channel_value` VARCHAR(255),
  `value` VARCHAR(255),
  `valid_flag` TINYINT(1),
  `remark` TEXT,
  `interface_url` TEXT,
  `channel_value_desc` TEXT,
  `value_desc` TEXT,
  `parent_id` INT,
  `value_class` VARCHAR(255),
  `hist_action_code` VARCHAR(255),
  `hist_creator` VARCHAR(255),
  `hist_create_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisChannelConfigsHist
CREATE TABLE IF NOT EXISTS `apis_channel_configs_hist` (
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
  `config_value` VARCHAR(255),
  `value_type` VARCHAR(255),
  `remark` TEXT,
  `product_code` VARCHAR(255),
  `channel_code` VARCHAR(255),
  `ration_code` VARCHAR(255),
  `effective_date` DATETIME,
  `expire_date` DATETIME,
  `com_code` VARCHAR(255),
  `hist_action_code` VARCHAR(255),
  `hist_creator` VARCHAR(255),
  `hist_create_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisChannelProductHist
CREATE TABLE IF NOT EXISTS `apis_channel_product_hist` (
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
  `effective_date` DATETIME,
  `expire_date` DATETIME,
  `valid_flag` TINYINT(1),
  `hist_action_code` VARCHAR(255),
  `hist_creator` VARCHAR(255),
  `hist_create_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisChannelProductSync
CREATE TABLE IF NOT EXISTS `apis_channel_product_sync` (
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

-- ApisChannelUserHist
CREATE TABLE IF NOT EXISTS `apis_channel_user_hist` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `channel_type` VARCHAR(255),
  `channel_code` VARCHAR(255),
  `channel_name` VARCHAR(255),
  `user_code` VARCHAR(255),
  `user_name` VARCHAR(255),
  `pwd` VARCHAR(255),
  `encrypt_pwd` VARCHAR(255),
  `platform` VARCHAR(255),
  `effective_date` DATETIME,
  `expire_date` DATETIME,
  `handler_name` VARCHAR(255),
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
  `valid_status` VARCHAR(255),
  `app_id` VARCHAR(255),
  `app_key` VARCHAR(255),
  `hist_action_code` VARCHAR(255),
  `hist_creator` VARCHAR(255),
  `hist_create_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisEdiAction
CREATE TABLE IF NOT EXISTS `apis_edi_action` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `name` VARCHAR(255),
  `context` TEXT,
  `valid_flag` TINYINT(1)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisEdiRoute
CREATE TABLE IF NOT EXISTS `apis_edi_route` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `name` VARCHAR(255),
  `context` TEXT,
  `valid_flag` TINYINT(1)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisEdiTemplate
CREATE TABLE IF NOT EXISTS `apis_edi_template` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `name` VARCHAR(255),
  `context` TEXT,
  `valid_flag` TINYINT(1)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisPermissionsMenu
CREATE TABLE IF NOT EXISTS `apis_permissions_menu` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `name` VARCHAR(255),
  `code` VARCHAR(255),
  `url` TEXT,
  `icon` VARCHAR(255),
  `target` VARCHAR(255),
  `parent_id` BIGINT,
  `menu_type` INT,
  `show_idx` INT,
  `delete_flag` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisPfpRationGoods
CREATE TABLE IF NOT EXISTS `apis_pfp_ration_goods` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `ration_id` BIGINT,
  `goods_id` BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisRole
CREATE TABLE IF NOT EXISTS `apis_role` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `name` VARCHAR(255),
  `code` VARCHAR(255),
  `valid_flag` INT,
  `delete_flag` INT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisRolePremsLinks
CREATE TABLE IF NOT EXISTS `apis_role_prems_links` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `role_id` BIGINT,
  `perm_id` BIGINT,
  `date_created` DATETIME,
  `delete_date` DATETIME,
  `delete_flag` INT,
  `last_updated` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisSpringSession
CREATE TABLE IF NOT EXISTS `apis_spring_session` (
  `PRIMARY_ID` VARCHAR(64) PRIMARY KEY,
  `SESSION_ID` VARCHAR(255),
  `CREATION_TIME` BIGINT,
  `LAST_ACCESS_TIME` BIGINT,
  `MAX_INACTIVE_INTERVAL` INT,
  `EXPIRY_TIME` BIGINT,
  `PRINCIPAL_NAME` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisSpringSessionAttributes
CREATE TABLE IF NOT EXISTS `apis_spring_session_attributes` (
  `SESSION_PRIMARY_ID` VARCHAR(64) PRIMARY KEY,
  `ATTRIBUTE_NAME` VARCHAR(255),
  `ATTRIBUTE_BYTES` BLOB
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisSystemConfig
CREATE TABLE IF NOT EXISTS `apis_system_config` (
  `system_code` VARCHAR(64) PRIMARY KEY,
  `title` VARCHAR(255),
  `icon` VARCHAR(255),
  `url` TEXT,
  `apple_icon` VARCHAR(255),
  `home_title` VARCHAR(255),
  `home_icon` VARCHAR(255),
  `home_url` TEXT,
  `logo_title` VARCHAR(255),
  `logo_image` VARCHAR(255),
  `logo_url` TEXT,
  `config` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisSystemDataDict
CREATE TABLE IF NOT EXISTS `apis_system_data_dict` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `dict_code` VARCHAR(255),
  `dict_name` VARCHAR(255),
  `dict_type` VARCHAR(255),
  `valid_status` VARCHAR(255),
  `remark` TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisSystemDataDictHist
CREATE TABLE IF NOT EXISTS `apis_system_data_dict_hist` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `dict_code` VARCHAR(255),
  `dict_name` VARCHAR(255),
  `dict_type` VARCHAR(255),
  `valid_status` VARCHAR(255),
  `remark` TEXT,
  `hist_action_code` VARCHAR(255),
  `hist_creator` VARCHAR(255),
  `hist_create_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisUser
CREATE TABLE IF NOT EXISTS `apis_user` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `user_code` VARCHAR(255),
  `username` VARCHAR(255),
  `password` VARCHAR(255),
  `user_type` INT,
  `email` VARCHAR(255),
  `phone` VARCHAR(255),
  `sex_type` INT,
  `valid_flag` INT,
  `delete_flag` INT,
  `date_created` DATETIME,
  `last_updated` DATETIME,
  `last_login_ip` VARCHAR(255),
  `last_login_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisUserMenu
CREATE TABLE IF NOT EXISTS `apis_user_menu` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisUserRoleLinks
CREATE TABLE IF NOT EXISTS `apis_user_role_links` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `user_id` VARCHAR(255),
  `group_id` BIGINT,
  `date_created` DATETIME,
  `delete_date` DATETIME,
  `delete_flag` INT,
  `last_updated` DATETIME,
  `role_id` VARCHAR(255),
  `old_role_id` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisUserRolePremsLinks
CREATE TABLE IF NOT EXISTS `apis_user_role_prems_links` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApisUserUserRoleLinks
CREATE TABLE IF NOT EXISTS `apis_user_user_role_links` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ApsPfpProductDynafield
CREATE TABLE IF NOT EXISTS `aps_pfp_product_dynafield` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME,
  `component_id` BIGINT,
  `field_no` INT,
  `field_name` VARCHAR(255),
  `dis_name` VARCHAR(255),
  `field_position` VARCHAR(255),
  `field_type` VARCHAR(255),
  `date_type` VARCHAR(255),
  `colums_cost` VARCHAR(255),
  `dis_order` INT,
  `code_type` INT,
  `code_data` VARCHAR(255),
  `max_length` INT,
  `required_flag` INT,
  `default_value` VARCHAR(255),
  `valid_status` INT,
  `composite_product_code` VARCHAR(255),
  `is_query_param` INT,
  `mapping_field` VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- PrlOtiPremCalMethod
CREATE TABLE IF NOT EXISTS `prl_oti_prem_cal_method` (
  `id` BIGINT AUTO_INCREMENT PRIMARY KEY,
  `creator` VARCHAR(255),
  `modifier` VARCHAR(255),
  `create_time` DATETIME,
  `update_time` DATETIME,
  `deleted` INT DEFAULT 0,
  `delete_time` DATETIME
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
