#!/usr/bin/env bash
# Build and test: MariaDB up, then the Maven build with all tests, on a fresh
# database (DB_NAME, default scrdc_test; the program's own database is left alone).
set -euo pipefail
cd "$(dirname "$0")/.."
export DB_NAME=${DB_NAME:-scrdc_test}
FRESH=1 bash scripts/db.sh
mvn -B verify "$@"
