#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $BUILD/aar, puts their classes on the class path and runs
# Debian's aapt over the app's and the libraries' resources, generating R for every package.
# Usage: build-res.sh <project dir> <build dir>
set -euo pipefail
PROJECT=$1
BUILD=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$BUILD/classes" "$BUILD/test-aar-classes" "$BUILD/generated-sources/r" "$BUILD/aar-unpacked"
res_args=(-S "$PROJECT/src/main/res")
packages=()
for aar in "$BUILD"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$BUILD/aar-unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  # Robolectric's own test AARs go on the test class path only.
  case "$name" in
    androidx.test*) target="$BUILD/test-aar-classes" ;;
    *) target="$BUILD/classes" ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    # exit code 11: nothing matched the exclusion (no META-INF); not an error
    unzip -q -o "$jar" -x 'META-INF/*' -d "$target" || [ $? -eq 11 ]
  done
  case "$name" in androidx.test*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$PROJECT/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -A "$PROJECT/src/main/assets" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$BUILD/generated-sources/r" \
  -F "$BUILD/resources.ap_"
