#!/usr/bin/env bash
# Plays the xxl-job admin's part: asks the xxl-job executor (xxl-job-core 2.1.2, default 127.0.0.1:9999)
# to run one job handler once, over the executor's own RPC (see standin.xxljob.XxlJobTrigger).
# Usage: bash stubs/xxl-trigger.sh <handlerName> [param]
# Settings: XXL_ADDRESS (host:port, default 127.0.0.1:9999), XXL_ACCESS_TOKEN, XXL_JOB_ID (default 1).
# The executor runs the job asynchronously; the answer only says it was accepted (code 200).
set -euo pipefail
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
JAR="$ROOT/stubs/server/target/apis-standin-server.jar"
if [[ $# -lt 1 ]]; then echo "usage: $0 <handlerName> [param]" >&2; exit 2; fi
if [[ ! -f "$JAR" ]]; then
  (cd "$ROOT" && mvn -B -q -N install && mvn -B -q -f stubs/lib/pom.xml install -DskipTests \
    && mvn -B -q -f stubs/server/pom.xml package -DskipTests)
fi
exec java --add-opens java.base/java.lang=ALL-UNNAMED -cp "$JAR" \
  -Dloader.main=standin.xxljob.XxlJobTrigger \
  -Dxxl.address="${XXL_ADDRESS:-127.0.0.1:9999}" -Dxxl.accessToken="${XXL_ACCESS_TOKEN:-}" -Dxxl.jobId="${XXL_JOB_ID:-1}" \
  -Dlogback.configurationFile="$ROOT/stubs/server/src/main/resources/logback-trigger.xml" \
  org.springframework.boot.loader.PropertiesLauncher "$@"
