#!/usr/bin/env bash
# Creates the database, an empty <name>_test for the tests (made anew at each call) and their user on the local MariaDB (run as a user that can log in as root).
# The names follow the settings in src/main/resources/application.properties.
set -euo pipefail
DB_NAME=${DB_NAME:-alsavan}
DB_USER=${DB_USER:-alsavan}
DB_PASSWORD=${DB_PASSWORD:-alsavan}
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` DEFAULT CHARACTER SET utf8mb4;
DROP DATABASE IF EXISTS \`${DB_NAME}_test\`;
CREATE DATABASE \`${DB_NAME}_test\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL PRIVILEGES ON \`${DB_NAME}%\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`${DB_NAME}%\`.* TO '$DB_USER'@'127.0.0.1';
SQL
