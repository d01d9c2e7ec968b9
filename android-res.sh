#!/usr/bin/env bash
# Android resources and AARs for a plain Maven build; run by exec-maven-plugin in generate-sources,
# from the project dir, after maven-dependency-plugin copied every AAR to target/aar/<scope>/.
#  - unpacks each AAR to target/aar/<scope>/<name>/
#  - puts its classes.jar (+ libs/*.jar) on the class path by unpacking it into target/classes,
#    or into target/test-classes for test-scoped AARs (androidx.test:monitor, ...)
#  - merges the AARs' assets (+ src/main/assets) into target/assets
#  - runs Debian's aapt over src/main/res + every AAR's res: target/resources.ap_ (read by
#    Robolectric through test_config.properties) and R.java in target/generated-sources/r for
#    the app package and, with --extra-packages, for the package of every AAR that has resources
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK ] && command -v unzip >/dev/null ||
  { echo "needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
res=() pkgs=()
rm -rf "$T/assets" "$T/generated-sources/r"; mkdir -p "$T/assets" "$T/generated-sources/r"
for scopedir in "$T"/aar/*/; do
  scope=$(basename "$scopedir")
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$scopedir"*.aar; do
    d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    [ "$scope" = test ] && continue
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
    if [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      # aapt (v1) knows <item type="id" name=".."/>, not the newer <id name=".."/>
      sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$d"/res/values*/*.xml
    fi
    # an R class for every library with resources (empty R.txt: no resources, code uses no R)
    if [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
rm -f "$T/classes/module-info.class" "$T/test-classes/module-info.class" # keep javac non-modular
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/assets/"; fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$T/assets" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
