#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks the AARs that Maven copied to target/aars and
# target/test-aars, puts their classes into target/classes (test ones into target/test-classes),
# and has aapt make R for the app and each library package, and target/resources.ap_ (resources
# and assets) that Robolectric reads. $1 is the framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")/target"
res=()
pkgs=()
unpack() {
  local d=aar/$(basename "$1" .aar) j
  rm -rf "$d" && mkdir -p "$d" "$2"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
}
for a in aars/*.aar; do unpack "$a" classes; done
for a in test-aars/*.aar; do unpack "$a" test-classes; done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I "$1" \
  -S ../src/main/res "${res[@]}" -A ../src/main/assets -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_
