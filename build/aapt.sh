#!/bin/sh
# Unpacks each AAR that Maven copied (classes.jar and res/), puts their classes on the class path
# (test-only AARs, from <aars>-test, on the test class path) and runs aapt: R for the app and for each library with
# resources, and target/resources.ap_ for Robolectric.
set -e
aars=$1 unpacked=$2 rdir=$3 classes=$4 testclasses=$5 framework=$6 apk=$7
base=$(cd "$(dirname "$0")/.." && pwd)
for aar in "$aars"/*.aar "$aars"-test/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    case "$aar" in
        "$aars"-test/*) dir="$unpacked-test/$name" out=$testclasses ;;
        *) dir="$unpacked/$name" out=$classes ;;
    esac
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        if [ ! -f "$out/.aar-$name" ]; then
            unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*'
            touch "$out/.aar-$name"
        fi
    fi
done
res="" pkgs=""
for dir in "$unpacked"/*; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res="$res -S $dir/res"
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        pkgs="$pkgs${pkgs:+:}$pkg"
    fi
done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    --extra-packages "$pkgs" \
    -J "$rdir" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" $res \
    $( [ -d "$base/src/main/assets" ] && echo "-A $base/src/main/assets" ) \
    -I "$framework" \
    -F "$apk"
