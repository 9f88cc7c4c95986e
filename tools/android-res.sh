#!/usr/bin/env bash
# usage: android-res.sh BASEDIR BUILD_DIR [SKIP_RES: comma list of groupId.artifactId whose res/ aapt skips]
# Unpacks the AAR dependencies into the class folders and runs Debian's aapt: R.java + resources.ap_.
set -euo pipefail
base=$1; out=$2; skip_res=",${3:-},"
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for t in unzip aapt; do command -v $t >/dev/null || { echo "$t missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }
unpack() { # aar folder, unpack root, class output folder
  mkdir -p "$3"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$2/$(basename "$aar" .aar); mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi; done
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}
rm -rf "$out/aar"
unpack "$out/aars/main" "$out/aar/main" "$out/classes"
unpack "$out/aars/test" "$out/aar/test" "$out/test-classes"
manifest=$base/src/main/AndroidManifest.xml
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
res_args=(-S "$base/src/main/res"); pkgs=()
for d in "$out"/aar/main/*/; do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ $skip_res != *",$name,"* ]]; then res_args+=(-S "${d}res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
gen=$out/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" "${assets[@]}" -I "$fw" \
  -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_"
