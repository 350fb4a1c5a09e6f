#!/usr/bin/env bash
# Unpacks the library AARs, links the app's and the libraries' resources with aapt,
# generates R.java and the resource apk that Robolectric loads.
# Usage: bash build/android.sh <target dir>
set -euo pipefail
T="$1"; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/aar-jars" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/aar-jars" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=(-S src/main/res); PKGS=()
for f in "$T"/aar/*.aar; do
  n=$(basename "$f" .aar); d="$T/aar-x/$n"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && cp "$d/classes.jar" "$T/aar-jars/$n.jar"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && cp "$j" "$T/aar-jars/$n-$(basename "$j")"; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # rewrite what Debian's aapt and API 29's framework-res can't read
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$d/res"); PKGS+=("$p")
  fi
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.ap_"
ABS=$(cd "$T" && pwd); ROOT=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$ABS/resources.ap_
android_custom_package=com.oplus.viewtalk
P
