#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# the AARs to target/aars/main (compile+runtime scope) and target/aars/test (test scope).
# 1. unzips each AAR and puts its classes.jar (and libs/*.jar) into target/classes (test AARs: target/test-classes)
# 2. runs aapt over src/main/res + every AAR's res/, writing R.java for the app package and for every
#    library package (--extra-packages) to target/generated-sources/r, and the resources apk
#    target/app-resources.apk that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties)
set -euo pipefail
base=$1 target=$2
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] ||
  { echo "need Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res" >&2; exit 1; }

res=(-S "$base/src/main/res")   # the first -S wins; libraries are overlays (--auto-add-overlay)
packages=()
for scope in main test; do
  classes="$target/classes"; [ $scope = test ] && classes="$target/test-classes"
  mkdir -p "$classes"
  for aar in "$target/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir="$target/aars/$scope/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt (v1) does not know the <id name="..."/> shorthand that newer AARs use
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$dir"/res/values*/*.xml
      res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
    fi
  done
done

mkdir -p "$target/generated-sources/r"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -A "$base/src/main/assets" \
  "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" \
  -F "$target/app-resources.apk"
