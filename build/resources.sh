#!/usr/bin/env bash
# Builds every R class the code imports and the resource package that Robolectric reads, from
# src/main/res and the res of each AAR that build/unzip-aars.sh unzipped, with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-build/app/target}
out=$target/generated-sources/r
rm -rf "$out"; mkdir -p "$out"
# R packages that the app's own code imports, beside the manifest's package
packages="app.im:exchange.impl:bankcard.impl:app.im.app:lib.chat:vector:im.map:app.base:app.resources:lib.base:lxtx.im:wallet.impl"
res=(-S src/main/res)
# The program stands on Support Library 28: the androidx and material AARs redefine its attributes
# in other formats, so their res stays out.
for manifest in $(find -L target/aar -name AndroidManifest.xml -not -path 'target/aar/androidx/*' \
                  -not -path 'target/aar/com/google/android/material/*' | sort); do
  dir=$(dirname "$manifest")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F "$target/resources.ap_" --extra-packages "$packages"
