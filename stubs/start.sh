#!/bin/bash
# Starts the stand-in server, opens the home page in Robolectric and prints what it shows, then stops the server.
cd "$(dirname "$0")/.."
java stubs/ZoneServer.java & server=$!
trap 'kill $server' EXIT
until (echo > /dev/tcp/127.0.0.1/8080) 2>/dev/null; do sleep 0.2; done
mvn -q test -Dtest=Start
