-- Run after both db/schema.sql files (commons and console).
-- Columns the console's entities read on shared tables (apis-commons-model schema) that the commons entities lack (MariaDB syntax).

-- ApisChannelInterfaceRouterRule
ALTER TABLE `apis_channel_interface_router_rule`
  ADD COLUMN IF NOT EXISTS `router_id` BIGINT;

-- ApisChannelUser
ALTER TABLE `apis_channel_user`
  ADD COLUMN IF NOT EXISTS `channel_type` VARCHAR(255),
  ADD COLUMN IF NOT EXISTS `encrypt_pwd` VARCHAR(255),
  ADD COLUMN IF NOT EXISTS `platform` VARCHAR(255),
  ADD COLUMN IF NOT EXISTS `effective_date` DATETIME,
  ADD COLUMN IF NOT EXISTS `expire_date` DATETIME,
  ADD COLUMN IF NOT EXISTS `handler_name` VARCHAR(255);

-- ApisMerchPlan
ALTER TABLE `apis_merch_plan`
  ADD COLUMN IF NOT EXISTS `valid_date` DATETIME,
  ADD COLUMN IF NOT EXISTS `invalid_date` DATETIME,
  ADD COLUMN IF NOT EXISTS `valid_flag` INT;

-- ApisPfpProductPaymentDetails
ALTER TABLE `apis_pfp_product_payment_details`
  ADD COLUMN IF NOT EXISTS `payment_id` BIGINT;
