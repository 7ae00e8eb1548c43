#!/usr/bin/env bash
# Build and test: MariaDB up, then the Maven build with all tests.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db.sh
mvn -B verify "$@"
