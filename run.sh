#!/bin/bash
# Builds the program, starts the parcel server's stand-in (stubs/server) on 127.0.0.1:8099 and
# then the program pointed at it; the stand-in stops with the program. Arguments go to the
# program's JVM, for example -Duser.home=/tmp/try for a separate database and settings.
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests package
java stubs/server/parcelserver/ParcelServer.java 8099 &
STUB=$!
trap 'kill $STUB 2>/dev/null' EXIT
for i in $(seq 50); do
	(exec 3<>/dev/tcp/127.0.0.1/8099) 2>/dev/null && break
	sleep 0.2
done
java -Dparcel.server=http://127.0.0.1:8099/ "$@" -jar target/waybill-connect.jar
