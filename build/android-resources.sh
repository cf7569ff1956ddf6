#!/usr/bin/env bash
# Puts the Android libraries (AAR, apklib) where javac and Robolectric find them, and has aapt make R
# and the resource package from src/main/res and the libraries' res folders.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"
res_args=()
for kind in main test; do
  mkdir -p "$target/unpacked/$kind"
  for archive in "$target"/android-libs/$kind/*; do
    name="$(basename "${archive%.*}")"
    [ -d "$target/unpacked/$kind/$name" ] || unzip -qo "$archive" -d "$target/unpacked/$kind/$name"
  done
done
for lib in "$target"/unpacked/main/*/; do
  [ -f "$lib/classes.jar" ] && unzip -qo "$lib/classes.jar" -d "$target/classes"
  [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ] && res_args+=(-S "$lib/res")
done
for lib in "$target"/unpacked/test/*/; do
  [ -f "$lib/classes.jar" ] && unzip -qo "$lib/classes.jar" -d "$target/test-classes"
done
aapt package -f -m --auto-add-overlay \
  --extra-packages com.weibo.android:android.support.v7.appcompat:com.handmark.pulltorefresh.library \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
