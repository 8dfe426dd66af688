#!/bin/sh
# Stand-in for the text-mining server's start and stop scripts: starts the stand-in MA or TM server
# (tmserver.NLPServer) on the port its conf file sets, with its output in ../logs/<MA|TM>.log,
# or stops it. Where its classes are is the setting SERVER_CLASSPATH in ../conf/server.env.
# usage: server.sh start MA|TM <conf file> | server.sh stop MA|TM
cd "$(dirname "$0")" || exit 1
pid=../logs/$2.pid
if [ "$1" = stop ]; then
	if [ -f "$pid" ]; then
		kill "$(cat "$pid")" 2>/dev/null
		while kill -0 "$(cat "$pid")" 2>/dev/null; do sleep 0.2; done
		rm -f "$pid"
	fi
	exit 0
fi
. ../conf/server.env || exit 1
port=$(sed -n 's/^port *= *//p' "$3")
mkdir -p ../logs
nohup java -cp "$SERVER_CLASSPATH" tmserver.NLPServer "$2" "$port" > "../logs/$2.log" 2>&1 < /dev/null &
echo $! > "$pid"
