#!/bin/sh
# Stand-in: starts the MA server on the port of the conf file given (see server.sh).
exec "$(dirname "$0")/server.sh" start MA "$1"
