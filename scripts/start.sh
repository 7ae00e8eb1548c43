#!/usr/bin/env bash
# Start: MariaDB up, package the runnable jar (tests skipped), run it on port 8080.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db.sh
mvn -B -q package -DskipTests
# The entities show times in GMT+8 (@JsonFormat); the program runs in that zone so that the
# dates a user types into a filter mean the same times.
exec java -Duser.timezone=Asia/Shanghai -jar target/scrdc-frame-1.0.0.jar "$@"
