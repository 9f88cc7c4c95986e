#!/usr/bin/env bash
# Developer helper: aapt + compile into a private build dir; prints compiler errors, optionally only for paths matching $2.
# usage: tools/check.sh NAME [PATH-REGEX]
set -uo pipefail
cd "$(dirname "$0")/.."
name=${1:?name}; filter=${2:-.}
mvn -B -o -q compile -Dbuild.dir=/tmp/build-$name > /tmp/build-$name.log 2>&1
rc=$?
grep -E '^\[ERROR\] /|ERROR: |error:' /tmp/build-$name.log | grep -E "$filter" | sed 's#/work/main/##' | sort -u | head -300
echo "rc=$rc  (full log: /tmp/build-$name.log)"
