#!/bin/sh
# Stand-in: stops the TM server (see server.sh).
exec "$(dirname "$0")/server.sh" stop TM
