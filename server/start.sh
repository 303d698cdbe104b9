#!/usr/bin/env bash
# Starts the app's backend on loopback, installing what is missing: PostgreSQL (Debian) on 127.0.0.1:5433
# and parse-server (npm, pinned in package.json) on http://localhost:1337/parse; then loads data.json's rows
# into each class that has none yet. Re-runnable. `start.sh stop` stops both. Run as root.
set -euo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
APP_ID=getrich MASTER_KEY="${PARSE_MASTER_KEY:-getrichMasterKey}" PG_PORT=5433
URL=http://127.0.0.1:1337/parse
STATE=/tmp/getrich-server PGDATA=/tmp/getrich-server/pgdata   # postgres must reach it: not under /root
mkdir -p "$STATE"
pg_bin() { echo "/usr/lib/postgresql/$(ls /usr/lib/postgresql 2>/dev/null | sort -V | tail -n1)/bin"; }
as_pg() { (cd / && runuser -u postgres -- "$@"); }

if [ "${1:-}" = stop ]; then
  [ -f "$STATE/pid" ] && { kill "$(cat "$STATE/pid")" 2>/dev/null || true; rm -f "$STATE/pid"; }
  [ -f "$PGDATA/postmaster.pid" ] && as_pg "$(pg_bin)/pg_ctl" -D "$PGDATA" -m fast -w stop >/dev/null
  exit 0
fi

if [ ! -x "$(pg_bin)/initdb" ] || ! command -v curl >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends postgresql curl >/dev/null
fi
PGBIN="$(pg_bin)"
if [ ! -s "$PGDATA/PG_VERSION" ]; then
  rm -rf "$PGDATA"; mkdir -p "$PGDATA"; chown postgres:postgres "$PGDATA"; chmod 700 "$PGDATA"
  as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres -E UTF8 --locale=C.UTF-8 --auth-local=peer --auth-host=scram-sha-256 >/dev/null
  printf '%s\n' "listen_addresses = '127.0.0.1'" "port = $PG_PORT" "unix_socket_directories = '$PGDATA'" "fsync = off" |
    as_pg tee -a "$PGDATA/postgresql.conf" >/dev/null
fi
as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1 ||
  as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/postgres.log" -w -t 30 start >/dev/null
psql_pg() { as_pg psql -h "$PGDATA" -p "$PG_PORT" -v ON_ERROR_STOP=1 -qtA "$@"; }
[ "$(psql_pg -c "SELECT 1 FROM pg_roles WHERE rolname='parse'")" = 1 ] || psql_pg -c "CREATE ROLE parse LOGIN PASSWORD 'parse'"
[ "$(psql_pg -c "SELECT 1 FROM pg_database WHERE datname='parse'")" = 1 ] || psql_pg -c "CREATE DATABASE parse OWNER parse"

cd "$HERE"
want="$(cat package.json package-lock.json | sha256sum)"
if [ ! -x node_modules/.bin/parse-server ] || [ "$(cat node_modules/.stamp 2>/dev/null)" != "$want" ]; then
  npm ci --no-audit --no-fund --loglevel=error
  echo "$want" > node_modules/.stamp
fi

if ! curl -fsS -o /dev/null "$URL/health" 2>/dev/null; then
  cd "$STATE"
  nohup "$HERE/node_modules/.bin/parse-server" --appId "$APP_ID" --masterKey "$MASTER_KEY" \
    --databaseURI "postgres://parse:parse@127.0.0.1:$PG_PORT/parse" --host 127.0.0.1 --port 1337 \
    --mountPath /parse --serverURL "$URL" --logsFolder "$STATE/logs" --allowClientClassCreation true \
    > "$STATE/parse-server.out" 2>&1 < /dev/null &
  echo $! > "$STATE/pid"
  for _ in $(seq 300); do
    curl -fsS -o /dev/null "$URL/health" 2>/dev/null && break
    kill -0 "$(cat "$STATE/pid")" 2>/dev/null || { tail -n 30 "$STATE/parse-server.out" >&2; exit 1; }
    sleep 0.2
  done
fi

# the rows the app reads, loaded once per class (master key, from loopback only)
URL="$URL" APP_ID="$APP_ID" MASTER_KEY="$MASTER_KEY" node -e '
const {URL: u, APP_ID, MASTER_KEY} = process.env, data = require(process.argv[1]);
const headers = {"X-Parse-Application-Id": APP_ID, "X-Parse-Master-Key": MASTER_KEY, "Content-Type": "application/json"};
(async () => {
  for (const cls in data) {
    const have = await (await fetch(`${u}/classes/${cls}?limit=1`, {headers})).json();
    if (have.results.length) continue;
    for (const row of data[cls])
      await fetch(`${u}/classes/${cls}`, {method: "POST", headers, body: JSON.stringify(row)});
    console.log(`${cls}: ${data[cls].length} rows loaded`);
  }
})();' "$HERE/data.json"
echo "Parse Server up: $URL"
