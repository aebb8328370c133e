#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied (classes onto the class path, res for aapt),
# links src/main/res with them through Debian's aapt into the resource table Robolectric loads,
# and writes the R classes of the app and of every package whose R the code names.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/aar-res"

unpack_classes() { # aar, destination folder
  local tmp; tmp=$(mktemp -d)
  unzip -q -o "$1" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
  done
  rm -rf "$tmp"
}

packages=()
res_dirs=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar-res/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unpack_classes "$aar" "$target/classes"
    unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    touch "$dir/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
done
for aar in "$target"/test-aars/*.aar; do
  [ -e "$aar" ] && unpack_classes "$aar" "$target/test-classes"
done

# Packages whose R the code names besides the app's own and the AARs'.
packages+=(com.fensalix.waterapp.core com.fensalix.waterapp.feature.dailyreview
  com.fensalix.waterapp.feature.payment com.karumi.dexter)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
  -I "$framework" --custom-package com.fensalix.waterapp.china --extra-packages "$extra" \
  -J "$target/src-filtered" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
PROPS
