#!/usr/bin/env bash
# Build step run by Maven (generate-sources): R classes and the resource package made with aapt,
# the AARs' classes, the native engine stand-in, and the config through which Robolectric finds them.
# Arguments: the target folder and the JDK home.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=$1
JDK=$2
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/native"

res=(-S src/main/res)
pkgs=com.dratatec.ownconnectsdk
for file in "$T"/aar/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && (cd "$T/classes" && unzip -qo "$aar/classes.jar")
  if [ -d "$aar/res" ] && [ -s "$aar/R.txt" ]; then
    res+=(-S "$aar/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  fi
done
assets=()
[ -d src/test/assets ] && assets=(-A src/test/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" --extra-packages "$pkgs"

for lib in ownlibxml ownengine native-lib; do
  gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" stubs/native/engine_stub.c -o "$T/native/lib$lib.so"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dratatec.navatd
PROPS
