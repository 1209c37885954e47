#!/usr/bin/env bash
# Puts the AARs on the class paths and makes R and the resource package with Debian's aapt.
# Called by Maven (generate-sources) with the build directory as its argument.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aars/unpacked
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar, class folder
    local aar=$1 name dir
    name=$(basename "$aar" .aar)
    dir=$work/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; done
        if [ -d "$dir/res" ]; then
            # aapt 10 knows API 29: drop folders for API 30 and later, and write ids in the long form.
            find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
    fi
}

res_args=()
packages=()
for aar in "$target"/aars/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$work/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/quaner.ap_"
