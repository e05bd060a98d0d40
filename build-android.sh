#!/usr/bin/env bash
# Puts the AARs' classes on the class path and packages the app's resources with Debian's aapt
# (run by Maven in generate-sources; $1 is the build directory).
set -euo pipefail
T=$1
cd "$(dirname "$0")"
unpack() { # unpack AAR $1 into $2, its classes into class dir $3
  [ -f "$2/.done" ] && return 0
  mkdir -p "$2" "$3"
  unzip -q -o "$1" -d "$2"
  for jar in "$2"/classes.jar "$2"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$3" || [ $? -eq 11 ]; }
  done
  touch "$2/.done"
}
S_ARGS=(); PKGS="com.example.czxbus:com.example.camera:com.torvivo.wenman:com.example.routelibrary"
for aar in "$T"/aars/main/*.aar; do
  dir="$T/aar-unpacked/$(basename "$aar" .aar)"
  unpack "$aar" "$dir" "$T/classes"
  [ -d "$dir/res" ] && S_ARGS+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] && continue
  unpack "$aar" "$T/aar-unpacked/test/$(basename "$aar" .aar)" "$T/test-classes"
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S_ARGS[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --custom-package com.torvivo.busapp --extra-packages "$PKGS" \
  -F "$T/resources.ap_"
