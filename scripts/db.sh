#!/usr/bin/env bash
# Installs MariaDB (Debian's packages) when absent, starts it, and creates the
# database and user that src/main/resources/application.yml names.
# Safe to run again; run as root. FRESH=1 drops the database first.
set -euo pipefail
DB_NAME=${DB_NAME:-scrdc}
DB_USER=${DB_USER:-scrdc}
DB_PASS=${DB_PASS:-scrdc}

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server mariadb-client
fi

if ! mysqladmin ping --silent >/dev/null 2>&1; then
  service mariadb start >/dev/null 2>&1 || true
  if ! mysqladmin ping --silent >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe >/dev/null 2>&1 &)
  fi
  for _ in $(seq 1 60); do
    mysqladmin ping --silent >/dev/null 2>&1 && break
    sleep 1
  done
fi
mysqladmin ping --silent

if [ "${FRESH:-0}" = 1 ]; then
  mysql -uroot -e "DROP DATABASE IF EXISTS \`${DB_NAME}\`"
fi
mysql -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`${DB_NAME}\` DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS '${DB_USER}'@'localhost' IDENTIFIED BY '${DB_PASS}';
CREATE USER IF NOT EXISTS '${DB_USER}'@'127.0.0.1' IDENTIFIED BY '${DB_PASS}';
GRANT ALL PRIVILEGES ON \`${DB_NAME}\`.* TO '${DB_USER}'@'localhost';
GRANT ALL PRIVILEGES ON \`${DB_NAME}\`.* TO '${DB_USER}'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB ready: database ${DB_NAME}, user ${DB_USER}"
