#!/bin/bash
# prebuild.sh TARGET_DIR FRAMEWORK_RES_APK EXCLUDED
# Copies src/main/java into TARGET_DIR/gula-src without the files the pom leaves out (EXCLUDED: glob patterns),
# generates R.java (app + library packages) and a binary resource APK with aapt,
# writes Robolectric's test_config.properties, and builds an empty libsqlcipher.so.
set -euo pipefail
T=$1; FW=$2; B=$(cd "$(dirname "$0")/.." && pwd)
python3 - "$B/src/main/java" "$T/gula-src" "$3" <<'PY'
import os, re, shutil, sys
src, out, pats = sys.argv[1], sys.argv[2], sys.argv[3].split()
# "**" crosses folders, "*" does not
glob = lambda p: re.compile(re.escape(p).replace(r"\*\*", ".+").replace(r"\*", "[^/]*") + "$")
rules = [(p.startswith("!"), glob(p.lstrip("!"))) for p in pats]
shutil.rmtree(out, ignore_errors=True)
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), src)
        left_out = False  # the last pattern that matches decides; "!pattern" brings a file back in
        for back_in, rule in rules:
            if rule.match(rel):
                left_out = not back_in
        if not left_out:
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(out, rel))
PY
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/native"
# unpack each AAR into target/aars/<name>/ and its jars into target/classes (test-scope AARs: target/test-classes),
# which Maven puts on the compile / test class paths
mkdir -p "$T/aars" "$T/classes" "$T/test-classes"
for f in "$T"/aar-files/all/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  out="$T/classes"; [ -f "$T/aar-files/main/$(basename "$f")" ] || out="$T/test-classes"   # test-scope AAR
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    # aapt (v1) does not know the <id name=".."/> shorthand of aapt2: rewrite it
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # framework-res.apk is API 29: Android 12+ system colours (material3 values-v31/v34) -> a fixed grey
    find "$d/res" -path '*-v3*' -name '*.xml' -exec sed -i -E 's#@android:color/system_[a-z0-9_]+#\#ff808080#g' {} + 2>/dev/null || true
    # ...and has no android:lStar (API 31): drop it from core's ColorStateListItem styleable (patched back into R below)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr name="android:lStar"[[:space:]]*/>##g' {} + 2>/dev/null || true
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
  fi
done
args=(); pkgs=()
for d in "$T"/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${args[@]}" \
  -A "$B/src/main/assets" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-namespace lStar index
sed -i -E 's#(int ColorStateListItem_lStar = ([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar = \2;#' "$T/generated-sources/r/androidx/core/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_custom_package=app.gula
P
echo 'void gula_sqlcipher_stub(void){}' > "$T/native/stub.c"
gcc -shared -fPIC -o "$T/native/libsqlcipher.so" "$T/native/stub.c"
