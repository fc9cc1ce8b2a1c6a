#!/bin/sh
# Links the app's resources with those of its AARs: writes R.java for the app and each AAR package,
# the resource table Robolectric loads, and the jars of AAR classes. Run by Maven from target/.
set -e
mkdir -p aar-jars aar-res generated-sources/r
S=''; P=''
for f in aars/*.aar; do
  n=$(basename "$f" .aar)
  unzip -p "$f" classes.jar > aar-jars/$n.jar 2>/dev/null || true
  [ -s aar-jars/$n.jar ] || rm -f aar-jars/$n.jar
  rm -rf aar-res/$n; unzip -qo -d aar-res/$n "$f" 'res/*' R.txt AndroidManifest.xml 2>/dev/null || true
  [ -d aar-res/$n/res ] && S="$S -S aar-res/$n/res"
  [ -s aar-res/$n/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar-res/$n/AndroidManifest.xml | head -1)"
done
# aapt (v1) reads neither <id name=.../> nor attributes newer than its framework
find aar-res -path '*/res/*' -name '*.xml' | xargs -r sed -i -E 's#<id name=("[^"]+")\s*/>#<item type="id" name=\1/>#g; /android:lStar/d'
find aar-res -path '*/res/*' -name '*.xml' | xargs -r sed -i -E 's#"@id/#"@+id/#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
aapt package -f -m --auto-add-overlay -M "$1/src/main/AndroidManifest.xml" -S "$1/src/main/res" $S \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r --extra-packages "${P#:}" -F resources.ap_
mkdir -p test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$1/src/main/AndroidManifest.xml" "$PWD/resources.ap_" "$2" > test-classes/com/android/tools/test_config.properties
