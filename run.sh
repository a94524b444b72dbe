#!/bin/sh
# Builds the program and starts it.
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests package
exec java -jar target/waybill-connect.jar
