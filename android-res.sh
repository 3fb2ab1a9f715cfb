#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR to
# target/aar/<scope>/*.aar. Makes the AARs usable without the Android SDK or Gradle:
#  - unzips each AAR; its classes.jar (+ libs/*.jar) goes into target/classes (test-scope AARs: target/test-classes)
#  - aapt (Debian) links app res + all AAR res against Debian's framework-res.apk:
#      R.java for the app and every AAR package with resources -> target/generated-sources/r
#      binary resource APK -> target/resources.ap_
#  - writes com/android/tools/test_config.properties so Robolectric finds manifest + resource APK.
# Needs: apt-get install -y aapt android-framework-res (unzip optional, makes it ~10 s faster).
set -euo pipefail
cd "$(dirname "$0")"; SELF=$(basename "$0")
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=$PWD/target GEN=$PWD/target/generated-sources/r
STAMP=$T/android-res.stamp CFG=$T/test-classes/com/android/tools/test_config.properties

# Up to date? (inputs: pom, this script, manifest, res, assets)
if [[ -f $STAMP && -f $CFG && -d $GEN && -z $(find pom.xml "$SELF" src/main/AndroidManifest.xml src/main/res src/main/assets -newer "$STAMP" 2>/dev/null | head -1) ]]; then
  exit 0
fi
if ! command -v aapt >/dev/null || [[ ! -f $FW ]]; then
  echo "android-res.sh: needs 'apt-get install -y aapt android-framework-res'" >&2; exit 1
fi

# unzip is much faster than one 'jar xf' JVM per archive; jar (always in the JDK) is the fallback
x() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

rm -rf "$GEN" "$T/aar-x"; mkdir -p "$GEN" "$T/classes" "$(dirname "$CFG")"
res=(-S src/main/res) pkgs=() assets=()
[[ -d src/main/assets ]] && assets+=(-A src/main/assets)
for aar in "$T"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")") d=$T/aar-x/$scope/$(basename "$aar" .aar)
  x "$aar" "$d"
  out=$T/classes; [[ $scope == test ]] && out=$T/test-classes
  [[ -n $(ls -A "$d/assets" 2>/dev/null) ]] && assets+=(-A "$d/assets")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $j ]] && x "$j" "$out"
  done
  # A library needs its own R class if it has resources or its R.txt lists symbols.
  if [[ -s $d/R.txt || -n $(ls -A "$d/res" 2>/dev/null) ]]; then
    [[ -d $d/res ]] && res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)   # two AARs may share a package
app_pkg=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)

# App res first: with several -S, aapt gives the leftmost precedence.
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" "${assets[@]}" \
  -J "$GEN" --extra-packages "$extra" -F "$T/resources.ap_" >"$T/aapt.log" 2>&1 || { cat "$T/aapt.log" >&2; exit 1; }

# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys; assets ride in the APK (-A).
cat > "$CFG" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$app_pkg
CFG
touch "$STAMP"
