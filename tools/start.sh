#!/bin/sh
# The start (README): the stand-in back end on this machine's port 8080 (R.string.server_path), then Main
# under Robolectric (src/test/java/.../oem/MainStart.java), which prints the screen's texts and saves
# target/start/splash.png and target/start/screen.png. Extra arguments go to Maven (-Dstart.seconds=30 ...).
cd "$(dirname "$0")/.." || exit 1
mkdir -p target
python3 stubs/server/server.py 8080 > target/start-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -q test -Dtest=MainStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
