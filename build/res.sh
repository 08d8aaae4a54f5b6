#!/bin/bash
# Unpacks the AARs (classes onto the class path, res for aapt) and links all resources with Debian's aapt into
# target/resources.ap_, generating final R classes for the app, com.yljt.platform and every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $(find $T/aar/$scope -name '*.aar' | sort); do
    d=$T/unpacked/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      # aapt1 does not know aapt2's <id name="x"/> inside values files
      [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'; done
    fi
    [ $scope = main ] && [ -d "$d/res" ] && echo "$d" >> $T/unpacked.list.tmp
  done
done
args=(); pkgs=com.yljt.platform
for d in $(sort -u $T/unpacked.list.tmp); do
  args+=(-S "$d/res")
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -f $T/unpacked.list.tmp
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --no-crunch --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$pkgs"
