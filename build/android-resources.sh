#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (build-classpath, includeTypes=aar), puts their classes on the
# class path, links every resource folder with Debian's aapt into R sources and the resource package
# that Robolectric reads, and writes Robolectric's test_config.properties.
set -euo pipefail
pkg=$1
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/android"

res_args=(-S "$base/src/main/res")
packages=()
IFS=: read -r -a aars < "$target/aars.txt" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  classes=$target/classes
  case "$aar" in */androidx/test/*) classes=$target/test-classes ;; esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
      # aapt (v1) reads neither resource folders qualified above API 29 nor some aapt2 spellings.
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)$' -exec rm -rf {} +
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
      # Ids referenced as @id/x before any @+id/x are declared up front.
      mkdir -p "$dir/res/values"
      { echo '<resources>'
        comm -23 <(grep -rhoE '@id/[A-Za-z0-9_]+' "$dir/res" | cut -d/ -f2 | sort -u) \
                 <(grep -rhoE 'type="id" name="[A-Za-z0-9_]+"' "$dir/res" | sed -E 's/.*name="([^"]+)"/\1/' | sort -u) |
          sed 's#.*#<item type="id" name="&"/>#'
        echo '</resources>'; } > "$dir/res/values/ids_predeclared.xml"
    fi
  fi
  [ "$classes" = "$target/classes" ] || continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

assets_args=()
[ -d "$base/src/main/assets" ] && assets_args=(-A "$base/src/main/assets")
extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${assets_args[@]}" \
  -J "$target/generated-sources/r" --custom-package "$pkg" --extra-packages "$extra" \
  -F "$target/android/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=$pkg
PROPS
