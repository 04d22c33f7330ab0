#!/bin/sh
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR dependency to target/aar/<scope>/<groupId>.<artifactId>-<version>.aar
set -e
T=target RES="-S src/main/res" PKGS=""
for f in $T/aar/*/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -q $f -d $d
  case $f in $T/aar/test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out; done
  [ $out = $T/classes ] || continue          # test-scope AARs (androidx.test:monitor): classes only
  [ -d $d/res ] && RES="$RES -S $d/res"      # app res first: the first -S wins
  [ -s $d/R.txt ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" -J $T/generated-sources/r -F $T/resources.apk
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
P
