#!/usr/bin/env bash
# Unzips each AAR that Maven copied into target/aar beside it, so that its classes.jar (and libs/)
# can stand on the app module's class path and its res and manifest reach aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
for aar in $(find target/aar -name '*.aar'); do
  dir=$(dirname "$aar")
  [ -f "$dir/.unzipped" ] || { unzip -o -q "$aar" -d "$dir"; touch "$dir/.unzipped"; }
done
