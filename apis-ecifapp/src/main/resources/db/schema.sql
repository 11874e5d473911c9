-- ecifapp: old CIF car policies (read through datasource db2) and the user table of the datasource demo services.
CREATE TABLE IF NOT EXISTS cif_car_policy (
  id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
  customer_id varchar(64) NOT NULL,
  policy_no varchar(64),
  policy_sts varchar(32),
  policy_start_date datetime,
  policy_end_date datetime,
  insured_name varchar(128),
  product_line varchar(64),
  product_name varchar(128),
  license_plate varchar(32),
  vin_no varchar(64),
  engine_no varchar(64),
  sum_premiums decimal(16,2),
  policy_generation_date datetime,
  KEY idx_cif_car_policy_customer (customer_id)
);
CREATE TABLE IF NOT EXISTS user (
  id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name varchar(128),
  age int
);
