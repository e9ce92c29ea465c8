#!/usr/bin/env bash
# Run by Maven (exec plugin, generate-sources). Maven puts no AAR on a class path, so this
# unpacks each AAR that the build resolved, copies its classes into target/classes, and links
# the app's resources with the AARs' through Debian's aapt into R classes and
# target/resources.apk, which Robolectric reads.
# Arguments: the file listing the AARs (path-separator separated), the folder for R.java.
set -euo pipefail
list=$1
rdir=$2
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
    echo "aapt and $framework are needed: apt-get install aapt android-framework-res" >&2
    exit 1
}
rm -rf "$target/aar" "$rdir"
mkdir -p "$target/aar" "$target/classes" "$rdir"
res_args=()
packages=()
IFS=: read -r -a aars < "$list" || true
for aar in "${aars[@]}"; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        # The old aapt rejects some newer syntax in the libraries' resources.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
            -e 's|(<attr name="android:[^"]*")\s+format="[^"]*"|\1|g' \
            -e 's|<attr format="[^"]*"\s+(name="android:)|<attr \1|g' {} +
        find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$rdir" -F "$target/resources.apk"
