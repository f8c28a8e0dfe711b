#!/usr/bin/env bash
# Called by the pom at generate-sources: copies the sources that build (all but build/excluded.txt),
# unpacks the AARs that Maven copied to target/aar, makes R with Debian's aapt and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=${1:-$top/target}
excluded=${2:-build/excluded.txt}

# 1. Sources: src/main/java and stubs/java, less the excluded files or folders.
rm -rf "$t/src/main"
mkdir -p "$t/src/main"
cp -r src/main/java/. "$t/src/main/"
[ -d stubs/java ] && cp -r stubs/java/. "$t/src/main/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$excluded" | while read -r f; do
  if [ -n "$f" ]; then rm -rf "${t:?}/src/main/$f"; fi
done

# 2. AARs: classes.jar and libs/*.jar into the class folders; test-only ones into test-classes.
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-x"
res_args=() pkgs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  x=$t/aar-x/$name
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"
    unzip -q -o "$aar" -d "$x"
    case "$name" in androidx.*) dest=$t/test-classes ;; *) dest=$t/classes ;; esac
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    done
    touch "$x/.done"
  fi
  case "$name" in androidx.*) continue ;; esac
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res_args+=(-S "$x/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done

# 3. R for the app, for each library package and for the in-tree kotlin_core copy.
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}:com.cleveroad.bootstrap.kotlin_core")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

# 4. Robolectric reads the app's resources and manifest from here.
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.dalrarel
PROPS
