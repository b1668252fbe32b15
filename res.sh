#!/bin/bash
# Unpacks the AAR and apklib dependencies and compiles the app resources with Debian's aapt (run by Maven in generate-sources).
set -e
T=target; rm -rf $T/aar-x $T/generated-sources/apklib; mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/generated-sources/apklib $T/test-classes/com/android/tools
resdirs=() pkgs=()
for a in $T/aar/*.aar $T/aar/*.apklib; do
  n=$(basename $a); d=$T/aar-x/$n; mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*' || true
  [ -d $d/src ] && cp -r $d/src/. $T/generated-sources/apklib/
  case $n in support-*|animated-vector-drawable-*) continue;; esac
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then resdirs+=(-S $d/res); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  if [ -s $d/R.txt ] || [ -d $d/src ]; then [ "$p" != androidx.cardview ] && pkgs+=($p); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.callanor.app.user
P
