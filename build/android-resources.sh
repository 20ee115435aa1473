#!/usr/bin/env bash
# Puts the AARs that Maven copied (target/aars) on the class path and runs Debian's aapt:
# R.java for the app and every AAR package, and one resource package (resources, manifest and
# assets) that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
main=$base/src/main
out=$target/aar-extracted
rm -rf "$out" "$target/generated-sources/r"
mkdir -p "$out" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"

unpack_jars() { # aar dir, class folder
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  return 0
}

res=() packages=()
for aar in "$target"/aars/main/*.aar; do
  dir=$out/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unpack_jars "$dir" "$target/classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] && continue
  dir=$out/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unpack_jars "$dir" "$target/test-aar-classes"
done

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$main/res" "${res[@]}" -A "$main/assets" \
  --custom-package com.zenromex.lawbookapp --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.zenromex.lawbookapp
PROPS
