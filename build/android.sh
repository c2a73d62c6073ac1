#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): unzips the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes into target/classes (RxLifecycle after Jetifier), and runs aapt once to make R
# for the app and every library package, and the resource table that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/generated-sources/r
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/robolectric/com/android/tools
res=(); pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aars/$name
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  jar=$d/classes.jar
  if [[ $name == rxlifecycle-components* ]]; then
    [ -f /tmp/jetifier.cp ] || mvn -q -B -o -f build/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile=/tmp/jetifier.cp \
      || mvn -q -B -f build/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile=/tmp/jetifier.cp
    java -cp "$(cat /tmp/jetifier.cp)" build/Jetify.java "$jar" "$d/classes-jetified.jar"
    jar=$d/classes-jetified.jar
  fi
  [ -f "$jar" ] && unzip -qqo "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name=#<item type="id" name=#g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$extra"
# the app's own Manifest.java (src/main/java) already holds the permission names aapt writes
rm -f $T/generated-sources/r/com/telrero/patient/Manifest.java
cat > $T/robolectric/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.telrero.patient
PROPS
