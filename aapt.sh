#!/usr/bin/env bash
# Run by `mvn generate-sources` (exec-maven-plugin), after dependency:copy-dependencies has copied
# every resolved AAR to target/aars/. Needs Debian's aapt and android-framework-res.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-$PWD/target} M=$PWD/src/main
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP=$(package_of "$M/AndroidManifest.xml")
rm -rf "$T/generated-sources/r" "$T/rsyms"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/rsyms" "$T/test-classes/com/android/tools"
res=(-S "$M/res")   # first -S wins: app resources override library ones
for f in "$T"/aars/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    # what aapt2 accepts but aapt1 rejects: <id name=".."/> and format= on android: attrs in
    # values; forward "@id/x" references in layouts etc. (aapt1 wants "@+id/x")
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  # library classes go straight into target/classes: kotlinc, javac and surefire all see them
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then cat "$d/R.txt" >> "$T/rsyms/$(package_of "$d/AndroidManifest.xml")"; fi
done
assets=(); if [ -d "$M/assets" ]; then assets=(-A "$M/assets"); fi
aapt package -f -m --auto-add-overlay -M "$M/AndroidManifest.xml" -I "$FRAMEWORK" "${res[@]}" "${assets[@]}" \
  -J "$T/generated-sources/r" --output-text-symbols "$T" -F "$T/resources.ap_"
# R class of each library package: the symbols its AARs' R.txt list, with the app's final values
for f in "$T"/rsyms/*; do
  pkg=${f##*/}
  [ "$pkg" != "$APP" ] || continue
  mkdir -p "$T/generated-sources/r/${pkg//.//}"
  awk -v pkg="$pkg" 'FNR == NR { want[$2 " " $3]; next }
    FNR == 1 { print "package " pkg ";\npublic final class R {" }
    ($2 " " $3) in want {
      if ($2 != type) { if (type) print "  }"; type = $2; print "  public static final class " type " {" }
      value = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", value)
      print "    public static final " $1 " " $3 " = " value ";"
    }
    END { if (type) print "  }"; print "}" }' "$f" "$T/R.txt" > "$T/generated-sources/r/${pkg//.//}/R.java"
done
# Robolectric (binary resources) reads this from the test class path, as under AGP's includeAndroidResources
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$M/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP
android_merged_assets=$M/assets
PROPS
