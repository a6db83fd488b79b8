#!/usr/bin/env bash
# Unpacks the AARs onto the class path and has Debian's aapt make R and the resource table.
# $1: the build directory (target/).
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=$1
work=$out/aar-unpacked
rm -rf "$work" "$out/generated-sources/r"
mkdir -p "$work" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=() pkgs=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$work/$name"
  if [ -f "$work/$name/classes.jar" ]; then
    unzip -q -o "$work/$name/classes.jar" -d "$out/classes" -x "META-INF/*" 2>/dev/null || true
  fi
  if [ -d "$work/$name/res" ] && [ -n "$(ls -A "$work/$name/res")" ]; then
    res+=(-S "$work/$name/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}"):com.caldedex.android.daliandong:com.drabefen.fastmeetingcloud
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.velterio.zhsq
PROPS
# ButterKnife's R2 (ReportEditTileActivity's annotations): the same final ids as the city part's R
r=$out/generated-sources/r/com/caldedex/android/daliandong
sed 's/public final class R {/public final class R2 {/' "$r/R.java" > "$r/R2.java"
