#!/bin/sh
# Starts the mail filter from this folder, where it keeps its folders (building it first if needed).
cd "$(dirname "$0")" || exit 1
mkdir -p Data "Email Accounts" "Hash Tables" "Text Files"
[ -d target/classes ] || mvn -B -q compile || exit 1
exec java -cp target/classes AndyMailMainWindow "$@"
