#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, links their resources with the app's through
# Debian's aapt2 into target/res.apk, and writes the libraries' R classes and Robolectric's config.
# Usage (run by Maven at generate-sources): bash scripts/android-build.sh <framework-res.apk>
set -euo pipefail
FRAMEWORK=$1
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/res-lib $T/generated-sources/r $T/gen-res/values

# Classes: main AARs into target/classes, the others (test scope only) into target/test-classes
unpack() { # aar dest
    local tmp; tmp=$(mktemp -d)
    unzip -q -o "$1" 'classes.jar' 'libs/*' -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null; fi
    done
    rm -rf "$tmp"
}
packages=()
links=()
for aar in $T/aars/main/*.aar; do
    name=$(basename "$aar" .aar)
    unpack "$aar" $T/classes
    if [ -n "$(unzip -p "$aar" R.txt 2>/dev/null | head -c1)" ]; then
        packages+=("$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)")
    fi
    if unzip -l "$aar" 'res/*' >/dev/null 2>&1; then
        if [ ! -f $T/res-lib/$name.zip ]; then
            tmp=$(mktemp -d); unzip -q "$aar" 'res/*' -d "$tmp"
            aapt2 compile --dir "$tmp/res" -o $T/res-lib/$name.zip
            rm -rf "$tmp"
        fi
        links+=(-R $T/res-lib/$name.zip)
    fi
done
for aar in $T/aars/test/*.aar; do
    [ -f $T/aars/main/$(basename "$aar") ] || unpack "$aar" $T/test-classes
done

# public.xml pins every field of the committed R.java to its value
R=src/main/java/com/jalrefen/conlopar/R.java
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    awk '/static final class/ { type = $5 }
         /public static final int/ { name = $5; id = $7; sub(/;/, "", id)
             if (type == "style") gsub(/_/, ".", name)
             printf "    <public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", type, name, id }' $R
    echo '</resources>'
} > $T/gen-res/values/public.xml

aapt2 compile --dir src/main/res -o $T/res-app.zip
aapt2 compile $T/gen-res/values/public.xml -o $T
rm -rf $T/generated-sources/r/*
aapt2 link -o $T/res.apk --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${links[@]}" -R $T/res-app.zip $T/values_public.arsc.flat --auto-add-overlay \
    --java $T/generated-sources/r --custom-package "${packages[0]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]:1}")"

ROOT=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$ROOT/$T/res.apk
android_custom_package=com.jalrefen.conlopar
CONF
