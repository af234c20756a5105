#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes in target/classes,
# and runs Debian's aapt over the app's and the AARs' resources: R.java and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; A=$T/aars; PKG=com.ebay.kr.auction.used
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pkgs=()
for aar in $A/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$aar")")
    [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../../$d/classes.jar")
    # Debian's aapt reads <item type="id">, not <id>
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
# the AARs that only the tests use (Robolectric's androidx.test) go to the tests' class path
for aar in $T/test-aars/*.aar; do
  [ -f "$aar" ] && [ ! -f "$A/$(basename "$aar")" ] || continue
  unzip -p "$aar" classes.jar > $T/test-aar.jar && (cd $T/test-classes && jar xf ../test-aar.jar)
done
rm -f $T/classes/META-INF/*.kotlin_module 2>/dev/null || true
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_custom_package=%s\n' "$(pwd)/$T/resources.ap_" "$PKG" \
  > $T/test-classes/com/android/tools/test_config.properties
