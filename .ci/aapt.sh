#!/usr/bin/env bash
# Build step (run by Maven): puts each unpacked AAR's classes into target/classes and links
# src/main/res with the AARs' res against Debian's framework-res.apk into target/resources.ap_,
# with R classes for the app, consent.ui, ads.mediation and each AAR package that has resources.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
S=(-S "$B/src/main/res")
P=(consent.ui ads.mediation)
for a in "$T"/aars/*.aar; do
  d=${a%.aar}/
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d" -x 'jni/*' 'assets/*'
    # Debian's aapt reads ids as <item type="id">, not as the newer <id> tag.
    if [ -d "${d}res/values" ]; then sed -i 's/<id name=/<item type="id" name=/' "${d}res/values/"*.xml; fi
  fi
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "${d}res" ]; then
    S+=(-S "${d}res")
    P+=("$(tr '\n' ' ' < "${d}AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
  fi
done
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "$B/src/main/AndroidManifest.xml" \
  "${S[@]}" -A "$B/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${P[*]}")"
# Robolectric reads the app's manifest, resource apk and assets from this file.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.valrolin.mediaconverter
END
