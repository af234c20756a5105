#!/usr/bin/env bash
# Starts or stops the stand-in server of the app's hosts (stubs/Stub*.java; not part of the app).
#   stubs/run.sh start   compiles into target/stubs if needed, starts in the background (pid and
#                        log under target/stubs), waits for the ports 80 and 443
#   stubs/run.sh stop
# Clients: -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/stubs/stubs-truststore.p12
#          -Djavax.net.ssl.trustStorePassword=changeit
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/stubs
http=80
https=443
pidfile=$dir/stubs.pid

running() { [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; }
answers() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

case "${1:-}" in
start)
  if running; then echo "stubs: already running (pid $(cat "$pidfile"))"; exit 0; fi
  mkdir -p "$dir/classes"
  if [ ! -f "$dir/classes/StubServer.class" ] || [ -n "$(find stubs -maxdepth 1 -name '*.java' -newer "$dir/classes/StubServer.class")" ]; then
    javac -encoding UTF-8 -d "$dir/classes" stubs/*.java
  fi
  nohup java -Dfile.encoding=UTF-8 -cp "$dir/classes" StubServer --dir="$dir" --http="$http" --https="$https" \
    > "$dir/stubs.log" 2>&1 &
  echo $! > "$pidfile"
  for _ in $(seq 1 100); do
    if answers "$http" && answers "$https"; then echo "stubs: running (pid $(cat "$pidfile")), log $dir/stubs.log"; exit 0; fi
    if ! running; then echo "stubs: failed to start:"; cat "$dir/stubs.log"; exit 1; fi
    sleep 0.2
  done
  echo "stubs: ports $http/$https do not answer"; exit 1 ;;
stop)
  if running; then
    pid=$(cat "$pidfile"); kill "$pid"
    for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    echo "stubs: stopped"
  fi
  rm -f "$pidfile" ;;
*)
  echo "usage: stubs/run.sh start|stop"; exit 2 ;;
esac
