#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes on the class path, and compiles the app's resources with Debian's aapt into R classes and
# target/resources.ap_, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/aar-ids/values $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

res_args=()
packages=()
ids=""
for scope in runtime test; do
    out=$T/classes
    [ $scope = test ] && out=$T/test-classes
    for aar in $T/aars-$scope/*.aar; do
        [ -f "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*' > /dev/null 2>&1
        done
        [ $scope = runtime ] || continue
        if [ -d "$dir/res" ]; then
            # AAR resources are written for aapt2; these rewrites make Debian's aapt accept them.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id ([^>]*)/>#<item type="id" \1/>#g' \
                -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
            res_args+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            ids+=$(awk '$2 == "id" {print $3}' "$dir/R.txt")$'\n'
        fi
    done
done

# Library layouts use @id/x before @+id/x: every library id is declared up front.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    sort -u <<< "$ids" | awk 'NF {print "    <item type=\"id\" name=\"" $1 "\"/>"}'
    echo '</resources>'
} > $T/aar-ids/values/ids.xml

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res -S $T/aar-ids "${res_args[@]}" \
    -A src/main/assets \
    --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_

echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
