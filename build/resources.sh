#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes, res/ for aapt), makes R for every package
# whose R the built sources use, and writes Robolectric's resource config.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res_dirs=(-S "$root/src/main/res")
packages=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$t/classes" && unzip -qo "$dir/classes.jar" -x 'META-INF/*')
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# packages whose R the built code uses: imported R/R2, or R unqualified in the file's own package
src=$t/build-src
if [ -d "$src" ]; then
  while read -r p; do packages+=("$p"); done < <(
    { grep -rhoE '^import +[A-Za-z0-9_.]+\.R2?( |;|$)' "$src" | sed -E 's/^import +//; s/\.R2?[ ;]*$//' || true
      grep -rlE '(^|[^A-Za-z0-9_.])R\.[a-z]+\.' "$src" | xargs -r grep -hoE '^package +[A-Za-z0-9_.]+' | sed -E 's/^package +//' || true
    } | sort -u)
fi
manifest_pkg=$(grep -o 'package="[^"]*"' "$root/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$manifest_pkg" | sort -u | paste -sd: -)

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_dirs[@]}" "${assets[@]}" \
  -I "$fw" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"

# app.config2.R2 is used just like an R
r=$t/generated-sources/r/app/config2/R.java
[ -f "$r" ] && sed -E 's/^public final class R \{/public final class R2 {/' "$r" > "${r%R.java}R2.java"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=$manifest_pkg
PROPS
