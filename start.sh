#!/usr/bin/env bash
# Builds the driver, starts the Oracle ERP REST stand-in from stubs/server on a free port of
# 127.0.0.1 and opens sqlline (from Maven Central) connected to it through the driver.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B package -DskipTests
mvn -q -B dependency:copy -Dartifact=sqlline:sqlline:1.12.0:jar:jar-with-dependencies -DoutputDirectory=target/tools
java -cp target/test-classes erpstub.ErpRestStandIn 0 demo demo-pass > target/standin.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 1 50); do grep -q 'listening on' target/standin.log 2>/dev/null && break; sleep 0.1; done
PORT=$(grep -o 'listening on 127.0.0.1:[0-9]*' target/standin.log | grep -o '[0-9]*$')
java -cp "target/tools/sqlline-1.12.0-jar-with-dependencies.jar:target/oracleerp-jdbc-1.0-SNAPSHOT.jar" sqlline.SqlLine \
  -d DaldaRio.OracleERPDriver -n demo -p demo-pass --maxWidth=250 \
  -u "jdbc:oracleerp:URL=http://127.0.0.1:$PORT;User=demo;Password=demo-pass" "$@"
