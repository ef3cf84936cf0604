#!/bin/sh
# Builds the stand-in server and the plug-in, makes a fresh server/ folder with TBedWars.jar in
# server/plugins and starts the stand-in server there, reading the console from standard input:
#   ./start.sh              (type console lines; "stop" or end of input stops)
#   ./start.sh < commands.txt
set -e
cd "$(dirname "$0")"
mvn -q -o -DskipTests package >&2 || mvn -q -DskipTests package >&2
rm -rf server
mkdir -p server/plugins
cp plugin/target/TBedWars.jar server/plugins/
cd server
exec java -jar ../stubs/target/stubs.jar
