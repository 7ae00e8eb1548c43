#!/usr/bin/env bash
# Start: MariaDB up, package the runnable jar (tests skipped), run it on port 8080.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db.sh
mvn -B -q package -DskipTests
exec java -jar target/scrdc-frame-1.0.0.jar "$@"
