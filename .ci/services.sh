#!/usr/bin/env bash
# Installs (when missing) and starts the services the tests and examples use, on 127.0.0.1 only:
# Debian's MariaDB, with the user game/game and the shipped schemas loaded, and Debian's Redis.
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
command -v mysqld >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || need+=(mariadb-server)
command -v redis-server >/dev/null 2>&1 || need+=(redis-server)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi
if ! mysqladmin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mysqld_safe --user=mysql --bind-address=127.0.0.1 >/dev/null 2>&1 &)
  for _ in $(seq 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 || redis-server --bind 127.0.0.1 --port 6379 --daemonize yes >/dev/null
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS activity DEFAULT CHARSET utf8mb4;
CREATE DATABASE IF NOT EXISTS acttest DEFAULT CHARSET utf8mb4;
CREATE USER IF NOT EXISTS 'game'@'127.0.0.1' IDENTIFIED BY 'game';
CREATE USER IF NOT EXISTS 'game'@'localhost' IDENTIFIED BY 'game';
GRANT ALL PRIVILEGES ON *.* TO 'game'@'127.0.0.1';
GRANT ALL PRIVILEGES ON *.* TO 'game'@'localhost';
SQL
mysql activity < activity/src/main/resources/activity-schema.sql
mysql < common/src/main/resources/gm-schema.sql
echo "services ready"
