#!/bin/sh
# Stand-in: stops the MA server (see server.sh).
exec "$(dirname "$0")/server.sh" stop MA
