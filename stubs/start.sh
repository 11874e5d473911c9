#!/usr/bin/env bash
# Starts what a run needs, each only if it is not up yet, and waits until each answers:
#   MariaDB 127.0.0.1:3306 (time zone +08:00, database apis + every module's db/schema.sql + apis-commons-model's db/data.sql), Redis 127.0.0.1:6379,
#   RocketMQ name server 127.0.0.1:9876 + broker 127.0.0.1:10911 (stubs/mq),
#   stand-in server 127.0.0.1:8090 with SMTP (GreenMail) 127.0.0.1:3025 (stubs/server).
# Usage: bash stubs/start.sh          start (idempotent; run from anywhere)
#        bash stubs/start.sh stop     stop the RocketMQ and stand-in processes this script started
# Logs and pid files: $APIS_RUN_DIR (default /tmp/apis-run). STANDIN_NO_BUILD=1 skips the Maven build.
set -euo pipefail
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
RUN="${APIS_RUN_DIR:-/tmp/apis-run}"
mkdir -p "$RUN"

up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_for() { # port name seconds
  local i
  for ((i = 0; i < ${3:-120}; i++)); do
    if up "$1"; then echo "  $2 answers on 127.0.0.1:$1"; return 0; fi
    sleep 1
  done
  echo "ERROR: $2 did not answer on port $1 (see $RUN)" >&2
  return 1
}
stop_pid() { # name
  local f="$RUN/$1.pid"
  local pid i
  if [[ -f "$f" ]] && kill -0 "$(cat "$f")" 2>/dev/null; then
    pid="$(cat "$f")"
    kill "$pid"
    for ((i = 0; i < 30; i++)); do kill -0 "$pid" 2>/dev/null || break; sleep 1; done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
    echo "stopped $1"
  fi
  rm -f "$f"
}

if [[ "${1:-}" == "stop" ]]; then
  stop_pid standin-server
  stop_pid rocketmq
  exit 0
fi

echo "MariaDB"
if ! up 3306; then
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
fi
wait_for 3306 MariaDB 60
for i in $(seq 1 30); do mariadb -uroot -e 'select 1' >/dev/null 2>&1 && break; sleep 1; done
# the apps write times in Asia/Shanghai (README start lines) and the JDBC URLs name that zone: NOW() in the given SQL agrees
mariadb -uroot -e "set global time_zone = '+08:00'"
mariadb -uroot -e 'create database if not exists apis default character set utf8mb4'
for f in "$ROOT"/*/src/main/resources/db/schema.sql; do
  [[ -f "$f" ]] || continue
  echo "  loading ${f#$ROOT/}"
  mariadb -uroot apis < "$f"
done
echo "  loading apis-commons-model/src/main/resources/db/data.sql"
mariadb -uroot apis < "$ROOT/apis-commons-model/src/main/resources/db/data.sql"

echo "Redis"
if ! up 6379; then
  redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save ""
fi
wait_for 6379 Redis 30

MQ_JAR="$ROOT/stubs/mq/target/apis-rocketmq-local.jar"
SERVER_JAR="$ROOT/stubs/server/target/apis-standin-server.jar"
if ! up 9876 || ! up 10911 || ! up 8090 || ! up 3025; then
  if [[ -z "${STANDIN_NO_BUILD:-}" || ! -f "$MQ_JAR" || ! -f "$SERVER_JAR" ]]; then
    echo "Building stubs (lib, server, mq)"
    (cd "$ROOT" && mvn -B -q -N install \
      && mvn -B -q -f stubs/lib/pom.xml install -DskipTests \
      && mvn -B -q -f stubs/server/pom.xml package -DskipTests \
      && mvn -B -q -f stubs/mq/pom.xml package -DskipTests)
  fi
fi

echo "RocketMQ"
if ! up 9876 || ! up 10911; then
  stop_pid rocketmq
  cp "$MQ_JAR" "$RUN/rocketmq.jar"  # run a copy: a later build rewrites the one in target/
  setsid nohup java -Xms256m -Xmx512m -jar "$RUN/rocketmq.jar" > "$RUN/rocketmq.log" 2>&1 < /dev/null &
  echo $! > "$RUN/rocketmq.pid"
fi
wait_for 9876 "RocketMQ name server" 90
wait_for 10911 "RocketMQ broker" 90

echo "Stand-in server + SMTP"
if ! up 8090 || ! up 3025; then
  stop_pid standin-server
  cp "$SERVER_JAR" "$RUN/standin-server.jar"
  setsid nohup java -Xms128m -Xmx512m -jar "$RUN/standin-server.jar" > "$RUN/standin-server.log" 2>&1 < /dev/null &
  echo $! > "$RUN/standin-server.pid"
fi
wait_for 8090 "stand-in server" 120
wait_for 3025 "SMTP (GreenMail)" 30
echo "All services up (logs in $RUN)."
