#!/usr/bin/env bash
# Unpacks the AAR dependencies and compiles the app's resources with Debian's aapt (run by Maven in generate-sources).
# Writes: classes of the AARs into target/classes (test-only ones into target/test-classes), R for the app and each
# library package into target/generated-sources/r, target/resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/classes" "$t/test-classes" "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar/ids/values" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

split() { tr ':' '\n' < "$1" | grep -v '^$' || true; }
resdirs=(); packages=(); ids=()
for aar in $(split "$t/aar-all.txt"); do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -qo "$aar" -d "$dir"
  if grep -qxF "$aar" <(split "$t/aar-main.txt"); then out=$t/classes; else out=$t/test-classes; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" && rm -rf "$out/META-INF"
  done
  if [ "$out" = "$t/classes" ] && [ -f "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    # aapt v1 reads neither <id name=""/> nor a format on android: attrs in styleables.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
      's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
    resdirs+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    ids+=($(awk '$2 == "id" {print $3}' "$dir/R.txt"))
  fi
done

{
  echo '<resources>'
  printf '%s\n' "${ids[@]}" | sort -u | sed 's/.*/    <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$t/aar/ids/values/ids.xml"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -S "$t/aar/ids" \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" "${assets[@]}" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.prirera.clean
PROPS
