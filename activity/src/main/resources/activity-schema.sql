-- activity: the activity database (data source ds_hdxmgl)
CREATE TABLE IF NOT EXISTS jobschedule (
  seqid BIGINT AUTO_INCREMENT PRIMARY KEY,
  acitivityid VARCHAR(64),
  tomcatid VARCHAR(64),
  name VARCHAR(128) NOT NULL,
  jobgroup VARCHAR(128) NOT NULL,
  jobclass VARCHAR(255) NOT NULL,
  jobtype SMALLINT NOT NULL COMMENT '1 simple trigger, otherwise cron',
  cronexpression VARCHAR(128),
  starttime VARCHAR(19),
  endtime VARCHAR(19),
  repeatcount INT,
  repeatinterval INT,
  state SMALLINT NOT NULL DEFAULT 1,
  description VARCHAR(255),
  inputby VARCHAR(64),
  inputtime VARCHAR(19),
  editby VARCHAR(64),
  edittime VARCHAR(19)
) DEFAULT CHARSET=utf8mb4;
