-- common: the GM databases (datasource.properties) and, for game 000001, the role tables of its game servers 1 and 2
CREATE DATABASE IF NOT EXISTS xlgmcommon DEFAULT CHARSET utf8mb4;
CREATE DATABASE IF NOT EXISTS xlngomp DEFAULT CHARSET utf8mb4;
CREATE DATABASE IF NOT EXISTS xlgamegm DEFAULT CHARSET utf8mb4;
CREATE DATABASE IF NOT EXISTS gameaccount DEFAULT CHARSET utf8mb4;
CREATE DATABASE IF NOT EXISTS gameserver_000001_1 DEFAULT CHARSET utf8mb4;
CREATE DATABASE IF NOT EXISTS gameserver_000001_2 DEFAULT CHARSET utf8mb4;

CREATE TABLE IF NOT EXISTS xlgmcommon.xlgm_copartner (
  copid VARCHAR(32) PRIMARY KEY,
  copkey VARCHAR(64) NOT NULL,
  copname VARCHAR(64),
  ipaddress VARCHAR(1024) NOT NULL COMMENT 'IPs joined by |',
  macaddress VARCHAR(1024) NOT NULL COMMENT 'MACs joined by |',
  ext1 VARCHAR(255),
  status TINYINT NOT NULL DEFAULT 1
);
CREATE TABLE IF NOT EXISTS xlgmcommon.xlgm_copartner_status (
  copid VARCHAR(32) NOT NULL,
  copname VARCHAR(64),
  successed INT NOT NULL DEFAULT 0,
  readtimeout INT NOT NULL DEFAULT 0,
  failed INT NOT NULL DEFAULT 0,
  statdate VARCHAR(10) NOT NULL,
  PRIMARY KEY (copid, statdate)
);
CREATE TABLE IF NOT EXISTS xlgmcommon.xlgm_award_order_000001 (
  orderid VARCHAR(64) NOT NULL,
  serverid VARCHAR(32) NOT NULL,
  uid VARCHAR(32),
  cid VARCHAR(32),
  createtime VARCHAR(19),
  PRIMARY KEY (orderid, serverid)
);
CREATE TABLE IF NOT EXISTS xlngomp.gameservers (
  seqid BIGINT AUTO_INCREMENT PRIMARY KEY,
  gameid VARCHAR(16) NOT NULL,
  regionid VARCHAR(16),
  serverid VARCHAR(32) NOT NULL,
  servername VARCHAR(64),
  datasource VARCHAR(64),
  datasourceurl VARCHAR(255) NOT NULL,
  datasourceuser VARCHAR(64),
  datasourcepwd VARCHAR(64),
  remark VARCHAR(255),
  edittime VARCHAR(19),
  inuse TINYINT NOT NULL DEFAULT 1
);
CREATE TABLE IF NOT EXISTS xlgamegm.gameserverdetail (
  gameid VARCHAR(16) NOT NULL,
  serverid VARCHAR(32) NOT NULL,
  maindbadd VARCHAR(255),
  remark VARCHAR(255),
  edittime VARCHAR(19),
  serverstatus TINYINT NOT NULL DEFAULT 1,
  PRIMARY KEY (gameid, serverid)
);
CREATE TABLE IF NOT EXISTS gameaccount.customermap (
  userid VARCHAR(32) PRIMARY KEY,
  customerid VARCHAR(32) NOT NULL
);
CREATE TABLE IF NOT EXISTS gameaccount.customers (
  userid VARCHAR(32) PRIMARY KEY,
  customerno VARCHAR(64) NOT NULL DEFAULT '',
  digitaccount VARCHAR(64) NOT NULL DEFAULT ''
);

-- sharded tables: xlgmcommon.xlgm_award_info_0..127 and xlgame_role_0..127 (GmSysUtil.getTableSuffix(uid, 128)),
-- and role_0..3 in each game server's database (gm setting com.cyvolio.gm.config.role.tables.000001=4)
DELIMITER //
CREATE OR REPLACE PROCEDURE xlgmcommon.create_shards()
BEGIN
  DECLARE i INT DEFAULT 0;
  WHILE i < 128 DO
    EXECUTE IMMEDIATE CONCAT('CREATE TABLE IF NOT EXISTS xlgmcommon.xlgm_award_info_', i, ' (',
      'orderid VARCHAR(64) NOT NULL, serverid VARCHAR(32) NOT NULL, gameid VARCHAR(16) NOT NULL, uid VARCHAR(32), cid VARCHAR(32), ',
      'params VARCHAR(1024), status INT, title VARCHAR(255), content TEXT, createtime VARCHAR(19), updatetime VARCHAR(19), ',
      'PRIMARY KEY (orderid, gameid, serverid))');
    EXECUTE IMMEDIATE CONCAT('CREATE TABLE IF NOT EXISTS xlgmcommon.xlgame_role_', i, ' (',
      'uid VARCHAR(32) NOT NULL, gameid VARCHAR(16) NOT NULL, serverid VARCHAR(32) NOT NULL, name VARCHAR(64), ',
      'level INT, exp BIGINT, lastlogintime VARCHAR(19), KEY (uid, gameid, serverid))');
    SET i = i + 1;
  END WHILE;
  SET i = 0;
  WHILE i < 4 DO
    EXECUTE IMMEDIATE CONCAT('CREATE TABLE IF NOT EXISTS gameserver_000001_1.role_', i, ' LIKE xlgmcommon.role_template');
    EXECUTE IMMEDIATE CONCAT('CREATE TABLE IF NOT EXISTS gameserver_000001_2.role_', i, ' LIKE xlgmcommon.role_template');
    SET i = i + 1;
  END WHILE;
END //
DELIMITER ;
-- a game server's role table
CREATE TABLE IF NOT EXISTS xlgmcommon.role_template (
  roleid VARCHAR(32) PRIMARY KEY,
  cid VARCHAR(32) NOT NULL,
  name VARCHAR(64),
  level INT,
  exp BIGINT,
  lastLoginIp VARCHAR(45),
  lastLoginTime VARCHAR(19),
  lastLogoutTime VARCHAR(19),
  createtime VARCHAR(19),
  KEY (cid)
);
CALL xlgmcommon.create_shards();
