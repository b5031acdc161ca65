#!/usr/bin/env bash
# Starts the program: pouchdb-server (the database stand-in, in memory) and the war on Payara Micro.
# Settings come from the environment (see README.md); DB_PORT and HTTP_PORT choose the ports.
set -euo pipefail
cd "$(dirname "$0")"
: "${INTEGRATED_REPOSITORY_AUTH_TOKEN_SECRET:?set INTEGRATED_REPOSITORY_AUTH_TOKEN_SECRET}"
DB_PORT=${DB_PORT:-5984}
HTTP_PORT=${HTTP_PORT:-8080}
export INTEGRATED_REPOSITORY_DATA_DB_URL=${INTEGRATED_REPOSITORY_DATA_DB_URL:-http://127.0.0.1:$DB_PORT}
export INTEGRATED_REPOSITORY_DATA_DB_API_KEY=${INTEGRATED_REPOSITORY_DATA_DB_API_KEY:-admin}
export INTEGRATED_REPOSITORY_DATA_DB_API_PASSWORD=${INTEGRATED_REPOSITORY_DATA_DB_API_PASSWORD:-admin}

[ -x node_modules/.bin/pouchdb-server ] || npm ci --no-audit --no-fund
[ -f target/ibmirg-svc-webapp.war ] || mvn -B -q package -DskipTests
[ -f target/payara-micro.jar ] || mvn -B -q dependency:copy@payara-micro

mkdir -p target/db
printf '{"admins":{"%s":"%s"}}\n' "$INTEGRATED_REPOSITORY_DATA_DB_API_KEY" \
    "$INTEGRATED_REPOSITORY_DATA_DB_API_PASSWORD" > target/db/config.json
(cd target/db && exec ../../node_modules/.bin/pouchdb-server --in-memory --port "$DB_PORT") &
pids=$!
trap 'kill $pids 2>/dev/null' EXIT
trap 'exit 143' TERM INT
until curl -sf -o /dev/null "http://127.0.0.1:$DB_PORT/"; do sleep 0.5; done

java -jar target/payara-micro.jar --nocluster --port "$HTTP_PORT" \
    --deploy target/ibmirg-svc-webapp.war --contextroot ibmirg-svc-webapp &
pids="$pids $!"
wait -n
