#!/usr/bin/env bash
# Prepares an Android app for plain-Maven compilation and Robolectric tests.
#   $1 = ${project.basedir}   $2 = app package (R class package)
# Expects dependency:copy-dependencies to have put AARs in target/aars/{main,test}.
# 1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (main) or
#    target/test-classes (test-only AARs) so they are on the javac/surefire class path;
# 2. runs aapt once over app res + every library res -> R.java for the app package and
#    every library package, plus the compiled resource apk target/resources.ap_;
# 3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
base=$1 pkg=$2
t=$base/target
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$fw" ] || {
  echo "need: apt-get install aapt android-framework-res unzip" >&2; exit 1; }

rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

res=(-S "$base/src/main/res")
[ -d "$base/stubs/res" ] && res+=(-S "$base/stubs/res")
pkgs=(dalravex com.webank.mbank.ocr)
for scope in main test; do
  out=$t/classes; [ $scope = test ] && out=$t/test-classes
  for a in "$t/aars/$scope"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar)
    [ $scope = test ] && [ -e "$t/aars/main/$n.aar" ] && continue
    d=$t/aar/$n
    unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$out"; fi
    done
    if [ $scope = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

[ -d "$base/src/main/assets" ] && res+=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
# first -S (the app) wins over later ones; final ids for every R class
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" \
  -J "$t/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
